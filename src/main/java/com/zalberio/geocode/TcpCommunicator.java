package com.zalberio.geocode;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The purpose of this class is to define the TCPCommunicator.  The
 * communication between client and server is accomplished by socket
 * communication using TCP/IP.
 */

public class TcpCommunicator extends ServerCommunicator implements MapMarkerConstants
	{
		private String  m_hostMachine;
		private int     m_connectionPort;
		public static final int MMCLIENT_CONNECT_TCP=1;

		/************************* CONSTRUCTOR 1 IN *********************/
		/******
		 * Constructor that creates a TCP client interface and assigns
		* necessary infomation for communication with a remote MapMarker engine.
		* @param   theHostMachine  Name of machine where the server is running
		* @param   theIntPort      Integer port number that is established to allow server to listen for requests.
		*****/
		public TcpCommunicator(String theHostMachine, String theIntPort)
		{
				m_hostMachine = theHostMachine;
				// convert string to integer
				m_connectionPort = new Integer(theIntPort).intValue();
				setConnectionType(MMCLIENT_CONNECT_TCP);
			}

		/************************* CONSTRUCTOR 2 IN *********************/
		/******
		 * Constructor that creates a TCP client interface and assigns
		* necessary infomation for communication with a remote MapMarker engine.
		* @param   theHostMachine  Name of machine where the server is running
		* @param   theIntPort      Integer port number that is established to allow server to listen for requests.
		*****/
		public TcpCommunicator(String theHostMachine, int theIntPort)
		{
			m_hostMachine = theHostMachine;
			m_connectionPort = theIntPort;
			setConnectionType(MMCLIENT_CONNECT_TCP);
		}

		/*********************** SET AND GET INFORMATION *******************/
		public void setTcpConnection(String theHostMachine, String theIntPort)
		{
			m_hostMachine = theHostMachine;
			// convert string to integer
			m_connectionPort = new Integer(theIntPort).intValue();

		}
		public void setTcpConnection(String theHostMachine, int theIntPort)
		{
			m_hostMachine = theHostMachine;
			m_connectionPort = theIntPort;

		}
		public String getHostid()
		{
			return m_hostMachine;
		}
		public int getPortid()
		{
			return m_connectionPort;
		}

		/*************** METHOD 1 IN: COMMUNICATION THROUGH SOCKETS ********
		* Sends the preferences, serial number, client id and all requests
		* to the server over a socket, then reads back the result of each
		* request. A request that fails gets its error code and message
		* stored in its result.
		**********************************************************/
		String _priv_processRequest(GeocodeRequest[] geoRequest, int nRequests,
								    GeocodingPreferences gp, ReturnResult[] responses) 
				throws IOException, MapMarkerException,
				       ClassNotFoundException
		{
				// Define socket as null object
				Socket    socketObj = null;
				InputStream inStream = null;
				OutputStream outStream = null;

				// If nRequests is 0, or no getResult call returns normally, the result stays "".
				// Otherwise it is the value from the last request that succeeded.
				String retVal="";
				try
				{
						// Open the client side socket
						socketObj = new Socket (m_hostMachine, m_connectionPort);
						if (OutputMessage.isEnabled())
							OutputMessage.trace("Created client side socket");

						// Open output stream
						outStream = socketObj.getOutputStream();
						// Open input stream
						inStream = socketObj.getInputStream();

						// Create the data output stream to write over network
						java.io.DataOutputStream dataOut = new
						java.io.DataOutputStream(outStream);

						// A leading boolean tells the server whether a preferences block follows.
						// A null gp is sent as false with nothing after it.
						if (gp == null) {
							dataOut.writeBoolean(false);
						}
						else {
							dataOut.writeBoolean(true);
							gp.write(dataOut);
						}
	
						// The header order is fixed: preferences flag, optional preferences,
						// serial number, client id, request count. Only then do the requests
						// follow.
						dataOut.writeUTF(getSerialNumber());
						dataOut.writeUTF(getClientID());
						// nRequests may be smaller than geoRequest.length. Only the first
						// nRequests entries are sent and read back, and responses needs at least
						// that many entries.
						dataOut.writeInt(nRequests);
	
						// ask each requests to write out on the stream
						//as appropriate
						for (int i = 0; i < nRequests ; i++)
						{
							geoRequest[i].write(dataOut);
						}
						
						// Using stream to transfer
						dataOut.flush();
						if (OutputMessage.isEnabled())
							OutputMessage.trace("Sent data to server");

						// get the result for each pass
						for (int i = 0; i < nRequests ; i++)
						{
								try {
										// All results come from the same inStream, one after
										// another. If one getResult call stops partway, the next
										// one starts reading at that same point.
										retVal=geoRequest[i].getResult(inStream, responses[i]);
								} catch (MapMarkerException merr) {
									OutputMessage.trace(
									"pass " + i + ": tcp got exception "
									+ merr.getCode() + ": " + merr.getMessage());

									// A MapMarkerException is recorded in that request's response,
									// and the loop goes on to the next request. Other exceptions
									// leave the method.
									responses[i].setReturnCode(merr.getCode());
									responses[i].setMessageString(merr.getMessage());
								}
						}
				}
				finally {
						// The finally block closes everything even after an exception. Closing the
						// socket also closes both streams, so the earlier closes just make the
						// order explicit.
						if (outStream != null)
						{
							outStream.close();
						}
						if (inStream != null)
						{
							inStream.close();
						}
						if (socketObj != null)
						{
							socketObj.close();
						}
				}

				return retVal;
		}
	}
