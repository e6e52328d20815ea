package com.elnetec.totaltest.common.hci.resource;

import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.CSSDebugUtilities;
import com.elnetec.ecc.css.api.commandsets.CSSCommandSet;
import com.elnetec.ecc.css.api.commandsets.CommandSetFactory;
import com.elnetec.ecc.css.api.services.AllocDs;
import com.elnetec.ecc.css.api.services.Browse;
import com.elnetec.ecc.css.api.services.DeleteDs;
import com.elnetec.ecc.css.api.services.DeleteMem;
import com.elnetec.ecc.css.api.services.HDelete;
import com.elnetec.ecc.css.api.services.Save;
import com.elnetec.ecc.css.api.services.VerifyDS;
import com.elnetec.ecc.css.api.structures.Results;
import com.elnetec.frameworks.hostservices.common.utilities.ZOSNameValidator;
import com.elnetec.totaltest.common.hci.Messages;
import com.elnetec.totaltest.common.hci.api.HciServices;
import com.elnetec.totaltest.common.hci.api.HciServicesException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciDatasetNotFoundException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesAllocateDatasetException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesDatasetExistsException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesDatasetIOException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesDatasetNameException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesDeleteDatasetException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesNotConnectedException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesNullResponseException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesSocketTimeoutException;
import com.elnetec.totaltest.common.hci.api.host.HciConnectionToken;
import com.elnetec.totaltest.common.hci.api.resource.HciServicesAllocate;
import com.elnetec.totaltest.common.hci.api.resource.HciServicesContent;
import com.elnetec.totaltest.common.hci.api.resource.IHciResourceServicesDatasets;
import com.elnetec.totaltest.common.hci.internal.HciUtilities;
import com.elnetec.totaltest.common.logging.TotalTestLogger;
import com.elnetec.totaltest.common.logging.TotalTestLoggerFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class used to provide methods for the following:
 * 
 * <ul>
 * <li>Allocate datasets.
 * <li>Delete datasets.
 * <li>Save the contents of (or to) datasets to (or from) the mainframe.
 * </ul>
 */
public class HciResourceServicesDatasets implements IHciResourceServicesDatasets {
    /**
     * Trace Logger
     */
    private static final TotalTestLogger logger = TotalTestLoggerFactory
            .getLogger(HciResourceServicesDatasets.class);

    /**
     * Constant opening Parentheses
     */
    private static final String OPEN_PAREN = "(";

    /**
     * Constant closing Parentheses
     */
    private static final String CLOSE_PAREN = ")";

    /**
     * Constant empty string
     */
    private static final String EMPTY_STRING = "";
        
    /**
     * CSS Error Handling
     */
    private static final int CSS_ERROR_CODE = 8;

    /**
     * Template for blocksize dataset property.
     */
    private static final String DATASET_PROPERTY_BLOCKSIZE = "BLOCK_SIZE";
    
    // Pattern used to validate dataset names. 
    // Each segment is up to 8 characters with a maximum of 22 segments.
    // The first character of a segment can be an alpha (A-Z), a special (#, $, @) but not a digit (0-9), or a hyphen (-). 
    // Following characters can be any of the allowed characters with a dot (.) between segments.
    private static final Pattern DATASET_NAME_PATTERN = Pattern.compile("^[a-zA-Z#$@][a-zA-Z0-9#$@-]{0,7}([.][a-zA-Z#$@][a-zA-Z0-9#$@-]{0,7}){0,21}"); //$NON-NLS-1$

    /**
     * Creates a new instance of HciResourceServicesDatasets.
     */
    public HciResourceServicesDatasets() {
        super();
        logger.trace("Creating class: " + this.getClass().getName()); //$NON-NLS-1$
    }

    /**
     * <p>
     * Allocate the dataset specified by the user DSN on the connected system using the values
     * specified in the allocate request. The allocate request contains values to override the default
     * allocation values.
     * 
     * @param connectionToken
     *            HciConnectionToken. 
     * @param allocateRequest
     *            HciServicesAllocate
     * @throws HciServicesAllocateDatasetException
     *             Thrown if an error occurs when attempting to allocate the dataset.
     * @throws HciServicesSocketTimeoutException
     *             Thrown if a socket connection time out occurs.
     * @throws HciServicesDatasetNameException
     *             Thrown if the dataset name is invalid.
     * @throws HciServicesDatasetExistsException
     *             Thrown if the new dataset about to be allocated already exists.
     * @throws HciServicesDatasetIOException
     *             Thrown if a problem occurs trying to verify the target dataset name.
     */
    public void allocateDataset(
            HciConnectionToken connectionToken,
            HciServicesAllocate allocateRequest) 
        throws 
            HciServicesAllocateDatasetException, 
            HciServicesSocketTimeoutException, 
            HciServicesDatasetNameException, 
            HciServicesDatasetExistsException, 
            HciServicesDatasetIOException {
        
        // The name is validated before any host call, so a malformed DSN fails with
        // HciServicesDatasetNameException without contacting the host. A DSN with a member suffix
        // such as A.B(MEM) does not match the name pattern and is rejected here.
        String datasetName = allocateRequest.getUserDSN();
        // Validate the dataset name.
        validateDatasetName(datasetName, connectionToken.getCodePage());

        try {
            CSSCommandSet cssCommandSet = getCSSCommandSet(connectionToken, "AllocateDataset"); 
            AllocDs allocResp = cssCommandSet.allocateDataset(allocateRequest);
            
            
            // A null reply is raised as HciServicesNullResponseException inside the try, so it
            // reaches the catch clauses below like any other exception.
            if (allocResp == null) {
                logger.error(Messages.formatUS("hci.resourceservices.allocate.dataset.invalid.response", //$NON-NLS-1$
                    datasetName));
                throw new HciServicesNullResponseException(
                        Messages.format("hci.resourceservices.allocate.dataset.invalid.response", //$NON-NLS-1$
                        datasetName));
            } else {
                // Return codes below CSS_ERROR_CODE (8), such as 4, count as success and fall
                // through to the success log.
                if (allocResp.getReturnCode() >= CSS_ERROR_CODE) {
                    String message = 
                            CSSDebugUtilities.getReasonText(allocResp.getReturnCode(), allocResp.getReasonCode(),
                                    new String[0]);
                    logger.error(Messages.formatUS("hci.resourceservices.allocate.dataset.exception", //$NON-NLS-1$
                            datasetName, message));
                    throw new HciServicesAllocateDatasetException(
                            Messages.format("hci.resourceservices.allocate.dataset.exception", //$NON-NLS-1$
                            datasetName, message));
                }
            }

            logger.info(Messages.formatUS("hci.resourceservices.allocate.dataset.success", datasetName)); //$NON-NLS-1$
        } catch (OutOfMemoryError oome) {
            // If an OutOfMemory error is thrown, attempt clean up.
            HciUtilities.handleOutOfMemoryException(null, null, oome);
            // OutOfMemoryError is an Error, not an Exception, so catch (Exception) would not see
            // it. Here it is converted to the method's own checked exception with the error as
            // cause, after cleanup has run.
            logger.error(Messages.formatUS("hci.resourceservices.allocate.dataset.timeout.exception", //$NON-NLS-1$
                    datasetName, oome.toString()));
            throw new HciServicesAllocateDatasetException(
                    Messages.format("hci.resourceservices.allocate.dataset.exception", //$NON-NLS-1$
                    datasetName, oome.toString()), oome);
        } catch (SocketTimeoutException e) {
            logger.error(Messages.formatUS("hci.resourceservices.allocate.dataset.exception", //$NON-NLS-1$
                    datasetName, e.toString()));
            // handleSocketTimeoutException builds the exception that is thrown here. Every timeout
            // in this class follows the same pattern.
            throw HciUtilities.handleSocketTimeoutException(
                    Messages.format("hci.resourceservices.allocate.dataset.exception", //$NON-NLS-1$
                            datasetName, e.toString()), null, null, e);
        } catch (EccException eccException) {
            //If the dataset already exists, then report the dataset exists exception.
            if (datasetExists(connectionToken, datasetName)) {
                // This runs when allocation raised an EccException and the dataset now exists, so
                // a name clash is reported as HciServicesDatasetExistsException rather than a
                // generic failure. Exceptions thrown by datasetExists are not caught by the
                // sibling catch clauses and leave this method unchanged.
                logger.error(Messages.formatUS("hci.resourceservices.allocate.dataset.exists", datasetName)); //$NON-NLS-1$
                throw new HciServicesDatasetExistsException(Messages.format("hci.resourceservices.allocate.dataset.exists", datasetName)); //$NON-NLS-1$
            }
            
            // No existing dataset was found, so the original EccException becomes the cause of the
            // allocation failure.
            String message = HciUtilities.getEccExceptionMessage(eccException);
            logger.error(Messages.formatUS("hci.resourceservices.allocate.dataset.exception", //$NON-NLS-1$
                    datasetName, message));
            throw new HciServicesAllocateDatasetException(
                    Messages.format("hci.resourceservices.allocate.dataset.exception", //$NON-NLS-1$
                    datasetName, message), eccException);
        } catch (HciServicesAllocateDatasetException e) {
            // Failures already typed inside the try pass through unwrapped. These clauses must
            // stay ahead of catch (Exception), which would otherwise wrap them.
            throw e;
        } catch (HciServicesSocketTimeoutException e) {
            throw e;
        } catch (HciServicesDatasetExistsException e) {
            throw e;
        } catch (Exception e) {
            logger.error(Messages.formatUS("hci.resourceservices.allocate.dataset.exception", datasetName, e.toString())); //$NON-NLS-1$
            throw new HciServicesAllocateDatasetException(
                    Messages.format("hci.resourceservices.allocate.dataset.exception", e.toString()), e); //$NON-NLS-1$
        }
    }

