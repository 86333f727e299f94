/*
 * Exposes the JDBC 4.1 data source unchanged under the JDBC 4.2 package.
 */
package com.melnovan.jdbc.jdbc42;

import java.sql.SQLException;

public class LinterDataSource extends com.melnovan.jdbc.jdbc41.LinterDataSource {
	
	public LinterDataSource() throws SQLException {
		super();
	}
}
