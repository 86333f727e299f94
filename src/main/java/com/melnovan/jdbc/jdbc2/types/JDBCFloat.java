/*
 * Holds one nullable single-precision column value and converts it to and from the JDBC getter and
 * setter types. read decodes four bytes of int bits into the float, write emits a type byte, a
 * two-byte length and the float, and size reports the byte count of that form. setNull zeroes the
 * value; setString and setBigDecimal pass null input to it, and every other setter clears the null
 * flag. The integer getters cast without a range check.
 */
package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.LinterRequest;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;

public class JDBCFloat extends JDBCNumber {
    protected float m_value;
    final private static String typeName = "FLOAT";

    public void read(LinterRequest request) throws SQLException {
        if (Debug.debug) {
            HashMap params = new HashMap();
            params.put("r", request);
            Debug.trcEnter(params);
        }
        m_isNull = false;
        // readInt supplies the raw IEEE 754 bits, which intBitsToFloat turns into the float
        // without numeric conversion.
        m_value = Float.intBitsToFloat(request.readInt());
        if (Debug.debug) Debug.trcReturn();
    }

    public void write(LinterRequest request) throws SQLException {
        if (Debug.debug) {
            HashMap params = new HashMap();
            params.put("r", request);
            Debug.trcEnter(params);
        }
        // Type byte first, then -1 as the length for null with no payload, or length 4 followed by
        // the float.
        request.out.writeByte(LinterConst.tReal);
        if (m_isNull)
            request.out.writeShort(-1);
        else {
            request.out.writeShort(4);
            request.out.writeFloat(m_value);
        }
        if (Debug.debug) Debug.trcReturn();
    }

    public int size() {
        // 1 type byte plus 2 length bytes gives 3 for null; adding the 4 float bytes gives 7.
        int ret = m_isNull ? 3 : 7;
        if (Debug.debug) Debug.trcSimpleFunction(null, new Integer(ret));
        return ret;
    }

    public int getLinterType() {
        if (Debug.debug) Debug.trcSimpleFunction(null, new Integer(LinterConst.tReal));
        return LinterConst.tReal;
    }

    public String getTypeName() {
        if (Debug.debug) Debug.trcSimpleFunction(null,typeName);
        return typeName;
    }

    public final void setNull() throws SQLException {
        if (Debug.debug) Debug.trcEnter();
        m_isNull = true;
        m_value = 0;
        if (Debug.debug) Debug.trcReturn();
    }

