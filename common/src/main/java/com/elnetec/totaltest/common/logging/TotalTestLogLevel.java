package com.elnetec.totaltest.common.logging;

/**
 * Set and read the log levels for all {@link TotalTestLogger}s in TotalTest. The higher the ordinal value of the log
 * level, the less restrictive it is. The more restrictive a log level is, the fewer log statements it allows. For
 * example {@code LogLevel.DEBUG} has a larger ordinal value than {@code LogLevel.INFO}, which means that fewer messages
 * are logged at the {@code LogLevel.INFO} level than at the {@code LogLevel.DEBUG} level.
 * 
 * 
 */
public class TotalTestLogLevel
{
    /**
     * This is a TotalTestLogger, whose own checks fall back to the global level held in this
     * class.
     */
    private static final TotalTestLogger logger = TotalTestLoggerFactory.getLogger(TotalTestLogLevel.class);

    /** The default, initial log level */
    private static final LogLevel DEFAULT_LOGLEVEL = LogLevel.INFO;

    /**
     * Every TotalTestLogger reads this through its fallback check, so changing it affects all
     * loggers at once. It lives in memory only and is lost on restart.
     */
    private static LogLevel totalTestLogLevel = DEFAULT_LOGLEVEL;

    private TotalTestLogLevel()
    {
        // Non-public constructor for a utility class.
    }

    /**
     * Sets the TotalTest log level for all TotalTest loggers. The value is stored in application memory and is
     * <strong>not</strong> persisted to a file.
     * 
     * @param loglevel
     *            Must be "ALL", "TRACE", "DEBUG", "VERBOSE_E", "VERBOSE", "LOG", "INFO", "WARNING", "COMMENT", "VERIFY",
     *            "OFF", "ERROR", or "FATAL"
     */
    public static void setLogLevel(String loglevel)
    {
        // The new level is assigned before the message is logged, so the new level filters the
        // message. Switching to DEBUG shows it. Switching to WARNING hides it, unless this class's
        // logger has its own level at DEBUG or above.
        totalTestLogLevel = levelNameToLogLevel(loglevel);
        logger.debug("TotalTestLogLevel changed to: {}", totalTestLogLevel.displayName);
    }

    /**
     * Sets the TotalTest log level for all TotalTest loggers.
     * 
     * @param newLogLevel
     *            A level from the LogLevel enum
     */
    public static void setLogLevel(LogLevel newLogLevel)
    {
        // A null argument is stored here, and the next line then throws NullPointerException.
        totalTestLogLevel = newLogLevel;
        logger.debug("TotalTestLogLevel changed to: {}", totalTestLogLevel.displayName);
    }

    /**
     * Reads the indicated log level.
     * 
     * @param logLevelName
     *            Must be "ALL", "TRACE", "DEBUG", "VERBOSE_E", "VERBOSE", "LOG", "INFO", "WARNING", "COMMENT", "VERIFY",
     *            "OFF", "ERROR", or "FATAL"
     * 
     * @return - The specified level, default is set to INFO.
     */
    public static LogLevel levelNameToLogLevel(String logLevelName)
    {
        LogLevel retval;
        // Default is info
        retval = DEFAULT_LOGLEVEL;

        // Matching ignores case. An unrecognized name yields INFO without any error. A null name
        // throws NullPointerException.
        switch (logLevelName.toUpperCase())
        {
        case "ALL":
            retval = LogLevel.ALL;
            break;
        case "VERBOSE_E":
            retval = LogLevel.VERBOSE_E;
            break;
        case "VERBOSE":
            retval = LogLevel.VERBOSE;
            break;
        case "TRACE":
            retval = LogLevel.TRACE;
            break;
        case "DEBUG":
            retval = LogLevel.DEBUG;
            break;
        case "LOG":
            retval = LogLevel.LOG;
            break;
        case "INFO":
            retval = LogLevel.INFO;
            break;
        case "COMMENT":
            retval = LogLevel.COMMENT;
            break;
        case "WARNING":
            retval = LogLevel.WARNING;
            break;
        case "VERIFY":
            retval = LogLevel.VERIFY;
            break;
        case "OFF":
            retval = LogLevel.OFF;
            break;
        case "ERROR":
            retval = LogLevel.ERROR;
            break;
        case "FATAL":
            retval = LogLevel.FATAL;
            break;
        }
        return retval;
    }

    /**
     * Returns the current global log level.
     * 
     */
    public static LogLevel getLogLevel()
    {
        return TotalTestLogLevel.totalTestLogLevel;
    }

