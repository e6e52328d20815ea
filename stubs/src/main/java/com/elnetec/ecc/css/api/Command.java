/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.css.api;

import java.io.Serializable;

/** The answer of the host to one CSS request: its return and reason codes. */
public class Command implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int returnCode;

	private String reasonCode;

	private String extReasonCode;

	public int getReturnCode()
	{
		return returnCode;
	}

	public String getReasonCode()
	{
		return reasonCode;
	}

	public String getExtReasonCode()
	{
		return extReasonCode;
	}

	public String getExtendedReasonCode()
	{
		return extReasonCode;
	}

	/** Sets the codes of the answer; used by the host. */
	public Command setCodes(int returnCode, String reasonCode, String extReasonCode)
	{
		this.returnCode = returnCode;
		this.reasonCode = reasonCode;
		this.extReasonCode = extReasonCode;
		return this;
	}
}
