package com.zalberio.geocode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * The RangeInfo object provides access to range information for a candidate.
 * A range contains information about the house number, unit type and unit ranges as well as
 * postal codes and postal place names, LACS code and Carrier Route.
 *
 */
public class RangeInfo implements Serializable
{
    // Class attributes
    private short m_houseParity;

    /**
     * Every string field starts as "" so that isEmpty, output and write never see null unless a
     * setter has stored it.
     */
    private String m_fromHouse = "";
    private String m_toHouse = "";
    private String m_unitType = "";
    private String m_fromUnit = "";
    private String m_toUnit = "";
    private String m_postalCode = "";
    private String m_postalAddOnCode = "";
    private String m_placeName = "";
    private String m_lacs = "";
    private String m_carrRoute = "";
 
    // Flags marking the optional members present in the serialized stream
    private static final int HASH_FROMHOUSE_KEY         = 0x01;
    /**
     * Each optional field has its own bit in the int mask that write sends ahead of the optional
     * strings; a bit value must never change, or streams already written will be read back
     * wrongly.
     */
    private static final int HASH_TOHOUSE_KEY           = 0x02;
    private static final int HASH_UNITTYPE_KEY          = 0x04;
    private static final int HASH_FROMUNIT_KEY          = 0x08;
    private static final int HASH_TOUNIT_KEY            = 0x10;
    private static final int HASH_POSTALCODE_KEY        = 0x20;
    private static final int HASH_POSTALADDON_KEY       = 0x40;
    private static final int HASH_PLACENAME_KEY         = 0x80;
    private static final int HASH_LACS_KEY              = 0x100;
    private static final int HASH_CARRROUTE_KEY         = 0x200;
    private static final int HASH_PARITY_KEY            = 0x400;

    //=======================
    // Public Accessor Methods
    //=======================
    /**
     * Return the parity for the range.
     * 
     * @return the parity for the range (a value from 0 to 2).
     */
    public short getHouseParity()
    {
        // Always 0 to 2, because setHouseParity ignores any value outside that range; the only
        // other path that sets it is read, which takes the value from the stream as it is.
        return m_houseParity;
    }

    /**
     * Return the from house value for the range.
     * 
     * @return the from house value for the range.
     */
    public String getFromHouse() 
    {
        return m_fromHouse;
    }

    /**
     * Return the to house value for the range.
     * 
     * @return the to house value for the range.
     */
    public String getToHouse() 
    {
        return m_toHouse;
    }

    /**
     * Return the unit type for the range.
     * 
     * @return the unit type for the range.
     */
    public String getUnitType() 
    {
        return m_unitType;
    }

    /**
     * Return the from unit value for the range.
     * 
     * @return the from unit value for the range.
     */
    public String getFromUnit() 
    {
        return m_fromUnit;
    }

    /**
     * Return the to unit value for the range.
     * 
     * @return the to unit value for the range.
     */
    public String getToUnit() 
    {
        return m_toUnit;
    }

    /**
     * Return the postal code for the range.
     * 
     * @return the postal code for the range.
     */
    public String getPostalCode() 
    {
        return m_postalCode;
    }

    /**
     * Return the postal add on code for the range.
     * 
     * @return the postal add on code for the range.
     */
    public String getPostalAddOnCode() 
    {
        return m_postalAddOnCode;
    }

    /**
     * Return the place name for the range.
     * 
     * @return the place name for the range.
     */
    public String getPlaceName() 
    {
        return m_placeName;
    }

    /**
     * Return the LACS code for the range.
     * 
     * @return the LACS code for the range.
     */
    public String getLacs() 
    {
        return m_lacs;
    }

    /**
     * Return the carrier route for the range.
     * 
     * @return the carrier route for the range.
     */
    public String getCarrierRoute() 
    {
        return m_carrRoute;
    }

