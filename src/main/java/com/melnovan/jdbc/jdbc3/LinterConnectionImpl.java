package com.melnovan.jdbc.jdbc3;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterCallableStatement;
import com.melnovan.jdbc.LinterPreparedStatement;
import com.melnovan.jdbc.LinterSQLFeatureNotSupported;
import com.melnovan.jdbc.LinterStatement;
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
 * JDBC 3 connection. It adds savepoints, holdability and the extra statement factories on top of
 * the jdbc2 connection.
 */
public class LinterConnectionImpl extends com.melnovan.jdbc.jdbc2.LinterConnectionImpl {

  public LinterConnectionImpl(Properties props, SQLWarning pendingErr)
          throws SQLException {
    super(props, pendingErr);
    if (Debug.debug) {
      HashMap __pp = new HashMap();
      __pp.put("props", props);
      __pp.put("warn", pendingErr);
      Debug.trcConstructor(this, __pp);
    }
    // This runs after super() has set the connection up, because setHoldability calls checkOpen.
    // Cursors are held over commit until a caller changes it.
    setHoldability(ResultSet.HOLD_CURSORS_OVER_COMMIT);
    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  /**
   * Sends one SQL command in a single request, without creating a statement object. Savepoint set
   * and rollback go through here.
   */
  protected void executeControlQuery(String sql)
          throws SQLException {
    if (Debug.debug) {
      HashMap __pp = new HashMap();
      __pp.put("query", sql);
      Debug.trcEnter(__pp);
    }
    LinterRequest __req = getRequest((short) 2011,
            (short) 0,
            (short) 0);
    // The flag is written before the text. Both must be written before process() sends the
    // request.
    __req.out.writeBoolean(false);
    __req.out.writeVARCHAR(sql);
    __req.process();
    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  // Doubles embedded quotes so the name stays inside a quoted identifier
  private static String quoteIdentifier(String name) {
    // A null name stays null. String concatenation in the callers would then put the word null
    // inside the quotes.
    return name == null ? null : name.replace("\"", "\"\"");
  }

  public Statement createStatement(int resultSetType,
          int resultSetConcurrency,
          int resultSetHoldability)
          throws SQLException {
    if (Debug.debug) {
      HashMap __pp = new HashMap();
      __pp.put("resultSetType", new Integer(resultSetType));
      __pp.put("resultSetConcurrency", new Integer(resultSetConcurrency));
      __pp.put("resultSetHoldability", new Integer(resultSetHoldability));
      Debug.trcEnter(__pp);
    }
    // A closed connection fails here, before any statement object is built.
    checkOpen();
    Statement __stmt = new LinterStatement((LinterConnectionInterface) this, resultSetType, resultSetConcurrency, resultSetHoldability);
    if (Debug.debug) {
      Debug.trcReturn(__stmt);
    }
    return __stmt;
  }

  public PreparedStatement prepareStatement(String sql,
          int resultSetType,
          int resultSetConcurrency,
          int resultSetHoldability)
          throws SQLException {
    if (Debug.debug) {
      HashMap __pp = new HashMap();
      __pp.put("query", sql);
      __pp.put("resultSetType", new Integer(resultSetType));
      __pp.put("resultSetConcurrency", new Integer(resultSetConcurrency));
      __pp.put("resultSetHoldability", new Integer(resultSetHoldability));
      Debug.trcEnter(__pp);
    }
    checkOpen();
    PreparedStatement __stmt =
            new LinterPreparedStatement((LinterConnectionInterface) this, resultSetType, resultSetConcurrency,
            resultSetHoldability,
            sql);
    if (Debug.debug) {
      Debug.trcReturn(__stmt);
    }
    return __stmt;
  }

  /**
   * The int is the generated-keys flag, which is not supported; the statement is forward-only and read-only. This overload has no
   * checkOpen of its own; the overload it calls does the check.
   */
  public PreparedStatement prepareStatement(String sql,
          int resultSetType) throws SQLException {
    if (Debug.debug) {
      HashMap __pp = new HashMap();
      __pp.put("query", sql);
      __pp.put("resultSetType", new Integer(resultSetType));
      Debug.trcEnter(__pp);
    }
    PreparedStatement __stmt =
            prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    if (Debug.debug) {
      Debug.trcReturn(__stmt);
    }
    return __stmt;
  }

  public PreparedStatement prepareStatement(String sql, int[] columnIndexes)
          throws SQLException {
    if (Debug.debug) {
      HashMap __pp = new HashMap();
      __pp.put("query", sql);
      __pp.put("columnIndexes", columnIndexes);
      Debug.trcEnter(__pp);
    }
    // The open check comes first, so a closed connection reports that error instead of the
    // unsupported-feature error.
    checkOpen();
    // Generate exception
    if (Debug.debug) {
      Debug.trcThrowLinterSQLFeatureNotSupported();
    }
    throw new LinterSQLFeatureNotSupported();
  }

  public PreparedStatement prepareStatement(String sql, String[] columnNames)
          throws SQLException {
    if (Debug.debug) {
      HashMap __pp = new HashMap();
      __pp.put("query", sql);
      __pp.put("colomnNames", columnNames);
      Debug.trcEnter(__pp);
    }
    checkOpen();
    // Generate exception
    if (Debug.debug) {
      Debug.trcThrowLinterSQLFeatureNotSupported();
    }
    throw new LinterSQLFeatureNotSupported();
  }

  public CallableStatement prepareCall(String sql,
          int resultSetType,
          int resultSetConcurrency,
          int resultSetHoldability)
          throws SQLException {
    if (Debug.debug) {
      HashMap __pp = new HashMap();
      __pp.put("query", sql);
      __pp.put("resultSetType", new Integer(resultSetType));
      __pp.put("resultSetConcurrency", new Integer(resultSetConcurrency));
      __pp.put("resultSetHoldability", new Integer(resultSetHoldability));
      Debug.trcEnter(__pp);
    }
    checkOpen();
    CallableStatement __stmt = new LinterCallableStatement((LinterConnectionInterface) this, resultSetType,
            resultSetConcurrency, resultSetHoldability, sql);
    if (Debug.debug) {
      Debug.trcReturn(__stmt);
    }
    return __stmt;
  }

  public Savepoint setSavepoint() throws SQLException {
    if (Debug.debug) {
      Debug.trcEnter();
    }
    checkOpen();
    Savepoint sp = new LinterSavepoint();
    // The name is read back from the savepoint object, so the server-side name always matches
    // getSavepointName(). The name is quoted and its inner quotes doubled so it cannot end the
    // identifier early.
    executeControlQuery("SET SAVEPOINT \"" + quoteIdentifier(sp.getSavepointName()) + "\"");
    if (Debug.debug) {
      Debug.trcReturn(sp);
    }
    return sp;
  }

  public Savepoint setSavepoint(String savepointName) throws SQLException {
    if (Debug.debug) {
      HashMap __pp = new HashMap();
      __pp.put("name", savepointName);
      Debug.trcEnter(__pp);
    }
    checkOpen();
    Savepoint sp = new LinterSavepoint(savepointName);
    executeControlQuery("SET SAVEPOINT \"" + quoteIdentifier(sp.getSavepointName()) + "\"");
    if (Debug.debug) {
      Debug.trcReturn(sp);
    }
    return sp;
  }

  public void releaseSavepoint(Savepoint savepoint) throws SQLException {
    if (Debug.debug) {
      HashMap __pp = new HashMap();
      __pp.put("point", savepoint);
      Debug.trcEnter(__pp);
    }
    checkOpen();
    if (Debug.debug) {
      Debug.trcReturn();
    }
  }

  public void rollback(Savepoint savepoint) throws SQLException {
    if (Debug.debug) {
      HashMap __pp = new HashMap();
      __pp.put("point", savepoint);
      Debug.trcEnter(__pp);
    }
    checkOpen();
    // The savepoint must not be null, because its name is read unconditionally.
    executeControlQuery("ROLLBACK TO SAVEPOINT \"" + quoteIdentifier(savepoint.getSavepointName()) + "\"");
    if (Debug.debug) {
      Debug.trcReturn(savepoint);
    }
  }

  /**
   * Picks encoding flags from the connection charset, or the JVM file.encoding when none is set. A
   * name matching neither prefix group keeps the default value.
   */
  public int getEncodingFlags() {
    if (Debug.debug) {
      Debug.trcEnter();
    }
    String charset = m_encoding;
    int encFlags = 49152;
    if (charset == null) {
      charset = System.getProperty("file.encoding");
    }
    if (charset != null) {
      try {
        // Aliases are turned into canonical names so the prefix tests below can match. If the
        // lookup fails, the name is tested as given.
        charset = Charset.forName(charset).name();
      } catch (Exception e) {
        if (Debug.debug) {
          Debug.trcCatchException(e);
        }
      }
      if (charset.startsWith("windows-")) {
        encFlags = 16384;
      } else if (charset.startsWith("ISO-8859-") || charset.startsWith("KOI8-")) {
        encFlags = 32768;
      }
    }
    if (Debug.debug) {
      Debug.trcReturn(new Integer(encFlags));
    }
    return encFlags;
  }

  public int getHoldability() throws SQLException {
    if (Debug.debug) {
      Debug.trcEnter();
    }
    checkOpen();
    if (Debug.debug) {
      Debug.trcReturn(new Integer(m_holdability));
    }
    // This is the value stored by setHoldability. Statements get their holdability from their own
    // constructor argument.
    return m_holdability;
  }

  public void setHoldability(int holdability) throws SQLException {
    if (Debug.debug) {
      HashMap __pp = new HashMap();
      __pp.put("holdability", new Integer(holdability));
      Debug.trcEnter(__pp);
    }
    checkOpen();
    // The value is stored as given and only reported back by getHoldability.
    m_holdability = holdability;
    if (Debug.debug) {
      Debug.trcReturn();
    }
  }
}
