package com.zalberio.geocode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.URLEncoder;

/**
 * <pre>
 * This class encapsulates various geocoding preferences.
 *
 * A geocoding preference is associated with a Quality of Service for
 * finding a geocoded result.  The Quality of Service comprises
 * matching criteria and default values for the service.
 *
 * Some matching criteria only apply to some Quality of Service types.
 * Therefore, if a criterion that does not apply to a Quality of
 * Service is set, it is ignored.
 *
 * Candidates are a list or range of 1 or more resulting rows of data matched
 * from the geocoded data.  Each result or candidate has have one or
 * more features such as its original input address (as emboded in the
 * input locator), postal address, coodinates (latitude and longitude),
 * census data and value matches for the input address (such as actual
 * street, house number, postal code etc).  A location aware web service
 * may return a set of candidates ordered by favorability (most likely
 * to least likely).
 *
 * The only range specific Quality of Service type is "interpolate".
 * Usually postal addresses of the same category (ie. city,
 * state, postal code) as the input address are returned.
 * However, a range of house numbers on the same street may be
 * returned for range interpolation.
 *
 * For example, a query for postal code can return one or more postal code values
 * among its candidates. A query for city may return one or more city values.
 * A query for intersection will return one or more intersections.
 * A query for interpolate returns one or more ranges.
 *
 * </pre>
 */

public class GeocodingPreferences implements Serializable, MapMarkerConstants {
    protected int m_flags;
    protected short m_expandRadius;
    protected double m_linearOffset;
    protected double m_perpendicularSetback;
    protected short m_distUnit;
    protected int m_maxNumCandidates;
    protected int m_maxNumRangesPerCandidate;
    protected int m_maxBrowseCount;
    protected String m_miscIntlPreferenceString;

    // flags to be combined via bitwise operators; stored together in a single int
    protected final static int EXACT_HOUSE = 1;
    protected final static int EXACT_STREET = 2;
    protected final static int EXACT_POSTALCODE = 4;
    protected final static int MATCH_INTERSECTIONS = 8;
    protected final static int USE_CASS_MODE = 16;
    protected final static int EXPAND_SEARCH = 32;
    protected final static int LIMIT_EXPANDED_SEARCH = 64;
    protected final static int CLOSE_MATCHES_ONLY = 128;
    protected final static int RETURN_FIRM = 256;
    protected final static int RETURN_STREETS = 512;
    protected final static int RETURN_LASTLINE_INFO = 1024;
    protected final static int RETURN_POSTAL_INFO = 2048;
    protected final static int RETURN_CENSUS = 4096;
    protected final static int EXACT_CITY = 8192;
    protected final static int PREFER_USER_DICTIONARY = 16384;
    protected final static int MULTI_UNIT_FLAG = 32768;

    /**
     * Unit codes are consecutive from 0 to 13. setDistanceUnit relies on foot and kilometer being
     * the two ends of that range.
     */
    public final static short DIST_UNIT_FOOT = 0;
    public final static short DIST_UNIT_DEGREE = 1;
    public final static short DIST_UNIT_INCH = 2;
    public final static short DIST_UNIT_LINK = 3;
    public final static short DIST_UNIT_SURVEY_FOOT = 4;
    public final static short DIST_UNIT_YARD = 5;
    public final static short DIST_UNIT_ROD = 6;
    public final static short DIST_UNIT_CHAIN = 7;
    public final static short DIST_UNIT_MILE = 8;
    public final static short DIST_UNIT_NAUTICAL_MILE = 9;
    public final static short DIST_UNIT_MILLIMETER = 10;
    public final static short DIST_UNIT_CENTIMETER = 11;
    public final static short DIST_UNIT_METER = 12;
    public final static short DIST_UNIT_KILOMETER = 13;

    // strings used in representing key/value pairs
    protected final static String KEY_EXACTMATCHHOUSENUMBER = "exactHouse";
    protected final static String KEY_EXACTMATCHSTREETNAME = "exactStreetName";
    protected final static String KEY_EXACTMATCHPOSTALCODE = "exactPostalCode";
    protected final static String KEY_EXACTMATCHCITY = "exactCity";
    protected final static String KEY_MATCHINTERSECTIONS = "matchIntersections";
    protected final static String KEY_USECASSMODE = "useCASSMode";
    protected final static String KEY_DOEXPANDSEARCH = "doExpandSearch";
    protected final static String KEY_LIMITEXPANDEDSEARCH = "limitExpandedSearch";
    protected final static String KEY_EXPANDRADIUS = "expandRadius";
    protected final static String KEY_DISTUNIT = "distUnit";
    protected final static String KEY_OFFSET = "offset";
    protected final static String KEY_SETBACK = "setback";
    protected final static String KEY_CLOSEMATCHESONLY = "closeMatchesOnly";
    protected final static String KEY_RETURN_FIRM = "returnFirm";
    protected final static String KEY_RETURN_STREETS = "returnStreets";
    protected final static String KEY_RETURN_LASTLINE_INFO = "returnLastlineInfo";
    protected final static String KEY_RETURN_CENSUS = "returnCensus";
    protected final static String KEY_RETURN_POSTAL_INFO = "returnPostalInfo";
    protected final static String KEY_MISCPREF = "MiscPreferences";
    protected final static String KEY_PREFER_USER_DICTIONARY = "PreferUserDictionary";
    protected final static String KEY_MULTI_UNIT_FLAG = "MultiUnitFlag";

