/*
 * Serves one client connection on its own thread. It reads preferences, a license string, a user
 * name and a request count, then reads each request by its code byte and has that request write
 * its reply to the socket. An invalid license turns every reply into an error, but each request is
 * still read. Request categories are tallied for an optional per-user log line, and the elapsed
 * handling time goes back to the server once the connection is closed.
 */
package com.zalberio.geocode;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

class SocketWorkerThread extends Thread implements MapMarkerConstants
{
    private MultiMMServer m_MMServer;
    private Socket m_Socket = null;
    private PrintLog m_printToLog;
    
    private Vector m_threadsVector = null; // not currently used

    // Constructor
    SocketWorkerThread(MultiMMServer MMServer, String name)
    {
        // The thread joins the server's worker group, and the log writer is fetched once for every
        // request on this connection.
        super(MMServer.getWorkerGroup(), name);
        m_MMServer = MMServer;
        m_printToLog = MMServer.getPrintLog();
    }

    
    // Assign socket to run method
    protected synchronized void setSocket(Socket socket)
    {
        m_Socket = socket;
        // run and setSocket share this object's monitor, so the socket cannot change while a run
        // is in progress.
        notify();
    }
    
    // Handle the client, then report the elapsed time to the server
    public synchronized void run()
    {
        if(m_Socket == null) // no socket assigned
            return;
        
        // Elapsed milliseconds cover the whole connection, closing included; a start at 1000 and
        // an end at 1250 reports 250.
        long threadStartTime = System.currentTimeMillis();    
            
        handleClient();
        // let parent know length of time for thread
        m_MMServer.notifyThreadTime(System.currentTimeMillis() - threadStartTime);
    }

