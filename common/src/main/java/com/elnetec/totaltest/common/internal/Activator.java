package com.elnetec.totaltest.common.internal;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.jar.Manifest;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

/**
 * The activator of the bundle com.elnetec.totaltest.common.
 */
public class Activator implements BundleActivator
{
	private static final String CLASS_RESOURCE = "com/elnetec/totaltest/common/internal/Activator.class"; //$NON-NLS-1$

	private static final String MANIFEST_RESOURCE = "META-INF/MANIFEST.MF"; //$NON-NLS-1$

	private static Bundle bundle;

	@Override
	public void start(BundleContext context) throws Exception
	{
		bundle = context.getBundle();
	}

	@Override
	public void stop(BundleContext context) throws Exception
	{
		bundle = null;
	}

	/**
	 * Returns the Bundle-Version of this bundle: of the running bundle inside OSGi, else from the
	 * bundle manifest that ships with the classes.
	 * 
	 * @return the bundle version, null if it cannot be read
	 */
	public static String getVersion()
	{
		// Set only between start and stop, so outside a running framework the manifest is read
		// directly.
		if (bundle != null)
		{
			return bundle.getHeaders().get(Constants.BUNDLE_VERSION);
		}

		String classUrl = Activator.class.getResource("Activator.class").toString(); //$NON-NLS-1$
		// Cut this class's package path off its URL and append the manifest path, e.g.
		// jar:file:/x/common.jar!/com/elnetec/totaltest/common/internal/Activator.class becomes
		// jar:file:/x/common.jar!/META-INF/MANIFEST.MF. CLASS_RESOURCE must match the class's real
		// location.
		String manifestUrl = classUrl.substring(0, classUrl.length() - CLASS_RESOURCE.length()) + MANIFEST_RESOURCE;
		try (InputStream manifestStream = new URL(manifestUrl).openStream())
		{
			return new Manifest(manifestStream).getMainAttributes().getValue(Constants.BUNDLE_VERSION);
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
