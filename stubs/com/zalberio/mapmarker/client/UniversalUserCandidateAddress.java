package com.zalberio.mapmarker.client;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the J Server client library's candidate address: the address fields of a match,
 * its location (x = longitude, y = latitude; 0, 0 when it has none), precision and ranges.
 */
public class UniversalUserCandidateAddress extends UniversalUserInputAddress {

	Point2D.Double m_location = new Point2D.Double();
	int m_precision;
	List<UniversalUserCandidateRange> m_ranges = new ArrayList<>();

	public int getRangeCount() {
		return m_ranges.size();
	}

	public UniversalUserCandidateRange getRangeAt(int index) {
		return m_ranges.get(index);
	}
}
