/*
 * Checks that each HciServices accessor, called from a plain JUnit test, returns an instance of
 * exactly the implementation class of its service.
 */
package com.elnetec.totaltest.common.hci;

import static org.junit.Assert.assertEquals;

import com.elnetec.totaltest.common.hci.api.HciServices;
import com.elnetec.totaltest.common.hci.host.HciHostServices;
import com.elnetec.totaltest.common.hci.jes.HciJesServices;
import com.elnetec.totaltest.common.hci.mbf.HciMbfServices;
import com.elnetec.totaltest.common.hci.resource.HciResourceServicesDatasets;
import com.elnetec.totaltest.common.hci.resource.HciResourceServicesUSSFiles;

import org.junit.Test;

public class HciServicesLoaderTest
{
	@Test
	public void standAloneLoaderGivesTheImplementations() throws Exception
	{
		// The runtime class is compared with assertEquals rather than instanceof, so a subclass or
		// wrapper around an implementation would fail here.
		assertEquals(HciHostServices.class, HciServices.getHciHostServices().getClass());
		assertEquals(HciJesServices.class, HciServices.getHciJesServices().getClass());
		assertEquals(HciResourceServicesDatasets.class, HciServices.getHciResourceServicesDatasets().getClass());
		assertEquals(HciResourceServicesUSSFiles.class, HciServices.getHciResourceServicesUSSFiles().getClass());
		assertEquals(HciMbfServices.class, HciServices.getHciMbfServices().getClass());
	}
}
