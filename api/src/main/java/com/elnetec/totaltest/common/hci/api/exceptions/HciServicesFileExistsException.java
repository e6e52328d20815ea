/*
 * Subtype of HciServicesException that only forwards its constructor arguments, so message and
 * cause behave exactly as in the base exception.
 */
package com.elnetec.totaltest.common.hci.api.exceptions;

import com.elnetec.totaltest.common.hci.api.HciServicesException;

public class HciServicesFileExistsException extends HciServicesException
{

	private static final long serialVersionUID = -4278829428849948968L;

	public HciServicesFileExistsException(String message)
	{
		super(message);
	}
	
	public HciServicesFileExistsException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
