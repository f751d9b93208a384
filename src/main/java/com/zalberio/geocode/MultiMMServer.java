/*
 * Runs a multi-threaded geocoding server: startServer builds the GeoEngine, opens the log, binds a
 * client socket and an admin socket, and starts an AdminThread, after which run() accepts client
 * connections in a loop and gives each one to a new SocketWorkerThread. Workers report back
 * through the increment methods and notifyThreadTime, which accumulate request counts and timing
 * statistics in this object's fields. stopServer clears the listen flag, waits for the worker
 * group to empty, closes both sockets and the engine, writes the statistics to the log and exits
 * the JVM. run() only loops once startServer has set m_bListen and created m_serverSocket.
 */
package com.zalberio.geocode;

import com.zalberio.geoengine.GeoEngine;

import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Date;

/**
 * This class provides a multi-threaded single-site MapMarker Server.
 * Users can create an instance with this class, use startServer()
 * and stopServer() to start and stop the server listening on the
 * specified port.  A worker thread is created for each accepted connection.
 *
 */
class MultiMMServer implements Runnable, MapMarkerConstants{

	/**
	 * Client listening socket, created in startServer and closed and nulled in stopServer; closing
	 * it makes a blocked accept() in run() throw SocketException.
	 */
	private ServerSocket m_serverSocket = null;
		/**
		 * Second listening socket on the admin port, exposed through getAdminSocket and closed in
		 * stopServer even if the client socket was never created.
		 */
		private ServerSocket m_adminSocket = null;

		private AdminThread m_adminThread = null;
		
	/**
	 * The active count of this group is sampled in run() for the maximum-thread statistic and
	 * polled in stopServer to decide when shutdown may continue.
	 */
	private ThreadGroup m_workerGroup = new ThreadGroup ("WorkerGroup");
	private GeoEngine m_MMEngine;
	private int m_maxBrowseCount;
	/**
	 * Loop condition for run(); set true only after both sockets and the admin thread exist, and
	 * cleared first in stopServer.
	 */
	private boolean m_bListen = false;
		
	/**
	 * Toggled by logServerRequests and read through userLoggingEnabled.
	 */
	private boolean m_bLogUserRequests = false;

	private int m_initialWorkerThreads = 0;
	private	int	m_maximumWorkerThreads = 0;
	/**
	 * High-water mark of the worker group's active count, sampled once after each accepted
	 * connection.
	 */
	private int m_maximumActiveThreadCount = 0;
	
	private PrintLog m_printToLog;	

	/**
	 * Per-type request counters bumped by the increment methods; their sum is the divisor of the
	 * running mean in notifyThreadTime.
	 */
	private long m_geocodeCount = 0;
	private long m_browseCount = 0;
	private long m_centroidCount = 0;
	private long m_timedOutCount = 0;

	/**
	 * Longest and running-mean request time in seconds, both updated only by notifyThreadTime and
	 * written to the log at stop.
	 */
	private double m_maximumThreadSeconds = 0;
	private double m_meanThreadSeconds = 0;
	
	
	void incrementGeocodeCount(){
		m_geocodeCount++;
	}
	
	void incrementCentroidCount(){
		m_centroidCount++;
	}
	
	void incrementBrowseCount(){
		m_browseCount++;
	}
	
	long getGeocodeCount(){
		return m_geocodeCount;
	}
	
	long getCentroidCount(){
		return m_centroidCount;
	}
	
	long getBrowseCount(){
		return m_browseCount;
	}
	
	long getTimeOutCount(){
		return m_timedOutCount;
	}
		
	ServerSocket getAdminSocket(){
		return m_adminSocket;
	}
		
	ThreadGroup getWorkerGroup(){
		return m_workerGroup;
	}
		
	int getMaximumWorkerThreads(){
		return m_maximumWorkerThreads;
	}

	int getMaximumActiveWorkerThreads(){
		return m_maximumActiveThreadCount;
	}

	double getMeanThreadSeconds(){
		return m_meanThreadSeconds;
	}

	double getMaximumThreadSeconds(){
		return m_maximumThreadSeconds;
	}

	PrintLog getPrintLog(){
		return m_printToLog;
	}
	
	GeoEngine getEngine(){
		return m_MMEngine;
	}
	
	boolean userLoggingEnabled(){
		return m_bLogUserRequests;
	}
	
