/*
 * Describes one address candidate: an address type, a score, a bit mask of the input fields that
 * matched, several delivery and routing strings, and a nested GeoEngAddress. The address-part
 * accessors such as setCity and getFirm forward to that nested object, so they read and change the
 * same data that getCandidateAddress exposes. Each is-method tests one bit of the match mask and
 * ignores the others.
 */
package com.zalberio.geocode;

public class GeoEngCandidateAddress {
	/**
	 * Codes for the kind of address. setAddressType accepts any short, so these are the values a
	 * result of getAddressType is compared against, not an enforced range.
	 */
	final public short ADDRESS_TYPE_STREET = 10;
	final public short ADDRESS_TYPE_PLACE = 11;
	final public short ADDRESS_TYPE_ZIP = 12;
	final public short ADDRESS_TYPE_RURAL = 13;
	final public short ADDRESS_TYPE_HIGHWAY = 14;
	final public short ADDRESS_TYPE_POBOX = 15;
	final public short ADDRESS_TYPE_MILITARY = 16;
	final public short ADDRESS_TYPE_INTERSECTION = 17;


	/**
	 * Single-bit masks, one per matched field, that combine by OR into the fields-matched value.
	 * For example, 0x0048 means the name matched exactly and the postal code matched. These are
	 * instance fields, so reading them needs an object of this class.
	 */
	public final short NON_CLOSE_MATCH =		0x0001;
	public final short CLOSE_MATCH = 			0x0002;
	public final short PREDIR_MATCH = 			0x0004;
	public final short NAME_EXACT_MATCH = 		0x0008;
	public final short POSTDIR_MATCH = 			0x0010;
	public final short TYPE_MATCH = 			0x0020;
	public final short POSTAL_CODE_MATCH = 		0x0040;
	public final short HOUSE_NUMBER_MATCH = 	0x0080;
	public final short USER_DICT_MATCH = 		0x0100;
	public final short CITY_MATCH = 			0x0200;
	public final short INTERESCT_STREET1_UD = 	0x0400;
	public final short INTERSECT_STREET2_UD = 	0x0800;
	public final short FIRM_MATCH =             0x1000;


	private short m_addressType = 0;
	/**
	 * The bit mask tested by the is-methods below; 0 means no field is reported as matched.
	 */
	private short m_fieldsMatchedValue = 0;
	private short m_score = 0;
	private boolean m_pmbOutAddr2 = false;
	/**
	 * Created once and never replaced, so a reference from getCandidateAddress stays valid and
	 * shows later changes made through the forwarding setters.
	 */
	private GeoEngAddress m_candidateAddress = new GeoEngAddress ();

	private String m_censusBlockId = "";
	private String m_tabbedAddress = "";
	private String m_primaryStreet = "";
	private String m_lastLine = "";
	private String m_deliveryPoint = "";
	private String m_checkDigit = "";
	private String m_lacs = "";
	private String m_carrierRoute = "";
	private String m_recordType = "";
	private String m_pmbRange = "";
	private String m_pmb = "";


	public void setAddressType (short _AddressType) { m_addressType = _AddressType; }
	public short getAddressType ( ) { return m_addressType; }

	public void setFieldsMatchedValue (short _FieldsMatchedValue) { m_fieldsMatchedValue = _FieldsMatchedValue; }
	public short getFieldsMatchedValue ( ) { return m_fieldsMatchedValue; }

	public void setScore (short _Score) { m_score = _Score; }
	public short getScore ( ) { return m_score; }

	public void setPmbOutAddr2 (boolean _PmbOutAddr2) { m_pmbOutAddr2 = _PmbOutAddr2; }
	public boolean getPmbOutAddr2 ( ) { return m_pmbOutAddr2; }
	/**
	 * Returns the live nested object rather than a copy; edits made through it change this
	 * candidate.
	 */
	public GeoEngAddress getCandidateAddress () { return m_candidateAddress; }

	public void setCensusBlockId (String _CensusBlockId) { m_censusBlockId = _CensusBlockId; }
	public String getCensusBlockId ( ) { return m_censusBlockId; }

	public void setTabbedAddress (String _TabbedAddress) { m_tabbedAddress = _TabbedAddress; }
	public String getTabbedAddress ( ) { return m_tabbedAddress; }

	public void setPrimaryStreet (String _PrimaryStreet) { m_primaryStreet = _PrimaryStreet; }
	public String getPrimaryStreet ( ) { return m_primaryStreet; }

	public void setLastLine (String _LastLine) { m_lastLine = _LastLine; }
	public String getLastLine ( ) { return m_lastLine; }

