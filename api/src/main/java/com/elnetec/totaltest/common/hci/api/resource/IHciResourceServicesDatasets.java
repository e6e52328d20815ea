package com.elnetec.totaltest.common.hci.api.resource;

import com.elnetec.ecc.css.api.structures.Results;
import com.elnetec.totaltest.common.hci.api.HciServicesException;
import com.elnetec.totaltest.common.hci.api.host.HciConnectionToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Interface representing utility methods for interacting with datasets and
 * members residing on the host.
 */
public interface IHciResourceServicesDatasets {

	/**
	 * Allocates the dataset on the host using the specified allocation.
	 * 
	 * @param connectionToken
	 *            The token instance.
	 * @param allocateProperties
	 *            the parameters to use when allocating the dataset.
	 * @throws HciServicesException
	 *             If thrown during dataset allocation
	 */
	void allocateDataset(HciConnectionToken connectionToken, HciServicesAllocate allocateProperties) throws HciServicesException;
	
	/**
	 * Method to be called to perform the deallocation of the dataset from the
	 * host.
	 * 
	 * @param connectionToken
	 *            The token instance.
	 * @param datasetName
	 *            dataset name
	 * @return true, if successful
	 * @throws HciServicesException
	 *             If thrown during the dataset deallocation.
	 */
	boolean deleteDataset(HciConnectionToken connectionToken, final String datasetName)
			throws HciServicesException;

	/**
	 * Method to be called to perform the deallocation of multiple datasets from the host.
	 * 
	 * @param connectionToken
	 *            The token instance.
	 * @param datasetNames
	 *            dataset names
	 * @return
	 *            List of Results objects containing success and failure reasons.
	 * @throws HciServicesException
	 *             If thrown during the dataset deallocation. 
	 */
	List<Results> deleteDatasets(HciConnectionToken connectionToken, final List<String> datasetNames) throws HciServicesException;

	/**
	 * Method to be called to perform the deletion of the member from the
	 * given dataset on the host.
	 * 
	 * @param connectionToken
	 *            The token instance.
	 * @param datasetName
	 *            name of the dataset
	 * @param memberName
	 *            name of the member belonging to the dataset
	 * @return true, if successful
	 * @throws HciServicesException
	 * 					If thrown during the dataset member deletion.
	 */
	boolean deleteMember(HciConnectionToken connectionToken, final String datasetName, final String memberName)
			throws HciServicesException;

	/**
	 * Method to be called to perform the delete of multiple members from the
	 * given dataset on the host.
	 * 
	 * @param connectionToken
	 *            the token instance.
	 * @param datasetName
	 *            name of the dataset containing the members
	 * @param memberNames
	 *            list of member names to be deleted
	 * @return List of Results objects containing success and failure reasons. 
	 * @throws HciServicesException
	 *             If thrown during member delete.
	 */
	List<Results> deleteMembers(HciConnectionToken connectionToken, final String datasetName, final ArrayList<String> memberNames)
			throws HciServicesException;

	/**
	 * Method to be called to check if the dataset exists on the host.
	 * 
	 * @param connectionToken
	 *            the token instance.
	 * @param datasetName
	 *            name of the dataset
	 * @return true if dataset exists, false otherwise
	 * @throws HciServicesException
	 *             If thrown while checking for the specified dataset
	 */
	boolean datasetExists(HciConnectionToken connectionToken, final String datasetName) throws HciServicesException;

	/**
	 * Method to be called to check if the member exists on the host.
	 * 
	 * @param connectionToken
	 *            the token instance.
	 * @param datasetName
	 *            name of the dataset
	 * @param memberName
	 *            name of the member
	 * @return true if member exists, false otherwise
	 * @throws HciServicesException
	 *             If thrown while checking for the specified member
	 */
	boolean memberExists(HciConnectionToken connectionToken, final String datasetName,
			final String memberName) throws HciServicesException;

	/**
	 * Store the provided content to the host using the specified allocate
	 * properties.
	 * 
	 * @param connectionToken
	 *            the token instance.
	 * @param allocateProperties
	 *            the parameters to use when allocating the dataset.
	 * @param content
	 *            the dataset content to save to the host, in the form of a java.lang.String.
	 * @throws HciServicesException
	 *             If thrown during dataset create.
	 */
	void createDataset(final HciConnectionToken connectionToken, final HciServicesAllocate allocateProperties, final String content) throws HciServicesException;

	/**
	 * Store the provided content to the host using the specified allocate
	 * properties.
	 * 
	 * @param connectionToken
	 *            the token instance.
	 * @param allocateProperties
	 *            the parameters to use when allocating the dataset.
	 * @param content
	 *            the dataset content to save to the host, in the form of a byte[].
	 * @throws HciServicesException
	 *             If thrown during dataset create.
	 */
	void createDataset(final HciConnectionToken connectionToken, final HciServicesAllocate allocateProperties, final byte[] content) throws HciServicesException;

