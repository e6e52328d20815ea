/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.css.api.services;

import com.elnetec.ecc.css.api.Command;

/** The host's answer: return and reason codes only. */
public class ZFSChangePermissions extends Command
{
	private static final long serialVersionUID = 1L;
}
