/*
 * Exercises the main window's file commands end to end: saving the document and the summary,
 * printing to a CUPS queue, and quitting or closing. One install folder and one controller are
 * built once in setUp and shared by every test, so text set in the window by one test is still
 * there in the next. Each dialog a click will open gets its answer armed first, through a future,
 * and the future is checked after the click.
 */
package Application.Controller;

import static Support.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.CL_Application;
import Application.Model.CL_Parameters;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Saving, printing (to the CUPS-PDF printer) and quitting */
class CL_FilesTest
{
	/**
	 * Folder returned by install(); every file these tests save is created inside it.
	 */
	static File install;
	static CL_Controller c;

	@BeforeAll
	static void setUp() throws Exception
	{
		install = install();
		c = mainWindow();
	}

	/** Saves through the menu into the file, answering the overwrite question when one is given */
	static void save(int _iMenu, File _file, String _sAnswer) throws Exception
	{
		// Both answers are armed before the menu click that opens the dialogs. The question future
		// is null when no overwrite prompt is expected, and then only the chooser result is
		// checked.
		CompletableFuture<String> chooser = chooseFile(_file);
		CompletableFuture<String> question = _sAnswer == null ? null : answer(text(39), _sAnswer, null);
		click(menuItem(c, text(_iMenu)));
		assertNotNull(chooser.get());
		if (question != null)
			assertNotNull(question.get());
	}

	@Test
	void documentAndSummaryAreSavedWithTheOverwriteQuestion() throws Exception
	{
		c.m_taaDocument.setText("First text");
		save(35, new File(install, "doc"), null);
		// The chooser was given "doc" with no extension, yet the content is read from doc.txt, so
		// the save adds .txt. The full path is also stored as SAVE_FILE.
		File doc = new File(install, "doc.txt");
		assertEquals("First text", Files.readString(doc.toPath()));
		assertEquals(doc.getPath(), CL_Parameters.get("SAVE_FILE"));

		c.m_taaDocument.setText("Second text");
		// Saving again under the same name raises the text(39) question: No must keep the first
		// content, and Yes then replaces it.
		save(35, new File(install, "doc"), "No");
		assertEquals("First text", Files.readString(doc.toPath()));
		save(35, doc, "Yes");
		assertEquals("Second text", Files.readString(doc.toPath()));

		c.m_edpSummarize.setText("A summary.");
		save(32, new File(install, "sum"), null);
		assertTrue(Files.readString(new File(install, "sum.html").toPath()).contains("A summary."));
	}

	static File[] pdfs()
	{
		// CUPS-PDF output is counted in the PDF folder under the user's home; listFiles gives null
		// when that folder is absent, which counts as zero files.
		File[] files = new File(System.getProperty("user.home"), "PDF").listFiles();
		return files == null ? new File[0] : files;
	}

	@Test
	void printingGoesToThePrinterOrShowsItsError() throws Exception
	{
		int before = pdfs().length;
		c.m_taaDocument.setText("A document to print.");
		CompletableFuture<String> dialog = answer("Number of copies:", "Print", null);
		click(menuItem(c, text(42)));
		assertNotNull(dialog.get());
		// Polls up to 100 times every 100 ms, about ten seconds, for the one new PDF.
		for (int i = 0; i < 100 && pdfs().length == before; i++)
			Thread.sleep(100);
		assertEquals(before + 1, pdfs().length, "printed by CUPS-PDF");

		// cupsreject makes the PDF queue refuse jobs, so this print must end in the text(27) error
		// dialog. The finally block runs cupsaccept even when an assertion fails, so the queue is
		// open for later runs.
		new ProcessBuilder("cupsreject", "PDF").start().waitFor();
		try
		{
			c.m_taaSummarize.setText("A summary to print.");
			// The copies dialog is answered but its future is not kept; only the error dialog is
			// awaited.
			answer("Number of copies:", "Print", null);
			CompletableFuture<String> error = answer(text(27), "OK", null);
			click(menuItem(c, text(41)));
			assertNotNull(error.get());
		}
		finally
		{
			new ProcessBuilder("cupsaccept", "PDF").start().waitFor();
		}
	}

	@Test
	void quitAndCloseStoreTheParametersForTheNextStart() throws Exception
	{
		c.m_spiNumberOfLinesOfSummary.setValue(7);
		c.m_txtSeparatorsOfWords.setText(" |,");
		// exitStatus runs the action and returns the exit status: 0 for a normal quit, after which
		// the spinner value 7 must be stored under SUMMARIZE.
		assertEquals(0, exitStatus(() -> menuItem(c, text(31)).doClick()));
		assertEquals("7", CL_Parameters.get("SUMMARIZE"));

		c.m_spiNumberOfLinesOfSummary.setValue(8);
		c.m_chkPourcentSummarize.setSelected(true);
		// Closing the window through WINDOW_CLOSING must store the values too. A new controller
		// built afterwards reads back 8, the separators and the ticked box.
		assertEquals(0, exitStatus(() -> c.dispatchEvent(new WindowEvent(c, WindowEvent.WINDOW_CLOSING))));
		CL_Controller next = new CL_Controller(new CL_Application());
		assertEquals(8, next.m_spiNumberOfLinesOfSummary.getValue());
		assertEquals(" |,", next.m_txtSeparatorsOfWords.getText());
		assertTrue(next.m_chkPourcentSummarize.isSelected());
	}
}