    /**
     * Return a string with the values of the attributes.
     * 
     * @return string - values of object attributes.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("");
        sb.append(m_houseParity).append(", ");
        sb.append(m_fromHouse).append(", ");
        sb.append(m_toHouse).append(", ");
        sb.append(m_unitType).append(", ");
        sb.append(m_fromUnit).append(", ");
        sb.append(m_toUnit).append(", ");
        sb.append(m_postalCode).append(", ");
        sb.append(m_postalAddOnCode).append(", ");
        sb.append(m_placeName).append(", ");
        sb.append(m_lacs).append(", ");
        sb.append(m_carrRoute);
       
        return sb.toString();
    }

    /**
     * Indicate if the range is empty, that is missing all range related information.
     * 
     * @return <code>true</code> if the <code>RangeInfo</code> object is empty, <code>false</code> otherwise.
     */
    public boolean isEmpty() 
    {
        // Only the to-house, to-unit, postal code and place name fields are checked; a range
        // holding only a from-house or from-unit value still counts as empty.
        return ((m_toHouse.length() == 0) &&
                (m_toUnit.length() == 0) &&
                (m_postalCode.length() == 0) &&
                (m_placeName.length() == 0));
    }
      
    /**
     * Output the information about the range.
     */
    public void output()
    {
        // Returning early here avoids building the trace strings when tracing is turned off.
        if(!OutputMessage.isEnabled())
            return;

        StringBuffer sb = new StringBuffer();

        sb.append("House Parity: ").append(m_houseParity);
        sb.append(" From: ").append(m_fromHouse);
        sb.append(" To: ").append(m_toHouse);
        sb.append(" Unit Type: ").append(m_unitType);
        sb.append(" From: ").append(m_fromUnit);
        sb.append(" To: ").append(m_toUnit);

        OutputMessage.trace(sb.toString());
        sb.setLength(0);

        // Output the lastline information
        sb.append("postalCode: ").append(m_postalCode);
        sb.append(" postalAddOnCode: ").append(m_postalAddOnCode);
        sb.append(" Place: ").append(m_placeName);
        OutputMessage.trace(sb.toString());
        sb.setLength(0);

        // Output the optional post office related informaiton
        sb.append("LACS: ").append(m_lacs);
        sb.append(" Carrier Route: ").append(m_carrRoute);
        OutputMessage.trace(sb.toString());
        OutputMessage.trace();
    }

    /**
     * Set house parity attribute value; values outside 0 to 2 are ignored.
     * 
     * @param houseParity int - new house parity.
     */
    public void setHouseParity(int houseParity)
    {
        // A value out of range is ignored without any signal, so the previous parity is kept; for
        // example setHouseParity(3) leaves a 1 unchanged.
        if ((houseParity < 0) ||
            (houseParity > 2))
            return;
        
        m_houseParity = (short) houseParity;
    }

    /**
     * Set from house attribute value.
     * 
     * @param fromHouse String - new from house value.
     */
    public void setFromHouse(String fromHouse)
    {
        m_fromHouse = fromHouse;
    }

    /**
     * Set to house attribute value.
     * 
     * @param toHouse String - new to house value.
     */
    public void setToHouse(String toHouse)
    {
        m_toHouse = toHouse;
    }

    /**
     * Set unit type attribute value.
     * 
     * @param unitType String - new unit type value.
     */
    public void setUnitType(String unitType)
    {
        m_unitType = unitType;
    }

    /**
     * Set from unit attribute value.
     * 
     * @param fromUnit String - new from unit value.
     */
    public void setFromUnit(String fromUnit)
    {
        m_fromUnit = fromUnit;
    }

    /**
     * Set to unit attribute value.
     * 
     * @param toUnit String - new to unit value.
     */
    public void setToUnit(String toUnit)
    {
        m_toUnit = toUnit;
    }

    /**
     * Set postal code attribute value.
     * 
     * @param postalCode String - new postal code value.
     */
    public void setPostalCode(String postalCode)
    {
        m_postalCode = postalCode;
    }

    /**
     * Set postal add on code attribute value.
     * 
     * @param postalAddOnCode String - new postal add on code value.
     */
    public void setPostalAddOnCode(String postalAddOnCode)
    {
        m_postalAddOnCode = postalAddOnCode;
    }

