/*
 * Adapts a double-valued column object to the JDBC 4 accessor set by forwarding to inherited
 * JDBCDouble methods. Reads go to getObject(), getString() or getCharacterStream(). Writes with a
 * long length pass a range check and are then narrowed to the inherited int-length setters. Every
 * other JDBC 4 accessor throws a LinterError. Each method reads the static Debug.debug flag on
 * every call: it traces entry first, and then either the return value or the error about to be
 * thrown.
 */
package com.melnovan.jdbc.jdbc4.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.jdbc2.types.JDBCDouble;

import java.io.InputStream;
import java.io.Reader;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.util.HashMap;
import java.util.Map;

/**
 * JDBC 4 accessors for a double value. National-character getters and setters map onto the plain
 * string and character-stream methods, and long lengths are narrowed to int. LOB, RowId and SQLXML
 * accessors plus the length-less stream setters always throw a LinterError.
 */
public class JDBC4Double extends JDBCDouble implements JDBC4Object {


    /**
     * Ignores the type map and returns the same object as getObject().
     */
    @Override
    public Object getObject(Map<String, Class<?>> map) throws SQLException{
        // Tracing arguments are collected only when Debug.debug is set; otherwise this block does
        // no work.
        if(Debug.debug) {
            HashMap<String,Object> tmp = new HashMap<String, Object>();
            tmp.put("map",map);
            Debug.trcEnter(tmp);
        }

        // Whatever the inherited getObject() yields is traced and returned unchanged. If it
        // throws, the SQLException propagates and trcReturn is skipped.
        Object ret= getObject();

        // return the object
        if(Debug.debug) Debug.trcReturn(ret);
        return ret;
    }

    /**
     * Returns getString() unchanged; there is no separate national-character path.
     */
    @Override
    public String getNString() throws SQLException {
        // This getter takes no parameters, so trcEnter is called without an argument map.
        if(Debug.debug) {
            Debug.trcEnter();
        }

        // Return our string value:
        String ret = getString();

        // return the string
        if(Debug.debug) Debug.trcReturn(ret);
        // This return is reached only if getString() completed without throwing; a failure there
        // leaves trcReturn uncalled.
        return ret;
    }

    /**
     * Returns the getCharacterStream() reader as is.
     */
    @Override
    public Reader getNCharacterStream() throws SQLException {
        // As in getNString(), the entry trace carries no arguments.
        if(Debug.debug) {
            Debug.trcEnter();
        }

        // Return our char stream:
        Reader ret = getCharacterStream();

        // return the reader
        if(Debug.debug) Debug.trcReturn(ret);
        // The reader is handed back as obtained, with no wrapping or buffering.
        return ret;
    }

