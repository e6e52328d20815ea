/*
 * Subclass of HciServicesException without fields or overrides; message and cause are kept by the
 * base, and getCause is null after the one-argument form.
 */
package com.elnetec.totaltest.common.hci.api.exceptions;

import com.elnetec.totaltest.common.hci.api.HciServicesException;

public class HciServicesDatasetIOException extends HciServicesException
{
	private static final long serialVersionUID = -8039305881714736831L;
	
	public HciServicesDatasetIOException(String message)
	{
		super(message);
	}

	public HciServicesDatasetIOException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
