/*
 * Options dialog with two check boxes: one appends headers to mail text, the other shows HTML mail
 * as HTML. The caller sets both boxes, calls display, and reads them back when display answers
 * true. Because the dialog is modal, display blocks until OK, Cancel or the window's close button
 * ends in closeDialog. Only OK sets the accepted flag, which display clears beforehand.
 */
package pfc.view;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class OptionsDialog extends JDialog {
    private JCheckBox jCheckBoxHeaders;
    private JCheckBox jCheckBoxBrowser;
    private JButton jButtonOk;
    private JButton jButtonCancel;
    private JPanel jPanelOptions;
    private JPanel jPanelButton;

    /**
     * Set when OK closes the dialog.
     */
    private boolean accepted;

    public OptionsDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {
        jPanelOptions = new JPanel();
        jCheckBoxHeaders = new JCheckBox();
        jCheckBoxBrowser = new JCheckBox();
        jPanelButton = new JPanel();
        jButtonOk = new JButton();
        jButtonCancel = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Options");
        // This makes the dialog modal whatever the constructor's modal argument was, which display
        // relies on to block.
        setModal(true);
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // Two rows, one per check box, in the order they are added; the boxes are told apart only
        // by that order.
        jPanelOptions.setLayout(new GridLayout(2, 1));
        jPanelOptions.setBorder(new EmptyBorder(new Insets(6, 6, 6, 6)));

        jCheckBoxHeaders.setText("Append headers to the message text");
        jPanelOptions.add(jCheckBoxHeaders);

        jCheckBoxBrowser.setText("Show HTML mail as HTML");
        jPanelOptions.add(jCheckBoxBrowser);

        getContentPane().add(jPanelOptions, "Center");

        jButtonOk.setText("OK");
        jButtonOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Set before closing, because display reads the flag as soon as setVisible
                // returns.
                accepted = true;
                closeDialog(null);
            }
        });
        jPanelButton.add(jButtonOk);

        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeDialog(null);
            }
        });
        jPanelButton.add(jButtonCancel);

        getContentPane().add(jPanelButton, "South");

        pack();
    }

    /**
     * Hides and disposes the dialog; the check boxes keep their state, so the getters still work
     * afterwards.
     */
    final void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    /**
     * Show the dialog modally.
     *
     * @return true only when OK closed it.
     */
    public boolean display() {
        // Cleared first, so an OK from an earlier showing of the same dialog does not carry over.
        accepted = false;
        // Blocks until closeDialog hides the modal dialog.
        setVisible(true);
        return accepted;
    }

    public void setAppendHeaders(boolean appendHeaders) {
        jCheckBoxHeaders.setSelected(appendHeaders);
    }

    public boolean isAppendHeaders() {
        return jCheckBoxHeaders.isSelected();
    }

    public void setBrowserView(boolean browserView) {
        jCheckBoxBrowser.setSelected(browserView);
    }

    public boolean isBrowserView() {
        return jCheckBoxBrowser.isSelected();
    }

}
