/*
 * Prepares one SQL query on the server, keeps the parameter and column descriptions the server
 * returns, and sends parameter values back when the statement runs. The constructor calls prepare;
 * the JDBC setters fill m_params through getInputParameter; executePrepared writes every
 * non-output value in one request and turns the reply into a result set or an update count. Output
 * parameters are read back from the same reply, and blob inputs are written afterwards over their
 * own streams. Batches queue whole parameter arrays in m_paramsBatch, and executeBatch sends them
 * in size-limited requests; close frees the server statement and clears all prepared state.
 */
package com.melnovan.jdbc.jdbc2;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterObject;
import com.melnovan.jdbc.LinterResultSet;
import com.melnovan.jdbc.LinterResultSetMetaData;
import com.melnovan.jdbc.LinterStatement;
import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.core.ParameterInfo;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;

import java.io.InputStream;
import java.io.Reader;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

public class LinterPreparedStatementImpl
	extends LinterStatement {
	/**
	 * One description per placeholder, where index i is parameter i+1. Its mode and type decide
	 * which slots are written on execute and which are read back afterwards.
	 */
	protected ParameterInfo[] m_parameterInfo = null;
	/**
	 * Built on first use by getMetaData from m_columnInfo and dropped by close, so a re-prepare
	 * never serves stale metadata.
	 */
	protected LinterResultSetMetaData m_rsmd = null;
	ColumnInfo[] m_columnInfo = null;
	/**
	 * Server id of the prepared statement; 0 means none is held, and close only sends a free
	 * request when this is non-zero.
	 */
	protected short m_stmtId;
	protected boolean m_isPrepared = false;
	/**
	 * After prepare its length equals m_parameterInfo.length; slots stay null until a setter or
	 * getInputParameter fills them.
	 */
	protected LinterObject[] m_params = null; // Parameters pass in LinterRequest
	/**
	 * Each element is a whole LinterObject array pushed by addBatch, one array per parameter set.
	 */
	protected Vector m_paramsBatch = null; //vector of m_params
	public LinterPreparedStatementImpl(LinterConnectionInterface con, int resultSetType, int resultSetConcurrency,
										   int resultSetHoldability, String query) throws SQLException {
		super(con, resultSetType, resultSetConcurrency, resultSetHoldability);
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("connection", con);
			args.put("resultSetType", new Integer(resultSetType));
			args.put("resultSetConcurrency", new Integer(resultSetConcurrency));
			args.put("resultSetHoldability", new Integer(resultSetHoldability));
			Debug.trcConstructor(this, args);

		}


		// Created before prepare so clearBatch and clearParameters always find a queue, even right
		// after construction.
		m_paramsBatch = new Vector();
		// Preparing inside the constructor means a query the server rejects fails construction
		// rather than the first execute.
		prepare(query);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void close() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
			Debug.trcTrace("stmt = " + m_stmtId);
		}
		// Resetting the id to 0 after the free request makes a second close send nothing to the
		// server.
		if (m_stmtId != 0) {
			LinterRequest r = m_connection.getRequest(LinterConst.oFreeStatement, (short) 0,
				m_stmtId);
			m_lastRequestId = r.getId();
			r.process();
			m_stmtId = 0;
		}
		m_isPrepared = false;
		m_parameterInfo = null;
		m_rsmd = null;
		m_columnInfo = null;
		m_params = null;
		// The base class is closed only after this class has dropped its own server statement and
		// cached descriptions.
		super.close();
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void prepare(String query) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("query", query);
			Debug.trcEnter(args);
		}
		// Re-preparing goes through close, which frees the old server statement and also runs the
		// base-class close, before a new one is created.
		if (m_isPrepared) {
			close();
		}

		// Zero cursor and statement ids are sent because no server statement exists yet; the reply
		// supplies the new id.
		LinterRequest r = m_connection.getRequest(LinterConst.oCreateStatement, (short) 0, (short) 0);
		m_lastRequestId = r.getId();
		r.out.writeByte(3);

		r.out.writeVARCHAR(query);
		r.process(); // Prepares the statement

		// The reply is read strictly in order: statement id, then parameter descriptions, then
		// column descriptions.
		m_stmtId = r.readShort(); // Reads statement Id

		m_isPrepared = true; // statement is prepared

		if (Debug.debug) {
			Debug.trcTrace(this + ".prepare(): query=\"" + query + "\", stmt = " + m_stmtId);
		}

		m_parameterInfo = r.readParameterInfo();
		if (Debug.debug) {
			String s = "";
			for (int i = 0; i < m_parameterInfo.length; i++) {
				s += "Parameter #" + i;
				s += ", type = " + m_parameterInfo[i].m_type;
				s += ", typeName = " + m_parameterInfo[i].m_typeName;
				s += ", length = " + m_parameterInfo[i].m_length;
				s += ", mode = " + m_parameterInfo[i].m_mode;
				s += ", precision = " + m_parameterInfo[i].m_precision;
				s += ", scale = " + m_parameterInfo[i].m_scale;
				s += ", nullable = " + m_parameterInfo[i].m_nullable;
				s += ", className = " + m_parameterInfo[i].m_className;
				s += ", sqlType = " + m_parameterInfo[i].m_sqlType;
				s += "\n";
			}
			Debug.trcTrace(s);
		}


		m_columnInfo = r.readColumnInfo();
		if (Debug.debug) {
			String s = "";
			for (int i = 0; i < m_columnInfo.length; i++) {
				s += "Column #" + i;
				s += ", shemaName = " + m_columnInfo[i].m_schemaName;
				s += ", tableName = " + m_columnInfo[i].m_tableName;
				s += ", columnName = " + m_columnInfo[i].m_columnName;
				s += ", apiType = " + m_columnInfo[i].m_apiType;
				s += ", precision = " + m_columnInfo[i].m_precision;
				s += ", scale = " + m_columnInfo[i].m_scale;
				s += ", isNullable = " + m_columnInfo[i].m_isNullable;
				s += ", isAutoIncrement = " + m_columnInfo[i].m_isAutoIncrement;
				s += ", displaySize = " + m_columnInfo[i].m_displaySize;
				s += ", sqlType = " + m_columnInfo[i].m_sqlType;
				s += ", className = " + m_columnInfo[i].m_className;
				s += "\n";
			}
			Debug.trcTrace(s);
		}

		// A fresh array of null slots, one per parameter, so values set before a re-prepare never
		// leak into the new statement.
		m_params = new LinterObject[m_parameterInfo.length];

		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setParameters(LinterObject[] params) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("params", params);
			Debug.trcEnter(args);
			Debug.trcTrace("stmt = " + m_stmtId);
		}

		// The array is taken as given with no length check; executePrepared pairs it with
		// m_parameterInfo index by index, so it should have one slot per parameter.
		m_params = params;
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	/**
	 * Gets the IN & INOUT parameter(*) associated with a column index;
	 * 1st parameter = #1
	 * (*) INOUT parameter is used as an OUT parameter too.
	 */
	public LinterObject getInputParameter(int i) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("i", new Integer(i));
			Debug.trcEnter(args);
			Debug.trcTrace("stmt = " + m_stmtId + ", param = " + i);
		}

		// Converts the 1-based JDBC index to a slot index: 1 gives slot 0, and 0 gives -1, which
		// fails with SQLState 07009.
		i--;

		if (i < 0 || i >= m_params.length) {
			if (Debug.debug) {
				Debug.trcThrowLinterErrorException(LinterError.E_INVALID_PARAMETER_INDEX, "07009");
			}

			throw new LinterError(LinterError.E_INVALID_PARAMETER_INDEX, "07009");
		}

		int mode = m_parameterInfo[i].m_mode;
		// Output-only parameters cannot take a value, so setting one raises HY105.
		if (mode != LinterConst.pInput && mode != LinterConst.pInputOutput) {
			if (Debug.debug) {
				Debug.trcThrowLinterErrorException(LinterError.E_INVALID_PARAMETER_TYPE, "HY105");
			}

			throw new LinterError(LinterError.E_INVALID_PARAMETER_TYPE, "HY105");
		}

		// The slot is created lazily, with the server's type, precision and scale, so each setter
		// converts its value to the declared parameter type. The column index stays 1-based.
		if (m_params[i] == null) {
			m_params[i] = new LinterObject(m_parameterInfo[i].m_type);
			m_params[i].setConnection(m_connection);
			m_params[i].setColumnIndex(i + 1);
			m_params[i].setPrecision(m_parameterInfo[i].m_precision);
			m_params[i].setScale(m_parameterInfo[i].m_scale);
		}
		if (Debug.debug) {
			Debug.trcReturn(m_params[i]);
		}

		return m_params[i];
	}

	public ResultSetMetaData getMetaData() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
		}

		// Cached, so every call after the first returns the same metadata object.
		if (m_rsmd == null) {
			m_rsmd = new LinterResultSetMetaData(m_columnInfo);
		}
		if (Debug.debug) {
			Debug.trcReturn(m_rsmd);
		}

		return m_rsmd;
	}

	protected void readOutputParameters(LinterRequest r) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("r", r);
			Debug.trcEnter(args);
		}

		// Only whether this count is zero is used; the loop below relies on the descriptions to
		// know which parameters follow in the reply.
		int nbParams = r.readShort(); // Reads Number of output params

		if (nbParams == 0) {
			if (Debug.debug) {
				Debug.trcReturn();
			}

			return; //We dont have output params
		}

		for (int i = 0; i < m_parameterInfo.length; i++) {
			// Output and input/output parameters get a fresh slot, so an INOUT value set before
			// execute is replaced by the value the server returns.
			if (m_parameterInfo[i].m_mode != LinterConst.pInput) { //Read the output param
				m_params[i] = new LinterObject(m_parameterInfo[i].m_type);
				m_params[i].setConnection(m_connection);
				m_params[i].setColumnIndex(i + 1);
				m_params[i].setPrecision(m_parameterInfo[i].m_precision);
				m_params[i].setScale(m_parameterInfo[i].m_scale);

				int flag = r.readByte(); // Reads flag
				if (Debug.debug) {
					Debug.trcTrace("param #" + i + ", flag = " + flag);
				}

				// Bit 0 of the per-parameter flag marks NULL, in which case no value bytes follow
				// for that parameter.
				if ((flag & 1) != 0) {
					m_params[i].setNull();
				}
				else {
					m_params[i].read(r); // Reads the output parameter
				}
			}
		}
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

