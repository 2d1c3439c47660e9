package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Licence.CL_RegistryUser;
import Util.CL_File;
import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;

import org.apache.tika.Tika;
import org.apache.tika.exception.TikaException;

@SuppressWarnings({ "unused", "rawtypes", "serial", "unchecked" })
public class CL_Controller extends JFrame implements CL_Constants {
	
	private CL_Application m_theApp=null;
		
	private FileAction m_actPushUp = null;
	private FileAction m_actPushDown = null;
	private FileAction m_actCreateSummarize = null;
	private FileAction m_actCancelSummarize = null;
	private FileAction m_actAddConcept = null;
	private FileAction m_actDelConcept = null;
	private FileAction m_actAddAlwaysConcept = null;
	private FileAction m_actDelAlwaysConcept = null;	
	
	public javax.swing.table.DefaultTableModel m_modConcepts=null;
	
	public javax.swing.JTextArea m_taaDocument=null;
	public javax.swing.JTextArea m_taaFormattedW=null;
	public javax.swing.JTextArea m_taaFormattedEOL=null;
	public javax.swing.JTextArea m_taaSummarize=null;
	
	public javax.swing.JEditorPane m_edpSummarize=null;
	
	public javax.swing.JTabbedPane m_tabDocumentSummarize=null;
	public javax.swing.JTabbedPane m_tabParameters=null;
	
	public javax.swing.JTextField m_txtSeparatorsOfWords=null;
	public javax.swing.JTextField m_txtSeparatorsOfSentences=null;	
	
	public JSpinner m_spiNumberOfConceptsInSentence=null;
	public JSpinner m_spiNumberOfConceptsAffected=null;
	public JSpinner m_spiLengthOfSentence=null;
	public JSpinner m_spiLengthOfWord=null;
	public JSpinner m_spiNumberOfLinesOfSummary=null;
	public JCheckBox m_chkConceptsManual=null;
	
	public JLabel m_lblNumberOfWordsInDocument=null;
	public JLabel m_lblNumberOfSentencesInDocument=null;
	public JLabel m_lblNumberOfCharactersInDocument=null;
	
	public String m_sSummarizeWithPourcent=null;
	public String m_sSummarizeWithoutPourcent=null;
	
