package com.zalberio.geocode;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
* The AdminClient class allows a client to access some of the administration
* functions of the Multi MapMarker server. This includes functions like
* shutdown, changing user logging preferences, changing geocoding
* preferences, etc.
<br><br>
*The AdminClient class should not be created with every request to
* get server information like geocoding count, etc. It should be created
* once, used, and then discarded when not needed.
<br><br>
*For example:
<br><br>
 <pre>
 *****************************
 *
 * Shutdown
 *
 *****************************
  
 // Connect to a port on the local host machine.
 AdminClient testClient = new AdminClient("localhost", 8899);
  
 // Send the shutdown request to the server.
 testClient.shutdownServer();
 </pre>
  
 <pre>
 *****************************
 *
 * Set Geocoding Preferences and Get Server Information
 *
 *****************************
  
 System.out.println();
 try {
   GeocodingPreferences geocodePrefs = new GeocodingPreferences();
   AdminClient testClient = new AdminClient("localhost", 8899);
  
   // Send the request to the server.
   System.out.println("Requesting geocoding preferences of server...");
   testClient.getServerInformation();
  
   ServerGeocodingPreferences serverPrefs = 
     testClient.getGeocodingPreferences();
  
   // Output server geocoding preferences to command line
   System.out.println(serverPrefs.toString());
  
   // Set a new geocoding preference
   geocodePrefs.setScoreEmphasis(GeocodingPreferences.NORMAL_SCORE_E);
   geocodePrefs.setCaseSensitiveMatching(false);
   serverPrefs.setDefaultPreferences(geocodePrefs);
   serverPrefs.setMaximumCandidatesCount(15);
   serverPrefs.setMaximumRangesPerCandidate(3);
   testClient.setGeocodingPreferences(serverPrefs);
   testClient.getServerInformation();
   serverPrefs = testClient.getGeocodingPreferences();
  
   // Output result to command line
   System.out.println(serverPrefs.toString());
  
 }
 catch (Exception e) {
   System.out.println();
   System.out.println("Client Returned In Exception");
   System.out.println("ErrorString = " + e.toString());
 }
 </pre>
  
 <pre>
 *****************************
  
 // Enable or disable logging user requests
  
 AdminClient testClient = new AdminClient("localhost", 8899);
  
 // Enable the server's logging of user requests
 testClient.logUserRequests(true);
  
 // Disable the server's logging of user requests
 testClient.logUserRequests(false);
 </pre>
  
 <pre>
 *****************************
 *
 * Information is written to standard output for each administration
 * action if the output message system is enabled.  To enable or disable
 * sending all messages to standard output use:
  
 OutputMessage.enable(true);
  
 OutputMessage.enable(false);
</pre>
 */

public class AdminClient {

  /**
   * Each request method opens a new socket, sends one call and closes the socket, so no connection
   * is held between calls.
   */
  private AdminCall m_adminCall = null;
  private String m_hostMachine; //Name of server host, usually local machine.
  private int m_connectionPort; //Port number of socket to use for connecting.

  /**
   * The counters and timings stay null until getServerInformation completes. After a failed call,
   * values from an earlier successful call may remain.
   */
  private Long m_geocodeCount; //Number of times geocode request was called.
  private Long m_centroidCount; //Number of times centroid request was called.
  private Long m_browseCount; //Number of times browse request was called.
  private Long m_timeoutCount; //Number of times timeout request was called.
  private Long m_maxThreadsCount; //Maximum number of threads running a 
  //particular time.
  private Double m_maxThreadSeconds; //Maximum thread time in seconds for a 
  //request.
  private Double m_meanThreadSeconds; //Average thread time in seconds for a 
  //request.
  private boolean m_logUserRequests; //Is true if server logging all calls
  //from all users.
  private ServerGeocodingPreferences m_geocodingPreferences; //These defaults 
  //are used with the given geocoding engine.

  /**
   * Get the number of successful geocoding requests made to the server.
   *
   * @returns The number of successful geocoding requests made to the server.
   */
  public Long getGeocodeCount()
  {
    return m_geocodeCount;
  }

  /**
   * Get the number of successful centroid requests made to the server.
   *
   * @returns The number of successful centroid requests made to the server.
   */
  public Long getCentroidCount()
  {
    return m_centroidCount;
  }

  /**
   * Get the number of successful browse requests made to the server.
   *
   * @returns The number of successful browse requests made to the server.
   */
  public Long getBrowseCount()
  {
    return m_browseCount;
  }

  /**
   * Get the number of successful timeout calls called on the server.
   *
   * @returns The number of successful timeout calls called on the server.
   */
  public Long getTimeoutCount()
  {
    return m_timeoutCount;
  }

  /**
   * Get the maximum number of server threads running at any one time since
   * the server was last restarted.
   *
   * @returns The maximum number of server threads running at any one time.
   */
  public Long getMaxThreadsCount()
  {
    return m_maxThreadsCount;
  }

