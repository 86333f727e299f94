/*
 * Reads a BlobObject as a byte stream. It pulls the blob through fetch in 4096-byte pages and
 * serves single bytes from the last page fetched. open resets the position and takes the length
 * from the blob. read, skip, mark and reset all work on the one m_readPos counter, and the page is
 * fetched again whenever the position falls in a different page. A newly constructed stream has
 * length 0, so read returns -1 until open is called.
 */
package com.melnovan.jdbc.streams;

import com.melnovan.jdbc.types.BlobObject;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

public class BlobInputStream extends InputStream {
    public static final int BLOB_CHUNK_SIZE = 4096;
    protected BlobObject m_blob;
    /**
     * Byte count taken from the blob at open and cast to int; read and available stop at this
     * value.
     */
    protected int m_length;
    protected int m_readPos;
    /**
     * 1-based blob offset of the page held in m_readCache; read compares it with the page the
     * position needs.
     */
    protected int m_readCacheStart;
    protected byte[] m_readCache;
    protected int m_mark = 0;

    public BlobInputStream() {
        m_length = 0;
        m_readPos = 0;
        m_readCacheStart = 0;
        m_readCache = null;
        m_blob = null;
    }

    public void open(BlobObject blobo) throws SQLException {
        m_length = 0;
        m_readPos = 0;
        m_readCacheStart = 0;
        m_readCache = null;
        m_blob = blobo;
        m_length = (int) m_blob.length();
    }

    public boolean isOpened() {
        return m_blob != null;
    }

    public int available() {
        return m_length - m_readPos;
    }

    public void close() {
        m_length = 0;
        m_readPos = 0;
        m_readCacheStart = 0;
        m_readCache = null;
        m_blob = null;
    }

    public int read() throws IOException {
        if ((m_length - m_readPos) <= 0) {
            m_readCache = null;
            m_readCacheStart = 0;
            return -1;
        }
        // Blob offsets are 1-based: at m_readPos 5000, skipPages is 1, fetchOffset is 4097 and
        // cacheOffset is 904.
        int skipPages = m_readPos / BlobInputStream.BLOB_CHUNK_SIZE;
        int fetchOffset = 1 + skipPages * BlobInputStream.BLOB_CHUNK_SIZE;
        int cacheOffset = m_readPos % BlobInputStream.BLOB_CHUNK_SIZE;
        if (m_readCacheStart != fetchOffset || m_readCache == null) {
            try {
                m_readCache = m_blob.fetch(fetchOffset, BlobInputStream.BLOB_CHUNK_SIZE);
            } catch (SQLException sqle) {
                throw new IOException(sqle.toString());
            }
        }
        // A page shorter than expected ends the stream early instead of indexing past its end.
        if (m_readCache == null || cacheOffset >= m_readCache.length) {
            m_readCache = null;
            m_readCacheStart = 0;
            return -1;
        }
        ++m_readPos;
        // Set only once a byte has come from the page, so the offset always describes the page now
        // held.
        m_readCacheStart = fetchOffset;
        return (int) m_readCache[cacheOffset] & 0xFF;
    }

    public long skip(long n) throws IOException {
        if (n <= 0) {
            return 0;
        }
        // Moves only the position, clamped to the bytes left; the next read fetches again if the
        // page changed.
        int skipped = (int) Math.min((long) available(), n);
        m_readPos += skipped;
        return (long) skipped;
    }

    public boolean markSupported() {
        return true;
    }

    public void mark(int readlimit) {
        // readlimit is ignored because any earlier position in the blob can be fetched again.
        m_mark = m_readPos;
    }

    public synchronized void reset() {
        // The page is dropped so the read after reset fetches the page for the restored position.
        m_readCache = null;
        m_readCacheStart = 0;
        m_readPos = m_mark;
    }
}
