/*
 * Holds a character column value as a String capped at m_precision chars, with m_isNull marking
 * SQL NULL. Every typed setter turns its argument into text and passes it to setString, so the
 * length cap lives in one place. Every typed getter parses the trimmed text back, raising
 * SQLException with SQLSTATE 07006 for bad numbers or booleans and 22007 for bad dates and times.
 * Byte, short and int getters parse through getLong and then check the narrower range. Stream
 * setters read into a bounded buffer before calling setString, stream getters wrap the text's
 * bytes, and Blob conversion is refused both ways.
 */
package com.melnovan.jdbc.types;

import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.streams.BinaryToCharFilter;
import com.melnovan.jdbc.streams.UnicodeToAsciiFilter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

public abstract class JDBCCharBase extends JDBCObjectBase {

    public JDBCCharBase(int precision) {
        super(precision);
    }

    /**
     * After setString this holds at most m_precision chars; setNull clears it to null together
     * with setting m_isNull.
     */
    protected String m_value;
    protected InputStream m_in;
    protected int m_inLength;

    public final void setNull() throws SQLException {
        m_value  = null;
        m_isNull = true;
    }

    public final Object getObject() throws SQLException {
        return m_isNull ? null : new String(m_value);
    }

    public final String getString() throws SQLException {
        return m_isNull ? null : new String(m_value);
    }

    public void setString(String str) throws SQLException {
        if (str == null) setNull();
        else {
            // Longer input is cut, not rejected: with m_precision 5, "abcdefg" is stored as
            // "abcde". Length is counted in UTF-16 chars.
            m_value  = str.length() > m_precision ? str.substring(0, m_precision) : str;
            m_isNull = false;
        }
    }

    public final boolean getBoolean() throws SQLException {
        if (m_isNull) return false;
        // Only the exact lower-case words pass after trimming, so " true " gives true, while
        // "TRUE" or "1" throw with state 07006.
        String str = m_value.trim();
        if ("true".equals(str)) return true;
        if ("false".equals(str)) return false;
        throw new SQLException("[JDBC] Bad boolean","07006");
    }

    public final void setBoolean(boolean val) throws SQLException {
        setString(String.valueOf(val));
    }

    public final byte getByte() throws SQLException {
        long num = getLong();
        // The text is parsed as a long first, so "300" parses, then fails the byte range of -128
        // to 127 and is reported through makeDataTruncation before the narrowing cast.
        if (num < Byte.MIN_VALUE || num > Byte.MAX_VALUE)
            makeDataTruncation(4, 1);
        return (byte)num;
    }

    public final void setByte(byte val) throws SQLException {
        setString(String.valueOf(val));
    }

    public final short getShort() throws SQLException {
        long num = getLong();
        if (num < Short.MIN_VALUE || num > Short.MAX_VALUE)
            makeDataTruncation(4, 2);
        return (short)num;
    }

    public final void setShort(short val) throws SQLException {
        setString(String.valueOf(val));
    }

    public final int getInt() throws SQLException {
        long num = getLong();
		if (num < Integer.MIN_VALUE || num > Integer.MAX_VALUE)
			makeDataTruncation(8, 4);
		return (int)num;
    }

    public final void setInt(int val) throws SQLException {
        setString(String.valueOf(val));
    }

    public final long getLong() throws SQLException {
        if (m_isNull) return 0;
        try {
        	// Surrounding spaces are trimmed, so " 42 " gives 42, but "4.2" or "" throw
        	// NumberFormatException, rethrown as SQLException 07006. NULL reads as 0.
        	return new Long(m_value.trim()).longValue();
        } catch (NumberFormatException x) {
        	throw new SQLException("[JDBC] Bad format for long '"+ m_value + "'","07006");
        }
    }

    public final void setLong(long val) throws SQLException {
        setString(String.valueOf(val));
    }

    public final float getFloat() throws SQLException {
        if (m_isNull) return 0;
        try {
        	return new Float(m_value.trim()).floatValue();
        } catch (NumberFormatException x) {
        	throw new SQLException("[JDBC] Bad format for float '"+ m_value + "'","07006");
        }
    }

    public final void setFloat(float val) throws SQLException {
        setString(String.valueOf(val));
    }

    public final double getDouble() throws SQLException {
        if (m_isNull) return 0;
        try {
        	return new Double(m_value.trim()).doubleValue();
        } catch (NumberFormatException x) {
        	throw new SQLException("[JDBC] Bad format for float '"+ m_value + "'","07006");
        }
    }

    public final void setDouble(double val) throws SQLException {
        setString(String.valueOf(val));
    }

    public final BigDecimal getBigDecimal() throws SQLException {
        if (m_isNull) return null;
        try {
        	return new BigDecimal(m_value.trim());
        } catch (NumberFormatException x) {
        	throw new SQLException("[JDBC] Can not convert \""+m_value+"\" to BigDecimal","07006");
        }
    }

    public final void setBigDecimal(BigDecimal val) throws SQLException {
        if (val == null) setNull();
        else setString(val.toString());
    }

    public Timestamp getTimestamp() throws SQLException {
        if (m_isNull) return null;
        try {
        	// Timestamp.valueOf wants the yyyy-mm-dd hh:mm:ss[.f...] form; any other text is
        	// rethrown as SQLException with state 22007.
        	return Timestamp.valueOf(m_value.trim());
        } catch (IllegalArgumentException x) {
            throw new SQLException("[JDBC] Can not convert \""+ m_value +"\" to java.sql.Timestamp: " +
                                   x.getMessage(),
                                   "22007");
        }
    }

