/*
 * Stand-in for the maker's Code Coverage client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.codecoverage.api;

public class CodeCoverageServicesProvider
{
	private static ICodeCoverageServices services;

	private CodeCoverageServicesProvider()
	{
	}

	/** @return the registered services, or null before one registered */
	public static ICodeCoverageServices getCodeCoverageServices()
	{
		return services;
	}

	public static void setCodeCoverageServices(ICodeCoverageServices codeCoverageServices)
	{
		services = codeCoverageServices;
	}
}
