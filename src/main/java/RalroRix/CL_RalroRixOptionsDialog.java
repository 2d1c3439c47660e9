/*
 * Builds a modal options dialog where the value typed in m_txtESREF is checked against an online
 * count, and a positive count unlocks the translation and AI settings. The constructor lays out
 * the controls and calls restoreParameters, which loads them from CL_Parameters. updateParameters
 * writes them back only when Save passes its checks; Cancel just hides the dialog. Enabled states
 * form a chain: the count unlocks the two feature checkboxes, and these unlock their combos.
 * Choosing a translator reloads both language lists from CL_TNCodes. Other code reads the live
 * choices through the public getters, and the public static ISAESENCRYPTED flag mirrors the saved
 * encryption checkbox.
 */
package RalroRix;

import Application.CL_Application;
import Application.Model.CL_IAModels;
import Application.Model.CL_Parameters;
import Application.Model.CL_TNCodes;
import Application.Model.CL_Translations;

import Bean.CL_BeanIAModel;
import Bean.CL_BeanTNCode;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_AWT2;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * actionPerformed handles only the Save and Cancel buttons, telling them apart by event source;
 * every other control gets an anonymous listener in the constructor that keeps one group of
 * controls' enabled states consistent.
 */
public class CL_RalroRixOptionsDialog extends JDialog implements CL_Constants, ActionListener, Serializable
{
	private static final long serialVersionUID = 4790804931016682934L;
	private JTextField m_txtESREF = null;
	private JCheckBox m_chkIsAI = null;
	private JComboBox<String> m_cboIA = null;
	private JCheckBox m_chkAES = null;
	/**
	 * Public static copy of the encryption checkbox, set only when parameters are restored or
	 * saved, so toggling the box and then cancelling leaves it unchanged.
	 */
	public static boolean ISAESENCRYPTED = false;
	private JCheckBox m_chkIsTranslate = null;
	private JComboBox<String> m_cboTranslate = null;
	private JComboBox<String> m_cboLangSource = null;
	private JComboBox<String> m_cboLangTarget = null;
	private JComboBox<String> m_cboInstructionAI = null;
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;
	private JLabel m_lblCount = null;
	private JButton m_btnSaveCount = null;
	private JButton m_btnCancelCount = null;
	private JButton m_btnBrowse = null;
	/**
	 * Parallel to m_cboIA: entry i is the model whose title is item i of the combo, which is how
	 * the Save check and the model getters turn the selected index into a model.
	 */
	private ArrayList<CL_BeanIAModel> m_arlIAModels = null;

