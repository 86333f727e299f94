/*
 * Loads all rows of a server cursor into memory during construction and then serves them as a
 * read-only, scroll-insensitive JDBC result set. The constructor sends repeated row-fetch requests
 * on the connection, checks a status byte per column, decodes each value into a LinterObject and
 * appends rows to m_array. m_minRowId and m_maxRowId bound the valid 1-based row numbers, and
 * moveTo sets m_curRowId. getJDBCObject reads a column from that row and records its null state
 * for wasNull. Insert, update and delete calls throw a read-only error, and most public methods
 * first call checkOpen, which fails once close has released the rows.
 */
package com.melnovan.jdbc.jdbc2;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterObject;
import com.melnovan.jdbc.LinterResultSetMetaData;
import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

public abstract class MemoryResultSetImpl extends LinterResultSetBase {
    /**
     * Built lazily by getMetaData from m_columnInfo and dropped by close.
     */
    protected LinterResultSetMetaData m_rsmd = null;
    /**
     * Overwritten by every successful getJDBCObject call, so wasNull reports only the most recent
     * column read.
     */
    protected boolean m_wasNullFlag = false;
    protected SQLWarning m_warnings = null;
    protected boolean m_isClosed = false;

    /**
     * Each element is a LinterObject[] with one entry per column, stored at index row number minus
     * one.
     */
    protected Vector m_array = null;
    public ColumnInfo[] m_columnInfo = null;


    /**
     * Only stored and reported; no method here reads rows in a different order because of it.
     */
    protected int m_fetchDirection;

    public MemoryResultSetImpl(LinterConnectionInterface con, short cursorId, int rowsCount, ColumnInfo[] columnInfo)
            throws SQLException {
        if (Debug.debug) {
            HashMap args = new HashMap();
            args.put("con", con);
            args.put("cursorId", new Integer(cursorId));
            args.put("rowCount", new Integer(rowsCount));
            args.put("columnInfo", columnInfo);
            Debug.trcEnter(args);
        }
        // The direction starts as FETCH_UNKNOWN until setFetchDirection is called.
        m_fetchDirection = ResultSet.FETCH_UNKNOWN;

        m_columnInfo = columnInfo;
        m_array = new Vector();

        // Minimum 1 with maximum 0 is an empty range, so isValidRow is false for every row until
        // rows arrive; current row 0 sits before the first row.
        m_minRowId = 1;
        m_maxRowId = 0;
        m_curRowId = 0;

        int read = 0;
        int to_read = rowsCount;

        // Stops when all requested rows have been read or the server returns zero or fewer rows.
        // For example, with rowsCount 250 and 100 rows per reply, the requests start at rows 1,
        // 101 and 201 and ask for 250, 150 and 50 rows.
        while (to_read > 0) {
            // fetch the remaining rows, starting after the last one already read
            LinterRequest req = con.getRequest(LinterConst.oGetRow, cursorId, (short) 0);
            // The start row is 1-based, one past the highest row already stored.
            req.out.writeInt(m_maxRowId + 1);
            req.out.writeInt(to_read);
            req.process();
            // The reply begins with a short count of the rows that follow, and this may be fewer
            // than requested.
            read = req.readShort();
            if (read <= 0) {
                break;
            }

            LinterObject t = null;
            int addPos = 0;
            for (int i = 0; i < read; i++, addPos++) {

                LinterObject[] row = new LinterObject[m_columnInfo.length];

                for (int j = 0; j < m_columnInfo.length; j++) {

                    // Precision and scale are set before reading so that obj.read can decode the
                    // column value.
                    LinterObject obj = new LinterObject(m_columnInfo[j].m_apiType);
                    obj.setColumnIndex(j + 1);
                    obj.setPrecision(m_columnInfo[j].m_precision);
                    obj.setScale(m_columnInfo[j].m_scale);

                    // status byte: high nibble must be 0xF, low bit marks a NULL value
                    byte tmp_byte = req.readByte();

                    // 240 is 0xF0, so any byte whose high nibble is not all ones means the stream
                    // is out of step, and the whole construction fails.
                    if ((tmp_byte & 0xf0) != 240) {
                        if (Debug.debug) {
                            Debug.trcThrowLinterErrorException(LinterError.E_DATA_READ_ERROR, "08S01");
                        }
                        throw new LinterError(LinterError.E_DATA_READ_ERROR, "08S01");
                    }

                    // A NULL column carries no payload, so nothing more is read for it. Skipping
                    // obj.read in this case keeps the next status byte aligned.
                    if ((tmp_byte & 1) != 0) {
                        obj.setNull();
                    } else {
                        obj.read(req);
                    }
                    row[j] = obj;
                }
                // The index m_maxRowId + addPos always equals the current vector size, so each row
                // is appended. For example, the first row of the first batch goes to index 0,
                // which is row number 1.
                m_array.insertElementAt(row, m_maxRowId + addPos);
            }
            // m_maxRowId is advanced only after the whole batch is stored, because the insert
            // index above depends on its old value.
            m_maxRowId += read;
            to_read -= read;
        }

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }


