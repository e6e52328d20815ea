package com.elnetec.totaltest.common.hci.api.resource;

import com.elnetec.ecc.css.api.services.AllocDs;

/**
 * Class representing the properties to be used when allocating a new dataset.
 */
public class HciServicesAllocate extends AllocDs {

	/** The space type to be used when allocating the dataset. **/
	public static final String SPACE_TRK = "TRKS";

	/** The space type to be used when allocating the dataset. **/
	public static final String SPACE_CYL = "CYLS";

	/** The space type to be used when allocating the dataset. **/
	public static final String SPACE_BLKS = "BLKS";

	/** The record format to be used when allocating the dataset. **/
	public static final String RECFM_F = "F";

	/** The record format to be used when allocating the dataset. **/
	public static final String RECFM_FB = "FB";

	/** The record format to be used when allocating the dataset. **/
	public static final String RECFM_V = "V";

	/** The record format to be used when allocating the dataset. **/
	public static final String RECFM_VB = "VB";

	/** The record format to be used when allocating the dataset. **/
	public static final String RECFM_U = "U";

	/** The dataset type to be used when allocating the dataset. **/
	public static final String DATASET_TYPE_SEQUETIAL = "";

	/** The dataset type to be used when allocating the dataset. **/
	public static final String DATASET_TYPE_PDS = "PDS";

	/** The dataset type to be used when allocating the dataset. **/
	public static final String DATASET_TYPE_PDSE = "LIBRARY";

	/**
	 * Returns the block size set in this allocation.
	 * 
	 * @return block size for this allocation
	 */
	public int getBlocksize() {
		// blkSize is inherited from AllocDs. This class adds no setter or default of its own, so
		// this returns whatever was set through AllocDs. The string constants above are never
		// checked against any field here.
		return blkSize;
	}

}
