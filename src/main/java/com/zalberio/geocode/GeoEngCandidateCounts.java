/*
 * Holds two candidate counts, close matches and all candidates, as shorts starting at zero. No
 * code here ties one count to the other.
 */
package com.zalberio.geocode;

public class GeoEngCandidateCounts {
	private short m_closeMatchCount = 0;
	private short m_candidateCount = 0;
	
	public void setCloseMatchCount (short _CloseMatchCount) { m_closeMatchCount = _CloseMatchCount; }	
	public short getCloseMatchCount () { return m_closeMatchCount; }
	
	public void setCandidateCount (short _CandidateCount) { m_candidateCount = _CandidateCount; }	
	public short getCandidateCount () { return m_candidateCount; }
}
