/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.css.api.structures;

import java.io.Serializable;

/** The Code Coverage options of an MBF request. */
public class CodeCovr implements Serializable
{
	private static final long serialVersionUID = 1L;

	private boolean codeCoverageFlag;

	private boolean sysFlowFlag;

	private String repoDSN;

	private String system;

	private String testID;

	private boolean TDOFlag;

	private String TDODSN;

	private String TDODataClass;

	private String TDOSpaceUnits;

	private int TDOPrimary;

	private int TDOSecondary;

	private String TDOStgClass;

	private String TDOUnit;

	private String TDOVolume;

	private String TDODispAfter;

	private String TDODispBefore;

	public void setCodeCoverageFlag(boolean codeCoverageFlag)
	{
		this.codeCoverageFlag = codeCoverageFlag;
	}

	public void setSysFlowFlag(boolean sysFlowFlag)
	{
		this.sysFlowFlag = sysFlowFlag;
	}

	public void setRepoDSN(String repoDSN)
	{
		this.repoDSN = repoDSN;
	}

	public void setSystem(String system)
	{
		this.system = system;
	}

	public void setTestID(String testID)
	{
		this.testID = testID;
	}

	public void setTDOFlag(boolean TDOFlag)
	{
		this.TDOFlag = TDOFlag;
	}

	public void setTDODSN(String TDODSN)
	{
		this.TDODSN = TDODSN;
	}

	public void setTDODataClass(String TDODataClass)
	{
		this.TDODataClass = TDODataClass;
	}

	public void setTDOSpaceUnits(String TDOSpaceUnits)
	{
		this.TDOSpaceUnits = TDOSpaceUnits;
	}

	public void setTDOPrimary(int TDOPrimary)
	{
		this.TDOPrimary = TDOPrimary;
	}

	public void setTDOSecondary(int TDOSecondary)
	{
		this.TDOSecondary = TDOSecondary;
	}

	public void setTDOStgClass(String TDOStgClass)
	{
		this.TDOStgClass = TDOStgClass;
	}

	public void setTDOUnit(String TDOUnit)
	{
		this.TDOUnit = TDOUnit;
	}

	public void setTDOVolume(String TDOVolume)
	{
		this.TDOVolume = TDOVolume;
	}

	public void setTDODispAfter(String TDODispAfter)
	{
		this.TDODispAfter = TDODispAfter;
	}

	public void setTDODispBefore(String TDODispBefore)
	{
		this.TDODispBefore = TDODispBefore;
	}
}
