/*
 * Collects application-wide constants in an interface, so that implementing classes such as the
 * About dialog can use them without qualification. It holds version and product strings, shared
 * Font and DateFormat instances, web addresses that callers complete with a language code, a local
 * upgrade file path, and registry key names. Every value is a static final field created once when
 * the interface is initialized, so the fonts and formatters are single shared objects rather than
 * fresh copies per use. Several fields are built from PREFIX1, so changing it renames the
 * advertising query parameter and every registry key together.
 */
package Constants;

import Util.CL_Path;

import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/** This CL_Constants Class is used 
 * to store some constants usefull for all the Packages */

public interface CL_Constants
{
  /**
   * Shown in the About dialog after translated text 60, so changing it changes the version users
   * see there.
   */
  public static final String VERSION			  = "2026.5.20";
  public static final String SOFTWARE         = "Summarizer";
  /**
   * Feeds the SOFTWARE parameter of URL_ADVERTISING and the start of every registry key name
   * below.
   */
  public static final String PREFIX1          = "SZ";

  /**
   * Each font asks for its face by name; if that face is not installed, java.awt.Font falls back
   * to the Dialog logical font instead of failing, and the size and style still apply.
   */
  public static final Font FONT_ARIAL_PLAIN_11  = new Font("Arial Unicode MS", Font.PLAIN, 11);
  public static final Font FONT_ARIAL_PLAIN_14  = new Font("Arial Unicode MS", Font.PLAIN, 14);
  public static final Font FONT_ARIAL_PLAIN_16  = new Font("Arial Unicode MS", Font.PLAIN, 16);
  public static final Font FONT_ARIAL_PLAIN_62  = new Font("Arial Unicode MS", Font.PLAIN, 62);
  public static final Font FONT_ARIAL_BOLD_8    = new Font("Arial Unicode MS", Font.BOLD,  8);
  public static final Font FONT_ARIAL_BOLD_10   = new Font("Arial Unicode MS", Font.BOLD, 10);
  public static final Font FONT_ARIAL_BOLD_11   = new Font("Arial Unicode MS", Font.BOLD, 11);
  public static final Font FONT_ARIAL_BOLD_14   = new Font("Arial Unicode MS", Font.BOLD, 14);
  public static final Font FONT_ARIAL_BOLD_16   = new Font("Arial Unicode MS", Font.BOLD, 16);
  public static final Font FONT_ARIAL_BOLD_18   = new Font("Arial Unicode MS", Font.BOLD, 18);
  public static final Font FONT_ARIAL_BOLD_20   = new Font("Arial Unicode MS", Font.BOLD, 20);
  public static final Font FONT_ARIAL_BOLD_24   = new Font("Arial Unicode MS", Font.BOLD, 24);
  public static final Font FONT_ARIAL_BOLD_32   = new Font("Arial Unicode MS", Font.BOLD, 32);
  public static final Font FONT_ARIAL_BOLD_48   = new Font("Arial Unicode MS", Font.BOLD, 48);
  public static final Font FONT_COURIER_PLAIN_12= new Font("Courier",          Font.PLAIN, 12);

  /**
   * Patterns follow SimpleDateFormat, where HH is the 24-hour clock, MM the month and mm the
   * minutes, so HH:mm gives times such as 09:05; each field is one formatter instance shared by
   * every caller.
   */
  public static final DateFormat DATEFORMATHHmm              	 = new SimpleDateFormat("HH:mm");
  public static final DateFormat DATEFORMATHHmmss              	 = new SimpleDateFormat("HH:mm:ss");
  public static final DateFormat DATEFORMATMMyyyy              	 = new SimpleDateFormat("MMyyyy");
  public static final DateFormat DATEFORMATyyyyMMdd              = new SimpleDateFormat("yyyyMMdd");
  /**
   * Puts day before month, unlike yyyyMMdd above, so reading one pattern's output with the other
   * swaps day and month whenever they differ.
   */
  public static final DateFormat DATEFORMATyyyyddMM              = new SimpleDateFormat("yyyyddMM");
  /**
   * The month-first and day-first variants below produce strings of identical shape, so only the
   * constant chosen tells which order a string uses.
   */
  public static final DateFormat DATEFORMATMMddyyyy              = new SimpleDateFormat("MM/dd/yyyy");
  public static final DateFormat DATEFORMATddMMyyyy              = new SimpleDateFormat("dd/MM/yyyy");
  public static final DateFormat DATEFORMATMMddyyyyHHmm   	     = new SimpleDateFormat("MM/dd/yyyy HH:mm");
  public static final DateFormat DATEFORMATddMMyyyyHHmm 	 	 = new SimpleDateFormat("dd/MM/yyyy HH:mm");
  public static final DateFormat DATEFORMATMMddyyyyHHmmss 	 	 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
  public static final DateFormat DATEFORMATddMMyyyyHHmmss 	 	 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
  public static final DateFormat DATEFORMATyyyyMMddHHmm 	 	 = new SimpleDateFormat("yyyyMMddHHmm");
  public static final DateFormat DATEFORMATyyyyddMMHHmm 	 	 = new SimpleDateFormat("yyyyddMMHHmm");
  public static final DateFormat DATEFORMATyyyyMMddHHmmss 	 	 = new SimpleDateFormat("yyyyMMddHHmmss");
  public static final DateFormat DATEFORMATyyyyddMMHHmmss 	 	 = new SimpleDateFormat("yyyyddMMHHmmss");
  
