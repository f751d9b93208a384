package com.zalberio.geocode;

/**
 * This class is used to manage results returned by the server in response to a geocoding request.
 * The <code>ReturnResult</code> object contains information about the candidates returned by the server
 * such as arrays for browse results, FIPS codes, etc.
 * 
 *
 * @see com.zalberio.geocode.ServerCommunicator
 */
public class ReturnResult implements MapMarkerConstants
{
    // Contains return code, number of candidates possible, etc.
    protected MatchResult m_matchResult;

    // Array to store all candidates returned from the server
    private CandidateInfo[] m_candidateArray;

    // Array to store all streets/places (or possible candidates) returned from a browse request
    protected String[] m_browseArray;

    /**
     * Array to store all county either assoicated with a candidate (i.e. one per array item) or display
     * when a list of FIPS codes is requested by getCountyFIPSList method.
     * */

    protected String[] m_countyArray;

    /**
     * Array to store all FIPS codes either assoicated with a candidate (i.e. one per array item) or display
     * when a list of FIPS codes is requested by getCountyFIPSList method.
     * */
    protected String[] m_fipArray;
    
    //===============================
    // Constructor
    //===============================
    
    /**
     * Create an empty <code>ReturnResult</code> object.
     */
    public ReturnResult () 
    {
        // The match result is never null after construction, and setMatchResult keeps it that way,
        // so the delegating getters can always call it.
        m_matchResult = new MatchResult ();
    }
    
    //===============================
    // Public Methods
    //===============================

    /**
     * Reset the results stored within the <code>ReturnResult</code> object to their initial values.
     */
    public void resetResult ()
    {
        // Only the counters and the return code are reset; the message string, match status, close
        // matches, ranges per candidate and all of the arrays keep their values.
        m_matchResult.setTotalCandidates(0);
        m_matchResult.setCandidatesReturned (0);
        m_matchResult.setReturnCode(0);
        m_matchResult.setBrowseNumber (0);
    }

    /**
     * Return the candidate array contained within the <code>ReturnResult</code> object.
     *
     * @return the candidate array contained within the <code>ReturnResult</code> object.
     */
    public CandidateInfo[] getCandidates ()
    {
        // Null until initCandidateArray has been called; the other array getters behave the same
        // way with their own init methods.
        return m_candidateArray;
    }

    /**
     * Return the browse results array contained within the <code>ReturnResult</code> object.
     *
     * @return the browse results array contained within the <code>ReturnResult</code> object.
     */
    public String[] getBrowseResults ()
    {
        return m_browseArray;
    }

    /**
     * Return the counties array contained within the <code>ReturnResult</code> object.
     *
     * @return the counties array contained within the <code>ReturnResult</code> object.
     */
    public String[] getCounties ()
    {
        return m_countyArray;
    }

    /**
     * Return the FIPS array contained within the <code>ReturnResult</code> object.
     *
     * @return the FIPS array contained within the <code>ReturnResult</code> object.
     */
    public String[] getFips ()
    {
        return m_fipArray;
    }

    /**
     * Set the return code associated with the server request.
     *
     * @param code - return code for completed server request.
     */
    public void setReturnCode (int code)
    {
        m_matchResult.setReturnCode(code);
    }

    /**
     * Return the return code associated with the server request.
     *
     * @return returns the return code for completed server request.
     */
    public int getReturnCode ()
    {
        return (m_matchResult.getReturnCode());
    }

    /**
     * Set the server message string associated with the server request.
     *
     * @param messageString String - server message string.
     */
    public void setMessageString (String messageString)
    {
        m_matchResult.setMessageString(messageString);
    }

    /**
     * Return the server message string associated with the server request.
     *
     * @return Return the server message string associated with the server request.
     */
    public String getMessageString ()
    {
        return (m_matchResult.getMessageString());
    }

    /**
     * Initialize the browse results array to contain the exact number of browse results returned from
     * the server.
     * 
     * @param candidateCount number of candidates being returned from the server.
     */
    public void initBrowseArray (int candidateCount)
    {
        // Each init method replaces the array with a new one of all-null entries; a negative
        // length throws NegativeArraySizeException.
        m_browseArray = new String[candidateCount];
    }

    /**
     * Initialize The candidate results array to contain the exact number of candidates returned from
     * the server.
     * 
     * @param candidateCount number of candidates being returned from the server.
     */
    public void initCandidateArray (int candidateCount)
    {
        m_candidateArray = new CandidateInfo[candidateCount];
    }

    /**
     * Initialize the county results array to the length specified.
     * 
     * @param length number of elements to allocate
     */
    public void initCountyArray (int length)
    {
        m_countyArray = new String[length];
    }

    /**
     * Initialize the FIP results array to the length specified.
     * 
     * @param length number of elements to allocate
     */
    public void initFipArray (int length)
    {
        m_fipArray = new String[length];
    }

    /**
     * Return the number of browse elements returned from the browse request.
     * 
     * @return number of browse elements returned from the browse request.
     */
    public int getBrowseNumber ()
    {
        return m_matchResult.getBrowseNumber();
    }

    /**
     * Set the number of browse elements associated with this return result.
     * 
     * @param number int - number of browse results
     */
    public void setBrowseNumber (int number)
    {
        m_matchResult.setBrowseNumber(number);
    }

