/*
 * Exercises IHciResourceServicesDatasets on the rule's host. The tests allocate partitioned and
 * sequential datasets and save members and datasets from strings, local files and bytes. They read
 * content back as text or binary, check existence, delete one name or many, and map failures to
 * specific exceptions. In each case shown, text read back ends with exactly one newline. Bulk
 * deletes return one Results entry per name, in input order, each with its own return code.
 */
package com.elnetec.totaltest.common.hci.resource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.elnetec.ecc.css.api.structures.Results;
import com.elnetec.totaltest.common.hci.StandInHostRule;
import com.elnetec.totaltest.common.hci.api.HciServices;
import com.elnetec.totaltest.common.hci.api.HciServicesException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciDatasetNotFoundException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesDatasetExistsException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesDatasetNameException;
import com.elnetec.totaltest.common.hci.api.exceptions.HciServicesNotConnectedException;
import com.elnetec.totaltest.common.hci.api.host.HciConnectionToken;
import com.elnetec.totaltest.common.hci.api.resource.HciServicesAllocate;
import com.elnetec.totaltest.common.hci.api.resource.IHciResourceServicesDatasets;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HciResourceServicesDatasetsTest
{
	private static final String PDS = "TTUSER.TEST.PDS";

	private static final String SEQ = "TTUSER.TEST.SEQ";

	@Rule
	public StandInHostRule zos = new StandInHostRule();

	/**
	 * Holds the local file that MEM2 is loaded from; it is separate from the rule's own folder.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Every allocation is fixed-block with LRECL 80 and BLKSIZE 800, ten records to a block; only
	 * name and type vary.
	 */
	private static HciServicesAllocate allocation(String datasetName, String type)
	{
		HciServicesAllocate allocate = new HciServicesAllocate();
		allocate.setUserDSN(datasetName);
		allocate.setDsnType(type);
		allocate.setRecfm(HciServicesAllocate.RECFM_FB);
		allocate.setLrecl(80);
		allocate.setBlkSize(800);
		return allocate;
	}

	@Test
	public void partitionedDatasetMembersAreSavedReadAndDeleted() throws Exception
	{
		IHciResourceServicesDatasets datasets = HciServices.getHciResourceServicesDatasets();
		HciConnectionToken token = zos.token();

		datasets.allocateDataset(token, allocation(PDS, HciServicesAllocate.DATASET_TYPE_PDS));
		datasets.saveMemberContent(token, PDS, "MEM1", "first line\nsecond line");
		File contentFile = folder.newFile("mem2.txt");
		Files.write(contentFile.toPath(), "from a file".getBytes(StandardCharsets.UTF_8));
		// A member can also be addressed as DSN(MEMBER) through the dataset methods, here with
		// content from a local file.
		datasets.saveDatasetContent(token, PDS + "(MEM2)", contentFile);
		// Saving MEM1 again replaces its text rather than appending, as the read below shows.
		datasets.saveMemberContent(token, PDS, "MEM1", "replaced");

		// The two earlier lines are gone, and a trailing newline is added on read.
		assertEquals("replaced\n", datasets.getMemberContentAsText(token, PDS, "MEM1").getStringContent());
		assertEquals("from a file\n", datasets.getDatasetContentAsText(token, PDS + "(MEM2)").getStringContent());
		assertTrue(datasets.memberExists(token, PDS, "MEM2"));
		// datasetExists accepts the member form and answers as memberExists does.
		assertTrue(datasets.datasetExists(token, PDS + "(MEM1)"));
		assertFalse(datasets.memberExists(token, PDS, "NOMEM"));
		assertFalse(datasets.datasetExists(token, PDS + "(NOMEM)"));

		assertTrue(datasets.deleteMember(token, PDS, "MEM2"));
		assertFalse(datasets.memberExists(token, PDS, "MEM2"));
		// One result per member in input order: 0 for MEM1 and 460 for the missing NOMEM, without
		// an exception.
		List<Results> results = datasets.deleteMembers(token, PDS, new ArrayList<>(List.of("MEM1", "NOMEM")));
		assertEquals(2, results.size());
		assertEquals(0, results.get(0).getReturnCode());
		assertEquals(460, results.get(1).getReturnCode());

		// The PDS is deleted with no members left, and datasetExists then reports false.
		assertTrue(datasets.deleteDataset(token, PDS));
		assertFalse(datasets.datasetExists(token, PDS));
	}

	@Test
	public void sequentialDatasetHoldsTextOrBytes() throws Exception
	{
		IHciResourceServicesDatasets datasets = HciServices.getHciResourceServicesDatasets();
		HciConnectionToken token = zos.token();

		// createDataset allocates and writes in one call; text already ending in a newline comes
		// back unchanged.
		datasets.createDataset(token, allocation(SEQ, HciServicesAllocate.DATASET_TYPE_SEQUETIAL), "one\ntwo\n");
		assertEquals("one\ntwo\n", datasets.getDatasetContentAsText(token, SEQ).getStringContent());
		datasets.saveDatasetContent(token, SEQ, "three");
		// saveDatasetContent replaces the whole dataset, and the missing final newline is added on
		// read.
		assertEquals("three\n", datasets.getDatasetContentAsText(token, SEQ).getStringContent());

		// All 256 byte values, 0 through 255 after the cast, check that binary content passes
		// through unchanged.
		byte[] bytes = new byte[256];
		for (int i = 0; i < bytes.length; i++)
		{
			bytes[i] = (byte) i;
		}
		String binary = SEQ + ".BIN";
		datasets.createDataset(token, allocation(binary, HciServicesAllocate.DATASET_TYPE_SEQUETIAL), bytes);
		assertArrayEquals(bytes, datasets.getDatasetContentAsBinary(token, binary).getBinaryContent());

		// Three names give three results in order; the binary dataset gets 0 and the missing name
		// 584, with no exception.
		List<Results> results = datasets.deleteDatasets(token, List.of(SEQ, binary, "TTUSER.NOT.THERE"));
		assertEquals(3, results.size());
		assertEquals(0, results.get(1).getReturnCode());
		assertEquals(584, results.get(2).getReturnCode());
		// The first name is checked through datasetExists instead of its return code.
		assertFalse(datasets.datasetExists(token, SEQ));
	}

	@Test
	public void errorsAreReportedByTheirExceptions() throws Exception
	{
		IHciResourceServicesDatasets datasets = HciServices.getHciResourceServicesDatasets();
		HciConnectionToken token = zos.token();
		// The PDS name is allocated here as a PDSE, so allocating it again as a PDS below clashes
		// with an existing dataset.
		datasets.allocateDataset(token, allocation(PDS, HciServicesAllocate.DATASET_TYPE_PDSE));

		// A qualifier starting with a digit and an 11-character member name are both refused with
		// HciServicesDatasetNameException.
		assertThrows(HciServicesDatasetNameException.class, () -> datasets.datasetExists(token, "1BAD.NAME"));
		assertThrows(HciServicesDatasetNameException.class, () -> datasets.memberExists(token, PDS, "TOOLONGNAME"));
		assertThrows(HciDatasetNotFoundException.class, () -> datasets.getDatasetContentAsText(token, "TTUSER.MISSING"));
		assertThrows(HciDatasetNotFoundException.class, () -> datasets.getMemberContentAsText(token, PDS, "NOMEM"));
		// Deleting a missing member throws, unlike deleteDataset for a missing dataset below, and
		// the message names both member and dataset.
		String missingMember = assertThrows(HciDatasetNotFoundException.class,
				() -> datasets.deleteMember(token, PDS, "NOMEM")).getMessage();
		assertTrue(missingMember, missingMember.contains("Member NOMEM of dataset " + PDS + " does not exist."));
		// Saving a member into a dataset that does not exist throws instead of creating the
		// dataset.
		assertThrows(HciDatasetNotFoundException.class,
				() -> datasets.saveMemberContent(token, "TTUSER.MISSING", "MEM1", "text"));
		assertThrows(HciServicesDatasetExistsException.class,
				() -> datasets.allocateDataset(token, allocation(PDS, HciServicesAllocate.DATASET_TYPE_PDS)));
		assertFalse(datasets.deleteDataset(token, "TTUSER.MISSING"));

		// Opening a connection and disconnecting it at once gives a token that no longer works.
		HciConnectionToken other = HciServices.getHciHostServices().connect(StandInHostRule.HOST, zos.port(), "OTHER",
				"pw", null);
		HciServices.getHciHostServices().disconnect(other);
		// The not-connected state reaches the caller wrapped: the thrown HciServicesException has
		// HciServicesNotConnectedException as its cause.
		HciServicesException notConnected = assertThrows(HciServicesException.class,
				() -> datasets.datasetExists(other, PDS));
		assertTrue(notConnected.getCause() instanceof HciServicesNotConnectedException);
	}
}
