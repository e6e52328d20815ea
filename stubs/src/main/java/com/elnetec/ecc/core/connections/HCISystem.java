/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.core.connections;

import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.exceptions.EccException;

/** One user's session on a host, through its connection. */
public class HCISystem
{
	private final String name;

	private final String hostIpAddress;

	private final int port;

	private final HCIConnection hciConnection;

	private Login login;

	private HCICommunication hciComm;

	public HCISystem(String name, String hostIpAddress, int port, HCIConnection hciConnection)
	{
		this.name = name;
		this.hostIpAddress = hostIpAddress;
		this.port = port;
		this.hciConnection = hciConnection;
	}

	public String getName()
	{
		return name;
	}

	public void setLogin(Login login)
	{
		this.login = login;
	}

	/**
	 * Opens the connection to the host and logs in.
	 *
	 * @return 0 when the host accepted the login, its return code when it refused
	 * @throws EccException when the host can't be reached
	 */
	public int connect() throws EccException
	{
		if (hciComm == null)
		{
			hciComm = new HCICommunication(hciConnection.getName(), name, hostIpAddress, port);
		}
		return hciComm.open(login);
	}

	public boolean isConnected()
	{
		return hciComm != null && (hciComm.getConnectionStatus() & 6) > 0;
	}

	public void disconnect(boolean force)
	{
		if (hciComm != null)
		{
			hciComm.disconnect(force);
		}
	}

	public HCICommunication getHCIComm()
	{
		return hciComm;
	}

	public HCIConnection getHCIConnection()
	{
		return hciConnection;
	}
}
