package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_AddAlwaysConcepts;
import Application.Model.CL_DelAlwaysConcepts;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanConcept;

import Concepts.CL_AddAlwaysConceptsDialog;
import Concepts.CL_DelAlwaysConceptsDialog;

import Constants.CL_Constants;

import Help.CL_AboutDialog;

import Options.CL_StyleLangDialog;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_AWT;
import Util.CL_Filter;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_OptionSavePane;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;

/**
 * Main window; it owns every menu and button action, the dialogs, and the widgets that other
 * classes read directly.
 */
public class CL_Controller extends JFrame implements CL_Constants
{
	private CL_Application m_theApp = null;
	
	/* Actions */
	private FileAction						m_actOpenDocument				= null;
	private FileAction						m_actSaveDocument				= null;
	private FileAction						m_actSaveSummarize				= null;
	private FileAction						m_actPrintDocument				= null;
	private FileAction						m_actPrintSummarize				= null;
	private FileAction						m_actInitializeParameters		= null;
	private FileAction						m_actAbout						= null;
	private FileAction						m_actLang	    				= null;
	private FileAction						m_actBuy	    				= null;
	private FileAction						m_actHelp						= null;
	private FileAction						m_actLastVersion				= null;
	private FileAction						m_actQuit						= null;
	private FileAction						m_actPushUp	    				= null;
	private FileAction						m_actPushDown					= null;
	private FileAction						m_actCreateSummarize			= null;
	private FileAction						m_actCancelSummarize			= null;
	private FileAction						m_actAddConcept					= null;
	private FileAction						m_actDelConcept					= null;
	private FileAction						m_actAddAlwaysConcept			= null;
	private FileAction						m_actDelAlwaysConcept			= null;
	private FileAction						m_actDisplayAddAlwaysConcept	= null;
	private FileAction						m_actDisplayDelAlwaysConcept	= null;
	
	/* Dialogs */
	private CL_AboutDialog                  m_dlgAbout                 	= null;
	private CL_StyleLangDialog              m_dlgLang                	= null;
	private CL_AddAlwaysConceptsDialog		m_dlgAddAlwaysConcepts		= null;
	private CL_DelAlwaysConceptsDialog		m_dlgDelAlwaysConcepts		= null;
	
	/* Static elements of the interface */
	public DefaultTableModel				m_modConcepts               = null;
	public JTable							m_tabConcepts     			= null;
	public JTextArea						m_taaDocument           	= null;
	public JTextArea						m_taaFormattedW          	= null;
	public JTextArea						m_taaSummarize	     		= null;
	public JTextField   					m_txtSeparatorsOfWords	 	= null;
	public JTextField						m_txtSeparatorsOfSentences 	= null;
	public JSpinner							m_spiNumberOfConceptsInSentence	= null;
	public JSpinner 						m_spiNumberOfConceptsAffected	= null;
	public JSpinner 						m_spiLengthOfSentence	 	= null;
	public JSpinner 						m_spiLengthOfWord	  		= null;
	public JSpinner 						m_spiNumberOfLinesOfSummary = null;
	public JLabel      						m_lblNumberTotalOfSentencesInSummarize = null;
	
	/* Filename for file save or open */
	public String                           m_sOpenFile                 = null;
	public String                           m_sSaveFile					= null;
	
	/**
	 * Set by the cancel action; nothing in this class reads it.
	 */
	private boolean							m_isCreateSummarizeEnd      = false;
	
	/** Nested class handling the actions of the menus and buttons */
	public class FileAction extends AbstractAction
	{
		private static final long serialVersionUID = -5401948103402060774L;

		private String 	m_strName = null;
		
		/**
		 * The name is both the displayed label and the dispatch key; a null tooltip leaves
		 * SHORT_DESCRIPTION unset.
		 */
		FileAction(String _strName,String _strTooltip)
		{
			super(_strName);
			
			m_strName = _strName;
			
			if(_strTooltip != null)
				putValue(SHORT_DESCRIPTION, _strTooltip);
		}
		
		/**
		 * A null keystroke leaves the action without an accelerator.
		 */
		FileAction(String _strName, KeyStroke _keyStroke,String _strTooltip)
		{
			this(_strName,_strTooltip);
			
			if(_keyStroke != null)
				putValue(ACCELERATOR_KEY,_keyStroke);
			
			if(_strTooltip != null)
				putValue(SHORT_DESCRIPTION,_strTooltip);
		}
		
