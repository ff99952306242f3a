package pfc.view;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

import pfc.cab.Address;
import pfc.cab.AddressGroup;
import pfc.cab.Cabinet;
import pfc.cab.CabinetItem;
import pfc.cab.CabinetMaker;
import pfc.cab.CabinetTableModel;
import pfc.cab.CabinetTreeModel;
import pfc.cab.Favorite;
import pfc.cab.MailMessage;
import pfc.export.ExportException;
import pfc.export.Exporter;
import pfc.export.ExporterFactory;
import pfc.images.ImageConstants;

/**
<p>This class provides the graphical user interface for the application.</p>
*/
public class PfcViewFrame extends javax.swing.JFrame
{

    private static final String VERSION      = "Version 0.4";

    private static final String VERSION_DATE = "30 Dec 2006";

/**
Directory last used for an export; the next export starts there.
*/
    private File lastExportDir
                             = new File(System.getProperty("user.dir"));

/**
Actions of the message body editor, keyed by action name.
*/
    private Hashtable textActions;

/**
Currently open cabinet, or <b>null</b> if none is open.
*/
    private Cabinet cabinet;

/**
User option to include headers for viewed mail messages.
*/
    private boolean appendHeaders  = false;

/**
User option to view HTML content for viewed mail messages.
*/
    private boolean browserForHtml = false;

    private CabinetTableModel     tableModel;

