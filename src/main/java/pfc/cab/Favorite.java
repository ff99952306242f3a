package pfc.cab;

/**
<p>A favorite read from the contents of its data record: the URL text.</p>
*/
public class Favorite
{

    private String url;

/**
@param  content Contents of the favorite's data record.
*/
    public Favorite(byte[] content)
    {
        url = new String(content, CabinetItem.CHARSET);
    }

    public  String getUrl()
    {
        return url;
    }
}
