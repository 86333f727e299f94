/*
 * Answers JDBC 3 database metadata calls on top of the earlier metadata class. Capability flags
 * and JDBC version numbers are returned as constants. The attributes, super-table, super-type and
 * UDT calls build in-memory result sets from column headings only, and no rows are added in those
 * methods. Schemas, columns and tables come from queries on the system dictionary, run through the
 * inherited executeDirect with patterns spliced into the SQL text. The database version is loaded
 * through FillVersions only while the inherited major version field is negative. Catalog arguments
 * are ignored throughout, and tracing runs only while Debug.debug is set.
 */
package com.melnovan.jdbc.jdbc3;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterMemoryResultSet;
import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;

public class LinterDatabaseMetaDataImpl extends com.melnovan.jdbc.jdbc2.LinterDatabaseMetaDataImpl
{
	public LinterDatabaseMetaDataImpl(LinterConnectionInterface conn) throws SQLException
	{
		super(conn);
		if( Debug.debug )
		{
			HashMap<String,Object> parameterList = new HashMap<String,Object>();
			parameterList.put("conn", conn);
			Debug.trcConstructor(this, parameterList);
		}
	}

	public ResultSet getAttributes(String catalog, String schemaPattern,
	  String typeNamePattern, String attributeNamePattern) throws SQLException
	{
		if( Debug.debug )
		{
			HashMap<String,Object> parameterList = new HashMap<String,Object>();
			parameterList.put("catalog", catalog);
			parameterList.put("schemaPattern", schemaPattern);
			parameterList.put("typeNamePattern", typeNamePattern);
			parameterList.put("attributeNamePattern", attributeNamePattern);
			Debug.trcEnter(parameterList);
		}
		// The 21 headings follow the positional column order of getAttributes, and callers may
		// read them by index, so the order must not change.
		ColumnInfo[] columns = new ColumnInfo[21];
		columns[ 0] = createColumnInfo("TYPE_CAT");
		columns[ 1] = createColumnInfo("TYPE_SCHEM");
		columns[ 2] = createColumnInfo("TYPE_NAME");
		columns[ 3] = createColumnInfo("ATTR_NAME");
		columns[ 4] = createColumnInfo("DATA_TYPE");
		columns[ 5] = createColumnInfo("ATTR_TYPE_NAME");
		columns[ 6] = createColumnInfo("ATTR_SIZE");
		columns[ 7] = createColumnInfo("DECIMAL_DIGITS");
		columns[ 8] = createColumnInfo("NUM_PREC_RADIX");
		columns[ 9] = createColumnInfo("NULLABLE");
		columns[10] = createColumnInfo("REMARKS");
		columns[11] = createColumnInfo("ATTR_DEF");
		columns[12] = createColumnInfo("SQL_DATA_TYPE");
		columns[13] = createColumnInfo("SQL_DATETIME_SUB");
		columns[14] = createColumnInfo("CHAR_OCTET_LENGTH");
		columns[15] = createColumnInfo("ORDINAL_POSITION");
		columns[16] = createColumnInfo("IS_NULLABLE");
		columns[17] = createColumnInfo("SCOPE_CATALOG");
		columns[18] = createColumnInfo("SCOPE_SCHEMA");
		columns[19] = createColumnInfo("SCOPE_TABLE");
		columns[20] = createColumnInfo("SOURCE_DATA_TYPE");
		// Built from the headings alone; the pattern arguments only feed the trace, so every call
		// yields the same shape whatever is passed.
		LinterMemoryResultSet rs = new LinterMemoryResultSet(m_conn,
		  (short) 0, 0, columns);
		if( Debug.debug )
		{
			Debug.trcReturn(rs);
		}
		return rs;
	}

	public int getDatabaseMajorVersion() throws SQLException
	{
		if( Debug.debug )
		{
			Debug.trcEnter();
		}
		// A negative major version marks the versions as not yet loaded, so FillVersions runs only
		// then and later calls skip the lookup.
		if( m_MjVersion < 0 )
		{
			FillVersions();
		}
		if( Debug.debug )
		{
			Debug.trcReturn(new Integer(m_MjVersion));
		}
		return m_MjVersion;
	}

