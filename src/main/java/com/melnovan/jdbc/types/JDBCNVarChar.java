package com.melnovan.jdbc.types;

import com.melnovan.jdbc.core.LinterRequest;

import java.sql.SQLException;

public class JDBCNVarChar extends JDBCCharBase
{
	final static private String typeName = "NCHAR VARYING";


    public JDBCNVarChar(int precision)
    {
    	super(precision);
    }

	/**
	 * NVarChar -- read
	 */
	public void read(LinterRequest req) throws SQLException
	{
		m_isNull = false;
		// A length of zero or less gives an empty string, not NULL. The value is never NULL after
		// read.
		int len = req.readShort();
		if (len > 0) {
			char[] buf = req.readChars(len / 2);
			m_value = new String(buf);
		} else {
			m_value = "";
		}
	}

    /**
     * NVarChar -- write
     */
    public void write(LinterRequest req) throws SQLException
    {
		// linter type code of NCHAR VARYING
		req.out.writeByte (17);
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
     * NVarChar -- size
     */
    public int size()
    {
		// 3 header bytes plus 2 per character, so "abc" gives 9. Must match write.
		return m_isNull ? 3 : 3 + m_value.length()*2;
    }

	/**
	 * NVarChar -- getLinterType
	 */
	public int getLinterType()
	{
		return 17;
	}

	/**
	 * NVarChar -- getTypeName
	 */
	public String getTypeName()
	{
		return typeName;
	}


	/**
	 * NVarChar -- setString
	 */
	public void setString(String x) throws SQLException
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
