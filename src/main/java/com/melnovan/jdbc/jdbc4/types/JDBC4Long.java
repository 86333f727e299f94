/*
 * Adds the JDBC 4 accessors to the long column type by mapping each new method onto a method
 * inherited from JDBCLong, or by refusing it. The national-character getters and setters, and
 * getObject with a type map, reuse the plain string, stream and object methods. Stream setters
 * that take a long length check that the length fits in an int, then call the int-length form.
 * LOB, RowId, SQLXML and length-less stream methods throw a LinterError: refused conversions use
 * E_INVALID_DATA_CONVERSION, and RowId or SQLXML use E_NOT_IMPLEMENTED. When Debug.debug is set,
 * each method traces its arguments on entry and its result or its error before leaving.
 */
package com.melnovan.jdbc.jdbc4.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.jdbc2.types.JDBCLong;

import java.io.InputStream;
import java.io.Reader;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.util.HashMap;
import java.util.Map;

/**
 * Every conversion this class reuses (getObject, getString, setString and the int-length stream
 * setters) is inherited from JDBCLong.
 */
public class JDBC4Long extends JDBCLong implements JDBC4Object {

	@Override
	public Object getObject(Map<String, Class<?>> map) throws SQLException
	{
		// The argument map is built only while debugging is on, so normal calls skip the
		// allocation.
		if (Debug.debug)
		{
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("map", map);
			Debug.trcEnter(args);
		}

		// The type map is traced but never consulted, so the result is the same as getObject() and
		// a custom mapping has no effect.
		Object o = getObject();

		if (Debug.debug)
			Debug.trcReturn(o);

		return o;
	}

	@Override
	public String getNString() throws SQLException
	{
		if (Debug.debug)
			Debug.trcEnter();

		// For a numeric value a national string is the same text as the plain string, so
		// getString() supplies it.
		String s = getString();

		if (Debug.debug)
			Debug.trcReturn(s);

		return s;
	}

	@Override
	public Reader getNCharacterStream() throws SQLException
	{
		if (Debug.debug)
			Debug.trcEnter();

		// The national character stream is the same reader that getCharacterStream() returns.
		Reader r = getCharacterStream();

		if (Debug.debug)
			Debug.trcReturn(r);

		return r;
	}

