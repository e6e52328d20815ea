/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.css.api.structures;

import com.elnetec.ecc.css.api.services.ZFSReadFile;

import java.io.Serializable;

/** The answers of the host to a USS read: the open (1), the data (2) and the close (3). */
public class ZFSReadFileResult implements Serializable
{
	private static final long serialVersionUID = 1L;

	private ZFSReadFile resp1;

	private byte[] resp2;

	private ZFSReadFile resp3;

	public ZFSReadFile getResp1()
	{
		return resp1;
	}

	public void setResp1(ZFSReadFile resp1)
	{
		this.resp1 = resp1;
	}

	public byte[] getResp2()
	{
		return resp2;
	}

	public void setResp2(byte[] resp2)
	{
		this.resp2 = resp2;
	}

	public ZFSReadFile getResp3()
	{
		return resp3;
	}

	public void setResp3(ZFSReadFile resp3)
	{
		this.resp3 = resp3;
	}
}
