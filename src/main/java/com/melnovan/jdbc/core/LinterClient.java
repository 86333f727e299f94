package com.melnovan.jdbc.core;

import java.sql.SQLException;

/**
 * Transport to the server. processRequest reports failure both through a LINAPI return code and
 * through SQLException, so callers must check both.
 */
public interface LinterClient {

	public void connect() throws SQLException;

	public void disconnect() throws SQLException;

	/**
	 * <p>Sends request to server.</p>
	 * <p>Returns following codes:<br>
	 * LINAPI_SUCCESS - No errors occured<br>
	 * LINAPI_ERROR - Request failed<br>
	 * </p>
	 */
	public int processRequest( LinterRequest request ) throws SQLException;

	public void setTimeout( int timeout ) throws SQLException;
	public int getProtocolVersion() throws SQLException;
	public int getServerVersion() throws SQLException;
}
