/*
 * Adds JDBC 4.1 metadata calls that build SQL text over the LINTER_SYSTEM_USER tables and run it
 * through executeDirect. getPseudoColumns and getColumns build their filters the same way: each
 * non-null schema, table or column pattern becomes a LIKE test with single quotes doubled, joined
 * by and. getPseudoColumns reports a ROWID and a ROWTIME row for each matching table, getColumns
 * adds JDBC 4.1 columns such as IS_AUTOINCREMENT to the system column list, and the class reports
 * driver version 4.1 and that generated keys are not always returned.
 */
package com.melnovan.jdbc.jdbc41;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class LinterDatabaseMetaDataImpl extends com.melnovan.jdbc.jdbc4.LinterDatabaseMetaDataImpl {
    public LinterDatabaseMetaDataImpl(LinterConnectionInterface conn) throws SQLException {
        super(conn);

        if (Debug.debug) {
            HashMap args = new HashMap();
            args.put("conn", conn);
            Debug.trcConstructor(this, args);
        }
    }

    public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
        if (Debug.debug) {
            HashMap map = new HashMap();
            map.put("catalog", catalog);
            map.put("schemaPattern", schemaPattern);
            map.put("tableNamePattern", tableNamePattern);
            map.put("columnNamePattern", columnNamePattern);
            Debug.trcEnter(map);
        }

        // A null pattern adds no condition, while an empty string still adds a LIKE '' test; the
        // catalog argument is never used. Example: schema O'K and table T% give TABLE_SCHEM like
        // 'O''K' and TABLE_NAME like 'T%'.
        String where = "";
        if (schemaPattern != null) {
            where += " TABLE_SCHEM like '" + schemaPattern.replace("'", "''") + "'";
        }
        if (tableNamePattern != null) {
            if (where.length() > 0) where += " and ";
            where += " TABLE_NAME like '" + tableNamePattern.replace("'", "''") + "'";
        }
        if (columnNamePattern != null) {
            if (where.length() > 0) where += " and ";
            where += " COLUMN_NAME like '" + columnNamePattern.replace("'", "''") + "'";
        }

        // First branch of the union: one ROWID row per table, with fixed type code 2, size 4 and
        // radix 10.
        String queryString = "select TABLE_CAT, TABLE_SCHEM, TABLE_NAME," +
            " cast 'ROWID' as varchar(66) as COLUMN_NAME, 2 as DATA_TYPE," +
            " 4 as COLUMN_SIZE, 0 as DECIMAL_DIGITS, 10 as NUM_PREC_RADIX," +
            " cast '' as varchar(1) as COLUMN_USAGE, cast '' as varchar(1) as REMARKS," +
            " cast NULL as int as CHAR_OCTET_LENGTH, cast 'NO' as varchar(3) as IS_NULLABLE" + 
            " from LINTER_SYSTEM_USER.TABLES ";
          
       if (where.length() > 0) queryString += " where " + where;
       // Second branch: one ROWTIME row per table, with type code 4, size 23, two decimal digits
       // and no radix; the same where text is added again so both branches filter alike.
       queryString = queryString +
         "union all " +
         "select " +
         "TABLE_CAT, " +
         "TABLE_SCHEM, " +
         "TABLE_NAME, " +
         "cast 'ROWTIME' as varchar(66) as COLUMN_NAME, " +
         "4 as DATA_TYPE, " +
         "23 as COLUMN_SIZE, " +
         "2 as DECIMAL_DIGITS, " +
         "cast NULL as int as NUM_PREC_RADIX, " +
         "cast '' as varchar(1) as COLUMN_USAGE, " +
         "cast '' as varchar(1) as REMARKS, " +
         "NULL as CHAR_OCTET_LENGTH, " +
         "cast 'NO' as varchar(3) as IS_NULLABLE " +
         "from LINTER_SYSTEM_USER.TABLES ";
       if (where.length() > 0) queryString += " where " + where;

       // The order by follows the union, so it sorts the combined rows; within one table the ROWID
       // and ROWTIME rows have no set order.
       queryString = queryString + "order by TABLE_SCHEM,TABLE_NAME;";

       ResultSet ret = executeDirect(queryString);
       if (Debug.debug)
             Debug.trcReturn(ret);
       return ret;
    }

    public boolean generatedKeyAlwaysReturned() throws SQLException {
      if (Debug.debug)
        Debug.trcSimpleFunction(null, new Boolean(false));
      return false;
    }

    public ResultSet getColumns(String catalog,
                                String schemaPattern,
                                String tableNamePattern,
                                String columnNamePattern)
      throws SQLException {

      if (Debug.debug) {
        HashMap h = new HashMap();
        h.put("catalog", catalog);
        h.put("schemaPattern", schemaPattern);
        h.put("tableNamePattern", tableNamePattern);
        h.put("columnNamePattern", columnNamePattern);
        Debug.trcEnter(h);
      }

      // IS_AUTOINCREMENT is YES when RIGHT_SUBSTR(TYPE_NAME,7) equals 'AUTOINC', else NO;
      // IS_GENERATEDCOLUMN is YES in that case, NO for BLOB and empty for all other types. The
      // scope and SOURCE_DATA_TYPE columns are always null.
      String sql = "select TABLE_CAT, TABLE_SCHEM, TABLE_NAME, COLUMN_NAME, DATA_TYPE, TYPE_NAME, "
          + "COLUMN_SIZE, BUFFER_LENGTH, DECIMAL_DIGITS, NUM_PREC_RADIX, NULLABLE, REMARKS, "
          + "COLUMN_DEF, SQL_DATA_TYPE, SQL_DATETIME_SUB, CHAR_OCTET_LENGTH, ORDINAL_POSITION, "
          + "IS_NULLABLE, "
          + "null as \"SCOPE_CATLOG\", null as \"SCOPE_SCHEMA\", null as \"SCOPE_TABLE\", "
          + " null as \"SOURCE_DATA_TYPE\", "
          + "CASE (RIGHT_SUBSTR(TYPE_NAME,7)) "
          + "WHEN 'AUTOINC' THEN cast 'YES' as varchar "
          + " ELSE 'NO' "
          + "END AS \"IS_AUTOINCREMENT\", "
          + "CASE WHEN (RIGHT_SUBSTR(TYPE_NAME,7)) = 'AUTOINC' THEN cast 'YES' as varchar "
          + "WHEN TYPE_NAME = 'BLOB' THEN 'NO'"
          + "ELSE ''"
          + "END as \"IS_GENERATEDCOLUMN\"" 
          + "from LINTER_SYSTEM_USER.COLUMNS";

      // Built the same way as in getPseudoColumns.
      String where = "";
      if (schemaPattern != null) {
        where += " TABLE_SCHEM like '" + schemaPattern.replace("'", "''") + "'";
      }
      if (tableNamePattern != null) {
        if (where.length() > 0) where += " and ";
        where += " TABLE_NAME like '" + tableNamePattern.replace("'", "''") + "'";
      }
      if (columnNamePattern != null) {
        if (where.length() > 0) where += " and ";
        where += " COLUMN_NAME like '" + columnNamePattern.replace("'", "''") + "'";
      }
      if (where.length() > 0) sql += " where " + where;
      // Rows come out by schema, then table, then column position.
      sql += " order by TABLE_SCHEM,TABLE_NAME,ORDINAL_POSITION;";
        
      ResultSet ret = executeDirect(sql);
      if (Debug.debug)
        Debug.trcReturn(ret);
      return ret;
    }
    
    public String getDriverVersion() throws SQLException {
        // A fixed string, not read from any build data.
        String retval =  "4.1";
        if (Debug.debug)
              Debug.trcSimpleFunction(null, retval);
        return retval;
	}
}
