/*
 * Builds MBF requests from a Properties object and sends them over an HCI connection, either to
 * create a monitoring record for a z/OS job step and program or to delete one, and reports the
 * outcome as an HciServicesStatus. Both public methods build the request through createMBFRequest,
 * which fills the nested Log, Workfile and CodeCovr structures through helper methods, each with
 * its own defaults. createMbfRecord can reset code coverage statistics before it launches the
 * request, and deleteMBFRecord sends the same request with the action changed to "D". A return
 * code of 4 or less counts as success, a higher code becomes ERROR with reason text, and a thrown
 * exception becomes EXCEPTION.
 */
package com.elnetec.totaltest.common.hci.mbf;

import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.util.CSSDebugUtilities;
import com.elnetec.ecc.css.api.commandsets.CSSCommandSet;
import com.elnetec.ecc.css.api.commandsets.CommandSetFactory;
import com.elnetec.ecc.css.api.services.Launch;
import com.elnetec.ecc.css.api.structures.CodeCovr;
import com.elnetec.ecc.css.api.structures.Log;
import com.elnetec.ecc.css.api.structures.MBF;
import com.elnetec.ecc.css.api.structures.Workfile;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.totaltest.common.hci.api.HciServicesStatus;
import com.elnetec.totaltest.common.hci.api.mbf.HciMbfAttributes;
import com.elnetec.totaltest.common.hci.codecoverage.HciCodeCoverageServicesCommands;
import com.elnetec.totaltest.common.logging.TotalTestLogger;
import com.elnetec.totaltest.common.logging.TotalTestLoggerFactory;

import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

public class HciMbfServicesCommands
{
	// Log Utility
	private static final TotalTestLogger logger = TotalTestLoggerFactory.getLogger(HciMbfServicesCommands.class);

	/**
	 * Used as defaults for missing attributes and as the Y/N and U values written into the
	 * request.
	 */
	private static final String EMPTY_STRING = "";
	private static final String APPEND = "APPEND";
	private static final String CYL = "CYL";
	private static final String KEEP = "KEEP";
	private static final String TRK = "TRK";
	private static final String FALSE = "false";
	private static final String TRUE = "true";
	private static final String YES = "Y";
	private static final String NO = "N";
	private static final String UNATTENDED = "U";
	private static final String COMMA = ",";

