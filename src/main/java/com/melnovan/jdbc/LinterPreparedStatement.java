/*
 * Prepared statement that forwards the connection, result-set type, concurrency, holdability and
 * SQL to LinterPreparedStatementImpl. When Debug.debug is set, it passes all five to
 * Debug.trcConstructor under named keys.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.interfaces.LinterConnectionInterface;
import com.melnovan.jdbc.jdbc42.LinterPreparedStatementImpl;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;

public class LinterPreparedStatement extends LinterPreparedStatementImpl implements PreparedStatement {

    public LinterPreparedStatement(LinterConnectionInterface connection, int rstype, int rsconcurrency, int rsholdability, String SQL) throws SQLException {
        super(connection, rstype, rsconcurrency, rsholdability, SQL);
        if(Debug.debug){
            // The map is built only in debug mode, so normal runs skip it and the Integer boxing
            // of the three result-set settings.
            HashMap info = new HashMap();
            info.put("connection", connection);
            info.put("resultSetType", new Integer(rstype));
            info.put("resultSetConcurrency", new Integer(rsconcurrency));
            info.put("resultSetHoldability", new Integer(rsholdability));
            info.put("query", SQL);
            Debug.trcConstructor(this, info);
        }
    }
}
