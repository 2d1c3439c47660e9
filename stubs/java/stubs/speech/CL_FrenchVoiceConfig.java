// Stand-in for a French voice jar, which no registry serves: registers the French voice
// enst-camille-hsmm on the models of cmu-slt-hsmm, for the French language of marytts-lang-fr.
package stubs.speech;

import marytts.config.VoiceConfig;
import marytts.exceptions.MaryConfigurationException;

public class CL_FrenchVoiceConfig extends VoiceConfig {
	public CL_FrenchVoiceConfig() throws MaryConfigurationException {
		super(CL_Bits1HsmmConfig.as("enst-camille-hsmm", "fr"));
	}
}
