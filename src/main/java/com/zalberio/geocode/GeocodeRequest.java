package com.zalberio.geocode;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URLEncoder;

/**
 * Base for all geocoding request types; createGeocodeRequest maps each byte value to its concrete
 * subclass.
 */
abstract class GeocodeRequest implements MapMarkerConstants {
    
        // member variables, key (geocoding type) and label (identifying
		// parameters of the HTTP servlet request).
        protected byte   m_key;
        protected String 	m_httpLabel;

        protected static final byte GEOCODE_ADDRESS_VALUE          = 0;
        protected static final byte GEOCODE_ADDRESS_LASTLINE_VALUE = 1;
        protected static final byte BROWSE_STREET_VALUE            = 2;
        protected static final byte BROWSE_PLACE_VALUE             = 3;
        protected static final byte GEOCODE_POSTAL_CENTROID_VALUE  = 4;
        protected static final byte SERVER_VERSION_VALUE  	   	 	 = 5;
		protected static final byte AREAS_LICENSED_VALUE 				 = 6;
		protected static final byte AREAS_FOUND_VALUE 				 = 7;
		protected static final byte SERVER_MAX_CAND				     = 8;
        protected static final byte SERVER_MAX_RANGE				     = 9;
        protected static final byte SERVER_MAX_BROWSE				     = 10;
		protected static final byte FIPS_LIST_VALUE 					 = 11;
        // Range of the geocoding call values above.
		protected static final byte MIN_GEOCODE_CALL_VALUE         = 0;
        protected static final byte MAX_GEOCODE_CALL_VALUE         = 11;
		
		protected static final String  KEY_CHARSET = "Charset";
		protected static final String  KEY_LANG = "Language";
		protected static final String  KEY_COUNTRY = "Country";	
		// Query parameter keys.
		protected static final String  KEY_FIRM = "firm";
		protected static final String  KEY_STREET = "street";
		protected static final String  KEY_STREET2 = "street2";
		protected static final String  KEY_CITYSUBDIVISION = "citySubdivision";
		protected static final String  KEY_CITY = "city";
		protected static final String  KEY_STATE = "state";
		protected static final String  KEY_POSTALCODE = "postalCode";
		protected static final String  KEY_POSTALADDONCODE = "postalAddOnCode";
		protected static final String  KEY_LASTLINE = "lastline";
		
	   
		/**
		* Return the geocoding category that the geocoding value belongs to.
		*/
		protected static byte getGeocodeCategory(byte geocodeValue) {
			// Categories: 0 for address geocodes, 1 for postal centroid, 2 for browse requests, 3
			// for every other value including unknown ones.
			byte category;
			switch (geocodeValue) {
				case GEOCODE_ADDRESS_VALUE:
				case GEOCODE_ADDRESS_LASTLINE_VALUE:
					category = 0;
					break;
				case BROWSE_STREET_VALUE:
				case BROWSE_PLACE_VALUE:
					category = 2;
					break;
				case GEOCODE_POSTAL_CENTROID_VALUE:
					category = 1;
					break;
				default:
					category = 3;
					break;
			}
			return (category);
		}
		

    /**
        * Abstract method to write geocoding details, such as characteristics of
        * a geocoding request, to a DataOutputStream.
        *
        */
        abstract void write(DataOutputStream dout) throws IOException;

        /**
        * Abstract method to write geocoding details, such as characteristics of
        * a geocoding request. The geocoding request class overriding this method
        * should write to a StringBuffer. The HTTP servlet request is a string
        * of query parameter key name / value pairs.
        *
        * In addition, the index parameter identifies the geocoding request.
        * the parameter identifies the order of the geocoding request and
        * distinguishes multiple requests of the same type.
        *
        */
        abstract void write(StringBuffer query, int index) throws IOException;


        /**
        * Method to read input from a DataInputStream and convert into Java objects
        * such as GeoAddresses and the array sizes of geocodeQuery objects.
        */
        abstract void read(DataInputStream din) throws IOException, ClassNotFoundException;

        /**
        * Abstract method to execute the geocoding request online to a specified
        * server, writing the query over a DataOutputStream.
        *
        */
        abstract void doRequest(DataOutputStream dout, MultiMMServer inComm, GeocodingPreferences inPref)
                                throws IOException, ClassNotFoundException, MapMarkerException;

        /**
        * Abstract method to execute the geocoding request online to a MapMarker Client
        * servlet. It uses a PrintWriter to write the geocoding request
        * query parameters (for an HTTP GET)
        *
        */
        abstract void doRequest(PrintWriter out, MapMarkerClient req, GeocodingPreferences inPref)
                                throws IOException, MapMarkerException, ClassNotFoundException;

