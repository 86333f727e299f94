/*
 * Holds text cut to m_precision characters and moves it to and from a LinterRequest: read as a
 * short byte count and bytes in the default charset, written as type code 11 and then
 * writeVARCHAR, or -1 for null.
 */
package com.melnovan.jdbc.types;

import com.melnovan.jdbc.core.LinterRequest;

import java.sql.SQLException;

public class JDBCVarChar extends JDBCCharBase
{
	private static final String typeName = "VARCHAR" ;
	public JDBCVarChar(int len)
	{
		super(len);
	}

	public void read(LinterRequest req) throws SQLException
	{
		m_isNull = false ;
		short shortLen = req.readShort();
		// A count of 0 or less gives an empty, non-null string.
		if (shortLen > 0)
		{
			byte b[] = req.readBytes(shortLen);
			m_value = new String(b);
		}
		else
		{
			m_value = "";
		}
	}

	public void write(LinterRequest req) throws SQLException
	{
		req.out.writeByte(11);
		if (m_isNull)
			req.out.writeShort(-1);
		else 
			req.out.writeVARCHAR(getString());
	}
	
	public int size()
	{
		if (m_isNull)
			return 3;
		// Counts bytes in the default charset, so "abc" gives 6 with the 3-byte header.
		return 3 + m_value.getBytes().length;
	}

	public int getLinterType()
	{
		return 11;
	}

	public String getTypeName()
	{
		return typeName;
	}

	public void setString(String s) throws SQLException 
	{
		if (s == null)
			setNull();
		else {
			// Cut by characters, not bytes: m_precision 3 turns "abcdef" into "abc".
			if (s.length() > m_precision)
				this.m_value = s.substring(0, m_precision);
			else
				this.m_value = new String(s);
			this.m_isNull = false;
		}
	}

}
