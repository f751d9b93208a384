package com.zalberio.geocode;

/**
* The AdminCall class encapsulates the administration calls that can be made
* from the client to control the geocoding server. This includes functions
* like shutdown calls, changing user logging settings, etc.
* Please refer to the JavaDoc for the <code>AdminClient</code> for information
* on how to use a Multi MapMarker server's administration function.
*/
class AdminCall {
  /**
   * Holds either UNINITIALIZED_VALUE (-1) or a value from 31 to 35.
   */
  private byte m_index;
  private static final byte UNINITIALIZED_VALUE = -1;
  private static final byte SHUTDOWN_VALUE = 31;
  private static final byte IMMEDIATE_SHUTDOWN_VALUE = 32;
  private static final byte SERVER_INFO_VALUE = 33;
  private static final byte SET_SERVER_PREFERENCES_VALUE = 34;
  private static final byte SET_USER_LOGGING_VALUE = 35;
  /**
   * The range check relies on the call values being contiguous. A new call must extend MIN or MAX
   * to be accepted.
   */
  private static final byte MIN_ADMIN_CALL_VALUE = SHUTDOWN_VALUE;
  private static final byte MAX_ADMIN_CALL_VALUE = SET_USER_LOGGING_VALUE;

  /**
   * Construct an admin call setting the admin call to the
   * <code>UNINITIALIZED_VALUE</code>.
   */
  AdminCall() 
  {
    m_index = UNINITIALIZED_VALUE;
  }

  /**
   * Construct an admin call appropriate to the given byte value. The byte
   * value pass-in can be gotten from the static methods below.
   */
  AdminCall(byte value) {
    setAdminCall(value);
  }

  /**
   * Set the admin call appropriate to the given byte value. The byte
   * value pass-in can be gotten from the static methods below.
   * Values outside the valid range are ignored.
   */
  void setAdminCall(byte value) {
    // An out-of-range value leaves m_index unchanged. After AdminCall(byte) with a bad value,
    // m_index stays at Java's default 0, not -1.
    if ((value >= MIN_ADMIN_CALL_VALUE) && (value <= MAX_ADMIN_CALL_VALUE)) {
      m_index = value;
    }
  }

  /**
   * Get the byete value that represents the admin call this object encapsulates
   * and represents.
   */
  byte getAdminCall() {
    return m_index;
  }

  /**
   * Get the byte value representing a shutdown admin call.
   */
  static byte getShutdownValue() {
    return SHUTDOWN_VALUE;
  }

  /**
   * Get the byte value representing an immediate shutdown admin call.
   */
  static byte getImmediateShutdownValue() {
    return IMMEDIATE_SHUTDOWN_VALUE;
  }

  /**
   * Get the byte value representing an server information request call.
   */
  static byte getServerInfoValue() {
    return SERVER_INFO_VALUE;
  }

  /**
   * Get the byte value representing a set server geocoding preferences admin
   * call.
   */
  static byte getSetServerPreferencesValue() {
    return SET_SERVER_PREFERENCES_VALUE;
  }

  /**
   * Get the byte value representing a set server log user request admin
   * call.
   */
  static byte getSetUserLoggingValue() {
    return SET_USER_LOGGING_VALUE;
  }

}
