package com.melnovan.jdbc.jdbc3;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterCallableStatement;
import com.melnovan.jdbc.LinterPreparedStatement;
import com.melnovan.jdbc.LinterStatement;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;

import java.nio.charset.Charset;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Properties;

/**
 * JDBC 3 connection layered on the jdbc2 connection. It adds result set holdability, savepoints
 * and the control query used to send savepoint commands.
 */
public class LinterConnectionImpl extends com.melnovan.jdbc.jdbc2.LinterConnectionImpl
{
	public LinterConnectionImpl(Properties props, SQLWarning warn)
			throws SQLException
	{
		super(props, warn);
		if( Debug.debug )
		{
			HashMap<String,Object> parameterList = new HashMap<String,Object>();
			parameterList.put("props", props);
			parameterList.put("warn", warn);
			Debug.trcConstructor(this, parameterList);
		}
		// This runs after super() because setHoldability calls checkOpen(). The connection must
		// already be open here or construction fails. New connections default to
		// HOLD_CURSORS_OVER_COMMIT.
		setHoldability(ResultSet.HOLD_CURSORS_OVER_COMMIT);
		if( Debug.debug )
		{
			Debug.trcReturn();
		}
	}

	/**
	 * Executes control query on current database
	 * 
	 * @param query query to be executed
	 * 
	 * @exception SQLException if an error occurs
	 */
  protected void executeControlQuery(String query) throws SQLException
  {
		if( Debug.debug )
		{
			HashMap<String,Object> parameterList = new HashMap<String,Object>();
			parameterList.put("query", query);
			Debug.trcEnter(parameterList);
		}
  	// The flag and the query text are written in this order before process() is called. Changing
  	// the order or adding fields changes the request the server receives.
  	LinterRequest request = getRequest((short) 2011, (short) 0, (short) 0);
  	request.out.writeBoolean(false);
  	request.out.writeVARCHAR(query);
  	request.process();
		if( Debug.debug )
		{
			Debug.trcReturn();
		}
  }

  /**
   * Creates new statement associated with this connection
   * 
	 * @param resultSetType new statement result set type
	 * @param resultSetConcurrency new statement result set concurrency
   * @param resultSetHoldability new statement result set holdability
   * 
   * @exception SQLException if an error occurs
   */
	@Override
	public Statement createStatement(int resultSetType, int resultSetConcurrency,
	  int resultSetHoldability) throws SQLException 
	{
		if( Debug.debug )
		{
			HashMap<String,Object> parameterList = new HashMap<String,Object>();
			parameterList.put("resultSetType", new Integer(resultSetType));
			parameterList.put("resultSetConcurrency", new Integer(resultSetConcurrency));
			parameterList.put("resultSetHoldability", new Integer(resultSetHoldability));
			Debug.trcEnter(parameterList);
		}
		// The open check comes before the statement object is built, so a closed connection never
		// hands out a statement.
		checkOpen();

		Statement stmt = new LinterStatement(this, resultSetType,
		  resultSetConcurrency, resultSetHoldability);
		if( Debug.debug )
		{
			Debug.trcReturn(stmt);
		}
		return stmt;
	}

  /**
	 * Creates new prepared statement associated with this connection
	 *
	 * @param sql SQL query for new prepared statement
	 * @param resultSetType new statement result set type
	 * @param resultSetConcurrency new statement result set concurrency
   * @param resultSetHoldability new statement result set holdability
   * 
   * @exception SQLException if an error occurs
   */
  @Override
  public PreparedStatement prepareStatement(String sql,
	  int resultSetType, int resultSetConcurrency, int resultSetHoldability)
	  throws SQLException
	{
		if( Debug.debug )
		{
			HashMap<String,Object> parameterList = new HashMap<String,Object>();
			parameterList.put("query", sql);
			parameterList.put("resultSetType", new Integer(resultSetType));
			parameterList.put("resultSetConcurrency", new Integer(resultSetConcurrency));
			parameterList.put("resultSetHoldability", new Integer(resultSetHoldability));
			Debug.trcEnter(parameterList);
		}
		checkOpen();

		PreparedStatement stmt = new LinterPreparedStatement(this, resultSetType,
		  resultSetConcurrency, resultSetHoldability, sql);
		if( Debug.debug )
		{
			Debug.trcReturn(stmt);
		}
		return stmt;
	}

