/*
 * Carries only a message and optional cause, both held by HciServicesException; the separate type
 * is what lets handlers react to it specifically.
 */
package com.elnetec.totaltest.common.hci.api.exceptions;

import com.elnetec.totaltest.common.hci.api.HciServicesException;

public class HciServicesDirectoryExistsException extends HciServicesException
{
	private static final long serialVersionUID = 32011558700933622L;

	public HciServicesDirectoryExistsException(String message)
	{
		super(message);
	}
	
	public HciServicesDirectoryExistsException(String message, Throwable cause)
	{
		super(message, cause);
	}

}
