package com.zalberio.geocode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

class PostalCentroidGeocodeRequest extends InformationGeocodeRequest {
	private String m_postalCode;
	private String m_postalAddOnCode;
	/**
	 * Must match the number of entries filled by getKeys() and read by the String[] constructor.
	 */
	private static int NUM_KEYS = 5;

	private String m_charset;
	private String m_lang;
	private String m_country;
	
	/**
	 * Bit values for the presence flags written by write(DataOutputStream) and tested by read();
	 * each field uses its own bit.
	 */
	private static final int HASH_CHARSET_KEY = 1;
	private static final int HASH_LANG_KEY = 2;
	private static final int HASH_COUNTRY_KEY = 4;	
	private static final int HASH_POSTALADDONCODE_KEY = 8;	
	PostalCentroidGeocodeRequest(){
		// Request key 4 is the first byte written and identifies this request type on the stream.
		m_key = GEOCODE_POSTAL_CENTROID_VALUE;
	    m_httpLabel = "Centroid";
	    
	}
	
	PostalCentroidGeocodeRequest(String charset, String lang, String country, String postalCode, String postalAddOnCode){
		m_key = GEOCODE_POSTAL_CENTROID_VALUE;
	    m_httpLabel = "Centroid";
		m_charset = charset;	
		m_lang = lang;	
		m_country = country;	
		m_postalCode = postalCode;
		m_postalAddOnCode = postalAddOnCode;
	}

	/**
	* This constructor constructs a request from an argument list
	* in the order given by getKeys().
	*
	*/
	PostalCentroidGeocodeRequest(String[] arglist){
		m_key = GEOCODE_POSTAL_CENTROID_VALUE;
	    m_httpLabel = "Centroid";
	    
		m_charset = assignStringValue(arglist[0]);
		m_lang = assignStringValue(arglist[1]);	
		m_country = assignStringValue(arglist[2]);	
		
		m_postalCode = assignStringValue(arglist[3]);
		m_postalAddOnCode = assignStringValue(arglist[4]);		
	}
	
	/**
	* This method writes the request key followed by all the information in this request
	* to the DataOutputStream.
	*
	* @param os  The DataOutputStream to write to.
	* @exception IOException  Thrown if there is a problem writing to the DataOutputStream.
	*/
	void write(DataOutputStream os) throws IOException{
		os.writeByte(m_key);

		// The postal code is always written and must not be null, because writeUTF throws on null;
		// the other fields are optional.
		os.writeUTF(m_postalCode);

		boolean fCountryEmpty = (m_country == null || m_country.length() == 0);
		boolean fLangEmpty = (m_lang == null || m_lang.length() == 0);
		boolean fCharsetEmpty = (m_charset == null || m_charset.length() == 0);
		boolean fPostalAddOnCodeEmpty = (m_postalAddOnCode == null || m_postalAddOnCode.length() == 0);


		// Null and empty optional fields are both left out of the stream, and read() turns an
		// absent field into "". For example, with a country and an add-on code present the flags
		// are 4 | 8 = 12.
		int nBitFlags = 0;
		if (!fCountryEmpty) nBitFlags |= HASH_COUNTRY_KEY;
		if (!fLangEmpty) nBitFlags |= HASH_LANG_KEY;
		if (!fCharsetEmpty) nBitFlags |= HASH_CHARSET_KEY;		
		if (!fPostalAddOnCodeEmpty) nBitFlags |= HASH_POSTALADDONCODE_KEY;
		os.writeInt(nBitFlags);
		
		// The optional fields follow the flags in the order country, language, charset, add-on
		// code; read() must use the same order.
		if (!fCountryEmpty)
			os.writeUTF(m_country);

		//write out the language only if it is of nonzerolength
		if (!fLangEmpty)
			os.writeUTF(m_lang);

		if (!fCharsetEmpty)
			os.writeUTF(m_charset);		

		//write out the postal add-on code only if it is of nonzerolength
		if (!fPostalAddOnCodeEmpty)
			os.writeUTF(m_postalAddOnCode);

		return;
	}

	/**
	* This method writes the request type and all the information in this request
	* to the buffer as indexed pairs.
	*
	* @param request  The StringBuffer to write to.
	* @exception IOException  Thrown if there is a problem writing to the StringBuffer.
	*/
	void write(StringBuffer request, int n) throws IOException{
		encodeIndexedPair(request, "type", m_httpLabel, n);
		encodeIndexedPair(request, "Charset", m_charset, n);
		encodeIndexedPair(request, "Language", m_lang, n);
		encodeIndexedPair(request, "Country", m_country, n);		
		encodeIndexedPair(request, "postalCode", m_postalCode, n);
		encodeIndexedPair(request, "postalAddOnCode", m_postalAddOnCode, n);
		return;
	}
	/**
	* This method reads all the information (except the request type) in this GeocodeRequest
	* from the DataIntputStream.
	*
	* @param is   The DataInputStream to read from.
	* @exception IOException Thrown if there is a problem reading from the DataInputStream.
	*/
	void read(DataInputStream is) throws IOException, ClassNotFoundException{
		// The key byte has already been consumed by the caller; reading starts at the postal code.
		m_postalCode = is.readUTF();

		int nBitFlags = is.readInt();

		//if nBitFlags & HASH_COUNTRY_KEY == 0, set country to ""
		if ((nBitFlags & HASH_COUNTRY_KEY) == 0){
			m_country = "";
		}else{
			m_country = is.readUTF();
		}

		//if nBitFlags & HASH_LANG_KEY == 0, set lang to ""
		if ((nBitFlags & HASH_LANG_KEY) == 0){
			m_lang  = "";
		}else{
			m_lang = is.readUTF();
		}

		//if nBitFlags & HASH_CHARSET_KEY == 0, set charset to ""
		if ((nBitFlags & HASH_CHARSET_KEY) == 0){
			m_charset = "";
		}else{
			m_charset = is.readUTF();
		}	


		//if nBitFlags & HASH_POSTALADDONCODE_KEY == 0, set postalAddOnCode to ""
		if ((nBitFlags & HASH_POSTALADDONCODE_KEY) == 0){
			m_postalAddOnCode  = "";
		}else{
			m_postalAddOnCode = is.readUTF();
		}
		
	}