    /**
     * Must equal the number of slots filled in getKeys().
     */
    protected static int NUM_KEYS = 23;


    public GeocodingPreferences() {
        commonConstruct();
    }

    /**
     * With CASS mode on, every other boolean argument is ignored and the CASS defaults are used.
     */
    public GeocodingPreferences(boolean exactHouse, boolean exactStreet, boolean exactPostal,
                                boolean matchIntersections, boolean useCASSMode,
                                boolean closeMatchesOnly, boolean returnFirm, boolean returnStreets,
                                boolean returnLastlineInfo, boolean returnPostalInfo, boolean returnCensus) {
        commonConstruct();
        if(!useCASSMode) {
            setFlag(EXACT_STREET, exactStreet);
            setFlag(EXACT_POSTALCODE, exactPostal);
            setFlag(EXACT_HOUSE, exactHouse);
            setFlag(MATCH_INTERSECTIONS, matchIntersections);
            setFlag(CLOSE_MATCHES_ONLY, closeMatchesOnly);
            setFlag(RETURN_FIRM, returnFirm);
            setFlag(RETURN_STREETS, returnStreets);
            setFlag(RETURN_LASTLINE_INFO, returnLastlineInfo);
            setFlag(RETURN_POSTAL_INFO, returnPostalInfo);
            setFlag(RETURN_CENSUS, returnCensus);
        }
        else {
            setCASSDefaults();
        }
    }

    /**
     * With CASS mode on, the flag arguments and expandRadius are ignored. The distance unit,
     * offset and setback still apply. A negative offset or setback throws after the flags have
     * already been set.
     */
    public GeocodingPreferences(boolean exactHouse, boolean exactStreet, boolean exactPostal,
                                boolean matchIntersections, boolean useCASSMode,
                                boolean closeMatchesOnly, boolean expandSearch,
                                boolean limitExpandedSearch, short expandRadius, short distUnit, double offset,
                                double setback, boolean returnFirm, boolean returnStreets,
                                boolean returnLastlineInfo, boolean returnPostalInfo, boolean returnCensus) throws MapMarkerException {
        commonConstruct();
        if(!useCASSMode) {
            setFlag(EXACT_STREET, exactStreet);
            setFlag(EXACT_POSTALCODE, exactPostal);
            setFlag(EXACT_HOUSE, exactHouse);
            setFlag(MATCH_INTERSECTIONS, matchIntersections);
            setFlag(EXPAND_SEARCH, expandSearch);
            setFlag(LIMIT_EXPANDED_SEARCH, limitExpandedSearch);
            setFlag(CLOSE_MATCHES_ONLY, closeMatchesOnly);
            setFlag(RETURN_FIRM, returnFirm);
            setFlag(RETURN_STREETS, returnStreets);
            setFlag(RETURN_LASTLINE_INFO, returnLastlineInfo);
            setFlag(RETURN_POSTAL_INFO, returnPostalInfo);
            setFlag(RETURN_CENSUS, returnCensus);
            setExpandRadius(expandRadius);
        }
        else {
            setCASSDefaults();
        }
        // An out-of-range unit is ignored, and the foot default stays in place.
        setDistanceUnit(distUnit);
        setLinearOffset(offset);
        setPerpendicularSetback(setback);
    }


    /**
     * Copy constructor.
     */
    public GeocodingPreferences(GeocodingPreferences other) {
        // commonConstruct is not called here, so only fields set by copy() take values from other.
        copy(other);
    }

    /**
     * @exclude
     */
    GeocodingPreferences(String[] expressionList) {
        // Keys that are not given keep the defaults.
        commonConstruct();
        String trueStr = "1";
        // A negative offset, setback or count throws MapMarkerException, which is swallowed here.
        // Setters after the failing one are skipped, and the misc string keeps its field default.
        // A non-numeric entry throws NumberFormatException, which is not caught here.
        try {
            if (expressionList[0] != null)
                setExactMatchHouseNumber(expressionList[0].equals(trueStr));
            if (expressionList[1] != null)
                setExactMatchStreetName(expressionList[1].equals(trueStr));
            if (expressionList[2] != null)
                setExactMatchPostalCode(expressionList[2].equals(trueStr));
            if (expressionList[3] != null)
                setMatchIntersections(expressionList[3].equals(trueStr));
            if (expressionList[4] != null)
                setUseCASSMode(expressionList[4].equals(trueStr));
            if (expressionList[5] != null)
                setExpandSearch(expressionList[5].equals(trueStr));
            if (expressionList[6] != null)
                setLimitExpandedSearch(expressionList[6].equals(trueStr));
            if (expressionList[7] != null)
                setExpandRadius(new Integer(expressionList[7]).shortValue());
            if (expressionList[8] != null)
                setDistanceUnit(new Integer(expressionList[8]).shortValue());
            if (expressionList[9] != null)
                setLinearOffset(new Double(expressionList[9]).doubleValue());
            if (expressionList[10] != null)
                setPerpendicularSetback(new Double(expressionList[10]).doubleValue());
            if (expressionList[11] != null)
                setMaxNumCandidates(new Integer(expressionList[11]).intValue());
            if (expressionList[12] != null)
                setMaxNumRangesPerCandidate(new Integer(expressionList[12]).intValue());
            if (expressionList[13] != null)
                setCloseMatchesOnly(expressionList[13].equals(trueStr));
            if (expressionList[14] != null)
                setReturnFirm(expressionList[14].equals(trueStr));
            if (expressionList[15] != null)
                setReturnStreets(expressionList[15].equals(trueStr));
            if (expressionList[16] != null)
                setReturnLastlineInfo(expressionList[16].equals(trueStr));
            if (expressionList[17] != null)
                setReturnPostalInfo(expressionList[17].equals(trueStr));
            if (expressionList[18] != null)
                setReturnCensus(expressionList[18].equals(trueStr));
            // Read without a null check, because a null is turned into "".
            m_miscIntlPreferenceString = assignStringValue(expressionList[19]);
            if (expressionList[20] != null)
                setExactMatchCity(expressionList[20].equals(trueStr));
            if (expressionList[21] != null)
                setPreferUserDictionary(expressionList[21].equals(trueStr));
            if (expressionList[22] != null)
                setMultiUnitFlag(expressionList[22].equals(trueStr));
        }
        catch (MapMarkerException ex) {
        }
        // Runs last so that CASS mode, if set at index 4, overrides any other flags read after it.
        validate();
    }

