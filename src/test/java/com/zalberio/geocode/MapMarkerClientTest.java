/*
 * Exercises MapMarkerClient and IntlMapMarkerClient against a small data set of Springfield, IL
 * and MO addresses, streets, places, airports and county codes. Each test starts from a fresh
 * client whose preferences allow one range per candidate, so range checks read getRange(0). The
 * tests cover the geocodeAddress overloads, browse count and ZIP limits, error codes and messages
 * for unknown input, and how preferences cap and blank candidate fields.
 */
package com.zalberio.geocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * The client library: MapMarkerClient and IntlMapMarkerClient requests, answered through
 * the J Server client stand-in.
 */
public class MapMarkerClientTest {

	private MapMarkerClient m_client;

	@Before
	public void createClient() throws Exception {
		m_client = new MapMarkerClient();
		// One range per candidate for every test; preferencesCapAndBlankCandidates lowers it to 0
		// to check that none comes back.
		m_client.getGeocodingPreferences().setMaxNumRangesPerCandidate(1);
	}

	private static void assertMainStreet(CandidateInfo c, String postalCode) {
		assertEquals("150 MAIN ST", c.getStreet());
		assertEquals("SPRINGFIELD", c.getCity());
		assertEquals(postalCode, c.getPostalCode());
	}

	@Test
	public void geocodeAddressForms() throws Exception {
		// Firm, street, city and state go in the first, second, fourth and fifth places; the
		// mixed-case input comes back upper-cased, and two IL candidates match.
		ReturnResult street = m_client.geocodeAddress("ACME", "150 Main St", "", "Springfield", "IL", "", "");
		assertEquals(2, street.getCandidatesReturned());
		CandidateInfo c = street.getCandidate(0);
		assertMainStreet(c, "62701");
		assertEquals("ACME", c.getFirm());
		assertEquals("IL", c.getCountryDivision());
		assertEquals("USA", c.getCountry());
		assertEquals("SPRINGFIELD, IL 62701", c.getLastLine());
		assertEquals(-89.65, c.getLongitude(), 1e-4);
		assertEquals(39.80102, c.getLatitude(), 1e-4);
		assertEquals(100, c.getScore());
		// Only one range comes back because createClient capped ranges per candidate at 1.
		assertEquals(1, c.getNumRanges());
		assertEquals("100", c.getRange(0).getFromHouse());
		assertEquals("198", c.getRange(0).getToHouse());
		assertEquals("62701", c.getRange(0).getPostalCode());

		// Putting ZIP 62707 in the last line narrows the street's IL matches to one.
		ReturnResult lastLine = m_client.geocodeAddress("", "150 MAIN ST", "SPRINGFIELD, IL 62707");
		assertEquals(1, lastLine.getCandidatesReturned());
		assertMainStreet(lastLine.getCandidate(0), "62707");

		// The two-argument form with a ZIP gives a postal centroid, whose latitude 39.802 differs
		// from the street point 39.80102.
		ReturnResult postal = m_client.geocodeAddress("62701", "");
		assertEquals(1, postal.getCandidatesReturned());
		assertEquals("SPRINGFIELD", postal.getCandidate(0).getCity());
		assertEquals(39.802, postal.getCandidate(0).getLatitude(), 1e-4);

		// The batch form takes the address array and a count of 2; results come back in input
		// order, the MO address (ZIP 65806) first, then IL.
		ReturnResult[] batch = m_client.geocodeAddress(new InputAddress[] {
			new InputAddress("", "150 MAIN ST", "", "SPRINGFIELD", "MO", "", ""),
			new InputAddress("", "150 MAIN ST", "SPRINGFIELD, IL 62701") }, 2);
		assertMainStreet(batch[0].getCandidate(0), "65806");
		assertMainStreet(batch[1].getCandidate(0), "62701");

		// An unknown ZIP does not throw here: the failure comes back as a nonzero return code with
		// the ZIP in the message.
		ReturnResult unknown = m_client.geocodeAddress("99999", "");
		assertTrue(unknown.getReturnCode() != 0);
		assertTrue(unknown.getMessageString().contains("99999"));
	}

