package com.elnetec.totaltest.common.hci.api.resource;

import com.elnetec.ecc.css.api.structures.ZFSDirEntry;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesAccessException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesDirectoryExistsException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesFileExistsException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesFileIOException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesInvalidPermission;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesNullResponseException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesPathException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesPathNotFoundException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesSocketTimeoutException;
import com.elnetec.totaltest.common.hci.api.host.HciConnectionToken;

import java.io.File;
import java.util.List;

/**
 * 
 * Interface representing the utility methods for interacting with USS files on the host.
 *
 */
public interface IHciResourceServicesUSSFiles {
	
	/**
	 * Checks if the given file exists
	 * 
	 * @param connectionToken
	 * 							the token instance
	 * @param filename
	 * 							fully qualified name of the file
	 * @return true if file exists, false otherwise.
	 * @throws HciServicesAccessException
	 *             If there is a communication access problem with the host
	 * @throws HciServicesSocketTimeoutException
	 *             If the communication socket times out due to host lock contention, etc.
	 * @throws HciServicesNullResponseException
	 *             If the host fails to respond
	 * @throws HciServicesPathException
	 *             If the method is improperly used
	 * @throws HciServicesFileIOException
	 *             If the input/output on the file is invalid
	 */
	boolean fileExists(HciConnectionToken connectionToken, final String filename) throws HciServicesAccessException,
			HciServicesPathException, HciServicesNullResponseException, HciServicesFileIOException,
			HciServicesSocketTimeoutException;
		
	/**
	 * Deletes the given file
	 * 
	 * @param connectionToken
	 * 							the token instance
	 * @param filename
	 * 							fully qualified name of the file
	 * @throws HciServicesAccessException
	 *             If there is a communication access problem with the host
	 * @throws HciServicesSocketTimeoutException
	 *             If the communication socket times out due to host lock contention, etc.
	 * @throws HciServicesNullResponseException
	 *             If the host fails to respond
	 * @throws HciServicesPathException
	 *             If the method is improperly used
	 * @throws HciServicesFileIOException
	 *             If the input/output on the file is invalid
	 * @throws HciServicesPathNotFoundException
	 *             If the file path could not be found on the host
	 */
	void deleteFile(HciConnectionToken connectionToken, final String filename) throws HciServicesAccessException,
			HciServicesPathException, HciServicesNullResponseException, HciServicesFileIOException,
			HciServicesSocketTimeoutException, HciServicesPathNotFoundException;

	/**
	 * Creates a new file on the host with the given content 
	 * 
	 * @param connectionToken
	 * 							the token instance
	 * @param filename
	 * 							fully qualified name of the file
	 * @param fileContent
	 * 							string containing the file content to be saved
	 * @param encodingType 
	 * 							specify the file encoding type or HciServicesUSSFileEncodingType.DEFAULT				
	 * @throws HciServicesAccessException
	 *             If there is a communication access problem with the host
	 * @throws HciServicesSocketTimeoutException
	 *             If the communication socket times out due to host lock contention, etc.
	 * @throws HciServicesNullResponseException
	 *             If the host fails to respond
	 * @throws HciServicesPathException
	 *             If the method is improperly used
	 * @throws HciServicesFileIOException
	 *             If the input/output on the file is invalid
	 * @throws HciServicesPathNotFoundException
	 *             If the file path could not be found on the host
	 * @throws HciServicesFileExistsException
	 *             If the file already exists on the host
	 */
	void createFile(HciConnectionToken connectionToken, final String filename, final String fileContent,
			HciServicesUSSFileEncodingType encodingType) throws HciServicesAccessException, HciServicesPathException,
			HciServicesNullResponseException, HciServicesFileIOException, HciServicesSocketTimeoutException,
			HciServicesPathNotFoundException, HciServicesFileExistsException;
	
	/**
	 * Creates an empty file on host
	 * 
	 * @param connectionToken
	 * 							the token instance
	 * @param filename
	 * 							fully qualified name of the file
	 * @throws HciServicesAccessException
	 *             If there is a communication access problem with the host
	 * @throws HciServicesSocketTimeoutException
	 *             If the communication socket times out due to host lock contention, etc.
	 * @throws HciServicesNullResponseException
	 *             If the host fails to respond
	 * @throws HciServicesPathException
	 *             If the method is improperly used
	 * @throws HciServicesFileIOException
	 *             If the input/output on the file is invalid
	 * @throws HciServicesFileExistsException
	 *             If the file already exists on the host
	 */
	void createFile(HciConnectionToken connectionToken, final String filename) throws HciServicesAccessException, HciServicesPathException,
				HciServicesNullResponseException, HciServicesFileIOException, HciServicesSocketTimeoutException,
				HciServicesFileExistsException;
	
