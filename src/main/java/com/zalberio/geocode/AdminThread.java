/*
 * Accepts connections one at a time on the server's admin socket and reads a one-byte command from
 * each through a filtered object stream. It passes that command to the owning server. Commands
 * stop the server (graceful or immediate), write back its preferences and counters, replace the
 * engine's geocoding preferences with a deserialized object, or turn request logging on or off and
 * record the change in the log. Each connection carries exactly one command. Its streams and
 * socket are closed in the finally block before the next accept.
 */
package com.zalberio.geocode;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Date;

/**
 * This class implements the admin thread.  The admin thread is a thread started
 * by the server that accepts admin calls to modify the behavior and other 
 * information about the server.
 *
 */
class AdminThread extends Thread implements MapMarkerConstants 
{

  /**
   * Deserialization filter that allows classes in this package, java.lang and java.util, and
   * rejects every other class through the trailing !*. Patterns are matched in order, so the
   * rejection must stay last.
   */
  private static final ObjectInputFilter ADMIN_OBJECT_FILTER =
    ObjectInputFilter.Config.createFilter
      ("com.zalberio.geocode.*;java.lang.*;java.util.*;!*");

  /**
   * Listening socket taken from the server; this thread only accepts on it and never closes it.
   */
  private ServerSocket      m_socket;
  private MultiMMServer     m_MMServer;
  private PrintLog          m_printToLog;

  /**
   * This is the AdminThread constructor.
   *
   * @param MMServer	The multithreaded server that created this AdminThread.
   */
  AdminThread(MultiMMServer MMServer) 
  {
    m_MMServer = MMServer;
    // The socket and log are read once here, so the server must have created both before this
    // thread is built, and later replacements on the server are not seen.
    m_socket = m_MMServer.getAdminSocket();
    m_printToLog = m_MMServer.getPrintLog();
  }

  /**
   * This method waits for admin requests, processes them and returns
   * the appropriate information.
   *
   */
  public void run() 
  {
    Socket                s = null;
    InputStream           is = null;
    OutputStream          os = null;
 
    // No break exists; only an exception not caught below ends this loop.
    while (true)
    {
      try
      {
        s = m_socket.accept();
        is = s.getInputStream();
        os = s.getOutputStream();
    
	// The constructor reads and checks the client's stream header, blocking until it arrives, so
	// the client must send an object stream and not raw bytes.
	ObjectInputStream ois = new ObjectInputStream(is);                 
        // Must be set before any readObject call, because the filter cannot be installed once
        // objects have been read.
        ois.setObjectInputFilter(ADMIN_OBJECT_FILTER);
        AdminCall aCall = new AdminCall();
        // The first byte after the header is the command code, compared later against the values
        // AdminCall supplies.
        aCall.setAdminCall(ois.readByte());
        ProcessAdminRequest(ois, os, aCall.getAdminCall(), aCall);
      }
      catch (SocketException se)
      {
        // SocketException is a subclass of IOException, so this handler must stay ahead of the
        // next one; both log the same message.
        m_printToLog.printException
          (ServerCommunicator.m_MMRes.getString("ERROR_ADMIN_THREAD_MSG"), se);
        OutputMessage.exception(ServerCommunicator.m_MMRes.getString("ERROR_ADMIN_THREAD_MSG")+se.getMessage());
      }
      catch (IOException ioe)
      {
        m_printToLog.printException
          (ServerCommunicator.m_MMRes.getString("ERROR_ADMIN_THREAD_MSG"), ioe);
        OutputMessage.exception(ServerCommunicator.m_MMRes.getString("ERROR_ADMIN_THREAD_MSG")+ioe.getMessage());
      }
      finally
      {
        // Each stream is closed in its own try, so a failure closing one still lets the others and
        // the socket be closed; nulling stops a later pass from closing stale streams.
        if (is != null)
        {
          try
          {
            is.close(); is = null;
          }
          catch (IOException ioe)
          {
            m_printToLog.printException(ServerCommunicator.m_MMRes.getString("ERROR_ADMIN_THREAD_MSG"), ioe);
            OutputMessage.exception(ServerCommunicator.m_MMRes.getString("ERROR_ADMIN_THREAD_MSG")+ioe.getMessage());
          }
        }
        if (os != null)
        {
          try
          {
            os.close(); os = null;
          }
          catch (IOException ioe)
          {
            m_printToLog.printException(ServerCommunicator.m_MMRes.getString("ERROR_ADMIN_THREAD_MSG"), ioe);
            OutputMessage.exception(ServerCommunicator.m_MMRes.getString("ERROR_ADMIN_THREAD_MSG")+ioe.getMessage());
          }
        }
        if (s != null)
        {
          try
          {
            s.close();
          }
          catch (IOException ioe)
          {
            m_printToLog.printException(ServerCommunicator.m_MMRes.getString("ERROR_ADMIN_THREAD_MSG"), ioe);
            OutputMessage.exception(ServerCommunicator.m_MMRes.getString("ERROR_ADMIN_THREAD_MSG")+ioe.getMessage());
          }
        }
        // Cleared so that if the next accept throws, this finally block does not close the old
        // socket again.
        s = null;
      }
    }
  }

