/*
 * Stateless checked subtype of HciServicesException; the message-only form yields a null cause and
 * the other keeps the given underlying throwable.
 */
package com.elnetec.totaltest.common.hci.api.exceptions;

import com.elnetec.totaltest.common.hci.api.HciServicesException;

public class HciServicesFileIOException extends HciServicesException
{

	private static final long serialVersionUID = -6802866293703284218L;

	public HciServicesFileIOException(String message)
	{
		super(message);
	}
	
	public HciServicesFileIOException(String message, Throwable cause)
	{
		super(message, cause);
	}

}
