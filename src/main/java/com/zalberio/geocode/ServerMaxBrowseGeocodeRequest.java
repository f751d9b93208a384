/*
 * Serves the server's maximum browse count as a simple request with no payload. The binary server
 * path sends a match result followed by the count as UTF text. The two client paths print a title
 * header carrying the label "ServerMaxBrowse", then the count on the next line.
 */
package com.zalberio.geocode;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

class ServerMaxBrowseGeocodeRequest extends SimpleGeocodeRequest
{
    ServerMaxBrowseGeocodeRequest()
    {
        m_key = SERVER_MAX_BROWSE;
        m_httpLabel = "ServerMaxBrowse";
    }

    void doRequest(DataOutputStream out, MultiMMServer server, GeocodingPreferences prefs) throws IOException
    {
        fillRequest(out, String.valueOf(server.getServerMaxBrowseCount()));
    }

    void doRequest(PrintWriter pw, MapMarkerClient client, GeocodingPreferences prefs) throws IOException, MapMarkerException, ClassNotFoundException
    {
        fillRequest(pw, m_httpLabel, ""+client.getServerMaxBrowseCount());
    }

    void doRequestIntl(PrintWriter pw, IntlMapMarkerClient client, GeocodingPreferences prefs) throws IOException, MapMarkerException, ClassNotFoundException
    {
        fillRequest(pw, m_httpLabel, ""+client.getServerMaxBrowseCount());
    }
}
