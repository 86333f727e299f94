/*
 * Holds a timestamp as separate year, month, day, hour, minute, second and tick fields. read fills
 * them from seven shorts, while write sends the text of getString, so the two directions use
 * different wire forms. Setters taking Date, Time, Timestamp, epoch milliseconds and several
 * string layouts all normalise into the same fields, and getters rebuild java.sql objects from
 * them. Numeric, boolean, byte, stream and Blob conversions always throw an invalid-conversion
 * LinterError.
 */
package com.melnovan.jdbc.types;

import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.StringTokenizer;

public class JDBCTimestamp extends JDBCObjectBase
{
	static private final String typeName = "TIMESTAMP";

	/**
	 * Fields keep a full year and a 1-based month; the 1900 and 0-based offsets of java.util.Date
	 * are applied on every get and set.
	 */
	protected int 	  m_year			= 0;
	protected int     m_month			= 0;
	protected int     m_day				= 0;
	protected int     m_hour			= 0;
	protected int     m_minute			= 0;
	protected int     m_second			= 0;
	protected int     m_tick			= 0;

	public JDBCTimestamp(int index)
	{
		super(index);
	}

	/**
	 * Shorts arrive in year, month, day, hour, minute, second, tick order; changing it misaligns
	 * every following field.
	 */
	public void read(LinterRequest request) throws SQLException
	{
		m_isNull  = false;
		m_year    = request.readShort();
		m_month   = request.readShort();
		m_day     = request.readShort();
		m_hour    = request.readShort();
		m_minute  = request.readShort();
		m_second  = request.readShort();
		m_tick    = request.readShort();
	}

	public void write(LinterRequest request) throws SQLException
	{
		request.out.writeByte(4);
		if ( m_isNull )
			request.out.writeShort(-1);
		else
			request.out.writeVARCHAR(getString());
	}

	/**
	 * Counts three bytes for the type byte and null-or-length marker, plus getString's bytes in
	 * the platform default charset, so it must format exactly the text that write sends.
	 */
	public int size()
	{
		if ( m_isNull )
			return 3;
		else
			return 3+getString().getBytes().length;
	}

	public int getLinterType(){ return 4; }
	public String getTypeName(){ return typeName; }

	//
	// public methods from JDBCObject
	//

	final public void setNull()
	{
		m_year 	= 0;
		m_month = 0;
		m_day	= 0;
		m_hour	= 0;
		m_minute= 0;
		m_second= 0;
		m_tick	= 0;
		m_isNull= true;
	}

	final public Object getObject() throws SQLException
	{
		return m_isNull?null:(Object)getTimestamp();
	}

	final public Timestamp	getTimestamp()
	{
		Timestamp result = null;
		if ( !m_isNull )
			result = new Timestamp(m_year-1900,m_month-1,m_day,m_hour,m_minute,m_second,m_tick * 10);
		return result;
	}

	final public void setTimestamp(Timestamp value) throws SQLException
	{
		if ( value == null )
			setNull();
		else
		{
			m_year	 = value.getYear()+1900;				// 4 digits yyyy
			m_month	 = value.getMonth()+1;				// 1 or 2 digits mm
			m_day	 = value.getDate();					// 1 or 2 digits dd
			m_hour 	 = value.getHours();				// 1 or 2 digits hh
			m_minute = value.getMinutes();				// 1 or 2 digits mm
			m_second = value.getSeconds();				// 1 or 2 digits ss
			m_tick	 = value.getNanos() / 10;			// in units of 10 nanoseconds
			m_isNull = false;
		}
	}

	final public java.sql.Date 	getDate() throws SQLException
	{
		java.sql.Date result = null;

		if ( !m_isNull )
			result = new java.sql.Date(m_year-1900,m_month-1,m_day);
		return result;
	}

	final public void setDate(java.sql.Date date) throws SQLException
	{
		if ( date == null )
			setNull();
		else
		{
			m_year	 = date.getYear()+1900;
			m_month	 = date.getMonth()+1;
			m_day	 = date.getDate();
			// A date gets midnight with zero ticks, so getTime afterwards returns 00:00:00.
			m_hour 	 = 0;
			m_minute = 0;
			m_second = 0;
			m_tick	 = 0;
			m_isNull = false;
		}
	}

	final public java.sql.Time 	getTime() throws SQLException
	{
		java.sql.Time result = null;

		if ( !m_isNull )
			result = new java.sql.Time(m_hour,m_minute,m_second);
		return result;
	}

	final public void setTime(java.sql.Time time) throws SQLException
	{
		if ( time == null )
			setNull();
		else
		{
			// Only the time of day is kept; year, month and day become 0.
			m_year	 = 0;
			m_month	 = 0;
			m_day	 = 0;
			m_hour 	 = time.getHours();				// 1 or 2 digits hh
			m_minute = time.getMinutes();				// 1 or 2 digits mm
			m_second = time.getSeconds();				// 1 or 2 digits ss
			m_tick	 = 0;
			m_isNull = false;
		}
	}

