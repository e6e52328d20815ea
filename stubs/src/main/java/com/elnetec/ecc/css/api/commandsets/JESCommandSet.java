/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.css.api.commandsets;

import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.css.api.Command;
import com.elnetec.ecc.css.api.Spool;
import com.elnetec.ecc.css.api.services.JobList;
import com.elnetec.ecc.css.api.services.Submit;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The JES commands, sent to the host of the communication. */
public class JESCommandSet
{
	private final HCICommunication hciComm;

	JESCommandSet(HCICommunication hciComm)
	{
		this.hciComm = hciComm;
	}

	public Submit submitJCL(List<String> jclLines) throws EccException, SocketTimeoutException
	{
		return (Submit) hciComm.call("JES.SUBMIT", new ArrayList<>(jclLines));
	}

	public Submit submitJob(String datasetName, String memberName) throws EccException, SocketTimeoutException
	{
		return (Submit) hciComm.call("JES.SUBMITDS", datasetName, memberName);
	}

	public Spool getJobStatus(String jobName, String jobId) throws EccException, SocketTimeoutException
	{
		return (Spool) hciComm.call("JES.STATUS", jobName, jobId);
	}

	public Spool getJobList(JobList request) throws EccException, SocketTimeoutException
	{
		return (Spool) hciComm.call("JES.LIST", request);
	}

	public Object getDDList(String jobName, String jobId) throws EccException, SocketTimeoutException
	{
		return hciComm.call("JES.DDLIST", jobName, jobId);
	}

	/** Reads one DD of a job's spool, or all where none is named, into a temporary file. */
	public Spool viewJobSpool(String jobName, String jobId, String ddName, String dsid, int firstLine, int numberOfLines)
			throws EccException, SocketTimeoutException, IOException
	{
		Spool spool = (Spool) hciComm.call("JES.SPOOL", jobName, jobId, ddName, dsid);
		if (spool.getContent() != null)
		{
			File file = File.createTempFile(jobName + "." + jobId + ".", ".spool");
			Files.write(file.toPath(), spool.getContent().getBytes(StandardCharsets.UTF_8));
			spool.setTemporaryDataFile(file);
		}
		return spool;
	}

	public Command cancelJob(String jobName, String jobId, boolean withDump) throws EccException, SocketTimeoutException
	{
		return (Command) hciComm.call("JES.CANCEL", jobName, jobId);
	}

	public Command purgeJob(String jobName, String jobId) throws EccException, SocketTimeoutException
	{
		return (Command) hciComm.call("JES.PURGE", jobName, jobId);
	}
}
