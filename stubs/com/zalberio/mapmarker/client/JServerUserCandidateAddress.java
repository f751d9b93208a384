package com.zalberio.mapmarker.client;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the J Server client library's candidate address, with the street parts, match
 * values and airport fields of a candidate. The client fills one with copy() from a response.
 */
public class JServerUserCandidateAddress extends UniversalUserCandidateAddress {

	/** Take over the fields, location, precision and ranges of another candidate. */
	public void copy(UniversalUserCandidateAddress other) {
		m_fields = new HashMap<>(other.m_fields);
		m_location = new Point2D.Double(other.m_location.x, other.m_location.y);
		m_precision = other.m_precision;
		m_ranges = new ArrayList<>(other.m_ranges);
	}

	public Point2D.Double getLocation() { return m_location; }
	public int getPrecision() { return m_precision; }
	public String getScore() { return get("Score"); }
	public String getFieldsMatchedValue() { return get("FieldsMatchedValue"); }
	public String getAddressNumber() { return get("AddressNumber"); }
	public String getPreDirectional() { return get("PreDirectional"); }
	public String getPreThoroughfareType() { return get("PreThoroughfareType"); }
	public String getPostThoroughfareType() { return get("PostThoroughfareType"); }
	public String getPostDirectional() { return get("PostDirectional"); }
	public String getUnitValue() { return get("UnitValue"); }
	public String getCarrierRoute() { return get("CarrierRoute"); }
	public String getCheckDigit() { return get("CheckDigit"); }
	public String getDeliveryPoint() { return get("DeliveryPoint"); }
	public String getLacs() { return get("Lacs"); }
	public String getResultCode() { return get("ResultCode"); }
	public String getTabbedAddress() { return get("TabbedAddress"); }
	public String getRecordType() { return get("RecordType"); }
	public String getAirportID() { return get("AirportID"); }
	public String getAirportLocID() { return get("AirportLocID"); }
	public String getAirportFipsCnty() { return get("AirportFipsCnty"); }
	public String getAirportElevation() { return get("AirportElevation"); }
	public String getAirportAirTaxiEnp() { return get("AirportAirTaxiEnp"); }
	public String getAirportCommEnp() { return get("AirportCommEnp"); }
	public String getAirportForeignEnp() { return get("AirportForeignEnp"); }
	public String getAirportInTranEnp() { return get("AirportInTranEnp"); }
	public String getAirportLrgCertEnp() { return get("AirportLrgCertEnp"); }
	public String getAirportRecNo() { return get("AirportRecNo"); }

	/** The stand-in's map data has no multi-unit, address type or private mailbox information. */
	public boolean getMultiFlagUnit() { return false; }
	public short getAddressType() { return 0; }
	public boolean getPmbOutAddr2() { return false; }
}
