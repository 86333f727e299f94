package com.melnovan.jdbc;

import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.core.LinterResult;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Vector;

/**
 * Statement over one connection cursor; result sets and update counts are kept in m_result, and
 * only one result exists per execution.
 */
class LinterStatementImpl implements LinterStatement {

  public static final boolean debug = false;

  /**
   * Distinct single bits, so these row flags can be combined and tested with a mask.
   */
  public static final int ROW_DELETED = 0x01;

  public static final int ROW_INSERTED = 0x02;

  public static final int ROW_UPDATED = 0x04;

  /**
   * Also used when setFetchSize is given 0.
   */
  public static final int DEFAULT_FETCH_SIZE = 10;

  //class variables
  private static int m_unique = 1;

  //these are generated from the constructor
  protected LinterConnectionImpl m_connection;

  protected LinterCursor m_cursor = null;

  String m_cursorName = null;

  //the queued batch statements
  protected Vector m_batch = null;

  //state variables
  protected SQLWarning m_warnings = null;

  protected int m_resultSetType;

  protected int m_resultSetConcurrency;

  protected int m_resultSetHoldability;

  protected int m_maxFieldSize = 0; //0 means infinity

  protected int m_fetchDirection = ResultSet.FETCH_FORWARD;

  protected int m_fetchSize = DEFAULT_FETCH_SIZE;

  protected boolean m_escapeProcessing = true;

  /**
   * Set from each execute or batch request, so cancel() can name the request to stop.
   */
  public short m_lastRequestId = 0;

  public int m_queryTimeout = 0;

  protected int m_maxRows = 0;

  protected boolean m_isClosed = false;

  protected LinterResult m_result = null;

  /**************************************************************************/
  /*Methods*/

  /**************************************************************************/
  /*Constructor */
  public LinterStatementImpl(LinterConnectionImpl
      connection, int resultSetType, int resultSetConcurrency,
          int resultSetHoldability)
                  throws SQLException {
    m_connection = connection;
    m_resultSetType = resultSetType;
    m_resultSetConcurrency = resultSetConcurrency;
    m_resultSetHoldability = resultSetHoldability;

    // Created here so addBatch, clearBatch and executeBatch never see a null list.
    m_batch = new Vector();

    //generate a unique cursor name
    m_cursorName = getUniqueCursorName();
  }

  //generate a unique cursor name
  protected synchronized String getUniqueCursorName() {
    // The counter is static and shared by all statements, so names differ even within one
    // connection, e.g. "JDBC_" + id + "_1", then "_2".
    synchronized (LinterStatementImpl.class) {
      String rc = "JDBC_" + m_connection.getId() + "_" + m_unique;
      m_unique++;
      return rc;
    }
  }

  //internal cursor allocation method
  public synchronized void open() throws SQLException {
    // The cursor is allocated lazily by name, so setCursorName before the first execute changes
    // the server cursor; afterwards it only changes the name given to new result sets.
    if (m_cursor == null) {
      m_cursor = m_connection.getCursor(m_cursorName);
    }
  }

  //this is for the java.sql.Statement interface
  public synchronized void close() throws SQLException {
    // Closing twice is a no-op.
    if (m_isClosed) {
      return;
    }

    //free up the resources
    if (m_result != null) {
      // The result is closed before the cursor it may read from is released.
      m_result.close();
      m_result = null;
    }

    //release the cursor
    if (m_cursor != null) {
      m_connection.closeCursor(m_cursor);
      m_cursor = null;
    }

    m_isClosed = true;
  }

  //cancel a query
  public void cancel() throws SQLException {
    // Not synchronized, so it can run from another thread while an execute holds the lock; it
    // passes the id of the most recent execute or batch request.
    if (m_cursor == null) {
      return;
    }
    LinterRequest m_request = m_connection.getRequest((short) 2009,
        m_cursor.getId(),
        (short) 0);
    m_request.out.writeShort(m_lastRequestId);
    m_request.process();
  }

  //make sure the statement is open
  protected void checkOpen() throws SQLException {
    if (m_isClosed) {
      throw new LinterError( 15038, "24000" ); //invalid cursor state
    }
  }

  //set escape processing
  public void setEscapeProcessing(boolean enable) {
    m_escapeProcessing = enable;
  }

  //get the resultset's holdability
  public int getResultSetHoldability() {
    return m_resultSetHoldability;
  }

  /**************************************************************************/
  /*Java.sql.statement methods*/
  /**************************************************************************/

  //Get the parent connection
  public Connection getConnection() throws SQLException {
    return m_connection;
  }

  //statements have a max size for fields (bytes)
  public int getMaxFieldSize() throws SQLException {
    return m_maxFieldSize;
  }

  //set the maxlimit for a field
  public void setMaxFieldSize(int max)
                  throws SQLException {
    if (max < 0) {
      throw new LinterError( 15039, "HY024" ); //invalid parameter
    }
    m_maxFieldSize = max;
  }

  //get the warnings
  public SQLWarning getWarnings() throws SQLException {
    return m_warnings;
  }

  //clear the warnings
  public void clearWarnings() throws SQLException {
    m_warnings = null;
  }

