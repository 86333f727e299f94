/*
 * Exposes the inherited boolean value through the JDBC 4 accessors, forwarding the object,
 * national-string and national-reader getters to their plain forms and setNString to setString.
 * getNClob and every LOB setter, with or without a length, throw LinterSQLException with
 * E_INVALID_DATA_CONVERSION, as do the four stream setters that take no length; RowId and SQLXML
 * throw LinterSQLFeatureNotSupported. The length-taking ASCII, binary, character and
 * national-character setters instead reject lengths above Integer.MAX_VALUE with
 * E_INVALID_COMBINATION_OFFSET_LENGTH and otherwise call the inherited int overloads. Trace calls
 * run only when Debug.debug is set.
 */
package com.melnovan.jdbc.jdbc4.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterSQLFeatureNotSupported;
import com.melnovan.jdbc.exception.LinterError;
import com.melnovan.jdbc.exception.LinterSQLException;
import com.melnovan.jdbc.jdbc2.types.JDBCBoolean;

import java.io.InputStream;
import java.io.Reader;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields of its own; every override either forwards to JDBCBoolean or throws.
 */
public class JDBC4Boolean extends JDBCBoolean implements JDBC4Object {

	public JDBC4Boolean() {
		super();
	}

	/**
	 * The type map is only logged; the value comes from the no-argument getObject unchanged.
	 */
	@Override
	public Object getObject(Map<String, Class<?>> map) throws SQLException {

		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("map", map);
			Debug.trcEnter(parms);
		}

		Object retVal = getObject();

