/*
 * Serves the server's maximum candidate count as a simple request with no payload beyond its key
 * byte. The binary server path sends a match result, then the count as UTF text. Both client paths
 * print a title header labelled "ServerMaxCands", which the reader checks, and then the count.
 */
package com.zalberio.geocode;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

class ServerMaxCandidatesGeocodeRequest extends SimpleGeocodeRequest
{
    ServerMaxCandidatesGeocodeRequest()
    {
        m_key = SERVER_MAX_CAND;
        m_httpLabel = "ServerMaxCands";
    }

    void doRequest(DataOutputStream out, MultiMMServer server, GeocodingPreferences prefs) throws IOException
    {
        fillRequest(out, String.valueOf(server.getServerMaxCandidateCount()));
    }
    
    void doRequest(PrintWriter pw, MapMarkerClient client, GeocodingPreferences prefs) throws IOException, MapMarkerException, ClassNotFoundException
    {
        fillRequest(pw, m_httpLabel, ""+client.getServerMaxCandidateCount());
    }

    void doRequestIntl(PrintWriter pw, IntlMapMarkerClient client, GeocodingPreferences prefs) throws IOException, MapMarkerException, ClassNotFoundException
    {
        fillRequest(pw, m_httpLabel, ""+client.getServerMaxCandidateCount());
    }
}
