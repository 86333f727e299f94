package com.melnovan.jdbc.jdbc4;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterSQLFeatureNotSupported;
import com.melnovan.jdbc.exception.LinterSQLException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.sql.SQLXML;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

/**
 * An XML value held as a string. It is set once, through setString or one of the set streams
 * (the value is taken when the stream is closed), and read through getString or the get streams;
 * bytes are UTF-8. After free the value can no longer be read or set.
 */
public class LinterSQLXML implements SQLXML {

	private String m_value;
	private boolean m_freed;

	public LinterSQLXML() {
		if (Debug.debug) {
			Debug.trcConstructor(this, null);
		}
	}

	public void free() throws SQLException {
		m_freed = true;
		m_value = null;
	}

	public String getString() throws SQLException {
		checkFreed();
		return m_value;
	}

	public void setString(String value) throws SQLException {
		checkFreed();
		m_value = value;
	}

	public InputStream getBinaryStream() throws SQLException {
		String value = getString();
		return value == null ? null : new ByteArrayInputStream(value.getBytes(StandardCharsets.UTF_8));
	}

	public OutputStream setBinaryStream() throws SQLException {
		checkFreed();
		return new ByteArrayOutputStream() {
			@Override
			public void close() {
				m_value = new String(toByteArray(), StandardCharsets.UTF_8);
			}
		};
	}

	public Reader getCharacterStream() throws SQLException {
		String value = getString();
		return value == null ? null : new StringReader(value);
	}

	public Writer setCharacterStream() throws SQLException {
		checkFreed();
		return new StringWriter() {
			@Override
			public void close() {
				m_value = toString();
			}
		};
	}

	public <T extends Source> T getSource(Class<T> sourceClass) throws SQLException {
		if (Debug.debug) {
			Debug.trcThrowLinterSQLFeatureNotSupported();
		}
		throw new LinterSQLFeatureNotSupported();
	}

	public <T extends Result> T setResult(Class<T> resultClass) throws SQLException {
		if (Debug.debug) {
			Debug.trcThrowLinterSQLFeatureNotSupported();
		}
		throw new LinterSQLFeatureNotSupported();
	}

	private void checkFreed() throws SQLException {
		if (m_freed) {
			if (Debug.debug) {
				Debug.trcThrowLinterErrorException(15009, "08003");
			}
			throw new LinterSQLException(15009, "08003");
		}
	}
}
