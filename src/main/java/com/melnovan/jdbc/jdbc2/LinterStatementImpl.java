/*
 * Runs SQL statements for a connection over a server cursor and keeps the outcome of the last
 * execution. The first execution calls open() to get a cursor, either reopened from the connection
 * or newly created. executeDirect then sends one request with the escape flag and SQL text and
 * turns the reply into a result set or an update count in m_result, which the execute,
 * getResultSet and getUpdateCount methods read. Batched SQL strings are sent in size-limited
 * requests by executeBatch. close() releases the result and the cursor, and after that checkOpen
 * makes most calls fail.
 */
package com.melnovan.jdbc.jdbc2;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterResultSet;
import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.core.LinterResult;
import com.melnovan.jdbc.exception.LinterBatchUpdateException;
import com.melnovan.jdbc.exception.LinterError;
import com.melnovan.jdbc.exception.LinterSQLException;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;
import com.melnovan.jdbc.interfaces.LinterStatementInterface;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.HashMap;
import java.util.Vector;

/**
 * Holds one cursor, one pending batch and one current result, so a new execution replaces what the
 * previous one left.
 */
public class LinterStatementImpl {

  /**
   * These flags are distinct bits (1, 2, 4), so they can be OR-ed and tested one at a time.
   */
  public static final int ROW_DELETED = 1;
  public static final int ROW_INSERTED = 2;
  public static final int ROW_UPDATED = 4;

  /**
   * Applied at construction and whenever setFetchSize(0) is called.
   */
  public static final int DEFAULT_FETCH_SIZE = 10;

  protected LinterConnectionInterface m_connection;

  /**
   * Stays null until open() runs during an execution, and is set back to null by close().
   */
  protected LinterCursor m_cursor = null;
  /**
   * Comes from the connection at construction and can be replaced by setCursorName. It is passed
   * both to a new LinterCursor and to every LinterResultSet this statement creates.
   */
  protected String m_cursorName = null;

  /**
   * Holds the raw SQL strings in the order they were added. It is emptied only after every chunk
   * of executeBatch has succeeded.
   */
  protected Vector m_batch = null;

  protected SQLWarning m_warnings = null;

  protected int m_resultSetType;
  protected int m_resultSetConcurrency;
  protected int m_resultSetHoldability;

  protected int m_maxFieldSize = 0;
  protected int m_fetchDirection = ResultSet.FETCH_FORWARD;
  protected int m_fetchSize = DEFAULT_FETCH_SIZE;

  protected boolean m_escapeProcessing = true;

  /**
   * Set by executeDirect and executeBatch before the request is processed, so cancel() can name
   * the request to stop.
   */
  public short m_lastRequestId = 0;
  /**
   * Kept in seconds and multiplied by 1000 for each request, so 30 becomes a 30000 ms request
   * timeout.
   */
  public int m_queryTimeout = 0;
  protected int m_maxRows = 0;

  protected boolean m_isClosed = false;

  /**
   * Either a LinterResultSet or a LinterResultUpdate from the last executeDirect; it is null
   * before any execution and after getMoreResults.
   */
  protected LinterResult m_result = null;

  /**
   * When true, close() leaves m_result open instead of closing it.
   */
  protected boolean m_closeOnCompletion = false;

  /**
   * Only stores the settings and reserves a unique cursor name from the connection. No cursor is
   * opened here, so the first execution pays for opening it.
   */
  public LinterStatementImpl (
                          LinterConnectionInterface connection,
                          int resultSetType,
                          int resultSetConcurrency,
                          int resultSetHoldability) throws SQLException {

    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("resultSetType", new Integer(resultSetType));
      params.put("resultSetConcurrency", new Integer(resultSetConcurrency));
      params.put("resultSetHoldability", new Integer(resultSetHoldability));
      Debug.trcEnter(params);
    }

    m_connection = connection;
    m_resultSetType = resultSetType;
    m_resultSetConcurrency = resultSetConcurrency;
    m_resultSetHoldability = resultSetHoldability;

    // Create vector for batch
    m_batch = new Vector();

