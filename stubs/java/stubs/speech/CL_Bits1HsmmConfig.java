// Stand-in for the voice jar of bits1-hsmm (German), which no registry serves: registers an English
// voice under that name whose models are those of cmu-slt-hsmm (see marytts/voice/Bits1Hsmm/voice.config).
package stubs.speech;

import marytts.config.VoiceConfig;
import marytts.exceptions.MaryConfigurationException;

public class CL_Bits1HsmmConfig extends VoiceConfig {
	public CL_Bits1HsmmConfig() throws MaryConfigurationException {
		super(CL_Bits1HsmmConfig.class.getResourceAsStream("/marytts/voice/Bits1Hsmm/voice.config"));
	}
}
