package com.zalberio.geocode;

import com.zalberio.mapmarker.GeocodeConstraints;
import com.zalberio.mapmarker.client.ClientGeocodeResponse;
import com.zalberio.mapmarker.client.JServerUserCandidateAddress;
import com.zalberio.mapmarker.client.JServerUserCandidateRange;
import com.zalberio.mapmarker.client.JServerUserInputAddress;
import com.zalberio.mapmarker.client.MMJClient;
import com.zalberio.mapmarker.client.UniversalUserCandidateAddress;
import com.zalberio.mapmarker.client.UniversalUserCandidateRangeUnit;
import com.zalberio.mapmarker.client.UniversalUserInputAddress;

import java.io.IOException;
import java.util.ResourceBundle;

/**
 * <b>MapMarkerClient</b> is an API class that handles communication with the MapMarker Server.
 * It calls MMJClient methods and returns the results via the ReturnResult classes.
 */

public class MapMarkerClient
{
	// *** Public constants ***

	/** Geocoding request type for browsing streets */
	public static final int GEOCODE_TYPE_BROWSE_STREETS = 101;
	/** Geocoding request type for browsing places */
	public static final int GEOCODE_TYPE_BROWSE_PLACES = 102;
	/** Geocoding request type for getting airport by code */
	public static final int GEOCODE_TYPE_GET_AIRPORT_BY_CODE = 103;
	/** Geocoding request type for getting all airports by state */
	public static final int GEOCODE_TYPE_BROWSE_AIRPORTS_BY_STATE = 104;
	/** Geocoding request type for getting corresponding county and FIPS code for a postal code */
	public static final int GEOCODE_TYPE_GET_COUNTRY_FIPS_LIST = 105;

	/** Method request type for getting the text for an error code */
	public static final int METHOD_TYPE_GET_ERROR_TEXT = 106;
	/** Method request type for getting the areas found */
	public static final int METHOD_TYPE_GET_AREAS_FOUND = 107;
	/** Method request type for getting the areas licensed */
	public static final int METHOD_TYPE_GET_AREAS_LICENSED = 108;
	/** Method request type for getting the server version */
	public static final int METHOD_TYPE_GET_VERSION = 109;

	/**
	 * Constraint strings
	 */
	public static final String KEY_CUSTOM_CONSTRAINT_CASS_MODE = "KEY_CASS_MODE";
	public static final String KEY_CUSTOM_CONSTRAINT_INTERSECTION = "KEY_USE_INTERSECTION";
	public static final String KEY_CUSTOM_CONSTRAINT_PREFER_USER_DICTIONARY = "KEY_MUST_MATCH_USER_DICTIONARY";
	public static final String KEY_CUSTOM_CONSTRAINT_GET_MULTI_UNIT_FLAG = "KEY_GET_MULTI_UNIT_FLAG";
	public static final String KEY_CUSTOM_CONSTRAINT_USE_EXPANDED_SEARCH = "KEY_USE_EXPANDED_SEARCH";
	public static final String KEY_CUSTOM_CONSTRAINT_EXPANDED_SEARCH_RADIUS = "KEY_EXPANDED_SEARCH_RADIUS";
	public static final String KEY_CUSTOM_CONSTRAINT_EXPANDED_SEARCH_LIMIT_TO_STATE = "KEY_EXPANDED_SEARCH_LIMIT_TO_STATE";
	/** Same value as KEY_CUSTOM_CONSTRAINT_GET_MULTI_UNIT_FLAG, above. */
	public static final String KEY_CUSTOM_CONSTRAINT_MULTI_UNIT_FLAG = "KEY_GET_MULTI_UNIT_FLAG";

	// *** Protected data items ***
	/** country define */
	private final String DEFAULT_COUNTRY = "USA";
	/** coord sys define */
	private final String DEFAULT_CRS = "epsg:4269";
	/** server communictor */
	protected ServerCommunicator			m_serverCommunicator;
	/** client ID */
	protected String 						m_clientID;
	/** serial number */
	protected String 						m_serialNumber;
	/** geocoding preferences */
	protected GeocodingPreferences			m_preferences;

	// *** Constructors ***

	/**
	 * Constructs a <b>MapMarkerClient</b>.
	 */
	public MapMarkerClient() {
		this( null, null );
	}

	/**
	 * Constructs a <b>MapMarkerClient</b> with the passed user's client ID.
	 */
	public MapMarkerClient( String usersClientID )
	{
		this( null, usersClientID );
	}

	/**
	 * Constructs a <b>MapMarkerClient</b> with the passed serial number and
	 * user's client ID value.
	 */
	public MapMarkerClient( String usersSerialNumber, String usersClientID )
	{
		OutputMessage.trace( "MapMarkerClient()" );
		// Null IDs are stored as empty strings, so the getters never return null.
		m_clientID = chkString( usersClientID );
		m_serialNumber = chkString( usersSerialNumber );
		m_serverCommunicator = null;
		m_preferences = new GeocodingPreferences();
	}

	/**
	 * Sets the user's client ID.  If the server communicator has been
	 * instantiated, then the value is set there also.
	 */
	public void setClientID( String usersClientID )
	{
		m_clientID = chkString( usersClientID );
		if( m_serverCommunicator != null )
			m_serverCommunicator.setClientID( m_clientID );
	}

	/**
	 * Sets the serial number.  If the server communicator has been
	 * instantiated, then the value is set there also.
	 */
	public void setSerialNumber( String usersSerialNumber )
	{
		m_serialNumber = chkString( usersSerialNumber );
		if( m_serverCommunicator != null )
			m_serverCommunicator.setSerialNumber( m_serialNumber );
	}

	/**
	 * Retrieve the serial number value
	 */
	public String getSerialNumber()
	{
		return m_serialNumber;
	}

	/**
	 * Set the geocoding preference values and options
	 */
	public void setGeocodingPreferences( GeocodingPreferences prefs )
	{
		// Null is accepted here, but every geocode then fails when it reads the preferences.
		m_preferences = prefs;
	}

	/**
	 * Get the geocoding preference values and options object, for
	 * access to individual preference values
	 */
	public GeocodingPreferences getGeocodingPreferences()
	{
		return m_preferences;
	}

