package com.elnetec.totaltest.common.hci.api.internal.loaders;

import com.elnetec.totaltest.common.hci.api.HciServicesException;
import com.elnetec.totaltest.common.hci.api.host.IHciHostServices;
import com.elnetec.totaltest.common.hci.api.jes.IHciJesServices;
import com.elnetec.totaltest.common.hci.api.mbf.IHciMbfServices;
import com.elnetec.totaltest.common.hci.api.resource.IHciResourceServicesDatasets;
import com.elnetec.totaltest.common.hci.api.resource.IHciResourceServicesUSSFiles;

/**
 * Class responsible for loading the stand-alone implementation of HCI.
 */
public class HciStandAloneClassLoader
{

    /*
     * Constants - The HCI stand-alone implementation class names.
     */
    private static final String HOST_SERVICES_STANDALONE_CLASS_NAME = "com.elnetec.totaltest.common.hci.host.HciHostServices";

    /**
     * These class names are resolved only at run time. Moving or renaming an implementation class
     * still compiles here and fails on first use with a ClassNotFoundException wrapped in
     * HciServicesException.
     */
    private static final String JES_SERVICES_STANDALONE_CLASS_NAME = "com.elnetec.totaltest.common.hci.jes.HciJesServices";

    private static final String RESOURCE_SERVICES_DATASETS_STANDALONE_CLASS_NAME = "com.elnetec.totaltest.common.hci.resource.HciResourceServicesDatasets";

    private static final String RESOURCE_SERVICES_USSFILES_STANDALONE_CLASS_NAME = "com.elnetec.totaltest.common.hci.resource.HciResourceServicesUSSFiles";

    private static final String MBF_SERVICES_STANDALONE_CLASS_NAME = "com.elnetec.totaltest.common.hci.mbf.HciMbfServices";

    /**
     * Private constructor (utility class)
     */
    private HciStandAloneClassLoader()
    {

    }

    /**
     * Loads the stand-alone {@link IHciHostServices} implementation class.
     * 
     * @return The stand-alone {@link IHciHostServices} implementation.
     * @throws HciServicesException If it fails to load the stand-alone {@link IHciHostServices} implementation.
     */
    public static IHciHostServices loadHciHostServices()
            throws HciServicesException
    {
        // Each call creates a new instance; nothing is cached in this class.
        return loadClass(HOST_SERVICES_STANDALONE_CLASS_NAME, IHciHostServices.class);
    }

    /**
     * Loads the stand-alone {@link IHciJesServices} implementation class.
     * 
     * @return The stand-alone {@link IHciJesServices} implementation.
     * @throws HciServicesException If it fails to load the stand-alone {@link IHciJesServices} implementation.
     */
    public static IHciJesServices loadHciJesServices()
            throws HciServicesException
    {
        return loadClass(JES_SERVICES_STANDALONE_CLASS_NAME, IHciJesServices.class);
    }

    /**
     * Loads the stand-alone {@link IHciResourceServicesDatasets} implementation class.
     * 
     * @return The stand-alone {@link IHciResourceServicesDatasets} implementation.
     * @throws HciServicesException If it fails to load the stand-alone {@link IHciResourceServicesDatasets} implementation.
     */
    public static IHciResourceServicesDatasets loadHciResourceServicesDatasets()
            throws HciServicesException
    {
        return loadClass(RESOURCE_SERVICES_DATASETS_STANDALONE_CLASS_NAME, IHciResourceServicesDatasets.class);
    }

    /**
     * Loads the stand-alone {@link IHciResourceServicesUSSFiles} implementation class.
     * 
     * @return The stand-alone {@link IHciResourceServicesUSSFiles} implementation.
     * @throws HciServicesException If it fails to load the stand-alone {@link IHciResourceServicesUSSFiles} implementation.
     */
    public static IHciResourceServicesUSSFiles loadHciResourceServicesUSSFiles()
            throws HciServicesException
    {
        return loadClass(RESOURCE_SERVICES_USSFILES_STANDALONE_CLASS_NAME, IHciResourceServicesUSSFiles.class);
    }

    /**
     * Loads the stand-alone {@link IHciMbfServices} implementation class.
     * 
     * @return The stand-alone {@link IHciMbfServices} implementation.
     * @throws HciServicesException If it fails to load the stand-alone {@link IHciMbfServices} implementation.
     */
    public static IHciMbfServices loadHciMbfServices()
            throws HciServicesException
    {
        return loadClass(MBF_SERVICES_STANDALONE_CLASS_NAME, IHciMbfServices.class);
    }

    /*
     * Generic method for loading the HCI stand-alone classes and checking their interfaces.
     */
    @SuppressWarnings("unchecked")
    public static <T> T loadClass(final String clazzName, final Class<T> expectedClass)
            throws HciServicesException
    {
        try
        {
            // Class.forName with one argument uses the class loader that defined this class and
            // runs static initializers, so the implementation must be visible to that loader.
            final Class<?> clazz = Class.forName(clazzName);
            // Needs an accessible no-argument constructor. Anything that constructor throws is not
            // among the caught types and reaches the caller unwrapped.
            final Object classInstance = clazz.newInstance();
            // Expect certain types
            if (!expectedClass.isInstance(classInstance))
            {
                // Unexpected type,
                final String format = "Class %s is not an instance of %s";
                // Checked here because the cast below is unchecked and erased; without this test a
                // mismatch would surface later as a ClassCastException in the caller.
                final String msg = String.format(format, classInstance.getClass().getName(), expectedClass.getName());
                throw new HciServicesException(msg);
            }
            return (T) classInstance;
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e)
        {
            // toString keeps the exception class name in the message, and the cause is kept for
            // the stack trace.
            throw new HciServicesException(e.toString(), e);
        }
    }
}
