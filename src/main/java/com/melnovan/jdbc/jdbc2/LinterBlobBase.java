package com.melnovan.jdbc.jdbc2;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterBlob;
import com.melnovan.jdbc.LinterSQLFeatureNotSupported;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.exception.LinterError;
import com.melnovan.jdbc.exception.LinterSQLException;
import com.melnovan.jdbc.interfaces.LinterBlobInterface;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;
import com.melnovan.jdbc.streams.BinaryInputStream;
import com.melnovan.jdbc.streams.BinaryToAsciiFilter;
import com.melnovan.jdbc.streams.BlobInputStream;
import com.melnovan.jdbc.streams.BlobOutputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.HashMap;

public abstract class LinterBlobBase implements LinterBlobInterface 
{

    LinterConnectionInterface m_connection; 
	short m_cursor;
	short m_column;
	protected boolean  m_isOpened = false;

	int m_length;
	
	BlobInputStream m_blobInputStream;
	BlobOutputStream m_blobOutputStream;
	
	// for binary/character stream
	protected InputStream m_binaryStream = null;
	protected int m_binaryStreamLength = 0;
	private boolean m_binaryStream_isAll = false;
	private boolean m_BlobClob;
	
	private boolean m_isSetBytes = false;


	public LinterBlobBase() {
		if(Debug.debug) Debug.trcConstructor(this, null);
		
		loadParams();
		
		if(Debug.debug) Debug.trcReturn();
	}
	
	/**
	 * The copy shares the source's connection, cursor, column and opened state, so both objects
	 * address the same server value. Each gets its own fresh input and output streams.
	 */
	public LinterBlobBase(LinterBlobBase linBlob) throws SQLException {
		super();
		if(Debug.debug)  {
			HashMap pars = new HashMap();
			pars.put("linBlob", linBlob);
			Debug.trcConstructor(this, pars);
		}
		
		// This must run before the fields are copied, because it resets m_connection to null and
		// m_length to -1 and would erase copied values.
		loadParams();
		
		m_connection = linBlob.m_connection;
		try
		{
			// If the source is opened this asks the server for the length; otherwise it is the
			// pending stream length or -1. Values above Integer.MAX_VALUE do not fit the int cast.
			m_length = (int) linBlob.getBlobLength();
			m_BlobClob = linBlob.m_BlobClob;
			m_isOpened = linBlob.m_isOpened;
			m_cursor = linBlob.m_cursor;
			m_column = linBlob.m_column;
		} catch (SQLException e) {
			if(Debug.debug) Debug.trcCatchException(e);
			
			if(Debug.debug) Debug.trcThrowException(e.getClass(), e.getMessage());
			throw e;
		}
		
		if(Debug.debug) Debug.trcReturn();
	}

	
	 
	private void loadParams() {
		if(Debug.debug) Debug.trcEnter();
		
		m_connection = null;
	
		m_blobInputStream = new BlobInputStream();
		m_blobOutputStream = new BlobOutputStream();
		
		m_length = -1;
		m_BlobClob =  false;
		
		
		if(Debug.debug) Debug.trcReturn();
	}
	
	
	
	/**
	 * Returns total amount of bytes in BLOB/CLOB
	 * 
	 * @return number of bytes
	 * @throws SQLException if error occured
	 */
	public long getBlobLength() throws SQLException {
		if(Debug.debug) Debug.trcEnter();
		
		// If the object is not opened, the pending stream length is reported, and 0 maps to -1, so
		// an empty stream and no stream look alike.
		if (!m_isOpened) 
		{
			long len  = -1;
			if (m_binaryStreamLength != 0) len = m_binaryStreamLength;
			
			if(Debug.debug) Debug.trcReturn(new Long(len));
			return len;
		}
			
		// get length blob from base
        LinterRequest request = m_connection.getRequest(LinterConst.oGetBlobInfo, m_cursor, (short) 0);
        request.out.writeShort(m_column);
        request.process();
		long len =request.readInt();
		
		if(Debug.debug) Debug.trcReturn(new Long(len));
		return len;
	}

	
	/**
	 * Fetch part of BLOB/CLOB contents into bytes array 
	 * 
	 * @param pos - position in BLOB/CLOB
	 * @param length - amount of bytes to read
	 * @return array of bytes
	 * @throws SQLException if error occured
	 */
	public byte[] fetch(int pos, int length) throws SQLException 
	{
		if(Debug.debug) {
			HashMap pars = new HashMap();
			pars.put("pos", new Integer(pos));
			pars.put("length", new Integer(length));
			Debug.trcEnter(pars); 
		}


		// If the object is not opened, this returns null instead of throwing. The reply carries
		// its own byte count, which is read before the data.
		if (!m_isOpened )  
		{
			if(Debug.debug) Debug.trcReturn(null);
			return null;
		}
		
		byte[] buffer = null; 
	    LinterRequest request = m_connection.getRequest(LinterConst.oFetchBlob, m_cursor, (short) 0);
		request.out.writeShort(m_column);
		request.out.writeInt(pos);
		request.out.writeInt(length);

		
		request.process();
		buffer = request.readBytes(request.readInt());
	   
	    if(Debug.debug) Debug.trcReturn(buffer);
		return buffer;
	}
	

		
	/**
	 * Clears BLOB data
	 * 
	 * @throws SQLException if error occured
	 */
	public void clear () throws SQLException 
	{
		if(Debug.debug) Debug.trcEnter();
		
		// If the object is not opened, the pending data becomes an empty stream. When
		// isLOBCreateOnCopy() is true, the clear request is also sent to the server.
		if (!m_isOpened )
		{
			byte[] buffer  = new byte[0];
			m_binaryStream = new ByteArrayInputStream(buffer,0,0);
			m_binaryStreamLength = 0;
			
			
			if (!isLOBCreateOnCopy()) {
				if(Debug.debug) Debug.trcReturn(); 
				return;
			} 
		} 	
		
		LinterRequest request;
		request = m_connection.getRequest(LinterConst.oPurgeBlob, m_cursor, (short) 0);
		request.out.writeShort(m_column);
		request.process();
		
		if(Debug.debug) Debug.trcReturn();
	}


	public void addBytes(byte[] buf, int len) throws SQLException {
		if(Debug.debug) {
			HashMap prms = new HashMap();
			prms.put("bytes", buf);
			prms.put("length", new Integer(len));
			Debug.trcEnter(prms);
		}
		// Data goes to the server when opened, or when the connection does not make copies even
		// though this object is not opened.
		if (m_isOpened || isLOBCreateOnCopy()) {
			LinterRequest req = m_connection.getRequest(LinterConst.oAddBlob, m_cursor, (short) 0);
			if(Debug.debug) Debug.trcTrace(" m_column = " + m_column);
			req.out.writeShort(m_column);
			req.out.writeInt(len);
			req.out.write(buf, 0, len);
			req.process();
			// The server's length has changed, so the next length() asks it again.
			m_length = -1;
		} else if (m_binaryStreamLength == 0) {
			m_binaryStream = new ByteArrayInputStream(buf, 0, len);
			m_binaryStreamLength = len;
		}
		if(Debug.debug) Debug.trcReturn();
	}
	
