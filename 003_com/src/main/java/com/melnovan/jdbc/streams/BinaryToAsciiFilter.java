/*
 * Wraps an input stream through FilterInputStream and holds position and mark fields; the
 * constructor passes the stream on and traces it when debugging is on.
 */
package com.melnovan.jdbc.streams;

import com.melnovan.jdbc.Debug;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.util.HashMap;

public class BinaryToAsciiFilter extends FilterInputStream 
{
	private int m_pos = 0;
	private byte m_restNibble;
	private int m_markPos;
	private byte m_markRestNibble;

	public BinaryToAsciiFilter (InputStream in)
	{
		super (in);
		
		if (Debug.debug)
		{
			// The trace records the wrapped stream under the key "in".
			HashMap params = new HashMap();
			params.put ("in", in);
			Debug.trcConstructor (this, params);
		}
	}
}
