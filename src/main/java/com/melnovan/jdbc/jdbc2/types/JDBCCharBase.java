/*
 * Stores a character column value as a Java String and converts it to and from the other JDBC
 * value kinds. The typed setters and the stream setters all end in setString, which cuts the text
 * to m_precision characters and clears m_isNull, while setNull clears both the text and the flag.
 * Getters check m_isNull first and return null, false or zero, or else parse the trimmed text.
 * Number parse failures become SQLException with state 07006, and date and time failures use
 * 22007. The constructor looks up optional java.sql.Types constants by reflection so isMappingType
 * can also accept BOOLEAN and the national character codes; setNull(int) and setObject(Object,int)
 * use that check unless the connection ignores target SQL types.
 */
package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterError;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class for char, varchar, longvarchar
 */
public abstract class JDBCCharBase extends JDBCObjectBase {
    /** The current value */
    protected String m_value;

    /** The backing input stream, used in I/O operations */
    protected java.io.InputStream m_in;

    /** The length of the input stream  */
    protected int m_inLength;

    /** Constructor for JDBCCharBase. */
    public JDBCCharBase() {
        if (Debug.debug) Debug.trcConstructor(this, null);

        // Fills the m_is_1_4/m_is_1_6 flags and the looked-up type codes before any isMappingType
        // call; if this is skipped they keep their defaults (false and 0) and only the switch list
        // in isMappingType is accepted.
        loadSpecifycJDKTypes();
    }

    /** set the object to null */
    @Override
    public final void setNull() throws SQLException {
        if (Debug.debug) Debug.trcEnter();

        // The text is dropped as well as the flag being set, so a later setter starts clean and no
        // stale value survives behind m_isNull.
        m_value = null;
        m_isNull = true;
        if (Debug.debug) Debug.trcReturn();
    }

    /** Get the value. If the value is null return null, otherwise value
      * data converted to String.
      *
      * @return java.lang.String value of this class.
      */
    @Override
    public final String getString() throws SQLException {
        // Makes a distinct String with the same characters as m_value; when m_isNull is set the
        // result is null and m_value is not touched.
        String ret = m_isNull ? null : new String(m_value);
        if (Debug.debug) Debug.trcSimpleFunction(null, ret);
        return ret;
    }

    /** Get the value. If the value is null return null, otherwise value
      * data converted to String.
      *
      * @return java.lang.Object value of this class.
      */
    @Override
    public final Object getObject() throws SQLException {
        String ret = m_isNull ? null : new String(m_value);
        if (Debug.debug) Debug.trcSimpleFunction(null, ret);
        return ret;
    }

    /** Set the value according to the class JDBCType derivate
      * Important notice: the restriction on length of stored
      * string is performed in this method.
      *
      * @param value new value for this class.
      */
    @Override
    public void setString(String value) throws SQLException {
        // Each Debug.debug guard keeps trace work, such as building this argument map, off the
        // normal path when tracing is off.
        if (Debug.debug) { Map m = new HashMap(); m.put("value", value); Debug.trcEnter(m); }

        if( value == null ){
            setNull(); // in case this values is NULL
        } else {
            // Math.min keeps the end index inside the string, so only longer values are cut: with
            // m_precision 5, "abcdefg" is stored as "abcde" and "ab" stays "ab". Every typed
            // setter passes through here, so setLong(123456) with precision 3 stores "123".
            m_value = value.substring(0, Math.min(value.length(), m_precision));
            m_isNull = false;
        }

        if (Debug.debug) Debug.trcReturn();
    }

    /** @see JDBCType#getBoolean */
    @Override
    public final boolean getBoolean() throws SQLException {
        if (Debug.debug) Debug.trcEnter();

        if (m_isNull) {
            if (Debug.debug) Debug.trcReturn(new Boolean(false));
            return false;
        } else {
            // Only the text "true" in any letter case, after trimming, gives true; "1", "yes" or
            // any other text give false and raise no error.
            boolean ret = m_value.trim().equalsIgnoreCase("true");
            if (Debug.debug) Debug.trcReturn(new Boolean(ret));
            return ret;
        }
    }

