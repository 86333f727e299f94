/*
 * Maps the national character type's JDBC 4 accessors onto JDBCNChar, so each new getter or setter
 * either reuses an inherited conversion or throws a LinterError. Most length-less setters pass
 * m_precision to the long-length overload in this class. That overload range-checks the length and
 * narrows it to int for the inherited setter, so the column's declared precision becomes the
 * stream length. Because setBlob and setNClob forward to length forms that always throw, calling
 * them without a length still ends in E_INVALID_DATA_CONVERSION. When Debug.debug is set, entry,
 * result and errors are traced as in the other JDBC 4 type classes.
 */
package com.melnovan.jdbc.jdbc4.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.jdbc2.types.JDBCNChar;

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
 * Adds the JDBC 4 accessors to JDBCNChar with the same mapping as the long type, with one
 * difference. Length-less stream setters are accepted here: they take a length from m_precision,
 * or from the bytes read to end of stream for ASCII streams, and then delegate to the
 * length-taking form. LOB, RowId
 * and SQLXML methods still throw.
 */
public class JDBC4NChar extends JDBCNChar implements JDBC4Object {

	@Override
	public Object getObject(Map<String, Class<?>> map) throws SQLException
	{
		if (Debug.debug)
		{
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("map", map);
			Debug.trcEnter(args);
		}

		// The type map is only traced, so the result always equals getObject().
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

		// For this type the national string and the plain string are the same value, so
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

		// The national reader is whatever getCharacterStream() returns for the stored value.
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
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}

		// The value is never exposed as an NClob; this fails as a refused conversion.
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

		// RowId and SQLXML access is reported as not implemented rather than as a bad conversion.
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

		// A national string is stored exactly as setString stores a plain one.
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

		// A length above Integer.MAX_VALUE would wrap under the int cast, so it is refused here.
		// For example, 3000000000 would become -1294967296.
		if (length > Integer.MAX_VALUE)
		{
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
			throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
		}

		// Narrowing to int selects the inherited int-length setCharacterStream.
		// setNCharacterStream(Reader) also ends here, with m_precision as the length.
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

		// Binary LOB input is refused without reading the stream, and setBlob(InputStream) lands
		// here too.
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
			// Only the reader is traced on entry; the length is not recorded.
			args.put("reader", reader);
			Debug.trcEnter(args);
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
		}

		// setNClob(Reader) forwards here with m_precision, so it fails with this same error.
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
		}

		// An IOException while reading is turned into a LinterError in the catch below, so a
		// stream failure reaches the caller as a driver error.
		try {
			// The stream is read to its end, and the length used is the number of bytes read.
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			// Each read takes at most 8192 bytes. A 20000-byte stream that fills every read is
			// copied as 8192 + 8192 + 3616.
			byte[] chunk = new byte[8192];
			int n;
			// read returns -1 only at end of stream, so the loop copies everything the stream
			// supplies.
			while ((n = x.read(chunk)) != -1)
				buf.write(chunk, 0, n);
			// The whole content is held in memory. An empty stream gives an empty array and a
			// length of 0.
			byte[] data = buf.toByteArray();
			// The original stream is consumed, so a new stream over the copied bytes is passed on.
			// Because data.length is an int, it always passes the Integer.MAX_VALUE check.
			setAsciiStream(new ByteArrayInputStream(data), data.length);
		} catch (IOException e) {
			if (Debug.debug) {
				Debug.trcCatchException(e);
				Debug.trcThrowLinterErrorException(e);
			}
			// The LinterError is built from the IOException that was caught.
			throw new LinterError(e);
		}

		if (Debug.debug)
			Debug.trcReturn();
		return;
	}

	@Override
	public void setBinaryStream(InputStream in) throws SQLException
	{
		if (Debug.debug)
		{
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("in", in);
			Debug.trcEnter(args);
		}

		// The declared precision is used as the length. The call goes through the long-length
		// overload below, which checks the range before narrowing.
		setBinaryStream(in, m_precision);

		if (Debug.debug)
			Debug.trcReturn();
		return;
	}

	@Override
	public void setBlob(InputStream inputStream) throws SQLException
	{
		if (Debug.debug)
		{
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("inputStream", inputStream);
			Debug.trcEnter(args);
		}

		// setBlob(InputStream, long) always throws, so this path ends in E_INVALID_DATA_CONVERSION
		// after the entry trace.
		setBlob(inputStream, m_precision);

		if (Debug.debug)
			Debug.trcReturn();
		return;
	}

	@Override
	public void setCharacterStream(Reader reader) throws SQLException
	{
		if (Debug.debug)
		{
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("reader", reader);
			Debug.trcEnter(args);
		}

		// m_precision is passed as the character count to the long-length setter below, which
		// narrows it to int for the inherited form.
		setCharacterStream(reader, m_precision);

		if (Debug.debug)
			Debug.trcReturn();
		return;

	}

	@Override
	public void setNCharacterStream(Reader reader) throws SQLException
	{
		if (Debug.debug)
		{
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("reader", reader);
			Debug.trcEnter(args);
		}

		// The call passes through setNCharacterStream(Reader, long), which range-checks
		// m_precision and then calls the int-length character setter.
		setNCharacterStream(reader, m_precision);

		if (Debug.debug)
			Debug.trcReturn();
		return;
	}

	@Override
	public void setNClob(Reader reader) throws SQLException
	{
		if (Debug.debug)
		{
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("reader", reader);
			Debug.trcEnter(args);
		}

		setNClob(reader, m_precision);

		if (Debug.debug)
			Debug.trcReturn();
		return;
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

		// This is the same int range check as in the other long-length setters; lengths up to
		// Integer.MAX_VALUE pass unchanged.
		if (length > Integer.MAX_VALUE)
		{
			Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
			throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
		}

		// The int argument selects the inherited int-length form. With the long value, the call
		// would resolve to this method and recurse.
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

		// Narrowing sends the call to the int-length binary setter, which
		// setBinaryStream(InputStream) also reaches with m_precision.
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

		// With an int argument the call leaves this method for the inherited setter. Both national
		// character stream setters eventually arrive there.
		setCharacterStream(x, (int) length);

		if (Debug.debug)
			Debug.trcReturn();

		return;
	}

}
