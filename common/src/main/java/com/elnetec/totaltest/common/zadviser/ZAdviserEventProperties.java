package com.elnetec.totaltest.common.zadviser;

import com.elnetec.totaltest.common.logging.TotalTestLogger;
import com.elnetec.totaltest.common.logging.TotalTestLoggerFactory;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * This is used to set the properties on a {@link ZAdviserEventData}
 */
public class ZAdviserEventProperties {

	private static final TotalTestLogger logger = TotalTestLoggerFactory.getLogger(ZAdviserEventProperties.class);

	private static final String SYSTEM_PROPERTY_USER_NAME = "user.name";

	/**
	 * Created lazily by addEventProperty. The constructor always adds at least two entries, so the
	 * map is non-null once construction ends. Keys are field names or raw string keys.
	 */
	private Map<String, Object> eventProperties;

	/**
	 * Kept apart from the map so that resetEventProperties can restore the last chosen environment
	 * and create type.
	 */
	private String executionEnvironment = null;

	private String targetCreateType = null;

	/**
	 * Both lists stay null until their first add call.
	 */
	private LinkedHashSet<ZAdviserTestcaseLoadModuleInfo> executionResultsTestcaseList = null;

	private LinkedHashSet<ZAdviserTestcaseLoadModuleInfo> createTestcaseList = null;
		
	/**
	 * Starts with create type manual and environment UI, which are also the values
	 * resetEventProperties restores until another setter replaces them. The first setter call
	 * creates the property map.
	 */
	protected ZAdviserEventProperties()
	{
		String user;
		
		//initialize to defaults
		setCreateTypeManual();
		setEnvironmentUI();
		
        // The user property is added only when the system user name is present and not empty.
        user = System.getProperty(SYSTEM_PROPERTY_USER_NAME);
        if ((null != user) && (false == user.isEmpty()))
        {
        	addEventProperty(ZAdviserEventFields.KT_USER, user);
        }
	}
	
	/**
	 * This resets the event properties back to their defaults.
	 */
	protected void resetEventProperties()
	{
		String user;
		
		eventProperties.clear();
		
		// Only the environment and create type remembered by their setters are re-added here;
		// every other property, including a launcher value written by a setScenarioExecuteLauncher
		// method, is dropped by the clear above.
		if (null != executionEnvironment)
		{
			addEventProperty(ZAdviserEventFields.KT_ENVIRONMENT, executionEnvironment);
		}
		
		if (null != targetCreateType)
		{
			addEventProperty(ZAdviserEventFields.KT_CREATE_TYPE, targetCreateType);
		}
		
        // The user is read again from the system property, so a value given through setUser does
        // not survive a reset; no user property is added when the system name is null or empty.
        user = System.getProperty(SYSTEM_PROPERTY_USER_NAME);
        if ((null != user) && (false == user.isEmpty()))
        {
        	addEventProperty(ZAdviserEventFields.KT_USER, user);
        }
       
        // The lists are emptied in place rather than set to null, so any set handed out earlier by
        // the getters is emptied as well; a list that was never added to stays null.
        if (null != executionResultsTestcaseList) {
        		executionResultsTestcaseList.clear();
        }
        
        if (null != createTestcaseList) {
        		createTestcaseList.clear();
        }
	}
	
	/**
	 * Property to be used to specify the absolute path of the project
	 * @param projectPath absolute path to the project
	 */
	public void setProject(File projectPath) {
		// getAbsolutePath resolves a relative path against the working directory; a null File
		// throws NullPointerException.
		addEventProperty(ZAdviserEventFields.KT_PROJECTPATH, projectPath.getAbsolutePath());
	}

	/**
	 * Property to be used to specify the absolute path of the project
	 * @param projectPath absolute path to the project
	 */
	public void setProject(String projectPath) {
		addEventProperty(ZAdviserEventFields.KT_PROJECTPATH, projectPath);
	}

	/**
	 * Property to be used to specify the absolute path of the owner
	 * @param ownerPath absolute path to the owner
	 */
	public void setOwner(File ownerPath) {
		addEventProperty(ZAdviserEventFields.KT_OWNERPATH, ownerPath.getAbsolutePath());
	}

	/**
	 * Property to be used to specify the absolute path of the owner
	 * @param ownerPath absolute path to the owner
	 */
	public void setOwner(String ownerPath) {
		addEventProperty(ZAdviserEventFields.KT_OWNERPATH, ownerPath);
	}
	
	/**
	 * Property to be used to specify the absolute path of the target
	 * @param targetPath absolute path to the target
	 */
	public void setTarget(File targetPath) {
		addEventProperty(ZAdviserEventFields.KT_TARGETPATH, targetPath.getAbsolutePath());
	}

	/**
	 * Property to be used to specify the absolute path of the target
	 * @param targetPath absolute path to the target
	 */
	public void setTarget(String targetPath) {
		addEventProperty(ZAdviserEventFields.KT_TARGETPATH, targetPath);
	}

	/**
	 * Property to be used to specify the stub types used in the currently executing testcase
	 * @param stubType type of stub
	 */
	public void setStubType(String stubType) {
		String ktStubType = null;
		
		// Matching ignores case, and a null stubType throws NullPointerException. Codes are two
		// characters, with single-letter codes padded by a trailing space: QSAM gives "Q " and
		// QSAMREAD gives "QR".
		switch (stubType.toUpperCase()) {
			case "PROGRAM":
				ktStubType = "P";
				break;
			case "QSAM":
				ktStubType = "Q ";
				break;
			case "QSAMOPEN":
				ktStubType = "QO";
				break;
			case "QSAMREAD":
				ktStubType = "QR";
				break;
			case "QSAMWRITE":
				ktStubType = "QW";
				break;
			case "VSAMESDS":
				ktStubType = "E ";
				break;
			case "VSAMESDSOPEN":
				ktStubType = "EO";
				break;
			case "VSAMESDSREAD":
				ktStubType = "ER";
				break;
			case "VSAMESDSWRITE":
				ktStubType = "EW";
				break;
			case "VSAMKSDS":
				ktStubType = "K ";
				break;
			case "VSAMKSDSOPEN":
				ktStubType = "KO";
				break;
			case "VSAMKSDSREAD":
				ktStubType = "KR";
				break;
			case "VSAMKSDSWRITE":
				ktStubType = "KW";
				break;
			case "VSAMRRDS":
				ktStubType = "R ";
				break;
			case "VSAMRRDSOPEN":
				ktStubType = "RO";
				break;
			case "VSAMRRDSREAD":
				ktStubType = "RR";
				break;
			case "VSAMRRDSWRITE":
				ktStubType = "RW";
				break;
			case "CICS":
				ktStubType = "C ";
				break;
			case "IMSAIBDLI":
				ktStubType = "IA";
				break;
			case "IMSCBLTDLI":
				ktStubType = "I ";
				break;
			case "IMSCEETDLIAIB":
				ktStubType = "IB";
				break;
			case "IMSCEETDLIPCB":
				ktStubType = "IP";
				break;
			case "SQL":
				ktStubType = "S ";
				break;
			case "DATETIME":
				ktStubType = "DT";
				break;
			case "SYSIN":
				ktStubType = "AS";
				break;
			case "CONSOLE":
				ktStubType = "AC";
				break;
			case "SQLCURSOR":
				ktStubType = "SC";
				break;
			// An unknown stub type is logged at debug level and recorded as a single space rather
			// than rejected.
			default:
				logger.debug(String.format("Unrecognized stubtype: %s", stubType));
				ktStubType = " ";		
		}
		
		addEventProperty(ZAdviserEventFields.KT_STUB_TYPE, ktStubType);
	}

