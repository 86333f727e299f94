/*
 * Builds a request in a growable byte array. Callers append big-endian primitives, raw or 16-bit
 * characters, and length-prefixed strings, and the bytes collect in m_buf with m_count marking the
 * end. Each write first calls incSize, which grows the array when needed, then stores its bytes
 * and advances m_count. writeTo sends the content preceded by a two-byte big-endian length, while
 * toByteArray returns a copy without that prefix. reset rewinds m_count so the same buffer can be
 * reused, and setEncoding chooses the charset that writeVARCHAR uses.
 */
package com.melnovan.jdbc.core;

import com.melnovan.jdbc.Debug;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class RequestOutputStream extends java.io.OutputStream {
	/**
	 * Backing array; only the first m_count bytes are content, and anything past that is spare
	 * capacity or bytes left over from before a reset.
	 */
	protected byte[]	m_buf;
	/**
	 * Number of valid bytes, which is also the index where the next byte is written.
	 */
	protected int		m_count;

	/**
	 * Charset name for writeVARCHAR; null means the platform default charset.
	 */
	private String		m_encoding = null;


	/**
	 * Starts with a 32-byte capacity that grows on demand.
	 */
	public RequestOutputStream() {
		this(32);
		if (Debug.debug) {
			Debug.trcConstructor(this,null);
		}
	}


	/**
	 * Adopts the given array itself as the buffer, already counted as full content, so later
	 * writes append after it. Because m_count equals the array length, the first non-empty write
	 * grows into a new array and leaves the caller's array unwritten. A null header throws
	 * NullPointerException at header.length.
	 */
	public RequestOutputStream(byte[] header) {
		if (Debug.debug) {
			HashMap<String,Object> traceMap=new HashMap<String,Object>();
			traceMap.put("header",header);
			Debug.trcEnter(traceMap);
		}
		this.m_buf = header;
		this.m_count = header.length;
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}


	/**
	 * A size of zero is allowed; the first write then grows the array to exactly what that write
	 * needs.
	 */
	public RequestOutputStream(int size) {
		if (Debug.debug) {
			HashMap<String,Object> traceMap=new HashMap<String,Object>();
			traceMap.put("size",new Integer(size));
			Debug.trcEnter(traceMap);
		}
		if (size < 0) {
			String eMsg="Negative initial size: "+size;
			if (Debug.debug) {
				Debug.trcThrowException(IllegalArgumentException.class,eMsg);
			}
			throw new IllegalArgumentException(eMsg);
		}
		m_count = 0;
		m_buf = new byte[size];
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}


	/**
	 * Ensures room for i more bytes past m_count. Capacity doubles, or jumps straight to the
	 * required size if that is larger. With 32 bytes, 30 used and i = 5, s is 35 and the new array
	 * holds 64. With 32 used and i = 100, it holds 132. Only the first m_count bytes are copied.
	 */
	private void incSize(int i) {
		if (Debug.debug) {
			HashMap<String,Object> traceMap=new HashMap<String,Object>();
			traceMap.put("i",new Integer(i));
			Debug.trcEnter(traceMap);
		}
		int s=i + m_count;
		if (s > m_buf.length) {
			byte[] bb=new byte [Math.max(m_buf.length << 1,s)];
			System.arraycopy(m_buf,0,bb,0,m_count);
			m_buf=bb;
		}
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}


	@Override
	public synchronized void write(int b) {
		if (Debug.debug) {
			HashMap<String,Object> traceMap=new HashMap<String,Object>();
			traceMap.put("b",new Integer(b));
			Debug.trcEnter(traceMap);
		}
		// Growth must come before indexing, or a full buffer would throw
		// ArrayIndexOutOfBoundsException.
		incSize(1);
		// Only the low 8 bits of b are kept.
		m_buf[m_count++] = (byte) b;
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}


	@Override
	public synchronized void write(byte b[], int off, int len) {
		if (Debug.debug) {
			HashMap<String,Object> traceMap=new HashMap<String,Object>();
			traceMap.put("b",b);
			traceMap.put("off",new Integer(off));
			traceMap.put("len",new Integer(len));
			Debug.trcEnter(traceMap);
		}
		// len is clamped to what b holds from off, so asking for more copies only the tail. With
		// b.length 10, off 6 and len 8, four bytes are written.
		len=Math.min(len,b.length-off);
		incSize(len);
		System.arraycopy(b,off,m_buf,m_count,len);
		m_count+=len;
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}


	/**
	 * Frames the content with a two-byte big-endian length before the bytes. Only the low 16 bits
	 * of m_count go into the prefix; for example, 300 bytes gives 0x01 0x2C.
	 */
	public synchronized void writeTo(OutputStream out) throws IOException {
		if (Debug.debug) {
			HashMap<String,Object> traceMap=new HashMap<String,Object>();
			traceMap.put("out",out);
			Debug.trcEnter(traceMap);
		}
		out.write(((m_count >>> 8) & 0xFF));
		out.write(((m_count >>> 0) & 0xFF));
		out.write(m_buf, 0, m_count);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}


	/**
	 * Only rewinds the count; the array keeps its capacity and old bytes, which later writes
	 * overwrite.
	 */
	public synchronized void reset() {
		this.m_count = 0;
		if (Debug.debug) {
			Debug.trcSimpleFunction(null);
		}
	}


	/**
	 * Returns a fresh array of exactly m_count bytes, without the prefix writeTo adds, so changing
	 * the result does not touch the buffer.
	 */
	public synchronized byte toByteArray()[] {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		byte[] retVal= new byte[m_count];
		System.arraycopy(m_buf, 0, retVal, 0, m_count);
		if (Debug.debug) {
			Debug.trcReturn(retVal);
		}
		return retVal;
	}


	/**
	 * Content length, not counting the two-byte prefix that writeTo adds.
	 */
	public int size() {
		if (Debug.debug) {
			Debug.trcSimpleFunction(null,new Integer(this.m_count));
		}
		return this.m_count;
	}


	/**
	 * Does nothing besides tracing, so the buffer stays usable after close.
	 */
	@Override
	public void close() {
		if (Debug.debug) {
			Debug.trcSimpleFunction(null);
		}
	}


	/**
	 * Encodes true as 1 and false as 0 in a single byte.
	 */
	public final synchronized void writeBoolean(boolean v) {
		if (Debug.debug) {
			HashMap<String,Object> traceMap=new HashMap<String,Object>();
			traceMap.put("v",new Boolean(v));
			Debug.trcEnter(traceMap);
		}
		incSize(1);
		m_buf[m_count++] = (byte) (v ? 1 : 0);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}


	/**
	 * Keeps only the low 8 bits of v, so 0x1FF is stored as 0xFF.
	 */
	public final synchronized void writeByte(int v) {
		if (Debug.debug) {
			HashMap<String,Object> traceMap=new HashMap<String,Object>();
			traceMap.put("v",new Integer(v));
			Debug.trcEnter(traceMap);
		}
		incSize(1);
		m_buf[m_count++] = (byte) ((v >>>  0) & 0xFF);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}


	/**
	 * Big-endian, high byte first: 0x1234 is stored as 0x12, 0x34. Bits above 16 are dropped.
	 */
	public final synchronized void writeShort(int v) {
		if (Debug.debug) {
			HashMap<String,Object> traceMap=new HashMap<String,Object>();
			traceMap.put("v",new Integer(v));
			Debug.trcEnter(traceMap);
		}
		incSize(2);
		m_buf[m_count++] = (byte) ((v >>>  8) & 0xFF);
		m_buf[m_count++] = (byte) ((v >>>  0) & 0xFF);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}


	/**
	 * Same layout as writeShort, holding one UTF-16 code unit.
	 */
	public final synchronized void writeChar(int v) {
		if (Debug.debug) {
			HashMap<String,Object> traceMap=new HashMap<String,Object>();
			traceMap.put("v",new Integer(v));
			Debug.trcEnter(traceMap);
		}
		incSize(2);
		m_buf[m_count++] = (byte) ((v >>>  8) & 0xFF);
		m_buf[m_count++] = (byte) ((v >>>  0) & 0xFF);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}


	public final synchronized void writeInt(int v) {
		if (Debug.debug) {
			HashMap<String,Object> traceMap=new HashMap<String,Object>();
			traceMap.put("v",new Integer(v));
			Debug.trcEnter(traceMap);
		}
		incSize(4);
		m_buf[m_count++] = (byte) ((v >>> 24) & 0xFF);
		m_buf[m_count++] = (byte) ((v >>> 16) & 0xFF);
		m_buf[m_count++] = (byte) ((v >>>  8) & 0xFF);
		m_buf[m_count++] = (byte) ((v >>>  0) & 0xFF);
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}


	/**
	 * Eight bytes, most significant first.
	 */
	public final synchronized void writeLong(long v) {
		if (Debug.debug) {
			HashMap<String,Object> traceMap=new HashMap<String,Object>();
			traceMap.put("v",new Long(v));
			Debug.trcEnter(traceMap);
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
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}


	/**
	 * Stores the IEEE 754 bit pattern through writeInt, which provides the locking; floatToIntBits
	 * folds every NaN into one pattern.
	 */
	public final void writeFloat(float v) {
		if (Debug.debug) {
			HashMap<String,Object> traceMap=new HashMap<String,Object>();
			traceMap.put("v",new Float(v));
			Debug.trcEnter(traceMap);
		}
		writeInt(Float.floatToIntBits(v));
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}


	/**
	 * Same approach as writeFloat, going through writeLong; doubleToLongBits also folds every NaN
	 * into one canonical value.
	 */
	public final void writeDouble(double v) {
		if (Debug.debug) {
			HashMap<String,Object> traceMap=new HashMap<String,Object>();
			traceMap.put("v",new Double(v));
			Debug.trcEnter(traceMap);
		}
		writeLong(Double.doubleToLongBits(v));
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}


	/**
	 * Writes one byte per char and keeps only its low 8 bits, so 'A' (0x41) stays 0x41 while
	 * U+0141 also becomes 0x41. No length is written.
	 */
	public final synchronized void writeBytes(String s) {
		if (Debug.debug) {
			HashMap<String,Object> traceMap=new HashMap<String,Object>();
			traceMap.put("s",s);
			Debug.trcEnter(traceMap);
		}
		int len = s.length();
		incSize(len);
		for (int i = 0 ; i < len ; i++)
			m_buf[m_count++] = (byte) ((int) (s.charAt(i) & 0xFF));
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}


	/**
	 * Writes two bytes per UTF-16 char, high byte first, with no length prefix. Reserving len*2 up
	 * front means the loop never needs to grow the array.
	 */
	public final synchronized void writeChars(String s) {
		if (Debug.debug) {
			HashMap<String,Object> traceMap=new HashMap<String,Object>();
			traceMap.put("s",s);
			Debug.trcEnter(traceMap);
		}
		int len = s.length();
		incSize(len*2);
		for (int i = 0 ; i < len ; i++) {
			int v = s.charAt(i);
			m_buf[m_count++] = (byte) ((v >>>  8) & 0xFF);
			m_buf[m_count++] = (byte) ((v >>>  0) & 0xFF);
		}
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}


	/**
	 * Unmasked form, so the string appears in trace output.
	 */
	public final void writeVARCHAR(String s) {
		writeVARCHAR(s, false);
	}


	/**
	 * Writes a two-byte big-endian count of encoded bytes, not chars, followed by those bytes; 'é'
	 * in UTF-8 gives the prefix 0x00 0x02. An unknown encoding name falls back to the platform
	 * default. masked only changes what the trace records.
	 */
	public final synchronized void writeVARCHAR(String s, boolean masked) {
		if (Debug.debug) {
			HashMap<String,Object> traceMap=new HashMap<String,Object>();
			if (masked) {
				traceMap.put("s","****");
			} else {
				traceMap.put("s",s);
			}
			Debug.trcEnter(traceMap);
		}
		byte[] bytes;
		if (m_encoding!=null) {
			try {
				bytes=s.getBytes(m_encoding);
			} catch (UnsupportedEncodingException e) {
				if (Debug.debug) {
					Debug.trcCatchException(e);
				}
				bytes=s.getBytes();
			}
		} else {
			bytes=s.getBytes();
		}
		int len = bytes.length;
		incSize(len+2);
		m_buf[m_count++] = (byte) ((len >>>  8) & 0xFF);
		m_buf[m_count++] = (byte) ((len >>>  0) & 0xFF);
		System.arraycopy(bytes,0,m_buf,m_count,len);
		m_count+=len;
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}


	/**
	 * Affects only later writeVARCHAR calls, and null restores the platform default. The name is
	 * not checked here; an unknown one only shows up as the fallback in writeVARCHAR.
	 */
	public void setEncoding(String encoding) {
		m_encoding = encoding;
		if (Debug.debug) {
			HashMap<String,Object> traceMap=new HashMap<String,Object>();
			traceMap.put("encoding",encoding);
			Debug.trcSimpleFunction(traceMap);
		}
	}


	public String getEncoding() {
		if (Debug.debug) {
			Debug.trcSimpleFunction(null,m_encoding);
		}
		return m_encoding;
	}
}
