/*
 * Extends the JDBC 4 callable statement with the JDBC 4.1 typed getObject calls and marks every
 * instance poolable. The constructor lets the superclass build the statement, traces its arguments
 * when debugging is on, then sets m_poolable. Each getObject overload finds an output parameter,
 * by index or by name, and passes the requested class to that parameter's own getObject, tracing
 * entry and result around the call.
 */
package com.melnovan.jdbc.jdbc41;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;

import java.sql.SQLException;
import java.util.HashMap;

public class LinterCallableStatementImpl extends com.melnovan.jdbc.jdbc4.LinterCallableStatementImpl {

    public LinterCallableStatementImpl(LinterConnectionInterface connection, int resultSetType, int resultSetConcurrency, int resultSetHoldability, String query) throws SQLException {
        super(connection, resultSetType, resultSetConcurrency, resultSetHoldability, query);

        // Arguments are boxed into a map and traced only when Debug.debug is set, so tracing costs
        // nothing otherwise.
        if (Debug.debug) {
            HashMap args = new HashMap();
            args.put("connection", connection);
            args.put("resultSetType", new Integer(resultSetType));
            args.put("resultSetConcurrency", new Integer(resultSetConcurrency));
            args.put("resultSetHoldability", new Integer(resultSetHoldability));
            args.put("query", query);
            Debug.trcConstructor(this, args);
        }
        // Assigned after super() returns, so this is the value the new statement holds whatever
        // the superclass set.
        m_poolable = true;
    }

    /**
     * Converting to the requested type is left to the output parameter's getObject(type).
     */
    public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException {
        if (Debug.debug) {
            HashMap args = new HashMap();
            args.put("parameterIndex", parameterIndex);
            args.put("type", type);
            Debug.trcEnter(args);
        }

        T v = getOutputParameter(parameterIndex).getObject(type);

        if (Debug.debug) {
           Debug.trcReturn(v);
        }
        return v;
     }

     public <T> T getObject(String parameterName, Class<T> type) throws SQLException {
        if (Debug.debug) {
           HashMap args = new HashMap();
           args.put("parameterName", parameterName);
           args.put("type", type);
           Debug.trcEnter(args);
        }

       // Same lookup as the index overload, but the output parameter is found by its name.
       T v = getOutputParameter(parameterName).getObject(type);

        if (Debug.debug) {
           Debug.trcReturn(v);
        }
        return v;
     }
}
