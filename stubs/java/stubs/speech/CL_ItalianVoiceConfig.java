// Stand-in for an Italian voice jar, which no registry serves: registers the Italian voice
// istc-lucia-hsmm on the models of cmu-slt-hsmm, for the stand-in language of CL_GermanItalianConfig.
package stubs.speech;

import marytts.config.VoiceConfig;
import marytts.exceptions.MaryConfigurationException;

public class CL_ItalianVoiceConfig extends VoiceConfig {
	public CL_ItalianVoiceConfig() throws MaryConfigurationException {
		super(CL_Bits1HsmmConfig.as("istc-lucia-hsmm", "it"));
	}
}
