/*
 * Drives the licence dialog that the application's start opens. It checks the demo button inside
 * and after the trial, a trial begun in an earlier year, and a refused licence code. The trial
 * start is planted in the user Preferences as SZKEY (day of year) and SZYEARKEY (year). Each test
 * that plants them removes them again, together with SZOKKEY, in finally, so later tests begin as
 * a fresh user.
 */
package Application;

import static Support.CL_TestSupport.window;
import static org.junit.jupiter.api.Assertions.*;

import Application.Model.CL_Translations;
import Licence.CL_LicenceDialog;
import Licence.CL_RegistryUser;
import Support.CL_TestSupport;

import java.awt.Window;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Demo and the end of the trial, a refused licence code */
class CL_LicenceTest
{
	@BeforeAll
	static void setUp()
	{
		CL_TestSupport.install();
	}

	@AfterEach
	void closeWindows() throws Exception
	{
		// Every window is disposed after each test, so the next start's lookups find only its own
		// dialog.
		SwingUtilities.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
	}

	static CL_LicenceDialog licenceDialog() throws Exception
	{
		new CL_Application().start();
		return window(CL_LicenceDialog.class, 10000);
	}

	static AbstractButton demo(CL_LicenceDialog _dlg, int _iDays)
	{
		// The demo button is found by its caption: the days left, a space, then translation 18 in
		// the current language. Finding it therefore also checks the count shown.
		return CL_TestSupport.button(_dlg, _iDays + " " + CL_Translations.translateByID(18, CL_Application.m_sLang));
	}

	@Test
	void demoInsideTheTrialOpensTheMainWindow() throws Exception
	{
		CL_LicenceDialog dlg = licenceDialog();
		CL_TestSupport.click(demo(dlg, 30));
		assertTrue(CL_Application.m_controller.isVisible());
		assertFalse(dlg.isVisible());
	}

	@Test
	void demoAfterTheTrialShowsMessage20AndExits() throws Exception
	{
		Preferences p = Preferences.userRoot();
		Calendar start = Calendar.getInstance();
		// 31 days back lies past a 30-day trial, so the button must read 0 days.
		start.add(Calendar.DAY_OF_YEAR, -31);
		p.put("SZKEY", "" + start.get(Calendar.DAY_OF_YEAR));
		p.put("SZYEARKEY", "" + start.get(Calendar.YEAR));
		try
		{
			CL_LicenceDialog dlg = licenceDialog();
			AbstractButton demo = demo(dlg, 0);
			// Exit is trapped before the click, so the program's exit is caught and its status
			// read by awaitExit instead of ending the test run.
			CL_TestSupport.trapExit();
			var over = CL_TestSupport.answer(CL_Translations.translateByID(20, CL_Application.m_sLang), "OK", null);
			// The click is queued on the event thread because it opens a modal message box. The
			// test thread stays free to wait for the answered box.
			SwingUtilities.invokeLater(demo::doClick);
			assertNotNull(over.get(10, TimeUnit.SECONDS));
			assertEquals(0, CL_TestSupport.awaitExit(5000));
			assertFalse(CL_Application.m_controller.isVisible());
		}
		finally
		{
			p.remove("SZKEY");
			p.remove("SZYEARKEY");
			p.remove("SZOKKEY");
		}
	}

	@Test
	void trialOfAnEarlierYearThanLastHasNoDaysLeft() throws Exception
	{
		// the keys of a trial begun in an earlier year (day 360 of 2020 seen on day 5 of 2027), moved to today
		Preferences p = Preferences.userRoot();
		Calendar now = Calendar.getInstance();
		// A year seven years back must count as expired whatever the stored day number is, so the
		// button must read 0 days.
		p.put("SZKEY", "" + (now.get(Calendar.DAY_OF_YEAR) + 355));
		p.put("SZYEARKEY", "" + (now.get(Calendar.YEAR) - 7));
		try
		{
			assertNotNull(demo(licenceDialog(), 0));
		}
		finally
		{
			p.remove("SZKEY");
			p.remove("SZYEARKEY");
			p.remove("SZOKKEY");
		}
	}

	@Test
	void wrongCodeShowsMessage59AndEmptyFieldDoesNothing() throws Exception
	{
		CL_LicenceDialog dlg = licenceDialog();
		JTextField user = CL_TestSupport.find(dlg, JTextField.class, null);
		// The code field is taken as the fourth child of the user field's panel, so this lookup
		// depends on the dialog's layout order.
		JTextField code = (JTextField) user.getParent().getComponent(3);
		AbstractButton save = CL_TestSupport.button(dlg, CL_Translations.translateByID(19, CL_Application.m_sLang));
		String wrong = CL_Translations.translateByID(59, CL_Application.m_sLang);

		user.setText("SZ5-TESTUSER-2020");
		code.setText("0-0-0-0");
		var refused = CL_TestSupport.answer(wrong, "OK", null);
		SwingUtilities.invokeLater(save::doClick);
		assertNotNull(refused.get(10, TimeUnit.SECONDS));
		// A refused code stores no user name and leaves the licence flag false.
		assertEquals("", CL_RegistryUser.getName());
		assertFalse(CL_RegistryUser.isLicenceOK);
		// The pause lets the refusal box close before the test checks that the dialog is still up.
		Thread.sleep(300);
		assertTrue(dlg.isShowing());

		// With an empty code, the save click must open no message at all; one second is allowed
		// for any box to appear.
		code.setText("");
		SwingUtilities.invokeLater(save::doClick);
		Thread.sleep(1000);
		for (Window w : Window.getWindows())
			assertFalse(w.isShowing() && w != dlg, "a message was shown");
		assertTrue(dlg.isShowing());
	}
}
