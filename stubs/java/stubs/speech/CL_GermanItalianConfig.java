// Stand-in for the language jars marytts-lang-de and marytts-lang-it, which no registry serves:
// registers the locales de and it, phonemised with the English data of marytts-lang-en
// (see marytts/language/stand-in/de_it.config).
package stubs.speech;

import marytts.config.LanguageConfig;
import marytts.exceptions.MaryConfigurationException;

public class CL_GermanItalianConfig extends LanguageConfig {
	public CL_GermanItalianConfig() throws MaryConfigurationException {
		super(CL_GermanItalianConfig.class.getResourceAsStream("/marytts/language/stand-in/de_it.config"));
	}
}
