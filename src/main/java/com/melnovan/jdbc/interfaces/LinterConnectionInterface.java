/*
 * Extends JDBC Connection with calls that requests, cursors and LOBs use: the connection id,
 * building a request for a function, cursor and statement, reopening and deferred closing of
 * cursors, encoding flags and LOB-handling settings.
 */
package com.melnovan.jdbc.interfaces;

import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.jdbc2.LinterCursor;

import java.sql.Connection;
import java.sql.SQLException;

public interface LinterConnectionInterface extends Connection {
	
	public short getId();
	
	public LinterRequest getRequest(short func, short cursor, short statement) throws SQLException;
	
	public String getURL() throws SQLException ;
	
	public LinterCursor reopenCursor();

	public void defferedClose(LinterCursor linterCursor);
	
	public int getEncodingFlags();

	public String getUserName();
	
	public String getUniqueCursorName();
	
	/**
	 * These setting getters declare SQLException, unlike getId and getUserName.
	 */
	public boolean isEmptyBlobAsNull() throws SQLException;

	public boolean isLOBCreateOnCopy() throws SQLException;

	public boolean isIgnoreTargetSqlType() throws SQLException;

	public boolean isBlobBind() throws SQLException;
	
	public void closeXA() throws SQLException;
	
}
