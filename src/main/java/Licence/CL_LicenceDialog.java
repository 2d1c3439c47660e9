/*
 * Shows the licence entry dialog and decides at start-up whether the main window (the controller)
 * may open. start checks CL_Registry's pirate flag and CL_RegistryUser's stored keys: stored keys
 * open the controller directly, otherwise this dialog is shown. Vendor pages are opened in the
 * browser on some trial days, or whenever the flag is set. actionPerformed handles the two
 * buttons. The demo button continues while trial days remain. The save button validates the
 * entered pair with CL_Licence.controlLicence, registers it through CL_IP, checks the returned
 * counts and stores the keys. Closing the window ends the process.
 */
package Licence;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <pre>
 * 
 *  cette classe affiche la boite de dialogue de licence du programme
 * 
 * </pre>
 */
public class CL_LicenceDialog extends JDialog implements ActionListener, CL_Constants
{
	private static final long serialVersionUID = 8774626589910221950L;

	private JButton m_btnDemo = null;

	private JButton m_btnSave = null;
	
	private JTextField m_TxtUser = null;

	private JTextField m_TxtCode = null;
	
	private CL_Controller m_controller = null;
	
	/**
	 * Holds this same instance so actionPerformed can pass the dialog to
	 * CL_Licence.controlLicence, which hides it on its exit path.
	 */
	private CL_LicenceDialog m_licenceDlg = null;
	