  /**
   * Get the maximum number of seconds spent on a single server thread since
   * the server was last restarted.
   *
   * @returns The maximum number of seconds spent on a single server thread.
   */
  public Double getMaxThreadSeconds()
  {
    return m_maxThreadSeconds;
  }

  /**
   * Get the average number of seconds spent on a server thread since
   * the server was last restarted.
   *
   * @returns The average number of seconds spent on a server thread.
   */
  public Double getMeanThreadSeconds()
  {
    return m_meanThreadSeconds;
  }

  /**
   * Returns the default ServerGeocodingPreferences last received from or
   * sent to the server.
   *
   * @returns The default ServerGeocodingPreferences the server is using.
   */
  public ServerGeocodingPreferences getGeocodingPreferences()
  {
     return m_geocodingPreferences;
  }

  /**
   * OutPuts if the server is logging all geocodingrequests.
   *
   * @returns Is true if the server is currently logging all geocoding call
   * information.
   */
  public boolean getLogUserRequests()
  {
    return m_logUserRequests;
  }

  /**
   * Set the host machine and port over which your client will communicate
   * with the server.
   *
   * @param hostMachine      Name of host machine on which geocoding server
   *                         is running for which you need to access
   *                         administration information. Usually the name
   *                         of the local machine: "localhost".
   * @param connectionPort   Port number of the server that responds to
   *                         administration requests.
   */
  public AdminClient(String hostMachine, int connectionPort) {
    // Starts uninitialized. Every request method sets its own call value before writing it.
    m_adminCall = new AdminCall();
    m_hostMachine = hostMachine;
    m_connectionPort = connectionPort;
  }

  /**
   * Set the host machine and port over which your client will communicate
   * with the server.
   *
   * @param hostMachine    Name of host machine on which geocoding server
   *                       is running for which you need to access
   *                       administration information. Usually the name
   *                       of the local machine: "localhost".
   * @param connectionPort Port number of the server that responds to
   *                       administration requests, as a string.
   */
  public AdminClient(String hostMachine, String connectionPort) {
    m_adminCall = new AdminCall();
    m_hostMachine = hostMachine;
    // Throws NumberFormatException if connectionPort is not a decimal integer.
    m_connectionPort = (new Integer(connectionPort)).intValue();
  }

  /**
   * Send a request to the server to shutdown.
   *
   * @exception IOException  if the request could not be sent.
   * @see                    #immediateShutdownServer
   */
  public void shutdownServer()
    throws IOException
  {
    Socket serverSock = null;
    OutputStream socketOutStream = null;
    try {

      // No timeout is set, so connecting uses the platform default and can block.
      serverSock = new Socket(m_hostMachine, m_connectionPort);
      socketOutStream = serverSock.getOutputStream();

      m_adminCall.setAdminCall(AdminCall.getShutdownValue());
      // Constructing an ObjectOutputStream writes a stream header, so the server must read with an
      // ObjectInputStream. The byte that follows travels as block data.
      ObjectOutputStream outputToServer = new ObjectOutputStream(
          socketOutStream);
      outputToServer.writeByte(m_adminCall.getAdminCall());
      outputToServer.flush();
      if (OutputMessage.isEnabled()) {
        OutputMessage.trace("Admin client sent shutdown request to server");
      }
    }
    catch (IOException io_e) {
      // The exception is rethrown unchanged. The try exists so that finally always closes the
      // socket.
      throw io_e;
    }
    finally {
      if (serverSock != null){
        // Closing the socket also closes its input and output streams.
        serverSock.close();
      }
    }
    return;
  }

  /**
   * Send a request to the server to immediately shutdown.
   *
   * @exception IOException  if the request could not be sent.
   * @see              #shutdownServer
   */
  public void immediateShutdownServer()
    throws IOException
  {
    Socket serverSock = null;
    OutputStream socketOutStream = null;
    try {
      serverSock = new Socket(m_hostMachine, m_connectionPort);
      socketOutStream = serverSock.getOutputStream();

      m_adminCall.setAdminCall(AdminCall.getImmediateShutdownValue());
      ObjectOutputStream outputToServer = new ObjectOutputStream(
          socketOutStream);
      outputToServer.writeByte(m_adminCall.getAdminCall());
      outputToServer.flush();
      if (OutputMessage.isEnabled()) {
        OutputMessage.trace("Admin client sent immediate " +
          "shutdown request to server");
      }
    }
    catch (IOException io_e) {
      throw io_e;
    }
    finally {
      if (serverSock != null){
        serverSock.close();
      }
    }
    return;
  }

