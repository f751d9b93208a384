/*
 * Runs one client session: geocodes a street address, browses street names starting with MA, then
 * asks the admin port for server information and prints preferences, request counters and thread
 * figures. The admin part needs a socket server listening on localhost port 5051; without one, the
 * IOException is caught and its message printed instead.
 */
import com.zalberio.geocode.AdminClient;
import com.zalberio.geocode.CandidateInfo;
import com.zalberio.geocode.MapMarkerClient;
import com.zalberio.geocode.ReturnResult;

/**
 * Geocodes an address and browses streets with MapMarkerClient, then prints the server information
 * of the socket server started as the README shows (admin port 5051).
 *
 * Run after "mvn -B package": java -cp target/classes examples/ClientExample.java
 */
public class ClientExample {
	public static void main(String[] args) throws Exception {
		MapMarkerClient client = new MapMarkerClient();
		// Set before any request, so each candidate carries at most one range; the loop below
		// reads only that first range through getRange(0).
		client.getGeocodingPreferences().setMaxNumRangesPerCandidate(1);

		ReturnResult result = client.geocodeAddress("", "150 MAIN ST", "SPRINGFIELD, IL 62701");
		System.out.println("Geocode: return code " + result.getReturnCode() + ", "
						   + result.getCandidatesReturned() + " candidate(s)");
		for (CandidateInfo candidate : result.getCandidates())
			System.out.println("  " + candidate.getStreet() + ", " + candidate.getCity() + " "
							   + candidate.getCountryDivision() + " " + candidate.getPostalCode() + " at "
							   + candidate.getLongitude() + ", " + candidate.getLatitude()
							   + ", house numbers " + candidate.getRange(0).getFromHouse() + "-"
							   + candidate.getRange(0).getToHouse());

		ReturnResult streets = client.browseStreets("MA", "", 10);
		System.out.println("Streets starting with MA:");
		// getBrowseNumber, not the requested 10, bounds the loop, since fewer names may match.
		for (int i = 0; i < streets.getBrowseNumber(); i++)
			System.out.println("  " + streets.getBrowseString(i));

		AdminClient admin = new AdminClient("localhost", 5051);
		try {
			// Fetches everything the getters below print, so it must come first; it is also the
			// call that throws when nothing listens on the port.
			admin.getServerInformation();
			System.out.println("Server information:");
			System.out.print(admin.getGeocodingPreferences());
			System.out.println("\tLogging user requests: " + admin.getLogUserRequests());
			System.out.println("\tGeocodes: " + admin.getGeocodeCount() + ", browses: " + admin.getBrowseCount()
							   + ", centroids: " + admin.getCentroidCount());
			System.out.println("\tMaximum active threads: " + admin.getMaxThreadsCount()
							   + ", mean thread seconds: " + admin.getMeanThreadSeconds());
		}
		catch (java.io.IOException e) {
			System.out.println("No socket server on admin port 5051: " + e.getMessage());
		}
	}
}
