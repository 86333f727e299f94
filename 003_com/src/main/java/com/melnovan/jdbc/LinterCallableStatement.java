/*
 * Callable statement class of the driver: construction is handed unchanged to
 * LinterCallableStatementImpl. Only when Debug.debug is set are the five arguments then collected
 * by name in a map for Debug.trcConstructor.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.interfaces.LinterConnectionInterface;
import com.melnovan.jdbc.jdbc4.LinterCallableStatementImpl;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.util.HashMap;

public class LinterCallableStatement extends LinterCallableStatementImpl implements CallableStatement {

	public LinterCallableStatement(LinterConnectionInterface connection,
			int resultSetType, int resultSetConcurrency,
			int resultSetHoldability, String query) throws SQLException {
		super(connection, resultSetType, resultSetConcurrency,
				resultSetHoldability, query);
		// Tracing runs only after super returns, so a SQLException from the base constructor skips
		// it, and with the flag off no map is allocated.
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