	final public String 	getString()
	{
		String result = null;

		if ( !m_isNull )
			result = getTimestamp().toString();
		return result;
	}

	/**
	 * Splits on colon, dash, slash, dot and space and parses each token as an integer into date,
	 * time and fraction slots. Trailing fields that are absent stay 0. The seventh field is
	 * multiplied by 10,000,000, so a fraction token of 5 becomes 50,000,000 ns, i.e. 0.05 s.
	 */
	static private java.sql.Timestamp getTimestamp(String stringTimestamp)
	{
		int    index   = 0;
		int	   time[]  = new int[7];
		java.sql.Timestamp result = null;

		StringTokenizer token = new StringTokenizer(stringTimestamp,":-/. ");
		for (; token.hasMoreTokens();)
			time[index++] = Integer.parseInt(token.nextToken());

		// month-first dates (mm/dd/yyyy) have the year in the third field
		if ( time[0] < time[2] )
			result =  new java.sql.Timestamp(time[2]-1900,time[0]-1,time[1],time[3],time[4],time[5],time[6]*10000000);
		else
			result = new java.sql.Timestamp(time[0]-1900,time[1]-1,time[2],time[3],time[4],time[5],time[6]*10000000);
		return result;
	}

	final public void setString(String value) throws SQLException
	{
		if ( value == null )
			setNull();
		else
		{
			String s = value.trim();
			int l	 = s.length();
			// Input is trimmed first so surrounding blanks do not affect the length tests. Exactly
			// eight characters with colons at positions 2 and 5 go through Time.valueOf and
			// setTime, which zeros the date. Nineteen or more characters with dashes at 4 and 7 go
			// to Timestamp.valueOf. Anything else, such as slash-separated text, falls through to
			// the tokenizing parser.
			if ( l == 8 && s.charAt(2) == ':' && s.charAt(5) == ':' )
				setTime(Time.valueOf(s));
			else if ( l >= 19 && s.charAt(4) == '-' && s.charAt(7) == '-' )
				setTimestamp(java.sql.Timestamp.valueOf(s));
			else
				setTimestamp(getTimestamp(s));
		}
	}

	/**
	 * This and every remaining conversion below, except getLong and setLong, always throw
	 * E_INVALID_DATA_CONVERSION.
	 */
	final public byte[]	getBytes() throws SQLException
	{
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	final public void setBytes(byte[] bytesObject) throws SQLException
	{
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	final public boolean getBoolean() throws SQLException
	{
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	final public void setBoolean(boolean b) throws SQLException
	{
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	final public byte getByte() throws SQLException
	{
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	final public void setByte(byte value) throws SQLException
	{
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	final public short getShort()	throws SQLException
	{
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	final public void setShort(short shortNum) throws SQLException
	{
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	final public int getInt() throws SQLException
	{
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	final public void setInt(int intNum)	throws SQLException
	{
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	final public long getLong() throws SQLException
	{
		// Epoch milliseconds of the rebuilt Timestamp, read in the default time zone; a null value
		// gives 0 rather than throwing.
		return m_isNull?(long)0:getTimestamp().getTime();
	}

	final public void setLong(long longNum) throws SQLException
	{
		// Treats the argument as epoch milliseconds and stores it through setTimestamp, so
		// sub-second milliseconds end up as ticks.
		setTimestamp(new Timestamp(longNum));
	}

	final public float getFloat() throws SQLException
	{
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	final public void setFloat(float floatNum) throws SQLException
	{
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	final public double getDouble() throws SQLException
	{
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	final public void setDouble(double doubleNum) throws SQLException
	{
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	final public BigDecimal getBigDecimal() throws SQLException
	{
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	final public void setBigDecimal(BigDecimal bigDecimalNum) throws SQLException
	{
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	final public InputStream getBinaryStream() throws SQLException
	{
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	final public void setBinaryStream(InputStream value, int length) throws SQLException
	{
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	final public InputStream getAsciiStream() throws SQLException
	{
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	final public void setAsciiStream(InputStream value, int length) throws SQLException
	{
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	final public InputStream getUnicodeStream() throws SQLException
	{
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	final public void setUnicodeStream(InputStream value, int length) throws SQLException
	{
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	final public void setCharacterStream(Reader value, int length) throws SQLException
	{
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	final public Reader getCharacterStream() throws SQLException
	{
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	final public Blob getBlob() throws SQLException
	{
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}

	final public void setBlob(Blob value) throws SQLException
	{
		throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
	}
}