	/**
	* startServer is used to start the server listening on the specified port
	*/
	synchronized void startServer(
		int serverPort,
		int adminPort,
		String searchPath,
		String config,
		String userDict,
		ServerGeocodingPreferences prefs,
		int maxBrowseCount, 
		int initialWorkerThreads,
		int maximumWorkerThreads,
		String buildProjection,
		String buildSearchOptions,
		String logFileName,
		boolean verbose)
	{
		// While already listening, a repeated call does nothing; synchronized with stopServer so
		// start and stop cannot interleave.
		if(!m_bListen){
			
			//Initialize the MMEngine
			m_MMEngine = new GeoEngine();
			m_MMEngine.setGeocodingPreferences(prefs);	
			// Any non-zero return code prints the paths, reports the code and ends the process
			// with status 1.
			int rc = m_MMEngine.GeoEngineInit(searchPath, config, userDict, buildProjection, buildSearchOptions);		

			if (rc != 0){
				System.out.println("Search Path: " + searchPath + "\nConfig: " + config + "\nuserDict: " + userDict);
				System.out.println("\nError " + rc + " from GeoEngineInit.\nExiting");

				OutputMessage.exception(ServerCommunicator.m_MMRes.getString("ERROR_MAPMARKER_INITIALIZATION_MSG") + rc);
				System.exit(1);
			}else if (verbose){
				System.out.println("Succeeded initializing GeoEngine with flag " + m_MMEngine.getInitFlag());
				System.out.println("Server preferences are:");
				System.out.println(m_MMEngine.getGeocodingPreferences().toString());
			}


	
			m_maxBrowseCount = maxBrowseCount;
			
			
			// An empty name falls back to mmserver.log; a null name would throw here.
			if (logFileName.length() == 0)
				logFileName = "mmserver.log";
		
			File logFile = new File(logFileName);
			try{
				// The log is opened before the sockets so that a failed bind below can be recorded
				// with its exception.
				m_printToLog = new PrintLog(logFile, "rw");
				m_printToLog.open();
			} catch ( IOException e ){
				System.out.println(ServerCommunicator.m_MMRes.getString("ERROR_CREATE_LOG_FILE_MSG"));
				System.exit(1);
			}		
		
			Date now = new Date();
			m_printToLog.println();
			m_printToLog.println("*********************************************************");
			m_printToLog.println(ServerCommunicator.m_MMRes.getString("SERVER_START_MSG") + now.toString());
			
			OutputMessage.trace( ServerCommunicator.m_MMRes.getString("SERVER_START_MSG") + now.toString());
			
			try{
				// A bind failure on either port is logged and ends the process, so the server
				// never runs with only one socket.
				m_serverSocket = new ServerSocket(serverPort);
				OutputMessage.trace("Created server socket at " + m_serverSocket.getLocalPort()); 
			}	
			catch (IOException e){
				OutputMessage.exception(ServerCommunicator.m_MMRes.getString("ERROR_CREATING_SERVER_SOCKET_MSG"));
				m_printToLog.printException(ServerCommunicator.m_MMRes.getString("ERROR_CREATING_SERVER_SOCKET_MSG"), e);
				//exception getting socket, better exit
				System.exit(1);
			}			
	
			try{
				m_adminSocket = new ServerSocket(adminPort);
				OutputMessage.trace("Created admin socket at " + m_adminSocket.getLocalPort()); 
			}	
			catch (IOException e){
				OutputMessage.exception(ServerCommunicator.m_MMRes.getString("ERROR_CREATING_ADMIN_SOCKET_MSG"));
				m_printToLog.printException(ServerCommunicator.m_MMRes.getString("ERROR_CREATING_ADMIN_SOCKET_MSG"), e);
				//exception getting socket, better exit
				System.exit(1);
			}		
			
			//instantiate admin thread
			m_adminThread = new AdminThread(this);
			
			//start admin thread
			m_adminThread.start();

			// Set last so run() cannot start accepting before the engine, log, sockets and admin
			// thread are all ready.
			m_bListen = true;
	
	
			if (verbose){
				System.out.println();
				System.out.println("Max Browse Count: " + m_maxBrowseCount);
				System.out.println();
			}

			m_printToLog.println();
			m_printToLog.println("Geocoding Preferences");
			m_printToLog.println();
			m_printToLog.println(m_MMEngine.getGeocodingPreferences().toString());
			m_printToLog.println();
			
			m_printToLog.println("Max Browse Count: " + m_maxBrowseCount);
			m_printToLog.println();
			m_printToLog.flush();

		}	
	}


