package Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class CL_Dateformat
{
	/** A fresh format on each call, so two threads never share one */
	public static DateFormat getyyyyMMdd()
	{
		return new SimpleDateFormat("yyyyMMdd");
	}
}
