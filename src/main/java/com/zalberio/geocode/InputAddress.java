package com.zalberio.geocode;

/**
 * Encapsulates source address information provided as user provided
 * source data to geocode.
 */


public class InputAddress implements MapMarkerConstants {
	
	
		/**
		* indicate that the address was specified in the conventional way:
		* firm, street, postal code
		*/
		public static final int TYPE_STREET = 0;
		/**
		* indicate that the street address is the first line of the address with other data from the
		* last line as input.
		*/
		public static final int TYPE_LASTLINE = 1;
		/**
		* indicate that only a postal code was provided.
		*/
		public static final int TYPE_POSTALCODE = 2;
		/**
		 * Picks which request createGeocodeRequest builds: TYPE_STREET, TYPE_LASTLINE or
		 * TYPE_POSTALCODE.
		 */
		private int m_type;
	

		private String m_charset;
		private String m_lang;
		private String m_country;
		private String m_firm;
		private String m_street;
		private String m_street2;
		private String m_lastline;
		private String m_citySubdivision;
		private String m_city;
		private String m_countryDivision;
		private String m_postalCode;
		private String m_postalAddOnCode;
		
		
		/**
		* construct a street address with charset, language and country.
		*
		* @param charsetname string of proper value determine by combonation of font and
		* country and language  of address info.
		*  for example "Mapper_Base".
		* @param langname must be valid lang name meeting ISO 639
		* for example "deu".
		*@param country ISO3166 alpha three character country code
		*
		* @param firm the name of a business or organization located in the street address.
		* @param street primary street address elements
		* @param street2 secondary street address elements
		* @param city city name
		* @param countryDivision a country level division, such as a state in the U.S.A.
		* @param postalCode the postal or zip code
		* @param postalAddOnCode the for post pended to a zip portion of the postal code
		* in the U.S.A., known as the plus 4.
		*/
		public InputAddress(		final 	String 	charsetname,
						final 	String 	langname,
						final 	String 	country,
						final 	String 	firm,
						final 	String	street,
						final 	String 	street2,
						final 	String 	city,
						final 	String 	countryDivision,
						final 	String 	postalCode,
						final 	String 	postalAddOnCode) {
			
			 // The firm is stripped of commas, tabs and line breaks because those characters split
			 // fields in the server's reply; other fields are kept as given.
			 m_type = TYPE_STREET;
			m_charset	= charsetname;
			m_lang = langname;
			m_country = country;
			m_firm 		= stripChars(firm);
			m_street		= street;
			m_street2	= street2;
			// The empty string stands for no city subdivision.
			m_citySubdivision = ""; /* defaults to nothing so no effect */
			m_city 		= city;
			m_countryDivision = countryDivision;
			m_postalCode	= postalCode;
			m_postalAddOnCode 	= postalAddOnCode;
		}
		/**
		* construct a street address without charset, language and country.
		*
		* @param firm the name of a business or organization located in the street address.
		* @param street primary street address elements
		* @param street2 secondary street address elements
		* @param city city name
		* @param countryDivision a country level division, such as a state in the U.S.A.
		* @param postalCode the postal or zip code
		* @param postalAddOnCode the for post pended to a zip portion of the postal code
		* in the U.S.A., known as the plus 4.
		*/
		public InputAddress(
						final 	String 	firm,
						final 	String	street,
						final 	String 	street2,
						final 	String 	city,
						final 	String 	countryDivision,
						final 	String 	postalCode,
						final 	String 	postalAddOnCode) {
			
			m_type = TYPE_STREET;
			// Charset, language and country become empty strings, not null, when not given.
			m_charset	= "";
			m_lang = "";
			m_country = "";
			m_firm 		= stripChars(firm);
			m_street		= street;
			m_street2	= street2;
			m_citySubdivision = ""; /* defaults to nothing so no effect */
			m_city 		= city;
			m_countryDivision = countryDivision;
			m_postalCode	= postalCode;
			m_postalAddOnCode 	= postalAddOnCode;
		}
		

		
		
	/**
		* construct a street address with charset, language, country
		* and city subdivision.
		*
		* @param charsetname string of proper value determine by combonation of font and
		* country and language  of address info.
		*  for example "Mapper_Base".
		* @param langname must be valid lang name meeting ISO 639
		* for example "deu".
		*@param countryname string of country name
		* @param firm the name of a business or organization located in the street address.
		* @param street primary street address elements
		* @param street2 secondary street address elements
		* @param citySubdivision a city level division, such as a borough in the U.S.A.
		*	or neughboorhood
		* @param city city name
		* @param countryDivision a country level division, such as a state in the U.S.A.
		* @param postalCode the postal or zip code
		* @param postalAddOnCode the for post pended to a zip portion of the postal code
		* in the U.S.A., known as the plus 4.
		*/
		public InputAddress(		final 	String 	charsetname,
						final	String	langname,
						final	String	countryname,
						final 	String 	firm,
						final 	String	street,
						final 	String	street2,
						final 	String	citySubdivision,
						final 	String	city,
						final 	String	countryDivision,
						final 	String	postalCode,
						final 	String 	postalAddOnCode) {
			
			m_type = TYPE_STREET;
			m_charset	= charsetname;
			m_lang		= langname;
			m_country	= countryname;
			m_firm 		= stripChars (firm);
			m_street		= street;
			m_street2	= street2;
			m_citySubdivision = citySubdivision;
			m_city 		= city;
			m_countryDivision = countryDivision;
			m_postalCode	= postalCode;
			m_postalAddOnCode 	= postalAddOnCode;
		}

