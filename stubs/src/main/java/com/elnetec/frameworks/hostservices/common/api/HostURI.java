/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.frameworks.hostservices.common.api;

import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

public class HostURI implements IHostURI
{
	private final URI uri;

	private HostURI(URI uri)
	{
		this.uri = uri;
	}

	/** Creates the URI of an HCI host; the host name is resolved so that a name and its address are one host. */
	public static IHostURI createInstanceForHCIHost(String host, int port) throws URISyntaxException
	{
		String address = host;
		try
		{
			address = InetAddress.getByName(host).getHostAddress();
		}
		catch (UnknownHostException e)
		{
			// keep the name as given
		}
		return new HostURI(new URI("hci", null, address, port, null, null, null));
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof HostURI && uri.equals(((HostURI) other).uri);
	}

	@Override
	public int hashCode()
	{
		return uri.hashCode();
	}

	@Override
	public String toString()
	{
		return uri.toString();
	}
}
