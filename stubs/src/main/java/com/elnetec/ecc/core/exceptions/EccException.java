/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.core.exceptions;

public class EccException extends Exception
{
	private static final long serialVersionUID = 1L;

	private final int returnCode;

	private final String messageKey;

	private final String messageKeyEx;

	private final String[] messageArgs;

	public EccException(int returnCode, String messageKey, String messageKeyEx, String[] messageArgs, String message)
	{
		super(message);
		this.returnCode = returnCode;
		this.messageKey = messageKey;
		this.messageKeyEx = messageKeyEx;
		this.messageArgs = messageArgs == null ? new String[0] : messageArgs;
	}

	public int getReturnCode()
	{
		return returnCode;
	}

	/** @return the reason code */
	public String getMessageKey()
	{
		return messageKey;
	}

	/** @return the extended reason code */
	public String getMessageKeyEx()
	{
		return messageKeyEx;
	}

	public String[] getMessageArgs()
	{
		return messageArgs;
	}
}