	/** The maxima and return flags of the preferences shape the candidates. */
	@Test
	public void preferencesCapAndBlankCandidates() throws Exception {
		GeocodingPreferences prefs = m_client.getGeocodingPreferences();
		prefs.setMaxNumCandidates(1);
		prefs.setMaxNumRangesPerCandidate(0);
		prefs.setReturnFirm(false);
		prefs.setReturnStreets(false);
		prefs.setReturnPostalInfo(false);
		prefs.setReturnLastlineInfo(false);
		// No state is given, so matches in both IL and MO count toward a total of 3, while the
		// maximum of 1 limits only what is returned. With all four return flags off, firm, street,
		// postal code and last line come back empty, yet the city still comes through.
		ReturnResult result = m_client.geocodeAddress("ACME", "150 MAIN ST", "", "SPRINGFIELD", "", "", "");
		assertEquals(3, result.getTotalCandidates());
		assertEquals(1, result.getCandidatesReturned());
		CandidateInfo c = result.getCandidate(0);
		assertEquals(0, c.getNumRanges());
		assertEquals("", c.getFirm());
		assertEquals("", c.getStreet());
		assertEquals("", c.getPostalCode());
		assertEquals("", c.getLastLine());
		assertEquals("SPRINGFIELD", c.getCity());
	}

	@Test
	public void browseStreetsAndPlaces() throws Exception {
		ReturnResult streets = m_client.browseStreets("MA", "", 10);
		assertEquals(2, streets.getBrowseNumber());
		assertEquals("MAIN ST", streets.getBrowseString(0));
		assertEquals("MAPLE AVE", streets.getBrowseString(1));
		// A search for OA returns N OAK ST, so the prefix is matched past the leading N.
		assertEquals("N OAK ST", m_client.browseStreets("OA", "", 10).getBrowseString(0));
		// A count of 1 trims the two MA streets to one.
		assertEquals(1, m_client.browseStreets("MA", "", 1).getBrowseNumber());
		assertEquals("MAPLE AVE", m_client.browseStreets("MA", "62702", 10).getBrowseString(0));

		// Lowercase "stat" finds the same places as "STAT", so case does not matter to the browse.
		ReturnResult places = m_client.browsePlaces("stat", "", 10);
		assertEquals(3, places.getBrowseNumber());
		assertEquals("STATE CAPITOL", places.getBrowseString(0));
		ReturnResult inZip = m_client.browsePlaces("STAT", "62701", 10);
		assertEquals(1, inZip.getBrowseNumber());
		assertEquals("STATE CAPITOL", inZip.getBrowseString(0));
	}

	@Test
	public void airports() throws Exception {
		ReturnResult spi = m_client.geocodeAirportByCode("SPI");
		assertEquals(1, spi.getCandidatesReturned());
		CandidateInfo airport = spi.getCandidate(0);
		assertEquals("ABRAHAM LINCOLN CAPITAL", airport.getAirportName());
		assertEquals("SPI", airport.getAirportLocID());
		assertEquals("IL", airport.getAirportState());
		assertEquals("17167", airport.getFipsCnty());
		assertEquals("598", airport.getAirportElevation());
		assertEquals(39.8441, airport.getLatitude(), 1e-4);
		// An unknown airport code gives a nonzero return code rather than an exception.
		assertTrue(m_client.geocodeAirportByCode("XXX").getReturnCode() != 0);

		// An airport browse by state fills candidates, not browse strings; ORD is the second of
		// the two IL airports.
		ReturnResult illinois = m_client.browseAirports("IL", 10);
		assertEquals(2, illinois.getCandidatesReturned());
		assertEquals("ORD", illinois.getCandidate(1).getAirportLocID());
	}

