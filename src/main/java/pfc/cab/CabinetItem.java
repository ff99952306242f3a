package pfc.cab;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
<p>One record of a cabinet file: an envelope (a folder, or one line of a
folder such as a mail or a favorite) or a data record holding the contents
of an item.</p>
*/
public class CabinetItem
{

/**
Character set of all text in a cabinet file.
*/
    public  static final Charset CHARSET = Charset.forName("windows-1252");

/**
Size of the sync bytes and length field that come before the content.
Offsets below are written as record offsets less this size.
*/
    private static final int HEAD = 8;

/**
Position of the record in the cabinet's index table.
*/
    private int index;

/**
Bytes of the record after its length field.
*/
    private byte[] content;

    private ByteBuffer buffer;

/**
@param  index   Position of the record in the index table.
@param  content Bytes of the record after its length field.
*/
    public CabinetItem(int index, byte[] content)
    {
        this.index = index;
        this.content = content;
        buffer = ByteBuffer.wrap(content).order(ByteOrder.LITTLE_ENDIAN);
    }

    public  int getIndex()
    {
        return index;
    }

    public  byte[] getContent()
    {
        return content;
    }

/**
@return The envelope's kind. The mail kinds 7, 8 and 12 all answer
        12, mail.
*/
    public  int getType()
    {
        int kind = buffer.getShort(0x08 - HEAD) & 0xFFFF;
        return (kind == 7 || kind == 8) ? 12 : kind;
    }

/**
@return Return <b>true</b> if this envelope is a folder.
*/
    public  boolean isFolder()
    {
        return (buffer.getShort(0x0A - HEAD) & 1) != 0;
    }

/**
@return Return <b>true</b> if the item was written by the cabinet's owner.
*/
    public  boolean isOutgoing()
    {
        return (buffer.getInt(0x16 - HEAD) & 4) != 0;
    }

/**
@return Index of the data record with the item's contents, 0 if none.
*/
    public  int getData()
    {
        return buffer.getInt(0x72 - HEAD);
    }

/**
@return Index of the next envelope in the same folder, 0 if none.
*/
    public  int getNext()
    {
        return buffer.getInt(0x76 - HEAD);
    }

/**
@return Index of a folder's first child, 0 if none.
*/
    public  int getChild()
    {
        return buffer.getInt(0x82 - HEAD);
    }

/**
@param  n   Position of the field in the line text, from 0.

@return The line text's TAB separated field, or "" if the line has
        fewer fields.
*/
    public  String getField(int n)
    {
        String[] fields = toString().split("\t", -1);
        return n < fields.length ? fields[n] : "";
    }

/**
@return The envelope's line text; for a folder, its name.
*/
    public  String toString()
    {
        int start = 0x1A - HEAD;
        int end = start;
        while (end < start + 80 && content[end] != 0)
            end++;
        return new String(content, start, end - start, CHARSET);
    }
}
