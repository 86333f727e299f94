package com.melnovan.jdbc.streams;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.interfaces.LinterBlobInterface;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * This class is used to place data into BLOB in stream mode. Data are
 * collected in a cache and transferred in chunks of bytes.
 * You can put stream data by standard method
 * {@link OutputStream#write(int) write} for single bytes or by range methods
 * of the standard stream class.
 * <p>
 * To start using this stream you must open it using methods
 * {@link #open(LinterBlobInterface) open} and check if it is open by method
 * {@link #isOpened() isOpened}.
 * <p>
 * This class currently does not support marking and resetting to a position by
 * standard mark() and reset() methods.
 */
public class BlobOutputStream extends OutputStream
{
	/** Length of data to be cached before writing */
	public static final int BLOB_CHUNK_SIZE = 4048;
	
	/** Start writing position */
	private int m_writePos;
	
	/** 
	 * Offset of data in cache. Value of writePos is used for cache.
	 */
	private int m_writeCacheStart;
	/** Data to store. It is used as buffer */
	private byte[] m_writeCache;
	/** Interface to access the BLOB to store data in it */
	private LinterBlobInterface m_blob;

	private boolean m_isClosed;

	/** Constructor */
	public BlobOutputStream()
	{
		if (Debug.debug) Debug.trcEnter();
		m_writePos = 0;
		m_writeCacheStart = 0;
		m_writeCache = null;
		m_blob = null;
		m_isClosed = true;
		if (Debug.debug) Debug.trcReturn();
	}

	/**
	 * Opens stream on given BLOB and make it ready to add data.
	 * @param blob - BLOB for writing
	 * @throws SQLException
	 */
	public void open(LinterBlobInterface blob) throws SQLException
	{
		if (Debug.debug) { HashMap trcParams = new HashMap(); trcParams.put("blob", blob); Debug.trcEnter(trcParams); }
		// The stream is marked closed first, so a failing blob.length() leaves write() and flush()
		// refusing to work.
		m_isClosed = true;
		// default writing position for BLOB - append mode
		m_writePos = (int) blob.length();
		m_writeCache = null;
		m_blob = blob;
		m_isClosed = false;
		if (Debug.debug) Debug.trcReturn();
		return;
	}

	/**
	 * Get status of this stream if it is opened and can be used.
	 * @return true if stream is opened
	 */
	public boolean isOpened()
	{
		if (Debug.debug) Debug.trcSimpleFunction(null, new Boolean(m_blob != null));
		return m_blob != null;
	}

	/**
	 * Stream closed. If additional data are available in cache
	 * the {@link #flush() flush} method put them in current blob location. 
	 * @see java.io.OutputStream#close()
	 */
	public void close() throws IOException
	{
		if (Debug.debug) Debug.trcEnter();
		// flush() throws on a closed stream, so a second close() returns before it.
		if (m_isClosed)
		{
			if (Debug.debug) Debug.trcReturn();
			return;
		}
		flush();
		m_writePos = 0;
		m_writeCacheStart = 0;
		m_writeCache = null;
		m_blob = null;
		m_isClosed = true;
		if (Debug.debug) Debug.trcReturn();
		return;
	}

	/**
	 * See {@link OutputStream#flush() super} for syntax description. The
	 * method can be called explicitly to transfer data copied to cache to
	 * database.
	 * 
	 * @see java.io.OutputStream#flush()
	 */
	public void flush() throws IOException
	{
		if (Debug.debug) Debug.trcEnter();
		if (m_isClosed)
		{
			String msg = "Stream not opened";
			if (Debug.debug) Debug.trcThrowException(IOException.class, msg);
			throw new IOException(msg);
		}
		if (m_writeCache == null || m_writePos-m_writeCacheStart <= 0)
		{
			// nothing is in cache
			if (Debug.debug) Debug.trcReturn();
			return;
		}
		try
		{
			// Only the filled prefix of the buffer is sent. For example, cache start 100 and
			// m_writePos 350 send 250 bytes.
			m_blob.addBytes(m_writeCache, m_writePos-m_writeCacheStart);
			m_blob.writeTail();
			// The buffer is dropped only after both calls succeed. If either fails, the bytes stay
			// cached and a later flush sends them again.
			m_writeCache = null;
		}
		catch (SQLException sqle)
		{
			if (Debug.debug) { Debug.trcCatchException(sqle); Debug.trcThrowException(IOException.class, sqle.toString()); }
			throw new IOException(sqle.toString());
		}
		if (Debug.debug) Debug.trcReturn();
		return;
	}

	/**
	 * Copies one byte on current location. In this case cursor will move one position
	 * forward.
	 */
	public void write(int b) throws IOException
	{
		if (Debug.debug) { HashMap trcParams = new HashMap(); trcParams.put("b", new Integer(b)); Debug.trcEnter(trcParams); }
		if (m_isClosed)
		{
			String msg = "Stream not opened";
			if (Debug.debug) Debug.trcThrowException(IOException.class);
			throw new IOException(msg);
		}
		
		// check and refresh cache - can cause exception
		if (m_writeCache != null && m_writePos >= m_writeCacheStart+m_writeCache.length)
		{
			// cache is full, write it out
			flush();
		}
		// always write into cache, always by one
		// new cache location
		if (m_writeCache == null)
		{
			// A new buffer always begins at the current write position, which keeps the index
			// below within 0..4047.
			m_writeCacheStart=m_writePos;
			m_writeCache = new byte[BLOB_CHUNK_SIZE];
		}
		m_writeCache[m_writePos-m_writeCacheStart] = (byte) (b & 0xff);
		m_writePos++;
		if (m_writePos > 19990) System.out.println("Gala!! " + m_writePos);
		if (Debug.debug) Debug.trcReturn();
		return;
	}

	/**
	 * Erases whole BLOB data.
	 * 
	 * @throws IOException - if the BLOB can not be cleared
	 * @see #open(LinterBlobInterface)
	 * @see OutputStream
	 */
	public void clear() throws IOException
	{
		if (Debug.debug) Debug.trcEnter();
		try
		{
			// Bytes still buffered are not discarded and m_writePos is unchanged by clearing.
			m_blob.clear();
		}
		catch (SQLException sqle)
		{
			if (Debug.debug) { Debug.trcCatchException(sqle); Debug.trcThrowException(IOException.class, sqle.toString()); }
			throw new IOException(sqle.toString());
		}
		if (Debug.debug) Debug.trcReturn();
		return;
	}
}
