// Stand-in for the voice jar of bits1-hsmm (German), which no registry serves: registers a German
// voice under that name whose models are those of cmu-slt-hsmm (see marytts/voice/Bits1Hsmm/voice.config).
package stubs.speech;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import marytts.config.VoiceConfig;
import marytts.exceptions.MaryConfigurationException;

public class CL_Bits1HsmmConfig extends VoiceConfig {
	public CL_Bits1HsmmConfig() throws MaryConfigurationException {
		super(CL_Bits1HsmmConfig.class.getResourceAsStream("/marytts/voice/Bits1Hsmm/voice.config"));
	}

	/** The voice config of bits1-hsmm as that of the voice _sName of locale _sLocale, on the same models */
	static InputStream as(String _sName, String _sLocale) throws MaryConfigurationException {
		try (InputStream in = CL_Bits1HsmmConfig.class.getResourceAsStream("/marytts/voice/Bits1Hsmm/voice.config")) {
			String sConfig = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1)
					.replace("bits1-hsmm", _sName).replaceAll("(?m)^(\\S*locale = ).*$", "$1" + _sLocale);
			return new ByteArrayInputStream(sConfig.getBytes(StandardCharsets.ISO_8859_1));
		} catch (IOException e) {
			throw new MaryConfigurationException("voice config of " + _sName, e);
		}
	}
}
