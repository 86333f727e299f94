/*
 * Holds one nullable BOOLEAN column value, moves it to and from a LinterRequest, and converts it
 * to and from the other JDBC getter and setter types. read takes the boolean from the request, and
 * write sends a type byte, a short length (-1 for NULL, 1 otherwise) and then the boolean. size
 * must match what write emits. m_isNull and m_value are the shared state. Every numeric setter
 * maps zero to false and any other value to true, and every numeric getter maps true to 1 and
 * false to 0 without looking at m_isNull.
 */
package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.exception.LinterError;
import com.melnovan.jdbc.exception.LinterSQLException;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;

public class JDBCBoolean extends JDBCNumber {

	/**
	 * Returned by getTypeName and passed to the trace output.
	 */
	private static final String m_typeName = "BOOLEAN";

	/**
	 * Only meaningful while m_isNull is false; setNull resets it to false, so the primitive
	 * getters return false or 0 for a NULL value.
	 */
	protected boolean m_value;

	@Override
	public void read(LinterRequest r) throws SQLException {
		if (Debug.debug) {
			HashMap traceArgs = new HashMap();
			traceArgs.put("r", r);
			Debug.trcEnter(traceArgs);
		}
		// The request carries no null marker on this path, so a value that has been read is never
		// NULL.
		m_isNull = false;
		m_value = r.readBoolean();
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void write(LinterRequest r) throws SQLException {
		if (Debug.debug) {
			HashMap traceArgs = new HashMap();
			traceArgs.put("r", r);
			Debug.trcEnter(traceArgs);
		}
		// NULL is sent as the type byte followed by a length of -1, with no payload.
		if (m_isNull) {
			r.out.writeByte(LinterConst.tBoolean);
			r.out.writeShort(-1);
		} else {
			r.out.writeByte(LinterConst.tBoolean);
			r.out.writeShort(1);
			r.out.writeBoolean(m_value);
		}
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public int size() {
		// Counts 3 for the type byte and the length short, plus 1 for the boolean when it is
		// present; keep this in step with write.
		int result = m_isNull ? 3 : 4;
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, new Integer(result));
		}
		return result;
	}