	/**
	 * Property to be used to specify the absolute path to the jcl file
	 * @param jclPath absolute path to the jcl File
	 */
	public void setJCLPath(File jclPath) {
		addEventProperty(ZAdviserEventFields.KT_JCLPATH, jclPath.getAbsolutePath());
	}

	/**
	 * Property to be used to specify the absolute path to the jcl file
	 * @param jclPath absolute path to the jcl File
	 */
	public void setJCLPath(String jclPath) {
		addEventProperty(ZAdviserEventFields.KT_JCLPATH, jclPath);
	}

	/**
	 * Property to be used to specify that the actions are being taken within the Total Test Eclipse based UI
	 */
	public void setEnvironmentUI() {
		final String environment = ZAdviserConstants.KT_ENVIRONMENT_VALUE_UI;
		
		addEventProperty(ZAdviserEventFields.KT_ENVIRONMENT, environment);
		// Remembered so resetEventProperties can restore this environment.
		executionEnvironment = environment;
	}

	/**
	 * Property to be used to specify that the actions are being taken within the command line interface
	 */
	public void setEnvironmentCLI() {
		final String environment = ZAdviserConstants.KT_ENVIRONMENT_VALUE_CLI;
		
		addEventProperty(ZAdviserEventFields.KT_ENVIRONMENT, environment);
		executionEnvironment = environment;
	}

	/**
	 * Property to be used to specify that the actions are being taken within the Jenkins plugin
	 */
	public void setEnvironmentJenkins() {
		final String environment = ZAdviserConstants.KT_ENVIRONMENT_VALUE_JENKINS;
		
		addEventProperty(ZAdviserEventFields.KT_ENVIRONMENT, environment);
		executionEnvironment = environment;
	}

	/**
	 * Property to be used to specify that the actions are being taken within the XebiaLabs plugin
	 */
	public void setEnvironmentXebiaLabs() {
		final String environment = ZAdviserConstants.KT_ENVIRONMENT_VALUE_XEBIALABS;
		
		addEventProperty(ZAdviserEventFields.KT_ENVIRONMENT, environment);
		executionEnvironment = environment;
	}

	/**
	 * Property to be used to specify the environment that the actions are being taken in 
	 * @param environment environment where the actions are being taken
	 */
	public void setEnvironment(String environment) {
		addEventProperty(ZAdviserEventFields.KT_ENVIRONMENT, environment);
		// A null environment is stored as null and also becomes the remembered value, so a later
		// reset adds no environment property.
		executionEnvironment = environment;
	}

	/**
	 * Property to be used to specify the host name of server that is being used for testcase execution
	 * @param host host name of server being used for testcase execution
	 */
	public void setHost(String host) {
		addEventProperty(ZAdviserEventFields.KT_HOST, host);
	}

	/**
	 * Property to be used to specify the port of server that is being used for testcase execution
	 * @param port port of server being used for testcase execution
	 */
	public void setPort(int port) {
		// Boxed so that the Integer overload of addEventProperty is chosen.
		addEventProperty(ZAdviserEventFields.KT_PORT, Integer.valueOf(port));
	}

	/**
	 * Property to be used to specify the lpar where testcase execution took place
	 * @param lpar lpar where testcase execution took place
	 */
	public void setLpar(String lpar) {
		addEventProperty(ZAdviserEventFields.KT_LPAR, lpar);
	}

	/**
	 * Property to be used to specify the current user name
	 * @param user current user name
	 */
	public void setUser(String user) {
		addEventProperty(ZAdviserEventFields.KT_USER, user);
	}
	
	/**
	 * Property to be used to specify that the target was manually created
	 */
	public void setCreateTypeManual() {
		addEventProperty(ZAdviserEventFields.KT_CREATE_TYPE, ZAdviserConstants.KT_CREATE_TYPE_VALUE_MANUAL);
		// Remembered so resetEventProperties can restore this create type.
		targetCreateType = ZAdviserConstants.KT_CREATE_TYPE_VALUE_MANUAL;
	}

	/**
	 * Property to be used to specify that the target was redefined
	 */
	public void setCreateTypeRedfine() {
		addEventProperty(ZAdviserEventFields.KT_CREATE_TYPE, ZAdviserConstants.KT_CREATE_TYPE_VALUE_REDEFINE);
		targetCreateType = ZAdviserConstants.KT_CREATE_TYPE_VALUE_REDEFINE;
	}

	/**
	 * Property to be used to specify that the target was generated by Xpediter within the TSO environment
	 */
	public void setCreateTypeXpediterTSO() {
		addEventProperty(ZAdviserEventFields.KT_CREATE_TYPE, ZAdviserConstants.KT_CREATE_TYPE_VALUE_XPEDITER_TSO);
		targetCreateType = ZAdviserConstants.KT_CREATE_TYPE_VALUE_XPEDITER_TSO;
	}

	/**
	 * Property to be used to specify that the target was generated by Xpediter within the CICS environment
	 */
	public void setCreateTypeXpediterCICS() {
		addEventProperty(ZAdviserEventFields.KT_CREATE_TYPE, ZAdviserConstants.KT_CREATE_TYPE_VALUE_XPEDITER_CICS);
		targetCreateType = ZAdviserConstants.KT_CREATE_TYPE_VALUE_XPEDITER_CICS;
	}

	/**
	 * Property to be used to specify that the target was imported
	 */
	public void setCreateTypeImported() {
		addEventProperty(ZAdviserEventFields.KT_CREATE_TYPE, ZAdviserConstants.KT_CREATE_TYPE_VALUE_IMPORT);
		targetCreateType = ZAdviserConstants.KT_CREATE_TYPE_VALUE_IMPORT;
	}

	/**
	 * Property to be used to specify that the target was converted
	 */
	public void setCreateTypeConvert() {
		addEventProperty(ZAdviserEventFields.KT_CREATE_TYPE, ZAdviserConstants.KT_CREATE_TYPE_VALUE_CONVERT);
		targetCreateType = ZAdviserConstants.KT_CREATE_TYPE_VALUE_CONVERT;
	}

