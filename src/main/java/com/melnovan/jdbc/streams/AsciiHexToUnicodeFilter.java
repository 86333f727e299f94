/*
 * Decodes a stream in which each output byte arrives as four input bytes: a zero, a hex digit, a
 * zero and a hex digit, the two digits giving the high and low halves. The bulk read does all the
 * decoding, and the single-byte read calls it. available, skip and mark multiply or divide counts
 * by four so they stay in step with whole groups. A non-zero filler byte or a non-hex digit throws
 * an IOException.
 */
package com.melnovan.jdbc.streams;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AsciiHexToUnicodeFilter extends FilterInputStream {
    public AsciiHexToUnicodeFilter(InputStream istr) {
        super(istr);
    }

    private void convError() throws IOException {
        throw new IOException("Convertation error : byte pair(unicode char) not hex digit");
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        int n;
        while ((n = read(one, 0, 1)) == 0) {
            // a trailing partial group decodes to nothing; read again
        }
        return n < 0 ? -1 : one[0] & 0xFF;
    }

    @Override
    public int read(byte[] buffer, int offset, int len) throws IOException {
        if (buffer == null) {
            throw new NullPointerException();
        } else if (offset < 0 || offset > buffer.length || len < 0
                || offset + len > buffer.length || offset + len < 0) {
            throw new IndexOutOfBoundsException();
        }
        // Asks for four input bytes per requested output byte, so len 3 reads up to 12.
        int nr = len << 2;
        byte[] readBuf = new byte[nr];
        nr = in.read(readBuf);
        if (nr <= 0) {
            return nr;
        }
        // A short read that splits a group is topped up until the count is a multiple of four or
        // the input ends.
        while ((nr & 3) != 0) {
            int n = in.read(readBuf, nr, readBuf.length - nr);
            if (n < 0) {
                break;
            }
            nr += n;
        }
        // Only whole groups are decoded; a partial group at the end of input yields nothing, so
        // this can return 0.
        nr >>= 2;
        int p = 0;
        for (int i = 0; i < nr; ++i) {
            // The first byte of each group must be zero; for example, bytes 0, '4', 0, '1' decode
            // to 0x41.
            if ((readBuf[p++] & 0xFF) != 0) {
                convError();
            }
            int b = readBuf[p++] & 0xFF;
            if (b >= '0' && b <= '9') {
                b -= '0';
            } else if (b >= 'A' && b <= 'F') {
                b = b - 'A' + 10;
            } else if (b >= 'a' && b <= 'f') {
                b = b - 'a' + 10;
            } else {
                convError();
            }
            buffer[offset + i] = (byte) (b << 4);
            if ((readBuf[p++] & 0xFF) != 0) {
                convError();
            }
            b = readBuf[p++] & 0xFF;
            if (b >= '0' && b <= '9') {
                b -= '0';
            } else if (b >= 'A' && b <= 'F') {
                b = b - 'A' + 10;
            } else if (b >= 'a' && b <= 'f') {
                b = b - 'a' + 10;
            } else {
                convError();
            }
            buffer[offset + i] |= (byte) b;
        }
        return nr;
    }

    @Override
    public int available() throws IOException {
        // Counts whole groups only: 10 available input bytes report 2.
        return in.available() >> 2;
    }

    @Override
    public long skip(long len) throws IOException {
        if (len <= 0) {
            return 0;
        }
        // Skips four input bytes per output byte, then reads single bytes to finish any group the
        // skip split, so the next read starts on a group boundary.
        len <<= 2;
        long lenr = in.skip(len);
        while ((lenr & 3) != 0) {
            if (in.read() < 0) {
                break;
            }
            ++lenr;
        }
        return lenr >> 2;
    }

    @Override
    public synchronized void mark(int readlimit) {
        // readlimit is scaled to input bytes and capped at Integer.MAX_VALUE where the shift would
        // overflow.
        in.mark(readlimit > (Integer.MAX_VALUE >> 2) ? Integer.MAX_VALUE : readlimit << 2);
    }
}