    /**
     * Defaults shared by the constructors: a radius of 0 feet, an offset of 25, a setback of 20,
     * at most 5 candidates and browse rows, no range limit, and an empty misc string.
     */
    protected void commonConstruct() {
        // by default only the house number must match exactly and all candidate information is returned
        m_flags = (EXACT_HOUSE | RETURN_FIRM | RETURN_STREETS | RETURN_LASTLINE_INFO | RETURN_POSTAL_INFO | RETURN_CENSUS);
        m_expandRadius = 0;
        m_distUnit = DIST_UNIT_FOOT;
        // The offset and setback are in m_distUnit, which is feet here.
        m_linearOffset = 25;
        m_perpendicularSetback = 20;
        m_maxNumRangesPerCandidate = 0;
        m_maxNumCandidates = 5;
        m_maxBrowseCount = 5;
        m_miscIntlPreferenceString = "";
    }

    /**
     * Writes a fixed binary layout that readPreferences reads back in the same order. The browse
     * count and the key/value form are not part of this layout.
     */
    protected void write(DataOutputStream objectOut) throws IOException {
        objectOut.writeInt(m_flags);
        objectOut.writeInt(m_maxNumRangesPerCandidate);
        objectOut.writeInt(m_maxNumCandidates);
        objectOut.writeShort(m_expandRadius);
        objectOut.writeShort(m_distUnit);
        objectOut.writeDouble(m_linearOffset);
        objectOut.writeDouble(m_perpendicularSetback);
        objectOut.writeUTF(m_miscIntlPreferenceString);
    }

    /**
     * The read order must match write() field for field: flags, max ranges, max candidates, expand
     * radius, distance unit, offset, setback, then the misc string. Any change to one method must
     * be made to the other.
     */
    protected void readPreferences(DataInputStream objectIn) throws IOException {
        // must be the same read order as write
        m_flags = objectIn.readInt();
        m_maxNumRangesPerCandidate = objectIn.readInt();
        m_maxNumCandidates = objectIn.readInt();
        m_expandRadius = objectIn.readShort();
        m_distUnit = objectIn.readShort();
        m_linearOffset = objectIn.readDouble();
        m_perpendicularSetback = objectIn.readDouble();
        // readUTF expects the two-byte length prefix that writeUTF produced in write().
        m_miscIntlPreferenceString = objectIn.readUTF();
    }

    /**
     * Clears every flag first, so exact street, postal code, city, intersections, expand search
     * and the other unset bits all end up off. The distances and counts are not touched.
     */
    protected void setCASSDefaults() {
        // CASS mode keeps exact house matching and returns all candidate information
        m_flags = 0;
        setFlag((EXACT_HOUSE
                | USE_CASS_MODE
                | RETURN_FIRM
                | RETURN_STREETS
                | RETURN_LASTLINE_INFO
                | RETURN_POSTAL_INFO
                | RETURN_CENSUS), true);
    }


    /**
     * Set this flag to true if you want the match to be an exact match on
     * the house number of the address.
     * The default is <code>true</code>.
     */
    public void setExactMatchHouseNumber(boolean value) {
        setFlag(EXACT_HOUSE, value);
    }

    /**
     * Set this flag to true if you want the match to be an exact match on
     * the street name part of the address.
     * The default is <code>false</code>.
     */
    public void setExactMatchStreetName(boolean value) {
        setFlag(EXACT_STREET, value);
    }

    /**
     * Set this flag to true if you want the match to be an exact match on
     * the postal code part of the address.
     * The default is <code>false</code>.
     */
    public void setExactMatchPostalCode(boolean value) {
        setFlag(EXACT_POSTALCODE, value);
    }

    /**
     * Set this flag to true if you want the match to be an exact match on
     * the city part of the address.
     * The default is <code>false</code>.
     */
    public void setExactMatchCity(boolean value) {
        setFlag(EXACT_CITY, value);
    }

    /**
     * Match intersection of streets.
     * Whether to match intersections of streets that merge.
     */
    public void setMatchIntersections(boolean value) {
        setFlag(MATCH_INTERSECTIONS, value);
    }

    /**
     * Setting this flag to true will set the defaults to match the defaults
     * of the CASS (Coding Accuracy Support System)
     * standard.  You may change the Geocoding Preference settings after the
     * CASS preferences have been set.  If you set this flag to false, the default
     * Geocoding Preference proerties are not altered..
     */
    public void setUseCASSMode(boolean value) {
        // Turning CASS on replaces all flags with the CASS defaults. Turning it off clears only
        // the CASS bit and leaves the other flags as they were.
        setFlag(USE_CASS_MODE, value);
        validate();
    }

