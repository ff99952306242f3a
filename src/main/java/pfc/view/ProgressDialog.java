/*
 * Progress window for reading a cabinet file. It holds a message label, a 0 to 100 bar with its
 * percentage painted, and a Stop button. The reader's caller updates the bar through
 * getProgressBar. Whether the dialog is modal depends only on the constructor's argument.
 */
package pfc.view;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

public class ProgressDialog extends JDialog {
    private JLabel jLabelMessage;
    private JProgressBar jProgressBar;
    private JButton jButtonStop;
    private JPanel jPanelButton;

    public ProgressDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {
        jLabelMessage = new JLabel();
        // A range of 0 to 100 lets a percentage be set directly as the bar's value.
        jProgressBar = new JProgressBar(0, 100);
        jPanelButton = new JPanel();
        jButtonStop = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Open Cabinet");
        setResizable(false);
        // Routes the window's close button through closeDialog, the same path as Stop.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jLabelMessage.setText("Reading cabinet file...");
        jLabelMessage.setBorder(new EmptyBorder(new Insets(6, 6, 6, 6)));
        getContentPane().add(jLabelMessage, "North");

        jProgressBar.setStringPainted(true);
        // Fixes the preferred width at 300 pixels, so pack makes the dialog that wide.
        jProgressBar.setPreferredSize(new Dimension(300, 21));
        getContentPane().add(jProgressBar, "Center");

        jButtonStop.setText("Stop");
        jButtonStop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeDialog(null);
            }
        });

        jPanelButton.add(jButtonStop);
        getContentPane().add(jPanelButton, "South");

        pack();
    }

    /**
     * Stop and the window's close button both end here. The frame then interrupts the reader.
     */
    final void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    /**
     * The bar itself is handed out, so callers set its value directly; Swing expects that on the
     * event thread.
     */
    public JProgressBar getProgressBar() {
        return jProgressBar;
    }

}
