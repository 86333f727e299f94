/*
 * Adds the JDBC 4 result-set methods on top of the jdbc3 LinterResultSetImpl it extends. Each
 * column-index getter fetches the column's value holder with getJDBCObject and calls the matching
 * typed getter on it. Each column-index updater does the same through setJDBCObject. The label
 * overloads turn the name into an index with findColumn, then either call the index overload or go
 * straight to setJDBCObject. When Debug.debug is set, most methods put their arguments in a
 * HashMap for Debug.trcEnter and report their result through Debug.trcReturn, so the traces of
 * delegating overloads nest.
 */
package com.melnovan.jdbc.jdbc4;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.interfaces.LinterStatementInterface;

import java.io.InputStream;
import java.io.Reader;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.util.HashMap;

/**
 * A ResultSet represents a collection of row data as well as methods for
 * controlling access to that data.
 * 
 */
public abstract class LinterResultSetImpl extends com.melnovan.jdbc.jdbc3.LinterResultSetImpl
{
	/**
	 * Passes the statement, cursor id and name, row count and column descriptions unchanged to the
	 * jdbc3 constructor; this class declares no fields of its own, so all state lives in the
	 * superclass.
	 */
	public LinterResultSetImpl(LinterStatementInterface statement, short cursorId,
			String cursorName, int rowCount, ColumnInfo colInfo[])
			throws SQLException
	{
		super(statement, cursorId, cursorName, rowCount, colInfo);
		
		// Tracing runs only after super returns, so nothing is logged here if the superclass
		// constructor throws; cursorId and rowCount are boxed because the map holds objects.
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("stmt", statement);
			in.put("cursorId", new Short(cursorId));
			in.put("cursorName", cursorName);
			in.put("rowCount", new Integer(rowCount));
			in.put("columnInfo", colInfo);
			Debug.trcEnter(in);
			
		}
		
	}

	/**
	 * Wrapping is not supported: every call ends in a LinterError with code E_NOT_IMPLEMENTED,
	 * whatever iface is, null included.
	 */
	public <T>T unwrap(Class<T> iface) throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("iface", iface);
			Debug.trcEnter(in);
		    
		    // The error is traced before the throw below, because the throw leaves the method and
		    // no return trace follows.
		    Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
		}
		throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
	}

	/**
	 * Reports that this result set wraps no interface for any iface, matching unwrap, which never
	 * succeeds.
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("iface", iface);
			Debug.trcEnter(in);
		}
		// The boxed value exists only to hand to the tracer; the method returns the literal false,
		// not r.
		Boolean r = new Boolean(
				   false	
				);
		if(Debug.debug)
		{
			Debug.trcReturn(r);
		}
		return false;
	}

	/**
	 * Holdability is fixed: the method returns 1 on every call without consulting the statement,
	 * the cursor or any field.
	 */
	public int getHoldability() throws SQLException
	{
		Integer r = new Integer(1);
		
		if(Debug.debug)
		{
			Debug.trcSimpleFunction(null, r);
		}
		
		return r.intValue();
	}
	
	public boolean isClosed() throws SQLException
	{
		// m_isClosed is inherited from the jdbc3 class, which is where it is set; this method only
		// reads it, so it reports that flag and nothing else.
		Boolean r = new Boolean(m_isClosed);
		
		if(Debug.debug)
		{
			Debug.trcSimpleFunction(null, r);
		}
		
		return r.booleanValue();
	}
	
	/**
	 * Reads the RowId of the given column in the current row through the column's value holder;
	 * what an out-of-range index or an unconvertible value raises is decided by getJDBCObject and
	 * the holder's getRowId.
	 */
	public RowId getRowId(int columnIndex) throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnIndex", new Integer(columnIndex));
			Debug.trcEnter(in);
		}
		
		RowId r = getJDBCObject(columnIndex).getRowId();
		
		// This trace is reached only when the lookup succeeded; an exception from getJDBCObject
		// skips it.
		if(Debug.debug)
		{
			Debug.trcReturn(r);
		}
		
		return r;
	}

	/**
	 * findColumn turns the name into an index and the index overload does the work, so with
	 * tracing on both calls log an entry and a return.
	 */
	public RowId getRowId(String columnName) throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnName", columnName);
			Debug.trcEnter(in);
		}
		
		RowId r = getRowId(findColumn(columnName));
		
		if(Debug.debug)
		{
			Debug.trcReturn(r);
		}
		
		return r;
	}


	/**
	 * Hands x to the holder that setJDBCObject returns for the column; any conversion or rejection
	 * of x happens in that holder's setRowId.
	 */
	public void updateRowId(int columnIndex, RowId x) throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnIndex", new Integer(columnIndex));
			in.put("value", x);
			Debug.trcEnter(in);
		}
		
		setJDBCObject(columnIndex).setRowId(x);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
		
	}


	/**
	 * If findColumn throws, no setter runs and the exception reaches the caller unchanged.
	 */
	public void updateRowId(String columnName, RowId x) throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnName", columnName);
			in.put("value", x);
			Debug.trcEnter(in);
		}
		
		updateRowId(findColumn(columnName), x);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
		
	}

	/**
	 * Stores the national-character string in the column's holder; a null nString is passed
	 * through as-is, with no check here.
	 */
	public void updateNString(int columnIndex, String nString)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnIndex", new Integer(columnIndex));
			in.put("value", nString);
			Debug.trcEnter(in);
		}
		
		setJDBCObject(columnIndex).setNString(nString);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}

	/**
	 * Resolves the name, then delegates to the index overload, which logs its own trace pair
	 * inside this one.
	 */
	public void updateNString(String columnName, String nString)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnName", columnName);
			in.put("value", nString);
			Debug.trcEnter(in);
		}
		
		updateNString(findColumn(columnName), nString);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}

	/**
	 * The NClob object itself is passed to the holder, which decides whether to read it now or
	 * keep the reference.
	 */
	public void updateNClob(int columnIndex, NClob nClob) throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnIndex", new Integer(columnIndex));
			in.put("value", nClob);
			Debug.trcEnter(in);
		}
		
		setJDBCObject(columnIndex).setNClob(nClob);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}

	/**
	 * Name lookup comes first, so an unknown name fails before anything is written.
	 */
	public void updateNClob(String columnName, NClob nClob) throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnName", columnName);
			in.put("value", nClob);
			Debug.trcEnter(in);
		}
		
		updateNClob(findColumn(columnName), nClob);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}

	/**
	 * Returns whatever the holder's getNClob produces for column i of the current row, with no
	 * conversion in this class.
	 */
	public NClob getNClob(int i) throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnIndex", new Integer(i));
			Debug.trcEnter(in);
		}

		NClob r = getJDBCObject(i).getNClob();
		if(Debug.debug)
		{
			Debug.trcReturn(r);
		}
		return r;
	}

	/**
	 * Delegates to getNClob(int) after findColumn, so tracing nests.
	 */
	public NClob getNClob(String colName) throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnName", colName);
			Debug.trcEnter(in);
		}

		NClob r = getNClob(findColumn(colName));
		if(Debug.debug)
		{
			Debug.trcReturn(r);
		}
		return r;
	}

	/**
	 * Reads the column as SQLXML through its value holder; the holder decides what happens for a
	 * column of another type.
	 */
	public SQLXML getSQLXML(int columnIndex) throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnIndex", new Integer(columnIndex));
			Debug.trcEnter(in);
		}

		SQLXML r = getJDBCObject(columnIndex).getSQLXML();
		if(Debug.debug)
		{
			Debug.trcReturn(r);
		}
		return r;
	}

	/**
	 * Same lookup-then-delegate pattern as the other label getters.
	 */
	public SQLXML getSQLXML(String colName) throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnName", colName);
			Debug.trcEnter(in);
		}

		SQLXML r = getSQLXML(findColumn(colName));
		if(Debug.debug)
		{
			Debug.trcReturn(r);
		}
		return r;
	}

	/**
	 * Passes ref to the holder's setSQLXML for the given column.
	 */
	public void updateSQLXML(int columnIndex, SQLXML ref)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnIndex", new Integer(columnIndex));
			in.put("value", ref);
			Debug.trcEnter(in);
		}
		
		setJDBCObject(columnIndex).setSQLXML(ref);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}

	/**
	 * Resolves colName, then reuses the index overload.
	 */
	public void updateSQLXML(String colName, SQLXML ref)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnName", colName);
			in.put("value", ref);
			Debug.trcEnter(in);
		}
		
		updateSQLXML(findColumn(colName), ref);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}

	/**
	 * Returns the column's value as a national-character string from the holder's getNString.
	 */
	public String getNString(int i) throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnIndex", new Integer(i));
			Debug.trcEnter(in);
		}
		
		String r = getJDBCObject(i).getNString();
		
		if(Debug.debug)
		{
			Debug.trcReturn(r);
		}
		return r;
	}

	/**
	 * s is a column name here, not a value; findColumn maps it to an index.
	 */
	public String getNString(String s) throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnName", s);
			Debug.trcEnter(in);
		}
		
		String r = getNString(findColumn(s));
		
		if(Debug.debug)
		{
			Debug.trcReturn(r);
		}
		return r;
	}

	/**
	 * The Reader comes straight from the holder; this class neither wraps nor closes it.
	 */
	public Reader getNCharacterStream(int i) throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnIndex", new Integer(i));
			Debug.trcEnter(in);
		}
		
		Reader r = getJDBCObject(i).getNCharacterStream();
		
		if(Debug.debug)
		{
			Debug.trcReturn(r);
		}
		return r;
	}

	/**
	 * Lookup then delegate, as in the other label getters.
	 */
	public Reader getNCharacterStream(String s) throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnName", s);
			Debug.trcEnter(in);
		}
		
		Reader r = getNCharacterStream(findColumn(s));
		
		if(Debug.debug)
		{
			Debug.trcReturn(r);
		}
		return r;
	}

	/**
	 * The int length goes to the holder unchanged; the long overload further down covers lengths
	 * above 2147483647, which an int cannot hold.
	 */
	public void updateNCharacterStream(int col, Reader reader, int length)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnIndex", new Integer(col));
			in.put("reader", reader);
			// length is autoboxed to Integer here, not wrapped explicitly as columnIndex is.
			in.put("length", length);
			Debug.trcEnter(in);
		}
		
		setJDBCObject(col).setNCharacterStream(reader, length);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}


	/**
	 * Delegates to the int-length index overload after findColumn.
	 */
	public void updateNCharacterStream(String name, Reader reader, int length)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnName", name);
			in.put("reader", reader);
			in.put("length", length);
			Debug.trcEnter(in);
		}

		updateNCharacterStream(findColumn(name), reader, length);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}

	/**
	 * No length is given, so the holder's setBinaryStream decides how much of the stream to read
	 * and when.
	 */
	public void updateBinaryStream(int col, InputStream stream)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("colIndex", new Integer(col));
			in.put("value", stream);
			Debug.trcEnter(in);
		}

		setJDBCObject(col).setBinaryStream(stream);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}

	/**
	 * Lookup then delegate; both overloads trace.
	 */
	public void updateBinaryStream(String name, InputStream stream)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("colName", name);
			in.put("value", stream);
			Debug.trcEnter(in);
		}

		updateBinaryStream(findColumn(name), stream);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}

	/**
	 * Long-length form; the holder receives the full long value with no narrowing here.
	 */
	public void updateNCharacterStream(int col, Reader x, long length)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnIndex", col);
			in.put("x", x);
			in.put("length", length);
			Debug.trcEnter(in);
		}

		setJDBCObject(col).setNCharacterStream(x, length);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}

	/**
	 * Delegates to the long-length index overload after findColumn.
	 */
	public void updateNCharacterStream(String cl, Reader x, long length)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnLabel", cl);
			in.put("reader", x);
			in.put("length", length);
			Debug.trcEnter(in);
		}

		updateNCharacterStream(findColumn(cl), x, length);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}

	/**
	 * Passes the ASCII stream and its long length to the holder for the given column.
	 */
	public void updateAsciiStream(int col, InputStream x, long length)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnIndex", col);
			in.put("x", x);
			in.put("length", length);
			Debug.trcEnter(in);
		}

		setJDBCObject(col).setAsciiStream(x, length);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
		
	}

	/**
	 * Passes the binary stream and its long length to the holder.
	 */
	public void updateBinaryStream(int col, InputStream x, long length)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnIndex", col);
			in.put("x", x);
			in.put("length", length);
			Debug.trcEnter(in);
		}

		setJDBCObject(col).setBinaryStream(x, length);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
		
	}

	/**
	 * Passes the character stream and its long length to the holder.
	 */
	public void updateCharacterStream(int col, Reader x, long length)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnIndex", col);
			in.put("x", x);
			in.put("length", length);
			Debug.trcEnter(in);
		}

		setJDBCObject(col).setCharacterStream(x, length);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
		
	}

	/**
	 * Unlike the label overloads above, this one calls setJDBCObject with the found index instead
	 * of the index overload, so only one trace pair is logged.
	 */
	public void updateAsciiStream(String cl, InputStream x, long length)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnLabel", cl);
			in.put("x", x);
			in.put("length", length);
			Debug.trcEnter(in);
		}

		setJDBCObject(findColumn(cl)).setAsciiStream(x, length);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
		
	}

	/**
	 * Same direct form as updateAsciiStream(String, InputStream, long): one lookup, one holder
	 * call, one trace pair.
	 */
	public void updateBinaryStream(String cl, InputStream x, long length)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnLabel", cl);
			in.put("x", x);
			in.put("length", length);
			Debug.trcEnter(in);
		}

		setJDBCObject(findColumn(cl)).setBinaryStream(x, length);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
		
	}
	
	/**
	 * Direct form: findColumn, then the holder's setCharacterStream, without going through the
	 * index overload.
	 */
	public void updateCharacterStream(String cl, Reader x, long length)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnLabel", cl);
			in.put("reader", x);
			in.put("length", length);
			Debug.trcEnter(in);
		}

		setJDBCObject(findColumn(cl)).setCharacterStream(x, length);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}

	/**
	 * Supplies BLOB content as a stream with a long length; the holder builds or stores the value.
	 */
	public void updateBlob(int col, InputStream x, long length)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnIndex", col);
			in.put("inputStream", x);
			in.put("length", length);
			Debug.trcEnter(in);
		}

		setJDBCObject(col).setBlob(x, length);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}

	/**
	 * Direct label form: if findColumn throws, the stream is left unread by this method.
	 */
	public void updateBlob(String cl, InputStream x, long length)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnLabel", cl);
			in.put("inputStream", x);
			in.put("length", length);
			Debug.trcEnter(in);
		}

		setJDBCObject(findColumn(cl)).setBlob(x, length);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}

	/**
	 * Supplies CLOB content from a Reader with a long length.
	 */
	public void updateClob(int col, Reader x, long length)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnIndex", col);
			in.put("reader", x);
			in.put("length", length);
			Debug.trcEnter(in);
		}

		setJDBCObject(col).setClob(x, length);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}

	/**
	 * Direct label form of updateClob with a length.
	 */
	public void updateClob(String cl, Reader x, long length)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnLabel", cl);
			in.put("reader", x);
			in.put("length", length);
			Debug.trcEnter(in);
		}

		setJDBCObject(findColumn(cl)).setClob(x, length);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}

	/**
	 * Supplies NCLOB content from a Reader with a long length; this overload is separate from the
	 * one taking an NClob object.
	 */
	public void updateNClob(int col, Reader x, long length)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnIndex", col);
			in.put("reader", x);
			in.put("length", length);
			Debug.trcEnter(in);
		}

		setJDBCObject(col).setNClob(x, length);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}

	/**
	 * Direct label form of the Reader-based updateNClob with a length.
	 */
	public void updateNClob(String cl, Reader x, long length)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnLabel", cl);
			in.put("reader", x);
			in.put("length", length);
			Debug.trcEnter(in);
		}

		setJDBCObject(findColumn(cl)).setNClob(x, length);
		
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}

	/**
	 * No length is given, so the holder's single-argument setNCharacterStream determines how much
	 * is consumed.
	 */
	public void updateNCharacterStream(int col, Reader x)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnIndex", col);
			in.put("x", x);
			Debug.trcEnter(in);
		}

		setJDBCObject(col).setNCharacterStream(x);
		
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}

	/**
	 * Direct label form; one lookup, one holder call.
	 */
	public void updateNCharacterStream(String cl, Reader x)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnLabel", cl);
			in.put("reader", x);
			Debug.trcEnter(in);
		}

		setJDBCObject(findColumn(cl)).setNCharacterStream(x);
		
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}

	/**
	 * Length-free ASCII stream update for the given column.
	 */
	public void updateAsciiStream(int col, InputStream x)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnIndex", col);
			in.put("x", x);
			Debug.trcEnter(in);
		}

		setJDBCObject(col).setAsciiStream(x);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
		
	}

	/**
	 * Length-free character stream update for the given column.
	 */
	public void updateCharacterStream(int col, Reader x)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnIndex", col);
			in.put("x", x);
			Debug.trcEnter(in);
		}

		setJDBCObject(col).setCharacterStream(x);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
		
	}

	/**
	 * Direct label form of the length-free ASCII stream update.
	 */
	public void updateAsciiStream(String cl, InputStream x)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnLabel", cl);
			in.put("readxer", x);
			Debug.trcEnter(in);
		}

		setJDBCObject(findColumn(cl)).setAsciiStream(x);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
		
	}

	/**
	 * Direct label form of the length-free character stream update.
	 */
	public void updateCharacterStream(String cl, Reader x)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnLabel", cl);
			in.put("reader", x);
			Debug.trcEnter(in);
		}

		setJDBCObject(findColumn(cl)).setCharacterStream(x);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
		
	}

	/**
	 * Length-free BLOB stream update; the holder reads x as it needs.
	 */
	public void updateBlob(int col, InputStream x)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnIndex", col);
			in.put("inputStream", x);
			Debug.trcEnter(in);
		}

		setJDBCObject(col).setBlob(x);
		
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}

	/**
	 * Direct label form of the length-free BLOB update.
	 */
	public void updateBlob(String cl, InputStream x)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnLabel", cl);
			in.put("inputStream", x);
			Debug.trcEnter(in);
		}

		setJDBCObject(findColumn(cl)).setBlob(x);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}

	/**
	 * Length-free CLOB Reader update.
	 */
	public void updateClob(int col, Reader x)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnIndex", col);
			in.put("reader", x);
			Debug.trcEnter(in);
		}

		setJDBCObject(col).setClob(x);
		
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}

	/**
	 * Direct label form of the length-free CLOB update.
	 */
	public void updateClob(String cl, Reader x)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnLabel", cl);
			in.put("reader", x);
			Debug.trcEnter(in);
		}

		setJDBCObject(findColumn(cl)).setClob(x);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}

	/**
	 * Length-free NCLOB Reader update.
	 */
	public void updateNClob(int col, Reader x)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnIndex", col);
			in.put("reader", x);
			Debug.trcEnter(in);
		}

		setJDBCObject(col).setNClob(x);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}

	/**
	 * Direct label form of the length-free NCLOB update; the last of the JDBC 4 stream setters.
	 */
	public void updateNClob(String cl, Reader x)
			throws SQLException
	{
		if(Debug.debug)
		{
			HashMap in = new HashMap();
			in.put("columnLabel", cl);
			in.put("reader", x);
			Debug.trcEnter(in);
		}

		setJDBCObject(findColumn(cl)).setNClob(x);
		
		if(Debug.debug)
		{
			Debug.trcReturn();
		}
	}

}
