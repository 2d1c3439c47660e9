/*
 * Runs the desktop application's startup sequence. main optionally replaces DEFAULT_JAR from the
 * command line, then initialize checks the install marker, merges pending XMLNEW update files into
 * XML, applies the configured look and feel, and checks the registered licence against a stored
 * encrypted base day. After that it shows a splash screen, may construct an upgrade thread, and
 * either opens the first-start language dialog or calls start. start builds the shared static
 * controller and passes it to the licence dialog, which is started last.
 */
package Application;

import Application.Controller.CL_Controller;
import Application.Model.CL_AddAlwaysConcepts;
import Application.Model.CL_DelAlwaysConcepts;
import Application.Model.CL_Parameters;
import Application.Model.CL_Parameters3;

import Bean.CL_BeanParameter;

import Constants.CL_Constants;

import IP.CL_IP2;

import Licence.CL_LicenceDialog;
import Licence.CL_RegistryUser;

import Options.CL_StartLangDialog;

import Pirates.CL_PiratesDlg;

import SplashScreen.CL_AsyncImageLoader;
import SplashScreen.CL_SplashScreen;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_AWT;
import Util.CL_CryptoAES;
import Util.CL_Dateformat;
import Util.CL_File;
import Util.CL_Path;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class CL_Application implements CL_Constants
{

	/**
	 * Shared static controller; it stays null until start runs, and getController simply returns
	 * it.
	 */
	public static CL_Controller  m_controller = null;
	/**
	 * Starts as "FRA" but is replaced by the LANG parameter in initialize and read again in start.
	 */
	public static String         m_sLang      = "FRA";
	public static String         m_sStyle     = null;
	/**
	 * Defaults to the working directory; main overwrites it only when exactly one argument is
	 * given.
	 */
	public static String         DEFAULT_JAR  = System.getProperty("user.dir");

	public void initialize()
	{

		// Check that the application runs from its install folder, otherwise show how to launch it
		try
		{
			// A missing marker file and any exception both lead to the same launch-command message
			// and exit, so startup never continues from the wrong folder.
			if (!new File(CL_Path.getDefault() + "XML/SUMMARIZER.HERE").exists())
			{
				JOptionPane.showMessageDialog(null, "java -jar '$INSTALL_PATH" + File.separator + "src" + File.separator + "summarizer.jar' '$INSTALL_PATH" + File.separator + "src" + File.separator + "'", "Summarizer", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}
		}
		catch(Exception e)
		{
			JOptionPane.showMessageDialog(null, "java -jar '$INSTALL_PATH" + File.separator + "src" + File.separator + "summarizer.jar' '$INSTALL_PATH" + File.separator + "src" + File.separator + "'", "Summarizer", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}

		// Make backup of XMLS

		CL_AddAlwaysConcepts.makeBak();
		CL_DelAlwaysConcepts.makeBak();
		// These backups are taken before any XMLNEW merge below, so they capture the files as they
		// were before this start.
		CL_Parameters.makeBak();

		// Move backup for update AddAlways

		if (!new File(CL_Path.getDefault() + "XML/ADDALWAYSCONCEPTS.XML").exists() &&
		    new File(CL_Path.getDefault() + "XMLNEW/ADDALWAYSCONCEPTS.XML").exists())
		{

			// The new file is copied only when the user has no file yet and is then deleted, so an
			// existing user file always wins.
			CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/ADDALWAYSCONCEPTS.XML"), new File(CL_Path.getDefault() + "XML/ADDALWAYSCONCEPTS.XML"));

			new File(CL_Path.getDefault() + "XMLNEW/ADDALWAYSCONCEPTS.XML").delete();
		}

		// Move backup for update DelAlways
		if (!new File(CL_Path.getDefault() + "XML/DELALWAYSCONCEPTS.XML").exists() &&
		    new File(CL_Path.getDefault() + "XMLNEW/DELALWAYSCONCEPTS.XML").exists())
		{

			CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/DELALWAYSCONCEPTS.XML"), new File(CL_Path.getDefault() + "XML/DELALWAYSCONCEPTS.XML"));

			new File(CL_Path.getDefault() + "XMLNEW/DELALWAYSCONCEPTS.XML").delete();
		}

		// Remove the temporary parameters file left from a previous merge
		if (new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML").exists())
			new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML").delete();

		// Move backup for update Parameters
		// avoid loss parameters
		if (new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").exists())
		{
			// When both files exist, the new file is copied to PARAMETERS3 and the current values
			// are written into that copy with updateRecord. The merged result is then copied back,
			// so new entries arrive without losing the user's settings.
			if (new File(CL_Path.getDefault() + "XML/PARAMETERS.XML").exists())
			{

				CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML"), new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML"));

				new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").delete();

				// PARAMETERS.XML is still the old user file at this point, so these are the user's
				// current values.
				ArrayList<CL_BeanParameter> parameters = CL_Parameters.selectAll();

				for(int i = 0; i < parameters.size(); i++)
					CL_Parameters3.updateRecord(parameters.get(i).getName(), parameters.get(i).getValue());

				// PARAMETERS3 is left behind here and is deleted by the earlier check on the next
				// start.
				CL_File.copy(new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML"), new File(CL_Path.getDefault() + "XML/PARAMETERS.XML"));
			}
			else
			{

				CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML"), new File(CL_Path.getDefault() + "XML/PARAMETERS.XML"));

				new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").delete();
			}
		}

		// Move backup for update Licence
		if (!new File(CL_Path.getDefault() + "XML/LICENCE.XML").exists() &&
		    new File(CL_Path.getDefault() + "XMLNEW/LICENCE.XML").exists())
		{

			// Unlike the concept files, LICENCE and LANGUAGES are not deleted here; the XMLNEW
			// cleanup below removes them.
			CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/LICENCE.XML"), new File(CL_Path.getDefault() + "XML/LICENCE.XML"));
		}

		// Move backup for update Languages
		if (!new File(CL_Path.getDefault() + "XML/LANGUAGES.XML").exists() &&
		    new File(CL_Path.getDefault() + "XMLNEW/LANGUAGES.XML").exists())
		{

			CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/LANGUAGES.XML"), new File(CL_Path.getDefault() + "XML/LANGUAGES.XML"));
		}

		// Delete update XMLs
		if (new File(CL_Path.getDefault() + "XMLNEW").exists())
		{

			// Delete backup
			new File(CL_Path.getDefault() + "XMLNEW/ADDALWAYSCONCEPTS.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/DELALWAYSCONCEPTS.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/LICENCE.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/LANGUAGES.XML").delete();

			// File.delete on a directory only succeeds if it is empty, so any other leftover file
			// keeps XMLNEW in place.
			new File(CL_Path.getDefault() + "XMLNEW").delete();

			// Delete advertising jar
			if (new File(CL_Path.getDefault() + "advertising.jar").exists())
				new File(CL_Path.getDefault() + "advertising.jar").delete();
		}

		m_sLang = CL_Parameters.get("LANG");
		m_sStyle = CL_Parameters.get("STYLE");

		// A style matching none of these names leaves the default look and feel; a failed switch
		// is only printed and startup continues.
		if (m_sStyle.equals("Windows"))
		{
			try
			{
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			}
			catch(ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			catch(InstantiationException e)
			{
				e.printStackTrace();
			}
			catch(IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch(UnsupportedLookAndFeelException e)
			{
				e.printStackTrace();
			}
		}
		else if (m_sStyle.equals("Motif"))
		{
			try
			{
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
			}
			catch(ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			catch(InstantiationException e)
			{
				e.printStackTrace();
			}
			catch(IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch(UnsupportedLookAndFeelException e)
			{
				e.printStackTrace();
			}
		}
		else if (m_sStyle.equals("GTK"))
		{
			try
			{
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
			}
			catch(ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			catch(InstantiationException e)
			{
				e.printStackTrace();
			}
			catch(IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch(UnsupportedLookAndFeelException e)
			{
				e.printStackTrace();
			}
		}
		else if (m_sStyle.equals("MacOS"))
		{
			try
			{
				UIManager.setLookAndFeel("com.apple.laf.AquaLookAndFeel");
			}
			catch(ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			catch(InstantiationException e)
			{
				e.printStackTrace();
			}
			catch(IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch(UnsupportedLookAndFeelException e)
			{
				e.printStackTrace();
			}
		}
		else if (m_sStyle.equals("Kunststoff"))
		{
			try
			{
				UIManager.setLookAndFeel("com.incors.plaf.kunststoff.KunststoffLookAndFeel");
			}
			catch(ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			catch(InstantiationException e)
			{
				e.printStackTrace();
			}
			catch(IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch(UnsupportedLookAndFeelException e)
			{
				e.printStackTrace();
			}
		}

		else if (m_sStyle.equals("Metal"))
		{
			try
			{
				UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
			}
			catch(ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			catch(InstantiationException e)
			{
				e.printStackTrace();
			}
			catch(IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch(UnsupportedLookAndFeelException e)
			{
				e.printStackTrace();
			}
		}

		// Security SOFTWARE

		if (!CL_RegistryUser.getName().equals(""))
		{
			Calendar cal = Calendar.getInstance();
			Calendar baseCal = Calendar.getInstance();

			cal.setTime(new Date());

			try
			{
				// BASE decrypts to a yyyyMMdd day D parsed as midnight; after adding one day, any
				// run from the start of D+1 onward takes the online branch.
				baseCal.setTime(DATEFORMATyyyyMMdd.parse(CL_CryptoAES.decrypt(CL_Parameters.get("BASE"))));
				baseCal.add(Calendar.DAY_OF_YEAR, 1);

				if (baseCal.getTime().before(cal.getTime()))
				{
					CL_IP2.verify(CL_RegistryUser.getName(), CL_RegistryUser.getLicence());

					// When offline, a further 29 days bring the limit to D+30. For example, with D
					// as the 1st, runs up to midnight of the 31st continue, and later ones exit.
					if (CL_IP2.isNotConnected())
					{
						baseCal.add(Calendar.DAY_OF_YEAR, 29);

						if (baseCal.getTime().before(cal.getTime()))
						{
							JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE VERIFICATION. CONNECTION INTERNET REQUIRED !"), "Summarizer", JOptionPane.INFORMATION_MESSAGE);
							System.exit(0);
						}
					}
					else
					{
						// These results are tested in order, so an expired result exits before the
						// deprecated, not-OK and OK cases are considered.
						if (CL_IP2.isExpired())
						{
							CL_RegistryUser.resetKEYS();

							JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE - EXPIRED !"), "Summarizer", JOptionPane.ERROR_MESSAGE);
							System.exit(0);
						}
						else if (CL_IP2.isDeprecated())
						{
							JOptionPane.showMessageDialog(null, CL_AWT.createLabel("SOFTWARE (VERSION) - DEPRECATED !"), "Summarizer", JOptionPane.ERROR_MESSAGE);
							System.exit(0);
						}
						else if (CL_IP2.isNotOK())
						{
							CL_RegistryUser.resetKEYS();
							JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE UNINSTALLED BY INTERNET !"), "Summarizer", JOptionPane.INFORMATION_MESSAGE);
							System.exit(0);
						}
						else if (CL_IP2.isOK())
						{
							// A successful check stores today as the new BASE, which restarts both
							// the one-day and the thirty-day windows.
							CL_Parameters.set("BASE", CL_CryptoAES.encrypt("" + CL_Dateformat.getyyyyMMdd().format(cal.getTime())));
						}
					}
				}
				else
				{
					// Here D+1 is not before now. Subtracting 31 gives D-30, so BASE is reset only
					// when the clock is more than 30 days earlier than D, which makes the next run
					// take the online branch.
					baseCal.add(Calendar.DAY_OF_YEAR, -31);

					if (baseCal.getTime().after(cal.getTime()))
					{
						CL_Parameters.set("BASE", CL_CryptoAES.encrypt("" + "20000101"));
					}
				}
			}
			catch(ParseException e)
			{

				// An unparseable BASE is replaced by the fixed value and the application exits, so
				// the next start goes through online verification.
				CL_Parameters.set("BASE", CL_CryptoAES.encrypt("" + "20000101"));

				JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE VERIFICATION. CONNECTION INTERNET REQUIRED !"), "Summarizer", JOptionPane.INFORMATION_MESSAGE);
				System.exit(0);
			}
		}

		// When TRYS is true, a dialog is shown for 30 seconds and the process exits without
		// reaching the splash screen.
		if (Boolean.parseBoolean(CL_Parameters.get("TRYS")))
		{
			CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
			piratesDlg.setVisible(true);

			try
			{
				Thread.sleep(30000);
			}
			catch(InterruptedException e)
			{
			}

			piratesDlg.setVisible(false);

			System.exit(0);
		}

		CL_SplashScreen splashScreen = new CL_SplashScreen();

		splashScreen.setUndecorated(true);
		splashScreen.positionAtCenter(1, 1);
		splashScreen.setVisible(true);

		// The image loads on its own thread while this thread sleeps three seconds; the splash
		// screen is hidden afterwards whether or not loading finished.
		CL_AsyncImageLoader loader = new CL_AsyncImageLoader(splashScreen, CL_Path.getDefault() + "Images/splashimage.gif");
		loader.start();

		try
		{
			Thread.sleep(3000);
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
		}

		splashScreen.setVisible(false);

		try
		{
			// Download
			Calendar cal = Calendar.getInstance();
			// AUTOMATICDOWNLOAD holds the last check day. Once 30 days have passed, an upgrade
			// thread is constructed and the day is reset to today.
			cal.setTime(DATEFORMATyyyyMMdd.parse(CL_Parameters.get("AUTOMATICDOWNLOAD")));
			cal.add(Calendar.DAY_OF_YEAR, 30);
			if (cal.getTime().before(new Date()))
			{
				new CL_AutomaticUpgradeThread(true);
				CL_Parameters.set("AUTOMATICDOWNLOAD", DATEFORMATyyyyMMdd.format(new Date()));
			}
		}
		catch(Exception e)
		{

			// Download
			CL_Parameters.set("AUTOMATICDOWNLOAD", DATEFORMATyyyyMMdd.format(new Date()));
		}

		// On first start the dialog receives this instance and start is not called here; otherwise
		// start runs directly.
		if (Boolean.parseBoolean(CL_Parameters.get("FIRSTSTART")))
		{
			CL_StartLangDialog startDlg = new CL_StartLangDialog(this);
			startDlg.setVisible(true);
		}
		else
		{
			start();
		}
	}

	public void start()
	{
		// LANG is read again so that a value stored after initialize read it is used.
		m_sLang = CL_Parameters.get("LANG");

		// Construction du controleur.
		m_controller = new CL_Controller(this);
		// The licence dialog receives the new controller and is started last, after m_controller
		// is set.
		CL_LicenceDialog licenceDialog = new CL_LicenceDialog(m_controller);
		licenceDialog.start();
	}

	public CL_Controller getController()
	{
		return m_controller;
	}

	public static void main(String[] args)
	{

		// Only a single argument is used as the path; zero or several arguments keep the working
		// directory.
		if (args.length == 1)
			DEFAULT_JAR = args[0];
		CL_Application theApp = new CL_Application();
		theApp.initialize();
	}
}
