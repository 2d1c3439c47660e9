package IP;

import Constants.CL_Constants;

import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Asks the licence server (URL_INSTALL) to activate or release this installation. The answer is
 * a line of key=value pairs joined by '&amp;' (URL-encoded). Whatever cannot be read counts as 9999,
 * the value the callers take for a refused key.
 */
public class CL_IP implements CL_Constants
{
	private static int m_iCount = 9999;
	private static int m_iMax   = 9999;

	public static void install(String _sUser, String _sCode)
	{
		Map<String, String> answer = ask("INSTALL", _sUser, _sCode);
		m_iCount = number(answer, "COUNT");
		m_iMax   = number(answer, "MAX");
	}

	public static int uninstall(String _sName, String _sLicence)
	{
		return number(ask("UNINSTALL", _sName, _sLicence), "COUNT");
	}

	public static int getCount()
	{
		return m_iCount;
	}

	public static int getMax()
	{
		return m_iMax;
	}

	/** Sends ACTION, NAME, LICENCE and VERSION; an empty map when no answer came. */
	static Map<String, String> ask(String _sAction, String _sName, String _sLicence)
	{
		Map<String, String> answer = new HashMap<String, String>();
		try
		{
			HttpsURLConnection con = (HttpsURLConnection) new URL(URL_INSTALL + "ACTION=" + _sAction + "&NAME=" + URLEncoder.encode(_sName, StandardCharsets.UTF_8)
				+ "&LICENCE=" + URLEncoder.encode(_sLicence, StandardCharsets.UTF_8) + "&VERSION=" + VERSION).openConnection();
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			try (InputStream in = con.getInputStream())
			{
				answer = read(in);
			}
		}
		catch (Exception e)
		{
			answer.clear();
		}
		return answer;
	}

	/** The key=value pairs of a vendor answer, the form the licence server and the service both use. */
	public static Map<String, String> read(InputStream _in) throws java.io.IOException
	{
		Map<String, String> answer = new HashMap<String, String>();
		for (String pair : new String(_in.readAllBytes(), StandardCharsets.UTF_8).trim().split("&"))
		{
			int i = pair.indexOf('=');
			if (i > 0)
				answer.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return answer;
	}

	private static int number(Map<String, String> _answer, String _sKey)
	{
		try
		{
			return Integer.parseInt(_answer.get(_sKey));
		}
		catch (NumberFormatException e)
		{
			return 9999;
		}
	}
}
