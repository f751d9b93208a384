/*
 * Serves the server version as a simple request. The binary server path asks the server's engine
 * for the version and sends it after a match result. Both client paths print it beneath a title
 * header labelled "ServerVersion", the label the reader searches for.
 */
package com.zalberio.geocode;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

class ServerVersionGeocodeRequest extends SimpleGeocodeRequest 
{
    ServerVersionGeocodeRequest()
    {
        m_key = SERVER_VERSION_VALUE;
        m_httpLabel = "ServerVersion";
    }

    void doRequest(DataOutputStream out, MultiMMServer server, GeocodingPreferences prefs) throws IOException
    {
        fillRequest(out, String.valueOf(server.getEngine().getServerVersion()));
    }
    
    void doRequest(PrintWriter pw, MapMarkerClient client, GeocodingPreferences prefs) throws IOException, MapMarkerException, ClassNotFoundException
    {
        fillRequest(pw, m_httpLabel, ""+client.getServerVersion());
    }

    void doRequestIntl(PrintWriter pw, IntlMapMarkerClient client, GeocodingPreferences prefs) throws IOException, MapMarkerException, ClassNotFoundException
    {
        fillRequest(pw, m_httpLabel, ""+client.getServerVersion());
    }
}
