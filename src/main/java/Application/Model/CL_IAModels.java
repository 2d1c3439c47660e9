/*
 * Filters the AI model records by their TYPEIA on every call, reading the file again each time and
 * building one bean per match.
 */
package Application.Model;

import Bean.CL_BeanIAModel;

import Util.CL_Path;

import java.util.ArrayList;
import java.util.Map;

/** The AI models offered by the options dialog, in XML/IAMODELS.XML */
public class CL_IAModels
{
	private static String XMLFILE = CL_Path.getDefault()+"XML/IAMODELS.XML";

	public static ArrayList<CL_BeanIAModel> selectAllRecordsByTypeIA(String _sTypeIA)
	{
		ArrayList<CL_BeanIAModel> al = new ArrayList<CL_BeanIAModel>();
		// On a parse failure, records() shows an error and returns no records, so the result is
		// then empty.
		ArrayList<Map<String, String>> records = CL_Parameters.records(XMLFILE);
		for (int i=0;i<records.size();i++)
			if (_sTypeIA.equals(records.get(i).get("TYPEIA")))
				al.add(new CL_BeanIAModel(records.get(i).get("TITLEIA"), records.get(i).get("LLMIA"), records.get(i).get("MODELIA"), records.get(i).get("TYPEIA")));
		return al;
	}
}
