/*
 * Adds the JDBC 4.1 connection calls on top of the JDBC 4 connection. setSchema runs a SET SCHEMA
 * statement from createStatement, quoting the name with schemaIdentifier, and stores the name in
 * m_schema only when that statement succeeds; getSchema returns this stored name without asking
 * the server. abort hands disconnect and close to the caller's executor, both network timeout
 * calls are refused, and getTypeMap returns a new empty map on each call.
 */
package com.melnovan.jdbc.jdbc41;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterSQLFeatureNotSupported;
import com.melnovan.jdbc.exception.LinterError;
import com.melnovan.jdbc.exception.LinterSQLException;

import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

public class LinterConnectionImpl extends com.melnovan.jdbc.jdbc4.LinterConnectionImpl {
	
	/**
	 * Null until a setSchema call in this class succeeds; getSchema reads only this field.
	 */
	protected String m_schema = null;
    /**
     * This should always call super.
     */
    public LinterConnectionImpl(Properties props, SQLWarning warn) throws SQLException {
        super(props, warn);
        if (Debug.debug) {
            HashMap args = new HashMap();
            args.put("props", props);
            args.put("warn", warn);
            Debug.trcConstructor(this, args);
        }
    }

    public void abort(Executor executor) throws SQLException {
        if (Debug.debug) {
          HashMap h = new HashMap();
          h.put("executor", executor);
          Debug.trcEnter(h);
        }

        // The disconnect and close run on the executor's thread, so abort may return before the
        // connection is closed, and an SQLException there is only traced, never passed back.
        executor.execute(new Runnable() {
            public void run() {
                try {
                    m_client.disconnect();
                    close();
                } catch (SQLException e) {
                  if (Debug.debug) Debug.trcCatchException(e);
                }
            }
        });
        if (Debug.debug)
          Debug.trcReturn();
    }

    public int getNetworkTimeout() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
            Debug.trcThrowLinterSQLFeatureNotSupported();
        }
        // Thrown whether or not tracing is on; setNetworkTimeout does the same.
        throw new LinterSQLFeatureNotSupported();
    }

    public String getSchema() throws SQLException {
        if (Debug.debug) {
          Debug.trcEnter();
        }
        if (Debug.debug)
          Debug.trcReturn( m_schema );
        return m_schema;
    }
    
    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        if (Debug.debug) {
          HashMap h = new HashMap();
          h.put("executor", executor);
          h.put("timeout", milliseconds);
          Debug.trcEnter(h);
          Debug.trcThrowLinterSQLFeatureNotSupported();
        }
        throw new LinterSQLFeatureNotSupported();
    }

    public void setSchema(String schema) throws SQLException {
    	
    	Statement stmt = null;

        if (Debug.debug) {
          HashMap h = new HashMap();
          h.put("schema", schema);
          Debug.trcEnter(h);
        }
        try
        {
        	stmt = createStatement();
        	stmt.execute("set schema " + schemaIdentifier(schema) + ";");
        	m_schema = schema;
        	
        } catch (SQLException sqle) {
        	// LIN_SQLNOSTAT is swallowed, so the call returns normally but m_schema keeps its
        	// earlier value; every other code is rethrown with SQLSTATE HY000 and the same error
        	// code.
        	int ec = sqle.getErrorCode();
    	    switch (ec) {
    	    case LinterError.LIN_SQLNOSTAT: /* this error code is ignored */
    	      break;
    	    default:
    	      if (Debug.debug) {
    		    Debug.trcCatchException(sqle);
    		    Debug.trcThrowLinterErrorException(ec);
    	      }
    	      throw new LinterSQLException(sqle.getMessage(), "HY000", ec);
    	    }
        } finally {
      	    // The statement is closed on success and on failure; stmt stays null only when
      	    // createStatement itself threw.
      	    if (stmt != null)
      		  stmt.close();
        } 
        if (Debug.debug)
        	Debug.trcReturn();
    }

    /**
     * Returns the name unchanged when it is null, empty, a plain identifier (letter or underscore,
     * then letters, digits, _, $ or #) or an already quoted identifier; otherwise wraps it in
     * double quotes and doubles each inner quote. Examples: my_schema and "A""B" stay as they are,
     * my schema becomes "my schema", and a"b becomes "a""b".
     */
    private static String schemaIdentifier(String name) {
        if (name == null || name.length() == 0)
            return name;
        boolean plain = Character.isLetter(name.charAt(0)) || name.charAt(0) == '_';
        for (int i = 1; plain && i < name.length(); i++) {
            char c = name.charAt(i);
            plain = Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#';
        }
        if (plain)
            return name;
        // The length check stops a lone quote from counting as both opening and closing quote;
        // quotes inside must come in doubled pairs.
        if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")
                && name.substring(1, name.length() - 1).replace("\"\"", "").indexOf('"') < 0)
            return name;
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    public Map getTypeMap() throws SQLException {
        if (Debug.debug)
          Debug.trcEnter();
        // After checkOpen, a fresh empty map is always returned, so a map given to setTypeMap is
        // not reported back here.
        checkOpen();
        Map ret = new HashMap();
        if ( Debug.debug )
      	  Debug.trcReturn( ret );
        return ret;
      }
    
    public void setTypeMap( Map map ) throws SQLException {
      super.setTypeMap( map );
    }
}
