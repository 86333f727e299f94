/*
 * Adds the JDBC 4 getters and setters to the float value type inherited from JDBCFloat, and
 * declares no fields of its own. Every method has the same shape. When Debug.debug is set, it puts
 * its arguments in a map for Debug.trcEnter, then does its work, then reports through
 * Debug.trcReturn or Debug.trcThrowLinterErrorException. The national-character getters and
 * setters, and the long-length stream setters, hand off to the inherited string, character-stream
 * and stream methods, so the conversion rules live in the superclass. RowId and SQLXML access
 * throw LinterError with E_NOT_IMPLEMENTED. NClob, Clob and Blob access, and the stream setters
 * that take no length, throw E_INVALID_DATA_CONVERSION.
 */
package com.melnovan.jdbc.jdbc4.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.jdbc2.types.JDBCFloat;

import java.io.InputStream;
import java.io.Reader;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.util.HashMap;
import java.util.Map;

/**
 * Every method here either forwards to an inherited method or throws a LinterError, so changing
 * how a float converts to or from strings and streams means changing JDBCFloat, not this class.
 */
public class JDBC4Float extends JDBCFloat implements JDBC4Object {

	/**
	 * The type map is ignored.
	 * 
	 * @see <code>ResultSet.getObject</code>
	 */
	public Object getObject(Map<String, Class<?>> typeMap) throws SQLException {
		// The trace map is built only when Debug.debug is set, so the untraced path allocates
		// nothing. The type map is recorded only for the trace and is never passed on.
		if (Debug.debug)
		{
			HashMap<String, Object> debugMap = new HashMap<String, Object>();
			debugMap.put("map", typeMap);
			Debug.trcEnter(debugMap);
		}
		// The result is whatever the inherited no-argument getObject yields, so an empty map, a
		// null map and a populated map all give the same object.
		Object obj = getObject();
		if (Debug.debug) Debug.trcReturn(obj);
		return obj;
	}

	/**
	 * @see <code>ResultSet.getString</code>
	 */
	public String getNString() throws SQLException {
		if (Debug.debug) Debug.trcEnter();
		// The N variant reuses getString unchanged, so a float reads the same through either
		// getter.
		String str = getString();
		if (Debug.debug) Debug.trcReturn(str);
		return str;
	}

	/**
	 * @see <code>ResultSet.getCharacterStream</code>
	 */
	public Reader getNCharacterStream() throws SQLException {
		if (Debug.debug) Debug.trcEnter();
		// This reader is the same one getCharacterStream returns; no separate national-character
		// path exists.
		Reader rdr = getCharacterStream();
		if (Debug.debug) Debug.trcReturn(rdr);
		return rdr;
	}

