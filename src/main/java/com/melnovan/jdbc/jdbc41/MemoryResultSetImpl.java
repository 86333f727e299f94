/*
 * Adds the JDBC 4.1 typed getObject overloads to the in-memory result set built from a connection,
 * cursor id, row count and column descriptions. The index form asks the column value object from
 * getJDBCObject to convert itself to the requested class. The name form resolves the name with
 * findColumn and passes the index to the index form, so both share one conversion path.
 */
package com.melnovan.jdbc.jdbc41;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class MemoryResultSetImpl extends com.melnovan.jdbc.jdbc4.MemoryResultSetImpl {
	
	public MemoryResultSetImpl(LinterConnectionInterface con, short cursorId, int rowCount, ColumnInfo[] columnInfo) throws SQLException {
		super(con, cursorId, rowCount, columnInfo);
		
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "con", con );
			// cursorId is a short and is widened to Integer only for the trace map.
			m.put( "cursorId", new Integer( cursorId ) );
			m.put( "rowCount", new Integer( rowCount ) );
			m.put( "columnInfo", columnInfo );
			Debug.trcConstructor( this, m );
		}
	}

	public <T> T getObject(int colIndex, Class<T> type) throws SQLException {
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "colIndex", new Integer( colIndex ) );
			m.put( "type", type );
			Debug.trcEnter( m );
		}
		Object x = getJDBCObject(colIndex).getObject( type );
		if ( Debug.debug )
			Debug.trcReturn( x );
		// Unchecked cast: a value of another class fails only at the caller's assignment.
		return (T) x;
	}

	public <T> T getObject(String colName, Class<T> type) throws SQLException {
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "colName", colName );
			m.put( "type", type );
			Debug.trcEnter( m );
		}
		Object x = getObject(findColumn(colName), type);
		if ( Debug.debug )
			Debug.trcReturn( x );
		return (T)x;  
	}
}
