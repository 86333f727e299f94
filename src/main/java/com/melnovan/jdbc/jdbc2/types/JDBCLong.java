/*
 * Holds one 64-bit integer value with a null flag and converts it to and from other Java types and
 * the request's wire form. read takes the value from the request as a long. write sends a tBigInt
 * type byte, then either -1 as a short for null or 8 followed by the eight value bytes, and size
 * returns the matching count. Each null path sets m_value to 0, so getters that do not check the
 * flag return 0 or false for null. Narrowing getters range-check before casting, and fractional
 * inputs are cut toward zero.
 */
package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.LinterRequest;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;

public class JDBCLong extends JDBCNumber
{
	static private final String typeName = "LONG";

	/**
	 * Kept at 0 whenever the value is set to null, which the getters that skip m_isNull depend on.
	 */
	protected long m_value;

	public JDBCLong() { super(); }

	public void read(LinterRequest r) throws SQLException
	{
		if (Debug.debug)
		{
			HashMap<String, Object> a_prms = new HashMap<String, Object>();
			a_prms.put("r", r);
			Debug.trcEnter(a_prms);
		}

		m_isNull = false;
		m_value  = r.readLong();

		if (Debug.debug) Debug.trcReturn();
	}

	public void write(LinterRequest r) throws SQLException
	{
		if (Debug.debug)
		{
			HashMap<String, Object> a_prms = new HashMap<String, Object>();
			a_prms.put("r", r);
			Debug.trcEnter(a_prms);
		}

		r.out.writeByte(LinterConst.tBigInt);

		if (m_isNull)
			r.out.writeShort(-1);
		else
		{
			// 8 is the byte length of the long that follows; for null, -1 takes its place and no
			// value bytes are sent.
			r.out.writeShort(8);
			r.out.writeLong(m_value);
		}

		if (Debug.debug) Debug.trcReturn();
	}

	public int size()
	{
		// One type byte plus the two-byte length or -1 marker gives 3, and a non-null value adds 8
		// bytes for 11, matching write.
		int size = m_isNull ? 3 : 11;

		if (Debug.debug) Debug.trcSimpleFunction(null, new Integer(size));
		return size;     
	}

	public int getLinterType() 
	{
		if (Debug.debug) Debug.trcSimpleFunction(null, new Integer(LinterConst.tBigInt));
		return LinterConst.tBigInt;
	}

	public final String getTypeName() 
	{
		if (Debug.debug) Debug.trcSimpleFunction(null, typeName);
		return typeName;
	}

	public final void setNull() throws SQLException
	{
		if (Debug.debug) Debug.trcEnter();
		m_isNull = true;
		// Zeroing m_value lets getBoolean and the numeric getters, which skip the flag, report
		// false or 0 for null.
		m_value  = 0;
		if (Debug.debug) Debug.trcReturn();
	}

	public final Object getObject() throws SQLException
	{
		Long retVal = m_isNull ? null : new Long(m_value);
		if (Debug.debug) Debug.trcSimpleFunction(null, retVal);
		return retVal;
	}

	public final String getString() throws SQLException
	{
		String retVal = m_isNull ? null : String.valueOf(m_value);
		if (Debug.debug) Debug.trcSimpleFunction(null, retVal);
		return retVal;
	}

	public final void setString(String arg) throws SQLException
	{
		if (Debug.debug)
		{
			HashMap<String, Object> a_prms = new HashMap<String, Object>();
			a_prms.put("value", arg);
			Debug.trcEnter(a_prms);
		}

		if (arg == null)
		{
			m_isNull = true;
			m_value  = 0; 
		}
		else
		{
			m_isNull = false;
			// parseLong accepts only an optional sign and decimal digits, so 1.5, 1e3 or text with
			// spaces throws NumberFormatException.
			m_value  = Long.parseLong(arg);
		}

		if (Debug.debug) Debug.trcReturn();
	}

	public final boolean getBoolean() throws SQLException
	{
		// Reads m_value without checking m_isNull; a null holds 0 and so gives false.
		boolean retVal = m_value == 0 ? false : true;
		if (Debug.debug) Debug.trcSimpleFunction(null, new Boolean(retVal));
		return retVal;
	}

	public final void setBoolean(boolean arg) throws SQLException
	{
		if (Debug.debug)
		{
			HashMap<String, Object> a_prms = new HashMap<String, Object>();
			a_prms.put("value", new Boolean(arg));
			Debug.trcEnter(a_prms);
		}

		m_isNull = false;
		m_value  = arg ? 1 : 0;

		if (Debug.debug) Debug.trcReturn();
	}

	public final byte getByte() throws SQLException
	{
		if (Debug.debug) Debug.trcEnter();

		// The comparisons run in long, so they cannot overflow, and a value inside the range casts
		// exactly, e.g. -128 stays -128.
		if (m_value < Byte.MIN_VALUE || m_value > Byte.MAX_VALUE)
			makeDataTruncation(8, 1);

		if (Debug.debug) Debug.trcReturn(new Byte((byte) m_value));
		return (byte) m_value;
	}

