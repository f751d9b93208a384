package com.zalberio.geocode;

/**
 * Plain holder for one airport record. Setters store values as given, with no checks or
 * conversion.
 */
public class AirportInfo 
{
  private String    m_airportName;
  private String    m_locId;
  private String    m_CFCC;
  private String    m_use;
  private String    m_ownerName;
  private String    m_congesLev;
  private String    m_servLev;
  private String    m_hubSize;
  private String    m_towerType;
  private String    m_state;
  private String    m_FIPSCnty;
  private float     m_X;
  private float     m_Y;
  private int       m_id;
  private int       m_elevation;
  private int       m_lrgCertEnp;
  private int       m_commEnp;
  private int       m_airTaxiEnp;
  private int       m_foreignEnp;
  private int       m_inTranEnp;
  private int       m_recNo;

  /**
   * AirportInfo constructor.  Creates initial empty AirportInfo object.
   */
  public AirportInfo ()
  {
    // Every string starts empty rather than null, so getters return non-null values unless a
    // setter is passed null.
    m_airportName = "";
    m_locId = "";
    m_CFCC = "";
    m_use = "";
    m_ownerName = "";
    m_congesLev = "";
    m_servLev = "";
    m_hubSize = "";
    m_towerType = "";
    m_state = "";
    m_FIPSCnty = "";
    // Numeric fields start at zero, so an unset coordinate, elevation, count or record number
    // cannot be told apart from a stored zero.
    m_X = 0;
    m_Y = 0;
    m_id = 0;
    m_elevation = 0;
    m_lrgCertEnp = 0;
    m_commEnp = 0;
    m_airTaxiEnp = 0;
    m_foreignEnp = 0;
    m_inTranEnp = 0;
    m_recNo = 0;
  }

  /**
   * Set the airport name.
   *
   * @param   airportName  An airport name
   */
  public void setAirportName(String airportName)
  {
    // A null stored through any string setter appears as the text "null" in toString, because
    // string concatenation converts it that way.
    m_airportName = airportName;
  }

  /**
   * Get the airport name.
   *
   * @return  The airport name
   */
  public String getAirportName()
  {
    return m_airportName;
  }

  /**
   * Set the FAA airport id.
   *
   * @param   locId  An airport locId
   */
  public void setLocId(String locId)
  {
    m_locId = locId;
  }

  /**
   * Get the FAA airport id.
   *
   * @return  The airport locId
   */
  public String getLocId()
  {
    return m_locId;
  }

  /**
   * Set the CFCC value.
   *
   * @param   CFCC  A CFCC value
   */
  public void setCFCC(String CFCC)
  {
    m_CFCC = CFCC;
  }

  /**
   * Get the CFCC value.
   *
   * @return  A CFCC value
   */
  public String getCFCC()
  {
    return m_CFCC;
  }

  /**
   * Set the use code.
   *
   * @param   use  A use code
   */
  public void setUse(String use)
  {
    m_use = use;
  }

  /**
   * Get use code.
   *
   * @return  A use code
   */
  public String getUse()
  {
    return m_use;
  }

  /**
   * Set owner's name.
   *
   * @param   ownerName  An owner's name
   */
  public void setOwnerName(String ownerName)
  {
    m_ownerName = ownerName;
  }

  /**
   * Get owner's name.
   *
   * @return  An owner's name
   */
  public String getOwnerName()
  {
    return m_ownerName;
  }

  /**
   * Set congestion level.
   *
   * @param   congesLev  A congestion level
   */
  public void setCongesLev(String congesLev)
  {
    m_congesLev = congesLev;
  }

  /**
   * Get congestion level.
   *
   * @return  A congestion level
   */
  public String getCongesLev()
  {
    return m_congesLev;
  }

  /**
   * Set service level code.
   *
   * @param   servLev  A service level code
   */
  public void setServLev(String servLev)
  {
    m_servLev = servLev;
  }

  /**
   * Get service level code.
   *
   * @return A service level code
   */
  public String getServLev()
  {
    return m_servLev;
  }

  /**
   * Set airport hub size.
   *
   * @param   hubSize  An airport hub size
   */
  public void setHubSize(String hubSize)
  {
    m_hubSize = hubSize;
  }

  /**
   * Get airport hub size.
   *
   * @return An airport hub size
   */
  public String getHubSize()
  {
    return m_hubSize;
  }

  /**
   * Set tower type.
   *
   * @param   towerType  A tower type
   */
  public void setTowerType(String towerType)
  {
    m_towerType = towerType;
  }

  /**
   * Get tower type.
   *
   * @return The tower type
   */
  public String getTowerType()
  {
    return m_towerType;
  }

  /**
   * Set state.
   *
   * @param   state  A state
   */
  public void setState(String state)
  {
    m_state = state;
  }

  /**
   * Get state.
   *
   * @return The state
   */
  public String getState()
  {
    return m_state;
  }

  /**
   * Set FIPS county code.
   *
   * @param   FIPSCnty  A FIPS County code
   */
  public void setFIPSCnty(String FIPSCnty)
  {
    m_FIPSCnty = FIPSCnty;
  }

  /**
   * Get FIPS code.
   *
   * @return FIPS code
   */
  public String getFIPSCnty()
  {
    return m_FIPSCnty;
  }

