/*
 * Builds java.sql.BatchUpdateException instances either from a numeric error code, whose message
 * comes from LinterError.findMessage, or by wrapping another SQLException.
 */
package com.melnovan.jdbc.exception;

import com.melnovan.jdbc.Debug;

import java.sql.BatchUpdateException;
import java.sql.SQLException;
import java.util.HashMap;

public class LinterBatchUpdateException extends BatchUpdateException 
{	
	public LinterBatchUpdateException(int code, int[] updateCounts) 
	{
	  	super(LinterError.findMessage(code, null), updateCounts);
		
		if (Debug.debug) 
		{
			HashMap parms = new HashMap();
			parms.put("code", new Integer(code));
			parms.put("updateCounts", updateCounts);
			Debug.trcConstructor(this, parms);
		}
	}

	/**
	 * The wrapped exception's toString becomes the message and the update counts are an empty
	 * array, so no per-statement results are reported.
	 */
	public LinterBatchUpdateException(SQLException ex) 
	{
		super(ex.toString(), new int[0]);
				
		if (Debug.debug) 
		{
			HashMap parms = new HashMap();
			parms.put("e", ex);
			Debug.trcConstructor(this, parms);
		}
	}
}
