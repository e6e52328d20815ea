package com.elnetec.totaltest.common.hci;

import com.elnetec.totaltest.common.hci.api.HciServices;
import com.elnetec.totaltest.common.hci.api.host.HciConnectionToken;

import java.util.Properties;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import standin.zos.ZosHost;

/**
 * Starts the stand-in z/OS host on a free loopback port with a temporary root, and connects a user to it.
 */
public class StandInHostRule extends ExternalResource
{
	public static final String HOST = "127.0.0.1";

	public static final String USER = "TTUSER";

	private final TemporaryFolder folder = new TemporaryFolder();

	private final Properties settings = new Properties();

	private ZosHost host;

	private HciConnectionToken token;

	/**
	 * Settings are read only when before() starts the host, so set them at rule construction;
	 * returns this for chaining.
	 */
	public StandInHostRule with(String name, String value)
	{
		settings.setProperty(name, value);
		return this;
	}

	@Override
	protected void before() throws Throwable
	{
		folder.create();
		// Port 0 lets the host take any free port; port() reports the one chosen.
		host = new ZosHost(0, folder.newFolder("zos"), settings).start();
	}

	@Override
	protected void after()
	{
		// Disconnect runs before stopping the host, while the connection is still open; the token
		// stays null when no test asked for it.
		try
		{
			if (token != null)
			{
				HciServices.getHciHostServices().disconnect(token);
			}
			host.stop();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
		finally
		{
			// The folder is removed even when disconnect or stop throws.
			folder.delete();
		}
	}

	public int port()
	{
		return host.getPort();
	}

	/** @return the token of the test user's connection, connecting it the first time */
	public HciConnectionToken token() throws Exception
	{
		if (token == null)
		{
			token = HciServices.getHciHostServices().connect(HOST, port(), USER, "secret", null);
		}
		return token;
	}
}
