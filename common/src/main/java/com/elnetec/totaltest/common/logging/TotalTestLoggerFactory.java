package com.elnetec.totaltest.common.logging;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.ILoggerFactory;
import org.slf4j.LoggerFactory;

/**
 * A {@link TotalTestLogger} factory which allows for the creation and caching of TotalTest loggers.
 * <p>
 * <strong>Note:</strong> if no appenders are found this factory will add the appenders of the logger that has the
 * Elnetec appender to the TotalTest package loggers.
 * 
 * @see TotalTestLogger
 * 
 * 
 */
public class TotalTestLoggerFactory
{
    /**
     * Matched ignoring case against appender names, and only looked for when none of the three
     * package loggers has appenders of its own.
     */
    private static final String APPENDER_NAME_ELNETEC = "elnetec";

    /** The root package name for TotalTest */
    private static final String TOTAL_TEST_ROOT_PACKAGE_NAME = "com.elnetec.totaltest";
    
    /** The root package name for unit tests */
    private static final String UNIT_TEST_ROOT_PACKAGE_NAME = "com.elnetec.unittest";
    
    /** The root package name for functional tests */
    private static final String FUNCTIONAL_TEST_ROOT_PACKAGE_NAME = "com.elnetec.xatester";

    /** A hash of the created loggers keyed by logger name */
    private static final Map<String, TotalTestLogger> loggers = new ConcurrentHashMap<String, TotalTestLogger>();
    
    /**
     * Runs once, when the class is first initialized, so the package loggers are configured before
     * the first getLogger call returns.
     */
    static
    {
        createPackageLevelLoggers();
    }

    /**
     * Creates a logger wrapper for the specified logging class.
     * <p>
     * <strong>Note:</strong> it is common to assign loggers directly to class fields using the enclosing class name
     * 
     * @param loggerClass
     *            the class that TotalTest uses for logging, such as:
     * 
     *            <pre>
     * <code> TotalTestLogger usbTargetLogger = TotalTestLoggerFactory.getLogger(UsbTarget.class)</code>
     * </pre>
     * 
     * @return a newly created logger or existing logger if one has already been created for the specified logger class
     */
    public static TotalTestLogger getLogger(Class<?> loggerClass)
    {
        return getLoggerForClass(loggerClass);
    }

    /**
     * Creates a logger wrapper for the specified logger name.
     * 
     * @param loggerName
     *            the name of the class that TotalTest uses for logging, such as:
     * 
     *            <pre>
     * <code> TotalTestLogger usbTargetLogger = TotalTestLoggerFactory.getLogger("com.elnetec.unittest.frameworks.host.usb.UsbTest")</code>
     * </pre>
     * 
     * @return a newly created logger or existing logger if one has already been created for the specified logger name
     */
    public static TotalTestLogger getLogger(String loggerName)
    {
        return getLoggerForClass(loggerName);
    }

    /**
     * Creates a logger wrapper for the class of the specified object.
     * 
     * @param loggerObject
     *            an object whose class name is used as the logger name.
     * 
     * @return a newly created logger or existing logger if one has already been created for the object's class
     */
    public static TotalTestLogger getLogger(Object loggerObject)
    {
        // Overload resolution picks the Class or String overload at compile time, so this one only
        // receives other types unless a caller casts to Object.
        return getLoggerForClass(loggerObject);
    }

    /**
     * Gets or creates a TotalTest logger. A {@link Class} is named by its name, a {@link String} is used as the
     * logger name, and any other object is named by the name of its class.
     * 
     * @param caller
     *            the class, logger name or object that TotalTest uses for logging, such as:
     * 
     *            <pre>
     * <code>TotalTestLogger usbTargetLogger = getLoggerForClass(UsbTarget.class)</code>
     * </pre>
     * 
     * @return a newly created logger or existing logger if one has already been created for the specified class
     */
    private static TotalTestLogger getLoggerForClass(Object caller)
    {
        // A null caller is neither a Class nor a String and reaches the last branch, which throws
        // NullPointerException.
        String loggerName = null;
        if (caller instanceof Class)
        {
            Class<?> clazz = (Class<?>) caller;
            loggerName = clazz.getName();
        }
        else if (caller instanceof String)
        {
            loggerName = (String) caller;
        }
        else
        {
            loggerName = caller.getClass().getName();
        }

        // UsbTarget.class and the string of its full class name resolve to the same key and so
        // share one wrapper.
        TotalTestLogger logger = loggers.get(loggerName);
        if (logger == null)
        {
            logger = new TotalTestLogger(loggerName);
            // Two threads can both miss in get and both construct a wrapper. putIfAbsent keeps
            // only the first one, and the other thread returns that stored instance, so each name
            // has exactly one wrapper.
            TotalTestLogger existing = loggers.putIfAbsent(loggerName, logger);
            if (existing != null)
            {
                logger = existing;
            }
        }

        return logger;
    }

