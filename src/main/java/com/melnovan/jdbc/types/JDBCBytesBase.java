/*
 * Shared base for byte-array values kept in m_value, with m_isNull marking SQL NULL. The stream
 * setters read a bounded number of bytes into a new array, converting hex text first where needed,
 * and pass it to the subclass's setBytes. The stream getters wrap m_value in the reverse filters
 * and return null for NULL. Blob conversion is refused in both directions with an
 * invalid-data-conversion error.
 */
package com.melnovan.jdbc.types;

import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.streams.AsciiToBinaryFilter;
import com.melnovan.jdbc.streams.BinaryToAsciiFilter;
import com.melnovan.jdbc.streams.BinaryToCharFilter;
import com.melnovan.jdbc.streams.BinaryToUnicodeFilter;
import com.melnovan.jdbc.streams.CharToBinaryFilter;
import com.melnovan.jdbc.streams.UnicodeToBinaryFilter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.Blob;
import java.sql.SQLException;

public abstract class JDBCBytesBase extends JDBCBinaryBase {
    protected byte[] m_value;

    public JDBCBytesBase(int precision) { 
        super(precision); 
    }
    
    public final void setNull() throws SQLException {
        m_value = null;
        m_isNull = true;
    }
    
    public final void setString(String src) throws SQLException {
        if (src == null) {
            setNull();
        } else {
            m_isNull = false;
            // String.getBytes uses the platform default charset, and the result is stored as is,
            // without the cut or padding to m_precision that JDBCBytes.setBytes applies.
            m_value = src.getBytes();
        }
    }
    public final void setBlob(Blob stream) throws SQLException {
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }
    public final Blob getBlob() throws SQLException {
        throw new LinterError(LinterError.E_INVALID_DATA_CONVERSION);
    }
    public final InputStream getBinaryStream() throws SQLException {
        return m_isNull ? null : new ByteArrayInputStream(m_value);
    }
    public final InputStream getAsciiStream() throws SQLException {
        if (m_isNull) { return null; }
        ByteArrayInputStream bais = new ByteArrayInputStream(m_value);
        return new BinaryToAsciiFilter(bais);
    }
    public final InputStream getUnicodeStream() throws SQLException {
        if (m_isNull) { return null; }
        ByteArrayInputStream bais = new ByteArrayInputStream(m_value);
        return new BinaryToUnicodeFilter(bais);
    }
    public final Reader getCharacterStream() throws SQLException {
        if (m_isNull) { return null; }
        ByteArrayInputStream bais = new ByteArrayInputStream(m_value);
        return new BinaryToCharFilter(bais);
    }
    
    /**
     * InputStream.read may return fewer bytes than requested, so this loops; an end of stream just
     * stops the loop without an error.
     */
    private static void readFully(InputStream in, byte[] b, int count) throws IOException {
        int off = 0;
        while (off < count) {
            int n = in.read(b, off, count - off);
            if (n < 0) { break; }
            off += n;
        }
    }

    /**
     * Reads at most min(m_precision, limit) bytes, reading until that many arrive or the stream
     * ends. A stream that ends early leaves zeros at the end, which setBytes keeps.
     */
    public final void setBinaryStream(InputStream src, int limit) throws SQLException {
        int count = Math.min(m_precision, limit);
        byte[] b = new byte[count];
        try {
            readFully(src, b, count);
        } catch (IOException e) {
            // An I/O failure, such as the UnicodeToBinaryFilter conversion error, is rethrown as a
            // LinterError.
            throw new LinterError(e);
        }
        setBytes(b);
    }
    public final void setAsciiStream(InputStream src, int limit) throws SQLException {
        InputStream stream = new AsciiToBinaryFilter(src);
        // Two hex characters make one byte: with m_precision 10 and limit 8, count is min(10, 4) =
        // 4.
        int count = Math.min(m_precision, limit >> 1);
        byte[] b = new byte[count];
        try {
            readFully(stream, b, count);
        } catch (IOException e) {
            throw new LinterError(e);
        }
        setBytes(b);
    }
    public final void setUnicodeStream(InputStream src, int limit) throws SQLException {
        InputStream stream = new UnicodeToBinaryFilter(src);
        // Four input bytes make one byte, so limit 12 gives 3 bytes, capped at m_precision.
        int count = Math.min(m_precision, limit >> 2);
        byte[] b = new byte[count];
        try {
            readFully(stream, b, count);
        } catch (IOException e) {
            throw new LinterError(e);
        }
        setBytes(b);
    }
    public final void setCharacterStream(Reader src, int limit) throws SQLException {
        InputStream stream = new CharToBinaryFilter(src, limit);
        // The count is half of limit, capped at m_precision, and limit is also passed to the
        // filter itself.
        int count = Math.min(m_precision, limit >> 1);
        byte[] b = new byte[count];
        try {
            readFully(stream, b, count);
        } catch (IOException e) {
            throw new LinterError(e);
        }
        setBytes(b);
    }
}
