/*
 * Splits each char from a Reader into two bytes, high byte first, holding the low byte in
 * m_restNibble between calls with m_pos at 1. close only sets a flag that makes later reads throw;
 * the Reader itself is not closed here.
 */
package com.melnovan.jdbc.streams;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public class CharacterInputStream extends InputStream {
    protected Reader m_reader;
    private boolean m_isClosed;
    private byte m_restNibble;
    private int m_pos = 0;

    public CharacterInputStream(Reader reader) {
        m_reader = reader;
        m_isClosed = false;
    }

    void checkOpen() throws IOException {
        if (m_isClosed) {
            throw new IOException("Stream is closed");
        }
    }

    @Override
    public int read() throws IOException {
        checkOpen();
        int res = 0;
        if (m_pos > 0) {
            m_pos = 0;
            // Returns the pending low byte: for char 0x4E2D the calls return 0x4E and then 0x2D.
            res = (int) m_restNibble;
        } else if ((res = m_reader.read()) != -1) {
            // high byte of the char now, low byte on the next call
            m_restNibble = (byte) (res & 0xFF);
            m_pos = 1;
            res = (res & 0xFF00) >> 8;
        }
        // At end of input, the Reader's -1 is passed through.
        return res;
    }

    @Override
    public void close() {
        m_isClosed = true;
    }
}
