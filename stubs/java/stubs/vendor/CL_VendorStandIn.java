// Stand-in for the vendor's web servers (sample-vendor.example / vendor.example): the licence server
// (always refuses), the version file of URL_UPGRADE and the paid translation / AI service of URL_RALRORIX
// (every key unpaid unless a test credits it in-process). Run: see README.
package stubs.vendor;

import Util.CL_CryptoAES;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves three paths over HTTPS from one handler, using the key store named by
 * javax.net.ssl.trustStore: install.aspx gives fixed refusing licence answers, the version path
 * returns the set file without its lines starting with #, and each served POST to service.aspx
 * spends one credit, echoing TEXT with a target prefix for TRANSLATE_ services or wrapping its
 * non-blank lines as HTML paragraphs otherwise, AES-decrypted and re-encrypted when AES is true.
 * Credits exist only as added by credit(), and a key's days run out 365 days after its first
 * credit.
 */
public class CL_VendorStandIn
{
	private static HttpsServer m_server = null;
	private static File m_fVersion = new File("stubs/summarizer.txt");
	/** key -> credits left; key -> day of the first credit (a key runs 365 days) */
	private static final Map<String, Integer> m_credits = new ConcurrentHashMap<>();
	private static final Map<String, LocalDate> m_since = new ConcurrentHashMap<>();
	private static volatile String m_sLastText = "";

	public static void main(String[] _args) throws Exception
	{
		start();
		System.out.println("Vendor stand-in on https://127.0.0.1:443 (version file " + m_fVersion + ")");
	}

	public static synchronized void start() throws Exception
	{
		String sStore = System.getProperty("javax.net.ssl.trustStore", "stubs/vendor.p12");
		char[] pass = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(sStore))
		{
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		m_server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		m_server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		m_server.createContext("/", CL_VendorStandIn::handle);
		m_server.start();
	}

	public static synchronized void stop()
	{
		if (m_server != null)
			m_server.stop(0);
		m_server = null;
	}

	/** The file served as the version file (a test's own) */
	public static void setVersionFile(File _file)
	{
		m_fVersion = _file;
	}

	/** Only tests call this: pays _iCredits credits for _sKey */
	public static void credit(String _sKey, int _iCredits)
	{
		m_credits.merge(_sKey, _iCredits, Integer::sum);
		m_since.putIfAbsent(_sKey, LocalDate.now());
	}

	/** The TEXT of the last service request, as it travelled */
	public static String lastText()
	{
		return m_sLastText;
	}

	private static void handle(HttpExchange _ex) throws IOException
	{
		String sPath = _ex.getRequestURI().getPath();
		String sAnswer = null;
		if (sPath.equals("/install.aspx"))
			sAnswer = licence(form(_ex.getRequestURI().getRawQuery()).getOrDefault("ACTION", ""));
		else if (sPath.equals("/UPGRADE/summarizer.txt") && m_fVersion.isFile())
			sAnswer = Files.readAllLines(m_fVersion.toPath()).stream().filter(s -> !s.startsWith("#")).collect(Collectors.joining("\n"));
		else if (sPath.equals("/service.aspx") && _ex.getRequestMethod().equals("POST"))
			sAnswer = service(form(new String(_ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		byte[] data = (sAnswer == null ? "Not found" : sAnswer).getBytes(StandardCharsets.UTF_8);
		_ex.sendResponseHeaders(sAnswer == null ? 404 : 200, data.length);
		try (OutputStream out = _ex.getResponseBody())
		{
			out.write(data);
		}
	}

	/** The licence server refuses every key: 9999 is the refused key of the program */
	private static String licence(String _sAction)
	{
		switch (_sAction)
		{
			case "INSTALL":   return "COUNT=9999&MAX=9999";
			case "UNINSTALL": return "COUNT=9999";
			case "VERIFY":    return "STATUS=NOTOK";
			default:          return null;
		}
	}

	private static String service(Map<String, String> _form)
	{
		String sKey = _form.getOrDefault("ESREF", "");
		int iCount = m_credits.getOrDefault(sKey, 0);
		long lDays = m_since.containsKey(sKey) ? Math.max(0, 365 - ChronoUnit.DAYS.between(m_since.get(sKey), LocalDate.now())) : 0;
		if (lDays == 0)
			iCount = 0;
		String sAnswer = "COUNT=" + iCount + "&DAYS=" + lDays;
		if (!_form.getOrDefault("ACTION", "").equals("POST"))
			return sAnswer;
		if (iCount <= 0)
			return sAnswer + "&ERROR=NOCREDIT";
		boolean bAES = Boolean.parseBoolean(_form.get("AES"));
		String sText = m_sLastText = _form.getOrDefault("TEXT", "");
		if (bAES)
			sText = CL_CryptoAES.decrypt(sText);
		String sService = _form.getOrDefault("SERVICE", "");
		String sReply;
		if (sService.startsWith("TRANSLATE_"))
			sReply = "[" + _form.getOrDefault("TARGET", "") + "] " + sText;
		else
		{
			StringBuilder sb = new StringBuilder("<html><head><title>" + escape(sService) + "</title></head><body>");
			for (String sLine : sText.split("\\R"))
				if (!sLine.isBlank())
					sb.append("<p>").append(escape(sLine.trim())).append("</p>");
			sReply = sb.append("</body></html>").toString();
		}
		m_credits.put(sKey, --iCount);
		return "COUNT=" + iCount + "&DAYS=" + lDays + "&TEXT=" + URLEncoder.encode(bAES ? CL_CryptoAES.encrypt(sReply) : sReply, StandardCharsets.UTF_8);
	}

	private static String escape(String _s)
	{
		return _s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Map<String, String> form(String _sForm)
	{
		Map<String, String> form = new HashMap<>();
		if (_sForm != null)
			for (String sPair : _sForm.split("&"))
			{
				int i = sPair.indexOf('=');
				if (i > 0)
					form.put(sPair.substring(0, i), URLDecoder.decode(sPair.substring(i + 1), StandardCharsets.UTF_8));
			}
		return form;
	}
}