	public void setDeliveryPoint (String _DeliveryPoint) { m_deliveryPoint = _DeliveryPoint; }
	public String getDeliveryPoint ( ) { return m_deliveryPoint; }

	public void setCheckDigit (String _CheckDigit) { m_checkDigit = _CheckDigit; }
	public String getCheckDigit ( ) { return m_checkDigit; }

	public void setLacs (String _Lacs) { m_lacs = _Lacs; }
	public String getLacs ( ) { return m_lacs; }

	public void setCarrierRoute (String _CarrierRoute) { m_carrierRoute = _CarrierRoute; }
	public String getCarrierRoute ( ) { return m_carrierRoute; }

	public void setRecordType (String _RecordType) { m_recordType = _RecordType; }
	public String getRecordType ( ) { return m_recordType; }

	public void setPMBRange (String _PMBRange) { m_pmbRange = _PMBRange; }
	public String getPMBRange ( ) { return m_pmbRange; }

	public void setPMB (String _PMB) { m_pmb = _PMB; }
	public String getPMB ( ) { return m_pmb; }

	/**
	 * The address-part accessors delegate to the nested address object instead of keeping their
	 * own fields.
	 */
	public void setFirm (String _firm) { m_candidateAddress.setFirm (_firm); }
	public String getFirm () { return m_candidateAddress.getFirm (); }

	public void setStreet (String _street) { m_candidateAddress.setStreet (_street); }
	public String getStreet () { return m_candidateAddress.getStreet (); }

	public void setStreet2 (String _street2) { m_candidateAddress.setStreet2 (_street2); }
	public String getStreet2 () { return m_candidateAddress.getStreet2 (); }

	public void setCity (String _city) { m_candidateAddress.setCity (_city); }
	public String getCity () { return m_candidateAddress.getCity (); }

	public void setState (String _state) { m_candidateAddress.setState (_state); }
	public String getState () { return m_candidateAddress.getState (); }

	public void setPostalCode (String _postalCode) {  m_candidateAddress.setPostalCode (_postalCode); }
	public String getPostalCode () {  return m_candidateAddress.getPostalCode (); }

	public void setPostalAddOnCode (String _postaladdoncode) { m_candidateAddress.setPostalAddOnCode (_postaladdoncode); }
	public String getPostalAddOnCode () { return m_candidateAddress.getPostalAddOnCode (); }

	public void setUrbanization (String _urban) { m_candidateAddress.setUrbanization (_urban); }
	public String getUrbanization () { return m_candidateAddress.getUrbanization (); }

	/**
	 * Each test masks one bit and compares the result with that bit. The bits are independent, so
	 * a value of 0x0003 makes both isNonCloseMatch and isCloseMatch return true.
	 */
	public boolean isNonCloseMatch () { return ((m_fieldsMatchedValue & NON_CLOSE_MATCH) == NON_CLOSE_MATCH); }
	public boolean isCloseMatch () { return ((m_fieldsMatchedValue & CLOSE_MATCH) == CLOSE_MATCH); }
	public boolean isPreDirMatch () { return ((m_fieldsMatchedValue & PREDIR_MATCH) == PREDIR_MATCH); }
	public boolean isNameExactMatch () { return ((m_fieldsMatchedValue & NAME_EXACT_MATCH) == NAME_EXACT_MATCH); }
	public boolean isPostDirMatch () { return ((m_fieldsMatchedValue & POSTDIR_MATCH) == POSTDIR_MATCH); }
	public boolean isTypeMatch () { return ((m_fieldsMatchedValue & TYPE_MATCH) == TYPE_MATCH); }
	public boolean isPostalCodeMatch () { return ((m_fieldsMatchedValue & POSTAL_CODE_MATCH) == POSTAL_CODE_MATCH); }
	public boolean isHouseNumberMatch () { return ((m_fieldsMatchedValue & HOUSE_NUMBER_MATCH) == HOUSE_NUMBER_MATCH); }
	public boolean isUserDictMatch () { return ((m_fieldsMatchedValue & USER_DICT_MATCH) == USER_DICT_MATCH); }
	public boolean isCityMatch () { return ((m_fieldsMatchedValue & CITY_MATCH) == CITY_MATCH); }
	public boolean isIntersectStreet1UD () { return ((m_fieldsMatchedValue & INTERESCT_STREET1_UD) == INTERESCT_STREET1_UD); }
	public boolean isIntersectStreet2UD () { return ((m_fieldsMatchedValue & INTERSECT_STREET2_UD) == INTERSECT_STREET2_UD); }
	public boolean isFirmMatch () { return ((m_fieldsMatchedValue & FIRM_MATCH) == FIRM_MATCH); }
}