		@Override
		public void actionPerformed(ActionEvent e)
		{
			/* BUY */
			if(m_strName.equals(m_actBuy.getValue(NAME)))
			{
				if(Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				{
					try
					{
						// The current language code is appended to the query string.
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
				// A summary starts only for a non-empty document whose settings pass controls().
				if(!m_taaDocument.getText().equals("") && controls())
					new createSummarizeThread(true).start();
			}
			else if(m_strName.equals(m_actCancelSummarize.getValue(NAME)))
			{
				// Cancelling only sets the flag; nothing here stops the running thread directly.
				m_isCreateSummarizeEnd = true;
			}
			else if(m_strName.equals(m_actInitializeParameters.getValue(NAME)))
			{
				// Separators are '|'-delimited lists. The Java escape "\\n" puts a backslash
				// followed by n in the field, not a newline.
				m_txtSeparatorsOfSentences.setText(	"…|.|!|?|\\n");                                                   
				m_txtSeparatorsOfWords.setText(		"…|.| |:|!|?|\\n|\\t|'|\"|,|;|«|»|=|+|(|)|[|]|{|}");
				m_spiNumberOfConceptsInSentence.setValue(50);
				m_spiNumberOfConceptsAffected.setValue(50);
				m_spiLengthOfSentence.setValue(50);
				m_spiLengthOfWord.setValue(4);
				m_spiNumberOfLinesOfSummary.setValue(20);
				// The total is unknown until the next summary is made.
				m_lblNumberTotalOfSentencesInSummarize.setText("(≤ ?)");
			}
			else if(m_strName.equals(m_actPrintDocument.getValue(NAME)))
			{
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
				// Parameters must be saved first, since System.exit ends the program at once.
				saveParameters();
				
				System.exit(0);
			}
			/** Last version */
			else if(m_strName.equals(m_actLastVersion.getValue(NAME)))
				new CL_AutomaticUpgradeThread(false);
			/** File save */
			else if(m_strName.equals(m_actSaveDocument.getValue(NAME)))
			{
				boolean bUpdate = false;

				ArrayList<CL_Filter> alFilters = new ArrayList<CL_Filter>(); 

				alFilters.add(new CL_Filter("txt","txt - Document texte"));

				File file = CL_OptionSavePane.showSaveDialogFileWithFilters(m_theApp.getController(), new JFileChooser(), alFilters, 
																			CL_Translations.translateByID(36,CL_Application.m_sLang), CL_Translations.translateByID(38,CL_Application.m_sLang), 
																			new File(m_sSaveFile));

				if(file != null)
				{
					// The chosen path is stored even if the user then declines to overwrite, so
					// the next dialog starts there.
					m_sSaveFile = file.getPath();

					CL_Parameters.set("SAVE_FILE", file.getPath());

					bUpdate = true;

					/** If the file already exists */
					if(file.exists() && 1 == CL_OptionPane.showConfirmDialog(CL_Application.m_controller,CL_AWT.createLabel(file.getName() + " " + CL_Translations.translateByID(39,CL_Application.m_sLang)), 
							CL_Translations.translateByID(40,CL_Application.m_sLang),JOptionPane.YES_NO_OPTION))
					{
						bUpdate = false;
					}

					if(bUpdate)
						saveDocument(file);
				}
			}
			/** Summarize save */
			else if(m_strName.equals(m_actSaveSummarize.getValue(NAME)))
			{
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
					if(file.exists() && 1 == CL_OptionPane.showConfirmDialog(CL_Application.m_controller,CL_AWT.createLabel(file.getName() + " " + CL_Translations.translateByID(39,CL_Application.m_sLang)), 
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
					// The opened path is kept both in the field and in the stored parameters for
					// the next session.
					m_sOpenFile = file.getPath();
					CL_Parameters.set("OPEN_FILE", file.getPath());

					setTitle("Summarizer : " + file.getPath());

					openDocument(file);
				}
			}
			else if(m_strName.equals(m_actHelp.getValue(NAME)))
			{
				if(Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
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
				// The about dialog is re-initialized before each showing.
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
				// The list is refreshed before showing, so additions made in the table appear.
				m_dlgAddAlwaysConcepts.refreshConcepts();
				m_dlgAddAlwaysConcepts.setVisible(true);
			}
			else if(m_strName.equals(m_actAddConcept.getValue(NAME)))
			{
				String sConcept = CL_OptionPane.showInputDialog(m_theApp.getController(),"Summarizer",CL_Translations.translateByID(83, CL_Application.m_sLang),"",30);
        		
	        	if(sConcept != null)
	        	{
	        		int iCount = 0;
	        		
	        		// Words in the formatted text are wrapped as |W|word|W|. This counts
	        		// whole-word, case-insensitive matches of the trimmed concept, which is used
	        		// as part of a regular expression.
	        		Pattern myPattern = Pattern.compile("\\|W\\|" + sConcept.trim() + "\\|W\\|", Pattern.CASE_INSENSITIVE);
	        		
	        		Matcher myMatcher = myPattern.matcher(m_taaFormattedW.getText());
	        		
					while(myMatcher.find())
						iCount ++;
					
	        		String[] sRow = new String[1];
	        		// The row label is "concept [count]"; deleting a concept for good relies on
	        		// this exact shape.
	        		sRow[0] = sConcept + " " + "[" + iCount + "]";
	        		m_modConcepts.addRow(sRow);
	        	}
			}
			else if(m_strName.equals(m_actAddAlwaysConcept.getValue(NAME)))
			{
				String sConcept = CL_OptionPane.showInputDialog(m_theApp.getController(),"Summarizer",CL_Translations.translateByID(84, CL_Application.m_sLang),"",30);
        		
	        	if(sConcept != null)
	        	{
	        		CL_AddAlwaysConcepts.addRecord(new CL_BeanConcept(0,sConcept));
					
	        		int iCount = 0;
	        		
	        		// Same whole-word, case-insensitive count as for a plain concept, made after
	        		// the concept is recorded.
	        		Pattern myPattern = Pattern.compile("\\|W\\|" + sConcept.trim() + "\\|W\\|", Pattern.CASE_INSENSITIVE);
	        		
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
						// Rows are labelled "concept [n]", so cutting one character before the
						// last "[" recovers the bare concept. For "tree [3]", lastIndexOf("[") is
						// 5 and substring(0, 4) gives "tree".
						CL_DelAlwaysConcepts.addRecord(new CL_BeanConcept(0,m_tabConcepts.getValueAt(rows[i],0).toString().substring(0, m_tabConcepts.getValueAt(rows[i],0).toString().lastIndexOf("[") - 1)));
						m_modConcepts.removeRow(rows[i]);
					}
			}
			else if(m_strName.equals(m_actDisplayDelAlwaysConcept.getValue(NAME)))
			{
				// The list is refreshed before showing, so removals made in the table appear.
				m_dlgDelAlwaysConcepts.refreshConcepts();
				m_dlgDelAlwaysConcepts.setVisible(true);
			}
			/* Move the selected concepts one row up */
			else if(m_strName.equals(m_actPushUp.getValue(NAME)))
			{
				String tmp = "";
				
				int rows[] = m_tabConcepts.getSelectedRows();
	
				if(rows.length > 0)
				{
					int iNumMin = min(rows);
					
					// Nothing moves when the topmost selected row is already row 0.
					if(rows[iNumMin] > 0)
					{
						// Moves the selected rows up one at a time from the top. The loop stops
						// when the topmost reaches row 0, or leaves the handler once every row has
						// moved. Going top first means a swapped value is never moved twice.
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
								// The selection is rebuilt after every swap so that the
								// highlighted rows follow the moved values.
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
					
						// After the top row is reached, every other selected row still moves up by
						// one. For a selection [1,3], row 1 goes to 0, then row 3 goes to 2.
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
				String tmp = "";
				
				int rows[] = m_tabConcepts.getSelectedRows();
	
				if(rows.length > 0)
				{
					int iNumMax = max(rows);
					
					// Nothing moves when the lowest selected row is already the last row.
					if(rows[iNumMax] < m_modConcepts.getRowCount() - 1)
					{
						// Mirror of the upward move: rows are handled from the bottom first, so a
						// value pushed down is never picked up again by the next swap.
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
						
						// After the bottom row is reached, every other selected row still moves
						// down by one.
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
}