	public int getDatabaseMinorVersion() throws SQLException
	{
		if( Debug.debug )
		{
			Debug.trcEnter();
		}
		// The test reads m_MjVersion, not m_MiVersion, so whether FillVersions runs here depends
		// only on the major version field.
		if( m_MjVersion < 0 )
		{
			FillVersions();
		}
		if( Debug.debug )
		{
			Debug.trcReturn(new Integer(m_MiVersion));
		}
		return m_MiVersion;
	}
	
	public int getJDBCMajorVersion() throws SQLException
	{
		// Reports JDBC 3.0, matching the 3 and 0 returned by the jdbc3 driver class below.
		int val = 3;
		if( Debug.debug )
		{
			Debug.trcSimpleFunction(null, new Integer(val));
		}
		return val;
	}

	public int getJDBCMinorVersion() throws SQLException
	{
		int val = 0;
		if( Debug.debug )
		{
			Debug.trcSimpleFunction(null, new Integer(val));
		}
		return val;
	}

	public int getResultSetHoldability() throws SQLException
	{
		// Always the same constant; the holdability passed to statement constructors is not
		// consulted here.
		int val = ResultSet.CLOSE_CURSORS_AT_COMMIT;
		if( Debug.debug )
		{
			Debug.trcSimpleFunction(null, new Integer(val));
		}
		return val;
	}

	public int getSQLStateType() throws SQLException
	{
		// SQLSTATE codes are declared to follow the X/Open convention rather than the SQL:2003
		// one.
		int val = java.sql.DatabaseMetaData.sqlStateXOpen;
		if( Debug.debug )
		{
			Debug.trcSimpleFunction(null, new Integer(val));
		}
		return val;
	}

	public ResultSet getSuperTables(String catalog, String schemaPattern,
	  String tableNamePattern) throws SQLException
	{
		if( Debug.debug )
		{
			HashMap<String,Object> parameterList = new HashMap<String,Object>();
			parameterList.put("catalog", catalog);
			parameterList.put("schemaPattern", schemaPattern);
			parameterList.put("tableNamePattern", tableNamePattern);
			Debug.trcEnter(parameterList);
		}
		// Four headings in getSuperTables order; no rows are added here, whatever the patterns.
		ColumnInfo[] columns = new ColumnInfo[4];
		columns[0] = createColumnInfo("TABLE_CAT");
		columns[1] = createColumnInfo("TABLE_SCHEM");
		columns[2] = createColumnInfo("TABLE_NAME");
		columns[3] = createColumnInfo("SUPERTABLE_NAME");
		LinterMemoryResultSet rs = new LinterMemoryResultSet(m_conn,
		  (short) 0, 0, columns);
		if( Debug.debug )
		{
			Debug.trcReturn(rs);
		}
		return rs;
	}

	public ResultSet getSuperTypes(String catalog, String schemaPattern,
	  String typeNamePattern) throws SQLException
	{
		if( Debug.debug )
		{
			HashMap<String,Object> parameterList = new HashMap<String,Object>();
			parameterList.put("catalog", catalog);
			parameterList.put("schemaPattern", schemaPattern);
			parameterList.put("typeNamePattern", typeNamePattern);
			Debug.trcEnter(parameterList);
		}
		// Six headings in getSuperTypes order; as with getSuperTables, the arguments are only
		// traced.
		ColumnInfo[] columns = new ColumnInfo[6];
		columns[0] = createColumnInfo("TYPE_CAT");
		columns[1] = createColumnInfo("TYPE_SCHEM");
		columns[2] = createColumnInfo("TYPE_NAME");
		columns[3] = createColumnInfo("SUPERTYPE_CAT");
		columns[4] = createColumnInfo("SUPERTYPE_SCHEM");
		columns[5] = createColumnInfo("SUPERTYPE_NAME");
		LinterMemoryResultSet rs = new LinterMemoryResultSet(m_conn,
			(short) 0, 0, columns);
		if( Debug.debug )
		{
			Debug.trcReturn(rs);
		}
		return rs;
	}

