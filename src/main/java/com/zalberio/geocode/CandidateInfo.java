/*
 * Holds one geocoding candidate: address, postal and delivery strings, airport, county and mailbox
 * strings, match flags, precision, score, coordinates, and up to a fixed number of RangeInfo
 * entries. The range array is sized once, by the constructor or by read, and filled lazily through
 * getRange or setRange, while m_rangeCount counts how many slots have been filled. write and read
 * form a pair. write emits a bit mask of the non-empty string fields, then those strings, then a
 * fixed numeric trailer, then each range. read consumes them in exactly that order. Only sixteen
 * string fields, the numeric fields and the ranges travel through that stream; every other field
 * lives only in memory.
 */
package com.zalberio.geocode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/*
 * Class that holds the information of a geocoding candidate.
 * The ranges of the candidate are kept as an array of RangeInfo objects.
 */
public class CandidateInfo implements Serializable {

   /*--------------------------------------------------------------------------
    *  CandidateInfoRec members
    *--------------------------------------------------------------------------*/

    protected String m_firm ;
    /**
     * Starts as an empty string through this initializer rather than in the constructor; m_street2
     * has neither, so it starts null until set, read or passed through toString.
     */
    protected String m_street = "" ;
    protected String m_street2 ;
    protected String m_city ;
    protected String m_citySubdivision ;
    protected String m_countryDivision ;
    protected String m_country ;
    protected String m_lang ;
    protected String m_charset ;
    protected String m_postalCode ;
    protected String m_postalAddOnCode ;
    protected String m_censusBlock ;
    protected String m_deliveryPoint ;
    protected String m_checkDigit ;
    protected String m_lacs ;
    protected String m_carrierRoute ;
    /**
     * m_resultCode and m_recordType are never given a value by the constructor, so their getters
     * return null until the setters run; neither is part of the stream written by write.
     */
    protected String m_resultCode ;
    protected String m_recordType ;
    /**
     * The airport fields through m_airportRecNo, and the county, FIPS, tabbed address, PMB, last
     * line, multi-unit and address type fields below, are not written by write, so read leaves
     * them exactly as they were.
     */
    protected String m_airportID ;
    protected String m_airportLocID ;
    protected String m_fipsCnty ;
    protected String m_airportName ;
    protected String m_airportCFCC ;
    protected String m_airportUse ;
    protected String m_airportOwnerName ;
    protected String m_airportCongesLev ;
    protected String m_airportServLev ;
    protected String m_airportHubSize ;
    protected String m_airportTowerType ;
    protected String m_airportState ;
    protected String m_airportElevation ;
    protected String m_airportLrgCertEnp ;
    protected String m_airportCommEnp ;
    protected String m_airportAirTaxiEnp ;
    protected String m_airportForeignEnp ;
    protected String m_airportInTranEnp ;
    protected String m_airportRecNo ;
    protected String m_countyName ;
    protected String m_fipsName ;
    protected String m_tabbedAddress ;
    protected String m_PMB ;
    protected String m_PMBRange ;
    protected boolean m_PmbOutaddr2 ;
    protected String m_lastLine;
    protected boolean m_multiUnitFlag;
    protected short m_addressType;

    /**
     * Combines the bit values declared further down; it is written and read as a plain int without
     * any checking.
     */
    protected int m_fieldsMatchedValue;
    protected int m_precision;
    /**
     * Both coordinates start at 0.0f and travel through the stream as 4-byte floats, longitude
     * first.
     */
    protected float m_longitude;
    protected float m_latitude;
    protected int m_score ;
    /**
     * Capacity of m_rangeArray; the array exists only when this is greater than zero.
     */
    protected int m_maxNumRanges ;
    /**
     * Slots run from 0 to m_maxNumRanges minus one and stay null until getRange, setRange or read
     * fills them.
     */
    protected RangeInfo[] m_rangeArray ;
    /**
     * Goes up by one each time a slot changes from null to filled. write and read take the filled
     * slots to be indices 0 through this count minus one, so slots should be filled in order from
     * index 0.
     */
    protected int m_rangeCount ;

    /* ------------ Rules used for matching, scoring ------------ */

    static final int SINGLE_MATCH = 0;
    /**
     * The outcome codes from SINGLE_MATCH to POSSIBLE_INTERSECTION run 0 to 8, with the
     * intersection forms from 4 up; CENTROID_MATCH stands apart at 999.
     */
    static final int MULTIPLE_MATCHES = 1;
    static final int NO_MATCHES = 2;
    static final int NO_CANDIDATES = 3;
    static final int SINGLE_INTERSECT_MATCH = 4;
    static final int MULTIPLE_INTERSECT_MATCH = 5;
    static final int NO_INTERSECT_MATCHES = 6;
    static final int NO_INTERSECT_CANDIDATES = 7;
    static final int POSSIBLE_INTERSECTION = 8;
    public static final int CENTROID_MATCH = 999;

