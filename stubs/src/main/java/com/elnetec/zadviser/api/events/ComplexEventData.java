/*
 * Stand-in for the maker's zAdviser client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.zadviser.api.events;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The fields of an event, in the order they are added, with their maximum lengths and values as text. */
public abstract class ComplexEventData
{
	/** Maximum length of each field, in the order the fields were added. */
	protected Map<String, Integer> orderedValueLengths = new LinkedHashMap<>();

	/** The value of each field, as the text sent. */
	protected Map<String, Object> values = new HashMap<>();

	protected ComplexEventData()
	{
		defineLayout();
	}

	/** Adds the fields that every event of the kind has. */
	protected abstract void defineLayout();

	/** @return the type of the event: its ID and product */
	public abstract IZAdviserEventType getEventType();

	public void addField(String name, int maxLength)
	{
		orderedValueLengths.put(name, maxLength);
	}

	public void setValue(String name, String value)
	{
		values.put(name, value);
	}

	public void setValue(String name, int value)
	{
		values.put(name, Integer.toString(value));
	}

	/** Flags are sent as Y or N. */
	public void setValue(String name, boolean value)
	{
		values.put(name, value ? "Y" : "N");
	}

	/** @return the fields and their values, in order */
	public Map<String, Object> getFieldValues()
	{
		Map<String, Object> fields = new LinkedHashMap<>();
		for (String name : orderedValueLengths.keySet())
		{
			fields.put(name, values.get(name));
		}
		return fields;
	}
}
