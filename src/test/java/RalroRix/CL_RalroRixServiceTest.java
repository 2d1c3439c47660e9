/*
 * Calls the translation and AI clients directly against CL_VendorStandIn, which is started once
 * for the class and stopped after it. An uncredited key gets no count, an empty translation and
 * "#ERR". A key credited with 2 is run with AES off and on; it must get a translation prefixed
 * with the target language and the text back as HTML paragraphs, for one credit each.
 */
package RalroRix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import stubs.vendor.CL_VendorStandIn;

class CL_RalroRixServiceTest
{
	@BeforeAll
	static void start() throws Exception
	{
		CL_VendorStandIn.start();
	}

	@AfterAll
	static void stop()
	{
		CL_VendorStandIn.stop();
	}

	@Test
	void unpaidKeyHasNoCreditAndNoService()
	{
		CL_AI ai = new CL_AI();
		ai.countOnLine("COUNT", "UNPAID");
		assertTrue(ai.getCount() <= 0);
		CL_Translate tr = new CL_Translate();
		tr.translateOnLine("POST", "TRANSLATE_GOOGLE", "UNPAID", "Le chat dort.", "fr", "en");
		assertEquals("", tr.getTranslatedText());
		ai.AIonLine("POST", "OPENAI", "UNPAID", "Correct the text (HTML) : Le chat dort.");
		assertEquals("#ERR", ai.getResponseText());
	}

	@ParameterizedTest
	@ValueSource(booleans = {false, true})
	void creditedKeyTranslatesAndRewritesForOneCreditEach(boolean _bAES)
	{
		String sKey = "PAID-" + _bAES;
		CL_VendorStandIn.credit(sKey, 2);
		// Static flag read by the clients; it is set back to false at the end so the other tests
		// run unencrypted.
		CL_RalroRixOptionsDialog.ISAESENCRYPTED = _bAES;
		CL_Translate tr = new CL_Translate();
		tr.translateOnLine("POST", "TRANSLATE_MICROSOFT", sKey, "Le chat dort.", "fr", "en");
		assertEquals("[en] Le chat dort.", tr.getTranslatedText());
		// With AES on, the service must never see "chat" in clear.
		assertEquals(_bAES, !CL_VendorStandIn.lastText().contains("chat"));
		assertEquals(1, tr.getCount());
		assertEquals(365, tr.getDaysLeft());
		CL_AI ai = new CL_AI();
		ai.AIonLine("POST", "OPENAI", sKey, "Correct the text (HTML) : Le chat dort.\nIl rêve <vite>.");
		String sPage = ai.getResponseText();
		// The page body is cut between the tags, and +6 skips "<body>". Each input line becomes
		// one <p>, with < and > escaped.
		assertEquals("<p>Correct the text (HTML) : Le chat dort.</p><p>Il rêve &lt;vite&gt;.</p>", sPage.substring(sPage.indexOf("<body>") + 6, sPage.indexOf("</body>")));
		// 2 credits, 1 after the translation, 0 after the rewrite.
		assertEquals(0, ai.getCount());
		CL_RalroRixOptionsDialog.ISAESENCRYPTED = false;
	}
}
