package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * JDBCTimestamp is a class for representation as TIMESTAMP type in Java
 */
public class JDBCTimestamp extends JDBCObjectBase {
    /**
     * The fields keep the year in full and the month counting from 1, as the conversions below
     * assume. m_tick holds hundredths of a second. setNull resets them all to zero.
     */
    private static final String typeName = "TIMESTAMP";
    protected int m_year = 0;
    protected int m_month = 0;
    protected int m_day = 0;
    protected int m_hour = 0;
    protected int m_minute = 0;
    protected int m_second = 0;
    protected int m_tick = 0;
    /**
     * getDate(String) tries these patterns in this order, only after both JDBC escape forms fail,
     * and the first that parses wins. Parsing uses Locale.US, so MMM expects English month
     * abbreviations. The last pattern has no time part, so its result is midnight.
     */
    private static String[] dateFormats = new String[] { "dd-MM-yyyy:HH:mm:ss.SS", "dd-MMM-yyyy:HH:mm:ss.SS", "dd.MM.yyyy:HH:mm:ss.SS", "dd/MM/yyyy:HH:mm:ss.SS", "yyyy-MM-dd:HH:mm:ss.SS", "yyyyMMdd" };

    /**
     * This method read value of TIMESTAMP type from request stream
     * @param r is the request stream
     * @see JDBCObjectBase#read(LinterRequest)
     */
    public void read(LinterRequest r) throws SQLException {
        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("r", r);
            Debug.trcEnter(m);
        }

        m_isNull = false;
        // The seven fields arrive as two-byte values in this fixed order, year first and tick
        // last. Reordering these reads would shift every field. A value read here is always
        // non-null.
        m_year = r.readShort();
        m_month = r.readShort();
        m_day = r.readShort();
        m_hour = r.readShort();
        m_minute = r.readShort();
        m_second = r.readShort();
        m_tick = r.readShort();

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * This method writes value of TIMESTAMP type for transformation to server
     * @param r is the request stream
     * @see JDBCObjectBase#write(LinterRequest)
     */
    public void write(LinterRequest r) throws SQLException {
        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("r", r);
            Debug.trcEnter(m);
        }

        // Type tag 4 is the same value getLinterType returns. The server gets the timestamp as
        // text, not as the seven fields that read() takes in.
        r.out.writeByte(LinterConst.tTimeStamp);

        if (m_isNull) {
            // A length of -1 marks SQL NULL in place of the text.
            r.out.writeShort(-1);
        }
        else {
            // The text is getString's form, date and time with the fraction in hundredths, so tick
            // 12 ends in ".12".
            r.out.writeVARCHAR(this.getString());
        }

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * This method calculates size of internal buffer
     * @see JDBCObjectBase#size()
     */
    public int size() {

        if (Debug.debug) {
            Debug.trcEnter();
        }

        if (m_isNull) {
            if (Debug.debug) {
                Debug.trcReturn(new Integer(3));
            }
            // Null takes 3 bytes: the type byte plus the two-byte -1 that write() sends.
            return 3;
        }

        // This counts the text's bytes in the default charset and must agree with what write()
        // sends. A value with tick 12 prints as 22 characters (10 for the date, a space, 8 for the
        // time, ".12"), so the size is 3 + 22 = 25.
        byte[] varchar = this.getString().getBytes();
        if (Debug.debug) {
            Debug.trcReturn(new Integer(3 + varchar.length));
        }
        return 3 + varchar.length;
    }

    /**
     * This method returns linter protocol type value
     * @return 4
     * @see JDBCObjectBase#getLinterType()
     */
    public int getLinterType() {
        if (Debug.debug) {
            Debug.trcSimpleFunction(null, new Integer(LinterConst.tTimeStamp));
        }
        return LinterConst.tTimeStamp;
    }

    /**
     * This method returns name of type TIMESTAMP
     * @return "TIMESTAMP";
     * @see JDBCObjectBase#getTypeName()
     */
    public String getTypeName() {
        if (Debug.debug) {
            Debug.trcSimpleFunction(null, "TIMESTAMP");
        }
        return typeName;
    }

