package pfc.cab;

/**
<p>An address read from the contents of its data record: item 1 first
name, 2 surname, 3 mail address, 4 remarks.</p>
*/
public class Address
{

    private SubBlock block;

/**
@param  content Contents of the address's data record.
*/
    public Address(byte[] content)
    {
        block = SubBlock.first(content);
    }

/**
@return The name and mail address.
*/
    public  String toHeadString()
    {
        return "Name: " + (block.getText(1) + " " + block.getText(2)).trim()
               + "\nAddress: " + block.getText(3);
    }

/**
@return The remarks.
*/
    public  String toTextString()
    {
        return block.getText(4);
    }
}