    public PfcViewFrame()
    {
        // The action fields declared further down are built by their initializers before this
        // constructor body runs, so the toolbar and menu items created here already have their
        // actions. Moving those actions into ordinary assignments placed after this call would
        // leave the menus wired to null.
        initComponents();
        // This comes after initComponents because pack() there sizes the frame to its preferred
        // size; this call then replaces that size with a fixed 800 by 600.
        setSize(800,600);
    }

/** Initialize graphical components for the user interface.
*/
//<editor-fold defaultstate="collapsed"
//    <BLOCK DESCRIPTION="Directly editable GUI components">
    private void initComponents()
    {
        jFileChooserOpen = new javax.swing.JFileChooser();
        jOptionPane1 = new javax.swing.JOptionPane();
        jSplitPane1 = new javax.swing.JSplitPane();
        jScrollPaneFolders = new javax.swing.JScrollPane();
        jTreeFolders = new javax.swing.JTree();
        jSplitPane2 = new javax.swing.JSplitPane();
        jScrollPaneList = new javax.swing.JScrollPane();
        jTableList = new javax.swing.JTable();
        jPanelMessage = new javax.swing.JPanel();
        jTextAreaHead = new javax.swing.JTextArea();
        jScrollPaneBody = new javax.swing.JScrollPane();
        jEditorPaneBody = new javax.swing.JEditorPane();
        jTextStatus = new javax.swing.JTextField();
        jToolBarMain = new javax.swing.JToolBar();
        jButtonOpen = new javax.swing.JButton();
        jButtonCopy = new javax.swing.JButton();
        jButtonOptions = new javax.swing.JButton();
        jMenuBarMain = new javax.swing.JMenuBar();
        jMenuFile = new javax.swing.JMenu();
        jMenuItemOpen = new javax.swing.JMenuItem();
        jMenuItemClose = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        jMenuItemExit = new javax.swing.JMenuItem();
        jMenuEdit = new javax.swing.JMenu();
        jMenuItemCopy = new javax.swing.JMenuItem();
        jMenuTools = new javax.swing.JMenu();
        jMenuExportFave = new javax.swing.JMenu();
        jMenuItemToHtml = new javax.swing.JMenuItem();
        jMenuExportMail = new javax.swing.JMenu();
        jMenuItemToMbox = new javax.swing.JMenuItem();
        jMenuItemToMboxToc = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JSeparator();
        jMenuItemOptions = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JSeparator();
        jMenuItemAbout = new javax.swing.JMenuItem();

        // One chooser is reused for every open, so it starts in the working directory and
        // afterwards returns to the folder last browsed.
        jFileChooserOpen.setCurrentDirectory(new java.io.File(System.getProperty("user.dir")));

        setTitle("PFC Viewer");
        setIconImage(ImageConstants.createImage("Logo48.png"));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        jSplitPane1.setDividerLocation(200);
        jSplitPane1.setDividerSize(8);
        jSplitPane1.setOneTouchExpandable(true);
        // The tree stays empty until a cabinet is opened.
        jTreeFolders.setModel(null);
        jTreeFolders.getSelectionModel().setSelectionMode
        (javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
        jTreeFolders.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
                jTreeFoldersValueChanged(evt);
            }
        });

        jScrollPaneFolders.setViewportView(jTreeFolders);

        jSplitPane1.setLeftComponent(jScrollPaneFolders);

        jSplitPane2.setDividerLocation(200);
        jSplitPane2.setDividerSize(8);
        jSplitPane2.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jSplitPane2.setOneTouchExpandable(true);
        tableModel = new CabinetTableModel();
        jTableList.setModel(tableModel);
        // Both the table and the tree allow a single selection, so the listeners below read one
        // row or one node.
        javax.swing.ListSelectionModel selectModel = jTableList.getSelectionModel();
        selectModel.setSelectionMode
        (javax.swing.ListSelectionModel.SINGLE_SELECTION);
        selectModel.addListSelectionListener
        (new MailSelectionListener());

        jScrollPaneList.setViewportView(jTableList);

        jSplitPane2.setTopComponent(jScrollPaneList);

        jPanelMessage.setLayout(new java.awt.BorderLayout());

        jTextAreaHead.setBackground(new java.awt.Color(204, 255, 204));
        jTextAreaHead.setEditable(false);
        jTextAreaHead.setRows(4);
        jTextAreaHead.setTabSize(4);
        jPanelMessage.add(jTextAreaHead, java.awt.BorderLayout.NORTH);

        jEditorPaneBody.setEditable(false);
        jScrollPaneBody.setViewportView(jEditorPaneBody);

        jPanelMessage.add(jScrollPaneBody, java.awt.BorderLayout.CENTER);

        jSplitPane2.setBottomComponent(jPanelMessage);

        jSplitPane1.setRightComponent(jSplitPane2);

        getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);

        // The field gets the frame's background and takes no focus or edits, so it works as a
        // read-only status line.
        jTextStatus.setBackground(getBackground());
        jTextStatus.setEditable(false);
        jTextStatus.setText("Ready.");
        jTextStatus.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        jTextStatus.setFocusable(false);
        getContentPane().add(jTextStatus, java.awt.BorderLayout.SOUTH);

        jToolBarMain.setFloatable(false);
        jButtonOpen.setAction(fileOpenAction);
        // The text is cleared after setAction, because setAction copies the action's NAME into the
        // button text. This leaves the toolbar buttons showing icons only.
        jButtonOpen.setText(null);
        jToolBarMain.add(jButtonOpen);

        jButtonCopy.setAction(editCopyAction);
        jButtonCopy.setText(null);
        jToolBarMain.add(jButtonCopy);

        jButtonOptions.setAction(toolsOptionsAction);
        jButtonOptions.setText(null);
        jToolBarMain.add(jButtonOptions);

        getContentPane().add(jToolBarMain, java.awt.BorderLayout.NORTH);

        jMenuFile.setMnemonic('F');
        jMenuFile.setText("File");
        jMenuItemOpen.setAction(fileOpenAction);
        jMenuFile.add(jMenuItemOpen);

        jMenuItemClose.setAction(fileCloseAction);
        jMenuFile.add(jMenuItemClose);

        jMenuFile.add(jSeparator1);

        jMenuItemExit.setAction(fileExitAction);
        jMenuFile.add(jMenuItemExit);

        jMenuBarMain.add(jMenuFile);

        jMenuEdit.setMnemonic('E');
        jMenuEdit.setText("Edit");
        jMenuItemCopy.setAction(editCopyAction);
        jMenuEdit.add(jMenuItemCopy);

        jMenuBarMain.add(jMenuEdit);

        jMenuTools.setMnemonic('T');
        jMenuTools.setText("Tools");
        jMenuExportFave.setIcon(ImageConstants.createImageIcon("Blank16.gif"));
        jMenuExportFave.setMnemonic('F');
        jMenuExportFave.setText("Export Favorites");
        jMenuItemToHtml.setAction(toolsExportFaveAction);
        jMenuExportFave.add(jMenuItemToHtml);

        jMenuTools.add(jMenuExportFave);

        jMenuExportMail.setIcon(ImageConstants.createImageIcon("Blank16.gif"));
        jMenuExportMail.setMnemonic('M');
        jMenuExportMail.setText("Export Mail");
        jMenuItemToMbox.setAction(toolsExportMboxAction);
        jMenuExportMail.add(jMenuItemToMbox);

        jMenuItemToMboxToc.setAction(toolsExportMboxTocAction);
        jMenuExportMail.add(jMenuItemToMboxToc);

        jMenuTools.add(jMenuExportMail);

        jMenuTools.add(jSeparator2);

        jMenuItemOptions.setAction(toolsOptionsAction);
        jMenuTools.add(jMenuItemOptions);

        jMenuTools.add(jSeparator3);

        jMenuItemAbout.setAction(toolsAboutAction);
        jMenuTools.add(jMenuItemAbout);

        jMenuBarMain.add(jMenuTools);

        setJMenuBar(jMenuBarMain);

        pack();
    }

