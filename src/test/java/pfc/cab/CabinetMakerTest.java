/*
 * Reads cabinet files through CabinetMaker and checks the folder tree, table rows, mail text, and
 * how failures and interruption are reported. Each case writes bytes to a temporary file and calls
 * run on the current thread. It then inspects the maker's exception, progress and cabinet. Numbers
 * such as 4 and 9 are the record indexes that TestCabinet.sample assigns.
 */
package pfc.cab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CabinetMakerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CabinetMaker read(byte[] file) throws Exception {
        File path = tmp.newFile();
        Files.write(path.toPath(), file);
        CabinetMaker maker = new CabinetMaker(path.getPath());
        // run is called directly, so the read is over before any getter is used.
        maker.run();
        return maker;
    }

    @Test
    public void readsFoldersAndListsItems() throws Exception {
        CabinetMaker maker = read(TestCabinet.sample().build());
        assertNull(maker.getException());
        assertEquals(100, maker.getProgressPct());
        Cabinet cabinet = maker.getCabinet();

        CabinetTreeModel tree = new CabinetTreeModel(cabinet);
        Object root = tree.getRoot();
        assertEquals("Cabinet", root.toString());
        // The root lists only folders, in the order they were added: Mail, People, Empty.
        assertEquals(3, tree.getChildCount(root));
        Object mail = tree.getChild(root, 0);
        assertEquals("Mail", mail.toString());
        assertEquals("People", tree.getChild(root, 1).toString());
        assertEquals("Empty", tree.getChild(root, 2).toString());
        // Mail holds a mail, a favorite and Archive, yet only the folder is a tree child.
        assertEquals(1, tree.getChildCount(mail));
        assertEquals("Archive", tree.getChild(mail, 0).toString());
        // Archive holds items but no folders, so the tree shows it as a leaf.
        assertTrue(tree.isLeaf(tree.getChild(mail, 0)));

        CabinetTableModel table = new CabinetTableModel();
        table.setCabinet(cabinet);
        table.setFolder((CabinetItem) mail);
        // The table lists Mail's two items, not its subfolder.
        assertEquals(2, table.getRowCount());
        // The first three cells are the envelope line split at tabs; the fourth is the envelope's
        // record index, 4 here and 6 in the next row.
        assertEquals(Arrays.asList("Hello", "jane@example.com", "12/01/06", "4"), row(table, 0));
        assertEquals(Arrays.asList("Search & <Find>", "", "12/02/06", "6"), row(table, 1));
        // A row outside the table answers null instead of throwing.
        assertNull(table.getValueAt(-1, 3));
        // The envelope was built with kind 7, yet getType answers 12.
        assertEquals(12, cabinet.getCabinetItem(4).getType());

        table.setFolder((CabinetItem) tree.getChild(root, 2));
        assertEquals(0, table.getRowCount());
        table.setFolder((CabinetItem) mail);
        // Clearing the cabinet empties the table even while a folder is still set.
        table.setCabinet(null);
        assertEquals(0, table.getRowCount());
    }

    @Test
    public void mailShowsHeadersAndBody() throws Exception {
        Cabinet cabinet = read(TestCabinet.sample().build()).getCabinet();
        MailMessage plain = new MailMessage(content(cabinet, 4));
        String head = "To: owner@example.com\nSubject: Hello\nDate: Fri, 1 Dec 2006 10:00:00 -0500";
        // With true the header string has no From line, while the text string below puts From
        // first.
        assertEquals(head, plain.toHeadString(true));
        // Without stored header lines, those of the header area come first, From where it is set.
        assertEquals("From: jane@example.com\n" + head + "\n\nHi there\nFrom the lake\n", plain.toTextString(true));
        assertFalse(plain.isHtml());

        // Item 9 keeps its body deflated under data number 256; toTextString(false) gives the
        // inflated text.
        MailMessage packed = new MailMessage(content(cabinet, 9));
        assertEquals("Packed body text", packed.toTextString(false));
        // The sample gives this mail an empty sender, so no From line is written and To comes
        // first.
        assertTrue(packed.toTextString(true).startsWith("To: owner@example.com\n"));
    }

    private static byte[] content(Cabinet cabinet, int envelope) {
        // The envelope's getData is the index of its data record, whose content is the raw mail
        // block.
        return cabinet.getCabinetItem(cabinet.getCabinetItem(envelope).getData()).getContent();
    }

    private static java.util.List<Object> row(CabinetTableModel table, int row) {
        return Arrays.asList(table.getValueAt(row, 0), table.getValueAt(row, 1), table.getValueAt(row, 2),
            table.getValueAt(row, 3));
    }

    @Test
    public void keepsFailuresAndStopsBelowHundred() throws Exception {
        byte[] file = TestCabinet.sample().build();
        byte[] notCabinet = file.clone();
        // Spoiling the first byte breaks the file's leading marker.
        notCabinet[0] = 'X';
        CabinetMaker maker = read(notCabinet);
        assertTrue(maker.getException().getMessage().contains("not a cabinet"));
        assertNull(maker.getCabinet());

        // The index table comes last, so a file cut short points outside itself.
        maker = read(Arrays.copyOf(file, file.length - 10));
        assertTrue(maker.getException().getMessage().contains("outside the file"));
        assertTrue(maker.getProgressPct() < 100);

        // A record's length running past the end of the file.
        java.nio.ByteBuffer.wrap(file).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(0x14 + 4, file.length);
        maker = read(file);
        assertTrue(maker.getException().getMessage().contains("outside the file"));
        assertTrue(maker.getProgressPct() < 100);
    }

    @Test
    public void interruptedReadLeavesNoCabinet() throws Exception {
        File path = TestCabinet.sample().write(tmp.newFile());
        CabinetMaker maker = new CabinetMaker(path.getPath());
        javax.swing.SwingUtilities.invokeAndWait(new Thread()); // the event queue is up, as in the program
        // With the flag set before run, the read stops early but records no exception and keeps no
        // cabinet.
        Thread.currentThread().interrupt();
        try {
            maker.run();
        } finally {
            // Clears the flag so it does not leak into later tests on this thread.
            Thread.interrupted();
        }
        assertNull(maker.getException());
        assertNull(maker.getCabinet());
        assertTrue(maker.getProgressPct() < 100);
    }
}
