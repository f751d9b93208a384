/*
 * Wraps one flag telling whether a candidate is multi-unit; it is false by default.
 */
package com.zalberio.geocode;

public class GeoEngCandidateMultiUnit {
	private boolean m_unitFlag = false;
	
	public void setMultiUnit (boolean _isMultiUnit) { m_unitFlag = _isMultiUnit; }	
	public boolean getMultiUnit () { return m_unitFlag; }	

}