	/**
	 * Property to be used to specify the set of properties used by a testcase when collecting code coverage information during testcase execution
	 * @param codeCoverageProperties
	 */
	public void setCodeCoverageProperties(Properties codeCoverageProperties) {
		// The Properties object itself is kept under its own string key, and the collect flag is
		// derived from it: null or empty gives false, any entry gives true.
		addEventProperty(ZAdviserConstants.PROPERTY_CODECOVERAGE_PROPERTIES, codeCoverageProperties);
		
		if ((null == codeCoverageProperties) || (true == codeCoverageProperties.isEmpty()))
			addEventProperty(ZAdviserEventFields.KT_TEST_EXECUTE_CC_COLLECT, Boolean.valueOf(false));
		else
			addEventProperty(ZAdviserEventFields.KT_TEST_EXECUTE_CC_COLLECT, Boolean.valueOf(true));
		
	}

	/**
	 * Property to be used to specify whether the testcase that was executed used stubs
	 * @param useStubs
	 */
	public void setUseStubs(boolean useStubs) {
		addEventProperty(ZAdviserEventFields.KT_TEST_EXECUTE_OPTION_STUBS, Boolean.valueOf(useStubs));
	}

	/**
	 * Property to be used to specify whether the testcase that was executed had deleted its temporary files
	 * @param deleteTemporaryFiles
	 */
	public void setDeleteTemporaryFiles(boolean deleteTemporaryFiles) {
		addEventProperty(ZAdviserEventFields.KT_TEST_EXECUTE_OPTION_DEL_TEMP, Boolean.valueOf(deleteTemporaryFiles));
	}

	/**
	 * Property to be used to specify whether the testcase that was executed had run initialization testcases
	 * @param initialization
	 */
	public void setInitialization(boolean initialization) {
		addEventProperty(ZAdviserEventFields.KT_TEST_EXECUTE_OPTION_INIT, Boolean.valueOf(initialization));
	}

	/**
	 * Property to be used to specify whether the repeat execution option was selected for the testcase that was executed
	 * @param repeatExecution
	 */
	public void setRepeatExecution(int repeatExecution) {
		// Only whether repeats were requested is recorded, not the count: 0 or a negative count
		// gives false, 3 gives true.
		if (repeatExecution > 0) {
			addEventProperty(ZAdviserEventFields.KT_TEST_EXECUTE_OPTION_REPEAT, Boolean.valueOf(true));
			}
		else {
			addEventProperty(ZAdviserEventFields.KT_TEST_EXECUTE_OPTION_REPEAT, Boolean.valueOf(false));			
			}
	}

	/**
	 * Property to be used to specify whether the code coverage information collected during execution was cleared
	 * @param codeCoverageClearStats
	 */
	public void setCodeCoverageClearStats(boolean codeCoverageClearStats) {
		addEventProperty(ZAdviserEventFields.KT_TEST_EXECUTE_CC_OPTION_CLEAR, Boolean.valueOf(codeCoverageClearStats));
	}

	/**
	 * Property to be used to specify the result of the testcase execution
	 * @param jobStatus job status of the testcase execution
	 */
	public void setJobStatus(String jobStatus) {
		addEventProperty(ZAdviserEventFields.KT_RESULT_STATUS, jobStatus);
	}
	
	/**
	 * Property to be used to specify whether the testcase that was executed had collected and displayed a code coverage report
	 * @param codeCoverageDisplayReport
	 */
	public void setCodeCoverageDisplayReport(boolean codeCoverageDisplayReport) {
		addEventProperty(ZAdviserEventFields.KT_TEST_EXECUTE_CC_OPTION_DISPLAY, Boolean.valueOf(codeCoverageDisplayReport));
	}

	/**
	 * Property to be used to specify what encoding was used during testcase execution
	 * @param encoding encoding used during testcase execution
	 */
	public void setEncoding(String encoding) {
		addEventProperty(ZAdviserEventFields.KT_ENCODING, encoding);
	}

	/**
	 * Property to be used during execution to indicate the number of testsuites that are being executed
	 * @param numberTestSuites
	 */
	public void setExecutionNumberTestSuites(int numberTestSuites) {
		addEventProperty(ZAdviserEventFields.KT_EXECUTE_NUM_TESTSUITES, Integer.valueOf(numberTestSuites));
	}

	/**
	 * Property to be used during execution to indicate the number of testscenarios that are being executed
	 * @param numberTestScenarios
	 */
	public void setExecutionNumberTestScenarios(int numberTestScenarios) {
		addEventProperty(ZAdviserEventFields.KT_EXECUTE_NUM_SCENARIO, Integer.valueOf(numberTestScenarios));
	}

	/**
	 * Property to be used during execution to indicate the number of testcases that are being executed
	 * @param numberTestcases
	 */
	public void setExecutionNumberTestcases(int numberTestcases) {
		addEventProperty(ZAdviserEventFields.KT_EXECUTE_NUM_TESTCASE, Integer.valueOf(numberTestcases));
	}

	/**
	 * Property to be used during execution to indicate the number of stubs that are being executed
	 * @param numberStubs
	 */
	public void setExecutionNumberStubs(int numberStubs) {
		addEventProperty(ZAdviserEventFields.KT_EXECUTE_NUM_STUBS, Integer.valueOf(numberStubs));
	}

	/**
	 * Property to be used during results processing of testcase execution to indicate the number of test cases
	 * @param numberTests number of testcases used during execution
	 */
	public void setExecutionResultNumTests(int numberTests) {
		addEventProperty(ZAdviserEventFields.KT_RESULT_NUM_TESTS, Integer.valueOf(numberTests));
	}
	
	/**
	 * Property to be used during results processing of testcase execution to indicate the number of test cases that received an error result
	 * @param numberErrors number of testcases with an error result from execution
	 */
	public void setExecutionResultNumErrors(int numberErrors) {
		addEventProperty(ZAdviserEventFields.KT_RESULT_ERRORS, Integer.valueOf(numberErrors));
	}
	
	/**
	 * Property to be used during results processing of testcase execution to indicate the number of test cases that received a failure result
	 * @param numberFailures number of testcases with a failure result from execution
	 */
	public void setExecutionResultNumFailures(int numberFailures) {
		addEventProperty(ZAdviserEventFields.KT_RESULT_NUM_FAILURES, Integer.valueOf(numberFailures));
	}

	/**
	 * Property to be used during results processing of testcase execution to indicate the return code received from execution
	 * @param returnCode return code received from execution
	 */
	public void setExecutionResultReturnCode(String returnCode) {
		addEventProperty(ZAdviserEventFields.KT_RESULT_JOB_RETURN_CODE, returnCode);		
	}

