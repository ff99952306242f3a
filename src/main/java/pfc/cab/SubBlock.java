package pfc.cab;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
<p>One sub-block of a data record: the items between its <code>AOLH</code>
and <code>AOLF</code> marks, by item number.</p>
*/
class SubBlock
{

/**
Item values by item number; numbers are kept as their little-endian bytes.
*/
    private Map<Integer, byte[]> values = new HashMap<Integer, byte[]>();

/**
@param  content Contents of a data record.

@return The record's sub-blocks in order.
*/
    static List<SubBlock> readAll(byte[] content)
    {
        List<SubBlock> blocks = new ArrayList<SubBlock>();
        ByteBuffer buffer = ByteBuffer.wrap(content).order(ByteOrder.LITTLE_ENDIAN);
        int start = 0;
        while (start + 12 <= content.length
               && new String(content, start, 4, CabinetItem.CHARSET).equals("AOLH")
               && buffer.getInt(start + 4) >= 12)
        {
            // The length runs from the A of AOLH to the end of the closing AOLF.
            int end = (int) Math.min(start + (long) buffer.getInt(start + 4),
                                     content.length) - 4;
            SubBlock block = new SubBlock();
            int pos = start + 8;
            while (pos + 3 <= end)
            {
                int item = buffer.getShort(pos) & 0xFFFF;
                int type = buffer.get(pos + 2);
                pos += 3;
                long size;
                switch (type)
                {
                    case 1 :
                        size = 1;
                        break;
                    case 2 :
                    case 3 :
                        size = 2;
                        break;
                    case 4 :
                        size = 4;
                        break;
                    case 5 :
                    case 7 :
                    case 8 :
                    case 9 :
                        size = buffer.getInt(pos) & 0xFFFFFFFFL;
                        pos += 4;
                        break;
                    default :
                        // An unknown type has no known size, so the rest of the sub-block
                        // can't be read.
                        size = end;
                        break;
                }
                if (pos + size > end)
                    break;
                block.values.put(item, Arrays.copyOfRange(content, pos, pos + (int) size));
                pos += size;
            }
            blocks.add(block);
            start = end + 4;
        }
        return blocks;
    }

/**
@param  content Contents of a data record.

@return The record's first sub-block, empty if it has none.
*/
    static SubBlock first(byte[] content)
    {
        List<SubBlock> blocks = readAll(content);
        return blocks.isEmpty() ? new SubBlock() : blocks.get(0);
    }

/**
@return Text of the bytes, its line ends as "\n".
*/
    static String text(byte[] bytes)
    {
        return new String(bytes, CabinetItem.CHARSET).replace("\r\n", "\n");
    }

/**
@return The item's text, or "" if the item is not set.
*/
    String getText(int item)
    {
        byte[] value = values.get(item);
        return value == null ? "" : text(value);
    }

/**
@return The item's bytes, or an empty array if the item is not set.
*/
    byte[] getBytes(int item)
    {
        byte[] value = values.get(item);
        return value == null ? new byte[0] : value;
    }

/**
@return The item's unsigned number, or 0 if the item is not set.
*/
    long getNumber(int item)
    {
        byte[] value = getBytes(item);
        long number = 0;
        for (int i = Math.min(value.length, 4) - 1; i >= 0; i--)
            number = (number << 8) | (value[i] & 0xFF);
        return number;
    }
}
