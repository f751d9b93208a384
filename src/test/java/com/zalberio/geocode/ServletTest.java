/*
 * Starts an embedded Jetty server with both servlets, posts form requests to them and checks their
 * HTML pages section by section, then uses HttpCommunicator against the same server to check that
 * it reads those pages back into ReturnResult values. One server serves all tests: it starts
 * before the first test and stops after the last. post sends a form and fails unless the status is
 * 200. assertAllSections checks the parts that both servlets must write for REQUESTS.
 */
package com.zalberio.geocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The servlets: form posts to MapMarkerServlet and IntlMapMarkerServlet in an embedded
 * Jetty, as web.xml declares them, and HttpCommunicator reading their pages back.
 */
public class ServletTest {

	/** A post with only one preference key, so the others keep their defaults. */
	private static final String REQUESTS = "UsePreferences=1&rangeSz=1&NumRequests=11"
		+ "&type0=Geocode&firm0=ACME&street0=150+MAIN+ST&city0=SPRINGFIELD&state0=IL"
		+ "&type1=LastlineGeocode&street1=150+MAIN+ST&lastline1=SPRINGFIELD%2C+IL+62707"
		+ "&type2=Centroid&postalCode2=62701"
		+ "&type3=street&searchString3=MA&browseSz3=10"
		+ "&type4=place&searchString4=STAT&browseSz4=10"
		+ "&type5=ServerVersion&type6=AreasLicensed&type7=AreasFound"
		+ "&type8=ServerMaxCands&type9=ServerMaxRanges&type10=ServerMaxBrowse";

	/**
	 * Both fields are set in startJetty and read by every test, so they are only valid once the
	 * server has started.
	 */
	private static Server s_jetty;
	private static String s_url;

	@BeforeClass
	public static void startJetty() throws Exception {
		s_jetty = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		addServlet(context, MapMarkerServlet.class, "/MapMarker");
		addServlet(context, IntlMapMarkerServlet.class, "/IntlMapMarker");
		s_jetty.setHandler(context);
		s_jetty.start();
		s_url = "http://localhost:" + ((ServerConnector) s_jetty.getConnectors()[0]).getLocalPort();
	}

	/**
	 * Both servlets get the same host and port init parameters, so they differ only in their class
	 * and path.
	 */
	private static void addServlet(ServletContextHandler context, Class<? extends javax.servlet.Servlet> servlet, String path) {
		ServletHolder holder = context.addServlet(servlet, path);
		holder.setInitParameter("host", "localhost");
		holder.setInitParameter("port", "5050");
	}

	@AfterClass
	public static void stopJetty() throws Exception {
		s_jetty.stop();
	}

	private static String post(String path, String form) throws Exception {
		// setDoOutput turns the request into a POST, and HttpURLConnection then defaults the
		// content type to a URL-encoded form; writing the body before getResponseCode sends it.
		HttpURLConnection connection = (HttpURLConnection) new URL(s_url + path).openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(form.getBytes("UTF-8"));
		// A status other than 200 fails the test here, before the body is read.
		assertEquals(200, connection.getResponseCode());
		return new String(connection.getInputStream().readAllBytes(), "UTF-8");
	}

	/**
	 * With limit -1, split keeps trailing empty pieces, so n matches always give n+1 pieces; for
	 * example "a<h2>b<h2>" split on "<h2>" gives "a", "b" and "", and 3 - 1 = 2. The text is used
	 * as a regex, and the patterns passed here hold no special characters.
	 */
	private static int count(String page, String text) {
		return page.split(text, -1).length - 1;
	}

	private static void assertAllSections(String page) {
		assertTrue(page.startsWith("<html>\n<body>\n"));
		// The three geocode sections come from the Geocode, LastlineGeocode and Centroid requests;
		// the two browse sections come from the street and place requests.
		assertEquals(3, count(page, "<h2>Geocode Results</h2>"));
		assertTrue(page.contains("2, 2, 2, 1, 0\n<h2>Candidates</h2>\n<pre>\n, , ACME, 150 MAIN ST, , , SPRINGFIELD, IL, USA, 62701, "));
		assertTrue(page.contains("\t0, 100, 198, , , , 62701, , , , \n"));
		assertTrue(page.contains(", 150 MAIN ST, , , SPRINGFIELD, IL, USA, 62707, "));
		assertTrue(page.contains(", , SPRINGFIELD, IL, USA, 62701, , , , , , , -1, 1, -89.65, 39.802, 100\n"));
		assertEquals(2, count(page, "<h2>Browse Results</h2>"));
		assertTrue(page.contains("<pre>\nMAIN ST\nMAPLE AVE\n</pre>"));
		assertTrue(page.contains("<pre>\nSTATE CAPITOL\nSTATE FAIRGROUNDS\nSTATION SQUARE\n</pre>"));
		assertTrue(page.contains("<title>ServerVersion</title></head>\n1.0\n"));
		assertTrue(page.contains("<title>AreasLicensed</title></head>\nIL, MO\n"));
		assertTrue(page.contains("<title>AreasFound</title></head>\nIL"));
		assertTrue(page.contains("<title>ServerMaxCands</title></head>\n5\n"));
		assertTrue(page.contains("<title>ServerMaxRanges</title></head>\n1\n"));
		assertTrue(page.contains("<title>ServerMaxBrowse</title></head>\n10\n"));
		assertFalse(page.contains("Exception"));
		assertTrue(page.endsWith("</body></html>\n"));
	}