	/**
	 * The raw JComboBox constructions below are assigned to JComboBox<String> fields, hence the
	 * unchecked suppression.
	 */
	@SuppressWarnings("unchecked")
	public CL_RalroRixOptionsDialog()
	{
		// DIALOG
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle(CL_Translations.titleByID(88,CL_Application.m_sLang));
    	setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));
		// Modal, so a caller's setVisible(true) blocks until Save or Cancel hides the dialog.
		setModal(true);
		// TRANSLATE PANEL
		JPanel  pnlTranslate = new JPanel();
		pnlTranslate.setLayout(new GridBagLayout());
		GridBagConstraints constraintsTranslate = new GridBagConstraints();
		constraintsTranslate.anchor = GridBagConstraints.WEST;
			// COUNT PANEL
			JPanel pnlCount = new JPanel();
			pnlCount.setBorder(BorderFactory.createMatteBorder(1,5,1,1,Color.MAGENTA));
			pnlCount.setLayout(new GridBagLayout());
			GridBagConstraints constraintsCount = new GridBagConstraints();
			constraintsCount.anchor = GridBagConstraints.WEST;
			// The count row holds the label, the ESREF field, the check button and the reset
			// button at gridx 0 to 3; the result label and the browse button go on the row below.
			constraintsCount.gridx=0;constraintsCount.gridy=0;
				JLabel lblCountTitle = null;
				pnlCount.add(lblCountTitle = new JLabel(CL_Translations.translateByID(91,CL_Application.m_sLang)),constraintsCount);
				lblCountTitle.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_16));lblCountTitle.setForeground(Color.MAGENTA);
			constraintsCount.gridx=1;constraintsCount.gridy=0;
				pnlCount.add(m_txtESREF = new JTextField(),constraintsCount);m_txtESREF.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_24));
				m_txtESREF.setPreferredSize(new Dimension(300,32));
			constraintsCount.gridx=2;constraintsCount.gridy=0;
				pnlCount.add(m_btnSaveCount = new JButton(),constraintsCount);m_btnSaveCount.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/ok.png"));m_btnSaveCount.setPreferredSize(new Dimension(32,32));
				m_btnSaveCount.addActionListener(new ActionListener() {
                                                    @Override
                                                    public void actionPerformed(ActionEvent e) {
                                                            // The check button asks CL_AI for an online count
                                                            // for the entered text; only a count above zero
                                                            // unlocks the feature checkboxes.
                                                            CL_AI ai = new CL_AI();
							    ai.countOnLine("COUNT",m_txtESREF.getText());
							    if (ai.getCount() > 0)
							    {
								    // For example, a count of 120 with 30 days left shows "> 120
								    // (30/365)"; the field is then locked, so the checked value
								    // can only change after a reset.
								    m_lblCount.setText("> "+ai.getCount()+" ("+ai.getDaysLeft()+"/365)");
								    m_txtESREF.setEnabled(false);
								    m_chkIsTranslate.setEnabled(true);
								    m_chkIsAI.setEnabled(true);
								    m_btnSaveCount.setEnabled(false);
								    m_btnCancelCount.setEnabled(true);
							    }
							    else 
							    {
								    // A count of zero or less clears the field and disables both
								    // feature checkboxes, but it leaves their combos in whatever
								    // enabled state they had.
								    m_lblCount.setText("> 0");
								    m_txtESREF.setText("");
								    m_txtESREF.setEnabled(true);
								    m_chkIsTranslate.setEnabled(false);
								    m_chkIsAI.setEnabled(false);
								    m_btnSaveCount.setEnabled(true);
								    m_btnCancelCount.setEnabled(false);
							    }
							    ai = null;
                                                    }
						});
			constraintsCount.gridx=3;constraintsCount.gridy=0;
				pnlCount.add(m_btnCancelCount = new JButton(),constraintsCount);m_btnCancelCount.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/cancel.png"));m_btnCancelCount.setPreferredSize(new Dimension(32,32));
				m_btnCancelCount.addActionListener(new ActionListener() {
                                                    @Override
                                                    public void actionPerformed(ActionEvent e) {
                                                        // Reset returns the dialog to the unchecked state
                                                        // and deselects both features, so a Save right after
                                                        // stores translation and AI as off.
                                                        m_lblCount.setText("> 0");
							m_txtESREF.setText("");
							m_txtESREF.setEnabled(true);
							m_btnSaveCount.setEnabled(true);
							m_btnCancelCount.setEnabled(false);
							m_chkIsTranslate.setSelected(false);
							m_chkIsTranslate.setEnabled(false);
							m_cboLangSource.setEnabled(false);
							m_cboLangTarget.setEnabled(false);
							m_cboTranslate.setEnabled(false);
							m_chkIsAI.setSelected(false);
							m_chkIsAI.setEnabled(false);
							m_cboInstructionAI.setEnabled(false);
                                                    }
						});
			constraintsCount.gridx=1;constraintsCount.gridy=1;
				pnlCount.add(m_lblCount = new JLabel("> 0"),constraintsCount);m_lblCount.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_16));m_lblCount.setForeground(Color.MAGENTA);
			constraintsCount.gridx=3;constraintsCount.gridy=1;
				pnlCount.add(m_btnBrowse = new JButton(),constraintsCount);m_btnBrowse.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/browse.png"));
				m_btnBrowse.setPreferredSize(new Dimension(32,32));
				m_btnBrowse.addActionListener(new ActionListener () {
		                                            @Override
                                                    public void actionPerformed(ActionEvent e) {
                                                        // The page opens only where the desktop supports
                                                        // browsing, with the application language appended
                                                        // as a query parameter; URI and IO failures are only
                                                        // printed.
                                                        if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
							{
							    try {
								    Desktop.getDesktop().browse(new URI("https://www.vendor.example/translation-international-artificial-intelligence/ia_translation.aspx?LANGUAGE="+CL_Application.m_sLang));
							    } catch (URISyntaxException ex) {
								    ex.printStackTrace();
							    } catch (IOException ex)  {
								    ex.printStackTrace();
							    }
							}
                                                    }
			            		});
			constraintsTranslate.gridx=0;constraintsTranslate.gridy=0;
			// The count panel spans three columns so the rows below line up under it.
			constraintsTranslate.gridwidth=3;
			pnlTranslate.add(pnlCount,constraintsTranslate);
			// TRANSLATE OPTIONS
			constraintsTranslate.gridx=0;constraintsTranslate.gridy=1;
			constraintsTranslate.gridwidth=1;
			pnlTranslate.add(new JLabel(" "),constraintsTranslate);
			constraintsTranslate.gridx=0;constraintsTranslate.gridy=2;
			constraintsTranslate.gridwidth=3;
				JPanel pnlTranslator = new JPanel();
				pnlTranslator.add(m_chkIsTranslate = CL_AWT.createCheckBox(CL_Translations.translateByID(92,CL_Application.m_sLang)));m_chkIsTranslate.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_16));m_chkIsTranslate.setForeground(Color.BLUE);
					// Ticking translation enables the translator and both language combos;
					// unticking disables them but keeps their selections for the next Save.
					m_chkIsTranslate.addActionListener(new ActionListener() {

							@Override
							public void actionPerformed(ActionEvent e) {
								if (m_chkIsTranslate.isSelected())
								{
									m_cboLangSource.setEnabled(true);
									m_cboLangTarget.setEnabled(true);
									m_cboTranslate.setEnabled(true);
								}
								else {
									m_cboLangSource.setEnabled(false);
									m_cboLangTarget.setEnabled(false);
									m_cboTranslate.setEnabled(false);
								}
							}
					
					});
				// The item index is saved as TRANSLATE_SELECTION and passed to CL_TNCodes.setXML,
				// so the order of the three items matters; index 0 means no translator is chosen.
				pnlTranslator.add(m_cboTranslate = new JComboBox());m_cboTranslate.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
					m_cboTranslate.addItem("");		// 0
					m_cboTranslate.addItem("Google Translator");	// 1
					m_cboTranslate.addItem("Microsoft Translator");		// 2
					m_cboTranslate.addActionListener(new ActionListener() {
                                    
									@Override
									public void actionPerformed(ActionEvent e) {
												// Index 0 empties both language lists; any other
												// index reloads them from the code list that setXML
												// selects for that index.
												if (m_cboTranslate.getSelectedIndex() == 0)
												{
													m_cboLangSource.removeAllItems();
													m_cboLangTarget.removeAllItems();
												}
												else
												{	    
												        CL_TNCodes.setXML(m_cboTranslate.getSelectedIndex());
													ArrayList<CL_BeanTNCode> tnCodes = CL_TNCodes.selectAll();
													m_cboLangSource.removeAllItems();
													// The source list starts with "Auto" and the target
													// list does not, so the entry at position i of the
													// code list has index i+1 in source and i in target,
													// e.g. the first entry is 1 and 0.
													m_cboLangSource.addItem("Auto");
													for (int i=0;i<tnCodes.size();i++)
														m_cboLangSource.addItem(tnCodes.get(i).getLang());
													// TARGET
													m_cboLangTarget.removeAllItems();
													for (int i=0;i<tnCodes.size();i++)
														m_cboLangTarget.addItem(tnCodes.get(i).getLang());
												}
									}
					});
				pnlTranslate.add(pnlTranslator,constraintsTranslate);
				// OPTIONS
					CL_TNCodes.setXML(Integer.parseInt(CL_Parameters.get("TRANSLATE_SELECTION")));	
					ArrayList<CL_BeanTNCode> tnCodes = CL_TNCodes.selectAll();
					JPanel pnlTranslateOptions = new JPanel();
					pnlTranslateOptions.setLayout(new GridBagLayout());
						GridBagConstraints constraintsOptions = new GridBagConstraints();
						constraintsOptions.anchor = GridBagConstraints.WEST;
						constraintsOptions.gridx=0;constraintsOptions.gridy=0;
							pnlTranslateOptions.add(m_cboLangSource = new JComboBox(),constraintsOptions);
							m_cboLangSource.setPreferredSize(new Dimension(210,25));
							m_cboLangSource.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
							m_cboLangSource.addItem("Auto");
							for (int i=0;i<tnCodes.size();i++)
								m_cboLangSource.addItem(tnCodes.get(i).getLang());
						constraintsOptions.gridx=1;constraintsOptions.gridy=0;
							JLabel lblArrow = null;
							pnlTranslateOptions.add(lblArrow = new JLabel(" >>> "),constraintsOptions);lblArrow.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_16));
						constraintsOptions.gridx=2;constraintsOptions.gridy=0;
							pnlTranslateOptions.add(m_cboLangTarget = new JComboBox(),constraintsOptions);
							m_cboLangTarget.setPreferredSize(new Dimension(210,25));
							m_cboLangTarget.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
							for (int i=0;i<tnCodes.size();i++)
								m_cboLangTarget.addItem(tnCodes.get(i).getLang());
			constraintsTranslate.gridx=0;constraintsTranslate.gridy=3;
				pnlTranslate.add(pnlTranslateOptions,constraintsTranslate);
			// GAP
			constraintsTranslate.gridx=0;constraintsTranslate.gridy=4;
			constraintsTranslate.gridwidth=1;
			pnlTranslate.add(new JLabel(" "),constraintsTranslate);
			constraintsTranslate.gridx=0;constraintsTranslate.gridy=5;
				pnlTranslate.add(m_chkIsAI = CL_AWT.createCheckBox(CL_Translations.translateByID(94,CL_Application.m_sLang)),constraintsTranslate);m_chkIsAI.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_16));m_chkIsAI.setForeground(Color.BLUE);
				m_chkIsAI.addActionListener(new ActionListener() {
                                            @Override
                                            public void actionPerformed(ActionEvent e) {
								// Both AI combos follow the checkbox directly, with no count check
								// here.
								m_cboInstructionAI.setEnabled(m_chkIsAI.isSelected());
								m_cboIA.setEnabled(m_chkIsAI.isSelected());
                                            }
				});
			constraintsTranslate.gridx=0;constraintsTranslate.gridy=6;
				JLabel lblInstruction = null;
				pnlTranslate.add(lblInstruction = new JLabel(CL_Translations.translateByID(98,CL_Application.m_sLang)),constraintsTranslate);
				lblInstruction.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_16));lblInstruction.setForeground(Color.BLACK);
			constraintsTranslate.gridx=0;constraintsTranslate.gridy=7;
				pnlTranslate.add(m_cboInstructionAI = new JComboBox(),constraintsTranslate);m_cboInstructionAI.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));m_cboInstructionAI.setPreferredSize(new Dimension(475,32));
				// The combo is editable so the user can type an instruction of their own;
				// restoreParameters can also put back a stored text that is not among these items.
				m_cboInstructionAI.setEditable(true);
				m_cboInstructionAI.addItem("Correct the text");
				m_cboInstructionAI.addItem("Correct the text and create paragraphs");
				m_cboInstructionAI.addItem("Correct the text and create paragraphs and create a title");
				m_cboInstructionAI.addItem("Correct the text and create paragraphs and create a title for each paragraph");
				m_cboInstructionAI.addItem("Correct the text and create paragraphs and create a title for each paragraph and add a title");
			constraintsTranslate.gridx=0;constraintsTranslate.gridy=8;
				pnlTranslate.add(CL_AWT2.createLabel(FONT_ARIAL_BOLD_14,Color.BLACK,475,25,SwingConstants.LEFT,"AI (Platform)"),constraintsTranslate);
			constraintsTranslate.gridx=0;constraintsTranslate.gridy=9;
				pnlTranslate.add(m_cboIA = new JComboBox(),constraintsTranslate);m_cboIA.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));m_cboIA.setPreferredSize(new Dimension(475,32));
				// Fills m_cboIA and m_arlIAModels with models of the TEXT type only, keeping them
				// in the same order.
				refreshIAModels("TEXT");
			constraintsTranslate.gridx=0;constraintsTranslate.gridy=10;
			constraintsTranslate.gridwidth=2;
				// The checkbox value only reaches ISAESENCRYPTED and the parameters through Save.
				pnlTranslate.add(m_chkAES = CL_AWT2.createCheckBox(FONT_ARIAL_PLAIN_14,this,"Advanced Encryption Standard (128 bits)",false),constraintsTranslate);
		getContentPane().add(pnlTranslate,BorderLayout.CENTER);
		
		JPanel pnlButtons = new JPanel();
		// Both buttons are created with this dialog as argument, and actionPerformed tells them
		// apart by source.
		pnlButtons.add(m_btnSave = CL_AWT.createButton120(this,CL_Translations.translateByID(19,CL_Application.m_sLang)));
		pnlButtons.add(m_btnCancel = CL_AWT.createButton120(this,CL_Translations.translateByID(100,CL_Application.m_sLang)));
		getContentPane().add(pnlButtons,BorderLayout.SOUTH);
		
		// This call must come after every control exists, because it sets values and enabled
		// states on all of them and fires the translator combo's listener.
		restoreParameters();
				
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		// The dialog is built hidden; the owner decides when to show it.
		setVisible(false);		
	}
	
	/**
	 * Copies the saved parameters into the controls and then derives the enabled states. With an
	 * empty ESREF, everything past the count row is locked. Otherwise the stored value is counted
	 * online again, and the result decides whether the features stay usable.
	 */
	private void restoreParameters()
	{
		m_txtESREF.setText(CL_Parameters.get("ESREF"));
		m_chkAES.setSelected(Boolean.parseBoolean(CL_Parameters.get("ISENCRYPTED")));ISAESENCRYPTED = m_chkAES.isSelected();
		m_chkIsTranslate.setSelected(Boolean.parseBoolean(CL_Parameters.get("ISTRANSLATE")));
		// setSelectedIndex fires the translator combo's action listener, which reloads the
		// language lists (or empties them for index 0), so the saved language indexes can only be
		// applied after this line.
		m_cboTranslate.setSelectedIndex(Integer.parseInt(CL_Parameters.get("TRANSLATE_SELECTION")));
		// The size checks skip the stored indexes when the lists were emptied; source needs more
		// than one item because "Auto" alone means no languages were loaded.
		if (m_cboLangSource.getItemCount()>1)
			m_cboLangSource.setSelectedIndex(Integer.parseInt(CL_Parameters.get("LANGSOURCE")));
		if (m_cboLangTarget.getItemCount()>0)
			m_cboLangTarget.setSelectedIndex(Integer.parseInt(CL_Parameters.get("LANGTARGET")));
		m_chkIsAI.setSelected(Boolean.parseBoolean(CL_Parameters.get("ISAI")));
		// The model is matched by its title text; a title that is not in this non-editable list
		// leaves the current selection in place.
		m_cboIA.setSelectedItem(CL_Parameters.get("AI_SELECTION"));
		m_cboInstructionAI.setSelectedItem(CL_Parameters.get("AI"));
					
		// An empty value means nothing has been checked yet, so only the field and the check
		// button are usable.
		if (m_txtESREF.getText().equals(""))
		{
			m_txtESREF.setEnabled(true);
			m_btnSaveCount.setEnabled(true);
			m_btnCancelCount.setEnabled(false);
			m_chkIsTranslate.setEnabled(false);
			m_cboLangSource.setEnabled(false);
			m_cboLangTarget.setEnabled(false);
			m_cboTranslate.setEnabled(false);
			m_chkIsAI.setEnabled(false);
			m_cboInstructionAI.setEnabled(false);
			m_cboIA.setEnabled(false);
		}
		else
		{
			m_txtESREF.setEnabled(false);
			m_btnSaveCount.setEnabled(false);
			m_btnCancelCount.setEnabled(true);
			m_chkIsTranslate.setEnabled(true);
			m_chkIsAI.setEnabled(true);
			
			if (m_chkIsTranslate.isSelected())
			{
				m_cboLangSource.setEnabled(true);
				m_cboLangTarget.setEnabled(true);
				m_cboTranslate.setEnabled(true);
			}
			else
			{
				m_cboLangSource.setEnabled(false);
				m_cboLangTarget.setEnabled(false);
				m_cboTranslate.setEnabled(false);
			}
			if (m_chkIsAI.isSelected())
			{
				m_cboInstructionAI.setEnabled(true);
				m_cboIA.setEnabled(true);
			}
			else
			{
				m_cboInstructionAI.setEnabled(false);
				m_cboIA.setEnabled(false);
			}
			
			// The stored value is counted again here, so a value whose count has dropped to zero
			// is not trusted from the parameters alone.
			CL_Translate translator = new CL_Translate();
			translator.countOnLine("COUNT",m_txtESREF.getText());
			if (translator.getCount() > 0)
			{
				// The label uses the same format as the check button; a positive count keeps the
				// states set just above.
				m_lblCount.setText("> "+translator.getCount()+" ("+translator.getDaysLeft()+"/365)");
				m_txtESREF.setEnabled(false);
				m_chkIsTranslate.setEnabled(true);
				m_chkIsAI.setEnabled(true);
			}
			else 
			{
				// A zero count discards the stored value and deselects translation, so the
				// translation branch below takes its else path and disables the three translation
				// combos.
				m_lblCount.setText("> 0");
				m_txtESREF.setText("");
				m_txtESREF.setEnabled(true);
				m_chkIsTranslate.setSelected(false);
				m_chkIsAI.setEnabled(false);
				if (m_chkIsTranslate.isSelected())
				{
					m_cboLangSource.setEnabled(true);
					m_cboLangTarget.setEnabled(true);
					m_cboTranslate.setEnabled(true);
				}
				else
				{
					m_cboLangSource.setEnabled(false);
					m_cboLangTarget.setEnabled(false);
					m_cboTranslate.setEnabled(false);
				}
				if (m_chkIsAI.isSelected())
				{
					m_cboInstructionAI.setEnabled(true);
					m_cboIA.setEnabled(true);
				}
				else {
					m_cboInstructionAI.setEnabled(false);
					m_cboIA.setEnabled(false);
				}
			}
			translator = null;
		}
	}
	
	/**
	 * Writes every control back as a string: booleans as "true" or "false", the translator and
	 * language choices as indexes, and the AI model and instruction as their text. These are the
	 * forms restoreParameters parses back.
	 */
	private void updateParameters()
	{
		CL_Parameters.set("ISENCRYPTED",m_chkAES.isSelected()+"");ISAESENCRYPTED = m_chkAES.isSelected();
		   
		CL_Parameters.set("ISTRANSLATE",m_chkIsTranslate.isSelected()+"");
		CL_Parameters.set("TRANSLATE_SELECTION",m_cboTranslate.getSelectedIndex()+"");
		CL_Parameters.set("ISAI",m_chkIsAI.isSelected()+"");
		// The model is stored by title rather than index, so restoreParameters matches it by text
		// even if the model order changes.
		CL_Parameters.set("AI_SELECTION",m_cboIA.getSelectedItem().toString());
		CL_Parameters.set("ESREF",m_txtESREF.getText());
		// These are combo indexes, so the source value includes the offset of one for "Auto".
		CL_Parameters.set("LANGSOURCE",m_cboLangSource.getSelectedIndex()+"");
		CL_Parameters.set("LANGTARGET",m_cboLangTarget.getSelectedIndex()+"");
		CL_Parameters.set("AI",m_cboInstructionAI.getSelectedItem().toString());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Save first clears any red mark left by an earlier attempt. It then refuses to save while
		// AI is ticked with a NO_MODELAI model selected, or translation is ticked with no
		// translator; the offending combo turns red and the dialog stays open. Cancel only hides
		// the dialog, so the controls keep their edits while the parameters keep the old values.
		if (e.getSource() == m_btnSave)
		{
			m_cboIA.setBackground(Color.WHITE);
			m_cboTranslate.setBackground(Color.WHITE);
			// The selected combo index is looked up in m_arlIAModels, which relies on the two
			// being in the same order.
			if (m_chkIsAI.isSelected() && m_arlIAModels.get(m_cboIA.getSelectedIndex()).getModelIA().equals("NO_MODELAI"))
			{
			    m_cboIA.setBackground(Color.RED);
			    return;
			}
			if (m_chkIsTranslate.isSelected() && m_cboTranslate.getSelectedIndex()==0)
			{
			    m_cboTranslate.setBackground(Color.RED);
			    return;
			}
			updateParameters();
			setVisible(false);
		}
		else if (e.getSource() == m_btnCancel)
			setVisible(false);
	}
	
	/**
	 * The getters read the live controls, not the saved parameters.
	 */
	public boolean isTranslate() {
		return m_chkIsTranslate.isSelected();
	}

	public int getTranslate() {
                return m_cboTranslate.getSelectedIndex();
    }

	public String getCodeSource() {
		// Looks up the code for the displayed language name through CL_TNCodes.
		return CL_TNCodes.getCodeByLang(m_cboLangSource.getSelectedItem().toString());
	}

	public String getCodeTarget() {
		return CL_TNCodes.getCodeByLang(m_cboLangTarget.getSelectedItem().toString());
	}
	
	public String getESREF() {
		return m_txtESREF.getText();
	}

	public void setCount(String _sValue) {
		// Prefixes the given text, e.g. "42" shows as "> 42".
		m_lblCount.setText("> "+_sValue);
	}
	
	public boolean isAI() {
		return m_chkIsAI.isSelected();
	}

	public String getLLMIA() {
		// Each model getter indexes m_arlIAModels by the combo's selected index.
		return m_arlIAModels.get(m_cboIA.getSelectedIndex()).getLLMIA();
	}
	public String getModelIA() {
		return m_arlIAModels.get(m_cboIA.getSelectedIndex()).getModelIA();
	}
	public String getTypeIA() {
		return m_arlIAModels.get(m_cboIA.getSelectedIndex()).getTypeIA();
	}

	public String getInstructionAI() {
		return m_cboInstructionAI.getSelectedItem().toString();
	}

	/**
	 * Rebuilds m_arlIAModels and appends the matching titles to m_cboIA, for "ALL" or for one
	 * type, in the order TEXT, IMAGE, VOICE, VIDEO, CODE. Any other type string leaves both
	 * unchanged apart from the new empty list. The combo is not cleared, so it must be empty on
	 * entry for the indexes to stay aligned; this holds for the single call in the constructor.
	 */
	private void refreshIAModels(String _sTypeIA)
	{
		m_arlIAModels = new ArrayList<CL_BeanIAModel>();		
		if (_sTypeIA.equals("ALL") || _sTypeIA.equals("TEXT"))
		{
			ArrayList<CL_BeanIAModel> arlIAModels = CL_IAModels.selectAllRecordsByTypeIA("TEXT");
			for (int i=0;i<arlIAModels.size();i++) {
				m_cboIA.addItem(arlIAModels.get(i).getTitleIA());
				m_arlIAModels.add(arlIAModels.get(i));
			}
			arlIAModels = null;
		}
		if (_sTypeIA.equals("ALL") || _sTypeIA.equals("IMAGE"))
		{
			ArrayList<CL_BeanIAModel> arlIAModels = CL_IAModels.selectAllRecordsByTypeIA("IMAGE");
			for (int i=0;i<arlIAModels.size();i++) {
				m_cboIA.addItem(arlIAModels.get(i).getTitleIA());
				m_arlIAModels.add(arlIAModels.get(i));
			}
			arlIAModels = null;
		}
		if (_sTypeIA.equals("ALL") || _sTypeIA.equals("VOICE"))
		{
			ArrayList<CL_BeanIAModel> arlIAModels = CL_IAModels.selectAllRecordsByTypeIA("VOICE");
			for (int i=0;i<arlIAModels.size();i++) {
				m_cboIA.addItem(arlIAModels.get(i).getTitleIA());
				m_arlIAModels.add(arlIAModels.get(i));
			}
			arlIAModels = null;
		}		
		if (_sTypeIA.equals("ALL") || _sTypeIA.equals("VIDEO"))
		{
			ArrayList<CL_BeanIAModel> arlIAModels = CL_IAModels.selectAllRecordsByTypeIA("VIDEO");
			for (int i=0;i<arlIAModels.size();i++) {
				m_cboIA.addItem(arlIAModels.get(i).getTitleIA());
				m_arlIAModels.add(arlIAModels.get(i));
			}
			arlIAModels = null;
		}
		if (_sTypeIA.equals("ALL") || _sTypeIA.equals("CODE"))
		{
			ArrayList<CL_BeanIAModel> arlIAModels = CL_IAModels.selectAllRecordsByTypeIA("CODE");
			for (int i=0;i<arlIAModels.size();i++) {
				m_cboIA.addItem(arlIAModels.get(i).getTitleIA());
				m_arlIAModels.add(arlIAModels.get(i));
			}
			arlIAModels = null;
		}
	}
}