    /**
     * Delete the specified dataset or a member from a PDS.
     * 
     * @param connectionToken
     *            HciConnectionToken.
     * @param datasetName
     *            String representing the name of the dataset to be deleted.
     * @return Boolean value indicating that the dataset was deleted from the host.
     * @throws HciServicesException
     *             Thrown if the dataset cannot be deleted for any reason.
     */
    public boolean deleteDataset (
            HciConnectionToken connectionToken,
            String datasetName)
        throws HciServicesException {
        boolean datasetDeleted = false;
        
        // Names take the form DSN or DSN(MEMBER), and the member is the text between the first '('
        // and the first ')'. Example: A.B(MEM) gives fileName A.B and memberName MEM. A.B() gives
        // an empty member and is handled as the whole dataset A.B.
        String fileName = datasetName; 
        String memberName = EMPTY_STRING;

        // Look to see if the dataset name includes a member name
        int firstOpenParenPos = fileName.indexOf(OPEN_PAREN);

        if (firstOpenParenPos != -1) {
            // If so, extract it. Strip the member name from the dsn
            int firstClosedParenPos = fileName.indexOf(CLOSE_PAREN);
            memberName = fileName.substring((firstOpenParenPos + 1), firstClosedParenPos);
            fileName = fileName.substring(0, firstOpenParenPos);
        }
        
        // With a member present the request is routed to deleteMember, which validates both parts
        // itself.
        if (memberName == null || memberName.isEmpty()) {
            // Validate the dataset name
            validateDatasetName(fileName, connectionToken.getCodePage());

            // Only one name is sent, so the first result belongs to it.
            List<String> datasetList = new ArrayList<String>();
            datasetList.add(datasetName);

            try {
                List<Results> results = deleteDatasets(connectionToken, datasetList);
                
                if (results == null || results.isEmpty()) {
                    logger.error(Messages.formatUS("hci.resourceservices.delete.dataset.invalid.response", //$NON-NLS-1$
                            datasetName));
                    throw new HciServicesNullResponseException(
                            Messages.format("hci.resourceservices.delete.dataset.invalid.response", //$NON-NLS-1$
                            datasetName));
                }

                Results delResult = results.get(0);
                if (delResult.getReturnCode() >= CSS_ERROR_CODE) {
                    // Return code 584 is logged as a warning with the does-not-exist message, and
                    // the method returns false instead of throwing.
                    if (delResult.getReturnCode() == 584) {
                        String[] msgArgs = new String [] { datasetName };
                        String message = 
                                CSSDebugUtilities.getReasonText(delResult.getReturnCode(), delResult.getReasonCode(), msgArgs);
                        logger.warn(Messages.formatUS("hci.resourceservices.delete.dataset.doesnot_exist.exception", datasetName, message)); //$NON-NLS-1$
                        datasetDeleted = false;
                    } else if (delResult.getReturnCode() == 560) {
                        // Return code 560 triggers a second host call through
                        // deleteMigratedDataset. True is returned only if that call does not
                        // throw.
                        deleteMigratedDataset(connectionToken, datasetName);
                        datasetDeleted = true;
                    } else {
                        // Any other code of 8 or above is a delete failure.
                        String message = 
                            CSSDebugUtilities.getReasonText(delResult.getReturnCode(), delResult.getReasonCode(),
                                    new String[0]);
                        logger.error(Messages.formatUS("hci.resourceservices.delete.dataset.exception", datasetName, message)); //$NON-NLS-1$
                        throw new HciServicesDeleteDatasetException(
                                Messages.format("hci.resourceservices.delete.dataset.exception", datasetName, message)); //$NON-NLS-1$
                    }
                    
                } else {
                    // Codes below 8 count as deleted.
                    logger.info(Messages.formatUS("hci.resourceservices.delete.dataset.success", datasetName)); //$NON-NLS-1$
                    datasetDeleted = true;
                }
                
            } catch (OutOfMemoryError oome) {
                // If an OutOfMemory error is thrown, attempt clean up.
                HciUtilities.handleOutOfMemoryException(null, null, oome);
                
                logger.error(Messages.formatUS("hci.resourceservices.delete.dataset.exception", //$NON-NLS-1$
                        datasetName, oome.toString()));
                throw new HciServicesDeleteDatasetException(
                        Messages.format("hci.resourceservices.delete.dataset.exception", //$NON-NLS-1$
                        datasetName, oome.toString()), oome);
            } catch (HciServicesDeleteDatasetException e) {
                throw e;
            } catch (HciServicesSocketTimeoutException e) {
                throw e;
            } catch (Exception e) {
                logger.error(Messages.formatUS("hci.resourceservices.delete.dataset.exception", datasetName, e.toString())); //$NON-NLS-1$
                throw new HciServicesDeleteDatasetException(Messages.format(
                        "hci.resourceservices.delete.dataset.exception", e.toString()), e); //$NON-NLS-1$
            }
        } else {
            // deleteMember returns true on success. Its not-found and in-use cases throw rather
            // than return false, unlike the 584 case above.
            datasetDeleted = deleteMember(connectionToken, fileName, memberName);
        }
            
        return datasetDeleted;
    }

    /**
     * Deletes the specified list of datasets on the connected system.
     * 
     * @param connectionToken
     *            HciConnectionToken.
     * @param datasetList
     *            List of datasets to be deleted.
     * @return List<Results> that provides the results of the delete request.
     * @throws HciServicesDeleteDatasetException
     *             Thrown if the dataset cannot be deleted.
     * @throws HciServicesSocketTimeoutException
     *             Thrown if a socket connection time out occurs.
     */
    public List<Results> deleteDatasets(
            HciConnectionToken connectionToken,
            List<String> datasetList)
        throws HciServicesDeleteDatasetException, HciServicesSocketTimeoutException {

        // Sends the whole list in one host call and returns the host's results as received. A
        // missing or empty result set is an error. Per-name return codes are not checked here;
        // callers inspect each Results entry.
        List<Results> datasetDelResults = null;

        try {
            CSSCommandSet cssCommandSet = getCSSCommandSet(connectionToken, "DeleteDatasets"); 
            DeleteDs delResponses = cssCommandSet.deleteDatasets(datasetList);
            
            if (delResponses == null || delResponses.getResults() == null || delResponses.getResults().isEmpty()) {
                // The message names the dataset only when exactly one was requested. For several
                // names a general message without arguments is used.
                if (datasetList.size() == 1) {
                    logger.error(Messages.formatUS("hci.resourceservices.delete.dataset.invalid.response", //$NON-NLS-1$
                            datasetList.get(0)));
                    throw new HciServicesDeleteDatasetException(
                            Messages.format("hci.resourceservices.delete.dataset.invalid.response", //$NON-NLS-1$
                            datasetList.get(0)));
                } else {
                    logger.error(Messages.formatUS("hci.resourceservices.delete.datasets.invalid.response")); //$NON-NLS-1$
                    throw new HciServicesDeleteDatasetException(
                            Messages.format("hci.resourceservices.delete.dataset.invalid.response")); //$NON-NLS-1$
                }
            } else {
                datasetDelResults = delResponses.getResults();
            }
        } catch (OutOfMemoryError oome) {
            // If an OutOfMemory error is thrown, attempt clean up.
            HciUtilities.handleOutOfMemoryException(null, null, oome);
            logger.error(Messages.formatUS("hci.resourceservices.delete.datasets.exception", //$NON-NLS-1$
                    oome.toString()));
            throw new HciServicesDeleteDatasetException(
                    Messages.format("hci.resourceservices.delete.datasets.exception", //$NON-NLS-1$
                    oome.toString()), oome);
        } catch (SocketTimeoutException e) {
            if (datasetList.size() == 1) {
                logger.error(Messages.formatUS("hci.resourceservices.delete.dataset.timeout.exception", //$NON-NLS-1$
                        datasetList.get(0), e.toString()));
                throw HciUtilities.handleSocketTimeoutException(
                        Messages.format("hci.resourceservices.delete.dataset.exception", //$NON-NLS-1$
                                e.toString()), null, null, e);
            } else {
                logger.error(Messages.formatUS("hci.resourceservices.delete.datasets.timeout.exception", //$NON-NLS-1$
                        datasetList.get(0), e.toString()));
                throw HciUtilities.handleSocketTimeoutException(Messages.format(
                    "hci.resourceservices.delete.datasets.exception", e.toString()), null, null, e); //$NON-NLS-1$
            }
        } catch (EccException eccException) {
            String message = HciUtilities.getEccExceptionMessage(eccException);
            logger.error(Messages.formatUS("hci.resourceservices.delete.datasets.exception", message)); //$NON-NLS-1$
            throw new HciServicesDeleteDatasetException(
                    Messages.format("hci.resourceservices.delete.datasets.exception", eccException.toString()), eccException); //$NON-NLS-1$
        } catch (HciServicesDeleteDatasetException e) {
            throw e;
        } catch (HciServicesSocketTimeoutException e) {
            throw e;
        } catch (HciServicesException e) {
            // Other HciServicesException types, such as those thrown by getCSSCommandSet, are
            // rewrapped as delete failures.
            logger.error(Messages.formatUS("hci.resourceservices.delete.datasets.exception", e.toString())); //$NON-NLS-1$
            throw new HciServicesDeleteDatasetException(
                    Messages.format("hci.resourceservices.delete.dataset.exception", e.toString()), e); //$NON-NLS-1$
        } catch (Exception e) {
            // Fallback for unexpected exceptions: the message comes from a fixed return code and
            // reason key, with the host and port and the cause's message as arguments. Nothing is
            // logged on this path.
            int rc = 16;
            String [] msgArgs = new String [] { connectionToken.getHostAndPort(), e.getMessage()};
            String reason = "hostservices_resourcedelete_exception"; //$NON-NLS-1$

            String message = CSSDebugUtilities.getReasonText(rc, reason, msgArgs);
            throw new HciServicesDeleteDatasetException(message, e);
        }

        return datasetDelResults;
    }

