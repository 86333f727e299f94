/*
 * Turns pairs of hex characters from a Reader into bytes, high digit first, and stops after
 * m_length bytes even if the Reader has more. Running out of characters ends the stream early, and
 * a non-hex character throws an IOException.
 */
package com.melnovan.jdbc.streams;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public class CharToBinaryFilter extends InputStream {
    Reader m_reader;
    /**
     * Bytes still allowed; read counts it down, and end of input sets it to 0.
     */
    int m_length;

    public CharToBinaryFilter(Reader reader, int len) {
        m_reader = reader;
        m_length = len;
    }

    private void convError() throws IOException {
        throw new IOException("Convertation error: char to binary");
    }

    @Override
    public int read() throws IOException {
        if (m_length <= 0) {
            return -1;
        }
        int b = m_reader.read();
        if (b < 0) {
            m_length = 0;
            return b;
        }
        int b1 = m_reader.read();
        if (b1 < 0) {
            m_length = 0;
            return b1;
        }
        b = Hex.HEX2BIN(b);
        b1 = Hex.HEX2BIN(b1);
        if (b < 0 || b1 < 0) {
            convError();
        }
        --m_length;
        return (b << 4) | b1;
    }

    @Override
    public int available() throws IOException {
        // Reports the remaining allowance, not what the Reader holds.
        return m_length;
    }

    @Override
    public long skip(long len) throws IOException {
        // Clamped to the allowance and doubled into characters: skipping 3 of 10 asks the Reader
        // for 6 and leaves 7; an odd count of skipped characters is rounded down.
        long rl = Math.min((long) m_length, len);
        if (rl <= 0) {
            return 0;
        }
        long skipped = m_reader.skip(rl << 1) >> 1;
        m_length -= (int) skipped;
        return skipped;
    }
}
