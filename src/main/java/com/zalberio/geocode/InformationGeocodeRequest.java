/*
 * Turns a geocoding server's reply into a ReturnResult for the validate and find-candidates
 * requests that extend this class. One getResult overload reads a binary reply (a MatchResult,
 * then CandidateInfo records); the other walks a line-based HTML report: header, return code line,
 * result size line, then candidate lines, each followed by its tab-indented range lines, up to a
 * closing pre tag. parseResultSize must run before parseCandidates, because the counts it stores
 * size the arrays that parseCandidates fills.
 */
package com.zalberio.geocode;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
* This class is extended directly by the traditional
* validate and findcandidates requests.
*/
abstract class InformationGeocodeRequest extends GeocodeRequest
{

	/**
	*
	* Allows a geocode request to read in the server response.
	* This includes the match result and candidate array.
        *
	* @param dis the DataInputStream to read from
	* @exception IOException inherited from internal stream reads
	* @exception MapMarkerException 
	*/
	String getResult (InputStream dis, ReturnResult rr) throws IOException, ClassNotFoundException, MapMarkerException {
		DataInputStream  dataIn = new DataInputStream (dis);
		MatchResult mr = new MatchResult ();
		mr.read (dataIn);
		rr.setMatchResult (mr);

		if (OutputMessage.isEnabled()) {
			OutputMessage.trace ("got matchResult code is "+ rr.getReturnCode());
			OutputMessage.trace ("msg is "+ rr.getMessageString());
		}
		int returnCode = rr.getReturnCode();
		if (OutputMessage.isEnabled()) {
			OutputMessage.trace ("Return code: "+returnCode);
		}
	
		// A nonzero code stops the read before any candidate bytes are consumed, and the server's
		// message reaches the caller as a MapMarkerException.
		if (returnCode != 0) {
			throw new MapMarkerException (rr.getMessageString(), returnCode);
		}	

		int num_candidates = 0;
		// a postal centroid request always reads exactly one candidate
		if (m_key == GEOCODE_POSTAL_CENTROID_VALUE) {
			num_candidates = 1;
		} else {
			// Other requests use the count carried in the MatchResult, and the array is sized to
			// it before the loop so indices 0 to n-1 are in range.
			num_candidates = rr.getCandidatesReturned();
		}
	
		rr.initCandidateArray (num_candidates);
		if (OutputMessage.isEnabled()) {
			OutputMessage.trace ("retrieving "+num_candidates+" candidates");
		}
		for (int i = 0; i < num_candidates; i++) {
			CandidateInfo ci = new CandidateInfo();
			ci.read (dataIn);
		
			rr.setCandidate (i, ci);
		}
        return null;
	}
	



	/**
	* parse the server response for the standard candidate report.
	*/
	String getResult(BufferedReader breader, ReturnResult rr) throws IOException, ClassNotFoundException, MapMarkerException {
	
		// read the header line
		String str = breader.readLine();
		if (OutputMessage.isEnabled()) {
			OutputMessage.trace ("checking"+str);
		}
		checkException(str, breader);

		// Every later read counts lines from this header, so the report must keep this exact
		// layout: one filler line, the return code, another filler, the result size, two more
		// fillers, then the candidates.
		if (str.indexOf("Geocode Results") == -1) {
			throw new IOException ("Improper html header");
		}

		// skip the next line
		str = breader.readLine();
		if (OutputMessage.isEnabled()) {
			OutputMessage.trace ("skipping "+str);
		}

		// read the return code line
		str = breader.readLine();
		if (OutputMessage.isEnabled()) {
			OutputMessage.trace ("read retcode "+str);
		}
		parseReturnCode (str, rr);
		
		// skip the next line
		str = breader.readLine();
		if (OutputMessage.isEnabled()) {
			OutputMessage.trace ("skipping "+str);
		}
		
		// read the result size line
		str = breader.readLine();
		if (OutputMessage.isEnabled()) {
			OutputMessage.trace ("result size "+str);
		}
		parseResultSize (str, rr);

		int num_candidates = rr.getCandidatesReturned();
		// A count of zero or less returns before the candidate array is created and before the
		// filler lines and candidate block are read.
		if (num_candidates <= 0) {
                 return null;
		}
		
		rr.initCandidateArray (num_candidates);

		// skip two lines before the candidates
		str = breader.readLine();
		if (OutputMessage.isEnabled()) {
			OutputMessage.trace ("skipping "+str);
		}
		str = breader.readLine();
		if (OutputMessage.isEnabled()) {
			OutputMessage.trace ("skipping "+str);
		}
		
		if (OutputMessage.isEnabled()) {
			OutputMessage.trace ("parsing candidates");
		}
		parseCandidates (breader, rr);
        return null;
	}