    /**
     * Whether to find close matches e.g. between A and B streets.
     * If true, then only candidates with a ALM level of 70 or
     * more are considered "matches". See AddressDataLocator property "alm_level"
     * for meaning of "ALM level". If range candidates and results are
     * being returned, then this property is
     * indepedent of "close matches", meaning that this property
     * does nothing. This property is in effect only if "alm_level"
     * is less than 70.
     */
    public void setCloseMatchesOnly(boolean value) {
        setFlag(CLOSE_MATCHES_ONLY, value);
    }

    /**
     * Return the firm information for rooftop and erang candidates.
     */
    public void setReturnFirm(boolean value) {
        setFlag(RETURN_FIRM, value);
    }

    /**
     * Return complete street information (fully and parsed) for rooftop and
     * erang candidates.
     */
    public void setReturnStreets(boolean value) {
        setFlag(RETURN_STREETS, value);
    }

    /**
     * Return complete lastline information for rooftop and erang candidates.
     */
    public void setReturnLastlineInfo(boolean value) {
        setFlag(RETURN_LASTLINE_INFO, value);
    }

    /**
     * Return postal information for rooftop and erang candidates.
     */
    public void setReturnPostalInfo(boolean value) {
        setFlag(RETURN_POSTAL_INFO, value);
    }

    /**
     * Return census information for rooftop and erang candidates.
     */
    public void setReturnCensus(boolean value) {
        setFlag(RETURN_CENSUS, value);
    }

    /**
     * <pre>
     * When using the server geocoding module, some locators
     * contain information about the streets that the data covers. This
     * information normally includes the data extents and the range start and
     * end addresses for each side of each street. When the
     * <code>can_compute_extents</code>
     * AddressDataLocator URI property is true, additional information
     * is present. The new information basically extends the range start and
     * end addresses for each side of each street to include the population
     * centroid of all parcels near that street.
     *
     * This property instructs the server
     * geocoder to use the street centroid information for matching
     * addresses if the input address on a street is not covered by the
     * original street data. For example, in order to match
     * an address on Haight Street in Eureka California that isn't within the
     * street boundaries for Haight Street found in  the TIGER reference
     * file, the street centroid is used for Haight St. in Redding
     * California.
     *
     * The limit expanded search property puts a limit on the
     * distance that can be covered by moving to a street that did not
     * match the street in the original input address
     * </pre>
     */
    public void setExpandSearch(boolean value) {
        setFlag(EXPAND_SEARCH, value);
    }

    /**
     * When using the server geocoding module, some locators
     * contain additional information about the streets that the data covers. This
     * information normally includes the data extents and the range start and
     * end addresses for each side of each street. When the
     * <code>can_compute_extents</code>
     * AddressDataLocator URI property is true, additional information
     * is present. The new information basically extends the range start and
     * end addresses for each side of each street to include the population
     * centroid of all parcels near that street.
     *
     * <code>This property specifies whether to place a limit on
     * the distance that can be covered by moving to a street that did not
     * match the street in the original input address.</code>
     */
    public void setLimitExpandedSearch(boolean value) {
        setFlag(LIMIT_EXPANDED_SEARCH, value);
    }

    /**
     * When mixing approximate locators with administrative-level (feature type
     * POI or GPS) locators, it is sometimes appropriate to prefer an approximate
     * candidate that falls within an area defined by an administrative record. For
     * example, if a user locator address would resolve to the address 123 Main St,
     * and there is a park called Main St. Park, then you would expect a search for
     * 123 Main St, San Francisco to return Main St. Park. However, with a few
     * administrative geocoders such as the MapInfo Data Collection: USA
     * Zip+4/Parcels it is possible that searching for 123 Main St, San Francisco
     * would return the approximate address. Setting <i>PreferUserDictionary</i>
     * to <b>true</b> in these circumstances would ensure that the approximate
     * location is compared to existing administrative dictionary addresses and if
     * it falls within an administrative area (such as within the Main St. Park
     * polygon) it is returned instead.
     * <p>
     * In spite of this option's name, the feature is mostly useful when approximate
     * and administrative locators are used together, and can be turned off when no
     * administrative locators are used to improve performance for normal geocoding.
     */
    public void setPreferUserDictionary(boolean value) {
        setFlag(PREFER_USER_DICTIONARY, value);
    }

    /**
     * <pre>
     * If we're aiming for a final result on a particular unit, but we wish to
     * return multiple candidates or one candidate with many result rows, we need a
     * way to indicate this.
     *
     * On the candidate we would set "GetMultiUnit" to true.
     *
     * The result rows would be in the "ResultData", in particular we would expect
     * the KEYWORD_HOUSE_NUMBER to contain something like  "1-4, 6" and the
     * KEYWORD_ADDRESS would contain a single response that looks like
     * "1-4, 6  123 Main Street\nBoston MA 02114".
     * </pre>
     */
    public void setMultiUnitFlag(boolean value) {
        setFlag(MULTI_UNIT_FLAG, value);
    }

    /**
     * The distance from the input point to query for street vertices.
     */
    public void setExpandRadius(short distance) {
        // Clamps to 0..99 instead of rejecting: -5 becomes 0, and 150 becomes 99.
        if(distance<0)
            m_expandRadius =0;
        else if (distance>99)
            m_expandRadius=99;
        else
            m_expandRadius=distance;
    }