  /**
   * Send a request to the server to send back geocoding and logging
   * preferences, as well as unique counts for the host machine and port you
   * have configured the client to communicate with.
   *
   * @exception IOException            if the communication fails.
   * @exception ClassNotFoundException if the returned preferences cannot
   *                                   be deserialized.
   */
  public void getServerInformation()
    throws IOException, ClassNotFoundException
  {
    Socket serverSock = null;
    OutputStream socketOutStream = null;
    InputStream inputFromServer = null;
    try {
      serverSock = new Socket(m_hostMachine, m_connectionPort);
      socketOutStream = serverSock.getOutputStream();
      inputFromServer = serverSock.getInputStream();

      //Send request.
      ObjectOutputStream outputToServer = new ObjectOutputStream(
          socketOutStream);
      // The reads below must match the server's write order exactly: preferences object, logging
      // boolean, five longs, then two doubles. Any mismatch corrupts every later value.
      m_adminCall.setAdminCall(AdminCall.getServerInfoValue());
      outputToServer.writeByte(m_adminCall.getAdminCall());
      outputToServer.flush();
      if (OutputMessage.isEnabled()) {
        OutputMessage.trace("Admin client sent server information " +
          "request to server");
      }
        
      // The ObjectInputStream constructor blocks until the server's stream header arrives.
      ObjectInputStream objInput = new ObjectInputStream(inputFromServer);
      //Get geocoding preferences.
      m_geocodingPreferences = (ServerGeocodingPreferences)objInput.readObject();
      //Get user logging preference.
      m_logUserRequests = objInput.readBoolean();
      //Get geocoding count.
      m_geocodeCount = new Long(objInput.readLong());
      //Get centroid count.
      m_centroidCount = new Long(objInput.readLong());
      //Get browse count.
      m_browseCount = new Long(objInput.readLong());
      //Get timeout count.
      m_timeoutCount = new Long(objInput.readLong());
      //Get max threads count.
      m_maxThreadsCount = new Long(objInput.readLong());
      //Get max thread seconds.
      m_maxThreadSeconds = new Double(objInput.readDouble());
      //Get mean thread seconds.
      m_meanThreadSeconds = new Double(objInput.readDouble());
    }
    catch (IOException io_e) {
      throw io_e;
    }
    catch(ClassNotFoundException cnf_e) {
      throw cnf_e;
    }
    finally {
      if (inputFromServer != null) {
        inputFromServer.close();
        inputFromServer = null;
      }
      if (socketOutStream != null) {
        socketOutStream.close();
        socketOutStream = null;
      }
      if (serverSock != null){
        serverSock.close();
      }
    }
    return;
  }

  /**
   * Sets default geocoding preferences on the server, and sets the maximum
   * candidates count and maximum ranges per candidate the server will return.
   *
   * @param serverPrefs  ServerGeocodingPreferences for the server to use.
   * @exception IOException if the request could not be sent.
   */
  public void setGeocodingPreferences(ServerGeocodingPreferences serverPrefs)
    throws IOException
  {
    Socket serverSock = null;
    OutputStream socketOutStream = null;
    try {
      serverSock = new Socket(m_hostMachine, m_connectionPort);
      socketOutStream = serverSock.getOutputStream();

      ObjectOutputStream outputToServer = new ObjectOutputStream(
        socketOutStream);
      m_adminCall.setAdminCall(AdminCall.getSetServerPreferencesValue());
      outputToServer.writeByte(m_adminCall.getAdminCall());
      outputToServer.writeObject(serverPrefs);
      // The local copy is replaced before flush. If flush throws, it holds preferences the server
      // may not have received.
      m_geocodingPreferences = serverPrefs;
      outputToServer.flush();
      if (OutputMessage.isEnabled()) {
        OutputMessage.trace("Sent set server geocoding preferences " +
          "request to server");
      }
    }
    catch (IOException io_e) {
      throw io_e;
    }
    finally {
      if (socketOutStream != null) {
        socketOutStream.close();
        socketOutStream = null;
      }
      if (serverSock != null){
        serverSock.close();
      }
    }

    return;
  }

  /**
   * Request the server log all geocoding requests to all users (if
   * argument is true).
   *
   * @param requestLogging  If true, the server will record successful calls
   *                        from all users.
   * @exception IOException if the request could not be sent.
   */
  public void logUserRequests(boolean requestLogging)
    throws IOException
  {
    Socket serverSock = null;
    OutputStream socketOutStream = null;
    try {
      serverSock = new Socket(m_hostMachine, m_connectionPort);
      socketOutStream = serverSock.getOutputStream();
      ObjectOutputStream outputToServer = new ObjectOutputStream(
        socketOutStream);

      if (OutputMessage.isEnabled()) {
        OutputMessage.trace("Admin client sent request change server " +
          "logging to: " + requestLogging);
      }
      m_adminCall.setAdminCall(AdminCall.getSetUserLoggingValue());
      outputToServer.writeByte(m_adminCall.getAdminCall());
      outputToServer.writeBoolean(requestLogging);
      outputToServer.flush();
      // Set only after flush succeeds. It reflects the last request sent, not a confirmation from
      // the server.
      m_logUserRequests = requestLogging;
    }
    catch (IOException io_e) {
      throw io_e;
    }
    finally {
      if (serverSock != null){
        serverSock.close();
      }
    }
    return;
  }
}
