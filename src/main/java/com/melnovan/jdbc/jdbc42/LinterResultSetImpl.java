/*
 * Adds the JDBC 4.2 SQLType forms of updateObject to the JDBC 4.1 result set. Each method gets the
 * writable value object for the column from setJDBCObject and stores x in it with the SQLType's
 * vendor type number, with or without a scale or length. Label forms first turn the label into an
 * index with findColumn, so index and label forms share the same store path. The constructor
 * passes every argument to the parent and only adds a trace entry.
 */
package com.melnovan.jdbc.jdbc42;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.interfaces.LinterStatementInterface;

import java.sql.SQLException;
import java.sql.SQLType;
import java.util.HashMap;
import java.util.Map;

public class LinterResultSetImpl extends com.melnovan.jdbc.jdbc41.LinterResultSetImpl {

	public LinterResultSetImpl(LinterStatementInterface stmt, short cursorId, String cursorName, int rowCount, ColumnInfo[] columnInfo) throws SQLException {
		super( stmt, cursorId, cursorName, rowCount, columnInfo );
		
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "stmt", stmt );
			// cursorId stays a short in the trace map, while rowCount is boxed as Integer.
			m.put( "cursorId", new Short( cursorId ) );
			m.put( "cursorName", cursorName );
			m.put( "rowCount", new Integer( rowCount ) );
			m.put( "columnInfo", columnInfo );
			Debug.trcEnter( m );
		}
	}

	public void updateObject(int columnIndex, Object x, SQLType targetSqlType, int scaleOrLength) throws SQLException {
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "columnIndex", columnIndex );
			m.put( "x", x );
			m.put( "targetSqlType", targetSqlType );
			m.put( "scaleOrLength", scaleOrLength );
			Debug.trcEnter( m );
		}
		// The value is written into the column's value object rather than sent to the database by
		// this call. A null targetSqlType, or one with a null vendor number, throws
		// NullPointerException before setJDBCObject is reached.
		setJDBCObject(columnIndex).setObject(x, targetSqlType.getVendorTypeNumber().intValue(), scaleOrLength);
		if ( Debug.debug ) Debug.trcReturn();
	}

	public void updateObject(String columnLabel, Object x, SQLType targetSqlType, int scaleOrLength) throws SQLException {
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "columnLabel", columnLabel );
			m.put( "x", x );
			m.put( "targetSqlType", targetSqlType );
			m.put( "scaleOrLength", scaleOrLength );
			Debug.trcEnter( m );
		}
		// findColumn runs first, so the label is resolved to an index before any value object is
		// fetched.
		setJDBCObject(findColumn(columnLabel)).setObject(x, targetSqlType.getVendorTypeNumber().intValue(), scaleOrLength);
		if ( Debug.debug ) Debug.trcReturn();
	}

	public void updateObject(int columnIndex, Object x, SQLType targetSqlType) throws SQLException {
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "columnIndex", columnIndex );
			m.put( "x", x );
			m.put( "targetSqlType", targetSqlType );
			Debug.trcEnter( m );
		}
		// Without scaleOrLength the two-argument setObject on the value object picks its own
		// handling for scale or length.
		setJDBCObject(columnIndex).setObject(x, targetSqlType.getVendorTypeNumber().intValue());
		if ( Debug.debug ) Debug.trcReturn();
	}

	public void updateObject(String columnLabel, Object x, SQLType targetSqlType) throws SQLException {
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "columnLabel", columnLabel );
			m.put( "x", x );
			m.put( "targetSqlType", targetSqlType );
			Debug.trcEnter( m );
		}
		// Label counterpart of the three-argument index form; the label is resolved before the
		// value object is fetched.
		setJDBCObject(findColumn(columnLabel)).setObject(x, targetSqlType.getVendorTypeNumber().intValue());
		if ( Debug.debug ) Debug.trcReturn();
	}

}
