/*
 * Writes and reads the address part of a geocode request, and turns a geocoding result into binary
 * or HTML output. writeBeginning sends the request key byte, then an int bitmask that marks which
 * of six address strings are non-empty, then only those strings in a fixed order. readBeginning
 * reads the mask and the same strings in the same order, and sets each absent field to "". One
 * fillRequest runs the engine and streams its candidates; the other renders a returned result as
 * an HTML page.
 */
package com.zalberio.geocode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

abstract class AddressGeocodeRequest extends InformationGeocodeRequest {
    protected String m_charset;
    protected String m_country;
    protected String m_firm;
    protected String m_lang;
    protected String m_street;
    protected String m_street2;

    /**
     * Each flag is a distinct power of two, so adding them in writeBeginning acts as a bitwise OR;
     * for example, charset plus street gives 1 + 16 = 17.
     */
    protected static final int HASH_CHARSET_KEY = 1;
    protected static final int HASH_LANG_KEY = 2;
    protected static final int HASH_COUNTRY_KEY = 4;
    protected static final int HASH_FIRM_KEY = 8;
    protected static final int HASH_STREET_KEY = 16;    
    protected static final int HASH_STREET2_KEY = 32;    

    protected static final int HASH_CITYSUBDIVISION_KEY = 64;
    protected static final int HASH_CITY_KEY = 128;
    protected static final int HASH_COUNTRYDIVISION_KEY = 256;
    protected static final int HASH_POSTALCODE_KEY = 512;
    protected static final int HASH_POSTALADDONCODE_KEY = 1024;


    void writeBeginning(DataOutputStream os)
        throws IOException {

        // The key byte comes before the mask and is not read back by readBeginning.
        os.writeByte(m_key);

        int key_hash = 0;
        // A field counts as present only when it is non-null and non-empty, so null and "" are
        // both sent as absent and read back as "".
        boolean bCharsetkey = !(m_charset == null || m_charset.length() == 0);
        if (bCharsetkey) {
            key_hash += HASH_CHARSET_KEY;
        }
        boolean bLang = !(m_lang == null || m_lang.length() == 0);
        if (bLang) {
            key_hash += HASH_LANG_KEY;
        }
        boolean bCountry = !(m_country == null || m_country.length() == 0);
        if (bCountry) {
            key_hash += HASH_COUNTRY_KEY;
        }
        boolean bFirm = !(m_firm == null || m_firm.length() == 0);
        if (bFirm) {
            key_hash += HASH_FIRM_KEY;
        }
        boolean bStreet = !(m_street == null || m_street.length() == 0);
        if (bStreet) {
            key_hash += HASH_STREET_KEY;
        }
        boolean bStreet2 = !(m_street2 == null || m_street2.length() == 0);
        if (bStreet2) {
            key_hash += HASH_STREET2_KEY;
        }

        // The strings follow the mask in the order charset, lang, country, firm, street, street2,
        // and readBeginning relies on that order. writeUTF throws UTFDataFormatException if a
        // string encodes to more than 65535 bytes.
        os.writeInt(key_hash);
        if (bCharsetkey) {
            os.writeUTF(m_charset);
        }
        if (bLang) {
            os.writeUTF(m_lang);
        }
        if (bCountry) {
            os.writeUTF(m_country);
        }
        if (bFirm) {
            os.writeUTF(m_firm);
        }
        if (bStreet) {
            os.writeUTF(m_street);
        }
        if (bStreet2) {
            os.writeUTF(m_street2);
        }
        os.flush();
    }


    /**
     * The input must start at the mask int, because the key byte is not consumed here.
     */
    void readBeginning(DataInputStream is)
        throws IOException, ClassNotFoundException {

        // stream starts with hash of available data - 1 = charset, 2 = lang,
        // 4 = country, 8 = firm, 16 = street, 32 = street2
        int key_hash = is.readInt();
        // For example, a mask of 20 (4 + 16) reads country and then street, and the other four
        // fields are set to "".
        if ((key_hash & HASH_CHARSET_KEY) == 0) {
            m_charset = "";
        }
        else {
            m_charset = is.readUTF();
        }
        if ((key_hash & HASH_LANG_KEY) == 0) {
            m_lang = "";
        }
        else {
            m_lang = is.readUTF();
        }
        if ((key_hash & HASH_COUNTRY_KEY) == 0) {
            m_country = "";
        }
        else {
            m_country = is.readUTF();
        }
        if ((key_hash & HASH_FIRM_KEY) == 0) {
            m_firm = "";
        }
        else {
            m_firm = is.readUTF();
        }
        if ((key_hash & HASH_STREET_KEY) == 0) {
            m_street = "";
        }
        else {
            m_street = is.readUTF();
        }
        if ((key_hash & HASH_STREET2_KEY) == 0) {
            m_street2 = "";
        }
        else {
            m_street2 = is.readUTF();
        }
    }


