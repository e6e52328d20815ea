/*
 * Stand-in for the maker's Code Coverage client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.codecoverage.api;

import com.elnetec.codecoverage.api.exceptions.CodeCoverageVersionNotSupportedException;
import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.exceptions.EccException;

import java.net.SocketTimeoutException;

public interface ICodeCoverageServices
{
	/** Deletes the statistics of the system, test ID and user from the repository. */
	void deleteStatistics(HCICommunication hciComm, String repository, String system, String testId, String userId)
			throws CodeCoverageVersionNotSupportedException, EccException, SocketTimeoutException;

	void verifyHostCompatibility(HCICommunication hciComm)
			throws CodeCoverageVersionNotSupportedException, EccException, SocketTimeoutException;
}