  /**
	 * Creates new prepared statement associated with this connection
	 *
	 * @param sql SQL query for new prepared statement
   * @param resultSetType new statement result set type
   * 
   * @exception SQLException if an error occurs
   */
  public PreparedStatement prepareStatement(String sql, int resultSetType)
	  throws SQLException
	{
		if( Debug.debug )
		{
			HashMap<String,Object> parameterList = new HashMap<String,Object>();
			parameterList.put("query", sql);
			parameterList.put("resultSetType", new Integer(resultSetType));
			Debug.trcEnter(parameterList);
		}

		// Concurrency is fixed at CONCUR_READ_ONLY, and holdability is left to the three-argument
		// overload.
		PreparedStatement stmt = prepareStatement(sql, resultSetType,
		  ResultSet.CONCUR_READ_ONLY);
		if( Debug.debug )
		{
			Debug.trcReturn(stmt);
		}
		return stmt;
	}

  /**
   * Creates new prepared statement associated with this connection
   * 
   * @param sql SQL query for new prepared statement
   * @param columnIndexes array of result set column indexes that will be retrieved
   * 
   * @exception SQLException if an error occurs
   */
  public PreparedStatement prepareStatement(String sql, int[] columnIndexes)
    throws SQLException
  {
    if( Debug.debug )
    {
      HashMap<String,Object> parameterList = new HashMap<String,Object>();
      parameterList.put("query", sql);
      parameterList.put("columnIndexes", columnIndexes);
      Debug.trcEnter(parameterList);
    }
    // The open check runs first, so a closed connection reports that error rather than 15002. On
    // an open connection this overload always throws LinterError 15002 "IM001".
    checkOpen();

    if( Debug.debug )
    {
      Debug.trcThrowLinterErrorException(15002, "IM001");
    }
    throw new LinterError(15002, "IM001");
  }

  /**
   * Creates new prepared statement associated with this connection
   * 
   * @param sql SQL query for new prepared statement
   * @param columnNames array of result set column names that will be retrieved
   * 
   * @exception SQLException if an error occurs
   */
  public PreparedStatement prepareStatement(String sql, String[] columnNames)
    throws SQLException
  {
    if( Debug.debug )
    {
      HashMap<String,Object> parameterList = new HashMap<String,Object>();
      parameterList.put("query", sql);
      parameterList.put("colomnNames", columnNames);
      Debug.trcEnter(parameterList);
    }
    // Same rule as the column-index overload: the open check comes first, then it always throws
    // 15002 "IM001".
    checkOpen();
    
    if( Debug.debug )
    {
      Debug.trcThrowLinterErrorException(15002, "IM001");
    }
    throw new LinterError(15002, "IM001");
  }

	/**
   * Creates new callable statement associated with this connection
	 * 
	 * @param resultSetType new statement result set type
	 * @param resultSetConcurrency new statement result set concurrency
   * @param resultSetHoldability new statement result set holdability
   * 
   * @exception SQLException if an error occurs
   */
	@Override
	public CallableStatement prepareCall(String sql, int resultSetType,
	  int resultSetConcurrency, int resultSetHoldability) 
	  throws SQLException
	{
		if( Debug.debug )
		{
			HashMap<String,Object> parameterList = new HashMap<String,Object>();
			parameterList.put("query", sql);
			parameterList.put("resultSetType", new Integer(resultSetType));
			parameterList.put("resultSetConcurrency", new Integer(resultSetConcurrency));
			parameterList.put("resultSetHoldability", new Integer(resultSetHoldability));
			Debug.trcEnter(parameterList);
		}
		checkOpen();

		CallableStatement stmt = new LinterCallableStatement(this, resultSetType,
		  resultSetConcurrency, resultSetHoldability, sql);
		if( Debug.debug )
		{
			Debug.trcReturn(stmt);
		}
		return stmt;
	}

	/**
	 * Creates new unnamed savepoint and set it in current transaction
	 * 
	 * @exception SQLException if an error occurs
	 */
	public Savepoint setSavepoint() 
		throws SQLException 
	{
		if( Debug.debug )
		{
			Debug.trcEnter();
		}
		checkOpen();

		// The savepoint exists on the server only once the control query succeeds. If that query
		// throws, the new point object is dropped and never returned.
		Savepoint point = new LinterSavepoint();
		executeControlQuery("SET SAVEPOINT \"" + point.getSavepointName() + "\"");
		if( Debug.debug )
		{
			Debug.trcReturn(point);
		}
		return point;
	}

