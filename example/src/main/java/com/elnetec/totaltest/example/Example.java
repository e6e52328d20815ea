package com.elnetec.totaltest.example;

import com.elnetec.totaltest.common.hci.api.HciServices;
import com.elnetec.totaltest.common.hci.api.host.HciConnectionToken;
import com.elnetec.totaltest.common.hci.api.host.IHciHostServices;

/**
 * The README example: connects to a host, prints its LPAR name and disconnects.
 * Arguments: host port user password.
 */
public class Example
{
	public static void main(String[] args) throws Exception
	{
		String host = args[0];
		int port = Integer.parseInt(args[1]);

		IHciHostServices hostServices = HciServices.getHciHostServices();
		HciConnectionToken token = hostServices.connect(host, port, args[2], args[3], null);
		System.out.println("LPAR: " + hostServices.getLparName(host, port));

		hostServices.disconnect(token);
	}
}