    /* -------- Bit values for the m_fieldsMatchedValue --------- */
    static final int NON_CLOSE_MATCH       = 0x1;
    /**
     * Each value is a distinct power of two, so several combine in one int. For example,
     * NAME_EXACT_MATCH and POSTAL_CODE_MATCH together give 0x8 | 0x40 = 0x48.
     */
    static final int CLOSE_MATCH           = 0x2;
    static final int PREDIR_MATCH          = 0x4;
    static final int NAME_EXACT_MATCH      = 0x8;
    static final int POSTDIR_MATCH         = 0x10;
    static final int TYPE_MATCH            = 0x20;
    static final int POSTAL_CODE_MATCH     = 0x40;
    static final int HOUSE_NUMBER_MATCH    = 0x80;
    static final int USER_DICT_MATCH       = 0x100;
    static final int CITY_MATCH            = 0x200;

    /*--------------------------------------------------------------------------
    * Constant values for centroid cases
    *--------------------------------------------------------------------------*/
    public static final int NO_CENTROID = 0;
    /**
     * NO_CENTROID is 0, the three postal centroid levels take 1 to 3, and the coordinate-source
     * values step by ten from 10 to 30.
     */
    public static final int ZIPCODE_CENTROID = 1;
    public static final int ZIPPLUS2_CENTROID = 2;
    public static final int ZIPPLUS4_CENTROID = 3;
    public static final int SHAPE_PATH_CENTER_COORDS = 10;
    public static final int STREET_ADDRESS_COORDS = 20;
    public static final int STREET_INTERSECT_COORDS = 30;

   /*--------------------------------------------------------------------------
    * Bit flags marking which fields are present in the serialized form.
    *--------------------------------------------------------------------------*/
    private static final int HASH_FIRM_KEY = 0x0001 ;
    /**
     * Each key is a single distinct bit, so summing the keys of the non-empty fields in write
     * gives their bitwise OR, and read can test each key with a mask. The sixteen string keys fill
     * the low sixteen bits, 0x0001 to 0x8000.
     */
    private static final int HASH_STREET_KEY = 0x0002 ;
    private static final int HASH_STREET2_KEY = 0x0004 ;
    private static final int HASH_CITYSUBDIVISION_KEY = 0x0008 ;
    private static final int HASH_CITY_KEY = 0x0010 ;
    private static final int HASH_COUNTRYDIVISION_KEY = 0x0020 ;
    private static final int HASH_COUNTRY_KEY = 0x0040 ;
    private static final int HASH_LANG_KEY = 0x0080 ;
    private static final int HASH_CHARSET_KEY = 0x0100 ;
    private static final int HASH_POSTALCODE_KEY = 0x0200 ;
    private static final int HASH_POSTALADDON_KEY = 0x0400 ;
    private static final int HASH_CENSUS_KEY = 0x0800 ;
    private static final int HASH_DELIVERYPT_KEY = 0x01000 ;
    private static final int HASH_CHECKDIGIT_KEY = 0x02000 ;
    private static final int HASH_LACS_KEY = 0x04000 ;
    private static final int HASH_CARRIERRTE_KEY = 0x08000 ;
    private static final int HASH_FIELDSMATCHED_KEY = 0x010000 ;
    private static final int HASH_PRECISION_KEY = 0x020000 ;
    private static final int HASH_SCORE_KEY = 0x040000 ;
    private static final int HASH_MAXRANGE_KEY = 0x080000 ;
    private static final int HASH_RANGECT_KEY = 0x100000 ;
    private static final int HASH_LONGITUDE_KEY = 0x200000 ;
    private static final int HASH_LATITUDE_KEY = 0x400000 ;


    /**
     * Passes zero, so no range array is allocated; getRange and setRange need an instance built
     * with a positive maximum.
     */
    public CandidateInfo() {
        this(0);
    }

