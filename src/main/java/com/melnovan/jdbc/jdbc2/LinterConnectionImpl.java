/*
 * Opens and manages one database session over the linapid protocol. The constructor reads
 * connection properties, builds the client and calls open, which sends the credentials and stores
 * the session id the server returns. getRequest stamps that id into each request it builds. Open
 * result sets and cursors parked by defferedClose are tracked in two vectors; commit, rollback and
 * close empty them through holdRelease. A non-zero timeout starts a background thread that keeps
 * pinging the server with emptyRequest.
 */
package com.melnovan.jdbc.jdbc2;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterCallableStatement;
import com.melnovan.jdbc.LinterDatabaseMetaData;
import com.melnovan.jdbc.LinterPreparedStatement;
import com.melnovan.jdbc.LinterStatement;
import com.melnovan.jdbc.core.LinterClient;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;
import com.melnovan.jdbc.linapid.LinapidClient;
import com.melnovan.jdbc.linapid.LinapidRequest;

import java.sql.CallableStatement;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * Statements, metadata and prepared calls receive this object cast to LinterConnectionInterface,
 * so the runtime object must implement that interface.
 */
public class LinterConnectionImpl {

  protected boolean m_isReadOnly;
  protected boolean m_isAutoCommit;
  protected int m_transactionIsolation;
  protected int m_holdability;
  protected SQLWarning m_warnings;
  /**
   * Created in the constructor only for the linapid protocol; getRequest casts it to
   * LinapidClient.
   */
  protected LinterClient m_client = null;
  /**
   * Session id read from the server's reply in open and reset to 0 in close; getRequest copies it
   * into each request, so the open request itself carries 0.
   */
  protected short m_id = 0;
  /**
   * Counter appended to generated cursor names; only getUniqueCursorName advances it, under the
   * object lock.
   */
  protected volatile int m_unique = 1;
  /**
   * Starts true so that open performs the handshake; checkOpen rejects most calls while it is
   * true.
   */
  protected volatile boolean m_isClosed = true;
  /**
   * Result sets closed and cleared by holdRelease; access is guarded by synchronizing on the
   * vector itself.
   */
  protected Vector m_results;
  /**
   * Cursors parked by defferedClose, reused by reopenCursor and closed by holdRelease; guarded by
   * its own lock.
   */
  protected Vector m_cursorPool;
  protected String m_url;
  /**
   * Upper-cased charset name, set on every request and sent to the server in open.
   */
  protected String m_encoding = null;
  private String m_userName;
  private boolean m_emptyBlobAsNull;
  private boolean m_LOBCreateOnCopy;
  private boolean m_ignoreTargetSqlType;

