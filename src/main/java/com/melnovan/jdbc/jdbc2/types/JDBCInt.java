/*
 * Holds one nullable 32-bit integer column value and converts it to and from the JDBC getter and
 * setter types. read takes the value from the request, while write and size describe a type byte,
 * a two-byte length and, unless null, four value bytes. The narrowing getters and setLong
 * range-check through makeDataTruncation before casting; setFloat and setDouble cast without a
 * check. setNull, setString(null) and setBigDecimal(null) zero the value, so unchecked getters
 * report 0 or false for a null.
 */
package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.LinterRequest;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;

public class JDBCInt extends JDBCNumber {
    protected int m_value;
    final private static String typeName = "INT";

    public void read(LinterRequest request) throws SQLException {
        if (Debug.debug) {
            HashMap params = new HashMap();
            params.put("r", request);
            Debug.trcEnter(params);
        }
        m_isNull = false;
        // Only request.readInt is called here, and the value is always marked non-null.
        m_value = request.readInt();
        if (Debug.debug) Debug.trcReturn();
    }

    public void write(LinterRequest request) throws SQLException {
        if (Debug.debug) {
            HashMap params = new HashMap();
            params.put("r", request);
            Debug.trcEnter(params);
        }
        // The type byte matches getLinterType; length -1 stands for null with no payload,
        // otherwise length 4 precedes the int.
        request.out.writeByte(LinterConst.tInt);
        if (m_isNull)
            request.out.writeShort(-1);
        else {
            request.out.writeShort(4);
            request.out.writeInt(m_value);
        }
        if (Debug.debug) Debug.trcReturn();
    }

    public int size() {
        // 3 bytes of type and length for null, 7 with the four-byte int.
        int ret = m_isNull ? 3 : 7;
        if (Debug.debug) Debug.trcSimpleFunction(null, new Integer(ret));
        return ret;
    }

    public final int getLinterType() {
        if (Debug.debug) Debug.trcSimpleFunction(null, new Integer(LinterConst.tInt));
        return LinterConst.tInt;
    }

    public final String getTypeName() {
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
        Integer ret = m_isNull ? null : new Integer(m_value);
        if (Debug.debug) Debug.trcSimpleFunction(null, ret);
        return ret;
    }

    public final String getString() throws SQLException {
        String ret = m_isNull ? null : Integer.toString(m_value);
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
            m_value = 0;
        } else {
            m_isNull = false;
            // parseInt throws NumberFormatException for text like "3.5" or a number past the int
            // range like "3000000000"; the flag is already false by then, and the old value stays.
            m_value = Integer.parseInt(val);
        }
        if (Debug.debug) Debug.trcReturn();
    }

    public final boolean getBoolean() throws SQLException {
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
        m_value = (val) ? 1 : 0;
        if (Debug.debug) Debug.trcReturn();
    }

    public final byte getByte() throws SQLException {
        if (Debug.debug) Debug.trcEnter();
        // The arguments match the byte widths of int and byte; if makeDataTruncation returns, the
        // cast keeps the low 8 bits, so 200 becomes -56.
        if ((m_value < Byte.MIN_VALUE) || (m_value > Byte.MAX_VALUE))
            makeDataTruncation(4, 1);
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
            makeDataTruncation(4, 2);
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
        if (Debug.debug) Debug.trcSimpleFunction(null, new Integer(m_value));
        return m_value;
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
        return (long) m_value;
    }

    public final void setLong(long val) throws SQLException {
        if (Debug.debug) {
            HashMap params = new HashMap();
            params.put("value", new Long(val));
            Debug.trcEnter(params);
        }
        // The check runs before the flag or value changes, so if makeDataTruncation throws, the
        // old state is kept. If it returns, the cast keeps the low 32 bits, e.g. 2^32 + 5 stores
        // 5.
        if ((val < Integer.MIN_VALUE) || (val > Integer.MAX_VALUE))
            makeDataTruncation(8, 4);
        m_isNull = false;
        m_value = (int) val;
        if (Debug.debug) Debug.trcReturn();
    }

    public final float getFloat() throws SQLException {
        if (Debug.debug) Debug.trcSimpleFunction(null, new Float((float) m_value));
        return (float) m_value;
    }

    public final void setFloat(float val) throws SQLException {
        if (Debug.debug) {
            HashMap params = new HashMap();
            params.put("value", new Float(val));
            Debug.trcEnter(params);
        }
        m_isNull = false;
        // No range check: the cast truncates toward zero and clamps, so 2.7f gives 2, 1e10f gives
        // Integer.MAX_VALUE and NaN gives 0.
        m_value = (int) val;
        if (Debug.debug) Debug.trcReturn();
    }

    public final double getDouble() throws SQLException {
        if (Debug.debug) Debug.trcSimpleFunction(null, new Double((double) m_value));
        return (double) m_value;
    }

    public final void setDouble(double val) throws SQLException {
        if (Debug.debug) {
            HashMap params = new HashMap();
            params.put("value", new Double(val));
            Debug.trcEnter(params);
        }
        m_isNull = false;
        // Same cast rules as setFloat; -2.7 gives -2.
        m_value = (int) val;
        if (Debug.debug) Debug.trcReturn();
    }

    public BigDecimal getBigDecimal() throws SQLException {
        // With the cast, the BigDecimal(long) constructor builds an exact integer with scale 0,
        // e.g. 42 gives 42.
        BigDecimal ret = (m_isNull) ? null : new BigDecimal((long) m_value);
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
            m_value = 0;
        } else {
            m_isNull = false;
            // intValue drops any fraction and keeps only the low-order 32 bits of the integer
            // part, with no truncation check, so 12.9 gives 12.
            m_value = val.intValue();
        }
        if (Debug.debug) Debug.trcReturn();
    }
}