	/**
	 * Property to be used during results processing of testcase execution to indicate the abend code received from execution
	 * @param abendCode abend code received from execution
	 */
	public void setExecutionResultAbendCode(String abendCode) {
		addEventProperty(ZAdviserEventFields.KT_RESULT_JOB_ABEND_CODE, abendCode);		
	}

	/**
	 * Property to be used during results processing of testcase execution to indicate the abend reason code received from execution
	 * @param abendReasonCode abend reason code received from execution
	 */
	public void setExecutionResultAbendReasonCode(String abendReasonCode) {
		addEventProperty(ZAdviserEventFields.KT_RESULT_JOB_ABEND_REASON, abendReasonCode);		
	}

	/**
	 * Property to be used when project settings have been imported
	 */
	public void setPreferencesImport() {
		// The import, export and modified setters share one field, so the last call wins.
		addEventProperty(ZAdviserEventFields.KT_IMPORT_EXPORT_PREFERENCES, ZAdviserConstants.KT_PREFERENCES_VALUE_IMPORT);
	}
	
	/**
	 * Property to be used when project settings have been exported
	 */
	public void setPreferencesExport() {
		addEventProperty(ZAdviserEventFields.KT_IMPORT_EXPORT_PREFERENCES, ZAdviserConstants.KT_PREFERENCES_VALUE_EXPORT);
	}
	
	/**
	 * Property to be used when project settings have been modified
	 */
	public void setPreferencesModified() {
		addEventProperty(ZAdviserEventFields.KT_IMPORT_EXPORT_PREFERENCES, ZAdviserConstants.KT_PREFERENCES_VALUE_EDIT);
	}

	/**
	 * Property to be used when a new file or list item was added to the project settings
	 */
	public void setProjectSettingsAdd() {
		// Add and edit share one field, so the last call wins.
		addEventProperty(ZAdviserEventFields.KT_PROJECT_SETTINGS, ZAdviserConstants.KT_PROJECT_SETTINGS_VALUE_ADD);
	}
	
	/**
	 * Property to be used when an existing file or list item in the project settings changed its value
	 */
	public void setProjectSettingsEdit() {
		addEventProperty(ZAdviserEventFields.KT_PROJECT_SETTINGS, ZAdviserConstants.KT_PROJECT_SETTINGS_VALUE_EDIT);
	}

	/**
	 * Property to be used when the edit action was to change the value of an existing item
	 */
	public void setEditTypeModified() {
		// All edit type setters share one field, so the last call wins.
		addEventProperty(ZAdviserEventFields.KT_EDIT_TYPE, ZAdviserConstants.KT_EDIT_TYPE_VALUE_EDIT);
	}
	
	/**
	 * Property to be used when the edit action was to redefine an unsupported target 
	 */
	public void setEditTypeRedefine() {
		addEventProperty(ZAdviserEventFields.KT_EDIT_TYPE, ZAdviserConstants.KT_EDIT_TYPE_VALUE_REDEFINE);
	}
	
	/**
	 * Property to be used when the edit action was a rename operation 
	 */
	public void setEditTypeRename() {
		addEventProperty(ZAdviserEventFields.KT_EDIT_TYPE, ZAdviserConstants.KT_EDIT_TYPE_RENAME);
	}
	
	/**
	 * Property to be used when the edit action was to add a new item 
	 */
	public void setEditTypeAdd() {
		addEventProperty(ZAdviserEventFields.KT_EDIT_TYPE, ZAdviserConstants.KT_EDIT_TYPE_ADD);
	}
	
	/**
	 * Property to be used when the edit action was to delete an existing item 
	 */
	public void setEditTypeDelete() {
		addEventProperty(ZAdviserEventFields.KT_EDIT_TYPE, ZAdviserConstants.KT_EDIT_TYPE_DELETE);
	}
	
	/**
	 * Property to be used when the edit action was to clone a new item 
	 */
	public void setEditTypeClone() {
		addEventProperty(ZAdviserEventFields.KT_EDIT_TYPE, ZAdviserConstants.KT_EDIT_TYPE_CLONE);
	}

	/**
	 * Property to be used during results processing of testcase execution to provide information about each testcase
	 * @param testcaseName name of the test case executed
	 * @param loadModule name of the load module used to execute the testcase
	 * @param csectName name of csect used to execute the testcase
	 * @param captureCompileDateTime date and time of capture compile where the csect associated with the name parameter was compiled
	 * @param executionCompileDateTime date and time executed load module was compiled 
	 */
	public void addExecutionResultsTestcase(String testcaseName, String loadModule, String csectName, long captureCompileDateTime, long executionCompileDateTime) {
		// The set is created on first use and keeps insertion order; an entry equal to one already
		// held is not added a second time.
		if(null == executionResultsTestcaseList) {
			executionResultsTestcaseList = new LinkedHashSet<ZAdviserTestcaseLoadModuleInfo>();
		}
		
		ZAdviserTestcaseLoadModuleInfo executionTestcase = new ZAdviserTestcaseLoadModuleInfo(testcaseName, loadModule, csectName,captureCompileDateTime, executionCompileDateTime);
		executionResultsTestcaseList.add(executionTestcase);
	}
	
	/**
	 * Property to be used during create to provide information about tests created
	 * @param testcaseName name of the test created
	 * @param loadModule name of the load module used to execute the testcase
	 * @param csectName name of csect used to execute the testcase
	 * @param captureCompileDateTime date and time of capture compile where the csect associated with the name parameter was compiled
	 */
	public void addCreateTestcase(String testcaseName, String loadModule, String csectName, long captureCompileDateTime) {
		if(null == createTestcaseList) {
			createTestcaseList = new LinkedHashSet<ZAdviserTestcaseLoadModuleInfo>();
		}
		
		// There is no execution compile time when a test is created, so 0 is passed in its place.
		ZAdviserTestcaseLoadModuleInfo createdTestcase = new ZAdviserTestcaseLoadModuleInfo(testcaseName, loadModule, csectName,captureCompileDateTime, 0L);
		createTestcaseList.add(createdTestcase);
	}
		
	/**
	 * Gets the user name, falling back to the system user when no user property is set
	 * @return the user name
	 */
	protected String getUser() {
		String user;
		
		// getStringProperty returns an empty string rather than null when the user is missing or
		// not a String, which is why only isEmpty is checked.
		user = getStringProperty(ZAdviserEventFields.KT_USER);
		
		//if there's no user property already, try to use the system user
		if (user.isEmpty()) {
			// This fallback returns null when the system property is absent.
			user = System.getProperty("user.name");
		}
		
		return user;
	}
	
