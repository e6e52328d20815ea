/*
 * Stateless subtype of HciServicesException; the message-only constructor reaches the base with a
 * null cause, the other passes the given cause through.
 */
package com.elnetec.totaltest.common.hci.api.exceptions;

import com.elnetec.totaltest.common.hci.api.HciServicesException;

public class HciServicesAllocateDatasetException extends HciServicesException
{
	private static final long serialVersionUID = -6990110219339870126L;

	public HciServicesAllocateDatasetException(String message)
	{
		super(message);
	}
	
	public HciServicesAllocateDatasetException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
