package com.zalberio.geocode;

import java.io.IOException;
import java.util.ResourceBundle;

/**
 *The <code>ServerCommunicator</code> object provides an abstract base class for objects enabling access to
 *a geocoding server.
 *
 */
public abstract class ServerCommunicator implements MapMarkerConstants
{
    // Client ID and serial number for verifying who a user is
    private String m_clientID;
    private String m_serialNumber;

    // ReturnResult object for storing the resuls from each request made to the server
    private ReturnResult m_result;
    
    // Type of connection used to reach the server
    private int m_connectionType;

    // ResourceBundle containing default language strings
    static ResourceBundle m_MMRes = ResourceBundle.getBundle("com.zalberio.geocode.MMStrings");

    /**
     * Construct a <code>ServerCommunicator</code> object for accessing a geocoding server.
     * 
     */        
    ServerCommunicator() 
    {
        // Both identifiers start as "" rather than null, so they are always present even before
        // the setters are called.
        m_clientID = "";
        m_serialNumber = "";
	}

    //================================
	// Public Member Methods
	//================================
	/**
	 * Set the client ID for accessing a geocoding server.
	 *
	 * @param clientID clientID number for accessing a geocoding server.
	 * 
	 */      
    void setClientID (String clientID)
    {
        m_clientID = clientID;
    }
    
    /**
	 * Return the client ID for accessing a geocoding server.
	 *
	 * @return client ID for accessing a geocoding server.
	 */     
    String getClientID ()
    {
        return m_clientID;
    }
    
    /**
	 * Set the serial number for accessing a geocoding server.
	 *
	 * @param serialNumber serial number for accessing a geocoding server.
	 */    
    void setSerialNumber (String serialNumber)
    {
        m_serialNumber = serialNumber;
    }
    
    /**
	 * Return the serial number for accessing a geocoding server.
	 *
	 * @return serial number for accessing a geocoding server.
	 */    
    String getSerialNumber ()
    {
        return m_serialNumber;
    }
    
    /**
	 * Return the connection type for accessing the geocoding server.
	 *
	 * @return connection type for accessing the geocoding server.
	 */
    public int getConnectionType ()
    {
        return m_connectionType;
    }
    
    /**
     * Set the connection type for accessing the geocoding server.
     *
     * @param iconnectionType connection type for accessing the geocoding server.
     */
    void setConnectionType (int iconnectionType)
    {
        m_connectionType = iconnectionType;
    }

    /**
     * Query the map data to see what street names are present.
     *
     * <p>ReturnResult Attributes:<br>
     * <ul>
     * <li> MatchResult - information about browse results.
     * <li> Browse Array - array of streets that matched user specified name.
     * </ul>
     *
     * @param streetName   The street name or wildcard expression for search of city streets.
     * @param cityState    The city/state information for search of city streets.
     * @param propertyName The postal code information for search of city streets.
     * @param postalCode A postalCode to browse on.
     * @param countyFIPS   A county FIPS code to browse on.
     * @param candidateCount The maximum # of streets the user desires to have returned from this search.
     * @return the <code>ReturnResult</code> object containing the results of the request.
     *
     * @exception MapMarkerException   Error occurred while browsing streets on serverSide.
     * @exception IOException A communications error occurred between the client and the server.
     * @exception ClassNotFoundException   If needed classes are missing on client or server.
     */
    ReturnResult browseStreets (String streetName, String cityState, String propertyName,
                    String postalCode,
                    String countyFIPS, int candidateCount) 
                    throws MapMarkerException, IOException, ClassNotFoundException
    {
        // Create a request that can be sent to the server
        StreetBrowseGeocodeRequest request = new StreetBrowseGeocodeRequest
                            (streetName, cityState, propertyName, postalCode, countyFIPS, candidateCount);

        // Initialize the ReturnResult object to store any results from this request
        m_result = new ReturnResult ();
        // The browse array is sized to the number of results requested, and the server must not
        // return more than that; any slots left unfilled stay null.
        m_result.initBrowseArray (candidateCount);
        
        // Send the request and process response from the server                       
        _priv_singleRequest (request, null);
        
        // m_result is shared by every request method, so a second call replaces it; the object is
        // not thread-safe across requests.
        return m_result;
	}

