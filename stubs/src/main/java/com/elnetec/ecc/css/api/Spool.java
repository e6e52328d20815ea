/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.css.api;

import com.elnetec.ecc.css.api.services.DDList;
import com.elnetec.ecc.css.api.services.JobList;

import java.io.File;

/** The host's answer to a JES request: a job's status, a job list, a DD list or spool content. */
public class Spool extends Command
{
	private static final long serialVersionUID = 1L;

	private String jobInfo;

	private JobList jobList;

	private DDList ddList;

	private String content;

	private transient File temporaryDataFile;

	public String getJobInfo()
	{
		return jobInfo;
	}

	public void setJobInfo(String jobInfo)
	{
		this.jobInfo = jobInfo;
	}

	public JobList getJobList()
	{
		return jobList;
	}

	public void setJobList(JobList jobList)
	{
		this.jobList = jobList;
	}

	public DDList getDDList()
	{
		return ddList;
	}

	public void setDDList(DDList ddList)
	{
		this.ddList = ddList;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	/** @return the local file that holds the spool content */
	public File getTemporaryDataFile()
	{
		return temporaryDataFile;
	}

	public void setTemporaryDataFile(File temporaryDataFile)
	{
		this.temporaryDataFile = temporaryDataFile;
	}
}
