/*
 * Result set metadata built from a ColumnInfo array passed unchanged to
 * LinterResultSetMetaDataImpl; with Debug.debug set the array is handed to Debug.trcEnter.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.jdbc4.LinterResultSetMetaDataImpl;

import java.sql.ResultSetMetaData;
import java.util.HashMap;

public class LinterResultSetMetaData extends LinterResultSetMetaDataImpl implements ResultSetMetaData {
	public LinterResultSetMetaData(ColumnInfo[] columInfo) {
		super(columInfo);
		if ( Debug.debug ) {
			HashMap params = new HashMap();
			params.put("columInfo", columInfo);
			Debug.trcEnter(params);
		}
	}
}
