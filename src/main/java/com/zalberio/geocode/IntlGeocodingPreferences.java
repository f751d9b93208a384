/*
 * Extends the base geocoding preferences with a miscellaneous preference string and with
 * constructors that map boolean options onto flag bits. The public constructors call the base
 * constructor, then commonConstruct, then either set individual flags or apply the CASS defaults
 * instead. toString appends the preference string to the base description.
 */
package com.zalberio.geocode;

public class IntlGeocodingPreferences extends GeocodingPreferences {
	/**
	* A constructor with all the default settings.
	*/
	public IntlGeocodingPreferences () {
		super ();
		commonConstruct();
	}

   

	/***************************************************************************
	** Constructor with the basic match flags or the CASS defaults
    ***************************************************************************/
	public IntlGeocodingPreferences (boolean matchInNonPrimaryFields,
									boolean findClosestPrimary,
									boolean findClosePrimary,
									boolean dontExpandUniqueZipLookup,
									String prefString,
                    				boolean useCASSDefaults)
	{
		super ();
		commonConstruct();
		m_miscIntlPreferenceString = prefString;
		// When CASS defaults are requested, the four booleans are ignored; the preference string
		// is stored either way, before the defaults are applied.
		if (useCASSDefaults == true) {
			setCASSDefaults();
		}
		else
		{
			// Each option owns one power-of-two mask, 1, 2, 4 and 8 here, and the longer
			// constructor uses the same masks for these options.
			setFlag (1, matchInNonPrimaryFields);
			setFlag (2, findClosestPrimary);
			setFlag (4, findClosePrimary);
			setFlag (8, dontExpandUniqueZipLookup);
		}
	}

	/***************************************************************************
	** Constructor
	***************************************************************************/
	public IntlGeocodingPreferences (boolean matchInNonPrimaryFields,
									boolean findClosestPrimary,
									boolean findClosePrimary,
									boolean dontExpandUniqueZipLookup,
									boolean useCASSDefaults, 
									boolean clearNPDefaultUnits,
									boolean backFromPrimaryFields,
									boolean allowUpperLevelEstimate,
									short matchStrictness,
									short distanceUnit,
									double linearOffset,
									double perpendicularSetback,
									String prefString,
                                    boolean useFuzzySearch,
									boolean applyFuzzyEvenly,
									boolean useCacheFile,
									boolean openCacheFileReadOnly,
									boolean applyFuzzyFromLatestChar)
							throws MapMarkerException 
	{
		super();
		commonConstruct();
		// Under CASS defaults, all the boolean options and matchStrictness are ignored. The
		// distance unit, linear offset, perpendicular setback and preference string below are
		// applied in both cases.
		if (useCASSDefaults == false) {
			setFlag (1, matchInNonPrimaryFields);
			setFlag (2, findClosestPrimary);
			setFlag (4, findClosePrimary);
			setFlag (8, dontExpandUniqueZipLookup);
			setFlag (128, clearNPDefaultUnits);
			setFlag (32, backFromPrimaryFields);
			setFlag (64, allowUpperLevelEstimate);
			setFlag (512, applyFuzzyEvenly);	
			setFlag (256, useFuzzySearch);
			setFlag (1024, useCacheFile);
			setFlag (2048, openCacheFileReadOnly);
			setFlag (4096, applyFuzzyFromLatestChar);
			// matchStrictness is passed on as the expand radius.
			setExpandRadius (matchStrictness);
		}
		else {
			setCASSDefaults();
		}
		setDistanceUnit (distanceUnit);
		setLinearOffset (linearOffset);
		setPerpendicularSetback (perpendicularSetback);
		m_miscIntlPreferenceString = prefString;
	}
	
	

	

	/** used by client */
	IntlGeocodingPreferences (final String[] options) {

			// The defaults come from the base constructor, and the preference string from
			// the MiscPreferences key.
			super (options);
	}

	/**
	* Set the miscellaneous preference string.
	* 
	*/
	public void setPrefString (String newPrefString) {
		m_miscIntlPreferenceString = newPrefString;
	}

	/**
	* returns the most recent set value.
	* @see #setPrefString
	*/
	public String getPrefString () {
		return m_miscIntlPreferenceString;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer (512);	
		// The appended line ends with the platform line separator, read from the system
		// properties.
		String lineSeparator = System.getProperties().getProperty("line.separator");

		buffer.append (super.toString());	
		buffer.append ("\tMiscellaneous Preference String: "
					+ m_miscIntlPreferenceString
					+ lineSeparator);	
		return buffer.toString();
	}

}
