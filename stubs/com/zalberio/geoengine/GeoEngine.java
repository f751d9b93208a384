package com.zalberio.geoengine;

import com.zalberio.geocode.CandidateInfo;
import com.zalberio.geocode.DBFlags;
import com.zalberio.geocode.GeoEngMatchStatus;
import com.zalberio.geocode.GeocodingPreferences;
import com.zalberio.geocode.MatchResult;
import com.zalberio.geocode.RangeInfo;
import com.zalberio.geocode.ServerGeocodingPreferences;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the native geocoding engine, written from its callers in the socket server: it
 * answers from the small map data file (stubs/geo_usa.txt) through MapData. Its licence check
 * accepts no serial number, so requests over a socket are refused with code 10011.
 */
public class GeoEngine {

	private static final double SERVER_VERSION = 1.0;

	private MapData m_data;
	private DBFlags m_initFlag = new DBFlags();
	private ServerGeocodingPreferences m_preferences;

	/**
	 * Load <config>.txt from the folder searchPath, or from the class path when searchPath is
	 * empty. The user dictionary, serial number and licence extension are not used.
	 *
	 * @return 0 on success, MapData.ERR_DATA when the data can't be read
	 */
	public int GeoEngineInit(String searchPath, String config, String userDict, String serialNumber, String licenseExt) {
		try {
			m_data = MapData.load(searchPath, config);
		}
		catch (IOException e) {
			System.out.println(e.getMessage());
			return MapData.ERR_DATA;
		}
		// the street segments serve both street matches and ZIP centroids
		if (m_data.segmentCount() > 0)
			m_initFlag.setDbFlags((short) (m_initFlag.STREET_DB | m_initFlag.CENTROID_DB));
		return 0;
	}

	/** The DBFlags bits of the data that was loaded. */
	public short getInitFlag() {
		return m_initFlag.getDbFlags();
	}

	public void GeoEngineKill() {
		m_data = null;
	}

	/** The licence check stays in force: the stand-in has no serial number that passes. */
	public boolean validateSerialNumber(String serialNumber) {
		return false;
	}

	public double getServerVersion() {
		return SERVER_VERSION;
	}

	public void setGeocodingPreferences(ServerGeocodingPreferences preferences) {
		m_preferences = preferences;
	}

	public ServerGeocodingPreferences getGeocodingPreferences() {
		return m_preferences;
	}

	/**
	 * Geocode an address. The house number and street come from street; with lastline the city,
	 * state and ZIP come from unparsedLine, e.g. "SPRINGFIELD, IL 62701". Fills at most
	 * candidates.length candidates, each with up to maxRanges ranges, and sets the counts and
	 * match status on result. No match leaves return code 0 and no candidates.
	 */
	public void GeocodeAddress(boolean lastline, GeocodingPreferences prefs, String charset, String lang,
							   String country, String firm, String street, String street2,
							   String citySubdivision, String city, String countryDivision,
							   String postalCode, String postalAddOnCode, String unparsedLine,
							   CandidateInfo[] candidates, int maxRanges, MatchResult result) {
		if (lastline) {
			String[] parts = MapData.parseLastLine(unparsedLine);
			city = parts[0];
			countryDivision = parts[1];
			postalCode = parts[2];
		}
		List<MapData.Match> matches = m_data.geocode(street, city, countryDivision, postalCode);
		int count = Math.min(candidates.length, matches.size());
		for (int i = 0; i < count; i++) {
			MapData.Match m = matches.get(i);
			MapData.Segment s = m.m_segment;
			CandidateInfo c = candidates[i];
			c.setCharset(charset);
			c.setLanguage(lang);
			c.setFirm(firm);
			c.setStreet((m.m_houseNumber + " " + s.fullName()).trim());
			c.setCity(s.m_city);
			c.setCountryDivision(s.m_state);
			c.setCountry("USA");
			c.setPostalCode(s.m_zip);
			c.setLongitude((float) m.m_lon);
			c.setLatitude((float) m.m_lat);
			c.setScore(m.m_score);
			c.setPrecision(MapData.STREET_PRECISION);
			c.setFieldsMatchedValue(m.m_fieldsMatched);
			if (maxRanges > 0) {
				RangeInfo range = new RangeInfo();
				range.setFromHouse(String.valueOf(s.m_fromHouse));
				range.setToHouse(String.valueOf(s.m_toHouse));
				range.setPostalCode(s.m_zip);
				c.setRange(0, range);
			}
		}
		GeoEngMatchStatus status = new GeoEngMatchStatus();
		status.setMatchStatus(count == 0 ? status.NO_MATCHES : (count == 1 ? status.SINGLE_MATCH : status.MULTIPLE_MATCHES));
		result.setMatchStatus(status.getMatchStatus());
		result.setTotalCandidates(matches.size());
		result.setCandidatesReturned(count);
		result.setCloseMatches(MapData.closeMatches(matches));
		result.setRangesPerCandidate(maxRanges);
	}

	/**
	 * The distinct street (or place) names that start with search, case ignored, within postalCode
	 * when it is given; at most names.length of them.
	 */
	public void BrowseName(boolean streets, String search, String charset, String lang, String country,
						   String postalCode, String[] names, MatchResult result) {
		List<String> found = m_data.browse(streets, search, postalCode);
		int count = Math.min(names.length, found.size());
		for (int i = 0; i < count; i++)
			names[i] = found.get(i);
		result.setTotalCandidates(found.size());
		result.setBrowseNumber(count);
	}

	/** The centroid of a ZIP with its city and state; an unknown ZIP gives a non-zero code. */
	public void GeocodePostalCentroid(String charset, String lang, String country, String postalCode,
									  String postalAddOnCode, CandidateInfo candidate, MatchResult result) {
		MapData.Place centroid = m_data.centroid(postalCode);
		if (centroid == null) {
			result.setReturnCode(MapData.ERR_POSTAL_CODE);
			result.setMessageString(MapData.errorText(MapData.ERR_POSTAL_CODE) + ": " + postalCode);
			return;
		}
		candidate.setCharset(charset);
		candidate.setLanguage(lang);
		candidate.setCity(centroid.m_city);
		candidate.setCountryDivision(centroid.m_state);
		candidate.setCountry("USA");
		candidate.setPostalCode(postalCode);
		candidate.setPostalAddOnCode(postalAddOnCode);
		candidate.setLongitude((float) centroid.m_lon);
		candidate.setLatitude((float) centroid.m_lat);
		candidate.setPrecision(MapData.POSTAL_PRECISION);
		candidate.setScore(100);
		result.setTotalCandidates(1);
		result.setCandidatesReturned(1);
	}

	/** The distinct counties of a ZIP, at most counties.length of them. */
	public void GetCountyFIPSList(String postalCode, String[] counties, String[] fips) {
		List<String[]> found = m_data.counties(postalCode);
		for (int i = 0; i < Math.min(counties.length, found.size()); i++) {
			counties[i] = found.get(i)[0];
			fips[i] = found.get(i)[1];
		}
	}

	public String getAreasLicensed() {
		return m_data.areasLicensed();
	}

	public String getAreasFound() {
		return m_data.areasFound();
	}
}
