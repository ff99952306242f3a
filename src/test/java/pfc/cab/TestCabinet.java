/*
 * Builds cabinet files in memory as a list of records; a record's list index is its number in the
 * index table, and index 0 stays empty. Folders and items become envelope records linked into
 * their parent. The first child's index goes into the parent, and each later child is linked to
 * the previous sibling, found through lastChild. Items also get a data record, added just before
 * the envelope. build lays out a header, the records in index order, and a closing index table
 * record of their offsets.
 */
package pfc.cab;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Builds a small cabinet file in memory, laid out as ../shared/PFC-LAYOUT.md says. */
public class TestCabinet {
    private final List<byte[]> records = new ArrayList<byte[]>();
    /**
     * Maps each parent's index to the index of its most recent child; the root's entry is keyed 0.
     */
    private final Map<Integer, Integer> lastChild = new HashMap<Integer, Integer>();

    /** Index 1 is the root folder. */
    public TestCabinet(String rootName) {
        // A placeholder so the root becomes index 1; build skips index 0, so it is never written.
        records.add(null);
        envelope(0, 0, 1, 0, rootName, 0);
    }

    public int folder(int parent, String name) {
        return envelope(parent, 0, 1, 0, name, 0);
    }

    /** An item of the kind with a data record holding the content; flags as at 0x16. */
    public int item(int parent, int kind, int flags, String line, byte[] content) {
        // The data record is added first, so its index is the envelope's minus one.
        return envelope(parent, kind, 0, flags, line, add(record(0, content)));
    }

    private int envelope(int parent, int kind, int folder, int flags, String line, int data) {
        // Offsets below count from the record's start, including its 8-byte header. The 0x7E-byte
        // body makes 0x86 bytes, which ends just after the int at 0x82.
        ByteBuffer e = buffer(record(0, new byte[0x7E]));
        e.putShort(0x08, (short) kind).putShort(0x0A, (short) folder).putInt(0x16, flags);
        byte[] text = line.getBytes(CabinetItem.CHARSET);
        // The line starts at 0x1A and has 0x58 bytes before the data field at 0x72. A longer line
        // would be overwritten by the data index written next.
        System.arraycopy(text, 0, e.array(), 0x1A, text.length);
        e.putInt(0x72, data).putInt(0x7E, parent);
        int index = add(e.array());
        // put answers the parent's previous last child, or null for its first child.
        Integer last = lastChild.put(parent, index);
        if (last != null) {
            // Wrapping shares the stored array, so this writes the forward link into the earlier
            // sibling's record in place.
            buffer(records.get(last)).putInt(0x76, index);
            e.putInt(0x7A, last);
        } else if (parent != 0) {
            buffer(records.get(parent)).putInt(0x82, index);
        }
        return index;
    }

    private int add(byte[] record) {
        records.add(record);
        return records.size() - 1;
    }

    private static ByteBuffer buffer(byte[] bytes) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static byte[] record(int kind, byte[] content) {
        ByteBuffer r = buffer(new byte[8 + content.length]);
        // Record header: the bytes 'R', 'S', the kind and 0, then the content length as a
        // little-endian int.
        r.put(new byte[] {'R', 'S', (byte) kind, 0}).putInt(content.length).put(content);
        return r.array();
    }