	public boolean locatorsUpdateCopy() throws SQLException
	{
		// False tells callers that LOB updates are made to the stored value, not to a copy.
		boolean val = false;
		if( Debug.debug )
		{
			Debug.trcSimpleFunction(null, new Boolean(val));
		}
		return val;
	}

	@Override
	protected boolean isSupportedType(int dataType)
	{
		if( Debug.debug )
		{
			HashMap<String,Object> parameterList = new HashMap<String,Object>();
			parameterList.put("type", new Integer(dataType));
			Debug.trcEnter(parameterList);
		}
		// Starts false, so any type code not listed below, such as Types.CLOB or
		// Types.LONGVARCHAR, is reported as unsupported.
		boolean isSupported = false;
		// Every listed code falls through to the single assignment; for example Types.BLOB sets
		// true, while Types.ARRAY reaches default and stays false.
		switch( dataType )
		{
			case Types.BIT:
			case Types.SMALLINT:
			case Types.INTEGER:
			case Types.BIGINT:
			case Types.FLOAT:
			case Types.REAL:
			case Types.DOUBLE:
			case Types.NUMERIC:
			case Types.DECIMAL:
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.BINARY:
			case Types.VARBINARY:
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
			case Types.BOOLEAN:
			case Types.LONGVARBINARY:
			case Types.BLOB:
				isSupported = true;
			break;
			default:
				break;
		}
		if( Debug.debug )
		{
			Debug.trcReturn(new Boolean(isSupported));
		}
		return isSupported;
	}

	public boolean supportsGetGeneratedKeys() throws SQLException
	{
		boolean val = false;
		if( Debug.debug )
		{
			Debug.trcSimpleFunction(null, new Boolean(val));
		}
		return val;
	}

	public boolean supportsMultipleOpenResults() throws SQLException
	{
		boolean val = false;
		if( Debug.debug )
		{
			Debug.trcSimpleFunction(null, new Boolean(val));
		}
		return val;
	}

	public boolean supportsNamedParameters() throws SQLException
	{
		boolean val = true;
		if( Debug.debug )
		{
			Debug.trcSimpleFunction(null, new Boolean(val));
		}
		return val;
	}

	public boolean supportsResultSetHoldability(int holdability) throws SQLException
	{
		// True for any holdability value, including integers that are not JDBC constants; the
		// argument is only traced.
		boolean val = true;
		if( Debug.debug )
		{
			HashMap<String,Object> parameterList = new HashMap<String,Object>();
			parameterList.put("holdability", new Integer(holdability));
			Debug.trcSimpleFunction(parameterList, new Boolean(val));
		}
		return val;
	}

	public boolean supportsSavepoints() throws SQLException
	{
		boolean val = true;
		if( Debug.debug )
		{
			Debug.trcSimpleFunction(null, new Boolean(val));
		}
		return val;
	}

	public boolean supportsStatementPooling() throws SQLException
	{
		boolean val = false;
		if( Debug.debug )
		{
			Debug.trcSimpleFunction(null, new Boolean(val));
		}
		return val;
	}

	@Override
	public ResultSet getSchemas() throws SQLException
	{
		if( Debug.debug )
		{
			Debug.trcEnter();
		}

		// Lists distinct schema names with trailing blanks removed by rtrim, cast to VARCHAR of
		// LINTER_NAME_LENGTH, plus a null TABLE_CATALOG column. The dictionary names in the FROM
		// and WHERE parts are used as they stand. Rows are ordered by schema name, then by the
		// null catalog column.
		ResultSet res = executeDirect(
		  "select distinct cast rtrim($$$S34)"
			+ " as VARCHAR(LINTER_NAME_LENGTH)"
			+ " as " + "TABLE_SCHEM" + ", null as "
		  + "TABLE_CATALOG" + " from LINTER_SYSTEM_USER.$$$USR"
			+ " where $$$S32=0 and $$$S31>=0 order by 1, 2");
		if( Debug.debug )
		{
			Debug.trcReturn(res);
		}
		return res;
	}
	
