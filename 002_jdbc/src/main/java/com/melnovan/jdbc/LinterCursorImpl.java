/*
 * Wraps one server cursor for LinterConnectionImpl. open asks the server for a cursor id under the
 * current name, with a mode taken from the connection's autocommit setting. Later close, commit,
 * rollback and rename requests carry that id in the request's opcode slot. An id of -1 marks a
 * cursor that is not open, and commit and rollback do nothing then. readExecuteBatchState reads
 * per-row batch results from a reply.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.core.ParameterInfo;

import java.sql.BatchUpdateException;
import java.sql.SQLException;

class LinterCursorImpl implements LinterCursor
{
    private static final boolean debug = false;
    
    private LinterConnectionImpl m_connection;
    /**
     * 0 when opened in autocommit mode and 1024 otherwise; the connection pools cursors whose mode
     * is nonzero.
     */
    int m_mode;
    short m_id;
    private String m_name;
    ParameterInfo[] m_parameterInfo;
    ColumnInfo[] m_columnInfo;
    int m_blobColumnCount;
    
    LinterCursorImpl(LinterConnectionImpl connection, String cursorName)
    {
        m_connection = connection;
        m_id = -1;
        m_name = cursorName;
    }
        
    public short getId()
    {
        return m_id;
    }

    public int getMode()
    {
        return m_mode;
    }
    
    void open() throws SQLException 
    {
        // Opening again while m_id holds an id is refused with error 15037.
        if (m_id != -1) {
            throw new LinterError(15037, "24000");
        }
        m_mode = m_connection.getAutoCommit() 
	    ? 0
            : 1024; 
        LinterRequest request = m_connection.getRequest((short) 30, (short) 0, 
	                                                (short) 0);
        request.out.writeVARCHAR(m_name);
        request.out.writeInt(m_mode);
        request.process();
        m_id = request.readShort();
    }
    
    boolean isClosed() 
    { 
        return m_id == -1;
    }

    void close() throws SQLException
    {   
        if (m_id == -1) {
            throw new LinterError(15026, "24000");
        }
        // A second close is stopped by error 15026 above; after the close request, -1 lets open be
        // called again.
        m_connection.getRequest((short) 31, m_id, (short) 0).process();
        m_id = -1;
    }

    void commit() throws SQLException 
    { 
        if (m_id != -1) { 
            m_connection.getRequest((short) 36, m_id, (short) 0)
                        .process();
        }
    }

    void rollback() throws SQLException 
    { 
        if (m_id != -1) { 
            m_connection.getRequest((short) 37, m_id, (short) 0)
                        .process();
        }
    }

    String getName() 
    { 
        return m_name;
    }
    
    void setName(String name) throws SQLException 
    { 
        m_name = name;
        // The local name always changes, but the server is told only while the cursor is open.
        if (m_id != -1) { 
            LinterRequest request = m_connection.getRequest((short) 33,
                                                            m_id, (short) 0);
            request.out.writeShort(213);
            request.out.writeVARCHAR(m_name);
            request.process();
        }        
    }
    
    public void readExecuteBatchState(LinterRequest request, 
                                      int[] updateCounts,
                                      int from,
                                      int till)
        throws SQLException
    {
        // For each slot j from from up to till-1, the reply holds a status byte and, when it is 0,
        // an int update count; from=2, till=5 fills updateCounts[2..4]. A nonzero status throws
        // BatchUpdateException at once, leaving earlier slots filled and later ones untouched.
        for (int j = from; j < till; j++) {
            short code = (short)request.readByte();
            if (code != 0) { 
                throw new BatchUpdateException();
            }
            updateCounts[j] = request.readInt();
        }
    }
    
}