    /**
     * The unit for expand radius, linear offset and perpendicular set back
     */
    public void setDistanceUnit(short unit) {
        // Values outside 0..13 are ignored silently, so the previous unit is kept.
        if(unit<DIST_UNIT_FOOT || unit>DIST_UNIT_KILOMETER)
            return;
        m_distUnit=unit;
    }

    /**
     * Set the linear offset on the matched segment towards the
     * direction of increasing merge address and offsets.
     * The offset should be normally a positive value.
     */
    public void setLinearOffset(double value) throws MapMarkerException {
        // Zero is accepted; only values below zero throw, and the old offset is kept.
        if(value<0)
            throw new MapMarkerException(ServerCommunicator.m_MMRes.getString( "ERR_NEGATIVE_NUMBER_MSG" ));
        m_linearOffset=value;
    }

    /**
     * Set the perpendicular set back from the matched segment towards
     * the side of increasing merge address (left or right).
     * The distance should be normally a positive value.
     */
    public void setPerpendicularSetback(double value) throws MapMarkerException {
        // Zero is accepted; only values below zero throw, and the old setback is kept.
        if(value<0)
            throw new MapMarkerException(ServerCommunicator.m_MMRes.getString( "ERR_NEGATIVE_NUMBER_MSG" ));
        m_perpendicularSetback=value;
    }


    /**
     * Set this flag to true if you want the match to be an exact match on
     * the house number of the address. The default is <code>true</code>.
     */
    public boolean getExactMatchHouseNumber() {
        return isFlagSet(EXACT_HOUSE);
    }

    /**
     * Set this flag to true if you want the match to be an exact match on
     * the street name part of the address.  The default is <code>false</code>.
     */
    public boolean getExactMatchStreetName() {
        return isFlagSet(EXACT_STREET);
    }

    /**
     * Set this flag to true if you want the match to be an exact match on
     * the postal code part of the address. The default is <code>false</code>.
     */
    public boolean getExactMatchPostalCode() {
        return isFlagSet(EXACT_POSTALCODE);
    }

    /**
     * Set this flag to true if you want the match to be an exact match on
     * the city part of the address. The default is <code>false</code>.
     */
    public boolean getExactMatchCity() {
        return isFlagSet(EXACT_CITY);
    }

    public boolean getMatchIntersections() {
        return isFlagSet(MATCH_INTERSECTIONS);
    }

    /**
     * Setting this flag to true will set the defaults to match the defaults
     * of the CASS (Coding Accuracy Support System)
     * standard.  You may change the Geocoding Preference settings after the
     * CASS preferences have been set.  If you set this flag to false, the default
     * Geocoding Preference proerties are not altered.
     */
    public boolean getUseCASSMode() {
        return isFlagSet(USE_CASS_MODE);
    }

    /**
     * Whether to find close matches e.g. between A and B streets.
     * If true, then only candidates with a ALM level of 70 or
     * more are considered "matches". If range candidates and results are
     * being returned, then this property is
     * indepedent of "close matches", meaning that this property
     * does nothing. This property is in effect only if "alm_level"
     * is less than 70.
     */
    public boolean getCloseMatchesOnly() {
        return isFlagSet(CLOSE_MATCHES_ONLY);
    }

    /**
     * Return the firm information for rooftop and erang candidates.
     */
    public boolean getReturnFirm() {
        return isFlagSet(RETURN_FIRM);
    }

    /**
     * Return complete street information (fully and parsed) for rooftop and
     * erang candidates.
     */
    public boolean getReturnStreets() {
        return isFlagSet(RETURN_STREETS);
    }

    /**
     * Return complete lastline information for rooftop and erang candidates.
     */
    public boolean getReturnLastlineInfo() {
        return isFlagSet(RETURN_LASTLINE_INFO);
    }

    /**
     * Return postal information information for rooftop and erang candidates.
     */
    public boolean getReturnPostalInfo() {
        return isFlagSet(RETURN_POSTAL_INFO);
    }

    /**
     * Return census information information for rooftop and erang candidates.
     */
    public boolean getReturnCensus() {
        return isFlagSet(RETURN_CENSUS);
    }


    /**
     * <pre>
     * When using the server geocoding module, some locators
     * contain information about the streets that the data covers. This
     * information normally includes the data extents and the range start and
     * end addresses for each side of each street. When the
     * <code>can_compute_extents</code>
     * AddressDataLocator URI property is true, additional information
     * is present. The new information basically extends the range start and
     * end addresses for each side of each street to include the population
     * centroid of all parcels near that street.
     *
     * This property instructs the server
     * geocoder to use the street centroid information for matching
     * addresses if the input address on a street is not covered by the
     * original street data. For example, in order to match
     * an address on Haight Street in Eureka California that isn't within the
     * street boundaries for Haight Street found in  the TIGER reference
     * file, the street centroid is used for Haight St. in Redding
     * California.
     *
     * The limit expanded search property puts a limit on the
     * distance that can be covered by moving to a street that did not
     * match the street in the original input address
     * </pre>
     */
    public boolean getExpandSearch() {
        return isFlagSet(EXPAND_SEARCH);
    }

