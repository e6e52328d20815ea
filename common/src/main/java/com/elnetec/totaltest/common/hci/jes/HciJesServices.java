package com.elnetec.totaltest.common.hci.jes;

import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.CSSDebugUtilities;
import com.elnetec.ecc.css.api.Command;
import com.elnetec.ecc.css.api.Spool;
import com.elnetec.ecc.css.api.commandsets.CommandSetFactory;
import com.elnetec.ecc.css.api.commandsets.JESCommandSet;
import com.elnetec.ecc.css.api.services.DDList;
import com.elnetec.ecc.css.api.services.JobList;
import com.elnetec.ecc.css.api.services.Submit;
import com.elnetec.ecc.css.api.structures.DD;
import com.elnetec.ecc.css.api.structures.Job;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEvent;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEventManager;
import com.elnetec.frameworks.hostservices.common.eventing.IHostServicesEventListener;
import com.elnetec.frameworks.hostservices.common.eventing.JesMessageParser;
import com.elnetec.totaltest.common.hci.Messages;
import com.elnetec.totaltest.common.hci.api.HciServices;
import com.elnetec.totaltest.common.hci.api.HciServicesException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesNotConnectedException;
import com.elnetec.totaltest.common.hci.api.host.HciConnectionToken;
import com.elnetec.totaltest.common.hci.api.jes.IHciJesServices;
import com.elnetec.totaltest.common.hci.api.jes.JesJob;
import com.elnetec.totaltest.common.hci.api.jes.JesJobStatus;
import com.elnetec.totaltest.common.hci.internal.HciUtilities;
import com.elnetec.totaltest.common.logging.TotalTestLogger;
import com.elnetec.totaltest.common.logging.TotalTestLoggerFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JES job services over HCI. Jobs are tracked in submittedJobs under a "name:id" key. Their status
 * is updated both by polling the host and by HCI_NOTIFY_EVENT notifications arriving through
 * handleEvent, and each host status check drops entries older than 30 minutes.
 */
public class HciJesServices implements IHciJesServices, IHostServicesEventListener {

    private static final TotalTestLogger logger = TotalTestLoggerFactory.getLogger(HciJesServices.class);

    /**
     * Seconds between status polls, used by the waitForJobToFinish overloads and by the wait after
     * a cancel.
     */
    private static final int STATUS_WAIT_INTERVAL_SECONDS = 5;

    /**
     * JOB has Returncode 0 from job status
     */
    private static final int JOB_RC_0 = 0;

    /**
     * JOB ran normally.
     */
    private static final int JOB_RC_NORMAL = 1;

    /**
     * Condition code was returned.
     */
    private static final int JOB_RC_CC = 2;

    /**
     * JCL error.
     */
    private static final int JOB_RC_JCLERR = 3;

    /**
     * JOB cancelled
     */
    private static final int JOB_RC_CANCEL = 4;

    /**
     * JOB abended
     */
    private static final int JOB_RC_ABENDED = 5;

    /**
     * Job Phase value: unloading wait
     */
    public static final int STAT_FETCH = 5;

    /**
     * Job Phase value: allocate wait
     */
    public static final int STAT_ALLOC = 8;

    /**
     * Job Phase value: volume availability wait
     */
    public static final int STAT_VOLUAV = 9;

    /**
     * Job Phase value: verify wait
     */
    public static final int STAT_VERIFY = 10;

    /**
     * Job Phase value: job selection wait
     */
    public static final int STAT_SELECT = 13;

    /**
     * Job Phase value: on main
     */
    public static final int STAT_ONMAIN = 14;

    /**
     * Job Phase value: breakdown wait
     */
    public static final int STAT_BRKDWN = 17;

    /**
     * Job Phase Value: output queue process
     */
    public static final int STAT_OUTPT = 20;

    /**
     * Job Phase Value: demand select wait
     */
    public static final int STAT_DEMSEL = 24;

    /**
     * Job Phase Value: Waiting for breakdown wait
     */
    public static final int STAT_WTBKDN = 133;

    /**
     * Job Phase Value: xmit wait
     */
    public static final int STAT_WTXMIT = 137;

    /**
     * Job Phase Value: xmit - end output
     */
    public static final int STAT_XMIT = 138;

    /**
     * Job Phase Value: cancel
     */
    public static final int STAT_CANCEL = 301;

    /**
     * Job Phase Value: purge
     */
    public static final int STAT_PURGE = 302;

    /**
     * Each value's JesJobStatus object is shared, so a status set by a notification is seen by
     * later polling of the same job. Entries are added by submit, cancel, wait and getJobStatus.
     * They are removed only by cleanSubmittedEntries.
     */
    private Map<String, JesJob> submittedJobs;

    public HciJesServices() {
        logger.trace("Creating class: " + this.getClass().getName());
        submittedJobs = new HashMap<>();
    }

    /**
     * Retrieves a list of jobs matching the supplied criteria.  A null value for a 
     * filter parameter is the same as using an asterisk.  An asterisk matches all 
     * values.  
     * 
     * @param connectionToken The HciConnectionToken associated with the desired connection.
     * @param prefixFilter    Retrieve all jobs matching the supplied job prefix.
     * @param ownerFilter     Retrieve all jobs for the supplied job owner.
     * @param jobId           Retrieve all jobs matching the supplied job id.
     * 
     * @throws HciServicesException If the job list could not be retrieved or an error 
     *                                      occurs.
     */
    public List<Job> listJobs(HciConnectionToken connectionToken, String prefixFilter, String ownerFilter, String jobId) throws HciServicesException {
        // Both the execution queue and the print queue are searched.
        return listJobs(connectionToken, prefixFilter, ownerFilter, jobId, true, true);
    }

