/*
 * Bundles geocoding match options with their defaults: inset and setback distances with a unit
 * code, relax switches for house number, postal code, name and finance matching, intersection and
 * CASS mode switches, a relax distance, exact city naming and user dictionary preference. Each
 * setter stores its argument unchanged, so any range checking has to happen in callers.
 */
package com.zalberio.geocode;

public class GeoEngCfgParms {

	/**
	 * Unit codes for setDistUnit. m_distUnit starts at 0, which is the DIST_UNIT_FOOT code.
	 */
	final public short DIST_UNIT_FOOT = 0; 
	final public short DIST_UNIT_DEGREE = 1;
	final public short DIST_UNIT_INCH = 2;
	final public short DIST_UNIT_LINK = 3;
	final public short DIST_UNIT_SURVEY_FOOT = 4;
	final public short DIST_UNIT_YARD = 5;
	final public short DIST_UNIT_ROD = 6;
	final public short DIST_UNIT_CHAIN = 7;
	final public short DIST_UNIT_MILE = 8;
	final public short DIST_UNIT_NAUTICAL_MILE = 9;
	final public short DIST_UNIT_MILLIMETER = 10;
	final public short DIST_UNIT_CENTIMETER = 11;
	final public short DIST_UNIT_METER = 12;
	final public short DIST_UNIT_KILOMETER = 13;
	
	
	/**
	 * The defaults are 25.0 for the linear inset and 20.0 for the perpendicular setback. The
	 * setters accept any double, including negatives.
	 */
	private double m_linearInset = 25.0;
	private double m_perpendicularSetback = 20.0;
	private short m_distUnit = 0;
	/**
	 * Relax defaults: house number and name are on; postal code, finance and finance-in-state are
	 * off.
	 */
	private boolean m_relaxHouseNumber = true;
	private boolean m_relaxPostalCode = false;
	private boolean m_relaxName = true;
	private boolean m_relaxFinance = false;
	private boolean m_relaxFinanceInState = false;
	private boolean m_matchIntersections = false;
	private boolean m_useCassMode = false;
	/**
	 * A short defaulting to 0, kept apart from the double distances above; no code here links it
	 * to m_distUnit.
	 */
	private short m_relaxDistance = 0;
	private boolean m_exactCityName = false;
	private boolean m_preferUserDictionary = false;

	
	public void setLinearInset (double _LinearInset) { m_linearInset = _LinearInset; }
	public double getLinearInset () { return m_linearInset; }
	
	public void setPerpendicularSetback (double _PerpendicularSetback) { m_perpendicularSetback = _PerpendicularSetback; }
	public double getPerpendicularSetback () { return m_perpendicularSetback; }
	
	public void setDistUnit (short _DistUnit) { m_distUnit = _DistUnit; }
	public short getDistUnit () { return m_distUnit; }
	
	public void setRelaxHouseNumber (boolean _RelaxHouseNumber) { m_relaxHouseNumber = _RelaxHouseNumber; }
	public boolean getRelaxHouseNumber () { return m_relaxHouseNumber; }
	
	public void setRelaxPostalCode (boolean _RelaxPostalCode) { m_relaxPostalCode = _RelaxPostalCode; }
	public boolean getRelaxPostalCode () { return m_relaxPostalCode; }	
	
	public void setRelaxName (boolean _RelaxName) { m_relaxName = _RelaxName; }
	public boolean getRelaxName () { return m_relaxName; }	
	
	public void setRelaxFinance (boolean _RelaxFinance) { m_relaxFinance = _RelaxFinance; }
	public boolean getRelaxFinance () { return m_relaxFinance; }	
	
	public void setRelaxFinanceInState (boolean _RelaxFinanceInState) { m_relaxFinanceInState = _RelaxFinanceInState; }
	public boolean getRelaxFinanceInState () { return m_relaxFinanceInState; }	
	
	public void setMatchIntersections (boolean _MatchIntersections) { m_matchIntersections = _MatchIntersections; }
	public boolean getMatchIntersections () { return m_matchIntersections; }	
	
	public void setUseCassMode (boolean _UseCassMode) { m_useCassMode = _UseCassMode; }
	public boolean getUseCassMode () { return m_useCassMode; }	
	
	public void setRelaxDistance (short _RelaxDistance) { m_relaxDistance = _RelaxDistance ; }
	public short getRelaxDistance () { return m_relaxDistance; }
	
	public void setExactCityName (boolean _ExactCityName) { m_exactCityName = _ExactCityName; }
	public boolean getExactCityName () { return m_exactCityName; }
	
	public void setPreferUserDictionary (boolean _PreferUserDictionary) { m_preferUserDictionary = _PreferUserDictionary; }
	public boolean getPreferUserDictionary () { return m_preferUserDictionary; }

}
