package com.zalberio.geocode;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Answers a client query for the areas the server is licensed for. Key 6 and label
 * "AreasLicensed" tag it on the binary and HTTP paths.
 */
class AreasLicensedGeocodeRequest extends SimpleGeocodeRequest
{
    /**
     * m_key selects this class when the server reads the request's key byte; m_httpLabel names it
     * on the HTTP path.
     */
    AreasLicensedGeocodeRequest()
    {
        m_key = AREAS_LICENSED_VALUE;
        m_httpLabel = "AreasLicensed";
    }

    /**
     * Server side: the reply is the engine's list of licensed areas, for example "IL, MO".
     */
    void doRequest(DataOutputStream out, MultiMMServer server, GeocodingPreferences prefs) throws IOException
    {
        fillRequest(out, server.getEngine().getAreasLicensed());
    }

    /**
     * Client side of the HTTP path, answered through MapMarkerClient.
     */
    void doRequest(PrintWriter pw, MapMarkerClient client, GeocodingPreferences prefs) throws IOException, MapMarkerException, ClassNotFoundException
    {
        fillRequest(pw, m_httpLabel, client.getAreasLicensed());
    }

    /**
     * Same answer, through IntlMapMarkerClient.
     */
    void doRequestIntl(PrintWriter pw, IntlMapMarkerClient client, GeocodingPreferences prefs) throws IOException, MapMarkerException, ClassNotFoundException
    {
        fillRequest(pw, m_httpLabel, client.getAreasLicensed());
    }
}
