package Application.Model;

import Bean.CL_BeanParameter;

import Constants.CL_Constants;

import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The settings in XML/PARAMETERS.XML, one RECORD with a NAME and a VALUE each. Like the concept
 * lists, every call parses the file again and every change is written back at once.
 */
public class CL_Parameters implements CL_Constants
{
	private static String XMLFILE = CL_Path.getDefault()+"XML/PARAMETERS.XML";

	//******************************************************************************************************
	/** Parses an XML file of the install folder; external entities stay off */
	static Document parse(String _sFile) throws Exception
	{
		FileInputStream fis = new FileInputStream(new File(_sFile));
		try
		{
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(new InputSource(fis));
			return prsr.getDocument();
		}
		finally
		{
			fis.close();
		}
	}

	/** The RECORD elements of a file as a list of their child elements' name and text */
	static ArrayList<Map<String, String>> records(String _sFile)
	{
		ArrayList<Map<String, String>> al = new ArrayList<Map<String, String>>();
		try
		{
			NodeList rootChildren = parse(_sFile).getDocumentElement().getChildNodes();
			for (int k=0;k<rootChildren.getLength();k++)
			{
				if (rootChildren.item(k).getNodeName().equals("RECORD"))
				{
					Map<String, String> record = new HashMap<String, String>();
					NodeList recordChildren = rootChildren.item(k).getChildNodes();
					for(int l=0;l<recordChildren.getLength();l++)
						if (recordChildren.item(l).getNodeType() == Node.ELEMENT_NODE)
							record.put(recordChildren.item(l).getNodeName(), recordChildren.item(l).getTextContent());
					al.add(record);
				}
			}
		}
		catch(Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage()+" ["+new File(_sFile).getName()+"]", "Summarizer", JOptionPane.ERROR_MESSAGE);
		}
		return al;
	}

	/** Writes the VALUE of the RECORD named _sName; a name the file lacks is added only when _bAdd */
	static void setValue(String _sFile, String _sName, String _sValue, boolean _bAdd)
	{
		try
		{
			Document doc = parse(_sFile);
			NodeList rootChildren = doc.getDocumentElement().getChildNodes();
			boolean bFound = false;
			for (int k=0;k<rootChildren.getLength();k++)
			{
				NodeList recordChildren = rootChildren.item(k).getChildNodes();
				Node name = null, value = null;
				for(int l=0;l<recordChildren.getLength();l++)
				{
					if (recordChildren.item(l).getNodeName().equals("NAME"))
						name = recordChildren.item(l);
					if (recordChildren.item(l).getNodeName().equals("VALUE"))
						value = recordChildren.item(l);
				}
				if (name != null && value != null && name.getTextContent().equals(_sName))
				{
					value.setTextContent(_sValue);
					bFound = true;
				}
			}
			if (!bFound)
			{
				if (!_bAdd)
					return;
				Node record = doc.createElement("RECORD");
				record.appendChild(doc.createElement("NAME")).setTextContent(_sName);
				record.appendChild(doc.createElement("VALUE")).setTextContent(_sValue);
				doc.getDocumentElement().appendChild(record);
			}
			strip(doc.getDocumentElement());
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(new DOMSource(doc), new StreamResult(new File(_sFile)));
		}
		catch(Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage()+" ["+new File(_sFile).getName()+"]", "Summarizer", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Drops the blank text around the elements, or each indented write would add more */
	static void strip(Node _node)
	{
		NodeList children = _node.getChildNodes();
		for (int k=children.getLength()-1;k>=0;k--)
		{
			if (children.item(k).getNodeType() == Node.TEXT_NODE && children.item(k).getTextContent().trim().isEmpty())
				_node.removeChild(children.item(k));
			else
				strip(children.item(k));
		}
	}

	//******************************************************************************************************
	/** Same rule as the concept lists: a file that parses is copied to .bak, a broken one offers its .bak */
	public static void makeBak()
	{
		if( new File(XMLFILE).exists() == false )return;

		try
		{
			parse(XMLFILE).getDocumentElement().getChildNodes();
			CL_File.copy(new File(XMLFILE), new File(XMLFILE+".bak"));
		}
		catch(Exception e)
		{
			CL_OptionPane.showMessageDialog(null, "["+new File(XMLFILE).getPath()+"][.bak]", "Summarizer", JOptionPane.ERROR_MESSAGE);
			if( CL_OptionPane.showConfirmDialog(null, "["+new File(XMLFILE).getName()+".bak]>>>["+new File(XMLFILE).getName()+"] ?", "Summarizer", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION )
			{
				System.exit(0);
			}
			else
				CL_File.copy(new File(XMLFILE+".bak"), new File(XMLFILE));
		}
	}

	//******************************************************************************************************
	/** The value, or "" for a name the file lacks */
	public static String get(String _sName)
	{
		ArrayList<Map<String, String>> al = records(XMLFILE);
		for (int i=0;i<al.size();i++)
			if (_sName.equals(al.get(i).get("NAME")))
				return al.get(i).get("VALUE") == null ? "" : al.get(i).get("VALUE");
		return "";
	}

	public static void set(String _sName, String _sValue)
	{
		setValue(XMLFILE, _sName, _sValue, true);
	}

	public static ArrayList<CL_BeanParameter> selectAll()
	{
		ArrayList<CL_BeanParameter> al = new ArrayList<CL_BeanParameter>();
		ArrayList<Map<String, String>> records = records(XMLFILE);
		for (int i=0;i<records.size();i++)
			al.add(new CL_BeanParameter(records.get(i).get("NAME"), records.get(i).get("VALUE") == null ? "" : records.get(i).get("VALUE")));
		return al;
	}
}
