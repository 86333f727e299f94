/*
 * Holds one SMALLINT column value as a 16-bit short plus the inherited m_isNull flag.
 * read(LinterRequest) fills it from a request, and write puts out a type byte, a two-byte length
 * (0xffff for null) and then the value. size() reports how many bytes write produces. The typed
 * getters and setters convert between Java types and the stored short, and every setter except the
 * null ones clears the null flag. Narrowing setters from int and long call makeDataTruncation
 * before casting; the float, double and BigDecimal setters do not.
 */
package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterSQLFeatureNotSupported;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.LinterRequest;

import java.io.DataInputStream;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;

public class JDBCSmallInt extends JDBCNumber
{

     /**
      * Only meaningful while m_isNull is false; setNull and the null branches of the setters reset
      * it to 0.
      */
     protected short m_value;
    
    @Override
    public void read(LinterRequest r) throws SQLException
    {
        if (Debug.debug) Debug.trcEnter(new HashMap() {{ put("r", r); }});

        // A value read from a request is never null here, so the flag is cleared before the short
        // is taken.
        m_isNull = false;
        m_value = r.readShort();

        if (Debug.debug) Debug.trcReturn();
    }
    

    @Override
    public void write(LinterRequest r) throws SQLException
    {
        if (Debug.debug) Debug.trcEnter(new HashMap() {{ put("r", r); }});

        // Layout is a type byte, then a length field. Null writes 0xffff and no value bytes;
        // otherwise it writes length 2 and then the value, giving the 3 or 5 bytes that size()
        // reports.
        r.out.writeByte(LinterConst.tSmallInt);
    	if (m_isNull)
    		r.out.writeShort(0xffff);
    	else
    	{
	        r.out.writeShort(2);
	        r.out.writeShort(m_value);
    	}

        if (Debug.debug) Debug.trcReturn();
    }
    
    /**
     * Must stay in step with write: the value 7 takes 1+2+2 = 5 bytes, and null takes 1+2 = 3.
     */
    @Override
    public int size()
    {
    	/* Overhead: 1 byte (datatype) + 2 bytes (length, 0xffff en geval van null)
    	 */
    	int s = m_isNull ? 3 : 5;
    	if (Debug.debug) Debug.trcReturn(new Integer(s));
        return s;
    }
    
    /**
     * Reading from a plain stream is not supported for this type; every call ends in the throw
     * below.
     */
    public void read(DataInputStream dis) throws SQLException
    {
        if (Debug.debug)
        {
            Debug.trcEnter(new HashMap() {{ put("dis", dis); }});
            Debug.trcThrowLinterSQLFeatureNotSupported();
        };
        throw new LinterSQLFeatureNotSupported();
    }
    

    @Override
    public int getLinterType() 
    { 
        if (Debug.debug) Debug.trcReturn(new Integer(LinterConst.tSmallInt));
        return LinterConst.tSmallInt;
    }
    
    @Override
    public final String getTypeName() 
    {
        if (Debug.debug) Debug.trcReturn(typeName);
        return typeName;
    }
    
    private static final String typeName = "SMALLINT";

    
    @Override
    public final void setNull() throws SQLException
    {
        if (Debug.debug) Debug.trcEnter();

        m_isNull = true;
        m_value = 0;

        if (Debug.debug) Debug.trcReturn();
    }
    
    
    @Override
    public final Object getObject() throws SQLException
    { 
    	// Null maps to a Java null, while the primitive getters below return the stored 0.
    	Short res = (m_isNull) ? (Short)null : new Short(m_value);
        if (Debug.debug) Debug.trcReturn(res);
        return res; 
    }

    
    @Override
    public final String getString() throws SQLException
    { 
    	String res = (m_isNull) ? (String)null : Short.toString(m_value);
        if (Debug.debug) Debug.trcReturn(res);
        return res; 
    }
    
    
    @Override
    public final void setString(String val) throws SQLException
    {
    	if (Debug.debug) Debug.trcEnter(new HashMap() {{ put("val", val); }});
    	if (val == null)
    	{
    		m_isNull = true;
    		m_value = 0;
    	}
    	else
    	{
    		m_isNull = false;
    		// parseShort rejects non-numeric text and anything outside -32768..32767 with
    		// NumberFormatException. The flag is already false by then and m_value keeps its old
    		// value.
    		m_value = Short.parseShort(val);
    	}
        if (Debug.debug) Debug.trcReturn();
    }

    
    @Override
    public final boolean getBoolean() throws SQLException
    {
    	// Does not look at m_isNull; after setNull the stored 0 reads as false.
    	boolean res = (m_value == 0) ? false : true;
        if (Debug.debug) Debug.trcReturn(new Boolean(res));
        return res;
    }
    
    
    @Override
    public final void setBoolean(boolean value) throws SQLException
    {
        if (Debug.debug) Debug.trcEnter(new HashMap() {{ put("value", new Boolean(value)); }});
        
        m_isNull = false;
        m_value = (value) ? (short)1 : (short)0;

        if (Debug.debug) Debug.trcReturn();
    }