	/**
	 * Sets the communicator for the client to use to handshake with the server.
	 */
	public void setServerCommunicator( ServerCommunicator serverCommunicator )
	{
		m_serverCommunicator = serverCommunicator;
		// The communicator must not be null here. Its serial number and client ID are overwritten
		// with the values stored on this client.
		m_serverCommunicator.setSerialNumber( m_serialNumber );
		m_serverCommunicator.setClientID( m_clientID );
	}

	/**
	 * Gets the ServerCommunicator the MapMarker Client is using.
	 */
	public ServerCommunicator getServerCommunicator()
	{
		return m_serverCommunicator;
	}

	/**
	 * Geocode with a single-line input address and return the results.
	 * @param theFirmName Firm/company name portion of address.
	 * @param theStreetAddress Street address.
	 * @param theSuite Suite portion of address.
	 * @param theCity City portion of address.
	 * @param theState State or territory, using US scheme.
	 * @param thePostCode1 Postal code.
	 * @param thePostCode2 Postal add-on code.
	 * @return results from server - would be a one-line address and/or lat/lon.
	 * @exception MapMarkerException - if the server path is not initialized
	 */
	public ReturnResult geocodeAddress( String theFirmName, String theStreetAddress,
		String theSuite, String theCity, String theState, String thePostCode1,
		String thePostCode2 ) throws MapMarkerException, ClassNotFoundException
	{
		InputAddress inputAddress = new InputAddress(
			chkString( theFirmName ),
			chkString( theStreetAddress ),
			chkString( theSuite ),
			chkString( theCity ),
			chkString( theState ),
			chkString( thePostCode1 ),
			chkString( thePostCode2 ) );

		return geocodeAddress( inputAddress );
	}

	/**
	 * Geocode with an multi-line input address and return the results.
	 * @param theFirmName Firm/company name portion of address.
	 * @param theStreetAddress Street address.
	 * @param theSuite Suite portion of address.
	 * @param theCitySubdivision City subdivision, such as a borough.
	 * @param theCity City portion of address.
	 * @param theState State or territory, using US scheme.
	 * @param thePostCode1 Postal code.
	 * @param thePostCode2 Postal add-on code.
	 * @return results from server - would be a one-line address and/or lat/lon.
	 * @exception MapMarkerException - if the server path is not initialized
	 */
	public ReturnResult geocodeAddress( String theFirmName, String theStreetAddress,
		String theSuite, String theCitySubdivision, String theCity, String theState, String thePostCode1,
		String thePostCode2 )
		throws MapMarkerException, ClassNotFoundException
	{
		// This passes eleven fields where the seven-argument overload passes seven. The first
		// three are empty strings, which selects a different InputAddress constructor.
		InputAddress inputAddress = new InputAddress(
			chkString( "" ),
			chkString( "" ),
			chkString( "" ),
			chkString( theFirmName ),
			chkString( theStreetAddress ),
			chkString( theSuite ),
			chkString( theCitySubdivision ),
			chkString( theCity ),
			chkString( theState ),
			chkString( thePostCode1 ),
			chkString( thePostCode2 ) );

		return geocodeAddress( inputAddress );
	}


	/**
	 * Geocode with a single line input address and return the results.
	 * @param theFirmName Firm/company name portion of address.
	 * @param theStreetAddress The street address, including suite number, if any.
	 * @param theLastline The city, state and postal code line.
	 * @return results from server - would be a one-line address and/or lat/lon.
	 * @exception MapMarkerException - if the server path is not initialized
	 */
	public ReturnResult geocodeAddress( String theFirmName, String theStreetAddress,
		String theLastline ) throws MapMarkerException, ClassNotFoundException
	{
		InputAddress inputAddress = new InputAddress(
			chkString( theFirmName ),
			chkString( theStreetAddress ),
			chkString( theLastline ) );

		return geocodeAddress( inputAddress );
	}

	/**
	 * Geocodes with postal codes input, and return all candidates
	 * @param thePostCode1 Postal code
	 * @param thePostCode2 Postal add-on code.
	 * @return results from server - would be a list of States, Cities, etc.
	 * @exception MapMarkerException - if the server path is not initialized
	 */
	public ReturnResult geocodeAddress( String thePostCode1, String thePostCode2 )
		throws MapMarkerException, ClassNotFoundException
	{
		String sURL = getServerPathURL();
		// Each request first resolves the server path; getServerPathURL itself throws when no path
		// can be found.
		if( sURL == null || sURL.length() == 0 )
			throw new MapMarkerException( ServerCommunicator.m_MMRes.getString( "ERR_SERVER_NOT_INITIALIZED" ) );

		// create default Geocode Constraints and update them from our preferences
		GeocodeConstraints theConstraints = GeocodeConstraints.getDefaultConstraints();
		fillGeocodeConstraintsFromPreferences(theConstraints);

		// create the browse input address
		UniversalUserInputAddress address = new UniversalUserInputAddress();
		address.setCountry(DEFAULT_COUNTRY);
		address.setPostCode1(this.chkString(thePostCode1));
		address.setPostCode2(this.chkString(thePostCode2));

		// geocode the candidate
		ClientGeocodeResponse response = MMJClient.geocode( 1, address,theConstraints, sURL );

		// load the results of the browse by calling set candidate info
		ReturnResult browseResult = new ReturnResult();
		if( response.getResponseCode() == 0 )
		{
			browseResult.setCandidatesReturned( response.candidateCount() );
			browseResult.setCloseMatches( response.totalPossibleCloseMatchCandidates() );
			browseResult.setTotalCandidates( response.totalPossibleCandidates() );
			setCandidateInfo(response, browseResult, 1);
		}
		else
		{
			// set the return code and message
			browseResult.setReturnCode( response.getResponseCode());
			browseResult.setMessageString(response.getResponseMessage());
		}
		return browseResult;
	}

