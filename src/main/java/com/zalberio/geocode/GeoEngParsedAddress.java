/*
 * Holds the pieces of one parsed street address as mutable strings in three groups: the house
 * number with the parts around it, the street name with the parts before and after it, and the
 * postal box and unit. Every field starts empty rather than null, each has a plain setter and
 * getter, and toString lists them all as labelled text.
 */
package com.zalberio.geocode;

public class GeoEngParsedAddress {
	/**
	 * House number parts, declared in the same order in which toString prints them.
	 */
	private String m_housePrefix = "";
	private String m_houseNumber = "";
	private String m_houseSeparator = "";
	private String m_houseCoord = "";
	private String m_houseSuffix = "";

	/**
	 * Street parts, in the order preDir, preType, name, postType and postDir, which is also the
	 * order toString prints them.
	 */
	private String m_preDir = "";
	private String m_preType = "";
	private String m_name = "";
	private String m_postType = "";
	private String m_postDir = "";

	/**
	 * Postal box and unit fields, which toString prints last.
	 */
	private String m_postalBox = "";
	private String m_unitType = "";
	private String m_unitValue = "";
        
	
	public void setHousePrefix(String val) {
		m_housePrefix = val;
	}
	
	public String getHousePrefix() {
		return m_housePrefix;
	}
	
	public void setHouseNumber(String val) {
		m_houseNumber = val;
	}
	
	public String getHouseNumber() {
		return m_houseNumber;
	}
	
	public void setHouseSeparator(String val) {
		m_houseSeparator = val;
	}
	
	public String getHouseSeparator() {
		return m_houseSeparator;
	}
	
	public void setHouseCoord(String val) {
		m_houseCoord = val;
	}
	
	public String getHouseCoord() {
		return m_houseCoord;
	}
	
	public void setHouseSuffix(String val) {
		m_houseSuffix = val;
	}
	
	public String getHouseSuffix() {
		return m_houseSuffix;
	}

	public void setPreDir(String val) {
		m_preDir = val;
	}
	
	public String getPreDir() {
		return m_preDir;
	}

	public void setPreType(String val) {
		m_preType = val;
	}
	
	public String getPreType() {
		return m_preType;
	}

	public void setName(String val) {
		m_name = val;
	}
	
	public String getName() {
		return m_name;
	}

	public void setPostType(String val) {
		m_postType = val;
	}
	
	public String getPostType() {
		return m_postType;
	}

	public void setPostDir(String val) {
		m_postDir = val;
	}
	
	public String getPostDir() {
		return m_postDir;
	}

	public void setPostalBox(String val) {
		m_postalBox = val;
	}
	
	public String getPostalBox() {
		return m_postalBox;
	}
 
	public void setUnitType(String val) {
		m_unitType = val;
	}
	
	public String getUnitType() {
		return m_unitType;
	}

	public void setUnitValue(String val) {
		m_unitValue = val;
	}
	
	public String getUnitValue() {
		return m_unitValue;
	}
        
	/**
	 * Writes one tab-indented, newline-ended labelled line per field: house parts first, then
	 * street parts, then box and unit. An empty field shows only its label, so setting just a
	 * house number of 12 yields the line "House Number: 12" among twelve lines with no value after
	 * them.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();

		buf.append("\tHouse Prefix: " + m_housePrefix + "\n");
		buf.append("\tHouse Number: " + m_houseNumber + "\n");
		buf.append("\tHouse Separator: " + m_houseSeparator + "\n");
		buf.append("\tHouse Coord: " + m_houseCoord + "\n");
		buf.append("\tHouse Suffix: " + m_houseSuffix + "\n");

		buf.append("\tPre Dir: " + m_preDir + "\n");
		buf.append("\tPre Type: " + m_preType + "\n");
		buf.append("\tName: " + m_name + "\n");
		buf.append("\tPost Type: " + m_postType + "\n");
		buf.append("\tPost Dir:" + m_postDir + "\n");

		buf.append("\tPostal Box: " + m_postalBox + "\n");
		buf.append("\tUnit Type: " + m_unitType + "\n");
		buf.append("\tUnit Value: " + m_unitValue + "\n");
                
		return (buf.toString());
	}
}
