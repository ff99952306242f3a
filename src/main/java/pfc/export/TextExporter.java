/*
 * Turns one cabinet item into a text entry. The envelope's type picks how the data record's
 * content is parsed into a header part and a text part. Both parts go through the inherited write,
 * followed by a dashed separator. For any type it does not handle, exportItem writes nothing and
 * answers false.
 */
package pfc.export;

import java.io.File;

import pfc.cab.Address;
import pfc.cab.AddressGroup;
import pfc.cab.CabinetItem;
import pfc.cab.Favorite;
import pfc.cab.MailMessage;

/**
<p>Writes every mail, favorite, address and group of a hierarchy as text:
its header lines, then its text.</p>
*/
public class TextExporter
  extends Exporter
{

    public TextExporter(File file)
    {
        super(file);
    }

    public  boolean exportItem(CabinetItem envelope, CabinetItem data)
      throws ExportException
    {
        String head;
        String text;
        switch (envelope.getType())
        {
            case 12 :
                MailMessage message = new MailMessage(data.getContent());
                // Whether the mail is outgoing comes from the envelope, not from the content, and
                // it is passed on to shape the header string.
                head = message.toHeadString(envelope.isOutgoing());
                // false keeps the header lines out of the text, since head already holds them.
                text = message.toTextString(false);
                break;
            case 2 :
                // A favorite's title is the envelope's first field, and its content parses to just
                // the URL.
                head = "Title: " + envelope.getField(0);
                text = new Favorite(data.getContent()).getUrl();
                break;
            case 17 :
                Address address = new Address(data.getContent());
                head = address.toHeadString();
                text = address.toTextString();
                break;
            case 18 :
                AddressGroup group = new AddressGroup(data.getContent());
                head = group.toHeadString();
                text = group.toTextString();
                break;
            default :
                return false;
        }
        write(head + "\n\n" + text + "\n\n----------------------------------------\n\n");
        return true;
    }
}
