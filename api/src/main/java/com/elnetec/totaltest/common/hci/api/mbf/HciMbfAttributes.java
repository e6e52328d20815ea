package com.elnetec.totaltest.common.hci.api.mbf;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

/**
 * Attributes for creating a Monitor Based Fork (MBF). The attribute names and valid values are specified here.
 */
public final class HciMbfAttributes {

    // hide the default constructor since this is not an instantiable class
    private HciMbfAttributes() {
    }

    /**
     * Attribute used to execute the command which you can configure in File/Preferences Test Workbench/Test Execution/MBF command text field. This is a required system attribute. <br/>
     * <br>
     * Required | Display Default Value | Default Program: False | False
     */
    public static final String ATTR_COMMAND = "ATTR_COMMAND";

    /**
     * Attribute used to identify the user name. This is a required attribute. <br/>
     * <br/>
     * Examples: RNS, FMR and so on.
     */
    public static final String ATTR_USER_NAME = "ATTR_USER_NAME";

    /**
     * Attribute user to identify the job name. This is an optional attribute. <br/>
     * <br/>
     * Examples: RNSJOB, FMRJOB and so on.
     */
    public static final String ATTR_JOB_NAME = "ATTR_JOB_NAME";

    /**
     * Attribute used to identify the region controller task. This is an optional attribute. <br/>
     * <br/>
     * Examples: RXALL, RXCAWE, *, and so on.
     */
    public static final String ATTR_STEP_NAME = "ATTR_STEP_NAME";

    /**
     * Attribute used to identify the load module that is to be executed. This is an required attribute. <br/>
     * <br/>
     * Valid values are the member name, *, or blank: RNS, FMR, *, blank and so on.
     */
    public static final String ATTR_PROGRAM_NAME = "ATTR_PROGRAM_NAME";

    /**
     * Attribute used to identify whether DB2 is used. This is an optional attribute. <br/>
     * <br/>
     * Valid values: <b>true, false</b>.
     */
    public static final String ATTR_DB2_FLAG = "ATTR_DB2_FLAG";

    /**
     * Attribute used to identify whether IMS is used. This is an optional attribute. <br/>
     * <br/>
     * Valid values: <b>true, false</b>.
     */
    public static final String ATTR_IMS_FLAG = "ATTR_IMS_FLAG";

    /**
     * Attribute used to identify the initial script. <br/>
     * <br/>
     * Examples: RNS, FMR and so on.
     */
    public static final String ATTR_INITIAL_SCRIPT = "ATTR_INITIAL_SCRIPT";

    /**
     * Attribute used to identify the list of user specified datasets that will be included in the MBF ATTR_INCLUDE_DATASETS properties file keyword (For example: "TEST.MBF.INCLUDE"). This is an optional attribute. <br/>
     * <br/>
     * Example: TEST.MBF.INCLUDE.DB2, TEST.CCSQA.INCLUDE
     */
    public static final String ATTR_INCLUDE_DATASETS = "ATTR_INCLUDE_DATASETS";

    /**
     * The attribute used to identify the list of concatenated load libraries to search for monitor components (For example: "TOTALTEST.SMAP,TOTALTEST.MBF.LOAD"). This is an optional attribute. 
     */
    public static final String ATTR_LOAD_LIBRARIES = "ATTR_LOAD_LIBRARIES";

    /**
     * The attribute used to identify the DDIO libraries that will be added to the TEST.MBF.INCLUDE.DATASET concatenation by the MBF (For example: "TEST.MBF.INCLUDE.DB2,TEST.CODECOVR.INCLUDE"). This is an optional attribute. 
     */
    public static final String ATTR_DDIO = "ATTR_DDIO";

    /**
     * Attribute used to activate the display of the MBF logs at the end of the MBF test. This is an optional attribute. <br/>
     * <br/>
     * Valid values: <b>true, false</b>.
     */
    public static final String ATTR_DISPLAY_LOG = "ATTR_DISPLAY_LOG";

    /**
     * Attribute used to activate the data set name used for the MBF Log based on the default naming convention ([<AdditionalHLQ>.]<userName>.XPLOG.<Month><Day>.T<HoursMinutesSeconds> (all values are for the GMT time zone).
     * {@link #addLogDatasetName(Properties, String, String)} sets this attribute to false.
     * This is an optional attribute and the default value should be not set. <br/>
     * In default case, the previous MBF Log data set is deleted and a new one is created for each MBF test or
     * {@link #ATTR_LOG_SYSOUT_CLASS} is specified, the log is wrote to SYSOUT.
     */
    public static final String ATTR_LOG_DEFAULT_DSN = "ATTR_LOG_DEFAULT_DSN";

    /**
     * Attribute used to identify the MBF Log data set name which is stored at [<AdditionalHLQ>.]<userName>.XPLOG.<Month><Day>.T<HoursMinutesSeconds> in GMT time (<b>Should not be set</b>
     * for defaults for that date and time. Adding attribute {@link #ATTR_LOG_DEFAULT_DSN} with value "true").<br/>
     * <br/>
     * In default case, the previous MBF Log data set is deleted and a new one is created for each MBF test or
     * {@link #ATTR_LOG_SYSOUT_CLASS} is specified, the log is wrote to SYSOUT. <br/>
     * <br/>
     * Example: [<b>AdditionalHLQ</b>.]<userName>.XPLOG.<Month><Day>.T<HoursMinutesSeconds>This is an optional attribute.
     */
    public static final String ATTR_LOG_DATASET = "ATTR_LOG_DATASET";

