package Upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;


import Constants.CL_Constants;

import Support.CL_TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.vendor.CL_VendorStandIn;

class CL_AutomaticUpgradeThreadTest
{
	@BeforeAll
	static void start() throws Exception
	{
		CL_TestSupport.install();
		CL_VendorStandIn.start();
	}

	@AfterAll
	static void stop()
	{
		CL_VendorStandIn.stop();
		CL_VendorStandIn.setVersionFile(new File("stubs/summarizer.txt"));
	}

	/** Runs the check; with a text part, answers the dialog that shows it and returns its texts */
	private static String run(boolean _bAutomatic, String _sTextPart) throws Exception
	{
		// The watcher starts before the thread so that a dialog shown at once is caught; with no
		// button given, answer disposes the dialog so the thread can go on.
		CompletableFuture<String> shown = _sTextPart == null ? null : CL_TestSupport.answer(_sTextPart, null, null);
		CL_AutomaticUpgradeThread thread = new CL_AutomaticUpgradeThread(_bAutomatic);
		thread.join(20000);
		assertFalse(thread.isAlive(), "the check waits on a dialog");
		return shown == null ? null : shown.get();
	}

	@Test
	void upToDateIsSaidOnlyWhenAsked() throws Exception
	{
		assertNotNull(run(false, CL_TestSupport.text(26)));
		assertEquals(CL_Constants.VERSION, Files.readString(Path.of(CL_Constants.PATH_UPGRADE)).trim());
		// This only asserts that an automatic check ends by itself within 20 s; no dialog is
		// watched for.
		run(true, null);
	}

	@Test
	void newerVersionIsAnnounced() throws Exception
	{
		File version = File.createTempFile("summarizer", ".txt", new File("target"));
		// Serves a version far above the program's, so the automatic check must show a dialog
		// naming 2099.1.1 whose texts include text 25.
		Files.writeString(version.toPath(), "2099.1.1\n");
		CL_VendorStandIn.setVersionFile(version);
		try
		{
			assertTrue(run(true, "2099.1.1").contains(CL_TestSupport.text(25)));
		}
		finally
		{
			CL_VendorStandIn.setVersionFile(new File("stubs/summarizer.txt"));
		}
	}

	@Test
	void unreachableServerIsSaidWhenAsked() throws Exception
	{
		CL_VendorStandIn.stop();
		try
		{
			assertNotNull(run(false, CL_TestSupport.text(46)));
		}
		finally
		{
			CL_VendorStandIn.start();
		}
	}
}
