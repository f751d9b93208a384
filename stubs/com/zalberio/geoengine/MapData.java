package com.zalberio.geoengine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Stand-in helper, not part of the real geocoding engine or J Server: it loads the plain-text map
 * data file (stubs/geo_usa.txt) and does the address, browse, centroid, county and airport matching
 * from which both the GeoEngine and the J Server client stand-ins compute their answers.
 */
public class MapData {

	/** Precision code of a point interpolated along a street segment. */
	public static final int STREET_PRECISION = 20;
	/** Precision code of a ZIP centroid. */
	public static final int POSTAL_PRECISION = 1;

	/** Fields-matched bits of a street match. */
	public static final int NAME_MATCHED = 0x8;
	public static final int POSTAL_CODE_MATCHED = 0x40;
	public static final int HOUSE_NUMBER_MATCHED = 0x80;
	public static final int CITY_MATCHED = 0x200;

	/** Error codes of the stand-ins; errorText gives their messages. */
	public static final int ERR_DATA = 1;
	public static final int ERR_POSTAL_CODE = 2;
	public static final int ERR_AIRPORT = 3;
	public static final int ERR_REQUEST_TYPE = 4;
	public static final int ERR_ERROR_CODE = 5;
	private static final String[] ERROR_TEXT = { "No error", "The map data could not be read",
		"Postal code not found", "Airport not found", "Unknown request type", "Unknown error code" };

	/** A street segment: one house number range of a street in one ZIP. */
	public static class Segment {
		public String m_preDir, m_name, m_type, m_postDir, m_zip, m_city, m_state, m_countyName, m_countyFips;
		public int m_fromHouse, m_toHouse;
		public double m_lon1, m_lat1, m_lon2, m_lat2;

		/** The street name with its directionals and type, e.g. "N OAK ST". */
		public String fullName() {
			return String.join(" ", words(m_preDir + " " + m_name + " " + m_type + " " + m_postDir));
		}
	}

	/** A named place, or a ZIP centroid when the name is empty. */
	public static class Place {
		public String m_name, m_zip, m_city, m_state;
		public double m_lon, m_lat;
	}

	public static class Airport {
		public String m_code, m_name, m_state, m_countyFips, m_elevation;
		public double m_lon, m_lat;
	}

	/** A segment matched by an address, with the point interpolated for its house number. */
	public static class Match {
		public Segment m_segment;
		public String m_houseNumber;
		public double m_lon, m_lat;
		public int m_score, m_fieldsMatched;
	}

	private List<Segment> m_segments = new ArrayList<>();
	private List<Place> m_places = new ArrayList<>();
	private List<Airport> m_airports = new ArrayList<>();
	private Set<String> m_states = new TreeSet<>();
	private Set<String> m_areasFound = new ConcurrentSkipListSet<>();

