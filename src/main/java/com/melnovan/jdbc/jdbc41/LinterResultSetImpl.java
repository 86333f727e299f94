/*
 * Extends the JDBC 4 result set with typed getObject lookups and a close that can also close the
 * owning statement. Both getObject overloads convert through the per-column value object returned
 * by getJDBCObject. The label form resolves the label with findColumn and hands the index to the
 * index form, so one conversion path serves both. close runs the inherited close first, then
 * closes m_stmt if that statement reports close-on-completion.
 */
package com.melnovan.jdbc.jdbc41;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.interfaces.LinterStatementInterface;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class LinterResultSetImpl extends com.melnovan.jdbc.jdbc4.LinterResultSetImpl {
	
	public LinterResultSetImpl(LinterStatementInterface stmt, short cursorId, String cursorName, int updateCount, ColumnInfo[] columnInfo) throws SQLException {
		super( stmt, cursorId, cursorName, updateCount, columnInfo );
		
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "stmt", stmt );
			m.put( "cursorId", new Short( cursorId ) );
			m.put( "cursorName", cursorName );
			m.put( "rowCount", new Integer( updateCount ) );
			m.put( "columnInfo", columnInfo );
			Debug.trcEnter( m );
		}
	}

	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "columnIndex", columnIndex );
			m.put( "type", type );
			Debug.trcEnter( m );
		}

		Object x = null;

		// The column value object converts itself to the requested class; the local x is only kept
		// so the trace can log the result.
		x = getJDBCObject(columnIndex).getObject( type );

		if ( Debug.debug )
			Debug.trcReturn( x );
		// The cast to T is unchecked under erasure, so a type mismatch shows up as
		// ClassCastException where the caller assigns the result, not here.
		return (T) x;
	}

	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "columnLabel", columnLabel );
			m.put( "type", type );
			Debug.trcEnter( m );
		}
		Object x = null;

		x = getObject(findColumn(columnLabel), type);

		if ( Debug.debug )
			Debug.trcReturn( x );
		return (T)x;
	}
	
	@Override
	public void close() throws SQLException {
		if ( Debug.debug ) Debug.trcEnter();
		super.close();
		// Checked after the inherited close has finished, so the statement is closed only once
		// this result set is closed and only when closeOnCompletion was called on it.
		if ( m_stmt.isCloseOnCompletion() )
			m_stmt.close();
		if ( Debug.debug ) Debug.trcReturn();
	}
}
