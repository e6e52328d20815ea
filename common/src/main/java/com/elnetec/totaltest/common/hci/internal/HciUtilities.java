package com.elnetec.totaltest.common.hci.internal;

import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.CSSDebugUtilities;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEvent;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEventManager;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesSocketTimeoutException;

import java.net.SocketTimeoutException;

/**
 * A set of utility methods related to the Host Communications Interface.
 */
public class HciUtilities {

    /**
     * Reconstruct a message from an exception thrown by the HCI Interface. This is useful when the original message is obscured by other exception handling mechanisms.
     *
     * @param eccException An &lt;code&gt;EccException&lt;/code&gt; object.
     * @return a reconstructed message.
     */
	public static String getEccExceptionMessage(EccException eccException) {
		// The exception's own message can be lost once it is wrapped, so the reason text is
		// rebuilt from the return code, both message keys and the arguments.
		int rc = eccException.getReturnCode();
		String reason = eccException.getMessageKey();
		String reasonEx = eccException.getMessageKeyEx();
		String[] msgArgs = eccException.getMessageArgs();
	
		return CSSDebugUtilities.getReasonText(rc, reason, reasonEx, msgArgs);
	}
	
	/*
	 * Make the JVM do the garbage collection.
	 */
	public static void handleOutOfMemoryException(Object obj, HCICommunication hciComm, OutOfMemoryError e) {
		// The error itself is not used. Handling is the same cleanup as for a socket timeout: a
		// garbage collection request, then a disconnect if a connection is passed.
		cleanUpAndDisconnect(hciComm, obj);
	}

	/**
	 * Method that handles the socket time out exception.
	 *
	 * @param message The message for the returned exception.
	 * @param obj Object to clean up.
	 * @param hciComm HCI Communication.
	 * @param se socket timeout exception
	 * @return an &lt;code&gt;HciServicesSocketTimeoutException&lt;/code&gt;.
	 */
	public static HciServicesSocketTimeoutException handleSocketTimeoutException(String message, Object obj, HCICommunication hciComm, SocketTimeoutException se) {
		// post a socket timeout event to the host services event manager
		HostServicesEvent hsEvent = new HostServicesEvent("SOCKET_TIMEOUT_EVENT");
		
		// The event is posted before cleanup, so listeners hear of the timeout even when no
		// connection is passed in to disconnect.
		HostServicesEventManager.getInstance().postEvent(hsEvent);
		
		cleanUpAndDisconnect(hciComm, obj);

		// Returned rather than thrown, so callers write "throw handleSocketTimeoutException(...)"
		// and the compiler sees that path end.
		return new HciServicesSocketTimeoutException(message, se);
	}
	
	/**
	 * Method that performs clean up and disconnect.
	 *
	 * @param hciComm HCI communication.
	 * @param obj Object to clean up.
	 */
	public static void cleanUpAndDisconnect(HCICommunication hciComm, Object obj)  {
		if(obj != null) {
			obj = null;
		}
		
		Runtime r = Runtime.getRuntime();
		// This is only a request; the JVM may collect later or not at all.
		r.gc();
		
		// Callers may pass null here to skip the disconnect and only request collection.
		if(hciComm != null) {
			hciComm.disconnect(true);
		}
	}
}