		if (Debug.debug) {
			Debug.trcReturn(retVal);
		}
		return retVal;
	}

	/**
	 * National and plain string forms share one conversion from the boolean value.
	 */
	@Override
	public String getNString() throws SQLException {

		if (Debug.debug)
			Debug.trcEnter();

		String retVal = getString();

		if (Debug.debug)
			Debug.trcReturn(retVal);
		return retVal;
	}

	/**
	 * The reader comes from getCharacterStream, so both reader getters return the same kind of
	 * result.
	 */
	@Override
	public Reader getNCharacterStream() throws SQLException {

		if (Debug.debug)
			Debug.trcEnter();

		Reader retVal = getCharacterStream();

		if (Debug.debug)
			Debug.trcReturn(retVal);
		return retVal;
	}

	/**
	 * Unlike getNString, which converts, a boolean has no NClob form here, so this always fails
	 * with E_INVALID_DATA_CONVERSION.
	 */
	@Override
	public NClob getNClob() throws SQLException {

		if (Debug.debug) {
			Debug.trcEnter();
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}

		throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * Always throws; the throw is logged first when tracing.
	 */
	@Override
	public RowId getRowId() throws SQLException {

		if (Debug.debug) {
			Debug.trcEnter();
			Debug.trcThrowLinterSQLFeatureNotSupported();
		}

		throw new LinterSQLFeatureNotSupported();
	}

	/**
	 * Always throws LinterSQLFeatureNotSupported, matching getRowId.
	 */
	@Override
	public SQLXML getSQLXML() throws SQLException {

		if (Debug.debug) {
			Debug.trcEnter();
			Debug.trcThrowLinterSQLFeatureNotSupported();
		}

		throw new LinterSQLFeatureNotSupported();
	}

	/**
	 * Setting a national string is the same as setString, so the inherited parsing decides what is
	 * accepted.
	 */
	@Override
	public void setNString(String value) throws SQLException {

		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("value", value);
			Debug.trcEnter(parms);
		}

		setString(value);

		if (Debug.debug)
			Debug.trcReturn();
	}

	@Override
	public void setNCharacterStream(Reader reader, long length)
			throws SQLException {

		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("reader", reader);
			parms.put("length", length);
			Debug.trcEnter(parms);
		}

		// The limit is the full Integer.MAX_VALUE, not half as in JDBC4Blob, because no doubling
		// to bytes follows: 1073741824 is accepted here.
		if (length > Integer.MAX_VALUE) {

			if (Debug.debug)
				Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);

			// Stream length is over Integer.MAX_VALUE.
			throw new LinterSQLException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
		}

		// The cast is exact because length is at most 2147483647; a negative length is passed as
		// is.
		setCharacterStream(reader, (int) length);

		if (Debug.debug)
			Debug.trcReturn();
	}

	/**
	 * Fails before any length check, so even an in-range length gives E_INVALID_DATA_CONVERSION,
	 * and the stream is never read.
	 */
	@Override
	public void setBlob(InputStream inputStream, long length)
			throws SQLException {

		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("inputStream", inputStream);
			parms.put("length", length);
			Debug.trcEnter(parms);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);

		}

		throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * Throws without looking at the length, unlike setCharacterStream with a length, which
	 * delegates.
	 */
	@Override
	public void setClob(Reader reader, long length) throws SQLException {

		if (Debug.debug)

		{
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("reader", reader);
			parms.put("length", length);
			Debug.trcEnter(parms);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}

		throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * No NClob is accepted; the argument is only logged before the conversion error.
	 */
	@Override
	public void setNClob(NClob nClob) throws SQLException {

		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("nClob", nClob);
			Debug.trcEnter(parms);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}
		throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * Same outcome as setClob with a reader and length: the length is ignored and
	 * E_INVALID_DATA_CONVERSION is thrown.
	 */
	@Override
	public void setNClob(Reader reader, long length) throws SQLException {

		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("reader", reader);
			parms.put("length", length);
			Debug.trcEnter(parms);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}

		throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * Always throws LinterSQLFeatureNotSupported, matching getRowId.
	 */
	@Override
	public void setRowId(RowId rowId) throws SQLException {

		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("rowId", rowId);
			Debug.trcEnter(parms);
			Debug.trcThrowLinterSQLFeatureNotSupported();
		}

		throw new LinterSQLFeatureNotSupported();
	}

	/**
	 * Always throws; the argument is logged under the key value when tracing.
	 */
	@Override
	public void setSQLXML(SQLXML xmlObject) throws SQLException {

		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("value", xmlObject);
			Debug.trcEnter(parms);
			Debug.trcThrowLinterSQLFeatureNotSupported();
		}

		throw new LinterSQLFeatureNotSupported();
	}

	/**
	 * A reader without a length is refused here as in setCharacterStream and setNClob.
	 */
	@Override
	public void setClob(Reader reader) throws SQLException {

		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("reader", reader);
			Debug.trcEnter(parms);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}

		throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * Only the long-length form below proceeds to the inherited setter; this unbounded form always
	 * fails with E_INVALID_DATA_CONVERSION.
	 */
	@Override
	public void setAsciiStream(InputStream inputStream) throws SQLException {

		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("x", inputStream);
			Debug.trcEnter(parms);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}

		throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * Always throws, while setBinaryStream with a long length delegates after its range check.
	 */
	@Override
	public void setBinaryStream(InputStream inputStream) throws SQLException {

		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("in", inputStream);
			Debug.trcEnter(parms);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}

		throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * Like setBlob with a length, this throws without reading the stream.
	 */
	@Override
	public void setBlob(InputStream inputStream) throws SQLException {

		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("inpuStream", inputStream);
			Debug.trcEnter(parms);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}

		throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * Always throws, while setCharacterStream with a long length calls the inherited int overload.
	 */
	@Override
	public void setCharacterStream(Reader reader) throws SQLException {
		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("reader", reader);
			Debug.trcEnter(parms);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}
		throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * Always throws, while the length-taking form above delegates to setCharacterStream.
	 */
	@Override
	public void setNCharacterStream(Reader reader) throws SQLException {

		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("reader", reader);
			Debug.trcEnter(parms);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}

		throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * Every setNClob overload here throws the same conversion error.
	 */
	@Override
	public void setNClob(Reader reader) throws SQLException {

		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("reader", reader);
			Debug.trcEnter(parms);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}

		throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
	}

	@Override
	public void setAsciiStream(InputStream x, long length) throws SQLException {

		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("x", x);
			parms.put("length", length);
			Debug.trcEnter(parms);
		}
		// 2147483647 passes to the int overload; 2147483648 raises
		// E_INVALID_COMBINATION_OFFSET_LENGTH.
		if (length > Integer.MAX_VALUE) {
			if (Debug.debug)
				Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
			// Stream length is over Integer.MAX_VALUE.
			throw new LinterSQLException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
		}
		setAsciiStream(x, (int) length);
		if (Debug.debug)
			Debug.trcReturn();
	}

	@Override
	public void setBinaryStream(InputStream x, long length) throws SQLException {
		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("x", x);
			parms.put("length", length);
			Debug.trcEnter(parms);
		}
		// Same limit as the ASCII form; a negative length is not rejected and reaches the int
		// overload unchanged.
		if (length > Integer.MAX_VALUE) {
			if (Debug.debug)
				Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
			// Stream length is over Integer.MAX_VALUE.
			throw new LinterSQLException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
		}
		setBinaryStream(x, (int) length);
		if (Debug.debug)
			Debug.trcReturn();
	}

	@Override
	public void setCharacterStream(Reader x, long length) throws SQLException {
		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("x", x);
			parms.put("length", length);
			Debug.trcEnter(parms);
		}
		// Shares the full-range limit with setNCharacterStream, so both reader paths accept the
		// same lengths.
		if (length > Integer.MAX_VALUE) {
			if (Debug.debug)
				Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
			// Stream length is over Integer.MAX_VALUE.
			throw new LinterSQLException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
		}
		setCharacterStream(x, (int) length);
		if (Debug.debug)
			Debug.trcReturn();
	}
}
