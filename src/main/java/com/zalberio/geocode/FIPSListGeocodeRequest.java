/*
 * Carries a postal-code query for county names and FIPS codes over two transports. On the binary
 * path, write sends a key byte and the postal code, read takes the code back, doRequest calls the
 * engine and streams county/FIPS pairs, and getResult(InputStream) reads exactly seven pairs into
 * a ReturnResult. On the text path, write(StringBuffer,int) encodes indexed form pairs, doRequest
 * builds an HTML page through fillRequest, and getResult(BufferedReader) parses a page back into
 * the ReturnResult. The capacity of seven pairs must agree between the constructors, doRequest,
 * the stream reader and the HTML parser.
 */
package com.zalberio.geocode;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

/**
* Represents a local/remote request to get a FIPS code/County name list, and the result
* of that request.
*/
class FIPSListGeocodeRequest extends GeocodeRequest {
	protected String m_postalCode;

	/**
	 * Parallel arrays of seven slots each; index i of both arrays holds the county name and FIPS
	 * code of the same entry.
	 */
	protected String[] countyArray = null;
	protected String[] fipArray = null;
	private static int NUM_KEYS = 1;

	FIPSListGeocodeRequest () {
		m_key = FIPS_LIST_VALUE;
		m_httpLabel="FIPSList";
		m_postalCode = "";

		countyArray = new String[7];
		fipArray = new String[7];
	}

	FIPSListGeocodeRequest (String postalCode) {
		m_key = FIPS_LIST_VALUE;
		m_httpLabel="FIPSList";

		m_postalCode = assignStringValue (postalCode);

		countyArray = new String [7];
		fipArray = new String [7];
	}

	/**
	 * Writes the request key before the postal code. read(DataInputStream) reads only the postal
	 * code, so the key byte must already have been consumed before read is called.
	 */
	void write (DataOutputStream dos) throws IOException {
		dos.writeByte (m_key);
		dos.writeUTF (m_postalCode);
	}

	void write (StringBuffer sb, int i) throws IOException {
		encodeIndexedPair (sb, "type", m_httpLabel, i);
		encodeIndexedPair (sb, "postalCode", m_postalCode, i);
	}


	void read (DataInputStream dis) throws IOException, ClassNotFoundException {
		m_postalCode = dis.readUTF ();
	}


	void doRequest (DataOutputStream dos, MultiMMServer multiMMServer, GeocodingPreferences prefs)
		throws IOException, MapMarkerException {

		// Blanks every slot first, so slots the engine leaves unfilled go out as empty strings
		// rather than values from a previous call. writeUTF throws on a null string.
		for (int i = 0; i < 7; i++) {
			countyArray[i] = "";
			fipArray[i] = "";
		}

		multiMMServer.getEngine().GetCountyFIPSList (m_postalCode,
													 countyArray,
													 fipArray);
		// Sends all seven pairs regardless of how many the engine filled, which matches the fixed
		// count getResult(InputStream) reads back.
		int nc = countyArray.length;
		for (int i = 0; i < nc; i++) {
			dos.writeUTF (countyArray [i]);
			dos.writeUTF (fipArray [i]);
		}
		dos.flush ();
	}


	void doRequest (PrintWriter pw, MapMarkerClient mmc, GeocodingPreferences prefs)
		throws IOException, MapMarkerException, ClassNotFoundException {

		ReturnResult r = mmc.getCountyFIPSList (m_postalCode);
		String [] counties = r.getCounties();
		String [] fips = r.getFips();
		int nrecords = r.getFipNumber();

		fillRequest (pw, mmc, counties, fips, nrecords);
	}

	void doRequestIntl (PrintWriter pw, IntlMapMarkerClient mmc, GeocodingPreferences prefs)
		throws IOException, MapMarkerException, ClassNotFoundException {
	}


