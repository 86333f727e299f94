/*
 * Widens each input byte into two output bytes, a zero followed by the byte itself, so ASCII text
 * comes out as 16-bit big-endian code units. The single-byte read keeps the byte it has just read
 * in m_restNibble, with m_pos at 1, until the next call returns it. The bulk read, available, skip
 * and mark all account for that pending byte.
 */
package com.melnovan.jdbc.streams;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AsciiToUnicodeFilter extends FilterInputStream {
    private byte m_restNibble;
    /**
     * Either 0 or 1: whether m_restNibble is still owed to the caller.
     */
    private int m_pos = 0;
    private byte m_markRestNibble;
    private int m_markPos = 0;

    public AsciiToUnicodeFilter(InputStream istr) {
        super(istr);
    }

    @Override
    public synchronized int read() throws IOException {
        int res = 0;
        if (m_pos > 0) {
            // Second half of a pair: input 'A' yields 0 on one call and 0x41 on the next.
            res = 0xFF & m_restNibble;
            --m_pos;
        } else if ((res = in.read()) != -1) {
            m_restNibble = (byte) (0xFF & res);
            ++m_pos;
            res = 0;
        }
        return res;
    }

    @Override
    public synchronized int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        int n = 0;
        while (n < len) {
            int c = read();
            if (c == -1) {
                break;
            }
            b[off + n++] = (byte) c;
        }
        return n == 0 ? -1 : n;
    }

    @Override
    public synchronized int available() throws IOException {
        int nr = in.available() << 1;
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
        if (m_pos > 0) {
            rl = Math.min((long) m_pos, len);
            m_pos -= rl;
        }
        // Each skipped input byte covers two output bytes. Skipping 5 with nothing pending skips 2
        // input bytes, then reads a third and keeps it pending, counting its zero as the fifth.
        rl += in.skip((len - rl) >> 1) << 1;
        if (rl < len) {
            int i = in.read();
            if (i != -1) {
                m_restNibble = (byte) (0xFF & i);
                ++m_pos;
                ++rl;
            }
        }
        return rl;
    }

    @Override
    public synchronized void mark(int readlimit) {
        // Halves the output limit, rounding up, to get input bytes; the pending byte and its count
        // are saved so that reset resumes in the middle of a pair.
        in.mark((readlimit + 1) >> 1);
        m_markPos = m_pos;
        m_markRestNibble = m_restNibble;
    }

    @Override
    public synchronized void reset() throws IOException {
        in.reset();
        m_pos = m_markPos;
        m_restNibble = m_markRestNibble;
    }
}
