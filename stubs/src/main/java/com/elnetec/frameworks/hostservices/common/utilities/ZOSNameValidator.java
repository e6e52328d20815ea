/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.frameworks.hostservices.common.utilities;

import java.util.regex.Pattern;

public class ZOSNameValidator
{
	private static final Pattern MEMBER_NAME = Pattern.compile("[A-Za-z#@$][A-Za-z0-9#@$]{0,7}");

	private static final ZOSNameValidator instance = new ZOSNameValidator();

	public static ZOSNameValidator getInstance()
	{
		return instance;
	}

	/** A member name is one to eight national or alphanumeric characters, not starting with a digit. */
	public boolean isValidMemberName(String memberName)
	{
		return memberName != null && MEMBER_NAME.matcher(memberName).matches();
	}
}
