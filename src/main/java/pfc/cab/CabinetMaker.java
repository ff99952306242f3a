package pfc.cab;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
<p>Reads a cabinet file into a {@link Cabinet}. It runs on its own thread
while a progress dialog is shown, and stops when the thread is
interrupted.</p>
*/
public class CabinetMaker
  implements Runnable
{

    private static final byte[] SIGNATURE
                             = "AOLVM100".getBytes(CabinetItem.CHARSET);

    private String filename;

    private JProgressBar progressBar;

    private JDialog progressDialog;

/**
Failure of the read, or <b>null</b>.
*/
    private volatile Exception exception;

/**
Percentage read; it reaches 100 only after a complete read.
*/
    private volatile int progressPct;

    private volatile Cabinet cabinet;

/**
@param  filename    Name of the cabinet file to read.
*/
    public CabinetMaker(String filename)
    {
        this.filename = filename;
    }

    public  void setProgressBar(JProgressBar progressBar)
    {
        this.progressBar = progressBar;
    }

/**
@param  progressDialog  Dialog to close when reading ends.
*/
    public  void setProgressDialog(JDialog progressDialog)
    {
        this.progressDialog = progressDialog;
    }

    public  Exception getException()
    {
        return exception;
    }

    public  int getProgressPct()
    {
        return progressPct;
    }

/**
@return The cabinet read, or <b>null</b> if the read failed or stopped.
*/
    public  Cabinet getCabinet()
    {
        return cabinet;
    }

/** Read the file. A failure is kept for getException, not thrown.
*/
    public  void run()
    {
        try
        {
            RandomAccessFile file = new RandomAccessFile(filename, "r");
            try
            {
                cabinet = read(file);
            } finally
            {
                file.close();
            }
        } catch (Exception ex)
        {
            exception = ex;
        } finally
        {
            // The close is queued on the event dispatch thread, so it can't come before the modal
            // dialog shows.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (progressDialog != null)
                        progressDialog.dispose();
                }
            });
        }
    }

/** Read the header, the index table and each indexed record.

@return The cabinet, or <b>null</b> if the thread was interrupted.
*/
    private Cabinet read(RandomAccessFile file) throws IOException
    {
        long size = file.length();
        byte[] signature = new byte[SIGNATURE.length];
        if (size >= 0x14)
            file.readFully(signature);
        if (!Arrays.equals(signature, SIGNATURE))
            throw new IOException(filename + " is not a cabinet file");
        file.seek(0x10);
        ByteBuffer table = ByteBuffer.wrap(readRecord(file, size,
                             Integer.reverseBytes(file.readInt()) & 0xFFFFFFFFL))
                             .order(ByteOrder.LITTLE_ENDIAN);
        // The table holds the entry count, then the entries.
        int count = table.capacity() / 4 - 1;
        CabinetItem[] items = new CabinetItem[count];
        for (int i = 1; i < count; i++)
        {
            if (Thread.currentThread().isInterrupted())
                return null;
            long offset = table.getInt(4 + 4 * i) & 0xFFFFFFFFL;
            if (offset != 0)
                items[i] = new CabinetItem(i, readRecord(file, size, offset));
            setProgress((int) (i * 100L / count));
        }
        setProgress(100);
        return new Cabinet(items);
    }

/**
@return The bytes of the record at the offset, after its length field.
*/
    private byte[] readRecord(RandomAccessFile file, long size, long offset)
      throws IOException
    {
        long length = -1;
        if (offset + 8 <= size)
        {
            file.seek(offset + 4);
            length = Integer.reverseBytes(file.readInt()) & 0xFFFFFFFFL;
        }
        if (length < 0 || offset + 8 + length > size)
            throw new IOException("Record at offset " + offset
                                  + " lies outside the file " + filename);
        byte[] content = new byte[(int) length];
        file.readFully(content);
        return content;
    }

    private void setProgress(final int pct)
    {
        if (pct == progressPct)
            return;
        progressPct = pct;
        if (progressBar != null)
        {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    progressBar.setValue(pct);
                }
            });
        }
    }
}
