package com.elnetec.totaltest.common.constants;

/**
 * Constant strings for the plugin.
 */
public final class Constants
{
	// test or context file extensions
	public static final String FUNCTIONAL_TEST_FILE_EXT_CONTEXT = "context"; //$NON-NLS-1$;
	public static final String FUNCTIONAL_TEST_FILE_EXT_CONTEXT_OLD = "xactx"; //$NON-NLS-1$;
	public static final String FUNCTIONAL_TEST_FILE_EXT_VALIDATION = "validation"; //$NON-NLS-1$;
	public static final String FUNCTIONAL_TEST_FILE_EXT_VALIDATION_OLD = "xaval"; //$NON-NLS-1$;
	public static final String FUNCTIONAL_TEST_FILE_EXT_XAUNIT = "scenario"; //$NON-NLS-1$;
	public static final String FUNCTIONAL_TEST_FILE_EXT_XAUNIT_OLD = "xaunit"; //$NON-NLS-1$;
	public static final String FUNCTIONAL_TEST_FILE_EXT_XASUITE = "suite"; //$NON-NLS-1$;
	public static final String FUNCTIONAL_TEST_FILE_EXT_RESULT = "result"; //$NON-NLS-1$;
	public static final String FUNCTIONAL_TEST_FILE_EXT_RESULT_OLD = "xares"; //$NON-NLS-1$;
	public static final String FUNCTIONAL_TEST_FILE_EXT_STUB = "xastub"; //$NON-NLS-1$;
	public static final String FUNCTIONAL_TEST_FILE_EXT_XASUITE_RESULT = "suiteresult"; //$NON-NLS-1$;
	
	/**
	 * This value contains a dot, so it is a compound suffix: the text after the last dot of
	 * "run.junit.xml" is "xml", never this constant.
	 */
	public static final String TOTALTEST_FILE_EXT_JUNIT_XML = "junit.xml"; //$NON-NLS-1$
	public static final String TOTALTEST_FILE_EXT_SONAR_XML = "sonar.xml"; //$NON-NLS-1$
	
	public static final String FILE_EXT_ARCHIVE = "archive"; //$NON-NLS-1$
	public static final String FILE_EXT_BIN = "bin"; //$NON-NLS-1$
	public static final String FILE_EXT_BININP = "bininp"; //$NON-NLS-1$
	/**
	 * Each _UC constant is the lower-case extension above it in upper case; no isX method uses
	 * them.
	 */
	public static final String FILE_EXT_BININP_UC = "BININP"; //$NON-NLS-1$
	public static final String FILE_EXT_BINREF = "binref"; //$NON-NLS-1$
	public static final String FILE_EXT_BINREF_UC = "BINREF"; //$NON-NLS-1$
	public static final String FILE_EXT_BINRES = "binres"; //$NON-NLS-1$
	public static final String FILE_EXT_BINRES_UC = "BINRES"; //$NON-NLS-1$
	public static final String FILE_EXT_DIAG = "diag"; //$NON-NLS-1$
	public static final String FILE_EXT_INTERFACE = "interface"; //$NON-NLS-1$
	public static final String FILE_EXT_LISTRUCTURE = "listructure"; //$NON-NLS-1$
	public static final String FILE_EXT_LOG = "log"; //$NON-NLS-1$
	public static final String FILE_EXT_PROPERTIES = "properties"; //$NON-NLS-1$
	/**
	 * The report extension is "html", not "report".
	 */
	public static final String FILE_EXT_REPORT = "html"; //$NON-NLS-1$
	public static final String FILE_EXT_REMAP = "remap"; //$NON-NLS-1$
	public static final String FILE_EXT_STUB = "stub"; //$NON-NLS-1$
	/**
	 * Unlike most extensions here, this one is upper case.
	 */
	public static final String FILE_EXT_XPLOG = "XPLOG"; //$NON-NLS-1$
	public static final String FILE_EXT_JCL = "jcl"; //$NON-NLS-1$
	public static final String FILE_EXT_UNITTESTSCENARIO = "testscenario"; //$NON-NLS-1$
	public static final String FILE_EXT_UNITTESTSUITE = "testsuite"; //$NON-NLS-1$
	public static final String FILE_EXT_XML = "xml"; //$NON-NLS-1$
	public static final String FILE_EXT_XLS = "xls"; //$NON-NLS-1$
	public static final String FILE_EXT_XLSX = "xlsx"; //$NON-NLS-1$
	public static final String FILE_EXT_WSDL = "wsdl"; //$NON-NLS-1$
	