	@Test
	public void countyFipsList() throws Exception {
		// County names and FIPS codes come back as parallel lists sharing an index, both counted
		// by getFipNumber.
		ReturnResult result = m_client.getCountyFIPSList("62707");
		assertEquals(2, result.getFipNumber());
		assertEquals("SANGAMON", result.getCounty(0));
		assertEquals("17167", result.getFip(0));
		assertEquals("MENARD", result.getCounty(1));
		assertEquals("17129", result.getFip(1));

		ReturnResult unknown = m_client.getCountyFIPSList("99999");
		assertTrue(unknown.getReturnCode() != 0);
		assertTrue(unknown.getMessageString().contains("99999"));
	}

	@Test
	public void versionAreasAndErrorText() throws Exception {
		// The version is read as a double here, while the socket request in ServerRequestsTest
		// reads it as the string "1.0".
		assertEquals(1.0, m_client.getServerVersion(), 0);
		assertEquals("IL, MO", m_client.getAreasLicensed());
		// The areas found grow with this client's geocodes, so the MO geocode has to come first.
		m_client.geocodeAddress("", "150 MAIN ST", "SPRINGFIELD, MO 65806");
		assertTrue(m_client.getAreasFound().contains("MO"));
		ReturnResult failed = m_client.geocodeAddress("99999", "");
		String text = m_client.getErrorTextMessage(failed.getReturnCode());
		// The error text for a code is the leading part of the failed result's message; an unknown
		// code such as 12345 gives an empty string.
		assertTrue(text.length() > 0 && failed.getMessageString().startsWith(text));
		assertEquals("", m_client.getErrorTextMessage(12345));
	}

	@Test
	public void serverMaximaFollowThePreferences() throws Exception {
		m_client.getGeocodingPreferences().setMaxNumCandidates(7);
		m_client.getGeocodingPreferences().setMaxNumRangesPerCandidate(3);
		// After one request the server maxima read back the client's 7 candidates and 3 ranges and
		// the browse's count of 4.
		m_client.browseStreets("MA", "", 4);
		assertEquals(7, m_client.getServerMaxCandidateCount());
		assertEquals(3, m_client.getServerMaxRangePerCandidateCount());
		assertEquals(4, m_client.getServerMaxBrowseCount());
	}

	@Test
	public void internationalGeocodeForms() throws Exception {
		// The serial number passed to the constructor is read back unchanged.
		IntlMapMarkerClient client = new IntlMapMarkerClient("client", "serial");
		assertEquals("serial", client.getSerialNumber());
		// With country USA and ZIP 62701, the five-argument form returns the postal centroid,
		// latitude 39.802.
		ReturnResult postal = client.geocodeAddress("", "", "USA", "62701", "");
		assertEquals("SPRINGFIELD", postal.getCandidate(0).getCity());
		assertEquals(39.802, postal.getCandidate(0).getLatitude(), 1e-4);
		// After two empty fields and the country, firm, street and a one-string last line follow,
		// as in the three-argument MapMarkerClient form.
		ReturnResult lastLine = client.geocodeAddress("", "", "USA", "ACME", "150 MAIN ST", "SPRINGFIELD, IL 62707");
		assertMainStreet(lastLine.getCandidate(0), "62707");
		ReturnResult ten = client.geocodeAddress("", "", "USA", "ACME", "150 MAIN ST", "", "SPRINGFIELD", "MO", "", "");
		assertMainStreet(ten.getCandidate(0), "65806");
		// The ten- and eleven-argument forms split the last line into city, state and ZIP fields;
		// the eleven-argument one has an extra empty field before the city.
		ReturnResult eleven = client.geocodeAddress("", "", "USA", "ACME", "150 MAIN ST", "", "", "SPRINGFIELD", "IL", "62701", "");
		assertEquals(1, eleven.getCandidatesReturned());
		assertMainStreet(eleven.getCandidate(0), "62701");
	}
}
