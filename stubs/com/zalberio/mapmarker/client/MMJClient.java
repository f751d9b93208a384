package com.zalberio.mapmarker.client;

import com.zalberio.geoengine.MapData;
import com.zalberio.mapmarker.GeocodeConstraints;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the J Server client library and, behind it, the J Server. It does not contact the
 * server at the URL: it answers each request in-process from the map data file (geo_usa.txt on the
 * class path) through MapData, with the request type numbers that MapMarkerClient sends.
 */
public class MMJClient {

	private static final String SERVER_VERSION = "1.0";

	private static MapData s_data;

	/**
	 * Answer one request. The constraints' maxCandidatesReturned and maxRanges cap the candidates
	 * and their ranges; a failure is a non-zero response code with a message.
	 *
	 * @param type 0 address, 1 postal centroid, 101 browse streets, 102 browse places, 103 airport
	 * by code, 104 airports by state, 105 county FIPS list, 106 error text, 107 areas found, 108
	 * areas licensed, 109 version
	 */
	public static ClientGeocodeResponse geocode(int type, UniversalUserInputAddress address,
												GeocodeConstraints constraints, String url) {
		ClientGeocodeResponse response = new ClientGeocodeResponse();
		MapData data = getData();
		if (data == null)
			return response.fail(MapData.ERR_DATA, MapData.errorText(MapData.ERR_DATA));
		int max = limit(constraints, "maxCandidatesReturned", Integer.MAX_VALUE);
		String country = address.getCountry();
		UniversalUserCandidateAddress c;
		switch (type) {
		case 0:
			String city = address.getAreaName3(), state = address.getAreaName1(), zip = address.getPostCode1();
			String lastLine = address.getPostAddress();
			if (lastLine != null && lastLine.trim().length() > 0) {
				String[] parts = MapData.parseLastLine(lastLine);
				city = parts[0];
				state = parts[1];
				zip = parts[2];
			}
			List<MapData.Match> matches = data.geocode(address.getMainAddress(), city, state, zip);
			boolean ranges = limit(constraints, "maxRanges", 0) > 0;
			for (MapData.Match m : matches.subList(0, Math.min(max, matches.size()))) {
				MapData.Segment s = m.m_segment;
				c = add(response, country, m.m_lon, m.m_lat, MapData.STREET_PRECISION);
				setArea(c, s.m_city, s.m_state, s.m_zip);
				c.set("AddressNumber", m.m_houseNumber);
				c.set("PreDirectional", s.m_preDir);
				c.set("MainAddress", s.m_name);
				c.set("PostThoroughfareType", s.m_type);
				c.set("PostDirectional", s.m_postDir);
				c.set("PlaceName", address.getPlaceName());
				c.set("Score", String.valueOf(m.m_score));
				c.set("FieldsMatchedValue", String.valueOf(m.m_fieldsMatched));
				if (ranges) {
					UniversalUserCandidateRange range = new UniversalUserCandidateRange();
					range.m_lowAddressNumber = String.valueOf(s.m_fromHouse);
					range.m_highAddressNumber = String.valueOf(s.m_toHouse);
					range.m_rangeAddress.setPostCode1(s.m_zip);
					range.m_rangeAddress.setPostCode2("");
					c.m_ranges.add(range);
				}
			}
			response.setTotals(matches.size(), MapData.closeMatches(matches));
			break;
		case 1:
			MapData.Place centroid = data.centroid(address.getPostCode1());
			if (centroid == null)
				return failPostalCode(response, address.getPostCode1());
			c = add(response, country, centroid.m_lon, centroid.m_lat, MapData.POSTAL_PRECISION);
			setArea(c, centroid.m_city, centroid.m_state, centroid.m_zip);
			c.set("PostCode2", address.getPostCode2());
			c.set("Score", "100");
			response.setTotals(1, 1);
			break;
		case 101:
		case 102:
			List<String> names = (type == 101) ? data.browse(true, address.getMainAddress(), address.getPostCode1())
				: data.browse(false, address.getGenericField1(), address.getPostCode1());
			for (int i = 0; i < Math.min(max, names.size()); i++)
				add(response, country, 0, 0, 0).set(type == 101 ? "MainAddress" : "PlaceName", names.get(i));
			response.setTotals(names.size(), 0);
			break;
		case 103:
			MapData.Airport airport = data.airport(address.getGenericField1());
			if (airport == null)
				return response.fail(MapData.ERR_AIRPORT, MapData.errorText(MapData.ERR_AIRPORT) + ": " + address.getGenericField1());
			addAirport(response, country, airport);
			response.setTotals(1, 1);
			break;
		case 104:
			List<MapData.Airport> airports = data.airports(address.getAreaName1());
			for (int i = 0; i < Math.min(max, airports.size()); i++)
				addAirport(response, country, airports.get(i));
			response.setTotals(airports.size(), 0);
			break;
		case 105:
			List<String[]> counties = data.counties(address.getPostCode1());
			if (counties.isEmpty())
				return failPostalCode(response, address.getPostCode1());
			for (String[] county : counties) {
				c = add(response, country, 0, 0, 0);
				c.set("GenericField1", county[1]);
				c.set("GenericField2", county[0]);
			}
			response.setTotals(counties.size(), 0);
			break;
		case 106:
			String text = MapData.errorText(Integer.parseInt(address.getGenericField1()));
			if (text == null)
				return response.fail(MapData.ERR_ERROR_CODE, MapData.errorText(MapData.ERR_ERROR_CODE) + ": " + address.getGenericField1());
			add(response, country, 0, 0, 0).set("GenericField1", text);
			break;
		case 107:
			add(response, country, 0, 0, 0).set("GenericField1", data.areasFound());
			break;
		case 108:
			add(response, country, 0, 0, 0).set("GenericField1", data.areasLicensed());
			break;
		case 109:
			add(response, country, 0, 0, 0).set("GenericField1", SERVER_VERSION);
			break;
		default:
			return response.fail(MapData.ERR_REQUEST_TYPE, MapData.errorText(MapData.ERR_REQUEST_TYPE) + ": " + type);
		}
		return response;
	}

