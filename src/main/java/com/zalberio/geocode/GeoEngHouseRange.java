/*
 * Holds one range of house numbers with the unit, postal and place values attached to it as
 * mutable strings, plus a short parity code. Every string starts empty rather than null, so a
 * caller can compare fields with equals unless a setter has stored null.
 */
package com.zalberio.geocode;

public class GeoEngHouseRange {
	/**
	 * These are instance constants, not static ones, so they are read through an object, such as
	 * range.EVEN_NUMBERS; the three codes are 0, 1 and 2.
	 */
	public final short ODD_NUMBERS			= 0;
	public final short EVEN_NUMBERS			= 1;
	public final short ALL_NUMBERS			= 2;

	/**
	 * Starts at -1, outside the 0 to 2 range of the constants, so an unset parity differs from
	 * every named code; setHouseParity stores any short without checking it.
	 */
	private short m_houseParity				= -1;
	private String m_fromHouse				= "";
	private String m_toHouse				= "";
	private String m_unitType				= "";
	private String m_fromUnit				= "";
	private String m_toUnit					= "";
	private String m_postalCode				= "";
	private String m_postalAddOnCode		= "";
	private String m_placeName				= "";
	private String m_lacs					= "";
	private String m_carrRoute				= "";
	
	public void setHouseParity (short val) {
		m_houseParity = val;
	}
	
	public short getHouseParity () {
		return m_houseParity;
	}
	
	public void setFromHouse(String val) {
		m_fromHouse = val;
	}
	
	public String getFromHouse() {
		return m_fromHouse;
	}
	
	public void setToHouse(String val) {
		m_toHouse = val;
	}
	
	public String getToHouse() {
		return m_toHouse;
	}
	
	public void setUnitType(String val) {
		m_unitType = val;
	}
	
	public String getUnitType() {
		return m_unitType;
	}
	
	public void setFromUnit(String val) {
		m_fromUnit = val;
	}
	
	public String getFromUnit() {
		return m_fromUnit;
	}
	
	public void setToUnit(String val) {
		m_toUnit = val;
	}
	
	public String getToUnit() {
		return m_toUnit;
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
	
	public void setPlaceName(String val) {
		m_placeName = val;
	}
	
	public String getPlaceName() {
		return m_placeName;
	}
	
	public void setLacs(String val) {
		m_lacs = val;
	}
	
	public String getLacs() {
		return m_lacs;
	}
	
	public void setCarrRoute(String val) {
		m_carrRoute = val;
	}
	
	public String getCarrRoute() {
		return m_carrRoute;
	}
}