		/**
         * Abstract method to execute the geocoding request online to a MapMarker Client
         * servlet. It uses a PrintWriter to write the international geocoding request
         * query parameters (for an HTTP GET)
         *
         */
        abstract void doRequestIntl(PrintWriter out, IntlMapMarkerClient req, GeocodingPreferences inPref)
                                throws IOException, MapMarkerException, ClassNotFoundException;
        
        /**
		 * Abstract method to represent the geocoding result as a String.
         * This version of the method reads the result fields from an
         * InputStream, providing the ReturnResult parameter with data
         * to display.
         *
         */
		abstract String getResult(InputStream input,
                                  ReturnResult inResult)
                                 throws IOException, MapMarkerException,
														ClassNotFoundException;
		

		/**
		 * Abstract method to represent the geocoding result as a String.
         * This version of the method reads the result fields from a
         * BufferedReader, providing the ReturnResult parameter with data
         * to display.
         *
         */
		abstract String getResult(BufferedReader input,
                                  ReturnResult inResult)
                                 throws IOException, MapMarkerException,
														ClassNotFoundException;
		// minimum method
        protected int min(int firstInt, int secondInt) {
                if (firstInt < secondInt) {
                    return firstInt;
                }
                else {
                    return secondInt;
                }
        }
		
	     /**
	      * Appends "&label<index>=setting", both URL-encoded; for example label "city", index 2
	      * and setting "New York" give "&city2=New+York". The index keeps keys of several
	      * same-type requests distinct.
	      */
	     protected void encodeIndexedPair(StringBuffer query,
                                        String label,
                                        String setting,
                                        int    groupIndex)
        {
            // If there is no setting parameter, no encoding is done.
            if (setting == null || setting.equals(""))
				return;
            	if (OutputMessage.isEnabled()) {
                	OutputMessage.trace("encoding " + label + groupIndex + "=" + setting);
            	}
            	// URLEncoder.encode(String) uses the platform default charset.
            	query.append("&" + URLEncoder.encode(label + groupIndex) + "=" +
                         	URLEncoder.encode(setting));
        }
		
		 // Parse the first line of the results.
		// Store the return code and, if it is non-zero, the error
		// message that follows it.
		protected void parseReturnCode(String typeData, ReturnResult inResult) {

        int comma = 0;
		int returnCode = 0;

			// The first line is expected as "code,message"; only the text before the first comma
			// is the code, so the message may contain commas.
			comma = typeData.indexOf(',');
			// if there is no comma, report a parse error in the result.
			if (comma == -1) {
				// 10010 is reported whenever the line has no comma.
				inResult.setReturnCode(10010);
				inResult.setMessageString((ServerCommunicator.m_MMRes).getString("HTML_PARSE_ERROR_MSG"));
				return;
			}
			else {
				String returnCodeString = typeData.substring(0, comma);
				// A non-numeric code throws NumberFormatException here, which this method does not
				// catch.
				returnCode= new Integer(returnCodeString).intValue();
				inResult.setReturnCode(returnCode);

				// The message is stored only for non-zero codes; a zero code leaves any earlier
				// message in place.
				if (inResult.getReturnCode() != 0) {
					String errorMessage = typeData.substring(comma + 1);
					inResult.setMessageString(errorMessage);
				}


			}
            return;
		}
		
		// Write the header, return code and result size sections.
		protected void setResultHeader(MapMarkerClient Client, String header, PrintWriter out, String size) throws
                                         IOException, MapMarkerException{

        // Return code is always written as "0, " in this header, since an error goes through
        // writeExceptionString instead.
        out.println("<h2>" + header + "</h2>");
        out.println("<h2>Return Code</h2>");
        // Appending return code.
        out.println("0, ");
        // Append size to results.
        out.println("<h2>Result Size</h2>");
		out.println(size);
        }
		
		/**
		 * Writes the same "code, message" line that checkException later reads back.
		 */
		protected void writeExceptionString(PrintWriter out,
										int returnCode,
										String errorMessage) {
		out.println("<h2>Exception</h2>");
        out.println("<h2>Return Code</h2>");

        // Append return code.
        out.println(returnCode + ", " + errorMessage);
        // Flushed so the error reaches the client even if nothing else is written.
        out.flush();
		}
			
