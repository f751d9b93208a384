package com.zalberio.mapmarker.client;

/**
 * Stand-in for the J Server client library's candidate range: a house number range with its
 * address (postal codes).
 */
public class UniversalUserCandidateRange extends UserCandidateRange {

	String m_lowAddressNumber = "";
	String m_highAddressNumber = "";
	UniversalUserInputAddress m_rangeAddress = new UniversalUserInputAddress();

	public String getLowAddressNumber() { return m_lowAddressNumber; }
	public String getHighAddressNumber() { return m_highAddressNumber; }
	public UniversalUserInputAddress getRangeAddress() { return m_rangeAddress; }
}
