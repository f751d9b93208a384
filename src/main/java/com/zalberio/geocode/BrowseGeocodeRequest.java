package com.zalberio.geocode;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

/**
Browse request object

@see BrowseClient
@see ListBrowseClient
@see GeocodeRequest
package private class
*/
abstract class
BrowseGeocodeRequest extends GeocodeRequest {
	
	protected String		m_charset;
	protected String		m_lang;
	protected String		m_country;
	protected String		m_searchString;
	protected String		m_postalCode;
	protected int			m_maxCount;
		
	/**
	 * Number of entries returned by getKeys(); the constructor reads values[0..2] in that same
	 * order.
	 */
	private static int		NUM_KEYS		= 3;

	/**
	 * BrowseGeocodeRequest constructor
	 *
	 */
	BrowseGeocodeRequest()
	{
		m_searchString = "";
		m_postalCode = "";
	}
	/**
	 * BrowseGeocodeRequest constructor
	 *
	 * @param values String array that contains browse request parameters
	 */
	BrowseGeocodeRequest(String[] values)
	{
		// values must hold at least three entries: search string, postal code, then browse size,
		// matching getKeys().
		m_searchString = assignStringValue(values[0]);
		m_postalCode = assignStringValue(values[1]);
		
		// Number of candidates wanted
		if (values[2] != null) {
			// A null browse size leaves m_maxCount at 0, so doRequest allocates no slots for
			// results; a non-numeric value throws NumberFormatException.
			m_maxCount = (new Integer(values[2])).intValue();
		}
	}
	/**
	 * Write request to stream
	 *
	 * @param stream DataOutputStream to write to
	 */
	void write(DataOutputStream stream) throws IOException
	{
		// Field order here must match read(), which starts at m_maxCount, so the key byte is read
		// by the caller before read() is invoked.
		stream.writeByte(m_key);
		stream.writeInt(m_maxCount);
		stream.writeUTF(m_searchString);
		stream.writeUTF(m_postalCode);
	}
	/**
	 * Write request to StringBuffer
	 *
	 * @param buffer StringBuffer to write to
	 * @param msgNum integer msgNum to format correct message as well as pad out non-applicable fields
	 */
	void write(StringBuffer buffer, int msgNum) throws IOException
	{
		encodeIndexedPair(buffer, "type", m_httpLabel, msgNum);
		encodeIndexedPair(buffer, "browseSz", String.valueOf(m_maxCount), msgNum);
		encodeIndexedPair(buffer, "searchString", m_searchString, msgNum);
		encodeIndexedPair(buffer, "postalCode", m_postalCode, msgNum);
	}
	/**
	 * Read request from stream
	 *
	 * @param stream DataInputStream to read from
	 */
	void read(DataInputStream stream) throws IOException, ClassNotFoundException
	{
		// Reads in the order write() wrote, minus the leading key byte.
		m_maxCount = stream.readInt();
		m_searchString = stream.readUTF();
		m_postalCode = stream.readUTF();
	}
	/**
	 * Perform request.  This method is called by the worker thread servicing this client
	 *
	 * @param stream DataOutputStream to send result to
	 * @param server MultiMMServer object
	 * @param prefs GeocodingPreferences object for this request
	 */
	void doRequest(
		DataOutputStream stream,
		MultiMMServer server,
		GeocodingPreferences prefs)
		throws IOException, MapMarkerException
	{
		// the server cannot return more results than its max browse size
		int serverMaxCount = server.getServerMaxBrowseCount();
		// Caps the slot count at the server's browse limit; for example, a request for 50 against
		// a limit of 20 allocates 20 slots.
		int arrayCount = min(m_maxCount, serverMaxCount);
		
		String[] browseStrings = new String[arrayCount];
		MatchResult matchResult = new MatchResult();

		// Allocate Java Strings for the server to return the strings
		for (int i = 0; i < arrayCount; i++) browseStrings[i] = "";
		
		// key 2 requests a street follow browse
		server.getEngine().BrowseName(m_key == BROWSE_STREET_VALUE, m_searchString, m_charset, m_lang,
										m_country, m_postalCode, browseStrings, matchResult);

		// A nonzero code means the engine failed; no browse strings are written and the browse
		// count is not incremented.
		int iErrCode = matchResult.getReturnCode();
		
		if ( iErrCode != 0 ) 
		{
			throw new MapMarkerException(matchResult.getMessageString(),
										 iErrCode);
		}
		else 
		{
			matchResult.write(stream);
			// Only as many strings as the engine reports are sent, which is expected to stay
			// within arrayCount; the client reads exactly this many after MatchResult.
			int browseArraySize = matchResult.getBrowseNumber();

			int j = 0;
			for ( j = 0; j < browseArraySize; j++ )
			{
				stream.writeUTF(browseStrings[j]);
				if (OutputMessage.isEnabled())
					OutputMessage.trace("Browse string: " + j + " " + browseStrings[j]);
			}
			
			//Flush the stream
			stream.flush();
			// Counted only after the whole reply has been flushed.
			server.incrementBrowseCount();
		}
	}
	/**
	 * Perform request through the client for the servlet: the browse results are written out, or
	 * the exception block when the client reports a non-zero return code.
	 *
	 * @param writer PrintWriter to write results to
	 * @param client MapMarkerClient object
	 * @param prefs GeocodingPreferences object for this request
	 */
	void doRequest(PrintWriter writer, MapMarkerClient client, GeocodingPreferences prefs) throws IOException, MapMarkerException, ClassNotFoundException
	{
		// key 2 browses streets, key 3 places, as in the server-side doRequest
		ReturnResult result = (m_key == BROWSE_STREET_VALUE) ? client.browseStreets(m_searchString, m_postalCode, m_maxCount)
										   : client.browsePlaces(m_searchString, m_postalCode, m_maxCount);
		if (result.getReturnCode() != 0)
			writeExceptionString(writer, result.getReturnCode(), result.getMessageString());
		else
			fillRequest(writer, client, result.getBrowseResults(), result.getBrowseNumber());
	}

	void doRequestIntl(PrintWriter writer, IntlMapMarkerClient client, GeocodingPreferences prefs) throws IOException, MapMarkerException, ClassNotFoundException
	{
		doRequest(writer, client, prefs);
	}

	/**
	 * Process browse result to buffered writer
	 *
	 * @param writer PrintWriter to write results to
	 * @param client MapMarkerClient object
	 * @param browseStrings String Array for display
	 * @param browseCount number of browse strings to display
	 */
	void fillRequest(PrintWriter writer, MapMarkerClient client, String[] browseStrings, int browseCount) throws IOException, MapMarkerException
	{
		// The "Browse Results" title is what the HTTP getResult checks for on the first line.
		setResultHeader(client, "Browse Results", writer, String.valueOf(browseCount));

		int max = browseCount;

		// The Candidates heading is omitted when there are no results, but the pre block is always
		// written so the reader can find its closing tag.
		if (max > 0)
			writer.println("<h2>Candidates</h2>");
		writer.println("<pre>");

		for (int i = 0; i < max; i++) writer.println(browseStrings[i]);
		
		writer.println("</pre>");
		writer.flush();
	}
	/**
	 * Process browse result from stream - used in SocketServer client
	 *
	 * @param conn InputStream to read results from
	 * @param result ReturnResult object
	 */
	String
	getResult(InputStream conn, ReturnResult result) throws IOException, ClassNotFoundException, MapMarkerException
	{		
		DataInputStream in = new DataInputStream(conn);
		
		MatchResult matchResult = new MatchResult();
		// Must be read before the strings because the count of strings that follow comes from the
		// MatchResult.
		matchResult.read(in);

		result.setMatchResult(matchResult);
		
		int iErrCode = result.getReturnCode();
		if ( iErrCode != 0 ) 
			throw new MapMarkerException(	result.getMessageString(), iErrCode);

		int iSize = result.getBrowseNumber();
		
		for (int i = 0; i < iSize; i++)
			result.setBrowseString(i, in.readUTF());

		// Results are returned through the ReturnResult argument; the return value is always null.
		return null;
	}
	/**
	 * Process browse result from buffered reader - used in HTTP client
	 *
	 * @param in BufferedReader to read from
	 * @param result ReturnResult object
	 */
	String getResult(BufferedReader in,	ReturnResult result) throws MapMarkerException, IOException, ClassNotFoundException
	{
		int				count=0;
		
		String s = in.readLine();
		if (OutputMessage.isEnabled())
			OutputMessage.trace("checking" + s);
		// The first line must contain "Browse Results", otherwise the response is treated as
		// malformed.
		checkException(s, in);

		if (s.indexOf("Browse Results") == -1)
		{
			throw new IOException(ServerCommunicator.m_MMRes.getString("INVALID_HTML_HEADER_MSG"));
		}
		// <body>
		s = in.readLine();
		if (OutputMessage.isEnabled())
			OutputMessage.trace("skipping " + s);
		// Line order follows what fillRequest and setResultHeader write: header, body, return
		// code, label line, count.
		s = in.readLine();
		if (OutputMessage.isEnabled())
			OutputMessage.trace("read retcode " + s);
		parseReturnCode(s, result);

		int iErrCode = result.getReturnCode();
		if (OutputMessage.isEnabled())
			OutputMessage.trace("Return code: " + iErrCode);
		if (iErrCode != 0) {
			throw new MapMarkerException(result.getMessageString(), iErrCode);
		}
		// Browses and a blank line
		s = in.readLine();
		if (OutputMessage.isEnabled())
			OutputMessage.trace("read browses " + s);
		// Line containing number of records
		s = in.readLine().trim();
			
		// A count line that is not an integer throws NumberFormatException.
		result.setBrowseNumber( (new Integer(s)).intValue() );

		// Are there any browses?
		if (result.getBrowseNumber() == 0) {
			// With zero results, the rest of the page is not consumed.
			return null;
		}
		// Allocate space to store browses
		result.initBrowseArray(result.getBrowseNumber());
		
		// Header line
		s = in.readLine();
		// "Candidates" line
		s = in.readLine();

		// Reads until the line that closes the pre block; extra lines beyond the declared count
		// are discarded, and a stream that ends first throws NullPointerException from
		// readLine().trim().
		while (true) 
		{
			s = in.readLine().trim();
			if (s.startsWith("</pre>"))
				break;

			if (count < result.getBrowseNumber()) 
				result.setBrowseString(count++, s);
		};
		return null;
	}

	static int getNumKeys()
	{
		return NUM_KEYS;
	}

	static String[] getKeys()
	{
		String[]	keys;
		
		keys = new String[getNumKeys()]; 
		keys[0] = "searchString";
		keys[1] = "postalCode";
		keys[2] = "browseSz";
		
		return keys;
	}
}
