/*
 * Holds a candidate's coordinate pair, kept in a nested point object, plus a precision code. The
 * int constants name precision levels, but setPrecision takes a short and checks nothing against
 * them.
 */
package com.zalberio.geocode;

public class GeoEngCandidateCoord {
	final public int NO_CENTROID = 0;
	final public int ZIPCODE_CENTROID = 1;
	final public int ZIPPLUS2_CENTRIOD = 2;
	final public int ZIPPLUS4_CENTROID = 3;
	final public int SHAPE_PATH_CENTER_COORDS = 10;
	final public int STREET_ADDRESS_COORDS = 20;
	final public int STREET_INTERSECT_COORDS = 30;

	private GeoEngDoublePoint m_doublePoint = new GeoEngDoublePoint (); 
	private short m_precision = 0;
	
	public void setPrecision (short precision ) { m_precision = precision; }
	public short getPrecision () { return m_precision; }

	public void setX (double x) { m_doublePoint.setX (x); }
	public double getX () { return m_doublePoint.getX (); }

	public void setY (double y) { m_doublePoint.setY (y); }
	public double getY () { return m_doublePoint.getY (); }
}