    /**
     * Deletes the specified member of a PDS.
     *
     * @return Boolean value indicating success.
     * @throws HciServicesException
     *             Thrown if the member cannot be deleted.
     */
    public boolean deleteMember (
            HciConnectionToken connectionToken,
            String datasetName,
            String memberName)
        throws HciServicesException {
        // Returns true when deleted. Every failure, including a missing member, throws. Both names
        // are validated before the host is contacted.
        boolean memberDeleted = false;
                
        // Validate the dataset and member name
        validateDatasetName(datasetName, connectionToken.getCodePage());
        validateMemberName(memberName, connectionToken.getCodePage());

        // This is a single-member list, so results.get(0) is this member's result.
        ArrayList <String> memberList = new ArrayList <String>();
        memberList.add(memberName);

        try {
            List<Results> results = deleteMembers(connectionToken, datasetName, memberList);
            
            if (results == null || results.isEmpty()) {
                logger.error(Messages.formatUS("hci.resourceservices.delete.member.invalid.response", //$NON-NLS-1$
                        datasetName, memberName));
                throw new HciServicesNullResponseException(
                        Messages.format("hci.resourceservices.delete.member.invalid.response", //$NON-NLS-1$
                        datasetName, memberName));
            }

            Results delResult = results.get(0);
            if (delResult.getReturnCode() >= CSS_ERROR_CODE) {
                
                // Return code 460 is raised as HciDatasetNotFoundException so callers can tell a
                // missing member from other failures.
                if (delResult.getReturnCode() == 460) {
                    String[] msgArgs = new String [] { datasetName, memberName };
                    String message = CSSDebugUtilities.getReasonText(
                            delResult.getReturnCode(), delResult.getReasonCode(), msgArgs);
                    logger.warn(Messages.formatUS("hci.resourceservices.delete.member.doesnot_exist.exception", datasetName, memberName, message)); //$NON-NLS-1$
                    throw new HciDatasetNotFoundException(
                            Messages.format("hci.resourceservices.delete.member.doesnot_exist.exception", datasetName, memberName, message)); //$NON-NLS-1$
                } else if (delResult.getReturnCode() == 492) {
                    // Return code 492 gets its own in-use message but is still an
                    // HciServicesDeleteDatasetException.
                    logger.error(Messages.formatUS("hci.resourceservices.delete.member.inuse.exception", datasetName, memberName)); //$NON-NLS-1$
                    throw new HciServicesDeleteDatasetException(
                            Messages.format("hci.resourceservices.delete.member.inuse.exception", datasetName, memberName)); //$NON-NLS-1$
                } else {
                    String message = CSSDebugUtilities.getReasonText(
                            delResult.getReturnCode(), delResult.getReasonCode(), new String[0]);
                    logger.error(Messages.formatUS("hci.resourceservices.delete.member.exception", datasetName, memberName, message)); //$NON-NLS-1$
                    throw new HciServicesDeleteDatasetException(
                            Messages.format("hci.resourceservices.delete.member.exception", datasetName, memberName, message)); //$NON-NLS-1$
                }
                
            } else {
                logger.info(Messages.formatUS("hci.resourceservices.delete.member.success", datasetName, memberName)); //$NON-NLS-1$
                memberDeleted = true;
            }
        } catch (OutOfMemoryError oome) {
            // If an OutOfMemory error is thrown, attempt clean up.
            HciUtilities.handleOutOfMemoryException(null, null, oome);
            
            logger.error(Messages.formatUS("hci.resourceservices.delete.member.exception", //$NON-NLS-1$
                    datasetName, memberName, oome.toString()));
            throw new HciServicesDeleteDatasetException(
                    Messages.format("hci.resourceservices.delete.member.exception", //$NON-NLS-1$
                    datasetName, memberName, oome.toString()), oome);
        } catch (HciServicesDeleteDatasetException e) {
            throw e;
        } catch (HciServicesSocketTimeoutException e) {
            throw e;
        } catch (HciDatasetNotFoundException e) {
            // HciDatasetNotFoundException passes through unwrapped, including the one
            // deleteMembers raises for return code 488.
            throw e;
        } catch (Exception e) {
            logger.error(Messages.formatUS("hci.resourceservices.delete.member.exception", datasetName, memberName, e.toString())); //$NON-NLS-1$
            throw new HciServicesDeleteDatasetException(
                    Messages.format("hci.resourceservices.delete.member.exception", //$NON-NLS-1$
                    datasetName, memberName, e.toString()), e);
        }
        return memberDeleted;
    }

    /**
     * Deletes a list of members from a PDS.
     *
     * @throws HciServicesException
     *             Thrown if the member cannot be deleted.
     */
    public List<Results> deleteMembers (
            HciConnectionToken connectionToken,
            String datasetName,
            ArrayList<String> memberList 
    ) throws HciServicesDeleteDatasetException, HciServicesSocketTimeoutException, HciDatasetNotFoundException {

        // Sends all members in one call. Results are returned as received for the caller to check
        // one by one.
        List<Results> datasetDelResults = null;

        try {
            CSSCommandSet cssCommandSet = getCSSCommandSet(connectionToken, "DeleteMembers"); 
            DeleteMem delResponses = cssCommandSet.deletePDSMembers(datasetName, memberList);

            if (delResponses == null || delResponses.getResults() == null || delResponses.getResults().isEmpty()) {
                if (memberList.size() == 1) {
                    logger.error(Messages.formatUS("hci.resourceservices.delete.member.invalid.response", //$NON-NLS-1$
                            datasetName, memberList.get(0)));
                    throw new HciServicesDeleteDatasetException(
                            Messages.format("hci.resourceservices.delete.member.invalid.response", //$NON-NLS-1$
                            datasetName, memberList.get(0)));
                } else {
                    logger.error(Messages.formatUS("hci.resourceservices.delete.members.invalid.response", datasetName)); //$NON-NLS-1$
                    throw new HciServicesDeleteDatasetException(
                            Messages.format("hci.resourceservices.delete.members.invalid.response", datasetName)); //$NON-NLS-1$
                }
            } else {
                datasetDelResults = delResponses.getResults();
            }
        } catch (OutOfMemoryError oome) {
            // If an OutOfMemory error is thrown, attempt clean up.
            HciUtilities.handleOutOfMemoryException(null, null, oome);
            
            logger.error(Messages.formatUS("hci.resourceservices.delete.members.exception", //$NON-NLS-1$
                    datasetName, oome.toString()));
            throw new HciServicesDeleteDatasetException(
                    Messages.format("hci.resourceservices.delete.members.exception", //$NON-NLS-1$
                    datasetName, oome.toString()), oome);
        } catch (SocketTimeoutException e) {
            if (memberList.size() == 1) {
                logger.error(Messages.formatUS("hci.resourceservices.delete.member.timeout.exception", //$NON-NLS-1$
                        datasetName, memberList.get(0), e.toString()));
                throw HciUtilities.handleSocketTimeoutException(
                        Messages.format("hci.resourceservices.delete.member.exception", //$NON-NLS-1$
                                datasetName, e.toString()), null, null, e);
            } else {
                logger.error(Messages.formatUS("hci.resourceservices.delete.members.timeout.exception", //$NON-NLS-1$
                        datasetName, e.toString()));
                throw HciUtilities.handleSocketTimeoutException(Messages.format(
                    "hci.resourceservices.delete.members.exception", datasetName, e.toString()), null, null, e); //$NON-NLS-1$
            }
        } catch (EccException eccException) {
            
            // An EccException with return code 488 is reported as not found only for a
            // single-member request. For several members the same code is a general delete
            // failure.
            if (memberList.size() == 1 && eccException.getReturnCode() == 488) {
                String message = HciUtilities.getEccExceptionMessage(eccException);
                logger.error(Messages.formatUS("hci.resourceservices.delete.member.exception", //$NON-NLS-1$
                        datasetName, memberList.get(0), message));
                throw new HciDatasetNotFoundException(Messages.format(
                        "hci.resourceservices.delete.member.exception", datasetName, memberList.get(0), eccException.toString()), eccException); //$NON-NLS-1$
            } else {
            
                String message = HciUtilities.getEccExceptionMessage(eccException);
                logger.error(Messages.formatUS("hci.resourceservices.delete.members.exception", datasetName, message)); //$NON-NLS-1$
                throw new HciServicesDeleteDatasetException(Messages.format(
                    "hci.resourceservices.delete.members.exception", datasetName, eccException.toString()), eccException); //$NON-NLS-1$
            }
        } catch (HciServicesDeleteDatasetException e) {
            throw e;
        } catch (HciServicesSocketTimeoutException e) {
            throw e;
        } catch (HciServicesException e) {
            logger.error(Messages.formatUS("hci.resourceservices.delete.members.exception", datasetName, e.toString())); //$NON-NLS-1$
            throw new HciServicesDeleteDatasetException(
                    Messages.format("hci.resourceservices.delete.members.exception", datasetName, e.toString()), e); //$NON-NLS-1$
        } catch (Exception e) {
            // The same fallback as in deleteDatasets: a fixed return code and reason key, host and
            // port plus the cause's message, and no log entry.
            int rc = 16;
            String [] msgArgs = new String [] { connectionToken.getHostAndPort(), e.getMessage()};
            String reason = "hostservices_resourcedelete_exception"; //$NON-NLS-1$

            String message = CSSDebugUtilities.getReasonText(rc, reason, msgArgs);
            throw new HciServicesDeleteDatasetException(message, e);
        }

        return datasetDelResults;
    }

    /**
     * Validates whether the specified dataset exists on the connected system. If the dataset name
     * includes a member name, the existence of that member is checked instead.
     * 
     * @param connectionToken
     *            HciConnectionToken.
     * @param datasetName
     *            String used to identify the dataset.
     * @return Returns true if the dataset was found on the host, otherwise false.
     * @throws HciServicesDatasetExistsException
     *             Thrown if a problem occurs determining whether the dataset exists.
     * @throws HciServicesSocketTimeoutException
     *             Thrown if a socket connection time out occurs.
     * @throws HciServicesDatasetNameException
     *             Thrown if the dataset name has an invalid format.
     * @throws HciServicesDatasetIOException
     *             Thrown if a dataset IO exception occurs when processing the request.
     */
    public boolean datasetExists(
            HciConnectionToken connectionToken,
            String datasetName)
        throws
            HciServicesDatasetExistsException,
            HciServicesSocketTimeoutException, 
            HciServicesDatasetNameException, 
            HciServicesDatasetIOException {

        // Only the dataset part is validated here. A member, if present, is checked by
        // memberExists, which validates it.
        boolean datasetExists = false;
        
        String fileName = datasetName; 
        String memberName = EMPTY_STRING;

        // Look to see if the dataset name includes a member name	
        int firstOpenParenPos = fileName.indexOf(OPEN_PAREN);

        if (firstOpenParenPos != -1) {
            // If so, extract it. Strip the member name from the dsn
            int firstClosedParenPos = fileName.indexOf(CLOSE_PAREN);
            memberName = fileName.substring((firstOpenParenPos + 1), firstClosedParenPos);
            fileName = fileName.substring(0, firstOpenParenPos);
        }
        
        // Validate the dataset name	
        validateDatasetName(fileName, connectionToken.getCodePage());	

        // Without a member the dataset is verified through verifyDatasets. With one, memberExists
        // decides.
        if (memberName == null || memberName.isEmpty()) {
            final String STATUS_EXISTS = "exists"; //$NON-NLS-1$
            // If there is no member name then verify the dataset
        
            VerifyDS verifyResp = null;
            ArrayList<Results> resultSet = null;
            try {
                CSSCommandSet cssCommandSet = getCSSCommandSet(connectionToken, "VerifyDataset"); 
                ArrayList <String> dsnList = new ArrayList <String>();
                // datasetName holds no member on this branch, so it equals fileName.
                dsnList.add(datasetName);
                verifyResp = cssCommandSet.verifyDatasets(dsnList);
                
                // A missing or empty result is treated as an error, not as "does not exist".
                if (verifyResp == null || verifyResp.getResults() == null || verifyResp.getResults().isEmpty()) {
                    logger.error(Messages.formatUS("hci.resourceservices.verify.dataset.invalid.response", //$NON-NLS-1$
                        datasetName));
                    throw new HciServicesNullResponseException(
                            Messages.format("hci.resourceservices.verify.dataset.exception", //$NON-NLS-1$
                            datasetName));
                }
                
                resultSet = verifyResp.getResults();
                Results verifiedDsn = resultSet.get(0);
                
                // Status is compared without regard to case. Any other status yields false.
                if (verifiedDsn.getStatus().equalsIgnoreCase(STATUS_EXISTS)) {
                    logger.debug(Messages.formatUS("hci.resourceservices.verify.dataset.exists", datasetName)); //$NON-NLS-1$
                    datasetExists = true;
                } else {
                    logger.debug(Messages.formatUS("hci.resourceservices.verify.dataset.doesnot.exist", datasetName)); //$NON-NLS-1$
                    datasetExists = false;
                }

            } catch (OutOfMemoryError oome) {
                // If an OutOfMemory error is thrown, attempt clean up.
                HciUtilities.handleOutOfMemoryException(null, null, oome);
                
                logger.error(Messages.formatUS("hci.resourceservices.verify.dataset.exception", datasetName, oome.toString())); //$NON-NLS-1$
                throw new HciServicesDatasetExistsException(
                        Messages.format("hci.resourceservices.verify.dataset.exception", datasetName, oome.toString()), oome); //$NON-NLS-1$
            } catch (SocketTimeoutException e) {
                logger.error(Messages.formatUS("hci.resourceservices.verify.dataset.timeout.exception", datasetName, e.toString()));
                throw HciUtilities.handleSocketTimeoutException(Messages.format(
                    "hci.resourceservices.verify.dataset.exception", e.toString()), null, null, e); //$NON-NLS-1$
            } catch (EccException eccException) {
                String message = HciUtilities.getEccExceptionMessage(eccException);
                logger.error(Messages.formatUS("hci.resourceservices.verify.dataset.exception", datasetName, message)); //$NON-NLS-1$
                throw new HciServicesDatasetExistsException(
                        Messages.format("hci.resourceservices.verify.dataset.exception", message), eccException); //$NON-NLS-1$
            } catch (HciServicesDatasetExistsException e) {
                throw e;
            } catch (HciServicesSocketTimeoutException e) {
                throw e;
            } catch (Exception e) {
                logger.error(Messages.formatUS("hci.resourceservices.verify.dataset.exception", datasetName, e.toString())); //$NON-NLS-1$
                throw new HciServicesDatasetExistsException(
                        Messages.format("hci.resourceservices.verify.dataset.exception", e.toString()), e); //$NON-NLS-1$
            }
        } else {
            // Look for a member if member name was provided
            datasetExists = memberExists(connectionToken, fileName, memberName);
        }

        return datasetExists;
    }

