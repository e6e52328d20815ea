/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.core.util;

import com.elnetec.ecc.core.exceptions.EccException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CSSDebugUtilities
{
	private static final Logger logger = LoggerFactory.getLogger(CSSDebugUtilities.class);

	private CSSDebugUtilities()
	{
	}

	public static String getReasonText(int returnCode, String reasonCode, String[] args)
	{
		return getReasonText(returnCode, reasonCode, null, args);
	}

	public static String getReasonText(int returnCode, String reasonCode, String extReasonCode, String[] args)
	{
		StringBuilder text = new StringBuilder("RC=").append(returnCode);
		if (reasonCode != null && !reasonCode.isEmpty())
		{
			text.append(" REASON=").append(reasonCode);
		}
		if (extReasonCode != null && !extReasonCode.isEmpty())
		{
			text.append(" EXTENDED REASON=").append(extReasonCode);
		}
		if (args != null && args.length > 0)
		{
			text.append(' ').append(String.join(" ", args));
		}
		return text.toString();
	}

	public static void printAPIError(int returnCode, String reasonCode)
	{
		logger.error(getReasonText(returnCode, reasonCode, null));
	}

	public static EccException createEccException(int returnCode, String reasonCode, String[] args)
	{
		return new EccException(returnCode, reasonCode, null, args, getReasonText(returnCode, reasonCode, args));
	}
}