  //set the cursor name
  public void setCursorName(String name) throws SQLException {
    checkOpen();
    m_cursorName = name;
  }

  //register the result set to be closed at commit unless cursors are held over commit
  protected void markResultSetCloseable(LinterResultSet resultSet) {
    // Registers only when the cursor mode is nonzero and the statement was not created with
    // HOLD_CURSORS_OVER_COMMIT.
    if (m_cursor != null) {
      if (m_cursor.getMode() != 0) {
        if (m_resultSetHoldability != ResultSet.HOLD_CURSORS_OVER_COMMIT) {
          m_connection.markResultSetToBeClosedAtCommit(resultSet);
        }
      }
    }
  }

  //execute a query
  protected void executeDirect(String sql) throws SQLException {
    checkOpen();

    //free up previous resources if any
    if(m_result != null) { m_result.close(); m_result = null; }

    //create the main cursor?
    open();

    // Request fields are written as the escape flag, then the SQL text; replies come back as the
    // flag byte, then the int handle.
    LinterRequest m_request = m_connection.getRequest((short) 34,
        m_cursor.getId(),
        (short) 0);

    //set the timeout value (use default)
    m_request.setTimeout( 1000 * m_queryTimeout );
    m_lastRequestId = m_request.getId();

    //first set the escape processing
    m_request.out.writeBoolean(m_escapeProcessing);
    m_request.out.writeVARCHAR(sql);
    m_request.process();

    //Result flag
    // 0x01: resultset
    // 0x02: handle
    byte rc = m_request.readByte();
    int handle = m_request.readInt();
    short hCursor;
    ColumnInfo[] columnInfo;

    //a resultset exists?
    if ( (rc & 0x01) != 0) {
      //The cursor info is returned, so read
      columnInfo = m_request.readColumnInfo();

      //are the rowstores shared or cursor based?
      if ( (rc & 0x02) != 0) {
        //a resultset needs a unqiue cursor
        hCursor = m_request.readShort();
      } else { //reuse main cursor
        hCursor = m_cursor.getId();
      }

      //this is a resultset so create it
      m_result = new LinterResultSet(this, hCursor,
                                     m_cursorName, handle, columnInfo);

      markResultSetCloseable( (LinterResultSet) m_result);
    } else { //OK update
      // No result-set bit means an update, whose count comes from the handle.
      m_result = new LinterResultUpdate(handle);
    }
  }

  //execute a query
  public boolean execute(String sql)
                  throws SQLException {
    executeDirect(sql);
    return m_result.isResultSet();
  }

  //execute a query
  public ResultSet executeQuery(String sql)
                  throws SQLException {
    executeDirect(sql);
    // The SQL has already run on the server, so an update has taken effect before this throws.
    if (!m_result.isResultSet()) {
      throw new LinterError( 15019, "24000" ); //Invalid cursor state
    }
    return m_result.getResultSet();
  }

  //call an update
  public int executeUpdate(String sql) throws SQLException {
    executeDirect(sql);
    // A query's result set stays in m_result and can still be read through getResultSet.
    if (m_result.isResultSet()) {
      throw new LinterError( 15020, "24000" ); //Invalid cursor state
    }
    return m_result.getUpdateCount();
  }

  //get the current result set
  public ResultSet getResultSet() throws SQLException {
    checkOpen();
    // Before any execute there is nothing to return, and no statement is run implicitly.
    if (m_result == null) {
      return null; //don't autoexecute it
    }
    return m_result.getResultSet();
  }

  //return the statement update count
  public int getUpdateCount() throws SQLException {
    checkOpen();
    if (m_result == null) {
      return -1; //don't autoexecute it
    }
    return m_result.getUpdateCount();
  }

  //move to the next result
  public boolean getMoreResults() throws SQLException {
    if (m_result != null) {
      m_result.close();
      m_result = null;
    }
    // Each execution yields exactly one result, so there is never a next one.
    return false;
  }

  //multiresults are not supported
  public boolean getMoreResults(int current) throws SQLException {
    //close the prior pointer
    if (current == KEEP_CURRENT_RESULT) {
      // The current result is dropped without closing, so a result set the caller still holds
      // stays usable.
      if (m_result != null) {
        m_result = null;
      }
    } else if ( (current == CLOSE_CURRENT_RESULT) ||
               (current == CLOSE_ALL_RESULTS)) {
      if (m_result != null) {
        m_result.close();
        m_result = null;
      }
    } else {
      throw new LinterError( 15033, "HY024" );//invalid parameter
    }
    return false; //no more results
  }

  /*******************************************/
  //generated keys are not supported
  public ResultSet getGeneratedKeys() throws SQLException {
    throw new LinterError( 15002, "IM001" ); //driver does not support this function
  }

  //execute without generated keys
  public boolean execute(String sql,
               int autoGeneratedKeys)
                  throws SQLException {
    if (autoGeneratedKeys == NO_GENERATED_KEYS) {
      return execute(sql);
    } else {
      throw new LinterError( 15002, "IM001" ); //driver does not support this function
    }
  }

