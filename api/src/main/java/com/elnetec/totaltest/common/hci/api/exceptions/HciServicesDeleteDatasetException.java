/*
 * Plain subtype of HciServicesException whose message-only constructor leaves the cause null and
 * whose two-argument constructor records the supplied cause.
 */
package com.elnetec.totaltest.common.hci.api.exceptions;

import com.elnetec.totaltest.common.hci.api.HciServicesException;

public class HciServicesDeleteDatasetException extends HciServicesException
{
	private static final long serialVersionUID = -6990110219339870126L;

	public HciServicesDeleteDatasetException(String message)
	{
		super(message);
	}
	
	public HciServicesDeleteDatasetException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
