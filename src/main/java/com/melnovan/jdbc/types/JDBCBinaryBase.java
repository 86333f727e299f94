/*
 * Binary column values derive their text and object forms from the subclass's getBytes and refuse
 * every numeric, boolean, date and time accessor. getString hex-dumps the same bytes that
 * getObject returns, so both follow whatever null and copy rules getBytes has. JDBCBytesBase adds
 * in-memory storage and stream setters on top. JDBCBytes overrides getObject and getString with
 * equivalent versions of its own.
 */
package com.melnovan.jdbc.types;

import com.melnovan.jdbc.core.HexDumper;
import com.melnovan.jdbc.core.LinterError;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Base for binary column values. The string form is a hex dump of the bytes, and getObject gives
 * the raw bytes.
 */
public abstract class JDBCBinaryBase extends JDBCObjectBase {
    protected JDBCInputStream m_stream = null;
    public JDBCBinaryBase(int length) { super(length); }

    /**
     * The result of getBytes is passed on without being wrapped, so its copy rule applies here as
     * well.
     */
    public Object getObject() throws SQLException {
        return getBytes();
    }
    public String getString() throws SQLException {
        byte[] b = getBytes();
        // A null value stays null instead of becoming an empty dump.
        if (b == null) { return null; }
        // An empty array is not caught by the null branch and goes to HexDumper like any other
        // array.
        return HexDumper.hexDump(b);
    }
    
    /**
     * Every numeric, boolean, date and time conversion here always throws LinterError 15041. Being
     * final, subclasses cannot override them to allow one.
     */
    public final boolean getBoolean() throws SQLException {
        // The error is raised even for a null value, because m_isNull is never checked first.
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }
    /**
     * Setters are refused as well as getters. A binary value can only be set through setters
     * defined elsewhere, such as setBytes, setString and the stream setters.
     */
    public final void setBoolean(boolean flag) throws SQLException {
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }
    public final byte getByte() throws SQLException {
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }
    public final short getShort() throws SQLException {
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }
    public final int getInt() throws SQLException {
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }
    public final long getLong() throws SQLException {
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }
    public final float getFloat() throws SQLException {
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }
    public final double getDouble() throws SQLException {
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }
    public final BigDecimal getBigDecimal() throws SQLException {
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }
    public final void setByte(byte b) throws SQLException {
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }
    public final void setShort(short s) throws SQLException {
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }
    public final void setInt(int i) throws SQLException {
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }
    public final void setLong(long l) throws SQLException {
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }
    public final void setFloat(float f) throws SQLException {
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }
    public final void setDouble(double d) throws SQLException {
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }
    public final void setBigDecimal(BigDecimal decimal) throws SQLException {
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }
    public final Date getDate() throws SQLException {
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }
    public final void setDate(Date date) throws SQLException {
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }
    public final Time getTime() throws SQLException {
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }
    public final void setTime(Time time) throws SQLException {
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }
    public final Timestamp getTimestamp() throws SQLException {
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }
    /**
     * Like the rest, setTimestamp is final, so neither JDBCBytesBase nor JDBCBytes can accept a
     * Timestamp value.
     */
    public final void setTimestamp(Timestamp ts) throws SQLException {
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }
}