//
// execution
//
	protected void executePrepared() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
			Debug.trcTrace("stmt = " + m_stmtId);
		}

		// Any earlier result is closed first, so a statement holds at most one open result at a
		// time.
		checkOpen();
		if (m_result != null) {
			m_result.close();
			m_result = null;
		}

		if (m_isPrepared == false) {
			if (Debug.debug) {
				Debug.trcThrowLinterErrorException(LinterError.E_QUERY_NOT_PREPARED, "24000");
			}

			throw new LinterError(LinterError.E_QUERY_NOT_PREPARED, "24000");
		}

		// Must run before the request is built, because the request and the result below use
		// m_cursor.
		open();

		/*
		 * We will need to count the streams (additional execute commands)
		 */
		int numberOfStreams = 0;

		LinterRequest r = m_connection.getRequest(LinterConst.oExecutePrepared, m_cursor.m_id, m_stmtId);
		// The timeout is kept in seconds and the request takes milliseconds, so a timeout of 30
		// becomes 30000.
		r.setTimeout(1000 * m_queryTimeout);

		m_lastRequestId = r.getId();
		// A single execute always sends exactly one parameter set.
		r.out.writeShort(1); //nbOfSet
		if (m_params != null) {
			for (int i = 0; i < m_params.length; i++) {
				// Output-only parameters are skipped; every other slot must have been set,
				// otherwise HY009 is thrown before anything is sent.
				if (m_parameterInfo[i].m_mode != LinterConst.pOutput) {
					if (m_params[i] == null) {
						if (Debug.debug) {
							Debug.trcThrowLinterErrorException(LinterError.E_PARAMETER_UNDEFINED, "HY009");
						}

						throw new LinterError(LinterError.E_PARAMETER_UNDEFINED, "HY009");
					}
					// A blob value goes out in two parts: this write in the main request, then a
					// separate stream write after the reply.
					if (m_parameterInfo[i].m_type == LinterConst.tBlob) {
						numberOfStreams++;
					}

					m_params[i].write(r);
				}
			}
		}

		// The reply starts with a flag byte and an update count, followed by column descriptions
		// only when bit 0 of the flag is set.
		r.process();

		int flags = r.readByte(); // Reads flag
		int updateCount = r.readInt(); // Reads update count
		// Bit 0 means the statement produced a result set; without it the update count alone
		// becomes the result.
		if ( (flags & 1) != 0) {
			ColumnInfo[] colInfo = r.readColumnInfo(); // Reads column information
			short resultCursorId;
			// Bit 2 means the response also carries the result's cursor id and output parameters, in
			// that order. The result set then reads from that id instead of the statement's cursor id.
			if ( (flags & 2) != 0) {
				resultCursorId = r.readShort(); // Reads the result set's cursor id
				readOutputParameters(r);
			}
			else {
				resultCursorId = m_cursor.m_id;
			}
			m_result = new LinterResultSet(this, resultCursorId, m_cursorName, updateCount, colInfo);
		}
		else {
			// Output parameters can come back even when there is no result set, for example from a
			// procedure call.
			if ( (flags & 2) != 0) {
				readOutputParameters(r);
			}
			m_result = new LinterResultUpdate(updateCount);
		}
		// The stream pass is skipped when the server reports zero affected rows, so no blob data
		// is sent in that case.
		if (updateCount == 0) { //No rows are inserted
			numberOfStreams = 0;
		}

		//Write the other params
		if (numberOfStreams > 0) {
			// Uses the same test as the counting pass and stops once every counted blob has been
			// sent. Each one is opened on the statement's cursor with its parameter map before its
			// data is written.
			for (int i = 0; i < m_params.length && numberOfStreams > 0; i++) {
				if (m_parameterInfo[i].m_mode != LinterConst.pOutput && m_parameterInfo[i].m_type == LinterConst.tBlob) {
					numberOfStreams--;

					m_params[i].open( (LinterConnectionInterface) getConnection(), m_cursor.m_id,
						(short) m_parameterInfo[i].m_paramMap);
					m_params[i].write();

				}
			}
		}
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public boolean execute() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
			Debug.trcTrace("stmt = " + m_stmtId);
		}

		executePrepared();
		// True when the reply built a result set, false for an update count.
		boolean retval = m_result.isResultSet();
		if (Debug.debug) {
			Debug.trcReturn(new Boolean(retval));
		}

		return retval;
	}

	public java.sql.ResultSet executeQuery() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
			Debug.trcTrace("stmt = " + m_stmtId);
		}

		executePrepared();

		// The statement has already run on the server by the time this rejects it for not
		// producing a result set.
		if (m_result.isResultSet() == false) {
			if (Debug.debug) {
				Debug.trcThrowLinterErrorException(LinterError.E_QUERY_NOT_PRODUCE_RESULTSET, "24000");
			}

			throw new LinterError(LinterError.E_QUERY_NOT_PRODUCE_RESULTSET, "24000");
		}
		ResultSet retval = m_result.getResultSet();
		if (Debug.debug) {
			Debug.trcReturn(retval);
		}

		return retval;
	}

	public int executeUpdate() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
			Debug.trcTrace("stmt = " + m_stmtId);
		}

		executePrepared();

		// As with executeQuery, the statement has already run when this rejects one that produced
		// a result set.
		if (m_result.isResultSet()) {
			if (Debug.debug) {
				Debug.trcThrowLinterErrorException(LinterError.E_NOT_UPDATE_QUERY, "24000");
			}

			throw new LinterError(LinterError.E_NOT_UPDATE_QUERY, "24000");
		}
		int retval = m_result.getUpdateCount();
		if (Debug.debug) {
			Debug.trcReturn(new Integer(retval));
		}

		return retval;
	}

