/*
 * Marker subtype of the checked HciServicesException; it stores nothing itself and hands message
 * and optional cause straight to the base constructors.
 */
package com.elnetec.totaltest.common.hci.api.exceptions;

import com.elnetec.totaltest.common.hci.api.HciServicesException;

public class HciServicesConnectException extends HciServicesException
{
	private static final long serialVersionUID = -6990110219339870126L;

	public HciServicesConnectException(String message)
	{
		super(message);
	}
	
	public HciServicesConnectException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
