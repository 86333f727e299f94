/*
 * Manages a binary large object column in two modes: unopened, it only keeps one pending
 * InputStream and its length; once open() binds a connection, cursor and column, clear(),
 * addBytes(), fetch() and getBlobLength() send requests for that cursor and column. open()
 * switches the mode first and then replays the pending stream through write(), which clears the
 * server value and sends the data in chunks via addBytes(). fetch() moves the server cursor back
 * to the blob's own row before reading. The single reused BlobInputStream and BlobOutputStream are
 * closed by flushStreams() before another stream or a truncation starts, and close() returns the
 * blob to the unopened mode.
 */
package com.melnovan.jdbc.types;

import com.melnovan.jdbc.LinterConnection;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.streams.BlobInputStream;
import com.melnovan.jdbc.streams.BlobOutputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

class LinterBlob implements BlobObject {

	static final boolean debug		= false;
	BlobInputStream m_blobInputStream;
	BlobOutputStream m_blobOutputStream;
	LinterConnection m_connection;
	int m_length;
	short m_cursor;
	short m_column;
	private int m_rowNo;
	/**
	 * Needs a public no-argument getRow() returning Integer, which fetch() calls by reflection and
	 * compares with m_rowNo.
	 */
	private Object m_resultSet;
	
	protected boolean m_isOpened = false;

	/** 
	 * Holds the stream to be written to the server once the blob is opened.
	 */
	protected InputStream m_binaryStream = null;
	protected int m_binaryStreamLength = 0;
	
	
	public LinterBlob() 
	{
		m_connection = null;
		m_blobInputStream = new BlobInputStream();
		m_blobOutputStream = new BlobOutputStream();
		m_length = -1;
		m_rowNo = 0;
	}

	
	public long getBlobLength() throws SQLException
	{
		if(!m_isOpened)
		{
			// Empty blob.
			return -1 ;
		}

		LinterRequest req = m_connection.getRequest((short)63, m_cursor, (short)0);
		req.out.writeShort(m_column);
		req.process();
		return req.readInt() ;
	}

	public void setRowInfo(Object resultSet, int rowNo)
	{
		m_rowNo = rowNo;
		m_resultSet = resultSet;
	}

	/**
	 * The reply holds the count actually available and then that many bytes, so the array can be
	 * shorter than len. Any failure of the reflective getRow() call, a null result set included,
	 * becomes an SQLException naming only the exception class.
	 */
	public byte[] fetch(int offset, int len) throws SQLException
	{	
		if (!m_isOpened)
		{
			// Empty blob
			return null ;
		}
		
		int changePos = -1;
		try
		{
			java.lang.reflect.Method gr = m_resultSet.getClass().getMethod("getRow", (Class[])null);
			changePos = ((Integer)gr.invoke(m_resultSet, (Object[])null)).intValue();
		}
		catch (Exception e)
		{
			throw new SQLException(e.getClass().getName());
		}

		// Reposition the server cursor if the result set is on another row.
		if (changePos != m_rowNo)
		{
			// For example, a blob from row 3 read while the result set is on row 5 moves the
			// cursor back to row 3.
			LinterRequest req = this.m_connection.getRequest((short)2008, m_cursor, (short)0);
			req.out.writeInt(m_rowNo);
			req.process();
		}

		LinterRequest req = m_connection.getRequest((short)62, m_cursor, (short)0);
		req.out.writeShort(m_column);	
		req.out.writeInt(offset);
		req.out.writeInt(len);
		req.process();
		int availrecSize = req.readInt();
		return req.readBytes(availrecSize) ;
	}
	

	public void clear() throws SQLException
	{
		if (!m_isOpened) {
			byte[] array = new byte[0];
			m_binaryStream = new ByteArrayInputStream(array, 0, 0);
			m_binaryStreamLength = 0;
			return ;
		}
		
		LinterRequest req = m_connection.getRequest((short)61, m_cursor, (short)0);
		req.out.writeShort(m_column);
		req.process();
	}

	/**
	 * Unopened, this replaces rather than appends to the pending data, and the array is wrapped,
	 * not copied.
	 */
	public void addBytes(byte[] bytes, int count) throws SQLException
	{
		if (m_isOpened) {
			LinterRequest req = m_connection.getRequest((short)60, m_cursor, (short)0);
			req.out.writeShort(m_column);
			req.out.writeInt(count);
			req.out.write(bytes,0,count);
			req.process();
		}
		else {
			m_binaryStream = new ByteArrayInputStream(bytes, 0, count);
			m_binaryStreamLength = count;
		}
	}
	
	
	/**
	 * Copies at most binaryLength bytes in 4096-byte chunks; at 0 remaining, read() is asked for 0
	 * bytes and returns 0, ending the loop. Example: 5000 bytes go as 4096 then 904.
	 */
	private void write(InputStream stream, int binaryLength) throws SQLException
	{
		// If blob already contains some data, old data will be deleted.
		clear() ;
		
		byte buffer[] = new byte[0x1000];
		int len;
		try
		{
			len = Math.min(binaryLength, buffer.length);
			while((len = stream.read(buffer, 0, len)) != -1 && len != 0)
			{
				addBytes(buffer, len);
				binaryLength -= len;
				len = Math.min(binaryLength, buffer.length);
			}
		}
		catch(IOException e)
		{
			throw new LinterError(e);
		}
	}

