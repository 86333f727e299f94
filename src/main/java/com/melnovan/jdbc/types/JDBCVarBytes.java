/*
 * Holds a variable-length byte value cut to m_precision bytes and moves it to and from a
 * LinterRequest, written as type code 12, a short length (-1 for null) and the bytes.
 */
package com.melnovan.jdbc.types;

import com.melnovan.jdbc.core.LinterRequest;

import java.sql.SQLException;

public class JDBCVarBytes extends JDBCBytesBase
{
	private static final String	typeName = "VAR BYTE";
	public JDBCVarBytes(int s)
	{
		super(s);
	}

	public void read(LinterRequest req) throws SQLException
	{
		m_isNull = false;
		this.m_value = req.readBytes();
	}

	public void write(LinterRequest req) throws SQLException
	{
		req.out.writeByte(12);
		if (m_isNull)
			req.out.writeShort(-1);
		else
		{
			req.out.writeShort((short)m_value.length);
			req.out.write(m_value, 0, m_value.length);
		}
	}

	/**
	 * The 3 counts the type byte plus the short length, so 5 bytes of data give 8.
	 */
	public int size()
	{
		if (m_isNull)
			return 3;
		else
			return m_value.length+3;
	}

	public int getLinterType()
	{
		return 12;
	}

	public final String getTypeName()
	{
		return typeName;
	}

	public final byte[] getBytes() throws SQLException
	{
		byte result[] = null;
		if (!m_isNull)
		{
			// A copy is returned so callers cannot change the stored value.
			result = m_value.clone();
		}
		return result;
	}

	public final void setBytes(byte arr[]) throws SQLException
	{
		if (arr == null)
			setNull();
		else
		{
			// Longer input is cut: with m_precision 4, six bytes keep the first four.
			int minlen = Math.min(arr.length, m_precision);
			m_value = new byte[minlen];
			System.arraycopy(arr, 0, m_value, 0, minlen);
			m_isNull = false;
		}
	}
}
