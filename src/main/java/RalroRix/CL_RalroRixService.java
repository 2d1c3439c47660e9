package RalroRix;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_CryptoAES;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Posts a URL-encoded form to the translation and AI service (URL_RALRORIX) with the key ESREF.
 * The answer is the same form encoding: COUNT (credits left), DAYS (days left) and, for a paid
 * call, TEXT. With the AES option TEXT travels encrypted both ways.
 */
abstract class CL_RalroRixService implements CL_Constants
{
	private int m_iCount = 0;
	private int m_iDaysLeft = 0;

	public void countOnLine(String _sAction, String _sESREF)
	{
		post(_sAction, "", _sESREF, "", "", "");
	}

	public int getCount()
	{
		return m_iCount;
	}

	public int getDaysLeft()
	{
		return m_iDaysLeft;
	}

	/** Returns the TEXT of the answer, "" when there is none. */
	String post(String _sAction, String _sService, String _sESREF, String _sText, String _sSource, String _sTarget)
	{
		m_iCount = 0;
		m_iDaysLeft = 0;
		boolean bAES = CL_RalroRixOptionsDialog.ISAESENCRYPTED;
		try
		{
			String sForm = "ACTION=" + enc(_sAction) + "&SERVICE=" + enc(_sService) + "&ESREF=" + enc(_sESREF) + "&SOURCE=" + enc(_sSource)
				+ "&TARGET=" + enc(_sTarget) + "&AES=" + bAES + "&TEXT=" + enc(bAES ? CL_CryptoAES.encrypt(_sText) : _sText);
			HttpsURLConnection con = (HttpsURLConnection) new URL(URL_RALRORIX).openConnection();
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = con.getOutputStream())
			{
				out.write(sForm.getBytes(StandardCharsets.UTF_8));
			}
			Map<String, String> answer;
			try (InputStream in = con.getInputStream())
			{
				answer = CL_IP.read(in);
			}
			m_iCount = Integer.parseInt(answer.getOrDefault("COUNT", "0"));
			m_iDaysLeft = Integer.parseInt(answer.getOrDefault("DAYS", "0"));
			String sText = answer.getOrDefault("TEXT", "");
			return bAES ? CL_CryptoAES.decrypt(sText) : sText;
		}
		catch (Exception e)
		{
			return "";
		}
	}

	private static String enc(String _s)
	{
		return URLEncoder.encode(_s, StandardCharsets.UTF_8);
	}
}
