package com.melnovan.jdbc.core;

import com.melnovan.jdbc.Debug;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * This subclass writes output stream gather everything into an array.
 * 
 */
public class RequestOutputStream extends OutputStream 
{
	
	/**
	 * Creates a new instance of RequestOutputStream
	 */
	public RequestOutputStream()
	{
		// Default capacity is 32 bytes. It grows on demand, so this is only a starting size.
		this(32);
		if (Debug.debug) Debug.trcConstructor(this,null);
	}

	/**
	 * Creates a new instance of RequestOutputStream
	 */
	public RequestOutputStream(byte[] header) 
	{
		if (Debug.debug)
		{
			HashMap parms = new HashMap();
			parms.put("header", header);
			Debug.trcEnter(parms);
		}
		
		// The header array is used as the buffer itself, not copied. Because m_count starts at its
		// full length, later writes append after the header and the first write forces a larger
		// array. A null header fails with NullPointerException.
		m_buf = header;
		m_count = m_buf.length;
		
		if (Debug.debug) Debug.trcReturn();
	}

	/**
	 * Creates a new instance of RequestOutputStream
	 */
	public RequestOutputStream(int size) 
	{
		if (Debug.debug)
		{
			HashMap parms = new HashMap();
			parms.put("size", new Integer(size));
			Debug.trcEnter(parms);
		}
		
		if (size < 0) 
		{
		      String msg = "Negative initial size: " + size;
		      
		      if (Debug.debug) Debug.trcThrowException(IllegalArgumentException.class, msg);
		      
		      throw new IllegalArgumentException(msg);
		}
		
		m_count = 0;
		// A size of 0 is allowed. incSize then grows straight to the needed length, since doubling
		// 0 gives 0.
		m_buf = new byte[size];
		
		if (Debug.debug) Debug.trcReturn();
	}
	
	/*
	 * Increases buffer size if necessary
	 */
	private void incSize(int i)
	{
		if (Debug.debug) 
		{
			HashMap parms = new HashMap();
		  	parms.put("i", new Integer(i));
		  	Debug.trcEnter(parms);					
		}		

		int newcount = m_count + i;
		
		if (newcount > m_buf.length) 
		{
			// Capacity doubles, or jumps to the exact need if that is larger. With length 32,
			// count 30 and 10 more bytes, the new size is max(64, 40) = 64. Adding 100 bytes
			// instead gives max(64, 130) = 130.
			byte newbuf[] = new byte[Math.max(m_buf.length << 1, newcount)];
			// Only the m_count valid bytes are carried over. Bytes left past m_count after reset()
			// are dropped here.
			System.arraycopy(m_buf, 0, newbuf, 0, m_count);
			m_buf = newbuf;
		}
		
		if (Debug.debug) Debug.trcReturn();
	}
	
	/*
	 * Writes buffer size as two byte value
	 */
	private void writeLengthAsShort(OutputStream stream) throws IOException
	{
	    	if (Debug.debug) 
	    	{
	    		HashMap parms = new HashMap();
	    		parms.put("out", stream);
	    		Debug.trcEnter(parms);					
	    	}		

	 	// This is a big-endian two-byte length, so m_count 300 is sent as 0x01 0x2C. Only the low
	 	// 16 bits are sent, so 70000 is sent as 0x11 0x70.
	 	stream.write((byte)((m_count >>> 8) & 0xFF));
		stream.write((byte)((m_count >>> 0) & 0xFF));

		if (Debug.debug) Debug.trcReturn();
	}

	/*
	 * Writes buffer size as four bytes
	 */
	private void writeLengthAsInt(OutputStream stream) throws IOException
	{
	    	if (Debug.debug) 
	    	{
	    		HashMap parms = new HashMap();
	    		parms.put("out", stream);
	    		Debug.trcEnter(parms);					
	    	}		

	 	// This is a big-endian four-byte length, so m_count 300 is sent as 00 00 01 2C.
	 	stream.write((byte)((m_count >>> 24) & 0xFF));
		stream.write((byte)((m_count >>> 16) & 0xFF));
		stream.write((byte)((m_count >>> 8) & 0xFF));
		stream.write((byte)((m_count >>> 0) & 0xFF));

		if (Debug.debug) Debug.trcReturn();
	}
  
	/**
	 * Write one byte into the buffer  	 
	*/
	@Override
	public synchronized void write(int b) {
		if (Debug.debug) 
		{
			HashMap parms = new HashMap();
			parms.put("b", new Integer(b));
			Debug.trcEnter(parms);
		}		
		
		incSize(1);
		m_buf[m_count++] = (byte) b;
		
		if (Debug.debug) Debug.trcReturn();
	}

