/*
 * Checks the style and language dialog: the choices are stored in the parameters at once but
 * applied only by the next initialize. setUp marks the install as not a first start. open clicks
 * every menu item labelled with text 21, then waits up to 5 s for the dialog. The tests share the
 * static controller and language of CL_Application.
 */
package Options;

import static Support.CL_TestSupport.window;
import static org.junit.jupiter.api.Assertions.*;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;
import Licence.CL_LicenceDialog;
import Support.CL_TestSupport;

import java.awt.Window;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Options > Style/Language: stored, applied at the next start */
class CL_StyleLangTest
{
	@BeforeAll
	static void setUp()
	{
		CL_TestSupport.install();
		CL_Parameters.set("FIRSTSTART", "false");
	}

	static CL_StyleLangDialog open() throws Exception
	{
		JMenuBar bar = CL_Application.m_controller.getJMenuBar();
		String text = CL_Translations.translateByID(21, CL_Application.m_sLang);
		// Walks every menu and item; null entries are skipped, and each matching item is clicked.
		for (int i = 0; i < bar.getMenuCount(); i++)
			for (int j = 0; j < bar.getMenu(i).getItemCount(); j++)
			{
				JMenuItem item = bar.getMenu(i).getItem(j);
				if (item != null && text.equals(item.getText()))
					SwingUtilities.invokeLater(item::doClick);
			}
		return window(CL_StyleLangDialog.class, 5000);
	}

	@SuppressWarnings("unchecked")
	@Test
	void chosenStyleAndLanguageApplyAtTheNextStart() throws Exception
	{
		new CL_Application().initialize();
		assertEquals("FRA", CL_Application.m_sLang);

		CL_StyleLangDialog dlg = open();
		JComboBox<String> style = CL_TestSupport.find(dlg, JComboBox.class, null);
		// The language box is taken as the fourth child of the style box's parent, so a change of
		// layout would pick another widget.
		JComboBox<String> lang = (JComboBox<String>) style.getParent().getComponent(3);
		assertEquals("Metal", style.getSelectedItem());
		assertEquals("FRA", lang.getSelectedItem());

		// Cancel keeps the stored choice
		SwingUtilities.invokeAndWait(() -> style.setSelectedItem("GTK"));
		// The button with French text 100 discards the change to GTK, so STYLE is still Metal.
		CL_TestSupport.click(CL_TestSupport.button(dlg, CL_Translations.translateByID(100, "FRA")));
		assertEquals("Metal", CL_Parameters.get("STYLE"));

		dlg = open();
		// The combo taken from the first dialog is checked again, so open() must return the same
		// dialog, reset to the stored Metal.
		assertEquals("Metal", style.getSelectedItem());
		SwingUtilities.invokeAndWait(() -> { style.setSelectedItem("Motif"); lang.setSelectedItem("ENG"); });
		// Text 23 is confirmed with OK; the click is posted with invokeLater, and the answer is
		// awaited for up to 10 s.
		var told = CL_TestSupport.answer(CL_Translations.translateByID(23, "FRA"), "OK", null);
		SwingUtilities.invokeLater(CL_TestSupport.button(dlg, CL_Translations.translateByID(19, "FRA"))::doClick);
		assertNotNull(told.get(10, TimeUnit.SECONDS));
		assertEquals("Motif", CL_Parameters.get("STYLE"));
		assertEquals("ENG", CL_Parameters.get("LANG"));
		// The running look and feel is not yet Motif: the choice waits for the next start.
		assertNotEquals("Motif", UIManager.getLookAndFeel().getID());

		SwingUtilities.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
		// After every window is disposed, initialize reads the stored parameters; the English
		// licence dialog title confirms the language.
		new CL_Application().initialize();
		assertEquals("Motif", UIManager.getLookAndFeel().getID());
		assertEquals("ENG", CL_Application.m_sLang);
		assertEquals(CL_Translations.titleByID(14, "ENG"), window(CL_LicenceDialog.class, 5000).getTitle());
	}

	@Test
	void kunststoffStyleLoadsAtTheStart() throws Exception
	{
		CL_Parameters.set("STYLE", "Kunststoff");
		new CL_Application().initialize();
		// Metal is stored again right after the start, so later starts do not load Kunststoff; the
		// assertion checks the look and feel already in use.
		CL_Parameters.set("STYLE", "Metal");
		assertEquals("Kunststoff", UIManager.getLookAndFeel().getID());
		SwingUtilities.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
	}
}
