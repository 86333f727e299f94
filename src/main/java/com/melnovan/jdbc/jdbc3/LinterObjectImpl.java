/*
 * Extends the JDBC 2 value holder with JDBC 3 conversions: getObject builds a Boolean for BOOLEAN
 * itself, refuses DATALINK, and passes every other SQL type code to the parent class, tracing
 * entry and result only when Debug.debug is on.
 */
package com.melnovan.jdbc.jdbc3;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterSQLFeatureNotSupported;
import com.melnovan.jdbc.jdbc2.types.JDBC2Object;

import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;

public class LinterObjectImpl extends com.melnovan.jdbc.jdbc2.LinterObjectImpl implements JDBC2Object{

  public LinterObjectImpl(int value) throws SQLException {
    super(value);
    if (Debug.debug){
      HashMap __pp = new HashMap();
        __pp.put("type", new Integer(value));
      Debug.trcConstructor(this, __pp);
    }
  }

  public Object getObject(int sqlTypes) throws SQLException{
    if (Debug.debug) {
      HashMap __pp= new HashMap();
      __pp.put("sqlType", new Integer(sqlTypes));
      Debug.trcEnter(__pp);
    }
    Object val = null;
    switch (sqlTypes){
    case Types.BOOLEAN: 		val= new Boolean(getBoolean()); break;  
    // DATALINK throws before the closing trace, so no return value is logged for it.
    case Types.DATALINK: 	
    	if (Debug.debug) Debug.trcThrowLinterSQLFeatureNotSupported();
    	throw new LinterSQLFeatureNotSupported();
    default: val = super.getObject(sqlTypes);
    }
    if (Debug.debug) {
      Debug.trcReturn(val);
    }
    return val;
  }
}
