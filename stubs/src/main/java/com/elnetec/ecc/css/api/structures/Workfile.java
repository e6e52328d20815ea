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

	public String getSpace()
	{
		return space;
	}

	public void setSpace(String space)
	{
		this.space = space;
	}

	public int getPrimary()
	{
		return primary;
	}

	public void setPrimary(int primary)
	{
		this.primary = primary;
	}

	public int getSecondary()
	{
		return secondary;
	}

	public void setSecondary(int secondary)
	{
		this.secondary = secondary;
	}

	public int getDirBlks()
	{
		return dirBlks;
	}

	public void setDirBlks(int dirBlks)
	{
		this.dirBlks = dirBlks;
	}

	public int getBlkSize()
	{
		return blkSize;
	}

	public void setBlkSize(int blkSize)
	{
		this.blkSize = blkSize;
	}

	public String getUnitName()
	{
		return unitName;
	}

	public void setUnitName(String unitName)
	{
		this.unitName = unitName;
	}

	public String getVolume()
	{
		return volume;
	}

	public void setVolume(String volume)
	{
		this.volume = volume;
	}

	public String getDSType()
	{
		return DSType;
	}

	public void setDSType(String DSType)
	{
		this.DSType = DSType;
	}

	public String getDataClass()
	{
		return dataClass;
	}

	public void setDataClass(String dataClass)
	{
		this.dataClass = dataClass;
	}

	public String getStgClass()
	{
		return stgClass;
	}

	public void setStgClass(String stgClass)
	{
		this.stgClass = stgClass;
	}
}
