/*
 * Adapts the binary large-object value to the JDBC4Object methods by sending each newer getter and
 * setter on to an older one inherited from JDBCBlob. The N-prefixed getters and setters forward to
 * their plain forms. Setters that take a long length check it against the int range and then pass
 * it on as an int. Character input is wrapped in CharNativeToBinaryFilter and, with no length
 * given, ends in setBinaryStream(InputStream), which closes m_blob before handing it the new
 * stream. The RowId and SQLXML methods throw LinterError 15002 on every call.
 */
package com.melnovan.jdbc.jdbc4.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.jdbc2.types.JDBCBlob;
import com.melnovan.jdbc.streams.CharNativeToBinaryFilter;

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

public class JDBC4Blob extends JDBCBlob implements JDBC4Object {
    @Override
    public Object getObject(Map<String, Class<?>> map) throws SQLException {
        Object object;
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("map", map);
            Debug.trcEnter(args);
        }
        object = getObject();
        if (Debug.debug) {
            Debug.trcReturn(object);
        }
        return object;
    }

    @Override
    public String getNString() throws SQLException {
        String str;
        if (Debug.debug) {
            Debug.trcEnter();
        }
        str = getString();
        if (Debug.debug) {
            Debug.trcReturn(str);
        }
        return str;
    }

    @Override
    public Reader getNCharacterStream() throws SQLException {
        Reader reader;
        if (Debug.debug) {
            Debug.trcEnter();
        }
        reader = getCharacterStream();
        if (Debug.debug) {
            Debug.trcReturn(reader);
        }
        return reader;
    }

    @Override
    public NClob getNClob() throws SQLException {
        NClob nClob;
        if (Debug.debug) {
            Debug.trcEnter();
        }
        nClob = (NClob) getClob();
        if (Debug.debug) {
            Debug.trcReturn(nClob);
        }
        return nClob;
    }

    @Override
    public RowId getRowId() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(15002);
        }
        throw new LinterError(15002);
    }

    @Override
    public SQLXML getSQLXML() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(15002);
        }
        throw new LinterError(15002);
    }

    @Override
    public void setNString(String string) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("value", string);
            Debug.trcEnter(args);
        }
        setString(string);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    @Override
    public void setNCharacterStream(Reader reader, long length) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("reader", reader);
            args.put("length", length);
            Debug.trcEnter(args);
        }
        // Lengths above 2147483647 are refused with LinterError 15049 before the narrowing cast.
        // Without the check, a length of 2147483648 would wrap to -2147483648.
        if (length > 2147483647L) {
            Debug.trcThrowLinterErrorException(15049);
            throw new LinterError(15049);
        }
        setCharacterStream(reader, (int) length);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    @Override
    public void setBlob(InputStream inputStream, long length) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("inputStream", inputStream);
            args.put("length", length);
            Debug.trcEnter(args);
        }
        if (length > 2147483647L) {
            Debug.trcThrowLinterErrorException(15049);
            throw new LinterError(15049);
        }
        // Same range check as setNCharacterStream. A length of exactly 2147483647 passes and is
        // cast unchanged.
        setBinaryStream(inputStream, (int) length);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    @Override
    public void setBlob(InputStream inputStream) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("inputStream", inputStream);
            Debug.trcEnter(args);
        }
        setBinaryStream(inputStream);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    @Override
    public final void setBinaryStream(InputStream inputStream) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("in", inputStream);
            Debug.trcEnter(args);
        }
        // m_blob is closed before the new stream is attached, so whatever it held before does not
        // stay open alongside the new input.
        this.m_blob.close();
        this.m_blob.setBinaryStream(inputStream);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    @Override
    public void setClob(Reader reader) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("reader", reader);
            Debug.trcEnter(args);
        }
        // Goes through setCharacterStream(Reader), so the reader is wrapped in
        // CharNativeToBinaryFilter before it reaches setBinaryStream.
        setCharacterStream(reader);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    @Override
    public void setClob(Reader reader, long length) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("reader", reader);
            args.put("length", length);
            Debug.trcEnter(args);
        }
        // The cap is 1073741823 characters, so the doubled byte length below is at most 2147483646
        // and still fits in an int. 1073741824 characters is refused. A reader of 1000 characters
        // is declared as 2000 bytes.
        if (length > 2147483647L / 2) {
            Debug.trcThrowLinterErrorException(15049);
            throw new LinterError(15049);
        }
        // two bytes per character in the binary form
        setBinaryStream(new CharNativeToBinaryFilter(reader), ((int) length) * 2);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    @Override
    public void setNClob(NClob nClob) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("nCLob", nClob);
            Debug.trcEnter(args);
        }
        // NClob is a Clob, so this forwards to the inherited setClob that takes a Clob.
        setClob(nClob);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    @Override
    public void setNClob(Reader reader, long length) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("reader", reader);
            args.put("length", length);
            Debug.trcEnter(args);
        }
        // Shares setClob's cap of Integer.MAX_VALUE / 2 characters and its two-bytes-per-character
        // length.
        setClob(reader, length);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    @Override
    public void setRowId(RowId rowId) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("rowId", rowId);
            Debug.trcEnter(args);
            Debug.trcThrowLinterErrorException(15002);
        }
        throw new LinterError(15002);
    }

    @Override
    public void setSQLXML(SQLXML sqlxml) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("value", sqlxml);
            Debug.trcEnter(args);
            Debug.trcThrowLinterErrorException(15002);
        }
        throw new LinterError(15002);
    }

    @Override
    public void setCharacterStream(Reader reader) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("reader", reader);
            Debug.trcEnter(args);
        }
        // Reached by setClob(Reader), setNCharacterStream(Reader) and setNClob(Reader). All of
        // them end in the final setBinaryStream(InputStream).
        setBinaryStream(new CharNativeToBinaryFilter(reader));
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    @Override
    public void setAsciiStream(InputStream inputStream) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("in", inputStream);
            Debug.trcEnter(args);
        }
        try {
            // The whole stream is read first, so its full content is stored. A null stream fails
            // here with NullPointerException, and an IOException is rethrown as LinterError.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // The stream is copied in blocks of up to 8192 bytes. A 20000-byte stream takes three
            // reads, of 8192, 8192 and 3616 bytes, and then a fourth read that returns -1.
            byte[] chunk = new byte[8192];
            int n;
            while ((n = inputStream.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            // The int overload receives the exact byte count collected, which is 20000 in the
            // example above. A stream that is empty at once gives a length of 0.
            setAsciiStream(new ByteArrayInputStream(buffer.toByteArray()), buffer.size());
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

    @Override
    public void setNCharacterStream(Reader reader) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("reader", reader);
            Debug.trcEnter(args);
        }
        // Follows the same path as setCharacterStream(Reader), so N-character data is stored the
        // same way as plain character data.
        setCharacterStream(reader);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    @Override
    public void setNClob(Reader reader) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("reader", reader);
            Debug.trcEnter(args);
        }
        // Chain: setClob(Reader), then setCharacterStream(Reader), then CharNativeToBinaryFilter,
        // then setBinaryStream(InputStream).
        setClob(reader);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    @Override
    public void setAsciiStream(InputStream inputStream, long length) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("x", inputStream);
            args.put("length", length);
            Debug.trcEnter(args);
        }
        if (length > 2147483647L) {
            Debug.trcThrowLinterErrorException(15049);
            throw new LinterError(15049);
        }
        // Casting to int selects the int-length overload, so this long version is not entered
        // again. 2147483647 passes, while 2147483648 was refused above.
        setAsciiStream(inputStream, (int) length);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    @Override
    public void setBinaryStream(InputStream inputStream, long length) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("x", inputStream);
            args.put("length", length);
            Debug.trcEnter(args);
        }
        if (length > 2147483647L) {
            Debug.trcThrowLinterErrorException(15049);
            throw new LinterError(15049);
        }
        // Same cap and cast as the ascii form. The call lands in the int-length setBinaryStream,
        // not in the final length-less one.
        setBinaryStream(inputStream, (int) length);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    @Override
    public void setCharacterStream(Reader reader, long length) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("x", reader);
            args.put("length", length);
            Debug.trcEnter(args);
        }
        if (length > 2147483647L) {
            Debug.trcThrowLinterErrorException(15049);
            throw new LinterError(15049);
        }
        // Unlike setClob(Reader, long), this version keeps the full int range and passes the
        // character count through without doubling it.
        setCharacterStream(reader, (int) length);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
}
