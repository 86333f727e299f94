/*
 * Exception type whose no-argument constructor relies on the implicit super() call and only adds a
 * debug trace.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.exception.jdbc4.LinterSQLFeatureNotSupportedImpl;

public class LinterSQLFeatureNotSupported extends LinterSQLFeatureNotSupportedImpl {
    public LinterSQLFeatureNotSupported() {
        if(Debug.debug) Debug.trcConstructor(this, null);
    }
}
