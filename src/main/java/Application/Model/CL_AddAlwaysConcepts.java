/*
 * Stores a list of concept records in an XML file and offers static operations to read, search,
 * add, update, delete and back up those records. Each operation opens the file and parses the
 * whole file into its own DOM tree, then works on that tree. Operations that change the file pass
 * the tree to transformXml, which overwrites the file, and the file path is the only state the
 * methods share. Each record is a RECORD element under the root, holding a numeric IGN_ID and an
 * IGN_IGNOREDWORD text. Failures show a dialog instead of throwing, so callers get an empty or
 * partial list, a fallback ID or an unchanged file.
 */
package Application.Model;

import Bean.CL_BeanConcept;

import Constants.CL_Constants;

import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JOptionPane;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_AddAlwaysConcepts implements CL_Constants
{
	/**
	 * Absolute path of the backing file, built once from CL_Path.getDefault() when the class
	 * loads; every method works on this path, and makeBak also uses it with ".bak" appended.
	 */
	private static String XMLFILE = CL_Path.getDefault()+"XML/ADDALWAYSCONCEPTS.XML";
	
	//******************************************************************************************************
	public static void makeBak()
	{
		// Checks that the file parses as XML and, only if it does, copies it to the .bak file; a
		// missing file returns at once with no backup and no dialog.
		if( new File(XMLFILE).exists() == false )return;
		
		FileInputStream fis = null;

		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			// These two features keep the parser from loading external general and parameter
			// entities, so only the file's own content is read; every parse in this class sets the
			// same pair.
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			       
			Document doc = prsr.getDocument();
			
			// Make sure the file is readable before backing it up
			doc.getDocumentElement().getChildNodes();
			
			// The stream is closed and nulled before the copy, so the copy runs with no read
			// handle open on the source and the finally block has nothing left to close.
			if( fis != null )
			{
				try{ fis.close(); }
				catch(Exception e){  }
				fis = null;
			}
			CL_File.copy(new File(XMLFILE), new File(XMLFILE+".bak"));
		}
		catch(Exception e)
		{
			if( fis != null )
			{
				try{ fis.close(); }
				catch(Exception e2){  }
				fis = null;
			}
			// On a parse or copy failure the user is told, then asked whether to restore from the
			// .bak copy. No exits the whole program, and any other answer, including closing the
			// dialog, copies the .bak over the main file.
			CL_OptionPane.showMessageDialog(null, "["+new File(XMLFILE).getPath()+"][.bak]", "Summarizer", JOptionPane.ERROR_MESSAGE);		
			if( CL_OptionPane.showConfirmDialog(null, "["+new File(XMLFILE).getName()+".bak]>>>["+new File(XMLFILE).getName()+"] ?", "Summarizer", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION )
			{
				System.exit(0);
			}
			else
				CL_File.copy(new File(XMLFILE+".bak"), new File(XMLFILE));
		}
		finally
		{
			if(  fis != null)
			{
				try{ fis.close(); }
				catch(Exception e){  }
			}
		}
	}

	//******************************************************************************************************
	public static void addRecord(CL_BeanConcept _bc)
	{
		// Appends a new RECORD whose IGN_ID comes from nextID and whose IGN_IGNOREDWORD is the
		// bean's concept; the bean's own ID is not used.
		FileInputStream fis = null;

		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			       
			Document doc = prsr.getDocument();
			
			//***** TAG 			
			Node itemChild = doc.createElement("RECORD");
			//***** TAG
			Node item = doc.createElement("IGN_ID");
			itemChild.appendChild(item);
			// nextID opens and parses the file again on its own stream, so with stored IDs 2, 5
			// and 3 the new record gets 6.
			Node value = doc.createTextNode(nextID()+"");
			item.appendChild(value);
			//***** TAG
			item = doc.createElement("IGN_IGNOREDWORD");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bc.getConcept());
			item.appendChild(value);
			
			// The record is appended to the document's first child, so that child must be the root
			// element for the record to sit beside the existing RECORD elements.
			Node recordChild = doc.getFirstChild();
			recordChild.appendChild(itemChild); 
			      
			// Merges adjacent text nodes in the tree before it is serialized.
			doc.getDocumentElement().normalize();
			
			transformXml(doc);
		}
		catch(Exception e)
		{
			// Reached when reading or parsing fails before transformXml runs, so the file is left
			// as it was.
			CL_OptionPane.showMessageDialog(null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "Summarizer", JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if(  fis != null)
			{
				try{ fis.close(); }
				catch(Exception e){  }
				fis = null;
			}
		}
	}
	
	//******************************************************************************************************
	public static void deleteRecord(CL_BeanConcept _bc)
	{
		// Removes the RECORD whose IGN_ID text equals the bean's ID written in decimal, then
		// rewrites the file. The match is on text, so a stored "07" is not removed for ID 7, and
		// if no record matches the file is rewritten with the same records.
		FileInputStream fis = null;

		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			       
			Document doc = prsr.getDocument();
			
			NodeList rootChildren = doc.getDocumentElement().getChildNodes();
			
			for (int k=0;k<rootChildren.getLength();k++) 
			{	
				if (rootChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = rootChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					
					for(int l=0;l<recordChildren.getLength();l++)
					{
						if( recordChildren.item(l).getNodeName().equals("IGN_ID") == true )
						{
							if( recordChildren.item(l).getTextContent().equals(_bc.getID()+"") )
							{
								rootChildren.item(k).getParentNode().removeChild(rootChildren.item(k));
							}
						}
					}
				}
			}
			
			transformXml(doc);
		}
		catch(Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "Summarizer", JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if(  fis != null)
			{
				try{ fis.close(); }
				catch(Exception e){  }
				fis = null;
			}
		}
	}
	//******************************************************************************************************
	public static boolean exists(String _sName)
	{
		// Rereads every record through selectAll and compares concepts ignoring case, so "Tree"
		// matches a stored "tree". If the file cannot be opened, the list is empty and the result
		// is false.
		ArrayList<CL_BeanConcept> alConcepts = selectAll();
		
		for(int i=0;i<alConcepts.size();i++)
		{
			if( alConcepts.get(i).getConcept().toLowerCase().equals(_sName.toLowerCase()) == true )
			{
				return true;
			}	
		}
		
		return false;
	}
	
	//******************************************************************************************************
	public static String nextID()
	{
		// Returns one more than the largest IGN_ID as a string: IDs 4, 9 and 7 give "10", and a
		// file with no records gives "1". A non-numeric ID throws and ends the scan with a dialog.
		// The result is then one more than the highest ID read before the error.
		long lMaxID = 0;
		
		FileInputStream fis = null;

		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			       
			Document doc = prsr.getDocument();
			
			NodeList rootChildren = doc.getDocumentElement().getChildNodes();
			
			for (int k=0;k<rootChildren.getLength();k++) 
			{	
				if (rootChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = rootChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					
					for(int l=0;l<recordChildren.getLength();l++)
					{
						if( recordChildren.item(l).getNodeName().equals("IGN_ID") == true )
						{
							//***** MAX
							if( lMaxID < Long.parseLong(recordChildren.item(l).getTextContent()) ) 
							{
								lMaxID = Long.parseLong(recordChildren.item(l).getTextContent());
							}
						}
					}
				}	
			}
		}
		catch(Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "Summarizer", JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if(  fis != null)
			{
				try{ fis.close(); }
				catch(Exception e){  }
				fis = null;
			}
		}	
		
		return ""+(lMaxID+1);
	}
	
	//******************************************************************************************************
	public static ArrayList<CL_BeanConcept> selectAll()
	{
		// Builds one bean per RECORD, taking the ID and concept from the IGN_ID and
		// IGN_IGNOREDWORD children in whatever order they appear. If a failure occurs, the beans
		// collected so far are still sorted and returned.
		ArrayList<CL_BeanConcept> al = new ArrayList<CL_BeanConcept>();
		
		FileInputStream fis = null;

		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			       
			Document doc = prsr.getDocument();
			
			NodeList rootChildren = doc.getDocumentElement().getChildNodes();
			
			for (int k=0;k<rootChildren.getLength();k++) 
			{	
				if (rootChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = rootChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					
					CL_BeanConcept bc = new CL_BeanConcept();
					for(int l=0;l<recordChildren.getLength();l++)
					{
						if( recordChildren.item(l).getNodeName().equals("IGN_ID") == true )
						{
							// Integer.parseInt throws on a non-numeric ID, which stops the read at
							// this record and shows the error dialog.
							bc.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						}
						if( recordChildren.item(l).getNodeName().equals("IGN_IGNOREDWORD") == true )
						{
							bc.setConcept(recordChildren.item(l).getTextContent());
						}
					}
					al.add(bc);
				}	
			}
		}
		catch(Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "Summarizer", JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if(  fis != null)
			{
				try{ fis.close(); }
				catch(Exception e){  }
				fis = null;
			}
		}	

		// The sort uses the natural ordering of CL_BeanConcept, so callers see that order and not
		// the order in the file.
		Collections.sort(al);
		return al;
	}
	
	//******************************************************************************************************
	/**
	 * Writes the document back to the XML file
	 */
	public static void transformXml(Document _document) 
	{
		// Errors only show a dialog and are not rethrown, so addRecord, updateRecord and
		// deleteRecord return normally even when nothing was written.
		try
		{
			// CL_Parameters.strip is applied to the root element before the tree is serialized.
			CL_Parameters.strip(_document.getDocumentElement());
			Source source = new DOMSource(_document);
			File file = new File(XMLFILE); 
			Result resultat = new StreamResult(file);
			TransformerFactory fabrique = TransformerFactory.newInstance();
			Transformer transformer = fabrique.newTransformer();
			// The file is replaced as a whole, written indented and UTF-8 encoded.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(source, resultat);
		}
		catch(Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "Summarizer", JOptionPane.ERROR_MESSAGE);
		}  
	}
	
	//******************************************************************************************************
	public static void updateRecord(CL_BeanConcept _bc)
	{
		// Sets the IGN_IGNOREDWORD text in the record whose IGN_ID text equals the bean's ID, and
		// leaves the ID unchanged. If no record matches, the file is still rewritten, with the
		// same content.
		FileInputStream fis = null;

		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			       
			Document doc = prsr.getDocument();
			
			NodeList rootChildren = doc.getDocumentElement().getChildNodes();
			
			for (int k=0;k<rootChildren.getLength();k++) 
			{	
				if (rootChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = rootChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					
					// The flag starts false for each record and turns on at a matching IGN_ID.
					// Only IGN_IGNOREDWORD elements after that ID in the same record are updated,
					// so one placed before the ID keeps its old text.
					boolean ok=false;
					for(int l=0;l<recordChildren.getLength();l++)
					{
						if( recordChildren.item(l).getNodeName().equals("IGN_ID") == true )
						{
							if( recordChildren.item(l).getTextContent().equals(_bc.getID()+"") )
							{
								ok=true;
							}
						}
						
						if( ok )
						{
							if( recordChildren.item(l).getNodeName().equals("IGN_IGNOREDWORD") == true )
							{
								recordChildren.item(l).setTextContent(_bc.getConcept());
							}	
						}
					}
				}
			}
			
			transformXml(doc);
		}
		catch(Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "Summarizer", JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if(  fis != null)
			{
				try{ fis.close(); }
				catch(Exception e){  }
				fis = null;
			}
		}
	}
}