	/**
	* stopServer stops the server, waits for the worker threads to finish
	* and writes the statistics to the log before exiting.
	*/
	synchronized void stopServer(boolean stopNow){

		// Cleared before the socket is closed so that run() treats the resulting SocketException
		// as an expected shutdown and does not log it.
		m_bListen = false;
				
		if (m_serverSocket != null){		
			
			// wait until no worker thread is active any more
			while( m_workerGroup.activeCount() > 0 )
			{
				OutputMessage.trace("In stopServer(), active count is: " + m_workerGroup.activeCount() );
				
				Thread socketThread = null;
				
				if(socketThread != null)
				{
					if(stopNow){
						OutputMessage.trace("Stopping " + socketThread.getName());
						OutputMessage.trace("Active threads: " + m_workerGroup.activeCount());
						try{
							socketThread.stop();
						}
						catch(SecurityException e){}
					}
					else{
						OutputMessage.trace("Notifying " + socketThread.getName() + " to restart with null socket");
						OutputMessage.trace("Active threads: " + m_workerGroup.activeCount());
						m_printToLog.println("Notifying " + socketThread.getName() + " to restart with null socket");
						OutputMessage.trace("Active threads: " + m_workerGroup.activeCount());
					}	
				}					

				try{
					Thread.sleep(200);
				} catch ( Exception e ) {
					m_printToLog.println(e.getMessage());
				}			
			}

			
			//close the server socket
			try{
				OutputMessage.trace("In stopServer(), closing server socket");
				if (m_serverSocket != null){
					// Closing the socket releases the accept() call blocked in run(), which then
					// sees m_bListen false and leaves its loop.
					m_serverSocket.close();
					m_serverSocket = null;
				}
			} catch	( IOException e ){
				m_printToLog.printException(ServerCommunicator.m_MMRes.getString("ERROR_CLOSING_SERVER_SOCKET_MSG"), e);
			}
		}
	
		//close the admin socket
		try{
			if (m_adminSocket != null){
				OutputMessage.trace("In stopServer(), closing admin socket");
				m_adminSocket.close();
				m_adminSocket = null;
			}
		} catch	( IOException e ){
			m_printToLog.printException(ServerCommunicator.m_MMRes.getString("ERROR_CLOSING_ADMIN_SOCKET_MSG"), e);			
		}
		
		//close the mm engine		
		m_MMEngine.GeoEngineKill();							

		//print out the statistics
		m_printToLog.println(ServerCommunicator.m_MMRes.getString("GEOCODE_COUNT_MSG") + m_geocodeCount);
		m_printToLog.println(ServerCommunicator.m_MMRes.getString("BROWSE_COUNT_MSG") + m_browseCount);
		m_printToLog.println(ServerCommunicator.m_MMRes.getString("CENTROID_COUNT_MSG") + m_centroidCount);
		m_printToLog.println(ServerCommunicator.m_MMRes.getString("TIMEOUT_COUNT_MSG") + m_timedOutCount);
		m_printToLog.println(ServerCommunicator.m_MMRes.getString("MAX_ACTIVE_THREADS_MSG") + m_maximumActiveThreadCount);
		m_printToLog.println(ServerCommunicator.m_MMRes.getString("MAX_THREAD_SECONDS_MSG") + m_maximumThreadSeconds);
		m_printToLog.println(ServerCommunicator.m_MMRes.getString("MEAN_THREAD_SECONDS_MSG") + m_meanThreadSeconds);
			
		OutputMessage.trace(ServerCommunicator.m_MMRes.getString("GEOCODE_COUNT_MSG") + m_geocodeCount);
		OutputMessage.trace(ServerCommunicator.m_MMRes.getString("BROWSE_COUNT_MSG") + m_browseCount);
		OutputMessage.trace(ServerCommunicator.m_MMRes.getString("CENTROID_COUNT_MSG") + m_centroidCount);
		OutputMessage.trace(ServerCommunicator.m_MMRes.getString("TIMEOUT_COUNT_MSG") + m_timedOutCount);
		OutputMessage.trace(ServerCommunicator.m_MMRes.getString("MAX_ACTIVE_THREADS_MSG") + m_maximumActiveThreadCount);
		OutputMessage.trace(ServerCommunicator.m_MMRes.getString("MAX_THREAD_SECONDS_MSG") + m_maximumThreadSeconds);
		OutputMessage.trace(ServerCommunicator.m_MMRes.getString("MEAN_THREAD_SECONDS_MSG") + m_meanThreadSeconds);
		
		Date now = new Date();
		m_printToLog.println();
		m_printToLog.println(ServerCommunicator.m_MMRes.getString("SERVER_STOP_MSG") + now.toString());
		m_printToLog.println("*********************************************************");
		m_printToLog.println();
		try{
			m_printToLog.flush();
			m_printToLog.close();
		} catch( IOException e ) {
			OutputMessage.exception(ServerCommunicator.m_MMRes.getString("ERROR_CLOSING_LOG_FILE_MSG") + e.getMessage());
		}

		// Exits with status 1 even on a normal stop, so nothing placed after a stopServer call
		// will run.
		System.exit(1); // leave
	}
	
