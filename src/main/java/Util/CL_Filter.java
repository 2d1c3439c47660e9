/*
 * Limits a file chooser to one extension while still listing folders, so the user can browse into
 * them. The file's extension comes from CL_File.getExtension, which lower-cases it.
 */
package Util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** A file-chooser filter on one extension */
public class CL_Filter extends FileFilter
{
	private String m_sExtension = null;
	private String m_sDescription = null;

	public CL_Filter(String _sExtension, String _sDescription)
	{
		m_sExtension = _sExtension;
		m_sDescription = _sDescription;
	}

	@Override
	public boolean accept(File _file)
	{
		// The stored extension must be lower case to match. A name without an extension gives
		// null, which equals never accepts.
		return _file.isDirectory() || m_sExtension.equals(CL_File.getExtension(_file));
	}

	public String getExtension()
	{
		return m_sExtension;
	}

	@Override
	public String getDescription()
	{
		return m_sDescription;
	}
}
