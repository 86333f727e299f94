/*
 * Holds one SQL INT as a Java int plus the inherited null flag, and converts it to and from the
 * Java types a JDBC caller may ask for. read fills it from a LinterRequest. write emits a type
 * byte 2, a short length and the four value bytes, and size reports the byte count write produces,
 * so the two must change together. Setters clear the null flag. Narrowing getters check the range
 * and report overflow through makeDataTruncation before casting.
 */
package com.melnovan.jdbc.types;

import com.melnovan.jdbc.core.LinterRequest;

import java.math.BigDecimal;
import java.sql.SQLException;

/**
 * A class representing the JDBC Int type.
 */
public class JDBCInt extends JDBCNumber
{
	protected int m_value;
	static final private String typeName = "INT";
    /**
     * Int -- Constructor
     */
	public JDBCInt(int precision)
	{
		super(precision);
	}
	/**
	 * Int -- read
	 */
	public void read(LinterRequest req) throws SQLException
	{
		// The flag is cleared before the four bytes are read, so this method never marks a value
		// as NULL.
		m_isNull = false;
		m_value = req.readInt();
	}

    /**
     * Int -- write
     */
    public void write(LinterRequest req) throws SQLException
    {
		// linter type code of INT
		req.out.writeByte (2);
		if (m_isNull)
			// length -1 marks an absent (NULL) value
			req.out.writeShort ((short) -1);
		else {
			req.out.writeShort ((short) 4);
			req.out.writeInt (m_value);
		}
    }

    /**
     * Int -- size
     */
    public int size()
    {
		// One type byte plus a two-byte length gives 3 for NULL; adding the four value bytes gives
		// 7, matching write.
		return m_isNull ? 3 : 7;
    }

	/**
	 * Int -- getLinterType
	 */
	public final int getLinterType()
	{
		return 2;
	}

	/**
	 * Int -- getTypeName
	 */
	public final String getTypeName()
	{
		return typeName;
	}

	/**
	 * Int -- setNull
	 */
	public final void setNull() throws SQLException
	{
		m_isNull = true;
		m_value = 0;
	}

	/**
	 * Int -- getObject
	 */
	public final Object getObject() throws SQLException
	{
		return m_isNull ? null : new Integer(m_value);
	}

	/**
	 * Int -- getString
	 */
	public final String getString() throws SQLException
	{
		return m_isNull ? null : Integer.toString(m_value);
	}

	/**
	 * Int -- setString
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
			// Integer.parseInt accepts only an optional sign and decimal digits. Text like "12.5"
			// or " 7" throws NumberFormatException, not SQLException, and the null flag has
			// already been cleared by then.
			m_value = Integer.parseInt(x);
		}
	}

	/**
	 * Int -- getBoolean
	 */
	public final boolean getBoolean() throws SQLException
	{
		// Reads m_value alone; since setNull stores 0, a NULL reads as false.
		return m_value != 0;
	}

	/**
	 * Int -- setBoolean
	 */
	public final void setBoolean(boolean x) throws SQLException
	{
		m_isNull = false;
		m_value = x ? 1 : 0;
	}

	/**
	 * Int -- getByte
	 */
	public final byte getByte() throws SQLException
	{
		// A value outside -128..127 goes to makeDataTruncation with the widths of int (4) and byte
		// (1). If that call returns, the cast keeps the low eight bits, so 300 becomes 44.
		if ((m_value < Byte.MIN_VALUE) || (m_value > Byte.MAX_VALUE))
			makeDataTruncation(4, 1);
		return (byte) m_value;
	}

	/**
	 * Int -- setByte
	 */
	public final void setByte(byte x) throws SQLException
	{
		m_isNull = false;
		m_value = x;
	}

	/**
	 * Int -- getShort
	 */
	public final short getShort() throws SQLException
	{
		if ((m_value < Short.MIN_VALUE) || (m_value > Short.MAX_VALUE))
			makeDataTruncation(4, 2);
		return (short) m_value;
	}

	/**
	 * Int -- setShort
	 */
	public final void setShort(short x) throws SQLException
	{
		m_isNull = false;
		m_value = x;
	}

	/**
	 * Int -- getInt
	 */
	public final int getInt() throws SQLException
	{
		return m_value;
	}

	/**
	 * Int -- setInt
	 */
	public final void setInt(int x) throws SQLException
	{
		m_isNull = false;
		m_value = x;
	}

	/**
	 * Int -- getLong
	 */
	public final long getLong() throws SQLException
	{
		return m_value;
	}

	/**
	 * Int -- setLong
	 */
	public final void setLong(long x) throws SQLException
	{
		// A long outside the int range is reported as an 8-to-4 byte truncation. If the report
		// returns, the cast keeps the low 32 bits, so 2^32 + 5 stores 5.
		if ((x < Integer.MIN_VALUE) || (x > Integer.MAX_VALUE))
			makeDataTruncation(8, 4);
		m_isNull = false;
		m_value = (int)x;
	}

	/**
	 * Int -- getFloat
	 */
	public final float getFloat() throws SQLException
	{
		return (float) m_value;
	}

	/**
	 * Int -- setFloat
	 */
	public final void setFloat(float x) throws SQLException
	{
		m_isNull = false;
		// The cast drops the fraction toward zero (2.9f gives 2, -2.9f gives -2), maps NaN to 0
		// and clamps values beyond the int range to its limits, with no truncation report.
		m_value = (int) x;
	}

	/**
	 * Int -- getDouble
	 */
	public final double getDouble() throws SQLException
	{
		return m_value;
	}

	/**
	 * Int -- setDouble
	 */
	public final void setDouble(double x) throws SQLException
	{
		m_isNull = false;
		m_value = (int)x;
	}

	/**
	 * Int -- getBigDecimal
	 */
	public BigDecimal getBigDecimal() throws SQLException
	{
		// The result has scale 0, so 42 prints as 42; NULL gives null rather than zero.
		return m_isNull ? null : new BigDecimal ((long) m_value);
	}

	/**
	 * Int -- setBigDecimal
	 */
	public void setBigDecimal (BigDecimal x) throws SQLException
	{
		if (x == null) {
			m_isNull = true;
			m_value = 0;
		}
		else {
			m_isNull = false;
			// intValue drops any fraction, so 3.99 stores 3. For values beyond the int range it
			// keeps only the low 32 bits, with no truncation report.
			m_value = x.intValue();
		}
	}


}
