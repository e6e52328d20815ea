/*
 * Checked HciServicesException subtype holding nothing of its own; both constructors forward to
 * the base, the message-only one with a null cause.
 */
package com.elnetec.totaltest.common.hci.api.exceptions;

import com.elnetec.totaltest.common.hci.api.HciServicesException;

public class HciServicesNotConnectedException extends HciServicesException
{
	private static final long serialVersionUID = -4061890633896583395L;

	public HciServicesNotConnectedException(String message)
	{
		super(message);
	}
	
	public HciServicesNotConnectedException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
