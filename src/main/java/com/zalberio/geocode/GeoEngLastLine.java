/*
 * Holds the city, state, postal code and postal add-on code of a last line as mutable strings that
 * start empty, and renders them as labelled text.
 */
package com.zalberio.geocode;

public class GeoEngLastLine {
	private	String	m_city				= "";
	private	String	m_state				= "";
	private	String	m_postalCode		= "";
	private	String	m_postalAddOnCode	= "";
	
	public void setCity(String val) {
		m_city = val;
	}
	
	public String getCity() {
		return m_city;
	}
	
	public void setState(String val) {
		m_state = val;
	}
	
	public String getState() {
		return m_state;
	}
	
	public void setPostalCode(String val) {
		m_postalCode = val;
	}
	
	public String getPostalCode() {
		return m_postalCode;
	}
	
	public void setPostalAddOnCode(String val) {
		m_postalAddOnCode = val;
	}
	
	public String getPostalAddOnCode() {
		return m_postalAddOnCode;
	}
	
	/**
	 * Builds one tab-indented, newline-ended labelled line per field in a fixed order, so an empty
	 * field prints only its label and a null one prints the word null.
	 */
	public String toString() {
		StringBuffer 	buf = new StringBuffer();
		
		buf.append("\tLast Line City: " + m_city + "\n");
		buf.append("\tLast Line State: " + m_state + "\n");
		buf.append("\tLast Line Postal Code: " + m_postalCode + "\n");
		buf.append("\tLast Line Postal Addon Code: " + m_postalAddOnCode + "\n");

		return (buf.toString());
	}
}
