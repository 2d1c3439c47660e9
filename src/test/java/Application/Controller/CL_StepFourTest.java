/*
 * Tests the options dialog opened by the translate options button against CL_VendorStandIn, a
 * local service started before all tests and stopped after them. The dialog and its private
 * widgets are reached by reflection on field names, so renaming those fields breaks these tests.
 * checkKey saves a key and returns the credit label. summarize runs a summary, which the saved
 * options then translate and rewrite. The paid-key test relies on settings saved in one step still
 * holding in the next.
 */
package Application.Controller;

import static Support.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import RalroRix.CL_RalroRixOptionsDialog;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.vendor.CL_VendorStandIn;

/** Step (4): the options dialog's key check, then translation and AI rewrite through the service stand-in */
class CL_StepFourTest
{
	static CL_Controller c;
	static CL_RalroRixOptionsDialog dlg;

	@BeforeAll
	static void setUp() throws Exception
	{
		install();
		CL_VendorStandIn.start();
		c = mainWindow();
		// The controller's dialog field is private; setAccessible lets the test use the very
		// instance the button shows.
		java.lang.reflect.Field f = CL_Controller.class.getDeclaredField("m_dlgRalroRixOptions");
		f.setAccessible(true);
		dlg = (CL_RalroRixOptionsDialog) f.get(c);
	}

	@AfterAll
	static void tearDown()
	{
		CL_VendorStandIn.stop();
	}

	/**
	 * The cast is unchecked and takes whatever type the caller assigns, so a wrong type fails with
	 * ClassCastException at the call site.
	 */
	@SuppressWarnings("unchecked")
	static <T> T widget(String _sName) throws Exception
	{
		java.lang.reflect.Field f = CL_RalroRixOptionsDialog.class.getDeclaredField(_sName);
		f.setAccessible(true);
		return (T) f.get(dlg);
	}

	/** Opens the dialog from its button and checks the key typed; the dialog stays open */
	static String checkKey(String _sKey) throws Exception
	{
		// The click is posted with invokeLater, and the loop then spins every 20 ms, with no time
		// limit, until the dialog shows.
		SwingUtilities.invokeLater(c.m_btnTranslateOptions::doClick);
		while (!dlg.isShowing())
			Thread.sleep(20);
		// When the key field is disabled, nothing is typed and only the label is read;
		// checkKey(null) relies on this to simply reopen the dialog.
		if (((JTextField) widget("m_txtESREF")).isEnabled())
		{
			((JTextField) widget("m_txtESREF")).setText(_sKey);
			click(widget("m_btnSaveCount"));
		}
		return ((JLabel) widget("m_lblCount")).getText();
	}

	static void summarize() throws Exception
	{
		c.m_taaDocument.setText("Rivers carry water to the sea every day. The sea gives rain to the rivers again. Rain fills the rivers.");
		c.m_spiLengthOfSentence.setValue(10);
		c.m_spiNumberOfLinesOfSummary.setValue(2);
		click(c.m_btnSummarizeWithOptions);
		// Waits for the summarize thread to end before the summary fields are read.
		awaitThreads("createSummarizeThread");
	}

	@Test
	void anUnpaidKeyLeavesTheOptionsLocked() throws Exception
	{
		// "> 0" means no credit: both options stay disabled and the key field is cleared.
		assertEquals("> 0", checkKey("UNPAID-KEY"));
		assertFalse(((AbstractButton) widget("m_chkIsTranslate")).isEnabled());
		assertFalse(((AbstractButton) widget("m_chkIsAI")).isEnabled());
		assertEquals("", ((JTextField) widget("m_txtESREF")).getText());
		click(widget("m_btnCancel"));
	}

	@Test
	void aPaidKeyTranslatesAndRewritesTheSummaryWithAndWithoutAES() throws Exception
	{
		CL_VendorStandIn.credit("PAID-KEY", 10);
		// After crediting 10, the label shows the count and "365/365".
		assertEquals("> 10 (365/365)", checkKey("PAID-KEY"));
		click(widget("m_chkIsTranslate"));
		((JComboBox<?>) widget("m_cboTranslate")).setSelectedIndex(1);
		((JComboBox<?>) widget("m_cboLangTarget")).setSelectedItem("French");
		click(widget("m_chkIsAI"));
		((JComboBox<?>) widget("m_cboIA")).setSelectedIndex(0);
		click(widget("m_btnSave"));
		// With model index 0 Save keeps the dialog open; index 1 is accepted.
		assertTrue(dlg.isShowing(), "no model chosen: not saved");
		((JComboBox<?>) widget("m_cboIA")).setSelectedIndex(1);
		click(widget("m_btnSave"));
		assertFalse(dlg.isShowing());

		summarize();
		assertTrue(c.m_taaSummarize.getText().startsWith("[fr] "), c.m_taaSummarize.getText());
		assertTrue(c.m_edpSummarize.getText().contains("<p>"), c.m_edpSummarize.getText());
		assertTrue(c.m_edpSummarize.getText().contains("[fr] "));
		// Each summary costs two credits, 10 to 8 and then 6: one for the translation and one for
		// the rewrite.
		assertEquals("> 8 (365/365)", ((JLabel) widget("m_lblCount")).getText());
		// lastText is what the service last received: here it carries "[fr] " in clear, and after
		// ticking AES it must not.
		assertTrue(CL_VendorStandIn.lastText().contains("[fr] "), "sent in clear");

		checkKey(null);
		click(widget("m_chkAES"));
		click(widget("m_btnSave"));
		summarize();
		assertTrue(c.m_taaSummarize.getText().startsWith("[fr] "));
		assertTrue(c.m_edpSummarize.getText().contains("<p>"));
		assertEquals("> 6 (365/365)", ((JLabel) widget("m_lblCount")).getText());
		assertFalse(CL_VendorStandIn.lastText().contains("[fr]"), "sent encrypted");
	}
}
