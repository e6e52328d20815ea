/*
 * Exercises IHciMbfServices with attributes built by HciMbfAttributes. The tests create and delete
 * MBF requests and refuse requests that lack a program or a load library. They reset a user's code
 * coverage statistics in a repository dataset and check code coverage support against a second
 * host configured with an older ccVersion. Results are HciServicesStatus codes. The tests expect 0
 * where the call goes through and 16 for a non-numeric log space. They expect 8 for a second
 * delete, a null token, or a missing program, load library or repository. Two rules give two
 * independent hosts, each with its own root and connection.
 */
package com.elnetec.totaltest.common.hci.mbf;

import static org.junit.Assert.assertEquals;

import com.elnetec.totaltest.common.hci.StandInHostRule;
import com.elnetec.totaltest.common.hci.api.HciServices;
import com.elnetec.totaltest.common.hci.api.HciServicesStatus;
import com.elnetec.totaltest.common.hci.api.host.HciConnectionToken;
import com.elnetec.totaltest.common.hci.api.host.IHciHostServices;
import com.elnetec.totaltest.common.hci.api.mbf.HciMbfAttributes;
import com.elnetec.totaltest.common.hci.api.mbf.IHciMbfServices;
import com.elnetec.totaltest.common.hci.api.resource.HciServicesAllocate;
import com.elnetec.totaltest.common.hci.api.resource.IHciResourceServicesDatasets;
import com.elnetec.totaltest.common.hci.codecoverage.HciCodeCoverageServicesCommands;

import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;

public class HciMbfServicesTest
{
	private static final String REPOSITORY = "TTUSER.CC.REPO";

	@Rule
	public StandInHostRule zos = new StandInHostRule();

	@Rule
	public StandInHostRule oldZos = new StandInHostRule().with("ccVersion", "16.04");

	/**
	 * Allocates with only name and type set, and writes content only when it is not null, so a PDS
	 * can be left empty.
	 */
	private static void allocate(HciConnectionToken token, String datasetName, String type, String content)
			throws Exception
	{
		IHciResourceServicesDatasets datasets = HciServices.getHciResourceServicesDatasets();
		HciServicesAllocate allocate = new HciServicesAllocate();
		allocate.setUserDSN(datasetName);
		allocate.setDsnType(type);
		datasets.allocateDataset(token, allocate);
		if (content != null)
		{
			datasets.saveDatasetContent(token, datasetName, content);
		}
	}

	/**
	 * Builds base attributes for TTUSER, job TTJOB, step STEP1 and program PGM1 with one load
	 * library; each call gives a new object, so a test can change one without touching another.
	 */
	private static Properties request(String loadLibrary)
	{
		Properties attributes = HciMbfAttributes.createMbfAttributes(StandInHostRule.USER, "TTJOB", "STEP1", "PGM1");
		HciMbfAttributes.addLoadLibraries(attributes, List.of(loadLibrary));
		return attributes;
	}

	@Test
	public void requestIsCreatedAndDeleted() throws Exception
	{
		IHciMbfServices mbf = HciServices.getHciMbfServices();
		HciConnectionToken token = zos.token();
		// The load library must exist on the host; the same request naming TTUSER.NO.LOAD is
		// refused with code 8.
		allocate(token, "TTUSER.LOAD", HciServicesAllocate.DATASET_TYPE_PDS, null);

		HciServicesStatus created = mbf.createMBFRequest(token, request("TTUSER.LOAD"));
		assertEquals(created.getMessage(), 0, created.getCode());
		// The message is built from the program, job and step set in request.
		assertEquals("Created MBF record for PGM1 as main program. JOB: TTJOB STEP STEP1", created.getMessage());

		assertEquals(0, mbf.deleteMBFRequest(token, request("TTUSER.LOAD")).getCode());
		// A second delete of the same request gets 8, and so does a delete with a null token.
		assertEquals(8, mbf.deleteMBFRequest(token, request("TTUSER.LOAD")).getCode());
		assertEquals(8, mbf.deleteMBFRequest(null, request("TTUSER.LOAD")).getCode());
		Properties badLogSpace = request("TTUSER.LOAD");
		// A non-numeric ATTR_LOG_PRIMARY gives code 16, distinct from the 8 of the deletes above.
		badLogSpace.setProperty("ATTR_LOG_PRIMARY", "five");
		assertEquals(16, mbf.deleteMBFRequest(token, badLogSpace).getCode());
	}

