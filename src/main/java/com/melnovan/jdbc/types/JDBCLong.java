/*
 * Holds one SQL LONG as a Java long plus the inherited null flag, and converts it to and from each
 * Java type a JDBC caller may use. write sends type byte 10, then a two-byte length (-1 for NULL,
 * otherwise 8), then the value, and size must stay in step with it. Every setter clears the null
 * flag except setNull and a null argument to setString or setBigDecimal. Getters into byte, short
 * or int check the range first and report overflow through makeDataTruncation with source width 8.
 */
package com.melnovan.jdbc.types;

import com.melnovan.jdbc.core.LinterRequest;

import java.math.BigDecimal;
import java.sql.SQLException;

/**
 * A class representing the	JDBC Long Type.
 */
public final class JDBCLong extends JDBCNumber
{
	static final private String typeName = "LONG";
	protected long m_value;
	/**
     * Long -- Constructor
     */
    public JDBCLong(int precision)
	{
		super(precision);
	}

	/**
	 * Long -- read
	 */
	public void read(LinterRequest req) throws SQLException
	{
		m_isNull = false;
		// The flag is cleared before the read, so a value from the server is never marked NULL
		// here.
		m_value = req.readLong();
	}

    /**
     * Long -- write
     */
    public void write(LinterRequest req) throws SQLException
    {
		// linter type code of LONG
		req.out.writeByte (10);
		if (m_isNull)
			// length -1 marks an absent (NULL) value
			req.out.writeShort ((short) -1);
		else {
			req.out.writeShort ((short) 8);
			req.out.writeLong (m_value);
		}
    }

    /**
     * Long -- size
     */
    public int size()
    {
		// 3 header bytes for NULL; otherwise 3 plus 8 value bytes, giving 11, the count write
		// produces.
		return m_isNull ? 3 : 11;
    }

	/**
	 * Long -- getLinterType
	 */
	public int getLinterType()
	{
		return 10;
	}

	/**
	 * Long -- getTypeName
	 */
	public final String getTypeName()
	{
		return typeName;
	}

	/**
	 * Long -- setNull
	 */
	public final void setNull() throws SQLException
	{
		m_isNull = true;
		m_value = 0;
	}

	/**
	 * Long -- getObject
	 */
	public final Object getObject() throws SQLException
	{
		return m_isNull ? null : new Long(m_value);
	}

	/**
	 * Long -- getString
	 */
	public final String getString() throws SQLException
	{
		return m_isNull ? null : String.valueOf(m_value);
	}

	/**
	 * Long -- setString
	 */
	public final void setString(String x) throws SQLException
	{
		if (x == null)
		{
			m_isNull = true;
			m_value = 0;
		}
		else
		{
			m_isNull = false;
			// Long.parseLong throws NumberFormatException on text that is not a plain signed
			// decimal integer, and the null flag is already false by then.
			m_value = Long.parseLong(x);
		}
	}

	/**
	 * Long -- getBoolean
	 */
	public final boolean getBoolean() throws SQLException
	{
		// Uses m_value only; NULL reads as false because setNull stores 0.
		return m_value != 0;
	}

	/**
	 * Long -- setBoolean
	 */
	public final void setBoolean(boolean x) throws SQLException
	{
		m_isNull = false;
		m_value = x ? 1 : 0;
	}

	/**
	 * Long -- getByte
	 */
	public final byte getByte() throws SQLException
	{
		// A value outside -128..127 is reported as 8 to 1 bytes. If the report returns, the cast
		// keeps the low eight bits, so 256 gives 0.
		if ((m_value < Byte.MIN_VALUE) || (m_value > Byte.MAX_VALUE))
			makeDataTruncation(8, 1);
		return (byte) m_value;
	}

	/**
	 * Long -- setByte
	 */
	public final void setByte(byte x) throws SQLException
	{
		m_isNull = false;
		m_value = x;
	}

	/**
	 * Long -- getShort
	 */
	public final short getShort() throws SQLException
	{
		if ((m_value < Short.MIN_VALUE) || (m_value > Short.MAX_VALUE))
			makeDataTruncation(8, 2);
		return (short) m_value;
	}

	/**
	 * Long -- setShort
	 */
	public final void setShort(short x) throws SQLException
	{
		m_isNull = false;
		m_value = x;
	}

	/**
	 * Long -- getInt
	 */
	public final int getInt() throws SQLException
	{
		// Same check against the int limits; without it, 2^31 would wrap to -2^31 in the cast.
		if ((m_value < Integer.MIN_VALUE) || (m_value > Integer.MAX_VALUE))
			makeDataTruncation(8, 4);
		return (int) m_value;
	}

	/**
	 * Long -- setInt
	 */
	public final void setInt(int x) throws SQLException
	{
		m_isNull = false;
		m_value = x;
	}

	/**
	 * Long -- getLong
	 */
	public final long getLong() throws SQLException
	{
		return m_value;
	}

	/**
	 * Long -- setLong
	 */
	public final void setLong(long x) throws SQLException
	{
		m_isNull = false;
		m_value = x;
	}

	/**
	 * Long -- getFloat
	 */
	public final float getFloat() throws SQLException
	{
		// A float keeps 24 significant bits, so large values round; for example, 16777217 becomes
		// 16777216.
		return (float) m_value;
	}

	/**
	 * Long -- setFloat
	 */
	public final void setFloat(float x) throws SQLException
	{
		m_isNull = false;
		// The cast truncates toward zero, maps NaN to 0 and clamps to the long limits, with no
		// truncation report.
		m_value = (long) x;
	}

	/**
	 * Long -- getDouble
	 */
	public final double getDouble() throws SQLException
	{
		// Values above 2^53 may round when converted to double; for example, 2^53 + 1 gives 2^53.
		return new Double(m_value);
	}

	/**
	 * Long -- setDouble
	 */
	public final void setDouble(double x) throws SQLException
	{
		m_isNull = false;
		// Double.longValue behaves as the plain cast, so 7.8 stores 7 and -7.8 stores -7.
		m_value = new Double(x).longValue();
	}

	/**
	 * Long -- getBigDecimal
	 */
	public BigDecimal getBigDecimal() throws SQLException
	{
		// BigDecimal.valueOf gives scale 0; NULL gives null rather than zero.
		return m_isNull ? null : BigDecimal.valueOf(m_value);
	}

	/**
	 * Long -- setBigDecimal
	 */
	public void setBigDecimal (BigDecimal x) throws SQLException
	{
		if (x == null) {
			m_isNull = true;
			m_value = 0;
		}
		else {
			m_isNull = false;
			// longValue drops the fraction and keeps only the low 64 bits of larger values, with
			// no truncation report.
			m_value = x.longValue();
		}
	}
}
