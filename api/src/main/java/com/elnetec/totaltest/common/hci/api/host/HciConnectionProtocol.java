package com.elnetec.totaltest.common.hci.api.host;

/**
 * Defines  TLS protocols that can be used for a HCI connection.
 *
 */
public enum HciConnectionProtocol {

    /**
     * No protocol is used: SSL connection is disabled
     */
    NONE("NONE"), //$NON-NLS-1$
    /**
     * Protocol to be used is automatically obtained from the target host
     */
    AUTO("AUTO"), //$NON-NLS-1$
    /**
     * TLSv1.2 protocol must be used
     */
    TLSV12("TLSv1.2"), //$NON-NLS-1$
    /**
     * TLSv1.1 protocol must be used
     */
    TLSV11("TLSv1.1"), //$NON-NLS-1$
    /**
     * TLSv1 protocol must be used
     */
    TLSV10("TLSv1"), //$NON-NLS-1$
    /**
     * Generic TLS protocol
     */
    TLS("TLS"), //$NON-NLS-1$
    /**
     * SSLv3 protocol must be used
     */
    SSLV3("SSLv3"); //$NON-NLS-1$

    /**
     * This can differ from the constant name (TLSV10 maps to "TLSv1"), so use getName rather than
     * name() or toString() wherever a protocol string is needed.
     */
    private String protocolName;

    private HciConnectionProtocol(String protocolName)
    {
        this.protocolName = protocolName;
    }
    /**
     * Returns associated TLS protocol
     * @return protocolName
     */
    public String getName()
    {
        return this.protocolName;
    }
}
