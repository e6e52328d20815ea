package com.elnetec.totaltest.common.logging;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;

import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

/**
 * TotalTest logger wrapper that provides support for the HostServicesLogger and TotalTest specific logging
 * requirements.
 * <p>
 * This logger uses the <a href="http://www.slf4j.org/">slf4j</a> logging framework.
 * <p>
 * To get a TotalTestLogger use the {@link TotalTestLoggerFactory}.
 * <p>
 * <strong>Note:</strong> this logger wrapper provides additional logging levels, such as:
 * <ul>
 * <li>{@link #comment(String)} - A non-error message that originates from a VUser command.</li>
 * <li>{@link #verify(String)} - An error message that originates from a VUser verify command.</li>
 * <li>{@link #verbose(String)} - A message that is useful for debugging purposes</li>
 * </ul>
 * 
 * @see TotalTestLoggerFactory
 * @see TotalTestLogLevel
 * 
 * 
 */
public class TotalTestLogger extends HostServicesLogger
{
    /**
     * slf4j has only five levels, so each extra level rides on an existing slf4j level with a
     * marker. VERBOSE and VERBOSE_E use trace, LOG uses debug, COMMENT uses info, VERIFY uses
     * warn, and FATAL uses error. Marker names come from each level's display name, so backend
     * filters and patterns must match those names.
     */
    private final Marker verboseExtreme = MarkerFactory.getMarker(LogLevel.VERBOSE_E.toString());
    private final Marker verbose = MarkerFactory.getMarker(LogLevel.VERBOSE.toString());
    private final Marker comment = MarkerFactory.getMarker(LogLevel.COMMENT.toString());
    private final Marker verify = MarkerFactory.getMarker(LogLevel.VERIFY.toString());
    private final Marker fatal = MarkerFactory.getMarker(LogLevel.FATAL.toString());
    private final Marker log = MarkerFactory.getMarker(LogLevel.LOG.toString());
    /**
     * Starts at OFF, so until setLogLevel is called only the global TotalTestLogLevel decides what
     * passes.
     */
    private LogLevel logLevel = LogLevel.OFF;

    /**
     * Creates a logger wrapper for the specified logging class.
     * <p>
     * <strong>Note:</strong> it is common to assign loggers directly to class fields using the enclosing class name
     * 
     * @param loggingClass
     *            the class that TotalTest uses for logging, such as:
     * 
     *            <pre>
     * <code> TotalTestLogger usbTargetLogger = TotalTestLoggerFactory.getLogger(UsbTarget.class)</code>
     * </pre>
     */
    public TotalTestLogger(Class<?> loggingClass)
    {
        // The logger field used by every method below is inherited and set up by the superclass.
        super(loggingClass);
    }

    /**
     * Creates a logger wrapper for the logger with the specified name.
     * 
     * @param loggerName
     *            the name of the logger, usually the fully qualified name of the class that TotalTest uses for logging.
     */
    public TotalTestLogger(String loggerName)
    {
        // Java requires the superclass constructor to run first. Its logger, made for this class,
        // is then replaced so output goes under loggerName.
        super(TotalTestLogger.class);
        this.logger = LoggerFactory.getLogger(loggerName);
    }

