/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.frameworks.hostservices.common.eventing;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a JES job-end notification, such as
 * <pre>JOB00012 $HASP165 MYJOB    ENDED AT N1  MAXCC=0000 CN(INTERNAL)</pre>
 * or, for an abend, {@code ABEND=S0C4 REASON=00000004} in place of {@code MAXCC=}, or {@code - JCL ERROR}.
 */
public class JesMessageParser
{
	public enum JESMessageType
	{
		COMPLETION, ABEND, JCLERROR, OTHER
	}

	private static final Pattern ENDED = Pattern.compile("(\\S+)\\s+\\$HASP165\\s+(\\S+)\\s+ENDED\\b(.*)");

	private static final Pattern MAXCC = Pattern.compile("MAXCC=(\\S+)");

	private static final Pattern ABEND = Pattern.compile("ABEND=(\\S+)");

	private static final Pattern REASON = Pattern.compile("REASON=(\\S+)");

	private String jobName = "";

	private String jobID = "";

	private String returnCode = "";

	private String abendCode = "";

	private String abendReasonCode = "";

	private JESMessageType messageType = JESMessageType.OTHER;

	public JesMessageParser(String message)
	{
		Matcher ended = ENDED.matcher(message == null ? "" : message.trim());
		if (ended.matches())
		{
			jobID = ended.group(1);
			jobName = ended.group(2);
			String rest = ended.group(3);
			abendCode = find(ABEND, rest);
			abendReasonCode = find(REASON, rest);
			returnCode = find(MAXCC, rest);
			if (rest.contains("JCL ERROR"))
			{
				messageType = JESMessageType.JCLERROR;
			}
			else if (!abendCode.isEmpty())
			{
				messageType = JESMessageType.ABEND;
			}
			else if (!returnCode.isEmpty())
			{
				messageType = JESMessageType.COMPLETION;
			}
		}
	}

	private static String find(Pattern pattern, String text)
	{
		Matcher matcher = pattern.matcher(text);
		return matcher.find() ? matcher.group(1) : "";
	}

	public String getJobName()
	{
		return jobName;
	}

	public String getJobID()
	{
		return jobID;
	}

	public String getReturnCode()
	{
		return returnCode;
	}

	public String getAbendCode()
	{
		return abendCode;
	}

	public String getAbendReasonCode()
	{
		return abendReasonCode;
	}

	public JESMessageType getMessageType()
	{
		return messageType;
	}
}