	public static final String TOTALTEST_FILE_PROJECT_LAUNCHCONFIGURATION = "LaunchConfiguration"; //$NON-NLS-1$
	/**
	 * These directory names start with a dot.
	 */
	public static final String TOTALTEST_DIR_CAPTURE = ".capture"; //$NON-NLS-1$
	public static final String TOTALTEST_DIR_PLAYBACK = ".playback"; //$NON-NLS-1$
	public static final String TOTALTEST_DIR_TEMP = ".temp"; //$NON-NLS-1$
	public static final String TOTALTEST_DIR_PROPERTIES = "Properties"; //$NON-NLS-1$
	
	public static final String FUNCTIONAL_TEST_SONAR_CODE_COVERAGE_REPORT_FILENAME = "SonarCodeCoverageReport.xml"; //$NON-NLS-1$
	/**
	 * Also contains a dot: "run.result.xml" splits to "xml", so it never equals FILE_EXT_RESULT
	 * ("result").
	 */
	public static final String TOTALTEST_FILE_EXT_RESULT_XML = "result.xml"; //$NON-NLS-1$
	public static final String TOTALTEST_SONAR_TEST_REPORT_FILENAME = "SonarTestReport.xml"; //$NON-NLS-1$
	public static final String TOTALTEST_JUNIT_REPORT_FILENAME = "JUnitReport.xml"; //$NON-NLS-1$
	public static final String TOTALTEST_FILE_PROJECT_PROPERTIES_FILE = "Project.properties"; //$NON-NLS-1$ 
	public static final String TOTALTEST_OLD_PROJECT_PROPERTIES_FILE = "properties.xml"; //$NON-NLS-1$ 
	public static final String TOTALTEST_FILE_LAUNCH_PROPERTIES = "launch.properties"; //$NON-NLS-1$
	public static final String TOTALTEST_FILE_LAUNCHCONFIGURATION_PROPERTIES = "LaunchConfiguration.properties"; //$NON-NLS-1$
	public static final String TOTALTEST_FILE_DEBUG_PROPERTIES = "debug.properties"; //$NON-NLS-1$
	public static final String TOTALTEST_FILE_CODECOVERAGE_PROPERTIES = "codecoverage.properties"; //$NON-NLS-1$
	public static final String TOTALTEST_FILE_XPED_SPOOL_TXT = "xpedSpool.txt"; //$NON-NLS-1$
	public static final String TOTALTEST_FILE_XPED_SPOOL_DIAG = "xpedSpool.diag"; //$NON-NLS-1$

	public static final String PROJECT_NATURE_VERSION_1 = "com.elnetec.unittest.eclipse.core.editor.ProjectNature"; //$NON-NLS-1$
	public static final String PROJECT_NATURE_VERSION_3 = "com.elnetec.unittest.eclipse.common.ProjectNature"; //$NON-NLS-1$
	/**
	 * Aliases version 3 only, so a version 1 project ID does not equal this value.
	 */
	public static final String CURRENT_PROJECT_NATURE = PROJECT_NATURE_VERSION_3;
	public static final String FUNCTIONAL_TEST_NATURE = "com.elnetec.xatester.ui.XaTesterNature"; //$NON-NLS-1$
	public static final String FUNCTIONAL_TEST_NATURE_V2 = "com.elnetec.totaltest.nonvirtualized.ProjectNature.1.0"; //$NON-NLS-1$

	/**
	 * Each array lists the current extension first and the old one second.
	 */
	public static final String[] FILE_EXTS_SCENARIO = {FUNCTIONAL_TEST_FILE_EXT_XAUNIT, FUNCTIONAL_TEST_FILE_EXT_XAUNIT_OLD};
	public static final String[] FILE_EXTS_CONTEXT = {FUNCTIONAL_TEST_FILE_EXT_CONTEXT, FUNCTIONAL_TEST_FILE_EXT_CONTEXT_OLD};
	public static final String FILE_EXT_TTTCFG = "tttcfg"; //$NON-NLS-1$
	public static final String[] FILE_EXTS_UNITTEST = {FILE_EXT_UNITTESTSCENARIO, FILE_EXT_UNITTESTSUITE};
	// Context variable names (Ex. ${environmentId})
	public static final String[] CONTEXT_VARIABLES =
		{"environmentId", "environmentType"}; //$NON-NLS-1$ //$NON-NLS-2$

