package Util;

import java.io.File;

public class CL_Delete
{
	/** Deletes the files of a folder whose name ends with the extension (".wav") */
	public static void deleteFilesWithExtension(String _sFolder, String _sExtension)
	{
		File[] files = new File(_sFolder).listFiles();
		if (files == null)
			return;
		for (int i = 0; i < files.length; i++)
			if (files[i].isFile() && files[i].getName().endsWith(_sExtension))
				files[i].delete();
	}
}
