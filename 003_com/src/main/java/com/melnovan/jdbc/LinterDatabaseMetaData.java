/*
 * Database metadata for one connection: construction is left to LinterDatabaseMetaDataImpl, and
 * when Debug.debug is set the connection is recorded under the key conn for Debug.trcConstructor.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.interfaces.LinterConnectionInterface;
import com.melnovan.jdbc.jdbc4.LinterDatabaseMetaDataImpl;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.HashMap;

public class LinterDatabaseMetaData  extends LinterDatabaseMetaDataImpl implements DatabaseMetaData {
	public LinterDatabaseMetaData(LinterConnectionInterface connection) throws SQLException
	{
		super(connection);
		if ( Debug.debug ) {
			HashMap params = new HashMap();
			params.put("conn", connection);
			Debug.trcConstructor(this, params);
		}
	}

}
