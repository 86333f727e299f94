/*
 * Holds the JDBC type codes that the driver lists as supported.
 */
package com.melnovan.jdbc;

import java.sql.Types;
import java.util.Arrays;

class LinterDatabaseMetaDataVar {
    // supported JDBC types
    static final int[] supportedJDBCTypes =
		{
        Types.BIGINT,
        Types.BINARY,
        Types.BIT,
        Types.BLOB,
        Types.BOOLEAN,
        Types.CHAR,
        Types.DATE,
        Types.DECIMAL,
        Types.DOUBLE,
        Types.FLOAT,
        Types.INTEGER,
        Types.LONGVARBINARY,
        Types.NUMERIC,
        Types.REAL,
        Types.SMALLINT,
        Types.TIME,
        Types.TIMESTAMP,
        Types.VARBINARY,
        Types.VARCHAR
		};

    // ascending sort of the supported SQL types
    static
    {
        // Sorted in place when the class loads, so the array is in ascending type-code order
        // rather than the listed order, as Arrays.binarySearch requires.
        Arrays.sort(supportedJDBCTypes);
    }

}