	/**
	 * @return the code coverage properties, or empty properties if none were set
	 */
	protected Properties getCodeCoverageProperties() {
		Properties codeCoverageProperties = null;
		// Callers always receive a Properties object: a new empty one when none was set, when null
		// was stored, or when the key holds another type. Changes to that new object are not kept
		// in the map.
		Object codeCoverageObj = eventProperties.get(ZAdviserConstants.PROPERTY_CODECOVERAGE_PROPERTIES);
		
		if (codeCoverageObj instanceof Properties) {
			codeCoverageProperties = (Properties)codeCoverageObj;
		}
		else {
			codeCoverageProperties = new Properties();
		}
		
		return codeCoverageProperties;
	}
	
	/**
	 * Returns the live set, not a copy, or null until addExecutionResultsTestcase has been called
	 * once; resetEventProperties empties it in place.
	 */
	protected Set<ZAdviserTestcaseLoadModuleInfo> getExecutionResultsTestcasesLoadModuleInfo() {
		return executionResultsTestcaseList;
	}
	
	/**
	 * Returns the live set, not a copy, or null until addCreateTestcase has been called once;
	 * resetEventProperties empties it in place.
	 */
	protected Set<ZAdviserTestcaseLoadModuleInfo> getCreateTestcasesLoadModuleInfo() {
		return createTestcaseList;
	}

	/**
	 * Property to be used during create to indicate that the create source was generated
	 */
	public void setCreateSourceGenerated() {
		// All create source setters share one field, so the last call wins.
		addEventProperty(ZAdviserEventFields.KT_CREATE_SOURCE, ZAdviserConstants.KT_CREATE_SOURCE_VALUE_GENERATED);
	}
	
	/** 
	 * Property to be used during create to indicate that the create source was a manual create
	 */
	public void setCreateSourceManual() {
		addEventProperty(ZAdviserEventFields.KT_CREATE_SOURCE, ZAdviserConstants.KT_CREATE_SOURCE_VALUE_MANUAL);
	}
	
	/** 
	 * Property to be used during create to indicate that the create source was from the web
	 */
	public void setCreateSourceWeb() {
		addEventProperty(ZAdviserEventFields.KT_CREATE_SOURCE, ZAdviserConstants.KT_CREATE_SOURCE_VALUE_WEB);
	}
	
	/** 
	 * Property to be used during edit or create to indicate that the scenario had a unit test
	 */
	public void setEditScenarioUnitTest(boolean usingUnitTest) {
		addEventProperty(ZAdviserEventFields.KT_EDIT_SCENARIO_UNIT, Boolean.valueOf(usingUnitTest));
	}

	/** 
	 * Property to be used during edit or create to indicate that the scenario had a functional test
	 */
	public void setEditScenarioFunctionalTest(boolean usingFunctionalTest) {
		addEventProperty(ZAdviserEventFields.KT_EDIT_SCENARIO_FUNCTIONAL, Boolean.valueOf(usingFunctionalTest));
	}

	/** 
	 * Property to be used during edit or create to indicate that the scenario had a job
	 */
	public void setEditScenarioJob(boolean usingJob) {
		addEventProperty(ZAdviserEventFields.KT_EDIT_SCENARIO_JOB, Boolean.valueOf(usingJob));
	}

	/** 
	 * Property to be used during edit or create to indicate that the scenario had enterprise data
	 */
	public void setEditScenarioEnterpriseData(boolean usingEnterpriseData) {
		addEventProperty(ZAdviserEventFields.KT_EDIT_SCENARIO_ENTERPRISEDATA, Boolean.valueOf(usingEnterpriseData));
	}

	/** 
	 * Property to be used during edit or create to indicate that the scenario had a file aid compare
	 */
	public void setEditScenarioFileaidCompare(boolean usingFileaidCompare) {
		addEventProperty(ZAdviserEventFields.KT_EDIT_SCENARIO_FILEAIDCOMPARE, Boolean.valueOf(usingFileaidCompare));
	}

	/**
	 * Property to be used during edit or create to indicate that the scenario had a SQL select
	 */
	public void setEditScenarioSqlSelect(boolean usingSqlSelect) {
		addEventProperty(ZAdviserEventFields.KT_EDIT_SCENARIO_SQLSELECT, Boolean.valueOf(usingSqlSelect));
	}
	
	/** 
	 * Property to be used during edit or create to indicate that the scenario had a SQL update
	 */
	public void setEditScenarioSqlUpdate(boolean usingSqlUpdate) {
		addEventProperty(ZAdviserEventFields.KT_EDIT_SCENARIO_SQLUPDATE, Boolean.valueOf(usingSqlUpdate));
	}
	
	/** 
	 * Property to be used during edit or create to indicate that the scenario had a verify remote file
	 */
	public void setEditScenarioVerifyRemoteFile(boolean usingVerifyRemoteFile) {
		addEventProperty(ZAdviserEventFields.KT_EDIT_SCENARIO_VERIFYREMOTEFILE, Boolean.valueOf(usingVerifyRemoteFile));
	}
	
	/** 
	 * Property to be used during edit or create to indicate that the scenario had a read remote file
	 */
	public void setEditScenarioReadRemoteFile(boolean usingReadRemoteFile) {
		addEventProperty(ZAdviserEventFields.KT_EDIT_SCENARIO_READREMOTEFILE, Boolean.valueOf(usingReadRemoteFile));
	}
	
	/** 
	 * Property to be used during edit or create to indicate that the scenario had a write remote file
	 */
	public void setEditScenarioWriteRemoteFile(boolean usingWriteRemoteFile) {
		addEventProperty(ZAdviserEventFields.KT_EDIT_SCENARIO_WRITEREMOTEFILE, Boolean.valueOf(usingWriteRemoteFile));
	}
	
	/** 
	 * Property to be used during edit or create to indicate that the scenario had a remote file
	 */
	public void setEditScenarioRemoteFile(boolean usingRemoteFile) {
		addEventProperty(ZAdviserEventFields.KT_EDIT_SCENARIO_REMOTEFILE, Boolean.valueOf(usingRemoteFile));
	}
	
	/** 
	 * Property to be used during edit or create to indicate that the scenario had a spoolfile
	 */
	public void setEditScenarioSpoolFile(boolean usingSpoolFile) {
		addEventProperty(ZAdviserEventFields.KT_EDIT_SCENARIO_SPOOLFILE, Boolean.valueOf(usingSpoolFile));
	}
	
	/** 
	 * Property to be used during edit or create to indicate that the scenario had a verify
	 */
	public void setEditScenarioVerify(boolean usingVerify) {
		addEventProperty(ZAdviserEventFields.KT_EDIT_SCENARIO_VERIFY, Boolean.valueOf(usingVerify));
	}
	
	/** 
	 * Property to be used during edit or create to indicate that the scenario had iterate data
	 */
	public void setEditScenarioIterateData(boolean usingIterateData) {
		addEventProperty(ZAdviserEventFields.KT_EDIT_SCENARIO_ITERATEDATA, Boolean.valueOf(usingIterateData));
	}
	