    /* Reads the client's requests and passes each one to the server */
    private void handleClient()
    {
        DataInputStream inDataStream = null;
        DataOutputStream outDataStream = null;
        
        if(OutputMessage.isEnabled())
            OutputMessage.trace("Inside handleClient(), socket connection, " + m_Socket.getPort() + 
                                "  Current thread: " + Thread.currentThread().getName());
        
        try
        {
            BufferedInputStream bufIn = new BufferedInputStream(m_Socket.getInputStream(), 4096);
            OutputStream outStream = m_Socket.getOutputStream();
            
            inDataStream = new DataInputStream(bufIn);

            GeocodingPreferences prefs =  new IntlGeocodingPreferences();

            // A leading true flag means a preferences block follows; otherwise the defaults of a
            // fresh IntlGeocodingPreferences are used.
            if (inDataStream.readBoolean()) 
            {
                prefs.readPreferences(inDataStream);
            }

            String szLicense = inDataStream.readUTF();
            String userName = inDataStream.readUTF();
            int count = inDataStream.readInt();

            if (OutputMessage.isEnabled())
                OutputMessage.trace("count is " + count);

            // The license is checked once per connection, and that result decides the reply to
            // every request below.
            boolean bIsLicenseValid = m_MMServer.getEngine().validateSerialNumber(szLicense);

            int addressCount = 0, centroidCount = 0, browseCount = 0, otherCount = 0;
            boolean bLogUser = m_MMServer.userLoggingEnabled();
        
            for (int i = 0; i < count; i++)
            {
                byte code = inDataStream.readByte();
                // The code byte picks the request subclass, and its read consumes that request's
                // own payload. Every request is therefore read even when the license is bad, which
                // keeps the stream lined up for the next request.
                GeocodeRequest req = GeocodeRequest.createGeocodeRequest(code);
                    
                req.read(inDataStream);

                //logging: count requests per geocode category
                int geocodeCategory;
                if(bLogUser)
                {
                    // Example: codes in categories 0, 0, 2 and 5 give the totals 2/0/1/1 in the
                    // log line.
                    geocodeCategory = GeocodeRequest.getGeocodeCategory(code);
                    switch (geocodeCategory)
                    {             
                        case 0:
                            addressCount++;
                            break;              
                        case 1:
                            centroidCount++;               
                            break;
                        case 2:
                            browseCount++;         
                            break;
                        // Any category other than 0, 1 or 2 counts as other.
                        default:
                            otherCount++;
                            break;
                    }
                    
                    // Logs once, after the last request is counted, giving the address,
                    // centroid, browse and other totals.
                    if(i == count-1)
                    {
                        m_printToLog.println(ServerCommunicator.m_MMRes.getString("USER_LOG_START_MSG") + userName + ServerCommunicator.m_MMRes.getString("USER_LOG_TEXT_MSG") + addressCount + "/" + centroidCount + "/" + browseCount + "/" + otherCount);
                    }
                }               

                // A new buffered writer wraps the same socket stream for each request; replies
                // reach the client because fillRequest and SendBackError flush it. It stays null
                // until the first request has been read, so failures before that get no error
                // reply.
                outDataStream = new DataOutputStream(new BufferedOutputStream(outStream, 4096));

                try
                {
                    if (!bIsLicenseValid)
                    {
                        // Thrown inside the per-request try, so a bad license becomes an error
                        // reply for this request and the loop goes on to the next one.
                        throw new MapMarkerException(ServerCommunicator.m_MMRes.getString("BAD_SERIAL_NUMBER_ERROR_MSG"), 10011);    
                    }

                    req.doRequest(outDataStream, m_MMServer, prefs);    
                }
                catch(MapMarkerException e)
                {
                    OutputMessage.exception("Error in run()" + e.getMessage());
                    // A MapMarkerException ends only the current request: its code and message go
                    // back as a match result and the loop continues.
                    SendBackError(outDataStream, e.getCode(), e.getMessage());
                    if(OutputMessage.isEnabled())
                    {
                        OutputMessage.trace("sending back error");
                        OutputMessage.trace("continuing...");
                    }
                }
            }
        } //try  
        catch (Exception e)
        {
            OutputMessage.exception("Error in run()" + e.getMessage());
            // Any other exception, such as a read failure, ends the whole connection after one
            // general error reply, sent only if a writer exists.
            if (outDataStream != null)
            {
                SendBackError(outDataStream, MapMarkerException.GENERAL_ERROR_CODE, ServerCommunicator.m_MMRes.getString("IO_ERROR_CLIENT_REQUEST_MSG") + e.getMessage());
            }
        }
        finally
        {
            if(OutputMessage.isEnabled())
                OutputMessage.trace("Inside finally() for: " + Thread.currentThread().getName() +
                                    "  Closing comm socket: " + m_Socket.getPort());
            // Each close has its own catch, so a failure on one still lets the later stream and
            // the socket close.
            if (inDataStream != null)
            {
                try
                {
                    inDataStream.close();
                }
                catch (IOException e)
                {
                    OutputMessage.trace("error closing inDataStream");
                }
            }
            
            if (outDataStream != null)
            {
                try
                {
                    outDataStream.close();
                }
                catch (IOException e)
                {
                    OutputMessage.trace("error closing outDataStream");
                }
            }
            
            if (m_Socket != null)
            {
                try
                {
                    m_Socket.close();
                }
                catch (IOException e)
                {
                    OutputMessage.trace("error closing socket");
                }
            }
        }
    } 
    
    private void SendBackError(DataOutputStream outDataStream, int errCode, String errMessage)
    {
        // The error reply is a match result alone with no UTF value, which is why the binary
        // getResult returns an empty string for a nonzero code.
        MatchResult mr = new MatchResult();
        mr.setReturnCode(errCode);
        mr.setMessageString(errMessage);
        
        try
        {
            mr.write(outDataStream);
            outDataStream.flush();
        }
        catch(IOException e)
        {
            // An IOException here is only logged, so sending an error never raises a second
            // exception inside the callers' catch blocks.
            OutputMessage.exception("SendBackError threw an exception");
        }
    }
}