    /**
     * When using the server geocoding module, some locators
     * contain additional information about the streets that the data covers. This
     * information normally includes the data extents and the range start and
     * end addresses for each side of each street. When the
     * <code>can_compute_extents</code>
     * AddressDataLocator URI property is true, additional information
     * is present. The new information basically extends the range start and
     * end addresses for each side of each street to include the population
     * centroid of all parcels near that street.
     *
     * This property specifies whether to place a limit on the distance that
     * can be covered by moving to a street that did not match the street in
     * the original input address.
     */
    public boolean getLimitExpandedSearch() {
        return isFlagSet(LIMIT_EXPANDED_SEARCH);
    }

    /**
     * When mixing approximate locators with administrative-level (feature type
     * POI or GPS) locators, it is sometimes appropriate to prefer an approximate
     * candidate that falls within an area defined by an administrative record. For
     * example, if a user locator address would resolve to the address 123 Main St,
     * and there is a park called Main St. Park, then you would expect a search for
     * 123 Main St, San Francisco to return Main St. Park. However, with a few
     * administrative geocoders such as the MapInfo Data Collection: USA
     * Zip+4/Parcels it is possible that searching for 123 Main St, San Francisco
     * would return the approximate address. Setting <i>PreferUserDictionary</i>
     * to <b>true</b> in these circumstances would ensure that the approximate
     * location is compared to existing administrative dictionary addresses and if
     * it falls within an administrative area (such as within the Main St. Park
     * polygon) it is returned instead.
     * <p>
     * In spite of this option's name, the feature is mostly useful when approximate
     * and administrative locators are used together, and can be turned off when no
     * administrative locators are used to improve performance for normal geocoding.
     */
    public boolean getPreferUserDictionary() {
        return isFlagSet(PREFER_USER_DICTIONARY);
    }

    /**
     * <pre>
     * If we're aiming for a final result on a particular unit, but we wish to
     * return multiple candidates or one candidate with many result rows, we need a
     * way to indicate this.
     *
     * On the candidate we would set "GetMultiUnit" to true.
     *
     * The result rows would be in the "ResultData", in particular we would expect
     * the KEYWORD_HOUSE_NUMBER to contain something like  "1-4, 6" and the
     * KEYWORD_ADDRESS would contain a single response that looks like
     * "1-4, 6  123 Main Street\nBoston MA 02114".
     *
     * </pre>
     */
    public boolean getMultiUnitFlag() {
        return isFlagSet(MULTI_UNIT_FLAG);
    }

    /**
     *
     * The distance from the input point to query for street vertices.
     */
    public short getExpandRadius() {
        return m_expandRadius;
    }

    /**
     * The unit for expanded radius, linear offset and perpendicular setback.
     */
    public short getDistanceUnit() {
        return m_distUnit;
    }

    /**
     * The distance unit as a string.
     */
    public String getDistanceUnitString() {
        // Returns an empty string if m_distUnit is outside the known unit constants. The text
        // comes from the shared resource bundle, so it follows that bundle's locale.
        String strUnit = "";
        switch(m_distUnit) {
        case DIST_UNIT_FOOT:
            strUnit = ServerCommunicator.m_MMRes.getString( "DU_FOOT" );
            break;

        case DIST_UNIT_DEGREE:
            strUnit = ServerCommunicator.m_MMRes.getString( "DU_DEGREE" );
            break;

        case DIST_UNIT_INCH:
            strUnit = ServerCommunicator.m_MMRes.getString( "DU_INCH" );
            break;

        case DIST_UNIT_LINK:
            strUnit = ServerCommunicator.m_MMRes.getString( "DU_LINK" );
            break;

        case DIST_UNIT_SURVEY_FOOT:
            strUnit = ServerCommunicator.m_MMRes.getString( "DU_SURVEYFOOT" );
            break;

        case DIST_UNIT_YARD:
            strUnit = ServerCommunicator.m_MMRes.getString( "DU_YARD" );
            break;

        case DIST_UNIT_ROD:
            strUnit = ServerCommunicator.m_MMRes.getString( "DU_ROD" );
            break;

        case DIST_UNIT_CHAIN:
            strUnit = ServerCommunicator.m_MMRes.getString( "DU_CHAIN" );
            break;

        case DIST_UNIT_MILE:
            strUnit = ServerCommunicator.m_MMRes.getString( "DU_MILE" );
            break;

        case DIST_UNIT_NAUTICAL_MILE:
            strUnit = ServerCommunicator.m_MMRes.getString( "DU_NAUTICALMILE" );
            break;

        case DIST_UNIT_MILLIMETER:
            strUnit = ServerCommunicator.m_MMRes.getString( "DU_MILLIMETER" );
            break;

        case DIST_UNIT_CENTIMETER:
            strUnit = ServerCommunicator.m_MMRes.getString( "DU_CENTIMETER" );
            break;

        case DIST_UNIT_METER:
            strUnit = ServerCommunicator.m_MMRes.getString( "DU_METER" );
            break;

        case DIST_UNIT_KILOMETER:
            strUnit = ServerCommunicator.m_MMRes.getString( "DU_KILOMETER" );
            break;
        } //switch

        return strUnit;
    }

    /**
     * The linear offset.
     */
    public double getLinearOffset() {
        return m_linearOffset;
    }

    /**
     * The perpendicular setback.
     */
    public double getPerpendicularSetback() {
        return m_perpendicularSetback;
    }


    /**
     * The maximum number of candidates to display.
     */
    public void setMaxNumCandidates(int maxCandidates) throws MapMarkerException {
        // Zero is accepted. Negative values throw, and the stored count is left unchanged.
        if(maxCandidates<0)
            throw new MapMarkerException(ServerCommunicator.m_MMRes.getString( "ERR_NEGATIVE_NUMBER_MSG" ));
        m_maxNumCandidates=maxCandidates;
    }

