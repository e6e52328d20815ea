package com.elnetec.totaltest.common.hci.api;

import com.elnetec.totaltest.common.hci.api.host.IHciHostServices;
import com.elnetec.totaltest.common.hci.api.internal.loaders.HciServicesClassLoader;
import com.elnetec.totaltest.common.hci.api.jes.IHciJesServices;
import com.elnetec.totaltest.common.hci.api.mbf.IHciMbfServices;
import com.elnetec.totaltest.common.hci.api.resource.IHciResourceServicesDatasets;
import com.elnetec.totaltest.common.hci.api.resource.IHciResourceServicesUSSFiles;

/**
 * Static entry point; each getter delegates to HciServicesClassLoader and passes its
 * HciServicesException on unchanged.
 */
public class HciServices
{

	private static final String SYSTEM_PROPERTY_HOSTSERVICES_CLIENT_EXISTS = "elnetec.hostservices.client.exists";

	private static final String	SYSTEM_PROPERTY_OSGI_FRAMEWORK_VENDOR	= "org.osgi.framework.vendor";
	private static final String	SYSTEM_PROPERTY_OSGI_FRAMEWORK_VERSION	= "org.osgi.framework.version";
	private static final String IN_CES = "AppDataDir";

	private HciServices()
	{
	}

	static public IHciHostServices getHciHostServices() throws HciServicesException
	{
		return HciServicesClassLoader.getHciHostServices();
	}

	static public IHciJesServices getHciJesServices() throws HciServicesException
	{
		return HciServicesClassLoader.getHciJesServices();
	}

	static public IHciResourceServicesDatasets getHciResourceServicesDatasets() throws HciServicesException
	{
		return HciServicesClassLoader.getHciResourceServicesDatasets();
	}

	static public IHciResourceServicesUSSFiles getHciResourceServicesUSSFiles() throws HciServicesException
	{
		return HciServicesClassLoader.getHciResourceServicesUSSFiles();
	}

	static public IHciMbfServices getHciMbfServices() throws HciServicesException
	{
		return HciServicesClassLoader.getHciMbfServices();
	}

	/**
	 * Returns true if and only if the host services client exists system property is set to true.
	 * @return True if the host services client exists property is true. False if not.
	 */
	static public boolean inEclipse()
	{
		// Only a case-insensitive "true" counts; an unset property falls back to "false", and any
		// other text also reads as false.
		return Boolean.parseBoolean(System.getProperty(SYSTEM_PROPERTY_HOSTSERVICES_CLIENT_EXISTS, Boolean.FALSE.toString()));
	}

	/**
	 * Returns true if and only if the OSGi framework version and vendor system properties are set
	 * and this VM is not running in CES. The check for the OSGi Framework is minimal!!!!!
	 * @return True if this VM is OSGI. False if not.
	 */
	static public boolean inOsgi()
	{
		final boolean result;
		String version = System.getProperty(SYSTEM_PROPERTY_OSGI_FRAMEWORK_VERSION);
		String vendor = System.getProperty(SYSTEM_PROPERTY_OSGI_FRAMEWORK_VENDOR);
		// Both OSGi properties must be present, with any value, and a VM where the CES property is
		// set reports false even when they are.
		if (vendor != null && version != null && !inCES()) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	static public boolean inCES()
	{
		final boolean result;
		// Presence alone decides; the property's value is never examined.
		String appDataDir = System.getProperty(IN_CES);
		if (appDataDir != null) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}
}