    /**
     * @see JDBCType#setBoolean
     */
    @Override
    public final void setBoolean(boolean value) throws SQLException {
        if (Debug.debug) { Map m = new HashMap(); m.put("value", new Boolean (value)); Debug.trcEnter(m); }

        // Stores "true" or "false"; with precision 4, "false" is cut to "fals", which getBoolean
        // still reads as false.
        setString(String.valueOf(value));

        if (Debug.debug) Debug.trcReturn();
    }

    /** @see JDBCType#getByte */
    @Override
    public final byte getByte() throws SQLException {
        if (Debug.debug) Debug.trcEnter();

        // Parsing is done once by getLong, so a null value gives 0 and a non-integer text raises
        // its 07006 error here too. For "300", 300 is above Byte.MAX_VALUE and makeDataTruncation
        // is called; if that call returns, the cast keeps the low 8 bits and gives 44.
        long lval = getLong();
        if( lval < Byte.MIN_VALUE || lval > Byte.MAX_VALUE ){
            makeDataTruncation( 4, 1 );
        }

        if (Debug.debug) Debug.trcReturn(new Byte((byte)lval));
        return (byte)lval;
    }

    /** @see JDBCType#setByte */
    @Override
    public final void setByte(byte value) throws SQLException {
        if (Debug.debug) { Map m = new HashMap(); m.put("value", new Byte (value)); Debug.trcEnter(m); }

        setString(String.valueOf(value));

        if (Debug.debug) Debug.trcReturn();
    }

    /** @see JDBCType#getShort */
    @Override
    public final short getShort() throws SQLException {
        if (Debug.debug) Debug.trcEnter();

        // Same scheme as getByte with the short range: "40000" exceeds Short.MAX_VALUE and
        // triggers makeDataTruncation before the narrowing cast.
        long lval = getLong();
        if( lval < Short.MIN_VALUE || lval > Short.MAX_VALUE ){
            makeDataTruncation( 4, 2 );
        }

        if (Debug.debug) Debug.trcReturn(new Short((short)lval));
        return (short)lval;
    }

    /** @see JDBCType#setShort */
    @Override
    public final void setShort(short value) throws SQLException {
        if (Debug.debug) { Map m = new HashMap(); m.put("value", new Short (value)); Debug.trcEnter(m); }

        setString(String.valueOf(value));

        if (Debug.debug) Debug.trcReturn();
    }

    /** @see JDBCType#getInt */
    @Override
    public final int getInt() throws SQLException {
        if (Debug.debug) Debug.trcEnter();

        // Same scheme with the int range; "3000000000" is above Integer.MAX_VALUE, so
        // makeDataTruncation is called before the cast.
        long lval = getLong();
        if( lval < Integer.MIN_VALUE || lval > Integer.MAX_VALUE ){
            makeDataTruncation( 8, 4 );
        }

        if (Debug.debug) Debug.trcReturn(new Integer((int)lval));
        return (int)lval;
    }

    /** @See JDBCType#setInt */
    @Override
    public final void setInt(int value) throws SQLException {
        if (Debug.debug) { Map m = new HashMap(); m.put("value", new Integer (value)); Debug.trcEnter(m); }

        setString(String.valueOf(value));

        if (Debug.debug) Debug.trcReturn();
    }

    /** @see JDBCType#getLong */
    @Override
    public final long getLong() throws SQLException {
        if (Debug.debug) Debug.trcEnter();

        if (m_isNull) {
            if (Debug.debug) Debug.trcReturn(new Long(0));
            return 0;
        } else {
            try {
                // trim drops surrounding whitespace, so "  42 " gives 42. Long.valueOf accepts
                // only an optional sign and decimal digits, so "12.5", "1e3" or an empty text
                // throw NumberFormatException, which is reported below with SQLState 07006.
                long ret = Long.valueOf(m_value.trim()).longValue();
                if (Debug.debug) Debug.trcReturn(new Long(ret));
                return ret;
            } catch (NumberFormatException ex) {
                if (Debug.debug) Debug.trcCatchException(ex);

                String err = "[JDBC] Bad format for long '" + m_value + "'";
                if (Debug.debug) Debug.trcThrowException(SQLException.class, "Native error (state = 07006): " + err ); 
                throw new SQLException(err, "07006");
            }
        }
    }

