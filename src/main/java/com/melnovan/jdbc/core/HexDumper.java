package com.melnovan.jdbc.core;

/**
 * Writes bytes as text: two uppercase hex digits per byte, high nibble first, with no separators.
 */
public class HexDumper {

	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	public static String hexDump(byte[] b) {
		char[] ret = new char[b.length * 2];
		for (int i = 0; i < b.length; i++) {
			ret[2 * i] = DIGITS[(b[i] & 0xF0) >> 4];
			ret[2 * i + 1] = DIGITS[b[i] & 0x0F];
		}
		return new String(ret);
	}
}