//    </BLOCK>
//</editor-fold>

//<editor-fold defaultstate="collapsed"
//    <BLOCK DESCRIPTION="Swing component declarations introduced by GUI builder">
    private javax.swing.JButton     jButtonCopy;
    private javax.swing.JButton     jButtonOpen;
    private javax.swing.JButton     jButtonOptions;
    private javax.swing.JFileChooser jFileChooserOpen;
    private javax.swing.JEditorPane jEditorPaneBody;
    private javax.swing.JMenuBar    jMenuBarMain;
    private javax.swing.JMenu       jMenuEdit;
    private javax.swing.JMenu       jMenuExportFave;
    private javax.swing.JMenu       jMenuExportMail;
    private javax.swing.JMenu       jMenuFile;
    private javax.swing.JMenuItem   jMenuItemAbout;
    private javax.swing.JMenuItem   jMenuItemClose;
    private javax.swing.JMenuItem   jMenuItemCopy;
    private javax.swing.JMenuItem   jMenuItemExit;
    private javax.swing.JMenuItem   jMenuItemOpen;
    private javax.swing.JMenuItem   jMenuItemOptions;
    private javax.swing.JMenuItem   jMenuItemToHtml;
    private javax.swing.JMenuItem   jMenuItemToMbox;
    private javax.swing.JMenuItem   jMenuItemToMboxToc;
    private javax.swing.JMenu       jMenuTools;
    private javax.swing.JOptionPane jOptionPane1;
    private javax.swing.JPanel      jPanelMessage;
    private javax.swing.JScrollPane jScrollPaneBody;
    private javax.swing.JScrollPane jScrollPaneFolders;
    private javax.swing.JScrollPane jScrollPaneList;
    private javax.swing.JSeparator  jSeparator1;
    private javax.swing.JSeparator  jSeparator2;
    private javax.swing.JSeparator  jSeparator3;
    private javax.swing.JSplitPane  jSplitPane1;
    private javax.swing.JSplitPane  jSplitPane2;
    private javax.swing.JTable      jTableList;
    private javax.swing.JTextArea   jTextAreaHead;
    private javax.swing.JTextField  jTextStatus;
    private javax.swing.JToolBar    jToolBarMain;
    private javax.swing.JTree       jTreeFolders;

//    </BLOCK>
//</editor-fold>

/** Respond to the folder selection event by updating
the table of cabinet items with the contents of the selected
folder.

@param  evt Event triggered by user selection.
*/
    private void jTreeFoldersValueChanged(javax.swing.event.TreeSelectionEvent evt)
    {
        CabinetItem folder = (CabinetItem) jTreeFolders
                                .getLastSelectedPathComponent();
        // This is null when the tree selection has been cleared, for example after the tree model
        // is replaced.
        tableModel.setFolder(folder);
        // The header and body are emptied so text from an item in the previous folder is not shown
        // next to the new folder's list.
        jTextAreaHead.setText(null);
        jEditorPaneBody.setText(null);
    }