    /**
     * Retrieves a list of jobs matching the supplied criteria.  A null value for a 
     * filter parameter is the same as using an asterisk.  An asterisk matches all 
     * values.  
     * 
     * @param connectionToken The HciConnectionToken associated with the desired connection.
     * @param prefixFilter    Retrieve all jobs matching the supplied job prefix.
     * @param ownerFilter     Retrieve all jobs for the supplied job owner.
     * @param jobId           Retrieve all jobs matching the supplied job id.
     * @param executionQueue  Specify true if the job list should include the execution queue.
     * @param printQueue      Specify true if the job list should include the print queue.
     * 
     * @throws HciServicesException If the job list could not be retrieved or an error 
     *                                      occurs.
     */
    public List<Job> listJobs(HciConnectionToken connectionToken, String prefixFilter, String ownerFilter, String jobId,
        boolean executionQueue, boolean printQueue) throws HciServicesException {
        ArrayList<Job> returnedJobList = null; // Do NOT return null, always return an empty list.
        // This is outside the try, so a not-connected failure reaches the caller as thrown and not
        // under the list-jobs message.
        JESCommandSet jesCommandSet = getJESCommandSet(connectionToken, "ListJobs");
        JobList jobList = new JobList();
        jobList.setPrefix(prefixFilter);
        jobList.setJobID(jobId);
        jobList.setOwner(ownerFilter);
        jobList.setExecQueueFlag(executionQueue);
        jobList.setPrintQueueFlag(printQueue);
        try {
            // A null response is not an error; it ends in an empty list.
            Spool spoolResp = jesCommandSet.getJobList(jobList);
            if (spoolResp != null) {
                int returnCode = spoolResp.getReturnCode();
                if (returnCode != 0) // failure
                {
                    CSSDebugUtilities.printAPIError(returnCode, spoolResp.getReasonCode());
                    String message = CSSDebugUtilities.getReasonText(returnCode, spoolResp.getReasonCode(), null);
                    // This is thrown inside the try and so is caught by the generic handler below,
                    // which wraps it again under the list-jobs message.
                    throw new HciServicesException(message, null);
                }
                // get the job list after job list command is ended.
                jobList = spoolResp.getJobList();
                if (jobList != null) {
                    returnedJobList = jobList.getJobs();
                }
            }
        } catch (EccException eccException) {
            // Rebuilt from the exception's codes because its own message may be lost when it is
            // wrapped.
            String eccMessage = HciUtilities.getEccExceptionMessage(eccException);
            String message = String.format("Unable to retrieve a list of jobs.. Reason: %s", eccMessage); //$NON-NLS-1$
            logger.error(message);
            throw new HciServicesException(message, eccException);
        } catch (Exception exception) {
            String message = Messages.format("hci.jesservices.list.jobs", exception.toString()); //$NON-NLS-1$
            throw new HciServicesException(message, exception);
        }
        // The result is never null; no response, no job list, or no jobs all give an empty list.
        if (returnedJobList == null) {
            returnedJobList = new ArrayList<>(0);
        }
        return returnedJobList;
    }

    /**
     * Submits a JCL for execution on the host using this connection.  The job
     * properties (i.e.: JOB card parms, etc.) must be specified in the JCL being submitted
     * or associated with the host connection.
     * 
     * @param connectionToken The HciConnectionToken associated with the desired connection.
     * @param datasetName     Name of the data set where JCL resides.
     * @param memberName      (Optional) Name of the member in the dataset. 
     * 
     * @throws HciServicesException If the JCL could not be submitted or an error occurs.
     */
    public JesJob submitJob(HciConnectionToken connectionToken, String datasetName, String memberName) throws HciServicesException {
        // The connection check runs before the try, so a not-connected exception is not rewrapped
        // by the handlers below.
        JESCommandSet jesCommandSet = getJESCommandSet(connectionToken, "SubmitJCL");
        JesJob jesJob = null;
        try {
            // The listener is registered before submitting. However, notifications only update
            // jobs already in submittedJobs, which happens further down.
            addNotificationListener(connectionToken);
            Submit submitResp = jesCommandSet.submitJob(datasetName, memberName);
            // A missing response and a non-zero return code are both failures. The reason text
            // stays empty when there is no response.
            if (submitResp == null || submitResp.getReturnCode() != 0) {
                String reasonText = "";
                if (submitResp != null) {
                    reasonText = CSSDebugUtilities.getReasonText(submitResp.getReturnCode(), submitResp.getReasonCode(), new String[0]);
                }
                logger.error(Messages.formatUS("hci.jesservices.unable.to.submit.jcl", reasonText));
                throw new HciServicesException(Messages.format("hci.jesservices.unable.to.submit.jcl", reasonText));
            }
            jesJob = new JesJob(submitResp.getJobName(), submitResp.getJobID());
            JesJobStatus jesJobStatus = jesJob.getJobStatus();
            jesJobStatus.setStatus(JesJobStatus.Status.SUBMITTED, true);
            // add to list of submitted jobs
            String notificationKey = createNotificationKey(submitResp.getJobName(), submitResp.getJobID());
            submittedJobs.put(notificationKey, jesJob);
            logger.trace(String.format("Submitted JCL - JOB %s(%s)", submitResp.getJobName(), submitResp.getJobID()));
        }
        catch (HciServicesException e) {
            // Rethrown unchanged so the generic handler below does not wrap it again.
            throw e;
        } catch (Exception e) {
            // The message names the member only when one was given; null and empty are treated
            // alike.
            if (memberName == null || memberName.length() == 0) {
                logger.error(Messages.formatUS("hci.jesservices.exception.submitting.jcl.dataset", datasetName, e.toString()));
                throw new HciServicesException(Messages.format("hci.jesservices.exception.submitting.jcl.dataset", datasetName, e.toString()), e);
            }
            logger.error(Messages.formatUS("hci.jesservices.exception.submitting.jcl.member", datasetName, memberName, e.toString()));
            throw new HciServicesException(Messages.format("hci.jesservices.exception.submitting.jcl.member", datasetName, memberName, e.toString()),
                e);
        }
        return jesJob;
    }