//
// batch
//

	public void addBatch() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
			Debug.trcTrace("stmt = " + m_stmtId);
		}

		// The current array itself is queued and a new empty one of the same length replaces it,
		// so later setters cannot change a queued set. Every parameter must therefore be set again
		// before the next addBatch.
		m_paramsBatch.addElement(m_params);
		m_params = new LinterObject[m_params.length];
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void clearBatch() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
			Debug.trcTrace("stmt = " + m_stmtId);
		}

		// Only the queue is emptied; the current parameter values stay as they are.
		m_paramsBatch.clear();
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public int[] executeBatch() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
			Debug.trcTrace("stmt = " + m_stmtId);
		}

		if (m_isPrepared == false) {
			if (Debug.debug) {
				Debug.trcThrowLinterErrorException(LinterError.E_QUERY_NOT_PREPARED, "24000");
			}

			throw new LinterError(LinterError.E_QUERY_NOT_PREPARED, "24000");

		}
		// An empty batch returns a zero-length array without opening the cursor or contacting the
		// server.
		if (m_paramsBatch.isEmpty()) {
			int[] updateCount = new int[0];
			if (Debug.debug) {
				Debug.trcReturn(updateCount);
			}

			return updateCount;
		}
		open();

		try {
			// One count per queued set, filled chunk by chunk by readExecuteBatchState over the
			// range first to last-1.
			int[] updateCount = new int[m_paramsBatch.size()];
			int first = 0;
			// Splits the queue into requests by accumulated value size. With sets of 10000 bytes
			// each, sets 0 to 2 total 30000; adding set 3 gives 40000, which is over 32000, so the
			// first request carries sets 0 to 2. With sets of 20000 bytes each, every request
			// carries one set.
			while (first < m_paramsBatch.size()) {
				int size = 0;
				int last = first;
				while (last < m_paramsBatch.size()) {
					LinterObject[] params = (LinterObject[]) m_paramsBatch.elementAt(last);
					for (int i = 0; i < params.length; i++) {
						// Unlike executePrepared, every slot must be set here, output slots
						// included, and every slot is written.
						if (params[i] == null) {
							if (Debug.debug) {
								Debug.trcThrowLinterErrorException(LinterError.E_PARAMETER_UNDEFINED, "HY009");
							}

							throw new LinterError(LinterError.E_PARAMETER_UNDEFINED, "HY009");
						}
						size += params[i].size();
					}
					// Each request carries at least one parameter set
					if (size > 32000 && last > first) {
						break;
					}

					last++;
				}

				LinterRequest r = m_connection.getRequest(LinterConst.oExecutePreparedBatch,
					m_cursor.m_id, m_stmtId);
				r.setTimeout(1000 * m_queryTimeout);
				m_lastRequestId = r.getId();
				// The set count is sent as a short, so one request can carry at most 32767 sets.
				r.out.writeShort( (short) (last - first)); //Write nbSet
				for ( int i = first; i < last; i++) {
					LinterObject[] params = (LinterObject[]) m_paramsBatch.elementAt(i);
					for (int j = 0; j < params.length; j++) {
						params[j].write(r);
					}
				}
				r.process();

				// The cursor parses the reply and stores the counts for this chunk's positions in
				// updateCount.
				m_cursor.readExecuteBatchState(r, updateCount, first, last);
				// The next chunk starts at the first set that did not fit, since the set that
				// crossed the limit was not sent.
				first = last;
			}
			// The queue is cleared only after every chunk succeeds.
			clearBatch();
			if (Debug.debug) {
				Debug.trcReturn(updateCount);
			}

			return updateCount;
		}
		catch (SQLException e) {
			if (Debug.debug) {
				Debug.trcCatchException(e);
			}

			if (Debug.debug) {
				Debug.trcThrowException(e.getClass(), e.getMessage());
			}

			// The queue is not cleared on failure, so every queued set, including chunks already
			// sent, is still there for a retry or clearBatch.
			throw e;
		}
	}