	/**
	* This method calls the Centroid method on the MapMarkerEngine and
	* handles sending information back to the client.
	*
	* @param os   The DataOutputStream to write to.
	* @param server  The server to which the engine belongs (for updating statistics)
	* @param prefs  The default geocoding preferences.
	* @exception MapMarkerException Thrown if there is an internal error with the geocoding engine.
	* @exception IOException Thrown if there is a problem writing to the DataOutputStream.
	*/
	void doRequest(DataOutputStream os, MultiMMServer server, GeocodingPreferences prefs) throws IOException, MapMarkerException{
	
		CandidateInfo candInfo = new CandidateInfo(0);
		MatchResult res = new MatchResult(); 
		
		// Charset, language and country may be "" after read(); they are passed on unchanged.
		server.getEngine().GeocodePostalCentroid(m_charset, m_lang, m_country, m_postalCode, m_postalAddOnCode, candInfo, res);

		// A nonzero engine return code becomes an exception; no result is written and the centroid
		// counter is not incremented.
		if (res.getReturnCode() != 0){
			throw new MapMarkerException(res.getMessageString(), res.getReturnCode());

		}else{
			// The result comes before the candidate, and the stream is flushed before the counter
			// goes up, so only replies that were fully written are counted.
			res.write(os);
			candInfo.write(os);
			os.flush();
			server.incrementCentroidCount();
			candInfo.output();
			candInfo = null;
			res = null;
		}
	}
	
	void doRequest(PrintWriter out, MapMarkerClient client, GeocodingPreferences prefs) throws IOException, MapMarkerException, ClassNotFoundException{
		CandidateInfo candInfo = null;
		ReturnResult rr = null;

		try{
			// This client call takes only the postal code and add-on code; charset, language and
			// country are not sent.
			rr = client.geocodeAddress(m_postalCode, m_postalAddOnCode);
		}catch(MapMarkerException e){
			writeExceptionString(out, e.getCode(), e.getMessage());
			return;		
		}

		int code = rr.getReturnCode();
		if (code != 0){
			writeExceptionString(out, code, rr.getMessageString());
			return;
		}

		// The header announces one candidate and no ranges; the centroid candidate carries none.
		int rangesPerCandidate = 0;

		//process the candidate
		candInfo = rr.getCandidate(0);
		
		//write out the result pane header 
		String resultString = writeResultString(1, 1, 0, rangesPerCandidate, 0);
		setResultHeader(client, "Geocode Results", out, resultString);
		
		if (candInfo != null){
			//write formated candidate
			out.println("<h2>Candidates</h2>");				
			out.println("<pre>");				
			out.println(candInfo.toString()); 
			out.println("</pre>");				
		}
		candInfo = null;		
		
		rr = null;
		out.flush();
	}

	void doRequestIntl(PrintWriter out, IntlMapMarkerClient client, GeocodingPreferences prefs) throws IOException, MapMarkerException, ClassNotFoundException{
		CandidateInfo candInfo = null;
		ReturnResult rr = null;

		try{
			// Unlike doRequest, this passes charset, language and country to the client.
			rr = client.geocodeAddress(m_charset, m_lang, m_country, m_postalCode, m_postalAddOnCode);
		}catch(MapMarkerException e){
			writeExceptionString(out, e.getCode(), e.getMessage());
			return;		
		}

		int code = rr.getReturnCode();
		if (code != 0){
			writeExceptionString(out, code, rr.getMessageString());
			return;
		}

		int rangesPerCandidate = 0;
		//process the candidate
		candInfo = rr.getCandidate(0);
		//write out the result pane header 
		String resultString = writeResultString(1, 1, 0, rangesPerCandidate, 0);
		setResultHeader(client, "Geocode Results", out, resultString);
		
		if (candInfo != null){
			//write formated candidate
			out.println("<h2>Candidates</h2>");				
			out.println("<pre>");				
			out.println(candInfo.toString()); 
			out.println("</pre>");				
		}
		candInfo = null;		
		
		rr = null;
		out.flush();
	}
	


	static int getNumKeys(){
		return NUM_KEYS;
	}


/**
 * Returns the list of request keys, in the order the
 * String[] constructor reads them.
*/ 
	static String[] getKeys(){
		String[] keys = new String[getNumKeys()];

		keys[0] = "Charset";
		keys[1] = "Language";
		keys[2] = "Country";
		keys[3] = "postalCode";
		keys[4] = "postalAddOnCode";		

		return keys;
	}

}
