/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.css.api.services;

import com.elnetec.ecc.css.api.Command;

/** A dataset allocation request and the host's answer. */
public class AllocDs extends Command
{
	private static final long serialVersionUID = 1L;

	private String userDSN;

	private String dsnType;

	private String recfm;

	private int lrecl;

	/** The block size; read by subclasses. */
	protected int blkSize;

	public String getUserDSN()
	{
		return userDSN;
	}

	public void setUserDSN(String userDSN)
	{
		this.userDSN = userDSN;
	}

	public String getDsnType()
	{
		return dsnType;
	}

	public void setDsnType(String dsnType)
	{
		this.dsnType = dsnType;
	}

	public void setRecfm(String recfm)
	{
		this.recfm = recfm;
	}

	public void setLrecl(int lrecl)
	{
		this.lrecl = lrecl;
	}

	public void setBlkSize(int blkSize)
	{
		this.blkSize = blkSize;
	}
}
