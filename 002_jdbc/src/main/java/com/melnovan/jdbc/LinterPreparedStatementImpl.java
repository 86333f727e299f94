package com.melnovan.jdbc;

import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.core.ParameterInfo;
import com.melnovan.jdbc.types.JDBCBlob;
import com.melnovan.jdbc.types.JDBCObject;
import com.melnovan.jdbc.types.JDBCObjectFactory;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.ParameterMetaData;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Map;
import java.util.Vector;

/**
 * Prepared statement that sends its SQL to the server at construction. It keeps one JDBCObject per
 * parameter, in the order the server reported them.
 */
class LinterPreparedStatementImpl extends LinterStatementImpl implements LinterPreparedStatement
{
    private static final boolean debug = false;

    // Parameter information of query. Read from server.
    protected LinterParameterMetaData m_pmd = null;
    protected ParameterInfo[] m_parameterInfo = null;

    // ResultSet information of query. Read from server.
    protected LinterResultSetMetaData m_rsmd = null;
    ColumnInfo[] m_columnInfo = null;

    // Statement identifier assigned by server.
    protected short m_stmtId;

    // Statement status flags.
    protected boolean m_isPrepared = false;

    // Input parameter values.
    protected JDBCObject[] m_params = null;

    // Input parameter values of executeBatch().
    protected Vector m_paramsBatch = null;

    // Indicates if last reading JDBCObject was null.
    protected boolean m_wasNull;


    public LinterPreparedStatementImpl(LinterConnectionImpl connection,
            int resultSetType, int resultSetConcurrency, int resultSetHoldability,
            String query) throws SQLException {

        super(connection, resultSetType, resultSetConcurrency, resultSetHoldability);
        // The batch list exists before prepare runs, so the batch methods always find it.
        m_paramsBatch = new Vector();
        prepare(query);
    }

    @Override
    public void close() throws SQLException {

        // A statement id of 0 means there is no server statement. The id is reset so a repeated
        // close sends no second destroy request.
        if (m_stmtId != 0) {
            // Destroy server side statement.
            LinterRequest req = m_connection.getRequest((short) 2004,
                    (short) 0,
                    m_stmtId);
            m_lastRequestId = req.getId();
            req.process();

            m_stmtId = 0;
        }

        m_isPrepared = false;

        m_pmd = null;
        m_parameterInfo = null;

        m_rsmd = null;
        m_columnInfo = null;

        m_params = null;

        super.close();
    }


    public void prepare(String sql) throws SQLException
    {
        // Close any prior open query.
        if (m_isPrepared) close();

        // Create prepare request.
        LinterRequest req = m_connection.getRequest((short) 2003, (short) 0, (short) 0);
        m_lastRequestId = req.getId();

        // Add SQL statement to prepare.
        req.out.writeBoolean(true);
        req.out.writeVARCHAR(sql);

        // Process prepare request.
        req.process();

        // Store information returned by server.
        m_stmtId = req.readShort();
        m_isPrepared = true;
        m_parameterInfo = req.readParameterInfo();
        m_columnInfo = req.readColumnInfo();

        // All entries start as null and count as unset until a setter fills them.
        m_params = new JDBCObject[m_parameterInfo.length];
    }

    /**
     * The array is taken by reference. Execution indexes m_parameterInfo by the same positions, so
     * it should have one entry per parameter.
     */
    public void setParameters(JDBCObject[] params) throws SQLException
    {
        m_params = params;
    }

    // Get JDBCObject for specified input parameter.
    public JDBCObject getInputParameter(int number) throws SQLException
    {
        // Check if input parameter with specified number exists.
        number--;
        if (number < 0 || number >= m_params.length)
            throw new LinterError(15012, "07009");

        // Check if input parameter was registered for output.
        int m = m_parameterInfo[number].m_mode;
        // Only parameters of mode 0 or 256 accept input values.
        if (m != 0 && m != 256)
            throw new LinterError(15013, "HY105");

        // Create parameter if it does not already exist.
        if (m_params[number] == null)
            m_params[number] = JDBCObjectFactory.create(number + 1, m_parameterInfo[number]);

        return m_params[number];
    }

