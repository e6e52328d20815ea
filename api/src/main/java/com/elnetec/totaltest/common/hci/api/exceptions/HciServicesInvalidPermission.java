/*
 * Extends HciServicesException without adding members beyond constructors, giving callers a
 * distinct type to catch while message and cause stay in the base.
 */
package com.elnetec.totaltest.common.hci.api.exceptions;

import com.elnetec.totaltest.common.hci.api.HciServicesException;

public class HciServicesInvalidPermission extends HciServicesException
{
	private static final long serialVersionUID = 4831595489010158940L;

	public HciServicesInvalidPermission(String message)
	{
		super(message);
	}
	
	public HciServicesInvalidPermission(String message, Throwable cause)
	{
		super(message, cause);
	}
}
