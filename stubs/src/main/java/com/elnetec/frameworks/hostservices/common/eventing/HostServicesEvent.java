/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.frameworks.hostservices.common.eventing;

import java.util.HashMap;
import java.util.Map;

public class HostServicesEvent
{
	/** Property naming the IHostURI of the host that the event comes from. */
	public static final String HOST_URI = "HOST_URI";

	/** Property naming the user whose connection the event comes from. */
	public static final String USER_ID = "USER_ID";

	private final String topic;

	private final Map<String, Object> properties = new HashMap<>();

	public HostServicesEvent(String topic)
	{
		this.topic = topic;
	}

	public String getTopic()
	{
		return topic;
	}

	public Object getProperty(String name)
	{
		return properties.get(name);
	}

	public void setProperty(String name, Object value)
	{
		properties.put(name, value);
	}
}
