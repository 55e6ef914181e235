/*
 * Builds the application's main window: a fixed-size frame whose toggle buttons switch a
 * CardLayout between five panels for input files, generated protocols, settings, protocol header
 * fields and program information. Form values flow into the shared AppConfig singleton and from
 * there to disk. SelectionState holds the chosen input files, one protocol file and a status
 * string, which refreshFileInfo turns into labels and enabled buttons. A check shows a modal
 * progress dialog from its own thread, then runs SingleCheckThread or BatchCheckThread. These call
 * Zpracovani, record the result in SelectionState, hide the dialog and open the protocol through
 * the shell.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.gui;

import com.brivaria.util.RuzneMetody;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.zpracovani.SkupinaParametruZpracovaniHromadnaKontrola;
import com.brivaria.vzp.cvc.online.sgkontrol.zpracovani.SkupinaParametruZpracovaniKontrola;
import com.brivaria.vzp.cvc.online.sgkontrol.zpracovani.Zpracovani;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Hlavní okno aplikace
 *
 */
class MainWindow extends JFrame {

    /**
     * Relative name, so openHelp resolves it against the process working directory rather than
     * against the application directory held in AppConfig.
     */
    private static final String HELP_PDF_NAME = "sgkontrol.pdf";
    /**
     * Card keys: initComponents registers each tab panel in cardPanel under one of these names,
     * and showCard passes the same name to CardLayout.show. A key changed in only one of those
     * places leaves its toggle button unable to switch the card, because CardLayout.show ignores
     * an unknown name.
     */
    private static final String TAB_FILES_KEY = "soubory";
    private static final String TAB_PROTOCOLS_KEY = "protokoly";
    private static final String TAB_SETTINGS_KEY = "nastaveni";
    private static final String TAB_HEADER_KEY = "hlavickaprotokolu";
    private static final String TAB_ABOUT_KEY = "oprogramu";
    /**
     * Character limits for the five header fields. validateLength compares each field's text
     * length with its limit, lengthHint prints the same number in the field's tooltip, and
     * validateHeaderLengths blocks saving or exporting while any field is over.
     */
    private static final int MAX_NAZEV_KP_LENGTH = 40;
    private static final int MAX_PRACOVISTE_LENGTH = 25;
    private static final int MAX_VYRIZUJE_LENGTH = 30;
    private static final int MAX_TELEFON_LENGTH = 20;
    private static final int MAX_EMAIL_LENGTH = 35;
    /**
     * Preview thresholds in bytes for openSelectedFile: 5 * 1024 * 1024 = 5,242,880 is the size
     * above which the user must confirm. A 7 MB file therefore gets the confirmation question,
     * while a 4 MB file opens directly.
     */
    private static final long MAX_PREVIEW_WARN_SIZE = 5 * 1024 * 1024;
    /**
     * 11 * 1024 * 1024 = 11,534,336 bytes; larger files are refused outright. formatSize shows
     * this limit as 11 MB in the refusal message, because 11,534,336 / 1,048,576 is exactly 11.
     */
    private static final long MAX_PREVIEW_SIZE = 11 * 1024 * 1024;
    /**
     * Pattern of day, month and four-digit year separated by dots, then two spaces and 24-hour
     * time with seconds; refreshFileInfo uses it for the protocol's last-modified label.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy  HH:mm:ss");
    /**
     * Named java.util.logging logger shared by the handlers' warnings and the check threads'
     * severe entries; where the records end up depends on the logging configuration of the running
     * process.
     */
    private static final Logger LOGGER = Logger.getLogger("sgkontrol");
    /**
     * Process-wide configuration singleton. The form methods copy values into and out of it, and
     * the save, import, export and restore handlers persist or reload it. This class caches none
     * of its values, so each read sees the latest change, including ones made by an import.
     */
    private AppConfig settings = AppConfig.getInstance();
    /**
     * Selection singleton shared by the event handlers and both check threads. It holds the
     * selected input files, a single selected protocol file and the status string; refreshFileInfo
     * renders all three.
     */
    private SelectionState state = SelectionState.getInstance();
    /**
     * Set on the first visit to the protocols tab so that the protocol chooser is pointed at the
     * protocol directory only once. Later visits keep whatever directory the user browsed to in
     * between.
     */
    private boolean protocolDirSet = false;

    /**
     * Vytvoří okno
     */
    public MainWindow() {
        // Must run first: every later call in the constructor works on the components this method
        // creates.
        initComponents();
        // Runs after initComponents so each chooser's internal buttons already exist. It hides
        // their open, save, cancel and new-folder buttons, leaving the panels' own buttons as the
        // only actions for the embedded choosers.
        hideUnavailableButtons(fileChooser);
        hideUnavailableButtons(protocolChooser);
        // Renders what SelectionState already holds, overwriting the label texts set in
        // initComponents and disabling both property panels when nothing is selected.
        refreshFileInfo();
        // initComponents ended with pack(), so getSize now returns the real frame size.
        // centerWindow subtracts that size from the screen size, so calling it before pack would
        // centre a zero-sized window.
        centerWindow();
        // Sizes the progress dialog now, so centerOnParent can read real dimensions when a check
        // later shows it.
        progressDialog.pack();
        /* nastaví kořenový adresář vstupních souborů */
        fileChooser.setCurrentDirectory(new File(settings.getFileDir()));
        // Replaces the empty filter tables built in initComponents and installs the configured
        // file filters on both choosers.
        reloadFileFilters();
        // Overwrites the status bar text set in initComponents.
        setStatusText("VZP kontrol spuštěn");
    }

