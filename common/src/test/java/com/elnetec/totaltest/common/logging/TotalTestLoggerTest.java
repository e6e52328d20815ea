/*
 * Tests that TotalTestLogger writes through the logback loggers, filtered by the global level in
 * TotalTestLogLevel and a level of its own, and that level names map to LogLevel values. A
 * ListAppender attached to the package or root logger captures the events. After each test the
 * global level is reset to INFO and the appender is detached, because the loggers and the global
 * level outlive the test.
 */
package com.elnetec.totaltest.common.logging;

import static org.junit.Assert.assertEquals;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.slf4j.LoggerFactory;

public class TotalTestLoggerTest
{
	private final TotalTestLogger logger = TotalTestLoggerFactory.getLogger("com.elnetec.totaltest.test.Logging");

	private final ListAppender<ILoggingEvent> appender = new ListAppender<>();

	/**
	 * The cast holds only while logback is the slf4j binding on the class path.
	 */
	private final Logger packageLogger = (Logger) LoggerFactory.getLogger("com.elnetec.totaltest");

	private final Logger rootLogger = (Logger) LoggerFactory.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME);

	@After
	public void resetLevels()
	{
		TotalTestLogLevel.setLogLevel(LogLevel.INFO);
		packageLogger.detachAppender(appender);
		rootLogger.detachAppender(appender);
	}

	@Test
	public void writesAtEnabledLevelsOnly()
	{
		appender.start();
		packageLogger.addAppender(appender);

		TotalTestLogLevel.setLogLevel("WARNING");
		logger.info("info below the global level");
		logger.warn("warning at the global level");
		// VERIFY ranks above WARNING here and is expected as the second event, carrying a VERIFY
		// marker.
		logger.verify("verify above the global level");

		// Lowering this logger's own level to DEBUG lets debug through despite the global WARNING,
		// but trace still stays out.
		logger.setLogLevel(LogLevel.DEBUG);
		logger.debug("debug at the logger's level");
		logger.trace("trace below both levels");

		List<String> messages = appender.list.stream().map(ILoggingEvent::getFormattedMessage)
				.collect(Collectors.toList());
		assertEquals(List.of("warning at the global level", "verify above the global level", "debug at the logger's level"),
				messages);
		assertEquals("VERIFY", appender.list.get(1).getMarkerList().get(0).getName());
	}

	@Test
	public void withoutPackageAppendersTheRootAppendersWrite()
	{
		appender.start();
		rootLogger.addAppender(appender);

		// No appender is on the package logger here; the event is expected to reach the root
		// logger's appender.
		logger.warn("to the root appenders");

		assertEquals("to the root appenders", appender.list.get(0).getFormattedMessage());
	}

	@Test
	public void unknownLevelNameIsInfo()
	{
		// Unknown names fall back to INFO, and matching ignores case: "verbose_e" gives VERBOSE_E.
		assertEquals(LogLevel.INFO, TotalTestLogLevel.levelNameToLogLevel("no such level"));
		assertEquals(LogLevel.VERBOSE_E, TotalTestLogLevel.levelNameToLogLevel("verbose_e"));
	}
}
