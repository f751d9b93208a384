/*
 * Holds one result code string, empty until setResultCode stores a value.
 */
package com.zalberio.geocode;

public class GeoEngResultCode {
	private	String	m_resultCode = "";
	
	public void setResultCode(String val) {
		m_resultCode = val;
	}
	
	public String getResultCode() {
		return m_resultCode;
	}
}
