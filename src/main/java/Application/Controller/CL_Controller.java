/*
 * Builds and runs the main window of a text summarizer. A document is typed in or opened through
 * Tika, then setTextFormatW marks its words with "|W|" and setTextFormatEOL marks its sentences
 * with "|EOL|". createSummarizeThread ranks concepts, scores each long enough sentence with the
 * user's four-term formula, and takes the best sentence from evenly sized blocks until the wanted
 * line count is met. FileAction routes every menu and toolbar command by comparing its own name
 * with the stored actions. Settings are read from CL_Parameters in the constructor and written
 * back on quit or window close. Two play threads speak the document or the summary with MaryTTS,
 * sharing the alive flag and m_audioPlayer with the play buttons.
 */
package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_AddAlwaysConcepts;
import Application.Model.CL_DelAlwaysConcepts;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;
import Application.View.CL_StatusBar;

import Bean.CL_BeanConcept;
import Bean.CL_BeanSentenceOfSummary;
import Bean.CL_BeanWord;

import Concepts.CL_AddAlwaysConceptsDialog;
import Concepts.CL_DelAlwaysConceptsDialog;

import Constants.CL_Constants;

import Help.CL_AboutDialog;

import Licence.CL_RegistryUser;

import Options.CL_StyleLangDialog;

import RalroRix.CL_AI;
import RalroRix.CL_RalroRixOptionsDialog;
import RalroRix.CL_Translate;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_AWT;
import Util.CL_AWT2;
import Util.CL_Delete;
import Util.CL_File;
import Util.CL_Filter;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_OptionSavePane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.SequenceInputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.swing.AbstractAction;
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
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTMLEditorKit;

import marytts.LocalMaryInterface;
import marytts.MaryInterface;
import marytts.exceptions.MaryConfigurationException;
import marytts.exceptions.SynthesisException;
import marytts.util.data.audio.AudioPlayer;
import marytts.util.data.audio.MaryAudioUtils;

import org.apache.tika.Tika;
import org.apache.tika.exception.TikaException;

@SuppressWarnings({ "unused", "rawtypes", "serial", "unchecked" })
public class CL_Controller extends JFrame implements CL_Constants {
    // Source of the controller that dialogs opened from this window use as their parent, through
    // m_theApp.getController().
    private CL_Application m_theApp = null;

    // PROPRIETES POUR LES AFFICHAGES
    // TOOLBARS - 2 BARS DE BOUTONS (PRINCIPAL ET CONCEPTS)
    private JToolBar m_toolbar = new JToolBar();
    // Vertical toolbar on the east side of the concepts panel. It holds the push, create, cancel
    // and concept actions, which stay disabled until a summary run has produced concepts.
    private JToolBar m_toolbar2 = new JToolBar();
    // MenuBar
    private JMenuBar m_menuBar = new JMenuBar();
    private JMenu m_mnuFile = null;
    private JMenu m_mnuSummarize = null;
    private JMenu m_mnuHelp = null;
    private JMenu m_mnuOptions = null;

    // Each action's translated name is also its identity. FileAction.actionPerformed compares its
    // own name with each action's NAME in a fixed order and runs the first branch that matches, so
    // no two actions may be given the same text.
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

    // The constructor, openDocument and every summary run disable the eight actions of the concept
    // toolbar. A finished run that found at least one concept enables all of them except Cancel;
    // Cancel is enabled only while a run is going.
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
    // Options dialog read at the end of a step 4 run: whether to translate, which service
    // selector, whether to make the AI call, and the key and instruction sent with them. It also
    // displays the usage count those calls return.
    private CL_RalroRixOptionsDialog m_dlgRalroRixOptions = null;

    // TABLEAU POUR CONCEPTS
    public DefaultTableModel m_modConcepts = null;
    // Single-column table of concepts, each row holding text such as "data [7]": the word, one
    // space, then its match count in brackets. Other code takes the word as everything before the
    // last "[" minus one character, and the count as the digits between the last "[" and "]", so
    // rows must keep that shape.
    public JTable m_tabConcepts = null;

    // ZONES DE TEXTES
    public JTextArea m_taaDocument = null;
    // Read-only copy of the document in which every word separator has become "|W|". The Add
    // Concept actions count matches against this text, so their counts stay zero until it has been
    // filled.
    public JTextArea m_taaFormattedW = null;
    // Read-only copy of the document with "|EOL|" after each sentence separator. The summary run
    // splits it on that marker to get its sentences and their indices.
    public JTextArea m_taaFormattedEOL = null;
    // Plain text of the current summary. It is never placed in a container here. It is the text
    // that gets printed, spoken and counted, and an empty value is the test for "no summary yet".
    public JTextArea m_taaSummarize = null;
    // HTML view shown in the summary tab. Saving the summary writes its HTML source, and the
    // concept highlights are painted on it.
    public JEditorPane m_edpSummarize = null;
    public JScrollPane m_scrSummarize = null;

    // PANELS
    public JPanel m_pnlSummarize = null;

    // BOUTONS
    public JButton m_btnSummarizeWithOptions = null;
    public JButton m_btnTranslateOptions = null;

    // ONGLETS
    public JTabbedPane m_tabDocumentSummarize = null;
    // Index 0 is the concepts panel and index 1 the parameters grid. The document tabs go 0
    // document, 1 |W|, 2 |EOL|, 3 summary, and setSelectedIndex calls elsewhere rely on both
    // orders.
    public JTabbedPane m_tabParameters = null;

    // PORPRIETES
    public JTextField m_txtSeparatorsOfWords = null;
    // Sentence separators, typed as a pipe-separated list in the same form as the word separators;
    // setTextFormatEOL reads them.
    public JTextField m_txtSeparatorsOfSentences = null;
    // Minimum number of tested concepts a sentence must contain to be kept. When manual mode is
    // off, the run lowers it by itself.
    public JSpinner m_spiNumberOfConceptsInSentence = null;
    // How many concepts from the top of the list are tested in each sentence and tinted in the
    // table. It is clamped to the number of concepts available.
    public JSpinner m_spiNumberOfConceptsAffected = null;
    public JSpinner m_spiLengthOfSentence = null;
    // Minimum trimmed length, in characters, that a document word needs to become an automatic
    // concept.
    public JSpinner m_spiLengthOfWord = null;
    // Wanted number of summary sentences. It also fixes the block size used to spread the picks
    // over the document.
    public JSpinner m_spiNumberOfLinesOfSummary = null;

    // CHECKBOX
    public JCheckBox m_chkConceptsManual = null;
    // Chooses which of the two stored summary strings the HTML pane shows: with or without points
    // and position.
    public JCheckBox m_chkPourcentSummarize = null;
    public JCheckBox m_chkHighlightSummarize = null;

    // BOUTONS
    public JButton m_btnW = null;
    public JButton m_btnEOL = null;
    public JButton m_btnDocument = null;
    public JButton m_btnFormattedW = null;
    public JButton m_btnFormattedEOL = null;
    public JButton m_btnPlayDocument = null;
    // Speaking language for the document. Indices 0 to 3 select the French, German, US English and
    // Italian locales in DocumentPlayThread, matching the order of the flag icons.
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
    // Target WAV file used when the document's speech is saved instead of played. It defaults to
    // noname.wav in the user's home folder and is stored under PATH_DOCUMENT.
    public File m_fMaryDocument = null;
    public File m_fMarySummarize = null;
    // Player of the sentence now sounding. A play thread sets it so the play buttons can cancel
    // it, and its CLOSE listener sets it back to null.
    public AudioPlayer m_audioPlayer = null;
    // True while a play thread runs. Both play buttons share it, so pressing either one during any
    // playback stops that playback. The threads check it before each sentence and clear it in
    // their finally block.
    public boolean alive = false;

    // Summary lines each followed by " [points pts - position%]". It is null before the first run
    // and after a file is opened, and in that state the percent checkbox leaves the pane alone.
    public String m_sSummarizeWithPourcent = null;
    public String m_sSummarizeWithoutPourcent = null;

    // Coefficients of the score formula ((c1·T1 op1 c2·T2) op2 c3·T3) op3 c4·T4. Each must parse
    // as a float, or the run stops with that field painted red.
    private JTextField m_txtCoeff1 = null;
    private JTextField m_txtCoeff2 = null;
    private JTextField m_txtCoeff3 = null;
    private JTextField m_txtCoeff4 = null;
    // Measure of each term, by index: 0 [C] the concept's total count, 1 [R] rank points, 2 [L]
    // length of the marked sentence, 3 [P] position of the concept in it.
    private JComboBox<String> m_cboType1 = null;
    private JComboBox<String> m_cboType2 = null;
    private JComboBox<String> m_cboType3 = null;
    private JComboBox<String> m_cboType4 = null;
    // Operator by index: 0 plus, 1 minus, 2 times, 3 divide. They are applied strictly left to
    // right, with no precedence.
    private JComboBox<String> m_cboOperator1 = null;
    private JComboBox<String> m_cboOperator2 = null;
    private JComboBox<String> m_cboOperator3 = null;

    /**
     * Set by the cancel action; the summary loop of createSummarizeThread stops at its next pass.
     */
    private boolean m_isCreateSummarizeEnd = false;

    private JDialog m_dlgAI = null;

