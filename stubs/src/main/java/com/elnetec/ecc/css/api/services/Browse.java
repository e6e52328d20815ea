/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.css.api.services;

import com.elnetec.ecc.css.api.Command;
import com.elnetec.ecc.css.api.structures.BinaryData;

/** The host's answer to a browse: the records as text, or the binary content, and the lock key. */
public class Browse extends Command
{
	private static final long serialVersionUID = 1L;

	private int numRecs;

	private StringBuffer dataInput;

	private BinaryData binaryData;

	private String lockKey;

	public int getNumRecs()
	{
		return numRecs;
	}

	/** @return the records, each ended by a new line */
	public StringBuffer getDataInput()
	{
		return dataInput;
	}

	/** Sets the records of a text browse. */
	public void setRecords(Iterable<String> records)
	{
		dataInput = new StringBuffer();
		numRecs = 0;
		for (String record : records)
		{
			dataInput.append(record).append('\n');
			numRecs++;
		}
	}

	public BinaryData getBinaryData()
	{
		return binaryData;
	}

	public void setBinaryData(BinaryData binaryData)
	{
		this.binaryData = binaryData;
	}

	public String getLockKey()
	{
		return lockKey;
	}
}
