/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.css.api.structures;

import java.io.Serializable;

/** Binary content read from a dataset. */
public class BinaryData implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final byte[] bytes;

	public BinaryData(byte[] bytes)
	{
		this.bytes = bytes;
	}

	public byte[] getBytes()
	{
		return bytes;
	}
}