    /**
     * This method sets value of JDBCTimestamp to null
     */
    public final void setNull() {
        if (Debug.debug) {
            Debug.trcEnter();
        }

        // The fields are zeroed as well as flagged, so a null value never keeps parts of an
        // earlier one.
        m_year = 0;
        m_month = 0;
        m_day = 0;
        m_hour = 0;
        m_minute = 0;
        m_second = 0;
        m_tick = 0;
        m_isNull = true;

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * This method returns value of JDBCTimestamp
     * @return internal value
     * @see JDBCObjectBase#getObject()
     */
    public final Object getObject() throws SQLException {
        Object r = null;

        if (m_isNull) {
            r = null;
        }
        else {
            // Each call builds a new Timestamp from the fields.
            r = this.getTimestamp();
        }

        if (Debug.debug) {
            Debug.trcReturn(r);
        }

        return r;
    }

    /**
     * This method returns value of JDBCTimestamp as Java Timestamp type
     * @return internal value as Java Timestamp type
     * @see JDBCObjectBase#getObject()
     */
    public final java.sql.Timestamp getTimestamp() {
        if (Debug.debug) {
            Debug.trcEnter();
        }

        java.sql.Timestamp result = null;

        if (!m_isNull) {
            // The deprecated constructor wants years since 1900, a 0-based month and nanoseconds,
            // and it reads the fields in the local time zone. Tick 12 gives 12 * 10000000 =
            // 120000000 ns, i.e. 0.12 s.
            result = new java.sql.Timestamp(m_year - 1900, m_month - 1, m_day, m_hour, m_minute, m_second, m_tick * 10000000);
        }

        if (Debug.debug) {
            Debug.trcReturn(result);
        }
        return result;
    }

    /**
     * This method sets object of JDBCTimestamp as Java Timestamp type
     * @param v is the value
     * @see JDBCObjectBase#setObject(Object)
     */
    public final void setTimestamp(java.sql.Timestamp v) throws SQLException {
        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("value", v);
            Debug.trcEnter(m);
        }

        if (v == null) {
            setNull();
        }
        else {
            // This is the inverse of getTimestamp: back to the full year and a 1-based month.
            // Anything below a hundredth is dropped, so 123456789 ns becomes tick 12 and reads
            // back as 120000000 ns.
            m_year = v.getYear() + 1900;
            m_month = v.getMonth() + 1;
            m_day = v.getDate();
            m_hour = v.getHours();
            m_minute = v.getMinutes();
            m_second = v.getSeconds();
            // tick is hundredths of a second
            m_tick = v.getNanos() / 10000000;
            m_isNull = false;
        }

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * This method returns value of JDBCTimestamp as Java Date type
     * @return internal value as Java Date type
     * @see JDBCObjectBase#getObject()
     */
    public final java.sql.Date getDate() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }

        java.sql.Date result = null;

        if (!m_isNull) {
            // Only year, month and day are kept; time of day and tick are dropped.
            result = new java.sql.Date(m_year - 1900, m_month - 1, m_day);
        }

