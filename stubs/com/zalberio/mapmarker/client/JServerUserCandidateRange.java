package com.zalberio.mapmarker.client;

/**
 * Stand-in for the J Server client library's candidate range, which adds the postal carrier route
 * and LACS values; the stand-in's map data has neither, so they stay empty.
 */
public class JServerUserCandidateRange extends UniversalUserCandidateRange {

	private String m_carrierRoute = "";
	private String m_lacs = "";

	/** Take over the house numbers, address and units of another range. */
	public void copy(UniversalUserCandidateRange other) {
		m_lowAddressNumber = other.m_lowAddressNumber;
		m_highAddressNumber = other.m_highAddressNumber;
		m_rangeAddress = other.m_rangeAddress;
		m_units = other.m_units;
	}

	public String getCarrierRoute() { return m_carrierRoute; }
	public String getLacs() { return m_lacs; }
}
