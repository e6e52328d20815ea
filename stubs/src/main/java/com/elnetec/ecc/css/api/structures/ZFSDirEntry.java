/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.css.api.structures;

import java.io.Serializable;

/** One entry of a USS directory listing. */
public class ZFSDirEntry implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String fileName;

	private String fileType;

	private long size;

	private String ownerPermissions;

	private String groupPermissions;

	private String otherPermissions;

	private String encoding;

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public String getFileType()
	{
		return fileType;
	}

	public void setFileType(String fileType)
	{
		this.fileType = fileType;
	}

	public long getSize()
	{
		return size;
	}

	public void setSize(long size)
	{
		this.size = size;
	}

	public String getOwnerPermissions()
	{
		return ownerPermissions;
	}

	public void setOwnerPermissions(String ownerPermissions)
	{
		this.ownerPermissions = ownerPermissions;
	}

	public String getGroupPermissions()
	{
		return groupPermissions;
	}

	public void setGroupPermissions(String groupPermissions)
	{
		this.groupPermissions = groupPermissions;
	}

	public void setOtherPermissions(String otherPermissions)
	{
		this.otherPermissions = otherPermissions;
	}

	public String getEncoding()
	{
		return encoding;
	}

	public void setEncoding(String encoding)
	{
		this.encoding = encoding;
	}
}
