/*
 * Declares the JES job operations an HCI implementation offers over an HciConnectionToken:
 * listing, submitting, querying status, cancelling, purging, waiting for completion, and reading a
 * job's DD list and spool output. Most operations come in pairs, one taking the JesJob returned by
 * submitJob and one taking a job name and job id, so a caller that only knows the name and id need
 * not build a JesJob. Every method reports failure by throwing HciServicesException.
 */
package com.elnetec.totaltest.common.hci.api.jes;

import com.elnetec.ecc.css.api.structures.DD;
import com.elnetec.ecc.css.api.structures.Job;
import com.elnetec.totaltest.common.hci.api.HciServicesException;
import com.elnetec.totaltest.common.hci.api.host.HciConnectionToken;

import java.util.List;

public interface IHciJesServices
{

    List<Job> listJobs(HciConnectionToken connectionToken, String owner, String jobNamePrefix, String jobId) throws HciServicesException;

    /**
     * Adds the includeCompleted and includeDetails flags to the filter by owner, job name prefix
     * and job id.
     */
    List<Job> listJobs(HciConnectionToken connectionToken, String owner, String jobNamePrefix, String jobId, boolean includeCompleted, boolean includeDetails) throws HciServicesException;

    JesJob submitJob(HciConnectionToken connectionToken, String dataSetName, String memberName) throws HciServicesException;

    /**
     * Submits JCL passed in as a list of lines, rather than JCL read from a dataset member as in
     * the overload above.
     */
    JesJob submitJob(HciConnectionToken connectionToken, List<String> jclLines) throws HciServicesException;

    JesJobStatus getJobStatus(HciConnectionToken connectionToken, JesJob job) throws HciServicesException;

    JesJobStatus getJobStatus(HciConnectionToken connectionToken, String jobName, String jobId) throws HciServicesException;

    boolean cancelJob(HciConnectionToken connectionToken, JesJob job, boolean purge) throws HciServicesException;

    boolean cancelJob(HciConnectionToken connectionToken, String jobName, String jobId, boolean purge) throws HciServicesException;

    boolean purgeJob(HciConnectionToken connectionToken, JesJob job) throws HciServicesException;

    boolean purgeJob(HciConnectionToken connectionToken, String jobName, String jobId) throws HciServicesException;

    /**
     * The two waits without a poll interval declare InterruptedException, so callers must handle
     * interruption; the overload that takes pollIntervalSeconds does not declare it.
     */
    boolean waitForJobToFinish(HciConnectionToken connectionToken, JesJob job, int timeoutSeconds) throws HciServicesException, InterruptedException;

    boolean waitForJobToFinish(HciConnectionToken connectionToken, String jobName, String jobId, int timeoutSeconds) throws HciServicesException, InterruptedException;

    boolean waitForJobToFinish(HciConnectionToken connectionToken, JesJob job, int timeoutSeconds, int pollIntervalSeconds) throws HciServicesException;

    List<DD> getDDList(HciConnectionToken connectionToken, JesJob job) throws HciServicesException;

    List<DD> getDDList(HciConnectionToken connectionToken, String jobName, String jobId) throws HciServicesException;

    String getSpoolContent(HciConnectionToken connectionToken, JesJob job) throws HciServicesException;

    String getSpoolContent(HciConnectionToken connectionToken, String jobName, String jobId) throws HciServicesException;

    /**
     * Narrows the spool output to a single step name and DD name instead of the whole job.
     */
    String getSpoolContent(HciConnectionToken connectionToken, JesJob job, String stepName, String ddName) throws HciServicesException;

    String getSpoolContent(HciConnectionToken connectionToken, String jobName, String jobId, String stepName, String ddName) throws HciServicesException;
}
