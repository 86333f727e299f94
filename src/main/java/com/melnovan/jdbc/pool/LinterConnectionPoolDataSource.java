/*
 * Serves pooled connections: each call takes a connection from the inherited getConnection and
 * wraps it in a LinterPooledConnection. Nothing is cached or reused here, so deciding when to
 * reuse or close the wrapped connection is left to whoever calls these methods.
 */
package com.melnovan.jdbc.pool;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterJNDIDataSource;
import com.melnovan.jdbc.LinterPooledConnection;

import java.sql.SQLException;
import java.util.HashMap;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

/**
 * Data source of pooled connections: each pooled connection wraps a new connection of this data
 * source.
 */
public class LinterConnectionPoolDataSource extends LinterJNDIDataSource implements ConnectionPoolDataSource {

	public LinterConnectionPoolDataSource() throws SQLException {
		super();
		if (Debug.debug) {
			Debug.trcConstructor(this, null);
		}
	}

	public PooledConnection getPooledConnection() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		// No credentials are passed here, so the inherited no-argument getConnection decides which
		// user and password are used.
		PooledConnection ret = new LinterPooledConnection(getConnection());
		if (Debug.debug) {
			Debug.trcReturn(ret);
		}
		return ret;
	}

	public PooledConnection getPooledConnection(String user, String password) throws SQLException {
		if (Debug.debug) {
			HashMap<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("user", user);
			// The password shows only as *** in the trace, and null stays null, so the trace still
			// tells whether one was given.
			traceParams.put("password", password == null ? null : "***");
			Debug.trcEnter(traceParams);
		}
		// The user and password go unchanged to the inherited two-argument getConnection.
		PooledConnection ret = new LinterPooledConnection(getConnection(user, password));
		if (Debug.debug) {
			Debug.trcReturn(ret);
		}
		return ret;
	}
}
