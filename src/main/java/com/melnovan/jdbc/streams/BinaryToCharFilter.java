/*
 * Reads bytes from an InputStream and yields each one as two uppercase hex characters, high digit
 * first, through the Reader interface. m_restNibble holds a low digit still owed when only the
 * high digit fitted, and m_pos says whether it is pending. read, skip, mark and reset keep that
 * state in step with m_in.
 */
package com.melnovan.jdbc.streams;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public class BinaryToCharFilter extends Reader {
    private byte m_restNibble;
    private int m_pos = 0;

    private int m_markPos;
    private byte m_markRestNibble;

    /**
     * The wrapped byte stream; read, skip, mark, reset and close go straight to it.
     */
    protected InputStream m_in;

    public BinaryToCharFilter(InputStream istr) {
        this.m_in = istr;
    }

    @Override
    public synchronized int read() throws IOException {
        int res = 0;
        if (m_pos > 0) {
            // Returns the low digit held back from the previous call.
            res = (int) m_restNibble;
            --m_pos;
        } else if ((res = m_in.read()) != -1) {
            res &= 0xFF;
            m_restNibble = Hex.lo[res];
            res = Hex.hi[res];
            ++m_pos;
        }
        return res;
    }


    @Override
    public synchronized int read(char[] cbuf, int off, int len) throws IOException {
        if (cbuf == null) {
            throw new NullPointerException();
        } else if (off < 0 || off > cbuf.length || len < 0
                || off + len > cbuf.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        }
        int nr = 0;
        if (m_pos > 0) {
            cbuf[off++] = (char) m_restNibble;
            ++nr;
            --m_pos;
        }
        // Half the remaining character slots, rounded down, as whole bytes: len 6 with one pending
        // character asks for 2 bytes.
        int rnr = (len - nr) >> 1;
        byte[] bbuf = new byte[rnr];
        rnr = m_in.read(bbuf, 0, rnr);
        // At end of input, a pending character on its own is still returned as a count of 1.
        if (rnr <= 0 && nr > 0) {
            return nr;
        }
        for (int i = 0; i < rnr; ++i) {
            int r = (int) bbuf[i] & 0xFF;
            cbuf[off++] = (char) Hex.hi[r];
            cbuf[off++] = (char) Hex.lo[r];
            nr += 2;
        }
        // A single slot left over takes one more byte, writing its high digit and holding its low
        // digit; in the len 6 case this makes 1 + 4 + 1 = 6.
        if (len - nr > 0) {
            int next = m_in.read();
            if (next != -1) {
                next &= 0xFF;
                m_restNibble = Hex.lo[next];
                cbuf[off++] = (char) Hex.hi[next];
                ++nr;
                ++m_pos;
            }
        }
        if (nr > 0) {
            return nr;
        }
        // Nothing was produced, so rnr carries m_in's result, -1 at end of input.
        return rnr;
    }

    /**
     * Not an override, since Reader has no available method; counts two characters per byte plus
     * one for a pending digit.
     */
    public int available() throws IOException {
        int nr = m_in.available() << 1;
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
        // Skipping 4 with one pending digit counts it (1), skips (4 - 1) >> 1 = 1 byte (3), then
        // reads one more byte and counts its high digit (4), leaving its low digit pending.
        long slen = len >> 1;
        if (m_pos > 0) {
            rl = Math.min((long) m_pos, len);
            m_pos -= rl;
            slen = (len - rl) >> 1;
        }
        rl += m_in.skip(slen) << 1;
        if (rl < len) {
            int i = m_in.read();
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
        // Half the character limit in bytes; the pending state is saved alongside.
        m_in.mark(readlimit >> 1);
        m_markPos = m_pos;
        m_markRestNibble = m_restNibble;
    }

    @Override
    public synchronized void reset() throws IOException {
        m_in.reset();
        m_pos = m_markPos;
        m_restNibble = m_markRestNibble;
    }

    @Override
    public boolean markSupported() {
        // Answered by Reader's own default, not by m_in.
        return super.markSupported();
    }

    @Override
    public synchronized void close() throws IOException {
        // Any pending digit is dropped before m_in is closed.
        m_pos = 0;
        m_in.close();
    }
}
