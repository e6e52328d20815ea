package com.elnetec.totaltest.common.zadviser;

import com.elnetec.zadviser.api.events.ComplexEventData;
import com.elnetec.zadviser.api.events.IZAdviserEventType;

import java.util.Map;

/**
 * Complex event data for zAdviser status logging
 *
 */
class ZAdviserEventData extends ComplexEventData
{
	private IZAdviserEventType eventType;
	
	/**
	 * Constructor
	 * @param eventType
	 */
	public ZAdviserEventData(IZAdviserEventType eventType)
	{
		this.eventType = eventType;
	}
	
	/**
	 * Define an event field to be added to the event data
	 * @param eventField
	 * @param fieldValue
	 */
	public void defineField(ZAdviserEventFields eventField, String fieldValue)
	{
		// The field is registered with its maximum length before its value is set, and the value
		// is cut to that length: with a maximum of 8, "ABCDEFGHIJ" is stored as "ABCDEFGH".
		String fieldName = eventField.getFieldName();
		int maxDataLength = eventField.getMaxDataLength();
		
		addField(fieldName, maxDataLength);
		
		if (fieldValue != null)
		{
			if (fieldValue.length() > maxDataLength)
			{
				setValue(fieldName, fieldValue.substring(0, maxDataLength));
			}
			else
			{
				setValue(fieldName, fieldValue);
			}
		}
		else
		{
			// A null value is stored as an empty string, so a defined field always has a value.
			setValue(fieldName, "");
		}
	}
	
	/**
	 * Define an event field to be added to the event data
	 * @param eventField
	 * @param fieldValue
	 */
	public void defineField(ZAdviserEventFields eventField, int fieldValue)
	{
		String fieldName = eventField.getFieldName();
		int maxDataLength = eventField.getMaxDataLength();
		
		addField(fieldName, maxDataLength);
		setValue(fieldName, fieldValue);
	}
	
	/**
	 * Define an event field to be added to the event data
	 * @param eventField
	 * @param fieldValue
	 */
	public void defineField(ZAdviserEventFields eventField, boolean fieldValue)
	{
		String fieldName = eventField.getFieldName();
		int maxDataLength = eventField.getMaxDataLength();
		
		addField(fieldName, maxDataLength);
		setValue(fieldName, fieldValue);
	}

	/**
	 * Left empty because fields are added one at a time through defineField rather than from a
	 * fixed layout.
	 */
	@Override
	protected void defineLayout() 
	{
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		Map<String, Integer> fieldMap = super.orderedValueLengths;
		
		// When the superclass map is null, the result is an empty string.
		if (fieldMap != null)
		{
			for (Map.Entry<String, Integer> entry : fieldMap.entrySet()) 
			{
				String fieldName = entry.getKey();
				Integer maxFieldLength = entry.getValue();
				String fieldData = (String) super.values.get(fieldName);
			
				sb.append(String.format("[Name=%s, MaxLength=%d, value=%s] ", fieldName, maxFieldLength, fieldData));
			}
		}
		
		return sb.toString();
	}

	/**
	 * @return the eventType
	 */
	public IZAdviserEventType getEventType() {
		return eventType;
	}
}
