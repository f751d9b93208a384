package com.zalberio.geocode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An implementation of a simple MapMarker servlet
 */
public class MapMarkerServlet extends HttpServlet implements MapMarkerConstants {

	/**
	 * Buffers the whole HTML page in memory so an exact Content-Length can be set before sending.
	 * Every exit path must close the page through sendIt or writeResults, otherwise nothing
	 * reaches the client.
	 */
	public void service(HttpServletRequest req, HttpServletResponse res)
		throws ServletException, IOException {

		// Initialise the service
		MapMarkerClient mmClient = initService();

		// this object contains preferences to be applied in the geocoding process
		GeocodingPreferences prefs = null;
		// The output stream that holds the HTML that is going to be sent back to the client
		ByteArrayOutputStream outstr = new ByteArrayOutputStream(4096);
		// prepare the response printwriter which is holding the HTML and is being sent back to the client
		PrintWriter writer = new PrintWriter(outstr);

		// Set the response to HTML
		res.setContentType("text/html");
		writer.println("<html>");
		writer.println("<body>");

		// use preferences if needed
		String usePrefs = req.getParameter("UsePreferences");
		// create a objects with user preferences if set
		try {
			if ((usePrefs != null) && usePrefs.equals("1")) {
				prefs = readPreferences(req);
			}
		}
		catch (Exception e) {
			writeException(writer, e.getMessage(), MapMarkerException.GENERAL_ERROR_CODE);
			sendIt(writer, outstr, res);
			return;
		}

		// the serial number is sent in with every request
		String sN = req.getParameter("sN");
		String cID = req.getParameter("cID");

		String val = req.getParameter("NumRequests");
		// Zero or a negative count skips the loop and returns an empty page.
		int numReqs;
		try {
			numReqs = new Integer(val).intValue();
		}
		catch (NumberFormatException e) {
			writeException(writer, e.getMessage(), MapMarkerException.GENERAL_ERROR_CODE);
			sendIt(writer, outstr, res);
			return;
		}

		writer.println(escapeHtml(val));
		// The client is rebuilt by initService on each call, so the ID and serial number set here
		// apply only to this request's client.
		mmClient.setClientID(cID);
		mmClient.setSerialNumber(sN);

		// Figure out how many requests were sent and then process them
		for(int i=0; i<numReqs; i++) {
			// check if we have to create a new request
			String reqType = req.getParameter("type" + i);
			if (reqType == null) {
				writeException(
					writer,
					ServerCommunicator.m_MMRes.getString("ERROR_SERVLET_MISSING_GEOCODE_REQUEST_TYPE_MSG"),
					MapMarkerException.GENERAL_ERROR_CODE);
				sendIt(writer, outstr, res);
				return;
			}
			else {
				// try the requests (and catch problems)
				try {
					// Requests are numbered from 0 and run in order. The first failure writes its
					// error and stops, so later requests are never attempted, while output from
					// earlier ones stays in the page. An unrecognised type makes
					// createGeocodeRequest throw ClassNotFoundException.
					createGeocodeRequest(reqType, req, res, i).doRequest(writer, mmClient, prefs);
				}
				catch (MapMarkerException mme) {
					writeException(writer, mme.getMessage(), mme.getCode());
					sendIt(writer, outstr, res);
					return;
				}
				catch (ClassNotFoundException cnfe) {
					writeException(writer, cnfe.getMessage(), MapMarkerException.GENERAL_ERROR_CODE);
					sendIt(writer, outstr, res);
					return;
				}
			}
		}

		// Clean up and send response
		writer.println("</body></html>");
		writer.flush();

		writeResults(outstr, req, res);
	}

	/**
	 * This servlet's info
	 * 
	 * @return An info string
	 */
	public String getServletInfo() {
		return ServerCommunicator.m_MMRes.getString("MM_SERVLET_INFO");
	}

