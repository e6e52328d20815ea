/*
 * Stand-in for the USS file system of a z/OS host (which cannot be had here): files and directories are
 * real ones under the host's uss folder; the owner, group and other permissions are the POSIX ones of
 * the file, and the encoding tags are kept in uss-tags.properties under the root.
 */
package standin.zos;

import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.css.api.services.ZFSChangeEncoding;
import com.elnetec.ecc.css.api.services.ZFSChangePermissions;
import com.elnetec.ecc.css.api.services.ZFSCreateDirectory;
import com.elnetec.ecc.css.api.services.ZFSCreateFile;
import com.elnetec.ecc.css.api.services.ZFSDeleteDirectory;
import com.elnetec.ecc.css.api.services.ZFSDeleteFile;
import com.elnetec.ecc.css.api.services.ZFSListPath;
import com.elnetec.ecc.css.api.services.ZFSReadFile;
import com.elnetec.ecc.css.api.services.ZFSWriteFile;
import com.elnetec.ecc.css.api.structures.ZFSDirEntry;
import com.elnetec.ecc.css.api.structures.ZFSReadFileResult;
import com.elnetec.ecc.css.api.structures.ZFSWriteFileResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps each USS path onto a real file under the uss folder. Every method that takes a path first
 * resolves it through path(), which strips leading slashes, normalizes, and refuses anything
 * outside the tree. It then checks existence and type, and raises the operation's own return code
 * with one of the four reason constants. I/O failures pass through run() and come out as
 * UncheckedIOException rather than EccException. An edit read stores a random lock key against the
 * path in memory; only write consults these locks, and unlock drops one. Encoding tags are kept in
 * the properties under the real absolute path and are rewritten to disk on every change or
 * removal.
 */
class UssTree
{
	static final String NOT_ALLOWED = "0000008B";

	static final String EXISTS = "00000075";

	static final String NOT_FOUND = "00000081";

	static final String NOT_A_DIRECTORY = "00000087";

	private final Path top;

	private final File tagsFile;

	private final Properties tags = new Properties();

	/** The held locks: key to the path they lock. */
	private final Map<String, Path> locks = new ConcurrentHashMap<>();

