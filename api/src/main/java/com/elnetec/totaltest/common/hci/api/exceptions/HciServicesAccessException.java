/*
 * Adds nothing to HciServicesException except its own type, letting callers catch this case
 * separately or together with the base exception.
 */
package com.elnetec.totaltest.common.hci.api.exceptions;

import com.elnetec.totaltest.common.hci.api.HciServicesException;

public class HciServicesAccessException extends HciServicesException
{
	private static final long serialVersionUID = 5475849991638851571L;

	public HciServicesAccessException(String message)
	{
		super(message);
	}

	public HciServicesAccessException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
