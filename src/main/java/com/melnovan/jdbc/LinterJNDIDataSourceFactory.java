/*
 * JNDI ObjectFactory class whose behavior all comes from LinterDataSourceFactory. It only adds a
 * Debug.trcConstructor call with a null map in debug mode.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.jndi.LinterDataSourceFactory;

import java.sql.SQLException;

import javax.naming.spi.ObjectFactory;

public class LinterJNDIDataSourceFactory extends LinterDataSourceFactory implements ObjectFactory {

    public LinterJNDIDataSourceFactory() throws SQLException {
        super();
        if(Debug.debug){
            Debug.trcConstructor(this, null);
        }
    }

}
