/*
 * Adapts the inherited blob value to the JDBC 4 accessors by forwarding each call to an inherited
 * or sibling method and adding no state of its own. The object, national-string, national-reader
 * and NClob getters reuse the plain getters, while RowId and SQLXML always throw
 * LinterSQLFeatureNotSupported. Most LOB and stream setters end in setBinaryStream or an inherited
 * int-length stream setter: readers are wrapped in CharNativeToBinaryFilter, the unbounded ASCII
 * stream is buffered in memory first, and long lengths are range-checked before the int cast.
 * Trace calls bracket each method only when Debug.debug is set.
 */
package com.melnovan.jdbc.jdbc4.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterSQLFeatureNotSupported;
import com.melnovan.jdbc.exception.LinterError;
import com.melnovan.jdbc.exception.LinterSQLException;
import com.melnovan.jdbc.jdbc2.types.JDBCBlob;
import com.melnovan.jdbc.streams.CharNativeToBinaryFilter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.util.HashMap;
import java.util.Map;

/**
 * Each override only logs, checks a range or converts the argument, then hands the work to a
 * JDBCBlob method or another override here.
 */
public class JDBC4Blob extends JDBCBlob implements JDBC4Object {

	/**
	 * The type map is logged but never consulted, so the result is exactly what the no-argument
	 * getObject returns.
	 */
	@Override
	public Object getObject(Map<String, Class<?>> map) throws SQLException {

		// The parameter map is built only inside this guard, so tracing costs nothing when
		// Debug.debug is off.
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
	 * National and plain strings share one conversion; no separate character set is applied.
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

	@Override
	public Reader getNCharacterStream() throws SQLException {

		if (Debug.debug)
			Debug.trcEnter();

		Reader retVal = getCharacterStream();

		if (Debug.debug)
			Debug.trcReturn(retVal);
		return retVal;
	}

	@Override
	public NClob getNClob() throws SQLException {

		if (Debug.debug)
			Debug.trcEnter();

		// This cast requires the inherited getClob to return an object that also implements NClob,
		// or a ClassCastException is thrown.
		NClob retVal = (NClob) getClob();

		if (Debug.debug)
			Debug.trcReturn(retVal);
		return retVal;
	}

	@Override
	public RowId getRowId() throws SQLException {

		if (Debug.debug) {
			Debug.trcEnter();
			// The throw is logged before it happens; this method has no path that returns
			// normally.
			Debug.trcThrowLinterSQLFeatureNotSupported();
		}

		throw new LinterSQLFeatureNotSupported();
	}

	@Override
	public SQLXML getSQLXML() throws SQLException {

		if (Debug.debug) {
			Debug.trcEnter();
			Debug.trcThrowLinterSQLFeatureNotSupported();
		}

		throw new LinterSQLFeatureNotSupported();
	}

	/**
	 * Stores through setString, so a national string is held the same way as a plain one.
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

		// The int overload would otherwise get a wrapped value: a length of 2147483648 cast to int
		// becomes -2147483648. Error 15049 is thrown first, already above Integer.MAX_VALUE / 2,
		// because the byte length is twice the length. Negative lengths pass this check
		// unchanged.
		if (length > Integer.MAX_VALUE / 2) {

			if (Debug.debug)
				Debug.trcThrowLinterErrorException(15049);

			// Byte length would be over Integer.MAX_VALUE.
			throw new LinterSQLException(15049);
		}

		// The cast is exact here because length is at most 1073741823 after the check above.
		setCharacterStream(reader, (int) length);

		if (Debug.debug)
			Debug.trcReturn();
	}

	@Override
	public void setBlob(InputStream inputStream, long length)
			throws SQLException {

		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("inputStream", inputStream);
			parms.put("length", length);
			Debug.trcEnter(parms);
		}

		// The limit is the full Integer.MAX_VALUE because bytes are not doubled: 2147483647
		// passes, 2147483648 raises E_INVALID_COMBINATION_OFFSET_LENGTH.
		if (length > Integer.MAX_VALUE) {

			if (Debug.debug)
				Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);

			// Stream length is over Integer.MAX_VALUE.
			throw new LinterSQLException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
		}

		setBinaryStream(inputStream, (int) length);

		if (Debug.debug)
			Debug.trcReturn();
	}

	@Override
	public void setBlob(InputStream inputStream) throws SQLException {

		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("inputStream", inputStream);
			Debug.trcEnter(parms);
		}

		// Goes through the final setBinaryStream below, so the null handling there applies.
		setBinaryStream(inputStream);

		if (Debug.debug)
			Debug.trcReturn();
	}

	/**
	 * Final, so setBlob, setCharacterStream and setClob without a length always reach this body. A
	 * null stream leaves m_isNull unchanged, but m_blob is still closed and handed the null.
	 */
	@Override
	public final void setBinaryStream(InputStream inputStream)
			throws SQLException {

		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("in", inputStream);
			Debug.trcEnter(parms);
		}

		if (inputStream != null)
			m_isNull = false;
		// m_blob is closed before it takes the new stream, so the close acts on its previous state
		// and not on the stream just passed in.
		m_blob.close();
		m_blob.setBinaryStream(inputStream);

		if (Debug.debug)
			Debug.trcReturn();
	}

