/*
 * Stand-in for the JES of a z/OS host (which cannot be had here): it runs no programs. A job with an
 * EXEC step ends normally with condition code 0000 shortly after it is submitted, a job without one
 * ends with a JCL error, and a job with TYPRUN=HOLD waits held until it is cancelled. When a job ends
 * the submitting user's connections are notified.
 */
package standin.zos;

import com.elnetec.ecc.css.api.Command;
import com.elnetec.ecc.css.api.Spool;
import com.elnetec.ecc.css.api.services.DDList;
import com.elnetec.ecc.css.api.services.JobList;
import com.elnetec.ecc.css.api.services.Submit;
import com.elnetec.ecc.css.api.structures.DD;
import com.elnetec.ecc.css.api.structures.Job;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Jes
{
	/** How long a job waits on the input queue before it runs. */
	static final long RUN_DELAY_MILLIS = 1000;

	private static final Pattern JOB_CARD = Pattern.compile("//([A-Z@#$][A-Z0-9@#$]{0,7})\\s+JOB\\b(.*)",
			Pattern.CASE_INSENSITIVE);

	private static final Pattern EXEC = Pattern.compile("//(\\S*)\\s+EXEC\\b.*", Pattern.CASE_INSENSITIVE);

	/** Job list completion codes and phases, as JES reports them. */
	private static final int COMP_NONE = 0;

	private static final int COMP_NORMAL = 1;

	private static final int COMP_JCLERROR = 3;

	private static final int COMP_CANCEL = 4;

	private static final String PHASE_INPUT = "13";

	private static final String PHASE_OUTPUT = "20";

	private final ZosHost host;

	private final Map<String, SpoolJob> jobs = new LinkedHashMap<>();

	private final ScheduledExecutorService runner = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread thread = new Thread(r, "z/OS stand-in JES");
		thread.setDaemon(true);
		return thread;
	});

	private int lastJobNumber;

	Jes(ZosHost host)
	{
		this.host = host;
	}

	/** A job on the spool. */
	private static final class SpoolJob
	{
		final String name;

		final String id;

		final String owner;

		final List<String> jcl;

		final List<String> steps = new ArrayList<>();

		final boolean held;

		int compCode = COMP_NONE;

		Map<String, String> dds = new LinkedHashMap<>();

		SpoolJob(String name, String id, String owner, List<String> jcl, boolean held)
		{
			this.name = name;
			this.id = id;
			this.owner = owner;
			this.jcl = jcl;
			this.held = held;
		}

		boolean ended()
		{
			return compCode != COMP_NONE;
		}
	}

	/** Queues the job; JCL without a valid JOB card is refused with return code 8. */
	synchronized Submit submit(List<String> jcl, String userId)
	{
		Submit answer = new Submit();
		Matcher card = jcl.stream().filter(line -> !line.startsWith("//*")).findFirst()
				.map(JOB_CARD::matcher).filter(Matcher::matches).orElse(null);
		if (card == null)
		{
			answer.setCodes(8, "00000020", "NO VALID JOB CARD");
			return answer;
		}
		String id = String.format("JOB%05d", ++lastJobNumber);
		SpoolJob job = new SpoolJob(card.group(1).toUpperCase(), id, userId, new ArrayList<>(jcl),
				card.group(2).toUpperCase().contains("TYPRUN=HOLD"));
		for (String line : jcl)
		{
			Matcher exec = EXEC.matcher(line);
			if (exec.matches())
			{
				job.steps.add(exec.group(1).toUpperCase());
			}
		}
		jobs.put(id, job);
		if (!job.held)
		{
			runner.schedule(() -> end(job, job.steps.isEmpty() ? COMP_JCLERROR : COMP_NORMAL), RUN_DELAY_MILLIS,
					TimeUnit.MILLISECONDS);
		}
		answer.setJobName(job.name);
		answer.setJobID(id);
		return answer;
	}

	private void end(SpoolJob job, int compCode)
	{
		String time = LocalTime.now().format(DateTimeFormatter.ofPattern("HH.mm.ss"));
		String ending;
		StringBuilder sysmsg = new StringBuilder();
		if (compCode == COMP_NORMAL)
		{
			ending = "MAXCC=0000 CN(INTERNAL)";
			for (String step : job.steps)
			{
				sysmsg.append(String.format("IEF142I %s %s - STEP WAS EXECUTED - COND CODE 0000%n", job.name, step));
			}
		}
		else if (compCode == COMP_JCLERROR)
		{
			ending = "- JCL ERROR";
			sysmsg.append(String.format("IEFC605I %s - NO EXEC STATEMENT FOUND IN JOB%n", job.name));
		}
		else
		{
			ending = "- CANCELED";
			sysmsg.append(String.format("IEF450I %s - CANCELED BY %s%n", job.name, job.owner));
		}
		String message = String.format("%s $HASP165 %-8s ENDED AT N1 %s", job.id, job.name, ending);
		synchronized (this)
		{
			if (!jobs.containsKey(job.id) || job.ended())
			{
				return;
			}
			job.dds.put("JESMSGLG", String.format("%s %s $HASP373 %s STARTED%n%s %s%n", time, job.id, job.name, time,
					message));
			job.dds.put("JESJCL", String.join(System.lineSeparator(), job.jcl) + System.lineSeparator());
			job.dds.put("JESYSMSG", sysmsg.toString());
			job.compCode = compCode;
		}
		host.notifyUser(job.owner, message);
	}

	/** Answers the full job ID (JOB01234) for a job ID given in full or by its number alone (01234). */
	private static String fullJobId(String jobId)
	{
		String id = jobId == null ? "" : jobId.trim().toUpperCase();
		return id.matches("\\d+") ? "JOB" + "00000".substring(Math.min(5, id.length())) + id : id;
	}

	private SpoolJob find(String jobName, String jobId)
	{
		SpoolJob job = jobs.get(fullJobId(jobId));
		return job != null && job.name.equalsIgnoreCase(jobName.trim()) ? job : null;
	}

	/** Answers the job's place: on input queue, held, or on output queue; an unknown job gets 8. */
	synchronized Spool status(String jobName, String jobId)
	{
		Spool answer = new Spool();
		SpoolJob job = find(jobName, jobId);
		if (job == null)
		{
			answer.setCodes(8, "00000008", "JOB NOT FOUND");
		}
		else
		{
			answer.setJobInfo(job.ended() ? "on output queue" : job.held ? "held" : "on input queue");
		}
		return answer;
	}

	/**
	 * Lists the jobs whose name starts with the prefix and that have the job ID and owner where one is given (null
	 * or * for any), from the execution queue (jobs not ended), the print queue (ended jobs) or both, as flagged.
	 */
	synchronized Spool list(JobList request)
	{
		String prefix = request.getPrefix() == null ? "" : request.getPrefix().replace("*", "").toUpperCase();
		String owner = request.getOwner() == null ? "*" : request.getOwner().trim();
		String jobId = request.getJobID() == null || request.getJobID().isEmpty() ? null : fullJobId(request.getJobID());
		ArrayList<Job> found = new ArrayList<>();
		for (SpoolJob job : jobs.values())
		{
			boolean idMatches = jobId == null || jobId.equals(job.id);
			boolean ownerMatches = owner.equals("*") || owner.equalsIgnoreCase(job.owner);
			boolean queueMatches = job.ended() ? request.isPrintQueueFlag() : request.isExecQueueFlag();
			if (job.name.startsWith(prefix) && idMatches && ownerMatches && queueMatches)
			{
				Job entry = new Job();
				entry.setJobName(job.name);
				entry.setJobID(job.id);
				entry.setOwner(job.owner);
				entry.setCompCode(job.compCode);
				entry.setRC(job.compCode == COMP_NORMAL ? "CC 0000" : "");
				entry.setPhase(job.ended() ? PHASE_OUTPUT : PHASE_INPUT);
				found.add(entry);
			}
		}
		JobList jobList = new JobList();
		jobList.setJobs(found);
		Spool answer = new Spool();
		answer.setJobList(jobList);
		return answer;
	}

	synchronized Spool ddList(String jobName, String jobId)
	{
		Spool answer = new Spool();
		SpoolJob job = find(jobName, jobId);
		if (job == null)
		{
			answer.setCodes(12, "00000008", "JOB NOT FOUND");
			return answer;
		}
		ArrayList<DD> dds = new ArrayList<>();
		for (String ddName : job.dds.keySet())
		{
			DD dd = new DD();
			dd.setDDName(ddName);
			dd.setStepName("JES2");
			dds.add(dd);
		}
		DDList ddList = new DDList();
		ddList.setDDList(dds);
		answer.setDDList(ddList);
		return answer;
	}

	/** Answers the content of one DD, or of all where none is named. */
	synchronized Spool spool(String jobName, String jobId, String ddName)
	{
		Spool answer = new Spool();
		SpoolJob job = find(jobName, jobId);
		if (job == null || (ddName != null && !job.dds.containsKey(ddName.toUpperCase())))
		{
			answer.setCodes(8, "00000008", "JOB OR DD NOT FOUND");
			return answer;
		}
		answer.setContent(ddName != null ? job.dds.get(ddName.toUpperCase()) : String.join("", job.dds.values()));
		return answer;
	}

	/** Cancels a job that has not ended: it ends cancelled. An ended job gets 4, an unknown one 8. */
	Command cancel(String jobName, String jobId)
	{
		SpoolJob job;
		synchronized (this)
		{
			job = find(jobName, jobId);
			if (job == null)
			{
				return new Command().setCodes(8, "00000008", "JOB NOT FOUND");
			}
			if (job.ended())
			{
				return new Command().setCodes(4, "00000004", "JOB ALREADY ENDED");
			}
		}
		end(job, COMP_CANCEL);
		return new Command();
	}

	synchronized Command purge(String jobName, String jobId)
	{
		SpoolJob job = find(jobName, jobId);
		if (job == null)
		{
			return new Command().setCodes(8, "00000008", "JOB NOT FOUND");
		}
		jobs.remove(job.id);
		return new Command();
	}
}
