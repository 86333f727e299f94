/*
 * Provides XA connections. Both getXAConnection variants take a connection from the pool data
 * source, with or without explicit credentials, and wrap it in a new LinterXAConnection, which
 * also creates that connection's XA resource.
 */
package com.melnovan.jdbc.xa;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.pool.LinterConnectionPoolDataSource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

import javax.sql.XAConnection;
import javax.sql.XADataSource;

public class LinterXADataSource extends LinterConnectionPoolDataSource implements XADataSource {
  public LinterXADataSource() throws SQLException {
    if (Debug.debug)
      Debug.trcConstructor(this, null);
  }

  public XAConnection getXAConnection() throws SQLException {
    if (Debug.debug)
      Debug.trcEnter();

    // Any SQLException from the pool propagates unchanged, and no wrapper is created.
    Connection conn = super.getConnection();
    LinterXAConnection retval = new LinterXAConnection(conn);
    if (Debug.debug)
      Debug.trcReturn((Object) retval);

    return retval;
  }

  public XAConnection getXAConnection(String user, String password) throws SQLException {
    if (Debug.debug) {
      HashMap t = new HashMap();
      Object u = user;
      t.put("user", u);
      Object p = password;
      t.put("password", p);
      Debug.trcEnter(t);
    }

    Connection conn = super.getConnection(user, password);
    LinterXAConnection retval = new LinterXAConnection(conn);
    if (Debug.debug)
      Debug.trcReturn((Object) retval);

    return retval;
  }
}
