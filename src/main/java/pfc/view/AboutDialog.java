package pfc.view;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import pfc.images.ImageConstants;

public class AboutDialog extends JDialog {
    private JLabel jLabelAuthor;
    private JButton jButtonOk;
    private JLabel jLabelLogo;
    private JLabel jLabelDate;
    private JLabel jLabelName;
    private JPanel jPanelButton;
    private JLabel jLabelVersion;
    private JPanel jPanelInfo;

    /**
     * The modal flag reaches the superclass, but initComponents then calls setModal(true), so the
     * dialog ends up modal whatever is passed.
     */
    public AboutDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {
        jPanelInfo = new JPanel();
        jLabelLogo = new JLabel();
        jLabelName = new JLabel();
        jLabelVersion = new JLabel();
        jLabelDate = new JLabel();
        jLabelAuthor = new JLabel();
        jPanelButton = new JPanel();
        jButtonOk = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("About PFC Viewer");
        setModal(true);
        setResizable(false);
        // Closing from the title bar is routed through closeDialog, the same path the OK button
        // takes.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanelInfo.setLayout(new GridBagLayout());
        jPanelInfo.setBorder(new EmptyBorder(new Insets(6, 6, 6, 6)));

        jLabelLogo.setIcon(ImageConstants.createImageIcon("Logo48.png"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Spanning four rows puts the logo beside all four text labels in column 1 instead of
        // aligning it with the name row only.
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 6);
        jPanelInfo.add(jLabelLogo, gridBagConstraints);

        jLabelName.setFont(new Font("Dialog", Font.BOLD, 14));
        jLabelName.setText("PFC Viewer");
        // A preferred width of 200 sets the text column width; the author label below asks for
        // 300, which widens the column.
        jLabelName.setPreferredSize(new Dimension(200, 21));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanelInfo.add(jLabelName, gridBagConstraints);

        jLabelVersion.setText("version");
        jLabelVersion.setPreferredSize(new Dimension(200, 21));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanelInfo.add(jLabelVersion, gridBagConstraints);

        jLabelDate.setText("date");
        jLabelDate.setPreferredSize(new Dimension(200, 21));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanelInfo.add(jLabelDate, gridBagConstraints);

        jLabelAuthor.setText("Copyright (c) 2002 Jane Example. All rights reserved.");
        jLabelAuthor.setPreferredSize(new Dimension(300, 21));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Any extra panel space goes to this last cell, so the rows above stay packed toward the
        // top-left.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanelInfo.add(jLabelAuthor, gridBagConstraints);

        getContentPane().add(jPanelInfo, "Center");

        jButtonOk.setText("OK");
        jButtonOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOkActionPerformed(evt);
            }
        });

        jPanelButton.add(jButtonOk);
        getContentPane().add(jPanelButton, "South");

        // pack must run after every component is added, since the dialog is sized from their
        // preferred sizes and cannot be resized afterwards.
        pack();
    }

    private void jButtonOkActionPerformed(ActionEvent evt) {
        // Passes null because closeDialog does not use its event argument.
        closeDialog(null);
    }

    final void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    /**
     * Since the dialog is modal, setVisible(true) blocks until it closes, so setVersion and
     * setDate must be called before showing it or the placeholder text is displayed.
     */
    public void setVersion(String version) {
        jLabelVersion.setText(version);
    }

    public void setDate(String date) {
        jLabelDate.setText(date);
    }

}
