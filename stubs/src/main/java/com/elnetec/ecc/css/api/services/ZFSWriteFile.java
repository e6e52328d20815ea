/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.css.api.services;

import com.elnetec.ecc.css.api.Command;

/** One answer of the host to a USS write. */
public class ZFSWriteFile extends Command
{
	private static final long serialVersionUID = 1L;
}