    /**
     * Attribute used to identify the MBF Log data set to be deleted, logs and printed. This is an optional attribute, the default is false. <br/>
     * <br/>
     * If set to true, the log data set used by the MBF will be deleted if set via the {@link #ATTR_LOG_DATASET} attribute (or a new
     * dataset will be used if set via the ATTR_LOG_DEFAULT_DSN attribute) once the MBF session has completed and ONLY if the
     * MBF's attached region was successfully deleted and released by only the MBF.
     */
    public static final String ATTR_LOG_DELETE_AND_PRINT = "ATTR_LOG_DELETE_AND_PRINT";

    /**
     * Attribute used to identify the MBF Log data set will be written to a sysout data set using the specified sysout data set <b>class</b>. This is an optional attribute
     * and it should not be set with {@link #ATTR_LOG_DEFAULT_DSN} and {@link #addLogDatasetName(Properties, String)}. <br>
     */
    public static final String ATTR_LOG_SYSOUT_CLASS = "ATTR_LOG_SYSOUT_CLASS";

    /**
     * Attribute used to override the default for the data set allocation for the MBF log data sets. This is an optional attribute. <br/>
     * <br/>
     * 
     * Examples: Default: CYL, TRACKS
     */
    public static final String ATTR_LOG_SPACE_UNITS = "ATTR_LOG_SPACE_UNITS";

    /**
     * Attribute used to override the default for the data set allocation for the MBF log primary space. This is an optional attribute. <br/>
     * <br/>
     * Examples: Default: 500 ( = as many cylinders or tracks as specified by ATTR_LOG_SPACE_UNITS )
     */
    public static final String ATTR_LOG_PRIMARY = "ATTR_LOG_PRIMARY";

    /**
     * Attribute used to override the default for the data set allocation for the MBF log secondary space. This is an optional attribute. <br/>
     * <br/>
     * Examples: Default: 100 ( = as many cylinders or tracks as specified in ATTR_LOG_SPACE_UNITS )
     */
    public static final String ATTR_LOG_SECONDARY = "ATTR_LOG_SECONDARY";

    /**
     * Attribute used to override the default for the data set unit allocation for the MBF log data set. This is an optional attribute. <br/>
     * <br/>
     * Examples: Default: 3390
     */
    public static final String ATTR_LOG_UNIT = "ATTR_LOG_UNIT";

    /**
     * Attribute used to override the default for the data set volume allocation for the MBF log data set. This is an optional attribute. <br/>
     * <br/>
     * Examples: Default: SCRTCH
     */
    public static final String ATTR_LOG_VOLUME = "ATTR_LOG_VOLUME";

    /**
     * Attribute used to override the default for the data set data class allocation for the MBF log data set. This is an optional attribute. There is no default.
     */
    public static final String ATTR_LOG_DATA_CLASS = "ATTR_LOG_DATA_CLASS";

    /**
     * Attribute used to override the default for the data set storage class allocation for the MBF log data set. This is an optional attribute. There is no default.
     */
    public static final String ATTR_LOG_STG_CLASS = "ATTR_LOG_STG_CLASS";

    /**
     * Attribute used to override the default for the data set block size allocation for the MBF work data set. This is an optional attribute.
     */
    public static final String ATTR_WORKFILE_BLKSIZE = "ATTR_WORKFILE_BLKSIZE";

    /**
     * Attribute used to override the default for the data set allocation for the MBF work data sets. This is an optional attribute. <br/>
     * <br/>
     * 
     * Examples: Default: CYL, TRACKS
     */
    public static final String ATTR_WORKFILE_SPACE_UNITS = "ATTR_WORKFILE_SPACE_UNITS";

    /**
     * Attribute used to override the default for the data set allocation for the MBF work primary space. This is an optional attribute. <br/>
     * <br/>
     * Examples: Default: 500 (as many cylinders or tracks as specified by ATTR_WORKFILE_SPACE_UNITS)
     */
    public static final String ATTR_WORKFILE_PRIMARY = "ATTR_WORKFILE_PRIMARY";

    /**
     * Attribute used to override the default for the data set allocation for the MBF work secondary space. This is an optional attribute. <br/>
     * <br/>
     * Examples: Default: 100 (as many cylinders or tracks as specified in ATTR_WORKFILE_SPACE_UNITS)
     */
    public static final String ATTR_WORKFILE_SECONDARY = "ATTR_WORKFILE_SECONDARY";

    /**
     * Attribute used to override the default for the data set allocation for the MBF work directory blocks. This is an optional attribute.
     */
    public static final String ATTR_WORKFILE_DIRBLKS = "ATTR_WORKFILE_DIRBLKS";

    /**
     * Attribute used to override the default for the data set unit allocation for the MBF work unit type. This is an optional attribute. <br/>
     * <br/>
     * Examples: Default: 3390
     */
    public static final String ATTR_WORKFILE_UNIT = "ATTR_WORKFILE_UNIT";