	@Override
	public int getLinterType() {
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, new Integer(LinterConst.tBoolean));
		}
		return LinterConst.tBoolean;
	}

	@Override
	public String getTypeName() {
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, m_typeName);
		}
		return m_typeName;
	}

	@Override
	public final void setNull() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		m_isNull = true;
		m_value = false;
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public final Object getObject() throws SQLException {
		// Unlike the primitive getters, getObject and getString check m_isNull and return null for
		// NULL.
		Object result = m_isNull ? null : new Boolean(m_value);
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, result);
		}
		return result;
	}

	@Override
	public final String getString() throws SQLException {
		String result = m_isNull ? null : String.valueOf(m_value);
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, result);
		}
		return result;
	}

	@Override
	public final void setString(String value) throws SQLException {
		if (Debug.debug) {
			HashMap traceArgs = new HashMap();
			traceArgs.put("value", value);
			Debug.trcEnter(traceArgs);
		}
		if (value == null) {
			setNull();
		} else {
			Boolean aux = null;
			// Accepts trimmed "true" or "false" in any case, or exactly "1", "0", "T" or "F", with
			// T and F case-sensitive; " TRUE " gives true, while "t" or "yes" leaves aux null.
			if ((value.trim().equalsIgnoreCase(Boolean.TRUE.toString()))
					|| (value.trim().equals("1")) || (value.trim().equals("T"))) {
				aux = Boolean.TRUE;
			} else {
				if ((value.trim().equalsIgnoreCase(Boolean.FALSE.toString()))
						|| (value.trim().equals("0"))
						|| (value.trim().equals("F"))) {
					aux = Boolean.FALSE;
				}
			}
			// Rejected text throws before any field is touched, so the earlier value and null flag
			// stay as they were.
			if (aux == null) {
				if (Debug.debug) {
					Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
				}
				throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION);
			}
			m_value = aux.booleanValue();
			m_isNull = false;
		}
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public final boolean getBoolean() throws SQLException {
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, new Boolean(m_value));
		}
		return m_value;
	}

	@Override
	public final void setBoolean(boolean value) throws SQLException {
		if (Debug.debug) {
			HashMap traceArgs = new HashMap();
			traceArgs.put("value", new Boolean(value));
			Debug.trcEnter(traceArgs);
		}
		m_isNull = false;
		m_value = value;
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public final byte getByte() throws SQLException {
		int aux = m_value ? 1 : 0;
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, new Byte((byte) aux));
		}
		return (byte) aux;
	}

	@Override
	public final void setByte(byte value) throws SQLException {
		if (Debug.debug) {
			HashMap traceArgs = new HashMap();
			traceArgs.put("value", new Byte(value));
			Debug.trcEnter(traceArgs);
		}
		m_isNull = false;
		// Any nonzero byte counts as true, for example -5 or 2.
		m_value = (value == 0) ? false : true;
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public final short getShort() throws SQLException {
		int aux = m_value ? 1 : 0;
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, new Short((short) aux));
		}
		return (short) aux;
	}

	@Override
	public final void setShort(short value) throws SQLException {
		if (Debug.debug) {
			HashMap traceArgs = new HashMap();
			traceArgs.put("value", new Short(value));
			Debug.trcEnter(traceArgs);
		}
		m_isNull = false;
		m_value = (value == 0) ? false : true;
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public final int getInt() throws SQLException {
		int aux = m_value ? 1 : 0;
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, new Integer(aux));
		}
		return aux;
	}

	@Override
	public final void setInt(int value) throws SQLException {
		if (Debug.debug) {
			HashMap traceArgs = new HashMap();
			traceArgs.put("value", new Integer(value));
			Debug.trcEnter(traceArgs);
		}
		m_isNull = false;
		m_value = (value == 0) ? false : true;
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public final long getLong() throws SQLException {
		long aux = m_value ? 1L : 0L;
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, new Long(aux));
		}
		return aux;
	}

	@Override
	public final void setLong(long value) throws SQLException {
		if (Debug.debug) {
			HashMap traceArgs = new HashMap();
			traceArgs.put("value", new Long(value));
			Debug.trcEnter(traceArgs);
		}
		m_isNull = false;
		m_value = (value == 0L) ? false : true;
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public final float getFloat() throws SQLException {
		float aux = m_value ? 1F : 0F;
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, new Float(aux));
		}
		return aux;
	}

	@Override
	public final void setFloat(float value) throws SQLException {
		if (Debug.debug) {
			HashMap traceArgs = new HashMap();
			traceArgs.put("value", new Float(value));
			Debug.trcEnter(traceArgs);
		}
		m_isNull = false;
		// -0.0F compares equal to 0F and so gives false, while NaN is unequal to 0F and gives
		// true.
		m_value = (value == 0F) ? false : true;
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public final double getDouble() throws SQLException {
		double aux = m_value ? 1D : 0D;
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, new Double(aux));
		}
		return aux;
	}

	@Override
	public final void setDouble(double value) throws SQLException {
		if (Debug.debug) {
			HashMap traceArgs = new HashMap();
			traceArgs.put("value", new Double(value));
			Debug.trcEnter(traceArgs);
		}
		m_isNull = false;
		m_value = (value == 0D) ? false : true;
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public final BigDecimal getBigDecimal() throws SQLException {
		// Returns BigDecimal 1 or 0 with scale 0, or null for NULL.
		BigDecimal result = m_isNull ? null : BigDecimal.valueOf(
				m_value ? 1L : 0L);
		if (Debug.debug) {
			Debug.trcSimpleFunction(null, result);
		}
		return result;
	}

	@Override
	public final void setBigDecimal(BigDecimal value) throws SQLException {
		if (Debug.debug) {
			HashMap traceArgs = new HashMap();
			traceArgs.put("value", value);
			Debug.trcEnter(traceArgs);
		}
		if (value == null) {
			setNull();
		} else {
			m_isNull = false;
			// The test goes through doubleValue, so 0.00 gives false, and so does a value too
			// small for a double such as 1E-400, which becomes 0.0.
			m_value = (value.doubleValue() == 0D) ? false : true;
		}
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

}