	/**
	 * Writes the first chunk of LOB data into the request.
	 * Returns true if more data remains to be sent.
	 */
	public boolean writeUnknownLength (LinterRequest request) throws SQLException
	{
		if(Debug.debug) {
			HashMap pars = new HashMap();
			pars.put("r", request);
			Debug.trcEnter(pars); 
		}

		int readed;
		// The first chunk, at most 2024 bytes, travels inline with the bind request behind a short
		// length prefix. A true return means the rest must follow through writeBindTail().
		byte buf[] = new byte[LinterConst.BLOB_CHUNK_SIZE_BIND];
		int bytes_counter = buf.length;
		
		boolean bindTail = false;

		if(m_binaryStream_isAll) 
		{
			try 
			{
				// On an empty stream read() returns -1, and that is sent below as a zero-length
				// chunk. A stream of exactly 2024 bytes returns true, and the tail transfer then
				// meets end of stream at once.
				readed = m_binaryStream.read (buf, 0, bytes_counter);

				if(readed == LinterConst.BLOB_CHUNK_SIZE_BIND) 
					bindTail = true;
			} catch (IOException e) {
				if(Debug.debug) Debug.trcCatchException(e);
				
				if(Debug.debug) Debug.trcThrowLinterErrorException(e);
				throw new LinterSQLException(e);
			}
		} 
		else 
		{
			// A known-length value is measured with length() and its head is taken with getBytes
			// from position 1, so the stream itself is not advanced here.
			long blobLength = this.length();
			if(blobLength > LinterConst.BLOB_CHUNK_SIZE_BIND)
			{
				bindTail = true;
				readed = LinterConst.BLOB_CHUNK_SIZE_BIND;
			}
			else
				readed = (int)blobLength;
			
			buf = this.getBytes(1, readed);
		}
		
		// A zero prefix stands for an empty value, whether the count was 0 or -1.
		if(readed > 0) {
			request.out.writeShort(readed);
			request.out.write(buf, 0, readed); 
		}
		else
			request.out.writeShort(0);		
		
		
		if(Debug.debug) Debug.trcReturn(new Boolean(bindTail));
		return bindTail;
	}
	
	/**
	 *  Called from write and writeBindTail to transfer the stream contents */
	public void writeIn (InputStream in, int to_read, boolean bindTail) throws SQLException
	{
		if(Debug.debug) {
			HashMap pars = new HashMap();
			pars.put("in", in);
			pars.put("length", new Integer(to_read));
			Debug.trcEnter(pars); 
		}

		// A full transfer starts from an empty value. A tail transfer must keep the head that the
		// bind request already delivered.
		if (!bindTail)
			clear();
		
		try 
		{
       		if(Debug.debug) Debug.trcTrace("Start try");
        	if(!m_binaryStream_isAll)
       		{
				// Each chunk is 65536 - 768 = 64768 bytes.
				byte buf[] = new byte[LinterConst.BLOB_CHUNK_SIZE];
				if(Debug.debug) Debug.trcTrace("buf = " + buf.toString());
				
				// the first 2024 bytes were already sent with the bind request
				if(bindTail) to_read -= LinterConst.BLOB_CHUNK_SIZE_BIND;
				
				
				// readed doubles as the request size. Once to_read reaches 0, read() is asked for
				// 0 bytes and returns 0, which ends the loop below.
				int readed=Math.min(to_read, buf.length);	
	       		if(Debug.debug) Debug.trcTrace("Before while: readed = " + String.valueOf(readed));

				while ((readed = in.read(buf, 0, readed)) != -1)
	       		{
		       		if(Debug.debug) Debug.trcTrace("After while: readed = " + String.valueOf(readed));

		       		if (readed == 0) 
	       				break;
					
		       		addBytes(buf, readed);
					
					to_read -= readed;
					readed=Math.min(to_read, buf.length);
		       		if(Debug.debug) Debug.trcTrace("After addBytes: readed = " + String.valueOf(readed));
				}

       		} 
       		else 
       		{
    			// When the length is not known, the stream is drained to end of stream. In a tail
    			// transfer, writeUnknownLength has already consumed the first chunk, so nothing is
    			// subtracted.
    			byte buf[] = new byte[LinterConst.BLOB_CHUNK_SIZE];
       			int bytes_counter = buf.length;
				int readed;
				while ((readed = in.read(buf, 0, bytes_counter)) != -1)
				{
		       		if (readed == 0) 
	       				break;
	       			addBytes(buf, readed);
				}
       		}
       		if(Debug.debug) Debug.trcTrace("End try");

		} catch (IOException e) {
			if(Debug.debug) Debug.trcCatchException(e);
			 
			if(Debug.debug) Debug.trcThrowLinterErrorException(e);
			throw new LinterSQLException(e);
		}
		
		if(Debug.debug) Debug.trcReturn();
	}
	
	
	/**
	 * Opens descriptor for BLOB column 
	 * 
	 * @param p_connection - Linter connection
	 * @param p_cursor - cursor, for which open 
	 * @param p_column -  column, for which open
	 */
	public void open(LinterConnectionInterface p_connection, short p_cursor, short p_column) throws SQLException
	{
		if(Debug.debug) {
			HashMap pars = new HashMap();
			pars.put("connection", p_connection);
			pars.put("cursor", new Short(p_cursor));
			pars.put("column", new Short(p_column));
			Debug.trcEnter(pars); 
		}

		// Resetting m_length to -1 makes the next lengthStream() ask the server again.
		m_connection = p_connection;
		m_cursor = p_cursor;
		m_column = p_column;
		m_length = -1;
		
		m_isOpened = true;
		
		
		if(Debug.debug) Debug.trcReturn();
	}

	
	
	/**
	 * Transfers binary stream to server 
	 * 
	 * @throws SQLException if error occured
	 */
	public void write() throws SQLException 
	{
		if(Debug.debug) Debug.trcEnter();

		// The stream is sent through writeIn, which clears the server value first, and the pending
		// stream is then dropped without being closed.
		if (m_binaryStream != null) {
			writeIn(m_binaryStream, m_binaryStreamLength, false);
			m_binaryStream = null;
			m_binaryStreamLength = 0;
		}
		
		if(Debug.debug) Debug.trcReturn(); 
	}
	