	public void run(){
		Socket clientSocket = null;
		SocketWorkerThread st;
		// The flag is rechecked after every accepted connection or caught exception.
		while (m_bListen){	
			try{
				if(OutputMessage.isEnabled()) OutputMessage.trace("Inside run()");
				// Blocks until a client connects; each connection gets its own newly created
				// thread rather than a pooled one.
				clientSocket = m_serverSocket.accept();				
				st = new SocketWorkerThread(this, "additional worker");
				
				st.setSocket(clientSocket);
				st.start();
								
				if(OutputMessage.isEnabled()) OutputMessage.trace("Notifying " + st.getName() + " on " + clientSocket.getPort());										

				OutputMessage.trace("Active threads: " + m_workerGroup.activeCount());
				
				//calculate maximum threads
				int currentNumberOfThreads = m_workerGroup.activeCount();
					
				if ( currentNumberOfThreads > m_maximumActiveThreadCount )
					m_maximumActiveThreadCount = currentNumberOfThreads; 

				if(OutputMessage.isEnabled()) OutputMessage.trace("Maximum threads used: " + m_maximumActiveThreadCount);
				st = null;
				clientSocket = null;
			}catch( SocketException e ){
				//server stop has been called
				if (m_bListen){
					m_printToLog.printException(ServerCommunicator.m_MMRes.getString("ERROR_RUN_LOOP_MSG"), e);
				}
			}catch( IOException e ){
				m_printToLog.printException(ServerCommunicator.m_MMRes.getString("ERROR_RUN_LOOP_MSG"), e);
			}
		}
		
	}
	
	int getServerMaxCandidateCount(){
		// Read from the preferences set on the engine in startServer, so this needs startServer to
		// have run first.
		return m_MMEngine.getGeocodingPreferences().getMaxNumCandidates();
	}
	
	int getServerMaxRangesPerCandidateCount(){
		return m_MMEngine.getGeocodingPreferences().getMaxNumRangesPerCandidate();
	}
	
	int getServerMaxBrowseCount(){
		return m_maxBrowseCount;
	}

	//Turn Busy Message Back	
	private void SendBackBusyMessage(Socket socket){
		try{
				OutputStream os = socket.getOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(os); 
				MatchResult res;

				res = new MatchResult();
				res.setReturnCode(10001);
				res.setMessageString(ServerCommunicator.m_MMRes.getString("SERVER_BUSY_MSG"));
				oos.writeObject(res);

		}catch(IOException e ){
			m_printToLog.printException(ServerCommunicator.m_MMRes.getString("ERROR_SENDING_BUSY_MSG"), e);
		}
	}

	private void ValidateThreadPoolSizes(int initialWorkerThreads, int maximumWorkerThreads){		
		if(initialWorkerThreads < 1 || initialWorkerThreads > 100)
			m_initialWorkerThreads = 10;
		else
			m_initialWorkerThreads = initialWorkerThreads;

		if(maximumWorkerThreads < m_initialWorkerThreads || maximumWorkerThreads > 1000)
			m_maximumWorkerThreads = m_initialWorkerThreads ;
		else
			m_maximumWorkerThreads = maximumWorkerThreads;
	}

	/**
	 * Converts milliseconds to seconds and keeps an incremental running mean; for example 1500 ms
	 * gives 1.5 s, and with a mean of 2.0 and counters summing to 4, a 3.0 s sample gives 2.0 +
	 * (3.0 - 2.0) / 4 = 2.25.
	 */
	void notifyThreadTime(long threadTime){	
		
		double threadSeconds = (double)threadTime/1000;

		// A mean of exactly 0 counts as no samples yet and is replaced outright; with all counters
		// at 0, the next branch also sets the mean to the sample.
		if ( m_meanThreadSeconds == 0 )
			m_meanThreadSeconds = threadSeconds;
		else if ( m_geocodeCount == 0 && m_browseCount == 0 && m_centroidCount == 0 )
			m_meanThreadSeconds += threadSeconds - m_meanThreadSeconds;
		else
			m_meanThreadSeconds += (threadSeconds - m_meanThreadSeconds )/( m_geocodeCount + m_browseCount + m_centroidCount );
			
		// Tracks the single longest request seen, in seconds.
		if ( threadSeconds > m_maximumThreadSeconds )
			m_maximumThreadSeconds = threadSeconds;
			
		if(OutputMessage.isEnabled()) OutputMessage.trace("Thread time was " + threadTime + " milliseconds");
	}
	
	void logServerRequests(boolean log){	
			m_bLogUserRequests = log;
	}
	
}
