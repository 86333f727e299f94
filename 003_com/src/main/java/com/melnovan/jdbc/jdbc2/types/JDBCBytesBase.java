/*
 * Gives binary column types a shared byte-array store with a null flag. It exposes the value as
 * binary, ASCII, Unicode and character streams, and fills it from strings and streams. The stream
 * setters read a bounded number of bytes into a fresh buffer and pass it to setBytes, which a
 * subclass such as JDBCBytes defines and which applies padding or truncation. Blob and Clob access
 * always throws LinterError(15041). The typed setNull and setObject accept only binary SQL types
 * unless the connection ignores target SQL types.
 */
package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.streams.BinaryToAsciiFilter;
import com.melnovan.jdbc.streams.CharNativeToBinaryFilter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;

public abstract class JDBCBytesBase extends JDBCBinaryBase
{

    public final void setNull() throws SQLException
    {
        if (Debug.debug)
            Debug.trcEnter();
        // Drops the array as well as raising the flag, so any reader of m_value must check
        // m_isNull first, as the stream getters do.
        m_value = null;
        m_isNull = true;
        if (Debug.debug)
        {
            Debug.trcReturn();
        }
    }


    public final void setString(String val) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap hm;
            hm = new HashMap();
            hm.put("val", val);
            Debug.trcEnter(hm);
        }
        if (val == null)
        {
            setNull();
        }
        else
        {
            m_isNull = false;
            // Uses the platform default charset. Unlike the stream setters, this stores the bytes
            // directly rather than through setBytes, so the array keeps the string's encoded
            // length.
            m_value = val.getBytes();
        }
        if (Debug.debug)
        {
            Debug.trcReturn();
        }
    }


    public final void setBlob(Blob blob) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap hm;
            hm = new HashMap();
            hm.put("blob", blob);
            Debug.trcEnter(hm);
            Debug.trcThrowLinterErrorException(15041);
        }
        // Blob and Clob are not offered for these types, so every call fails with 15041 and leaves
        // the value untouched.
        throw new LinterError(15041);
    }


    public final void setClob(Clob clob) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap hm;
            hm = new HashMap();
            hm.put("blob", clob);
            Debug.trcEnter(hm);
            Debug.trcThrowLinterErrorException(15041);
        }
        throw new LinterError(15041);
    }


    public final Blob getBlob() throws SQLException
    {
        if (Debug.debug)
        {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(15041);
        }
        throw new LinterError(15041);
    }


    public final Clob getClob() throws SQLException
    {
        if (Debug.debug)
        {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(15041);
        }
        throw new LinterError(15041);
    }


    public final InputStream getBinaryStream() throws SQLException
    {
        if (Debug.debug)
            Debug.trcEnter();
        // A NULL value yields a null stream, not an empty one.
        if (m_isNull)
        {
            if (Debug.debug)
            {
                Debug.trcReturn(null);
            }
            return null;
        }
        else
        {
            InputStream is = new ByteArrayInputStream(m_value);
            if (Debug.debug)
            {
                Debug.trcReturn(is);
            }
            return is;
        }
    }


    public final InputStream getAsciiStream() throws SQLException
    {
        if (Debug.debug)
            Debug.trcEnter();
        if (m_isNull)
        {
            if (Debug.debug)
            {
                Debug.trcReturn(null);
            }
            return null;
        }
        else
        {
            ByteArrayInputStream is = new ByteArrayInputStream(m_value);
            // Unlike getBinaryStream, the bytes are passed through BinaryToAsciiFilter rather than
            // returned raw.
            InputStream rc = new BinaryToAsciiFilter(is);
            if (Debug.debug)
            {
                Debug.trcReturn(rc);
            }
            return rc;
        }
    }


    public final InputStream getUnicodeStream() throws SQLException
    {
        if (Debug.debug)
            Debug.trcEnter();
        if (m_isNull)
        {
            if (Debug.debug)
            {
                Debug.trcReturn(null);
            }
            return null;
        }
        else
        {
            // Returns the raw stored bytes, exactly as getBinaryStream does.
            InputStream is = new ByteArrayInputStream(m_value);
            if (Debug.debug)
            {
                Debug.trcReturn(is);
            }
            return is;
        }
    }


    public final java.io.Reader getCharacterStream() throws SQLException
    {
        if (Debug.debug)
            Debug.trcEnter();
        if (m_isNull)
        {
            if (Debug.debug)
            {
                Debug.trcReturn(null);
            }
            return null;
        }
        else
        {
            InputStream is = new ByteArrayInputStream(m_value);
            // InputStreamReader without a charset argument decodes with the platform default
            // charset.
            Reader rc = new InputStreamReader(is);
            if (Debug.debug)
            {
                Debug.trcReturn(rc);
            }
            return rc;
        }
    }


    public final void setBinaryStream(java.io.InputStream in, int len) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap hm;
            hm = new HashMap();
            hm.put("in", in);
            hm.put("len", new Integer(len));
            Debug.trcEnter(hm);
        }
        // At most m_precision bytes are requested: with precision 8 and len 20, 8 bytes. Reads
        // repeat until that many arrive or the stream ends; any unfilled positions stay zero.
        // setBytes then applies its own padding or truncation.
        int length = Math.min(m_precision, len);
        byte[] buf = new byte[length];
        try
        {
            readFully(in, buf, length);
        }
        catch (IOException e)
        {
            if (Debug.debug)
            {
                Debug.trcCatchException(e);
                Debug.trcThrowLinterErrorException(e);
            }
            throw new LinterError(e);
        }
        setBytes(buf);
        if (Debug.debug)
        {
            Debug.trcReturn();
        }
    }


    public final void setAsciiStream(java.io.InputStream in, int len) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap hm;
            hm = new HashMap();
            hm.put("in", in);
            hm.put("len", new Integer(len));
            Debug.trcEnter(hm);
        }
        // Same bounded read as setBinaryStream: at most m_precision bytes, zero-filled when the
        // stream ends early. The ASCII bytes are stored without conversion.
        int length = Math.min(m_precision, len);
        byte[] buf = new byte[length];
        try
        {
            readFully(in, buf, length);
        }
        catch (IOException e)
        {
            if (Debug.debug)
            {
                Debug.trcCatchException(e);
                Debug.trcThrowLinterErrorException(e);
            }
            throw new LinterError(e);
        }
        setBytes(buf);
        if (Debug.debug)
        {
            Debug.trcReturn();
        }
    }


    public final void setUnicodeStream(java.io.InputStream in, int len) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap hm;
            hm = new HashMap();
            hm.put("in", in);
            hm.put("len", new Integer(len));
            Debug.trcEnter(hm);
        }
        // Same bounded read again; the Unicode bytes are stored as they arrive.
        int length = Math.min(m_precision, len);
        byte[] buf = new byte[length];
        try
        {
            readFully(in, buf, length);
        }
        catch (IOException e)
        {
            if (Debug.debug)
            {
                Debug.trcCatchException(e);
                Debug.trcThrowLinterErrorException(e);
            }
            throw new LinterError(e);
        }
        setBytes(buf);
        if (Debug.debug)
        {
            Debug.trcReturn();
        }
    }


    public final void setCharacterStream(java.io.Reader reader, int len) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap hm;
            hm = new HashMap();
            hm.put("reader", reader);
            hm.put("len", new Integer(len));
            Debug.trcEnter(hm);
        }
        // The byte budget is half of len, then capped by m_precision. With len 10 and precision 8
        // that gives 5 bytes. CharNativeToBinaryFilter receives the same limit, and a negative len
        // makes the array allocation throw NegativeArraySizeException.
        int length = Math.min(m_precision, len >> 1);
        InputStream in = new CharNativeToBinaryFilter(reader, length);
        byte[] buf = new byte[length];
        try
        {
            readFully(in, buf, length);
        }
        catch (IOException e)
        {
            if (Debug.debug)
            {
                Debug.trcCatchException(e);
                Debug.trcThrowLinterErrorException(e);
            }
            // I/O failures from the reader surface as a LinterError wrapping the original
            // exception, and the stored value is left as it was.
            throw new LinterError(e);
        }
        setBytes(buf);
        if (Debug.debug)
        {
            Debug.trcReturn();
        }
    }


    public void setNull(int targetSqlType) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap hm;
            hm = new HashMap();
            hm.put("targetSqlType", new Integer(targetSqlType));
            Debug.trcEnter(hm);
        }
        // When the connection ignores target SQL types, any type code simply clears the value.
        if (m_connection.isIgnoreTargetSqlType())
        {
            setNull();
        }
        else
        {
            switch (targetSqlType)
            {
                case Types.LONGVARBINARY:
                case Types.VARBINARY:
                case Types.BINARY:
                // Types.NULL is accepted alongside the three binary types. Any other code, such as
                // Types.VARCHAR, throws 15041 without clearing the value.
                case Types.NULL:
                    setNull();
                    break;
                default:
                    if (Debug.debug)
                    {
                        Debug.trcThrowLinterErrorException(15041);
                    }
                    throw new LinterError(15041);
            }
        }
        if (Debug.debug)
        {
            Debug.trcReturn();
        }
    }


    public void setObject(Object value, int targetSqlType) throws SQLException
    {
        if (Debug.debug)
        {
            HashMap hm;
            hm = new HashMap();
            hm.put("targetSqlType", new Integer(targetSqlType));
            Debug.trcEnter(hm);
        }
        if (m_connection.isIgnoreTargetSqlType())
        {
            setObject(value);
        }
        else
        {
            // Only the three binary type codes are accepted here; Types.NULL, which setNull(int)
            // allows, falls through to the 15041 error.
            switch (targetSqlType)
            {
                case Types.LONGVARBINARY:
                case Types.VARBINARY:
                case Types.BINARY:
                    setObject(value);
                    break;
                default:
                    if (Debug.debug)
                    {
                        Debug.trcThrowLinterErrorException(15041);
                    }
                    throw new LinterError(15041);
            }
        }
        if (Debug.debug)
        {
            Debug.trcReturn();
        }
    }


    private static void readFully(InputStream in, byte[] buf, int length) throws IOException
    {
        int off = 0;
        int n;
        // Stops once length bytes are in or read returns 0 or -1. With length 8 and a stream
        // holding 5 bytes, buf[5] to buf[7] keep their initial zeros.
        while (off < length && (n = in.read(buf, off, length - off)) > 0)
        {
            off += n;
        }
    }


    /**
     * Set to null by setNull; readers must check m_isNull first.
     */
    protected byte[] m_value;
}
