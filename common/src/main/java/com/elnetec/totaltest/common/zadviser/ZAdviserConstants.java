/*
 * Fixed string values for zAdviser event fields, grouped by the field they describe: environment,
 * creation type, job status, preferences and project-setting actions, edit type, creation source,
 * scenario launcher, code coverage type, log level and result status. Each event value is a
 * one-letter code, a space, a hyphen and a label. PROPERTY_CODECOVERAGE_PROPERTIES is the one
 * exception. The class is package-private with a private constructor, so it only holds names for
 * the zadviser package.
 */
package com.elnetec.totaltest.common.zadviser;

/**
 * Constants used for zAdviser event values
 */
class ZAdviserConstants {
    /** private constructor to hide the implicit public one */
    private ZAdviserConstants() {
    }
    
    /**
     * The environment values use the same strings as the scenario launcher values below. For
     * example, "C - Topaz for Total Test CLI" appears in both groups, so changing one string
     * without the other makes them differ.
     */
    public final static String KT_ENVIRONMENT_VALUE_UI = "T - Topaz for Total Test";
    public final static String KT_ENVIRONMENT_VALUE_CLI = "C - Topaz for Total Test CLI";
    public final static String KT_ENVIRONMENT_VALUE_JENKINS = "J - Jenkins";
    public final static String KT_ENVIRONMENT_VALUE_WEB = "W - WEB";
    public final static String KT_ENVIRONMENT_VALUE_XEBIALABS = "X - XebiaLabs";
    
    /**
     * Unlike every other constant here, this value is a properties file name and not a coded event
     * value.
     */
    public final static String PROPERTY_CODECOVERAGE_PROPERTIES = "codecoverage.properties";
    
    
    /**
     * Creation types: both Xpediter values reuse the "G" code of plain generated, so only the full
     * string tells them apart.
     */
    public final static String KT_CREATE_TYPE_VALUE_GENERATED = "G - Generated";
    public final static String KT_CREATE_TYPE_VALUE_MANUAL = "M - Manual";
    public final static String KT_CREATE_TYPE_VALUE_IMPORT = "I - Imported";
    public final static String KT_CREATE_TYPE_VALUE_CONVERT = "C - Converted";
    public final static String KT_CREATE_TYPE_VALUE_REDEFINE = "R - Redefine";
    public final static String KT_CREATE_TYPE_VALUE_XPEDITER_TSO = "G - Generated Xpediter/TSO";
    public final static String KT_CREATE_TYPE_VALUE_XPEDITER_CICS = "G - Generated Xpediter/CICS";
    public final static String KT_CREATE_TYPE_VALUE_WEB = "W - WEB";
    
    /**
     * Job status codes: completed is "R", because "C" is already used for cancel.
     */
    public final static String KT_EXECUTION_RESULTS_JOB_STATUS_VALUE_ABEND = "A - Abend";
    public final static String KT_EXECUTION_RESULTS_JOB_STATUS_VALUE_JCL_ERROR = "J -  JCL Error";
    public final static String KT_EXECUTION_RESULTS_JOB_STATUS_VALUE_COMPLETED = "R - Completed";
    public final static String KT_EXECUTION_RESULTS_JOB_STATUS_VALUE_CANCEL = "C - Cancel";
    
    /**
     * The preferences, project-settings and edit-type groups share "V - Edit Value" exactly, and
     * "A - Add" is shared between project settings and edit type.
     */
    public final static String KT_PREFERENCES_VALUE_IMPORT = "I - Import";
    public final static String KT_PREFERENCES_VALUE_EXPORT = "E - Export";
    public final static String KT_PREFERENCES_VALUE_EDIT = "V - Edit Value";
    
    public final static String KT_PROJECT_SETTINGS_VALUE_ADD = "A - Add";
    public final static String KT_PROJECT_SETTINGS_VALUE_EDIT = "V - Edit Value";
    public final static String KT_EDIT_TYPE_VALUE_EDIT = "V - Edit Value";
    public final static String KT_EDIT_TYPE_VALUE_REDEFINE = "R - Rdefine";
    public final static String KT_EDIT_TYPE_ADD = "A - Add";
    public final static String KT_EDIT_TYPE_DELETE = "D - Delete";
    public final static String KT_EDIT_TYPE_CLONE = "C - Clone";
    public final static String KT_EDIT_TYPE_RENAME = "E - Rename";
    /**
     * Creation source values repeat the "G", "M" and "W" strings of the creation-type group.
     */
    public final static String KT_CREATE_SOURCE_VALUE_GENERATED = "G - Generated";
    public final static String KT_CREATE_SOURCE_VALUE_MANUAL = "M - Manual";
    public final static String KT_CREATE_SOURCE_VALUE_WEB = "W - WEB";
    
    public final static String KT_SCENARIO_EXECUTE_LAUNCHER_VALUE_TOTALTEST = "T - Topaz for Total Test";
    public final static String KT_SCENARIO_EXECUTE_LAUNCHER_VALUE_CLI = "C - Topaz for Total Test CLI";
    public final static String KT_SCENARIO_EXECUTE_LAUNCHER_VALUE_JENKINS = "J - Jenkins";
    public final static String KT_SCENARIO_EXECUTE_LAUNCHER_VALUE_WEB = "W - WEB";
    public final static String KT_SCENARIO_EXECUTE_LAUNCHER_VALUE_XEBIALABS = "X - XebiaLabs";
    
    /**
     * Code coverage type: one value for each coverage provider recognised here.
     */
    public final static String KT_SCENARIO_EXECUTE_CC_TYPE_VALUE_IBM = "I - IBM";
    public final static String KT_SCENARIO_EXECUTE_CC_TYPE_VALUE_XPEDITER = "X - Xpediter";
    
    /**
     * Log level codes do not always match the first letter of the label. For example, extreme is
     * "S" and verify is "T", which leaves "E" for error and "V" for verbose.
     */
    public final static String KT_SCENARIO_EXECUTE_LOGLEVEL_VALUE_EXTREME = "S - Extreme";
    public final static String KT_SCENARIO_EXECUTE_LOGLEVEL_VALUE_VERBOSE = "V - Verbose";
    public final static String KT_SCENARIO_EXECUTE_LOGLEVEL_VALUE_LOG = "L - Log";
    public final static String KT_SCENARIO_EXECUTE_LOGLEVEL_VALUE_INFO = "I - Informational";
    public final static String KT_SCENARIO_EXECUTE_LOGLEVEL_VALUE_COMMENT = "C - Comment";
    public final static String KT_SCENARIO_EXECUTE_LOGLEVEL_VALUE_WARNING = "W - Warning";
    public final static String KT_SCENARIO_EXECUTE_LOGLEVEL_VALUE_VERIFY = "T - Verify";
    public final static String KT_SCENARIO_EXECUTE_LOGLEVEL_VALUE_ERROR = "E - Error";
    
    /**
     * Result status: "E - Error" is the same string as the error log level above, so the field it
     * is placed in decides which meaning applies.
     */
    public final static String KT_SCENARIO_EXECUTE_RESULT_STATUS_VALUE_SUCCESS = "S - Success";
    public final static String KT_SCENARIO_EXECUTE_RESULT_STATUS_VALUE_FAILURE = "F - Failure";
    public final static String KT_SCENARIO_EXECUTE_RESULT_STATUS_VALUE_ERROR = "E - Error";
    	
    	
}
