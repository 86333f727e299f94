/*
 * Holds the row count of a statement that produced no rows: isResultSet is false, getResultSet
 * gives null and close does nothing.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.core.LinterResult;

import java.sql.ResultSet;

public class LinterResultUpdate implements LinterResult
{
	int m_updateCount;
	
	public LinterResultUpdate(int updateCount)
	{
		m_updateCount = updateCount;
	}
	
	public void close()
	{
	}

	public boolean isResultSet()
	{
		return false;
	}

	public int getUpdateCount()
	{
		return m_updateCount;
	}

	public ResultSet getResultSet()
	{
		return null;
	}
}
