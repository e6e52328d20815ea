package com.elnetec.totaltest.common.hci.api.resource;

import com.elnetec.ecc.css.api.structures.ZFSDirEntry;

import java.io.File;

/**
 * A wrapper class to hold content from a mainframe dataset/member or USS file
 * and its associated lock key if locking is supported for that host resource.
 */
public class HciServicesContent {

    /** Data type - return value is of type String. */
    public static final int DATA_TYPE_STRING = 1;
    
    /** Data type - return value is of type byte array. */
    public static final int DATA_TYPE_BINARY = 2;
    
    /** Data type - return value is of type File. */
    public static final int DATA_TYPE_FILE = 3;
    
    /** Data type - return value is of type byte array, containing data read directly from file without performing any encoding conversion. */
    public static final int DATA_TYPE_BINARY_FILE = 4;

    /** The lock key returned when retrieving dataset content. */
	private String lockkey = null;

	/**
	 * Indicates whether or not the dataset or USS file was accessed with locking support.
	 */
	private boolean lockingSupported = false;

	/**
	 * Returns the LockKey, if one was generated due to the dataset or USS file
	 * being locked, otherwise null.
	 * 
	 * @return lockkey
	 */
	public String getLockkey() {
		return lockkey;
	}

	/**
	 * Sets the lock key.
	 * 
	 * @param lockkey
	 *            lock key
	 */
	public void setLockkey(String lockkey) {
		this.lockkey = lockkey;
	}

	/**
	 * Method to determine whether or not the retrieval of the dataset or USS
	 * file contents was performed with locking support.
	 * 
	 * @return true if the retrieval of this dataset was performed with locking
	 *         support, false otherwise.
	 */
	public boolean isLockingSupported() {
		return lockingSupported;
	}

	/**
	 * Sets whether or not the host system supports locking.
	 * 
	 * @param lockingSupported
	 *            true if locking is supported, false otherwise
	 */
	public void setLockingSupported(boolean lockingSupported) {
		this.lockingSupported = lockingSupported;
	}

	/** The dataset contents. */
	private String stringContent = null;

	/** the contenttype of this HciServicesContent object */
	private int contentType = -1;
	
	/**
	 * @return
	 *         the stringContent
	 */
	public String getStringContent() {
		// Never returns null. It returns an empty string when no string was set or when binary or
		// file content replaced it, so check getContentType to tell absent text from empty text.
		return (stringContent != null) ? stringContent : "";
	}

	/**
	 * @param content
	 *            string content
	 */
	public void setContent(String content) {
		// A null argument still marks the type as DATA_TYPE_STRING and clears the binary and file
		// content.
		stringContent = content;
		setContentType(DATA_TYPE_STRING);
	}

	/**
	 * Set the content string.
	 * 
	 * @param content
	 *            string content
	 */
	public void setContent(StringBuffer content) {
		// A null StringBuffer throws NullPointerException here, before the type changes.
		stringContent = content.toString();
		setContentType(DATA_TYPE_STRING);
	}

	/** The binary content. */
	private byte[] binaryContent = null;

	/**
	 * @return the binary content
	 */
	public byte[] getBinaryContent() {
		return binaryContent;
	}

	/**
	 * @param content
	 *            binary content
	 */
	public void setContent(byte[] content) {
		// The array reference is stored as given, so later changes by the caller show through
		// getBinaryContent.
		binaryContent = content;
		setContentType(DATA_TYPE_BINARY);
	}

	/** The file content. */
	protected File fileContent = null;

	/**
	 * @return the file content
	 */
	public File getFileContent() {
		return fileContent;
	}
	
	/** A zFS Directory entry object */
	private ZFSDirEntry zfsDirectoryEntry;

	/**
	 * Returns the zFS directory entry information object.
	 * 
	 * @return
	 *         the zfsDirectoryEntry
	 */
	public ZFSDirEntry getDirectoryEntry() {
		return zfsDirectoryEntry;
	}

	/**
	 * Sets the zfs Directory entry information.
	 * 
	 * @param directoryEntry
	 *            the directory entry info to set
	 */
	public void setDirectoryEntry(ZFSDirEntry directoryEntry) {
		// The directory entry and the lock fields are independent of the content type and are not
		// cleared by setContent.
		zfsDirectoryEntry = directoryEntry;
	}

	/**
	 * @param content
	 *            file content
	 */
	public void setContent(File content) {
		fileContent = content;
		setContentType(DATA_TYPE_FILE);
	}

	/**
	 * @return contenttype of this content object.
	 */
	public int getContentType() {
		return contentType;
	}

	/**
	 * Set the contenttype
	 * @param contentType the content type (i.e. DATA_TYPE_STRING etc. )
	 */
	protected void setContentType(int contentType) {
		// Only one content field is kept at a time. Setting a type clears the other two, so
		// switching types drops the earlier content.
		this.contentType = contentType;

		if (this.contentType == DATA_TYPE_STRING) {
			binaryContent = null;
			fileContent = null;
		} else if (this.contentType == DATA_TYPE_BINARY) {
			stringContent = null;
			fileContent = null;
		} else if (this.contentType == DATA_TYPE_FILE) {
			stringContent = null;
			binaryContent = null;
		} else {
			this.contentType = -1;
			stringContent = null;
			binaryContent = null;
			fileContent = null;
		}

	}

	/**
	 * Default constructor.
	 */
	public HciServicesContent() {
	}

	/**
	 * Instantiates a new Server Contents object.
	 * 
	 * @param stringContent
	 *            string content
	 */
	public HciServicesContent(String stringContent) {
		this();
		setContent(stringContent);
	}

	/**
	 * Instantiates a new Server Contents object.
	 * 
	 * @param stringBufferContent
	 *            string content
	 */
	public HciServicesContent(StringBuffer stringBufferContent) {
		this();
		setContent(stringBufferContent);
	}

	/**
	 * Instantiates a new Server Contents object.
	 * 
	 * @param binaryContent
	 *            binary content
	 */
	public HciServicesContent(byte[] binaryContent) {
		this();
		setContent(binaryContent);
	}

	/**
	 * Instantiates a new Server Contents object.
	 * 
	 * @param fileContent
	 *            file content
	 */
	public HciServicesContent(File fileContent) {
		this();
		setContent(fileContent);
	}

}