	/** 
	 * Transfers Rest Bytes for LOB Column when BindTail set. */
	public void writeBindTail()  throws SQLException
	{
		if(Debug.debug) Debug.trcEnter();

		if (m_binaryStream != null) {
			writeIn(m_binaryStream, m_binaryStreamLength, true);
			m_binaryStream = null;
			m_binaryStreamLength = 0;
		}
		
		if(Debug.debug) Debug.trcReturn();
		
	}
	
	
	/**
	 * Closes streams
	 * 
	 * @throws SQLException if error occured
	 */
	protected void flushStreams() throws SQLException 
	{
		if(Debug.debug) Debug.trcEnter();
		
		// Only server-side streams are closed. If the object is not opened, there is nothing to
		// do.
		if (!m_isOpened ) {
			if(Debug.debug) Debug.trcReturn();
			return;
		}
		
		try 
		{
			if (m_blobInputStream.isOpened())
				m_blobInputStream.close();
			if (m_blobOutputStream.isOpened())
				m_blobOutputStream.close();
		} 
		catch (IOException e) 
		{
			if(Debug.debug) Debug.trcCatchException(e);
			 
			if(Debug.debug) Debug.trcThrowLinterErrorException(e);
			throw new LinterSQLException(e);
		}
		
		if(Debug.debug) Debug.trcReturn(); 
	}
	
	
	/**
	 * Closes descriptor for BLOB column
	 * 
	 * @throws SQLException if error occured
	 */
	public void close() throws SQLException 
	{
		if(Debug.debug) Debug.trcEnter();
		
		flushStreams();
		
		try
		{
			if (m_binaryStream != null) 
			{
				m_binaryStream.close();
				m_binaryStreamLength = 0;
			}
		} 
		catch (IOException e) 
		{
			if(Debug.debug) Debug.trcCatchException(e);
			 
			if(Debug.debug) Debug.trcThrowLinterErrorException(e);
			throw new LinterSQLException(e);
		}
		
		// This is reset last, because flushStreams() above only acts while the object is opened.
		m_isOpened = false;
		if(Debug.debug) Debug.trcReturn();
	}
	
	
	/**
	 * Transfers whole BLOB contents of the binary stream
	 * 
	 * @param in - source binary stream
	 * @throws SQLException if error occured
	 */
	public void setBinaryStream (InputStream in) throws SQLException {
		if(Debug.debug) {
			HashMap pars = new HashMap();
			pars.put("in", in);
			Debug.trcEnter(pars); 
		}
		

		// available() may report less than the whole content, and an IOException leaves it at 0.
		// Because isAll is true, the later transfer reads to end of stream regardless of this
		// value.
		int len = 0;
		try {
			len = in.available();
		} catch (IOException e) {
			if(Debug.debug) Debug.trcCatchException(e);
		}
		
		setBinaryStream(in, len, true);
		
		if(Debug.debug) Debug.trcReturn(); 	
	}
	/**
	 * Transfers first <code>len</code> bytes from the stream to BLOB contents
	 * 
	 * @param in - source binary stream
	 * @param len - how many bytes from input stream to transfer
	 * @throws SQLException if error occured
	 */
	public void setBinaryStream (InputStream in, int len) throws SQLException {
		if(Debug.debug) {
			HashMap pars = new HashMap();
			pars.put("in", in);
			pars.put("len", new Integer(len));
			Debug.trcEnter(pars); 
		}

		setBinaryStream(in, len, false);
		
		if(Debug.debug) Debug.trcReturn();
	}
	
	private void setBinaryStream (InputStream in, int len, boolean isAll) throws SQLException 
	{
		if(Debug.debug) {
			HashMap pars = new HashMap();
			pars.put("in", in);
			pars.put("len", new Integer(len));
			pars.put("isAll", new Boolean(isAll));
			Debug.trcEnter(pars); 
		}

		// If the object is not opened, the stream is kept for a later write(). When
		// isLOBCreateOnCopy() is true, it is sent at once.
		if (!m_isOpened ) 
		{
			m_binaryStream = in;
			m_binaryStreamLength = len;
			m_binaryStream_isAll = isAll;
			
			if (isLOBCreateOnCopy()) write();
		}
		else
		{
			// If the object is opened, the content is copied through the output stream from
			// position 1, which first empties the value. The loop stops at end of stream or, when
			// isAll is false, after len bytes.
			byte[] buf = new byte[4048];
	
			OutputStream out = setBinaryStream(1);
			try 
			{
				
				int to_read = len;
				while (isAll || to_read > 0)
				{
					int readed = in.read(buf, 0, isAll ? buf.length : Math.min(to_read, buf.length));
					if (readed < 0)
						break;
					out.write(buf, 0, readed);
					to_read -= readed;
				}
				out.flush();
			} 
			catch (IOException e) 
			{
				if(Debug.debug) Debug.trcCatchException(e); 
				
				if(Debug.debug) Debug.trcThrowLinterErrorException(e);
				throw new LinterSQLException(e);
			}
		}
		
		if(Debug.debug) Debug.trcReturn();
	}	
	
	
	/**
	 * Opens input stream to read BLOB contents
	 * 
	 * @return BLOB input stream
	 * @throws SQLException if error occured
	 * @see BlobInputStream
	 */
	public InputStream getBinaryStream() throws SQLException 
	{
		if(Debug.debug) Debug.trcEnter();
		
		if (m_isOpened )
		{
			flushStreams(); // if not flushed - file position can be different 
			
			// The input stream is opened before the emptiness test. A cached m_length of -1,
			// meaning not yet fetched, also counts as empty here.
			m_blobInputStream.open(this);
			
			if(m_length <= 0 && m_connection.isEmptyBlobAsNull()) 
			{
				if(Debug.debug) Debug.trcReturn(null);
				return null;
			}
			
			BlobInputStream is = null;

			// When the connection creates copies, the caller gets a separate stream. Otherwise it
			// gets the shared instance, which the next flushStreams() will close.
			if  (m_connection != null && m_connection.isLOBCreateOnCopy() )
				is = new BlobInputStream(m_blobInputStream);
			else
				is = m_blobInputStream;
	
			if(Debug.debug) Debug.trcReturn(is);
			return is;
		}
		
		
		if (m_binaryStream != null) 
		{
			try 
			{
				// Each call rewinds the pending stream so reading starts again. If reset() fails,
				// the stream is returned at its current position.
				m_binaryStream.reset ();

			} catch (IOException e) 
			{
				if(Debug.debug) Debug.trcCatchException(e);
			}
	         
			if(Debug.debug) Debug.trcReturn(m_binaryStream);
			return m_binaryStream;
		}	 
		
        if(Debug.debug) Debug.trcThrowLinterErrorException();
		throw new LinterSQLException(LinterError.E_STATEMENT_CLOSED);
	}	
	
	
	/**
	 * Retrieves a copy of the specified <code>Blob</code> object as an array of bytes. 
	 * The driver will copy the lesser number of bytes from the BLOB value or the number of 
	 * bytes requested by the caller.
	 * 
	 * @param pos - the position of the first byte to copy; the first byte is at position 1
	 * @param len - the maximum number of bytes to copy
	 * 
	 * @return a java array of bytes
	 * 
	 * @throws java.sql.SQLException if error occured
	 * 
	 * @see #length()
	 */
	public byte[] getBytes(long pos, int len) throws SQLException {
		if(Debug.debug) {
			HashMap pars = new HashMap();
			pars.put("pos", new Long(pos));
			pars.put("length", new Integer(len));
			Debug.trcEnter(pars); 
		}
		
		if (pos < 1) {
			if(Debug.debug) Debug.trcThrowLinterErrorException(LinterError.E_INVALID_ARGUMENTS);
			throw new LinterSQLException(LinterError.E_INVALID_ARGUMENTS);
		}
		
		pos--;
		
		try 
		{
			InputStream is = getBinaryStream ();
			if (is == null)
				is = new ByteArrayInputStream(new byte[0]);
		
			// pos is 0-based here. For example, with 10 bytes available, pos 4 and len 20 give 7
			// bytes starting at index 3. A pos past the end gives a negative count and an error,
			// while pos one past the end gives an empty array.
			int length = (int) Math.min(len,  is.available() - pos); 
			if (length < 0) {
				if(Debug.debug) Debug.trcThrowLinterErrorException(LinterError.E_INVALID_ARGUMENTS);
				throw new LinterSQLException(LinterError.E_INVALID_ARGUMENTS);
			}
			
			byte[] bytes = new byte [length];
			if (length > 0) {
				is.skip(pos);
				int off = 0;
				while (off < length) {
					int n = is.read(bytes, off, length - off);
					if (n < 0)
						break;
					off += n;
				}
			}
				
			if(Debug.debug) Debug.trcReturn(bytes);
			return bytes;
		} 
		catch (IOException e) 
		{
			if(Debug.debug) Debug.trcCatchException(e);
			 
			if(Debug.debug) Debug.trcThrowLinterErrorException(e);
			throw new LinterSQLException(e);
		}
	}

	
	
	
	
