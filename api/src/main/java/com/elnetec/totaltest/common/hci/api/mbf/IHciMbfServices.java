package com.elnetec.totaltest.common.hci.api.mbf;

import com.elnetec.totaltest.common.hci.api.HciServicesStatus;
import com.elnetec.totaltest.common.hci.api.host.HciConnectionToken;

import java.util.Properties;

/**
 * Provides an interface for building a host connection that allows for creating and deleting a Monitor Based Fork
 * (MBF) request on the mainframe.
 */
public interface IHciMbfServices {

    /**
     * Make an MBF request to the host.
     * 
     * @param token
     *            HciConnectionToken HCI connection token
     * @param mbfAttributes
     *            Properties for the MBF request
     * @return
     *         HciServicesStatus the success or failure of the request
     */
    public HciServicesStatus createMBFRequest(HciConnectionToken token, Properties mbfAttributes);

    /**
     * Delete an MBF on the host.
     * 
     * @param token
     *            HciConnectionToken HCI connection token
     * @param mbfAttributes
     *            Properties for deleting the MBF
     * @return
     *         HciServicesStatus the success or failure of the request
     */
    public HciServicesStatus deleteMBFRequest(HciConnectionToken token, Properties mbfAttributes);

    /**
     * Method which provides the ability to query the host to see if the code coverage monitor has the ability to delete statistics.
     * 
     * @param token the host connection token.
     * @param monitor the code coverage monitor type for which to check if it supports statistic deletion.
     * @return if the status is success, then the command is supported.
     */
    public HciServicesStatus supportsCodeCoverageDeleteStats(HciConnectionToken token, String monitor);
}
