/*
 * XA data source declared Referenceable whose construction goes straight to LinterXADataSource.
 * Debug.trcConstructor is called with a null map only when Debug.debug is set.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.xa.LinterXADataSource;

import java.sql.SQLException;

import javax.naming.Referenceable;
import javax.sql.XADataSource;

public class LinterJNDIXADataSource extends LinterXADataSource implements Referenceable, XADataSource {
    public LinterJNDIXADataSource() throws SQLException {
        super();
        if(Debug.debug) Debug.trcConstructor(this, null);
    }
}
