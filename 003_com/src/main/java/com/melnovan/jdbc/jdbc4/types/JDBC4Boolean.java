/*
 * Gives the boolean value the JDBC4Object methods. The map-taking getObject, the N-string and
 * N-character-stream getters, and setNString forward to their plain inherited forms. The
 * long-length stream setters, including setNCharacterStream, check the length and pass it on as an
 * int. Every blob, clob and NClob setter, every stream or reader setter without a length, and
 * getNClob throw LinterError 15041 whatever the argument. The RowId and SQLXML methods throw
 * 15002. No state of its own is kept; results come from the inherited getters.
 */
package com.melnovan.jdbc.jdbc4.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.jdbc2.types.JDBCBoolean;

import java.io.InputStream;
import java.io.Reader;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.util.HashMap;
import java.util.Map;

public class JDBC4Boolean extends JDBCBoolean implements JDBC4Object {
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
        // Returns whatever getString() returns, unchanged.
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
        // Forwards to getCharacterStream(); only the trace differs from calling it directly.
        reader = getCharacterStream();
        if (Debug.debug) {
            Debug.trcReturn(reader);
        }
        return reader;
    }

    @Override
    public NClob getNClob() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(15041);
        }
        throw new LinterError(15041);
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
        // Any parsing of the text into a boolean is left to setString; null is passed through as
        // given.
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
        // Lengths above 2147483647 are refused with 15049 before the cast. Without the check,
        // 4294967296 would narrow to 0.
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
            Debug.trcThrowLinterErrorException(15041);
        }
        throw new LinterError(15041);
    }

    @Override
    public void setClob(Reader reader, long length) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("reader", reader);
            args.put("length", length);
            Debug.trcEnter(args);
            Debug.trcThrowLinterErrorException(15041);
        }
        throw new LinterError(15041);
    }

    @Override
    public void setNClob(NClob nClob) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("nClob", nClob);
            Debug.trcEnter(args);
            Debug.trcThrowLinterErrorException(15041);
        }
        throw new LinterError(15041);
    }

    @Override
    public void setNClob(Reader reader, long length) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("reader", reader);
            args.put("length", length);
            Debug.trcEnter(args);
            Debug.trcThrowLinterErrorException(15041);
        }
        throw new LinterError(15041);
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
    public void setClob(Reader reader) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("reader", reader);
            Debug.trcEnter(args);
            Debug.trcThrowLinterErrorException(15041);
        }
        throw new LinterError(15041);
    }

    @Override
    public void setAsciiStream(InputStream inputStream) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("x", inputStream);
            Debug.trcEnter(args);
            Debug.trcThrowLinterErrorException(15041);
        }
        throw new LinterError(15041);
    }

    @Override
    public void setBinaryStream(InputStream inputStream) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("in", inputStream);
            Debug.trcEnter(args);
            Debug.trcThrowLinterErrorException(15041);
        }
        throw new LinterError(15041);
    }

    @Override
    public void setBlob(InputStream inputStream) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("inpuStream", inputStream);
            Debug.trcEnter(args);
            Debug.trcThrowLinterErrorException(15041);
        }
        throw new LinterError(15041);
    }

    @Override
    public void setCharacterStream(Reader reader) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("reader", reader);
            Debug.trcEnter(args);
            Debug.trcThrowLinterErrorException(15041);
        }
        throw new LinterError(15041);
    }

    @Override
    public void setNCharacterStream(Reader reader) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("reader", reader);
            Debug.trcEnter(args);
            Debug.trcThrowLinterErrorException(15041);
        }
        throw new LinterError(15041);
    }

    @Override
    public void setNClob(Reader reader) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("reader", reader);
            Debug.trcEnter(args);
            Debug.trcThrowLinterErrorException(15041);
        }
        throw new LinterError(15041);
    }

    @Override
    public void setAsciiStream(InputStream inputStream, long length) throws SQLException {
        if (Debug.debug) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("x", inputStream);
            args.put("length", length);
            Debug.trcEnter(args);
        }
        // A length of exactly 2147483647 passes; 2147483648 fails with 15049.
        if (length > 2147483647L) {
            Debug.trcThrowLinterErrorException(15049);
            throw new LinterError(15049);
        }
        // The int cast selects the int-length overload, so this long version is not called again.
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
        // Same range check and cast as the ascii form, ending in the int-length setBinaryStream.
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
        // The last of the three long-length setters. It applies the same cap and hands the
        // character count on unchanged as an int.
        setCharacterStream(reader, (int) length);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }
}
