package com.zalberio.mapmarker.client;

/**
 * Stand-in for the J Server client library's input address, which adds the city, city
 * subdivision, place (firm) and last line to the universal address.
 */
public class JServerUserInputAddress extends UniversalUserInputAddress {

	public void setAreaName3(String areaName3) { set("AreaName3", areaName3); }
	public void setAreaName4(String areaName4) { set("AreaName4", areaName4); }
	public void setPlaceName(String placeName) { set("PlaceName", placeName); }
	public void setPostAddress(String postAddress) { set("PostAddress", postAddress); }
}