	@Test
	public void requestIsRefusedWithoutItsAttributesOrLoadLibrary() throws Exception
	{
		IHciMbfServices mbf = HciServices.getHciMbfServices();
		Properties noProgram = HciMbfAttributes.createMbfAttributes(StandInHostRule.USER, "TTJOB", "STEP1", null);
		// Attributes with a null program give code 8; no connection is passed.
		assertEquals(8, mbf.createMBFRequest(null, noProgram).getCode());

		assertEquals(8, mbf.createMBFRequest(zos.token(), request("TTUSER.NO.LOAD")).getCode());
	}

	@Test
	public void resetRemovesTheUsersStatistics() throws Exception
	{
		HciConnectionToken token = zos.token();
		allocate(token, "TTUSER.LOAD", HciServicesAllocate.DATASET_TYPE_PDS, null);
		// Of the three lines, only the first matches SYS1, TEST1 and the user TTUSER; the others
		// differ in user or in their first field.
		allocate(token, REPOSITORY, HciServicesAllocate.DATASET_TYPE_SEQUETIAL,
				"SYS1 TEST1 TTUSER 10 5\nSYS1 TEST1 OTHER 3 1\nSYS2 TEST1 TTUSER 7 7");
		Properties attributes = request("TTUSER.LOAD");
		HciMbfAttributes.addCodeCoverageAttributes(attributes, REPOSITORY, "SYS1", "TEST1");
		HciMbfAttributes.addResetCodeCoverageStatisticsAttribute(attributes, true);

		assertEquals(0, HciServices.getHciMbfServices().createMBFRequest(token, attributes).getCode());
		// After the create with reset set, only that first line is gone; the rest keeps its order
		// and every line ends in a newline.
		assertEquals("SYS1 TEST1 OTHER 3 1\nSYS2 TEST1 TTUSER 7 7\n",
				HciServices.getHciResourceServicesDatasets().getDatasetContentAsText(token, REPOSITORY).getStringContent());
	}

	@Test
	public void codeCoverageSupportFollowsRepositoryAndVersion() throws Exception
	{
		IHciMbfServices mbf = HciServices.getHciMbfServices();
		IHciHostServices hostServices = HciServices.getHciHostServices();
		HciConnectionToken token = zos.token();
		allocate(token, REPOSITORY, HciServicesAllocate.DATASET_TYPE_SEQUETIAL, "SYS1 TEST1 TTUSER 10 5");

		assertEquals(0, mbf.supportsCodeCoverageDeleteStats(token, REPOSITORY).getCode());
		assertEquals(8, mbf.supportsCodeCoverageDeleteStats(token, "TTUSER.NO.REPO").getCode());
		// checkCodeCoverageVersion works on the HCI communication of a connection derived from the
		// token, not on the token itself.
		assertEquals(0, HciCodeCoverageServicesCommands
				.checkCodeCoverageVersion(hostServices.getHCICommunication(hostServices.connect(token))).getCode());

		HciConnectionToken oldToken = oldZos.token();
		allocate(oldToken, REPOSITORY, HciServicesAllocate.DATASET_TYPE_SEQUETIAL, "SYS1 TEST1 TTUSER 10 5");
		HciServicesStatus notSupported = mbf.supportsCodeCoverageDeleteStats(oldToken, REPOSITORY);
		assertEquals(8, notSupported.getCode());
		// The reason code tells this refusal apart from the code 8 given for a missing repository.
		assertEquals(HciCodeCoverageServicesCommands.CODECOVERAGE_NOT_SUPPORTED, notSupported.getReasonCode());
		assertEquals(8, HciCodeCoverageServicesCommands
				.checkCodeCoverageVersion(hostServices.getHCICommunication(hostServices.connect(oldToken))).getCode());
	}
}