    /**
     * Attribute used to override the default for the data set volume allocation for the MBF work data sets. This is an optional attribute. <br/>
     * <br/>
     * Examples: Default: SCRTCH
     */
    public static final String ATTR_WORKFILE_VOLUME = "ATTR_WORKFILE_VOLUME";

    /**
     * Attribute used to override the default for the data set volume allocation for the MBF work data set type. This is an optional attribute. <br/>
     * <br/>
     * Examples: Default: PDS
     */
    public static final String ATTR_WORKFILE_DSTYPE = "ATTR_WORKFILE_DSTYPE";

    /**
     * Attribute used to override the default for the data set data class allocation for the MBF work data sets. This is an optional attribute. There is no default.
     */
    public static final String ATTR_WORKFILE_DATA_CLASS = "ATTR_WORKFILE_DATA_CLASS";

    /**
     * Attribute for overriding the default for the data set storage class allocation for the MBF work data sets. This is an optional attribute. There is no default.
     */
    public static final String ATTR_WORKFILE_STG_CLASS = "ATTR_WORKFILE_STG_CLASS";

    /**
     * Attribute used to identify the TDT Code Coverage feature. This is an optional attribute. <br/>
     * <br/>
     * Valid values: <b>true, false</b>
     */
    public static final String ATTR_CODECOVR_CC_FLAG = "ATTR_CODECOVR_CC_FLAG";

    /**
     * Attribute used to set the Totaltest for z code coverage feature to collect test data objects during MBF test runs.
     * Overrides the default behavior for the Code Coverage monitor's generate-test-data-object preference on the mainframe system.
     * This is an optional attribute. <br>
     * <br>
     * Valid values: <b>true, false</b>
     */
    public static final String ATTR_CODECOVR_TDO_FLAG = "ATTR_CODECOVR_TDO_FLAG";

    /**
     * Attribute used to set the Totaltest for z code coverage feature to collect coverage data with statement frequency during MBF test runs.
     * Overrides the default behavior for the Code Coverage monitor's generate-statement-frequency preference on the mainframe system.
     * This is an optional attribute. <br>
     * <br>
     * Valid values: <b>true, false</b>
     */
    public static final String ATTR_CODECOVR_SF_FLAG = "ATTR_CODECOVR_SF_FLAG";

    /**
     * Attribute used to identify the code coverage repository dataset for the MBF. This is a required attribute, unless the Code
     * Coverage monitor is active on the mainframe (only for the Totaltest for z product). In that case, it becomes an optional attribute.
     */
    public static final String ATTR_CODECOVR_REPO_DSN = "ATTR_CODECOVR_REPO_DSN";

    /**
     * Attribute used to store code coverage data for a particular application system. An id specified by this attribute designates the system level. This is an optional attribute.
     */
    public static final String ATTR_CODECOVR_SYSTEM = "ATTR_CODECOVR_SYSTEM";

    /**
     * Attribute used for code coverage data. A test ID is a higher level test designator. For example this may be a Total Test ID. This is an optional attribute.
     */
    public static final String ATTR_CODECOVR_TEST_ID = "ATTR_CODECOVR_TEST_ID";

    /**
     * Attribute used to identify dataset name to write serialized test data objects to. This is an optional attribute. <br>
     * <br>
     * Note: The {@link #ATTR_CODECOVR_TDO_FLAG} must also be set to {@code true} in order for data to be collected.
     */
    public static final String ATTR_CODECOVR_TDO_DSN = "ATTR_CODECOVR_TDO_DSN";

    /**
     * Attribute used to override the default for test data object dataset allocation. This is an optional attribute. <br>
     * <br>
     * If not specifed, account info from the Datasets preference page on the mainframe will be used, or empty string will be used.
     */
    public static final String ATTR_CODECOVR_TDO_DATA_CLASS = "ATTR_CODECOVR_TDO_DATA_CLASS";

    /**
     * Overrides the default for test data object dataset allocation. This is an optional attribute. <br>
     * <br>
     * If not specifed, default "CYL" will be used.
     */
    public static final String ATTR_CODECOVR_TDO_SPACE_UNITS = "ATTR_CODECOVR_TDO_SPACE_UNITS";

    /**
     * Attribute used to override the default for test data object dataset allocation. <br>
     * <br>
     * If not specifed, default 5 will be used (
     * {@code 5 * }{@link #ATTR_CODECOVR_TDO_SPACE_UNITS}
     * )
     */
    public static final String ATTR_CODECOVR_TDO_PRIMARY = "ATTR_CODECOVR_TDO_PRIMARY";

    /**
     * Attribute used to override the default for test data object dataset allocation. This is an optional attribute. <br>
     * <br>
     * If not specifed, default 2 will be used (
     * {@code 2 * }{@link #ATTR_CODECOVR_TDO_SPACE_UNITS}
     * )
     */
    public static final String ATTR_CODECOVR_TDO_SECONDARY = "ATTR_CODECOVR_TDO_SECONDARY";

