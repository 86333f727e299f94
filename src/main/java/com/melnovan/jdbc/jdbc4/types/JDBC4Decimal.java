/*
 * Gives the decimal column value the JDBC 4 accessors by reusing the inherited decimal handling.
 * National-character getters and setters forward to their plain counterparts, and getObject(map)
 * ignores the type map. Stream setters that take a long length check the range and then call the
 * int-length overloads. Every LOB, RowId and SQLXML accessor throws a LinterError, as do the
 * stream setters without a length. When Debug.debug is set, each method records its arguments on
 * entry and its result on return, or the error it is about to throw.
 */
package com.melnovan.jdbc.jdbc4.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.jdbc2.types.JDBCDecimal;

import java.io.InputStream;
import java.io.Reader;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.util.HashMap;
import java.util.Map;

/**
 * Declares no fields of its own, so all state read or written here lives in the superclass and is
 * reached only through inherited calls.
 */
public class JDBC4Decimal extends JDBCDecimal implements JDBC4Object {


    /**
     * The map is only recorded in the trace and never consulted, so the result is always identical
     * to the no-argument getObject().
     */
    @Override
    public Object getObject(Map<String, Class<?>> map) throws SQLException{
        // The argument map is built inside the Debug.debug guard, so normal runs pay no allocation
        // for tracing.
        if(Debug.debug) {
            HashMap<String,Object> tmp = new HashMap<String, Object>();
            tmp.put("map",map);
            Debug.trcEnter(tmp);
        }

        Object ret= getObject();

        // return the object
        if(Debug.debug) Debug.trcReturn(ret);
        return ret;
    }

    /**
     * Yields exactly what getString() yields; no separate national-character conversion is done.
     */
    @Override
    public String getNString() throws SQLException {
        if(Debug.debug) {
            Debug.trcEnter();
        }

        // Return our string value:
        String ret = getString();

        // return the string
        if(Debug.debug) Debug.trcReturn(ret);
        return ret;
    }

    /**
     * Delegates to getCharacterStream(), so any conversion of the decimal into characters happens
     * there.
     */
    @Override
    public Reader getNCharacterStream() throws SQLException {
        if(Debug.debug) {
            Debug.trcEnter();
        }

        // Return our char stream:
        Reader ret = getCharacterStream();

        // return the reader
        if(Debug.debug) Debug.trcReturn(ret);
        return ret;
    }

