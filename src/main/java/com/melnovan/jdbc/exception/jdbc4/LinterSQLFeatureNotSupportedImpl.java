package com.melnovan.jdbc.exception.jdbc4;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.exception.LinterError;

import java.sql.SQLFeatureNotSupportedException;

/**
 * The exception class that should be thrown if driver does not recognize or
 * implement a JDBC feature.
 * <br>
 * 
 */
public class LinterSQLFeatureNotSupportedImpl extends SQLFeatureNotSupportedException {

	/**
	 * Using this constructor we are setting the reason text to the one of the
	 * predefined exceptions.
	 * 
	 */
	public LinterSQLFeatureNotSupportedImpl() {
		// Same 15002 message as the non-jdbc4 class, but only the reason is set, so the SQL state
		// stays null and the error code stays 0.
		super(LinterError.findMessage(LinterError.E_NOT_IMPLEMENTED, null));
		if(Debug.debug)
		{
		  Debug.trcConstructor(this, null);
		}
		return;
	}

}
