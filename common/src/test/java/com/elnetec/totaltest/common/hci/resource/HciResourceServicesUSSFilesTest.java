/*
 * Exercises IHciResourceServicesUSSFiles on the rule's host. The tests create directories and
 * files, read them as text in a given encoding or as bytes, and list a path as File objects or
 * detail entries. They also change permissions and file encoding, rewrite content and delete.
 * Listed File objects must report the remote permissions without touching a local file of the same
 * name. Bad paths, existing names and malformed permission strings must throw their own
 * exceptions. Each test creates /work itself, since each gets a fresh host.
 */
package com.elnetec.totaltest.common.hci.resource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.elnetec.ecc.css.api.structures.ZFSDirEntry;
import com.elnetec.totaltest.common.hci.StandInHostRule;
import com.elnetec.totaltest.common.hci.api.HciServices;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesDirectoryExistsException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesFileExistsException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesInvalidPermission;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesPathException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesPathNotFoundException;
import com.elnetec.totaltest.common.hci.api.host.HciConnectionToken;
import com.elnetec.totaltest.common.hci.api.resource.HciServicesUSSFileEncodingType;
import com.elnetec.totaltest.common.hci.api.resource.IHciResourceServicesUSSFiles;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;

public class HciResourceServicesUSSFilesTest
{
	private static final String FILE = "/work/hello.txt";

	private static final HciServicesUSSFileEncodingType UTF8 = HciServicesUSSFileEncodingType.UTF8;

	@Rule
	public StandInHostRule zos = new StandInHostRule();

	@Test
	public void filesAreCreatedReadListedChangedAndDeleted() throws Exception
	{
		IHciResourceServicesUSSFiles uss = HciServices.getHciResourceServicesUSSFiles();
		HciConnectionToken token = zos.token();

		// An empty parent with the name work creates /work at the root, where FILE lives.
		uss.createDirectory(token, "", "work");
		uss.createFile(token, FILE, "hello\nworld", UTF8);
		// Text written as UTF8 comes back unchanged, and as bytes it equals its UTF-8 encoding.
		assertEquals("hello\nworld", uss.getFileContentAsString(token, FILE, UTF8));
		assertArrayEquals("hello\nworld".getBytes(StandardCharsets.UTF_8), uss.getFileContentAsBinary(token, FILE));
		assertTrue(uss.fileExists(token, FILE));
		assertFalse(uss.fileExists(token, "/work/none.txt"));

		List<File> files = uss.listPath(token, "/work");
		// listPath names entries relative to the listed directory, so the File holds only
		// hello.txt.
		assertEquals(List.of(new File("hello.txt")), files);
		assertEquals("FILE", uss.listPathDetail(token, "/work").get(0).getFileType());

		// Group r comes back padded to r-- in the directory entry.
		uss.changePermissions(token, FILE, "rwx", "r", null);
		uss.changeFileEncoding(token, FILE, "1047");
		ZFSDirEntry entry = uss.getDirectoryEntry(token, FILE);
		assertEquals("rwx", entry.getOwnerPermissions());
		assertEquals("r--", entry.getGroupPermissions());
		assertEquals("1047", entry.getEncoding());
		// A null owner string leaves rwx in place, while an empty group string clears it to ---.
		uss.changePermissions(token, FILE, null, "", "");
		assertEquals("rwx---", uss.getDirectoryEntry(token, FILE).getOwnerPermissions()
				+ uss.getDirectoryEntry(token, FILE).getGroupPermissions());

		// The write replaces the earlier content, and the CR LF written here reads back as a
		// single LF.
		uss.writeFile(token, FILE, "line one\r\nline two", UTF8, null, true);
		assertEquals("line one\nline two", uss.getFileContentAsString(token, FILE, UTF8));
		uss.writeFile(token, FILE, "ebcdic\nlines", HciServicesUSSFileEncodingType.EBCDIC, null, true);
		// Text written as EBCDIC and read as UTF8 shows its newline as a carriage return, so line
		// ends do not round-trip across the two encodings.
		assertEquals("ebcdic\rlines", uss.getFileContentAsString(token, FILE, UTF8));

		uss.deleteFile(token, FILE);
		assertFalse(uss.fileExists(token, FILE));
		// deleteDirectory takes parent and name as createDirectory does; fileExists on the path
		// then reports false.
		uss.deleteDirectory(token, "", "work");
		assertFalse(uss.fileExists(token, "/work"));
	}

	@Test
	public void listedFilesHoldTheRemotePermissionsAndLeaveLocalFilesAlone() throws Exception
	{
		IHciResourceServicesUSSFiles uss = HciServices.getHciResourceServicesUSSFiles();
		HciConnectionToken token = zos.token();
		uss.createDirectory(token, "", "work");
		uss.createFile(token, "/work/listed.txt");
		uss.changePermissions(token, "/work/listed.txt", "rx", null, null);
		// a listed file is named as a local file in the working directory would be
		File local = new File("listed.txt");
		// The local file's permissions are recorded before listing, to catch any change made to
		// it.
		Files.write(local.toPath(), new byte[0]);
		try
		{
			Set<PosixFilePermission> localPermissions = Files.getPosixFilePermissions(local.toPath());

			// The listed File has the same relative name as local, so its can methods must answer
			// from the remote rx permissions, not from the local file.
			File listed = uss.listPath(token, "/work").get(0);

			assertEquals(localPermissions, Files.getPosixFilePermissions(local.toPath()));
			// Owner rx set above gives read and execute but not write.
			assertTrue(listed.canRead() && listed.canExecute());
			assertFalse(listed.canWrite());
		}
		finally
		{
			// Removes the local file even when an assertion fails.
			local.delete();
		}
	}

	@Test
	public void errorsAreReportedByTheirExceptions() throws Exception
	{
		IHciResourceServicesUSSFiles uss = HciServices.getHciResourceServicesUSSFiles();
		HciConnectionToken token = zos.token();
		uss.createDirectory(token, "", "work");
		uss.createFile(token, FILE);

		// Missing targets, whether deleted, read, listed or looked up, throw
		// HciServicesPathNotFoundException.
		assertThrows(HciServicesPathNotFoundException.class, () -> uss.deleteFile(token, "/work/none.txt"));
		assertThrows(HciServicesPathNotFoundException.class, () -> uss.getFileContentAsString(token, "/work/none", UTF8));
		assertThrows(HciServicesPathNotFoundException.class, () -> uss.listPath(token, "/nowhere"));
		assertThrows(HciServicesPathNotFoundException.class, () -> uss.getDirectoryEntry(token, "/work/none.txt"));
		// Existing names throw their own exists exceptions, while creating under a missing
		// directory throws the general HciServicesPathException.
		assertThrows(HciServicesFileExistsException.class, () -> uss.createFile(token, FILE));
		assertThrows(HciServicesPathException.class, () -> uss.createFile(token, "/nowhere/new.txt"));
		assertThrows(HciServicesDirectoryExistsException.class, () -> uss.createDirectory(token, "", "work"));
		// A permission string of four letters, or one with a letter outside r, w and x, is
		// refused.
		assertThrows(HciServicesInvalidPermission.class, () -> uss.changePermissions(token, FILE, "rwxr", null, null));
		assertThrows(HciServicesInvalidPermission.class, () -> uss.changePermissions(token, FILE, "rq", null, null));
		// A relative path and .. are refused as path errors rather than resolved.
		assertThrows(HciServicesPathException.class, () -> uss.listPath(token, "relative/dir"));
		assertThrows(HciServicesPathException.class, () -> uss.fileExists(token, ".."));
	}
}
