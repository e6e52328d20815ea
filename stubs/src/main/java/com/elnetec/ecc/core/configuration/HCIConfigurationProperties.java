/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.core.configuration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The registry of host configurations, kept in memory for this process. */
public class HCIConfigurationProperties
{
	/** Read timeout in seconds of a host that sets none. */
	public static final int DEFAULT_READ_TIMEOUT = 300;

	private static final Map<String, HCIConfiguration> configurations = new ConcurrentHashMap<>();

	private static final Map<String, HCIConfiguration> temporaryConfigurations = new ConcurrentHashMap<>();

	private static final Map<String, Integer> readTimeouts = new ConcurrentHashMap<>();

	private HCIConfigurationProperties()
	{
	}

	static String key(String host, int port)
	{
		HCIConfiguration configuration = new HCIConfiguration();
		configuration.setHost(host);
		return configuration.getHostIPAddress() + ":" + port;
	}

	private static String key(HCIConfiguration configuration)
	{
		return key(configuration.getHost(), configuration.getPort());
	}

	public static HCIConfiguration getHCIConfiguration(String host, int port)
	{
		String key = key(host, port);
		HCIConfiguration configuration = configurations.get(key);
		return configuration != null ? configuration : temporaryConfigurations.get(key);
	}

	public static void addHCIConfiguration(HCIConfiguration configuration)
	{
		configurations.put(key(configuration), configuration);
	}

	public static void removeHCIConfiguration(HCIConfiguration configuration)
	{
		configurations.remove(key(configuration));
	}

	public static void addTemporaryHCIConfiguration(HCIConfiguration configuration)
	{
		temporaryConfigurations.put(key(configuration), configuration);
	}

	public static void removeTemporaryHCIConfiguration(HCIConfiguration configuration)
	{
		temporaryConfigurations.remove(key(configuration));
	}

	public static int getReadTimeout(String host, int port)
	{
		return readTimeouts.getOrDefault(key(host, port), DEFAULT_READ_TIMEOUT);
	}

	public static void setReadTimeout(String host, int port, int seconds)
	{
		readTimeouts.put(key(host, port), seconds);
	}

	/** The configurations live in memory only: nothing to write. */
	public static void saveHCIConfiguration()
	{
	}
}