	public static final String FOLDER_SCENARIOS = "Scenarios"; //$NON-NLS-1$
	public static final String FOLDER_JCL = "JCL"; //$NON-NLS-1$
	public static final String FOLDER_OUTPUT = "Output"; //$NON-NLS-1$
	
	// Folders
	public static final String FOLDER_SUITES = "Suites"; //$NON-NLS-1$
	// System property for the functional test CLI
	public static final String SYSTEMPROPERTY_FUNCTIONAL_TEST_CLI = "elnetec.totaltest.functionaltestcli"; //$NON-NLS-1$
	public static final String FOLDER_HISTORY = "History"; //$NON-NLS-1$
	public static final String PROCESSING_INSTRUCTION_VERSION = "totaltestVersion"; //$NON-NLS-1$
	/**
	 * The two positional placeholders, {0} then {1}, are filled in order by whatever formats this
	 * text.
	 */
	public static final String XML_PROCESSING_COMMENT = "Topaz for Total Test {0} {1}"; //$NON-NLS-1$
	public static final String XML_ENCODING = "UTF-8"; //$NON-NLS-1$
	public static final String FILE_EXT_CPY = "cpy"; //$NON-NLS-1$

	/**
	 * Checks if the specified string is a context file extension.
	 * @param fileExtension The string to check.
	 * @return {@code true} if the specified string is a context file extension.
	 */
	public static boolean isContextFile(String fileExtension)
	{
		// Both the current and the old context extension match, with case ignored, so "XACTX" also
		// counts; equalsIgnoreCase returns false for null, so a null extension gives false rather
		// than an exception.
		return FUNCTIONAL_TEST_FILE_EXT_CONTEXT.equalsIgnoreCase(fileExtension)
				|| FUNCTIONAL_TEST_FILE_EXT_CONTEXT_OLD.equalsIgnoreCase(fileExtension);
	}

	/**
	 * Checks if the specified string is a scenario file extension.
	 * @param fileExtension The string to check.
	 * @return {@code true} if the specified string is a scenario file extension.
	 */
	public static boolean isScenarioFile(String fileExtension)
	{
		// Same rule as isContextFile: the current or old scenario extension, with case ignored;
		// null gives false.
		return FUNCTIONAL_TEST_FILE_EXT_XAUNIT.equalsIgnoreCase(fileExtension)
				|| FUNCTIONAL_TEST_FILE_EXT_XAUNIT_OLD.equalsIgnoreCase(fileExtension);
	}

	/**
	 * Checks if the specified string is a validation file extension.
	 * @param fileExtension The string to check.
	 * @return {@code true} if the specified string is a validation file extension.
	 */
	public static boolean isValidationFile(String fileExtension)
	{
		// Same rule as isContextFile, for the current and old validation extensions.
		return FUNCTIONAL_TEST_FILE_EXT_VALIDATION.equalsIgnoreCase(fileExtension)
				|| FUNCTIONAL_TEST_FILE_EXT_VALIDATION_OLD.equalsIgnoreCase(fileExtension);
	}

	/**
	 * Checks if the specified string is a configuration file extension.
	 * @param fileExtension The string to check.
	 * @return {@code true} if the specified string is a configuration file extension.
	 */
	public static boolean isConfigFile(String fileExtension)
	{
		// Only one form, "tttcfg", with case ignored.
		return FILE_EXT_TTTCFG.equalsIgnoreCase(fileExtension);
	}

	/**
	 * Checks if the specified string is a suite file extension.
	 * @param fileExtension The string to check.
	 * @return {@code true} if the specified string is a suite file extension.
	 */
	public static boolean isSuiteFile(String fileExtension)
	{
		// Only the current suite extension is accepted; there is no old form to match here.
		return FUNCTIONAL_TEST_FILE_EXT_XASUITE.equalsIgnoreCase(fileExtension);
	}

	public static boolean isUnitTestScenarioFile(String fileExtension)
	{
		// Checks "testscenario", which is separate from the functional scenario extensions that
		// isScenarioFile accepts.
		return FILE_EXT_UNITTESTSCENARIO.equalsIgnoreCase(fileExtension);
	}

	public static boolean isUnitTestSuiteFile(String fileExtension)
	{
		return FILE_EXT_UNITTESTSUITE.equalsIgnoreCase(fileExtension);
	}

	/**
	 * Suppress default constructor for noninstantiability.
	 */
	private Constants()
	{
	}
}