	/**
	 * Changes the permissions of given file
	 * 
	 * @param connectionToken
	 * 							the token instance
	 * @param filename
	 * 							fully qualified name of the file
	 * @param owner
	 * 							the owner permissions
	 * @param group
	 * 							the group permissions
	 * @param others
	 * 							the other permissions
	 * @throws HciServicesAccessException
	 *             If there is a communication access problem with the host
	 * @throws HciServicesSocketTimeoutException
	 *             If the communication socket times out due to host lock contention, etc.
	 * @throws HciServicesNullResponseException
	 *             If the host fails to respond
	 * @throws HciServicesPathException
	 *             If the method is improperly used
	 * @throws HciServicesFileIOException
	 *             If the input/output on the file is invalid
	 * @throws HciServicesPathNotFoundException
	 *             If the file path could not be found on the host
	 * @throws HciServicesInvalidPermission
	 *             If the permission specified is invalid
	 */
	void changePermissions(HciConnectionToken connectionToken, final String filename, final String owner, final String group,
			final String others) throws HciServicesAccessException, HciServicesPathException,
			HciServicesNullResponseException, HciServicesFileIOException, HciServicesSocketTimeoutException,
			HciServicesPathNotFoundException, HciServicesInvalidPermission;
	
	/**
	 * Returns the file content as a string
	 * 
	 * @param connectionToken
	 * 							the token instance
	 * @param filename
	 * 							fully qualified name of the file
	 * @param encodingType
	 * 							specify the desired file encoding type or HciServicesUSSFileEncodingType.DEFAULT
	 * @return the file content string
	 * @throws HciServicesAccessException
	 *             If there is a communication access problem with the host
	 * @throws HciServicesSocketTimeoutException
	 *             If the communication socket times out due to host lock contention, etc.
	 * @throws HciServicesNullResponseException
	 *             If the host fails to respond
	 * @throws HciServicesPathException
	 *             If the method is improperly used
	 * @throws HciServicesFileIOException
	 *             If the input/output on the file is invalid
	 * @throws HciServicesPathNotFoundException
	 *             If the file path could not be found on the host
	 */
	String getFileContentAsString(HciConnectionToken connectionToken, final String filename, HciServicesUSSFileEncodingType encodingType)
			throws HciServicesAccessException, HciServicesPathException, HciServicesNullResponseException,
			HciServicesFileIOException, HciServicesSocketTimeoutException, HciServicesPathNotFoundException;

	/**
	 * Returns the file content as bytes, as they are stored on the host
	 * 
	 * @param connectionToken
	 * 							the token instance
	 * @param filePath
	 * 							fully qualified name of the file
	 * @return the file content
	 * @throws HciServicesAccessException
	 *             If there is a communication access problem with the host
	 * @throws HciServicesSocketTimeoutException
	 *             If the communication socket times out due to host lock contention, etc.
	 * @throws HciServicesNullResponseException
	 *             If the host fails to respond
	 * @throws HciServicesPathException
	 *             If the method is improperly used
	 * @throws HciServicesFileIOException
	 *             If the input/output on the file is invalid
	 * @throws HciServicesPathNotFoundException
	 *             If the file path could not be found on the host
	 */
	byte[] getFileContentAsBinary(HciConnectionToken connectionToken, String filePath)
			throws HciServicesAccessException, HciServicesPathException, HciServicesNullResponseException,
			HciServicesFileIOException, HciServicesSocketTimeoutException, HciServicesPathNotFoundException;

	/**
	 * Creates a directory with the given permissions
	 * 
	 * @param connectionToken
	 * 							the token instance
	 * @param dirName
	 * 							fully qualified name of the directory
	 * @param permission
	 * 							permission of the directory
	 * @throws HciServicesAccessException
	 *             If there is a communication access problem with the host
	 * @throws HciServicesSocketTimeoutException
	 *             If the communication socket times out due to host lock contention, etc.
	 * @throws HciServicesNullResponseException
	 *             If the host fails to respond
	 * @throws HciServicesPathException
	 *             If the method is improperly used
	 * @throws HciServicesFileIOException
	 *             If the input/output on the file is invalid
	 * @throws HciServicesDirectoryExistsException
	 *             If a directory already exists with the given directory name
	 */
	void createDirectory(HciConnectionToken connectionToken, final String dirName, final String permission)
			throws HciServicesAccessException, HciServicesPathException, HciServicesNullResponseException,
			HciServicesFileIOException, HciServicesSocketTimeoutException, HciServicesDirectoryExistsException;
	
