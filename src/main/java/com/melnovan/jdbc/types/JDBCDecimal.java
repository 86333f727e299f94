/*
 * Keeps a DECIMAL value as a BigDecimal that read and every setter bring to scale m_scale. read
 * parses the text taken from the request and write sends type byte 5 followed by the value's
 * decimal string, or -1 for NULL. The integer and floating getters compare the value against the
 * target type's bounds and call makeDataTruncation when it falls outside, then narrow with
 * BigDecimal's own conversion. NULL reads as 0, false or null depending on the getter.
 */
package com.melnovan.jdbc.types;

import com.melnovan.jdbc.core.LinterRequest;

import java.math.BigDecimal;
import java.sql.SQLException;

/**
 * DECIMAL column held as a BigDecimal at the fixed scale m_scale. Every setter rescales with
 * ROUND_HALF_UP, e.g. at scale 2, 1.239 becomes 1.24 and -1.231 becomes -1.23.
 */
public class JDBCDecimal extends JDBCNumber {

    private static final String typeName = "DECIMAL";

    public JDBCDecimal(int scale) {
        super(scale);
    }

    protected BigDecimal m_value = null;
    protected final int m_round = BigDecimal.ROUND_HALF_UP;

    public void read(LinterRequest request) throws SQLException {
        m_isNull = false;
        String num = request.readString(32);
        // Spaces are trimmed before parsing; "1.239 " at scale 2 is stored as 1.24.
        m_value = new BigDecimal(num.trim()).setScale(m_scale, m_round);
    }

    public void write(LinterRequest request) throws SQLException {
        // The same type code that getLinterType returns leads the value, then -1 as a short for
        // NULL or the decimal string.
        request.out.writeByte(5);
        if (m_isNull) {
            request.out.writeShort(-1);
        } else {
            request.out.writeVARCHAR(m_value.toString());
        }
    }

    public int size() {
        // Counts 3 plus the decimal string's byte length in the default charset, e.g. "12.50"
        // gives 8; NULL gives 3.
        return m_isNull ? 3 : 3 + m_value.toString().getBytes().length;
    }

	public int getLinterType() {
		return 5;
	}

	public String getTypeName() {
		return typeName;
	}

	/**
	 * Bounds kept as BigDecimal so the stored value can be compared exactly with compareTo before
	 * narrowing; the float and double bounds hold the exact binary values of those constants.
	 */
	final static BigDecimal BYTE_MIN_VALUE   = new BigDecimal(Byte.MIN_VALUE);
	final static BigDecimal BYTE_MAX_VALUE   = new BigDecimal(Byte.MAX_VALUE);
	final static BigDecimal SHORT_MIN_VALUE  = new BigDecimal(Short.MIN_VALUE);
	final static BigDecimal SHORT_MAX_VALUE  = new BigDecimal(Short.MAX_VALUE);
	final static BigDecimal INT_MIN_VALUE    = new BigDecimal(Integer.MIN_VALUE);
	final static BigDecimal INT_MAX_VALUE    = new BigDecimal(Integer.MAX_VALUE);
	final static BigDecimal LONG_MIN_VALUE   = new BigDecimal(Long.MIN_VALUE);
	final static BigDecimal LONG_MAX_VALUE   = new BigDecimal(Long.MAX_VALUE);
	final static BigDecimal FLOAT_MIN_VALUE  = new BigDecimal(Float.MIN_VALUE);
	final static BigDecimal FLOAT_MAX_VALUE  = new BigDecimal(Float.MAX_VALUE);
	final static BigDecimal DOUBLE_MIN_VALUE = new BigDecimal(Double.MIN_VALUE);
	final static BigDecimal DOUBLE_MAX_VALUE = new BigDecimal(Double.MAX_VALUE);

    /**
     * Builds, without throwing, an SQLException with state 07006 that names the rejected method
     * and this type.
     */
    protected SQLException makeInvalidConversionException(String method) {
        return new SQLException("[JDBC] Invalid data conversion : method "+
            method+" not applicable for "+typeName+" field", "07006");
    }

    public final void setNull() throws SQLException {
        m_isNull = true;
        m_value  = null;
    }

    public Object getObject() throws SQLException {
        return getBigDecimal();
    }

    public String getString() throws SQLException {
        return m_isNull ? null : m_value.toString();
    }

    public void setString(String str) throws SQLException {
        if ( str == null ) {
            setNull();
        } else {
            m_isNull = false;
            // Unlike read, the string is not trimmed, so " 1.5" fails, and a malformed string
            // raises NumberFormatException, not SQLException.
            m_value  = new BigDecimal(str).setScale(m_scale,m_round);
        }
    }

    public boolean getBoolean() throws SQLException {
        // The whole value is tested against zero, so 0.5 and 256 both give true.
        return m_isNull ? false : m_value.signum() != 0;
    }

