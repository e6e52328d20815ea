/*
 * Checked HciServicesException subtype with no added state; both constructors forward message and
 * cause unchanged, so only its type sets it apart.
 */
package com.elnetec.totaltest.common.hci.api.exceptions;

import com.elnetec.totaltest.common.hci.api.HciServicesException;

public class HciDatasetNotFoundException extends HciServicesException
{
	private static final long  serialVersionUID = -760484624303771605L;
	
	public HciDatasetNotFoundException(String message)
	{
		super(message);
	}
	
	public HciDatasetNotFoundException(String message, Throwable cause)
	{
		super(message, cause);
	}

}