	/**
		* A constructor used for an address given as a street line
		* and a last line.
		* @param charsetname string of proper value determine by combonation of font and
		* country and language  of address info.
		*  for example "Mapper_Base".
		* @param langname must be valid lang name meeting ISO 639
		* for example "deu".
		*@param countryname string of country name
		*@param firm firm name
		* @param street the primary street
		* @param lastline the city, state, and postal code portion of the address
		*/
		public InputAddress( final		String		charsetname,
						final		String		langname,
						final		String		countryname,
						final		String		firm,
						final 	String 		street,
						final 	String		lastline) {
			
			// Last line addresses leave city, division, postal fields and city subdivision null;
			// only street, firm and the last line apply.
			m_type = TYPE_LASTLINE;
			m_charset		= charsetname;
			m_lang			= langname;
			m_country		= countryname;
			m_firm 			= stripChars(firm);
			m_street 		= street;
			// The second street is set empty so the request built from it always gets a non-null
			// value.
			m_street2		= "";
			m_lastline	= lastline;
		}
		

        
        /**
			* An address given as a street line and a last line,
			* without charset, language and country.
			*/
		public InputAddress( final String		firm,
						final String 		street,
						final String		lastline) {
			
			m_type = TYPE_LASTLINE;
			m_charset		= "";
			m_lang			= "";
			m_country		= "";
			m_firm 			= stripChars(firm);
			m_street 		= street;
			m_street2		= "";
			m_lastline	= lastline;
		}
			




	/**
			* A postal code address with charset, language and country.
			*/
		public InputAddress( final String		charsetname,
						final String		langname,
						final String		countryname,
						final String		postalCode,
						final String		postalPlusFour) {
			
			// Postal code addresses leave firm, street and city fields null.
			m_type = TYPE_POSTALCODE;
			m_charset			= charsetname;
			m_lang				= langname;
			m_country			= countryname;
			m_postalCode		= postalCode;
			m_postalAddOnCode	= postalPlusFour;
		}
	/**
			* A postal code address without charset, language and country.
			*/
		public InputAddress(final String		postalCode,
						final String		postalPlusFour) {
			
			m_type = TYPE_POSTALCODE;
			m_charset			= "";
			m_lang				= "";
			m_country			= "";
			m_postalCode	= postalCode;
			m_postalAddOnCode  =  postalPlusFour;
		}
	
		InformationGeocodeRequest createGeocodeRequest()  throws MapMarkerException {
			InformationGeocodeRequest igr = null;
			
			// Each type passes only its own fields to the matching request class.
			switch (m_type) {
			case TYPE_STREET: 
				igr =new StreetAddressGeocodeRequest (m_charset, m_lang, m_country, m_firm, m_street, m_street2,
										m_citySubdivision, m_city, m_countryDivision, m_postalCode, m_postalAddOnCode);
				break;
			case TYPE_LASTLINE:
				igr = new LastlineAddressGeocodeRequest (m_charset, m_lang, m_country, m_firm, m_street, m_street2, m_lastline);
				break;

			case TYPE_POSTALCODE:
				igr = new PostalCentroidGeocodeRequest (m_charset, m_lang, m_country, m_postalCode, m_postalAddOnCode);
				break;
		
			// Can only happen if m_type holds a value outside the three type constants.
			default:
				throw new MapMarkerException(ServerCommunicator.m_MMRes.getString("ILLEGAL_GEOCODE_REQUEST_TYPE_MSG"));
			}

			return igr;
			
		}
		/**
		* get the type of this address.
		* @return the type
		*/
		public int getType() {
			return m_type;
		}
		
		/**
		* Get the Country.
		* @return a string representing the country
		*/
		public String getCountry() {
			return m_country;
		}
		
		
		/**
		* Get the language.
		* @return a string representing the language
		*/
		public String getLanguage() {
			return m_lang;
		}



		/**
		* Get the charsetName.
		* @return a string representing the charsetName
		*/
		public String getCharset() {
			return m_charset;
		}
		
		
		/**
		* Get the firm.
		* @return a string representing the firm.
		*/
		public String getFirm() {
			return m_firm;
		}

		/**
		* Get the street address.
		* @return a string representing the street address.
		*/
		public String getStreet() {
			return m_street;
		}

		/**
		* Get the secondary street address.
		* @return a string representing the secondary street address.
		*/
		public String getStreet2() {
			return m_street2;
		}

		/**
		* Get the citySubdivision.
		* @return a string representing the citySubdivision.
		*/
		public String getCitySubdivision() {
			return m_citySubdivision;
		}

		/**
		* Get the city.
		* @return a string representing the city.
		*/
		public String getCity() {
			return m_city;
		}

		/**
		* Get the countryDivision.
		* @return a string representing the countryDivision.
		*/
		public String getCountryDivision() {
			return m_countryDivision;
		}

		/**
		* Get the postalCode.
		* @return a string representing the postalCode.
		*/
		public String getPostalCode() {
			return m_postalCode;
		}

		
		/**
		* Get the postalAddOncCode.
		* @return a string representing the postalAddOncCode.
		*/
		public String getPostalAddOnCode() {
			return m_postalAddOnCode;
		}

	/**
		* Get the last line of an address as a single string.
		* @return a string representing the last line of an address.
		*/
		public String getLastline() {
			return m_lastline;
		}
		

	/**
	* Removes the field deliminatoes from a String.
	* Used to remove the commas, tabs, \n and \r from
	* the value of the firm . Replaced with spaces.
	* 
	* @param str the string to strip 
	* @return the input with Replaced delimeters.  May be null
	*/
	protected String stripChars (String str) {
		if (str == null) return str;

		// Each of comma, tab, newline and carriage return becomes a space, e.g. "A,B\tC" becomes
		// "A B C"; the length stays the same.
		char[] deliminators = ",\t\n\r".toCharArray();
		
		for (char delim : deliminators) {
			str = str.replace (delim, ' ');
		}
		return str;
	}

}
