/*
 * Runs SQL text over the connection's request channel and keeps a single current result for the
 * statement. The constructor takes a unique cursor name from the connection. open() gets a server
 * cursor lazily: it reuses one from the connection when auto-commit is off, and otherwise creates
 * a new one. executeDirect is the shared path: it drops the previous result, opens the cursor,
 * sends the escape flag and the SQL, and stores the reply in m_result, which the execute variants
 * and the result getters read. Batched strings are sent in size-limited chunks, and close()
 * releases the result, then the cursor, and marks the statement closed.
 */
package com.melnovan.jdbc.jdbc2;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterResultSet;
import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.core.LinterResult;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;
import com.melnovan.jdbc.interfaces.LinterStatementInterface;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class LinterStatementImpl {

    protected LinterConnectionInterface m_connection;
    /**
     * Created on first open() and shared by direct execution and batches; null again after
     * close().
     */
    protected LinterCursor   m_cursor           = null;
    protected String         m_cursorName       = null;
    /**
     * Queued SQL strings for executeBatch, in insertion order; emptied only after every chunk has
     * been sent.
     */
    protected Vector         m_batch            = null;
    protected SQLWarning     m_warnings         = null;
	protected int            m_resultSetType;
	protected int            m_resultSetConcurrency;
	protected int            m_resultSetHoldability;
	protected int            m_maxFieldSize     = 0;
	protected int            m_fetchDirection   = ResultSet.FETCH_FORWARD;
	protected int            m_fetchSize        = DEFAULT_FETCH_SIZE;
	protected boolean		 m_escapeProcessing = true;
	/**
	 * Id of the most recent execute or batch request; cancel() sends it so the server can tell
	 * which request to stop.
	 */
	public    short			 m_lastRequestId    = 0;
	/**
	 * Held in seconds; each request receives it multiplied by 1000, so 5 becomes 5000 and 0 passes
	 * as 0.
	 */
	public    int		     m_queryTimeout     = 0;
	protected int 			 m_maxRows		    = 0;
	protected boolean        m_isClosed         = false;

	/**
	 * The one result of the last execution; each new execution closes it first, so earlier result
	 * sets do not survive.
	 */
	protected LinterResult    m_result            = null;

	public static final int ROW_DELETED  = 1;
	public static final int ROW_INSERTED = 2;
	public static final int ROW_UPDATED  = 4;
	public static final int DEFAULT_FETCH_SIZE = 10;

	/**
	 * The cursor itself is not opened here, only named, so a later setCursorName still takes
	 * effect for the first open().
	 */
	public LinterStatementImpl(LinterConnectionInterface connection, int resultSetType, int resultSetConcurrency,int resultSetHoldability) throws SQLException {
	    if ( Debug.debug ) {
			Map myparam = new HashMap();
			myparam.put("resultSetType", new Integer(resultSetType));
			myparam.put("resultSetConcurrency", new Integer(resultSetConcurrency));
			myparam.put("resultSetHoldability", new Integer(resultSetHoldability));
			Debug.trcEnter(myparam);
		}
        m_connection            = connection;
        m_resultSetType         = resultSetType;
        m_resultSetConcurrency  = resultSetConcurrency;
        m_resultSetHoldability  = resultSetHoldability;
        m_batch                 = new Vector();
        m_cursorName            = connection.getUniqueCursorName();
        if ( Debug.debug ) Debug.trcReturn();
	}

	/**
	 * Idempotent once a cursor exists. The reopen attempt comes first, and a fresh cursor is built
	 * only if the connection returned none, using the current m_cursorName.
	 */
	public synchronized void open() throws SQLException {
	    if ( Debug.debug ) Debug.trcEnter();
		if (m_cursor == null && ! m_connection.getAutoCommit())
			m_cursor = m_connection.reopenCursor();

		if (m_cursor == null) {
			m_cursor = new LinterCursor(m_connection,m_cursorName);
			m_cursor.open();
		}
		if ( Debug.debug ) Debug.trcReturn();
 	}

	/**
	 * A second call returns at once. The result is closed before the cursor it may read from.
	 */
	public synchronized void close() throws SQLException {
	    if ( Debug.debug ) Debug.trcEnter();
		if (m_isClosed) {
		    if ( Debug.debug ) Debug.trcReturn();
		    return;
		}
		if (m_result!=null) {
			m_result.close();
			m_result = null;
		}
		if (m_cursor!=null) {
			// cursors in these modes are closed later by the connection
			if ((m_cursor.m_mode & 0x500) != 0)
				m_connection.defferedClose(m_cursor);
			else
				m_cursor.close();
			m_cursor = null;
		}
		m_isClosed = true;
		if ( Debug.debug ) Debug.trcReturn();
	}

	/**
	 * Returns silently if no cursor was ever opened. It takes no lock, unlike open and close, so
	 * it can be called while another thread's request is in progress.
	 */
	public void cancel() throws SQLException {
	    if (m_cursor == null) return;
	    if ( Debug.debug ) { 
	        Debug.trcEnter();
	        Debug.trcTrace("Parameters: cursor = "+m_cursor.m_id+", request = "+m_lastRequestId); 
	    }
		LinterRequest request = m_connection.getRequest((short)2009, m_cursor.m_id, (short)0 );
		request.out.writeShort(m_lastRequestId);
		request.process();
		if ( Debug.debug ) Debug.trcReturn();
	}

	/**
	 * Guard used by execution, batch and result getters; setters such as setMaxRows do not call it
	 * and keep working after close().
	 */
	protected void checkOpen() throws SQLException {
	    if ( Debug.debug ) Debug.trcEnter();
		if(m_isClosed) {
		    if ( Debug.debug ) Debug.trcThrowLinterErrorException(15038,"24000");
		    throw new LinterError(15038,"24000");
		}
		if ( Debug.debug ) Debug.trcReturn();
	}

	public void setEscapeProcessing(boolean flag)
	{
	    if ( Debug.debug ) {
			Map myparam = new HashMap();
			myparam.put("flag", new Boolean(flag));
			Debug.trcSimpleFunction(myparam);
		}
		m_escapeProcessing = flag;
	}

	public Connection getConnection() throws SQLException {
	    if ( Debug.debug ) Debug.trcSimpleFunction(null,(Connection) m_connection);
		return (Connection) m_connection;
	}

	public int getMaxFieldSize() throws SQLException {
	    if ( Debug.debug ) Debug.trcSimpleFunction(null, new Integer(m_maxFieldSize));
		return m_maxFieldSize;
    }

	public void setMaxFieldSize(int maxFieldSize) throws SQLException {
	    if ( Debug.debug ) {
			Map myparam = new HashMap();
			myparam.put("maxFieldSize", new Integer(maxFieldSize));
			Debug.trcEnter(myparam);
		}
		if( maxFieldSize < 0 ){
		    if ( Debug.debug ) Debug.trcThrowLinterErrorException(15039,"HY024");
		    throw new LinterError(15039,"HY024");
		}
		this.m_maxFieldSize = maxFieldSize;
		if ( Debug.debug ) Debug.trcReturn();
	}

	public SQLWarning getWarnings() throws SQLException {
	    if ( Debug.debug ) Debug.trcSimpleFunction(null,m_warnings);
		return m_warnings;
    }

	public void clearWarnings() throws SQLException {
	    if ( Debug.debug ) Debug.trcSimpleFunction(null);
		m_warnings = null;
	}

	/**
	 * Only a cursor created after this call uses the new name; an already open cursor keeps its
	 * old one, although later result sets receive the new name.
	 */
	public void setCursorName(String name) throws SQLException {
	    if ( Debug.debug ) {
			Map myparam = new HashMap();
			myparam.put("name", name);
			Debug.trcEnter(myparam);
		}
		checkOpen();
		m_cursorName = name;
		if ( Debug.debug ) Debug.trcReturn();
	}

	/**
	 * Core of execute, executeQuery and executeUpdate, and the only place m_result is set from a
	 * reply.
	 */
	protected void executeDirect(String sql) throws SQLException {
	    if ( Debug.debug ) {
			Map myparam = new HashMap();
			myparam.put("query", sql);
			Debug.trcEnter(myparam);
		}
		checkOpen();

		if (m_result!=null) {
			m_result.close();
			m_result = null;
		}
		open();
		// open() must run first because the request is addressed to the cursor id.
		LinterRequest request = m_connection.getRequest((short)34, m_cursor.m_id, (short)0 );
		request.setTimeout(1000 * m_queryTimeout);
		m_lastRequestId = request.getId();
		request.out.writeBoolean(m_escapeProcessing);
		request.out.writeVARCHAR(sql);
		request.process();
		// The reads must follow the reply layout: state byte, update count, then the column info
		// and cursor id only when the state bits say so.
		byte  state = request.readByte();
		int   update_count = request.readInt();
		ColumnInfo cols[];

		// bit 1: statement produced a result set; bit 2: result set has its own cursor id
		if ((state & 1) != 0) {
			cols = request.readColumnInfo();
			short cursor;
			// Example: state 3 reads a separate cursor id from the reply; state 1 reuses the
			// statement's own cursor id; state 0 yields an update-count result.
			if ((state & 2) != 0)
				cursor = request.readShort();
			else cursor = m_cursor.m_id;
			m_result = new LinterResultSet((LinterStatementInterface) this,cursor,m_cursorName,update_count,cols);
		} else {
			m_result = new LinterResultUpdate(update_count);
		}
		if ( Debug.debug ) Debug.trcReturn();
	}

    public boolean execute(String sql) throws SQLException {
        if ( Debug.debug ) {
			Map myparam = new HashMap();
			myparam.put("query", sql);
			Debug.trcEnter(myparam);
		}
        executeDirect(sql);
        // True means a result set is now available through getResultSet().
        boolean is_result_set = m_result.isResultSet();
        if ( Debug.debug ) Debug.trcReturn(new Boolean(is_result_set));
        return is_result_set;
	}

    public ResultSet executeQuery(String sql) throws SQLException {
        if ( Debug.debug ) {
			Map myparam = new HashMap();
			myparam.put("query", sql);
			Debug.trcEnter(myparam);
		}
		executeDirect(sql);
		// The SQL has already run on the server by the time this error is thrown.
		if (!m_result.isResultSet()) {
		    if ( Debug.debug ) Debug.trcThrowLinterErrorException(15019,"24000");
		    throw new LinterError(15019,"24000");
		}
		ResultSet resultset = m_result.getResultSet();
		if ( Debug.debug ) Debug.trcReturn(resultset);
		return resultset;
    }

    public int executeUpdate(String sql) throws SQLException {
        if ( Debug.debug ) {
			Map myparam = new HashMap();
			myparam.put("query", sql);
			Debug.trcEnter(myparam);
		}
		executeDirect(sql);
		// As in executeQuery, the statement has already executed when this error is thrown, and
		// its result set remains in m_result.
		if (m_result.isResultSet()) {
		    if ( Debug.debug ) Debug.trcThrowLinterErrorException(15020,"24000");
		    throw new LinterError(15020,"24000");
		}
		int updatecount = m_result.getUpdateCount();
		if ( Debug.debug ) Debug.trcReturn(new Integer(updatecount));
		return updatecount;
    }

    public ResultSet getResultSet() throws SQLException {
        if ( Debug.debug ) Debug.trcEnter();
		checkOpen();
		ResultSet resultset = null;
		if (m_result!=null)
			resultset = m_result.getResultSet();
		if ( Debug.debug ) Debug.trcReturn(resultset);
		return resultset;
    }

    public int getUpdateCount() throws SQLException {
        if ( Debug.debug ) Debug.trcEnter();
        checkOpen();
        // -1 is returned both when nothing has run and when the current result reports -1.
        int updatecount = -1;
		if (m_result!=null)
			updatecount = m_result.getUpdateCount();
		if ( Debug.debug ) Debug.trcReturn(new Integer(updatecount));
		return updatecount;
    }

    /**
     * Supports only one result per execution: it closes the current one and always reports that no
     * further result exists.
     */
    public boolean getMoreResults() throws SQLException {
        if ( Debug.debug ) Debug.trcEnter();
		if (m_result!=null) {
			m_result.close();
			m_result = null;
		}
		if ( Debug.debug ) Debug.trcReturn(new Boolean(false));
		return false;
    }

    public void clearBatch() throws SQLException {
        if ( Debug.debug ) Debug.trcEnter();
        m_batch.clear();
        if ( Debug.debug ) Debug.trcReturn();
	}

    public void addBatch(String sql) throws SQLException {
        if ( Debug.debug ) {
			Map myparam = new HashMap();
			myparam.put("query", sql);
			Debug.trcEnter(myparam);
		}
		checkOpen();
		m_batch.add(sql);
		if ( Debug.debug ) Debug.trcReturn();
    }

    /**
     * An empty batch still opens the cursor but sends no request and returns a zero-length array.
     * If a chunk fails, the exception leaves the whole queue in place, including statements
     * already sent.
     */
    public int[] executeBatch() throws SQLException {
        if ( Debug.debug ) Debug.trcEnter();
		checkOpen();
		open();
        int[] results = new int[m_batch.size()];
        int curr = 0;
        while (curr < m_batch.size()) {
            // send the statements in chunks of at most 32000 bytes
            int batch_size = 0;
            int limit = curr;
            while (limit < m_batch.size()) {
                String sql = (String)m_batch.elementAt(limit);
                // Each statement is counted as 3 bytes of overhead plus its bytes in the platform
                // default charset.
                int len = 2 + 1 + sql.getBytes().length;
                // The limit > curr test always admits at least one statement, so a single
                // statement over 32000 bytes goes alone. Example: three statements of 20000 bytes
                // count 20003 each; the second would give 40006, so each chunk carries one
                // statement.
                if (batch_size + len > 32000 && limit > curr) {
                    break;
                } else {
                    batch_size += len;
                    limit += 1;
                }
            }
            LinterRequest request = m_connection.getRequest((short)2002,m_cursor.m_id,(short)0);
            request.setTimeout(1000 * m_queryTimeout);
            m_lastRequestId = request.getId();
            request.out.writeBoolean(m_escapeProcessing);
            // The count of statements in this chunk precedes their texts.
            request.out.writeShort((short)(limit - curr));
            for (int i = curr; i < limit; i++) {
                request.out.writeVARCHAR((String)m_batch.elementAt(i));
            }
            request.process();
            // Fills results for indexes curr up to limit - 1, so the array ends up in the same
            // order as the queue.
            m_cursor.readExecuteBatchState(request, results, curr, limit);
            curr = limit;
        }
        clearBatch();
        if ( Debug.debug ) Debug.trcReturn(results);
        return results;
    }

    public void setFetchSize(int fetch_size) throws SQLException {
        if ( Debug.debug ) {
			Map myparam = new HashMap();
			myparam.put("fetchSize", new Integer(fetch_size));
			Debug.trcEnter(myparam);
		}
		if( fetch_size < 0 ) {
		    if ( Debug.debug ) Debug.trcThrowLinterErrorException(15034,"HY024");
		    throw new LinterError(15034,"HY024");
		}
        // Zero means "use the default", so setFetchSize(0) followed by getFetchSize() returns 10.
        m_fetchSize = fetch_size == 0 ? DEFAULT_FETCH_SIZE : fetch_size;
		if ( Debug.debug ) Debug.trcReturn();
    }

    public int getFetchSize() throws SQLException {
        if ( Debug.debug ) Debug.trcSimpleFunction(null, new Integer(m_fetchSize));
		return m_fetchSize;
    }

    public void setFetchDirection(int direction) throws SQLException {
        if ( Debug.debug ) {
			Map myparam = new HashMap();
			myparam.put("fetchDirection", new Integer(direction));
			Debug.trcEnter(myparam);
		}
		// Only the three JDBC fetch-direction constants are accepted; the value is stored without
		// any other effect in this class.
		if( direction != ResultSet.FETCH_FORWARD
		 && direction != ResultSet.FETCH_UNKNOWN
		 && direction != ResultSet.FETCH_REVERSE
		) {
		    if ( Debug.debug ) Debug.trcThrowLinterErrorException(15023,"HY024");
		    throw new LinterError(15023,"HY024");
		}
		m_fetchDirection = direction;
		if ( Debug.debug ) Debug.trcReturn();
    }

    public int getFetchDirection() throws SQLException {
        if ( Debug.debug ) Debug.trcSimpleFunction(null, new Integer(m_fetchDirection));
		return m_fetchDirection;
    }

    public int getMaxRows() throws SQLException {
        if ( Debug.debug ) Debug.trcSimpleFunction(null, new Integer(m_maxRows));
		return m_maxRows;
	}

    public void setMaxRows(int max_rows) throws SQLException {
        if ( Debug.debug ) {
			Map myparam = new HashMap();
			myparam.put("maxRows", new Integer(max_rows));
			Debug.trcEnter(myparam);
		}
		// Zero is allowed and is the initial value.
		if( max_rows < 0 ) {
		    if ( Debug.debug ) Debug.trcThrowLinterErrorException(15035,"HY024");
		    throw new LinterError(15035,"HY024");
		}
		m_maxRows = max_rows;
		if ( Debug.debug ) Debug.trcReturn();
	}

    public int getQueryTimeout() throws SQLException {
        if ( Debug.debug ) Debug.trcSimpleFunction(null, new Integer(m_queryTimeout));
		return m_queryTimeout;
    }

    public void setQueryTimeout(int seconds) throws SQLException {
        if ( Debug.debug ) {
			Map myparam = new HashMap();
			myparam.put("queryTimeout", new Integer(seconds));
			Debug.trcEnter(myparam);
		}
		// Zero is allowed and is passed to requests as a timeout of 0.
		if( seconds < 0 ) {
		    if ( Debug.debug ) Debug.trcThrowLinterErrorException(15040,"HY024");
		    throw new LinterError(15040,"HY024");
		}
		m_queryTimeout = seconds;
		if ( Debug.debug ) Debug.trcReturn();
    }

	public int getResultSetType() throws SQLException {
	    if ( Debug.debug ) Debug.trcSimpleFunction(null, new Integer(m_resultSetType));
		return m_resultSetType;
	}

	public int getResultSetConcurrency() throws SQLException {
	    if ( Debug.debug ) Debug.trcSimpleFunction(null, new Integer(m_resultSetConcurrency));
		return m_resultSetConcurrency;
	}
}
