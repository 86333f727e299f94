/*
 * Maps each JDBC 4 accessor for a small-integer value onto an operation the JDBCSmallInt base
 * already supports, or refuses it. Getters and setNString hand off to getObject, getString,
 * getCharacterStream and setString. The explicit-length stream setters narrow their long length to
 * int after a range check, then call the int-length overloads. The refused methods throw
 * LinterError: E_NOT_IMPLEMENTED for RowId and SQLXML, and E_INVALID_DATA_CONVERSION for all the
 * others. Each method traces its entry with a parameter map and then its return or error, gated by
 * Debug.debug except for the out-of-range length trace.
 */
package com.melnovan.jdbc.jdbc4.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.jdbc2.types.JDBCSmallInt;

import java.io.InputStream;
import java.io.Reader;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.util.HashMap;
import java.util.Map;

/**
 * Adds the JDBC4Object methods to JDBCSmallInt. Only the string and reader getters, setNString and
 * the explicit-length stream setters are forwarded to the superclass. Every LOB, RowId and SQLXML
 * method and every stream setter without a length always throws LinterError.
 */
public class JDBC4SmallInt extends JDBCSmallInt implements JDBC4Object {
    /**
     * The type map is only traced, so the result always equals getObject().
     */
    @Override
    public Object getObject(Map<String, Class<?>> map) throws SQLException {
        // The params map is built only while tracing is on, so the untraced path allocates nothing
        // extra. The same pattern repeats in every method below.
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("map", map);
            Debug.trcEnter(params);
        }
        // A SQLException from getObject() propagates as is, and trcReturn is then skipped, because
        // it runs only after a successful call.
        Object result = getObject();
        if (Debug.debug) {
            Debug.trcReturn(result);
        }
        return result;
    }

    /**
     * Returns exactly what getString() returns.
     */
    @Override
    public String getNString() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        String result = getString();
        if (Debug.debug) {
            Debug.trcReturn(result);
        }
        return result;
    }

    /**
     * Same reader as getCharacterStream().
     */
    @Override
    public Reader getNCharacterStream() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        Reader result = getCharacterStream();
        if (Debug.debug) {
            Debug.trcReturn(result);
        }
        return result;
    }

    @Override
    public NClob getNClob() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
            // Always throws 15041. Debug only adds the trace before the unconditional throw.
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        // The throw sits outside the debug block, so the method fails the same way with tracing on
        // or off and never produces an NClob.
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    @Override
    public RowId getRowId() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
            // RowId and SQLXML throw 15002, not the 15041 used for the LOB and stream methods.
            Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
        }
        // Unconditional, matching setRowId below, so a RowId can neither be read from nor written
        // to this value.
        throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
    }

    @Override
    public SQLXML getSQLXML() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
        }
        throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
    }

    /**
     * No national-character conversion or extra validation happens here. Whatever rules setString
     * applies to the text decide the outcome.
     */
    @Override
    public void setNString(String value) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("value", value);
            Debug.trcEnter(params);
        }
        setString(value);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * Unlike setNCharacterStream(Reader), which always throws, this forwards to setCharacterStream
     * after the length check. Success then depends on the JDBCSmallInt overload.
     */
    @Override
    public void setNCharacterStream(Reader reader, long length) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("reader", reader);
            params.put("length", length);
            Debug.trcEnter(params);
        }
        // Rejected before the cast: (int) 2147483648L would become -2147483648.
        if (length > Integer.MAX_VALUE) {
            // This trace call sits outside any Debug.debug check, so it runs even with tracing
            // off, unlike the entry and return traces.
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }
        // Example: length 100 reaches the int overload as 100. Length -1 passes the guard and
        // arrives as -1, and its handling is left to that overload.
        setCharacterStream(reader, (int) length);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * Neither the stream nor the length is examined, and nothing is read. Even 5000000000L
     * therefore gives the data-conversion error here, not E_INVALID_COMBINATION_OFFSET_LENGTH.
     */
    @Override
    public void setBlob(InputStream inputStream, long length) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("inputStream", inputStream);
            params.put("length", length);
            Debug.trcEnter(params);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Same as setBlob: the reader is traced but never read or closed, so the caller keeps
     * ownership of it.
     */
    @Override
    public void setClob(Reader reader, long length) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("reader", reader);
            params.put("length", length);
            Debug.trcEnter(params);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * NClob values are refused whatever their content, including null, since the argument is only
     * put into the trace map.
     */
    @Override
    public void setNClob(NClob value) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("nClob", value);
            Debug.trcEnter(params);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * The length is only traced. There is no Integer.MAX_VALUE guard here, because the method
     * throws before any cast could matter.
     */
    @Override
    public void setNClob(Reader reader, long length) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("reader", reader);
            params.put("length", length);
            Debug.trcEnter(params);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    @Override
    public void setRowId(RowId value) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("rowId", value);
            Debug.trcEnter(params);
            Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
        }
        throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
    }

    /**
     * SQLXML is refused with E_NOT_IMPLEMENTED, the same code getSQLXML uses, so both directions
     * fail alike.
     */
    @Override
    public void setSQLXML(SQLXML value) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("value", value);
            Debug.trcEnter(params);
            Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
        }
        throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
    }

    /**
     * Throws directly instead of calling setClob(Reader, long), so only one entry trace is
     * recorded for the failed call.
     */
    @Override
    public void setClob(Reader reader) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("reader", reader);
            Debug.trcEnter(params);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Stream setters without a length throw 15041 outright here. The long-length versions below
     * forward to the superclass instead. JDBC4NVarChar fills in a length where this class throws.
     */
    @Override
    public void setAsciiStream(InputStream value) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("x", value);
            Debug.trcEnter(params);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Throws instead of filling in a default length, so binary data can reach this value only
     * through setBinaryStream(InputStream, long).
     */
    @Override
    public void setBinaryStream(InputStream value) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("in", value);
            Debug.trcEnter(params);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Throws 15041 like setBlob(InputStream, long), so both Blob setters fail the same way.
     */
    @Override
    public void setBlob(InputStream value) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("inpuStream", value);
            Debug.trcEnter(params);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Among the reader setters, only the explicit-length ones reach JDBCSmallInt. This overload
     * stops here with the data-conversion error.
     */
    @Override
    public void setCharacterStream(Reader value) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("reader", value);
            Debug.trcEnter(params);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    @Override
    public void setNCharacterStream(Reader value) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("reader", value);
            Debug.trcEnter(params);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Thrown directly rather than by delegating to setNClob(Reader, long). The result is the same
     * error, traced only once.
     */
    @Override
    public void setNClob(Reader value) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("reader", value);
            Debug.trcEnter(params);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    @Override
    public void setAsciiStream(InputStream x, long length) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("x", x);
            params.put("length", length);
            Debug.trcEnter(params);
        }
        // Narrowing guard: only lengths up to Integer.MAX_VALUE reach the int overload. Negative
        // values pass through unchanged.
        if (length > Integer.MAX_VALUE) {
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }
        // Resolves to the int-length overload inherited from JDBCSmallInt, which decides what
        // happens to the stream. Any exception from it propagates and skips trcReturn.
        setAsciiStream(x, (int) length);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    @Override
    public void setBinaryStream(InputStream x, long length) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("x", x);
            params.put("length", length);
            Debug.trcEnter(params);
        }
        // Same guard before handing the stream to JDBCSmallInt's int-length overload.
        if (length > Integer.MAX_VALUE) {
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }
        // Example: 2147483647L passes and becomes 2147483647. 2147483648L was stopped above
        // instead of reaching this call as -2147483648.
        setBinaryStream(x, (int) length);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    @Override
    public void setCharacterStream(Reader reader, long length) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("x", reader);
            params.put("length", length);
            Debug.trcEnter(params);
        }
        // Same guard. This is also the path that setNCharacterStream(Reader, long) takes once its
        // own check passes.
        if (length > Integer.MAX_VALUE) {
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }
        // The int-length overload receives the exact value here: for example, 4096L becomes 4096,
        // since the guard above leaves only values that fit in an int.
        setCharacterStream(reader, (int) length);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
}