    // Builds the whole window in one pass: dialogs, actions and menus, main toolbar, the four
    // document tabs, the concepts and formula panel, the parameters grid and the status bar, then
    // restores saved values. restoreParameters must run after every widget it writes exists, and
    // the window is left hidden for the caller to show.
    public CL_Controller(CL_Application _theApp) {
        setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        // Icons and images are loaded from the Images folder under CL_Path.getDefault().
        setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/summarizer.gif"));
        addWindowListener(new WindowHandler());
        // Default title; opening a file replaces the name with the file's path.
        this.setTitle("Summarizer : noname.txt");
        m_theApp = _theApp;

        m_dlgAbout = new CL_AboutDialog(this);
        m_dlgLang = new CL_StyleLangDialog(this);
        m_dlgAddAlwaysConcepts = new CL_AddAlwaysConceptsDialog(this);
        m_dlgDelAlwaysConcepts = new CL_DelAlwaysConceptsDialog(this);
        m_dlgRalroRixOptions = new CL_RalroRixOptionsDialog();

        // Borderless modal window holding a large "AI ..." label, packed to fit its content.
        m_dlgAI = new JDialog();
        m_dlgAI.setUndecorated(true);
        m_dlgAI.setModal(true);
        m_dlgAI.getContentPane().add(
                CL_AWT2.createLabel(FONT_ARIAL_BOLD_48, Color.BLACK, 100, 50, SwingConstants.CENTER, "AI ..."));

        m_dlgAI.setResizable(false);
        m_dlgAI.pack();

        // Menus get translated titles, so their text follows CL_Application.m_sLang as it was at
        // construction time.
        this.setJMenuBar(m_menuBar);
        m_mnuFile = CL_AWT.createMenu12(CL_Translations.translateByID(34, CL_Application.m_sLang));
        m_mnuSummarize = CL_AWT.createMenu12(CL_Translations.translateByID(2, CL_Application.m_sLang));
        m_mnuHelp = CL_AWT.createMenu12(CL_Translations.translateByID(5, CL_Application.m_sLang));
        m_mnuOptions = CL_AWT.createMenu12(CL_Translations.translateByID(6, CL_Application.m_sLang));
        m_menuBar.add(m_mnuFile);
        m_menuBar.add(m_mnuSummarize);
        m_menuBar.add(m_mnuOptions);
        m_menuBar.add(m_mnuHelp);

        // Each action gets the same translated text as its name and its tooltip, and no key
        // stroke. The name is what FileAction uses to route the command.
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

        // The extension list in this name mirrors the filters the open dialog offers.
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
        // The toolbar is fixed at the top and cannot be dragged off.
        m_toolbar.setFloatable(false);
        getContentPane().add(m_toolbar, BorderLayout.NORTH);

        // ----------------------------------------------------------------------------------------------------------------------------------------
        // DOCUMENT / SUMMARIZE / PARAMETERS
        // ----------------------------------------------------------------------------------------------------------------------------------------
        // DOCUMENT
        JPanel pnlDocument = new JPanel();
        pnlDocument.setLayout(new BorderLayout());
        // Editable document text. Every processing step reads it afresh, so edits made here apply
        // at the next step.
        m_taaDocument = new JTextArea();
        m_taaDocument.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
        m_taaDocument.setLineWrap(true);
        // The text areas are laid out right to left when the language code is "ARA".
        if (CL_Application.m_sLang.equals("ARA")) {
            m_taaDocument.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
        JScrollPane scrDocument = new JScrollPane(m_taaDocument);
        // Both scroll bars get a fixed unit increment of 16 pixels.
        scrDocument.getHorizontalScrollBar().setUnitIncrement(16);
        scrDocument.getVerticalScrollBar().setUnitIncrement(16);
        pnlDocument.add(scrDocument, BorderLayout.CENTER);

        JPanel pnlDocumentSouth = new JPanel();
        pnlDocumentSouth.setLayout(new BorderLayout());

        JPanel pnlPlay = new JPanel();
        // Ticking this box makes the document play button write a WAV file instead of speaking
        // aloud, after asking where to save it.
        pnlPlay.add(m_chkPlayDocument = new JCheckBox()); // CASE POUR PLAY
        m_chkPlayDocument.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final ActionEvent _evt) {
                if (m_chkPlayDocument.isSelected()) {
                    ArrayList<CL_Filter> alFilters = new ArrayList<CL_Filter>();
                    alFilters.add(new CL_Filter("wav", "WAV - *.wav - Audio WAVE"));
                    // The save dialog opens at the last chosen target file.
                    File file = CL_OptionSavePane.showSaveDialogFileWithFilters(null, new JFileChooser(),
                            alFilters, CL_Translations.translateByID(1, CL_Application.m_sLang) + " [Audio]",
                            ">>>", m_fMaryDocument);

                    if (file != null) {
                        // A name with no extension gets ".wav": "talk" becomes "talk.wav", while
                        // "talk.mp3" is kept as typed.
                        if (CL_File.getExtension(file) != null) {
                            m_fMaryDocument = file;
                        } else {
                            m_fMaryDocument = new File(file.getPath() + ".wav");
                        }
                        // The .wav cleanup of Temp runs before a new target is taken, so files
                        // from an earlier save are not joined again.
                        CL_Delete.deleteFilesWithExtension(CL_Path.getDefault() + "Temp/", ".wav");
                        // An existing target needs confirmation. Yes deletes it and stores the
                        // path under PATH_DOCUMENT; No unticks the box, so the button plays aloud
                        // instead.
                        if (m_fMaryDocument.exists()) {
                            int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller,
                                    m_fMaryDocument.getName() + " "
                                            + CL_Translations.translateByID(39, CL_Application.m_sLang), // MESSAGE
                                    "Summarizer", JOptionPane.YES_NO_OPTION);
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
                        // A null result from the dialog also unticks the box.
                        m_chkPlayDocument.setSelected(false);
                    }
                }
            }
        });
        // The order of these icons must match the locale indices in DocumentPlayThread.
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
                // Stop path. Clearing alive ends the thread's loop before the next sentence, and
                // cancelling the current player cuts off the sentence in progress.
                if (alive) {
                    alive = false;
                    if (m_audioPlayer != null) {
                        if (m_audioPlayer.isAlive()) {
                            m_audioPlayer.cancel();
                        }
                        m_audioPlayer = null;
                    }
                } else {
                    // The flag is set here, before the thread starts, so a second press straight
                    // away is read as a stop.
                    alive = true;
                    new DocumentPlayThread().start();
                }
            }
        });
        pnlDocumentSouth.add(pnlPlay, BorderLayout.WEST);

        JPanel pnlDocumentNext = new JPanel();
        pnlDocumentNext.setLayout(new BorderLayout());
        // Step 1: switches to the |W| tab and marks the words of the document.
        pnlDocumentNext.add(m_btnDocument = new JButton("(1) >>>"));
        m_btnDocument.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/" + "createsummarize.png"));
        m_btnDocument.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_16));
        m_btnDocument.setPreferredSize(new Dimension(250, 32));
        m_btnDocument.addActionListener(new ActionListener() { // VAA -> VAAFORMATED
            public void actionPerformed(final ActionEvent _evt) {
                m_tabDocumentSummarize.setSelectedIndex(1); // ONGLET FORMATTED |W|
                // Without a licence only the first 10000 characters are kept. The document area
                // itself is cut to that length, not just the copy being processed.
                if ((m_taaDocument.getText().length() > 10000) && !CL_RegistryUser.isLicenceOK) {
                    JOptionPane.showMessageDialog(m_theApp.getController(),
                            CL_Translations.translateByID(52, CL_Application.m_sLang), "Summarizer",
                            JOptionPane.INFORMATION_MESSAGE);
                    m_taaDocument.setText(m_taaDocument.getText().substring(0, 10000));
                }
                // With an empty document the marked text and the counts stay as they were; only
                // the tab changes.
                if (m_taaDocument.getText().length() > 0) {
                    m_taaFormattedW.setText(setTextFormatW(m_taaDocument.getText()));
                    highlight(m_taaFormattedW, "|W|");
                    // The word count is the number of pieces between markers: "the|W|cat|W|sat"
                    // gives 3. A leading marker adds an empty first piece, so "|W|cat" gives 2. A
                    // trailing marker adds nothing, because split drops trailing empty strings.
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
        // Word separators typed as one pipe-separated list. Each entry is literal text unless it
        // contains a backslash, in which case setTextFormatW treats it as a regular expression.
        pnlFormattedWOptions.add(m_txtSeparatorsOfWords =
                CL_AWT2.createTextField(FONT_ARIAL_PLAIN_14, Color.BLACK, 220, 32, ""));
        pnlFormattedWOptions.add(m_btnW = new JButton(""));
        m_btnW.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/" + "ok.png"));
        m_btnW.setToolTipText(CL_Translations.translateByID(96, CL_Application.m_sLang));
        m_btnW.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
        m_btnW.setPreferredSize(new Dimension(32, 32));
        // Re-marks the words with the current separators without leaving the tab, so an edit to
        // the separators can be checked at once.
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
        // Step 2: switches to the |EOL| tab and marks the sentences.
        pnlFormattedWNext.add(m_btnFormattedW = new JButton("(2) >>>"));
        m_btnFormattedW.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/" + "createsummarize.png"));
        m_btnFormattedW.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_16));
        m_btnFormattedW.setPreferredSize(new Dimension(250, 32));
        m_btnFormattedW.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent _evt) {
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
                    // The sentence count is the number of pieces between "|EOL|" markers, counted
                    // the same way as words.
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
        // Re-marks the sentences in place with the current separators.
        pnlFormattedEOLOptions.add(m_btnEOL = new JButton(""));
        m_btnEOL.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/" + "ok.png"));
        m_btnEOL.setToolTipText(CL_Translations.translateByID(97, CL_Application.m_sLang));
        m_btnEOL.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
        m_btnEOL.setPreferredSize(new Dimension(32, 32));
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
        // Step 3: runs the summary without the translation and AI step.
        pnlFormattedEOLNext.add(m_btnFormattedEOL = new JButton("(3) >>>"));
        m_btnFormattedEOL.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/" + "createsummarize.png"));
        m_btnFormattedEOL.setToolTipText(CL_Translations.translateByID(95, CL_Application.m_sLang));
        m_btnFormattedEOL.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_16));
        m_btnFormattedEOL.setPreferredSize(new Dimension(250, 32));
        m_btnFormattedEOL.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent _evt) {
                // Runs only when the document is not empty. The run has its own thread, which
                // keeps the window responsive so Cancel can be pressed.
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
        // Not editable; holds the plain summary that is printed, spoken and counted.
        m_taaSummarize = new JTextArea();
        m_taaSummarize.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
        m_taaSummarize.setEditable(false);

        m_edpSummarize = new JEditorPane();
        // The content type and the editor kit make the pane render its text as HTML.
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
        // Same save-to-file choice as for the document, stored under PATH_SUMMARIZE and used by
        // SummarizePlayThread.
        pnlPlaySummarizeSouth.add(m_chkPlaySummarize = new JCheckBox()); // CASE POUR PLAY
        m_chkPlaySummarize.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(final ActionEvent _evt) {
                if (m_chkPlaySummarize.isSelected()) {
                    ArrayList<CL_Filter> alFilters = new ArrayList<CL_Filter>();
                    alFilters.add(new CL_Filter("wav", "WAV - *.wav - Audio WAVE"));
                    File file = CL_OptionSavePane.showSaveDialogFileWithFilters(null, new JFileChooser(),
                            alFilters, CL_Translations.translateByID(2, CL_Application.m_sLang) + " [Audio]",
                            ">>>", m_fMarySummarize);

                    if (file != null) {
                        // Same extension rule as for the document: a name with none gets ".wav".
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
        // Opens the translation and AI options dialog that step 4 reads.
        pnlOptionsSummarizeSouth.add(m_btnTranslateOptions = new JButton(""));
        m_btnTranslateOptions.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/" + "options.png"));
        m_btnTranslateOptions.setToolTipText(CL_Translations.translateByID(88, CL_Application.m_sLang));
        m_btnTranslateOptions.setPreferredSize(new Dimension(32, 32));
        m_btnTranslateOptions.addActionListener(new ActionListener() { // CONFIGURATION TRADUCTION AI
            public void actionPerformed(final ActionEvent _evt) {
                m_dlgRalroRixOptions.setVisible(true);
            }
        });
        // Step 4: runs the summary with isStep4 true, so translation and the AI call are applied
        // after the sentences are chosen.
        pnlOptionsSummarizeSouth.add(m_btnSummarizeWithOptions = new JButton("(4) >>>"));
        m_btnSummarizeWithOptions.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/" + "createsummarize.png"));
        m_btnSummarizeWithOptions.setToolTipText(CL_Translations.translateByID(95, CL_Application.m_sLang));
        m_btnSummarizeWithOptions.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_16));
        m_btnSummarizeWithOptions.setPreferredSize(new Dimension(250, 32));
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

        // The concept actions sit on a vertical toolbar beside the table.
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

        // One unnamed column; rows are added as one-element String arrays.
        m_modConcepts = new DefaultTableModel();
        m_tabConcepts = new JTable(m_modConcepts);
        m_tabConcepts.setRowHeight(25);
        m_tabConcepts.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_16));
        m_tabConcepts.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Mode 2 is ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, so several separate rows can
        // be selected and then moved or deleted together.
        m_tabConcepts.setSelectionMode(2);
        // With no row sorter, view row indices equal model indices. The delete and push actions
        // pass view selection indices to the model and rely on this.
        m_tabConcepts.setAutoCreateRowSorter(false);
        m_tabConcepts.setColumnSelectionAllowed(false);
        m_tabConcepts.setAutoscrolls(true);
        m_tabConcepts.setGridColor(Color.WHITE);
        // A custom renderer tints the rows that are counted in scoring; see myTableCellRenderer.
        m_tabConcepts.setDefaultRenderer(Object.class, new myTableCellRenderer());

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
        // The order of the types and operators sets the indices that the scoring code tests:
        // [C]=0, [R]=1, [L]=2, [P]=3, and plus, minus, times and divide as 0 to 3.
        String[] sTypes = {"[C]", "[R]", "[L]", "[P]"};
        String[] sOperators = {"+", "-", "*", "/"};
        // Labels and fields read as "(( c1 T1 op1 c2 T2 ) op2 c3 T3 ) op3 c4 T4", which is the
        // left-to-right order the run evaluates.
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
        // The divider sits 600 pixels down, giving most of the height to the table.
        splConcepts.setDividerLocation(600);
        splConcepts.setDividerSize(10);
        splConcepts.setOneTouchExpandable(true);
        pnlConcepts.add(splConcepts, BorderLayout.CENTER);

        JPanel pnlParameters = new JPanel();
        pnlParameters.setLayout(new GridBagLayout());
        // Grid of rows with a label in column 0 and a value in column 1. Full-width rows set
        // gridwidth to 2, and the next row sets it back to 1.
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
        // Keeps the mode label and the two concept spinners in step with the manual checkbox:
        // manual clears the label and enables the spinners.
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
        // Number of ranked concepts tested in each sentence: 1 to 100, starting at 50.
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
        // Keeps the two concept spinners consistent once the table has rows: the affected count is
        // cut to the row count, and the in-sentence count to the affected count. With 30 rows,
        // setting 50 gives 30, and an in-sentence value of 40 then drops to 30. With no rows, as
        // during restoreParameters, nothing is clamped.
        m_spiNumberOfConceptsAffected.addChangeListener(new ChangeListener() {
            public void stateChanged(final ChangeEvent _evt) {
                if (m_modConcepts.getRowCount() > 0) {
                    if (Integer.parseInt(m_spiNumberOfConceptsAffected.getValue()
                            .toString()) > m_modConcepts.getRowCount()) { // SI NB > NB DE CONCEPTS
                        m_spiNumberOfConceptsAffected.setValue(m_modConcepts.getRowCount());
                    }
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
        // Minimum number of tested concepts a sentence must contain: 1 to 100.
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
        // Minimum sentence length in characters, counted on the raw sentence text including
        // spaces.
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
        // Minimum word length for automatic concepts: 1 to 30, starting at 4.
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
        // These counts are filled by the step buttons and the summary run; opening a file resets
        // them.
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
        // Wanted summary lines: 1 to 1000, starting at 20.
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
        // After a run, shows how many sentences qualified, as "(≤ n)".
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
        // Swaps the HTML pane between the two stored summaries. setText on the pane discards its
        // highlights, so they are painted again afterwards when highlighting is on.
        m_chkPourcentSummarize.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent _evt) {
                if (m_chkPourcentSummarize.isSelected()) {
                    if (m_sSummarizeWithPourcent != null) {
                        m_edpSummarize.setText(m_sSummarizeWithPourcent);
                    }
                } else {
                    if (m_sSummarizeWithoutPourcent != null) {
                        m_edpSummarize.setText(m_sSummarizeWithoutPourcent);
                    }
                }
                if (m_chkHighlightSummarize.isSelected()) {
                    if (!m_taaSummarize.getText().equals("")) {
                        // Highlights only the first N concept rows, where N is the affected count;
                        // the loop also stops at the last row.
                        for (int i = 0; i < Integer
                                .parseInt(m_spiNumberOfConceptsAffected.getValue().toString()) && i < m_modConcepts.getRowCount(); i++) {
                            // The word is the text before " [": for "data [7]", lastIndexOf gives
                            // 5 and the substring is "data". A last "[" at index 0 or 1 leaves no
                            // usable word, so the row is skipped.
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
        // Paints or removes concept highlights on the HTML pane. The test on the plain text area
        // stands for "a summary exists".
        m_chkHighlightSummarize.addActionListener(new ActionListener() {

            public void actionPerformed(final ActionEvent _evt) {
                if (m_chkHighlightSummarize.isSelected()) {
                    if (!m_taaSummarize.getText().equals("")) {
                        for (int i = 0; i < Integer
                                .parseInt(m_spiNumberOfConceptsAffected.getValue().toString()) && i < m_modConcepts.getRowCount(); i++) {
                            if (m_modConcepts.getValueAt(i, 0).toString().lastIndexOf("[") > 1) {
                                highlight(m_edpSummarize,
                                        m_modConcepts.getValueAt(i, 0).toString().substring(0,
                                                m_modConcepts.getValueAt(i, 0).toString().lastIndexOf("[") - 1));
                            }
                        }
                    }
                } else {
                    // Only highlights made by MyHighlightPainter are removed.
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
        // The code selects tabs by index elsewhere, so adding order matters: concepts first,
        // parameters second.
        m_tabParameters.add(pnlConcepts, CL_Translations.translateByID(55, CL_Application.m_sLang));
        m_tabParameters.add(scrParameters, CL_Translations.translateByID(56, CL_Application.m_sLang));

        m_tabDocumentSummarize = new JTabbedPane(); // ONGLETS
        m_tabDocumentSummarize.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_18));
        m_tabDocumentSummarize.add(pnlDocument, "> " + CL_Translations.translateByID(1, CL_Application.m_sLang));
        m_tabDocumentSummarize.add(pnlFormattedW, ">> |W|");
        m_tabDocumentSummarize.add(pnlFormattedEOL, ">>> |EOL|");
        m_tabDocumentSummarize.add(m_pnlSummarize, ">>>> " + CL_Translations.translateByID(2, CL_Application.m_sLang));

        JSplitPane split =
                new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_tabDocumentSummarize, m_tabParameters);
        // The divider sits 520 pixels from the left and is 3 pixels wide.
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
        // Saved settings overwrite the initial widget values set above.
        restoreParameters();
        // A screen less than 738 pixels tall gets a window 560 pixels high so it fits; the width
        // is always 1024.
        if (Toolkit.getDefaultToolkit().getScreenSize().getHeight() < 738) {
            this.setSize(1024, 560);
        } else {
            this.setSize(1024, 738);
        }
        // The concept actions wait for a run that finds concepts.
        m_actPushUp.setEnabled(false);
        m_actPushDown.setEnabled(false);
        m_actCreateSummarize.setEnabled(false);
        m_actCancelSummarize.setEnabled(false);
        m_actAddConcept.setEnabled(false);
        m_actDelConcept.setEnabled(false);
        m_actAddAlwaysConcept.setEnabled(false);
        m_actDelAlwaysConcept.setEnabled(false);
        setLocationRelativeTo(null);
        setResizable(false);
        // Left hidden; showing the window is up to the caller.
        setVisible(false);
    }

	/**
	* Window handler
	*/
	class WindowHandler extends WindowAdapter {
        /**
         * Closing the window stores the settings first and then ends the program, the same as the
         * Quit command.
         */
        public void windowClosing(WindowEvent e) {
            saveParameters();
            System.exit(0);
        }
   	}  
	

	// Copies stored values into the widgets. Keys must match those in saveParameters. Numeric
	// values must parse as integers, and type and operator values must be indices 0 to 3;
	// otherwise parseInt or setSelectedIndex throws during construction.
	private void restoreParameters() {
		m_spiNumberOfConceptsAffected.setValue(Integer.parseInt(CL_Parameters.get("ANALYZES")));
		m_spiNumberOfConceptsInSentence.setValue(Integer.parseInt(CL_Parameters.get("CONCEPTS")));
		m_txtSeparatorsOfWords.setText(CL_Parameters.get("SEPARATIONWORDS"));
		m_txtSeparatorsOfSentences.setText(CL_Parameters.get("SEPARATIONSENTENCES"));
		m_spiLengthOfWord.setValue(Integer.parseInt(CL_Parameters.get("WORDSLENGTH")));
		m_spiLengthOfSentence.setValue(Integer.parseInt(CL_Parameters.get("SENTENCESLENGTH")));
		m_spiNumberOfLinesOfSummary.setValue(Integer.parseInt(CL_Parameters.get("SUMMARIZE")));
		m_chkConceptsManual.setSelected(Boolean.parseBoolean(CL_Parameters.get("IA")));
		m_chkPourcentSummarize.setSelected(Boolean.parseBoolean(CL_Parameters.get("POURCENTAGES")));
		m_chkHighlightSummarize.setSelected(Boolean.parseBoolean(CL_Parameters.get("HIGHLIGHT")));
		// setSelected fires the item listener only when the state actually changes, so the label
		// and spinner enabling are set here for the unchanged case too.
		if(m_chkConceptsManual.isSelected()) {
			m_lblModeCreateSummarize.setText("");
			m_spiNumberOfConceptsAffected.setEnabled(true);
			m_spiNumberOfConceptsInSentence.setEnabled(true);
		}else {
			m_lblModeCreateSummarize.setText(CL_Translations.translateByID(57, CL_Application.m_sLang));
			m_spiNumberOfConceptsAffected.setEnabled(false);
			m_spiNumberOfConceptsInSentence.setEnabled(false);
		}
		// Coefficients are restored as raw text; they are parsed only during a run.
		m_txtCoeff1.setText(CL_Parameters.get("C1"));
		m_txtCoeff2.setText(CL_Parameters.get("C2"));
		m_txtCoeff3.setText(CL_Parameters.get("C3"));
		m_txtCoeff4.setText(CL_Parameters.get("C4"));
		m_cboType1.setSelectedIndex(Integer.parseInt(CL_Parameters.get("T1")));
		m_cboType2.setSelectedIndex(Integer.parseInt(CL_Parameters.get("T2")));
		m_cboType3.setSelectedIndex(Integer.parseInt(CL_Parameters.get("T3")));
		m_cboType4.setSelectedIndex(Integer.parseInt(CL_Parameters.get("T4")));
		m_cboOperator1.setSelectedIndex(Integer.parseInt(CL_Parameters.get("O1")));
		m_cboOperator2.setSelectedIndex(Integer.parseInt(CL_Parameters.get("O2")));
		m_cboOperator3.setSelectedIndex(Integer.parseInt(CL_Parameters.get("O3")));
	}
	
	// Writes every setting as a string under the same keys restoreParameters reads. Coefficients
	// are stored as typed, even when they are not numbers.
	private void saveParameters() {
		CL_Parameters.set("ANALYZES", m_spiNumberOfConceptsAffected.getValue().toString());
		CL_Parameters.set("CONCEPTS", m_spiNumberOfConceptsInSentence.getValue().toString());
		CL_Parameters.set("SEPARATIONWORDS", m_txtSeparatorsOfWords.getText());
		CL_Parameters.set("SEPARATIONSENTENCES", m_txtSeparatorsOfSentences.getText());
		CL_Parameters.set("WORDSLENGTH", m_spiLengthOfWord.getValue().toString());
		CL_Parameters.set("SENTENCESLENGTH", m_spiLengthOfSentence.getValue().toString());
		CL_Parameters.set("SUMMARIZE", m_spiNumberOfLinesOfSummary.getValue().toString());
		CL_Parameters.set("IA", ""+m_chkConceptsManual.isSelected());
		CL_Parameters.set("POURCENTAGES", ""+m_chkPourcentSummarize.isSelected());
		CL_Parameters.set("HIGHLIGHT", ""+m_chkHighlightSummarize.isSelected());
		CL_Parameters.set("C1", m_txtCoeff1.getText());
		CL_Parameters.set("C2", m_txtCoeff2.getText());
		CL_Parameters.set("C3", m_txtCoeff3.getText());
		CL_Parameters.set("C4", m_txtCoeff4.getText());
		CL_Parameters.set("T1", m_cboType1.getSelectedIndex()+"");
		CL_Parameters.set("T2", m_cboType2.getSelectedIndex()+"");
		CL_Parameters.set("T3", m_cboType3.getSelectedIndex()+"");
		CL_Parameters.set("T4", m_cboType4.getSelectedIndex()+"");
		CL_Parameters.set("O1", m_cboOperator1.getSelectedIndex()+"");
		CL_Parameters.set("O2", m_cboOperator2.getSelectedIndex()+"");
		CL_Parameters.set("O3", m_cboOperator3.getSelectedIndex()+"");
	}
	
	// Adds an action to the main toolbar as an icon-only button. The text is cleared, but the
	// tooltip from SHORT_DESCRIPTION stays.
	private JButton addToolBarButton(Action _action) {
		JButton button = m_toolbar.add(_action);
		button.setBorder(BorderFactory.createRaisedBevelBorder());
        button.setText(null);
        button.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        return button;
	}
	
	// Same as addToolBarButton, for the concept toolbar.
	private JButton addToolBarButton2(Action _action) {
		JButton button = m_toolbar2.add(_action);
		button.setBorder(BorderFactory.createRaisedBevelBorder());
        button.setText(null);
        button.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        return button;
	}

	/** Nested class handling the actions of the menus and buttons */
	public class FileAction extends AbstractAction
	{
		private static final long serialVersionUID = -5401948103402060774L;

		/**
		 * Name given at construction. actionPerformed compares it with each stored action's NAME
		 * to tell which command this is.
		 */
		private String 	m_strName = null;
		
		FileAction(String _strName,String _strTooltip)
		{
			super(_strName);
			
			m_strName = _strName;
			
			if(_strTooltip != null)
				putValue(SHORT_DESCRIPTION, _strTooltip);
		}
		
		/**
		 * Adds an accelerator when a key stroke is given; every action in this window passes null.
		 */
		FileAction(String _strName, KeyStroke _keyStroke,String _strTooltip)
		{
			this(_strName,_strTooltip);
			
			if(_keyStroke != null)
				putValue(ACCELERATOR_KEY,_keyStroke);
			
			if(_strTooltip != null)
				putValue(SHORT_DESCRIPTION,_strTooltip);
		}
		
		/**
		 * Dispatches on the name through an if-else chain; the first action whose NAME equals this
		 * one's wins.
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			/* BUY */
			if(m_strName.equals(m_actBuy.getValue(NAME)))
			{
				// Nothing happens where the desktop cannot browse; failures are only printed.
				if(Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				{
					try
					{
						// Opens a web page in the default browser, with the current language code
						// appended to its query.
						Desktop.getDesktop().browse(new URI(new StringBuilder("https://www.vendor.example/shareware-windows-macintosh-linux-solaris-summarizer/summarizer.aspx?LANGUAGE=").append(CL_Application.m_sLang).toString()));
					}
					catch (IOException e1)
					{
						e1.printStackTrace();
					}
					catch (URISyntaxException e1)
					{
						e1.printStackTrace();
					}
				}
			}
			else
			if(m_strName.equals(m_actCreateSummarize.getValue(NAME)))
			{
				// Create from the menu or toolbar needs a non-empty document and a passing
				// controls(), and always includes step 4.
				if(!m_taaDocument.getText().equals("") && controls())
					new createSummarizeThread(true).start();
			}
			else if(m_strName.equals(m_actCancelSummarize.getValue(NAME)))
			{
				// Only sets the flag. The running thread sees it at the top of its next pass, so
				// it stops after finishing the current pass.
				m_isCreateSummarizeEnd = true;
			}
			else if(m_strName.equals(m_actInitializeParameters.getValue(NAME)))
			{
				// Restores the default separators. In the source, "\\n" puts a backslash and an
				// "n" into the field, which setTextFormatW treats as the regular expression for a
				// newline.
				m_txtSeparatorsOfSentences.setText(	"…|.|!|?|\\n");                                                   
				m_txtSeparatorsOfWords.setText(		"…|.| |:|!|?|\\n|\\t|'|\"|,|;|«|»|=|+|(|)|[|]|{|}");
				m_spiNumberOfConceptsInSentence.setValue(50);
				m_spiNumberOfConceptsAffected.setValue(50);
				m_spiLengthOfSentence.setValue(50);
				m_spiLengthOfWord.setValue(4);
				m_spiNumberOfLinesOfSummary.setValue(20);
				// The candidate count is unknown again until the next run.
				m_lblNumberTotalOfSentencesInSummarize.setText("(≤ ?)");
			}
			else if(m_strName.equals(m_actPrintDocument.getValue(NAME)))
			{
				// Prints the document text area. An empty document is skipped, and a printer error
				// shows message 28.
				if(!m_taaDocument.getText().equals(""))
					try
				{
					m_taaDocument.print();
				} 
				catch (PrinterException e1)
				{
					e1.printStackTrace();
					
					CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByID(28,CL_Application.m_sLang)), "Summarizer", JOptionPane.ERROR_MESSAGE);
				}
			}
			else if(m_strName.equals(m_actPrintSummarize.getValue(NAME)))
			{
				// Prints the plain-text summary, not the HTML pane.
				if(!m_taaSummarize.getText().equals(""))
				{
					try
					{
						m_taaSummarize.print();
					} 
					catch (PrinterException e1)
					{
						e1.printStackTrace();
						
						CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByID(27,CL_Application.m_sLang)), "Summarizer", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
			/* Quit */
			else if(m_strName.equals(m_actQuit.getValue(NAME)))
			{
				// Settings are saved before exit.
				saveParameters();
				
				System.exit(0);
			}
			/** Last version */
			else if(m_strName.equals(m_actLastVersion.getValue(NAME)))
				new CL_AutomaticUpgradeThread(false);
			/** File save */
			else if(m_strName.equals(m_actSaveDocument.getValue(NAME)))
			{
				// Save document. The chosen path becomes the new default even if the overwrite is
				// then declined.
				boolean bUpdate = false;

				ArrayList<CL_Filter> alFilters = new ArrayList<CL_Filter>(); 

				alFilters.add(new CL_Filter("txt","txt - Document texte"));

				// Document and summary saves share m_sSaveFile as their starting location.
				File file = CL_OptionSavePane.showSaveDialogFileWithFilters(m_theApp.getController(), new JFileChooser(), alFilters, 
																			CL_Translations.translateByID(36,CL_Application.m_sLang), CL_Translations.translateByID(38,CL_Application.m_sLang), 
																			new File(m_sSaveFile));

				if(file != null)
				{
					m_sSaveFile = file.getPath();

					CL_Parameters.set("SAVE_FILE", file.getPath());

					// Set before the overwrite question, which is the only thing that can clear
					// it.
					bUpdate = true;

					/** If the file already exists */
					if(file.exists() && JOptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog(CL_Application.m_controller,CL_AWT.createLabel(file.getName() + " " + CL_Translations.translateByID(39,CL_Application.m_sLang)), 
							CL_Translations.translateByID(40,CL_Application.m_sLang),JOptionPane.YES_NO_OPTION))
					{
						bUpdate = false;
					}

					// saveDocument adds ".txt" when the name has no extension.
					if(bUpdate)
						saveDocument(file);
				}
			}
			/** Summarize save */
			else if(m_strName.equals(m_actSaveSummarize.getValue(NAME)))
			{
				// Save summary works the same way, with an HTML filter, and writes the pane's
				// HTML.
				boolean bUpdate = false;

				ArrayList<CL_Filter> alFilters = new ArrayList<CL_Filter>(); 

				alFilters.add(new CL_Filter("html","html - Document HTML"));

				File file = CL_OptionSavePane.showSaveDialogFileWithFilters(m_theApp.getController(), new JFileChooser(), alFilters, 
																			CL_Translations.translateByID(37,CL_Application.m_sLang), CL_Translations.translateByID(38,CL_Application.m_sLang), 
																			new File(m_sSaveFile));

				if(file != null)
				{
					m_sSaveFile = file.getPath();

					CL_Parameters.set("SAVE_FILE", file.getPath());

					bUpdate = true;

					/** If the file already exists */
					if(file.exists() && JOptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog(CL_Application.m_controller,CL_AWT.createLabel(file.getName() + " " + CL_Translations.translateByID(39,CL_Application.m_sLang)), 
							CL_Translations.translateByID(40,CL_Application.m_sLang),JOptionPane.YES_NO_OPTION))
					{
						bUpdate = false;
					}

					if(bUpdate)
						saveSummarize(file);
				}
			}
			/** File open */
			else if(m_strName.equals(m_actOpenDocument.getValue(NAME)))
			{
				// Filters offered on open; Tika reads whichever file is chosen.
				ArrayList<CL_Filter> alFilters = new ArrayList<CL_Filter>(); 

				alFilters.add(new CL_Filter("doc","doc - Microsoft Word"));
				alFilters.add(new CL_Filter("docx","docx - Microsoft Word"));
				alFilters.add(new CL_Filter("html","html - Page Internet"));
				alFilters.add(new CL_Filter("odf","odf - Document ODF"));
				alFilters.add(new CL_Filter("pdf","pdf - Portable Document Format"));
				alFilters.add(new CL_Filter("ppt","ppt - Microsoft PowerPoint"));
				alFilters.add(new CL_Filter("pptx","pptx - Microsoft PowerPoint"));
				alFilters.add(new CL_Filter("rtf","rtf - Rich Text Format"));
				alFilters.add(new CL_Filter("txt","txt - Document texte"));

				File file = CL_OptionOpenPane.showOpenDialogFileWithFilters(m_theApp.getController(), new JFileChooser(), alFilters, 
																			CL_Translations.translateByID(33,CL_Application.m_sLang), CL_Translations.translateByID(53,CL_Application.m_sLang), 
																			new File(m_sOpenFile));

				if(file != null)
				{
					// The path is stored for next time and shown in the title before the file is
					// read.
					m_sOpenFile = file.getPath();
					CL_Parameters.set("OPEN_FILE", file.getPath());

					setTitle("Summarizer : " + file.getPath());

					openDocument(file);
				}
			}
			else if(m_strName.equals(m_actHelp.getValue(NAME)))
			{
				// Opens the help web page in the default browser with the language code. Where
				// browsing is not supported, nothing happens.
				if(Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				{
					try
					{
						Desktop.getDesktop().browse(new URI(new StringBuilder("https://help.vendor.example/").append("default.aspx?SOFTWARE=SZ&LANGUAGE=").append(CL_Application.m_sLang).toString()));
					}
					catch (URISyntaxException e1)
					{
						e1.printStackTrace();
					}
					catch (IOException e1)
					{
						e1.printStackTrace();
					}
				}
			}
			/** Affichage de la boite de dialogue sur l'application */
			else if(m_strName.equals(m_actAbout.getValue(NAME)))
			{
				// The about dialog is re-initialised every time it opens.
				m_dlgAbout.initialize();
				m_dlgAbout.setLocationRelativeTo(null);
				m_dlgAbout.setVisible(true);
			}
			/** Options */
			else if(m_strName.equals(m_actLang.getValue(NAME)))
			{
				m_dlgLang.setLocationRelativeTo(null);
				m_dlgLang.setVisible(true);
			}
			else if(m_strName.equals(m_actDisplayAddAlwaysConcept.getValue(NAME)))
			{
				// The list is reloaded before the dialog shows, so it includes concepts added or
				// deleted since it was last opened.
				m_dlgAddAlwaysConcepts.refreshConcepts();
				m_dlgAddAlwaysConcepts.setVisible(true);
			}
			else if(m_strName.equals(m_actAddConcept.getValue(NAME)))
			{
				// Asks for a concept in a 30-column input; a null result adds nothing.
				String sConcept = CL_OptionPane.showInputDialog(m_theApp.getController(),"Summarizer",CL_Translations.translateByID(83, CL_Application.m_sLang),"",30);
        		
	        	if(sConcept != null)
	        	{
	        		int iCount = 0;
	        		
	        		// Words in the formatted text are separated by |W|. This counts
	        		// whole-word, case-insensitive matches of the trimmed concept, taken as plain
	        		// text.
	        		Pattern myPattern = Pattern.compile("(^|\\|W\\|)" + Pattern.quote(sConcept.trim()) + "(?=\\|W\\||$)", Pattern.CASE_INSENSITIVE);
	        		
	        		// In "Data|W|data|W|database", "data" matches twice; "database" fails because
	        		// "base" follows. The lookahead leaves the next "|W|" unconsumed, so
	        		// "x|W|x|W|x" counts 3 for "x".
	        		Matcher myMatcher = myPattern.matcher(m_taaFormattedW.getText());
	        		
					while(myMatcher.find())
						iCount ++;
					
	        		String[] sRow = new String[1];
	        		// The row is built as "concept [n]", the shape other code parses. The concept
	        		// is kept as typed, untrimmed.
	        		sRow[0] = sConcept + " " + "[" + iCount + "]";
	        		m_modConcepts.addRow(sRow);
	        	}
			}
			else if(m_strName.equals(m_actAddAlwaysConcept.getValue(NAME)))
			{
				String sConcept = CL_OptionPane.showInputDialog(m_theApp.getController(),"Summarizer",CL_Translations.translateByID(84, CL_Application.m_sLang),"",30);
        		
	        	if(sConcept != null)
	        	{
	        		// Also saved to the always-add list with id 0, so later automatic runs start
	        		// with it.
	        		CL_AddAlwaysConcepts.addRecord(new CL_BeanConcept(0,sConcept));
					
	        		int iCount = 0;
	        		
	        		Pattern myPattern = Pattern.compile("(^|\\|W\\|)" + Pattern.quote(sConcept.trim()) + "(?=\\|W\\||$)", Pattern.CASE_INSENSITIVE);
	        		
	        		Matcher myMatcher = myPattern.matcher(m_taaFormattedW.getText());
	        		
					while(myMatcher.find())
						iCount ++;
					
	        		String[] sRow = new String[1];
	        		sRow[0] = sConcept + " " + "[" + iCount + "]";
	        		m_modConcepts.addRow(sRow);
	        	}
			}
			else if(m_strName.equals(m_actDelConcept.getValue(NAME)))
			{
				// Selected rows are removed from last to first so earlier indices stay valid. For
				// {1, 3}, row 3 goes first; removing 1 first would shift the old row 3 to 2.
				int rows[] = m_tabConcepts.getSelectedRows();
	
				if(rows.length > 0)
					for(int i = rows.length - 1;i >= 0; i --)
						m_modConcepts.removeRow(rows[i]);
			}
			else if(m_strName.equals(m_actDelAlwaysConcept.getValue(NAME)))
			{
				int rows[] = m_tabConcepts.getSelectedRows();
	
				if(rows.length > 0)
					for(int i = rows.length - 1;i >= 0; i --)
					{
						// The word before " [" is saved to the always-delete list, so later runs
						// drop it, and then the row is removed.
						CL_DelAlwaysConcepts.addRecord(new CL_BeanConcept(0,m_tabConcepts.getValueAt(rows[i],0).toString().substring(0, m_tabConcepts.getValueAt(rows[i],0).toString().lastIndexOf("[") - 1)));
						m_modConcepts.removeRow(rows[i]);
					}
			}
			else if(m_strName.equals(m_actDisplayDelAlwaysConcept.getValue(NAME)))
			{
				m_dlgDelAlwaysConcepts.refreshConcepts();
				m_dlgDelAlwaysConcepts.setVisible(true);
			}
			/* Move the selected concepts one row up */
			else if(m_strName.equals(m_actPushUp.getValue(NAME)))
			{
				// Moves every selected row up one place and keeps them selected. Values are
				// swapped as text, since the table has one column. Nothing moves when the top
				// selected row is already row 0.
				String tmp = "";
				
				int rows[] = m_tabConcepts.getSelectedRows();
	
				if(rows.length > 0)
				{
					int iNumMin = min(rows);
					
					if(rows[iNumMin] > 0)
					{
						// getSelectedRows is ascending, so this loop moves rows from the top down.
						// Once the top one reaches row 0, it breaks and the loop below moves the
						// rest. Example: {1, 2}: row 1 swaps to 0, the loop breaks, then row 2
						// swaps to 1, giving {0, 1}. If no row reaches 0, the loop returns after
						// moving them all.
						for(int i=0; ; i++ ) 
						{ 
							if(i >= rows.length)
								return;
							
							iNumMin = min(rows);
							
							if(rows[iNumMin] > 0)
							{
								tmp = m_tabConcepts.getValueAt(rows[i],0).toString();
			
								m_tabConcepts.setValueAt(m_tabConcepts.getValueAt(rows[i] - 1,0).toString(), rows[i], 0);			 			
								m_tabConcepts.setValueAt(tmp,rows[i] - 1, 0);					
				
								rows[i] --;
								// The selection is rebuilt after every swap so it follows the
								// moved rows.
								m_tabConcepts.clearSelection();											 														
								for(int s=0; s<rows.length;s++) 
								{ 			
									m_tabConcepts.addRowSelectionInterval(rows[s], rows[s]);
								}
							}
							else
							{
								/* The top row is reached: move the other selected rows */
								break;
							}
						}
					
						// Moves the rows that are not already at the top row, skipping the one
						// found by min.
						for(int i=0; i<rows.length; i++ )
						{ 
							if(rows[iNumMin] != rows[i])
							{
								tmp = m_tabConcepts.getValueAt(rows[i],0).toString();
								
								m_tabConcepts.setValueAt(m_tabConcepts.getValueAt(rows[i] - 1,0).toString(), rows[i], 0);			 			
				 				m_tabConcepts.setValueAt(tmp,rows[i] - 1, 0);
				 				
				 				rows[i] --;
				 				m_tabConcepts.clearSelection();	 				
				 				
					 			for(int s=0; s<rows.length;s++) 
					            { 			
					 				m_tabConcepts.addRowSelectionInterval(rows[s], rows[s]);
					            }
							}
						}
					}
				}
			}
			/* Move the selected concepts one row down */
			else if(m_strName.equals(m_actPushDown.getValue(NAME)))
			{
				// Mirror of push up: moves every selected row down one place, starting from the
				// bottom. Nothing moves when the bottom selected row is the last row.
				String tmp = "";
				
				int rows[] = m_tabConcepts.getSelectedRows();
	
				if(rows.length > 0)
				{
					int iNumMax = max(rows);
					
					if(rows[iNumMax] < m_modConcepts.getRowCount() - 1)
					{
						// In a six-row table, {3, 4}: row 4 swaps to 5, the bottom is reached and
						// the loop breaks, then the loop below moves row 3 to 4, giving {4, 5}.
						for(int i=rows.length - 1; ; i--) 
						{ 
							if(i < 0)
								return;
							
							iNumMax = max(rows);
							
							if(rows[iNumMax] < m_tabConcepts.getRowCount() - 1)
							{
								tmp = m_tabConcepts.getValueAt(rows[i] + 1,0).toString();
						
					 			m_tabConcepts.setValueAt(m_tabConcepts.getValueAt(rows[i],0).toString() , rows[i] + 1, 0);			 			
					 			m_tabConcepts.setValueAt(tmp , rows[i], 0);
					 			
					 			rows[i] ++;
					 			m_tabConcepts.clearSelection();
					 			 														
					 			for(int s=0; s<rows.length;s++) 
					            { 			
					 				m_tabConcepts.addRowSelectionInterval(rows[s], rows[s]);
					            }
							}
							else
							{
								/* The bottom row is reached: move the other selected rows */
								break;
							}
						}
						
						for(int i=rows.length - 1 ; i>=0; i--) 
						{ 
							if(rows[iNumMax] != rows[i])
							{
								tmp = m_tabConcepts.getValueAt(rows[i] + 1,0).toString();
							
					 			m_tabConcepts.setValueAt(m_tabConcepts.getValueAt(rows[i],0).toString() , rows[i] + 1, 0);			 			
					 			m_tabConcepts.setValueAt(tmp , rows[i], 0);
				
					 			rows[i] ++;
					 			m_tabConcepts.clearSelection();
					 			 														
					 			for(int s=0; s<rows.length;s++) 
					            { 			
					 				m_tabConcepts.addRowSelectionInterval(rows[s], rows[s]);
					            }
							}
						}
					}
				}
			}
		}
	}

	// Returns the index of the smallest value.
	private int min(int[] _indices){
		// Returns the position in the array of its smallest value, the first one on ties: {4, 2,
		// 7} gives 1, not 2.
		int min=99999;
		int indice=0;
		for(int i=0; i<_indices.length;i++){
			
			if(min>_indices[i]){
				min=_indices[i];
				indice=i;
			}
		}
		return indice;
	}
	
	// Returns the index of the largest value.
	private int max(int[] _indices){
		// Returns the position of the largest value, the first one on ties: {4, 2, 7} gives 2.
		int max=0;
		int indice=0;
		for(int i=0; i<_indices.length;i++){
			
			if(max<_indices[i]){
				max=_indices[i];
				indice=i;
			}
		}
		return indice;
	}
	
	
	// Checks the parameters before a menu-started run. Each checked field is reset to white, any
	// invalid field turns red, and false is returned if any check failed. Lengths must be positive
	// integers, separator fields must not be empty, and the lines spinner only needs to parse as
	// an integer.
	private boolean controls(){
		
		boolean bOK=true;
		
		m_spiLengthOfSentence.setBackground(Color.WHITE);
		m_spiLengthOfWord.setBackground(Color.WHITE);
		m_spiNumberOfConceptsInSentence.setBackground(Color.WHITE);
		m_spiNumberOfConceptsAffected.setBackground(Color.WHITE);
		
		m_txtSeparatorsOfSentences.setBackground(Color.WHITE);
		m_txtSeparatorsOfWords.setBackground(Color.WHITE);
		
		m_spiNumberOfLinesOfSummary.setBackground(Color.WHITE);
		
		if(m_spiLengthOfSentence.getValue().toString().equals("")){
			bOK=false;
			m_spiLengthOfSentence.setBackground(Color.RED);
			
		}
		else
		{
			try{
				if(Integer.parseInt(m_spiLengthOfSentence.getValue().toString())<=0){
					bOK=false;
					m_spiLengthOfSentence.setBackground(Color.RED);
				}
			}catch(Exception e){
				bOK=false;
				m_spiLengthOfSentence.setBackground(Color.RED);
			}
			
		}
		
		if(m_spiLengthOfWord.getValue().toString().equals("")){
			bOK=false;
			m_spiLengthOfWord.setBackground(Color.RED);
			
		}
		else
		{
			try{
				if(Integer.parseInt(m_spiLengthOfWord.getValue().toString())<=0){
					bOK=false;
					m_spiLengthOfWord.setBackground(Color.RED);
				}
			}catch(Exception e){
				bOK=false;
				m_spiLengthOfWord.setBackground(Color.RED);
			}
			
		}
		
		// The concept spinners are checked only in manual mode; in automatic mode they are
		// disabled and the run adjusts them itself.
		if(m_chkConceptsManual.isSelected()){
			if(m_spiNumberOfConceptsInSentence.getValue().toString().equals("")){
				bOK=false;
				m_spiNumberOfConceptsInSentence.setBackground(Color.RED);
				
			}
			else
			{
				try{
					if(Integer.parseInt(m_spiNumberOfConceptsInSentence.getValue().toString())<=0){
						bOK=false;
						m_spiNumberOfConceptsInSentence.setBackground(Color.RED);
					}
				}catch(Exception e){
					bOK=false;
					m_spiNumberOfConceptsInSentence.setBackground(Color.RED);
				}
				
			}
			
		}
		
		if(m_chkConceptsManual.isSelected()){
		if(m_spiNumberOfConceptsAffected.getValue().toString().equals("")){
			bOK=false;
			m_spiNumberOfConceptsAffected.setBackground(Color.RED);
			
		}
		else
		{
			try{
				if(Integer.parseInt(m_spiNumberOfConceptsAffected.getValue().toString())<=0){
					bOK=false;
					m_spiNumberOfConceptsAffected.setBackground(Color.RED);
				}
			}catch(Exception e){
				bOK=false;
				m_spiNumberOfConceptsAffected.setBackground(Color.RED);
			}
			
		}
		
		}
		
		if(m_txtSeparatorsOfSentences.getText().equals("")){
			bOK=false;
			m_txtSeparatorsOfSentences.setBackground(Color.RED);
		}
		
		if(m_txtSeparatorsOfWords.getText().equals("")){
			bOK=false;
			m_txtSeparatorsOfWords.setBackground(Color.RED);
		}
		
		if(m_spiNumberOfLinesOfSummary.getValue().toString().equals("")){
			bOK=false;
			m_spiNumberOfLinesOfSummary.setBackground(Color.RED);
		}else{
			
			try{
				Integer.parseInt(m_spiNumberOfLinesOfSummary.getValue().toString());				
			}catch(Exception e){
				bOK=false;
				m_spiNumberOfLinesOfSummary.setBackground(Color.RED);
			}
		}
	
		return bOK;
	}
	
	

	
	// Writes the document text as UTF-8, adding ".txt" to a name without an extension. Errors show
	// message 29. Both streams are closed in finally, and their close errors are ignored.
	private void saveDocument(File _file){
		File outFile=_file;
		
		String extension = CL_File.getExtension(outFile);
	    	    		    
	    if (extension == null) 
	       outFile = new File(outFile.toString() + ".txt");
	    
		FileOutputStream fos=null;		
		OutputStreamWriter osw=null;
		
	    try {
	    	  // createNewFile makes the file if it is missing; FileOutputStream then truncates any
	    	  // existing content.
	    	  outFile.createNewFile();
	    	  fos=new FileOutputStream(outFile);
	    	  osw=new OutputStreamWriter(fos, "UTF-8");
			  osw.write(m_taaDocument.getText());
			  osw.flush();									
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(m_theApp.getController(),CL_Translations.translateByID(29,CL_Application.m_sLang),"Summarizer",JOptionPane.ERROR_MESSAGE);		
		}finally{
			 if (osw != null)
				 try { osw.close();

			     } catch (Exception e) {}					    
			 osw=null;
			     
		     if (fos != null)
		    	 try { fos.close();

			     } catch (Exception e) {}
		     fos=null;
		     
		}
		
	}		
	
	// Same as saveDocument, but writes the HTML pane's source and adds ".html".
	private void saveSummarize(File _file){
		File outFile=_file;
		
		String extension = CL_File.getExtension(outFile);
	    	    		    
	    if (extension == null) 
	       outFile = new File(outFile.toString() + ".html");
	    
		FileOutputStream fos=null;
		OutputStreamWriter osw=null;
		
	    try {
	    	  outFile.createNewFile();
	    	  fos=new FileOutputStream(outFile);
	    	  osw=new OutputStreamWriter(fos, "UTF-8");
		      // getText on an HTML pane returns the full HTML markup, so the saved file opens as a
		      // web page.
		      osw.write(m_edpSummarize.getText());
		      osw.flush();									
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(m_theApp.getController(),CL_Translations.translateByID(29,CL_Application.m_sLang),"Summarizer",JOptionPane.ERROR_MESSAGE);		
		}finally{
			 if (osw != null)
				 try { osw.close();

			     } catch (Exception e) {}					    
			 osw=null;
			     
		     if (fos != null)
		    	 try { fos.close();

			     } catch (Exception e) {}
		     fos=null;
		     
		}
		
		
	}		
		
		
	// Loads a file with Tika, which detects the format from the content. All text areas are
	// cleared first, so a failed parse leaves them empty. Afterwards the tabs, stored summaries,
	// concept table and counts are reset and the concept actions disabled.
	private void openDocument(File _file){
		FileInputStream fis = null;
		try {
			Tika t=new Tika();
			m_taaDocument.setText("");
			m_taaFormattedW.setText("");
			m_taaFormattedEOL.setText("");
			m_taaSummarize.setText("");
			fis = new FileInputStream(_file);
			// Parse errors are shown; execution continues with whatever text was set.
			try {
				// Parse and read errors show their message, and the method carries on with the
				// cleared area.
				m_taaDocument.setText(t.parseToString(fis));
			} catch (TikaException e) {
				JOptionPane.showMessageDialog(this,e.getMessage(),CL_Translations.translateByID(35,CL_Application.m_sLang),JOptionPane.ERROR_MESSAGE);
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this,e.getMessage(),CL_Translations.translateByID(35,CL_Application.m_sLang),JOptionPane.ERROR_MESSAGE);
			}
			if (fis != null) {
				fis.close();
		    }
			t=null;				
			
			// Unlicensed copies only keep the first 10000 characters.
			if(m_taaDocument.getText().length()>10000 && !CL_RegistryUser.isLicenceOK){
				JOptionPane.showMessageDialog(m_theApp.getController(),CL_Translations.translateByID(52,CL_Application.m_sLang),"Summarizer",JOptionPane.INFORMATION_MESSAGE);
				m_taaDocument.setText(m_taaDocument.getText().substring(0,10000));
			}
		
			// Goes back to the document and concepts tabs.
			m_tabDocumentSummarize.setSelectedIndex(0);
			m_tabParameters.setSelectedIndex(0);
			
			// Old summaries are dropped so the percent checkbox cannot bring back a summary of the
			// previous file.
			m_sSummarizeWithPourcent=null;
			m_sSummarizeWithoutPourcent=null;
			// Rows are removed straight from the data vector, which fires no event, so
			// fireTableDataChanged tells the table.
			m_modConcepts.getDataVector().removeAllElements();
			m_modConcepts.fireTableDataChanged();				
			// Word and sentence counts wait for the step buttons; the character count is known
			// now.
			m_lblNumberOfWordsInDocument.setText("0");
			m_lblNumberOfSentencesInDocument.setText("0");
			m_lblNumberOfCharactersInDocument.setText(""+m_taaDocument.getText().length());												
						
			m_actPushUp.setEnabled(false);					
		    m_actPushDown.setEnabled(false);
		    m_actCreateSummarize.setEnabled(false);
		    m_actCancelSummarize.setEnabled(false);
		    m_actAddConcept.setEnabled(false);
		    m_actDelConcept.setEnabled(false);
		    m_actAddAlwaysConcept.setEnabled(false);
		    m_actDelAlwaysConcept.setEnabled(false);
		}
		catch (Exception e) {
		    // Any other failure, such as a file that cannot be opened, closes the stream if it is
		    // open and shows the message.
		    if (fis != null) {
		    	try {fis.close();
	            } catch (Exception e1) {}
		    }
		    JOptionPane.showMessageDialog(this,e.getMessage(),CL_Translations.translateByID(35,CL_Application.m_sLang),JOptionPane.ERROR_MESSAGE);	
		}
	}
	
	// Replaces every word separator with the "|W|" marker.
	private String setTextFormatW(String _sText){
		
		// The pattern "\\|" splits the field on literal pipes: "…|.| |:" gives "…", ".", " " and
		// ":". A pipe therefore cannot be a separator itself. An empty entry, as from "||", would
		// make replace insert the marker between every character.
		String[] sSeparatorsOfWords=m_txtSeparatorsOfWords.getText().split("\\"+"|");
		
		for(int i=0;i<sSeparatorsOfWords.length;i++){
			
			// Entries containing a backslash are used as regular expressions: "\n" typed as two
			// characters matches a newline, and "\t" a tab.
			if(sSeparatorsOfWords[i].contains("\\")){
				_sText=_sText.replaceAll(sSeparatorsOfWords[i],"|W|");
			}else{
				try{
					// All other entries are replaced as literal text.
					_sText=_sText.replace(sSeparatorsOfWords[i],"|W|");	
				}catch(Exception e){
					_sText=_sText.replace("\\"+sSeparatorsOfWords[i],"|W|");
				}
			
			}
			
		}
		
		// Neighbouring separators leave doubled markers, which are merged until none remain:
		// "Hello, world" with "," and " " becomes "Hello|W||W|world", then "Hello|W|world".
		while(_sText.indexOf("|W||W|")>=0){
			
			_sText=_sText.replace("|W||W|","|W|");
		
		}
		
		return _sText;
	}
	
	// Appends the "|EOL|" marker after every sentence separator.
	private String setTextFormatEOL(String _sText){
		
		// Parses the field exactly as setTextFormatW does.
		String[] sSeparatorsOfSentences=m_txtSeparatorsOfSentences.getText().split("\\"+"|");
		
		for(int i=0;i<sSeparatorsOfSentences.length;i++){
					
			if(sSeparatorsOfSentences[i].contains("\\")){
				// Regular-expression entries are replaced by the marker, so a newline turns into
				// "|EOL|" and disappears from the text.
				_sText=_sText.replaceAll(sSeparatorsOfSentences[i],"|EOL|");
			}else{
				try{
					// Literal separators stay in the text with the marker after them: "Hi. Yo!"
					// becomes "Hi.|EOL| Yo!|EOL|".
					_sText=_sText.replace(sSeparatorsOfSentences[i],sSeparatorsOfSentences[i]+"|EOL|");	
				}catch(Exception e){
					_sText=_sText.replace("\\"+sSeparatorsOfSentences[i],sSeparatorsOfSentences[i]+"|EOL|");
				}	
			
			}
	    }
		
		// Merges doubled markers: "end.\n" becomes "end.|EOL|\n", then "end.|EOL||EOL|", and
		// finally "end.|EOL|".
		while(_sText.contains("|EOL||EOL|")){
			
			_sText=_sText.replace("|EOL||EOL|","|EOL|");
		
		}
		
		return _sText;
	}
	
	
	
	// One full summary run on its own thread. It locks the controls, re-marks the document, builds
	// the concept list, runs the selection passes, applies step 4 when asked, then reports and
	// unlocks.
	class createSummarizeThread extends Thread
	{
		/**
		 * True for runs started from the Create action and the step 4 button, which add
		 * translation and the AI call; false for the step 3 button.
		 */
		boolean isStep4 = false;
		
		public createSummarizeThread(boolean _isStep4){
					
			isStep4=_isStep4;
		}
				
		public void run()
		{	
			// Same 10000-character cut as the step buttons.
			if(m_taaDocument.getText().length()>10000 && !CL_RegistryUser.isLicenceOK)
			{
				JOptionPane.showMessageDialog(m_theApp.getController(), CL_Translations.translateByID(52,CL_Application.m_sLang), "Summarizer", JOptionPane.INFORMATION_MESSAGE);
				m_taaDocument.setText(m_taaDocument.getText().substring(0, 10000));
			}
						
			//On desactive le menu page
			m_btnTranslateOptions.setEnabled(false);
			// The step 4 and options buttons, the parameter fields and the file actions are locked
			// so values cannot change mid-run. Of the concept toolbar, only Cancel stays usable.
			m_btnSummarizeWithOptions.setEnabled(false);
			m_status.setValueProgress(0); 
			setMenusEnabled(false);
			m_actPushUp.setEnabled(false);
			m_actPushDown.setEnabled(false);
			m_actCreateSummarize.setEnabled(false);
			// Cleared before Cancel is enabled, so a Cancel pressed while the concepts are read still counts.
			m_isCreateSummarizeEnd = false;
			m_actCancelSummarize.setEnabled(true);
			m_actAddConcept.setEnabled(false);
			m_actDelConcept.setEnabled(false);
			m_actAddAlwaysConcept.setEnabled(false);
			m_actDelAlwaysConcept.setEnabled(false);
			// Shows the parameters tab, where the counts and the candidate total appear.
			m_tabParameters.setSelectedIndex(1);
			m_taaFormattedW.setText("");
			m_taaFormattedEOL.setText("");
			m_taaSummarize.setText("");
			// Both marked texts are rebuilt from the current document and separators, so the
			// counts and sentences match what is used below.
			m_taaFormattedW.setText(setTextFormatW(m_taaDocument.getText()));
			highlight(m_taaFormattedW, "|W|");
			m_lblNumberOfWordsInDocument.setText(m_taaFormattedW.getText().split("\\|W\\|").length + "");
			m_taaFormattedEOL.setText(setTextFormatEOL(m_taaDocument.getText()));
			highlight(m_taaFormattedEOL, "|EOL|");
			m_lblNumberOfSentencesInDocument.setText(m_taaFormattedEOL.getText().split("\\|EOL\\|").length + "");
			m_tabDocumentSummarize.setSelectedIndex(3);   
			// A lines value of "0" becomes 20.
			if(m_spiNumberOfLinesOfSummary.getValue().toString().equals("0"))
				m_spiNumberOfLinesOfSummary.setValue(20);
						
			m_status.setValueProgress(20);	      		
				      
	    	ArrayList<CL_BeanWord> arlConcepts = new ArrayList<CL_BeanWord>();
				        
		   	// An empty table means the concepts are built automatically. That list is the
		   	// always-add concepts, then every distinct word that is long enough, minus the
		   	// always-delete list, sorted and cut to 100, and the table is filled from it.
		   	// Otherwise the existing rows, as the user edited them, are used in their current
		   	// order.
		   	if(m_tabConcepts.getRowCount() == 0)
		   	{
		   		ArrayList<CL_BeanConcept> arlAddAlwaysConcepts = CL_AddAlwaysConcepts.selectAll();
	
		   		for(int i=0;i<arlAddAlwaysConcepts.size();i++)
		   		{
		   			// Duplicates are detected ignoring case.
		   			if((!existWordInConcepts(arlAddAlwaysConcepts.get(i).getConcept(),arlConcepts)))
		   			{
		   				int iCount = 0;
		   				// The concept text is matched as literal text.
		   				// Matching ignores case and requires |W| or the text's start or end on both sides.
		   				Pattern myPattern = Pattern.compile("(^|\\|W\\|)"+Pattern.quote(arlAddAlwaysConcepts.get(i).getConcept().trim())+"(?=\\|W\\||$)", Pattern.CASE_INSENSITIVE); 
		   				Matcher myMatcher = myPattern.matcher(m_taaFormattedW.getText());
		   				 	
		   				while(myMatcher.find())
		   				{
		   					iCount++;
		   				}
		   				// Stored with its text as saved and its count.
		   				arlConcepts.add(new CL_BeanWord(arlAddAlwaysConcepts.get(i).getConcept(),iCount));
		   			}
		   		}
		   		
		   		String[] sAllSplittedWords = m_taaFormattedW.getText().split("\\|W\\|");		   		
	
				for(int i=0;i<sAllSplittedWords.length;i++)
				{			    		
					// With a minimum of 4, "cat" is skipped, while "data" and "Data" both pass;
					// the second is then dropped as a duplicate, since case is ignored.
					if(sAllSplittedWords[i].trim().equals("")==false && sAllSplittedWords[i].trim().length()>=Integer.parseInt(m_spiLengthOfWord.getValue().toString()))
					{	
			    		if(!existWordInConcepts(sAllSplittedWords[i].trim(),arlConcepts))
			    		{	
			    			int iCount = 0;
			    			// Each new word is counted over the whole marked text, so the work
			    			// grows with the number of distinct words times the text length.
			    			Pattern myPattern = Pattern.compile("(^|\\|W\\|)"+Pattern.quote(sAllSplittedWords[i].trim())+"(?=\\|W\\||$)", Pattern.CASE_INSENSITIVE); 
			    			Matcher myMatcher = myPattern.matcher(m_taaFormattedW.getText());
			    			 	
			    			while(myMatcher.find())
			    			{
			    				iCount++;
			    			}
			    			arlConcepts.add(new CL_BeanWord(sAllSplittedWords[i].trim(),iCount));
			    		}
					}
				}
	
	    		// Always-delete concepts are removed ignoring case. The inner loop runs backwards
	    		// so that removing an entry does not skip the next one.
	    		ArrayList<CL_BeanConcept> arlDelAlwaysConcepts = CL_DelAlwaysConcepts.selectAll();
				for(int i=0;i<arlDelAlwaysConcepts.size();i++)
				{
					for(int j=arlConcepts.size()-1;j>=0;j--)
					{
						if(arlDelAlwaysConcepts.get(i).getConcept().toLowerCase().equals(arlConcepts.get(j).getWord().toLowerCase()))
						{
							arlConcepts.remove(j);
						}
					}
				}   
				
				// Sorted by CL_BeanWord's own ordering, then cut from the end down to 100 entries,
				// so the first 100 after sorting remain.
				Collections.sort(arlConcepts);   		
				
				while(arlConcepts.size()>100)
				{
					arlConcepts.remove(arlConcepts.size()-1);
				}
				for(int i=0;i<arlConcepts.size();i++)
				{
					// Table rows use the "word [count]" shape that the other code parses.
					m_modConcepts.addRow(new String[]{arlConcepts.get(i).getWord()+" ["+arlConcepts.get(i).getCount()+"]"});
				}
		   	}
		   	else {
		   		
		   		// Table path: always-add concepts come first, then the rows in table order, so
		   		// pushing rows up or down changes their rank.
		   		ArrayList<CL_BeanConcept> arlAddAlwaysConcepts = CL_AddAlwaysConcepts.selectAll();
	
		   		for(int i=0;i<arlAddAlwaysConcepts.size();i++)
		   		{
		   			if((!existWordInConcepts(arlAddAlwaysConcepts.get(i).getConcept(),arlConcepts)))
		   			{
		   				int iCount = 0;
		   				Pattern myPattern = Pattern.compile("(^|\\|W\\|)"+Pattern.quote(arlAddAlwaysConcepts.get(i).getConcept().trim())+"(?=\\|W\\||$)", Pattern.CASE_INSENSITIVE); 
		   				Matcher myMatcher = myPattern.matcher(m_taaFormattedW.getText());
		   				 	
		   				while(myMatcher.find())
		   				{
		   					iCount++;
		   				}
		   				arlConcepts.add(new CL_BeanWord(arlAddAlwaysConcepts.get(i).getConcept(),iCount));
		   			}
		   		}
				for(int i=0;i<m_modConcepts.getRowCount();i++)
				{
					// Word and count are read back from the row: "data [7]" gives "data" and 7.
					if(m_modConcepts.getValueAt(i, 0).toString().lastIndexOf("[")>1)
						arlConcepts.add(new CL_BeanWord(m_modConcepts.getValueAt(i, 0).toString().substring(0, m_modConcepts.getValueAt(i, 0).toString().lastIndexOf("[")-1), Integer.parseInt(m_modConcepts.getValueAt(i, 0).toString().substring(m_modConcepts.getValueAt(i, 0).toString().lastIndexOf("[")+1,m_modConcepts.getValueAt(i, 0).toString().lastIndexOf("]")))));
				}
		   		
	    		ArrayList<CL_BeanConcept> arlDelAlwaysConcepts = CL_DelAlwaysConcepts.selectAll();
	    		
	    		for(int i=0;i<arlDelAlwaysConcepts.size();i++)
	    		{
	    			for(int j=arlConcepts.size()-1;j>=0;j--)
	    			{
	    				if(arlDelAlwaysConcepts.get(i).getConcept().toLowerCase().equals(arlConcepts.get(j).getWord().toLowerCase()))
	    				{
	    					arlConcepts.remove(j);
	    				}
	    			}
	    		}
					    	 				
		    	// Cut to 100 entries without sorting, keeping the user's order.
		    	while(arlConcepts.size()>100)
		    	{
		    		arlConcepts.remove(arlConcepts.size()-1);
		    	}
			}
		   	
		   	// The spinners are pulled within the list. With 30 concepts, 50 tested becomes 30, and
		   	// the required count is then cut to the tested count.
		   	if(Integer.parseInt(m_spiNumberOfConceptsAffected.getValue().toString())>arlConcepts.size())
		   		m_spiNumberOfConceptsAffected.setValue(arlConcepts.size());
		   	
		   	if(Integer.parseInt(m_spiNumberOfConceptsInSentence.getValue().toString())>Integer.parseInt(m_spiNumberOfConceptsAffected.getValue().toString()))
		   		m_spiNumberOfConceptsInSentence.setValue(Integer.parseInt(m_spiNumberOfConceptsAffected.getValue().toString()));
		   
		    // With no concepts at all, the run skips selection and leaves the concept actions
		    // disabled.
		    if(arlConcepts.size()>0)
		    {
		    	// Set when relaxing can go no further; the run then clears the summary and shows
		    	// the error message.
		    	boolean isMessageErrorDisplayed = false;
		    	
		    	ArrayList<CL_BeanSentenceOfSummary> arlAllSentencesOfSummary = new ArrayList<CL_BeanSentenceOfSummary>();
		    			
		    	// Each pass selects and scores sentences with the current spinner values. In
		    	// automatic mode, a pass that finds too few sentences loosens the spinners and
		    	// loops again. The loop ends on manual mode, on enough sentences, or on Cancel.
		    	while(m_isCreateSummarizeEnd == false)
		    	{
		    		/****************************************************/
				    /*Etape 3 : Selection des  phrases que l'on garde  */
		    		m_status.setValueProgress(50);	
		    		// Candidates are rebuilt from scratch on every pass.
		    		arlAllSentencesOfSummary.clear();
					
					String[] sAllSplittedSentences = m_taaFormattedEOL.getText().split("\\|EOL\\|");
	
					for(int i=0;i<sAllSplittedSentences.length;i++)
					{			    		
						// Sentences shorter than the minimum are skipped but keep their index i,
						// which is later used for the position percent.
						if(sAllSplittedSentences[i].length()>=Integer.parseInt(m_spiLengthOfSentence.getValue().toString()))
						{	
							// The sentence is marked into words so that concepts are compared with
							// whole words.
							String sOneSentenceW = setTextFormatW(sAllSplittedSentences[i]);
							int iNumberOfOccurencesOfWord = 0;
		    				int iPoints = 0;
		    				
							String[] sWordsOfOneSentence = sOneSentenceW.split("\\|W\\|");
							
			    			// Only the first N concepts are tested, N being the affected count,
			    			// which the clamping above keeps within the list.
			    			for(int j=0;j<Integer.parseInt(m_spiNumberOfConceptsAffected.getValue().toString());j++)
			    			{
			    				//On compte le nombre de concepts que l'on trouve dans la phrase
			    				if(existWordInWords(arlConcepts.get(j).getWord(),sWordsOfOneSentence))
			    				{		
			    					// For each concept found: [P] is where "|W|concept|W|" starts
			    					// in the marked sentence, searched case-sensitively, and 0
			    					// when that text is not found or starts at index 0. [L] is the
			    					// marked sentence length. [R] is N minus j, so with N = 5 the
			    					// first concept scores 5 and the fifth 1. [C] is the concept's
			    					// total count.
			    					int iPositionPoints = 0;
			    					int iLengthPoints = sOneSentenceW.length();
			    					
			    					if(sOneSentenceW.indexOf("|W|"+arlConcepts.get(j).getWord()+"|W|")>0)
			    						iPositionPoints = sOneSentenceW.indexOf("|W|"+arlConcepts.get(j).getWord()+"|W|");
			    					
			    					int iConceptRankPoints = Integer.parseInt(m_spiNumberOfConceptsAffected.getValue().toString())-j;
			    					
			    					float f1 = 0;
			    					float f2 = 0;
			    					float f3 = 0;
			    					float f4 = 0;	
			    					
			    					// Coefficient fields are set back to white for every concept,
			    					// so an earlier red mark goes away once the value parses.
			    					m_txtCoeff1.setBackground(Color.WHITE);
			    					m_txtCoeff2.setBackground(Color.WHITE);
			    					m_txtCoeff3.setBackground(Color.WHITE);
			    					m_txtCoeff4.setBackground(Color.WHITE);
			    					
			    					try
			    					{
				    					// Each term is the coefficient times the chosen measure:
				    					// "2" with [C] and a count of 7 gives 14.
				    					if(m_cboType1.getSelectedIndex() == 0)
				    						f1 = Float.parseFloat(m_txtCoeff1.getText()) * arlConcepts.get(j).getCount();
				    					if(m_cboType1.getSelectedIndex() == 1)
				    						f1 = Float.parseFloat(m_txtCoeff1.getText()) * iConceptRankPoints;
				    					if(m_cboType1.getSelectedIndex() == 2)
				    						f1 = Float.parseFloat(m_txtCoeff1.getText()) * iLengthPoints;
				    					if(m_cboType1.getSelectedIndex() == 3)
				    						f1 = Float.parseFloat(m_txtCoeff1.getText()) * iPositionPoints;
			    					}
			    					catch (Exception e)
			    					{
			    						// A coefficient that does not parse is painted red and the
			    						// run ends here, leaving the concept table and the
			    						// previous summary as they were.
			    						m_txtCoeff1.setBackground(Color.RED);
			    						unlockAfterCoefficientError();
			    						return;
			    					}
			    						
			    					try
			    					{
				    					if(m_cboType2.getSelectedIndex() == 0)
				    						f2 = Float.parseFloat(m_txtCoeff2.getText()) * arlConcepts.get(j).getCount();
				    					if(m_cboType2.getSelectedIndex() == 1)
				    						f2 = Float.parseFloat(m_txtCoeff2.getText()) * iConceptRankPoints;
				    					if(m_cboType2.getSelectedIndex() == 2)
				    						f2 = Float.parseFloat(m_txtCoeff2.getText()) * iLengthPoints;
				    					if(m_cboType2.getSelectedIndex() == 3)
				    						f2 = Float.parseFloat(m_txtCoeff2.getText()) * iPositionPoints;
			    					}
			    					catch (Exception e)
			    					{
			    						m_txtCoeff2.setBackground(Color.RED);
			    						unlockAfterCoefficientError();
			    						return;
			    					}
			    					
			    					
			    					try
			    					{			    					
				    					if(m_cboType3.getSelectedIndex() == 0)
				    						f3 = Float.parseFloat(m_txtCoeff3.getText()) * arlConcepts.get(j).getCount();							
				    					if(m_cboType3.getSelectedIndex() == 1)
				    						f3 = Float.parseFloat(m_txtCoeff3.getText()) * iConceptRankPoints;
				    					if(m_cboType3.getSelectedIndex() == 2)
				    						f3 = Float.parseFloat(m_txtCoeff3.getText()) * iLengthPoints;								
				    					if(m_cboType3.getSelectedIndex() == 3)
				    						f3 = Float.parseFloat(m_txtCoeff3.getText()) * iPositionPoints;	
			    					}
			    					catch (Exception e)
			    					{
			    						m_txtCoeff3.setBackground(Color.RED);
			    						unlockAfterCoefficientError();
			    						return;
			    					}
			    					
			    					try
			    					{			    					
				    					if(m_cboType4.getSelectedIndex() == 0)
				    						f4 = Float.parseFloat(m_txtCoeff4.getText()) * arlConcepts.get(j).getCount();							
				    					if(m_cboType4.getSelectedIndex() == 1)
				    						f4 = Float.parseFloat(m_txtCoeff4.getText()) * iConceptRankPoints;
				    					if(m_cboType4.getSelectedIndex() == 2)
				    						f4 = Float.parseFloat(m_txtCoeff4.getText()) * iLengthPoints;								
				    					if(m_cboType4.getSelectedIndex() == 3)
				    						f4 = Float.parseFloat(m_txtCoeff4.getText()) * iPositionPoints;	
			    					}
			    					catch (Exception e)
			    					{
			    						m_txtCoeff4.setBackground(Color.RED);
			    						unlockAfterCoefficientError();
			    						return;
			    					}
			    					
			    					// Terms are combined left to right, with no precedence. With
			    					// all coefficients 1, types [C] [R] [L] [P], three plus
			    					// operators, and measures 7, 5, 60 and 12, the result is 84.
			    					// Float division by zero gives an infinity or NaN, which the
			    					// int cast turns into Integer.MAX_VALUE, Integer.MIN_VALUE or
			    					// 0.
			    					float o1 = 0;
			    					float o2 = 0;
			    					float o3 = 0;
			    					
			    					if(m_cboOperator1.getSelectedIndex() == 0)
			    						o1 = f1 + f2;
			    					if(m_cboOperator1.getSelectedIndex() == 1)
			    						o1 = f1 - f2;
			    					if(m_cboOperator1.getSelectedIndex() == 2)
			    						o1 = f1 * f2;
			    					if(m_cboOperator1.getSelectedIndex() == 3)
			    						o1 = f1 / f2;
			    					
			    					if(m_cboOperator2.getSelectedIndex() == 0)
			    						o2 = o1 + f3;
			    					if(m_cboOperator2.getSelectedIndex() == 1)
			    						o2 = o1 - f3;
			    					if(m_cboOperator2.getSelectedIndex() == 2)
			    						o2 = o1 * f3;
			    					if(m_cboOperator2.getSelectedIndex() == 3)
			    						o2 = o1 / f3;
			    					
			    					if(m_cboOperator3.getSelectedIndex() == 0)
			    						o3 = o2 + f4;
			    					if(m_cboOperator3.getSelectedIndex() == 1)
			    						o3 = o2 - f4;
			    					if(m_cboOperator3.getSelectedIndex() == 2)
			    						o3 = o2 * f4;
			    					if(m_cboOperator3.getSelectedIndex() == 3)
			    						o3 = o2 / f4;
			    					
			    					// Points add up over the concepts found, and the cast drops
			    					// each concept's fraction.
			    					iPoints = iPoints + (int) o3;
			    					
			    					// Counts distinct concepts found, each at most once per
			    					// sentence, whatever its number of repeats.
			    					iNumberOfOccurencesOfWord++;
			    				}
			    			}
			    			
			    			//Si le nombre d'occurences de la phrase est correcte, on garde la phrase
			    			if(iNumberOfOccurencesOfWord>=Integer.parseInt(m_spiNumberOfConceptsInSentence.getValue().toString()))
			    			{
								// Kept sentences carry their trimmed text, their original sentence
								// index and their points.
								arlAllSentencesOfSummary.add(new CL_BeanSentenceOfSummary(sAllSplittedSentences[i].trim(),i,iPoints));			    					
			    			}
						}
					}
		            // Shows how many sentences qualified on this pass.
		            m_lblNumberTotalOfSentencesInSummarize.setText("(≤ "+arlAllSentencesOfSummary.size()+")");	
		            
		    	    /********************************************************************************/
				    /*Etape 4 : Selection du nombre de phrases en fonction du taux de compression*/
		    	    /********************************************************************************/
		            m_status.setValueProgress(80);   	    
					
					// The block size is candidates divided by wanted lines, rounded down, and at
					// least 1. 45 candidates for 20 lines gives 2; 10 candidates for 20 lines
					// gives 1.
					int iIntervalOfTwoSentences = (int) Math.floor((float) arlAllSentencesOfSummary.size() / Integer.parseInt(m_spiNumberOfLinesOfSummary.getValue().toString()));

					if(iIntervalOfTwoSentences == 0)
						iIntervalOfTwoSentences = 1;
	
					int iNumberOfSentencesOfSummary = 0;
					
	
					// Both summaries are rebuilt on every pass.
					m_sSummarizeWithPourcent = "";
					m_sSummarizeWithoutPourcent = "";
					// From each block, the sentence with the most points is taken, the first one
					// on ties. iMax starts at 0, so a block whose sentences all score 0 or less
					// adds nothing. With blocks of 2 and points 3, 8, 5, 5, the picks are the 8
					// and the first 5.
					for(int i=0;i<arlAllSentencesOfSummary.size();i+=iIntervalOfTwoSentences)
					{
	    				int iRankOfSentenceInSummary = 0;
	    				int iPoints = 0;
	
						String sSentenceBestConceptCount = "";
					
						int iMax = 0;
						for(int j=i;j<i+iIntervalOfTwoSentences;j++)
						{
							if(j<arlAllSentencesOfSummary.size())
							{
								if(iMax < arlAllSentencesOfSummary.get(j).getPoints())
								{
									iMax = arlAllSentencesOfSummary.get(j).getPoints();
									iRankOfSentenceInSummary = arlAllSentencesOfSummary.get(j).getRankOfSentenceInSummary();
									iPoints = arlAllSentencesOfSummary.get(j).getPoints();
									// Line breaks inside the sentence become spaces.
									sSentenceBestConceptCount = arlAllSentencesOfSummary.get(j).getSentenceOfSummary().replaceAll("\n"," ");
								}
							}
						}
						
						//On compresse le document
						if(sSentenceBestConceptCount.trim().equals("") == false)
		    			{
							// Leading numbering made of digits, dots, ")" and spaces is removed:
							// "3) Results" becomes "Results".
							sSentenceBestConceptCount = sSentenceBestConceptCount.trim().replaceFirst("^[0-9.) ]+", "");
							
							// Every line ends with a period, and " ." is tightened to ".".
							if(sSentenceBestConceptCount.endsWith(".")==false)
								sSentenceBestConceptCount = sSentenceBestConceptCount + ".";	
															
							sSentenceBestConceptCount = sSentenceBestConceptCount.replace(" .", ".");
							
							// Once the wanted count is reached, the remaining blocks are ignored.
							if(iNumberOfSentencesOfSummary<Integer.parseInt(m_spiNumberOfLinesOfSummary.getValue().toString()))
							{
								// The percent is the sentence index times 100 divided by the
								// number of sentences, using integer division: index 15 of 60
								// gives 25%.
								m_sSummarizeWithPourcent = m_sSummarizeWithPourcent + sSentenceBestConceptCount + " ["+ iPoints + " pts - " + (iRankOfSentenceInSummary*100/sAllSplittedSentences.length) + "%]" + System.getProperty("line.separator");														
								m_sSummarizeWithoutPourcent = m_sSummarizeWithoutPourcent + sSentenceBestConceptCount + System.getProperty("line.separator");								
								iNumberOfSentencesOfSummary++;	
							}
		    			}
					}   	
					
					/****************************************************************************************/
					/*Etape 5 : Selection ou non de la phrase en fonction du nombre total de phrases du resume*/
					/****************************************************************************************/
				    //Si le nombre de phrases pour le resume n'est pas atteint, on baisse les contraintes 
					if(!m_chkConceptsManual.isSelected() && iNumberOfSentencesOfSummary<Integer.parseInt(m_spiNumberOfLinesOfSummary.getValue().toString()))
					{
						// Relaxing in automatic mode. When every concept is tested and only one is
						// required, nothing is left to loosen, so the loop ends with the error
						// flag set.
						if(Integer.parseInt(m_spiNumberOfConceptsAffected.getValue().toString())==arlConcepts.size() && Integer.parseInt(m_spiNumberOfConceptsInSentence.getValue().toString())==1)
						{
							//On sort de la boucle while
							m_isCreateSummarizeEnd = true;
							isMessageErrorDisplayed = true;
						}
						else {
							// At one required concept, one more concept is tested and the required
							// count is reset to size minus 1. The affected spinner's listener then
							// cuts it to the tested count when the table has rows. With 30
							// concepts and 10 tested, this gives 11 tested and 11 required.
							if(Integer.parseInt(m_spiNumberOfConceptsInSentence.getValue().toString())<=1)
							{						
								if(Integer.parseInt(m_spiNumberOfConceptsAffected.getValue().toString())<=arlConcepts.size()-1)
								{
									m_spiNumberOfConceptsInSentence.setValue(arlConcepts.size()-1);
									m_spiNumberOfConceptsAffected.setValue(Integer.parseInt(m_spiNumberOfConceptsAffected.getValue().toString())+1);	
								}
							}
							else {
								// Otherwise one fewer concept is required per sentence.
								m_spiNumberOfConceptsInSentence.setValue(Integer.parseInt(m_spiNumberOfConceptsInSentence.getValue().toString())-1);		
							}
						}
					}
					else {
						//Le nombre de phrases du resume est atteint, il faut sortir de la boucle
						m_isCreateSummarizeEnd = true;
						//On affiche au bon endroit
						if(m_chkPourcentSummarize.isSelected())
							m_taaSummarize.setText(m_sSummarizeWithPourcent.replace("-  ", ""));
						else
							m_taaSummarize.setText(m_sSummarizeWithoutPourcent.replace("-  ", ""));
					}
				}				
		    	// Step 4 translates the plain summary when asked and shows it, then sends it to
		    	// the AI call. The reply's content between "<body>" and "</body>" replaces the
		    	// HTML pane; an empty reply or "#ERR" leaves the pane as it was.
		    	if(isStep4)
		    	{
		    		if(m_dlgRalroRixOptions.isTranslate())
		    		{
				    	// The translated text replaces the plain summary as well, so printing,
				    	// speaking and counting all use it.
				    	m_taaSummarize.setText(translate(m_taaSummarize.getText()));
			    		m_edpSummarize.setText(m_taaSummarize.getText());
		    		}
		    		else {
		    			m_edpSummarize.setText(m_taaSummarize.getText());
		    		}
		    		
		    		m_status.setValueProgress(90);	
		    		
		    		if(m_dlgRalroRixOptions.isAI())
		    		{
		    			// The choice returned by getLLMIA picks the AI target.
		    			String sAI = AI(m_dlgRalroRixOptions.getLLMIA(),m_taaSummarize.getText());
		    			
		    			if(!sAI.equals("") && !sAI.equals("#ERR"))
		    			{
		    				m_edpSummarize.setText(sAI.substring(sAI.indexOf("<body>")+6,sAI.indexOf("</body>")));
		    			}
		    			
		    		}
		    		else {
		    			m_edpSummarize.setText(m_taaSummarize.getText());
		    		}
		    		
		    	}
		    	else {
		    		m_edpSummarize.setText(m_taaSummarize.getText());
		    	}
				
		    	// Highlights are applied once the summary pane holds its final text, since setText drops them.
		    	if(m_chkHighlightSummarize.isSelected() && m_taaSummarize.getText().equals("")==false)
				{				
					for(int i=0;i<Integer.parseInt(m_spiNumberOfConceptsAffected.getValue().toString()) && i<m_modConcepts.getRowCount();i++)
					{				
						if(m_modConcepts.getValueAt(i, 0).toString().lastIndexOf("[")>1)
							highlight(m_edpSummarize, m_modConcepts.getValueAt(i, 0).toString().substring(0, m_modConcepts.getValueAt(i, 0).toString().lastIndexOf("[")-1));
					}
				}
		    	
				// When fewer sentences qualified than wanted, or relaxing ran out, the summary is
				// cleared and message 54 shown. This applies in manual mode too.
				if(Integer.parseInt(m_spiNumberOfLinesOfSummary.getValue().toString())>arlAllSentencesOfSummary.size() || isMessageErrorDisplayed)
				{
					m_taaSummarize.setText("");
					m_edpSummarize.setText("");
					m_sSummarizeWithPourcent = "";
					m_sSummarizeWithoutPourcent = "";
					
				    JOptionPane.showMessageDialog(m_theApp.getController(), CL_Translations.translateByID(54,CL_Application.m_sLang), "Summarizer", JOptionPane.ERROR_MESSAGE);
				}
				
			    // A run that had concepts unlocks the concept actions and disables Cancel again.
			    m_actPushUp.setEnabled(true);
				m_actPushDown.setEnabled(true);
				m_actCreateSummarize.setEnabled(true);
				m_actCancelSummarize.setEnabled(false);					
				m_actAddConcept.setEnabled(true);
				m_actDelConcept.setEnabled(true);
				m_actAddAlwaysConcept.setEnabled(true);
				m_actDelAlwaysConcept.setEnabled(true);
		    }
			else {
			    m_actPushUp.setEnabled(false);
				m_actPushDown.setEnabled(false);
				m_actCreateSummarize.setEnabled(false);
				m_actCancelSummarize.setEnabled(false);					
				m_actAddConcept.setEnabled(false);
				m_actDelConcept.setEnabled(false);
				m_actAddAlwaysConcept.setEnabled(false);
				m_actDelAlwaysConcept.setEnabled(false);
			}
			
			// Progress is set to 100 and the controls are unlocked. The character count is that of
			// the plain summary.
			m_status.setValueProgress(100); 
			setMenusEnabled(true);   
			m_btnTranslateOptions.setEnabled(true);
			m_btnSummarizeWithOptions.setEnabled(true);
			m_lblNumberOfCharactersInSummarize.setText(m_taaSummarize.getText().length()+"");
		}
	}	

	// Sends the text through CL_Translate with one of two service keys, chosen by getTranslate
	// returning 1 or 2, along with the key and the source and target codes from the options
	// dialog. An empty result, or any other selector value, returns the text unchanged.
	private String translate(String _sTextToTranslate){
	    	// Translate with Google
	    	if ( m_dlgRalroRixOptions.getTranslate() == 1 ) {
				CL_Translate tr = new CL_Translate();
				tr.translateOnLine("POST", "TRANSLATE_GOOGLE", m_dlgRalroRixOptions.getESREF(), _sTextToTranslate, m_dlgRalroRixOptions.getCodeSource(), m_dlgRalroRixOptions.getCodeTarget());
				if ( !tr.getTranslatedText().equals("") ) {
					// Shows usage as "count (days/365)".
					m_dlgRalroRixOptions.setCount(tr.getCount() + " (" + tr.getDaysLeft() + "/365)");
					return tr.getTranslatedText();
				}
				tr = null;
	    	}
	    	// Translate with Microsoft
	    	else if ( m_dlgRalroRixOptions.getTranslate() == 2 ) {
				CL_Translate tr = new CL_Translate();
				tr.translateOnLine("POST", "TRANSLATE_MICROSOFT", m_dlgRalroRixOptions.getESREF(), _sTextToTranslate, m_dlgRalroRixOptions.getCodeSource(), m_dlgRalroRixOptions.getCodeTarget());
				if ( !tr.getTranslatedText().equals("") ) {
					m_dlgRalroRixOptions.setCount(tr.getCount() + " (" + tr.getDaysLeft() + "/365)");
					return tr.getTranslatedText();
				}
				tr = null;
	    	}
	    	return _sTextToTranslate;
	    }
	    // Sends the instruction, then " (HTML) : ", then the text to the target named by _sAI
	    // through CL_AI. An empty response returns the input unchanged.
	    private String AI(String _sAI, String _sTextToAI){
	    	CL_AI ai = new CL_AI();
			ai.AIonLine("POST", _sAI, m_dlgRalroRixOptions.getESREF(), m_dlgRalroRixOptions.getInstructionAI() + " (HTML) : " + _sTextToAI);
			if ( !ai.getResponseText().equals("") ) {
				m_dlgRalroRixOptions.setCount(ai.getCount() + " (" + ai.getDaysLeft() + "/365)");
				return ai.getResponseText();
			}
			ai = null;
			return _sTextToAI;
	    }
	// A coefficient that is no number ends the run early; the window is unlocked as at the end of a
	// run, so the field can be mended and the summary created again.
	private void unlockAfterCoefficientError() {
		// Same unlocking as at the end of a run with concepts; the progress bar is not updated.
		m_actPushUp.setEnabled(true);
		m_actPushDown.setEnabled(true);
		m_actCreateSummarize.setEnabled(true);
		m_actCancelSummarize.setEnabled(false);
		m_actAddConcept.setEnabled(true);
		m_actDelConcept.setEnabled(true);
		m_actAddAlwaysConcept.setEnabled(true);
		m_actDelAlwaysConcept.setEnabled(true);
		setMenusEnabled(true);
		m_btnTranslateOptions.setEnabled(true);
		m_btnSummarizeWithOptions.setEnabled(true);
	}
	// Locks or unlocks the parameter fields, file actions and format buttons. The two concept
	// spinners follow the manual checkbox, not _b, so in manual mode they stay editable during a
	// run.
	private void setMenusEnabled(boolean _b) {
		m_chkConceptsManual.setEnabled(_b);
		m_spiNumberOfConceptsAffected.setEnabled(m_chkConceptsManual.isSelected());
		m_spiNumberOfConceptsInSentence.setEnabled(m_chkConceptsManual.isSelected());
		m_txtSeparatorsOfWords.setEnabled(_b);
		m_txtSeparatorsOfSentences.setEnabled(_b);
		m_spiLengthOfWord.setEnabled(_b);
		m_spiLengthOfSentence.setEnabled(_b);
		m_spiNumberOfLinesOfSummary.setEnabled(_b);
		m_actInitializeParameters.setEnabled(_b);
		m_actOpenDocument.setEnabled(_b);
		m_actSaveDocument.setEnabled(_b);
		m_actSaveSummarize.setEnabled(_b);
		m_actPrintDocument.setEnabled(_b);
		m_actPrintSummarize.setEnabled(_b);
		m_btnW.setEnabled(_b);
		m_btnEOL.setEnabled(_b);
	}
	/******************************************************************************/
	private boolean existWordInConcepts(String _sWord, ArrayList<CL_BeanWord> _arlConcepts){
		// Linear search of the concept words, ignoring case.
		for ( int i=0; i<_arlConcepts.size(); i++ )
			if ( _arlConcepts.get(i).getWord().toLowerCase().equals(_sWord.toLowerCase()) )
				return true;
		return false;
	}
	private boolean existWordInWords(String _sWord, String[] _sWords){
		// True when one piece equals the word, ignoring case. Pieces are not trimmed, so " data"
		// does not match "data".
		for ( int i=0; i<_sWords.length; i++ )
			if ( _sWords[i].toLowerCase().equals(_sWord.toLowerCase()) )
				return true;
		return false;
	}
	/******************************************************************************/
	public void highlight(JTextComponent textComp, String pattern) {
        // An empty pattern would never advance the search position
        if (pattern.isEmpty())
            return;
        try {
            Highlighter hilite = textComp.getHighlighter();
            Document doc = textComp.getDocument();
           	// Text and pattern are both lowercased, so matching ignores case; offsets found in the
           	// lowercased text are applied to the document.
           	String text = doc.getText(0, doc.getLength()).toLowerCase();
            int pos = 0;
            // Search for pattern
            while ((pos = text.indexOf(pattern.toLowerCase(), pos)) >= 0) {
                // Create highlighter using private painter and apply around pattern
                hilite.addHighlight(pos, pos+pattern.length(), myHighlightPainter);
                // The search resumes after each match, so matches never overlap: "aa" in "aaa" is
                // marked once.
                pos += pattern.length();
            }
        } catch (BadLocationException e) {
        }
    }   
	// Removes only our private highlights
    public void removeHighlights(JTextComponent textComp) {
        // Only highlights painted by MyHighlightPainter are removed; any others on the component
        // stay.
        Highlighter hilite = textComp.getHighlighter();
        Highlighter.Highlight[] hilites = hilite.getHighlights();

        for (int i=0; i<hilites.length; i++) {
            if (hilites[i].getPainter() instanceof MyHighlightPainter) {
                hilite.removeHighlight(hilites[i]);
            }
        }
    }
    // An instance of the private subclass of the default highlight painter
    Highlighter.HighlightPainter myHighlightPainter = new MyHighlightPainter(new Color(51, 204, 255));
    // This subclass lets removeHighlights tell these highlights from others with instanceof; it
    // adds nothing to the default painter.
    class MyHighlightPainter extends DefaultHighlighter.DefaultHighlightPainter {
        public MyHighlightPainter(Color color) {
            super(color);
        }
    }
	/******************************************************************************/
    class DocumentPlayThread extends Thread {
    	/**
    	 * Speaks the document piece by piece. When the save box is ticked, it instead writes each
    	 * piece to a numbered WAV in Temp and joins them into m_fMaryDocument. Once past the
    	 * empty-text check, the finally block restores the controls and clears alive.
    	 */
    	public void run() {
    		if ( m_taaDocument.getText().equals("") )
    			return;
			m_chkPlayDocument.setEnabled(false);
			m_cboPlayDocument.setEnabled(false);
			m_btnPlayDocument.setBackground(Color.GREEN);
    		MaryInterface mary = null;
    		try {
    			// A MaryTTS configuration failure is caught below, so only the finally block runs.
    			mary = new LocalMaryInterface();
    			mary.setVoice("cmu-slt-hsmm");
    			// Locale from the flag index: 0 French, 1 German, 2 US English, 3 Italian.
    			if ( m_cboPlayDocument.getSelectedIndex() == 0 ) // French
    				mary.setLocale(Locale.FRENCH);
    			else if ( m_cboPlayDocument.getSelectedIndex() == 1 ) // German
    				mary.setLocale(Locale.GERMAN);
    			else if ( m_cboPlayDocument.getSelectedIndex() == 2 ) // English
    				mary.setLocale(Locale.US);
    			else if ( m_cboPlayDocument.getSelectedIndex() == 3 ) // Italian
    				mary.setLocale(Locale.ITALIAN);
    			// ANALYZE
    			// Sentence files and joined files of an earlier save would be joined again.
    			if ( m_chkPlayDocument.isSelected() )
    				CL_Delete.deleteFilesWithExtension(CL_Path.getDefault() + "Temp/", ".wav");
    	    	// Pieces are cut at every ".", so "v1.2 is out." gives "v1" and "2 is out", and
    	    	// each piece is spoken separately.
    	    	String[] sSentences = m_taaDocument.getText().split("\\.");
    	    	// alive is checked before each piece, so a stop takes effect between pieces.
    	    	for (int i=0 ; i<sSentences.length && alive ; i++){
    	    		try {
    					AudioInputStream audio = mary.generateAudio(sSentences[i]);
    					if ( m_chkPlayDocument.isSelected() ) {
    						// Files are named "WAV" plus a six-digit index, such as WAV000012.wav,
    						// so sorting the names keeps text order.
    						String sTempWAV = CL_Path.getDefault() + "Temp/" + "WAV" + addZero(i) + ".wav";
    						MaryAudioUtils.writeWavFile(MaryAudioUtils.getSamplesAsDoubleArray(audio), sTempWAV, audio.getFormat());
    					} else {
    						// Plays aloud; the listener clears m_audioPlayer when the line closes.
    						AudioPlayer player = new AudioPlayer(audio, new LineListener() {
	    							public void update(LineEvent e) {
	    								if (e.getType() == LineEvent.Type.CLOSE)
	    									m_audioPlayer = null;
	    							}});
    						// Stored so that a play button can cancel it.
    						m_audioPlayer = player;
    						player.start();
    						// Wait for player to exit:
    						try {
    							// Blocking here makes sentences play one after another in text
    							// order. The listener may clear m_audioPlayer first, so the local
    							// reference is joined.
    							player.join();
    						} catch (InterruptedException e1) {
    							e1.printStackTrace();
    						}	    					
    					}
    				} catch (SynthesisException | IOException e1) {
    				}
    	    	}
	    		// WAV -> Mary Document
	    		if ( m_chkPlayDocument.isSelected() ) {
	    			ArrayList<String> wavFiles = new ArrayList<String>();
	    			// Every visible .wav in Temp is gathered, whatever its name, and the append
	    			// follows the names, whose six-digit numbers keep the sentences in order.
	    			File[] files = new File(CL_Path.getDefault() + "Temp/").listFiles();
	    		    for (int f = 0; f < files.length; f++){
	    		        if (files[f].isFile() && !files[f].isHidden()){
	    		        	String filename = files[f].getName();
	    		        	if ( filename.endsWith(".wav") ) {
		    	                wavFiles.add(files[f].getPath());
		    	        	}
	    	        	}
	    		    }
	    		    Collections.sort(wavFiles);
	    		    // Append all sentence WAV files into one
	    			if ( wavFiles.size() > 0 ) {
	    				// WAVDocument1 holds the sound joined so far; each step appends the next
	    				// file into WAVDocument3 and copies it back. With three files: 1 = file 0;
	    				// then 3 = 1 + file 1, copied to 1 and deleted; then 3 = 1 + file 2,
	    				// copied to 1 and kept. The final copy takes 3.
	    				String sWAVDocument1 = CL_Path.getDefault() + "Temp/" + "WAVDocument1.wav";
	    				String sWAVDocument3 = CL_Path.getDefault() + "Temp/" + "WAVDocument3.wav";
	    				CL_File.copy(new File(wavFiles.get(0)), new File(sWAVDocument1));
	    				for (int w = 1 ; w < wavFiles.size() ; w++){
	    					WAVAppender(sWAVDocument1, wavFiles.get(w), sWAVDocument3);
	 	    		    	CL_File.copy(new File(sWAVDocument3), new File(sWAVDocument1));
	 	    		    	if ( w < wavFiles.size() -1 )
  	    		    			new File(sWAVDocument3).delete();
	    	    		}
	    				// With a single file no WAVDocument3 is made, so WAVDocument1 is copied.
	    				if ( wavFiles.size() == 1 )
 	    		    		CL_File.copy(new File(sWAVDocument1), m_fMaryDocument);
	    				else
 	    		    		CL_File.copy(new File(sWAVDocument3), m_fMaryDocument);
	    	    	}
	    		}
    		} catch (MaryConfigurationException e) {
    		} finally {
				// Runs even when Mary cannot be configured, so the play controls are always
				// re-enabled, the button is reset and the next press plays again.
				m_chkPlayDocument.setEnabled(true);
				m_cboPlayDocument.setEnabled(true);
				m_btnPlayDocument.setBackground(Color.RED);
				alive = false;
    		}
    	}
    }
	// Works like DocumentPlayThread, but on the plain summary, with another voice, the summary
	// language box and the WAVSummarize files, writing to m_fMarySummarize.
	class SummarizePlayThread extends Thread {
    	public void run() {
    		if ( m_taaSummarize.getText().equals("") )
    			return;
			m_chkPlaySummarize.setEnabled(false);
			m_cboPlaySummarize.setEnabled(false);
			m_btnPlaySummarize.setBackground(Color.GREEN);
    		MaryInterface mary = null;
    		try {
    			mary = new LocalMaryInterface();
    			// Same locale indices as the document thread.
    			mary.setVoice("bits1-hsmm");
    			if ( m_cboPlaySummarize.getSelectedIndex() == 0 ) // French
    				mary.setLocale(Locale.FRENCH);
    			else if ( m_cboPlaySummarize.getSelectedIndex() == 1 ) // German
    				mary.setLocale(Locale.GERMAN);
    			else if ( m_cboPlaySummarize.getSelectedIndex() == 2 ) // English
    				mary.setLocale(Locale.US);
    			else if ( m_cboPlaySummarize.getSelectedIndex() == 3 ) // Italian
    				mary.setLocale(Locale.ITALIAN);
        		// ANALYZE
    			if ( m_chkPlaySummarize.isSelected() )
    				CL_Delete.deleteFilesWithExtension(CL_Path.getDefault() + "Temp/", ".wav");
    	    	// Summary pieces are cut at every ".", as for the document.
    	    	String[] sSentences = m_taaSummarize.getText().split("\\.");
    	    	for (int i=0 ; i<sSentences.length && alive ; i++){
    	    		try {
    					AudioInputStream audio = mary.generateAudio(sSentences[i]);
    					if ( m_chkPlaySummarize.isSelected() ) {
    						String sTempWAV = CL_Path.getDefault() + "Temp/" + "WAV" + addZero(i) + ".wav";
    						MaryAudioUtils.writeWavFile(MaryAudioUtils.getSamplesAsDoubleArray(audio), sTempWAV, audio.getFormat());
    					} else {
    						AudioPlayer player = new AudioPlayer(audio, new LineListener() {
	    							public void update(LineEvent e) {
	    								if (e.getType() == LineEvent.Type.CLOSE)
						    				m_audioPlayer = null;
						    		}});
    						m_audioPlayer = player;
    						player.start();
    						// Wait for player to exit:
    						try {
    							player.join();
    						} catch (InterruptedException e1) {
    							e1.printStackTrace();
    						}	    					
    					}
    				} catch (SynthesisException | IOException e1) {
    				}
    	    	}
	    		// WAV -> Mary Summarize
	    		if ( m_chkPlaySummarize.isSelected() ) {
	    			ArrayList<String> wavFiles = new ArrayList<String>();
	    			File[] files = new File(CL_Path.getDefault() + "Temp/").listFiles();
	    		    for (int f = 0; f < files.length; f++){
	    		        if (files[f].isFile() && !files[f].isHidden()){
	    		        	String filename = files[f].getName();
	    		        	if ( filename.endsWith(".wav") ) {
		    	                wavFiles.add(files[f].getPath());
		    	        	}
	    	        	}
	    		    }
	    		    Collections.sort(wavFiles);
	    		    // Append all sentence WAV files into one
	    			if ( wavFiles.size() > 0 ) {
	    				// Same joining sequence as the document thread, using the summary file
	    				// names.
	    				String sWAVSummarize1 = CL_Path.getDefault() + "Temp/" + "WAVSummarize1.wav";
	    				String sWAVSummarize3 = CL_Path.getDefault() + "Temp/" + "WAVSummarize3.wav";
	    				CL_File.copy(new File(wavFiles.get(0)), new File(sWAVSummarize1));
	    				for (int w = 1 ; w < wavFiles.size() ; w++){
	    					WAVAppender(sWAVSummarize1, wavFiles.get(w), sWAVSummarize3);
	 	    		    	CL_File.copy(new File(sWAVSummarize3), new File(sWAVSummarize1));
	 	    		    	if ( w < wavFiles.size() -1 )
  	    		    			new File(sWAVSummarize3).delete();
	    	    		}
	    				if ( wavFiles.size() == 1 )
 	    		    		CL_File.copy(new File(sWAVSummarize1), m_fMarySummarize);
	    				else
 	    		    		CL_File.copy(new File(sWAVSummarize3), m_fMarySummarize);
	    	    	}
	    		}
    		} catch (MaryConfigurationException e) {
    		} finally {
				// Restores the summary play controls and clears alive, as in the document thread.
				m_chkPlaySummarize.setEnabled(true);
				m_cboPlaySummarize.setEnabled(true);
				m_btnPlaySummarize.setBackground(Color.RED);
				alive = false;
    		}
		}
    }
    // Pads to six digits: 7 gives "000007" and 42 gives "000042"; from 100000 on there is no
    // padding. Six digits keep name order equal to number order up to 999999.
    private String addZero(int _i) {
    	if ( _i < 10 )
    		return "00000" + _i;
    	if ( _i < 100 )
    		return "0000" + _i;
    	if ( _i < 1000 )
    		return "000" + _i;
    	if ( _i < 10000 )
    		return "00" + _i;
    	if ( _i < 100000 )
    		return "0" + _i;
    	return "" + _i;
    }
	// Writes wavFile1 followed by wavFile2 to wavFile3 as WAVE. The bytes are chained and only the
	// first file's format is used, so both files must share one format. Errors are printed, and
	// wavFile3 may then be left unwritten.
	public void WAVAppender(String wavFile1, String wavFile2, String wavFile3){
	    try (AudioInputStream clip1 = AudioSystem.getAudioInputStream(new File(wavFile1));
	         AudioInputStream clip2 = AudioSystem.getAudioInputStream(new File(wavFile2))) {
	            // The frame length is the sum: 1000 and 500 frames give 1500.
	            AudioInputStream appendedFiles = new AudioInputStream(new SequenceInputStream(clip1, clip2), clip1.getFormat(), clip1.getFrameLength() + clip2.getFrameLength());
	            AudioSystem.write(appendedFiles, AudioFileFormat.Type.WAVE, new File(wavFile3));
	    } catch (Exception e) {
	            e.printStackTrace();
	    }
    }
	/******************************************************************************/
    class myTableCellRenderer extends JLabel implements TableCellRenderer {
		private static final long serialVersionUID = 2871120209159693402L;
		public myTableCellRenderer() {
			setOpaque(true); // MUST do this for background to show up
		}
		/**
		 * One label is reused for every cell. Rows below the affected count, which are the
		 * concepts tested in scoring, get a pink background and the others white; a selected row
		 * turns cyan on top of that.
		 */
		public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column) {

			// A null value keeps the text of the last painted cell, since the label is shared.
			if (value != null)
				setText(value.toString());
			setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_16));
			try {
				// The row index is the rank, since the table has no sorter; with a value of 5,
				// rows 0 to 4 are tinted.
				if ( row < 	Integer.parseInt(m_spiNumberOfConceptsAffected.getValue().toString()) )
					setBackground(new Color(255, 200, 200));
				else
					setBackground(Color.WHITE);	
			} catch ( Exception e ) {
				// An unreadable spinner value leaves every row white.
				setBackground(Color.WHITE);	
			}
			if (isSelected)
				setBackground(Color.CYAN);
			return this;
		}
	}
	/******************************************************************************/
}
