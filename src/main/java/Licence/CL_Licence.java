/*
 * Checks a user name and licence code pair: controlLicence derives an expected code from the
 * characters of the user name and compares it with the entered code. It picks one of four formulas
 * from the date suffix at the end of the name, and isGreatherOrEqualThan2015 helps choose the
 * newest formula by reading the last four characters as a year. A matching code on a name that
 * does not start with "SZ" never returns true. Instead it sets the TRYS parameter, marks the
 * machine as blocked through CL_Registry, shows CL_PiratesDlg for 30 seconds and ends the process.
 */
package Licence;

import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import Pirates.CL_PiratesDlg;

import Util.CL_ABC;

public class CL_Licence implements CL_Constants
{
	/**
	 * Returns false rather than throwing when the name is shorter than four characters or its last
	 * four characters are not an integer. For example, "ABC-x2016" gives true and "ABC-2014" gives
	 * false.
	 */
	public static boolean isGreatherOrEqualThan2015(String _user)
	{
			try
			{
				int iYear = Integer.parseInt(_user.substring(_user.length()-4, _user.length())); ;
				if (iYear < 2015)
					return false;
				return true;
			}
			catch (Exception e)
			{
				return false;
			}
			
	}
	
	/** calcule le code attendu selon la date en fin de nom d'utilisateur et le compare au code saisi */
	public static boolean controlLicence(final CL_LicenceDialog _licenceDlg, String _user, String _code)
	{
		// Names of ten characters or fewer are rejected before any computation, so
		// isGreatherOrEqualThan2015 always has four characters to read here.
		if ((_user.length() <= 10))
			return false;
		
		String strCodeEntered="";
		int intCodeEntered1 = 0, intCodeEntered2 = 0, intCodeEntered3 = 0, intCodeEntered4 = 0;
		
		// Order matters: the six-digit suffixes from 082014 on and years from 2015 are tested
		// before the plain "2014" suffix, so a name ending in "092014" uses this formula and not
		// the next branch.
		if (_user.endsWith("082014") || _user.endsWith("092014") || _user.endsWith("102014") || _user.endsWith("112014") || _user.endsWith("122014")
			|| isGreatherOrEqualThan2015(_user) )
		{
			// Each of the four loops adds a fixed amount per character based on its char code
			// modulo a small number, so every part grows with the name length; for 'A' (65) this
			// loop adds 65%2*7+68 = 75.
			for (int i=0; i<_user.length(); i++)
			{
				char c = _user.charAt(i);
				int j=(int)c;
				intCodeEntered1=intCodeEntered1+(j%2)*7+68;
			}
			for (int i=0; i<_user.length(); i++)
			{
				char c = _user.charAt(i);
				int j=(int)c;
				intCodeEntered2=intCodeEntered2+(j%7)*6+47;
			}
			for (int i=0; i<_user.length(); i++)
			{
				char c = _user.charAt(i);
				int j=(int)c;
				intCodeEntered3=intCodeEntered3+(j%5)*4+41;
			}
			for (int i=0; i<_user.length(); i++)
			{
				char c = _user.charAt(i);
				int j=(int)c;
				intCodeEntered4=intCodeEntered4+(j%4)*4+46;
			}
			strCodeEntered = intCodeEntered1 + "-" + intCodeEntered2 + "-" + intCodeEntered3 + "-" + intCodeEntered4;
			// Only this branch passes the joined string through CL_ABC.convert, so the other
			// branches are compared in their plain "n-n-n-n" form.
			strCodeEntered = CL_ABC.convert(strCodeEntered);
		}
		else if (_user.endsWith("2013") || _user.endsWith("2014"))
		{
			for (int i=0; i<_user.length(); i++)
			{
				char c = _user.charAt(i);
				int j=(int)c;
				intCodeEntered1=intCodeEntered1+(j%9)*7+59;
			}
			for (int i=0; i<_user.length(); i++)
			{
				char c = _user.charAt(i);
				int j=(int)c;
				intCodeEntered2=intCodeEntered2+(j%5)*3+64;
			}
			for (int i=0; i<_user.length(); i++)
			{
				char c = _user.charAt(i);
				int j=(int)c;
				intCodeEntered3=intCodeEntered3+(j%7)*8+83;
			}
			for (int i=0; i<_user.length(); i++)
			{
				char c = _user.charAt(i);
				int j=(int)c;
				intCodeEntered4=intCodeEntered4+(j%6)*4+49;
			}
			strCodeEntered = intCodeEntered1 + "-" + intCodeEntered2 + "-" + intCodeEntered3 + "-" + intCodeEntered4;
		}
		else if (_user.endsWith("062012") || _user.endsWith("072012")|| _user.endsWith("082012")|| _user.endsWith("092012")
				|| _user.endsWith("102012")|| _user.endsWith("112012")|| _user.endsWith("122012"))
		{
			// These loops add the raw char code times a factor, and the constant offsets here
			// (9-8, 7-7, 94-6, 32-5) reduce to 1, 0, 88 and 27 per character.
			for (int i=0; i<_user.length(); i++)
			{
				char c = _user.charAt(i);
				int j=(int)c;
				intCodeEntered1=intCodeEntered1+j*1+9-8;
			}
			for (int i=0; i<_user.length(); i++)
			{
				char c = _user.charAt(i);
				int j=(int)c;
				intCodeEntered2=intCodeEntered2+j*8+7-7;
			}
			for (int i=0; i<_user.length(); i++)
			{
				char c = _user.charAt(i);
				int j=(int)c;
				intCodeEntered3=intCodeEntered3+j*3+94-6;
			}
			for (int i=0; i<_user.length(); i++)
			{
				char c = _user.charAt(i);
				int j=(int)c;
				intCodeEntered4=intCodeEntered4+j*7+32-5;
			}
			strCodeEntered = intCodeEntered1 + "-" + intCodeEntered2 + "-" + intCodeEntered3 + "-" + intCodeEntered4;
		}
		else
		{
			// Fallback for any other suffix: same factors as the 2012 branch but with offsets 9,
			// 7, 94 and 32, so for 'A' the first part gains 65+9 = 74.
			for (int i=0; i<_user.length(); i++)
			{
				char c = _user.charAt(i);
				int j=(int)c;
				intCodeEntered1=intCodeEntered1+j*1+9;
			}
			for (int i=0; i<_user.length(); i++)
			{
				char c = _user.charAt(i);
				int j=(int)c;
				intCodeEntered2=intCodeEntered2+j*8+7;
			}
			for (int i=0; i<_user.length(); i++)
			{
				char c = _user.charAt(i);
				int j=(int)c;
				intCodeEntered3=intCodeEntered3+j*3+94;
			}
			for (int i=0; i<_user.length(); i++)
			{
				char c = _user.charAt(i);
				int j=(int)c;
				intCodeEntered4=intCodeEntered4+j*7+32;
			}
			strCodeEntered = intCodeEntered1 + "-" + intCodeEntered2 + "-" + intCodeEntered3 + "-" + intCodeEntered4;
		}
		
		// Concatenating with "" turns a null code into the text "null" instead of throwing at the
		// comparison below.
		String strCode = "" + _code;
		
		if (strCode.equals(strCodeEntered))
		{
			// A matching code for a name without the "SZ" prefix ends in System.exit, so only "SZ"
			// names reach the return true.
			if (!_user.startsWith("SZ"))
			{
				//block
				CL_Parameters.set("TRYS", "true");
				// Writes the SZPIRATEKEY flag that CL_Registry.isPirate reads when
				// CL_LicenceDialog.start runs next.
				CL_Registry.blockPirate();
	            
				//avertissement
				if (_licenceDlg != null)
					_licenceDlg.setVisible(false);
				CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
				piratesDlg.setVisible(true);				
				// The call comes from actionPerformed on the event dispatch thread, which the
				// sleep below blocks, so the window is painted directly or it could stay blank.
				piratesDlg.update(piratesDlg.getGraphics());
				try
				{
					Thread.sleep(30000);
				}
				catch(InterruptedException ie) {}

				piratesDlg.setVisible(false);
				System.exit(0);
			}
			return true;
		}
		else
			return false;
	}
	
}
