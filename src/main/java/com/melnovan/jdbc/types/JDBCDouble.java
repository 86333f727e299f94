/*
 * Holds a DOUBLE column value as a primitive double plus the m_isNull flag. read rebuilds the
 * double from the 64 bits returned by readLong, and write sends type byte 9 followed by a length
 * of 8 and the value, or -1 for NULL. Getters narrow with plain Java casts and no range checks.
 * setNull zeroes the value, so after it the numeric getters give 0 and getBoolean gives false.
 */
package com.melnovan.jdbc.types;

import com.melnovan.jdbc.core.LinterRequest;

import java.math.BigDecimal;
import java.sql.SQLException;

public class JDBCDouble extends JDBCNumber {

    public JDBCDouble(int scale) {
        super(scale);
    }

    protected double m_value;

    private static final String typeName = "DOUBLE";

    public void read(LinterRequest request) throws SQLException {
        m_isNull = false;
        // The long is taken as raw IEEE 754 bits, not as a number, so the bit pattern of 1.0 reads
        // back as 1.0.
        m_value = Double.longBitsToDouble(request.readLong());
    }

    public void write(LinterRequest request) throws SQLException {
        request.out.writeByte(9);
        if ( m_isNull ) {
            request.out.writeShort(-1);
        } else {
            request.out.writeShort(8);
            request.out.writeDouble(m_value);
        }
    }

    public int size() {
        // 3 for NULL, 11 with a value, in step with the two paths in write.
        return m_isNull ? 3 : 11;
    }

	public int getLinterType() {
		return 9;
	}

	public String getTypeName() {
		return typeName;
	}

    public final void setNull() throws SQLException {
        m_isNull = true;
        m_value  = 0.0;
    }

    public Object getObject() throws SQLException {
        return m_isNull ? null : new Double(m_value);
    }

    public String getString() throws SQLException {
        return m_isNull ? null : String.valueOf(m_value);
    }

    public void setString(String val) throws SQLException {
        if ( val == null ) setNull();
        else {
            m_isNull = false;
            // parseDouble ignores surrounding spaces; malformed text raises NumberFormatException.
            m_value = Double.parseDouble(val);
        }
    }

    public boolean getBoolean() throws SQLException {
        // Any nonzero value, including 0.5 or NaN, gives true.
        return m_value != 0;
    }

    public void setBoolean(boolean val) throws SQLException {
        m_isNull = false;
        m_value = val ? 1 : 0;
    }

    public byte getByte() throws SQLException {
        // A double narrows to int first, then to byte, so 300.7 becomes 300, then 44; values past
        // the int range clamp before the byte cast.
        return (byte)m_value;
    }

    public void setByte(byte val) throws SQLException {
        m_isNull = false;
        m_value = val;
    }

    public short getShort() throws SQLException {
        return (short)m_value;
    }

    public void setShort(short val) throws SQLException {
        m_isNull = false;
        m_value = val;
    }

    public int getInt() throws SQLException {
        // Drops the fraction toward zero and clamps out-of-range values to Integer.MIN_VALUE or
        // MAX_VALUE; NaN gives 0.
        return (int)m_value;
    }

    public void setInt(int val) throws SQLException {
        m_isNull = false;
        m_value = val;
    }

    public long getLong() throws SQLException {
        return (long)m_value;
    }

    public void setLong(long val) throws SQLException {
        m_isNull = false;
        m_value = val;
    }

    public float getFloat() throws SQLException {
        return (float)m_value;
    }

    public void setFloat(float val) throws SQLException {
        m_isNull = false;
        m_value = val;
    }

    public double getDouble() throws SQLException {
        return m_value;
    }

    public void setDouble(double val) throws SQLException {
        m_isNull = false;
        m_value  = val;
    }

    public BigDecimal getBigDecimal() throws SQLException {
        // The fraction is kept, e.g. 2.75 gives 2.75.
        return m_isNull ? null : BigDecimal.valueOf(m_value);
    }

    public void setBigDecimal(BigDecimal val) throws SQLException {
        if ( val == null ) {
            setNull();
        } else {
            m_isNull = false;
            // Digits past double precision are rounded away, e.g. 0.12345678901234567890 becomes
            // the nearest double.
            m_value  = val.doubleValue();
        }
    }
}