	/**
	 * Summary :  Constructeur 
	 * 
	 */
	public CL_LicenceDialog(CL_Controller _controller)
	{
		super();
		this.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		this.setTitle( CL_Translations.titleByID(14, CL_Application.m_sLang) );
	    this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/summarizer.gif"));

		// Records the first-run day and year before verifyKEYS is called below for the demo button
		// label; verifyKEYS parses those stored values with Integer.parseInt and would throw on
		// empty ones.
		CL_Registry.insertKEYS();
		
		m_controller = _controller;
		m_licenceDlg  = this;
		
		JPanel licencePane = new JPanel(); 
		licencePane.setLayout(new GridLayout(2,2,3,3));
		  licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByID(16,CL_Application.m_sLang)));
		  licencePane.add(m_TxtUser=CL_AWT.createTextField300L());
		  licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByID(17,CL_Application.m_sLang)));
		  licencePane.add(m_TxtCode=CL_AWT.createTextField300L());
		this.getContentPane().add(licencePane, BorderLayout.CENTER);
	
		JPanel pnlS = new JPanel(); 
		 // The demo button text starts with the remaining trial day count taken at construction
		 // time, so it is not refreshed while the dialog stays open.
		 pnlS.add(m_btnDemo=CL_AWT.createButton200(this, CL_Registry.verifyKEYS() + " " + CL_Translations.translateByID(18,CL_Application.m_sLang)));
		 pnlS.add(m_btnSave=CL_AWT.createButton200(this,CL_Translations.translateByID(19,CL_Application.m_sLang)));
		this.getContentPane().add(pnlS, BorderLayout.SOUTH);

		this.addWindowListener(new WindowHandler());
		this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(null); 
		// The dialog starts hidden; start decides whether to show it.
		this.setVisible(false);
	}
	
	/**
	 * <pre>
	 *  cette classe permet de fermer la fenetre
	 * 
	 * </pre>
	 */
	class WindowHandler extends WindowAdapter
	{
		public void windowClosing(WindowEvent e) {
			// Closing the licence dialog by its window frame exits the application rather than
			// falling back to the main window.
			System.exit(0);
		}
	}

	public void start()
	{
		if (!CL_Registry.isPirate())
		{
			if (CL_RegistryUser.verifyKEYS())
				m_controller.setVisible(true);
			else
			{
				// Opens the vendor pages only when the remaining trial days are exactly 0, 10, 20
				// or 30. verifyKEYS runs three times here, and each call may write the BLOCK
				// marker once the period is over.
				if ((CL_Registry.verifyKEYS() >= 0)&&(CL_Registry.verifyKEYS() < 31) && (CL_Registry.verifyKEYS() % 10 == 0))
				{
					if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
					{
						try
						{
							java.net.URI uri = new java.net.URI("https://www.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang);
							Desktop.getDesktop().browse(uri);
							
							// The one-second pauses space out the browse requests and block the
							// calling thread for about four seconds in all; an IOException or bad
							// URI skips the remaining pages silently.
							try {Thread.sleep(1000); } catch(Exception e) {}
							uri = new java.net.URI("https://www.vendor.example/shareware-windows-macintosh-linux-solaris-summarizer/summarizer.aspx?LANGUAGE=" + CL_Application.m_sLang);
							Desktop.getDesktop().browse(uri);
							
							try {Thread.sleep(1000); } catch(Exception e) {}
							uri = new java.net.URI("https://www.vendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang);
							Desktop.getDesktop().browse(uri);

							try {Thread.sleep(1000); } catch(Exception e) {}
							uri = new java.net.URI("https://e-commerce-support.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang);
							Desktop.getDesktop().browse(uri);

							try {Thread.sleep(1000); } catch(Exception e) {}
							uri = new java.net.URI("https://redirections.vendor.example/redirections.aspx?SOFTWARE=SZ&LANGUAGE=" + CL_Application.m_sLang);
							Desktop.getDesktop().browse(uri);
							
						}
						catch (IOException | java.net.URISyntaxException e) {}
					}
				}
				// The dialog is shown on this path whether or not pages were opened.
				this.setVisible(true);
			}
		}
		else
		{
			if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			{
				try

				{
					java.net.URI uri = new java.net.URI("https://www.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang);
					Desktop.getDesktop().browse(uri);
					
					try {Thread.sleep(1000); } catch(Exception e) {}
					uri = new java.net.URI("https://www.vendor.example/shareware-windows-macintosh-linux-solaris-summarizer/summarizer.aspx?LANGUAGE=" + CL_Application.m_sLang);
					Desktop.getDesktop().browse(uri);
					
					try {Thread.sleep(1000); } catch(Exception e) {}
					uri = new java.net.URI("https://www.vendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang);
					Desktop.getDesktop().browse(uri);

					try {Thread.sleep(1000); } catch(Exception e) {}
					uri = new java.net.URI("https://e-commerce-support.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang);
					Desktop.getDesktop().browse(uri);

					try {Thread.sleep(1000); } catch(Exception e) {}
					uri = new java.net.URI("https://redirections.vendor.example/redirections.aspx?SOFTWARE=SZ&LANGUAGE=" + CL_Application.m_sLang);
					Desktop.getDesktop().browse(uri);
					
				}
				catch (IOException | java.net.URISyntaxException e) {}
			}
			// On the flagged path the message and the dialog are always shown; the controller is
			// reached only later through a button.
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel( CL_Translations.translateByID(67, CL_Application.m_sLang)), "Summarizer", JOptionPane.INFORMATION_MESSAGE);
			this.setVisible(true);
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		
		if (e.getSource().equals(m_btnDemo))
		{
			this.setVisible(false);
			// With 0 days left the demo path ends the process after the message; any other count
			// opens the main window.
			if (CL_Registry.verifyKEYS() == 0)
			{
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel( CL_Translations.translateByID(20, CL_Application.m_sLang)), "Summarizer", JOptionPane.INFORMATION_MESSAGE);
		   		System.exit(0);
			}
			
			m_controller.setVisible(true);
		}
		else if (e.getSource().equals(m_btnSave))
		{
			// Trimmed values are written back into the fields, so the check, CL_IP.install and the
			// stored keys all use the same text; an empty field makes the click do nothing.
			m_TxtUser.setText(m_TxtUser.getText().trim());
			m_TxtCode.setText(m_TxtCode.getText().trim());
			if ((m_TxtUser.getText().equals(""))||(m_TxtCode.getText().equals("")))
				return;
			
			// controlLicence either returns its result or, for a matching code on a non-"SZ" name,
			// exits the process itself.
			if (CL_Licence.controlLicence(m_licenceDlg, m_TxtUser.getText(), m_TxtCode.getText()))
			{
				CL_IP.install(m_TxtUser.getText(), m_TxtCode.getText());
				// CL_IP.install runs once and its state is then read through getCount and getMax;
				// the values 999999 and 9999 each end the process after their message.
				if (CL_IP.getCount() == 999999)
				{
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel( CL_Translations.translateByID(68, CL_Application.m_sLang) + " [https://activ.vendor.example/]"), "Summarizer", JOptionPane.INFORMATION_MESSAGE);
					System.exit(0);
				}
				if (CL_IP.getCount() == 9999)
				{
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel( CL_Translations.translateByID(77, CL_Application.m_sLang)), "Summarizer", JOptionPane.ERROR_MESSAGE);
					System.exit(0);
				}
				// Characters 2 and 3 of the user name select the rule: "SI" or "EN" compares the
				// count with CL_IP.getMax, any other value reads a limit from character 2 up to
				// the first hyphen. controlLicence required more than ten characters, so
				// substring(2, 4) stays in range.
				if ((m_TxtUser.getText().substring(2, 4).equals("SI")) || (m_TxtUser.getText().substring(2, 4).equals("EN")))
				{
					if (CL_IP.getMax() == 9999)
					{
						CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel( CL_Translations.translateByID(77, CL_Application.m_sLang)), "Summarizer", JOptionPane.ERROR_MESSAGE);
						System.exit(0);
					}
					// On success the keys go into CL_RegistryUser, which start checks on later
					// runs, and the pirate flag is cleared.
					if (CL_IP.getCount() <= CL_IP.getMax())
					{
						CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText());	
						CL_Registry.unblockPirate();
						CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel( CL_Translations.translateByID(58, CL_Application.m_sLang)), "Summarizer", JOptionPane.INFORMATION_MESSAGE);
						CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(76, CL_Application.m_sLang)+" " + (CL_IP.getCount()) + "/" + CL_IP.getMax() ), "Summarizer", JOptionPane.INFORMATION_MESSAGE);
						this.setVisible(false);
						m_controller.setVisible(true);				
					}
					else
					{
						CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel( CL_Translations.translateByID(73, CL_Application.m_sLang) + " [" + CL_IP.getCount() + " > " + CL_IP.getMax()  + "]"), "Summarizer", JOptionPane.ERROR_MESSAGE);
						System.exit(0);
					}
				}
				else
				{
					// The count must be positive and not above the limit in the name; for
					// "SZ5-ABCDEF2015" the limit is substring(2, 3) = "5", so counts 1 to 5 pass.
					if ((CL_IP.getCount() > 0) && (CL_IP.getCount() <= Integer.parseInt(m_TxtUser.getText().substring(2,m_TxtUser.getText().indexOf("-")))))
					{
						CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText());
						CL_Registry.unblockPirate();
						CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel( CL_Translations.translateByID(58, CL_Application.m_sLang)), "Summarizer", JOptionPane.INFORMATION_MESSAGE);
						// The figure shown is the limit minus the current count, e.g. 3 for limit
						// 5 and count 2.
						CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(72, CL_Application.m_sLang)+" " + (Integer.parseInt(m_TxtUser.getText().substring(2,m_TxtUser.getText().indexOf("-")))-CL_IP.getCount()) ), "Summarizer", JOptionPane.INFORMATION_MESSAGE);
						CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel( CL_Translations.translateByID(74, CL_Application.m_sLang)), "Summarizer", JOptionPane.INFORMATION_MESSAGE);
						this.setVisible(false);	
						m_controller.setVisible(true);
					}
					else
					{
						CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel( CL_Translations.translateByID(73, CL_Application.m_sLang)), "Summarizer", JOptionPane.ERROR_MESSAGE);
						System.exit(0);
					}
				}
	
			}
			else
			{
				// A non-matching code only shows a message and leaves the dialog open for another
				// attempt.
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel( CL_Translations.translateByID(59,CL_Application.m_sLang)), "Summarizer", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

}
