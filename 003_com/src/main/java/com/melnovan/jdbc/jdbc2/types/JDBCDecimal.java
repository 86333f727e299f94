package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterRequest;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * The internal class that represent a DECIMAL type
 */
public class JDBCDecimal extends JDBCNumber {

	/* The field to the decimal typename */
	private static final String typeName = "DECIMAL";

	/**
	 * The field to store the underline data value.
	 */
	protected BigDecimal m_value = null;

	/**
	 * The round mode of the decimal. BigDecimal.ROUND_HALF_UP
	 */
	protected final int m_round = 4;

	/**
	 * The minimum BigDecimal the byte Java type can hold.
	 */
	static final BigDecimal BYTE_MIN_VALUE = new BigDecimal(Byte.MIN_VALUE);

	/**
	 * The maximum BigDecimal the byte Java type can hold.
	 */
	static final BigDecimal BYTE_MAX_VALUE = new BigDecimal(Byte.MAX_VALUE);

	/**
	 * The minimum BigDecimal the short Java type can hold.
	 */
	static final BigDecimal SHORT_MIN_VALUE = new BigDecimal(Short.MIN_VALUE);

	/**
	 * The maximum BigDecimal the short Java type can hold.
	 */
	static final BigDecimal SHORT_MAX_VALUE = new BigDecimal(Short.MAX_VALUE);

	/**
	 * The minimum BigDecimal the int Java type can hold.
	 */
	static final BigDecimal INT_MIN_VALUE = new BigDecimal(Integer.MIN_VALUE);

	/**
	 * The maximum BigDecimal the int Java type can hold.
	 */
	static final BigDecimal INT_MAX_VALUE = new BigDecimal(Integer.MAX_VALUE);

	/**
	 * The minimum BigDecimal the long Java type can hold.
	 */
	static final BigDecimal LONG_MIN_VALUE = new BigDecimal(Long.MIN_VALUE);

	/**
	 * The maximum BigDecimal the long Java type can hold.
	 */
	static final BigDecimal LONG_MAX_VALUE = new BigDecimal(Long.MAX_VALUE);

	/**
	 * The minimum BigDecimal the float Java type can hold.
	 */
	static final BigDecimal FLOAT_MIN_VALUE = new BigDecimal(-Float.MAX_VALUE);

	/**
	 * The maximum BigDecimal the float Java type can hold.
	 */
	static final BigDecimal FLOAT_MAX_VALUE = new BigDecimal(Float.MAX_VALUE);

	/**
	 * The minimum BigDecimal the double Java type can hold.
	 */
	static final BigDecimal DOUBLE_MIN_VALUE = new BigDecimal(-Double.MAX_VALUE);

	/**
	 * The maximum BigDecimal the double Java type can hold.
	 */
	static final BigDecimal DOUBLE_MAX_VALUE = new BigDecimal(Double.MAX_VALUE);

	/**
	 * The zero BigDecimal.
	 */
	static final BigDecimal ZERO = new BigDecimal(0);

	/** Read into a local Java rep... */

	public void read(LinterRequest r) throws SQLException {
		if (Debug.debug) {
			HashMap hmTrc = new HashMap();
			hmTrc.put("r", r);
			Debug.trcEnter(hmTrc);
		}

		m_isNull = false;
		String strVal = r.readString(32);
		// m_round is 4, the value of BigDecimal.ROUND_HALF_UP, so every stored value rounds to the
		// nearest, halves away from zero. At scale 2, "1.239" becomes 1.24 and "-1.231" -1.23. The
		// server text comes in a 32-character field, and trim removes its padding before parsing.
		m_value = (new BigDecimal(strVal.trim())).setScale(m_scale, m_round);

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

		// The tag 5 matches getLinterType. A length of -1 marks SQL NULL and no text follows it.
		r.out.writeByte(5);
		if (m_isNull) {
			r.out.writeShort(-1);
		} else {
			// Zero is sent as "0.0" rather than a form like "0E-31".
			String strVal = (m_value.compareTo(ZERO) != 0) ? m_value.toString() : "0.0"; 
			r.out.writeVARCHAR(strVal);
		}

		if (Debug.debug)
			Debug.trcReturn();
	}

	/** How much do we take up on the wire? */

