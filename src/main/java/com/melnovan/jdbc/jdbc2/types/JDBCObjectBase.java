/*
 * Abstract base for a column value holder: it keeps the per-column state that concrete holders
 * share (connection, null flag, column index, precision, scale) and implements the convenience
 * overloads of JDBC2Object by funnelling them into the single-value setters and getBigDecimal(),
 * which this class leaves to its subclasses. setObject(Object) is the central dispatcher: it picks
 * a typed setter from the value's runtime class, and the scale-taking overloads store m_scale
 * first and then call it, so a stream passed that way receives the scale as its length. Ref,
 * Array, URL, the calendar-aware getters and setDate with a calendar all throw
 * LinterSQLFeatureNotSupported. The open/write/close lifecycle hooks only trace here and are meant
 * to be overridden.
 */
package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterSQLFeatureNotSupported;
import com.melnovan.jdbc.exception.LinterDataTruncationException;
import com.melnovan.jdbc.exception.LinterError;
import com.melnovan.jdbc.exception.LinterSQLException;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

public abstract class JDBCObjectBase implements JDBC2Object
{
    /**
     * Package-private so subclasses in this package can consult connection settings, as JDBCNumber
     * does with isIgnoreTargetSqlType(); it stays null until setConnection is called, so any
     * subclass code that dereferences it needs setConnection to run first.
     */
    LinterConnectionInterface m_connection = null;           // ссылка

    /**
     * Starts true, so a fresh holder reports SQL NULL until a subclass stores a value; nothing in
     * this class ever sets it to false.
     */
    protected boolean m_isNull = true;
    /**
     * -1 means no column index has been assigned yet; the value is also what makeDataTruncation
     * reports as the index in its exception.
     */
    protected int     m_index = -1;                         // index of column in database
    protected int     m_precision = 0;                      // precision of database field
    /**
     * Besides its meaning as a numeric scale, setObject(Object) passes this field as the length
     * argument for InputStream and Reader values, so it must be set before such a value is stored.
     */
    protected int     m_scale = 0;                          // scale of database field

    @Override
    public void setConnection(LinterConnectionInterface connection)
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("connection", connection);

            Debug.trcSimpleFunction(parameters, null);
        }

        // Plain replacement with no null check; passing null detaches the holder and later
        // dereferences by subclasses would fail.
        m_connection = connection;
    }

    @Override
    public void open(LinterConnectionInterface connection, short cursor, short column) throws SQLException
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("connection", connection);
            parameters.put("cursor", new Integer(cursor));
            parameters.put("column", new Integer(column));

            // Only traces; cursor and column are not stored by this base, so a subclass that needs
            // them has to override open and keep them itself.
            Debug.trcSimpleFunction(parameters);
        }
    }

    @Override
    public void write() throws SQLException
    {
        if(Debug.debug) {
            // No-op in the base: holders with nothing to flush inherit it unchanged.
            Debug.trcSimpleFunction(null);
        }
    }

    @Override
    public void close() throws SQLException
    {
        if(Debug.debug) {
            Debug.trcSimpleFunction(null);
        }
    }

    // index of item in the collection
    @Override
    public final void setColumnIndex(int index)
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("index", new Integer(index));

            Debug.trcSimpleFunction(parameters);
        }

        // No range check; the value is kept as given and reappears in truncation exceptions.
        m_index = index;
    }

    @Override
    public final int getColumnIndex()
    {
        if(Debug.debug) {
            Debug.trcSimpleFunction(null, new Integer(m_index));
        }

        return m_index;
    }

    // size of data
    @Override
    abstract public int size();

    // precision of data
    @Override
    public final void setPrecision(int prec)
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("precision", new Integer(prec));

            Debug.trcSimpleFunction(parameters);
        }

        m_precision = prec;
    }

    @Override
    public final int getPrecision()
    {
        if(Debug.debug) {
            Debug.trcSimpleFunction(null, new Integer(m_precision));
        }

        return m_precision;
    }

