/*
 * Collects county name and FIPS pairs in insertion order, next to a separately set count that
 * addCntyNameFips does not update.
 */
package com.zalberio.geocode;

import java.util.Iterator;
import java.util.LinkedList;

public class GeoEngCountyFipsList {
	private int m_numCountyFips = 0;
	private LinkedList m_cntyFips = new LinkedList ();
	
	public void setNumCountyFips (int _NumCountyFips) { m_numCountyFips = _NumCountyFips; }	
	public int getNumCountyFips ( ) { return m_numCountyFips; }
	
	public void addCntyNameFips (String _CntyName, String _FipsCode) {
		GeoEngCntyNameFips fipsCnty = new GeoEngCntyNameFips ();
		fipsCnty.setCntyName (_CntyName);
		fipsCnty.setFipsCode (_FipsCode);
		
		m_cntyFips.add (fipsCnty);
	}
	
	/**
	 * Returns null for an index at or past the list size. A negative index goes on to
	 * LinkedList.get, which throws IndexOutOfBoundsException.
	 */
	public GeoEngCntyNameFips getCntyNameFips (int _index) {
		if (_index >= m_cntyFips.size ()) {
			return null;
		}else {
			return (GeoEngCntyNameFips) m_cntyFips.get (_index);
		}
	}

	/**
	 * Prints the stored count, then each pair. Each pair's text already ends in a newline, so the
	 * appended newline leaves a blank line between pairs.
	 */
	public String toString (){
		StringBuffer sb = new StringBuffer ();
		sb.append ("Num Of Fips/County per Zip: " + m_numCountyFips + "\n");
		
		Iterator iter = m_cntyFips.iterator ();
		while (iter.hasNext ()) {
			GeoEngCntyNameFips cntyFips = (GeoEngCntyNameFips) iter.next ();
			sb.append (cntyFips.toString () + "\n");
		}
		
		return sb.toString ();
	}

}
