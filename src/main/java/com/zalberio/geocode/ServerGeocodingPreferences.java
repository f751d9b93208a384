package com.zalberio.geocode;

import java.io.Serializable;

/**
 * The <code>ServerGeocodingPreferences</code> object extends the functionalty of the GeocodingPreferences
 * by suppling the ability to retain certain settings during the request, such as exact matching,
 * intersection matching, CASS mode, expanded search and coordinate settings.
 * 
 * <p>For more information on <code>GeocodingPreferences</code> see the
 * <a href="GeocodingPreferences.html">GeocodingPreferences documentation</a>.
 * 
 */
public class ServerGeocodingPreferences extends GeocodingPreferences implements Serializable
{
	// Retain settings for this session
    private boolean m_retainExactMatchSettings;
    private boolean m_retainIntersectionSettings;
    private boolean m_retainCASSMode;
    private boolean m_retainExpandSearch;
    private boolean m_retainCoordSettings;
    
    // Constructor =====================================
	/**
	 * Construct a <code>ServerGeocodingPreferences</code> object.  Creating a
     * <code>GeocodingPreferences</code> object without any paramaters will allow all of the default
     * values for the parent object to be applied. 
	 */
    public ServerGeocodingPreferences()
    {
        // Nothing is retained by default, so only the base-class defaults are in effect.
        m_retainExactMatchSettings = false;
        m_retainIntersectionSettings = false;
        m_retainCASSMode = false;
    	m_retainExpandSearch = false;
        m_retainCoordSettings = false;
    }
    
	/**
	 * Construct a <code>ServerGeocodingPreferences</code> object specifying whether certain
     * settings should be retained.  For more information on <code>GeocodingPreferences</code> see the
     * <a href="GeocodingPreferences.html">GeocodingPreferences documentation</a>.
     *
     * @param retainExactMatch - exact match settings should be retained.
     * @param retainIntersections - intersection matching settings should be retained.
     * @param retainCASSMode - CASS mode should be retained.
     * @param retainExpand - expand search settings should be retained.
     * @param retainCoord - coordinate settings should be retained.
	 *
	 */
    public ServerGeocodingPreferences(boolean retainExactMatch, boolean retainIntersections,
                    boolean retainCASSMode, boolean retainExpand, boolean retainCoord)
    {
        m_retainExactMatchSettings = retainExactMatch;
        m_retainIntersectionSettings = retainIntersections;
        m_retainCASSMode = retainCASSMode;
        m_retainExpandSearch = retainExpand;
        m_retainCoordSettings = retainCoord;
    }
        