    /**
     * Set loggers at the package level for com.elnetec.totaltest, com.elnetec.unittest, and com.elnetec.xatester.
     */
    private static void createPackageLevelLoggers()
    {
        // If SLF4J is bound to anything other than logback, nothing here is configured and the
        // package loggers keep their defaults.
        ILoggerFactory loggerFactory = LoggerFactory.getILoggerFactory();
        if (loggerFactory instanceof LoggerContext)
        {
            LoggerContext context = (LoggerContext) loggerFactory;

            Logger totaltestLogger = context.getLogger(TOTAL_TEST_ROOT_PACKAGE_NAME);
            // TRACE lets every event pass at the package level, so any narrowing must come from
            // appender configuration or from levels on child loggers.
            totaltestLogger.setLevel(Level.TRACE);
            // With additivity off, a package logger without appenders would drop its events. That
            // is why appenders are shared below, or additivity is restored in findElnetecAppender.
            totaltestLogger.setAdditive(false); // Do not send logs to the parent.
            
            Logger unittestLogger = context.getLogger(UNIT_TEST_ROOT_PACKAGE_NAME);
            unittestLogger.setLevel(Level.TRACE);
            unittestLogger.setAdditive(false); // Do not send logs to the parent.
            
            Logger functionaltestLogger = context.getLogger(FUNCTIONAL_TEST_ROOT_PACKAGE_NAME);
            functionaltestLogger.setLevel(Level.TRACE);
            functionaltestLogger.setAdditive(false); // Do not send logs to the parent.

            // The first package logger with appenders, in the order totaltest, unittest, xatester,
            // supplies them to the other two. A later logger's appenders are not consulted once an
            // earlier one has any. For example, an appender FILE on com.elnetec.unittest alone is
            // attached to com.elnetec.totaltest and com.elnetec.xatester.
            List<Appender<ILoggingEvent>> totaltestAppenderList = getAppenders(totaltestLogger);
            if (!totaltestAppenderList.isEmpty())
            {
                addAppenders(unittestLogger, totaltestAppenderList);
                addAppenders(functionaltestLogger, totaltestAppenderList);
            }
            else
            {
                // Check the unit test appenders
                List<Appender<ILoggingEvent>> unittestAppenderList = getAppenders(unittestLogger);
                if (!unittestAppenderList.isEmpty())
                {
                    addAppenders(totaltestLogger, unittestAppenderList);
                    addAppenders(functionaltestLogger, unittestAppenderList);
                }
                else
                {
                    // Check the functional appenders
                    List<Appender<ILoggingEvent>> functionaltestAppenderList = getAppenders(functionaltestLogger);
                    if (!functionaltestAppenderList.isEmpty())
                    {
                        addAppenders(totaltestLogger, functionaltestAppenderList);
                        addAppenders(unittestLogger, functionaltestAppenderList);
                    }
                    else
                    {
                        // Add the Elnetec appender. We only do this when there are no other appenders.
                        findElnetecAppender();
                    }
                }
            }
        }
    }

    /**
     * Returns the currently registered appenders for the given logger.
     * 
     * @param logger
     *            - A logger.
     * @return - A list of this loggers registered appenders, empty if no appenders are registered.
     */
    private static List<Appender<ILoggingEvent>> getAppenders(Logger logger)
    {
        // Copies the appenders into a new list so callers can attach them to other loggers without
        // iterating a logger's live appender set.
        List<Appender<ILoggingEvent>> totaltestAppenders = new ArrayList<Appender<ILoggingEvent>>();
        Iterator<Appender<ILoggingEvent>> index = logger.iteratorForAppenders();
        while (index.hasNext())
        {
            Appender<ILoggingEvent> appender = index.next();
            totaltestAppenders.add(appender);
        }

        return totaltestAppenders;
    }