    /**
     * Query the map data to see what place names are present.
     *
     * <p>ReturnResult Attributes:<br>
     * <ul>
     * <li> MatchResult - information about browse results.
     * <li> Browse Array - array of places that matched user specified name.
     * </ul>
     *
     * @param placeName   The place name or wildcard expression for search of places.
     * @param cityState    The city/state information for search of places.
     * @param propertyName The postal code information for search of places.
     * @param postalCode A postalCode to browse on.
     * @param countyFIPS   A county FIPS code to browse on.
     * @param candidateCount The maximum # of places the user desires to have returned from this search.
     * @return the <code>ReturnResult</code> object containing the results of the request.
     *
     * @exception MapMarkerException   Error occurred while browsing places on serverSide.
     * @exception IOException A communications error occurred between the client and the server.
     * @exception ClassNotFoundException   If needed classes are missing on client or server.
     */
    ReturnResult browsePlaces (String placeName, String cityState, String propertyName,
                    String postalCode,
                    String countyFIPS, int candidateCount) 
                    throws MapMarkerException, IOException, ClassNotFoundException
    {
        // Create a request that can be sent to the server
        PlaceBrowseGeocodeRequest request = new PlaceBrowseGeocodeRequest
                            (placeName, cityState, propertyName, postalCode, countyFIPS, candidateCount);

        // Initialize the ReturnResult object to store any results from this request
        m_result = new ReturnResult ();
        m_result.initBrowseArray (candidateCount);
        
        // Send the request and process response from the server                       
        _priv_singleRequest (request, null);
        
        return m_result;
    }
    
	/**
     * Geocode a street address.
     *
	 * @param request - InformationGeocodeRequest object containing information about the address to geocode.
     * @param paramPrefs - GeocodingPreferences object associated with the request.
	 *
	 * @return the <code>ReturnResult</code> object containing the results of the request.
	 *
     * @exception MapMarkerException Error occurred while processing a server side function.
     * @exception IOException A communications error occurred between the client and the server.
     * @exception ClassNotFoundException If needed classes are missing on client or server.
     */
    ReturnResult geocodeAddress (InformationGeocodeRequest request, GeocodingPreferences paramPrefs) 
                    throws MapMarkerException, IOException, ClassNotFoundException
    {                                
        // Initialize the ReturnResult object to store any results from this request
        m_result = new ReturnResult ();
        
        // Send the request and process response from the server                       
        _priv_singleRequest (request, paramPrefs);
        
        // Unlike the metadata queries below, a non-zero return code is not thrown here; the caller
        // has to check it on the result.
        return m_result;
    }

    /**
     * Geocode a list of street addresses.
     *
     * @param array InformationGeocodeRequest [] - array containing addresses to geocode.
     * @param size int - number of addresses in the request.
     * @param paramPrefs GeocodingPreferences - GeocodingPreferences object associated with the request.
     *
     * @return a <code>ReturnResult</code> array containing the results of a request.
     *
     * @exception MapMarkerException Error occurred while processing a server side function.
     * @exception IOException A communications error occurred between the client and the server.
     * @exception ClassNotFoundException If needed classes are missing on client or server.
     */
	ReturnResult[] geocodeAddress (InformationGeocodeRequest [] array, int size, 
                    GeocodingPreferences paramPrefs) throws MapMarkerException, IOException, 
                    ClassNotFoundException
    {
        // Initialize the ReturnResult array to the same size as the request array
        ReturnResult resultArray[] = new ReturnResult[size];
        // Every slot gets its own result before the request is sent, so the subclass can write
        // into resultArray[i] without checking for null; size must not exceed array.length.
        for (int i=0; i < size; i++)
            resultArray[i] = new ReturnResult ();
        
        // Send the request and process response from the server                       
        _priv_processRequest (array, size, paramPrefs, resultArray);
        
        return resultArray;
	}