    m_cursorName = connection.getUniqueCursorName();

    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  /**
   * Ensures m_cursor is set; an existing cursor is kept while its autocommit mode is the
   * connection's.
   */
  synchronized public void open() throws SQLException  {

    if (Debug.debug) {
      Debug.trcEnter();
    }

    // A cursor created under the other autocommit mode is dropped, so that every execution builds
    // or fetches one that matches the current mode.
    if (m_cursor != null &&
        m_connection.getAutoCommit() != m_cursor.m_isAutoCommit) {
      m_cursor.close();
      m_cursor = null;
    }

    // Without autocommit, try to get a cursor back from the connection first
    if (m_cursor == null && ! m_connection.getAutoCommit())
      m_cursor = m_connection.reopenCursor();

    // Reached when no cursor was kept and none could be reopened, which includes every autocommit
    // case.
    if (m_cursor == null) {
      m_cursor = new LinterCursor(m_connection, m_cursorName);
      m_cursor.open();
    }

    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  /**
   * Can be called more than once; later calls return at once because m_isClosed is already set.
   */
  synchronized public void close() throws SQLException {

    if (Debug.debug) {
      Debug.trcEnter();
    }

    if (m_isClosed) {
      if (Debug.debug) {
        Debug.trcReturn();
      }
      return;
    }

    // The current result is released before the cursor it may be reading from.
    if (! m_closeOnCompletion && m_result != null) {
      m_result.close();
      m_result = null;
    }

    if (m_cursor != null) {
      // Cursors with these mode bits are handed to the connection for deferred closing
      if ((m_cursor.m_mode & 0x500) != 0)
        m_connection.defferedClose(m_cursor);
      else
        m_cursor.close();
      // Cleared in both branches, so a later open() could never reuse a cursor that was handed
      // off.
      m_cursor = null;
    }

    // From here on, checkOpen() throws for setCursorName, execution, batch and result getters.
    m_isClosed = true;

    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  /**
   * Not synchronized and skips checkOpen, so it can be called from another thread while an
   * execution is in progress.
   */
  public void cancel() throws SQLException {

    // Without a cursor there is nothing to stop.
    if (m_cursor == null)
      return;

    if (Debug.debug) {
      Debug.trcEnter();
      Debug.trcTrace("Parameters: cursor = " + m_cursor.m_id +
                     ", request = " + m_lastRequestId);
    }

    // The cancel request is addressed to the statement's cursor. Its payload is only the id of the
    // last request sent through it.
    LinterRequest request = m_connection.getRequest(LinterConst.oCancel,
                                               m_cursor.m_id,
                                               (short) 0);
    request.out.writeShort(m_lastRequestId);

    request.process();

    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  /**
   * Throws with SQLState 24000 once close() has run; otherwise it returns with no effect.
   */
  protected void checkOpen() throws SQLException {

    if (Debug.debug) {
        Debug.trcEnter();
    }

    if (m_isClosed) {
      if (Debug.debug) {
        Debug.trcThrowLinterErrorException(LinterError.E_STATEMENT_CLOSED, "24000");
      }
      throw new LinterSQLException(LinterError.E_STATEMENT_CLOSED, "24000");
    }
    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  public void setEscapeProcessing(boolean flag) {

    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("flag", new Boolean(flag));
      Debug.trcSimpleFunction(params);
    }

    m_escapeProcessing = flag;
  }

  public Connection getConnection() throws SQLException {

    if (Debug.debug) {
      Debug.trcSimpleFunction(null, m_connection);
    }
    return m_connection;
  }

  public int getMaxFieldSize() throws SQLException {

    if (Debug.debug) {
      Debug.trcSimpleFunction(null, new Integer(m_maxFieldSize));
    }
    return m_maxFieldSize;
  }

  public void setMaxFieldSize(int max) throws SQLException {

    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("maxFieldSize", new Integer(max));
      Debug.trcEnter(params);
    }

    // Zero is accepted; only negative values are rejected with SQLState HY024.
    if (max < 0) {
      if (Debug.debug) {
        Debug.trcThrowLinterErrorException(LinterError.E_INVALID_MAX_FIELD_SIZE, "HY024");
      }
      throw new LinterSQLException(LinterError.E_INVALID_MAX_FIELD_SIZE, "HY024");
    }
    m_maxFieldSize = max;

    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  public SQLWarning getWarnings() throws SQLException  {

    if (Debug.debug) {
      Debug.trcSimpleFunction(null, m_warnings);
    }
    return m_warnings;
  }

  public void clearWarnings() throws SQLException  {

    if (Debug.debug) {
      Debug.trcSimpleFunction(null);
    }
    m_warnings = null;
  }

  public void setCursorName(String name) throws SQLException {

    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("name", name);
      Debug.trcEnter(params);
    }

    checkOpen();

    m_cursorName = name;

    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  /**
   * Common path for execute, executeQuery and executeUpdate. It closes any old result, makes sure
   * a cursor exists, sends one oExecDirect request, and stores the decoded outcome in m_result.
   */
  protected void executeDirect(String sql) throws SQLException {

    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("query", sql);
      Debug.trcEnter(params);
    }

    checkOpen();

    // Closed first so that the old result does not remain open on the cursor the new request will
    // use.
    if (m_result != null) {
      m_result.close();
      m_result = null;
    }

    // Must come before getRequest, because the request is addressed by m_cursor.m_id.
    open();
    LinterRequest request = m_connection.getRequest(LinterConst.oExecDirect,
                                               m_cursor.m_id,
                                               (short) 0);
    request.setTimeout(1000 * m_queryTimeout);
    // Recorded before process() blocks, so a concurrent cancel() can target this request.
    m_lastRequestId = request.getId();
    request.out.writeBoolean(m_escapeProcessing);
    request.out.writeVARCHAR(sql);
    request.process();

    // Read answer
    byte type = request.readByte();
    int affected = request.readInt();

    // Bit 0: column info follows; bit 1: a separate result cursor id follows
    if ((type & 1) != 0) {

      ColumnInfo[] columnsInfo = request.readColumnInfo();

      short resultCursorId;
      // For example, type 3 reads columns and a separate cursor id, type 1 reads columns and
      // reuses the statement's own cursor, and type 0 yields only the count.
      if ((type & 2) != 0)
        resultCursorId = request.readShort();
      else
        resultCursorId = m_cursor.m_id;

      m_result =
        new LinterResultSet((LinterStatementInterface)this,
                            resultCursorId,
                            m_cursorName,
                            affected,
                            columnsInfo);

    } else {
      // Any reply without bit 0 set is treated as an update, whatever the other bits are.
      m_result = new LinterResultUpdate(affected);
    }

    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  /**
   * Returns true when the executed SQL produced a result set and false when it produced an update
   * count.
   */
  public boolean execute(String sql) throws SQLException  {

    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("query", sql);
      Debug.trcEnter(params);
    }

    executeDirect(sql);

    boolean result = m_result.isResultSet();

    if (Debug.debug) {
      Debug.trcReturn(new Boolean(result));
    }
    return result;
  }

  /**
   * The statement has already run and m_result has been replaced before a non-query is rejected
   * with SQLState 24000.
   */
  public ResultSet executeQuery(String sql) throws SQLException {

    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("query", sql);
      Debug.trcEnter(params);
    }

    executeDirect(sql);

    if (! m_result.isResultSet()) {
      if (Debug.debug) {
        Debug.trcThrowLinterErrorException(LinterError.E_QUERY_NOT_PRODUCE_RESULTSET, "24000");
      }
      throw new LinterSQLException(LinterError.E_QUERY_NOT_PRODUCE_RESULTSET, "24000");
    }
    ResultSet result = m_result.getResultSet();

    if (Debug.debug) {
      Debug.trcReturn(result);
    }
    return result;
  }

  /**
   * As with executeQuery, a query is executed in full before it is rejected, and its result stays
   * in m_result.
   */
  public int executeUpdate(String sql) throws SQLException {

    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("query", sql);
      Debug.trcEnter(params);
    }

    executeDirect(sql);

    if (m_result.isResultSet()) {
      if (Debug.debug) {
        Debug.trcThrowLinterErrorException(LinterError.E_NOT_UPDATE_QUERY, "24000");
      }
      throw new LinterSQLException(LinterError.E_NOT_UPDATE_QUERY, "24000");
    }
    int result = m_result.getUpdateCount();

    if (Debug.debug) {
      Debug.trcReturn(new Integer(result));
    }
    return result;
  }