    /** @see JDBCType#setLong */
    @Override
    public final void setLong(long val) throws SQLException{
        if (Debug.debug) { Map m = new HashMap(); m.put("val", new Long (val)); Debug.trcEnter(m); }

        // The decimal text from String.valueOf is stored and then cut to m_precision like any
        // other string.
        setString(String.valueOf(val));

        if (Debug.debug) Debug.trcReturn();
    }

    /** @see JDBCType#getFloat */
    @Override
    public final float getFloat() throws SQLException {
        if (Debug.debug) Debug.trcEnter();

        if (m_isNull) {
            if (Debug.debug) Debug.trcReturn(new Float(0));
            return 0;
        } else {
            try {
                // Float.valueOf also accepts forms such as "1e3", "NaN" and "Infinity"; any other
                // text becomes an SQLException with state 07006.
                float ret = Float.valueOf(m_value.trim()).floatValue();
                if (Debug.debug) Debug.trcReturn(new Float(ret));
                return ret;
            } catch (NumberFormatException ex) {
                if (Debug.debug) Debug.trcCatchException(ex);

                String err = "[JDBC] Bad format for float '" + m_value + "'";
                String state = "07006";
                if (Debug.debug) Debug.trcThrowException(SQLException.class, err + "( state = " + state + ")" ); 
                throw new SQLException( err, state );
            }
        }
    }

    /** @see JDBCType#setFloat */
    @Override
    public final void setFloat(float val) throws SQLException {
        if (Debug.debug) { Map m = new HashMap(); m.put("val", new Float (val)); Debug.trcEnter(m); }

        // String.valueOf(1.0f) is "1.0", which getFloat and getDouble read back but getLong
        // rejects with 07006.
        setString(String.valueOf(val));

        if (Debug.debug) Debug.trcReturn();
    }

    /** @see JDBCType#getDouble */
    @Override
    public final double getDouble() throws SQLException {
        if (Debug.debug) Debug.trcEnter();

        if (m_isNull) {
            if (Debug.debug) Debug.trcReturn(new Double(0));
            return 0;
        } else {
            try {
                // Same parsing rules as getFloat, but the value is kept at double precision.
                double ret = Double.valueOf(m_value.trim()).doubleValue();
                if (Debug.debug) Debug.trcReturn(new Double(ret));
                return ret;
            } catch (NumberFormatException ex) {
                if (Debug.debug) Debug.trcCatchException(ex);

                String err = "[JDBC] Bad format for float '" + m_value + "'";
                String state = "07006";
                if (Debug.debug) Debug.trcThrowException(SQLException.class, err + "( state = " + state + ")" ); 
                throw new SQLException( err, state );
            }
        }
    }

    /** @see JDBCType#setDouble */
    @Override
    public final void setDouble(double val) throws SQLException {
        if (Debug.debug) { Map m = new HashMap(); m.put("val", new Double (val)); Debug.trcEnter(m); }

        // Large or small doubles turn into exponent text such as "1.0E10", which the integer
        // getters cannot parse.
        setString(String.valueOf(val));

        if (Debug.debug) Debug.trcReturn();
    }

    /** @see JDBCType#getBigDecimal */
    @Override
    public final BigDecimal getBigDecimal() throws SQLException {
        if (Debug.debug) Debug.trcEnter();

        if (m_isNull) {
            if (Debug.debug) Debug.trcReturn(null);
            return null;
        } else {
            try {
                // BigDecimal keeps the scale written in the text, so "1.50" gives scale 2 and is
                // not equal to a parsed "1.5" under equals.
                BigDecimal val = new BigDecimal(m_value.trim());
                if (Debug.debug) Debug.trcReturn(val);
                return val;
            } catch (NumberFormatException ex) {
                if (Debug.debug) Debug.trcCatchException(ex);

                String err = "[JDBC] Can not convert \"" + m_value + "\" to BigDecimal";
                String state = "07006";

                if (Debug.debug) Debug.trcThrowException(SQLException.class, err + "( state = " + state + ")" ); 

                throw new SQLException( err, state );
            }
        }
    }

