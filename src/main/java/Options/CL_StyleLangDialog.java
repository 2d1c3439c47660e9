/*
 * A modal dialog that is built once and kept hidden until the caller shows it. Both combos start
 * from the saved STYLE and LANG. Save writes both back and shows text 23, and Cancel reloads the
 * saved values, so a later show never displays choices that were not saved.
 */
package Options;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_AWT2;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Options > Style/Language. Le choix est enregistre dans les parametres STYLE et LANG, que
 * CL_Application applique au prochain demarrage.
 */
public class CL_StyleLangDialog extends JDialog implements ActionListener, CL_Constants
{
	private static final long serialVersionUID = -5307446982230664187L;

	/** les noms que CL_Application compare a STYLE */
	private static final String[] STYLES = { "Metal", "Windows", "Motif", "GTK", "MacOS", "Kunststoff" };

	private CL_Controller m_controller = null;

	private JComboBox<String> m_cboStyle = null;

	private JComboBox<String> m_cboLang = null;

	private JButton m_btnSave = null;

	private JButton m_btnCancel = null;

	public CL_StyleLangDialog(CL_Controller _controller)
	{
		this.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		this.setTitle(CL_Translations.titleByID(21, CL_Application.m_sLang));
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/summarizer.gif"));
		this.setModal(true);

		m_controller = _controller;

		JPanel pnlCenter = new JPanel();
		// A two-column grid: labels go in column 0 and combos in column 1, with style on row 0 and
		// language on row 1.
		pnlCenter.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 3;
		c.ipady = 3;
		c.gridx = 0;
		c.gridy = 0;
		pnlCenter.add(CL_AWT.createLabel200(CL_Translations.translateByID(10, CL_Application.m_sLang)), c);
		c.gridx = 1;
		pnlCenter.add(m_cboStyle = CL_AWT2.createCombo(FONT_ARIAL_PLAIN_14, Color.BLACK, 200, 28, false, STYLES), c);
		c.gridx = 0;
		c.gridy = 1;
		pnlCenter.add(CL_AWT.createLabel200(CL_Translations.translateByID(22, CL_Application.m_sLang)), c);
		c.gridx = 1;
		// The language combo lists the raw codes from selectLanguages(), so its items are the
		// exact strings stored as LANG and matched again by restoreParameters().
		pnlCenter.add(m_cboLang = CL_AWT2.createCombo(FONT_ARIAL_PLAIN_14, Color.BLACK, 200, 28, false,
			CL_Translations.selectLanguages().toArray(new String[0])), c);
		this.getContentPane().add(pnlCenter, BorderLayout.CENTER);

		JPanel pnlButtons = new JPanel();
		pnlButtons.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(19, CL_Application.m_sLang)));
		pnlButtons.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(100, CL_Application.m_sLang)));
		this.getContentPane().add(pnlButtons, BorderLayout.SOUTH);

		// Must come after both combos exist, since it selects their items from the saved settings.
		restoreParameters();

		this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(m_controller);
		// The dialog is only built here and stays hidden until the caller shows it.
		this.setVisible(false);
	}

	/** montre le style et la langue enregistres */
	private void restoreParameters()
	{
		// get() returns "" for a missing STYLE or LANG, and that empty string is what is handed to
		// the combos.
		m_cboStyle.setSelectedItem(CL_Parameters.get("STYLE"));
		m_cboLang.setSelectedItem(CL_Parameters.get("LANG"));
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_btnSave)
		{
			// Each set() parses and rewrites the settings file, adding a RECORD when the name is
			// missing.
			CL_Parameters.set("STYLE", (String)m_cboStyle.getSelectedItem());
			CL_Parameters.set("LANG", (String)m_cboLang.getSelectedItem());
			this.setVisible(false);
			CL_OptionPane.showMessageDialog(m_controller, CL_AWT.createLabel(CL_Translations.translateByID(23, CL_Application.m_sLang)), SOFTWARE, JOptionPane.INFORMATION_MESSAGE);
		}
		else if (e.getSource() == m_btnCancel)
		{
			// Reloading from the file drops the picks the user did not save, so reopening shows
			// the stored values.
			restoreParameters();
			this.setVisible(false);
		}
	}
}
