package com.elnetec.totaltest.common.logging;

import java.util.ArrayList;
import java.util.List;

/**
 * The log levels that are supported by {@link TotalTestLogger}.
 * <p>
 * Higher integer values make their levels less restrictive. For example, {@link LogLevel#DEBUG} is less restrictive
 * than {@link LogLevel#INFO} because when the {@link LogLevel#DEBUG} level is set, statements at the
 * {@link LogLevel#INFO} level are also sent, since {@link LogLevel#DEBUG} has a higher integer value.
 * 
 * 
 */
public enum LogLevel
{
    /**
     * Enabling compares these values, not declaration order. A level passes when its value is at
     * or below the current one. ALL uses Integer.MAX_VALUE so every level passes. OFF is 0, so at
     * OFF only a check against OFF itself passes.
     */
    ALL(Integer.MAX_VALUE, "ALL"), VERBOSE_E(700, "VERBOSE_E"), VERBOSE(650, "VERBOSE"), TRACE(600, "TRACE"), DEBUG(500, "DEBUG"), LOG(450, "LOG"), INFO(400, "INFO"), COMMENT(350, "COMMENT"), WARNING(
            300, "WARNING"), VERIFY(250, "VERIFY"), ERROR(200, "ERROR"), FATAL(100, "FATAL"), OFF(0, "OFF");

    /**
     * This field reuses the name of Enum.ordinal(). getOrdinal and every level check read this
     * field, not the declaration position.
     */
    public int ordinal;
    public String displayName;

    /**
     * Creates a LogLevel that has an ordinal and a displayable name.
     * 
     * @param ordinal
     *            - a numerical value that orders the log levels.
     * @param displayName
     *            - the name that a user would recognize.
     */
    LogLevel(int ordinal, String displayName)
    {
        this.ordinal = ordinal;
        this.displayName = displayName;
    }

    public String toString()
    {
        return this.displayName;
    }

    /**
     * @return the ordinal value of the log level. The ordinal value increases as the level becomes less restrictive. For
     *         example, ERROR &lt; WARNING.
     */
    public int getOrdinal()
    {
        return this.ordinal;
    }

    /**
     * @return a list of LogLevels that should be displayed in the user interface.
     */
    public static List<LogLevel> getUserLogLevels()
    {
        // Each call builds a fresh list, so callers may change it. The list runs from least to
        // most restrictive and leaves out VERBOSE_E, VERBOSE, LOG, COMMENT, VERIFY, FATAL and OFF.
        List<LogLevel> logLevels = new ArrayList<LogLevel>();
        logLevels.add(LogLevel.ALL);
        logLevels.add(LogLevel.TRACE);
        logLevels.add(LogLevel.DEBUG);
        logLevels.add(LogLevel.INFO);
        logLevels.add(LogLevel.WARNING);
        logLevels.add(LogLevel.ERROR);
        return logLevels;
    }
}