    public void setNull(int number) throws SQLException
    {
        getInputParameter(number).setNull();
    }

    public ParameterMetaData getParameterMetaData() throws SQLException
    {
        // Built on first request and kept until close.
        if (m_pmd == null) {
            m_pmd = new LinterParameterMetaData(m_parameterInfo);
        }
        return m_pmd;
    }

    public ResultSetMetaData getMetaData() throws SQLException
    {
        // Built on first request and kept until close.
        if (m_rsmd == null) {
            m_rsmd = new LinterResultSetMetaData(m_columnInfo);
        }
        return m_rsmd;
    }

    protected void readOutputParameters(LinterRequest request) throws SQLException
    {
        // Get number of output parameters.
        int outParamCount = request.readShort();
        // A count of zero means nothing more follows in the reply. Otherwise one status byte and a
        // value are read for every parameter whose mode is not 0, in parameter order.
        if (outParamCount == 0) return;

        // Get output argument.
        JDBCObject arg = null;
        for (int i = 0; i < m_parameterInfo.length; i++)
        {
            if (m_parameterInfo[i].m_mode != 0)
            {
                // Get object and column number, then fill object with data.
                arg = JDBCObjectFactory.create(i + 1, m_parameterInfo[i]);
                int status = request.readByte();
                if ((status & 1) != 0)
                    arg.setNull();
                else
                    arg.read(request);
                // Store output parameter.
                m_params[i] = arg;
            }
        }
    }

    // Process an execute request for the prepared statement and read result.
    protected void executePrepared() throws SQLException
    {
        // The statement must be open, and any earlier result is closed before a new cursor is
        // opened.
        checkOpen();

        // Close result object of prior execute.
        if (m_result != null) { m_result.close(); m_result = null; }

        // Check if prepared previously.
        if (! m_isPrepared)
            throw new LinterError(15017, "24000");

        // Open a fresh cursor for new result of query.
        open();

        // Get execute request object.
        LinterRequest request = m_connection.getRequest((short) 55, m_cursor.getId(), m_stmtId);

        // The query timeout applies to this one request only.
        request.setTimeout(1000 * m_queryTimeout);

        // Store request ID.
        m_lastRequestId = request.getId();

        // Add number of arrays with parameter values.
        request.out.writeShort(1);

        // Add argument values to request, count BLOBs.
        int blobCount = 0;
        // A single parameter array follows the count of 1 written above. A null array sends no
        // values.
        if (m_params != null)
        {
            for (int i = 0; i < m_params.length; i++)
            {
                // Parameters of mode 512 are never written. Every other parameter must have been
                // set, or the whole execute fails before anything is sent.
                if (m_parameterInfo[i].m_mode != 512)
                {
                    // Check if parameter was set.
                    if (m_params[i] == null)
                        throw new LinterError(15018, "HY009");
                    // Increment number of BLOBs to write.
                    if (m_parameterInfo[i].m_type == 7)
                        blobCount++;
                    // Write parameter value to request.
                    m_params[i].write(request);
                }
            }
        }

        // Process request and return result.
        request.process();

        byte flags = request.readByte();
        int rowCount = request.readInt();
        // The reads must follow the order of the server reply: status byte, row count, column
        // info, then an optional cursor number and output parameters. Bit 1 marks a result set and
        // bit 2 marks output parameters.
        if ((flags & 1) != 0) // if result set
        {
            ColumnInfo[] ci = request.readColumnInfo();
            short resultCursorId = -1;
            if ((flags & 2) != 0) // in this case server sent output parameters
            {
                // Read cursor number of the result set.
                resultCursorId = request.readShort();
                // Read and store output parameters.
                readOutputParameters(request);
            }
            else
            {   // use the statement's own cursor number.
                // Without output parameters, the result set stays on this statement's own cursor.
                resultCursorId = m_cursor.getId();
            }

            // The row count from the reply is passed to the result set.
            m_result = new LinterResultSet(this, resultCursorId, m_cursorName, rowCount, ci);

            // handle dangling result sets
            markResultSetCloseable((LinterResultSet)m_result);
        }
        else
        {
            // Read output parameters?
            if ((flags & 2) != 0) // if not result set, but output parameters sent
            {
                readOutputParameters(request);
            }
            m_result = new LinterResultUpdate(rowCount);
        }

        // When no rows were affected, no BLOB parameters are opened. Otherwise the loop stops as
        // soon as the counted BLOBs have all been opened.
        if (rowCount == 0) blobCount = 0;
        // Open the BLOB parameters written with the request.
        if (blobCount > 0)
        {
            for (int i = 0; i < m_params.length && blobCount > 0; i++)
            {
                if (m_parameterInfo[i].m_mode != 512 && m_parameterInfo[i].m_type == 7)
                {
                    blobCount--;
                    ((JDBCBlob) m_params[i]).open((LinterConnection) getConnection(), m_cursor.getId(), (short) (i + 1));
                }
            }
        }
    }


