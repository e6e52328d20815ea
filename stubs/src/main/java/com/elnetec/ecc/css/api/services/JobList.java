/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.css.api.services;

import com.elnetec.ecc.css.api.Command;
import com.elnetec.ecc.css.api.structures.Job;
import java.util.ArrayList;

/** A job list request (prefix, job ID, owner, queues) and the host's list of jobs. */
public class JobList extends Command
{
	private static final long serialVersionUID = 1L;

	private String prefix;

	private String jobID;

	private String owner;

	private boolean execQueueFlag;

	private boolean printQueueFlag;

	private ArrayList<Job> jobs;

	public String getPrefix()
	{
		return prefix;
	}

	public void setPrefix(String prefix)
	{
		this.prefix = prefix;
	}

	public String getJobID()
	{
		return jobID;
	}

	public void setJobID(String jobID)
	{
		this.jobID = jobID;
	}

	public String getOwner()
	{
		return owner;
	}

	public void setOwner(String owner)
	{
		this.owner = owner;
	}

	public boolean isExecQueueFlag()
	{
		return execQueueFlag;
	}

	public void setExecQueueFlag(boolean execQueueFlag)
	{
		this.execQueueFlag = execQueueFlag;
	}

	public boolean isPrintQueueFlag()
	{
		return printQueueFlag;
	}

	public void setPrintQueueFlag(boolean printQueueFlag)
	{
		this.printQueueFlag = printQueueFlag;
	}

	public ArrayList<Job> getJobs()
	{
		return jobs;
	}

	public void setJobs(ArrayList<Job> jobs)
	{
		this.jobs = jobs;
	}
}
