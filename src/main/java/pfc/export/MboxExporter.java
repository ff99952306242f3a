package pfc.export;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import pfc.cab.CabinetItem;
import pfc.cab.MailMessage;

/**
<p>Writes the mail of a hierarchy to an mbox file, and on request a Eudora
table of contents beside it: Name.toc beside Name.mbx.</p>
*/
public class MboxExporter
  extends Exporter
{

    private static final int TOC_HEADER = 104;

    private static final int TOC_ENTRY  = 218;

/**
Entries of the table of contents, or <b>null</b> when none is written.
*/
    private ByteArrayOutputStream toc;

    private int messages;

    private SimpleDateFormat asctime
                             = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.US);

/**
@param  file    The .mbx file.
@param  withToc <b>true</b> to write a table of contents too.
*/
    public MboxExporter(File file, boolean withToc)
    {
        super(file);
        if (withToc)
            toc = new ByteArrayOutputStream();
        asctime.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public  boolean exportItem(CabinetItem envelope, CabinetItem data)
      throws ExportException
    {
        if (envelope.getType() != 12)
            return false;
        MailMessage message = new MailMessage(data.getContent());
        long offset = getWritten();
        String sender = message.getFrom().replaceAll("\\s+", "");
        write("From " + (sender.length() > 0 ? sender : "unknown") + " "
              + asctime.format(message.getDate()) + "\n"
              + message.toTextString(true).replaceFirst("\n+$", "")
                .replaceAll("(?m)^From ", ">From ") + "\n\n");
        messages++;
        if (toc != null)
        {
            ByteBuffer entry = ByteBuffer.allocate(TOC_ENTRY).order(ByteOrder.LITTLE_ENDIAN);
            entry.putInt(0, (int) offset);
            entry.putInt(4, (int) (getWritten() - offset));
            entry.putInt(8, (int) (message.getDate().getTime() / 1000));
            entry.putShort(12, (short) (envelope.isOutgoing() ? 8 : 1));
            putText(entry, 18, message.getDateText(), 32);
            putText(entry, 50, message.getFrom(), 64);
            putText(entry, 114, message.getSubject(), 64);
            toc.write(entry.array(), 0, TOC_ENTRY);
        }
        return true;
    }

/** Write the table of contents, if one is asked for, once the mail is
written.
*/
    public  void finish() throws ExportException
    {
        super.finish();
        if (toc == null)
            return;
        String name = file.getName().replaceFirst("\\.[^.]*$", "");
        ByteBuffer header = ByteBuffer.allocate(TOC_HEADER).order(ByteOrder.LITTLE_ENDIAN);
        putText(header, 8, name, 32);
        header.putShort(40, (short) 3);
        header.putShort(102, (short) messages);
        try
        {
            FileOutputStream out
            = new FileOutputStream(new File(file.getParentFile(), name + ".toc"));
            try
            {
                out.write(header.array());
                toc.writeTo(out);
            } finally
            {
                out.close();
            }
        } catch (IOException ex)
        {
            throw new ExportException(ex);
        }
    }

/** Put the text into the buffer, cut to leave at least one zero in the
field.
*/
    private static void putText(ByteBuffer buffer, int offset, String text, int size)
    {
        byte[] bytes = text.getBytes(CabinetItem.CHARSET);
        System.arraycopy(bytes, 0, buffer.array(), offset, Math.min(bytes.length, size - 1));
    }
}
