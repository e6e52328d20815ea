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

	public void setlogDSN(String logDSN)
	{
		this.logDSN = logDSN;
	}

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

	public void setUnitName(String unitName)
	{
		this.unitName = unitName;
	}

	public void setVolume(String volume)
	{
		this.volume = volume;
	}

	public void setDataClass(String dataClass)
	{
		this.dataClass = dataClass;
	}

	public void setStgClass(String stgClass)
	{
		this.stgClass = stgClass;
	}

	public void setPrintOpt(String printOpt)
	{
		this.printOpt = printOpt;
	}
}
