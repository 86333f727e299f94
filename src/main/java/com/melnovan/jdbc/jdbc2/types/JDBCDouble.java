/*
 * Holds a DOUBLE column value as a primitive double beside the inherited null flag m_isNull. read
 * decodes eight bytes from the request, while write sends type byte 9 followed by either a -1
 * length for null or length 8 and the double; size reports the same byte counts, so the two must
 * change together. Each setter given a non-null value clears the null flag and stores the value,
 * setNull zeroes it, and most getters convert with plain Java casts.
 */
package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterRequest;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;

public class JDBCDouble extends JDBCNumber {
	/**
	 * Stays 0 after setNull, so the numeric and boolean getters, which do not check m_isNull,
	 * return 0 or false for a null field.
	 */
	protected double m_value;

	/* The field to the double typename */
	private static final String typeName = "DOUBLE";

	/** Read into a local Java rep... */

	public void read(LinterRequest r) throws SQLException {
		if (Debug.debug) {
			HashMap hmTrc = new HashMap();
			hmTrc.put("r", r);
			Debug.trcEnter(hmTrc);
		}

		m_isNull = false;
		// The 64 bits from readLong are reinterpreted as an IEEE double, not converted
		// numerically.
		m_value = Double.longBitsToDouble(r.readLong());

		if (Debug.debug)
			Debug.trcReturn();
	}

	/** Write out from a local Java rep... */

	public void write(LinterRequest r) throws SQLException {
		if (Debug.debug) {
			HashMap hmTrc = new HashMap();
			hmTrc.put("r", r);
			Debug.trcEnter(hmTrc);
		}

		// Type code 9 matches what getLinterType returns.
		r.out.writeByte(9);
		if (m_isNull) {
			r.out.writeShort(-1);
		} else {
			// The short length 8 announces the eight bytes that writeDouble sends next.
			r.out.writeShort(8);
			r.out.writeDouble(m_value);
		}

		if (Debug.debug)
			Debug.trcReturn();
	}

	/** How much do we take up on the wire? */

	public int size() {
		// 3 is one type byte plus the two-byte length; 11 adds the eight data bytes that write
		// sends for a non-null value.
		int retval = m_isNull ? 3 : 11;

		if (Debug.debug)
			Debug.trcSimpleFunction(null, (new Integer(retval)));

		return retval;
	}

	public int getLinterType() {
		if (Debug.debug)
			Debug.trcSimpleFunction(null, (new Integer(9)));
		return 9;
	}

	public String getTypeName() {
		if (Debug.debug)
			Debug.trcSimpleFunction(null, typeName);
		return typeName;
	}

	// common methods...

	/**
	 * The setNull method call to turn the current field to a SQLNull filed.
	 * 
	 * @exception SQLException
	 */
	public final void setNull() throws SQLException {
		if (Debug.debug)
			Debug.trcEnter();

		m_isNull = true;
		m_value = 0;

		if (Debug.debug)
			Debug.trcReturn();
	}

	public Object getObject() throws SQLException {
		Object retv = m_isNull ? null : (new Double(m_value));

		if (Debug.debug)
			Debug.trcSimpleFunction(null, retv);

		return retv;
	}

	public String getString() throws SQLException {
		// String.valueOf switches to exponent form for large or small values, so 1e10 becomes
		// "1.0E10".
		String retv = m_isNull ? null : String.valueOf(m_value);

		if (Debug.debug)
			Debug.trcSimpleFunction(null, retv);

		return retv;
	}

	public void setString(String val) throws SQLException {
		if (Debug.debug) {
			HashMap hmTrc = new HashMap();
			hmTrc.put("val", val);
			Debug.trcEnter(hmTrc);
		}

		if (val == null) {
			setNull();
		} else {
			m_isNull = false;
			// Bad text throws NumberFormatException rather than SQLException.
			m_value = Double.parseDouble(val);
		}

		if (Debug.debug)
			Debug.trcReturn();
	}

	public boolean getBoolean() throws SQLException {
		// NaN compares unequal to 0 and gives true, while -0.0 equals 0 and gives false.
		boolean retv = m_value == 0 ? false : true;

		if (Debug.debug)
			Debug.trcSimpleFunction(null, new Boolean(retv));

		return retv;
	}

	public void setBoolean(boolean val) throws SQLException {
		if (Debug.debug) {
			HashMap hmTrc = new HashMap();
			hmTrc.put("val", new Boolean(val));
			Debug.trcEnter(hmTrc);
		}

		m_isNull = false;
		m_value = val ? 1 : 0;

		if (Debug.debug)
			Debug.trcReturn();
	}