    /**
     * The position is stored even when it is out of range, so the cursor can rest before the first
     * row or after the last. The return value tells whether a row is there, and getJDBCObject
     * rejects an invalid position later.
     */
    public boolean moveTo(int pos) throws SQLException {
        if (Debug.debug) {
            HashMap args = new HashMap();
            args.put("pos", new Integer(pos));
            Debug.trcEnter(args);
        }

        checkOpen();

        m_curRowId = pos;
        boolean tmp = isValidRow(pos);

        if (Debug.debug) {
            Debug.trcReturn(new Boolean(tmp));
        }

        return tmp;
    }

    /**
     * checkOpen runs first, so a closed result set reports cursor-not-opened instead of read-only.
     */
    public void moveToInsertRow()
            throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        checkOpen();

        if (Debug.debug) {
            Debug.trcThrowLinterErrorException(LinterError.E_READ_ONLY, "24000");
        }
        throw new LinterError(LinterError.E_READ_ONLY, "24000");
    }

    public void insertRow()
            throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        checkOpen();

        if (Debug.debug) {
            Debug.trcThrowLinterErrorException(LinterError.E_READ_ONLY, "24000");
        }
        throw new LinterError(LinterError.E_READ_ONLY, "24000");
    }

    public void updateRow()
            throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        checkOpen();
        if (Debug.debug) {
            Debug.trcThrowLinterErrorException(LinterError.E_READ_ONLY, "24000");
        }
        throw new LinterError(LinterError.E_READ_ONLY, "24000");
    }

    public void deleteRow()
            throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        checkOpen();

        if (Debug.debug) {
            Debug.trcThrowLinterErrorException(LinterError.E_READ_ONLY, "24000");
        }
        throw new LinterError(LinterError.E_READ_ONLY, "24000");
    }



    public boolean isValidCol(int colNum) {
        if (Debug.debug) {
            HashMap args = new HashMap();
            args.put("col", new Integer(colNum));
            Debug.trcEnter(args);
        }

        // Column numbers are 1-based, so valid values run from 1 to the column count.
        boolean returnBool = ((colNum > 0) && (colNum <= m_columnInfo.length));

        if (Debug.debug) {
            Debug.trcReturn(new Boolean(returnBool));
        }

        return returnBool;
    }

    public boolean isValidRow(int rowNum) {
        // With zero rows loaded, 1 > 0 makes every row invalid.
        boolean ret = (rowNum >= m_minRowId) && (rowNum <= m_maxRowId);
        if (Debug.debug) {
            Debug.trcSimpleFunction(null, new Boolean(ret));
        }
        return ret;
    }



    public void close() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }

        // A second close does nothing. m_columnInfo is kept, so findColumn and isValidCol still
        // work afterwards because they do not call checkOpen.
        if (!m_isClosed) {
            m_rsmd = null;
            m_isClosed = true;

            m_array.removeAllElements();
            m_array = null;
        }

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    public int findColumn(String colName) throws SQLException {
        if (Debug.debug) {
            HashMap args = new HashMap();
            args.put("columnName", colName);
            Debug.trcEnter(args);
        }

        // The match ignores case and the first matching column wins. For example, with columns ID
        // and Name, "name" returns 2.
        int size = m_columnInfo.length;

        for (int i = 0; i < size; i++) {
            if (m_columnInfo[i].m_columnName.equalsIgnoreCase(colName)) {
                if (Debug.debug) {
                    Debug.trcReturn(new Integer(i + 1));
                }
                return i + 1;
            }
        }

        if (Debug.debug) {
            Debug.trcThrowLinterErrorException(LinterError.E_COLUMN_NOT_FOUND, "42S22");
        }
        throw new LinterError(LinterError.E_COLUMN_NOT_FOUND, "42S22");
    }

    public String getCursorName() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }

        checkOpen();

        // No cursor name exists for in-memory rows, so an empty string is returned.
        String returnString = new String();

        if (Debug.debug) {
            Debug.trcReturn(returnString);
        }
        return returnString;
    }

    public Statement getStatement() throws SQLException {
        if (Debug.debug) {
            Debug.trcSimpleFunction(null);
        }

        // No owning statement is recorded, so this returns null.
        return null;
    }

    public int getType() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        checkOpen();

        if (Debug.debug) {
            Debug.trcReturn(new Integer(ResultSet.TYPE_SCROLL_INSENSITIVE));
        }
        return ResultSet.TYPE_SCROLL_INSENSITIVE;
    }

    public int getConcurrency() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }

        checkOpen();

        if (Debug.debug) {
            Debug.trcReturn(new Integer(ResultSet.CONCUR_READ_ONLY));
        }
        return ResultSet.CONCUR_READ_ONLY;
    }

    public ResultSetMetaData getMetaData() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        checkOpen();

        // Created once and then reused until close clears it.
        if (m_rsmd == null) {
            m_rsmd = new LinterResultSetMetaData(m_columnInfo);
        }

        if (Debug.debug) {
            Debug.trcReturn(m_rsmd);
        }

        return m_rsmd;
    }


    public int getFetchDirection() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        checkOpen();

        if (Debug.debug) {
            Debug.trcReturn(new Integer(m_fetchDirection));
        }
        return m_fetchDirection;
    }

    public void setFetchDirection(int dir) throws SQLException {
        if (Debug.debug) {
            HashMap args = new HashMap();
            args.put("dir", new Integer(dir));
            Debug.trcEnter(args);
        }

        checkOpen();

        if (dir == ResultSet.FETCH_FORWARD
                || dir == ResultSet.FETCH_REVERSE
                || dir == ResultSet.FETCH_UNKNOWN) {

            m_fetchDirection = dir;

            if (Debug.debug) {
                Debug.trcReturn();
            }
            return;
        }

        if (Debug.debug) {
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_FETCH_DIRECTION, "HY024");
        }
        throw new LinterError(LinterError.E_INVALID_FETCH_DIRECTION, "HY024");
    }

    public int getFetchSize() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        checkOpen();

        // Reports the number of rows loaded: 250 rows give 250 - 1 + 1 = 250, and zero rows give 0
        // - 1 + 1 = 0.
        int ret = m_maxRowId - m_minRowId + 1;

        if (Debug.debug) {
            Debug.trcReturn(new Integer(ret));
        }

        return ret;
    }

    public void setFetchSize(int rows) throws SQLException {
        if (Debug.debug) {
            HashMap args = new HashMap();
            args.put("rows", new Integer(rows));
            Debug.trcEnter(args);
        }
        // The requested size is ignored because all rows are already in memory; only the open
        // check applies.
        checkOpen();

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    public boolean wasNull() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        checkOpen();

        if (Debug.debug) {
            Debug.trcReturn(new Boolean(m_wasNullFlag));
        }
        return m_wasNullFlag;
    }

    public LinterObject getJDBCObject(int colNum) throws SQLException {
        if (Debug.debug) {
            HashMap map = new HashMap();
            map.put("col", new Integer(colNum));
            Debug.trcEnter(map);
        }
        checkOpen();
        // Warnings are reset on every column read, after the open check.
        clearWarnings();

        if (colNum < 1 || colNum > m_columnInfo.length) {
            if (Debug.debug) {
                Debug.trcThrowLinterErrorException(LinterError.E_INVALID_COLUMN_INDEX, "07009");
            }
            throw new LinterError(LinterError.E_INVALID_COLUMN_INDEX, "07009");
        }
        if (!isValidRow(m_curRowId)) {
            if (Debug.debug) {
                Debug.trcThrowLinterErrorException(LinterError.E_INVALID_ROW_INDEX, "HY107");
            }
            throw new LinterError(LinterError.E_INVALID_ROW_INDEX, "HY107");
        }
        // Converts the 1-based row number to the vector index.
        int row = m_curRowId - 1;

        // A second guard that gives a data-not-found error if the vector holds fewer rows than the
        // row bounds claim.
        if (row < 0 || row >= m_array.size()) {
            if (Debug.debug) {
                Debug.trcThrowLinterErrorException(LinterError.E_DATA_NOT_FOUND, "HY000");
            }
            throw new LinterError(LinterError.E_DATA_NOT_FOUND, "HY000");
        }
        LinterObject[] rowArray = (LinterObject[]) m_array.get(row);
        if (rowArray == null) {
            if (Debug.debug) {
                Debug.trcThrowLinterErrorException(LinterError.E_DATA_NOT_FOUND, "HY000");
            }
            throw new LinterError(LinterError.E_DATA_NOT_FOUND, "HY000");
        }
        LinterObject linterObject = rowArray[colNum - 1];
        // The flag is set only after all checks pass, so a failed read leaves the previous value
        // in place.
        m_wasNullFlag = linterObject.isNull();

        if (Debug.debug) {
            Debug.trcReturn(linterObject);
        }
        return linterObject;
    }

    public LinterObject setJDBCObject(int colNum) throws SQLException {
        if (Debug.debug) {
            HashMap map = new HashMap();
            map.put("col", new Integer(colNum));
            Debug.trcEnter(map);
        }
        checkOpen();

        if (Debug.debug) {
            Debug.trcThrowLinterErrorException(LinterError.E_READ_ONLY, "24000");
        }
        throw new LinterError(LinterError.E_READ_ONLY, "24000");
    }


    /**
     * Rows never change after loading, so all three row-state queries return false.
     */
    public boolean rowDeleted() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        checkOpen();

        if (Debug.debug) {
            Debug.trcReturn(new Boolean(false));
        }

        return false;
    }

    public boolean rowInserted() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        checkOpen();
        if (Debug.debug) {
            Debug.trcReturn(new Boolean(false));
        }
        return false;

    }

    public boolean rowUpdated() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        checkOpen();

        if (Debug.debug) {
            Debug.trcReturn(new Boolean(false));
        }

        return false;
    }

    /**
     * Refreshing and cancelling have nothing to do on fixed in-memory data beyond checking that
     * the result set is open.
     */
    public void refreshRow() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        checkOpen();

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    public void cancelRowUpdates() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        checkOpen();

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * This does not move the cursor. It only confirms that the current position holds a row, or
     * throws HY107.
     */
    public void moveToCurrentRow() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        checkOpen();
        if (isValidRow(m_curRowId)) {
            if (Debug.debug) {
                Debug.trcReturn();
            }
        } else {
            if (Debug.debug) {
                Debug.trcThrowLinterErrorException(LinterError.E_INVALID_ROW_INDEX, "HY107");
            }
            throw new LinterError(LinterError.E_INVALID_ROW_INDEX, "HY107");
        }
    }

    /**
     * Unlike most methods, this one skips checkOpen and returns whatever clearWarnings last left,
     * which is null after any column read.
     */
    public SQLWarning getWarnings() throws SQLException {
        if (Debug.debug) {
            Debug.trcSimpleFunction(null, m_warnings);
        }

        return m_warnings;
    }

    public void clearWarnings() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        checkOpen();

        m_warnings = null;

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }




    /**
     * Declared final, so subclasses cannot bypass the closed-state check that guards reads.
     */
    protected final void checkOpen() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }

        if (m_isClosed) {
            if (Debug.debug) {
                Debug.trcThrowLinterErrorException(LinterError.E_CURSOR_NOT_OPENED, "24000");
            }
            throw new LinterError(LinterError.E_CURSOR_NOT_OPENED, "24000");
        }

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    protected void checkNull(Object obj) throws SQLException {
        if (Debug.debug) {
            HashMap args = new HashMap();
            args.put("obj", obj);
            Debug.trcSimpleFunction(args);
        }

        // This can only raise the flag; it is cleared by the next getJDBCObject call.
        if (obj == null) {
            m_wasNullFlag = true;
        }

        if (Debug.debug) {
            Debug.trcReturn();
        }

    }
}
