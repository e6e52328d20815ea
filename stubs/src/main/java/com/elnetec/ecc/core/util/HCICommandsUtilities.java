/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.core.util;

import com.elnetec.ecc.core.connections.HCIConnection;
import com.elnetec.ecc.core.connections.HCIConnectionsManager;
import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.exceptions.EccException;

import java.net.URI;

public class HCICommandsUtilities
{
	private HCICommandsUtilities()
	{
	}

	/**
	 * Finds the system of the named connection for the host that the URI names, and logs it in again
	 * where its connection dropped.
	 */
	public static HCISystem getHCISystemWithReconnect(URI hostURI, String connectionKey) throws EccException
	{
		HCIConnection connection = HCIConnectionsManager.getHCIConnection(connectionKey);
		String systemName = String.format("HCI-%s:%d", hostURI.getHost(), hostURI.getPort());
		HCISystem system = connection == null ? null : connection.getUserHCISystem(systemName);
		if (system == null)
		{
			throw CSSDebugUtilities.createEccException(8, null, new String[] { connectionKey, systemName });
		}
		if (!system.isConnected() && system.connect() != 0)
		{
			throw CSSDebugUtilities.createEccException(8, null, new String[] { connectionKey, systemName });
		}
		return system;
	}
}
