/*
 * Adapts a variable-length byte column value to the JDBC 4 accessor methods by routing each newer
 * call onto an inherited JDBCVarBytes method or refusing it with a LinterError. National-character
 * getters and setters reuse the plain string and character-stream paths. The long-length stream
 * setters narrow the length to int after an upper-bound check, then call the int variant. Stream
 * setters without a length take one from the inherited m_precision field, doubled for ASCII and
 * character streams and used as-is for binary streams. When Debug.debug is set, arguments go into
 * a map keyed by parameter name for Debug.trcEnter, and the normal return or the LinterError this
 * class throws is traced before leaving.
 */
package com.melnovan.jdbc.jdbc4.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.jdbc2.types.JDBCVarBytes;

import java.io.InputStream;
import java.io.Reader;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.util.HashMap;
import java.util.Map;

/**
 * No fields are declared here; the default stream lengths below read m_precision, which comes from
 * JDBCVarBytes.
 */
public class JDBC4VarBytes extends JDBCVarBytes implements JDBC4Object
{
    /**
     * The type map is only traced, never consulted: the result is whatever the inherited
     * no-argument getObject returns, so custom type mappings have no effect on this column.
     */
    @Override
    public Object getObject(Map<String, Class<?>> map) throws SQLException
    {
        if (Debug.debug)
        {
            // The map is built only under Debug.debug, so normal calls skip the allocation; its
            // keys name the parameters as they appear in the trace.
            HashMap <String, Object> index1 = new HashMap<String, Object>();
            index1.put("map", map);
            Debug.trcEnter(index1);
        }

        Object retObject = getObject();

        if (Debug.debug)
            Debug.trcReturn(retObject);

        return retObject;
    }

    /**
     * Binary data not supported.
     *
     * @throws LinterError
     */
    @Override
    public NClob getNClob() throws SQLException
    {
        // The refused conversion is traced only in debug mode, but the exception below is thrown
        // in every mode, so callers get the same error whether or not tracing is on.
        if (Debug.debug)
        {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        // Just in case Linter logs only
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    @Override
    public Reader getNCharacterStream() throws SQLException
    {
        if (Debug.debug)
            Debug.trcEnter();

        // National-character reads return the same stream as the plain character getter, so N and
        // non-N reads of this column behave identically.
        Reader reader = getCharacterStream();

        if (Debug.debug)
            Debug.trcReturn(reader);

        return reader;
    }

    @Override
    public String getNString() throws SQLException
    {
        if (Debug.debug)
            Debug.trcEnter();

        // Returns exactly what getString gives, including whatever it yields or throws for this
        // value.
        String retString = getString();

        if (Debug.debug)
            Debug.trcReturn(retString);

        return retString;
    }

    /**
     * Binary data not supported.
     *
     * @throws LinterError
     */
    @Override
    public RowId getRowId() throws SQLException
    {
        // Row ids and XML report E_NOT_IMPLEMENTED rather than the E_INVALID_DATA_CONVERSION used
        // for the LOB types, which lets callers tell an unsupported feature from a refused
        // conversion.
        if (Debug.debug)
        {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
        }

        // Just in case Linter logs only
        throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
    }

    /**
     * Binary data not supported.
     *
     * @throws LinterError
     */
    @Override
    public SQLXML getSQLXML() throws SQLException
    {
        if (Debug.debug)
        {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
        }

        // Just in case Linter logs only
        throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
    }

    @Override
    public void setNString(String value) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap <String, Object> index1 = new HashMap<String, Object>();
            index1.put("value", value);
            Debug.trcEnter(index1);
        }

        // N strings are stored through the same setString path, so every length or conversion rule
        // applied there applies here unchanged.
        setString(value);

        if (Debug.debug)
            Debug.trcReturn();
    }

