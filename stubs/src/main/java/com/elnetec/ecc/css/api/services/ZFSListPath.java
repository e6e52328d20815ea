/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.css.api.services;

import com.elnetec.ecc.css.api.Command;
import com.elnetec.ecc.css.api.structures.ZFSDirEntry;
import java.util.ArrayList;

/** The host's listing of a USS path. */
public class ZFSListPath extends Command
{
	private static final long serialVersionUID = 1L;

	private ArrayList<ZFSDirEntry> dirEntries;

	public ArrayList<ZFSDirEntry> getDirEntries()
	{
		return dirEntries;
	}

	public void setDirEntries(ArrayList<ZFSDirEntry> dirEntries)
	{
		this.dirEntries = dirEntries;
	}
}
