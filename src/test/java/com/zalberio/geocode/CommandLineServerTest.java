/*
 * Drives CommandLineServer.launch inside this JVM with System.out captured, then checks the
 * console text and the log file the server writes. Expected error texts are read from the same
 * resource bundle the server uses, so the checks follow that bundle rather than fixed wording. The
 * engine-failure case runs through ServerRequestsTest.startServerProcess in a child JVM and checks
 * its exit status.
 */
package com.zalberio.geocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Starting the socket server from a config file and command-line pairs, and the messages of a
 * start that fails.
 */
public class CommandLineServerTest {

	private static String msg(String key) {
		return ServerCommunicator.m_MMRes.getString(key);
	}

	private static File config(String text) throws Exception {
		File file = File.createTempFile("mmserver", ".cfg");
		file.deleteOnExit();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	/** Launch a server in this JVM and return what it printed. */
	private static String launch(String... args) throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The finally block restores the console even when launch throws, so later tests print
		// normally again.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			new CommandLineServer().launch(args);
		}
		finally {
			System.setOut(console);
		}
		return printed.toString("UTF-8");
	}

	@Test
	public void startFromConfigFileWithCommandLineOverride() throws Exception {
		File log = File.createTempFile("mmserver", ".log");
		log.deleteOnExit();
		// Comment lines starting with # or ;, and a blank line, sit among comma-separated
		// key,value lines; the file sets candSize to 6 and takes its ports from freePort so the
		// start can't clash with another server.
		File config = config("# test server\n; another comment\n\nport," + ServerRequestsTest.freePort()
			+ "\nadminPort," + ServerRequestsTest.freePort() + "\nsearchPath,stubs\nconfig,geo_usa\nlogfile," + log.getPath()
			+ "\ncandSize,6\nrangeSize,2\nbrowseSize,15\nreturnFirm,0\n");
		// The command line gives candSize 4 after the file's 6, and the log shows 4, so pairs
		// after -file override the file; the unpaired -trailing does not stop the start.
		assertTrue(launch("-file", config.getPath(), "-candSize", "4", "-trailing").contains("Server started successfully"));
		String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		assertTrue(text.contains(msg("SERVER_START_MSG")));
		assertTrue(text.contains("Max Number of Candidates: 4"));
		assertTrue(text.contains("Max Number of Ranges per Candidate: 2"));
		assertTrue(text.contains("Return the following candidate information: Streets"));
		assertTrue(text.contains("Max Browse Count: 15"));
	}

	@Test
	public void failedStartsAreReported() throws Exception {
		assertTrue(launch("-file").contains(msg("ERROR_MISSING_CONFIG_FILE_MSG")));
		assertTrue(launch("-file", "no-such.cfg").contains(msg("ERROR_BAD_CONFIG_FILE_MSG") + "<no-such.cfg>."));
		// "port 5050" has a space instead of a comma, so it is reported as a bad line and no port
		// gets set, which also brings the missing-port message.
		String printed = launch("-file", config("adminPort,5051\nport 5050\n").getPath());
		assertTrue(printed.contains(msg("ERROR_BAD_CONFIG_FILE_LINE_MSG") + "port 5050"));
		assertTrue(printed.contains(msg("ERROR_MISSING_PORT_MSG")));
		assertTrue(launch("-port", "5050").contains(msg("ERROR_MISSING_ADMIN_PORT_MSG")));
	}

	/** An engine that can't read its data ends the process. */
	@Test
	public void engineInitFailureEndsTheStart() throws Exception {
		Process server = ServerRequestsTest.startServerProcess("-port", "5050", "-adminPort", "5051", "-searchPath", "no-such-folder");
		String printed = new String(server.getInputStream().readAllBytes(), "UTF-8");
		// Exit status 1, with the initialization message ending in the engine's code 1.
		assertEquals(1, server.waitFor());
		assertTrue(printed.contains("Error 1 from GeoEngineInit"));
		assertTrue(printed.contains(msg("ERROR_MAPMARKER_INITIALIZATION_MSG") + "1"));
	}
}