	@Override
	public ResultSet getUDTs(String catalog, String schemaPattern,
	  String typeNamePattern, int []types) throws SQLException
	{
		if( Debug.debug )
		{
			HashMap<String,Object> parameterList = new HashMap<String,Object>();
			parameterList.put("catalog", catalog);
			parameterList.put("schemaPattern", schemaPattern);
			parameterList.put("typeNamePattern", typeNamePattern);
			parameterList.put("types", types);
			Debug.trcEnter(parameterList);
		}
		// Seven headings in getUDTs order; the types array, like the patterns, is only traced and
		// filters nothing.
		ColumnInfo[] columns = new ColumnInfo[7];
		columns[0] = createColumnInfo("TYPE_CAT");
		columns[1] = createColumnInfo("TYPE_SCHEM");
		columns[2] = createColumnInfo("TYPE_NAME");
		columns[3] = createColumnInfo("CLASS_NAME");
		columns[4] = createColumnInfo("DATA_TYPE");
		columns[5] = createColumnInfo("REMARKS");
		columns[6] = createColumnInfo("BASE_TYPE");
		LinterMemoryResultSet rs = new LinterMemoryResultSet(m_conn,
			(short) 0, 0, columns);
		if( Debug.debug )
		{
			Debug.trcReturn(rs);
		}
		return rs;
	}

	/**
	 * Returns ResultSet with desription of columns in different types of table in database
	 * @param catalog not supported
	 * @param schemaNamePattern name pattern of schema to be investigated
	 * @param tableNamePattern name pattern of table of view to be investigated
	 * @param columnNamePattern name pattern of column whish needs to describe
	 *
	 * @exception SQLException if an error occurs
	 */
	@Override
	public ResultSet getColumns(String catalog, String schemaNamePattern,
	  String tableNamePattern, String columnNamePattern) throws SQLException
	{
		if( Debug.debug )
		{
			HashMap<String,Object> parameterList = new HashMap<String,Object>();
			parameterList.put("catalog", catalog);
			parameterList.put("schemaPattern", schemaNamePattern);
			parameterList.put("tableNamePattern", tableNamePattern);
			parameterList.put("columnNamePattern", columnNamePattern);
			Debug.trcEnter(parameterList);
		}
		// Reads the dictionary COLUMNS view and pads it with four null scope and source columns,
		// giving 22 columns in all.
		String subQuery = "select TABLE_CAT, TABLE_SCHEM, TABLE_NAME,"
		  + " COLUMN_NAME, DATA_TYPE, TYPE_NAME, COLUMN_SIZE, BUFFER_LENGTH,"
		  + " DECIMAL_DIGITS, NUM_PREC_RADIX, NULLABLE, REMARKS, COLUMN_DEF,"
		  + " SQL_DATA_TYPE, SQL_DATETIME_SUB, CHAR_OCTET_LENGTH,"
		  + " ORDINAL_POSITION, IS_NULLABLE,"
		  + " null as \"SCOPE_CATLOG\", null as \"SCOPE_SCHEMA\","
		  + " null as \"SCOPE_TABLE\","
			+ "  null as \"SOURCE_DATA_TYPE\""
			+ " from LINTER_SYSTEM_USER.COLUMNS";
		// A filter is added only for a non-null pattern other than a lone %, since those match
		// everything. For example, schema "%" with table "EMP" yields just " TABLE_NAME like
		// 'EMP'".
		String where = "";
		// single quotes are doubled so that patterns stay inside the SQL literals
		if( (schemaNamePattern != null) && !schemaNamePattern.equals("%") )
		{
			where += " " + "TABLE_SCHEM" + " like '" + schemaNamePattern.replace("'", "''") + "'";
		}
		if( (tableNamePattern != null) && !tableNamePattern.equals("%") )
		{
			// The joining and is inserted only after an earlier filter, so the first condition
			// never starts with it.
			if( where.length() > 0 )
			{
				where += " and ";
			}
			where += " " + "TABLE_NAME" + " like '" + tableNamePattern.replace("'", "''") + "'";
		}
		// Example: the column pattern O'NAME% becomes COLUMN_NAME like 'O''NAME%' after the quote
		// doubling.
		if( (columnNamePattern != null) && !columnNamePattern.equals("%") )
		{
			if( where.length() > 0 )
			{
				where += " and ";
			}
			where += " " + "COLUMN_NAME" + " like '" + columnNamePattern.replace("'", "''") + "'";
		}
		String query = subQuery;
		// When every pattern is null or %, no WHERE clause is added and the columns of all tables
		// are returned.
		if( where.length() > 0 )
		{
			query += " where " + where;
		}

		// Sorting by schema, table and ORDINAL_POSITION keeps each table's columns together in
		// their declared order.
		ResultSet res = executeDirect(query + " order by TABLE_SCHEM,TABLE_NAME,ORDINAL_POSITION;");

		if( Debug.debug )
		{
			Debug.trcReturn(res);
		}
		return res;
	}

