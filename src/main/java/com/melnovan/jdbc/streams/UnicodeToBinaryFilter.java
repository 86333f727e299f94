/*
 * Decodes hex text held as two-byte characters into binary. Each output byte comes from four input
 * bytes: a zero, a high hex digit, a zero and a low hex digit. Anything else raises an
 * IOException. Counts in available, skip and mark are scaled by four to match.
 */
package com.melnovan.jdbc.streams;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UnicodeToBinaryFilter extends FilterInputStream {
    public UnicodeToBinaryFilter(InputStream input) {
        super(input);
    }
    private void convError() throws IOException {
        throw new IOException("Convertation error: unicode to binary");
    }
    public int read() throws IOException {
        byte[] b = new byte[4];
        // Reads until four bytes arrive; an end of stream before that ends the stream.
        for (int n = 0; n < 4; ) {
            int r = in.read(b, n, 4 - n);
            if (r < 0) { return -1; }
            n += r;
        }
        if ((b[0] != 0) || (b[2] != 0)) { convError(); }
        int hi = Hex.HEX2BIN(b[1]); if (hi < 0) { convError(); }
        int lo = Hex.HEX2BIN(b[3]); if (lo < 0) { convError(); }
        // With hi 10 and lo 15, (10 << 4) | 15 gives 0xAF.
        return (hi << 4)|lo;
    }
    public int read(byte[] data, int off, int len) throws IOException {
        int max = len << 2;
        byte[] b = new byte[max];
        
        int res = in.read(b, 0, max);
        if (res <= 0) { return res; }
        // Reads more until the count is a multiple of four, so no group is split; if the stream
        // ends first, only whole groups are decoded and res >> 2 drops the partial one.
        while ((res & 3) != 0) {
            int r = in.read(b, res, 4 - (res & 3));
            if (r < 0) { break; }
            res += r;
        }
        int i = 0, j = off;
        do {
            if ((b[i++] & 0xFF) != 0) { convError(); }
            int hi = Hex.HEX2BIN(b[i++]); if (hi < 0) { convError(); }            
            data[j] = (byte)(hi << 4);
            
            if ((b[i++] & 0xFF) != 0) { convError(); }
            int lo = Hex.HEX2BIN(b[i++]); if (lo < 0) { convError(); }            
            data[j++] |= (byte)(lo);
            
        } while ((i + 3) < res);
        return (res >> 2);
    }
    public int available() throws IOException {
        return in.available() >> 2;
    }
    public long skip(long n) throws IOException {
        if (n <= 0) { return 0; }
        return in.skip(n << 2) >> 2;
    }
    public synchronized void mark(int readlimit) {
        in.mark(readlimit << 2);
    }
}