/** Listen for mail selection events in the JTable.

@param  evt Event triggered by user selection. Selecting a row
in the table triggers this event. Events sent while the selection
is still adjusting are ignored.
*/
    public class MailSelectionListener
      implements javax.swing.event.ListSelectionListener
    {

        public  void valueChanged
        (javax.swing.event.ListSelectionEvent evt)
        {

// Wait until the selection has settled so the row is shown only once.
            if (evt.getValueIsAdjusting())
                return;

// Column 3 holds the index of the selected item's envelope.
            int row = jTableList
                  .getSelectedRow();
            String index = (String) jTableList
                  .getValueAt(row,3);
            // A row whose index cell is null or blank has no item behind it, so the selection is
            // ignored. A cell that is not a whole number makes parseInt below throw
            // NumberFormatException.
            if  (index == null || index.trim().length() == 0)
                return;
            int indexPtr = Integer.parseInt(index);
            CabinetItem envelope = cabinet
                  .getCabinetItem(indexPtr);

// Item types: 12 = mail, 2 = favorite, 17 = address, 18 = address group.
            if (envelope.getType() == 12)
            {

                int dataPtr  = envelope.getData();
                boolean outgoing = envelope.isOutgoing();
                // Only a positive data pointer is followed. Otherwise the panes keep whatever they
                // showed before.
                if (dataPtr > 0)
                {
                    CabinetItem item = cabinet
                          .getCabinetItem(dataPtr);
                    MailMessage message
                    = new MailMessage(item.getContent());

                    jTextAreaHead.setText
                      (message.toHeadString(outgoing));

                    // The caret is moved back to the start so the view opens at the top of the
                    // text, not where setText left the caret.
                    jTextAreaHead.setCaretPosition(0);
                    // In the HTML view the headers are never appended, whatever appendHeaders
                    // says. They appear only in the header area above.
                    if (browserForHtml && message.isHtml())
                    {
                        // The content type is set before the text. Changing the content type
                        // installs a new editor kit and document, which would discard text set
                        // earlier.
                        jEditorPaneBody
                        .setContentType("text/html");
                        jEditorPaneBody.setText
                        (message.toTextString(false));
                        jEditorPaneBody.setCaretPosition(0);
                    } else
                    {
                        jEditorPaneBody
                        .setContentType("text/plain");
                        jEditorPaneBody.setText
                        (message.toTextString(appendHeaders));
                        jEditorPaneBody.setCaretPosition(0);
                    }
                }

            } else
            if (envelope.getType() == 2)
            {
                int dataPtr  = envelope.getData();
                if (dataPtr > 0)
                {
                    CabinetItem item = cabinet.getCabinetItem(dataPtr);
                    Favorite favorite = new Favorite(item.getContent());
                    jEditorPaneBody.setContentType("text/plain");
                    jEditorPaneBody.setText(favorite.getUrl());
                    jEditorPaneBody.setCaretPosition(0);
                }
            } else
            if (envelope.getType() == 17)
            {
                int dataPtr  = envelope.getData();
                if (dataPtr > 0)
                {
                    CabinetItem item = cabinet.getCabinetItem(dataPtr);
                    Address address =  new Address(item.getContent());
                    jTextAreaHead.setText(address.toHeadString());
                    jTextAreaHead.setCaretPosition(0);
                    jEditorPaneBody.setContentType("text/plain");
                    jEditorPaneBody.setText(address.toTextString());
                    jEditorPaneBody.setCaretPosition(0);
                }
            } else
            if (envelope.getType() == 18)
            {
                int dataPtr  = envelope.getData();
                if (dataPtr > 0)
                {
                    CabinetItem item = cabinet.getCabinetItem(dataPtr);
                    AddressGroup group = new AddressGroup(item.getContent());
                    jTextAreaHead.setText(group.toHeadString());
                    jTextAreaHead.setCaretPosition(0);
                    jEditorPaneBody.setContentType("text/plain");
                    jEditorPaneBody.setText(group.toTextString());
                    jEditorPaneBody.setCaretPosition(0);
                }
            }
        }
    }

/** User response to the system close button.
Invoke System.exit.

@param  evt Event triggered by user action.
*/
    final void exitForm(java.awt.event.WindowEvent evt)
    {
        // The VM ends at once, so nothing runs after this call.
        System.exit(0);
    }

//<editor-fold defaultstate="collapsed"
//    <BLOCK DESCRIPTION="Menu item actions">
//<editor-fold defaultstate="collapsed"
//    <BLOCK DESCRIPTION="FileOpenAction class">
/** Open the specified file and display the cabinet's contents.
*/
    public static class FileOpenAction
      extends AbstractAction
    {

        private final PfcViewFrame frame;

/**
@param  frame   Application's main frame.
*/
        public FileOpenAction(PfcViewFrame frame)
        {
            super("Open...");
            this.frame = frame;

// Set the short description here
//
            putValue(SHORT_DESCRIPTION,getValue(NAME));

// Set the mnemonic key here
//
            putValue(MNEMONIC_KEY,new Integer(KeyEvent.VK_O));

// Set the small icon here
//
            putValue(SMALL_ICON,
                     ImageConstants.createImageIcon("Open16.gif"));

// Set the accelerator key here
//
            putValue(ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_O,
                                                     InputEvent.CTRL_MASK));

        }

        public  void actionPerformed(ActionEvent evt)
        {
            // A null result or a cancelled dialog leaves the current state unchanged.
            int result = frame.jFileChooserOpen.showOpenDialog(frame);
            if (result == JFileChooser.APPROVE_OPTION)
            {
                String filename = frame.jFileChooserOpen
                                  .getSelectedFile()
                                  .getAbsolutePath();
                openCabinetFile(filename);
            }
        }

