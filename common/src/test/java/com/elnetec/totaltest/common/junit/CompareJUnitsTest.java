/*
 * Tests CompareJUnits.compare, which takes a baseline and a last-execution JUnit XML file, writes
 * a comparison file and returns a count of mismatches. Each test builds both inputs from the
 * test-case snippets below, which junitFile wraps in one testsuites document with a suite named
 * "Suite". It then checks the count and the text of the written comparison file; a missing
 * baseline is expected to give -2.
 */
package com.elnetec.totaltest.common.junit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CompareJUnitsTest
{
	/**
	 * PASSED and FAILED share classname and name "first", so swapping one for the other changes
	 * only that case's outcome.
	 */
	private static final String PASSED = "<testcase classname=\"Suite\" name=\"first\"/>";

	private static final String FAILED = "<testcase classname=\"Suite\" name=\"first\"><failure message=\"m\">boom</failure></testcase>";

	private static final String SECOND = "<testcase classname=\"Suite\" name=\"second\"/>";

	/** Ends the suite "Suite" and begins a second one, "Other", with two test cases. */
	private static final String OTHER_SUITE = "</testsuite><testsuite name=\"Other\"><testcase classname=\"Other\" name=\"T8\"/>"
			+ "<testcase classname=\"Other\" name=\"T9\"/>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The snippet goes inside the Suite element; it may close Suite and open another, as
	 * OTHER_SUITE does, because the closing tags are appended after it.
	 */
	private File junitFile(String name, String testcases) throws IOException
	{
		File file = folder.newFile(name);
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><testsuites name=\"all\"><testsuite name=\"Suite\">"
				+ testcases + "</testsuite></testsuites>";
		Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Test
	public void equalFilesHaveNoMismatch() throws IOException
	{
		File compareFile = new File(folder.getRoot(), "compare.xml");
		int mismatches = new CompareJUnits().compare(junitFile("baseline.xml", PASSED + SECOND),
				junitFile("last.xml", PASSED + SECOND), compareFile);

		assertEquals(0, mismatches);
		assertTrue(compareFile.exists());
	}

	@Test
	public void changedOutcomeAndMissingTestcaseAreCounted() throws IOException
	{
		File compareFile = new File(folder.getRoot(), "compare.xml");
		// The baseline has "first" passing and "second"; the last file has "first" failing and no
		// "second": one changed outcome plus one missing case gives 2.
		int mismatches = new CompareJUnits().compare(junitFile("baseline.xml", PASSED + SECOND),
				junitFile("last.xml", FAILED), compareFile);

		assertEquals(2, mismatches);
		String compare = new String(Files.readAllBytes(compareFile.toPath()), StandardCharsets.UTF_8);
		// The message is matched in its escaped form, since the comparison file is XML.
		assertTrue(compare, compare.contains("Baseline testcase is missing &lt;failure&gt; node."));
		assertTrue(compare, compare.contains("Last Execution does not contain test case."));
	}

	@Test
	public void failureChildrenAreComparedByKindAndText() throws Exception
	{
		File compareFile = new File(folder.getRoot(), "compare.xml");
		// error changes the child of "first" from failure to error; escaped gives case "second" a
		// failure whose text holds escaped characters. The last file turns c into d there, so
		// "first" differs by kind and "second" by text, giving 2.
		String error = FAILED.replace("failure", "error");
		String escaped = FAILED.replace("boom", "a &lt; b &amp; c").replace("first", "second");
		assertEquals(2, new CompareJUnits().compare(junitFile("baseline.xml", FAILED + escaped),
				junitFile("last.xml", error + escaped.replace("&amp; c", "&amp; d")), compareFile));

		String compare = new String(Files.readAllBytes(compareFile.toPath()), StandardCharsets.UTF_8);
		assertTrue(compare, compare.contains("Last Execution testcase is missing &lt;failure&gt; node."));
		assertTrue(compare, compare.contains("a &lt; b &amp; c"));
		// Parsing proves that the comparison file stays well-formed XML with the escaped text in
		// it.
		DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(compareFile);

		// The same compareFile is overwritten; with one identical failing case the test expects
		// tests="1" and "first" written as an empty element.
		assertEquals(0, new CompareJUnits().compare(junitFile("baseline2.xml", FAILED),
				junitFile("last2.xml", FAILED), compareFile));
		compare = new String(Files.readAllBytes(compareFile.toPath()), StandardCharsets.UTF_8);
		assertTrue(compare, compare.contains("tests=\"1\"") && compare.contains("name=\"first\"/>"));
	}

	@Test
	public void testsuiteMissingOnEitherSideIsCounted() throws IOException
	{
		File compareFile = new File(folder.getRoot(), "compare.xml");
		// The baseline's extra suite "Other" holds T8 and T9; both are missing from the last file,
		// giving 2. The reversed call below also counts the two extra cases, giving 2.
		assertEquals(2, new CompareJUnits().compare(junitFile("baseline.xml", PASSED + OTHER_SUITE),
				junitFile("last.xml", PASSED), compareFile));
		String compare = new String(Files.readAllBytes(compareFile.toPath()), StandardCharsets.UTF_8);
		assertTrue(compare, compare.contains("name=\"T9\"") && compare.contains("Last execution does not contain test case."));

		assertEquals(2, new CompareJUnits().compare(junitFile("baseline2.xml", PASSED),
				junitFile("last2.xml", PASSED + OTHER_SUITE), new File(folder.getRoot(), "compare2.xml")));
	}

	@Test
	public void missingBaselineIsMinusTwo() throws IOException
	{
		File missing = new File(folder.getRoot(), "missing.xml");
		// No comparison file needs to exist; a missing baseline is expected to return -2.
		assertEquals(-2, new CompareJUnits().compare(missing, junitFile("last.xml", PASSED),
				new File(folder.getRoot(), "compare.xml")));
	}
}