	/** 
	 * This method initialize the service and construct the
	 * MapMarkerClient that will be used for MapMarker communication.
	 */
	private MapMarkerClient initService() {
		ServletConfig config = getServletConfig();
		String host = config.getInitParameter("host");
		String portNum = config.getInitParameter("port");
		// Note: no client ID and serial number parameters
		MapMarkerClient mmClient = new MapMarkerClient("","");
		mmClient.setServerCommunicator(new TcpCommunicator(host, portNum));
		return mmClient;
	}

	private void writeResults(
		ByteArrayOutputStream outstr,
		HttpServletRequest req,
		HttpServletResponse res)
		throws ServletException, IOException {

		// Content-Length must be set before the first byte is written to the response stream, or
		// the container may already have committed the headers.
		res.setContentLength(outstr.size());
		outstr.writeTo(res.getOutputStream());
		if (OutputMessage.isEnabled()) {
			OutputMessage.trace("Content length is: " + outstr.size());
			OutputMessage.trace("Sent to outstream: " + outstr.toString());

			// Get the config parameters and their values.
			ServletConfig config = getServletConfig();
			// Tracing runs only after the response has been written, so it adds no delay before
			// the client receives the data.
			Enumeration initParamNames = config.getInitParameterNames();
			String param;
			if (initParamNames != null) {
				while (initParamNames.hasMoreElements()) {
					param = (String) initParamNames.nextElement();
					OutputMessage.trace(
						" <"
							+ param
							+ ">"
							+ ": "
							+ getInitParameter(param));
				}
			}

			// Get the parameters and their values.
			Enumeration paramNames = req.getParameterNames();
			OutputMessage.trace("Outputting parameter values");
			while (paramNames.hasMoreElements()) {
				param = (String) paramNames.nextElement();
				OutputMessage.trace(
					"<"
						+ param
						+ ">"
						+ ": "
						+ GetInputParameter(req, param));
			}
		}
	}

	private void writeException(
		PrintWriter pw,
		String s,
		int code)
		throws ServletException, IOException {

		pw.println("<h2>Exception</h2>");
		pw.println("<h2>Return Code</h2>");
		pw.print(code + ", ");
		// The message is escaped because it can carry request text. A null message comes back from
		// escapeHtml as null, and println then prints "null".
		pw.println(escapeHtml(s));
	}

