package Util;

import Application.CL_Application;

import java.io.File;

/** The install folder, which holds XML/, Images/, Temp/ and Upgrade/ */
public class CL_Path
{
	/** Always ends with a separator, so paths are built as getDefault() + "XML/..." */
	public static String getDefault()
	{
		String sPath = CL_Application.DEFAULT_JAR;
		if (!sPath.endsWith("/") && !sPath.endsWith(File.separator))
			sPath = sPath + File.separator;
		return sPath;
	}
}