	/**
	 * Geocode with an multi-line input address and return the results.
	 * @param theInputAddress the address object to geocode
	 * @return results from server - would be a one-line address and/or lat/lon.
	 * @exception MapMarkerException - if the server path is not initialized
	 */
	public ReturnResult geocodeAddress( InputAddress theInputAddress )
		throws MapMarkerException, ClassNotFoundException
	{
		String sURL = getServerPathURL();
		if( sURL == null || sURL.length() == 0 )
			throw new MapMarkerException( ServerCommunicator.m_MMRes.getString( "ERR_SERVER_NOT_INITIALIZED" ) );

		// create default Geocode Constraints and update them from our preferences
		GeocodeConstraints theConstraints = GeocodeConstraints.getDefaultConstraints();
		fillGeocodeConstraintsFromPreferences(theConstraints);

		// create the JServerUserInputAddress
		JServerUserInputAddress jserverAddress = new JServerUserInputAddress();
		// An input without a country defaults to "USA"; every other request type always sends
		// "USA".
		String theCountry = theInputAddress.getCountry();
		if( theCountry == null || theCountry.length() == 0 )
			theCountry = this.DEFAULT_COUNTRY;
		jserverAddress.setCountry( theCountry );
		jserverAddress.setAreaName3( chkString( theInputAddress.getCity() ) );
		jserverAddress.setAreaName4( chkString( theInputAddress.getCitySubdivision() ) );
		jserverAddress.setAreaName1( chkString( theInputAddress.getCountryDivision() ) );
		jserverAddress.setPlaceName( chkString( theInputAddress.getFirm() ) );
		jserverAddress.setMainAddress( chkString( theInputAddress.getStreet() ) );
		jserverAddress.setGenericField1( chkString( theInputAddress.getStreet2() ) );
		jserverAddress.setPostCode1( chkString( theInputAddress.getPostalCode() ) );
		jserverAddress.setPostCode2( chkString( theInputAddress.getPostalAddOnCode() ) );
		jserverAddress.setPostAddress( chkString( theInputAddress.getLastline() ) );

		// pick the geocode type from the input address type
		int caseItem = 0;
		// Input type 2 sends request type 1; every other type sends 0. The result is then loaded
		// as case 0 in either event.
		if( theInputAddress.getType() == 2 )
				caseItem = 1;
		ClientGeocodeResponse response = MMJClient.geocode( caseItem, jserverAddress,theConstraints, sURL );

		// load the results
		ReturnResult geocodeResult = new ReturnResult();
		geocodeResult.setRangesPerCandidate( m_preferences.getMaxNumRangesPerCandidate() );
		if( response.getResponseCode() == 0 )
		{
			geocodeResult.setCandidatesReturned( response.candidateCount() );
			geocodeResult.setCloseMatches( response.totalPossibleCloseMatchCandidates() );
			geocodeResult.setTotalCandidates( response.totalPossibleCandidates() );
			setCandidateInfo(response, geocodeResult, 0);
		}
		else
		{
			// set the return code and message
			geocodeResult.setReturnCode( response.getResponseCode());
			geocodeResult.setMessageString(response.getResponseMessage());
		}
		return geocodeResult;
	}

	/**
	 * Geocode with multi-line input addresses and return the results.
	 * @param theInputAddressArray Array of input addresses to be geocoded.
	 * @param theNumberOfAddresses Number of input addresses  to be geocoded.
	 * @return Array of ReturnResult objects for each input address.
	 * @exception MapMarkerException - if the server path is not initialized
	 */
	public ReturnResult[] geocodeAddress( InputAddress[] theInputAddressArray, int theNumberOfAddresses )
	throws MapMarkerException, ClassNotFoundException
	{
		ReturnResult[] theReturnResultArray = new ReturnResult[ theNumberOfAddresses ];
		// Addresses are sent one at a time. The count must not exceed the array length, and a null
		// entry fails when its country is read.
		for( int i = 0; i < theNumberOfAddresses; i++ )
			theReturnResultArray[ i ] = geocodeAddress( theInputAddressArray[ i ] );
		return theReturnResultArray;
	}

	/**
	 * Geocode by airport code return the results.
	 * @param theAirportCode Three letter airport code.
	 * @return results from server - would be a one-line address and/or lat/lon.
	 * @exception MapMarkerException - if the server path is not initialized
	 */
	public ReturnResult geocodeAirportByCode( String theAirportCode )
	throws MapMarkerException, ClassNotFoundException
	{
		String sURL = getServerPathURL();
		if( sURL == null || sURL.length() == 0 )
			throw new MapMarkerException( ServerCommunicator.m_MMRes.getString( "ERR_SERVER_NOT_INITIALIZED" ) );

		// create default Geocode Constraints and update them from our preferences
		GeocodeConstraints theConstraints = GeocodeConstraints.getDefaultConstraints();
		fillGeocodeConstraintsFromPreferences(theConstraints);

		// create the airport input address
		UniversalUserInputAddress jServerAddress = new UniversalUserInputAddress();
		jServerAddress.setCountry(DEFAULT_COUNTRY);
		jServerAddress.setGenericField1(theAirportCode);

		// geocode the airport
		ClientGeocodeResponse response = MMJClient.geocode( GEOCODE_TYPE_GET_AIRPORT_BY_CODE, jServerAddress,theConstraints, sURL );

		// load the results of the browse by calling set candidate info
		ReturnResult theResult = new ReturnResult();
		if( response.getResponseCode() == 0 )
		{
			theResult.setCandidatesReturned( response.candidateCount() );
			theResult.setCloseMatches( response.totalPossibleCloseMatchCandidates() );
			theResult.setTotalCandidates( response.totalPossibleCandidates() );
			setCandidateInfo(response, theResult, GEOCODE_TYPE_GET_AIRPORT_BY_CODE);
		}
		else
		{
			// set the return code and message
			theResult.setReturnCode( response.getResponseCode());
			theResult.setMessageString(response.getResponseMessage());
		}
		return theResult;
	}

