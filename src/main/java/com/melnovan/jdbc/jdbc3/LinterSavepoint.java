/*
 * Identifies a transaction savepoint by name, either the caller's or one generated as "JS_" plus a
 * counter shared by every instance; the id is derived from that name.
 */
package com.melnovan.jdbc.jdbc3;

import com.melnovan.jdbc.Debug;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.HashMap;

/**
 * A marker in the transaction
 */
public class LinterSavepoint implements Savepoint {
    private String m_name;

    /**
     * Shared by all instances and starting at 1, so the first unnamed savepoint is "JS_1" and the
     * next "JS_2".
     */
    private static volatile int m_unique = 1;

    /**
     * Construct an unnamed savepoint
     */
    public LinterSavepoint() {

        if (Debug.debug) {
            Debug.trcSimpleFunction(null);
        }

        // volatile alone does not make ++ atomic, so the read-and-increment runs under a lock on
        // the runtime class.
        synchronized(getClass()) {
            m_name = "JS_" + m_unique++;
        }
    }

    /**
     * Construct a named savepoint
     */
    public LinterSavepoint(String name) {

        if (Debug.debug) {
            HashMap paramsHM = new HashMap();
            paramsHM.put("name", name);
            Debug.trcSimpleFunction(paramsHM);
        }

        m_name = name;
    }

    /**
     * Returns the hash code of the savepoint name as its id.
     */

    public int getSavepointId() throws SQLException {

        int id;

        // Different names can share a hash code, so two savepoints may report the same id.
        id = m_name.hashCode();

        if (Debug.debug) {
            Debug.trcSimpleFunction(null, new Integer(id));
        }

        return id;
    }

    public String getSavepointName() {

        if (Debug.debug) {
            Debug.trcSimpleFunction(null, m_name);
        }

        return m_name;
    }
}
