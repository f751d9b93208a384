package com.zalberio.mapmarker.client;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the J Server client library's candidate range, holding the units of the range. The
 * stand-in's map data has no units, so the list stays empty.
 */
public class UserCandidateRange {

	List<UniversalUserCandidateRangeUnit> m_units = new ArrayList<>();

	public int getRangeUnitCount() {
		return m_units.size();
	}

	public UniversalUserCandidateRangeUnit getRangeUnitAt(int index) {
		return m_units.get(index);
	}
}
