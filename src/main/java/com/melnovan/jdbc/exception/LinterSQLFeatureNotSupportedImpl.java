package com.melnovan.jdbc.exception;

import com.melnovan.jdbc.Debug;

/**
 * The exception class that should be thrown if driver does not recognize or
 * implement a JDBC feature.
 * <br>
 * 
 */
public class LinterSQLFeatureNotSupportedImpl extends LinterSQLException {

	/**
	 * Using this constructor we are setting the reason text to the one of the
	 * predefined exceptions.
	 * 
	 */
	public LinterSQLFeatureNotSupportedImpl() {
		// Code 15002 drives both the message lookup and getErrorCode, and the state is "HY000"
		// through the single-code constructor.
		super(LinterError.E_NOT_IMPLEMENTED);
		if(Debug.debug)
		{
		  Debug.trcConstructor(this, null);
		}
		return;
	}

}
