/*
 * Starts the application the way a user would and follows the windows it opens. A new user sees
 * the splash, then the language choice, then the licence dialog. A missing install marker shows a
 * launch hint, a blocked copy shows the pirate notice, and a stored licence is refused online.
 * initialize runs on its own thread because it waits on modal dialogs that the test finds and
 * answers from outside. Windows are disposed only once, after the whole class.
 */
package Application;

import static Support.CL_TestSupport.window;
import static org.junit.jupiter.api.Assertions.*;

import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;
import Constants.CL_Constants;
import Licence.CL_LicenceDialog;
import Licence.CL_RegistryUser;
import Options.CL_StartLangDialog;
import Pirates.CL_PiratesDlg;
import SplashScreen.CL_SplashScreen;
import Support.CL_TestSupport;

import java.awt.Window;
import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.vendor.CL_VendorStandIn;

/** Start-up (splash, language choice, licence dialog, launch hint) and the pirate notice */
public class CL_StartTest
{
	static File install;

	@BeforeAll
	static void setUp()
	{
		install = CL_TestSupport.install();
	}

	@AfterAll
	static void closeWindows() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
	}

	@Test
	void newUserSeesSplashThenLanguageChoiceThenLicenceDialog() throws Exception
	{
		// initialize blocks on its own dialogs, so it runs apart from the test, which looks for
		// each window with a timeout.
		new Thread(() -> new CL_Application().initialize()).start();
		assertNotNull(window(CL_SplashScreen.class, 5000), "splash");

		CL_StartLangDialog lang = window(CL_StartLangDialog.class, 15000);
		assertNotNull(lang, "language choice");
		// A timeout of 0 checks at once that the splash is already gone when the language choice
		// is up.
		assertNull(window(CL_SplashScreen.class, 0));
		SwingUtilities.invokeAndWait(() -> CL_TestSupport.find(lang, JComboBox.class, null)
				.setSelectedIndex(CL_Translations.selectLanguages().indexOf("ENG")));
		// The confirm button is found by text 65 in French, since the dialog's captions are in
		// French before a choice is applied.
		SwingUtilities.invokeLater(() -> CL_TestSupport.button(lang, CL_Translations.translateByID(65, "FRA")).doClick());

		CL_LicenceDialog licence = window(CL_LicenceDialog.class, 30000);
		assertNotNull(licence, "licence dialog");
		// An English title and an English days-left caption show the choice was applied before the
		// licence dialog was built. The parameters show it was saved and FIRSTSTART cleared.
		assertEquals(CL_Translations.titleByID(14, "ENG"), licence.getTitle());
		assertNotNull(CL_TestSupport.button(licence, "30 " + CL_Translations.translateByID(18, "ENG")), "days left");
		assertEquals("ENG", CL_Parameters.get("LANG"));
		assertEquals("false", CL_Parameters.get("FIRSTSTART"));
		SwingUtilities.invokeAndWait(licence::dispose);
	}

	@Test
	void startOutsideTheInstallFolderShowsHowToLaunchAndExits() throws Exception
	{
		File marker = new File(install, "XML/SUMMARIZER.HERE");
		// Deleting XML/SUMMARIZER.HERE makes the start see itself as outside the install folder;
		// finally recreates the marker for the other tests.
		assertTrue(marker.delete());
		try
		{
			new Thread(() -> CL_TestSupport.exitStatus(() -> new CL_Application().initialize())).start();
			JDialog hint = window(JDialog.class, 10000);
			assertTrue(CL_TestSupport.texts(hint).contains("java -jar"));
			// a modal shown off the event thread takes a click only once it is fully up
			Thread.sleep(500);
			CL_TestSupport.click(CL_TestSupport.button(hint, "OK"));
			// After OK the program must exit with status 0.
			assertEquals(0, CL_TestSupport.awaitExit(5000));
		}
		finally
		{
			assertTrue(marker.createNewFile());
		}
	}

	@Test
	void blockedCopyShowsThePirateNoticeAndExits() throws Exception
	{
		// TRYS set to "true" makes the start treat the copy as blocked; it is set back to "false"
		// after the exit.
		CL_Parameters.set("TRYS", "true");
		CL_TestSupport.trapExit();
		Thread app = new Thread(() -> new CL_Application().initialize());
		app.start();
		CL_PiratesDlg notice = window(CL_PiratesDlg.class, 10000);
		assertNotNull(notice, "pirate notice");
		assertTrue(CL_TestSupport.texts(notice).contains(CL_Translations.translateByID(24, CL_Application.m_sLang)));
		// The notice comes before the splash, which must never have shown.
		assertNull(window(CL_SplashScreen.class, 0));
		// an interrupt ends the 30 s wait early
		app.interrupt();
		assertEquals(0, CL_TestSupport.awaitExit(5000));
		CL_Parameters.set("TRYS", "false");
	}

	@Test
	void registeredUserIsCheckedOnlineAtTheNextStart() throws Exception
	{
		Preferences.userRoot().put(CL_Constants.NAMEKEY, "SZ5-TESTUSER-2020");
		Preferences.userRoot().put(CL_Constants.LICENCEKEY, "0-0-0-0");
		CL_VendorStandIn.start();
		try
		{
			CL_TestSupport.trapExit();
			var refused = CL_TestSupport.answer("LICENCE UNINSTALLED BY INTERNET !", "OK", null);
			new Thread(() -> new CL_Application().initialize()).start();
			assertNotNull(refused.get(30, TimeUnit.SECONDS));
			assertEquals(0, CL_TestSupport.awaitExit(5000));
		}
		finally
		{
			CL_VendorStandIn.stop();
			// resetKEYS runs in finally so the planted licence does not reach the other tests,
			// even when an assertion fails.
			CL_RegistryUser.resetKEYS();
		}
	}
}