	/**
	 * Returns ResultSet with desription of tables in database
	 * @param catalog not supported
	 * @param schemaNamePattern name pattern of schema to be investigated
	 * @param tableNamePattern name pattern of table name
	 * @param types array of types tables of views whish needs to describe
	 *
	 * @exception SQLException if an error occurs
	 */
	@Override
	public ResultSet getTables(String catalog, String schemaNamePattern,
	  String tableNamePattern, String[] types) throws SQLException
	{
		if( Debug.debug )
		{
			HashMap<String,Object> parameterList = new HashMap<String,Object>();
			parameterList.put("catalog", catalog);
			parameterList.put("schemaPattern", schemaNamePattern);
			parameterList.put("tableNamePattern", tableNamePattern);
			parameterList.put("types", types);
			Debug.trcEnter(parameterList);
		}
		
		// A null array and an empty array both give 0, so neither adds a TABLE_TYPE filter and
		// tables of every type are returned.
		int cntTypes = (types != null ? types.length : 0);
		// TABLE_CAT is a null cast to varchar(1), so the column gets a character type. The five
		// type and reference columns are plain nulls.
		String query = "select distinct cast null as varchar(1) as \"TABLE_CAT\","
			+ "TABLE_SCHEM,TABLE_NAME,TABLE_TYPE,REMARKS, null as \"TYPE_CAT\","
			+ "null as \"TYPE_SCHEM\",null as \"TYPE_NAME\","
			+ "null as \"SELF_REFERENCING_COL_NAME\",null as \"REF_GENERATION\" "
			+ "FROM LINTER_SYSTEM_USER.TABLES";

		String where = "";
		// single quotes are doubled so that patterns stay inside the SQL literals
		if( (schemaNamePattern != null) && !schemaNamePattern.equals("%") )
		{
			where += " " + "TABLE_SCHEM" + " like '" + schemaNamePattern.replace("'", "''") + "'";
		}
		if( (tableNamePattern != null) && !tableNamePattern.equals("%") )
		{
			if( where.length() > 0 )
			{
				where += " and ";
			}
			where += " " + "TABLE_NAME" + " like '" + tableNamePattern.replace("'", "''") + "'";
		}
		// Builds an IN list from the types array. For {"TABLE","VIEW"} it yields TABLE_TYPE in
		// ('TABLE','VIEW').
		if( cntTypes > 0 )
		{
			if( where.length() > 0 )
			{
				where += " and ";
			}
			where += "TABLE_TYPE" + " in (";
			for( int i = 0; i < cntTypes; i++ )
			{
				// A comma goes before each entry after the first, so the list has no trailing
				// comma.
				if( i > 0 )
				{
					where += ",";
				}
				where += "'" + (types[i] == null ? null : types[i].replace("'", "''")) + "'";
			}
			where += ")";
		}

		if( where.length() > 0 )
		{
			query += " where " + where;
		}

		// Sorting by type first, then schema and table name, groups all tables of one type
		// together.
		ResultSet res = executeDirect(query + " order by TABLE_TYPE,TABLE_SCHEM,TABLE_NAME;");

		if( Debug.debug )
		{
			Debug.trcReturn(res);
		}
		return res;
	}
}