    public final Object getObject() throws SQLException {
        Float ret = m_isNull ? null : new Float(m_value);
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
            params.put("val", val);
            Debug.trcEnter(params);
        }
        if (val==null) setNull();
        else {
            m_isNull = false;
            // The flag is cleared before parsing, so a NumberFormatException on text like "1.2x"
            // leaves it false with the old value in place.
            m_value = Float.parseFloat(val);
        }
        if (Debug.debug) Debug.trcReturn();
    }

    public final boolean getBoolean() throws SQLException {
        // NaN compares unequal to 0, so it reads as true; a null reads as false because setNull
        // zeroes m_value.
        boolean ret = (m_value != 0);
        if (Debug.debug) Debug.trcSimpleFunction(null, new Boolean(ret));
        return ret;
    }

    public final void setBoolean(boolean val) throws SQLException {
        if (Debug.debug) {
            HashMap params = new HashMap();
            params.put("val", new Boolean(val));
            Debug.trcEnter(params);
        }
        m_isNull = false;
        m_value = val ? 1 : 0;
        if (Debug.debug) Debug.trcReturn();
    }

    public final byte getByte() throws SQLException {
        if (Debug.debug) Debug.trcSimpleFunction(null, new Byte((byte) m_value));
        // No range check: the cast goes through int, so 300.7f becomes 300 and then 44, and NaN
        // becomes 0.
        return (byte) m_value;
    }

    public final void setByte(byte val) throws SQLException {
        if (Debug.debug) {
            HashMap params = new HashMap();
            params.put("val", new Byte(val));
            Debug.trcEnter(params);
        }
        m_isNull = false;
        m_value = val;
        if (Debug.debug) Debug.trcReturn();
    }

    public final short getShort() throws SQLException {
        if (Debug.debug) Debug.trcSimpleFunction(null, new Short((short) m_value));
        return (short) m_value;
    }

    public final void setShort(short val) throws SQLException {
        if (Debug.debug) {
            HashMap params = new HashMap();
            params.put("val", new Short(val));
            Debug.trcEnter(params);
        }
        m_isNull = false;
        m_value = val;
        if (Debug.debug) Debug.trcReturn();
    }

    public final int getInt() throws SQLException {
        if (Debug.debug) Debug.trcSimpleFunction(null, new Integer((int) m_value));
        // The cast truncates toward zero and clamps: 3.9f gives 3, and values beyond the int range
        // give Integer.MIN_VALUE or Integer.MAX_VALUE.
        return (int) m_value;
    }

    public final void setInt(int val) throws SQLException {
        if (Debug.debug) {
            HashMap params = new HashMap();
            params.put("val", new Integer(val));
            Debug.trcEnter(params);
        }
        m_isNull = false;
        m_value = val;
        if (Debug.debug) Debug.trcReturn();
    }

    public final long getLong() throws SQLException {
        if (Debug.debug) Debug.trcSimpleFunction(null, new Long((long) m_value));
        return (long) m_value;
    }

    public final void setLong(long val) throws SQLException {
        if (Debug.debug) {
            HashMap params = new HashMap();
            params.put("val", new Long(val));
            Debug.trcEnter(params);
        }
        m_isNull = false;
        // float has a 24-bit significand, so larger longs round: 16777217 is stored as 16777216.
        m_value = val;
        if (Debug.debug) Debug.trcReturn();
    }

    public final float getFloat() throws SQLException {
        if (Debug.debug) Debug.trcSimpleFunction(null, new Float(m_value));
        return m_value;
    }

    public final void setFloat(float val) throws SQLException {
        if (Debug.debug) {
            HashMap params = new HashMap();
            params.put("val", new Float(val));
            Debug.trcEnter(params);
        }
        m_isNull = false;
        m_value = val;
        if (Debug.debug) Debug.trcReturn();
    }

    public final double getDouble() throws SQLException {
        if (Debug.debug) Debug.trcSimpleFunction(null, new Double(m_value));
        return (double) m_value;
    }

    public final void setDouble(double val) throws SQLException {
        if (Debug.debug) {
            HashMap params = new HashMap();
            params.put("val", new Double(val));
            Debug.trcEnter(params);
        }
        m_isNull = false;
        // Narrowing to float rounds to nearest, and doubles beyond the float range become
        // infinity.
        m_value = (float) val;
        if (Debug.debug) Debug.trcReturn();
    }

    public final BigDecimal getBigDecimal() throws SQLException {
        // Converting through String.valueOf keeps the short decimal form, so 0.1f gives 0.1 rather
        // than its exact binary expansion. A NaN or infinite value makes the BigDecimal
        // constructor throw NumberFormatException.
        BigDecimal ret = m_isNull ? null : new BigDecimal(String.valueOf(m_value));
        if (Debug.debug) Debug.trcSimpleFunction(null, ret);
        return ret;
    }

    public final void setBigDecimal(BigDecimal val) throws SQLException {
        if (Debug.debug) {
            HashMap params = new HashMap();
            params.put("val", val);
            Debug.trcEnter(params);
        }
        if (val == null) setNull();
        else {
            m_isNull = false;
            // floatValue rounds to the nearest float, giving infinity for magnitudes past the
            // float range.
            m_value = val.floatValue();
        }
        if (Debug.debug) Debug.trcReturn();
    }
}