	/**
	 * Returns number of bytes in the <code>&lt;%Class&gt;</code> object. 
	 * 
	 * @return length of the <code>&lt;%Class&gt;</code> in bytes
	 * 
	 * @throws java.sql.SQLException if error occured
	 *
	 */
	public long length()  throws SQLException {
		if(Debug.debug) Debug.trcEnter(); 
		
		long len = lengthStream();
		
		// In the Clob view every character takes two UTF-16LE bytes, so the byte count is halved;
		// for example, 10 stored bytes report a length of 5.
		if (m_BlobClob) len = len / 2;
		
		if(Debug.debug) Debug.trcReturn(new Integer((int)len));
		return len;	
	}

	
	
	
	
	
	/**
	 * Determines as <code>pos</code> argument, whether the <code>pattern</code> is contained
	 *  in the <code>&lt;%Class&gt;</code> object.
	 *  
	 *  
	 * @param pattern - the <code>&lt;%Class&gt;</code> object designating the substrings for which to search.
	 * 
	 * @param start  - the position in the <code>&lt;%Class&gt;</code> object from where to begin the search. 
	 * The first position in in the <code>&lt;%Class&gt;</code>* is denoted by a value of <code>1</code>.
	 * 
	 * @throws   java.sql.SQLException - if an error occured
	 * @return position at which to <code>pattern</code> appears, else -1. 
	 * 
	 */
	public long position(Blob pattern, long start)  throws SQLException 
	{
		if(Debug.debug)  { 
			HashMap pars = new HashMap();
			pars.put("pattern", pattern);
			pars.put("start", new Long(start));
			Debug.trcEnter(pars); 
		}
		

		// The whole pattern is loaded into memory.
		byte[] pt = pattern.getBytes(1, (int)pattern.length());
		
		long ret = position(pt, start);

		if(Debug.debug) Debug.trcReturn(new Long(ret));
		return ret;
	}
	
	

	/**
	 * Puts bytes from array starting from offset 
	 * 
	 * @param pos - offset in BLOB to place bytes 
	 * @param bytes - input array of bytes
	 * @return returns number of bytes, put into BLOB
	 * 
	 * @throws SQLException if error occured  
	 * 
	 */ 
	public int putBytes(long pos, byte[] bytes)  throws SQLException 
	{
		if(Debug.debug) {
			HashMap pars = new HashMap();
			pars.put("pos", new Long(pos));
			pars.put("bytes", bytes);
			Debug.trcEnter(pars); 
		}
		
		// truncate accepts only pos 1, which empties the value, or pos length+1, which appends.
		// Any other position throws.
		truncate(pos - 1);
		
		if (!m_isOpened && !isLOBCreateOnCopy()) 
		{
			InputStream is = new ByteArrayInputStream(bytes);
			
			setBinaryStream(is, bytes.length);
		} 
		else 
		{
			addBytes(bytes, bytes.length);
		}
		
		if(Debug.debug) Debug.trcReturn(new Integer(bytes.length));
		return bytes.length;
	}

	
	
	
	/**
	 * @throws java.sql.SQLException   - if an error occured
	 * 
	 * @return number of bytes set
	 * 
	 */
	public int setBytes(long pos, byte[] bytes)  throws SQLException 
	{
		if(Debug.debug) {
			HashMap pars = new HashMap();
			pars.put("pos", new Long(pos));
			pars.put("bytes", bytes);
			Debug.trcEnter(pars); 
		}
		
		// A copy kept on the client takes the bytes before pos from the current value, so that
		// pos length+1 appends. They are read before close(), which detaches the object.
		byte[] head = null;
		if (pos > 1 && !isLOBCreateOnCopy())
		{
			truncate(pos - 1);
			head = getBytes(1, (int) (pos - 1));
		}
		
		// close() clears m_isOpened, so the branch below depends only on the connection setting.
		close();
		
		m_isSetBytes = true;
		
		try
		{
			if (head != null)
				holdOnClient(head, bytes, 0, bytes.length);
			else
			{
				OutputStream os = setBinaryStream(pos);
			
				if (!m_isOpened && !isLOBCreateOnCopy()) 
				{
					m_binaryStream = new ByteArrayInputStream(bytes);
					m_binaryStreamLength = bytes.length;
				}
				else
					os.write(bytes);
				
				os.close();
			}
		} 
		catch (IOException e) 
		{
			if(Debug.debug) Debug.trcCatchException(e);
			 
			if(Debug.debug) Debug.trcThrowLinterErrorException(e);
			throw new LinterSQLException(e);
		}
		
		int ret = bytes.length;
		if(Debug.debug) Debug.trcReturn(new Integer(ret));
		return ret;
	}

	
	
	
	/**
	 * @throws java.sql.SQLException   - if an error occured
	 *
	 */
	public long position(byte[] pattern, long start)  throws SQLException 
	{
		if(Debug.debug) {
			HashMap pars = new HashMap();
			pars.put("pattern", pattern);
			pars.put("start", new Long(start));
			Debug.trcEnter(pars); 
		}
		
		long buffLen = length();
		
		if (start < 1 || start > buffLen)
		{
			if(Debug.debug) Debug.trcReturn(new Long(-1));
			return -1;
		}
			
		// This is a straightforward scan. For example, in "abcab", searching for "ca" from start 1
		// completes at buffPos 3 and returns 3 + 1 - (2 - 1) = 3, a 1-based result. A start
		// outside 1..length returns -1.
		int buffPos = (int)(start-1);
		int patPos = 0;
		long patLen = pattern.length;	
		byte[] buff = getBytes(1, (int)buffLen);
			
			
		// find in byte[] buffer byte[] pattern
		
		while (buffPos < buffLen)
		{
			if ( pattern[patPos] == buff[buffPos] ) 
			{
				if (patPos + 1 == patLen)
				{
					long ret =buffPos + 1 - (patLen - 1);
					

					if(Debug.debug) Debug.trcReturn(new Long (ret));
					return ret;
				}
				patPos++;
				buffPos++;
			}
			else if ( pattern[patPos] != buff[buffPos] )
			{
				// restart matching at the byte after the start of the partial match
				buffPos = buffPos - patPos + 1;
				patPos = 0;
			}
			continue;
		}	
		
		if(Debug.debug) Debug.trcReturn(new Long (-1));
		return -1;

	}
		

	
	