	/**
	 * Write "len" number of bytes, starting at offset <code>off</code>.
	 */

	@Override
	public synchronized void write(byte[] b, int off, int len) {
		if (Debug.debug) 
		{
			HashMap parms = new HashMap();
			parms.put("b", b);
			parms.put("off", new Integer(off));
			parms.put("len", new Integer(len));
			Debug.trcEnter(parms);
		}

		// The copy is clipped at the end of b. With off 2 and len 10 on a 5-byte array, only 3
		// bytes are appended.
		int l = Math.min(len, b.length-off);
 		incSize(l);
		System.arraycopy(b, off, m_buf, m_count, l);
		m_count += l;

		if (Debug.debug) Debug.trcReturn();
	}

	/**
	 *	Writes array of bytes into an output stream
	 */
	public synchronized void writeTo(OutputStream stream, int packetLengthBits) throws IOException {
		if (Debug.debug) 
		{
			HashMap parms = new HashMap();
			parms.put("out", stream);
			parms.put("packetLengthBits", new Integer(packetLengthBits));
			Debug.trcEnter(parms);
		}		

		// First tell how many bytes in the request
		switch (packetLengthBits)
		{
			// The length prefix is 16 bits for 0x10 and 32 bits for 0x20. Any other value throws
			// before anything reaches the stream.
			case 0x10:
				writeLengthAsShort(stream);
				break;
			case 0x20: 
				writeLengthAsInt(stream);
				break;
			default:
			{
				String msg = "Unsupported packet length size (bits): " + packetLengthBits;
				
				if (Debug.debug) Debug.trcThrowException(IllegalArgumentException.class, msg);

				throw new IllegalArgumentException(msg);
			}
		}
			
	  	// and write the request itself
		stream.write(m_buf, 0, m_count);

		if (Debug.debug) Debug.trcReturn();
	}

	/**
	 *	Reset output buffer
	 */
	public synchronized void reset() {
		// Capacity and old contents are kept; the bytes are simply overwritten by later writes. A
		// header passed to the constructor is discarded too.
		m_count = 0;
		
		if (Debug.debug) Debug.trcSimpleFunction(null);
	}

	/**
	 *	Returns buffer as an array of bytes
	 */
	public synchronized byte[] toByteArray() {
		if (Debug.debug) Debug.trcEnter();
		
		// The result is a copy trimmed to m_count, so later writes or a reset do not change it.
		byte[] resbuf =  new byte[m_count];
		System.arraycopy(m_buf, 0, resbuf, 0, m_count);
		
		if (Debug.debug) Debug.trcReturn(resbuf);
		
		return resbuf;
	}

	/** 
	 *	Return buffer size
	 */
	public int size() {
		// This is the count of valid bytes, not the capacity of the buffer.
		if (Debug.debug) Debug.trcSimpleFunction(null, new Integer(m_count));
		
		return m_count;
	}

	/**
	 * Nothing is released here, so the buffer can still be written and read after close.
	 */
	@Override
	public void close()
	{
		if (Debug.debug) Debug.trcSimpleFunction(null);
	}

	
	/**
	 * Writes a <code>boolean</code> to the buffer as
	 * a 1-byte value. The value <code>true</code> is written as the value
	 * <code>(byte)1</code>; the value <code>false</code> is written as
	 * the value <code>(byte)0</code>.
	 *
	 * @param      v   a <code>boolean</code> value to be written.
	 */
	public final synchronized void writeBoolean(boolean v)
	{
		if (Debug.debug) 
		{
			HashMap parms = new HashMap();
			parms.put("v", new Boolean(v));
			Debug.trcEnter(parms);
		}		

		incSize(1);
		m_buf[m_count++] = (byte) (v ? 1 : 0);

		if (Debug.debug) Debug.trcReturn();
	}

	/**
	 * Writes out a <code>byte</code> to the buffer as
	 * a 1-byte value.
	 *
	 * @param      v   a <code>byte</code> value to be written.
	 */
	public final synchronized void writeByte(int v) 
	{
		if (Debug.debug) 
		{
			HashMap parms = new HashMap();
			parms.put("v", new Integer(v));
			Debug.trcEnter(parms);
		}		

		incSize(1);	
		// Only the low 8 bits are kept: 0x1FF is stored as 0xFF.
		m_buf[m_count++] = (byte) (v & 0xFF);
		
		if (Debug.debug) Debug.trcReturn();
	}

