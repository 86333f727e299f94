/*
 * Adds parameter metadata and URL parameters to the earlier prepared statement class. Parameter
 * metadata is built lazily from the inherited m_parameterInfo on the first getParameterMetaData
 * call. It is then reused until close drops it. setURL hands the value to the input parameter
 * object at the given position. Each method traces its arguments and result only while Debug.debug
 * is set, so the HashMaps are built only then.
 */
package com.melnovan.jdbc.jdbc3;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterParameterMetaData;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;

import java.net.URL;
import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.HashMap;

public class LinterPreparedStatementImpl extends com.melnovan.jdbc.jdbc2.LinterPreparedStatementImpl
{
	/**
	 * Cached parameter metadata; null until first requested and null again after close.
	 */
	protected LinterParameterMetaData m_pmd = null;
	
	public LinterPreparedStatementImpl(LinterConnectionInterface conn,
	  int resultSetType, int resultSetConcurrency, int resultSetHoldability,
	  String query)
		throws SQLException
	{
		super(conn, resultSetType, resultSetConcurrency, resultSetHoldability, query);
		if( Debug.debug )
		{
			HashMap<String,Object> parameterList = new HashMap<String,Object>();
			parameterList.put("connection", conn);
			parameterList.put("resultSetType", new Integer(resultSetType));
			parameterList.put("resultSetConcurrency", new Integer(resultSetConcurrency));
			parameterList.put("resultSetHoldability", new Integer(resultSetHoldability));
			parameterList.put("query", query);
			Debug.trcConstructor(this, parameterList);
		}
	}

	@Override
	public void close() throws SQLException
	{
    if( Debug.debug )
    {
      Debug.trcEnter();
      Debug.trcTrace("stmt = " + m_stmtId);
    }
    super.close();
    // Cleared only after super.close returns, so if that call throws, the cached metadata is kept.
    m_pmd = null;
    if( Debug.debug )
    {
      Debug.trcReturn();
    }
	}

	public ParameterMetaData getParameterMetaData() throws SQLException
	{
		if( Debug.debug )
		{
			Debug.trcEnter();
		}
		// Repeated calls return the same object until close resets this field, after which a new
		// one is built from m_parameterInfo.
		if( m_pmd == null )
		{
			m_pmd = new LinterParameterMetaData(m_parameterInfo);
		}

		if( Debug.debug )
		{
			Debug.trcReturn(m_pmd);
		}

		return m_pmd;
	}
	
	public void setURL(int colNumber, URL val) throws SQLException
	{
		if( Debug.debug )
		{
			HashMap<String,Object> parameterList = new HashMap<String,Object>();
			parameterList.put("colNumber", new Integer(colNumber));
			parameterList.put("val", val);
			Debug.trcEnter(parameterList);
		}
		// The value is stored through the input parameter object for colNumber, not in a field of
		// this class.
		getInputParameter(colNumber).setURL(val);
		if( Debug.debug )
		{
			Debug.trcReturn();
		}
	}
}