    /**
     * Submits a JCL for execution on the host using this connection.  The job
     * properties (i.e.: JOB card parms, etc.) must be specified in the JCL being submitted
     * or associated with the host connection.
     * 
     * @param connectionToken The HciConnectionToken associated with the desired connection.
     * @param jclLines        The JCL lines to be submitted
     * 
     * @throws HciServicesException If the JCL could not be submitted or an error occurs.
     */
    public JesJob submitJob(HciConnectionToken connectionToken, List<String> jclLines) throws HciServicesException {
        JESCommandSet jesCommandSet = getJESCommandSet(connectionToken, "SubmitJCL");
        JesJob jesJob = null;
        try {
            // Registered before submitting. Every failure path below removes it again.
            addNotificationListener(connectionToken);
            Submit submitResp = jesCommandSet.submitJCL(jclLines);
            if (submitResp == null || submitResp.getReturnCode() != 0) {
                String reasonText = "";
                if (submitResp != null) {
                    reasonText = CSSDebugUtilities.getReasonText(submitResp.getReturnCode(), submitResp.getReasonCode(), new String[0]);
                }
                logger.error(Messages.formatUS("hci.jesservices.unable.to.submit.jcl", reasonText));
                throw new HciServicesException(Messages.format("hci.jesservices.unable.to.submit.jcl", reasonText));
            }
            jesJob = new JesJob(submitResp.getJobName(), submitResp.getJobID());
            JesJobStatus jesJobStatus = jesJob.getJobStatus();
            jesJobStatus.setStatus(JesJobStatus.Status.SUBMITTED, true);
            // add to list of submitted jobs
            String notificationKey = createNotificationKey(submitResp.getJobName(), submitResp.getJobID());
            submittedJobs.put(notificationKey, jesJob);
            logger.trace(String.format("Submitted JCL - JOB %s(%s)", submitResp.getJobName(), submitResp.getJobID()));

        } catch (HciServicesException hsException) {
            // The listener is removed on every failure so a failed submit leaves no registration
            // behind.
            removeNotificationListener(connectionToken);
            throw hsException;
        } catch (EccException eccException) {
            removeNotificationListener(connectionToken);
            // The submitted JCL is echoed into the message, one line per entry, so the user can
            // see what the host rejected.
            StringBuilder jcl = new StringBuilder();
            for (String line : jclLines) {
                jcl.append(line + System.lineSeparator());
            }
            String message = "Check the JOB card and JCL skeletons for errors (Defined in the repository connection or the TotalTestConfiguration project). "
                + "JCL attempted to submit:" + System.lineSeparator() + jcl.toString(); //$NON-NLS-1
            throw new HciServicesException(message, eccException);      
        } catch (Exception e) {
            removeNotificationListener(connectionToken);
            String message = Messages.formatUS("hci.jesservices.exception.submitting.jcl", e.toString());
            logger.error(message);
            message = Messages.format("hci.jesservices.exception.submitting.jcl", e.toString());
            throw new HciServicesException(message, e);
        }
        return jesJob;
    }

    private void addNotificationListener(HciConnectionToken connectionToken) throws HciServicesException {
        try {
            // The host URI comes from the token's host and port; a malformed pair surfaces as an
            // HciServicesException.
            IHostURI hostURI = HostURI.createInstanceForHCIHost(connectionToken.getHost(), connectionToken.getPort());
            addNotificationListener(hostURI, connectionToken.getUserId());
        } catch (URISyntaxException e) {
            throw new HciServicesException(e.getMessage(), e);
        }
    }

    private void addNotificationListener(IHostURI hostURI, String userName) throws HciServicesException {
        // With no URI or no user, nothing is registered and no error is raised.
        if (hostURI != null && userName != null) {
            try {
                // Registration is for this instance, the HCI_NOTIFY_EVENT topic, and the host and
                // user pair.
                HostServicesEventManager.getInstance().addEventListener(this, "HCI_NOTIFY_EVENT", hostURI, userName);
                logger.trace(String.format("Added notification listener for user '%s' on host '%s'", userName, hostURI));
            } catch (Exception e) {
                logger.error(Messages.formatUS("hci.jesservices.add.notification.exception", e.toString()));
                throw new HciServicesException(Messages.format("hci.jesservices.add.notification.exception", e.toString()), e);
            }
        }
    }

    private void removeNotificationListener(HciConnectionToken connectionToken) throws HciServicesException {
        try {
            IHostURI hostURI = HostURI.createInstanceForHCIHost(connectionToken.getHost(), connectionToken.getPort());
            removeNotificationListener(hostURI, connectionToken.getUserId());
        } catch (URISyntaxException e) {
            throw new HciServicesException(e.getMessage(), e);
        } 
    }

    /**
     * Failures here are only logged, never thrown, so cleanup inside catch blocks cannot hide the
     * exception being reported.
     */
    private void removeNotificationListener(IHostURI hostURI, String userName) throws HciServicesException {
        if (hostURI != null && userName != null) {
            try {
                HostServicesEventManager.getInstance().removeEventListener(this, "HCI_NOTIFY_EVENT", hostURI, userName);
                logger.trace(String.format("Removed notification listener for user '%s' on host '%s'", userName, hostURI));
            } catch (Exception e) {
                logger.error(String.format("An exception occurred removing job notification event handler.  Exception: %s", e.toString()));
            }
        }
    }

    /**
     * Submits a CANCEL command to cancel a job executing or waiting to be executed on the host.
     * 
     * @param connectionToken The HciConnectionToken associated with the desired connection.
     * @param jobName         The name of the job to cancel.
     * @param jobId           The job id of the job to cancel.  This can be the full job id 
     *                                value (JOB01234), or just the numeric portion (01234) of the job id.
     * @param withDump        Specify true if a dump should be taken.
     */
    public boolean cancelJob(HciConnectionToken connectionToken, String jobName, String jobId, boolean withDump) throws HciServicesException {
        // An untracked job is registered and its status fetched once, so the cancel starts from a
        // known host status.
        String notificationKey = createNotificationKey(jobName, jobId);
        JesJob jesJob = submittedJobs.get(notificationKey);
        if (jesJob == null) {
            jesJob = new JesJob(jobName, jobId);
            submittedJobs.put(notificationKey, jesJob);
            checkJobStatus(connectionToken, jesJob);
        }
        return cancelJob(connectionToken, jesJob, withDump);
    }

