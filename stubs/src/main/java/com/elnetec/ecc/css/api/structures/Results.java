/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.css.api.structures;

import com.elnetec.ecc.css.api.Command;

/** The result for one dataset or member of a request: its codes and status. */
public class Results extends Command
{
	private static final long serialVersionUID = 1L;

	private final String name;

	private final String status;

	public Results(String name, String status)
	{
		this.name = name;
		this.status = status;
	}

	public String getName()
	{
		return name;
	}

	public String getStatus()
	{
		return status;
	}
}
