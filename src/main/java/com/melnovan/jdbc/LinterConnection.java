/*
 * Creates a connection object by handing the properties and the warning to LinterConnectionImpl.
 * With Debug.debug set, both go to Debug.trcConstructor in a map under the keys props and warn.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.interfaces.LinterConnectionInterface;
import com.melnovan.jdbc.jdbc41.LinterConnectionImpl;

import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.HashMap;
import java.util.Properties;

public class LinterConnection extends LinterConnectionImpl implements LinterConnectionInterface{

    public LinterConnection(Properties info, SQLWarning warn) throws SQLException {
        super(info, warn);
        if(Debug.debug){
            HashMap vals = new HashMap();
            vals.put("props", info);
            vals.put("warn", warn);
            Debug.trcConstructor(this, vals);
        }
    }
}