    /**
     * Submits a CANCEL command to cancel a job executing or waiting to be executed on the host.
     * 
     * @param connectionToken The HciConnectionToken associated with the desired connection.
     * @param jesJob          The job to cancel.
     * @param withDump        Specify true if a dump should be taken.
     */
    public boolean cancelJob(HciConnectionToken connectionToken, JesJob jesJob, boolean withDump) throws HciServicesException {
        boolean cancelled = false;
        JESCommandSet commandSet = getJESCommandSet(connectionToken, "CancelJob");
        try {
            // The cached status is used if the job has already completed; otherwise the host is
            // queried.
            JesJobStatus jobStatus = getJobStatus(connectionToken, jesJob);
            int maxWait = 5;
            int waitCnt = 1;
            // Wait up to 4 seconds for status to update from submitted to something else.
            while (waitCnt < maxWait && JesJobStatus.Status.SUBMITTED.equals(jobStatus.getStatus())) {
                Thread.sleep(1000);
                jobStatus = getJobStatus(connectionToken, jesJob);
                waitCnt++;
            }
            logger.trace(String.format("Cancelling JOB '%s'.", jesJob.getJobString()));
            Command cancelResp = commandSet.cancelJob(jesJob.getJobName(), jesJob.getJobId(), withDump);
            // Return codes 0 and 4 go on to the wait. A code of 8 or above, or no response, counts
            // as not cancelled.
            if (cancelResp == null || !(cancelResp.getReturnCode() < 8)) {
                cancelled = false;
                String reasonText = "";
                if (cancelResp != null) {
                    reasonText = CSSDebugUtilities.getReasonText(cancelResp.getReturnCode(), cancelResp.getReasonCode(), new String[0]);
                }
                logger.error(String.format("Unable to cancel JOB '%s'. Reason: %s", jesJob.getJobString(), reasonText));
            } else {
                // cancel job was successful, but we need to wait for the cancel to complete.
                if (cancelResp.getReturnCode() == 4) {
                    String reasonText = CSSDebugUtilities.getReasonText(cancelResp.getReturnCode(), cancelResp.getReasonCode(), new String[0]);
                    logger.warn(String.format("Unable to cancel JOB '%s'. Reason: %s", jesJob.getJobString(), reasonText));
                }
                logger.trace(String.format("Waiting for job to be cancelled job %s.", jesJob.getJobString()));
                // A short pause gives the host time to act on the cancel before polling starts.
                Thread.sleep(1000);
                int maxSecondsToWait = 60;
                // The result is true only if the job reaches a completed status within about 60
                // seconds, polled every 5 seconds. An accepted command alone is not enough.
                cancelled = waitForJobToFinish(connectionToken, jesJob, STATUS_WAIT_INTERVAL_SECONDS, maxSecondsToWait);
            }
        } catch (Exception e) {
            cancelled = false;
            logger.error(String.format("An exception occurred canceling JOB '%s'. Exception: %s", jesJob.getJobString(), e.toString()));
        }
        return cancelled;
    }

    /**
     * Submits a PURGE command to delete a job from the jobs queue on the host.
     * 
     * @param connectionToken The HciConnectionToken associated with the desired connection.
     * @param jobName         The name of the job to be purged.
     * @param jobId           The job id of the job to purge.  This can be the full job id 
     *                                value (JOB01234), or just the numeric portion (01234) of the job id.
     */
    public boolean purgeJob(HciConnectionToken connectionToken, String jobName, String jobId) throws HciServicesException {
        boolean purged = false;
        JESCommandSet commandSet = getJESCommandSet(connectionToken, "PurgeJob");
        try {
            // A return code below 8 counts as purged. Any submittedJobs entry for the job stays
            // until it ages out.
            Command purgeResp = commandSet.purgeJob(jobName, jobId);
            if (purgeResp == null || !(purgeResp.getReturnCode() < 8)) {
                purged = false;
                String reasonText = "";
                if (purgeResp != null) {
                    reasonText = CSSDebugUtilities.getReasonText(purgeResp.getReturnCode(), purgeResp.getReasonCode(), new String[0]);
                }
                logger.error(String.format("Unable to cancel JOB '%s(%s)'. Reason: %s", jobName, jobId, reasonText));
            } else {
                purged = true;
            }
        } catch (Exception e) {
            purged = false;
            logger.error(String.format("An exception occurred purging JOB '%s(%s'. Exception: %s", jobName, jobId, e.toString()));
        }
        return purged;
    }

    /**
     * Submits a PURGE command to delete a job from the jobs queue on the host.
     * 
     * @param connectionToken The HciConnectionToken associated with the desired connection.
     * @param jesJob          The job to be purged.
     */
    public boolean purgeJob(HciConnectionToken connectionToken, JesJob jesJob) throws HciServicesException {
        return purgeJob(connectionToken, jesJob.getJobName(), jesJob.getJobId());
    }

    /**
     * Waits for the supplied job to complete (i.e.: finish executing). 
     * 
     * @param connectionToken The HciConnectionToken associated with the desired connection.
     * @param jobName         The job's name.
     * @param jobId           The job's job id.
     * @param maxWaitMinutes  The maximum number of minutes to wait for the job to finish (60 seconds if not positive).
     * 
     * @return true if the job has completed.  Otherwise false.
     * 
     * @throws InterruptedException If the thread is interrupted while waiting for the job to finish executing.
     */
    public boolean waitForJobToFinish(HciConnectionToken connectionToken, String jobName, String jobId, int maxWaitMinutes) throws HciServicesException, InterruptedException {
        // An untracked job is registered and its status fetched once before waiting.
        String notificationKey = createNotificationKey(jobName, jobId);
        JesJob jesJob = submittedJobs.get(notificationKey);
        if (jesJob == null) {
            jesJob = new JesJob(jobName, jobId);
            submittedJobs.put(notificationKey, jesJob);
            checkJobStatus(connectionToken, jesJob);
        }
        return waitForJobToFinish(connectionToken, jesJob, maxWaitMinutes);
    }

    /**
     * Waits for the supplied job to complete (i.e.: finish executing). 
     * 
     * @param connectionToken The HciConnectionToken associated with the desired connection.
     * @param jesJob          The job's name and job id.
     * @param maxWaitMinutes  The maximum number of minutes to wait for the job to finish (60 seconds if not positive).
     * 
     * @return true if the job has completed.  Otherwise false.
     * 
     * @throws InterruptedException If the thread is interrupted while waiting for the job to finish executing.
     */
    public boolean waitForJobToFinish(HciConnectionToken connectionToken, JesJob jesJob, int maxWaitMinutes) throws HciServicesException, InterruptedException {
        // A non-positive value gives 60 seconds, and 3 gives 180. Values above 35,791,394 overflow
        // int to a negative limit, so the wait loop does not run.
        int maxSecondsToWait = 60;
        if (maxWaitMinutes > 0) {
            maxSecondsToWait = maxWaitMinutes * 60;
        }
        logger.trace(String.format("Waiting for job %s to complete. Max seconds to wait: %s", jesJob.getJobString(), maxSecondsToWait));
        return waitForJobToFinish(connectionToken, jesJob, STATUS_WAIT_INTERVAL_SECONDS, maxSecondsToWait);
    }

