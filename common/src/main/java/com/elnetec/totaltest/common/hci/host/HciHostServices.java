/*
 * Opens, reuses, uses and closes HCI host connections for each user. Every public connect overload
 * builds an HciConnectionProperties and calls the private connect, which makes a connection key
 * and checks tokenMap while holding connectDisconnectLock. It reuses a token that is still
 * connected, and otherwise calls createConnectionAndConnect to register the host configuration,
 * create a user HCIConnection with its HCISystem, log in and store a new token. execute sends raw
 * XML over the token's HCICommunication and checks the reply for CSS errors, and
 * disconnectAndVerify shuts the session down and checks that the model objects are gone.
 * HciServices.inEclipse() changes both the key format and the system name.
 */
package com.elnetec.totaltest.common.hci.host;

import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.communications.HCICommunicationsManager;
import com.elnetec.ecc.core.configuration.HCIConfiguration;
import com.elnetec.ecc.core.configuration.HCIConfigurationProperties;
import com.elnetec.ecc.core.connections.HCIConnection;
import com.elnetec.ecc.core.connections.HCIConnectionsManager;
import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.connections.Login;
import com.elnetec.ecc.core.connections.LoginFactory;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.CSSDebugUtilities;
import com.elnetec.frameworks.hostservices.common.api.AuthenticationType;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.totaltest.common.hci.Messages;
import com.elnetec.totaltest.common.hci.api.HciServices;
import com.elnetec.totaltest.common.hci.api.HciServicesException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesDisconnectVerifyException;
import com.elnetec.totaltest.common.hci.api.host.HciConnectionProperties;
import com.elnetec.totaltest.common.hci.api.host.HciConnectionProtocol;
import com.elnetec.totaltest.common.hci.api.host.HciConnectionToken;
import com.elnetec.totaltest.common.hci.api.host.IHciHostServices;
import com.elnetec.totaltest.common.logging.TotalTestLogger;
import com.elnetec.totaltest.common.logging.TotalTestLoggerFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Manages connection to the mainframe.
 * 
 * Provides APIs for connecting to, disconnecting from and executing
 * requests on the host through HCI.
 */
public class HciHostServices implements IHciHostServices
{
	private static final TotalTestLogger logger = TotalTestLoggerFactory
			.getLogger(HciHostServices.class);	

	/**
	 * Maps connection keys from generateConnectionTokenKey to tokens. createConnectionAndConnect
	 * adds entries after a successful login and disconnectAndVerify removes them. The map is a
	 * plain HashMap, and the shown code touches it only while connectDisconnectLock is held.
	 */
	protected Map<String, HciConnectionToken> tokenMap;

	/**
	 * Must be reentrant: disconnect locks it and then calls disconnectAndVerify, which locks it
	 * again on the same thread.
	 */
	private ReentrantLock connectDisconnectLock;

	/**
	 * Constructor.
	 */
	public HciHostServices()
	{
		logger.trace("Creating class: " + this.getClass().getName());

		tokenMap = new HashMap<String, HciConnectionToken>();
		this.connectDisconnectLock = new ReentrantLock();
	}

