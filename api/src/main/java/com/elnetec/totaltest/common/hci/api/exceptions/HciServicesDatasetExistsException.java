/*
 * Checked exception that differs from HciServicesException only by type, so a catch clause can
 * single it out before catching the base.
 */
package com.elnetec.totaltest.common.hci.api.exceptions;

import com.elnetec.totaltest.common.hci.api.HciServicesException;

public class HciServicesDatasetExistsException extends HciServicesException
{
	private static final long serialVersionUID = -2071299502302687604L;

	public HciServicesDatasetExistsException(String message)
	{
		super(message);
	}

	public HciServicesDatasetExistsException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