	/**
	 * @throws java.sql.SQLException  - if an error occured
	 *
	 */
	public OutputStream setBinaryStream(long pos)  throws SQLException 
	{
		if(Debug.debug) {
			HashMap pars = new HashMap();
			pars.put("pos", new Long(pos));
			Debug.trcEnter(pars); 
		}
		
		// Clearing the flag makes getSubString read through a Reader. Only position 1 or length+1
		// is accepted, because truncate enforces it.
		m_isSetBytes = false;
		
		truncate(pos - 1);
		
		m_blobOutputStream.open(this);
		
		
		if(Debug.debug) Debug.trcReturn(m_blobOutputStream);
		return m_blobOutputStream;
	}

	
	
	
	/**
	 * Does nothing in this implementation.
	 * @throws java.sql.SQLException  - if an error occured
	 * 
	 */
	public void writeTail()  throws SQLException 
	{
		
	}
	
	
	
	

	/**
	 * @throws java.sql.SQLException   - if an error occured
	 *
	 */
	/**
	 * Keeps head followed by len bytes of bytes from offset as the pending client copy.
	 */
	private void holdOnClient(byte[] head, byte[] bytes, int offset, int len)
	{
		byte[] all = new byte[head.length + len];
		System.arraycopy(head, 0, all, 0, head.length);
		System.arraycopy(bytes, offset, all, head.length, len);
		m_binaryStream = new ByteArrayInputStream(all);
		m_binaryStreamLength = all.length;
	}
	
	public int setBytes(long pos, byte[] bytes, int offset, int len)  throws SQLException 
	{
		if(Debug.debug) {
			HashMap pars = new HashMap();
			pars.put("pos", new Long(pos));
			pars.put("bytes", bytes);
			pars.put("offset", new Integer(offset));
			pars.put("len", new Integer(len));
			Debug.trcEnter(pars); 
		}
		
		try
		{
			// A copy kept on the client takes the bytes before pos from the current value, as
			// setBytes(pos, bytes) does. pos counts like length(): two bytes a character for a Clob.
			byte[] head = (pos > 1 && !m_isOpened && !isLOBCreateOnCopy())
				? getBytes(1, (int) (m_BlobClob ? 2 * (pos - 1) : pos - 1)) : new byte[0];
			OutputStream os = setBinaryStream(pos);
					
			if (!m_isOpened && !isLOBCreateOnCopy()) 
				holdOnClient(head, bytes, offset, len);
			else
				os.write(bytes, offset, len);
			
			os.close();
			m_isSetBytes = true;
			
			if(Debug.debug) Debug.trcReturn(new Integer(len));
			return len;
		} 
		catch (IOException e) 
		{
			if(Debug.debug) Debug.trcCatchException(e);
			 
			if(Debug.debug) Debug.trcThrowLinterErrorException(e);
			throw new LinterSQLException(e);
		}
	}

	
	
	
	
	/**
	 * @throws java.sql.SQLException   - if an error occured
	 *
	 */
	public void truncate(long len)  throws SQLException 
	{
		if(Debug.debug) {
			HashMap pars = new HashMap();
			pars.put("len", new Long(len));
			Debug.trcEnter(pars); 
		}
		
		flushStreams();
			
		
		// Zero empties the value on both the client and the server and caches a length of 0. A
		// shorter, nonzero length is not supported. Any other value that differs from the current
		// length is an error, and an equal length is a no-op.
		if (len == 0) {
			clear();
			
			m_length = 0;
			
			try {
				m_blobOutputStream.open(this);
				m_blobOutputStream.clear();
				m_blobOutputStream.close(); 
			} catch (IOException e) {
				if(Debug.debug) Debug.trcCatchException(e);
				 
				if(Debug.debug) Debug.trcThrowLinterErrorException(e);
				throw new LinterSQLException(e);
			}
			
		} 
		else if (len > 0 && len < length()) 
		{
			if(Debug.debug) Debug.trcThrowLinterSQLFeatureNotSupported();
			throw new LinterSQLFeatureNotSupported();
		}
		else if (len != length()) 
		{
			if(Debug.debug) Debug.trcThrowLinterErrorException(LinterError.E_INVALID_TRUNCATION_LENGTH);
			throw new LinterSQLException(LinterError.E_INVALID_TRUNCATION_LENGTH);
		}
		
		if(Debug.debug) Debug.trcReturn();		
	}

	/**
	 * Retrieves the <CODE>&lt;%Class&gt;</CODE> designated by this
	 * <CODE>&lt;%Class&gt;</CODE> object as a stream.
	 * @return a Java input stream that contains the <CODE>&lt;%Class&gt;</CODE> data.
	 */	
	public InputStream getAsciiStream()  throws SQLException {
		if(Debug.debug) Debug.trcEnter(); 
		
		InputStream in = getBinaryStream();
		BinaryToAsciiFilter ascii = new BinaryToAsciiFilter(in);
		
		if(Debug.debug) Debug.trcReturn(ascii);  
		return ascii;
	}
	
	
	
	
	
	/**
	 * Retrieves the <CODE>&lt;%Class&gt;</CODE> designated by this
	 * <CODE>&lt;%Class&gt;</CODE> object as a <CODE>java.io.Reader</CODE>
	 * object.
	 *
	 * @return a <CODE>java.io.Reader</CODE> object that contains
	 *  the <CODE>&lt;%Class&gt;</CODE> data
	 */
	public Reader getCharacterStream()  throws SQLException {
		
		if(Debug.debug) Debug.trcEnter(); 
		InputStream in = getBinaryStream();
		Reader r = null;
		// A null stream, which occurs when empty values are treated as null, yields a Reader over
		// an empty BlobInputStream instead of null.
		if (in != null)
		{
			try 
			{
				r = new InputStreamReader(in, "UTF-16LE");
			} 
			catch (UnsupportedEncodingException e) 
			{
				if(Debug.debug) Debug.trcCatchException(e);
				 
				if(Debug.debug) Debug.trcThrowLinterErrorException(LinterError.E_UNSUPPORTED_ENCODING);
				throw new LinterSQLException(LinterError.E_UNSUPPORTED_ENCODING);
			}
		}
		else 
		{
			BlobInputStream buf = new BlobInputStream ();
			r = new InputStreamReader (buf);
			m_binaryStreamLength = 0;
		}
		
		if(Debug.debug) Debug.trcReturn(r);
		return r;
	}

	
	
	
	
