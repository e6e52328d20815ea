/*
 * Stand-in for a z/OS host (which cannot be had here): a plain program that serves the requests of the
 * stand-in HCI client library in com.elnetec.ecc over a loopback TCP port. It keeps its state under a
 * root folder and its settings in host.properties there, or on its command line.
 */
package standin.zos;

import com.elnetec.ecc.core.connections.Login;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.css.api.services.JobList;
import com.elnetec.ecc.css.api.services.Save;
import com.elnetec.ecc.css.api.structures.MBF;
import com.elnetec.frameworks.hostservices.crypto.CryptoFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in z/OS host. Start it with {@code ZosHost PORT ROOT [name=value ...]}; port 0 takes a free
 * one. Settings: {@code lpar} (the LPAR name) and {@code ccVersion} (the Code Coverage version).
 */
public class ZosHost
{
	/** Name of the settings file in the root folder. */
	public static final String SETTINGS_FILE = "host.properties";

	private static final Pattern RAW_WHOAMI = Pattern.compile("\\s*<WHOAMI\\s*/>\\s*");

	private final Properties settings = new Properties();

	private final ServerSocket serverSocket;

	private final List<Session> sessions = new CopyOnWriteArrayList<>();

	private final Catalog catalog;

	private final UssTree uss;

	private final Jes jes = new Jes(this);

	private final MbfMonitor mbf;

