/*
 * Represents one geocode request whose address is a firm, street lines and a single last line
 * holding the city, state and zip. It can be built from separate fields, from a parameter array in
 * getKeys order (as the servlet builds it), or read from a binary stream. It can write itself as
 * binary data or as indexed HTTP pairs. It can run against a MultiMMServer or through a client,
 * and the inherited fillRequest writes out the result. Binary read and write must keep the same
 * order: the superclass beginning first, then the last line.
 */
package com.zalberio.geocode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

class LastlineAddressGeocodeRequest extends AddressGeocodeRequest
{
    LastlineAddressGeocodeRequest()
    {
        super();
        // m_key tells the request type, and m_httpLabel matches the type name the servlet
        // dispatches on.
        m_key = GEOCODE_ADDRESS_LASTLINE_VALUE;
        // m_lastline is left null here; read assigns it from the stream.
        m_charset = "";
        m_lang = "";
        m_country = "";
        m_httpLabel = "LastlineGeocode";
    }
    
    LastlineAddressGeocodeRequest(String charset, String lang, String country, String firm, String street, String line2,
            String lastline)
    {
        super();
        m_key = GEOCODE_ADDRESS_LASTLINE_VALUE;
        m_httpLabel = "LastlineGeocode";

        // Only the firm passes through stripChars; the other fields are stored as given.
        m_firm = this.stripChars(firm);
        m_street = street;
        m_street2 = line2;
        m_charset = charset;
        m_lang = lang;
        m_country = country;
        m_lastline = lastline;
    }

    LastlineAddressGeocodeRequest(String[] parms)
    {
        super();
        m_key = GEOCODE_ADDRESS_LASTLINE_VALUE;
        m_httpLabel = "LastlineGeocode";

        // The array must hold at least seven entries in getKeys order; parms[6] becomes the last
        // line.
        m_charset = GeocodeRequest.assignStringValue(parms[0]);
        m_lang = GeocodeRequest.assignStringValue(parms[1]);
        m_country = GeocodeRequest.assignStringValue(parms[2]);
        m_firm = GeocodeRequest.assignStringValue(parms[3]);
        m_street = GeocodeRequest.assignStringValue(parms[4]);
        m_street2 = GeocodeRequest.assignStringValue(parms[5]);
        m_lastline = GeocodeRequest.assignStringValue(parms[6]);
    }

    void write(DataOutputStream out) throws IOException
    {
        // writeUTF fails on a null string or on text that encodes to more than 65535 bytes, so
        // m_lastline must be set and within that size.
        super.writeBeginning(out);
        out.writeUTF(m_lastline);
    }

    void write(StringBuffer buff, int ndx) throws IOException
    {
        // The field names used here are among the strings getKeys returns, and the type value is
        // the label the servlet dispatches on.
        encodeIndexedPair(buff, "type", m_httpLabel, ndx);
        encodeIndexedPair(buff, "Charset", m_charset, ndx);
        encodeIndexedPair(buff, "Language", m_lang, ndx);
        encodeIndexedPair(buff, "Country", m_country, ndx);
        encodeIndexedPair(buff, "firm", m_firm, ndx);
        encodeIndexedPair(buff, "street", m_street, ndx);
        encodeIndexedPair(buff, "lastline", m_lastline, ndx);
    }

    void read(DataInputStream in) throws IOException,
        ClassNotFoundException
    {
        // Reads in the same order write(DataOutputStream) writes: the superclass beginning, then
        // the last line.
        super.readBeginning(in);
        m_lastline = in.readUTF();
    }

    void doRequest(DataOutputStream out, MultiMMServer mmServer, GeocodingPreferences preferences) throws MapMarkerException, 
        IOException
    {
        // Only the last line is passed as an address field; the five slots before it are empty
        // strings.
        super.fillRequest(out, mmServer, "", "", "", "", "", m_lastline, preferences);
    }

    void doRequest(PrintWriter out, MapMarkerClient mmClient, GeocodingPreferences prefs) 
        throws IOException, MapMarkerException, ClassNotFoundException
    {
        mmClient.setGeocodingPreferences(prefs);

        // This path sends firm, street and last line only; charset, language and country are not
        // used.
        ReturnResult r = mmClient.geocodeAddress(m_firm, m_street,m_lastline);
        super.fillRequest(out, mmClient, r, prefs); 
    }

    void doRequestIntl(PrintWriter out, IntlMapMarkerClient mmClient, GeocodingPreferences prefs) 
        throws IOException, MapMarkerException, ClassNotFoundException
    {
        mmClient.setGeocodingPreferences(prefs);
        // Six arguments select the six-field overload of IntlMapMarkerClient, so firm, street and
        // last line are sent along with charset, language and country.
        ReturnResult r = mmClient.geocodeAddress(m_charset, m_lang, m_country, m_firm, m_street, m_lastline);
        super.fillRequest(out, mmClient, r, prefs); 
    }

    static int getNumKeys()
    {
        return NUM_KEYS;
    }
        static String[] getKeys()
    {
        
        // The array length comes from NUM_KEYS (7), and its order must match the parms indices the
        // String[] constructor reads.
        String[] keys = new String[getNumKeys()];
        keys[0] = "Charset";
        keys[1] = "Language";
        keys[2] = "Country";
                keys[3] = "firm";
        keys[4] = "street";
                keys[5] = "street2";
        keys[6] = "lastline";
        return keys;
    }

    
    private String m_lastline;
    private static int NUM_KEYS = 7;
}
