/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.css.api.commandsets;

import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.css.api.services.AllocDs;
import com.elnetec.ecc.css.api.services.Browse;
import com.elnetec.ecc.css.api.services.DeleteDs;
import com.elnetec.ecc.css.api.services.DeleteMem;
import com.elnetec.ecc.css.api.services.HDelete;
import com.elnetec.ecc.css.api.services.Launch;
import com.elnetec.ecc.css.api.services.Save;
import com.elnetec.ecc.css.api.services.VerifyDS;
import com.elnetec.ecc.css.api.structures.MBF;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/** The catalog and MBF commands, sent to the host of the communication. */
public class CSSCommandSet
{
	private final HCICommunication hciComm;

	CSSCommandSet(HCICommunication hciComm)
	{
		this.hciComm = hciComm;
	}

	public AllocDs allocateDataset(AllocDs request) throws EccException, SocketTimeoutException
	{
		return (AllocDs) hciComm.call("ALLOCATE", request.getUserDSN(), request.getDsnType());
	}

	public VerifyDS verifyDatasets(ArrayList<String> datasetNames) throws EccException, SocketTimeoutException
	{
		return (VerifyDS) hciComm.call("VERIFY", new ArrayList<>(datasetNames));
	}

	/** Lists a member of a PDS; the host raises 348 for a missing dataset and 760 for a missing member. */
	public void listPds(String datasetName, String memberName) throws EccException, SocketTimeoutException
	{
		hciComm.call("LISTPDS", datasetName, memberName);
	}

	public DeleteDs deleteDatasets(List<String> datasetNames) throws EccException, SocketTimeoutException
	{
		return (DeleteDs) hciComm.call("DELETEDS", new ArrayList<>(datasetNames));
	}

	public DeleteMem deletePDSMembers(String datasetName, ArrayList<String> memberNames)
			throws EccException, SocketTimeoutException
	{
		return (DeleteMem) hciComm.call("DELETEMEM", datasetName, new ArrayList<>(memberNames));
	}

	public HDelete deleteMigratedDataset(String datasetName) throws EccException, SocketTimeoutException
	{
		return (HDelete) hciComm.call("HDELETE", datasetName);
	}

	/** @return the key that a save and a release of the dataset or member take */
	public String lock(String datasetName, String memberName) throws EccException, SocketTimeoutException
	{
		return (String) hciComm.call("LOCK", datasetName, memberName);
	}

	public Save save(Save request) throws EccException, SocketTimeoutException
	{
		return (Save) hciComm.call("SAVE", request);
	}

	public void release(String lockKey) throws EccException, SocketTimeoutException
	{
		hciComm.call("RELEASE", lockKey);
	}

	public Browse browse(String datasetName, String memberName, char editFlag, String lockKey, int numRecs,
			boolean hexMode, boolean binary) throws EccException, SocketTimeoutException
	{
		return (Browse) hciComm.call("BROWSE", datasetName, memberName, binary);
	}

	public Launch launch(MBF mbf) throws EccException, SocketTimeoutException
	{
		return (Launch) hciComm.call("MBF", mbf);
	}
}