    public void setTimestamp(Timestamp val) throws SQLException {
        // toString yields the form that valueOf parses, so the value reads back through
        // getTimestamp as long as m_precision does not cut it.
        if (val == null) setNull();
        else setString(val.toString());
    }

    public Date getDate() throws SQLException {
        if (m_isNull) return null;
        try {
        	return Date.valueOf(m_value.trim());
        } catch (IllegalArgumentException x) {
            throw new SQLException("[JDBC] Can not convert \""+ m_value +"\" to java.sql.Date: " +
                                   x.getMessage(),
                                   "22007");
        }
    }

    public void setDate(Date val) throws SQLException {
        if (val == null) setNull();
        else setString(val.toString());
    }

    public Time getTime() throws SQLException {
        if (m_isNull) return null;
        try {
        	return Time.valueOf(m_value.trim());
        } catch (IllegalArgumentException x) {
        	throw new SQLException("[JDBC] Can not convert \""+ m_value +"\" to java.sql.Time: " +
                                   x.getMessage(),
                                   "22007");
        }
    }

    public void setTime(Time val) throws SQLException {
        if (val == null) setNull();
        else setString(val.toString());
    }

    public byte[] getBytes() throws SQLException {
        // Uses the platform default charset, as setBytes does when decoding.
        return m_isNull ? null : m_value.getBytes();
    }

    public void setBytes(byte[] val) throws SQLException {
        setString(val == null ? null : new String(val));
    }

    public final void setBlob(Blob val) throws SQLException {
        // Character columns never convert to or from Blob; both directions throw LinterError with
        // E_INVALID_DATA_CONVERSION.
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    public final Blob getBlob() throws SQLException {
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    public InputStream getBinaryStream() throws SQLException {
        if (m_isNull) return null;
		byte[] buf = m_value.getBytes();
        return new ByteArrayInputStream(buf);
    }

	public InputStream getAsciiStream() throws SQLException {
		byte[] buf;
        try  {
			// One byte per char; chars outside ASCII are replaced by '?'.
			buf = m_value.getBytes("ASCII");
		} catch (UnsupportedEncodingException e) {
            throw new LinterError(LinterError.E_UNSUPPORTED_ENCODING, e);
        }
        return new ByteArrayInputStream(buf);
	}

	public InputStream getUnicodeStream() throws SQLException {
		byte[] buf;
        try  {
			buf = m_value.getBytes("UnicodeBig");
		} catch (UnsupportedEncodingException e) {
			throw new LinterError(LinterError.E_UNSUPPORTED_ENCODING, e);
		}
        // "ab" encodes to six bytes, a two-byte BOM then two bytes per char, so the stream yields
        // four bytes.
        return new ByteArrayInputStream(buf, 2, buf.length-2); // skip 2 bytes of BOM
	}

    public final Reader getCharacterStream() throws SQLException {
        return m_isNull ? null : new StringReader(m_value);
    }

    public void setBinaryStream(InputStream x, int length) throws SQLException {
        // The char limit passed on is twice the byte length, e.g. 10 bytes allow up to 20 chars,
        // which setCharacterStream still caps at m_precision.
        setCharacterStream(new BinaryToCharFilter(x),length << 1);
    }

	public void setAsciiStream(InputStream x, int length) throws SQLException {
		// Reads until at most m_precision bytes arrive or the stream ends; only the bytes read are
		// kept.
		int size = Math.min(m_precision, length);
		byte[] buf = new byte[size];
		int n = 0;
        try	{
			// A read of zero or -1 ends the loop, as does filling size bytes; n counts the bytes
			// actually stored.
			for (int r; n < size && (r = x.read(buf, n, size - n)) > 0; n += r) {
			}
		} catch (IOException e)	{
			throw new LinterError(e);
		}
        try {
			// Only the first n bytes are decoded, so a stream that ends early gives a shorter
			// value, not trailing zeros.
			setString(new String(buf,0,n,"ASCII"));
        } catch (UnsupportedEncodingException e) {
            throw new LinterError(LinterError.E_UNSUPPORTED_ENCODING);
		}
	}

	public void setUnicodeStream(InputStream x, int length)	throws SQLException {
        // The byte length is halved to a char count, e.g. 10 bytes give a limit of 5.
        setAsciiStream(new UnicodeToAsciiFilter(x),length >> 1);
	}

    public final void setCharacterStream(Reader x, int length) throws SQLException {
        // Reads until at most m_precision chars arrive or the reader ends. Unfilled slots stay
        // '\0'.
        int size = Math.min(length, m_precision);
        char[] buf = new char[size];
        try {
            for (int n = 0, r; n < size && (r = x.read(buf, n, size - n)) > 0; n += r) {
            }
        } catch ( java.io.IOException x1 ) {
            throw new SQLException(x1.toString());
        }
        // trim drops chars up to ' ', so unfilled '\0' slots vanish: size 5 and "ab" read gives
        // "ab\0\0\0", stored as "ab". Leading and trailing spaces of the data are dropped too.
        setString(new String(buf).trim());
    }
}