    /** Return true if the {@link LogLevel#DEBUG} level is enabled. */
    public boolean isDebugEnabled()
    {
        return isEnabled(LogLevel.DEBUG);
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#DEBUG} level.
     * 
     * @param message
     *            The message to log.
     */
    public void debug(String message)
    {
        // Two gates apply: this check against the TotalTest levels, then the slf4j backend's own
        // configured level. The backend can still drop a message that passes here.
        if (isDebugEnabled())
        {
            logger.debug(message);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#DEBUG} level.
     * 
     * @param message
     *            The message to log.
     */
    public void debug(String message, Throwable t)
    {
        // A Throwable second argument binds to this overload rather than debug(String, Object),
        // since it is the more specific type. The stack trace is therefore logged.
        if (isDebugEnabled())
        {
            logger.debug(message, t);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#DEBUG} level.
     * 
     * @param format
     *            a string format where "{}" pairs will be replaced by a given argument.
     * @param arg
     *            The argument to replace the "{}" pair.
     */
    public void debug(String format, Object arg)
    {
        if (isDebugEnabled())
        {
            logger.debug(format, arg);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#DEBUG} level.
     * 
     * @param format
     *            The message to log.
     * @param arguments
     *            The array arguments.
     */
    public void debug(String format, Object... arguments)
    {
        // Reached only for three or more arguments, or for an explicit array. One and two
        // arguments bind to the fixed-arity overloads. slf4j treats a trailing Throwable that no
        // placeholder consumes as the exception.
        if (isDebugEnabled())
        {
            logger.debug(format, arguments);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#DEBUG} level.
     * 
     * @param format
     *            The message to log.
     * @param arg1
     *            The first argument.
     * @param arg2
     *            the second argument.
     */
    public void debug(String format, Object arg1, Object arg2)
    {
        if (isDebugEnabled())
        {
            logger.debug(format, arg1, arg2);
        }
    }

    /** Return true if the {@link LogLevel#ERROR} level is enabled. */
    public boolean isErrorEnabled()
    {
        return isEnabled(LogLevel.ERROR);
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#ERROR} level.
     * 
     * @param message
     *            The message to log.
     */
    public void error(String message)
    {
        if (isErrorEnabled())
        {
            logger.error(message);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#ERROR} level.
     * 
     * @param message
     *            The message to log.
     */
    public void error(String message, Throwable t)
    {
        if (isErrorEnabled())
        {
            logger.error(message, t);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#ERROR} level.
     * 
     * @param format
     *            a string format where "{}" pairs will be replaced by a given argument.
     * @param arg
     *            The argument to replace the "{}" pair.
     */
    public void error(String format, Object arg)
    {
        if (isErrorEnabled())
        {
            logger.error(format, arg);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#ERROR} level.
     * 
     * @param format
     *            The message to log.
     * @param arguments
     *            The array arguments.
     */
    public void error(String format, Object... arguments)
    {
        if (isErrorEnabled())
        {
            logger.error(format, arguments);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#ERROR} level.
     * 
     * @param format
     *            The message to log.
     * @param arg1
     *            The first argument.
     * @param arg2
     *            the second argument.
     */
    public void error(String format, Object arg1, Object arg2)
    {
        if (isErrorEnabled())
        {
            logger.error(format, arg1, arg2);
        }
    }

    /** Return true if the {@link LogLevel#INFO} level is enabled. */
    public boolean isInfoEnabled()
    {
        return isEnabled(LogLevel.INFO);
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#INFO} level.
     * 
     * @param message
     *            The message to log.
     */
    public void info(String message)
    {
        if (isInfoEnabled())
        {
            logger.info(message);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#INFO} level.
     * 
     * @param message
     *            The message to log.
     */
    public void info(String message, Throwable t)
    {
        if (isInfoEnabled())
        {
            logger.info(message, t);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#INFO} level.
     * 
     * @param format
     *            a string format where "{}" pairs will be replaced by a given argument.
     * @param arg
     *            The argument to replace the "{}" pair.
     */
    public void info(String format, Object arg)
    {
        if (isInfoEnabled())
        {
            logger.info(format, arg);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#INFO} level.
     * 
     * @param format
     *            The message to log.
     * @param arguments
     *            The array arguments.
     */
    public void info(String format, Object... arguments)
    {
        if (isInfoEnabled())
        {
            logger.info(format, arguments);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#INFO} level.
     * 
     * @param format
     *            The message to log.
     * @param arg1
     *            The first argument.
     * @param arg2
     *            the second argument.
     */
    public void info(String format, Object arg1, Object arg2)
    {
        if (isInfoEnabled())
        {
            logger.info(format, arg1, arg2);
        }
    }

    /** Return true if the {@link LogLevel#TRACE} level is enabled. */
    public boolean isTraceEnabled()
    {
        return isEnabled(LogLevel.TRACE);
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#TRACE} level.
     * 
     * @param message
     *            The message to log.
     */
    public void trace(String message)
    {
        if (isTraceEnabled())
        {
            logger.trace(message);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#TRACE} level.
     * 
     * @param message
     *            The message to log.
     */
    public void trace(String message, Throwable t)
    {
        if (isTraceEnabled())
        {
            logger.trace(message, t);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#TRACE} level.
     * 
     * @param format
     *            a string format where "{}" pairs will be replaced by a given argument.
     * @param arg
     *            The argument to replace the "{}" pair.
     */
    public void trace(String format, Object arg)
    {
        if (isTraceEnabled())
        {
            logger.trace(format, arg);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#TRACE} level.
     * 
     * @param format
     *            The message to log.
     * @param arguments
     *            The array arguments.
     */
    public void trace(String format, Object... arguments)
    {
        if (isTraceEnabled())
        {
            logger.trace(format, arguments);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#TRACE} level.
     * 
     * @param format
     *            The message to log.
     * @param arg1
     *            The first argument.
     * @param arg2
     *            the second argument.
     */
    public void trace(String format, Object arg1, Object arg2)
    {
        if (isTraceEnabled())
        {
            logger.trace(format, arg1, arg2);
        }
    }

    /** Return true if the {@link LogLevel#WARNING} level is enabled. */
    public boolean isWarningEnabled()
    {
        return isEnabled(LogLevel.WARNING);
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#WARNING} level.
     * 
     * @param message
     *            The message to log.
     */
    public void warn(String message)
    {
        if (isWarningEnabled())
        {
            logger.warn(message);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#WARNING} level.
     * 
     * @param message
     *            The message to log.
     */
    public void warn(String message, Throwable t)
    {
        if (isWarningEnabled())
        {
            logger.warn(message, t);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#WARNING} level.
     * 
     * @param format
     *            a string format where "{}" pairs will be replaced by a given argument.
     * @param arg
     *            The argument to replace the "{}" pair.
     */
    public void warn(String format, Object arg)
    {
        if (isWarningEnabled())
        {
            logger.warn(format, arg);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#WARNING} level.
     * 
     * @param format
     *            The message to log.
     * @param arguments
     *            The array arguments.
     */
    public void warn(String format, Object... arguments)
    {
        if (isWarningEnabled())
        {
            logger.warn(format, arguments);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#WARNING} level.
     * 
     * @param format
     *            The message to log.
     * @param arg1
     *            The first argument.
     * @param arg2
     *            the second argument.
     */
    public void warn(String format, Object arg1, Object arg2)
    {
        if (isWarningEnabled())
        {
            logger.warn(format, arg1, arg2);
        }
    }

    /** Return true if the {@link LogLevel#VERBOSE} level is enabled. */
    public boolean isVerboseEnabled()
    {
        return isEnabled(LogLevel.VERBOSE);
    }

    /**
     * Log the given {@link LogLevel#VERBOSE} {@code message}.
     * 
     * @param message
     *            The message to verbosely log.
     */
    public void verbose(String message)
    {
        if (isVerboseEnabled())
        {
            // Sent at slf4j trace, so the backend must allow TRACE for this logger even when
            // VERBOSE passes here. The marker is what tells VERBOSE apart from plain trace output.
            logger.trace(this.verbose, message);
        }
    }

    /**
     * Log the given {@link LogLevel#VERBOSE} {@code message}.
     * 
     * @param message
     *            The message to verbosely log.
     */
    public void verbose(String message, Throwable t)
    {
        if (isVerboseEnabled())
        {
            logger.trace(this.verbose, message, t);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#VERBOSE} level. The {@link org.slf4j.Marker} argument will
     * be used.
     * 
     * @param format
     *            a string format where "{}" pairs will be replaced by a given argument.
     * @param arg
     *            The argument to replace the "{}" pair.
     */
    public void verbose(String format, Object arg)
    {
        if (isVerboseEnabled())
        {
            logger.trace(this.verbose, format, arg);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#VERBOSE} level. The {@link org.slf4j.Marker} argument will
     * be used.
     * 
     * @param format
     *            The message to log.
     * @param arguments
     *            The array arguments.
     */
    public void verbose(String format, Object... arguments)
    {
        if (isVerboseEnabled())
        {
            logger.trace(this.verbose, format, arguments);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#VERBOSE} level. The {@link org.slf4j.Marker} argument will
     * be used.
     * 
     * @param format
     *            The message to log.
     * @param arg1
     *            The first argument.
     * @param arg2
     *            the second argument.
     */
    public void verbose(String format, Object arg1, Object arg2)
    {
        if (isVerboseEnabled())
        {
            logger.trace(this.verbose, format, arg1, arg2);
        }
    }

    /** Return true if the {@link LogLevel#VERBOSE_E} level is enabled. */
    public boolean isVerboseExtremeEnabled()
    {
        return isEnabled(LogLevel.VERBOSE_E);
    }

    /**
     * Log the given {@link LogLevel#VERBOSE_E} {@code message}.
     * 
     * @param message
     *            The message to verbosely extreme log.
     */
    public void verboseExtreme(String message)
    {
        if (isVerboseExtremeEnabled())
        {
            // Shares slf4j trace with trace() and verbose(), and only the VERBOSE_E marker
            // separates them in the backend. VERBOSE_E (700) passes only at VERBOSE_E or ALL.
            logger.trace(this.verboseExtreme, message);
        }
    }

    /**
     * Log the given {@link LogLevel#VERBOSE_E} {@code message}.
     * 
     * @param message
     *            The message to verbosely extreme log.
     */
    public void verboseExtreme(String message, Throwable t)
    {
        if (isVerboseExtremeEnabled())
        {
            logger.trace(this.verboseExtreme, message, t);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#VERBOSE_E} level. The {@link org.slf4j.Marker} argument will
     * be used.
     * 
     * @param format
     *            a string format where "{}" pairs will be replaced by a given argument.
     * @param arg
     *            The argument to replace the "{}" pair.
     */
    public void verboseExtreme(String format, Object arg)
    {
        if (isVerboseExtremeEnabled())
        {
            logger.trace(this.verboseExtreme, format, arg);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#VERBOSE_E} level. The {@link org.slf4j.Marker} argument will
     * be used.
     * 
     * @param format
     *            The message to log.
     * @param arguments
     *            The array arguments.
     */
    public void verboseExtreme(String format, Object... arguments)
    {
        if (isVerboseExtremeEnabled())
        {
            logger.trace(this.verboseExtreme, format, arguments);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#VERBOSE_E} level. The {@link org.slf4j.Marker} argument will
     * be used.
     * 
     * @param format
     *            The message to log.
     * @param arg1
     *            The first argument.
     * @param arg2
     *            the second argument.
     */
    public void verboseExtreme(String format, Object arg1, Object arg2)
    {
        if (isVerboseExtremeEnabled())
        {
            logger.trace(this.verboseExtreme, format, arg1, arg2);
        }
    }

    /** Return true if the {@link LogLevel#COMMENT} level is enabled. */
    public boolean isCommentEnabled()
    {
        return isEnabled(LogLevel.COMMENT);
    }

    /**
     * Log the given {@link LogLevel#COMMENT} message. (commands from the virtual user log comments)
     * 
     * @param message
     *            The message to comment log.
     */
    public void comment(String message)
    {
        if (isCommentEnabled())
        {
            // Sent at slf4j info. COMMENT (350) is more restrictive than INFO (400), so at a
            // TotalTest level of COMMENT comment() passes while info() does not.
            logger.info(this.comment, message);
        }
    }

    /**
     * Log the given {@link LogLevel#COMMENT} message. (commands from the virtual user log comments)
     * 
     * @param message
     *            The message to comment log.
     */
    public void comment(String message, Throwable t)
    {
        if (isCommentEnabled())
        {
            logger.info(this.comment, message, t);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#COMMENT} level. (commands from the virtual user log
     * comments) The {@link org.slf4j.Marker} argument will be used.
     * 
     * @param format
     *            a string format where "{}" pairs will be replaced by a given argument.
     * @param arg
     *            The argument to replace the "{}" pair.
     */
    public void comment(String format, Object arg)
    {
        if (isCommentEnabled())
        {
            logger.info(this.comment, format, arg);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#COMMENT} level. (commands from the virtual user log
     * comments) The {@link org.slf4j.Marker} argument will be used.
     * 
     * @param format
     *            The message to log.
     * @param arguments
     *            The array arguments.
     */
    public void comment(String format, Object... arguments)
    {
        if (isCommentEnabled())
        {
            logger.info(this.comment, format, arguments);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#COMMENT} level. (commands from the virtual user log
     * comments) The {@link org.slf4j.Marker} argument will be used.
     * 
     * @param format
     *            The message to log.
     * @param arg1
     *            The first argument.
     * @param arg2
     *            the second argument.
     */
    public void comment(String format, Object arg1, Object arg2)
    {
        if (isCommentEnabled())
        {
            logger.info(this.comment, format, arg1, arg2);
        }
    }

    /** Return true if the {@link LogLevel#VERIFY} level is enabled. */
    public boolean isVerifyEnabled()
    {
        return isEnabled(LogLevel.VERIFY);
    }

    /**
     * Log the given {@link LogLevel#VERIFY} message. (commands from the virtual user log verification errors)
     * 
     * @param message
     *            The message to log as a verification error.
     */
    public void verify(String message)
    {
        if (isVerifyEnabled())
        {
            // Sent at slf4j warn. VERIFY (250) is more restrictive than WARNING (300), so at a
            // TotalTest level of VERIFY verify() passes while warn() does not.
            logger.warn(this.verify, message);
        }
    }

    /**
     * Log the given {@link LogLevel#VERIFY} message. (commands from the virtual user log verification errors)
     * 
     * @param message
     *            The message to log as a verification error.
     */
    public void verify(String message, Throwable t)
    {
        if (isVerifyEnabled())
        {
            logger.warn(this.verify, message, t);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#VERIFY} level. (commands from the virtual user log
     * verification errors) The {@link org.slf4j.Marker} argument will be used.
     * 
     * @param format
     *            a string format where "{}" pairs will be replaced by a given argument.
     * @param arg
     *            The argument to replace the "{}" pair.
     */
    public void verify(String format, Object arg)
    {
        if (isVerifyEnabled())
        {
            logger.warn(this.verify, format, arg);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#VERIFY} level. (commands from the virtual user log
     * verification errors) The {@link org.slf4j.Marker} argument will be used.
     * 
     * @param format
     *            The message to log.
     * @param arguments
     *            The array arguments.
     */
    public void verify(String format, Object... arguments)
    {
        if (isVerifyEnabled())
        {
            logger.warn(this.verify, format, arguments);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#VERIFY} level. (commands from the virtual user log
     * verification errors) The {@link org.slf4j.Marker} argument will be used.
     * 
     * @param format
     *            The message to log.
     * @param arg1
     *            The first argument.
     * @param arg2
     *            the second argument.
     */
    public void verify(String format, Object arg1, Object arg2)
    {
        if (isVerifyEnabled())
        {
            logger.warn(this.verify, format, arg1, arg2);
        }
    }

    /** Return true if the {@link LogLevel#FATAL} level is enabled. */
    public boolean isFatalEnabled()
    {
        return isEnabled(LogLevel.FATAL);
    }

    /**
     * Log the given {@link LogLevel#FATAL} message.
     * 
     * @param message
     *            The message to log as a fatal error.
     */
    public void fatal(String message)
    {
        if (isFatalEnabled())
        {
            // Sent at slf4j error with the FATAL marker. FATAL (100) passes even at the FATAL
            // level, where error() (200) does not.
            logger.error(this.fatal, message);
        }
    }

    /**
     * Log the given {@link LogLevel#FATAL} message.
     * 
     * @param message
     *            The message to log as a fatal error.
     */
    public void fatal(String message, Throwable t)
    {
        if (isFatalEnabled())
        {
            logger.error(this.fatal, message, t);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#FATAL} level. The {@link org.slf4j.Marker} argument will be
     * used.
     * 
     * @param format
     *            a string format where "{}" pairs will be replaced by a given argument.
     * @param arg
     *            The argument to replace the "{}" pair.
     */
    public void fatal(String format, Object arg)
    {
        if (isFatalEnabled())
        {
            logger.error(this.fatal, format, arg);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#FATAL} level. The {@link org.slf4j.Marker} argument will be
     * used.
     * 
     * @param format
     *            The message to log.
     * @param arguments
     *            The array arguments.
     */
    public void fatal(String format, Object... arguments)
    {
        if (isFatalEnabled())
        {
            logger.error(this.fatal, format, arguments);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#FATAL} level. The {@link org.slf4j.Marker} argument will be
     * used.
     * 
     * @param format
     *            The message to log.
     * @param arg1
     *            The first argument.
     * @param arg2
     *            the second argument.
     */
    public void fatal(String format, Object arg1, Object arg2)
    {
        if (isFatalEnabled())
        {
            logger.error(this.fatal, format, arg1, arg2);
        }
    }

    /** Return true if the {@link LogLevel#LOG} level is enabled. */
    public boolean isLogEnabled()
    {
        return isEnabled(LogLevel.LOG);
    }

    /**
     * Log the given {@link LogLevel#LOG} message.
     * 
     * @param message
     *            The message to log.
     */
    public void log(String message)
    {
        if (isLogEnabled())
        {
            // Sent at slf4j debug. LOG (450) lies between INFO and DEBUG, so a TotalTest level of
            // LOG passes log() but not debug(). The backend must still allow DEBUG for the message
            // to appear.
            logger.debug(this.log, message);
        }
    }

    /**
     * Log the given {@link LogLevel#LOG} message.
     * 
     * @param message
     *            The message to log.
     */
    public void log(String message, Throwable t)
    {
        if (isLogEnabled())
        {
            logger.debug(this.log, message, t);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#LOG} level. The {@link org.slf4j.Marker} argument will be
     * used.
     * 
     * @param format
     *            a string format where "{}" pairs will be replaced by a given argument.
     * @param arg
     *            The argument to replace the "{}" pair.
     */
    public void log(String format, Object arg)
    {
        if (isLogEnabled())
        {
            logger.debug(this.log, format, arg);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#LOG} level. The {@link org.slf4j.Marker} argument will be
     * used.
     * 
     * @param format
     *            The message to log.
     * @param arguments
     *            The array arguments.
     */
    public void log(String format, Object... arguments)
    {
        if (isLogEnabled())
        {
            logger.debug(this.log, format, arguments);
        }
    }

    /**
     * Log the given {@code message} at the {@link LogLevel#LOG} level. The {@link org.slf4j.Marker} argument will be
     * used.
     * 
     * @param format
     *            The message to log.
     * @param arg1
     *            The first argument.
     * @param arg2
     *            the second argument.
     */
    public void log(String format, Object arg1, Object arg2)
    {
        if (isLogEnabled())
        {
            logger.debug(this.log, format, arg1, arg2);
        }
    }

    /**
     * Set the TotalTest logger log level.
     * 
     * @param logLevel
     *            - A level from the LogLevel enum.
     */
    public void setLogLevel(LogLevel logLevel)
    {
        // Because isEnabled falls back to the global level, this can only widen what passes, never
        // narrow it. An instance at WARNING under a global DEBUG still logs debug. A null level
        // makes every later check throw NullPointerException.
        this.logLevel = logLevel;
    }

    /**
     * Get the TotalTest logger log level.
     * 
     * @return The log level from the LogLevel enum.
     */
    public LogLevel getLogLevel()
    {
        return this.logLevel;
    }

    /**
     * Checks to see if the current log level is currently one that allows statements at the given log level.
     * 
     * @param desiredLogLevel
     *            - a value from the LogLevel enum.
     * @return true if messages at the given level or lower are enabled.
     */
    private boolean isEnabled(LogLevel desiredLogLevel)
    {
        // Example with the instance at DEBUG (500) and the global level at INFO (400): warn and
        // debug pass here, while trace (600) fails both checks.
        if (desiredLogLevel.ordinal <= this.logLevel.ordinal)
        {
            return true;
        }
        else
        {
            // Reached only when this instance's level is too restrictive, so the global level gets
            // the final say.
            return TotalTestLogLevel.isEnabled(desiredLogLevel);
        }
    }
}
