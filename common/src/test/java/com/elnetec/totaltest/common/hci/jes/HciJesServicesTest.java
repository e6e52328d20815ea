/*
 * Exercises IHciJesServices against the rule's host. The tests submit JCL from lines or from a
 * dataset member, wait for jobs to end, and read status, the DD list and spool. They also hold,
 * cancel and purge jobs, and list jobs by owner and queue. A JesJob carries a status that the
 * service updates by itself, as the notification test shows. A JesJob built by hand changes only
 * when the test polls for it. Each test runs on a fresh host from the rule.
 */
package com.elnetec.totaltest.common.hci.jes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.elnetec.ecc.css.api.structures.DD;
import com.elnetec.ecc.css.api.structures.Job;
import com.elnetec.totaltest.common.hci.StandInHostRule;
import com.elnetec.totaltest.common.hci.api.HciServices;
import com.elnetec.totaltest.common.hci.api.HciServicesException;
import com.elnetec.totaltest.common.hci.api.host.HciConnectionToken;
import com.elnetec.totaltest.common.hci.api.jes.IHciJesServices;
import com.elnetec.totaltest.common.hci.api.jes.JesJob;
import com.elnetec.totaltest.common.hci.api.jes.JesJobStatus.Status;
import com.elnetec.totaltest.common.hci.api.resource.HciServicesAllocate;
import com.elnetec.totaltest.common.hci.api.resource.IHciResourceServicesDatasets;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;

public class HciJesServicesTest
{
	/**
	 * Two-line job TTJOB1 with one IEFBR14 step; the tests expect it to end with 0000 and its
	 * spool to echo these lines.
	 */
	private static final List<String> JCL = List.of("//TTJOB1 JOB (ACCT),'TOTAL TEST',CLASS=A",
			"//STEP1 EXEC PGM=IEFBR14");

	/**
	 * TYPRUN=HOLD keeps TTJOB3 held, so it is still there to be cancelled, purged and listed.
	 */
	private static final List<String> HELD_JCL = List.of("//TTJOB3 JOB (ACCT),TYPRUN=HOLD", "//STEP1 EXEC PGM=IEFBR14");

	@Rule
	public StandInHostRule zos = new StandInHostRule();

	@Test
	public void submittedJobCompletesWithItsSpool() throws Exception
	{
		IHciJesServices jes = HciServices.getHciJesServices();
		HciConnectionToken token = zos.token();

		JesJob job = jes.submitJob(token, JCL);
		// Only the true result is relied on here: the job has ended within the limits passed.
		assertTrue(jes.waitForJobToFinish(token, job, 1, 30));
		assertEquals(Status.COMPLETED, jes.getJobStatus(token, job).getStatus());
		// The return code is read off the JesJob object itself, which already holds it after the
		// wait and status call.
		assertEquals("0000", job.getJobStatus().getJobReturnCode());
		// The name filter TTJOB, together with the job id, still finds TTJOB1 as the first entry.
		assertEquals(job.getJobId(), jes.listJobs(token, "TTJOB", null, job.getJobId()).get(0).getJobID());

		List<String> ddNames = jes.getDDList(token, job).stream().map(DD::getDDName).collect(Collectors.toList());
		assertEquals(List.of("JESMSGLG", "JESJCL", "JESYSMSG"), ddNames);
		// Spool lines come back joined with CR LF and ending with one, while the submitted list
		// had no separators at all.
		assertEquals(String.join("\r\n", JCL) + "\r\n",
				jes.getSpoolContent(token, job.getJobName(), job.getJobId(), "JESJCL", null));
		String spool = jes.getSpoolContent(token, job);
		// The whole spool is the assertion message, so a failure shows what the host wrote.
		assertTrue(spool, spool.contains("$HASP165 TTJOB1   ENDED AT N1 MAXCC=0000"));
		assertTrue(spool, spool.contains("IEF142I TTJOB1 STEP1 - STEP WAS EXECUTED - COND CODE 0000"));
	}

	@Test
	public void jobIsSubmittedFromADatasetMember() throws Exception
	{
		IHciResourceServicesDatasets datasets = HciServices.getHciResourceServicesDatasets();
		HciConnectionToken token = zos.token();
		HciServicesAllocate allocate = new HciServicesAllocate();
		allocate.setUserDSN("TTUSER.JCL");
		allocate.setDsnType(HciServicesAllocate.DATASET_TYPE_PDS);
		datasets.allocateDataset(token, allocate);
		// The member text uses plain newlines; submitting from the member must still find the job
		// card.
		datasets.saveMemberContent(token, "TTUSER.JCL", "JOB1", String.join("\n", JCL));

		IHciJesServices jes = HciServices.getHciJesServices();
		JesJob job = jes.submitJob(token, "TTUSER.JCL", "JOB1");
		// The job name comes from the JOB card in the member, not from the member name JOB1.
		assertEquals("TTJOB1", job.getJobName());
		assertTrue(jes.waitForJobToFinish(token, job, 1, 30));
		assertEquals(Status.COMPLETED, job.getJobStatus().getStatus());
	}

