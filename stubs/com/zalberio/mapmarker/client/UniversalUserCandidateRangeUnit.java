package com.zalberio.mapmarker.client;

/**
 * Stand-in for the J Server client library's range unit: a unit number range with its address.
 */
public class UniversalUserCandidateRangeUnit {

	private String m_lowUnitNumber = "";
	private String m_highUnitNumber = "";
	private UniversalUserInputAddress m_unitAddress = new UniversalUserInputAddress();

	/** Copy this unit into target. */
	public void copy(UniversalUserCandidateRangeUnit target) {
		target.m_lowUnitNumber = m_lowUnitNumber;
		target.m_highUnitNumber = m_highUnitNumber;
		target.m_unitAddress = m_unitAddress;
	}

	public String getLowUnitNumber() { return m_lowUnitNumber; }
	public String getHighUnitNumber() { return m_highUnitNumber; }
	public UniversalUserInputAddress getUnitAddress() { return m_unitAddress; }
}