		// write the remaining result data to a comma-separated string
        // and return the value.
		protected String writeResultString (int totalCandidates, int candidatesReturned,
                                                int closeMatches, int rangesPerCandidate, int matchStatus) {
                // Produces five comma-separated numbers in this fixed order, for example 3, 1, 0,
                // 2, 5 gives "3, 1, 0, 2, 5".
                String resultString = totalCandidates + ", " + 
																candidatesReturned + ", " +
																closeMatches + ", " +
																rangesPerCandidate + ", " +
																matchStatus;
            return resultString;
		
		}
		

		
		// If the first line contains the word "Exception", skip the next
		// line, read the return code line and throw it as a
		// MapMarkerException. Otherwise, continue as though no exception
		// occurred.
		protected void checkException(String haltCode, BufferedReader reader) throws
												MapMarkerException, IOException {
			// if the first string of the batch does not contain the 
			// string "Exception", then no exception occurred.
			if (haltCode.indexOf("Exception") == -1) {
				// No "Exception" marker anywhere in the first line means normal results follow and
				// nothing is read from the reader.
				return;
			}
			// The line after the marker is the "Return Code" heading written by
			// writeExceptionString and is discarded.
			String heading = reader.readLine();
			if (OutputMessage.isEnabled()) {
                OutputMessage.trace("skipping " + heading);
            }
            // readLine returns null at end of stream, in which case indexOf below throws
            // NullPointerException.
            String result = reader.readLine();
            if (OutputMessage.isEnabled()) {
                OutputMessage.trace("read retcode " + result);
            }

            int comma = 0;
            int returnCode = 0;

            comma = result.indexOf(',');
            // if there is no comma, then throw a parse error.
            if (comma == -1) {
                // Same 10010 code as parseReturnCode when the line has no comma.
                throw new MapMarkerException((ServerCommunicator.m_MMRes).getString("HTML_PARSE_ERROR_MSG"),
                                             10010);
            } else {
                String retCodeString = result.substring(0, comma);
                returnCode = new Integer(retCodeString).intValue();

                String message = result.substring(comma + 1);
                // Always throws on this path; the method only returns normally when no exception
                // marker was seen.
                throw new MapMarkerException(message, returnCode);
            }
		}

        // When reading the query terms from a String, the value
        // for an empty string should be a blank string "" and
        // not null.
        static String assignStringValue(String inValue) {
            // Maps null to "" so callers can compare and append without null checks.
            return (inValue == null ? "" : inValue);
        }

        // Instantiate the request object for the given geocoding type.
        static GeocodeRequest createGeocodeRequest(byte geocodeType) {
            switch (geocodeType) {
                case GeocodeRequest.GEOCODE_ADDRESS_VALUE:
                        return new StreetAddressGeocodeRequest();
                case GeocodeRequest.GEOCODE_ADDRESS_LASTLINE_VALUE:
                        return new LastlineAddressGeocodeRequest();
                case GeocodeRequest.BROWSE_STREET_VALUE:
                        return new StreetBrowseGeocodeRequest();
                case GeocodeRequest.BROWSE_PLACE_VALUE:
                        return new PlaceBrowseGeocodeRequest();
                case GeocodeRequest.GEOCODE_POSTAL_CENTROID_VALUE:
                        return new PostalCentroidGeocodeRequest();
                case GeocodeRequest.SERVER_VERSION_VALUE:
                        return new ServerVersionGeocodeRequest();
				case GeocodeRequest.AREAS_LICENSED_VALUE:
						return new AreasLicensedGeocodeRequest();
				case GeocodeRequest.AREAS_FOUND_VALUE:
						return new AreasFoundGeocodeRequest();
				case GeocodeRequest.SERVER_MAX_CAND:
						return new ServerMaxCandidatesGeocodeRequest();
				case GeocodeRequest.SERVER_MAX_RANGE:
					return new ServerMaxRangesGeocodeRequest();
				case GeocodeRequest.SERVER_MAX_BROWSE:
					return new ServerMaxBrowseGeocodeRequest();
				case GeocodeRequest.FIPS_LIST_VALUE:
					return new FIPSListGeocodeRequest();
                default:
                        // Values outside 0..11 give null, which callers must check.
                        return null;
            }
        }
		
		// replace all commas, tabs and line breaks with spaces.
		protected String stripChars(String query) {
		
			char	w[] =  ",\t\n\r".toCharArray();
			String	stripped = query;

			for (int i = 0; i < w.length; i++) {
		
				stripped = stripped.replace(w[i], ' ');
			}
			return stripped;

		}
}