  /**
   * Returns null before any execution or after getMoreResults has released the result.
   */
  public ResultSet getResultSet() throws SQLException {

    if (Debug.debug) {
      Debug.trcEnter();
    }

    checkOpen();

    ResultSet result = null;
    if (m_result != null)
      result = m_result.getResultSet();

    if (Debug.debug) {
      Debug.trcReturn(result);
    }
    return result;
  }

  /**
   * Returns -1 when there is no current result, which follows the JDBC convention for "no more
   * results".
   */
  public int getUpdateCount() throws SQLException {

    if (Debug.debug) {
      Debug.trcEnter();
    }

    checkOpen();

    int result = -1;
    if (m_result != null)
      result = m_result.getUpdateCount();

    if (Debug.debug) {
      Debug.trcReturn(new Integer(result));
    }
    return result;
  }

  /**
   * Only one result is ever produced per execution, so this closes the current one and always
   * reports false. After it, getUpdateCount returns -1.
   */
  public boolean getMoreResults() throws SQLException  {

    if (Debug.debug) {
      Debug.trcEnter();
    }

    boolean result;

    if (m_result != null) {
      m_result.close();
      m_result = null;
    }

    result = false;

    if (Debug.debug) {
      Debug.trcReturn(new Boolean(result));
    }
    return result;
  }

