/*
 * Keeps a second list of concept records in its own XML file, with static operations to read,
 * search, add, update, delete and back up those records. Every call opens and parses the entire
 * file into a fresh DOM tree. Calls that change the file hand the tree to transformXml, which
 * overwrites the file, and the file path is all the methods share. A record is a RECORD element
 * under the root with an IGN_ID number and an IGN_IGNOREDWORD text. Errors end in a dialog rather
 * than an exception, leaving callers with an empty or partial list, a fallback ID or an unchanged
 * file.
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

public class CL_DelAlwaysConcepts implements CL_Constants
{
	/**
	 * Absolute path of this class's file, fixed at class load from CL_Path.getDefault(); all
	 * methods use it, and makeBak also uses it with ".bak" added.
	 */
	private static String XMLFILE = CL_Path.getDefault()+"XML/DELALWAYSCONCEPTS.XML";
	
	//******************************************************************************************************
	public static void makeBak()
	{
		// A missing file is not treated as an error: the method returns without a backup or a
		// dialog. Otherwise the file must parse before it is copied to .bak.
		if( new File(XMLFILE).exists() == false )return;
		
		FileInputStream fis = null;

		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			// Turning off external general and parameter entities limits the parse to the file's
			// own text; each parse in this class uses these same two settings.
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			       
			Document doc = prsr.getDocument();
			
			// Make sure the file is readable before backing it up
			doc.getDocumentElement().getChildNodes();
			
			// The stream is closed and set to null before copying, so the copy happens with no
			// read handle open on the file and the finally block skips a second close.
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
			// After a failed parse or copy the user is warned, then asked whether to restore the
			// .bak copy. Answering No terminates the program, and any other answer, closing the
			// dialog included, copies the .bak over the file.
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
		// Adds a RECORD numbered by nextID whose IGN_IGNOREDWORD holds the bean's concept; any ID
		// already set on the bean is ignored.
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
			// nextID parses the file separately on a new stream, so with stored IDs 1, 8 and 4 the
			// new record gets 9.
			Node value = doc.createTextNode(nextID()+"");
			item.appendChild(value);
			//***** TAG
			item = doc.createElement("IGN_IGNOREDWORD");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bc.getConcept());
			item.appendChild(value);
			
			// The new record goes under the document's first child, which has to be the root
			// element for it to join the other RECORD elements.
			Node recordChild = doc.getFirstChild();
			recordChild.appendChild(itemChild); 
			      
			// Adjacent text nodes are merged before the tree is written out.
			doc.getDocumentElement().normalize();
			
			transformXml(doc);
		}
		catch(Exception e)
		{
			// Only failures before transformXml land here, so the file keeps its previous content.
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
		// Deletes the RECORD whose IGN_ID text equals the bean's ID in decimal form, then rewrites
		// the file. Matching is textual, so ID 12 does not match a stored "012", and with no match
		// the same records are written back.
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
		// Loads all records through selectAll and compares concepts case-insensitively, so "DATA"
		// matches a stored "data". An unopenable file yields an empty list, so the result is
		// false.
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
		// Scans every IGN_ID and returns the largest plus one as a string: IDs 3, 11 and 6 give
		// "12", and no records give "1". A non-numeric ID throws, a dialog is shown, and the
		// largest ID read before the error is used.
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
		// Creates one bean per RECORD from its IGN_ID and IGN_IGNOREDWORD children, whichever
		// order they come in. After an error, the beans gathered up to that point are still sorted
		// and returned.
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
							// A non-numeric ID makes Integer.parseInt throw, which ends the read
							// here with the error dialog.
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

		// Sorting follows CL_BeanConcept's natural ordering, so the returned order does not depend
		// on the file.
		Collections.sort(al);
		return al;
	}
	
	//******************************************************************************************************
	/**
	 * Writes the document back to the XML file
	 */
	public static void transformXml(Document _document) 
	{
		// Any exception is shown in a dialog and swallowed, so the callers that write the file
		// cannot tell whether the write succeeded.
		try
		{
			// CL_Parameters.strip runs on the root element first, before serialization.
			CL_Parameters.strip(_document.getDocumentElement());
			Source source = new DOMSource(_document);
			File file = new File(XMLFILE); 
			Result resultat = new StreamResult(file);
			TransformerFactory fabrique = TransformerFactory.newInstance();
			Transformer transformer = fabrique.newTransformer();
			// The output replaces the whole file, indented and encoded as UTF-8.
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
		// Replaces the IGN_IGNOREDWORD text of the record whose IGN_ID text equals the bean's ID,
		// leaving the ID itself unchanged. When nothing matches, the file is rewritten without
		// changes.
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
					
					// Reset for each record and set when its IGN_ID matches, the flag lets only
					// IGN_IGNOREDWORD elements that follow the ID in that record be changed. An
					// IGN_IGNOREDWORD placed earlier keeps its text.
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
