package com.zalberio.mapmarker.client;

/**
 * Stand-in for the J Server client library's range unit: a unit number range with its address.
 */
public class UniversalUserCandidateRangeUnit {

	private String m_lowUnitNumber = "";
	private String m_highUnitNumber = "";
	private UniversalUserInputAddress m_unitAddress = new UniversalUserInputAddress();

	/** Take over the unit numbers and address of another unit. */
	public void copy(UniversalUserCandidateRangeUnit other) {
		m_lowUnitNumber = other.m_lowUnitNumber;
		m_highUnitNumber = other.m_highUnitNumber;
		m_unitAddress = other.m_unitAddress;
	}

	public String getLowUnitNumber() { return m_lowUnitNumber; }
	public String getHighUnitNumber() { return m_highUnitNumber; }
	public UniversalUserInputAddress getUnitAddress() { return m_unitAddress; }
}
