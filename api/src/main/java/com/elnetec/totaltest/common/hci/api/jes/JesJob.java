/*
 * Identifies a JES job by name and id and owns a JesJobStatus built from the same pair, which
 * starts as UNKNOWN. The setters also write the new name or id into that status object, so the
 * status's job string and messages follow the change. createTime records the construction moment
 * in epoch milliseconds.
 */
package com.elnetec.totaltest.common.hci.api.jes;

public class JesJob
{
    private String jobName;

    private String jobId;

    private JesJobStatus jobStatus;

    // Not public.
    private long createTime = 0;

    public JesJob(String jobName, String jobId)
    {
        super();
        this.jobName = jobName;
        this.jobId = jobId;
        this.jobStatus = new JesJobStatus(jobName, jobId);
        this.jobStatus.setStatus(JesJobStatus.Status.UNKNOWN);
        createTime = System.currentTimeMillis();
    }

    public JesJobStatus getJobStatus()
    {
        return jobStatus;
    }

    public String getJobName()
    {
        return jobName;
    }

    public void setJobName(String jobName)
    {
        this.jobName = jobName;
        // Writes the status's package-private field directly, because JesJobStatus has no setter
        // for the name or the id.
        this.jobStatus.jobName = jobName;
    }

    public String getJobId()
    {
        return jobId;
    }

    public void setJobId(String jobId)
    {
        this.jobId = jobId;
        this.jobStatus.jobId = jobId;
    }

    public String getJobString()
    {
        return String.format("%s(%s)", getJobName(), getJobId());
    }

    public long getCreateTime()
    {
        return createTime;
    }

    @Override
    public String toString()
    {
        return String.format("JOB %s", getJobString());
    }
}
