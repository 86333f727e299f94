/*
 * Result set over a server cursor that also declares LinterResult. The statement, cursor id and
 * name, row count and column descriptions all go to LinterResultSetImpl, and in debug mode they
 * are traced under named keys.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.core.LinterResult;
import com.melnovan.jdbc.interfaces.LinterStatementInterface;
import com.melnovan.jdbc.jdbc42.LinterResultSetImpl;

import java.sql.SQLException;
import java.util.HashMap;

public class LinterResultSet extends LinterResultSetImpl implements LinterResult {

    public LinterResultSet(LinterStatementInterface stmt, short cursorId, String cursorName, int rowCount, ColumnInfo[] columnInfo) throws SQLException {
        super(stmt, cursorId, cursorName, rowCount, columnInfo);
        if(Debug.debug){
            HashMap info = new HashMap();
            info.put("stmt", stmt);
            info.put("cursorId", new Short(cursorId));
            info.put("cursorName", cursorName);
            info.put("rowCount", new Integer(rowCount));
            info.put("columnInfo", columnInfo);
            // Unlike the other wrapper constructors, this trace call passes only the map and not
            // this object.
            Debug.trcEnter(info);
        }
    }
}
