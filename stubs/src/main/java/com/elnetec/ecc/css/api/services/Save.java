/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.css.api.services;

import com.elnetec.ecc.css.api.Command;

import java.util.ArrayList;
import java.util.List;

/** A request to save text records or binary content in a dataset or member, and the host's answer. */
public class Save extends Command
{
	private static final long serialVersionUID = 1L;

	private String dsn;

	private String member;

	private String inUseKey;

	private final ArrayList<String> lines = new ArrayList<>();

	private byte[] binaryData;

	private int blockSize;

	public String getDsn()
	{
		return dsn;
	}

	public void setDsn(String dsn)
	{
		this.dsn = dsn;
	}

	public String getMember()
	{
		return member;
	}

	public void setMember(String member)
	{
		this.member = member;
	}

	/** @return the lock key that the save holds */
	public String getInUseKey()
	{
		return inUseKey;
	}

	public void setInUseKey(String inUseKey)
	{
		this.inUseKey = inUseKey;
	}

	public void addLine(String line)
	{
		lines.add(line);
	}

	public List<String> getLines()
	{
		return lines;
	}

	public byte[] getBinaryData()
	{
		return binaryData;
	}

	public void setBinaryData(byte[] binaryData)
	{
		this.binaryData = binaryData;
	}

	public void setBlockSize(int blockSize)
	{
		this.blockSize = blockSize;
	}
}