    /**
     * Sets every string it touches to the empty string, so toString, output and write see ""
     * instead of null for those fields.
     */
    public CandidateInfo(int maxNumRanges) {
        m_firm = "" ;
        m_city = "" ;
        m_citySubdivision = "" ;
        m_countryDivision = "" ;
        m_country = "" ;
        m_lang = "" ;
        m_charset = "" ;
        m_postalCode = "" ;
        m_postalAddOnCode = "" ;
        m_censusBlock = "" ;
        m_deliveryPoint = "" ;
        m_checkDigit = "" ;
        m_lacs = "" ;
        m_carrierRoute = "" ;
        m_airportID = "" ;
        m_airportLocID = "" ;
        m_fipsCnty = "" ;
        m_airportName = "" ;
        m_airportCFCC = "" ;
        m_airportUse = "" ;
        m_airportOwnerName = "" ;
        m_airportCongesLev = "" ;
        m_airportServLev = "" ;
        m_airportHubSize = "" ;
        m_airportTowerType = "" ;
        m_airportState = "" ;
        m_airportElevation = "" ;
        m_airportLrgCertEnp = "" ;
        m_airportCommEnp = "" ;
        m_airportAirTaxiEnp = "" ;
        m_airportForeignEnp = "" ;
        m_airportInTranEnp = "" ;
        m_airportRecNo = "";
        m_countyName = "" ;
        m_fipsName = "" ;
        m_tabbedAddress = "" ;
        m_PMB = "";
        m_PMBRange = "";
        m_PmbOutaddr2 = false;
        m_lastLine = "";
        m_multiUnitFlag = false;
        m_addressType = 0;
        // The maximum is stored even when it is zero or negative, and write later passes it on
        // unchanged.
        m_maxNumRanges = maxNumRanges;
        // With zero or a negative maximum the array stays null, and the range count stays at zero
        // unless read replaces it.
        if(m_maxNumRanges > 0) {
          m_rangeArray = new RangeInfo[m_maxNumRanges] ;
        }
        // All numeric state, including the range count, starts at zero, so a new candidate writes
        // a trailer of zeros.
        m_fieldsMatchedValue = 0 ;
        m_precision = 0 ;
        m_longitude = 0.0f ;
        m_latitude = 0.0f ;
        m_score = 0 ;
        m_rangeCount = 0 ;
    }

    /**
     * Returns a reference to the specified RangeInfo within the array.  If the object
     * at that index does not exist, it is constructed, inserted, and then returned.  Thus,
     * there will always be a RangeInfo object returned.
     *
     * @param index the index of the RangeInfo to return from the array
     * @return RangeInfo
     */
    public RangeInfo getRange( int index ) {
       // Needs a non-null array and an index from 0 to m_maxNumRanges minus one; otherwise Java
       // throws NullPointerException or ArrayIndexOutOfBoundsException.
       if (m_rangeArray[index] == null) {
          m_rangeArray[index] = new RangeInfo();
          // The count rises only when the slot is first filled, so calling getRange(0) twice
          // creates one object and leaves the count at 1.
          m_rangeCount++;
       }
       // Returns the stored object itself, so changes made by the caller show up in later write
       // calls and in toString.
       return m_rangeArray[index];
    }

    /**
   * Returns the number of RangeInfos in the array.
   *
     * @return int
     */
   public int getNumRanges() {
      // Counts filled slots, not the capacity m_maxNumRanges and not the highest index used.
      return m_rangeCount ;
   }

   /**
     * This method will allow the user to manually insert a RangeInfo object
     * into the array of ranges.
     * @param index the index in the array of ranges
     * @param range the range at that index
     */
   public void setRange( int index, RangeInfo range ) {
      // The placeholder object exists only to bump the count for a slot that was empty; the next
      // statement replaces it with the caller's range.
      if (m_rangeArray[index] == null) {
         m_rangeArray[index] = new RangeInfo();
         m_rangeCount++;
      }
      // Replacing a filled slot leaves the count alone. For example, setRange(0, a) on an empty
      // array makes the count 1, and a following setRange(0, b) keeps it at 1 with b in slot 0.
      m_rangeArray[index] = range;
   }

   /**
     * Represents the fields of the CandidateInfo as a comma separated list,
     * starting with charset, language, firm and street and ending with
     * fields matched value, precision, longitude, latitude and score.
     *
     * @return String
     */
   public String toString() {
       // This changes the object itself: after any toString call, getStreet2 returns "" instead of
       // null.
       if(m_street2==null) {
            m_street2="";
       }
      // Lists twenty-one fields; any other string still null would print as "null" through string
      // concatenation, and the airport, county and PMB fields are left out.
      return m_charset + ", " +
             m_lang + ", " +
             m_firm + ", " +
             m_street + ", " +
             m_street2 + ", " +
             m_citySubdivision + ", " +
             m_city + ", " +
             m_countryDivision + ", " +
             m_country + ", " +
             m_postalCode + ", " +
             m_postalAddOnCode + ", " +
             m_censusBlock + ", " +
             m_deliveryPoint + ", " +
             m_checkDigit + ", " +
             m_lacs + ", " +
             m_carrierRoute + ", " +
             m_fieldsMatchedValue + ", " +
             m_precision + ", " +
             m_longitude + ", " +
             m_latitude + ", " +
             m_score;
   }

