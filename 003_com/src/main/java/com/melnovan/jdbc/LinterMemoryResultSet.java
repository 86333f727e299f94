/*
 * Result set class whose construction is left to MemoryResultSetImpl, with the connection, cursor
 * id, row count and column descriptions passed unchanged; when Debug.debug is set those four
 * values are recorded by name for Debug.trcConstructor.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;
import com.melnovan.jdbc.jdbc4.MemoryResultSetImpl;

import java.sql.SQLException;
import java.util.HashMap;

public class LinterMemoryResultSet extends MemoryResultSetImpl{

	public LinterMemoryResultSet(LinterConnectionInterface con, short cursorId,
			int rowCount, ColumnInfo[] columnInfo) throws SQLException {
		super( con,  cursorId, rowCount, columnInfo);
		if ( Debug.debug ) {
			HashMap params = new HashMap();
			params.put("con", con);
			// The short and int values are boxed because the map holds only objects.
			params.put("cursorId", new Short(cursorId));
			params.put("rowCount", new Integer(rowCount));
			params.put("columnInfo", columnInfo);
			Debug.trcConstructor(this, params);
		}
	}

}