	public int size() {
		if (Debug.debug)
			Debug.trcEnter();

		if (m_isNull) {
			if (Debug.debug)
				Debug.trcReturn((new Integer(3)));
			return 3;
		}

		// Zero is sent as "0.0" rather than a form like "0E-31".
		String strVal = (m_value.compareTo(ZERO) != 0) ? m_value.toString() : "0.0";
		
		// This must match write: 1 tag byte, then 2 length bytes, then the text bytes. It counts
		// on writeVARCHAR taking 2 bytes plus the text. A null value is only the tag and the -1
		// length, which is 3.
		int retval = 3 + strVal.getBytes().length;

		if (Debug.debug)
			Debug.trcReturn((new Integer(retval)));
		return retval;
	}

	public int getLinterType() {
		if (Debug.debug)
			Debug.trcSimpleFunction(null, (new Integer(5)));
		return 5;
	}

    public String getTypeName() {
        if (Debug.debug)
            Debug.trcSimpleFunction(null, typeName);
        return typeName;
    }

	/**
	 * Method to throw the SQLException for this type. Throw exception with the states: "07006"
	 * Restricted data type attribute violation
	 * 
	 * @return The newly constructed SQLException
	 */
	protected SQLException makeInvalidConversionException(String strMethod) {
		if (Debug.debug) {
			HashMap hmTrcMap = new HashMap();
			hmTrcMap.put("methodName", strMethod);
			Debug.trcEnter(hmTrcMap);
		}

		// SQLState 07006 is restricted data type attribute violation. The exception is returned,
		// not thrown, so the caller must throw it.
		SQLException sqle = new SQLException("[JDBC] Invalid data conversion : method " + strMethod
				+ " not applicable for DECIMAL field", "07006");

		if (Debug.debug)
			Debug.trcReturn(sqle);
		return sqle;
	}

	// common field methodes

	/**
	 * The setNull method call to turn the current field to a SQLNull filed.
	 * 
	 * @exception SQLException
	 */
	public final void setNull() throws SQLException {
		if (Debug.debug)
			Debug.trcEnter();

		m_isNull = true;
		// After this, m_value is null, and every getter must test m_isNull before touching it.
		m_value = null;

		if (Debug.debug)
			Debug.trcReturn();
	}

	public Object getObject() throws SQLException {
		if (Debug.debug)
			Debug.trcEnter();
		BigDecimal retv = getBigDecimal();
		if (Debug.debug)
			Debug.trcReturn(retv);
		return retv;
	}

	public String getString() throws SQLException {
		String retv = m_isNull ? null : m_value.toString();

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
			// Text that is not numeric throws NumberFormatException from the BigDecimal
			// constructor.
			m_value = new BigDecimal(val).setScale(m_scale, m_round);
		}

