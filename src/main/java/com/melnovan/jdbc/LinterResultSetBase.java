/*
 * Implements most of ResultSet on top of three subclass hooks: moveTo positions the cursor,
 * getJDBCObject supplies a column's value holder for the current row, and setJDBCObject supplies
 * the holder an update writes into. Each positioning call becomes one moveTo whose target is
 * computed from m_minRowId, m_curRowId or m_maxRowId, with before-first and after-last being the
 * ids just outside that range. Every getter and updater keyed by column name resolves the name
 * with findColumn and forwards to the ordinal overload, which calls the matching typed method on
 * the holder. BigDecimal, Ref and Array access is resolved by reflection on the holder's runtime
 * class, and any failure there becomes a not-implemented LinterError.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.types.JDBCObject;

import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

public abstract class LinterResultSetBase implements ResultSet
{
	/**
	 * m_minRowId and m_maxRowId bound the valid row ids inclusively; m_minRowId - 1 serves as
	 * before-first and m_maxRowId + 1 as after-last.
	 */
	protected int m_minRowId;
	/**
	 * Raw row id of the cursor; this class only reads it, so the navigation and position tests
	 * depend on moveTo in the subclass keeping it current.
	 */
	protected int m_curRowId;
	protected int m_maxRowId;

	/**
	 * Every typed getter below reads its value through the holder returned here for column
	 * ordinal.
	 */
	protected abstract JDBCObject getJDBCObject(int ordinal)
			throws SQLException;
	/**
	 * Every updateXxx below writes through the holder returned here for column ordinal.
	 */
	protected abstract JDBCObject setJDBCObject(int ordinal) throws SQLException;
	
	/**
	 * Targets outside the valid range are passed through unchanged, so the subclass decides how
	 * they are handled and what the boolean reports.
	 */
	protected abstract boolean moveTo(int rowId) throws SQLException;
	
	public void beforeFirst() throws SQLException
	{
		// Warnings are cleared before repositioning; moveTo's result is dropped because
		// beforeFirst returns nothing.
		clearWarnings();
		moveTo(m_minRowId - 1);
	}

	public boolean first() throws SQLException
	{
		return moveTo(m_minRowId);
	}

	public boolean previous() throws SQLException
	{
		// Steps from the raw id: with m_curRowId 4 this asks for row 3, and from before-first it
		// asks for m_minRowId - 2.
		return moveTo(m_curRowId - 1);
	}

	public boolean next() throws SQLException
	{
		// From before-first (m_minRowId - 1) this targets m_minRowId, so a loop of next() starts
		// on the first row; from the last row it targets m_maxRowId + 1, the after-last id.
		return moveTo(m_curRowId + 1);
	}

	public boolean absolute(int row) throws SQLException
	{
		// row is used directly as a row id with no translation of negative values and no offset by
		// m_minRowId, so absolute(3) always asks moveTo for id 3.
		return moveTo(row);
	}

	public boolean relative(int rows) throws SQLException
	{
		// With m_curRowId 5, relative(-2) calls moveTo(3); relative(0) requests the current row
		// again.
		return moveTo(m_curRowId + rows);
	}

	public boolean last() throws SQLException
	{
		return moveTo(m_maxRowId);
	}

	public void afterLast() throws SQLException
	{
		// After-last is m_maxRowId + 1; moveTo's result is dropped.
		moveTo(m_maxRowId + 1);
	}

	public int getRow() throws SQLException
	{
		// Returns the position while the cursor is on a row. Before the first row or after the
		// last one there is no current row, and 0 is returned.
		return (m_curRowId < m_minRowId || m_curRowId > m_maxRowId) ? 0 : m_curRowId;
	}

	public boolean isBeforeFirst() throws SQLException
	{
		return m_curRowId < m_minRowId;
	}

	public boolean isFirst() throws SQLException
	{
		return m_curRowId == m_minRowId;
	}

	public boolean isLast() throws SQLException
	{
		// An m_maxRowId of 0 never counts as last, even with the cursor at 0; otherwise the test
		// is plain equality.
		return m_curRowId == m_maxRowId && m_maxRowId != 0;
	}

	public boolean isAfterLast() throws SQLException
	{
		return m_curRowId > m_maxRowId;
	}

	public Object getObject(int ordinal) throws SQLException
	{
		// The holder does the conversion; the typed getters below follow the same one-call
		// pattern.
		return getJDBCObject(ordinal).getObject();
	}

	public Object getObject(int ordinal, Map map) throws SQLException
	{
		// The type map is not read; the result equals getObject(ordinal).
		return getObject(ordinal);
	}

	public Object getObject(String colname) throws SQLException
	{
		// Every String-keyed getter and updater in this class resolves the name with findColumn
		// and then uses the ordinal overload.
		return getObject(findColumn(colname));
	}

	public Object getObject(String colname, Map map) throws SQLException
	{
		return getObject(findColumn(colname), map);
	}

	public byte getByte(int ordinal) throws SQLException
	{
		return getJDBCObject(ordinal).getByte();
	}

	public byte getByte(String colname) throws SQLException
	{
		return getByte(findColumn(colname));
	}

	public short getShort(int ordinal) throws SQLException
	{
		return getJDBCObject(ordinal).getShort();
	}

	public short getShort(String colname) throws SQLException
	{
		return getShort(findColumn(colname));
	}

	public int getInt(int ordinal) throws SQLException
	{
		return getJDBCObject(ordinal).getInt();
	}

	public int getInt(String colname) throws SQLException
	{
		return getInt(findColumn(colname));
	}

	public long getLong(int ordinal) throws SQLException
	{
		return getJDBCObject(ordinal).getLong();
	}

	public long getLong(String colname) throws SQLException
	{
		return getLong(findColumn(colname));
	}

	public boolean getBoolean(int ordinal) throws SQLException
	{
		return getJDBCObject(ordinal).getBoolean();
	}

	public boolean getBoolean(String colname) throws SQLException
	{
		return getBoolean(findColumn(colname));
	}

	public BigDecimal getBigDecimal(int ordinal, int scale) throws SQLException
	{
		// The holder is fetched outside the try block, so exceptions from getJDBCObject propagate
		// unchanged.
		Object result = null;
		JDBCObject jo = getJDBCObject(ordinal);
		try
		{
			// getMethod finds only a public method with exactly this name and a primitive int
			// parameter on the holder's concrete class; scale is boxed below so invoke can unbox
			// it into that parameter.
			Method method = jo.getClass().getMethod("getBigDecimal",
				new Class[]
				{ int.class });
			result = method.invoke(jo,
					new Object[]
					{ new Integer(scale) });
		}
		catch (Exception e)
		{
			// Any failure, whether the method is absent or the invoked method throws (wrapped in
			// InvocationTargetException), is printed and replaced by the same not-implemented
			// LinterError with state IM001.
			e.printStackTrace();
			throw new LinterError(LinterError.E_NOT_IMPLEMENTED, "IM001");
		}
		return (BigDecimal) result;
	}

	public BigDecimal getBigDecimal(int ordinal) throws SQLException
	{
		Object result = null;
		JDBCObject jo = getJDBCObject(ordinal);
		try
		{
			// The empty parameter array selects the no-argument getBigDecimal, a lookup separate
			// from the scaled variant above.
			Method method = jo.getClass().getMethod("getBigDecimal",
				new Class[]
				{});
			result = method.invoke(jo,
					new Object[]
					{});
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new LinterError(LinterError.E_NOT_IMPLEMENTED, "IM001");
		}
		return (BigDecimal) result;
	}

	public BigDecimal getBigDecimal(String colname, int scale)
			throws SQLException
	{
		return getBigDecimal(findColumn(colname), scale);
	}

	public BigDecimal getBigDecimal(String colname) throws SQLException
	{
		return getBigDecimal(findColumn(colname));
	}

	public float getFloat(int ordinal) throws SQLException
	{
		return getJDBCObject(ordinal).getFloat();
	}

	public float getFloat(String colname) throws SQLException
	{
		return getFloat(findColumn(colname));
	}

	public double getDouble(int ordinal) throws SQLException
	{
		return getJDBCObject(ordinal).getDouble();
	}

	public double getDouble(String colname) throws SQLException
	{
		return getDouble(findColumn(colname));
	}

	public Date getDate(int ordinal) throws SQLException
	{
		return getJDBCObject(ordinal).getDate();
	}

	public Date getDate(String colname) throws SQLException
	{
		return getDate(findColumn(colname));
	}

	public Date getDate(int ordinal, Calendar cal) throws SQLException
	{
		// cal is not read; the value is the same as getDate(ordinal).
		return getJDBCObject(ordinal).getDate();
	}

	public Date getDate(String colname, Calendar cal) throws SQLException
	{
		return getDate(findColumn(colname), cal);
	}

	public Time getTime(int ordinal) throws SQLException
	{
		return getJDBCObject(ordinal).getTime();
	}

	public Time getTime(String colname) throws SQLException
	{
		return getTime(findColumn(colname));
	}

	public Time getTime(int ordinal, Calendar cal) throws SQLException
	{
		// As with getDate, cal has no effect on the returned Time.
		return getJDBCObject(ordinal).getTime();
	}

	public Time getTime(String colname, Calendar cal) throws SQLException
	{
		return getTime(findColumn(colname), cal);
	}

	public Timestamp getTimestamp(int ordinal) throws SQLException
	{
		return getJDBCObject(ordinal).getTimestamp();
	}

	public Timestamp getTimestamp(String colname) throws SQLException
	{
		return getTimestamp(findColumn(colname));
	}

	public Timestamp getTimestamp(int ordinal, Calendar cal)
			throws SQLException
	{
		// cal is not read here either; the result equals getTimestamp(ordinal).
		return getJDBCObject(ordinal).getTimestamp();
	}

	public Timestamp getTimestamp(String colname, Calendar cal)
			throws SQLException
	{
		return getTimestamp(findColumn(colname), cal);
	}

	public byte[] getBytes(int ordinal) throws SQLException
	{
		return getJDBCObject(ordinal).getBytes();
	}

	public byte[] getBytes(String colname) throws SQLException
	{
		return getBytes(findColumn(colname));
	}

	public InputStream getAsciiStream(int ordinal) throws SQLException
	{
		return getJDBCObject(ordinal).getAsciiStream();
	}

	public InputStream getAsciiStream(String colname) throws SQLException
	{
		return getAsciiStream(findColumn(colname));
	}

	public InputStream getUnicodeStream(int ordinal) throws SQLException
	{
		return getJDBCObject(ordinal).getUnicodeStream();
	}

	public InputStream getUnicodeStream(String colname) throws SQLException
	{
		return getUnicodeStream(findColumn(colname));
	}

	public InputStream getBinaryStream(int ordinal) throws SQLException
	{
		return getJDBCObject(ordinal).getBinaryStream();
	}

	public InputStream getBinaryStream(String colname) throws SQLException
	{
		return getBinaryStream(findColumn(colname));
	}

	public Blob getBlob(int ordinal) throws SQLException
	{
		return getJDBCObject(ordinal).getBlob();
	}

	public Blob getBlob(String colname) throws SQLException
	{
		return getBlob(findColumn(colname));
	}

	public Clob getClob(int ordinal) throws SQLException
	{
		return getJDBCObject(ordinal).getClob();
	}

	public Clob getClob(String colname) throws SQLException
	{
		return getClob(findColumn(colname));
	}

	public Reader getCharacterStream(int ordinal) throws SQLException
	{
		return getJDBCObject(ordinal).getCharacterStream();
	}

	public Reader getCharacterStream(String colname) throws SQLException
	{
		return getCharacterStream(findColumn(colname));
	}

	public String getString(int ordinal) throws SQLException
	{
		return getJDBCObject(ordinal).getString();
	}

	public String getString(String colname) throws SQLException
	{
		return getString(findColumn(colname));
	}

	public Ref getRef(int ordinal) throws SQLException
	{
		Object result = null;
		JDBCObject jo = getJDBCObject(ordinal);
		try
		{
			// Same reflective pattern as getBigDecimal: a holder without a public no-argument
			// getRef yields the not-implemented LinterError.
			Method method = jo.getClass().getMethod("getRef",
				new Class[]
				{});
			result = method.invoke(jo,
					new Object[]
					{});
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new LinterError(LinterError.E_NOT_IMPLEMENTED, "IM001");
		}
		return (Ref) result;
	}

	public Ref getRef(String colname) throws SQLException
	{
		return getRef(findColumn(colname));
	}

	public Array getArray(int ordinal) throws SQLException
	{
		Object result = null;
		JDBCObject jo = getJDBCObject(ordinal);
		try
		{
			// getArray is resolved the same way, by name on the holder's runtime class.
			Method method = jo.getClass().getMethod("getArray",
				new Class[]
				{});
			result = method.invoke(jo,
					new Object[]
					{});
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new LinterError(LinterError.E_NOT_IMPLEMENTED, "IM001");
		}
		return (Array) result;
	}

	public Array getArray(String colname) throws SQLException
	{
		return getArray(findColumn(colname));
	}

	public URL getURL(int ordinal) throws SQLException
	{
		return getJDBCObject(ordinal).getURL();
	}

	public URL getURL(String colname) throws SQLException
	{
		return getURL(findColumn(colname));
	}

	public void updateArray(int ordinal, Array value) throws SQLException
	{
		// setJDBCObject runs outside the try block, so its exceptions propagate as thrown instead
		// of becoming the not-implemented error.
		JDBCObject jo = setJDBCObject(ordinal);
		try
		{
			// getMethod needs the exact declared parameter type, so only a setArray declared with
			// a java.sql.Array parameter matches; one declared with Object or a subtype is not
			// found.
			Method method = jo.getClass().getMethod("setArray",
				new Class[]
				{ Class.forName("java.sql.Array") });
			method.invoke(jo,
					new Object[]
					{ value });
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new LinterError(LinterError.E_NOT_IMPLEMENTED, "IM001");
		}
	}

	public void updateArray(String colname, Array value) throws SQLException
	{
		updateArray(findColumn(colname), value);
	}

	public void updateAsciiStream(int ordinal, InputStream value, int length)
			throws SQLException
	{
		// length is forwarded as-is; how much of value is read is decided by the holder's
		// setAsciiStream.
		setJDBCObject(ordinal).setAsciiStream(value, length);
	}

	public void updateAsciiStream(String colname, InputStream value, int length)
			throws SQLException
	{
		updateAsciiStream(findColumn(colname), value, length);
	}

	public void updateBigDecimal(int ordinal, BigDecimal value)
			throws SQLException
	{
		JDBCObject jo = setJDBCObject(ordinal);
		try
		{
			// Looked up with java.math.BigDecimal as the exact parameter type, like setArray
			// above.
			Method method = jo.getClass().getMethod("setBigDecimal",
				new Class[]
				{ Class.forName("java.math.BigDecimal") });
			method.invoke(jo,
					new Object[]
					{ value });
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new LinterError(LinterError.E_NOT_IMPLEMENTED, "IM001");
		}
	}

	public void updateBigDecimal(String colname, BigDecimal value)
			throws SQLException
	{
		updateBigDecimal(findColumn(colname), value);
	}

	public void updateURL(int ordinal, URL value) throws SQLException
	{
		setJDBCObject(ordinal).setURL(value);
	}

	public void updateURL(String colname, URL value) throws SQLException
	{
		updateURL(findColumn(colname), value);
	}

	public void updateNull(int ordinal) throws SQLException
	{
		// Null is set through the holder's own setNull, not by passing null to a typed setter.
		setJDBCObject(ordinal).setNull();
	}

	public void updateNull(String colname) throws SQLException
	{
		updateNull(findColumn(colname));
	}

	public void updateObject(int ordinal, Object value) throws SQLException
	{
		setJDBCObject(ordinal).setObject(value);
	}

	public void updateObject(String colname, Object value) throws SQLException
	{
		updateObject(findColumn(colname), value);
	}

	public void updateObject(int ordinal, Object value, int scale)
			throws SQLException
	{
		// scale goes to the holder's two-argument setObject unchanged.
		setJDBCObject(ordinal).setObject(value, scale);
	}

	public void updateObject(String colname, Object value, int scale)
			throws SQLException
	{
		updateObject(findColumn(colname), value, scale);
	}

	public void updateString(int ordinal, String value) throws SQLException
	{
		setJDBCObject(ordinal).setString(value);
	}

	public void updateString(String colname, String value) throws SQLException
	{
		updateString(findColumn(colname), value);
	}

	public void updateBoolean(int ordinal, boolean value) throws SQLException
	{
		setJDBCObject(ordinal).setBoolean(value);
	}

	public void updateBoolean(String colname, boolean value)
			throws SQLException
	{
		updateBoolean(findColumn(colname), value);
	}

	public void updateByte(int ordinal, byte value) throws SQLException
	{
		setJDBCObject(ordinal).setByte(value);
	}

	public void updateByte(String colname, byte value) throws SQLException
	{
		updateByte(findColumn(colname), value);
	}

	public void updateShort(int ordinal, short value) throws SQLException
	{
		setJDBCObject(ordinal).setShort(value);
	}

	public void updateShort(String colname, short value) throws SQLException
	{
		updateShort(findColumn(colname), value);
	}

	public void updateInt(int ordinal, int value) throws SQLException
	{
		setJDBCObject(ordinal).setInt(value);
	}

	public void updateInt(String colname, int value) throws SQLException
	{
		updateInt(findColumn(colname), value);
	}

	public void updateLong(int ordinal, long value) throws SQLException
	{
		setJDBCObject(ordinal).setLong(value);
	}

	public void updateLong(String colname, long value) throws SQLException
	{
		updateLong(findColumn(colname), value);
	}

	public void updateFloat(int ordinal, float value) throws SQLException
	{
		setJDBCObject(ordinal).setFloat(value);
	}

	public void updateFloat(String colname, float value) throws SQLException
	{
		updateFloat(findColumn(colname), value);
	}

	public void updateDouble(int ordinal, double value) throws SQLException
	{
		setJDBCObject(ordinal).setDouble(value);
	}

	public void updateDouble(String colname, double value) throws SQLException
	{
		updateDouble(findColumn(colname), value);
	}

	public void updateBytes(int ordinal, byte[] value) throws SQLException
	{
		setJDBCObject(ordinal).setBytes(value);
	}

	public void updateBytes(String colname, byte[] value) throws SQLException
	{
		updateBytes(findColumn(colname), value);
	}

	public void updateDate(int ordinal, Date value) throws SQLException
	{
		setJDBCObject(ordinal).setDate(value);
	}

	public void updateDate(String colname, Date value) throws SQLException
	{
		updateDate(findColumn(colname), value);
	}

	public void updateTime(int ordinal, Time value) throws SQLException
	{
		setJDBCObject(ordinal).setTime(value);
	}

	public void updateTime(String colname, Time value) throws SQLException
	{
		updateTime(findColumn(colname), value);
	}

	public void updateTimestamp(int ordinal, Timestamp value)
			throws SQLException
	{
		setJDBCObject(ordinal).setTimestamp(value);
	}

	public void updateTimestamp(String colname, Timestamp value)
			throws SQLException
	{
		updateTimestamp(findColumn(colname), value);
	}

	public void updateBinaryStream(int ordinal, InputStream value, int length)
			throws SQLException
	{
		setJDBCObject(ordinal).setBinaryStream(value, length);
	}

	public void updateBinaryStream(String colname, InputStream value, int length)
			throws SQLException
	{
		updateBinaryStream(findColumn(colname), value, length);
	}

	public void updateUnicodeStream(int ordinal, InputStream value, int length)
			throws SQLException
	{
		setJDBCObject(ordinal).setUnicodeStream(value, length);
	}

	public void updateUnicodeStream(String colname, InputStream value,
			int length) throws SQLException
	{
		updateUnicodeStream(findColumn(colname), value, length);
	}

	public void updateCharacterStream(int ordinal, Reader value, int length)
			throws SQLException
	{
		setJDBCObject(ordinal).setCharacterStream(value, length);
	}

	public void updateCharacterStream(String colname, Reader value, int length)
			throws SQLException
	{
		updateCharacterStream(findColumn(colname), value, length);
	}

	public void updateBlob(int ordinal, Blob value) throws SQLException
	{
		setJDBCObject(ordinal).setBlob(value);
	}

	public void updateBlob(String colname, Blob value) throws SQLException
	{
		updateBlob(findColumn(colname), value);
	}

	public void updateClob(int ordinal, Clob value) throws SQLException
	{
		setJDBCObject(ordinal).setClob(value);
	}

	public void updateClob(String colname, Clob value) throws SQLException
	{
		updateClob(findColumn(colname), value);
	}

	public void updateRef(int ordinal, Ref value) throws SQLException
	{
		JDBCObject jo = setJDBCObject(ordinal);
		try
		{
			// Resolved like setArray, with java.sql.Ref as the exact parameter type; failures end
			// in the same not-implemented LinterError.
			Method method = jo.getClass().getMethod("setRef",
				new Class[]
				{ Class.forName("java.sql.Ref") });
			method.invoke(jo,
					new Object[]
					{ value });
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new LinterError(LinterError.E_NOT_IMPLEMENTED, "IM001");
		}
	}

	public void updateRef(String colname, Ref value) throws SQLException
	{
		updateRef(findColumn(colname), value);
	}
}
