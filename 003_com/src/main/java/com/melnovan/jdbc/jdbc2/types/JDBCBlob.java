/*
 * Binds and reads a BLOB column value through m_blob, which the constructor creates as a
 * LinterBlob. Most setters close m_blob first and then give it bytes or a stream, with strings and
 * character data stored as UTF-16LE bytes. The getters read from m_blob and turn those bytes back
 * into arrays, strings, readers or filtered streams. getBytes, getString and the typed setNull and
 * setObject consult m_connection, which open assigns along with binding m_blob to a cursor and
 * column. write(LinterRequest) puts only a three-byte descriptor into the request, while write()
 * delegates to m_blob.write().
 */
package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterBlob;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.interfaces.LinterBlobInterface;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;
import com.melnovan.jdbc.streams.BinaryToAsciiFilter;
import com.melnovan.jdbc.streams.CharNativeToBinaryFilter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;

public class JDBCBlob extends JDBCBinaryBase 
{
	/**
	 * Returned unchanged by getTypeName.
	 */
	static final private String m_typeName = "BLOB";
	/**
	 * Holds the column's contents. Every read and write of the value goes through it rather than
	 * through a local copy.
	 */
	protected LinterBlobInterface m_blob;

	/**
	 * Starts out as not null, holding a fresh LinterBlob that has not yet been opened on a
	 * connection.
	 */
	public JDBCBlob() 
	{
		if (Debug.debug) Debug.trcEnter();

		m_isNull = false;
		m_blob = new LinterBlob();

		if (Debug.debug) Debug.trcReturn();
	}
	
	/**
	 * Only traces its argument. The contents arrive through m_blob after open, not from the
	 * request.
	 */
	public void read(LinterRequest r) 
	{
		if (Debug.debug) 
		{
			HashMap args = new HashMap();
			args.put("r", r);
			Debug.trcSimpleFunction(args);
		}
	}

	public void write(LinterRequest r) throws SQLException 
	{
		if (Debug.debug) 
		{
			HashMap args = new HashMap();
			args.put("r", r);
			Debug.trcEnter(args);
		}

		// Type code 7 is the same value getLinterType returns, followed by the short -1.
		r.out.writeByte(7);
		r.out.writeShort(-1);

		if (Debug.debug) Debug.trcReturn();
	}
	
	public int size() 
	{
		// Must match the output of write(LinterRequest): one byte plus one short.
		int size = 3;
		if (Debug.debug) Debug.trcSimpleFunction(null, new Integer(size));
		return size;
	}
	
	public int getLinterType() 
	{
		int tmp = 7;
		if (Debug.debug) Debug.trcSimpleFunction(null, new Integer(tmp));
		return tmp;
	}
	
	public String getTypeName() 
	{
		if (Debug.debug) Debug.trcSimpleFunction(null, m_typeName);
		return m_typeName;
	}

	public void open(LinterConnectionInterface connection, short cursor, short columnIndex) throws SQLException
	{
		if (Debug.debug) 
		{
			HashMap args = new HashMap();
			args.put("connection", connection);
			args.put("cursor", new Short(cursor));
			args.put("column", new Short(columnIndex));
			Debug.trcEnter(args);
		}

		// m_connection is needed later by getBytes, getString and the typed setNull and setObject.
		m_connection = connection;
		m_blob.open(connection, cursor, columnIndex);

		if (Debug.debug) Debug.trcReturn();
	}
	
	public void write() throws SQLException
	{
		if (Debug.debug) Debug.trcEnter();
		
		m_blob.write();
		
		if (Debug.debug) Debug.trcReturn();
	}
	
	public void close() throws SQLException 
	{
		if (Debug.debug) Debug.trcEnter();
		m_blob.close();
		if (Debug.debug) Debug.trcReturn();
	}

	public void setNull() throws SQLException 
	{
		if (Debug.debug) Debug.trcEnter();
		// Closes m_blob, then truncates it to zero length, leaving an empty blob. Whether that
		// later reads back as null depends on isEmptyBlobAsNull in getBytes.
		m_blob.close();
		m_isNull = false;
		m_blob.truncate(0);
		if (Debug.debug) Debug.trcReturn();
	}

	public final void setString(String value) throws SQLException 
	{
		if (Debug.debug) 
		{
			HashMap args = new HashMap();
			args.put("value", value);
			Debug.trcEnter(args);
		}
		m_blob.close();
		if (value == null) { setNull(); }
		else 
		{
			m_isNull = false;
			byte[] data = null;
			// UTF-16LE gives two bytes per char, so "abc" becomes 6 bytes. getString and
			// getCharacterStream decode with the same charset, so the text round-trips.
			try { data = value.getBytes("UTF-16LE"); }
			catch (UnsupportedEncodingException e) 
			{
				if (Debug.debug) 
				{
					Debug.trcCatchException(e);
					Debug.trcThrowLinterErrorException(15003);
				}
				throw new LinterError(15003);
			}
			setBytes(data);
		}
		if (Debug.debug) Debug.trcReturn();
	}

