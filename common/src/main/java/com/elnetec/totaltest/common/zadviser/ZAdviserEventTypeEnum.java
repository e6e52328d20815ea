/*
 * Maps each ZAdviser event kind to a fixed four-digit event id string, with creation ids in the
 * 30xx range, edit ids in 31xx, execution ids in 32xx and result ids in 34xx.
 */
package com.elnetec.totaltest.common.zadviser;

/**
 * Event Id definitions for Topaz for Total Test.
 */
enum ZAdviserEventTypeEnum
{
    /**
     * Creation Events
     */
    CREATE_STRUCTURE("3001"),
    CREATE_INTERFACE("3005"),
    CREATE_TESTSCENARIO("3010"),
    CREATE_TESTSCENARIO_TESTCASE("3011"),
    CREATE_TESTSCENARIO_COMBINED("3012"),
    CREATE_STUB("3015"),
    CREATE_TESTSUITE("3020"),
    CREATE_PROJECT("3025"),

    /**
     * Edit Events
     */
    EDIT_STRUCTURE("3100"),
    EDIT_INTERFACE("3110"),
    EDIT_TESTSCENARIO("3120"),
    EDIT_TESTSCENARIO_COMBINED("3121"),
    EDIT_STUB("3130"),
    EDIT_TESTSUITE("3140"),
    PREFERENCES("3150"),
    PROJECT_SETTINGS("3155"),

    /**
     * Execution Events
     */
    EXECUTION("3200"),
    EXECUTION_TESTSCENARIO_COMBINED("3201"),

    /**
     * Results Events
     */
    EXECUTION_RESULTS("3400"),
    EXECUTION_RESULTS_TESTCASES("3410"),
    EXECUTION_RESULTS_TESTSCENARIO_COMBINED("3411");

    /**
     * Set once by each constant's constructor and never reassigned.
     */
    private String eventId;

    ZAdviserEventTypeEnum(String eventId)
    {
        this.eventId = eventId;
    }

    /**
     * ZAdviserEventType returns this value as its event id, and uses an empty string only when it
     * was given no constant.
     */
    public String getEventId()
    {
        return eventId;
    }

}
