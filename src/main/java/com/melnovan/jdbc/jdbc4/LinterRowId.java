package com.melnovan.jdbc.jdbc4;

import com.melnovan.jdbc.Debug;

import java.sql.RowId;
import java.util.HashMap;

/**
 * Row id backed by a numeric id.
 */
public class LinterRowId implements java.sql.RowId
{
	private long m_id;
	
	/** 
	 * Constructor for making empty RowId
	 */
	public LinterRowId()
	{
		if(Debug.debug)
		{
			Debug.trcEnter();
		}
		
		// Zero is the id of the empty RowId, and toString then returns "0".
		m_id = 0;
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}
	
	/** 
	 * Constructor for making specified RowId
	 * 
	 * @param id The id
	 */
	public LinterRowId(long id)
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("id", new Long(id));
			Debug.trcEnter(in);
		}
		
		m_id = id;
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}
	
	/**
	 * Returns the low 4 bytes of the id, least significant byte first.
	 *
	 * @see RowId
	 */
	public byte[] getBytes()
	{
		if(Debug.debug)
		{
			Debug.trcEnter();
		}
		
		// Only the low 32 bits are kept. For example, 258 gives {2, 1, 0, 0}. Ids that differ only
		// above bit 31 yield equal arrays, while toString still tells them apart.
		byte[] id = new byte[4];
		id[0] = (byte) m_id;
		id[1] = (byte) (m_id >> 8);
		id[2] = (byte) (m_id >> 16);
		id[3] = (byte) (m_id >> 24);
		
		if(Debug.debug)
		{
			Debug.trcReturn(id);
		}
		
		return id;
	}

	/**
	 * @see RowId
	 */
	public String toString()
	{
		if(Debug.debug)
		{
			Debug.trcEnter();
		}
		
		String ret = String.valueOf(m_id); 
		
		if(Debug.debug)
		{
			Debug.trcReturn(ret);
		}
		
		return ret;
	}
}