	/** 
	 * Property to be used during edit or create to indicate that the scenario had a variable
	 */
	public void setEditScenarioVariable(boolean usingVariable) {
		addEventProperty(ZAdviserEventFields.KT_EDIT_SCENARIO_VARIABLE, Boolean.valueOf(usingVariable));
	}
	
	/** 
	 * Property to be used during edit or create to indicate that the scenario had an if
	 */
	public void setEditScenarioIf(boolean usingIf) {
		addEventProperty(ZAdviserEventFields.KT_EDIT_SCENARIO_IF, Boolean.valueOf(usingIf));
	}
	
	/** 
	 * Property to be used during edit or create to indicate that the scenario had a data store
	 */
	public void setEditScenarioDataStore(boolean usingDataStore) {
		addEventProperty(ZAdviserEventFields.KT_EDIT_SCENARIO_DATASTORE, Boolean.valueOf(usingDataStore));
	}
	
	/** 
	 * Property to be used during edit or create to indicate that the scenario had a log
	 */
	public void setEditScenarioLog(boolean usingLog) {
		addEventProperty(ZAdviserEventFields.KT_EDIT_SCENARIO_LOG, Boolean.valueOf(usingLog));
	}
	
	/** 
	 * Property to be used during edit or create to indicate that the scenario had a mq receive
	 */
	public void setEditScenarioMqReceive(boolean usingMqReceive) {
		addEventProperty(ZAdviserEventFields.KT_EDIT_SCENARIO_MQRECEIVE, Boolean.valueOf(usingMqReceive));
	}

	/** 
	 * Property to be used during edit or create to indicate that the scenario had a mq send
	 */
	public void setEditScenarioMqSend(boolean usingMqSend) {
		addEventProperty(ZAdviserEventFields.KT_EDIT_SCENARIO_MQSEND, Boolean.valueOf(usingMqSend));
	}
	
	/** 
	 * Property to be used during edit or create to indicate that the scenario had a scope
	 */
	public void setEditScenarioScope(boolean usingScope) {
		addEventProperty(ZAdviserEventFields.KT_EDIT_SCENARIO_SCOPE, Boolean.valueOf(usingScope));
	}
	
	/** 
	 * Property to be used during edit or create to indicate that the scenario had a soap service
	 */
	public void setEditScenarioSoapService(boolean usingSoapService) {
		addEventProperty(ZAdviserEventFields.KT_EDIT_SCENARIO_SOAPSERVICE, Boolean.valueOf(usingSoapService));
	}
	
	/** 
	 * Property to be used during edit or create to indicate that the scenario had a subscript
	 */
	public void setEditScenarioSubscript(boolean usingSubscript) {
		addEventProperty(ZAdviserEventFields.KT_EDIT_SCENARIO_SUBSCRIPT, Boolean.valueOf(usingSubscript));
	}
	
	/** 
	 * Property to be used during edit or create to indicate that the scenario had a wait
	 */
	public void setEditScenarioWait(boolean usingWait) {
		addEventProperty(ZAdviserEventFields.KT_EDIT_SCENARIO_WAIT, Boolean.valueOf(usingWait));
	}
	
	/**
	 * Property to be used to indicate that the testcase was executed from the Total Test Eclipse UI
	 */
	public void setScenarioExecuteLauncherTotalTest() {
		// Writes the same KT_ENVIRONMENT field as the setEnvironment methods and overwrites their
		// value, but is not remembered, so a later resetEventProperties puts the last
		// setEnvironment value back in its place.
		addEventProperty(ZAdviserEventFields.KT_ENVIRONMENT, ZAdviserConstants.KT_SCENARIO_EXECUTE_LAUNCHER_VALUE_TOTALTEST);
	}
	
	/**
	 * Property to be used to indicate that the testcase was executed from the Command Line Interface
	 */
	public void setScenarioExecuteLauncherCLI() {
		addEventProperty(ZAdviserEventFields.KT_ENVIRONMENT, ZAdviserConstants.KT_SCENARIO_EXECUTE_LAUNCHER_VALUE_CLI);
	}
	
	/**
	 * Property to be used to indicate that the testcase was executed from Jenkins
	 */
	public void setScenarioExecuteLauncherJenkins() {
		addEventProperty(ZAdviserEventFields.KT_ENVIRONMENT, ZAdviserConstants.KT_SCENARIO_EXECUTE_LAUNCHER_VALUE_JENKINS);
	}
	
	/**
	 * Property to be used to indicate that the testcase was executed from Web
	 */
	public void setScenarioExecuteLauncherWeb() {
		addEventProperty(ZAdviserEventFields.KT_ENVIRONMENT, ZAdviserConstants.KT_SCENARIO_EXECUTE_LAUNCHER_VALUE_WEB);
	}
	
	/**
	 * Property to be used to indicate that the testcase was executed from XebiaLabs
	 */
	public void setScenarioExecuteLauncherXebiaLabs() {
		addEventProperty(ZAdviserEventFields.KT_ENVIRONMENT, ZAdviserConstants.KT_SCENARIO_EXECUTE_LAUNCHER_VALUE_XEBIALABS);
	}
	
	/**
	 * Property to be used to indicate what environment was used to execute the testcase
	 * @param launcher
	 */
	public void setScenarioExecuteLauncher(String launcher) {
		// Any launcher string is written to KT_ENVIRONMENT without changing the value that
		// resetEventProperties restores.
		addEventProperty(ZAdviserEventFields.KT_ENVIRONMENT, launcher);
	}
	
	/**
	 * Property to be used to indicate whether code coverage was collected during testcase execution
	 * @param collectingCodeCoverage
	 */
	public void setScenarioExecuteCodeCoverageCollect(boolean collectingCodeCoverage) {
		addEventProperty(ZAdviserEventFields.KT_SCENARIO_EXECUTE_CC_COLLECT, Boolean.valueOf(collectingCodeCoverage));
	}
	
	/**
	 * Property to be used to indicate that IBM was the type of code coverage tool used
	 */
	public void setScenarioExecuteCodeCoverageTypeIBM() {
		// Both code coverage type setters share one field, so the last call wins.
		addEventProperty(ZAdviserEventFields.KT_SCENARIO_EXECUTE_CC_TYPE, ZAdviserConstants.KT_SCENARIO_EXECUTE_CC_TYPE_VALUE_IBM);
	}
	
	/**
	 * Property to be used to indicate that Xpediter was the type of code coverage tool used
	 */
	public void setScenarioExecuteCodeCoverageTypeXpediter() {
		addEventProperty(ZAdviserEventFields.KT_SCENARIO_EXECUTE_CC_TYPE, ZAdviserConstants.KT_SCENARIO_EXECUTE_CC_TYPE_VALUE_XPEDITER);
	}
	
