/*
 * Appends bytes to the end of a BlobObject, gathering them in a 4096-byte buffer and handing each
 * full buffer to addBytes. open places the write position at the blob's current length. write
 * fills the buffer and flushes it once full, and flush and close push out a partly filled buffer.
 * write and flush throw until open has been called and again after close.
 */
package com.melnovan.jdbc.streams;

import com.melnovan.jdbc.types.BlobObject;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;

public class BlobOutputStream extends OutputStream {
    public static final int BLOB_CHUNK_SIZE = 4096;
    private int m_writePos = 0;
    private int m_writeCacheStart = 0;
    private byte[] m_writeCache = null;
    private BlobObject m_blob = null;
    /**
     * Starts true so that write and flush refuse a stream that was never opened.
     */
    private boolean m_isClosed = true;

    public void open(BlobObject blobo) throws SQLException {
        m_isClosed = true;
        // Positions count from the blob's existing length: opening a 10-byte blob starts at 10, so
        // the first buffer covers positions 10 to 4105.
        m_writePos = (int) blobo.length();
        m_writeCache = null;
        m_blob = blobo;
        m_isClosed = false;
    }

    public boolean isOpened() {
        return m_blob != null;
    }

    public void close() throws IOException {
        // A second close does nothing. Otherwise pending bytes are written first.
        if (m_isClosed) {
            return;
        }
        flush();
        m_writePos = 0;
        m_writeCacheStart = 0;
        m_writeCache = null;
        m_blob = null;
        m_isClosed = true;
    }

    public void flush() throws IOException {
        if (m_isClosed) {
            throw new IOException("Stream not opened");
        }
        // Only the filled part is sent: m_writePos minus m_writeCacheStart bytes.
        if (m_writeCache != null && (m_writePos - m_writeCacheStart) > 0) {
            try {
                m_blob.addBytes(m_writeCache, m_writePos - m_writeCacheStart);
                // Dropping the buffer makes the next write start a fresh one at the current
                // position.
                m_writeCache = null;
            } catch (SQLException sqle) {
                throw new IOException(sqle.toString());
            }
        }
    }

    public void write(int b) throws IOException {
        if (m_isClosed) {
            throw new IOException("Stream not opened");
        }
        // The buffer is full once the position reaches its start plus 4096; with start 10 that
        // happens at 4106.
        if (m_writeCache != null && m_writePos >= (m_writeCacheStart + m_writeCache.length)) {
            flush();
        }
        if (m_writeCache == null) {
            m_writeCacheStart = m_writePos;
            m_writeCache = new byte[BlobOutputStream.BLOB_CHUNK_SIZE];
        }
        m_writeCache[m_writePos - m_writeCacheStart] = (byte) (b & 0xFF);
        ++m_writePos;
    }
}