/** Open specified cabinet file.

@param  filename    Name of file to open.
*/
        public  void openCabinetFile(String filename)
        {
            frame.jTextStatus.setText
            ("Reading cabinet file "+filename);
            ProgressDialog dialog
            = new ProgressDialog(frame,true);
            CabinetMaker maker
            = new CabinetMaker(filename);
            maker.setProgressBar(dialog.getProgressBar());
            maker.setProgressDialog(dialog);
            Thread thread = new Thread(maker);
            // The loader thread is started before the progress dialog is shown. If the dialog is
            // modal, setVisible blocks this thread until the dialog closes, and the loading has to
            // run alongside it.
            thread.start();
            dialog.setLocationRelativeTo(frame);
            // Once this call returns, the dialog has closed, either because loading finished or
            // because the user stopped it.
            dialog.setVisible(true);
            // If the dialog closed while the loader was still running, the loader is interrupted.
            // The results read below may then describe a partial load.
            if (thread.isAlive())
                thread.interrupt();
            Exception exception = maker.getException();
            int percent = maker.getProgressPct();
            // A load is accepted only if there is no exception and the progress reached 100. A
            // load that was stopped without an error has a null exception but a lower percent, so
            // it falls to the "Stopped at" branch.
            if (exception == null && percent == 100)
            {
                // The frame's cabinet, tree, table and menu state are replaced together, so every
                // view shows the same cabinet.
                frame.cabinet = maker.getCabinet();
                frame.jTreeFolders.setModel
                (new CabinetTreeModel(frame.cabinet));
                frame.tableModel.setCabinet(frame.cabinet);
                frame.enableMenuItems();
                frame.jTextStatus.setText("Ready.");
            } else
            {
                if (exception != null)
                {
                    frame.jOptionPane1
                    .showMessageDialog
                     (frame,exception.toString(),
                      "Open Cabinet",
                      JOptionPane.ERROR_MESSAGE);
                }
                // This is reached both on an error and on a stop. For example, if the load stops
                // at 40, the status line reads "Stopped at 40%".
                frame.jTextStatus
                .setText("Stopped at "+percent+"%");
            }
        }
    }

//    </BLOCK>
//</editor-fold>

//<editor-fold defaultstate="collapsed"
//    <BLOCK DESCRIPTION="FileCloseAction class">
/** Close the current cabinet and clear the display.
*/
    public static class FileCloseAction
      extends AbstractAction
    {

        private final PfcViewFrame frame;

/**
@param  frame   Application's main frame.
*/
        public FileCloseAction(PfcViewFrame frame)
        {
            super("Close");
            this.frame = frame;

// Set the mnemonic key here
//
            putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_C));

// Set the small icon here
//
            putValue(SMALL_ICON,ImageConstants
                     .createImageIcon("Blank16.gif"));

        }

        public  void actionPerformed(ActionEvent evt)
        {
            frame.cabinet = null;
            // Replacing the tree model clears any tree selection, and that runs
            // jTreeFoldersValueChanged. The message panes are then emptied through that listener.
            frame.jTreeFolders.setModel(null);
            frame.tableModel.setCabinet(null);
            frame.enableMenuItems();
        }
    }

//    </BLOCK>
//</editor-fold>

//<editor-fold defaultstate="collapsed"
//    <BLOCK DESCRIPTION="FileExitAction class">
/** Terminate the execution (VM) for the application immediately.
*/
    public static class FileExitAction
      extends AbstractAction
    {

        private final PfcViewFrame frame;

/**
@param  frame   Application's main frame.
*/
        public FileExitAction(PfcViewFrame frame)
        {
            super("Exit");
            this.frame = frame;

// Set the mnemonic key here
//
            putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_X));

// Set the small icon here
//
            putValue(SMALL_ICON,ImageConstants
                     .createImageIcon("Blank16.gif"));

        }

        public  void actionPerformed(ActionEvent evt)
        {
            System.exit(0);
        }
    }

//    </BLOCK>
//</editor-fold>

//<editor-fold defaultstate="collapsed"
//    <BLOCK DESCRIPTION="EditCopyAction class">
/** Copy the selected portion of text or value.
This action uses the default "copy-to-clipboard"
action of the message body editor pane.
*/
    public static class EditCopyAction
      extends AbstractAction
    {

        private final PfcViewFrame frame;

/**
@param  frame   Application's main frame.
*/
        public EditCopyAction(PfcViewFrame frame)
        {
            super("Copy");
            this.frame = frame;

// Set the short description here
//
            putValue(SHORT_DESCRIPTION,getValue(NAME));

// Set the mnemonic key here
//
            putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_C));

