/*
 * Result set built over the connection, cursor id, row count and column descriptions, all handed
 * to MemoryResultSetImpl. In debug mode the four values go to Debug.trcConstructor under named
 * keys.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;
import com.melnovan.jdbc.jdbc42.MemoryResultSetImpl;

import java.sql.SQLException;
import java.util.HashMap;

public class LinterMemoryResultSet extends MemoryResultSetImpl {
    public LinterMemoryResultSet(LinterConnectionInterface con, short cursorId, int rowCount, ColumnInfo[] columnInfo) throws SQLException {
        super(con, cursorId, rowCount, columnInfo);
        if(Debug.debug){
            HashMap info = new HashMap();
            info.put("con", con);
            // The short id is boxed as Short and the row count as Integer, because the map holds
            // only objects.
            info.put("cursorId", new Short(cursorId));
            info.put("rowCount", new Integer(rowCount));
            info.put("columnInfo", columnInfo);
            Debug.trcConstructor(this, info);
        }
    }
}
