/*
 * Runs each exporter type over the sample cabinet: mbox, mbox with a table-of-contents file, HTML
 * bookmarks and plain text, plus a write that must fail. The export helper gets an exporter for a
 * type number from ExporterFactory and runs Cabinet.export on a folder. It checks how many items
 * were exported, closes the exporter in every case and reads the file back. Folder 2 is Mail and
 * folder 1 is the root.
 */
package pfc.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pfc.cab.Cabinet;
import pfc.cab.CabinetItem;
import pfc.cab.CabinetMaker;
import pfc.cab.TestCabinet;

public class ExportTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Cabinet cabinet;

    @Before
    public void readSample() throws Exception {
        CabinetMaker maker = new CabinetMaker(TestCabinet.sample().write(tmp.newFile()).getPath());
        maker.run();
        cabinet = maker.getCabinet();
    }

    /** Exports as the frame's export action does, and answers the file's text. */
    private String export(int type, int folder, File file, int count) throws Exception {
        Exporter exporter = new ExporterFactory(type).getExporter(file);
        try {
            assertEquals(count, cabinet.export(cabinet.getCabinetItem(folder), exporter));
        } finally {
            // The exporter is closed even when the count check fails, and the file is only read
            // afterwards.
            exporter.close();
        }
        return new String(Files.readAllBytes(file.toPath()), CabinetItem.CHARSET);
    }

    @Test
    public void mboxHoldsEachMailOfTheHierarchy() throws Exception {
        // Three mails sit under Mail and Archive; the favorite is not counted.
        String mbox = export(1, 2, tmp.newFile("Mail.mbx"), 3);
        assertTrue(mbox.startsWith("From jane@example.com Fri Dec 01 15:00:00 2006\nFrom: jane@example.com\n"));
        // A body line beginning with "From " is written as ">From". The next message, whose sender
        // is empty, starts with "From unknown ".
        assertTrue(mbox.contains("\n\nHi there\n>From the lake\n\nFrom unknown "));
        assertTrue(mbox.contains("\nSubject: Html\n\n<html><b>Bold</b> news</html>\n\n"));
        // Splitting at line-start "From " gives one empty piece plus one per message, so the
        // escaped line does not split a message.
        assertEquals(4, mbox.split("(?m)^From ", -1).length);
        // Type 1 writes no table-of-contents file beside the mbox.
        assertTrue(!new File(tmp.getRoot(), "Mail.toc").exists());
    }

    @Test
    public void tocHasAnEntryPerMessage() throws Exception {
        byte[] mbox = export(2, 2, tmp.newFile("Mail.mbx"), 3).getBytes(CabinetItem.CHARSET);
        ByteBuffer toc = ByteBuffer.wrap(Files.readAllBytes(new File(tmp.getRoot(), "Mail.toc").toPath()))
            .order(ByteOrder.LITTLE_ENDIAN);
        // A 104-byte header plus one 218-byte entry per message.
        assertEquals(104 + 3 * 218, toc.capacity());
        assertEquals("Mail", text(toc, 8, 32));
        assertEquals(3, toc.getShort(40));
        assertEquals(3, toc.getShort(102));
        int end = 0;
        // Each entry's offset equals the sum of the earlier entries' lengths, so the entries cover
        // the mbox back to back.
        for (int i = 0; i < 3; i++) {
            int entry = 104 + 218 * i;
            assertEquals(end, toc.getInt(entry));
            end += toc.getInt(entry + 4);
            assertEquals("From ", new String(mbox, toc.getInt(entry), 5, CabinetItem.CHARSET));
            assertEquals(1164985200, toc.getInt(entry + 8));
            assertEquals("Fri, 1 Dec 2006 10:00:00 -0500", text(toc, entry + 18, 32));
        }
        assertEquals(mbox.length, end);
        assertEquals(1, toc.getShort(104 + 12));
        assertEquals(8, toc.getShort(104 + 218 + 12));
        // The first entry's sender field is 64 bytes at +50; the subject field is at +114.
        assertEquals("jane@example.com", text(toc, 104 + 50, 64));
        assertEquals("Packed", text(toc, 104 + 218 + 114, 64));
    }

    private static String text(ByteBuffer buffer, int offset, int size) {
        String text = new String(buffer.array(), offset, size, CabinetItem.CHARSET);
        // The field's last byte must be zero, so a terminator is kept even when the field is full;
        // the text ends at the first zero.
        assertEquals(0, buffer.get(offset + size - 1));
        return text.substring(0, text.indexOf(0));
    }

    @Test
    public void htmlNestsFoldersAndEscapes() throws Exception {
        // Only the favorite counts. Folders become nested lists, the empty Archive included, and
        // &, < and > are escaped in both the URL and the title.
        String html = export(3, 2, tmp.newFile("bookmarks.html"), 1);
        assertTrue(html.startsWith("<!DOCTYPE NETSCAPE-Bookmark-file-1>\n"));
        assertTrue(html.endsWith("<DL><p>\n<DT><H3>Mail</H3>\n<DL><p>\n"
            + "<DT><A HREF=\"http://example.com/?a=1&amp;b=2\">Search &amp; &lt;Find&gt;</A>\n"
            + "<DT><H3>Archive</H3>\n<DL><p>\n</DL><p>\n</DL><p>\n</DL><p>\n"));
    }

    @Test
    public void textHoldsEveryKind() throws Exception {
        // From the root: three mails, the favorite, the address and the group.
        String text = export(0, 1, tmp.newFile("Cabinet.txt"), 6);
        assertTrue(text.contains("Title: Search & <Find>\n\nhttp://example.com/?a=1&b=2\n"));
        assertTrue(text.contains("Name: Jane Doe\nAddress: jane@example.com\n\nMet in Paris\n"));
        // The group's comma- and CRLF-separated list comes out as one address per line.
        assertTrue(text.contains("Group: Friends\n\njane@example.com\nbob@example.com\n"));
        assertTrue(text.contains("Subject: Packed\n"));
    }

    @Test
    public void unwritableFileFailsTheExport() throws Exception {
        // The parent directory does not exist. Getting the exporter does not throw; the failure
        // comes during export, and the message names the file.
        Exporter exporter = new ExporterFactory(1).getExporter(new File(tmp.getRoot(), "missing/Mail.mbx"));
        try {
            cabinet.export(cabinet.getCabinetItem(2), exporter);
            fail();
        } catch (ExportException ex) {
            assertTrue(ex.toString().contains("Mail.mbx"));
        } finally {
            exporter.close();
        }
    }
}