    /**
     * Match signature from Statement.
     *
     * @throws LinterError if the length exceeds the int range
     */
    @Override
    public void setNCharacterStream(Reader value, long length) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap <String, Object> index1 = new HashMap<String, Object>();
            index1.put("reader", value);
            index1.put("length", length);
            Debug.trcEnter(index1);
        }

        // 2147483647L is the largest int: 2147483648L is rejected here, while 2147483647L passes
        // and survives the cast unchanged. Only the upper bound is tested, so a small negative
        // length such as -1 reaches the int variant as -1.
        if (length > 2147483647L)
        {
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            // Just in case Linter logs only
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }

        // Routed to the plain character-stream setter rather than an N-specific one, so national
        // and plain character streams are stored the same way. This method does its own range
        // check instead of calling the long-length setCharacterStream, so the two checks must be
        // kept in step.
        setCharacterStream(value, (int)length);

        if (Debug.debug)
            Debug.trcReturn();
    }

    /**
     * Binary data not supported.
     *
     * @throws LinterError
     */
    @Override
    public void setBlob(InputStream inputStream, long length) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap <String, Object> index1 = new HashMap<String, Object>();
            index1.put("inputStream", inputStream);
            index1.put("length", length);
            Debug.trcEnter(index1);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        // Just in case Linter logs only
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Binary data not supported.
     *
     * @throws LinterError
     */
    @Override
    public void setClob(Reader reader, long length) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap <String, Object> index1 = new HashMap<String, Object>();
            index1.put("reader", reader);
            index1.put("length", length);
            Debug.trcEnter(index1);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        // Just in case Linter logs only
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Binary data not supported.
     *
     * @throws LinterError
     */
    @Override
    public void setNClob(NClob nClob) throws SQLException
    {
        // An NClob object is refused with the same code as the stream-based NClob setters, so
        // every NClob path fails the same way.
        if (Debug.debug)
        {
            HashMap <String, Object> index1 = new HashMap<String, Object>();
            index1.put("nClob", nClob);
            Debug.trcEnter(index1);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        // Just in case Linter logs only
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Binary data not supported.
     *
     * @throws LinterError
     */
    @Override
    public void setNClob(Reader reader, long length) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap <String, Object> index1 = new HashMap<String, Object>();
            index1.put("reader", reader);
            index1.put("length", length);
            Debug.trcEnter(index1);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        // Just in case Linter logs only
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Binary data not supported.
     *
     * @throws LinterError
     */
    @Override
    public void setRowId(RowId rowId) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap <String, Object> index1 = new HashMap<String, Object>();
            index1.put("rowId", rowId);
            Debug.trcEnter(index1);
            Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
        }

        // Just in case Linter logs only
        throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
    }

    /**
     * Binary data not supported.
     *
     * @throws LinterError
     */
    @Override
    public void setSQLXML(SQLXML sqlxml) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap <String, Object> index1 = new HashMap<String, Object>();
            index1.put("value", sqlxml);
            Debug.trcEnter(index1);
            Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
        }

        // Just in case Linter logs only
        throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
    }

    /**
     * Binary data not supported.
     *
     * @throws LinterError
     */
    @Override
    public void setClob(Reader reader) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap <String, Object> index1 = new HashMap<String, Object>();
            index1.put("reader", reader);
            Debug.trcEnter(index1);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        // Just in case Linter logs only
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Uses twice the precision as the stream length.
     */
    @Override
    public void setAsciiStream(InputStream x) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap <String, Object> index1 = new HashMap<String, Object>();
            index1.put("x", x);
            Debug.trcEnter(index1);
        }

        // The length is m_precision shifted left by one, that is doubled: a precision of 100
        // passes 200 as the stream length. Which setAsciiStream overload runs depends on the
        // declared type of m_precision in JDBCVarBytes.
        setAsciiStream(x, m_precision<<1);

        if (Debug.debug)
            Debug.trcReturn();
    }

    @Override
    public void setBinaryStream(InputStream in) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap <String, Object> index1 = new HashMap<String, Object>();
            index1.put("in", in);
            Debug.trcEnter(index1);
        }

        // Unlike the ASCII and character variants, the binary default is m_precision itself, not
        // doubled; for a precision of 100 the length passed is 100.
        setBinaryStream(in, m_precision);

        if (Debug.debug)
            Debug.trcReturn();
    }

    /**
     * Binary data not supported.
     *
     * @throws LinterError
     */
    @Override
    public void setBlob(InputStream inputStream) throws SQLException
    {
        // Blob input is refused even though setBinaryStream accepts a stream for this column, so
        // byte data must come through the binary-stream setters.
        if (Debug.debug)
        {
            HashMap <String, Object> index1 = new HashMap<String, Object>();
            index1.put("inputStream", inputStream);
            Debug.trcEnter(index1);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        // Just in case Linter logs only
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Uses twice the precision as the stream length.
     */
    @Override
    public void setCharacterStream(Reader reader) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap <String, Object> index1 = new HashMap<String, Object>();
            index1.put("reader", reader);
            Debug.trcEnter(index1);
        }

        // Doubled like the ASCII default: a precision of 100 gives a length of 200.
        setCharacterStream(reader, m_precision<<1);

        if (Debug.debug)
            Debug.trcReturn();
    }

    @Override
    public void setNCharacterStream(Reader value) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap <String, Object> index1 = new HashMap<String, Object>();
            index1.put("reader", value);
            Debug.trcEnter(index1);
        }

        // Delegates to the no-length setCharacterStream above, so it takes the doubled-precision
        // default rather than computing its own length.
        setCharacterStream(value);

        if (Debug.debug)
            Debug.trcReturn();
    }

    /**
     * Binary data not supported.
     *
     * @throws LinterError
     */
    @Override
    public void setNClob(Reader reader) throws SQLException
    {
        // Only the stream-based setters are accepted for character input; every NClob form is
        // refused before the reader is touched.
        if (Debug.debug)
        {
            HashMap <String, Object> index1 = new HashMap<String, Object>();
            index1.put("reader", reader);
            Debug.trcEnter(index1);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        // Just in case Linter logs only
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Delegates to the int-length variant.
     *
     * @throws LinterError if the length exceeds the int range
     */
    @Override
    public void setAsciiStream(InputStream x, long length) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap <String, Object> index1 = new HashMap<String, Object>();
            index1.put("x", x);
            index1.put("length", length);
            Debug.trcEnter(index1);
        }

        // Same bound as setNCharacterStream: a length of 3000000000L fails here with
        // E_INVALID_COMBINATION_OFFSET_LENGTH before the stream is handed on.
        if (length > 2147483647L)
        {
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            // Just in case Linter logs only
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }

        // Reached only when the length is at most 2147483647, so the cast keeps any non-negative
        // value and the call resolves to the int-length overload from the parent type.
        setAsciiStream(x, (int)length);

        if (Debug.debug)
            Debug.trcReturn();
    }

    /**
     * Match signature from Statement.
     *
     * @throws LinterError if the length exceeds the int range
     */
    @Override
    public void setBinaryStream(InputStream inputStream, long length) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap <String, Object> index1 = new HashMap<String, Object>();
            index1.put("x", inputStream);
            index1.put("length", length);
            Debug.trcEnter(index1);
        }

        // The same upper bound applies to binary streams; 2147483648L is the smallest length
        // refused.
        if (length > 2147483647L)
        {
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            // Just in case Linter logs only
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }

        // The narrowed length goes to the int-length binary setter, the same one the no-length
        // setBinaryStream reaches with m_precision.
        setBinaryStream(inputStream, (int)length);

        if (Debug.debug)
            Debug.trcReturn();
    }

    /**
     * Match signature from Statement.
     *
     * @throws LinterError if the length exceeds the int range
     */
    @Override
    public void setCharacterStream(Reader x, long length) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap <String, Object> index1 = new HashMap<String, Object>();
            index1.put("x", x);
            index1.put("length", length);
            Debug.trcEnter(index1);
        }

        // The same upper-bound check as the ASCII and binary variants; setNCharacterStream with a
        // length repeats this check rather than calling here, so a change to the bound must be
        // made in both places.
        if (length > 2147483647L)
        {
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            // Just in case Linter logs only
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }

        // After narrowing, the value is handed to the int-length character setter from the parent
        // type, which also receives the doubled-precision default.
        setCharacterStream(x, (int)length);

        if (Debug.debug)
            Debug.trcReturn();
    }
}
