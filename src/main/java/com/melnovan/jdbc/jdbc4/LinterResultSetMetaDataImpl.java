/*
 * Adds the JDBC 4 wrapper methods to the jdbc3 result-set metadata it extends, passing the column
 * descriptions to the superclass unchanged and tracing them when Debug.debug is set.
 */
package com.melnovan.jdbc.jdbc4;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.core.LinterError;

import java.sql.SQLException;
import java.util.HashMap;

public class LinterResultSetMetaDataImpl extends
		com.melnovan.jdbc.jdbc3.LinterResultSetMetaDataImpl
{

	public LinterResultSetMetaDataImpl(ColumnInfo linColumnInfo[])
	{
		super(linColumnInfo);
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnInfo", linColumnInfo);
			Debug.trcConstructor(this, in);
		}
	}

	/**
	 * Every call fails with LinterError E_NOT_IMPLEMENTED, and the error is traced first when
	 * debugging.
	 */
	public <T>T unwrap(Class<T> iface) throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("iface", iface);
			Debug.trcEnter(in);
		    
		    Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
		}
		throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
	}

	/**
	 * Answers false for every iface; the trace records the argument and the result in one call.
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("iface", iface);
			Debug.trcSimpleFunction(in, new Boolean(
					false	
					));
		}
		return false;
	}

}