	/**
	 * Escapes the five characters that are significant in HTML text and attributes, e.g. a<b&"c"
	 * becomes a&lt;b&amp;&quot;c&quot;. Returns null for null so callers can pass request
	 * parameters through directly.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private void sendIt(
		PrintWriter pw,
		ByteArrayOutputStream outstr,
		HttpServletResponse res)
		throws IOException {
		// Clean up and send response
		pw.println("</body></html>");
		// Flushing is required because the PrintWriter buffers. Without it outstr.size() would
		// undercount and the tail of the page would be lost.
		pw.flush();

		// Send to the outstream a concatenation of the return messages
		res.setContentLength(outstr.size());
		outstr.writeTo(res.getOutputStream());
	}

	private String GetInputParameter(HttpServletRequest req, String param) {
		String s = req.getParameter(param);
		if (s == null) {
			s = "";
		}
		return s;
	}


	/**
	 * Parameter names are each key of the request class with the request index appended, e.g. for
	 * request 2 a key "city" is read from "city2". Missing parameters arrive as null values. Type
	 * names are matched case-insensitively.
	 */
	private GeocodeRequest createGeocodeRequest(
		String reqType,
		HttpServletRequest req,
		HttpServletResponse res,
		int request_num )
		throws IOException, ClassNotFoundException, ServletException {

		OutputMessage.trace("creating request " + reqType);
		String keys[] = null;
		String values[] = null;
		int numkeys = 0;


		// The street and place types share BrowseGeocodeRequest's key list.
		if (reqType.equalsIgnoreCase("street")) {
			numkeys = BrowseGeocodeRequest.getNumKeys();
			keys = BrowseGeocodeRequest.getKeys();
			values = new String[numkeys];
			for (int i = 0; i < numkeys; i++) {
				values[i] = req.getParameter(keys[i] + request_num);
			}
			return new StreetBrowseGeocodeRequest(values);
		}
		else if (reqType.equalsIgnoreCase("place")) {
			numkeys = BrowseGeocodeRequest.getNumKeys();
			keys = BrowseGeocodeRequest.getKeys();
			values = new String[numkeys];
			for (int i = 0; i < numkeys; i++) {
				values[i] = req.getParameter(keys[i] + request_num);
			}
			return new PlaceBrowseGeocodeRequest(values);
		}
		else if (reqType.equalsIgnoreCase("Geocode")) {
			numkeys = StreetAddressGeocodeRequest.getNumKeys();
			keys = StreetAddressGeocodeRequest.getKeys();
			values = new String[numkeys];
			for (int i = 0; i < numkeys; i++) {
				values[i] = req.getParameter(keys[i] + request_num);
			}
			return new StreetAddressGeocodeRequest(values);
		}
		else if (reqType.equalsIgnoreCase("LastlineGeocode")) {
			numkeys = LastlineAddressGeocodeRequest.getNumKeys();
			keys = LastlineAddressGeocodeRequest.getKeys();
			values = new String[numkeys];
			for (int i = 0; i < numkeys; i++) {
				values[i] = req.getParameter(keys[i] + request_num);
			}
			return new LastlineAddressGeocodeRequest(values);
		}
		else if (reqType.equalsIgnoreCase("Centroid")) {
			numkeys = PostalCentroidGeocodeRequest.getNumKeys();
			keys = PostalCentroidGeocodeRequest.getKeys();
			values = new String[numkeys];
			for (int i = 0; i < numkeys; i++) {
				values[i] = req.getParameter(keys[i] + request_num);
			}
			return new PostalCentroidGeocodeRequest(values);
		}
		else if (reqType.equalsIgnoreCase("FIPSList")) {
			numkeys = FIPSListGeocodeRequest.getNumKeys();
			keys = FIPSListGeocodeRequest.getKeys();
			values = new String[numkeys];
			for (int i = 0; i < numkeys; i++) {
				values[i] = req.getParameter(keys[i] + request_num);
			}
			// Only the first FIPS key value is passed on; any further keys are read but unused.
			return new FIPSListGeocodeRequest(values[0]);
		}
		else if (reqType.equalsIgnoreCase("ServerVersion")) {
			return new ServerVersionGeocodeRequest();
		}
		else if (reqType.equalsIgnoreCase("AreasLicensed")) {
			return new AreasLicensedGeocodeRequest();
		}
		else if (reqType.equalsIgnoreCase("AreasFound")) {
			return new AreasFoundGeocodeRequest();
		}
		else if (reqType.equalsIgnoreCase("ServerMaxCands")) {
			return new ServerMaxCandidatesGeocodeRequest();
		}
		else if (reqType.equalsIgnoreCase("ServerMaxRanges")) {
			return new ServerMaxRangesGeocodeRequest();
		}
		else if (reqType.equalsIgnoreCase("ServerMaxBrowse")) {
			return new ServerMaxBrowseGeocodeRequest();
		}
		throw new ClassNotFoundException(ServerCommunicator.m_MMRes.getString("ILLEGAL_GEOCODE_REQUEST_TYPE_MSG"));
	}

	private GeocodingPreferences readPreferences( HttpServletRequest req )
		throws IOException, ClassNotFoundException, ServletException
	{
		int numkeys = GeocodingPreferences.getNumKeys();
		String keys[] = null;
		String values[] = null;

		// The preference keys
		keys = GeocodingPreferences.getKeys();
		values = new String[numkeys];
		// read in preferences from the request
		try {
			// If reading fails part way, the keys after the failure stay null, and
			// GeocodingPreferences is relied on to fill in defaults for them.
			for (int i = 0; i < numkeys; i++) {
				values[i] = req.getParameter(keys[i]);
			}
		}
		catch (Exception e) {
			// just ignore the exception, the class will set defaults if empties passed in
		}
		
		GeocodingPreferences prefs = new GeocodingPreferences(values);
		
		return prefs;
	}
}
