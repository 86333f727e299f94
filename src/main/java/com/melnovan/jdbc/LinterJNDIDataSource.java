/*
 * Declares DataSource, Serializable and Referenceable over LinterDataSource. Its no-argument
 * constructor only calls super and, in debug mode, calls Debug.trcConstructor with a null map.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.jdbc42.LinterDataSource;

import java.io.Serializable;
import java.sql.SQLException;

import javax.naming.Referenceable;
import javax.sql.DataSource;

public class LinterJNDIDataSource extends LinterDataSource implements DataSource, Serializable, Referenceable {

    public LinterJNDIDataSource() throws SQLException {
        super();
        if(Debug.debug){
            Debug.trcConstructor(this, null);
        }
    }
}
