/*
 * Appends bytes to a LOB through a one-chunk write cache. open sets the write position to the
 * blob's current length, and write stores bytes in the cache, flushing it once it is full. flush
 * sends the filled part with addBytes followed by writeTail. The m_isClosed flag gates flush and
 * write, and close flushes before clearing all state.
 */
package com.melnovan.jdbc.streams;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.exception.LinterError;
import com.melnovan.jdbc.exception.LinterIOException;
import com.melnovan.jdbc.interfaces.LinterBlobInterface;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.HashMap;

public class BlobOutputStream extends OutputStream {

  private int m_writePos;

  /**
   * Write position at which the current cache began; the cache holds the bytes for positions
   * m_writeCacheStart up to m_writePos.
   */
  private int m_writeCacheStart;

  private byte[] m_writeCache;

  private LinterBlobInterface m_blob;

  private boolean m_isClosed;

  public BlobOutputStream() {
    if (Debug.debug)
      Debug.trcEnter();

    m_writePos = 0;
    m_writeCacheStart = 0;
    m_writeCache = null;
    m_blob = null;
    m_isClosed = true;

    if (Debug.debug)
      Debug.trcReturn();
  }

  public void open(LinterBlobInterface blob) throws SQLException {
    if (Debug.debug) {
      HashMap t = new HashMap();
      Object bb = blob;
      t.put("blob", bb);
      Debug.trcEnter(t);
    }
    // The stream is marked closed first so that, if blob.length() throws, writes are still
    // refused.
    m_isClosed = true;
    long offset = blob.length();
    m_writePos = (int) offset;
    m_writeCache = null;
    m_blob = blob;
    m_isClosed = false;
    if (Debug.debug)
      Debug.trcReturn();
  }

  public boolean isOpened() {
    if (Debug.debug)
      Debug.trcSimpleFunction(null, new Boolean(m_blob != null));

    return m_blob != null;
  }

  public void close() throws java.io.IOException {
    if (Debug.debug)
      Debug.trcEnter();

    // flush throws 15051 on an already closed stream, so a second close returns before it.
    if (m_isClosed) {
      if (Debug.debug)
        Debug.trcReturn();
      return;
    }
    flush();
    m_writePos = 0;
    m_writeCacheStart = 0;
    m_writeCache = null;
    m_blob = null;
    m_isClosed = true;

    if (Debug.debug)
      Debug.trcReturn();
  }

  public void flush() throws IOException {
    if (Debug.debug)
      Debug.trcEnter();

    if (m_isClosed) {
      if (Debug.debug)
        Debug.trcThrowLinterErrorException(LinterError.E_STREAM_NOT_OPENED);

      throw new LinterIOException(LinterError.E_STREAM_NOT_OPENED);

    }
    // Only the m_writePos - m_writeCacheStart bytes actually written are sent. After a successful
    // send the cache is dropped so the next write starts a new one, while a failed send keeps the
    // cache.
    if (m_writeCache != null && (m_writePos - m_writeCacheStart) > 0) {
      try {
        m_blob.addBytes(m_writeCache, (m_writePos - m_writeCacheStart));
        m_blob.writeTail();
        m_writeCache = null;
      } catch (SQLException sqlex) {
        if (Debug.debug) {
          Debug.trcCatchException(sqlex);
          Debug.trcThrowException(LinterIOException.class, sqlex.toString());
        }
        throw new LinterIOException(sqlex);
      }

    }

    if (Debug.debug)
      Debug.trcReturn();

  }

  public void write(int b) throws IOException {
    if (Debug.debug) {
      HashMap t = new HashMap();
      Object bb = new Integer(b);
      t.put("b", bb);
      Debug.trcEnter(t);
    }

    if (m_isClosed) {
      if (Debug.debug)
        Debug.trcThrowLinterErrorException(LinterError.E_STREAM_NOT_OPENED);
      throw new LinterIOException(LinterError.E_STREAM_NOT_OPENED);

    }

    // determinar si por agotar el cache se debe hacer flush contra el PU
    if (m_writeCache != null && m_writePos >= m_writeCacheStart + m_writeCache.length)
      flush();

    // if there's no write data create a new write cache
    if (m_writeCache == null) {
      // A new cache starts at the current position. For example, with a chunk size of 1000, after
      // a full cache at 0 is flushed, writing position 1000 starts a cache at 1000 and fills its
      // index 0.
      m_writeCacheStart = m_writePos;
      m_writeCache = new byte[LinterConst.BLOB_CHUNK_SIZE];
    }

    // truncate the value so it can be converted to a byte
    int converted = b & 0xff;

    // push the byte into the cache and update
    // the positions
    m_writeCache[m_writePos - m_writeCacheStart] = (byte) converted;
    m_writePos++;
    if (Debug.debug)
      Debug.trcReturn();

  }

  public void clear() throws IOException {
    if (Debug.debug)
      Debug.trcEnter();

    try {
      // Delegates to the blob and wraps any SQLException in LinterIOException. It calls m_blob
      // directly, so the stream must be open.
      m_blob.clear();
    } catch (SQLException sqlex) {
      if (Debug.debug) {
        Debug.trcCatchException(sqlex);
        Debug.trcThrowException(LinterIOException.class, sqlex.toString());
      }
      throw new LinterIOException(sqlex);
    }

    if (Debug.debug)
      Debug.trcReturn();

  }

}
