/*
 * Turns a stream of big-endian two-byte characters into one byte per character by decoding with
 * the UnicodeBig charset and re-encoding as US-ASCII.
 */
package com.melnovan.jdbc.streams;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UnicodeToAsciiFilter extends FilterInputStream {
    public UnicodeToAsciiFilter(InputStream input) {
        super(input);
    }
    public int read() throws IOException {
        byte[] one = new byte[1];
        int n = read(one, 0, 1);
        return n <= 0 ? -1 : one[0] & 0xff;
    }
    public int read(byte[] data, int off, int len) throws IOException {
        // Each output byte needs two input bytes, so len 4 reads up to 8.
        int maxLen = len << 1;
        byte[] out = new byte[maxLen];
        
        int res = in.read(out,0,maxLen);
        if (res < 0) { return res; }
        // An odd count would split a character, so one more byte is read to complete it; if none
        // comes, the rounding below drops the lone byte.
        if ((res & 1) != 0) {
            int c = in.read();
            if (c >= 0) { out[res++] = (byte) c; }
        }
        int l = (res >> 1) << 1;  // only even number of bytes
        String s = new String(out, 0, l, "UnicodeBig");
        // The decoded characters are re-encoded as ASCII, one byte per character.
        byte[] b = s.getBytes("US-ASCII");
        System.arraycopy(b, 0, data, off, b.length);
        return b.length;
    }
}