    /**
     * Attribute used to override the default for test data object dataset allocation. This is an optional attribute. <br>
     * <br>
     * If not specifed, storage class info from the Datasets preference page on the mainframe will be used, or empty string will be used.
     */
    public static final String ATTR_CODECOVR_TDO_STG_CLASS = "ATTR_CODECOVR_TDO_STG_CLASS";

    /**
     * Attribute used to override the default for test data object dataset allocation. This is an optional attribute. <br>
     * <br>
     * If not specifed, unit info from the Datasets preference page on the mainframe will be used, or empty string will be used.
     */
    public static final String ATTR_CODECOVR_TDO_UNIT = "ATTR_CODECOVR_TDO_UNIT";

    /**
     * Attribute used to override the default for test data object dataset allocation. This is an optional attribute. <br>
     * <br>
     * If not specifed, volume info from the Datasets preference page on the mainframe will be used, or empty string will be used.
     */
    public static final String ATTR_CODECOVR_TDO_VOLUME = "ATTR_CODECOVR_TDO_VOLUME";

    /**
     * Attribute used to override the default for test data object dataset allocation. This is an optional attribute. <br>
     * <br>
     * If not specifed, default "DELETE" behavior will be used.
     */
    public static final String ATTR_CODECOVR_TDO_DISP_AFTER = "ATTR_CODECOVR_TDO_DISP_AFTER";

    /**
     * Attribute used to override the default for test data object dataset allocation. This is an optional attribute. <br>
     * <br>
     * If not specifed, default "MOD" behavior will be used.
     */
    public static final String ATTR_CODECOVR_TDO_DISP_BEFORE = "ATTR_CODECOVR_TDO_DISP_BEFORE";

    /**
     * Attribute used to reset code coverage buffers before running the test. This is an optional attribute.
     */
    public static final String ATTR_CODECOVR_RESET_STATISTCS = "ATTR_CODECOVR_RESET_STATISTICS";

    /**
     * The MBF Log file extension.
     */
    public static final String FILE_EXT_XPLOG = "XPLOG";

    // constants for keeping up program names and values
    private static final String EXEC_PGM_DB2 = "IKJEFT01";
    /**
     * Written as ATTR_PROGRAM_NAME when an IMS program is requested without an explicit name;
     * EXEC_PGM_DB2 above plays the same role for DB2.
     */
    private static final String EXEC_PGM_IMS = "DFSRRC00";
    /**
     * Lower-case, the same text Boolean.toString produces, so flags written here and by
     * addResetCodeCoverageStatisticsAttribute look alike.
     */
    private static final String FALSE = "false";
    private static final String TRUE = "true";

    /**
     * Creates an empty Properties object which can be used to contain MBF values. It uses the default java.util.Properties.
     * 
     * @return
     *         A new initialized Properties object.
     */
    public static Properties createMbfAttributes() {

        // Starts with no entries and no defaults; every attribute comes from the caller or the
        // helpers below.
        return new Properties();
    }

    /**
     * Creates an initialized Properties object for containing MBF values. This method calls out to other methods in this
     * class to get the non-null parameters into the correct key/value mapping. No DB2 or IMS flags are set by this method. <p>
     * 
     * @param userName
     *            The name of the mainframe host user or program. May be null.
     * @param jobName
     *            The name of the job which uses <code>userName</code> and <code>execProgramName</code>. May be null.
     * @param stepName
     *            The name of the job's step. May be null.
     * @param execProgramName
     *            The name of the program being tested by the MBF. May be null.
     * 
     * @return
     *         A new initialized Properties object.
     */
    public static Properties createMbfAttributes(String userName, String jobName, String stepName,
            String execProgramName) {
        Properties mbfAttributes = createMbfAttributes();

        // Leaves ATTR_DB2_FLAG and ATTR_IMS_FLAG unset; the overload with the DB2 and IMS flags
        // writes them.
        addProgramAttributes(mbfAttributes, userName, jobName, stepName, execProgramName);

        return mbfAttributes;
    }

    /**
     * Adds the program attribute values to a Properties object <code>mbfAttributes</code>. This should be used instead of
     * another overloaded version if the value for whether the program identified by <code>execProgramName</code> uses DB2 is
     * unknown. Attributes will be added as needed based on the non-null values.
     * 
     * @param mbfAttributes
     *            The Properties object to add the program attributes. The Properties object is not checked for null.
     * @param userName
     *            The name of the mainframe host user or program. May be null.
     * @param jobName
     *            The name of the job which uses <code>userName</code> and <code>execProgramName</code>. May be null.
     * @param stepName
     *            The name of the step in the PROC that runs <code>execProgramName</code>. May be null.
     * @param execProgramName
     *            The name of the program being tested by the MBF. May be null.
     */
    public static void addProgramAttributes(Properties mbfAttributes, String userName, String jobName, String stepName,
            String execProgramName) {

        // add attributes based on whether non-null parameters are passed
        if (userName != null) {
            // Properties rejects null values with NullPointerException, so every optional value is
            // checked before setProperty. A null argument leaves any earlier value for that key in
            // place.
            mbfAttributes.setProperty(ATTR_USER_NAME, userName);
        }

        if (jobName != null) {
            mbfAttributes.setProperty(ATTR_JOB_NAME, jobName);
        }

        // Step name and program name follow the same null rule; the program name is written as
        // given, with no DB2 or IMS default.
        addStepNameAttribute(mbfAttributes, stepName);
        addProgramName(mbfAttributes, execProgramName);

    }