    /** @see JDBCType#setBigDecimal */
    @Override
    public final void setBigDecimal(BigDecimal value) throws SQLException {
        if (Debug.debug) { Map m = new HashMap(); m.put("value", value); Debug.trcEnter(m); }

        if( value == null ){
            setNull();
        }else{
            // toString may write exponent notation, for example 1E+3 for a value built from "1E3";
            // that text is stored as is and then cut to the precision.
            setString(value.toString());
        }

        if (Debug.debug) Debug.trcReturn();
    }

    /** @see JDBCType#getTimestamp */
    @Override
    public Timestamp getTimestamp() throws SQLException {
        if (Debug.debug) Debug.trcEnter();

        try {
            // The m_isNull test sits inside the try, so a null value returns null with no parsing.
            // Otherwise the trimmed text must have the form yyyy-[m]m-[d]d hh:mm:ss[.f...], and
            // any other text makes Timestamp.valueOf throw IllegalArgumentException, reported with
            // state 22007.
            Timestamp ret = m_isNull ? null : Timestamp.valueOf(m_value.trim());
            if (Debug.debug) Debug.trcReturn(ret);
            return ret;
        } catch (IllegalArgumentException ex) {
            if (Debug.debug) Debug.trcCatchException(ex);

            String err = "[JDBC] Can not convert \"" + m_value + "\" to java.sql.Timestamp: " + ex.getMessage();
            String state = "22007";
            if (Debug.debug) Debug.trcThrowException(SQLException.class, err + "( state = " + state + ")" ); 
            throw new SQLException( err, state );
        }
    }

    /** @see JDBCType#setTimestamp */
    @Override
    public void setTimestamp(Timestamp value) throws SQLException {
        if (Debug.debug) { Map m = new HashMap(); m.put("value", value); Debug.trcEnter(m); }

        if (value == null) {
            setNull();
        } else {
            // Timestamp.toString gives yyyy-mm-dd hh:mm:ss.f... text that getTimestamp can parse
            // back. With precision 10, only the 10-character date part is kept, and getTimestamp
            // then fails on it.
            setString(value.toString());
        }
        if (Debug.debug) Debug.trcReturn();
    }

    /** @see JDBCType#getDate */
    @Override
    public Date getDate() throws SQLException {
        if (Debug.debug) Debug.trcEnter();

        try {
            // Date.valueOf needs the form yyyy-[m]m-[d]d; a value stored through setTimestamp
            // still carries its time part and so fails here with 22007.
            Date ret = m_isNull ? null : Date.valueOf(m_value.trim());
            if (Debug.debug) Debug.trcReturn(ret);
            return ret;
        } catch (IllegalArgumentException ex) {
            if (Debug.debug) Debug.trcCatchException(ex);

            String err = "[JDBC] Can not convert \"" + m_value + "\" to java.sql.Date: " + ex.getMessage();
            String state = "22007";
            if (Debug.debug) Debug.trcThrowException(SQLException.class, err + "( state = " + state + ")" ); 
            throw new SQLException( err, state );
        }
    }

    /** @see JDBCType#setDate */
    @Override
    public void setDate(Date value) throws SQLException {
        if (Debug.debug) { Map m = new HashMap(); m.put("value", value); Debug.trcEnter(m); }

        if (value == null) {
            setNull();
        } else {
            setString(value.toString());
        }
        if (Debug.debug) Debug.trcReturn();
    }

