package com.zalberio.geocode;

/**
 * Browse of the place names that start with a search string. Key 3 and label "place" tag it on
 * the binary and HTTP paths.
 */
class PlaceBrowseGeocodeRequest extends BrowseGeocodeRequest
{
	PlaceBrowseGeocodeRequest()
	{
		m_key = BROWSE_PLACE_VALUE;
		m_httpLabel = "place";
	}

	/**
	 * @param values search string, postal code and browse size, in the order of getKeys()
	 */
	PlaceBrowseGeocodeRequest(String[] values)
	{
		// Key and label are assigned after super(values), so this class's values win over anything
		// the super constructor sets.
		super(values);
		m_key = BROWSE_PLACE_VALUE;
		m_httpLabel = "place";
	}

	/**
	 * Only the place name, postal code and count are sent; the city/state, property name and
	 * county FIPS code have no place in the request.
	 */
	PlaceBrowseGeocodeRequest(String placeName, String cityState, String propertyName,
			String postalCode, String countyFIPS, int count)
	{
		// The key and label must be set here too, because this constructor never calls the one
		// that takes values.
		m_key = BROWSE_PLACE_VALUE;
		m_httpLabel = "place";
		m_searchString = assignStringValue(placeName);
		m_postalCode = assignStringValue(postalCode);
		// The count is sent as given; a count of 1 returns at most one place name.
		m_maxCount = count;
	}
}
