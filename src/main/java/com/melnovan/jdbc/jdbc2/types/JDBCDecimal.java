/*
 * Holds one DECIMAL value as a BigDecimal plus a null flag, and converts it to and from Java types
 * and the request's wire form. read and every setter parse or wrap their input and round it
 * half-up to m_scale. A non-null m_value therefore carries the scale in force when it was stored,
 * while setNull and the null-argument setters clear it. write sends a type byte followed by either
 * a -1 short for null or the value as text, and size must count the same bytes. Numeric getters
 * return 0 for null and check the value against the target type's range before narrowing it.
 */
package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.LinterRequest;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;

public class JDBCDecimal extends JDBCNumber
{
	static private final String typeName = "DECIMAL";

	/**
	 * Null whenever m_isNull is true, because setNull clears it; otherwise it is stored already
	 * rounded to m_scale, so readers see a fixed number of fraction digits.
	 */
	protected BigDecimal m_value;
	/**
	 * ROUND_HALF_UP rounds to the nearest value, halves away from zero. At scale 2, 1.239 becomes
	 * 1.24 and -1.231 becomes -1.23.
	 */
	protected final int m_round = BigDecimal.ROUND_HALF_UP;
	/**
	 * Range bounds for the narrowing getters, built once so each check compares BigDecimals
	 * without overflow. The float and double lower bounds are the negated MAX_VALUE, the most
	 * negative finite value, because MIN_VALUE is the smallest positive one.
	 */
	static final BigDecimal BYTE_MIN_VALUE = new BigDecimal(Byte.MIN_VALUE);
	static final BigDecimal BYTE_MAX_VALUE = new BigDecimal(Byte.MAX_VALUE);
	static final BigDecimal SHORT_MIN_VALUE = new BigDecimal(Short.MIN_VALUE);
	static final BigDecimal SHORT_MAX_VALUE = new BigDecimal(Short.MAX_VALUE);
	static final BigDecimal INT_MIN_VALUE = new BigDecimal(Integer.MIN_VALUE);
	static final BigDecimal INT_MAX_VALUE = new BigDecimal(Integer.MAX_VALUE);
	static final BigDecimal LONG_MIN_VALUE = new BigDecimal(Long.MIN_VALUE);
	static final BigDecimal LONG_MAX_VALUE = new BigDecimal(Long.MAX_VALUE);
	static final BigDecimal FLOAT_MIN_VALUE = new BigDecimal(-Float.MAX_VALUE);
	static final BigDecimal FLOAT_MAX_VALUE = new BigDecimal(Float.MAX_VALUE);
	static final BigDecimal DOUBLE_MIN_VALUE = new BigDecimal(-Double.MAX_VALUE);
	static final BigDecimal DOUBLE_MAX_VALUE = new BigDecimal(Double.MAX_VALUE);
	/**
	 * Compared with compareTo, which ignores scale, so 0, 0.0 and 0.00 all match it in write and
	 * size.
	 */
	static final BigDecimal ZERO = new BigDecimal(0);

	public JDBCDecimal() { super(); }

	/**
	 * Parses the text returned by the request, trimmed so surrounding whitespace does not break
	 * the BigDecimal parse, then rounds it to m_scale; text that does not parse throws
	 * NumberFormatException from BigDecimal.
	 */
	public void read(LinterRequest r) throws SQLException
	{
		if (Debug.debug)
		{
			HashMap<String, Object> a_prms = new HashMap<String, Object>();
			a_prms.put("r", r);
			Debug.trcEnter(a_prms);
		}

		m_isNull = false;
		String l_str = r.readString(32);

		m_value = (new BigDecimal(l_str.trim())).setScale(m_scale, m_round); 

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

		// The type byte goes first in both branches, before the null marker or the value.
		r.out.writeByte(LinterConst.tDecimal);

		// A null value is sent as only the -1 short after the type byte.
		if (m_isNull)
			r.out.writeShort(-1);
		else
		{
			// Zero at any scale is sent as the fixed text 0.0, so 0.00 at scale 2 goes out as 0.0;
			// every other value goes out as its toString, e.g. 12.50.
			String l_val = ((m_value.compareTo(ZERO) != 0) ? m_value.toString() : "0.0");
			r.out.writeVARCHAR(l_val); 
		}

		if (Debug.debug) Debug.trcReturn();
	}

	public int size()
	{
		if (Debug.debug) Debug.trcEnter();

		int l_size;

		// Must count the same text that write sends: null is 3 bytes, and a value is its text's
		// byte count in the default charset plus 3. At scale 2, 12.50 gives 5 + 3 = 8, and zero
		// gives 0.0, so 3 + 3 = 6.
		if (m_isNull)
			l_size = 3;
		else
		{
			byte b[] = ((m_value.compareTo(ZERO) != 0) ? m_value.toString() : "0.0").getBytes();
			l_size = b.length + 3;
		}

		if (Debug.debug) Debug.trcReturn(new Integer(l_size));
		return l_size;
	}

