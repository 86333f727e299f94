/*
 * Prepared statement class of the driver: the connection, the three result set settings and the
 * query text go unchanged to LinterPreparedStatementImpl. Afterwards, only when Debug.debug is
 * set, they are recorded by name for Debug.trcConstructor.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.interfaces.LinterConnectionInterface;
import com.melnovan.jdbc.jdbc4.LinterPreparedStatementImpl;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;

public class LinterPreparedStatement extends LinterPreparedStatementImpl implements PreparedStatement {
	public LinterPreparedStatement(LinterConnectionInterface connection,
			int resultSetType, int resultSetConcurrency,
			int resultSetHoldability, String query) throws SQLException {
		super(connection, resultSetType, resultSetConcurrency,
				resultSetHoldability, query);
		// The map is built after super returns, so a constructor that throws is never traced, and
		// with tracing off no map is created.
		if ( Debug.debug ) {
			HashMap params = new HashMap();
			params.put("connection", connection);
			params.put("resultSetType", new Integer(resultSetType));
			params.put("resultSetConcurrency", new Integer(resultSetConcurrency));
			params.put("resultSetHoldability", new Integer(resultSetHoldability));
			params.put("query", query);
			Debug.trcConstructor(this, params);
		}
}
}
