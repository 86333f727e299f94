package com.melnovan.jdbc.types;

import com.melnovan.jdbc.core.LinterRequest;

import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * An interface to object access
 */
public interface JDBCObject
{

	/**
	 * Read an object from a request.
	 */
	public void read(LinterRequest req) throws SQLException;

	/**
	 * Write an object to a request.
	 */
	public void write(LinterRequest req) throws SQLException;

	/**
	 * Return the size of the object in bytes.
	 */
	public int size();

	/**
	 * Return the "primitive" linter type we're represented by
	 */
	public int getLinterType();

	/**
	 * Make sure we respect precision and scale restrictions.
	 */
	public void setPrecision(int precision);
	/**
	 * The character types bound their values by precision. NChar and NVarChar cut setString input
	 * to m_precision characters, and NChar reads exactly m_precision characters. Implementations
	 * must also keep size() equal to the number of bytes write() emits. For the numeric and
	 * national character types that is 3 header bytes (type byte plus short length) plus the value
	 * bytes.
	 */
	public void setScale(int scale);

	/**
	 * Returns true if we represent a JDBC NULL value,
	 */
	public boolean isNull();


	/************************************************************************
	 *                                                                      *
	 * get methods                                                          *
	 *                                                                      *
	 ************************************************************************/

	/**
	 * Returns the value as a Java object.
	 */
	public Object getObject() throws SQLException;
	/**
	 * Returns the value as a String.
	 */
	public String getString() throws SQLException;
	/**
	 * Returns the value as a boolean.
	 */
	public boolean getBoolean() throws SQLException;
	/**
	 * Returns the value as a byte.
	 */
	public byte getByte() throws SQLException;
	/**
	 * Returns the value as a Blob.
	 */
	public java.sql.Blob getBlob() throws SQLException;
	/**
	 * Returns the value as a Clob.
	 */
	public java.sql.Clob getClob() throws SQLException;
	/**
	 * Returns the value as a URL.
	 */
	public URL getURL() throws SQLException;
	/**
	 * Returns the value as a short.
	 */
	public short getShort() throws SQLException;
	/**
	 * Returns the value as an int.
	 */
	public int getInt() throws SQLException;
	/**
	 * Returns the value as a long.
	 */
	public long getLong() throws SQLException;
	/**
	 * Returns the value as a float.
	 */
	public float getFloat() throws SQLException;
	/**
	 * Returns the value as a double.
	 */
	public double getDouble() throws SQLException;
	/**
	 * Returns the value as a byte array.
	 */
	public byte[] getBytes() throws SQLException;
	/**
	 * Returns the value as a Date.
	 */
	public Date getDate() throws SQLException;
	/**
	 * Returns the value as a Date, using the given calendar.
	 */
	public Date getDate(Calendar cal) throws SQLException;
	/**
	 * Returns the value as a Time, using the given calendar.
	 */
	public Time getTime(Calendar cal) throws SQLException;
	/**
	 * Returns the value as a Time.
	 */
	public Time getTime() throws SQLException;
	/**
	 * Returns the value as a Timestamp, using the given calendar.
	 */
	public Timestamp getTimestamp(Calendar cal) throws SQLException;
	/**
	 * Returns the value as a Timestamp.
	 */
	public Timestamp getTimestamp() throws SQLException;
	/**
	 * Returns the value as an ASCII stream.
	 */
	public InputStream getAsciiStream() throws SQLException;
	/**
	 * Returns the value as a Unicode stream.
	 */
	public InputStream getUnicodeStream() 	throws SQLException;
	/**
	 * Returns the value as a binary stream.
	 */
	public InputStream getBinaryStream() 				throws SQLException;
	/**
	 * Returns the value as a character stream.
	 */
	public Reader getCharacterStream() throws SQLException;

	/************************************************************************
	 *                                                                      *
	 * set methods                                                          *
	 *                                                                      *
	 ************************************************************************/

	/**
	 * Set the value to SQL NULL.
	 */
	public void setNull(int type) throws SQLException;
	/**
	 * Set the value to SQL NULL.
	 */
	public void setNull() throws SQLException;
	/**
	 * Set the value to SQL NULL of the given named type.
	 */
	public void setNull(int type,String typeName) throws SQLException;
	/**
	 * Set the value from an object with the given target SQL type.
	 */
	public void setObject(Object o,int targetSqlType) throws SQLException;
	/**
	 * Set the value from an object using the given type map.
	 */
	public void setObject(Object o,Map type) throws SQLException;
	/**
	 * Set the value from an object with the given target SQL type and scale.
	 */
	public void setObject(Object o,int targetSqlType,int scale) throws SQLException;
	/**
	 * Set the value from an object.
	 */
	public void setObject(Object o) throws SQLException;
	/**
	 * This Method represents a general method for setting a parameter value.
	 */
	public void setString(String s) throws SQLException;
	/**
	 * This Method represents a general method for setting a parameter value.
	 */
	public void setBoolean(boolean b) throws SQLException;
	/**
	 * This Method represents a general method for setting a parameter value.
	 */
	public void setByte(byte b) throws SQLException;
	/**
	 * This Method represents a general method for setting a parameter value.
	 */
	public void setShort(short s) throws SQLException;
	/**
	 * This Method represents a general method for setting a parameter value.
	 */
	public void setInt(int i) throws SQLException;
	/**
	 * This Method represents a general method for setting a parameter value.
	 */
	public void setLong(long l) throws SQLException;
	/**
	 * This Method represents a general method for setting a parameter value.
	 */
	public void setFloat(float f) throws SQLException;
	/**
	 * This Method represents a general method for setting a parameter value.
	 */
	public void setDouble(double d) throws SQLException;
	/**
	 * This Method represents a general method for setting a parameter value.
	 */
	public void setBytes(byte x[]) throws SQLException;
	/**
	 * This Method represents a general method for setting a parameter value.
	 */
	public void setDate(Date x,Calendar cal) throws SQLException;
	/**
	 * This Method represents a general method for setting a parameter value.
	 */
	public void setDate(Date x) throws SQLException;
	/**
	 * This Method represents a general method for setting a parameter value.
	 */
	public void setTime(Time x,Calendar cal) throws SQLException;
	/**
	 * This Method represents a general method for setting a parameter value.
	 */
	public void setTime(Time x) throws SQLException;
	/**
	 * This Method represents a general method for setting a parameter value.
	 */
	public void setTimestamp(Timestamp x,Calendar cal) throws SQLException;
	/**
	 * This Method represents a general method for setting a parameter value.
	 */
	public void setTimestamp(Timestamp x) throws SQLException;
	/**
	 * This Method represents a general method for setting a parameter value.
	 */
	public void setAsciiStream(InputStream x,int length) 	throws SQLException;
	/**
	 * This Method represents a general method for setting a parameter value.
	 */
	public void setUnicodeStream(InputStream x,int length) 	throws SQLException;
	/**
	 * This Method represents a general method for setting a parameter value.
	 */
	public void setBinaryStream(InputStream x,int length) 	throws SQLException;
	/**
	 * This Method represents a general method for setting a parameter value.
	 */
	public void setCharacterStream(Reader reader,int length) 	throws SQLException;
	/**
	 * This Method represents a general method for setting a parameter value.
	 */
	public void setBlob(Blob x) throws SQLException;
	/**
	 * This Method represents a general method for setting a parameter value.
	 */
	public void setClob(Clob x) throws SQLException;
	/**
	 * This Method represents a general method for setting a parameter value.
	 */
	public void setURL(URL x) throws SQLException;

} /* end JDBCObject interface */
