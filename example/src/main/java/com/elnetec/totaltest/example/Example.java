/*
 * Runs against a live host through the service getters of HciServices: it connects with the user
 * and password from the arguments, and the returned token goes to every dataset and job call. Each
 * resource is released in a finally block, so the PDS is deleted even if writing or reading the
 * member fails, and the session is disconnected even if any step fails.
 */
package com.elnetec.totaltest.example;

import com.elnetec.ecc.css.api.structures.DD;
import com.elnetec.totaltest.common.hci.api.HciServices;
import com.elnetec.totaltest.common.hci.api.host.HciConnectionToken;
import com.elnetec.totaltest.common.hci.api.host.IHciHostServices;
import com.elnetec.totaltest.common.hci.api.jes.IHciJesServices;
import com.elnetec.totaltest.common.hci.api.jes.JesJob;
import com.elnetec.totaltest.common.hci.api.resource.HciServicesAllocate;
import com.elnetec.totaltest.common.hci.api.resource.IHciResourceServicesDatasets;

import java.util.Arrays;

/**
 * The README example: connects to a host, prints its LPAR name, writes and reads a PDS member,
 * submits a job and prints its status and DD names, and disconnects.
 * Arguments: host port user password.
 */
public class Example
{
	public static void main(String[] args) throws Exception
	{
		// The arguments are host, port, user and password in that order; fewer than four throw
		// ArrayIndexOutOfBoundsException, and a non-numeric port throws NumberFormatException.
		String host = args[0];
		int port = Integer.parseInt(args[1]);

		IHciHostServices hostServices = HciServices.getHciHostServices();
		HciConnectionToken token = hostServices.connect(host, port, args[2], args[3], null);
		try
		{
			System.out.println("LPAR: " + hostServices.getLparName(host, port));

			IHciResourceServicesDatasets datasets = HciServices.getHciResourceServicesDatasets();
			// The PDS is named under the user ID: user USER1 gives USER1.EXAMPLE.PDS.
			String pds = args[2] + ".EXAMPLE.PDS";
			HciServicesAllocate allocate = new HciServicesAllocate();
			allocate.setUserDSN(pds);
			allocate.setDsnType(HciServicesAllocate.DATASET_TYPE_PDS);
			datasets.allocateDataset(token, allocate);
			try
			{
				datasets.saveMemberContent(token, pds, "HELLO", "Hello from the example");
				// print, not println: the member text is printed as the host returns it.
				System.out.print(pds + "(HELLO): " + datasets.getMemberContentAsText(token, pds, "HELLO").getStringContent());
			}
			finally
			{
				datasets.deleteDataset(token, pds);
			}

			IHciJesServices jes = HciServices.getHciJesServices();
			// The two JCL cards form a one-step job that runs IEFBR14.
			JesJob job = jes.submitJob(token, Arrays.asList("//EXAMPLE JOB (ACCT)", "//STEP1 EXEC PGM=IEFBR14"));
			jes.waitForJobToFinish(token, job, 1, 60);
			// The status is read after the wait, from the same JesJob object that submitJob
			// returned.
			System.out.println(job.getJobStatus().getJobStatusMessage());
			for (DD dd : jes.getDDList(token, job))
			{
				System.out.println("  DD " + dd.getDDName());
			}
		}
		finally
		{
			hostServices.disconnect(token);
		}
	}
}
