/*
 * Adapts the BYTES value holder from JDBCBytes to the JDBC 4.0 accessor set by forwarding each new
 * method to an existing base method or rejecting it. The national-character getters and setters
 * reuse the plain string and character-stream methods. The long-length stream setters check the
 * length against the int range, narrow it and call the int-length overloads. The one-argument
 * stream setters take their length from m_precision, doubled for ASCII and character streams.
 * BLOB, CLOB, NCLOB, RowId and SQLXML access throw LinterError, and when Debug.debug is set each
 * method traces its entry plus its return or the error it is about to throw.
 */
package com.melnovan.jdbc.jdbc4.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.jdbc2.types.JDBCBytes;

import java.io.InputStream;
import java.io.Reader;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.util.HashMap;
import java.util.Map;

/**
 * Specific JDBC4.0 implementation of JDBCBytes.
 */
public class JDBC4Bytes extends JDBCBytes implements JDBC4Object {
    /**
     * Build a JDBC4Bytes object which handles BYTES datatype.
     */
    public JDBC4Bytes() {
    }

    //---------------------------------------------------------------------
    // Public accessors methods
    //---------------------------------------------------------------------

    /**
     * Get the stored value.
     * @param map (Map): This parameter is ignored.
     * @return (Object): value of the current parameter.
     *
     * @throws SQLException if the column index is not valid;
     *                      if a database access error occurs
     */
    @Override
    public Object getObject(
            Map<String, Class<?>> map
    ) throws SQLException {
        // The parameter map for tracing is built only inside this guard, so when Debug.debug is
        // false the call allocates nothing and goes straight to the base getter.
        if(Debug.debug) {
            Map<String, Object> __d__parameters = new HashMap<String, Object>();
            __d__parameters.put("map", map);
            Debug.trcEnter(__d__parameters);
        }
        // The result is whatever the inherited no-argument getObject() returns, handed back
        // unchanged and passed as-is to the return trace.
        Object _return = getObject();
        if(Debug.debug) Debug.trcReturn(_return);
        return _return;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getNString() throws SQLException {
        if(Debug.debug) Debug.trcEnter();
        // National strings get no separate handling here; the result is exactly what the inherited
        // getString() produces for the stored value.
        String _return = getString();
        if(Debug.debug) Debug.trcReturn(_return);
        return _return;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Reader getNCharacterStream() throws SQLException {
        if(Debug.debug) Debug.trcEnter();
        // Forwards to the inherited character stream, so both methods give the caller the same
        // kind of Reader over the stored value.
        Reader _return = getCharacterStream();
        if(Debug.debug) Debug.trcReturn(_return);
        return _return;
    }

    /**
     * Nothing to do here.
     * @return nothing, throw an unsupported exception.
     */
    @Override
    public NClob getNClob() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
            // The error code is traced before the throw, so the trace shows the failure even
            // though the method never returns normally.
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        // NClob reads are refused with E_INVALID_DATA_CONVERSION, whereas getRowId and getSQLXML
        // below use E_NOT_IMPLEMENTED, so the two kinds of refusal carry different codes.
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Nothing to do here.
     * @return nothing, throw an unsupported exception.
     */
    @Override
    public RowId getRowId() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
        }
        // RowId reads are rejected outright; no stored value is consulted.
        throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
    }

