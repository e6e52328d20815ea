/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.css.api.structures;

import java.io.Serializable;

/** One job of a job list. */
public class Job implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String jobName;

	private String jobID;

	private String owner;

	private int compCode;

	private String RC;

	private String phase;

	public String getJobName()
	{
		return jobName;
	}

	public void setJobName(String jobName)
	{
		this.jobName = jobName;
	}

	public String getJobID()
	{
		return jobID;
	}

	public void setJobID(String jobID)
	{
		this.jobID = jobID;
	}

	public void setOwner(String owner)
	{
		this.owner = owner;
	}

	public int getCompCode()
	{
		return compCode;
	}

	public void setCompCode(int compCode)
	{
		this.compCode = compCode;
	}

	public String getRC()
	{
		return RC;
	}

	public void setRC(String RC)
	{
		this.RC = RC;
	}

	public String getPhase()
	{
		return phase;
	}

	public void setPhase(String phase)
	{
		this.phase = phase;
	}
}
