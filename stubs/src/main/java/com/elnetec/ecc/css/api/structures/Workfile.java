/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.css.api.structures;

import java.io.Serializable;

/** The work file of an MBF request. */
public class Workfile implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String space;

	private int primary;

	private int secondary;

	private int dirBlks;

	private int blkSize;

	private String unitName;

	private String volume;

	private String DSType;

	private String dataClass;

	private String stgClass;

	public void setSpace(String space)
	{
		this.space = space;
	}

	public void setPrimary(int primary)
	{
		this.primary = primary;
	}

	public void setSecondary(int secondary)
	{
		this.secondary = secondary;
	}

	public void setDirBlks(int dirBlks)
	{
		this.dirBlks = dirBlks;
	}

	public void setBlkSize(int blkSize)
	{
		this.blkSize = blkSize;
	}

	public void setUnitName(String unitName)
	{
		this.unitName = unitName;
	}

	public void setVolume(String volume)
	{
		this.volume = volume;
	}

	public void setDSType(String DSType)
	{
		this.DSType = DSType;
	}

	public void setDataClass(String dataClass)
	{
		this.dataClass = dataClass;
	}

	public void setStgClass(String stgClass)
	{
		this.stgClass = stgClass;
	}
}
