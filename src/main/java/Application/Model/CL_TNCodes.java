package Application.Model;

import Bean.CL_BeanTNCode;

import Util.CL_Path;

import java.util.ArrayList;
import java.util.Map;

/** The languages of a translation service and their codes: XML/TNCODES_GOOGLE.XML or XML/TNCODES_MICROSOFT.XML */
public class CL_TNCodes
{
	private static String XMLFILE = null;

	/** 0 no service, 1 Google Translator, 2 Microsoft Translator: the item indexes of the options dialog */
	public static void setXML(int _iService)
	{
		if (_iService == 1)
			XMLFILE = CL_Path.getDefault()+"XML/TNCODES_GOOGLE.XML";
		else if (_iService == 2)
			XMLFILE = CL_Path.getDefault()+"XML/TNCODES_MICROSOFT.XML";
		else
			XMLFILE = null;
	}

	public static ArrayList<CL_BeanTNCode> selectAll()
	{
		ArrayList<CL_BeanTNCode> al = new ArrayList<CL_BeanTNCode>();
		if (XMLFILE == null)
			return al;
		ArrayList<Map<String, String>> records = CL_Parameters.records(XMLFILE);
		for (int i=0;i<records.size();i++)
			al.add(new CL_BeanTNCode(records.get(i).get("LANG"), records.get(i).get("CODE")));
		return al;
	}

	/** The code sent for a shown name; "Auto" lets the service detect the source */
	public static String getCodeByLang(String _sLang)
	{
		ArrayList<CL_BeanTNCode> al = selectAll();
		for (int i=0;i<al.size();i++)
			if (al.get(i).getLang().equals(_sLang))
				return al.get(i).getCode();
		return "auto";
	}
}
