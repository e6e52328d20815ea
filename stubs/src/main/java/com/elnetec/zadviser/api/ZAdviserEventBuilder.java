/*
 * Stand-in for the maker's zAdviser client library and its collection service (a server that cannot
 * be had here): send() appends each event as one line to the file that the system property
 * zadviser.events.file names; without it the event is dropped.
 */
package com.elnetec.zadviser.api;

import com.elnetec.zadviser.api.events.ComplexEventData;
import com.elnetec.zadviser.api.events.IZAdviserProductInfo;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Map;

public class ZAdviserEventBuilder
{
	/** The system property that names the file the events are appended to. */
	public static final String EVENTS_FILE_PROPERTY = "zadviser.events.file";

	private final ComplexEventData eventData;

	private String lpar;

	private String userId;

	private ZAdviserEventBuilder(ComplexEventData eventData)
	{
		this.eventData = eventData;
	}

	public static ZAdviserEventBuilder getDefault(ComplexEventData eventData)
	{
		return new ZAdviserEventBuilder(eventData);
	}

	public ZAdviserEventBuilder setLpar(String lpar)
	{
		this.lpar = lpar;
		return this;
	}

	public ZAdviserEventBuilder setUserId(String userId)
	{
		this.userId = userId;
		return this;
	}

	/** Appends the event as one tab-separated line of name=value pairs. */
	public void send()
	{
		String file = System.getProperty(EVENTS_FILE_PROPERTY);
		if (file == null || file.isEmpty())
		{
			return;
		}
		IZAdviserProductInfo product = eventData.getEventType().getProductInfo();
		StringBuilder record = new StringBuilder("eventId=").append(eventData.getEventType().getEventId())
				.append("\tproductCode=").append(product.getProductCode())
				.append("\tproductName=").append(product.getProductName())
				.append("\tproductRelease=").append(product.getProductRelease())
				.append("\tuserId=").append(userId);
		if (lpar != null)
		{
			record.append("\tlpar=").append(lpar);
		}
		for (Map.Entry<String, Object> field : eventData.getFieldValues().entrySet())
		{
			record.append('\t').append(field.getKey()).append('=').append(field.getValue());
		}
		record.append(System.lineSeparator());
		try
		{
			Files.write(Paths.get(file), record.toString().getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
					StandardOpenOption.APPEND);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
