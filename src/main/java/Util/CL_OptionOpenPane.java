package Util;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;

public class CL_OptionOpenPane
{
	/** The chosen file, or null when cancelled. Every filter is listed; all files are shown first. */
	public static File showOpenDialogFileWithFilters(Component _parent, JFileChooser _chooser, ArrayList<CL_Filter> _alFilters, String _sTitle, String _sApprove, File _file)
	{
		for (int i = 0; i < _alFilters.size(); i++)
			_chooser.addChoosableFileFilter(_alFilters.get(i));
		_chooser.setFileFilter(_chooser.getAcceptAllFileFilter());
		return CL_OptionSavePane.show(_parent, _chooser, _sTitle, _sApprove, _file);
	}
}
