/*
 * Stand-in for the maker's Code Coverage client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.codecoverage.api.exceptions;

/** The host's Code Coverage is older than the version that the client requires. */
public class CodeCoverageVersionNotSupportedException extends Exception
{
	private static final long serialVersionUID = 1L;

	public CodeCoverageVersionNotSupportedException(String message)
	{
		super(message);
	}
}