   /* Traces this structure through OutputMessage when tracing is enabled */
   void output() {
        // Returning early skips building the trace strings when tracing is off.
        if(!OutputMessage.isEnabled()){
            return;
        }
        // Traces the same address fields as toString except m_street2, across three lines.
        OutputMessage.trace("Charset:" + m_charset + " Language: " + m_lang + " Firm: " + m_firm + " Street: " + m_street +
                             " City Subdivision: " + m_citySubdivision + " City: "
                                  + m_city + " CountryDivision: " + m_countryDivision + " Country: " + m_country
                          + " postalCode: " + m_postalCode + " postalAddOnCode: " + m_postalAddOnCode);
        OutputMessage.trace("Census: " + m_censusBlock + " DelPt: " + m_deliveryPoint + " Dig: " +
                             m_checkDigit + " LACS: " + m_lacs + " Carr: " + m_carrierRoute);
        OutputMessage.trace("Fields Val: " + m_fieldsMatchedValue + " Prec: " + m_precision + " Long: " +
                             m_longitude + " Lat: " + m_latitude + " Score: " + m_score);
        // The call with no arguments ends the block after the three detail lines.
        OutputMessage.trace();
   }

    /*--------------------------------------------------------------------------
     * Getters and Setters
     *--------------------------------------------------------------------------*/

    public String getFirm() {
        return m_firm;
    }

    public String getStreet() {
        return m_street;
    }

    public String getStreet2() {
        // May be null before setStreet2, toString or read has run.
        return m_street2;        
    }
    
    public String getCitySubdivision() {
        return m_citySubdivision ;        
    }

    public String getCity() {
        return m_city;
    }

    public String getCountryDivision() {
        return m_countryDivision;
    }

    public String getPostalCode() {
        return m_postalCode;
    }

    public String getPostalAddOnCode() {
        return m_postalAddOnCode;
    }

    public String getCensusBlock() {
        return m_censusBlock;
    }

    public String getDeliveryPoint() {
        return m_deliveryPoint;
    }

    public String getCheckDigit() {
        return m_checkDigit;
    }

    public String getLacs() {
        return m_lacs;
    }

    public String getCarrierRoute() {
        return m_carrierRoute;
    }
    
    public String getResultCode() {
        // Null unless setResultCode has been called, because the constructor leaves this field
        // unset.
        return m_resultCode;
    }

    /**
     * Get method for m_recordType.
     */
    public String getRecordType() {
       return m_recordType;
    }

    /**
     * Get method for m_airportID.
     */
    public String  getAirportID(){
       return m_airportID;
    }

    /**
     * Get method for m_airportLocID.
     */
    public String  getAirportLocID(){
       return m_airportLocID;
    }

    /**
     * Get method for m_fipsCnty.
     */
    public String  getFipsCnty(){
       return m_fipsCnty ;
    }

    /**
     * Get method for m_airportName.
     */
    public String  getAirportName(){
       return m_airportName ;
    }

    /**
     * Get method for m_airportCFCC.
     */
    public String  getAirportCFCC(){
       return m_airportCFCC;

    }

    /**
     * Get method for m_airportUse.
     */
    public String  getAirportUse(){
       return m_airportUse ;
    }

    /**
     * Get method for m_airportOwnerName.
     */
    public String  getAirportOwnerName(){
       return m_airportOwnerName;
    }

    /**
     * Get method for m_airportCongesLev.
     */
    public String  getAirportCongesLev(){
       return m_airportCongesLev;
    }

    /**
     * Get method for m_airportServLev.
     */
    public String  getAirportServLev(){
        return m_airportServLev ;
    }

    /**
     * Get method for m_airportHubSize.
     */
    public String  getAirportHubSize(){
       return m_airportHubSize ;
    }

    /**
     * Get method for m_airportTowerType.
     */
    public String  getAirportTowerType(){
       return m_airportTowerType ;
    }

    /**
     * Get method for m_airportState.
     */
    public String  getAirportState(){
       return m_airportState ;
    }

    /**
     * Get method for m_airportElevation.
     */
    public String  getAirportElevation(){
       return m_airportElevation ;
    }

    /**
     * Get method for m_airportLrgCertEnp.
     */
    public String  getAirportLrgCertEnp(){
       return m_airportLrgCertEnp ;
    }

    /**
     * Get method for m_airportCommEnp.
     */
    public String  getAirportCommEnp(){
       return m_airportCommEnp ;
    }

    /**
     * Get method for m_airportAirTaxiEnp.
     */
    public String  getAirportAirTaxiEnp(){
       return m_airportAirTaxiEnp ;
    }

    /**
     * Get method for m_airportForeignEnp.
     */
    public String  getAirportForeignEnp(){
       return m_airportForeignEnp ;
    }

    /**
     * Get method for m_airportInTranEnp.
     */
    public String  getAirportInTranEnp(){
       return m_airportInTranEnp ;
    }

    /**
     * Get method for m_airportRecNo.
     */
    public String  getAirportRecNo(){
       return m_airportRecNo ;
    }

    /**
     * Get method for m_fipsName.
     */
    public String getFipsName(){
       return m_fipsName ;
    }