	public HciConnectionToken connect(String host, int port)
					throws HciServicesException
	{
		// This host/port-only overload always throws; no connection is attempted.
		throw new HciServicesException(Messages.format(
				"hci.hostservices.method.not.support.in.jvm", "connect")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public HciConnectionToken connect(String host, int port, String userId,
			String password, String codePage,
			HciConnectionProtocol secureConnectionType)
					throws HciServicesException {
		HciConnectionProperties connectionProperties = new HciConnectionProperties(
				host, port, userId, password, codePage, secureConnectionType);
		// Passing false keeps the stand-alone key free of a timestamp, so a later call with the
		// same host, port and user gets the same key and can reuse a live cached token.
		return connect(connectionProperties, false);
	}

	public HciConnectionToken connect(String host, int port, String userId,
			String password, String codePage) throws HciServicesException {
		HciConnectionProperties connectionProperties = new HciConnectionProperties(
				host, port, userId, password, codePage);
		return connect(connectionProperties, false);
	}

	public HciConnectionToken connect(
			HciConnectionProperties connectionProperties)
					throws HciServicesException {
		return connect(connectionProperties, false);
	}

	@Override
	public HciConnectionToken connect(HciConnectionToken connectionToken) throws HciServicesException {
		HciConnectionProperties connectionProperties = connectionToken.getConnectionProperties();
		// Passing true adds a timestamp to the key, so in stand-alone mode this call almost never
		// matches a tokenMap entry and normally opens a new session with the token's properties.
		return connect(connectionProperties, true);
	}

	private HciConnectionToken connect(
			HciConnectionProperties connectionProperties, boolean timestampConnection)
					throws HciServicesException {
		HciConnectionToken connectionToken = null;

		boolean isConnected = false;

		// The key is built before the lock is taken. Under Eclipse the workbench key always
		// carries a timestamp, whatever timestampConnection is.
		String userConnectionName = generateConnectionTokenKey(
				connectionProperties, false, timestampConnection);

		this.connectDisconnectLock.lock();

		try
		{
			// A token found in the map is reused only if isConnected still reports it live. An
			// exception from that check counts as not connected, so the stale token is replaced.
			if (tokenMap.containsKey(userConnectionName))
			{
				connectionToken = tokenMap.get(userConnectionName);
				try
				{
					isConnected = isConnected(connectionToken);
				}
				catch (Exception e2)
				{
					// Ignore
				}
			}

			if (!isConnected)
			{
				// Either returns a token already stored in tokenMap or throws, so a failed connect
				// leaves no new map entry.
				connectionToken = createConnectionAndConnect(
						connectionProperties, userConnectionName, timestampConnection);
				if (connectionToken != null)
				{
					logger.debug(String.format(
							"Connected with new ConnectionToken: %s", //$NON-NLS-1$
							connectionToken.toString()));
				}
			}
			else
			{
				if (connectionToken != null)
				{
					logger.debug(String.format(
							"Connection with existing ConnectionToken: %s", //$NON-NLS-1$
							connectionToken.toString()));
				}
			}
		}
		finally
		{
			// Unlocking in finally releases the lock even when createConnectionAndConnect throws.
			this.connectDisconnectLock.unlock();
		}

		return connectionToken;
	}

	private HciConnectionToken createConnectionAndConnect(
			HciConnectionProperties connectionProperties,
			String userConnectionName,
			boolean timestampConnection) throws HciServicesException {
		// Makes sure a model HCIConnection exists for the host IP and port before the lookups
		// below. It also sets the description on connectionProperties.
		findOrCreateHCIConnection(connectionProperties);

		String hostName = connectionProperties.getHost();

		// Stand-alone gives "HCI-<ip>:<port>" and Eclipse gives ""; the same name is used later in
		// getHCISystem and verifyDisconnect, so all three must agree.
		String systemName = getSystemName(connectionProperties.getHostIPAddress(),
				connectionProperties.getPort());

		// A user connection with this key can already exist when an earlier token under the same
		// key was no longer connected; in that case creation is skipped and only the login below
		// runs again.
		HCIConnection hciConnection = HCIConnectionsManager
				.getHCIConnection(userConnectionName);
		if (hciConnection == null)
		{
			String connectionHostIpAddress = connectionProperties
					.getHostIPAddress();

			int connectionPort = connectionProperties.getPort();
			try
			{
				String logMsg = String.format(
						"Creating connection %s for %s:%d", //$NON-NLS-1$
						userConnectionName, connectionHostIpAddress,
						connectionPort);
				logger.debug(logMsg);

				// An existing model connection for this IP and port serves as the template for the
				// per-user copy; without one, the connection is built from the host name, not the
				// IP, and the port.
				HCIConnection modelHCIConnection = HCIConnectionsManager
						.getHCIConnection(connectionHostIpAddress, connectionPort);
				if (modelHCIConnection != null)
				{
					hciConnection = HCIConnectionsManager.createHCIConnection(
							modelHCIConnection, userConnectionName);
				}
				else
				{
					hciConnection = HCIConnectionsManager.createHCIConnection(userConnectionName, hostName,
							connectionPort);
				}

				// Registering the HCISystem under systemName is what lets
				// getUserHCISystem(systemName) find it below and in getHCISystem.
				HCISystem userHCISystem = new HCISystem(systemName,
						connectionHostIpAddress, connectionPort, hciConnection);

				hciConnection.addUserHCISystem(userHCISystem);
			}
			catch (Exception exception)
			{
				// Removes the partly built user connection so no half-made entry stays under this
				// key.
				HCIConnectionsManager.removeHCIConnection(userConnectionName);

				String message = Messages.formatUS(
						"hci.hostservices.unable.to.create.connection", //$NON-NLS-1$
						connectionProperties.getHostAndPort(),
						exception.getMessage());
				logger.error(message);

				message = Messages.formatUS(
						"hci.hostservices.unable.to.create.connection", //$NON-NLS-1$
						connectionProperties.getHostAndPort(),
						exception.getMessage());

				throw new HciServicesException(message, exception);
			}
		}

		HCISystem userHCISystem = null;

		try
		{
			// A lookup failure leaves userHCISystem null, which leads to the host-not-defined
			// error below.
			userHCISystem = hciConnection.getUserHCISystem(systemName);
		}
		catch (Exception e1)
		{
			// Ignore errors		
		}

		// Unless the connection's maximum read timeout is 999, a larger configured read timeout
		// for this host and port is lowered to that maximum and saved. Example: maximum 120 and
		// configured 300 gives a saved 120, while configured 60 stays unchanged.
		int maxReadTimeout = hciConnection.getMaxReadTimeout();
		if (maxReadTimeout != 999)
		{
			int configReadTimeout = HCIConfigurationProperties.getReadTimeout(
					connectionProperties.getHost(),
					connectionProperties.getPort());
			if (configReadTimeout > maxReadTimeout)
			{
				HCIConfigurationProperties.setReadTimeout(
						connectionProperties.getHost(),
						connectionProperties.getPort(), maxReadTimeout);
				HCIConfigurationProperties.saveHCIConfiguration();
			}
		}

		try
		{
			if (userHCISystem == null)
			{
				String message = Messages.formatUS(
						"hci.hostservices.host.not.defined", //$NON-NLS-1$
						connectionProperties.getHostAndPort());
				logger.error(message);
				message = Messages.formatUS(
						"hci.hostservices.host.not.defined", connectionProperties.getHostAndPort()); //$NON-NLS-1$
				throw new HciServicesException(message);
			}

			// The login carries the user id, authentication string, code page, group id,
			// authentication type and host URI from the properties; no new password is passed.
			Login login = LoginFactory.createLoginFromStringValues(
					connectionProperties.getUserId(),
					connectionProperties.getAuthenticationString(),
					connectionProperties.getCodePage(),
					connectionProperties.getGroupId(),
					null, // newPassword
					connectionProperties.getAuthenticationType().toString(),
					connectionProperties.getHostURI());

			login.setNotify(true);

			userHCISystem.setLogin(login);

			// Any non-zero return code counts as failure. The user connection is removed and no
			// token is stored.
			int connectReturnCode = userHCISystem.connect();
			if (connectReturnCode != 0)
			{
				HCIConnectionsManager.removeHCIConnection(userConnectionName);

				String message = Messages.formatUS(
						"hci.hostservices.unable.to.connect", //$NON-NLS-1$
						connectionProperties.getHostAndPort());
				logger.error(message);
				message = Messages.formatUS(
						"hci.hostservices.unable.to.connect", //$NON-NLS-1$
						connectionProperties.getHostAndPort());
				throw new HciServicesException(message);
			}

			// The token is stored only after a successful connect, and it replaces any stale token
			// kept under the same key.
			HciConnectionToken connectionToken = new HciConnectionToken(
					connectionProperties, userConnectionName);
			tokenMap.put(userConnectionName, connectionToken);

			return connectionToken;
		} catch (EccException eccException) {
			HCIConnectionsManager.removeHCIConnection(userConnectionName);

			String message = Messages.formatUS(
					"hci.hostservices.connection.exception", //$NON-NLS-1$
					connectionProperties.getHostAndPort(),
					eccException.getMessage());
			logger.error(message);
			message = Messages.format("hci.hostservices.connection.exception", //$NON-NLS-1$
					connectionProperties.getHostAndPort(),
					eccException.getMessage());
			throw new HciServicesException(message, eccException);
		} catch (HciServicesException exception) {
			throw exception;
		} catch (Exception exception) {
			HCIConnectionsManager.removeHCIConnection(userConnectionName);

			String message = Messages.formatUS(
					"hci.hostservices.connection.exception", //$NON-NLS-1$
					connectionProperties.getHostAndPort(),
					exception.getMessage());
			logger.error(message);
			message = Messages.format("hci.hostservices.connection.exception", //$NON-NLS-1$
					connectionProperties.getHostAndPort(),
					exception.getMessage());
			throw new HciServicesException(message, exception);
		}
	}

	/** Disconnects the host connection, ignoring verification failures.
	 *  <p>
	 * @return true if the connection was disconnected
	 */
	public boolean disconnect(HciConnectionToken connectionToken)
	{
		// With throwVerifyException set to false, verifyDisconnect only logs, so the catch below
		// never changes the result.
		boolean isDisconnected = false;

		this.connectDisconnectLock.lock();

		try
		{
			isDisconnected = disconnectAndVerify(connectionToken, false);
		}
		catch (HciServicesDisconnectVerifyException e)
		{
			// Ignore
		}
		finally
		{
			this.connectDisconnectLock.unlock();
		}

		return isDisconnected;
	}

	/** Disconnects the host connection, removes its HCIConnection
	 *  and verifies the removal.
	 *  <p>
	 * @return true if the connection was disconnected
	 */
	public boolean disconnectAndVerify(HciConnectionToken connectionToken, boolean throwVerifyException) throws HciServicesDisconnectVerifyException
	{
		boolean isDisconnected = false;

		HCIConnection hciConnection = null;

		boolean isConnected = false;
		this.connectDisconnectLock.lock();
		try
		{
			// Only a connected token is disconnected. For an unconnected one the result is false
			// and its tokenMap entry is not removed, but verification still runs.
			isConnected = isConnected(connectionToken);
			if (isConnected)
			{
				HCISystem hciSystem = getHCISystem(connectionToken);
				if (hciSystem != null)
				{
					// The HCIConnection is read from the system here so it can be removed after
					// the lock is released.
					hciSystem.disconnect(true);
					hciConnection = hciSystem.getHCIConnection();
					isDisconnected = true;
					// The token leaves the map only once its system has been disconnected.
					tokenMap.remove(connectionToken.getConnectionKey());
				}
			}
		}
		catch (Exception exception)
		{
			// Failures while disconnecting are logged and not thrown; the method then returns
			// whatever isDisconnected held at that point.
			String message = Messages.formatUS(
					"hci.hostservices.disconnect.exception", //$NON-NLS-1$
					connectionToken.getHostAndPort(), exception.getMessage());
			logger.error(message);
		}
		finally
		{
			this.connectDisconnectLock.unlock();
		}

		// Remove the HCIConnection object
		if (hciConnection != null)
		{
			try
			{
				String connectionName = hciConnection.getName();
				if (connectionName != null)
				{
					// The connection is removed by its own name, which for connections made by
					// createConnectionAndConnect is the token's connection key.
					HCIConnectionsManager.removeHCIConnection(connectionName);
					logger.debug("Disconnected: " + connectionToken.getHostAndPort() + //$NON-NLS-1$
							" ConnectionName: " //$NON-NLS-1$
							+ connectionName);
				}
			}
			catch (Exception exception)
			{
				String message = Messages.formatUS(
						"hci.hostservices.remove.connection.exception", //$NON-NLS-1$
						connectionToken.getHostAndPort(),
						exception.getMessage());
				logger.error(message);
			}
		}

		// Runs on every path, including when nothing was disconnected, so leftover model objects
		// are reported either way.
		verifyDisconnect(connectionToken, throwVerifyException);

		return isDisconnected;
	}

	/** Verifies the host connection has been removed by checking
	 *  the HCICommunication and HCIConnection objects in the model.
	 *  <p>
	 * @param connectionToken the connectionToken 
	 * @throws HciServicesDisconnectVerifyException
	 */
	private boolean verifyDisconnect(HciConnectionToken connectionToken, boolean throwVerifyException) throws HciServicesDisconnectVerifyException
	{
		boolean isVerified = false;

		// Verify that the HCICommunication was removed
		String systemName = getSystemName(connectionToken.getHostIpAddress(),
				connectionToken.getPort()); 

		// The HCICommunication is looked up by connection key and system name, the same pair used
		// to reach it during connect.
		HCICommunication hciComm = HCICommunicationsManager.findHCICommunication(connectionToken.getConnectionKey(), systemName);
		if (hciComm == null)
		{
			isVerified = true;
		}

		if (!isVerified)
		{
			String errMessage = String.format(
					"HCICommunication object '%s.%s' was not removed", //$NON-NLS-1$
					connectionToken.getConnectionKey(), systemName);

			String message = Messages.formatUS(
					"hci.hostservices.disconnect.exception", //$NON-NLS-1$
					connectionToken.getHostAndPort(), errMessage);
			logger.error(message);

			// When throwing is requested, the first failed check ends verification, so the
			// HCIConnection check below does not run.
			if (throwVerifyException)
			{
				throw new HciServicesDisconnectVerifyException(message);
			}
		}

		// Verify that the HCIConnection object was removed
		HCIConnection hciConnection = HCIConnectionsManager.getHCIConnection(connectionToken.getConnectionKey());
		// A leftover user HCIConnection under the token's key also fails verification.
		if (hciConnection != null)
		{
			isVerified = false;
		}

		if (!isVerified)
		{
			String errMessage = String.format(
					"HCIConnection object '%s' was not removed", //$NON-NLS-1$
					connectionToken.getConnectionKey());

			String message = Messages.formatUS(
					"hci.hostservices.remove.connection.exception", //$NON-NLS-1$
					connectionToken.getHostAndPort(), errMessage);
			logger.error(message);

			if (throwVerifyException)
			{
				throw new HciServicesDisconnectVerifyException(message);
			}
		}

		return isVerified;
	}


	public String execute(HciConnectionToken connectionToken,
			String hostRequestXML) throws HciServicesException
	{
		String response = null;

		logger.trace("Check if connected to the host."); //$NON-NLS-1$
		// Fails fast with an HciServicesException when the token is null or its communication is
		// missing or not in a connected state.
		boolean connected = isConnected(connectionToken);
		if (!connected)
		{
			String message = Messages.formatUS(
					"hci.hostservices.not.connected", "execute"); //$NON-NLS-1$ //$NON-NLS-2$
			logger.debug(message);
			message = Messages.format("hci.hostservices.not.connected", //$NON-NLS-1$
					"execute"); //$NON-NLS-1$
			throw new HciServicesException(message);
		}

		HCICommunication hciCommunication = null;
		try
		{		
			hciCommunication = getHCICommunication(connectionToken);

			// Locking on the communication object keeps threads that share a token from
			// interleaving writes and reads on one channel.
			synchronized (hciCommunication)
			{
				byte[] responseBytes = hciCommunication.writeAndReadRawData(hostRequestXML);
				// A null or empty reply returns null and skips decoding and the CSS check.
				if (responseBytes != null && responseBytes.length != 0)
				{
					// The reply bytes are decoded as UTF-8 no matter which code page the
					// connection uses.
					response = new String(responseBytes, "UTF-8"); //$NON-NLS-1$

					// Look for rc and reason in response passed back
					if (response.contains("<CSS>") //$NON-NLS-1$
							&& response.contains("<rc") && response.contains("<reason")) //$NON-NLS-1$ //$NON-NLS-2$
					{
						handleCSSError(response);
					}
				}

				return response;
			}
		}
		catch (OutOfMemoryError e)
		{
			// On running out of memory the communication is disconnected, and the same error is
			// then rethrown to the caller.
			throw handleOutOfMemoryException(null, hciCommunication, e);
		}

		catch (HciServicesException hciServicesException)
		{
			throw hciServicesException;
		}
		catch (Exception exception)
		{
			// Other failures, including parse errors from handleCSSError, are wrapped; the logged
			// text uses the US format and the thrown text uses the localized message.
			String message = Messages.formatUS("hci.hostservices.unable.to.execute.request", exception.getMessage()); //$NON-NLS-1$
			logger.debug(message);
			message = Messages.format("hci.hostservices.unable.to.execute.request", exception.getLocalizedMessage()); //$NON-NLS-1$
			throw new HciServicesException(message, exception);
		}

	}

	@Override
	public boolean isConnected(HciConnectionToken connectionToken)
			throws HciServicesException
	{
		logger.debug("Check if connected to the host."); //$NON-NLS-1$
		boolean connected = false;

		// A null token, a missing user connection or a missing system all give false rather than
		// an exception.
		if (connectionToken != null)
		{
			HCICommunication hciComm = getHCICommunication(connectionToken);
			if (hciComm != null)
			{
				// Example: status 3 gives 3 & 6 = 2, which counts as connected; status 1 gives 0,
				// which does not; status 4 gives 4, which does.
				int status = hciComm.getConnectionStatus();

				// Status bits 2 and 4 mark a connected state
				connected = (status & 6) > 0;
			}
		}

		return connected;
	}
	public String getLparName(String hostName, int port) {
		String lparName = null;
		// This reads the shared model connection for the host and port, not a per-user connection,
		// and gives null when none exists.
		HCIConnection hciConnection = HCIConnectionsManager.getHCIConnection(hostName, port);
		if (hciConnection != null) {
			lparName = hciConnection.getLPARName();
		}
		return lparName;
	}

	@Override
	public HCICommunication getHCICommunication(HciConnectionToken connectionToken) throws HciServicesException
	{
		HCICommunication hciComm = null;
		try {

			// Returns null when the token's user connection or system cannot be found; only
			// exceptions are turned into HciServicesException.
			HCISystem userHCISystem = getHCISystem(connectionToken);
			if (userHCISystem != null) {
				hciComm = userHCISystem.getHCIComm();
			}

			return hciComm;
		}
		catch (Exception exception) {
			String message = Messages.format(
					"hci.hostservices.unable.to.locate.connection", //$NON-NLS-1$
					connectionToken.getHostAndPort());
			throw new HciServicesException(message, exception);
		}
	}

	private HCISystem getHCISystem(HciConnectionToken connectionToken)
			throws HciServicesException
	{
		try
		{
			// The lookup goes from connection key to user HCIConnection, then from system name to
			// HCISystem. A missing connection gives null, not an error.
			HCIConnection hciConnection = HCIConnectionsManager
					.getHCIConnection(connectionToken.getConnectionKey());
			if (hciConnection == null)
			{
				return null;
			}

			String system = getSystemName(connectionToken.getHostIpAddress(),
					connectionToken.getPort());

			return hciConnection.getUserHCISystem(system);
		}
		catch (Exception exception)
		{
			String message = Messages.format(
					"hci.hostservices.unable.to.locate.connection", //$NON-NLS-1$
					connectionToken.getHostAndPort());
			throw new HciServicesException(message, exception);
		}
	}

	@Override
	public void reconnect(HciConnectionToken connectionToken)
					throws HciServicesException
	{
		// This runs without connectDisconnectLock and works only on a system that already exists;
		// it never creates connections or tokens.
		HCISystem hciSystem = getHCISystem(connectionToken);
		if (hciSystem == null)
		{
			String message = Messages.format(
					"hci.hostservices.unable.to.locate.connection", //$NON-NLS-1$
					connectionToken.getHostAndPort());
			throw new HciServicesException(message);
		}

		boolean connected;
		try
		{
			// connect() runs only when the system reports that it is not connected. Its return
			// code is not examined here, so only exceptions report a failure.
			connected = hciSystem.isConnected();
			if (!connected)
			{
				hciSystem.connect();
			}
		}
		catch (Exception exception)
		{
			String message = Messages.format(
					"hci.hostservices.unable.to.locate.connection", //$NON-NLS-1$
					connectionToken.getHostAndPort());
			throw new HciServicesException(message, exception);
		}
	}

	/**
	 * @param response the response returned from the host
	 * @throws HciServicesException
	 */
	private void handleCSSError(String response) throws HciServicesException
	{
		int rc = -1;
		String reason = null;
		String rcValue;

		// Parsing uses plain substring search. Example: "<CSS><rc>8</rc><reason>12</reason></CSS>"
		// gives rc 8 and reason "12", so an exception is thrown; with rc 4 nothing is thrown.
		int posn = response.indexOf("<rc>"); //$NON-NLS-1$
		if (posn != -1)
		{
			rcValue = response.substring(posn + 4);
			posn = rcValue.indexOf("</rc>"); //$NON-NLS-1$

			// If "<rc>" has no closing "</rc>", posn is -1 and substring throws; that exception,
			// like a NumberFormatException from parseInt, reaches execute's generic catch.
			rcValue = rcValue.substring(0, posn).trim();

			rc = Integer.parseInt(rcValue);
		}

		posn = response.indexOf("<reason>"); //$NON-NLS-1$
		if (posn != -1)
		{
			reason = response.substring(posn + 8);
			posn = reason.indexOf("</reason>"); //$NON-NLS-1$

			reason = reason.substring(0, posn).trim();
		}

		// Report CSS errors with rc greater than 4
		if (rc > 4 && rc != -1)
		{
			String reasonText = CSSDebugUtilities.getReasonText(rc, reason, new String[0]);
			throw new HciServicesException(Messages.format(
					"hci.hostservices.unable.to.execute.request", reasonText)); //$NON-NLS-1$		
		}
	}

	/** Finds existing HCIConnection model object else create
	 *  HCIConnection model object and perform autoconnect  
	 *  @param connectionProperties connection info to use
	 */
	private void findOrCreateHCIConnection(
			HciConnectionProperties connectionProperties)
					throws HciServicesException
	{
		// The description is written back into the caller's properties so that
		// createHCIConfiguration can copy it.
		String description = String.format("Total Test - %s:%d", //$NON-NLS-1$
				connectionProperties.getHost(), connectionProperties.getPort());
		connectionProperties.setDescription(description);

		// Create the HCIConfiguration so we have control of the
		// autoconnect process
		HCIConfiguration hciConfiguration = createHCIConfiguration(
				connectionProperties);

		String host = hciConfiguration.getHost();
		String hostIpAddress = hciConfiguration.getHostIPAddress();

		int port = hciConfiguration.getPort();
		try
		{
			// Under Eclipse the configuration built above is not registered; only the model
			// connection for the IP and port is found or created.
			if (HciServices.inEclipse())
			{
				HCIConnectionsManager.findOrCreateHCIConnection(hostIpAddress, port);
			}
			else
			{
				// Any existing configuration for this host and port is removed first, so the new
				// one is the only one in force.
				HCIConfiguration hciConfigCurrent = HCIConfigurationProperties
						.getHCIConfiguration(host, port);
				if (hciConfigCurrent != null)
				{
					HCIConfigurationProperties
					.removeHCIConfiguration(hciConfigCurrent);
				}

				// Register the configuration temporarily while the connection is created
				HCIConfigurationProperties
				.addTemporaryHCIConfiguration(hciConfiguration);

				HCIConnection hciConn = HCIConnectionsManager.findOrCreateHCIConnection(hostIpAddress, port);

				if (hciConn != null)
				{
					HCIConfigurationProperties
					.removeTemporaryHCIConfiguration(hciConfiguration);

					HCIConfigurationProperties
					.addHCIConfiguration(hciConfiguration);

					HCIConnectionsManager.getHCIConnection(hostIpAddress, port);
				}
			}
		}
		catch (EccException eccException)
		{
			String message = Messages.formatUS(
					"hci.hostservices.unable.to.create.connection", //$NON-NLS-1$
					connectionProperties.getHostAndPort(),
					eccException.getMessage());
			logger.error(message);
			message = Messages.formatUS(
					"hci.hostservices.unable.to.create.connection", //$NON-NLS-1$
					connectionProperties.getHostAndPort(),
					eccException.getMessage());
			// Only ECC exceptions are wrapped here; others pass straight up to the caller.
			throw new HciServicesException(message, eccException);
		}

	}

	/** Creates an HCIConfiguration for work
	 * 
	 * @param connectionProperties
	 * @return the new HCIConfiguration
	 */
	private HCIConfiguration createHCIConfiguration(
			HciConnectionProperties connectionProperties)
	{
		HCIConfiguration hciConfig = new HCIConfiguration();

		hciConfig.setHost(connectionProperties.getHost());
		hciConfig.setPort(connectionProperties.getPort());
		hciConfig.setDescription(connectionProperties.getDescription());

		HciConnectionProtocol connectionEncryptionType = connectionProperties
				.getConnectionProtocol();
		// A null protocol is handled the same as NONE and gives a plain connection. Any other
		// protocol is set by name and marks the connection secure.
		if (connectionEncryptionType == null
				|| HciConnectionProtocol.NONE
						.equals(connectionEncryptionType))
		{
			hciConfig.setSecureConnection(false);

		}
		else
		{
			hciConfig.setProtocol(connectionEncryptionType.getName());
			hciConfig.setSecureConnection(true);
		}

		// Boolean.parseBoolean accepts "true" in any case; any other value, or no property at all,
		// leaves tracing to the per-connection flag.
		boolean hciTrace = Boolean.parseBoolean(
				System.getProperty("totaltest.hci.trace", "false"));
		if (connectionProperties.getTraceRequestReponse() || hciTrace)
		{
			// Trace request and response I/O
			hciConfig.setTraceIO(1);
		}
		return hciConfig;
	}

	/**Generates the userConnectionKey for an HCIConnection.
	 * @param connectionProperties 
	 * @return the connection key
	 */
	private String generateConnectionTokenKey(
			HciConnectionProperties connectionProperties,
			boolean isUIConnection,
			boolean timestampToken)
	{
		String connectionKey = null;

		// Under Eclipse the key does not depend on host or port, only on the prefix, user, machine
		// and a timestamp.
		if (HciServices.inEclipse())
		{
			if (isUIConnection)
			{
				connectionKey = generateWorkbenchUIConnectionKey(
						connectionProperties);
			}
			else
			{
				connectionKey = generateWorkbenchConnectionKey(
						connectionProperties);
			}
		}
		else
		{
			connectionKey = generateStandAloneConnectionKey(
					connectionProperties, timestampToken);
		}

		return connectionKey;
	}

	private String generateStandAloneConnectionKey(
			HciConnectionProperties connectionProperties, boolean timestampToken)
	{
		String connectionKey;

		String userName = connectionProperties.getUserId();

		// The prefix includes the host IP and port, so the same user on different hosts gets
		// different keys, as in "TOTALTEST_<IP>:<PORT>_USER1_PC-7".
		connectionKey = generateConnectionTokenKey(
				String.format("TotalTest_%s:%d", //$NON-NLS-1$
						connectionProperties.getHostIPAddress(),
						connectionProperties.getPort()),
				userName, timestampToken);

		return connectionKey;
	}

	private String generateWorkbenchUIConnectionKey(
			HciConnectionProperties connectionProperties)
	{
		// The true argument means workbench keys always carry a timestamp.
		return generateConnectionTokenKey("HOSTSERVICES-MAINFRAME-UIUSER", //$NON-NLS-1$
				connectionProperties.getUserId(), true);
	}

	private String generateWorkbenchConnectionKey(
			HciConnectionProperties connectionProperties)
	{
		return generateConnectionTokenKey("HOSTSERVICES-MAINFRAME", //$NON-NLS-1$
				connectionProperties.getUserId(), true);
	}

	/** Generate ConnectionKey from "prefix_userid_userMachineName"
	 *  Replace spaces with dashes in the userName and userMachineName.
	 *  Append timestamp to tokenKey to make it unique
	 *  Uppercase the ConnectionKey
	 * @param userId the userId
	 * @return the connection key
	 */
	private String generateConnectionTokenKey(String prefix, String userId, boolean timestampToken)
	{
		String sepchar = "_"; //$NON-NLS-1$

		String userName = userId;
		String userMachineName = HostServicesCommonUtilities.getInstance()
				.getLocalHostName();

		// A null or empty user id falls back to the user.name system property, and to "unknown"
		// when that is also missing.
		if (userName == null || userName.length() == 0)
		{
			userName = System.getProperty("user.name", "unknown");
		}

		userName = userName.replace(" ", "-");

		if (userMachineName == null || userMachineName.length() == 0)
		{
			userMachineName = HostServicesCommonUtilities.getInstance()
					.getLocalHostName();
		}

		userMachineName = userMachineName.replace(" ", "-");

		String connectionTokenKey = null;

		// Example: prefix "TotalTest_h:1", user "user 1", machine "pc" and a timestamp give
		// "TOTALTEST_H:1_USER-1_PC_T" plus the milliseconds; without a timestamp the key stops
		// after "PC".
		if (timestampToken || HciServices.inEclipse())
		{
			String userInstance = Long.toString(System.currentTimeMillis());
			connectionTokenKey = new StringBuilder(prefix)
					.append(sepchar).append(userName).append(sepchar)
					.append(userMachineName).append(sepchar).append("T")
					.append(userInstance).toString().toUpperCase();
		}
		else
		{
			connectionTokenKey = new StringBuilder(prefix)
					.append(sepchar).append(userName).append(sepchar)
					.append(userMachineName).toString().toUpperCase();
		}

		// Backslashes and slashes, for example from a domain-qualified user name, become
		// underscores after uppercasing.
		connectionTokenKey = connectionTokenKey.replace("\\", sepchar);
		connectionTokenKey = connectionTokenKey.replace("/", sepchar);

		return connectionTokenKey;
	}

	/**
	 * The error is returned rather than thrown, so the caller can throw it with a throw statement.
	 */
	private OutOfMemoryError handleOutOfMemoryException(Object obj,
			HCICommunication hciComm, OutOfMemoryError e)
	{
		cleanUpAndDisconnect(hciComm, obj);
		return e;
	}

	private void cleanUpAndDisconnect(HCICommunication hciComm, Object obj)
	{
		if (obj != null)
		{
			obj = null;
		}
		Runtime runtime = Runtime.getRuntime();
		// Run the garbage collector.  Attempt to trigger cleanup of our object.
		runtime.gc();

		if (hciComm != null)
		{
			// A null communication, which happens when the failure came before it was looked up,
			// skips the disconnect.
			hciComm.disconnect(true);
		}
	}

	/**
	 * Returns the "system" name for the connection.
	 * 
	 * Name used when resolving HCISystem, which is
	 * parented by the HCIConnection.
	 * 
	 * When running in Eclipse, the
	 * "system" ID is always an empty string.
	 * 
	 * @param hostIpAddress The hosts IP address
	 * @param hostPort the hosts port
	 * @return the system name.
	 */
	private String getSystemName(String hostIpAddress, int hostPort)
	{
		if (HciServices.inEclipse())
		{
			return "";
		}
		else
		{
			// Example: IP "<ip>" and port 2000 give "HCI-<ip>:2000".
			return String.format("HCI-%s:%d", hostIpAddress, hostPort); //$NON-NLS-1$
		}
	}

	public HciConnectionToken connect(String userid, String host, int port, String certificate,
			String codePage) throws HciServicesException {
		// Certificate login: the password is null, and the encrypted certificate with SMARTCARD
		// authentication supplies the credentials. The key carries no timestamp, so a live session
		// can be reused.
		HciConnectionProperties connectionProperties = new HciConnectionProperties(
				host, port, userid, null, codePage);
		connectionProperties.setEncryptedUserCertificate(certificate);
		connectionProperties.setAuthenticationType(AuthenticationType.SMARTCARD);

		return connect(connectionProperties, false);
	}

	public HciConnectionToken connect(String userid, String host, int port, String certificate,
			String codePage, HciConnectionProtocol secureConnectionType) throws HciServicesException {
		HciConnectionProperties connectionProperties = new HciConnectionProperties(
				host, port, userid, null, codePage, secureConnectionType);
		connectionProperties.setEncryptedUserCertificate(certificate);
		connectionProperties.setAuthenticationType(AuthenticationType.SMARTCARD);

		return connect(connectionProperties, false);
	}

	public HciConnectionToken connect(String host, int port, String userId,
			String password, String codePage,  AuthenticationType authType)
					throws HciServicesException {
		HciConnectionProperties connectionProperties = new HciConnectionProperties(
				host, port, userId, password, codePage);
		// The given authentication type replaces the default one; a null authType would fail in
		// createConnectionAndConnect when toString() is called on it.
		connectionProperties.setAuthenticationType(authType);

		return connect(connectionProperties, false);
	}
}
