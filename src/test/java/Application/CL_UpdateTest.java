/*
 * Checks two start-up duties over the XML files: merging an update dropped into XMLNEW, and the
 * backups used when a file no longer parses. The first test writes a changed PARAMETERS.XML and a
 * bare LANGUAGES.XML into XMLNEW, then runs initialize. The second breaks ADDALWAYSCONCEPTS.XML
 * and answers the error and restore boxes that makeBak raises.
 */
package Application;

import static Support.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.Model.CL_AddAlwaysConcepts;
import Application.Model.CL_Parameters;

import Bean.CL_BeanConcept;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;


import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The start's backups of the XML files and the merge of an update dropped into XMLNEW */
class CL_UpdateTest
{
	static File install;

	@BeforeAll
	static void setUp()
	{
		install = install();
		// FIRSTSTART is "false" before the update; the test later checks that the merge keeps this
		// user value.
		CL_Parameters.set("FIRSTSTART", "false");
	}

	@Test
	void anUpdateKeepsTheUserValuesAndAddsItsNewKeys() throws Exception
	{
		File xml = new File(install, "XML/PARAMETERS.XML");
		String shipped = Files.readString(xml.toPath());
		// The user value 7 must survive the merge, although the update ships the file with its
		// installed value.
		CL_Parameters.set("SUMMARIZE", "7");
		File xmlnew = new File(install, "XMLNEW");
		xmlnew.mkdir();
		// Inserts one record before the closing tag, so the update holds every shipped key plus
		// NEWKEY with its default.
		Files.writeString(new File(xmlnew, "PARAMETERS.XML").toPath(), shipped.replace("</PARAMETERS>",
				"<RECORD><NAME>NEWKEY</NAME><VALUE>new default</VALUE></RECORD></PARAMETERS>"));
		// An empty LANGUAGES.XML in the update must not replace the present file, which still has
		// to contain <ENG> afterwards.
		Files.writeString(new File(xmlnew, "LANGUAGES.XML").toPath(), "<LANGUAGES/>");

		new CL_Application().initialize();
		assertEquals("7", CL_Parameters.get("SUMMARIZE"));
		assertEquals("new default", CL_Parameters.get("NEWKEY"));
		assertEquals("false", CL_Parameters.get("FIRSTSTART"));
		assertFalse(xmlnew.exists(), "the update folder is emptied and removed");
		assertTrue(Files.readString(new File(install, "XML/LANGUAGES.XML").toPath()).contains("<ENG>"), "present files are kept");
		// The .bak holds 7, so the backup reflects the user's value rather than the shipped one.
		assertTrue(Files.readString(new File(install, "XML/PARAMETERS.XML.bak").toPath()).contains("<VALUE>7</VALUE>"));
	}

	@Test
	void aBrokenFileOffersItsBackup() throws Exception
	{
		File xml = new File(install, "XML/ADDALWAYSCONCEPTS.XML");
		CL_AddAlwaysConcepts.addRecord(new CL_BeanConcept(0, "kept"));
		CL_AddAlwaysConcepts.makeBak();
		// A cut-off record leaves the file unparsable for the next makeBak.
		Files.writeString(xml.toPath(), "<ADDALWAYSCONCEPTS><RECORD>");

		// Both answers are set up before makeBak: OK on the error box that names the .bak, then
		// Yes to restoring ADDALWAYSCONCEPTS.XML from it.
		CompletableFuture<String> error = answer(".bak]", "OK", null);
		CompletableFuture<String> restore = answer("ADDALWAYSCONCEPTS.XML] ?", "Yes", null);
		CL_AddAlwaysConcepts.makeBak();
		assertNotNull(error.get());
		assertNotNull(restore.get());
		assertTrue(CL_AddAlwaysConcepts.exists("kept"));

		// The second round answers No to the restore question.
		Files.writeString(xml.toPath(), "broken");
		answer(".bak]", "OK", null);
		answer("ADDALWAYSCONCEPTS.XML] ?", "No", null);
		// With No, the program exits with status 0, read through exitStatus, and the broken file
		// is left as it is.
		assertEquals(0, exitStatus(CL_AddAlwaysConcepts::makeBak));
		assertEquals("broken", Files.readString(xml.toPath()), "No ends the program and keeps the file");
	}
}