	/**
	 * Deletes a directory with the given options
	 * 
	 * @param connectionToken
	 * 							the token instance
	 * @param dirName
	 * 							fully qualified name of the directory
	 * @param options
	 * 							options for the delete
	 * @throws HciServicesAccessException
	 *             If there is a communication access problem with the host
	 * @throws HciServicesSocketTimeoutException
	 *             If the communication socket times out due to host lock contention, etc.
	 * @throws HciServicesNullResponseException
	 *             If the host fails to respond
	 * @throws HciServicesPathException
	 *             If the method is improperly used
	 * @throws HciServicesFileIOException
	 *             If the input/output on the file is invalid
	 * @throws HciServicesPathNotFoundException
	 *             If the file path could not be found on the host
	 */
	void deleteDirectory(HciConnectionToken connectionToken, final String dirName, String options) throws HciServicesAccessException,
			HciServicesPathException, HciServicesNullResponseException, HciServicesFileIOException,
			HciServicesSocketTimeoutException, HciServicesPathNotFoundException;
	
	/**
	 * Gets the names of all the files in the given directory
	 * 
	 * @param connectionToken
	 * 							the token instance
	 * @param dirName
	 * 							fully qualified name of the directory
	 * @return List of content of the directory in the form of File objects
	 * @throws HciServicesAccessException
	 *             If there is a communication access problem with the host
	 * @throws HciServicesSocketTimeoutException
	 *             If the communication socket times out due to host lock contention, etc.
	 * @throws HciServicesNullResponseException
	 *             If the host fails to respond
	 * @throws HciServicesPathException
	 *             If the method is improperly used
	 * @throws HciServicesFileIOException
	 *             If the input/output on the file is invalid
	 * @throws HciServicesPathNotFoundException
	 *             If the file path could not be found on the host
	 */
	List<File> listPath(HciConnectionToken connectionToken, final String dirName) throws HciServicesAccessException, 
		HciServicesPathException, HciServicesNullResponseException, HciServicesFileIOException,
		HciServicesSocketTimeoutException, HciServicesPathNotFoundException;

	/**
	 * Returns detailed information about all the files in the given directory 
	 * 
	 * @param connectionToken
	 * 							the token instance
	 * @param dirName
	 * 							fully qualified name of the directory
	 * @return List of content of the directory in the form of ZFSDirEntry objects
	 * @throws HciServicesAccessException
	 * 							If there is a communication access problem with the host
	 * @throws HciServicesPathException
	 *             				If the method is improperly used
	 * @throws HciServicesNullResponseException
	 *             				If the host fails to respond
	 * @throws HciServicesFileIOException
	 *             				If the input/output on the file is invalid
	 * @throws HciServicesSocketTimeoutException
	 *             				If the communication socket times out due to host lock contention, etc.
	 * @throws HciServicesPathNotFoundException
	 *             				If the file path could not be found on the host
	 */
	List<ZFSDirEntry> listPathDetail(HciConnectionToken connectionToken, final String dirName) throws HciServicesAccessException, 
		HciServicesPathException, HciServicesNullResponseException, HciServicesFileIOException,
		HciServicesSocketTimeoutException, HciServicesPathNotFoundException;
	