	/**
	 * Browse for street names.
	 * @param theStreetName Part of a street name to search for.
	 * @param thePostCodes Limit by the postal code and postal add-on code.
	 * @param theMaxItems Maximum number of streets to return.
	 * @return browse results from server.
	 * @exception MapMarkerException - if the server path is not initialized
	 */
	public ReturnResult browseStreets( String theStreetName, String thePostCodes,
		int theMaxItems ) throws MapMarkerException, ClassNotFoundException
	{
		String sURL = getServerPathURL();
		if( sURL == null || sURL.length() == 0 )
			throw new MapMarkerException( ServerCommunicator.m_MMRes.getString( "ERR_SERVER_NOT_INITIALIZED" ) );

		// store the requested browse count in the preferences
		m_preferences.setMaxBrowseCount(theMaxItems);

		// create default Geocode Constraints and update them from our preferences
		GeocodeConstraints theConstraints = GeocodeConstraints.getDefaultConstraints();
		fillGeocodeConstraintsFromPreferences(theConstraints);
		// This replaces the maxCandidatesReturned value just filled from the preferences, so a
		// browse is capped by the browse count instead of the candidate maximum.
		theConstraints.setProperty("maxCandidatesReturned",String.valueOf(m_preferences.getMaxBrowseCount()));

		// create the browse input address
		UniversalUserInputAddress browseAddress = new UniversalUserInputAddress();
		browseAddress.setCountry(DEFAULT_COUNTRY);
		browseAddress.setMainAddress(this.chkString(theStreetName));
		String postalCodes = this.chkString(thePostCodes);
		browseAddress.setPostCode1(postalCodes);

		// geocode the candidate
		ClientGeocodeResponse response = MMJClient.geocode( GEOCODE_TYPE_BROWSE_STREETS, browseAddress,theConstraints, sURL );

		// load the results of the browse by calling set candidate info
		ReturnResult browseResult = new ReturnResult();
		int candidateCount = 0;
		if( response.getResponseCode() == 0 )
		{
			candidateCount = response.candidateCount() ;
			browseResult.setCandidatesReturned( candidateCount );
			browseResult.setCloseMatches( response.totalPossibleCloseMatchCandidates() );
			browseResult.setTotalCandidates( response.totalPossibleCandidates() );
			setCandidateInfo(response, browseResult, GEOCODE_TYPE_BROWSE_STREETS);

			// set the browse string values from the corresponding candidate look up
			browseResult.initBrowseArray( candidateCount );
			browseResult.setBrowseNumber( candidateCount );
			for( int i = 0; i < candidateCount; i++ )
				browseResult.setBrowseString( i, browseResult.getCandidate( i ).getStreet() );
		}
		else
		{
			// set the return code and message
			browseResult.setReturnCode( response.getResponseCode());
			browseResult.setMessageString(response.getResponseMessage());
		}
		return browseResult;
	}

	/**
	 * Browse for places.
	 * @param thePlaceName Part of a place name to search for.
	 * @param thePostCodes Limit by the postal code and postal add-on code.
	 * @param theMaxItems Maximum number of places to return.
	 * @return browse results from server.
	 * @exception MapMarkerException - if the server path is not initialized
	 */
	public ReturnResult browsePlaces( String thePlaceName, String thePostCodes,
		int theMaxItems )
		throws MapMarkerException, ClassNotFoundException
	{
		String sURL = getServerPathURL();
		if( sURL == null || sURL.length() == 0 )
			throw new MapMarkerException( ServerCommunicator.m_MMRes.getString( "ERR_SERVER_NOT_INITIALIZED" ) );

		// store the requested browse count in the preferences
		m_preferences.setMaxBrowseCount(theMaxItems);

		// create default Geocode Constraints and update them from our preferences
		GeocodeConstraints theConstraints = GeocodeConstraints.getDefaultConstraints();
		fillGeocodeConstraintsFromPreferences(theConstraints);
		theConstraints.setProperty("maxCandidatesReturned",String.valueOf(m_preferences.getMaxBrowseCount()));

		// create the browse input address
		UniversalUserInputAddress browseAddress = new UniversalUserInputAddress();
		browseAddress.setCountry(DEFAULT_COUNTRY);
		browseAddress.setGenericField1(chkString(thePlaceName));
		String postalCodes = chkString(thePostCodes);
		browseAddress.setPostCode1(postalCodes);

		// geocode the candidate
		ClientGeocodeResponse response = MMJClient.geocode( GEOCODE_TYPE_BROWSE_PLACES, browseAddress,theConstraints, sURL );

		// load the results of the browse by calling set candidate info
		ReturnResult browseResult = new ReturnResult();
		int candidateCount = 0;
		if( response.getResponseCode() == 0 )
		{
			candidateCount = response.candidateCount() ;
			browseResult.setBrowseNumber( candidateCount);
			browseResult.setCandidatesReturned( candidateCount );
			browseResult.setCloseMatches( response.totalPossibleCloseMatchCandidates() );
			browseResult.setTotalCandidates( response.totalPossibleCandidates() );
			setCandidateInfo(response, browseResult, GEOCODE_TYPE_BROWSE_PLACES);

			// set the browse string values from the corresponding candidate look up
			browseResult.initBrowseArray( candidateCount );
			for( int i = 0; i < candidateCount; i++ )
				browseResult.setBrowseString( i, browseResult.getCandidate( i ).getFirm() );
		}
		else
		{
			// set the return code and message
			browseResult.setReturnCode( response.getResponseCode());
			browseResult.setMessageString(response.getResponseMessage());
		}
		return browseResult;
	}

	/**
	 * Enumerates airports found in the given state.
	 * @param theStateName State in which to list airports.
	 * @param theMaxItems Maximum number of airports to return.
	 * @return results from server - would be a one-line address and/or lat/lon.
	 * @exception MapMarkerException - if the server path is not initialized
	 */
	public ReturnResult browseAirports( String theStateName, int theMaxItems )
		throws MapMarkerException, ClassNotFoundException
	{
		String sURL = getServerPathURL();
		if( sURL == null || sURL.length() == 0 )
			throw new MapMarkerException( ServerCommunicator.m_MMRes.getString( "ERR_SERVER_NOT_INITIALIZED" ) );

		// store the requested browse count in the preferences
		m_preferences.setMaxBrowseCount(theMaxItems);

		// create default Geocode Constraints and update them from our preferences
		GeocodeConstraints theConstraints = GeocodeConstraints.getDefaultConstraints();
		fillGeocodeConstraintsFromPreferences(theConstraints);
		theConstraints.setProperty("maxCandidatesReturned",String.valueOf(m_preferences.getMaxBrowseCount()));

		// create the airport input address
		UniversalUserInputAddress jServerAddress = new UniversalUserInputAddress();
		jServerAddress.setCountry(DEFAULT_COUNTRY);
		jServerAddress.setAreaName1(theStateName);

		// geocode by airport State
		ClientGeocodeResponse response = MMJClient.geocode( GEOCODE_TYPE_BROWSE_AIRPORTS_BY_STATE, jServerAddress,theConstraints, sURL );

		// load the results of the browse by calling set candidate info
		ReturnResult theResult = new ReturnResult();
		if( response.getResponseCode() == 0 )
		{
			theResult.setCandidatesReturned( response.candidateCount() );
			theResult.setBrowseNumber( response.candidateCount() );
			theResult.setCloseMatches( response.totalPossibleCloseMatchCandidates() );
			theResult.setTotalCandidates( response.totalPossibleCandidates() );
			setCandidateInfo(response, theResult, GEOCODE_TYPE_BROWSE_AIRPORTS_BY_STATE);
		}
		else
		{
			// set the return code and message
			theResult.setReturnCode( response.getResponseCode());
			theResult.setMessageString(response.getResponseMessage());
		}
		return theResult;
	}