	/**
	 * Property to be used to indicate that the log level was extreme
	 */
	public void setScenarioExecuteLogLevelExtreme() {
		// All log level setters share one field, so the last call wins.
		addEventProperty(ZAdviserEventFields.KT_SCENARIO_EXECUTE_LOGLEVEL, ZAdviserConstants.KT_SCENARIO_EXECUTE_LOGLEVEL_VALUE_EXTREME);
	}
	
	/**
	 * Property to be used to indicate that the log level was verbose
	 */
	public void setScenarioExecuteLogLevelVerbose() {
		addEventProperty(ZAdviserEventFields.KT_SCENARIO_EXECUTE_LOGLEVEL, ZAdviserConstants.KT_SCENARIO_EXECUTE_LOGLEVEL_VALUE_VERBOSE);
	}
	
	/**
	 * Property to be used to indicate that the log level was log
	 */
	public void setScenarioExecuteLogLevelLog() {
		addEventProperty(ZAdviserEventFields.KT_SCENARIO_EXECUTE_LOGLEVEL, ZAdviserConstants.KT_SCENARIO_EXECUTE_LOGLEVEL_VALUE_LOG);
	}
	
	/**
	 * Property to be used to indicate that the log level was informational
	 */
	public void setScenarioExecuteLogLevelInfo() {
		addEventProperty(ZAdviserEventFields.KT_SCENARIO_EXECUTE_LOGLEVEL, ZAdviserConstants.KT_SCENARIO_EXECUTE_LOGLEVEL_VALUE_INFO);
	}
	
	/**
	 * Property to be used to indicate that the log level was comment
	 */
	public void setScenarioExecuteLogLevelComment() {
		addEventProperty(ZAdviserEventFields.KT_SCENARIO_EXECUTE_LOGLEVEL, ZAdviserConstants.KT_SCENARIO_EXECUTE_LOGLEVEL_VALUE_COMMENT);
	}
	
	/**
	 * Property to be used to indicate that the log level was warning
	 */
	public void setScenarioExecuteLogLevelWarning() {
		addEventProperty(ZAdviserEventFields.KT_SCENARIO_EXECUTE_LOGLEVEL, ZAdviserConstants.KT_SCENARIO_EXECUTE_LOGLEVEL_VALUE_WARNING);
	}
	
	/**
	 * Property to be used to indicate that the log level was verify
	 */
	public void setScenarioExecuteLogLevelVerify() {
		addEventProperty(ZAdviserEventFields.KT_SCENARIO_EXECUTE_LOGLEVEL, ZAdviserConstants.KT_SCENARIO_EXECUTE_LOGLEVEL_VALUE_VERIFY);
	}
	
	/**
	 * Property to be used to indicate that the log level was error
	 */
	public void setScenarioExecuteLogLevelError() {
		addEventProperty(ZAdviserEventFields.KT_SCENARIO_EXECUTE_LOGLEVEL, ZAdviserConstants.KT_SCENARIO_EXECUTE_LOGLEVEL_VALUE_ERROR);
	}
	
	/**
	 * Property to be used to indicate whether debug was turned on for executing the testcase
	 */
	public void setScenarioExecuteDebug(boolean isDebug) {
		addEventProperty(ZAdviserEventFields.KT_SCENARIO_EXECUTE_DEBUG, Boolean.valueOf(isDebug));
	}
	
	/**
	 * Property to be used to indicate whether upload was turned on for executing the testcase
	 */
	public void setScenarioExecuteUpLoad(boolean uploadResult) {
		addEventProperty(ZAdviserEventFields.KT_SCENARIO_EXECUTE_UPLOAD, Boolean.valueOf(uploadResult));
	}
	
	/**
	 * Property to be used to indicate whether disabled repository was used for executing the testcase
	 */
	public void setScenarioExecuteDisableRepository(boolean disableRepository) {
		addEventProperty(ZAdviserEventFields.KT_SCENARIO_EXECUTE_DISABLEREPO, Boolean.valueOf(disableRepository));
	}
	
	/**
	 * Property to be used to indicate whether functional stubs were used for executing the testcase
	 */
	public void setScenarioExecuteUseFunctionalStubs(boolean usingStubs) {
		addEventProperty(ZAdviserEventFields.KT_SCENARIO_EXECUTE_USE_FUNCSTUBS, Boolean.valueOf(usingStubs));
	}
	
	/**
	 * Property to be used to indicate the number of functional tests that were executed in the testcase
	 * @param numFunctionalTestExecuted
	 */
	public void setScenarioExecuteFunctionalTest(int numFunctionalTestExecuted) {
		addEventProperty(ZAdviserEventFields.KT_SCENARIO_EXECUTE_FUNCTIONAL, Integer.valueOf(numFunctionalTestExecuted));
	}
	/**
	 * Property to be used to indicate the number of unit tests that were executed in the testcase
	 * @param numUnitTestExecuted
	 */
	public void setScenarioExecuteUnitTest(int numUnitTestExecuted) {
		addEventProperty(ZAdviserEventFields.KT_SCENARIO_EXECUTE_UNIT, Integer.valueOf(numUnitTestExecuted));
	}
	
	/**
	 * Property to be used to indicate the number of jobs that were executed in the testcase
	 * @param numJobExecuted
	 */
	public void setScenarioExecuteJob(int numJobExecuted) {
		addEventProperty(ZAdviserEventFields.KT_SCENARIO_EXECUTE_JOB, Integer.valueOf(numJobExecuted));
	}
	
	/**
	 * Property to be used to indicate the number of verify remote files that were executed in the testcase
	 * @param numVerifyRemoteFileExecuted
	 */
	public void setScenarioExecuteVerifyRemoteFile(int numVerifyRemoteFileExecuted) {
		addEventProperty(ZAdviserEventFields.KT_SCENARIO_EXECUTE_VERIFYREMOTEFILE, Integer.valueOf(numVerifyRemoteFileExecuted));
	}
	
	/**
	 * Property to be used to indicate the number of SQL selects that were executed in the testcase
	 * @param numSelectedExecuted
	 */
	public void setScenarioExecuteSqlSelect(int numSelectedExecuted) {
		addEventProperty(ZAdviserEventFields.KT_SCENARIO_EXECUTE_SQLSELECT, Integer.valueOf(numSelectedExecuted));
	}
	
	/**
	 * Property to be used to indicate that the testcase execution resulted in a success
	 */
	public void setScenarioExecuteResultStatusSuccess() {
		// Success, failure and error share one field, so the last call wins.
		addEventProperty(ZAdviserEventFields.KT_SCENARIO_EXECUTE_RESULT_STATUS, ZAdviserConstants.KT_SCENARIO_EXECUTE_RESULT_STATUS_VALUE_SUCCESS);
	}
	
