/*
 * Stores the trial and block state in the user root of java.util.prefs. insertKEYS records the
 * first-run day of year and year, and verifyKEYS turns them into remaining trial days, writing a
 * lasting BLOCK marker when none remain. The other methods set or read the pirate and HTTP flags.
 */
package Licence;

import Constants.CL_Constants;

import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

public class CL_Registry implements CL_Constants
{
	public static void insertKEYS()
	{
	    GregorianCalendar calendar = new GregorianCalendar();

		Preferences p = Preferences.userRoot();
		// Keys are written only when absent, so later runs keep the original start date.
		if (p.get("SZKEY", "").equals(""))
			p.put("SZKEY", calendar.get(GregorianCalendar.DAY_OF_YEAR)+"");	
		if (p.get("SZYEARKEY", "").equals(""))
			p.put("SZYEARKEY", calendar.get(GregorianCalendar.YEAR)+"");	
	}

	/** nombre de jours d'essai restants, 0 une fois la periode bloquee */
	public static int verifyKEYS()
	{
		int NowDay;
		
	    GregorianCalendar calendar = new GregorianCalendar();
	    NowDay=calendar.get(GregorianCalendar.DAY_OF_YEAR);
	    
	    Preferences p = Preferences.userRoot();
	    if (p.get("SZOKKEY", "").equals("BLOCK"))
	    	return 0;
	    // Same-year case: started on day 100 and today day 110 gives 30-110+100 = 20 days.
	    if ((calendar.get(GregorianCalendar.YEAR) == Integer.parseInt(p.get("SZYEARKEY", "")))&&
	    	(30-NowDay+Integer.parseInt(p.get("SZKEY", ""))>0))
	    {
	    	return 30-NowDay+Integer.parseInt(p.get("SZKEY", ""));
	    }
	    else
	    {
	    	// The previous-year case adds 365 to today's day: started on day 350 and today day 5
	    	// gives 30-370+350 = 10.
	    	if ((calendar.get(GregorianCalendar.YEAR)-1 == Integer.parseInt(p.get("SZYEARKEY", "")))&&
	    		(30-(NowDay+365)+Integer.parseInt(p.get("SZKEY", ""))>0))
	 	    {
	 	    	return 30-(NowDay+365)+Integer.parseInt(p.get("SZKEY", ""));
	 	    }
	    	else
	    	{
	    		// Once written, SZOKKEY makes every later call return 0 at the first check, even
	    		// if the clock is set back.
	    		p.put("SZOKKEY", "BLOCK");
	    		return 0;
	    	}
	    } 
	}

	public static boolean isPirate()
	{
		Preferences p = Preferences.userRoot();
	    if (p.get("SZPIRATEKEY", "").equals("BLOCK"))
	    	return true;
	    return false;
	}

	public static void unblockPirate()
	{
		Preferences p = Preferences.userRoot();
		p.put("SZPIRATEKEY", "OK");
	}

	public static void blockPirate()
	{
		Preferences p = Preferences.userRoot();
		p.put("SZPIRATEKEY", "BLOCK");
	}

	//************************
	//Other
	//************************

	public static void blockHTTP()
	{
		Preferences p = Preferences.userRoot();
		p.put("SZHTTPKEY", "BLOCK");
	}

	public static void unblockHTTP()
	{
		Preferences p = Preferences.userRoot();
		p.put("SZHTTPKEY", "OK");
	}

	public static boolean isBlockHTTP()
	{
		Preferences p = Preferences.userRoot();
	    if (p.get("SZHTTPKEY", "").equals("BLOCK"))
	    	return true;
	    return false;
	}

}
