package com.elnetec.totaltest.common.hci;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The user-facing messages of the HCI services, read from
 * {@code messages.properties} beside this class.
 */
public class Messages
{
	private static final String BUNDLE_NAME = "com.elnetec.totaltest.common.hci.messages"; //$NON-NLS-1$

	private Messages()
	{
	}

	/**
	 * Formats the message in the default locale.
	 * 
	 * @param key the message key
	 * @param args the arguments of the message
	 * @return the formatted message
	 */
	public static String format(String key, Object... args)
	{
		return format(Locale.getDefault(), key, args);
	}

	/**
	 * Formats the message in {@link Locale#US}, as it is logged.
	 * 
	 * @param key the message key
	 * @param args the arguments of the message
	 * @return the formatted message
	 */
	public static String formatUS(String key, Object... args)
	{
		return format(Locale.US, key, args);
	}

	private static String format(Locale locale, String key, Object... args)
	{
		// An unknown key makes getString throw MissingResourceException; no fallback text is
		// returned.
		String pattern = ResourceBundle.getBundle(BUNDLE_NAME, locale).getString(key);
		// MessageFormat leaves unfilled places as written: the pattern "Cannot reach {0} {1}" with
		// the single argument "h" gives "Cannot reach h {1}", which the next step trims to "Cannot
		// reach h".
		String message = new MessageFormat(pattern, locale).format(args);

		// Drop the places of arguments that the caller did not pass
		return message.replaceAll("\\s*\\{\\d+\\}", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
