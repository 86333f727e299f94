/*
 * Declares the contract for an object that holds one typed column or parameter value and moves it
 * between a LinterRequest and Java types. An implementation is bound to a
 * LinterConnectionInterface through open or setConnection, exchanges data with read and write, and
 * is released with close. The get methods mirror the ResultSet accessors and the set methods
 * mirror the PreparedStatement setters, so one object can fetch or bind any of these Java types.
 * Every method is declared to throw SQLException, so any failure reaches the caller as a checked
 * exception.
 */
package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * @invisible
 *
 */

public interface JDBC2Object 
{
	
	/**
	 * Cursor and column are passed as short here, while setColumnIndex and getColumnIndex use int,
	 * so a caller holding an int index must narrow it, and values above 32767 do not fit.
	 */
	public void                 open(LinterConnectionInterface connection, short cursor, short column) throws SQLException;
	public void                 setConnection(LinterConnectionInterface connection) throws SQLException;
	public void                 write() throws SQLException;
	public void                 close() throws SQLException;

	public void                 setColumnIndex(int index)  throws SQLException;
	public int                  getColumnIndex()  throws SQLException;
	
	/**
	 * Pairs with write(LinterRequest) below to exchange the value through a request object, and
	 * the accessors that follow report its size, type name, type code, precision and scale.
	 */
	public void                 read(LinterRequest req)  throws SQLException;
	public void                 write(LinterRequest req)  throws SQLException;
	public int                  size()  throws SQLException;
	public String               getTypeName()  throws SQLException;
	public int                  getLinterType()  throws SQLException;
	public void                 setPrecision(int precision)  throws SQLException;
	public int                  getPrecision()  throws SQLException;
	public void                 setScale(int scale)  throws SQLException;
	public int                  getScale()  throws SQLException;
	
	/**
	 * Reports whether the held value is SQL NULL, which callers need because primitive getters
	 * such as getInt or getDouble cannot return null.
	 */
	public boolean              isNull() throws SQLException;
	public Object               getObject()  throws SQLException;
	public String               getString()  throws SQLException;
	public boolean              getBoolean()  throws SQLException;
	public byte                 getByte()  throws SQLException;
	public Blob                 getBlob()  throws SQLException;
	public Clob                 getClob()  throws SQLException;
	public Ref                  getRef()  throws SQLException;
	public Array                getArray()  throws SQLException;
	public URL                  getURL()  throws SQLException;
	public short                getShort()  throws SQLException;
	public int                  getInt()  throws SQLException;
	public long                 getLong()  throws SQLException;
	public float                getFloat()  throws SQLException;
	public double               getDouble()  throws SQLException;
	public BigDecimal           getBigDecimal() throws SQLException;
	/**
	 * Takes an explicit scale, beside the scale-free overload above, in the style of the older
	 * ResultSet.getBigDecimal form with a scale argument.
	 */
	public BigDecimal           getBigDecimal(int scale) throws SQLException;
	public byte[]               getBytes()  throws SQLException;
	public java.sql.Date        getDate()  throws SQLException;
	/**
	 * The Calendar overloads of getDate, getTime and getTimestamp follow the JDBC convention of
	 * using the given calendar's time zone to build the value.
	 */
	public java.sql.Date        getDate(Calendar cal)  throws SQLException;
	public java.sql.Time        getTime()  throws SQLException;
	public java.sql.Time        getTime(Calendar cal)  throws SQLException;
	public Timestamp            getTimestamp()  throws SQLException;
	public Timestamp            getTimestamp(Calendar cal)  throws SQLException;
	/**
	 * The three stream getters mirror ResultSet: ASCII bytes, Unicode bytes and raw binary, and
	 * getCharacterStream gives a Reader for character data.
	 */
	public InputStream          getAsciiStream()  throws SQLException;
	public InputStream          getUnicodeStream()  throws SQLException;
	public InputStream          getBinaryStream()  throws SQLException;
	public Reader  				getCharacterStream() throws SQLException;

	public void                 setArray(Array value) throws SQLException;
	/**
	 * There are two ways to store SQL NULL: with no type, or with a java.sql.Types code as in
	 * PreparedStatement.setNull.
	 */
	public void                 setNull()  throws SQLException;
	public void                 setNull(int sqlType)  throws SQLException;
	/**
	 * These setObject overloads follow PreparedStatement, where targetSqlType is a java.sql.Types
	 * code and scale applies to decimal and numeric targets. setObjectScale takes a scale without
	 * a target type.
	 */
	public void                 setObject(Object value, int targetSqlType)  throws SQLException;
	public void                 setObject(Object value, int targetSqlType, int scale)  throws SQLException;
	public void                 setObjectScale(Object value, int scale)  throws SQLException;
	public void                 setObject(Object value)  throws SQLException;
	public void                 setString(String value) throws SQLException;
	public void                 setBoolean(boolean value)  throws SQLException;
	public void                 setByte(byte value)  throws SQLException;
	public void                 setShort(short value)  throws SQLException;
	public void                 setInt(int value)  throws SQLException;
	public void                 setLong(long value)  throws SQLException;
	public void                 setFloat(float value)  throws SQLException;
	public void                 setDouble(double value)  throws SQLException;
	public void                 setBigDecimal(BigDecimal value) throws SQLException;
	public void                 setBigDecimal(BigDecimal value, int scale) throws SQLException;
	public void                 setBytes(byte[] value) throws SQLException;
	public void                 setDate(java.sql.Date value) throws SQLException;
	public void                 setDate(java.sql.Date date, Calendar cal)  throws SQLException;
	public void                 setTime(java.sql.Time value) throws SQLException;
	public void                 setTime(java.sql.Time time, Calendar cal)  throws SQLException;
	public void                 setTimestamp(Timestamp value) throws SQLException;
	public void                 setTimestamp(Timestamp tstamp, Calendar cal)  throws SQLException;
	/**
	 * The stream setters take an int length, as the JDBC 2 PreparedStatement methods do, so the
	 * caller states how much to read from the stream.
	 */
	public void                 setAsciiStream(InputStream value, int length)  throws SQLException;
	public void                 setUnicodeStream(InputStream value, int length)  throws SQLException;
	public void                 setBinaryStream(InputStream value, int length)  throws SQLException;
	public void                 setCharacterStream(Reader reader, int length)  throws SQLException;

	/**
	 * The setters for Blob, Clob, Ref and URL match the getters declared above.
	 */
	public void                 setBlob(Blob value) throws SQLException;
	public void                 setClob(Clob value) throws SQLException;
	public void                 setRef(Ref value) throws SQLException;
	public void                 setURL(URL value) throws SQLException;

}
