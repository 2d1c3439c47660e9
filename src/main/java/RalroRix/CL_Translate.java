package RalroRix;

/**
 * Translation by the service ("TRANSLATE_GOOGLE" or "TRANSLATE_MICROSOFT"), paid with one credit
 * of the key.
 */
public class CL_Translate extends CL_RalroRixService
{
	private String m_sTranslatedText = "";

	public void translateOnLine(String _sAction, String _sService, String _sESREF, String _sText, String _sSource, String _sTarget)
	{
		m_sTranslatedText = post(_sAction, _sService, _sESREF, _sText, _sSource, _sTarget);
	}

	/** "" when the translation failed. */
	public String getTranslatedText()
	{
		return m_sTranslatedText;
	}
}
