package com.melnovan.jdbc.streams;

import com.melnovan.jdbc.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.HashMap;

/**
 * Filter converting CHAR object to stream as BINARY object. The BINARY format consist
 * of binary two byte values of character, low byte first.<br>
 * The filter usage is:<br>
 * <UL>
 * <LI>1. put reader object to the constuctor</LI>
 * <LI>2. get available bytes by method available() that is same as number of bytes
 * that you can read. </LI>
 * <LI>3. if value of number of bytes is greater than 0 you can use the stream
 * normaly for reading data from object.</LI>
 * </UL>
 */
public class CharNativeToBinaryFilter extends InputStream
{
	Reader m_reader;
	int m_length;
	int m_tempVal;
	boolean m_isAll;
	
	/**
	 * This is default constuctor for converting stream. Get information
	 * about number of data characters from reader stream itself.
	 * @param in - reader object
	 */
	public CharNativeToBinaryFilter(Reader in) {
		if (Debug.debug) { HashMap trcParams = new HashMap(); trcParams.put("reader", in); Debug.trcEnter(trcParams); }
		m_reader = in;
		m_length = 0;
		m_tempVal = -1;
		m_isAll = true;
		if (Debug.debug) Debug.trcReturn();
	}

	/**
	 * Constructor for converting stream. The number of data characters must be
	 * provided. Note that method available() returns value, that depends on
	 * given max. length.
	 * @param in - reader to be wrapped
	 * @param len - maximal number of characters to read
	 */
	public CharNativeToBinaryFilter(Reader in, int len) {
		if (Debug.debug) { HashMap trcParams = new HashMap(); trcParams.put("reader", in); trcParams.put("length", new Integer(len)); Debug.trcEnter(trcParams); }
		m_reader = in;
		m_length = len;
		m_tempVal = -1;
		m_isAll = false;
		if (Debug.debug) Debug.trcReturn();
	}

	/**
	 * Read low byte of a character and then its high byte.
	 */
	public int read() throws IOException
	{
		if (Debug.debug) Debug.trcEnter();
		// A pending high byte is returned before the next character is read, which gives
		// low-byte-first order.
		if (m_tempVal >= 0)
		{
			int ret = m_tempVal & 0xff;
			m_tempVal = -1;
			if (Debug.debug) Debug.trcReturn(new Integer(ret));
			return ret;
		}
		// Only the length-limited constructor stops on m_length. The default one reads until the
		// reader ends.
		if (m_length <= 0 && !m_isAll)
		{
			if (Debug.debug) Debug.trcReturn(new Integer(-1));
			return -1;
		}
		int ch = m_reader.read();
		if (ch < 0)
		{
			m_length = 0;
			if (Debug.debug) Debug.trcReturn(new Integer(-1));
			return -1;
		}
		// The high byte is kept for the next call. For example, char 0x0416 yields 0x16 and then
		// 0x04.
		m_tempVal = (ch & 0xFF00) >>8;
		// m_length counts characters, so it drops once per character, not per byte.
		if (!m_isAll) m_length--; // first byte
		ch = ch & 0xff;
		// one byte left in m_tempVal is already counted
		if (Debug.debug) Debug.trcReturn(new Integer(ch));
		return ch;
	}
	
	/** Number of bytes that can be read POSITIVE number
	 * @throws IOException
	 * Note: returns 2 * (number of chars to be read)
	 */
	public int available() throws IOException
	{
		int tmp = (m_tempVal >= 0) ? 1 : 0;
		int a = m_length*2 + tmp;
		if (Debug.debug) Debug.trcSimpleFunction(null, new Integer(a));
		return a;
	}
	
	public long skip(long br) throws IOException
	{
		if (Debug.debug) { HashMap trcParams = new HashMap(); trcParams.put("n", new Long(br)); Debug.trcEnter(trcParams); }

		if (br <= 0)
		{
			if (Debug.debug) Debug.trcReturn(new Long(0));
			return 0;
		}
		// must set temp value to negative value
		long done = 0;
		if (m_tempVal >= 0)
		{
			// A pending high byte uses up one of the requested bytes and is discarded.
			--br;
			done = 1;
			m_tempVal = -1;
		}
		br = Math.min(m_length, br >> 1);
		if (br <= 0)
		{
			if (Debug.debug) Debug.trcReturn(new Long(done));
			return done;
		}
		br = m_reader.skip(br);
		m_length -= br;
		br = br * 2 + done;
		if (Debug.debug) Debug.trcReturn(new Long(br));
		return br;
	}
}
