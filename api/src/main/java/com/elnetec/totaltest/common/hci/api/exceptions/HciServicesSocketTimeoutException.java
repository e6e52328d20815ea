/*
 * Checked exception extending HciServicesException purely for type distinction; it forwards
 * message and optional underlying cause to the base constructors unchanged.
 */
package com.elnetec.totaltest.common.hci.api.exceptions;

import com.elnetec.totaltest.common.hci.api.HciServicesException;

public class HciServicesSocketTimeoutException extends HciServicesException
{
	private static final long serialVersionUID = 471409439679813024L;

	public HciServicesSocketTimeoutException(String message)
	{
		super(message);
	}
	
	public HciServicesSocketTimeoutException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