  /**
   * Order matters: open must succeed before setReadOnly, setAutoCommit, setTransactionIsolation
   * and clearWarnings run, because each of them calls checkOpen and would throw on a closed
   * connection.
   */
  public LinterConnectionImpl(Properties props, SQLWarning warnings)
      throws SQLException {
    m_isReadOnly = false;
    m_client = null;
    m_id = 0;
    m_unique = 1;
    m_isClosed = true;
    m_encoding = null;
    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("props", props);
      Debug.trcEnter(params);
    }
    final String PROP_PROTO = "protocol";
    final String PROP_HOST = "host";
    final String PROP_PORT = "port";
    final String PROP_USER = "user";
    final String PROP_PASS = "password";
    final String PROP_NODE = "node";
    final String PROP_CODEPAGE = "encoding";
    final String PROP_TIMEOUT = "timeout";
    final String PROP_ROLLBACK = "rollbackOnClose";
    final String PROP_EMPTYBLOB2NULL = "emptyBlobAsNull";
    final String PROP_LOBCREATEONCOPY = "LOBCreateOnCopy";
    final String PROP_IGNORETARGETSQL = "ignoreTargetSqlType";
    // Defaults: protocol "linapid", host "localhost", port 1070, node "local", timeout 0 (no
    // keep-alive).
    String protocol = props.getProperty(PROP_PROTO, "linapid");
    String host = props.getProperty(PROP_HOST, "localhost");
    // Integer.decode also accepts hex and octal, so "0x42E" gives 1070; a non-numeric value throws
    // NumberFormatException before any connection is made.
    Integer port = Integer.decode(props.getProperty(PROP_PORT, "1070"));
    m_userName = props.getProperty(PROP_USER);
    String passwd = props.getProperty(PROP_PASS);
    String node = props.getProperty(PROP_NODE, "local");
    m_encoding = props.getProperty(PROP_CODEPAGE);
    // Falls back to the JVM default charset. Upper-casing turns "windows-1251" into
    // "WINDOWS-1251", which getEncodingFlags matches.
    if (m_encoding == null) {
      m_encoding = System.getProperty("file.encoding");
    }
    if (m_encoding != null) {
      m_encoding = m_encoding.toUpperCase();
    }
    Integer timeout = Integer.decode(props.getProperty(PROP_TIMEOUT, "0"));
    // Only the exact string "false" turns these flags off; "False" or "no" leaves them on. The
    // last flag defaults to "false", so it is on only for values other than "false".
    m_rollbackOnClose = !props.getProperty(PROP_ROLLBACK, "true").equals("false");
    m_emptyBlobAsNull = !props.getProperty(PROP_EMPTYBLOB2NULL, "true").equals("false");
    m_LOBCreateOnCopy = !props.getProperty(PROP_LOBCREATEONCOPY, "true").equals("false");
    m_ignoreTargetSqlType=!props.getProperty(PROP_IGNORETARGETSQL, "false").equals("false");
    if (protocol.equalsIgnoreCase("linapid")) {
      m_client = new LinapidClient(host, port);
      m_client.setTimeout(timeout);
      // For host "db", port 1070 and node "local" this gives "jdbc:linter:linapid:db:1070:local".
      m_url = new StringBuffer()
          .append("jdbc:linter:")
          .append("linapid:")
          .append(host)
          .append(":")
          .append(port)
          .append(":")
          .append(node)
          .toString();
    } else {
      if (Debug.debug) {
        Debug.trcThrowLinterErrorException(LinterError.E_UNSUPPORTED_PROTOCOL, "08001");
      }
      // SQLState 08001 reports that no connection could be established, so an unknown protocol
      // fails before any network activity.
      throw new LinterError(LinterError.E_UNSUPPORTED_PROTOCOL, "08001");
    }
    open(m_userName, passwd, node, m_encoding);
    // The vectors are created only after open succeeds; if open throws, the constructor fails and
    // the object is never handed out.
    m_results = new Vector();
    m_cursorPool = new Vector();
    setReadOnly(false);
    // setAutoCommit commits first, so a freshly opened session already receives one commit request
    // here.
    setAutoCommit(!props.getProperty("autoCommit", "true").equals(
        "false"));
    // 2 is the only level setTransactionIsolation accepts.
    setTransactionIsolation(2);
    // clearWarnings runs before the assignment, so the caller's warning chain survives and becomes
    // the connection's initial warnings.
    clearWarnings();
    m_warnings = warnings;
    setWatchDog(timeout.intValue());
    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  /**
   * Zero disables the keep-alive. Otherwise the thread sleeps timeout/2 milliseconds between
   * pings: a timeout of 10000 gives a ping every 5000 ms, and a timeout of 1 gives sleep(0), so
   * pings run back to back.
   */
  private void setWatchDog(final int timeout) {
    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("timeout", new Integer(timeout));
      Debug.trcEnter(params);
    }
    if (timeout == 0) {
      if (Debug.debug) {
        Debug.trcReturn();
      }
      return;
    }
    // keep-alive thread: pings the server until a request fails
    (new Thread() {
      public void run() {
        try {
          while (true) {
            // The loop ends only when a ping or the sleep throws; the exception is traced and the
            // thread exits without reporting to the connection.
            emptyRequest();
            Thread.sleep(timeout / 2);
          }
        }
        catch (Exception ex) {
          if (Debug.debug) {
            Debug.trcCatchException(ex);
          }
        }
      }
    }).start();
    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  /**
   * Sends an oNone request with cursor and statement 0 as a keep-alive. It does not call
   * checkOpen, so the request is built even after close; any server or transport error surfaces
   * from process.
   */
  public void emptyRequest() throws SQLException {
    if (Debug.debug) {
      Debug.trcEnter();
    }
    LinterRequest req = getRequest(LinterConst.oNone, (short) 0, (short) 0);
    req.setEncoding(m_encoding);
    req.process();
    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  public short getId() {
    if (Debug.debug) {
      Debug.trcSimpleFunction(null, new Short(m_id));
    }
    return m_id;
  }

  /**
   * Synchronized so two threads never receive the same counter value. With m_id 5 and m_unique 3
   * this returns "JDBC_5_3", and the next call returns "JDBC_5_4".
   */
  synchronized public String getUniqueCursorName () {
    if (Debug.debug) {
      Debug.trcEnter();
    }
    String name = new StringBuffer()
        .append("JDBC_")
        .append(m_id)
        .append("_")
        .append(m_unique)
        .toString();
    m_unique++;
    if (Debug.debug) {
      Debug.trcReturn(name);
    }
    return name;
  }

  /**
   * Does nothing on an already open connection. It connects the transport first, then sends user,
   * password, node, the encoding flags and, only when non-null, the encoding name, in that order.
   */
  public void open(String user, String passwd, String node, String encoding)
      throws SQLException {
    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("user", user);
      params.put("pwd", "****");
      params.put("node", node);
      params.put("cp", encoding);
      Debug.trcEnter(params);
    }
    if (m_isClosed) {
      // connect runs outside the try, so a failure here propagates without the disconnect below.
      m_client.connect();
      int encodingFlags = getEncodingFlags();
      try {
        LinterRequest req = getRequest(LinterConst.oOpenConn, (short) 0, (short) 0);
        req.out.writeVARCHAR(user);
        req.out.writeVARCHAR(passwd, true);
        req.out.writeVARCHAR(node);
        req.out.writeInt(encodingFlags);
        if (encoding != null) {
          req.out.writeVARCHAR(encoding);
        }
        req.process();
        // The session id is read from the reply before the connection is marked open. Every later
        // request depends on it.
        m_id = req.readShort();
        m_isClosed = false;
      }
      catch (SQLException ex) {
        if (Debug.debug) {
          Debug.trcCatchException(ex);
        }
        // On a refused login the transport is dropped and the exception rethrown, and m_isClosed
        // stays true.
        m_client.disconnect();
        if (Debug.debug) {
          Debug.trcThrowException(ex.getClass(), ex.getMessage());
        }
        throw ex;
      }
    }
    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  public String getURL() {
    if (Debug.debug) {
      Debug.trcSimpleFunction(null, m_url);
    }
    return m_url;
  }

  protected void checkOpen() throws SQLException {
    if (Debug.debug) {
      Debug.trcEnter();
    }
    if (m_isClosed) {
      if (Debug.debug) {
        Debug.trcThrowLinterErrorException(LinterError.E_CONNECTION_IS_CLOSED, "08003");
      }
      // SQLState 08003 signals that the connection does not exist.
      throw new LinterError(LinterError.E_CONNECTION_IS_CLOSED, "08003");
    }
    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  /**
   * Builds a request for the given function, carrying the current session id, cursor and statement
   * numbers, and the connection's encoding. Callers write arguments to req.out and then call
   * process.
   */
  public LinterRequest getRequest(short func, short cursor, short statement)
      throws SQLException {
    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("func", new Short(func));
      params.put("cursor", new Short(cursor));
      params.put("stmt", new Short(statement));
      Debug.trcEnter(params);
    }
    LinterRequest req = new LinapidRequest((LinapidClient) m_client, func,
                                                 m_id, cursor, statement);
    req.setEncoding(m_encoding);
    if (Debug.debug) {
      Debug.trcReturn(req);
    }
    return req;
  }

  /**
   * Parks the cursor instead of closing it, so reopenCursor can hand it out again or holdRelease
   * can close it at the end of the transaction.
   */
  public  void defferedClose (LinterCursor cursor) {
    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("cursor", cursor);
      Debug.trcEnter(params);
    }
    synchronized (m_cursorPool) {
      m_cursorPool.add(cursor);
    }
    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  /**
   * Takes cursors from the front of the pool and discards any that are already closed. For a pool
   * [closed A, open B, C] it removes A and B, returns B and leaves C. It returns null when the
   * pool is empty or holds only closed cursors.
   */
  public LinterCursor reopenCursor() {
    if (Debug.debug) {
      Debug.trcEnter();
    }
    LinterCursor result = null;
    synchronized (m_cursorPool) {
      while (m_cursorPool.size() > 0 && result == null) {
        result = (LinterCursor) m_cursorPool.get(0);
        m_cursorPool.remove(0);
        if (result.isClosed()) {
          result = null;
        }
      }
    }
    if (Debug.debug) {
      Debug.trcReturn(result);
    }
    return result;
  }

  /**
   * Runs at commit, rollback and close. It closes every tracked result set, then every still-open
   * pooled cursor; when commit is false each cursor is rolled back before it is closed. If a close
   * throws, the exception leaves the loop before clear, so the remaining entries stay in the
   * vector.
   */
  void holdRelease(boolean commit) throws SQLException {
    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("commit", new Boolean(commit));
      Debug.trcEnter(params);
    }
    LinterResultSetImpl rs;
    synchronized (m_results) {
      rs = null;
      for (int i = 0; i < m_results.size(); i++) {
        ((LinterResultSetImpl) m_results.elementAt(i)).close();
      }
      m_results.clear();
    }
    synchronized (m_cursorPool) {
      rs = null;
      for (int i = 0; i < m_cursorPool.size(); i++) {
        LinterCursor cursor = (LinterCursor) m_cursorPool.elementAt(i);
        if (!cursor.isClosed()) {
          if (!commit) {
            cursor.rollback();
          }
          cursor.close();
        }
      }
      m_cursorPool.clear();
    }
    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  /**
   * Closing twice is harmless. Each step catches its own SQLException so the later steps still
   * run, and the connection always ends marked closed.
   */
  public void close() throws SQLException {
    if (Debug.debug) {
      Debug.trcEnter();
    }
    if (m_isClosed) {
      if (Debug.debug) {
        Debug.trcReturn("Connection already closed");
      }
      return;
    }
    // Uncommitted work is rolled back only when auto-commit is off and rollbackOnClose was not set
    // to "false".
    if (!m_isAutoCommit && m_rollbackOnClose) {
      try {
        rollback();
      }
      catch (SQLException ex) {
        if (Debug.debug) {
          Debug.trcCatchException(ex);
        }
      }
    }
    try {
      // Passes true because any rollback has already gone to the server, so the pooled cursors are
      // only closed.
      holdRelease(true);
    }
    catch (SQLException ex) {
      if (Debug.debug) {
        Debug.trcCatchException(ex);
      }
    }
    LinterRequest req = getRequest(LinterConst.oCloseCon, (short) 0, (short) 0);
    try {
      req.process();
    }
    catch (SQLException iex) {
      if (Debug.debug) {
        Debug.trcCatchException(iex);
      }
    }
    // The id is cleared after the close request is built, since that request must still carry the
    // live session id.
    m_id = 0;
    try {
      m_client.disconnect();
    }
    catch (SQLException iex) {
      if (Debug.debug) {
        Debug.trcCatchException(iex);
      }
    }
    m_warnings = null;
    m_isClosed = true;
    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  /**
   * Fails with 08003 on a closed connection. The statement keeps a reference to this connection
   * for its later requests.
   */
  public Statement createStatement(int resultSetType,
                                   int resultSetConcurrency,
                                   int resultSetHoldability)
      throws SQLException {
    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("resultSetType", new Integer(resultSetType));
      params.put("resultSetConcurrency", new Integer(resultSetConcurrency));
      params.put("resultSetHoldability", new Integer(resultSetHoldability));
      Debug.trcEnter(params);
    }
    checkOpen();
    LinterStatement stmt;
    stmt = new LinterStatement((LinterConnectionInterface) this,
                                   resultSetType,
                                   resultSetConcurrency,
                                   resultSetHoldability);
    if (Debug.debug) {
      Debug.trcReturn(stmt);
    }
    return stmt;
  }

  /**
   * Holdability defaults to the connection's m_holdability field.
   */
  public Statement createStatement(int resultSetType,
                                   int resultSetConcurrency)
      throws SQLException {
    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("resultSetType", new Integer(resultSetType));
      params.put("resultSetConcurrency", new Integer(resultSetConcurrency));
      Debug.trcEnter(params);
    }
    Statement stmt = createStatement(resultSetType,
                                     resultSetConcurrency,
                                     m_holdability);
    if (Debug.debug) {
      Debug.trcReturn(stmt);
    }
    return stmt;
  }