    public boolean execute() throws SQLException
    {
        // Execute prepared statement and get result object.
        executePrepared();
        // Return type of result.
        return m_result.isResultSet();
    }

    public ResultSet executeQuery() throws SQLException
    {
        // Execute prepared statement and get result object.
        executePrepared();
        // Check if called method is suitable for returned result.
        if (! m_result.isResultSet())
            throw new LinterError(15019, "24000");

        return m_result.getResultSet();
    }

    public int executeUpdate() throws SQLException
    {
        // Execute prepared statement and get result object.
        executePrepared();
        // Check if called method is suitable for returned result.
        if (m_result.isResultSet())
            throw new LinterError(15020, "24000");

        return m_result.getUpdateCount();
    }

    public void addBatch() throws SQLException
    {
        // The queued array is kept as it is and a fresh one takes its place. Later setters
        // therefore do not change queued rows, and every parameter must be set again for each row.
        m_paramsBatch.addElement(m_params);
        m_params = new JDBCObject[m_params.length];
    }

    @Override
    public void clearBatch() throws SQLException
    {
        m_paramsBatch.clear();
    }


    // Process (multiple) batch request(s).
    @Override
    public int[] executeBatch() throws SQLException
    {
        // Check if prepared previously.
        if (! m_isPrepared)
            throw new LinterError(15017, "24000");

        // Handle the case no batch to execute was found.
        if (m_paramsBatch.isEmpty()) return new int[0];

        // Open a fresh cursor for new result of batch.
        open();

        // An SQLException is rethrown unchanged; cursor results read before the failing chunk are
        // not returned.
        try
        {
            // Prepare update count array.
            int[] updateCounts = new int[m_paramsBatch.size()];

            // Transfer as much data as possible per request.
            int index = 0,
                index_start = 0,
                index_end,
                size,
                i;

            // Each pass sends one request holding one or more queued arrays.
            while (index < m_paramsBatch.size())
            {
                // Collect as many parameter arrays as fit into one request,
                // but always at least one.
                size = 0;
                index_end = index;

                while (index_end < m_paramsBatch.size()) {
                    JDBCObject[] params = (JDBCObject[]) m_paramsBatch.elementAt(index_end);
                    // Check if total size up until now is too big.
                    for (i = 0; i < params.length; i++) {
                        if (params[i] == null)
                            throw new LinterError(15018, "HY009");
                        size += params[i].size();
                    }
                    // A chunk closes once the running size passes 32000, but only after it already
                    // holds at least one array, so a single oversized array is still sent alone.
                    // The array that crossed the limit is counted but not taken; it starts the
                    // next chunk. For example, with arrays of 15000 each, the sizes run 15000,
                    // 30000, 45000, so the chunk holds two arrays.
                    if (size > 32000 && index_end > index_start) {
                        break;
                    }
                    // Advance to next array with parameters.
                    index_end++;
                }

                // Get batch request object and send batch section.
                LinterRequest req = m_connection.getRequest((short) 64, m_cursor.getId(), m_stmtId);

                // The timeout applies to each chunk request separately, not to the whole batch.
                req.setTimeout(1000 * m_queryTimeout);

                // Store request ID.
                m_lastRequestId = req.getId();

                // Add number of arrays with parameter values.
                req.out.writeShort((short) (index_end - index_start));

                // Add argument values to request.
                for (i = index_start; i < index_end; i++) {
                    JDBCObject[] params = (JDBCObject[]) m_paramsBatch.elementAt(i);
                    for (int j = 0; j < params.length; j++)
                        params[j].write(req);
                }

                // Process request and return result.
                req.process();
                // Fills updateCounts only for the positions index_start through index_end - 1.
                // Then the next chunk starts where this one ended.
                m_cursor.readExecuteBatchState(req, updateCounts, index_start, index_end);
                index_start = index_end; index = index_start;
            }
            m_paramsBatch.clear();
            return updateCounts;
        }
        catch (SQLException ex)
        {
            throw ex;
        }
    }

