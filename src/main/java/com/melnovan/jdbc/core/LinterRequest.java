/*
 * Declares a server request as a writable body in out plus send, wait and cancel operations, then
 * typed reads that take the response body apart. The string reads depend on the encoding set
 * through setEncoding.
 */
package com.melnovan.jdbc.core;

import java.sql.SQLException;

/**
 * A request to the server: the body is written to out, process sends it and waits for the
 * response, and the read methods take the response body apart.
 */
public abstract class LinterRequest {

	/**
	 * Public, not final and never assigned here, so a subclass must set it before anything writes
	 * the body.
	 */
	public RequestOutputStream out;

	public abstract short getId();

	public abstract short getFunc();

	public abstract void setTimeout(int timeout);

	public abstract int process() throws SQLException;

	public abstract void waitResponse() throws SQLException;

	public abstract void setResponse(byte[] b);

	public abstract void cancel() throws SQLException;

	public abstract ColumnInfo[] readColumnInfo() throws SQLException;

	public abstract ParameterInfo[] readParameterInfo() throws SQLException;

	public abstract boolean readBoolean() throws SQLException;

	public abstract byte readByte() throws SQLException;

	public abstract short readShort() throws SQLException;

	/**
	 * Returns int rather than short so values above 32767 keep their unsigned range.
	 */
	public abstract int readUnsignedShort() throws SQLException;

	public abstract int readInt() throws SQLException;

	public abstract long readLong() throws SQLException;

	public abstract byte[] readBytes() throws SQLException;

	public abstract byte[] readBytes(int len) throws SQLException;

	public abstract String readString() throws SQLException;

	public abstract String readString(int len) throws SQLException;

	public abstract char[] readChars(int len) throws SQLException;

	public abstract int skipBytes(int len) throws SQLException;

	public abstract void setEncoding(String encoding);

	public abstract String getEncoding();
}
