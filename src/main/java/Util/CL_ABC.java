package Util;

public class CL_ABC
{
	/** Turns each digit of a code such as "1234-567" into a letter (0 is A, 1 is B, ...); other characters stay */
	public static String convert(String _sCode)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < _sCode.length(); i++)
		{
			char c = _sCode.charAt(i);
			sb.append(Character.isDigit(c) ? (char) ('A' + (c - '0')) : c);
		}
		return sb.toString();
	}
}
