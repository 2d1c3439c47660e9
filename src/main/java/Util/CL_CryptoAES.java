/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding. encrypt puts a new random
 * 16-byte IV in front of the cipher text and Base64-encodes both together, and decrypt splits them
 * apart again. Both directions build their cipher through cipher(), so they share one key; any
 * exception makes either method return an empty string.
 */
package Util;

import Constants.CL_Constants;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES-128 (CBC, random IV before the cipher text), written as Base64 text */
public class CL_CryptoAES implements CL_Constants
{
	private static Cipher cipher(int _iMode, byte[] _iv) throws Exception
	{
		// The key is the first 16 bytes of the SHA-256 digest of SOFTWARE's UTF-8 bytes, giving
		// AES-128. Text encrypted earlier decrypts only while SOFTWARE keeps the same value.
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(SOFTWARE.getBytes(StandardCharsets.UTF_8)), 16);
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(_iMode, new SecretKeySpec(key, "AES"), new IvParameterSpec(_iv));
		return c;
	}

	public static String encrypt(String _sText)
	{
		try
		{
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			byte[] data = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(_sText.getBytes(StandardCharsets.UTF_8));
			// copyOf copies the IV and widens the array to hold the cipher text after it. For
			// example, 5 bytes of text pad to 16, giving 32 bytes before Base64.
			byte[] all = Arrays.copyOf(iv, 16 + data.length);
			System.arraycopy(data, 0, all, 16, data.length);
			return Base64.getEncoder().encodeToString(all);
		}
		catch(Exception e)
		{
			return "";
		}
	}

	/** The clear text, or "" when the value is no such text */
	public static String decrypt(String _sText)
	{
		try
		{
			byte[] all = Base64.getDecoder().decode(_sText);
			// The first 16 bytes are read as the IV and the rest as cipher text. Invalid Base64,
			// input shorter than 16 bytes or wrong padding each throw and end as "".
			return new String(cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(all, 16)).doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
		}
		catch(Exception e)
		{
			return "";
		}
	}
}
