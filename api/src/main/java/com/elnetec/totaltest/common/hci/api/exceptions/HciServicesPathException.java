/*
 * Plain checked subtype of HciServicesException; it keeps no state and forwards message and cause
 * so handlers can distinguish it by type.
 */
package com.elnetec.totaltest.common.hci.api.exceptions;

import com.elnetec.totaltest.common.hci.api.HciServicesException;

public class HciServicesPathException extends HciServicesException
{
	private static final long serialVersionUID = -5070548791190499043L;

	public HciServicesPathException(String message)
	{
		super(message);
	}
	
	public HciServicesPathException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
