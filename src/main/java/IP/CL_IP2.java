package IP;

/**
 * The daily check of a registered licence with the licence server. STATUS is OK, NOTOK, EXPIRED
 * or DEPRECATED; no server or any other answer counts as not connected.
 */
public class CL_IP2
{
	private static String m_sStatus = "";

	public static void verify(String _sName, String _sLicence)
	{
		m_sStatus = CL_IP.ask("VERIFY", _sName, _sLicence).getOrDefault("STATUS", "");
		if (!m_sStatus.matches("OK|NOTOK|EXPIRED|DEPRECATED"))
			m_sStatus = "";
	}

	public static boolean isNotConnected()
	{
		return m_sStatus.equals("");
	}

	public static boolean isExpired()
	{
		return m_sStatus.equals("EXPIRED");
	}

	public static boolean isDeprecated()
	{
		return m_sStatus.equals("DEPRECATED");
	}

	public static boolean isNotOK()
	{
		return m_sStatus.equals("NOTOK");
	}

	public static boolean isOK()
	{
		return m_sStatus.equals("OK");
	}
}
