package com.zalberio.geocode;

/**
Stores Street information for a browsed candidate

@see ListBrowseStreetResultsPanel
@see MapMarkerEngine.BrowseName()
*/
public class BrowseStreetInfo {

	/**
	 * All parts start empty, so toString prints blank values instead of "null" for any part that
	 * was never set.
	 */
	private String m_name = "";
	private String m_postDir = "";
	private String m_postType = "";
	private String m_preDir = "";
	private String m_preType = "";

	/**
	 * Default constructor.
	 * 
	 * All fields are initialized to empty strings.
	 * 
	 */
	public 
	BrowseStreetInfo()
	{
	}
	
	/**
	 * setPreDir accessor method.
	 * 
	 * @param preDir Candidate's Predirectional (left of Street Name)
	 */
	public void
	setPreDir(String preDir)
	{
		m_preDir = preDir;
	}

	/**
	 * getPreDir accessor method.
	 * 
	 * @return Candidate's Predirectional (left of Street Name)
	 */
	public String
	getPreDir()
	{
		return m_preDir;
	}
	
	/**
	 * setPreType accessor method.
	 * 
	 * @param preType Candidate's PreType (right of Predirectional)
	 */
	public void
	setPreType(String preType)
	{
		m_preType = preType;
	}

	/**
	 * getPreType accessor method.
	 * 
	 * @return Candidate's PreType (right of Predirectional)
	 */
	public String
	getPreType()
	{
		return m_preType;
	}
	
	/**
	 * setName method

	 * This is the street name portion of the browsed candidate's street address.
	 */
	public void
	setName(String name)
	{
		m_name = name;
	}
	/**
	 * getName method

	 * This is the street name portion of the browsed candidate's street address.
	 */
	public String
	getName()
	{
		return m_name;
	}
	
	/**
	 * setPostDir accessor method.
	 * 
	 * @param postDir Candidate's PostDir (right of Street Name)
	 */
	public void
	setPostDir(String postDir)
	{
		m_postDir = postDir;
	}

	/**
	 * getPostDir accessor method.
	 * 
	 * @return Candidate's PostDir (right of Street Name)
	 */
	public String
	getPostDir()
	{
		return m_postDir;
	}
	
	/**
	 * setPostType accessor method.
	 * 
	 * @param postType Candidate's PostType
	 */
	public void
	setPostType(String postType)
	{
		m_postType = postType;
	}

	/**
	 * getPostType accessor method.
	 * 
	 * @return Candidate's PostType
	 */
	public String
	getPostType()
	{
		return m_postType;
	}
	
	/**
	 * Returns BrowseStreetInfo as a formatted String
	 * @return String
	 */
	public String toString()
	{
		// One line per part, in address order: predirectional, pretype, name, postdirectional,
		// posttype.
		StringBuffer			output = new StringBuffer();	
	
		output.append("Browsed Street Info\n");			
		output.append("\tStreet PreDir: " + getPreDir() + "\n");
		output.append("\tStreet PreType: " + getPreType() + "\n");
		output.append("\tStreet Name: " + getName() + "\n");
		output.append("\tStreet PostDir: " + getPostDir() + "\n");
		output.append("\tStreet PostType: " + getPostType() + "\n");
		
		return output.toString();				
	}
	
}
