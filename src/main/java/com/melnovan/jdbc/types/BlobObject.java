/*
 * Extends java.sql.Blob with an open and close lifecycle bound to a LinterConnection and two short
 * ids, plus bulk operations for fetching, clearing and appending bytes. JDBCBlob holds its content
 * through this interface.
 */
package com.melnovan.jdbc.types;

import com.melnovan.jdbc.LinterConnection;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

public interface BlobObject extends Blob {

    public void open(LinterConnection conn, short oid, short rowOid) throws SQLException;
    public void close() throws SQLException;
    public void setBinaryStream(InputStream stream, int length) throws SQLException;
    public byte[] fetch(int index, int length) throws SQLException;
    public void clear() throws SQLException;
    public void addBytes(byte[] bytes, int length) throws SQLException;
    
    public long length() throws SQLException;
    public byte[] getBytes(long pos, int length) throws SQLException;
    public InputStream getBinaryStream() throws SQLException;
    public long position(byte[] pattern, long start) throws SQLException;
    public long position(Blob pattern, long start) throws SQLException;
    
    /**
     * This is an int-position overload with no return value, distinct from Blob's long-position
     * setBytes; JDBCBlob calls it with position 1.
     */
    public void setBytes(int start, byte[] bytes) throws SQLException;
    public int setBytes(long pos, byte[] bytes, int off, int len) throws SQLException;
    public OutputStream setBinaryStream(long pos) throws SQLException;
    public void truncate(long len) throws SQLException;
}
