/*
 * Byte-level hex helpers: nibbleToHex maps the low four bits to an uppercase digit,
 * asciiHexToNibble maps a digit back to its value, and bytesToNibbles expands a byte array into
 * digits, two per byte.
 */
package com.melnovan.jdbc.streams;

public class StreamsUtils {
    public static byte nibbleToHex(byte src) {
        // Only the low four bits count: 0x3B gives 'B'.
        src &= 0xF;
        if (src >= 10) {
            src = (byte) ((byte) ('A') + (byte) (src - (byte) (10)));
        } else {
            src += (byte) ('0');
        }
        return src;
    }

    public static byte asciiHexToNibble(byte src) {
        if (src >= (byte) ('a') && src <= (byte) ('f')) {
            return (byte) ((byte) (10) + (byte) (src - (byte) ('a')));
        } else if (src >= (byte) ('A') && src <= (byte) ('F')) {
            return (byte) ((byte) (10) + (byte) (src - (byte) ('A')));
        } else if (src >= (byte) ('0') && src <= (byte) ('9')) {
            return (byte) (src - (byte) ('0'));
        }
        // A byte that is not a hex digit comes back unchanged rather than being flagged.
        return src;
    }

    /**
     * dst must hold at least twice src.length bytes; 0x5E becomes '5' then 'E'.
     */
    public static void bytesToNibbles(byte[] src, byte[] dst) {
        for (int i = 0; i < src.length; ++i) {
            dst[i * 2] = nibbleToHex((byte) ((src[i] & 0xF0) >> 4));
            dst[i * 2 + 1] = nibbleToHex((byte) (src[i] & 0xF));
        }
    }
}
