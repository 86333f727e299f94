/*
 * Base for byte-array column types that keeps the value as one byte array plus the null flag, and
 * gives it out as JDBC streams and readers. The stream setters cap the requested length at
 * m_precision, read into a new array of that length and pass it to setBytes. Blob and Clob access
 * always throws a conversion error. setNull(int) and setObject(Object, int) check the target SQL
 * type against the binary types unless the connection is set to ignore it.
 */
package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.exception.LinterError;
import com.melnovan.jdbc.exception.LinterSQLException;
import com.melnovan.jdbc.streams.BinaryToAsciiFilter;
import com.melnovan.jdbc.streams.CharNativeToBinaryFilter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;

/*
 * Base class for all byte array types
 */
public abstract class JDBCBytesBase extends JDBCBinaryBase {

	/**
	 * After setNull it is null, and the stream getters test m_isNull before they wrap it.
	 */
	protected byte[] m_value;

	@Override
	public final void setNull() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		m_value = null;
		m_isNull = true;
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public final void setString(String val) throws SQLException {
		if (Debug.debug) {
			HashMap traceArgs = new HashMap();
			traceArgs.put("val", val);
			Debug.trcEnter(traceArgs);
		}
		if (val == null) {
			setNull();
		} else {
			m_isNull = false;
			// getBytes uses the platform default charset, so the stored bytes and their count
			// depend on the JVM; a non-ASCII character may take one byte or several.
			m_value = val.getBytes();
		}
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public final void setBlob(Blob blob) throws SQLException {
		if (Debug.debug) {
			HashMap traceArgs = new HashMap();
			traceArgs.put("blob", blob);
			Debug.trcEnter(traceArgs);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}
		throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
	}

	@Override
	public final void setClob(Clob clob) throws SQLException {
		if (Debug.debug) {
			HashMap traceArgs = new HashMap();
			traceArgs.put("blob", clob);
			Debug.trcEnter(traceArgs);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}
		throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
	}

	@Override
	public final Blob getBlob() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}
		throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
	}

	@Override
	public final Clob getClob() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}
		throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
	}

	@Override
	public final InputStream getBinaryStream() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		if (m_isNull) {
			if (Debug.debug) {
				Debug.trcReturn(null);
			}
			return null;
		}
		// ByteArrayInputStream reads m_value in place, without a copy, so the stream sees later
		// changes to that array's contents.
		ByteArrayInputStream result = new ByteArrayInputStream(m_value);
		if (Debug.debug) {
			Debug.trcReturn(result);
		}
		return result;
	}

	@Override
	public final InputStream getAsciiStream() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		if (m_isNull) {
			if (Debug.debug) {
				Debug.trcReturn(null);
			}
			return null;
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(m_value);
		BinaryToAsciiFilter result = new BinaryToAsciiFilter(bais);
		if (Debug.debug) {
			Debug.trcReturn(result);
		}
		return result;
	}

	@Override
	public final InputStream getUnicodeStream() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		if (m_isNull) {
			if (Debug.debug) {
				Debug.trcReturn(null);
			}
			return null;
		}
		// Gives the raw stored bytes, the same as getBinaryStream.
		ByteArrayInputStream result = new ByteArrayInputStream(m_value);
		if (Debug.debug) {
			Debug.trcReturn(result);
		}
		return result;
	}

	@Override
	public final Reader getCharacterStream() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		if (m_isNull) {
			if (Debug.debug) {
				Debug.trcReturn(null);
			}
			return null;
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(m_value);
		// The reader decodes the bytes with the platform default charset.
		InputStreamReader result = new InputStreamReader(bais);
		if (Debug.debug) {
			Debug.trcReturn(result);
		}
		return result;
	}

	@Override
	public final void setBinaryStream(InputStream in, int len) throws SQLException {
		if (Debug.debug) {
			HashMap traceArgs = new HashMap();
			traceArgs.put("in", in);
			traceArgs.put("len", new Integer(len));
			Debug.trcEnter(traceArgs);
		}
		// With m_precision 10 and len 25, only 10 bytes are read; with len 4, only 4.
		len = Math.min(m_precision, len);
		byte[] b = new byte[len];
		try {
			// Bytes left unfilled stay zero, and the stored array is always len long.
			readFully(in, b, len);
		} catch (IOException e) {
			if (Debug.debug) {
				Debug.trcCatchException(e);
				Debug.trcThrowLinterErrorException(e);
			}
			throw new LinterSQLException(e);
		}
		setBytes(b);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	/** Reads until len bytes arrive or the stream ends. */
	private static void readFully(InputStream in, byte[] b, int len) throws IOException {
		// Each read continues at offset n for the remaining len - n bytes and stops once n reaches
		// len or read returns 0 or -1; for len 8, reads of 5 and then 3 bytes end with n = 8.
		for (int n = 0, r; n < len && (r = in.read(b, n, len - n)) > 0; n += r) {
		}
	}

	@Override
	public final void setAsciiStream(InputStream in, int len) throws SQLException {
		if (Debug.debug) {
			HashMap traceArgs = new HashMap();
			traceArgs.put("in", in);
			traceArgs.put("len", new Integer(len));
			Debug.trcEnter(traceArgs);
		}
		len = Math.min(m_precision, len);
		byte[] b = new byte[len];
		try {
			readFully(in, b, len);
		} catch (IOException e) {
			if (Debug.debug) {
				Debug.trcCatchException(e);
				Debug.trcThrowLinterErrorException(e);
			}
			throw new LinterSQLException(e);
		}
		setBytes(b);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public final void setUnicodeStream(InputStream in, int len) throws SQLException {
		if (Debug.debug) {
			HashMap traceArgs = new HashMap();
			traceArgs.put("in", in);
			traceArgs.put("len", new Integer(len));
			Debug.trcEnter(traceArgs);
		}
		len = Math.min(m_precision, len);
		byte[] b = new byte[len];
		try {
			readFully(in, b, len);
		} catch (IOException e) {
			if (Debug.debug) {
				Debug.trcCatchException(e);
				Debug.trcThrowLinterErrorException(e);
			}
			throw new LinterSQLException(e);
		}
		setBytes(b);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public final void setCharacterStream(Reader reader, int len) throws SQLException {
		if (Debug.debug) {
			HashMap traceArgs = new HashMap();
			traceArgs.put("reader", reader);
			traceArgs.put("len", new Integer(len));
			Debug.trcEnter(traceArgs);
		}
		// len is halved before the cap; with len 20 and m_precision 8 the array is min(8, 10) = 8
		// bytes.
		len = Math.min(m_precision, len >> 1);
		InputStream in = new CharNativeToBinaryFilter(reader, len);
		byte[] b = new byte[len];
		try {
			// A single read call, not readFully, so if it returns fewer bytes the rest of b stays
			// zero and is still stored.
			in.read(b, 0, len);
		} catch (IOException e) {
			if (Debug.debug) {
				Debug.trcCatchException(e);
				Debug.trcThrowLinterErrorException(e);
			}
			throw new LinterSQLException(e);
		}
		setBytes(b);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	// Sets the value to NULL. Unless the connection ignores the target SQL
	// type, only the binary SQL types and NULL are accepted.
	@Override
	public void setNull(int sqlType) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("targetSqlType", new Integer(sqlType));
			Debug.trcEnter(args);
		}
		// When the connection ignores the target type, any sqlType value leads to NULL.
		if (m_connection.isIgnoreTargetSqlType()) {
			this.setNull();
		} else {
			switch (sqlType) {
			case Types.LONGVARBINARY:
			case Types.VARBINARY:
			case Types.BINARY:
			case Types.NULL:
				setNull();
				break;
			// Other SQL types throw before any state changes, so the earlier value stays.
			default:
				if (Debug.debug) {
					Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
				}
				throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
			}
		}
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	// Sets the value from an Object. Unless the connection ignores the target
	// SQL type, only the binary SQL types are accepted.
	@Override
	public void setObject(Object x, int targetSqlType) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("targetSqlType", new Integer(targetSqlType));
			Debug.trcEnter(args);
		}
		if (m_connection.isIgnoreTargetSqlType()) {
			// Hands off to setObject(Object) with no type check at all.
			setObject(x);
		} else {
			// Types.NULL is not accepted here, unlike in setNull(int).
			switch (targetSqlType) {
			case Types.BINARY:
			case Types.VARBINARY:
			case Types.LONGVARBINARY:
				setObject(x);
				break;
			default:
				if (Debug.debug) {
					Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
				}
				throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
			}
		}
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}
}