    /**
     * Adds the program attribute values to a Properties object <code>mbfAttributes</code>. This method calls out to other
     * methods in this class to get the non-null parameters into the correct key/value mapping.
     * 
     * @param mbfAttributes
     *            The Properties object to add the program attributes. The Properties object is not checked for null.
     * @param userName
     *            The name of the mainframe host user or program. May be null.
     * @param jobName
     *            The name of the job which uses <code>userName</code> and <code>execProgramName</code>. May be null.
     * @param stepName
     *            The name of the job's step. May be null.
     * @param execProgramName
     *            The name of the program being tested by the MBF. May be null.
     * @param isDB2Program
     *            A flag denoting whether the program identified by <code>execProgramName</code> uses DB2.
     * @param isIMSProgram
     *            A flag denoting whether the program identified by <code>execProgramName</code> uses IMS.
     */
    public static void addProgramAttributes(Properties mbfAttributes, String userName, String jobName, String stepName,
            String execProgramName, boolean isDB2Program, boolean isIMSProgram) {

        // add attributes based on whether non-null parameters are passed
        if (userName != null) {
            // Same user and job handling as the overload above; only the program part differs.
            mbfAttributes.setProperty(ATTR_USER_NAME, userName);
        }

        if (jobName != null) {
            mbfAttributes.setProperty(ATTR_JOB_NAME, jobName);
        }

        addStepNameAttribute(mbfAttributes, stepName);
        // The four-argument overload writes the program name and both flags and decides whether a
        // default program name applies.
        addProgramAttributes(mbfAttributes, execProgramName, isDB2Program, isIMSProgram);

    }

    /**
     * Adds the program attribute values to a Properties object <code>mbfAttributes</code>. This method calls out to other
     * methods in this class to get the non-null parameters into the correct key/value mapping.
     * 
     * @param mbfAttributes
     *            The Properties object to add the program attributes. The Properties object is not checked for null.
     * @param execProgramName
     *            The name of the program being tested by the MBF. May be null.
     * @param isDB2Program
     *            A flag denoting whether the program identified by <code>execProgramName</code> uses DB2.
     * @param isIMSProgram
     *            A flag denoting whether the program identified by <code>execProgramName</code> uses IMS.
     */
    public static void addProgramAttributes(Properties mbfAttributes, String execProgramName, boolean isDB2Program,
            boolean isIMSProgram) {

        // add attributes based on whether non-null parameters are passed
        addProgramName(mbfAttributes, execProgramName);

        // The program name is written before the flags, and a default below is used only when it
        // is null, so an explicit name is never replaced.
        if (isDB2Program) {
            // DB2 wins when both flags are true: IMS is then written as false and only the DB2
            // default program name can apply.
            mbfAttributes.setProperty(ATTR_DB2_FLAG, TRUE);
            mbfAttributes.setProperty(ATTR_IMS_FLAG, FALSE);

            // if an execProgamName is passed in, don't put in the default DB2 value
            if (execProgramName == null) {
                // For example, isDB2Program with a null name stores EXEC_PGM_DB2 in
                // ATTR_PROGRAM_NAME, while a name of "RNS" stays "RNS".
                mbfAttributes.setProperty(ATTR_PROGRAM_NAME, EXEC_PGM_DB2);
            }
        } else {
            if (isIMSProgram) {
                // IMS alone: DB2 is written false, and EXEC_PGM_IMS becomes the program name only
                // when none was given.
                mbfAttributes.setProperty(ATTR_DB2_FLAG, FALSE);
                mbfAttributes.setProperty(ATTR_IMS_FLAG, TRUE);

                if (execProgramName == null) {
                    mbfAttributes.setProperty(ATTR_PROGRAM_NAME, EXEC_PGM_IMS);
                }
            } else {
                // Both flags are always written, even as false, so a later call overwrites flags
                // from an earlier one. With no name and neither flag, ATTR_PROGRAM_NAME keeps
                // whatever it held before.
                mbfAttributes.setProperty(ATTR_DB2_FLAG, FALSE);
                mbfAttributes.setProperty(ATTR_IMS_FLAG, FALSE);
            }
        }
    }

