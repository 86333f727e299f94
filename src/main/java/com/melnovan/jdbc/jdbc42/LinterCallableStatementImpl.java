/*
 * Adds the JDBC 4.2 SQLType overloads to the callable statement. Every method turns the SQLType
 * into its vendor type number with getVendorTypeNumber().intValue() and forwards to the matching
 * int-based overload inherited from the JDBC 4.1 callable statement. Parameter binding and
 * out-parameter registration therefore keep a single implementation. Index and name forms are both
 * covered, with optional scale, scaleOrLength or type name. With tracing on, each method logs its
 * arguments on entry and logs a return after the forwarded call completes.
 */
package com.melnovan.jdbc.jdbc42;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;

import java.sql.SQLException;
import java.sql.SQLType;
import java.util.HashMap;
import java.util.Map;

public class LinterCallableStatementImpl extends com.melnovan.jdbc.jdbc41.LinterCallableStatementImpl {

	public LinterCallableStatementImpl(	LinterConnectionInterface lci, int resultSetType, int resultSetConcurrency, int resultSetHoldability, String query) throws SQLException {
		super(lci, resultSetType, resultSetConcurrency, resultSetHoldability, query);
		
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

	public void setObject(	String parameterName, Object x, SQLType targetSqlType, int scaleOrLength)
			throws SQLException {
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "parameterName", parameterName );
			m.put( "x", x );
			m.put( "targetSqlType", targetSqlType );
			m.put( "scaleOrLength", scaleOrLength );
			Debug.trcEnter( m );
		}
		// For java.sql.JDBCType the vendor number is the java.sql.Types code, e.g.
		// JDBCType.DECIMAL gives 3, so the int overload sees what a Types-based caller would pass.
		// A null targetSqlType, or a SQLType whose vendor number is null, throws
		// NullPointerException before anything is bound.
		setObject(parameterName, x, targetSqlType.getVendorTypeNumber().intValue(), scaleOrLength);
		if ( Debug.debug ) Debug.trcReturn();
	}

	public void setObject(String parameterName, Object x, SQLType targetSqlType) throws SQLException {
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "parameterName", parameterName );
			m.put( "x", x );
			m.put( "targetSqlType", targetSqlType );
			Debug.trcEnter( m );
		}
		// Same conversion as the four-argument form, with no scale or length, so the int
		// overload's own default applies.
		setObject(parameterName, x, targetSqlType.getVendorTypeNumber().intValue());
		if ( Debug.debug ) Debug.trcReturn();
	}

	public void registerOutParameter(int parameterIndex, SQLType sqlType) throws SQLException {
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "parameterIndex", parameterIndex );
			m.put( "sqlType", sqlType );
			Debug.trcEnter( m );
		}
		// Example: registering JDBCType.INTEGER forwards the code 4 for this parameter index.
		registerOutParameter(parameterIndex, sqlType.getVendorTypeNumber().intValue());
		if ( Debug.debug ) Debug.trcReturn();
	}

	public void registerOutParameter(int parameterIndex, SQLType sqlType, int scale) throws SQLException {
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "parameterIndex", parameterIndex );
			m.put( "sqlType", sqlType );
			m.put( "scale", scale );
			Debug.trcEnter( m );
		}
		// The scale is passed through unchanged; only the type is converted.
		registerOutParameter(parameterIndex, sqlType.getVendorTypeNumber().intValue(), scale);
		if ( Debug.debug ) Debug.trcReturn();
	}

	public void registerOutParameter(int parameterIndex, SQLType sqlType, String typeName) throws SQLException {
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "parameterIndex", parameterIndex );
			m.put( "sqlType", sqlType );
			m.put( "typeName", typeName );
			Debug.trcEnter( m );
		}
		// typeName is forwarded as given, for types identified by a name as well as a code.
		registerOutParameter(parameterIndex, sqlType.getVendorTypeNumber().intValue(), typeName);
		if ( Debug.debug ) Debug.trcReturn();
	}

	public void registerOutParameter(String parameterName, SQLType sqlType) throws SQLException {
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "parameterName", parameterName );
			m.put( "sqlType", sqlType );
			Debug.trcEnter( m );
		}
		// Name-based counterpart of the index form; the parameter name is passed through
		// untouched.
		registerOutParameter(parameterName, sqlType.getVendorTypeNumber().intValue());
		if ( Debug.debug ) Debug.trcReturn();
	}

	public void registerOutParameter(String parameterName, SQLType sqlType, int scale) throws SQLException {
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "parameterName", parameterName );
			m.put( "sqlType", sqlType );
			m.put( "scale", scale );
			Debug.trcEnter( m );
		}
		// Scale goes through unchanged, as in the index form with scale.
		registerOutParameter(parameterName, sqlType.getVendorTypeNumber().intValue(), scale);
		if ( Debug.debug ) Debug.trcReturn();
	}

	public void registerOutParameter(String parameterName, SQLType sqlType, String typeName) throws SQLException {
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "parameterName", parameterName );
			m.put( "sqlType", sqlType );
			m.put( "typeName", typeName );
			Debug.trcEnter( m );
		}
		// Both the name and the typeName reach the int overload as given.
		registerOutParameter(parameterName, sqlType.getVendorTypeNumber().intValue(), typeName);
		if ( Debug.debug ) Debug.trcReturn();
	}
}
