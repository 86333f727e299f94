/*
 * Creates the metadata object for a connection through LinterDatabaseMetaDataImpl. Only when
 * Debug.debug is set, it passes that connection under the key conn to Debug.trcConstructor.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.interfaces.LinterConnectionInterface;
import com.melnovan.jdbc.jdbc42.LinterDatabaseMetaDataImpl;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.HashMap;

public class LinterDatabaseMetaData extends LinterDatabaseMetaDataImpl implements DatabaseMetaData{

    public LinterDatabaseMetaData(LinterConnectionInterface connection) throws SQLException {
        super(connection);
        if(Debug.debug){
            HashMap vals = new HashMap();
            vals.put("conn", connection);
            Debug.trcConstructor(this, vals);
        }
    }
}