	public byte getByte() throws SQLException {
		if (Debug.debug)
			Debug.trcSimpleFunction(null, new Byte((byte) m_value));

		// The cast goes through int first, so 300.7 becomes 300 and then wraps to 44.
		return (byte) m_value;
	}

	public void setByte(byte val) throws SQLException {
		if (Debug.debug) {
			HashMap hmTrc = new HashMap();
			hmTrc.put("val", new Byte(val));
			Debug.trcEnter(hmTrc);
		}

		m_isNull = false;
		m_value = val;

		if (Debug.debug)
			Debug.trcReturn();
	}

	public short getShort() throws SQLException {
		if (Debug.debug)
			Debug.trcSimpleFunction(null, new Short((short) m_value));

		return (short) m_value;
	}

	public void setShort(short val) throws SQLException {
		if (Debug.debug) {
			HashMap hmTrc = new HashMap();
			hmTrc.put("val", new Short(val));
			Debug.trcEnter(hmTrc);
		}

		m_isNull = false;
		m_value = val;

		if (Debug.debug)
			Debug.trcReturn();
	}

	public int getInt() throws SQLException {
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, new Integer((int) m_value));
		}

		// Out-of-range values saturate, so 3e10 gives Integer.MAX_VALUE, and NaN gives 0.
		return (int) m_value;
	}

	public void setInt(int val) throws SQLException {
		if (Debug.debug) {
			HashMap hmTrc = new HashMap();
			hmTrc.put("val", new Integer(val));
			Debug.trcEnter(hmTrc);
		}

		m_isNull = false;
		m_value = val;

		if (Debug.debug)
			Debug.trcReturn();
	}

	public long getLong() throws SQLException {
		if (Debug.debug)
			Debug.trcSimpleFunction(null, new Long((long) m_value));

		// As with getInt, values beyond the long range saturate and NaN gives 0.
		return (long) m_value;
	}

	public void setLong(long val) throws SQLException {
		if (Debug.debug) {
			HashMap hmTrc = new HashMap();
			hmTrc.put("val", new Long(val));
			Debug.trcEnter(hmTrc);
		}

		m_isNull = false;
		m_value = val;

		if (Debug.debug)
			Debug.trcReturn();
	}

	public float getFloat() throws SQLException {
		if (Debug.debug)
			Debug.trcSimpleFunction(null, new Float((float) m_value));

		// The value rounds to the nearest float, and magnitudes beyond the float range become
		// infinity.
		return (float) m_value;
	}

	public void setFloat(float val) throws SQLException {
		if (Debug.debug) {
			HashMap hmTrc = new HashMap();
			hmTrc.put("val", new Float(val));
			Debug.trcEnter(hmTrc);
		}

		m_isNull = false;
		m_value = val;

		if (Debug.debug)
			Debug.trcReturn();
	}

	public double getDouble() throws SQLException {
		if (Debug.debug)
			Debug.trcSimpleFunction(null, new Double(m_value));
		return m_value;
	}

	public void setDouble(double val) throws SQLException {
		if (Debug.debug) {
			HashMap hmTrc = new HashMap();
			hmTrc.put("val", new Double(val));
			Debug.trcEnter(hmTrc);
		}

		m_isNull = false;
		m_value = val;

		if (Debug.debug)
			Debug.trcReturn();
	}

	public java.math.BigDecimal getBigDecimal() throws SQLException {
		// valueOf goes through Double.toString, so 0.1 gives 0.1 rather than its exact binary
		// expansion; NaN or infinity throws NumberFormatException.
		java.math.BigDecimal retv = m_isNull ? null : java.math.BigDecimal.valueOf(m_value);

		if (Debug.debug)
			Debug.trcSimpleFunction(null, retv);

		return retv;
	}

	public void setBigDecimal(java.math.BigDecimal val) throws SQLException {
		if (Debug.debug) {
			HashMap hmTrc = new HashMap();
			hmTrc.put("val", val);
			Debug.trcEnter(hmTrc);
		}

		if (val == null) {
			setNull();
		} else {
			m_isNull = false;
			// doubleValue keeps only about 17 significant digits, and magnitudes beyond the double
			// range become infinity.
			m_value = val.doubleValue();
		}

		if (Debug.debug)
			Debug.trcReturn();
	}

}
