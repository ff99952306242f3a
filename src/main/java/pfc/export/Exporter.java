package pfc.export;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import pfc.cab.CabinetItem;

/**
<p>Writes a folder's item hierarchy to an export file. Cabinet.export hands
it each folder and item in turn, then calls finish. The file is opened
when it is first written, so a file that can't be written surfaces as an
ExportException from the export.</p>
*/
public abstract class Exporter
{

    protected final File file;

    private OutputStream out;

/**
Number of bytes written so far.
*/
    private long written;

/**
@param  file    Export file.
*/
    protected Exporter(File file)
    {
        this.file = file;
    }

/** Called before the folder's items.
*/
    public  void startFolder(CabinetItem folder) throws ExportException
    {
    }

/** Called after the folder's items.
*/
    public  void endFolder(CabinetItem folder) throws ExportException
    {
    }

/**
@param  envelope    The item's envelope.
@param  data        The item's data record.

@return Return <b>true</b> if the item was written.
*/
    public  abstract boolean exportItem(CabinetItem envelope, CabinetItem data)
      throws ExportException;

/** Called once all items are written: writes what is pending.
*/
    public  void finish() throws ExportException
    {
        write("");
        try
        {
            out.flush();
        } catch (IOException ex)
        {
            throw new ExportException(ex);
        }
    }

/** Close the export file.
*/
    public  void close()
    {
        if (out != null)
        {
            try
            {
                out.close();
            } catch (IOException ex)
            {
                // finish has already flushed what was written.
            }
        }
    }

    protected long getWritten()
    {
        return written;
    }

    protected void write(String text) throws ExportException
    {
        try
        {
            if (out == null)
                out = new BufferedOutputStream(new FileOutputStream(file));
            byte[] bytes = text.getBytes(CabinetItem.CHARSET);
            out.write(bytes);
            written += bytes.length;
        } catch (IOException ex)
        {
            throw new ExportException(ex);
        }
    }
}
