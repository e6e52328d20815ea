/*
 * Holds code coverage settings as a plain data object with no methods: string constants for
 * collector type labels and property keys, and public fields that callers set and read directly,
 * with no validation.
 */
package com.elnetec.totaltest.common.codecoverage.ui;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;

public class CodeCoverageInformation
{
	// The different CC collector types
	public static final String CC_PGM_TYPE_DB2 = "Live DB2 - IKJEFT01"; //$NON-NLS-1$
	public static final String CC_PGM_TYPE_IMS = "Live IMS - DFSRCC00"; //$NON-NLS-1$
	public static final String CC_PGM_TYPE_TOTALTEST = "TotalTest - TTTRUNNR"; //$NON-NLS-1$

	// Property names
	public static final String CODECOVERAGE_COLLECTION_PROPERTY = "codeCoverage";
	/**
	 * Repository DSN, system and test ID each have a plain key and an MRU key; main program type,
	 * reset statistics and display-after-test have only a plain key.
	 */
	public static final String CODECOVERAGE_REPO_DSN_PROPERTY = "codeCoverageRepoDSN";
	public static final String CODECOVERAGE_REPO_DSN_MRU_PROPERTY = "codeCoverageRepoDSNMRU";
	public static final String CODECOVERAGE_SYSTEM_PROPERTY = "codeCoverageSystem";
	public static final String CODECOVERAGE_SYSTEM_MRU_PROPERTY = "codeCoverageSystemMRU";
	public static final String CODECOVERAGE_TEST_ID_PROPERTY = "codeCoverageTestID";
	public static final String CODECOVERAGE_TEST_ID_MRU_PROPERTY = "codeCoverageTestIDMRU";
	public static final String CODECOVERAGE_MAIN_PROGRAM_TYPE_PROPERTY = "codeCoverageMainProgramType";
	public static final String CODECOVERAGE_RESET_STATISTICS_PROPERTY = "codeCoverageResetStatistics";
	public static final String CODECOVERAGE_DISPLAY_AFTER_TEST_PROPERTY = "codeCoverageDisplayAftefTest";

	/**
	 * Until assigned, the booleans default to false and the strings and host to null.
	 */
	public boolean codeCoverageCollect;
	public String codeCoverageRepoDSN;
	public String codeCoverageSystem;
	public String codeCoverageTestID;
	public String codeCoverageMainProgramType;
	public boolean codeCoverageResetStatistics;
	public boolean codeCoverageDisplayAfterTest;
	/**
	 * This field and databaseReset have no matching property-name constant.
	 */
	public IZOSHostEx selectedZOSHost;
	public boolean databaseReset;
}
