package com.elnetec.totaltest.common.hci.api.host;

import com.elnetec.frameworks.hostservices.common.api.AuthenticationType;
import com.elnetec.totaltest.common.hci.api.HciServices;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Used as an token for each connection made to the host via host services. This token is used in
 * most of the methods in host services and shall be used in jes and resource services along other
 * objects to tell which connection is to be used.
 * 
 * <p>
 * This token according to the way it is used can close the connection to a host or just remove the
 * token as a way to identify the connection.
 * 
 */
public class HciConnectionToken {

    /**
     * Constructs an HciToken with the hci connection properties and its associated key. The host
     * will not be deleted on disconnect.
     * 
     * @param connectionProperties
     * @param connectionKey
     */
    public HciConnectionToken(HciConnectionProperties connectionProperties, String connectionKey) {
        // deleteHost is false here, so disconnecting through this token keeps the host.
        this(connectionProperties, connectionKey, false);
    }

    /**
     * Constructs an HciToken with the hci connection properties and its associated key. If
     * deleteHost is true, the host is deleted on disconnect.
     * 
     * @param connectionProperties
     * @param connectionKey
     * @param deleteHost
     */
    public HciConnectionToken(HciConnectionProperties connectionProperties, String connectionKey, boolean deleteHost) {
        this.connectionProperties = connectionProperties;
        this.connectionKey = connectionKey;
        this.deleteHost = deleteHost;
        // disconnectHost always starts true. Only setShouldHostDisconnect changes it.
        this.disconnectHost = true;
    }

    /**
     * 
     * @return name of the host computer
     */
    public String getHost() {
        // All host, user and code page getters delegate to connectionProperties. The constructor
        // does not check it for null, so a null there fails on first use.
        return this.connectionProperties.getHost();
    }

    /**
    * @return IP Address of the host computer
    */
    public String getHostIpAddress() {
        return this.connectionProperties.getHostIPAddress();
    }

    /**
     * 
     * @return port number used for the connection to the host
     */
    public int getPort() {
        return this.connectionProperties.getPort();
    }

    /**
     * @return user id used to log on to the host.
     */
    public String getUserId() {
        return this.connectionProperties.getUserId();
    }

    /**
     * @return authentication info used to log on to the host.
     */
    public String getAuthenticationString() {
        return this.connectionProperties.getAuthenticationString();
    }

    /**
     * @return the unique key associated with this host connection
     */
    public String getConnectionKey() {
        return this.connectionKey;
    }

    /**
     * @return hostName:port
     */
    public String getHostAndPort() {
        // For example, host "sys1" and port 2000 give "sys1:2000".
        return String.format("%s:%s", this.getHost(), Integer.toString(this.getPort())); //$NON-NLS-1$
    }

    /**
     * Provides a URI in the form hci://ipaddress:port for this HciConnectionToken; outside
     * Eclipse the path /TotalTest is appended
     * 
     * @return URI for this HciConnectionToken
     */
    public URI getHostIpAddressURI() throws URISyntaxException {

        String uri;
        if (HciServices.inEclipse()) {
            uri = "hci://" + this.getHostIpAddress() + ":" + this.getPort();
        } else {
            uri = "hci://" + this.getHostIpAddress() + ":" + this.getPort() + "/TotalTest";
        }
        return new URI(uri);
    }

    /**
     * Sets the flag for deleting the host connection when associated with
     * {@link IHciHostServices#disconnect(HciConnectionToken)}.
     * 
     * @param deleteHost
     */
    public void setDeleteHostOnDisconnect(boolean deleteHost) {
        this.deleteHost = deleteHost;
    }

    /**
     * 
     * @return true if the host shall be deleted upon
     *         {@link IHciHostServices#disconnect(HciConnectionToken)}, false otherwise.
     */
    public boolean shoudlHostBeDeleted() {
        return this.deleteHost;
    }

    /**
     * 
     * @return the code page use in this connect token
     */
    public String getCodePage() {
        return this.connectionProperties.getCodePage();
    }

    /**
     * 
     * @param shouldDisconnectHost
     * @see #shouldDisconnectHost()
     */
    public void setShouldHostDisconnect(boolean shouldDisconnectHost) {
        this.disconnectHost = shouldDisconnectHost;
    }

    /**
     * Flag determines if the host should be disconnected upon
     * {@link IHciHostServices#disconnect(HciConnectionToken)}. Defaults to true.
     * 
     * @return true if the host should be disconnected for this connection
     */
    public boolean shouldDisconnectHost() {
        return this.disconnectHost;
    }

    /**
     * 
     * @return valid host connection properties that can be used to connect to a host
     */
    public HciConnectionProperties getConnectionProperties() {
        // This returns the token's own properties object, so changes made through it affect this
        // token.
        return this.connectionProperties;
    }

    public AuthenticationType getAuthenticationType() {
        return this.connectionProperties.getAuthenticationType();
    }

    @Override
    public String toString() {
        StringBuilder formatter = new StringBuilder();
        formatter.append("Host - ") //$NON-NLS-1$
                .append(getHost())
                .append(":") //$NON-NLS-1$
                .append(getPort())
                .append(",User - ") //$NON-NLS-1$
                .append(getUserId())
                .append(",Key - ") //$NON-NLS-1$
                .append(getConnectionKey());

        // The authentication string is left out, so no password or certificate goes into logs
        // through toString.
        return formatter.toString();
    }

    /**
     * Set to true if host should be deleted upon a connect token disconnect.
     */
    private boolean deleteHost;

    /**
     * Contains properties related to the connection
     */
    private HciConnectionProperties connectionProperties;

    /**
     * Set to true if host should be disconnect upon a connection token being disconnected and closed
     */
    private boolean disconnectHost;

    /**
     * Used as a key to map connection tokens to connections made via host services
     */
    private final String connectionKey;

}
