/*
 * Abstract JDBC 4.1 driver base that reports minor version 0 and hands back the logger named
 * Linter.
 */
package com.melnovan.jdbc.jdbc41;

import com.melnovan.jdbc.Debug;

import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

public abstract class LinterDriverImpl extends com.melnovan.jdbc.jdbc4.LinterDriverImpl {

    public int getMinorVersion() {
        if (Debug.debug)
              Debug.trcSimpleFunction(null, new Integer(0));
        return 0;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        // Same name as in LinterDataSource, so both return one logger instance.
        Logger ret = Logger.getLogger( "Linter" );
        if ( Debug.debug )
           Debug.trcReturn( ret );
        return ret;
    }
}