	/**
	 * Stores results in returnResult; the null return carries no meaning.
	 */
	String getResult (InputStream is, ReturnResult returnResult)
	 throws IOException, ClassNotFoundException, MapMarkerException {
		DataInputStream dis = new DataInputStream (is);

		for (int i = 0; i < 7; i++) {
			returnResult.setCounty (i, dis.readUTF ());
			returnResult.setFip (i, dis.readUTF ());
		}
		return null;
	}


	String getResult (BufferedReader br, ReturnResult returnResult)
	 throws MapMarkerException, IOException, ClassNotFoundException {
		int returnCode, count;

		// The parser expects this order: a line containing FIP Results, one skipped header line,
		// the return code, the record count, a candidate-begin line, two more skipped lines, then
		// county and FIPS lines alternating until a line starting with the closing pre tag.
		String line = br.readLine ();
		if (OutputMessage.isEnabled ())
			OutputMessage.trace ("checking" + line);
		this.checkException (line, br);

		if (line.indexOf ("FIP Results") == -1) {
			throw new IOException (ServerCommunicator.m_MMRes.getString ("INVALID_HTML_HEADER_MSG"));
		}

		line = br.readLine ();	/* Skip header */
		if (OutputMessage.isEnabled ())
			OutputMessage.trace ("skipping " + line);
		line = br.readLine ();	/* Read return code */
		if (OutputMessage.isEnabled ())
			OutputMessage.trace ("read retcode " + line);
		parseReturnCode (line, returnResult);
		returnCode = returnResult.getReturnCode ();
		if (OutputMessage.isEnabled ())
			OutputMessage.trace ("Return code: " + returnCode);
		// A non-zero code stops parsing and raises the server message as an exception.
		if (returnCode != 0) {
			throw new MapMarkerException (returnResult.getMessageString (), returnCode);
		}

		line = br.readLine ();	/* Read in number of candidates */
		if (OutputMessage.isEnabled ())
			OutputMessage.trace ("Result size: " + line);
		line = br.readLine ();	/* Begin of candidate */

		OutputMessage.trace (line.trim ());

		returnResult.initCountyArray (7);
		returnResult.initFipArray (7);

		line = br.readLine ();
		line = br.readLine ();								/* second line of candidate */
		count = 0;
		// With three pairs, the loop reads six lines and stops on the closing tag with count at 3;
		// slots 3 to 6 are not set here.
		while (true) {
			line = br.readLine ();
			if (line.trim ().startsWith ("</pre>"))
				break;
			// Only the first seven pairs fit in the arrays. count keeps rising past seven, but
			// nothing more is stored.
			if (count < 7) {
				returnResult.setCounty (count, line.trim ()); /* This is county name */
				line = br.readLine ();					/* next line */
				returnResult.setFip (count, line.trim ());	/* This is fip code	 */
			}
			count++;
		}

		//	results are stored in returnResult, so there is no other return value
		return null;
	}

	/**
	 * Writes nrecords pairs inside a pre block, so nrecords must not exceed the length of either
	 * array. The Candidates heading appears only when there is at least one record.
	 */
	void fillRequest (PrintWriter pw, MapMarkerClient mmc, String [] counties, String [] fips, int nrecords)
	throws IOException, MapMarkerException {

		setResultHeader(mmc, "FIP Results", pw, String.valueOf (nrecords));

		if (nrecords > 0)
			pw.println ("<h2>Candidates</h2>");

		pw.println("<pre>");

		for (int i = 0; i < nrecords; i++) {
			pw.println (counties[i]);
			pw.println (fips[i]);
		}
		pw.println ("</pre>");
		pw.flush ();
	}

	/**
	 * getKeys returns the single request parameter name, postalCode, and its length follows
	 * NUM_KEYS.
	 */
	static int getNumKeys() { return NUM_KEYS; }
	static String [] getKeys () { 
		String [] keyArray = new String [getNumKeys()];
		keyArray[0] = "postalCode";
		return keyArray;
	}
}
