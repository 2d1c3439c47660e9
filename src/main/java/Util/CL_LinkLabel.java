/*
 * Shows text as a blue, underlined HTML link with a hand cursor and the address as its tooltip. A
 * click passes the address to the desktop's default browser.
 */
package Util;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;

/** A label that opens its address in the browser when clicked */
public class CL_LinkLabel extends JLabel
{
	private static final long serialVersionUID = 1L;

	public CL_LinkLabel(String _sText, final String _sURL)
	{
		// Swing renders a label text that starts with <html> as HTML, which gives the underline
		// and the blue colour.
		super("<html><u><font color=\"blue\">" + _sText + "</font></u></html>");
		setToolTipText(_sURL);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent _evt)
			{
				// Without desktop browse support the click does nothing. A malformed address or a
				// failed launch is only printed.
				if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				{
					try
					{
						Desktop.getDesktop().browse(new URI(_sURL));
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		});
	}
}