	UssTree(File root)
	{
		top = new File(root, "uss").toPath().toAbsolutePath().normalize();
		tagsFile = new File(root, "uss-tags.properties");
		try
		{
			Files.createDirectories(top);
			if (tagsFile.isFile())
			{
				try (InputStream in = new FileInputStream(tagsFile))
				{
					tags.load(in);
				}
			}
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	/** @return the real path of a USS path; raises the operation's code with 0000008B where it leaves the tree */
	private Path path(String ussPath, int returnCode) throws EccException
	{
		Path path = top.resolve(ussPath.replaceFirst("^/+", "")).normalize();
		if (!path.startsWith(top))
		{
			throw ZosHost.error(returnCode, NOT_ALLOWED, ussPath + " is outside the file system");
		}
		return path;
	}

	private static EccException notFound(int returnCode, String ussPath)
	{
		return ZosHost.error(returnCode, NOT_FOUND, ussPath + " does not exist");
	}

	boolean exists(String ussPath) throws EccException
	{
		return Files.exists(path(ussPath, 2059));
	}

	ZFSCreateFile createFile(String ussPath) throws EccException
	{
		Path path = path(ussPath, 2050);
		check(2050, ussPath, path);
		run(() -> Files.createFile(path));
		return new ZFSCreateFile();
	}

	ZFSCreateDirectory createDirectory(String ussPath) throws EccException
	{
		Path path = path(ussPath, 2056);
		check(2056, ussPath, path);
		run(() -> Files.createDirectory(path));
		return new ZFSCreateDirectory();
	}

	/** Raises 00000081 where the parent doesn't exist, 00000087 where it is no directory, 00000075 where the path exists. */
	private static void check(int returnCode, String ussPath, Path path) throws EccException
	{
		if (!Files.exists(path.getParent()))
		{
			throw notFound(returnCode, ussPath);
		}
		if (!Files.isDirectory(path.getParent()))
		{
			throw ZosHost.error(returnCode, NOT_A_DIRECTORY, ussPath + ": parent is not a directory");
		}
		if (Files.exists(path))
		{
			throw ZosHost.error(returnCode, EXISTS, ussPath + " already exists");
		}
	}

	ZFSDeleteFile deleteFile(String ussPath) throws EccException
	{
		Path path = path(ussPath, 2051);
		if (!Files.exists(path))
		{
			throw notFound(2051, ussPath);
		}
		if (Files.isDirectory(path))
		{
			throw ZosHost.error(2051, NOT_ALLOWED, ussPath + " is a directory");
		}
		run(() -> Files.deleteIfExists(path));
		untag(path);
		return new ZFSDeleteFile();
	}

	/** Deletes an empty directory. */
	ZFSDeleteDirectory deleteDirectory(String ussPath) throws EccException
	{
		Path path = path(ussPath, 2057);
		if (!Files.exists(path))
		{
			throw notFound(2057, ussPath);
		}
		if (!Files.isDirectory(path))
		{
			throw ZosHost.error(2057, NOT_A_DIRECTORY, ussPath + " is not a directory");
		}
		if (path.toFile().list().length > 0)
		{
			throw ZosHost.error(2057, NOT_ALLOWED, ussPath + " is not empty");
		}
		run(() -> Files.deleteIfExists(path));
		return new ZFSDeleteDirectory();
	}

	ZFSListPath list(String ussPath) throws EccException
	{
		Path path = path(ussPath, 903);
		if (!Files.exists(path))
		{
			throw notFound(903, ussPath);
		}
		if (!Files.isDirectory(path))
		{
			throw ZosHost.error(903, NOT_A_DIRECTORY, ussPath + " is not a directory");
		}
		ZFSListPath answer = new ZFSListPath();
		answer.setDirEntries(new ArrayList<>());
		File[] children = path.toFile().listFiles();
		Arrays.sort(children);
		for (File child : children)
		{
			answer.getDirEntries().add(entry(child.toPath()));
		}
		return answer;
	}

	private ZFSDirEntry entry(Path path)
	{
		ZFSDirEntry entry = new ZFSDirEntry();
		entry.setFileName(URLEncoder.encode(path.getFileName().toString(), StandardCharsets.UTF_8).replace("+", "%20"));
		entry.setFileType(Files.isDirectory(path) ? "DIR" : "FILE");
		entry.setSize(path.toFile().length());
		String permissions = run(() -> PosixFilePermissions.toString(Files.getPosixFilePermissions(path)));
		entry.setOwnerPermissions(permissions.substring(0, 3));
		entry.setGroupPermissions(permissions.substring(3, 6));
		entry.setOtherPermissions(permissions.substring(6, 9));
		entry.setEncoding(tags.getProperty(path.toString(), "0"));
		return entry;
	}

	/** Reads a file; an edit read locks it and answers the key. */
	ZFSReadFileResult read(String ussPath, boolean edit) throws EccException
	{
		Path path = path(ussPath, 910);
		if (!Files.exists(path))
		{
			throw notFound(910, ussPath);
		}
		if (Files.isDirectory(path))
		{
			throw ZosHost.error(910, NOT_ALLOWED, ussPath + " is a directory");
		}
		ZFSReadFileResult answer = new ZFSReadFileResult();
		answer.setResp1(new ZFSReadFile());
		answer.setResp2(run(() -> Files.readAllBytes(path)));
		ZFSReadFile close = new ZFSReadFile();
		if (edit)
		{
			String key = UUID.randomUUID().toString();
			locks.put(key, path);
			close.setLockKey(key);
		}
		close.setDirEntry(entry(path));
		answer.setResp3(close);
		return answer;
	}

	/** Writes a file, creating it; a file that another key locks raises 903 with 0000008B. */
	ZFSWriteFileResult write(String ussPath, String lockKey, byte[] content) throws EccException
	{
		Path path = path(ussPath, 903);
		if (!Files.isDirectory(path.getParent()))
		{
			throw notFound(903, ussPath);
		}
		for (Map.Entry<String, Path> lock : locks.entrySet())
		{
			if (lock.getValue().equals(path) && !lock.getKey().equals(lockKey))
			{
				throw ZosHost.error(903, NOT_ALLOWED, ussPath + " is locked");
			}
		}
		run(() -> Files.write(path, content));
		ZFSWriteFileResult answer = new ZFSWriteFileResult();
		answer.setResp1(new ZFSWriteFile());
		answer.setResp3(new ZFSWriteFile());
		return answer;
	}

	void unlock(String lockKey)
	{
		if (lockKey != null)
		{
			locks.remove(lockKey);
		}
	}

	/** Applies owner, group and other permission strings: r, w or x sets a bit, - clears it, . keeps it. */
	ZFSChangePermissions changePermissions(String ussPath, String owner, String group, String other)
			throws EccException
	{
		Path path = path(ussPath, 2055);
		if (!Files.exists(path))
		{
			throw notFound(2055, ussPath);
		}
		char[] bits = run(() -> PosixFilePermissions.toString(Files.getPosixFilePermissions(path))).toCharArray();
		String requested = owner + group + other;
		for (int i = 0; i < bits.length && i < requested.length(); i++)
		{
			char bit = requested.charAt(i);
			if (bit != '.')
			{
				bits[i] = bit == '-' ? '-' : "rwx".charAt(i % 3);
			}
		}
		Set<PosixFilePermission> permissions = PosixFilePermissions.fromString(new String(bits));
		run(() -> Files.setPosixFilePermissions(path, permissions));
		return new ZFSChangePermissions();
	}

	ZFSChangeEncoding changeEncoding(String ussPath, String ccsid) throws EccException
	{
		Path path = path(ussPath, 2060);
		if (!Files.exists(path))
		{
			throw notFound(2060, ussPath);
		}
		tags.setProperty(path.toString(), ccsid);
		saveTags();
		return new ZFSChangeEncoding();
	}

	private void untag(Path path)
	{
		if (tags.remove(path.toString()) != null)
		{
			saveTags();
		}
	}

	private void saveTags()
	{
		try (OutputStream out = new FileOutputStream(tagsFile))
		{
			tags.store(out, "USS encoding tags");
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	private interface IoAction<T>
	{
		T run() throws IOException;
	}

	private static <T> T run(IoAction<T> action)
	{
		try
		{
			return action.run();
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
