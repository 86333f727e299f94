/*
 * Shared base for the numeric holders. It passes precision up to JDBCObjectBase. As final methods,
 * it fixes every conversion between a number and bytes, dates, times, timestamps, streams, readers
 * or Blobs. Each of these throws a LinterError with code E_INVALID_DATA_CONVERSION, for reads and
 * writes alike. Because the methods are final, no subclass can accept such a conversion, and
 * callers meet the failure at the moment of the call.
 */
package com.melnovan.jdbc.types;

import com.melnovan.jdbc.core.LinterError;

import java.sql.SQLException;

/**
 * An abstract base class representing the JDBC "number" types.
 * Conversions to non-numeric types are rejected with error 15041.
 */
public abstract class JDBCNumber extends JDBCObjectBase
{
	/**
	 * Precision is handed unchanged to JDBCObjectBase; the INT and LONG holders pass on the value
	 * given to their own constructors.
	 */
	public JDBCNumber(int precision) {
		super(precision);
	}

	/**
	 * Number -- getBytes
	 */
	public final byte[] getBytes() throws SQLException
	{
		// Raw bytes are refused rather than encoded, and since the method is final, no numeric
		// subclass can override it.
		throw new LinterError (LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * Number -- setBytes
	 */
	public final void setBytes(byte[] x) throws SQLException
	{
		throw new LinterError (LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * Number -- getDate
	 */
	public final java.sql.Date getDate() throws SQLException
	{
		// All six date, time and timestamp accessors in this class take the same path, so neither
		// the held value nor the argument is ever inspected.
		throw new LinterError (LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * Number -- setDate
	 */
	public final void setDate(java.sql.Date x) throws SQLException
	{
		throw new LinterError (LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * Number -- getTime
	 */
	public final java.sql.Time getTime() throws SQLException
	{
		throw new LinterError (LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * Number -- setTime
	 */
	public final void setTime(java.sql.Time x) throws SQLException
	{
		throw new LinterError (LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * Number -- getTimestamp
	 */
	public final java.sql.Timestamp getTimestamp() throws SQLException
	{
		throw new LinterError (LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * Number -- setTimestamp
	 */
	public final void setTimestamp(java.sql.Timestamp x) throws SQLException
	{
		throw new LinterError (LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * Number -- getBinaryStream
	 */
	public final java.io.InputStream getBinaryStream() throws SQLException
	{
		// Each stream accessor throws before touching its argument, so a passed stream is neither
		// read nor closed, and the length is not consulted.
		throw new LinterError (LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * Number -- setBinaryStream
	 */
	public final void setBinaryStream(java.io.InputStream x,int length) throws SQLException
	{
		throw new LinterError (LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * Number -- getAsciiStream
	 */
	public final java.io.InputStream getAsciiStream() throws SQLException
	{
		throw new LinterError (LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * Number -- setAsciiStream
	 */
	public final void setAsciiStream(java.io.InputStream x,int length) 	throws SQLException
	{
		 throw new LinterError (LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * Number -- getUnicodeStream
	 */
	public final java.io.InputStream getUnicodeStream() throws SQLException
	{
		throw new LinterError (LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * Number -- setUnicodeStream
	 */
	public final void setUnicodeStream(java.io.InputStream x,int length) 	throws SQLException
	{
		throw new LinterError (LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * Number -- setCharacterStream
	 */
	public final void setCharacterStream(java.io.Reader reader,int length) 	throws SQLException
	{
		// The reader is not read; the error is raised immediately.
		throw new LinterError (LinterError.E_INVALID_DATA_CONVERSION);
	}


	/**
	 * Number -- getCharacterStream
	 */
	public final java.io.Reader getCharacterStream() throws SQLException
	{
		throw new LinterError (LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * Number -- setBlob
	 */
	public final void setBlob(java.sql.Blob x) throws SQLException
	{
		// Blob values are refused in both directions, the same as the other non-numeric
		// conversions.
		throw new LinterError (LinterError.E_INVALID_DATA_CONVERSION);
	}

	/**
	 * Number -- getBlob
	 */
	public final java.sql.Blob getBlob()	throws SQLException
	{
		throw new LinterError (LinterError.E_INVALID_DATA_CONVERSION);
	}
}
