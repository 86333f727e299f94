/*
 * Passes ColumnInfo records to the jdbc2 base class for all result set metadata, adding only a
 * constructor trace.
 */
package com.melnovan.jdbc.jdbc3;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.ColumnInfo;

import java.util.HashMap;

public class LinterResultSetMetaDataImpl extends com.melnovan.jdbc.jdbc2.LinterResultSetMetaDataImpl {

    // Constructor
    public LinterResultSetMetaDataImpl(ColumnInfo[] columnInfo) {
        super(columnInfo);

        // Traced only after super has run, because Java requires the super call to come first.
        if (Debug.debug) {
            HashMap traceParams = new HashMap();
            traceParams.put("columnInfo", columnInfo);
            Debug.trcConstructor(this, traceParams);
        }
    }
}
