/*
 * Wraps an XA error code in an XAException whose message comes from the driver's error table.
 */
package com.melnovan.jdbc.exception.xa;

import com.melnovan.jdbc.Debug;

import java.util.HashMap;

import javax.transaction.xa.XAException;

public class LinterXAException extends XAException {

  public LinterXAException(int iError)
  {
        // Looks up JDBC_ERROR_XA plus the code, so code 5 looks up message 17005.
        super(LinterError.findMessage(LinterError.JDBC_ERROR_XA + iError, null));
        
        if(Debug.debug)
		{
			 HashMap<Object, Object> hash = new HashMap<Object, Object>();
			 hash.put("code", new Integer(iError));
			 Debug.trcConstructor(this, hash);
		}
		
		// Keeps the raw code, not the offset one.
		this.errorCode = iError;
               
        return;
    }
}
