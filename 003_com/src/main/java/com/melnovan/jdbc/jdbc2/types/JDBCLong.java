/*
 * Holds one nullable 64-bit integer column value and converts it to and from the JDBC getter and
 * setter types. read fills it from a LinterRequest, the setters replace it, and write and size
 * describe the same wire form: a type byte, a two-byte length and, unless null, eight value bytes.
 * setNull, setString(null) and setBigDecimal(null) set the null flag and zero the value, while the
 * other setters clear the flag. Getters that skip the null check, such as getLong and getBoolean,
 * therefore return 0 or false for a null.
 */
package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterRequest;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;

public class JDBCLong extends JDBCNumber {

    protected long m_value;

    final private static String typeName = "LONG";

    /**
     * Takes the value from request.readLong and always marks it non-null; unlike write, this
     * method handles no type byte or length.
     */
    public void read(LinterRequest request) throws SQLException {
        if (Debug.debug) {
            HashMap params = new HashMap();
            params.put("r", request);
            Debug.trcEnter(params);
        }
        m_isNull = false;
        m_value = request.readLong();
        if (Debug.debug) Debug.trcReturn();
    }

    public void write(LinterRequest request) throws SQLException {
        if (Debug.debug) {
            HashMap params = new HashMap();
            params.put("r", request);
            Debug.trcEnter(params);
        }
        // The type byte is the same code getLinterType returns; a length of -1 marks null with no
        // payload, otherwise length 8 is followed by the value.
        request.out.writeByte(10);
        if (m_isNull)
            request.out.writeShort(-1);
        else {
            request.out.writeShort(8);
            request.out.writeLong(m_value);
        }
        if (Debug.debug) Debug.trcReturn();
    }

    public int size() {
        // Counts the bytes write emits: 1 type byte plus 2 length bytes gives 3 for null, and 8
        // more value bytes gives 11.
        int ret = m_isNull ? 3 : 11;
        if (Debug.debug) Debug.trcSimpleFunction(null, new Integer(ret));
        return ret;
    }

    public int getLinterType() {
        if (Debug.debug) Debug.trcSimpleFunction(null, new Integer(10));
        return 10;
    }

    public final String getTypeName() {
        if (Debug.debug) Debug.trcSimpleFunction(null,typeName);
        return typeName;
    }

    public final void setNull() throws SQLException {
        if (Debug.debug) Debug.trcEnter();
        m_isNull = true;
        m_value = 0L;
        if (Debug.debug) Debug.trcReturn();
    }

    public final Object getObject() throws SQLException {
        Long ret = m_isNull ? null : new Long(m_value);
        if (Debug.debug) Debug.trcSimpleFunction(null, ret);
        return ret;
    }

    public final String getString() throws SQLException {
        String ret = m_isNull ? null : String.valueOf(m_value);
        if (Debug.debug) Debug.trcSimpleFunction(null, ret);
        return ret;
    }

    public final void setString(String val) throws SQLException {
        if (Debug.debug) {
            HashMap params = new HashMap();
            params.put("value", val);
            Debug.trcEnter(params);
        }
        if (val == null) {
            m_isNull = true;
            m_value = 0L;
        } else {
            m_isNull = false;
            // The flag is cleared before parsing, so a NumberFormatException on text like "12a"
            // leaves it false with the previous value kept.
            m_value = Long.parseLong(val);
        }
        if (Debug.debug) Debug.trcReturn();
    }

    public final boolean getBoolean() throws SQLException {
        // No null check is needed for a zero result: setNull zeroes m_value, so a null reads as
        // false, and any nonzero value, e.g. -1, reads as true.
        boolean ret = (m_value != 0);
        if (Debug.debug) Debug.trcSimpleFunction(null, new Boolean(ret));
        return ret;
    }

    public final void setBoolean(boolean val) throws SQLException {
        if (Debug.debug) {
            HashMap params = new HashMap();
            params.put("value", new Boolean(val));
            Debug.trcEnter(params);
        }
        m_isNull = false;
        m_value = (val) ? 1L : 0L;
        if (Debug.debug) Debug.trcReturn();
    }

    public final byte getByte() throws SQLException {

        if (Debug.debug) Debug.trcEnter();

        // The range is checked before narrowing; the arguments match the widths of long and byte
        // in bytes. If makeDataTruncation returns, the cast keeps only the low 8 bits, so 300
        // becomes 44.
        if ((m_value < Byte.MIN_VALUE) || (m_value > Byte.MAX_VALUE))
            makeDataTruncation(8, 1);
        if (Debug.debug) Debug.trcReturn(new Byte((byte) m_value));
        return (byte) m_value;
    }