	// Returns the index of the smallest value.
	private int min(int[] _indices){
		// Values of 99999 or more are never chosen. If none is smaller, or the array is empty, the
		// result is 0. Ties keep the first index.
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
		// Values of 0 or less are never chosen, so an empty or all non-positive array gives 0.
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
	
	
	// Checks the parameter fields and marks each invalid one red. Every field is checked, so all
	// bad fields are marked at once, not just the first. Returns false if any field fails.
	private boolean controls(){
		
		boolean bOK=true;
		
		// Backgrounds are reset first so a field fixed since the last check no longer shows red.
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
		
		// The two concept counts are checked only when the manual concepts box is selected.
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
			
			// The number of summary lines only has to parse as an integer; zero or negative values
			// pass.
			try{
				Integer.parseInt(m_spiNumberOfLinesOfSummary.getValue().toString());				
			}catch(Exception e){
				bOK=false;
				m_spiNumberOfLinesOfSummary.setBackground(Color.RED);
			}
		}
	
		return bOK;
	}
	
	

	
	// Writes the raw document text as UTF-8, adding ".txt" when the name has no extension. A write
	// failure shows translated message 29.
	private void saveDocument(File _file){
		File outFile=_file;
		
		String extension = CL_File.getExtension(outFile);
	    	    		    
	    if (extension == null) 
	       outFile = new File(outFile.toString() + ".txt");
	    
		FileOutputStream fos=null;		
		OutputStreamWriter osw=null;
		
	    try {
	    	  outFile.createNewFile();
	    	  fos=new FileOutputStream(outFile);
	    	  osw=new OutputStreamWriter(fos, "UTF-8");
			  osw.write(m_taaDocument.getText());									
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(m_theApp.getController(),CL_Translations.translateByID(29,CL_Application.m_sLang),"Summarizer",JOptionPane.ERROR_MESSAGE);		
		}finally{
			 // The writer is closed before the stream it wraps, so buffered text is flushed before
			 // the file handle is released.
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
	
	// Same as saveDocument, but writes the editor pane's text and adds ".html" by default.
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
		      osw.write(m_edpSummarize.getText());									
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
		
		
	private void openDocument(File _file){
		FileInputStream fis = null;
		try {
			Tika t=new Tika();
			// The text areas are cleared before parsing, so a failed Tika parse leaves an empty
			// document instead of the previous one.
			m_taaDocument.setText("");
			m_taaFormattedW.setText("");
			m_taaFormattedEOL.setText("");
			m_taaSummarize.setText("");
			fis = new FileInputStream(_file);
			// Parse errors are only printed; execution continues with whatever text was set.
			try {
				m_taaDocument.setText(t.parseToString(fis));
			} catch (TikaException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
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
		
			m_tabDocumentSummarize.setSelectedIndex(0);
			m_tabParameters.setSelectedIndex(0);
			
			// Any earlier summary and concept table belong to the previous document and are
			// discarded.
			m_sSummarizeWithPourcent=null;
			m_sSummarizeWithoutPourcent=null;
			m_modConcepts.getDataVector().removeAllElements();				
			// Word and sentence counts are reset to 0 here; only the character count is known
			// without parsing.
			m_lblNumberOfWordsInDocument.setText("0");
			m_lblNumberOfSentencesInDocument.setText("0");
			m_lblNumberOfCharactersInDocument.setText(""+m_taaDocument.getText().length());												
						
			// Summary and concept actions stay disabled until the new document has been processed.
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
		    if (fis != null) {
		    	try {fis.close();
	            } catch (Exception e1) {}
		    }
		    JOptionPane.showMessageDialog(this,e.getMessage(),CL_Translations.translateByID(35,CL_Application.m_sLang),JOptionPane.ERROR_MESSAGE);	
		}
	}
	
	// Replaces every word separator with the "|W|" marker.
	private String setTextFormatW(String _sText){
		
		// The field holds a pipe-separated list, and the regex "\|" matches a literal pipe, so
		// ".|,|;" gives [".", ",", ";"].
		String[] sSeparatorsOfWords=m_txtSeparatorsOfWords.getText().split("\\"+"|");
		
		for(int i=0;i<sSeparatorsOfWords.length;i++){
			
			// An entry containing a backslash is used as a regular expression; any other entry is
			// matched literally.
			if(sSeparatorsOfWords[i].contains("\\")){
				_sText=_sText.replaceAll(sSeparatorsOfWords[i],"|W|");
			}else{
				try{
					_sText=_sText.replace(sSeparatorsOfWords[i],"|W|");	
				}catch(Exception e){
					_sText=_sText.replace("\\"+sSeparatorsOfWords[i],"|W|");
				}
			
			}
			
		}
		
		// One replace pass cannot merge three or more markers in a row, because matches do not
		// overlap: "|W||W||W|" becomes "|W||W|", so the loop repeats until no pair is left.
		while(_sText.indexOf("|W||W|")>=0){
			
			_sText=_sText.replace("|W||W|","|W|");
		
		}
		
		return _sText;
	}
	
	// Appends the "|EOL|" marker after every sentence separator.
	private String setTextFormatEOL(String _sText){
		
		String[] sSeparatorsOfSentences=m_txtSeparatorsOfSentences.getText().split("\\"+"|");
		
		for(int i=0;i<sSeparatorsOfSentences.length;i++){
					
			// A regex entry is replaced entirely by the marker, so the separator text is lost; a
			// literal entry is kept and the marker is appended after it.
			if(sSeparatorsOfSentences[i].contains("\\")){
				_sText=_sText.replaceAll(sSeparatorsOfSentences[i],"|EOL|");
			}else{
				try{
					_sText=_sText.replace(sSeparatorsOfSentences[i],sSeparatorsOfSentences[i]+"|EOL|");	
				}catch(Exception e){
					_sText=_sText.replace("\\"+sSeparatorsOfSentences[i],sSeparatorsOfSentences[i]+"|EOL|");
				}	
			
			}
	    }
		
		while(_sText.contains("|EOL||EOL|")){
			
			_sText=_sText.replace("|EOL||EOL|","|EOL|");
		
		}
		
		return _sText;
	}
	
	
	
	class createSummarizeThread extends Thread{
		
		boolean isStep4=false;
		
		public createSummarizeThread(boolean _isStep4){
					
			isStep4=_isStep4;
		}
    }
}