    /**
     * Always throws 15041. Under Debug.debug the throw is traced first; the exception itself does
     * not depend on tracing.
     */
    @Override
    public NClob getNClob() throws SQLException {
        if(Debug.debug) {
            Debug.trcEnter();
            // Entry is traced before the error, so the trace shows which call failed before the
            // exception leaves the method.
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

    /**
     * Always throws 15002, as does getSQLXML().
     */
    @Override
    public  RowId getRowId() throws SQLException {
        if(Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
        }

        // E_NOT_IMPLEMENTED is used here, while the LOB accessors use E_INVALID_DATA_CONVERSION. A
        // caller can tell an unimplemented feature apart from a conversion this value refuses.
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
     * Delegates to setString(), so the rules for the incoming string are those of setString().
     */
    @Override
    public void setNString(String value) throws SQLException {
        if(Debug.debug) {
            HashMap <String,Object> tmp = new HashMap<String, Object>();
            tmp.put("value", value);
            Debug.trcEnter(tmp);
        }

        // Null or unparsable text gets whatever treatment setString() gives it; nothing is checked
        // first.
        setString(value);

        // The exit trace is recorded only when setString() returned normally.
        if(Debug.debug) Debug.trcReturn();
        return;
    }

    @Override
    public void setNCharacterStream(Reader reader, long length) throws SQLException {
        if(Debug.debug) {
            HashMap <String,Object> tmp = new HashMap<String, Object>();
            tmp.put("reader",reader);
            // The length is traced as the original long, before any narrowing.
            tmp.put("length", length);
            Debug.trcEnter(tmp);
        }

        // A length above Integer.MAX_VALUE would wrap when cast to int, e.g. 3000000000L becomes
        // -1294967296, so it is rejected with 15049 first. Negative lengths are not caught here
        // and reach the int setter as given.
        if (length > Integer.MAX_VALUE) {
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }

        // The int cast selects the inherited setCharacterStream(Reader, int). For example, 100L
        // becomes 100. Without the cast, the call would resolve to this class's long-length
        // overload instead.
        setCharacterStream(reader, (int) length);

        if(Debug.debug) Debug.trcReturn();
        return;
    }

    /**
     * LOB setters always throw 15041, and the length argument is never examined.
     */
    @Override
    public void setBlob(InputStream inputStream, long length) throws SQLException {
        // The stream is neither read nor closed; ownership stays with the caller.
        if(Debug.debug) {
            HashMap <String,Object> tmp = new HashMap<String, Object>();
            tmp.put("inputStream", inputStream);
            tmp.put("length", length);
            Debug.trcEnter(tmp);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION);
        }

        // The error is raised whatever the length, even 0 or a negative value.
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }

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

    /**
     * The NClob argument is rejected as a whole, so its content is never touched, even when it is
     * null.
     */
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

    /**
     * The reader form of setNClob() fails the same way as setNClob(NClob), with the length
     * ignored.
     */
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
     * Always throws 15002; setSQLXML() behaves the same.
     */
    @Override
    public void setRowId(RowId rowId) throws SQLException {
        if(Debug.debug) {
            HashMap <String,Object> tmp = new HashMap<String, Object>();
            tmp.put("rowId", rowId);
            Debug.trcEnter(tmp);
            Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
        }

        // This mirrors getRowId(): RowId is refused in both directions with the same code.
        throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
    }

    @Override
    public void setSQLXML(SQLXML value) throws SQLException {
        if(Debug.debug) {
            HashMap <String,Object> tmp = new HashMap<String, Object>();
            tmp.put("value", value);
            Debug.trcEnter(tmp);
            Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
        }

        // The SQLXML object is never inspected, so a null value fails in exactly the same way.
        throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
    }

    /**
     * The length-less setClob() fails with 15041 like the other LOB setters.
     */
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
     * setAsciiStream(InputStream, long) range-checks and forwards, but this overload fails
     * unconditionally, whatever the stream.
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
     * Binary streams follow the same split: only the two-argument form forwards.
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
     * Without a length, the Blob setter fails just like its long-length counterpart.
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
     * Only the long-length setCharacterStream() is supported; this length-less form always throws
     * 15041.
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
     * setNCharacterStream(Reader, long) forwards to setCharacterStream, but this length-less form
     * always throws E_INVALID_DATA_CONVERSION.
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

    /**
     * setNClob(Reader) throws the same error as every other NClob setter.
     */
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

    @Override
    public void setAsciiStream(InputStream x, long length) throws SQLException {
        if(Debug.debug) {
            HashMap <String,Object> tmp = new HashMap<String, Object>();
            tmp.put("x", x);
            tmp.put("length", length);
            // The trace map records the stream and its untruncated long length.
            Debug.trcEnter(tmp);
        }

        // Rejects lengths beyond int range with 15049 before narrowing, as in
        // setNCharacterStream().
        if (length > Integer.MAX_VALUE) {
            // At this point length is known to exceed Integer.MAX_VALUE, so nothing is stored and
            // the stream is left unread.
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }

        // The (int) cast is what selects the inherited setAsciiStream(InputStream, int). Without
        // it, the call would resolve to this same long overload and recurse until the stack
        // overflowed. For example, 4096L reaches the inherited setter as 4096.
        setAsciiStream(x, (int)length);

        if(Debug.debug) Debug.trcReturn();
        // The return trace is recorded only after the inherited setter succeeds.
        return;
    }

    @Override
    public void setBinaryStream(InputStream x, long length) throws SQLException {
        if(Debug.debug) {
            HashMap <String,Object> tmp = new HashMap<String, Object>();
            tmp.put("x", x);
            tmp.put("length", length);
            Debug.trcEnter(tmp);
        }

        // This is the same int-range guard as in the other long-length stream setters.
        if (length > Integer.MAX_VALUE) {
            // Rejection happens before any bytes are consumed from x.
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }

        // The cast keeps the call on the inherited setBinaryStream(InputStream, int). An uncast
        // long would call this method again.
        setBinaryStream(x, (int)length);

        if(Debug.debug) Debug.trcReturn();
        return;
    }

    @Override
    public void setCharacterStream(Reader reader, long length) throws SQLException {
        if(Debug.debug) {
            HashMap <String,Object> tmp = new HashMap<String, Object>();
            // The reader is traced under the key "x", as in the ascii and binary setters.
            tmp.put("x", reader);
            tmp.put("length", length);
            Debug.trcEnter(tmp);
        }

        // The bound is inclusive. 2147483647L passes and narrows exactly, and 2147483648L is the
        // smallest value rejected with E_INVALID_COMBINATION_OFFSET_LENGTH.
        if (length > Integer.MAX_VALUE) {
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
            throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
        }

        // setNCharacterStream(Reader, long) ends at the same int-length setter. Both long-length
        // character paths share one storage route.
        setCharacterStream(reader, (int) length);

        if(Debug.debug) Debug.trcReturn();
        // This return follows only a normal return from the inherited int-length setter; any
        // SQLException it throws propagates with no exit trace.
        return;
    }
}