	/**
	 * Construct a <code>ServerGeocodingPreferences</code> object specifying specific settings controlling the
     * server preferences.  For more information on the specific settings, see the
     * <a href="GeocodingPreferences.html">GeocodingPreferences documentation</a>.
	 * 
     * @param exactMatchHouseNumber - defines the requirement for the house number to be an exact match.
     * @param exactMatchStreetName - defines the requirement for the street name to be an exact match.
     * @param exactMatchPostalCode - defines the requirement for the postal code to be an exact match.
     * @param matchIntersections - defines whether intersection address lines should be matched.
     * @param useCASSMode - defines whether CASS mode should be used.
     * @param closeMatchesOnly - defines whether return status code should be based on available close matches.
     * @param expandSearch - defines whether the search should be expanded.
     * @param limitExpandedSearch - defines whether an expanded search should be limited by the radius specified.
     * @param expandRadius - defines the radius of the expanded search.
     * @param distanceUnit - defines the distance unit to be used.
     * @param linearOffset - defines the offset along the segment for a match.
     * @param perpendicularSetback - defines the distance from the matching street segment.
     * @param returnFirm - defines whether the firm portion of the address line should be output
     * @param returnStreets - defines whether the street portion of the address line should be output.
     * @param returnLastlineInfo - defines whether the lastline portion of the address line should be output.
     * @param returnPostalInfo - defines whether the postal code portion of the address line should be output.
     * @param returnCensus - defines whether to return census data.
     * @param retainExactMatch - exact match settings should be retained.
     * @param retainIntersections - intersection matching settings should be retained.
     * @param retainCASSMode - CASS mode should be retained.
     * @param retainExpand - expand search settings should be retained.
     * @param retainCoord - coordinate settings should be retained.
	 *
     * @exception MapMarkerException If the parameters specified are invalid or not supported.
	 */
    public ServerGeocodingPreferences(boolean exactMatchHouseNumber, boolean exactMatchStreetName,
                    boolean exactMatchPostalCode, boolean matchIntersections,
                    boolean useCASSMode, boolean closeMatchesOnly, boolean expandSearch,
                    boolean limitExpandedSearch, short expandRadius, short distanceUnit,
                    double linearOffset, double perpendicularSetback, boolean returnFirm,
                    boolean returnStreets, boolean returnLastlineInfo,
                    boolean returnPostalInfo, boolean returnCensus,
                    boolean retainExactMatch, boolean retainIntersections,
                    boolean retainCASSMode, boolean retainExpand, boolean retainCoord) throws MapMarkerException
    {
    	// Set the values contained within the base class
    	setCloseMatchesOnly (closeMatchesOnly);
    	setReturnFirm (returnFirm);
    	setReturnStreets (returnStreets);
    	setReturnLastlineInfo (returnLastlineInfo);
    	setReturnPostalInfo (returnPostalInfo);
    	setReturnCensus (returnCensus);
    	
    	// If setting retaining values based on CASS then set CASS defaults
    	if (retainCASSMode && useCASSMode)
    	{
    		super.setCASSDefaults();
    		m_retainCASSMode = true;
    	}
    	else
    	{
    		// Set any retaining exact match values
    		if (retainExactMatch)
    		{
    			setExactMatchStreetName (exactMatchStreetName);
    			setExactMatchPostalCode (exactMatchPostalCode);
        		setExactMatchHouseNumber (exactMatchHouseNumber);
    			m_retainExactMatchSettings = true;
    		}
    		
    		if (retainIntersections)
    		{
        		setMatchIntersections (matchIntersections);
        		m_retainIntersectionSettings = true;
    		}
            // The expand settings are applied only when retainExpand is true; an invalid radius
            // makes the constructor throw MapMarkerException.
            if (retainExpand)
            {
            	setExpandSearch (expandSearch);
            	setLimitExpandedSearch (limitExpandedSearch);
            	setExpandRadius (expandRadius);
        		m_retainExpandSearch = true;
            }
    	}
    	
    	// Setting retaining values based on coordinate settings
        if (retainCoord)
        {
        	setDistanceUnit (distanceUnit);
        	setLinearOffset (linearOffset);
        	setPerpendicularSetback (perpendicularSetback);
    		m_retainCoordSettings = true;
        }
    }

	/**
	 * Construct a <code>ServerGeocodingPreferences</code> object specifying specific settings controlling the
     * server preferences.  For more information on the specific settings, see the
     * <a href="GeocodingPreferences.html">GeocodingPreferences documentation</a>.
	 * 
     * @param preferences - defines an existing set of GeocodingPreferences
     * @param retainExactMatch - exact match settings should be retained.
     * @param retainIntersections - intersection matching settings should be retained.
     * @param retainCASSMode - CASS mode should be retained.
     * @param retainExpand - expand search settings should be retained.
     * @param retainCoord - coordinate settings should be retained.
	 *
	 */
    public ServerGeocodingPreferences (GeocodingPreferences preferences,
                    boolean retainExactMatch, boolean retainIntersections,
                    boolean retainCASSMode, boolean retainExpand, boolean retainCoord)
    {
        // The base copy is taken first, and the retain blocks below then copy the same values
        // again while recording which of them are retained.
        super (preferences);

        // If setting retaining values based on CASS then set CASS defaults
        if (retainCASSMode && preferences.getUseCASSMode())
        {
        	super.setCASSDefaults();
        	m_retainCASSMode = true;
        }
        else
        {
            // Set any retaining exact match values
            if (retainExactMatch)
            {
            	setExactMatchStreetName (preferences.getExactMatchStreetName());
                setExactMatchPostalCode (preferences.getExactMatchPostalCode());
        		setExactMatchHouseNumber (preferences.getExactMatchHouseNumber());
                m_retainExactMatchSettings = true;
            }
    		if (retainIntersections)
    		{
        		setMatchIntersections (preferences.getMatchIntersections());
        		m_retainIntersectionSettings = true;
    		}
            if (retainExpand)
            {
            	setExpandSearch (preferences.getExpandSearch());
            	setLimitExpandedSearch (preferences.getLimitExpandedSearch());
            	setExpandRadius (preferences.getExpandRadius());
        		m_retainExpandSearch = true;
            }
    	}
        
        // Setting retaining values based on coordinate settings
        if (retainCoord)
        {
    		// A MapMarkerException from these setters is swallowed, so m_retainCoordSettings stays
    		// false and any coordinate values that were already set remain in place.
    		try {
            	setDistanceUnit (preferences.getDistanceUnit());
            	setLinearOffset (preferences.getLinearOffset());
            	setPerpendicularSetback (preferences.getPerpendicularSetback());
            	m_retainCoordSettings = true;
            }
            catch (MapMarkerException me) { } // Ignore exception
        }
    }
    
