/*
 * Wraps JOptionPane for the program's messages, confirm questions and text input, so every such
 * dialog goes through one class. The input box builds its own panel of label and field so it can
 * set the field's width and font, then shows it in an OK/Cancel confirm dialog.
 */
package Util;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** The modal message, question and input boxes of the program */
public class CL_OptionPane
{
	public static void showMessageDialog(Component _parent, Object _message, String _sTitle, int _iType)
	{
		JOptionPane.showMessageDialog(_parent, _message, _sTitle, _iType);
	}

	/** The JOptionPane answer: YES_OPTION, NO_OPTION or CLOSED_OPTION */
	public static int showConfirmDialog(Component _parent, Object _message, String _sTitle, int _iOptionType)
	{
		return JOptionPane.showConfirmDialog(_parent, _message, _sTitle, _iOptionType);
	}

	/** The text typed, or null when cancelled */
	public static String showInputDialog(Component _parent, String _sTitle, String _sMessage, String _sInitial, int _iColumns)
	{
		// The column count sets the field's preferred width; the initial text is shown already
		// filled in.
		JTextField txtInput = new JTextField(_sInitial, _iColumns);
		// Passes the field's default font through the fallback, so a missing family becomes the
		// dialog font.
		txtInput.setFont(CL_AWT.getFont(txtInput.getFont()));
		JPanel pnl = new JPanel(new BorderLayout(5, 5));
		pnl.add(new JLabel(_sMessage), BorderLayout.NORTH);
		pnl.add(txtInput, BorderLayout.CENTER);
		// Only OK returns the field's text, even when it is empty; Cancel and closing the box both
		// give null.
		if (JOptionPane.showConfirmDialog(_parent, pnl, _sTitle, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
			return txtInput.getText();
		return null;
	}
}
