/*
 * Holds a 16-bit SMALLINT value. read takes a short from the request, and write emits type byte 8
 * followed by a length, or -1 for null. The setters convert other Java types into the short, with
 * range checks only for int and long.
 */
package com.melnovan.jdbc.types;

import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;

import java.io.DataInputStream;
import java.math.BigDecimal;
import java.sql.SQLException;

public final class JDBCSmallInt
extends JDBCNumber
{
	protected short 	 m_value;

	static private final String typeName  = "SMALLINT";


	public JDBCSmallInt(int index)
	{
		super(index);
	}

	public void read(LinterRequest request) throws SQLException
	{

		m_isNull 	= false;
		m_value		= request.readShort();
	}

	public void write(LinterRequest request) throws SQLException
	{
		// This type byte equals getLinterType() and the factory code that creates this class.
		request.out.writeByte(8);
		if ( m_isNull )
			request.out.writeShort(-1);
		else
		{
			request.out.writeShort(2);
			request.out.writeShort(m_value);
		}
	}

	/**
	 * Byte count of what write emits: one type byte and a two-byte length marker, plus two value
	 * bytes when not null, giving 3 or 5.
	 */
	public int size()
	{
		if ( m_isNull )
			return 3;
		else
			return 5;
	}

    public void read(DataInputStream in) throws SQLException{ throw new LinterError(LinterError.E_NOT_IMPLEMENTED,"IM001"); }

	public int getLinterType(){ return 8; }
	final public String getTypeName(){ return typeName; }


	//
	// public methods from JDBCObject
	//

	final public void setNull()
	{
		m_isNull = true;
		m_value  = 0;
	}

	final public Object getObject() throws SQLException
	{
		// Returns an Integer rather than a Short.
		return m_isNull?null:new Integer(m_value);
	}

	final public String getString() throws SQLException
	{
		return m_isNull?null:Short.toString(m_value);
	}

	final public void setString(String str) throws SQLException
	{
		if ( str == null )
		{
			m_isNull = true;
			m_value = 0;
		}
		else
		{
			m_isNull = false;
			// parseShort throws NumberFormatException, not an SQLException, for text like "abc" or
			// "40000".
			m_value = Short.parseShort(str);
		}
	}

	final public boolean getBoolean() throws SQLException
	{
		// Does not consult m_isNull; a null value holds 0 and so reads as false, while any
		// non-zero value reads as true.
		return m_value == 0?false:true;
	}

	final public void setBoolean(boolean b) throws SQLException
	{
		m_isNull = false;
		m_value  = b?(short)1:(short)0;
	}

	final public byte getByte() throws SQLException
	{
		// Values outside byte range, e.g. 200, throw DataTruncation(2,1) instead of wrapping.
		if ( m_value < -128 || m_value > 127 )
			makeDataTruncation(2,1);
		return (byte)m_value;
	}

	final public void setByte(byte value) throws SQLException
	{
		m_isNull = false;
		m_value = (short)value;
	}

	final public short getShort() throws SQLException
	{
		return m_value;
	}

	final public void setShort(short shortNum)	throws SQLException
	{
		m_isNull = false;
		m_value = shortNum;
	}

	final public int getInt() throws SQLException
	{
		return m_value;
	}

	final public void setInt(int intNum) throws SQLException
	{
		// The check runs before any field changes, so an input of 40000 throws and leaves the
		// previous value and null flag intact.
		if ( intNum < -32768 || intNum > 32767 )
			makeDataTruncation(4,2);
		m_isNull = false;
		m_value = (short) intNum;
	}

	final public long getLong() throws SQLException
	{
		return (long) m_value;
	}

	final public void setLong(long longNum) throws SQLException
	{
		if ( longNum < -32768 || longNum > 32767 )
			makeDataTruncation(8,2);
		m_isNull = false;
		m_value = (short)longNum;
	}

	final public float getFloat() throws SQLException
	{
		return (float) m_value;
	}

	final public void setFloat(float floatNum) throws SQLException
	{
		m_isNull = false;
		// Narrowed by a plain cast that truncates toward zero, so 3.9f gives 3; the double setter
		// below behaves the same way.
		m_value = (short)floatNum;
	}

	final public double getDouble() throws SQLException
	{
		return (double) m_value;
	}

	final public void setDouble(double doubleNum) throws SQLException
	{
		m_isNull = false;
		m_value = (short)doubleNum;
	}

	public BigDecimal getBigDecimal() throws SQLException
	{
		return m_isNull?null:BigDecimal.valueOf((long)m_value);
	}

	final public void setBigDecimal(BigDecimal bigDecimalNum) throws SQLException
	{
		if ( bigDecimalNum == null )
		{
			m_isNull = true;
			m_value  = 0;
		}
		else
		{
			m_isNull   = false;
			// shortValue drops the fraction and keeps the low 16 bits, so 1.7 gives 1 and 70000
			// gives 4464.
			m_value = bigDecimalNum.shortValue();
		}
	}
}
