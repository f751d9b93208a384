package com.zalberio.mapmarker.client;

import java.util.HashMap;

/**
 * Stand-in for the J Server client library's address: the named fields of an input address, which
 * the candidate, range and unit addresses of a response carry as well. A field that was never set
 * is null.
 */
public class UniversalUserInputAddress {

	protected HashMap<String, String> m_fields = new HashMap<>();

	String get(String name) {
		return m_fields.get(name);
	}

	void set(String name, String value) {
		m_fields.put(name, value);
	}

	public void setCountry(String country) { set("Country", country); }
	public void setAreaName1(String areaName1) { set("AreaName1", areaName1); }
	public void setMainAddress(String mainAddress) { set("MainAddress", mainAddress); }
	public void setGenericField1(String genericField1) { set("GenericField1", genericField1); }
	public void setPostCode1(String postCode1) { set("PostCode1", postCode1); }
	public void setPostCode2(String postCode2) { set("PostCode2", postCode2); }

	public String getCountry() { return get("Country"); }
	public String getAreaName1() { return get("AreaName1"); }
	public String getAreaName2() { return get("AreaName2"); }
	public String getAreaName3() { return get("AreaName3"); }
	public String getAreaName4() { return get("AreaName4"); }
	public String getPlaceName() { return get("PlaceName"); }
	public String getMainAddress() { return get("MainAddress"); }
	public String getGenericField1() { return get("GenericField1"); }
	public String getGenericField2() { return get("GenericField2"); }
	public String getGenericField3() { return get("GenericField3"); }
	public String getGenericField4() { return get("GenericField4"); }
	public String getPostCode1() { return get("PostCode1"); }
	public String getPostCode2() { return get("PostCode2"); }
	public String getPostAddress() { return get("PostAddress"); }
	public String getUnitType() { return get("UnitType"); }
}
