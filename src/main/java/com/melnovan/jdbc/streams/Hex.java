/*
 * Lookup tables for hex encoding. hi and lo map each byte value from 0 to 255 to the uppercase
 * digit of its high or low half, and they are built once when the class loads. HEX2BIN turns a
 * digit back into its value.
 */
package com.melnovan.jdbc.streams;

class Hex {
    public final static byte digits[] = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static byte[] hi;
    public static byte[] lo;

    static {
        init();
    }

    private final static void init() {
        lo = new byte[256];
        hi = new byte[256];
        for (int i = 0; i < 256; ++i) {
            // For 0xA7, hi gives 'A' and lo gives '7'.
            lo[i] = digits[i & 0xF];
            hi[i] = digits[(i & 0xF0) >> 4];
        }
    }

    /**
     * Only the low 8 bits are checked. Returns 0 to 15 for a digit in either case and -1 for
     * anything else, which the callers treat as a conversion error.
     */
    public static int HEX2BIN(int c) {
        if ((c &= 0xFF) >= '0' && c <= '9') {
            return c - '0';
        } else if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        } else if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        return -1;
    }
}
