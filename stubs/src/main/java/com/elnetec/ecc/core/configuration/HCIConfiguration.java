/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.core.configuration;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** The settings of one HCI host: its address, port and how it is reached. */
public class HCIConfiguration
{
	private String host;

	private int port;

	private String description;

	private String protocol;

	private boolean secureConnection;

	private int traceIO;

	private String groupId;

	public String getHost()
	{
		return host;
	}

	public void setHost(String host)
	{
		this.host = host;
	}

	/** @return the host's IP address, or its name where it can't be resolved */
	public String getHostIPAddress()
	{
		try
		{
			return InetAddress.getByName(host).getHostAddress();
		}
		catch (UnknownHostException e)
		{
			return host;
		}
	}

	public int getPort()
	{
		return port;
	}

	public void setPort(int port)
	{
		this.port = port;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setProtocol(String protocol)
	{
		this.protocol = protocol;
	}

	public void setSecureConnection(boolean secureConnection)
	{
		this.secureConnection = secureConnection;
	}

	public void setTraceIO(int traceIO)
	{
		this.traceIO = traceIO;
	}

	public String getGroupId()
	{
		return groupId;
	}
}
