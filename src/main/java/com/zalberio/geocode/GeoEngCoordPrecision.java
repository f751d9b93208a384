/*
 * Holds one coordinate precision code. The named levels run from 0 for no centroid up to 40, and
 * setCoordPrecision accepts any short without checking it against them.
 */
package com.zalberio.geocode;

public class GeoEngCoordPrecision {
	private short m_coordPrecision = 0;
		
	public static short NO_CENTROID = 0;
	public static short ZIPCODE_CENTRIOD = 1;
	public static short ZIPPLUS2_CENTROID = 2;
	public static short ZIPPLUS4_CENTROID = 3;
	public static short SHAPE_PATH_CENTER_COORDS = 10;
	public static short STREET_ADDRESS_COORDS = 20;
	public static short STREET_INTERSECT_COORDS = 30;
	public static short POINT_ZIP = 40;
	
	public void setCoordPrecision (short _CoordPrecision) { m_coordPrecision = _CoordPrecision; }	
	public short getCoordPrecision () { return m_coordPrecision; }	
}
