/*
 * Turns pairs of ASCII hex digits from the wrapped stream into single bytes, first digit as the
 * high half, using Hex.HEX2BIN. Both read methods throw an IOException on a non-hex character.
 * available, skip and mark halve or double counts to match two input characters per output byte.
 */
package com.melnovan.jdbc.streams;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AsciiToBinaryFilter extends FilterInputStream {
    public AsciiToBinaryFilter(InputStream istr) {
        super(istr);
    }

    private void convError() throws IOException {
        throw new IOException("Convertation error: ascii to binary");
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b < 0) {
            return b;
        }
        // A lone digit at the end of input is dropped and -1 is returned.
        int b1 = super.read();
        if (b1 < 0) {
            return b1;
        }
        b = Hex.HEX2BIN(b);
        b1 = Hex.HEX2BIN(b1);
        if (b < 0 || b1 < 0) {
            convError();
        }
        return (b << 4) | b1;
    }

    @Override
    public int read(byte[] cbuf, int off, int len) throws IOException {
        if (cbuf == null) {
            throw new NullPointerException();
        } else if (off < 0 || off > cbuf.length || len < 0 || off + len > cbuf.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        }
        // Reads two characters per output byte, so len 3 reads up to 6.
        int totalRead = len << 1;
        byte[] abuf = new byte[totalRead];
        totalRead = super.read(abuf, 0, totalRead);
        if (totalRead <= 0) {
            return totalRead;
        }
        // An odd count splits a pair, so one more character is read: with 5 read and a sixth
        // available, 3 bytes come out. If the input has ended, the odd character is dropped, and
        // -1 is returned when nothing is left.
        if ((totalRead & 1) != 0) {
            int extra = super.read();
            if (extra >= 0) {
                abuf[totalRead++] = (byte) extra;
            } else if (--totalRead == 0) {
                return -1;
            }
        }
        for (int i = 0; i < totalRead; i += 2) {
            int b = Hex.HEX2BIN(abuf[i]);
            int b1 = Hex.HEX2BIN(abuf[i + 1]);
            if (b < 0 || b1 < 0) {
                convError();
            }
            cbuf[off++] = (byte) ((b << 4) | b1);
        }
        return totalRead >> 1;
    }

    @Override
    public int available() throws IOException {
        return super.available() >> 1;
    }

    @Override
    public long skip(long len) throws IOException {
        if (len <= 0) {
            return 0;
        }
        return super.skip(len << 1) >> 1;
    }

    @Override
    public synchronized void mark(int readlimit) {
        // Rounds up and doubles, so readlimit 3 marks 8 input characters.
        super.mark((readlimit + 1) << 1);
    }
}
