package com.elnetec.totaltest.common.hci.api.internal.loaders;

import com.elnetec.totaltest.common.hci.api.HciServices;
import com.elnetec.totaltest.common.hci.api.HciServicesException;
import com.elnetec.totaltest.common.hci.api.host.IHciHostServices;
import com.elnetec.totaltest.common.hci.api.jes.IHciJesServices;
import com.elnetec.totaltest.common.hci.api.mbf.IHciMbfServices;
import com.elnetec.totaltest.common.hci.api.resource.IHciResourceServicesDatasets;
import com.elnetec.totaltest.common.hci.api.resource.IHciResourceServicesUSSFiles;

/**
 * Loads and caches the HCI service instances, using the OSGi class loader when running in OSGi
 * and the stand-alone class loader otherwise.
 * 
 */
public class HciServicesClassLoader {

    /**
     * HostServices instance that gets updated when instance is retrieved successfully.
     */
    private static IHciHostServices hciHostServices;

    /**
     * HciJesServices instance that gets updated when instance is retrieved successfully.
     */
    private static IHciJesServices hciJesServices;

    /**
     * HciResourceServicesDatasets instance that gets updated when instance is retrieved
     * successfully.
     */
    private static IHciResourceServicesDatasets hciResourceServicesDatasets;

    /**
     * HciResourceServicesUSSFiles instance that gets updated when instance is retrieved
     * successfully.
     */
    private static IHciResourceServicesUSSFiles hciResourceServicesUSSFiles;

    /**
     * HciMbfServices instance that gets updated when instance is retrieved successfully.
     */
    private static IHciMbfServices hciMbfServices;

    private HciServicesClassLoader() {
    }

    /**
     * The instance is loaded on the first call and reused afterwards. If loading throws, the field
     * stays null, so a later call tries again. The same pattern applies to every getter below.
     */
    public static IHciHostServices getHciHostServices() throws HciServicesException {
        if (hciHostServices == null) {
            // OSGi or stand-alone loading is decided only when nothing is cached yet. Inside OSGi,
            // HciOsgiClassLoader also picks the Eclipse host services class when running in
            // Eclipse.
            boolean inOSGi = HciServices.inOsgi();
            if (inOSGi) {
                hciHostServices = HciOsgiClassLoader.loadHciHostServices();
            } else {
                hciHostServices = HciStandAloneClassLoader.loadHciHostServices();
            }
        }

        return hciHostServices;
    }

    /**
     * The instance is loaded on the first call and shared by every later caller.
     */
    public static IHciJesServices getHciJesServices() throws HciServicesException {

        if (hciJesServices == null) {
            boolean inOSGi = HciServices.inOsgi();
            if (inOSGi) {
                hciJesServices = HciOsgiClassLoader.loadHciJesServices();
            } else {
                hciJesServices = HciStandAloneClassLoader.loadHciJesServices();
            }
        }
        return hciJesServices;

    }

    /**
     * The instance is loaded on the first call and shared by every later caller.
     */
    public static IHciResourceServicesDatasets getHciResourceServicesDatasets() throws HciServicesException {
        if (hciResourceServicesDatasets == null) {
            boolean inOSGi = HciServices.inOsgi();
            if (inOSGi) {
                hciResourceServicesDatasets = HciOsgiClassLoader.loadHciResourceServicesDatasets();
            } else {
                hciResourceServicesDatasets = HciStandAloneClassLoader.loadHciResourceServicesDatasets();
            }
        }

        return hciResourceServicesDatasets;
    }

    /**
     * 
     * @return IHciResourceServicesUSSFiles instance.
     * @throws HciServicesException
     */
    public static IHciResourceServicesUSSFiles getHciResourceServicesUSSFiles() throws HciServicesException {
        if (hciResourceServicesUSSFiles == null) {
            boolean inOSGi = HciServices.inOsgi();
            if (inOSGi) {
                hciResourceServicesUSSFiles = HciOsgiClassLoader.loadHciResourceServicesUSSFiles();
            } else {
                hciResourceServicesUSSFiles = HciStandAloneClassLoader.loadHciResourceServicesUSSFiles();
            }
        }

        return hciResourceServicesUSSFiles;
    }

    /**
     * @return an instance of HciMbfServices.
     * @throws HciServicesException
     */
    public static IHciMbfServices getHciMbfServices() throws HciServicesException {
        if (hciMbfServices == null) {
            boolean inOSGi = HciServices.inOsgi();
            if (inOSGi) {
                hciMbfServices = HciOsgiClassLoader.loadHciMbfServices();
            } else {
                hciMbfServices = HciStandAloneClassLoader.loadHciMbfServices();
            }
        }

        return hciMbfServices;
    }
}
