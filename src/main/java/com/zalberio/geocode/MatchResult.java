package com.zalberio.geocode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * The outcome of one request: its return code and message, and the candidate, browse and match
 * counts. The server writes it ahead of each reply and the client reads it back in the same order.
 */
public class MatchResult implements Serializable {

	/**
	 * With these defaults, a result written before any setter is called is still complete: the
	 * message is "" rather than null.
	 */
	private int m_returnCode = 0;
	private String m_messageString = "";
	private int m_totalCandidates = 0;
	private int m_candidatesReturned = 0;
	private int m_browseNumber = 0;
	private int m_matchStatus = 0;
	private int m_closeMatches = 0;
	private int m_rangesPerCandidate = 0;

	public int getReturnCode() {
		return m_returnCode;
	}

	public void setReturnCode(int returnCode) {
		m_returnCode = returnCode;
	}

	/**
	 * Return the message; it is never null, so it can always be written with writeUTF.
	 */
	public String getMessageString() {
		return m_messageString;
	}

	public void setMessageString(String messageString) {
		// Null becomes "", because writeUTF throws NullPointerException on a null string.
		m_messageString = (messageString == null ? "" : messageString);
	}

	public int getTotalCandidates() {
		return m_totalCandidates;
	}

	public void setTotalCandidates(int totalCandidates) {
		m_totalCandidates = totalCandidates;
	}

	public int getCandidatesReturned() {
		return m_candidatesReturned;
	}

	public void setCandidatesReturned(int candidatesReturned) {
		m_candidatesReturned = candidatesReturned;
	}

	public int getBrowseNumber() {
		return m_browseNumber;
	}

	public void setBrowseNumber(int browseNumber) {
		m_browseNumber = browseNumber;
	}

	public int getMatchStatus() {
		return m_matchStatus;
	}

	public void setMatchStatus(int matchStatus) {
		m_matchStatus = matchStatus;
	}

	public int getCloseMatches() {
		return m_closeMatches;
	}

	public void setCloseMatches(int closeMatches) {
		m_closeMatches = closeMatches;
	}

	public int getRangesPerCandidate() {
		return m_rangesPerCandidate;
	}

	public void setRangesPerCandidate(int rangesPerCandidate) {
		m_rangesPerCandidate = rangesPerCandidate;
	}

	/**
	 * Write the result; read() takes the fields back in this same order.
	 */
	void write(DataOutputStream out) throws IOException {
		// The order and types here are the wire format. Each writeInt is four bytes, and writeUTF
		// writes a two-byte length and then modified UTF-8. Moving one field here without moving
		// it in read() misaligns every later field. A message longer than 65535 encoded bytes
		// makes writeUTF fail.
		out.writeInt(m_returnCode);
		out.writeUTF(m_messageString);
		out.writeInt(m_totalCandidates);
		out.writeInt(m_candidatesReturned);
		out.writeInt(m_browseNumber);
		out.writeInt(m_matchStatus);
		out.writeInt(m_closeMatches);
		out.writeInt(m_rangesPerCandidate);
	}

	void read(DataInputStream in) throws IOException {
		// The order must match write() exactly. The stream carries no field names, only the
		// positions.
		m_returnCode = in.readInt();
		// readUTF takes back what writeUTF wrote, so the message is never null after a read.
		m_messageString = in.readUTF();
		m_totalCandidates = in.readInt();
		m_candidatesReturned = in.readInt();
		m_browseNumber = in.readInt();
		m_matchStatus = in.readInt();
		m_closeMatches = in.readInt();
		m_rangesPerCandidate = in.readInt();
	}
}
