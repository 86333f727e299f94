/*
 * Passes the int type code to LinterObjectImpl. Only when Debug.debug is set, it also hands that
 * code, boxed as an Integer, to Debug.trcConstructor.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.jdbc42.LinterObjectImpl;

import java.sql.SQLException;
import java.util.HashMap;

public class LinterObject extends LinterObjectImpl {

    public LinterObject(int type) throws SQLException {
        super(type);
        if(Debug.debug){
            HashMap info = new HashMap();
            info.put("type", new Integer(type));
            Debug.trcConstructor(this, info);
        }
    }
}
