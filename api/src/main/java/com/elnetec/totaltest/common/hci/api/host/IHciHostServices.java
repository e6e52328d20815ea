package com.elnetec.totaltest.common.hci.api.host;

import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.frameworks.hostservices.common.api.AuthenticationType;
import com.elnetec.totaltest.common.hci.api.HciServicesException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesDisconnectVerifyException;

/**
 * Each connect overload returns a token that the caller owns. The caller must later pass that
 * token to disconnect or disconnectAndVerify. The token's connection key identifies the host
 * connection for the other methods, such as getHCICommunication, execute and isConnected. The
 * token's flags decide what disconnect does: shouldDisconnectHost (true unless changed) controls
 * closing the connection, and shoudlHostBeDeleted (false unless set) controls deleting the host.
 * Implementations are created by reflection through the loaders, which need a no-argument
 * constructor. HciServicesClassLoader keeps one shared instance per process, so implementations
 * are used by every caller that shares it.
 */
public interface IHciHostServices {

    /**
     * Opens a connection to a specified host. The caller is responsible for disconnecting the host
     * by disconnecting this token
     * 
     * @param host
     *            Name of a host to connect to
     * @param port
     *            Port on host used to connect
     * @param userId
     *            User ID used to connect to host
     * @param password
     *            Password used to connect to host
     * @param codePage
     *            Code page to set for the connection
     * 
     * @return HciConnectionToken Token associated with this host connection. This token is to be
     *         used to identify this host connection to this host.
     * 
     * @throws HciServicesException
     */
    public HciConnectionToken connect(String host, int port, String userId, String password, String codePage)
            throws HciServicesException;

    /**
     * Opens a secured connection to a specified host. The caller is responsible for disconnecting
     * the host by disconnecting this token
     * 
     * @param host
     *            Name of a host to connect to
     * @param port
     *            Port on host used to connect
     * @param userId
     *            User ID used to connect to host
     * @param password
     *            Password used to connect to host
     * @param codePage
     *            Code page to set for the connection
     * @param connectionProtocol
     *            Security connection protocol
     * 
     * @return HciConnectionToken Token associated with this host connection. This token is to be
     *         used to identify this host connection to this host.
     * 
     * @throws HciServicesException
     */
    public HciConnectionToken connect(String host, int port, String userId, String password, String codePage, HciConnectionProtocol connectionProtocol)
            throws HciServicesException;

    /**
     * Opens a connection to a specified host. The caller is responsible for disconnecting the host
     * by disconnecting this token
     * 
     * @param host
     *            Name of a host to connect to
     * @param hostIpAddress
     *            IP address of the host
     * @param port
     *            Port on host used to connect
     * @param userId
     *            User ID used to connect to host
     * @param password
     *            Password used to connect to host
     * 
     * @return HciConnectionToken Token associated with this host connection. This token is to be
     *         used to identify this host connection to this host.
     * 
     * @throws HciServicesException
     */
    public HciConnectionToken connect(String host, String hostIpAddress, int port, String userId, String password)
            throws HciServicesException;

    /**
     * Opens a secured connection to a specified host. The caller is responsible for disconnecting
     * the host by disconnecting this token
     * 
     * @param host
     *            Name of a host to connect to
     * @param hostIpAddress
     *            IP address of the host
     * @param port
     *            Port on host used to connect
     * @param userId
     *            User ID used to connect to host
     * @param password
     *            Password used to connect to host
     * @param connectionProtocol
     *            Security connection protocol
     * 
     * @return HciConnectionToken Token associated with this host connection. This token is to be
     *         used to identify this host connection to this host.
     * 
     * @throws HciServicesException
     */
    public HciConnectionToken connect(String host, String hostIpAddress, int port, String userId, String password,
            HciConnectionProtocol connectionProtocol) throws HciServicesException;

