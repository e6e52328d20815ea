package com.elnetec.totaltest.common.hci.api;

/**
 * Mutable result holder: a severity code, a reason code, an optional message and an optional
 * exception. No method here takes a lock.
 */
public class HciServicesStatus
{
	/**
	 * Indicates that the status code has yet to be assigned.
	 */
	public static final int UNKNOWN = -1;

	/**
	 * Indicates the interface's operation was successful and returned without error.
	 */
	public static final int SUCCESS = 0;

	/**
	 * Indicates the interface's operation did not return successfully and returned with a warning
	 * message.
	 */
	public static final int WARNING = 4;

	/**
	 * Indicates the interface's operation did not return successfully and returned with an error
	 * 
	 */
	public static final int ERROR = 8;

	/**
	 * Indicates the interface's operation did not return successfully and returned with a severe
	 * error message.
	 */
	public static final int SEVERE = 12;

	/**
	 * Indicates the interface's operation did not return successfully and returned with an
	 * exception.
	 * 
	 */
	public static final int EXCEPTION = 16;

	/**
	 * Any int is accepted. The constants rise in steps of 4 from SUCCESS to EXCEPTION, so a test
	 * such as code >= ERROR covers ERROR, SEVERE and EXCEPTION; UNKNOWN (-1) falls below SUCCESS.
	 */
	private int				code;
	private int				reasonCode;
	private String			message;
	private Throwable		exception;

	/**
	 * Create a new instance with the code equal to UNKNOWN.
	 */
	public HciServicesStatus()
	{
		// With two null arguments this resolves to the (int, String, Throwable) overload, so the
		// reason code starts at 0 as well.
		this(UNKNOWN, null, null);
	}

	/**
	 * Create a new instance with the specified code, reason code equal to 0 and null message.
	 * 
	 * @param statusCode  the status code to associate with the overall operation
	 */
	public HciServicesStatus(int statusCode)
	{
		this(statusCode, 0, null, null);
	}

	/**
	 * Create a new instance with the specified code, reason code equal to 0 and related message.
	 * 
	 * @param statusCode  the status code to associate with the overall operation
	 * @param message     a human readable message describing the status
	 */
	public HciServicesStatus(int statusCode, String message)
	{
		this(statusCode, 0, message, null);
	}

	/**
	 * Create a new instance with the specified code, reason code and related message.
	 * 
	 * @param statusCode  the status code to associate with the overall operation
	 * @param reasonCode  the reason code
	 * @param message     a human readable message describing the status
	 */
	public HciServicesStatus(int statusCode, int reasonCode, String message)
	{
		this(statusCode, reasonCode, message, null);
	}

	/**
	 * Create a new instance with the specified code, reason code equal to 0, related message and
	 * exception.
	 * 
	 * @param statusCode  the status code to associate with the overall operation
	 * @param message     a human readable message describing the status
	 * @param exception   the exception (if any) that corresponds to the status code
	 */
	public HciServicesStatus(int statusCode, String message, Throwable exception)
	{
		this(statusCode, 0, message, exception);
	}

	/**
	 * Create a new instance with the specified code, reason code, related message and exception.
	 * 
	 * @param statusCode  the status code to associate with the overall operation
	 * @param reasonCode  the reason code
	 * @param message     a human readable message describing the status
	 * @param exception   the exception (if any) that corresponds to the status code
	 */
	public HciServicesStatus(int statusCode, int reasonCode, String message, Throwable exception)
	{
		// The constructors and the four-argument setStatus assign the same four fields; keep them
		// in step when adding a field.
		this.code = statusCode;
		this.reasonCode = reasonCode;
		this.message = message;
		this.exception = exception;
	}

	/**
	 * Returns the status code.
	 * 
	 * @return the status code
	 */
	public int getCode()
	{
		return code;
	}

	public void setCode(int statusCode)
	{
		// Changes only the code; reason code, message and exception keep their earlier values,
		// unlike every setStatus overload.
		this.code = statusCode;
	}

	/**
	 * Returns the reason code.
	 * 
	 * @return the reason code
	 */
	public int getReasonCode()
	{
		return reasonCode;
	}

	/**
	 * Returns a human readable message describing the status. Returns null if no message was set
	 * for creation of this status object.
	 * 
	 * @return the related status message or null if none
	 */
	public String getMessage()
	{
		return message;
	}

	/**
	 * Sets the related status message this may be null
	 * 
	 * @param message  the related status message (can be null)
	 */
	public void setMessage(String message)
	{
		this.message = message;
	}

	/**
	 * Returns the exception related to the status code, or null if no exception
	 * 
	 * @return the related exception or null if none
	 */
	public Throwable getException()
	{
		return exception;
	}

	/**
	 * Sets the status to the specified code, reason code equal to 0, and the related message. Any
	 * exception specified when creating this status object will be cleared.
	 * 
	 * @param statusCode  the status code to associate with the overall operation
	 * @param message     a human readable message describing the status
	 */
	public void setStatus(int statusCode, String message)
	{
		// Every setStatus overload replaces all four fields: an omitted reason code becomes 0 and
		// an omitted exception becomes null.
		setStatus(statusCode, 0, message, null);
	}

	/**
	 * Sets the status to the specified code, reason code, and related message. Any exception
	 * specified when creating this status object will be cleared.
	 * 
	 * @param statusCode  the status code to associate with the overall operation
	 * @param reasonCode the reason code
	 * @param message     a human readable message describing the status
	 */
	public void setStatus(int statusCode, int reasonCode, String message)
	{
		setStatus(statusCode, reasonCode, message, null);
	}

	/**
	 * Sets the status to the specified code, reason code equal to 0, related message and exception.
	 * If an exception existed when creating this status object it will be replaced or cleared.
	 * 
	 * @param statusCode  the status code to associate with the overall operation
	 * @param message     a human readable message describing the status
	 * @param exception   the exception (if any) that corresponds to the status code
	 */
	public void setStatus(int statusCode, String message, Throwable exception)
	{
		setStatus(statusCode, 0, message, exception);
	}

	/**
	 * Sets the status to the specified code, reason code, related message and exception. If an
	 * exception existed when creating this status object it will be replaced or cleared.
	 * 
	 * @param statusCode  the status code to associate with the overall operation
	 * @param reasonCode  the reason code
	 * @param message     a human readable message describing the status
	 * @param exception   the exception (if any) that corresponds to the status code
	 */
	public void setStatus(int statusCode, int reasonCode, String message, Throwable exception)
	{
		this.code = statusCode;
		this.reasonCode = reasonCode;
		this.message = message;
		this.exception = exception;
	}
}