    /**
     * The maximum number of ranges per candidate.
     */
    public void setMaxNumRangesPerCandidate(int maxRanges) throws MapMarkerException {
        // Zero is accepted and is the default. Negative values throw, and the stored count is left
        // unchanged.
        if(maxRanges<0)
            throw new MapMarkerException(ServerCommunicator.m_MMRes.getString( "ERR_NEGATIVE_NUMBER_MSG" ));
        m_maxNumRangesPerCandidate=maxRanges;
    }

    public void setMaxBrowseCount(int maxBrowseCount) throws MapMarkerException {
        // Zero is accepted. Negative values throw, and the stored count is left unchanged.
        if(maxBrowseCount<0)
            throw new MapMarkerException(ServerCommunicator.m_MMRes.getString( "ERR_NEGATIVE_NUMBER_MSG" ));
        m_maxBrowseCount=maxBrowseCount;
    }

    public int getMaxNumCandidates() {
        return m_maxNumCandidates;
    }

    public int getMaxNumRangesPerCandidate() {
        return m_maxNumRangesPerCandidate;
    }

    public int getMaxBrowseCount() {
        return m_maxBrowseCount;
    }


    /**
     * <code>copy</code> copies the properties from another instance of this
     * class.
     */
    public void copy(GeocodingPreferences other) {
        m_flags = other.m_flags;
        m_expandRadius = other.m_expandRadius;
        m_distUnit = other.m_distUnit;
        m_linearOffset = other.m_linearOffset;
        m_perpendicularSetback = other.m_perpendicularSetback;
        m_maxNumCandidates = other.m_maxNumCandidates;
        m_maxNumRangesPerCandidate = other.m_maxNumRangesPerCandidate;
        m_miscIntlPreferenceString = other.m_miscIntlPreferenceString;
        m_maxBrowseCount = other.m_maxBrowseCount;
    }

    /**
     * Multi-line summary of the preferences, one tab-indented setting per line.
     */
    public String toString() {
        StringBuffer summary = new StringBuffer(512);
        // Uses the platform line separator, so the output differs between operating systems.
        String newline = System.getProperties().getProperty("line.separator");

        summary.append("\tExact match house: " + getExactMatchHouseNumber() + newline +
                       "\tExact match street: " + getExactMatchStreetName() + newline +
                       "\tExact match postalCode: " + getExactMatchPostalCode() + newline +
                       "\tExact match city: " + getExactMatchCity() + newline);
        summary.append("\tCASS mode: " + getUseCASSMode() + newline);
        summary.append("\tClose Matches Only: " + getCloseMatchesOnly() + newline);
        summary.append("\tPrefer User Dictionary: " + getPreferUserDictionary() + newline);
        summary.append("\tGet Multi-Unit flag: " + getMultiUnitFlag() + newline);

        // Only the enabled return options are listed, each followed by a space except Census. With
        // none enabled, the line ends after the colon.
        summary.append("\tReturn the following candidate information: ");
        if (getReturnFirm())
            summary.append("Firm ");
        if (getReturnStreets())
            summary.append("Streets ");
        if (getReturnLastlineInfo())
            summary.append("Lastline ");
        if (getReturnPostalInfo())
            summary.append("Postal information ");
        if (getReturnCensus())
            summary.append("Census");
        summary.append(newline);

        summary.append("\tMatch Intersections: " + getMatchIntersections() + newline);
        summary.append("\tExpand Search: " + getExpandSearch() + newline +
                       "\tLimit Expanded Search: " + getLimitExpandedSearch() + newline +
                       "\tExpand Radius: " + m_expandRadius + newline);
        // The unit is printed as its numeric code, for example 0 for feet, not as the name from
        // getDistanceUnitString.
        summary.append("\tUnit: " + m_distUnit + newline +
                       "\tLinear Offset: " + m_linearOffset + newline +
                       "\tPerpendicular setback: " + m_perpendicularSetback + newline);
        summary.append("\tMax Number of Candidates: " + m_maxNumCandidates + newline +
                       "\tMax Number of Ranges per Candidate: " + m_maxNumRangesPerCandidate + newline);

        return summary.toString();
    }

    /**
     * When CASS mode is on, this resets the flags to the CASS set and drops any other flag changes
     * made before it.
     */
    void validate() {
        // CASS mode overrides the other flags
        if (getUseCASSMode())
            setCASSDefaults();
    }


    // common code used by various properties (flags)

    protected boolean isFlagSet(int flag) {
        // True if any bit of the given mask is set, not only when all of them are set.
        return ((m_flags & flag) != 0);
    }

    /**
     * Sets or clears one or more flag bits. Several bits may be ORed together, as setCASSDefaults
     * does.
     */
    protected void setFlag(int flag, boolean value) {
        if (value) {
            m_flags |= flag;
        } else {
            // For EXACT_STREET (2), the mask is 0xfffd, which clears bit 1 and keeps the other low
            // 16 bits.
            m_flags &= (flag ^ 0xffff);
        }
    }


    static int getNumKeys() { return NUM_KEYS; }