  /**
   * This method processes the admin requests.
   *
   * @param is		The input stream that holds the admin requests.
   * @param os		The output stream that will receive the admin responses.
   * @param aCall	The admin call that has been received by the object.
   */
  private void ProcessAdminRequest(ObjectInputStream is, 
                                           OutputStream os, 
                                           byte aCall, 
                                           AdminCall adminCall)
    throws IOException
  {
    // Codes come from the AdminCall instance; any byte matching none of them falls to the last
    // branch.
    if (aCall == adminCall.getShutdownValue())              // Shutdown server call
    {
      if (OutputMessage.isEnabled())
        OutputMessage.trace("Admin thread received a server shutdown admin request.");
      // False asks for a graceful stop, true for an immediate one; neither branch writes a reply.
      m_MMServer.stopServer(false);
    }
    else if (aCall == adminCall.getImmediateShutdownValue())
    {
      if (OutputMessage.isEnabled())
        OutputMessage.trace("Admin thread received an immediate shutdown admin request.");
      m_MMServer.stopServer(true);
    }
    else if (aCall == adminCall.getServerInfoValue()) 	    // Return server info
    {
      if (OutputMessage.isEnabled())
        OutputMessage.trace("Admin thread received a server info admin request.");
      // Reply order is the preferences object, the logging flag, five longs and two doubles; the
      // client must read them in exactly this order.
      ObjectOutputStream eos = new ObjectOutputStream
            (new BufferedOutputStream(os, 1024));
      eos.writeObject(m_MMServer.getEngine().getGeocodingPreferences());
      eos.writeBoolean(m_MMServer.userLoggingEnabled());
      eos.writeLong(m_MMServer.getGeocodeCount());
      eos.writeLong(m_MMServer.getCentroidCount());
      eos.writeLong(m_MMServer.getBrowseCount());
      eos.writeLong(m_MMServer.getTimeOutCount());
      eos.writeLong(m_MMServer.getMaximumActiveWorkerThreads());
      eos.writeDouble(m_MMServer.getMaximumThreadSeconds());
      eos.writeDouble(m_MMServer.getMeanThreadSeconds());
      // Pushes the 1024-byte buffer out before run closes the underlying stream, otherwise the
      // reply could be lost.
      eos.flush();
    }
    else if (aCall == adminCall.getSetServerPreferencesValue()) 	  // Set server preferences
    {
      if (OutputMessage.isEnabled())
        OutputMessage.trace("Admin received set server geocoding preferences admin request.");
      try
      {
	// Grab the preferences for the server
        ServerGeocodingPreferences systemPrefs = (ServerGeocodingPreferences) is.readObject();
        // Preferences are replaced only after readObject succeeds; on ClassNotFoundException the
        // catch below logs it and the old preferences stay.
        m_MMServer.getEngine().setGeocodingPreferences(systemPrefs);  // set system preferences
        if (OutputMessage.isEnabled())
          OutputMessage.trace("Set system preferences to " + 
            m_MMServer.getEngine().getGeocodingPreferences().toString());
      }
      catch (ClassNotFoundException cnfe)
      {
        m_printToLog.printException
          (ServerCommunicator.m_MMRes.getString("ERROR_ADMIN_THREAD_MSG"), cnfe);
        OutputMessage.exception(ServerCommunicator.m_MMRes.getString("ERROR_ADMIN_THREAD_MSG")+cnfe.getMessage());
      }
    }
    else if (aCall == adminCall.getSetUserLoggingValue())   // Set request logging
    {
      // Grab the new value (whether to log or not) from the input stream
      boolean logThis = is.readBoolean();
      if (OutputMessage.isEnabled())
        OutputMessage.trace("Admin thread received an request change user requests to: " + 
          String.valueOf(logThis));
      // One timestamp is taken for the on or off marker line, which follows a blank separator
      // line.
      Date d = new Date();
      m_printToLog.println();
      if (logThis)
      {
        m_printToLog.println
          (ServerCommunicator.m_MMRes.getString("SERVER_LOG_ON_MSG")+d.toString());
      }
      else
      {
        m_printToLog.println
          (ServerCommunicator.m_MMRes.getString("SERVER_LOG_OFF_MSG")+d.toString());
      }
      // The server's flag changes only after the marker line is written.
      m_MMServer.logServerRequests(logThis);
    }
    else                         		               // Invalid admin request
    {
      // No reply is sent; the byte is concatenated as a signed number, so a code of 0xFF appears
      // as -1.
      m_printToLog.println
        (ServerCommunicator.m_MMRes.getString("ERROR_INVALID_ADMIN_CALL_MSG") + aCall);
      if (OutputMessage.isEnabled())
        OutputMessage.trace(ServerCommunicator.m_MMRes.getString("ERROR_INVALID_ADMIN_CALL_MSG") + 
                            aCall);
    }
  }
}
