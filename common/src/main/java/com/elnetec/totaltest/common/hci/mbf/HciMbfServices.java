/*
 * Implements the MBF service interface by checking the caller's host connection token, obtaining
 * an HCICommunication from the host services, and delegating the work to HciMbfServicesCommands or
 * HciCodeCoverageServicesCommands. Record creation and the delete-statistics probe first clone the
 * caller's connection through connect(token) and run on the clone. MBF record deletion instead
 * uses the caller's own connection. Exceptions are caught and turned into status objects. The
 * private connection guard is the only shared step; it throws HciServicesNotConnectedException,
 * which the callers' catch blocks then convert into a status.
 */
package com.elnetec.totaltest.common.hci.mbf;

import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.totaltest.common.hci.Messages;
import com.elnetec.totaltest.common.hci.api.HciServices;
import com.elnetec.totaltest.common.hci.api.HciServicesException;
import com.elnetec.totaltest.common.hci.api.HciServicesStatus;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesNotConnectedException;
import com.elnetec.totaltest.common.hci.api.host.HciConnectionToken;
import com.elnetec.totaltest.common.hci.api.mbf.HciMbfAttributes;
import com.elnetec.totaltest.common.hci.api.mbf.IHciMbfServices;
import com.elnetec.totaltest.common.hci.codecoverage.HciCodeCoverageServicesCommands;
import com.elnetec.totaltest.common.logging.TotalTestLogger;
import com.elnetec.totaltest.common.logging.TotalTestLoggerFactory;

import java.util.Properties;

/**
 * Host interface to the Mainframe Batch Facilitator (MBF).
 */
public class HciMbfServices implements IHciMbfServices
{
	private final static TotalTestLogger logger = TotalTestLoggerFactory.getLogger(HciMbfServices.class);
	private static final String EMPTY_STRING = "";
	
	/**
     * {@inheritDoc}
     */
	public HciServicesStatus createMBFRequest(HciConnectionToken connectionToken, Properties mbfAttributes) 
	{
		HCICommunication hciComm = null;
		// Returned as is only if the delegated command leaves it unset; every other path assigns
		// or fills a status.
		HciServicesStatus status = new HciServicesStatus();

		// Required attributes are checked in the order user, job, step, program. The first one
		// that is null ends the call with ERROR before any host contact. An empty string counts as
		// present.
		if(mbfAttributes.getProperty(HciMbfAttributes.ATTR_USER_NAME) == null)
		{
			status.setStatus(HciServicesStatus.ERROR, "Unable to create MBF record, missing user name." );
			return status;
		}
		
		if(mbfAttributes.getProperty(HciMbfAttributes.ATTR_JOB_NAME) == null)
		{
			status.setStatus(HciServicesStatus.ERROR, "Unable to create MBF record, missing job name." );
			return status;
		}
		
		if(mbfAttributes.getProperty(HciMbfAttributes.ATTR_STEP_NAME) == null)
		{
			status.setStatus(HciServicesStatus.ERROR, "Unable to create MBF record, missing step name." );
			return status;
		}
		
		if(mbfAttributes.getProperty(HciMbfAttributes.ATTR_PROGRAM_NAME) == null)
		{
			status.setStatus(HciServicesStatus.ERROR, "Unable to create MBF record, missing program name." );
			return status;
		}
		
		try
		{
			// Check if the service is connected for this user
			checkIfConnected(connectionToken, "createMBFRequest");
			
			// Clone the connection and host communication to issue the MBF request.
			HciConnectionToken mbfConnectionToken = HciServices.getHciHostServices().connect(connectionToken);
			// A null clone ends with SEVERE. The finally block still runs on this path, but
			// hciComm is still null, so nothing is disconnected.
			if(mbfConnectionToken == null)
			{
				logger.error("Unable to clone connection {} for user {}", connectionToken.getHostAndPort(), connectionToken.getUserId() );
				status.setStatus(HciServicesStatus.SEVERE, String.format("Unable to clone connection %s for user %s", connectionToken.getHostAndPort(), connectionToken.getUserId()) );
				return status;
			}
			
			// The clone is checked separately, because a connected original does not guarantee a
			// connected copy.
			checkIfConnected(mbfConnectionToken, "createMBFRequest");
			
			hciComm = HciServices.getHciHostServices().getHCICommunication(mbfConnectionToken);
			// Replaces the locally built status with the one returned by the command layer.
			status = HciMbfServicesCommands.createMbfRecord(hciComm, mbfAttributes);
         
		} 
		
		catch (Exception e)
		{		
			// Rebuilds the record identity with empty defaults so the EXCEPTION text can still
			// name the job, step and program.
			String jobName = mbfAttributes.getProperty(HciMbfAttributes.ATTR_JOB_NAME, EMPTY_STRING);
			String stepName = mbfAttributes.getProperty(HciMbfAttributes.ATTR_STEP_NAME, EMPTY_STRING);
			String programName = mbfAttributes.getProperty(HciMbfAttributes.ATTR_PROGRAM_NAME, EMPTY_STRING);
			
			String msgFormat = "An execption occurred creating MBF record for JOB: %s STEP: %s Program: %s Exception: %s";
			String responseText = String.format(msgFormat, jobName, stepName, programName,e.toString());
			status.setStatus(HciServicesStatus.EXCEPTION, responseText);
			logger.error(responseText);
			return status;

		} 
		
		finally
		{
			
			// Closes only the socket channel of the cloned communication. This runs on both the
			// success path and the exception path.
			if(hciComm != null)
			{
				// Disconnect only the socket channel.
				hciComm.disconnectSocketChannel(false);
			}
		}
		
		return status;
		
	}
	
