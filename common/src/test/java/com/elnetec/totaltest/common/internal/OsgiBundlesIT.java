/*
 * Starts an Equinox framework inside the test JVM, installs by reference every bundle jar found on
 * the test class path and in the build's target directory, starts the non-fragment ones, and then
 * checks the common bundle from inside the framework by reflection. The checks use classes loaded
 * through the bundles, so they run under the framework's class loaders rather than the test's own.
 * The framework is shut down in a finally block whether or not the checks pass.
 */
package com.elnetec.totaltest.common.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.FrameworkUtil;

/**
 * Launches Equinox as Eclipse does, with org.eclipse.core.runtime, the bundles it requires and the
 * project's bundles, all found on the test class path and in the build's output. Logging comes from
 * the launching class path through the system bundle.
 */
public class OsgiBundlesIT
{
	/**
	 * Symbolic names that bundle() looks up and that bundleJars() requires to be among the
	 * installed jars.
	 */
	private static final String COMMON_BUNDLE = "com.elnetec.totaltest.common";

	private static final String API_BUNDLE = "com.elnetec.totaltest.common.api";

	/**
	 * Maps each static getter of HciServices to the class name the test expects it to return;
	 * every entry is also checked to come from the common bundle, so all five must be implemented
	 * there.
	 */
	private static final Map<String, String> IMPLEMENTATIONS = Map.of(
			"getHciHostServices", "com.elnetec.totaltest.common.hci.host.HciHostServices",
			"getHciJesServices", "com.elnetec.totaltest.common.hci.jes.HciJesServices",
			"getHciResourceServicesDatasets", "com.elnetec.totaltest.common.hci.resource.HciResourceServicesDatasets",
			"getHciResourceServicesUSSFiles", "com.elnetec.totaltest.common.hci.resource.HciResourceServicesUSSFiles",
			"getHciMbfServices", "com.elnetec.totaltest.common.hci.mbf.HciMbfServices");

	/**
	 * Gives the install, configuration and instance areas a fresh root on each run.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void libraryRunsAsBundles() throws Exception
	{
		File instanceArea = folder.newFolder("workspace");
		// Makes the framework read its configuration from the system properties below, which is
		// why they are all set before startup.
		System.setProperty("osgi.framework.useSystemProperties", "true");
		System.setProperty("osgi.install.area", folder.getRoot().toURI().toString());
		System.setProperty("osgi.configuration.area", folder.newFolder("configuration").toURI().toString());
		System.setProperty("osgi.instance.area", instanceArea.toURI().toString());
		// With the application class loader as parent, the system bundle can load the logging
		// packages listed next from the launching class path.
		System.setProperty("osgi.parentClassloader", "app");
		// The system bundle exports slf4j and logback, which is why bundleJars() leaves those jars
		// out, so bundles wire to the class-path copy.
		System.setProperty("org.osgi.framework.system.packages.extra", "org.slf4j,org.slf4j.event,org.slf4j.helpers,"
				+ "org.slf4j.spi,ch.qos.logback.classic,ch.qos.logback.classic.spi,ch.qos.logback.core");
		// No application is run, so startup returns the context for the test to drive; the
		// framework stops only in the finally block.
		System.setProperty("eclipse.ignoreApp", "true");
		System.setProperty("osgi.noShutdown", "true");

		BundleContext context = EclipseStarter.startup(new String[0], null);
		try
		{
			List<Bundle> bundles = new ArrayList<>();
			for (File jar : bundleJars())
			{
				// The reference: prefix installs each jar in place instead of copying it into the
				// configuration area.
				bundles.add(context.installBundle("reference:" + jar.toURI()));
			}
			// Every bundle is installed before any starts, so resolution can see all dependencies;
			// fragments cannot be started and are skipped, attaching to their hosts when those
			// resolve.
			for (Bundle bundle : bundles)
			{
				if (bundle.getHeaders().get(Constants.FRAGMENT_HOST) == null)
				{
					try
					{
						bundle.start();
					}
					catch (BundleException e)
					{
						// a bundle of the class path that this test does not need
					}
				}
			}
			Bundle common = bundle(context, COMMON_BUNDLE);
			// ACTIVE means the common bundle resolved and its activator ran without error.
			assertEquals(Bundle.ACTIVE, common.getState());

			Class<?> hciServices = bundle(context, API_BUNDLE).loadClass("com.elnetec.totaltest.common.hci.api.HciServices");
			// inOsgi must report true when called through the API bundle's copy of the class.
			assertEquals(Boolean.TRUE, hciServices.getMethod("inOsgi").invoke(null));
			for (Map.Entry<String, String> service : IMPLEMENTATIONS.entrySet())
			{
				Object implementation = hciServices.getMethod(service.getKey()).invoke(null);
				assertEquals(service.getValue(), implementation.getClass().getName());
				// FrameworkUtil.getBundle on the implementation's class proves that the common
				// bundle loaded it, not the plain class path.
				assertEquals(common, FrameworkUtil.getBundle(implementation.getClass()));
			}

			Class<?> activator = common.loadClass("com.elnetec.totaltest.common.internal.Activator");
			// The activator must report the same version as the common bundle's manifest.
			assertEquals(common.getVersion().toString(), activator.getMethod("getVersion").invoke(null));

			Class<?> commonUtil = common.loadClass("com.elnetec.totaltest.common.platform.util.CommonUtil");
			File workspace = (File) commonUtil.getMethod("getWorkspaceDirectory").invoke(null);
			// Canonical files make the check hold even when the two paths are spelled differently
			// or pass through links.
			assertEquals(instanceArea.getCanonicalFile(), workspace.getCanonicalFile());
		}
		finally
		{
			// Runs even when an assertion fails, so the next test does not meet a running
			// framework.
			EclipseStarter.shutdown();
		}
	}

	/**
	 * Linear search over the installed bundles; the first with the name wins, and an
	 * AssertionError makes a missing bundle fail the test.
	 */
	private static Bundle bundle(BundleContext context, String symbolicName)
	{
		for (Bundle bundle : context.getBundles())
		{
			if (symbolicName.equals(bundle.getSymbolicName()))
			{
				return bundle;
			}
		}
		throw new AssertionError("Bundle " + symbolicName + " is not installed");
	}

