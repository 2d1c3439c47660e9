package SplashScreen;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

/** fenetre sans bordure montree au demarrage ; CL_AsyncImageLoader y place l'image */
public class CL_SplashScreen extends JFrame
{
	private static final long serialVersionUID = -1875130246734081287L;

	private JLabel m_lblImage = new JLabel();

	public CL_SplashScreen()
	{
		super("Summarizer");
		this.getContentPane().add(m_lblImage, BorderLayout.CENTER);
	}

	/** centre la fenetre sur l'ecran a la taille donnee */
	public void positionAtCenter(int _width, int _height)
	{
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		this.setBounds((screen.width - _width) / 2, (screen.height - _height) / 2, _width, _height);
	}

	public void setImage(Image _image)
	{
		m_lblImage.setIcon(new ImageIcon(_image));
		positionAtCenter(_image.getWidth(null), _image.getHeight(null));
	}
}
