/*
 * Plain statement created from a connection and the three result-set settings, with no SQL text.
 * All four go to LinterStatementImpl, and in debug mode they are passed to Debug.trcConstructor
 * under named keys.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.interfaces.LinterConnectionInterface;
import com.melnovan.jdbc.interfaces.LinterStatementInterface;
import com.melnovan.jdbc.jdbc41.LinterStatementImpl;

import java.sql.SQLException;
import java.util.HashMap;

public class LinterStatement extends LinterStatementImpl implements LinterStatementInterface {

    public LinterStatement(LinterConnectionInterface connection, int rstype, int rsconcurrency, int rsholdability) throws SQLException {
        super(connection, rstype, rsconcurrency, rsholdability);
        if(Debug.debug){
            // These are the same keys the prepared and callable statements use, without query,
            // because this constructor takes no SQL.
            HashMap info = new HashMap();
            info.put("connection", connection);
            info.put("resultSetType", new Integer(rstype));
            info.put("resultSetConcurrency", new Integer(rsconcurrency));
            info.put("resultSetHoldability", new Integer(rsholdability));
            Debug.trcConstructor(this, info);
        }
    }
}