	/**
	 * Writes a <code>short</code> to the buffer as two
	 * bytes, high byte first.
	 *
	 * @param      v   a <code>short</code> to be written.
	 */
	public final synchronized void writeShort(int v) {
		if (Debug.debug) 
		{
			HashMap parms = new HashMap();
			parms.put("v", new Integer(v));
			Debug.trcEnter(parms);
		}		

		incSize(2);
	  	// Only the low 16 bits of v are stored: 0x12345 is stored as 0x23 0x45.
	  	m_buf[m_count++] = (byte) ((v >>> 8) & 0xFF);
	 	m_buf[m_count++] = (byte) ((v >>> 0) & 0xFF);

		if (Debug.debug) Debug.trcReturn();
	}
	
	/**
	 * Writes a <code>char</code> to the buffer as a
	 * 2-byte value, high byte first.
	 *
	 * @param      v   a <code>char</code> value to be written.
	 */
	public final synchronized void writeChar(int v) {
		if (Debug.debug) 
		{
			HashMap parms = new HashMap();
			parms.put("v", new Integer(v));
			Debug.trcEnter(parms);
		}		
		
		incSize(2);
	 	m_buf[m_count++] = (byte) ((v >>> 8) & 0xFF);
	 	m_buf[m_count++] = (byte) ((v >>> 0) & 0xFF);

		if (Debug.debug) Debug.trcReturn();
	}

	/**
	 * Writes an <code>int</code> to the buffer as four
	 * bytes, high byte first.
	 *
	 * @param      v   an <code>int</code> to be written.
	 */
	public final synchronized void writeInt(int v) {
		if (Debug.debug) 
		{
			HashMap parms = new HashMap();
			parms.put("v", new Integer(v));
			Debug.trcEnter(parms);
		}		

		incSize(4);		
 	 	m_buf[m_count++] = (byte) ((v >>> 24) & 0xFF);
 	 	m_buf[m_count++] = (byte) ((v >>> 16) & 0xFF);
 	 	m_buf[m_count++] = (byte) ((v >>>  8) & 0xFF);
	 	m_buf[m_count++] = (byte) ((v >>>  0) & 0xFF);

		if (Debug.debug) Debug.trcReturn();
	}

	/**
	 * Writes a <code>long</code> to the buffer as eight
	 * bytes, high byte first.
	 *
	 * @param      v   a <code>long</code> to be written.
	 */
	public final synchronized void writeLong(long v) 
	{
		if (Debug.debug) 
		{
			HashMap parms = new HashMap();
			parms.put("v", new Long(v));
			Debug.trcEnter(parms);
		}		

		incSize(8);
		m_buf[m_count++] = (byte) ((v >>> 56) & 0xFF);
		m_buf[m_count++] = (byte) ((v >>> 48) & 0xFF);
		m_buf[m_count++] = (byte) ((v >>> 40) & 0xFF);
		m_buf[m_count++] = (byte) ((v >>> 32) & 0xFF);
		m_buf[m_count++] = (byte) ((v >>> 24) & 0xFF);
		m_buf[m_count++] = (byte) ((v >>> 16) & 0xFF);
		m_buf[m_count++] = (byte) ((v >>>  8) & 0xFF);
		m_buf[m_count++] = (byte) ((v >>>  0) & 0xFF);

		if (Debug.debug) Debug.trcReturn();
	}
	
	/**
	 * Converts the float argument to an <code>int</code> using the 
	 * <code>floatToIntBits</code> method in class <code>Float</code>,  
	 * and then writes that <code>int</code> value to the buffer 
	 * as a 4-byte quantity, high byte first.
	 *
	 * @param      v   a <code>float</code> value to be written.
	 * @see        java.lang.Float#floatToIntBits(float)
	 */
	public final void writeFloat(float v) 
	{
		if (Debug.debug) 
		{
			HashMap parms = new HashMap();
			parms.put("v", new Float(v));
			Debug.trcEnter(parms);
		}		

		writeInt(Float.floatToIntBits(v));

		if (Debug.debug) Debug.trcReturn();
	}

