/*
 * Makes single Swing components from an explicit font, colour, size and text, and the fixed
 * presets of CL_AWT call into it. Every builder runs the font through CL_AWT.getFont, so a missing
 * family falls back to the dialog font. Labels, fields, combos and buttons also get their size
 * from CL_AWT.setSize, which ignores a width or height that is not positive.
 */
package Util;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/** Builders taking font, colour and size; a width or height of 0 keeps the natural size, a null colour the default */
public class CL_AWT2
{
	public static JLabel createLabel(Font _font, Color _color, int _iWidth, int _iHeight, int _iAlignment, String _sText)
	{
		JLabel lbl = new JLabel(_sText, _iAlignment);
		lbl.setFont(CL_AWT.getFont(_font));
		if (_color != null)
			lbl.setForeground(_color);
		CL_AWT.setSize(lbl, _iWidth, _iHeight);
		return lbl;
	}

	public static JTextField createTextField(Font _font, Color _color, int _iWidth, int _iHeight, String _sText)
	{
		JTextField txt = new JTextField(_sText);
		txt.setFont(CL_AWT.getFont(_font));
		if (_color != null)
			txt.setForeground(_color);
		CL_AWT.setSize(txt, _iWidth, _iHeight);
		return txt;
	}

	public static JComboBox<String> createCombo(Font _font, Color _color, int _iWidth, int _iHeight, boolean _bEditable, String[] _sItems)
	{
		JComboBox<String> cbo = new JComboBox<String>(_sItems);
		cbo.setFont(CL_AWT.getFont(_font));
		if (_color != null)
			cbo.setForeground(_color);
		// Editability is set before the size; an editable combo lets the user type a value that is
		// not in the item array.
		cbo.setEditable(_bEditable);
		CL_AWT.setSize(cbo, _iWidth, _iHeight);
		return cbo;
	}

	public static JButton createButton(ActionListener _listener, Font _font, Color _color, int _iWidth, int _iHeight, String _sText, String _sIconPath)
	{
		JButton btn = new JButton(_sText);
		btn.setFont(CL_AWT.getFont(_font));
		if (_color != null)
			btn.setForeground(_color);
		// ImageIcon reads the path as a file path on disk, not as a class-path resource.
		if (_sIconPath != null)
			btn.setIcon(new ImageIcon(_sIconPath));
		CL_AWT.setSize(btn, _iWidth, _iHeight);
		if (_listener != null)
			btn.addActionListener(_listener);
		return btn;
	}

	public static JCheckBox createCheckBox(Font _font, ActionListener _listener, String _sText, boolean _bSelected)
	{
		// Check boxes get no colour or preferred size; only the font, the initial selection and an
		// optional listener are set.
		JCheckBox chk = new JCheckBox(_sText, _bSelected);
		chk.setFont(CL_AWT.getFont(_font));
		if (_listener != null)
			chk.addActionListener(_listener);
		return chk;
	}
}
