/*
 * Builds the program's labels, text fields, buttons, check boxes and menus in fixed sizes and
 * looks. Each builder passes its font, colour and size to CL_AWT2. CL_AWT2 in turn calls back
 * getFont and setSize here, so the font fallback and the size rule are kept in one place. The
 * 14-point fonts are inherited through CL_Constants; only the 12-point menu font is declared in
 * this class.
 */
package Util;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

/** Builders of the labels, fields, buttons and menus every window uses; the names give width and look */
public class CL_AWT implements CL_Constants
{
	/**
	 * Used for menus and menu items only. It goes through getFont each time one is built, so a
	 * machine without this family shows the dialog font instead.
	 */
	private static final Font FONT_ARIAL_PLAIN_12 = new Font("Arial Unicode MS", Font.PLAIN, 12);

	/** The font itself where its family is installed, otherwise the dialog font at the same style and size */
	public static Font getFont(Font _font)
	{
		// Compares the font's family with every family installed in the local graphics
		// environment. The list is fetched again on each call, so every builder call pays for the
		// lookup.
		if (Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()).contains(_font.getFamily()))
			return _font;
		// Style and size are kept; for example, a missing bold 14-point family becomes Dialog bold
		// 14.
		return new Font(Font.DIALOG, _font.getStyle(), _font.getSize());
	}

	public static JLabel createLabel(String _sText)
	{
		return CL_AWT2.createLabel(FONT_ARIAL_PLAIN_14, Color.BLACK, 0, 0, JLabel.LEFT, _sText);
	}

	public static JLabel createLabelB(String _sText)
	{
		return CL_AWT2.createLabel(FONT_ARIAL_BOLD_14, Color.BLACK, 0, 0, JLabel.LEFT, _sText);
	}

	public static JLabel createLabel200(String _sText)
	{
		// 200 by 30 is set as the preferred size only, so a layout manager may still stretch or
		// shrink the label.
		return CL_AWT2.createLabel(FONT_ARIAL_PLAIN_14, Color.BLACK, 200, 30, JLabel.LEFT, _sText);
	}

	public static JLabel createLabel200M(String _sText)
	{
		return CL_AWT2.createLabel(FONT_ARIAL_PLAIN_14, Color.MAGENTA, 200, 30, JLabel.LEFT, _sText);
	}

	public static JLabel createLabel300(String _sText)
	{
		return CL_AWT2.createLabel(FONT_ARIAL_PLAIN_14, Color.BLACK, 300, 30, JLabel.LEFT, _sText);
	}

	public static JTextField createTextField300L()
	{
		JTextField txt = CL_AWT2.createTextField(FONT_ARIAL_PLAIN_14, Color.BLACK, 300, 30, "");
		// Alignment is set here because CL_AWT2.createTextField takes no alignment argument.
		txt.setHorizontalAlignment(JTextField.LEFT);
		return txt;
	}

	public static JButton createButton120(ActionListener _listener, String _sText)
	{
		// A null colour keeps the look-and-feel foreground, and a null icon path adds no icon.
		return CL_AWT2.createButton(_listener, FONT_ARIAL_BOLD_14, null, 120, 30, _sText, null);
	}

	public static JButton createButton200(ActionListener _listener, String _sText)
	{
		return CL_AWT2.createButton(_listener, FONT_ARIAL_BOLD_14, null, 200, 30, _sText, null);
	}

	public static JButton createButton300(ActionListener _listener, String _sText)
	{
		return CL_AWT2.createButton(_listener, FONT_ARIAL_BOLD_14, null, 300, 30, _sText, null);
	}

	public static JCheckBox createCheckBox(String _sText)
	{
		return CL_AWT2.createCheckBox(FONT_ARIAL_BOLD_14, null, _sText, false);
	}

	public static JMenu createMenu12(String _sText)
	{
		JMenu mnu = new JMenu(_sText);
		mnu.setFont(getFont(FONT_ARIAL_PLAIN_12));
		return mnu;
	}

	public static JMenuItem createMenuItem12(JMenu _menu, Action _action)
	{
		// JMenu.add(Action) builds the item from the action and appends it to the menu, so the
		// item returned is already in place and only needs its font.
		JMenuItem item = _menu.add(_action);
		item.setFont(getFont(FONT_ARIAL_PLAIN_12));
		return item;
	}

	static void setSize(java.awt.Component _component, int _iWidth, int _iHeight)
	{
		// Both sizes must be positive; 0, 0 or a call such as 200, 0 leaves the natural preferred
		// size untouched.
		if (_iWidth > 0 && _iHeight > 0)
			_component.setPreferredSize(new Dimension(_iWidth, _iHeight));
	}
}