    /** @see JDBCType#getTime */
    @Override
    public Time getTime() throws SQLException {
        if (Debug.debug) Debug.trcEnter();

        try {
            // Time.valueOf needs exactly hh:mm:ss; fractional seconds or a date part raise
            // IllegalArgumentException, reported as 22007.
            Time ret = m_isNull ? null : Time.valueOf(m_value.trim());
            if (Debug.debug) Debug.trcReturn(ret);
            return ret;
        } catch (IllegalArgumentException ex) {
            if (Debug.debug) Debug.trcCatchException(ex);

            String err = "[JDBC] Can not convert \"" + m_value + "\" to java.sql.Time: " + ex.getMessage();
            String state = "22007";

            if (Debug.debug) Debug.trcThrowException(SQLException.class, err + "( state = " + state + ")" ); 
            throw new SQLException( err, state );
        }
    }

    /** @see JDBCType#setTime */
    @Override
    public void setTime(Time value) throws SQLException {
        if (Debug.debug) { Map m = new HashMap(); m.put("value", value); Debug.trcEnter(m); }

        if (value == null) {
            setNull();
        } else {
            setString(value.toString());
        }
        if (Debug.debug) Debug.trcReturn();
    }

    /** @see JDBCType#getBytes */
    @Override
    public byte[] getBytes() throws SQLException {
        if (Debug.debug) Debug.trcEnter();

        // Uses the platform default charset, the same one setBytes decodes with, so the two mirror
        // each other within one JVM.
        byte[] arb = m_isNull ? null : m_value.getBytes();

        if (Debug.debug) Debug.trcReturn(arb);
        return arb;
    }

    /** @see JDBCType#setBytes */
    @Override
    public void setBytes(byte[] val) throws SQLException {
        if (Debug.debug) { Map m = new HashMap(); m.put("val", val); Debug.trcEnter(m); }

        // A null array becomes a null value through setString; otherwise the bytes are decoded
        // with the default charset and then cut to m_precision characters, not bytes.
        setString(val == null ? null : new String(val));

        if (Debug.debug) Debug.trcReturn();
    }