	public final void setByte(byte arg) throws SQLException
	{
		if (Debug.debug)
		{
			HashMap<String, Object> a_prms = new HashMap<String, Object>();
			a_prms.put("value", new Byte(arg));
			Debug.trcEnter(a_prms);
		}

		m_isNull = false;
		m_value  = arg;

		if (Debug.debug) Debug.trcReturn(); 
	}

	public final short getShort() throws SQLException
	{
		if (Debug.debug) Debug.trcEnter();

		if (m_value < Short.MIN_VALUE || m_value > Short.MAX_VALUE)
			makeDataTruncation(8, 2);

		if (Debug.debug) Debug.trcReturn(new Short((short) m_value));
		return (short) m_value;
	}

	public final void setShort(short arg) throws SQLException
	{
		if (Debug.debug)
		{
			HashMap<String, Object> a_prms = new HashMap<String, Object>();
			a_prms.put("value", new Short(arg));
			Debug.trcEnter(a_prms);
		}

		m_isNull = false;
		m_value  = arg;

		if (Debug.debug) Debug.trcReturn();
	}

	public final int getInt() throws SQLException
	{
		if (Debug.debug) Debug.trcEnter();

		if (m_value < Integer.MIN_VALUE || m_value > Integer.MAX_VALUE)
			makeDataTruncation(8, 4);

		if (Debug.debug) Debug.trcReturn(new Integer((int) m_value));
		return (int) m_value;
	}

	public final void setInt(int arg) throws SQLException
	{
		if (Debug.debug)
		{
			HashMap<String, Object> a_prms = new HashMap<String, Object>();
			a_prms.put("value", new Integer(arg));
			Debug.trcEnter(a_prms);
		}

		m_isNull = false;
		m_value  = arg;

		if (Debug.debug) Debug.trcReturn();
	}

	public final long getLong() throws SQLException
	{
		if (Debug.debug) Debug.trcSimpleFunction(null, new Long(m_value));
		return m_value;
	}

	public final void setLong(long arg) throws SQLException
	{
		if (Debug.debug)
		{
			HashMap<String, Object> a_prms = new HashMap<String, Object>();
			a_prms.put("value", new Long(arg));
			Debug.trcEnter(a_prms);
		}

		m_isNull = false;
		m_value  = arg;

		if (Debug.debug) Debug.trcReturn();
	}

	public final float getFloat() throws SQLException
	{
		// Converting a long to float rounds to 24 significant bits, so 16777217 (2^24 + 1) comes
		// back as 16777216.0.
		float retVal = new Float(m_value);
		if (Debug.debug) Debug.trcSimpleFunction(null, new Float(retVal));
		return retVal;
	}

	public final void setFloat(float arg) throws SQLException
	{
		if (Debug.debug)
		{
			HashMap<String, Object> a_prms = new HashMap<String, Object>();
			a_prms.put("value", new Float(arg));
			Debug.trcEnter(a_prms);
		}

		m_isNull = false;
		// longValue truncates toward zero, so 2.9f stores 2 and -2.9f stores -2; NaN stores 0, and
		// values beyond the long range clamp to Long.MIN_VALUE or Long.MAX_VALUE.
		m_value  = (new Float(arg)).longValue();

		if (Debug.debug) Debug.trcReturn();
	}

	public final double getDouble() throws SQLException
	{
		if (Debug.debug) Debug.trcEnter();
		// Exact up to 2^53; beyond that, 9007199254740993 comes back as 9007199254740992.0.
		double retVal = new Double(m_value);
		if (Debug.debug) Debug.trcReturn(new Double(retVal));
		return retVal;
	}

	public final void setDouble(double arg) throws SQLException
	{
		if (Debug.debug)
		{
			HashMap<String, Object> a_prms = new HashMap<String, Object>();
			a_prms.put("value", new Double(arg));
			Debug.trcEnter(a_prms);
		}

		m_isNull = false;
		// Same truncation as setFloat: 7.99 stores 7 and 1e19 clamps to Long.MAX_VALUE.
		m_value  = (new Double(arg)).longValue();

		if (Debug.debug) Debug.trcReturn();
	}

	public BigDecimal getBigDecimal() throws SQLException
	{
		// valueOf gives scale 0, so 42 becomes a BigDecimal with no fraction digits.
		BigDecimal retVal = m_isNull ? null : BigDecimal.valueOf(m_value); 
		if (Debug.debug) Debug.trcSimpleFunction(null, retVal);
		return retVal;               
	}
	
	public void setBigDecimal(BigDecimal arg) throws SQLException
	{
		if (Debug.debug)
		{
			HashMap<String, Object> a_prms = new HashMap<String, Object>();
			a_prms.put("value", arg);
			Debug.trcEnter(a_prms);
		}

		if (arg == null)
		{
			m_isNull = true;
			m_value  = 0; 
		}
		else
		{
			m_isNull = false;
			// longValue drops any fraction, so 12.9 stores 12; for magnitudes beyond the long
			// range it keeps only the low 64 bits of the integer part.
			m_value  = arg.longValue();
		}

		if (Debug.debug) Debug.trcReturn();
	}
}
