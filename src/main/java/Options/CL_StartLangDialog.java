/*
 * Builds the combo items from selectLanguages() in the same order, so a combo index maps straight
 * back to a language code when saving. Closing the window exits instead of continuing, so start()
 * runs only after a language has been saved.
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_AWT2;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Choix de la langue au premier demarrage. La confirmation enregistre LANG, met FIRSTSTART a
 * false et passe la main a CL_Application.start() ; la fermeture termine le programme.
 */
public class CL_StartLangDialog extends JDialog implements ActionListener, CL_Constants
{
	private static final long serialVersionUID = 2950163317806528713L;

	private CL_Application m_theApp = null;

	private ArrayList<String> m_arlLanguages = null;

	private JComboBox<String> m_cboLang = null;

	private JButton m_btnOK = null;

	public CL_StartLangDialog(CL_Application _theApp)
	{
		super();
		this.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		this.setTitle(CL_Translations.titleByID(7, CL_Application.m_sLang));
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/summarizer.gif"));
		this.setModal(true);

		m_theApp = _theApp;

		// chaque langue est montree par son code et la question 7 dans cette langue
		m_arlLanguages = CL_Translations.selectLanguages();
		// items[i] pairs with index i of m_arlLanguages. For example, code "fr" becomes "fr - "
		// followed by the ID 7 text of its fr element. A language without that text shows only "fr
		// - ", because translateByID returns "".
		String[] items = new String[m_arlLanguages.size()];
		for (int i = 0; i < items.length; i++)
			items[i] = m_arlLanguages.get(i) + " - " + CL_Translations.translateByID(7, m_arlLanguages.get(i));

		JPanel pnlCenter = new JPanel();
		pnlCenter.add(m_cboLang = CL_AWT2.createCombo(FONT_ARIAL_PLAIN_16, Color.BLACK, 400, 32, false, items));
		// Preselects the current language only when the file lists it.
		if (m_arlLanguages.contains(CL_Application.m_sLang))
			m_cboLang.setSelectedIndex(m_arlLanguages.indexOf(CL_Application.m_sLang));
		this.getContentPane().add(pnlCenter, BorderLayout.CENTER);

		JPanel pnlS = new JPanel();
		pnlS.add(m_btnOK = CL_AWT.createButton120(this, CL_Translations.translateByID(65, CL_Application.m_sLang)));
		this.getContentPane().add(pnlS, BorderLayout.SOUTH);

		// Ignoring the close button here and exiting in WindowHandler means the dialog never just
		// vanishes and leaves startup unfinished.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowHandler());
		this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(null);
	}

	class WindowHandler extends WindowAdapter
	{
		public void windowClosing(WindowEvent e)
		{
			System.exit(0);
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		// The index check covers an empty combo, for example when the translations file yields no
		// languages, where get(-1) would throw.
		if (e.getSource().equals(m_btnOK) && (m_cboLang.getSelectedIndex() >= 0))
		{
			// Each set() rewrites the settings file at once, so both values are already on disk
			// when start() runs.
			CL_Parameters.set("LANG", m_arlLanguages.get(m_cboLang.getSelectedIndex()));
			CL_Parameters.set("FIRSTSTART", "false");
			// Hiding the modal dialog ends its blocking show. start() then runs inside this button
			// handler.
			this.setVisible(false);
			m_theApp.start();
		}
	}
}
