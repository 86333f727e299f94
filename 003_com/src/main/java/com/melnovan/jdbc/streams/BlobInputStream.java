package com.melnovan.jdbc.streams;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterBlob;
import com.melnovan.jdbc.interfaces.LinterBlobInterface;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * This class is used to get data from BLOB in stream mode. Data are fetched
 * from the BLOB in chunks and cached.<br>
 * You can access stream data by standard methods
 * {@link InputStream#read() read}, {@link InputStream#skip(long) skip} or read
 * data by statement methods of standard stream class.<br>
 * To start using this stream you must open it using method
 * {@link #open(LinterBlobInterface) open} and check if it is open by method
 * {@link #isOpened() isOpened}.
 */
public class BlobInputStream extends InputStream
{
	/** Length of data to be cached on stream */
	public static final int BLOB_CHUNK_SIZE = 4048;
	
	/** Interface to access BLOB, use it to fetch data */
	protected LinterBlobInterface m_blob;
	/** Exact length of binary data */
	protected int m_length;
	/** Current position in data for reading. It is not the cache position. */
	protected int m_readPos;
	/**
	 * Start offset of data in cache. Value is 0 if cache is empty. Values
	 * 1,...,length are used for cache.
	 */
	protected int m_readCacheStart;
	/** Data from BLOB */
	protected byte[] m_readCache;
	/** Position where was stream marked. */
	protected int m_mark = 0;

	/** Constructor */
	public BlobInputStream()
	{
		if (Debug.debug) Debug.trcConstructor(this, null);
		m_length = 0;
		m_readPos = 0;
		m_readCacheStart = 0;
		m_readCache = null;
		m_blob = null;
		if (Debug.debug) Debug.trcReturn();
	}

	/**
	 * Copy constructor.
	 * @param in - Stream to copy
	 * @exception SQLException
	 */
	public BlobInputStream(BlobInputStream in) throws SQLException
	{
		if (Debug.debug) { HashMap trcParams = new HashMap(); trcParams.put("in", in); Debug.trcConstructor(this, trcParams); }
		m_length = in.m_length;
		m_readPos = in.m_readPos;
		m_readCacheStart = in.m_readCacheStart;
		// The cache array is shared with the source stream, while the BLOB is wrapped in a new
		// LinterBlob. m_mark is not copied, so the copy's mark is 0.
		m_readCache = in.m_readCache;
		LinterBlob inblob = (LinterBlob) in.m_blob;
		m_blob = new LinterBlob(inblob);
		if (Debug.debug) Debug.trcReturn();
	}

	/**
	 * Opens stream on given BLOB and make it ready to read data. The implementation get the
	 * length of data and prepare structures for caching.
	 * @param blob - BLOB to get data from it
	 * @throws SQLException
	 */
	public void open(LinterBlobInterface blob) throws SQLException
	{
		if (Debug.debug) { HashMap trcParams = new HashMap(); trcParams.put("blob", blob); Debug.trcEnter(trcParams); }
		m_length = 0;
		m_readPos = 0;
		m_readCacheStart = 0;
		m_readCache = null;
		m_blob = blob;
		// If lengthStream() throws, m_blob is already set, so isOpened() reports true with length
		// 0 and read() returns -1.
		m_length = m_blob.lengthStream();
		if (Debug.debug) Debug.trcReturn();
		return;
	}

	/**
	 * Get status of this stream if it is opened and can be used.
	 * @return true if stream is opened
	 */
	public boolean isOpened()
	{
		boolean isOpen = (m_blob != null);
		if (Debug.debug) Debug.trcSimpleFunction(null, new Boolean(isOpen));
		return isOpen;
	}

	/*
	 * Usage of all following methods is standard. All of them has been
	 * implemented to satisfy syntax of standard stream class. Stream
	 * parameters are used in standard way. Only method {@link
	 * #setMaxReadBytes(long) setMaxReadBytes} is special.
	 */
	public int available()
	{
		int a = m_length - m_readPos;
		if (Debug.debug) Debug.trcSimpleFunction(null, new Integer(a));
		return a;
	}

	public void close()
	{
		if (Debug.debug) Debug.trcEnter();
		m_length = 0;
		m_readPos = 0;
		m_readCacheStart = 0;
		m_readCache = null;
		m_blob = null;
		if (Debug.debug) Debug.trcReturn();
		return;
	}

	public int read() throws IOException
	{
		if (Debug.debug) Debug.trcEnter();
		int ret;
		if (m_length - m_readPos <= 0)
		{
			// eof
			ret = -1;
			// The cache is released at end of data; a reset() to an earlier mark fetches again.
			m_readCache = null;
			m_readCacheStart = 0;
			if (Debug.debug) Debug.trcReturn(new Integer(ret));
			return ret;
		}

		// cache offset is the number of the position in data that is needed 
		int offset = m_readPos % BLOB_CHUNK_SIZE;	
		
		// check if cache is available, if not get it from database 
		int newStart = 1 + ((m_readPos / BLOB_CHUNK_SIZE) * BLOB_CHUNK_SIZE);
		// Chunks start at 1-based BLOB positions 1, 4049, 8097 and so on. For example, m_readPos
		// 5000 gives offset 952 and newStart 4049. A fetch happens only when the needed chunk
		// differs from the cached one, so reads within one chunk reuse m_readCache.
		if (m_readCacheStart != newStart || m_readCache == null)
		{
			try
			{
				// A short or null chunk is not an error here; the check below turns it into end of
				// stream.
				m_readCache = m_blob.fetch(newStart, BLOB_CHUNK_SIZE);
			}
			catch (SQLException sqle)
			{
				if (Debug.debug) { Debug.trcCatchException(sqle); Debug.trcThrowException(IOException.class, sqle.toString()); }
				// read() may only throw IOException, so the SQLException is wrapped and only its
				// text is kept.
				throw new IOException(sqle.toString());
			}
		}
		
		// check if data from cache exists
		if (m_readCache == null || offset >= m_readCache.length)
		{
			// The cache is dropped so that a later read fetches again instead of trusting an empty
			// chunk.
			m_readCache = null;
			m_readCacheStart = 0;
			if (Debug.debug) Debug.trcReturn(new Integer(-1));
			return -1;
		}
		
		// read data and increase the stream position, adjust cache start position
		m_readPos++;
		// The chunk start is recorded only once the chunk has delivered a byte.
		m_readCacheStart = newStart;
		// The mask gives 0..255, so bytes of 0x80 and above never look like the -1 end-of-stream
		// value.
		ret = m_readCache[offset] & 0xff;
		if (Debug.debug) Debug.trcReturn(new Integer(ret));
		return ret;
	}

	public long skip(long br) throws IOException
	{
		if (Debug.debug) { HashMap trcParams = new HashMap(); trcParams.put("n", new Long(br)); Debug.trcEnter(trcParams); }

		if (br <= 0)
		{
			if (Debug.debug) Debug.trcReturn(new Long(0));
			return 0;
		}
		// Skipping only moves m_readPos. The cache is left alone because read() recomputes which
		// chunk it needs from the position.
		int skipped = (int) (Math.min(available(), br));
		m_readPos += skipped;
		if (Debug.debug) Debug.trcReturn(new Integer(skipped));
		return skipped;
	}

	public boolean markSupported()
	{
		if (Debug.debug) Debug.trcSimpleFunction(null, new Boolean(true));
		return true;
	}

	public void mark(int readAheadLimit)
	{	
		if (Debug.debug) { HashMap trcParams = new HashMap(); trcParams.put("limit", new Integer(readAheadLimit)); Debug.trcEnter(trcParams); }
		// readAheadLimit is ignored. reset() only rewinds the position, so a mark stays usable at
		// any distance.
		m_mark = m_readPos;
		if (Debug.debug) Debug.trcReturn();
		return;
	}

	public synchronized void reset()
	{
		if (Debug.debug) Debug.trcEnter();
		// The cache is cleared so the chunk at the marked position is fetched again.
		m_readCache = null;
		m_readCacheStart = 0;
		m_readPos = m_mark;
		if (Debug.debug) Debug.trcReturn();
		return;
	}

	/**
	 * Sets the number of bytes that can be read from this stream.
	 * 
	 * @param length
	 */
	public void setMaxReadBytes(long length)
	{
		if (Debug.debug) { HashMap trcParams = new HashMap(); trcParams.put("length", new Long(length)); Debug.trcEnter(trcParams); }
		// The cast keeps the low 32 bits. read() and available() measure against this value in
		// place of the length taken by open().
		m_length = (int) length;
		if (Debug.debug) Debug.trcReturn();
		return;
	}
}
