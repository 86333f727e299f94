/*
 * Adds XA error-code constants to the driver's error table.
 */
package com.melnovan.jdbc.exception.xa;

public class LinterError extends com.melnovan.jdbc.exception.LinterError {
	
	/**
	 * Base added to an XA error code to look up its message.
	 */
	public static final int JDBC_ERROR_XA = 17000;

    public static final int E_XAER_INVAL    = 16995;    //invalid arguments
    public static final int E_XAER_RMERR    = 16997;    //resource manager error	
    
 
}
