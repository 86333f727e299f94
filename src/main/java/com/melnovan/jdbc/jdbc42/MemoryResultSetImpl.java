/*
 * Adds the JDBC 4.2 updateObject overloads that take a java.sql.SQLType to the in-memory result
 * set inherited from the jdbc41 package. Each overload turns the SQLType into its vendor type
 * number and passes the value to the column object that setJDBCObject returns, so updates still go
 * through the inherited integer-type path. The label variants first resolve the label with
 * findColumn. When Debug.debug is on, every method records its arguments on entry and its return.
 */
package com.melnovan.jdbc.jdbc42;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;

import java.sql.SQLException;
import java.sql.SQLType;
import java.util.HashMap;

public class MemoryResultSetImpl extends com.melnovan.jdbc.jdbc41.MemoryResultSetImpl {

	/**
	 * Passes all state to the inherited constructor before tracing; the short cursorId is widened
	 * to an Integer only for the trace map.
	 */
	public MemoryResultSetImpl(LinterConnectionInterface con, short cursorId,
			int rowCount, ColumnInfo[] cinfo) throws SQLException {
		super(con, cursorId, rowCount, cinfo);
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("con", con);
			args.put("cursorId", new Integer(cursorId));
			args.put("rowCount", new Integer(rowCount));
			args.put("columnInfo", cinfo);
			Debug.trcConstructor(this, args);
		}
	}

	@Override
	public void updateObject(int columnIndex, Object x,
			SQLType targetSqlType, int scaleOrLength)
			throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("columnIndex", columnIndex);
			args.put("x", x);
			args.put("targetSqlType", targetSqlType);
			args.put("scaleOrLength", scaleOrLength);
			Debug.trcEnter(args);
		}
		// The int from getVendorTypeNumber selects the conversion, and scaleOrLength is passed
		// through unchanged.
		setJDBCObject(columnIndex).setObject(x, targetSqlType.getVendorTypeNumber().intValue(), scaleOrLength);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void updateObject(String columnLabel, Object x, SQLType targetSqlType,
			int scaleOrLength) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("columnLabel", columnLabel);
			args.put("x", x);
			args.put("targetSqlType", targetSqlType);
			args.put("scaleOrLength", scaleOrLength);
			Debug.trcEnter(args);
		}

		// The label is resolved to a column index first, then the same conversion as the index
		// overload is applied.
		setJDBCObject(findColumn(columnLabel)).setObject(x, targetSqlType.getVendorTypeNumber().intValue(), scaleOrLength);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void updateObject(int columnIndex, Object x, SQLType targetSqlType)
			throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("columnIndex", columnIndex);
			args.put("x", x);
			args.put("targetSqlType", targetSqlType);
			Debug.trcEnter(args);
		}
		// Without a scale or length, the two-argument setObject on the column object is used.
		setJDBCObject(columnIndex).setObject(x, targetSqlType.getVendorTypeNumber().intValue());
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void updateObject(String columnLabel, Object x, SQLType targetSqlType)
			throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("columnLabel", columnLabel);
			args.put("x", x);
			args.put("targetSqlType", targetSqlType);
			Debug.trcEnter(args);
		}

		setJDBCObject(findColumn(columnLabel)).setObject(x, targetSqlType.getVendorTypeNumber().intValue());
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}
 
}
