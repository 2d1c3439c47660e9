package RalroRix;

/**
 * Rewrites a prompt with the AI model _sLLM of the service, paid with one credit of the key. The
 * answer is an HTML page.
 */
public class CL_AI extends CL_RalroRixService
{
	private String m_sResponseText = "#ERR";

	public void AIonLine(String _sAction, String _sLLM, String _sESREF, String _sPrompt)
	{
		m_sResponseText = post(_sAction, _sLLM, _sESREF, _sPrompt, "", "");
		// "#ERR", not "", so that the controller keeps its summary instead of cutting a page
		// without <body>.
		if (!m_sResponseText.contains("<body>") || !m_sResponseText.contains("</body>"))
			m_sResponseText = "#ERR";
	}

	public String getResponseText()
	{
		return m_sResponseText;
	}
}
