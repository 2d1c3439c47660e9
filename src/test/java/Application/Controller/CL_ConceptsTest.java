/*
 * Drives the concept toolbar of the main window and the dialogs of the add-always and del-always
 * lists. setUp summarizes a short text once, so the window holds a document to count concepts in.
 * Each test then fills the concept table directly through rows and select, clicks buttons found by
 * translated text, and reads the table back. The always lists are saved to XML files in the
 * install folder, so their entries outlast each test.
 */
package Application.Controller;

import static Support.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.Model.CL_AddAlwaysConcepts;
import Application.Model.CL_DelAlwaysConcepts;

import Concepts.CL_AddAlwaysConceptsDialog;
import Concepts.CL_DelAlwaysConceptsDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The concept toolbar and the always-lists dialogs */
class CL_ConceptsTest
{
	static CL_Controller c;

	@BeforeAll
	static void setUp() throws Exception
	{
		install();
		c = mainWindow();
		// Three short sentences, a sentence length of 10 and one summary line keep the first
		// summary quick. Its createSummarizeThread is awaited before any test starts.
		c.m_taaDocument.setText("Solar panels and solar roofs. Wind turbines and wind farms. The grid carries power.");
		c.m_spiLengthOfSentence.setValue(10);
		c.m_spiNumberOfLinesOfSummary.setValue(1);
		click(c.m_btnFormattedEOL);
		awaitThreads("createSummarizeThread");
	}

	static void rows(String... _sRows)
	{
		// Emptying the table first means each call replaces the rows instead of adding to them.
		c.m_modConcepts.setRowCount(0);
		for (String s : _sRows)
			c.m_modConcepts.addRow(new String[] {s});
	}

	static List<String> rows()
	{
		List<String> al = new ArrayList<>();
		for (int i = 0; i < c.m_modConcepts.getRowCount(); i++)
			al.add(c.m_modConcepts.getValueAt(i, 0).toString());
		return al;
	}

	static void select(int... _iRows)
	{
		// addRowSelectionInterval adds to the selection, so it is cleared first to leave only the
		// given rows selected.
		c.m_tabConcepts.clearSelection();
		for (int r : _iRows)
			c.m_tabConcepts.addRowSelectionInterval(r, r);
	}

	@Test
	void theToolbarAddsDeletesAndMovesConcepts() throws Exception
	{
		rows("a [1]", "b [2]", "c [3]", "d [4]");
		answer(text(83), "OK", "wind");
		click(button(c, text(83)));
		// A new concept is counted in the document: "wind" occurs twice, giving "wind [2]" as the
		// fifth row.
		assertEquals("wind [2]", rows().get(4), "counted in the words");

		select(4);
		click(button(c, text(13)));
		assertEquals(List.of("a [1]", "b [2]", "c [3]", "d [4]"), rows());

		select(1, 3);
		click(button(c, text(78)));
		// The up button (text 78) moves each selected row one place: rows 1 and 3 swap with rows 0
		// and 2.
		assertEquals(List.of("b [2]", "a [1]", "d [4]", "c [3]"), rows());
		click(button(c, text(78)));
		// The selection follows the moved rows to 0 and 2, and with the top row selected the block
		// does not move.
		assertEquals(List.of("b [2]", "a [1]", "d [4]", "c [3]"), rows(), "nothing moves once the top row is selected");
		select(0, 2);
		click(button(c, text(79)));
		assertEquals(List.of("a [1]", "b [2]", "c [3]", "d [4]"), rows());
		// The down button (text 79) swaps the rows back, and the selection follows to rows 1 and
		// 3. The next click moves nothing, since row 3 is the last.
		assertArrayEquals(new int[] {1, 3}, c.m_tabConcepts.getSelectedRows());
		click(button(c, text(79)));
		assertEquals(List.of("a [1]", "b [2]", "c [3]", "d [4]"), rows());
	}

	@Test
	void alwaysConceptsAreKeptFromTheTable() throws Exception
	{
		rows("solar [2]", "grid [1]");
		answer(text(84), "OK", "power");
		click(button(c, text(84)));
		assertTrue(CL_AddAlwaysConcepts.exists("power"));
		// An add-always concept also joins the table with its count in the text; "power" occurs
		// once.
		assertEquals("power [1]", rows().get(2));

		select(0);
		click(button(c, text(38)));
		assertTrue(CL_DelAlwaysConcepts.exists("solar"));
		// Button 38 puts the selected concept on the del-always list and removes its row from the
		// table.
		assertEquals(List.of("grid [1]", "power [1]"), rows());
	}

	@Test
	void theAlwaysListsFilesGrowNoBlankLines() throws Exception
	{
		// Each word goes to both lists in turn, so each XML file is rewritten twice.
		for (String s : new String[] {"sun", "moon"})
		{
			rows(s + " [1]");
			select(0);
			click(button(c, text(38)));
			answer(text(84), "OK", s);
			click(button(c, text(84)));
		}
		// The pattern matches a line break, optional white space and another line break, that is,
		// a blank line anywhere in the file.
		for (String s : new String[] {"ADD", "DEL"})
			assertFalse(Files.readString(Path.of(Util.CL_Path.getDefault(), "XML", s + "ALWAYSCONCEPTS.XML")).matches("(?s).*\\n\\s*\\n.*"), s);
	}

	/** Opens an always-list dialog from the Summarize menu, adds a concept, removes it and closes */
	static void addRemoveClose(int _iMenu, Class<? extends JDialog> _type) throws Exception
	{
		// The click is queued on the event thread because the dialog is modal; the menu item is
		// found by text 11 or 12.
		SwingUtilities.invokeLater(menuItem(c, text(_iMenu))::doClick);
		JDialog dlg = window(_type, 10000);
		assertNotNull(dlg);
		// The first button of the dialog adds an entry and the second removes the selected one.
		List<AbstractButton> buttons = buttons(dlg);
		JList<?> list = find(dlg, JList.class, null);
		answer(text(83), "OK", "river");
		click(buttons.get(0));
		assertTrue(listed(list, "river"));
		list.setSelectedIndex(indexOf(list, "river"));
		click(buttons.get(1));
		assertFalse(listed(list, "river"));
		answer(text(83), "OK", "lake");
		click(buttons.get(0));
		// Button 15 closes the dialog. "lake" is left on the list so the test can check it was
		// saved.
		click(button(dlg, text(15)));
		assertFalse(dlg.isShowing());
	}

	static boolean listed(JList<?> _list, String _s)
	{
		return indexOf(_list, _s) >= 0;
	}

	static int indexOf(JList<?> _list, String _s)
	{
		for (int i = 0; i < _list.getModel().getSize(); i++)
			if (_s.equals(_list.getModel().getElementAt(i)))
				return i;
		return -1;
	}

	@Test
	void theAlwaysListsDialogsAddRemoveAndKeep() throws Exception
	{
		addRemoveClose(11, CL_AddAlwaysConceptsDialog.class);
		addRemoveClose(12, CL_DelAlwaysConceptsDialog.class);
		// After both dialogs close, "lake" must be in both files and "river" in neither.
		assertTrue(CL_AddAlwaysConcepts.exists("lake"), "written to its XML file");
		assertTrue(CL_DelAlwaysConcepts.exists("lake"));
		assertFalse(CL_AddAlwaysConcepts.exists("river"));
	}
}
