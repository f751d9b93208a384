package com.zalberio.geocode;

/**
 * Marker interface shared by the geocoding server, client and request classes.
 */
public interface MapMarkerConstants {
}