    public final void setByte(byte val) throws SQLException {
        if (Debug.debug) {
            HashMap params = new HashMap();
            params.put("value", new Byte(val));
            Debug.trcEnter(params);
        }
        m_isNull = false;
        m_value = val;
        if (Debug.debug) Debug.trcReturn();
    }

    public final short getShort() throws SQLException {

        if (Debug.debug) Debug.trcEnter();

        // Same check for short; 40000 would cast to -25536.
        if ((m_value < Short.MIN_VALUE) || (m_value > Short.MAX_VALUE))
            makeDataTruncation(8, 2);
        if (Debug.debug) Debug.trcReturn(new Short((short) m_value));
        return (short) m_value;
    }

    public final void setShort(short val) throws SQLException {
        if (Debug.debug) {
            HashMap params = new HashMap();
            params.put("value", new Short(val));
            Debug.trcEnter(params);
        }
        m_isNull = false;
        m_value = val;
        if (Debug.debug) Debug.trcReturn();
    }

    public final int getInt() throws SQLException {

        if (Debug.debug) Debug.trcEnter();

        // Same check for int; 2^31 would cast to Integer.MIN_VALUE.
        if ((m_value < Integer.MIN_VALUE) || (m_value > Integer.MAX_VALUE))
            makeDataTruncation(8, 4);
        if (Debug.debug) Debug.trcReturn(new Integer((int) m_value));
        return (int) m_value;
    }

    public final void setInt(int val) throws SQLException {
        if (Debug.debug) {
            HashMap params = new HashMap();
            params.put("value", new Integer(val));
            Debug.trcEnter(params);
        }
        m_isNull = false;
        m_value = val;
        if (Debug.debug) Debug.trcReturn();
    }

    public final long getLong() throws SQLException {
        if (Debug.debug) Debug.trcSimpleFunction(null, new Long(m_value));
        return m_value;
    }

    public final void setLong(long val) throws SQLException {
        if (Debug.debug) {
            HashMap params = new HashMap();
            params.put("value", new Long(val));
            Debug.trcEnter(params);
        }
        m_isNull = false;
        m_value = val;
        if (Debug.debug) Debug.trcReturn();
    }

    // The low 32 bits hold the raw bits of a float value
    public final float getFloat() throws SQLException {
        // The cast keeps only the low 32 bits and reads them as a bit pattern, so the result pairs
        // with setFloat; a value stored by setLong(1) reads back as 1.4E-45.
        float ret = Float.intBitsToFloat((int) m_value);
        if (Debug.debug) Debug.trcSimpleFunction(null, new Float(ret));
        return ret;
    }

    public final void setFloat(float val) throws SQLException {
        if (Debug.debug) {
            HashMap params = new HashMap();
            params.put("value", new Float(val));
            Debug.trcEnter(params);
        }
        m_isNull = false;
        // Stores the bit pattern rather than the number, so getFloat restores the float exactly;
        // the int is sign-extended, so getLong, getDouble and write see that pattern as a number,
        // e.g. -1.0f is held as -1082130432.
        m_value = (long) Float.floatToIntBits(val);
        if (Debug.debug) Debug.trcReturn();
    }

    public final double getDouble() throws SQLException {
        if (Debug.debug) Debug.trcEnter();
        // Widening long to double can round values above 2^53 to the nearest representable double.
        double ret = new Double(m_value);
        if (Debug.debug) Debug.trcReturn(new Double(ret));
        return ret;
    }

    public final void setDouble(double val) throws SQLException {
        if (Debug.debug) {
            HashMap params = new HashMap();
            params.put("value", new Double(val));
            Debug.trcEnter(params);
        }
        m_isNull = false;
        // longValue truncates toward zero and clamps: 2.9 gives 2, -2.9 gives -2, NaN gives 0, and
        // values past the long range give Long.MIN_VALUE or Long.MAX_VALUE.
        m_value = new Double(val).longValue();
        if (Debug.debug) Debug.trcReturn();
    }

    public BigDecimal getBigDecimal() throws SQLException {
        BigDecimal ret = (m_isNull) ? null : BigDecimal.valueOf(m_value);
        if (Debug.debug) Debug.trcSimpleFunction(null, ret);
        return ret;
    }

    public void setBigDecimal(BigDecimal val) throws SQLException {
        if (Debug.debug) {
            HashMap params = new HashMap();
            params.put("value", val);
            Debug.trcEnter(params);
        }
        if (val == null) {
            m_isNull = true;
            m_value = 0L;
        } else {
            m_isNull = false;
            // longValue drops any fraction and, for magnitudes beyond 64 bits, keeps only the
            // low-order 64 bits, with no truncation check.
            m_value = val.longValue();
        }
        if (Debug.debug) Debug.trcReturn();
    }
}
