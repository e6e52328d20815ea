/*
 * Exercises IHciHostServices against the host that StandInHostRule starts with the LPAR name
 * TESTLPAR. The tests connect with a password, a certificate or an explicit authentication type,
 * run XML commands, drop and restore the socket, and derive a second connection from a token. They
 * also check that bad logins and closed ports are refused. Each test gets a fresh host and
 * temporary root from the rule. The rule disconnects only the token it created itself, so the
 * connections opened directly here are closed by the tests.
 */
package com.elnetec.totaltest.common.hci.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.elnetec.frameworks.hostservices.common.api.AuthenticationType;
import com.elnetec.totaltest.common.hci.StandInHostRule;
import com.elnetec.totaltest.common.hci.api.HciServices;
import com.elnetec.totaltest.common.hci.api.HciServicesException;
import com.elnetec.totaltest.common.hci.api.host.HciConnectionToken;
import com.elnetec.totaltest.common.hci.api.host.IHciHostServices;

import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;

public class HciHostServicesTest
{
	/**
	 * The with call puts the name into the host settings before the rule starts the host;
	 * getLparName and the WHOAMI replies below expect exactly this value.
	 */
	@Rule
	public StandInHostRule zos = new StandInHostRule().with("lpar", "TESTLPAR");

	@Test
	public void connectsExecutesReconnectsAndDisconnects() throws Exception
	{
		IHciHostServices hostServices = HciServices.getHciHostServices();
		// The last argument here is "1047", while other tests pass null; both forms are accepted
		// by connect.
		HciConnectionToken token = hostServices.connect(StandInHostRule.HOST, zos.port(), "USER1", "pw", "1047");

		assertTrue(hostServices.isConnected(token));
		assertEquals("TESTLPAR", hostServices.getLparName(StandInHostRule.HOST, zos.port()));
		assertEquals("<WHOAMI user=\"USER1\" lpar=\"TESTLPAR\"/>", hostServices.execute(token, "<WHOAMI/>"));
		// An element the host does not know comes back as an HciServicesException, not as a reply
		// string.
		assertThrows(HciServicesException.class, () -> hostServices.execute(token, "<NOSUCH/>"));

		// Closing only the socket channel makes isConnected false while the token itself stays
		// usable, which is what reconnect needs to restore the connection.
		hostServices.getHCICommunication(token).disconnectSocketChannel(false);
		assertFalse(hostServices.isConnected(token));
		hostServices.reconnect(token);
		assertTrue(hostServices.isConnected(token));

		// The explicit isConnected check after disconnectAndVerify confirms that its true result
		// matches the real state.
		assertTrue(hostServices.disconnectAndVerify(token, true));
		assertFalse(hostServices.isConnected(token));
	}

	@Test
	public void secondConnectionOfATokenIsItsOwn() throws Exception
	{
		IHciHostServices hostServices = HciServices.getHciHostServices();
		// zos.token() belongs to the rule, which disconnects it after the test; only the derived
		// connection is closed here.
		HciConnectionToken token = zos.token();
		HciConnectionToken second = hostServices.connect(token);

		// The derived connection key starts with the parent key plus _T, and disconnecting it must
		// leave the parent connected.
		assertTrue(second.getConnectionKey().startsWith(token.getConnectionKey() + "_T"));
		assertTrue(hostServices.isConnected(second));
		hostServices.disconnect(second);
		assertTrue(hostServices.isConnected(token));
	}

	@Test
	public void certificateAndAuthenticationTypeLoginsAndEmptyPasswordIsRefused() throws Exception
	{
		IHciHostServices hostServices = HciServices.getHciHostServices();
		// This overload takes the user id first, before host and port, unlike the password
		// overload used elsewhere.
		HciConnectionToken token = hostServices.connect("CERTUSER", StandInHostRule.HOST, zos.port(), "certificate", "1047");
		assertTrue(hostServices.isConnected(token));
		hostServices.disconnect(token);

		HciConnectionToken typed = hostServices.connect(StandInHostRule.HOST, zos.port(), "USER1", "secret", null,
				AuthenticationType.USERID_PASSWORD);
		assertEquals("<WHOAMI user=\"USER1\" lpar=\"TESTLPAR\"/>", hostServices.execute(typed, "<WHOAMI/>"));
		hostServices.disconnect(typed);

		// An empty password is refused at connect time with HciServicesException.
		assertThrows(HciServicesException.class,
				() -> hostServices.connect(StandInHostRule.HOST, zos.port(), "USER2", "", "1047"));
	}

	@Test
	public void hostThatDoesNotListenIsAnError() throws Exception
	{
		// Binding port 0 lets the system pick a free port; closing the socket at the end of the
		// try leaves that port with no listener, so the connect has nothing to reach.
		int port;
		try (ServerSocket socket = new ServerSocket(0))
		{
			port = socket.getLocalPort();
		}
		// A lambda can capture only an effectively final local, hence the copy of port.
		int closedPort = port;
		assertThrows(HciServicesException.class, () -> HciServices.getHciHostServices()
				.connect(StandInHostRule.HOST, closedPort, "USER3", "pw", "1047"));
	}
}
