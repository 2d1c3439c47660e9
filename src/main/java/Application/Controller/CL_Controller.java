package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;
import Application.View.CL_StatusBar;

import Concepts.CL_AddAlwaysConceptsDialog;
import Concepts.CL_DelAlwaysConceptsDialog;

import Constants.CL_Constants;

import Help.CL_AboutDialog;

import Licence.CL_RegistryUser;

import Options.CL_StyleLangDialog;
import RalroRix.CL_RalroRixOptionsDialog;

import Util.CL_AWT;
import Util.CL_AWT2;
import Util.CL_Delete;
import Util.CL_File;
import Util.CL_Filter;
import Util.CL_OptionPane;
import Util.CL_OptionSavePane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.html.HTMLEditorKit;
import marytts.util.data.audio.AudioPlayer;

/**
 * Main window. It builds the menus, both toolbars, the four step-by-step document tabs (document,
 * |W|, |EOL|, summary), the concept and parameter tabs and the status bar, and wires their
 * listeners.
 */
public class CL_Controller extends JFrame implements CL_Constants {
    private CL_Application m_theApp = null;

    // PROPRIETES POUR LES AFFICHAGES
    // TOOLBARS - 2 BARS DE BOUTONS (PRINCIPAL ET CONCEPTS)
    private JToolBar m_toolbar = new JToolBar();
    private JToolBar m_toolbar2 = new JToolBar();
    // MenuBar
    private JMenuBar m_menuBar = new JMenuBar();
    private JMenu m_mnuFile = null;
    private JMenu m_mnuSummarize = null;
    private JMenu m_mnuHelp = null;
    private JMenu m_mnuOptions = null;

    private FileAction m_actOpenDocument = null;
    private FileAction m_actSaveDocument = null;
    private FileAction m_actSaveSummarize = null;
    private FileAction m_actPrintDocument = null;
    private FileAction m_actPrintSummarize = null;
    private FileAction m_actInitializeParameters = null;
    private FileAction m_actAbout = null;
    private FileAction m_actLang = null;
    private FileAction m_actBuy = null;
    private FileAction m_actHelp = null;
    private FileAction m_actLastVersion = null;
    private FileAction m_actQuit = null;

    private FileAction m_actPushUp = null;
    private FileAction m_actPushDown = null;
    private FileAction m_actCreateSummarize = null;
    private FileAction m_actCancelSummarize = null;
    private FileAction m_actAddConcept = null;
    private FileAction m_actDelConcept = null;
    private FileAction m_actAddAlwaysConcept = null;
    private FileAction m_actDelAlwaysConcept = null;
    private FileAction m_actDisplayAddAlwaysConcept = null;
    private FileAction m_actDisplayDelAlwaysConcept = null;

    // DIALOGS POUR LES PROPRIETES
    private CL_AboutDialog m_dlgAbout = null;
    private CL_StyleLangDialog m_dlgLang = null;
    private CL_AddAlwaysConceptsDialog m_dlgAddAlwaysConcepts = null;
    private CL_DelAlwaysConceptsDialog m_dlgDelAlwaysConcepts = null;
    private CL_RalroRixOptionsDialog m_dlgRalroRixOptions = null;

    // TABLEAU POUR CONCEPTS
    public DefaultTableModel m_modConcepts = null;
    public JTable m_tabConcepts = null;

    // ZONES DE TEXTES
    public JTextArea m_taaDocument = null;
    public JTextArea m_taaFormattedW = null;
    public JTextArea m_taaFormattedEOL = null;
    public JTextArea m_taaSummarize = null;
    public JEditorPane m_edpSummarize = null;
    public JScrollPane m_scrSummarize = null;

    // PANELS
    public JPanel m_pnlSummarize = null;

    // BOUTONS
    public JButton m_btnSummarizeWithOptions = null;
    public JButton m_btnTranslateOptions = null;

    // ONGLETS
    public JTabbedPane m_tabDocumentSummarize = null;
    public JTabbedPane m_tabParameters = null;

    // PORPRIETES
    public JTextField m_txtSeparatorsOfWords = null;
    public JTextField m_txtSeparatorsOfSentences = null;
    public JSpinner m_spiNumberOfConceptsInSentence = null;
    public JSpinner m_spiNumberOfConceptsAffected = null;
    public JSpinner m_spiLengthOfSentence = null;
    public JSpinner m_spiLengthOfWord = null;
    public JSpinner m_spiNumberOfLinesOfSummary = null;

    // CHECKBOX
    public JCheckBox m_chkConceptsManual = null;
    public JCheckBox m_chkPourcentSummarize = null;
    public JCheckBox m_chkHighlightSummarize = null;

    // BOUTONS
    public JButton m_btnW = null;
    public JButton m_btnEOL = null;
    public JButton m_btnDocument = null;
    public JButton m_btnFormattedW = null;
    public JButton m_btnFormattedEOL = null;
    public JButton m_btnPlayDocument = null;
    public JComboBox<Object> m_cboPlayDocument = null;
    public JButton m_btnPlaySummarize = null;
    public JComboBox<Object> m_cboPlaySummarize = null;

    // LABELS
    public JLabel m_lblNumberTotalOfSentencesInSummarize = null;
    public JLabel m_lblNumberOfCharactersInSummarize = null;
    public JLabel m_lblModeCreateSummarize = null;
    public JLabel m_lblNumberOfWordsInDocument = null;
    public JLabel m_lblNumberOfSentencesInDocument = null;
    public JLabel m_lblNumberOfCharactersInDocument = null;

    public CL_StatusBar m_status = null;

    // NOMS DE FICHIERS
    public String m_sOpenFile = null;
    public String m_sSaveFile = null;

    // GENERATION PAROLES MARY TTS

    public JCheckBox m_chkPlayDocument = null;
    public JCheckBox m_chkPlaySummarize = null;
    public File m_fMaryDocument = null;
    public File m_fMarySummarize = null;
    public AudioPlayer m_audioPlayer = null;
    public boolean alive = false;

    public String m_sSummarizeWithPourcent = null;
    public String m_sSummarizeWithoutPourcent = null;

    private JTextField m_txtCoeff1 = null;
    private JTextField m_txtCoeff2 = null;
    private JTextField m_txtCoeff3 = null;
    private JTextField m_txtCoeff4 = null;
    private JComboBox<String> m_cboType1 = null;
    private JComboBox<String> m_cboType2 = null;
    private JComboBox<String> m_cboType3 = null;
    private JComboBox<String> m_cboType4 = null;
    private JComboBox<String> m_cboOperator1 = null;

    private JDialog m_dlg = null;