	/**
	 * Load <config>.txt from the folder searchPath, or from the class path when searchPath is
	 * empty.
	 *
	 * @exception IOException if the file can't be read or holds a malformed record
	 */
	public static MapData load(String searchPath, String config) throws IOException {
		String fileName = config + ".txt";
		InputStream in = (searchPath == null || searchPath.length() == 0)
			? MapData.class.getResourceAsStream("/" + fileName)
			: new FileInputStream(new File(searchPath, fileName));
		if (in == null)
			throw new IOException("No " + fileName + " on the class path");
		MapData data = new MapData();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
			String line;
			for (int lineNumber = 1; (line = reader.readLine()) != null; lineNumber++) {
				if (line.trim().length() == 0 || line.startsWith("#"))
					continue;
				try {
					data.add(line.split("\\|", -1));
				}
				catch (RuntimeException e) {
					throw new IOException("Malformed record at " + fileName + ":" + lineNumber);
				}
			}
		}
		return data;
	}

	private void add(String[] f) {
		if (f[0].equals("S") && f.length == 16) {
			Segment s = new Segment();
			s.m_preDir = f[1]; s.m_name = f[2]; s.m_type = f[3]; s.m_postDir = f[4];
			s.m_fromHouse = Integer.parseInt(f[5]); s.m_toHouse = Integer.parseInt(f[6]);
			s.m_zip = f[7]; s.m_city = f[8]; s.m_state = f[9]; s.m_countyName = f[10]; s.m_countyFips = f[11];
			s.m_lon1 = Double.parseDouble(f[12]); s.m_lat1 = Double.parseDouble(f[13]);
			s.m_lon2 = Double.parseDouble(f[14]); s.m_lat2 = Double.parseDouble(f[15]);
			m_segments.add(s);
			m_states.add(s.m_state);
		}
		else if (f[0].equals("P") && f.length == 7) {
			Place p = new Place();
			p.m_name = f[1]; p.m_zip = f[2]; p.m_city = f[3]; p.m_state = f[4];
			p.m_lon = Double.parseDouble(f[5]); p.m_lat = Double.parseDouble(f[6]);
			m_places.add(p);
			m_states.add(p.m_state);
		}
		else if (f[0].equals("A") && f.length == 8) {
			Airport a = new Airport();
			a.m_code = f[1]; a.m_name = f[2]; a.m_state = f[3]; a.m_countyFips = f[4]; a.m_elevation = f[5];
			a.m_lon = Double.parseDouble(f[6]); a.m_lat = Double.parseDouble(f[7]);
			m_airports.add(a);
			m_states.add(a.m_state);
		}
		else
			throw new IllegalArgumentException(f[0]);
	}

	public int segmentCount() {
		return m_segments.size();
	}

	/**
	 * Find the segments of the street in "street", e.g. "150 MAIN ST", whose range holds its house
	 * number, narrowed by city, state and ZIP where they are given. Every word of the street must
	 * belong to the segment's full name, and every word of the segment's name must be given. A
	 * street without a house number matches each of its segments at the midpoint.
	 */
	public List<Match> geocode(String street, String city, String state, String zip) {
		List<String> words = new ArrayList<>(Arrays.asList(words(street)));
		String house = (!words.isEmpty() && words.get(0).matches("\\d+")) ? words.remove(0) : "";
		int number = house.length() == 0 ? -1 : Integer.parseInt(house);
		String name = String.join(" ", words);
		List<Match> matches = new ArrayList<>();
		for (Segment s : m_segments) {
			String fullName = s.fullName();
			if (words.isEmpty() || !Arrays.asList(words(fullName)).containsAll(words)
				|| !words.containsAll(Arrays.asList(words(s.m_name)))
				|| (number >= 0 && (number < s.m_fromHouse || number > s.m_toHouse))
				|| !given(zip, s.m_zip) || !given(city, s.m_city) || !given(state, s.m_state))
				continue;
			double t = (number < 0 || s.m_toHouse == s.m_fromHouse) ? 0.5
				: (double) (number - s.m_fromHouse) / (s.m_toHouse - s.m_fromHouse);
			Match m = new Match();
			m.m_segment = s;
			m.m_houseNumber = house;
			m.m_lon = s.m_lon1 + t * (s.m_lon2 - s.m_lon1);
			m.m_lat = s.m_lat1 + t * (s.m_lat2 - s.m_lat1);
			m.m_score = name.equals(fullName) ? 100 : 90;
			m.m_fieldsMatched = NAME_MATCHED | (number < 0 ? 0 : HOUSE_NUMBER_MATCHED)
				| (isEmpty(zip) ? 0 : POSTAL_CODE_MATCHED) | (isEmpty(city) ? 0 : CITY_MATCHED);
			matches.add(m);
			m_areasFound.add(s.m_state);
		}
		return matches;
	}

	/** The number of matches whose street name was given whole: the close matches. */
	public static int closeMatches(List<Match> matches) {
		int count = 0;
		for (Match m : matches)
			if (m.m_score == 100)
				count++;
		return count;
	}

	/**
	 * Split a last line such as "SPRINGFIELD, IL 62701" into city, state and ZIP; a part that is
	 * not there comes back empty.
	 */
	public static String[] parseLastLine(String lastLine) {
		String line = lastLine == null ? "" : lastLine;
		int comma = line.indexOf(',');
		List<String> words = new ArrayList<>(Arrays.asList(words(line.substring(comma + 1))));
		String zip = (!words.isEmpty() && Character.isDigit(last(words).charAt(0))) ? words.remove(words.size() - 1) : "";
		String state = (words.size() > (comma < 0 ? 1 : 0) && last(words).length() == 2) ? words.remove(words.size() - 1) : "";
		String city = comma < 0 ? String.join(" ", words) : line.substring(0, comma).trim();
		return new String[] { city, state, zip };
	}

	/**
	 * The distinct street (or place) names that start with search, case ignored, within zip when
	 * it is given.
	 */
	public List<String> browse(boolean streets, String search, String zip) {
		String prefix = search == null ? "" : search.trim().toUpperCase();
		Set<String> names = new TreeSet<>();
		if (streets) {
			for (Segment s : m_segments) {
				String fullName = s.fullName();
				if ((s.m_name.startsWith(prefix) || fullName.startsWith(prefix)) && given(zip, s.m_zip))
					names.add(fullName);
			}
		}
		else {
			for (Place p : m_places)
				if (p.m_name.startsWith(prefix) && given(zip, p.m_zip))
					names.add(p.m_name);
		}
		return new ArrayList<>(names);
	}

	/**
	 * The centroid of a ZIP: the mean of its segment midpoints, with the city and state of its
	 * first segment; null for an unknown ZIP.
	 */
	public Place centroid(String zip) {
		Place c = null;
		int n = 0;
		for (Segment s : m_segments) {
			if (!s.m_zip.equals(zip))
				continue;
			if (c == null) {
				c = new Place();
				c.m_name = "";
				c.m_zip = zip;
				c.m_city = s.m_city;
				c.m_state = s.m_state;
			}
			c.m_lon += (s.m_lon1 + s.m_lon2) / 2;
			c.m_lat += (s.m_lat1 + s.m_lat2) / 2;
			n++;
		}
		if (c != null) {
			c.m_lon /= n;
			c.m_lat /= n;
			m_areasFound.add(c.m_state);
		}
		return c;
	}

	/** The distinct counties of a ZIP, each as { county name, FIPS code }. */
	public List<String[]> counties(String zip) {
		Map<String, String> counties = new LinkedHashMap<>();
		for (Segment s : m_segments)
			if (s.m_zip.equals(zip))
				counties.put(s.m_countyFips, s.m_countyName);
		List<String[]> list = new ArrayList<>();
		for (Map.Entry<String, String> e : counties.entrySet())
			list.add(new String[] { e.getValue(), e.getKey() });
		return list;
	}

	/** The airport with a code, case ignored; null when there is none. */
	public Airport airport(String code) {
		for (Airport a : m_airports)
			if (a.m_code.equalsIgnoreCase(code))
				return a;
		return null;
	}

	public List<Airport> airports(String state) {
		List<Airport> list = new ArrayList<>();
		for (Airport a : m_airports)
			if (a.m_state.equalsIgnoreCase(state))
				list.add(a);
		return list;
	}

	/** The states of the loaded data, e.g. "IL, MO". */
	public String areasLicensed() {
		return String.join(", ", m_states);
	}

	/** The states in which addresses or centroids were found since the data was loaded. */
	public String areasFound() {
		return String.join(", ", m_areasFound);
	}

	/** The message of a stand-in error code; null for a code that has none. */
	public static String errorText(int code) {
		return (code < 0 || code >= ERROR_TEXT.length) ? null : ERROR_TEXT[code];
	}

	private static String[] words(String text) {
		String trimmed = text == null ? "" : text.trim().toUpperCase();
		return trimmed.length() == 0 ? new String[0] : trimmed.split("\\s+");
	}

	private static String last(List<String> words) {
		return words.get(words.size() - 1);
	}

	private static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}

	/** True when the filter value is not given, or equals the record's value with case ignored. */
	private static boolean given(String filter, String value) {
		return isEmpty(filter) || filter.trim().equalsIgnoreCase(value);
	}
}
