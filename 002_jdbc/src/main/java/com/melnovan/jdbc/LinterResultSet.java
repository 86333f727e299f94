/*
 * Exposes a server-side database cursor as a JDBC result set. Rows are fetched in blocks of the
 * fetch size into a Vector cache, and the position is a 1-based row id kept within
 * m_minRowId..m_maxRowId. Before each cache load, update or delete, the server cursor is moved
 * back to that row with a move-absolute request. A non-null insert row buffer sends column reads
 * and writes to that buffer instead of the cache. INSERT, UPDATE and DELETE statements are built
 * from the column info on first use and reused; blobs opened while reading are closed before the
 * cursor moves and on close.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.core.LinterResult;
import com.melnovan.jdbc.types.JDBCBlob;
import com.melnovan.jdbc.types.JDBCObject;
import com.melnovan.jdbc.types.JDBCObjectFactory;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Vector;

public class LinterResultSet extends LinterResultSetBase implements LinterResult
{

    private static final boolean debug = false;

    protected LinterStatement m_stmt;
    /**
     * Sent with every fetch and move request and when a blob column is opened.
     */
    protected short           m_cursorId;
    protected String          m_cursorName;
    protected LinterResultSetMetaData m_rsmd = null;
    protected boolean         m_wasNullFlag;
    /**
     * Copied from the statement once; used as the cache block size and as the modulus that maps a
     * row id to a cache slot, and setFetchSize later changes only the statement.
     */
    protected int             m_fetchSize;
    protected int             m_resultSetType;
    protected int             m_resultSetConcurrency;
    protected SQLWarning      m_warnings = null;
    protected boolean         m_isClosed = false;

    /**
     * Cached rows of one block: m_arrayOffset is the row id of the first cached row, m_arraySize
     * is how many slots were filled by the last load, and m_arrayUsage counts fetchArray calls
     * since that load.
     */
    protected Vector<JDBCObject[]> m_array;
    protected int                  m_arrayOffset;
    protected int                  m_arraySize;
    protected int                  m_arrayUsage;

    /**
     * Non-null exactly while the cursor sits on the insert row; it holds one object per column.
     */
    protected JDBCObject[]    m_insertRow = null;

    public ColumnInfo[]        m_columnInfo = null;
    /**
     * Raised once per read of a blob column, not per distinct column, and reset to zero by
     * closeBlobs.
     */
    protected int              m_blobColumns = 0;

    /**
     * Built lazily by updateRow, deleteRow and insertRow, then reused until close.
     */
    protected LinterPreparedStatementImpl m_updateStmt = null;
    protected LinterPreparedStatementImpl m_deleteStmt = null;
    protected LinterPreparedStatementImpl m_insertStmt = null;

    public LinterResultSet(LinterStatement stmt,
                           short cursorId, String cursorName,
                           int maxRowId, ColumnInfo[] colInfo)
        throws SQLException
    {
        m_stmt = stmt;
        m_cursorId = cursorId;
        m_fetchSize = m_stmt.getFetchSize();
        m_resultSetType = m_stmt.getResultSetType();
        m_resultSetConcurrency = m_stmt.getResultSetConcurrency();
        m_array = new Vector<JDBCObject[]>();
        m_arrayOffset = 0;
        m_arraySize = 0;
        m_columnInfo = colInfo;

        // The upper bound is the smaller of the statement's max rows and the cursor's row count
        // when max rows is positive; for example, max rows 100 with 250 rows gives 100, and max
        // rows 0 gives 250.
        m_minRowId = 1;
        m_maxRowId = m_stmt.getMaxRows();
        if (m_maxRowId > 0)
            m_maxRowId = Math.min(m_maxRowId, maxRowId);
        else
            m_maxRowId = maxRowId;

        // Zero is below m_minRowId, so the row is invalid until the cursor is moved.
        m_curRowId = 0;
        m_cursorName = cursorName;
    }

    public boolean isResultSet()
    {
        return true;
    }

    public int getUpdateCount()
    {
        // -1 is the JDBC convention for a result that carries rows rather than an update count.
        return -1;
    }

    public ResultSet getResultSet()
    {
        return this;
    }

    @Override
    public boolean moveTo(int rowId)
        throws SQLException
    {
        // Blobs of the old row are closed before the position changes, and the insert row is
        // discarded. m_curRowId is stored even when out of range, so later row reads fail with
        // HY107, while the server cursor is moved only for a valid row.
        checkOpen();
        closeBlobs();
        m_insertRow = null;
        m_curRowId = rowId;
        if (isValidRow(rowId))
        {
            moveAbsolute(rowId);
            return true;
        } else {
            return false;
        }
    }

    public void moveToInsertRow()
        throws SQLException
    {
        checkOpen();
        checkNotReadOnly();

        if (m_insertRow != null) // already in insert row
            return;

        // Each column gets a fresh object from the factory with its 1-based index; a second call
        // keeps values already set.
        m_insertRow = new JDBCObject[m_columnInfo.length];
        for (int i = 0; i < m_columnInfo.length; i++)
        {
            JDBCObject obj = JDBCObjectFactory.create(i+1, m_columnInfo[i]);
            m_insertRow[i] = obj;
        }
    }

    public void insertRow() throws SQLException {
      checkOpen();
      checkNotReadOnly();

      if (m_insertRow == null)
        throw new LinterError(15029, "HY109"); // invalid cursor position

      // The table name is taken from the first column alone.
      String tableName = m_columnInfo[0].m_tableName;
      if (tableName == null)
        throw new LinterError(15030, "24000"); // unable to determine table name for keyset

      if (m_insertStmt == null)
      {
        StringBuffer sql    = new StringBuffer();
        StringBuffer qmarks = new StringBuffer();

        // Lists every column with one placeholder each, so the statement is built once per result
        // set.
        sql.append("INSERT INTO \"");
        sql.append(tableName);
        sql.append("\" (");

        for (int i = 0; i < m_columnInfo.length; i++)
        {
          if (i > 0)
          {
            sql.append(", ");
            qmarks.append(", ");
          }

          sql.append("\"");
          sql.append(m_columnInfo[i].m_columnName);
          sql.append("\"");

          if (m_columnInfo[i].m_apiType == 7) {
            qmarks.append("?");
          } else {
            qmarks.append("?");
          }
        }
        sql.append(") VALUES (");
        sql.append(qmarks);
        sql.append(")");

        m_insertStmt = (LinterPreparedStatementImpl)m_stmt.getConnection().prepareStatement(sql.toString());
      }

      // Values bind by position in column order, matching the column list; the insert row stays
      // set after execution.
      m_insertStmt.setParameters(m_insertRow);
      m_insertStmt.execute();
    }

    public void updateRow() throws SQLException
    {
        checkOpen();
        checkNotReadOnly();

        if (m_insertRow != null) // in insert row
            throw new LinterError(15031, "HY109"); // invalid cursor position

        String tableName = m_columnInfo[0].m_tableName;
        if (tableName == null)
            throw new LinterError(15030, "24000"); // unable to determine table name for keyset

        // Repositions the server cursor so WHERE CURRENT OF targets the current row; this also
        // drops any insert row.
        moveToCurrentRow();

        // Every column is written back, whether or not it was changed.
        if (m_updateStmt == null)
        {
            StringBuffer sql = new StringBuffer();
            sql.append("UPDATE \"");
            sql.append(tableName);
            sql.append("\" SET ");
            for (int i = 0; i < m_columnInfo.length; i++)
            {
                if (i > 0)
                    sql.append(", ");
                sql.append("\"");
                sql.append(m_columnInfo[i].m_columnName);
                sql.append("\"");
                if (m_columnInfo[i].m_apiType == 7)
                    sql.append(" = ?");
                else
                    sql.append(" = ?");
            }
            sql.append(" WHERE CURRENT OF ");
            sql.append(m_cursorName);
            m_updateStmt = (LinterPreparedStatementImpl)m_stmt.getConnection().prepareStatement(sql.toString());
        }

        // Maps the row id to a slot in the cached block; with fetch size 10 and row 23, (23 - 1) %
        // 10 = 2. The row is taken from the cache without refetching, so it holds the objects last
        // returned for this position.
        int j = (m_curRowId - 1) % m_fetchSize;
        if (j >= m_arraySize)
            throw new LinterError(15025, "HY000");
        JDBCObject[] row = (JDBCObject[]) m_array.get(j);
        if (row == null)
          throw new LinterError(15025, "HY000");

        m_updateStmt.setParameters(row);
        m_updateStmt.execute();
    }

    public void deleteRow() throws SQLException {
      checkOpen();
      checkNotReadOnly();

      if (m_insertRow != null) // in insert row
        throw new LinterError(15031, "HY109"); // invalid cursor position

      String tableName = m_columnInfo[0].m_tableName;
      if (tableName == null)
        throw new LinterError(15030, "24000"); // unable to determine table name for keyset

      moveToCurrentRow();

      if (m_deleteStmt == null)
      {
        StringBuffer sql = new StringBuffer();
        sql.append("DELETE FROM \"");
        sql.append(tableName);
        sql.append("\" WHERE CURRENT OF ");
        sql.append(m_cursorName);
        m_deleteStmt = (LinterPreparedStatementImpl)m_stmt.getConnection().prepareStatement(sql.toString());
      }

      // The delete runs on the server before the cache is checked, so an out-of-range slot raises
      // 15025 after the row is already gone.
      m_deleteStmt.execute();

      int j = (m_curRowId - 1) % m_fetchSize;
      if (j >= m_arraySize)
        throw new LinterError(15025, "HY000");
      // The emptied slot makes later reads of this position fail with 15025, and the upper bound
      // shrinks by one.
      m_array.set(j, null);
      m_maxRowId--;
    }

    public boolean isValidCol(int columnIndex)
    {
        // Column indexes are 1-based, from 1 through the column count.
        if (columnIndex > 0 && columnIndex <= m_columnInfo.length)
            return true;
        else
            return false;
    }

    /**
     * isValidRow returns whether the given row id lies between
     * the minimum and maximum row ids of this result set.
     *
     * @return a <code>boolean</code> value
     */
    public boolean isValidRow(int rowId)
    {
        if (rowId >= m_minRowId && rowId <= m_maxRowId)
            return true;
        else
            return false;
    }

    private void closeBlobs() throws SQLException
    {
        // Each blob column is fetched through getJDBCObject, which opens it again and raises the
        // counter before it is closed, and that read throws if the current row is out of range.
        if (m_blobColumns > 0)
        {
            // Blobs are opened on the current row, so the insert row is set aside while closing.
            JDBCObject[] insertRow = m_insertRow;
            m_insertRow = null;
            try {
            for (int i = 0; i < m_columnInfo.length; i++)
            {
                if (m_columnInfo[i].m_apiType == 7)
                {
                    JDBCBlob blob = (JDBCBlob)getJDBCObject(i+1);
                    blob.close();
                }
            }
            } finally {
                // The finally restores the insert row even when a close throws, and in that case
                // the counter is not reset.
                m_insertRow = insertRow;
            }

            m_blobColumns = 0;
        }
    }

    public void writeJDBCObject(LinterRequest request, JDBCObject obj)
        throws SQLException
    {
        byte[] binary = null;

        // Each value starts with its type byte, then either the short -1 for NULL or a
        // length-prefixed payload; for example, type 2 writes the byte 2, the short 4 and a 4-byte
        // int.
        request.out.writeByte((byte)obj.getLinterType());

        if (obj.isNull())
        {
            request.out.writeShort(-1);
            return;
        }

        switch (obj.getLinterType())
        {
        case 1:
            {
                String stringvalue = obj.getString();
                request.out.writeVARCHAR(stringvalue);
                break;
            }
        case 2:
            {
                request.out.writeShort(4);
                request.out.writeInt(obj.getInt());
                break;
            }
        case 3:
            {
                request.out.writeShort(4);
                request.out.writeFloat(obj.getFloat());
                break;
            }
        case 4:
            {
                String stringvalue = obj.getString();
                request.out.writeVARCHAR(stringvalue);
                break;
            }
        case 5:
            {
                String stringvalue = obj.getString();
                request.out.writeVARCHAR(stringvalue);
                break;
            }
        case 6:
            {
                byte[] bytes = obj.getBytes();
                // The length is cast to short, so it is carried intact only up to 32767 bytes.
                request.out.writeShort((short)bytes.length);
                request.out.write(bytes, 0, bytes.length);
                bytes = null;
                break;
            }
        case 7:
            {
                // For this type only an int zero follows the type byte, with no value data.
                request.out.writeInt(0);
                break;
            }
        case 8:
            {
                request.out.writeShort(2);
                request.out.writeShort(obj.getShort());
                break;
            }
        case 9:
            {
                request.out.writeShort(8);
                request.out.writeDouble(obj.getDouble());
                break;
            }
        case 11:
            {
                String stringvalue = obj.getString();
                request.out.writeVARCHAR(stringvalue);
                break;
            }
        case 12:
            {
                byte[] bytes = obj.getBytes();
                request.out.writeShort((short)bytes.length);
                request.out.write(bytes, 0, bytes.length);
                bytes = null;
                break;
            }
        case 13:
            {
                request.out.writeShort(1);
                request.out.writeBoolean(obj.getBoolean());
                break;
            }
        default:
            {
                // Any type without a case here is rejected.
                throw new LinterError(15004, "HY097");
            }
        }
    }


    public void close() throws SQLException
    {
        // The cached statements are closed on every call, including calls after the result set is
        // already closed.
        if (m_updateStmt != null) {
          m_updateStmt.close();
          m_updateStmt = null;
        }
        if (m_deleteStmt != null) {
          m_deleteStmt.close();
          m_deleteStmt = null;
        }
        if (m_insertStmt != null) {
          m_insertStmt.close();
          m_insertStmt = null;
        }

        if (! m_isClosed)
        {
            // Blobs are closed before m_isClosed is set, because closeBlobs reads through
            // getJDBCObject, which calls checkOpen.
            closeBlobs();
            m_rsmd = null;
            m_isClosed = true;
        }
    }

    public int findColumn(String columnLabel)
        throws SQLException
    {
        int ncol = m_columnInfo.length;
        for (int i = 0; i < ncol; i++)
        {
            // Exact, case-sensitive match on column name; the first match wins and its index is
            // returned 1-based.
            if (m_columnInfo[i].m_columnName.equals(columnLabel))
                return i + 1;
        }
        throw new LinterError(15022, "42S22");
    }

    public String getCursorName() throws SQLException {
        checkOpen();
        return m_cursorName;
    }

    public Statement getStatement() throws SQLException {
      return m_stmt;
    }

    public int getType() throws SQLException {
        checkOpen();
        return m_resultSetType;
    }

    public int getConcurrency() throws SQLException {
        checkOpen();
        return m_resultSetConcurrency;
    }

    public ResultSetMetaData getMetaData() throws SQLException {
        checkOpen();
        // Built on first request and cached until close.
        if (m_rsmd == null)
            m_rsmd = new LinterResultSetMetaData(m_columnInfo);
        return m_rsmd;
    }

    public int getFetchDirection() throws SQLException {
        checkOpen();
        return m_stmt.getFetchDirection();
    }

    public void setFetchDirection(int direction) throws SQLException {
        checkOpen();

        // A forward-only result set accepts only FETCH_FORWARD, and any value outside the three
        // direction constants is refused with the same error.
        if (m_resultSetType == ResultSet.TYPE_FORWARD_ONLY &&
            direction != ResultSet.FETCH_FORWARD)
        {
            throw new LinterError(15023, "HY024");
        }
        if (direction != ResultSet.FETCH_FORWARD &&
            direction != ResultSet.FETCH_REVERSE &&
            direction != ResultSet.FETCH_UNKNOWN)
        {
            throw new LinterError(15023, "HY024");
        }

        m_stmt.setFetchDirection(direction);
    }

    public int getFetchSize() throws SQLException {
        checkOpen();
        return m_stmt.getFetchSize();
    }

    public void setFetchSize(int rows) throws SQLException {
        checkOpen();
        m_stmt.setFetchSize(rows);
    }


    public boolean wasNull() throws SQLException
    {
        checkOpen();
        return m_wasNullFlag;
    }

    protected void fetchArray(int pos)
        throws SQLException
    {
        // Throws when the current row is out of range and moves the server cursor to it; this also
        // leaves the insert row.
        moveToCurrentRow();
        m_arrayUsage++;

        // An offset of zero never equals a block start of 1 or more, so the first call and the
        // first call after refreshRow always load.
        if (m_arrayOffset == pos)
        {
            return;
        }
        // Realigns the load to the block holding the current row when the cache was used fetch
        // size times, or, for fetch size above 1, when more than half of that count is still
        // unused; with fetch size 10 and row 23 the start is 21.
        if (m_fetchSize - m_arrayUsage == 0)
        {
            // align start offset to fetch block
            pos = ((m_curRowId - 1) / m_fetchSize) * m_fetchSize + 1;
        }
        else if (((m_fetchSize - m_arrayUsage) > (m_fetchSize/2)) &&
                 (m_fetchSize > 1))
        {
            // align start offset to fetch block
            pos = ((m_curRowId - 1) / m_fetchSize) * m_fetchSize + 1;
        }
        m_arrayUsage = 0;
        m_arraySize = 0;
        m_arrayOffset = pos;
        // Keeps the Vector exactly fetch size long so set by index works; slots past m_arraySize
        // may still hold rows of an earlier block, which is why readers compare against
        // m_arraySize.
        m_array.setSize(m_fetchSize);
        while (m_arraySize < m_fetchSize)
        {
            // fetch request
            LinterRequest req =
                ((LinterConnection)m_stmt.getConnection()).getRequest((short)2001, m_cursorId, (short)0);
            // Asks for the rows still missing from the block, starting after those already
            // received, and loops until the block is full.
            req.out.writeInt(pos+m_arraySize);
            req.out.writeInt(m_fetchSize - m_arraySize);
            req.process();
            short rowsfetched = req.readShort();
            if (rowsfetched > 0) {
                byte _null = 0;
                for (int i=0; i < rowsfetched; i++)
                {
                    JDBCObject[] row = new JDBCObject[m_columnInfo.length];
                    for (int j = 0; j < m_columnInfo.length; j++)
                    {
                        JDBCObject obj = JDBCObjectFactory.create(j+1, m_columnInfo[j]);
                        if (obj instanceof JDBCBlob)
                            ((JDBCBlob)obj).setRowInfo(this, pos+m_arraySize+i);
                        _null = req.readByte();
                        // low bit of the indicator byte marks a NULL value
                        if ((_null & 1) != 0)
                            obj.setNull();
                        else
                            obj.read(req);
                        row[j] = obj;
                    }
                    m_array.set(m_arraySize+i, row);
                }
            } else {
                // A count of zero or less ends the load early, leaving m_arraySize below the fetch
                // size.
                break ; // No rows to fetch.
            }
            m_arraySize += rowsfetched;
        }
    }

    @Override
    public JDBCObject getJDBCObject(int columnIndex)
        throws SQLException
    {
        checkOpen();
        clearWarnings();

        if (columnIndex < 1 || columnIndex > m_columnInfo.length)
        {
            throw new LinterError(15024, "42S22");
        }

        if (m_insertRow == null) // normal case
        {
          // Reading from the cache needs a valid current row; the insert row path below skips this
          // check.
          if (!isValidRow(m_curRowId))
            throw new LinterError(15028, "HY107"); // Row out of range
          // Loads the block that starts at the aligned row id; for row 23 with fetch size 10 that
          // is 21, and the slot below is 2.
          fetchArray((((m_curRowId - 1)/m_fetchSize) * m_fetchSize) + 1);
          int k = (m_curRowId - 1) % m_fetchSize;
          if (k >= m_arraySize)
            throw new LinterError(15025, "HY000");
          JDBCObject[] row = (JDBCObject[]) m_array.get(k);
          // A null slot means deleteRow removed this row.
          if (row == null)
            throw new LinterError(15025, "HY000");
          JDBCObject obj = row[columnIndex-1];
          m_wasNullFlag = obj.isNull();
          if (obj instanceof JDBCBlob)
          {
            ((JDBCBlob)obj).open((LinterConnection)m_stmt.getConnection(), m_cursorId, (short)columnIndex);
            m_blobColumns++;
          }
          return obj;
        } else {
          JDBCObject obj = m_insertRow[columnIndex - 1];
          m_wasNullFlag = obj.isNull();
          return obj;
        }
    }

    @Override
    public JDBCObject setJDBCObject(int columnIndex)
        throws SQLException
    {
        checkNotReadOnly();
        // The object is returned for the caller to change in place; on the insert row that edits
        // the buffer, otherwise it edits the cached row that updateRow sends back.
        return getJDBCObject(columnIndex);
    }

    public boolean rowDeleted() throws SQLException {
      checkOpen();
      return false; // Unsupported
    }

    public boolean rowInserted() throws SQLException {
      checkOpen();
      return false; // Unsupported
    }

    public boolean rowUpdated() throws SQLException {
      checkOpen();
      return false; // Unsupported
    }

    public void refreshRow() throws SQLException {
        checkOpen();
        // Resetting the cache counters makes the next column read fetch the block again from the
        // server.
        m_arraySize = 0;
        m_arrayOffset = 0;
    }

    public void cancelRowUpdates() throws SQLException {
      checkOpen();
      checkNotReadOnly();
      // Edits made through setJDBCObject live only in cached objects, so dropping the cache
      // discards them.
      refreshRow();
    }

    protected void moveAbsolute(int offset)
        throws SQLException
    {
        // move-absolute request
        LinterRequest req =
            ((LinterConnection)m_stmt.getConnection()).getRequest((short)2008, m_cursorId, (short)0);
        req.out.writeInt(offset);
        req.process();
    }

    public void moveToCurrentRow()
        throws SQLException
    {
        checkOpen();
        if (!isValidRow(m_curRowId))
        {
          throw new LinterError(15028, "HY107"); // Invalid row
        }
        // Leaving the insert row happens here, so updateRow, deleteRow and every cache load also
        // end insert mode.
        m_insertRow = null;
        moveAbsolute(m_curRowId);
    }

    public SQLWarning getWarnings() throws SQLException {
      return m_warnings;
    }

    public void clearWarnings() throws SQLException {
      checkOpen();
      m_warnings = null;
    }

    protected final void checkOpen() throws SQLException
    {
        // Called by most public methods, so nearly every call after close throws 24000.
        if (m_isClosed)
        {
            throw new LinterError(15026, "24000");
        }
    }

    protected final void checkNotForwardOnly(
        ) throws SQLException
    {
        if (m_resultSetType == ResultSet.TYPE_FORWARD_ONLY)
        {
            throw new LinterError(15027, "24000");
        }
    }

    protected final void checkNotReadOnly(
        ) throws SQLException
    {
        // A read-only result set refuses every row change and insert-row operation.
        if (m_resultSetConcurrency == ResultSet.CONCUR_READ_ONLY)
        {
            throw new LinterError(15027, "24000");
        }
    }
}