    /**
     * Waits for the supplied job to complete (i.e.: finish executing). 
     * 
     * @param connectionToken       The HciConnectionToken associated with the desired connection.
     * @param jesJob                The job's name and job id.
     * @param waitIntervalInSeconds The number of seconds to wait between each job status check.
     * @param maxSecondsToWait      The maximum number of seconds to wait for the job to finish. 
     * 
     * @return true if the job has completed.  Otherwise false.
     * 
     * @throws HciServicesException If the wait is interrupted or the job status could not be checked.
     */
    @Override
    public boolean waitForJobToFinish(HciConnectionToken connectionToken, JesJob jesJob, int waitIntervalInSeconds, int maxSecondsToWait)
        throws HciServicesException {
        logger.info(String.format("Waiting for job %s to finish", jesJob.getJobString()));
        // The listener lets a notification mark the job completed between polls. getJobStatus then
        // returns that cached status without another host call.
        addNotificationListener(connectionToken);
        JesJobStatus jesJobStatus = getJobStatus(connectionToken, jesJob);
        boolean hasJobCompleted = jesJobStatus.hasJobCompleted();
        // The loop tests "<=", so one more poll runs at the limit. For example, an interval of 5
        // and a limit of 60 allows 13 sleeps, or 65 seconds. An interval of 0 never advances the
        // count, so the loop ends only when the job completes.
        int numSecondsWaited = 0;
        int millisecondIntervalToWait = waitIntervalInSeconds * 1000;
        while (!hasJobCompleted && (numSecondsWaited <= maxSecondsToWait)) {
            try {
                Thread.sleep(millisecondIntervalToWait);
                jesJobStatus = getJobStatus(connectionToken, jesJob);
                hasJobCompleted = jesJobStatus.hasJobCompleted();
                numSecondsWaited += waitIntervalInSeconds;
            } catch (InterruptedException e) {
                // On interruption or any polling failure, the listener is removed before the
                // exception is thrown. The original exception is not attached as the cause.
                removeNotificationListener(connectionToken);
                String message = String.format("Wait for job %s has been interrupted.", jesJob.getJobString()); //$NON-NLS-1$
                logger.error(message);
                throw new HciServicesException(message);
            } catch (Exception e) {
                removeNotificationListener(connectionToken);
                String message = String.format("Unable to wait for job %s. Reason: %s", jesJob.getJobString(), e.toString()); //$NON-NLS-1$
                logger.error(message);
                throw new HciServicesException(message);
            }
        }
        // After an incomplete loop, numSecondsWaited is always past the limit, so this warns
        // exactly when time ran out.
        if (numSecondsWaited >= maxSecondsToWait && !jesJobStatus.hasJobCompleted()) {
            logger.warn(String.format("Maximum wait interval of %d seconds has been reached for job '%s'", maxSecondsToWait, jesJob.getJobString())); //$NON-NLS-1$
        }
        return hasJobCompleted;
    }

    /**
     * Retrieves the content of a job spool for the given job and job id from the host.
     * The get job status api must be called to get the job status, return code(s) from steps, and
     * which ddnames exist in the spool and the dsids for each (for multi-dsid spools)
     * from the job spool file from the host.
     * 
     * @param connectionToken
     * @param jobName
     * @param jobId
     * 
     * @return The job's spool content (aka; JESMSGLG, JESJCL, JESYSMSG, etc...) 
     * @throws HciServicesException
     */
    @Override
    public String getSpoolContent(HciConnectionToken connectionToken, String jobName, String jobId) throws HciServicesException {
        // With null ddName and dsid, no DD filter is passed to the host.
        return getSpoolContent(connectionToken, jobName, jobId, null, null);
    }

    /**
     * Retrieves the content of a job spool for the given job from the host.
     * 
     * @param connectionToken
     * @param jesJob
     * 
     * @return The job's spool content (aka; JESMSGLG, JESJCL, JESYSMSG, etc...) 
     * @throws HciServicesException
     */
    @Override
    public String getSpoolContent(HciConnectionToken connectionToken, JesJob jesJob) throws HciServicesException {
        return getSpoolContent(connectionToken, jesJob.getJobName(), jesJob.getJobId(), null, null);
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.totaltest.common.hci.api.jes.IHciJesServices#getSpoolContent(com.elnetec.totaltest.common.hci.api.host.HciConnectionToken, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public String getSpoolContent(HciConnectionToken connectionToken, String jobName, String jobId, String ddName,
        String dsid) throws HciServicesException {
        // The spool is written to a temporary file, which getSpoolFileContent reads and then
        // deletes.
        File spoolFile = viewJobSpool(connectionToken, jobName, jobId, ddName, dsid, 0, 0);
        return getSpoolFileContent(jobName, jobId, spoolFile);
    }

    @Override
    public String getSpoolContent(HciConnectionToken connectionToken, JesJob jesJob, String ddName, String dsid)
        throws HciServicesException {
        return getSpoolContent(connectionToken, jesJob.getJobName(), jesJob.getJobId(), ddName, dsid);
    }

    /**
     * This will get a list of all dd names and there dsids based on the 
     * jobName and jobId that you send to the method.  So this is not a list
     * of jobs but a list of all dd names and matching dsids.
     * 
     * @param connectionToken
     * @param jobName
     * @param jobId
     * 
     * @return List<DD>
     * 
     * @throws HciServicesException
     */
    public List<DD> getDDList(HciConnectionToken connectionToken, String jobName, String jobId) throws HciServicesException {
        List<DD> listOfDDs = null;
        // The request name is used only in the not-connected message.
        JESCommandSet jesCommandSet = getJESCommandSet(connectionToken, "RetrieveDDListL");
        try {
            // When the reply is not a Spool, the method returns null; otherwise it never returns
            // null.
            Object obj = jesCommandSet.getDDList(jobName, jobId);
            if (obj instanceof Spool) {
                Spool spool = (Spool) obj;
                // Return codes up to 8 are accepted here, unlike viewJobSpool, which rejects
                // anything above 4.
                if (spool.getReturnCode() > 8) {
                    // An EccException is raised so the handler below builds the reason text the
                    // same way as for host errors.
                    throw CSSDebugUtilities.createEccException(spool.getReturnCode(), spool.getReasonCode(), null);
                }
                DDList ddList = spool.getDDList();
                if (ddList != null) {
                    listOfDDs = ddList.getDDList();
                }

                if (listOfDDs == null) {
                    listOfDDs = new ArrayList<DD>();
                }
            }
        } catch (EccException eccException) {
            String eccMessage = HciUtilities.getEccExceptionMessage(eccException);
            String jobString = String.format("%s(%s)", jobName, jobId);
            logger.error(Messages.formatUS("hci.jesservices.retrieve.ddlist.exception", jobString, eccMessage));
            throw new HciServicesException(Messages.format("hci.jesservices.retrieve.ddlist.exception", jobString, eccMessage, eccException));
        } catch (SocketTimeoutException exception) {
            String jobString = String.format("%s(%s)", jobName, jobId);
            logger.error(Messages.formatUS("hci.jesservices.retrieve.ddlist.exception", jobString, exception.toString()));
            String message = Messages.format("hci.jesservices.retrieve.ddlist.exception", jobString, exception.toString());
            // No connection is passed, so a timeout here posts the event and requests collection
            // but disconnects nothing.
            throw HciUtilities.handleSocketTimeoutException(message, null, null, exception);
        }
        return listOfDDs;
    }

