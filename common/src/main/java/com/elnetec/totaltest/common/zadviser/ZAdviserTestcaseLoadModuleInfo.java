package com.elnetec.totaltest.common.zadviser;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Used to encapsulate the data (testcase name, loadModule, csect, etc.)
 * When sending execution results events to ZAdviser
 */
public class ZAdviserTestcaseLoadModuleInfo
{
    private static final String DATE_TIME_FORMAT = "yyMMddHHmmss";
    private static final String EMPTY_TRANSLATOR_CODE = "  ";

    private final String testcaseName;
    private final String loadModule;
    private final String csectName;
    private final long captureCompileTime;
    private final String captureTranslatorCode;
    private final long executionCompileTime;
    private final String executionTranslatorCode;

    private SimpleDateFormat simpleDateFormat;
    
    /**
     * Testcase Load Module Constructor for only the compile times
     *
     * @param testcaseName The name of the testcase
     * @param loadModule The load module
     * @param csectName The csect name
     * @param captureCompileTime The capture phase compile time
     * @param executionCompileTime The execution phase compile time
     */
    public ZAdviserTestcaseLoadModuleInfo(String testcaseName, String loadModule, String csectName, long captureCompileTime,  long executionCompileTime)
    {
        // Both translator codes are null here, so both translator getters return two spaces.
        this(testcaseName,loadModule,csectName,captureCompileTime, null, executionCompileTime, null );
    }
    
    /**
     * Testcase Load Module Constructor
     */
    public ZAdviserTestcaseLoadModuleInfo(String testcaseName, String loadModule, String csectName, long captureCompileTime, String captureTranslatorCode, long executionCompileTime, String executionTranslatorCode)
    {
        this.testcaseName = testcaseName;
        this.loadModule = loadModule;
        this.csectName = csectName;
        this.captureCompileTime = captureCompileTime;
        this.captureTranslatorCode = captureTranslatorCode;
        this.executionCompileTime = executionCompileTime;
        this.executionTranslatorCode = executionTranslatorCode;
    }

    /**
     * @return the testcaseName
     */
    public String getTestcaseName()
    {
        return testcaseName;
    }

    /**
     * @return the loadModule
     */
    public String getLoadModule()
    {
        return loadModule;
    }

    /**
     * @return the csectName
     */
    public String getCsectName()
    {
        return csectName;
    }

    /**
     * @return the captureCompileTime
     */
    public String getCaptureCompileTime()
    {
        // 0 and -1 both mean no compile time is known and give an empty string instead of a
        // formatted time.
        if (captureCompileTime == 0 || captureCompileTime == -1)
            return "";
        
        // This gives 12 digits in the default time zone: two each for year, month, day, 24-hour
        // hour, minute and second. For example, 14:05:09 ends in "140509".
        SimpleDateFormat sdf = getDateFormat();
        Date compTime = new Date(captureCompileTime);

        return sdf.format(compTime);
    }

    /**
     * @return the executionCompileTime
     */
    public String getExecutionCompileTime()
    {
        // Same rule as the capture time: 0 or -1 gives an empty string.
        if (executionCompileTime == 0 || executionCompileTime == -1)
            return "";
        
        SimpleDateFormat sdf = getDateFormat();
        Date compTime = new Date(executionCompileTime);

        return sdf.format(compTime);
    }

    /**
     * @return the captureTranslatorCode
     */
    public String getCaptureTranslatorCode()
    {
        // A null or empty code becomes two spaces, so callers never receive null or an empty code.
        if (captureTranslatorCode == null || captureTranslatorCode.isEmpty())
            return EMPTY_TRANSLATOR_CODE;
        
        return captureTranslatorCode;
    }

    /**
     * @return the executionTranslatorCode
     */
    public String getExecutionTranslatorCode()
    {
        if (executionTranslatorCode == null || executionTranslatorCode.isEmpty())
            return EMPTY_TRANSLATOR_CODE;

        return executionTranslatorCode;
    }

    /**
     * The formatter is built on first use and reused by both compile-time getters.
     * SimpleDateFormat is not synchronized, so one object should not format times from several
     * threads at once.
     */
    private SimpleDateFormat getDateFormat()
    {
        if (simpleDateFormat == null)
            simpleDateFormat = new SimpleDateFormat(DATE_TIME_FORMAT);

        return simpleDateFormat;
    }
    
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        // Values come through the getters, so times appear formatted or empty and missing
        // translator codes appear as two spaces.
        sb.append("Test case Namee: ").append(getTestcaseName());
        sb.append(" Load Module: ").append(getLoadModule());
        sb.append(" CSECT: ").append(getCsectName());
        sb.append(" Capture compile time: ").append(getCaptureCompileTime());
        sb.append(" Capture translator code: ").append(getCaptureTranslatorCode());
        sb.append(" Execution compile time: ").append(getExecutionCompileTime());
        sb.append(" Execution translator code: ").append(getExecutionTranslatorCode());

        return sb.toString();
    }

}