  /**
   * Set longitude coordinate.
   *
   * @param   X  An X coordinate
   */
  public void setX(float X)
  {
    // Coordinates are kept at float precision, roughly seven significant digits, so extra decimal
    // places passed in are rounded away.
    m_X = X;
  }

  /**
   * Get longitude coordinate.
   *
   * @return An X coordinate
   */
  public float getX()
  {
    return m_X;
  }

  /**
   * Set latitude coordinate.
   *
   * @param   Y  A Y coordinate
   */
  public void setY(float Y)
  {
    m_Y = Y;
  }

  /**
   * Get latitude coordinate.
   *
   * @return A Y coordinate
   */
  public float getY()
  {
    return m_Y;
  }

  /**
   * Set internal ID.
   *
   * @param   id  An internal ID
   */
  public void setId(int id)
  {
    // The id and the record number are separate fields, and neither setter updates the other.
    m_id = id;
  }

  /**
   * Get internal ID.
   *
   * @return An internal ID
   */
  public int getId()
  {
    return m_id;
  }

  /**
   * Set airport elevation.
   *
   * @param   elevation  An elevation
   */
  public void setElevation(int elevation)
  {
    m_elevation = elevation;
  }

  // get elevation
  public int getElevation()
  {
    return m_elevation;
  }

  /**
   * Set large certification ENP value.
   *
   * @param   lrgCertEnp  A large certification ENP value
   */
  public void setLrgCertEnp(int lrgCertEnp)
  {
    m_lrgCertEnp = lrgCertEnp;
  }

  /**
   * Get large certification ENP value.
   *
   * @return A large certification ENP value
   */
  public int getLrgCertEnp()
  {
    return m_lrgCertEnp;
  }

  /**
   * Set comm ENP value.
   *
   * @param   commEnp  A comm ENP value
   */
  public void setCommEnp(int commEnp)
  {
    m_commEnp = commEnp;
  }

  /**
   * Get comm ENP value.
   *
   * @return A comm ENP value
   */
  public int getCommEnp()
  {
    return m_commEnp;
  }

  /**
   * Set Air Taxi ENP value.
   *
   * @param   airTaxiEnp  An air taxi ENP value
   */
  public void setAirTaxiEnp(int airTaxiEnp)
  {
    m_airTaxiEnp = airTaxiEnp;
  }

  /**
   * Get Air Taxi ENP value.
   *
   * @return An air taxi ENP value
   */
  public int getAirTaxiEnp()
  {
    return m_airTaxiEnp;
  }

  /**
   * Set foreign ENP value.
   *
   * @param   foreignEnp  A foreign ENP value
   */
  public void setForeignEnp(int foreignEnp)
  {
    m_foreignEnp = foreignEnp;
  }

  /**
   * Get foreign ENP value.
   *
   * @return A foreign ENP value
   */
  public int getForeignEnp()
  {
    return m_foreignEnp;
  }

  /**
   * Set in-tran ENP value.
   *
   * @param   inTranEnp  An in-tran ENP value
   */
  public void setInTranEnp(int inTranEnp)
  {
    m_inTranEnp = inTranEnp;
  }

  /**
   * Get in-tran ENP value.
   *
   * @return An in-tran ENP value
   */
  public int getInTranEnp()
  {
    return m_inTranEnp;
  }

  /**
   * Set record number.
   *
   * @param   recNo  A record number
   */
  public void setRecNo(int recNo)
  {
    m_recNo = recNo;
  }

  /**
   * Get record number.
   *
   * @return A record number
   */
  public int getRecNo()
  {
    return m_recNo;
  }

// To String method
  public String toString()
  {
    // The output is one "label = value" line per field, in a fixed order, between two lines of
    // asterisks.
    StringBuffer b = new StringBuffer ("*********************************************************************\n");
    b.append("Airport Name = " + this.getAirportName() + "\n");
    b.append("Loc Id = " + this.getLocId() + "\n");
    b.append("CCFC = " + this.getCFCC() + "\n");
    b.append("Use = " + this.getUse() + "\n");
    b.append("Owner Name = " + this.getOwnerName() + "\n");
    b.append("Congestion Level = " + this.getCongesLev() + "\n");
    b.append("Service Level = " + this.getServLev() + "\n");
    b.append("Hub Size = " + this.getHubSize() + "\n");
    b.append("Tower Type = " + this.getTowerType() + "\n");
    b.append("State = " + this.getState() + "\n");
    b.append("FIPS County = " + this.getFIPSCnty() + "\n");
    // Floats are printed with Float.toString, so 41.98f prints as 41.98, while magnitudes below
    // 0.001 switch to exponent form.
    b.append("X Coord = " + this.getX() + "\n");
    b.append("Y Coord = " + this.getY() + "\n");
    b.append("ID = " + this.getId() + "\n");
    b.append("Elevation = " + this.getElevation() + "\n");
    b.append("Large Cert Enp = " + this.getLrgCertEnp() + "\n");
    b.append("Comm Enp = " + this.getCommEnp() + "\n");
    b.append("Air Taxi Enp = " + this.getAirTaxiEnp() + "\n");
    b.append("Foreign Enp = " + this.getForeignEnp() + "\n");
    b.append("In Tran Enp = " + this.getInTranEnp() + "\n");
    b.append("Record Number = " + this.getRecNo() + "\n");
    // No newline follows the closing line of asterisks, so callers joining several records must
    // add their own separator.
    b.append("*********************************************************************");
 
    return b.toString();
  }
}