	/**
	 * Opens the host on the loopback port and reads its settings: the defaults, then the settings file
	 * in the root folder, then the given ones.
	 */
	public ZosHost(int port, File root, Properties overrides) throws IOException
	{
		root.mkdirs();
		settings.setProperty("lpar", "STANDIN");
		settings.setProperty("ccVersion", "17.02");
		File settingsFile = new File(root, SETTINGS_FILE);
		if (settingsFile.isFile())
		{
			try (InputStream in = new FileInputStream(settingsFile))
			{
				settings.load(in);
			}
		}
		settings.putAll(overrides);
		catalog = new Catalog(root);
		uss = new UssTree(root);
		mbf = new MbfMonitor(catalog);
		// This binds to the loopback address only, so only clients on this machine can connect,
		// whereas a real z/OS host is reached over the network.
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length < 2)
		{
			System.err.println("Usage: ZosHost PORT ROOT [name=value ...]");
			System.exit(2);
		}
		Properties overrides = new Properties();
		for (int i = 2; i < args.length; i++)
		{
			String[] setting = args[i].split("=", 2);
			overrides.setProperty(setting[0], setting.length > 1 ? setting[1] : "");
		}
		ZosHost host = new ZosHost(Integer.parseInt(args[0]), new File(args[1]), overrides);
		System.out.println("Stand-in z/OS host " + host.getSetting("lpar") + " listening on "
				+ host.serverSocket.getInetAddress().getHostAddress() + ":" + host.getPort());
		host.serve();
	}

	/** Serves connections on a thread of its own. */
	public ZosHost start()
	{
		Thread acceptor = new Thread(this::serve, "z/OS stand-in " + getPort());
		acceptor.setDaemon(true);
		acceptor.start();
		return this;
	}

	public int getPort()
	{
		return serverSocket.getLocalPort();
	}

	public String getSetting(String name)
	{
		return settings.getProperty(name);
	}

	/** Stops accepting and closes every session. */
	public void stop() throws IOException
	{
		serverSocket.close();
		for (Session session : sessions)
		{
			session.close();
		}
	}

	private void serve()
	{
		while (!serverSocket.isClosed())
		{
			try
			{
				Session session = new Session(serverSocket.accept());
				Thread thread = new Thread(session::run, "z/OS stand-in session");
				thread.setDaemon(true);
				thread.start();
			}
			catch (IOException e)
			{
				// closed
			}
		}
	}

	/** Sends a job notification to every connection of the user that asked for them. */
	void notifyUser(String userId, String message)
	{
		for (Session session : sessions)
		{
			if (session.userId != null && session.userId.equalsIgnoreCase(userId) && session.notify)
			{
				session.send("NOTIFY", message);
			}
		}
	}

	static EccException error(int returnCode, String reasonCode, String text)
	{
		return new EccException(returnCode, reasonCode, null, new String[0], text);
	}

	/** One connection: logs in, then answers its requests in order. */
	private final class Session
	{
		private final Socket socket;

		private ObjectOutputStream out;

		private String userId;

		private boolean notify;

		Session(Socket socket)
		{
			this.socket = socket;
		}

		void run()
		{
			try
			{
				out = new ObjectOutputStream(socket.getOutputStream());
				out.flush();
				ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
				sessions.add(this);
				while (true)
				{
					Object[] request = (Object[]) in.readObject();
					Object answer;
					try
					{
						answer = answer(request);
					}
					catch (EccException e)
					{
						answer = e;
					}
					catch (RuntimeException e)
					{
						answer = error(8, "00000010", "Request " + request[0] + " failed: " + e);
					}
					send("ANSWER", answer);
				}
			}
			catch (IOException | ClassNotFoundException e)
			{
				close();
			}
		}

		@SuppressWarnings("unchecked")
		private Object answer(Object[] request) throws EccException
		{
			String operation = (String) request[0];
			if ("LPAR".equals(operation))
			{
				return getSetting("lpar");
			}
			if ("LOGIN".equals(operation))
			{
				return login((Login) request[1]);
			}
			if (userId == null)
			{
				throw error(8, "00000008", "Not logged in");
			}
			switch (operation)
			{
			case "RAW":
				return raw((String) request[1]);
			case "ALLOCATE":
				return catalog.allocate((String) request[1], (String) request[2]);
			case "VERIFY":
				return catalog.verify((List<String>) request[1]);
			case "LISTPDS":
				return catalog.listPds((String) request[1], (String) request[2]);
			case "DELETEDS":
				return catalog.deleteDatasets((List<String>) request[1]);
			case "DELETEMEM":
				return catalog.deleteMembers((String) request[1], (List<String>) request[2]);
			case "LOCK":
				return catalog.lock((String) request[1], (String) request[2]);
			case "RELEASE":
				catalog.release((String) request[1]);
				return null;
			case "SAVE":
				return catalog.save((Save) request[1]);
			case "BROWSE":
				return catalog.browse((String) request[1], (String) request[2], (Boolean) request[3]);
			case "USS.EXISTS":
				return uss.exists((String) request[1]);
			case "USS.CREATEFILE":
				return uss.createFile((String) request[1]);
			case "USS.DELETEFILE":
				return uss.deleteFile((String) request[1]);
			case "USS.MKDIR":
				return uss.createDirectory((String) request[1]);
			case "USS.RMDIR":
				return uss.deleteDirectory((String) request[1]);
			case "USS.LIST":
				return uss.list((String) request[1]);
			case "USS.READ":
				return uss.read((String) request[1], (Boolean) request[2]);
			case "USS.WRITE":
				return uss.write((String) request[1], (String) request[2], (byte[]) request[3]);
			case "USS.UNLOCK":
				uss.unlock((String) request[1]);
				return null;
			case "USS.CHMOD":
				return uss.changePermissions((String) request[1], (String) request[2], (String) request[3],
						(String) request[4]);
			case "USS.CHTAG":
				return uss.changeEncoding((String) request[1], (String) request[2]);
			case "JES.SUBMIT":
				return jes.submit((List<String>) request[1], userId);
			case "JES.SUBMITDS":
				return jes.submit(catalog.readLines((String) request[1], (String) request[2]), userId);
			case "JES.STATUS":
				return jes.status((String) request[1], (String) request[2]);
			case "JES.LIST":
				return jes.list((JobList) request[1]);
			case "JES.DDLIST":
				return jes.ddList((String) request[1], (String) request[2]);
			case "JES.SPOOL":
				return jes.spool((String) request[1], (String) request[2], (String) request[3]);
			case "JES.CANCEL":
				return jes.cancel((String) request[1], (String) request[2]);
			case "JES.PURGE":
				return jes.purge((String) request[1], (String) request[2]);
			case "MBF":
				return mbf.launch((MBF) request[1]);
			case "CC.VERSION":
				return getSetting("ccVersion");
			case "CC.DELETE":
				mbf.deleteStatistics((String) request[1], (String) request[2], (String) request[3], (String) request[4]);
				return null;
			default:
				throw error(8, "00000010", "Unknown request " + operation);
			}
		}

		/** Accepts a user ID with a password, or a certificate for SMARTCARD; answers 0 or 8. */
		private int login(Login login)
		{
			String secret = login.getEncryptedAuthentication();
			if (secret != null && !secret.isEmpty() && "USERID_PASSWORD".equals(login.getAuthenticationType()))
			{
				try
				{
					secret = CryptoFactory.getInstance(1).decrypt(secret);
				}
				catch (GeneralSecurityException | IllegalArgumentException e)
				{
					secret = null;
				}
			}
			else if (!"SMARTCARD".equals(login.getAuthenticationType()))
			{
				secret = null;
			}
			// Any user ID with a non-empty password that decrypts, or with any non-empty SMARTCARD
			// certificate, is logged in, and the password itself is never checked. A real z/OS
			// host checks the credentials against its security manager.
			if (login.getUserId() == null || login.getUserId().isEmpty() || secret == null || secret.isEmpty())
			{
				return 8;
			}
			userId = login.getUserId().toUpperCase();
			notify = login.isNotify();
			return 0;
		}

		/** Serves {@code <WHOAMI/>}; any other request gets a CSS error answer. */
		private String raw(String request)
		{
			Matcher whoami = RAW_WHOAMI.matcher(request);
			if (whoami.matches())
			{
				return String.format("<WHOAMI user=\"%s\" lpar=\"%s\"/>", userId, getSetting("lpar"));
			}
			return "<CSS><rc>8</rc><reason>00000010</reason><text>Unknown request</text></CSS>";
		}

		synchronized void send(String kind, Object value)
		{
			try
			{
				out.writeObject(new Object[] { kind, value });
				out.reset();
				out.flush();
			}
			catch (IOException e)
			{
				close();
			}
		}

		void close()
		{
			sessions.remove(this);
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
				// already closed
			}
		}
	}
}
