package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public class CL_Controller extends JFrame implements CL_Constants{

	/**
	* Window handler
	*/
	class WindowHandler extends WindowAdapter {
        public void windowClosing(WindowEvent e) {
            // Parameters are saved before exiting, because System.exit ends the program and any
            // control values not yet saved would be lost.
            saveParameters();
            System.exit(0);
        }
   	}  
	
	//Toolbars
	private JToolBar m_toolbar = new JToolBar();
	private JToolBar m_toolbar2 = new JToolBar();
	
	//Others elements
	public JTextField m_txtSeparatorsOfWords = null;
	public JTextField m_txtSeparatorsOfSentences = null;
	public JSpinner m_spiNumberOfConceptsInSentence = null;
	public JSpinner m_spiNumberOfConceptsAffected = null;
	public JSpinner m_spiLengthOfSentence = null;
	public JSpinner m_spiLengthOfWord = null;
	public JSpinner m_spiNumberOfLinesOfSummary = null;
	public JCheckBox m_chkConceptsManual = null;
	public JCheckBox m_chkPourcentSummarize = null;
	public JCheckBox m_chkHighlightSummarize = null;
	public JLabel m_lblModeCreateSummarize = null;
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
	 * Every key must hold a value its parser accepts. A missing or non-numeric entry makes
	 * Integer.parseInt throw, which stops the restore part-way. The combo boxes must already hold
	 * their items, because setSelectedIndex rejects any index outside -1 to item count minus one.
	 */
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
		// The "IA" flag drives the concept spinners. When it is set, they are editable and the
		// mode label is blank. Otherwise they are locked and the label shows translation 57 in the
		// current language.
		if(m_chkConceptsManual.isSelected()) {
			m_lblModeCreateSummarize.setText("");
			m_spiNumberOfConceptsAffected.setEnabled(true);
			m_spiNumberOfConceptsInSentence.setEnabled(true);
		}else {
			m_lblModeCreateSummarize.setText(CL_Translations.translateByID(57, CL_Application.m_sLang));
			m_spiNumberOfConceptsAffected.setEnabled(false);
			m_spiNumberOfConceptsInSentence.setEnabled(false);
		}
		m_txtCoeff1.setText(CL_Parameters.get("C1"));
		m_txtCoeff2.setText(CL_Parameters.get("C2"));
		m_txtCoeff3.setText(CL_Parameters.get("C3"));
		m_txtCoeff4.setText(CL_Parameters.get("C4"));
		m_cboType1.setSelectedIndex(Integer.parseInt(CL_Parameters.get("T1")));
		m_cboType2.setSelectedIndex((Integer.parseInt(CL_Parameters.get("T2"))));
		m_cboType3.setSelectedIndex((Integer.parseInt(CL_Parameters.get("T3"))));
		m_cboType4.setSelectedIndex((Integer.parseInt(CL_Parameters.get("T4"))));
		m_cboOperator1.setSelectedIndex((Integer.parseInt(CL_Parameters.get("O1"))));
		m_cboOperator2.setSelectedIndex((Integer.parseInt(CL_Parameters.get("O2"))));
		m_cboOperator3.setSelectedIndex((Integer.parseInt(CL_Parameters.get("O3"))));
	}
	
	/**
	 * Keys and text forms here must match restoreParameters. Booleans become "true" or "false" for
	 * Boolean.parseBoolean, and a combo with no selection is stored as "-1", which
	 * setSelectedIndex accepts when restoring.
	 */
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
		// Coefficients are stored exactly as typed, with no number check.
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
	
	/**
	 * The toolbar builds the button from the action. Clearing the text leaves the action's icon
	 * alone on a raised border.
	 */
	private JButton addToolBarButton(Action _action) {
		JButton button = m_toolbar.add(_action);
		button.setBorder(BorderFactory.createRaisedBevelBorder());
        button.setText(null);
        button.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        return button;
	}
	
	/**
	 * Same as addToolBarButton, but adds to the second toolbar.
	 */
	private JButton addToolBarButton2(Action _action) {
		JButton button = m_toolbar2.add(_action);
		button.setBorder(BorderFactory.createRaisedBevelBorder());
        button.setText(null);
        button.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        return button;
	}
}