    /**
     * Get method for m_countyName.
     */
    public String getCountyName(){
       return m_countyName ;
    }

    /**
     * Get method for m_tabbedAddress.
    */
    public String getTabbedAddress(){
        return m_tabbedAddress ;
    }

    /**
     * Get method for m_PMB.
     */
    public String getPMB(){
        return m_PMB;
    }

    /**
     * Get method for m_PMBRange.
     */
    public String getPMBRange(){
        return m_PMBRange;
    }

    /**
     * Get method for m_PmbOutaddr2.
     */
    public boolean getPmbOutaddr2(){
        return m_PmbOutaddr2;
    }

    /**
     * Get method for m_lastLine.
     */
    public String getLastLine(){
        return m_lastLine;
    }

    /**
     * Get method for m_multiUnitFlag.
     */
    public boolean getMultiUnitFlag(){
        return m_multiUnitFlag;
    }

    /**
     * Get method for m_addressType.
     */
    public short getAddressType(){
        return m_addressType;
    }

    public int getFieldsMatchedValue() {
        return m_fieldsMatchedValue;
    }

    public int getPrecision() {
        return m_precision;
    }

    public float getLongitude() {
        return m_longitude;
    }

    public float getLatitude() {
        return m_latitude;
    }

    public int getScore() {
        return m_score;
    }

    public String getCountry() {
        return m_country;
    }

    public String getLanguage() {
        return m_lang;
    }

    public String getCharset(){
        return m_charset;
    }

    /**
     * Returns the result code of this candidate; the argument is not used.
     *
     * @param result
     */
    public String buildGeoResult(int result) {
        return getResultCode();
    }

    /*--------------------------------------------------------------------------
     * Getters and Setters
     *--------------------------------------------------------------------------*/
    public void setFirm( String firm ) {
        m_firm = firm;
    }

    public void setStreet( String street ) {
        // The setters store the given reference as is, null included. write treats null the same
        // as "" and sends no bit for it, so read restores such a field as "".
        m_street = street ;
    }
    
    public void setStreet2( String street2 ) {
        m_street2 = street2 ;
    }

    public void setCitySubdivision( String citySubdivision ) {
        m_citySubdivision = citySubdivision ;       
    }
    
    public void setCity( String city ) {
        m_city = city ;
    }

    public void setCountryDivision( String countryDivision ) {
        m_countryDivision = countryDivision ;
    }

    public void setPostalCode( String postalCode ) {
        m_postalCode = postalCode ;
    }

    public void setPostalAddOnCode( String postalAddOnCode ) {
        m_postalAddOnCode = postalAddOnCode ;
    }

    public void setCensusBlock( String censusBlock ) {
        m_censusBlock = censusBlock ;
    }

    public void setDeliveryPoint( String deliveryPoint ) {
        m_deliveryPoint = deliveryPoint ;
    }

    public void setCheckDigit( String checkDigit ) {
        m_checkDigit = checkDigit ;
    }

    public void setLacs( String lacs ) {
        m_lacs = lacs ;
    }

    public void setCarrierRoute( String carrierRoute ) {
        m_carrierRoute = carrierRoute ;
    }

    public void setAirportID( String airportID ) {
        m_airportID = airportID ;
    }

    public void setAirportLocID( String airportLocID ) {
        m_airportLocID = airportLocID ;
    }

    public void setFipsCnty( String fipsCnty ) {
        m_fipsCnty = fipsCnty ;
    }

    public void setAirportName( String airportName ) {
        m_airportName = airportName ;
    }

    public void setAirportCFCC( String airportCFCC ) {
        m_airportCFCC = airportCFCC ;
    }

    public void setAirportUse( String airportUse ) {
        m_airportUse = airportUse ;
    }

    public void setAirportOwnerName( String airportOwnerName ) {
        m_airportOwnerName = airportOwnerName ;
    }

    public void setAirportCongesLev( String airportCongesLev ) {
        m_airportCongesLev = airportCongesLev ;
    }

    public void setAirportServLev( String airportServLev ) {
        m_airportServLev = airportServLev ;
    }

    public void setAirportHubSize( String airportHubSize ) {
        m_airportHubSize = airportHubSize ;
    }

    public void setAirportTowerType( String airportTowerType ) {
        m_airportTowerType = airportTowerType ;
    }

    public void setAirportState( String airportState ) {
        m_airportState = airportState ;
    }
    public void setAirportElevation( String airportElevation ) {
        m_airportElevation = airportElevation ;
    }

    public void setAirportLrgCertEnp( String airportLrgCertEnp ) {
        m_airportLrgCertEnp = airportLrgCertEnp ;
    }

    public void setAirportCommEnp( String airportCommEnp ) {
        m_airportCommEnp = airportCommEnp ;
    }

