/*
 * Wraps one server-side cursor identified by a short id, where -1 means not open. open sends the
 * cursor name and a mode built from the connection's auto-commit setting and encoding flags, then
 * stores the id the server returns; close, commit, rollback and setName address later requests to
 * that id. open must come before those calls: close throws on a closed cursor, while commit and
 * rollback skip the request and setName only changes the local name. readExecuteBatchState decodes
 * per-statement results from a batch reply.
 */
package com.melnovan.jdbc.jdbc2;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.core.ParameterInfo;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;

import java.sql.BatchUpdateException;
import java.sql.SQLException;
import java.util.HashMap;

public class LinterCursor {
	protected String   m_name;
	protected int      m_mode;
	protected LinterConnectionInterface m_connection;
	/**
	 * Server-assigned id, or -1 while the cursor is not open; isClosed and each server call test
	 * this value.
	 */
	public short    m_id;
	boolean     m_excplictlyClose = false;
	boolean     m_isAutoCommit;

	int         m_blobColumnCount;
	ColumnInfo[] m_columnInfo;
	ParameterInfo[] m_parameterInfo;

	public LinterCursor(LinterConnectionInterface connection, String name) {
		if(Debug.debug) {
			HashMap arg = new HashMap();
			arg.put("connection", connection);
			arg.put("cursorName", name);
			Debug.trcEnter(arg);
		}
		m_connection = connection;
		m_id         = -1; // not opened
		m_name       = name;
		if(Debug.debug) {
			Debug.trcReturn();
		}
	}

	public void open() throws SQLException {
		if(Debug.debug) {
			Debug.trcEnter();
		}
		if(m_id != -1){
			if(Debug.debug){

			    Debug.trcThrowLinterErrorException(LinterError.E_CURSOR_ALREADY_OPENED, "24000");
			}
			throw new LinterError(LinterError.E_CURSOR_ALREADY_OPENED, "24000");
		}
		// Auto-commit is sampled once here, so a later change on the connection does not alter
		// this cursor's mode until it is reopened.
		m_isAutoCommit = m_connection.getAutoCommit();
		// Mode is auto-commit or exclusive, then the connection's encoding flags are OR-ed into
		// the same int.
		m_mode = m_isAutoCommit ? LinterConst.mAutocommit : LinterConst.mExclusive;
		m_mode |= m_connection.getEncodingFlags();

		LinterRequest r = m_connection.getRequest(LinterConst.oOpenCurs, (short)0, (short)0);
		r.out.writeVARCHAR(m_name);
		r.out.writeInt(m_mode);
		r.process();

		// The id is assigned only after process() returns; if it throws, m_id stays -1 and the
		// cursor remains closed.
		m_id = r.readShort();
		if(Debug.debug) {
			Debug.trcTrace("name = \"" + m_name + "\", id = " + m_id);
			Debug.trcReturn();
		}
	}

	public boolean isClosed() {
		boolean ret = m_id == -1;

		if(Debug.debug) {
			Debug.trcSimpleFunction(null, new Boolean(ret));
		}
		return ret;
	}

	public void close() throws SQLException {
		if(Debug.debug) {
			Debug.trcEnter();
			Debug.trcTrace("id = " + m_id);
		}
		if(m_id == -1) {
			if(Debug.debug) {
				Debug.trcThrowLinterErrorException(LinterError.E_CURSOR_NOT_OPENED, "24000");
			}
			throw new LinterError(LinterError.E_CURSOR_NOT_OPENED, "24000");
		}
		m_connection.getRequest(LinterConst.oCloseCurs, m_id, (short)0).process();
		// Reset happens only after the close request succeeds; if process throws, m_id keeps its
		// value and the cursor still counts as open.
		m_id = -1;
		if(Debug.debug) {
			Debug.trcReturn();
		}
	}

	public void commit() throws SQLException {
		if(Debug.debug) {
			Debug.trcEnter();
			Debug.trcTrace("id = " + m_id);
		}
		// On a closed cursor commit does nothing rather than throwing, unlike close; rollback
		// behaves the same way.
		if (m_id != -1)
			m_connection.getRequest(LinterConst.oCommitCursor, m_id, (short)0).process();
		if(Debug.debug) {
			Debug.trcReturn();
		}
	}

	public void rollback() throws SQLException {
		if(Debug.debug) {
			Debug.trcEnter();
			Debug.trcTrace("id = " + m_id);
		}
		if (m_id != -1)
			m_connection.getRequest(LinterConst.oRollbackCursor, m_id, (short)0).process();
		if(Debug.debug){
			Debug.trcReturn();
		}
	}

	public String getName() {
		if(Debug.debug) {
			Debug.trcSimpleFunction(null, m_name);
		}
		return m_name;
	}

	public void setName(String name) throws SQLException {
		if(Debug.debug) {
			HashMap arg = new HashMap();
			arg.put("name", name);
			Debug.trcEnter(arg);
			Debug.trcTrace("id = " + m_id + ", name = \"" + name + "\"");
		}
		// The local name changes even when the cursor is closed, so a later open sends it; an open
		// cursor is renamed on the server through a cursor-option request.
		m_name = name;
		if (m_id != -1) {
			LinterRequest r = m_connection.getRequest(LinterConst.oSetCurOpt, m_id, (short)0);
		    r.out.writeShort(LinterConst.cCursorName);
		    r.out.writeVARCHAR(m_name);
			r.process();
		}
		if(Debug.debug) {
			Debug.trcReturn();
		}
	}

    public void readExecuteBatchState(LinterRequest r, int[] batchResult, int start, int end)
	throws SQLException{
		if(Debug.debug) {
			HashMap arg = new  HashMap();
			arg.put("r", r);
			arg.put("batchResult", batchResult);
			arg.put("start", new Integer(start));
			arg.put("end", new Integer(end));
			Debug.trcEnter(arg);
		}
		// Reads one record per statement in [start, end): a header byte, then an update count only
		// when the header is zero. E.g. start 0, end 3 with headers 0, 0, 1 fills batchResult[0]
		// and [1], then throws; entries already written stay in the array.
		for(int i = start; i < end; i++){
			short errorHeader = r.readByte();
			if(errorHeader != 0){
				if(Debug.debug){
					// The class object is loaded once through loadClass and cached in
					// batchUpdateExceptionClass, only to pass to the trace call.
					Debug.trcThrowException(batchUpdateExceptionClass == null ? (batchUpdateExceptionClass = loadClass("java.sql.BatchUpdateException")) : batchUpdateExceptionClass);
				}
				throw new BatchUpdateException();
			}
			batchResult[i] = r.readInt();
		}
		if(Debug.debug) {
			Debug.trcReturn();
		}
	} //readExecuteBatchState()

	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers need no try
	 * block.
	 */
	static Class loadClass(String className){
		try{
			return Class.forName(className);
		} catch (ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	//cached variables
	static Class batchUpdateExceptionClass;

}
