/*
 * Creates a callable statement by passing the connection, result-set type, concurrency,
 * holdability and SQL text unchanged to LinterCallableStatementImpl. Only when Debug.debug is set,
 * it then passes those five values to Debug.trcConstructor.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.interfaces.LinterConnectionInterface;
import com.melnovan.jdbc.jdbc42.LinterCallableStatementImpl;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.util.HashMap;

public class LinterCallableStatement extends LinterCallableStatementImpl implements CallableStatement{

    public LinterCallableStatement(
            LinterConnectionInterface connection,
            int rstype, int rsconcurrency, int rsholdability,
            String SQL
    ) throws SQLException {
        super(connection, rstype, rsconcurrency, rsholdability, SQL);
        if(Debug.debug){
            // The raw map is built only in debug mode. It holds objects, so the three int settings
            // are boxed with new Integer.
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
