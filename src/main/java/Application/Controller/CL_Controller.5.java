package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_AddAlwaysConcepts;
import Application.Model.CL_DelAlwaysConcepts;
import Application.Model.CL_Translations;
import Application.View.CL_StatusBar;

import Bean.CL_BeanConcept;
import Bean.CL_BeanSentenceOfSummary;
import Bean.CL_BeanWord;

import Constants.CL_Constants;

import Licence.CL_RegistryUser;
import RalroRix.CL_RalroRixOptionsDialog;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class CL_Controller extends JFrame implements CL_Constants
{  	
	private CL_Application m_theApp = null; 
		
	private FileAction m_actPushUp = null;    
	private FileAction m_actPushDown = null;
	private FileAction m_actCreateSummarize = null;
	private FileAction m_actCancelSummarize = null;
	private FileAction m_actAddConcept = null; 
	private FileAction m_actDelConcept = null;
	private FileAction m_actAddAlwaysConcept = null;
	private FileAction m_actDelAlwaysConcept = null;
	
	private CL_RalroRixOptionsDialog m_dlgRalroRixOptions = null;
	
	public DefaultTableModel m_modConcepts = null;
	public JTable m_tabConcepts = null;
	
	public JTextArea m_taaDocument = null;
	public JTextArea m_taaFormattedW = null;
	public JTextArea m_taaFormattedEOL = null;
	public JTextArea m_taaSummarize = null;
	public JEditorPane m_edpSummarize = null;
	
	public JButton m_btnSummarizeWithOptions = null;
	public JButton m_btnTranslateOptions = null;
	
	public JTabbedPane m_tabDocumentSummarize = null;
	public JTabbedPane m_tabParameters = null;
	public JSpinner m_spiNumberOfConceptsInSentence = null;
	public JSpinner m_spiNumberOfConceptsAffected = null;
	public JSpinner m_spiLengthOfSentence = null;
	public JSpinner m_spiLengthOfWord = null;
	public JSpinner m_spiNumberOfLinesOfSummary = null;
	public JCheckBox m_chkConceptsManual = null;
	public JCheckBox m_chkPourcentSummarize = null;
	public JCheckBox m_chkHighlightSummarize = null;
	public JLabel m_lblNumberTotalOfSentencesInSummarize = null;
	public JLabel m_lblNumberOfCharactersInSummarize = null;
	public JLabel m_lblNumberOfWordsInDocument = null;
	public JLabel m_lblNumberOfSentencesInDocument = null;
	public CL_StatusBar m_status = null;
			
	public String m_sSummarizeWithPourcent = null;
	public String m_sSummarizeWithoutPourcent = null;
	
	private boolean m_isCreateSummarizeEnd = false;
	
	private JTextField m_txtCoeff1 = null;
	private JTextField m_txtCoeff2 = null;
	private JTextField m_txtCoeff3 = null;
	private JTextField m_txtCoeff4 = null;
	
	private JComboBox<String> m_cboType1 = null;
	private JComboBox<String> m_cboType2 = null;
	private JComboBox<String> m_cboType3 = null;
	private JComboBox<String> m_cboType4 = null;
	
	private JComboBox<String> m_cboOperator1 = null;	
	private JComboBox<String> m_cboOperator2 = null;
	private JComboBox<String> m_cboOperator3 = null;
	
	/**
	 * Runs the whole summary pipeline off the event thread. It splits words and sentences, builds
	 * the concept list, scores sentences, then picks one sentence per window. While it runs, the
	 * menus and actions are disabled and only cancel stays enabled.
	 */
	class createSummarizeThread extends Thread
	{
		boolean isStep4 = false;
				
		public void run()
		{	
			// Without a valid licence, only the first 10000 characters of the document are kept.
			// Longer text in the document area is replaced by its prefix.
			if(m_taaDocument.getText().length()>10000 && !CL_RegistryUser.isLicenceOK)
			{
				JOptionPane.showMessageDialog(m_theApp.getController(), CL_Translations.translateByID(52,CL_Application.m_sLang), "Summarizer", JOptionPane.INFORMATION_MESSAGE);
				m_taaDocument.setText(m_taaDocument.getText().substring(0, 10000));
			}
						
			//On desactive le menu page
			m_btnTranslateOptions.setEnabled(false);
			m_btnSummarizeWithOptions.setEnabled(false);
			m_status.setValueProgress(0); 
			setMenusEnabled(false);
			m_actPushUp.setEnabled(false);
			m_actPushDown.setEnabled(false);
			m_actCreateSummarize.setEnabled(false);
			m_actCancelSummarize.setEnabled(true);
			m_actAddConcept.setEnabled(false);
			m_actDelConcept.setEnabled(false);
			m_actAddAlwaysConcept.setEnabled(false);
			m_actDelAlwaysConcept.setEnabled(false);
			m_tabParameters.setSelectedIndex(1);
			m_taaFormattedW.setText("");
			m_taaFormattedEOL.setText("");
			m_taaSummarize.setText("");
			m_taaFormattedW.setText(setTextFormatW(m_taaDocument.getText()));
			highlight(m_taaFormattedW, "|W|");
			// String.split drops trailing empty pieces, so this counts the pieces between the |W|
			// markers.
			m_lblNumberOfWordsInDocument.setText(m_taaFormattedW.getText().split("\\|W\\|").length + "");
			m_taaFormattedEOL.setText(setTextFormatEOL(m_taaDocument.getText()));
			highlight(m_taaFormattedEOL, "|EOL|");
			m_lblNumberOfSentencesInDocument.setText(m_taaFormattedEOL.getText().split("\\|EOL\\|").length + "");
			m_tabDocumentSummarize.setSelectedIndex(3);   
			// The interval computation below divides by this value, so 0 lines is replaced by 20.
			if(m_spiNumberOfLinesOfSummary.getValue().toString().equals("0"))
				m_spiNumberOfLinesOfSummary.setValue(20);
						
			m_status.setValueProgress(20);	      		
				      
	    	ArrayList<CL_BeanWord> arlConcepts = new ArrayList<CL_BeanWord>();
				        
		   	// An empty concept table means concepts are extracted from the document. Otherwise the
		   	// rows the user kept in the table are reused as they are.
		   	if(m_tabConcepts.getRowCount() == 0)
		   	{
		   		ArrayList<CL_BeanConcept> arlAddAlwaysConcepts = CL_AddAlwaysConcepts.selectAll();
	
		   		for(int i=0;i<arlAddAlwaysConcepts.size();i++)
		   		{
		   			// Add-always concepts go in first, so they bypass the minimum word length.
		   			// They also take precedence over the same word found in the text.
		   			if((!existWordInConcepts(arlAddAlwaysConcepts.get(i).getConcept(),arlConcepts)))
		   			{
		   				int iCount = 0;
		   				// The concept text is used as a regular expression, not as literal text.
		   				// Matching ignores case and requires |W| delimiters on both sides.
		   				Pattern myPattern = Pattern.compile("\\|W\\|"+arlAddAlwaysConcepts.get(i).getConcept().trim()+"\\|W\\|", Pattern.CASE_INSENSITIVE); 
		   				Matcher myMatcher = myPattern.matcher(m_taaFormattedW.getText());
		   				 	
		   				while(myMatcher.find())
		   				{
		   					iCount++;
		   				}
		   				arlConcepts.add(new CL_BeanWord(arlAddAlwaysConcepts.get(i).getConcept(),iCount));
		   			}
		   		}
		   		
		   		String[] sAllSplittedWords = m_taaFormattedW.getText().split("\\|W\\|");		   		
	
				for(int i=0;i<sAllSplittedWords.length;i++)
				{			    		
					// Empty pieces and words shorter than the word-length spinner are skipped.
					if(sAllSplittedWords[i].trim().equals("")==false && sAllSplittedWords[i].trim().length()>=Integer.parseInt(m_spiLengthOfWord.getValue().toString()))
					{	
			    		if(!existWordInConcepts(sAllSplittedWords[i].trim(),arlConcepts))
			    		{	
			    			int iCount = 0;
			    			Pattern myPattern = Pattern.compile("\\|W\\|"+sAllSplittedWords[i].trim()+"\\|W\\|", Pattern.CASE_INSENSITIVE); 
			    			Matcher myMatcher = myPattern.matcher(m_taaFormattedW.getText());
			    			 	
			    			while(myMatcher.find())
			    			{
			    				iCount++;
			    			}
			    			arlConcepts.add(new CL_BeanWord(sAllSplittedWords[i].trim(),iCount));
			    		}
					}
				}
	
	    		ArrayList<CL_BeanConcept> arlDelAlwaysConcepts = CL_DelAlwaysConcepts.selectAll();
				for(int i=0;i<arlDelAlwaysConcepts.size();i++)
				{
					// Iterates backwards so that removing an entry does not skip the one after it.
					// Matching ignores case.
					for(int j=arlConcepts.size()-1;j>=0;j--)
					{
						if(arlDelAlwaysConcepts.get(i).getConcept().toLowerCase().equals(arlConcepts.get(j).getWord().toLowerCase()))
						{
							arlConcepts.remove(j);
						}
					}
				}   
				
				// Sorting uses CL_BeanWord's natural order. Only the first 100 concepts after
				// sorting are kept.
				Collections.sort(arlConcepts);   		
				
				while(arlConcepts.size()>100)
				{
					arlConcepts.remove(arlConcepts.size()-1);
				}
				for(int i=0;i<arlConcepts.size();i++)
				{
					// Each row is stored as "word [count]". Later passes and the highlighting
					// parse the word back from the text before the last "[".
					m_modConcepts.addRow(new String[]{arlConcepts.get(i).getWord()+" ["+arlConcepts.get(i).getCount()+"]"});
				}
		   	}
		   	else {
		   		
		   		ArrayList<CL_BeanConcept> arlAddAlwaysConcepts = CL_AddAlwaysConcepts.selectAll();
	
		   		for(int i=0;i<arlAddAlwaysConcepts.size();i++)
		   		{
		   			if((!existWordInConcepts(arlAddAlwaysConcepts.get(i).getConcept(),arlConcepts)))
		   			{
		   				int iCount = 0;
		   				Pattern myPattern = Pattern.compile("\\|W\\|"+arlAddAlwaysConcepts.get(i).getConcept().trim()+"\\|W\\|", Pattern.CASE_INSENSITIVE); 
		   				Matcher myMatcher = myPattern.matcher(m_taaFormattedW.getText());
		   				 	
		   				while(myMatcher.find())
		   				{
		   					iCount++;
		   				}
		   				arlConcepts.add(new CL_BeanWord(arlAddAlwaysConcepts.get(i).getConcept(),iCount));
		   			}
		   		}
				// This branch does not sort, so add-always concepts come first, followed by the
				// table rows in their displayed order.
				for(int i=0;i<m_modConcepts.getRowCount();i++)
				{
					// Parses a row written as "word [12]" back into the word "house" and the count
					// 12 for "house [12]". The space before the last "[" is dropped, and a row
					// needs at least two characters before that bracket.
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
					    	 				
		    	while(arlConcepts.size()>100)
		    	{
		    		arlConcepts.remove(arlConcepts.size()-1);
		    	}
			}
		   	
		   	// Clamps the affected count to the list size so the scoring loop never indexes past
		   	// the list. The per-sentence requirement is then clamped to the affected count.
		   	if(Integer.parseInt(m_spiNumberOfConceptsAffected.getValue().toString())>arlConcepts.size())
		   		m_spiNumberOfConceptsAffected.setValue(arlConcepts.size());
		   	
		   	if(Integer.parseInt(m_spiNumberOfConceptsInSentence.getValue().toString())>Integer.parseInt(m_spiNumberOfConceptsAffected.getValue().toString()))
		   		m_spiNumberOfConceptsInSentence.setValue(Integer.parseInt(m_spiNumberOfConceptsAffected.getValue().toString()));
		   
		    if(arlConcepts.size()>0)
		    {
		    	boolean isMessageErrorDisplayed = false;
		    	
		    	ArrayList<CL_BeanSentenceOfSummary> arlAllSentencesOfSummary = new ArrayList<CL_BeanSentenceOfSummary>();
		    			
		    	m_isCreateSummarizeEnd = false;
		    	// Each pass rebuilds the candidates and summary from scratch. In automatic mode
		    	// the constraints are loosened until enough sentences are found. In manual mode a
		    	// single pass is made.
		    	while(m_isCreateSummarizeEnd == false)
		    	{
		    		/****************************************************/
				    /*Etape 3 : Selection des  phrases que l'on garde  */
		    		m_status.setValueProgress(50);	
		    		arlAllSentencesOfSummary.clear();
					
					String[] sAllSplittedSentences = m_taaFormattedEOL.getText().split("\\|EOL\\|");
	
					for(int i=0;i<sAllSplittedSentences.length;i++)
					{			    		
						// The minimum sentence length is tested on the untrimmed sentence text.
						if(sAllSplittedSentences[i].length()>=Integer.parseInt(m_spiLengthOfSentence.getValue().toString()))
						{	
							String sOneSentenceW = setTextFormatW(sAllSplittedSentences[i]);
							int iNumberOfOccurencesOfWord = 0;
		    				int iPoints = 0;
		    				
							String[] sWordsOfOneSentence = sOneSentenceW.split("\\|W\\|");
							
			    			// Only the first N concepts in list order are scored, where N is the
			    			// affected-concepts spinner.
			    			for(int j=0;j<Integer.parseInt(m_spiNumberOfConceptsAffected.getValue().toString());j++)
			    			{
			    				//On compte le nombre de concepts que l'on trouve dans la phrase
			    				if(existWordInWords(arlConcepts.get(j).getWord(),sWordsOfOneSentence))
			    				{		
			    					int iPositionPoints = 0;
			    					int iLengthPoints = sOneSentenceW.length();
			    					
			    					// Position points are the exact-case index of the concept in
			    					// the formatted sentence. They stay 0 when the concept is at
			    					// the very start or the exact-case text is not found.
			    					if(sOneSentenceW.indexOf("|W|"+arlConcepts.get(j).getWord()+"|W|")>0)
			    						iPositionPoints = sOneSentenceW.indexOf("|W|"+arlConcepts.get(j).getWord()+"|W|");
			    					
			    					// Concept rank points: with 5 concepts affected, the first
			    					// concept scores 5 and the fifth scores 1.
			    					int iConceptRankPoints = Integer.parseInt(m_spiNumberOfConceptsAffected.getValue().toString())-j;
			    					
			    					float f1 = 0;
			    					float f2 = 0;
			    					float f3 = 0;
			    					float f4 = 0;	
			    					
			    					// The fields are reset to white on every pass. A value that
			    					// does not parse turns its field red and ends the whole run at
			    					// once.
			    					m_txtCoeff1.setBackground(Color.WHITE);
			    					m_txtCoeff2.setBackground(Color.WHITE);
			    					m_txtCoeff3.setBackground(Color.WHITE);
			    					m_txtCoeff4.setBackground(Color.WHITE);
			    					
			    					try
			    					{
				    					// Type index 0 multiplies by the concept's count, 1 by its
				    					// rank points, 2 by the formatted sentence length and 3 by
				    					// its position points.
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
			    						m_txtCoeff1.setBackground(Color.RED);
	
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
	
			    						return;
			    					}
			    					
			    					float o1 = 0;
			    					float o2 = 0;
			    					float o3 = 0;
			    					
			    					// The operators apply strictly left to right with no
			    					// precedence: ((f1 op1 f2) op2 f3) op3 f4, where index 0 is +,
			    					// 1 is -, 2 is * and 3 is /. For example 2 + 3 * 4 gives 20,
			    					// not 14.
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
			    					
			    					// Each concept's score is cast to int, so fractions are
			    					// dropped toward zero. A float division by zero gives Infinity
			    					// or NaN, which the cast turns into Integer.MAX_VALUE,
			    					// Integer.MIN_VALUE or 0.
			    					iPoints = iPoints + (int) o3;
			    					
			    					iNumberOfOccurencesOfWord++;
			    				}
			    			}
			    			
			    			//Si le nombre d'occurences de la phrase est correcte, on garde la phrase
			    			if(iNumberOfOccurencesOfWord>=Integer.parseInt(m_spiNumberOfConceptsInSentence.getValue().toString()))
			    			{
								// The sentence's index in the document is kept as its rank. Window
								// selection and the percentage shown depend on it.
								arlAllSentencesOfSummary.add(new CL_BeanSentenceOfSummary(sAllSplittedSentences[i].trim(),i,iPoints));			    					
			    			}
						}
					}
		            m_lblNumberTotalOfSentencesInSummarize.setText("(≤ "+arlAllSentencesOfSummary.size()+")");	
		            
		    	    /********************************************************************************/
				    /*Etape 4 : Selection du nombre de phrases en fonction du taux de compression*/
		    	    /********************************************************************************/
		            m_status.setValueProgress(80);   	    
					
					// Candidates are in document order and are cut into windows of this many
					// sentences, one sentence per window. For example 47 candidates and 10
					// requested lines give floor(4.7) = 4.
					int iIntervalOfTwoSentences = (int) Math.floor((float) arlAllSentencesOfSummary.size() / Integer.parseInt(m_spiNumberOfLinesOfSummary.getValue().toString()));

					if(iIntervalOfTwoSentences == 0)
						iIntervalOfTwoSentences = 1;
	
					int iNumberOfSentencesOfSummary = 0;
					
	
					m_sSummarizeWithPourcent = "";
					m_sSummarizeWithoutPourcent = "";
					for(int i=0;i<arlAllSentencesOfSummary.size();i+=iIntervalOfTwoSentences)
					{
	    				int iRankOfSentenceInSummary = 0;
	    				int iPoints = 0;
	
						String sSentenceBestConceptCount = "";
					
						int iMax = 0;
						// The window's winner is the first sentence with strictly the highest
						// points above 0. A window whose points are all 0 or negative contributes
						// nothing.
						for(int j=i;j<i+iIntervalOfTwoSentences;j++)
						{
							if(j<arlAllSentencesOfSummary.size())
							{
								if(iMax < arlAllSentencesOfSummary.get(j).getPoints())
								{
									iMax = arlAllSentencesOfSummary.get(j).getPoints();
									iRankOfSentenceInSummary = arlAllSentencesOfSummary.get(j).getRankOfSentenceInSummary();
									iPoints = arlAllSentencesOfSummary.get(j).getPoints();
									sSentenceBestConceptCount = arlAllSentencesOfSummary.get(j).getSentenceOfSummary().replaceAll("\n"," ");
								}
							}
						}
						
						//On compresse le document
						if(sSentenceBestConceptCount.trim().equals("") == false)
		    			{
							// Strips leading list numbering such as "3) " or "1.2 ", makes sure
							// the sentence ends with a period, and joins " ." into ".".
							sSentenceBestConceptCount = sSentenceBestConceptCount.trim().replaceFirst("^[0-9.) ]+", "");
							
							if(sSentenceBestConceptCount.endsWith(".")==false)
								sSentenceBestConceptCount = sSentenceBestConceptCount + ".";	
															
							sSentenceBestConceptCount = sSentenceBestConceptCount.replace(" .", ".");
							
							// The test is <=, so up to one more sentence than requested can be
							// appended.
							if(iNumberOfSentencesOfSummary<=Integer.parseInt(m_spiNumberOfLinesOfSummary.getValue().toString()))
							{
								// The percentage is the sentence's position among all document
								// sentences, in integer arithmetic. For example sentence 25 of 200
								// gives 12%.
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
						// Nothing is left to relax once every concept is affected and one concept
						// per sentence is enough. The loop then stops and the error flag clears
						// the summary below.
						if(Integer.parseInt(m_spiNumberOfConceptsAffected.getValue().toString())==arlConcepts.size() && Integer.parseInt(m_spiNumberOfConceptsInSentence.getValue().toString())==1)
						{
							//On sort de la boucle while
							m_isCreateSummarizeEnd = true;
							isMessageErrorDisplayed = true;
						}
						else {
							// Once one concept per sentence is reached, one more concept is
							// affected and the per-sentence requirement restarts at the list size
							// minus 1. The following passes lower it by one each time.
							if(Integer.parseInt(m_spiNumberOfConceptsInSentence.getValue().toString())<=1)
							{						
								if(Integer.parseInt(m_spiNumberOfConceptsAffected.getValue().toString())<=arlConcepts.size()-1)
								{
									m_spiNumberOfConceptsInSentence.setValue(arlConcepts.size()-1);
									m_spiNumberOfConceptsAffected.setValue(Integer.parseInt(m_spiNumberOfConceptsAffected.getValue().toString())+1);	
								}
							}
							else {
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
		    	if(m_chkHighlightSummarize.isSelected() && m_taaSummarize.getText().equals("")==false)
				{				
					for(int i=0;i<Integer.parseInt(m_spiNumberOfConceptsAffected.getValue().toString());i++)
					{				
						if(m_modConcepts.getValueAt(i, 0).toString().lastIndexOf("[")>1)
							highlight(m_edpSummarize, m_modConcepts.getValueAt(i, 0).toString().substring(0, m_modConcepts.getValueAt(i, 0).toString().lastIndexOf("[")-1));
					}
				}
		    	
		    	// isStep4 adds optional translation and an AI rewrite, in that order. Otherwise
		    	// the plain summary text is shown.
		    	if(isStep4)
		    	{
		    		if(m_dlgRalroRixOptions.isTranslate())
		    		{
				    	m_taaSummarize.setText(translate(m_taaSummarize.getText()));
			    		m_edpSummarize.setText(m_taaSummarize.getText());
		    		}
		    		else {
		    			m_edpSummarize.setText(m_taaSummarize.getText());
		    		}
		    		
		    		m_status.setValueProgress(90);	
		    		
		    		if(m_dlgRalroRixOptions.isAI())
		    		{
		    			String sAI = AI(m_dlgRalroRixOptions.getLLMIA(),m_taaSummarize.getText());
		    			
		    			if(!sAI.equals("") && !sAI.equals("#ERR"))
		    			{
		    				// Only the text between <body> and </body> of the AI reply is shown; 6
		    				// is the length of "<body>". An empty reply or "#ERR" leaves the
		    				// current summary displayed.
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
				
				// The summary is cleared and an error shown when fewer candidates exist than
				// requested lines, or when loosening the constraints ran out.
				if(Integer.parseInt(m_spiNumberOfLinesOfSummary.getValue().toString())>arlAllSentencesOfSummary.size() || isMessageErrorDisplayed)
				{
					m_taaSummarize.setText("");
					m_edpSummarize.setText("");
					
				    JOptionPane.showMessageDialog(m_theApp.getController(), CL_Translations.translateByID(54,CL_Application.m_sLang), "Summarizer", JOptionPane.ERROR_MESSAGE);
				}
				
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
			    // With no concepts at all, every concept and summary action stays disabled,
			    // including creating a new summary.
			    m_actPushUp.setEnabled(false);
				m_actPushDown.setEnabled(false);
				m_actCreateSummarize.setEnabled(false);
				m_actCancelSummarize.setEnabled(false);					
				m_actAddConcept.setEnabled(false);
				m_actDelConcept.setEnabled(false);
				m_actAddAlwaysConcept.setEnabled(false);
				m_actDelAlwaysConcept.setEnabled(false);
			}
			
			m_status.setValueProgress(100); 
			setMenusEnabled(true);   
			m_btnTranslateOptions.setEnabled(true);
			m_btnSummarizeWithOptions.setEnabled(true);
			// Counts the characters of the plain summary, after any translation.
			m_lblNumberOfCharactersInSummarize.setText(m_taaSummarize.getText().length()+"");
		}
	}	
}