	/**
	* 
	* parse the result size line of the standard candidate report.
	*/
	protected void parseResultSize (String line, ReturnResult rr)
	{
		// The line holds comma-separated integers: total found, number returned, close matches,
		// ranges per candidate and an optional match status. For "12, 3, 1, 2, 0" these become 12,
		// 3, 1, 2 and status 0; for "12, 3, 1, 2" the fourth search finds no comma, so ranges is 2
		// and the status is left unset.
		String s = null;
		Integer num_candidates;
		Integer num_returned;
		Integer num_close_matches;
		Integer value;
		int start;
		int nextComma;

		if (OutputMessage.isEnabled()) {
			OutputMessage.trace ("parseResultSize() "+line);
		}
		nextComma = line.indexOf (',');
		// If an expected comma is missing, the method stops with code 10010 and the parse error
		// message, and counts set before that point stay in rr.
		if (nextComma == -1) {
			// this is bad
			rr.setReturnCode (10010);
			rr.setMessageString (ServerCommunicator.m_MMRes.getString("HTML_PARSE_ERROR_MSG"));
			return;
		}
		// Each field is cut between consecutive commas and trimmed; a non-numeric field makes new
		// Integer throw NumberFormatException, which is not caught here.
		s = line.substring (0, nextComma).trim();
		if (OutputMessage.isEnabled()) {
			OutputMessage.trace ("num cand is " + s);
		}
		// total candidates found
		num_candidates = new Integer(s);
		rr.setTotalCandidates (num_candidates);

		start = nextComma;
		nextComma = line.indexOf (',', start+1);
		if (nextComma == -1) {
			// this is bad
			rr.setReturnCode (10010);
			rr.setMessageString (ServerCommunicator.m_MMRes.getString("HTML_PARSE_ERROR_MSG"));
			return;
		}
		s = line.substring (start+1, nextComma).trim();
		// number returneed in body of msg
		num_returned = new Integer(s);
		rr.setCandidatesReturned  (num_returned);
		
		start = nextComma;
		nextComma = line.indexOf (',', start+1);
		if (nextComma == -1) {
			// this is bad
			rr.setReturnCode (10010);
			rr.setMessageString (ServerCommunicator.m_MMRes.getString("HTML_PARSE_ERROR_MSG"));
			return;
		}
		s = line.substring (start+1, nextComma).trim();
		// # close match candidates
		num_close_matches  = new Integer(s);
		rr.setCloseMatches (num_close_matches);
		
		start = nextComma;
		nextComma = line.indexOf (',', start+1);
		if (nextComma == -1) {
			// end of line
			s = line.substring (start+1).trim();
			value  = new Integer(s);
			rr.setRangesPerCandidate (value);
			return;
		} else {
			s = line.substring (start+1, nextComma).trim();
		}
		value  = new Integer(s);
		rr.setRangesPerCandidate (value);
		start = nextComma;
		
		// match status
		s = line.substring (start+1).trim();
		value  = new Integer(s);
		rr.setMatchStatus (value);

	}
	
	protected void parseCandidates (BufferedReader breader, ReturnResult rr) throws IOException {
		String str = null;
		int cIndex = 0;
		int rIndex = 0;
		CandidateInfo ci = null;
		RangeInfo ri = null;
		int numRanges;

		if (OutputMessage.isEnabled()) {
			OutputMessage.trace ("reading candidates");
		}
		numRanges = rr.getRangesPerCandidate();
		while (true) {
			str = breader.readLine();
			// The block ends at the first line starting with the closing pre tag, with no check
			// against the number of candidates returned.
			if (str.startsWith("</pre>")) break;

			// is it a range or candidate?
			if (str.charAt(0) != '\t') {
				CandidateInfo newCandidate = parseCandidate (str, numRanges);
				rr.setCandidate (cIndex, newCandidate);
				ci = rr.getCandidate (cIndex);
				cIndex++;
				rIndex = 0;	
			} else {
				ri = parseRange (str);
				if (ci != null) {
					ci.setRange (rIndex, ri);
				} else {
					if (OutputMessage.isEnabled()) {
						OutputMessage.trace ("no current cnadidate, range discarded");
					}
				}
				rIndex++;
			}
		}	
	}