    /**
     * Nothing to do here.
     * @return nothing, throw an unsupported exception.
     */
    @Override
    public SQLXML getSQLXML() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
        }
        // SQLXML reads are rejected with the same code as RowId reads, and the setters for these
        // two types further down reuse it.
        throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setNString(String value) throws SQLException {
        if (Debug.debug) {
            Map<String, Object> __d__parameters = new HashMap<String, Object>();
            __d__parameters.put("value", value);
            Debug.trcEnter(__d__parameters);
        }
        // jdbc 4.0: set unicode string
        setString(value);
        if(Debug.debug) Debug.trcReturn();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setNCharacterStream(Reader value, long length) throws SQLException {
        if (Debug.debug) {
            Map<String, Object> __d__parameters = new HashMap<String, Object>();
            __d__parameters.put("reader", value);
            __d__parameters.put("length", length);
            Debug.trcEnter(__d__parameters);
        }
        // call method with an integer length
        if (length > Integer.MAX_VALUE) {
            // The bound is inclusive: a length of 2147483647 passes and is narrowed, while
            // 2147483648 or more is rejected here, before the cast below could wrap it to a
            // negative int.
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }
        // The cast is only reached once the bound check has passed, so the int overload receives
        // the length that was passed in.
        setCharacterStream(value, (int) length);
        if(Debug.debug) Debug.trcReturn();
    }

    /**
     * Nothing to do here.
     */
    @Override
    public void setBlob(InputStream inputStream, long length) throws SQLException {
        if (Debug.debug) {
            Map<String, Object> __d__parameters = new HashMap<String, Object>();
            __d__parameters.put("inputStream", inputStream);
            __d__parameters.put("length", length);
            Debug.trcEnter(__d__parameters);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        // Nothing is read from inputStream; BLOB input is refused with the same code the CLOB and
        // NCLOB setters use.
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Nothing to do here.
     */
    @Override
    public void setClob(Reader reader, long length) throws SQLException {
        if (Debug.debug) {
            Map<String, Object> __d__parameters = new HashMap<String, Object>();
            __d__parameters.put("reader", reader);
            __d__parameters.put("length", length);
            Debug.trcEnter(__d__parameters);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        // CLOB input is refused with the invalid-conversion code, as for NClob values, so a
        // character LOB never reaches the stored value.
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Nothing to do here.
     */
    @Override
    public void setNClob(NClob nClob) throws SQLException {
        if (Debug.debug) {
            Map<String, Object> __d__parameters = new HashMap<String, Object>();
            __d__parameters.put("nClob", nClob);
            Debug.trcEnter(__d__parameters);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Nothing to do here.
     */
    @Override
    public void setNClob(Reader reader, long length) throws SQLException {
        if (Debug.debug) {
            Map<String, Object> __d__parameters = new HashMap<String, Object>();
            __d__parameters.put("reader", reader);
            __d__parameters.put("length", length);
            Debug.trcEnter(__d__parameters);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        // The reader is never read; the length is only recorded in the trace before the refusal.
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Nothing to do here.
     */
    @Override
    public void setRowId(RowId rowId) throws SQLException {
        if (Debug.debug) {
            Map<String, Object> __d__parameters = new HashMap<String, Object>();
            __d__parameters.put("rowId", rowId);
            Debug.trcEnter(__d__parameters);
            Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
        }
        // RowId and SQLXML setters use E_NOT_IMPLEMENTED, matching their getters, rather than the
        // conversion code used for LOB types.
        throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
    }

    /**
     * Nothing to do here.
     */
    @Override
    public void setSQLXML(SQLXML sqlXmlObject) throws SQLException {
        if (Debug.debug) {
            Map<String, Object> __d__parameters = new HashMap<String, Object>();
            __d__parameters.put("value", sqlXmlObject);
            Debug.trcEnter(__d__parameters);
            Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
        }
        throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
    }

    /**
     * Nothing to do here.
     */
    @Override
    public void setClob(Reader reader) throws SQLException {
        if (Debug.debug) {
            Map<String, Object> __d__parameters = new HashMap<String, Object>();
            __d__parameters.put("reader", reader);
            Debug.trcEnter(__d__parameters);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Set the ASCII stream value, using twice the column precision as length.
     */
    @Override
    public void setAsciiStream(InputStream inputStream) throws SQLException {
        if (Debug.debug) {
            Map<String, Object> __d__parameters = new HashMap<String, Object>();
            __d__parameters.put("x", inputStream);
            Debug.trcEnter(__d__parameters);
        }
        // The shift doubles the precision: a column of precision 100 gives a stream length of 200,
        // the same default setCharacterStream(Reader) uses, while setBinaryStream(InputStream)
        // passes the precision undoubled.
        setAsciiStream(inputStream, (m_precision << 1));
        if(Debug.debug) Debug.trcReturn();
    }

    /**
     * Set the binary stream value, using the column precision as length.
     */
    @Override
    public void setBinaryStream(InputStream inputStream) throws SQLException {
        if (Debug.debug) {
            Map<String, Object> __d__parameters = new HashMap<String, Object>();
            __d__parameters.put("in", inputStream);
            Debug.trcEnter(__d__parameters);
        }
        // Binary input takes the precision unchanged as its length, so a precision of 100 allows
        // 100 as the stream length.
        setBinaryStream(inputStream, m_precision);
        if(Debug.debug) Debug.trcReturn();
    }

    /**
     * Nothing to do here.
     */
    @Override
    public void setBlob(InputStream inputStream) throws SQLException {
        if (Debug.debug) {
            Map<String, Object> __d__parameters = new HashMap<String, Object>();
            __d__parameters.put("inputStream", inputStream);
            Debug.trcEnter(__d__parameters);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        // Unlike the stream setters above, BLOB input without a length is not given a
        // precision-based default; it is refused like the length-taking variant.
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Set the character stream value, using twice the column precision as length.
     */
    @Override
    public void setCharacterStream(Reader reader) throws SQLException {
        if (Debug.debug) {
            Map<String, Object> __d__parameters = new HashMap<String, Object>();
            __d__parameters.put("reader", reader);
            Debug.trcEnter(__d__parameters);
        }
        // Doubles the precision for character input, so a precision of 50 yields a length of 100
        // passed on with the reader.
        setCharacterStream(reader, (m_precision << 1));
        if(Debug.debug) Debug.trcReturn();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setNCharacterStream(Reader value) throws SQLException {
        if (Debug.debug) {
            Map<String, Object> __d__parameters = new HashMap<String, Object>();
            __d__parameters.put("reader", value);
            Debug.trcEnter(__d__parameters);
        }
        // Goes through this class's one-argument setCharacterStream, so the national stream gets
        // the same doubled-precision length, for example 50 becoming 100.
        setCharacterStream(value);
        if(Debug.debug) Debug.trcReturn();
    }

    /**
     * Nothing to do here.
     */
    @Override
    public void setNClob(Reader reader) throws SQLException {
        if (Debug.debug) {
            Map<String, Object> __d__parameters = new HashMap<String, Object>();
            __d__parameters.put("reader", reader);
            Debug.trcEnter(__d__parameters);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAsciiStream(InputStream value, long length) throws SQLException {
        if (Debug.debug) {
            Map<String, Object> __d__parameters = new HashMap<String, Object>();
            __d__parameters.put("x", value);
            __d__parameters.put("length", length);
            Debug.trcEnter(__d__parameters);
        }
        // call method with an integer length
        if (length > Integer.MAX_VALUE) {
            // Same inclusive bound as the other long-length setters: values up to 2147483647 are
            // accepted, anything larger raises E_INVALID_COMBINATION_OFFSET_LENGTH.
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }
        // After the bound check the narrowing keeps the value, and the int overload does the
        // actual reading of the ASCII stream.
        setAsciiStream(value, (int) length);
        if(Debug.debug) Debug.trcReturn();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setBinaryStream(InputStream value, long length) throws SQLException {
        if (Debug.debug) {
            Map<String, Object> __d__parameters = new HashMap<String, Object>();
            __d__parameters.put("x", value);
            __d__parameters.put("length", length);
            Debug.trcEnter(__d__parameters);
        }
        // call method with an integer length
        if (length > Integer.MAX_VALUE) {
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            // Binary streams longer than the int range are rejected here, before any bytes are
            // read.
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }
        // Hands the narrowed length to the int overload, which is also the method
        // setBinaryStream(InputStream) calls with m_precision.
        setBinaryStream(value, (int) length);
        if(Debug.debug) Debug.trcReturn();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setCharacterStream(Reader value, long length) throws SQLException {
        if (Debug.debug) {
            Map<String, Object> __d__parameters = new HashMap<String, Object>();
            __d__parameters.put("x", value);
            __d__parameters.put("length", length);
            Debug.trcEnter(__d__parameters);
        }
        // call method with an integer length
        if (length > Integer.MAX_VALUE) {
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }
        // The narrowed length goes to the int overload, the same method the one-argument
        // setCharacterStream and setNCharacterStream(Reader, long) end up calling.
        setCharacterStream(value, (int) length);
        if(Debug.debug) Debug.trcReturn();
    }

}
