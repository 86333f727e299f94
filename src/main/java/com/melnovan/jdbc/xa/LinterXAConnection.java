/*
 * Adds XA support to a pooled connection. Each instance owns one LinterXAResource built over
 * itself, and getConnection hands out proxies over the physical connection. While
 * m_isInTransaction is set, the proxy handler refuses local commit, rollback, savepoints and
 * switching autocommit on. The resource sets the flag in start and clears it in end, so the flag
 * is the state shared between the proxies and the resource.
 */
package com.melnovan.jdbc.xa;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterPooledConnection;
import com.melnovan.jdbc.exception.LinterError;
import com.melnovan.jdbc.exception.LinterSQLException;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

import javax.sql.XAConnection;
import javax.transaction.xa.XAResource;

public class LinterXAConnection extends LinterPooledConnection implements XAConnection {

  private XAResource m_xaresource;

  private boolean m_isInTransaction;

  public boolean isInTransaction() {
    return m_isInTransaction;
  }

  public void setInTransaction(boolean isInTransaction) {
    m_isInTransaction = isInTransaction;
  }

  public LinterXAConnection(Connection conn) throws SQLException {
    super(conn);
    if (Debug.debug) {
      HashMap t = new HashMap();
      Object c = conn;
      t.put("connection", c);
      Debug.trcConstructor(this, t);
    }

    // The resource's constructor calls getConnection on this object, so its own connection is one
    // of these proxies. Its commit and rollback calls are therefore checked against the flag too,
    // and end must clear the flag before they can go through.
    m_xaresource = new LinterXAResource(this);
    m_isInTransaction = false;
  }

  @Override
  public Connection getConnection() throws LinterSQLException {
    if (Debug.debug)
      Debug.trcEnter();

    // m_connection, inherited from the pooled connection, is null once the connection is closed.
    // 08003 is the standard SQLState for a connection that does not exist.
    if (m_connection == null) {
      if (Debug.debug)
        Debug.trcThrowLinterErrorException(LinterError.E_CONNECTION_IS_CLOSED, "08003");

      throw new LinterSQLException(LinterError.E_CONNECTION_IS_CLOSED, "08003");

    }
    LinterConnectionHandler lch = new LinterConnectionHandler(m_connection);

    Object retval = Proxy.newProxyInstance(this.getClass().getClassLoader(), new Class[] {
        Connection.class, LinterConnectionInterface.class }, lch);

    return (Connection) retval;
  }

  @Override
  public XAResource getXAResource() throws SQLException {
    if (Debug.debug)
      Debug.trcSimpleFunction(null, m_xaresource);

    return m_xaresource;
  }

  private class LinterConnectionHandler implements InvocationHandler {
    private Connection m_conn;

    public LinterConnectionHandler(Connection conn) {
      if (Debug.debug) {
        HashMap t = new HashMap();
        Object c = conn;
        t.put("con", c);
        Debug.trcSimpleFunction(null, null);
      }

      m_conn = conn;
    }

    public Object invoke(Object obj, Method method, Object[] args) throws Throwable {
      if (Debug.debug) {
        HashMap t = new HashMap();
        Object m = method;
        t.put("method", m);
        Object a = args;
        t.put("args", a);
        Debug.trcEnter(t);
      }

      Object retval = null;

      String op = method.getName();
      // transaction control is reserved to the XA resource while a global transaction is active
      if (m_isInTransaction) {
        // Only setAutoCommit(true) is blocked; setAutoCommit(false) and every other call pass
        // through.
        if ((op.equals("setAutoCommit") && ((Boolean) args[0]).booleanValue())
            || op.equals("commit") || op.equals("rollback") || op.equals("setSavepoint")) {
          if (Debug.debug)
            Debug.trcThrowLinterErrorException();
          throw new LinterSQLException();
        }
      }
      try {
        retval = method.invoke(m_conn, args);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }

      if (Debug.debug)
        Debug.trcReturn(retval);

      return retval;
    }
  }
}
