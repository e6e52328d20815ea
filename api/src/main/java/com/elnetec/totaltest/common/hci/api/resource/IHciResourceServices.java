package com.elnetec.totaltest.common.hci.api.resource;

import com.elnetec.ecc.css.api.commandsets.CSSCommandSet;
import com.elnetec.ecc.css.api.commandsets.DDIOCommandSet;
import com.elnetec.ecc.css.api.commandsets.ZFSCommandSet;
import com.elnetec.totaltest.common.hci.api.HciServicesException;
import com.elnetec.totaltest.common.hci.api.host.HciConnectionToken;

/**
 * Interface representing the Host Resource Services methods for obtaining
 * command sets to operate on host resources.
 */
public interface IHciResourceServices {

	/**
	 * Returns a configured command set to perform CSS operations.
	 * 
	 * @param connectionToken
	 *            The token instance
	 * @return The instance of a command set object
	 * @throws HciServicesException
	 *             If thrown while retrieving the command set
	 */
	CSSCommandSet getCSSCommandSet(HciConnectionToken connectionToken) throws HciServicesException;

	/**
	 * Returns a configured command set to perform ZFS (USS) operations.
	 * 
	 * @param connectionToken
	 *            The token instance
	 * @return The instance of a command set object
	 * @throws HciServicesException
	 *             If thrown while retrieving the command set
	 */
	ZFSCommandSet getZFSCommandSet(HciConnectionToken connectionToken) throws HciServicesException;

	/**
	 * Returns a configured command set to perform DDIO (Dataset) operations.
	 * 
	 * @param connectionToken
	 *            The token instance
	 * @return The instance of a command set object
	 * @throws HciServicesException
	 *             If thrown while retrieving the command set
	 */
	DDIOCommandSet getDDIOCommandSet(HciConnectionToken connectionToken) throws HciServicesException;
}