    public void setAirportAirTaxiEnp( String airportAirTaxiEnp ) {
        m_airportAirTaxiEnp = airportAirTaxiEnp ;
    }

    public void setAirportForeignEnp( String airportForeignEnp ) {
        m_airportForeignEnp = airportForeignEnp ;
    }

    public void setAirportInTranEnp( String airportInTranEnp ) {
        m_airportInTranEnp = airportInTranEnp ;
    }

    public void setAirportRecNo( String airportRecNo ) {
        m_airportRecNo = airportRecNo ;
    }

    public void setResultCode( String resCode ) {
        m_resultCode= resCode ;
    }
    /**
     * Set method for m_recordType.
     */
    public void setRecordType(String recordType){
       m_recordType = recordType;
    }

    public void setFipsName( String fipsName ) {
        m_fipsName = fipsName ;
    }

    public void setCountyName( String countyName ) {
        m_countyName = countyName ;
    }

    public void setTabbedAddress( String tabbedAddress ) {
        m_tabbedAddress = tabbedAddress ;
    }

    /**
     * Set method for m_PMB.
     */
    public void setPMB( String pmb ){
        m_PMB = pmb;
    }

    /**
     * Set method for m_PMBRange.
     */
    public void setPMBRange( String pmbRange ){
        m_PMBRange = pmbRange;
    }

    /**
     * Set method for m_PmbOutaddr2.
     */
    public void setPmbOutaddr2( boolean pmbOutaddr2 ){
        m_PmbOutaddr2 = pmbOutaddr2;
    }

    /**
     * Set method for m_lastLine.
     */
    public void setLastLine( String lastLine ){
        m_lastLine = lastLine;
    }

    /**
     * Set method for m_multiUnitFlag.
     */
    public void setMultiUnitFlag( boolean multiUnitFlag ){
        m_multiUnitFlag = multiUnitFlag;
    }

    /**
     * Set method for m_addressType.
     */
    public void setAddressType( short addressType ){
        m_addressType = addressType;
    }

    public void setFieldsMatchedValue( int fieldsMatchedValue ) {
        // Expected to hold bits from the field-match constants; write copies it into the stream
        // unchanged.
        m_fieldsMatchedValue = fieldsMatchedValue ;
    }

    public void setPrecision( int precision ) {
        m_precision = precision ;
    }

    public void setLongitude( float longitude ) {
        m_longitude = longitude ;
    }

    public void setLatitude( float latitude ) {
        m_latitude = latitude ;
    }

    public void setScore( int score ) {
        m_score = score ;
    }

    public void setCountry( String country ) {
        m_country = country ;
    }

    public void setLanguage( String language ) {
        m_lang = language ;
    }

    public void setCharset( String charset ) {
        m_charset = charset ;
    }

