/*
 * Exposes a server cursor's id and mode, and reads the per-row results of a batch from a reply;
 * LinterCursorImpl implements it.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.core.LinterRequest;

import java.sql.SQLException;

interface LinterCursor
{
    short getId();
    
    int getMode();
    
    void readExecuteBatchState(LinterRequest request, 
                               int[] updateCounts,
                               int from,
                               int till)
        throws SQLException;
    
}