    /**
     * Opens a connection to a specified host. The caller is responsible for disconnecting the host
     * by disconnecting this token
     * 
     * @param host
     *            Name of a host to connect to
     * @param port
     *            Port on host used to connect
     * 
     * @return HciConnectionToken Token associated with this host connection. This token is to be
     *         used to identify this host connection to this host.
     * 
     * @throws HciServicesException
     */
    public HciConnectionToken connect(String host, int port) throws HciServicesException;

    /**
     * Opens a connection to a specified host. The caller is responsible for disconnecting the host
     * by disconnecting this token
     * 
     * @param host
     *            Name of a host to connect to
     * @param port
     *            Port on host used to connect
     * @param userId
     *            User ID used to connect to host
     * @param password
     *            Password used to connect to host
     * @param codePage
     *            Code page to set for the connection
     * @param authenticationType
     *            AuthenticationType used
     * 
     * @return HciConnectionToken Token associated with this host connection. This token is to be
     *         used to identify this host connection to this host.
     * 
     * @throws HciServicesException
     */
    HciConnectionToken connect(String host, int port, String userId, String password, String codePage,
            AuthenticationType authenticationType) throws HciServicesException;

    /**
     * Opens a connection to a specified host. The caller is responsible for disconnecting the host
     * by disconnecting this token
     * 
     * @param connectionProperties
     *            Connection properties
     * 
     * @return HciConnectionToken Token associated with this host connection. This token is to be
     *         used to identify this host connection to this host.
     * 
     * @throws HciServicesException
     */
    public HciConnectionToken connect(HciConnectionProperties connectionProperties) throws HciServicesException;

    /**
     * Opens a connection to a specified host. The caller is responsible for disconnecting the host
     * by disconnecting this token
     * 
     * @param token
     *            HciConnectionToken containing the connection properties
     * 
     * @return HciConnectionToken Token associated with this host connection. This token is to be
     *         used to identify this host connection to this host.
     * 
     * @throws HciServicesException
     */
    public HciConnectionToken connect(HciConnectionToken token) throws HciServicesException;

    /**
     * Disconnects the connection to a specified host and removes this token as a key for
     * connections
     * 
     * @param connectionToken
     *            Token that is associated with an existing connection
     * 
     * @return Connection was disconnected. Returns {@code true} is if this token was able to
     *         disconnect the connection successfully
     */
    public boolean disconnect(HciConnectionToken connectionToken);

    /**
     * Re connects HciConnectionToken if the connection is not open or blocked.
     * 
     * @param connectionToken
     *            Token that is associated with an existing connection
     * 
     * @throws HciServicesException
     */
    void reconnect(HciConnectionToken connectionToken) throws HciServicesException;

    /**
     * 
     * @param connectionToken
     *            Token that is associated with an existing connection
     * @return Returns {@code true} is if this token is still connected to host
     * @throws HciServicesException
     */
    boolean isConnected(HciConnectionToken connectionToken) throws HciServicesException;

    /**
     * Gets the HCICommunication object associated with an HciConnectionToken
     * 
     * @param connectionToken
     * 
     * @return Host Call Interface communication
     * @throws HciServicesException
     *             If a host connection does not exist for the provided connection token.
     */
    public HCICommunication getHCICommunication(HciConnectionToken connectionToken) throws HciServicesException;

    /**
     * Executes a single command on the host and returns its output to the caller.
     * 
     * @param connectionToken
     *            Connection token for the connection to the mainframe
     * @param command
     *            Command to execute
     * 
     * @return Command output
     * 
     * @throws HciServicesException
     *             If command fails to execute
     */
    public String execute(HciConnectionToken connectionToken, String command) throws HciServicesException;

    /**
     * Disconnects the host using the given connection token and verifies that the HCI connection
     * is closed.
     * @param connectionToken
     * @param supressErrors
     * @return boolean
     * @throws HciServicesDisconnectVerifyException
     */
    public boolean disconnectAndVerify(HciConnectionToken connectionToken, boolean supressErrors)
            throws HciServicesDisconnectVerifyException;

    /**
     * Gets the lpar name from HCI
     * @param remoteServerIP
     * @param aTcpPort
     * @return String
     */
    public String getLparName(String remoteServerIP, int aTcpPort);

}
