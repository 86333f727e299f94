/*
 * Pooled connection over an existing Connection. Its parent is the jdbc4 class with the same
 * simple name, which is why that parent is written fully qualified.
 */
package com.melnovan.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.PooledConnection;

public class LinterPooledConnection extends com.melnovan.jdbc.jdbc4.LinterPooledConnection implements PooledConnection {

    public LinterPooledConnection(Connection conn) throws SQLException {
        super(conn);
        if(Debug.debug){
            Debug.trcConstructor(this, null);
        }
    }
}