// Set the accelerator key here
//
            putValue(ACCELERATOR_KEY,KeyStroke.getKeyStroke
                     (KeyEvent.VK_C,InputEvent.CTRL_MASK));

// Set the small icon here
//
            putValue(SMALL_ICON,
                     ImageConstants.createImageIcon("Copy16.gif"));

        }

        public  void actionPerformed(ActionEvent evt)
        {
            // getTextAction returns null when no action has the given name.
            frame.getTextAction("copy-to-clipboard").actionPerformed(evt);
        }
    }

//    </BLOCK>
//</editor-fold>

//<editor-fold defaultstate="collapsed"
//    <BLOCK DESCRIPTION="ToolsExportAction class">
/** Export the item hierarchy.
Export types: 1 = mbox, 2 = mbox with table of contents,
3 = html, any other = text.
*/
    public static class ToolsExportAction
      extends AbstractAction
    {

        private int exportType;

        private final PfcViewFrame frame;

/**
@param  exportType Export file type.
@param  frame     Application's main frame.
*/
        public ToolsExportAction(PfcViewFrame frame,int exportType)
        {
            // The NAME value is not passed to super. It is set in the switch below according to
            // the export type.
            this.frame = frame;

// Set the export index
//
            this.exportType = exportType;

// Set the name and other values here
//
            switch (exportType)
            {
                case 2 :

// Set the name and mnemonic key here
//
                    putValue(NAME, "To Mbox+Toc...");
                    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_C));

// Set the small icon here
//
                    putValue(SMALL_ICON,
                             ImageConstants.createImageIcon("Blank16.gif"));
                    break;
                case 3 :

// Set the name and mnemonic key here
//
                    putValue(NAME, "To Html...");
                    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_H));

// Set the small icon here
//
                    putValue(SMALL_ICON,
                             ImageConstants.createImageIcon("Blank16.gif"));
                    break;
                case 1 :

// Set the name and mnemonic key here
//
                    putValue(NAME, "To Mbox...");
                    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_B));

// Set the small icon here
//
                    putValue(SMALL_ICON,
                             ImageConstants.createImageIcon("Blank16.gif"));
                    break;
                default :

// Set the name and mnemonic key here
//
                    putValue(NAME, "To Text...");
                    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_T));

