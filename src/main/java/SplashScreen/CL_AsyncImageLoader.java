package SplashScreen;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/** charge l'image du splash sur son propre fil puis la montre centree a sa taille */
public class CL_AsyncImageLoader extends Thread
{
	private CL_SplashScreen m_splashScreen = null;

	private String m_sPath = null;

	public CL_AsyncImageLoader(CL_SplashScreen _splashScreen, String _path)
	{
		m_splashScreen = _splashScreen;
		m_sPath = _path;
	}

	public void run()
	{
		// ImageIcon attend la fin du chargement ; une image absente a une taille negative
		final ImageIcon icon = new ImageIcon(m_sPath);
		if (icon.getIconWidth() > 0)
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					m_splashScreen.setImage(icon.getImage());
				}
			});
	}
}
