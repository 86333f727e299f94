package com.melnovan.jdbc.core;

/**
 * A response read from the server: the id of the request it answers and its body.
 */
public interface LinterResponse {

	public byte[] getBytes();

	public int getRequestId();
}
