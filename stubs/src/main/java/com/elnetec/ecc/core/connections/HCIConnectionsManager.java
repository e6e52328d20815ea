/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.core.connections;

import com.elnetec.ecc.core.configuration.HCIConfiguration;
import com.elnetec.ecc.core.configuration.HCIConfigurationProperties;
import com.elnetec.ecc.core.exceptions.EccException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the model connection of each configured host and the named user connections. */
public class HCIConnectionsManager
{
	private static final Map<String, HCIConnection> models = new ConcurrentHashMap<>();

	private static final Map<String, HCIConnection> connections = new ConcurrentHashMap<>();

	private HCIConnectionsManager()
	{
	}

	private static String key(String host, int port)
	{
		HCIConfiguration configuration = new HCIConfiguration();
		configuration.setHost(host);
		return configuration.getHostIPAddress() + ":" + port;
	}

	/** Finds the model connection of a host, creating it where the host is configured. */
	public static HCIConnection findOrCreateHCIConnection(String host, int port) throws EccException
	{
		HCIConnection model = getHCIConnection(host, port);
		if (model == null)
		{
			if (HCIConfigurationProperties.getHCIConfiguration(host, port) == null)
			{
				throw new EccException(8, null, null, new String[] { host + ":" + port },
						"No HCI configuration for host " + host + ":" + port);
			}
			model = new HCIConnection(key(host, port), host, port);
			models.put(key(host, port), model);
		}
		return model;
	}

	public static HCIConnection getHCIConnection(String host, int port)
	{
		return models.get(key(host, port));
	}

	public static HCIConnection getHCIConnection(String name)
	{
		return connections.get(name);
	}

	public static HCIConnection createHCIConnection(HCIConnection model, String name)
	{
		return createHCIConnection(name, model.getHost(), model.getPort());
	}

	public static HCIConnection createHCIConnection(String name, String host, int port)
	{
		HCIConnection connection = new HCIConnection(name, host, port);
		connections.put(name, connection);
		return connection;
	}

	/** Removes the named connection and disconnects its systems. */
	public static void removeHCIConnection(String name)
	{
		HCIConnection connection = connections.remove(name);
		if (connection != null)
		{
			connection.disconnectAll();
		}
	}
}