    public void clearParameters() throws SQLException
    {
        // Clearing parameters also drops every queued batch row.
        clearBatch();
        if (m_params != null)
            for (int i = 0; i < m_params.length; i++)
                m_params[i] = null;
    }

    public void setNull(int parameterIndex, int sqlType) throws SQLException
    {
        getInputParameter(parameterIndex).setNull(sqlType);
    }

    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException
    {
        // The type name is ignored.
        setNull(parameterIndex, sqlType);
    }

    public void setObject(int parameterIndex, Object x) throws SQLException
    {
        getInputParameter(parameterIndex).setObject(x);
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException
    {
        getInputParameter(parameterIndex).setObject(x, targetSqlType);
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws SQLException
    {
        getInputParameter(parameterIndex).setObject(x, targetSqlType, scale);
    }

    /**
     * The type map is ignored.
     */
    public void setObject(int i, Object x, Map map) throws SQLException {
        getInputParameter(i).setObject(x);
    }

    public void setByte(int parameterIndex, byte x) throws SQLException
    {
        getInputParameter(parameterIndex).setByte(x);
    }

    public void setShort(int parameterIndex, short x) throws SQLException
    {
        getInputParameter(parameterIndex).setShort(x);
    }

    public void setInt(int parameterIndex, int x) throws SQLException
    {
        getInputParameter(parameterIndex).setInt(x);
    }

    public void setLong(int parameterIndex, long x) throws SQLException
    {
        getInputParameter(parameterIndex).setLong(x);
    }

    public void setBoolean(int parameterIndex, boolean x) throws SQLException
    {
        getInputParameter(parameterIndex).setBoolean(x);
    }

    public void setBigDecimal(int i, BigDecimal x, int k) throws SQLException {
        JDBCObject obj = getInputParameter(i);
        try
        {
            // The setter is found on the runtime class of the parameter object. If it is missing,
            // or if it throws anything but an SQLException, the stack trace is printed and the error
            // is reported as 15002 with state IM001. An SQLException from the setter is passed on.
            Method m = obj.getClass().getMethod("setBigDecimal",
                    new Class[] { Class.forName("java.math.BigDecimal"), int.class });
            m.invoke(obj, new Object[] { x, Integer.valueOf(k) });
        }
        catch(Exception e)
        {
            if (e instanceof InvocationTargetException && e.getCause() instanceof SQLException)
                throw (SQLException) e.getCause();
            e.printStackTrace();
            throw new LinterError(15002, "IM001");
        }
    }

    public void setBigDecimal(int i, BigDecimal x) throws SQLException {
        JDBCObject obj = getInputParameter(i);
        try
        {
            // This works the same way as the scaled variant, but takes no scale argument.
            Method m = obj.getClass().getMethod("setBigDecimal",
                    new Class[] { Class.forName("java.math.BigDecimal") });
            m.invoke(obj, new Object[] { x });
        }
        catch(Exception e)
        {
            if (e instanceof InvocationTargetException && e.getCause() instanceof SQLException)
                throw (SQLException) e.getCause();
            e.printStackTrace();
            throw new LinterError(15002, "IM001");
        }
    }

    public void setFloat(int parameterIndex, float x) throws SQLException
    {
        getInputParameter(parameterIndex).setFloat(x);
    }

    public void setDouble(int parameterIndex, double x) throws SQLException
    {
        getInputParameter(parameterIndex).setDouble(x);
    }

    public void setDate(int parameterIndex, java.sql.Date x) throws SQLException
    {
        getInputParameter(parameterIndex).setDate(x);
    }

    public void setDate(int parameterIndex, java.sql.Date x, java.util.Calendar cal) throws SQLException
    {
        // ignore calendar
        getInputParameter(parameterIndex).setDate(x);
    }

    public void setTime(int parameterIndex, java.sql.Time x) throws SQLException
    {
        getInputParameter(parameterIndex).setTime(x);
    }

    public void setTime(int parameterIndex, java.sql.Time x, java.util.Calendar cal) throws SQLException
    {
        getInputParameter(parameterIndex).setTime(x, cal);
    }

    public void setTimestamp(int parameterIndex, java.sql.Timestamp x) throws SQLException
    {
        getInputParameter(parameterIndex).setTimestamp(x);
    }

    public void setTimestamp(int parameterIndex, java.sql.Timestamp x, java.util.Calendar cal) throws SQLException
    {
        getInputParameter(parameterIndex).setTimestamp(x, cal);
    }

    public void setBytes(int parameterIndex, byte[] x) throws SQLException
    {
        getInputParameter(parameterIndex).setBytes(x);
    }

    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException
    {
        getInputParameter(parameterIndex).setBinaryStream(x, length);
    }

    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException
    {
        getInputParameter(parameterIndex).setAsciiStream(x, length);
    }

    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException
    {
        getInputParameter(parameterIndex).setUnicodeStream(x, length);
    }

    public void setBlob(int parameterIndex, java.sql.Blob x) throws SQLException
    {
        getInputParameter(parameterIndex).setBlob(x);
    }

    public void setClob(int parameterIndex, java.sql.Clob x) throws SQLException
    {
        getInputParameter(parameterIndex).setClob(x);
    }

    public void setCharacterStream(int parameterIndex, java.io.Reader x, int length) throws SQLException
    {
        getInputParameter(parameterIndex).setCharacterStream(x, length);
    }

    public void setString(int parameterIndex, String x) throws SQLException
    {
        getInputParameter(parameterIndex).setString(x);
    }

    public void setRef(int i, Ref x) throws SQLException {
        JDBCObject obj = getInputParameter(i);
        try
        {
            // This is looked up by reflection in the same way as setBigDecimal, with the same
            // error on failure.
            Method m = obj.getClass().getMethod("setRef",
                    new Class[] { Class.forName("java.sql.Ref") });
            m.invoke(obj, new Object[] { x });
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new LinterError(15002, "IM001");
        }
    }

    public void setArray(int i, Array x) throws SQLException {
        JDBCObject obj = getInputParameter(i);
        try
        {
            // This is looked up by reflection in the same way as setBigDecimal, with the same
            // error on failure.
            Method m = obj.getClass().getMethod("setArray",
                    new Class[] { Class.forName("java.sql.Array") });
            m.invoke(obj, new Object[] { x });
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new LinterError(15002, "IM001");
        }
    }

    public void setURL(int i, URL u) throws SQLException {
        getInputParameter(i).setURL(u);
    }
}