	public void open(LinterConnection connection, short cursor, short column) throws SQLException
	{
		m_connection = connection;
		m_cursor = cursor;
		m_column = column;
		m_length = -1;

		// Set before the replay so clear() and addBytes() inside write() take their server
		// branches.
		m_isOpened = true;

		if (m_binaryStream != null) {
			write(m_binaryStream, m_binaryStreamLength);
			m_binaryStream = null;
			m_binaryStreamLength = 0;
		}
	}

	protected void flushStreams() throws SQLException
	{
		if(!m_isOpened) return ;

		try
		{
			if(m_blobInputStream.isOpened())
			{
				m_blobInputStream.close();
			}
			if(m_blobOutputStream.isOpened())
			{
				m_blobOutputStream.close();
			}
		}
		catch(IOException e)
		{
			throw new LinterError(e);
		}
	}

	public void close() throws SQLException
	{
		flushStreams() ;
		try {
			if (m_binaryStream != null) {
				m_binaryStream.close();
				m_binaryStreamLength = 0;
			}
		}
		catch(IOException e) {
			throw new LinterError(e);
		}
		m_isOpened = false ;
	}

	
	public void setBinaryStream(InputStream is, int binaryLength) throws SQLException
	{
		if (m_isOpened)
		{
			// We should write the stream to the server.
			byte buf[] = new byte[0x1000];
			int len;
			OutputStream out = setBinaryStream(1);
			try
			{
				// Copying continues until the end of the stream. binaryLength is not used
				// in this branch.
				while((len = is.read(buf, 0, buf.length)) != -1)
				{
					if (len > 0)
					{
						out.write(buf, 0, len);
					}
				}
				out.flush();
			}
			catch(IOException e)
			{
				throw new LinterError(e);
			}
		}
		else {
			m_binaryStream = is;
			m_binaryStreamLength = binaryLength;
		}
	}

	/**
	 * The same input stream instance is handed out each time, so flushStreams() closes any earlier
	 * use of it first.
	 */
	public InputStream getBinaryStream() throws SQLException
	{
		if(!m_isOpened)
		{
			// Blob is not open.
			return null ;
		}
		
		flushStreams();
		m_blobInputStream.open(this);
		return m_blobInputStream;
	}

	/**
	 * pos is 1-based; returns null while unopened; the array length is len capped by available().
	 */
	public byte[] getBytes(long pos, int len) throws SQLException
	{
		try
		{
			InputStream is = getBinaryStream();
			if (is == null)
			{
				// Empty blob
				return null;
			}
			len = Math.min(len, is.available());
			byte array[] = new byte[len];
			is.skip(pos-1);
			for (int off = 0, n; off < len && (n = is.read(array, off, len - off)) > 0; off += n) {
			}
			is.close();
			return array;
		}
		catch(IOException e)
		{
			throw new LinterError(e);
		}
	}

	public long length() throws SQLException
	{
		// An open output stream may hold unsent bytes, so it is flushed and the length re-queried
		// rather than taken from the cache.
		if(m_blobOutputStream.isOpened())
		{
			try {
				m_blobOutputStream.flush();
			}
			catch(java.io.IOException e) {
				throw new LinterError(e);
			}
			m_length = (int)getBlobLength() ;
		}
		else
		if(m_length == -1)
		{
			m_length = (int)getBlobLength() ;
		}
		
		return m_length;
	}


	public long position(Blob pattern, long start) throws SQLException
	{
		throw new LinterError(15002, "IM001");
	}


	/**
	 * Works only where truncate(pos-1) accepts: pos 1 replaces the value, pos one past the current
	 * length appends.
	 */
	public void setBytes(int pos, byte[] bytes) throws SQLException
	{
		truncate(pos-1) ;

		if (m_isOpened)
		{
			addBytes(bytes, bytes.length) ;
		}
		else
		{
			setBinaryStream(new ByteArrayInputStream(bytes), bytes.length);
		}
	}


	public long position(byte pattern[], long start) throws SQLException
	{
		throw new LinterError(15002, "IM001");
	}


	public OutputStream setBinaryStream(long pos) throws SQLException
	{
		truncate(pos-1);
		m_blobOutputStream.open(this);
		return m_blobOutputStream;
	}

	public int setBytes(long pos, byte bytes[]) throws SQLException
	{
		return setBytes(pos, bytes, 0, bytes.length);
	}

	public int setBytes(long pos, byte bytes[], int offset, int len) throws SQLException
	{
		try
		{
			OutputStream os = setBinaryStream(pos);
			os.write(bytes, offset, len);
			os.close();
		}
		catch (IOException e)
		{
			throw new LinterError(e);
		}
		return len;
	}

	/**
	 * Accepts only 0, which clears and caches length 0, or the current length, which changes
	 * nothing; anything else throws error 15005. Example: with length 10, truncate(10) does
	 * nothing and truncate(4) throws.
	 */
	public void truncate(long len) throws SQLException
	{
		flushStreams() ;
		if(len == 0)
		{
			clear() ;
			m_length = 0 ;
		}
		else
		if(len != length())
		{
			// Cannot truncate.
			throw new LinterError(15005) ;
		}
	} // truncate
}
