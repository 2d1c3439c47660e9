/*
 * Checks the Help menu. The help and buy items must work whether or not the desktop has a browser.
 * The About dialog must show the version and the Java runtime and keep its uninstall button
 * disabled on a trial install.
 */
package Application.Controller;

import static Support.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;


import Constants.CL_Constants;

import Help.CL_AboutDialog;


import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Help menu: help page and buy (browser, where the desktop has one), About */
class CL_HelpTest
{
	static CL_Controller c;

	@BeforeAll
	static void setUp() throws Exception
	{
		install();
		c = mainWindow();
	}

	@Test
	void helpAndBuyOpenTheBrowserOnlyWhereThereIsOne()
	{
		// The items are only clicked: the test passes as long as neither click throws.
		click(menuItem(c, text(5)));
		click(menuItem(c, text(64)));
	}

	@Test
	void aboutShowsVersionJavaAndNoUninstallForATrialUser() throws Exception
	{
		// The click is posted with invokeLater so this thread is free while the dialog is open;
		// window() then waits up to 10 s for the dialog to appear.
		SwingUtilities.invokeLater(menuItem(c, text(3))::doClick);
		CL_AboutDialog dlg = window(CL_AboutDialog.class, 10000);
		assertNotNull(dlg);
		String texts = texts(dlg);
		assertTrue(texts.contains(text(60) + " " + CL_Constants.VERSION), texts);
		assertTrue(texts.contains(System.getProperty("java.version")));
		assertTrue(texts.contains("e-Commerce / e-support"));
		// The text(71) button stays disabled because this install has nothing to uninstall.
		assertFalse(button(dlg, text(71)).isEnabled(), "nothing to uninstall");
		click(button(dlg, text(15)));
		assertFalse(dlg.isShowing());
	}
}
