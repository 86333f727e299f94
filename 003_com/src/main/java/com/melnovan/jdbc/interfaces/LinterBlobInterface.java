/*
 * Declares a large-object type that is at once a JDBC Blob and a Clob and is tied to a Linter
 * connection through open, write, writeTail and close. Besides the standard positional Blob
 * methods it declares its own byte operations: filling from an InputStream, appending raw bytes,
 * fetching a slice, clearing, and reporting a stream length.
 */
package com.melnovan.jdbc.interfaces;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;

public interface LinterBlobInterface extends Blob, Clob {

    /**
     * Binds the object to the given connection; the mode and fixed-size flags are passed as
     * shorts.
     */
    public void open(LinterConnectionInterface conn_, short mode_, short fixed_size_) throws SQLException;

    public void write() throws SQLException;

    public void close() throws SQLException;

    public void setBinaryStream(InputStream value, int length) throws SQLException;

    /**
     * Returns len bytes starting at offset off.
     */
    public byte[] fetch(int off, int len) throws SQLException;    

    public void clear() throws SQLException;

    /**
     * Appends only the first len bytes of the array.
     */
    public void addBytes(byte[] bytes, int len) throws SQLException;

    public Blob getBlob() throws SQLException;

    public Clob getClob() throws SQLException;

    public void writeTail() throws SQLException;
    
    @Override
    public long length() throws SQLException;

    @Override
    public byte[] getBytes(long pos, int length) throws SQLException;

    @Override
    public InputStream getBinaryStream() throws SQLException;

    @Override
    public long position(byte[] pattern, long start) throws SQLException;

    @Override
    public long position(Blob pattern, long start) throws SQLException;

    @Override
    public int setBytes(long pos, byte[] bytes) throws SQLException;

    @Override
    public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException;

    @Override
    public OutputStream setBinaryStream(long pos) throws SQLException;

    @Override
    public void truncate(long len) throws SQLException;

    @Override
    public void free() throws SQLException;

    public void setBinaryStream(InputStream value) throws SQLException;

    public int lengthStream() throws SQLException;
}
