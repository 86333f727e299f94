/*
 * Holds a nullable boolean column value and converts it to and from numeric, string and decimal
 * forms. Setters treat any nonzero number as true, and getters give 1 or 0. On the wire a null is
 * a type byte and a -1 length; otherwise the value is a length of 1 and a single boolean byte,
 * hence size 3 or 4.
 */
package com.melnovan.jdbc.types;

import com.melnovan.jdbc.core.LinterRequest;

import java.math.BigDecimal;
import java.sql.SQLException;

public final class JDBCBoolean extends JDBCNumber {
    private static final String m_typeName = "BOOLEAN";
    protected boolean m_value;

    public JDBCBoolean(int length) {
        super(length);
    }

    public void read(LinterRequest req) throws SQLException {
        m_isNull = false;
        m_value = req.readBoolean();
    }

    public void write(LinterRequest req) throws SQLException {
        req.out.writeByte(getLinterType());
        if (m_isNull) {
            req.out.writeShort(-1);
        } else {
            req.out.writeShort(1);
            req.out.writeBoolean(m_value);
        }
    }

    public int size() {
        return m_isNull ? 3 : 4;
    }

    public int getLinterType() {
        return 13;
    }

    public String getTypeName() {
        return m_typeName;
    }

    /**
     * Clearing m_value as well as setting the flag makes the primitive getters, which ignore the
     * null flag, return false or 0 for a null.
     */
    public final void setNull() throws SQLException {
        m_isNull = true;
        m_value = false;
    }
    public final Object getObject() throws SQLException {
        return m_isNull ? null : new Boolean(m_value);
    }
    public final String getString() throws SQLException {
        return m_isNull ? null : String.valueOf(m_value);
    }
    public final void setString(String value) throws SQLException {
        if (value == null) {
            setNull();
        } else {
            // Boolean.valueOf is true only for "true" in any letter case; "1", "yes" or "t" all
            // give false.
            m_value = Boolean.valueOf(value).booleanValue();
            m_isNull = false;
        }
    }
    public final boolean getBoolean() throws SQLException {
        return m_value;
    }
    public final void setBoolean(boolean value) throws SQLException {
        m_isNull = false;
        m_value = value;
    }
    public final byte getByte() throws SQLException {
        return m_value ? (byte)1 : (byte)0;
    }
    public final void setByte(byte value) throws SQLException {
        m_isNull = false;
        m_value = (value != 0);
    }
    public final short getShort() throws SQLException {
        return m_value ? (short)1 : (short)0;
    }
    public final void setShort(short value) throws SQLException {
        m_isNull = false;
        m_value = (value != 0);
    }
    public final int getInt() throws SQLException {
        return m_value ? 1 : 0;
    }
    public final void setInt(int value) throws SQLException {
        m_isNull = false;
        m_value = (value != 0);
    }
    public final long getLong() throws SQLException {
        return m_value ? 1L : 0L;
    }
    public final void setLong(long value) throws SQLException {
        m_isNull = false;
        m_value = (value != 0);
    }
    public final float getFloat() throws SQLException {
        return m_value ? 1f : 0f;
    }
    public final void setFloat(float value) throws SQLException {
        m_isNull = false;
        // NaN compares unequal to 0, so it sets true; -0f equals 0f and sets false.
        m_value = (value != 0f);
    }
    public final double getDouble() throws SQLException {
        return m_value ? 1d : 0d;
    }
    public final void setDouble(double value) throws SQLException {
        m_isNull = false;
        m_value = (value != 0d);
    }
    public final BigDecimal getBigDecimal() throws SQLException {
        // Unlike the primitive getters, this returns null for SQL NULL; otherwise it returns 1 or
        // 0 with scale 0.
        return m_isNull ? null : BigDecimal.valueOf(m_value ? 1L : 0L);
    }
    public final void setBigDecimal(BigDecimal decimal) throws SQLException {
        if (decimal == null) {
            setNull();
        } else {
            m_isNull = false;
            // The test goes through double, so a nonzero decimal too small for a double, such as
            // 1E-400, becomes 0.0 and sets false.
            m_value = (decimal.doubleValue() != 0d);
        }
    }
}