	/** The map data, loaded from the class path on first use; null when it can't be read. */
	private static synchronized MapData getData() {
		if (s_data == null) {
			try {
				s_data = MapData.load("", "geo_usa");
			}
			catch (IOException e) {
				System.out.println(e.getMessage());
			}
		}
		return s_data;
	}

	private static int limit(GeocodeConstraints constraints, String key, int defaultValue) {
		String value = (constraints == null) ? null : constraints.getProperty(key);
		return (value == null) ? defaultValue : Integer.parseInt(value);
	}

	private static UniversalUserCandidateAddress add(ClientGeocodeResponse response, String country,
													 double lon, double lat, int precision) {
		UniversalUserCandidateAddress c = new UniversalUserCandidateAddress();
		c.set("Country", country);
		c.m_location.setLocation(lon, lat);
		c.m_precision = precision;
		response.add(c);
		return c;
	}

	/** Set the city, state, ZIP and the last line made of them. */
	private static void setArea(UniversalUserCandidateAddress c, String city, String state, String zip) {
		c.set("AreaName3", city);
		c.set("AreaName1", state);
		c.set("PostCode1", zip);
		c.set("PostAddress", city + ", " + state + " " + zip);
	}

	private static void addAirport(ClientGeocodeResponse response, String country, MapData.Airport airport) {
		UniversalUserCandidateAddress c = add(response, country, airport.m_lon, airport.m_lat, 0);
		c.set("MainAddress", airport.m_name);
		c.set("AreaName1", airport.m_state);
		c.set("AirportLocID", airport.m_code);
		c.set("AirportFipsCnty", airport.m_countyFips);
		c.set("AirportElevation", airport.m_elevation);
	}

	private static ClientGeocodeResponse failPostalCode(ClientGeocodeResponse response, String postalCode) {
		return response.fail(MapData.ERR_POSTAL_CODE, MapData.errorText(MapData.ERR_POSTAL_CODE) + ": " + postalCode);
	}
}