    /**
     * Verify the existence of a member.
     *
     * @throws HciServicesException
     *             Thrown if the member cannot be verified.
     */
    public boolean memberExists (
            HciConnectionToken connectionToken,
            String datasetName,
            String memberName
    ) throws HciServicesSocketTimeoutException, HciServicesDatasetNameException, HciServicesDatasetIOException,
    HciServicesDatasetExistsException {
        
        // Existence is inferred from listPds. If it returns without throwing, the member exists.
        // An EccException with return code 760 or 348 means it does not. Any other EccException is
        // an IO failure.
        boolean memberExists = false;
        
        // Validate the dataset and member name
        validateDatasetName(datasetName, connectionToken.getCodePage());
        validateMemberName(memberName, connectionToken.getCodePage());
        
        try {
            // The request string is used only in the not-connected message.
            CSSCommandSet cssCommandSet = getCSSCommandSet(connectionToken, "VerifyMmber"); 
            cssCommandSet.listPds(datasetName, memberName);
            logger.debug(Messages.formatUS("hci.resourceservices.verify.member.exists",
                    datasetName, memberName)); //$NON-NLS-1$
            memberExists = true;
        } catch (OutOfMemoryError oome) {
            // If an OutOfMemory error is thrown, attempt clean up.
            HciUtilities.handleOutOfMemoryException(null, null, oome);
            
            logger.error(Messages.formatUS("hci.resourceservices.verify.member.exception",
                    datasetName, memberName, oome.toString())); //$NON-NLS-1$
            throw new HciServicesDatasetExistsException(
                    Messages.format("hci.resourceservices.verify.member.exception", //$NON-NLS-1$
                    datasetName, memberName, oome.toString()), oome);
        } catch (SocketTimeoutException e) {
            logger.error(Messages.formatUS("hci.resourceservices.verify.member.timeout.exception",
                    datasetName, memberName, e.toString()));
            throw HciUtilities.handleSocketTimeoutException(
                    Messages.format("hci.resourceservices.verify.member.timeout.exception", //$NON-NLS-1$
                            datasetName, memberName, e.toString()), null, null, e);
        } catch (EccException eccException) {
            int retCode = eccException.getReturnCode();
            
            if (retCode == 760 || retCode == 348) {
                logger.debug(Messages.formatUS("hci.resourceservices.verify.member.doesnot.exist",
                    datasetName, memberName)); //$NON-NLS-1$
                memberExists = false;
            } else {
                String message = HciUtilities.getEccExceptionMessage(eccException);
                logger.error(Messages.formatUS("hci.resourceservices.verify.member.exception", //$NON-NLS-1$
                    datasetName, memberName, message));
                throw new HciServicesDatasetIOException(
                        Messages.format("hci.resourceservices.verify.member.exception", datasetName, memberName, message), eccException); //$NON-NLS-1$
            }
        } catch (HciServicesSocketTimeoutException hciException) {
            throw hciException;
        } catch (Exception e) {
            String fullDatasetName = createFullDatasetName(datasetName, memberName);
            logger.error(Messages.formatUS("hci.resourceservices.verify.member.exception", fullDatasetName, e.toString())); //$NON-NLS-1$
            throw new HciServicesDatasetIOException(
                    Messages.format("hci.resourceservices.verify.member.exception", fullDatasetName, e.toString())); //$NON-NLS-1$
        }
        
        return memberExists;
    }

    /**
     * Allocates a dataset and saves the content to that dataset.
     * 
     * @param connectionToken
     *            HciConnectionToken. 
     * @param allocateRequest
     *            HciServicesAllocate.
     * @param content
     *            String representing the desired contents of the dataset.
     * @throws HciServicesAllocateDatasetException
     *             Thrown if an error occurs when attempting to allocate the dataset.
     * @throws HciServicesSocketTimeoutException
     *             Thrown if a socket connection time out occurs.
     * @throws HciServicesDatasetIOException
     *             Thrown if a problem occurs trying to save the content to the dataset.
     * @throws HciServicesDatasetNameException
     *             Thrown if the dataset name is invalid.
     * @throws HciServicesDatasetExistsException
     *             Thrown if the dataset already exists.
     * @throws HciDatasetNotFoundException
     *             Thrown if the dataset cannot be found.
     */
    @Override
    public void createDataset (
            HciConnectionToken connectionToken,
            HciServicesAllocate allocateRequest,
            String content
    ) throws HciServicesAllocateDatasetException, HciServicesSocketTimeoutException, HciServicesDatasetIOException,
    HciServicesDatasetNameException, HciServicesDatasetExistsException, HciDatasetNotFoundException {
        // Allocation runs first and must succeed before content is written. If saving fails, the
        // new dataset stays allocated, as nothing here deletes it. allocateDataset rejects a DSN
        // with a member, so the save always targets the whole dataset.
        allocateDataset(connectionToken, allocateRequest);
        saveDatasetContent(connectionToken, allocateRequest.getUserDSN(), content);
    }

    /**
     * Allocates a dataset and saves the content to that dataset.
     * 
     * @param connectionToken
     *            HciConnectionToken. 
     * @param allocateRequest
     *            HciServicesAllocate.
     * @param contentFile
     *            File representing the desired contents of the dataset.
     * @throws HciServicesAllocateDatasetException
     *             Thrown if an error occurs when attempting to allocate the dataset.
     * @throws HciServicesSocketTimeoutException
     *             Thrown if a socket connection time out occurs.
     * @throws HciServicesDatasetIOException
     *             Thrown if a problem occurs trying to save the content to the dataset.
     * @throws HciServicesDatasetNameException
     *             Thrown if the dataset name is invalid.
     * @throws HciServicesDatasetExistsException
     *             Thrown if the dataset already exists.
     * @throws HciDatasetNotFoundException
     *             Thrown if the dataset cannot be found.
     */
    @Override
    public void createDataset (
            HciConnectionToken connectionToken,
            HciServicesAllocate allocateRequest,
            File contentFile
    ) throws HciServicesAllocateDatasetException, HciServicesSocketTimeoutException, HciServicesDatasetIOException,
    HciServicesDatasetNameException, HciServicesDatasetExistsException, HciDatasetNotFoundException {
        // This follows the same order as the String variant. The file is read as UTF-8 lines when
        // the save request is built.
        allocateDataset(connectionToken, allocateRequest);
        saveDatasetContent(connectionToken, allocateRequest.getUserDSN(), contentFile);
    }

    /**
     * Allocates a dataset and saves the content to that dataset.
     * 
     * @param connectionToken
     *            HciConnectionToken. 
     * @param allocateRequest
     *            HciServicesAllocate.
     * @param content
     *            byte array representing the desired contents of the dataset.
     * @throws HciServicesAllocateDatasetException
     *             Thrown if an error occurs when attempting to allocate the dataset.
     * @throws HciServicesSocketTimeoutException
     *             Thrown if a socket connection time out occurs.
     * @throws HciServicesDatasetIOException
     *             Thrown if a problem occurs trying to save the content to the dataset.
     * @throws HciServicesDatasetNameException
     *             Thrown if the dataset name is invalid.
     * @throws HciServicesDatasetExistsException
     *             Thrown if the dataset already exists.
     * @throws HciDatasetNotFoundException
     *             Thrown if the dataset cannot be found.
     */
    @Override
    public void createDataset (
            HciConnectionToken connectionToken,
            HciServicesAllocate allocateRequest,
            byte [] content
    ) throws HciServicesAllocateDatasetException, HciServicesSocketTimeoutException, HciServicesDatasetIOException,
    HciServicesDatasetNameException, HciServicesDatasetExistsException, HciDatasetNotFoundException {
        // The allocation's block size is passed on. buildSaveRequest rejects a value of 0 or less,
        // and by then the dataset has already been allocated.
        allocateDataset(connectionToken, allocateRequest);
        saveDatasetContent(connectionToken, allocateRequest.getUserDSN(), content, allocateRequest.getBlocksize());
    }

    /**
     * Save the string representation of the dataset content to the specified dataset. If the
     * dataset name provide includes a member name, only that member will be updated. If no
     * member is specified, the dataset will be completely overwritten.
     *
     * @param connectionToken
     *            HciConnectionToken. 
     * @param datasetName
     *            String representing the name of the dataset to update.
     * @param content
     *            String representing the desired contents of the dataset or member.
     * @throws HciServicesSocketTimeoutException
     *             Thrown if a socket connection time out occurs.
     * @throws HciServicesDatasetIOException
     *             Thrown if an IO error occurs while updating the dataset.
     * @throws HciServicesDatasetExistsException
     *             Thrown if the existence of the member cannot be verified.
     * @throws HciDatasetNotFoundException
     *             Thrown if the dataset specified by the datasetName parameter cannot be found.
     */
    @Override
    public void saveDatasetContent (
            HciConnectionToken connectionToken,
            String datasetName,
            String content
    ) throws HciServicesSocketTimeoutException, HciServicesDatasetIOException, HciServicesDatasetNameException,
    HciServicesDatasetExistsException, HciDatasetNotFoundException {
        // Text content is saved with no properties, because block size is needed only for binary
        // content.
        HciServicesContent hciContent = new HciServicesContent();
        hciContent.setContent (content);
        
        saveDatasetContent (connectionToken, datasetName, hciContent, null);
    }

