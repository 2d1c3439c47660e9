package Application.Model;

import Util.CL_Path;

/** XML/PARAMETERS3.XML: the new PARAMETERS.XML of an update, while the user's values are written over it */
public class CL_Parameters3
{
	private static String XMLFILE = CL_Path.getDefault()+"XML/PARAMETERS3.XML";

	/** Only names the new file holds are written, so keys the update dropped stay dropped */
	public static void updateRecord(String _sName, String _sValue)
	{
		CL_Parameters.setValue(XMLFILE, _sName, _sValue, false);
	}
}
