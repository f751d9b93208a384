package com.zalberio.geocode;

/**
 * Error raised by the geocoding server, the client library and the servlets. It carries the
 * return code that is sent back to the client together with the message.
 */
public class MapMarkerException extends Exception {

	/**
	 * The general failure code, also written by the servlets; it is used when no code is given,
	 * so that no client reads the error as success.
	 */
	static final int GENERAL_ERROR_CODE = 10005;

	/**
	 * Set only by the constructor, and reported to the client with the message.
	 */
	private int m_code;

	/**
	 * Construct an exception with the general failure code.
	 *
	 * @param message text of the error
	 */
	public MapMarkerException(String message) {
		this(message, GENERAL_ERROR_CODE);
	}

	/**
	 * Construct an exception with a return code.
	 *
	 * @param message text of the error
	 * @param code return code of the error
	 */
	public MapMarkerException(String message, int code) {
		// getMessage returns this text; the tests compare it with resource bundle messages.
		super(message);
		m_code = code;
	}

	/**
	 * Return the return code of the error.
	 *
	 * @return the return code
	 */
	public int getCode() {
		return m_code;
	}
}