	public final void setBytes(byte[] x) throws SQLException 
	{
		if (Debug.debug) 
		{
			HashMap args = new HashMap();
			args.put("bytes", x);
			Debug.trcEnter(args);
		}
		// Writes from position 1, the first byte in JDBC blob positions.
		m_blob.setBytes(1, x);
		if (Debug.debug) Debug.trcReturn();
	}
	
	public void setBlob(Blob x) throws SQLException 
	{
		if (Debug.debug) 
		{
			HashMap args = new HashMap();
			args.put("blob", x);
			Debug.trcEnter(args);
		}
		m_blob.close();

		if (x == null) { setNull(); }
		else 
		{
			m_isNull = false;
			InputStream in = x.getBinaryStream();
			// The long length is narrowed to int before it is passed on with the stream.
			int len = (int)x.length();
			m_blob.setBinaryStream(in, len);
		}
		if (Debug.debug) Debug.trcReturn();
	}
	
	public final void setBinaryStream(InputStream in, int len) throws SQLException 
	{
		if (Debug.debug) 
		{
			HashMap args = new HashMap();
			args.put("in", in);
			args.put("len", new Integer(len));
			Debug.trcEnter(args);
		}
		m_blob.close();
		m_blob.setBinaryStream(in, len);
		if (Debug.debug) Debug.trcReturn();
	}
	
	public final void setAsciiStream(InputStream in, int len) throws SQLException 
	{
		if (Debug.debug) 
		{
			HashMap args = new HashMap();
			args.put("in", in);
			args.put("len", new Integer(len));
			Debug.trcEnter(args);
		}

		// The length is the caller's len. The bytes are stored unconverted.
		int size = 0;
		try { size = in.available(); }
		catch (IOException e) 
		{
			if (Debug.debug) 
			{
				Debug.trcCatchException(e);
				Debug.trcThrowLinterErrorException(e);
			}
			throw new LinterError(e);
		}
		setBinaryStream(in, len);

		if (Debug.debug) Debug.trcReturn();
	}
	
	public final void setUnicodeStream(InputStream in, int len) throws SQLException 
	{
		if (Debug.debug) 
		{
			HashMap args = new HashMap();
			args.put("in", in);
			args.put("len", new Integer(len));
			Debug.trcEnter(args);
		}

		// Same as setAsciiStream: the length is taken from len, and the bytes are
		// stored as they arrive.
		int size = 0;
		try { size = in.available(); }
		catch (IOException e) 
		{
			if (Debug.debug) 
			{
				Debug.trcCatchException(e);
				Debug.trcThrowLinterErrorException(e);
			}
			throw new LinterError(e);
		}
		setBinaryStream(in, len);

		if (Debug.debug) Debug.trcReturn();
	}
	
	public void setCharacterStream(Reader r, int len) throws SQLException 
	{
		if (Debug.debug) 
		{
			HashMap args = new HashMap();
			args.put("reader", r);
			args.put("len", new Integer(len));
			Debug.trcEnter(args);
		}
		// The byte length is twice the character count, for example 10 chars giving 20 bytes,
		// which matches the two-byte UTF-16LE form the getters decode.
		setBinaryStream(new CharNativeToBinaryFilter(r, len), len * 2);
		if (Debug.debug) Debug.trcReturn();
	}

	public final Object getObject() throws SQLException 
	{
		if (Debug.debug) Debug.trcEnter();
		Object o = getBlob();
		if (Debug.debug) Debug.trcReturn(o);
		return o;
	}

	public final byte[] getBytes() throws SQLException 
	{
		if (Debug.debug) Debug.trcEnter();

		byte[] data = null;
		// With length 0 and isEmptyBlobAsNull on, null is returned. With it off, an empty array is
		// returned. With length 5, all 5 bytes are read starting at position 1.
		int len = (int)m_blob.length();
		if (len > 0 || !m_connection.isEmptyBlobAsNull())
		{
			if (len > 0) { data = m_blob.getBytes(1, len); }
			else { data = new byte[0]; }
		}
		if (Debug.debug) Debug.trcReturn(data);
		return data;
	}

	public final String getString() throws SQLException 
	{
		if (Debug.debug) Debug.trcEnter();

		byte[] data = getBytes();

		String tmp = null;
		// getBytes returns null only when isEmptyBlobAsNull is on, so the second test never admits
		// a null array into the decoding below.
		if (data != null || !m_connection.isEmptyBlobAsNull())
		{
			tmp = "";
			try { tmp = new String(data, "UTF-16LE"); }
			catch (UnsupportedEncodingException e) 
			{
				if (Debug.debug)
				{
					Debug.trcCatchException(e);
					Debug.trcThrowLinterErrorException(15003);
				}
				throw new LinterError(15003);
			}
		}
		if (Debug.debug) Debug.trcReturn(tmp);
		return tmp;
	}