    /**
     * Return the version of server being used.
     *
     * @return the version number as a double.
     *
     * @exception MapMarkerException Error occurred while processing a server side function.
     * @exception IOException A communications error occurred between the client and the server.
     * @exception ClassNotFoundException If needed classes are missing on client or server.
     */        
    double getServerVersion () throws MapMarkerException, IOException, ClassNotFoundException
	{
        // Create a request that can be sent to the server
        ServerVersionGeocodeRequest request = new ServerVersionGeocodeRequest (); 
        
        // Initialize the ReturnResult object to store any results from this request
        m_result = new ReturnResult ();
        
        // Send the request and process response from the server                       
        String buffer = _priv_singleRequest (request, null);
        
        // The request methods that return a plain value turn a non-zero server code into
        // MapMarkerException, because a failed reply has no value that could be parsed.
        if (m_result.getReturnCode() != 0)
        {
            throw new MapMarkerException (m_result.getMessageString(), 
                        m_result.getReturnCode());
        }
        
        // If the reply is null or not a number, this throws NumberFormatException or
        // NullPointerException instead of MapMarkerException.
        return (new Double (buffer)).doubleValue();
    }

    /**
     * Return the maximum number of candidates that will be returned by the server.
     * 
     * @return the maximum number of candidates allowed from a search.
     *
     * @exception MapMarkerException Error occurred while processing a server side function.
     * @exception IOException A communications error occurred between the client and the server.
     * @exception ClassNotFoundException If needed classes are missing on client or server.
     */        
    int getServerMaxCandidateCount () throws MapMarkerException, IOException, ClassNotFoundException
    {
        // Create a request that can be sent to the server
        ServerMaxCandidatesGeocodeRequest request = new ServerMaxCandidatesGeocodeRequest (); 
        
        // Initialize the ReturnResult object to store any results from this request
        m_result = new ReturnResult ();
        
        // Send the request and process response from the server                       
        String buffer = _priv_singleRequest (request, null);
        
        if (m_result.getReturnCode() != 0)
        {
            throw new MapMarkerException (m_result.getMessageString(), 
                        m_result.getReturnCode());
        }
        
        // Parsing fails with NumberFormatException if the reply is not a decimal int.
        return (new Integer (buffer)).intValue();
	}

    /**
     * Return the maximum number of ranges that will be returned for a candidate.
     *
     * @return the maximum number of ranges that will be returned for a candidate.
     *
     * @exception MapMarkerException Error occurred while processing a server side function.
     * @exception IOException A communications error occurred between the client and the server.
     * @exception ClassNotFoundException If needed classes are missing on client or server.
     */        
    int getServerMaxRangePerCandidateCount () throws MapMarkerException, IOException, ClassNotFoundException
    {
        // Create a request that can be sent to the server
        ServerMaxRangesGeocodeRequest request = new ServerMaxRangesGeocodeRequest (); 
                                        
        // Initialize the ReturnResult object to store any results from this request
        m_result = new ReturnResult ();
        
        // Send the request and process response from the server                       
        String buffer = _priv_singleRequest (request, null);
        
        if (m_result.getReturnCode() != 0)
        {
            throw new MapMarkerException (m_result.getMessageString(), 
                        m_result.getReturnCode());
        }
        
        return (new Integer (buffer)).intValue();
    }

    /**
   * Return the maximum number of browse lines that will be returned for a request.
   *
   * @return the maximum number of browse lines that will be returned for a request.
   *
   * @exception MapMarkerException Error occurred while processing a server side function.
   * @exception IOException A communications error occurred between the client and the server.
   * @exception ClassNotFoundException If needed classes are missing on client or server.
   */        
    int getServerMaxBrowseCount () throws MapMarkerException, IOException, ClassNotFoundException
    {
        // Create a request that can be sent to the server
        ServerMaxBrowseGeocodeRequest request = new ServerMaxBrowseGeocodeRequest (); 
                                        
        // Initialize the ReturnResult object to store any results from this request
        m_result = new ReturnResult ();
        
        // Send the request and process response from the server                       
        String buffer = _priv_singleRequest (request, null);
        
        if (m_result.getReturnCode() != 0)
        {
            throw new MapMarkerException (m_result.getMessageString(), 
                        m_result.getReturnCode());
        }
        
        return (new Integer (buffer)).intValue();
    }

