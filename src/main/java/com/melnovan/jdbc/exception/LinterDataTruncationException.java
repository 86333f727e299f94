/*
 * Reports a column value truncated while being read, recording the index, the expected dataSize
 * and the transferSize actually transferred.
 */
package com.melnovan.jdbc.exception;

import com.melnovan.jdbc.Debug;

import java.sql.DataTruncation;
import java.util.HashMap;

public class LinterDataTruncationException extends DataTruncation 
{	
		public LinterDataTruncationException(int index, int dataSize, int transferSize) 
		{
			// The flags passed here are parameter=false and read=true.
			super(index, false, true, dataSize, transferSize);
												
			if (Debug.debug) 
			{
				HashMap parms = new HashMap();
				parms.put("index", new Integer(index));				
				parms.put("dataSize", new Integer(dataSize));				
				parms.put("transferSize", new Integer(transferSize));				
				
				Debug.trcConstructor(this, parms);
			}
	}
}