	/**
	 * Create MBF record for zOS program being monitored.
	 * 
	 * @param hciComm
	 * @param mbfAttributes
	 * 
	 * @return HciServicesStatus
	 */
	public static HciServicesStatus createMbfRecord(HCICommunication hciComm, Properties mbfAttributes)
	{
		// Created before the try block so that every path returns it; a null launch response
		// leaves it exactly as constructed.
		HciServicesStatus status = new HciServicesStatus();
		try
		{
			// Reset the code coverage statistics only if reset option is enabled.
			boolean resetStats = Boolean.parseBoolean(mbfAttributes.getProperty(HciMbfAttributes.ATTR_CODECOVR_RESET_STATISTCS,FALSE));
			if (resetStats)
			{
				// Runs before the launch on the same hciComm, and its result is not checked; if it
				// throws, the launch is skipped and the catch block reports EXCEPTION.
				HciCodeCoverageServicesCommands.resetCodeCoverageStatistics(hciComm, mbfAttributes);
			}

			// Create the MBF request
			MBF mbf = createMBFRequest(mbfAttributes);

			// Create a new command set
			CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciComm);

			// Send request
			Launch launchResp = cssCommandSet.launch(mbf);
			if (launchResp != null)
			{
				int rc = launchResp.getReturnCode();
				// Return codes up to and including 4 count as success, so rc 4 reports SUCCESS and
				// rc 8 goes to the reason-text branch.
				if (rc <= 4)
				{
					String jobName = mbfAttributes.getProperty(HciMbfAttributes.ATTR_JOB_NAME, EMPTY_STRING);
					String stepName = mbfAttributes.getProperty(HciMbfAttributes.ATTR_STEP_NAME, EMPTY_STRING);
					String programName = mbfAttributes.getProperty(HciMbfAttributes.ATTR_PROGRAM_NAME,EMPTY_STRING);
					boolean db2Flag = Boolean.parseBoolean(mbfAttributes.getProperty(HciMbfAttributes.ATTR_DB2_FLAG,FALSE));
					boolean imsFlag = Boolean.parseBoolean(mbfAttributes.getProperty(HciMbfAttributes.ATTR_IMS_FLAG, FALSE));

					String responseText=null;
					// DB2 is checked before IMS, so if both flags are true the DB2 message is
					// used; neither of those two messages includes the program name.
					if (db2Flag)
					{
						responseText = String.format("Created MBF record for DB2(IKJEFT01) as main program. JOB: %s STEP %s",jobName, stepName);
					}
					else if (imsFlag)
					{
						responseText = String.format("Created MBF record for IMS(DFSRRC00) as main program. JOB: %s STEP %s",jobName, stepName);
					}
					else
					{
						responseText = String.format("Created MBF record for %s as main program. JOB: %s STEP %s",programName, jobName,stepName);
					}
					status.setStatus(HciServicesStatus.SUCCESS, responseText);
					logger.info(responseText);
				}
				else
				{
					// The system name is passed as the only substitution argument when the reason
					// text is looked up.
					String systemName = mbfAttributes.getProperty(HciMbfAttributes.ATTR_CODECOVR_SYSTEM, EMPTY_STRING);
					String [] args = {systemName};
					String message = CSSDebugUtilities.getReasonText(rc, launchResp.getReasonCode(), args);
					String responseText=new StringBuilder("Unable to create MBF record. Reason: ").append(message).toString();
					status.setStatus(HciServicesStatus.ERROR, responseText);
					logger.error(responseText);
				}
			}

		}
		catch (Exception e)
		{
			// The attributes are read again here because the locals from the try block are out of
			// scope; e.toString() puts the exception class and message into the status text.
			String jobName = mbfAttributes.getProperty(HciMbfAttributes.ATTR_JOB_NAME, EMPTY_STRING);
			String stepName = mbfAttributes.getProperty(HciMbfAttributes.ATTR_STEP_NAME, EMPTY_STRING);
			String programName = mbfAttributes.getProperty(HciMbfAttributes.ATTR_PROGRAM_NAME, EMPTY_STRING);
			String responseText = String.format("Unable to create MBF record for JOB: %s STEP: %s Program: %s Reason: %s", jobName,stepName,programName,e.toString());
			status.setStatus(HciServicesStatus.EXCEPTION, responseText);
			logger.error(responseText);
		}
		finally
		{
			// Runs after success, error and exception alike; the null check means a null hciComm
			// does not raise a second exception here.
			if (hciComm != null)
			{
				hciComm.disconnectSocketChannel(false);
			}
		}
		return status;
	}

	/**
	 * Delete MBF record that was created earlier
	 * 
	 * @param hciComm
	 * @param mbfAttributes
	 * @return HciServicesStatus
	 */
	public static HciServicesStatus deleteMBFRecord(HCICommunication hciComm, Properties mbfAttributes)
	{
		// Unlike createMbfRecord, this method never resets statistics and never disconnects
		// hciComm, so whatever happens to the connection afterwards is left to the caller.
		HciServicesStatus status=new HciServicesStatus();
		try
		{
			// Create the request
			MBF mbf = createMBFRequest(mbfAttributes);

			// Only setting the action to "D"
			mbf.setAction("D");

			// Create a new command set
			CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciComm);

			// Send request
			Launch launchResp = cssCommandSet.launch(mbf);

			if (launchResp != null)
			{
				int rc = launchResp.getReturnCode();
				// This test is the reverse of the one in createMbfRecord: any code above 4 is an
				// error, so rc 4 still counts as a successful delete.
				if (rc > 4)
				{
					// No substitution arguments are given here, whereas createMbfRecord passes the
					// system name.
					String message = CSSDebugUtilities.getReasonText(rc, launchResp.getReasonCode(), new String[0]);
					logger.error("Unable to delete MBF record. Reason: {}", message);
					status.setStatus(HciServicesStatus.ERROR, String.format("Unable to delete MBF record. Reason: %s", message));
				}
				else
				{
					String jobName = mbfAttributes.getProperty(HciMbfAttributes.ATTR_JOB_NAME,EMPTY_STRING);
					String stepName = mbfAttributes.getProperty(HciMbfAttributes.ATTR_STEP_NAME, EMPTY_STRING);
					String programName = mbfAttributes.getProperty(HciMbfAttributes.ATTR_PROGRAM_NAME, EMPTY_STRING);
					String responseText = String.format("Deleted MBF record for: JOB: %s STEP: %s PROGRAM %s " ,jobName,stepName,programName);

					logger.info(responseText);
					status.setStatus(HciServicesStatus.SUCCESS, responseText);
				}
			}
		}
		catch (Exception e)
		{
			// Any failure, including one while the request is built, such as a bad numeric
			// attribute, is reported as EXCEPTION.
			String jobName = mbfAttributes.getProperty(HciMbfAttributes.ATTR_JOB_NAME, EMPTY_STRING);
			String stepName = mbfAttributes.getProperty(HciMbfAttributes.ATTR_STEP_NAME,EMPTY_STRING);
			String programName = mbfAttributes.getProperty(HciMbfAttributes.ATTR_PROGRAM_NAME,EMPTY_STRING);
			String responseText = String.format("Unable to delete MBF record for JOB: %s STEP: %s PROGRAM: %s Reason: %s",jobName, stepName, programName, e.toString());
			status.setStatus(HciServicesStatus.EXCEPTION, responseText);
			logger.error(responseText);
		}
		return status;

	}

	// Local host address reported to HCI.
	private static String getLocalHostAddress()
	{
		// Used by createMBFRequest to fill the request's IP address field.
		return HostServicesCommonUtilities.getInstance().getLocalHostAddress();
	}

	/**
	 * Build the MBF launch request from the given attributes.
	 * 
	 * @param mbfAttributes
	 * @return MBF
	 */
	protected static MBF createMBFRequest(Properties mbfAttributes)
	{
		// Shared by create and delete: the caller sends it unchanged for a create, and
		// deleteMBFRecord changes only the action afterwards.
		MBF mbf = new MBF();
		mbf.setAction("L"); // Launch
		mbf.setUserID(mbfAttributes.getProperty(HciMbfAttributes.ATTR_USER_NAME,EMPTY_STRING));
		mbf.setIPAddress(HciMbfServicesCommands.getLocalHostAddress());
		mbf.setPort(0);

		mbf.setJobName(mbfAttributes.getProperty(HciMbfAttributes.ATTR_JOB_NAME,EMPTY_STRING)); // Job name
		mbf.setStepName(mbfAttributes.getProperty(HciMbfAttributes.ATTR_STEP_NAME,EMPTY_STRING)); // Step name
		mbf.setProgram(mbfAttributes.getProperty(HciMbfAttributes.ATTR_PROGRAM_NAME,EMPTY_STRING)); // Program name

		// Parse load libraries
		ArrayList<String> loadlibs = HciMbfServicesCommands.parseLoadLibs(mbfAttributes);

		// Parse DD entries to be monitored.(used for special processing)
		ArrayList<String> ddioFiles = HciMbfServicesCommands.parseDDIO(mbfAttributes);

		// Add datasets that needs to be monitored.
		ArrayList<String> includedDatasets = HciMbfServicesCommands.parseIncludedDatasets(mbfAttributes);

		// The test type is always unattended, and no attribute can change it.
		mbf.setTestType(UNATTENDED); // (U)nattended test

		// Unlike the other fields, no default is given, so a missing attribute passes null to
		// setInitScript.
		mbf.setInitScript(mbfAttributes.getProperty(HciMbfAttributes.ATTR_INITIAL_SCRIPT)); // Script to be run before test.

		mbf.setDelete(NO); // Delete option

		// Each count comes from the size of its parsed list, so it matches the list set below; for
		// example "A.LOAD,B.LOAD" gives a load count of 2.
		mbf.setInclCount(includedDatasets.size()); // Number of included datasets
		mbf.setLoadCount(loadlibs.size()); // Number of load libraries
		mbf.setDDIOCount(ddioFiles.size()); // Number of DDIO entries

		// The log count and the work count are both fixed at 1, matching the single Log and
		// Workfile structures attached below.
		mbf.setLogCount(1); // Number of log files

		mbf.setIncludes(includedDatasets); // ArrayList of datasets that need to be monitored
		mbf.setWorkCount(1); // Number of work files
		mbf.setLoadLibs(loadlibs); // ArrayList of load libraries
		mbf.setDDIO(ddioFiles); // ArrayList of DDIO entries
		mbf.setParms(EMPTY_STRING); // Parameters passed to the program that is being monitored.

		// Parsed the same way as in createMbfRecord: "true" becomes "Y", and a missing or other
		// value becomes "N".
		boolean db2Flag = Boolean.parseBoolean(mbfAttributes.getProperty(HciMbfAttributes.ATTR_DB2_FLAG, FALSE));
		mbf.setDB2Flag(db2Flag ? YES : NO); // Y or N

		boolean imsFlag = Boolean.parseBoolean(mbfAttributes.getProperty(HciMbfAttributes.ATTR_IMS_FLAG, FALSE));
		mbf.setIMSFlag(imsFlag ? YES : NO); // Y or N

		// Visualization and multi-step are always "N", and no attribute can change them.
		mbf.setVisualization(NO);
		mbf.setMultiStep(NO);

		Log log = HciMbfServicesCommands.createLogStruct(mbfAttributes);
		mbf.setLog(log); // LOG DSN, Primary/Secondary space allocation etc

		Workfile workfile = HciMbfServicesCommands.createWorkfileStruct(mbfAttributes);
		mbf.setWorkFile(workfile);

		
		// Built last; its numeric attributes can throw NumberFormatException, which aborts the
		// whole request.
		CodeCovr codeCovr = HciMbfServicesCommands.createCodeCovrStruct(mbfAttributes);
		mbf.setCodeCoverageOptions(codeCovr);
		
		return mbf;
	}

	/**
	 * Parse load libraries.
	 * 
	 * @param mbfAttributes
	 * @return list of load libraries
	 */
	protected static ArrayList<String> parseLoadLibs(Properties mbfAttributes)
	{
		// StringTokenizer skips empty tokens, so "A,,B" gives [A, B], and a missing or empty
		// attribute gives an empty list. Tokens are trimmed, but a token made only of spaces, as
		// in "A, ,B", becomes "" and is still added.
		ArrayList<String> loadlibs = new ArrayList<String>();
		String loadLibList = mbfAttributes.getProperty(HciMbfAttributes.ATTR_LOAD_LIBRARIES,EMPTY_STRING);
		StringTokenizer st = new StringTokenizer(loadLibList, COMMA);
		while (st.hasMoreElements())
		{
			String value = st.nextToken().trim();
			loadlibs.add(value);
		}
		return loadlibs;
	}

	/**
	 * Look at the DDIO attribute, parse it and store the DD names as an ArrayList.
	 * 
	 * @param mbfAttributes
	 * @return list of DD names
	 */
	protected static ArrayList<String> parseDDIO(Properties mbfAttributes)
	{
		// Follows the same tokenizing rules as parseLoadLibs: commas are the only delimiter, empty
		// tokens are skipped and each token is trimmed.
		ArrayList<String> ddioFiles = new ArrayList<String>();
		String ddioList = mbfAttributes.getProperty(HciMbfAttributes.ATTR_DDIO,EMPTY_STRING);
		StringTokenizer st = new StringTokenizer(ddioList, COMMA);
		while (st.hasMoreElements())
		{
			String value = st.nextToken().trim();
			ddioFiles.add(value);
		}
		return ddioFiles;
	}

	

	/**
	 * Parse the include datasets from mbfAttributes Properties.
	 * 
	 * @param mbfAttributes
	 * @return list of included datasets
	 */
	protected static ArrayList<String> parseIncludedDatasets(Properties mbfAttributes)
	{
		// Follows the same rules again; the size of this list becomes the include count in
		// createMBFRequest.
		ArrayList<String> includedDatasets = new ArrayList<String>();
		String dsnList = mbfAttributes.getProperty(HciMbfAttributes.ATTR_INCLUDE_DATASETS, EMPTY_STRING);
		StringTokenizer st = new StringTokenizer(dsnList, COMMA);
		while (st.hasMoreElements())
		{
			String value = st.nextToken().trim();
			includedDatasets.add(value);
		}
		return includedDatasets;
	}

	/**
	 * Create MBF Log structure.
	 * 
	 * @param mbfAttributes
	 * @return Log
	 */
	protected static Log createLogStruct(Properties mbfAttributes)
	{
		// Both options default to true when absent, so the log DSN stays empty unless
		// ATTR_LOG_DEFAULT_DSN is set to something other than "true".
		boolean defaultDSN = Boolean.parseBoolean(mbfAttributes.getProperty(HciMbfAttributes.ATTR_LOG_DEFAULT_DSN,TRUE));
		boolean delAndPrint = Boolean.parseBoolean(mbfAttributes.getProperty(HciMbfAttributes.ATTR_LOG_DELETE_AND_PRINT, TRUE));

		String logDSN = EMPTY_STRING;
		String printOpt = EMPTY_STRING;

		if (!defaultDSN)
		{
			logDSN = mbfAttributes.getProperty(HciMbfAttributes.ATTR_LOG_DATASET,EMPTY_STRING);
		}
		// When delete-and-print is off, the print option stays empty even if a sysout class is
		// supplied.
		if (delAndPrint)
		{
			printOpt = mbfAttributes.getProperty(HciMbfAttributes.ATTR_LOG_SYSOUT_CLASS, EMPTY_STRING);
		}
		Log log = new Log();
		log.setlogDSN(logDSN);
		log.setPrintOpt(printOpt);
		log.setSpace(mbfAttributes.getProperty(HciMbfAttributes.ATTR_LOG_SPACE_UNITS, TRK));
		// Primary and secondary space both default to 5, in TRK units by default; a non-numeric
		// value throws NumberFormatException, which createMbfRecord and deleteMBFRecord report as
		// EXCEPTION.
		log.setPrimary(Integer.parseInt(mbfAttributes.getProperty(HciMbfAttributes.ATTR_LOG_PRIMARY, "5")));
		log.setSecondary(Integer.parseInt(mbfAttributes.getProperty(HciMbfAttributes.ATTR_LOG_SECONDARY, "5")));
		log.setUnitName(mbfAttributes.getProperty(HciMbfAttributes.ATTR_LOG_UNIT, EMPTY_STRING));
		log.setVolume(mbfAttributes.getProperty(HciMbfAttributes.ATTR_LOG_VOLUME,EMPTY_STRING));
		log.setDataClass(mbfAttributes.getProperty(HciMbfAttributes.ATTR_LOG_DATA_CLASS, EMPTY_STRING));
		log.setStgClass(mbfAttributes.getProperty(HciMbfAttributes.ATTR_LOG_STG_CLASS,EMPTY_STRING));
		return log;

	}

	/**
	 * Create MBF work file structure
	 * 
	 * @param mbfAttributes
	 * @return Workfile
	 */
	protected static Workfile createWorkfileStruct(Properties mbfAttributes)
	{
		Workfile workfile = new Workfile();
		// The block size defaults to 32760, and primary, secondary and directory blocks each
		// default to 5; any non-numeric value throws NumberFormatException.
		workfile.setBlkSize(Integer.parseInt(mbfAttributes.getProperty(HciMbfAttributes.ATTR_WORKFILE_BLKSIZE, "32760")));
		workfile.setSpace(mbfAttributes.getProperty(HciMbfAttributes.ATTR_WORKFILE_SPACE_UNITS, TRK));
		workfile.setPrimary(Integer.parseInt(mbfAttributes.getProperty(HciMbfAttributes.ATTR_WORKFILE_PRIMARY, "5")));
		workfile.setSecondary(Integer.parseInt(mbfAttributes.getProperty(HciMbfAttributes.ATTR_WORKFILE_SECONDARY, "5")));
		workfile.setDirBlks(Integer.parseInt(mbfAttributes.getProperty(HciMbfAttributes.ATTR_WORKFILE_DIRBLKS, "5")));
		workfile.setUnitName(mbfAttributes.getProperty(HciMbfAttributes.ATTR_WORKFILE_UNIT, EMPTY_STRING));
		workfile.setVolume(mbfAttributes.getProperty(HciMbfAttributes.ATTR_WORKFILE_VOLUME, EMPTY_STRING));
		workfile.setDSType(mbfAttributes.getProperty(HciMbfAttributes.ATTR_WORKFILE_DSTYPE, EMPTY_STRING));
		workfile.setDataClass(mbfAttributes.getProperty(HciMbfAttributes.ATTR_WORKFILE_DATA_CLASS, EMPTY_STRING));
		workfile.setStgClass(mbfAttributes.getProperty(HciMbfAttributes.ATTR_WORKFILE_STG_CLASS, EMPTY_STRING));
		return workfile;
	}
	
	/**
	 * Create MBF Code Coverage structure
	 * 
	 * @param mbfAttributes
	 * @return CodeCovr
	 */
	protected static CodeCovr createCodeCovrStruct(Properties mbfAttributes)
	{
		CodeCovr codeCovr = new CodeCovr();
		// Code coverage is always switched on, whatever the attributes say; only the remaining
		// options are taken from the attributes.
		codeCovr.setCodeCoverageFlag(true);
		codeCovr.setSysFlowFlag(Boolean.parseBoolean(mbfAttributes.getProperty(HciMbfAttributes.ATTR_CODECOVR_SF_FLAG,FALSE)));
		codeCovr.setRepoDSN(mbfAttributes.getProperty(HciMbfAttributes.ATTR_CODECOVR_REPO_DSN,EMPTY_STRING));
		codeCovr.setSystem(mbfAttributes.getProperty(HciMbfAttributes.ATTR_CODECOVR_SYSTEM,EMPTY_STRING));
		codeCovr.setTestID(mbfAttributes.getProperty(HciMbfAttributes.ATTR_CODECOVR_TEST_ID,EMPTY_STRING));
		codeCovr.setTDOFlag(Boolean.parseBoolean(mbfAttributes.getProperty(HciMbfAttributes.ATTR_CODECOVR_TDO_FLAG,FALSE)));
		codeCovr.setTDODSN(mbfAttributes.getProperty(HciMbfAttributes.ATTR_CODECOVR_TDO_DSN,EMPTY_STRING));
		codeCovr.setTDODataClass(mbfAttributes.getProperty(HciMbfAttributes.ATTR_CODECOVR_TDO_DATA_CLASS,EMPTY_STRING));
		// When the TDO attributes are absent, space defaults to CYL with 1 primary and 1
		// secondary, the after disposition defaults to KEEP and the before disposition defaults to
		// APPEND.
		codeCovr.setTDOSpaceUnits(mbfAttributes.getProperty(HciMbfAttributes.ATTR_CODECOVR_TDO_SPACE_UNITS,CYL));
		codeCovr.setTDOPrimary(Integer.parseInt(mbfAttributes.getProperty(HciMbfAttributes.ATTR_CODECOVR_TDO_PRIMARY,"1")));
		codeCovr.setTDOSecondary(Integer.parseInt(mbfAttributes.getProperty(HciMbfAttributes.ATTR_CODECOVR_TDO_SECONDARY,"1")));
		codeCovr.setTDOStgClass(mbfAttributes.getProperty(HciMbfAttributes.ATTR_CODECOVR_TDO_STG_CLASS,EMPTY_STRING));
		codeCovr.setTDOUnit(mbfAttributes.getProperty(HciMbfAttributes.ATTR_CODECOVR_TDO_UNIT,EMPTY_STRING));
		codeCovr.setTDOVolume(mbfAttributes.getProperty(HciMbfAttributes.ATTR_CODECOVR_TDO_VOLUME,EMPTY_STRING));
		codeCovr.setTDODispAfter(mbfAttributes.getProperty(HciMbfAttributes.ATTR_CODECOVR_TDO_DISP_AFTER,KEEP));
		codeCovr.setTDODispBefore(mbfAttributes.getProperty(HciMbfAttributes.ATTR_CODECOVR_TDO_DISP_BEFORE,APPEND));
		return codeCovr;
	}
	
}
