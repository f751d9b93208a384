package com.zalberio.mapmarker;

import java.util.Properties;

/**
 * Stand-in for the J Server client library's geocode constraints: the named settings, such as
 * maxCandidatesReturned and maxRanges, that go with a request to the J Server.
 */
public class GeocodeConstraints extends Properties {

	/** A new set of constraints without settings; each request fills in its own. */
	public static GeocodeConstraints getDefaultConstraints() {
		return new GeocodeConstraints();
	}
}