    /**
     * Adds each {@link Appender} in <code>appenderList</code> to the given <code>logger</code>, unless an appender
     * with the same name is already added to it.
     * 
     * @param logger
     *            A logger.
     * @param appenderList
     *            The list {@link Appender}s to add to this logger.
     */
    private static void addAppenders(Logger logger, List<Appender<ILoggingEvent>> appenderList)
    {
        // A null list is ignored.
        if (appenderList != null)
        {
            for (Appender<ILoggingEvent> appender : appenderList)
            {
                boolean duplicateAppender = false;
                Iterator<Appender<ILoggingEvent>> index = logger.iteratorForAppenders();
                while (index.hasNext())
                {
                    Appender<ILoggingEvent> loggerAppender = index.next();
                    // Names match ignoring case, so "File" and "FILE" count as the same appender
                    // even when they are different instances. The same instance is attached, not a
                    // copy, so several loggers write through one appender.
                    if (appender.getName().equalsIgnoreCase(loggerAppender.getName()))
                    {
                        duplicateAppender = true;
                        break;
                    }
                }
                if (!duplicateAppender)
                {
                    logger.addAppender(appender);
                }
            }
        }
    }

    /**
     * Finds the logger that has the "elnetec" appender and adds its appenders to the com.elnetec.totaltest,
     * com.elnetec.unittest, and com.elnetec.xatester loggers. Note that this only adds an appender if it is not
     * already added. Without such a logger, the package loggers send their logs to the parent.
     */
    private static void findElnetecAppender()
    {
        Logger loggerWithElnetecAppender = null;
        ILoggerFactory loggerFactory = LoggerFactory.getILoggerFactory();
        if (loggerFactory instanceof LoggerContext)
        {
            LoggerContext context = (LoggerContext) loggerFactory;
            // Look for a logger with the "elnetec" appender
            // This looks through the entire logger list. If the user has a lot of loggers, this might take a while.
            for (Logger logbacklogger : context.getLoggerList())
            {
                // Loggers are scanned in the order getLoggerList returns them, and the first one
                // holding an "elnetec" appender wins.
                Iterator<Appender<ILoggingEvent>> index = logbacklogger.iteratorForAppenders();
                while (index.hasNext())
                {
                    Appender<ILoggingEvent> appender = index.next();
                    if (APPENDER_NAME_ELNETEC.equalsIgnoreCase(appender.getName()))
                    {
                        loggerWithElnetecAppender = logbacklogger;
                        break;
                    }
                }

                if (loggerWithElnetecAppender != null)
                {
                    // We found a elnetec appender. Stop.
                    break;
                }
            }

            // Without a match, the package loggers have no appenders and additivity off, so the
            // else branch turns additivity back on. Their TRACE level stays, and logback does not
            // recheck the parent's level for events it inherits this way.
            if (loggerWithElnetecAppender != null)
            {
                // Every appender on that logger is copied, not only the one named "elnetec".
                List<Appender<ILoggingEvent>> appenderList = getAppenders(loggerWithElnetecAppender);

                // Reset the logger to the elnetec appender
                Logger totaltestLogger = context.getLogger(TOTAL_TEST_ROOT_PACKAGE_NAME);
                totaltestLogger.setLevel(Level.TRACE);
                totaltestLogger.setAdditive(false); // Do not send logs to the parent.
                // Appenders whose name is already present are skipped, so running this again does
                // not duplicate output.
                addAppenders(totaltestLogger, appenderList);
                
                // Set up the unittest logger
                Logger unittestLogger = context.getLogger(UNIT_TEST_ROOT_PACKAGE_NAME);
                unittestLogger.setLevel(Level.TRACE);
                unittestLogger.setAdditive(false); // Do not send logs to the parent.
                addAppenders(unittestLogger, appenderList);
                
                // Set up the functional test logger
                Logger functionaltestLogger = context.getLogger(FUNCTIONAL_TEST_ROOT_PACKAGE_NAME);
                functionaltestLogger.setLevel(Level.TRACE);
                functionaltestLogger.setAdditive(false); // Do not send logs to the parent.
                addAppenders(functionaltestLogger, appenderList);
            }
            else
            {
                // No appenders for the package loggers: send their logs to the parent.
                context.getLogger(TOTAL_TEST_ROOT_PACKAGE_NAME).setAdditive(true);
                context.getLogger(UNIT_TEST_ROOT_PACKAGE_NAME).setAdditive(true);
                context.getLogger(FUNCTIONAL_TEST_ROOT_PACKAGE_NAME).setAdditive(true);
            }
        }
        else
        {
            System.err.println("No loggers found with the '" + APPENDER_NAME_ELNETEC + "' appender.");
        }
    }
}
