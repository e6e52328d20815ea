/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.frameworks.hostservices.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoFactory
{
	private static final byte[] KEY = "TotalTestHciStub".getBytes(StandardCharsets.US_ASCII);

	private CryptoFactory()
	{
	}

	/** @param type the kind of encryption; the stand-in has one, AES */
	public static CryptoFactory getInstance(int type)
	{
		return new CryptoFactory();
	}

	public String encrypt(String text) throws GeneralSecurityException
	{
		byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(bytes);
	}

	public String decrypt(String encrypted) throws GeneralSecurityException
	{
		byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(encrypted));
		return new String(bytes, StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode) throws GeneralSecurityException
	{
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "AES"));
		return cipher;
	}
}