    /**
     * Save the binary dataset content to the specified dataset. If the
     * dataset name provide includes a member name, only that member will be updated. If no
     * member is specified, the dataset will be completely overwritten.
     *
     * @param connectionToken
     *            HciConnectionToken. 
     * @param datasetName
     *            String representing the name of the dataset to update.
     * @param content
     *            byte[] representing the desired contents of the dataset or member.
     * @param blocksize
     *            Int value representing the block size of the dataset specified by the datasetName parameter.
     * @throws HciServicesSocketTimeoutException
     *             Thrown if a socket connection time out occurs.
     * @throws HciServicesDatasetIOException
     *             Thrown if an IO error occurs while updating the dataset.
     * @throws HciServicesDatasetExistsException
     *             Thrown if the existence of the member cannot be verified.
     * @throws HciDatasetNotFoundException
     *             Thrown if the dataset specified by the datasetName parameter cannot be found.
     */
    @Override
    public void saveDatasetContent (
            HciConnectionToken connectionToken,
            String datasetName,
            byte [] content,
            int blocksize
    ) throws HciServicesSocketTimeoutException, HciServicesDatasetIOException, HciServicesDatasetNameException,
    HciServicesDatasetExistsException, HciDatasetNotFoundException {
        HciServicesContent hciContent = new HciServicesContent();
        hciContent.setContent (content);
        
        // The block size travels as a string property under DATASET_PROPERTY_BLOCKSIZE and is
        // parsed back in buildSaveRequest(byte[], Properties). Example: 800 is stored as "800".
        Properties datasetProps = new Properties ();
        datasetProps.setProperty(DATASET_PROPERTY_BLOCKSIZE, Integer.toString(blocksize));
        
        saveDatasetContent (connectionToken, datasetName, hciContent, datasetProps);
    }

    /**
     * Updates the dataset with contents from the contentFile. If the
     * dataset name provide includes a member name, only that member will be updated. If no
     * member is specified, the dataset will be completely overwritten.
     *
     * @param connectionToken
     *            HciConnectionToken. 
     * @param datasetName
     *            String representing the name of the dataset to update.
     * @param contentFile
     *            File representing the desired contents of the dataset or member.
     * @throws HciServicesSocketTimeoutException
     *             Thrown if a socket connection time out occurs.
     * @throws HciServicesDatasetIOException
     *             Thrown if an IO error occurs while updating the dataset.
     * @throws HciServicesDatasetExistsException
     *             Thrown if the existence of the member cannot be verified.
     * @throws HciDatasetNotFoundException
     *             Thrown if the dataset specified by the datasetName parameter cannot be found.
     */
    @Override
    public void saveDatasetContent (
            HciConnectionToken connectionToken,
            String datasetName,
            File contentFile
    ) throws HciServicesSocketTimeoutException, HciServicesDatasetIOException, HciServicesDatasetNameException,
    HciServicesDatasetExistsException, HciDatasetNotFoundException {
        // The file is not opened until buildSaveRequest, so a missing or unreadable file surfaces
        // as HciServicesDatasetIOException from the save.
        HciServicesContent hciContent = new HciServicesContent();
        hciContent.setContent (contentFile);
        
        saveDatasetContent (connectionToken, datasetName, hciContent, null);
    }

    /**
     * Save the string representation of the dataset content to the specified member. The member
     * is created if it does not exist.
     *
     * @param connectionToken
     *            HciConnectionToken. 
     * @param datasetName
     *            String representing the name of the dataset to update.
     * @param memberName
     *            String representing the name of the member to update.
     * @param content
     *            String representing the desired contents of the member.
     * @throws HciServicesException
     *             Thrown if significant error occurs.
     */
    @Override
    public void saveMemberContent (
            HciConnectionToken connectionToken,
            String datasetName,
            String memberName,
            String content
    ) throws HciServicesException {
        // Member content goes through the private saveMemberContent, which updates an existing
        // member under a lock or creates a new one.
        HciServicesContent hciContent = new HciServicesContent();
        hciContent.setContent (content);
        
        saveMemberContent (connectionToken, datasetName, memberName, hciContent, null);
    }

    /**
     * Save the file content to the specified member. The member is created if it does not exist.
     *
     * @param connectionToken
     *            HciConnectionToken. 
     * @param datasetName
     *            String representing the name of the dataset to update.
     * @param memberName
     *            String representing the name of the member to update.
     * @param contentFile
     *            File representing the desired contents of the member.
     * @throws HciServicesException
     *             Thrown if significant error occurs.
     */
    @Override
    public void saveMemberContent (
            HciConnectionToken connectionToken,
            String datasetName,
            String memberName,
            File contentFile
    ) throws HciServicesException {
        HciServicesContent hciContent = new HciServicesContent();
        hciContent.setContent (contentFile);
        
        saveMemberContent (connectionToken, datasetName, memberName, hciContent, null);
    }

    /**
     * Routes DSN(MEMBER) names to the member path and plain names to a whole-dataset save.
     * Example: A.B(MEM) updates or creates member MEM in A.B, while A.B overwrites A.B.
     */
    private void saveDatasetContent (
            HciConnectionToken connectionToken,
            String datasetName,
            HciServicesContent datasetContent,
            Properties datasetProps
    ) throws HciServicesSocketTimeoutException, HciServicesDatasetIOException, HciServicesDatasetNameException,
    HciServicesDatasetExistsException, HciDatasetNotFoundException  {
        String fileName = datasetName; 
        String memberName = EMPTY_STRING;

        // Look to see if the dataset name includes a member name	
        int firstOpenParenPos = fileName.indexOf(OPEN_PAREN);

        if (firstOpenParenPos != -1) {
            // If so, extract it. Strip the member name from the dsn
            int firstClosedParenPos = fileName.indexOf(CLOSE_PAREN);
            memberName = fileName.substring((firstOpenParenPos + 1), firstClosedParenPos);
            fileName = fileName.substring(0, firstOpenParenPos);
        }
        
        // An empty member, including the one from A.B(), means the whole dataset.
        if (memberName != null && !memberName.isEmpty()) {
            // Update a member
            saveMemberContent (connectionToken, fileName, memberName, datasetContent, datasetProps);
        } else {
            // Update the dataset
            saveContent (connectionToken, fileName, memberName, datasetContent, datasetProps);
        }
    }

    /**
     * An existence check picks the path. An existing member is saved under a lock via saveContent;
     * a missing one is created by saveNewMemberContent without a lock. The check and the save are
     * separate host calls.
     */
    private void saveMemberContent (
            HciConnectionToken connectionToken,
            String datasetName,
            String memberName,
            HciServicesContent datasetContent,
            Properties datasetProps
    ) throws HciServicesSocketTimeoutException, HciServicesDatasetIOException, HciServicesDatasetNameException,
    HciServicesDatasetExistsException, HciDatasetNotFoundException {
        if (memberName != null && !memberName.isEmpty()){
            boolean memberExist = memberExists (connectionToken, datasetName, memberName);
            
            if (memberExist) {
                // Add new content to the existing member.
                saveContent (connectionToken, datasetName, memberName, datasetContent, datasetProps);
            } else {
                // Create new member with new content.
                saveNewMemberContent (connectionToken, datasetName, memberName, datasetContent, datasetProps);
            }
        } else {
            // A null or empty member is thrown unchecked, outside the declared exceptions.
            throw new IllegalArgumentException("Member name can ot be null or empty");
        }
    }

