/*
 * Holds a bit set recording which geocoding databases are present. Each has-method masks one bit,
 * so flags 0x0005 report the street and user databases but not centroid.
 */
package com.zalberio.geocode;

public class DBFlags {

	public final short STREET_DB		= 0x0001;
	public final short CENTROID_DB	= 0x0002;
	public final short USER_DB		= 0x0004;

    private short m_dbFlags = 0;

	public void setDbFlags (short flags) { m_dbFlags = flags; }
	public short getDbFlags () { return m_dbFlags; }
	public boolean hasStreetDB () { return (m_dbFlags & STREET_DB) == STREET_DB; }
	public boolean hasCentroidDB () { return (m_dbFlags & CENTROID_DB) == CENTROID_DB; }
	public boolean hasUserDB () { return (m_dbFlags & USER_DB) == USER_DB; }
}