    /**
     * Return a list of the areas licensed for the server being used.
     *
     * @return String listing the licensed areas.
     *
     * @exception MapMarkerException Error occurred while processing a server side function.
     * @exception IOException A communications error occurred between the client and the server.
     * @exception ClassNotFoundException If needed classes are missing on client or server.
     */
    String getAreasLicensed() throws MapMarkerException, IOException, ClassNotFoundException
	{
        AreasLicensedGeocodeRequest request = new AreasLicensedGeocodeRequest (); 
        
        // Initialize the ReturnResult object to store any results from this request
        m_result = new ReturnResult ();
        
        // Send the request and process response from the server                       
        String buffer = _priv_singleRequest (request, null);
        
        if (m_result.getReturnCode() != 0)
        {
            throw new MapMarkerException (m_result.getMessageString(), 
            m_result.getReturnCode());
        }
        
		return buffer;
	}

    /**
     * Return a list of the areas for which matches were found.
     *
     * @return String listing the areas found.
     *
     * @exception MapMarkerException Error occurred while processing a server side function.
     * @exception IOException A communications error occurred between the client and the server.
     * @exception ClassNotFoundException If needed classes are missing on client or server.
     */
    String getAreasFound() throws MapMarkerException, IOException, ClassNotFoundException
    {
        AreasFoundGeocodeRequest request = new AreasFoundGeocodeRequest (); 
        
        // Initialize the ReturnResult object to store any results from this request
        m_result = new ReturnResult ();
        
        // Send the request and process response from the server                       
        String buffer = _priv_singleRequest (request, null);

        if (m_result.getReturnCode() != 0)
        {
            throw new MapMarkerException (m_result.getMessageString(), 
            m_result.getReturnCode());
        }
                
        return buffer;
    }

    /**
     * Return a list of the county names and FIPS codes for a particular postal code.
     * 
     * <p>Results of the request will be contained within the <code>ReturnResult</code> object
     * as county names and FIPS codes respectively.
	 *
     * @param postalCode The postal code to be used in the request.
     * @return the <code>ReturnResult</code> object containing the counties and FIPS codes.
     *
     * @exception MapMarkerException Error occurred while processing a server side function.
     * @exception IOException A communications error occurred between the client and the server.
     * @exception ClassNotFoundException If needed classes are missing on client or server.
     */    
    ReturnResult getCountyFIPSList (String postalCode) throws MapMarkerException, IOException, ClassNotFoundException
    {
        // Create a request that can be sent to the server
        FIPSListGeocodeRequest request = new FIPSListGeocodeRequest (postalCode); 

        // Initialize the ReturnResult object to store any results from this request
        m_result = new ReturnResult ();
        // Exactly 7 slots are allocated for counties and FIPS codes; getFipNumber then counts only
        // the slots that were filled.
        m_result.initCountyArray(7);
        m_result.initFipArray(7);

        // Send the request and process response from the server                       
        _priv_singleRequest (request, null);

        return m_result;
    }
    
    /**
     * Perform a single request to the server.
     * 
     * @param singleRequest <code>GeocodeRequest</code> object containing data for a single request.
     * @param prefs <code>GeocodingPreferences</code> object.
     * @return String containing data returned from the server.
     */
    String _priv_singleRequest (GeocodeRequest singleRequest, GeocodingPreferences prefs) throws IOException, 
                    MapMarkerException, ClassNotFoundException 
    {
        // Wrapping the single request in one-element arrays lets every request go through the
        // single abstract batch method.
        GeocodeRequest [] singleRequestArray = new GeocodeRequest[1];
        ReturnResult [] returnResultArray = new ReturnResult[1];
        
        singleRequestArray[0] = singleRequest;
        // The result slot is the current m_result, so whatever the subclass stores there is what
        // the calling method returns.
        returnResultArray[0] = m_result;
        
        return _priv_processRequest (singleRequestArray, 1, prefs, returnResultArray);
    }
    
    /**
     * Process an input request array by communicating with the geocoding server.
     * 
     * @param geocodeRequestArray Request data to process.
     * @param requestCount Number of requests in request array.
     * @param prefs GeocodingPreferences object.
     * @param returnResultArray Array for storing return results from request.
     */
    abstract String _priv_processRequest (GeocodeRequest [] geocodeRequestArray, int requestCount,
	 	     GeocodingPreferences prefs, ReturnResult [] returnResultArray) throws IOException, 
            MapMarkerException, ClassNotFoundException; 
}
