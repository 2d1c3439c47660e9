/*
 * Runs the main window's three document steps: words split by separators, then sentences, then the
 * concepts and the summary with its views. Later tests cover manual mode, cancelling, the scoring
 * formula and the defaults. Tests run in @Order order, not source order, and share one window.
 * reset empties both always lists and the concept table, restores the defaults through menu item
 * 30 and leaves manual mode. field reads private controls by reflection; summarize waits for
 * createSummarizeThread before results are read.
 */
package Application.Controller;

import static Support.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.Model.CL_AddAlwaysConcepts;
import Application.Model.CL_DelAlwaysConcepts;

import Bean.CL_BeanConcept;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The document steps, the summary and its views, through the main window as the program builds it */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CL_ControllerTest
{
	static File install;
	static CL_Controller c;

	@BeforeAll
	static void setUp() throws Exception
	{
		install = install();
		c = mainWindow();
	}

	@BeforeEach
	void reset() throws Exception
	{
		// Both lists live in XML files, so they are emptied before every test; otherwise one
		// test's concepts would show up in another's table.
		for (CL_BeanConcept bc : CL_AddAlwaysConcepts.selectAll())
			CL_AddAlwaysConcepts.deleteRecord(bc);
		for (CL_BeanConcept bc : CL_DelAlwaysConcepts.selectAll())
			CL_DelAlwaysConcepts.deleteRecord(bc);
		c.m_modConcepts.setRowCount(0);
		// Menu item 30 sets the parameters back to their defaults, as
		// initializeParametersSetsTheDefaults checks.
		click(menuItem(c, text(30)));
		// A click toggles the box, so it is clicked only when checked.
		if (c.m_chkConceptsManual.isSelected())
			click(c.m_chkConceptsManual);
	}

	static Object field(String _sName) throws Exception
	{
		// getDeclaredField finds only fields declared in CL_Controller itself; setAccessible opens
		// the private ones.
		java.lang.reflect.Field f = CL_Controller.class.getDeclaredField(_sName);
		f.setAccessible(true);
		return f.get(c);
	}

	/** About 30 sentences on a few subjects; "AI" is a short word that only an add-always concept keeps */
	static String document()
	{
		String[] s = {"The solar panels of the city produce energy for the schools and the houses",
				"AI models help the engineers to plan the grid of the city", "Wind turbines turn on the hills near the harbour all the year",
				"The harbour of the city ships grain and wood to the islands", "Engineers measure the wind before they build new turbines",
				"Schools teach the children how solar energy and wind energy work"};
		StringBuilder sb = new StringBuilder();
		// The first six sentences stay plain, and from i = 6 on " in year 2006" and up is added.
		// The 30 sentences are therefore all different yet reuse the same words: i = 7 gives the
		// AI sentence plus " in year 2007".
		for (int i = 0; i < 30; i++)
			sb.append(s[i % s.length]).append(i < 6 ? "" : " in year " + (2000 + i)).append(". ");
		return sb.toString().trim();
	}

	static void open(File _file) throws Exception
	{
		// The chooser answer is set up before menu item 33 opens the dialog; its future completes
		// once the file is chosen.
		CompletableFuture<String> chooser = chooseFile(_file);
		click(menuItem(c, text(33)));
		assertNotNull(chooser.get());
	}

	static void summarize(javax.swing.AbstractButton _button) throws Exception
	{
		click(_button);
		awaitThreads("createSummarizeThread");
	}

	@Test
	@Order(1)
	void openShowsTheTextOfTheDocumentAndCutsLongOnes() throws Exception
	{
		File html = new File(install, "page.html");
		// Opening HTML keeps only the body text, so the title "T" and the tags are gone.
		Files.writeString(html.toPath(), "<html><head><title>T</title></head><body><p>Hello <b>world</b>.</p></body></html>");
		open(html);
		assertEquals("Hello world.", c.m_taaDocument.getText().trim());
		assertEquals("" + c.m_taaDocument.getText().length(), c.m_lblNumberOfCharactersInDocument.getText());
		// The window title names the path of the open file.
		assertEquals("Summarizer : " + html.getPath(), c.getTitle());

		File txt = new File(install, "long.txt");
		// 2400 times "Word " is 12000 characters, over the 10000 limit, so the text is cut and
		// message 52 is shown.
		Files.writeString(txt.toPath(), "Word ".repeat(2400));
		CompletableFuture<String> cut = answer(text(52), "OK", null);
		open(txt);
		assertNotNull(cut.get());
		assertEquals(10000, c.m_taaDocument.getText().length());
		assertEquals("10000", c.m_lblNumberOfCharactersInDocument.getText());
	}

	@Test
	@Order(2)
	void wordsAreSplitBySeparatorsLiteralOrRegex() throws Exception
	{
		c.m_taaDocument.setText("Hello, big world");
		click(c.m_btnDocument);
		assertEquals(1, c.m_tabDocumentSummarize.getSelectedIndex());
		// Each of the two separators leaves a |W| marker, and each marker is highlighted.
		assertEquals("Hello|W|big|W|world", c.m_taaFormattedW.getText());
		assertEquals("3", c.m_lblNumberOfWordsInDocument.getText());
		assertEquals(2, c.m_taaFormattedW.getHighlighter().getHighlights().length);

		// Separators are a regular-expression alternation, here "o" or white space. For "foo bar",
		// the empty pieces between "o", "o" and the space give no marker, leaving f|W|bar and 2
		// words.
		c.m_txtSeparatorsOfWords.setText("o|\\s");
		c.m_taaDocument.setText("foo bar");
		click(c.m_btnW);
		assertEquals("f|W|bar", c.m_taaFormattedW.getText());
		assertEquals("2", c.m_lblNumberOfWordsInDocument.getText());
	}

	@Test
	@Order(3)
	void sentencesAreSplitBySeparators() throws Exception
	{
		c.m_taaDocument.setText("One. Two! Three?");
		click(c.m_btnFormattedW);
		assertEquals(2, c.m_tabDocumentSummarize.getSelectedIndex());
		// Each sentence keeps its end mark, and an |EOL| marker follows every one, the last
		// included.
		assertEquals("One.|EOL| Two!|EOL| Three?|EOL|", c.m_taaFormattedEOL.getText());
		assertEquals("3", c.m_lblNumberOfSentencesInDocument.getText());

		c.m_txtSeparatorsOfSentences.setText("\\d");
		c.m_taaDocument.setText("a1b22c");
		click(c.m_btnEOL);
		// With \d, "22" counts as a single break. The text ends without a separator, so no
		// trailing marker is added.
		assertEquals("a|EOL|b|EOL|c", c.m_taaFormattedEOL.getText());
		assertEquals("3", c.m_lblNumberOfSentencesInDocument.getText());
	}

	@Test
	@Order(4)
	void stepThreeBuildsTheConceptsAndTheSummary() throws Exception
	{
		// "energy" occurs in many sentences, yet being on the del-always list it must not appear
		// in the table.
		CL_AddAlwaysConcepts.addRecord(new CL_BeanConcept(0, "AI"));
		CL_DelAlwaysConcepts.addRecord(new CL_BeanConcept(0, "energy"));
		c.m_spiNumberOfLinesOfSummary.setValue(5);
		c.m_taaDocument.setText(document());
		summarize(c.m_btnFormattedEOL);

		int rows = c.m_modConcepts.getRowCount();
		assertTrue(rows > 5 && rows <= 100);
		String all = "";
		int previous = Integer.MAX_VALUE;
		for (int i = 0; i < rows; i++)
		{
			String row = c.m_modConcepts.getValueAt(i, 0).toString();
			// The count is read between the last "[" and "]", so "AI [5]" gives 5. Each row's
			// count must not exceed the one above it.
			int count = Integer.parseInt(row.substring(row.lastIndexOf('[') + 1, row.lastIndexOf(']')));
			assertTrue(count <= previous, "sorted by count");
			previous = count;
			all += row + ";";
		}
		// AI occurs in sentence index 1, repeated at i = 1, 7, 13, 19 and 25, which gives five.
		assertTrue(all.contains("AI [5];"), all);
		assertFalse(all.toLowerCase().contains("energy ["), all);
		assertFalse(all.contains("the ["), "shorter than the word length");

		String summary = c.m_taaSummarize.getText();
		assertEquals(5, summary.split(System.lineSeparator()).length, summary);
		assertEquals(3, c.m_tabDocumentSummarize.getSelectedIndex());
		// The rich view must contain the first line of the plain summary.
		assertTrue(c.m_edpSummarize.getText().contains(summary.split(System.lineSeparator())[0].trim()));
		assertEquals("30", c.m_lblNumberOfSentencesInDocument.getText());
		assertEquals("" + summary.length(), c.m_lblNumberOfCharactersInSummarize.getText());
		assertEquals(100, c.m_status.m_progressbar.getValue());

		c.m_modConcepts.setRowCount(0);
		// Two sentences cannot give five summary lines, so message 54 comes and both views are
		// emptied. Switching on the percent view must not bring back the earlier summary.
		c.m_taaDocument.setText("One short sentence that is long enough to count here. Another one.");
		CompletableFuture<String> tooShort = answer(text(54), "OK", null);
		summarize(c.m_btnFormattedEOL);
		assertNotNull(tooShort.get());
		assertEquals("", c.m_taaSummarize.getText());
		assertEquals("", c.m_edpSummarize.getDocument().getText(0, c.m_edpSummarize.getDocument().getLength()).trim());
		click(c.m_chkPourcentSummarize);
		assertFalse(c.m_edpSummarize.getText().contains(" pts - "), "the discarded summary stays away");
		click(c.m_chkPourcentSummarize);
	}

	@Test
	@Order(11)
	void everyOccurrenceCountsOnceAndTheWordsAreText() throws Exception
	{
		c.m_spiNumberOfLinesOfSummary.setValue(1);
		// "Fields" is written three ways here and must be counted as one concept of 3 under its
		// first spelling. "**Important**" must keep its asterisks as plain text.
		c.m_taaDocument.setText("Fields fields of **Important** fields. " + document());
		summarize(c.m_btnFormattedEOL);
		String rows = c.m_modConcepts.getDataVector().toString();
		assertTrue(rows.contains("[Fields [3]]") && rows.contains("[**Important** [1]]"), rows);
	}

	@Test
	@Order(5)
	void theViewsShowPercentagesAndHighlights() throws Exception
	{
		c.m_spiNumberOfLinesOfSummary.setValue(5);
		c.m_taaDocument.setText(document());
		c.m_chkHighlightSummarize.setSelected(true);
		summarize(c.m_btnFormattedEOL);
		// At least one non-empty highlight must be present in the rich view once the summary is
		// shown.
		assertTrue(java.util.Arrays.stream(c.m_edpSummarize.getHighlighter().getHighlights()).anyMatch(h -> h.getEndOffset() > h.getStartOffset()),
				"highlighted once shown");

		// The percent view adds " pts - " labels and keeps the highlights. Leaving it restores the
		// plain view, and unchecking highlight removes every highlight.
		click(c.m_chkPourcentSummarize);
		assertTrue(c.m_edpSummarize.getText().contains(" pts - "));
		assertTrue(c.m_edpSummarize.getHighlighter().getHighlights().length > 0);
		click(c.m_chkPourcentSummarize);
		assertFalse(c.m_edpSummarize.getText().contains(" pts - "));
		click(c.m_chkHighlightSummarize);
		assertEquals(0, c.m_edpSummarize.getHighlighter().getHighlights().length);

		// Deleting every row but the first with button 13 leaves one concept, which must still be
		// highlighted.
		c.m_tabConcepts.setRowSelectionInterval(1, c.m_modConcepts.getRowCount() - 1);
		click(button(c, text(13)));
		click(c.m_chkHighlightSummarize);
		assertTrue(c.m_edpSummarize.getHighlighter().getHighlights().length > 0, "the rows left are highlighted");
		click(c.m_chkHighlightSummarize);
	}

	@Test
	@Order(6)
	void manualModeKeepsTheTableAndClampsTheSpinners() throws Exception
	{
		c.m_spiNumberOfLinesOfSummary.setValue(3);
		c.m_taaDocument.setText(document());
		summarize(c.m_btnFormattedEOL);
		int rows = c.m_modConcepts.getRowCount();
		// One row is removed by hand; manual mode must then use the table as it stands.
		c.m_modConcepts.removeRow(0);

		click(c.m_chkConceptsManual);
		assertTrue(c.m_spiNumberOfConceptsAffected.isEnabled() && c.m_spiNumberOfConceptsInSentence.isEnabled());
		assertEquals("", c.m_lblModeCreateSummarize.getText());
		c.m_spiNumberOfConceptsInSentence.setValue(40);
		// 500 is clamped to the row count. Once the concepts affected drop to 4, the concepts per
		// sentence, set to 40 before, are clamped to 4 as well.
		c.m_spiNumberOfConceptsAffected.setValue(500);
		assertEquals(rows - 1, c.m_spiNumberOfConceptsAffected.getValue());
		c.m_spiNumberOfConceptsAffected.setValue(4);
		assertEquals(4, c.m_spiNumberOfConceptsInSentence.getValue());
		c.m_spiNumberOfConceptsInSentence.setValue(1);

		// Menu item 8 runs the summary again without rebuilding the table.
		summarize(menuItem(c, text(8)));
		assertEquals(rows - 1, c.m_modConcepts.getRowCount(), "the kept rows are used, none added");
		assertEquals(1, c.m_spiNumberOfConceptsInSentence.getValue(), "one pass, nothing loosened");
		assertFalse(c.m_taaSummarize.getText().isEmpty());
	}

	@Test
	@Order(7)
	void cancelEndsTheLoosening() throws Exception
	{
		StringBuilder sb = new StringBuilder();
		// Sentences are added until about 9800 characters, below the 10000 cut. Their words mostly
		// differ from sentence to sentence, so 1000 summary lines cannot be met and the summary
		// thread keeps loosening its constraints.
		for (int i = 0; sb.length() < 9800; i++)
			sb.append("Sentence ").append(i).append(" speaks of word").append(i).append(" and word").append(i + 1).append(" and word").append(i + 2).append(". ");
		c.m_taaDocument.setText(sb.toString());
		c.m_spiNumberOfLinesOfSummary.setValue(1000);
		c.m_spiLengthOfSentence.setValue(10);
		CompletableFuture<String> noSummary = answer(text(54), "OK", null);
		click(c.m_btnFormattedEOL);
		javax.swing.JMenuItem cancel = menuItem(c, text(82));
		// Polls until the cancel item is enabled, which shows the summary thread has started.
		while (!cancel.isEnabled())
			Thread.sleep(5);
		click(cancel);
		awaitThreads("createSummarizeThread");
		assertNotNull(noSummary.get());
		// More than one concept per sentence left means the loop stopped before its last loosening
		// pass.
		assertTrue((Integer) c.m_spiNumberOfConceptsInSentence.getValue() > 1, "stopped before every constraint was loosened");
	}

	/** Runs a manual summary on two sentences with the concept "alpha [2]"; the percent view shows the points */
	static String points(String[] _sCoeffs, int[] _iTypes, int[] _iOperators) throws Exception
	{
		// The four coefficient, type pairs and the three operators between them form the formula,
		// read from left to right. As traced below, type 0 is [C] and type 1 is [R], and operators
		// 1, 2 and 3 are -, * and /.
		for (int i = 0; i < 4; i++)
		{
			((JTextField) field("m_txtCoeff" + (i + 1))).setText(_sCoeffs[i]);
			((JComboBox<?>) field("m_cboType" + (i + 1))).setSelectedIndex(_iTypes[i]);
			if (i < 3)
				((JComboBox<?>) field("m_cboOperator" + (i + 1))).setSelectedIndex(_iOperators[i]);
		}
		c.m_taaDocument.setText("alpha beta. gamma alpha.");
		c.m_modConcepts.addRow(new String[] {"alpha [2]"});
		if (!c.m_chkConceptsManual.isSelected())
			click(c.m_chkConceptsManual);
		c.m_spiNumberOfConceptsAffected.setValue(1);
		c.m_spiNumberOfConceptsInSentence.setValue(1);
		c.m_spiLengthOfSentence.setValue(1);
		c.m_spiNumberOfLinesOfSummary.setValue(2);
		summarize(c.m_btnFormattedEOL);
		// The percent view's text is returned, since that is where each sentence's points are
		// shown.
		return c.m_sSummarizeWithPourcent;
	}

	@Test
	@Order(8)
	void theFormulaScoresLeftToRight() throws Exception
	{
		// ((3*[C]=6 - 1*[R]=1) * 2*[C]=4) / 4*[R]=4 = 5, not 6 - 1*4/4 = 5 ... nor 3*2-(1*2*2)/4
		String s = points(new String[] {"3", "1", "2", "4"}, new int[] {0, 1, 0, 1}, new int[] {1, 2, 3});
		// With [C] = 2 and [R] = 1, both sentences score 5 points but get different percentages.
		assertTrue(s.contains("alpha beta. [5 pts - 0%]") && s.contains("gamma alpha. [5 pts - 50%]"), s);
		// [L] is the length of the formatted sentence, [P] the place of the concept in it
		s = points(new String[] {"1", "1", "0", "1"}, new int[] {2, 3, 0, 1}, new int[] {0, 1, 2});
		assertTrue(s.contains("alpha beta. [15 pts") && s.contains("gamma alpha. [27 pts"), s);
	}

	@Test
	@Order(10)
	void aCoefficientThatIsNoNumberTurnsRedAndStops() throws Exception
	{
		// "x" in the second coefficient is not a number. Only that field turns red, no summary is
		// made, and the menus are unlocked again.
		points(new String[] {"1", "x", "1", "1"}, new int[] {0, 1, 2, 3}, new int[] {0, 0, 0});
		assertEquals(Color.RED, ((JTextField) field("m_txtCoeff2")).getBackground());
		assertEquals(Color.WHITE, ((JTextField) field("m_txtCoeff1")).getBackground());
		assertEquals("", c.m_taaSummarize.getText());
		assertTrue(menuItem(c, text(8)).isEnabled() && !menuItem(c, text(82)).isEnabled(), "the window is unlocked");
	}

	@Test
	@Order(9)
	void initializeParametersSetsTheDefaults() throws Exception
	{
		// Each value is first moved away from its default, so the reset by menu item 30 can be
		// seen.
		c.m_txtSeparatorsOfWords.setText("x");
		c.m_txtSeparatorsOfSentences.setText("y");
		c.m_spiLengthOfWord.setValue(9);
		c.m_spiNumberOfLinesOfSummary.setValue(3);
		c.m_lblNumberTotalOfSentencesInSummarize.setText("(\u2264 7)");
		click(menuItem(c, text(30)));
		assertEquals("…|.|!|?|\\n", c.m_txtSeparatorsOfSentences.getText());
		assertTrue(c.m_txtSeparatorsOfWords.getText().startsWith("…|.| |:|!|?|\\n|\\t|"));
		assertEquals(4, c.m_spiLengthOfWord.getValue());
		assertEquals(20, c.m_spiNumberOfLinesOfSummary.getValue());
		assertEquals("(\u2264 ?)", c.m_lblNumberTotalOfSentencesInSummarize.getText());
	}
}