	/**
	 * @return the bundle jars of the test class path and this module's jar, less the framework and the
	 *         logging that the system bundle exports
	 */
	private static List<File> bundleJars() throws IOException
	{
		List<File> jars = new ArrayList<>();
		// Surefire's test class path comes first; java.class.path is the fallback when the test
		// runs outside Surefire.
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		for (String entry : classPath.split(File.pathSeparator))
		{
			jars.add(new File(entry));
		}
		// The target path is relative to the working directory; listFiles returns null when target
		// is missing, which assertNotNull turns into a failure.
		File[] built = new File("target").listFiles((dir, name) -> name.startsWith("totaltest-common-") && name.endsWith(".jar"));
		assertNotNull(built);
		jars.addAll(List.of(built));

		List<File> bundles = new ArrayList<>();
		List<String> names = new ArrayList<>();
		// A name seen earlier keeps its first jar, so later duplicates are dropped; the framework
		// and logging jars are left out because the system bundle already provides them, and
		// entries without a name are skipped.
		for (File jar : jars)
		{
			String name = symbolicName(jar);
			if (name != null && !names.contains(name) && !name.equals("org.eclipse.osgi") && !name.equals("slf4j.api")
					&& !name.startsWith("ch.qos.logback"))
			{
				names.add(name);
				bundles.add(jar);
			}
		}
		// The list of found names is the failure message, showing what was on the class path.
		assertTrue(names.toString(), names.contains(COMMON_BUNDLE) && names.contains(API_BUNDLE));
		return bundles;
	}

	private static String symbolicName(File jar) throws IOException
	{
		// Directories such as target/classes and any entry not ending in .jar give null.
		if (!jar.isFile() || !jar.getName().endsWith(".jar"))
		{
			return null;
		}
		try (JarFile jarFile = new JarFile(jar))
		{
			String name = jarFile.getManifest() == null ? null
					: jarFile.getManifest().getMainAttributes().getValue(Constants.BUNDLE_SYMBOLICNAME);
			// Directives may follow a semicolon: "org.eclipse.core.runtime; singleton:=true" gives
			// "org.eclipse.core.runtime".
			return name == null ? null : name.split(";")[0].trim();
		}
	}
}
