/*
 * Holds a FLOAT column value as a primitive float plus the m_isNull flag. read reinterprets the 32
 * bits returned by readInt as a float, and write sends type byte 3 followed by a length of 4 and
 * the value, or -1 for NULL. Every conversion is a plain Java cast or widening, with no range
 * checks. setNull zeroes the value, so after it the numeric getters return 0 and getBoolean
 * returns false.
 */
package com.melnovan.jdbc.types;

import com.melnovan.jdbc.core.LinterRequest;

import java.math.BigDecimal;
import java.sql.SQLException;

public final class JDBCFloat extends JDBCNumber {

    public JDBCFloat(int scale) {
        super(scale);
    }

    protected float m_value;
    private static final String typeName = "FLOAT";

    public void read(LinterRequest request) throws SQLException {
        m_isNull = false;
        // The int is taken as raw IEEE 754 bits, not as a number to convert.
        m_value = Float.intBitsToFloat(request.readInt());
    }

	public void write(LinterRequest request) throws SQLException {
        request.out.writeByte(3);
        if (m_isNull) {
            request.out.writeShort(-1);
        } else {
            request.out.writeShort(4);
            request.out.writeFloat(m_value);
        }
    }

    public int size() {
        // 3 for NULL, 7 with a value, matching the two branches of write.
        return m_isNull ? 3 : 7;
    }

	public int getLinterType() {
		return 3;
	}

	public String getTypeName() {
		return typeName;
	}

    public final void setNull() throws SQLException{
        m_isNull = true;
        m_value = 0;
    }

    public final Object getObject() throws SQLException {
        return m_isNull ? null : new Float(m_value);
    }

    public final String getString() throws SQLException {
        return m_isNull ? null : String.valueOf(m_value);
    }

    public final void setString(String val) throws SQLException {
        if ( val == null ) {
            setNull();
        } else {
            m_isNull = false;
            // parseFloat ignores surrounding spaces; malformed text raises NumberFormatException.
            m_value = Float.parseFloat(val);
        }
    }

    public final boolean getBoolean() throws SQLException {
        return m_value != 0;
    }

    public final void setBoolean(boolean val) throws SQLException {
        m_isNull = false;
        m_value = val ? 1 : 0;
    }

    public final byte getByte() throws SQLException {
        // The float narrows to int first, then to byte, so 300.5f becomes 300, then 44.
        return (byte)m_value;
    }

    public final void setByte(byte val) throws SQLException {
        m_isNull = false;
        m_value = val;
    }

    public final short getShort() throws SQLException {
        return (short)m_value;
    }

    public final void setShort(short val) throws SQLException {
        m_isNull = false;
        m_value = val;
    }

    public final int getInt() throws SQLException {
        return (int)m_value;
    }

    public final void setInt(int val) throws SQLException {
        m_isNull = false;
        m_value = val;
    }

    public final long getLong() throws SQLException {
        return (long)m_value;
    }

    public final void setLong(long val) throws SQLException {
        m_isNull = false;
        // A float has 24 significant bits, so large longs round, e.g. 16777217 is stored as
        // 16777216.
        m_value = val;
    }

    public final float getFloat() throws SQLException {
        return m_value;
    }

    public final void setFloat(float val) throws SQLException {
        m_isNull = false;
        m_value = val;
    }

    public final double getDouble() throws SQLException {
        return (double)m_value;
    }

    public final void setDouble(double val) throws SQLException {
        m_isNull = false;
        // Narrowing rounds to the nearest float, and values beyond Float.MAX_VALUE become
        // infinity, e.g. 1e40 is stored as Infinity.
        m_value = (float)val;
    }

    public final BigDecimal getBigDecimal() throws SQLException {
        // Built from the float's shortest decimal string, so 2.75f gives 2.75. NULL gives null.
        return m_isNull ? null : new BigDecimal(String.valueOf(m_value));
    }

    public final void setBigDecimal(BigDecimal val) throws SQLException {
        if ( val == null ) {
            setNull();
        } else {
            m_isNull = false;
            // Rounds to the nearest float, so digits beyond about seven significant places are
            // lost.
            m_value = val.floatValue();
        }
    }
}
