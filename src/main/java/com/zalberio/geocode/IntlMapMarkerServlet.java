/*
 * Serves an HTML page holding the results of a batch of geocode requests described by query
 * parameters. Each call to service builds a new client that talks over TCP to the host and port
 * given as servlet init parameters. It then optionally reads shared preferences and sets the sN
 * and cID credentials. For each index from 0 to NumRequests minus 1, it builds a request object
 * from type<i> and that index's suffixed parameters and lets the request write its output. All
 * output is gathered in an in-memory buffer so that Content-Length can be set before any byte is
 * sent. On an error, an exception block is appended and the page is sent at once, ending the
 * batch.
 */
package com.zalberio.geocode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IntlMapMarkerServlet extends HttpServlet implements  MapMarkerConstants
{
    // +-------------------------------------------------------
    //   IntlMapMarkerServlet:service(Overloaded Implementation)
    // +-------------------------------------------------------
    public void service (HttpServletRequest request, HttpServletResponse response) 
        throws ServletException, IOException
    {
        // To get server host and port
        IntlMapMarkerClient mmClient = initService();

        // Run the individual requests given by the query string
        IntlGeocodingPreferences preferences = null;

        // The page is buffered, not streamed, because both sendIt and writeResults need its full
        // size for Content-Length; 4096 is only the starting capacity and the buffer grows as
        // needed.
        ByteArrayOutputStream ba = new ByteArrayOutputStream(4096);
        // The writer holds text until flushed, so sendIt and the end of service flush it before
        // reading ba.size().
        PrintWriter out = new PrintWriter(ba);
        response.setContentType("text/html");

        out.println("<html>");
        out.println("<body>");
                
        String value = request.getParameter("UsePreferences");
        try {
            // Only the exact value "1" turns preferences on; any other value, or none, leaves
            // preferences null, and that null is handed to every request in the batch.
            if ( value!= null && value.equals("1"))
            {
                preferences = readPreferences(request);
            }
        }
        catch (Exception e)
        {
            // A null exception message is printed as the text "null", because escapeHtml returns
            // null and println writes that.
            writeException(out, e.getMessage(), MapMarkerException.GENERAL_ERROR_CODE);
            sendIt(out, ba, response);
            return;
        }
        // Read a set of credential fields
        String serialNumber = request.getParameter("sN");
        String clientID = request.getParameter("cID");
        String numStr = request.getParameter("NumRequests");
        // NumRequests must be present and a decimal integer; otherwise the request ends with code
        // 10005.
        int num;
        try
        {
            num = (new Integer(numStr)).intValue();
        }
        catch (NumberFormatException e)
        {
            writeException(out, e.getMessage(), MapMarkerException.GENERAL_ERROR_CODE);
            sendIt(out, ba, response);
            return;
        }

        // The count is echoed back escaped, since it comes straight from the query string.
        out.println(escapeHtml(numStr));

        // Set the client for the MM client connection
        mmClient.setClientID(clientID);
        // cID and sN may be absent, in which case null replaces the empty credentials the client
        // was built with.
        mmClient.setSerialNumber(serialNumber);

        int count;
        // Request i reads type<i> and its fields with the index appended; for example,
        // NumRequests=2 reads type0 and type1. A zero or negative count runs no request, so the
        // page holds only the echoed number.
        for (count=0;count<num;count++)
        {
            // to determine request type
            String type = request.getParameter("type"+count);

            if (type != null)
            {
                try
                {
                    // IOException and ServletException from creating or running a request are not
                    // caught here and leave service directly, without the page being sent.
                    GeocodeRequest r = createGeocodeRequest(type, request, response, count);
                    r.doRequestIntl(out, mmClient, preferences);
                }
                catch (MapMarkerException e)
                {
                    // Output that earlier requests already wrote stays in the buffer, so the error
                    // page also carries the results of every request before the failing one.
                    writeException(out, e.getMessage(), e.getCode());
                    sendIt(out, ba, response);
                    return;
                }
                catch (ClassNotFoundException e)
                {
                    writeException(out, e.getMessage(), MapMarkerException.GENERAL_ERROR_CODE);
                    sendIt(out, ba, response);
                    return;
                }
            }
            else
            {
                // A missing type stops the whole batch, even if higher indices carry valid
                // requests.
                String errorMsg = ServerCommunicator.m_MMRes.getString("ERROR_SERVLET_MISSING_GEOCODE_REQUEST_TYPE_MSG"); 
                writeException(out, errorMsg, MapMarkerException.GENERAL_ERROR_CODE);
                sendIt(out, ba, response);
                return;
            }
        } 

        out.println("</body></html>");
        // The flush must come before writeResults, or the buffered text would be missing from both
        // the size and the body.
        out.flush();

        writeResults(ba, request, response);

        return;
    }

    // +-------------------------------------------------------
    //  IntlMapMarkerServlet:getServletInfo
    // +-------------------------------------------------------
    public String getServletInfo()
    {
        // The text comes from the shared resource bundle held by ServerCommunicator.
        return ServerCommunicator.m_MMRes.getString("MM_SERVLET_INFO");
    }

    // +-------------------------------------------------------
    //  IntlMapMarkerServlet::initService
    //initService reads the host and port init parms and creates the client
    // +-------------------------------------------------------
    private IntlMapMarkerClient initService()
    {
        String host, port;
        ServletConfig config = getServletConfig();

        // The init parameters are read again on every request, so each call gets its own client
        // and TcpCommunicator and shares no client state with other calls.
        host = config.getInitParameter("host");
        port = config.getInitParameter("port");
        // The empty credentials are placeholders; service overwrites them from sN and cID before
        // any request runs.
        IntlMapMarkerClient mmClient = new IntlMapMarkerClient("","");
        TcpCommunicator comm = new TcpCommunicator(host, port);
        mmClient.setServerCommunicator(comm);
        return mmClient;
    }


    private void writeResults(ByteArrayOutputStream baOut, HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException
    {
        // set content-length header for binary content
        response.setContentLength(baOut.size());
        // Now we will send the response back to the client

        OutputStream outstream = response.getOutputStream();
        baOut.writeTo(outstream);
        // Tracing runs only after the page has been sent, and it logs the whole page, every init
        // parameter and every request parameter.
        if (OutputMessage.isEnabled())
        {
        OutputMessage.trace("Content length is: " + baOut.size());
        OutputMessage.trace("Sent to outstream: "+baOut.toString());

        // Get a list of the initialization parameters
        Enumeration list = getServletConfig().getInitParameterNames();
        if ( list != null )
        {
            while ( list.hasMoreElements() )
            {
                String name = ( String )list.nextElement();
                String value = getInitParameter( name );
                OutputMessage.trace(" <" + name + ">" + ": " + value );
            }
        }

    // Output list of the parameter values supplied by the client
    list = request.getParameterNames();
    OutputMessage.trace("Outputting parameter values");
    while ( list.hasMoreElements() )
    {
        String pname = ( String )list.nextElement();
        // An absent parameter is logged as an empty string; only sN is masked.
        String pvalue = GetInputParameter(request, pname );
        // the serial number is a credential; keep it out of the trace
        if ( pname.equals("sN") )
            pvalue = "****";
        OutputMessage.trace("<" + pname + ">" + ": " + pvalue );
    }
    return;
        }

    }
    /**
     * The block is two headings, then the code and the escaped message on one line; for example,
     * code 7 and message a<b give "7, a&lt;b".
     */
    private void writeException(PrintWriter out, String exceptionString, int returnCode) 
        throws ServletException, IOException
    {
        out.println("<h2>Exception</h2>");
        out.println("<h2>Return Code</h2>");
        out.print(returnCode + ", ");
        out.println(escapeHtml(exceptionString));
    }

    /**
     * Escapes the five HTML-special characters, so "a<b" becomes "a&lt;b"; null is returned
     * unchanged.
     */
    private static String escapeHtml(String text)
    {
        if (text == null)
            return null;
        // The length is only the starting capacity; entity replacements make the result longer, so
        // the buffer grows.
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }


    /**
     * Every error path goes through here; it closes the page and sends whatever is buffered, but
     * unlike writeResults it writes no trace.
     */
    private void sendIt(PrintWriter out, ByteArrayOutputStream ba, 
            HttpServletResponse response) throws IOException
    {
        out.println("</body></html>");
        out.flush();

        response.setContentLength(ba.size());

        ba.writeTo(response.getOutputStream());
    }

    // +-------------------------------------------------------
    //  IntlMapMarkerServlet:GetInputParameter
    // +-------------------------------------------------------
    private String GetInputParameter(HttpServletRequest req, 
        String parmname )
    {
        // Turns an absent parameter into "" so the trace never prints null.
        String parmvalue = req.getParameter( parmname );
        if ( parmvalue == null )
            parmvalue = "";
        return parmvalue;    
    }
    // +-------------------------------------------------------
    //  IntlMapMarkerServlet:createGeocodeRequest
    // +-------------------------------------------------------
    private GeocodeRequest createGeocodeRequest(String type, HttpServletRequest request, 
            HttpServletResponse response, int count)
            throws IOException, ClassNotFoundException, javax.servlet.ServletException
    {
        // The trace runs before the type is checked, so unknown types are logged too.
        OutputMessage.trace("creating request " + type);
        GeocodeRequest myRequest = null;

        if (type.equalsIgnoreCase("street"))
        {
            // Street and place requests share the BrowseGeocodeRequest keys; each key gets the
            // index appended, and an absent parameter leaves a null in parms for the request
            // constructor.
            int numParms = BrowseGeocodeRequest.getNumKeys();
            String[] keys = BrowseGeocodeRequest.getKeys();

            String[] parms = new String[numParms];
            for (int i=0;i<numParms;i++)
                parms[i] = request.getParameter(keys[i]+count);

            myRequest = new StreetBrowseGeocodeRequest(parms);
        }
        else if (type.equalsIgnoreCase("place"))
        {
            int numParms = BrowseGeocodeRequest.getNumKeys();
            String[] keys = BrowseGeocodeRequest.getKeys();
            String[] parms = new String[numParms];
            for (int i=0;i<numParms;i++)
                parms[i] = request.getParameter(keys[i]+count);

            myRequest = new PlaceBrowseGeocodeRequest(parms);
        }
        else if (type.equalsIgnoreCase("Geocode"))
        {
            // The HTTP type "Geocode" maps to the street-address request.
            int numParms = StreetAddressGeocodeRequest.getNumKeys();
            String[] keys = StreetAddressGeocodeRequest.getKeys();
            String[] parms = new String[numParms];

            for (int i=0;i<numParms;i++)
                parms[i] = request.getParameter(keys[i]+count);

            myRequest = new StreetAddressGeocodeRequest(parms);
        }
        else if (type.equalsIgnoreCase("LastlineGeocode"))
        {
            // The keys come back in the order Charset, Language, Country, firm, street, street2,
            // lastline; for index 2 the last entry is read from "lastline2".
            int numParms = LastlineAddressGeocodeRequest.getNumKeys();
            String[] keys = LastlineAddressGeocodeRequest.getKeys();
            String[] parms = new String[numParms];

            for (int i=0;i<numParms;i++)
                parms[i] = request.getParameter(keys[i]+count);


            myRequest = new LastlineAddressGeocodeRequest(parms);
        }
        else if (type.equalsIgnoreCase("Centroid"))
        {
            int numParms = PostalCentroidGeocodeRequest.getNumKeys();
            String[] keys = PostalCentroidGeocodeRequest.getKeys();

            String[] parms = new String[numParms];
            for (int i=0;i<numParms;i++)
                parms[i] = request.getParameter(keys[i]+count);

            myRequest = new PostalCentroidGeocodeRequest(parms);
        }
        else if (type.equalsIgnoreCase("ServerVersion"))
        {
            // These server-information requests take no address parameters, so no keys are read.
            myRequest = new ServerVersionGeocodeRequest();
        }
        else if (type.equalsIgnoreCase("AreasLicensed"))
        {
            myRequest = new AreasLicensedGeocodeRequest();
        }
        else if (type.equalsIgnoreCase("AreasFound"))
        {
            myRequest = new AreasFoundGeocodeRequest();
        }
        else if (type.equalsIgnoreCase("ServerMaxCands"))
        {
            myRequest = new ServerMaxCandidatesGeocodeRequest();
        }
        else if (type.equalsIgnoreCase("ServerMaxRanges"))
        {
            myRequest = new ServerMaxRangesGeocodeRequest();
        }
        else if (type.equalsIgnoreCase("ServerMaxBrowse"))
        {   
            myRequest = new ServerMaxBrowseGeocodeRequest();
        }

        // The type match ignores case; a type not listed here throws ClassNotFoundException.
        if (myRequest == null)
            throw new ClassNotFoundException(ServerCommunicator.m_MMRes.getString("ILLEGAL_GEOCODE_REQUEST_TYPE_MSG"));
        return myRequest;
    }

    // +-------------------------------------------------------
    //  IntlMapMarkerServlet:readPreferences
    // +-------------------------------------------------------
    private IntlGeocodingPreferences readPreferences(HttpServletRequest request)
            throws IOException, ClassNotFoundException, javax.servlet.ServletException
    {
        // Preference keys are read without an index suffix, so one set of preferences applies to
        // every request in the batch.
        int numParms = GeocodingPreferences.getNumKeys();
        String parms[] = null;
        String [] keys = GeocodingPreferences.getKeys();

        parms = new String[numParms];
        try
        {
            // If the loop throws, filling stops there, the later entries stay null, and the
            // preferences object is still built.
            for (int i=0;i<numParms;i++)
                parms[i] = request.getParameter(keys[i]);
        }
        catch (Exception e) {}

        return new IntlGeocodingPreferences(parms);
    }
}
