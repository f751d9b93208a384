package com.zalberio.geocode;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * This class provides a utility for outputting information to a log file.
 * The PrintLog class extends RandomAccessFile to provide an object that will allow both 
 * reading and writing of a log file.
 * 
 * @see java.io.RandomAccessFile
 */
class PrintLog extends RandomAccessFile
{
    // Class attributes
    private String m_lineSeparator = System.getProperties().getProperty("line.separator");

    //=========================
    // Public Member Methods
    //=========================
    /**
     * Constructor for the PrintLog object.
     * 
     * @param file File - name of log file
     * @param mode String - read, read/write
     */     
    public PrintLog (File file, String mode) throws IOException 
    {    
        // The mode string is passed straight to RandomAccessFile, so "r" gives a read-only log and
        // "rw" creates the file if it does not exist; any other value makes the superclass
        // constructor throw IllegalArgumentException.
        super (file, mode);
    }

    /**
     * Close the log file.
     * 
     * <p>This method closes the file and releases any system resources associated with the stream.
     * 
     * @exception IOException
     */
    public void close () throws IOException 
    {
        super.close();
    }
    
    /**
     * Prepare the log file for appending.
     * 
     * <p>This method sets the file pointer to the end of the file.
     * 
     * @exception IOException
     */
    public void open () throws IOException 
    {
        // Opening does not truncate the file, so the pointer has to be moved to the current
        // length; without this seek, new entries would overwrite existing log text from offset
        // zero.
        long pos = length();
        seek(pos);
    }

    /**
     * Flush the log file output.
     *
     * <p>This method does nothing as there is no buffering of the file writes being done.
     */
    public void flush ()
    {
    }

    /**
     * Log a new line (CR, LF) to the file.
     */
    public void println()
    {
        try {
            // writeBytes keeps only the low byte of each char, so any character above U+00FF in a
            // logged string is written incorrectly; the separator comes from the platform, giving
            // CR LF on Windows and LF elsewhere.
            writeBytes(m_lineSeparator);
        }
        catch (IOException e) {
            // Write failures are reported through OutputMessage and never rethrown, so callers of
            // println cannot tell that a log line was lost.
            OutputMessage.exception("error from println : " + e.getMessage());
        }
    }
        
    /**
     * Log a string followed by a new line (CR, LF) to the file.
     * 
     * @param str String - string to output.
     */
    public void println(String str)
    {
        try {
            // The text and the separator are written by two separate calls; if the second one
            // fails, the line stays in the file without its line ending.
            writeBytes(str);
            writeBytes(m_lineSeparator);
        }
        catch (IOException e) {
            OutputMessage.exception("error from println : " + e.getMessage());
        }
    }

    /**
     * Log an exception to the file.
     * 
     * @param str String - message to display
     * @param e Exception - exception object
     */
    public void printException(String str, Exception e)
    {
        try {
            // A null str is written as the text "null", but a null e throws NullPointerException
            // here, and that exception is not caught by the IOException handler.
            writeBytes(str + " exception: " + e.getMessage());
            writeBytes(m_lineSeparator);
        }
        catch (IOException ioe) {
            OutputMessage.exception("error from println : " + ioe.getMessage());
        }
    }
}
