/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.core.connections;

import java.io.Serializable;

/** The credentials that a connection logs in with. */
public class Login implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String userId;

	private final String encryptedAuthentication;

	private final String authenticationType;

	private boolean notify;

	Login(String userId, String encryptedAuthentication, String authenticationType)
	{
		this.userId = userId;
		this.encryptedAuthentication = encryptedAuthentication;
		this.authenticationType = authenticationType;
	}

	public String getUserId()
	{
		return userId;
	}

	/** @return the encrypted password, or the certificate for SMARTCARD */
	public String getEncryptedAuthentication()
	{
		return encryptedAuthentication;
	}

	public String getAuthenticationType()
	{
		return authenticationType;
	}

	public boolean isNotify()
	{
		return notify;
	}

	/** @param notify whether the host sends this user's job notifications to the connection */
	public void setNotify(boolean notify)
	{
		this.notify = notify;
	}
}