//
// Parameters
//
	public void clearParameters() throws SQLException {
		if (Debug.debug) {
			Debug.trcEnter();
			Debug.trcTrace("stmt = " + m_stmtId);
		}

		// Clearing parameters also discards any queued batch sets.
		clearBatch();
		if (m_params != null) {
			for (int i = 0; i < m_params.length; i++) {
				// Slots are nulled but the array keeps its length, so getInputParameter rebuilds
				// each slot from its description on the next set.
				m_params[i] = null;
			}
		}
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setNull(int nColumn, int sqlType) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("nColumn", new Integer(nColumn));
			args.put("sqlType", new Integer(sqlType));
			Debug.trcEnter(args);
		}

		// The slot is created if needed, so a NULL is typed from the server's description.
		getInputParameter(nColumn).setNull(sqlType);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setNull(int nColumn, int sqlType, String typeName) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("nColumn", new Integer(nColumn));
			args.put("sqlType", new Integer(sqlType));
			args.put("typeName", typeName);
			Debug.trcEnter(args);
		}

		// The type name is not used; only the SQL type reaches the parameter.
		setNull(nColumn, sqlType);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setObject(int nColumn, Object val) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("nColumn", new Integer(nColumn));
			args.put("val", val);
			Debug.trcEnter(args);
		}

		// All conversion from the Java object happens in the parameter object, using the server's
		// declared type.
		getInputParameter(nColumn).setObject(val);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setObject(int nColumn, Object val, int targetSqlType) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("nColumn", new Integer(nColumn));
			args.put("val", val);
			args.put("targetSqlType", new Integer(targetSqlType));
			Debug.trcEnter(args);
		}

		// The target SQL type is passed on together with the value.
		getInputParameter(nColumn).setObject(val, targetSqlType);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setObject(int nColumn, Object val, int targetSqlType, int scale)
		throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("nColumn", new Integer(nColumn));
			args.put("val", val);
			args.put("targetSqlType", new Integer(targetSqlType));
			args.put("scale", new Integer(scale));
			Debug.trcEnter(args);
		}

		// The scale passed here is given to this call only; the slot's stored scale from the
		// description is left as it is.
		getInputParameter(nColumn).setObject(val, targetSqlType, scale);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setByte(int ColNumber, byte val) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("ColNumber", new Integer(ColNumber));
			args.put("val", new Byte(val));
			Debug.trcEnter(args);
		}

		// Like the other typed setters, this only finds or creates the slot and lets it convert
		// the value.
		getInputParameter(ColNumber).setByte(val);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setShort(int ColNumber, short val) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("ColNumber", new Integer(ColNumber));
			args.put("val", new Short(val));
			Debug.trcEnter(args);
		}

		getInputParameter(ColNumber).setShort(val);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setInt(int ColNumber, int val) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("ColNumber", new Integer(ColNumber));
			args.put("val", new Integer(val));
			Debug.trcEnter(args);
		}

		getInputParameter(ColNumber).setInt(val);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setLong(int ColNumber, long val) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("ColNumber", new Integer(ColNumber));
			args.put("val", new Long(val));
			Debug.trcEnter(args);
		}

		// The range check against the declared parameter type, if any, happens inside the
		// parameter object.
		getInputParameter(ColNumber).setLong(val);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setBoolean(int nColumn, boolean val) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("ColNumber", new Integer(nColumn));
			args.put("val", new Boolean(val));
			Debug.trcEnter(args);
		}

		getInputParameter(nColumn).setBoolean(val);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setBigDecimal(int ColNumber, java.math.BigDecimal val) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("ColNumber", new Integer(ColNumber));
			args.put("val", val);
			Debug.trcEnter(args);
		}

		// A null BigDecimal is passed through as it is.
		getInputParameter(ColNumber).setBigDecimal(val);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setFloat(int ColNumber, float val) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("ColNumber", new Integer(ColNumber));
			args.put("val", new Float(val));
			Debug.trcEnter(args);
		}

		getInputParameter(ColNumber).setFloat(val);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setDouble(int ColNumber, double val) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("ColNumber", new Integer(ColNumber));
			args.put("val", new Double(val));
			Debug.trcEnter(args);
		}

		getInputParameter(ColNumber).setDouble(val);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setDate(int nColumn, Date val) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("ColNumber", new Integer(nColumn));
			args.put("val", val);
			Debug.trcEnter(args);
		}

		getInputParameter(nColumn).setDate(val);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setDate(int nColumn, Date val, Calendar cal) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("ColNumber", new Integer(nColumn));
			args.put("val", val);
			args.put("calendar", cal);
			Debug.trcEnter(args);
		}

		// Reads the year, month and day in the calendar's zone and rebuilds them as midnight in
		// the default zone. An instant that is 01:00 in a UTC+3 calendar but 22:00 of the day
		// before in a UTC default zone is sent as midnight of the calendar's day.
		if (val != null && cal != null) {
			// The calendar is cloned so the caller's calendar is not changed by setTime.
			Calendar zoned = (Calendar) cal.clone();
			zoned.setTime(val);
			Calendar local = Calendar.getInstance();
			// Clearing first zeroes the time fields, so the result is exactly midnight.
			local.clear();
			local.set(zoned.get(Calendar.YEAR), zoned.get(Calendar.MONTH), zoned.get(Calendar.DAY_OF_MONTH));
			val = new Date(local.getTime().getTime());
		}
		getInputParameter(nColumn).setDate(val);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	/**
	 * Takes the date and time fields of val in the time zone of cal and returns the instant with
	 * the same fields in the default time zone.
	 */
	private static long inDefaultZone(java.util.Date val, Calendar cal) {
		// Cloned so the caller's calendar keeps its own time.
		Calendar zoned = (Calendar) cal.clone();
		zoned.setTime(val);
		Calendar local = Calendar.getInstance();
		local.clear();
		local.set(zoned.get(Calendar.YEAR), zoned.get(Calendar.MONTH), zoned.get(Calendar.DAY_OF_MONTH),
				zoned.get(Calendar.HOUR_OF_DAY), zoned.get(Calendar.MINUTE), zoned.get(Calendar.SECOND));
		// Milliseconds are copied separately because the six-field set call has no millisecond
		// argument; clear has already zeroed every other field.
		local.set(Calendar.MILLISECOND, zoned.get(Calendar.MILLISECOND));
		return local.getTimeInMillis();
	}

	public void setTime(int ColNumber, Time val) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("ColNumber", new Integer(ColNumber));
			args.put("val", val);
			Debug.trcEnter(args);
		}

		getInputParameter(ColNumber).setTime(val);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setTime(int ColNumber, Time val, Calendar cal) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("ColNumber", new Integer(ColNumber));
			args.put("val", val);
			args.put("calendar", cal);
			Debug.trcEnter(args);
		}

		if (val != null && cal != null) {
			// The value is moved into the default zone, and the calendar is still passed along to
			// the parameter object as well.
			val = new Time(inDefaultZone(val, cal));
		}
		getInputParameter(ColNumber).setTime(val, cal);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setTimestamp(int ColNumber, Timestamp val) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("ColNumber", new Integer(ColNumber));
			args.put("val", val);
			Debug.trcEnter(args);
		}

		getInputParameter(ColNumber).setTimestamp(val);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setTimestamp(int ColNumber, Timestamp val, Calendar cal) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("ColNumber", new Integer(ColNumber));
			args.put("val", val);
			args.put("calendar", cal);
			Debug.trcEnter(args);
		}

		if (val != null && cal != null) {
			// Nanoseconds are saved first and restored after rebuilding, so 123456789 ns survives
			// in full rather than only its 123 milliseconds.
			int nanos = val.getNanos();
			val = new Timestamp(inDefaultZone(val, cal));
			val.setNanos(nanos);
		}
		getInputParameter(ColNumber).setTimestamp(val, cal);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setBytes(int nColumn, byte[] val) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("ColNumber", new Integer(nColumn));
			args.put("val", val);
			Debug.trcEnter(args);
		}

		getInputParameter(nColumn).setBytes(val);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setBinaryStream(int ColNumber, InputStream in, int len)
		throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("ColNumber", new Integer(ColNumber));
			args.put("in", in);
			args.put("len", new Integer(len));
			Debug.trcEnter(args);
		}

		// The declared length is passed on together with the stream, which the parameter object
		// keeps to read later.
		getInputParameter(ColNumber).setBinaryStream(in, len);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setAsciiStream(int ColNumber, InputStream in, int len)
		throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("ColNumber", new Integer(ColNumber));
			args.put("in", in);
			args.put("len", new Integer(len));
			Debug.trcEnter(args);
		}

		// The stream and its length go to the slot, which handles any character conversion.
		getInputParameter(ColNumber).setAsciiStream(in, len);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setUnicodeStream(int colNumber, InputStream in, int len)
		throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("colNumber", new Integer(colNumber));
			args.put("in", in);
			args.put("len", new Integer(len));
			Debug.trcEnter(args);
		}

		// Passed on like the other streams; the slot decides how the bytes are read.
		getInputParameter(colNumber).setUnicodeStream(in, len);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setBlob(int ColNumber, Blob val) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("ColNumber", new Integer(ColNumber));
			args.put("val", val);
			Debug.trcEnter(args);
		}

		// Blob parameters are counted and streamed separately by executePrepared after the main
		// request.
		getInputParameter(ColNumber).setBlob(val);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setClob(int ColNumber, Clob val) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("ColNumber", new Integer(ColNumber));
			args.put("val", val);
			Debug.trcEnter(args);
		}

		// Kept in a local variable so the created slot can be traced before the value is set.
		LinterObject inputParameter = getInputParameter(ColNumber);
		if (Debug.debug) {
			Debug.trcTrace(" getInputParameter = " + inputParameter);
		}

		inputParameter.setClob(val);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setCharacterStream(int colNumber, Reader in, int len)
		throws SQLException {

		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("colNumber", new Integer(colNumber));
			args.put("in", in);
			args.put("len", new Integer(len));
			Debug.trcEnter(args);
		}

		// The reader and its length are handed to the slot as they are.
		getInputParameter(colNumber).setCharacterStream(in, len);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setString(int nColumn, String val) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("ColNumber", new Integer(nColumn));
			args.put("val", val);
			Debug.trcEnter(args);
		}

		// A null string is passed to the slot as it is.
		getInputParameter(nColumn).setString(val);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setRef(int ColNumber, Ref val) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("ColNumber", new Integer(ColNumber));
			args.put("val", val);
			Debug.trcEnter(args);
		}

		// The reference is handed to the slot, which decides whether this type is supported.
		getInputParameter(ColNumber).setRef(val);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

	public void setArray(int ColNumber, Array val) throws SQLException {
		if (Debug.debug) {
			HashMap args = new HashMap();
			args.put("ColNumber", new Integer(ColNumber));
			args.put("val", val);
			Debug.trcEnter(args);
		}

		// The array value is passed to the slot, which decides whether this type is supported.
		getInputParameter(ColNumber).setArray(val);
		if (Debug.debug) {
			Debug.trcReturn();
		}

	}

}