	/**
	 * Store the provided content to the host using the specified allocate
	 * properties.
	 * 
	 * @param connectionToken
	 *            the token instance.
	 * @param allocateProperties
	 *            the parameters to use when allocating the dataset.
	 * @param content
	 *            the dataset content to save to the host, in the form of a java.io.File.
	 * @throws HciServicesException
	 *             If thrown during dataset create.
	 */
	void createDataset(final HciConnectionToken connectionToken, final HciServicesAllocate allocateProperties, final File content) throws HciServicesException;

	/**
	 * Store the provided content to the host.
	 * 
	 * @param connectionToken
	 *            the token instance.
	 * @param datasetName
	 *            name of the dataset to be saved
	 * @param content
	 *            the dataset content to save to the host, in the form of a java.lang.String.
	 * @throws HciServicesException
	 *             If thrown during dataset update.
	 */
	void saveDatasetContent(final HciConnectionToken connectionToken, final String datasetName, final String content) throws HciServicesException;

	/**
	 * Store the provided content to the host.
	 * 
	 * @param connectionToken
	 *            the token instance.
	 * @param datasetName
	 *            name of the dataset to be saved
	 * @param content
	 *            the dataset content file
	 * @throws HciServicesException
	 *             If thrown during dataset update.
	 */
	void saveDatasetContent(final HciConnectionToken connectionToken, final String datasetName, final File content) throws HciServicesException;

	/**
	 * Store the provided content to the host.
	 * 
	 * @param connectionToken
	 *            the token instance.
	 * @param datasetName
	 *            name of the dataset to be saved
	 * @param content
	 *            the dataset content to save to the host, in the form of a byte[].
	 * @param lrecl
	 *            length of record to be written
	 * @throws HciServicesException
	 *             If thrown during dataset update.
	 */
	void saveDatasetContent(final HciConnectionToken connectionToken, final String datasetName, final byte[] content, final int lrecl) throws HciServicesException;

	/**
	 * Store the provided member content in the specified dataset residing on
	 * the host.
	 * 
	 * @param connectionToken
	 *            the token instance.
	 * @param datasetName
	 *            name of the dataset to write
	 * @param memberName
	 *            name of the member to write
	 * @param content
	 *            the dataset content to save to the host, in the form of a java.lang.String.
	 * @throws HciServicesException
	 *             If thrown during the member update.
	 */
	void saveMemberContent(HciConnectionToken connectionToken, String datasetName, String memberName, String content) throws HciServicesException;
	
	/**
	 * Store the provided member content in the specified dataset residing on
	 * the host.
	 * 
	 * @param connectionToken
	 *            the token instance.
	 * @param datasetName
	 *            name of the dataset to write
	 * @param memberName
	 *            name of the member to write
	 * @param content
	 *            the dataset content to save to the host, in the form of a java.io.File.
	 * @throws HciServicesException
	 *             If thrown during the member update.
	 */
	void saveMemberContent(HciConnectionToken connectionToken, String datasetName, String memberName, File content) throws HciServicesException;

	/**
	 * Returns the contents of the specified dataset as text.
	 * 
	 * @param connectionToken
	 *            the token instance.
	 * @param datasetName
	 *            name of the dataset to retrieve
	 * @return a wrapper object containing the requested dataset's contents and
	 *         the associated lock key, if any
	 * @throws HciServicesException
	 *             If thrown while retrieving dataset content as text
	 */
	HciServicesContent getDatasetContentAsText(final HciConnectionToken connectionToken, final String datasetName)
			throws HciServicesException;

	/**
	 * Returns the contents of the specified member in the specified dataset as text.
	 * 
	 * @param connectionToken
	 *            the token instance.
	 * @param datasetName
	 *            name of the dataset to retrieve the member from
	 * @param memberName
	 *            name of the member whose contents to retrieve
	 * @return a wrapper object containing the requested member's contents and
	 *         the associated lock key, if any
	 * @throws HciServicesException
	 *             If thrown while retrieving member content as text
	 */
	HciServicesContent getMemberContentAsText(final HciConnectionToken connectionToken, final String datasetName, final String memberName)
			throws HciServicesException;

	/**
	 * Returns the contents of the specified dataset as binary.
	 * 
	 * @param connectionToken
	 *            the token instance.
	 * @param datasetName
	 *            name of the dataset to retrieve
	 * @return a wrapper object containing the requested dataset's contents and
	 *         the associated lock key, if any
	 * @throws HciServicesException
	 *             If thrown while retrieving dataset content as binary
	 */
	HciServicesContent getDatasetContentAsBinary(final HciConnectionToken connectionToken, final String datasetName) throws HciServicesException;
}
