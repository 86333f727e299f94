package com.melnovan.jdbc.jdbc4.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.jdbc2.types.JDBCChar;

import java.io.InputStream;
import java.io.Reader;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.util.HashMap;
import java.util.Map;

/**
 * Specific JDBC4.0 implementation of JDBCChar.
 */
public class JDBC4Char extends JDBCChar implements JDBC4Object {

    /**
     * Build a Char object which handles CHAR(n) and VARCHAR(n) datatypes.
     */
    public JDBC4Char() {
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
        // The type map is ignored, and the value comes back as getObject() returns it. The
        // parameter map is built only while tracing is on.
        if(Debug.debug) {
            Map<String, Object> __d__parameters = new HashMap<String, Object>();
            __d__parameters.put("map", map);
            Debug.trcEnter(__d__parameters);
        }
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
        // National strings reuse the plain string getter, so getNString and getString always agree
        // for CHAR and VARCHAR columns.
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
        // The national-character reader is the same reader getCharacterStream() returns.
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
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        // The error is thrown whether or not tracing is enabled. Code 15041 is also used by the
        // Blob, Clob and NClob setters below.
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
        // Row ids and SQLXML share code 15002, as do their setters.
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
            // Only lengths above Integer.MAX_VALUE (2147483647) are rejected before the narrowing
            // cast, since 2147483648L would become -2147483648. A negative length passes this
            // check unchanged.
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }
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
        // Every input is rejected, including a null stream and a zero length. The one-argument
        // setBlob delegates here, so it fails with this code too.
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
            Debug.trcEnter(__d__parameters);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }
        // The one-argument setNClob delegates here, so both overloads end in code 15041.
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
     * {@inheritDoc}
     */
    @Override
    public void setAsciiStream(InputStream inputStream) throws SQLException {
        if (Debug.debug) {
            Map<String, Object> __d__parameters = new HashMap<String, Object>();
            __d__parameters.put("x", inputStream);
            Debug.trcEnter(__d__parameters);
        }
        // The length is the column precision, as the other one-argument stream setters use.
        setAsciiStream(inputStream, m_precision);
        if(Debug.debug) Debug.trcReturn();
    }

    /**
     * Set the binary stream value, using the column precision as length.
     *
     * @param inputStream The InputStream object that contains the binary value that will be assigned to the parameter
     *
     * @throws SQLException if programmer error or an I/O error occurs
     */
    @Override
    public void setBinaryStream(InputStream inputStream) throws SQLException {
        if (Debug.debug) {
            Map<String, Object> __d__parameters = new HashMap<String, Object>();
            __d__parameters.put("in", inputStream);
            Debug.trcEnter(__d__parameters);
        }
        // Unlike JDBC4Bytes, char columns never double the precision for streams, so a precision
        // of 100 gives a length of 100.
        setBinaryStream(inputStream, m_precision);
        if(Debug.debug) Debug.trcReturn();
    }

    /**
     * Delegates to setBlob(InputStream, long) with the column precision as length.
     *
     * @throws SQLException if the column index is not valid;
     *                      if a database access error occurs
     */
    @Override
    public void setBlob(InputStream inputStream) throws SQLException {
        if (Debug.debug) {
            Map<String, Object> __d__parameters = new HashMap<String, Object>();
            __d__parameters.put("inputStream", inputStream);
            Debug.trcEnter(__d__parameters);
        }
        // setBlob(InputStream, long) always throws LinterError 15041, so this call never returns
        // normally and the trace below is never reached.
        setBlob(inputStream, m_precision);
        if(Debug.debug) Debug.trcReturn();
    }

    /**
     * Set the character stream to be used to read the string parameter,
     * using the column precision as length.
     * 
     * @param reader (Reader): The Reader object that contains the character
     *               value that will be assigned to the parameter.
     *
     * @throws SQLException if an error occurs getting value from
     *                      reader or setting value in database
     */
    @Override
    public void setCharacterStream(Reader reader) throws SQLException {
        if (Debug.debug) {
            Map<String, Object> __d__parameters = new HashMap<String, Object>();
            __d__parameters.put("reader", reader);
            Debug.trcEnter(__d__parameters);
        }
        // The precision is used as is, so a precision of 80 gives a length of 80 characters, where
        // JDBC4Bytes would pass 160.
        setCharacterStream(reader, m_precision);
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
        // use the column precision as length
        setNCharacterStream(value, m_precision);
        if(Debug.debug) Debug.trcReturn();
    }

    /**
     * Delegates to setNClob(Reader, long) with the column precision as length.
     */
    @Override
    public void setNClob(Reader reader) throws SQLException {
        if (Debug.debug) {
            Map<String, Object> __d__parameters = new HashMap<String, Object>();
            __d__parameters.put("reader", reader);
            Debug.trcEnter(__d__parameters);
        }
        // setNClob(Reader, long) always throws LinterError 15041, so this delegation always ends
        // in that error.
        setNClob(reader, m_precision);
        if(Debug.debug) Debug.trcReturn();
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
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            // The same int-range guard as in setNCharacterStream(Reader, long) applies here.
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }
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
            // The same int-range guard applies; without it, lengths above 2147483647 would wrap
            // negative in the cast.
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }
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
            // The same int-range guard applies; the long setNCharacterStream and the one-argument
            // setCharacterStream both reach the int overload this guard protects.
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }
        setCharacterStream(value, (int) length);
        if(Debug.debug) Debug.trcReturn();
    }

}