    /**
     * Sestaví komponenty okna
     */
    private void initComponents() {

        // Every component is constructed before any of them is configured. The later setup code,
        // and lengthHint in particular, compares and uses these fields, so none of them may still
        // be null when that code runs.
        selectionGroup = new ButtonGroup();
        programGroup = new ButtonGroup();
        progressDialog = new JDialog();
        progressBar = new JProgressBar();
        pnlStatusBar = new JPanel();
        lblStatusBar = new JLabel();
        cardPanel = new JPanel();
        pnlFilesTab = new JPanel();
        pnlFileChooser = new JPanel();
        fileChooser = new JFileChooser();
        pnlFileProps = new JPanel();
        btnCheck = new JButton();
        btnClearSelection = new JButton();
        btnProtocol = new JButton();
        btnView = new JButton();
        lblFileNameCaptionFiles = new JLabel();
        lblStatusCaption = new JLabel();
        lblFileName = new JLabel();
        lblStatusValue = new JLabel();
        pnlProtocolTab = new JPanel();
        pnlProtocolChooser = new JPanel();
        protocolChooser = new JFileChooser();
        pnlProtocolProps = new JPanel();
        btnOpenFile = new JButton();
        btnDelete = new JButton();
        lblFileNameCaption = new JLabel();
        lblModifiedCaption = new JLabel();
        lblProtocolName = new JLabel();
        lblModifiedValue = new JLabel();
        pnlSettingsTab = new JPanel();
        pnlPaths = new JPanel();
        lblProgramCaption = new JLabel();
        lblDirectory = new JLabel();
        txtDirectory = new JTextField();
        txtProgramPath = new JTextField();
        rbSystemProgram = new JRadioButton();
        rbCustomProgram = new JRadioButton();
        btnChooseProgram = new JButton();
        btnChooseDirectory = new JButton();
        pnlFileFilter = new JPanel();
        scrFileFilter = new JScrollPane();
        tblFileFilter = new JTable();
        pnlProtocolFilter = new JPanel();
        scrProtocolFilter = new JScrollPane();
        tblProtocolFilter = new JTable();
        pnlImportExportSettings = new JPanel();
        btnLoadSettingsFile = new JButton();
        btnSaveSettingsFile = new JButton();
        pnlErrorLog = new JPanel();
        lblErrorFile = new JLabel();
        txtErrorFile = new JTextField();
        btnOpenDirectory = new JButton();
        btnOpenLog = new JButton();
        pnlSaveLoadButtons = new JPanel();
        btnSaveSettings = new JButton();
        btnLoadDefaults = new JButton();
        pnlHeaderTab = new JPanel();
        pnlHeaderFields = new JPanel();
        lblNazevKP = new JLabel();
        lblWorkplace = new JLabel();
        lblAdvisor = new JLabel();
        lblPhone = new JLabel();
        lblEmail = new JLabel();
        txtNazevKP = new JTextField();
        txtPracoviste = new JTextField();
        txtVyrizuje = new JTextField();
        txtTelefon = new JTextField();
        txtEmail = new JTextField();
        pnlHeaderButtons = new JPanel();
        btnSaveHeader = new JButton();
        btnClearHeader = new JButton();
        pnlImportExportHeader = new JPanel();
        btnLoadHeaderFile = new JButton();
        btnSaveHeaderFile = new JButton();
        pnlAboutTab = new JPanel();
        lblAppTitle = new JLabel();
        lblCopyright = new JLabel();
        lblDescription = new JLabel();
        lblVersionCaption = new JLabel();
        lblVersionValue = new JLabel();
        btnHelp = new JButton();
        pnlModuleVersions = new JPanel();
        scrModuleVersions = new JScrollPane();
        tblModuleVersions = new JTable();
        pnlEnvironment = new JPanel();
        scrEnvironment = new JScrollPane();
        tblEnvironment = new JTable();
        lblCopyrightBrno = new JLabel();
        pnlTabs = new JPanel();
        tabFilesToggle = new JToggleButton();
        tabProtocolsToggle = new JToggleButton();
        tabSettingsToggle = new JToggleButton();
        tabHeaderToggle = new JToggleButton();
        tabAboutToggle = new JToggleButton();
        btnClose = new JButton();

        // The user cannot close the progress dialog; only the check threads hide it, in their
        // finally blocks.
        progressDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        progressDialog.setTitle("Probíhá zpracování");
        // Modal, so setVisible(true) blocks its caller until the dialog is hidden. This is why
        // ProgressThread shows it on a separate thread instead of the click handler doing it
        // directly.
        progressDialog.setModal(true);
        // Undecorated: the dialog has no title bar or close button, only the bar itself.
        progressDialog.setUndecorated(true);

        progressBar.setToolTipText("Probíhá zpracování");
        // Indeterminate, with a fixed text: nothing in this class feeds the bar a value, so it
        // only signals that a check is running.
        progressBar.setIndeterminate(true);
        progressBar.setString("Probíhá zpracování");
        progressBar.setStringPainted(true);

        GroupLayout progressDialogLayout = new GroupLayout(progressDialog.getContentPane());
        progressDialog.getContentPane().setLayout(progressDialogLayout);
        // The bar starts at a preferred width of 380 pixels and may stretch horizontally.
        progressDialogLayout.setHorizontalGroup(
            progressDialogLayout.createParallelGroup(GroupLayout.LEADING)
            .add(progressDialogLayout.createSequentialGroup()
                .addContainerGap()
                .add(progressBar, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The bar keeps a fixed height of 36 pixels, with the standard container gaps above and
        // below it.
        progressDialogLayout.setVerticalGroup(
            progressDialogLayout.createParallelGroup(GroupLayout.LEADING)
            .add(progressDialogLayout.createSequentialGroup()
                .addContainerGap()
                .add(progressBar, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Closing the frame ends the whole process, the same as the Close button's System.exit(0).
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setName("hlavniOkno");
        // Not resizable, so the fixed heights given to the tab strip, card panel and status bar in
        // the main layout at the end of this method stay as packed.
        setResizable(false);

        pnlStatusBar.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        // The status bar is a lowered bevel strip, 814 by 20 pixels preferred.
        pnlStatusBar.setPreferredSize(new Dimension(814, 20));

        // Replaced by setStatusText at the end of the constructor, before the window is shown.
        lblStatusBar.setText("txtStavovyRadek");

        GroupLayout pnlStatusBarLayout = new GroupLayout(pnlStatusBar);
        pnlStatusBar.setLayout(pnlStatusBarLayout);
        pnlStatusBarLayout.setHorizontalGroup(
            pnlStatusBarLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlStatusBarLayout.createSequentialGroup()
                .add(lblStatusBar, GroupLayout.PREFERRED_SIZE, 412, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlStatusBarLayout.setVerticalGroup(
            pnlStatusBarLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlStatusBarLayout.createSequentialGroup()
                .add(lblStatusBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Each tab panel is added below under its key. CardLayout shows the first one added, the
        // files tab, until a toggle switches it, which matches tabFilesToggle being preselected.
        cardPanel.setLayout(new CardLayout());

        pnlFileChooser.setBorder(BorderFactory.createTitledBorder("Výběr souboru"));

        // Multi-selection decides which check path runs: one selected file goes through
        // SingleCheckThread, two or more through BatchCheckThread with a combined report.
        fileChooser.setMultiSelectionEnabled(true);
        // The listener receives every property change of the chooser, not only selection changes.
        // Browsing to another directory or switching the filter therefore also passes through
        // onFileSelectionChanged.
        fileChooser.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                onFileSelectionChanged(evt);
            }
        });

        GroupLayout pnlFileChooserLayout = new GroupLayout(pnlFileChooser);
        pnlFileChooser.setLayout(pnlFileChooserLayout);
        pnlFileChooserLayout.setHorizontalGroup(
            pnlFileChooserLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 761, Short.MAX_VALUE)
            .add(pnlFileChooserLayout.createParallelGroup(GroupLayout.LEADING)
                .add(fileChooser, GroupLayout.DEFAULT_SIZE, 761, Short.MAX_VALUE))
        );
        pnlFileChooserLayout.setVerticalGroup(
            pnlFileChooserLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 429, Short.MAX_VALUE)
            .add(pnlFileChooserLayout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, fileChooser, GroupLayout.DEFAULT_SIZE, 429, Short.MAX_VALUE))
        );

        pnlFileProps.setBorder(BorderFactory.createTitledBorder("Vlastnosti"));
        pnlFileProps.setPreferredSize(new Dimension(769, 125));

        btnCheck.setText("Zkontrolovat");
        // Starts a check of the chooser's current selection; refreshFileInfo disables it while a
        // check is in progress.
        btnCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkFiles(evt);
            }
        });

        btnClearSelection.setText("Zrušit výběr");
        // Clears both the chooser's selection and the input files recorded in SelectionState.
        btnClearSelection.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                clearSelection(evt);
            }
        });

        btnProtocol.setText("Protokol");
        // Opens the protocol recorded in SelectionState after a check. openProtocolIfExists does
        // nothing when no protocol is recorded.
        btnProtocol.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                openProtocolIfExists(evt);
            }
        });

        btnView.setText("Prohlížet");
        // Previews the single selected input file; refreshFileInfo disables it when more than one
        // file is selected.
        btnView.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                openSelectedFile(evt);
            }
        });

        lblFileNameCaptionFiles.setText("Jméno souboru:");

        lblStatusCaption.setText("Stav:");

        lblFileName.setText("txtJmenoSouboru");

        // Bold 11-point Tahoma. setStatusLabel also upper-cases the text and colours it by status.
        lblStatusValue.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        lblStatusValue.setText("txtStav");

        GroupLayout pnlFilePropsLayout = new GroupLayout(pnlFileProps);
        pnlFileProps.setLayout(pnlFilePropsLayout);
        pnlFilePropsLayout.setHorizontalGroup(
            pnlFilePropsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlFilePropsLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlFilePropsLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblStatusCaption)
                    .add(lblFileNameCaptionFiles))
                .add(27, 27, 27)
                .add(pnlFilePropsLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblFileName)
                    .add(lblStatusValue))
                .addPreferredGap(LayoutStyle.RELATED, 360, Short.MAX_VALUE)
                .add(pnlFilePropsLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(btnProtocol)
                    .add(btnView))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlFilePropsLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(btnCheck)
                    .add(btnClearSelection))
                .addContainerGap())
        );

        // Gives the four file-action buttons one common width. The vertical linkSize after the
        // vertical group gives them one common height as well.
        pnlFilePropsLayout.linkSize(new Component[] {btnCheck, btnClearSelection, btnProtocol, btnView}, GroupLayout.HORIZONTAL);

        pnlFilePropsLayout.setVerticalGroup(
            pnlFilePropsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlFilePropsLayout.createSequentialGroup()
                .add(pnlFilePropsLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblFileName)
                    .add(lblFileNameCaptionFiles)
                    .add(btnCheck)
                    .add(btnView))
                .add(pnlFilePropsLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlFilePropsLayout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(pnlFilePropsLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(lblStatusValue)
                            .add(lblStatusCaption)))
                    .add(pnlFilePropsLayout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlFilePropsLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, btnProtocol, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.TRAILING, btnClearSelection, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );

        pnlFilePropsLayout.linkSize(new Component[] {btnCheck, btnClearSelection, btnProtocol, btnView}, GroupLayout.VERTICAL);

        GroupLayout pnlFilesTabLayout = new GroupLayout(pnlFilesTab);
        pnlFilesTab.setLayout(pnlFilesTabLayout);
        pnlFilesTabLayout.setHorizontalGroup(
            pnlFilesTabLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlFilesTabLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlFilesTabLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, pnlFileChooser, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, pnlFileProps, GroupLayout.DEFAULT_SIZE, 773, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The properties box has a fixed height of 89 pixels, and the chooser takes the remaining
        // height of the tab.
        pnlFilesTabLayout.setVerticalGroup(
            pnlFilesTabLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlFilesTabLayout.createSequentialGroup()
                .add(pnlFileProps, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlFileChooser, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // First card added to cardPanel, so it is the one visible at start-up.
        cardPanel.add(pnlFilesTab, TAB_FILES_KEY);

        pnlProtocolChooser.setBorder(BorderFactory.createTitledBorder("Výběr souboru"));

        // Multiple protocols may be selected so that Delete can remove several at once; only a
        // single selection becomes the protocol in SelectionState.
        protocolChooser.setMultiSelectionEnabled(true);
        // Action events from the embedded chooser, such as approving a file by double-click, are
        // routed through saveHeader. That method opens the protocol held in SelectionState.
        protocolChooser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveHeader(evt);
            }
        });
        // Keeps SelectionState's single protocol file in step with the chooser's selection after
        // every property change.
        protocolChooser.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                onProtocolSelectionChanged(evt);
            }
        });

        GroupLayout pnlProtocolChooserLayout = new GroupLayout(pnlProtocolChooser);
        pnlProtocolChooser.setLayout(pnlProtocolChooserLayout);
        pnlProtocolChooserLayout.setHorizontalGroup(
            pnlProtocolChooserLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, protocolChooser, GroupLayout.DEFAULT_SIZE, 761, Short.MAX_VALUE)
        );
        pnlProtocolChooserLayout.setVerticalGroup(
            pnlProtocolChooserLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, protocolChooser, GroupLayout.DEFAULT_SIZE, 429, Short.MAX_VALUE)
        );

        pnlProtocolProps.setBorder(BorderFactory.createTitledBorder("Vlastnosti"));
        pnlProtocolProps.setPreferredSize(new Dimension(769, 125));

        btnOpenFile.setText("Otevřít");
        // Enabled only when refreshFileInfo finds a protocol file in SelectionState, which
        // openProtocol requires.
        btnOpenFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                openProtocol(evt);
            }
        });

        btnDelete.setText("Smazat");
        // Deletes whatever the protocol chooser has selected, one file or several, after a
        // confirmation dialog.
        btnDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteFiles(evt);
            }
        });

        lblFileNameCaption.setText("Jméno souboru:");

        lblModifiedCaption.setText("Modifikováno:");

        lblProtocolName.setText("txtJmenoSouboru");

        lblModifiedValue.setText("txtVlastnost");

        GroupLayout pnlProtocolPropsLayout = new GroupLayout(pnlProtocolProps);
        pnlProtocolProps.setLayout(pnlProtocolPropsLayout);
        pnlProtocolPropsLayout.setHorizontalGroup(
            pnlProtocolPropsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlProtocolPropsLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlProtocolPropsLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblFileNameCaption)
                    .add(lblModifiedCaption))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlProtocolPropsLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, pnlProtocolPropsLayout.createSequentialGroup()
                        .add(lblProtocolName)
                        .addPreferredGap(LayoutStyle.RELATED, 506, Short.MAX_VALUE)
                        .add(btnOpenFile))
                    .add(GroupLayout.TRAILING, pnlProtocolPropsLayout.createSequentialGroup()
                        .add(lblModifiedValue)
                        .addPreferredGap(LayoutStyle.RELATED, 533, Short.MAX_VALUE)
                        .add(btnDelete)))
                .addContainerGap())
        );

        // The Open and Delete buttons share one width; the vertical linkSize below also gives them
        // one height.
        pnlProtocolPropsLayout.linkSize(new Component[] {btnDelete, btnOpenFile}, GroupLayout.HORIZONTAL);

        pnlProtocolPropsLayout.setVerticalGroup(
            pnlProtocolPropsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlProtocolPropsLayout.createSequentialGroup()
                .add(pnlProtocolPropsLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnOpenFile)
                    .add(lblProtocolName)
                    .add(lblFileNameCaption))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlProtocolPropsLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnDelete)
                    .add(lblModifiedValue)
                    .add(lblModifiedCaption))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pnlProtocolPropsLayout.linkSize(new Component[] {btnDelete, btnOpenFile}, GroupLayout.VERTICAL);

        GroupLayout pnlProtocolTabLayout = new GroupLayout(pnlProtocolTab);
        pnlProtocolTab.setLayout(pnlProtocolTabLayout);
        pnlProtocolTabLayout.setHorizontalGroup(
            pnlProtocolTabLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlProtocolTabLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlProtocolTabLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, pnlProtocolChooser, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, pnlProtocolProps, GroupLayout.DEFAULT_SIZE, 773, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlProtocolTabLayout.setVerticalGroup(
            pnlProtocolTabLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlProtocolTabLayout.createSequentialGroup()
                .add(pnlProtocolProps, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlProtocolChooser, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        cardPanel.add(pnlProtocolTab, TAB_PROTOCOLS_KEY);

        pnlPaths.setBorder(BorderFactory.createTitledBorder("Nastavení cest"));

        lblProgramCaption.setText("Program k otevření PDF:");

        lblDirectory.setText("Adresář souborů:");

        // programGroup makes the two radio buttons mutually exclusive. Which one is selected
        // decides, in saveSettingsFromForm, whether a custom PDF program path is stored or the
        // path is cleared.
        programGroup.add(rbSystemProgram);
        rbSystemProgram.setText("použít systémový");
        // Choosing the system program disables the path field and its chooser button, but keeps
        // their text.
        rbSystemProgram.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                disableCustomProgram(evt);
            }
        });

        programGroup.add(rbCustomProgram);
        rbCustomProgram.setText("vlastní");
        rbCustomProgram.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                enableCustomProgram(evt);
            }
        });

        btnChooseProgram.setText("Vybrat");
        // Fills the path field only; nothing reaches settings until the settings are saved or
        // exported.
        btnChooseProgram.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chooseCustomProgram(evt);
            }
        });

        btnChooseDirectory.setText("Vybrat");
        // Fills the directory field only; settings receive it through saveSettingsFromForm.
        btnChooseDirectory.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chooseDirectory(evt);
            }
        });

        GroupLayout pnlPathsLayout = new GroupLayout(pnlPaths);
        pnlPaths.setLayout(pnlPathsLayout);
        pnlPathsLayout.setHorizontalGroup(
            pnlPathsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlPathsLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlPathsLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlPathsLayout.createSequentialGroup()
                        .add(lblDirectory)
                        .add(37, 37, 37)
                        .add(txtDirectory, GroupLayout.PREFERRED_SIZE, 547, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnChooseDirectory))
                    .add(GroupLayout.TRAILING, pnlPathsLayout.createSequentialGroup()
                        .add(lblProgramCaption)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlPathsLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(rbSystemProgram)
                            .add(pnlPathsLayout.createSequentialGroup()
                                .add(rbCustomProgram)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtProgramPath, GroupLayout.PREFERRED_SIZE, 492, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnChooseProgram))))
                )
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Both Choose buttons share one width so they line up at the right edge.
        pnlPathsLayout.linkSize(new Component[] {btnChooseDirectory, btnChooseProgram}, GroupLayout.HORIZONTAL);

        pnlPathsLayout.setVerticalGroup(
            pnlPathsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlPathsLayout.createSequentialGroup()
                .add(pnlPathsLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblDirectory)
                    .add(txtDirectory, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(btnChooseDirectory))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlPathsLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblProgramCaption)
                    .add(pnlPathsLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtProgramPath, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .add(btnChooseProgram))
                    .add(rbCustomProgram))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rbSystemProgram)
                .addContainerGap(10, Short.MAX_VALUE))
        );

        pnlFileFilter.setBorder(BorderFactory.createTitledBorder("Výběrový filtr pro soubory"));

        // Starts with an empty model without columns; reloadFileFilters replaces it from settings
        // during construction.
        tblFileFilter.setModel(new DefaultTableModel(
            new Object[][] {

            },
            new String [] {

            }
        ));
        scrFileFilter.setViewportView(tblFileFilter);

        GroupLayout pnlFileFilterLayout = new GroupLayout(pnlFileFilter);
        pnlFileFilter.setLayout(pnlFileFilterLayout);
        pnlFileFilterLayout.setHorizontalGroup(
            pnlFileFilterLayout.createParallelGroup(GroupLayout.LEADING)
            .add(scrFileFilter, GroupLayout.DEFAULT_SIZE, 761, Short.MAX_VALUE)
        );
        pnlFileFilterLayout.setVerticalGroup(
            pnlFileFilterLayout.createParallelGroup(GroupLayout.LEADING)
            .add(scrFileFilter, GroupLayout.DEFAULT_SIZE, 107, Short.MAX_VALUE)
        );

        pnlProtocolFilter.setBorder(BorderFactory.createTitledBorder("Výběrový filtr pro protokoly"));

        // Starts empty, like the file filter table, and is likewise replaced by reloadFileFilters.
        tblProtocolFilter.setModel(new DefaultTableModel(
            new Object[][] {

            },
            new String [] {

            }
        ));
        scrProtocolFilter.setViewportView(tblProtocolFilter);

        GroupLayout pnlProtocolFilterLayout = new GroupLayout(pnlProtocolFilter);
        pnlProtocolFilter.setLayout(pnlProtocolFilterLayout);
        pnlProtocolFilterLayout.setHorizontalGroup(
            pnlProtocolFilterLayout.createParallelGroup(GroupLayout.LEADING)
            .add(scrProtocolFilter, GroupLayout.DEFAULT_SIZE, 761, Short.MAX_VALUE)
        );
        pnlProtocolFilterLayout.setVerticalGroup(
            pnlProtocolFilterLayout.createParallelGroup(GroupLayout.LEADING)
            .add(scrProtocolFilter, GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE)
        );

        pnlImportExportSettings.setBorder(BorderFactory.createTitledBorder("Import a export nastavení"));

        btnLoadSettingsFile.setText("Načíst nastavení ze souboru");
        btnLoadSettingsFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                importSettings(evt);
            }
        });

        // Exporting first copies the form into settings, so the written file reflects what is on
        // screen.
        btnSaveSettingsFile.setText("Uložit nastavení do souboru");
        btnSaveSettingsFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exportSettings(evt);
            }
        });

        GroupLayout pnlImportExportSettingsLayout = new GroupLayout(pnlImportExportSettings);
        pnlImportExportSettings.setLayout(pnlImportExportSettingsLayout);
        pnlImportExportSettingsLayout.setHorizontalGroup(
            pnlImportExportSettingsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlImportExportSettingsLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnSaveSettingsFile)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnLoadSettingsFile)
                .addContainerGap(413, Short.MAX_VALUE))
        );
        pnlImportExportSettingsLayout.setVerticalGroup(
            pnlImportExportSettingsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlImportExportSettingsLayout.createSequentialGroup()
                .add(pnlImportExportSettingsLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSaveSettingsFile)
                    .add(btnLoadSettingsFile))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pnlErrorLog.setBorder(BorderFactory.createTitledBorder("Logování chyb"));

        lblErrorFile.setText("Soubor chyb:");

        // Read-only: the log file name comes from AppConfig and is only shown here, next to
        // buttons that open the file or its directory.
        txtErrorFile.setEditable(false);
        // Reads the same AppConfig singleton as the settings field, through getInstance.
        txtErrorFile.setText(AppConfig.getInstance().getLogFileName());

        btnOpenDirectory.setText("Otevřít adresář");
        btnOpenDirectory.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                openLogDirectory(evt);
            }
        });

        btnOpenLog.setText("Otevřít log");
        btnOpenLog.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                openLogFile(evt);
            }
        });

        GroupLayout pnlErrorLogLayout = new GroupLayout(pnlErrorLog);
        pnlErrorLog.setLayout(pnlErrorLogLayout);
        pnlErrorLogLayout.setHorizontalGroup(
            pnlErrorLogLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlErrorLogLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlErrorLogLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblErrorFile)
                    .add(txtErrorFile, GroupLayout.PREFERRED_SIZE, 622, GroupLayout.PREFERRED_SIZE))
                .add(10, 10, 10)
                .add(pnlErrorLogLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(btnOpenDirectory)
                    .add(btnOpenLog))
                .addContainerGap())
        );

        pnlErrorLogLayout.linkSize(new Component[] {btnOpenDirectory, btnOpenLog}, GroupLayout.HORIZONTAL);

        pnlErrorLogLayout.setVerticalGroup(
            pnlErrorLogLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlErrorLogLayout.createSequentialGroup()
                .add(pnlErrorLogLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblErrorFile)
                    .add(btnOpenDirectory))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlErrorLogLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnOpenLog)
                    .add(txtErrorFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        btnSaveSettings.setText("Uložit nastavení");
        // Copies the form into settings and persists them.
        btnSaveSettings.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveSettings(evt);
            }
        });

        btnLoadDefaults.setText("Načíst tovární nastavení");
        // Replaces the settings with the built-in configuration and reloads the form and filters.
        btnLoadDefaults.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                restoreDefaults(evt);
            }
        });

        GroupLayout pnlSaveLoadButtonsLayout = new GroupLayout(pnlSaveLoadButtons);
        pnlSaveLoadButtons.setLayout(pnlSaveLoadButtonsLayout);
        pnlSaveLoadButtonsLayout.setHorizontalGroup(
            pnlSaveLoadButtonsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlSaveLoadButtonsLayout.createSequentialGroup()
                .add(216, 216, 216)
                .add(btnSaveSettings)
                .add(35, 35, 35)
                .add(btnLoadDefaults)
                .addContainerGap(224, Short.MAX_VALUE))
        );

        // Save and restore-defaults buttons share one width.
        pnlSaveLoadButtonsLayout.linkSize(new Component[] {btnLoadDefaults, btnSaveSettings}, GroupLayout.HORIZONTAL);

        pnlSaveLoadButtonsLayout.setVerticalGroup(
            pnlSaveLoadButtonsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlSaveLoadButtonsLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(btnSaveSettings)
                .add(btnLoadDefaults))
        );

        GroupLayout pnlSettingsTabLayout = new GroupLayout(pnlSettingsTab);
        pnlSettingsTab.setLayout(pnlSettingsTabLayout);
        pnlSettingsTabLayout.setHorizontalGroup(
            pnlSettingsTabLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlSettingsTabLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlSettingsTabLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlErrorLog, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlPaths, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(GroupLayout.TRAILING, pnlFileFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlProtocolFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlImportExportSettings, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlSaveLoadButtons, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The settings tab stacks, from the top: paths, file filter, protocol filter, error log,
        // import/export (fixed at 59 pixels) and the save buttons.
        pnlSettingsTabLayout.setVerticalGroup(
            pnlSettingsTabLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlSettingsTabLayout.createSequentialGroup()
                .add(pnlPaths, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlFileFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlProtocolFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlErrorLog, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlImportExportSettings, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlSaveLoadButtons, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(29, Short.MAX_VALUE))
        );

        cardPanel.add(pnlSettingsTab, TAB_SETTINGS_KEY);

        pnlHeaderFields.setBorder(BorderFactory.createTitledBorder("Údaje v hlavičce protokolu"));

        lblNazevKP.setText("Název KP");

        lblWorkplace.setText("Pracoviště");

        lblAdvisor.setText("Vyřizuje");

        lblPhone.setText("Telefon");

        lblEmail.setText("E-mail");

        // lengthHint identifies the field by reference, so this call works only because the text
        // fields were all constructed at the top of this method.
        txtNazevKP.setToolTipText(lengthHint(txtNazevKP));
        // A caret listener fires on edits and on cursor moves, so the yellow highlight for an
        // over-long value updates while the user types.
        txtNazevKP.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                onNazevKPChanged(evt);
            }
        });

        txtPracoviste.setToolTipText(lengthHint(txtPracoviste));
        txtPracoviste.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                onPracovisteChanged(evt);
            }
        });

        txtVyrizuje.setToolTipText(lengthHint(txtVyrizuje));
        txtVyrizuje.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                onVyrizujeChanged(evt);
            }
        });

        txtTelefon.setToolTipText(lengthHint(txtTelefon));
        txtTelefon.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                onTelefonChanged(evt);
            }
        });

        txtEmail.setToolTipText(lengthHint(txtEmail));
        txtEmail.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                onEmailChanged(evt);
            }
        });

        GroupLayout pnlHeaderFieldsLayout = new GroupLayout(pnlHeaderFields);
        pnlHeaderFields.setLayout(pnlHeaderFieldsLayout);
        pnlHeaderFieldsLayout.setHorizontalGroup(
            pnlHeaderFieldsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlHeaderFieldsLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlHeaderFieldsLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblNazevKP)
                    .add(lblWorkplace)
                    .add(lblPhone)
                    .add(lblEmail)
                    .add(lblAdvisor))
                .add(50, 50, 50)
                .add(pnlHeaderFieldsLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtPracoviste, GroupLayout.DEFAULT_SIZE, 641, Short.MAX_VALUE)
                    .add(txtVyrizuje, GroupLayout.DEFAULT_SIZE, 641, Short.MAX_VALUE)
                    .add(txtTelefon, GroupLayout.DEFAULT_SIZE, 641, Short.MAX_VALUE)
                    .add(txtEmail, GroupLayout.DEFAULT_SIZE, 641, Short.MAX_VALUE)
                    .add(txtNazevKP, GroupLayout.DEFAULT_SIZE, 641, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlHeaderFieldsLayout.setVerticalGroup(
            pnlHeaderFieldsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlHeaderFieldsLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlHeaderFieldsLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblNazevKP)
                    .add(txtNazevKP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlHeaderFieldsLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblWorkplace)
                    .add(txtPracoviste, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlHeaderFieldsLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtVyrizuje, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblAdvisor))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlHeaderFieldsLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblPhone)
                    .add(txtTelefon, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlHeaderFieldsLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblEmail)
                    .add(txtEmail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        btnSaveHeader.setText("Uložit");
        // Saving validates all five lengths first and then persists the protocol header settings.
        btnSaveHeader.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveHeaderSettings(evt);
            }
        });

        btnClearHeader.setText("Vymazat");
        // Clears the header values in memory and in the form without writing anything.
        btnClearHeader.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                clearHeaderSettings(evt);
            }
        });

        GroupLayout pnlHeaderButtonsLayout = new GroupLayout(pnlHeaderButtons);
        pnlHeaderButtons.setLayout(pnlHeaderButtonsLayout);
        pnlHeaderButtonsLayout.setHorizontalGroup(
            pnlHeaderButtonsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlHeaderButtonsLayout.createSequentialGroup()
                .add(287, 287, 287)
                .add(btnSaveHeader)
                .add(42, 42, 42)
                .add(btnClearHeader)
                .addContainerGap(298, Short.MAX_VALUE))
        );

        // Save and clear buttons share one width.
        pnlHeaderButtonsLayout.linkSize(new Component[] {btnClearHeader, btnSaveHeader}, GroupLayout.HORIZONTAL);

        pnlHeaderButtonsLayout.setVerticalGroup(
            pnlHeaderButtonsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlHeaderButtonsLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(btnClearHeader)
                .add(btnSaveHeader))
        );

        pnlImportExportHeader.setBorder(BorderFactory.createTitledBorder("Import a export nastavení"));

        btnLoadHeaderFile.setText("Načíst nastavení ze souboru");
        // Loads header values from a chosen file, then revalidates the lengths.
        btnLoadHeaderFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                importHeaderSettings(evt);
            }
        });

        btnSaveHeaderFile.setText("Uložit nastavení do souboru");
        // Refuses to export while any header field is over its limit.
        btnSaveHeaderFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exportHeaderSettings(evt);
            }
        });

        GroupLayout pnlImportExportHeaderLayout = new GroupLayout(pnlImportExportHeader);
        pnlImportExportHeader.setLayout(pnlImportExportHeaderLayout);
        pnlImportExportHeaderLayout.setHorizontalGroup(
            pnlImportExportHeaderLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlImportExportHeaderLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnSaveHeaderFile)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnLoadHeaderFile)
                .addContainerGap(413, Short.MAX_VALUE))
        );
        pnlImportExportHeaderLayout.setVerticalGroup(
            pnlImportExportHeaderLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlImportExportHeaderLayout.createSequentialGroup()
                .add(pnlImportExportHeaderLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSaveHeaderFile)
                    .add(btnLoadHeaderFile))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout pnlHeaderTabLayout = new GroupLayout(pnlHeaderTab);
        pnlHeaderTab.setLayout(pnlHeaderTabLayout);
        pnlHeaderTabLayout.setHorizontalGroup(
            pnlHeaderTabLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlHeaderTabLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlHeaderTabLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlHeaderFields, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlImportExportHeader, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, pnlHeaderButtons, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlHeaderTabLayout.setVerticalGroup(
            pnlHeaderTabLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlHeaderTabLayout.createSequentialGroup()
                .add(pnlHeaderFields, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlImportExportHeader, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlHeaderButtons, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(262, Short.MAX_VALUE))
        );

        cardPanel.add(pnlHeaderTab, TAB_HEADER_KEY);

        // The title uses the label's default font enlarged by nine points.
        lblAppTitle.setFont(lblAppTitle.getFont().deriveFont(lblAppTitle.getFont().getSize()+9f));
        lblAppTitle.setHorizontalAlignment(SwingConstants.CENTER);
        lblAppTitle.setText("O programu VZP kontrol");

        lblCopyright.setFont(new Font("Tahoma", 0, 16)); // NOI18N
        lblCopyright.setHorizontalAlignment(SwingConstants.CENTER);
        lblCopyright.setText("© 2010 Vzorová firma");

        lblDescription.setFont(new Font("Tahoma", 0, 16)); // NOI18N
        lblDescription.setHorizontalAlignment(SwingConstants.CENTER);
        lblDescription.setText("Program pro syntaktickou kontrolu datových souborů");

        lblVersionCaption.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        lblVersionCaption.setHorizontalAlignment(SwingConstants.RIGHT);
        lblVersionCaption.setText("Verze programu:");

        lblVersionValue.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        lblVersionValue.setHorizontalAlignment(SwingConstants.LEFT);
        // The version text comes from AppUtils at construction time.
        lblVersionValue.setText(AppUtils.getVersionString());

        btnHelp.setText("Nápověda");
        // Opens the help PDF named by HELP_PDF_NAME through the shell.
        btnHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                openHelp(evt);
            }
        });

        pnlModuleVersions.setBorder(BorderFactory.createTitledBorder("Verze modulů"));

        // Both information tables get their models from AppUtils and are read-only for display:
        // row selection and column reordering are turned off.
        tblModuleVersions.setModel(AppUtils.createModuleTableModel());
        tblModuleVersions.setRowSelectionAllowed(false);
        tblModuleVersions.getTableHeader().setReorderingAllowed(false);
        scrModuleVersions.setViewportView(tblModuleVersions);

        GroupLayout pnlModuleVersionsLayout = new GroupLayout(pnlModuleVersions);
        pnlModuleVersions.setLayout(pnlModuleVersionsLayout);
        pnlModuleVersionsLayout.setHorizontalGroup(
            pnlModuleVersionsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(scrModuleVersions, GroupLayout.DEFAULT_SIZE, 761, Short.MAX_VALUE)
        );
        pnlModuleVersionsLayout.setVerticalGroup(
            pnlModuleVersionsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(scrModuleVersions, GroupLayout.DEFAULT_SIZE, 182, Short.MAX_VALUE)
        );

        pnlEnvironment.setBorder(BorderFactory.createTitledBorder("Prostředí"));

        // Same read-only setup as the module table.
        tblEnvironment.setModel(AppUtils.createEnvironmentTableModel());
        tblEnvironment.setRowSelectionAllowed(false);
        tblEnvironment.getTableHeader().setReorderingAllowed(false);
        scrEnvironment.setViewportView(tblEnvironment);

        GroupLayout pnlEnvironmentLayout = new GroupLayout(pnlEnvironment);
        pnlEnvironment.setLayout(pnlEnvironmentLayout);
        pnlEnvironmentLayout.setHorizontalGroup(
            pnlEnvironmentLayout.createParallelGroup(GroupLayout.LEADING)
            .add(scrEnvironment, GroupLayout.DEFAULT_SIZE, 761, Short.MAX_VALUE)
        );
        pnlEnvironmentLayout.setVerticalGroup(
            pnlEnvironmentLayout.createParallelGroup(GroupLayout.LEADING)
            .add(scrEnvironment, GroupLayout.DEFAULT_SIZE, 126, Short.MAX_VALUE)
        );

        lblCopyrightBrno.setFont(new Font("Tahoma", 0, 16)); // NOI18N
        lblCopyrightBrno.setHorizontalAlignment(SwingConstants.CENTER);
        lblCopyrightBrno.setText("© 2013 Jiná vzorová firma");

        GroupLayout pnlAboutTabLayout = new GroupLayout(pnlAboutTab);
        pnlAboutTab.setLayout(pnlAboutTabLayout);
        pnlAboutTabLayout.setHorizontalGroup(
            pnlAboutTabLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlAboutTabLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlAboutTabLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, pnlModuleVersions, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, lblDescription, GroupLayout.DEFAULT_SIZE, 773, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, pnlEnvironment, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(lblAppTitle, GroupLayout.DEFAULT_SIZE, 773, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, btnHelp, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE)
                    .add(lblCopyright, GroupLayout.DEFAULT_SIZE, 773, Short.MAX_VALUE)
                    .add(pnlAboutTabLayout.createSequentialGroup()
                        .add(lblVersionCaption, GroupLayout.PREFERRED_SIZE, 384, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblVersionValue, GroupLayout.DEFAULT_SIZE, 383, Short.MAX_VALUE))
                    .add(lblCopyrightBrno, GroupLayout.DEFAULT_SIZE, 773, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlAboutTabLayout.setVerticalGroup(
            pnlAboutTabLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlAboutTabLayout.createSequentialGroup()
                .add(btnHelp)
                .add(2, 2, 2)
                .add(lblAppTitle)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(lblDescription, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(lblCopyright, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .add(1, 1, 1)
                .add(lblCopyrightBrno, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlAboutTabLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblVersionCaption, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .add(lblVersionValue))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlModuleVersions, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlEnvironment, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        cardPanel.add(pnlAboutTab, TAB_ABOUT_KEY);

        // selectionGroup makes the five toggles behave as tabs, with only one pressed at a time.
        // The files toggle starts pressed, matching the first card.
        selectionGroup.add(tabFilesToggle);
        tabFilesToggle.setSelected(true);
        tabFilesToggle.setText("Soubory");
        tabFilesToggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onFilesTab(evt);
            }
        });

        selectionGroup.add(tabProtocolsToggle);
        tabProtocolsToggle.setText("Protokoly");
        tabProtocolsToggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onProtocolsTab(evt);
            }
        });

        selectionGroup.add(tabSettingsToggle);
        tabSettingsToggle.setText("Nastavení");
        tabSettingsToggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onSettingsTab(evt);
            }
        });

        selectionGroup.add(tabHeaderToggle);
        tabHeaderToggle.setText("Hlavička protokolu");
        tabHeaderToggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The header tab handler reloads the fields from settings after switching cards.
                showHeaderTab(evt);
            }
        });

        selectionGroup.add(tabAboutToggle);
        tabAboutToggle.setText("O programu");
        tabAboutToggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onAboutTab(evt);
            }
        });

        btnClose.setText("Zavřít");
        // Ends the process immediately with status 0; unsaved form values are not stored.
        btnClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exitApplication(evt);
            }
        });

        GroupLayout pnlTabsLayout = new GroupLayout(pnlTabs);
        pnlTabs.setLayout(pnlTabsLayout);
        pnlTabsLayout.setHorizontalGroup(
            pnlTabsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTabsLayout.createSequentialGroup()
                .addContainerGap()
                .add(tabFilesToggle, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(tabProtocolsToggle, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(tabSettingsToggle, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(tabHeaderToggle)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(tabAboutToggle, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                .add(34, 34, 34)
                .add(btnClose, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Gives the five tab toggles and the Close button one common width.
        pnlTabsLayout.linkSize(new Component[] {btnClose, tabAboutToggle, tabFilesToggle, tabHeaderToggle, tabProtocolsToggle, tabSettingsToggle}, GroupLayout.HORIZONTAL);

        pnlTabsLayout.setVerticalGroup(
            pnlTabsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTabsLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlTabsLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(tabFilesToggle)
                    .add(tabProtocolsToggle)
                    .add(tabHeaderToggle)
                    .add(tabSettingsToggle)
                    .add(tabAboutToggle)
                    .add(btnClose))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTabs, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(cardPanel, 0, 0, Short.MAX_VALUE)
            .add(pnlStatusBar, GroupLayout.DEFAULT_SIZE, 793, Short.MAX_VALUE)
        );
        // Fixed vertical stack: the tab strip is 40 pixels, the card panel 551 and the status bar
        // 18, with layout gaps between them.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(pnlTabs, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(cardPanel, GroupLayout.PREFERRED_SIZE, 551, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlStatusBar, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
        );

        // Sizes the frame to the preferred sizes above; the constructor relies on this when it
        // centres the window.
        pack();
    }

    private void onAboutTab(ActionEvent evt) {//GEN-FIRST:event_onAboutTab
        // Switches the card only; the tables on this tab were filled once, in initComponents.
        showCard(TAB_ABOUT_KEY);
    }//GEN-LAST:event_onAboutTab

    private void onFilesTab(ActionEvent evt) {//GEN-FIRST:event_onFilesTab
        // Rescans first so that files added to the directory since the last visit appear in the
        // list.
        fileChooser.rescanCurrentDirectory();
        showCard(TAB_FILES_KEY);
    }//GEN-LAST:event_onFilesTab

    private void onProtocolsTab(ActionEvent evt) {//GEN-FIRST:event_onProtocolsTab
        // The first visit points the chooser at the protocol directory; later visits keep the
        // directory the user navigated to.
        if (!protocolDirSet) {
            protocolDirSet = true;
            // getAppDir returns a File, so the concatenation uses its path string.
            // protocolFilePath builds output paths from the same two settings, so the chooser
            // opens where the checks write.
            protocolChooser.setCurrentDirectory(new File(settings.getAppDir() + File.separator + settings.getProtocolDir()));
        }
        // Rescans on every visit so protocols written by checks since the last visit are listed.
        protocolChooser.rescanCurrentDirectory();
        showCard(TAB_PROTOCOLS_KEY);
    }//GEN-LAST:event_onProtocolsTab

    private void onSettingsTab(ActionEvent evt) {//GEN-FIRST:event_onSettingsTab
        // Reloads the form from settings on every visit, so edits left unsaved on a previous visit
        // are discarded.
        loadSettingsToForm();
        showCard(TAB_SETTINGS_KEY);
    }//GEN-LAST:event_onSettingsTab

    private void exitApplication(ActionEvent evt) {//GEN-FIRST:event_exitApplication
        System.exit(0);
    }//GEN-LAST:event_exitApplication

    private void clearSelection(ActionEvent evt) {//GEN-FIRST:event_clearSelection
        // Clearing the selection may fire a chooser property change, which onFileSelectionChanged
        // handles first. The lines below then set SelectionState explicitly, so the final status
        // is always the no-file one.
        fileChooser.setMultiSelectionEnabled(true);
        fileChooser.setSelectedFiles(new File[]{});
        state.setSelectedFiles((File[]) null);
        state.setStatus("Není vybrán soubor");
        refreshFileInfo();
    }//GEN-LAST:event_clearSelection

    private void checkFiles(ActionEvent evt) {//GEN-FIRST:event_checkFiles
        // Three cases by selection size: none shows an error, exactly one runs the single check,
        // two or more run the batch check.
        if (fileChooser.getSelectedFiles().length == 0) {
            showError("Nevybrán žádný soubor!");
        } else if (fileChooser.getSelectedFiles().length == 1) {
            File sourceFile = fileChooser.getSelectedFile();
            // Output path: application directory, protocol subdirectory, then the PDF name
            // AppUtils derives from the input file name.
            File destinationFile = new File(protocolFilePath(sourceFile.getName()));
            // Creates the protocol directory on first use. If it still cannot be created, the
            // FileOutputStream in the check thread throws and that thread's catch block reports
            // the failure.
            destinationFile.getParentFile().mkdirs();
            // The processing status makes onFileSelectionChanged reject changes and
            // refreshFileInfo disable all four file buttons until a thread sets a final status.
            state.setStatus("Probíhá zpracování");
            // Clears any earlier protocol so the Protocol button stays disabled until this run
            // records a new one.
            state.setSelectedFile((File) null);
            refreshFileInfo();
            setStatusText("Probíhá kontrola souboru...");
            // The modal dialog is shown from its own thread because setVisible(true) on a modal
            // dialog blocks until it is hidden.
            new ProgressThread().start();
            // Waits until the dialog is visible before the check starts. Otherwise a fast check
            // could hide the dialog before ProgressThread shows it, leaving a modal dialog that
            // nothing hides.
            while (!progressDialog.isVisible()) {
                Thread.yield();
            }
            new SingleCheckThread(sourceFile, destinationFile).start();
        } else {
            File[] inputFiles = fileChooser.getSelectedFiles();
            File[] outputFiles = new File[inputFiles.length];
            // One PDF path per input, index-aligned with inputFiles; BatchCheckThread pairs the
            // two arrays by position, so they must have the same length and order.
            for (int i = 0; i < outputFiles.length; i++) {
                outputFiles[i] = new File(protocolFilePath(inputFiles[i].getName()));
            }
            // The combined report's path is built like the others, with the PDF name AppUtils
            // derives from a fixed base name.
            File reportFile = new File(protocolFilePath("hromadny-protokol"));
            /* připraví adresář na výstup */
            reportFile.getParentFile().mkdirs();
            /* zahájí dávkovou kontrolu */
            state.setStatus("Probíhá zpracování");
            state.setSelectedFile((File) null);
            refreshFileInfo();
            setStatusText("Probíhá kontrola souboru...");
            new ProgressThread().start();
            while (!progressDialog.isVisible()) {
                Thread.yield();
            }
            // Started only after the wait loop above, for the same reason as in the single-file
            // branch.
            new BatchCheckThread(inputFiles, outputFiles, reportFile).start();
        }     
    }//GEN-LAST:event_checkFiles

    private void importSettings(ActionEvent evt) {//GEN-FIRST:event_importSettings
        JFileChooser externFile = new JFileChooser();
        // Shows only .konf files, through a FiltrSouboru with that pattern.
        externFile.setFileFilter(createConfigFilter());
        if (externFile.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                // On success the loaded values replace the current user settings in memory.
                settings.loadUserSettings(externFile.getSelectedFile());
                setStatusText("Načteno nastavení ze souboru.");
            } catch (AplikacniVyjimka vyjimka) {
                LOGGER.warning(vyjimka.getLocalizedMessage());
                showError(vyjimka.getLocalizedMessage());
            }
        }
        // Runs whether the load succeeded, failed or was cancelled, so the form and both filter
        // sets always reflect what settings now hold.
        loadSettingsToForm();
        reloadFileFilters();
    }//GEN-LAST:event_importSettings

    private void onFileSelectionChanged(PropertyChangeEvent evt) {//GEN-FIRST:event_onFileSelectionChanged
        // While a check runs, any chooser property change is answered with an error message and
        // leaves SelectionState untouched.
        if (state.getStatus().equalsIgnoreCase("Probíhá zpracování")) {
            showError("Není možné změnit soubor během zpracování.");
            return;
        }
        // Any non-null result, even an empty array, is stored with the unchecked status.
        if (fileChooser.getSelectedFiles() != null) {
            state.setSelectedFiles(fileChooser.getSelectedFiles());
            // A new selection resets the status, so a protocol recorded by an earlier check no
            // longer enables the Protocol button.
            state.setStatus("Nekontrolováno");
        } else {
            state.setSelectedFiles((File[]) null);
            state.setStatus("Není vybrán soubor");
        }
        refreshFileInfo();
    }//GEN-LAST:event_onFileSelectionChanged

    private void openProtocol(ActionEvent evt) {//GEN-FIRST:event_openProtocol
        // Requires a non-null protocol in SelectionState. openProtocolIfExists checks for one, and
        // the Open button is enabled only when refreshFileInfo found one.
        if (!state.getSelectedFile().exists()) {
            showError("Soubor '" + state.getSelectedFile().getAbsolutePath() + "' neexistuje.");
            return;
        }
        // A blank program setting means the system association, so the file goes to
        // AppUtils.openWithShell; otherwise the configured program is launched directly.
        String pdfProgram = settings.getPdfOpen();
        if (pdfProgram == null || pdfProgram.length() == 0) {
            try {
                AppUtils.openWithShell(state.getSelectedFile().getAbsolutePath());
            } catch (AplikacniVyjimka vyjimka) {
                LOGGER.warning(vyjimka.getLocalizedMessage());
                showError("Chyba při otevírání protokolu.");
            }
        } else {
            try {
                // The array form passes the program and the path as two separate arguments, so
                // spaces in the path do not split it.
                Runtime.getRuntime().exec(new String[] {pdfProgram, state.getSelectedFile().getAbsolutePath()});
            } catch (IOException e) {
                // The failure is written to standard error and to the log, and then shown in a
                // dialog.
                System.err.println(e.getLocalizedMessage());
                LOGGER.warning(e.getLocalizedMessage());
                showError("Chyba při otevírání protokolu pomocí externího programu.");
            }
        }
    }//GEN-LAST:event_openProtocol

    private void deleteFiles(ActionEvent evt) {//GEN-FIRST:event_deleteFiles
        File[] selectedFiles = protocolChooser.getSelectedFiles();
        // A single selection is confirmed with its full path; several files get one generic
        // confirmation.
        if (selectedFiles.length == 1) {
            if (JOptionPane.showConfirmDialog(this, "Chcete skutečně smazat soubor '" + protocolChooser.getSelectedFile().getAbsolutePath() + "'?", getTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
                boolean succes = selectedFiles[0].delete();
                // Rescans whether or not the delete succeeded, so the listing matches the disk.
                protocolChooser.rescanCurrentDirectory();
                if (succes) {
                    setStatusText("Soubor smazán.");
                    // Clears the protocol in SelectionState so refreshFileInfo empties and
                    // disables the properties panel for the deleted file.
                    state.setSelectedFile((File) null);
                    refreshFileInfo();
                } else {
                    setStatusText("Smazání souboru se nezdrařilo!");
                    showError("Smazání souboru se nezdrařilo!");
                }
            } else {
                setStatusText("Mazání souboru zrušeno.");
            }
        } else if (selectedFiles.length > 1) {
            if (JOptionPane.showConfirmDialog(this, "Chcete skutečně smazat označené soubory?", getTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
                // The non-short-circuit &= still attempts every deletion after a failure. With
                // three files where the second cannot be deleted, all three delete calls run and
                // succes ends false.
                boolean succes = true;
                for (int i = 0; i < selectedFiles.length; i++) {
                    succes &= selectedFiles[i].delete();
                }
                protocolChooser.rescanCurrentDirectory();
                if (succes) {
                    setStatusText("Soubory smazány.");
                    state.setSelectedFile((File) null);
                    refreshFileInfo();
                } else {
                    setStatusText("Smazání některých souboru se nezdrařilo!");
                    showError("Smazání některých souborů se nezdrařilo!");
                }
            } else {
                setStatusText("Mazání souborů zrušeno.");
            }
        } else {
            // Nothing was selected, so only the status bar reports it and no dialog is shown.
            setStatusText("Není vybrán soubor!");
        }
    }//GEN-LAST:event_deleteFiles

    private void onProtocolSelectionChanged(PropertyChangeEvent evt) {//GEN-FIRST:event_onProtocolSelectionChanged
        // Only an exact single selection becomes the protocol; zero or several selected files
        // clear it.
        if (protocolChooser.getSelectedFiles().length == 1) {
            state.setSelectedFile(protocolChooser.getSelectedFiles()[0]);
        } else {
            state.setSelectedFile((File) null);
        }
        refreshFileInfo();
        // refreshFileInfo has just disabled the whole properties panel because no single protocol
        // is set. The Delete button is re-enabled so that a multi-selection can still be deleted.
        if (protocolChooser.getSelectedFiles().length > 1) {
            btnDelete.setEnabled(true);
        }
    }//GEN-LAST:event_onProtocolSelectionChanged

    private void restoreDefaults(ActionEvent evt) {//GEN-FIRST:event_restoreDefaults
        try {
            // Replaces the settings with the built-in configuration; on failure the current
            // settings stay in effect.
            settings.restoreDefaults();
            setStatusText("Obnoveno iniciální nastavení.");
        } catch (AplikacniVyjimka vyjimka) {
            LOGGER.warning(vyjimka.getLocalizedMessage());
            showError("Nepodařilo se obnovit vestavěnou konfiguraci.");
        }
        // Reloads the form and filters in both outcomes so they show whatever settings now hold.
        loadSettingsToForm();
        reloadFileFilters();
    }//GEN-LAST:event_restoreDefaults

    private void exportSettings(ActionEvent evt) {//GEN-FIRST:event_exportSettings
        // Copies the form into settings first, so the exported file holds what is on screen even
        // if Save was never pressed.
        saveSettingsFromForm();
        JFileChooser externFile = new JFileChooser();
        // Proposes a default file name in the chooser's current directory.
        externFile.setSelectedFile(new File("nastaveni.konf"));
        if (externFile.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                File selectedFile = externFile.getSelectedFile();
                // Defaults to OK so a new file is written without asking; only an existing file
                // triggers the overwrite question.
                int jeVybrano = JOptionPane.OK_OPTION;
                if (selectedFile.exists()) {
                    jeVybrano = JOptionPane.showConfirmDialog(this, "Soubor '" + selectedFile.getName() + "' již existuje. Chcete jej přepsat?", this.getTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
                }
                if (jeVybrano == JOptionPane.OK_OPTION) {
                    settings.saveUserSettings(selectedFile);
                    setStatusText("Nastavení uloženo do externího souboru.");
                } else {
                    setStatusText("Uložení nastavení do souboru zrušeno.");
                }
            } catch (AplikacniVyjimka vyjimka) {
                LOGGER.warning(vyjimka.getLocalizedMessage());
                showError(vyjimka.getLocalizedMessage());
            }
        }
    }//GEN-LAST:event_exportSettings

    private void chooseCustomProgram(ActionEvent evt) {//GEN-FIRST:event_chooseCustomProgram
        JFileChooser externProgram = new JFileChooser();
        // Offers only files whose names match the executable pattern, with the .EXE, .BAT, .CMD
        // and .SH endings.
        externProgram.setFileFilter(createExecutableFilter());
        if (externProgram.showDialog(this, "Vyber") == JFileChooser.APPROVE_OPTION) {
            try {
                // The canonical path only fills the text field; it reaches settings when
                // saveSettingsFromForm runs with the custom option selected.
                txtProgramPath.setText(externProgram.getSelectedFile().getCanonicalPath());
            } catch (IOException e) {
                LOGGER.log(Level.WARNING, "Chyba pri nastaveni programu: {0}", e.getLocalizedMessage());
            }
        }
    }//GEN-LAST:event_chooseCustomProgram

    private void enableCustomProgram(ActionEvent evt) {//GEN-FIRST:event_enableCustomProgram
        // Enables the path field and its Choose button.
        setCustomProgramEnabled(true);
    }//GEN-LAST:event_enableCustomProgram

    private void disableCustomProgram(ActionEvent evt) {//GEN-FIRST:event_disableCustomProgram
        // Disables them; saveSettingsFromForm then stores an empty program path.
        setCustomProgramEnabled(false);
    }//GEN-LAST:event_disableCustomProgram

    private void saveSettings(ActionEvent evt) {//GEN-FIRST:event_saveSettings
        // Form values go into settings first, so saveUserSettings writes what is on screen.
        saveSettingsFromForm();
        try {
            settings.saveUserSettings();
            setStatusText("Nastavení uloženo.");
        } catch (AplikacniVyjimka vyjimka) {
            LOGGER.warning(vyjimka.getLocalizedMessage());
            showError(vyjimka.getLocalizedMessage());
        }
    }//GEN-LAST:event_saveSettings

    private void chooseDirectory(ActionEvent evt) {//GEN-FIRST:event_chooseDirectory
        JFileChooser externDir = new JFileChooser();
        // Only directories can be chosen, and the canonical path of the choice fills the directory
        // field.
        externDir.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (externDir.showDialog(this, "Vyber") == JFileChooser.APPROVE_OPTION) {
            try {
                txtDirectory.setText(externDir.getSelectedFile().getCanonicalPath());
            } catch (IOException e) {
                LOGGER.log(Level.WARNING, "Chyba pri nastaveni adresare souboru: {0}", e.getLocalizedMessage());
            }
        }
    }//GEN-LAST:event_chooseDirectory

    private void saveHeader(ActionEvent evt) {//GEN-FIRST:event_saveHeader
        // Any action event from the protocol chooser opens the protocol currently held in state,
        // if there is one.
        openProtocolIfExists(evt);
    }//GEN-LAST:event_saveHeader

    private void openProtocolIfExists(ActionEvent evt) {//GEN-FIRST:event_openProtocolIfExists
        // No recorded protocol means nothing happens, so a click or a chooser action before any
        // check is silent.
        if (state.getSelectedFile() != null) {
            openProtocol(evt);
        }
    }//GEN-LAST:event_openProtocolIfExists

    private void openLogFile(ActionEvent evt) {//GEN-FIRST:event_openLogFile
        try {
            // Opens the log through AppUtils.showFile; a failure is only logged and no dialog is
            // shown.
            AppUtils.showFile(new File(settings.getLogFileName()));
        } catch (AplikacniVyjimka vyjimka) {
            LOGGER.log(Level.WARNING, "Nepodarilo se otevrit logovaci soubor: {0}", vyjimka.getLocalizedMessage());
        }
    }//GEN-LAST:event_openLogFile

    private void openLogDirectory(ActionEvent evt) {//GEN-FIRST:event_openLogDirectory
        // The directory is the log path up to its last separator; for a log at logs/app/errors.log
        // the shell opens logs/app.
        int sep = settings.getLogFileName().lastIndexOf(File.separator);
        String path = settings.getLogFileName().substring(0, sep);
        try {
            AppUtils.openWithShell(path);
        } catch (AplikacniVyjimka vyjimka) {
            LOGGER.log(Level.WARNING, "Nepodarilo se otevrit adresar logu: {0}", vyjimka.getLocalizedMessage());
        }
    }//GEN-LAST:event_openLogDirectory

    private void showHeaderTab(ActionEvent evt) {//GEN-FIRST:event_showHeaderTab
        // Switches the card first, then reloads the fields from settings, discarding unsaved edits
        // made earlier on this tab.
        showCard(TAB_HEADER_KEY);
        loadHeaderToForm();
    }//GEN-LAST:event_showHeaderTab

    private void saveHeaderSettings(ActionEvent evt) {//GEN-FIRST:event_saveHeaderSettings 
        // All five lengths are checked before anything is copied, so an over-long value never
        // reaches settings through this button.
        if (!validateHeaderLengths()) {
            showError("Délka některé položky překračuje maximální povolenou délku.");
            return;
        }
        // Copies the form into settings before persisting, so saveProtocolSettings writes what is
        // on screen.
        saveHeaderFromForm();
        try {
            settings.saveProtocolSettings();
            setStatusText("Uloženo nastavení hlaviček protokolů.");
        } catch (AplikacniVyjimka vyjimka) {
            LOGGER.warning(vyjimka.getLocalizedMessage());
            showError(vyjimka.getLocalizedMessage());
        }
    }//GEN-LAST:event_saveHeaderSettings

    private void clearHeaderSettings(ActionEvent evt) {//GEN-FIRST:event_clearHeaderSettings 
        // Nothing is persisted here; the cleared values reach disk only through the header save or
        // export buttons.
        settings.setReportName("");
        settings.setWorkplace("");
        settings.setHandler("");
        settings.setPhone("");
        settings.setEmail("");
        // Reloading the form from the now empty settings is what clears the fields.
        loadHeaderToForm();
        setStatusText("Nastavení hlaviček protokolů vymazáno.");
    }//GEN-LAST:event_clearHeaderSettings

    private void importHeaderSettings(ActionEvent evt) {//GEN-FIRST:event_importHeaderSettings 
        JFileChooser externFile = new JFileChooser();
        externFile.setFileFilter(createConfigFilter());
        if (externFile.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                // On success the loaded header values replace the current ones in settings.
                settings.loadProtocolSettings(externFile.getSelectedFile());
                setStatusText("Načteno nastavení hlaviček protokolů ze souboru.");
            } catch (AplikacniVyjimka vyjimka) {
                LOGGER.warning(vyjimka.getLocalizedMessage());
                showError(vyjimka.getLocalizedMessage());
            }
        }
        // Reloads and revalidates even after a failed or cancelled load, so over-long imported
        // values are highlighted at once.
        loadHeaderToForm();
        validateHeaderLengths();
    }//GEN-LAST:event_importHeaderSettings

    private void exportHeaderSettings(ActionEvent evt) {//GEN-FIRST:event_exportHeaderSettings 
        if (!validateHeaderLengths()) {
            showError("Délka některé položky překračuje maximální povolenou délku.");
            return;
        }
        // Copies the validated form into settings before the file chooser opens, so the export
        // holds what is on screen.
        saveHeaderFromForm();
        JFileChooser externFile = new JFileChooser();
        // Proposes a default file name for the header export.
        externFile.setSelectedFile(new File("hlavicka-protokolu.konf"));
        if (externFile.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                File selectedFile = externFile.getSelectedFile();
                int jeVybrano = JOptionPane.OK_OPTION;
                if (selectedFile.exists()) {
                    jeVybrano = JOptionPane.showConfirmDialog(this, "Soubor '" + selectedFile.getName() + "' již existuje. Chcete jej přepsat?", this.getTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
                }
                if (jeVybrano == JOptionPane.OK_OPTION) {
                    settings.saveProtocolSettings(selectedFile);
                    setStatusText("Nastavení hlaviček protokolů uloženo do externího souboru.");
                } else {
                    setStatusText("Uložení nastavení hlaviček protokolů do souboru zrušeno.");
                }
            } catch (AplikacniVyjimka vyjimka) {
                LOGGER.warning(vyjimka.getLocalizedMessage());
                showError(vyjimka.getLocalizedMessage());
            }
        }
    }//GEN-LAST:event_exportHeaderSettings

    private void onNazevKPChanged(CaretEvent evt) {//GEN-FIRST:event_onNazevKPChanged 
        // Each caret handler validates its own field against its own limit; for Telefon, a
        // 21-character value exceeds 20 and turns the field yellow.
        validateLength(txtNazevKP, MAX_NAZEV_KP_LENGTH);
    }//GEN-LAST:event_onNazevKPChanged

    private void onPracovisteChanged(CaretEvent evt) {//GEN-FIRST:event_onPracovisteChanged 
        validateLength(txtPracoviste, MAX_PRACOVISTE_LENGTH);
    }//GEN-LAST:event_onPracovisteChanged

    private void onVyrizujeChanged(CaretEvent evt) {//GEN-FIRST:event_onVyrizujeChanged 
        validateLength(txtVyrizuje, MAX_VYRIZUJE_LENGTH);
    }//GEN-LAST:event_onVyrizujeChanged

    private void onTelefonChanged(CaretEvent evt) {//GEN-FIRST:event_onTelefonChanged 
        validateLength(txtTelefon, MAX_TELEFON_LENGTH);
    }//GEN-LAST:event_onTelefonChanged

    private void onEmailChanged(CaretEvent evt) {//GEN-FIRST:event_onEmailChanged 
        validateLength(txtEmail, MAX_EMAIL_LENGTH);
    }//GEN-LAST:event_onEmailChanged

    private void openSelectedFile(ActionEvent evt) {//GEN-FIRST:event_openSelectedFile 
        try {
            // Uses the first selected file. The View button is disabled when more than one is
            // selected, so there is only this one.
            String name = state.getSelectedFiles()[0].getName();
            // ZIP archives are not previewed; they are handed to the shell as a whole.
            if (name.toLowerCase().endsWith(".zip")) {
                AppUtils.openWithShell(state.getSelectedFiles()[0].getCanonicalPath());
                return;
            }
            String encoding;
            // The encoding is chosen by file name: names starting with x or X are read as
            // ISO-8859-2, all others as CP852.
            if (name.toLowerCase().startsWith("x")) {
                encoding = "ISO-8859-2";
            } else {
                encoding = "CP852";
            }
            long size = state.getSelectedFiles()[0].length();
            // The hard limit is checked first. A 12 MB file is refused here, while an 8 MB file
            // passes on to the confirmation below.
            if (size > MAX_PREVIEW_SIZE) {
                showError("Soubor '" + name + "' je příliš velký k prohlížení. \n"
                        + "Velikost " + formatSize(size) + " překračuje maximální povolenou hodnotu " + formatSize(MAX_PREVIEW_SIZE) + ".");
                return;
            }
            if (size > MAX_PREVIEW_WARN_SIZE) {
                int jeVybrano = JOptionPane.showConfirmDialog(this,
                        "Snažíte se otevřít soubor '" + name + "'"
                        + " o velikosti " + formatSize(size) + ", což může způsobit zpomalení systému.\n"
                        + "Chcete přesto pokračovat?", "Varování", JOptionPane.OK_CANCEL_OPTION);
                // Only an explicit cancel stops the preview; any other answer continues to
                // AppUtils.showFile.
                if (jeVybrano == JOptionPane.CANCEL_OPTION) {
                    return;
                }
            }
            AppUtils.showFile(state.getSelectedFiles()[0], encoding);
        } catch (IOException e) {
            // getCanonicalPath can throw here, before the preview starts.
            showError("Chyba při otevírání souboru: " + e.getLocalizedMessage());
        } catch (AplikacniVyjimka vyjimka) {
            showError("Chyba při otevírání souboru: " + vyjimka.getLocalizedMessage());
        }
    }//GEN-LAST:event_openSelectedFile

    private void openHelp(ActionEvent evt) {//GEN-FIRST:event_openHelp 
        try {
            File helpFile = new File(HELP_PDF_NAME);
            // A help file that exists but cannot be read and a missing one get separate messages,
            // both showing the canonical path.
            if (helpFile.exists()) {
                if (!helpFile.canRead()) {
                    showError("Nemohu přečíst soubor nápovědy: \n" + helpFile.getCanonicalPath());
                    return;
                }
            } else {
                showError("Nemohu najít soubor nápovědy: \n" + helpFile.getCanonicalPath());
                return;
            }
            // Opened through the shell, independently of the custom PDF program configured in
            // settings.
            AppUtils.openWithShell(helpFile.getAbsolutePath());
        } catch (AplikacniVyjimka vyjimka) {
            showError(vyjimka.getLocalizedMessage());
        } catch (IOException e) {
            showError(e.getLocalizedMessage());
        }
    }//GEN-LAST:event_openHelp 

    /**
     * Skryje nepřístupná tlačítka v dialozích
     *
     * @param kontejner
     */
    private void hideUnavailableButtons(Container kontejner) {
        int pocetPotomku = kontejner.getComponentCount();
        for (int i = 0; i < pocetPotomku; i++) {
            Component potomek = kontejner.getComponent(i);
            if (potomek instanceof JButton) {
                JButton tlacitko = (JButton) potomek;
                String nadpis = tlacitko.getText();
                // Matches the Czech open, save and cancel captions case-insensitively. Only
                // buttons inside the container passed in are touched, so the panels' own buttons
                // with the same captions keep working.
                if (nadpis != null && (nadpis.equalsIgnoreCase("Otevřít") || nadpis.equalsIgnoreCase("Uložit") || nadpis.equalsIgnoreCase("Zrušit"))) {
                    tlacitko.setEnabled(false);
                    tlacitko.setVisible(false);
                }
                Icon ikona = tlacitko.getIcon();
                // The new-folder button is found by identity with the look-and-feel's icon, so it
                // is hidden even when it has no caption.
                if (ikona != null && ikona == UIManager.getIcon("FileChooser.newFolderIcon")) {
                    tlacitko.setEnabled(false);
                    tlacitko.setVisible(false);
                }
            } else if (potomek instanceof Container) {
                hideUnavailableButtons((Container) potomek);
            }
        }
    }

    /**
     * Zobrazí kartu okna podle klíče. Pokud je klíč null, zobrazí další kartu
     * v pořadí.
     *
     * @param klic
     */
    private void showCard(String klic) {
        // cardPanel was given a CardLayout in initComponents, so the cast holds.
        CardLayout cardLayout = (CardLayout) cardPanel.getLayout();
        if (klic == null) {
            cardLayout.next(cardPanel);
        } else {
            cardLayout.show(cardPanel, klic);
        }
    }

    /**
     * Aktualizuje vlastnosti zvolených souborů a protokolu
     */
    private void refreshFileInfo() {
        // Both parts of SelectionState are read once: the input panel is driven by the file array,
        // the protocol panel by the single file.
        File[] selectedFiles = state.getSelectedFiles();
        File modifiedFile = state.getSelectedFile();
        setStatusLabel(lblStatusValue, state.getStatus());
        if (selectedFiles != null && selectedFiles.length > 0) {
            /* jeden soubor nebo víc */
            lblFileName.setText((selectedFiles.length == 1) ? selectedFiles[0].getName() : "Více souborů");
            String status = state.getStatus();
            // Everything is enabled first and then individual buttons are switched off; the checks
            // below only ever disable, so their order does not matter.
            setEnabledRecursive(pnlFileProps, true);
            // Preview handles a single file only.
            if (selectedFiles.length > 1) {
                btnView.setEnabled(false);
            }
            // During a check all four file buttons are off, whatever else holds.
            if (status.equalsIgnoreCase("Probíhá zpracování")) {
                btnCheck.setEnabled(false);
                btnClearSelection.setEnabled(false);
                btnProtocol.setEnabled(false);
                btnView.setEnabled(false);
            }
            // The Protocol button needs both the checked status and a recorded protocol. After the
            // user picks new files the status becomes unchecked, so it is disabled even though the
            // old protocol is still recorded.
            if (!status.equalsIgnoreCase("Zkontrolováno") || modifiedFile == null) {
                btnProtocol.setEnabled(false);
            }
        } else {
            // With no input selected the name is cleared and the whole properties panel is
            // disabled.
            lblFileName.setText(null);
            setEnabledRecursive(pnlFileProps, false);
        }
        if (modifiedFile != null) {
            lblProtocolName.setText(modifiedFile.getName());
            // A protocol file that no longer exists reports lastModified as 0, which is then
            // formatted like any other time.
            Date datum = new Date(modifiedFile.lastModified());
            lblModifiedValue.setText(DATE_FORMAT.format(datum));
            setEnabledRecursive(pnlProtocolProps, true);
        } else {
            lblProtocolName.setText(null);
            lblModifiedValue.setText(null);
            setEnabledRecursive(pnlProtocolProps, false);
        }
    }

    /**
     * Nastaví všechny komponenty v kontejneru na daný stav
     *
     * @param kontejner
     * @param enabled
     */
    private void setEnabledRecursive(Container kontejner, boolean enabled) {
        int pocetPotomku = kontejner.getComponentCount();
        for (int i = 0; i < pocetPotomku; i++) {
            Component potomek = kontejner.getComponent(i);
            // Every descendant is switched, including labels and panels. A JButton is itself a
            // Container, so the recursion also visits any children it has.
            potomek.setEnabled(enabled);
            if (potomek instanceof Container) {
                setEnabledRecursive((Container) potomek, enabled);
            }
        }
    }

    /**
     * Nastaví popisek stavu s velkým písmem a barvou odpovídající textu
     */
    private void setStatusLabel(JLabel label, String text) {
        // The label always shows the status upper-cased, while the colour checks compare it
        // case-insensitively.
        label.setText(text.toUpperCase());
        // Resets to black first so the colour of an earlier status does not persist.
        label.setForeground(Color.black);
        if (text.equalsIgnoreCase("Zkontrolováno")) {
            label.setForeground(Color.blue);
        }
        if (text.equalsIgnoreCase("Chyba kontroly")) {
            label.setForeground(Color.red);
        }
    }

    /**
     * Zobrazí hlášení ve stavovém řádku
     *
     * @param text hlášení
     */
    private void setStatusText(String text) {
        lblStatusBar.setText(text);
    }

    private void showError(String text) {
        // Modal error dialog titled with the frame title; the check threads also call it from
        // their own threads.
        JOptionPane.showMessageDialog(this, text, this.getTitle(), JOptionPane.ERROR_MESSAGE);
    }

    private TableModel buildFileFilterTable() {
        // Returns null when AppUtils cannot build the table from the configured filter; the
        // failure is only logged.
        TableModel model = null;
        try {
            model = AppUtils.createFilterTableModel(settings.getFileFilter());
        } catch (AplikacniVyjimka vyjimka) {
            LOGGER.log(Level.WARNING, "Nelze sestavit tabulku filtru souboru. {0}", vyjimka.getLocalizedMessage());
        }
        return model;
    }

    private TableModel buildProtocolFilterTable() {
        // Same construction as for the file filter table, from the protocol filter setting.
        TableModel model = null;
        try {
            model = AppUtils.createFilterTableModel(settings.getProtocolFilter());
        } catch (AplikacniVyjimka vyjimka) {
            LOGGER.log(Level.WARNING, "Nelze sestavit tabulku filtru protokolu.{0}", vyjimka.getLocalizedMessage());
        }
        return model;
    }

    private FileFilter createExecutableFilter() {
        // The regular expression accepts any name ending in one of the four executable suffixes;
        // matching is done by FiltrSouboru.
        return new FiltrSouboru(".*\\.(EXE|BAT|CMD|SH)", "Spustitelné soubory");
    }

    private FileFilter createConfigFilter() {
        // Shared by both import handlers, so settings files and header files use the same .konf
        // ending.
        return new FiltrSouboru(".*\\.konf", "Soubory nastavení");
    }

    private void loadSettingsToForm() {
        txtDirectory.setText(settings.getFileDir());
        txtProgramPath.setText(settings.getPdfOpen());
        // An empty program setting selects the system radio button; a non-empty one selects the
        // custom button and enables its field.
        rbSystemProgram.setSelected(settings.getPdfOpen().length() == 0);
        rbCustomProgram.setSelected(settings.getPdfOpen().length() != 0);
        setCustomProgramEnabled(rbCustomProgram.isSelected());
    }

    private void loadHeaderToForm() {
        txtNazevKP.setText(settings.getReportName());
        txtPracoviste.setText(settings.getWorkplace());
        txtVyrizuje.setText(settings.getHandler());
        txtTelefon.setText(settings.getPhone());
        txtEmail.setText(settings.getEmail());
    }

    private void saveHeaderFromForm() {
        // Copies without checking lengths; both callers validate first.
        settings.setReportName(txtNazevKP.getText());
        settings.setWorkplace(txtPracoviste.getText());
        settings.setHandler(txtVyrizuje.getText());
        settings.setPhone(txtTelefon.getText());
        settings.setEmail(txtEmail.getText());
    }

    /**
     * Povolí nebo zakáže výběr vlastního programu
     *
     * @param povoleno
     */
    private void setCustomProgramEnabled(boolean povoleno) {
        // Only the field and its button are toggled; the radio buttons stay usable.
        btnChooseProgram.setEnabled(povoleno);
        txtProgramPath.setEnabled(povoleno);
    }

    private void saveSettingsFromForm() {
        // With the system option selected, an empty path is stored and openProtocol then uses the
        // shell; otherwise the field's text is stored as it is.
        if (rbSystemProgram.isSelected()) {
            settings.setPdfOpen("");
        } else {
            settings.setPdfOpen(txtProgramPath.getText());
        }
        settings.setFileDir(txtDirectory.getText());
        // The status bar says saved even though only settings in memory changed; callers that
        // persist follow up themselves.
        setStatusText("Nastavení uloženo.");
    }

    /**
     * Načte nové filtry pro soubory
     */
    private void reloadFileFilters() {
        // Rebuilds both read-only tables from the current filter settings.
        tblFileFilter.setModel(buildFileFilterTable());
        tblProtocolFilter.setModel(buildProtocolFilterTable());
        // Switched off before the reset so the choosers offer only the configured filters, without
        // the all-files filter.
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.resetChoosableFileFilters();
        try {
            // If the configured filter cannot be turned into filters, the failure is logged and
            // the chooser keeps no choosable filters.
            FileFilter[] filters = AppUtils.createFileFilters(settings.getFileFilter());
            for (int i = 0; i < filters.length; i++) {
                fileChooser.addChoosableFileFilter(filters[i]);
            }
        } catch (AplikacniVyjimka vyjimka) {
            LOGGER.warning(vyjimka.getLocalizedMessage());
        }
        // The protocol chooser is set up the same way from the protocol filter setting.
        protocolChooser.setAcceptAllFileFilterUsed(false);
        protocolChooser.resetChoosableFileFilters();
        try {
            FileFilter[] filters = AppUtils.createFileFilters(settings.getProtocolFilter());
            for (int i = 0; i < filters.length; i++) {
                protocolChooser.addChoosableFileFilter(filters[i]);
            }
        } catch (AplikacniVyjimka vyjimka) {
            LOGGER.warning(vyjimka.getLocalizedMessage());
        }
    }

    private boolean validateLength(JTextField polozka, int maxLength) {
        // The limit is inclusive: with a limit of 25, a 25-character text passes and turns white,
        // a 26-character one returns false and turns yellow.
        boolean vyhovuje = polozka.getText().length() <= maxLength;
        if (vyhovuje) {
            polozka.setBackground(Color.white);
        } else {
            polozka.setBackground(Color.yellow);
        }
        return vyhovuje;
    }

    private boolean validateHeaderLengths() {
        // The && chain stops at the first failing field, so fields after it are not recoloured by
        // this call; their caret listeners still colour them while the user types.
        return validateLength(txtNazevKP, MAX_NAZEV_KP_LENGTH)
                && validateLength(txtPracoviste, MAX_PRACOVISTE_LENGTH)
                && validateLength(txtVyrizuje, MAX_VYRIZUJE_LENGTH)
                && validateLength(txtTelefon, MAX_TELEFON_LENGTH)
                && validateLength(txtEmail, MAX_EMAIL_LENGTH);
    }

    private String lengthHint(JTextField polozka) {
        // Fields are matched by reference; a field that matches none of them keeps 0 and gets a
        // hint with a zero limit.
        int len = 0;
        if (polozka == txtNazevKP) {
            len = MAX_NAZEV_KP_LENGTH;
        }
        if (polozka == txtPracoviste) {
            len = MAX_PRACOVISTE_LENGTH;
        }
        if (polozka == txtVyrizuje) {
            len = MAX_VYRIZUJE_LENGTH;
        }
        if (polozka == txtTelefon) {
            len = MAX_TELEFON_LENGTH;
        }
        if (polozka == txtEmail) {
            len = MAX_EMAIL_LENGTH;
        }
        return "Maximální délka " + len + " znaků.";
    }

    private void centerWindow() {
        Dimension velikostPlatna = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension velikostOkna = getSize();
        // Screen minus window size, halved: a 1920 by 1080 screen and an 800 by 640 window give
        // the position (560, 220).
        setLocation((velikostPlatna.width - velikostOkna.width) / 2, (velikostPlatna.height - velikostOkna.height) / 2);
    }

    private void centerOnParent(Window okno) {
        Dimension velikost = getSize();
        Point pozice = getLocation();
        Dimension velikostUctenky = okno.getSize();
        // Centres the given window over this frame: a frame at (100, 50) of size 800 by 640 and a
        // 404 by 60 dialog place the dialog at (298, 340).
        okno.setLocation(pozice.x + (velikost.width - velikostUctenky.width) / 2, pozice.y + (velikost.height - velikostUctenky.height) / 2);
    }

    private String formatSize(long size) {
        // Units use powers of 1024 with integer division, so 1,536 bytes show as 1 kB and
        // 5,242,880 bytes as 5 MB.
        if (size < 1024) {
            return size + " B";
        } else if (size < 1048576) {
            return (size / 1024L) + " kB";
        } else if (size < 1073741824) {
            // Values of 1,073,741,824 or more do not match the next condition and fall to the
            // final branch, which prints them in bytes.
            return (size / 1048576L) + " MB";
        } else if (size < 0) {
            return (size / 1073741824L) + " GB";
        } else {
            return size + " B";
        }
    }

    private String protocolFilePath(String souborVstupni) {
        // Same directory that onProtocolsTab opens, with the PDF name AppUtils derives from the
        // input file name.
        return settings.getAppDir().getAbsolutePath() + File.separator + settings.getProtocolDir() + File.separator + AppUtils.buildPdfFileName(souborVstupni);
    }

    private JButton btnOpenFile;
    private JButton btnOpenDirectory;
    private JButton btnOpenLog;
    private JButton btnView;
    private JButton btnProtocol;
    private JButton btnDelete;
    private JButton btnSaveSettings;
    private JButton btnSaveSettingsFile;
    private JButton btnSaveHeader;
    private JButton btnSaveHeaderFile;
    private JButton btnClearHeader;
    private JButton btnClose;
    private JButton btnCheck;
    private JButton btnClearSelection;
    private JButton btnChooseProgram;
    private JButton btnChooseDirectory;
    private JButton btnLoadSettingsFile;
    private JButton btnLoadDefaults;
    private JButton btnLoadHeaderFile;
    private JButton btnHelp;
    private JToggleButton tabHeaderToggle;
    private JToggleButton tabSettingsToggle;
    private JToggleButton tabAboutToggle;
    private JToggleButton tabProtocolsToggle;
    private JToggleButton tabFilesToggle;
    /**
     * Shared across threads: ProgressThread shows it, and the check threads hide it in their
     * finally blocks.
     */
    private JDialog progressDialog;
    private JLabel lblDirectory;
    private JLabel lblCopyright;
    private JLabel lblCopyrightBrno;
    private JLabel lblEmail;
    private JLabel lblFileNameCaption;
    private JLabel lblFileNameCaptionFiles;
    private JLabel lblNazevKP;
    private JLabel lblAppTitle;
    private JLabel lblProgramCaption;
    private JLabel lblDescription;
    private JLabel lblWorkplace;
    private JLabel lblErrorFile;
    private JLabel lblStatusCaption;
    private JLabel lblPhone;
    private JLabel lblVersionCaption;
    private JLabel lblModifiedCaption;
    private JLabel lblAdvisor;
    private JProgressBar progressBar;
    private JPanel pnlProtocolFilter;
    private JPanel pnlFileFilter;
    private JPanel pnlHeaderTab;
    private JPanel cardPanel;
    private JPanel pnlImportExportSettings;
    private JPanel pnlImportExportHeader;
    private JPanel pnlErrorLog;
    private JPanel pnlSettingsTab;
    private JPanel pnlPaths;
    private JPanel pnlAboutTab;
    private JPanel pnlEnvironment;
    private JPanel pnlProtocolTab;
    private JPanel pnlProtocolProps;
    private JPanel pnlProtocolChooser;
    private JPanel pnlFilesTab;
    private JPanel pnlFileProps;
    private JPanel pnlFileChooser;
    private JPanel pnlSaveLoadButtons;
    private JPanel pnlHeaderButtons;
    private JPanel pnlStatusBar;
    private JPanel pnlTabs;
    private JPanel pnlHeaderFields;
    private JPanel pnlModuleVersions;
    private JRadioButton rbSystemProgram;
    private JRadioButton rbCustomProgram;
    private JScrollPane scrProtocolFilter;
    private JScrollPane scrFileFilter;
    private JScrollPane scrEnvironment;
    private JScrollPane scrModuleVersions;
    private JTable tblProtocolFilter;
    private JTable tblFileFilter;
    private JTable tblEnvironment;
    private JTable tblModuleVersions;
    private JTextField txtDirectory;
    private JTextField txtProgramPath;
    private JTextField txtEmail;
    private JLabel lblProtocolName;
    private JLabel lblFileName;
    private JTextField txtNazevKP;
    private JTextField txtPracoviste;
    private JTextField txtErrorFile;
    private JLabel lblStatusValue;
    private JLabel lblStatusBar;
    private JTextField txtTelefon;
    private JLabel lblVersionValue;
    private JLabel lblModifiedValue;
    private JTextField txtVyrizuje;
    /**
     * Browses the protocol directory and drives SelectionState's single protocol file.
     */
    private JFileChooser protocolChooser;
    /**
     * Browses input files and drives SelectionState's file array; its selection size picks the
     * single or batch check.
     */
    private JFileChooser fileChooser;
    private ButtonGroup selectionGroup;
    private ButtonGroup programGroup;
    
    /* Konec proměnných  */

    private class ProgressThread extends Thread {

        @Override
        public void run() {
            // Centred before showing, because setVisible(true) on this modal dialog blocks until a
            // check thread hides it.
            centerOnParent(progressDialog);
            progressDialog.setVisible(true);
        }
    }

    private class BatchCheckThread extends Thread {

        /**
         * Index-aligned arrays: outputFiles[i] receives the protocol for inputFiles[i].
         */
        private File[] inputFiles;
        private File[] outputFiles;
        private File reportFile;

        public BatchCheckThread(File[] inputFiles, File[] outputFiles, File reportFile) {
            super();
            this.inputFiles = inputFiles;
            this.outputFiles = outputFiles;
            this.reportFile = reportFile;
        }

        @Override
        public void run() {
            // Stays false unless Zpracovani returns normally, which controls both the cleanup in
            // finally and the automatic open after it.
            boolean succes = false;
            try {
                /* připraví vstupní proudy */
                InputStream[] isVstupni = new InputStream[inputFiles.length];
                // One Informace per input, describing that input file together with the header
                // values in settings at the moment the thread runs.
                Informace[] vstupniInformace = new Informace[inputFiles.length];
                // All inputs are opened before any check, so a missing input throws into the catch
                // block before Zpracovani runs.
                for (int i = 0; i < inputFiles.length; i++) {
                    isVstupni[i] = new FileInputStream(inputFiles[i]);
                    Informace informace = new Informace();
                    informace.setJmenoVstupnihoSouboru(inputFiles[i].getName());
                    informace.setVelikostVstupnihoSouboru(inputFiles[i].length());
                    informace.setDatumPosledniZmenyVstupnihoSouboru(new Date(inputFiles[i].lastModified()));
                    informace.setJmenoVystupnihoReportovehoSouboru(outputFiles[i].getName());
                    informace.setNazevKP(settings.getReportName());
                    informace.setPracoviste(settings.getWorkplace());
                    informace.setVyrizuje(settings.getHandler());
                    informace.setTelefon(settings.getPhone());
                    informace.setEmail(settings.getEmail());
                    vstupniInformace[i] = informace;
                }
                /* připraví výstupní proudy */
                OutputStream[] osVystupni = new OutputStream[inputFiles.length];
                // Creating the output streams creates or truncates every per-file protocol before
                // the check starts.
                for (int i = 0; i < outputFiles.length; i++) {
                    osVystupni[i] = new FileOutputStream(outputFiles[i]);
                }
                FileOutputStream osReport = new FileOutputStream(reportFile);
                // The report's Informace carries only the report name and the header values; the
                // per-file input details travel in vstupniInformace.
                Informace vystupniInformace = new Informace();
                vystupniInformace.setJmenoVystupnihoReportovehoSouboru(reportFile.getName());
                vystupniInformace.setNazevKP(settings.getReportName());
                vystupniInformace.setPracoviste(settings.getWorkplace());
                vystupniInformace.setVyrizuje(settings.getHandler());
                vystupniInformace.setTelefon(settings.getPhone());
                vystupniInformace.setEmail(settings.getEmail());
                // Input streams, output streams, the report stream and both Informace values are
                // handed over positionally in one parameter object.
                SkupinaParametruZpracovaniHromadnaKontrola spHromadnaKontrola = new SkupinaParametruZpracovaniHromadnaKontrola(isVstupni,
                        null, null, osVystupni, null, osReport, vstupniInformace, vystupniInformace, null, 'V');
                Zpracovani.hromadnaKontrola(spHromadnaKontrola);
                // Recording the report as the protocol makes the Protocol button and the automatic
                // open below show the combined report.
                state.setStatus("Zkontrolováno");
                state.setSelectedFile(reportFile);
                succes = true;
            } catch (Exception e) {
                LOGGER.severe(RuzneMetody.popisVyjimky(e));
                showError("Chyba při kontrole souboru.");
                state.setStatus("Chyba kontroly");
            } finally {
                // Runs in every outcome, releasing the modal dialog that checkFiles waited for.
                progressDialog.setVisible(false);
                setStatusText("Kontrola souboru dokončena.");
                if (!succes) {
                    // On failure the combined report is deleted, so a partial report does not
                    // appear in the protocol list.
                    reportFile.delete();
                }
            }
            // Runs after the final status is set, so the buttons disabled by the processing status
            // are restored.
            refreshFileInfo();
            if (succes) {
                try {
                    // A failed automatic open only shows in the status bar; the check result
                    // remains recorded.
                    AppUtils.openWithShell(state.getSelectedFile().getAbsolutePath());
                } catch (AplikacniVyjimka vyjimka) {
                    setStatusText("Chyba při automatickém otevírání protokolu.");
                }
            }
        }
    }

    private class SingleCheckThread extends Thread {

        private File inputFile;
        private File outputFile;

        public SingleCheckThread(File inputFile, File outputFile) {
            super();
            this.inputFile = inputFile;
            this.outputFile = outputFile;
        }

        @Override
        public void run() {
            // Same success flag pattern as the batch thread: cleanup and the automatic open depend
            // on it.
            boolean succes = false;
            try {
                // The Informace combines the input file's name, size and modification time with
                // the output name and the header values in settings.
                Informace informace = new Informace();
                informace.setJmenoVstupnihoSouboru(inputFile.getName());
                informace.setVelikostVstupnihoSouboru(inputFile.length());
                informace.setDatumPosledniZmenyVstupnihoSouboru(new Date(inputFile.lastModified()));
                informace.setJmenoVystupnihoReportovehoSouboru(outputFile.getName());
                informace.setNazevKP(settings.getReportName());
                informace.setPracoviste(settings.getWorkplace());
                informace.setVyrizuje(settings.getHandler());
                informace.setTelefon(settings.getPhone());
                informace.setEmail(settings.getEmail());
                // The input and output streams are opened while the parameter object is built; a
                // failure there goes to the catch block.
                SkupinaParametruZpracovaniKontrola spKontrola = new SkupinaParametruZpracovaniKontrola(new FileInputStream(inputFile),
                        null, null, new FileOutputStream(outputFile), informace, null);
                Zpracovani.kontrola(spKontrola);
                state.setStatus("Zkontrolováno");
                // The output PDF becomes the protocol that the Protocol button and the automatic
                // open use.
                state.setSelectedFile(outputFile);
                succes = true;
            } catch (Exception e) {
                LOGGER.severe(RuzneMetody.popisVyjimky(e));
                showError("Chyba při kontrole souboru.");
                state.setStatus("Chyba kontroly");
            } finally {
                // Always hides the progress dialog, as in the batch thread.
                progressDialog.setVisible(false);
                setStatusText("Kontrola souboru dokončena.");
                if (!succes) {
                    // On failure the partly written output PDF is deleted.
                    outputFile.delete();
                }
            }
            // Restores the file buttons from the final status, then opens the protocol on success.
            refreshFileInfo();
            if (succes) {
                try {
                    AppUtils.openWithShell(state.getSelectedFile().getAbsolutePath());
                } catch (AplikacniVyjimka vyjimka) {
                    setStatusText("Chyba při automatickém otevírání protokolu.");
                }
            }
        }
    }
}
