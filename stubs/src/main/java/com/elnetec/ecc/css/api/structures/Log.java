/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.css.api.structures;

import java.io.Serializable;

/** The log dataset of an MBF request. */
public class Log implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String logDSN;

	private String space;

	private int primary;

	private int secondary;

	private String unitName;

	private String volume;

	private String dataClass;

	private String stgClass;

	private String printOpt;

	public String getLogDSN()
	{
		return logDSN;
	}

	public void setlogDSN(String logDSN)
	{
		this.logDSN = logDSN;
	}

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

	public String getPrintOpt()
	{
		return printOpt;
	}

	public void setPrintOpt(String printOpt)
	{
		this.printOpt = printOpt;
	}
}