	@Test
	public void notificationAloneCompletesTheJob() throws Exception
	{
		JesJob job = HciServices.getHciJesServices().submitJob(zos.token(), JCL);
		// The loop never asks the host for status, so the object's status has to change on its
		// own; the loop gives up after 15000 ms.
		long deadline = System.currentTimeMillis() + 15000;
		while (job.getJobStatus().getStatus() == Status.SUBMITTED && System.currentTimeMillis() < deadline)
		{
			Thread.sleep(100);
		}
		assertEquals(Status.COMPLETED, job.getJobStatus().getStatus());
		assertEquals("0000", job.getJobStatus().getJobReturnCode());
	}

	@Test
	public void jclErrorHeldCancelledAndPurgedJobs() throws Exception
	{
		IHciJesServices jes = HciServices.getHciJesServices();
		HciConnectionToken token = zos.token();

		// A JOB card with only a comment and no EXEC step ends as JCLERROR instead of COMPLETED.
		JesJob noExec = jes.submitJob(token, List.of("//TTJOB2 JOB (ACCT)", "//* NO STEPS"));
		assertTrue(jes.waitForJobToFinish(token, noExec, 1, 30));
		assertEquals(Status.JCLERROR, noExec.getJobStatus().getStatus());

		JesJob held = jes.submitJob(token, HELD_JCL);
		// a job the job-end notifications don't know: only polling moves its status on
		JesJob polled = new JesJob(held.getJobName(), held.getJobId());
		assertEquals(Status.HELD, jes.getJobStatus(token, polled).getStatus());
		// Cancelling updates the status of the object passed in, and the host reports the same
		// status when asked by name and id.
		assertTrue(jes.cancelJob(token, polled, false));
		assertEquals(Status.CANCEL, polled.getJobStatus().getStatus());
		assertEquals(Status.CANCEL, jes.getJobStatus(token, held.getJobName(), held.getJobId()).getStatus());

		// The id is passed with its first three characters cut off, and the purge still matches
		// the held job, which then no longer lists.
		assertTrue(jes.purgeJob(token, held.getJobName(), held.getJobId().substring(3)));
		assertTrue(jes.listJobs(token, held.getJobName(), null, held.getJobId()).isEmpty());
		// Purging the same job again returns false, as does cancelling a name and id that were
		// never submitted.
		assertFalse(jes.purgeJob(token, held));
		assertFalse(jes.cancelJob(token, "TTJOB9", "JOB99999", false));

		// JCL without a JOB card is refused at submit time with an exception rather than becoming
		// a JCLERROR job.
		assertThrows(HciServicesException.class, () -> jes.submitJob(token, List.of("//STEP1 EXEC PGM=IEFBR14")));
	}

	@Test
	public void listJobsFiltersByOwnerAndQueue() throws Exception
	{
		IHciJesServices jes = HciServices.getHciJesServices();
		HciConnectionToken token = zos.token();
		// A second user is needed for the owner filter; it is closed in finally because the rule
		// only closes its own token.
		HciConnectionToken other = HciServices.getHciHostServices().connect(StandInHostRule.HOST, zos.port(), "USER2",
				"secret", null);
		try
		{
			JesJob ended = jes.submitJob(other, JCL);
			assertTrue(jes.waitForJobToFinish(other, ended, 1, 30));
			JesJob held = jes.submitJob(token, HELD_JCL);

			// Owner USER2 returns only USER2's ended job, though TTUSER's held job also exists.
			assertEquals(List.of(ended.getJobId()), jobIds(jes.listJobs(token, "*", "USER2", null)));
			// The two flags pick the queues: the first alone gives only the held job, the second
			// alone only the ended one, both give both in submission order; a null owner still
			// lists USER2's job.
			assertEquals(List.of(held.getJobId()), jobIds(jes.listJobs(token, "*", null, null, true, false)));
			assertEquals(List.of(ended.getJobId()), jobIds(jes.listJobs(token, "*", null, null, false, true)));
			assertEquals(List.of(ended.getJobId(), held.getJobId()), jobIds(jes.listJobs(token, "*", "*", null, true, true)));
		}
		finally
		{
			HciServices.getHciHostServices().disconnect(other);
		}
	}

	private static List<String> jobIds(List<Job> jobs)
	{
		// Reduces jobs to ids so whole lists, including their order, can be compared.
		return jobs.stream().map(Job::getJobID).collect(Collectors.toList());
	}
}
