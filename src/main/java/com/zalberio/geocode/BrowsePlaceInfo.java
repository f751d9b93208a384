package com.zalberio.geocode;

/**
Stores Place information for a browsed candidate

@see ListBrowseStreetResultsPanel
@see MapMarkerEngine.BrowseName()
*/
public class
BrowsePlaceInfo {

	/**
	 * Starts empty instead of null, so getPlaceName returns "" until it is set.
	 */
	private String m_placeName = "";
	
	/**
	 * Default constructor.  
	 * All fields are initialized to empty strings.
	 * 
	 */
	public BrowsePlaceInfo()
	{
	}
	/**
	 * setPlaceName method.
	 * 
	 * @param placeName Candidate Place Name
	 */
	public void setPlaceName(String placeName)
	{
		// No check is made here, so null is stored as given.
		m_placeName = placeName;
	}
	/**
	 * getPlaceName method.
	 * 
	 * @return Candidate Place Name
	 */
	public String getPlaceName()
	{
		return m_placeName;
	}
}