    @Override
    public final byte getByte() throws SQLException
    {
        if (Debug.debug) Debug.trcEnter();

    	// The cast keeps the low 8 bits, so 300 becomes 44. The range check afterwards passes 2
    	// and 1, matching the byte widths of short and byte.
    	byte val = (byte)m_value;
    	if ((m_value < Byte.MIN_VALUE) || (m_value > Byte.MAX_VALUE))
    		makeDataTruncation(2,1);
        if (Debug.debug) Debug.trcReturn(new Byte(val));
        return val;
    }
    
    
    @Override
    public final void setByte(byte val) throws SQLException
    {
        if (Debug.debug) Debug.trcEnter(new HashMap() {{ put("val", new Byte(val)); }});

        m_isNull = false;
        m_value = (short)val;
        
        if (Debug.debug) Debug.trcReturn();
    }
    

    @Override
    public final short getShort() throws SQLException
    {
        if (Debug.debug) Debug.trcSimpleFunction(null, new Byte((byte)m_value));
        return m_value;
    }


    @Override
    public final void setShort(short value) throws SQLException
    {
        if (Debug.debug) Debug.trcEnter(new HashMap() {{ put("val", new Short(value)); }});

        m_isNull = false;
        m_value = value;

        if (Debug.debug) Debug.trcReturn();
    }


    @Override
    public final int getInt() throws SQLException
    {
        if (Debug.debug) Debug.trcReturn(new Integer(m_value));
        // The numeric getters return m_value without checking the null flag.
        return m_value;
    }
    

    @Override
    public final void setInt(int value) throws SQLException 
    {
        if (Debug.debug) Debug.trcEnter(new HashMap() {{ put("value", new Integer(value)); }});

    	// If makeDataTruncation returns, the cast below still truncates, so 70000 is stored as
    	// 4464.
    	if (value < Short.MIN_VALUE || value > Short.MAX_VALUE)
    		makeDataTruncation(4,2);
        m_isNull = false;
        m_value = (short)value;

        if (Debug.debug) Debug.trcReturn();
    }
    

    @Override
    public final long getLong() throws SQLException
    {
        if (Debug.debug) Debug.trcReturn(new Long(m_value));
        return m_value;
    }


    @Override
    public final void setLong(long value) throws SQLException
    {
        if (Debug.debug) Debug.trcEnter(new HashMap() {{ put("value", new Long(value)); }});

    	// Same rule as setInt, with 8 and 2 matching the widths of long and short.
    	if (value < Short.MIN_VALUE || value > Short.MAX_VALUE)
    		makeDataTruncation(8,2);
	    m_isNull = false;
        m_value = (short)value;

        if (Debug.debug) Debug.trcReturn();
    }


    @Override
    public final float getFloat() throws SQLException
    {
        if (Debug.debug) Debug.trcReturn(new Float(m_value));
        return m_value;
    }


    @Override
    public final void setFloat(float value) throws SQLException
    {
        if (Debug.debug) Debug.trcEnter(new HashMap() {{ put("value", new Float(value)); }});

        m_isNull = false;
        // The float is cast to int first and then to short, so 1.9f gives 1, -1.9f gives -1, NaN
        // gives 0 and 100000f gives -31072, with no truncation check.
        m_value = (short)value;

        if (Debug.debug) Debug.trcReturn();
    }


    @Override
    public final double getDouble() throws SQLException
    {
        if (Debug.debug) Debug.trcReturn(new Double(m_value));
        return m_value;
    }


    @Override
    public final void setDouble(double value) throws SQLException
    {
        if (Debug.debug) Debug.trcEnter(new HashMap() {{ put("value", new Double(value)); }});

        m_isNull = false;
        // Narrows the same way as setFloat: 1.9 gives 1, and 100000.0 gives -31072.
        m_value = (short)value;

        if (Debug.debug) Debug.trcReturn();
    }
    
    
    @Override
    public BigDecimal getBigDecimal() throws SQLException
    {
    	// The value is widened through long, so BigDecimal.valueOf gives an exact integer with
    	// scale 0.
    	BigDecimal ret = (m_isNull ? (BigDecimal)null : BigDecimal.valueOf((long)m_value));
        if (Debug.debug) Debug.trcSimpleFunction(null, ret);
        return ret;
    }


    @Override
    public final void setBigDecimal(BigDecimal value) throws SQLException
    {
        if (Debug.debug) Debug.trcEnter(new HashMap() {{ put("value", value); }});

    	if (value == null)
    	{
    		m_isNull = true;
    		m_value = 0;
    	}
    	else
    	{
	        m_isNull = false;
	        // shortValue drops the fraction and keeps the low 16 bits with no truncation check, so
	        // 65537.5 gives 1.
	        m_value = value.shortValue();
    	}

        if (Debug.debug) Debug.trcReturn();
    }
}