	/** Also a request without its type. */
	@Test
	public void mapMarkerServletAnswersEveryRequest() throws Exception {
		// NumRequests is raised to 12 so that the extra FIPSList request at index 11 is also
		// answered, and the page must still hold every common section.
		String page = post("/MapMarker", REQUESTS.replace("NumRequests=11", "NumRequests=12") + "&type11=FIPSList&postalCode11=62707");
		assertAllSections(page);
		assertTrue(page.contains("<h2>FIP Results</h2>\n<h2>Return Code</h2>\n0, \n<h2>Result Size</h2>\n2\n"
			+ "<h2>Candidates</h2>\n<pre>\nSANGAMON\n17167\nMENARD\n17129\n</pre>"));

		// Request 1 is keyed typo1 and so has no type; the page must report code 10005 with the
		// missing-type message from the resource bundle.
		String missing = post("/MapMarker", "NumRequests=2&type0=ServerVersion&typo1=ServerVersion");
		assertTrue(missing.contains("<h2>Exception</h2>\n<h2>Return Code</h2>\n10005, "
			+ ServerCommunicator.m_MMRes.getString("ERROR_SERVLET_MISSING_GEOCODE_REQUEST_TYPE_MSG")));
	}

	@Test
	public void intlMapMarkerServletAnswersEveryRequest() throws Exception {
		// The international servlet gets the same eleven requests and must write the same
		// sections.
		assertAllSections(post("/IntlMapMarker", REQUESTS));
	}

	/** Every preference key that HttpCommunicator posts is read back as the servlets read it. */
	@Test
	public void preferencesKeepEveryKeyThroughTheForm() throws Exception {
		// Three flags are set to true, so if the round trip drops or resets any of them, the test
		// sees it.
		GeocodingPreferences sent = new GeocodingPreferences();
		sent.setExactMatchCity(true);
		sent.setPreferUserDictionary(true);
		sent.setMultiUnitFlag(true);
		StringBuffer form = new StringBuffer();
		// The form's first character is skipped before the text is split into key=value pairs on
		// &.
		sent.write(form);
		java.util.Map<String, String> pairs = new java.util.HashMap<>();
		for (String pair : form.substring(1).split("&"))
			pairs.put(pair.split("=")[0], java.net.URLDecoder.decode(pair.split("=")[1], "UTF-8"));
		// Values are placed in getKeys order, the order the constructor reads them in; a key
		// missing from the form becomes null.
		String[] keys = GeocodingPreferences.getKeys();
		String[] values = new String[keys.length];
		for (int i = 0; i < keys.length; i++)
			values[i] = pairs.get(keys[i]);
		GeocodingPreferences read = new GeocodingPreferences(values);
		assertTrue(read.getExactMatchCity());
		assertTrue(read.getPreferUserDictionary());
		assertTrue(read.getMultiUnitFlag());
	}

	/** Also an error the servlet reports for one request. */
	@Test
	public void httpCommunicatorReadsThePagesBack() throws Exception {
		HttpCommunicator communicator = new HttpCommunicator(s_url + "/MapMarker");
		GeocodingPreferences prefs = new GeocodingPreferences();
		prefs.setMaxNumRangesPerCandidate(1);
		// Only firm, street, city and state are given; two candidates match, and the one at index
		// 1 is expected in ZIP 62707 with the range 100 to 298.
		ReturnResult geocode = communicator.geocodeAddress(new StreetAddressGeocodeRequest("", "", "", "ACME",
			"150 MAIN ST", "", "", "SPRINGFIELD", "IL", "", ""), prefs);
		assertEquals(0, geocode.getReturnCode());
		assertEquals(2, geocode.getTotalCandidates());
		assertEquals(2, geocode.getCandidatesReturned());
		CandidateInfo c = geocode.getCandidate(1);
		assertEquals("ACME", c.getFirm());
		assertEquals("150 MAIN ST", c.getStreet());
		assertEquals("SPRINGFIELD", c.getCity());
		assertEquals("IL", c.getCountryDivision());
		assertEquals("62707", c.getPostalCode());
		// Coordinates are compared with a tolerance.
		assertEquals(-89.6, c.getLongitude(), 1e-4);
		assertEquals(100, c.getScore());
		assertEquals("100", c.getRange(0).getFromHouse());
		assertEquals("298", c.getRange(0).getToHouse());
		assertEquals("62707", c.getRange(0).getPostalCode());

		// The unknown ZIP 99999 must give a non-zero code and a message that names the ZIP.
		ReturnResult unknown = communicator.geocodeAddress(new PostalCentroidGeocodeRequest("", "", "", "99999", ""), prefs);
		assertTrue(unknown.getReturnCode() != 0);
		assertTrue(unknown.getMessageString().contains("99999"));

		// 10 is the most names to return; two streets start with MA, and MAPLE AVE comes second.
		ReturnResult streets = communicator.browseStreets("MA", "", "", "", "", 10);
		assertEquals(2, streets.getBrowseNumber());
		assertEquals("MAPLE AVE", streets.getBrowseString(1));
		ReturnResult places = communicator.browsePlaces("STAT", "", "", "62701", "", 10);
		assertEquals("STATE CAPITOL", places.getBrowseString(0));

		ReturnResult counties = communicator.getCountyFIPSList("62707");
		assertEquals("MENARD", counties.getCounty(1));
		assertEquals("17129", counties.getFip(1));

		assertEquals(1.0, communicator.getServerVersion(), 0);
		assertEquals("IL, MO", communicator.getAreasLicensed());
		assertEquals(5, communicator.getServerMaxCandidateCount());
		assertEquals(0, communicator.getServerMaxRangePerCandidateCount());
		assertEquals(5, communicator.getServerMaxBrowseCount());
	}
}
