package com.elnetec.totaltest.common.hci.api.resource;

/**
 * The Enum HciServicesUSSFileEncodingType.
 */
public enum HciServicesUSSFileEncodingType {
    /** The default encoding of the ccsid of the current CSS session. */
    DEFAULT ("0"),
    
    /** The EBCDIC encoding. */
    EBCDIC ("1047"),
    
    /** The UTF16 encoding. */
    UTF16 ("1200"),
    
    /** The UTF8 encoding. */
    UTF8 ("1208");		
    
    /** The CCSID of the File Encoding Type.*/
    private String ccsid;
    
    /**
     * Instantiates a new hci services ussfile encoding type.
     *
     * @param ccsid the ccsid
     */
    private HciServicesUSSFileEncodingType (String ccsid) {
        this.ccsid = ccsid;
    }
    
    /**
     * Gets the ccsid.
     *
     * @return the ccsid
     */
    public String getCcsid() {
    	// The CCSID is a decimal string, for example "1208" for UTF8, not an int. It is never
    	// null, because every constant passes a literal.
    	return ccsid;
    }
}
