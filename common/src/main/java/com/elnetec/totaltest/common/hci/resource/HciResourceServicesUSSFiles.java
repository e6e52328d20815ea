package com.elnetec.totaltest.common.hci.resource;

import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.CSSDebugUtilities;
import com.elnetec.ecc.core.util.HCICommandsUtilities;
import com.elnetec.ecc.css.api.commandsets.CommandSetFactory;
import com.elnetec.ecc.css.api.commandsets.ZFSCommandSet;
import com.elnetec.ecc.css.api.services.ZFSChangeEncoding;
import com.elnetec.ecc.css.api.services.ZFSChangePermissions;
import com.elnetec.ecc.css.api.services.ZFSCreateDirectory;
import com.elnetec.ecc.css.api.services.ZFSCreateFile;
import com.elnetec.ecc.css.api.services.ZFSDeleteDirectory;
import com.elnetec.ecc.css.api.services.ZFSDeleteFile;
import com.elnetec.ecc.css.api.services.ZFSListPath;
import com.elnetec.ecc.css.api.services.ZFSReadFile;
import com.elnetec.ecc.css.api.services.ZFSWriteFile;
import com.elnetec.ecc.css.api.structures.ZFSDirEntry;
import com.elnetec.ecc.css.api.structures.ZFSReadFileResult;
import com.elnetec.ecc.css.api.structures.ZFSWriteFileResult;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.totaltest.common.hci.Messages;
import com.elnetec.totaltest.common.hci.api.HciServices;
import com.elnetec.totaltest.common.hci.api.HciServicesException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesAccessException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesDirectoryExistsException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesFileExistsException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesFileIOException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesInvalidPermission;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesNotConnectedException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesNullResponseException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesPathException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesPathNotFoundException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesSocketTimeoutException;
import com.elnetec.totaltest.common.hci.api.host.HciConnectionToken;
import com.elnetec.totaltest.common.hci.api.resource.HciServicesContent;
import com.elnetec.totaltest.common.hci.api.resource.HciServicesUSSFileEncodingType;
import com.elnetec.totaltest.common.hci.api.resource.IHciResourceServicesUSSFiles;
import com.elnetec.totaltest.common.hci.internal.HciUtilities;
import com.elnetec.totaltest.common.logging.TotalTestLogger;
import com.elnetec.totaltest.common.logging.TotalTestLoggerFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class implements the IHciResourceServicesUSSFiles interface to provide USS File IO services through the
 * {@link com.elnetec.totaltest.common.hci.api.HciServices} class.
 *
 */
public class HciResourceServicesUSSFiles implements IHciResourceServicesUSSFiles
{
    // @formatter:off
	/* Reason codes expected from the CSS Product */
	private static final String	REASON_CODE_PERMISSION_ERROR	    = "0000006F";
	/**
	 * Each of these is matched with String.equals against EccException.getMessageKey(), paired
	 * with a return code specific to each operation. The text must therefore match exactly,
	 * leading zeros and letter case included.
	 */
	private static final String	REASON_CODE_ALREADY_EXIST	        = "00000075";
    private static final String REASON_CODE_DOES_NOT_EXIST          = "00000081";
    private static final String	REASON_CODE_NOT_A_DIRECTORY	        = "00000087";
    private static final String REASON_CODE_OPERATION_NOT_ALLOWED   = "0000008B";
    /**
     * This is used both to join a parent and a name in the directory methods and to split off the
     * last name in getDirectoryEntry.
     */
    private static final String USS_FILE_SEPARATOR                  = "/";

	/**
	 * Splits a path into directory, base name and extension: "/u/app/test.txt" gives "/u/app/",
	 * "test" and ".txt". Every part is optional, so a bare name such as "test" and a path ending
	 * in "/" also match.
	 */
	private static final Pattern USS_ABSOLUTE_FILE_PATH_PATTERN         = Pattern.compile("^(.*/)?(?:$|(.+?)(?:(\\.[^.]*$)|$))");
    /**
     * A match is one or more segments, each a "/" followed by one or more word characters, '^' or
     * spaces, with an optional trailing "/". "/u/my dir/" matches. "/", "u/test", "/u//test",
     * "/u/a.b" and "/u/my-dir" do not.
     */
    private static final Pattern USS_ABSOLUTE_DIRECTORY_PATH_PATTERN    = Pattern.compile("^(\\/[\\w^ ]+)+\\/?$");
    /**
     * The limit is compared with String.length(), so it counts characters, not encoded bytes. 256
     * characters pass and 257 fail.
     */
    private static final int MAX_ZFS_PATH_LENGTH  = 256;          //  Maximum accepted path length
	// @formatter:on

    /**
     *  The logger used to trace the USS File IO activity and failure in this plugin.
     */
    private static final TotalTestLogger logger = TotalTestLoggerFactory
            .getLogger(HciResourceServicesUSSFiles.class);

    /**
     * A return code of 8 or more in a host reply is a failure everywhere in this class. Codes from
     * 0 to 7 pass, so a reply carrying 4 is treated as success.
     */
    private static final int CSS_ERROR_CODE = 8;