	private CandidateInfo parseCandidate (String in, int numRanges) {
		// Fields are read in a fixed order: charset, language, firm, street, street2, city
		// subdivision, city, country division, country, postal code, add-on, census block,
		// delivery point, check digit, LACS, carrier route, then the numeric matched-fields
		// bitmap, precision, longitude, latitude and score.
		CandidateInfo ci = new CandidateInfo (numRanges);
		
		// StringTokenizer merges neighbouring delimiters, but toString writes ", " between fields,
		// so an empty field still gives a blank token and the field positions hold.
		StringTokenizer st = new StringTokenizer (in, ",\t\n\r");
		int itemCount = 0;
		if (OutputMessage.isEnabled()) {
			OutputMessage.trace ("candidate: " + in);
		}
		try {

		// the charset field is blank when the line starts with a comma
		String str = st.nextToken().trim();
		// Whether a charset is present is judged from the raw line, because with a leading comma
		// the first token is already the language.
		if (in.charAt(0) != ',') {
			// ok its not blank
			ci.setCharset (str);
			str = st.nextToken().trim();
		} 
		ci.setLanguage (str);

	
		ci.setFirm (st.nextToken().trim());
		ci.setStreet (st.nextToken().trim());
		ci.setStreet2 (st.nextToken().trim());
		ci.setCitySubdivision(st.nextToken().trim());
		ci.setCity(st.nextToken().trim());
		ci.setCountryDivision (st.nextToken().trim());
		ci.setCountry (st.nextToken().trim());
		ci.setPostalCode (st.nextToken().trim());
		ci.setPostalAddOnCode (st.nextToken().trim());
		ci.setCensusBlock (st.nextToken().trim());
		ci.setDeliveryPoint (st.nextToken().trim());
		ci.setCheckDigit (st.nextToken().trim());
		ci.setLacs (st.nextToken().trim());
		ci.setCarrierRoute (st.nextToken().trim());
		String num = st.nextToken().trim();
		Integer bit_map  = new Integer(num);
		ci.setFieldsMatchedValue (bit_map);
		num = st.nextToken().trim();
		Integer prec  = new Integer(num);
		ci.setPrecision (prec);

		num = st.nextToken().trim();
		Float lon  = new Float(num);
		ci.setLongitude (lon);

		num = st.nextToken().trim();
		Float lat  = new Float(num);
		ci.setLatitude (lat);
		num = st.nextToken().trim();
		Integer match_score  = new Integer(num);
		ci.setScore (match_score);

		} catch (NoSuchElementException nse) {
			// A line with too few fields is logged, and the partly filled CandidateInfo is still
			// returned, with the fields after the missing one not set here.
			OutputMessage.exception (ServerCommunicator.m_MMRes.getString ("ERROR_TRUNCATED_CANDIDATEINFO_MSG"));
		}
		return ci;
	}


	protected RangeInfo parseRange (String in)  {
		RangeInfo ri = new RangeInfo ();
		// The range line's leading tab is a delimiter, so the first token is already the house
		// parity, narrowed to short; the remaining tokens are stored as text in the order shown.
		StringTokenizer st = new StringTokenizer (in, ",\t\n\r");
		
		try {
			String token = st.nextToken().trim();
			Integer tempInt = new Integer (token);
			ri.setHouseParity ((short) tempInt.intValue());

			token = st.nextToken().trim();
			ri.setFromHouse (token);

			token = st.nextToken().trim();
			ri.setToHouse (token);

			token = st.nextToken().trim();
			ri.setUnitType (token);

			token = st.nextToken().trim();
			ri.setFromUnit (token);

			token = st.nextToken().trim();
			ri.setToUnit (token);

			token = st.nextToken().trim();
			ri.setPostalCode (token);

			token = st.nextToken().trim();
			ri.setPostalAddOnCode (token);

			token = st.nextToken().trim();
			ri.setPlaceName (token);

			token = st.nextToken().trim();
			ri.setLacs (token);

			token = st.nextToken().trim();
			ri.setCarrierRoute (token);
		
		} catch (NoSuchElementException nse) {
			OutputMessage.exception (ServerCommunicator.m_MMRes.getString("ERROR_TRUNCATED_RANGEINFO_MSG"));
		}
		return ri;
	}
	
	protected boolean PrintRange (PrintWriter Out, RangeInfo ri) throws IOException {
		// Returns true when nothing was written (a null or empty range) and false after writing;
		// the tab prefix is what lets parseCandidates read the line back as a range.
		boolean lastRangeEmpty = true;
		if (ri == null) return lastRangeEmpty;
		if (ri.isEmpty()) return lastRangeEmpty;
		lastRangeEmpty = false;
		Out.println ("\t"+ri.toString());
		return lastRangeEmpty;
	}



	
	
	
}
