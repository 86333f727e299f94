/*
 * Encodes each input byte as four output bytes: zero, high hex digit, zero, low hex digit, which
 * is two hex characters in 16-bit big-endian form. The single-byte read does the expansion and
 * keeps the three bytes still owed in m_restNibble. The bulk read, available and skip use that
 * pending group first. mark and reset save and restore it together with the wrapped stream's mark.
 */
package com.melnovan.jdbc.streams;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BinaryToUnicodeFilter extends FilterInputStream {
    /**
     * Holds the owed bytes in reverse order: low digit at index 0, zero at 1, high digit at 2.
     * They are popped from index m_pos - 1 downward, so m_pos runs 3, 2, 1, 0.
     */
    private byte[] m_restNibble;
    private int m_pos = 0;
    private byte[] m_markRest = new byte[3];
    private int m_markPos = 0;

    public BinaryToUnicodeFilter(InputStream istr) {
        super(istr);
        m_restNibble = new byte[3];
    }

    @Override
    public synchronized int read() throws IOException {
        int res = 0;
        if (m_pos > 0) {
            res = (int) m_restNibble[--m_pos];
        } else if ((res = in.read()) != -1) {
            res &= 0xFF;
            m_restNibble[0] = Hex.lo[res];
            m_restNibble[1] = 0;
            m_restNibble[2] = Hex.hi[res];
            // The zero is the first of the four; for input 0x3C the calls return 0, '3', 0, 'C'.
            res = 0;
            m_pos += 3;
        }
        return res;
    }

    @Override
    public int read(byte[] cbuf, int off, int len) throws IOException {
        if (cbuf == null) {
            throw new NullPointerException();
        } else if (off < 0 || off > cbuf.length || len < 0
                || off + len > cbuf.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return 0;
        }
        int c = read();
        if (c == -1) {
            return -1;
        }
        cbuf[off] = (byte) c;
        int i = 1;
        for (; i < len; i++) {
            c = read();
            if (c == -1) {
                break;
            }
            cbuf[off + i] = (byte) c;
        }
        return i;
    }

    @Override
    public synchronized int available() throws IOException {
        // Four output bytes per input byte, plus any still pending.
        int nr = in.available() << 2;
        if (m_pos > 0) {
            nr += m_pos;
        }
        return nr;
    }

    @Override
    public long skip(long len) throws IOException {
        if (len <= 0) {
            return 0;
        }
        long rl = 0;
        // Whole input bytes count four each. For a remainder, one byte is read, its leading zero
        // is counted, and owed bytes are popped until len is reached. Skipping 6 with nothing
        // pending skips 1 byte (4), reads another (5) and pops its high digit (6), leaving the
        // zero and the low digit for the next reads.
        long slen = len >> 2;
        if (m_pos > 0) {
            rl = Math.min((long) m_pos, len);
            m_pos -= rl;
            slen = (len - rl) >> 2;
        }
        rl += in.skip(slen) << 2;
        if (rl < len) {
            int i = in.read();
            if (i != -1) {
                m_restNibble[0] = Hex.lo[i & 0xFF];
                m_restNibble[1] = 0;
                m_restNibble[2] = Hex.hi[i & 0xFF];
                m_pos += 3;
                ++rl;
                while (rl < len && m_pos > 0) {
                    --m_pos;
                    ++rl;
                }
            }
        }
        return rl;
    }

    @Override
    public synchronized void mark(int readlimit) {
        // Rounds the output limit up to whole input bytes; the 3-byte group is copied so that
        // reset can restore it.
        in.mark((readlimit + 3) >> 2);
        m_markPos = m_pos;
        System.arraycopy(m_restNibble, 0, m_markRest, 0, 3);
    }

    @Override
    public synchronized void reset() throws IOException {
        in.reset();
        m_pos = m_markPos;
        System.arraycopy(m_markRest, 0, m_restNibble, 0, 3);
    }
}
