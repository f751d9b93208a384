package com.zalberio.geocode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Street address request. The eleven fields travel in one fixed order on every path: the keyValues
 * constructor, getKeys, the flag bits in write and read, and the HTTP pairs. Changing the order in
 * one place means changing it in all of them.
 */
class StreetAddressGeocodeRequest extends AddressGeocodeRequest
{
	private String m_citySubdivision; 	// City neighbourhood subdivision
	private String m_city;				// City
	private String m_countryDivision;	// Country division (state)
	private String m_postalCode;		// String version of postal code
	private String m_postalAddOnCode;	// Postal add-on code

	/**
	 * Must equal the length of the array built by getKeys and the highest index read by the
	 * keyValues constructor plus one. The eleven fields are indices 0 to 10.
	 */
	private static int NUM_KEYS = 11;

	///////////////////////////////////////////////////////////////////////////
	//
	//  StreetAddressGeocodeRequest - Constructor
	//
	// Creates a new Street Address Geocode Request WITHOUT ANY DATA
	//
	///////////////////////////////////////////////////////////////////////////
	StreetAddressGeocodeRequest()
	{
			// Key 0 is the first byte written by write(DataOutputStream). read does not consume
			// it, so the caller has to read that byte before calling read.
			m_key = GEOCODE_ADDRESS_VALUE;
			m_httpLabel = "Geocode";

			// all data members start out as empty strings
			m_firm = "";
			m_street = "";
			m_street2 = "";
			m_citySubdivision = "";
			m_city = "";
			m_countryDivision = "";
			m_postalCode = "";
			m_postalAddOnCode = "";
			m_charset = "";
			m_lang = "";
			m_country = "";
		}

	///////////////////////////////////////////////////////////////////////////
	//
	//  StreetAddressGeocodeRequest - Constructor
	//
	// Creates a new Street Address Geocode Request based on the given Strings.
	//
	// @param	charset		Character Set to be used.
	// @param	lang		Language to be used.
	// @param	country		Country. Standard lexicographic code of the portion
	//              		of the URL request that defines the location
	//                      to geocode (i.e. -USA/CA/Berkeley).
	// @param	firm     	Firm or Company Name
	// @param   street		The street address of the location to geocode.
	// @param   street2		2nd address
	// @param   city		The city of the location to geocode.
	// @param	countryDivision
	//						The country division to be used for countries
	//						which maintain state tables.
	// @param   postalCode	The US zip code of the location to geocode.
	// @param   postalAddOnCode The US zip code add-on of the location to geocode.
	//
	///////////////////////////////////////////////////////////////////////////
	StreetAddressGeocodeRequest(String charset, String lang, String country,String firm,
	                            String street, String street2,
	                            String city, String countryDivision,
	                            String postalCode, String postalAddOnCode)
	{
			m_key = GEOCODE_ADDRESS_VALUE;
			m_httpLabel = "Geocode";

			m_charset = charset;
			m_lang = lang;
			m_country = country;
			// Only firm goes through stripChars. The other fields are kept exactly as passed,
			// including null.
			m_firm = stripChars(firm);
			m_street = street;
			m_street2 = street2;
			// This overload has no subdivision argument. An empty string clears flag bit 64, so
			// the field is left off the binary stream.
			m_citySubdivision = "";
			m_city = city;
			m_countryDivision = countryDivision;
			m_postalCode = postalCode;
			m_postalAddOnCode = postalAddOnCode;
		}