    /**
     * Builds the whole window hidden. Every label is translated through CL_Application.m_sLang, so
     * the language must be set before construction; stored file paths are read from CL_Parameters.
     */
    public CL_Controller(CL_Application _theApp) {
        setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        // Every image is loaded from "Images/" under CL_Path.getDefault(). ImageIcon does not
        // throw on a missing file; the component simply shows no image.
        setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/summarizer.gif"));
        addWindowListener(new WindowHandler());
        this.setTitle("Summarizer : noname.txt");
        m_theApp = _theApp;

        m_dlgAbout = new CL_AboutDialog(this);
        m_dlgLang = new CL_StyleLangDialog(this);
        m_dlgAddAlwaysConcepts = new CL_AddAlwaysConceptsDialog(this);
        m_dlgDelAlwaysConcepts = new CL_DelAlwaysConceptsDialog(this);
        // Unlike the other dialogs, this one is created without an owner frame.
        m_dlgRalroRixOptions = new CL_RalroRixOptionsDialog();

        // An undecorated modal dialog showing "AI ...". Because it is modal, setVisible(true)
        // blocks the calling thread until the dialog is hidden. It is built and packed once here.
        m_dlg = new JDialog();
        m_dlg.setUndecorated(true);
        m_dlg.setModal(true);
        m_dlg.getContentPane().add(
                CL_AWT2.createLabel(FONT_ARIAL_BOLD_48, Color.BLACK, 100, 50, SwingConstants.CENTER, "AI ..."));

        m_dlg.setResizable(false);
        m_dlg.pack();

        // Menus appear in the order they are added: File, Summarize, Options, Help.
        this.setJMenuBar(m_menuBar);
        m_mnuFile = CL_AWT.createMenu12(CL_Translations.translateByID(34, CL_Application.m_sLang));
        m_mnuSummarize = CL_AWT.createMenu12(CL_Translations.translateByID(2, CL_Application.m_sLang));
        m_mnuHelp = CL_AWT.createMenu12(CL_Translations.translateByID(5, CL_Application.m_sLang));
        m_mnuOptions = CL_AWT.createMenu12(CL_Translations.translateByID(6, CL_Application.m_sLang));
        m_menuBar.add(m_mnuFile);
        m_menuBar.add(m_mnuSummarize);
        m_menuBar.add(m_mnuOptions);
        m_menuBar.add(m_mnuHelp);

        m_actBuy = new FileAction(CL_Translations.translateByID(64, CL_Application.m_sLang), null,
                CL_Translations.translateByID(64, CL_Application.m_sLang));
        m_actBuy.putValue(Action.SMALL_ICON,
                new ImageIcon(CL_Path.getDefault() + "Images/" + "buy.png"));
        m_actAbout = new FileAction(CL_Translations.translateByID(3, CL_Application.m_sLang), null,
                CL_Translations.translateByID(3, CL_Application.m_sLang));
        m_actAbout.putValue(Action.SMALL_ICON,
                new ImageIcon(CL_Path.getDefault() + "Images/" + "about.png"));
        m_actHelp = new FileAction(CL_Translations.translateByID(5, CL_Application.m_sLang), null,
                CL_Translations.translateByID(5, CL_Application.m_sLang));
        m_actHelp.putValue(Action.SMALL_ICON,
                new ImageIcon(CL_Path.getDefault() + "Images/" + "help.png"));
        m_actLang = new FileAction(CL_Translations.translateByID(21, CL_Application.m_sLang), null,
                CL_Translations.translateByID(21, CL_Application.m_sLang));
        m_actLang.putValue(Action.SMALL_ICON,
                new ImageIcon(CL_Path.getDefault() + "Images/" + "style.png"));
        m_actLastVersion = new FileAction(CL_Translations.translateByID(4, CL_Application.m_sLang), null,
                CL_Translations.translateByID(4, CL_Application.m_sLang));
        m_actLastVersion.putValue(Action.SMALL_ICON,
                new ImageIcon(CL_Path.getDefault() + "Images/" + "download.png"));

        // The accepted formats are appended to both the label and the tooltip.
        m_actOpenDocument = new FileAction(CL_Translations.translateByID(33, CL_Application.m_sLang)
                + " (doc, docx, html, odf, pdf, ppt, pptx, rtf, txt)", null,
                CL_Translations.translateByID(33, CL_Application.m_sLang)
                        + " (doc, docx, html, odf, pdf, ppt, pptx, rtf, txt)");
        m_actOpenDocument.putValue(Action.SMALL_ICON,
                new ImageIcon(CL_Path.getDefault() + "Images/" + "open.png"));
        m_actSaveDocument = new FileAction(CL_Translations.translateByID(35, CL_Application.m_sLang), null,
                CL_Translations.translateByID(35, CL_Application.m_sLang));
        m_actSaveDocument.putValue(Action.SMALL_ICON,
                new ImageIcon(CL_Path.getDefault() + "Images/" + "savedoc.png"));
        m_actSaveSummarize = new FileAction(CL_Translations.translateByID(32, CL_Application.m_sLang), null,
                CL_Translations.translateByID(32, CL_Application.m_sLang));
        m_actSaveSummarize.putValue(Action.SMALL_ICON,
                new ImageIcon(CL_Path.getDefault() + "Images/" + "savesum.png"));
        m_actPrintDocument = new FileAction(CL_Translations.translateByID(42, CL_Application.m_sLang), null,
                CL_Translations.translateByID(42, CL_Application.m_sLang));
        m_actPrintDocument.putValue(Action.SMALL_ICON,
                new ImageIcon(CL_Path.getDefault() + "Images/" + "printdoc.png"));
        m_actPrintSummarize = new FileAction(CL_Translations.translateByID(41, CL_Application.m_sLang), null,
                CL_Translations.translateByID(41, CL_Application.m_sLang));
        m_actPrintSummarize.putValue(Action.SMALL_ICON,
                new ImageIcon(CL_Path.getDefault() + "Images/" + "printsum.png"));
        m_actQuit = new FileAction(CL_Translations.translateByID(31, CL_Application.m_sLang), null,
                CL_Translations.translateByID(31, CL_Application.m_sLang));
        m_actQuit.putValue(Action.SMALL_ICON,
                new ImageIcon(CL_Path.getDefault() + "Images/" + "exit.png"));
        m_actPushUp = new FileAction(CL_Translations.translateByID(78, CL_Application.m_sLang), null,
                CL_Translations.translateByID(78, CL_Application.m_sLang));
        m_actPushUp.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/" + "up.png"));
        m_actPushDown = new FileAction(CL_Translations.translateByID(79, CL_Application.m_sLang), null,
                CL_Translations.translateByID(79, CL_Application.m_sLang));
        m_actPushDown.putValue(Action.SMALL_ICON,
                new ImageIcon(CL_Path.getDefault() + "Images/" + "down.png"));
        m_actCreateSummarize = new FileAction(CL_Translations.translateByID(8, CL_Application.m_sLang), null,
                CL_Translations.translateByID(8, CL_Application.m_sLang));
        m_actCreateSummarize.putValue(Action.SMALL_ICON,
                new ImageIcon(CL_Path.getDefault() + "Images/" + "createsummarize.png"));
        m_actCancelSummarize = new FileAction(CL_Translations.translateByID(82, CL_Application.m_sLang), null,
                CL_Translations.translateByID(82, CL_Application.m_sLang));
        m_actCancelSummarize.putValue(Action.SMALL_ICON,
                new ImageIcon(CL_Path.getDefault() + "Images/" + "cancelsummarize.png"));
        m_actInitializeParameters = new FileAction(CL_Translations.translateByID(30, CL_Application.m_sLang), null,
                CL_Translations.translateByID(30, CL_Application.m_sLang));
        m_actInitializeParameters.putValue(Action.SMALL_ICON,
                new ImageIcon(CL_Path.getDefault() + "Images/" + "initialize.png"));
        m_actAddConcept = new FileAction(CL_Translations.translateByID(83, CL_Application.m_sLang), null,
                CL_Translations.translateByID(83, CL_Application.m_sLang));
        m_actAddConcept.putValue(Action.SMALL_ICON,
                new ImageIcon(CL_Path.getDefault() + "Images/" + "addconcept.png"));
        m_actAddAlwaysConcept = new FileAction(CL_Translations.translateByID(84, CL_Application.m_sLang), null,
                CL_Translations.translateByID(84, CL_Application.m_sLang));
        m_actAddAlwaysConcept.putValue(Action.SMALL_ICON,
                new ImageIcon(CL_Path.getDefault() + "Images/" + "addalwaysconcept.png"));
        m_actDisplayAddAlwaysConcept = new FileAction(CL_Translations.translateByID(11, CL_Application.m_sLang),
                null, CL_Translations.translateByID(11, CL_Application.m_sLang));
        m_actDisplayAddAlwaysConcept.putValue(Action.SMALL_ICON,
                new ImageIcon(CL_Path.getDefault() + "Images/" + "addalwaysconcept.png"));
        m_actDelConcept = new FileAction(CL_Translations.translateByID(13, CL_Application.m_sLang), null,
                CL_Translations.translateByID(13, CL_Application.m_sLang));
        m_actDelConcept.putValue(Action.SMALL_ICON,
                new ImageIcon(CL_Path.getDefault() + "Images/" + "delconcept.png"));
        m_actDelAlwaysConcept = new FileAction(CL_Translations.translateByID(38, CL_Application.m_sLang), null,
                CL_Translations.translateByID(38, CL_Application.m_sLang));
        m_actDelAlwaysConcept.putValue(Action.SMALL_ICON,
                new ImageIcon(CL_Path.getDefault() + "Images/" + "delalwaysconcept.png"));
        m_actDisplayDelAlwaysConcept = new FileAction(CL_Translations.translateByID(12, CL_Application.m_sLang),
                null, CL_Translations.translateByID(12, CL_Application.m_sLang));
        m_actDisplayDelAlwaysConcept.putValue(Action.SMALL_ICON,
                new ImageIcon(CL_Path.getDefault() + "Images/" + "delalwaysconcept.png"));

        // MENUS
        // Menu File
        CL_AWT.createMenuItem12(m_mnuFile, m_actOpenDocument);
        m_mnuFile.addSeparator();
        CL_AWT.createMenuItem12(m_mnuFile, m_actSaveDocument);
        CL_AWT.createMenuItem12(m_mnuFile, m_actSaveSummarize);
        m_mnuFile.addSeparator();
        CL_AWT.createMenuItem12(m_mnuFile, m_actPrintDocument);
        CL_AWT.createMenuItem12(m_mnuFile, m_actPrintSummarize);
        m_mnuFile.addSeparator();
        CL_AWT.createMenuItem12(m_mnuFile, m_actQuit);

        // Menu Summarize
        CL_AWT.createMenuItem12(m_mnuSummarize, m_actDisplayAddAlwaysConcept);
        CL_AWT.createMenuItem12(m_mnuSummarize, m_actDisplayDelAlwaysConcept);
        m_mnuSummarize.addSeparator();
        CL_AWT.createMenuItem12(m_mnuSummarize, m_actCreateSummarize);
        CL_AWT.createMenuItem12(m_mnuSummarize, m_actCancelSummarize);
        m_mnuSummarize.addSeparator();
        CL_AWT.createMenuItem12(m_mnuSummarize, m_actInitializeParameters);

        // Menu Options
        CL_AWT.createMenuItem12(m_mnuOptions, m_actLang);

        // Menu Aide
        CL_AWT.createMenuItem12(m_mnuHelp, m_actLastVersion);
        m_mnuHelp.addSeparator();
        CL_AWT.createMenuItem12(m_mnuHelp, m_actHelp);
        CL_AWT.createMenuItem12(m_mnuHelp, m_actBuy);
        CL_AWT.createMenuItem12(m_mnuHelp, m_actAbout);

        // ----------------------------------------------------------------------------------------------------------------------------------------
        // TOOLBAR PRINCIPALE
        // ----------------------------------------------------------------------------------------------------------------------------------------
        addToolBarButton(m_actOpenDocument);
        m_toolbar.addSeparator();
        addToolBarButton(m_actSaveDocument);
        addToolBarButton(m_actSaveSummarize);
        m_toolbar.addSeparator();
        addToolBarButton(m_actPrintDocument);
        addToolBarButton(m_actPrintSummarize);
        m_toolbar.addSeparator();
        addToolBarButton(m_actHelp);
        m_toolbar.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.darkGray),
                BorderFactory.createEmptyBorder(2, 2, 4, 2)));
        m_toolbar.setFloatable(false);
        getContentPane().add(m_toolbar, BorderLayout.NORTH);

        // ----------------------------------------------------------------------------------------------------------------------------------------
        // DOCUMENT / SUMMARIZE / PARAMETERS
        // ----------------------------------------------------------------------------------------------------------------------------------------
        // DOCUMENT
        JPanel pnlDocument = new JPanel();
        pnlDocument.setLayout(new BorderLayout());
        m_taaDocument = new JTextArea();
        m_taaDocument.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
        m_taaDocument.setLineWrap(true);
        // Arabic text areas are laid out right to left.
        if (CL_Application.m_sLang.equals("ARA")) {
            m_taaDocument.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
        JScrollPane scrDocument = new JScrollPane(m_taaDocument);
        // Scroll 16 pixels per arrow click or wheel step.
        scrDocument.getHorizontalScrollBar().setUnitIncrement(16);
        scrDocument.getVerticalScrollBar().setUnitIncrement(16);
        pnlDocument.add(scrDocument, BorderLayout.CENTER);

        JPanel pnlDocumentSouth = new JPanel();
        pnlDocumentSouth.setLayout(new BorderLayout());

        JPanel pnlPlay = new JPanel();
        pnlPlay.add(m_chkPlayDocument = new JCheckBox()); // CASE POUR PLAY
        // Checking the box asks where the spoken document should be saved; unchecking does nothing
        // here. Cancelling, or refusing to replace an existing file, clears the box again. After
        // this listener, a checked box means PATH_DOCUMENT holds the chosen path.
        m_chkPlayDocument.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final ActionEvent _evt) {
                if (m_chkPlayDocument.isSelected()) {
                    ArrayList<CL_Filter> alFilters = new ArrayList<CL_Filter>();
                    alFilters.add(new CL_Filter("wav", "WAV - *.wav - Audio WAVE"));
                    File file = CL_OptionSavePane.showSaveDialogFileWithFilters((JFrame) null, new JFileChooser(),
                            alFilters, CL_Translations.translateByID(1, CL_Application.m_sLang) + " [Audio]",
                            ">>>", m_fMaryDocument);

                    if (file != null) {
                        // A name without an extension gets ".wav", so "speech" becomes
                        // "speech.wav". Any existing extension is kept as typed, even if it is not
                        // wav.
                        if (CL_File.getExtension(file) != null) {
                            m_fMaryDocument = file;
                        } else {
                            m_fMaryDocument = new File(file.getPath() + ".wav");
                        }
                        // Every .wav file in the Temp folder under the default path is deleted on
                        // each new choice, before the existence check.
                        CL_Delete.deleteFilesWithExtension(CL_Path.getDefault() + "Temp/", ".wav");
                        if (m_fMaryDocument.exists()) {
                            int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller,
                                    m_fMaryDocument.getName() + " "
                                            + CL_Translations.translateByID(39, CL_Application.m_sLang), // MESSAGE
                                    "Summarizer", JOptionPane.YES_NO_OPTION);
                            // Replacing deletes the existing file at once, before any audio is
                            // produced.
                            if (n == JOptionPane.YES_OPTION) { // REMPLACER
                                if (m_fMaryDocument.exists()) {
                                    m_fMaryDocument.delete();
                                }
                                CL_Parameters.set("PATH_DOCUMENT", m_fMaryDocument.getPath());
                            } else { // PAS REMPLACER
                                m_chkPlayDocument.setSelected(false);
                            }
                        } else {// VIENS D'ETRE CREE
                            CL_Parameters.set("PATH_DOCUMENT", m_fMaryDocument.getPath());
                        }
                    } else {
                        m_chkPlayDocument.setSelected(false);
                    }
                }
            }
        });
        Object[] lstPlayDocument = {
                new ImageIcon(CL_Path.getDefault() + "Images/" + "france.jpg"),
                new ImageIcon(CL_Path.getDefault() + "Images/" + "allemagne.jpg"),
                new ImageIcon(CL_Path.getDefault() + "Images/" + "angleterre.jpg"),
                new ImageIcon(CL_Path.getDefault() + "Images/" + "italie.jpg"),};
        pnlPlay.add(m_cboPlayDocument = new JComboBox(lstPlayDocument));
        m_cboPlayDocument.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
        m_cboPlayDocument.setPreferredSize(new Dimension(50, 23));
        // DEMARRER LECTURE PAROLES
        pnlPlay.add(m_btnPlayDocument = new JButton("" + (char) 0x25ba + (char) 0x007c));
        m_btnPlayDocument.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
        m_btnPlayDocument.setPreferredSize(new Dimension(50, 23));
        m_btnPlayDocument.setBackground(Color.RED);
        m_btnPlayDocument.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent _evt) {
                // alive and m_audioPlayer are shared with the summary play button. Pressing either
                // button while something plays stops that playback instead of starting a new one.
                // cancel() is sent only to a running player, and the reference is dropped either
                // way.
                if (alive) {
                    alive = false;
                    if (m_audioPlayer != null) {
                        if (m_audioPlayer.isAlive()) {
                            m_audioPlayer.cancel();
                        }
                        m_audioPlayer = null;
                    }
                } else {
                    // alive is set before the thread starts, so a second press during start-up is
                    // taken as a stop.
                    alive = true;
                    new DocumentPlayThread().start();
                }
            }
        });
        pnlDocumentSouth.add(pnlPlay, BorderLayout.WEST);

        JPanel pnlDocumentNext = new JPanel();
        pnlDocumentNext.setLayout(new BorderLayout());
        pnlDocumentNext.add(m_btnDocument = new JButton("(1) >>>"));
        m_btnDocument.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/" + "createsummarize.png"));
        m_btnDocument.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_16));
        m_btnDocument.setPreferredSize(new Dimension(250, 32));
        // Step (1): moves to the |W| tab and rebuilds it from the document text.
        m_btnDocument.addActionListener(new ActionListener() { // VAA -> VAAFORMATED
            public void actionPerformed(final ActionEvent _evt) {
                // Tab indices follow the order the tabs are added to m_tabDocumentSummarize: 0
                // document, 1 |W|, 2 |EOL|, 3 summary. Reordering those adds breaks this index and
                // the index 2 used in step (2).
                m_tabDocumentSummarize.setSelectedIndex(1); // ONGLET FORMATTED |W|
                // Without a valid licence, a notice is shown and the document is cut to its first
                // 10000 characters. Exactly 10000 characters pass untouched; with 10001 the last
                // one is lost. The cut text replaces the user's text in the document area.
                if ((m_taaDocument.getText().length() > 10000) && !CL_RegistryUser.isLicenceOK) {
                    JOptionPane.showMessageDialog(m_theApp.getController(),
                            CL_Translations.translateByID(52, CL_Application.m_sLang), "Summarizer",
                            JOptionPane.INFORMATION_MESSAGE);
                    m_taaDocument.setText(m_taaDocument.getText().substring(0, 10000));
                }
                // An empty document leaves the |W| tab and the word count as they were.
                if (m_taaDocument.getText().length() > 0) {
                    m_taaFormattedW.setText(setTextFormatW(m_taaDocument.getText()));
                    highlight(m_taaFormattedW, "|W|");
                    // The word count is the number of pieces between |W| markers, so "a|W|b|W|c"
                    // gives 3. String.split drops trailing empty pieces, so a trailing marker adds
                    // nothing.
                    m_lblNumberOfWordsInDocument.setText("" + m_taaFormattedW.getText().split("\\|W\\|").length);
                }
            }
        });
        pnlDocumentSouth.add(pnlDocumentNext, BorderLayout.EAST);
        pnlDocument.add(pnlDocumentSouth, BorderLayout.SOUTH);

        // FORMATTED |W|
        JPanel pnlFormattedW = new JPanel();
        pnlFormattedW.setLayout(new BorderLayout());
        m_taaFormattedW = new JTextArea();
        m_taaFormattedW.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
        m_taaFormattedW.setLineWrap(true);
        m_taaFormattedW.setEditable(false);
        m_taaFormattedW.setForeground(Color.BLUE);
        if (CL_Application.m_sLang.equals("ARA")) {
            m_taaFormattedW.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
        JScrollPane scrFormattedW = new JScrollPane(m_taaFormattedW);
        scrFormattedW.getHorizontalScrollBar().setUnitIncrement(16);
        scrFormattedW.getVerticalScrollBar().setUnitIncrement(16);
        pnlFormattedW.add(scrFormattedW, BorderLayout.CENTER);

        JPanel pnlFormattedWSouth = new JPanel();
        pnlFormattedWSouth.setLayout(new BorderLayout());
        JPanel pnlFormattedWOptions = new JPanel();
        pnlFormattedWOptions.add(CL_AWT2.createLabel(FONT_ARIAL_BOLD_11, Color.BLACK, 80, 32,
                SwingConstants.LEFT, CL_Translations.translateByID(51, CL_Application.m_sLang)));
        pnlFormattedWOptions.add(m_txtSeparatorsOfWords =
                CL_AWT2.createTextField(FONT_ARIAL_PLAIN_14, Color.BLACK, 220, 32, ""));
        pnlFormattedWOptions.add(m_btnW = new JButton(""));
        m_btnW.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/" + "ok.png"));
        m_btnW.setToolTipText(CL_Translations.translateByID(96, CL_Application.m_sLang));
        m_btnW.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
        m_btnW.setPreferredSize(new Dimension(32, 32));
        // Same processing as step (1), without switching tabs.
        m_btnW.addActionListener(new ActionListener() { // VAA -> VAAFORMATED
            public void actionPerformed(final ActionEvent _evt) {
                if ((m_taaDocument.getText().length() > 10000) && !CL_RegistryUser.isLicenceOK) {
                    JOptionPane.showMessageDialog(m_theApp.getController(),
                            CL_Translations.translateByID(52, CL_Application.m_sLang), "Summarizer",
                            JOptionPane.INFORMATION_MESSAGE);
                    m_taaDocument.setText(m_taaDocument.getText().substring(0, 10000));
                }
                if (m_taaDocument.getText().length() > 0) {
                    m_taaFormattedW.setText(setTextFormatW(m_taaDocument.getText()));
                    highlight(m_taaFormattedW, "|W|");
                    m_lblNumberOfWordsInDocument.setText("" + m_taaFormattedW.getText().split("\\|W\\|").length);
                }
            }
        });
        pnlFormattedWSouth.add(pnlFormattedWOptions, BorderLayout.WEST);
        JPanel pnlFormattedWNext = new JPanel();
        pnlFormattedWNext.add(m_btnFormattedW = new JButton("(2) >>>"));
        m_btnFormattedW.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/" + "createsummarize.png"));
        m_btnFormattedW.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_16));
        m_btnFormattedW.setPreferredSize(new Dimension(250, 32));
        // Step (2): moves to the |EOL| tab and rebuilds it from the document text.
        m_btnFormattedW.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent _evt) {
                // Step (2) reformats from the raw document text, not from the |W| tab. The
                // sentence count is the number of pieces between |EOL| markers, with trailing
                // empty pieces dropped.
                m_tabDocumentSummarize.setSelectedIndex(2); // ONGLET FORMATTED |EOL|
                if ((m_taaDocument.getText().length() > 10000) && !CL_RegistryUser.isLicenceOK) {
                    JOptionPane.showMessageDialog(m_theApp.getController(),
                            CL_Translations.translateByID(52, CL_Application.m_sLang), "Summarizer",
                            JOptionPane.INFORMATION_MESSAGE);
                    m_taaDocument.setText(m_taaDocument.getText().substring(0, 10000));
                }
                if (m_taaDocument.getText().length() > 0) {
                    m_taaFormattedEOL.setText(setTextFormatEOL(m_taaDocument.getText()));
                    highlight(m_taaFormattedEOL, "|EOL|");
                    m_lblNumberOfSentencesInDocument
                            .setText("" + m_taaFormattedEOL.getText().split("\\|EOL\\|").length);
                }
            }
        });
        pnlFormattedWSouth.add(pnlFormattedWNext, BorderLayout.EAST);
        pnlFormattedW.add(pnlFormattedWSouth, BorderLayout.SOUTH);

        // FORMATTED |EOL|
        JPanel pnlFormattedEOL = new JPanel();
        pnlFormattedEOL.setLayout(new BorderLayout());
        m_taaFormattedEOL = new JTextArea();
        m_taaFormattedEOL.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
        m_taaFormattedEOL.setLineWrap(true);
        m_taaFormattedEOL.setEditable(false);
        m_taaFormattedEOL.setForeground(Color.BLUE);
        if (CL_Application.m_sLang.equals("ARA")) {
            m_taaFormattedEOL.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
        JScrollPane scrFormattedEOL = new JScrollPane(m_taaFormattedEOL);
        scrFormattedEOL.getHorizontalScrollBar().setUnitIncrement(16);
        scrFormattedEOL.getVerticalScrollBar().setUnitIncrement(16);
        pnlFormattedEOL.add(scrFormattedEOL, BorderLayout.CENTER);

        JPanel pnlFormattedEOLSouth = new JPanel();
        pnlFormattedEOLSouth.setLayout(new BorderLayout());
        JPanel pnlFormattedEOLOptions = new JPanel();
        pnlFormattedEOLOptions.add(CL_AWT2.createLabel(FONT_ARIAL_BOLD_11, Color.BLACK, 80, 32,
                SwingConstants.LEFT, CL_Translations.translateByID(51, CL_Application.m_sLang)));
        pnlFormattedEOLOptions.add(m_txtSeparatorsOfSentences =
                CL_AWT2.createTextField(FONT_ARIAL_PLAIN_14, Color.BLACK, 220, 32, ""));
        pnlFormattedEOLOptions.add(m_btnEOL = new JButton(""));
        m_btnEOL.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/" + "ok.png"));
        m_btnEOL.setToolTipText(CL_Translations.translateByID(97, CL_Application.m_sLang));
        m_btnEOL.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
        m_btnEOL.setPreferredSize(new Dimension(32, 32));
        // Same processing as step (2), without switching tabs.
        m_btnEOL.addActionListener(new ActionListener() { // VAA -> VAAFORMATED
            public void actionPerformed(final ActionEvent _evt) {
                if ((m_taaDocument.getText().length() > 10000) && !CL_RegistryUser.isLicenceOK) {
                    JOptionPane.showMessageDialog(m_theApp.getController(),
                            CL_Translations.translateByID(52, CL_Application.m_sLang), "Summarizer",
                            JOptionPane.INFORMATION_MESSAGE);
                    m_taaDocument.setText(m_taaDocument.getText().substring(0, 10000));
                }
                if (m_taaDocument.getText().length() > 0) {
                    m_taaFormattedEOL.setText(setTextFormatEOL(m_taaDocument.getText()));
                    highlight(m_taaFormattedEOL, "|EOL|");
                    m_lblNumberOfSentencesInDocument
                            .setText("" + m_taaFormattedEOL.getText().split("\\|EOL\\|").length);
                }
            }
        });
        pnlFormattedEOLSouth.add(pnlFormattedEOLOptions, BorderLayout.WEST);
        JPanel pnlFormattedEOLNext = new JPanel();
        pnlFormattedEOLNext.add(m_btnFormattedEOL = new JButton("(3) >>>"));
        m_btnFormattedEOL.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/" + "createsummarize.png"));
        m_btnFormattedEOL.setToolTipText(CL_Translations.translateByID(95, CL_Application.m_sLang));
        m_btnFormattedEOL.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_16));
        m_btnFormattedEOL.setPreferredSize(new Dimension(250, 32));
        m_btnFormattedEOL.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent _evt) {
                // Step (3) runs summarizing on a separate thread with argument false; step (4)
                // passes true. Nothing starts on an empty document. Unlike steps (1) and (2), no
                // licence truncation is applied here.
                if (m_taaDocument.getText().length() > 0) {
                    new createSummarizeThread(false).start();
                }
            }
        });
        pnlFormattedEOLSouth.add(pnlFormattedEOLNext, BorderLayout.EAST);
        pnlFormattedEOL.add(pnlFormattedEOLSouth, BorderLayout.SOUTH);

        // SUMMARIZE
        m_pnlSummarize = new JPanel();
        m_pnlSummarize.setLayout(new BorderLayout());
        m_taaSummarize = new JTextArea();
        m_taaSummarize.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
        m_taaSummarize.setEditable(false);

        m_edpSummarize = new JEditorPane();
        // The summary is shown as UTF-8 HTML. The cached percent and plain versions are set into
        // this pane by the percent checkbox.
        m_edpSummarize.setContentType("text/html;charset=utf-8");
        HTMLEditorKit aKit = new HTMLEditorKit();
        m_edpSummarize.setEditorKit(aKit);
        m_edpSummarize.setEditable(false);
        if (CL_Application.m_sLang.equals("ARA")) {
            m_taaSummarize.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
        m_scrSummarize = new JScrollPane(m_edpSummarize);
        m_scrSummarize.getHorizontalScrollBar().setUnitIncrement(16);
        m_scrSummarize.getVerticalScrollBar().setUnitIncrement(16);
        m_pnlSummarize.add(m_scrSummarize, BorderLayout.CENTER);

        JPanel pnlSummarizeSouth = new JPanel();
        pnlSummarizeSouth.setLayout(new BorderLayout());

        JPanel pnlPlaySummarizeSouth = new JPanel();
        pnlPlaySummarizeSouth.add(m_chkPlaySummarize = new JCheckBox()); // CASE POUR PLAY
        // Same flow as the document play box, but the choice is stored under PATH_SUMMARIZE.
        m_chkPlaySummarize.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(final ActionEvent _evt) {
                if (m_chkPlaySummarize.isSelected()) {
                    ArrayList<CL_Filter> alFilters = new ArrayList<CL_Filter>();
                    alFilters.add(new CL_Filter("wav", "WAV - *.wav - Audio WAVE"));
                    File file = CL_OptionSavePane.showSaveDialogFileWithFilters((JFrame) null, new JFileChooser(),
                            alFilters, CL_Translations.translateByID(2, CL_Application.m_sLang) + " [Audio]",
                            ">>>", m_fMarySummarize);

                    if (file != null) {
                        if (CL_File.getExtension(file) != null) {
                            m_fMarySummarize = file;
                        } else {
                            m_fMarySummarize = new File(file.getPath() + ".wav");
                        }
                        CL_Delete.deleteFilesWithExtension(CL_Path.getDefault() + "Temp/", ".wav");
                        if (m_fMarySummarize.exists()) {
                            int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller,
                                    m_fMarySummarize.getName() + " "
                                            + CL_Translations.translateByID(39, CL_Application.m_sLang),
                                    "Summarizer", JOptionPane.YES_NO_OPTION);
                            if (n == JOptionPane.YES_OPTION) {
                                if (m_fMarySummarize.exists()) {
                                    m_fMarySummarize.delete();
                                }
                                CL_Parameters.set("PATH_SUMMARIZE", m_fMarySummarize.getPath());
                            } else {
                                m_chkPlaySummarize.setSelected(false);
                            }
                        } else {
                            CL_Parameters.set("PATH_SUMMARIZE", m_fMarySummarize.getPath());
                        }
                    } else {
                        m_chkPlaySummarize.setSelected(false);
                    }
                }
            }
        });
        // LANGUE POUR PLAY SUMMARIZE
        Object[] lstPlaySummarize = {
                new ImageIcon(CL_Path.getDefault() + "Images/" + "france.jpg"),
                new ImageIcon(CL_Path.getDefault() + "Images/" + "allemagne.jpg"),
                new ImageIcon(CL_Path.getDefault() + "Images/" + "angleterre.jpg"),
                new ImageIcon(CL_Path.getDefault() + "Images/" + "italie.jpg")};
        pnlPlaySummarizeSouth.add(m_cboPlaySummarize = new JComboBox(lstPlaySummarize));
        m_cboPlaySummarize.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
        m_cboPlaySummarize.setPreferredSize(new Dimension(50, 23));
        // DEMARRER LECTURE PAROLES
        pnlPlaySummarizeSouth.add(m_btnPlaySummarize = new JButton("" + (char) 0x25ba + (char) 0x007c));
        m_btnPlaySummarize.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
        m_btnPlaySummarize.setPreferredSize(new Dimension(50, 23));
        m_btnPlaySummarize.setBackground(Color.RED);
        // Shares alive and m_audioPlayer with the document play button, so either button stops
        // playback started by the other.
        m_btnPlaySummarize.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent _evt) {
                if (alive) {
                    alive = false;
                    if (m_audioPlayer != null) {
                        if (m_audioPlayer.isAlive()) {
                            m_audioPlayer.cancel();
                        }
                        m_audioPlayer = null;
                    }
                } else {
                    alive = true;
                    new SummarizePlayThread().start();
                }
            }
        });
        pnlSummarizeSouth.add(pnlPlaySummarizeSouth, BorderLayout.WEST);

        JPanel pnlOptionsSummarizeSouth = new JPanel();
        pnlOptionsSummarizeSouth.add(m_btnTranslateOptions = new JButton(""));
        m_btnTranslateOptions.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/" + "options.png"));
        m_btnTranslateOptions.setToolTipText(CL_Translations.translateByID(88, CL_Application.m_sLang));
        m_btnTranslateOptions.setPreferredSize(new Dimension(32, 32));
        m_btnTranslateOptions.addActionListener(new ActionListener() { // CONFIGURATION TRADUCTION AI
            public void actionPerformed(final ActionEvent _evt) {
                m_dlgRalroRixOptions.setVisible(true);
            }
        });
        pnlOptionsSummarizeSouth.add(m_btnSummarizeWithOptions = new JButton("(4) >>>"));
        m_btnSummarizeWithOptions.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/" + "createsummarize.png"));
        m_btnSummarizeWithOptions.setToolTipText(CL_Translations.translateByID(95, CL_Application.m_sLang));
        m_btnSummarizeWithOptions.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_16));
        m_btnSummarizeWithOptions.setPreferredSize(new Dimension(250, 32));
        // Step (4) starts summarizing with argument true, and only when the document is not empty.
        m_btnSummarizeWithOptions.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent _evt) {
                if (m_taaDocument.getText().length() > 0) {
                    new createSummarizeThread(true).start();
                }
            }
        });
        pnlSummarizeSouth.add(pnlOptionsSummarizeSouth, BorderLayout.EAST);
        m_pnlSummarize.add(pnlSummarizeSouth, BorderLayout.SOUTH);

        // CONCEPTS
        JPanel pnlConcepts = new JPanel();
        pnlConcepts.setLayout(new BorderLayout());

        // The concept actions sit in a second, vertical toolbar on the right side of the concept
        // panel.
        addToolBarButton2(m_actPushUp);
        addToolBarButton2(m_actPushDown);
        m_toolbar2.addSeparator();
        addToolBarButton2(m_actCreateSummarize);
        addToolBarButton2(m_actCancelSummarize);
        m_toolbar2.addSeparator();
        addToolBarButton2(m_actAddConcept);
        addToolBarButton2(m_actDelConcept);
        m_toolbar2.addSeparator();
        addToolBarButton2(m_actAddAlwaysConcept);
        addToolBarButton2(m_actDelAlwaysConcept);

        m_toolbar2.setFloatable(false);
        m_toolbar2.setOrientation(SwingConstants.VERTICAL);
        pnlConcepts.add(m_toolbar2, BorderLayout.EAST);

        m_modConcepts = new DefaultTableModel();
        m_tabConcepts = new JTable(m_modConcepts);
        m_tabConcepts.setRowHeight(25);
        m_tabConcepts.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_16));
        m_tabConcepts.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // 2 is ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, so several separate rows can be
        // selected at once.
        m_tabConcepts.setSelectionMode(2);
        // Sorting stays off so that view row i and model row i are the same. The highlight loops
        // read m_modConcepts by position.
        m_tabConcepts.setAutoCreateRowSorter(false);
        m_tabConcepts.setColumnSelectionAllowed(false);
        m_tabConcepts.setAutoscrolls(true);
        m_tabConcepts.setGridColor(Color.WHITE);
        m_tabConcepts.setDefaultRenderer(Object.class, new myTableCellRenderer());

        // The table starts with one unnamed column and no rows.
        Object[][] oDatas = {};
        String[] sColumns = { // NOMS COLONNES
                ""};
        m_modConcepts.setDataVector(oDatas, sColumns);

        JScrollPane scrConcepts = new JScrollPane(m_tabConcepts);
        scrConcepts.setMinimumSize(new Dimension(400, 400));
        scrConcepts.getHorizontalScrollBar().setUnitIncrement(16);
        scrConcepts.getVerticalScrollBar().setUnitIncrement(16);
        scrConcepts.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        // PANEL FORMULE
        JPanel pnlPoints = new JPanel();
        // The formula reads ((c1 T1 op c2 T2) op c3 T3) op c4 T4. Each coefficient defaults to 1,
        // and each T is one of the four point kinds listed under the panel.
        String[] sTypes = {"[C]", "[R]", "[L]", "[P]"};
        String[] sOperators = {"+", "-", "*", "/"};
        pnlPoints.add(CL_AWT2.createLabel(FONT_ARIAL_BOLD_8, Color.BLUE, 9, 20, SwingConstants.CENTER, "(("));
        pnlPoints
                .add(m_txtCoeff1 = CL_AWT2.createTextField(FONT_ARIAL_BOLD_8, Color.BLACK, 20, 20, "1"));
        pnlPoints.add(m_cboType1 =
                CL_AWT2.createCombo(FONT_ARIAL_BOLD_8, Color.BLACK, 40, 20, false, sTypes));
        pnlPoints.add(m_cboOperator1 =
                CL_AWT2.createCombo(FONT_ARIAL_BOLD_8, Color.BLACK, 35, 20, false, sOperators));
        pnlPoints
                .add(m_txtCoeff2 = CL_AWT2.createTextField(FONT_ARIAL_BOLD_8, Color.BLACK, 20, 20, "1"));
        pnlPoints.add(m_cboType2 =
                CL_AWT2.createCombo(FONT_ARIAL_BOLD_8, Color.BLACK, 40, 20, false, sTypes));
        pnlPoints.add(CL_AWT2.createLabel(FONT_ARIAL_BOLD_8, Color.BLUE, 3, 20, SwingConstants.CENTER, ")"));
        pnlPoints.add(m_cboOperator2 =
                CL_AWT2.createCombo(FONT_ARIAL_BOLD_8, Color.BLACK, 35, 20, false, sOperators));
        pnlPoints
                .add(m_txtCoeff3 = CL_AWT2.createTextField(FONT_ARIAL_BOLD_8, Color.BLACK, 20, 20, "1"));
        pnlPoints.add(m_cboType3 =
                CL_AWT2.createCombo(FONT_ARIAL_BOLD_8, Color.BLACK, 40, 20, false, sTypes));
        pnlPoints.add(CL_AWT2.createLabel(FONT_ARIAL_BOLD_8, Color.BLUE, 3, 20, SwingConstants.CENTER, ")"));
        pnlPoints.add(m_cboOperator3 =
                CL_AWT2.createCombo(FONT_ARIAL_BOLD_8, Color.BLACK, 35, 20, false, sOperators));
        pnlPoints
                .add(m_txtCoeff4 = CL_AWT2.createTextField(FONT_ARIAL_BOLD_8, Color.BLACK, 20, 20, "1"));
        pnlPoints.add(m_cboType4 =
                CL_AWT2.createCombo(FONT_ARIAL_BOLD_8, Color.BLACK, 40, 20, false, sTypes));

        JPanel pnlFormula = new JPanel();
        pnlFormula.setPreferredSize(new Dimension(400, 200));
        pnlFormula.add(CL_AWT2.createLabel(FONT_ARIAL_BOLD_14, Color.BLUE, 400, 23, SwingConstants.LEFT,
                "FORMULA POINTS (EXPERIMENTAL)"));

        pnlFormula.add(pnlPoints);
        pnlFormula.add(CL_AWT2.createLabel(FONT_ARIAL_BOLD_14, Color.BLUE, 400, 23, SwingConstants.LEFT,
                "[C] Points : Number of Concepts"));
        pnlFormula.add(CL_AWT2.createLabel(FONT_ARIAL_BOLD_14, Color.BLUE, 400, 23, SwingConstants.LEFT,
                "[R] Points : Rank of Concept in list"));
        pnlFormula.add(CL_AWT2.createLabel(FONT_ARIAL_BOLD_14, Color.BLUE, 400, 23, SwingConstants.LEFT,
                "[L] Points : Length of Sentence"));
        pnlFormula.add(CL_AWT2.createLabel(FONT_ARIAL_BOLD_14, Color.BLUE, 400, 23, SwingConstants.LEFT,
                "[P] Points : Position of Concept in Sentence"));

        JSplitPane splConcepts = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scrConcepts, pnlFormula);
        // The divider sits 600 pixels from the top, giving the concept table most of the height.
        splConcepts.setDividerLocation(600);
        splConcepts.setDividerSize(10);
        splConcepts.setOneTouchExpandable(true);
        pnlConcepts.add(splConcepts, BorderLayout.CENTER);

        JPanel pnlParameters = new JPanel();
        pnlParameters.setLayout(new GridBagLayout());
        // One constraints object is reused for every cell. gridwidth carries over until reset, so
        // a cell added after a two-column row also spans two columns unless gridwidth is set back
        // to 1. Rows 2, 13 and 14 are unused, and GridBagLayout closes such gaps; the blank labels
        // provide the visible spacing.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        c.ipadx = 3;
        c.ipady = 3;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;

        JPanel pnlConceptManual = new JPanel();
        pnlConceptManual.add(m_chkConceptsManual =
                CL_AWT.createCheckBox(CL_Translations.translateByID(49, CL_Application.m_sLang)));
        // Manual mode enables both concept-count spinners and clears the mode label; otherwise the
        // spinners are disabled and the label gets its other text. The listener runs only on a
        // change, so the spinners start enabled.
        m_chkConceptsManual.addItemListener(new ItemListener() {
            public void itemStateChanged(final ItemEvent _evt) {
                if (m_chkConceptsManual.isSelected()) {
                    m_lblModeCreateSummarize.setText("");
                } else {
                    m_lblModeCreateSummarize
                            .setText(CL_Translations.translateByID(57, CL_Application.m_sLang));
                }
                m_spiNumberOfConceptsAffected.setEnabled(m_chkConceptsManual.isSelected());
                m_spiNumberOfConceptsInSentence.setEnabled(m_chkConceptsManual.isSelected());
            }
        });
        // Until the checkbox first changes, the label shows the same text as the checkbox.
        pnlConceptManual.add(m_lblModeCreateSummarize =
                CL_AWT2.createLabel(FONT_ARIAL_BOLD_18, Color.RED, 120, 30, SwingConstants.CENTER,
                        CL_Translations.translateByID(49, CL_Application.m_sLang)));
        pnlParameters.add(pnlConceptManual, c);

        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        pnlParameters.add(
                CL_AWT.createLabel200(CL_Translations.translateByID(43, CL_Application.m_sLang)), c);
        c.gridx = 1;
        c.gridy = 1;
        // The range is 1 to 100, starting at 50. The change listener below narrows it further to
        // the number of concept rows.
        m_spiNumberOfConceptsAffected =
                new JSpinner(new SpinnerNumberModel(50, // initial value
                        1, // min
                        100, // max
                        1)); // step
        m_spiNumberOfConceptsAffected.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_16));
        m_spiNumberOfConceptsAffected.setPreferredSize(new Dimension(60, 30));
        ((JSpinner.NumberEditor) m_spiNumberOfConceptsAffected.getEditor()).getTextField()
                .setEditable(true);
        ((JSpinner.NumberEditor) m_spiNumberOfConceptsAffected.getEditor()).getTextField()
                .setHorizontalAlignment(SwingConstants.RIGHT);
        pnlParameters.add(m_spiNumberOfConceptsAffected, c);
        // Keeps the concept spinners consistent with the table. Affected never exceeds the number
        // of concept rows, and concepts-per-sentence never exceeds affected. With 12 rows, setting
        // 50 snaps back to 12, and a per-sentence value of 30 drops to 12. The setValue calls fire
        // this listener again, and the second pass finds nothing to change. With an empty table no
        // limit applies.
        m_spiNumberOfConceptsAffected.addChangeListener(new ChangeListener() {
            public void stateChanged(final ChangeEvent _evt) {
                if (m_modConcepts.getRowCount() > 0) {
                    if (Integer.parseInt(m_spiNumberOfConceptsAffected.getValue()
                            .toString()) > m_modConcepts.getRowCount()) { // SI NB > NB DE CONCEPTS
                        m_spiNumberOfConceptsAffected.setValue(m_modConcepts.getRowCount());
                    }
                    // This reads m_spiNumberOfConceptsInSentence, which is assigned further down.
                    // It is only reached on a later change with rows present, by which time the
                    // field is set. The per-sentence spinner has no listener of its own, so this
                    // limit is applied only when the affected spinner changes.
                    if (Integer.parseInt(m_spiNumberOfConceptsInSentence.getValue()
                            .toString()) > Integer
                            .parseInt(m_spiNumberOfConceptsAffected.getValue().toString())) {
                        m_spiNumberOfConceptsInSentence.setValue(Integer.parseInt(
                                m_spiNumberOfConceptsAffected.getValue().toString()));
                    }
                }
            }
        });
        c.gridx = 0;
        c.gridy = 3;
        pnlParameters.add(
                CL_AWT.createLabel200(CL_Translations.translateByID(44, CL_Application.m_sLang)), c);
        c.gridx = 1;
        c.gridy = 3;
        m_spiNumberOfConceptsInSentence =
                new JSpinner(new SpinnerNumberModel(50, // initial value
                        1, // min
                        100, // max
                        1)); // step
        m_spiNumberOfConceptsInSentence.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_16));
        m_spiNumberOfConceptsInSentence.setPreferredSize(new Dimension(60, 30));
        ((JSpinner.NumberEditor) m_spiNumberOfConceptsInSentence.getEditor()).getTextField()
                .setEditable(true);
        ((JSpinner.NumberEditor) m_spiNumberOfConceptsInSentence.getEditor()).getTextField()
                .setHorizontalAlignment(SwingConstants.RIGHT);
        pnlParameters.add(m_spiNumberOfConceptsInSentence, c);

        c.gridx = 0;
        c.gridy = 4;
        c.gridwidth = 2;
        pnlParameters.add(new JLabel(" "), c);
        c.gridx = 0;
        c.gridy = 5;
        pnlParameters.add(
                CL_AWT.createLabelB(CL_Translations.translateByID(50, CL_Application.m_sLang)), c);

        // TRAITEMENTS DE TEXTE
        c.gridx = 0;
        c.gridy = 6;
        c.gridwidth = 1;
        pnlParameters.add(
                CL_AWT.createLabel200(CL_Translations.translateByID(45, CL_Application.m_sLang)), c);
        c.gridx = 1;
        c.gridy = 6;
        m_spiLengthOfSentence =
                new JSpinner(new SpinnerNumberModel(50, // initial value
                        1, // min
                        100, // max
                        1)); // step
        m_spiLengthOfSentence.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_16));
        m_spiLengthOfSentence.setPreferredSize(new Dimension(60, 30));
        ((JSpinner.NumberEditor) m_spiLengthOfSentence.getEditor()).getTextField().setEditable(true);
        ((JSpinner.NumberEditor) m_spiLengthOfSentence.getEditor()).getTextField()
                .setHorizontalAlignment(SwingConstants.RIGHT);
        pnlParameters.add(m_spiLengthOfSentence, c);
        c.gridx = 0;
        c.gridy = 7;
        pnlParameters.add(
                CL_AWT.createLabel200(CL_Translations.translateByID(47, CL_Application.m_sLang)), c);
        c.gridx = 1;
        c.gridy = 7;
        m_spiLengthOfWord =
                new JSpinner(new SpinnerNumberModel(4, // initial value
                        1, // min
                        30, // max
                        1)); // step
        m_spiLengthOfWord.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_16));
        m_spiLengthOfWord.setPreferredSize(new Dimension(60, 30));
        ((JSpinner.NumberEditor) m_spiLengthOfWord.getEditor()).getTextField().setEditable(true);
        ((JSpinner.NumberEditor) m_spiLengthOfWord.getEditor()).getTextField()
                .setHorizontalAlignment(SwingConstants.RIGHT);
        pnlParameters.add(m_spiLengthOfWord, c);

        c.gridx = 0;
        c.gridy = 8;
        pnlParameters.add(new JLabel(" "), c);
        c.gridx = 0;
        c.gridy = 9;
        c.gridwidth = 2;
        pnlParameters.add(
                CL_AWT.createLabelB(CL_Translations.translateByID(87, CL_Application.m_sLang)), c);

        c.gridx = 0;
        c.gridy = 10;
        pnlParameters.add(CL_AWT.createLabel200(
                CL_Translations.translateByID(86, CL_Application.m_sLang) + " EOL"), c);
        c.gridx = 1;
        c.gridy = 10;
        pnlParameters.add(m_lblNumberOfSentencesInDocument =
                CL_AWT2.createLabel(FONT_ARIAL_PLAIN_14, Color.BLUE, 75, 30, SwingConstants.LEFT, "0"), c);

        c.gridx = 0;
        c.gridy = 11;
        c.gridwidth = 1;
        pnlParameters.add(CL_AWT.createLabel200(
                CL_Translations.translateByID(85, CL_Application.m_sLang) + " W"), c);
        c.gridx = 1;
        c.gridy = 11;
        pnlParameters.add(m_lblNumberOfWordsInDocument =
                CL_AWT2.createLabel(FONT_ARIAL_PLAIN_14, Color.BLUE, 75, 30, SwingConstants.LEFT, "0"), c);

        c.gridx = 0;
        c.gridy = 12;
        c.gridwidth = 1;
        pnlParameters.add(
                CL_AWT.createLabel200(CL_Translations.translateByID(99, CL_Application.m_sLang)), c);
        c.gridx = 1;
        c.gridy = 12;
        pnlParameters.add(m_lblNumberOfCharactersInDocument =
                CL_AWT2.createLabel(FONT_ARIAL_PLAIN_14, Color.BLUE, 75, 30, SwingConstants.LEFT, "0"), c);

        c.gridx = 0;
        c.gridy = 15;
        pnlParameters.add(new JLabel(" "), c);

        c.gridx = 0;
        c.gridy = 16;
        pnlParameters.add(new JLabel(" "), c);

        c.gridx = 0;
        c.gridy = 17;
        pnlParameters.add(
                CL_AWT.createLabel200M(CL_Translations.translateByID(48, CL_Application.m_sLang)), c);
        c.gridx = 1;
        c.gridy = 17;

        JPanel pnlTotalSentences = new JPanel();
        // Summary length runs from 1 to 1000 lines, default 20. The label beside it starts as "(≤
        // ?)".
        m_spiNumberOfLinesOfSummary =
                new JSpinner(new SpinnerNumberModel(20, // initial value
                        1, // min
                        1000, // max
                        1)); // step
        m_spiNumberOfLinesOfSummary.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_16));
        m_spiNumberOfLinesOfSummary.setPreferredSize(new Dimension(60, 30));
        ((JSpinner.NumberEditor) m_spiNumberOfLinesOfSummary.getEditor()).getTextField().setEditable(true);
        ((JSpinner.NumberEditor) m_spiNumberOfLinesOfSummary.getEditor()).getTextField()
                .setHorizontalAlignment(SwingConstants.RIGHT);
        pnlTotalSentences.add(m_spiNumberOfLinesOfSummary);
        pnlTotalSentences.add(
                m_lblNumberTotalOfSentencesInSummarize = CL_AWT2.createLabel(FONT_ARIAL_PLAIN_14,
                        Color.MAGENTA, 80, 30, SwingConstants.LEFT, "(\u2264 ?)"));
        pnlParameters.add(pnlTotalSentences, c);

        c.gridx = 0;
        c.gridy = 18;
        c.gridwidth = 1;
        pnlParameters.add(
                CL_AWT.createLabel200M(CL_Translations.translateByID(99, CL_Application.m_sLang)), c);
        c.gridx = 1;
        c.gridy = 18;
        pnlParameters.add(m_lblNumberOfCharactersInSummarize =
                CL_AWT2.createLabel(FONT_ARIAL_PLAIN_14, Color.MAGENTA, 75, 30, SwingConstants.LEFT, "0"), c);

        c.gridx = 0;
        c.gridy = 19;
        c.gridwidth = 2;
        pnlParameters.add(m_chkPourcentSummarize = CL_AWT.createCheckBox(
                CL_Translations.translateByID(80, CL_Application.m_sLang) + " (%)"), c);
        m_chkPourcentSummarize.setForeground(Color.MAGENTA);
        // Switches the summary pane between its percent and plain versions, then reapplies or
        // removes highlights to match the highlight checkbox.
        m_chkPourcentSummarize.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent _evt) {
                if (m_chkPourcentSummarize.isSelected()) {
                    // Switching view replaces the whole HTML document, which drops any highlights,
                    // so they are reapplied below. A null cached version leaves the current text
                    // in place.
                    if (m_sSummarizeWithPourcent != null) {
                        m_edpSummarize.setText(m_sSummarizeWithPourcent);
                    }
                } else {
                    if (m_sSummarizeWithoutPourcent != null) {
                        m_edpSummarize.setText(m_sSummarizeWithoutPourcent);
                    }
                }
                if (m_chkHighlightSummarize.isSelected()) {
                    // Highlighting depends on m_taaSummarize holding text, not on the HTML pane
                    // that is displayed. That area must therefore be filled whenever a summary
                    // exists.
                    if (!m_taaSummarize.getText().equals("")) {
                        // Only the first N rows are highlighted, N being the concepts-affected
                        // spinner. Rows are read by model index, which matches the visible order
                        // only because row sorting is off.
                        for (int i = 0; i < Integer
                                .parseInt(m_spiNumberOfConceptsAffected.getValue().toString()); i++) {
                            // The highlighted term is the cell text cut just before the space that
                            // precedes its last "[". For "economy [12]" the last "[" is at index
                            // 8, so substring(0, 7) gives "economy". The "> 1" test skips cells
                            // with no bracket and cells with fewer than two characters before it.
                            if (m_modConcepts.getValueAt(i, 0).toString().lastIndexOf("[") > 1) {
                                highlight(m_edpSummarize,
                                        m_modConcepts.getValueAt(i, 0).toString().substring(0,
                                                m_modConcepts.getValueAt(i, 0).toString().lastIndexOf("[") - 1));
                            }
                        }
                    }
                } else {
                    removeHighlights(m_edpSummarize);
                }
            }
        });
        c.gridx = 0;
        c.gridy = 20;
        c.gridwidth = 2;
        pnlParameters.add(m_chkHighlightSummarize =
                CL_AWT.createCheckBox(CL_Translations.translateByID(81, CL_Application.m_sLang)), c);
        m_chkHighlightSummarize.setForeground(Color.MAGENTA);
        // Applies highlights for the first N concepts, or removes them all, on the current summary
        // pane.
        m_chkHighlightSummarize.addActionListener(new ActionListener() {

            public void actionPerformed(final ActionEvent _evt) {
                if (m_chkHighlightSummarize.isSelected()) {
                    if (!m_taaSummarize.getText().equals("")) {
                        for (int i = 0; i < Integer
                                .parseInt(m_spiNumberOfConceptsAffected.getValue().toString()); i++) {
                            // Same term extraction as in the percent listener: cell text up to the
                            // space before the last "[".
                            if (m_modConcepts.getValueAt(i, 0).toString().lastIndexOf("[") > 1) {
                                highlight(m_edpSummarize,
                                        m_modConcepts.getValueAt(i, 0).toString().substring(0,
                                                m_modConcepts.getValueAt(i, 0).toString().lastIndexOf("[") - 1));
                            }
                        }
                    }
                } else {
                    removeHighlights(m_edpSummarize);
                }
            }
        });

        JScrollPane scrParameters = new JScrollPane(pnlParameters);
        scrParameters.getHorizontalScrollBar().setUnitIncrement(16);
        scrParameters.getVerticalScrollBar().setUnitIncrement(16);
        scrParameters.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        m_tabParameters = new JTabbedPane(); // ONGLETS
        m_tabParameters.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_18));
        m_tabParameters.add(pnlConcepts, CL_Translations.translateByID(55, CL_Application.m_sLang));
        m_tabParameters.add(scrParameters, CL_Translations.translateByID(56, CL_Application.m_sLang));

        m_tabDocumentSummarize = new JTabbedPane(); // ONGLETS
        m_tabDocumentSummarize.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_18));
        // The order of these adds fixes the tab indices used by setSelectedIndex in steps (1) and
        // (2).
        m_tabDocumentSummarize.add(pnlDocument, "> " + CL_Translations.translateByID(1, CL_Application.m_sLang));
        m_tabDocumentSummarize.add(pnlFormattedW, ">> |W|");
        m_tabDocumentSummarize.add(pnlFormattedEOL, ">>> |EOL|");
        m_tabDocumentSummarize.add(m_pnlSummarize, ">>>> " + CL_Translations.translateByID(2, CL_Application.m_sLang));

        JSplitPane split =
                new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_tabDocumentSummarize, m_tabParameters);
        // The document tabs get 520 pixels; the parameter tabs get the rest.
        split.setDividerLocation(520);
        split.setDividerSize(3);
        getContentPane().add(split, BorderLayout.CENTER);

        // ----------------------------------------------------------------------------------------------------------------------------------------
        // SOUTH
        m_status = new CL_StatusBar();
        getContentPane().add(m_status, BorderLayout.SOUTH);

        // ----------------------------------------------------------------------------------------------------------------------------------------
        // INITIALISATIONS
        // FICHIERS OPEN / SAVE
        m_sOpenFile = CL_Parameters.get("OPEN_FILE");
        if (m_sOpenFile.equals("")) {
            m_sOpenFile = System.getProperty("user.home") + File.separator + "noname.txt";
        }
        // Same rule for the save file, which defaults to noname.html.
        m_sSaveFile = CL_Parameters.get("SAVE_FILE");
        if (m_sSaveFile.equals("")) {
            m_sSaveFile = System.getProperty("user.home") + File.separator + "noname.html";
        }
        // FICHIER PLAY
        String sMaryDocument = CL_Parameters.get("PATH_DOCUMENT");
        if (sMaryDocument.equals("")) {
            m_fMaryDocument =
                    new File(System.getProperty("user.home") + File.separator + "noname.wav");
        } else {
            m_fMaryDocument = new File(sMaryDocument);
        }
        // FICHIER RESUME
        String sMarySummarize = CL_Parameters.get("PATH_SUMMARIZE");
        if (sMarySummarize.equals("")) {
            m_fMarySummarize =
                    new File(System.getProperty("user.home") + File.separator + "noname.wav");
        } else {
            m_fMarySummarize = new File(sMarySummarize);

        }
        // Called only after every widget field above has been assigned.
        restoreParameters();
        // Screens shorter than 738 pixels get a window 560 pixels high; the width is 1024 either
        // way.
        if (Toolkit.getDefaultToolkit().getScreenSize().getHeight() < 738) {
            this.setSize(1024, 560);
        } else {
            this.setSize(1024, 738);
        }
        // The concept toolbar actions start disabled.
        m_actPushUp.setEnabled(false);
        m_actPushDown.setEnabled(false);
        m_actCreateSummarize.setEnabled(false);
        m_actCancelSummarize.setEnabled(false);
        m_actAddConcept.setEnabled(false);
        m_actDelConcept.setEnabled(false);
        m_actAddAlwaysConcept.setEnabled(false);
        m_actDelAlwaysConcept.setEnabled(false);
        // The window is centred on screen, fixed in size and left hidden; showing it is up to the
        // caller.
        setLocationRelativeTo(null);
        setResizable(false);
        setVisible(false);
    }
}
