/*
 * Cursor-backed result set tied to a statement: the statement, cursor id and name, row count and
 * column descriptions go unchanged to LinterResultSetImpl, and the class is also typed as
 * LinterResult.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.core.LinterResult;
import com.melnovan.jdbc.interfaces.LinterStatementInterface;
import com.melnovan.jdbc.jdbc4.LinterResultSetImpl;

import java.sql.SQLException;
import java.util.HashMap;

public class LinterResultSet extends LinterResultSetImpl implements LinterResult {
	public LinterResultSet(LinterStatementInterface stmt, short cursorId,
			String cursorName, int rowCount, ColumnInfo[] columnInfo) throws SQLException {
		super(stmt, cursorId, cursorName, rowCount, columnInfo);
		// When Debug.debug is set the five arguments are keyed by parameter name and handed to
		// Debug.trcEnter.
		if ( Debug.debug ) {
			HashMap params = new HashMap();
			params.put("stmt", stmt);
			params.put("cursorId", new Short(cursorId));
			params.put("cursorName", cursorName);
			params.put("rowCount", new Integer(rowCount));
			params.put("columnInfo", columnInfo);
			Debug.trcEnter(params);
		}
	}
}
