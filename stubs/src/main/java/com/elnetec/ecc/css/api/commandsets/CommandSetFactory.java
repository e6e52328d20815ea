/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.css.api.commandsets;

import com.elnetec.ecc.core.communications.HCICommunication;

public class CommandSetFactory
{
	private CommandSetFactory()
	{
	}

	public static CSSCommandSet getCSSCommandSet(HCICommunication hciComm)
	{
		return new CSSCommandSet(hciComm);
	}

	public static ZFSCommandSet getZFSCommandSet(HCICommunication hciComm)
	{
		return new ZFSCommandSet(hciComm);
	}

	public static JESCommandSet getJESCommandSet(HCICommunication hciComm)
	{
		return new JESCommandSet(hciComm);
	}
}
