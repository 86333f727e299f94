/*
 * Reads bytes from an existing array without copying it, moving m_pos from its start toward
 * m_count, the exclusive end. read, skip and available all work against those two indices. mark
 * and reset save and restore m_pos so a caller can reread a range. Reads past the end return -1
 * rather than throwing.
 */
package com.melnovan.jdbc.core;

import com.melnovan.jdbc.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class RequestInputStream extends InputStream {
	/**
	 * Held by reference, so later changes the caller makes to the array show up in reads.
	 */
	protected byte			m_buf[];
	protected int			m_pos;
	/**
	 * Position that reset returns to; it starts at the first readable byte.
	 */
	protected int			m_mark = 0;
	/**
	 * Exclusive end index into m_buf, not a count measured from m_pos.
	 */
	protected int			m_count;


	public RequestInputStream(byte buf[]) {
		if (Debug.debug) {
			HashMap<String,Object> traceMap=new HashMap<String,Object>();
			traceMap.put("buf",buf);
			Debug.trcEnter(traceMap);
		}
		this.m_buf = buf;
		this.m_pos = 0;
		this.m_count = buf.length;
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}


	/**
	 * Bounds a window of buf. With a 10-byte array, offset 4 and length 20, reading covers indices
	 * 4 to 9 because the end is clamped to the array length.
	 */
	public RequestInputStream(byte buf[], int offset, int length) {
		if (Debug.debug) {
			HashMap<String,Object> traceMap=new HashMap<String,Object>();
			traceMap.put("buf",buf);
			traceMap.put("offset",new Integer(offset));
			traceMap.put("length",new Integer(length));
			Debug.trcEnter(traceMap);
		}
		this.m_buf = buf;
		this.m_pos = offset;
		this.m_count = Math.min(offset + length, buf.length);
		this.m_mark = offset;
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}


	@Override
	public synchronized int read() {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		// Masking with 0xff turns a stored byte such as -1 into 255, so no data byte can look like
		// the -1 end marker.
		int retVal = (this.m_pos < this.m_count)?(this.m_buf[this.m_pos++] & 0xff):-1;
		if (Debug.debug) {
			Debug.trcReturn(new Integer(retVal));
		}
		return retVal;
	}


	@Override
	public synchronized int read(byte b[], int off, int len) {
		if (Debug.debug) {
			HashMap<String,Object> traceMap=new HashMap<String,Object>();
			traceMap.put("b",b);
			traceMap.put("off",new Integer(off));
			traceMap.put("len",new Integer(len));
			Debug.trcEnter(traceMap);
		}
		if (b == null) {
			if (Debug.debug) {
				Debug.trcThrowException(NullPointerException.class);
			}
			throw new NullPointerException();
		} else if ((off < 0) || (off > b.length) || (len < 0) || ((off + len) > b.length) || ((off + len) < 0)) {
			if (Debug.debug) {
				Debug.trcThrowException(IndexOutOfBoundsException.class);
			}
			throw new IndexOutOfBoundsException();
		}

		// At end of data, -1 is returned even when len is 0.
		if (this.m_pos >= this.m_count) {
			if (Debug.debug) {
				Debug.trcReturn(new Integer(-1));
			}
			return -1;
		}

		// A short read copies only what is left: with 3 bytes left and len 8, it returns 3.
		if ((this.m_pos + len) > this.m_count) {
			len = (this.m_count - this.m_pos);
		}

		// Reached only when len was 0 and data remains.
		if (len <= 0) {
			if (Debug.debug) {
				Debug.trcReturn(new Integer(0));
			}
			return 0;
		}
		System.arraycopy(this.m_buf, this.m_pos, b, off, len);
		this.m_pos += len;
		if (Debug.debug) {
			Debug.trcReturn(new Integer(len));
		}
		return len;
	}


	@Override
	public synchronized long skip(long n) {
		if (Debug.debug) {
			HashMap<String,Object> traceMap=new HashMap<String,Object>();
			traceMap.put("n",new Long(n));
			Debug.trcEnter(traceMap);
		}
		// Clamps n to what remains: with m_pos 10, m_count 12 and n 5, it skips 2. A negative n
		// returns 0 without moving.
		if ((this.m_pos + n) > this.m_count) {
			n = (this.m_count - this.m_pos);
		}
		if (n < 0) {
			if (Debug.debug) {
				Debug.trcReturn(new Integer(0));
			}
			return 0;
		}
		this.m_pos += n;
		if (Debug.debug) {
			Debug.trcReturn(new Long(n));
		}
		return n;
	}


	@Override
	public synchronized int available() {
		int retVal = this.m_count - this.m_pos;
		if (Debug.debug) {
			Debug.trcSimpleFunction(null,new Integer(retVal));
		}
		return retVal;
	}


	@Override
	public boolean markSupported() {
		if (Debug.debug) {
			Debug.trcSimpleFunction(null,new Boolean(true));
		}
		return true;
	}


	/**
	 * readAheadLimit is ignored, because all data stays in memory and the mark never expires.
	 */
	@Override
	public void mark(int readAheadLimit) {
		this.m_mark = this.m_pos;
		if (Debug.debug) {
			HashMap<String,Object> traceMap=new HashMap<String,Object>();
			traceMap.put("readAheadLimit",new Integer(readAheadLimit));
			Debug.trcSimpleFunction(traceMap);
		}
	}


	/**
	 * Goes back to the last mark, or to the start offset if mark was never called.
	 */
	@Override
	public synchronized void reset() {
		this.m_pos = this.m_mark;
		if (Debug.debug) {
			Debug.trcSimpleFunction(null);
		}
	}


	@Override
	public void close() throws IOException {
		if (Debug.debug) {
			Debug.trcSimpleFunction(null);
		}
	}
}
