/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.css.api.services;

import com.elnetec.ecc.css.api.Command;
import com.elnetec.ecc.css.api.structures.DD;
import java.util.ArrayList;

/** The DDs of a job's spool. */
public class DDList extends Command
{
	private static final long serialVersionUID = 1L;

	private ArrayList<DD> DDList;

	public ArrayList<DD> getDDList()
	{
		return DDList;
	}

	public void setDDList(ArrayList<DD> DDList)
	{
		this.DDList = DDList;
	}
}
