/*
 * Reads a LOB byte by byte through a one-chunk cache. open binds the blob and takes its stream
 * length, and read fetches the chunk that holds the current position whenever that chunk is not
 * cached. skip, mark and reset only move the position, and reset also drops the cache so the next
 * read fetches again. m_readPos, m_readCacheStart and m_readCache are shared by these methods, and
 * close clears them, which makes isOpened return false.
 */
package com.melnovan.jdbc.streams;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterBlob;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.exception.LinterIOException;
import com.melnovan.jdbc.interfaces.LinterBlobInterface;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.HashMap;

public class BlobInputStream extends InputStream {

  protected int m_length;

  protected LinterBlobInterface m_blob;

  protected int m_readPos;

  /**
   * Fetch position of the cached chunk, 1-based as computed in read; it is 0 when nothing is
   * cached.
   */
  protected int m_readCacheStart;

  protected byte[] m_readCache;

  protected int m_mark = 0;

  public BlobInputStream() {
    if (Debug.debug)
      Debug.trcConstructor(this, null);
    m_length = 0;
    m_readPos = 0;
    m_readCacheStart = 0;
    m_readCache = null;
    m_blob = null;
    if (Debug.debug)
      Debug.trcReturn();

  }

  /**
   * Copies the length and position and shares the same cache array, but wraps the source's blob in
   * a new LinterBlob, so the source's m_blob must be a LinterBlob. m_mark is not copied and starts
   * at 0.
   */
  public BlobInputStream(BlobInputStream in) throws SQLException {
    if (Debug.debug) {
      HashMap t = new HashMap();
      t.put("in", in);
      Debug.trcConstructor(this, t);
    }
    m_length = in.m_length;
    m_readPos = in.m_readPos;
    m_readCacheStart = in.m_readCacheStart;
    m_readCache = in.m_readCache;
    LinterBlob downBlob = (LinterBlob) in.m_blob;
    m_blob = new LinterBlob(downBlob);
    if (Debug.debug)
      Debug.trcReturn();

  }

  public void open(LinterBlobInterface blob) throws SQLException {
    if (Debug.debug) {
      HashMap t = new HashMap();
      Object b = blob;
      t.put("blob", b);
      Debug.trcEnter(t);
    }
    m_length = 0;
    m_readPos = 0;
    m_readCacheStart = 0;
    m_readCache = null;
    m_blob = blob;
    m_length = m_blob.lengthStream();
    if (Debug.debug)
      Debug.trcReturn();
  }

  public boolean isOpened() {
    boolean retval = m_blob != null;
    if (Debug.debug)
      Debug.trcSimpleFunction(null, new Boolean(retval));
    return retval;
  }

  @Override
  public int available() {
    int retval = m_length - m_readPos;
    if (Debug.debug)
      Debug.trcSimpleFunction(null, new Integer(retval));
    return retval;
  }

  @Override
  public void close() {
    if (Debug.debug)
      Debug.trcEnter();
    m_length = 0;
    m_readPos = 0;
    m_readCacheStart = 0;
    m_readCache = null;
    m_blob = null;
    if (Debug.debug)
      Debug.trcReturn();
  }

  @Override
  public int read() throws IOException {
    if (Debug.debug)
      Debug.trcEnter();

    if (m_length - m_readPos <= 0) {
      m_readCache = null;
      m_readCacheStart = 0;
      if (Debug.debug)
        Debug.trcReturn(new Integer(-1));
      return -1;
    }

    // compute the offset in the readCache for
    // the specified position
    int readCacheOffset = m_readPos % LinterConst.BLOB_CHUNK_SIZE;
    // compute the starting position of the new readCache

    int newReadCacheStart = 1 + (m_readPos / LinterConst.BLOB_CHUNK_SIZE) * LinterConst.BLOB_CHUNK_SIZE;

    // A chunk is fetched only when the position has moved into a different chunk or nothing is
    // cached. Example: with a chunk size of 1000, position 2500 gives offset 500 and fetch start 1
    // + 2*1000 = 2001, so positions 2000 to 2999 all reuse one fetch.
    if ((m_readCacheStart != newReadCacheStart) || (m_readCache == null)) {
      try {
        m_readCache = m_blob.fetch(newReadCacheStart, LinterConst.BLOB_CHUNK_SIZE);
      } catch (SQLException sqlex) {
        if (Debug.debug) {
          Debug.trcCatchException(sqlex);
          Debug.trcThrowException(LinterIOException.class, sqlex.toString());
        }
        throw new LinterIOException(sqlex);
      }
    }

    // A fetch may return fewer bytes than a chunk, so an offset beyond the returned array also
    // ends the stream, even before m_length is reached.
    if ((m_readCache == null || readCacheOffset >= m_readCache.length)) {
      m_readCache = null;
      m_readCacheStart = 0;
      if (Debug.debug)
        Debug.trcReturn(new Integer(-1));
      return -1;
    }

    m_readPos++;
    m_readCacheStart = newReadCacheStart;
    // Masking with 0xff maps the signed byte into the 0 to 255 range, which keeps -1 free to mean
    // end of stream.
    int retval = ((int) m_readCache[readCacheOffset]) & 0xff;
    if (Debug.debug)
      Debug.trcReturn(new Integer(retval));
    return retval;

  }

  @Override
  public long skip(long n) throws IOException {
    if (Debug.debug) {
      HashMap t = new HashMap();
      Object nn = new Long(n);
      t.put("n", nn);
      Debug.trcEnter(t);
    }
    if (n <= 0) {
      if (Debug.debug)
        Debug.trcReturn(new Long(0L));

      return 0L;
    }

    // Skipping is limited to the bytes left under m_length and only moves the position. The next
    // read then works out whether the cached chunk still covers the new position.
    int canSkip = (int) Math.min(available(), n);
    m_readPos += canSkip;

    if (Debug.debug)
      Debug.trcReturn(new Integer(canSkip));
    return canSkip;
  }

  @Override
  public boolean markSupported() {
    if (Debug.debug)
      Debug.trcSimpleFunction(null, new Boolean(true));
    return true;
  }

  @Override
  public void mark(int readlimit) {
    if (Debug.debug) {
      HashMap t = new HashMap();
      Object nn = new Integer(readlimit);
      t.put("limit", nn);
      Debug.trcEnter(t);
    }

    // readlimit is only traced, so the marked position stays valid however far the stream is read.
    m_mark = m_readPos;
    if (Debug.debug)
      Debug.trcReturn();

  }

  @Override
  public synchronized void reset() {
    if (Debug.debug)
      Debug.trcEnter();

    m_readCache = null;
    m_readCacheStart = 0;
    m_readPos = m_mark;

    if (Debug.debug)
      Debug.trcReturn();

  }

  public void setMaxReadBytes(long length) {
    if (Debug.debug) {
      HashMap t = new HashMap();
      Object lo = new Long(length);
      t.put("length", lo);
      Debug.trcEnter(t);
    }
    // Replaces the length taken in open, narrowed to int, so read and available stop at this count
    // instead.
    m_length = (int) length;
    if (Debug.debug)
      Debug.trcReturn();
  }

}