	/**
	 * Creates new named savepoint and set it in current transaction
	 * 
	 * @param name name of the new savepoint
	 *
	 * @exception SQLException if an error occurs
	 */
	public Savepoint setSavepoint(String name)
		throws SQLException 
	{
		if( Debug.debug )
		{
			HashMap<String,Object> parameterList = new HashMap<String,Object>();
			parameterList.put("name", name);
			Debug.trcEnter(parameterList);
		}
		checkOpen();

		// The name is taken from the savepoint object, not the argument, so whatever form
		// LinterSavepoint gives it is the form sent in the command.
		Savepoint point = new LinterSavepoint(name);
		executeControlQuery("SET SAVEPOINT \"" + point.getSavepointName() + "\"");
		if( Debug.debug )
		{
			Debug.trcReturn(point);
		}
		return point;
	}

	/**
	 * Removes existing savepoint from the current transaction
	 * 
	 * @param point the Savepoint object to be removed from the current transaction
	 * @exception SQLException if an error occurs
	 */
	public void releaseSavepoint(Savepoint point)
		throws SQLException 
	{
		if( Debug.debug )
		{
			HashMap<String,Object> parameterList = new HashMap<String,Object>();
			parameterList.put("point", point);
			Debug.trcEnter(parameterList);
		}
		checkOpen();

		if( Debug.debug )
		{
			Debug.trcReturn();
		}
	}

	/**
	 * Make a rollback to existing savepoint and rollback all changes made
	 * after the savepoint creation
	 *
	 * @param point the Savepoint object which the rollback top
	 * @exception SQLException if an error occurs
	 */
	public void rollback(Savepoint point)
		throws SQLException 
	{
		if( Debug.debug )
		{
			HashMap<String,Object> parameterList = new HashMap<String,Object>();
			parameterList.put("point", point);
			Debug.trcEnter(parameterList);
		}
		checkOpen();

		// A null point throws NullPointerException here, after the open check and before any
		// request is sent.
		executeControlQuery("ROLLBACK TO SAVEPOINT \"" + point.getSavepointName() + "\"");

		if( Debug.debug )
		{
			Debug.trcReturn(point);
		}
	}

	/**
	 * Picks encoding flags from the connection encoding, falling back to the JVM file.encoding.
	 * For example, "Cp1251" becomes "windows-1251" and gives 16384. "ISO-8859-5" or "KOI8-R" gives
	 * 32768. "UTF-8" or no encoding at all gives 49152.
	 */
	@Override
	public int getEncodingFlags()
	{
		if( Debug.debug )
		{
			Debug.trcEnter();
		}

		int flags = 49152;
		String encoding = m_encoding;
		if( encoding == null )
		{
			encoding = System.getProperty("file.encoding");
		}
		if( encoding != null )
		{
			try
			{
				// Canonicalizing turns aliases into the names the prefix tests expect. An unknown
				// or illegal name is swallowed, and the raw string is tested instead,
				// case-sensitively.
				encoding = Charset.forName(encoding).name();
			}
			catch( Exception e )
			{
			if( Debug.debug )
			{
				Debug.trcCatchException(e);
			}
			}
			if( encoding.startsWith("windows-") )
			{
				flags = 16384;
			}
			else if( encoding.startsWith("ISO-8859-") ||
					encoding.startsWith("KOI8-") )
			{
				flags = 32768;
			}
		}
		if( Debug.debug )
		{
			Debug.trcReturn(new Integer(flags));
		}

		return flags;
	}

	/**
	 * Returns the stored value only. A closed connection throws from checkOpen().
	 */
	public int getHoldability()
	  throws SQLException
	{
		if( Debug.debug )
		{
			Debug.trcEnter();
		}
		checkOpen();
		
		if( Debug.debug )
		{
			Debug.trcReturn(new Integer(m_holdability));
		}
		return m_holdability;
	}

	public void setHoldability(int holdability)
	  throws SQLException
	{
		if( Debug.debug )
		{
			HashMap<String,Object> parameterList = new HashMap<String,Object>();
			parameterList.put("holdability", new Integer(holdability));
			Debug.trcEnter(parameterList);
		}
		checkOpen();

		// Any int is stored without checking it against the ResultSet constants.
		m_holdability = holdability;

		if( Debug.debug )
		{
			Debug.trcReturn();
		}
	}
}
