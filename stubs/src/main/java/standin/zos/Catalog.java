/*
 * Stand-in for the catalog of a z/OS host (which cannot be had here): a sequential dataset is a file
 * under the host's catalog folder, a PDS or PDSE a folder of member files. Text is kept as lines,
 * binary content as the bytes sent.
 */
package standin.zos;

import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.css.api.services.AllocDs;
import com.elnetec.ecc.css.api.services.Browse;
import com.elnetec.ecc.css.api.services.DeleteDs;
import com.elnetec.ecc.css.api.services.DeleteMem;
import com.elnetec.ecc.css.api.services.Save;
import com.elnetec.ecc.css.api.services.VerifyDS;
import com.elnetec.ecc.css.api.structures.BinaryData;
import com.elnetec.ecc.css.api.structures.Results;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class Catalog
{
	private final File folder;

	/** The held locks: key to the dataset or member they lock. */
	private final Map<String, String> locks = new ConcurrentHashMap<>();

	Catalog(File root)
	{
		folder = new File(root, "catalog");
		folder.mkdirs();
	}

	/**
	 * Any name is accepted here and only trimmed and upper-cased; a z/OS dataset name is at most
	 * 44 characters, in qualifiers of at most 8, and this stub never checks that.
	 */
	File dataset(String datasetName)
	{
		return new File(folder, datasetName.trim().toUpperCase());
	}

	/** @return the member's file, or the dataset's where no member is named */
	File file(String datasetName, String memberName)
	{
		File dataset = dataset(datasetName);
		return isEmpty(memberName) ? dataset : new File(dataset, memberName.trim().toUpperCase());
	}

	private static boolean isEmpty(String text)
	{
		return text == null || text.trim().isEmpty();
	}

	/** Reads a dataset or member as text records; raises 600 or 612 where it doesn't exist. */
	List<String> readLines(String datasetName, String memberName) throws EccException
	{
		return new String(read(datasetName, memberName), StandardCharsets.UTF_8).lines().toList();
	}

	private byte[] read(String datasetName, String memberName) throws EccException
	{
		File dataset = dataset(datasetName);
		File file = file(datasetName, memberName);
		if (!dataset.exists() || (isEmpty(memberName) && dataset.isDirectory()))
		{
			throw ZosHost.error(600, "00000600", "Dataset " + datasetName + " not found");
		}
		if (!file.isFile())
		{
			throw ZosHost.error(612, "00000612", "Member " + memberName + " not found in " + datasetName);
		}
		try
		{
			return Files.readAllBytes(file.toPath());
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	AllocDs allocate(String datasetName, String type) throws EccException
	{
		File dataset = dataset(datasetName);
		if (dataset.exists())
		{
			throw ZosHost.error(8, "00000048", "Dataset " + datasetName + " already exists");
		}
		try
		{
			if ("PDS".equals(type) || "LIBRARY".equals(type))
			{
				Files.createDirectory(dataset.toPath());
			}
			else
			{
				Files.createFile(dataset.toPath());
			}
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		return new AllocDs();
	}

	VerifyDS verify(List<String> datasetNames)
	{
		VerifyDS answer = new VerifyDS();
		for (String name : datasetNames)
		{
			answer.getResults().add(new Results(name, dataset(name).exists() ? "exists" : "not found"));
		}
		return answer;
	}

	/** Raises 348 where the dataset is no PDS and 760 where the member doesn't exist. */
	String listPds(String datasetName, String memberName) throws EccException
	{
		if (!dataset(datasetName).isDirectory())
		{
			throw ZosHost.error(348, "00000348", "Dataset " + datasetName + " not found or not partitioned");
		}
		if (!file(datasetName, memberName).isFile())
		{
			throw ZosHost.error(760, "00000760", "Member " + memberName + " not found in " + datasetName);
		}
		return memberName.trim().toUpperCase();
	}

	/** Answers one Results a dataset: 0, or 584 where it doesn't exist. */
	DeleteDs deleteDatasets(List<String> datasetNames)
	{
		DeleteDs answer = new DeleteDs();
		for (String name : datasetNames)
		{
			File dataset = dataset(name);
			Results result = new Results(name, dataset.exists() ? "deleted" : "not found");
			if (dataset.exists())
			{
				File[] members = dataset.listFiles();
				for (File member : members == null ? new File[0] : members)
				{
					member.delete();
				}
				dataset.delete();
			}
			else
			{
				result.setCodes(584, "00000584", null);
			}
			answer.getResults().add(result);
		}
		return answer;
	}

	/** Answers one Results a member: 0, or 460 where it doesn't exist. */
	DeleteMem deleteMembers(String datasetName, List<String> memberNames) throws EccException
	{
		if (!dataset(datasetName).isDirectory())
		{
			throw ZosHost.error(600, "00000600", "Dataset " + datasetName + " not found or not partitioned");
		}
		DeleteMem answer = new DeleteMem();
		for (String name : memberNames)
		{
			boolean deleted = file(datasetName, name).delete();
			Results result = new Results(name, deleted ? "deleted" : "not found");
			if (!deleted)
			{
				result.setCodes(460, "00000460", null);
			}
			answer.getResults().add(result);
		}
		return answer;
	}

	String lock(String datasetName, String memberName) throws EccException
	{
		if (!dataset(datasetName).exists())
		{
			throw ZosHost.error(600, "00000600", "Dataset " + datasetName + " not found");
		}
		String key = UUID.randomUUID().toString();
		locks.put(key, file(datasetName, memberName).getPath());
		return key;
	}

	void release(String lockKey)
	{
		if (lockKey != null)
		{
			locks.remove(lockKey);
		}
	}

	/**
	 * Saves text records or binary content. A save into a missing dataset raises 600; a save that names
	 * a lock key that is not held for it raises 624.
	 */
	Save save(Save request) throws EccException
	{
		File dataset = dataset(request.getDsn());
		File file = file(request.getDsn(), request.getMember());
		if (!dataset.exists() || (isEmpty(request.getMember()) && dataset.isDirectory())
				|| (!isEmpty(request.getMember()) && !dataset.isDirectory()))
		{
			throw ZosHost.error(600, "00000600", "Dataset " + request.getDsn() + " not found");
		}
		String key = request.getInUseKey();
		if (key != null && !file.getPath().equals(locks.get(key)))
		{
			throw ZosHost.error(624, "00000624", "Lock key is not held for " + file.getName());
		}
		byte[] content = request.getBinaryData();
		if (content == null)
		{
			StringBuilder text = new StringBuilder();
			for (String line : request.getLines())
			{
				text.append(line).append('\n');
			}
			content = text.toString().getBytes(StandardCharsets.UTF_8);
		}
		try
		{
			Files.write(file.toPath(), content);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		Save answer = new Save();
		answer.setInUseKey(key);
		return answer;
	}

	Browse browse(String datasetName, String memberName, boolean binary) throws EccException
	{
		Browse answer = new Browse();
		if (binary)
		{
			answer.setBinaryData(new BinaryData(read(datasetName, memberName)));
		}
		else
		{
			answer.setRecords(readLines(datasetName, memberName));
		}
		return answer;
	}
}
