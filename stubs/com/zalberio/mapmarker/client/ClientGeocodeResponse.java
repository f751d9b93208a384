package com.zalberio.mapmarker.client;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the J Server client library's response: a response code and message, the returned
 * candidates and the counts of all possible and close-match candidates.
 */
public class ClientGeocodeResponse {

	private int m_responseCode = 0;
	private String m_responseMessage = "";
	private List<UniversalUserCandidateAddress> m_candidates = new ArrayList<>();
	private int m_totalCandidates = 0;
	private int m_closeMatchCandidates = 0;

	/** Mark the response as failed with a non-zero code and its message. */
	ClientGeocodeResponse fail(int code, String message) {
		m_responseCode = code;
		m_responseMessage = message;
		return this;
	}

	void add(UniversalUserCandidateAddress candidate) {
		m_candidates.add(candidate);
	}

	void setTotals(int totalCandidates, int closeMatchCandidates) {
		m_totalCandidates = totalCandidates;
		m_closeMatchCandidates = closeMatchCandidates;
	}

	public int getResponseCode() { return m_responseCode; }
	public String getResponseMessage() { return m_responseMessage; }
	public int candidateCount() { return m_candidates.size(); }
	public int totalPossibleCandidates() { return m_totalCandidates; }
	public int totalPossibleCloseMatchCandidates() { return m_closeMatchCandidates; }
	public UniversalUserCandidateAddress candidateAt(int index) { return m_candidates.get(index); }
}