	public final Blob getBlob() throws SQLException 
	{
		if (Debug.debug) Debug.trcEnter();
		Blob tmp = m_blob.getBlob();
		if (Debug.debug) Debug.trcReturn(tmp);
		return tmp;
	}
	
	public final Clob getClob() throws SQLException 
	{
		if (Debug.debug) Debug.trcEnter();
		Clob tmp = m_blob.getClob();
		if (Debug.debug) Debug.trcReturn(tmp);
		return tmp;
	}
	
	public final InputStream getBinaryStream() throws SQLException 
	{
		if (Debug.debug) Debug.trcEnter();
		InputStream tmp = m_blob.getBinaryStream();
		if (Debug.debug) Debug.trcReturn(tmp);
		return tmp;
	}
	
	public final InputStream getAsciiStream() throws SQLException 
	{
		if (Debug.debug) Debug.trcEnter();
		InputStream binStream = getBinaryStream();
		BinaryToAsciiFilter tmp = null;
		// A null binary stream stays null instead of being wrapped.
		if (binStream != null) { tmp = new BinaryToAsciiFilter(binStream); }
		if (Debug.debug) Debug.trcReturn(tmp);
		return tmp;
	}
	
	public final InputStream getUnicodeStream() throws SQLException 
	{
		if (Debug.debug) Debug.trcEnter();
		// Returns the raw binary stream, which holds UTF-16LE bytes when the value was set from
		// text.
		InputStream tmp = getBinaryStream();
		if (Debug.debug) Debug.trcReturn(tmp);
		return tmp;
	}
	
	public Reader getCharacterStream() throws SQLException 
	{
		if (Debug.debug) Debug.trcEnter();
		InputStream binStream = getBinaryStream();
		InputStreamReader ret = null;
		try 
		{
			if (binStream != null) { ret = new InputStreamReader(binStream, "UTF-16LE"); }
		}
		catch (UnsupportedEncodingException e) 
		{
			if (Debug.debug) 
			{
				Debug.trcCatchException(e);
				Debug.trcThrowLinterErrorException(15003);
			}
			throw new LinterError(15003);
		}
		if (Debug.debug) Debug.trcReturn(ret);
		return ret;
	}
	
	public void setClob(Clob x) throws SQLException 
	{
		if (Debug.debug) 
		{
			HashMap args = new HashMap();
			args.put("blob", x);
			Debug.trcEnter(args);
		}
		m_blob.close();
		if (x == null) { setNull(); if (Debug.debug) Debug.trcReturn(); return; }
		Reader r = x.getCharacterStream();
		int len = (int)x.length();
		// A reported length of -1 is treated as 0, so the byte length passed on is 0 rather than
		// -2.
		if (len == -1) { len = 0; }
		CharNativeToBinaryFilter f = new CharNativeToBinaryFilter(r, len);
		// Passes twice the character count as the byte length, as setCharacterStream does.
		m_blob.setBinaryStream(f, len * 2);
		if (Debug.debug) Debug.trcReturn();
	}
	
	public void setNull(int type) throws SQLException 
	{
		if (Debug.debug) 
		{
			HashMap args = new HashMap();
			args.put("targetSqlType", new Integer(type));
			Debug.trcEnter(args);
		}
		// When the connection ignores target SQL types, the given type is not checked at all.
		if (m_connection.isIgnoreTargetSqlType()) 
		{
			setNull();
		}
		else 
		{
			// Only NULL and the LOB and long types clear the value. Any other type throws 15041,
			// here without a SQL state.
			switch (type) 
			{
				case Types.NULL:
				case Types.BLOB:
				case Types.CLOB:
				case Types.LONGVARBINARY:
				case Types.LONGVARCHAR:
					setNull();
					break;
				default:
					if (Debug.debug) Debug.trcThrowLinterErrorException(15041);
					throw new LinterError(15041);
			}
		}
		if (Debug.debug) Debug.trcReturn();
	}

	public void setObject(Object x, int type) throws SQLException
	{
		if (Debug.debug) 
		{
			HashMap args = new HashMap();
			args.put("targetSqlType", new Integer(type));
			Debug.trcEnter(args);
		}
		if (m_connection.isIgnoreTargetSqlType()) 
		{
			setObject(x);
		}
		else
		{
			// Unlike setNull(int), Types.NULL is not in this list, so setObject with that type
			// throws 15041.
			switch (type) 
			{
				case Types.BLOB:
				case Types.CLOB:
				case Types.LONGVARBINARY:
				case Types.LONGVARCHAR:
					setObject(x);
					break;
				default:
					if (Debug.debug) Debug.trcThrowLinterErrorException(15041);
					throw new LinterError(15041);
			}
		}
		if (Debug.debug) Debug.trcReturn();
	}

}
