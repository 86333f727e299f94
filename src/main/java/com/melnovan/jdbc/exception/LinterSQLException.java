package com.melnovan.jdbc.exception;

import com.melnovan.jdbc.Debug;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Reports its own vendorCode through getErrorCode instead of the superclass code, so the code seen
 * by callers is whatever the constructor stored.
 */
public class LinterSQLException extends SQLException {


	 /**
	  * Stays 0 when no code is given: always for the no-argument constructor, and for the
	  * IOException constructor unless the cause is a LinterIOException.
	  */
	 private int vendorCode = 0;

	public LinterSQLException() {
		if(Debug.debug)
		{
		  Debug.trcConstructor(this, null);
		}
		return;
	}
	
	/**
	 * Expose the superclass' constructor.
	 * 
	 * @param parm1
	 *            The error message.
	 * @param parm2
	 *            The SQL state.
	 * @param parm3
	 *           The error code.
	 * 
	 */
	public LinterSQLException(String parm1, String parm2, int parm3) {
		super(parm1, parm2, parm3);
		
		if(Debug.debug)
		{
		  HashMap<Object, Object> hash = new HashMap<Object, Object>();
		  hash.put("message", parm1);
		  hash.put("state", parm2);
		  hash.put("code", new Integer(parm3));
		  Debug.trcConstructor(this, hash);
		}
		
		vendorCode = parm3;
		
		if(Debug.debug)
		{
		   Debug.trcReturn();
		}
		return;
	}
	
	/**
	 * 
	 * @param iError
	 *            User defined error code
	 * 
	 */
	public LinterSQLException(int iError) {
		// The message is looked up from the code, and the SQL state is always "HY000".
		super(LinterError.findMessage(iError, null), "HY000", iError);
		
		if(Debug.debug)
		{
			 HashMap<Object, Object> hash = new HashMap<Object, Object>();
			 hash.put("code", new Integer(iError));
			 Debug.trcConstructor(this, hash);
		}
		
		vendorCode = iError;
		
		if(Debug.debug)
		{
		   Debug.trcReturn();
		}
		return;
	}
	
	/**
	 * 
	 * @param iError
	 *            User defined error code
	 * @param state
	 *            SQL state
	 * 
	 */
	public LinterSQLException(int iError, String state) {
		super(LinterError.findMessage(iError, null), state, iError);
		
		if(Debug.debug)
		{
			 HashMap<Object, Object> hash = new HashMap<Object, Object>();
			 hash.put("code", new Integer(iError));
			 hash.put("state", state);
			 Debug.trcConstructor(this, hash);
		}
		
		vendorCode = iError;
		
		if(Debug.debug)
		{
		   Debug.trcReturn();
		}
		
		return;
	}
	
	/**
	 * 
	 * @param iError
	 *            User defined error code
	 * @param state
	 *            SQL state
	 * @param obj
	 *            additional paramerer
	 * 
	 */
	public LinterSQLException(int iError, String state, Object obj) {
		super(LinterError.findMessage(iError, obj), state, iError);
		
		if(Debug.debug)
		{
			 HashMap<Object, Object> hash = new HashMap<Object, Object>();
			 hash.put("code", new Integer(iError));
			 hash.put("state", state);
			 hash.put("obj", obj);
			 Debug.trcConstructor(this, hash);
		}
		
		vendorCode = iError;
		
		if(Debug.debug)
		{
		   Debug.trcReturn();
		}
	}

	/**
	 * 
	 * @param ex
	 *            Exception that should be wrapped
	 * 
	 */
	public LinterSQLException(IOException ex) {
		// Only the message is taken from the wrapped exception; the superclass state and code stay
		// at their defaults.
		super(ex.toString());
		
		if(Debug.debug)
		{
			 HashMap<Object, Object> hash = new HashMap<Object, Object>();
			 hash.put("e", ex);
			 Debug.trcConstructor(this, hash);
		}
		
		// Only a LinterIOException carries a state, and that state becomes the error code.
		if( ex instanceof LinterIOException) {
			vendorCode = ((LinterIOException)ex).getState();
		} 
		
		if(Debug.debug)
		{
		   Debug.trcReturn();
		}
		return;
		
	}
	
	/**
	 * 
	 * @param iError
	 *            User defined error code
	 * @param eCause
	 *            child exception
	 * 
	 */
	public LinterSQLException(int iError, SQLException eCause) {
		// The state is fixed to "HY000", and the cause is also passed to the message lookup.
		super(LinterError.findMessage(iError, null, eCause), "HY000", iError);
		
		if(Debug.debug)
		{
			 HashMap<Object, Object> hash = new HashMap<Object, Object>();
			 hash.put("code", new Integer(iError));
			 hash.put("eCause", eCause);
			 Debug.trcConstructor(this, hash);
		}
		
		vendorCode = iError;
		
		// attach the cause reflectively; failures are ignored
		Class cl = this.getClass();
		try {
		  java.lang.reflect.Method m = cl.getMethod("initCause", new Class[]{Throwable.class});
		  m.invoke(this, new Object[]{eCause});
		} catch (Exception e) {
		}
		
		if(Debug.debug)
		{
		   Debug.trcReturn();
		}
		
		return;
	}

	/**
	 * Get the user defined error code of this error.
	 * 
	 * @return Function return value.
	 * 
	 */
	@Override
	public int getErrorCode() {
		// Returns the stored vendorCode, not the value held by SQLException.
		return vendorCode;
	}
	
}