	/**
	 * Enumerates states and areas licensed.
	 * @return String representing state and areas licensed.
	 * @exception MapMarkerException - if the server path is not initialized
	 */
	public String getAreasLicensed() throws MapMarkerException, ClassNotFoundException
	{
		String theReturnString = "";
		String sURL = getServerPathURL();
		if( sURL == null || sURL.length() == 0 )
			throw new MapMarkerException( ServerCommunicator.m_MMRes.getString( "ERR_SERVER_NOT_INITIALIZED" ) );

		// create the browse input address
		UniversalUserInputAddress jServerAddress = new UniversalUserInputAddress();
		jServerAddress.setCountry(DEFAULT_COUNTRY);

		// geocode and return the areas licensed
		ClientGeocodeResponse response = MMJClient.geocode( METHOD_TYPE_GET_AREAS_LICENSED, jServerAddress,null, sURL );

		// the result is in the first candidate
		if( response.getResponseCode () == 0)
		{
			JServerUserCandidateAddress theCandidate = new JServerUserCandidateAddress();
			// The answer to these metadata requests is in generic field 1 of the first candidate.
			// A success code with no candidates would fail at candidateAt(0). A non-zero code
			// returns the empty string and discards the server's message.
			theCandidate.copy(response.candidateAt(0));
			theReturnString = theCandidate.getGenericField1();
		}

		return theReturnString;
	}

	/**
	 * Enumerates states and areas found.
	 * @return String representing state and areas found.
	 * @exception MapMarkerException - if the server path is not initialized
	 */
	public String getAreasFound() throws MapMarkerException, ClassNotFoundException
	{
		String theReturnString = "";
		String sURL = getServerPathURL();
		if( sURL == null || sURL.length() == 0 )
			throw new MapMarkerException( ServerCommunicator.m_MMRes.getString( "ERR_SERVER_NOT_INITIALIZED" ) );

		// create the browse input address
		UniversalUserInputAddress jServerAddress = new UniversalUserInputAddress();
		jServerAddress.setCountry(DEFAULT_COUNTRY);

		// geocode and return the areas found
		ClientGeocodeResponse response = MMJClient.geocode( METHOD_TYPE_GET_AREAS_FOUND, jServerAddress,null, sURL );

		// the result is in the first candidate
		if( response.getResponseCode () == 0)
		{
			JServerUserCandidateAddress theCandidate = new JServerUserCandidateAddress();
			theCandidate.copy(response.candidateAt(0));
			theReturnString = theCandidate.getGenericField1();
		}

		return theReturnString;
	}

	/**
	 * Returns server version.
	 * @return double representing server version.
	 * @exception MapMarkerException - if the server path is not initialized
	 */
	public double getServerVersion() throws MapMarkerException, ClassNotFoundException
	{
		double theServerVersion = 0;
		String sURL = getServerPathURL();
		if( sURL == null || sURL.length() == 0 )
			throw new MapMarkerException( ServerCommunicator.m_MMRes.getString( "ERR_SERVER_NOT_INITIALIZED" ) );

		// create the browse input address
		UniversalUserInputAddress jServerAddress = new UniversalUserInputAddress();
		jServerAddress.setCountry(DEFAULT_COUNTRY);

		// geocode and return the version number of the installed MapMarker Server
		ClientGeocodeResponse response = MMJClient.geocode( METHOD_TYPE_GET_VERSION, jServerAddress,null, sURL );

		// the result is in the first candidate
		if( response.getResponseCode () == 0)
		{
			JServerUserCandidateAddress theCandidate = new JServerUserCandidateAddress();
			theCandidate.copy(response.candidateAt(0));
			// A version string that is not a plain number throws NumberFormatException. A failed
			// request returns 0.
			theServerVersion = Double.parseDouble(theCandidate.getGenericField1());
		}

		return theServerVersion;
	}

	/**
	 * Returns text associated with an error code.
	 * @return String associated with the error code.
	 * @param theErrorCode Error code to look up.
	 * @exception MapMarkerException - if the server path is not initialized
	 */
	public String getErrorTextMessage( int theErrorCode ) throws MapMarkerException, ClassNotFoundException
	{
		String theReturnString = "";
		String sURL = getServerPathURL();
		if( sURL == null || sURL.length() == 0 )
			throw new MapMarkerException( ServerCommunicator.m_MMRes.getString( "ERR_SERVER_NOT_INITIALIZED" ) );

		// create the browse input address
		UniversalUserInputAddress jServerAddress = new UniversalUserInputAddress();
		jServerAddress.setCountry(DEFAULT_COUNTRY);
		jServerAddress.setGenericField1(String.valueOf(theErrorCode));

		// request the error text
		ClientGeocodeResponse response = MMJClient.geocode( METHOD_TYPE_GET_ERROR_TEXT, jServerAddress,null, sURL );

		// the result is in the first candidate
		if( response.getResponseCode () == 0)
		{
			JServerUserCandidateAddress theCandidate = new JServerUserCandidateAddress();
			theCandidate.copy(response.candidateAt(0));
			theReturnString = theCandidate.getGenericField1();
		}

		return theReturnString;
	}

	/**
	 * Returns the maximum number of candidates per geocode response, from the preferences
	 * @return int containing max candidates allowed.
	 */
	public int getServerMaxCandidateCount() throws MapMarkerException, ClassNotFoundException
	{
		return m_preferences.getMaxNumCandidates();
	}

	/**
	 * Returns the maximum number of ranges per candidate, from the preferences
	 * @return int containing max ranges per candidate.
	 */
	public int getServerMaxRangePerCandidateCount() throws MapMarkerException, ClassNotFoundException
	{
		return m_preferences.getMaxNumRangesPerCandidate();
	}