    public List<DD> getDDList(HciConnectionToken connectionToken, JesJob jesJob) throws HciServicesException {
        return getDDList(connectionToken, jesJob.getJobName(), jesJob.getJobId());
    }

    @Override
    public JesJobStatus getJobStatus(HciConnectionToken connectionToken, String jobName, String jobId) throws HciServicesException {
        JesJobStatus jesJobStatus = new JesJobStatus(jobName, jobId);
        String notificationKey = createNotificationKey(jobName, jobId);
        JesJob jesJob = submittedJobs.get(notificationKey);
        // An untracked job is registered and its status is read from the host.
        if (jesJob == null) {
            jesJob = new JesJob(jobName, jobId);
            submittedJobs.put(notificationKey, jesJob);
            jesJobStatus = checkJobStatus(connectionToken, jesJob);
        } else {
            // A tracked job whose status is UNKNOWN is queried again directly. Other tracked jobs
            // go through the cached path.
            if (jesJob.getJobStatus().getStatus() == JesJobStatus.Status.UNKNOWN) {
                jesJobStatus = checkJobStatus(connectionToken, jesJob);
            } else {
                jesJobStatus = getJobStatus(connectionToken, jesJob);
            }
        }
        return jesJobStatus;
    }

    public JesJobStatus getJobStatus(HciConnectionToken connectionToken, JesJob jesJob) throws HciServicesException {
        JesJobStatus jesJobStatus = jesJob.getJobStatus();
        // Completed statuses are final: once a job has completed, no more host calls are made for
        // it.
        if (!jesJobStatus.hasJobCompleted()) {
            jesJobStatus = checkJobStatus(connectionToken, jesJob);
        }
        return jesJobStatus;
    }

    private JesJobStatus checkJobStatus(HciConnectionToken connectionToken, JesJob jesJob) throws HciServicesException {
        // Every host status query first drops entries older than 30 minutes. If this job is one of
        // them, it is still updated below, but notifications for it are no longer matched.
        cleanSubmittedEntries();
        JesJobStatus jesJobStatus = jesJob.getJobStatus();
        JESCommandSet commandSet = getJESCommandSet(connectionToken, "GetJobStatus");
        try {
            Spool spoolResp = commandSet.getJobStatus(jesJob.getJobName(), jesJob.getJobId());
            // A missing response, a return code of 8 or more, or no job info all give UNKNOWN.
            if (spoolResp == null || (spoolResp.getReturnCode() >= 8) || spoolResp.getJobInfo() == null) {
                jesJobStatus.setStatus(JesJobStatus.Status.UNKNOWN);
            } else {
                String jobStatusStr = spoolResp.getJobInfo();
                // The status text is compared ignoring case; only these four strings are
                // recognized.
                if (jobStatusStr.equalsIgnoreCase("on output queue")) //$NON-NLS-1$
                {
                    // The completion code comes from a job list filtered by name, id and the token
                    // user in upper case. A job owned by another user yields no match and stays
                    // OUTPUT_QUEUE.
                    List<Job> jobs = listJobs(connectionToken, jesJob.getJobName(), connectionToken.getUserId()
                        .toUpperCase(), jesJob.getJobId());
                    if (jobs == null || jobs.isEmpty()) {
                        jesJobStatus.setStatus(JesJobStatus.Status.OUTPUT_QUEUE);
                    } else {
                        // Only the first matching job is used.
                        Job job = jobs.get(0);
                        logger.trace("Job Comp Code: " + job.getCompCode());
                        if (JOB_RC_JCLERR == job.getCompCode()) {
                            jesJobStatus.setStatus(JesJobStatus.Status.JCLERROR);
                        } else if (JOB_RC_CANCEL == job.getCompCode()) {
                            jesJobStatus.setStatus(JesJobStatus.Status.CANCEL);
                        } else if (JOB_RC_ABENDED == job.getCompCode()) {
                            jesJobStatus.setStatus(JesJobStatus.Status.ABEND);
                        } else if (job.getCompCode() == JOB_RC_0) {
                            // A completion code of 0 means the phase decides the status. A
                            // non-numeric phase throws and ends in UNKNOWN through the catch
                            // below.
                            setStatusFromJobPhase(jesJobStatus, Integer.parseInt(job.getPhase()));
                        } else if (JOB_RC_NORMAL == job.getCompCode()) {
                            jesJobStatus.setStatus(JesJobStatus.Status.COMPLETED);
                            String jobRC = job.getRC();
                            // For example, "CC 0004" becomes "0004". Codes without the prefix are
                            // stored as given.
                            if (jobRC.startsWith("CC")) //$NON-NLS-1$
                            {
                                jobRC = jobRC.substring(2).trim();
                            }
                            jesJobStatus.setJobReturnCode(jobRC);
                        } else if (JOB_RC_CC == job.getCompCode()) {
                            jesJobStatus.setStatus(JesJobStatus.Status.COMPLETED);
                            String jobRC = job.getRC();
                            if (jobRC.startsWith("CC")) //$NON-NLS-1$
                            {
                                jobRC = jobRC.substring(2).trim();
                            }
                            jesJobStatus.setJobReturnCode(jobRC);
                        } else {
                            // Any other completion code counts as completed without a return code.
                            jesJobStatus.setStatus(JesJobStatus.Status.COMPLETED);
                        }
                    }
                } else if (jobStatusStr.equalsIgnoreCase("executing")) //$NON-NLS-1$
                {
                    jesJobStatus.setStatus(JesJobStatus.Status.EXECUTING);
                } else if (jobStatusStr.equalsIgnoreCase("on input queue")) //$NON-NLS-1$
                {
                    jesJobStatus.setStatus(JesJobStatus.Status.ON_INPUT_QUEUE);
                } else if (jobStatusStr.equalsIgnoreCase("held")) //$NON-NLS-1$
                {
                    jesJobStatus.setStatus(JesJobStatus.Status.HELD);
                } else {
                    jesJobStatus.setStatus(JesJobStatus.Status.UNKNOWN);
                }
            }
        } catch (Exception e) {
            // Failures are never thrown from here, so polling loops keep running with UNKNOWN as
            // the status.
            logger.error(String.format("An exception occurred get status for job. Exception: %s", e.toString())); //$NON-NLS-1$
            jesJobStatus.setStatus(JesJobStatus.Status.UNKNOWN);
        }
        logger.trace("Check Status: " + jesJobStatus.getStatus().toString()); //$NON-NLS-1$
        return jesJobStatus;
    }

