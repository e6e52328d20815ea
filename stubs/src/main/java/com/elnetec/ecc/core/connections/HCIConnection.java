/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.core.connections;

import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.exceptions.EccException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A named connection to one host, parent of the user systems that log in through it. */
public class HCIConnection
{
	/** The maximum read timeout of a host that sets none: unlimited. */
	public static final int UNLIMITED_READ_TIMEOUT = 999;

	private final String name;

	private final String host;

	private final int port;

	private final Map<String, HCISystem> systems = new ConcurrentHashMap<>();

	private String lparName;

	HCIConnection(String name, String host, int port)
	{
		this.name = name;
		this.host = host;
		this.port = port;
	}

	public String getName()
	{
		return name;
	}

	String getHost()
	{
		return host;
	}

	int getPort()
	{
		return port;
	}

	public void addUserHCISystem(HCISystem system)
	{
		systems.put(system.getName(), system);
	}

	public HCISystem getUserHCISystem(String systemName)
	{
		return systems.get(systemName);
	}

	public int getMaxReadTimeout()
	{
		return UNLIMITED_READ_TIMEOUT;
	}

	/** @return the LPAR name of the host, asked of it once; null where it can't be reached */
	public String getLPARName()
	{
		if (lparName == null)
		{
			try
			{
				lparName = (String) HCICommunication.ask(host, port, "LPAR");
			}
			catch (EccException e)
			{
				return null;
			}
		}
		return lparName;
	}

	void disconnectAll()
	{
		for (HCISystem system : systems.values())
		{
			system.disconnect(true);
		}
	}
}
