/*
 * Reports JDBC 4.2 metadata values and builds the index-information query. getIndexInfo assembles
 * a SELECT over LINTER_SYSTEM_USER.TABLESTATISTICS and adds filters for schema, table, uniqueness
 * and non-null column names. Each string value is escaped with quoteLiteral, and the query runs
 * through the inherited executeDirect. The other methods return fixed answers: a maximum logical
 * LOB size of 0, no REF CURSOR support and driver version 4.2.
 */
package com.melnovan.jdbc.jdbc42;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class LinterDatabaseMetaDataImpl extends com.melnovan.jdbc.jdbc41.LinterDatabaseMetaDataImpl {

	public LinterDatabaseMetaDataImpl(LinterConnectionInterface conn) throws SQLException {
		super( conn );
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "conn", conn );
			Debug.trcConstructor( this, m );
		}
	}

    public long getMaxLogicalLobSize() throws SQLException {
 		if ( Debug.debug ) Debug.trcSimpleFunction( null, Integer.valueOf( 0 ) );
 		return 0;
   }
	
    public boolean supportsRefCursors() throws SQLException {
 		if ( Debug.debug ) Debug.trcSimpleFunction( null, Boolean.valueOf( false ) );
 		return false;
   }

	public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
		if ( Debug.debug ) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put( "catalog", catalog );
			m.put( "schema", schema );
			m.put( "table", table );
			m.put( "unique", new Boolean(unique) );
			m.put( "approximate", new Boolean(approximate) );
			Debug.trcEnter( m );
		}

		// The CASE turns the numeric NON_UNIQUE into a boolean, and CARDINALITY and PAGES are cast
		// to bigint.
		String sql = "select distinct TABLE_CAT,TABLE_SCHEM,TABLE_NAME,(case a.NON_UNIQUE when 0 then false else true end) as NON_UNIQUE,INDEX_QUALIFIER,INDEX_NAME,TYPE, "
					+"ORDINAL_POSITION,COLUMN_NAME,ASC_OR_DESC,cast CARDINALITY as bigint as CARDINALITY,cast PAGES as bigint as PAGES,FILTER_CONDITION from LINTER_SYSTEM_USER.TABLESTATISTICS as a "
					;

		String where = "";

		// A null schema adds no schema condition at all.
		if(schema != null) {
			where += "TABLE_SCHEM = \'"+quoteLiteral(schema)+"\'";
		}
		// where is non-empty here only if a schema condition was added, so the table condition is
		// joined with "and" only in that case.
		if(where.length() > 0)
			where += " and ";

		where += "TABLE_NAME = \'"+quoteLiteral(table)+"\'";

		// unique=true keeps only rows whose NON_UNIQUE is 0.
		if(unique) {
			if(where.length() > 0)
				where += " and ";

			where += "NON_UNIQUE=0";
		}

		// The table condition was always added, so where is never empty from here on. Example:
		// schema S, table T, unique false gives " where TABLE_SCHEM = 'S' and TABLE_NAME = 'T' and
		// not COLUMN_NAME is NULL".
		if(where.length() > 0)
			where += " and ";

		where += "not COLUMN_NAME is NULL";

		if(where.length() > 0)
			sql += " where "+where;

		// Non-unique indexes sort after unique ones, and each index lists its columns by
		// ORDINAL_POSITION.
		sql += " order by NON_UNIQUE,TYPE,INDEX_NAME,ORDINAL_POSITION;";

		ResultSet rs  = executeDirect(sql);
		if ( Debug.debug )
			Debug.trcReturn( rs );
		return rs;
	}

	// Doubles single quotes so the value stays inside an SQL string literal
	private static String quoteLiteral(String value) {
		// Example: O'Hara becomes O''Hara, which the caller wraps as 'O''Hara'.
		return value == null ? null : value.replace( "'", "''" );
	}

	public String getDriverVersion() throws SQLException {
		String ver = "4.2";
		if ( Debug.debug )
			Debug.trcSimpleFunction( null, ver );
		return ver;
	}

}