	@Override
	public void setClob(Reader reader) throws SQLException {

		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("reader", reader);
			Debug.trcEnter(parms);
		}

		// No length is known, so the reader takes the unbounded setCharacterStream path below.
		setCharacterStream(reader);

		if (Debug.debug)
			Debug.trcReturn();
	}

	@Override
	public void setClob(Reader reader, long length) throws SQLException {

		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("reader", reader);
			parms.put("length", length);
			Debug.trcEnter(parms);
		}

		// The halved limit keeps the doubled length in int range: 1073741823 gives 2147483646
		// bytes, while 1073741824 shifted left one bit would wrap to -2147483648. A negative
		// length is not rejected; -1 reaches setBinaryStream as -2.
		if (length > Integer.MAX_VALUE / 2) {

			if (Debug.debug)
				Debug.trcThrowLinterErrorException(15049);

			// Byte length would be over Integer.MAX_VALUE.
			throw new LinterSQLException(15049);
		}

		// Each character becomes two bytes in the binary stream.
		setBinaryStream(new CharNativeToBinaryFilter(reader, (int) length),
				((int) length) << 1);

		if (Debug.debug)
			Debug.trcReturn();
	}

	@Override
	public void setNClob(NClob nClob) throws SQLException {

		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("nCLob", nClob);
			Debug.trcEnter(parms);
		}

		// Passed on as a Clob, so it follows the Clob overload of setClob and no length check
		// applies.
		setClob(nClob);

		if (Debug.debug)
			Debug.trcReturn();
	}

	@Override
	public void setNClob(Reader reader, long length) throws SQLException {

		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("reader", reader);
			parms.put("length", length);
			Debug.trcEnter(parms);
		}

		// Same range check and two-byte doubling as setClob with a reader and length.
		setClob(reader, length);

		if (Debug.debug)
			Debug.trcReturn();
	}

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

	@Override
	public void setCharacterStream(Reader reader) throws SQLException {

		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("reader", reader);
			Debug.trcEnter(parms);
		}

		// Uses the same filter as setClob with a length, built here without one, so the
		// single-argument setBinaryStream receives it.
		setBinaryStream(new CharNativeToBinaryFilter(reader));

		if (Debug.debug)
			Debug.trcReturn();
	}

	@Override
	public void setAsciiStream(InputStream inStream) throws SQLException {

		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("in", inStream);
			Debug.trcEnter(parms);
		}

		try {
			// The whole stream is read first, so its full content is stored. A null
			// stream fails here with NullPointerException. An IOException is rethrown as
			// LinterSQLException.
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			// Each read returns at most 8192 bytes; a 20000-byte stream can arrive as 8192, 8192
			// and 3616 bytes, all appended to buffer.
			byte[] chunk = new byte[8192];
			int n;
			while ((n = inStream.read(chunk)) != -1)
				buffer.write(chunk, 0, n);
			// buffer.size() is an int, so this calls the inherited int-length overload rather than
			// the long one below, passing the exact byte count.
			setAsciiStream(new ByteArrayInputStream(buffer.toByteArray()), buffer.size());

		} catch (IOException e) {

			if (Debug.debug) {
				Debug.trcCatchException(e);
				Debug.trcThrowLinterErrorException(e);
			}

			throw new LinterSQLException(e);
		}

		if (Debug.debug)
			Debug.trcReturn();
	}

	@Override
	public void setNCharacterStream(Reader reader) throws SQLException {

		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("reader", reader);
			Debug.trcEnter(parms);
		}

		// National and plain readers take one path, ending in the filter wrapped around the
		// reader.
		setCharacterStream(reader);

		if (Debug.debug)
			Debug.trcReturn();
	}

	@Override
	public void setNClob(Reader reader) throws SQLException {

		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("reader", reader);
			Debug.trcEnter(parms);
		}

		// Goes to setClob with a reader only, and so to setCharacterStream and the unbounded
		// binary path.
		setClob(reader);

		if (Debug.debug)
			Debug.trcReturn();
	}

	@Override
	public void setAsciiStream(InputStream x, long length) throws SQLException {
		if (Debug.debug) {
			HashMap<String, Object> parms = new HashMap<String, Object>();
			parms.put("x", x);
			parms.put("length", length);
			Debug.trcEnter(parms);
		}
		// Length 2147483647 passes to the int overload unchanged; anything larger fails. A
		// negative length is cast as is.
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
		// Same check as setBlob with a length, which forwards to the same int overload.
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
		// Halved limit as in setNCharacterStream, so both reader paths accept the same lengths, up
		// to 1073741823.
		if (length > Integer.MAX_VALUE / 2) {
			if (Debug.debug)
				Debug.trcThrowLinterErrorException(15049);
			// Byte length would be over Integer.MAX_VALUE.
			throw new LinterSQLException(15049);
		}
		setCharacterStream(x, (int) length);
		if (Debug.debug)
			Debug.trcReturn();
	}
}
