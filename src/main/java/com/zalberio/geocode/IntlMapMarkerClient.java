/*
 * Geocodes international addresses by wrapping the inherited MapMarkerClient entry points. The
 * field-by-field overloads turn each null argument into an empty string through chkString, pack
 * the fields into an InputAddress and pass it to the superclass geocodeAddress, which does the
 * actual work. The preferences stored by setGeocodingPreferences go into the inherited
 * m_preferences field, which getGeocodingPreferences returns. The two browse methods answer with
 * an empty ReturnResult and do no lookup.
 */
package com.zalberio.geocode;

import java.io.IOException;

public class IntlMapMarkerClient extends MapMarkerClient
{
        public IntlMapMarkerClient( String clientID, String serialNumber )
    {
        // The superclass constructor receives the two values in the reverse of this constructor's
        // order: serialNumber first, then clientID.
        super(serialNumber, clientID);
    }
// +-------------------------------------------------------
//
//   IntlMapMarkerClient:setGeocodingPreferences
//
// +-------------------------------------------------------
    public void setGeocodingPreferences( IntlGeocodingPreferences geocodingPreferences )
    {
        // The preferences are kept in the inherited m_preferences field, so later geocode calls
        // through the superclass can see them, and getGeocodingPreferences returns the same
        // object.
        m_preferences = geocodingPreferences;
    }
// +-------------------------------------------------------
//
//   IntlMapMarkerClient:getGeocodingPreferences
//
// +-------------------------------------------------------
    public GeocodingPreferences getGeocodingPreferences()
    {
        return m_preferences;
    }

// +-------------------------------------------------------
//
//   IntlMapMarkerClient:geocodeAddress
//   Overloaded geocode request methods that take 5 - 11 params
//
// +-------------------------------------------------------
    public ReturnResult geocodeAddress( String charset, String lang, String country, String firm,
                                         String street, String street2, String city,
                                         String state, String zip, String zipAddOn )
                throws MapMarkerException, IOException, ClassNotFoundException
    {
        // Every field goes through chkString, so InputAddress never sees a null; for example, a
        // null zipAddOn reaches it as "".
        InputAddress inputAddr = new InputAddress(  chkString(charset),
                                                    chkString(lang),
                                                    chkString(country),
                                                    chkString(firm),
                                                    chkString(street),
                                                    chkString(street2),
                                                    chkString(city),
                                                    chkString(state),
                                                    chkString(zip),
                                                    chkString(zipAddOn));
        // Of the field-by-field overloads, only this ten-field form also declares IOException.
        return super.geocodeAddress(inputAddr);
    }

    /**
     * Same as the ten-field form, plus a city subdivision before the city.
     */
    public ReturnResult geocodeAddress( String charset, String lang, String country, String firm,
                                         String street, String street2, String citySubdivision,
                                         String city, String state, String zip, String zipAddOn )
            throws MapMarkerException, ClassNotFoundException
{
    // The overload is chosen by argument count: eleven strings select this form, with
    // citySubdivision passed between street2 and city.
    InputAddress inputAddr = new InputAddress(  chkString(charset),
                                                chkString(lang),
                                                chkString(country),
                                                chkString(firm),
                                                chkString(street),
                                                chkString(street2),
                                                chkString(citySubdivision),
                                                chkString(city),
                                                chkString(state),
                                                chkString(zip),
                                                chkString(zipAddOn));
    return super.geocodeAddress(inputAddr);
}
    /**
     * Six-field form: a street line and a last line holding the city, state and zip.
     */
    public ReturnResult geocodeAddress( String charset, String lang, String country, String firm,
                                        String street, String lastline) 
                throws MapMarkerException, ClassNotFoundException
    {
        // The last line travels as one string, and the InputAddress constructor receives six
        // values instead of separate city, state and zip fields.
        InputAddress inputAddr = new InputAddress(  chkString(charset),
                                                    chkString(lang),
                                                    chkString(country),
                                                    chkString(firm),
                                                    chkString(street),
                                                    chkString(lastline));
        return super.geocodeAddress(inputAddr);
    }
    /**
     * Five-field form; a zip and its add-on are the only address fields passed.
     */
    public ReturnResult geocodeAddress( String charset, String lang, String country, String zip,
                                        String zipAddOn) 
                throws MapMarkerException, ClassNotFoundException
    {
        // Only charset, language, country, zip and add-on are sent; no firm or street fields are
        // passed to InputAddress.
        InputAddress inputAddr = new InputAddress(  chkString(charset),
                                                    chkString(lang),
                                                    chkString(country),
                                                    chkString(zip),
                                                    chkString(zipAddOn));
        return super.geocodeAddress(inputAddr);
    }

// +-------------------------------------------------------
//
//   IntlMapMarkerClient:geocodeAddress
//
// +-------------------------------------------------------
    public ReturnResult geocodeAddress( InputAddress inputAddr )
                                throws MapMarkerException, ClassNotFoundException
    {
        // Passes the caller's InputAddress on as given; unlike the field-by-field forms, no
        // null-to-empty conversion is done.
        return super.geocodeAddress(inputAddr);
    }

    public ReturnResult[] geocodeAddress( InputAddress[] inputAddrs, int numAddrs ) 
        throws MapMarkerException, ClassNotFoundException
    {
        // numAddrs is passed through unchanged and is not checked here against the array length.
        return super.geocodeAddress(inputAddrs, numAddrs);
    }

// +-------------------------------------------------------
//
//   IntlMapMarkerClient:browseStreets
//
// +-------------------------------------------------------
    public ReturnResult browseStreets( String city, String county, String state, String zip, String xMatchPriority, 
                         int maxStreets)  
        throws MapMarkerException, ClassNotFoundException
    {
    // All arguments are ignored and no exception is thrown, so callers get an empty result instead
    // of an error.
    return new ReturnResult(); // browsing is not supported; empty result
}
// +-------------------------------------------------------
//
//   IntlMapMarkerClient:browsePlaces
//
// +-------------------------------------------------------
    public ReturnResult browsePlaces( String city, String county, String state, String zip, String xMatchPriority, 
                        int maxPlaces) 
                throws MapMarkerException, IOException, ClassNotFoundException
    {
    // Same as browseStreets: the arguments are ignored and an empty ReturnResult comes back.
    return new ReturnResult(); // browsing is not supported; empty result
}
// +-------------------------------------------------------
//
//  protected  IntlMapMarkerClient:chkString
//
// +-------------------------------------------------------
    protected String chkString(String inputStr )
    {
        // Maps null to "" and returns any other string, including an empty one, unchanged.
        if (inputStr == null)
            return "";
        else
            return inputStr;
    }
}
