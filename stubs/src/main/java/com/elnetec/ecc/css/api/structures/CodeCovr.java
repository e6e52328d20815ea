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

	public boolean isCodeCoverageFlag()
	{
		return codeCoverageFlag;
	}

	public void setCodeCoverageFlag(boolean codeCoverageFlag)
	{
		this.codeCoverageFlag = codeCoverageFlag;
	}

	public boolean isSysFlowFlag()
	{
		return sysFlowFlag;
	}

	public void setSysFlowFlag(boolean sysFlowFlag)
	{
		this.sysFlowFlag = sysFlowFlag;
	}

	public String getRepoDSN()
	{
		return repoDSN;
	}

	public void setRepoDSN(String repoDSN)
	{
		this.repoDSN = repoDSN;
	}

	public String getSystem()
	{
		return system;
	}

	public void setSystem(String system)
	{
		this.system = system;
	}

	public String getTestID()
	{
		return testID;
	}

	public void setTestID(String testID)
	{
		this.testID = testID;
	}

	public boolean isTDOFlag()
	{
		return TDOFlag;
	}

	public void setTDOFlag(boolean TDOFlag)
	{
		this.TDOFlag = TDOFlag;
	}

	public String getTDODSN()
	{
		return TDODSN;
	}

	public void setTDODSN(String TDODSN)
	{
		this.TDODSN = TDODSN;
	}

	public String getTDODataClass()
	{
		return TDODataClass;
	}

	public void setTDODataClass(String TDODataClass)
	{
		this.TDODataClass = TDODataClass;
	}

	public String getTDOSpaceUnits()
	{
		return TDOSpaceUnits;
	}

	public void setTDOSpaceUnits(String TDOSpaceUnits)
	{
		this.TDOSpaceUnits = TDOSpaceUnits;
	}

	public int getTDOPrimary()
	{
		return TDOPrimary;
	}

	public void setTDOPrimary(int TDOPrimary)
	{
		this.TDOPrimary = TDOPrimary;
	}

	public int getTDOSecondary()
	{
		return TDOSecondary;
	}

	public void setTDOSecondary(int TDOSecondary)
	{
		this.TDOSecondary = TDOSecondary;
	}

	public String getTDOStgClass()
	{
		return TDOStgClass;
	}

	public void setTDOStgClass(String TDOStgClass)
	{
		this.TDOStgClass = TDOStgClass;
	}

	public String getTDOUnit()
	{
		return TDOUnit;
	}

	public void setTDOUnit(String TDOUnit)
	{
		this.TDOUnit = TDOUnit;
	}

	public String getTDOVolume()
	{
		return TDOVolume;
	}

	public void setTDOVolume(String TDOVolume)
	{
		this.TDOVolume = TDOVolume;
	}

	public String getTDODispAfter()
	{
		return TDODispAfter;
	}

	public void setTDODispAfter(String TDODispAfter)
	{
		this.TDODispAfter = TDODispAfter;
	}

	public String getTDODispBefore()
	{
		return TDODispBefore;
	}

	public void setTDODispBefore(String TDODispBefore)
	{
		this.TDODispBefore = TDODispBefore;
	}
}
