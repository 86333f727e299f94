/*
 * Adds the JDBC 4.2 SQLType forms of setObject to the prepared statement. Both methods convert the
 * SQLType to its vendor type number and forward to the int-based setObject inherited from the JDBC
 * 4 prepared statement, so binding rules live in one place. The class is abstract, leaving the
 * remaining statement behaviour to a subclass.
 */
package com.melnovan.jdbc.jdbc42;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLType;
import java.util.HashMap;
import java.util.Map;

public abstract class LinterPreparedStatementImpl extends com.melnovan.jdbc.jdbc4.LinterPreparedStatementImpl implements PreparedStatement {

	public LinterPreparedStatementImpl(	LinterConnectionInterface lci, int resultSetType, int resultSetConcurrency, int resultSetHoldability, String query) throws SQLException {
		super( lci, resultSetType, resultSetConcurrency, resultSetHoldability, query );
		
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "connection", lci );
			m.put( "resultSetType", new Integer( resultSetType ) );
			m.put( "resultSetConcurrency", new Integer( resultSetConcurrency ) );
			m.put( "resultSetHoldability", new Integer( resultSetHoldability ) );
			m.put( "query", query );
			Debug.trcConstructor( this, m );
		}
	}

	public void setObject(int parameterIndex, Object x, SQLType targetSqlType, int scaleOrLength) throws SQLException {
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "parameterIndex", parameterIndex );
			m.put( "x", x );
			m.put( "targetSqlType", targetSqlType );
			m.put( "scaleOrLength", scaleOrLength );
			Debug.trcEnter( m );
		}
		// Example: JDBCType.VARCHAR forwards code 12 and scaleOrLength unchanged. A null
		// targetSqlType, or a null vendor number, throws NullPointerException before the parameter
		// is bound.
		setObject(parameterIndex, x, targetSqlType.getVendorTypeNumber().intValue(), scaleOrLength);
		if ( Debug.debug ) Debug.trcReturn();
	}

	public void setObject(int parameterIndex, Object x, SQLType targetSqlType) throws SQLException {
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "parameterIndex", parameterIndex );
			m.put( "x", x );
			m.put( "targetSqlType", targetSqlType );
			Debug.trcEnter( m );
		}
		// Same conversion without scale or length, so the int overload's defaults decide these.
		setObject(parameterIndex, x, targetSqlType.getVendorTypeNumber().intValue());
		if ( Debug.debug ) Debug.trcReturn();
	}
}