    /**
     * Returns the key names indexed to match the String[] constructor and write(StringBuffer). The
     * array is sized by NUM_KEYS, so a new key needs both a slot here and a higher count.
     */
    static String[] getKeys() {
        String keyValues[] = new String[NUM_KEYS];

        keyValues[0] = KEY_EXACTMATCHHOUSENUMBER;
        keyValues[1] = KEY_EXACTMATCHSTREETNAME;
        keyValues[2] = KEY_EXACTMATCHPOSTALCODE;
        keyValues[3] = KEY_MATCHINTERSECTIONS;
        keyValues[4] = KEY_USECASSMODE;
        keyValues[5] = KEY_DOEXPANDSEARCH;
        keyValues[6] = KEY_LIMITEXPANDEDSEARCH;
        keyValues[7] = KEY_EXPANDRADIUS;
        keyValues[8] = KEY_DISTUNIT;
        keyValues[9] = KEY_OFFSET;
        keyValues[10] = KEY_SETBACK;
        // The candidate and range counts have no named constant. These literals must match the
        // ones in write(StringBuffer).
        keyValues[11] = "candSz";
        keyValues[12] = "rangeSz";
        keyValues[13] = KEY_CLOSEMATCHESONLY;
        keyValues[14] = KEY_RETURN_FIRM;
        keyValues[15] = KEY_RETURN_STREETS;
        keyValues[16] = KEY_RETURN_LASTLINE_INFO;
        keyValues[17] = KEY_RETURN_POSTAL_INFO;
        keyValues[18] = KEY_RETURN_CENSUS;
        keyValues[19] = KEY_MISCPREF;
        keyValues[20] = KEY_EXACTMATCHCITY;
        keyValues[21] = KEY_PREFER_USER_DICTIONARY;
        keyValues[22] = KEY_MULTI_UNIT_FLAG;

        return keyValues;
    }

    /**
     * Emits key/value pairs in the same order as getKeys(). Booleans are
     * written as "1" or "0", which is the form the String[] constructor reads back.
     */
    void write(StringBuffer query) {
        String boolFalseValue = "0";
        String boolTrueValue = "1";

        // encodePair skips empty values, so boolean pairs are always emitted. A misc string of ""
        // produces no pair at all.
        encodePair(query, KEY_EXACTMATCHHOUSENUMBER, getExactMatchHouseNumber() ? boolTrueValue : boolFalseValue);
        encodePair(query, KEY_EXACTMATCHSTREETNAME, getExactMatchStreetName() ? boolTrueValue : boolFalseValue);
        encodePair(query, KEY_EXACTMATCHPOSTALCODE, getExactMatchPostalCode() ? boolTrueValue : boolFalseValue);
        encodePair(query, KEY_MATCHINTERSECTIONS, getMatchIntersections() ? boolTrueValue : boolFalseValue);
        encodePair(query, KEY_USECASSMODE, getUseCASSMode() ? boolTrueValue : boolFalseValue);
        encodePair(query, KEY_DOEXPANDSEARCH, getExpandSearch() ? boolTrueValue : boolFalseValue);
        encodePair(query, KEY_LIMITEXPANDEDSEARCH, getLimitExpandedSearch() ? boolTrueValue : boolFalseValue);
        encodePair(query, KEY_EXPANDRADIUS, new Integer(getExpandRadius()).toString());
        encodePair(query, KEY_DISTUNIT, new Integer(getDistanceUnit()).toString());
        encodePair(query, KEY_OFFSET, new Double(getLinearOffset()).toString());
        encodePair(query, KEY_SETBACK, new Double(getPerpendicularSetback()).toString());
        encodePair(query, "candSz", new Integer(getMaxNumCandidates()).toString());
        encodePair(query, "rangeSz", new Integer(getMaxNumRangesPerCandidate()).toString());
        encodePair(query, KEY_CLOSEMATCHESONLY, getCloseMatchesOnly() ? boolTrueValue : boolFalseValue);
        encodePair(query, KEY_RETURN_FIRM, getReturnFirm() ? boolTrueValue : boolFalseValue);
        encodePair(query, KEY_RETURN_STREETS, getReturnStreets() ? boolTrueValue : boolFalseValue);
        encodePair(query, KEY_RETURN_LASTLINE_INFO, getReturnLastlineInfo() ? boolTrueValue : boolFalseValue);
        encodePair(query, KEY_RETURN_POSTAL_INFO, getReturnPostalInfo() ? boolTrueValue : boolFalseValue);
        encodePair(query, KEY_RETURN_CENSUS, getReturnCensus() ? boolTrueValue : boolFalseValue);
        encodePair(query, KEY_MISCPREF, m_miscIntlPreferenceString);
        encodePair(query, KEY_EXACTMATCHCITY, getExactMatchCity() ? boolTrueValue : boolFalseValue);
        encodePair(query, KEY_PREFER_USER_DICTIONARY, getPreferUserDictionary() ? boolTrueValue : boolFalseValue);
        encodePair(query, KEY_MULTI_UNIT_FLAG, getMultiUnitFlag() ? boolTrueValue : boolFalseValue);
    }

    /**
     * Appends "&key=value" with both parts URL-encoded, so the buffer starts with "&" after the
     * first pair. A null or empty value is dropped silently.
     */
    protected void encodePair(StringBuffer query, String key, String value) {
        if (value != null && !value.equals("")) {
            if (OutputMessage.isEnabled())
                OutputMessage.trace("encoding " + key + "=" + value);
            // The single-argument URLEncoder.encode uses the platform default charset.
            query.append("&" + URLEncoder.encode(key) + "=" + URLEncoder.encode(value));
        }
    }


    // helper method

    static String assignStringValue(String value) {
        if (value == null)
            return "";
        else
            return value;
    }

}
