/*
 * Plain statement class of the driver: the connection and the result set type, concurrency and
 * holdability go unchanged to LinterStatementImpl. The class is typed as LinterStatementInterface,
 * and when Debug.debug is set the arguments are traced.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.interfaces.LinterConnectionInterface;
import com.melnovan.jdbc.interfaces.LinterStatementInterface;
import com.melnovan.jdbc.jdbc4.LinterStatementImpl;

import java.sql.SQLException;
import java.util.HashMap;

public class LinterStatement extends LinterStatementImpl implements
		LinterStatementInterface {

	public LinterStatement(LinterConnectionInterface connection,
			int resultSetType, int resultSetConcurrency,
			int resultSetHoldability) throws SQLException {
		super(connection, resultSetType, resultSetConcurrency,
				resultSetHoldability);
		// The three int settings are boxed into the map because it holds only objects; nothing is
		// built when tracing is off.
		if ( Debug.debug ) {
			HashMap params = new HashMap();
			params.put("connection", connection);
			params.put("resultSetType", new Integer(resultSetType));
			params.put("resultSetConcurrency", new Integer(resultSetConcurrency));
			params.put("resultSetHoldability", new Integer(resultSetHoldability));
			Debug.trcConstructor(this, params);
		}	}

}
