/*
 * Serves the maximum number of ranges per candidate as a simple request keyed by SERVER_MAX_RANGE.
 * On the binary server path the count comes from the server object and follows a match result. On
 * the two client paths it is printed under a "ServerMaxRanges" title header, which the reader
 * requires before it takes the next line.
 */
package com.zalberio.geocode;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

class ServerMaxRangesGeocodeRequest extends SimpleGeocodeRequest
{
    ServerMaxRangesGeocodeRequest()
    {
        m_key = SERVER_MAX_RANGE;
        m_httpLabel = "ServerMaxRanges";
    }

    void doRequest(DataOutputStream out, MultiMMServer server, GeocodingPreferences prefs) throws IOException
    {
        fillRequest(out, String.valueOf(server.getServerMaxRangesPerCandidateCount()));
    }
    
    void doRequest(PrintWriter pw, MapMarkerClient client, GeocodingPreferences prefs) throws IOException, MapMarkerException, ClassNotFoundException
    {
        fillRequest(pw, m_httpLabel, ""+client.getServerMaxRangePerCandidateCount());
    }

    void doRequestIntl(PrintWriter pw, IntlMapMarkerClient client, GeocodingPreferences prefs) throws IOException, MapMarkerException, ClassNotFoundException
    {
        fillRequest(pw, m_httpLabel, ""+client.getServerMaxRangePerCandidateCount());
    }
}