    /**
     * A decimal has no NClob form; the throw sits outside the debug block, so it happens whether
     * or not tracing is on.
     */
    @Override
    public NClob getNClob() throws SQLException {
        if(Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Uses E_NOT_IMPLEMENTED rather than E_INVALID_DATA_CONVERSION, which lets callers tell an
     * unsupported feature from an incompatible type.
     */
    @Override
    public  RowId getRowId() throws SQLException {
        if(Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
        }

        throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
    }

    @Override
    public SQLXML getSQLXML() throws SQLException {
        if(Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
        }

        throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
    }

    /**
     * Whatever text parsing setString() does applies unchanged to national strings.
     */
    @Override
    public void setNString(String value) throws SQLException {
        if(Debug.debug) {
            HashMap <String,Object> tmp = new HashMap<String, Object>();
            tmp.put("value", value);
            Debug.trcEnter(tmp);
        }

        setString(value);

        if(Debug.debug) Debug.trcReturn();
        return;
    }

    @Override
    public void setNCharacterStream(Reader reader, long length) throws SQLException {
        if(Debug.debug) {
            HashMap <String,Object> tmp = new HashMap<String, Object>();
            tmp.put("reader",reader);
            tmp.put("length", length);
            Debug.trcEnter(tmp);
        }

        // Guards the narrowing cast: a length of 3000000000 would otherwise become the negative
        // int -1294967296.
        if (length > Integer.MAX_VALUE) {
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }

        // The cast is lossless past the check, and the int argument selects the inherited int
        // overload instead of recursing into this method.
        setCharacterStream(reader, (int) length);

        if(Debug.debug) Debug.trcReturn();
        return;
    }

    /**
     * Binary LOB input cannot become a decimal, so it is refused whatever the stream or length.
     */
    @Override
    public void setBlob(InputStream inputStream, long length) throws SQLException {
        if(Debug.debug) {
            HashMap <String,Object> tmp = new HashMap<String, Object>();
            tmp.put("inputStream", inputStream);
            tmp.put("length", length);
            Debug.trcEnter(tmp);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Character LOB input is refused here and in every other setClob and setNClob variant below.
     */
    @Override
    public void setClob(Reader reader, long length) throws SQLException {
        if(Debug.debug) {
            HashMap <String,Object> tmp = new HashMap<String, Object>();
            tmp.put("reader", reader);
            tmp.put("length", length);
            Debug.trcEnter(tmp);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    @Override
    public void setNClob(NClob nClob) throws SQLException {
        if(Debug.debug) {
            HashMap <String,Object> tmp = new HashMap<String, Object>();
            tmp.put("nClob", nClob);
            Debug.trcEnter(tmp);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    @Override
    public void setNClob(Reader reader, long length) throws SQLException {
        if(Debug.debug) {
            HashMap <String,Object> tmp = new HashMap<String, Object>();
            tmp.put("reader", reader);
            tmp.put("length", length);
            Debug.trcEnter(tmp);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Like getRowId, reports an unsupported feature, not a type mismatch.
     */
    @Override
    public void setRowId(RowId rowId) throws SQLException {
        if(Debug.debug) {
            HashMap <String,Object> tmp = new HashMap<String, Object>();
            tmp.put("rowId", rowId);
            Debug.trcEnter(tmp);
            Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
        }

        throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
    }

    /**
     * Pairs with getSQLXML: both directions report E_NOT_IMPLEMENTED.
     */
    @Override
    public void setSQLXML(SQLXML value) throws SQLException {
        if(Debug.debug) {
            HashMap <String,Object> tmp = new HashMap<String, Object>();
            tmp.put("value", value);
            Debug.trcEnter(tmp);
            Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
        }

        throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
    }

    @Override
    public void setClob(Reader reader) throws SQLException {
        if(Debug.debug) {
            HashMap <String,Object> tmp = new HashMap<String, Object>();
            tmp.put("reader", reader);
            Debug.trcEnter(tmp);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Unlike the overload that takes a long length, a stream with no length is never forwarded and
     * always raises a conversion error.
     */
    @Override
    public void setAsciiStream(InputStream x) throws SQLException {
        if(Debug.debug) {
            HashMap <String,Object> tmp = new HashMap<String, Object>();
            tmp.put("x", x);
            Debug.trcEnter(tmp);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Refused for the same reason as setAsciiStream(InputStream): no length is given, and none is
     * passed on.
     */
    @Override
    public void setBinaryStream(InputStream in) throws SQLException {
        if(Debug.debug) {
            HashMap <String,Object> tmp = new HashMap<String, Object>();
            tmp.put("in", in);
            Debug.trcEnter(tmp);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Matches setBlob with a length: blob input is refused with or without one.
     */
    @Override
    public void setBlob(InputStream inputStream) throws SQLException {
        if(Debug.debug) {
            HashMap <String,Object> tmp = new HashMap<String, Object>();
            tmp.put("inpuStream", inputStream);
            Debug.trcEnter(tmp);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * setCharacterStream(Reader, long) forwards, but this overload without a length is refused.
     */
    @Override
    public void setCharacterStream(Reader reader) throws SQLException {
        if(Debug.debug) {
            HashMap <String,Object> tmp = new HashMap<String, Object>();
            tmp.put("reader", reader);
            Debug.trcEnter(tmp);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Refused like the other reader setters that carry no length.
     */
    @Override
    public void setNCharacterStream(Reader reader) throws SQLException {
        if(Debug.debug) {
            HashMap <String,Object> tmp = new HashMap<String, Object>();
            tmp.put("reader", reader);
            Debug.trcEnter(tmp);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    @Override
    public void setNClob(Reader reader) throws SQLException {
        if(Debug.debug) {
            HashMap <String,Object> tmp = new HashMap<String, Object>();
            tmp.put("reader", reader);
            Debug.trcEnter(tmp);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Follows the same pattern as setNCharacterStream: reject any length above Integer.MAX_VALUE,
     * then narrow.
     */
    @Override
    public void setAsciiStream(InputStream x, long length) throws SQLException {
        if(Debug.debug) {
            HashMap <String,Object> tmp = new HashMap<String, Object>();
            tmp.put("x", x);
            tmp.put("length", length);
            Debug.trcEnter(tmp);
        }
        
        if (length > Integer.MAX_VALUE) {
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }

        // The (int) cast makes Java pick the inherited int-length overload, not this long one.
        setAsciiStream(x, (int)length);

        if(Debug.debug) Debug.trcReturn();
        return;
    }

    /**
     * Same range check and narrowing as the ASCII variant, applied to binary input.
     */
    @Override
    public void setBinaryStream(InputStream x, long length) throws SQLException {
        if(Debug.debug) {
            HashMap <String,Object> tmp = new HashMap<String, Object>();
            tmp.put("x", x);
            tmp.put("length", length);
            Debug.trcEnter(tmp);
        }

        if (length > Integer.MAX_VALUE) {
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }

        // Calls the inherited int overload; whether binary data is accepted is decided there.
        setBinaryStream(x, (int)length);

        if(Debug.debug) Debug.trcReturn();
        return;
    }

    /**
     * The trace stores the reader under the key "x", as the stream variants do.
     */
    @Override
    public void setCharacterStream(Reader reader, long length) throws SQLException {
        if(Debug.debug) {
            HashMap <String,Object> tmp = new HashMap<String, Object>();
            tmp.put("x", reader);
            tmp.put("length", length);
            Debug.trcEnter(tmp);
        }

        if (length > Integer.MAX_VALUE) {
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }

        // Ends in the same int overload that setNCharacterStream uses, so both accept character
        // data the same way.
        setCharacterStream(reader, (int) length);

        if(Debug.debug) Debug.trcReturn();
        return;
    }
}