	/**
	 * Returns the maximum number of records in browse responses, from the preferences.
	 * @return int containing max browse count.
	 */
	public int getServerMaxBrowseCount() throws MapMarkerException, IOException, ClassNotFoundException
	{
		return m_preferences.getMaxBrowseCount();
	}

	/**
	 * Returns a ReturnResult object corresponding to the County and FIP code information for any Postal Code
	 * @return County and FIP code CandidateInfo data.
	 * @exception MapMarkerException - if the server path is not initialized
	 */
	public ReturnResult getCountyFIPSList(String thePostCode) throws MapMarkerException, ClassNotFoundException
	{
		String sURL = getServerPathURL();
		if( sURL == null || sURL.length() == 0 )
			throw new MapMarkerException( ServerCommunicator.m_MMRes.getString( "ERR_SERVER_NOT_INITIALIZED" ) );

		// create default Geocode Constraints and update them from our preferences
		GeocodeConstraints theConstraints = GeocodeConstraints.getDefaultConstraints();
		fillGeocodeConstraintsFromPreferences(theConstraints);

		// create the browse input address
		UniversalUserInputAddress browseAddress = new UniversalUserInputAddress();
		browseAddress.setCountry( this.DEFAULT_COUNTRY );
		browseAddress.setPostCode1( thePostCode );

		// geocode the candidate
		ClientGeocodeResponse response = MMJClient.geocode( GEOCODE_TYPE_GET_COUNTRY_FIPS_LIST, browseAddress,theConstraints, sURL );

		// load the results of the browse by calling set candidate info
		ReturnResult returnResult = new ReturnResult();
		int candidateCount = 0;
		if( response.getResponseCode() == 0 )
		{
			candidateCount = response.candidateCount() ;
			returnResult.setCandidatesReturned( candidateCount );
			returnResult.setCloseMatches( response.totalPossibleCloseMatchCandidates() );
			// Only the returned and close-match counts are set here; the total candidate count is
			// left at its default. The county name comes from generic field 2 and the FIPS code
			// from generic field 1.
			returnResult.initCandidateArray( candidateCount );
			returnResult.initCountyArray( candidateCount );
			returnResult.initFipArray( candidateCount );

			// for each county found, set the corresponding values
			for( int i = 0; i < candidateCount; i++ )
			{
				JServerUserCandidateAddress theCandidate = new JServerUserCandidateAddress();
				theCandidate.copy(response.candidateAt(i));
				CandidateInfo theCand = new CandidateInfo( theCandidate.getRangeCount() );
				theCand.setCountyName( theCandidate.getGenericField2() );
				theCand.setFipsName( theCandidate.getGenericField1() );
				returnResult.setCounty(i, theCand.getCountyName());
				returnResult.setFip(i, theCand.getFipsName());
				returnResult.setCandidate(i, theCand);
			}
		}
		else
		{
			// set the return code and message
			returnResult.setReturnCode( response.getResponseCode());
			returnResult.setMessageString(response.getResponseMessage());
		}
		return returnResult;
	}

	/**
	 * Returns an empty string in place of a null string
	 */
	private String chkString( String theStringIn )
	{
		if(theStringIn == null)
			return "";
		else
			return theStringIn;
	}

