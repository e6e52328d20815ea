/*
 * Holds the state and result of one JES job: its lifecycle Status, its return and abend codes,
 * and, for a failed submission, the submit error code and reasons. A ReentrantLock is held while
 * the status is read or written and while a message is built. Once the status has left the
 * in-progress values it counts as final, and it changes only when setStatus is called with
 * alwaysSet. getMessage turns the current status and codes into a readable line.
 */
package com.elnetec.totaltest.common.hci.api.jes;

import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class JesJobStatus
{
    /**
     * UNKNOWN, SUBMITTED, ON_INPUT_QUEUE, EXECUTING, OUTPUT_QUEUE and HELD count as in progress in
     * setStatus and hasJobCompleted; every other value, SUBMITERROR included, counts as finished.
     */
    public static enum Status
    {
        UNKNOWN, SUBMITTED, ON_INPUT_QUEUE, EXECUTING, OUTPUT_QUEUE, HELD, CANCEL, COMPLETED, ABEND, JCLERROR, SUBMITERROR
    };

    /* Job data; JesJob's setters keep the name and id */
    String jobName;

    /**
     * Package-private, like jobName, so that JesJob's setters can keep it in step with the owning
     * job.
     */
    String jobId;

    private String jobReturnCode;

    private String jobAbendCode;

    private String jobAbendReasonCode;

    private Status status;

    /**
     * Created in both constructors; getStatus, setStatus, hasJobCompleted and getMessage take it,
     * while the code and error setters do not.
     */
    private Lock statusLock;

    /* Error data */
    private int submitErrorCode;

    private String submitErrorReasonCode;

    private String submitErrorReasonText;

    /**
     * Used for a job that has a name and id; the status starts as UNKNOWN, so later setStatus
     * calls take effect.
     */
    public JesJobStatus(String jobName, String jobId)
    {
        super();
        this.jobName = jobName;
        this.jobId = jobId;
        this.status = Status.UNKNOWN;
        statusLock = new ReentrantLock();
    }

    /**
     * Used when submission failed; jobName and jobId stay null, so getJobString gives
     * "null(null)", but the SUBMITERROR message does not use it.
     */
    public JesJobStatus(int submitErrorCode, String submitErrorReasonCode, String submitErrorReasonText)
    {
        super();
        this.submitErrorCode = submitErrorCode;
        this.submitErrorReasonCode = submitErrorReasonCode;
        this.submitErrorReasonText = submitErrorReasonText;
        this.status = Status.SUBMITERROR;
        statusLock = new ReentrantLock();
    }

    public String getJobReturnCode()
    {
        return jobReturnCode;
    }

    /**
     * Keeps only the leading run of digits, e.g. "0004 CC" becomes "0004". If the first character
     * is not a digit, as in "JCL", or the string is empty, the whole string is stored unchanged. A
     * null argument leaves the previous value in place.
     */
    public void setJobReturnCode(String jobReturnCode)
    {
        if (jobReturnCode == null)
        {
            return;
        }

        final StringBuilder st = new StringBuilder();
        for (int idx = 0; idx < jobReturnCode.length(); ++idx)
        {
            final char c = jobReturnCode.charAt(idx);
            if (!Character.isDigit(c))
            {
                break;
            }
            st.append(c);
        }
        if (st.length() != 0)
        {
            this.jobReturnCode = st.toString();
        } else
        {
            this.jobReturnCode = jobReturnCode;
        }

    }

    public String getJobAbendCode()
    {
        return jobAbendCode;
    }

    /**
     * A null argument is ignored rather than clearing the field; otherwise surrounding whitespace
     * is trimmed.
     */
    public void setJobAbendCode(String jobAbendCode)
    {
        if (jobAbendCode != null)
        {
            this.jobAbendCode = jobAbendCode.trim();
        }
    }

    public String getJobAbendReasonCode()
    {
        return jobAbendReasonCode;
    }

    public void setJobAbendReasonCode(String jobAbendReasonCode)
    {
        if (jobAbendReasonCode != null)
        {
            this.jobAbendReasonCode = jobAbendReasonCode.trim();
        }
    }

    public Status getStatus()
    {
        try
        {
            statusLock.lock();
            return status;
        } finally
        {
            statusLock.unlock();
        }
    }

    public void setStatus(Status newStatus)
    {
        setStatus(newStatus, false);
    }

    /**
     * The test looks at the current status, not the new one. For example, EXECUTING then
     * setStatus(COMPLETED) stores COMPLETED; a later setStatus(EXECUTING) is ignored unless
     * alwaysSet is true. This keeps a late poll from moving a finished job back into progress.
     */
    public void setStatus(Status newStatus, boolean alwaysSet)
    {
        try
        {
            statusLock.lock();
            boolean isFinalStatus = !Status.ON_INPUT_QUEUE.equals(status) && !Status.SUBMITTED.equals(status) && !Status.EXECUTING.equals(status) && !Status.OUTPUT_QUEUE.equals(status)
                    && !Status.HELD.equals(status) && !Status.UNKNOWN.equals(status);
            if (!isFinalStatus || alwaysSet)
            {
                status = newStatus;
            }
        } finally
        {
            statusLock.unlock();
        }
    }

    /**
     * Uses the same in-progress set as setStatus, so it is true for COMPLETED, ABEND, JCLERROR,
     * SUBMITERROR and CANCEL.
     */
    public boolean hasJobCompleted()
    {
        try
        {
            statusLock.lock();
            return !Status.ON_INPUT_QUEUE.equals(status) && !Status.SUBMITTED.equals(status) && !Status.EXECUTING.equals(status) && !Status.OUTPUT_QUEUE.equals(status) && !Status.HELD.equals(status)
                    && !Status.UNKNOWN.equals(status);
        } finally
        {
            statusLock.unlock();
        }
    }

    public String getJobString()
    {
        return String.format("%s(%s)", jobName, jobId);
    }

    /**
     * Calls getMessage with Locale.US, where the method below calls it with the JVM's default
     * locale.
     */
    public String getJobStatusMessage()
    {
        return getMessage(Locale.US);
    }

    public String getLocalizedJobStatusMessage()
    {
        return getMessage(Locale.getDefault());
    }

    public String getMessage(Locale locale)
    {
        try
        {
            statusLock.lock();
            String jobMessage;

            if (Status.COMPLETED.equals(status))
            {
                try
                {
                    jobMessage = String.format("Job %s ended with return code: %s", getJobString(), getJobReturnCode());
                } catch (NumberFormatException e)
                {
                    jobMessage = String.format("Job %s ended with invalid JES return code: %s", getJobString(), getJobReturnCode());
                }
            } else if (Status.ABEND.equals(status))
            {

                String abendCode = getJobAbendCode() == null ? "" : getJobAbendCode().trim();
                String abendReason = getJobAbendReasonCode() == null ? "" : getJobAbendReasonCode().trim();

                // "S000" with "U000" shows both codes. "S000" alone shows only the reason, e.g.
                // S000 with U0100 gives "U0100". Any other code is shown with the reason appended
                // unless the reason is empty or "U0000", e.g. S0C7 with "" gives "S0C7".
                if (abendCode.equalsIgnoreCase("S000") && abendReason.equalsIgnoreCase("U000"))
                {
                    jobMessage = String.format("Job %s ended with ABEND code: %s/%s", getJobString(), abendCode, abendReason);
                } else if (abendCode.equalsIgnoreCase("S000")) //$NON-NLS-1$
                {
                    jobMessage = String.format("Job %s ended with ABEND code: %s", getJobString(), abendReason);
                } else
                {
                    if (abendReason.isEmpty() || abendReason.equalsIgnoreCase("U0000")) //$NON-NLS-1$
                    {
                        jobMessage = String.format("Job %s ended with ABEND code: %s", getJobString(), abendCode);
                    } else
                    {
                        jobMessage = String.format("Job %s ended with ABEND code: %s/%s", getJobString(), abendCode, abendReason);
                    }
                }
            } else if (Status.JCLERROR.equals(status))
            {
                jobMessage = String.format("Job %s ended with JCL error, check JES output.", getJobString());
            } else if (Status.SUBMITERROR.equals(status))
            {
                // Prefers the reason text and falls back to the numeric return code and reason
                // code when the text is null or empty.
                if (submitErrorReasonText != null && !submitErrorReasonText.isEmpty())
                {
                    jobMessage = String.format("Unable to submit job. %s", submitErrorReasonText);
                } else
                {
                    jobMessage = String.format("Unable to submit job. ReturnCode: %s, ReasonCode: %s", submitErrorCode, submitErrorReasonCode);
                }
            } else if (Status.CANCEL.equals(status))
            {
                jobMessage = String.format("Job %s was cancelled.", getJobString());
            } else if (Status.ON_INPUT_QUEUE.equals(status))
            {
                jobMessage = String.format("Job %s is waiting execution.", getJobString());
            } else if (Status.EXECUTING.equals(status))
            {
                jobMessage = String.format("Job %s is executing.", getJobString());
            } else if (Status.SUBMITTED.equals(status))
            {
                jobMessage = String.format("Job %s has been submitted.", getJobString());
            } else if (Status.HELD.equals(status))
            {
                jobMessage = String.format("Job %s is in the hold queue.", getJobString());
            } else if (Status.OUTPUT_QUEUE.equals(status))
            {
                jobMessage = String.format("Job %s is in the output queue.", getJobString());
            } else
            {
                // Unknown status.
                jobMessage = String.format("Job %s ended for unknown reason, check JES output.", getJobString());
            }

            // Of the enum values, only UNKNOWN reaches the final else; all the others have their
            // own branch above.
            return jobMessage;

        } finally
        {
            statusLock.unlock();
        }
    }
}