	/**
	 * Retrieves a copy of the specified substring in the <CODE>&lt;%Class&gt;</CODE>
	 * designated by this <CODE>&lt;%Class&gt;</CODE> object.  The substring
	 * begins at position <CODE>pos</CODE> and has up to <CODE>length</CODE>
	 * consecutive characters.
	 *
	 * @param pos   - the first character of the substring to be extracted.  The
	 *              first character is at position 1.
	 * @param length the number of consecutive characters to be copied
	 * @return a <CODE>String</CODE> that is the specified substring in
	 *         the <CODE>&lt;%Class&gt;</CODE> designated by this <CODE>&lt;%Class&gt;</CODE> object
	 * @throws SQLException if there is an error accessing the
	 *                      <CODE>&lt;%Class&gt;</CODE>
	 */
	public String getSubString(long pos, int length)  throws SQLException 
	{
		if(Debug.debug) {
			HashMap pars = new HashMap();
			pars.put("pos", new Long(pos));
			pars.put("length", new Integer(length));
			Debug.trcEnter(pars); 
		}
		
		if (m_isSetBytes) 
		{
			// This branch reads raw bytes: character position p starts at byte 2p-1, and each
			// character takes 2 bytes. For example, pos 3 and length 2 read 4 bytes from byte 5.
			// If decoding fails, the method falls through to the Reader path below.
			byte[] resBytes = getBytes(2*pos - 1, length * 2);
			
			String resString = null;
			try 
			{
				resString = new String(resBytes, "UTF-16LE");
				
				if(Debug.debug) Debug.trcReturn(resString);
				return resString;
			}
			catch (UnsupportedEncodingException e) 
			{
				if(Debug.debug) Debug.trcCatchException(e);
			}
		}
		
		Reader reader = getCharacterStream();
		
		// Both checks count in characters in the Clob view, because length() is halved there.
		if (pos < 1 || pos > length()) 
		{
			if(Debug.debug) Debug.trcThrowLinterErrorException(LinterError.E_INVALID_POSITION_BLOB);
			throw new LinterSQLException(LinterError.E_INVALID_POSITION_BLOB);
		}
		
		// The cast to long keeps the sum from overflowing int. With a length of 10 and pos 4, a
		// length of 7 ends exactly at the end, while 8 is rejected.
		if (pos - 1 + (long)length > length()) 
		{
			if(Debug.debug) Debug.trcThrowLinterErrorException(LinterError.E_INVALID_POSITION_SUBSTRING);
			throw new LinterSQLException(LinterError.E_INVALID_POSITION_SUBSTRING);
		}
		
		char[] buffer = new char[length];
		
		try {
			reader.skip(pos - 1);
			for (int off = 0, n; off < length && (n = reader.read(buffer, off, length - off)) > 0; off += n) {
			}
		} catch (IOException e) {
			if(Debug.debug) Debug.trcCatchException(e);
			
			if(Debug.debug) Debug.trcThrowLinterErrorException(e);
			throw new LinterSQLException(e);
		}
		
		String result = new String(buffer);
		
		if(Debug.debug) Debug.trcReturn(result);
		return result;
	}
	
	
	
	
	

	/**
	 * Retrieves the character position at which the specified substring
	 * <CODE>searchstr</CODE> appears in the SQL <CODE>&lt;%Class&gt;</CODE>
	 * object.  The search
	 * begins at position <CODE>start</CODE>.
	 *
	 * @param searchstr  - the substring for which to search
	 * @param start      - the position at which to begin searching; the default is 1
	 * @return the position at which the substring appears, else -1
	 * @throws SQLException if there is an error accessing the <CODE>Blob</CODE>
	 */
	public long position(String searchstr, long start)  throws SQLException 
	{
		if(Debug.debug) {
			HashMap pars = new HashMap();
			pars.put("searchStr", searchstr);
			pars.put("start", new Long(start));
			Debug.trcEnter(pars); 
		}
		
		long longBlobLength = length();
		int iBlobLength = (int)longBlobLength;
		
		if (!(start >= 1 && start <=longBlobLength))		
		{
			if(Debug.debug) Debug.trcReturn(new Integer(-1));
			return -1;
		}
		
		int blobStart = (int)start;
		
		// The full value is read with getSubString, so memory use grows with the length.
		String str = getSubString(1, iBlobLength);
		
		// The search runs over the whole value decoded as a String. An index found at 0 becomes
		// position 1, and -1 stays -1. An empty searchstr returns start.
		long ret = str.indexOf(searchstr, blobStart - 1);
		if (ret >= 0) ret++;
		
		if(Debug.debug) Debug.trcReturn(new Long (ret));
		return ret;
	}
	
	
	

	/**
	 * Retrieves the character position at which the specified
	 * <code>Clob</code> object <CODE>searchstr</CODE> appears in this
	 * <CODE>Blob</CODE> object.  The search
	 * begins at position <CODE>start</CODE>.
	 *
	 * @param searchstr  - the <code>Clob</code> object for which to search
	 * @param start      - the position at which to begin searching; the first position is 1
	 * @return           - the position at which the substring appears, else -1
	 * @throws           SQLException if there is an error accessing the
	 *                   <CODE>Blob</CODE>
	 */
	public long position(Clob searchstr, long start)  throws SQLException 
	{	
		if(Debug.debug) {
			HashMap pars = new HashMap();
			pars.put("searchStr", searchstr);
			pars.put("start", new Long(start));
			Debug.trcEnter(pars); 
		}
		
		char[] carray = null;
		
		try 
		{
			Reader reader = searchstr.getCharacterStream();
			
			// The buffer is sized from the Clob's length, and the characters are filled by a
			// single read.
			carray = new char[(int)searchstr.length()];
			reader.read(carray);

		}
		catch (IOException e)
		{
			if(Debug.debug) Debug.trcCatchException(e);
			
			if(Debug.debug) Debug.trcThrowLinterErrorException(LinterError.E_STREAMING_CLOB);
			throw new LinterSQLException(LinterError.E_STREAMING_CLOB, new LinterSQLException(e));
		}
		
		long ret = position(new String(carray), start);
		
		if(Debug.debug) Debug.trcReturn(new Long (ret));
		return ret;
	}

	
	
	/**
	 * Retrieves a stream to be used to write Ascii characters to the
	 * <CODE>&lt;%Class&gt;</CODE> value designated by this <CODE>&lt;%Class&gt;</CODE> object
	 * starting at position <CODE>pos</CODE>.
	 *
	 * @param pos the position at which to start writing to the
	 *            <CODE>&lt;%Class&gt;</CODE> object; The first position is 1
	 * @return the stream to which ASCII encoded characters can be written
	 * @throws  SQLException if there is an error accessing the <CODE>&lt;%Class&gt;</CODE>
	 * @see java.io.OutputStream
	 */
	public OutputStream setAsciiStream(long pos)  throws SQLException 
	{
		if(Debug.debug) {
			HashMap pars = new HashMap();
			pars.put("pos", new Long(pos));
			Debug.trcEnter(pars); 
		}
		
		m_isSetBytes = false;
		
		// Bytes written to this stream are stored as given, with no character conversion.
		OutputStream os = setBinaryStream(pos);
		
		if(Debug.debug) Debug.trcReturn(os);
		return os;
	}

	
	
	/**
	 * Retrieves a stream to be used to write a stream of characters to the
	 * <CODE>&lt;%Class&gt;</CODE> value that this <CODE>&lt;%Class&gt;</CODE> object designates,
	 * starting at position <CODE>pos</CODE>.
	 *
	 * @param pos the position at which to start writing to the
	 *            <CODE>&lt;%Class&gt;</CODE> value; The first position is 1
	 * @return a stream to which Unicode encoded characters can be written
	 * @throws SQLException if there is an error accessing the
	 *                      <CODE>&lt;%Class&gt;</CODE> value
	 * @see java.io.Writer
	 */
	public Writer setCharacterStream(long pos)  throws SQLException 
	{
		if(Debug.debug) {
			HashMap pars = new HashMap();
			pars.put("pos", new Long(pos));
			Debug.trcEnter(pars); 
		}
		
		m_isSetBytes = false;
		
		truncate(pos - 1);
		
		m_blobOutputStream.open(this);
		
		// Characters are encoded as UTF-16LE, the charset the readers use.
		Writer w = new OutputStreamWriter(m_blobOutputStream, Charset.forName("UTF-16LE"));
		
		if(Debug.debug) Debug.trcReturn(w);
		return w;
	}

	
	