    /**
     * Adds the TestDesigner Code Coverage attribute values to a Properties object <code>mbfAttributes</code>. Attributes will
     * be added as needed based on the non-null values.
     * 
     * @param mbfAttributes
     *            The Properties object to add the Code Coverage attributes. The Properties object is not checked for null.
     * @param ccRepository
     *            The name of the dataset to be used for TestDesigner Code Coverage data. May be null.
     * @param ccSystem
     *            The name of the system for the code coverage data. May be null.
     * @param ccTestId
     *            The id of the test for the code coverage. May be null.
     */
    public static void addCodeCoverageAttributes(Properties mbfAttributes, String ccRepository, String ccSystem,
            String ccTestId) {

        //
        // NOTE - this method does not set the ATTR_CODECOVR_CC_FLAG.
        //

        // the repository and the statement frequency flag are only added if the repository dataset name is given
        if (ccRepository != null) {
            // Giving a repository always writes ATTR_CODECOVR_SF_FLAG as false, replacing an
            // earlier true, so a true value has to be set after this call. Without a repository
            // neither key is touched.
            mbfAttributes.setProperty(ATTR_CODECOVR_REPO_DSN, ccRepository);
            mbfAttributes.setProperty(ATTR_CODECOVR_SF_FLAG, FALSE);
        }

        // add the other values if they are not null
        if (ccSystem != null) {
            // Upper-cased with the JVM default locale, e.g. "payroll" becomes "PAYROLL".
            mbfAttributes.setProperty(ATTR_CODECOVR_SYSTEM, ccSystem.toUpperCase());
        }

        if (ccTestId != null) {
            // Follows the same rule as the system: skipped when null, otherwise upper-cased.
            mbfAttributes.setProperty(ATTR_CODECOVR_TEST_ID, ccTestId.toUpperCase());
        }
    }

