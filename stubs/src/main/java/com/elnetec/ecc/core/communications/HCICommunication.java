/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.core.communications;

import com.elnetec.ecc.core.configuration.HCIConfigurationProperties;
import com.elnetec.ecc.core.connections.Login;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEvent;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEventManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The connection of one user's session to the host. Requests go to the host as object streams of
 * {@code Object[] { operation, arguments... }}; the host answers each with {@code { "ANSWER", value }}
 * and sends job notifications as {@code { "NOTIFY", message }} at any time.
 */
public class HCICommunication
{
	/** Status bit: the socket is open. */
	public static final int STATUS_CONNECTED = 2;

	/** Status bit: the user is logged on. */
	public static final int STATUS_LOGGED_ON = 4;

	private static final Object[] CLOSED = new Object[] { null };

	private final String connectionName;

	private final String systemName;

	private final String host;

	private final int port;

	private BlockingQueue<Object[]> answers;

	private Socket socket;

	private ObjectOutputStream out;

	private volatile int status;

	private Login login;

	public HCICommunication(String connectionName, String systemName, String host, int port)
	{
		this.connectionName = connectionName;
		this.systemName = systemName;
		this.host = host;
		this.port = port;
	}

	/**
	 * Opens the socket and logs in.
	 *
	 * @return 0 when the host accepted the login, else its return code
	 */
	public synchronized int open(Login newLogin) throws EccException
	{
		login = newLogin;
		closeSocket();
		try
		{
			socket = new Socket(host, port);
			out = new ObjectOutputStream(socket.getOutputStream());
			out.flush();
			ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
			BlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();
			Socket current = socket;
			answers = queue;
			status = STATUS_CONNECTED;
			Thread reader = new Thread(() -> read(in, queue, current), "HCI reader " + connectionName);
			reader.setDaemon(true);
			reader.start();
		}
		catch (IOException e)
		{
			closeSocket();
			throw new EccException(8, null, null, new String[] { host + ":" + port },
					"Unable to connect to " + host + ":" + port + ": " + e.getMessage());
		}
		int rc;
		try
		{
			rc = (Integer) call("LOGIN", login);
		}
		catch (SocketTimeoutException e)
		{
			rc = 8;
		}
		if (rc == 0)
		{
			status = STATUS_CONNECTED | STATUS_LOGGED_ON;
			HCICommunicationsManager.add(connectionName, systemName, this);
		}
		else
		{
			closeSocket();
		}
		return rc;
	}

	/** Sends one request and waits for its answer; an EccException that the host answers is thrown. */
	public synchronized Object call(Object... request) throws EccException, SocketTimeoutException
	{
		if ((status & STATUS_CONNECTED) == 0)
		{
			throw new EccException(8, null, null, new String[0], "Not connected to " + host + ":" + port);
		}
		Object[] answer;
		try
		{
			out.writeObject(request);
			out.reset();
			out.flush();
			answer = answers.poll(HCIConfigurationProperties.getReadTimeout(host, port), TimeUnit.SECONDS);
		}
		catch (IOException | InterruptedException e)
		{
			closeSocket();
			throw new EccException(8, null, null, new String[0], "Connection to " + host + ":" + port + " failed: " + e);
		}
		if (answer == null)
		{
			throw new SocketTimeoutException("No answer from " + host + ":" + port);
		}
		if (answer == CLOSED)
		{
			throw new EccException(8, null, null, new String[0], "Connection to " + host + ":" + port + " closed");
		}
		if (answer[0] instanceof EccException)
		{
			throw (EccException) answer[0];
		}
		return answer[0];
	}

	/** Asks the host one question that needs no login, on a connection of its own. */
	public static Object ask(String host, int port, String operation) throws EccException
	{
		try (Socket socket = new Socket(host, port))
		{
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.writeObject(new Object[] { operation });
			out.flush();
			Object[] answer = (Object[]) new ObjectInputStream(socket.getInputStream()).readObject();
			return answer[1];
		}
		catch (IOException | ClassNotFoundException e)
		{
			throw new EccException(8, null, null, new String[0], "Unable to reach " + host + ":" + port + ": " + e);
		}
	}

	private void read(ObjectInputStream in, BlockingQueue<Object[]> queue, Socket current)
	{
		try
		{
			while (true)
			{
				Object[] message = (Object[]) in.readObject();
				if ("NOTIFY".equals(message[0]))
				{
					notify((String) message[1]);
				}
				else
				{
					queue.add(new Object[] { message[1] });
				}
			}
		}
		catch (IOException | ClassNotFoundException e)
		{
			if (current == socket)
			{
				status = 0;
			}
			queue.add(CLOSED);
		}
	}

	private void notify(String message)
	{
		HostServicesEvent event = new HostServicesEvent("HCI_NOTIFY_EVENT");
		event.setProperty("EVENT_DATA", message);
		event.setProperty(HostServicesEvent.USER_ID, login.getUserId());
		try
		{
			event.setProperty(HostServicesEvent.HOST_URI, HostURI.createInstanceForHCIHost(host, port));
		}
		catch (URISyntaxException e)
		{
			// posted to the topic's listeners of every host
		}
		Thread poster = new Thread(() -> HostServicesEventManager.getInstance().postEvent(event), "HCI notify");
		poster.setDaemon(true);
		poster.start();
	}

	public int getConnectionStatus()
	{
		return status;
	}

	public byte[] writeAndReadRawData(String request) throws EccException, SocketTimeoutException
	{
		return ((String) call("RAW", request)).getBytes(StandardCharsets.UTF_8);
	}

	/** Closes the connection and forgets it. */
	public void disconnect(boolean force)
	{
		closeSocket();
		HCICommunicationsManager.remove(connectionName, systemName);
	}

	/** Closes the socket only; the session can be opened again. */
	public void disconnectSocketChannel(boolean force)
	{
		closeSocket();
	}

	public void reconnectWithSecurity(String reconnectHost, int reconnectPort, boolean secure) throws EccException
	{
		open(login);
	}

	public String getConnectionHost()
	{
		return host;
	}

	public int getConnectionPort()
	{
		return port;
	}

	private void closeSocket()
	{
		status = 0;
		if (socket != null)
		{
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
				// already closed
			}
			socket = null;
		}
	}
}