	@Override
	public NClob getNClob() throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter();
			// The error is traced before it is thrown, so the debug log shows why the call failed.
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}

		// A long cannot be read as an NClob, so this is a refused conversion rather than a missing
		// feature.
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	@Override
	public RowId getRowId() throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter();
			Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
		}

		// RowId and SQLXML access is reported as not implemented, which is a different code from a
		// refused conversion.
		throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
	}

	@Override
	public SQLXML getSQLXML() throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter();
			Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
		}

		throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
	}

	@Override
	public void setNString(String value) throws SQLException
	{
		if (Debug.debug)
		{
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("value", value);
			Debug.trcEnter(args);
		}

		// A national string is stored exactly as setString stores a plain string.
		setString(value);

		if (Debug.debug)
			Debug.trcReturn();
	}

	@Override
	public void setNCharacterStream(Reader reader, long length) throws SQLException
	{
		if (Debug.debug)
		{
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("reader", reader);
			args.put("length", Long.valueOf(length));
			Debug.trcEnter(args);
		}

		// The inherited setter takes an int length. A long above Integer.MAX_VALUE would wrap
		// under the cast (2147483648 becomes -2147483648), so such a length is rejected first, and
		// negative values pass through unchanged.
		if (length > Integer.MAX_VALUE)
		{
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
			throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
		}

		// The int argument selects the int-length setCharacterStream rather than the long-length
		// form at the end of this class.
		setCharacterStream(reader, (int)length);

		if (Debug.debug)
			Debug.trcReturn();
		return;
	}

	@Override
	public void setBlob(InputStream inputStream, long length) throws SQLException
	{
		if (Debug.debug)
		{
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("inputStream", inputStream);
			args.put("length", Long.valueOf(length));
			Debug.trcEnter(args);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}

		// Binary LOB input cannot become a long, so the call is refused before anything is read
		// from the stream.
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	@Override
	public void setClob(Reader reader, long length) throws SQLException
	{
		if (Debug.debug)
		{
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("reader", reader);
			args.put("length", Long.valueOf(length));
			Debug.trcEnter(args);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}

		// Character LOBs are refused the same way, with or without a length, and the reader is
		// never read.
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	@Override
	public void setNClob(NClob nClob) throws SQLException
	{
		if (Debug.debug)
		{
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("nClob", nClob);
			Debug.trcEnter(args);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}

		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	@Override
	public void setNClob(Reader reader, long length) throws SQLException
	{
		if (Debug.debug)
		{
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("reader", reader);
			args.put("length", Long.valueOf(length));
			Debug.trcEnter(args);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}

		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	@Override
	public void setRowId(RowId rowId) throws SQLException
	{
		if (Debug.debug)
		{
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("rowId", rowId);
			Debug.trcEnter(args);
			Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
		}

		// Setting a RowId or an SQLXML value fails as not implemented, which mirrors the getters.
		throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
	}

	@Override
	public void setSQLXML(SQLXML value) throws SQLException
	{
		if (Debug.debug)
		{
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("value", value);
			Debug.trcEnter(args);
			Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
		}

		throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
	}

	@Override
	public void setClob(Reader reader) throws SQLException
	{
		if (Debug.debug)
		{
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("reader", reader);
			Debug.trcEnter(args);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}

		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	@Override
	public void setAsciiStream(InputStream x) throws SQLException
	{
		if (Debug.debug)
		{
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("x", x);
			Debug.trcEnter(args);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}

		// Unlike the long-length forms below, the length-less stream setters refuse the input
		// outright and do not infer a length.
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	@Override
	public void setBinaryStream(InputStream in) throws SQLException
	{
		if (Debug.debug)
		{
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("in", in);
			Debug.trcEnter(args);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}

		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	@Override
	public void setBlob(InputStream inputStream) throws SQLException
	{
		if (Debug.debug)
		{
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("inpuStream", inputStream);
			Debug.trcEnter(args);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}

		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	@Override
	public void setCharacterStream(Reader reader) throws SQLException
	{
		if (Debug.debug)
		{
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("reader", reader);
			Debug.trcEnter(args);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}

		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);

	}

	@Override
	public void setNCharacterStream(Reader reader) throws SQLException
	{
		if (Debug.debug)
		{
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("reader", reader);
			Debug.trcEnter(args);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}

		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	@Override
	public void setNClob(Reader reader) throws SQLException
	{
		if (Debug.debug)
		{
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("reader", reader);
			Debug.trcEnter(args);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}

		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	@Override
	public void setAsciiStream(InputStream inputStream, long length) throws SQLException
	{
		if (Debug.debug)
		{
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("x", inputStream);
			args.put("length", Long.valueOf(length));
			Debug.trcEnter(args);
		}

		// Lengths from 0 to Integer.MAX_VALUE pass this check unchanged. For example, 3000000000
		// is refused, because the cast would give -1294967296.
		if (length > Integer.MAX_VALUE)
		{
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
			throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
		}

		// The cast is what lets this call leave the method: with a long argument it would resolve
		// to setAsciiStream(InputStream, long) again and recurse.
		setAsciiStream(inputStream, (int) length);

		if (Debug.debug)
			Debug.trcReturn();

		return;
	}

	@Override
	public void setBinaryStream(InputStream x, long length) throws SQLException
	{
		if (Debug.debug)
		{
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("x", x);
			args.put("length", Long.valueOf(length));
			Debug.trcEnter(args);
		}

		if (length > Integer.MAX_VALUE)
		{
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
			throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
		}

		// The same narrowing moves the call to the int-length binary setter instead of back into
		// this method.
		setBinaryStream(x, (int) length);

		if (Debug.debug)
			Debug.trcReturn();

		return;
	}

	@Override
	public void setCharacterStream(Reader x, long length) throws SQLException
	{
		if (Debug.debug)
		{
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("x", x);
			args.put("length", Long.valueOf(length));
			Debug.trcEnter(args);
		}

		if (length > Integer.MAX_VALUE)
		{
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
			throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
		}

		// Narrowed to int, this reaches the inherited character stream setter, which
		// setNCharacterStream above also uses.
		setCharacterStream(x, (int) length);

		if (Debug.debug)
			Debug.trcReturn();

		return;
	}

}