    /**
     * This constructor is used to create a new instance of the HCI Services interface for USS File IO.
     *
     */
    public HciResourceServicesUSSFiles()
    {
        logger.trace("Creating class: " + this.getClass().getName()); //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see com.elnetec.totaltest.common.hci.api.resource.IHciResourceServicesUSSFiles#fileExists
     * (com.elnetec.totaltest.common.hci.api.host.HciConnectionToken, java.lang.String)
     */
    public boolean fileExists(HciConnectionToken connectionToken, String filePath) throws HciServicesFileIOException,
            HciServicesSocketTimeoutException, HciServicesPathException, HciServicesAccessException {

        // The path is validated as a file or a directory, since either may be tested for
        // existence.
        validateFileOrDirectoryName(filePath);
        try {
            ZFSCommandSet zfsCommandSet = getZFSCommandSet(connectionToken, "FileExists"); //$NON-NLS-1$
            return zfsCommandSet.fileExists(filePath);

        } catch (OutOfMemoryError exception) {
            // OutOfMemoryError is an Error, not an Exception, so the catch-all below would not see
            // it. It goes to the shared handler first and is then reported as a file IO failure.
            HciUtilities.handleOutOfMemoryException(null, null, exception);
            logger.error(Messages.formatUS("hci.resourceservices.file.exists.exception", filePath, exception.toString())); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.file.exists.exception", filePath, //$NON-NLS-1$
                    exception.toString()), exception);               
            
        } catch (SocketTimeoutException exception) {
            logger.error(Messages.formatUS("hci.resourceservices.file.exists.timeout.exception", filePath, exception.toString())); //$NON-NLS-1$
            // Whatever the helper returns is thrown here, so a timeout reaches the caller as
            // HciServicesSocketTimeoutException, not as a file IO failure.
            throw HciUtilities.handleSocketTimeoutException(Messages.format("hci.resourceservices.file.exists.timeout.exception", //$NON-NLS-1$
                    filePath), null, null, exception);

        } catch (EccException eccException) {
            String eccMessage = HciUtilities.getEccExceptionMessage(eccException);

            // Only return code 2059 with the permission reason becomes HciServicesAccessException.
            // Every other host failure, whatever its reason code, ends as
            // HciServicesFileIOException rather than returning false.
            if (eccException.getReturnCode() == 2059
                    && eccException.getMessageKey().equals(REASON_CODE_PERMISSION_ERROR)) {
                // Handle permission errors
                
                logger.error(Messages.formatUS("hci.resourceservices.access.exception", filePath)); //$NON-NLS-1$
                throw new HciServicesAccessException(Messages.format("hci.resourceservices.access.exception", filePath), //$NON-NLS-1$
                        eccException);
            }

            logger.error(Messages.formatUS("hci.resourceservices.file.exists.exception", filePath, eccMessage)); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.file.exists.exception", filePath, //$NON-NLS-1$
            eccMessage), eccException);

        } catch (Exception exception) { // Handle any runtime exception
            
            // Everything else, including the HciServicesException from getZFSCommandSet when the
            // host is not connected, is reported as HciServicesFileIOException.
            logger.error(Messages.formatUS("hci.resourceservices.file.exists.exception", filePath, exception.toString())); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.file.exists.exception", filePath, //$NON-NLS-1$
            exception.toString()), exception);
        }
    }

    /* (non-Javadoc)
     * @see com.elnetec.totaltest.common.hci.api.resource.IHciResourceServicesUSSFiles#deleteFile(com.
     * elnetec.totaltest.common.hci.api.host.HciConnectionToken, java.lang.String)
     */
    public void deleteFile(HciConnectionToken connectionToken, String filePath) throws HciServicesAccessException,

    HciServicesFileIOException, HciServicesSocketTimeoutException, HciServicesNullResponseException,
            HciServicesPathException, HciServicesPathNotFoundException {

        validateFilePath(filePath);

        // The try body itself throws HciServicesNullResponseException and
        // HciServicesFileIOException. The clause that rethrows them keeps the catch-all from
        // wrapping them a second time with a doubled message. An exception thrown from one catch
        // clause is never caught by a later clause of the same try, so the mapped exceptions need
        // no such entry.
        try {
            ZFSCommandSet zfsCommandSet = getZFSCommandSet(connectionToken, "DeleteFile"); //$NON-NLS-1$
            ZFSDeleteFile deleteResponse = zfsCommandSet.deleteFile(filePath);

            // A null reply becomes HciServicesNullResponseException. Only a non-null reply has a
            // return code to check.
            if (deleteResponse == null) {
                logger.error(Messages.formatUS("hci.resourceservices.delete.file.invalid.response", filePath)); //$NON-NLS-1$
                throw new HciServicesNullResponseException(Messages.format("hci.resourceservices.delete.file.invalid.response", //$NON-NLS-1$
                        filePath));

            }

            // The reason text is built from the return, reason and extended reason codes, with the
            // path as message argument.
            if (deleteResponse.getReturnCode() >= CSS_ERROR_CODE) {
                String[] msgArgs = { filePath };
                String message = CSSDebugUtilities.getReasonText(deleteResponse.getReturnCode(),
                        deleteResponse.getReasonCode(), deleteResponse.getExtendedReasonCode(), msgArgs);
                logger.error(Messages.formatUS("hci.resourceservices.delete.file.exception", filePath, message)); //$NON-NLS-1$
                throw new HciServicesFileIOException(Messages.format("hci.resourceservices.delete.file.exception", filePath, //$NON-NLS-1$
                        message));
            }

        } catch (OutOfMemoryError exception) {
            HciUtilities.handleOutOfMemoryException(null, null, exception);
            logger.error(Messages.formatUS("hci.resourceservices.delete.file.exception", filePath, exception.toString())); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.delete.file.exception", filePath, //$NON-NLS-1$
                    exception.toString()), exception);
            
        } catch (SocketTimeoutException exception) {
            logger.error(Messages.formatUS("hci.resourceservices.delete.file.timeout.exception", filePath, exception.toString())); //$NON-NLS-1$
            throw HciUtilities.handleSocketTimeoutException(Messages.format("hci.resourceservices.delete.file.timeout.exception", //$NON-NLS-1$
                    filePath), null, null, exception);

        } catch (EccException eccException) {
            String eccMessage = HciUtilities.getEccExceptionMessage(eccException);

            // Each 2051 branch maps one reason code. Not found becomes
            // HciServicesPathNotFoundException, operation not permitted becomes
            // HciServicesPathException, and permission becomes HciServicesAccessException. Any
            // other return or reason code ends as HciServicesFileIOException.
            if (eccException.getReturnCode() == 2051
                    && eccException.getMessageKey().equals(REASON_CODE_DOES_NOT_EXIST)) {
                // 00000081 - No such file or directory
                logger.error(Messages.formatUS("hci.resourceservices.path.does.not.exist", filePath)); //$NON-NLS-1$
                throw new HciServicesPathNotFoundException(Messages.format("hci.resourceservices.path.does.not.exist",
                        filePath, eccMessage), eccException);
            }

            if (eccException.getReturnCode() == 2051
                    && eccException.getMessageKey().equals(REASON_CODE_OPERATION_NOT_ALLOWED)) {
                // 0000008B - Operation not permitted

                logger.error(Messages.formatUS("hci.resourceservices.invalid.path", filePath, eccMessage)); //$NON-NLS-1$
                throw new HciServicesPathException(Messages.format("hci.resourceservices.invalid.path", filePath, //$NON-NLS-1$
                        eccMessage), eccException);

            }

			if (eccException.getReturnCode() == 2051
	                && eccException.getMessageKey().equals(REASON_CODE_PERMISSION_ERROR)) {
				// 0000006F -Permission denied

				logger.error(Messages.formatUS("hci.resourceservices.access.exception", filePath)); //$NON-NLS-1$
				throw new HciServicesAccessException(Messages.format("hci.resourceservices.access.exception", filePath), //$NON-NLS-1$
						eccException);
			}

			eccMessage = HciUtilities.getEccExceptionMessage(eccException);

            logger.error(Messages.formatUS("hci.resourceservices.delete.file.exception", filePath, eccMessage)); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.delete.file.exception", filePath, //$NON-NLS-1$
            eccMessage), eccException);

        } catch (HciServicesFileIOException | HciServicesNullResponseException e) {
            // Just rethrow the exception
            throw e;

        } catch (Exception exception) { // Handle any runtime exception

            logger.error(Messages.formatUS("hci.resourceservices.delete.file.exception", filePath, exception.toString())); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.delete.file.exception", filePath, //$NON-NLS-1$
                    exception.toString()), exception);
        }

    }

    /* (non-Javadoc)
     * @see com.elnetec.totaltest.common.hci.api.resource.IHciResourceServicesUSSFiles#createFile(com.
     * elnetec.totaltest.common.hci.api.host.HciConnectionToken, java.lang.String, java.lang.String,
     * com.elnetec.totaltest.common.hci.api.resource.HciServicesUSSFileEncodingType)
     */
    @Override
    public void createFile(HciConnectionToken connectionToken, String filePath, String content,
            HciServicesUSSFileEncodingType encodingType) throws HciServicesAccessException, HciServicesFileIOException,
            HciServicesSocketTimeoutException, HciServicesNullResponseException, HciServicesPathException,
            HciServicesFileExistsException, HciServicesPathNotFoundException {
        
        // The empty file is created first, so this method never overwrites: an existing file ends
        // in HciServicesFileExistsException before any content is written. A null content leaves
        // the new file empty.
        createFile(connectionToken, filePath);

        // Write the content
        if (content != null) {
			HciServicesContent readContent = null;
	        try {
	        	// A locking read (isEdit true) supplies the lock key the write needs. writeFile,
	        	// called with releaseLock true, unlocks in its own finally block.
	        	readContent = readFile(connectionToken, filePath, encodingType, true, true);
	        	// If this write fails, the empty file created above stays in place, and a later
	        	// call to this method fails with HciServicesFileExistsException.
	        	writeFile(connectionToken, filePath, content, encodingType, readContent.getLockkey(), true);
				//	Clear the lock key so we don't try to unlock in the finally block
	        	readContent.setLockkey(null);
			} finally {
				// This runs with a lock key only when the read or the write threw, because a
				// successful write clears the key just above. The unlock may then repeat the
				// attempt writeFile's finally block already made. Any failure is ignored so that
				// the exception already thrown is the one that reaches the caller.
				if (readContent != null) {
					try {
						unlockFile(connectionToken, readContent.getLockkey(), filePath);
					} catch (Exception e) {
						// Do nothing
					}
				}
			}
        }
    }

    /* (non-Javadoc)
     * @see com.elnetec.totaltest.common.hci.api.resource.IHciResourceServicesUSSFiles#createFile(com.
     * elnetec.totaltest.common.hci.api.host.HciConnectionToken, java.lang.String)
     */
    public void createFile(HciConnectionToken connectionToken, String filePath) throws HciServicesAccessException,
            HciServicesFileIOException, HciServicesSocketTimeoutException, HciServicesNullResponseException,
            HciServicesPathException, HciServicesFileExistsException {

        validateFilePath(filePath);

        try {

            ZFSCommandSet zfsCommandSet = getZFSCommandSet(connectionToken, "CreateFile"); //$NON-NLS-1$
            // The connection's code page is passed here, whatever encodingType the content
            // overload later writes with.
            ZFSCreateFile createResponse = zfsCommandSet.createFile(filePath, connectionToken.getCodePage());

            if (createResponse == null) {
                logger.error(Messages.formatUS("hci.resourceservices.create.file.invalid.response", filePath)); //$NON-NLS-1$
                throw new HciServicesNullResponseException(Messages.format("hci.resourceservices.create.file.invalid.response", //$NON-NLS-1$
                        filePath));
            }

            if (createResponse.getReturnCode() >= CSS_ERROR_CODE) {
                String[] msgArgs = { filePath };
                String message = CSSDebugUtilities.getReasonText(createResponse.getReturnCode(), 
                        createResponse.getReasonCode(), createResponse.getExtendedReasonCode(), msgArgs);
                logger.error(Messages.formatUS("hci.resourceservices.create.file.exception", filePath, message)); //$NON-NLS-1$
                throw new HciServicesFileIOException(Messages.format("hci.resourceservices.create.file.exception", filePath, //$NON-NLS-1$
                        message));
            }

        } catch (OutOfMemoryError exception) {
            HciUtilities.handleOutOfMemoryException(null, null, exception);
            logger.error(Messages.formatUS("hci.resourceservices.create.file.exception", filePath, exception.toString())); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.create.file.exception", filePath, //$NON-NLS-1$
                    exception.toString()), exception);
            
        } catch (SocketTimeoutException exception) {
            logger.error(Messages.formatUS("hci.resourceservices.create.file.timeout.exception", filePath, exception.toString())); //$NON-NLS-1$
            throw HciUtilities.handleSocketTimeoutException(Messages.format("hci.resourceservices.create.file.timeout.exception", //$NON-NLS-1$
                    filePath), null, null, exception);

        } catch (EccException eccException) {
            String eccMessage = HciUtilities.getEccExceptionMessage(eccException);

            // In this method a 2050 not-found reply becomes HciServicesPathException, not
            // HciServicesPathNotFoundException, which this signature does not declare.
            if (eccException.getReturnCode() == 2050
                    && eccException.getMessageKey().equals(REASON_CODE_DOES_NOT_EXIST)) {
                // 00000081 - The System cannot find directory
                logger.error(Messages.formatUS("hci.resourceservices.path.does.not.exist", filePath, eccMessage)); //$NON-NLS-1$
                throw new HciServicesPathException(Messages.format("hci.resourceservices.path.does.not.exist", filePath, //$NON-NLS-1$
                        eccMessage), eccException);

            }

            // An existing file maps to HciServicesFileExistsException, and the content overload of
            // createFile depends on this to refuse overwriting.
            if (eccException.getReturnCode() == 2050
                    && eccException.getMessageKey().equals(REASON_CODE_ALREADY_EXIST)) {
                // 00000075 - The file already exists
                logger.error(Messages.formatUS("hci.resourceservices.file.exists.exception", filePath)); //$NON-NLS-1$
                throw new HciServicesFileExistsException(Messages.format("hci.resourceservices.file.exists.exception", //$NON-NLS-1$
                        filePath, eccMessage));
            }

            if (eccException.getReturnCode() == 2050
                    && eccException.getMessageKey().equals(REASON_CODE_PERMISSION_ERROR)) {
                logger.error(Messages.formatUS("hci.resourceservices.access.exception", filePath)); //$NON-NLS-1$
                throw new HciServicesAccessException(Messages.format("hci.resourceservices.access.exception", filePath)); //$NON-NLS-1$
            }

            logger.error(Messages.formatUS("hci.resourceservices.create.file.exception", filePath, eccMessage)); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.create.file.exception", filePath, //$NON-NLS-1$
            eccMessage), eccException);
        } catch (HciServicesFileIOException | HciServicesNullResponseException e) {
            // Just rethrow the exception
            throw e;

        } catch (Exception exception) { // Handle any runtime exception

            logger.error(Messages.formatUS("hci.resourceservices.create.file.exception", filePath, exception.toString())); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.create.file.exception", filePath, //$NON-NLS-1$
                    exception.toString()), exception);
        }
    }

    /* (non-Javadoc)
     * @see com.elnetec.totaltest.common.hci.api.resource.IHciResourceServicesUSSFiles#changePermissions(com.
     * elnetec.totaltest.common.hci.api.host.HciConnectionToken, java.lang.String, java.lang.String, java.lang.String,
     * java.lang.String)
     */
    @Override
    public void changePermissions(HciConnectionToken connectionToken, String path, String ownerPermissions,
            String groupPermissions, String otherPermissions) throws HciServicesAccessException,
            HciServicesPathException, HciServicesNullResponseException, HciServicesFileIOException,
            HciServicesSocketTimeoutException, HciServicesPathNotFoundException, HciServicesInvalidPermission {
        // The path is validated as either a file or a directory, since permissions apply to both.
        validateFileOrDirectoryName(path);
        
        // Each argument is converted before the connection is touched, so a bad permission string
        // fails with HciServicesInvalidPermission and makes no host call. null and "" differ here:
        // null gives "..." and "" gives "---".
        String fullOwnerPermissions = createPermissionString(ownerPermissions);
        String fullGroupPermissions = createPermissionString(groupPermissions);
        String fullOtherPermissions = createPermissionString(otherPermissions);
        
        try {
            ZFSCommandSet zfsCommandSet = getZFSCommandSet(connectionToken, "ChangePermissions"); //$NON-NLS-1$
            ZFSChangePermissions permissionResponse = zfsCommandSet.changePermissions(path, fullOwnerPermissions, 
                    fullGroupPermissions, fullOtherPermissions);

            if (permissionResponse == null) {
                logger.error(Messages.formatUS("hci.resourceservices.change.permissons.invalid.response", path)); //$NON-NLS-1$
                throw new HciServicesNullResponseException(Messages.format("hci.resourceservices.change.permissons.invalid.response", //$NON-NLS-1$
                        path));

            }

            if (permissionResponse.getReturnCode() >= CSS_ERROR_CODE) {
                String[] msgArgs = { path };
                String message = CSSDebugUtilities.getReasonText(permissionResponse.getReturnCode(),
                        permissionResponse.getReasonCode(), permissionResponse.getExtendedReasonCode(), msgArgs);
                logger.error(Messages.formatUS("hci.resourceservices.change.permissons.exception", path, message)); //$NON-NLS-1$
                throw new HciServicesFileIOException(Messages.format("hci.resourceservices.change.permissons.exception", path, //$NON-NLS-1$
                        message));
            }

            
        } catch (OutOfMemoryError exception) {
            HciUtilities.handleOutOfMemoryException(null, null, exception);
            logger.error(Messages.formatUS("hci.resourceservices.change.permissons.exception", path, exception.toString())); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.change.permissons.exception", path, //$NON-NLS-1$
                    exception.toString()), exception);
        } catch (SocketTimeoutException exception) {
            logger.error(Messages.formatUS("hci.resourceservices.change.permissons.timeout.exception", path, exception.toString())); //$NON-NLS-1$
            throw HciUtilities.handleSocketTimeoutException(Messages.format("hci.resourceservices.change.permissons.timeout.exception", //$NON-NLS-1$
                    path), null, null, exception);
        } catch (EccException eccException) {
            String eccMessage = HciUtilities.getEccExceptionMessage(eccException);
            
            // With return code 2055, a not-found reason becomes HciServicesPathNotFoundException.
            // A permission reason becomes HciServicesPathException carrying the access message,
            // not HciServicesAccessException. Every other combination ends as
            // HciServicesFileIOException.
            if (eccException.getReturnCode() == 2055
                    && eccException.getMessageKey().equals(REASON_CODE_DOES_NOT_EXIST)) {
                logger.error(Messages.formatUS("hci.resourceservices.path.does.not.exist", path, eccMessage)); //$NON-NLS-1$
                throw new HciServicesPathNotFoundException(Messages.format("hci.resourceservices.path.does.not.exist", path, //$NON-NLS-1$
                        eccMessage), eccException);
                
            }
            
            if (eccException.getReturnCode() == 2055
                    && eccException.getMessageKey().equals(REASON_CODE_PERMISSION_ERROR)) {
                logger.error(Messages.formatUS("hci.resourceservices.access.exception", path, eccMessage)); //$NON-NLS-1$
                throw new HciServicesPathException(Messages.format("hci.resourceservices.access.exception", path, eccMessage), //$NON-NLS-1$
                        eccException);
            }

            logger.error(Messages.formatUS("hci.resourceservices.change.permissons.exception", path, eccMessage)); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.change.permissons.exception", path, //$NON-NLS-1$
                    eccMessage), eccException);
            
        } catch (HciServicesFileIOException | HciServicesNullResponseException e) {
            // Just rethrow the exception
            throw e;

        } catch (Exception exception) { // Handle any runtime exception

            logger.error(Messages.formatUS("hci.resourceservices.change.permissons.exception", path, exception.toString())); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.change.permissons.exception", path, //$NON-NLS-1$
                    exception.toString()), exception);
        }
    }

    /**
     * Turns up to three letters from r, w and x, in any order and each used at most once, into a
     * fixed three-character string in rwx order, with '-' for any letter not given. For example,
     * "r" gives "r--", "xr" gives "r-x" and "wxr" gives "rwx". A null argument gives "..." and an
     * empty one gives "---". A fourth character, a repeated letter or any other character throws
     * HciServicesInvalidPermission.
     */
    private String createPermissionString(String permissions) 
            throws HciServicesInvalidPermission {
        
        // Each letter is removed from this set once it is used, which is how a repeat such as "rr"
        // or "xwx" is rejected.
        Set<Character> permissionValues = new HashSet<>();
        permissionValues.add('r');
        permissionValues.add('w');
        permissionValues.add('x');
        
        
        char readPermission = '-';
        char writePermission = '-';
        char executePermission = '-';
        
        if (permissions == null) {
            readPermission = '.';
            writePermission = '.';
            executePermission = '.';
        } else if (permissions.isEmpty()) {
            readPermission = '-';
            writePermission = '-';
            executePermission = '-';
        } else {
            
            // Length is checked before the letters, so "rwxr" fails here even though its first
            // three letters are valid.
            if (permissions.length() > 3) {
                logger.error(Messages.formatUS("hci.resourceservices.change.permissons.invalid.permission", permissions)); //$NON-NLS-1$
                throw new HciServicesInvalidPermission(Messages.format(
                        "hci.resourceservices.change.permissons.invalid.permission", permissions)); //$NON-NLS-1$
            }                
                
            if (permissions.length() >= 1) {
                char permission = permissions.charAt(0);
                if (!permissionValues.contains(permission)) {
                    logger.error(Messages.formatUS("hci.resourceservices.change.permissons.invalid.permission", permissions)); //$NON-NLS-1$
                    throw new HciServicesInvalidPermission(Messages.format(
                            "hci.resourceservices.change.permissons.invalid.permission", permissions)); //$NON-NLS-1$
                }
                permissionValues.remove(permission);

                if (permission == 'r') {
                    readPermission = permission;
                } else if (permission == 'w') {
                    writePermission = permission;
                } else if (permission == 'x') {
                    executePermission = permission;
                }

            }

            if (permissions.length() >= 2) {
                char permission = permissions.charAt(1);
                if (!permissionValues.contains(permission)) {
                    logger.error(Messages.formatUS("hci.resourceservices.change.permissons.invalid.permission", permissions)); //$NON-NLS-1$
                    throw new HciServicesInvalidPermission(Messages.format(
                            "hci.resourceservices.change.permissons.invalid.permission", permissions)); //$NON-NLS-1$
                }
                permissionValues.remove(permission);

                if (permission == 'r') {
                    readPermission = permission;
                } else if (permission == 'w') {
                    writePermission = permission;
                } else if (permission == 'x') {
                    executePermission = permission;
                }

            }

            // The third letter is not removed from the set because no later letter is read after
            // it.
            if (permissions.length() == 3) {
                char permission = permissions.charAt(2);

                if (!permissionValues.contains(permission)) {
                    logger.error(Messages.formatUS("hci.resourceservices.change.permissons.invalid.permission", permissions)); //$NON-NLS-1$
                    throw new HciServicesInvalidPermission(Messages.format(
                            "hci.resourceservices.change.permissons.invalid.permission", permissions)); //$NON-NLS-1$
                }

                if (permission == 'r') {
                    readPermission = permission;
                } else if (permission == 'w') {
                    writePermission = permission;
                } else if (permission == 'x') {
                    executePermission = permission;
                } else {
                    logger.error(Messages.formatUS("hci.resourceservices.change.permissons.invalid.permission", permissions)); //$NON-NLS-1$
                    throw new HciServicesInvalidPermission(Messages.format(
                            "hci.resourceservices.change.permissons.invalid.permission", permissions)); //$NON-NLS-1$
                }
            }
        }

        // The result is always three characters in read, write, execute order, whatever order the
        // input used.
        return String.format("%c%c%c", readPermission, writePermission, executePermission); //$NON-NLS-1$

    }
    
    /* (non-Javadoc)
     * @see com.elnetec.totaltest.common.hci.api.resource.IHciResourceServicesUSSFiles#getFileContentAsString( 
     * com.elnetec.totaltest.common.hci.api.host.HciConnectionToken, java.lang.String,
     * com.elnetec.totaltest.common.hci.api.resource.HciServicesUSSFileEncodingType)
     */
    public String getFileContentAsString(HciConnectionToken connectionToken, String filePath,
            HciServicesUSSFileEncodingType encodingType) throws HciServicesAccessException, HciServicesPathException,
            HciServicesNullResponseException, HciServicesFileIOException, HciServicesSocketTimeoutException,
            HciServicesPathNotFoundException {
        
        // This is a plain read without the edit flag, so no lock is taken and none needs
        // releasing.
        HciServicesContent fileContent = readFile(connectionToken, filePath, encodingType, false, true);
        return fileContent.getStringContent();
    }

    /* (non-Javadoc)
     * @see com.elnetec.totaltest.common.hci.api.resource.IHciResourceServicesUSSFiles#getFileContentAsBinary( 
     * com.elnetec.totaltest.common.hci.api.host.HciConnectionToken, java.lang.String)
     */
    @Override
    public byte[] getFileContentAsBinary(HciConnectionToken connectionToken, String filePath) 
            throws HciServicesAccessException, HciServicesPathException, HciServicesNullResponseException, 
            HciServicesFileIOException, HciServicesSocketTimeoutException, HciServicesPathNotFoundException {
        
        // This is a binary read. The DEFAULT encoding's CCSID is still sent, and the bytes are
        // returned without any decoding.
        HciServicesContent fileContent = readFile(connectionToken, filePath, HciServicesUSSFileEncodingType.DEFAULT, 
                false, false);
        return fileContent.getBinaryContent();

    }

    @Override
    public void createDirectory(HciConnectionToken connectionToken, String parentPath, String directoryName)
            throws HciServicesAccessException, HciServicesFileIOException, HciServicesSocketTimeoutException,
            HciServicesNullResponseException, HciServicesPathException, HciServicesDirectoryExistsException {
        
        // Parent and name are joined with a single "/": "/u" and "test" give "/u/test". A parent
        // ending in "/" gives "/u//test", which the directory pattern rejects. A null parent gives
        // "null/test", which fails because it does not start with "/".
        String directoryPath = parentPath + USS_FILE_SEPARATOR + directoryName;
        validateDirectoryPath(directoryPath);

        try {

            ZFSCommandSet zfsCommandSet = getZFSCommandSet(connectionToken, "CreateDirectory"); //$NON-NLS-1$
            ZFSCreateDirectory directoryResponse = zfsCommandSet.createDirectory(directoryPath);

            if (directoryResponse == null) {
                logger.error(Messages.formatUS("hci.resourceservices.create.directory.invalid.response", directoryPath)); //$NON-NLS-1$
                throw new HciServicesNullResponseException(Messages.format("hci.resourceservices.create.directory.invalid.response", //$NON-NLS-1$
                        directoryPath));
            }

            if (directoryResponse.getReturnCode() >= CSS_ERROR_CODE) {
                String[] msgArgs = { directoryPath };
                String message = CSSDebugUtilities.getReasonText(directoryResponse.getReturnCode(), 
                        directoryResponse.getReasonCode(), directoryResponse.getExtendedReasonCode(), msgArgs);
                logger.error(Messages.formatUS("hci.resourceservices.create.directory.exception", directoryPath, message)); //$NON-NLS-1$
                throw new HciServicesFileIOException(Messages.format("hci.resourceservices.create.directory.exception", directoryPath, //$NON-NLS-1$
                        message));
            }

        } catch (OutOfMemoryError exception) {
            HciUtilities.handleOutOfMemoryException(null, null, exception);
            logger.error(Messages.formatUS("hci.resourceservices.create.directory.exception", directoryPath, exception.toString())); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.create.directory.exception", directoryPath, //$NON-NLS-1$
                    exception.toString()), exception);

        } catch (SocketTimeoutException exception) {
            logger.error(Messages.formatUS("hci.resourceservices.create.directory.timeout.exception", directoryPath, exception.toString())); //$NON-NLS-1$
            throw HciUtilities.handleSocketTimeoutException(Messages.format("hci.resourceservices.create.directory.timeout.exception", //$NON-NLS-1$
                    directoryPath), null, null, exception);

        } catch (EccException eccException) {
            String eccMessage = HciUtilities.getEccExceptionMessage(eccException);

            // With return code 2056, not found becomes HciServicesPathException, already exists
            // becomes HciServicesDirectoryExistsException, and permission becomes
            // HciServicesAccessException.
            if (eccException.getReturnCode() == 2056
                    && eccException.getMessageKey().equals(REASON_CODE_DOES_NOT_EXIST)) {
                // 00000081 - The System cannot find directory
                logger.error(Messages.formatUS("hci.resourceservices.path.does.not.exist", directoryPath)); //$NON-NLS-1$
                throw new HciServicesPathException(Messages.format("hci.resourceservices.path.does.not.exist", directoryPath, //$NON-NLS-1$
                        eccMessage), eccException);

            }

            if (eccException.getReturnCode() == 2056
                    && eccException.getMessageKey().equals(REASON_CODE_ALREADY_EXIST)) {
                // 00000075 - The file already exists
                logger.error(Messages.formatUS("hci.resourceservices.create.directory.exists.exception", directoryPath, //$NON-NLS-1$
                        eccMessage));
                throw new HciServicesDirectoryExistsException(Messages.format("hci.resourceservices.create.directory.exists.exception", //$NON-NLS-1$
                        directoryPath, eccMessage), eccException);
            }

            if (eccException.getReturnCode() == 2056
                    && eccException.getMessageKey().equals(REASON_CODE_PERMISSION_ERROR)) {
                logger.error(Messages.formatUS("hci.resourceservices.access.exception", directoryPath)); //$NON-NLS-1$
                throw new HciServicesAccessException(Messages.format("hci.resourceservices.access.exception", directoryPath), //$NON-NLS-1$
                        eccException);
            }

            logger.error(Messages.formatUS("hci.resourceservices.create.directory.exception", directoryPath, eccMessage)); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.create.directory.exception", directoryPath, //$NON-NLS-1$
                    eccMessage), eccException);
                    
        } catch (HciServicesFileIOException | HciServicesNullResponseException | HciServicesAccessException e) {
            // Just rethrow the exception
            throw e;

        } catch (Exception exception) {
            logger.error(Messages.formatUS("hci.resourceservices.create.directory.exception", directoryPath, exception.toString())); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.create.directory.exception", //$NON-NLS-1$
                    directoryPath, exception.toString()), exception);
        }

    }

    @Override
    public void deleteDirectory(HciConnectionToken connectionToken, String parentPath, String directoryName)
            throws HciServicesFileIOException, HciServicesSocketTimeoutException, HciServicesPathNotFoundException, 
            HciServicesNullResponseException, HciServicesPathException, HciServicesAccessException {
        
        // The path is joined and validated as in createDirectory. A name containing '.', such as
        // "a.txt", fails the directory pattern before the host is asked.
        String directoryPath = parentPath + USS_FILE_SEPARATOR + directoryName;
        validateDirectoryPath(directoryPath);

        try {

            ZFSCommandSet zfsCommandSet = getZFSCommandSet(connectionToken, "DeleteDirectory"); //$NON-NLS-1$
            ZFSDeleteDirectory directoryResponse = zfsCommandSet.deleteDirectory(directoryPath);

            if (directoryResponse == null) {
                logger.error(Messages.formatUS("hci.resourceservices.delete.directory.invalid.response", directoryPath)); //$NON-NLS-1$
                throw new HciServicesNullResponseException(Messages.format("hci.resourceservices.delete.directory.invalid.response", //$NON-NLS-1$
                        directoryPath));
            }

            if (directoryResponse.getReturnCode() >= CSS_ERROR_CODE) {
                String[] msgArgs = { directoryPath };
                String message = CSSDebugUtilities.getReasonText(directoryResponse.getReturnCode(), 
                        directoryResponse.getReasonCode(), directoryResponse.getExtendedReasonCode(), msgArgs);
                logger.error(Messages.formatUS("hci.resourceservices.delete.directory.exception", directoryPath, message)); //$NON-NLS-1$
                throw new HciServicesFileIOException(Messages.format("hci.resourceservices.delete.directory.exception", directoryPath, //$NON-NLS-1$
                        message));
            }

        } catch (OutOfMemoryError exception) {
            HciUtilities.handleOutOfMemoryException(null, null, exception);
            logger.error(Messages.formatUS("hci.resourceservices.delete.directory.exception", directoryPath, exception.toString())); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.delete.directory.exception", directoryPath, //$NON-NLS-1$
                    exception.toString()), exception);

        } catch (SocketTimeoutException exception) {
            logger.error(Messages.formatUS("hci.resourceservices.delete.directory.timeout.exception", directoryPath, exception.toString())); //$NON-NLS-1$
            throw HciUtilities.handleSocketTimeoutException(Messages.format("hci.resourceservices.delete.directory.timeout.exception", //$NON-NLS-1$
                    directoryPath), null, null, exception);

        } catch (EccException eccException) {
            String eccMessage = HciUtilities.getEccExceptionMessage(eccException);
            
            if (eccException.getReturnCode() == 2057
                    && eccException.getMessageKey().equals(REASON_CODE_DOES_NOT_EXIST)) {
                // 00000081 - No such file or directory
                logger.error(Messages.formatUS("hci.resourceservices.path.does.not.exist", directoryPath)); //$NON-NLS-1$
                throw new HciServicesPathNotFoundException(Messages.format("hci.resourceservices.path.does.not.exist", directoryPath, //$NON-NLS-1$
                        eccMessage), eccException);
                
            }

            // With return code 2057, a not-a-directory reason becomes HciServicesPathException,
            // for example when the path names a file.
            if (eccException.getReturnCode() == 2057
                    && eccException.getMessageKey().equals(REASON_CODE_NOT_A_DIRECTORY)) {
                // 00000087 - Not a directory
                logger.error(Messages.formatUS("hci.resourceservices.invalid.path", directoryPath, eccMessage)); //$NON-NLS-1$
                throw new HciServicesPathException(Messages.format("hci.resourceservices.invalid.path", directoryPath, //$NON-NLS-1$
                        eccMessage), eccException);
                
            }

            if (eccException.getReturnCode() == 2057
                    && eccException.getMessageKey().equals(REASON_CODE_PERMISSION_ERROR)) {
                logger.error(Messages.formatUS("hci.resourceservices.access.exception", directoryPath)); //$NON-NLS-1$
                throw new HciServicesAccessException(Messages.format("hci.resourceservices.access.exception", directoryPath), //$NON-NLS-1$
                        eccException);
            }

            logger.error(Messages.formatUS("hci.resourceservices.delete.directory.exception", directoryPath, eccMessage)); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.delete.directory.exception", directoryPath, //$NON-NLS-1$
                    eccMessage), eccException);
                    
        } catch (HciServicesFileIOException | HciServicesNullResponseException e) {
            // Just rethrow the exception
            throw e;

        } catch (Exception exception) {
            logger.error(Messages.formatUS("hci.resourceservices.delete.directory.exception", directoryPath, exception.toString())); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.delete.directory.exception", //$NON-NLS-1$
                    directoryPath, exception.toString()), exception);
        }
            
    }

    /* (non-Javadoc)
     * @see com.elnetec.totaltest.common.hci.api.resource.IHciResourceServicesUSSFiles#listPath(
     *      com.elnetec.totaltest.common.hci.api.host.HciConnectionToken, java.lang.String)
     */
    public List<File> listPath(HciConnectionToken connectionToken, String directoryPath)
            throws HciServicesAccessException, HciServicesFileIOException, HciServicesSocketTimeoutException,
            HciServicesPathException, HciServicesNullResponseException, HciServicesPathNotFoundException {
        
        List<File> zfsFiles = new ArrayList<>();

        // A path that fails the directory pattern, such as "/u/a.b", throws
        // HciServicesPathException here, before any host call.
        validateDirectoryPath(directoryPath);

        List<ZFSDirEntry> zfsDirEntries = listPathDetail(connectionToken, directoryPath);

        // A null list from listPathDetail gives an empty result, not an exception.
        if (zfsDirEntries != null) {
            //  Get the return list
            for (ZFSDirEntry dirEntry : zfsDirEntries) {
                String fileName = dirEntry.getFileName();
                // The entry name is converted with fromURIEncodingToSpecialChar before the File is
                // built. getDirectoryEntry compares the unconverted name, so the two can differ
                // for names with special characters.
                String absPath = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(fileName);
                // ZFSFile keeps the permission flags in memory instead of applying them to a local
                // file.
                File zfsFileEntry = new ZFSFile(absPath);
                zfsFiles.add(zfsFileEntry);
                
                //  convert the ZFSDirEntry object to get the mode permissions.
                String permissions = dirEntry.getOwnerPermissions();

                // With no owner permissions the flags stay at their false defaults, the same
                // result as "---".
                if (permissions != null && !permissions.isEmpty()) {
                    // Only the letters present below turn a flag on. Any other character, such as
                    // '-', is ignored, so "r-x" gives readable and executable but not writable.
                    zfsFileEntry.setReadable(false);
                    zfsFileEntry.setWritable(false);
                    zfsFileEntry.setExecutable(false);

                    //  Owner permissions: each 'r', 'w' or 'x' character enables the matching flag
                    for (int idx = 0; idx < permissions.length(); idx += 1) {
                        char permission = permissions.charAt(idx);

                        if (permission == 'r') {
                            zfsFileEntry.setReadable(true);
                        } else if (permission == 'w') {
                            zfsFileEntry.setWritable(true);
                        } else if (permission == 'x') {
                            zfsFileEntry.setExecutable(true);
                        }
                    }

                }
            }
            
            return zfsFiles;
        } else {
            return zfsFiles;
        }
    }

    /* (non-Javadoc)
     * 
     * @see com.elnetec.totaltest.common.hci.api.resource. 
     * IHciResourceServicesUSSFiles#getDirectoryEntry(com.elnetec.totaltest.common.hci.api.host.HciConnectionToken,
     * java.lang.String)
     */
    @Override
    public ZFSDirEntry getDirectoryEntry(HciConnectionToken connectionToken, String fileOrDirectoryPath)
            throws HciServicesFileIOException, HciServicesSocketTimeoutException, HciServicesPathException,
            HciServicesNullResponseException, HciServicesAccessException, HciServicesPathNotFoundException {

        validateFileOrDirectoryName(fileOrDirectoryPath);
        ZFSDirEntry dirEntry = null;

        // Only a path with a separator after its first character is looked up. "/u/app/x.txt"
        // lists "/u/app" and searches it for "x.txt". A top-level path such as "/u" (posn 0), a
        // bare name (posn -1) or a path ending in "/" (empty name) never finds an entry and ends
        // in HciServicesPathNotFoundException.
        int posn = fileOrDirectoryPath.lastIndexOf(USS_FILE_SEPARATOR);

        if (posn != -1 && posn != 0) {
            String parent = fileOrDirectoryPath.substring(0, posn);
            String fileName = fileOrDirectoryPath.substring(posn + 1);

            // The parent must itself pass the directory pattern. A parent with a '.' or '-' in any
            // segment therefore fails with HciServicesPathException instead of reaching the
            // not-found result.
            List<ZFSDirEntry> dirList = listPathDetail(connectionToken, parent);

            if (dirList != null && !dirList.isEmpty()) {
                for (ZFSDirEntry entry : dirList) {
                    // This is an exact, case-sensitive match on the entry name as returned,
                    // without the conversion listPath applies, and the first match wins.
                    if (entry.getFileName().equals(fileName)) {
                        dirEntry = entry;
                        break;
                    }
                }
            }
        }

        if (dirEntry == null) {
            // Unable to locate the folder specified
            throw new HciServicesPathNotFoundException(Messages.format("hci.resourceservices.path.does.not.exist", //$NON-NLS-1$
                    fileOrDirectoryPath));
        }

        return dirEntry;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elnetec.totaltest.common.hci.api.resource.IHciResourceServicesUSSFiles#listPathDetail(
     * com.elnetec.totaltest.common.hci.api.host.HciConnectionToken, java.lang.String)
     */
    public List<ZFSDirEntry> listPathDetail(HciConnectionToken connectionToken, String directoryPath)
            throws HciServicesFileIOException, HciServicesSocketTimeoutException, HciServicesPathException,
            HciServicesNullResponseException, HciServicesAccessException, HciServicesPathNotFoundException {

        validateDirectoryPath(directoryPath);
        // This list is overwritten at the end of the try, and every failure path throws, so a
        // caller never gets this initial list back.
        List<ZFSDirEntry> zfsDirEntries = new ArrayList<>();

        try {
            ZFSCommandSet zfsCommandSet = getZFSCommandSet(connectionToken, "ListDirectoriesAndFiles"); //$NON-NLS-1$

            // Use an empty filter when no directory path is given
            String filter = (directoryPath != null) ? directoryPath : ""; //$NON-NLS-1$
            ZFSListPath listPath = zfsCommandSet.listPath(filter);

            if (listPath == null) {
                logger.error(Messages.formatUS("hci.resourceservices.listpath.invalid.response", directoryPath)); //$NON-NLS-1$
                throw new HciServicesNullResponseException(Messages.format(
                        "hci.resourceservices.listpath.invalid.response", directoryPath)); //$NON-NLS-1$
            }

            if (listPath.getReturnCode() >= CSS_ERROR_CODE) {
                String message = CSSDebugUtilities.getReasonText(listPath.getReturnCode(), listPath.getReasonCode(),
                        listPath.getExtReasonCode(), new String[0]);
                logger.error(Messages.formatUS("hci.resourceservices.listpath.exception", directoryPath, message)); //$NON-NLS-1$
                throw new HciServicesFileIOException(Messages.format("hci.resourceservices.listpath.exception", directoryPath, //$NON-NLS-1$
                        message));
            }

            // The list is returned as the command set gives it. listPath and getDirectoryEntry
            // both check it for null before use.
            zfsDirEntries = listPath.getDirEntries();

        } catch (OutOfMemoryError exception) {
            HciUtilities.handleOutOfMemoryException(null, null, exception);
            logger.error(Messages.formatUS("hci.resourceservices.listpath.exception", directoryPath, exception.toString())); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.listpath.exception", directoryPath, //$NON-NLS-1$
                    exception.toString()), exception);

        } catch (SocketTimeoutException exception) {
            logger.error(Messages.formatUS("hci.resourceservices.listpath.timeout.exception", directoryPath, //$NON-NLS-1$
                    exception.toString()));
            throw HciUtilities.handleSocketTimeoutException(Messages.format("hci.resourceservices.listpath.timeout.exception", //$NON-NLS-1$
                    directoryPath), null, null, exception);

        } catch (EccException eccException) {
            String eccMessage = HciUtilities.getEccExceptionMessage(eccException);

            // Only return code 903 with one of these two reason codes gets a specific exception.
            // Any other combination falls through to HciServicesFileIOException.
            if (eccException.getReturnCode() == 903
                    && eccException.getMessageKey().equals(REASON_CODE_DOES_NOT_EXIST)) {
                // 00000081 - The system cannot find the path specified
                logger.error(Messages.formatUS("hci.resourceservices.path.does.not.exist", directoryPath)); //$NON-NLS-1$
                throw new HciServicesPathNotFoundException(Messages.format("hci.resourceservices.path.does.not.exist", //$NON-NLS-1$
                        directoryPath), eccException);
            }

            if (eccException.getReturnCode() == 903
                    && eccException.getMessageKey().equals(REASON_CODE_PERMISSION_ERROR)) {
                // Permission denied
                logger.error(Messages.formatUS("hci.resourceservices.access.exception", directoryPath)); //$NON-NLS-1$
                throw new HciServicesAccessException(Messages.format("hci.resourceservices.access.exception", directoryPath), //$NON-NLS-1$
                        eccException);
            }

            logger.error(Messages.formatUS("hci.resourceservices.listpath.exception", directoryPath, eccMessage)); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.listpath.exception", directoryPath, //$NON-NLS-1$
                    eccMessage), eccException);
                    
        } catch (HciServicesFileIOException | HciServicesNullResponseException | HciServicesAccessException e) {
            // Just rethrow the exception
            throw e;

        } catch (Exception exception) { // Handle any runtime exception
            logger.error(Messages.formatUS("hci.resourceservices.listpath.exception", directoryPath, exception.toString())); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.listpath.exception", directoryPath, //$NON-NLS-1$
                    exception.toString()), exception);
        }

        return zfsDirEntries;
    }
   
    /**
     * 
     * Gets the content of the file as a byte array using the provided file code page when converting
     * the binary content to text.
     *
     * @param connectionToken
     *            The {@link com.elnetec.totaltest.common.hci.api.host.HciConnectionToken} instance associated with
     *            the connection to read file content for
     * @param filePath
     *            The path for the file where the content will be read from
     * @param encodingType
     *            The encoding type to use when returning the data as a string.
     * @param isEdit
     *            Flag to indicate if the fileis to be edited.
     * @param isText
     *            Flag to indicate if the data to be returned as a String or byte array.
     * @return A HciServicesContent representing the content of the file
     * @throws HciServicesAccessException
     *             if the data set could not be accessed
     * @throws HciServicesPathException
     *             if the file pathsyntax is invalid.
     * @throws HciServicesNullResponseException
     *             if a null response was received from the host
     * @throws HciServicesFileIOException
     *             if a generic error occurred during file IO
     * @throws HciServicesSocketTimeoutException
     *             if a socket timeout occurred before the data could be retrieved
     * @throws HciServicesPathNotFoundException
     *             if the directory paht could not be accessed
     *
     */
    public HciServicesContent readFile(HciConnectionToken connectionToken, String filePath,
            HciServicesUSSFileEncodingType encodingType, boolean isEdit, boolean isText)
            throws HciServicesAccessException, HciServicesPathException, HciServicesNullResponseException,
            HciServicesFileIOException, HciServicesSocketTimeoutException, HciServicesPathNotFoundException {

        validateFilePath(filePath);
        ZFSReadFileResult zfsReadFileResult = null;
        String lockKey = null;
        
        try {
            // A null encodingType falls back to the DEFAULT CCSID. The CCSID is sent to the host,
            // while the local text decode below is always UTF-8.
            String fileEncodingCcsid = (encodingType == null) ? HciServicesUSSFileEncodingType.DEFAULT.getCcsid()
                    : encodingType.getCcsid();

			ZFSCommandSet zfsCommandSet = getZFSCommandSet(connectionToken, "ReadFile"); //$NON-NLS-1$

            // Perform a locking read when the file is to be edited.
            char editFlag = (isEdit) ? 'Y' : 'N';
            // The two calls differ only in the isText flag passed to the host.
            if (isText) {
                zfsReadFileResult = zfsCommandSet.readFile(filePath, editFlag, true, fileEncodingCcsid);
            } else {
                zfsReadFileResult = zfsCommandSet.readFile(filePath, editFlag, false, fileEncodingCcsid);
            }

            // We have to have at least one response from the ZFS_READ_FILE call
            if (zfsReadFileResult == null || (zfsReadFileResult.getResp1() == null && zfsReadFileResult.getResp3() == null)) {
                logger.error(Messages.formatUS("hci.resourceservices.read.file.invalid.response", filePath)); //$NON-NLS-1$
                throw new HciServicesNullResponseException(Messages.format("hci.resourceservices.read.file.invalid.response", //$NON-NLS-1$
                        filePath));
            }
            
            // Verify the two responses
            ZFSReadFile readResponse1 = zfsReadFileResult.getResp1();
            // Resp1 is optional and checked only when present. Resp3 is required because the lock
            // key and the directory entry are read from it.
            ZFSReadFile readResponse3 = zfsReadFileResult.getResp3();

            if (readResponse1 != null && readResponse1.getReturnCode() >= CSS_ERROR_CODE) {
                String message = CSSDebugUtilities.getReasonText(readResponse1.getReturnCode(), 
                        readResponse1.getReasonCode(), readResponse1.getExtReasonCode(), new String[0]);
                logger.error(Messages.formatUS("hci.resourceservices.read.file.exception", filePath, message)); //$NON-NLS-1$
                throw new HciServicesFileIOException(Messages.format("hci.resourceservices.read.file.exception", filePath, //$NON-NLS-1$
                        message));
            }

            // Past the check above only one of the two parts needs to exist, so resp3 is checked
            // again on its own.
            if (readResponse3 == null) {
                logger.error(Messages.formatUS("hci.resourceservices.read.file.invalid.response", filePath)); //$NON-NLS-1$
                throw new HciServicesNullResponseException(Messages.format("hci.resourceservices.read.file.invalid.response", //$NON-NLS-1$
                        filePath));
            }

            if (readResponse3.getReturnCode() >= CSS_ERROR_CODE) {
                String message = CSSDebugUtilities.getReasonText(readResponse3.getReturnCode(), 
                        readResponse3.getReasonCode(), readResponse3.getExtReasonCode(), new String[0]);
                logger.error(Messages.formatUS("hci.resourceservices.read.file.exception", filePath, message)); //$NON-NLS-1$
                throw new HciServicesFileIOException(Messages.format("hci.resourceservices.read.file.exception", filePath, //$NON-NLS-1$
                        message));
            }

            
            //	Get the data populated in the Resp2 bytes
            byte[] data = zfsReadFileResult.getResp2();
            HciServicesContent content = new HciServicesContent();

            //	File locking is supported with zfs so set it to true.
            content.setLockingSupported(true);
            
            //	Store the lockkey ID
            if (isEdit) {
            	// Only an editing read keeps the lock key. The caller then owns the lock and must
            	// release it, for example through writeFile with releaseLock set to true, as
            	// createFile does.
            	lockKey = readResponse3.getLockKey();
            	content.setLockkey(lockKey);
            } else {
            	lockKey = null;
            	content.setLockkey(null);
            }
            
            //	Store the directory entry
            content.setDirectoryEntry(readResponse3.getDirEntry());
            
            //	The data is binary convert its to a string if requested.
            if (isText) {
	            // If resp2 is null, new String throws NullPointerException, and the catch-all
	            // below reports it as HciServicesFileIOException. The bytes are always decoded as
	            // UTF-8, whatever CCSID was requested.
	            String strData = new String(data, "UTF-8"); //$NON-NLS-1$

	            //	Return the content
	           	content.setContent(strData);
            } else {
	           	content.setContent(data);
            }
	            
            return content;

        } catch (OutOfMemoryError exception) {
            HciUtilities.handleOutOfMemoryException(null, null, exception);
            logger.error(Messages.formatUS("hci.resourceservices.read.file.exception", filePath, exception.toString())); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.read.file.exception", filePath, //$NON-NLS-1$
                    exception.toString()), exception);
            
        } catch (SocketTimeoutException exception) {
            logger.error(Messages.formatUS("hci.resourceservices.read.file.timeout.exception", filePath, exception.toString())); //$NON-NLS-1$
            throw HciUtilities.handleSocketTimeoutException(Messages.format("hci.resourceservices.read.file.timeout.exception", //$NON-NLS-1$
            filePath), null, null, exception);
                    
        } catch (EccException eccException) {
            String eccMessage = HciUtilities.getEccExceptionMessage(eccException);

            // With return code 910, a not-found reason becomes HciServicesPathNotFoundException
            // and a permission reason becomes HciServicesAccessException. Anything else ends as
            // HciServicesFileIOException.
            if (eccException.getReturnCode() == 910
                    && eccException.getMessageKey().equals(REASON_CODE_DOES_NOT_EXIST)) {
                // 00000081 - The system cannot find the path specified
                logger.error(Messages.formatUS("hci.resourceservices.path.does.not.exist", filePath)); //$NON-NLS-1$
                throw new HciServicesPathNotFoundException(Messages.format("hci.resourceservices.path.does.not.exist", //$NON-NLS-1$
                filePath), eccException);

            }

            if (eccException.getReturnCode() == 910
                    && eccException.getMessageKey().equals(REASON_CODE_PERMISSION_ERROR)) {
                // Permission denied
                logger.error(Messages.formatUS("hci.resourceservices.access.exception", filePath)); //$NON-NLS-1$
                throw new HciServicesAccessException(Messages.format("hci.resourceservices.access.exception", filePath), //$NON-NLS-1$
                        eccException);
            }

            logger.error(Messages.formatUS("hci.resourceservices.read.file.exception", filePath, eccMessage)); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.read.file.exception", filePath, //$NON-NLS-1$
            eccMessage), eccException);
                    
        } catch (HciServicesNullResponseException | HciServicesFileIOException e) {
            // Just rethrow the exception
            throw e;

        } catch (Exception exception) { // Handle any runtime exception
            logger.error(Messages.formatUS("hci.resourceservices.read.file.exception", filePath, exception.toString())); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.read.file.exception", filePath, //$NON-NLS-1$
                    exception.toString()), exception);               
            
        } finally {
            // Unlock the file
            if (!isEdit && lockKey != null) {
                unlockFile(connectionToken, lockKey, filePath);
            }
        }
    }
    
    /**
     *  Write content to the file specified.  If releaseLock is set, the file is unlocked on completion of
     *  the write operation.
     *
     * @param connectionToken
     *            The {@link com.elnetec.totaltest.common.hci.api.host.HciConnectionToken} instance associated with
     *            the connection to write to
     * @param filePath
     *            The path for the file where the content will be written to
     * @param content
     *            The content (String type) that will be written to the file
     * @param encodingType
     *            The encoding type to use when writing the data to the file.
     * @param lockKey
     *            The lockkey that was retrieved when the data was locked with a read opertion
     * @param releaseLock
     *            True if the write command should release any lock on the file once the
     *            data is written. False otherwise.
     * @throws HciServicesAccessException
     *            if the data set could not be accessed
     * @throws HciServicesPathException
     *            if the file path syntax is invalid
     * @throws HciServicesNullResponseException
     *            if a null response was received from the host
     * @throws HciServicesFileIOException
     *            if a generic exception occurred on File IO
     * @throws HciServicesSocketTimeoutException
     *            if a socket timeout occurred before the data could be stored
     * @throws HciServicesPathNotFoundException
     *            if the path could not be accessed
     */
    public void writeFile(HciConnectionToken connectionToken, String filePath, String content,
            HciServicesUSSFileEncodingType encodingType, String lockKey, boolean releaseLock)
            throws HciServicesAccessException, HciServicesPathException, HciServicesNullResponseException,
            HciServicesFileIOException, HciServicesSocketTimeoutException, HciServicesPathNotFoundException {
        
        //  Normalize the line endings before writing: CCSIDs 1200 and 1208 use "\n",
        //  all other CCSIDs use "\r".
        
        String fileEncodingCcsid = (encodingType == null) ? HciServicesUSSFileEncodingType.DEFAULT.getCcsid()
                : encodingType.getCcsid();

        // "\r\n" is replaced before the lone character so that one CRLF becomes one terminator,
        // not two. With CCSID 1208, "a\r\nb\rc" becomes "a\nb\nc". With any CCSID other than 1200
        // or 1208, "a\r\nb\nc" becomes "a\rb\rc".
        String updatedContent = null;
        // A null content throws NullPointerException here, before path validation or any host
        // call. The content overload of createFile only calls this with non-null content.
        if (!fileEncodingCcsid.equals("1200") && !fileEncodingCcsid.equals("1208")) {                         
            //   Replace any '\r\n'
            updatedContent = content.replace("\r\n", "\r");         //$NON-NLS-1$ //$NON-NLS-2$

            //   Replace any '\n'
            updatedContent = updatedContent.replace("\n", "\r");    //$NON-NLS-1$ //$NON-NLS-2$
        } else {            
            //  Replace any '\r\n'
            updatedContent = content.replace("\r\n", "\n");         //$NON-NLS-1$ //$NON-NLS-2$
     
            //  Replace any '\r'
            updatedContent = updatedContent.replace("\r", "\n");    //$NON-NLS-1$ //$NON-NLS-2$            
        }
        
        try {
            // The normalized text is always encoded as UTF-8 bytes, whatever the CCSID. The CCSID
            // is sent to the host alongside those bytes.
            writeFile(connectionToken, filePath, updatedContent.getBytes("UTF-8"), //$NON-NLS-1$
                fileEncodingCcsid, lockKey, releaseLock);
        } catch (UnsupportedEncodingException e) {
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.write.file.exception", filePath, //$NON-NLS-1$
                    e.toString()));        }
    }

    /**
     *  Write content to the file specified.  If releaseLock is set, the file is unlocked on completion of
     *  the write operation.
     *  
     * @param connectionToken
     *            The {@link com.elnetec.totaltest.common.hci.api.host.HciConnectionToken} instance associated with
     *            the connection to write to
     * @param filePath
     *            The path for the file where the content will be written to
     * @param content
     *            The content (byte array) that will be written to the file
     * @param fileCodePage
     *            The encoding type to use when writing the data to the file.
     * @param lockKey
     *            The lockkey that was retrieved when the data was locked with a read opertion
     * @param releaseLock
     *            True if the write command should release any lock on the file once the
     *            data is written. False otherwise.
     * @throws HciServicesAccessException
     *            if the data set could not be accessed
     * @throws HciServicesPathException
     *            if the file path syntax is invalid
     * @throws HciServicesNullResponseException
     *            if a null response was received from the host
     * @throws HciServicesFileIOException
     *            if a generic exception occurred on File IO
     * @throws HciServicesSocketTimeoutException
     *            if a socket timeout occurred before the data could be stored
     * @throws HciServicesPathNotFoundException
     *            if the path could not be accessed
     */
    private void writeFile(HciConnectionToken connectionToken, String filePath, byte[] content, String fileCodePage,
            String lockKey, boolean releaseLock)
            throws HciServicesAccessException, HciServicesPathException, HciServicesNullResponseException,
            HciServicesFileIOException, HciServicesSocketTimeoutException, HciServicesPathNotFoundException {

        validateFilePath(filePath);

        try {
            // An empty or null fileCodePage falls back to the connection's code page.
            String ccsid = (fileCodePage != null && !fileCodePage.isEmpty()) ? fileCodePage
                    : connectionToken.getCodePage();
            
            ZFSCommandSet zfsCommandSet = getZFSCommandSet(connectionToken, "WriteFile"); //$NON-NLS-1$
            // The lock key is passed as given and may be null for a write without a preceding
            // locking read.
            ZFSWriteFileResult zfsWriteResult = zfsCommandSet.writeFile(filePath, lockKey, content, true, ccsid);

            // At least one response is expected from the write call
            if (zfsWriteResult == null || (zfsWriteResult.getResp1() == null && zfsWriteResult.getResp3() == null)) {
                logger.error(Messages.formatUS("hci.resourceservices.write.file.invalid.response", filePath)); //$NON-NLS-1$
                throw new HciServicesNullResponseException(Messages.format("hci.resourceservices.write.file.invalid.response", //$NON-NLS-1$
                        filePath));
            }

            ZFSWriteFile writeResponse1 = zfsWriteResult.getResp1();
            ZFSWriteFile writeResponse3 = zfsWriteResult.getResp3();
            
            // The same rule applies as in readFile: resp1 is checked only when present, resp3 must
            // be present, and either failing with a code of 8 or more throws.
            if (writeResponse1 != null && writeResponse1.getReturnCode() >= CSS_ERROR_CODE) {
                String message = CSSDebugUtilities.getReasonText(writeResponse1.getReturnCode(), 
                        writeResponse1.getReasonCode(), writeResponse1.getExtReasonCode(), new String[0]);
                logger.error(Messages.formatUS("hci.resourceservices.write.file.exception", filePath, message)); //$NON-NLS-1$
                throw new HciServicesFileIOException(Messages.format("hci.resourceservices.write.file.exception", filePath, //$NON-NLS-1$
                        message));
            }

            if (writeResponse3 == null) {
                logger.error(Messages.formatUS("hci.resourceservices.write.file.invalid.response", filePath)); //$NON-NLS-1$
                throw new HciServicesNullResponseException(Messages.format("hci.resourceservices.write.file.invalid.response", //$NON-NLS-1$
                        filePath));
            }

            if (writeResponse3.getReturnCode() >= CSS_ERROR_CODE) {
                String message = CSSDebugUtilities.getReasonText(writeResponse3.getReturnCode(), 
                        writeResponse3.getReasonCode(), writeResponse3.getExtReasonCode(), new String[0]);
                logger.error(Messages.formatUS("hci.resourceservices.write.file.exception", filePath, message)); //$NON-NLS-1$
                throw new HciServicesFileIOException(Messages.format("hci.resourceservices.write.file.exception", filePath, //$NON-NLS-1$
                        message));
            }

        } catch (OutOfMemoryError exception) {
            HciUtilities.handleOutOfMemoryException(null, null, exception);
            logger.error(Messages.formatUS("hci.resourceservices.write.file.exception", filePath, exception.toString())); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.write.file.exception", filePath, //$NON-NLS-1$
                    exception.toString()), exception);
                    
        } catch (SocketTimeoutException exception) {
            logger.error(Messages.formatUS("hci.resourceservices.write.file.timeout.exception", filePath, exception.toString())); //$NON-NLS-1$
            throw HciUtilities.handleSocketTimeoutException(Messages.format("hci.resourceservices.write.file.timeout.exception", //$NON-NLS-1$
                    filePath), null, null, exception);
                    
        } catch (EccException eccException) {
            String eccMessage = HciUtilities.getEccExceptionMessage(eccException);
            
            // This uses return code 903, as listPathDetail does. A permission failure becomes
            // HciServicesPathException with the access message, not HciServicesAccessException.
            if (eccException.getReturnCode() == 903
                    && eccException.getMessageKey().equals(REASON_CODE_DOES_NOT_EXIST)) {
                // 00000081 - The system cannot find the path specified
                logger.error(Messages.formatUS("hci.resourceservices.path.does.not.exist", filePath)); //$NON-NLS-1$
                throw new HciServicesPathNotFoundException(Messages.format("hci.resourceservices.path.does.not.exist", filePath), //$NON-NLS-1$
                        eccException);
                
            }
            
            if (eccException.getReturnCode() == 903
                    && eccException.getMessageKey().equals(REASON_CODE_PERMISSION_ERROR)) {
                // 0000006F - Permission denied
                logger.error(Messages.formatUS("hci.resourceservices.access.exception", filePath)); //$NON-NLS-1$
                throw new HciServicesPathException(Messages.format("hci.resourceservices.access.exception", filePath), //$NON-NLS-1$
                        eccException);
                
            }

            logger.error(Messages.formatUS("hci.resourceservices.write.file.exception", filePath, eccMessage)); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.write.file.exception", filePath, //$NON-NLS-1$
                    eccMessage), eccException);
                    
        } catch (HciServicesNullResponseException | HciServicesFileIOException e) {
            // Just rethrow the exception
            throw e;

        } catch (Exception exception) { // Handle any runtime exception
            logger.error(Messages.formatUS("hci.resourceservices.write.file.exception", filePath, exception.toString())); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.write.file.exception", filePath, //$NON-NLS-1$
                    exception.toString()), exception);               
            
        } finally {
            // This runs after success and failure alike, so a lock taken by an editing read is
            // released even when the write fails. unlockFile skips a null or empty key and
            // swallows its own errors, so it never replaces the exception already in flight.
            if (releaseLock) { 
                // Unlock the file
                unlockFile(connectionToken, lockKey, filePath);
            }
        }
    }

    /**
     * 
     * Changes the encoding of a zfs file.
     * 
     * @param connectionToken
     *            The {@link com.elnetec.totaltest.common.hci.api.host.HciConnectionToken} instance
     *            associated with the connection.
     * @param filePath
     *            The path for the file whose encoding will be changed
     * @param ccsid The encoding type to use for the file.. 
     * @throws HciServicesAccessException
     *            if the data set could not be accessed
     * @throws HciServicesPathException
     *            if the file path syntax is invalid
     * @throws HciServicesNullResponseException
     *            if a null response was received from the host
     * @throws HciServicesFileIOException
     *            if a generic exception occurred on File IO
     * @throws HciServicesSocketTimeoutException
     *            if a socket timeout occurred before the encoding could be changed
     * @throws HciServicesPathNotFoundException
     *            if the path could not be accessed
     *            
     */
    @Override
    public void changeFileEncoding(HciConnectionToken connectionToken, String filePath, String ccsid)
            throws HciServicesAccessException, HciServicesPathException, HciServicesNullResponseException,
            HciServicesFileIOException, HciServicesSocketTimeoutException, HciServicesPathNotFoundException {
        
        validateFilePath(filePath);

        try {
            ZFSCommandSet zfsCommandSet = getZFSCommandSet(connectionToken, "ChangeFileEncoding"); //$NON-NLS-1$
            // The ccsid is passed as given, with no local checks.
            ZFSChangeEncoding changeResponse = zfsCommandSet.changeEncoding(filePath, ccsid);


            if (changeResponse == null) {
                logger.error(Messages.formatUS("hci.resourceservices.change.encoding.invalid.response", filePath)); //$NON-NLS-1$
                throw new HciServicesNullResponseException(Messages.format("hci.resourceservices.change.encoding.invalid.response", //$NON-NLS-1$
                        filePath));

            }

            if (changeResponse.getReturnCode() >= CSS_ERROR_CODE) {
                String message = CSSDebugUtilities.getReasonText(changeResponse.getReturnCode(),
                        changeResponse.getReasonCode(), changeResponse.getExtendedReasonCode(), new String[0]);
                logger.error(Messages.formatUS("hci.resourceservices.change.encoding.exception", filePath, message)); //$NON-NLS-1$
                throw new HciServicesFileIOException(Messages.format("hci.resourceservices.change.encoding.exception", filePath, //$NON-NLS-1$
                        message));
            }

        } catch (OutOfMemoryError exception) {
            HciUtilities.handleOutOfMemoryException(null, null, exception);
            logger.error(Messages.formatUS("hci.resourceservices.change.encoding.exception", filePath, exception.toString())); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.change.encoding.exception", filePath, //$NON-NLS-1$
                    exception.toString()), exception);

        } catch (SocketTimeoutException exception) {
            logger.error(Messages.formatUS("hci.resourceservices.change.encoding.timeout.exception", filePath, exception.toString())); //$NON-NLS-1$
            throw HciUtilities.handleSocketTimeoutException(Messages.format("hci.resourceservices.change.encoding.timeout.exception", //$NON-NLS-1$
                    filePath), null, null, exception);

        } catch (EccException eccException) {
            String eccMessage = HciUtilities.getEccExceptionMessage(eccException);

            // With return code 2060, not found becomes HciServicesPathNotFoundException and
            // permission becomes HciServicesAccessException.
            if (eccException.getReturnCode() == 2060
                    && eccException.getMessageKey().equals(REASON_CODE_DOES_NOT_EXIST)) {
                // 00000081 - No such file or directory

                logger.error(Messages.formatUS("hci.resourceservices.path.does.not.exist", filePath)); //$NON-NLS-1$
                throw new HciServicesPathNotFoundException(Messages.format("hci.resourceservices.path.does.not.exist", filePath), //$NON-NLS-1$
                        eccException);
            }

			if (eccException.getReturnCode() == 2060
	                && eccException.getMessageKey().equals(REASON_CODE_PERMISSION_ERROR)) {
				// 0000006F -Permission denied

				 logger.error(Messages.formatUS("hci.resourceservices.access.exception", filePath)); //$NON-NLS-1$
				throw new HciServicesAccessException(Messages.format("hci.resourceservices.access.exception", filePath), //$NON-NLS-1$
						eccException);
			}

			logger.error(Messages.formatUS("hci.resourceservices.change.encoding.exception", filePath, eccMessage)); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.change.encoding.exception", filePath, //$NON-NLS-1$
            eccMessage), eccException);

        } catch (HciServicesNullResponseException | HciServicesFileIOException e) {
            // Just rethrow the exception
            throw e;

        } catch (Exception exception) { // Handle any runtime exception

            logger.error(Messages.formatUS("hci.resourceservices.change.encoding.exception", filePath, exception.toString())); //$NON-NLS-1$
            throw new HciServicesFileIOException(Messages.format("hci.resourceservices.change.encoding.exception", filePath, //$NON-NLS-1$
                    exception.toString()), exception);
        }
    }
    
    /**
     * Used to unlock a file after writing to ZFS.
     * 
     * @param connectionToken
     *            The connection token for ZFS connection
     * @param lockKey
     *            The lockkey to unlock
     * @param filePath
     *            The pathname of the file to unlock.
     */
    private void unlockFile(HciConnectionToken connectionToken, String lockKey, String filePath) {
        
        // A null or empty key means no lock is held, so no host call is made.
        if (lockKey != null && !lockKey.isEmpty()) {
            try {
                // A fresh command set is requested, so the connection check runs again. If the
                // connection has dropped, that failure is logged and swallowed like any other.
                ZFSCommandSet zfsCommandSet = getZFSCommandSet(connectionToken, "UnlockFile"); //$NON-NLS-1$
                zfsCommandSet.unlockFile(lockKey);
            } catch (Exception e) {
                // We really don't care if the unlock fails
                logger.error(Messages.formatUS("hci.resourceservices.write.file.unlock.exception", filePath, e.toString())); //$NON-NLS-1$
            }
        }
    }


    /**
     * This method is used on creating new CSS connection or when it isn't knowing whether socket is open or not. It
     * will check whether connection is established and open and if is, new CSS commandset will be created and returned.
     *
     * @param connectionToken
     *            The unique connection token that was previously established.
     * @param request
     *            The service being requested for which this connection is being verified.
     * @return zfsCommandSet - the newly created CSS commandset
     * @throws HciServicesException
     */
    private ZFSCommandSet getZFSCommandSet(HciConnectionToken connectionToken, String request)
            throws HciServicesException {
        // Every operation runs the connection check before each request, and the reconnect path is
        // never taken from here.
        return getZFSCommandSet(connectionToken, request, false);
    }

    /**
     * This method is used on creating new CSS connection or when it isn't knowing whether socket is open or not.
     *
     * @param connectionToken
     *            The unique connection token that was previously established.
     * @param request
     *            The service being requested for which this connection is being verified.
     * @param reconnect
     *            If <code>true</code>, the host system is obtained with a reconnect instead of checking the
     *            connection state.
     * @return zfsCommandSet - the newly created CSS commandset
     * @throws HciServicesException
     */
    private ZFSCommandSet getZFSCommandSet(HciConnectionToken connectionToken, String request, boolean reconnect)
            throws HciServicesException {

        HCICommunication hciComm = null;

        if (!reconnect) {
            // This throws HciServicesNotConnectedException before any command set exists when the
            // host is not connected.
            checkIfConnected(connectionToken, request);

            // Retrieve the HCICommunication object for this connection. Normally we wouldn't use this, but
            // the CSSCommandSets need this object in order to issue commands to the host.
            hciComm = HciServices.getHciHostServices().getHCICommunication(connectionToken);
        } else {
            try {
                // The reconnect path skips the state check. An unparsable host address
                // (URISyntaxException) and host errors both become a plain HciServicesException.
                HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(
                        connectionToken.getHostIpAddressURI(), connectionToken.getConnectionKey());

                hciComm = hciSystem.getHCIComm();
            } catch (EccException eccException) {
                String message = HciUtilities.getEccExceptionMessage(eccException);
                throw new HciServicesException(message, eccException);
            } catch (URISyntaxException exception) {
                throw new HciServicesException(exception.toString(), exception);
            }
        }

        ZFSCommandSet zfsCommandSet = CommandSetFactory.getZFSCommandSet(hciComm);
        return zfsCommandSet;
    }

    /**
     * This method is used to verify that we're connected to a host system.
     * <p>
     * This method will retrieve the current connection state for the connection being used. If the host is not
     * connected, a HciServicesNotConnectedException will be thrown.
     *
     * @param connectionToken
     *            The unique connection token that was previously established.
     * @param request
     *            The service being requested for which this connection is being verified.
     * @throws HciServicesNotConnectedException
     *             if not connected to the host
     */
    private void checkIfConnected(HciConnectionToken connectionToken, String request)
            throws HciServicesNotConnectedException {

        logger.debug("Check if connected to the host."); //$NON-NLS-1$
        boolean connected = false;

        // A null request name is replaced so that the not-connected message is formatted with an
        // empty service name.
        if (request == null) {
            request = ""; //$NON-NLS-1$
        }

        try {
            // A failure to determine the state is reported the same way as a disconnected host,
            // with that failure as the cause.
            connected = HciServices.getHciHostServices().isConnected(connectionToken);

            //  Throw an exception if not connected.
            if (!connected) {
                logger.error(Messages.format("hci.resourceservices.not.connected", request)); //$NON-NLS-1$
                throw new HciServicesNotConnectedException(Messages.format("hci.resourceservices.not.connected", //$NON-NLS-1$
                        request));
            }
            
        } catch (HciServicesException hciException) {
            logger.error(Messages.format("hci.resourceservices.not.connected", request)); //$NON-NLS-1$
            throw new HciServicesNotConnectedException(Messages.format("hci.resourceservices.not.connected", request), //$NON-NLS-1$
                    hciException);
        }
    }
    
    /**
     *  Validate the USS file or directory path.
     * @param fileOrDirectoryPath
     *    The file or directory path to be validated
     * @throws HciServicesPathException
     *    if the pathname is invalid.
     */
    private void validateFileOrDirectoryName(String fileOrDirectoryPath) throws HciServicesPathException {
        
    	boolean isValidFilePath = false;
        boolean isValidDirectoryPath = false;
        boolean isValidPath = validatePath(fileOrDirectoryPath);
        
        if (isValidPath) {
        	// The file pattern is tried first, and the directory pattern only when it fails.
        	// Passing either one is enough.
        	Matcher matcher = USS_ABSOLUTE_FILE_PATH_PATTERN.matcher(fileOrDirectoryPath);
        	isValidFilePath = matcher.matches();
        	if (!isValidFilePath) {
        		matcher = USS_ABSOLUTE_DIRECTORY_PATH_PATTERN.matcher(fileOrDirectoryPath);
        		isValidDirectoryPath = matcher.matches();
        	}
        }

        if (!isValidFilePath &&!isValidDirectoryPath){
            logger.error(Messages.formatUS("hci.resourceservices.invalid.path", fileOrDirectoryPath)); //$NON-NLS-1$
            throw new HciServicesPathException(Messages.format("hci.resourceservices.invalid.path", fileOrDirectoryPath)); //$NON-NLS-1$
            
        }
    }

    /**
     *  Validate the USS directory path.
     * @param directoryPath
     *    The directory path to be validated
     * @throws HciServicesPathException
     *    if the pathname is invalid.
     */
    private void validateDirectoryPath(String directoryPath) throws HciServicesPathException {
        
        boolean isValidDirectoryPath = validatePath(directoryPath);
        if (isValidDirectoryPath) {
            // "/u/test" and "/u/test/" pass. "/", "u/test", "/u/a.b" and "/u/my-dir" fail with
            // HciServicesPathException.
            Matcher matcher = USS_ABSOLUTE_DIRECTORY_PATH_PATTERN.matcher(directoryPath);
            isValidDirectoryPath = matcher.matches();
        }
        
        if (!isValidDirectoryPath){
            logger.error(Messages.formatUS("hci.resourceservices.invalid.path", directoryPath)); //$NON-NLS-1$
            throw new HciServicesPathException(Messages.format("hci.resourceservices.invalid.path", directoryPath)); //$NON-NLS-1$
            
        }
    }
    
    /**
     *  Validate the USS file path.
     * @param filePath
     *    The file name to be validated
     * @throws HciServicesPathException
     *    if the pathname is invalid.
     */
    private void validateFilePath(String filePath) throws HciServicesPathException {
        
        boolean isValidFilePath = validatePath(filePath);
        if (isValidFilePath) {
            Matcher matcher = USS_ABSOLUTE_FILE_PATH_PATTERN.matcher(filePath);
            isValidFilePath = matcher.matches();
        }

        if (!isValidFilePath){
            logger.error(Messages.formatUS("hci.resourceservices.invalid.path", filePath)); //$NON-NLS-1$
            throw new HciServicesPathException(Messages.format("hci.resourceservices.invalid.path", filePath)); //$NON-NLS-1$
            
        }
    }

    /**
     *  Validate the length and the form of a USS path.
     * @param path
     *    The path to be validated
     * @return
     *    True if the path is valid, false otherwise.
     */
    private boolean validatePath(String path) {
        
        // A null path is not handled here: path.length() throws NullPointerException before any
        // host call is made.
        boolean isValidName = true;
        
        //  Validate the length of the pathname
        if (path.length() > MAX_ZFS_PATH_LENGTH) {
            isValidName = false;
        }
        
        //  Make sure the path isn't just ".", ".." or "~"
        if (path.compareToIgnoreCase(".") == 0 || path.compareToIgnoreCase("..") == 0 || path.compareToIgnoreCase("~") == 0) { //$NON-NLS-1$ //$NON-NLS-2$
            // Only the whole path is compared, so "./a" or "~/x" pass this check. Ignoring case
            // changes nothing for these three values.
            isValidName = false;
        }
        
        return isValidName;
    }

    /**
     *  A file of a remote directory listing: it holds the remote owner permissions and leaves any
     *  local file of the same name as it is.
     */
    private static class ZFSFile extends File {

        private static final long serialVersionUID = 1L;

        /**
         * These default to false and are set only by listPath, when an entry carries owner
         * permissions.
         */
        private boolean readable;
        private boolean writable;
        private boolean executable;

        ZFSFile(String pathname) {
            super(pathname);
        }

        /**
         * java.io.File.setReadable and its siblings would change the permissions of a local file
         * at this path. These overrides only record the remote flag and always report success, so
         * building a listing never touches the local file system.
         */
        @Override
        public boolean setReadable(boolean readable) {
            this.readable = readable;
            return true;
        }

        @Override
        public boolean setWritable(boolean writable) {
            this.writable = writable;
            return true;
        }

        @Override
        public boolean setExecutable(boolean executable) {
            this.executable = executable;
            return true;
        }

        /**
         * The can* methods answer only from the recorded flags, so an entry whose owner
         * permissions were never set reads as not readable, not writable and not executable. Other
         * File methods, such as exists() or length(), still look at the local file system under
         * the same path.
         */
        @Override
        public boolean canRead() {
            return readable;
        }

        @Override
        public boolean canWrite() {
            return writable;
        }

        @Override
        public boolean canExecute() {
            return executable;
        }
    }
}