    /**
     *
     * @param out DataOutputStream
     * @throws IOException
     */
    protected void write( DataOutputStream out ) throws IOException {

    // Collects one bit for each of the sixteen serializable string fields that has content.
    int selectHashKey = 0 ;

    // A field counts as empty when it is null or has length zero; either way it gets no bit and no
    // string in the stream.
    boolean isEmptyFirm = m_firm == null || m_firm.length() == 0;
    if( !isEmptyFirm ) {
        // Adding the distinct bits, each at most once, gives the same result as OR. For example,
        // firm "A" with city "B" and every other field empty gives 0x0001 + 0x0010 = 0x0011, which
        // is 17.
        selectHashKey += HASH_FIRM_KEY ;
    }
    boolean isEmptyStreet = m_street == null || m_street.length() == 0;
    if( !isEmptyStreet ) {
        selectHashKey += HASH_STREET_KEY ;
    }
    boolean isEmptyStreet2 = m_street2 == null || m_street2.length() == 0;
    if( !isEmptyStreet2 ) {
        selectHashKey += HASH_STREET2_KEY ;
    }
    boolean isEmptyCitySubdivision = m_citySubdivision == null || m_citySubdivision.length() == 0;
    if( !isEmptyCitySubdivision ) {
        selectHashKey += HASH_CITYSUBDIVISION_KEY ;
    }
    boolean isEmptyCity = m_city == null || m_city.length() == 0;
    if( !isEmptyCity ) {
        selectHashKey += HASH_CITY_KEY ;
    }
    boolean isEmptyCountryDivision = m_countryDivision == null || m_countryDivision.length() == 0;
    if( !isEmptyCountryDivision ) {
        selectHashKey += HASH_COUNTRYDIVISION_KEY ;
    }
    boolean isEmptyCountry = m_country == null || m_country.length() == 0;
    if( !isEmptyCountry ) {
        selectHashKey += HASH_COUNTRY_KEY ;
    }
    boolean isEmptyPostalCode = m_postalCode == null || m_postalCode.length() == 0;
    if( !isEmptyPostalCode ) {
        selectHashKey += HASH_POSTALCODE_KEY ;
    }
    boolean isEmptyPostalAddOnCode = m_postalAddOnCode == null || m_postalAddOnCode.length() == 0;
    if( !isEmptyPostalAddOnCode ) {
        selectHashKey += HASH_POSTALADDON_KEY ;
    }
    boolean isEmptyCensusBlock = m_censusBlock == null || m_censusBlock.length() == 0;
    if( !isEmptyCensusBlock ) {
        selectHashKey += HASH_CENSUS_KEY ;
    }
    boolean isEmptyDeliveryPoint = m_deliveryPoint == null || m_deliveryPoint.length() == 0;
    if( !isEmptyDeliveryPoint ) {
        selectHashKey += HASH_DELIVERYPT_KEY ;
    }
    boolean isEmptyCheckDigit = m_checkDigit == null || m_checkDigit.length() == 0;
    if( !isEmptyCheckDigit ) {
        selectHashKey += HASH_CHECKDIGIT_KEY ;
    }
    boolean isEmptyCarrierRoute = m_carrierRoute == null || m_carrierRoute.length() == 0;
    if( !isEmptyCarrierRoute ) {
        selectHashKey += HASH_CARRIERRTE_KEY ;
    }
    boolean isEmptyLacs = m_lacs == null || m_lacs.length() == 0;
    if( !isEmptyLacs ) {
        selectHashKey += HASH_LACS_KEY ;
    }
    boolean isEmptyLang = m_lang == null || m_lang.length() == 0;
    if( !isEmptyLang ) {
        selectHashKey += HASH_LANG_KEY ;
    }
    boolean isEmptyCharset = m_charset == null || m_charset.length() == 0;
    if( !isEmptyCharset ) {
        selectHashKey += HASH_CHARSET_KEY ;
    }

    // The mask goes first as a 4-byte big-endian int, so read knows which strings follow before it
    // reads any of them.
    out.writeInt( selectHashKey ) ;
    // A mask of zero means no strings follow, and the numeric trailer starts right after the mask.
    if( selectHashKey != 0 ) {
       if( !isEmptyFirm ) {
          // Strings are written in this fixed order, which differs from the bit order: city comes
          // before citySubdivision, carrierRoute before lacs, and lang and charset come last. read
          // must use the same order. writeUTF writes a 2-byte length and modified UTF-8, and it
          // throws UTFDataFormatException above 65535 encoded bytes.
          out.writeUTF( m_firm );
       }
       if( !isEmptyStreet ) {
          out.writeUTF( m_street );
       }
       if( !isEmptyStreet2 ) {
          out.writeUTF( m_street2 ) ;
       }
       // Continuing the example, the stream so far holds the mask 17, then "A", then "B" here; no
       // other string is written.
       if( !isEmptyCity ) {
          out.writeUTF( m_city );
       }
       if( !isEmptyCitySubdivision ) {
          out.writeUTF( m_citySubdivision );
       }
       if( !isEmptyCountryDivision ) {
          out.writeUTF( m_countryDivision );
       }
       if( !isEmptyCountry ) {
          out.writeUTF( m_country ) ;
       }
       if( !isEmptyPostalCode ) {
          out.writeUTF( m_postalCode ) ;
       }
       if( !isEmptyPostalAddOnCode ) {
          out.writeUTF( m_postalAddOnCode ) ;
       }
       if( !isEmptyCensusBlock ) {
          out.writeUTF( m_censusBlock ) ;
       }
       if( !isEmptyDeliveryPoint ) {
          out.writeUTF( m_deliveryPoint ) ;
       }
       if( !isEmptyCheckDigit ) {
          out.writeUTF( m_checkDigit ) ;
       }
       if( !isEmptyCarrierRoute ) {
          out.writeUTF( m_carrierRoute ) ;
       }
       if( !isEmptyLacs ) {
          out.writeUTF( m_lacs ) ;
       }
       if( !isEmptyLang ) {
          out.writeUTF( m_lang ) ;
       }
       if( !isEmptyCharset ) {
          out.writeUTF( m_charset ) ;
       }
    }
    // The trailer is written in every case: five ints and then two floats, 28 bytes in all, before
    // any range data.
    out.writeInt( m_fieldsMatchedValue ) ;
    out.writeInt( m_precision ) ;
    out.writeInt( m_score ) ;
    // The capacity travels with the data so read can size its array the same way the constructor
    // did.
    out.writeInt( m_maxNumRanges ) ;
    out.writeInt( m_rangeCount ) ;
    out.writeFloat( m_longitude ) ;
    out.writeFloat( m_latitude ) ;

    // Each of the first m_rangeCount slots must be non-null here; each RangeInfo appends its own
    // data after the trailer.
    for( int ii = 0 ; ii < m_rangeCount ; ii++ ) {
       m_rangeArray[ii].write( out );
    }
 }

