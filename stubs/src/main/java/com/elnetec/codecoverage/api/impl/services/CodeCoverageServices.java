/*
 * Stand-in for the maker's Code Coverage client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.codecoverage.api.impl.services;

import com.elnetec.codecoverage.api.CodeCoverageServicesProvider;
import com.elnetec.codecoverage.api.ICodeCoverageServices;
import com.elnetec.codecoverage.api.exceptions.CodeCoverageVersionNotSupportedException;
import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.exceptions.EccException;

import java.net.SocketTimeoutException;

/** The Code Coverage services of the host, which must run at least {@link #REQUIRED_VERSION}. */
public class CodeCoverageServices implements ICodeCoverageServices
{
	/** The oldest host Code Coverage version, as major.minor, that these services work with. */
	public static final String REQUIRED_VERSION = "17.02";

	public static void register()
	{
		CodeCoverageServicesProvider.setCodeCoverageServices(new CodeCoverageServices());
	}

	@Override
	public void deleteStatistics(HCICommunication hciComm, String repository, String system, String testId,
			String userId) throws CodeCoverageVersionNotSupportedException, EccException, SocketTimeoutException
	{
		verifyHostCompatibility(hciComm);
		hciComm.call("CC.DELETE", repository, system, testId, userId);
	}

	@Override
	public void verifyHostCompatibility(HCICommunication hciComm)
			throws CodeCoverageVersionNotSupportedException, EccException, SocketTimeoutException
	{
		String hostVersion = (String) hciComm.call("CC.VERSION");
		if (compare(hostVersion, REQUIRED_VERSION) < 0)
		{
			throw new CodeCoverageVersionNotSupportedException(String.format(
					"Host Code Coverage version %s is older than the required version %s", hostVersion, REQUIRED_VERSION));
		}
	}

	private static int compare(String version, String other)
	{
		String[] parts = version.split("\\.");
		String[] otherParts = other.split("\\.");
		for (int i = 0; i < Math.max(parts.length, otherParts.length); i++)
		{
			int part = i < parts.length ? Integer.parseInt(parts[i]) : 0;
			int otherPart = i < otherParts.length ? Integer.parseInt(otherParts[i]) : 0;
			if (part != otherPart)
			{
				return Integer.compare(part, otherPart);
			}
		}
		return 0;
	}
}
