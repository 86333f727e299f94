/*
 * Adds the JDBC 4 parameter setters to the prepared statement. Each setter records its arguments
 * when Debug.debug is on, asks the inherited getInputParameter for the holder at the given index,
 * calls the same-named setter on that holder, and then traces the return; nothing is sent or
 * executed here. Only the ascii, binary and character stream setters that take a long length check
 * it against Integer.MAX_VALUE and narrow it to int; the other length-taking setters pass the long
 * on unchanged. The class is abstract, and its constructor marks each statement poolable.
 */
package com.melnovan.jdbc.jdbc4;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;

import java.io.InputStream;
import java.io.Reader;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.util.HashMap;

public abstract class LinterPreparedStatementImpl
	extends com.melnovan.jdbc.jdbc3.LinterPreparedStatementImpl implements PreparedStatement {

    /**
     * All five arguments go to the jdbc3 superclass first. Tracing happens only after that
     * constructor returns, so a failure there throws without a trace.
     */
    public LinterPreparedStatementImpl(LinterConnectionInterface connection,
    	int resultSetType, int resultSetConcurrency, int resultSetHoldability,
    	String query) throws SQLException {
        super(connection, resultSetType,
            resultSetConcurrency, resultSetHoldability, query);
        
        if (Debug.debug) {
        	HashMap<String,Object> params = new HashMap<String,Object>();
        	params.put("connection", connection);
        	params.put("resultSetType", new Integer(resultSetType));
        	params.put("resultSetConcurrency", new Integer(resultSetConcurrency));
        	params.put("resultSetHoldability", new Integer(resultSetHoldability));
        	params.put("query", query);
        	Debug.trcConstructor(this, params);
        }
        
        // Assigned last, after the superclass constructor has run, so true is the value in effect
        // once any statement of this class is built; the field itself belongs to the superclass.
        super.m_poolable = true;
    }
    
	/**
	 * The index is handed to getInputParameter without any check here, so that method alone
	 * decides whether an out-of-range index throws and which error it raises.
	 */
	@Override
	public void setRowId(int parameterIndex, RowId value) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("parameterIndex", parameterIndex);
			params.put("value", value);
			Debug.trcEnter(params);
		}
		
		getInputParameter(parameterIndex).setRowId(value);
		
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setNString(int parameterIndex, String value) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("parameterIndex", parameterIndex);
			params.put("value", value);
			Debug.trcEnter(params);
		}
		
		getInputParameter(parameterIndex).setNString(value);
		
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	/**
	 * The long length goes to the holder as is. Unlike setAsciiStream, setBinaryStream and
	 * setCharacterStream with a length, no Integer.MAX_VALUE check is made here.
	 */
	@Override
	public void setNCharacterStream(int parameterIndex, Reader value, long length)
	throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("parameterIndex", parameterIndex);
			params.put("value", value);
			params.put("length", length);
			Debug.trcEnter(params);
		}
		
		getInputParameter(parameterIndex).setNCharacterStream(value, length);
		
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setNClob(int parameterIndex, NClob value) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("parameterIndex", parameterIndex);
			params.put("value", value);
			Debug.trcEnter(params);
		}
		
		getInputParameter(parameterIndex).setNClob(value);
		
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setClob(int parameterIndex, Reader reader, long length)
	throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("parameterIndex", parameterIndex);
			params.put("reader", reader);
			params.put("length", length);
			Debug.trcEnter(params);
		}
		
		getInputParameter(parameterIndex).setClob(reader, length);
		
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setBlob(int parameterIndex, InputStream inputStream, long length)
	throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("parameterIndex", parameterIndex);
			params.put("inputStream", inputStream);
			params.put("length", length);
			Debug.trcEnter(params);
		}
		
		getInputParameter(parameterIndex).setBlob(inputStream, length);
		
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setNClob(int parameterIndex, Reader reader, long length)
	throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("parameterIndex", parameterIndex);
			params.put("reader", reader);
			params.put("length", length);
			Debug.trcEnter(params);
		}
		
		getInputParameter(parameterIndex).setNClob(reader, length);
		
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setSQLXML(int parameterIndex, SQLXML value) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("parameterIndex", parameterIndex);
			params.put("value", value);
			Debug.trcEnter(params);
		}
		
		getInputParameter(parameterIndex).setSQLXML(value);
		
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	/**
	 * Without a length, the stream goes to the holder's one-argument setter rather than being
	 * given a default length.
	 */
	@Override
	public void setAsciiStream(int parameterIndex, InputStream inputStream)
	throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("parameterIndex", parameterIndex);
			params.put("x", inputStream);
			Debug.trcEnter(params);
		}
		
		getInputParameter(parameterIndex).setAsciiStream(inputStream);
		
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setAsciiStream(int parameterIndex, InputStream inputStream,
	long length) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("parameterIndex", parameterIndex);
			params.put("x", inputStream);
			params.put("length", length);
			Debug.trcEnter(params);
		}
		
		// A length that the int-taking holder setter cannot accept is refused before the holder is
		// touched. For example, 3,000,000,000 exceeds 2,147,483,647 and throws
		// E_INVALID_COMBINATION_OFFSET_LENGTH, whereas an unchecked cast would wrap it to
		// -1,294,967,296. Only the upper bound is tested; a length of 1,024 reaches the holder as
		// int 1,024.
		if (length > Integer.MAX_VALUE) {
			if (Debug.debug) {
				Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
			}
			throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
		}
		
		// The cast keeps the value exactly for any length from 0 up to Integer.MAX_VALUE, which is
		// what the check above bounds from above.
		getInputParameter(parameterIndex).setAsciiStream(inputStream,
			(int)length);
		
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream inputStream)
	throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("parameterIndex", parameterIndex);
			params.put("x", inputStream);
			Debug.trcEnter(params);
		}
		
		getInputParameter(parameterIndex).setBinaryStream(inputStream);
		
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream inputStream,
	long length) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("parameterIndex", parameterIndex);
			params.put("x", inputStream);
			params.put("length", length);
			Debug.trcEnter(params);
		}
		
		// Same guard as in setAsciiStream. An oversized length throws before the parameter is even
		// looked up, so this call leaves the parameter untouched.
		if (length > Integer.MAX_VALUE) {
			if (Debug.debug) {
				Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
			}
			throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
		}
		
		getInputParameter(parameterIndex).setBinaryStream(inputStream,
			(int)length);
		
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	/**
	 * The length-free setBlob forwards only the stream; the holder decides how much of it to read.
	 */
	@Override
	public void setBlob(int parameterIndex, InputStream inputStream)
	throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("parameterIndex", parameterIndex);
			params.put("inputStream", inputStream);
			Debug.trcEnter(params);
		}
		
		getInputParameter(parameterIndex).setBlob(inputStream);
		
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader)
	throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("parameterIndex", parameterIndex);
			params.put("reader", reader);
			Debug.trcEnter(params);
		}
		
		getInputParameter(parameterIndex).setCharacterStream(reader);
		
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader,
	long length) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("parameterIndex", parameterIndex);
			params.put("reader", reader);
			params.put("length", length);
			Debug.trcEnter(params);
		}
		
		// Same bound as the other two narrowing setters. The throw is traced before the exception,
		// so the rejected length appears in the log next to the entry record that holds it.
		if (length > Integer.MAX_VALUE) {
			if (Debug.debug) {
				Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
			}
			throw new LinterError(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
		}
		
		getInputParameter(parameterIndex).setCharacterStream(reader,
			(int)length);
		
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	/**
	 * Forwards the reader alone, so the holder decides how much of it to read.
	 */
	@Override
	public void setClob(int parameterIndex, Reader reader)
	throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("parameterIndex", parameterIndex);
			params.put("reader", reader);
			Debug.trcEnter(params);
		}
		
		getInputParameter(parameterIndex).setClob(reader);
		
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	/**
	 * No length is supplied, so the holder's one-argument setter decides how much of the reader to
	 * consume.
	 */
	@Override
	public void setNCharacterStream(int parameterIndex, Reader value)
	throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("parameterIndex", parameterIndex);
			params.put("value", value);
			Debug.trcEnter(params);
		}
		
		getInputParameter(parameterIndex).setNCharacterStream(value);
		
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}

	/**
	 * As in every method here, if getInputParameter or the holder throws, the exception propagates
	 * and the closing trcReturn is not written.
	 */
	@Override
	public void setNClob(int parameterIndex, Reader reader) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("parameterIndex", parameterIndex);
			params.put("reader", reader);
			Debug.trcEnter(params);
		}
		
		getInputParameter(parameterIndex).setNClob(reader);
		
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}
}