    /**
     * Writes content to an existing dataset or member under a lock: validate names, lock unless a
     * key is carried, save with one relock retry, then release. An empty memberName writes the
     * whole dataset. catch (Exception) also catches runtime exceptions, so every failure leaves as
     * one of the declared types; only Errors other than OutOfMemoryError pass through.
     */
    private void saveContent (
            HciConnectionToken connectionToken,
            String datasetName,
            String memberName,
            HciServicesContent datasetContent,
            Properties datasetProps
    ) throws HciServicesSocketTimeoutException, HciServicesDatasetIOException, HciServicesDatasetNameException {
        String lockKey = null;
        // Always release the lock once the save is done.
        boolean releaseLock = true;
        // This flag is true only while this method holds a lock it acquired itself and has not yet
        // released, and the finally block releases when it is still set. A key that came in
        // through datasetContent never sets it, so on failure such a lock is not released by the
        // finally block.
        boolean mustAttemptLockRelease = false;
        Save saveResponse = null;
        Save saveReq = null;
        CSSCommandSet cssCommandSet = null;
        
        // Validate the dataset and member name
        validateDatasetName(datasetName, connectionToken.getCodePage());
        
        // The whole-dataset path passes an empty member, and that empty member is not validated.
        if (memberName != null && ! memberName.isEmpty()) {
            validateMemberName(memberName, connectionToken.getCodePage());
        }
        
        try {
            cssCommandSet = getCSSCommandSet(connectionToken, "SaveContent", true);
            // Get the lock key from the content object to use for the save request
            lockKey = datasetContent.getLockkey();
            
            // A lock key carried in datasetContent, for example one set by getContent from the
            // browse reply, is reused as is. A new lock is taken only when none is present.
            if (lockKey == null || lockKey.length() == 0) {
                lockKey = cssCommandSet.lock(datasetName, memberName);
                
                // The key is stored on the content so the retry path and later saves with the same
                // content object use the lock now in force.
                datasetContent.setLockkey(lockKey);
                
                // Only attempt to release the lock later if one was obtained
                mustAttemptLockRelease = (releaseLock && lockKey != null);
            }

            // The request is built once, outside the loop. The retry reuses it and replaces only
            // its in-use key.
            saveReq = buildSaveRequest (datasetContent, datasetName, memberName, lockKey, datasetProps);
            
            int maxRetries = 5;
            int numRetries = 0;
            boolean retrySave = true;
            // The loop retries at most once. Only the first 624 or 604 failure (numRetries == 0)
            // relocks and loops again. numRetries is then 1, so a second such failure goes to the
            // else branch and is rethrown, and maxRetries is never reached. Any save that returns
            // normally ends the loop, whatever its return code.
            do {
                try {
                    // Each attempt gets a command set with reconnect set, so the connection is
                    // re-established before every save rather than checked. If the save throws,
                    // attemptToResetLock and lock below use this same command set.
                    cssCommandSet = getCSSCommandSet(connectionToken, "SaveContent", true);
                    saveResponse = cssCommandSet.save(saveReq);
                    
                    // Set the lock key in the save content to be avail in case we need to acquire more
                    datasetContent.setLockkey(lockKey);
                    
                    retrySave = false;
                } catch (EccException eccException) {
                    // On the first failure with these return codes, reacquire the lock and retry
                    if( (eccException.getReturnCode() == 624 ||
                         eccException.getReturnCode() == 604 ) &&
                        numRetries == 0 ) {
                        
                        // Release the old lock before reacquiring it
                        attemptToResetLock(datasetContent, lockKey, cssCommandSet);
                        
                        // attemptToResetLock ignores release failures, so a new lock is requested
                        // even when the old one could not be released.
                        lockKey = cssCommandSet.lock(datasetName, memberName);
                        if(saveReq != null ) {
                            // saveReq still carries the old key from buildSaveRequest, so the new
                            // key is put into the request the retry sends.
                            saveReq.setInUseKey(lockKey);
                        }
                        
                        datasetContent.setLockkey(lockKey);
                        
                        numRetries++;
                        
                        // Only attempt to release the lock later if one was obtained
                        mustAttemptLockRelease = (releaseLock && lockKey != null);
                    // If this save fails for lack of space then do special handling.
                    } else if( eccException.getReturnCode() == 644 &&
                         eccException.getMessageKey().equals("00100D37")){ //$NON-NLS-1$
                        // Only return code 644 with this exact message key gets the out-of-space
                        // warning. It is rethrown unchanged and, like every EccException leaving
                        // the loop, is wrapped into HciServicesDatasetIOException by the outer
                        // catch.
                        logger.warn("PDS is out of space");
                        throw eccException;
                    // For other errors, let's cleanup and get out.   
                    } else {
                        // Return code 652 releases the lock through the current command set. Every
                        // other code only clears the key on datasetContent. The local lockKey is
                        // kept, so the finally block can still release a lock this method
                        // acquired.
                        if (eccException.getReturnCode() == 652) {
                            // Release the lock
                            attemptToResetLock(datasetContent, lockKey, cssCommandSet);
                        } else {
                            // We still might have a lock key set here, so let's null it out just to be safe
                            datasetContent.setLockkey(null);
                        }
                        throw eccException;
                    }
                }
            } while (retrySave && numRetries <= maxRetries);   
            
            // The loop ends without throwing only after save returned, so a null here is a null
            // reply from save itself.
            if (saveResponse == null) {
                String fullDatasetName = createFullDatasetName(datasetName, memberName);
                logger.warn(Messages.formatUS("hci.resourceservices.save.dataset.content.invalid.response", //$NON-NLS-1$
                        fullDatasetName));
                throw new HciServicesNullResponseException(
                        Messages.format("hci.resourceservices.save.dataset.content.invalid.response", //$NON-NLS-1$
                        fullDatasetName));
            } else {
                // Return codes 0 to 7 count as success. The message built from the return and
                // reason codes names the dataset with its member, e.g. A.B(MEM).
                if (saveResponse.getReturnCode() >= CSS_ERROR_CODE) {
                    String fullDatasetName = createFullDatasetName(datasetName, memberName);
                    String[] msgArgs = new String [] { fullDatasetName };
                    String message = 
                        CSSDebugUtilities.getReasonText(saveResponse.getReturnCode(), 
                                    saveResponse.getReasonCode(), msgArgs);
                    logger.warn(Messages.formatUS("hci.resourceservices.save.dataset.content.exception", //$NON-NLS-1$
                            datasetName, message));
                    throw new HciServicesDatasetIOException(
                            Messages.format("hci.resourceservices.save.dataset.content.exception", //$NON-NLS-1$
                            datasetName, message));
                }
            }
            
            // releaseLock is always true, so after a successful save the lock is released even
            // when it came in through datasetContent. The flag is cleared first so the finally
            // block does not release the same key a second time.
            if( releaseLock ) {
                // Release the lock now that the save is complete
                mustAttemptLockRelease = false;
                releaseLock (connectionToken, lockKey);
                datasetContent.setLockkey(null);
            }
        } catch (OutOfMemoryError oome) {
            String fullDatasetName = createFullDatasetName(datasetName, memberName);
            // If an OutOfMemory error is thrown, attempt clean up.
            HciUtilities.handleOutOfMemoryException(null, null, oome);
            logger.error(Messages.formatUS("hci.resourceservices.save.dataset.content.exception", //$NON-NLS-1$
                    fullDatasetName, oome.toString()));
            throw new HciServicesDatasetIOException(
                    Messages.format("hci.resourceservices.save.dataset.content.exception", //$NON-NLS-1$
                    fullDatasetName, oome.toString()), oome);
        } catch (SocketTimeoutException e) {
            String fullDatasetName = createFullDatasetName(datasetName, memberName);
            logger.error(Messages.formatUS("hci.resourceservices.save.dataset.content.timeout.exception", //$NON-NLS-1$
                    fullDatasetName, e.toString()));
            throw HciUtilities.handleSocketTimeoutException(Messages.format(
                    "hci.resourceservices.save.dataset.content.timeout.exception", e.toString()), null, null, e); //$NON-NLS-1$
        } catch (EccException eccException) {
            String fullDatasetName = createFullDatasetName(datasetName, memberName);
            String message = HciUtilities.getEccExceptionMessage(eccException);
            logger.error(Messages.formatUS("hci.resourceservices.save.dataset.content.exception", fullDatasetName, message)); //$NON-NLS-1$
            throw new HciServicesDatasetIOException(
                    Messages.format("hci.resourceservices.save.dataset.content.exception", fullDatasetName, message), eccException); //$NON-NLS-1$
        } catch (HciServicesDatasetIOException e) {
            throw e;
        } catch (HciServicesSocketTimeoutException e) {
            throw e;
        } catch (Exception e) {
            String fullDatasetName = createFullDatasetName(datasetName, memberName);
            logger.error(Messages.formatUS("hci.resourceservices.save.dataset.content.exception", fullDatasetName, e.toString())); //$NON-NLS-1$
            throw new HciServicesDatasetIOException(
                    Messages.format("hci.resourceservices.save.dataset.content.exception", fullDatasetName, e.toString())); //$NON-NLS-1$
        } finally {
            // Release a lock still held if the normal path above did not release it.
            if( mustAttemptLockRelease ) {
                // This runs on any exception after this method locked. releaseLock swallows its
                // own failures, so the original exception still propagates.
                releaseLock (connectionToken, lockKey);
                datasetContent.setLockkey(null);
            }
        }
    }

    /**
     * Creates a member by saving with no lock key. The finally block releases whatever in-use key
     * the save reply carries, whether its return code signals success or failure, but not when
     * save threw or returned null.
     */
    private void saveNewMemberContent (
            HciConnectionToken connectionToken,
            String datasetName,
            String memberName,
            HciServicesContent datasetContent,
            Properties datasetProps
    ) throws HciServicesSocketTimeoutException, HciServicesDatasetIOException, HciServicesDatasetNameException,
    HciDatasetNotFoundException {
        Save saveResponse = null;
        Save saveReq = null;
        
        // Validate the dataset and member name
        validateDatasetName(datasetName, connectionToken.getCodePage());	
        validateMemberName(memberName, connectionToken.getCodePage());

        try {
            // The request is built before connecting, so unreadable file content fails before any
            // host call.
            saveReq = buildSaveRequest (datasetContent, datasetName, memberName, null, datasetProps);
            
            CSSCommandSet cssCommandSet = getCSSCommandSet(connectionToken, "SaveContentAsNewMember", true); 
            saveResponse = cssCommandSet.save(saveReq);
            
            if (saveResponse != null) {
                if (saveResponse.getReturnCode() >= CSS_ERROR_CODE) {
                    String fullDatasetName = createFullDatasetName(datasetName, memberName);
                    String[] msgArgs = new String [] { fullDatasetName };
                    String message = 
                        CSSDebugUtilities.getReasonText(saveResponse.getReturnCode(), 
                                    saveResponse.getReasonCode(), msgArgs);
                    logger.warn(Messages.formatUS("hci.resourceservices.save.dataset.content.exception", //$NON-NLS-1$
                            fullDatasetName, message));
                    throw new HciServicesDatasetIOException(
                            Messages.format("hci.resourceservices.save.dataset.content.exception", //$NON-NLS-1$
                            fullDatasetName, message));
                }
            } else {
                String fullDatasetName = createFullDatasetName(datasetName, memberName);
                logger.warn(Messages.formatUS("hci.resourceservices.save.dataset.content.invalid.response", fullDatasetName)); //$NON-NLS-1$
                throw new HciServicesNullResponseException(
                        Messages.format("hci.resourceservices.save.dataset.content.invalid.response", fullDatasetName)); //$NON-NLS-1$
            }
        } catch (OutOfMemoryError oome) {
            String fullDatasetName = createFullDatasetName(datasetName, memberName);
            // If an OutOfMemory error is thrown, attempt clean up.
            HciUtilities.handleOutOfMemoryException(null, null, oome);
            logger.error(Messages.formatUS("hci.resourceservices.save.dataset.content.exception", //$NON-NLS-1$
                    fullDatasetName, oome.toString()));
            throw new HciServicesDatasetIOException(
                    Messages.format("hci.resourceservices.save.dataset.content.exception", //$NON-NLS-1$
                    fullDatasetName, oome.toString()), oome);
        } catch (SocketTimeoutException e) {
            String fullDatasetName = createFullDatasetName(datasetName, memberName);
            logger.error(Messages.formatUS("hci.resourceservices.save.dataset.content.timeout.exception", //$NON-NLS-1$
                    fullDatasetName, e.toString()));
            throw HciUtilities.handleSocketTimeoutException(Messages.format("hci.resourceservices.save.dataset.content.timeout.exception", //$NON-NLS-1$
                    e.toString()), null, null, e);
        } catch (EccException eccException) {
            String fullDatasetName = createFullDatasetName(datasetName, memberName);
            if( eccException.getReturnCode() == 644 &&
                eccException.getMessageKey().equals("00100D37")){ //$NON-NLS-1$
                // The out-of-space case is only logged here. It continues to the generic wrapping
                // below and is thrown as HciServicesDatasetIOException.
                logger.warn("PDS " + fullDatasetName + " is out of space");
            } else if ( eccException.getReturnCode() == 600) {
                // Return code 600 becomes HciDatasetNotFoundException. The catch clauses below
                // belong to the same try, so they do not intercept it.
                String message = HciUtilities.getEccExceptionMessage(eccException);
                logger.error(Messages.formatUS("hci.resourceservices.save.dataset.content.exception", //$NON-NLS-1$
                        fullDatasetName, message));
                throw new HciDatasetNotFoundException(
                        Messages.format("hci.resourceservices.save.dataset.content.exception", //$NON-NLS-1$
                        fullDatasetName, message), eccException);
            }
            String message = HciUtilities.getEccExceptionMessage(eccException);
            logger.error(Messages.formatUS("hci.resourceservices.save.dataset.content.exception", //$NON-NLS-1$
                    fullDatasetName, message));
            throw new HciServicesDatasetIOException(
                    Messages.format("hci.resourceservices.save.dataset.content.exception", //$NON-NLS-1$
                    fullDatasetName, message), eccException);
        } catch (HciServicesDatasetIOException e) {
            throw e;
        } catch (HciServicesSocketTimeoutException e) {
            throw e;
        } catch (Exception e) {
            String fullDatasetName = createFullDatasetName(datasetName, memberName);
            logger.error(Messages.formatUS("hci.resourceservices.save.dataset.content.exception", fullDatasetName, e.toString())); //$NON-NLS-1$
            throw new HciServicesDatasetIOException(
                    Messages.format("hci.resourceservices.save.dataset.content.exception", fullDatasetName, e.toString())); //$NON-NLS-1$
        } finally {
            if( saveResponse != null ) {
                releaseLock (connectionToken, saveResponse.getInUseKey());
                datasetContent.setLockkey(null);
            }
        }
    }