	public int getLinterType() 
	{
		if (Debug.debug) Debug.trcSimpleFunction(null, new Integer(LinterConst.tDecimal));
		return LinterConst.tDecimal;
	}

	public String getTypeName() 
	{
		if (Debug.debug) Debug.trcSimpleFunction(null, typeName);
		return typeName;
	}

	public final void setNull() throws SQLException
	{
		if (Debug.debug) Debug.trcEnter();
		// Clearing m_value along with the flag means no stale number survives the switch to null.
		m_isNull = true; 
		m_value = null;
		if (Debug.debug) Debug.trcReturn();
	}

	public Object getObject() throws SQLException
	{
		if (Debug.debug) Debug.trcEnter();
		BigDecimal l_ret = getBigDecimal();
		if (Debug.debug) Debug.trcReturn(l_ret);
		return l_ret;
	}

	public String getString() throws SQLException
	{
		// The text keeps the stored scale, e.g. 3 set at scale 2 reads back as 3.00.
		String l_ret = (m_isNull ? null : m_value.toString());
		if (Debug.debug) Debug.trcSimpleFunction(null, l_ret);
		return l_ret;
	}

	public void setString(String val) throws SQLException
	{
		if (Debug.debug)
		{
			HashMap<String, Object> a_prms = new HashMap<String, Object>();
			a_prms.put("val", val);
			Debug.trcEnter(a_prms);
		}

		// Null maps to setNull; other text is parsed by BigDecimal, so 1.5 and 1.5E2 both work
		// (150.00 at scale 2), while blank or non-numeric text throws NumberFormatException.
		if (val == null)
			setNull();
		else 
		{
			m_isNull = false;
			m_value = (new BigDecimal(val)).setScale(m_scale, m_round);
		}

		if (Debug.debug) Debug.trcReturn();
	}

	public boolean getBoolean() throws SQLException
	{
		// Null and any zero, whatever its scale, give false; every other value, including 0.01,
		// gives true.
		boolean l_ret = (m_isNull ? false : m_value.signum() == 0 ? false : true);
		if (Debug.debug) Debug.trcSimpleFunction(null, new Boolean(l_ret));
		return l_ret;
	}

	public void setBoolean(boolean val) throws SQLException
	{
		if (Debug.debug)
		{
			HashMap<String, Object> a_prms = new HashMap<String, Object>();
			a_prms.put("val", new Boolean(val));
			Debug.trcEnter(a_prms);
		}

		m_isNull = false;
		// true is stored as 1 and false as 0, rounded to m_scale like any other input, e.g. 1.00
		// at scale 2.
		m_value = (new BigDecimal(val ? 1 : 0)).setScale(m_scale, m_round);

		if (Debug.debug) Debug.trcReturn();
	}

	public byte getByte() throws SQLException
	{
		if (Debug.debug) Debug.trcEnter();

		if (m_isNull) 
			return 0;

		// The bounds test runs on the full BigDecimal before narrowing; byteValue then drops the
		// fraction toward zero, so 12.75 gives 12 and -12.75 gives -12.
		if (m_value.compareTo(BYTE_MIN_VALUE) < 0 || m_value.compareTo(BYTE_MAX_VALUE) > 0)
			makeDataTruncation(16, 1);

		byte retVal = m_value.byteValue();

		if (Debug.debug) Debug.trcReturn(new Byte(retVal));
		return retVal;
	}

	public void setByte(byte val) throws SQLException
	{
		if (Debug.debug)
		{
			HashMap<String, Object> a_prms = new HashMap<String, Object>();
			a_prms.put("val", new Byte(val));
			Debug.trcEnter(a_prms);
		}

		m_isNull = false;
		// Integral inputs are exact in BigDecimal, so setScale only appends fraction zeros: 7 at
		// scale 2 is stored as 7.00.
		m_value = (new BigDecimal(val)).setScale(m_scale, m_round);

		if (Debug.debug) Debug.trcReturn();
	}

	public short getShort() throws SQLException
	{
		if (Debug.debug) Debug.trcEnter();

		if (m_isNull) 
			return 0;

		if (m_value.compareTo(SHORT_MIN_VALUE) < 0 || m_value.compareTo(SHORT_MAX_VALUE) > 0)
			makeDataTruncation(16, 1);

		short retVal = m_value.shortValue();

		if (Debug.debug) Debug.trcReturn(new Short(retVal));
		return retVal;
	}

	public void setShort(short val) throws SQLException
	{
		if (Debug.debug)
		{
			HashMap<String, Object> a_prms = new HashMap<String, Object>();
			a_prms.put("val", new Short(val));
			Debug.trcEnter(a_prms);
		}

		m_isNull = false;
		m_value = (new BigDecimal(val)).setScale(m_scale, m_round);

		if (Debug.debug) Debug.trcReturn();
	}

