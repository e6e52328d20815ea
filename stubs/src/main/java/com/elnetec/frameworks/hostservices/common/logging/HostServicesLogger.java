/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.frameworks.hostservices.common.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HostServicesLogger
{
	/** The slf4j logger that the subclasses write to. */
	protected Logger logger;

	public HostServicesLogger(Class<?> loggingClass)
	{
		this.logger = LoggerFactory.getLogger(loggingClass);
	}
}