    /**
     * Text and binary reads share getDatasetContent and differ only in the transfer flag.
     */
    @Override
    public HciServicesContent getDatasetContentAsText (
            HciConnectionToken connectionToken,
            String datasetName
    ) throws HciServicesException {
        return getDatasetContent (connectionToken, datasetName, false);
    }
    
    @Override
    public HciServicesContent getDatasetContentAsBinary (
            HciConnectionToken connectionToken,
            String datasetName
    ) throws HciServicesException {
        return getDatasetContent (connectionToken, datasetName, true);
    }
    
    /**
     * The member is given separately, so the name is not parsed. An empty member reads the whole
     * dataset.
     */
    @Override
    public HciServicesContent getMemberContentAsText (
            HciConnectionToken connectionToken,
            String datasetName,
            String memberName
    ) throws HciServicesException {
        return getContent (connectionToken, datasetName, memberName, false);
    }
    
    /**
     * Best-effort release through an existing command set. It does nothing without a command set
     * or with a null or empty key, and ignores release failures. The key on datasetContent is
     * cleared only if release succeeded.
     */
    private void attemptToResetLock(HciServicesContent datasetContent, String lockKey, CSSCommandSet cssCommandSet) {
        if( cssCommandSet != null && lockKey != null && !lockKey.isEmpty()) {
            try {
                cssCommandSet.release(lockKey);
                datasetContent.setLockkey(null);
            } catch (Exception e) {
                // DO Nothing
            }
        } 
        
        return;
    }
    
    /**
     * Reconnects and releases the key while ignoring every failure, so finally blocks can call it
     * without replacing the exception already in flight.
     */
    private void releaseLock(HciConnectionToken connectionToken, String lockKey){
        try {
            CSSCommandSet cssCommandSet = getCSSCommandSet(connectionToken, "SaveContent", true);

            cssCommandSet.release(lockKey);               
        } catch (Exception e) {
            // Do Nothing
        }
    }
    
    private Save buildSaveRequest (
            HciServicesContent datasetContent,
            String datasetName,
            String memberName,
            String lockKey,
            Properties datasetProps
    ) 
            throws IOException {
        // Picks the content form by its declared type and returns null for any other type. The
        // lock key is set only when non-empty. A non-null member is always set, so a whole-dataset
        // save carries an empty member.
        Save saveRequest = null;
        
        // Check the content type (binary, text or file) and build the content for the host call
        int contentType = datasetContent.getContentType();
        if (HciServicesContent.DATA_TYPE_BINARY == contentType) {
            saveRequest = buildSaveRequest (datasetContent.getBinaryContent(), datasetProps);
        } else if (HciServicesContent.DATA_TYPE_STRING == contentType) {
            saveRequest = buildSaveRequest (datasetContent.getStringContent());
        } else if (HciServicesContent.DATA_TYPE_FILE == contentType) {
            saveRequest = buildSaveRequest (datasetContent.getFileContent());
        }
        
        if( saveRequest != null ) {
            if (lockKey != null && !lockKey.isEmpty()) {
                saveRequest.setInUseKey(lockKey);
            }
            
            saveRequest.setDsn (datasetName);
            
            if (memberName != null) {
                saveRequest.setMember(memberName);
            }
        }
        
        return saveRequest;
    }
    
    /**
     * A null string is saved as no lines. readLine splits on \n, \r or \r\n and drops the
     * terminators, and a trailing terminator adds no empty line: "A\r\nB\n" becomes the two lines
     * A and B.
     */
    private Save buildSaveRequest (String content) throws IOException {
        String lineStr = null;
        Save saveRequest = new Save();
        
        // If the content is empty then just return something
        if ( content == null ) {
            content = ""; //$NON-NLS-1$
        }
         
        try (StringReader isReader = new StringReader(content);
             BufferedReader bReader = new BufferedReader(isReader);) {
            while ((lineStr = bReader.readLine()) != null) {
                saveRequest.addLine(lineStr);
            }
        }
        
        return saveRequest;
    }
    
    /**
     * The file is decoded as UTF-8 regardless of the platform default, with lines split as in the
     * String variant. All three readers close even when reading fails.
     */
    private Save buildSaveRequest (File dataFile) throws IOException {
        String lineStr = null;
        Save saveRequest = new Save();
        
        try (FileInputStream fileInputStream = new FileInputStream (dataFile);
             InputStreamReader isReader = new InputStreamReader(fileInputStream, "UTF-8"); //$NON-NLS-1$
             BufferedReader bReader = new BufferedReader(isReader);) {
            while ((lineStr = bReader.readLine()) != null) {
                saveRequest.addLine(lineStr);
            }
        }
        
        return saveRequest;
    }


    /**
     * datasetProps must be non-null and hold a positive BLOCK_SIZE. A missing key defaults to -1
     * and is rejected. Example: "800" sets 800, while "0" throws IllegalArgumentException, which
     * the save methods wrap as HciServicesDatasetIOException.
     */
    private Save buildSaveRequest (byte[] bytes, Properties datasetProps) {
        Save saveRequest = new Save();
        saveRequest.setBinaryData(bytes);
        
        int blockSize = Integer.parseInt(datasetProps.getProperty(DATASET_PROPERTY_BLOCKSIZE, "-1"));
        if( blockSize > 0 ) {
            saveRequest.setBlockSize(blockSize);
        } else {
            throw new IllegalArgumentException("Dataset properties must specify a \"BlockSize\" value greater than 0.");
        }
        
        return saveRequest;
    }
    
    /**
     * Common code to handle both the getDatasetContentAsText and getDatasetContentAsBinary methods
     * to avoid code duplication.
     *
     * @param connectionToken
     *            HciConnectionToken for the view or edit session.
     * @param datasetName
     *            String representing the name of the dataset or member in view or edit.
     * @param isBinaryTransfer
     *            Boolean value indicating if text or binary content should be retrieved.
     *
     * @return HciServicesContent
     *             The HostContent object returned if the call succeeds.
     *
     * @throws HciServicesException
     *             Thrown if the dataset cannot be viewed or edited for any reason.
     */
    private HciServicesContent getDatasetContent (
            HciConnectionToken connectionToken,
            String datasetName,
            boolean isBinaryTransfer)
            throws HciServicesException {

        // This uses the same DSN(MEMBER) split as elsewhere. A plain name passes an empty member,
        // which getContent treats as the whole dataset.
        String dsnName = datasetName;
        String memberName = EMPTY_STRING;

        // Look to see if the dataset name includes a member name
        int firstOpenParenPos = dsnName.indexOf(OPEN_PAREN);

        if( firstOpenParenPos != -1 ) {
            // Strip the member name from the dsn
            int firstClosedParenPos = dsnName.indexOf(CLOSE_PAREN);
            memberName = dsnName.substring((firstOpenParenPos + 1), firstClosedParenPos);
            dsnName = dsnName.substring(0, firstOpenParenPos);
        }

        return getContent (connectionToken, dsnName, memberName, isBinaryTransfer);
    }

