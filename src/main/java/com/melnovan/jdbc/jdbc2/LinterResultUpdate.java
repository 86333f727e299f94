/*
 * Carries the outcome of a statement that yields an update count instead of rows, through the
 * LinterResult interface. isResultSet is always false and getResultSet always null, so callers
 * branch on isResultSet. close only traces.
 */
package com.melnovan.jdbc.jdbc2;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterResult;

import java.sql.ResultSet;
import java.util.HashMap;

public class LinterResultUpdate implements LinterResult
{
	int			m_updateCount;

	public LinterResultUpdate (int updateCount)
	{
		if (Debug.debug)
		{
			Debug.trcSimpleFunction (new HashMap<String, Object> () {{ put ("updateCount", new Integer (updateCount)); }});
		}

		m_updateCount = updateCount;
	}

	public void close ()
	{
		if (Debug.debug)
		{
			Debug.trcSimpleFunction (null);
		}
	}

	public boolean isResultSet ()
	{
		if (Debug.debug)
		{
			Debug.trcSimpleFunction (null, new Boolean (false));
		}

		return false;
	}

	public int getUpdateCount()
	{
		if (Debug.debug)
		{
			Debug.trcSimpleFunction (null, new Integer (m_updateCount));
		}

		return m_updateCount;
	}

	public ResultSet getResultSet ()
	{
		if (Debug.debug)
		{
			Debug.trcSimpleFunction (null, null);
		}

		return null;
	}
}