	/**
	 * Set the candidates from the latest response
	 */
	private void setCandidateInfo(ClientGeocodeResponse response, ReturnResult returnResult, int caseItem )
	{
		if(response == null)
			return;
		// initialize and load the candidate array
		int candidateCount = response.candidateCount();
		returnResult.initCandidateArray( candidateCount );

		// load the candidate array from the response and set each element of each candidate data
		for( int cand = 0; cand < candidateCount; cand++ )
		{
			JServerUserCandidateAddress theCandidate = new JServerUserCandidateAddress();
			theCandidate.copy(response.candidateAt(cand));
			// The CandidateInfo is sized by the server's range count, not by the preference cap.
			// setRangeInfo may fill fewer slots than that.
			CandidateInfo returnCand = new CandidateInfo(theCandidate.getRangeCount());
			returnCand.setCarrierRoute(chkString( theCandidate.getCarrierRoute() ));
			if(m_preferences.getReturnCensus() == true)
				returnCand.setCensusBlock(chkString( theCandidate.getGenericField2() ));
			returnCand.setCheckDigit(chkString( theCandidate.getCheckDigit() ));
			returnCand.setCity(chkString( theCandidate.getAreaName3() ));
			returnCand.setCitySubdivision(chkString( theCandidate.getAreaName4() ));
			returnCand.setCountryDivision(chkString( theCandidate.getAreaName1() ));
			returnCand.setCountry(chkString( theCandidate.getCountry() ));
			returnCand.setDeliveryPoint(chkString( theCandidate.getDeliveryPoint() ));
			// The matched-fields and score values arrive as strings. A non-numeric value throws
			// NumberFormatException, which ends the whole result load. A missing value maps to -1
			// for matched fields and 0 for score.
			if(theCandidate.getFieldsMatchedValue() != null)
				returnCand.setFieldsMatchedValue(Short.parseShort( theCandidate.getFieldsMatchedValue() ));
			else
				returnCand.setFieldsMatchedValue(-1);
			if(m_preferences.getReturnFirm() == true)
				returnCand.setFirm(chkString( theCandidate.getPlaceName() ));
			else
				returnCand.setFirm("");
			returnCand.setLacs(chkString( theCandidate.getLacs() ));

			// set the Lat Lon
			returnCand.setLatitude( (float) (theCandidate.getLocation()).y );
			returnCand.setLongitude( (float) (theCandidate.getLocation()).x );
			if(m_preferences.getReturnPostalInfo() == true)
			{
				returnCand.setPostalAddOnCode(chkString( theCandidate.getPostCode2() ));
				returnCand.setPostalCode(chkString( theCandidate.getPostCode1() ));
			}
			else
			{
				returnCand.setPostalAddOnCode("");
				returnCand.setPostalCode("");
			}
			returnCand.setPrecision(theCandidate.getPrecision());
			returnCand.setResultCode(chkString( theCandidate.getResultCode() ));
			returnCand.setTabbedAddress(chkString( theCandidate.getTabbedAddress() ));
			if (theCandidate.getScore() != null)
				returnCand.setScore(Integer.parseInt( theCandidate.getScore() ));
			else
				returnCand.setScore(0);
			returnCand.setPMB(chkString( theCandidate.getGenericField3() ));
			returnCand.setPMBRange(chkString( theCandidate.getGenericField4() ));
			returnCand.setMultiUnitFlag(theCandidate.getMultiFlagUnit());
			if(m_preferences.getReturnLastlineInfo() == true)
				returnCand.setLastLine(chkString( theCandidate.getPostAddress() ));
			else
				returnCand.setLastLine("");
			returnCand.setAddressType(theCandidate.getAddressType());

			// set PMB out of address two
			returnCand.setPmbOutaddr2(theCandidate.getPmbOutAddr2());

			// build up the street string for address geocodes and street browsing
			if(m_preferences.getReturnStreets())
			{
				// Case 0 is the plain address geocode. Only that case and street browsing build
				// the street from its parts; every other request type uses the main address as it
				// stands.
				if((caseItem == 0) || (caseItem == GEOCODE_TYPE_BROWSE_STREETS))
					returnCand.setStreet(makeStreet(theCandidate));
				else
					returnCand.setStreet(chkString( theCandidate.getMainAddress() ));
				// Generic field 1 holds street2 here, but the airport block below also reads it as
				// the congestion level. The meaning depends on the request type.
				returnCand.setStreet2(chkString( theCandidate.getGenericField1() ));
			}
			else
			{
				returnCand.setStreet("");
				returnCand.setStreet2("");
			}

			// set the airport information
			returnCand.setRecordType(chkString( theCandidate.getRecordType() ));
			returnCand.setAirportID(chkString( theCandidate.getAirportID() ));
			returnCand.setAirportLocID(chkString( theCandidate.getAirportLocID() ));
			returnCand.setFipsCnty(chkString( theCandidate.getAirportFipsCnty() ));
			returnCand.setAirportAirTaxiEnp(chkString( theCandidate.getAirportAirTaxiEnp() ));
			returnCand.setAirportCFCC(chkString( theCandidate.getAreaName2() ));
			returnCand.setAirportCongesLev(chkString( theCandidate.getGenericField1() ));
			returnCand.setAirportElevation(chkString( theCandidate.getAirportElevation() ));
			returnCand.setAirportForeignEnp(chkString( theCandidate.getAirportForeignEnp() ));
			returnCand.setAirportCommEnp(chkString( theCandidate.getAirportCommEnp() ));
			returnCand.setAirportHubSize(chkString( theCandidate.getGenericField3() ));
			returnCand.setAirportInTranEnp(chkString( theCandidate.getAirportInTranEnp() ));
			returnCand.setAirportLrgCertEnp(chkString( theCandidate.getAirportLrgCertEnp() ));
			returnCand.setAirportName(chkString( theCandidate.getMainAddress() ));
			returnCand.setAirportOwnerName(chkString( theCandidate.getAreaName4() ));
			returnCand.setAirportRecNo(chkString( theCandidate.getAirportRecNo() ));
			returnCand.setAirportServLev(chkString( theCandidate.getGenericField2() ));
			returnCand.setAirportState(chkString( theCandidate.getAreaName1() ));
			returnCand.setAirportTowerType(chkString( theCandidate.getGenericField4() ));
			returnCand.setAirportUse(chkString( theCandidate.getAreaName3() ));
			setRangeInfo(returnCand, theCandidate);
			returnResult.setCandidate( cand, returnCand );
		}  // for cand = 0; cand < candidateCount; cand++
	} //  setCandidateInfo

	/**
	 * helper method to create a street string
	 */
	private void addToStreetName(String stToAdd,StringBuffer fullStName)
	{
		// Empty or null parts are skipped, so the built street never has doubled or leading
		// spaces.
		String stPart = this.chkString(stToAdd);
		if(stPart.length() > 0)
		{
			if(fullStName.length() > 0) fullStName.append(" ");
			fullStName.append(stPart);
		}
	}

	/**
	 * make a street name string
	 */
	private String makeStreet(JServerUserCandidateAddress theCand)
	{
		StringBuffer stName = new StringBuffer();
		this.addToStreetName(this.chkString( theCand.getAddressNumber()),stName);
		this.addToStreetName(this.chkString( theCand.getPreDirectional()),stName);
		this.addToStreetName(chkString( theCand.getPreThoroughfareType()),stName);
		this.addToStreetName(chkString( theCand.getMainAddress()),stName);
		this.addToStreetName(chkString( theCand.getGenericField1()),stName);
		this.addToStreetName(chkString( theCand.getPostThoroughfareType()),stName);
		this.addToStreetName(chkString( theCand.getPostDirectional()),stName);
		this.addToStreetName(chkString( theCand.getUnitType()),stName);
		this.addToStreetName(chkString( theCand.getUnitValue()),stName);

		// add in any PMB info
		String unitType = theCand.getGenericField3();
		if(unitType != null)
		{
			if (unitType.equalsIgnoreCase("PMB"))
			{
				if(! theCand.getPmbOutAddr2())
				{
					this.addToStreetName(unitType,stName);
					this.addToStreetName(theCand.getGenericField4(),stName);
				}
			}
		}
		return new String(stName);
	}

