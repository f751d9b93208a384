/*
 * Pairs one county name with its FIPS code. toString prints the code line first and the name
 * second, each ending in a newline.
 */
package com.zalberio.geocode;

public class GeoEngCntyNameFips {
	private String m_fipsCode = "";
	private String m_cntyName = "";
	
	public void setFipsCode (String _FipsCode) { m_fipsCode = _FipsCode; }
	public String getFipsCode () { return m_fipsCode; }
	
	public void setCntyName (String _CntyName) { m_cntyName = _CntyName; }
	public String getCntyName () { return m_cntyName; }
	
	public String toString ( ) {
		StringBuffer sb = new StringBuffer ();
		sb.append ("FIPS Code: " + m_fipsCode + "\n");
		sb.append ("County Name: " + m_cntyName + "\n");
		return sb.toString();
	}
}
