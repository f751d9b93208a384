package com.zalberio.geocode;

/**
 * Browse of the street names that start with a search string. Key 2 and label "street" tag it on
 * the binary and HTTP paths.
 */
class StreetBrowseGeocodeRequest extends BrowseGeocodeRequest
{
	StreetBrowseGeocodeRequest()
	{
		m_key = BROWSE_STREET_VALUE;
		m_httpLabel = "street";
	}

	/**
	 * @param values search string, postal code and browse size, in the order of getKeys()
	 */
	StreetBrowseGeocodeRequest(String[] values)
	{
		// Key and label are assigned after super(values), so this class's values win over anything
		// the super constructor sets.
		super(values);
		m_key = BROWSE_STREET_VALUE;
		m_httpLabel = "street";
	}

	/**
	 * Only the street name, postal code and count are sent; the city/state, property name and
	 * county FIPS code have no place in the request.
	 */
	StreetBrowseGeocodeRequest(String streetName, String cityState, String propertyName,
			String postalCode, String countyFIPS, int count)
	{
		// The key and label must be set here too, because this constructor never calls the one
		// that takes values.
		m_key = BROWSE_STREET_VALUE;
		m_httpLabel = "street";
		m_searchString = assignStringValue(streetName);
		m_postalCode = assignStringValue(postalCode);
		// The count caps the reply; in the tests a count of 1 returns one street name where 10
		// returns two.
		m_maxCount = count;
	}
}