    /**
     *
     * Sets the value for the load libraries(ATTR_LOAD_LIBRARIES) which is a comma delimited list of
     * load library names.
     * 
     * @param mbfAttributes
     *            The Properties object to set the load libraries attribute on. The Properties object is not checked for null.
     * @param loadlibraryList
     *            The List of load library names. This value will be tested for null
     */
    public static void addLoadLibraries(Properties mbfAttributes, List<String> loadlibraryList){

        // A null or empty list writes nothing and leaves any earlier value. Elements are joined as
        // given, without trimming or case change, and a null element is appended as the text null.
        if (loadlibraryList != null && !loadlibraryList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String loadlibraryName : loadlibraryList) {
                sb.append(loadlibraryName);
                sb.append(",");
            }
            // set the attribute string minus the last comma
            String loadlibraryNameList = sb.substring(0, sb.length() - 1);
            // For example, ["A.LOAD", "B.LOAD"] becomes "A.LOAD,B.LOAD"; a one-element list
            // becomes just that name.
            mbfAttributes.setProperty(ATTR_LOAD_LIBRARIES, loadlibraryNameList);
        }
    }

    /**
     *
     * Sets the value for the DDIO data sets (ATTR_DDIO) which is a comma delimited, upper-cased list of
     * DDIO data sets names.
     * 
     * @param mbfAttributes
     *            The Properties object to set the ddio attribute on. The Properties object is not checked for null.
     * @param ddioList
     *            The List of DDIO data sets names. This value will be tested for null
     */
    public static void addDDIOLibraries(Properties mbfAttributes, List<String> ddioList){

        if (ddioList != null && !ddioList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String ddioName : ddioList) {
                sb.append(ddioName);
                sb.append(",");
            }
            // set the attribute string minus the last comma
            String ddioNameList = sb.substring(0, sb.length() - 1);
            // Unlike load libraries and INCLUDE data sets, the joined DDIO list is upper-cased as
            // a whole, e.g. ["test.ddio", "B.DDIO"] gives "TEST.DDIO,B.DDIO".
            mbfAttributes.setProperty(ATTR_DDIO, ddioNameList.toUpperCase());
        }
    }

    /**
     *
     * Sets the value for the INCLUDE datasets(ATTR_INCLUDE_DATASETS) which is a comma delimited list of
     * INCLUDE data sets names.
     * 
     * @param mbfAttributes
     *            The Properties object to set the load libraries attribute on. The Properties object is not checked for null.
     * @param datasetList
     *            The List of INCLUDE data sets names. This value will be tested for null
     */
    public static void addIncludeDatasets(Properties mbfAttributes, List<String> datasetList){

        if (datasetList != null &&  !datasetList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String datasetName : datasetList) {
                sb.append(datasetName);
                sb.append(",");
            }
            // set the attribute string minus the last comma
            String datasetNameList = sb.substring(0, sb.length() - 1);
            // Names keep their case; the null, empty and join rules match addLoadLibraries.
            mbfAttributes.setProperty(ATTR_INCLUDE_DATASETS, datasetNameList);
        }
    }


    /**
     * Add the actual MBF log data set name to the provided properties for the mainframe MBF to use.
     * 
     * The MBF log data set name will default to have the following format:
     * <userName>.XPLOG.<current month><current day>.T<current hour + Minutes + seconds in GMT/UTC timezone>
     * 
     * @param mbfAttributes
     *            The Properties object to set the log data set name on. Must not be null.
     * @param userName
     *            The userName to follow the log data set name pattern. Must not be null.
     */
    public static void addLogDatasetName(Properties mbfAttributes, String userName) {
    	
    	// A null hlq means the generated name starts with the user name.
    	addLogDatasetName(mbfAttributes, null , userName);
    }
    
    /**
     * Add the actual MBF log data set name to the provided properties for the mainframe MBF to use.
     * 
     * The MBF log data set name will default to have the following format:
     * [<hlq>.]<userName>.XPLOG.<current month><current day>.T<current hour + Minutes + seconds in GMT/UTC timezone>
     * 
     * @param hlq
     *            The high level qualifier name to apply. It is optional. If not null,
     *            it is applied into the log data set name. For example, "MBFXP" would be added to
     *            the log data set name so that it would look like: MBFXP.<userName>.XPLOG.Jan08.T100034
     *            By having different high level qualifiers, multiple concurrent MBF tests could write to their
     *            own unique data sets.
     * @param mbfAttributes
     *            The Properties object to set the log data set name on. Must not be null.
     * @param userName
     *            The userName to follow the log data set name pattern. Must not be null.
     */
    public static void addLogDatasetName(Properties mbfAttributes, String hlq, String userName){
	
	// Get the current time - day month hour, minute and seconds.
	// Be sure to set the time zone to GMT/UTC.
	TimeZone tz = TimeZone.getTimeZone("GMT");
	// All fields below come from this one Calendar snapshot, so a second boundary passing between
	// reads cannot mix two moments into the name.
	Calendar cal = Calendar.getInstance(tz);
	cal.setTimeZone(tz);
	int hour = cal.get(Calendar.HOUR_OF_DAY);
	int minute = cal.get(Calendar.MINUTE);
	int second = cal.get(Calendar.SECOND);
	// Put it into the End format - hour+minutes+seconds: hhmmss
	String time = String.format("%1$02d%2$02d%3$02d", hour, minute, second);
	// Get the short month name using Locale.US.
	int day = cal.get(Calendar.DAY_OF_MONTH);
	// Locale.US fixes English three-letter month names whatever the JVM default locale is, so the
	// name does not vary with the machine's language.
	String monthName = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US);
	// Put it into the End format - monthName + dayOfMonth
	String date = String.format("%1$s%2$02d",monthName, day);
	
	// Create the xplog data set name
	String logDatasetName = null;
	
	if(hlq != null){
		// Example: hlq "MBFXP", user "RNS" and 8 January at 10:00:34 GMT give
		// "MBFXP.RNS.XPLOG.Jan08.T100034"; without hlq, "RNS.XPLOG.Jan08.T100034". The name has
		// one-second resolution, so two calls with the same user and hlq within one second produce
		// the same name. A null userName is formatted as "null".
		logDatasetName = String.format("%s.%s.%s.%s.T%s", hlq, userName, FILE_EXT_XPLOG, date, time);
	}else{
		logDatasetName = String.format("%s.%s.%s.T%s", userName, FILE_EXT_XPLOG, date, time);
	}
	
	// Now set the attributes. Note that the attribute which activates the default name
	// should be turned off.
	mbfAttributes.setProperty(ATTR_LOG_DEFAULT_DSN, FALSE);
	// Both keys are overwritten, so the last call wins and any earlier ATTR_LOG_DEFAULT_DSN of
	// true is replaced by false.
	mbfAttributes.setProperty(ATTR_LOG_DATASET, logDatasetName);
    }
    
    /**
     * Adds the log file allocation for secondary space values to a Properties object
     * <code>mbfAttributes</code>.
     * The secondary value is applied to the log file after the first time the MBF
     * extends that primary allocation. So a good guideline is to make it some fraction to
     * the primary, say 10-25% of the primary space.
     * Any parameter in the space allocation is optional and can be skipped by passing null
     * (or a value of 0 or less for the primary and secondary space).
     * A skipped parameter is not added to the properties, so the default value will be used.
     * 
     * @param mbfAttributes
     *            The Properties object to add the attribute to. In the properties,
     *            the attributes will be added as needed based on the non-null values.
     *            The Properties object is not checked for null.
     * @param spaceUnits
     *            The name of the units to be used for the allocation, such as TRACKS, CYLINDERS.
     * @param primary
     * 			  The primary space allocation.
     * @param secondary
     * 			  The secondary space allocation.
     * @param unit
     * 			  The unit type, such as SYSDA.
     * @param volume
     * 			  The volume name(s) separated by commas.
     * @param storageClass
     * 			  The storage class name.
     * @param dataClass
     * 			  The data class name.
     */
    public static void addLogDatasetAllocationOverrides(Properties mbfAttributes, String spaceUnits, int primary, int secondary, 
    		String unit, String volume, String storageClass, String dataClass){
    	// Each override is independent: a null or non-positive argument writes nothing, leaving
    	// the key absent or at the value an earlier call gave it.
    	if (spaceUnits != null) {
	    	mbfAttributes.setProperty(ATTR_LOG_SPACE_UNITS, spaceUnits);
	}
	// Zero and negative sizes count as "not given". Positive values are stored as decimal text,
	// e.g. 500 becomes "500".
	if (primary > 0) {
	    	mbfAttributes.setProperty(ATTR_LOG_PRIMARY, Integer.toString(primary));
	}
	if (secondary > 0) {
	    	mbfAttributes.setProperty(ATTR_LOG_SECONDARY, Integer.toString(secondary));
	}
	if (volume != null) {
	    	mbfAttributes.setProperty(ATTR_LOG_VOLUME, volume);
	}
	if (unit != null) {
	   	mbfAttributes.setProperty(ATTR_LOG_UNIT, unit);
	}
	if (storageClass != null) {
	    	mbfAttributes.setProperty(ATTR_LOG_STG_CLASS, storageClass);
	}
	if (dataClass != null) {
	    	mbfAttributes.setProperty(ATTR_LOG_DATA_CLASS, dataClass);
	}
    }
    
    /**
     * Adds the work file allocation for secondary space values to a Properties object
     * <code>mbfAttributes</code>.
     * The secondary value is applied to the work file after the first time the MBF
     * extends that primary allocation. So a good guideline is to make it some fraction to
     * the primary, say 10-25% of the primary space.
     * Any parameter in the space allocation is optional and can be skipped by passing null
     * (or a value of 0 or less for the primary and secondary space).
     * A skipped parameter is not added to the properties, so the default value will be used.
     * 
     * @param mbfAttributes
     *            The Properties object to add the attribute to. In the properties,
     *            the attributes will be added as needed based on the non-null values.
     *            The Properties object is not checked for null.
     * @param spaceUnits
     *            The name of the units to be used for the allocation, such as TRACKS, CYLINDERS.
     * @param primary
     * 			  The primary space allocation.
     * @param secondary
     * 			  The secondary space allocation.
     * @param unit
     * 			  The unit type, such as SYSDA.
     * @param volume
     * 			  The volume name(s) separated by commas.
     * @param storageClass
     * 			  The storage class name.
     * @param dataClass
     * 			  The data class name.
     */
    public static void addWorkDatasetAllocationOverrides(Properties mbfAttributes, String spaceUnits, int primary, int secondary, 
    		String unit, String volume, String storageClass, String dataClass){
    	// Same rules as the log overrides, written to the ATTR_WORKFILE_* keys. Block size,
    	// directory blocks and data set type are not set by this method.
    	if (spaceUnits != null) {
	    	mbfAttributes.setProperty(ATTR_WORKFILE_SPACE_UNITS, spaceUnits);
	}
	if (primary > 0) {
	    	mbfAttributes.setProperty(ATTR_WORKFILE_PRIMARY, Integer.toString(primary));
	}
	if (secondary > 0) {
	    	mbfAttributes.setProperty(ATTR_WORKFILE_SECONDARY, Integer.toString(secondary));
	}
	if (volume != null) {
	    	mbfAttributes.setProperty(ATTR_WORKFILE_VOLUME, volume);
	}
	if (unit != null) {
	   	mbfAttributes.setProperty(ATTR_WORKFILE_UNIT, unit);
	}
	if (storageClass != null) {
	    	mbfAttributes.setProperty(ATTR_WORKFILE_STG_CLASS, storageClass);
	}
	if (dataClass != null) {
	    	mbfAttributes.setProperty(ATTR_WORKFILE_DATA_CLASS, dataClass);
	}
    }
    
    /**
     * Add the attribute for the reset of the statistics buffers prior to the test run.
     * 
     * @param mbfAttributes
     *            The Properties object to add the attribute to. The Properties object is not checked for null.
     * @param resetStats Should statistics buffers be reset prior to the test run.
     */
    public static void addResetCodeCoverageStatisticsAttribute(Properties mbfAttributes, boolean resetStats){
	// Always writes the flag, so false is stored explicitly rather than left absent.
	mbfAttributes.setProperty(ATTR_CODECOVR_RESET_STATISTCS, Boolean.toString(resetStats));
    }
    
    /**
     * Adds the step name to the properties list for the MBF.
     * 
     * @param mbfAttributes
     *            The Properties object to add the attribute to. In the properties,
     *            the attributes will be added as needed based on the non-null values.
     *            The Properties object is not checked for null.
     * @param stepName
     * 			  The name of the step in the PROC that runs <code>execProgramName</code>.
     */
    public static void addStepNameAttribute(Properties mbfAttributes, String stepName){
	 // Null leaves any earlier step name in place.
	 if (stepName != null) {
	        mbfAttributes.setProperty(ATTR_STEP_NAME, stepName);
	 }
    }

    /**
     * Adds the name of the initial script to be run by the test. Some servers provide single
     * entry points with several parameters that are tightly related. This property could provide
     * a means for invoking the main program and passing a single parameter that identifies a
     * named script to run as the initial program.
     * 
     * @param mbfAttributes
     *            The Properties object to add the attribute to. In the properties,
     *            the attribute will be displayed as needed based if the non-null value.
     *            The Properties object is not checked for null.
     * @param scriptName
     *            The name of the initial script to run.
     */
    public static void addInitialScript(Properties mbfAttributes, String scriptName){
	 // Null leaves any earlier script name in place.
	 if (scriptName != null) {
	        mbfAttributes.setProperty(ATTR_INITIAL_SCRIPT, scriptName);
	 }
    }
    /**
     * Adds the name of the attribute for the program name. If this parameter is
     * not specifically set to a non-null value, then the value will not be
     * written to the property.
     * 
     * @param mbfAttributes
     *            The Properties object to add the attribute to. In the properties,
     *            the attribute will be displayed as needed based if the non-null value.
     *            The Properties object is not checked for null.
     * @param execProgramName
     *            The name of the program to test.
     */
    private static void addProgramName(Properties mbfAttributes, String execProgramName) {
        // Null writes nothing, so an earlier program name, including a DB2 or IMS default,
        // survives.
        if (execProgramName != null) {
            mbfAttributes.setProperty(ATTR_PROGRAM_NAME, execProgramName);
        }
    }

}