	public int getInt() throws SQLException
	{
		if (Debug.debug) Debug.trcEnter();

		if (m_isNull) 
			return 0;

		if (m_value.compareTo(INT_MIN_VALUE) < 0 || m_value.compareTo(INT_MAX_VALUE) > 0)
			makeDataTruncation(16, 1);

		int retVal = m_value.intValue();

		if (Debug.debug) Debug.trcReturn(new Integer(retVal));
		return retVal;
	}

	public void setInt(int val) throws SQLException
	{
		if (Debug.debug)
		{
			HashMap<String, Object> a_prms = new HashMap<String, Object>();
			a_prms.put("val", new Integer(val));
			Debug.trcEnter(a_prms);
		}

		m_isNull = false;
		m_value = (new BigDecimal(val)).setScale(m_scale, m_round);

		if (Debug.debug) Debug.trcReturn();
	}

	public long getLong() throws SQLException
	{
		if (Debug.debug) Debug.trcEnter();

		if (m_isNull) 
			return 0;

		if (m_value.compareTo(LONG_MIN_VALUE) < 0 || m_value.compareTo(LONG_MAX_VALUE) > 0)
			makeDataTruncation(16, 1);

		long retVal = m_value.longValue();

		if (Debug.debug) Debug.trcReturn(new Long(retVal));
		return retVal;
	}

	public void setLong(long val) throws SQLException
	{
		if (Debug.debug)
		{
			HashMap<String, Object> a_prms = new HashMap<String, Object>();
			a_prms.put("val", new Long(val));
			Debug.trcEnter(a_prms);
		}

		m_isNull = false;
		m_value = (new BigDecimal(val)).setScale(m_scale, m_round);

		if (Debug.debug) Debug.trcReturn();
	}

	public float getFloat() throws SQLException
	{
		if (Debug.debug) Debug.trcEnter();

		if (m_isNull) 
			return 0;

		// Only magnitudes above the largest finite float fail this test; floatValue rounds the
		// rest to the nearest float, keeping about seven significant digits.
		if (m_value.compareTo(FLOAT_MIN_VALUE) < 0 || m_value.compareTo(FLOAT_MAX_VALUE) > 0)
			makeDataTruncation(16, 1);

		float retVal = m_value.floatValue();

		if (Debug.debug) Debug.trcReturn(new Float(retVal));
		return retVal;
	}

	public void setFloat(float val) throws SQLException
	{
		if (Debug.debug)
		{
			HashMap<String, Object> a_prms = new HashMap<String, Object>();
			a_prms.put("val", new Float(val));
			Debug.trcEnter(a_prms);
		}

		m_isNull = false;
		// new BigDecimal(float) takes the exact binary value. 0.1f becomes
		// 0.100000001490116119384765625, which rounds to 0.10 at scale 2.
		m_value = (new BigDecimal(val)).setScale(m_scale, m_round);

		if (Debug.debug) Debug.trcReturn();
	}

	public double getDouble() throws SQLException
	{
		if (Debug.debug) Debug.trcEnter();

		if (m_isNull) 
			return 0;

		if (m_value.compareTo(DOUBLE_MIN_VALUE) < 0 || m_value.compareTo(DOUBLE_MAX_VALUE) > 0)
			makeDataTruncation(16, 1);

		double retVal = m_value.doubleValue();

		if (Debug.debug) Debug.trcReturn(new Double(retVal));
		return retVal;
	}

	public void setDouble(double val) throws SQLException
	{
		if (Debug.debug)
		{
			HashMap<String, Object> a_prms = new HashMap<String, Object>();
			a_prms.put("val", new Double(val));
			Debug.trcEnter(a_prms);
		}

		m_isNull = false;
		// The exact binary value of 0.29 is 0.28999999999999998..., which rounds to 0.29 at
		// scale 2.
		m_value = (new BigDecimal(val)).setScale(m_scale, m_round);

		if (Debug.debug) Debug.trcReturn();
	}

	public BigDecimal getBigDecimal() throws SQLException
	{
		if (Debug.debug) Debug.trcEnter();

		if (m_isNull) 
			return null;

		// Rebuilt from text and rounded again with the current m_scale, so if the scale was raised
		// after storing, the result follows it: 1.2 stored at scale 1 returns 1.20 once m_scale is
		// 2.
		BigDecimal b = new BigDecimal(m_value.toString());
		b = b.setScale(m_scale, m_round);
		if (Debug.debug) Debug.trcReturn(b);
		return b;
	}

	public void setBigDecimal(BigDecimal val) throws SQLException
	{
		if (Debug.debug)
		{
			HashMap<String, Object> a_prms = new HashMap<String, Object>();
			a_prms.put("val", val);
			Debug.trcEnter(a_prms);
		}

		// A null argument clears the value through setNull instead of failing on val.toString().
		if (val == null)
			setNull();
		else
		{
			m_isNull = false;
			// The value is rebuilt from its text and rounded. At scale 2, 2.345 becomes 2.35 and
			// -2.345 becomes -2.35.
			m_value = (new BigDecimal(val.toString())).setScale(m_scale, m_round);
		}

		if (Debug.debug) Debug.trcReturn();
	}
}
