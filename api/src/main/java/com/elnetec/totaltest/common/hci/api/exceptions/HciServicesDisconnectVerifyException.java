/*
 * Checked exception extending HciServicesException with no extra data; callers may catch it alone
 * or through the base type with the others.
 */
package com.elnetec.totaltest.common.hci.api.exceptions;

import com.elnetec.totaltest.common.hci.api.HciServicesException;

public class HciServicesDisconnectVerifyException extends HciServicesException
{
	private static final long serialVersionUID = 2271542546220830033L;

	public HciServicesDisconnectVerifyException(String message)
	{
		super(message);
	}
	
	public HciServicesDisconnectVerifyException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
