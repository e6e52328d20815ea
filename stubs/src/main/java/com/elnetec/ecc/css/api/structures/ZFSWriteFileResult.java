/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.css.api.structures;

import com.elnetec.ecc.css.api.services.ZFSWriteFile;

import java.io.Serializable;

/** The answers of the host to a USS write: the open (1) and the close (3). */
public class ZFSWriteFileResult implements Serializable
{
	private static final long serialVersionUID = 1L;

	private ZFSWriteFile resp1;

	private ZFSWriteFile resp3;

	public ZFSWriteFile getResp1()
	{
		return resp1;
	}

	public void setResp1(ZFSWriteFile resp1)
	{
		this.resp1 = resp1;
	}

	public ZFSWriteFile getResp3()
	{
		return resp3;
	}

	public void setResp3(ZFSWriteFile resp3)
	{
		this.resp3 = resp3;
	}
}
