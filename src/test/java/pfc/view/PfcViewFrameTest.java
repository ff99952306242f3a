/*
 * Opens the sample cabinet in a PfcViewFrame and drives it through its tree, table, actions and
 * modal dialogs. Components are found by walking the container tree by class and taking the first
 * match. Controls are found by their Action's name, so the tests depend on component order and
 * action names. Swing work runs on the event thread through invokeAndWait. After each test, every
 * window is disposed, so no frame carries over between tests.
 */
package pfc.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pfc.cab.TestCabinet;

/** Drives the main frame as a user does; needs a display (xvfb-run). */
public class PfcViewFrameTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PfcViewFrame frame;
    private JTree tree;
    private JTable table;
    private JTextArea head;
    private JEditorPane body;

    private void open() throws Exception {
        final File file = TestCabinet.sample().write(tmp.newFile("sample.pfc"));
        SwingUtilities.invokeAndWait(() -> {
            frame = new PfcViewFrame();
            frame.display(file.getPath());
        });
        // The first match in depth-first component order; the tests rely on the frame having one
        // tree, table, text area and editor pane, or on these being first.
        tree = all(frame, JTree.class).get(0);
        table = all(frame, JTable.class).get(0);
        head = all(frame, JTextArea.class).get(0);
        body = all(frame, JEditorPane.class).get(0);
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows())
                window.dispose();
        });
    }

    private static <T> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : container.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            // Recurses into every child, so components inside panels and scroll panes are found
            // too, each container's own matches before deeper ones.
            if (child instanceof Container)
                found.addAll(all((Container) child, type));
        }
        return found;
    }

    private AbstractButton control(String name) {
        List<AbstractButton> buttons = all(frame.getJMenuBar(), AbstractButton.class);
        // A menu's items sit in its popup menu, which is outside the menu bar's component tree, so
        // each popup is searched as well.
        for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++)
            buttons.addAll(all(frame.getJMenuBar().getMenu(m).getPopupMenu(), JMenuItem.class));
        buttons.addAll(all(frame.getContentPane(), AbstractButton.class));
        // Buttons are matched by their Action's NAME, not their text. The first match wins, and
        // buttons without an action are skipped.
        for (AbstractButton button : buttons)
            if (button.getAction() != null && name.equals(button.getAction().getValue(Action.NAME)))
                return button;
        throw new AssertionError(name);
    }

    /**
     * Child indexes from the root: select(0, 0) builds root, Mail, Archive.
     */
    private void select(int... path) {
        Object[] nodes = {tree.getModel().getRoot()};
        for (int index : path) {
            nodes = java.util.Arrays.copyOf(nodes, nodes.length + 1);
            nodes[nodes.length - 1] = tree.getModel().getChild(nodes[nodes.length - 2], index);
        }
        tree.setSelectionPath(new TreePath(nodes));
    }

    /** Runs the dialog's answer while the modal dialog that the control opens is showing. */
    private void withDialog(Class<? extends Window> type, java.util.function.Consumer<Window> answer, String control) {
        // Queued before the click. doClick on the event thread blocks inside the modal dialog,
        // whose own event loop then runs this answer while the dialog is visible.
        SwingUtilities.invokeLater(() -> {
            for (Window window : Window.getWindows())
                if (type.isInstance(window) && window.isVisible())
                    answer.accept(window);
        });
        control(control).doClick();
    }

    /**
     * Clicks every button with this text, not just the first.
     */
    private static void click(Window window, String text) {
        for (AbstractButton button : all(window, AbstractButton.class))
            if (text.equals(button.getText()))
                button.doClick();
    }

    @Test
    public void opensBrowsesShowsAndCloses() throws Exception {
        open();
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("Ready.", all(frame, JTextField.class).get(0).getText());
            // Open stays disabled while a cabinet is open and becomes enabled again after Close.
            assertFalse(control("Open...").isEnabled());
            assertEquals("Cabinet", tree.getModel().getRoot().toString());
            select(0);
            assertEquals(2, table.getRowCount());
            assertEquals("Hello", table.getValueAt(0, 0));
            table.setRowSelectionInterval(0, 0);
            assertTrue(head.getText().startsWith("From: jane@example.com\nTo: owner@example.com\nSubject: Hello\n"));
            // The body's CRLF line ends are shown as LF.
            assertEquals("Hi there\nFrom the lake\n", body.getText());
            table.setRowSelectionInterval(1, 1);
            assertEquals("http://example.com/?a=1&b=2", body.getText());

            select(1);
            // Changing folders clears the body until a row is chosen.
            assertEquals("", body.getText());
            table.setRowSelectionInterval(0, 0);
            assertEquals("Name: Jane Doe\nAddress: jane@example.com", head.getText());
            assertEquals("Met in Paris", body.getText());
            table.setRowSelectionInterval(1, 1);
            assertEquals("Group: Friends", head.getText());
            assertEquals("jane@example.com\nbob@example.com\nann@example.com\n", body.getText());

            control("Close").doClick();
            // Close removes the tree's model and empties the table.
            assertNull(tree.getModel());
            assertEquals(0, table.getRowCount());
            assertTrue(control("Open...").isEnabled());
        });
    }

    @Test
    public void optionsRedrawTheSelectedMail() throws Exception {
        open();
        SwingUtilities.invokeAndWait(() -> {
            select(0, 0);
            // In Archive, row 1 is the HTML mail and row 0 the packed one.
            table.setRowSelectionInterval(1, 1);
            assertEquals("text/plain", body.getContentType());
            withDialog(OptionsDialog.class, dialog -> {
                for (JCheckBox box : all(dialog, JCheckBox.class))
                    box.setSelected(true);
                click(dialog, "OK");
            }, "Options...");
            assertEquals("text/html", body.getContentType());
            assertTrue(body.getText().contains("<b>Bold</b>"));

            withDialog(OptionsDialog.class, dialog -> {
                for (JCheckBox box : all(dialog, JCheckBox.class))
                    box.setSelected(false);
                click(dialog, "Cancel");
            }, "Options...");
            // Cancel discards the cleared boxes, so the HTML view stays on.
            assertEquals("text/html", body.getContentType());

            // With the HTML view off, the headers option puts the stored header lines first.
            withDialog(OptionsDialog.class, dialog -> {
                // The second check box added is the HTML view box; the headers box stays checked
                // from the first answer.
                all(dialog, JCheckBox.class).get(1).setSelected(false);
                click(dialog, "OK");
            }, "Options...");
            assertEquals("From: ann@example.com\nSubject: Html\n\n<html><b>Bold</b> news</html>", body.getText());
        });
    }

    @Test
    public void copiesSelectedBodyText() throws Exception {
        open();
        SwingUtilities.invokeAndWait(() -> {
            select(0);
            table.setRowSelectionInterval(0, 0);
        });
        // With no window manager under Xvfb, the frame takes the focus back from the closed progress dialog only
        // when it is brought to the front.
        for (int i = 0; i < 50 && !body.isFocusOwner(); i++) {
            SwingUtilities.invokeAndWait(() -> { frame.toFront(); body.requestFocus(); });
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> {
            // Selects the first 8 characters, "Hi there", which Copy puts on the system clipboard.
            body.select(0, 8);
            control("Copy").doClick();
        });
        assertEquals("Hi there", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    @Test
    public void aboutShowsVersionAndDate() throws Exception {
        open();
        List<String> labels = new ArrayList<String>();
        // The labels are gathered inside the dialog's answer and checked only after invokeAndWait
        // returns.
        SwingUtilities.invokeAndWait(() -> withDialog(AboutDialog.class, dialog -> {
            for (JLabel label : all(dialog, JLabel.class))
                labels.add(label.getText());
            click(dialog, "OK");
        }, "About..."));
        assertTrue(labels.contains("Version 0.4"));
        assertTrue(labels.contains("30 Dec 2006"));
    }
}
