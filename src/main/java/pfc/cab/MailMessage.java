package pfc.cab;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;

/**
<p>A mail read from the contents of its data record: the first sub-block
holds the header fields, each later one a piece of data.</p>
*/
public class MailMessage
{

/**
Milliseconds from 1970-01-01 to 1980-01-01, where the mail's dates count
from.
*/
    private static final long EPOCH_1980 = 315532800000L;

/**
An HTML tag, such as &lt;b&gt; or &lt;/font&gt;.
*/
    private static final Pattern TAG
                             = Pattern.compile("</?[a-zA-Z][a-zA-Z0-9]*(\\s[^>]*)?/?>");

    private SubBlock head;

    private String body;

/**
The mail's stored header lines, "" if it has none.
*/
    private String headers;

/**
@param  content Contents of the mail's data record.
*/
    public MailMessage(byte[] content)
    {
        List<SubBlock> blocks = SubBlock.readAll(content);
        head = blocks.isEmpty() ? new SubBlock() : blocks.get(0);
        StringBuilder text = new StringBuilder();
        String mailHeaders = "";
        String originalHeaders = "";
        for (int i = 1; i < blocks.size(); i++)
        {
            SubBlock block = blocks.get(i);
            // Item 12 tells what the data of item 13 is.
            switch ((int) block.getNumber(12))
            {
                case 0 :
                    text.append(block.getText(13));
                    break;
                case 4 :
                    originalHeaders += block.getText(13);
                    break;
                case 5 :
                    mailHeaders += block.getText(13);
                    break;
                case 256 :
                    text.append(inflate(block.getBytes(13)));
                    break;
                default :
                    break;
            }
        }
        body = text.toString();
        headers = mailHeaders.length() > 0 ? mailHeaders : originalHeaders;
    }

/**
@return The data unpacked with zlib, as text. Data packed wrongly gives
        the text unpacked up to the fault.
*/
    private static String inflate(byte[] packed)
    {
        InflaterInputStream in
        = new InflaterInputStream(new ByteArrayInputStream(packed));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try
        {
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
        } catch (IOException ex)
        {
            // The text inflated before the fault is still shown.
        }
        return SubBlock.text(out.toByteArray());
    }

    public  String getFrom()
    {
        return head.getText(6);
    }

    public  String getSubject()
    {
        return head.getText(10);
    }

/**
@return The mail's date.
*/
    public  Date getDate()
    {
        return new Date(EPOCH_1980 + head.getNumber(24) * 1000);
    }

/**
@return The mail's date text, or its date written out if it has none.
*/
    public  String getDateText()
    {
        String date = head.getText(5);
        if (date.length() > 0)
            return date;
        SimpleDateFormat format
        = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(getDate());
    }

/**
@param  outgoing    <b>true</b> for a mail written by the owner, which
                    shows no From line.

@return Header lines for the header area.
*/
    public  String toHeadString(boolean outgoing)
    {
        return headLines(!outgoing);
    }

    private String headLines(boolean withFrom)
    {
        StringBuilder lines = new StringBuilder();
        if (withFrom)
            lines.append("From: ").append(getFrom()).append('\n');
        String[] names = {"To", "Cc", "Bcc"};
        for (int i = 0; i < names.length; i++)
        {
            String value = head.getText(7 + i);
            if (value.length() > 0)
                lines.append(names[i]).append(": ").append(value).append('\n');
        }
        lines.append("Subject: ").append(getSubject()).append('\n');
        lines.append("Date: ").append(getDateText());
        return lines.toString();
    }

/**
@param  appendHeaders   <b>true</b> to put the mail's header lines before
                        the body: its stored header lines where it has
                        them, else those of the header area.

@return The mail's body.
*/
    public  String toTextString(boolean appendHeaders)
    {
        if (!appendHeaders)
            return body;
        String lines = headers.length() > 0 ? headers
                       : headLines(getFrom().length() > 0);
        return lines.replaceFirst("\n+$", "") + "\n\n" + body;
    }

/**
@return Return <b>true</b> if the body carries HTML tags.
*/
    public  boolean isHtml()
    {
        return TAG.matcher(body).find();
    }
}
