/*
 * Adapts an NVARCHAR value holder from the JDBC 2 layer to the JDBC 4 accessors declared by
 * JDBC4Object. The national-character getters and setters, and the map-taking getObject, forward
 * to the inherited string and character-stream methods. Long-length stream setters check that the
 * length fits an int before narrowing it. Length-less setters either buffer the stream to measure
 * it or pass the inherited m_precision as the length. Explicit Blob, Clob and NClob conversions
 * fail with E_INVALID_DATA_CONVERSION, while RowId and SQLXML fail with E_NOT_IMPLEMENTED; each
 * method logs its entry through Debug when Debug.debug is set.
 */
package com.melnovan.jdbc.jdbc4.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.jdbc2.types.JDBCNVarChar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.util.HashMap;
import java.util.Map;

/**
 * Methods that cannot apply to a national character value throw a LinterError at once without
 * touching their arguments, so the inherited value is left as it was on those paths.
 */
public class JDBC4NVarChar extends JDBCNVarChar implements JDBC4Object {
    /**
     * The type map is only traced, never consulted, so the result is whatever the no-argument
     * getObject returns and custom type mappings have no effect on this value.
     */
    @Override
    public Object getObject(Map<String, Class<?>> map) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("map", map);
            Debug.trcEnter(params);
        }
        Object result = getObject();
        if (Debug.debug) {
            Debug.trcReturn(result);
        }
        return result;
    }

    /**
     * There is no separate national-character storage; the result comes straight from the
     * inherited getString.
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
     * Reads through the inherited getCharacterStream, the same path a plain character-stream read
     * takes.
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

    /**
     * Reading this value as an NClob is refused as a data conversion, unlike RowId and SQLXML
     * below, which report E_NOT_IMPLEMENTED; callers who want the text can use getNString or
     * getNCharacterStream.
     */
    @Override
    public NClob getNClob() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * The error code marks the feature as absent rather than the conversion as invalid.
     */
    @Override
    public RowId getRowId() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
        }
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
     * Stores through setString, so a national string is handled exactly like a plain one.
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
     * JDBC 4 passes lengths as long, but setCharacterStream receives an int, so lengths above
     * Integer.MAX_VALUE are rejected before the cast, which would otherwise wrap: 3000000000 would
     * become -1294967296, while 100 passes and stays 100. Only the upper bound is checked; a
     * negative length is passed on unchanged.
     */
    @Override
    public void setNCharacterStream(Reader value, long length) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("reader", value);
            params.put("length", length);
            Debug.trcEnter(params);
        }
        if (length > Integer.MAX_VALUE) {
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }
        setCharacterStream(value, (int) length);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * Every call is rejected whatever the stream or length; the stream is neither read nor closed.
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
     * Refused the same way as the Blob setter, regardless of reader or length.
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
     * Neither NClob setter accepts an NClob or reader for this value.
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

    @Override
    public void setNClob(Reader reader, long length) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("reader", reader);
            Debug.trcEnter(params);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Throws before using the argument, so a null RowId gives the same error.
     */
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
     * The length-less Clob setter throws directly instead of routing through setClob(Reader,
     * long).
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
     * The stream is read to its end, and the number of bytes read is used as the length. A null
     * stream fails with NullPointerException before anything is set.
     */
    @Override
    public void setAsciiStream(InputStream value) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("x", value);
            Debug.trcEnter(params);
        }
        // Buffering the whole stream is what yields an exact length, since a stream that reports
        // no size can only be measured by reading it; memory use therefore grows with the stream.
        // A 20000-byte stream could arrive as chunks of 8192, 8192 and 3616 bytes and is passed on
        // with length 20000.
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            // Reads may return fewer bytes than the chunk holds, so only the n bytes actually read
            // are copied.
            while ((n = value.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            byte[] data = buffer.toByteArray();
            setAsciiStream(new ByteArrayInputStream(data), data.length);
        } catch (IOException e) {
            if (Debug.debug) {
                Debug.trcCatchException(e);
                Debug.trcThrowLinterErrorException(e);
            }
            throw new LinterError(e);
        }
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * Unlike setAsciiStream(InputStream), the stream is not measured: the inherited m_precision is
     * passed as the length, so the declared precision, not the stream's real size, is what the
     * two-argument setter receives.
     */
    @Override
    public void setBinaryStream(InputStream value) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("in", value);
            Debug.trcEnter(params);
        }
        setBinaryStream(value, m_precision);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * Delegates to the two-argument setBlob with m_precision as the length, as
     * setBinaryStream(InputStream) does.
     */
    @Override
    public void setBlob(InputStream value) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("inputStream", value);
            Debug.trcEnter(params);
        }
        setBlob(value, m_precision);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * Uses m_precision as the length, so a reader longer or shorter than the precision is not
     * measured here.
     */
    @Override
    public void setCharacterStream(Reader value) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("reader", value);
            Debug.trcEnter(params);
        }
        setCharacterStream(value, m_precision);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * Routes through the long-length overload, which applies the Integer.MAX_VALUE guard to
     * m_precision.
     */
    @Override
    public void setNCharacterStream(Reader value) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("reader", value);
            Debug.trcEnter(params);
        }
        setNCharacterStream(value, m_precision);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * Delegates to the two-argument setNClob with m_precision as the length.
     */
    @Override
    public void setNClob(Reader value) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("reader", value);
            Debug.trcEnter(params);
        }
        setNClob(value, m_precision);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * Applies the same upper-bound check as the other long-length setters, then narrows the length
     * to int.
     */
    @Override
    public void setAsciiStream(InputStream x, long length) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("x", x);
            params.put("length", length);
            Debug.trcEnter(params);
        }
        if (length > Integer.MAX_VALUE) {
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }
        setAsciiStream(x, (int) length);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * Rejects lengths above Integer.MAX_VALUE before the int cast, as the ASCII variant does.
     */
    @Override
    public void setBinaryStream(InputStream value, long length) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("x", value);
            params.put("length", length);
            Debug.trcEnter(params);
        }
        if (length > Integer.MAX_VALUE) {
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }
        setBinaryStream(value, (int) length);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * Same guard and narrowing as setNCharacterStream(Reader, long), which calls this family with
     * the same int-range rule.
     */
    @Override
    public void setCharacterStream(Reader reader, long length) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("x", reader);
            params.put("length", length);
            Debug.trcEnter(params);
        }
        if (length > Integer.MAX_VALUE) {
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }
        setCharacterStream(reader, (int) length);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
}
