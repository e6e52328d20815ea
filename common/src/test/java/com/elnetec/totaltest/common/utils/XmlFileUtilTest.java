/*
 * Checks that XmlFileUtil.writeXmlFile writes the given JDOM element as the file's root, preceded
 * by a totaltestVersion processing instruction carrying the version that CommonUtilTest expects.
 */
package com.elnetec.totaltest.common.utils;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.jdom2.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlFileUtilTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesRootAndVersionInstruction() throws Exception
	{
		File file = new File(folder.getRoot(), "scenario.xml");
		XmlFileUtil.writeXmlFile(file, new Element("scenario").setAttribute("name", "s1"));

		String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(xml, xml.contains("<?totaltestVersion 1.0.0?>"));
		// The expected text has a space before the self-closing slash.
		assertTrue(xml, xml.contains("<scenario name=\"s1\" />"));
	}
}