	/**
	 * @see <code>ResultSet.getNClob</code>
	 */
	public NClob getNClob() throws SQLException {
		if (Debug.debug)
		{
			Debug.trcEnter();
			// The trace records the error code before the exception leaves the method, so the log
			// shows the failure even if a caller swallows it.
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}
		// Always throws, whether or not tracing is on; the debug block only adds logging ahead of
		// the same throw.
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * @see <code>ResultSet.getRowId</code>
	 */
	public RowId getRowId() throws SQLException {
		if (Debug.debug)
		{
			Debug.trcEnter();
			Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
		}
		// Uses E_NOT_IMPLEMENTED rather than the E_INVALID_DATA_CONVERSION code used for NClob, so
		// callers that branch on the code see two different failures.
		throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
	}

	/**
	 * @see <code>ResultSet.getSQLXML</code>
	 */
	public SQLXML getSQLXML() throws SQLException {
		if (Debug.debug)
		{
			Debug.trcEnter();
			Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
		}
		throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
	}

	/**
	 * @see <code>PreparedStatement.setString</code>
	 */
	public void setNString(String value) throws SQLException {
		if (Debug.debug)
		{
			HashMap<String, Object> debugMap = new HashMap<String, Object>();
			debugMap.put("value", value);
			Debug.trcEnter(debugMap);
		}
		// Delegates to setString, so a national-character string is parsed exactly like a plain
		// string.
		setString(value);
		if (Debug.debug) Debug.trcReturn();
	}

	/**
	 * @see <code>PreparedStatement.setCharacterStream</code>
	 */
	public void setNCharacterStream(Reader value, long length)
			throws SQLException {
		if (Debug.debug)
		{
			HashMap<String, Object> debugMap = new HashMap<String, Object>();
			debugMap.put("reader", value);
			debugMap.put("length", length);
			Debug.trcEnter(debugMap);
		}
		// The length is checked before narrowing. (int) 2147483648L would wrap to -2147483648, so
		// any length above Integer.MAX_VALUE is rejected with E_INVALID_COMBINATION_OFFSET_LENGTH.
		// Lengths at or below the limit, including negative ones, pass through unchanged; for
		// example, 100L becomes 100.
		if (length > Integer.MAX_VALUE) {
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
			throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
		}
		// Forwards to setCharacterStream with the narrowed int length, so the national-character
		// setter stores a value the same way as the plain character-stream setter.
		setCharacterStream(value, (int) length);
		if (Debug.debug) Debug.trcReturn();
	}

	/**
	 * @see <code>PreparedStatement.setBlob</code>
	 */
	public void setBlob(InputStream inputStream, long length)
			throws SQLException {
		if (Debug.debug)
		{
			HashMap<String, Object> debugMap = new HashMap<String, Object>();
			debugMap.put("inputStream", inputStream);
			debugMap.put("length", length);
			Debug.trcEnter(debugMap);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}
		// Always throws regardless of the length; the stream is never read, only recorded in the
		// trace map.
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * @see <code>PreparedStatement.setClob</code>
	 */
	public void setClob(Reader reader, long length) throws SQLException {
		if (Debug.debug)
		{
			HashMap<String, Object> debugMap = new HashMap<String, Object>();
			debugMap.put("reader", reader);
			debugMap.put("length", length);
			Debug.trcEnter(debugMap);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}
		// Clob input is rejected with the same data-conversion code as Blob input, for any reader
		// or length.
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * @see <code>PreparedStatement.setNClob</code>
	 */
	public void setNClob(NClob nClob) throws SQLException {
		if (Debug.debug)
		{
			HashMap<String, Object> debugMap = new HashMap<String, Object>();
			debugMap.put("nClob", nClob);
			Debug.trcEnter(debugMap);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * @see <code>PreparedStatement.setNClob</code>
	 */
	public void setNClob(Reader reader, long length) throws SQLException {
		if (Debug.debug)
		{
			HashMap<String, Object> debugMap = new HashMap<String, Object>();
			debugMap.put("reader", reader);
			debugMap.put("length", length);
			Debug.trcEnter(debugMap);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * @see <code>PreparedStatement.setRowId</code>
	 */
	public void setRowId(RowId rowId) throws SQLException {
		if (Debug.debug)
		{
			HashMap<String, Object> debugMap = new HashMap<String, Object>();
			debugMap.put("rowId", rowId);
			Debug.trcEnter(debugMap);
			Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
		}
		// RowId binding throws E_NOT_IMPLEMENTED, which matches getRowId, so both directions fail
		// with the same code.
		throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
	}

	/**
	 * @see <code>PreparedStatement.setSQLXML</code>
	 */
	public void setSQLXML(SQLXML value) throws SQLException {
		if (Debug.debug)
		{
			HashMap<String, Object> debugMap = new HashMap<String, Object>();
			debugMap.put("value", value);
			Debug.trcEnter(debugMap);
			Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
		}
		// SQLXML binding fails the same way as getSQLXML, with E_NOT_IMPLEMENTED.
		throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
	}

	/**
	 * This setter and the stream setters below that take no length always throw
	 * E_INVALID_DATA_CONVERSION. Only the long-length ascii, binary and character-stream setters
	 * further down forward to the superclass.
	 */
	public void setClob(Reader reader) throws SQLException {
		if (Debug.debug)
		{
			HashMap<String, Object> debugMap = new HashMap<String, Object>();
			debugMap.put("reader", reader);
			Debug.trcEnter(debugMap);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	public void setAsciiStream(InputStream x) throws SQLException {
		if (Debug.debug)
		{
			HashMap<String, Object> debugMap = new HashMap<String, Object>();
			debugMap.put("x", x);
			Debug.trcEnter(debugMap);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	public void setBinaryStream(InputStream in) throws SQLException {
		if (Debug.debug)
		{
			HashMap<String, Object> debugMap = new HashMap<String, Object>();
			debugMap.put("in", in);
			Debug.trcEnter(debugMap);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	public void setBlob(InputStream inputStream) throws SQLException {
		if (Debug.debug)
		{
			HashMap<String, Object> debugMap = new HashMap<String, Object>();
			debugMap.put("inpuStream", inputStream);
			Debug.trcEnter(debugMap);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	public void setCharacterStream(Reader reader) throws SQLException {
		if (Debug.debug)
		{
			HashMap<String, Object> debugMap = new HashMap<String, Object>();
			debugMap.put("reader", reader);
			Debug.trcEnter(debugMap);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	public void setNCharacterStream(Reader inputStream) throws SQLException {
		if (Debug.debug)
		{
			HashMap<String, Object> debugMap = new HashMap<String, Object>();
			debugMap.put("reader", inputStream);
			Debug.trcEnter(debugMap);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	public void setNClob(Reader reader) throws SQLException {
		if (Debug.debug)
		{
			HashMap<String, Object> debugMap = new HashMap<String, Object>();
			debugMap.put("reader", reader);
			Debug.trcEnter(debugMap);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	public void setAsciiStream(InputStream x, long length) throws SQLException {
		if (Debug.debug)
		{
			HashMap<String, Object> debugMap = new HashMap<String, Object>();
			debugMap.put("x", x);
			debugMap.put("length", length);
			Debug.trcEnter(debugMap);
		}
		if (length > Integer.MAX_VALUE) {
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
			throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
		}
		// Same overflow guard as for the national-character stream: a length of Integer.MAX_VALUE
		// passes, while Integer.MAX_VALUE + 1L is rejected before the cast can wrap it.
		setAsciiStream(x, (int) length);
		if (Debug.debug) Debug.trcReturn();
	}

	public void setBinaryStream(InputStream x, long length) throws SQLException {
		if (Debug.debug)
		{
			HashMap<String, Object> debugMap = new HashMap<String, Object>();
			debugMap.put("x", x);
			debugMap.put("length", length);
			Debug.trcEnter(debugMap);
		}
		if (length > Integer.MAX_VALUE) {
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
			throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
		}
		// Forwards with the narrowed length after the guard, so the inherited binary-stream
		// handling only ever sees lengths that fit an int.
		setBinaryStream(x, (int) length);
		if (Debug.debug) Debug.trcReturn();
	}

	public void setCharacterStream(Reader reader, long length)
			throws SQLException {
		if (Debug.debug)
		{
			HashMap<String, Object> debugMap = new HashMap<String, Object>();
			debugMap.put("x", reader);
			debugMap.put("length", length);
			Debug.trcEnter(debugMap);
		}
		if (length > Integer.MAX_VALUE) {
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
			throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
		}
		// Same narrowing as the other long-length setters; for example, 4096L is passed as 4096.
		setCharacterStream(reader, (int) length);
		if (Debug.debug) Debug.trcReturn();
	}

}
