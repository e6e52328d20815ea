/*
 * Checked HciServicesException subtype adding no behaviour; both constructors simply pass their
 * arguments to the matching base constructor for catch-by-type handling.
 */
package com.elnetec.totaltest.common.hci.api.exceptions;

import com.elnetec.totaltest.common.hci.api.HciServicesException;

public class HciServicesDatasetNameException extends HciServicesException
{
	private static final long serialVersionUID = 5901971458105263707L;
	
	public HciServicesDatasetNameException(String message)
	{
		super(message);
	}
	
	public HciServicesDatasetNameException(String message, Throwable cause)
	{
		super(message, cause);
	}

}
