/*
 * Base for requests that carry nothing but their key and answer with a single text value.
 * Subclasses set m_key and m_httpLabel in their constructors. The binary form pairs
 * fillRequest(DataOutputStream, String) with getResult(InputStream, ...), and the text form pairs
 * the PrintWriter fillRequest with getResult(BufferedReader, ...).
 */
package com.zalberio.geocode;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

abstract class SimpleGeocodeRequest extends GeocodeRequest
{
    void write(DataOutputStream out) throws IOException
    {
        // Only the key byte is sent, so read has nothing to consume on the receiving side.
        out.writeByte(m_key);
    }

    void write(StringBuffer sb, int i) throws IOException
    {
        encodeIndexedPair(sb, "type", m_httpLabel, i);
    }
    
    void read(DataInputStream in) throws IOException, ClassNotFoundException
    {
        //do nothing
    }
    
    protected void fillRequest(DataOutputStream out, String data) throws IOException
    {
        // A fresh match result goes ahead of the value; getResult reads it back first and reads
        // the UTF value only when its return code is zero.
        MatchResult mr = new MatchResult();
        mr.write(out);
        out.writeUTF(data);
        out.flush();
    }
    
    void fillRequest(PrintWriter pw, String label, String data) throws IOException, MapMarkerException
    {
        pw.println("<head><title>" + label + "</title></head>");
        pw.println(data);
        pw.flush();

    }
    
    String getResult(InputStream inStream, ReturnResult ret) throws IOException, ClassNotFoundException
    {
        DataInputStream dataIn = new DataInputStream(inStream);
        MatchResult mr = new MatchResult();
        mr.read(dataIn);

        ret.setMatchResult(mr);
    
        // A nonzero code marks an error reply, such as the one SendBackError writes, which carries
        // no trailing string, so reading on would run past the reply.
        if (mr.getReturnCode() != 0)
            return "";
       
        return dataIn.readUTF();
    }
    
    String getResult(BufferedReader in, ReturnResult ret) throws MapMarkerException, IOException, ClassNotFoundException
    {
        String simpleMsg;
        
        simpleMsg = in.readLine();
        if (OutputMessage.isEnabled())
            OutputMessage.trace("checking" + simpleMsg);

        // The header line is handed to checkException before the label test, so an error reply is
        // dealt with there and is not reported as a bad header.
        checkException(simpleMsg, in);

        if (simpleMsg.indexOf(m_httpLabel) == -1) 
        {
            throw new IOException("Improper html header");
        }
        
        // The value is the single line after the header; a multi-line value would be cut at its
        // first line.
        simpleMsg = in.readLine();
        if (OutputMessage.isEnabled())
            OutputMessage.trace("simple msg is " + simpleMsg);
            
        return simpleMsg;
    }
    
    
}