    /** @see JDBCType#setBlob */
    @Override
    public final void setBlob(Blob blob) throws SQLException{
        if (Debug.debug) { Map m = new HashMap(); m.put("blob", blob); Debug.trcEnter(m); }

        if (Debug.debug) {Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION); }
        // A character value is never turned into a Blob: this setter and the Blob and Clob methods
        // below throw E_INVALID_DATA_CONVERSION whatever the argument is.
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /** @see JDBCType#setClob(Clob blob) */
    @Override
    public final void setClob(Clob blob) throws SQLException {
        if (Debug.debug) { Map m = new HashMap(); m.put("blob", blob); Debug.trcEnter(m); }

        if (Debug.debug) {Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION); }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /** @see JDBCType#getBlob() */
    @Override
    public final Blob getBlob() throws SQLException {
        if (Debug.debug) {
        Debug.trcEnter();
        Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION); 
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /** @see JDBCType#getClob() */
    @Override
    public final Clob getClob() throws SQLException {
        if (Debug.debug) {
        Debug.trcEnter();
        Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION); }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /** @see JDBCType#getBinaryStream */
    @Override
    public java.io.InputStream getBinaryStream() throws SQLException {
        if (Debug.debug) Debug.trcEnter();

        // Returns the same default-charset bytes as getBytes; each call builds a new stream over a
        // new array, so repeated calls each start at the beginning.
        byte[] arb = m_isNull ? null : m_value.getBytes();
        java.io.ByteArrayInputStream in = arb == null ? null : new java.io.ByteArrayInputStream(arb);

        if (Debug.debug) Debug.trcReturn(in);
        return in;
    }

    /** @see JDBCType#getAsciiStream */
    @Override
    public java.io.InputStream getAsciiStream() throws SQLException {
        if (Debug.debug) Debug.trcEnter();

        try {
            // String.getBytes replaces characters that ASCII cannot encode with '?', so non-ASCII
            // text is lossy here rather than raising an error.
            byte[] arb = m_isNull ? null : m_value.getBytes("ASCII");
            java.io.ByteArrayInputStream in = arb == null ? null : new java.io.ByteArrayInputStream(arb);
            if (Debug.debug) Debug.trcReturn(in);
            return in;
        } catch (java.io.UnsupportedEncodingException e) {
            if (Debug.debug) { Debug.trcCatchException(e); Debug.trcThrowLinterErrorException(LinterError.E_UNSUPPORTED_ENCODING,e); }
            throw new LinterError(LinterError.E_UNSUPPORTED_ENCODING,e);
        }
    }

    /** @see JDBCType#getUnicodeStream */
    @Override
    public java.io.InputStream getUnicodeStream() throws SQLException {
        if (Debug.debug) Debug.trcEnter();

        try {
            // The UnicodeBig encoder writes a two-byte byte order mark before the big-endian
            // UTF-16 data, so "ab" encodes to 6 bytes and the stream below shows the last 4.
            byte[] arb = m_isNull ? null : m_value.getBytes("UnicodeBig");
            // skip the byte order mark
            java.io.ByteArrayInputStream in = arb == null ? null : new java.io.ByteArrayInputStream(arb, 2, arb.length - 2);
            if (Debug.debug) Debug.trcReturn(in);
            return in;
        } catch (java.io.UnsupportedEncodingException e) {
            if (Debug.debug) { Debug.trcCatchException(e); Debug.trcThrowLinterErrorException(LinterError.E_UNSUPPORTED_ENCODING,e); }
            throw new LinterError(LinterError.E_UNSUPPORTED_ENCODING,e);
        }
    }

    /** @see JDBCType#getCharacterStream */
    @Override
    public final java.io.Reader getCharacterStream() throws SQLException {
        if (Debug.debug) Debug.trcEnter();

        // Reads the full stored text; any length limit was already applied when the value was set.
        java.io.StringReader strReader = m_isNull ? null : new java.io.StringReader(m_value);
        if (Debug.debug) Debug.trcReturn(strReader);
        return strReader;
    }

    /** @see JDBCType#setBinaryStream */
    @Override
    public void setBinaryStream(java.io.InputStream x, int length) throws SQLException {
        if (Debug.debug) { Map m = new HashMap(); m.put("in", x); m.put("len", new Integer (length)); Debug.trcEnter(m); }

        // Decodes with the platform default charset; length is then passed on as a count of
        // characters, not bytes.
        java.io.InputStreamReader isr = new java.io.InputStreamReader(x);

        setCharacterStream(isr, length);
        if (Debug.debug) Debug.trcReturn();
    }

     /** @see JDBCType#setAsciiStream */
        @Override
        public void setAsciiStream(java.io.InputStream x, int length) throws SQLException {
            if (Debug.debug) { Map m = new HashMap(); m.put("in", x); m.put("len", new Integer (length)); Debug.trcEnter(m); }
    
            // Both the declared length and the column precision cap the read: precision 10 and
            // length 100 read at most 10 bytes. The loop stops at end of stream or on a read
            // returning 0, and only the iRead bytes actually read are decoded, so a short stream
            // gives a short string with no padding to trim.
            int iMax = Math.min(m_precision,length);
            byte[] arb = new byte[iMax];
            int iRead = 0;
            try {
                int n;
                while (iRead < iMax && (n = x.read(arb, iRead, iMax - iRead)) > 0) iRead += n;
            }
            catch (java.io.IOException e) {
                if (Debug.debug) { Debug.trcCatchException(e); Debug.trcThrowLinterErrorException(e); }
                // The IOException is wrapped whole in a LinterError and the value stays unchanged.
                throw new LinterError(e);
            }
            try {
                // Decoding as ASCII turns each byte above 127 into the replacement character
                // rather than failing.
                setString(new String(arb, 0, iRead, "ASCII"));
            }
            catch (java.io.UnsupportedEncodingException e) {
                if (Debug.debug) { Debug.trcCatchException(e); Debug.trcThrowLinterErrorException(LinterError.E_UNSUPPORTED_ENCODING);  }
               throw new LinterError(LinterError.E_UNSUPPORTED_ENCODING);
            }
            if (Debug.debug) Debug.trcReturn();
        }

    /** @see JDBCType#setUnicodeStream */
    @Override
    public void setUnicodeStream(java.io.InputStream x, int length) throws SQLException {
        if (Debug.debug) { Map m = new HashMap(); m.put("in", x); m.put("length", new Integer (length)); Debug.trcEnter(m); }

        InputStreamReader isr = null;
        try {
            // UnicodeBig decoding reads a leading byte order mark when one is present and
            // otherwise assumes big-endian, so the mark-free bytes from getUnicodeStream decode
            // back correctly.
            isr = new InputStreamReader(x,"UnicodeBig");
        } catch (java.io.UnsupportedEncodingException e) {
            if (Debug.debug) { Debug.trcCatchException(e); Debug.trcThrowLinterErrorException(LinterError.E_UNSUPPORTED_ENCODING); }
            throw new LinterError(LinterError.E_UNSUPPORTED_ENCODING);
        }

        setCharacterStream(isr, length);
        if (Debug.debug) Debug.trcReturn();
    }

    /** @see JDBCType#setCharacterStream */
    @Override
    public final void setCharacterStream(java.io.Reader reader, int length) throws SQLException {
        if (Debug.debug) { Map m = new HashMap(); m.put("reader", reader); m.put("length", new Integer (length)); Debug.trcEnter(m); }

        // Example: precision 5, length 20 and a reader holding "abc" give a 5-char buffer with 3
        // chars read and two '\0' slots, and the stored value is "abc". The same trim also strips
        // real leading and trailing spaces, so "  x " is stored as "x".
        int iMax = Math.min(length,m_precision);
        char[] arb = new char[iMax];
        try {
            // Reads repeat until iMax chars or end of stream; slots left unfilled stay '\0',
            // and the trim below removes them at the ends.
            int iRead = 0;
            int n;
            while (iRead < iMax && (n = reader.read(arb, iRead, iMax - iRead)) > 0) iRead += n;
        }
        catch (java.io.IOException e) {
            if (Debug.debug) Debug.trcCatchException(e);
            // Only the exception text is kept; the SQLException has no SQLState and no cause.
            throw new SQLException(e.toString());
        }
        // The string is already at most m_precision long, so the cut in setString changes nothing
        // here; it sets the value and clears m_isNull.
        setString(new String(arb).trim());
        if (Debug.debug) Debug.trcReturn();
    }

    /** @see JDBCType#setNull */
    @Override
    public void setNull(int targetSqlType) throws SQLException {
        if(Debug.debug) {Map m = new HashMap(); m.put("targetSqlType", new Integer (targetSqlType)); Debug.trcEnter(m); }

        // determine if ignoring of targetSqlTypes is set
        if (m_connection.isIgnoreTargetSqlType()) {
            // With the connection option on, any targetSqlType is accepted and the value simply
            // becomes null.
            setNull();
        }
        else {
            // Otherwise the type code must pass isMappingType; Types.ARRAY, for example, raises
            // E_INVALID_DATA_CONVERSION and leaves the current value as it was.
            if (!isMappingType(targetSqlType)) {
                if (Debug.debug) Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
                throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
            }
            setNull();
        }
        if (Debug.debug) Debug.trcReturn();
    }

    /** @see JDBCType#setObject */
    @Override
    public void setObject(Object value, int sqlType) throws SQLException {
        if(Debug.debug) {Map m = new HashMap(); m.put("targetSqlType", new Integer (sqlType)); Debug.trcEnter(m); }

        // determine if ignoring of targetSqlTypes is set
        if (m_connection.isIgnoreTargetSqlType()) {
            // sqlType only decides whether the call is accepted; the conversion itself is left to
            // the one-argument setObject in both branches.
            setObject(value);
        }
        else {
            if (!isMappingType(sqlType)) {
                if (Debug.debug) Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
                throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
            }
            setObject(value);
        }

        if (Debug.debug) Debug.trcReturn();
    }

    /**
     * Brief function which determines whether the given value of the SQL data type
     * is mapping type. This implementation contains following predefined values:
     *           Types.BIT
       *           Types.TINYINT
       *           Types.BIGINT
       *           Types.LONGVARBINARY
       *           Types.VARBINARY
       *           Types.BINARY
       *           Types.LONGVARCHAR
       *           Types.NULL
       *           Types.CHAR
       *           Types.NUMERIC
       *           Types.DECIMAL
       *           Types.INTEGER
       *           Types.SMALLINT
       *           Types.FLOAT
       *           Types.REAL
       *           Types.DOUBLE
       *           Types.VARCHAR
     *           Types.DATE
     *           Types.TIME
     *           Types.TIMESTAMP
     * plus BOOLEAN and the national character types where the JDK defines them.
     * @param      type  Value of SQL type  
     * @return     true/false      
     */
    private boolean isMappingType(int type) {
        if (Debug.debug) { Map m = new HashMap(); m.put("targetSqlType", new Integer (type)); Debug.trcEnter(m); }

        // The flags make sure the looked-up codes are compared only when they were actually
        // loaded, so a code still at its default 0 is never matched by mistake.
        boolean ret = false;
        if (this.m_is_1_4) ret = (type == this.m_type_BOOLEAN);
        if (!ret & this.m_is_1_6) ret = (type == this.m_type_NCHAR || type == this.m_type_NVARCHAR || type == this.m_type_LONGNVARCHAR);
        if (!ret) {
            // Types outside this list, such as Types.BLOB, Types.CLOB, Types.ARRAY or Types.OTHER,
            // fall to default and are refused.
            switch (type) {
            case Types.BIT:
            case Types.TINYINT:
            case Types.BIGINT:
            case Types.LONGVARBINARY:
            case Types.VARBINARY:
            case Types.BINARY:
            case Types.LONGVARCHAR:
            case Types.NULL:
            case Types.CHAR:
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.FLOAT:
            case Types.REAL:
            case Types.DOUBLE:
            case Types.VARCHAR:
                case Types.DATE:
                case Types.TIME:
                case Types.TIMESTAMP:
                    ret = true;
                    break;
                default: ret = false;
            }
        }
        if (Debug.debug) Debug.trcReturn(new Boolean (ret));
        return ret;
    }

    /**
     * Set per instance by loadSpecifycJDKTypes: m_is_1_4 is true when Types.BOOLEAN was found, and
     * m_is_1_6 when all three national character constants were found; the int fields hold the
     * codes read from them.
     */
    private boolean m_is_1_4;
    private boolean m_is_1_6;
    private int m_type_BOOLEAN;
    private int m_type_NCHAR;
    private int m_type_NVARCHAR;
    private int m_type_LONGNVARCHAR;
    /** Looks up SQL type constants that only newer JDKs define. */
    private void loadSpecifycJDKTypes () { 
        // The constants are looked up by name, so an absent one shows up as NoSuchFieldException
        // instead of a link error. Every catch below either clears a flag or leaves the fields at
        // their defaults, so construction never fails here.
        try {
            Class type = Class.forName("java.sql.Types");
            Field field =null;
            try {
                field =   type.getDeclaredField("BOOLEAN");
                this.m_is_1_4 = true;
                this.m_type_BOOLEAN = field.getInt(null);
            } catch (SecurityException e) {
            } catch (NoSuchFieldException e) {
                // A missing BOOLEAN clears both flags; the next block can still set m_is_1_6 again
                // if NCHAR is found.
                this.m_is_1_4 = false;
                this.m_is_1_6 = false;
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            }
            try {
                field =   type.getDeclaredField("NCHAR");
                // The flag is set as soon as NCHAR is found, but a missing NVARCHAR or
                // LONGNVARCHAR resets it to false, so isMappingType tests the three national codes
                // only when all of them were loaded.
                this.m_is_1_6 = true;
                this.m_type_NCHAR = field.getInt(null);
                field =   type.getDeclaredField("NVARCHAR");
                this.m_type_NVARCHAR = field.getInt(null);
                field =   type.getDeclaredField("LONGNVARCHAR");
                this.m_type_LONGNVARCHAR = field.getInt(null);
            } catch (SecurityException e) {
            } catch (NoSuchFieldException e) {
                this.m_is_1_6 = false;
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            }
        } catch (ClassNotFoundException e) {
        }
    }
}
