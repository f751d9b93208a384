/*
 * Mutable holder for the parts of a postal address: firm, two street lines, city, state, postal
 * code, postal add-on code and urbanization. Every field starts as an empty string. The setters
 * store whatever they receive, including null, so the getters are guaranteed to return an empty
 * string only until a value is set.
 */
package com.zalberio.geocode;

public class GeoEngAddress {
	private String m_firm = ""; 
	private String m_street = ""; 
	private String m_street2 = "";
	private String m_city = ""; 
	private String m_state = ""; 
	private String m_postalCode = ""; 
	private String m_postalAddOnCode = ""; 
	private String m_urbanization = ""; 
	
	public void setFirm (String _Firm) { m_firm = _Firm;}
	public String getFirm () { return m_firm; }
	
	public void setStreet (String _Street) { m_street = _Street; }
	public String getStreet () { return m_street; }
	
	public void setStreet2 (String _Street2) { m_street2 = _Street2; }
	public String getStreet2 () { return m_street2; }
	
	public void setCity (String _City) { m_city = _City; }
	public String getCity () { return m_city; }
	
	public void setState (String _State) { m_state = _State; }
	public String getState () { return m_state; }

	public void setPostalCode (String _PostalCode) { m_postalCode = _PostalCode; }
	public String getPostalCode ( ) { return m_postalCode; }

	public void setPostalAddOnCode (String _PostalAddOnCode) { m_postalAddOnCode = _PostalAddOnCode; }
	public String getPostalAddOnCode () { return m_postalAddOnCode; }

	public void setUrbanization (String _Urbanization) { m_urbanization = _Urbanization; }
	public String getUrbanization () { return m_urbanization; }
}
