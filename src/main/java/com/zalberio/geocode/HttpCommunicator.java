package com.zalberio.geocode;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 *
 * This class coordinates Http servlet based geocoding request/response.
 *
 **/



public class HttpCommunicator extends ServerCommunicator {
	
	/**
	* Constructor taking an HTTP URL
	*/
	public HttpCommunicator (URL url) {
		setConnectionType (MMCLIENT_CONNECT_HTTP);
		m_url = url;
	}
	
	/**
	* A convenience constructor taking a string represntation of the HTTP URL.
	*/
	public HttpCommunicator (String url) throws MalformedURLException {
		setConnectionType (MMCLIENT_CONNECT_HTTP);
		m_url = new URL (url);
	}
	
	/** Set the URL via the URL class.
	*/
	public void setURL(URL url) {
		m_url = url;
	}
	/**	Set the URL via a string
	* If the string is not valid, the existing URL remains valid.
	*
	* @exception MalformedURLException is thrown if the string is not valid
	* and leaves the exisiting URL unaltered.
	*/
	public void setURL(String url) throws MalformedURLException {
		URL oldURL = m_url;
		try {
			m_url = new URL (url);
		} catch (MalformedURLException e) {
			/* hang on to old URL */
			m_url = oldURL;
		/* continue as exception to notify caller */
			throw e;
		}
	}
	/**
	* return the URL
	*/
	public URL getURL () {
		return m_url;
	}
	
	

	/** HTTP calls this method to perform all processing of the requests
	**/
     String _priv_processRequest (GeocodeRequest[] request_list, int num_requests,
			GeocodingPreferences pref ,
			ReturnResult[] result) throws IOException, MapMarkerException, ClassNotFoundException 
	{
	
		// The buffer is sized at 64 characters per request, only as a starting capacity; it grows
		// as needed.
		StringBuffer str_buf = new StringBuffer (INIT_BUFFER_LENGTH*num_requests);
		/* encode the common paramaters */
		if (pref != null) {
			encodePair (str_buf, "UsePreferences", "1");
			// Preference fields go before the serial number, client id and request count, so the
			// server reads them in the same body as the requests.
			pref.write (str_buf);
		}
			
		encodePair (str_buf,"sN", getSerialNumber());
		encodePair (str_buf,"cID",getClientID());
		encodePair (str_buf, "NumRequests", String.valueOf (num_requests));


		for(int i = 0; i < num_requests; i++) {
			// Each request writes its fields tagged with its index i, so the server can tell the
			// requests apart in one form body.
			request_list[i].write (str_buf, i);
		}
		
		String retVal = null;
		BufferedReader breader = null;
		BufferedInputStream bis = null;
		InputStreamReader isReader = null;
		InputStream in = null;
		URLConnection connection = sendRequest (str_buf);
		// The response is read in request order, one result block per request, so result must have
		// at least num_requests entries.
		try {
			in = connection.getInputStream ();
			bis = new BufferedInputStream (in);
			isReader = new InputStreamReader (bis);
			breader = new BufferedReader (isReader);
			// read up to the HTML start line
			readToData (breader);
			// skip the line after it
			String str = breader.readLine();
			if (OutputMessage.isEnabled()) {
				OutputMessage.trace ("skipping "+str);
			}
			// skip one more line
			str = breader.readLine();
	
			// now import and parse the servlet's response 
			for (int i = 0; i < num_requests; i++) {
				if (OutputMessage.isEnabled()) {
					OutputMessage.trace ("reading item "+i);
				}
				try {
					retVal = request_list[i].getResult (breader, result[i]);
				} catch (MapMarkerException me) {
					// A failed request records its code and message in its own result and the loop
					// goes on, so one bad address does not stop the rest.
					result[i].setReturnCode (me.getCode());
					result[i].setMessageString (me.getMessage());
				}
			}

		} finally {
				// Closing the outermost reader closes the wrapped readers and the connection
				// stream with it.
				if (breader != null) breader.close();
		}

		// Holds whatever the last request's getResult returned.
		return retVal;
	}
	
	private void readToData (BufferedReader breader) throws IOException {
		String str = null;
		// Lines are discarded until one starts with "<html>"; if the stream ends first, readLine
		// returns null and startsWith throws NullPointerException.
		while (true) {
			str = breader.readLine();
			if (OutputMessage.isEnabled()) {
				OutputMessage.trace ("read line "+str);
			}
			if ((str.startsWith ("<html>"))) {
				break;
			}
		}
			
	}
	
	private URLConnection sendRequest (StringBuffer str_buf)
		throws IOException 
	{
		if (OutputMessage.isEnabled()) {
			OutputMessage.trace ("sending to http servlet");
			OutputMessage.trace (str_buf.toString());
		}
		URLConnection connection = establishConnection (str_buf.length());
		// With no connection, null is returned and the caller fails when it asks for the input
		// stream.
		if (connection == null) return connection;
	
		PrintWriter ps = null;
		try {
			ps = new PrintWriter (connection.getOutputStream ());
			ps.print (str_buf);
			ps.flush ();
		} finally {
			// Closing the writer ends the request body; the response can only be read after this.
			if (ps != null) ps.close ();
		}

		return connection;
	}
	
	
	private URLConnection establishConnection (int bufLength) throws IOException {
		URLConnection connection = null;
			
		if (OutputMessage.isEnabled()) {
			OutputMessage.trace ("url is " + m_url);
		}

		connection = m_url.openConnection ();
		
		connection.setDoOutput (true);
		connection.setRequestProperty("Content-Type",
			"application/x-www-form-urlencoded");
		connection.setUseCaches (false);
		// The length is the character count of the body, which matches the byte count because
		// URLEncoder output is plain ASCII.
		connection.setRequestProperty("Content-length",
			 new Integer(bufLength).toString());
		
		return connection;
	}

					
       

  	
	private void encodePair (StringBuffer str_buf, String key, String value) {
		// Null or empty values are left out of the body entirely, so the server sees no key at
		// all, not an empty one.
		if ((value == null) || value.equals ("")) return;
		if (OutputMessage.isEnabled()) {
			OutputMessage.trace ("encoding "+key+"="+value);
		}
		// Each pair starts with "&", so the body begins with "&" too, e.g. "&sN=123&cID=ab".
		str_buf.append ("&" + URLEncoder.encode (key) + "=" + URLEncoder.encode (value));
	}
	
	

	private URL m_url;
	public static final int MMCLIENT_CONNECT_HTTP = 2;

	private static final int INIT_BUFFER_LENGTH = 64;
 	
}
