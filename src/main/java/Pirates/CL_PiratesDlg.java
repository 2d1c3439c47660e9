/*
 * Builds a fixed-size warning window that shows translation text 24 in bold red, centred on the
 * screen. Because it is not modal, showing it does not block the thread that shows it.
 */
package Pirates;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_AWT2;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.SwingConstants;

/**
 * Avertissement montre pour une cle copiee. Non modal : l'appelant attend 30 secondes sur son
 * propre fil puis quitte le programme.
 */
public class CL_PiratesDlg extends JDialog implements CL_Constants
{
	private static final long serialVersionUID = -3264981746380916215L;

	public CL_PiratesDlg()
	{
		super();
		this.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		this.setTitle(SOFTWARE);
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/summarizer.gif"));
		this.setModal(false);
		// Wrapping the text in html and center lets a long translation wrap over several centred
		// lines inside the label.
		this.getContentPane().add(CL_AWT2.createLabel(FONT_ARIAL_BOLD_18, Color.RED, 600, 150, SwingConstants.CENTER,
			"<html><center>" + CL_Translations.translateByID(24, CL_Application.m_sLang) + "</center></html>"), BorderLayout.CENTER);
		// The close button does nothing, so the warning stays up until the caller disposes of it
		// or the program ends.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(null);
	}
}