		if (Debug.debug)
			Debug.trcReturn();
	}

	public boolean getBoolean() throws SQLException {
		// The whole value is tested against zero, so 0.5 and 256 both give true.
		boolean retv = m_isNull ? false : (m_value.signum() == 0 ? false : true);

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
		m_value = new BigDecimal((val ? 1 : 0)).setScale(m_scale, m_round);

		if (Debug.debug)
			Debug.trcReturn();
	}

	public byte getByte() throws SQLException {
		if (Debug.debug)
			Debug.trcEnter();

		if (m_isNull)
			return 0;

		if (m_value.compareTo(BYTE_MIN_VALUE) < 0 || m_value.compareTo(BYTE_MAX_VALUE) > 0)
			this.makeDataTruncation(16, 1);

		// byteValue drops the fraction and keeps the low 8 bits, so 12.99 gives 12.
		byte retv = m_value.byteValue();

		if (Debug.debug)
			Debug.trcReturn(new Byte(retv));

		return retv;
	}

	public void setByte(byte val) throws SQLException {
		if (Debug.debug) {
			HashMap hmTrc = new HashMap();
			hmTrc.put("val", new Byte(val));
			Debug.trcEnter(hmTrc);
		}

		m_isNull = false;
		m_value = new BigDecimal(val).setScale(m_scale, m_round);

		if (Debug.debug)
			Debug.trcReturn();
	}

	public short getShort() throws SQLException {
		if (Debug.debug)
			Debug.trcEnter();

		if (m_isNull)
			return 0;

		if (m_value.compareTo(SHORT_MIN_VALUE) < 0 || m_value.compareTo(SHORT_MAX_VALUE) > 0)
			this.makeDataTruncation(16, 1);

		short retv = m_value.shortValue();

		if (Debug.debug)
			Debug.trcReturn(new Short(retv));

		return retv;
	}

	public void setShort(short val) throws SQLException {
		if (Debug.debug) {
			HashMap hmTrc = new HashMap();
			hmTrc.put("val", new Short(val));
			Debug.trcEnter(hmTrc);
		}

		m_isNull = false;
		m_value = new BigDecimal(val).setScale(m_scale, m_round);

		if (Debug.debug)
			Debug.trcReturn();
	}

	public int getInt() throws SQLException {
		if (Debug.debug)
			Debug.trcEnter();

		if (m_isNull)
			return 0;

		if (m_value.compareTo(INT_MIN_VALUE) < 0 || m_value.compareTo(INT_MAX_VALUE) > 0)
			this.makeDataTruncation(16, 1);

		int retv = m_value.intValue();

		if (Debug.debug)
			Debug.trcReturn(new Integer(retv));

		return retv;
	}

	public void setInt(int val) throws SQLException {
		if (Debug.debug) {
			HashMap hmTrc = new HashMap();
			hmTrc.put("val", new Integer(val));
			Debug.trcEnter(hmTrc);
		}

		m_isNull = false;
		m_value = new BigDecimal(val).setScale(m_scale, m_round);

		if (Debug.debug)
			Debug.trcReturn();
	}

	public long getLong() throws SQLException {
		if (Debug.debug)
			Debug.trcEnter();

		if (m_isNull)
			return (long) 0;

		if (m_value.compareTo(LONG_MIN_VALUE) < 0 || m_value.compareTo(LONG_MAX_VALUE) > 0)
			this.makeDataTruncation(16, 1);

		long retv = m_value.longValue();

		if (Debug.debug)
			Debug.trcReturn(new Long(retv));

		return retv;
	}

	public void setLong(long val) throws SQLException {
		if (Debug.debug) {
			HashMap hmTrc = new HashMap();
			hmTrc.put("val", new Long(val));
			Debug.trcEnter(hmTrc);
		}

		m_isNull = false;
		m_value = new BigDecimal(val).setScale(m_scale, m_round);

		if (Debug.debug)
			Debug.trcReturn();
	}

	public float getFloat() throws SQLException {
		if (Debug.debug)
			Debug.trcEnter();

		if (m_isNull)
			return 0;

		// The lower bound is -Float.MAX_VALUE because Float.MIN_VALUE is the smallest positive
		// float, not the most negative one.
		if (m_value.compareTo(FLOAT_MIN_VALUE) < 0 || m_value.compareTo(FLOAT_MAX_VALUE) > 0)
			this.makeDataTruncation(16, 1);

		float retv = m_value.floatValue();

		if (Debug.debug)
			Debug.trcReturn(new Float(retv));

		return retv;
	}

	public void setFloat(float val) throws SQLException {
		if (Debug.debug) {
			HashMap hmTrc = new HashMap();
			hmTrc.put("val", new Float(val));
			Debug.trcEnter(hmTrc);
		}

		m_isNull = false;
		// The float is widened to double first, so the same exact-binary rules as setDouble apply.
		m_value = new BigDecimal(val).setScale(m_scale, m_round);

		if (Debug.debug)
			Debug.trcReturn();
	}

	public double getDouble() throws SQLException {
		if (Debug.debug)
			Debug.trcEnter();

		if (m_isNull)
			return (double) 0;

		if (m_value.compareTo(DOUBLE_MIN_VALUE) < 0 || m_value.compareTo(DOUBLE_MAX_VALUE) > 0)
			this.makeDataTruncation(16, 1);

		double retv = m_value.doubleValue();

		if (Debug.debug)
			Debug.trcReturn(new Double(retv));

		return retv;
	}

	public void setDouble(double val) throws SQLException {
		if (Debug.debug) {
			HashMap hmTrc = new HashMap();
			hmTrc.put("val", new Double(val));
			Debug.trcEnter(hmTrc);
		}

		m_isNull = false;
		// new BigDecimal(double) keeps the exact binary expansion before setScale rounds it. NaN
		// or infinity throws NumberFormatException, not SQLException.
		m_value = new BigDecimal(val).setScale(m_scale, m_round);

		if (Debug.debug)
			Debug.trcReturn();
	}

	public java.math.BigDecimal getBigDecimal() throws SQLException {
		if (Debug.debug)
			Debug.trcEnter();

		if (m_isNull)
			return null;

		// The value is rounded again with the current m_scale, so the result follows m_scale as it
		// is at read time.
		BigDecimal retv = (new BigDecimal(m_value.toString())).setScale(m_scale, m_round);

		if (Debug.debug)
			Debug.trcReturn(retv);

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
			// The toString round trip builds a new BigDecimal, which is then rounded to m_scale
			// like every other setter.
			m_value = (new BigDecimal(val.toString())).setScale(m_scale, m_round);
		}

		if (Debug.debug)
			Debug.trcReturn();
	}

} // End of JDBCDecimal class
