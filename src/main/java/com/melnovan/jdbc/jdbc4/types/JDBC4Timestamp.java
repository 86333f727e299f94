package com.melnovan.jdbc.jdbc4.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.jdbc2.types.JDBCTimestamp;

import java.io.InputStream;
import java.io.Reader;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.util.HashMap;
import java.util.Map;

/**
 * Timestamp value for the JDBC 4 API. National-character methods reuse the plain character
 * methods. Every LOB, RowId and SQLXML method throws, as do the stream setters that take no
 * length. Stream setters that take a long length narrow it to the int-length overloads this class
 * does not override.
 */
public class JDBC4Timestamp extends JDBCTimestamp implements JDBC4Object
{
    @Override
    public Object getObject(Map<String, Class<?>> map) throws SQLException
    {
        // The trace map is built only while tracing is on, so an untraced call allocates nothing
        // for it.
        if (Debug.debug)
        {
            HashMap <String, Object> index1 = new HashMap<String, Object>();
            index1.put("map", map);
            Debug.trcEnter(index1);
        }

        // The type map is traced but never consulted, so the result is always the same as
        // getObject() with no map.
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
        if (Debug.debug)
        {
            Debug.trcEnter();
            // Tracing records the error first. The throw below runs whether tracing is on or off,
            // so the method fails the same way in both modes.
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

        // The national-character read returns the same Reader as getCharacterStream(), with no
        // separate conversion here.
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

        // The national-character read returns the same text as getString().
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
        if (Debug.debug)
        {
            Debug.trcEnter();
            // RowId and SQLXML methods report 15002, while the LOB and stream methods report
            // 15041. Keep each family on its own code when adding overloads.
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

        // Stores through setString, so setNString and setString leave the value in the same state.
        setString(value);

        if (Debug.debug)
            Debug.trcReturn();
    }

    /**
     * Binary data not supported.
     *
     * @throws LinterError
     */
    @Override
    public void setNCharacterStream(Reader reader, long length) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap <String, Object> index1 = new HashMap<String, Object>();
            index1.put("reader", reader);
            index1.put("length", length);
            Debug.trcEnter(index1);
            // Reader and length are traced even though the call always fails, so the trace shows
            // what the caller passed.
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
    public void setSQLXML(SQLXML sqlXML) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap <String, Object> index1 = new HashMap<String, Object>();
            index1.put("value", sqlXML);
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
     * Binary data not supported.
     *
     * @throws LinterError
     */
    @Override
    public void setAsciiStream(InputStream x) throws SQLException
    {
        // Without a length this setter always throws, while the long-length overload below passes
        // the stream on.
        if (Debug.debug)
        {
            HashMap <String, Object> index1 = new HashMap<String, Object>();
            index1.put("x", x);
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
    public void setBinaryStream(InputStream in) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap <String, Object> index1 = new HashMap<String, Object>();
            index1.put("in", in);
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
    public void setBlob(InputStream inputStream) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap <String, Object> index1 = new HashMap<String, Object>();
            index1.put("inpuStream", inputStream);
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
    public void setCharacterStream(Reader reader) throws SQLException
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
     * Binary data not supported.
     *
     * @throws LinterError
     */
    @Override
    public void setNCharacterStream(Reader value) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap <String, Object> index1 = new HashMap<String, Object>();
            index1.put("reader", value);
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
    public void setNClob(Reader reader) throws SQLException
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

        // 2147483647L is Integer.MAX_VALUE, the largest length the int overload can take. A length
        // of 2147483647 passes, and 2147483648 fails with 15049.
        if (length > 2147483647L)
        {
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            // Just in case Linter logs only
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }

        // The (int) cast selects the int-length overload. Without it the call would resolve back
        // to this long-length method and recurse without end.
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

        // Same upper bound as the ascii setter. Anything above 2147483647 fails with 15049 before
        // any narrowing.
        if (length > 2147483647L)
        {
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            // Just in case Linter logs only
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }

        // The cast is lossless after the check above, and it routes the call to the int-length
        // binary setter instead of this method.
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

        // Same bound: 2147483648 or more fails with 15049.
        if (length > 2147483647L)
        {
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            // Just in case Linter logs only
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }

        // The cast picks the int-length character setter. Dropping it would make this method call
        // itself.
        setCharacterStream(x, (int)length);

        if (Debug.debug)
            Debug.trcReturn();
    }
}
