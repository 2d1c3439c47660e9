package Util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CL_File
{
	/** Copies a file over another; a failure is only printed, as the callers expect no error */
	public static void copy(File _from, File _to)
	{
		try
		{
			Files.copy(_from.toPath(), _to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	/** The extension in lower case, or null when the name has none */
	public static String getExtension(File _file)
	{
		String sName = _file.getName();
		int i = sName.lastIndexOf('.');
		if (i > 0 && i < sName.length() - 1)
			return sName.substring(i + 1).toLowerCase();
		return null;
	}
}