  public void clearBatch() throws SQLException {

    if (Debug.debug) {
      Debug.trcEnter();
    }

    // Clear batch vector
    m_batch.clear();

    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  /**
   * Only the text is stored; nothing is sent until executeBatch.
   */
  public void addBatch(String sql) throws SQLException {

    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("query", sql);
      Debug.trcEnter(params);
    }

    checkOpen();

    // Add sql to batch vector
    m_batch.add(sql);

    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  /**
   * Sends the batch in chunks and fills one update count per statement. An empty batch still opens
   * the cursor and returns an empty array.
   */
  public int[] executeBatch() throws SQLException {

    if (Debug.debug) {
      Debug.trcEnter();
    }

    checkOpen();

    open();

    // Sized for the whole batch; each chunk fills only its own slots from offset up to but not
    // including i.
    int[] batchResult = new int[m_batch.size()];
    int i = 0;
    while (i < m_batch.size()) {

      // Find out how many statements fit into one request
      int size = 0;
      int offset = i;
      while (i < m_batch.size()) {
        // 3 bytes of overhead per statement plus its bytes
        size += 3 + ((String)m_batch.elementAt(i)).getBytes().length;
        // A single statement over the limit still goes alone in its own request.
        if (size > 32000 && i > offset)
          break;
        i++;
      }

      try {
        LinterRequest request =
          m_connection.getRequest(LinterConst.oExecuteBatch,
                                  m_cursor.m_id,
                                  (short) 0);
        request.setTimeout(1000 * m_queryTimeout);
        m_lastRequestId = request.getId();
        request.out.writeBoolean(m_escapeProcessing);
        // The statement count comes first, followed by each SQL text in batch order.
        request.out.writeShort((short)(i - offset));
        for (int j = offset; j < i; j++)
          request.out.writeVARCHAR((String)m_batch.elementAt(j));
        request.process();

        // Read results
        m_cursor.readExecuteBatchState(request, batchResult, offset, i);

      } catch (SQLException e) {
        if (Debug.debug) {
          Debug.trcCatchException(e);
        }
        // Any failure becomes a BatchUpdateException. Chunks sent before the failing one have
        // already run, and the batch is not cleared, so a retry would send them again.
        SQLException ex = (e instanceof BatchUpdateException) ?
          e : new LinterBatchUpdateException(e);
        if (Debug.debug) {
          Debug.trcThrowLinterErrorException(ex);
        }
        throw ex;
      }
    }
    // Clear batch vector and return results
    clearBatch();

    if (Debug.debug) {
      Debug.trcReturn(batchResult);
    }
    return batchResult;
  }

  public void setFetchSize(int rows) throws SQLException  {
    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("fetchSize", new Integer(rows));
      Debug.trcEnter(params);
    }
    if (rows < 0) {
      if (Debug.debug) {
        Debug.trcThrowLinterErrorException(LinterError.E_INVALID_FETCH_SIZE, "HY024");
      }
      throw new LinterSQLException(LinterError.E_INVALID_FETCH_SIZE, "HY024");
    }
    // A request for 0 rows falls back to DEFAULT_FETCH_SIZE, so getFetchSize never returns 0.
    m_fetchSize = rows == 0 ? DEFAULT_FETCH_SIZE : rows;
    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  public int getFetchSize() throws SQLException  {
    if (Debug.debug) {
      Debug.trcSimpleFunction(null, new Integer(m_fetchSize));
    }
    return m_fetchSize;
  }

  public void setFetchDirection(int direction) throws SQLException {
    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("fetchDirection", new Integer(direction));
      Debug.trcEnter(params);
    }
    // Only the three ResultSet fetch constants are accepted; any other value fails with SQLState
    // HY024.
    if (direction != ResultSet.FETCH_FORWARD &&
        direction != ResultSet.FETCH_REVERSE &&
        direction != ResultSet.FETCH_UNKNOWN) {
      if (Debug.debug) {
        Debug.trcThrowLinterErrorException(LinterError.E_INVALID_FETCH_DIRECTION, "HY024");
      }
      throw new LinterSQLException(LinterError.E_INVALID_FETCH_DIRECTION, "HY024");
    }
    m_fetchDirection = direction;
    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  public int getFetchDirection() throws SQLException  {
    if (Debug.debug) {
      Debug.trcSimpleFunction(null, new Integer(m_fetchDirection));
    }
    return m_fetchDirection;
  }

  public int getMaxRows() throws SQLException {
    if (Debug.debug) {
      Debug.trcSimpleFunction(null, new Integer(m_maxRows));
    }
    return m_maxRows;
  }

  public void setMaxRows(int max) throws SQLException {
    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("maxRows", new Integer(max));
      Debug.trcEnter(params);
    }
    // Zero is accepted; only negative values are rejected with SQLState HY024.
    if (max < 0) {
      if (Debug.debug) {
        Debug.trcThrowLinterErrorException(LinterError.E_INVALID_MAX_ROWS, "HY024");
      }
      throw new LinterSQLException(LinterError.E_INVALID_MAX_ROWS, "HY024");
    }
    m_maxRows = max;
    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  public int getQueryTimeout() throws SQLException {
    if (Debug.debug) {
      Debug.trcSimpleFunction(null, new Integer(m_queryTimeout));
    }
    return m_queryTimeout;
  }

  public void setQueryTimeout(int timeout) throws SQLException {
    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("queryTimeout", new Integer(timeout));
      Debug.trcEnter(params);
    }
    // Negative values are rejected; each request gets the value in milliseconds.
    if (timeout < 0) {
      if (Debug.debug) {
        Debug.trcThrowLinterErrorException(LinterError.E_INVALID_QUERY_TIMEOUT, "HY024");
      }
      throw new LinterSQLException(LinterError.E_INVALID_QUERY_TIMEOUT, "HY024");
    }
    m_queryTimeout = timeout;
    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  /**
   * Returns the type given to the constructor; no setter in this class changes it.
   */
  public int getResultSetType() throws SQLException {
    if (Debug.debug) {
      Debug.trcSimpleFunction(null, new Integer(m_resultSetType));
    }
    return m_resultSetType;
  }

  /**
   * Returns the concurrency given to the constructor; no setter in this class changes it.
   */
  public int getResultSetConcurrency() throws SQLException {
    if (Debug.debug) {
      Debug.trcSimpleFunction(null, new Integer(m_resultSetConcurrency));
    }
    return m_resultSetConcurrency;
  }
}