// Set the small icon here
//
                    putValue(SMALL_ICON,
                             ImageConstants.createImageIcon("Blank16.gif"));
                    break;
            }
        }

        public  void actionPerformed(ActionEvent evt)
        {
            CabinetItem folder = (CabinetItem) frame.jTreeFolders
                                  .getLastSelectedPathComponent();
            // With no folder selected, the user is told to choose one and nothing is exported.
            if (folder == null)
            {
                frame.jOptionPane1.showMessageDialog
                (frame,"Please select a folder to export.","Export",
                JOptionPane.PLAIN_MESSAGE);
                return;
            }
            frame.jTextStatus.setText("Exporting items in "
                                      +folder.toString());

// Ask the user for the export file
//
            JFileChooser jFileChooser2 = new JFileChooser();
            // A new chooser is built for each export. lastExportDir is what carries the directory
            // over from one export to the next.
            jFileChooser2.setDialogType(JFileChooser.SAVE_DIALOG);
            jFileChooser2.setCurrentDirectory(frame.lastExportDir);
            File defaultFile = null;
            FileFilter defaultFilter = null;
            switch (exportType)
            {
                case 1 :
                case 2 :
                    defaultFile
                    = new File(folder.toString() + ".mbx");
                    defaultFilter
                    = new ExportFileFilter(frame,".mbx","mbox mail file");
                    break;
                case 3 :
                    // Unlike the other types, the HTML export proposes a fixed file name rather
                    // than one based on the folder name.
                    defaultFile
                    = new File("bookmarks.html");
                    defaultFilter
                    = new ExportFileFilter(frame,".html","Hypertext file");
                    break;
                default :
                    defaultFile
                    = new File(folder.toString() + ".txt");
                    defaultFilter
                    = new ExportFileFilter(frame,".txt","Text file");
                    break;
            }
            jFileChooser2.setSelectedFile(defaultFile);
            jFileChooser2.setFileFilter(defaultFilter);
            int result;
            File selectedFile = null;
            // The save dialog repeats until the user cancels, picks a file that does not exist, or
            // agrees to overwrite. Declining the overwrite shows the dialog again.
            while (true)
            {
                result = jFileChooser2.showSaveDialog(frame);
                if (result != JFileChooser.APPROVE_OPTION)
                    break;
                selectedFile = jFileChooser2.getSelectedFile();
                // The directory is remembered as soon as a file is chosen, even if the user then
                // declines to overwrite it. The next export starts there.
                frame.lastExportDir = selectedFile.getParentFile();
                if (!selectedFile.exists())
                    break;
                if (frame.jOptionPane1.showConfirmDialog(frame,
                        "Overwrite existing file " +
                        selectedFile.getName() + "?",
                        "Export",
                        JOptionPane.YES_NO_OPTION) ==
                        JOptionPane.YES_OPTION)
                    break;
            }
            // This loop body runs at most once because of the break at its end. It runs only when
            // a file was approved.
            while (result == JFileChooser.APPROVE_OPTION)
            {
                    // The factory picks the exporter from the same exportType that chose the file
                    // extension above.
                    ExporterFactory factory = new ExporterFactory(exportType);
                    Exporter exporter = factory.getExporter(selectedFile);
                    int exportCount = 0;
                    try
                    {
                        // The cabinet is not null here, since a folder can only be selected while
                        // a cabinet's tree model is installed.
                        exportCount
                        = frame.cabinet.export(folder,exporter);

                    } catch (ExportException ex)
                    {
                        frame.jOptionPane1
                        .showMessageDialog
                         (frame,ex.toString(),
                          "Export",
                          JOptionPane.ERROR_MESSAGE);
                    } finally
                    {
                        // This block runs after success and after an ExportException. The exporter
                        // is always closed, and the count is always reported. After a failure,
                        // exportCount is still 0, because the assignment never completed.
                        exporter.close();
                        frame.jOptionPane1
                        .showMessageDialog
                         (frame,String.valueOf(exportCount)+
                          " items exported to "+
                          selectedFile.getAbsolutePath(),
                          "Export",
                          JOptionPane.PLAIN_MESSAGE);
                    }
                break;
            }
            frame.jTextStatus.setText("Ready.");
        }
    }

//    </BLOCK>
//</editor-fold>

//<editor-fold defaultstate="collapsed"
//    <BLOCK DESCRIPTION="ToolsOptionsAction class">
/** Set the program's options.
*/
    public static class ToolsOptionsAction
      extends AbstractAction
    {

        private final PfcViewFrame frame;

/**
@param  frame   Application's main frame.
*/
        public ToolsOptionsAction(PfcViewFrame frame)
        {
            super("Options...");
            this.frame = frame;

// Set the short description here
//
            putValue(SHORT_DESCRIPTION,getValue(NAME));

// Set the mnemonic key here
//
            putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_O));

// Set the small icon here
//
            putValue(SMALL_ICON,ImageConstants
                    .createImageIcon("Preferences16.gif"));

        }

        public  void actionPerformed(ActionEvent evt)
        {
            OptionsDialog options = new OptionsDialog(frame,true);
            options.setAppendHeaders(frame.appendHeaders);
            options.setBrowserView(frame.browserForHtml);
            options.setLocationRelativeTo(frame);
            // The new option values are copied into the frame only when display() returns true.
            if (options.display())
            {
                frame.appendHeaders = options.isAppendHeaders();
                frame.browserForHtml = options.isBrowserView();
                // The listener runs again with a settled event (isAdjusting false), so the
                // selected row is redrawn at once under the new options. A new listener instance
                // works here because the listener keeps no state.
                frame.new MailSelectionListener()
                .valueChanged
                (new javax.swing.event.ListSelectionEvent(frame.jTableList,0,0,false));
            }
        }
    }

//    </BLOCK>
//</editor-fold>

//<editor-fold defaultstate="collapsed"
//    <BLOCK DESCRIPTION="ToolsAboutAction class">
/** Display information about the application.
*/
    public static class ToolsAboutAction
      extends AbstractAction
    {

        private final PfcViewFrame frame;

/**
@param  frame   Application's main frame.
*/
        public ToolsAboutAction(PfcViewFrame frame)
        {
            super("About...");
            this.frame = frame;

// Set the mnemonic key here
//
            putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_A));

// Set the small icon here
//
            putValue(SMALL_ICON,ImageConstants
                    .createImageIcon("Blank16.gif"));

        }

        public  void actionPerformed(ActionEvent evt)
        {
            AboutDialog about = new AboutDialog(frame,true);
            about.setVersion(frame.VERSION);
            about.setDate(frame.VERSION_DATE);
            about.setLocationRelativeTo(frame);
            about.setVisible(true);
        }
    }

