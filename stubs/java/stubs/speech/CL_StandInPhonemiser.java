// Stand-in for the phonemisers of marytts-lang-de and marytts-lang-it: MaryTTS's own JPhonemiser on
// the English data that de_it.config names, registered for the locale of its prefix ("de." is de)
// rather than for that of its allophone set (en_US).
package stubs.speech;

import java.io.IOException;
import java.util.Locale;

import marytts.exceptions.MaryConfigurationException;
import marytts.modules.JPhonemiser;

public class CL_StandInPhonemiser extends JPhonemiser {
	private final Locale m_locale;

	public CL_StandInPhonemiser(String _sPropertyPrefix) throws IOException, MaryConfigurationException {
		super(_sPropertyPrefix);
		m_locale = new Locale(_sPropertyPrefix.replace(".", ""));
	}

	@Override
	public Locale getLocale() {
		return m_locale;
	}
}
