/*
 * Tests the shared ZAdviser instance, which gathers values through setters and writes each event
 * as one line of tab-separated name=value pairs to the file named by the zadviser.events.file
 * system property. Each test points that property at a fresh file, makes events and reads them
 * back with records(). Because the instance outlives each test, the tests depend on the values and
 * queued cases being reset once an event is written, which the first and last tests check.
 */
package com.elnetec.totaltest.common.zadviser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZAdviserTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File events;

	/**
	 * getInstance returns the same object to every test, so its state carries over between them.
	 */
	private final ZAdviser zAdviser = ZAdviser.getInstance();

	@Before
	public void pointAtEventsFile()
	{
		events = new File(folder.getRoot(), "events.log");
		System.setProperty("zadviser.events.file", events.getPath());
	}

	@After
	public void clearEventsFile()
	{
		System.clearProperty("zadviser.events.file");
	}

	/** @return each record sent, as its name=value pairs */
	private List<Map<String, String>> records() throws Exception
	{
		List<Map<String, String>> records = new ArrayList<>();
		if (events.exists())
		{
			for (String line : Files.readAllLines(events.toPath(), StandardCharsets.UTF_8))
			{
				Map<String, String> record = new HashMap<>();
				// A line "eventId=3200<TAB>userId=TTUSER" becomes {eventId=3200, userId=TTUSER};
				// the limit of 2 keeps any later "=" inside the value.
				for (String pair : line.split("\t"))
				{
					String[] nameValue = pair.split("=", 2);
					record.put(nameValue[0], nameValue[1]);
				}
				records.add(record);
			}
		}
		return records;
	}

	@Test
	public void executionEventCarriesItsFieldsThenPropertiesAreReset() throws Exception
	{
		zAdviser.setUser("TTUSER");
		zAdviser.setUseStubs(true);
		zAdviser.setExecutionNumberTestcases(3);
		zAdviser.generateExecutionEvent();
		zAdviser.setLpar("LPAR1");
		// The values set before the first event are expected back at their defaults here: userId
		// from user.name, stubs N and a count of 0, with lpar now present.
		zAdviser.generateExecutionEvent();

		List<Map<String, String>> records = records();
		assertEquals(2, records.size());
		Map<String, String> first = records.get(0);
		assertEquals("3200", first.get("eventId"));
		assertEquals("KT", first.get("productCode"));
		assertEquals("01.00.00", first.get("productRelease"));
		assertEquals("TTUSER", first.get("userId"));
		// lpar was not set before the first event, so the key is expected to be absent, not empty.
		assertFalse(first.containsKey("lpar"));
		assertEquals("T", first.get("KT_TEST_EXECUTE_LAUNCHER"));
		assertEquals("Y", first.get("KT_TEST_EXECUTE_OPTION_STUBS"));
		assertEquals("3", first.get("KT_EXECUTE_NUM_TESTCASE"));

		Map<String, String> second = records.get(1);
		assertEquals("LPAR1", second.get("lpar"));
		assertEquals(System.getProperty("user.name"), second.get("userId"));
		assertEquals("N", second.get("KT_TEST_EXECUTE_OPTION_STUBS"));
		assertEquals("0", second.get("KT_EXECUTE_NUM_TESTCASE"));
	}

	@Test
	public void executionResultsFollowTheJobStatus() throws Exception
	{
		zAdviser.setJobStatus("COMPLETED");
		zAdviser.setExecutionResultNumTests(5);
		zAdviser.setExecutionResultNumFailures(1);
		zAdviser.generateExecutionResults();
		// An unknown job status is expected to write no record, so only the COMPLETED event
		// appears.
		zAdviser.setJobStatus("NO SUCH STATUS");
		zAdviser.generateExecutionResults();

		List<Map<String, String>> records = records();
		assertEquals(1, records.size());
		assertEquals("3400", records.get(0).get("eventId"));
		assertEquals("R", records.get(0).get("KT_RESULT_STATUS"));
		assertEquals("5", records.get(0).get("KT_RESULT_NUM_TESTS"));
		assertEquals("1", records.get(0).get("KT_RESULT_NUM_FAILURES"));
	}

	@Test
	public void eachCreatedTestcaseIsOneEvent() throws Exception
	{
		zAdviser.addCreateTestcase("case1", "LOADMOD", "CSECT1", 20260101L);
		zAdviser.addCreateTestcase("case2", "LOADMOD", "CSECT2", 20260102L);
		// Each added case becomes its own record, in the order added; the second call writes
		// nothing, so the first is expected to clear the queue.
		zAdviser.generateCreatedTestcases();
		zAdviser.generateCreatedTestcases();

		List<Map<String, String>> records = records();
		assertEquals(2, records.size());
		assertEquals("3011", records.get(0).get("eventId"));
		assertEquals("CSECT1", records.get(0).get("KT_CREATE_TESTCASE_CSECT"));
		assertEquals("CSECT2", records.get(1).get("KT_CREATE_TESTCASE_CSECT"));
		// startsWith rather than equals lets the value carry more after the load module name.
		assertTrue(records.get(1).get("KT_CREATE_TESTCASE_LOADMODULE").startsWith("LOADMOD"));
	}
}
