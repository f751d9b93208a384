/*
 * Starts one MultiMMServer for the whole class on two free ports, with server maxima of 6
 * candidates, 2 ranges and a browse size of 20, logging to a temp file. Request tests skip the
 * network: answer writes client preferences and a request into a byte buffer, reads them back into
 * fresh objects the way the server side does, lets doRequest reply against the shared server, and
 * parses the reply with the original request. Admin tests use AdminClient on the real admin port,
 * and the shutdown tests spawn separate JVMs. Counters are shared across tests, so checks compare
 * against counts read just before a request.
 */
package com.zalberio.geocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The socket server's requests and admin calls. The licence check refuses every request that
 * comes over a socket, so the requests run behind it: each request is written and read back the way
 * TcpCommunicator and SocketWorkerThread pass it, answered by a started MultiMMServer, and its
 * reply read with getResult.
 */
public class ServerRequestsTest {

	/**
	 * Shared by every test; tests read its counters directly and compare them with what the admin
	 * port reports.
	 */
	private static MultiMMServer s_server;
	private static int s_port;
	private static int s_adminPort;
	private static File s_log;

	@BeforeClass
	public static void startServer() throws Exception {
		// The temp log is removed at JVM exit; log() reads it back for the message checks.
		s_log = File.createTempFile("mmserver", ".log");
		s_log.deleteOnExit();
		ServerGeocodingPreferences prefs = new ServerGeocodingPreferences();
		prefs.setMaxNumCandidates(6);
		prefs.setMaxNumRangesPerCandidate(2);
		s_port = freePort();
		s_adminPort = freePort();
		s_server = new MultiMMServer();
		// 20 is the browse maximum that serverMaxima expects back; the 6 and 2 set in prefs are
		// the candidate and range maxima.
		s_server.startServer(s_port, s_adminPort, "stubs", "geo_usa", "", prefs, 20, 6, 10, "", "", s_log.getPath(), false);
		// The server runs on its own thread, so the setup returns while it serves both ports.
		new Thread(s_server).start();
	}

	/**
	 * Binding port 0 lets the OS choose a free port; the socket is closed on return and only the
	 * number is kept.
	 */
	static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/**
	 * Client-side preferences; only the candidate and range maxima vary between tests.
	 */
	private static GeocodingPreferences prefs(int maxCandidates, int maxRanges) throws MapMarkerException {
		GeocodingPreferences prefs = new GeocodingPreferences();
		prefs.setMaxNumCandidates(maxCandidates);
		prefs.setMaxNumRangesPerCandidate(maxRanges);
		return prefs;
	}