  //execute returning specified keys
  public boolean execute(String sql, int[] columnIndexes)
                  throws SQLException {
    throw new LinterError( 15002, "IM001" ); //driver does not support this function
  }

  //execute returning specified keys
  public boolean execute(String sql, String[] columnNames)
                  throws SQLException {
    throw new LinterError( 15002, "IM001" ); //driver does not support this function
  }

  //execute without generated keys
  public int executeUpdate(String sql,
                           int autoGeneratedKeys) throws
                  SQLException {
    if (autoGeneratedKeys == NO_GENERATED_KEYS) {
      return executeUpdate(sql);
    } else {
      throw new LinterError( 15002, "IM001" ); //driver does not support this function
    }
  }

  //execute returning specified keys
  public int executeUpdate(String sql,
                           int[] columnIndexes) throws SQLException {
    throw new LinterError( 15002, "IM001" ); //driver does not support this function
  }

  //execute returning specified keys
  public int executeUpdate(String sql,
                           String[] columnNames) throws SQLException {
    throw new LinterError( 15002, "IM001" ); //driver does not support this function
  }

  //clear the batches
  public void clearBatch() throws SQLException {
    m_batch.clear();
  }

  //add a batch
  public void addBatch(String sql) throws SQLException {
    checkOpen();
    m_batch.add(sql);
  }

  //execute a batch
  public int[] executeBatch() throws SQLException {
    checkOpen();
    //create the cursor if needed
    open();

    // One count per queued statement; an empty batch returns an empty array and sends no request.
    int[] result = new int[m_batch.size()];

    //Now see how many bytes the function can actually execute at a time
    int n = 0;
    // Statements are sent in chunks whose summed size, 3 bytes plus the byte length in the
    // platform default charset for each, stays at or under 32000; a single larger statement is
    // sent alone. Example: three 15997-byte
    // statements give 16000, then 32000 (kept), then 48003 (break), so the first chunk holds two
    // and the next starts at index 2.
    int batchSize = m_batch.size();
    while (n < batchSize) {
      int nCount = 0;
      int nIndex = n;
      for (int i = nIndex; i < batchSize; i++) {
        String sql = (String) m_batch.elementAt(i);
        //each query adds 3 bytes of overhead
        nCount += 3 + sql.getBytes().length;
        if (nCount > 32000 && n > nIndex) {
          break;
        } //next iteration
        n++;
      }

      //Now get a request and send it across
      LinterRequest m_request = m_connection.getRequest((short) 2002,
          m_cursor.getId(), (short) 0);
      m_request.setTimeout( 1000 * m_queryTimeout );
      m_lastRequestId = m_request.getId();

      //escape processing first
      m_request.out.writeBoolean(m_escapeProcessing);
      // The chunk size is written as a short, followed by the statements of the half-open range
      // from nIndex to n.
      m_request.out.writeShort( (short) (n - nIndex));
      for (int i = nIndex; i < n; i++) {
        m_request.out.writeVARCHAR( (String) m_batch.elementAt(i));
      }

      //process
      m_request.process();

      //Finally get the result
      m_cursor.readExecuteBatchState(m_request, result, nIndex, n);
    }

    // The queue is not cleared here; it keeps its statements until clearBatch.
    return result;

  }

  //Java.sql.statement specify fetch size
  public void setFetchSize(int rows)
                  throws SQLException {
    if (rows < 0) {
      throw new LinterError( 15034, "HY024" ); //invalid parameter
    }

    //set to default size
    m_fetchSize = (rows == 0 ? DEFAULT_FETCH_SIZE : rows);
  }

  //get the fetch size
  public int getFetchSize() throws
                  SQLException {
    return m_fetchSize;
  }

  //set the fetch direction
  public void setFetchDirection(int direction) throws SQLException {
    if ( (direction != ResultSet.FETCH_FORWARD) &&
        (direction != ResultSet.FETCH_REVERSE) &&
        (direction != ResultSet.FETCH_UNKNOWN)) {
      throw new LinterError( 15023, "HY024" ); //invalid parameter
    }
    m_fetchDirection = direction;
  }

  //get the fetch direction
  public int getFetchDirection() throws SQLException {
    return m_fetchDirection;
  }

  //get the max number of rows
  public int getMaxRows() throws SQLException {
    return m_maxRows;
  }

  //set the maximum number of rows
  public void setMaxRows(int max) throws SQLException {
    if (max < 0) {
      throw new LinterError( 15035, "HY024" ); //invalid parameter
    }
    m_maxRows = max;
  }

  //get the querytimeout setting
  public int getQueryTimeout()
                  throws SQLException {
    return m_queryTimeout;
  }

  //set the query timeout
  public void setQueryTimeout(int seconds) throws SQLException {
   if (seconds < 0) {
      throw new LinterError( 15040, "HY024" ); //invalid parameter
    }
    m_queryTimeout = seconds;
  }


  //get the type
  public int getResultSetType() throws SQLException {
    return m_resultSetType;
  }

  //get the concurrency
  public int getResultSetConcurrency() throws
                  SQLException {
    return m_resultSetConcurrency;
  }
}
