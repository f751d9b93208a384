/*
 * Stores one short match-status code and turns it into readable text. The constants name the codes
 * from -1 to 8, and setMatchStatus accepts any short without checking it against them.
 */
package com.zalberio.geocode;

public class GeoEngMatchStatus {
	public final short UNIQUE_ZIP_NO_MATCH	= -1;
	public final short SINGLE_MATCH			= 0;
	public final short MULTIPLE_MATCHES		= 1;
	public final short NO_MATCHES			= 2;
	public final short NO_CANDIDATES		= 3;
	public final short SINGLE_INTERSECT_MATCH = 4;
	public final short MULTIPLE_INTERSECT_MATCH = 5;
	public final short NO_INTERSECT_MATCHES	= 6;
	public final short NO_INTERSECT_CANDIDATES = 7;
	public final short POSSIBLE_INTERSECTION= 8;
	
	
	/**
	 * Starts at 2, the NO_MATCHES code, so a new object reports no matches until a status is set.
	 */
	private	short	m_matchStatus = 2;

    public void setMatchStatus(short val) {
		m_matchStatus = val;
	}
	
	public short getMatchStatus() {
		return m_matchStatus;
	}
	
	/**
	 * Maps the code to a label after the prefix "Match Status: ". For example, 4 gives "Match
	 * Status: Single Intersection Match", and any value outside -1 to 8 reaches the default label.
	 */
	public String toString() {
		String	ret = "Match Status: ";
		
		switch (m_matchStatus) {
		case	UNIQUE_ZIP_NO_MATCH:
			ret += "Unique Zip No Match";
			break;
		case	SINGLE_MATCH:
			ret += "Single Match";
			break;
		case	MULTIPLE_MATCHES:
			ret += "Multiple Matches";
			break;
		case	NO_MATCHES:
			ret += "No Matches";
			break;
		case	NO_CANDIDATES:
			ret += "No Candidates";
			break;
		case	SINGLE_INTERSECT_MATCH:
			ret += "Single Intersection Match";
			break;
		case	MULTIPLE_INTERSECT_MATCH:
			ret += "Multiple Intesection Match";
			break;
		case	NO_INTERSECT_MATCHES:
			ret += "No Intersection Matches";
			break;
		case	NO_INTERSECT_CANDIDATES:
			ret += "No Intersection Candidates";
			break;
		case	POSSIBLE_INTERSECTION:
			ret += "Possible Intersection";
			break;
		default:
			ret += "Unknown Match Status";
			break;
		}

		return ret;
	}
}