  /**
   * Defaults to a forward-only, read-only result set type.
   */
  public Statement createStatement() throws SQLException {
    if (Debug.debug) {
      Debug.trcEnter();
    }
    Statement stmt = createStatement(ResultSet.TYPE_FORWARD_ONLY,
                                     ResultSet.CONCUR_READ_ONLY);
    if (Debug.debug) {
      Debug.trcReturn(stmt);
    }
    return stmt;
  }

  public PreparedStatement prepareStatement(String sql,
                                            int resultSetType,
                                            int resultSetConcurrency,
                                            int resultSetHoldability)
      throws SQLException {
    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("query", sql);
      params.put("resultSetType", new Integer(resultSetType));
      params.put("resultSetConcurrency", new Integer(resultSetConcurrency));
      params.put("resultSetHoldability", new Integer(resultSetHoldability));
      Debug.trcEnter(params);
    }
    checkOpen();
    LinterPreparedStatement stmt = new LinterPreparedStatement(
                                       (LinterConnectionInterface) this,
                                       resultSetType,
                                       resultSetConcurrency,
                                       resultSetHoldability,
                                       sql);
    if (Debug.debug) {
      Debug.trcReturn(stmt);
    }
    return stmt;
  }

  public PreparedStatement prepareStatement(String sql,
                                            int resultSetType,
                                            int resultSetConcurrency)
      throws SQLException {
    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("query", sql);
      params.put("resultSetType", new Integer(resultSetType));
      params.put("resultSetConcurrency", new Integer(resultSetConcurrency));
      Debug.trcEnter(params);
    }
    PreparedStatement stmt = prepareStatement(sql,
                                              resultSetType,
                                              resultSetConcurrency,
                                              m_holdability);
    if (Debug.debug) {
      Debug.trcReturn(stmt);
    }
    return stmt;
  }

  /**
   * Defaults to forward-only, read-only, with the connection's holdability.
   */
  public PreparedStatement prepareStatement(String sql)
      throws SQLException {
    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("query", sql);
      Debug.trcEnter(params);
    }
    PreparedStatement stmt = prepareStatement(sql,
                                              ResultSet.TYPE_FORWARD_ONLY,
                                              ResultSet.CONCUR_READ_ONLY);
    if (Debug.debug) {
      Debug.trcReturn(stmt);
    }
    return stmt;
  }

  public CallableStatement prepareCall(String sql,
                                       int resultSetType,
                                       int resultSetConcurrency,
                                       int resultSetHoldability)
      throws SQLException {
    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("query", sql);
      params.put("resultSetType", new Integer(resultSetType));
      params.put("resultSetConcurrency", new Integer(resultSetConcurrency));
      params.put("resultSetHoldability", new Integer(resultSetHoldability));
      Debug.trcEnter(params);
    }
    checkOpen();
    LinterCallableStatement stmt = null;
    stmt = new LinterCallableStatement((LinterConnectionInterface) this,
                                           resultSetType,
                                           resultSetConcurrency,
                                           resultSetHoldability,
                                           sql);
    if (Debug.debug) {
      Debug.trcReturn(stmt);
    }
    return stmt;
  }

  public CallableStatement prepareCall(String sql,
                                       int resultSetType,
                                       int resultSetConcurrency)
      throws SQLException {
    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("query", sql);
      params.put("resultSetType", new Integer(resultSetType));
      params.put("resultSetConcurrency", new Integer(resultSetConcurrency));
      Debug.trcEnter(params);
    }
    CallableStatement stmt = prepareCall(sql,
                                         resultSetType,
                                         resultSetConcurrency,
                                         m_holdability);
    if (Debug.debug) {
      Debug.trcReturn(stmt);
    }
    return stmt;
  }

  /**
   * Defaults to forward-only, read-only, with the connection's holdability.
   */
  public CallableStatement prepareCall(String sql) throws SQLException {
    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("query", sql);
      Debug.trcEnter(params);
    }
    CallableStatement stmt = prepareCall(sql,
                                         ResultSet.TYPE_FORWARD_ONLY,
                                         ResultSet.CONCUR_READ_ONLY);
    if (Debug.debug) {
      Debug.trcReturn(stmt);
    }
    return stmt;
  }

  /**
   * Makes a round trip to the server, which returns the translated SQL as a string in its reply.
   */
  public String nativeSQL(String sql) throws SQLException {
    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("query", sql);
      Debug.trcEnter(params);
    }
    checkOpen();
    LinterRequest req = getRequest(LinterConst.oGetNativeSQL, (short) 0, (short) 0);
    req.out.writeVARCHAR(sql);
    req.process();
    String result = req.readString();
    if (Debug.debug) {
      Debug.trcReturn(result);
    }
    return result;
  }

  /**
   * Levels 1, 2, 4 and 8 are the JDBC READ_UNCOMMITTED, READ_COMMITTED, REPEATABLE_READ and
   * SERIALIZABLE constants. Only 2 passes both checks, so 8 passes the first and fails the second,
   * with SQLState 25000. Nothing is sent to the server; only the field is stored.
   */
  public void setTransactionIsolation(int level) throws SQLException {
    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("level", new Integer(level));
      Debug.trcEnter(params);
    }
    checkOpen();
    if (level != 1 && level != 2 && level != 4 && level != 8) {
      if (Debug.debug) {
        Debug.trcThrowLinterErrorException(LinterError.E_UNSUPPORTED_ISOLATION_LEVEL, "25000");
      }
      throw new LinterError(LinterError.E_UNSUPPORTED_ISOLATION_LEVEL, "25000");
    }
    if (level != 2) {
      if (Debug.debug) {
        Debug.trcThrowLinterErrorException(LinterError.E_UNSUPPORTED_ISOLATION_LEVEL, "25000");
      }
      throw new LinterError(LinterError.E_UNSUPPORTED_ISOLATION_LEVEL, "25000");
    }
    else {
      m_transactionIsolation = level;
      if (Debug.debug) {
        Debug.trcReturn();
      }
      return;
    }
  }

  public int getTransactionIsolation() throws SQLException {
    if (Debug.debug) {
      Debug.trcEnter();
    }
    checkOpen();
    if (Debug.debug) {
      Debug.trcReturn(new Integer(m_transactionIsolation));
    }
    return m_transactionIsolation;
  }

  /**
   * Commits pending work, which also closes the tracked result sets and cursors, even when the
   * mode does not change. The mode is kept only in this object.
   */
  public void setAutoCommit(boolean autocommit) throws SQLException {
    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("autoCommit", new Boolean(autocommit));
      Debug.trcEnter(params);
    }
    checkOpen();
    commit();
    m_isAutoCommit = autocommit;
    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  public boolean getAutoCommit() throws SQLException {
    if (Debug.debug) {
      Debug.trcEnter();
    }
    checkOpen();
    if (Debug.debug) {
      Debug.trcReturn(new Boolean(m_isAutoCommit));
    }
    return m_isAutoCommit;
  }

  /**
   * The server commit comes first; if process throws, holdRelease is skipped and the tracked
   * result sets and cursors stay open.
   */
  public void commit() throws SQLException {
    if (Debug.debug) {
      Debug.trcEnter();
    }
    checkOpen();
    LinterRequest req = getRequest(LinterConst.oCommitCon, (short) 0, (short) 0);
    req.process();
    holdRelease(true);
    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  /**
   * holdRelease(false) also rolls back each open pooled cursor before closing it.
   */
  public void rollback() throws SQLException {
    if (Debug.debug) {
      Debug.trcEnter();
    }
    checkOpen();
    LinterRequest req = getRequest(LinterConst.oRollbackCon, (short) 0, (short) 0);
    req.process();
    holdRelease(false);
    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  /**
   * Skips checkOpen, so it can be called on a closed connection.
   */
  public boolean isClosed() throws SQLException {
    if (Debug.debug) {
      Debug.trcSimpleFunction(null, new Boolean(m_isClosed));
    }
    return m_isClosed;
  }

  /**
   * Each call builds a new metadata object bound to this connection.
   */
  public DatabaseMetaData getMetaData() throws SQLException {
    if (Debug.debug) {
      Debug.trcEnter();
    }
    checkOpen();
    LinterDatabaseMetaData meta = new LinterDatabaseMetaData(
        (LinterConnectionInterface) this);
    if (Debug.debug) {
      Debug.trcReturn(meta);
    }
    return meta;
  }

  public void setReadOnly(boolean readonly) throws SQLException {
    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("readOnly", new Boolean(readonly));
      Debug.trcEnter(params);
    }
    checkOpen();
    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  public boolean isReadOnly() throws SQLException {
    if (Debug.debug) {
      Debug.trcEnter();
    }
    checkOpen();
    if (Debug.debug) {
      Debug.trcReturn(new Boolean(m_isReadOnly));
    }
    return m_isReadOnly;
  }

  public void setCatalog(String catalog) throws SQLException {
    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("catalogName", catalog);
      Debug.trcEnter(params);
    }
    checkOpen();
    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  /**
   * Catalogs are not reported; after the open check the result is null.
   */
  public String getCatalog() throws SQLException {
    if (Debug.debug) {
      Debug.trcEnter();
    }
    checkOpen();
    if (Debug.debug) {
      Debug.trcReturn((String) null);
    }
    return null;
  }

  /**
   * Holds the chain passed to the constructor until clearWarnings runs; close sets it to null.
   */
  public SQLWarning getWarnings() throws SQLException {
    if (Debug.debug) {
      Debug.trcEnter();
    }
    checkOpen();
    if (Debug.debug) {
      Debug.trcReturn(m_warnings);
    }
    return m_warnings;
  }

  public void clearWarnings() throws SQLException {
    if (Debug.debug) {
      Debug.trcEnter();
    }
    checkOpen();
    m_warnings = null;
    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  /**
   * Returns a new empty map on each call, so changes to it do not affect the connection.
   */
  public Map getTypeMap() throws SQLException {
    if (Debug.debug) {
      Debug.trcEnter();
    }
    checkOpen();
    HashMap map = new HashMap();
    if (Debug.debug) {
      Debug.trcReturn(map);
    }
    return map;
  }

  /**
   * The default is 0x03 << 14 = 49152. Names starting with "windows-" or "WINDOWS-" (the
   * constructor upper-cases the name) give 16384, and "ISO-8859-" or "KOI8-" give 32768; for
   * example, "ISO-8859-5" yields 32768. The prefix match is otherwise case-sensitive.
   */
  public int getEncodingFlags() {
    if (Debug.debug) {
      Debug.trcEnter();
    }
    int flags = LinterConst.mCp866;
    String name = m_encoding;
    // The constructor already tried this property, so the name stays null only if both sources
    // were absent, and the default flag is kept.
    if (name == null) {
      name = System.getProperty("file.encoding");
    }
    if (name != null) {
      if (name.startsWith("windows-") || name.startsWith("WINDOWS-")) {
        flags = LinterConst.mAnsi;
      }
      else if (name.startsWith("ISO-8859-") || name.startsWith("KOI8-")) {
        flags = LinterConst.mKoi8;
      }
    }
    if (Debug.debug) {
      Debug.trcReturn(new Integer(flags));
    }
    return flags;
  }

  /**
   * Called on the finalizer thread when the object is collected while still open; any close
   * failure is traced and swallowed.
   */
  public void finalize() {
    if (Debug.debug) {
      Debug.trcEnter();
    }
    if (!m_isClosed) {
      try {
        close();
      }
      catch (SQLException e) {
        if (Debug.debug) {
          Debug.trcCatchException(e);
        }
      }
    }
    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  /**
   * The "user" property as given, or null when it was absent.
   */
  public String getUserName() {
    if (Debug.debug) {
      Debug.trcSimpleFunction(null, m_userName);
    }
    return m_userName;
  }

  /**
   * Defaults to true; only "false" in the emptyBlobAsNull property turns it off.
   */
  public boolean isEmptyBlobAsNull() throws SQLException {
    if (Debug.debug) {
      Debug.trcSimpleFunction(null, new Boolean(m_emptyBlobAsNull));
    }
    return m_emptyBlobAsNull;
  }

  /**
   * After the open check this always throws IM001; on a closed connection 08003 is thrown instead.
   */
  public void setTypeMap(Map map) throws SQLException {
    if (Debug.debug) {
      HashMap params = new HashMap();
      params.put("map", map);
      Debug.trcEnter(params);
    }
    checkOpen();
    if (Debug.debug) {
      Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED, "IM001");
    }
    throw new LinterError(LinterError.E_NOT_IMPLEMENTED, "IM001");
  }

  /**
   * Defaults to true; only "false" in the LOBCreateOnCopy property turns it off.
   */
  public boolean isLOBCreateOnCopy() throws SQLException {
    if (Debug.debug) {
      Debug.trcSimpleFunction(null, new Boolean(m_LOBCreateOnCopy));
    }
    return m_LOBCreateOnCopy;
  }


  /**
   * Defaults to false; set from the ignoreTargetSqlType property in the constructor.
   */
  public boolean isIgnoreTargetSqlType() throws SQLException {
    if (Debug.debug) {
      Debug.trcSimpleFunction(null, new Boolean(m_ignoreTargetSqlType));
    }
    return m_ignoreTargetSqlType;
  }

  /**
   * The connection never negotiates bind mode, so BLOB parameters are always sent after the
   * execute.
   */
  public boolean isBlobBind() throws SQLException {
    if (Debug.debug) {
      Debug.trcSimpleFunction(null, Boolean.FALSE);
    }
    return false;
  }

  /**
   * Releases the connection of an XA resource; it holds nothing beyond the connection itself.
   */
  public void closeXA() throws SQLException {
    if (Debug.debug) {
      Debug.trcEnter();
    }
    close();
    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  /**
   * Set in the constructor, default true, and read only by close to decide whether to roll back.
   */
  private boolean m_rollbackOnClose;

}
