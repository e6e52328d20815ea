/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.frameworks.hostservices.common.eventing;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class HostServicesEventManager
{
	private static final HostServicesEventManager instance = new HostServicesEventManager();

	private final List<Registration> registrations = new CopyOnWriteArrayList<>();

	public static HostServicesEventManager getInstance()
	{
		return instance;
	}

	/** Registers the listener, once, for the topic's events of the host and user. */
	public void addEventListener(IHostServicesEventListener listener, String topic, IHostURI hostURI, String userId)
	{
		Registration registration = new Registration(listener, topic, hostURI, userId.toUpperCase());
		if (!registrations.contains(registration))
		{
			registrations.add(registration);
		}
	}

	public void removeEventListener(IHostServicesEventListener listener, String topic, IHostURI hostURI, String userId)
	{
		registrations.remove(new Registration(listener, topic, hostURI, userId.toUpperCase()));
	}

	/** Hands the event to the listeners of its topic; an event that names a host and user goes to theirs only. */
	public void postEvent(HostServicesEvent event)
	{
		Object host = event.getProperty(HostServicesEvent.HOST_URI);
		Object user = event.getProperty(HostServicesEvent.USER_ID);
		for (Registration registration : registrations)
		{
			if (registration.topic.equals(event.getTopic())
					&& (host == null || host.equals(registration.hostURI))
					&& (user == null || user.toString().equalsIgnoreCase(registration.userId)))
			{
				registration.listener.handleEvent(event);
			}
		}
	}

	private static final class Registration
	{
		final IHostServicesEventListener listener;

		final String topic;

		final IHostURI hostURI;

		final String userId;

		Registration(IHostServicesEventListener listener, String topic, IHostURI hostURI, String userId)
		{
			this.listener = listener;
			this.topic = topic;
			this.hostURI = hostURI;
			this.userId = userId;
		}

		@Override
		public boolean equals(Object other)
		{
			if (!(other instanceof Registration))
			{
				return false;
			}
			Registration that = (Registration) other;
			return listener == that.listener && topic.equals(that.topic) && Objects.equals(hostURI, that.hostURI)
					&& userId.equals(that.userId);
		}

		@Override
		public int hashCode()
		{
			return Objects.hash(topic, hostURI, userId);
		}
	}
}
