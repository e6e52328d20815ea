/*
 * Differs from HciServicesException only in its type; the message and optional cause pass
 * unchanged to the base, where getMessage and getCause read them.
 */
package com.elnetec.totaltest.common.hci.api.exceptions;

import com.elnetec.totaltest.common.hci.api.HciServicesException;

public class HciServicesNullResponseException extends HciServicesException
{
	private static final long serialVersionUID = 2031745707438297308L;

	public HciServicesNullResponseException(String message)
	{
		super(message);
	}
	
	public HciServicesNullResponseException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