    /**
     * Return the number of non-empty county entries stored in the return result.
     * 
     * @return number of FIP codes
     */
    public int getFipNumber ()
    {
        // The count is taken from the county array, not the FIPS array; null and "" entries are
        // skipped. For example, ["A", null, "", "B"] gives 2. The method throws if initCountyArray
        // has not been called.
        int fipCount = 0;
        int arrayLength = m_countyArray.length;

        for (int i=0; i < arrayLength; i++) {
            if (m_countyArray[i] != null && m_countyArray[i].length() != 0)
                fipCount++;
        }

        return fipCount;
    }

    //===============================
    // Set Methods
    //===============================

    /**
     * Set the match result for this return result.
     * 
     * @param result MatchResult - match result for this return result.
     */
    public void setMatchResult (MatchResult result)
    {
        // A null argument is replaced by a fresh MatchResult, so the object never holds a null
        // match result.
        if (result == null)
            m_matchResult = new MatchResult ();
        else
            m_matchResult = result;
    }

    /**
     * Return the total number of candidates available.
     * 
     * @return total number of candidates available.
     */
    public int getTotalCandidates ()
    {
        return m_matchResult.getTotalCandidates();
    }

    /**
     * Set the total number of candidates available.
     * 
     * @param totalCandidates new total number of candidates available.
     */
    public void setTotalCandidates (int totalCandidates) 
    {
        m_matchResult.setTotalCandidates(totalCandidates);
    }

    /**
     * Return the number of candidates returned.
     * 
     * @return number of candidates returned.
     */
    public int getCandidatesReturned ()
    {
        return m_matchResult.getCandidatesReturned();
    }

    /**
     * Set the number of candidates returned.
     * 
     * @param candidatesReturned new number of candidates returned.
     */
    public void setCandidatesReturned (int candidatesReturned)
    {
        m_matchResult.setCandidatesReturned(candidatesReturned);
    }

    /**
     * Set a candidate in the return result.
     * 
     * @param index - array index position for candidate.
     * @param result - candidate information.
     */
    public void setCandidate (int index, CandidateInfo result)
    {
        // The index must lie within the length given to initCandidateArray, otherwise
        // ArrayIndexOutOfBoundsException is thrown; the same rule applies to the other indexed
        // accessors.
        m_candidateArray[index] = result;
    }

    /**
     * Return the candidate at the index location specified.
     * 
     * @param index - array index position for candidate
     * @return candidate information
     */
    public CandidateInfo getCandidate (int index)
    {
        return m_candidateArray[index];
    }

    /**
     * Return the browse string at the position specified.
     * 
     * @param index array index position for browse string
     * @return browse string at position specified
     */
    public String getBrowseString (int index)
    {
        return m_browseArray[index];
    }

    /**
     * Set the browse string at the position specified.
     * 
     * @param index array index position for browse string
     * @param string browse string
     */
    public void setBrowseString (int index, String string)
    {
        m_browseArray[index] = string;
    }

   /**
     * Return the county name at the position specified.
     * 
     * @param index array index position for county information
     * @return county name at position specified
     */
    public String getCounty (int index)
    {
        return m_countyArray[index];
    }

    /**
     * Set the county name at the position specified.
     * 
     * @param index array index position for county name
     * @param string county name
     */
    public void setCounty (int index, String string)
    {
        m_countyArray[index] = string;
    }

    /**
     * Return the FIP code name at the position specified.
     * 
     * @param index array index position for FIP code
     * @return FIP code at position specified
     */
    public String getFip (int index)
    {
        return m_fipArray[index];
    }

    /**
     * Set the fip code string at the position specified.
     * 
     * @param index array index position for FIP code
     * @param string FIP code
     */
    public void setFip (int index, String string)
    {
        m_fipArray[index] = string;
    }

    /**
     * Return match status for the geocoded address.
     * 
     * @return match status for the geocoded address.
     */
    public int getMatchStatus ()
    {
        return m_matchResult.getMatchStatus();
    }

    /**
     * Return the number of close matches calculated by the server.
     *
     * @return the number of close matches calculated by the server.
     */
    public int getCloseMatches ()
    {
        return m_matchResult.getCloseMatches();
    }

    /**
     * Return the number of ranges per candidate.
     * 
     * @return the number of ranges per candidate.
     */
    public int getRangesPerCandidate ()
    {
        return m_matchResult.getRangesPerCandidate();
    }

    /**
     * Set the match status attribute for the return result to a new value.
     * 
     * @param status - new match status.
     */
    public void setMatchStatus (int status)
    {
        m_matchResult.setMatchStatus(status);
    }

    /**
     * Set the number of close matches found attribute for the return result to a new value.
     * 
     * @param closeMatches int - new close matches found.
     */
    public void setCloseMatches (int closeMatches)
    {
        m_matchResult.setCloseMatches(closeMatches);
    }

    /**
     * Set the number of ranges per candidate for the return result to a new value.
     * 
     * @param ranges int - new number of ranges per candidate.
     */
    public void setRangesPerCandidate (int ranges)
    {
        m_matchResult.setRangesPerCandidate(ranges);
    }
}
