package Application.Model;

import Constants.CL_Constants;

import Util.CL_Path;

import java.util.ArrayList;
import java.util.Map;

/** The texts of the windows in XML/LANGUAGES.XML: one RECORD per ID, one element per language code */
public class CL_Translations implements CL_Constants
{
	private static String XMLFILE = CL_Path.getDefault()+"XML/LANGUAGES.XML";

	/** The text of an ID in a language, or "" when there is none */
	public static String translateByID(int _iID, String _sLang)
	{
		ArrayList<Map<String, String>> al = CL_Parameters.records(XMLFILE);
		for (int i=0;i<al.size();i++)
			if ((_iID+"").equals(al.get(i).get("ID")))
				return al.get(i).get(_sLang) == null ? "" : al.get(i).get(_sLang);
		return "";
	}

	/** A window's title */
	public static String titleByID(int _iID, String _sLang)
	{
		return SOFTWARE + " : " + translateByID(_iID, _sLang);
	}

	/** The language codes the file holds, in the order of its first RECORD */
	public static ArrayList<String> selectLanguages()
	{
		ArrayList<String> al = new ArrayList<String>();
		try
		{
			org.w3c.dom.NodeList children = CL_Parameters.parse(XMLFILE).getElementsByTagName("RECORD").item(0).getChildNodes();
			for (int i=0;i<children.getLength();i++)
				if (children.item(i).getNodeType() == org.w3c.dom.Node.ELEMENT_NODE && !children.item(i).getNodeName().equals("ID"))
					al.add(children.item(i).getNodeName());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return al;
	}
}