	/**
	 * Writes the given Java <CODE>String</CODE> to BLOB data
	 * designated by this <CODE>&lt;%Class&gt;</CODE> object, starting at position <CODE>pos</CODE>.
	 *
	 * @param pos the position at which to start writing to the
	 *            <CODE>&lt;%Class&gt;</CODE> object; The first position is 1
	 * @param str the <CODE>String</CODE> to be written to the
	 *            <CODE>&lt;%Class&gt;</CODE> designated by this <CODE>&lt;%Class&gt;</CODE> object
	 * @return the number of characters written
	 * @throws SQLException if there is an error accessing the <CODE>&lt;%Class&gt;</CODE> value
	 */
	public int setString(long pos, String str)  throws SQLException 
	{
		if(Debug.debug) {
			HashMap pars = new HashMap();
			pars.put("pos", new Long(pos));
			pars.put("str", str);
			Debug.trcEnter(pars); 
		}
		
		int res =  setString(pos, str, 0, str.length());
		
		if(Debug.debug) Debug.trcReturn(new Integer(res));
		return res;
	}
	
	
	
	/**
	 * Writes <code>len</code> characters of <code>str</code>, starting at character
	 * <code>offset</code>, to the <code>&lt;%Class&gt;</code> designated by this <code>&lt;%Class&gt;</code> object.
	 *
	 * @param pos the position at which to start writing to the
	 *            <CODE>&lt;%Class&gt;</CODE> object
	 * @param str the string to be written to the <CODE>&lt;%Class&gt;</CODE>
	 *            value designated by this <CODE>&lt;%Class&gt;</CODE> object
	 * @param offset the offset into <code>str</code> to start reading
	 *               the characters to be written
	 * @param len the number of characters to be written
	 * @return the number of characters written
	 * @throws SQLException if an error occurs or if there are illegal
	 *                      arguments
	 */
	public int setString(long pos, String str, int offset, int len)  throws SQLException 
	{
		if(Debug.debug) {
			HashMap pars = new HashMap();
			pars.put("pos", new Long(pos));
			pars.put("str", str);
			pars.put("offset", new Integer(offset));
			pars.put("len", new Integer(len));
			Debug.trcEnter(pars); 
		}
		
		// Only offset is checked here. A len that runs past the string makes substring throw
		// StringIndexOutOfBoundsException.
		if (offset < 0 || offset > str.length()) 
		{
			if(Debug.debug) Debug.trcThrowLinterErrorException(LinterError.E_INVALID_OFFSET);
			throw new LinterSQLException(LinterError.E_INVALID_OFFSET);
		}
		// pos may be one past the end, which appends.
		if (pos < 1 || pos > length() + 1) 
		{
			if(Debug.debug) Debug.trcThrowLinterErrorException(LinterError.E_INVALID_POSITION_BLOB);
			throw new LinterSQLException(LinterError.E_INVALID_POSITION_BLOB);
		}
		
		
		String strPart = str.substring(offset, offset + len);
		try 
		{
			// Each character becomes two bytes; for example, "abc" is written as 6 bytes, while
			// the return value counts characters.
			byte[] strBytes = strPart.getBytes("UTF-16LE");
			setBytes(pos, strBytes, 0, strBytes.length);
		}
		catch (UnsupportedEncodingException e) 
		{
			if(Debug.debug) Debug.trcCatchException(e);
			 
			if(Debug.debug) Debug.trcThrowLinterErrorException(LinterError.E_UNSUPPORTED_ENCODING);
			throw new LinterSQLException(LinterError.E_UNSUPPORTED_ENCODING);
		}
		
		if(Debug.debug) Debug.trcReturn(new Integer (len));
		return len;
	}
	
	
	
	
	

	/**
	 * Retrieves <CODE>&lt;%Class&gt;</CODE> object designated by this <CODE>&lt;%Class&gt;</CODE>
	 * <code>Clob</code> object.
	 * @return        A <code>Blob</code> containing the entire contents of the
	 *                <code>Clob</code>
	 * @throws        SQLException if there is an error accessing the <code>Blob</code>
	 */
	public Blob getBlob()  throws SQLException 
	{
		if(Debug.debug) Debug.trcEnter(); 
		try {
			// A failed length request is ignored, and the earlier cached m_length stays in force.
			m_length = (int) this.getBlobLength();
		} catch (SQLException e) {
			if(Debug.debug) Debug.trcCatchException(e);
		}
		
		if(m_length <= 0 && m_connection.isEmptyBlobAsNull()) 
		{
			if(Debug.debug) Debug.trcReturn(null);
			return null;
		}
		
		// The flag is set on this object before any copy is made, so a LinterBlob built from it
		// inherits the byte view. Without copies, this same object is switched and every earlier
		// Blob or Clob handed out from it changes view too.
		m_BlobClob = false;
		LinterBlobBase lob = null;  
		
		if ( m_connection.isLOBCreateOnCopy() )
			lob = new LinterBlob(this);
		else lob = this;
		
		if(Debug.debug) Debug.trcReturn(lob);
		return lob;
	}
	
	
	
	/**
	 * Retrieves <CODE>&lt;%Class&gt;</CODE> object designated by this <CODE>&lt;%Class&gt;</CODE>
	 * <code>Clob</code> object.
	 * @return        a <code>Clob</code> object containing the entire contents
	 *                of the <CODE>&lt;%Class&gt;</CODE>
	 * @throws        SQLException if there is an error accessing the <CODE>&lt;%Class&gt;</CODE>
	 */
	public Clob getClob()  throws SQLException 
	{
		if(Debug.debug) Debug.trcEnter(); 
		try {
			m_length = (int) this.getBlobLength();
		} catch (SQLException e) {
			if(Debug.debug) Debug.trcCatchException(e);
		}
		
		if(m_length <= 0 && m_connection.isEmptyBlobAsNull()) 
		{
			if(Debug.debug) Debug.trcReturn(null);
			return null;
		}
		
		// Same as getBlob, but the object switches to the Clob view, so lengths and positions
		// count two-byte characters.
		m_BlobClob = true;
		LinterBlobBase lob = null;  
		
		if ( m_connection.isLOBCreateOnCopy() )
			lob = new LinterBlob(this);
		else lob = this;
		
		if(Debug.debug) Debug.trcReturn(lob);
		return lob;
	}
	
	
	
	

	

	/**
	 * This method frees the <CODE>Blob</CODE> object and releases the resources that 
	 * it holds.
	 *
	 * @throws        SQLException if an error occurs releasing
	 * the Blob's resources
	 */
	public void free ()  throws SQLException 
	{
		if(Debug.debug) Debug.trcEnter();
		
		close();
		
		if(Debug.debug) Debug.trcReturn();
	}
	
	
	

