package com.melnovan.jdbc.core;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The result of one execution: either an update count or a result set.
 */
public interface LinterResult {

	public boolean isResultSet();

	public int getUpdateCount();

	public ResultSet getResultSet();

	public void close() throws SQLException;
}
