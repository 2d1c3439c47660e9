/*
 * Runs the check on its own thread, so the network wait does not block the caller. Because the
 * constructor starts the thread, creating the object is the whole call. Any failure to download,
 * read or parse leaves the message at 46, which is shown only for a manual check.
 */
package Upgrade;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;

import java.awt.Desktop;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JOptionPane;

/**
 * Fetches the version file URL_UPGRADE into PATH_UPGRADE and compares its first line with VERSION.
 * A newer version is always announced; "up to date" and "server unreachable" only when the user
 * asked (not _bAutomatic). The thread starts itself.
 */
public class CL_AutomaticUpgradeThread extends Thread implements CL_Constants
{
	private boolean m_bAutomatic = true;

	public CL_AutomaticUpgradeThread(boolean _bAutomatic)
	{
		m_bAutomatic = _bAutomatic;
		start();
	}

	@Override
	public void run()
	{
		String sVersion = "";
		// 46 is the fallback. Reaching the end of the try sets it to 25 for a newer version or 26
		// for the same or an older one.
		int iMessage = 46;
		try
		{
			HttpsURLConnection con = (HttpsURLConnection) new URL(URL_UPGRADE).openConnection();
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			try (InputStream in = con.getInputStream())
			{
				Files.copy(in, Path.of(PATH_UPGRADE), StandardCopyOption.REPLACE_EXISTING);
			}
			// Only the first line counts, trimmed. An empty file throws on get(0) and a
			// non-numeric part throws in isNewer; both end as 46.
			sVersion = Files.readAllLines(Path.of(PATH_UPGRADE)).get(0).trim();
			iMessage = isNewer(sVersion) ? 25 : 26;
		}
		catch (Exception e)
		{
		}
		if (iMessage == 25)
		{
			message(CL_Translations.translateByID(25, CL_Application.m_sLang) + " " + sVersion);
			try
			{
				// Opening the downloads page is skipped silently where the desktop cannot browse,
				// and the announcement has already been shown.
				if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
					Desktop.getDesktop().browse(new URI(URL_DOWNLOADS + CL_Application.m_sLang));
			}
			catch (Exception e)
			{
			}
		}
		else if (!m_bAutomatic)
			message(CL_Translations.translateByID(iMessage, CL_Application.m_sLang));
	}

	/** Compares the dotted numbers of _sVersion with VERSION. */
	private static boolean isNewer(String _sVersion)
	{
		String[] sNew = _sVersion.split("\\.");
		String[] sOld = VERSION.split("\\.");
		// Missing parts count as zero, so 2.1 against 2.1.0 is not newer. 2.10 beats 2.9 because
		// the parts compare as numbers, 10 > 9.
		for (int i = 0; i < Math.max(sNew.length, sOld.length); i++)
		{
			int iNew = i < sNew.length ? Integer.parseInt(sNew[i]) : 0;
			int iOld = i < sOld.length ? Integer.parseInt(sOld[i]) : 0;
			if (iNew != iOld)
				return iNew > iOld;
		}
		return false;
	}

	private static void message(String _sText)
	{
		CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(_sText), SOFTWARE, JOptionPane.INFORMATION_MESSAGE);
	}
}