    /** A sub-block of item number and value pairs: Integer as type 4, String type 5, byte[] type 9. */
    public static byte[] block(Object... pairs) {
        ByteArrayOutputStream items = new ByteArrayOutputStream();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            boolean number = value instanceof Integer;
            byte[] bytes = number ? buffer(new byte[4]).putInt(0, (Integer) value).array()
                : value instanceof String ? ((String) value).getBytes(CabinetItem.CHARSET) : (byte[]) value;
            // Each item is a 2-byte number and a 1-byte type, then a 4-byte length for
            // non-numbers, then the value. For example, (1, "Jane") takes 3 + 4 + 4 = 11 bytes.
            ByteBuffer item = buffer(new byte[3 + (number ? 0 : 4) + bytes.length]);
            item.putShort((short) (int) (Integer) pairs[i]).put((byte) (number ? 4 : value instanceof String ? 5 : 9));
            if (!number)
                item.putInt(bytes.length);
            items.write(item.put(bytes).array(), 0, item.capacity());
        }
        ByteBuffer block = buffer(new byte[12 + items.size()]);
        // The sub-block is a start marker, its total length including the 12 framing bytes, the
        // items, then an end marker. So block(1, "Jane") is 23 bytes long.
        return block.put("AOLH".getBytes()).putInt(block.capacity()).put(items.toByteArray()).put("AOLF".getBytes()).array();
    }

    /** A mail: its header sub-block, then a data sub-block for each number and data pair. */
    public static byte[] mail(String from, String subject, Object... data) {
        // Item 2 counts the data pairs; the sample's plain mail has one pair, so it holds 1.
        byte[] mail = block(2, data.length / 2, 5, "Fri, 1 Dec 2006 10:00:00 -0500", 6, from, 7, "owner@example.com",
            10, subject, 24, 849452400);
        for (int i = 0; i < data.length; i += 2)
            mail = concat(mail, block(12, data[i], 13, data[i + 1]));
        return mail;
    }

    /**
     * Root "Cabinet": folder Mail (index 2) with a plain mail (4) whose body has a "From " line, a favorite (6) and
     * folder Archive (7) holding an outgoing zlib-packed mail (9) and an HTML mail (11); folder People (12) with an
     * address (14) and a group (16); folder Empty (17). Each item's data record comes just before its envelope.
     */
    public static TestCabinet sample() throws IOException {
        TestCabinet cab = new TestCabinet("Cabinet");
        int mail = cab.folder(1, "Mail");
        cab.item(mail, 7, 1, "Hello\tjane@example.com\t12/01/06",
            mail("jane@example.com", "Hello", 0, "Hi there\r\nFrom the lake\r\n"));
        // A favorite's content is the bare URL bytes, not a sub-block.
        cab.item(mail, 2, 0, "Search & <Find>\t\t12/02/06", "http://example.com/?a=1&b=2".getBytes());
        int archive = cab.folder(mail, "Archive");
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        // DeflaterOutputStream writes the zlib format, which the mail stores under data number
        // 256.
        java.util.zip.DeflaterOutputStream zip = new java.util.zip.DeflaterOutputStream(packed);
        zip.write("Packed body text".getBytes());
        zip.close();
        cab.item(archive, 12, 4, "Packed\tbob@example.com\t12/03/06", mail("", "Packed", 256, packed.toByteArray()));
        cab.item(archive, 8, 0, "Html\tann@example.com\t12/04/06", mail("ann@example.com", "Html",
            5, "From: ann@example.com\r\nSubject: Html\r\n", 0, "<html><b>Bold</b> news</html>", 3, "hidden"));
        int people = cab.folder(1, "People");
        cab.item(people, 17, 0, "Jane Doe", block(1, "Jane", 2, "Doe", 3, "jane@example.com", 4, "Met in Paris"));
        cab.item(people, 18, 0, "Friends", block(1, "Friends", 2, "jane@example.com, bob@example.com\r\nann@example.com"));
        cab.folder(1, "Empty");
        return cab;
    }

    public static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts)
            out.write(part, 0, part.length);
        return out.toByteArray();
    }

    /** The file: header, records, then the index table. */
    public byte[] build() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The table starts with the record count, then one offset per index at 4 + 4i; slot 0
        // stays zero.
        ByteBuffer table = buffer(new byte[4 * (records.size() + 1)]).putInt(records.size());
        // Space for the header, which is filled in once the table's offset is known.
        out.write(new byte[0x14], 0, 0x14);
        for (int i = 1; i < records.size(); i++) {
            // The header is already written, so out's size is the record's absolute position in
            // the file.
            table.putInt(4 + 4 * i, out.size());
            out.write(records.get(i), 0, records.get(i).length);
        }
        int tableOffset = out.size();
        // The table is itself a record, of kind 1, and the header points at this record's header
        // rather than its body.
        byte[] table2 = record(1, table.array());
        out.write(table2, 0, table2.length);
        byte[] file = out.toByteArray();
        System.arraycopy("AOLVM100".getBytes(), 0, file, 0, 8);
        // The table offset sits at 0x10, after the marker.
        buffer(file).putInt(0x10, tableOffset);
        return file;
    }

    public File write(File file) throws IOException {
        Files.write(file.toPath(), build());
        return file;
    }
}