    /**
     * Set postal place name attribute value.
     * 
     * @param placeName String - new place name value.
     */
    public void setPlaceName(String placeName)
    {
        m_placeName = placeName;
    }

    /**
     * Set LACS attribute value.
     * 
     * @param lacs String - new LACS value.
     */
    public void setLacs(String lacs)
    {
        m_lacs = lacs;
    }

    /**
     * Set carrier route attribute value.
     * 
     * @param carrierRoute String - new carrier route value.
     */
    public void setCarrierRoute(String carrierRoute)
    {
        m_carrRoute = carrierRoute;
    }
    
    // Custom serialization

    protected void write (DataOutputStream s) throws IOException {
        // Only the unit type, from unit, to unit, place name and LACS fields are optional; the
        // postal, house and carrier fields are always written as UTF strings and must not be null.
        int bitmask = 0;
        boolean emptyUnitType = true;
        boolean emptyFromUnit = true;
        boolean emptyToUnit = true;
        boolean emptyPlaceName = true;
        boolean emptyLACS = true;

        // Write required members
        s.writeUTF (m_fromHouse);
        s.writeUTF (m_toHouse);
        s.writeUTF (m_postalCode);
        s.writeUTF (m_postalAddOnCode);
        s.writeUTF (m_carrRoute);
        
        // Write flags that determine which of the optional members is actually written
        if (m_unitType != null && m_unitType.length() != 0) {
            emptyUnitType = false;
            bitmask += HASH_UNITTYPE_KEY;
        }
        if (m_fromUnit != null && m_fromUnit.length() != 0) {
            emptyFromUnit = false;
            bitmask += HASH_FROMUNIT_KEY;
        }
        if (m_toUnit != null && m_toUnit.length() != 0) {
            emptyToUnit = false;
            bitmask += HASH_TOUNIT_KEY;
        }
        if (m_placeName != null && m_placeName.length() != 0) {
            emptyPlaceName = false;
            bitmask += HASH_PLACENAME_KEY;
        }
        if (m_lacs != null && m_lacs.length() != 0) {
            emptyLACS = false;
            bitmask += HASH_LACS_KEY;
        }
        // The mask has to come before the optional strings, because the reader needs it to know
        // which strings follow.
        s.writeInt(bitmask);
        
        if (! emptyUnitType) {
            s.writeUTF (m_unitType);
        }
        if (! emptyFromUnit) {
            s.writeUTF (m_fromUnit);
        }
        if (! emptyToUnit) {
            s.writeUTF (m_toUnit);
        }
        if (! emptyPlaceName) {
            s.writeUTF (m_placeName);
        }
        if (! emptyLACS) {
            s.writeUTF (m_lacs);
        }
        
        // Write the fixed format members
        s.writeShort(m_houseParity);
    }

    protected void read (DataInputStream s)
                    throws IOException, ClassNotFoundException {
        
        // Read required members
        m_fromHouse         = s.readUTF();
        m_toHouse           = s.readUTF();
        m_postalCode        = s.readUTF();
        m_postalAddOnCode   = s.readUTF();
        m_carrRoute         = s.readUTF();
        
        // The mask is read back after the five required strings and before the optional strings,
        // matching write; any bit not set leaves that field as "".
        int bitmask = s.readInt(); 
        
        if((bitmask & HASH_UNITTYPE_KEY) == 0) m_unitType = "";
        else m_unitType = s.readUTF();
        
        if((bitmask & HASH_FROMUNIT_KEY) == 0) m_fromUnit = "";
        else m_fromUnit = s.readUTF();
        
        if((bitmask & HASH_TOUNIT_KEY) == 0) m_toUnit = "";
        else m_toUnit = s.readUTF();
        
        if((bitmask & HASH_PLACENAME_KEY) == 0) m_placeName = "";
        else m_placeName = s.readUTF();
        
        if((bitmask & HASH_LACS_KEY) == 0) m_lacs = "";
        else m_lacs = s.readUTF();
        
        // The parity is stored as read, without the 0 to 2 range check done in setHouseParity.
        m_houseParity = s.readShort();
    }
}
