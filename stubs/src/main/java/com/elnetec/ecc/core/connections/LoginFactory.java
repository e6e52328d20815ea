/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.core.connections;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;

public class LoginFactory
{
	private LoginFactory()
	{
	}

	public static Login createLoginFromStringValues(String userId, String encryptedAuthentication, String codePage,
			String groupId, String newPassword, String authenticationType, IHostURI hostURI)
	{
		return new Login(userId, encryptedAuthentication, authenticationType);
	}
}