	///////////////////////////////////////////////////////////////////////////
	//
	//  StreetAddressGeocodeRequest - Constructor
	//
	// Creates a new Street Address Geocode Request based on the given Strings.
	//
	// @param	charset		Character Set to be used.
	// @param	lang		Language to be used.
	// @param	country		Country. Standard lexicographic code of the portion
	//              		of the URL request that defines the location
	//                      to geocode (i.e. -USA/CA/Berkeley).
	// @param	firm     	Firm or Company Name
	// @param   street		The street address of the location to geocode.
	// @param   street2		2nd address
	// @param   citySubdivision		The nbd subdivision of the location to geocode.
	// @param   city		The city of the location to geocode.
	// @param	countryDivision
	//						The country division to be used for countries
	//						which maintain state tables.
	// @param   postalCode	The US zip code of the location to geocode.
	// @param   postalAddOnCode The US zip code add-on of the location to geocode.
	//
	///////////////////////////////////////////////////////////////////////////
	StreetAddressGeocodeRequest(String charset, String lang, String country,String firm,
	                            String street, String street2, String citySubdivision,
	                            String city, String countryDivision,
	                            String postalCode, String postalAddOnCode)
	{
			m_key = GEOCODE_ADDRESS_VALUE;
			m_httpLabel = "Geocode";

			m_charset = charset;
			m_lang = lang;
			m_country = country;
			m_firm = stripChars(firm);
			m_street = street;
			m_street2 = street2;
			m_citySubdivision = citySubdivision;
			m_city = city;
			m_countryDivision = countryDivision;
			m_postalCode = postalCode;
			m_postalAddOnCode = postalAddOnCode;
		}
	/**
	 * keyValues needs at least NUM_KEYS entries, ordered like getKeys. A shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	StreetAddressGeocodeRequest(String[] keyValues)
		{
			m_key = GEOCODE_ADDRESS_VALUE;
			m_httpLabel = "Geocode";

			m_charset = GeocodeRequest.assignStringValue(keyValues[0]);
			m_lang = GeocodeRequest.assignStringValue(keyValues[1]);
			m_country = GeocodeRequest.assignStringValue(keyValues[2]);
			m_firm = GeocodeRequest.assignStringValue(keyValues[3]);
			m_street = GeocodeRequest.assignStringValue(keyValues[4]);
			m_street2 = GeocodeRequest.assignStringValue(keyValues[5]);
			m_citySubdivision = GeocodeRequest.assignStringValue(keyValues[6]);

			m_city = GeocodeRequest.assignStringValue(keyValues[7]);
			m_countryDivision = GeocodeRequest.assignStringValue(keyValues[8]);
			m_postalCode = GeocodeRequest.assignStringValue(keyValues[9]);
			m_postalAddOnCode = GeocodeRequest.assignStringValue(keyValues[10]);
		}

	///////////////////////////////////////////////////////////////////////////
	//
	//  write(DataOutputStream)
	//
	// Writes the address geocode request.
	//
	// @param   stream  Output stream to write request info to.
	//
	///////////////////////////////////////////////////////////////////////////
	void write(DataOutputStream stream) throws IOException
	{
			// Only the low 8 bits of m_key are written.
			stream.writeByte(m_key);

			// One bit marks each field that is present. Fields that are null or empty leave their
			// bit clear and write no string. Example: only street and city set gives 16 + 128 =
			// 144.
			int intFlags = 0;
			boolean bNullCharset = m_charset == null || m_charset.length() == 0;
			if (bNullCharset == false)
			{
					intFlags += HASH_CHARSET_KEY;
				}

			boolean bNullLang = m_lang == null || m_lang.length() == 0;
			if (bNullLang == false)
			{
					intFlags += HASH_LANG_KEY;
				}

			boolean bNullCountry = m_country == null || m_country.length() == 0;
			if (bNullCountry == false)
			{
					intFlags += HASH_COUNTRY_KEY;
				}

			boolean bNullFirm = m_firm == null || m_firm.length() == 0;
			if (bNullFirm == false)
			{
					intFlags += HASH_FIRM_KEY;
				}
			boolean bNullStreet = m_street == null || m_street.length() == 0;

			if (bNullStreet == false)
			{
					intFlags += HASH_STREET_KEY;
				}

			boolean bNullStreet2 = m_street2 == null || m_street2.length() == 0;
			if (bNullStreet2 == false)
			{
					intFlags += HASH_STREET2_KEY;
				}

			boolean bNullCitySubdivision = m_citySubdivision == null || m_citySubdivision.length() == 0;
			if (bNullCitySubdivision == false)
			{
					intFlags += HASH_CITYSUBDIVISION_KEY;
				}

			boolean bNullCity = m_city == null || m_city.length() == 0;
			if (bNullCity == false)
			{
					intFlags += HASH_CITY_KEY;
				}

			boolean bNullCountryDivision = m_countryDivision == null || m_countryDivision.length() == 0;
			if (bNullCountryDivision == false)
			{
					intFlags += HASH_COUNTRYDIVISION_KEY;
				}

			boolean bNullPostalCode = m_postalCode == null || m_postalCode.length() == 0;
			if (bNullPostalCode == false)
			{
					intFlags += HASH_POSTALCODE_KEY;
				}

			boolean bNullPostalAddOnCode = m_postalAddOnCode == null || m_postalAddOnCode.length() == 0;
			if (bNullPostalAddOnCode == false)
			{
					intFlags += HASH_POSTALADDONCODE_KEY;
				}

			// The flags must come before the strings, because read decides from them which strings
			// follow.
			stream.writeInt(intFlags);

			// The strings are written in ascending bit order. read walks the bits in the same
			// order, so the two lists have to stay in step.
			if (bNullCharset == false)
			{
					stream.writeUTF(m_charset);
				}

			if (bNullLang == false)
			{
					stream.writeUTF(m_lang );
				}

			if (bNullCountry == false)
			{
					stream.writeUTF(m_country );
				}

			if (bNullFirm == false)
			{
					stream.writeUTF(m_firm );
				}

			if (bNullStreet == false)
			{
					stream.writeUTF(m_street );
				}

			if (bNullStreet2 == false)
			{
					stream.writeUTF(m_street2 );
				}

			if (bNullCitySubdivision == false)
			{
					stream.writeUTF(m_citySubdivision);
				}

			if (bNullCity == false)
			{
					stream.writeUTF(m_city );
				}

			if (bNullCountryDivision == false)
			{
					stream.writeUTF(m_countryDivision );
				}

			if (bNullPostalCode == false)
			{
					stream.writeUTF(m_postalCode );
				}

			if (bNullPostalAddOnCode == false)
			{
					stream.writeUTF(m_postalAddOnCode );
				}
		}

	///////////////////////////////////////////////////////////////////////////
	//
	//  write(StringBuffer)
	//
	// Writes the address geocode request.
	//
	// @param   requestBuffer  StringBuffer to write request info to.
	//
	///////////////////////////////////////////////////////////////////////////
	void write(StringBuffer requestBuffer, int index) throws IOException
	{
			// Unlike the binary form, every field is encoded here, whether or not it is empty.
			encodeIndexedPair(
			    requestBuffer,
			    "type",
			    m_httpLabel, 
			    index);

			encodeIndexedPair(requestBuffer, "Charset", m_charset, index);
			encodeIndexedPair(requestBuffer, "Language", m_lang, index);
			encodeIndexedPair(requestBuffer, "Country", m_country, index);

			encodeIndexedPair(requestBuffer, "firm", m_firm, index);
			encodeIndexedPair(requestBuffer, "street", m_street, index);
			encodeIndexedPair(requestBuffer, "street2", m_street2, index);
			encodeIndexedPair(requestBuffer, "citySubdivision", m_citySubdivision, index);

			encodeIndexedPair(requestBuffer, "city", m_city, index);
			// The wire name is "state", which matches keys[8] in getKeys, not the field name.
			encodeIndexedPair(requestBuffer, "state", m_countryDivision, index);
			encodeIndexedPair(requestBuffer, "postalCode", m_postalCode, index);
			encodeIndexedPair(requestBuffer, "postalAddOnCode", m_postalAddOnCode, index);
		}

	///////////////////////////////////////////////////////////////////////////
	//
	//  read()
	//
	// Reads the street geocode request info from the given data input stream.
	//
	// @param   stream  Stream to read the street geocode request info from.
	//
	///////////////////////////////////////////////////////////////////////////
	void read(DataInputStream stream) throws IOException,
	               ClassNotFoundException
	{
			// The key byte must already have been consumed by the caller. This call starts at the
			// flags int.
			int intFlags = stream.readInt();
			if ((intFlags & HASH_CHARSET_KEY) == 0)
			{
					// Absent fields come back as empty strings, never null. A field that was null
					// before write therefore reads back as "".
					m_charset = "";
				}
			else
			{
					m_charset = stream.readUTF();
				}

			if ((intFlags & HASH_LANG_KEY) == 0)
			{
					m_lang = "";
				}
			else
			{
					m_lang = stream.readUTF();
				}

			if ((intFlags & HASH_COUNTRY_KEY) == 0)
			{
					m_country = "";
				}
			else
			{
					m_country = stream.readUTF();
				}

			if ((intFlags & HASH_FIRM_KEY) == 0)
			{
					m_firm = "";
				}
			else
			{
					m_firm = stream.readUTF();
				}

			if ((intFlags & HASH_STREET_KEY) == 0)
			{
					m_street = "";
				}
			else
			{
					m_street = stream.readUTF();
				}

			if ((intFlags & HASH_STREET2_KEY) == 0)
			{
					m_street2 = "";
				}
			else
			{
					m_street2 = stream.readUTF();
				}

			if ((intFlags & HASH_CITYSUBDIVISION_KEY) == 0)
			{
					m_citySubdivision = "";
				}
			else
			{
					m_citySubdivision = stream.readUTF();
				}

			if ((intFlags & HASH_CITY_KEY) == 0)
			{
					m_city = "";
				}
			else
			{
					m_city = stream.readUTF();
				}

			if ((intFlags & HASH_COUNTRYDIVISION_KEY) == 0)
			{
					m_countryDivision = "";
				}
			else
			{
					m_countryDivision = stream.readUTF();
				}

			if ((intFlags & HASH_POSTALCODE_KEY) == 0)
			{
					m_postalCode = "";
				}
			else
			{
					m_postalCode = stream.readUTF();
				}

			if ((intFlags & HASH_POSTALADDONCODE_KEY) == 0) 
			{
					m_postalAddOnCode = "";
				}
			else 
			{
					m_postalAddOnCode = stream.readUTF();
				}
		}

	///////////////////////////////////////////////////////////////////////////
	//
	//  doRequest(DataOutputStream)
	//
	// Writes the street geocode request info to the given data output stream.
	//
	// @param   stream  Stream to write the street geocode request info to.
	//
	///////////////////////////////////////////////////////////////////////////
	void doRequest(DataOutputStream stream,
	               MultiMMServer server,
	               GeocodingPreferences prefs) throws MapMarkerException, IOException
	{
			// Only the locality fields and the postal fields are passed here. The trailing ""
			// fills a further argument of fillRequest.
			fillRequest(stream, server, m_citySubdivision, m_city, m_countryDivision, m_postalCode, m_postalAddOnCode,"", prefs); 
		}

	void doRequest(PrintWriter writer, MapMarkerClient client, GeocodingPreferences prefs) throws IOException, MapMarkerException, ClassNotFoundException {

			// The preferences must be set before geocodeAddress, because that call uses them.
			client.setGeocodingPreferences(prefs);
			ReturnResult result = client.geocodeAddress(m_firm, m_street, m_street2, m_citySubdivision, m_city, m_countryDivision, m_postalCode, m_postalAddOnCode);
			fillRequest(writer,client, result, prefs); 
		}

	void doRequestIntl(PrintWriter writer, IntlMapMarkerClient client, GeocodingPreferences prefs) throws IOException, MapMarkerException, ClassNotFoundException {

			client.setGeocodingPreferences(prefs);
			// The international client also takes charset, language and country, which the
			// domestic overload leaves out.
			ReturnResult result = client.geocodeAddress(m_charset, m_lang, m_country, m_firm, m_street, m_street2, m_citySubdivision, m_city, m_countryDivision, m_postalCode, m_postalAddOnCode);
			fillRequest(writer,client, result, prefs); 
		}

	static int getNumKeys() 
		{
			return NUM_KEYS;
		}

	/**
	 * A new array is built on each call, so callers may modify it. Index i names the field read
	 * from keyValues[i] by the String[] constructor.
	 */
	static String[] getKeys() 
		{
			String[] keys = new String[StreetAddressGeocodeRequest.getNumKeys()];
			keys[0] = "Charset";
			keys[1] = "Language";
			keys[2] = "Country";
			keys[3] = "firm";
			keys[4] = "street";
			keys[5] = "street2";
			keys[6] = "citySubdivision";
			keys[7] = "city";
			keys[8] = "state";
			keys[9] = "postalCode";
			keys[10] = "postalAddOnCode";
			return keys;
		}
}
