/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.css.api.commandsets;

import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.css.api.services.ZFSChangeEncoding;
import com.elnetec.ecc.css.api.services.ZFSChangePermissions;
import com.elnetec.ecc.css.api.services.ZFSCreateDirectory;
import com.elnetec.ecc.css.api.services.ZFSCreateFile;
import com.elnetec.ecc.css.api.services.ZFSDeleteDirectory;
import com.elnetec.ecc.css.api.services.ZFSDeleteFile;
import com.elnetec.ecc.css.api.services.ZFSListPath;
import com.elnetec.ecc.css.api.structures.ZFSReadFileResult;
import com.elnetec.ecc.css.api.structures.ZFSWriteFileResult;

import java.net.SocketTimeoutException;

/** The USS file commands, sent to the host of the communication. */
public class ZFSCommandSet
{
	private final HCICommunication hciComm;

	ZFSCommandSet(HCICommunication hciComm)
	{
		this.hciComm = hciComm;
	}

	public boolean fileExists(String path) throws EccException, SocketTimeoutException
	{
		return (Boolean) hciComm.call("USS.EXISTS", path);
	}

	public ZFSCreateFile createFile(String path, String codePage) throws EccException, SocketTimeoutException
	{
		return (ZFSCreateFile) hciComm.call("USS.CREATEFILE", path);
	}

	public ZFSDeleteFile deleteFile(String path) throws EccException, SocketTimeoutException
	{
		return (ZFSDeleteFile) hciComm.call("USS.DELETEFILE", path);
	}

	public ZFSCreateDirectory createDirectory(String path) throws EccException, SocketTimeoutException
	{
		return (ZFSCreateDirectory) hciComm.call("USS.MKDIR", path);
	}

	public ZFSDeleteDirectory deleteDirectory(String path) throws EccException, SocketTimeoutException
	{
		return (ZFSDeleteDirectory) hciComm.call("USS.RMDIR", path);
	}

	public ZFSListPath listPath(String path) throws EccException, SocketTimeoutException
	{
		return (ZFSListPath) hciComm.call("USS.LIST", path);
	}

	/**
	 * Reads a file's bytes, as text or binary alike; an edit read ('Y') locks it and answers the key that
	 * writeFile and unlockFile take.
	 */
	public ZFSReadFileResult readFile(String path, char editFlag, boolean text, String ccsid)
			throws EccException, SocketTimeoutException
	{
		return (ZFSReadFileResult) hciComm.call("USS.READ", path, editFlag == 'Y');
	}

	public ZFSWriteFileResult writeFile(String path, String lockKey, byte[] content, boolean text, String ccsid)
			throws EccException, SocketTimeoutException
	{
		return (ZFSWriteFileResult) hciComm.call("USS.WRITE", path, lockKey, content);
	}

	public void unlockFile(String lockKey) throws EccException, SocketTimeoutException
	{
		hciComm.call("USS.UNLOCK", lockKey);
	}

	public ZFSChangePermissions changePermissions(String path, String owner, String group, String other)
			throws EccException, SocketTimeoutException
	{
		return (ZFSChangePermissions) hciComm.call("USS.CHMOD", path, owner, group, other);
	}

	public ZFSChangeEncoding changeEncoding(String path, String ccsid) throws EccException, SocketTimeoutException
	{
		return (ZFSChangeEncoding) hciComm.call("USS.CHTAG", path, ccsid);
	}
}
