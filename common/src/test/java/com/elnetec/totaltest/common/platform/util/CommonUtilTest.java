/*
 * Tests the CommonUtil helpers for the workspace, the version and cleaning a directory, and tests
 * JobNameChecker.generate. One test sets the cli.junit.workspace system property, and it is
 * cleared after each test so it does not leak into others.
 */
package com.elnetec.totaltest.common.platform.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommonUtilTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void clearWorkspace()
	{
		System.clearProperty("cli.junit.workspace");
	}

	@Test
	public void cleansHostServicesDirectory() throws Exception
	{
		File hostServices = folder.newFolder("HostServices");
		assertTrue(new File(hostServices, "job.log").createNewFile());
		assertTrue(new File(hostServices, "sub").mkdir());

		// Cleaning is expected to empty the HostServices folder under the given root of files and
		// subfolders alike, while keeping the folder.
		CommonUtil.cleanHostServicesDirectory(folder.getRoot());

		assertTrue(hostServices.isDirectory());
		assertArrayEquals(new String[0], hostServices.list());
	}

	@Test
	public void workspaceFollowsJunitProperty()
	{
		System.setProperty("cli.junit.workspace", folder.getRoot().getPath());
		assertEquals(folder.getRoot(), CommonUtil.getWorkspaceDirectory());
	}

	@Test
	public void versionIsTheBundleVersion()
	{
		assertEquals("1.0.0", CommonUtil.getTotalTestVersion());
	}

	@Test
	public void jobNameIsPaddedAndCut()
	{
		// Short IDs are padded with the filler to eight characters ("ABC" plus five X); longer
		// ones keep seven plus the filler ("LONGUSE" plus X); null gives "".
		assertEquals("ABCXXXXX", JobNameChecker.generate("ABC", "X"));
		assertEquals("LONGUSEX", JobNameChecker.generate("LONGUSERID", "X"));
		assertEquals("", JobNameChecker.generate(null, "X"));
	}
}
