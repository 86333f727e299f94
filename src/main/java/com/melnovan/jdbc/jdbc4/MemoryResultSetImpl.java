/*
 * Adds the JDBC 4 result-set accessors to an in-memory result set whose row storage, cursor
 * position and column lookup all live in the inherited class. Each column getter gets a value
 * holder from getJDBCObject and reads from it. Each updater gets one from setJDBCObject and writes
 * to it, so every conversion rule sits in those holders. Name-based overloads first turn the name
 * into an index with findColumn. When Debug.debug is set, calls record their arguments and result,
 * and methods that throw on their own record the error first.
 */
package com.melnovan.jdbc.jdbc4;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;

import java.io.InputStream;
import java.io.Reader;
import java.sql.NClob;
import java.sql.ResultSet;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.util.HashMap;

/**
 * Declares no fields. Every method works through inherited members such as m_isClosed,
 * getJDBCObject, setJDBCObject and findColumn, and being abstract it is only created through a
 * subclass.
 */
public abstract class MemoryResultSetImpl extends com.melnovan.jdbc.jdbc2.MemoryResultSetImpl {

	/**
	 * Hands the connection, cursor id, row count and column descriptions to the parent unchanged.
	 * The trace runs only after super returns, so a failure in the parent constructor leaves no
	 * constructor trace.
	 */
	public MemoryResultSetImpl(LinterConnectionInterface con, short cursorId,
			int rowCount, ColumnInfo[] col) throws SQLException {
		super(con, cursorId, rowCount, col);
		if (Debug.debug) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("con", con);
			// The short cursor id is widened and boxed as an Integer for the trace map, so cursor
			// 7 shows up as Integer 7.
			params.put("cursorId", new Integer(cursorId));
			params.put("rowCount", new Integer(rowCount));
			params.put("columnInfo", col);
			com.melnovan.jdbc.Debug.trcConstructor(this, params);
		}
	}

	/**
	 * Reads the current row's value at a column index through its value holder. Any conversion to
	 * RowId, and any error for a column that cannot give one, comes from getJDBCObject or the
	 * holder's getRowId.
	 */
	public RowId getRowId(int columnIndex) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnIndex",new Integer(columnIndex));
			Debug.trcEnter(params);
		}
		// If getJDBCObject or getRowId throws, the exception leaves before trcReturn, so the trace
		// shows an entry with no matching return.
		RowId value = getJDBCObject(columnIndex).getRowId();
		if (Debug.debug){Debug.trcReturn(value);}
		return value;
	}

	/**
	 * Resolves the name with findColumn and then calls the index overload, which traces again, so
	 * one name-based call shows two nested trace entries.
	 */
	public RowId getRowId(String columnName) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnName",columnName);
			Debug.trcEnter(params);
		}
		RowId value = getRowId(findColumn(columnName));
		if (Debug.debug){Debug.trcReturn(value);}
		return value;
	}

	/**
	 * Stores the RowId through the holder that setJDBCObject gives for the column, the same write
	 * path every update method here uses.
	 */
	public void updateRowId(int columnIndex, RowId value) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnIndex",new Integer(columnIndex));
			params.put("value",value);
			Debug.trcEnter(params);
		}
		setJDBCObject(columnIndex).setRowId(value);
		if (Debug.debug){Debug.trcReturn();}
	}

	public void updateRowId(String columnName, RowId value) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnName",columnName);
			params.put("value",value);
			Debug.trcEnter(params);
		}
		// Like the name-based getters, this goes back through the traced index overload. The
		// stream and LOB updaters further down instead call setJDBCObject directly with the
		// findColumn result, and so trace only once.
		updateRowId(findColumn(columnName), value);
		if (Debug.debug){Debug.trcReturn();}
	}

	/**
	 * The holdability is a fixed HOLD_CURSORS_OVER_COMMIT for every instance, as the rows are held
	 * in memory. It does not depend on the connection or on
	 * how the cursor was opened.
	 */
	public int getHoldability() throws SQLException {
		// trcSimpleFunction records entry and result in one call, with null standing for the
		// absence of arguments.
		if (Debug.debug){Debug.trcSimpleFunction(null,Integer.valueOf(ResultSet.HOLD_CURSORS_OVER_COMMIT));}
		return ResultSet.HOLD_CURSORS_OVER_COMMIT;
	}

	/**
	 * Reports the inherited m_isClosed flag as it stands; nothing in this class ever changes it.
	 */
	public boolean isClosed() throws SQLException {
		if (Debug.debug){Debug.trcSimpleFunction(null,new Boolean(m_isClosed));}
		return m_isClosed;
	}

	/**
	 * Writes through the holder's setNString rather than a plain string setter, so any distinction
	 * between national and plain strings is made by the holder.
	 */
	public void updateNString(int columnIndex, String value) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnIndex",new Integer(columnIndex));
			params.put("value",value);
			Debug.trcEnter(params);
		}
		setJDBCObject(columnIndex).setNString(value);
		if (Debug.debug){Debug.trcReturn();}
	}

	public void updateNString(String columnName, String value) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnName",columnName);
			params.put("value",value);
			Debug.trcEnter(params);
		}
		updateNString(findColumn(columnName),value);
		if (Debug.debug){Debug.trcReturn();}
	}

	/**
	 * Passes the NClob object itself to the holder, while the Reader overloads near the end hand
	 * over a character source instead.
	 */
	public void updateNClob(int columnIndex, NClob nClob) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnIndex",new Integer(columnIndex));
			params.put("nClob",nClob);
			Debug.trcEnter(params);
		}
		setJDBCObject(columnIndex).setNClob(nClob);
		if (Debug.debug){Debug.trcReturn();}
	}

	public void updateNClob(String columnName, NClob nClob)
			throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnName",columnName);
			params.put("nClob",nClob);
			Debug.trcEnter(params);
		}
		updateNClob(findColumn(columnName), nClob);
		if (Debug.debug){Debug.trcReturn();}
	}

	public NClob getNClob(int columnIndex) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnIndex",new Integer(columnIndex));
			Debug.trcEnter(params);
		}
		NClob value = getJDBCObject(columnIndex).getNClob();
		if (Debug.debug){Debug.trcReturn(value);}
		return value;
	}

	public NClob getNClob(String columnName) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnName",columnName);
			Debug.trcEnter(params);
		}
		NClob value = getNClob(findColumn(columnName));
		if (Debug.debug){Debug.trcReturn(value);}
		return value;
	}

	/**
	 * The SQLXML object comes straight from the holder's getSQLXML; no XML handling happens in
	 * this class.
	 */
	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnIndex",new Integer(columnIndex));
			Debug.trcEnter(params);
		}
		SQLXML value = getJDBCObject(columnIndex).getSQLXML();
		if (Debug.debug){Debug.trcReturn(value);}
		return value;
	}

	public SQLXML getSQLXML(String columnName) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnName",columnName);
			Debug.trcEnter(params);
		}
		SQLXML value = getSQLXML(findColumn(columnName));
		if (Debug.debug){Debug.trcReturn(value);}
		return value;
	}

	public void updateSQLXML(int columnIndex, SQLXML xmlObject)
			throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnIndex",new Integer(columnIndex));
			params.put("xmlObject",xmlObject);
			Debug.trcEnter(params);
		}
		setJDBCObject(columnIndex).setSQLXML(xmlObject);
		if (Debug.debug){Debug.trcReturn();}
	}

	public void updateSQLXML(String columnName, SQLXML xmlObject)
			throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnName",columnName);
			params.put("xmlObject",xmlObject);
			Debug.trcEnter(params);
		}
		updateSQLXML(findColumn(columnName), xmlObject);
		if (Debug.debug){Debug.trcReturn();}
	}

	/**
	 * Returns whatever the holder's getNString yields, null included, with no mapping or check
	 * here.
	 */
	public String getNString(int columnIndex) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnIndex",new Integer(columnIndex));
			Debug.trcEnter(params);
		}
		String value = getJDBCObject(columnIndex).getNString();
		if (Debug.debug){Debug.trcReturn(value);}
		return value;
	}

	public String getNString(String columnName) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnName",columnName);
			Debug.trcEnter(params);
		}
		String value = getNString(findColumn(columnName));
		if (Debug.debug){Debug.trcReturn(value);}
		return value;
	}

	/**
	 * The Reader comes straight from the holder's getNCharacterStream and is returned without
	 * wrapping.
	 */
	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnIndex",new Integer(columnIndex));
			Debug.trcEnter(params);
		}
		Reader value = getJDBCObject(columnIndex).getNCharacterStream();
		if (Debug.debug){Debug.trcReturn(value);}
		return value;
	}

	public Reader getNCharacterStream(String columnName) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnName",columnName);
			Debug.trcEnter(params);
		}
		Reader value = getNCharacterStream(findColumn(columnName));
		if (Debug.debug){Debug.trcReturn(value);}
		return value;
	}

	/**
	 * The int length goes to the holder unchanged. The long-length overload near the end passes
	 * its length as a long without any range check.
	 */
	public void updateNCharacterStream(int columnIndex,
			Reader x, int length) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnIndex",new Integer(columnIndex));
			params.put("reader",x);
			// The int length is autoboxed here, whereas the other trace maps box explicitly with
			// new Integer; both put an Integer in the map.
			params.put("length",length);
			Debug.trcEnter(params);
		}
		setJDBCObject(columnIndex).setNCharacterStream(x,length);
		if (Debug.debug){Debug.trcReturn();}
	}

	public void updateNCharacterStream(String columnName, Reader reader,
			int length) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnName",columnName);
			params.put("reader",reader);
			params.put("length",length);
			Debug.trcEnter(params);
		}
		updateNCharacterStream(findColumn(columnName),reader,length);
		if (Debug.debug){Debug.trcReturn();}
	}

	/**
	 * Unwrapping is not supported: every call fails with E_NOT_IMPLEMENTED, whatever interface is
	 * asked for.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("iface",iface);
			Debug.trcEnter(params);
			// With tracing on, the error is recorded inside the debug block before the throw
			// below, so the trace shows the failure before the exception exists.
			Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
		}
		throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
	}

	/**
	 * Always false, matching unwrap, which never succeeds. A caller that checks isWrapperFor first
	 * therefore never reaches unwrap's error.
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("iface",iface);
			Debug.trcSimpleFunction(params, new Boolean(false));
		}
		return false;
	}

	/**
	 * With no length given, the holder's single-argument setAsciiStream decides how much of the
	 * stream to read.
	 */
	public void updateAsciiStream(int columnIndex, InputStream x)
			throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnIndex",new Integer(columnIndex));
			params.put("x",x);
			Debug.trcEnter(params);
		}
		setJDBCObject(columnIndex).setAsciiStream(x);
		if (Debug.debug){Debug.trcReturn();}
	}

	/**
	 * Resolves the column inline with setJDBCObject(findColumn(...)), so one call produces one
	 * trace entry. findColumn runs before the stream is handed over.
	 */
	public void updateAsciiStream(String columnLabel, InputStream x)
			throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnLabel",columnLabel);
			params.put("x",x);
			Debug.trcEnter(params);
		}
		setJDBCObject(findColumn(columnLabel)).setAsciiStream(x);
		if (Debug.debug){Debug.trcReturn();}
	}

	/**
	 * Accepts a long length, but the holder's setAsciiStream takes an int, hence the range check
	 * before narrowing.
	 */
	public void updateAsciiStream(int columnIndex, InputStream x,
			long length) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnIndex",new Integer(columnIndex));
			params.put("x",x);
			params.put("length",new Long(length));
			Debug.trcEnter(params);
		}
		// Only the upper bound is checked: 2147483647 passes, while 2147483648 throws
		// E_INVALID_COMBINATION_OFFSET_LENGTH. Without the check, (int) 2147483648L would become
		// -2147483648. Lengths at or below zero are not refused here and reach the holder after
		// the cast.
		if (length > Integer.MAX_VALUE){
			if (Debug.debug){
				Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
			}
			throw new LinterError(
					LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
		}
		// The cast is exact because the check above keeps length within int range; for example,
		// 1000L becomes 1000.
		setJDBCObject(columnIndex).setAsciiStream(x, (int)length);
		if (Debug.debug){Debug.trcReturn();}
	}

	/**
	 * The length check comes before findColumn, so an oversized length fails with
	 * E_INVALID_COMBINATION_OFFSET_LENGTH even when the column name would not resolve.
	 */
	public void updateAsciiStream(String columnLabel, InputStream x,
			long length) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnLabel",columnLabel);
			params.put("x",x);
			params.put("length",new Long(length));
			Debug.trcEnter(params);
		}
		if (length > Integer.MAX_VALUE){
			if (Debug.debug){
				Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
			}
			throw new LinterError(
					LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
		}
		// findColumn's index goes straight into setJDBCObject, with the already checked length
		// narrowed to int.
		setJDBCObject(findColumn(columnLabel)).setAsciiStream(x, (int)length);
		if (Debug.debug){Debug.trcReturn();}
	}

	/**
	 * Binary counterpart of the length-free ASCII updater; how much is read is up to the holder's
	 * setBinaryStream.
	 */
	public void updateBinaryStream(int columnIndex, InputStream x)
			throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnIndex",new Integer(columnIndex));
			params.put("x",x);
			Debug.trcEnter(params);
		}
		setJDBCObject(columnIndex).setBinaryStream(x);
		if (Debug.debug){Debug.trcReturn();}
	}

	public void updateBinaryStream(String columnLabel, InputStream x)
			throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnLabel",columnLabel);
			params.put("x",x);
			Debug.trcEnter(params);
		}
		setJDBCObject(findColumn(columnLabel)).setBinaryStream(x);
		if (Debug.debug){Debug.trcReturn();}
	}

	public void updateBinaryStream(int columnIndex, InputStream x,
			long length) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnIndex",new Integer(columnIndex));
			params.put("x",x);
			params.put("length",new Long(length));
			Debug.trcEnter(params);
		}
		// Same Integer.MAX_VALUE guard as the ASCII variant. A length of 5000000000L fails here
		// before setJDBCObject is ever called.
		if (length > Integer.MAX_VALUE){
			if (Debug.debug){
				Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
			}
			throw new LinterError(
					LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
		}
		setJDBCObject(columnIndex).setBinaryStream(x, (int)length);
		if (Debug.debug){Debug.trcReturn();}
	}

	/**
	 * Name-based variant with the same ordering as the ASCII one: the length is checked first,
	 * then findColumn resolves the label inside the setJDBCObject call.
	 */
	public void updateBinaryStream(String columnLabel, InputStream x,
			long length) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnLabel",columnLabel);
			params.put("x",x);
			params.put("length",new Long(length));
			Debug.trcEnter(params);
		}
		if (length > Integer.MAX_VALUE){
			if (Debug.debug){
				Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
			}
			throw new LinterError(
					LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
		}
		setJDBCObject(findColumn(columnLabel)).setBinaryStream(x, (int)length);
		if (Debug.debug){Debug.trcReturn();}
	}

	/**
	 * Hands the stream to the holder as BLOB content with no length, so the holder's setBlob
	 * decides how far to read.
	 */
	public void updateBlob(int columnIndex, InputStream inputStream)
			throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnIndex",new Integer(columnIndex));
			params.put("inputStream",inputStream);
			Debug.trcEnter(params);
		}
		setJDBCObject(columnIndex).setBlob(inputStream);
		if (Debug.debug){Debug.trcReturn();}
	}

	public void updateBlob(String columnLabel, InputStream inputStream)
			throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnLabel",columnLabel);
			params.put("inputStream",inputStream);
			Debug.trcEnter(params);
		}
		setJDBCObject(findColumn(columnLabel)).setBlob(inputStream);
		if (Debug.debug){Debug.trcReturn();}
	}

	/**
	 * Unlike the stream updaters above, the long length goes to setBlob unchecked and not
	 * narrowed, so any range rule for BLOB lengths belongs to the holder.
	 */
	public void updateBlob(int columnIndex, InputStream inputStream,
			long length) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnIndex",new Integer(columnIndex));
			params.put("inputStream",inputStream);
			params.put("length",new Long(length));
			Debug.trcEnter(params);
		}
		setJDBCObject(columnIndex).setBlob(inputStream, length);
		if (Debug.debug){Debug.trcReturn();}
	}

	public void updateBlob(String columnLabel, InputStream inputStream,
			long length) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnLabel",columnLabel);
			params.put("inputStream",inputStream);
			params.put("length",new Long(length));
			Debug.trcEnter(params);
		}
		setJDBCObject(findColumn(columnLabel)).setBlob(inputStream, length);
		if (Debug.debug){Debug.trcReturn();}
	}

	/**
	 * Character data from a Reader with no length; the holder's setCharacterStream decides the
	 * extent.
	 */
	public void updateCharacterStream(int columnIndex, Reader x)
			throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnIndex",new Integer(columnIndex));
			params.put("x",x);
			Debug.trcEnter(params);
		}
		setJDBCObject(columnIndex).setCharacterStream(x);
		if (Debug.debug){Debug.trcReturn();}
	}

	public void updateCharacterStream(String columnLabel, Reader reader)
			throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnLabel",columnLabel);
			params.put("reader",reader);
			Debug.trcEnter(params);
		}
		setJDBCObject(findColumn(columnLabel)).setCharacterStream(reader);
		if (Debug.debug){Debug.trcReturn();}
	}

	public void updateCharacterStream(int columnIndex, Reader x,
			long length) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnIndex",new Integer(columnIndex));
			params.put("x",x);
			params.put("length",new Long(length));
			Debug.trcEnter(params);
		}
		// The same int-range guard as the byte-stream updaters, since the holder's
		// setCharacterStream here takes an int count. For example, 3000000000L is refused.
		if (length > Integer.MAX_VALUE){
			if (Debug.debug){
				Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
			}
			throw new LinterError(
					LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
		}
		setJDBCObject(columnIndex).setCharacterStream(x, (int)length);
		if (Debug.debug){Debug.trcReturn();}
	}

	public void updateCharacterStream(String columnLabel, Reader reader,
			long length) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnLabel",columnLabel);
			params.put("reader",reader);
			params.put("length",new Long(length));
			Debug.trcEnter(params);
		}
		if (length > Integer.MAX_VALUE){
			if (Debug.debug){
				Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
			}
			throw new LinterError(
					LinterError.E_INVALID_COMBINATION_OFFSET_LENGTH);
		}
		// The resolved index and the narrowed length go together into a single holder call, so a
		// failing findColumn means the Reader is never passed on.
		setJDBCObject(findColumn(columnLabel)).setCharacterStream(reader, (int)length);
		if (Debug.debug){Debug.trcReturn();}
	}

	/**
	 * Reader-based CLOB update with no length; the holder's setClob receives only the Reader.
	 */
	public void updateClob(int columnIndex, Reader reader) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnIndex",new Integer(columnIndex));
			params.put("reader",reader);
			Debug.trcEnter(params);
		}
		setJDBCObject(columnIndex).setClob(reader);
		if (Debug.debug){Debug.trcReturn();}
	}

	public void updateClob(String columnLabel, Reader reader)
			throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnLabel",columnLabel);
			params.put("reader",reader);
			Debug.trcEnter(params);
		}
		setJDBCObject(findColumn(columnLabel)).setClob(reader);
		if (Debug.debug){Debug.trcReturn();}
	}

	public void updateClob(int columnIndex, Reader reader, long length)
			throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnIndex",new Integer(columnIndex));
			params.put("reader",reader);
			params.put("length",new Long(length));
			Debug.trcEnter(params);
		}
		// The long length reaches setClob as is, with no Integer.MAX_VALUE guard. This is where
		// updateClob and updateCharacterStream differ: for 3000000000L this one passes the length
		// on, while the other throws.
		setJDBCObject(columnIndex).setClob(reader, length);
		if (Debug.debug){Debug.trcReturn();}
	}

	public void updateClob(String columnLabel, Reader reader,
			long length) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnLabel",columnLabel);
			params.put("reader",reader);
			params.put("length",new Long(length));
			Debug.trcEnter(params);
		}
		setJDBCObject(findColumn(columnLabel)).setClob(reader, length);
		if (Debug.debug){Debug.trcReturn();}
	}

	/**
	 * Length-free variant of the national-character stream update; the holder's single-argument
	 * setNCharacterStream decides how much to read.
	 */
	public void updateNCharacterStream(int columnIndex, Reader x)
			throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnIndex",new Integer(columnIndex));
			params.put("x",x);
			Debug.trcEnter(params);
		}
		setJDBCObject(columnIndex).setNCharacterStream(x);
		if (Debug.debug){Debug.trcReturn();}
	}

	public void updateNCharacterStream(String columnLabel, Reader reader)
			throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnLabel",columnLabel);
			params.put("reader",reader);
			Debug.trcEnter(params);
		}
		setJDBCObject(findColumn(columnLabel)).setNCharacterStream(reader);
		if (Debug.debug){Debug.trcReturn();}
	}

	public void updateNCharacterStream(int columnIndex, Reader x,
			long length) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnIndex",new Integer(columnIndex));
			params.put("x",x);
			params.put("length",new Long(length));
			Debug.trcEnter(params);
		}
		// This overload passes a long to the holder's setNCharacterStream, while the earlier
		// overload passes an int. Only that int overload's length is bounded, and only by its
		// type.
		setJDBCObject(columnIndex).setNCharacterStream(x, length);
		if (Debug.debug){Debug.trcReturn();}
	}

	public void updateNCharacterStream(String columnLabel, Reader reader,
			long length) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnLabel",columnLabel);
			params.put("reader",reader);
			params.put("length",new Long(length));
			Debug.trcEnter(params);
		}
		setJDBCObject(findColumn(columnLabel)).setNCharacterStream(reader, length);
		if (Debug.debug){Debug.trcReturn();}
	}

	/**
	 * Unlike updateNClob with an NClob object, this hands the holder a Reader to read the content
	 * from.
	 */
	public void updateNClob(int columnIndex, Reader reader) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnIndex",new Integer(columnIndex));
			params.put("reader",reader);
			Debug.trcEnter(params);
		}
		setJDBCObject(columnIndex).setNClob(reader);
		if (Debug.debug){Debug.trcReturn();}
	}

	public void updateNClob(String columnLabel, Reader reader)
			throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnLabel",columnLabel);
			params.put("reader",reader);
			Debug.trcEnter(params);
		}
		setJDBCObject(findColumn(columnLabel)).setNClob(reader);
		if (Debug.debug){Debug.trcReturn();}
	}

	public void updateNClob(int columnIndex, Reader reader, long length)
			throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnIndex",new Integer(columnIndex));
			params.put("reader",reader);
			params.put("length",new Long(length));
			Debug.trcEnter(params);
		}
		// As with updateClob and updateBlob, the long length is forwarded unchecked. A length of
		// 3000000000L reaches the holder here, whereas the ASCII, binary and character stream
		// updaters throw for it.
		setJDBCObject(columnIndex).setNClob(reader, length);
		if (Debug.debug){Debug.trcReturn();}
	}

	public void updateNClob(String columnLabel, Reader reader,
			long length) throws SQLException {
		if (Debug.debug){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("columnLabel",columnLabel);
			params.put("reader",reader);
			params.put("length",new Long(length));
			Debug.trcEnter(params);
		}
		// findColumn resolves the label inside the setJDBCObject call, so this path records a
		// single trace entry followed by the return.
		setJDBCObject(findColumn(columnLabel)).setNClob(reader, length);
		if (Debug.debug){Debug.trcReturn();}
	}
}
