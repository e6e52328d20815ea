/*
 * Stand-in for the MBF monitor and the Code Coverage repository services of a z/OS host (which cannot
 * be had here). MBF requests are kept in memory. A Code Coverage repository is a sequential dataset of
 * the host's catalog holding one statistics record a line: system, test ID, user, then the counts.
 */
package standin.zos;

import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.css.api.services.Launch;
import com.elnetec.ecc.css.api.structures.MBF;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

class MbfMonitor
{
	private final Catalog catalog;

	/** The recorded requests, by user, job, step and program. */
	private final Map<String, MBF> requests = new ConcurrentHashMap<>();

	MbfMonitor(Catalog catalog)
	{
		this.catalog = catalog;
	}

	private static String key(MBF mbf)
	{
		return String.join("/", mbf.getUserID(), mbf.getJobName(), mbf.getStepName(), mbf.getProgram()).toUpperCase();
	}

	/** Records (L) or deletes (D) a request; a missing load library or request is refused with 8. */
	Launch launch(MBF mbf)
	{
		Launch answer = new Launch();
		if ("D".equals(mbf.getAction()))
		{
			if (requests.remove(key(mbf)) == null)
			{
				answer.setCodes(8, "00000104", "NO MBF REQUEST FOR " + key(mbf));
			}
			return answer;
		}
		for (String loadLibrary : mbf.getLoadLibs())
		{
			if (!catalog.dataset(loadLibrary).exists())
			{
				answer.setCodes(8, "00000108", "LOAD LIBRARY " + loadLibrary + " NOT FOUND");
				return answer;
			}
		}
		requests.put(key(mbf), mbf);
		return answer;
	}

	/** Removes the repository's records of the system, test ID and user; a missing repository raises 600. */
	void deleteStatistics(String repository, String system, String testId, String userId) throws EccException
	{
		List<String> kept = catalog.readLines(repository, null).stream().filter(record -> {
			String[] fields = record.trim().split("\\s+");
			return fields.length < 3 || !(fields[0].equalsIgnoreCase(system) && fields[1].equalsIgnoreCase(testId)
					&& fields[2].equalsIgnoreCase(userId));
		}).collect(Collectors.toList());
		StringBuilder content = new StringBuilder();
		kept.forEach(record -> content.append(record).append('\n'));
		try
		{
			Files.write(catalog.dataset(repository).toPath(), content.toString().getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