	/**
	 * Converts the double argument to a <code>long</code> using the 
	 * <code>doubleToLongBits</code> method in class <code>Double</code>, 
	 * and then writes that <code>long</code> value to the buffer 
	 * as an 8-byte quantity, high byte first.
	 *
	 * @param      v   a <code>double</code> value to be written.
	 * @see        java.lang.Double#doubleToLongBits(double)
	 */
	public final void writeDouble(double v) {
		if (Debug.debug) 
		{
			HashMap parms = new HashMap();
			parms.put("v", new Double(v));
			Debug.trcEnter(parms);
		}		

		writeLong(Double.doubleToLongBits(v));

		if (Debug.debug) Debug.trcReturn();
	}

	/**
	 * Writes out the string to the buffer as a 
	 * sequence of bytes. Each character in the string is written out, in 
	 * sequence, by discarding its high eight bits.
	 *
	 * @param      s   a string of bytes to be written.
	 */
	public final synchronized void writeBytes(String s) {
		if (Debug.debug) 
		{
			HashMap parms = new HashMap();
			parms.put("s", s);
			Debug.trcEnter(parms);
		}		

		int len = s.length();
		incSize(len);
	  	for (int i = 0 ; i < len ; i++) 
			m_buf[m_count++] = (byte)(s.charAt(i) & 0xff);

		if (Debug.debug) Debug.trcReturn();
	}

	/**
	 * Writes a string to the buffer as a sequence of 
	 * characters. Each character is written as 
	 * if by the <code>writeChar</code> method.
	 *
	 * @param      s   a <code>String</code> value to be written.
	 */
	public final synchronized void writeChars(String s) {
		if (Debug.debug) 
		{
			HashMap parms = new HashMap();
			parms.put("s", s);
			Debug.trcEnter(parms);
		}		

		int len = s.length();
		// Room for two bytes per UTF-16 char is reserved before the loop, so the loop never grows
		// the buffer.
		incSize(len*2);
	  	for (int i = 0 ; i < len ; i++) 
	  	{
			int v = s.charAt(i);
	 	 	m_buf[m_count++] = (byte) ((v >>> 8) & 0xFF);
	 	 	m_buf[m_count++] = (byte) ((v >>> 0) & 0xFF);
	  	}
	  	
		if (Debug.debug) Debug.trcReturn();
	}

	/**
	 * Writes a varchar string to the buffer.
	 */
	public final void writeVARCHAR(String s) {
		writeVARCHAR(s, false);
	}

	/**
	 * Writes a varchar string to the buffer, prefixed with its two-byte length.
	 */
	public final synchronized void writeVARCHAR(String s, boolean masked) {
		if (Debug.debug) 
		{
			HashMap parms = new HashMap();
			
			// With masked set, the trace shows a placeholder instead of the value.
			if (masked) parms.put("s", "****");
			else parms.put("s", s);
			
			Debug.trcEnter(parms);
		}		
				
		// A null string writes nothing, not even the length prefix. An empty string writes the
		// prefix 00 00.
		if (s == null) return;
		
		byte[] b = null;
		
		if (m_encoding != null) 
		{
			// An unknown charset name, or no name at all, falls back to the platform default
			// charset.
			try { b = s.getBytes(m_encoding); } 
			catch (UnsupportedEncodingException e) 
			{
				if (Debug.debug) Debug.trcCatchException(e);
				
				b = s.getBytes();
			}
		} 
		else b = s.getBytes();
		
		int len = b.length; 
		incSize(len+2);
		// The prefix holds the encoded byte count, not the char count. For example, "é" in UTF-8
		// is sent as 00 02. Only the low 16 bits of the count are written.
		m_buf[m_count++] = (byte) ((len >>> 8) & 0xFF);
		m_buf[m_count++] = (byte) ((len >>> 0) & 0xFF);

		System.arraycopy(b, 0, m_buf, m_count, len);
		m_count += len;

		if (Debug.debug) Debug.trcReturn();
	}


	/**
	 * The byte array containing the written data.
	 */
	protected byte[] m_buf = null;

	/**
	 * The number of valid bytes in the buf.  Always
	 * <code>&lt;= buf.length</code>
	 */

	protected int m_count = 0;
	
	/**
	 * This is the charset name used by writeVARCHAR. Null means the platform default.
	 */
	private String m_encoding = null;
	
	public void setEncoding(String encoding)
	{
		m_encoding = encoding;
		
		if (Debug.debug) 
		{
			HashMap parms = new HashMap();
			parms.put("encoding", encoding);
			Debug.trcSimpleFunction(parms);
		}
	}		
	
	public String getEncoding()
	{
		if (Debug.debug) Debug.trcSimpleFunction(null, m_encoding);
		
		return m_encoding;
	}		
}
