/*
 * Encodes each input byte as two uppercase ASCII hex digits, high digit first, through the Hex.hi
 * and Hex.lo tables. When only the high digit fits, the low digit waits in m_restNibble with m_pos
 * at 1. It is the first thing the next read, skip or available sees. mark and reset save and
 * restore that pending digit together with the wrapped stream's own mark.
 */
package com.melnovan.jdbc.streams;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BinaryToAsciiFilter extends FilterInputStream {
    private byte m_restNibble;
    private int m_pos = 0;

    private int m_markPos;
    private byte m_markRestNibble;

    public BinaryToAsciiFilter(InputStream istr) {
        super(istr);
    }

    @Override
    public synchronized int read() throws IOException {
        int res = 0;
        // Returns the low digit held back from the previous call.
        if (m_pos > 0) {
            res = (int) m_restNibble;
            --m_pos;
        } else if ((res = super.read()) != -1) {
            res &= 0xFF;
            m_restNibble = Hex.lo[res];
            res = Hex.hi[res];
            ++m_pos;
        }
        return res;
    }

    @Override
    public synchronized int read(byte[] abuf, int off, int len) throws IOException {
        if (abuf == null) {
            throw new NullPointerException();
        } else if (off < 0 || off > abuf.length || len < 0
                || off + len > abuf.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        }
        int nr = 0;
        // A pending low digit fills the first slot before new bytes are read.
        if (m_pos > 0) {
            abuf[off++] = m_restNibble;
            ++nr;
            --m_pos;
        }
        // Counts the whole bytes that fit in the rest of the buffer: len 5 with nothing pending
        // asks for 2.
        int rnr = (len - nr) >> 1;
        byte[] bbuf = new byte[rnr];
        rnr = super.read(bbuf, 0, rnr);
        // At end of input, a pending digit on its own is still returned as a count of 1.
        if (rnr <= 0 && nr > 0) {
            return nr;
        }
        for (int i = 0; i < rnr; ++i) {
            int r = (int) bbuf[i] & 0xFF;
            abuf[off++] = Hex.hi[r];
            abuf[off++] = Hex.lo[r];
            nr += 2;
        }
        // A single slot left over takes one more byte: its high digit goes out and its low digit
        // waits. In the len 5 case this makes 4 + 1 = 5.
        if (len - nr > 0) {
            int next = super.read();
            if (next != -1) {
                next &= 0xFF;
                m_restNibble = Hex.lo[next];
                abuf[off++] = Hex.hi[next];
                ++nr;
                ++m_pos;
            }
        }
        if (nr > 0) {
            return nr;
        }
        // Nothing was produced, so rnr carries the wrapped stream's result, -1 at end of input.
        return rnr;
    }

    @Override
    public int available() throws IOException {
        // Two digits per input byte, plus one for a pending digit.
        int nr = super.available() << 1;
        if (m_pos > 0) {
            ++nr;
        }
        return nr;
    }

    @Override
    public synchronized long skip(long len) throws IOException {
        if (len <= 0) {
            return 0;
        }
        long rl = 0;
        // Skips whole bytes as digit pairs. With an odd remainder, one byte is read, its high
        // digit is counted as skipped, and its low digit is left pending; skipping 3 skips 1 byte,
        // then reads another.
        long slen = len >> 1;
        if (m_pos > 0) {
            rl = Math.min((long) m_pos, len);
            m_pos -= rl;
            slen = (len - rl) >> 1;
        }
        rl += super.skip(slen) << 1;
        if (rl < len) {
            int i = super.read();
            if (i != -1) {
                i &= 0xFF;
                m_restNibble = Hex.lo[i];
                ++m_pos;
                ++rl;
            }
        }
        return rl;
    }

    @Override
    public synchronized void mark(int readlimit) {
        // Half the output limit, in input bytes.
        super.mark(readlimit >> 1);
        m_markPos = m_pos;
        m_markRestNibble = m_restNibble;
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        m_pos = m_markPos;
        m_restNibble = m_markRestNibble;
    }

    @Override
    public boolean markSupported() {
        return super.markSupported();
    }

    @Override
    public synchronized void close() throws IOException {
        // Drops any pending digit before closing the wrapped stream.
        m_pos = 0;
        super.close();
    }
}
