/*
 * Implements a JDBC connection over the linapid client. The constructor reads the connection
 * properties, logs in, and sets the session to autocommit at read-committed isolation. After that,
 * statement, metadata and transaction calls send numbered requests that getRequest tags with the
 * session id. getCursor hands out server cursors; outside autocommit they are tracked in m_cursors
 * and recycled through m_unusedCursors. So commit and rollback first close registered result sets,
 * then commit or roll back every tracked cursor, and only then send the connection-level request.
 * Every JDBC method except isClosed checks that the connection is open, directly or through the
 * overload it delegates to.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.core.LinterClient;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.linapid.LinapidClient;
import com.melnovan.jdbc.linapid.LinapidRequest;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

class LinterConnectionImpl implements LinterConnection
{
    private static final boolean debug = false;
    
    protected LinterClient m_client;
    /**
     * Session id returned by the login request; every request built by getRequest carries it, and
     * it is 0 before login and after close.
     */
    protected short m_id;
    /**
     * Starts true so that open performs the connect and login; it becomes false only after a
     * successful login.
     */
    protected boolean m_isClosed;
    protected String m_url;
    protected boolean m_isReadOnly;
    
    protected boolean m_isAutoCommit;
    protected int     m_transactionIsolation;
    protected int     m_holdability;
    protected SQLWarning m_warnings;
    /**
     * Result sets registered through markResultSetToBeClosedAtCommit; each commit or rollback
     * closes them all and empties the list.
     */
    private List m_closableResultSets;
    /**
     * Every cursor opened while autocommit was off; commit and rollback walk this list to commit
     * or roll back each one.
     */
    private List m_cursors;
    /**
     * Cursors from m_cursors that callers have released; getCursor reuses them under a new name
     * instead of opening a new server cursor.
     */
    private List m_unusedCursors;
    
    public LinterConnectionImpl(Properties props) throws SQLException
    {
        m_client = null;
        m_id = 0;
        m_isClosed = true;   

        String protocol = props.getProperty("protocol", "linapid");
        String host     = props.getProperty("host", "localhost");
        // Integer.decode also accepts forms such as 0x42E (1070); a value that is not a number
        // throws NumberFormatException rather than SQLException.
        Integer port    = Integer.decode(props.getProperty("port", "1070"));
        String user     = props.getProperty("user");
        String password = props.getProperty("password");
        String node     = props.getProperty("node", "local");
        String encoding = props.getProperty("encoding");
        
        // Only the linapid protocol is supported; any other value fails with error 15014 before a
        // client is created.
        if (protocol.equalsIgnoreCase("linapid")) {
            m_client = new LinapidClient(host, port);
            // The URL is rebuilt from the resolved values, so defaults appear in it; with no
            // properties set it is jdbc:linter:linapid:localhost:1070:local.
            m_url = "jdbc:linter:linapid:" + host + ":" + port + ":" + node;
            open(user, password, node, encoding);
            // The lists must exist before setAutoCommit below, because it calls commit and
            // cleanupCursors, which iterate them.
            m_closableResultSets = new ArrayList();
            m_cursors = new ArrayList();
            m_unusedCursors = new ArrayList();
            
            setReadOnly(false);
            // m_isAutoCommit is false until this call; on a fresh session the commit inside
            // setAutoCommit only sends the connection-level commit request.
            setAutoCommit(true);
            setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);           
            clearWarnings();
        } else {
            throw new LinterError(15014, "08001");
        }               
    }
    
    public void emptyRequest() throws SQLException
    {
        // Sends command 2010 with no payload and waits for the reply.
        getRequest((short) 2010, (short) 0, (short) 0).process();
    }
    
    public long getSentBytes()
    {
        LinapidClient client = (LinapidClient) m_client;
        // m_sent is read through the class, so the count is shared by every connection in the JVM,
        // not kept per connection.
        return LinapidClient.m_sent;
    }
    
    public long getRequestsProcessed()
    {
        LinapidClient client = (LinapidClient) m_client;
        // Like getSentBytes, this is a class-wide counter shared by all connections.
        return LinapidClient.m_requestsProcessed;
    }
    
    public short getId()
    {
        return m_id;
    }
    
    public void open(String user, String password, String node, String encoding) 
        throws SQLException
    {
        // Does nothing when already open, so a second call neither reconnects nor logs in again.
        if (m_isClosed) {
            m_client.connect();
            try {
                // Login is command 0 and is built while m_id is still 0; the reply is read as a
                // short that becomes the session id.
                LinterRequest login = getRequest((short) 0,
                                                 (short) 0, 
                                                 (short) 0);
                login.out.writeVARCHAR(user);
                login.out.writeVARCHAR(password);
                login.out.writeVARCHAR(node);
                login.process();
                m_id = login.readShort();
                m_isClosed = false;    
            } catch (SQLException x) {
                // On a failed login the transport is disconnected and m_isClosed stays true, so a
                // later open starts from a fresh connect.
                m_client.disconnect();
                throw x;
            }      
        }  
    }
        
    public String getURL() 
    {
        return m_url;
    }

    protected void checkOpen() throws SQLException
    {
        if (m_isClosed) { 
            throw new LinterError(15009, "08003");
        }
    }
    
    public LinterRequest getRequest(short command, 
                                    short opcode, 
                                    short flags) throws SQLException 
    {
        // Each request is tagged with the current session id; the client is cast to LinapidClient,
        // the only client type the constructor creates.
        return new LinapidRequest((LinapidClient)m_client, command, m_id, opcode, flags);
    }
    
    LinterCursor getCursor(String cursorName) throws SQLException
    {
        LinterCursor cursor;
        // In autocommit mode each call opens a new server cursor with mode 0 that is neither
        // pooled nor tracked, so closeCursor closes it on the server.
        if (m_isAutoCommit) {
            cursor = new LinterCursorImpl(this, cursorName);
            ((LinterCursorImpl)cursor).open();
        } else {
            // Both lists are locked in the order m_unusedCursors then m_cursors, the same order
            // cleanupCursors uses.
            synchronized(m_unusedCursors) { 
                if (m_unusedCursors.size() > 0) {
                    // Reuses the oldest released cursor; setName renames it on the server because
                    // it is still open.
                    cursor = (LinterCursor)m_unusedCursors.remove(0);
                    ((LinterCursorImpl)cursor).setName(cursorName);
                } else { 
                    cursor = new LinterCursorImpl(this, cursorName);
                    ((LinterCursorImpl)cursor).open();
                    // Tracked so that commitCursors and rollbackCursors reach it; pooled cursors
                    // stay in this list as well.
                    synchronized(m_cursors) {
                        m_cursors.add(cursor);
                    }
                }
            }
        }
        return cursor;
    }
    
    void closeCursor(LinterCursor cursor) throws SQLException 
    {
        if (cursor instanceof LinterCursorImpl) {
            // Cursors opened outside autocommit (mode 1024) go back to the pool for reuse, mode 0
            // cursors are closed on the server, and other LinterCursor types are ignored.
            if (cursor.getMode() != 0) { 
                synchronized(m_unusedCursors) { 
                    m_unusedCursors.add(cursor);
                }
            } else {
                ((LinterCursorImpl)cursor).close();
            }
        }
    }
        
    private void commitCursors() throws SQLException
    {        
        synchronized(m_cursors) { 
            // Commits each tracked cursor in list order; cursors whose id is -1 send nothing, and
            // the first failure stops the loop and propagates.
            for (Iterator it = m_cursors.iterator(); it.hasNext();) {
                ((LinterCursorImpl)it.next()).commit();
            }
        }
    }

    private void rollbackCursors() throws SQLException
    {        
        synchronized(m_cursors) { 
            // Same walk as commitCursors, sending a rollback per open cursor.
            for (Iterator it = m_cursors.iterator(); it.hasNext();) {
                ((LinterCursorImpl)it.next()).rollback();
            }
        }
    }

    /**
     * The idle cursors are closed on the server and dropped from m_cursors and the pool.
     */
    private void cleanupCursors() throws SQLException
    {
        synchronized(m_unusedCursors) { 
            for (Iterator it = m_unusedCursors.iterator(); it.hasNext();) {
                LinterCursorImpl cursor = (LinterCursorImpl)it.next();
                cursor.close();
                synchronized(m_cursors) {
                    m_cursors.remove(cursor);
                }
            }
            // Cleared after the loop, because removing through the list while iterating would
            // throw ConcurrentModificationException.
            m_unusedCursors.clear();
        }
    }

    void markResultSetToBeClosedAtCommit(LinterResultSet rs)
    {
        synchronized(m_closableResultSets) { 
            m_closableResultSets.add(rs);
        }
    }
    
    private void closeClosableResultSets() throws SQLException
    {
        synchronized(m_closableResultSets) { 
            // Result sets are closed in registration order; if one close throws, the list is not
            // cleared and the remaining sets stay registered.
            for (Iterator it = m_closableResultSets.iterator(); it.hasNext();) {
                LinterResultSet rs = (LinterResultSet)it.next();
                rs.close();
            }
            m_closableResultSets.clear();
        }
    }

    protected void executeControlQuery(String s) throws SQLException
    {
        // Control queries go as command 2011 with a false flag followed by the SQL text; the
        // savepoint methods use it.
        LinterRequest request = getRequest((short) 2011, 
                                           (short) 0, 
                                           (short) 0);
        request.out.writeBoolean(false);
        request.out.writeVARCHAR(s);
        request.process();
    }
    
    
    // --------------- JDBC methods -----------------------------
    
    
    public void close() throws SQLException 
    {
        checkOpen();

        // Pending work is committed in autocommit mode and rolled back otherwise, before command 3
        // ends the session.
        if (m_isAutoCommit) {
            commit();
        } else {
            rollback();
        }
        getRequest((short) 3, (short) 0, (short) 0).process();        
        m_id = 0;
        m_client.disconnect();
        // Set last, so a failure in any earlier step leaves the connection marked open with its
        // session id.
        m_isClosed = true;
    }
    
    public Statement createStatement(int resultSetType, 
                                     int resultSetConcurrency,                        
                                     int resultSetHoldability) throws SQLException 
    {
        checkOpen();
        return new LinterStatementImpl(this, 
                                       resultSetType, 
                                       resultSetConcurrency,                             
                                       resultSetHoldability);
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency)
        throws SQLException 
    {
        // Uses the connection's current holdability, which is 0 until setHoldability is called.
        return createStatement(resultSetType, resultSetConcurrency, m_holdability);
    }

    public Statement createStatement() throws SQLException 
    {
        // Defaults are forward-only and read-only, resolved through the two-argument overload.
        return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    }

    public PreparedStatement prepareStatement(String sql, 
                                              int resultSetType,
                                              int resultSetConcurrency,                      
                                              int resultSetHoldability) throws SQLException
    {
        checkOpen();
        return new LinterPreparedStatementImpl(this, 
                                               resultSetType, 
                                               resultSetConcurrency, 
                                               resultSetHoldability, 
                                               sql);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
        throws SQLException
    {
        return prepareStatement(sql, resultSetType, resultSetConcurrency, m_holdability);
    }

    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) 
        throws SQLException
    {
        return prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException 
    {
        return prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    }

    public PreparedStatement prepareStatement(String sql,
            int[] columnIndexes) throws SQLException 
    {
        // checkOpen runs first, so a closed connection reports error 15009 instead of 15002.
        checkOpen();
        throw new LinterError(15002, "IM001");
    }

    public PreparedStatement prepareStatement(String sql,
            String[] columnNames) throws SQLException 
    {
        checkOpen();
        throw new LinterError(15002, "IM001");
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
            throws SQLException 
    {            
        checkOpen();
        return new LinterCallableStatementImpl(this, 
                                               resultSetType, 
                                               resultSetConcurrency,
                                               resultSetHoldability,
                                               sql);
    }
        
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
        throws SQLException
    {
        return prepareCall(sql, resultSetType, resultSetConcurrency, m_holdability);
    }

    public CallableStatement prepareCall(String sql) throws SQLException 
    {
        return prepareCall(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    }

    public String nativeSQL(String sql) throws SQLException 
    {
        checkOpen();
        // The server rewrites the SQL as command 1013 and returns the result as a string; nothing
        // is translated locally.
        LinterRequest request = getRequest((short) 1013, 
                                           (short) 0, 
                                           (short) 0);
        request.out.writeVARCHAR(sql);
        request.process();
        return request.readString();
    }

    public void setTransactionIsolation(int level) throws SQLException 
    {
        checkOpen();
        // The first test rejects unknown levels and the second rejects every level but
        // READ_COMMITTED, so only that one is accepted; TRANSACTION_SERIALIZABLE passes the first
        // and fails the second, both with error 15015.
        if (level != Connection.TRANSACTION_READ_UNCOMMITTED &&
            level != Connection.TRANSACTION_READ_COMMITTED &&
            level != Connection.TRANSACTION_REPEATABLE_READ &&
            level != Connection.TRANSACTION_SERIALIZABLE)
        {
            throw new LinterError(15015,
                                  "25000");
        }
        if (level != Connection.TRANSACTION_READ_COMMITTED) {
            throw new LinterError(15015,
                                  "25000");
        }
        m_transactionIsolation = level;
    }

    public int getTransactionIsolation() throws SQLException
    {
        checkOpen();
        return m_transactionIsolation;
    }

    public void setAutoCommit(boolean autoCommit) throws SQLException
    {
        checkOpen();
        // Pending work is committed and released pooled cursors are closed before the mode
        // changes, so a cursor opened under one mode is not reused under the other; the commit
        // happens even when the mode stays the same.
        commit();
        cleanupCursors();
        m_isAutoCommit = autoCommit;
    }

    public boolean getAutoCommit() throws SQLException
    {
        checkOpen();
        return m_isAutoCommit;
    }
    
    public void commit() throws SQLException
    {
        checkOpen();
        // Registered result sets are closed first, then each tracked cursor is committed, then
        // command 9 is sent for the session.
        closeClosableResultSets();
        commitCursors();
        getRequest((short) 9, (short) 0, (short) 0).process();
    }

    public void rollback() throws SQLException
    {
        checkOpen();
        // Same order as commit: result sets, then each tracked cursor, then command 10 for the
        // session.
        closeClosableResultSets();
        rollbackCursors();
        getRequest((short) 10, (short) 0, (short) 0).process();
    }

    public boolean isClosed() throws SQLException
    {
        // Works on a closed connection too, since it skips checkOpen.
        return m_isClosed;
    }

    public DatabaseMetaData getMetaData() throws SQLException
    {
        checkOpen();
        return new LinterDatabaseMetaData(this);
    }

    public void setReadOnly(boolean readOnly) throws SQLException
    {        
        checkOpen();
        // Only false is accepted; asking for read-only fails with error 15015.
        if (readOnly) { 
            throw new LinterError(15015, 
                                  "25000");
        }
    }

    public boolean isReadOnly() throws SQLException
    {
        checkOpen();
        return m_isReadOnly;
    }

    public void setCatalog(String catalog) throws SQLException
    {
        checkOpen();
    }

    public String getCatalog() throws SQLException
    {
        checkOpen();
        // getCatalog always returns null and setCatalog only checks that the connection is open.
        return null;
    }

    public SQLWarning getWarnings() throws SQLException 
    {
        checkOpen();
        return m_warnings;
    }
        
    public void clearWarnings() throws SQLException 
    {
        checkOpen();
        m_warnings = null;
    }

    public int getHoldability() throws SQLException 
    {
        checkOpen();
        return m_holdability;
    }

    public void setHoldability(int holdability) throws SQLException 
    {
        checkOpen();
        m_holdability = holdability;
    }

    public Map getTypeMap() throws SQLException 
    {
        checkOpen();
        // Returns a new empty map on each call, so changes the caller makes to it are not kept by
        // the connection.
        return new HashMap();
    }

    public void setTypeMap(Map map) throws SQLException 
    {
        checkOpen();
        throw new LinterError(15002, "IM001");
    }

    public Savepoint setSavepoint() throws SQLException 
    {
        checkOpen();
        Savepoint sp = new LinterSavepoint();
        // Creates the savepoint on the server through a control query, with the name from
        // LinterSavepoint wrapped in double quotes.
        executeControlQuery("SET SAVEPOINT \"" + sp.getSavepointName() + '"');
        return sp;
    }

    public Savepoint setSavepoint(String name) throws SQLException 
    {
        checkOpen();
        Savepoint sp = new LinterSavepoint(name);
        executeControlQuery("SET SAVEPOINT \"" + sp.getSavepointName() + '"');
        return sp;
    }

    public void releaseSavepoint(Savepoint savepoint) throws SQLException 
    {
        // No request is sent; this only checks that the connection is open.
        checkOpen();
    }

    public void rollback(Savepoint savepoint) throws SQLException 
    {
        checkOpen();
        // Rolls back on the server only; unlike rollback(), registered result sets and tracked
        // cursors are left alone.
        executeControlQuery("ROLLBACK TO SAVEPOINT \"" + savepoint.getSavepointName() + '"');
    }
    
}
