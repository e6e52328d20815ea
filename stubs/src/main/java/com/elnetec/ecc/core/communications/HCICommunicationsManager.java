/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.core.communications;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The open communications, by connection and system name. */
public class HCICommunicationsManager
{
	private static final Map<String, HCICommunication> communications = new ConcurrentHashMap<>();

	private HCICommunicationsManager()
	{
	}

	public static HCICommunication findHCICommunication(String connectionName, String systemName)
	{
		return communications.get(connectionName + "." + systemName);
	}

	static void add(String connectionName, String systemName, HCICommunication hciComm)
	{
		communications.put(connectionName + "." + systemName, hciComm);
	}

	static void remove(String connectionName, String systemName)
	{
		communications.remove(connectionName + "." + systemName);
	}
}
