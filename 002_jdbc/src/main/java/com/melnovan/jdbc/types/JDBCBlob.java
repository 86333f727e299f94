/*
 * Represents a BLOB parameter or column whose content lives in a BlobObject, which the constructor
 * creates as a LinterBlob, rather than in this object. Each setter closes that blob before
 * replacing its content. The ASCII, Unicode and character setters and getters wrap streams in
 * filters that convert to or from raw bytes. On the wire the value is only a type byte and a -1
 * length, so write and size agree on three bytes and read consumes nothing.
 */
package com.melnovan.jdbc.types;

import com.melnovan.jdbc.LinterConnection;
import com.melnovan.jdbc.core.HexDumper;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.streams.AsciiToBinaryFilter;
import com.melnovan.jdbc.streams.BinaryToAsciiFilter;
import com.melnovan.jdbc.streams.BinaryToCharFilter;
import com.melnovan.jdbc.streams.BinaryToUnicodeFilter;
import com.melnovan.jdbc.streams.CharToBinaryFilter;
import com.melnovan.jdbc.streams.UnicodeToBinaryFilter;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.Blob;
import java.sql.SQLException;

public final class JDBCBlob extends JDBCBinaryBase {
    private static final String m_typeName = "BLOB";
    private BlobObject m_blob; 
    
    public JDBCBlob(int length) {
        super(length);
        m_isNull = false;
        m_blob = new LinterBlob();
    }

    /**
     * Only a LinterBlob takes row information; for any other BlobObject the call does nothing.
     */
    public void setRowInfo(Object connection, int tbl) {
        if (m_blob instanceof LinterBlob) { ((LinterBlob)m_blob).setRowInfo(connection, tbl); }
    }
    
    public void read(LinterRequest req) {
    }
    public void write(LinterRequest req) throws SQLException {
        // One type byte plus a short -1 as the length gives the three bytes reported by size();
        // the content itself is not sent inline.
        req.out.writeByte(getLinterType());
        req.out.writeShort(-1);
    }
    public int size() {
        return 3;
    }
    public int getLinterType() {
        return 7;
    }
    public String getTypeName() {
        return m_typeName;
    }

    public void open(LinterConnection connection, short oid, short recordOid) throws SQLException {
        m_blob.open(connection, oid, recordOid);
    }

    public void close() throws SQLException {
        m_blob.close();
    }

    /**
     * Closes the blob and truncates its content to zero length; the null flag stays false.
     */
    public void setNull() throws SQLException {
        m_blob.close();
        m_isNull = false;
        m_blob.truncate(0);
    }
    
    public final void setString(String data) throws SQLException {
        m_blob.close();
        if (data == null) {
            setNull();
        } else {
            m_isNull = false;
            // String.getBytes uses the platform default charset, so the stored bytes depend on it.
            setBytes(data.getBytes());
        }
    }
    public final void setBytes(byte[] data) throws SQLException {
        m_blob.close();
        // Blob positions are 1-based, so writing starts at the first byte.
        m_blob.setBytes(1, data);
    }
    public void setBlob(Blob blob) throws SQLException {
        m_blob.close();
        InputStream is = blob.getBinaryStream();
        // The long length is narrowed to int, so a length above Integer.MAX_VALUE wraps.
        int length = (int)blob.length();
        m_blob.setBinaryStream(is,length);
    }
    public final void setBinaryStream(InputStream stream, int length) throws SQLException {
        m_blob.close();
        m_blob.setBinaryStream(stream, length);
    }
    /**
     * Two ASCII hex digits make one byte, so half the caller's length is passed on as the byte count.
     */
    public final void setAsciiStream(InputStream stream, int length) throws SQLException {
        setBinaryStream(new AsciiToBinaryFilter(stream), length >> 1);
    }
    public final void setUnicodeStream(InputStream stream, int length) throws SQLException {
        // Four input bytes make one output byte (a zero byte and a hex digit, twice), so a length
        // of 8 becomes 2 bytes.
        setBinaryStream(new UnicodeToBinaryFilter(stream), length >> 2);
    }
    public void setCharacterStream(Reader reader, int length) throws SQLException {
        // The caller's length goes to the filter and, unchanged, as the byte count.
        InputStream binaryStream = new CharToBinaryFilter(reader, length);
        setBinaryStream(binaryStream, length);
    }
    
    public final Object getObject() throws SQLException {
        return getBytes();
    }
    public final byte[] getBytes() throws SQLException {
        // Reads the whole content: the length is narrowed to int and fetched from 1-based position
        // 1.
        int len = (int)m_blob.length();
        return m_blob.getBytes(1,len);
    }
    public final String getString() throws SQLException {
        // Renders the content as a hex dump rather than decoding it as text.
        return HexDumper.hexDump(getBytes());
    }
    public final Blob getBlob() throws SQLException {
        // Returns the held BlobObject itself, so changes made through it affect this value.
        return m_blob;
    }
    public final InputStream getBinaryStream() throws SQLException {
        return m_blob.getBinaryStream();
    }
    public final InputStream getAsciiStream() throws SQLException {
        InputStream stream = getBinaryStream();
        return new BinaryToAsciiFilter(stream);
    }
    public final InputStream getUnicodeStream() throws SQLException {
        InputStream stream = getBinaryStream();
        return new BinaryToUnicodeFilter(stream);
    }
    public Reader getCharacterStream() throws SQLException {
        InputStream stream = getBinaryStream();
        return new BinaryToCharFilter(stream);
    }
}