    /**
     * Checks to see if the global log level is currently displaying all messages
     * 
     * @return true if messages are to be displayed at all levels
     */
    public static boolean isAllEnabled()
    {
        // True only when the global level is exactly ALL. isEnabled(LogLevel.ALL) gives the same
        // result, since no other level reaches Integer.MAX_VALUE.
        if (LogLevel.ALL.ordinal == totalTestLogLevel.ordinal)
        {
            return true;
        }
        else
        {
            return false;
        }

    }

    /**
     * Checks to see if the global log level is currently one that allows verbose extreme statements.
     *
     * 
     * @return true if messages at the verbose extreme level are enabled.
     */
    public static boolean isVerboseExtremeEnabled()
    {
        return TotalTestLogLevel.isEnabled(LogLevel.VERBOSE_E);
    }

    /**
     * Checks to see if the global log level is currently one that allows verbose statements.
     *
     * 
     * @return true if messages at the verbose level are enabled.
     */
    public static boolean isVerboseEnabled()
    {
        return TotalTestLogLevel.isEnabled(LogLevel.VERBOSE);
    }

    /**
     * Checks to see if the global log level is currently one that allows trace statements.
     *
     * 
     * @return true if messages at the trace level or lower are enabled.
     */
    public static boolean isTraceEnabled()
    {
        return TotalTestLogLevel.isEnabled(LogLevel.TRACE);
    }

    /**
     * Checks to see if the global log level is currently one that allows debug statements.
     *
     * 
     * @return true if messages at the debug level or lower are enabled.
     */
    public static boolean isDebugEnabled()
    {
        return TotalTestLogLevel.isEnabled(LogLevel.DEBUG);
    }

    /**
     * Checks to see if the global log level is currently one that allows log statements.
     * 
     * @return true if messages at the log level or lower are enabled.
     */
    public static boolean isLogEnabled()
    {
        return isEnabled(LogLevel.LOG);
    }

    /**
     * Checks to see if the global log level is currently one that allows info statements.
     *
     * 
     * @return true if messages at the info level or lower are enabled.
     */
    public static boolean isInfoEnabled()
    {
        return TotalTestLogLevel.isEnabled(LogLevel.INFO);
    }

    /**
     * Checks to see if the global log level is currently one that allows comment statements.
     *
     * 
     * @return true if messages at the comment level are enabled.
     */
    public static boolean isCommentEnabled()
    {
        return TotalTestLogLevel.isEnabled(LogLevel.COMMENT);
    }

    /**
     * Checks to see if the global log level is currently one that allows warning statements.
     *
     * 
     * @return true if messages at the warning level or lower are enabled.
     */
    public static boolean isWarningEnabled()
    {
        return TotalTestLogLevel.isEnabled(LogLevel.WARNING);
    }

    /**
     * Checks to see if the global log level is currently one that allows verify statements.
     *
     * 
     * @return true if messages at the verify level are enabled.
     */
    public static boolean isVerifyEnabled()
    {
        return TotalTestLogLevel.isEnabled(LogLevel.VERIFY);
    }

    /**
     * Checks to see if the global log level is currently one that allows error statements.
     *
     * 
     * @return true if messages at the error level or lower are enabled.
     */
    public static boolean isErrorEnabled()
    {
        return TotalTestLogLevel.isEnabled(LogLevel.ERROR);
    }

    /**
     * Checks to see if the global log level is currently one that allows fatal statements.
     *
     * 
     * @return true if messages at the fatal level or lower are enabled.
     */
    public static boolean isFatalEnabled()
    {
        return TotalTestLogLevel.isEnabled(LogLevel.FATAL);
    }

    /**
     * Checks to see if the global log level allows statements at the OFF level.
     * 
     * @return true if statements at the OFF level are enabled.
     */
    public static boolean isOffEnabled()
    {
        // OFF has value 0 and every declared level is at least 0. With the values as declared,
        // this returns true for any global level.
        return TotalTestLogLevel.isEnabled(LogLevel.OFF);
    }

    /**
     * Checks to see if the global log level is currently one that allows statements at the given log level.
     *
     * 
     * 
     * @param desiredLogLevel
     *            - a value from the LogLevel enum.
     * @return true if messages at the given level or lower are enabled.
     */
    public static boolean isEnabled(LogLevel desiredLogLevel)
    {
        // Example with the global level at INFO (400): WARNING (300) and ERROR (200) pass, but
        // DEBUG (500) and LOG (450) do not. Equal values pass, so a level always enables itself.
        if (desiredLogLevel.ordinal <= totalTestLogLevel.ordinal)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