  /**
   * Most addresses here end in LANGUAGE= and are incomplete until a language code is appended, as
   * the About dialog does with CL_Application.m_sLang.
   */
  public static final String URL_DOWNLOADS             	  = "https://www.sample-vendor.example/downloads.aspx?LANGUAGE=";
  public static final String URL_EUROPESOFTWARES          = "https://www.sample-vendor.example/default.aspx?LANGUAGE=";
  public static final String URL_SOFTWARE                 = "https://www.sample-vendor.example/shareware-windows-macintosh-linux-solaris-summarizer/summarizer.aspx?LANGUAGE=";
  /**
   * Ends at the question mark, leaving the whole query string to the caller.
   */
  public static final String URL_INSTALL                  = "" + "https://activ.sample-vendor.example/install.aspx?";
  public static final String URL_SUPPORT                  = "https://e-commerce-support.sample-vendor.example/default.aspx?LANGUAGE=";
  /**
   * Built from PREFIX1, so the query ends SOFTWARE=SZ&LANGUAGE= with the language code still to
   * append.
   */
  public static final String URL_ADVERTISING              = "https://redirections.sample-vendor.example/redirections.aspx?SOFTWARE=" + PREFIX1 + "&LANGUAGE=";
  /**
   * Names a text file and takes no parameters, unlike the page addresses; PATH_UPGRADE below names
   * a local file with the same name.
   */
  public static final String URL_UPGRADE                  = "https://www.sample-vendor.example/UPGRADE/summarizer.txt";
  public static final String URL_TRANSLATE                = "https://www.sample-vendor.example/translation-international-artificial-intelligence/ia_translation.aspx?LANGUAGE=";

  public static final String URL_IAMODELS                 = "https://dwnld.sample-vendor.example/iamodels.aspx?LANGUAGE=";
  public static final String URL_RALRORIX                 = "https://ralrorix.sample-vendor.example/service.aspx";
  /**
   * Computed once, at interface initialization, from CL_Path.getDefault() plus
   * Upgrade/summarizer.txt, and never recomputed afterwards.
   */
  public static final String PATH_UPGRADE                 = CL_Path.getDefault() + "Upgrade/summarizer.txt";

  /**
   * These two carry no query and need no suffix.
   */
  public static final String URL_OPENAI                   = "https://platform.openai.com/";
  public static final String URL_DEEPSEEK                 = "https://platform.deepseek.com/";

  /** REGISTRY KEYS */
  public static final String KEY              = PREFIX1 + "KEY";
  /**
   * Each key name is PREFIX1 joined to a suffix, so SZ plus YEARKEY gives SZYEARKEY and every key
   * shares the same prefix.
   */
  public static final String YEARKEY          = PREFIX1 + "YEARKEY";
  public static final String OKKEY            = PREFIX1 + "OKKEY";
  public static final String NAMEKEY          = PREFIX1 + "NAMEKEY";
  public static final String LICENCEKEY       = PREFIX1 + "LICENCEKEY";
  public static final String HTTPKEY          = PREFIX1 + "HTTPKEY";
  public static final String DECLAREDKEY      = PREFIX1 + "DECLAREDKEY";
  public static final String PIRATEKEY        = PREFIX1 + "PIRATEKEY";
}
