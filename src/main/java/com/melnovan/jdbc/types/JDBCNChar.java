package com.melnovan.jdbc.types;

import com.melnovan.jdbc.core.LinterRequest;

import java.sql.SQLException;

/**
 * A class representing the	JDBC Nchar type.
 */
public class JDBCNChar extends JDBCCharBase
{
	static final private String typeName = "NCHAR";
	/**
     * NChar -- Constructor
     */
    public JDBCNChar(int precision)
	{
		super(precision);
	}


	/**
	 * NChar -- read
	 */
	public void read(LinterRequest req) throws SQLException
	{
		m_isNull = false;
		// Reads a fixed count of m_precision characters with no length prefix, unlike
		// JDBCNVarChar.read.
		char[] buf = req.readChars(m_precision);
		m_value = new String(buf);
	}

    /**
     * NChar -- write
     */
    public void write(LinterRequest req) throws SQLException
    {
		// linter type code of NCHAR
		req.out.writeByte (16);
		if (m_isNull)
			// length -1 marks an absent (NULL) value
			req.out.writeShort ((short) -1);
		else {
			// length in bytes, two per character
			int len = m_value.length();
			// The length is in bytes, two per character, so 10 characters are sent as length 20.
			req.out.writeShort ((short) (len*2));
			for (int i=0; i<len; i++)
				req.out.writeChar(m_value.charAt(i));
		}
    }

    /**
     * NChar -- size
     */
    public int size()
    {
		// 3 header bytes plus 2 per character, so "abc" gives 9. Must match write.
		return m_isNull ? 3 : 3 + m_value.length()*2;
    }

	/**
	 * NChar -- getLinterType
	 */
	public final int getLinterType()
	{
		return 16;
	}

	/**
	 * NChar -- getTypeName
	 */
	public final String getTypeName()
	{
		return typeName;
	}


	/**
	 * NChar -- setString
	 */
	public final void setString(String x) throws SQLException
	{
		if (x == null)
			setNull();
		else {
			// Over-long input is cut without any error. With precision 5, "abcdefg" is stored as
			// "abcde".
			if (x.length() > m_precision) {
				m_value = x.substring(0, m_precision);
			}
			else {
				m_value = new String(x);
			}
			m_isNull = false;
		}
	}


}