 /**
  *
  * @param in DataInputStream
  * @throws IOException
  * @throws ClassNotFoundException
  */
 protected void read( DataInputStream in )
    throws IOException, ClassNotFoundException{

    // Expects a stream positioned at the start of a record produced by write; the string fields
    // not covered by the mask keep their current values.
    int selectHashKey = in.readInt() ;

    // A clear bit sets the field to "" instead of keeping the old value, so a null field before
    // write comes back as "".
    if( ( selectHashKey & HASH_FIRM_KEY ) == 0 ) {
       m_firm = "";
    }
    else {
       m_firm = in.readUTF();
    }
    if( ( selectHashKey & HASH_STREET_KEY ) == 0 ) {
       m_street = "";
    }
    else {
       // Each set bit consumes exactly one readUTF, in write's order; reordering any of these
       // blocks would shift every later string into the wrong field.
       m_street = in.readUTF();
    }
    if( ( selectHashKey & HASH_STREET2_KEY ) == 0 ) {
       m_street2 = "";
    }
    else {
       m_street2 = in.readUTF();
    }
    if( ( selectHashKey & HASH_CITY_KEY ) == 0 ) {
       m_city = "";
    }
    else {
       m_city = in.readUTF();
    }
    if( ( selectHashKey & HASH_CITYSUBDIVISION_KEY ) == 0 ) {
       m_citySubdivision = "";
    }
    else {
       m_citySubdivision = in.readUTF();
    }
    if( ( selectHashKey & HASH_COUNTRYDIVISION_KEY ) == 0 ) {
       m_countryDivision = "";
    }
    else {
       m_countryDivision = in.readUTF();
    }
    if( ( selectHashKey & HASH_COUNTRY_KEY ) == 0 ) {
       m_country = "";
    }
    else {
       m_country = in.readUTF();
    }
    if( ( selectHashKey & HASH_POSTALCODE_KEY ) == 0 ) {
       m_postalCode = "";
    }
    else {
       m_postalCode = in.readUTF();
    }
    if( ( selectHashKey & HASH_POSTALADDON_KEY ) == 0 ) {
       m_postalAddOnCode = "";
    }
    else {
       m_postalAddOnCode = in.readUTF();
    }
    if( ( selectHashKey & HASH_CENSUS_KEY ) == 0 ) {
       m_censusBlock = "";
    }
    else {
       m_censusBlock = in.readUTF();
    }
    if( ( selectHashKey & HASH_DELIVERYPT_KEY ) == 0 ) {
       m_deliveryPoint = "";
    }
    else {
       m_deliveryPoint = in.readUTF();
    }
    if( ( selectHashKey & HASH_CHECKDIGIT_KEY ) == 0 ) {
       m_checkDigit = "";
    }
    else {
       m_checkDigit = in.readUTF();
    }
    if( ( selectHashKey & HASH_CARRIERRTE_KEY ) == 0 ) {
       m_carrierRoute = "";
    }
    else {
       m_carrierRoute = in.readUTF();
    }
    if( ( selectHashKey & HASH_LACS_KEY ) == 0 ) {
       m_lacs = "";
    }
    else {
       m_lacs = in.readUTF();
    }
    if( ( selectHashKey & HASH_LANG_KEY ) == 0 ) {
       m_lang = "";
    }
    else {
       m_lang = in.readUTF();
    }
    if( ( selectHashKey & HASH_CHARSET_KEY ) == 0 ) {
       m_charset = "";
    }
    else {
       m_charset = in.readUTF();
    }
    // The trailer is read in write's order: fields matched, precision, score, maximum, count,
    // longitude and latitude.
    m_fieldsMatchedValue = in.readInt();
    m_precision = in.readInt();
    m_score = in.readInt();
    // m_maxNumRanges is restored as written, and the array below is sized by it, as in the
    // constructor.
    m_maxNumRanges = in.readInt();
    // The count must not exceed the array length fixed below, or the range loop throws
    // ArrayIndexOutOfBoundsException.
    m_rangeCount = in.readInt();
    m_longitude = in.readFloat();
    m_latitude = in.readFloat();
    // When the maximum is zero the existing array, or null, is left in place, and the loop below
    // reads no ranges.
    if(m_maxNumRanges > 0){
        m_rangeArray = new RangeInfo[m_maxNumRanges] ;
    }
    // Reads exactly as many ranges as write emitted, each into a fresh RangeInfo, filling slots 0
    // through the count minus one.
    for( int ii = 0 ; ii < m_rangeCount ; ii++ ) {
       RangeInfo ri = new RangeInfo();
       ri.read( in );

       // The rest of a freshly allocated array stays null, so a later getRange beyond the count
       // creates a new RangeInfo and raises the count.
       m_rangeArray[ii] = ri;
    }
 }
}
