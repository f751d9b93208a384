/*
 * Builds the geocoding server's settings from an optional configuration file and from command-line
 * arguments, then starts a MultiMMServer on its own thread. launch first applies defaults to the
 * preferences and to a set of StringBuffer holders. If the first argument is "-file", it reads the
 * named file. It then applies the remaining "-key value" pairs, which override file values because
 * they are applied later. Both sources go through AssignValueToKey, which matches keys
 * case-insensitively. The server is started only when both a port and an admin port have been
 * supplied.
 */
package com.zalberio.geocode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

/**
Socket Server example ( command line version)

Server implementation that reads communication information from either the configuration
file or command line arguments.
*/
public class
CommandLineServer implements MapMarkerConstants {
    /**
     * Compared with equals against args[0] only, so it must be the first argument and match
     * exactly, dash included; the other keys carry no dash and are matched ignoring case.
     */
    public final static String	KEY_FILE					= "-file";
    public final static String	KEY_PORT					= "port";
    public final static String	KEY_ADMINPORT				= "adminPort";
    public final static String	KEY_SEARCHPATH				= "searchPath";
    public final static String	KEY_CONFIG					= "config";
    public final static String	KEY_USERDICT					= "userDict";
    public final static String	KEY_INITIALWORKERS			= "initialWorkers";
    public final static String	KEY_MAXWORKERS				= "maxWorkers";
    public final static String	KEY_SERIALNUMBER			= "serialNumber";
    public final static String	KEY_LICENSEEXT				= "licenseExt";
    public final static String	KEY_LOGFILE					= "logfile";
    public final static String	KEY_CANDSIZE				= "candSize";
    public final static String	KEY_RANGESIZE				= "rangeSize";
    public final static String	KEY_BROWSESIZE				= "browseSize";
    public final static String	KEY_EXACTMATCHHOUSENUMBER	= "exactMatchHouseNumber";
    public final static String	KEY_EXACTMATCHSTREETNAME	= "exactMatchStreetName";
    public final static String	KEY_EXACTMATCHPOSTALCODE	= "exactMatchPostalCode";
    public final static String	KEY_DOINTERSECTIONS			= "doIntersections";
    public final static String	KEY_USECASSMODE				= "useCASSMode";
    public final static String	KEY_DOEXPAND				= "doExpand";
    public final static String	KEY_LIMITEXPANDEDSEARCH		= "limitExpandedSearch";
    public final static String	KEY_SEARCHRADIUS			= "searchRadius";
    public final static String	KEY_DISTUNIT				= "distUnit";
    public final static String	KEY_OFFSET					= "offset";
    public final static String	KEY_SETBACK					= "setback";
    public final static String	KEY_RETAINEXACTMATCH		= "retainExactMatch";
    public final static String	KEY_RETAININTERSECTIONS		= "retainIntersections";
    public final static String	KEY_RETAINCASSMODE			= "retainCASSMode";
    public final static String	KEY_RETAINEXPAND			= "retainExpand";
    public final static String	KEY_RETAINCOORD				= "retainCoord";
    
    public final static String	KEY_VERBOSE							= "verbose";
    public final static String	KEY_LOGUSERS						= "logUsers";
	public final static String	KEY_CLOSEMATCHESONLY				= "closeMatchesOnly";
    public final static String	KEY_RETURN_FIRM						= "returnFirm"; 
	public final static String	KEY_RETURN_STREETS					= "returnStreets"; 
    public final static String	KEY_RETURN_LASTLINE_INFO			= "returnLastlineInfo"; 
    public final static String	KEY_RETURN_POSTAL_INFO				= "returnPostalInfo"; 
    public final static String	KEY_RETURN_CENSUS					= "returnCensus"; 

    

	/**
	 * Created in the constructor; launch configures it through startServer and then runs it on a
	 * new thread.
	 */
	private MultiMMServer		m_MMServer;
	private Thread m_thread = null;

	/**
	 * Set once the server thread is started, so a second call to launch on the same instance skips
	 * startServer.
	 */
	private boolean					m_bServerStarted = false;

    /**
     * Kept as strings because they seed StringBuffer holders or are parsed with new Integer, the
     * same way values read from a file or the command line are parsed.
     */
    public final static String
	DEFAULTCANDS		= "6";
    public final static String
	DEFAULTRANGES		= "0";
    public final static String
	DEFAULTBROWSE		= "20";
    public final static String
	DEFAULTINITWORKERS	= "6";
    public final static String
    DEFAULTMAXWORKERS	= "10";
    public final static String
	DEFAULTCONFIG		= "geo_usa";

    /**
     * Default constructor
     *
     */
    public
    CommandLineServer()
    {
		m_MMServer = new MultiMMServer();
    }
    /**
     * Start the server
     * 
     * @param args String array that contains command line arguments, optionally starting with -file and a configuration file name
     */
	void launch(String[] args)
    {
		ServerGeocodingPreferences	prefs		= new ServerGeocodingPreferences();

		// Defaults are written before any file or argument is processed, so a candSize or
		// rangeSize given later replaces them.
		try { 
			prefs.setMaxNumCandidates(new Integer(DEFAULTCANDS));
			prefs.setMaxNumRangesPerCandidate(new Integer(DEFAULTRANGES));
		} catch (MapMarkerException e) { e.printStackTrace(); }

		// The StringBuffers act as out-parameters: the helper methods replace their contents in
		// place with setLength(0) followed by append. Port and admin port have no default, so an
		// empty buffer means the value was never given.
		StringBuffer		browseSize			= new StringBuffer(DEFAULTBROWSE);
		StringBuffer		searchPath			= new StringBuffer();
		StringBuffer		port				= new StringBuffer();
		StringBuffer		adminPort			= new StringBuffer();
		StringBuffer		configName			= new StringBuffer(DEFAULTCONFIG);
		StringBuffer		userDict			= new StringBuffer();
		StringBuffer		initialWorkers		= new StringBuffer(DEFAULTINITWORKERS);
		StringBuffer		maxWorkers			= new StringBuffer(DEFAULTMAXWORKERS);
		StringBuffer		serialNumber		= new StringBuffer();
		StringBuffer		licenseExt			= new StringBuffer();
		StringBuffer		logfile				= new StringBuffer();
		StringBuffer		verbose  			= new StringBuffer();
		StringBuffer		logUsers  			= new StringBuffer();
		
		OutputMessage.trace("Inside launch()");

		int i=0;
		int arg_length = args.length;
		
		// A failed file read makes launch return without starting the server. On success, argument
		// parsing resumes at index 2, after "-file" and the file name.
		if ( arg_length > 0 && args[0].equals(KEY_FILE) ) {
			if ( arg_length > 1 ) {
				if ( ProcessConfigurationFile(
							args[1],
							prefs,		
							browseSize,
							port,
							adminPort,
							searchPath,
							configName,
							userDict,
							initialWorkers,
							maxWorkers,
							serialNumber,
							licenseExt,
							logfile,
							verbose,
							logUsers))
					i = 2;
				else
					return;
			}
			else {
				System.out.println(ServerCommunicator.m_MMRes.getString("ERROR_MISSING_CONFIG_FILE_MSG"));
				return;
			}
		}
		
		// Decremented so that the loop below, which reads two entries per pass, only starts a pair
		// that has a value after it. For example, with the four arguments -port 5000 -adminPort
		// 5001, the bound is 3, so the passes start at i=0 and i=2. A fifth, unpaired argument is
		// ignored.
		--arg_length;
		
		for (;i<arg_length;i++) {
			// Drops the first character, normally the dash, without checking what it is.
			String arg = args[i].substring(1);
			i++;
			AssignValueToKey(
							arg,
							args[i],
							prefs,		
							browseSize,
							port,
							adminPort,
							searchPath,
							configName,
							userDict,
							initialWorkers,
							maxWorkers,
							serialNumber,
							licenseExt,
							logfile,
							verbose,
							logUsers);
		
		}

		// Runs after every file and command-line value has been applied.
		prefs.validate();
		
		// Verbose and logUsers are switched on only by the word "on", in any case. The boolean
		// preferences in AssignValueToKey instead require "1", "t" or "true".
		if ( verbose.toString().equalsIgnoreCase("on") )
			OutputMessage.traceOn();
		else
			OutputMessage.traceOff();
		
		OutputMessage.trace("Search Path: " + searchPath);
		OutputMessage.trace("configName: " + configName);
		OutputMessage.trace("userDict: " + userDict);

		// Finally, start the server.
		if ( !m_bServerStarted ) {
			// Both ports are checked before any Integer parsing, so a missing port produces a
			// message instead of a NumberFormatException.
			if ( port.length() == 0 ) {
				System.out.println(ServerCommunicator.m_MMRes.getString("ERROR_MISSING_PORT_MSG"));
				return;
			}
			
			if ( adminPort.length() == 0 ) {
				System.out.println(ServerCommunicator.m_MMRes.getString("ERROR_MISSING_ADMIN_PORT_MSG"));
				return;
			}
			
			// Every numeric setting is parsed here with new Integer. A non-numeric port,
			// browseSize or worker count throws NumberFormatException out of launch before the
			// server starts.
			m_MMServer.startServer (
						new Integer(port.toString()),
						new Integer(adminPort.toString()), 
						searchPath.toString(),
						configName.toString(),
						userDict.toString(),
						prefs,
						new Integer(browseSize.toString()),
						new Integer(initialWorkers.toString()),
						new Integer(maxWorkers.toString()),
						serialNumber.toString(),
						licenseExt.toString(),
						logfile.toString(),
						OutputMessage.isEnabled());
				
			if ( logUsers.toString().equalsIgnoreCase("on") )
				m_MMServer.logServerRequests(true);
			else
				m_MMServer.logServerRequests(false);

			(new Thread(m_MMServer)).start();
			m_bServerStarted = true;
			OutputMessage.exception("Server started successfully");
		}

    }
	
	/**
	 * Returns false, which makes launch stop, if the file cannot be read or an IOException occurs
	 * while reading it. Otherwise it applies every usable line in order, so a key that appears
	 * twice keeps its last value.
	 */
	private boolean
	ProcessConfigurationFile(
			String fileName,
			ServerGeocodingPreferences  prefs,   
			StringBuffer	browseSize,
			StringBuffer	port,
			StringBuffer	adminPort,
			StringBuffer	searchPath,
			StringBuffer	configName,
			StringBuffer	userDict,
			StringBuffer	initialWorkers,
			StringBuffer	maxWorkers,
			StringBuffer	serialNumber,
			StringBuffer	licenseExt,
			StringBuffer	logfile,
			StringBuffer	verbose,
			StringBuffer	logUsers)
	{
		OutputMessage.trace("Inside ProcessConfigurationFile()");
		BufferedReader reader = null;
		FileReader file = null;
		File configFile = new File(fileName);
		
		// Checked before opening so that a missing or unreadable file is reported with its name in
		// angle brackets.
		if (!configFile.canRead()) {
			OutputMessage.exception(ServerCommunicator.m_MMRes.getString("ERROR_BAD_CONFIG_FILE_MSG") + "<" + fileName + ">.");
			return false;
		}
		
		try {
			file = new FileReader (configFile);
		}

		catch (FileNotFoundException e) {
			OutputMessage.exception(ServerCommunicator.m_MMRes.getString("ERROR_BAD_CONFIG_FILE_MSG") + 
									fileName + "Exception : " + e.getMessage());
			return false;
		}
		
		try {
			StringBuffer key = new StringBuffer();
			StringBuffer value = new StringBuffer();
			String line = null;
			reader = new BufferedReader ( file );

			while ((line = reader.readLine() ) != null) {
				
				// Blank lines are skipped before charAt(0) is called, which would otherwise throw
				// on an empty line.
				if ( line.length() == 0 || lineIsAComment(line.charAt(0)) )
					continue;

				// Cleared for each line. A malformed line therefore leaves both buffers empty, and
				// the empty key matches no setting in AssignValueToKey.
				key.setLength(0);
				value.setLength(0);
				getKeyAndValue(line, key, value);
				OutputMessage.trace("Key: <" + key.toString() + ">" + " Value: " + "<" + value.toString() + ">");
				AssignValueToKey(
							key.toString(),
							value.toString(),
							prefs,		
							browseSize,
							port,
							adminPort,
							searchPath,
							configName,
							userDict,
							initialWorkers,
							maxWorkers,
							serialNumber,
							licenseExt,
							logfile,
							verbose,
							logUsers);
			}
		}
		catch ( IOException e ) {
			OutputMessage.exception(ServerCommunicator.m_MMRes.getString("ERROR_BAD_CONFIG_FILE_MSG") + 
									fileName + "Exception : " + e.getMessage());
			return false;
        }
		finally {
			// Closing the FileReader releases the file that the BufferedReader wraps. An exception
			// thrown by close is ignored.
			try {
				file.close();
			}
			catch ( IOException e ) {
			}
		}
		
		return true;
	}

	private boolean 
	lineIsAComment(char ch)
	{
		if ( ch == '#' ||
			 ch == ';')
			return true;
		else 
			return false;
	}

	private void
	getKeyAndValue(String line, StringBuffer key, StringBuffer value)
	{
		// Splits only on commas, tabs and line breaks, not on spaces. "port, 5000" yields the key
		// "port" and the value "5000" after trimming, but "port 5000" is a single token and is
		// reported as a bad line. A value that contains a comma gives three tokens and is also
		// rejected.
		StringTokenizer tokens = new StringTokenizer(line, ",\t\n\r");

		if (tokens.countTokens() == 2 ) {
			key.append(tokens.nextToken().trim());
			value.append(tokens.nextToken().trim());
		}
		else
			System.out.println(ServerCommunicator.m_MMRes.getString("ERROR_BAD_CONFIG_FILE_LINE_MSG") + line);

	}
	
	private void
	AssignValueToKey(
							String key,
							String value,
							ServerGeocodingPreferences  prefs,   
							StringBuffer	browseSize,
							StringBuffer	port,
							StringBuffer	adminPort,
							StringBuffer	searchPath,
							StringBuffer	configName,
							StringBuffer	userDict,
							StringBuffer	initialWorkers,
							StringBuffer	maxWorkers,
							StringBuffer	serialNumber,
							StringBuffer	licenseExt,
							StringBuffer	logfile,
							StringBuffer	verbose,
							StringBuffer	logUsers)
	{
		if ( key == null )
			return;

		// Computed once from the value for every key. The comparison is exact and case-sensitive,
		// so "TRUE", "yes" or "on" all give false.
		boolean boolVal = false;
		
		if ( value.equals("1") ||
			 value.equals("t") ||
			 value.equals("true") )
			boolVal = true;

		// This first else-if chain fills the string holders. The chains and separate if blocks
		// that follow still apply at most one setting per call, because all the key constants
		// differ even when case is ignored.
		if ( key.equalsIgnoreCase(KEY_PORT) ) {

			port.setLength(0);
			port.append(value);

		}
		else
		if ( key.equalsIgnoreCase(KEY_ADMINPORT) ) {

			adminPort.setLength(0);
			adminPort.append(value);

		}
		else
		if ( key.equalsIgnoreCase(KEY_SEARCHPATH) ) {

			searchPath.setLength(0);
			searchPath.append(value);

		}
		else
		if ( key.equalsIgnoreCase(KEY_CONFIG) ) {

			configName.setLength(0);
			configName.append(value);

		}
		else
		if ( key.equalsIgnoreCase(KEY_USERDICT) ) {

			userDict.setLength(0);
			userDict.append(value);

		}
		else
		if ( key.equalsIgnoreCase(KEY_INITIALWORKERS) ) {

			initialWorkers.setLength(0);
			initialWorkers.append(value);

		}
		else
		if ( key.equalsIgnoreCase(KEY_MAXWORKERS) ) {

			maxWorkers.setLength(0);
			maxWorkers.append(value);

		}
		else
		if ( key.equalsIgnoreCase(KEY_SERIALNUMBER) ) {

			serialNumber.setLength(0);
			serialNumber.append(value);

		}
		else
		if ( key.equalsIgnoreCase(KEY_LICENSEEXT) ) {

			licenseExt.setLength(0);
			licenseExt.append(value);

		}
		else
		if ( key.equalsIgnoreCase(KEY_LOGFILE) ) {

			logfile.setLength(0);
			logfile.append(value);

		}
		if ( key.equalsIgnoreCase(KEY_CANDSIZE) ) {

			// A MapMarkerException from a preference setter is printed, and processing of other
			// keys continues. A NumberFormatException from new Integer is not caught here.
			try { prefs.setMaxNumCandidates(new Integer(value)); }
			catch (MapMarkerException e) { e.printStackTrace(); }

		}		
		else
		if ( key.equalsIgnoreCase(KEY_RANGESIZE) ) {

			try { prefs.setMaxNumRangesPerCandidate(new Integer(value)); }
			catch (MapMarkerException e) { e.printStackTrace(); }

		}		
		else
		if ( key.equalsIgnoreCase(KEY_BROWSESIZE) ) {

			browseSize.setLength(0);
			browseSize.append(value);

		}		
		else
		if ( key.equalsIgnoreCase(KEY_EXACTMATCHHOUSENUMBER) ) { 

			prefs.setExactMatchHouseNumber(boolVal);

		}		

		else if ( key.equalsIgnoreCase(KEY_EXACTMATCHSTREETNAME) ) { 

			prefs.setExactMatchStreetName(boolVal);

		}	

		else if ( key.equalsIgnoreCase(KEY_EXACTMATCHPOSTALCODE) ) {

			prefs.setExactMatchPostalCode(boolVal);

		}

		else if ( key.equalsIgnoreCase(KEY_DOINTERSECTIONS) ) {

			prefs.setMatchIntersections(boolVal);

		}

		if ( key.equalsIgnoreCase(KEY_USECASSMODE) ) {

			prefs.setUseCASSMode(boolVal);

		}

		if ( key.equalsIgnoreCase(KEY_DOEXPAND) ) {

			prefs.setExpandSearch(boolVal);

		}

		if ( key.equalsIgnoreCase(KEY_LIMITEXPANDEDSEARCH) ) {

			prefs.setLimitExpandedSearch(boolVal);

		}

		if ( key.equalsIgnoreCase(KEY_SEARCHRADIUS)) {

			// The value is parsed as an int and then narrowed to 16 bits, so for example 70000
			// becomes 4464.
			prefs.setExpandRadius(new Integer(value).shortValue());

		}

		if ( key.equalsIgnoreCase(KEY_DISTUNIT) ) {

			prefs.setDistanceUnit(new Integer(value).shortValue());

		}

		if ( key.equalsIgnoreCase(KEY_OFFSET) ) {
			// Parsed as a Double; a setter rejection is printed and does not stop processing of
			// other settings.
			try { prefs.setLinearOffset(new Double(value)); }
			catch (MapMarkerException e) { e.printStackTrace(); }
		}

		if ( key.equalsIgnoreCase(KEY_SETBACK) ) {
			try { prefs.setPerpendicularSetback(new Double(value)); }	
			catch (MapMarkerException e) { e.printStackTrace(); }
		}
		
		if ( key.equalsIgnoreCase(KEY_RETAINEXACTMATCH) ) 
			prefs.setRetainExactMatch(boolVal);
		if ( key.equalsIgnoreCase(KEY_RETAININTERSECTIONS) ) 
			prefs.setRetainIntersections(boolVal);
		if ( key.equalsIgnoreCase(KEY_RETAINCASSMODE) )
			prefs.setRetainCASSMode(boolVal);
		if ( key.equalsIgnoreCase(KEY_RETAINEXPAND) )
			prefs.setRetainExpand(boolVal);
		if ( key.equalsIgnoreCase(KEY_RETAINCOORD) )
			prefs.setRetainCoord(boolVal);
		
		if ( key.equalsIgnoreCase(KEY_VERBOSE) ) {

			verbose.setLength(0);
			verbose.append(value);

		}
		
		if ( key.equalsIgnoreCase(KEY_CLOSEMATCHESONLY) )
			prefs.setCloseMatchesOnly(boolVal);
			
		if ( key.equalsIgnoreCase(KEY_LOGUSERS) ) {

			logUsers.setLength(0);
			logUsers.append(value);

		}

		if ( key.equalsIgnoreCase(KEY_RETURN_FIRM) )
			prefs.setReturnFirm(boolVal);
		if ( key.equalsIgnoreCase(KEY_RETURN_STREETS) )
			prefs.setReturnStreets(boolVal);
		if ( key.equalsIgnoreCase(KEY_RETURN_LASTLINE_INFO) )
			prefs.setReturnLastlineInfo(boolVal);
		if ( key.equalsIgnoreCase(KEY_RETURN_POSTAL_INFO) )
			prefs.setReturnPostalInfo(boolVal);
		if ( key.equalsIgnoreCase(KEY_RETURN_CENSUS) )
			prefs.setReturnCensus(boolVal);
	}

	public static void main(java.lang.String[] args) {
		
		int		i;
		
		// The java.version string is compared character by character, not numerically. "1.8.0"
		// passes because '8' sorts after '1' at the third character, and "11" passes because '1'
		// sorts after '.'.
		if (System.getProperty("java.version").compareTo("1.1.2") < 0)
		{
			System.out.println("!!!WARNING: This program must be run with a 1.1.2 or higher version VM!!!");
			return;
		}
		CommandLineServer server = new CommandLineServer();
		
		// These trace calls happen before launch applies the verbose setting.
		OutputMessage.trace("The number of arguments is: " + args.length);
		
		for (i=0; i < args.length; i++) {
			OutputMessage.trace("Argument " + i + ": " + args[i]);
		}

		server.launch(args);
	}

}