    private void setStatusFromJobPhase(JesJobStatus jesJobStatus, int jobPhase) {
        // Any phase not listed as input or executing, including STAT_XMIT, STAT_DEMSEL,
        // STAT_CANCEL and STAT_PURGE, ends as OUTPUT_QUEUE through the default.
        switch (jobPhase) {
            case STAT_FETCH:
            case STAT_ALLOC:
            case STAT_VOLUAV:
            case STAT_VERIFY:
                jesJobStatus.setStatus(JesJobStatus.Status.ON_INPUT_QUEUE);
                break;
            case STAT_SELECT:
                jesJobStatus.setStatus(JesJobStatus.Status.ON_INPUT_QUEUE);
                break;
            case STAT_ONMAIN:
                jesJobStatus.setStatus(JesJobStatus.Status.EXECUTING);
                break;
            case STAT_BRKDWN:
            case STAT_OUTPT:
            case STAT_WTBKDN:
            case STAT_WTXMIT:
                jesJobStatus.setStatus(JesJobStatus.Status.OUTPUT_QUEUE);
                break;
            default:
                jesJobStatus.setStatus(JesJobStatus.Status.OUTPUT_QUEUE);
                break;
        }

    }

    @Override
    public void handleEvent(HostServicesEvent hsEvent) {
        // pause briefly when no submitted jobs are tracked yet
        if (submittedJobs != null && submittedJobs.isEmpty()) {
            try {
                // setJobStatus ignores messages for keys not in submittedJobs, and this delays
                // handling while the map is empty.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
        }
        String eventTopic = hsEvent.getTopic();
        // Events on other topics are ignored.
        if (eventTopic.equals("HCI_NOTIFY_EVENT")) {
            logger.trace("Processing HostServices event HCI_NOTIFY_EVENT");
            // Grab notification message
            ArrayList<String> notifyMessages = null;
            // EVENT_DATA may be a single String or an ArrayList. Any other type, including other
            // List implementations, is reported as having no messages.
            Object eventData = hsEvent.getProperty("EVENT_DATA");
            if (eventData instanceof String) {
                notifyMessages = new ArrayList<String>(1);
                notifyMessages.add((String) eventData);
            } else if (eventData instanceof ArrayList<?>) {
                // The cast is unchecked, so each element is assumed to be a String when the loop
                // reads it.
                notifyMessages = (ArrayList<String>) eventData;
            }
            if (notifyMessages == null || notifyMessages.isEmpty()) {
                logger.error("No notification messages found.");
            } else {
                for (String message : notifyMessages) {
                    logger.trace("Notification message: " + message);
                    setJobStatus(message);
                }
            }
        }
    }

    private void setJobStatus(String message) {
        JesMessageParser jesMessageParser = new JesMessageParser(message);
        String jobName = jesMessageParser.getJobName();
        String jobID = jesMessageParser.getJobID();

        String notificationKey = createNotificationKey(jobName, jobID);
        // Messages for jobs not tracked here are dropped without logging.
        JesJob jesJob = submittedJobs.get(notificationKey);
        if (jesJob != null) {
            JesJobStatus jesJobStatus = jesJob.getJobStatus();
            // Return and abend codes are copied from every message, whatever its type.
            jesJobStatus.setJobReturnCode(jesMessageParser.getReturnCode());
            jesJobStatus.setJobAbendCode(jesMessageParser.getAbendCode());
            jesJobStatus.setJobAbendReasonCode(jesMessageParser.getAbendReasonCode());
            JesMessageParser.JESMessageType messageType = jesMessageParser.getMessageType();
            logger.trace("Message Type: " + messageType);
            logger.trace("Return code: " + jesMessageParser.getReturnCode());
            logger.trace("Abend Code: " + jesMessageParser.getAbendCode());
            logger.trace("Abend Reason code: " + jesMessageParser.getAbendReasonCode());
            if (messageType.equals(JesMessageParser.JESMessageType.COMPLETION)) {
                jesJobStatus.setStatus(JesJobStatus.Status.COMPLETED, true);
            } else if (messageType.equals(JesMessageParser.JESMessageType.ABEND)) {
                jesJobStatus.setStatus(JesJobStatus.Status.ABEND, true);
            } else if (messageType.equals(JesMessageParser.JESMessageType.JCLERROR)) {
                jesJobStatus.setStatus(JesJobStatus.Status.JCLERROR, true);
            } else {
                // Any message type other than completion, abend or JCL error is recorded as
                // OUTPUT_QUEUE.
                jesJobStatus.setStatus(JesJobStatus.Status.OUTPUT_QUEUE, true);
            }
        }
    }

    /**
     * Checks if there is an existing connection to the specified host and user combination.
     * 
     * @throws HciServicesException If an exception occurs checking if connected or not currently connected to the host.
     */
    private void checkIfConnected(HciConnectionToken connectionToken, String request) throws HciServicesException {
        logger.trace("Check if connected to the host.");
        boolean connected = false;
        // A null request name becomes empty so the message formats cleanly.
        if (request == null) {
            request = "";
        }
        try {
            connected = HciServices.getHciHostServices().isConnected(connectionToken);
            if (!connected) {
                logger.error(Messages.formatUS("hci.jesservices.not.connected", request));
                throw new HciServicesNotConnectedException(Messages.format("hci.jesservices.not.connected", request));
            }
        } catch (HciServicesException hciException) {
            logger.error(Messages.formatUS("hci.jesservices.not.connected", request));
            throw new HciServicesNotConnectedException(Messages.format("hci.jesservices.not.connected", request), hciException);
        }
    }

    private File viewJobSpool(HciConnectionToken connectionToken, String jobName, String jobId, String ddName,
        String ddDSID, int numOfLines, int numberLinesToReturn) throws HciServicesException {
        JESCommandSet jesCommandSet = getJESCommandSet(connectionToken, "ViewJobSpool");
        try {
            File spoolFile = null;
            Spool spool = jesCommandSet.viewJobSpool(jobName, jobId, ddName, ddDSID, numOfLines, numberLinesToReturn);
            if (spool != null) {
                int returnCode = spool.getReturnCode();
                // Code 4 is accepted. Anything higher becomes an EccException and is reported
                // through the EccException handler below.
                if (returnCode > 4) {
                    throw CSSDebugUtilities.createEccException(returnCode, spool.getReasonCode(), null);
                }
                // This stays null when the host returns no spool.
                spoolFile = spool.getTemporaryDataFile();
            }
            return spoolFile;

        } catch (OutOfMemoryError exception) {
            String jobString = String.format("%s(%s)", jobName, jobId);
            // No connection or object is passed, so this only requests garbage collection before
            // the error is reported.
            HciUtilities.handleOutOfMemoryException(null, null, exception);
            logger.error(Messages.formatUS("hci.jesservices.viewspool.exception", jobString, exception.toString()));
            throw new HciServicesException(Messages.format("hci.jesservices.viewspool.exception", jobString, exception.toString()), exception);
        } catch (SocketTimeoutException exception) {
            String jobString = String.format("%s(%s)", jobName, jobId);
            logger.error(Messages.formatUS("hci.jesservices.viewspool.exception", jobString, exception.toString()));
            String message = Messages.format("hci.jesservices.viewspool.exception", jobString, exception.toString());
            throw HciUtilities.handleSocketTimeoutException(message, null, null, exception);

        } catch (EccException exception) {
            String jobString = String.format("%s(%s)", jobName, jobId);
            String message = HciUtilities.getEccExceptionMessage(exception);
            logger.error(Messages.formatUS("hci.jesservices.viewspool.exception", jobString, message));
            throw new HciServicesException(Messages.format("hci.jesservices.viewspool.exception", jobString, message), exception);

        } catch (Exception exception) {
            String jobString = String.format("%s(%s)", jobName, jobId);
            logger.error(Messages.formatUS("hci.jesservices.viewspool.exception", jobString, exception.toString()));
            throw new HciServicesException(Messages.format("hci.jesservices.viewspool.exception", jobString, exception.toString()), exception);
        }
    }

    private String getSpoolFileContent(String jobName, String jobId, File spoolFile) throws HciServicesException {
        StringBuilder spoolContent = new StringBuilder();
        String message;
        if (spoolFile.exists() && spoolFile.isFile()) {
            // The file is read with the platform default charset, and lines are rejoined with CRLF
            // whatever the platform.
            try (BufferedReader br = new BufferedReader(new FileReader(spoolFile))) {
                String line = null;
                while ((line = br.readLine()) != null) {
                    spoolContent.append(line + "\r\n");
                }
            } catch (IOException exception) {
                String jobString = String.format("%s(%s)", jobName, jobId);
                logger.error(Messages.formatUS("hci.jesservices.viewspool.exception", jobString, exception.toString()));
                throw new HciServicesException(Messages.format("hci.jesservices.viewspool.exception", jobString, exception.toString()), exception);
            }
            // The temporary file is deleted only after a successful read, and a failed delete is
            // only logged.
            boolean fileDeleted = spoolFile.delete();
            if (!fileDeleted) {
                logger.error(Messages.formatUS("hci.jesservices.viewspool.file.delete.warn", spoolFile.getAbsolutePath()));
            }
        } else {
            // A missing file, or a path that is not a regular file, is an error and not empty
            // content.
            String jobString = String.format("%s(%s)", jobName, jobId);
            logger.error(Messages.formatUS("hci.jesservices.viewspool.file.exists.error", jobString));
            message = Messages.format("hci.jesservices.viewspool.file.exists.error", jobString);
            throw new HciServicesException(message);
        }
        return spoolContent.toString();
    }

    /**
     * Checks the connection and returns a JES command set for the HCICommunication associated with it.
     * 
     * @param connectionToken The HciConnectionToken associated with the desired connection.
     * @param request         The name of the request, used in the not connected message.
     * 
     * @throws HciServicesException If not connected to the host or the connection check fails.
     */
    private JESCommandSet getJESCommandSet(HciConnectionToken connectionToken, String request) throws HciServicesException {
        // Every host operation goes through here, so a token that is not connected fails before
        // any host call.
        checkIfConnected(connectionToken, request);
        HCICommunication hciComm = HciServices.getHciHostServices().getHCICommunication(connectionToken);
        // A new command set is requested for each call; none is kept on this instance.
        return CommandSetFactory.getJESCommandSet(hciComm);
    }

    private String createNotificationKey(String jobName, String jobId) {
        // For example, " MYJOB " and "JOB01234" give "MYJOB:JOB01234". Keys are case-sensitive,
        // and "JOB01234" and "01234" give different keys.
        return jobName.trim() + ":" + jobId.trim();
    }

    private void cleanSubmittedEntries() {
        if (submittedJobs == null || submittedJobs.isEmpty()) {
            return;
        }
        // The value is 30 × 60 × 1000 = 1,800,000 ms, which fits easily in int arithmetic.
        long thirtyMinutesInMilliseconds = (30 * 60 * 1000);
        long keepTime = System.currentTimeMillis() - thirtyMinutesInMilliseconds;
        Iterator<String> iterator = submittedJobs.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            JesJob job = submittedJobs.get(key);
            // This assumes getCreateTime is in epoch milliseconds, the same scale as
            // System.currentTimeMillis.
            if (job.getCreateTime() < keepTime) {
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the key set.
                iterator.remove();
            }
        }
    }

}
