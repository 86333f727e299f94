/*
 * Adds the JDBC 4.1 getParentLogger call to the JDBC 4 data source, returning the
 * java.util.logging logger named Linter.
 */
package com.melnovan.jdbc.jdbc41;

import com.melnovan.jdbc.Debug;

import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

public class LinterDataSource extends com.melnovan.jdbc.jdbc4.LinterDataSource {

    public LinterDataSource() throws SQLException {
        super();
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
      // Logger.getLogger gives back the same instance for the same name.
      Logger ret = Logger.getLogger( "Linter" );
      if ( Debug.debug )
        Debug.trcReturn( ret );
      return ret;
    }
}