//    </BLOCK>
//</editor-fold>

//    </BLOCK>
//</editor-fold>

//<editor-fold defaultstate="collapsed"
//    <BLOCK DESCRIPTION="Menu item actions">
    private Action fileOpenAction  = new FileOpenAction(this);

    private Action fileCloseAction = new FileCloseAction(this);

    private Action fileExitAction  = new FileExitAction(this);

    private Action editCopyAction  = new EditCopyAction(this);

    /**
     * The numbers are export types: 3 = html, 1 = mbox, 2 = mbox with a table of contents. Any
     * other value exports text.
     */
    private Action toolsExportFaveAction
                                   = new ToolsExportAction(this,
                                         3);

    private Action toolsExportMboxAction
                                   = new ToolsExportAction(this,
                                         1);

    private Action toolsExportMboxTocAction
                                   = new ToolsExportAction(this,
                                         2);
    private Action toolsOptionsAction
                                    = new ToolsOptionsAction(this);

    private Action toolsAboutAction = new ToolsAboutAction(this);

//    </BLOCK>
//</editor-fold>

/**
Enable the open action when no cabinet is open, and the close
action when one is.
*/
    private void enableMenuItems()
    {
        if (cabinet == null)
        {
            // Open is allowed only while no cabinet is loaded, and Close only while one is. So a
            // cabinet must be closed before another is opened.
            fileOpenAction.setEnabled(true);
            fileCloseAction.setEnabled(false);
        } else
        {
            fileOpenAction.setEnabled(false);
            fileCloseAction.setEnabled(true);
        }

    }

/** Initialize the table of actions enumerated
by this text component, keyed by action name.

@param  comp    The text component identifying the set of actions
that this collection exposes.
*/
    private void initTextActions(JTextComponent comp)
    {
        textActions = new Hashtable();
        Action[] actions = comp.getActions();
        for (int i = 0; i < actions.length; i++)
        {
            Action action = actions[i];
            // Hashtable rejects null keys, so an action without a NAME value would throw here.
            // When two actions share a name, the later one replaces the earlier.
            textActions.put(action.getValue(Action.NAME), action);
        }
    }

/** Retrieve the action with the given name.

@param  name    The name of the action, where the name is
        defined by javax.swing.text.DefaultEditorKit or by a public
        field defined in the individual text component classes.

@return The requested Action. Return <b>null</b> if no action has that name.
*/
    private Action getTextAction(String name)
    {
        // The table is built on first use from the body editor pane. Copy therefore works on that
        // pane's selection only, not on the header area.
        if (textActions == null)
        {
            initTextActions(jEditorPaneBody);
        }
        return (Action) textActions.get(name);
    }

    /**
    * Main entry point for the application.
    *
    * @param args    Command line arguments
    */
    public  static void main(String args[])
    {
        // main shows the frame without opening a cabinet. display() is the entry point that also
        // accepts a starting file.
        new PfcViewFrame().setVisible(true);
    }

/** Show the frame and open the given cabinet file, if any.
*/
    public  void display(String filename)
    {
        // The actions are enabled to match the current cabinet before the frame appears. A cabinet
        // file given at startup is then opened with the frame already visible as its parent.
        enableMenuItems();
        setVisible(true);

        if (filename != null)
        {
            ((FileOpenAction) fileOpenAction)
            .openCabinetFile(filename);
        }
    }

/** File chooser filter for the exported file type.
*/
    public static class ExportFileFilter
      extends FileFilter
    {

        private String extension;

        private String description;

        private final PfcViewFrame frame;

/**
@param  frame       Application's main frame.
@param  extension   File extension to use for the filter.
@param  description Description of the selected file type to display to
                    the user.
*/
        public ExportFileFilter(PfcViewFrame frame,String extension,String description)
        {
            this.frame = frame;
            this.extension = extension;
            this.description = description;
        }

/**
@param  f       Current file object.

@return         Return <b>true</b> if the current file matches
                the filter.
*/
        public  boolean accept(File f)
        {
            // The extension is compared against the lowercased file name, so it must be given in
            // lowercase. Directories always pass, so the user can still move between folders in
            // the chooser.
            return (f.getName().toLowerCase().endsWith(extension) ||
                    f.isDirectory());
        }

/**
@return         Return a Description string for the current file filter.
*/
        public  String getDescription()
        {
            return (description);
        }
    }

}
