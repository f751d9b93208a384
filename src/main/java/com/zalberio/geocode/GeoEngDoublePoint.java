/*
 * Holds a mutable pair of double coordinates, both starting at zero, and setXY assigns both
 * through the single setters.
 */
package com.zalberio.geocode;

public class GeoEngDoublePoint {
	private double m_x			= 0;
	private double m_y			= 0;
	
	
	public void setX(double val) {
		m_x = val;
	}
	
	public double getX() {
		return m_x;
	}
	
	public void setY(double val) {
		m_y = val;
	}
	
	public double getY() {
		return m_y;
	}
	
	public void setXY(double valx, double valy) {
		setX(valx);
		setY(valy);
	}
}
