/*
 * Holds one BOOLEAN column value as a boolean plus a null flag, moves it to and from a
 * LinterRequest, and converts it to and from the JDBC accessor types. read and every setter except
 * setNull fill m_value and clear m_isNull. setNull raises the flag and resets the value to false,
 * so the numeric getters, which do not check the flag, report 0 afterwards. write sends type code
 * 13 and then either -1 or a length of 1 and the boolean. size reports 3 or 4 to match those two
 * layouts. Each numeric setter maps zero to false and any other value to true.
 */
package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;

public class JDBCBoolean extends JDBCNumber
{

    public void read(LinterRequest r) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap hm;
            hm = new HashMap();
            hm.put("r", r);
            Debug.trcEnter(hm);
        }
        // Data read from the request is never null here; the flag is cleared before the value is
        // taken.
        m_isNull = false;
        m_value = r.readBoolean();
        if (Debug.debug)
        {
            Debug.trcReturn();
        }
    }


    public void write(LinterRequest r) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap hm;
            hm = new HashMap();
            hm.put("r", r);
            Debug.trcEnter(hm);
        }
        // 13 is the same code getLinterType returns, so the written type and the reported type
        // stay in step.
        r.out.writeByte(13);
        if (m_isNull)
        {
            // -1 in the length slot marks NULL, and no value byte follows, which is why size drops
            // to 3 in this case.
            r.out.writeShort(-1);
        }
        else
        {
            r.out.writeShort(1);
            r.out.writeBoolean(m_value);
        }
        if (Debug.debug)
        {
            Debug.trcReturn();
        }
    }


    public int size()
    {
        // The null form is one byte shorter than the non-null form because write omits the value
        // byte after the -1 marker.
        int i = m_isNull ? 3 : 4;
        if (Debug.debug)
            Debug.trcSimpleFunction(null, new Integer(i));
        return i;
    }


    public int getLinterType()
    {
        if (Debug.debug)
            Debug.trcSimpleFunction(null, new Integer(13));
        return 13;
    }


    public String getTypeName()
    {
        if (Debug.debug)
            Debug.trcSimpleFunction(null, m_typeName);
        return m_typeName;
    }


    /**
     * Set the primitive to NULL.
     *
     * @throws SQLException
     */
    public final void setNull() throws SQLException
    {
        if (Debug.debug)
            Debug.trcEnter();
        m_isNull = true;
        // Resetting to false keeps getBoolean, getInt and the other getters that skip the null
        // check at false or 0 after a NULL.
        m_value = false;
        if (Debug.debug)
        {
            Debug.trcReturn();
        }
    }


    public final Object getObject() throws SQLException
    {
        // Returns a Boolean, or null when the flag is set, rather than the false left in m_value.
        Object o = m_isNull ? (Object) null : (Object) new Boolean(m_value);
        if (Debug.debug)
        {
            Debug.trcSimpleFunction(null, o);
        }
        return o;
    }


    // Accessor methods - overridden from JDBCNumber
    public final String getString() throws SQLException
    {
        // Gives "true" or "false" from String.valueOf, or null for NULL.
        String sval = m_isNull ? null : String.valueOf(m_value);
        if (Debug.debug)
        {
            Debug.trcSimpleFunction(null, sval);
        }
        return sval;
    }


    public final void setString(String value) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap hm;
            hm = new HashMap();
            hm.put("value", value);
            Debug.trcEnter(hm);
        }

        if (value == null)
        {
            setNull();
        }
        else
        {
            Boolean val = null;

            // The input is trimmed first. "true" and "false" match in any case, but the one-letter
            // forms are case-sensitive, so " True " and "T" are accepted while "t" is not.
            if (value.trim().equalsIgnoreCase(Boolean.TRUE.toString()) ||
                value.trim().equals("1") || value.trim().equals("T"))
                val = Boolean.TRUE;
            else if (value.trim().equalsIgnoreCase(Boolean.FALSE.toString()) ||
                value.trim().equals("0") || value.trim().equals("F"))
                val = Boolean.FALSE;

            // Anything else, such as "yes" or "2", throws LinterError(15041) before either field
            // changes, so the previous value and null state survive.
            if (val == null)
            {
                throw new LinterError(15041);
            }
            m_value = val.booleanValue();
            m_isNull = false;
        }
        if (Debug.debug)
        {
            Debug.trcReturn();
        }
    }


    public final boolean getBoolean() throws SQLException
    {
        // No null check: after setNull this returns the false stored there.
        if (Debug.debug)
            Debug.trcSimpleFunction(null, new Boolean(m_value));
        return m_value;
    }


    public final void setBoolean(boolean x) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap hm;

            hm = new HashMap();
            hm.put("value", new Boolean(x));
            Debug.trcEnter(hm);
        }
        m_isNull = false;
        m_value = x;
        if (Debug.debug)
            Debug.trcReturn();
    }


    public final byte getByte() throws SQLException
    {
        // Maps true to 1 and false to 0, the same mapping used by the short, int, long, float and
        // double getters below.
        byte bval = (byte) (m_value ? 1 : 0);
        if (Debug.debug)
        {
            Debug.trcSimpleFunction(null, new Byte(bval));
        }
        return bval;
    }


    public final void setByte(byte x) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap hm;
            hm = new HashMap();
            hm.put("value", new Byte(x));
            Debug.trcEnter(hm);
        }
        m_isNull = false;
        // Any nonzero byte, including -1, becomes true.
        m_value = (x == 0) ? false : true;
        if (Debug.debug)
        {
            Debug.trcReturn();
        }
    }


    public final short getShort() throws SQLException
    {
        short rslt = (short) (m_value ? 1 : 0);
        if (Debug.debug)
        {
            Debug.trcSimpleFunction(null, new Short(rslt));
        }
        return rslt;
    }


    public final void setShort(short x) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap hm;
            hm = new HashMap();
            hm.put("value", new Short(x));
            Debug.trcEnter(hm);
        }
        m_isNull = false;
        m_value = (x == 0) ? false : true;
        if (Debug.debug)
        {
            Debug.trcReturn();
        }
    }


    public final int getInt() throws SQLException
    {
        int rslt = m_value ? 1 : 0;
        if (Debug.debug)
        {
            Debug.trcSimpleFunction(null, new Integer(rslt));
        }
        return rslt;
    }


    public final void setInt(int x) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap hm;
            hm = new HashMap();
            hm.put("value", new Integer(x));
            Debug.trcEnter(hm);
        }
        m_isNull = false;
        m_value = (x == 0) ? false : true;
        if (Debug.debug)
        {
            Debug.trcReturn();
        }
    }


    public final long getLong() throws SQLException
    {
        long rslt = m_value ? 1 : 0;
        if (Debug.debug)
        {
            Debug.trcSimpleFunction(null, new Long(rslt));
        }
        return rslt;
    }


    public final void setLong(long x) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap hm;
            hm = new HashMap();
            hm.put("value", new Long(x));
            Debug.trcEnter(hm);
        }
        m_isNull = false;
        m_value = (x == 0) ? false : true;
        if (Debug.debug)
        {
            Debug.trcReturn();
        }
    }


    public final float getFloat() throws SQLException
    {
        float rslt = m_value ? 1 : 0;
        if (Debug.debug)
        {
            Debug.trcSimpleFunction(null, new Float(rslt));
        }
        return rslt;
    }


    public final void setFloat(float x) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap hm;
            hm = new HashMap();
            hm.put("value", new Float(x));
            Debug.trcEnter(hm);
        }
        m_isNull = false;
        // The test is exact equality with zero. -0.0f compares equal to 0 and gives false, while
        // NaN compares unequal and gives true.
        m_value = (x == 0) ? false : true;
        if (Debug.debug)
        {
            Debug.trcReturn();
        }
    }


    public final double getDouble() throws SQLException
    {
        double rslt = m_value ? 1 : 0;
        if (Debug.debug)
        {
            Debug.trcSimpleFunction(null, new Double(rslt));
        }
        return rslt;
    }


    public final void setDouble(double x) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap hm;
            hm = new HashMap();
            hm.put("value", new Double(x));
            Debug.trcEnter(hm);
        }
        m_isNull = false;
        // Same rule as setFloat: 0.0 and -0.0 give false, and NaN or any tiny nonzero value gives
        // true.
        m_value = (x == 0) ? false : true;
        if (Debug.debug)
        {
            Debug.trcReturn();
        }
    }


    public final BigDecimal getBigDecimal() throws SQLException
    {
        // BigDecimal.valueOf with a long yields 1 or 0 at scale 0. NULL yields null rather than
        // zero.
        BigDecimal rslt = m_isNull ? (BigDecimal) null :
            BigDecimal.valueOf(m_value ? 1 : 0);
        if (Debug.debug)
        {
            Debug.trcSimpleFunction(null, rslt);
        }
        return rslt;
    }


    public final void setBigDecimal(BigDecimal val) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap hm;
            hm = new HashMap();
            hm.put("value", val);
            Debug.trcEnter(hm);
        }
        if (val == null)
        {
            setNull();
        }
        else
        {
            m_isNull = false;
            // The test goes through doubleValue, so 0.00 gives false. A value too small for a
            // double, such as 1E-400, also converts to 0.0 and gives false.
            m_value = (val.doubleValue() == 0) ? false : true;
        }
        if (Debug.debug)
        {
            Debug.trcReturn();
        }
    }


    /**
     * Returned unchanged by getTypeName.
     */
    private static final String m_typeName = "BOOLEAN";
    /**
     * Holds false whenever setNull has run, which the getters without a null check rely on.
     */
    protected boolean m_value;
}
