/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.css.api.structures;

import java.io.Serializable;

/** One DD of a job's spool. */
public class DD implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String DDName;

	private String stepName;

	public String getDDName()
	{
		return DDName;
	}

	public void setDDName(String DDName)
	{
		this.DDName = DDName;
	}

	public String getStepName()
	{
		return stepName;
	}

	public void setStepName(String stepName)
	{
		this.stepName = stepName;
	}

}