	/**
	 * Pass the preferences and the request as the client writes and the worker thread reads them,
	 * let the server answer, and read the reply into result.
	 */
	private static String answer(GeocodeRequest request, GeocodingPreferences prefs, ReturnResult result) throws Exception {
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(sent);
		// Preferences go first, then the request, whose write starts with the key byte that
		// createGeocodeRequest reads to pick the subclass before read fills in its fields.
		prefs.write(out);
		request.write(out);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(sent.toByteArray()));
		// Read back as IntlGeocodingPreferences whatever class wrote them; readPreferences has to
		// consume exactly what write produced, or the next byte would not be the request key.
		GeocodingPreferences serverPrefs = new IntlGeocodingPreferences();
		serverPrefs.readPreferences(in);
		GeocodeRequest received = GeocodeRequest.createGeocodeRequest(in.readByte());
		received.read(in);
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		// The reply is written as it would be to a socket, and the work counts against the shared
		// s_server.
		received.doRequest(new DataOutputStream(reply), s_server, serverPrefs);
		// Parses the reply into result and returns its string value for simple requests such as
		// the version or area lists; a reply carrying an error surfaces as MapMarkerException, as
		// postalCentroid shows.
		return request.getResult(new ByteArrayInputStream(reply.toByteArray()), result);
	}

	private static String answer(GeocodeRequest request) throws Exception {
		// Default client maxima of 5 candidates and no ranges, with a throwaway result, for
		// requests whose string reply is all that is checked.
		return answer(request, prefs(5, 0), new ReturnResult());
	}

	private static String log() throws Exception {
		return new String(Files.readAllBytes(s_log.toPath()), "UTF-8");
	}

	private static String msg(String key) {
		return ServerCommunicator.m_MMRes.getString(key);
	}

	@Test
	public void socketRequestIsRefusedByTheLicenceCheck() throws Exception {
		try {
			// Over a real socket even a version request is refused, with code 10011 and the
			// BAD_SERIAL_NUMBER_ERROR_MSG text, which is why the request tests call doRequest
			// directly.
			new TcpCommunicator("localhost", s_port).getServerVersion();
			fail("a request passed the licence check");
		}
		catch (MapMarkerException e) {
			assertEquals(10011, e.getCode());
			assertEquals(msg("BAD_SERIAL_NUMBER_ERROR_MSG"), e.getMessage());
		}
	}

	/** Also the client's candidate and range maxima below the server's. */
	@Test
	public void streetAddressGeocode() throws Exception {
		// Read first because other tests also geocode on the shared server.
		long geocodes = s_server.getGeocodeCount();
		StreetAddressGeocodeRequest request = new StreetAddressGeocodeRequest("", "", "", "ACME", "150 Main St", "",
			"", "Springfield", "IL", "", "");
		ReturnResult result = new ReturnResult();
		// The client asks for 6 candidates and 1 range, within the server's 6 and 2; two IL
		// matches come back, each with one range.
		answer(request, prefs(6, 1), result);
		assertEquals(0, result.getReturnCode());
		assertEquals(2, result.getCandidatesReturned());
		CandidateInfo c = result.getCandidate(0);
		assertEquals("ACME", c.getFirm());
		assertEquals("150 MAIN ST", c.getStreet());
		assertEquals("SPRINGFIELD", c.getCity());
		assertEquals("IL", c.getCountryDivision());
		assertEquals("62701", c.getPostalCode());
		assertEquals(-89.65, c.getLongitude(), 1e-4);
		assertEquals(39.80102, c.getLatitude(), 1e-4);
		assertEquals(1, c.getNumRanges());
		assertEquals("100", c.getRange(0).getFromHouse());
		assertEquals("198", c.getRange(0).getToHouse());
		assertEquals("62707", result.getCandidate(1).getPostalCode());
		// One request adds exactly one to the geocode count.
		assertEquals(geocodes + 1, s_server.getGeocodeCount());

		result = new ReturnResult();
		// With client maxima of 1 and 0 the total stays 2, but only 1 candidate is returned, with
		// no ranges.
		answer(request, prefs(1, 0), result);
		assertEquals(2, result.getTotalCandidates());
		assertEquals(1, result.getCandidatesReturned());
		assertEquals(0, result.getCandidate(0).getNumRanges());
	}

	@Test
	public void lastLineAddressGeocode() throws Exception {
		ReturnResult result = new ReturnResult();
		answer(new LastlineAddressGeocodeRequest("", "", "", "", "150 MAIN ST", "", "SPRINGFIELD, IL 62701"),
			prefs(6, 0), result);
		assertEquals(1, result.getCandidatesReturned());
		assertEquals("150 MAIN ST", result.getCandidate(0).getStreet());
		assertEquals("62701", result.getCandidate(0).getPostalCode());
	}

	/** With the request's count and a ZIP narrowing the browse. */
	@Test
	public void streetBrowse() throws Exception {
		long browses = s_server.getBrowseCount();
		ReturnResult result = new ReturnResult();
		// The browse array is sized to the request's count beforehand, and getResult fills it.
		result.initBrowseArray(10);
		// Lowercase "ma" matches; the null city, property and county arguments are never read by
		// this constructor.
		answer(new StreetBrowseGeocodeRequest("ma", null, null, "", null, 10), prefs(5, 0), result);
		assertEquals(2, result.getBrowseNumber());
		assertEquals("MAIN ST", result.getBrowseString(0));
		assertEquals("MAPLE AVE", result.getBrowseString(1));
		assertEquals(browses + 1, s_server.getBrowseCount());

		result = new ReturnResult();
		result.initBrowseArray(1);
		answer(new StreetBrowseGeocodeRequest("MA", null, null, "", null, 1), prefs(5, 0), result);
		assertEquals(1, result.getBrowseNumber());

		result = new ReturnResult();
		result.initBrowseArray(10);
		// ZIP 62702 narrows the two MA streets to MAPLE AVE.
		answer(new StreetBrowseGeocodeRequest("MA", null, null, "62702", null, 10), prefs(5, 0), result);
		assertEquals(1, result.getBrowseNumber());
		assertEquals("MAPLE AVE", result.getBrowseString(0));
	}

	@Test
	public void placeBrowse() throws Exception {
		ReturnResult result = new ReturnResult();
		result.initBrowseArray(10);
		answer(new PlaceBrowseGeocodeRequest("STAT", null, null, "", null, 10), prefs(5, 0), result);
		assertEquals(3, result.getBrowseNumber());
		assertEquals("STATE CAPITOL", result.getBrowseString(0));
	}

	/** Also an unknown ZIP refused with the engine's code. */
	@Test
	public void postalCentroid() throws Exception {
		long centroids = s_server.getCentroidCount();
		ReturnResult result = new ReturnResult();
		// The add-on 1234 sent with ZIP 62701 comes back unchanged on the single centroid
		// candidate.
		answer(new PostalCentroidGeocodeRequest("", "", "USA", "62701", "1234"), prefs(5, 0), result);
		assertEquals(1, result.getCandidates().length);
		CandidateInfo c = result.getCandidate(0);
		assertEquals("1234", c.getPostalAddOnCode());
		assertEquals("SPRINGFIELD", c.getCity());
		assertEquals("IL", c.getCountryDivision());
		assertEquals(-89.65, c.getLongitude(), 1e-4);
		assertEquals(39.802, c.getLatitude(), 1e-4);
		assertEquals(centroids + 1, s_server.getCentroidCount());

		try {
			// Unlike MapMarkerClient, which returns failures in the result, getResult throws here,
			// and the failed request leaves the centroid count unchanged.
			answer(new PostalCentroidGeocodeRequest("", "", "", "99999", ""));
			fail("an unknown ZIP has a centroid");
		}
		catch (MapMarkerException e) {
			assertTrue(e.getCode() != 0);
			assertTrue(e.getMessage().contains("99999"));
		}
		assertEquals(centroids + 1, s_server.getCentroidCount());
	}

	@Test
	public void countyFipsList() throws Exception {
		ReturnResult result = new ReturnResult();
		// County and FIPS arrays are sized up front to 7, above the two entries expected.
		result.initCountyArray(7);
		result.initFipArray(7);
		answer(new FIPSListGeocodeRequest("62707"), prefs(5, 0), result);
		assertEquals(2, result.getFipNumber());
		assertEquals("SANGAMON", result.getCounty(0));
		assertEquals("17167", result.getFip(0));
		assertEquals("MENARD", result.getCounty(1));
		assertEquals("17129", result.getFip(1));
	}

	@Test
	public void versionAndAreas() throws Exception {
		assertEquals("1.0", answer(new ServerVersionGeocodeRequest()));
		assertEquals("IL, MO", answer(new AreasLicensedGeocodeRequest()));
		// AreasFound contains MO only after a MO geocode has run on the server.
		answer(new LastlineAddressGeocodeRequest("", "", "", "", "150 MAIN ST", "", "SPRINGFIELD, MO 65806"));
		assertTrue(answer(new AreasFoundGeocodeRequest()).contains("MO"));
	}

	@Test
	public void serverMaxima() throws Exception {
		// The server's own 6, 2 and 20 from startServer come back, not the client's 5 and 0 sent
		// by answer.
		assertEquals("6", answer(new ServerMaxCandidatesGeocodeRequest()));
		assertEquals("2", answer(new ServerMaxRangesGeocodeRequest()));
		assertEquals("20", answer(new ServerMaxBrowseGeocodeRequest()));
	}

	/** One log line per connection, with its requests counted by category. */
	@Test
	public void userRequestLogging() throws Exception {
		AdminClient admin = new AdminClient("localhost", s_adminPort);
		admin.logUserRequests(true);
		// the admin thread takes one call at a time, so logging is on once this returns
		admin.getServerInformation();
		// A real socket connection under client ID "tester"; its requests are refused, as
		// results[1] shows with 10011, yet they are still counted for the log line.
		TcpCommunicator communicator = new TcpCommunicator("localhost", s_port);
		communicator.setClientID("tester");
		InformationGeocodeRequest[] requests = {
			new LastlineAddressGeocodeRequest("", "", "", "", "150 MAIN ST", "", "SPRINGFIELD, IL 62701"),
			new PostalCentroidGeocodeRequest("", "", "", "62701", "") };
		ReturnResult[] results = communicator.geocodeAddress(requests, 2, prefs(5, 0));
		assertEquals(10011, results[1].getReturnCode());
		// Logging is switched off again before the log is read, leaving the shared server as it
		// started.
		admin.logUserRequests(false);
		admin.getServerInformation();
		// The connection's two requests appear as 1/1/0/0 after the log text message.
		assertTrue(log().contains(msg("USER_LOG_START_MSG") + "tester" + msg("USER_LOG_TEXT_MSG") + "1/1/0/0"));
	}

	@Test
	public void serverInformation() throws Exception {
		// A centroid request first, so the admin counters are compared after a change.
		answer(new PostalCentroidGeocodeRequest("", "", "", "62702", ""));
		AdminClient admin = new AdminClient("localhost", s_adminPort);
		admin.getServerInformation();
		assertEquals(6, admin.getGeocodingPreferences().getMaxNumCandidates());
		assertEquals(2, admin.getGeocodingPreferences().getMaxNumRangesPerCandidate());
		// The admin counters are Long objects and must equal the server's own counts, which holds
		// only while no other request runs in between.
		assertEquals(s_server.getGeocodeCount(), admin.getGeocodeCount().longValue());
		assertEquals(s_server.getCentroidCount(), admin.getCentroidCount().longValue());
		assertEquals(s_server.getBrowseCount(), admin.getBrowseCount().longValue());
		assertEquals(0, admin.getTimeoutCount().longValue());
		assertNotNull(admin.getMaxThreadsCount());
		assertNotNull(admin.getMeanThreadSeconds());
		assertNotNull(admin.getMaxThreadSeconds());
	}

	/** The running mean and the maximum of the thread times that the information reports. */
	@Test
	public void threadTimeStatistics() {
		// A fresh server rather than the shared one, so earlier tests can't shift the statistics.
		MultiMMServer server = new MultiMMServer();
		server.notifyThreadTime(2000);
		assertEquals(2.0, server.getMeanThreadSeconds(), 1e-9);
		server.notifyThreadTime(3000);
		assertEquals(3.0, server.getMeanThreadSeconds(), 1e-9);
		server.notifyThreadTime(1000);
		server.notifyThreadTime(2000);
		for (int i = 0; i < 4; i++)
			server.incrementGeocodeCount();
		server.notifyThreadTime(4000);
		assertEquals(2.5, server.getMeanThreadSeconds(), 1e-9);
		// Times go in as milliseconds and come out in seconds, so 4000 gives the 4.0 maximum; the
		// means are those the server's running mean yields for this sequence, with four geocodes
		// counted before the last time.
		assertEquals(4.0, server.getMaximumThreadSeconds(), 1e-9);
	}

	@Test
	public void setServerPreferences() throws Exception {
		AdminClient admin = new AdminClient("localhost", s_adminPort);
		admin.getServerInformation();
		// Fetched first and restored in finally, so a failing assertion doesn't leave the shared
		// server at a maximum of 3 for later tests.
		ServerGeocodingPreferences original = admin.getGeocodingPreferences();
		ServerGeocodingPreferences changed = new ServerGeocodingPreferences();
		changed.setMaxNumCandidates(3);
		changed.setRetainCASSMode(true);
		try {
			admin.setGeocodingPreferences(changed);
			// getServerInformation must run again before the getters reflect the change.
			admin.getServerInformation();
			assertEquals(3, admin.getGeocodingPreferences().getMaxNumCandidates());
			assertTrue(admin.getGeocodingPreferences().getRetainCASSMode());
			// The new maximum also reaches request handling: the max-candidates request now
			// answers 3.
			assertEquals("3", answer(new ServerMaxCandidatesGeocodeRequest()));
		}
		finally {
			admin.setGeocodingPreferences(original);
			admin.getServerInformation();
		}
	}

	@Test
	public void requestLoggingOnAndOff() throws Exception {
		AdminClient admin = new AdminClient("localhost", s_adminPort);
		admin.logUserRequests(true);
		admin.getServerInformation();
		// Each toggle is followed by getServerInformation before the flag is read, so the reported
		// value includes the change.
		assertTrue(admin.getLogUserRequests());
		assertTrue(s_server.userLoggingEnabled());
		admin.logUserRequests(false);
		admin.getServerInformation();
		assertFalse(admin.getLogUserRequests());
		String log = log();
		// Both the on and off messages land in the shared log.
		assertTrue(log.contains(msg("SERVER_LOG_ON_MSG")));
		assertTrue(log.contains(msg("SERVER_LOG_OFF_MSG")));
	}

	/** stopServer ends the JVM, so each shutdown runs against a server in a child process. */
	@Test
	public void shutdownAndImmediateShutdownEndTheServer() throws Exception {
		// Once with a normal and once with an immediate shutdown, each with its own log and ports.
		for (boolean immediate : new boolean[] { false, true }) {
			File log = File.createTempFile("mmserver", ".log");
			log.deleteOnExit();
			int adminPort = freePort();
			Process server = startServerProcess("-port", String.valueOf(freePort()), "-adminPort", String.valueOf(adminPort),
				"-searchPath", "stubs", "-logfile", log.getPath());
			BufferedReader output = new BufferedReader(new InputStreamReader(server.getInputStream()));
			// Reads the child's output until the startup line appears, so the admin port is
			// listening before the shutdown call.
			for (String line = output.readLine(); !line.contains("Server started successfully"); line = output.readLine())
				;
			AdminClient admin = new AdminClient("localhost", adminPort);
			if (immediate)
				admin.immediateShutdownServer();
			else
				admin.shutdownServer();
			// Waits up to 20 seconds for the child JVM to exit.
			assertTrue(server.waitFor(20, TimeUnit.SECONDS));
			String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
			// No geocodes ran in the child, so the count logged at shutdown is 0, followed by the
			// mean thread time and stop messages.
			assertTrue(text.contains(msg("GEOCODE_COUNT_MSG") + "0"));
			assertTrue(text.contains(msg("MEAN_THREAD_SECONDS_MSG")));
			assertTrue(text.contains(msg("SERVER_STOP_MSG")));
		}
	}

	/** Start CommandLineServer with args in a child JVM, its output merged into one stream. */
	static Process startServerProcess(String... args) throws Exception {
		// Four fixed entries — the running JVM's java binary, -cp, target/classes and the main
		// class name — then the args; target/classes is a relative path, so the build output must
		// exist under the working directory.
		String[] command = new String[args.length + 4];
		command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		command[1] = "-cp";
		command[2] = "target/classes";
		command[3] = CommandLineServer.class.getName();
		System.arraycopy(args, 0, command, 4, args.length);
		// Merging stderr into stdout lets one reader see all output and keeps the child from
		// blocking on an unread stream.
		return new ProcessBuilder(command).redirectErrorStream(true).start();
	}
}
