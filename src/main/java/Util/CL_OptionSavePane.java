/*
 * Shows a file chooser for saving a file. The show method is shared with the open dialog, so the
 * title, start folder, preselected file and approve text are set the same way for both. The
 * chooser passed in keeps the filters added to it.
 */
package Util;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;

public class CL_OptionSavePane
{
	/** The chosen file, or null when cancelled. The first filter is selected; a name without extension gets the selected filter's. */
	public static File showSaveDialogFileWithFilters(Component _parent, JFileChooser _chooser, ArrayList<CL_Filter> _alFilters, String _sTitle, String _sApprove, File _file)
	{
		for (int i = 0; i < _alFilters.size(); i++)
			_chooser.addChoosableFileFilter(_alFilters.get(i));
		// With an empty filter list, the chooser keeps whatever filter it already had selected.
		if (_alFilters.size() > 0)
			_chooser.setFileFilter(_alFilters.get(0));
		File file = show(_parent, _chooser, _sTitle, _sApprove, _file);
		// The extension is added only when the selected filter is a CL_Filter. Under the
		// accept-all filter "notes" stays as it is; under a "txt" filter it becomes "notes.txt".
		if (file != null && CL_File.getExtension(file) == null && _chooser.getFileFilter() instanceof CL_Filter)
			file = new File(file.getPath() + "." + ((CL_Filter) _chooser.getFileFilter()).getExtension());
		return file;
	}

	static File show(Component _parent, JFileChooser _chooser, String _sTitle, String _sApprove, File _file)
	{
		_chooser.setDialogTitle(_sTitle);
		if (_file != null)
		{
			// The path is made absolute first, so a bare file name still has a parent folder to
			// start in.
			_chooser.setCurrentDirectory(_file.getAbsoluteFile().getParentFile());
			_chooser.setSelectedFile(_file);
		}
		if (_chooser.showDialog(_parent, _sApprove) == JFileChooser.APPROVE_OPTION)
			return _chooser.getSelectedFile();
		return null;
	}
}