	/**
     * {@inheritDoc}
     */
	public HciServicesStatus deleteMBFRequest(HciConnectionToken connectionToken, Properties mbfAttributes) 
	{
		// Every path below assigns a fresh status, so null is never returned.
		HciServicesStatus status = null;
		
		
		// Without a token there is no connection to look up, so ERROR is returned without
		// contacting the host.
		if(connectionToken == null)
		{
			
			String jobName = mbfAttributes.getProperty(HciMbfAttributes.ATTR_JOB_NAME, EMPTY_STRING);
			String stepName = mbfAttributes.getProperty(HciMbfAttributes.ATTR_STEP_NAME, EMPTY_STRING);
			String programName = mbfAttributes.getProperty(HciMbfAttributes.ATTR_PROGRAM_NAME, EMPTY_STRING);
			
			logger.error("Unable to delete MBF record for JOB: {} STEP: {} PROGRAM: {}, no connection token found", jobName, stepName, programName );
			status = new HciServicesStatus();
			status.setStatus(HciServicesStatus.ERROR, String.format("Unable to delete MBF record for JOB: %s STEP: %s PROGRAM: %s, no connection token found,", jobName, stepName, programName) );
			return status;
			
		}
		
		try
		{
			// Check if the service is connected for this user
			checkIfConnected(connectionToken, "deleteMBFRequest");
 	        // Uses the caller's own connection rather than a clone, and does not disconnect it
 	        // here.
 	        HCICommunication hciComm = HciServices.getHciHostServices().getHCICommunication(connectionToken);
			
			status = HciMbfServicesCommands.deleteMBFRecord(hciComm, mbfAttributes);
		} 
		
		catch (Exception e)
		{		
			String jobName = mbfAttributes.getProperty(HciMbfAttributes.ATTR_JOB_NAME, EMPTY_STRING);
			String stepName = mbfAttributes.getProperty(HciMbfAttributes.ATTR_STEP_NAME, EMPTY_STRING);
			String programName = mbfAttributes.getProperty(HciMbfAttributes.ATTR_PROGRAM_NAME, EMPTY_STRING);
			
			String msgFormat = "Unable to delete MBF record for JOB: %s STEP: %s PROGRAM: %s Reason: %s";
			String responseText = String.format(msgFormat, jobName, stepName, programName,e.toString());
        	logger.error(responseText);
			status = new HciServicesStatus();
			// The returned text omits the exception; the exception details appear only in the
			// logged message above.
			status.setStatus(HciServicesStatus.ERROR, String.format("Unable to delete MBF record for JOB: %s STEP: %s PROGRAM: %s, no connection token found,", jobName, stepName, programName) );
		} 

		return status;
		
	}

    /**
     * {@inheritDoc}
     *
     * @see com.elnetec.totaltest.common.hci.api.mbf.IHciMbfServices#supportsCodeCoverageDeleteStats(com.elnetec.totaltest.common.hci.api.host.HciConnectionToken, java.lang.String)
     */
	public HciServicesStatus supportsCodeCoverageDeleteStats(HciConnectionToken connectionToken, String ccRepositoryName) {
		// Clones the caller's connection and hands the clone to the Code Coverage commands, whose
		// finally block disconnects it. No connected check is made first; a failure here is caught
		// below and becomes EXCEPTION.
		HciServicesStatus status = null;
		
		// Clone the connection and host communication to issue the DeleteStats request.
		try {
			HciConnectionToken mbfConnectionToken = HciServices.getHciHostServices().connect(connectionToken);
			if(mbfConnectionToken == null) {
				logger.error("Unable to clone connection {} for user {}", connectionToken.getHostAndPort(), connectionToken.getUserId() );
				status = new HciServicesStatus();
				status.setStatus(HciServicesStatus.SEVERE, String.format("Unable to clone connection %s for user %s", connectionToken.getHostAndPort(), connectionToken.getUserId()) );
				return status;
			}
			HCICommunication hciComm = HciServices.getHciHostServices().getHCICommunication(mbfConnectionToken);
			
			status = HciCodeCoverageServicesCommands.supportsCodeCoverageDeleteStats(hciComm, ccRepositoryName);
		} catch (Exception e) {
			logger.error("Unable to determine if host supports Code Coverage delete statistics. Reason: {}", e.getMessage());
			status = new HciServicesStatus();
			status.setStatus(HciServicesStatus.EXCEPTION, String.format("Unable to determine if host supports Code Coverage delete statistics. Reason: %s", e.getMessage()), e);
		}
		
		return status;
	}

	
	/**
	 * Guard used before host work: it throws HciServicesNotConnectedException when the token is
	 * not connected, or when the connection lookup itself throws HciServicesException, wrapping
	 * that exception as the cause. A null request name is replaced by an empty string so the
	 * message can still be formatted. The log uses the US-formatted text, while the thrown
	 * exception uses Messages.format.
	 */
	private void checkIfConnected(HciConnectionToken connectionToken, String request)  throws HciServicesException {
		logger.debug("Check if connected to the host.");
		boolean connected = false;
		
		if (request == null) {
			request = EMPTY_STRING;
		}
		
		try {
			connected = HciServices.getHciHostServices().isConnected(connectionToken);
			if(!connected) {
				logger.error(Messages.formatUS("hci.codecoverageservices.not.connected", request));
				throw new HciServicesNotConnectedException(Messages.format("hci.codecoverageservices.not.connected", request));
			}
		} catch (HciServicesException hciException) {
			logger.error(Messages.formatUS("hci.codecoverageservices.not.connected", request));
			throw new HciServicesNotConnectedException(Messages.format("hci.codecoverageservices.not.connected", request), hciException);
		}
	}


	
}