	/**
	 * Returns an <code>InputStream</code> object that contains a partial <code>Blob</code> value, 
	 * starting  with the byte specified by pos, which is length bytes in length.
	 * 
	 * @param pos             the offset to the first byte of the partial value to be retrieved.  
	 *                        The first byte in the <code>Blob</code> is at position 1.
	 * @param length          the length in bytes of the partial value to be retrieved
	 * 
	 * 
	 *  @return              <code>InputStream</code> through which
	 *            the partial <code>Blob</code> value can be read.
	 * 
	 * @throws SQLException if pos is less than 1 or if pos is greater than the number of bytes 
	 * in the <code>Blob</code> or if pos - 1 + length is greater than the number of bytes 
	 * in the <code>Blob</code>
	 */
	public InputStream getBinaryStream(long pos, long length) throws SQLException
	{
		if(Debug.debug)  {
			HashMap pars = new HashMap();
			pars.put("pos", new Long(pos));
			pars.put("length", new Long(length));
			Debug.trcEnter(pars); 
		}
		
		if (m_isOpened) 
		{
			flushStreams();
			
			m_blobInputStream.open (this);
			
			// Both bounds are measured against the bytes the freshly opened server stream reports
			// as available.
			if ((pos < 1 || pos > m_blobInputStream.available()) || 
			(pos - 1 + length > m_blobInputStream.available()))  
			{
				if(Debug.debug) Debug.trcThrowLinterErrorException();
				throw new LinterSQLException();
			}
			
			try 
			{
				m_blobInputStream.skip(pos - 1);
				// This passes length + pos - 1; for example, pos 3 and length 4 give 6, the
				// position of the last requested byte.
				m_blobInputStream.setMaxReadBytes(length + pos - 1);
			} catch (IOException e) {
				if(Debug.debug) Debug.trcCatchException(e);
				
				if(Debug.debug) Debug.trcThrowLinterErrorException();
				throw new LinterSQLException(e);
			}
			
			BlobInputStream bufStr = null;		
			if ( m_connection.isLOBCreateOnCopy() )
				bufStr = new BlobInputStream(m_blobInputStream);
			else
				bufStr = m_blobInputStream;
			
			if(Debug.debug) Debug.trcReturn(bufStr);
			return bufStr;
		}
		
		if (m_binaryStream != null) 
		{
			try 
			{
				// The stream is rewound first, as in getBinaryStream(). If reset() fails,
				// skipping starts from the client stream's current position.
				try 
				{
					m_binaryStream.reset ();
				} 
				catch (IOException e) 
				{
					if(Debug.debug) Debug.trcCatchException(e);
				}
				m_binaryStream.skip (pos-1);
			} 
			catch (IOException e) 
			{
				if(Debug.debug) Debug.trcCatchException(e);
				
				if(Debug.debug) Debug.trcThrowLinterErrorException();
				throw new LinterSQLException(e);
			}
	         
			InputStream res =  new BinaryInputStream (m_binaryStream, length);
			
			if(Debug.debug) Debug.trcReturn(res);
			return res;
		}	 
		
		else 
		{
			if(Debug.debug) Debug.trcThrowLinterErrorException();
			throw new LinterSQLException(LinterError.E_STATEMENT_CLOSED);
		}
	}
	
	
	
	

	/**
	 * Returns a <code>Reader</code> object that contains a partial <code>&lt;%Class&gt;</code> value, starting with the character specified by pos, 
	 * which is length characters in length.
	 * 
	 * @param pos            the offset to the first character of the partial value to be retrieved.  The first character in the <code>&lt;%Class&gt;</code> is at position 1.
	 * @param length          the length in characters of the partial value to be retrieved.
	 *    
	 * @return                                <code>Reader</code> through which the partial <code>Clob</code> value can be read.
	 * 
	 * @throws SQLException                  if pos is less than 1 or if pos is greater than the number of bytes in the <code>&lt;%Class&gt;</code> or 
	 * if pos + length is  greater than the number of bytes in the <code>&lt;%Class&gt;</code>
	 */
	public Reader getCharacterStream(long pos, long length) throws SQLException 
	{
		if(Debug.debug) {
			HashMap pars = new HashMap();
			pars.put("pos", new Long(pos));
			pars.put("length", new Long(length));
			Debug.trcEnter(pars); 
		}
		
		// Character positions are mapped to UTF-16LE bytes. For example, pos 2 and length 3 become
		// byte position 3 and 6 bytes.
		InputStream in = getBinaryStream(2 * pos - 1, 2 * length);
		Reader r = null;
		if (in != null) 
		{
			try 
			{
				r = new InputStreamReader (in, "UTF-16LE");
			} 
			catch (UnsupportedEncodingException e) 
			{
				if(Debug.debug) Debug.trcCatchException(e);
				 
				if(Debug.debug) Debug.trcThrowLinterErrorException(LinterError.E_UNSUPPORTED_ENCODING);
				throw new LinterSQLException(LinterError.E_UNSUPPORTED_ENCODING);
			}
		}
		else 
		{
			BlobInputStream buf = new BlobInputStream ();
			r = new InputStreamReader (buf);
			m_binaryStreamLength = 0;
		}
		
		if(Debug.debug) Debug.trcReturn(r);
		return r;
	}

	
	
	protected void setBlobToClob(boolean blobClob) {
		if(Debug.debug) Debug.trcEnter();
		
		m_BlobClob = blobClob;
		
		if(Debug.debug) Debug.trcReturn();
	}
	
	
	/**
	 * Return number of bytes in BLOB
	 * Purpose - for internal usage
	 */
	public int lengthStream() throws SQLException
	{
		if(Debug.debug) Debug.trcEnter();
		
		// A server output stream that is still open may hold unsent bytes, so it is flushed and
		// the length fetched again. A pending client stream reports its declared length. Otherwise
		// the server is asked only once, while the cached value is still -1.
		if (m_blobOutputStream.isOpened()) 
		{
			try {
				m_blobOutputStream.flush();
			} catch (IOException e) {
				if(Debug.debug) Debug.trcCatchException(e);
				 
				if(Debug.debug) Debug.trcThrowLinterErrorException(e);
				throw new LinterSQLException(e);
			}
	
			m_length = (int) this.getBlobLength();
		}
        else if (m_binaryStream != null) 
        {
        	m_length = m_binaryStreamLength;
        }    
        else if (m_length == -1) // inicializacia 
        	m_length = (int) this.getBlobLength();
        
    
		if(Debug.debug) Debug.trcReturn(new Integer(m_length));
		return m_length;
	}
	
	
	/**
	 * True when a connection is set and it does not create LOB copies.
	*/
	private boolean isLOBCreateOnCopy() throws SQLException 
	{
		if(Debug.debug) Debug.trcEnter();
		
		boolean ret = false;
		// Returns the inverse of the connection's isLOBCreateOnCopy setting, and false when there
		// is no connection, so an object with no connection always keeps writes pending as a
		// client-side stream.
		if (m_connection != null)
			ret = !m_connection.isLOBCreateOnCopy();
			
		if(Debug.debug) Debug.trcReturn(new Boolean(ret));
		return ret;
	}
}