        if (Debug.debug) {
            Debug.trcReturn(result);
        }
        return result;
    }

    /**
     * This method sets value of JDBCTimestamp to Java Date type
     * @param v is the value
     * @see JDBCObjectBase#setObject(Object)
     */
    public final void setDate(java.sql.Date v) throws SQLException {
        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("value", v);
            Debug.trcEnter(m);
        }

        if (v == null) {
            setNull();
        }
        else {
            m_year = v.getYear() + 1900;
            m_month = v.getMonth() + 1;
            m_day = v.getDate();
            // The time of day is cleared to midnight, so getTime afterwards gives 00:00:00.
            m_hour = 0;
            m_minute = 0;
            m_second = 0;
            m_tick = 0;
            m_isNull = false;
        }

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * This method returns value of JDBCTimestamp as Java Time type
     * @return internal value as Java Time type
     * @see JDBCObjectBase#getObject()
     */
    public final java.sql.Time getTime() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }

        java.sql.Time result = null;

        if (!m_isNull) {
            // Built from hour, minute and second only; the tick is lost.
            result = new java.sql.Time(m_hour, m_minute, m_second);
        }

        if (Debug.debug) {
            Debug.trcReturn(result);
        }
        return result;
    }

    /**
     * This method sets value of JDBCTimestamp to Java Time type
     * @param v is the value
     * @see JDBCObjectBase#setObject(Object)
     */
    public final void setTime(java.sql.Time v) throws SQLException {
        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("value", v);
            Debug.trcEnter(m);
        }

        if (v == null) {
            setNull();
        }
        else {
            // The date fields are set to zero and only the time of day is kept. The tick is
            // cleared too.
            m_year = 0;
            m_month = 0;
            m_day = 0;
            m_hour = v.getHours();
            m_minute = v.getMinutes();
            m_second = v.getSeconds();
            m_tick = 0;
            m_isNull = false;
        }

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * This method returns value of JDBCTimestamp as Java String type
     * @return internal value as Java String type
     * @see JDBCObjectBase#getString()
     */
    public final String getString() {
        if (Debug.debug) {
            Debug.trcEnter();
        }

        String s = null;

        if (m_isNull) {
            s = null;
        }
        else {
            // This string is also the text that write() sends and size() measures.
            s = this.getTimestamp().toString();
        }

        if (Debug.debug) {
            Debug.trcReturn(s);
        }

        return s;
    }

    /**
     * This method sets value of JDBCTimestamp as Java String type
     * @param val is value of JDBCTimestamp
     * @see JDBCObjectBase#setString(String)
     */
    public final void setString(String val) throws SQLException {
        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("val", val);
            Debug.trcEnter(m);
        }

        if (val == null) {
            setNull();
            if (Debug.debug) {
                Debug.trcReturn();
            }
            return;
        }

        // Surrounding blanks are removed before parsing.
        java.util.Date result = getDate(val.trim());

        // getDate returns only a Timestamp, a Time or null, so these branches cover every result.
        if (result == null) {
            // Text that matches no accepted form raises 15041, the same code used for unsupported
            // conversions.
            throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
        }
        else if (result instanceof Timestamp) {
            setTimestamp((Timestamp)result);
        }
        else if (result instanceof Time) {
            // A time-only string such as hh:mm:ss zeroes the date fields through setTime.
            setTime((Time)result);
        }

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * This method returns value of JDBCTimestamp as array of bytes. For TIMESTAMP type is not supported.
     * @see JDBCObjectBase#getBytes()
     * @throws a LinterError-intance with code = 15041
     */
    public final byte[] getBytes() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        // Every conversion with no TIMESTAMP meaning throws 15041 and leaves the value unchanged.
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * This method sets value of JDBCTimestamp as array of bytes. For TIMESTAMP type is not supported.
     * @see JDBCObjectBase#setBytes()
     * @throws a LinterError-intance with code = 15041
     */
    public final void setBytes(byte[] val) throws SQLException {
        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("val", val);
            Debug.trcEnter(m);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * This method returns value of JDBCTimestamp as boolean value. For TIMESTAMP type is not supported.
     * @see JDBCObjectBase#getBoolean()
     * @throws a LinterError-intance with code = 15041
     */
    public final boolean getBoolean() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * This method sets value of JDBCTimestamp as boolean value. For TIMESTAMP type is not supported.
     * @see JDBCObjectBase#setBoolean()
     * @throws a LinterError-intance with code = 15041
     */
    public final void setBoolean(boolean val) throws SQLException {
        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("val", Boolean.valueOf(val));
            Debug.trcEnter(m);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * This method returns value of JDBCTimestamp as byte value. For TIMESTAMP type is not supported.
     * @see JDBCObjectBase#getByte()
     * @throws a LinterError-intance with code = 15041
     */
    public final byte getByte() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * This method sets value of JDBCTimestamp as byte value. For TIMESTAMP type is not supported.
     * @see JDBCObjectBase#setByte()
     * @throws a LinterError-intance with code = 15041
     */
    public final void setByte(byte val) throws SQLException {
        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("val", new Byte(val));
            Debug.trcEnter(m);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * This method returns value of JDBCTimestamp as short value. For TIMESTAMP type is not supported.
     * @see JDBCObjectBase#getShort()
     * @throws a LinterError-intance with code = 15041
     */
    public final short getShort() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * This method sets value of JDBCTimestamp as short value. For TIMESTAMP type is not supported.
     * @see JDBCObjectBase#setShort()
     * @throws a LinterError-intance with code = 15041
     */
    public final void setShort(short val) throws SQLException {
        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("val", new Short(val));
            Debug.trcEnter(m);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * This method returns value of JDBCTimestamp as int value. For TIMESTAMP type is not supported.
     * @see JDBCObjectBase#getInt()
     * @throws a LinterError-intance with code = 15041
     */
    public final int getInt() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * This method sets value of JDBCTimestamp as int value. For TIMESTAMP type is not supported.
     * @see JDBCObjectBase#setInt()
     * @throws a LinterError-intance with code = 15041
     */
    public final void setInt(int val) throws SQLException {
        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("val", new Integer(val));
            Debug.trcEnter(m);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * This method returns value of JDBCTimestamp as milliseconds (0 for null).
     * @see JDBCObjectBase#getLong()
     */
    public final long getLong() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }

        if (m_isNull) {
            if (Debug.debug) {
                Debug.trcReturn(new Long(0));
            }
            return 0;
        }

        // Milliseconds since the epoch, for the fields read in the local time zone. The tick adds
        // tick * 10 ms, e.g. 120 ms for tick 12.
        long result = this.getTimestamp().getTime();

        if (Debug.debug) {
            Debug.trcReturn(new Long(result));
        }
        return result;
    }

    /**
     * This method sets value of JDBCTimestamp from milliseconds.
     * @see JDBCObjectBase#setLong()
     */
    public final void setLong(long val) throws SQLException {
        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("value", new Long(val));
            Debug.trcEnter(m);
        }

        // This goes through setTimestamp, so precision below a hundredth is lost. A value ending
        // in 1234 ms keeps tick 23, and getLong then ends in 1230.
        setTimestamp(new Timestamp(val));

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * This method returns value of JDBCTimestamp as floag value. For TIMESTAMP type is not supported.
     * @see JDBCObjectBase#getFloat()
     * @throws a LinterError-intance with code = 15041
     */
    public final float getFloat() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * This method sets value of JDBCTimestamp as float value. For TIMESTAMP type is not supported.
     * @see JDBCObjectBase#setFloat()
     * @throws a LinterError-intance with code = 15041
     */
    public final void setFloat(float val) throws SQLException {
        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("val", new Float(val));
            Debug.trcEnter(m);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * This method returns value of JDBCTimestamp as double value. For TIMESTAMP type is not supported.
     * @see JDBCObjectBase#getDouble()
     * @throws a LinterError-intance with code = 15041
     */
    public final double getDouble() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * This method sets value of JDBCTimestamp as double value. For TIMESTAMP type is not supported.
     * @see JDBCObjectBase#setDouble()
     * @throws a LinterError-intance with code = 15041
     */
    public final void setDouble(double val) throws SQLException {
        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("val", new Double(val));
            Debug.trcEnter(m);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * This method returns value of JDBCTimestamp as decimal value. For TIMESTAMP type is not supported.
     * @see JDBCObjectBase#getBigDecimal()
     * @throws a LinterError-intance with code = 15041
     */
    public final BigDecimal getBigDecimal() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * This method sets value of JDBCTimestamp as decimal value. For TIMESTAMP type is not supported.
     * @see JDBCObjectBase#setBigDecimal()
     * @throws a LinterError-intance with code = 15041
     */
    public final void setBigDecimal(BigDecimal val) throws SQLException {
        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("val", val);
            Debug.trcEnter(m);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * This method returns value of JDBCTimestamp as binary stream value. For TIMESTAMP type is not supported.
     * @see JDBCObjectBase#getBinaryStream()
     * @throws a LinterError-intance with code = 15041
     */
    public final InputStream getBinaryStream() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * This method sets value of JDBCTimestamp as binary stream value. For TIMESTAMP type is not supported.
     * @see JDBCObjectBase#setBinaryStream()
     * @throws a LinterError-intance with code = 15041
     */
    public final void setBinaryStream(InputStream x, int length) throws SQLException {
        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("in", x);
            m.put("len", new Integer(length));
            Debug.trcEnter(m);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * This method returns value of JDBCTimestamp as ascii stream value. For TIMESTAMP type is not supported.
     * @see JDBCObjectBase#getAsciiStream()
     * @throws a LinterError-intance with code = 15041
     */
    public final InputStream getAsciiStream() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * This method sets value of JDBCTimestamp as ascii stream value. For TIMESTAMP type is not supported.
     * @see JDBCObjectBase#setAsciiStream()
     * @throws a LinterError-intance with code = 15041
     */
    public final void setAsciiStream(InputStream x, int length) throws SQLException {
        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("in", x);
            m.put("len", new Integer(length));
            Debug.trcEnter(m);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * This method returns value of JDBCTimestamp as unicode stream value. For TIMESTAMP type is not supported.
     * @see JDBCObjectBase#getUnicodeStream()
     * @throws a LinterError-intance with code = 15041
     */
    public final InputStream getUnicodeStream() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * This method sets value of JDBCTimestamp as unicode stream value. For TIMESTAMP type is not supported.
     * @see JDBCObjectBase#setUnicodeStream()
     * @throws a LinterError-intance with code = 15041
     */
    public final void setUnicodeStream(InputStream x, int length) throws SQLException {
        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("val", x);
            m.put("len", new Integer(length));
            Debug.trcEnter(m);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * This method sets value of JDBCTimestamp as character stream value. For TIMESTAMP type is not supported.
     * @see JDBCObjectBase#setCharacterStream(Reader, int)
     * @throws a LinterError-intance with code = 15041
     */
    public final void setCharacterStream(Reader io, int length) throws SQLException {
        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("io", io);
            m.put("length", new Integer(length));
            Debug.trcEnter(m);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * This method returns value of JDBCTimestamp as character stream. For TIMESTAMP type is not supported.
     * @see JDBCObjectBase#getCharacterStream()
     * @throws a LinterError-intance with code = 15041
     */
    public final Reader getCharacterStream() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * This method sets value of JDBCTimestamp as BLOB value. For TIMESTAMP type is not supported.
     * @see JDBCObjectBase#setBlob(Blob)
     * @throws a LinterError-intance with code = 15041
     */
    public final void setBlob(Blob x) throws SQLException {
        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("blob", x);
            Debug.trcEnter(m);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * This method sets value of JDBCTimestamp as Clob value. For TIMESTAMP type is not supported.
     * @see JDBCObjectBase#setClob(Clob)
     * @throws a LinterError-intance with code = 15041
     */
    public final void setClob(Clob x) throws SQLException {
        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("blob", x);
            Debug.trcEnter(m);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * This method returns value of JDBCTimestamp as BLOB. For TIMESTAMP type is not supported.
     * @see JDBCObjectBase#getBlob()
     * @throws a LinterError-intance with code = 15041
     */
    public final Blob getBlob() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * This method returns value of JDBCTimestamp as Clob. For TIMESTAMP type is not supported.
     * @see JDBCObjectBase#getClob()
     * @throws a LinterError-intance with code = 15041
     */
    public final Clob getClob() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * This method tries to parse string representation of date using some formats
     * @param s is the string
     * @return Java Date object
     */
    private static java.util.Date getDate(String s) {
        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("s", s);
            Debug.trcEnter(m);
        }

        java.util.Date d = null;
        try {
            // The JDBC escape form yyyy-[m]m-[d]d hh:mm:ss[.f...] is tried first.
            d = Timestamp.valueOf(s);
        }
        catch (IllegalArgumentException e1) {
        }

        try {
            // This is tried even when the first parse succeeded. A failure leaves d untouched, and
            // only a plain hh:mm:ss string succeeds here.
            d = java.sql.Time.valueOf(s);
        }
        catch (IllegalArgumentException e2) {
        }

        // The patterns run only when neither JDBC form matched.
        if (d == null) {
            for (int i = 0; i < dateFormats.length; ++i) {
                // Each attempt gets a new formatter, since SimpleDateFormat keeps mutable parse
                // state and this method is static. Non-lenient parsing rejects out-of-range fields
                // such as month 13 instead of rolling them over.
                DateFormat df = new SimpleDateFormat(dateFormats[i], Locale.US);
                df.setLenient(false);
                try {
                    // parse(String) needs a match from the start of the text but ignores any
                    // trailing text.
                    java.util.Date result = df.parse(s);
                    // The result is wrapped as a Timestamp so that setString takes the
                    // setTimestamp branch.
                    java.sql.Timestamp t = new java.sql.Timestamp(result.getTime());
                    if (dateFormats[i].endsWith(".SS")) {
                        // The digits after the point are a decimal fraction of a second.
                        t.setNanos(fractionNanos(s.substring(s.lastIndexOf('.') + 1), t.getNanos()));
                    }
                    d = t;
                    break;
                }
                catch (ParseException e) {
                }
            }
        }

        if (Debug.debug) {
            Debug.trcTrace("JDBCTimestamp.getDate(): parsing string \"" + s + "\" is " + (d != null ? d.toString() : "null"));
            Debug.trcReturn(d);
        }

        return d;
    }

    /**
     * Reads the leading digits of f as a decimal fraction of a second and returns it in
     * nanoseconds, or nanos when f starts with no digit.
     */
    private static int fractionNanos(String f, int nanos) {
        int n = 0;
        while (n < f.length() && n < 9 && Character.isDigit(f.charAt(n))) {
            ++n;
        }
        if (n == 0) {
            return nanos;
        }
        int result = Integer.parseInt(f.substring(0, n));
        for (int k = n; k < 9; ++k) {
            result *= 10;
        }
        return result;
    }

    /**
     * This method set JDBCTimestamp valueto null according to targetSqlType.
     * @see JDBCObjectBase#setNull(int)
     */
    public void setNull(int targetSqlType) throws SQLException {

        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("targetSqlType", new Integer(targetSqlType));
            Debug.trcEnter(m);
        }

        // When the connection ignores target SQL types, any type is accepted.
        if (m_connection.isIgnoreTargetSqlType()) {
            setNull();
        }
        else {
            // Otherwise only NULL and the character and date/time types may set this value to
            // null; any other type raises 15041.
            switch (targetSqlType) {
            case Types.NULL:
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
            case Types.TIMESTAMP:
            case Types.DATE:
            case Types.TIME:
                setNull();
                break;
            default:
                if (Debug.debug) {
                    Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
                }
                throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
            }
        }

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * This method set JDBCTimestamp value according to targetSqlType.
     * @see JDBCObjectBase#setObject(Object, int)
     */
    public void setObject(Object value, int targetSqlType) throws SQLException {

        if (Debug.debug) {
            HashMap m = new HashMap();
            m.put("targetSqlType", new Integer(targetSqlType));
            Debug.trcEnter(m);
        }

        if (m_connection.isIgnoreTargetSqlType()) {
            setObject(value);
        }
        else {
            // The same types are accepted as in setNull(int), except Types.NULL.
            switch (targetSqlType) {
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
            case Types.TIMESTAMP:
            case Types.DATE:
            case Types.TIME:
                setObject(value);
                break;
            default:
                if (Debug.debug) {
                    Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
                }
                throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
            }
        }

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

}