    public void setBoolean(boolean val) throws SQLException {
        m_isNull = false;
        m_value  = new BigDecimal(val ? 1 : 0).setScale(m_scale,m_round);
    }

    public byte getByte() throws SQLException {
        if (m_isNull) return 0;
        // Bounds are inclusive: 127.00 passes, 127.01 or -128.5 are reported.
        if (m_value.compareTo(BYTE_MIN_VALUE) < 0
            || m_value.compareTo(BYTE_MAX_VALUE) > 0) {
            makeDataTruncation(16, 1);
        }
        // byteValue drops the fraction toward zero, e.g. 12.75 gives 12 and -12.75 gives -12.
        return m_value.byteValue();
    }

    public void setByte(byte val) throws SQLException {
        m_isNull = false;
        // An integral value gains zeros to fill the scale, e.g. 5 at scale 2 becomes 5.00.
        m_value = new BigDecimal(val).setScale(m_scale,m_round);
    }

    public short getShort() throws SQLException {
        if (m_isNull) return 0;
        if (m_value.compareTo(SHORT_MIN_VALUE)<0
            || m_value.compareTo(SHORT_MAX_VALUE)>0) {
			makeDataTruncation(16, 1);
        }
        return m_value.shortValue();
    }

    public void setShort(short value) throws SQLException {
        m_isNull = false;
        m_value  = new BigDecimal(value).setScale(m_scale,m_round);
    }

    public int getInt() throws SQLException {
        if (m_isNull) return 0;
        if (m_value.compareTo(INT_MIN_VALUE)<0
            || m_value.compareTo(INT_MAX_VALUE)>0) {
			makeDataTruncation(16, 1);
        }
        return m_value.intValue();
    }

    public void setInt(int value) throws SQLException {
        m_isNull = false;
        m_value  = new BigDecimal(value).setScale(m_scale,m_round);
    }

    public long getLong() throws SQLException {
        if (m_isNull) return 0;
        if (m_value.compareTo(LONG_MIN_VALUE)<0
            || m_value.compareTo(LONG_MAX_VALUE)>0) {
			makeDataTruncation(16, 1);
        }
        return m_value.longValue();
    }

    public void setLong(long value) throws SQLException {
        m_isNull = false;
        m_value  = new BigDecimal(value).setScale(m_scale,m_round);
    }

    public float getFloat() throws SQLException {
        if (m_isNull) return 0.f;
        // Float.MIN_VALUE is the smallest positive value, so the lower bound is -MAX_VALUE
        if (m_value.compareTo(FLOAT_MAX_VALUE.negate())<0
            || m_value.compareTo(FLOAT_MAX_VALUE)>0) {
			makeDataTruncation(16, 1);
        }
        return m_value.floatValue();
    }

    public void setFloat(float value) throws SQLException {
        m_isNull = false;
        // new BigDecimal(float) takes the exact binary value, e.g. 0.1f is 0.100000001490116...,
        // which rounds to 0.10 at scale 2.
        m_value  = new BigDecimal(value).setScale(m_scale,m_round);
    }

    public double getDouble() throws SQLException {
        if (m_isNull) return 0.;
        // Double.MIN_VALUE is the smallest positive value, so the lower bound is -MAX_VALUE
        if (m_value.compareTo(DOUBLE_MAX_VALUE.negate())<0
            || m_value.compareTo(DOUBLE_MAX_VALUE)>0) {
			makeDataTruncation(16, 1);
        }
        return m_value.doubleValue();
    }

    public void setDouble(double value) throws SQLException {
        m_isNull = false;
        // The exact binary value of a double can sit just below the decimal written, e.g. 0.3 is
        // 0.29999999999999998..., which rounds to 0.30 at scale 2.
        m_value  = new BigDecimal(value).setScale(m_scale,m_round);
    }

    public BigDecimal getBigDecimal() throws SQLException {
        return m_isNull
			   ? null
               : new BigDecimal(m_value.toString()).setScale(m_scale, m_round);
    }

    public BigDecimal getBigDecimal(int scale) throws SQLException {
        BigDecimal value = getBigDecimal();
        // The caller's scale rounds HALF_EVEN, unlike the HALF_UP used when storing, e.g. 2.345 at
        // scale 2 gives 2.34.
        return value == null ? null : value.setScale(scale, BigDecimal.ROUND_HALF_EVEN);
    }

    public void setBigDecimal(BigDecimal val) throws SQLException {
        if (val == null) {
            setNull();
        } else {
            m_isNull = false;
            // Going through toString keeps the decimal digits exactly before rounding, e.g. 1.005
            // at scale 2 becomes 1.01 under HALF_UP.
            m_value  = new BigDecimal(val.toString()).setScale(m_scale,m_round);
        }
    }
}