	/**
	 * Reads the content from a specific file
	 * 
	 * @param connectionToken
	 * 							the token instance
	 * @param filePath
	 * 							fully qualified name of the file to be read
	 * @param encodingType
	 * 							specify the file encoding type or HciServicesUSSFileEncodingType.DEFAULT
	 * @param isBinaryRequested
	 * 							if "true", data will be read and processed in binary mode - no file type tag is created.  If "false", the returned object will be either a text
	 * string or binary, depending on the content of the file, and the file type tag will be set to match the encoding of the content. 
	 * @param keepLineEndings
	 * 							if "true" any line ending characters in the file are retained at the end up each line, otherwise line ending characters are stripped off.
	 * @return returns the required information about the file
	 * @throws HciServicesAccessException
	 *             If there is a communication access problem with the host
	 * @throws HciServicesSocketTimeoutException
	 *             If the communication socket times out due to host lock contention, etc.
	 * @throws HciServicesNullResponseException
	 *             If the host fails to respond
	 * @throws HciServicesPathException
	 *             If the method is improperly used
	 * @throws HciServicesFileIOException
	 *             If the input/output on the file is invalid
	 * @throws HciServicesPathNotFoundException
	 *             If the file path could not be found on the host
	 */
	HciServicesContent readFile(HciConnectionToken connectionToken, String filePath, 
			HciServicesUSSFileEncodingType encodingType, boolean isBinaryRequested, boolean keepLineEndings) throws HciServicesAccessException,
			HciServicesPathException, HciServicesNullResponseException, HciServicesFileIOException,
			HciServicesSocketTimeoutException, HciServicesPathNotFoundException;
	
	/**
	 * Method to save a given file in a specified directory
	 * 
	 * @param connectionToken
	 * 							the token instance
	 * @param filePath
	 * 							fully qualified name of the file to be written
	 * @param permission
	 * 							permission of the file
	 * @param encodingType
	 * 							USS file encoding type or HciServicesUSSFileEncodingType.DEFAULT
	 * @param fileContent
	 * 							content to be written
	 * @param isBinary
	 * 							if "true", data will be processed in binary mode, otherwise text mode is used. 
	 * @throws HciServicesAccessException
	 *             If there is a communication access problem with the host
	 * @throws HciServicesSocketTimeoutException
	 *             If the communication socket times out due to host lock contention, etc.
	 * @throws HciServicesNullResponseException
	 *             If the host fails to respond
	 * @throws HciServicesPathException
	 *             If the method is improperly used
	 * @throws HciServicesFileIOException
	 *             If the input/output on the file is invalid
	 * @throws HciServicesPathNotFoundException
	 *             If the file path could not be found on the host
	 */
	void writeFile(HciConnectionToken connectionToken, String filePath, 
			String permission, HciServicesUSSFileEncodingType encodingType, 
			String fileContent, boolean isBinary) throws HciServicesAccessException,
			HciServicesPathException, HciServicesNullResponseException, HciServicesFileIOException,
			HciServicesSocketTimeoutException, HciServicesPathNotFoundException;
	
	/**
	 * Changes the encoding of the given file
	 * 
	 * @param connectionToken
	 * 							the token instance
	 * @param filePath
	 * 							fully qualified name of the file
	 * @param newEncoding
	 * 							the encoding to which the file must be changed to
	 * @throws HciServicesAccessException
	 *             If there is a communication access problem with the host
	 * @throws HciServicesSocketTimeoutException
	 *             If the communication socket times out due to host lock contention, etc.
	 * @throws HciServicesNullResponseException
	 *             If the host fails to respond
	 * @throws HciServicesPathException
	 *             If the method is improperly used
	 * @throws HciServicesFileIOException
	 *             If the input/output on the file is invalid
	 * @throws HciServicesPathNotFoundException
	 *             If the file path could not be found on the host
	 */
	void changeFileEncoding(HciConnectionToken connectionToken, final String filePath, final String newEncoding) throws HciServicesAccessException, 
		HciServicesPathException, HciServicesNullResponseException, HciServicesFileIOException,
		HciServicesSocketTimeoutException, HciServicesPathNotFoundException;	
	
	/**
	 * Returns detailed information about a directory
	 * 
	 * @param connectionToken
	 * 							the token instance
	 * @param dirName
	 * 							fully qualified name of the directory
	 * @return ZFSDirEntry object with content of the directory
	 * @throws HciServicesAccessException
	 * 							If there is a communication access problem with the host
	 * @throws HciServicesPathException
	 *             				If the method is improperly used
	 * @throws HciServicesNullResponseException
	 *             				If the host fails to respond
	 * @throws HciServicesFileIOException
	 *             				If the input/output on the file is invalid
	 * @throws HciServicesSocketTimeoutException
	 *             				If the communication socket times out due to host lock contention, etc.
	 * @throws HciServicesPathNotFoundException
	 *             				If the file path could not be found on the host
	 */
	ZFSDirEntry getDirectoryEntry(HciConnectionToken connectionToken, String dirName) throws HciServicesAccessException, 
		HciServicesPathException, HciServicesNullResponseException, HciServicesFileIOException,
		HciServicesSocketTimeoutException, HciServicesPathNotFoundException;

}