// scale of data
    @Override
    public final void setScale(int scale)
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("scale", new Integer(scale));

            Debug.trcSimpleFunction(parameters);
        }

        m_scale = scale;
    }

    @Override
    public final int getScale()
    {
        if(Debug.debug) {
            Debug.trcSimpleFunction(null, new Integer(m_scale));
        }

        return m_scale;
    }

    @Override
    public final boolean isNull()
    {
        if(Debug.debug) {
            Debug.trcSimpleFunction(null,  new Boolean(m_isNull));
        }

        // Returns the flag as last set by a subclass rather than inspecting any stored data.
        return m_isNull;
    }

    //
    // Методы предка //
    //
    // number is too big
    protected final void makeDataTruncation(int dataSize, int transferSize) throws java.sql.DataTruncation
    {
        // Always throws, so a subclass can call it as the last step of a size check without a
        // following return; the trace records parameter=false and read=true, while the exception
        // itself receives only the index and the two sizes.
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("dataSize", new Integer(dataSize));
            parameters.put("transferSize", new Integer(transferSize));

            Debug.trcEnter(parameters);
            Debug.trcThrowException(LinterDataTruncationException.class, " params: " +
                                    "index = " + m_index                +
                                    ", parameter = " + false            +
                                    ", read = " + true                  +
                                    ", dataSize = " + dataSize          +
                                    ", transferSize = " + transferSize);
        }

        throw new LinterDataTruncationException(m_index, dataSize, transferSize);
    }

    @Override
    public final java.sql.Ref getRef() throws SQLException
    {
        if(Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterSQLFeatureNotSupported();
        }

        throw new LinterSQLFeatureNotSupported();
    }

    @Override
    public final java.sql.Array getArray() throws SQLException
    {
        if(Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterSQLFeatureNotSupported();
        }

        throw new LinterSQLFeatureNotSupported();
    }

    // Данные пакета как java.net.URL... //
    @Override
    public final java.net.URL getURL() throws SQLException
    {
        if(Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterSQLFeatureNotSupported();
        }

        throw new LinterSQLFeatureNotSupported();
    }

    @Override
    public final java.math.BigDecimal getBigDecimal(int scale) throws SQLException
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("scale", new Integer(scale));

            Debug.trcEnter(parameters);
        }

        // Rounds with half-even: at scale 2, a stored 2.345 becomes 2.34 and 2.355 becomes 2.36; a
        // larger scale just pads with zeros, e.g. 1.5 at scale 3 becomes 1.500.
        BigDecimal retval = getBigDecimal().setScale(scale, BigDecimal.ROUND_HALF_EVEN);

        if(Debug.debug) {
            Debug.trcReturn(retval);
        }

        return retval;
    }

    @Override
    public final java.sql.Date getDate(java.util.Calendar calendar) throws SQLException
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("calendar", calendar);

            Debug.trcEnter(parameters);
            Debug.trcThrowLinterSQLFeatureNotSupported();
        }

        throw new LinterSQLFeatureNotSupported();
    }

    @Override
    public final java.sql.Time getTime(java.util.Calendar calendar) throws SQLException
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("calendar", calendar);

            Debug.trcEnter(parameters);
            Debug.trcThrowLinterSQLFeatureNotSupported();
        }

        throw new LinterSQLFeatureNotSupported();
    }

    @Override
    public final java.sql.Timestamp getTimestamp(java.util.Calendar calendar) throws SQLException
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("calendar", calendar);

            Debug.trcEnter(parameters);
            Debug.trcThrowLinterSQLFeatureNotSupported();
        }

        throw new LinterSQLFeatureNotSupported();
    }

    @Override
    public void setDate(java.sql.Date date, java.util.Calendar calendar) throws SQLException
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("value", date);
            parameters.put("calendar", calendar);

            Debug.trcEnter(parameters);
            Debug.trcThrowLinterSQLFeatureNotSupported();
        }

        throw new LinterSQLFeatureNotSupported();
    }

    @Override
    public final void setArray(java.sql.Array array) throws SQLException
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("array", array);

            Debug.trcEnter(parameters);
            Debug.trcThrowLinterSQLFeatureNotSupported();
        }

        throw new LinterSQLFeatureNotSupported();
    }

    // записать данные как объект //
    // записать данные как объект с указанием типа //
    @Override
    public final void setObject(Object val, int type, int scale) throws SQLException
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("value", val);
            parameters.put("targetSqlType", new Integer(type));
            parameters.put("scale", new Integer(scale));

            Debug.trcEnter(parameters);
        }

        // The scale is written into the holder before delegating and stays there after the call,
        // affecting later getPrecision/getScale readers and later stream writes via
        // setObject(Object).
        m_scale = scale;
        // Dispatches to the overridable two-argument setObject; in JDBCNumber that overload first
        // checks the target SQL type against the numeric and character types it accepts.
        setObject(val, type);

        if(Debug.debug) {
            Debug.trcReturn();
        }
    }

    // записать данные как объект с указанием точности //
    @Override
    public final void setObjectScale(Object val, int scale) throws SQLException
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("value", val);
            parameters.put("scale", new Integer(scale));

            Debug.trcEnter(parameters);
        }

        // Same ordering as the three-argument overload: m_scale must be in place before
        // setObject(Object) runs, because the InputStream and Reader branches read it as the
        // length.
        m_scale = scale;
        setObject(val);

        if(Debug.debug) {
            Debug.trcReturn();
        }
    }

    @Override
    public final void setObject(Object val) throws SQLException
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("value", val);

            Debug.trcEnter(parameters);
        }

        // A null value is routed to setNull() before any instanceof test; since instanceof is
        // false for null, skipping this check would end in the HY004 error branch instead of
        // storing NULL.
        if(val == null) {
            setNull();
        }
        else if (val instanceof Integer)    {
            setInt(((Integer)val).intValue());
        }
        else if (val instanceof String)     {
            setString((String)val);
        }
        else if (val instanceof Short)      {
            setShort(((Short)val).shortValue());
        }
        else if (val instanceof byte[])     {
            // byte[] is dispatched to setBytes, which numeric subclasses such as JDBCNumber reject
            // with error 07006.
            setBytes((byte[])val);
        }
        else if (val instanceof Long)       {
            setLong(((Long)val).longValue());
        }
        else if (val instanceof Float)      {
            setFloat(((Float)val).floatValue());
        }
        else if (val instanceof Double)     {
            setDouble(((Double)val).doubleValue());
        }
        else if (val instanceof Byte)       {
            setByte(((Byte)val).byteValue());
        }
        else if (val instanceof Boolean)    {
            setBoolean(((Boolean)val).booleanValue());
        }
        else if (val instanceof BigDecimal) {
            setBigDecimal((BigDecimal)val);
        }
        else if (val instanceof Timestamp)  {
            setTimestamp((Timestamp)val);
        }
        else if (val instanceof Date)       {
            setDate((Date)val);
        }
        else if (val instanceof Time)       {
            setTime((Time)val);
        }
        else if (val instanceof Blob)       {
            setBlob((Blob)val);
        }
        else if (val instanceof Clob)       {
            setClob((Clob)val);
        }
        else if (val instanceof Ref)        {
            setRef((Ref)val);
        }
        else if (val instanceof java.io.InputStream) {
                // The length comes from m_scale, so a stream stored through plain
                // setObject(Object) gets whatever scale was set last (0 by default) rather than a
                // length of its own.
                setBinaryStream((InputStream)val, m_scale);
        }
        else if (val instanceof java.io.Reader) {
                setCharacterStream((Reader)val, m_scale);
        }
        else {
            if(Debug.debug) {
                Debug.trcThrowLinterErrorException(LinterError.E_UNKNOWN_TYPE, "HY004");
            }

            // Any value whose class matches none of the branches above, for example a
            // java.util.Date that is not a java.sql subtype, ends here with SQLSTATE HY004.
            throw new LinterSQLException(LinterError.E_UNKNOWN_TYPE, "HY004");
        }

        if(Debug.debug) {
            Debug.trcReturn();
        }
    }

    @Override
    public final void setBigDecimal(BigDecimal val, int scale) throws SQLException
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("value", val);
            parameters.put("scale", new Integer(scale));

            Debug.trcEnter(parameters);
        }

        // Null is passed through unrounded so setBigDecimal(BigDecimal) decides how NULL is
        // stored; otherwise half-even rounding applies, e.g. 1.25 at scale 1 becomes 1.2 and 1.35
        // becomes 1.4.
        if(val != null) {
            val = val.setScale(scale, BigDecimal.ROUND_HALF_EVEN);
        }

        setBigDecimal(val);

        if(Debug.debug) {
            Debug.trcReturn();
        }
    }

    @Override
    public final void setTime(java.sql.Time val, java.util.Calendar cal) throws SQLException
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("value", val);
            parameters.put("calendar", cal);

            Debug.trcEnter(parameters);
        }

        // The calendar is only traced and then ignored; the time is stored exactly as
        // setTime(Time) would store it, with no time-zone adjustment.
        setTime(val);

        if(Debug.debug) {
            Debug.trcReturn();
        }
    }

    @Override
    public final void setTimestamp(java.sql.Timestamp val, java.util.Calendar cal) throws SQLException
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("value", val);
            parameters.put("calendar", cal);

            Debug.trcEnter(parameters);
        }

        // As with setTime, the calendar has no effect on the stored value; only
        // setTimestamp(Timestamp) decides the conversion.
        setTimestamp(val);

        if(Debug.debug) {
            Debug.trcReturn();
        }
    }

    @Override
    public final void setRef(java.sql.Ref ref) throws SQLException
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("ref", ref);

            Debug.trcEnter(parameters);
            Debug.trcThrowLinterSQLFeatureNotSupported();
        }

        // Reached from setObject(Object) as well, so passing a Ref object to the generic setter
        // also ends with LinterSQLFeatureNotSupported.
        throw new LinterSQLFeatureNotSupported();
    }

    // Данные пакета как java.net.URL... //
    @Override
    public final void setURL(java.net.URL val) throws SQLException
    {
        if(Debug.debug) {
            Map parameters = new HashMap();
            parameters.put("url", val);

            Debug.trcEnter(parameters);
            Debug.trcThrowLinterSQLFeatureNotSupported();
        }

        // Final, so no subclass can add URL support; every holder type rejects URLs the same way.
        throw new LinterSQLFeatureNotSupported();
    }
}
