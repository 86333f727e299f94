package com.melnovan.jdbc.exception;

import com.melnovan.jdbc.Debug;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * This subclass of <code>java.io.IOException</code> is
 * thrown when an <code>IO</code>-exception occurs when
 * a <code>java.sql.SQLException</code> is thrown from
 * an <code>IO</code>-stream of the session.
 */
public class LinterIOException extends IOException {
    /**
      * Construct a LinterIOException
    * 	 
    * @param ex The SQLException to be wrapped into IOException        
    */  	
	public LinterIOException(SQLException ex) 
	{
		// Only the message text is copied; the SQLException is not attached as the cause.
		super(ex.getMessage());
		
		if (Debug.debug) 
		{
			HashMap parms = new HashMap();
			parms.put("ex", ex);
			Debug.trcConstructor(this, parms);
		}
				
		// The SQLException's error code is kept so callers can recover it through getState().
		state = ex.getErrorCode();
		
		if (Debug.debug) Debug.trcReturn();
	}

	public LinterIOException(int code) {
		// The code goes into the message text and is kept as the state.
		super(LinterError.findMessage(code, null));
		
		state = code;
		
		if (Debug.debug) 
		{
			HashMap parms = new HashMap();
			parms.put("code", new Integer(code));
			Debug.trcConstructor(this, parms);
		}		
	}

	/**
	*	Returns state (error code) as int value
	*/
	public int getState() {		
		if (Debug.debug) Debug.trcSimpleFunction(null, new Integer(state));
		
		return state;
	}

	protected int state = 0;
}