    // Set methods ===========================================
    /**
     * Specify whether exact match settings should be retained.
     * 
     * @param retainMatch - true if the exact match settings should be retained.
     */
    public void setRetainExactMatch (boolean retainMatch)
    {
        m_retainExactMatchSettings = retainMatch;
    }
    
    /**
     * Specify whether intersection matching settings should be retained.
     * 
     * @param retainIntersections - true if the intersection matching settings should be retained.
     */
    public void setRetainIntersections (boolean retainIntersections)
    {
        m_retainIntersectionSettings = retainIntersections;
    }
    
    /**
     * Specify whether CASS mode settings should be retained.
     * 
     * @param retainCASSMode - true if the CASS mode settings should be retained.
     */
    public void setRetainCASSMode (boolean retainCASSMode)
    {
        m_retainCASSMode = retainCASSMode;
    }
    
    /**
     * Specify whether expand search settings should be retained.
     * 
     * @param retainExpand - true if the expand search settings should be retained.
     */
    public void setRetainExpand (boolean retainExpand)
    {
        m_retainExpandSearch = retainExpand;
    }
    
    /**
     * Specify whether the coordinate settings should be retained.
     * 
     * @param retainCoord - true if the coordinate settings should be retained.
     */
    public void setRetainCoord (boolean retainCoord)
    {
        m_retainCoordSettings = retainCoord;
    }
   
    // Get methods ===========================================
    /**
     * Indicate whether the exact match settings should be retained.
     * 
     * @return - true if the exact match settings should be retained.
     */
    public boolean getRetainExactMatch()
    {
        return m_retainExactMatchSettings;
    }
    
    /**
     * Indicate whether the intersection matching settings should be retained.
     * 
     * @return - true if the intersection matching settings should be retained.
     */
    public boolean getRetainIntersections()
    {
        return m_retainIntersectionSettings;
    }
    
    
    /**
     * Indicate whether the CASS mode settings should be retained.
     * 
     * @return - true if the CASS mode settings should be retained.
     */
    public boolean getRetainCASSMode()
    {
        return m_retainCASSMode;
    }
    
    /**
     * Indicate whether the expand search settings should be retained.
     * 
     * @return - true if the expand search settings should be retained.
     */
    public boolean getRetainExpand()
    {
        return m_retainExpandSearch;
    }
    
    /**
     * Indicate whether the coordinate settings should be retained.
     * 
     * @return - true if the coordinate settings should be retained.
     */
    public boolean getRetainCoord()
    {
        return m_retainCoordSettings;
    }
   
    // Public methods ===============================================
    /**
     * Return a string (buffer) containing the set ServerGeocodingPreferences values.
     * 
     * @return string containing the set ServerGeocodingPreferences values.
     */
    public String toString()
    {
        // The base-class text comes first, and each retain flag is then appended as a tab-indented
        // line ending with the platform line separator.
        StringBuffer sb = new StringBuffer(512);
        String lineSeparator = System.getProperties().getProperty("line.separator");

        sb.append(super.toString());
        sb.append("\tRetain exact match: ").
        		append(m_retainExactMatchSettings).append(lineSeparator);
        sb.append("\tRetain CASS Mode: ").
        		append(m_retainCASSMode).append(lineSeparator);
        sb.append("\tRetain intersection: ").
        		append(m_retainIntersectionSettings).append(lineSeparator);
        sb.append("\tRetain expanded search: ").
        		append(m_retainExpandSearch).append(lineSeparator);
        sb.append("\tRetain coordinates: ").
        		append(m_retainCoordSettings).append(lineSeparator);

        return sb.toString();
    }
}
