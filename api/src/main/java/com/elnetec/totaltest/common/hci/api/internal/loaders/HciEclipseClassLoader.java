package com.elnetec.totaltest.common.hci.api.internal.loaders;

import com.elnetec.totaltest.common.hci.api.HciServicesException;
import com.elnetec.totaltest.common.hci.api.host.IHciHostServices;
import com.elnetec.totaltest.common.hci.api.jes.IHciJesServices;
import com.elnetec.totaltest.common.hci.api.mbf.IHciMbfServices;
import com.elnetec.totaltest.common.hci.api.resource.IHciResourceServicesDatasets;
import com.elnetec.totaltest.common.hci.api.resource.IHciResourceServicesUSSFiles;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * This is the Eclipse class loader that loads the HCI service classes from their plug-in bundles.
 * 
 */
public class HciEclipseClassLoader {

    /**
     * Bundle name for Eclipse HostServices
     */
    private static final String HOST_SERVICES_ECLIPSE_BUNDLE_NAME = "com.elnetec.unittest.eclipse.hostservices";

    /**
     * Class name for Eclipse HostServices
     */
    private static final String HOST_SERVICES_ECLIPSE_CLASS_NAME = "com.elnetec.unittest.eclipse.hostservices.hci.HciHostServicesEclipse";

    /**
     * Bundle name for Eclipse JesServices
     */
    private static final String JES_SERVICES_ECLIPSE_BUNDLE_NAME = "com.elnetec.totaltest.common";

    /**
     * Class name for Eclipse JesServices
     */
    private static final String JES_SERVICES_ECLIPSE_CLASS_NAME = "com.elnetec.totaltest.common.hci.jes.HciJesServices";

    /**
     * Bundle name for Eclipse ResourceServices
     */
    private static final String RESOURCE_SERVICES_ECLIPSE_BUNDLE_NAME = "com.elnetec.totaltest.common";

    /**
     * Class name for Eclipse Resource HciResourceServicesDatasets
     */
    private static final String RESOURCE_SERVICES_DATASETS_ECLIPSE_CLASS_NAME = "com.elnetec.totaltest.common.hci.resource.HciResourceServicesDatasets";

    /**
     * Class name for Eclipse Resource USSFiles
     */
    private static final String RESOURCE_SERVICES_USSFILES_ECLIPSE_CLASS_NAME = "com.elnetec.totaltest.common.hci.resource.HciResourceServicesUSSFiles";

    /**
     * Bundle name for Eclipse MBFServices
     */
    private static final String MBF_SERVICES_ECLIPSE_BUNDLE_NAME = "com.elnetec.unittest.eclipse.hostservices";

    /**
     * Class name for Eclipse MBFServices
     */
    private static final String MBF_SERVICES_ECLIPSE_CLASS_NAME = "com.elnetec.unittest.eclipse.hostservices.hci.HciMbfServicesEclipse";

    /**
     * Only static methods are used, so there are no instances.
     */
    private HciEclipseClassLoader() {
    }

    /**
     * @return an instance of HCI Host Services.
     * @throws HciServicesException
     */
    public static IHciHostServices loadHciHostServices() throws HciServicesException {

        // Host and MBF services come from the hostservices bundle. JES and resource services come
        // from the common bundle.
        return loadPluginClass(HOST_SERVICES_ECLIPSE_BUNDLE_NAME, HOST_SERVICES_ECLIPSE_CLASS_NAME,
                IHciHostServices.class);

    }

    /**
     * @return an instance of HCI Jes Services.
     * @throws HciServicesException
     */
    public static IHciJesServices loadHciJesServices() throws HciServicesException {

        return loadPluginClass(JES_SERVICES_ECLIPSE_BUNDLE_NAME, JES_SERVICES_ECLIPSE_CLASS_NAME,
                IHciJesServices.class);

    }

    /**
     * @return an instance of HCI Resource Services Datasets.
     * @throws HciServicesException
     */
    public static IHciResourceServicesDatasets loadHciResourceServicesDatasets() throws HciServicesException {

        return loadPluginClass(RESOURCE_SERVICES_ECLIPSE_BUNDLE_NAME,
                RESOURCE_SERVICES_DATASETS_ECLIPSE_CLASS_NAME, IHciResourceServicesDatasets.class);

    }

    /**
     * @return an instance of HCI Resource Services USSFiles.
     * @throws HciServicesException
     */
    public static IHciResourceServicesUSSFiles loadHciResourceServicesUSSFiles() throws HciServicesException {

        return loadPluginClass(RESOURCE_SERVICES_ECLIPSE_BUNDLE_NAME,
                RESOURCE_SERVICES_USSFILES_ECLIPSE_CLASS_NAME, IHciResourceServicesUSSFiles.class);

    }

    /**
     * @return an instance of HCI MBFServices.
     * @throws HciServicesException
     */
    public static IHciMbfServices loadHciMbfServices() throws HciServicesException {

        return loadPluginClass(MBF_SERVICES_ECLIPSE_BUNDLE_NAME, MBF_SERVICES_ECLIPSE_CLASS_NAME,
                IHciMbfServices.class);

    }

    /**
     * Loads a Eclipse class from the given bundle name. This method assumes that the class has a
     * default constructor.
     * 
     * @param bundleName
     * @param clazzName
     * @param expectedClass
     * @return an instance of an object in the bundle.
     */
    public static <T> T loadPluginClass(String bundleName, String clazzName, Class<T> expectedClass) throws HciServicesException {
        // Platform.getBundle returns null when the bundle is not installed. That case ends in the
        // "Unable to locate bundle" exception below.
        Bundle bundle = Platform.getBundle(bundleName);

        if (bundle != null) {
            try {
                Class<?> clazz = bundle.loadClass(clazzName);
                // The class needs an accessible no-argument constructor. An exception thrown
                // inside that constructor is passed on by Class.newInstance as it is and is not
                // wrapped here.
                Object classInstance = clazz.newInstance();

                // The type is checked before the cast, so a wrong class name surfaces here as
                // HciServicesException and not as a ClassCastException at the caller.
                if (!expectedClass.isInstance(classInstance)) {
                    String format = "Class %s is not an instance of %s";
                    String msg = String.format(format, classInstance.getClass().getName(), expectedClass.getName());
                    throw new HciServicesException(msg, null);
                }

                // The isInstance check above guarantees that this unchecked cast holds.
                return (T) classInstance;

            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
                // Loading and instantiation failures are wrapped, and the original is kept as the
                // cause.
                throw new HciServicesException(e.getMessage(), e);

            }
        }

        // This is reached only when the bundle is missing.
        throw new HciServicesException(String.format("Unable to locate bundle: %s", bundleName)); //$NON-NLS-1$

    }

}
