/*
 * Checked exception carrying a message and optional cause; the message-only constructor delegates
 * with a null cause.
 */
package com.elnetec.totaltest.common.hci.api;

public class HciServicesException extends Exception
{
	private static final long	serialVersionUID	= -3798960869327561342L;

	public HciServicesException(String message)
	{
		this(message, null);
	}
	
	public HciServicesException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
