package Licence;

import Constants.CL_Constants;

import java.util.prefs.Preferences;

/** cles de l'utilisateur enregistre (nom et licence), a cote des cles d'essai de CL_Registry */
public class CL_RegistryUser implements CL_Constants
{
	/** lu par la fenetre principale : sans licence les documents sont coupes a 10000 caracteres */
	public static boolean isLicenceOK = false;

	public static void insertKEYS(String _name, String _licence)
	{
		Preferences p = Preferences.userRoot();
		p.put(NAMEKEY, _name);
		p.put(LICENCEKEY, _licence);
		verifyKEYS();
	}

	public static void resetKEYS()
	{
		Preferences p = Preferences.userRoot();
		p.remove(NAMEKEY);
		p.remove(LICENCEKEY);
		isLicenceOK = false;
	}

	public static String getName()
	{
		return Preferences.userRoot().get(NAMEKEY, "");
	}

	public static String getLicence()
	{
		return Preferences.userRoot().get(LICENCEKEY, "");
	}

	/** vrai seulement quand le nom et la licence enregistres passent CL_Licence.controlLicence */
	public static boolean verifyKEYS()
	{
		isLicenceOK = CL_Licence.controlLicence(null, getName(), getLicence());
		return isLicenceOK;
	}
}
