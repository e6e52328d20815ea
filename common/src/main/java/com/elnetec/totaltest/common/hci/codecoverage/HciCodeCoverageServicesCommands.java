/*
 * Runs Code Coverage operations on a host connection and reports each outcome as an
 * HciServicesStatus instead of throwing. Each public method follows the same order: a null
 * connection returns SEVERE with code 8000, the Code Coverage services are registered once per JVM
 * through a shared static flag, and a missing provider returns SEVERE with code 8001. Only then is
 * the provider called. The delete-statistics probe and the version check end with
 * disconnect(false) in a finally block once the provider is reached. The statistics reset drops
 * and reconnects the connection only when the delete fails.
 */
package com.elnetec.totaltest.common.hci.codecoverage;

import com.elnetec.codecoverage.api.CodeCoverageServicesProvider;
import com.elnetec.codecoverage.api.ICodeCoverageServices;
import com.elnetec.codecoverage.api.exceptions.CodeCoverageVersionNotSupportedException;
import com.elnetec.codecoverage.api.impl.services.CodeCoverageServices;
import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.totaltest.common.hci.api.HciServicesStatus;
import com.elnetec.totaltest.common.hci.api.mbf.HciMbfAttributes;
import com.elnetec.totaltest.common.logging.TotalTestLogger;
import com.elnetec.totaltest.common.logging.TotalTestLoggerFactory;

import java.util.Properties;

/**
 * Host interface to Code Coverage.
 */
public class HciCodeCoverageServicesCommands {
    private final static TotalTestLogger logger = TotalTestLoggerFactory.getLogger(HciCodeCoverageServicesCommands.class);
	
	/**
	 * Error codes stored in returned statuses: 8000 when the connection is null, 8001 when no
	 * provider is found, 8002 when the host rejects delete statistics as an unsupported version.
	 */
	public final static int MBF_NO_CONNECTION = 8000;
	public final static int CODECOVERAGE_NO_PROVIDER = 8001;
    public final static int CODECOVERAGE_NOT_SUPPORTED = 8002;
	
	private static final String EMPTY_STRING = "";
	
	/**
	 * Shared by all three methods. It is set only after register() returns normally, so if
	 * registration throws, the flag stays false and the next call tries again.
	 */
	private static boolean codeCoverageRegistered = false;
	
	private static void register() {
		if(!codeCoverageRegistered) {
			CodeCoverageServices.register();
			codeCoverageRegistered = true;
		}
	}
	
	/**
	 * Deletes the statistics selected by the repository, system, test ID and user name read from
	 * mbfAttributes, which must not be null. When the delete succeeds, the default-constructed
	 * status is returned unchanged. When it fails, the status is ERROR and carries the exception.
	 */
	public static HciServicesStatus resetCodeCoverageStatistics(HCICommunication hciComm, Properties mbfAttributes) 
	{
		HciServicesStatus status = new HciServicesStatus();
    	
       	if (hciComm == null) {
    		String msgText = "Unable to locate host connection.";
    		logger.error(msgText);
    		return new HciServicesStatus(HciServicesStatus.SEVERE, MBF_NO_CONNECTION, msgText);
        }
		
     
        // Registration runs before every provider lookup; after the first success it does nothing.
        register();
        
        ICodeCoverageServices ccProvider = CodeCoverageServicesProvider.getCodeCoverageServices();
        if  (ccProvider == null) {
       		String msgText = "No Code Coverage service provider found.";
       		logger.error(msgText);
       		return new HciServicesStatus(HciServicesStatus.SEVERE, CODECOVERAGE_NO_PROVIDER, msgText);
       	}
        
        // Determine the repository, system, TestID and user for the Code Coverage library
        String repository = mbfAttributes.getProperty(HciMbfAttributes.ATTR_CODECOVR_REPO_DSN, EMPTY_STRING);
        // Missing attributes become empty strings rather than null, so they are still passed
        // through to deleteStatistics.
        String system = mbfAttributes.getProperty(HciMbfAttributes.ATTR_CODECOVR_SYSTEM, EMPTY_STRING);
        String testID = mbfAttributes.getProperty(HciMbfAttributes.ATTR_CODECOVR_TEST_ID, EMPTY_STRING);
        String userID = mbfAttributes.getProperty(HciMbfAttributes.ATTR_USER_NAME, EMPTY_STRING);
		
		
		try {
			String msgFormat = "Deleting user statistics in repository=%1s. SYSTEM=%2s, TESTID=%3s USERID=%4s";
			String responseText = String.format(msgFormat, repository, system, testID, userID);
			logger.info(responseText);
			ccProvider.deleteStatistics(hciComm, repository, system, testID, userID);


		}
		catch (Exception e) {
            String msgFormat = "Unable to delete user statistics in repository=%1s. SYSTEM=%2s, TESTID=%3s, USERID=%4s. Reason: %5s";
            String responseText = String.format(msgFormat, repository, system, testID, userID,e.getMessage());
        	logger.error(responseText);
			// The status keeps the delete failure even if the reconnect below also fails; that
			// second error is only logged.
			status.setStatus(HciServicesStatus.ERROR, responseText, e);
			
    		// Drops the connection and then reopens it to the same host and port. This leaves the
    		// caller's hciComm object usable after a failed delete.
    		hciComm.disconnect(true);
    		//reconnect to the mainframe so we can start clean..
    		try {
    			hciComm.reconnectWithSecurity(hciComm.getConnectionHost(), hciComm.getConnectionPort(), false);
    		}
            catch (Exception e1) {
            	logger.error("Unable to reconnect to the host after the delete statistics error. Reason: {}", e1.getMessage());
            }
    	}
		
		return status;
	}
	
