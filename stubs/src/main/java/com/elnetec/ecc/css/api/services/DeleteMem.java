/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.css.api.services;

import com.elnetec.ecc.css.api.Command;
import com.elnetec.ecc.css.api.structures.Results;

import java.util.ArrayList;

/** The host's answer with one Results for each name of the request. */
public class DeleteMem extends Command
{
	private static final long serialVersionUID = 1L;

	private final ArrayList<Results> results = new ArrayList<>();

	public ArrayList<Results> getResults()
	{
		return results;
	}
}
