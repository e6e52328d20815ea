package com.elnetec.totaltest.common.hci.api.host;

import com.elnetec.ecc.core.configuration.HCIConfiguration;
import com.elnetec.frameworks.hostservices.common.api.AuthenticationType;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.crypto.CryptoFactory;

/**
 * Connection properties that are needed during a connect call in the HCI host services
 *
 */
public class HciConnectionProperties extends HCIConfiguration {

    /** Default code page */
    public final static String DEFAULT_CODE_PAGE = "1047"; //$NON-NLS-1$

    private String userId;

    /**
     * Only the encrypted form is kept. setPassword encrypts its argument, while
     * setEncryptedUserPassword stores its argument exactly as given.
     */
    private String encryptedUserPassword;

    private String encryptedUserCertificate;

    /**
     * Starts at DEFAULT_CODE_PAGE, and setCodePage turns a null or empty value back into it, so
     * getCodePage never returns null.
     */
    private String codePage = DEFAULT_CODE_PAGE;

    private HciConnectionProtocol connectionProtocol = HciConnectionProtocol.NONE;

    private boolean traceRequestResponse;

    private boolean createSSTask;

    private AuthenticationType authenticationType = AuthenticationType.USERID_PASSWORD;

    private IHostURI hostURI;

    /**
     * Constructor
     */
    public HciConnectionProperties() {

    }

    /**
     * Constructor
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
     *            Code page to set for the connection; the default code page is used if empty
     */
    public HciConnectionProperties(String host, String port, String userId, String password, String codePage) {
        // A null or non-numeric port makes Integer.parseInt throw NumberFormatException before any
        // field is set.
        this(host, Integer.parseInt(port), userId, password, codePage, HciConnectionProtocol.NONE);
    }

    /**
     * Constructor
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
     */
    public HciConnectionProperties(String host, int port, String userId, String password, String codePage) {
        this(host, port, userId, password, codePage, HciConnectionProtocol.NONE);
    }

    /**
     * Constructor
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
     */
    public HciConnectionProperties(String host, String port, String userId, String password, String codePage,
            HciConnectionProtocol connectionProtocol) {
        this(host, Integer.parseInt(port), userId, password, codePage, connectionProtocol);
    }

    /**
     * Constructor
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
     */
    public HciConnectionProperties(String host, int port, String userId, String password, String codePage,
            HciConnectionProtocol connectionProtocol) {
        // The setters are used rather than direct field writes, so a null or empty code page and a
        // null protocol fall back to their defaults here too.
        setHost(host);
        setPort(port);
        setUserId(userId);
        setPassword(password);
        setCodePage(codePage);
        setConnectionProtocol(connectionProtocol);
        // Every constructor that takes arguments ends with user ID and password authentication.
        // Call setAuthenticationType afterwards to change it.
        authenticationType = AuthenticationType.USERID_PASSWORD;

    }

    /**
     * Sets user ID used to connect to a host
     * 
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Sets password used to connect to a host, encrypted the unencrypted password
     * 
     * @param password
     */
    public void setPassword(String password) {
        // A null password stays null. If encryption fails, the stored password is an empty string,
        // so a bad password only shows up at connect time.
        encryptedUserPassword = encryptPassword(password);
    }

    public void setCodePage(String codePage) {
        if (codePage == null || codePage.isEmpty()) {
            this.codePage = DEFAULT_CODE_PAGE;
        } else {
            this.codePage = codePage;
        }
    }

    public void setConnectionProtocol(HciConnectionProtocol connectionProtocol) {
        if (connectionProtocol == null) {
            this.connectionProtocol = HciConnectionProtocol.NONE;
        } else {
            this.connectionProtocol = connectionProtocol;
        }
    }

    /**
     * @return User ID used to connect to a host
     */
    public String getUserId() {
        return userId;
    }

    /**
     * set the Password used to this object allows for a password which is encrypted already to be
     * set and removes the step of having to encrypt the password.
     * 
     * @param encryptedUserPassword
     */
    public void setEncryptedUserPassword(String encryptedUserPassword) {
        this.encryptedUserPassword = encryptedUserPassword;
    }

    /**
     * @return Encrypted password used to connect to a host
     */
    public String getEncryptedUserPassword() {
        return encryptedUserPassword;
    }

    /**
     * @return Code Page for the connection
     */
    public String getCodePage() {
        return codePage;
    }

    /**
     * @return Connection Protocol for the connection
     */
    public HciConnectionProtocol getConnectionProtocol() {
        return connectionProtocol;
    }

    /**
     * Trace request response for this connection
     * 
     * @param traceRequestResponse
     */
    public void setTraceRequestReponse(boolean traceRequestResponse) {
        this.traceRequestResponse = traceRequestResponse;
    }

    /**
     * @return Value of traceRequestResponse
     */
    public boolean getTraceRequestReponse() {
        return traceRequestResponse;
    }

    /**
     * @return true to create a SSTask for this connection
     */
    public boolean getCreateSSTask() {
        return createSSTask;
    }

    /**
     * 
     * @return hostName:port
     */
    public String getHostAndPort() {
        // For example, host "sys1" and port 2000 give "sys1:2000".
        return String.format("%s:%s", //$NON-NLS-1$
                this.getHost(), this.getPort());
    }

    public AuthenticationType getAuthenticationType() {
        return authenticationType;
    }

    /**
     * There is no null check here. A null type makes getAuthenticationString fall back to the
     * encrypted password.
     */
    public void setAuthenticationType(AuthenticationType authenticationType) {
        this.authenticationType = authenticationType;
    }

    /**
     * @return URI of the HCI host, or null if it could not be created
     */
    public IHostURI getHostURI() {
        // The URI is built lazily and then kept. A failed build leaves it null, so the next call
        // tries again. Once built, it is not rebuilt when host or port change later.
        if (hostURI == null) {
            try {
                this.hostURI = HostURI.createInstanceForHCIHost(getHost(), getPort());
            } catch (Exception e) {
                // ignore; null is returned
            }

        }

        return hostURI;
    }

    public String getEncryptedUserCertificate() {
        return encryptedUserCertificate;
    }

    public void setEncryptedUserCertificate(String encryptedUserCertificate) {
        this.encryptedUserCertificate = encryptedUserCertificate;
    }

    /**
     * USERID_PASSWORD or a null type returns the encrypted password, SMARTCARD returns the
     * encrypted certificate, and any other type returns an empty string.
     */
    public String getAuthenticationString() {
        if (authenticationType != null && !authenticationType.equals(AuthenticationType.USERID_PASSWORD)) {

            if (authenticationType.equals(AuthenticationType.SMARTCARD)) {
                return getEncryptedUserCertificate();
            } else {
                // other authentication types use no password
                return "";
            }

        } else {
            return getEncryptedUserPassword();
        }
    }
    
    /**
     * Encrypt unencrypted password using a CryptoFactory
     * 
     * @param unencryptedPassword
     * @return encryptedPassword
     */
    private String encryptPassword(String unencryptedPassword) {
        // A null input returns null, and an encryption failure returns an empty string, so callers
        // must handle both.
        String encryptedPassword = null;
        if (unencryptedPassword != null) {
            try {
                encryptedPassword = CryptoFactory.getInstance(1).encrypt(unencryptedPassword);
            } catch (Exception e) {
                // on failure an empty password is used
                encryptedPassword = ""; //$NON-NLS-1$
            }
        }
        return encryptedPassword;
    }
}