    /**
     * Checks if the target host supports Code Coverage delete statistics.
     * @param hciComm An HCI communication object.
     * @param ccRepositoryName The Code Coverage repository name.
     * @return returns a status object that contains information
     */
	public static HciServicesStatus supportsCodeCoverageDeleteStats(HCICommunication hciComm, String ccRepositoryName) {
		// Probes for support by issuing a real delete with placeholder system, test and user
		// names. If the call returns normally, the host is taken to support the operation.
		HciServicesStatus status = new HciServicesStatus();
		
       	if (hciComm == null) {
    		String msgText = "Unable to locate host connection.";
    		logger.error(msgText);
    		return new HciServicesStatus(HciServicesStatus.SEVERE, MBF_NO_CONNECTION, msgText);
        }
		
     
        register();
        
        ICodeCoverageServices ccProvider = CodeCoverageServicesProvider.getCodeCoverageServices();
        if  (ccProvider == null) {
       		String msgText = "No Code Coverage service provider found.";
       		logger.error(msgText);
       		return new HciServicesStatus(HciServicesStatus.SEVERE, CODECOVERAGE_NO_PROVIDER, msgText);
       	}


		try {
            ccProvider.deleteStatistics(hciComm, ccRepositoryName, "Dummy-System", "Dummy-TestId", "Dummy-User");
			String message = "Host supports Code Coverage delete statistics.";
			status.setStatus(HciServicesStatus.SUCCESS, message);
			logger.info(message);
		} catch (CodeCoverageVersionNotSupportedException e) {
			logger.error("Host does not support Code Coverage delete statistics. Reason: {}", e.getMessage());
			status.setStatus(HciServicesStatus.ERROR, CODECOVERAGE_NOT_SUPPORTED, String.format("Host does not support Code Coverage delete statistics. Reason: %s", e.getMessage()), e);
		} catch (Exception e) {
			logger.error("Unable to determine if host supports Code Coverage delete statistics. Reason: {}", e.getMessage());
			status.setStatus(HciServicesStatus.ERROR, String.format("Host does not support Code Coverage delete statistics. Reason: %s", e.getMessage()), e);
		}
		finally {
    		// Runs after every path that reaches the provider, including success, so the caller
    		// receives a disconnected communication object.
    		hciComm.disconnect(false);
    	}
		
		return status;
	}


//    Verifies that the host supports the required Code Coverage version.
   public static HciServicesStatus checkCodeCoverageVersion(HCICommunication hciComm) {
	   // Returns SUCCESS only if verifyHostCompatibility returns normally. Any exception it throws
	   // becomes ERROR, with the exception's message appended to the text.
	   HciServicesStatus status = new HciServicesStatus();
   	
       	if (hciComm == null) {
    		String msgText = "Unable to locate host connection.";
    		logger.error(msgText);
    		return new HciServicesStatus(HciServicesStatus.SEVERE, MBF_NO_CONNECTION, msgText);
        }
		
     
        register();
        
        ICodeCoverageServices ccProvider = CodeCoverageServicesProvider.getCodeCoverageServices();
        if  (ccProvider == null) {
       		String msgText = "No Code Coverage service provider found.";
       		logger.error(msgText);
       		return new HciServicesStatus(HciServicesStatus.SEVERE, CODECOVERAGE_NO_PROVIDER, msgText);
       	}


		try {
            ccProvider.verifyHostCompatibility(hciComm);
			String message = "Host supports required version of Code Coverage.";
			status.setStatus(HciServicesStatus.SUCCESS, message);
			logger.info(message);
		} catch (Exception e) {
			String message = "Host does not support Code Coverage version. Reason: " + e.getMessage();
			status.setStatus(HciServicesStatus.ERROR, message, e);
			logger.error(message);
		}
		finally {
    		// Closes the connection after the check whatever its result; the early null-connection
    		// and no-provider returns happen before this block and skip it.
    		hciComm.disconnect(false);
    	}
		
		return status;
	}

   
	
}
