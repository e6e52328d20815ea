/*
 * Subclass of HciServicesException adding no fields or logic; constructors delegate directly, so a
 * message-only instance reports a null cause from getCause.
 */
package com.elnetec.totaltest.common.hci.api.exceptions;

import com.elnetec.totaltest.common.hci.api.HciServicesException;

public class HciServicesPathNotFoundException extends HciServicesException
{
	private static final long serialVersionUID = 6805938000451513015L;

	public HciServicesPathNotFoundException(String message)
	{
		super(message);
	}

	public HciServicesPathNotFoundException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