    void fillRequest(DataOutputStream os, MultiMMServer server, String city_subdivision,
            String city, String country_division, String postal_code,
            String postal_addoncode, String unparsed_line,
            GeocodingPreferences prefs)
                throws IOException, MapMarkerException {

        // setup return structures
        int maxCandidates = min(prefs.getMaxNumCandidates(), server.getServerMaxCandidateCount());        
        // Each buffer size is the smaller of the client preference and the server cap. With a
        // preference of 10 candidates and a cap of 5, only 5 CandidateInfo slots are allocated,
        // each sized for maxRanges ranges.
        int maxRanges = min(prefs.getMaxNumRangesPerCandidate(), 
                     server.getServerMaxRangesPerCandidateCount());
        CandidateInfo [] ci = new CandidateInfo[maxCandidates];
        MatchResult matchResult = new MatchResult();
        for (int i = 0; i < maxCandidates; i++) {
            ci[i] = new CandidateInfo(maxRanges);
        }

        // call the server method
        server.getEngine().GeocodeAddress(
            m_key == GEOCODE_ADDRESS_LASTLINE_VALUE, prefs,
            m_charset, m_lang, m_country, m_firm, m_street, m_street2, 
            city_subdivision, city, country_division, postal_code,
            postal_addoncode, unparsed_line, ci, maxRanges, matchResult);
        // An error is thrown before anything is written to os, so on failure no partial result is
        // sent and the geocode count is not incremented.
        if (matchResult.getReturnCode() != 0) {
            throw new MapMarkerException(matchResult.getMessageString(),
                                         matchResult.getReturnCode());
        }

        // output the info
        matchResult.write(os);
        // Only the first count slots are written, so count must not exceed maxCandidates or the
        // array index fails.
        int count = matchResult.getCandidatesReturned();
        for (int i = 0; i < count; i++) {
            ci[i].write(os);
            if (OutputMessage.isEnabled()) {
                OutputMessage.trace("After GeocodeAddress() Outputting candidate: " +
                    i);
                ci[i].output();
            }
        }

        // flush it
        os.flush();
        // count the geocode as being used
        server.incrementGeocodeCount();
    }


    /**
     * Client-side counterpart that prints an already received result as HTML to the writer instead
     * of calling the engine.
     */
    void fillRequest(PrintWriter pw, MapMarkerClient mmc, ReturnResult rr,
                     GeocodingPreferences prefs)
                           throws IOException, MapMarkerException {

        // A non-zero code prints only the exception text and skips the header and the candidate
        // listing.
        if (rr.getReturnCode() != 0) {
            writeExceptionString(pw, rr.getReturnCode(), rr.getMessageString());
            return;
        }

        CandidateInfo ci[] = rr.getCandidates();
        int closeMatches = rr.getCloseMatches();
        int totalCandidates = rr.getTotalCandidates();
        int candidatesReturned = rr.getCandidatesReturned();
        int matchStatus = rr.getMatchStatus();
        setResultHeader(mmc, "Geocode Results", pw,
                        writeResultString(totalCandidates, candidatesReturned, closeMatches,
        prefs.getMaxNumRangesPerCandidate(), matchStatus));

        if (candidatesReturned > 0) {
            pw.println("<h2>Candidates</h2>");
        }
        pw.println("<pre>");

        for (int mi = 0; mi < candidatesReturned; mi++) {
            CandidateInfo c1 = ci[mi];
            pw.println(c1.toString());
            int numranges = c1.getNumRanges();
            for (int j = 0; j < numranges; ++j) {
                RangeInfo ri = c1.getRange(j);
                // PrintRange returning true stops the ranges of this candidate only; the outer
                // loop continues with the next candidate.
                boolean maxrange = PrintRange(pw, ri);
                if (maxrange) {
                    break;
                }
            }
        }

        // The pre block is always closed and the writer flushed, even when there are no candidates
        // and no heading was printed.
        pw.println("</pre>");
        pw.flush();
    }
}
