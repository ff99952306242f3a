package pfc.cab;

/**
<p>An address group read from the contents of its data record: item 1 the
group name, 2 the mail addresses, separated by commas or lines.</p>
*/
public class AddressGroup
{

    private SubBlock block;

/**
@param  content Contents of the group's data record.
*/
    public AddressGroup(byte[] content)
    {
        block = SubBlock.first(content);
    }

/**
@return The group name.
*/
    public  String toHeadString()
    {
        return "Group: " + block.getText(1);
    }

/**
@return The mail addresses, one a line.
*/
    public  String toTextString()
    {
        StringBuilder lines = new StringBuilder();
        for (String address : block.getText(2).split("[,\r\n]"))
        {
            if (address.trim().length() > 0)
                lines.append(address.trim()).append('\n');
        }
        return lines.toString();
    }
}