    /**
     * Common code to retrieve the text or binary content of a dataset or member.
     *
     * @param connectionToken
     *            HciConnectionToken for the view or edit session.
     * @param datasetName
     *            String representing the name of the dataset.
     * @param memberName
     *            String representing the name of the member in view or edit.
     * @param isBinaryTransfer
     *            Boolean value indicating if text or binary content should be retrieved.
     *
     * @return HciServicesContent
     *             The HostContent object returned if the call succeeds.
     *
     * @throws HciServicesException
     *             Thrown if the dataset cannot be viewed or edited for any reason.
     */
    private HciServicesContent getContent (
            HciConnectionToken connectionToken,
            String datasetName,
            String memberName,
            boolean isBinaryTransfer)
            throws HciServicesException {

        // Reads the dataset or member in one browse call. Return codes up to 4 are accepted, and
        // anything above raises HciServicesDatasetIOException. The result always reports locking
        // as supported and carries the browse's lock key.
        Browse browseData = null;
        StringBuffer dataLines = new StringBuffer();
        char editFlag = 'N';
        String lockKey = null;
        HciServicesContent datasetContent = new HciServicesContent();

        // Validate the dataset and member name
        validateDatasetName(datasetName, connectionToken.getCodePage());
        
        if ( memberName != null && ! memberName.isEmpty() ) {
            validateMemberName(memberName, connectionToken.getCodePage());
        }
        
        try {
            CSSCommandSet cssCommandSet = getCSSCommandSet(connectionToken, "GetContent");
            
            browseData = 
                cssCommandSet.browse(datasetName, 
                                     memberName, 
                                     editFlag, 
                                     lockKey, 
                                     -1, 
                                     false, 
                                     isBinaryTransfer);
            
            if( browseData == null ) {
                logger.error(Messages.formatUS("hci.resourceservices.get.dataset.content.invalid.response", //$NON-NLS-1$
                        datasetName));
                throw new HciServicesNullResponseException(
                        Messages.format("hci.resourceservices.get.dataset.content.invalid.response", //$NON-NLS-1$
                        datasetName));
            }

            int returnCode = browseData.getReturnCode();
            if (returnCode > 4) {
                String message = 
                    CSSDebugUtilities.getReasonText(
                                         returnCode, 
                                         browseData.getReasonCode(), 
                                         browseData.getExtReasonCode(),
                                         new String[0]);
                logger.error(Messages.formatUS("hci.resourceservices.delete.dataset.exception", datasetName, message)); //$NON-NLS-1$
                throw new HciServicesDatasetIOException(
                        Messages.format("hci.resourceservices.delete.dataset.exception", datasetName, message)); //$NON-NLS-1$
            }
        
            // Binary content is used only when it was requested and the reply has it. Otherwise
            // the text branch runs, so a binary request without binary data yields text lines.
            if (isBinaryTransfer && browseData.getBinaryData() != null) {
                // keep the lockking SupportFlag to true here for all the cases. The locking support flag will be used to 
                // retrieve the content only in case of 'TEXT' transfer.
                datasetContent.setLockingSupported(true);
                datasetContent.setLockkey(browseData.getLockKey());
                datasetContent.setContent(browseData.getBinaryData().getBytes());
            } else {
                // Check to see if the content is empty 
                int numRecs = browseData.getNumRecs();
                // With zero records the content stays the empty StringBuffer created above.
                if (numRecs != 0) {
                    // Retrieve the datalines to be saved
                    dataLines = browseData.getDataInput();
                }
                
                // We do support locking for normal (text) browses
                datasetContent.setLockingSupported(true);
                datasetContent.setLockkey(browseData.getLockKey());
                datasetContent.setContent(dataLines);
            }
            
            // Clear the lock key for edit sessions that returned with code 4.
            if ((returnCode == 4 
                    || "00000004".equals(browseData.getReasonCode())) //$NON-NLS-1$
                    && editFlag == 'Y') {
                datasetContent.setLockkey(null);
            }
        } catch (SocketTimeoutException e) {
            logger.error(Messages.formatUS("hci.resourceservices.get.dataset.content.exception", //$NON-NLS-1$
                datasetName, e.toString()));
            throw HciUtilities.handleSocketTimeoutException(
                    Messages.format("hci.resourceservices.get.dataset.content.exception", e.toString()), null, null, e); //$NON-NLS-1$
        } catch (EccException eccException) {
            // Report a missing dataset or member as not found.
            if (eccException.getReturnCode() == 612 && memberName != null) {
                // Return codes 612 and 600 become HciDatasetNotFoundException. Both use the member
                // does-not-exist message, with an empty member argument for a plain dataset.
                logger.error(Messages.formatUS("hci.resourceservices.verify.member.doesnot.exist",datasetName, memberName)); //$NON-NLS-1$
                throw new HciDatasetNotFoundException(Messages.format("hci.resourceservices.verify.member.doesnot.exist", datasetName, memberName), eccException); //$NON-NLS-1$
            } else if(eccException.getReturnCode() == 600) {
                logger.error(Messages.formatUS("hci.resourceservices.verify.member.doesnot.exist",datasetName, memberName)); //$NON-NLS-1$
                throw new HciDatasetNotFoundException(Messages.format("hci.resourceservices.verify.member.doesnot.exist", datasetName, memberName), eccException); //$NON-NLS-1$
            }

            String message = HciUtilities.getEccExceptionMessage(eccException);
            logger.error(Messages.formatUS("hci.resourceservices.get.dataset.content.exception", datasetName, message)); //$NON-NLS-1$
            throw new HciServicesDatasetIOException(Messages.format("hci.resourceservices.get.dataset.content.exception", datasetName, message), eccException); //$NON-NLS-1$
        } catch (HciServicesDatasetIOException e) {
            throw e;
        } catch (HciServicesSocketTimeoutException e) {
            throw e;
        } catch (HciServicesNullResponseException e) {
            // The null-reply exception is rethrown as is, so it is not wrapped as an IO failure.
            throw e;
        } catch (Exception e) {
            logger.error(Messages.formatUS("hci.resourceservices.get.dataset.content.exception", datasetName, e.toString())); //$NON-NLS-1$
            throw new HciServicesDatasetIOException(Messages.format("hci.resourceservices.get.dataset.content.exception", datasetName, e.toString())); //$NON-NLS-1$
        }

        return datasetContent;
    }
    
   /**
     * Deletes a migrated dataset.
     *
     * @param connectionToken
     * @param datasetName
     * @throws HciServicesException
     */
    private void deleteMigratedDataset(HciConnectionToken connectionToken, String datasetName)
            throws HciServicesException {
        // A return code of 8 or above is checked before null, and a null reply is a separate
        // error. The typed failures thrown inside the try are rethrown unchanged ahead of the
        // catch (Exception) fallback.
        String[] msgArgs = null;

        try {
            CSSCommandSet cssCommandSet = getCSSCommandSet(connectionToken, "DeleteMigratedDataset");
            HDelete hDelete = cssCommandSet.deleteMigratedDataset(datasetName);

            if (hDelete != null && hDelete.getReturnCode() >= CSS_ERROR_CODE) {
                msgArgs = new String[] { datasetName };
                String message = CSSDebugUtilities.getReasonText(hDelete.getReturnCode(), hDelete.getReasonCode(),
                        msgArgs);
                logger.error(Messages.formatUS("hci.resourceservices.delete.dataset.exception", datasetName, message)); //$NON-NLS-1$
                throw new HciServicesDeleteDatasetException(
                        Messages.format("hci.resourceservices.delete.dataset.exception", datasetName, message)); //$NON-NLS-1$
            }

            if (hDelete == null) {
                logger.error(Messages.formatUS("hci.resourceservices.delete.dataset.invalid.response", datasetName)); //$NON-NLS-1$
                throw new HciServicesNullResponseException(
                        Messages.format("hci.resourceservices.get.dataset.content.invalid.response", datasetName)); //$NON-NLS-1$

            }
        } catch (SocketTimeoutException e) {
            logger.error(Messages.formatUS("hci.resourceservices.delete.dataset.timeout.exception", datasetName, e.toString()));
            throw HciUtilities.handleSocketTimeoutException(
                Messages.format("hci.resourceservices.delete.dataset.exception", //$NON-NLS-1$
                e.toString()), null, null, e);
        } catch (EccException eccException) {
            String message = HciUtilities.getEccExceptionMessage(eccException);
            logger.error(Messages.formatUS("hci.resourceservices.delete.dataset.exception", datasetName, message)); //$NON-NLS-1$
            throw new HciServicesDeleteDatasetException(
                    Messages.format("hci.resourceservices.delete.dataset.exception", message), eccException); //$NON-NLS-1$
        } catch (HciServicesDeleteDatasetException e) {
            throw e;
        } catch (HciServicesSocketTimeoutException e) {
            throw e;
        } catch (HciServicesNullResponseException e) {
            throw e;
        } catch (Exception e) {
            // Unlike the other fallbacks, this one uses the dataset name and the cause's message
            // as arguments.
            int rc = -1;
            String reason = EMPTY_STRING;
            msgArgs = new String[] { datasetName, e.getMessage() };
            reason = "hostservices_resourcedelete_exception"; //$NON-NLS-1$
            String message = CSSDebugUtilities.getReasonText(rc, reason, msgArgs);
            throw new HciServicesDeleteDatasetException(message, e);
        }
    }
    
    private CSSCommandSet getCSSCommandSet(HciConnectionToken connectionToken, String request)
            throws HciServicesException {
        return getCSSCommandSet(connectionToken, request, false);
    }
    
    /**
     * With reconnect false the connection must already be up, or HciServicesNotConnectedException
     * results. With reconnect true the check is skipped and the connection is re-established
     * first. Every call builds a new command set from the current communication object.
     */
    private CSSCommandSet getCSSCommandSet(HciConnectionToken connectionToken, String request, boolean reconnect)
            throws HciServicesException {
        HCICommunication hciComm = null;

        if (!reconnect) {
            checkIfConnected(connectionToken, request);
        } else {
          HciServices.getHciHostServices().reconnect(connectionToken);  
        }
        
        hciComm = HciServices.getHciHostServices().getHCICommunication(connectionToken);
        return CommandSetFactory.getCSSCommandSet(hciComm);
    }
    
    /**
     * request appears only in the not-connected message, and null becomes the empty string. A
     * failure inside isConnected is reported as not connected, with the original as cause.
     */
    private void checkIfConnected(HciConnectionToken connectionToken, String request)
            throws HciServicesNotConnectedException {
        logger.debug("Check if connected to the host.");
        boolean connected = false;
        if (request == null) {
            request = EMPTY_STRING;
        }
        try {
            connected = HciServices.getHciHostServices().isConnected(connectionToken);
            if (!connected) {
                logger.error(Messages.formatUS("hci.resourceservices.not.connected", request));
                throw new HciServicesNotConnectedException(Messages.format("hci.resourceservices.not.connected", request));
            }
        } catch (HciServicesException hciException) {
            logger.error(Messages.formatUS("hci.resourceservices.not.connected", request));
            throw new HciServicesNotConnectedException(Messages.format("hci.resourceservices.not.connected", request),
                    hciException);
        }
    }
    
    /**
     * Regular expression check to validate a dataset name
     * Each segment is up to 8 characters with a maximum of 22 segments.
     * The first character of a segment can be an alpha (A-Z), a special (#, $, @) but not a digit (0-9), or a hyphen (-). 
     * Following characters can be any of the allowed characters with a dot (.) between segments.
     * 
     * @param datasetName to be validated.
     * @param hostCodePage of the session.
     * @throws HciServicesDatasetNameException Thrown when the dataset name is deemed not valid based on the regular 
     *                                         expression validation.
     */
    private void validateDatasetName(String datasetName, String hostCodePage) throws HciServicesDatasetNameException {
        // matches() requires the whole name to fit: segments of 1 to 8 characters, the first a
        // letter or #, $, @, the rest also digits or '-', and at most 22 segments joined by '.'.
        // Example: ABC.DEF1 passes; 1ABC, A..B, a 9-character segment and A.B(MEM) fail.
        Matcher matcher = DATASET_NAME_PATTERN.matcher(datasetName);
        boolean isValidDatasetName = matcher.matches();
        
        if (!isValidDatasetName) {
            logger.error(Messages.formatUS("hci.resourceservices.dataset.name.invalid", datasetName));
            throw new HciServicesDatasetNameException(Messages.format("hci.resourceservices.dataset.name.invalid", datasetName));
        }
    }

    /**
     * Validates the member name based on z/OS name rules.
     * 
     * @param memberName to be validated.
     * @param hostCodePage of the session.
     * @throws HciServicesDatasetNameException Throw when the member name is deemed not valid based on z/OS rules.
     */
    private void validateMemberName(String memberName, String hostCodePage) throws HciServicesDatasetNameException {
        // Member rules come from ZOSNameValidator, and any name it rejects raises
        // HciServicesDatasetNameException.
        boolean validMemberName = ZOSNameValidator.getInstance().isValidMemberName(memberName);

        if (!validMemberName) {
            logger.error(Messages.formatUS("hci.resourceservices.member.name.invalid", memberName));
            throw new HciServicesDatasetNameException(Messages.format("hci.resourceservices.member.name.invalid", memberName));
        }
    }
    
    /**
     * Create the data set name part of the full name which includes the data set name and the
     * member name if provided.
     *
     * @return Full name of the data set. If member name is not specified, the data set name is returned.
     */
    private String createFullDatasetName(String datasetName, String memberName) {
        // Example: A.B and MEM give A.B(MEM), while an empty or null member gives A.B.
        // String.valueOf turns a null dataset name into the text null.
        if (memberName == null || memberName.isEmpty()) {
            return datasetName;
        } else {
            return new StringBuilder(String.valueOf(datasetName))
                    .append(OPEN_PAREN).append(memberName).append(CLOSE_PAREN).toString();
        }
    }
}