	/**
	 * set ranges info
	 */
	private void setRangeInfo(CandidateInfo theCand, UniversalUserCandidateAddress theCandidate)
	{
		JServerUserCandidateRange theRange = null;
		UniversalUserCandidateRangeUnit theRangeUnit = null;
		int totalRangesSet = 0;

		// iterate the candidate ranges
		int rangeCount = theCandidate.getRangeCount();
		for( int j = 0; j < rangeCount; j++ )
		{
			RangeInfo returnRange = new RangeInfo();
			theRange = new JServerUserCandidateRange();
			theRange.copy(theCandidate.getRangeAt(j));
			if( theRange != null )
			{
				// The cap counts ranges and range units together against the preference's maximum;
				// once it is reached the method returns, so later ranges and units are dropped
				// silently. With a maximum of 3 and a first range holding 4 units, the range and
				// its first 2 units are kept and nothing else.
				if( totalRangesSet < m_preferences.getMaxNumRangesPerCandidate())
				{
					returnRange.setFromHouse( theRange.getLowAddressNumber() );
					returnRange.setToHouse( theRange.getHighAddressNumber() );
					returnRange.setCarrierRoute( theRange.getCarrierRoute() );
					returnRange.setLacs( theRange.getLacs() );
					returnRange.setPostalCode( theRange.getRangeAddress().getPostCode1() );
					returnRange.setPostalAddOnCode( theRange.getRangeAddress().getPostCode2() );
					// Ranges and their units are stored in order at the running total.
					theCand.setRange(totalRangesSet, returnRange);
					totalRangesSet++;

					// iterate the range units
					int rangeUnitCount = theRange.getRangeUnitCount();
					for( int k = 0; k < rangeUnitCount; k++ )
					{
						if( totalRangesSet < m_preferences.getMaxNumRangesPerCandidate())
						{
							RangeInfo returnRangeUnit = new RangeInfo();
							theRangeUnit = new UniversalUserCandidateRangeUnit();
							theRangeUnit.copy( theRange.getRangeUnitAt( k ) );
							// A unit inherits house numbers, carrier route and LACS from its
							// parent range. Only the unit numbers, place name, postal codes and
							// unit type come from the unit itself.
							returnRangeUnit.setFromHouse( returnRange.getFromHouse() );
							returnRangeUnit.setToHouse( returnRange.getToHouse() );
							returnRangeUnit.setCarrierRoute( returnRange.getCarrierRoute() );
							returnRangeUnit.setLacs( returnRange.getLacs() );
							returnRangeUnit.setFromUnit( theRangeUnit.getLowUnitNumber() );
							returnRangeUnit.setPlaceName( theRangeUnit.getUnitAddress().getPlaceName() );
							returnRangeUnit.setPostalAddOnCode( theRangeUnit.getUnitAddress().getPostCode2() );
							returnRangeUnit.setPostalCode( theRangeUnit.getUnitAddress().getPostCode1() );
							returnRangeUnit.setToUnit( theRangeUnit.getHighUnitNumber() );
							returnRangeUnit.setUnitType( theRangeUnit.getUnitAddress().getUnitType() );
							theCand.setRange(totalRangesSet, returnRangeUnit);
							totalRangesSet++;
						}
						else
							return;
					}
				}
				else
					return;
			}
		}
		return;
	}

	/**
	 * set options given the runtime preferences
	 */
	private void fillGeocodeConstraintsFromPreferences( GeocodeConstraints gc )
	{
		// A null constraints object is left alone. The metadata requests pass null to the server
		// instead of calling this method.
		if( gc != null )
		{
			gc.setProperty( "ClientCRS", DEFAULT_CRS );
			gc.setProperty( "closeMatchesOnly",String.valueOf( m_preferences.getCloseMatchesOnly() ));
			gc.setProperty( "MustMatchAddrNum",String.valueOf( m_preferences.getExactMatchHouseNumber() ));
			gc.setProperty( "MustMatchMainAddr",String.valueOf( m_preferences.getExactMatchStreetName() ));
			gc.setProperty( "MustMatchArea3",String.valueOf( m_preferences.getExactMatchCity() ));
			gc.setProperty( "maxRanges",String.valueOf( m_preferences.getMaxNumRangesPerCandidate() ));
			gc.setProperty( "maxCandidatesReturned",String.valueOf( m_preferences.getMaxNumCandidates() ));
			gc.setProperty( "MustMatchPostalCode",String.valueOf( m_preferences.getExactMatchPostalCode() ));
			gc.setProperty( "OffsetFromCorner",String.valueOf( m_preferences.getLinearOffset() ));
			// One distance unit governs both the corner offset and the street offset.
			gc.setProperty( "cornerOffsetUnits",String.valueOf( m_preferences.getDistanceUnit() ));
			gc.setProperty( "OffsetFromStreet",String.valueOf( m_preferences.getPerpendicularSetback() ));
			gc.setProperty( "streetOffsetUnits",String.valueOf( m_preferences.getDistanceUnit() ));
			// Custom keys go in through put, not setProperty. The multi-unit key has the same
			// value as KEY_CUSTOM_CONSTRAINT_MULTI_UNIT_FLAG, so either name sets the same entry.
			gc.put( KEY_CUSTOM_CONSTRAINT_CASS_MODE, String.valueOf( m_preferences.getUseCASSMode() ));
			gc.put( KEY_CUSTOM_CONSTRAINT_INTERSECTION, String.valueOf( m_preferences.getMatchIntersections() ));
			gc.put( KEY_CUSTOM_CONSTRAINT_USE_EXPANDED_SEARCH, String.valueOf( m_preferences.getExpandSearch() ));
			gc.put( KEY_CUSTOM_CONSTRAINT_EXPANDED_SEARCH_RADIUS, String.valueOf( m_preferences.getExpandRadius() ));
			gc.put( KEY_CUSTOM_CONSTRAINT_EXPANDED_SEARCH_LIMIT_TO_STATE, String.valueOf( m_preferences.getLimitExpandedSearch() ));
			gc.put( KEY_CUSTOM_CONSTRAINT_PREFER_USER_DICTIONARY, String.valueOf( m_preferences.getPreferUserDictionary() ));
			gc.put( KEY_CUSTOM_CONSTRAINT_GET_MULTI_UNIT_FLAG, String.valueOf( m_preferences.getMultiUnitFlag() ));
		}
	}

	/**
	 * create the path from the server communicator
	 */
	private String getServerPathURL() throws MapMarkerException
	{
		// The URL comes from an HttpCommunicator if one is set. Any other communicator type, or no
		// communicator at all, falls back to the JSERVER_PATH entry in the MMStrings bundle.
		// getBundle and getString throw MissingResourceException when the bundle or key is absent.
		String sURL = null;
		// take the server path from an HTTP communicator, if there is one
		if(m_serverCommunicator == null)
			sURL = null;
		else
		{
			if(m_serverCommunicator instanceof HttpCommunicator)
				sURL = ((HttpCommunicator)m_serverCommunicator).getURL().toString();
			else
				sURL = null;
		}

		// otherwise fall back to the JSERVER_PATH resource string
		if(sURL == null || sURL.length() == 0)
		{
			ResourceBundle theResourceBundle = ResourceBundle.getBundle( "com.zalberio.geocode.MMStrings" );
			sURL = theResourceBundle.getString( "JSERVER_PATH" );
		}
		// Because this method already throws on an empty path, the same check repeated in each
		// caller never fires.
		if( sURL == null || sURL.length() == 0 )
			throw new MapMarkerException( ServerCommunicator.m_MMRes.getString( "ERR_SERVER_NOT_INITIALIZED" ) );

		return sURL;
	}

} // end of class