	/**
	 * Property to be used to indicate that the testcase execution resulted in a failure
	 */
	public void setScenarioExecuteResultStatusFailure() {
		addEventProperty(ZAdviserEventFields.KT_SCENARIO_EXECUTE_RESULT_STATUS, ZAdviserConstants.KT_SCENARIO_EXECUTE_RESULT_STATUS_VALUE_FAILURE);
	}

	/**
	 * Property to be used to indicate that the testcase execution resulted in an error
	 */
	public void setScenarioExecuteResultStatusError() {
		addEventProperty(ZAdviserEventFields.KT_SCENARIO_EXECUTE_RESULT_STATUS, ZAdviserConstants.KT_SCENARIO_EXECUTE_RESULT_STATUS_VALUE_ERROR);
	}
	
	/**
	 * Simple helper method to add a String property to the event
	 * @param eventField
	 * @param propertyValue
	 */
	private void addEventProperty(ZAdviserEventFields eventField, String propertyValue)
	{
		//if there's no properties specified yet, make a new hashmap
		if (null == eventProperties)
		{
			eventProperties = new HashMap<String, Object>();
		}
		
		// A later call for the same field replaces the earlier value; a null value is kept as a
		// null entry rather than removing the key.
		eventProperties.put(eventField.getFieldName(), propertyValue);
	}
	
	/**
	 * Simple helper method to add a Boolean property to the event
	 * @param eventField
	 * @param propertyValue
	 */
	private void addEventProperty(ZAdviserEventFields eventField, Boolean propertyValue)
	{
		//if there's no properties specified yet, make a new hashmap
		if (null == eventProperties)
		{
			eventProperties = new HashMap<String, Object>();
		}
		
		eventProperties.put(eventField.getFieldName(), propertyValue);
	}
	
	/**
	 * Simple helper method to add an Integer property to the event
	 * @param eventField
	 * @param propertyValue
	 */
	private void addEventProperty(ZAdviserEventFields eventField, Integer propertyValue)
	{
		//if there's no properties specified yet, make a new hashmap
		if (null == eventProperties)
		{
			eventProperties = new HashMap<String, Object>();
		}
		
		eventProperties.put(eventField.getFieldName(), propertyValue);
	}
	
	/**
	 * Simple helper method to add a property to the event by specifying string name of field
	 * @param propertyName
	 * @param propertyValue
	 */
	private void addEventProperty(String propertyName, Object propertyValue)
	{
		//if there's no properties specified yet, make a new hashmap
		if (null == eventProperties)
		{
			eventProperties = new HashMap<String, Object>();
		}
		
		// Takes a raw key so values that are not event fields, such as the code coverage
		// Properties, can share the same map.
		eventProperties.put(propertyName, propertyValue);
	}
	
	/**
	 * Helper method to get the String property value given the {@link ZAdviserEventFields} field name.
	 * @param eventField the {@link ZAdviserEventFields} field name.
	 * @return the property value.
	 */
	protected String getStringProperty(ZAdviserEventFields eventField)
	{
		// Lookups go by the field's name, so a value stored through any addEventProperty overload
		// is found here.
		return getStringProperty(eventField.getFieldName());
	}
	
	/**
	 * Helper method to get the String property value given the field name.
	 * @param propertyName the name of the field.
	 * 
	 * @return the property value.
	 */
	protected String getStringProperty(String propertyName)
	{
		String propertyValue = "";
		// A missing key and a value of another type both give the empty-string default; every
		// lookup is traced.
		Object propertyObj = eventProperties.get(propertyName);
		
		logProperty(propertyName, propertyObj);
		
		if (propertyObj instanceof String)
		{
			propertyValue = (String)propertyObj;
		}
		
		return propertyValue;
	}
	
	/**
	 * Helper method to get the Integer property value given the {@link ZAdviserEventFields} field name.
	 * @param eventField the {@link ZAdviserEventFields} field name.
	 * @return the property value.
	 */
	protected int getIntegerProperty(ZAdviserEventFields eventField)
	{
		return getIntegerProperty(eventField.getFieldName());
	}
	
	/**
	 * Helper method to get the Integer property value given the field name.
	 * @param propertyName the name of the field.
	 * @return the property value.
	 */
	protected int getIntegerProperty(String propertyName)
	{
		int propertyValue = 0;
		// Missing or non-Integer values give 0, so an unset count reads the same as a count of
		// zero.
		Object propertyObj = eventProperties.get(propertyName);		
		
		logProperty(propertyName, propertyObj);

		if (propertyObj instanceof Integer)
		{
			Integer propertyInteger = (Integer)propertyObj;
			propertyValue = propertyInteger.intValue();
		}
		
		return propertyValue;
	}
	
	/**
	 * Helper method to get the boolean property value given the {@link ZAdviserEventFields} field name.
	 * @param eventField the {@link ZAdviserEventFields} field name.
	 * @return the property value.
	 */
	protected boolean getBooleanProperty(ZAdviserEventFields eventField)
	{
		return getBooleanProperty(eventField.getFieldName());
	}
	
	/**
	 * Helper method to get the boolean property value given the field name.
	 * @param propertyName the name of the field.
	 * @return the property value.
	 */
	protected boolean getBooleanProperty(String propertyName)
	{
		boolean propertyValue = false;
		// Missing or non-Boolean values give false, so an unset flag reads the same as false.
		Object propertyObj = eventProperties.get(propertyName);
		
		logProperty(propertyName, propertyObj);
		
		if (propertyObj instanceof Boolean)
		{
			Boolean propertyBoolean = (Boolean)propertyObj;
			propertyValue = propertyBoolean.booleanValue();
		}
		
		return propertyValue;
	}
	
	/**
	 * Helper method to log the property name and value.
	 * @param propertyName the name of the property.
	 * @param propertyValue the value of the property.
	 */
	private void logProperty(String propertyName, Object propertyValue)
	{
		String logMessage = null;
	
		// A null value is logged as "<null>" because calling toString on it would throw.
		if (null != propertyValue)
		{
			logMessage = String.format("PropertyName: %s Property Value: %s", propertyName, propertyValue.toString());
		}
		else
		{
			logMessage = String.format("PropertyName: %s Property Value: %s", propertyName, "<null>");
		}
			
		logger.trace(logMessage);
	}

	/**
	 * Logs the event type and its properties.
	 */
	protected void logEventProperties(ZAdviserEventTypeEnum event) 
	{
		String logMessage = new StringBuilder("Creating zAdviser event:").append(event).toString();
		logger.trace(logMessage);
		
		// The map's own toString lists every key and value in HashMap order, which need not match
		// the order they were added.
		logMessage = new StringBuilder(" Event Properties: ").append(eventProperties.toString()).toString();
		logger.trace(logMessage);
	}
}
