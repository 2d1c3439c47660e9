package Application.Controller;
import Bean.CL_BeanWord;

import Constants.CL_Constants;

import RalroRix.CL_AI;
import RalroRix.CL_Translate;
import RalroRix.CL_RalroRixOptionsDialog;

import Util.CL_AWT;
import Util.CL_File;
import Util.CL_Path;
import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Locale;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

import marytts.LocalMaryInterface;
import marytts.MaryInterface;
import marytts.exceptions.MaryConfigurationException;
import marytts.exceptions.SynthesisException;
import marytts.util.data.audio.AudioPlayer;
import marytts.util.data.audio.MaryAudioUtils;

public class CL_Controller extends JFrame implements CL_Constants {
	private String translate(String _sTextToTranslate){
	    	// Translate with Google
	    	if ( m_dlgRalroRixOptions.getTranslate() == 1 ) {
				CL_Translate tr = new CL_Translate();
				tr.translateOnLine("POST", "TRANSLATE_GOOGLE", m_dlgRalroRixOptions.getESREf(), _sTextToTranslate, m_dlgRalroRixOptions.getCodeSource(), m_dlgRalroRixOptions.getCodeTarget());
				// An empty result counts as failure. The method then falls through and hands back
				// the untranslated input.
				if ( !tr.getTranslatedText().equals("") ) {
					// Shows the usage count returned by the service together with the days left
					// out of 365.
					m_dlgRalroRixOptions.setCount(tr.getCount() + " (" + tr.getDaysLeft() + "/365)");
					return tr.getTranslatedText();
				}
				tr = null;
	    	}
	    	// Translate with Microsoft
	    	else if ( m_dlgRalroRixOptions.getTranslate() == 2 ) {
				CL_Translate tr = new CL_Translate();
				tr.translateOnLine("POST", "TRANSLATE_MICROSOFT", m_dlgRalroRixOptions.getESREf(), _sTextToTranslate, m_dlgRalroRixOptions.getCodeSource(), m_dlgRalroRixOptions.getCodeTarget());
				if ( !tr.getTranslatedText().equals("") ) {
					m_dlgRalroRixOptions.setCount(tr.getCount() + " (" + tr.getDaysLeft() + "/365)");
					return tr.getTranslatedText();
				}
				tr = null;
	    	}
	    	// Reached for any setting other than 1 or 2, and whenever the service gave no text.
	    	return _sTextToTranslate;
	    }
	    private String AI(String _sAI, String _sTextToAI){
	    	CL_AI ai = new CL_AI();
			// The prompt is the configured instruction, then " (HTML) : ", then the text.
			ai.AIonLine("POST", _sAI, m_dlgRalroRixOptions.getESREf(), m_dlgRalroRixOptions.getInstructionAI() + " (HTML) : " + _sTextToAI);
			if ( !ai.getResponseText().equals("") ) {
				m_dlgRalroRixOptions.setCount(ai.getCount() + " (" + ai.getDaysLeft() + "/365)");
				return ai.getResponseText();
			}
			ai = null;
			// An empty response returns the input text unchanged.
			return _sTextToAI;
	    }
	/******************************************************************************/
	private FileAction m_actOpenDocument = null;
	private FileAction m_actSaveDocument = null;
	private FileAction m_actSaveSummarize = null;
	private FileAction m_actPrintDocument = null;
	private FileAction m_actPrintSummarize = null;
	private FileAction m_actInitializeParameters = null;
	private CL_RalroRixOptionsDialog m_dlgRalroRixOptions = null;
	// Document/Summarize
	public JTextArea m_taaDocument = null;
	public JTextArea m_taaSummarize = null;
	// Separators and spinners (NumberOfConceptsInSentence, NumberOfConceptsAffected, LengthOfSentence, LengthOfWord, NumberOfLinesOfSummary)
	public JTextField m_txtSeparatorsOfWords = null;
	public JTextField m_txtSeparatorsOfSentences = null;
	public JSpinner m_spiNumberOfConceptsInSentence = null;
	public JSpinner m_spiNumberOfConceptsAffected = null;
	public JSpinner m_spiLengthOfSentence = null;
	public JSpinner m_spiLengthOfWord = null;
	public JSpinner m_spiNumberOfLinesOfSummary = null;
	public JCheckBox m_chkConceptsManual = null;
	public JButton m_btnW = null;
	public JButton m_btnEOL = null;
	public JButton m_btnPlayDocument = null;
	public JComboBox<Object> m_cboPlayDocument = null;
	public JButton m_btnPlaySummarize = null;
	public JComboBox<Object> m_cboPlaySummarize = null;
	public JCheckBox m_chkPlayDocument = null;
	public JCheckBox m_chkPlaySummarize = null;
	public File m_fMaryDocument = null;
	public File m_fMarySummarize = null;
	public AudioPlayer m_audioPlayer = null;
	public boolean alive = false;
	/******************************************************************************/
	private void setMenusEnabled(boolean _b) {
		m_chkConceptsManual.setEnabled(_b);
		// These two spinners follow the manual checkbox rather than _b. While it is ticked they
		// stay enabled even when everything else is disabled.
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
		// The comparison ignores case, using the default locale. An empty list always gives false.
		for ( int i=0; i<_arlConcepts.size(); i++ )
			if ( _arlConcepts.get(i).getWord().toLowerCase().equals(_sWord.toLowerCase()) )
				return true;
		return false;
	}
	private boolean existWordInWords(String _sWord, String[] _sWords){
		// The comparison ignores case. An empty array always gives false.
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
           	// Both the text and the pattern are lowercased, so matching ignores case.
           	String text = doc.getText(0, doc.getLength()).toLowerCase();
            int pos = 0;
            // Search for pattern
            while ((pos = text.indexOf(pattern.toLowerCase(), pos)) >= 0) {
                // Create highlighter using private painter and apply around pattern
                hilite.addHighlight(pos, pos+pattern.length(), myHighlightPainter);
                // Skipping the full pattern length keeps matches from overlapping, e.g. "aa" in
                // "aaaa" is highlighted twice, not three times.
                pos += pattern.length();
            }
        } catch (BadLocationException e) {
        }
    }   
	// Removes only our private highlights
    public void removeHighlights(JTextComponent textComp) {
        Highlighter hilite = textComp.getHighlighter();
        Highlighter.Highlight[] hilites = hilite.getHighlights();

        for (int i=0; i<hilites.length; i++) {
            // Only highlights painted by MyHighlightPainter are removed. Selection and other
            // highlights stay.
            if (hilites[i].getPainter() instanceof MyHighlightPainter) {
                hilite.removeHighlight(hilites[i]);
            }
        }
    }
    // An instance of the private subclass of the default highlight painter
    Highlighter.HighlightPainter myHighlightPainter = new MyHighlightPainter(new Color(51, 204, 255));
    class MyHighlightPainter extends DefaultHighlighter.DefaultHighlightPainter {
        public MyHighlightPainter(Color color) {
            super(color);
        }
    }
	/******************************************************************************/
    class DocumentPlayThread extends Thread {
    	public void run() {
    		// An empty text returns before any control is disabled, so there is nothing for the
    		// finally block to restore.
    		if ( m_taaDocument.getText().equals("") )
    			return;
			m_chkPlayDocument.setEnabled(false);
			m_cboPlayDocument.setEnabled(false);
			m_btnPlayDocument.setBackground(Color.GREEN);
    		MaryInterface mary = null;
    		try {
    			mary = new LocalMaryInterface();
    			mary.setVoice("cmu-slt-hsmm");
    			// Indices must match the order of the combo entries. Any other index leaves the
    			// voice's own locale.
    			if ( m_cboPlayDocument.getSelectedIndex() == 0 ) // French
    				mary.setLocale(Locale.FRENCH);
    			else if ( m_cboPlayDocument.getSelectedIndex() == 1 ) // German
    				mary.setLocale(Locale.GERMAN);
    			else if ( m_cboPlayDocument.getSelectedIndex() == 2 ) // English
    				mary.setLocale(Locale.US);
    			else if ( m_cboPlayDocument.getSelectedIndex() == 3 ) // Italian
    				mary.setLocale(Locale.ITALIAN);
    			// ANALYZE
    	    	String[] sSentences = m_taaDocument.getText().split("\\.");
    	    	// alive is checked only before each sentence, so clearing it lets the sentence
    	    	// already being spoken or written finish.
    	    	for (int i=0 ; i<sSentences.length && alive ; i++){
    	    		try {
    					AudioInputStream audio = mary.generateAudio(sSentences[i]);
    					if ( m_chkPlayDocument.isSelected() ) {
    						// Six-digit padding gives every sentence file a name of equal length,
    						// e.g. sentence 7 becomes WAV000007.wav.
    						String sTempWAV = CL_Path.getDefault() + "Temp/" + "WAV" + addZero(i) + ".wav";
    						MaryAudioUtils.writeWavFile(MaryAudioUtils.getSamplesAsDoubleArray(audio), sTempWAV, audio.getFormat());
    					} else {
    						m_audioPlayer = new AudioPlayer(audio, new LineListener() {
	    							public void update(LineEvent e) {
	    								if (e.getType() == LineEvent.Type.CLOSE)
	    									m_audioPlayer = null;
	    							}});
    						m_audioPlayer.start();
    						// Wait for player to exit:
    						try {
    							// Blocking here makes sentences play one after another in text
    							// order. The listener clears m_audioPlayer once the line closes.
    							m_audioPlayer.join();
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
	    			// follows the order listFiles returns.
	    			File[] files = new File(CL_Path.getDefault() + "Temp/").listFiles();
	    		    for (int f = 0; f < files.length; f++){
	    		        if (files[f].isFile() && !files[f].isHidden()){
	    		        	String filename = files[f].getName();
	    		        	if ( filename.endsWith(".wav") ) {
		    	                wavFiles.add(files[f].getPath());
		    	        	}
	    	        	}
	    		    }
	    		    // Append all sentence WAV files into one
	    			if ( wavFiles.size() > 0 ) {
	    				String sWAVDocument1 = CL_Path.getDefault() + "Temp/" + "WAVDocument1.wav";
	    				String sWAVDocument3 = CL_Path.getDefault() + "Temp/" + "WAVDocument3.wav";
	    				CL_File.copy(new File(wavFiles.get(0)), new File(sWAVDocument1));
	    				// Each pass writes 1+next into 3 and copies 3 back over 1, so 1 keeps
	    				// growing. Example with three files: 1=w0; pass 1 makes 3=w0+w1 and
	    				// deletes 3; pass 2 makes 3=w0+w1+w2 and keeps it.
	    				for (int w = 1 ; w < wavFiles.size() ; w++){
	    					WAVAppender(sWAVDocument1, wavFiles.get(w), sWAVDocument3);
	 	    		    	CL_File.copy(new File(sWAVDocument3), new File(sWAVDocument1));
	 	    		    	if ( w < wavFiles.size() -1 )
  	    		    			new File(sWAVDocument3).delete();
	    	    		}
	    				// With a single file the loop never runs and file 3 is never written by
	    				// it, so file 1 is the finished result. Otherwise file 3 holds it, since
	    				// its deletion is skipped on the last pass.
	    				if ( wavFiles.size() == 1 )
 	    		    		CL_File.copy(new File(sWAVDocument1), m_fMaryDocument);
	    				else
 	    		    		CL_File.copy(new File(sWAVDocument3), m_fMaryDocument);
	    	    	}
	    		}
    		} catch (MaryConfigurationException e) {
    		} finally {
				// Runs even when Mary cannot be configured, so the play controls are always
				// re-enabled and the button is reset.
				m_chkPlayDocument.setEnabled(true);
				m_cboPlayDocument.setEnabled(true);
				m_btnPlayDocument.setBackground(Color.RED);
    		}
    	}
    }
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
    	    	String[] sSentences = m_taaSummarize.getText().split("\\.");
    	    	for (int i=0 ; i<sSentences.length && alive ; i++){
    	    		try {
    					AudioInputStream audio = mary.generateAudio(sSentences[i]);
    					if ( m_chkPlaySummarize.isSelected() ) {
    						String sTempWAV = CL_Path.getDefault() + "Temp/" + "WAV" + addZero(i) + ".wav";
    						MaryAudioUtils.writeWavFile(MaryAudioUtils.getSamplesAsDoubleArray(audio), sTempWAV, audio.getFormat());
    					} else {
    						m_audioPlayer = new AudioPlayer(audio, new LineListener() {
	    							public void update(LineEvent e) {
	    								if (e.getType() == LineEvent.Type.CLOSE)
						    				m_audioPlayer = null;
						    		}});
    						m_audioPlayer.start();
    						// Wait for player to exit:
    						try {
    							m_audioPlayer.join();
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
	    		    // Append all sentence WAV files into one
	    			if ( wavFiles.size() > 0 ) {
	    				String sWAVSummarize1 = CL_Path.getDefault() + "Temp/" + "WAVSummarize1.wav";
	    				String sWAVSummarize3 = CL_Path.getDefault() + "Temp/" + "WAVSummarize3.wav";
	    				CL_File.copy(new File(wavFiles.get(0)), new File(sWAVSummarize1));
	    				// Same accumulation as for the document: 3 receives 1+next, then replaces
	    				// 1, and only the last 3 is kept.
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
				m_chkPlaySummarize.setEnabled(true);
				m_cboPlaySummarize.setEnabled(true);
				m_btnPlaySummarize.setBackground(Color.RED);
    		}
		}
    }
    /**
     * Pads to six digits, e.g. 7 gives "000007" and 123 gives "000123". From 100000 upward the
     * number is returned as is, with no padding.
     */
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
	public void WAVAppender(String wavFile1, String wavFile2, String wavFile3){
	    try {
	            AudioInputStream clip1 = AudioSystem.getAudioInputStream(new File(wavFile1));
	            AudioInputStream clip2 = AudioSystem.getAudioInputStream(new File(wavFile2));
	            // The result takes clip1's format and the summed frame count, so clip2's bytes are
	            // read as if in clip1's format. Both inputs need the same audio format for the
	            // joined file to play correctly.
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
		public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column) {

			if (value != null)
				setText(value.toString());
			setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_16));
			try {
				// Rows below the spinner value are tinted, e.g. a value of 3 tints rows 0 to 2. A
				// value that fails to parse leaves the row white.
				if ( row < 	Integer.parseInt(m_spiNumberOfConceptsAffected.getValue().toString()) )
					setBackground(new Color(255, 200, 200));
				else
					setBackground(Color.WHITE);	
			} catch ( Exception e ) {
				setBackground(Color.WHITE);	
			}
			// Selection colour overrides the tint.
			if (isSelected)
				setBackground(Color.CYAN);
			return this;
		}
	}
	/******************************************************************************/
}
