/*
 * Drives the document and summary play buttons through a sound stub that appends the audio it
 * plays to the WAV file named by stubs.sound.file, so playback can be measured. The button's
 * background is the state signal: green while speaking, red once stopped. await polls a condition
 * for up to a minute, and seconds reads a WAV's duration. Each test starts a new application and
 * disposes every window at the end.
 */
package Application.Controller;

import static org.junit.jupiter.api.Assertions.*;

import Application.CL_Application;
import Support.CL_TestSupport;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The play buttons speak the document and the summary, or write them to the chosen WAV file */
class CL_SpeechTest
{
	static File install;

	@BeforeAll
	static void setUp()
	{
		install = CL_TestSupport.install();
	}

	/**
	 * Polls every 50 ms until the condition holds or 60 s pass, then asserts it once more, so a
	 * timeout fails with the given message.
	 */
	static void await(BooleanSupplier _cond, String _sWhat) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 60000;
		while (!_cond.getAsBoolean() && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertTrue(_cond.getAsBoolean(), _sWhat);
	}

	static double seconds(File _wav) throws Exception
	{
		try (AudioInputStream ais = AudioSystem.getAudioInputStream(_wav))
		{
			// Duration is the frame count divided by frames per second; for example, 96000 frames
			// at 16000 Hz gives 6.0 s.
			return ais.getFrameLength() / ais.getFormat().getFrameRate();
		}
	}

	/** Presses the button, waits until the device has played half a second, presses it again */
	static double playThenStop(JButton _button, File _played) throws Exception
	{
		long before = _played.length();
		CL_TestSupport.click(_button);
		// Waits until the file has grown 48000 bytes past its earlier size, or past 44 bytes (the
		// length of a canonical WAV header) when it was smaller. This is the amount this method
		// treats as half a second.
		await(() -> _played.length() > Math.max(before, 44) + 48000, "spoken");
		assertEquals(Color.GREEN, _button.getBackground());
		CL_TestSupport.click(_button);
		await(() -> Color.RED.equals(_button.getBackground()), "stopped");
		double spoken = seconds(_played);
		// Half a second later the duration must be unchanged, which shows that playback really
		// stopped and not just the colour.
		Thread.sleep(500);
		assertEquals(spoken, seconds(_played), 0.001);
		return spoken;
	}

	@Test
	void englishPlayButtonsSpeakStopAndWriteTheChosenFile() throws Exception
	{
		File played = new File(install, "played.wav");
		// The stub keeps appending to this file across plays, so the second measurement includes
		// the first, which is why it must exceed it by more than half a second.
		System.setProperty("stubs.sound.file", played.getPath());
		new CL_Application().start();
		CL_Controller c = CL_Application.m_controller;
		SwingUtilities.invokeAndWait(() -> {
			c.m_taaDocument.setText("The document is read aloud. It has a second sentence. And a third one.");
			c.m_cboPlayDocument.setSelectedIndex(2);
			c.m_taaSummarize.setText("The summary is spoken by the second voice. It has three sentences. It ends here.");
			c.m_cboPlaySummarize.setSelectedIndex(2);
		});
		double document = playThenStop(c.m_btnPlayDocument, played);
		// Under 6 s shows that the second press cut the three-sentence text short.
		assertTrue(document < 6, "stopped in the middle: " + document);
		double both = playThenStop(c.m_btnPlaySummarize, played);
		assertTrue(both > document + 0.5);

		// with the box ticked the summary is written to the chosen file, not played
		File chosen = new File(install, "summary.wav");
		CL_TestSupport.chooseFile(chosen);
		CL_TestSupport.click(c.m_chkPlaySummarize);
		assertTrue(c.m_chkPlaySummarize.isSelected());
		JButton sum = c.m_btnPlaySummarize;
		CL_TestSupport.click(sum);
		await(() -> Color.GREEN.equals(sum.getBackground()), "summary started");
		await(() -> Color.RED.equals(sum.getBackground()), "summary ended");
		// alive false means no speech thread is left, so the next press starts playing again.
		assertFalse(c.alive, "the next press plays again");
		assertTrue(seconds(chosen) > 2, "summary file: " + seconds(chosen));
		// Temp/WAV000000.wav holds the first rendered sentence. The chosen file must begin with
		// the same bytes, compared only over that file's length.
		byte[] first = AudioSystem.getAudioInputStream(new File(install, "Temp/WAV000000.wav")).readAllBytes();
		assertArrayEquals(first, java.util.Arrays.copyOf(AudioSystem.getAudioInputStream(chosen).readAllBytes(), first.length), "begins with the first sentence");
		// The played file keeps its earlier length, so writing to the chosen file played nothing.
		assertEquals(both, seconds(played), 0.001);
		// saved again with a shorter text, the file holds the new text alone
		SwingUtilities.invokeAndWait(() -> c.m_taaSummarize.setText("It ends here."));
		CL_TestSupport.click(sum);
		await(() -> Color.RED.equals(sum.getBackground()) && !c.alive, "summary ended again");
		// With a one-sentence text the chosen file is as long as the single temp WAV, so the file
		// was replaced, not appended to.
		assertEquals(seconds(new File(install, "Temp/WAV000000.wav")), seconds(chosen), 0.001);
		// choosing a file that exists asks before replacing it; No leaves the box unticked
		CL_TestSupport.chooseFile(chosen);
		// Question text 39 in the current language; answering No must leave the play-document box
		// unticked and the existing file in place.
		java.util.concurrent.CompletableFuture<String> asked = CL_TestSupport.answer(
				Application.Model.CL_Translations.translateByID(39, CL_Application.m_sLang), "No", null);
		CL_TestSupport.click(c.m_chkPlayDocument);
		assertNotNull(asked.get());
		assertFalse(c.m_chkPlayDocument.isSelected());
		assertTrue(chosen.exists());
		SwingUtilities.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
	}

	@Test
	void everyFlagSpeaksTheSummaryIntoItsWav() throws Exception
	{
		new CL_Application().start();
		CL_Controller c = CL_Application.m_controller;
		// One text per index, selected in the summary voice box by that same index i.
		String[] texts = {"Le résumé est lu à haute voix", "Die Zusammenfassung wird vorgelesen",
				"The summary is read aloud", "Il riassunto viene letto ad alta voce"};
		for (int i = 0; i < texts.length; i++)
		{
			int flag = i;
			SwingUtilities.invokeAndWait(() -> {
				c.m_taaSummarize.setText(texts[flag]);
				c.m_cboPlaySummarize.setSelectedIndex(flag);
				c.m_chkPlaySummarize.setSelected(false);
			});
			File wav = new File(install, "flag" + i + ".wav");
			CL_TestSupport.chooseFile(wav);
			CL_TestSupport.click(c.m_chkPlaySummarize);
			CL_TestSupport.click(c.m_btnPlaySummarize);
			await(() -> Color.RED.equals(c.m_btnPlaySummarize.getBackground()) && !c.alive, "flag " + flag + " ended");
			assertTrue(wav.exists() && seconds(wav) > 1, "flag " + i + " spoken");
			byte[] samples = AudioSystem.getAudioInputStream(wav).readAllBytes();
			int loudest = 0;
			for (int b = 0; b + 1 < samples.length; b += 2)
				loudest = Math.max(loudest, Math.abs((short) ((samples[b + 1] << 8) | (samples[b] & 0xff))));
			assertTrue(loudest > 1000, "flag " + i + " holds sound: " + loudest);
		}
		SwingUtilities.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
	}
}
