package com.zalberio.geocode;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Answers a client query for the areas in which matches were found. Key 7 and label
 * "AreasFound" tag it on the binary and HTTP paths.
 */
class AreasFoundGeocodeRequest extends SimpleGeocodeRequest
{
    /**
     * m_key selects this class when the server reads the request's key byte; m_httpLabel names it
     * on the HTTP path.
     */
    AreasFoundGeocodeRequest()
    {
        m_key = AREAS_FOUND_VALUE;
        m_httpLabel = "AreasFound";
    }

    /**
     * Server side: the reply is the engine's list of areas found.
     */
    void doRequest(DataOutputStream out, MultiMMServer server, GeocodingPreferences prefs) throws IOException
    {
        fillRequest(out, server.getEngine().getAreasFound());
    }

    /**
     * Client side of the HTTP path, answered through MapMarkerClient.
     */
    void doRequest(PrintWriter pw, MapMarkerClient client, GeocodingPreferences prefs) throws IOException, MapMarkerException, ClassNotFoundException
    {
        fillRequest(pw, m_httpLabel, client.getAreasFound());
    }

    /**
     * Same answer, through IntlMapMarkerClient.
     */
    void doRequestIntl(PrintWriter pw, IntlMapMarkerClient client, GeocodingPreferences prefs) throws IOException, MapMarkerException, ClassNotFoundException
    {
        fillRequest(pw, m_httpLabel, client.getAreasFound());
    }
}
