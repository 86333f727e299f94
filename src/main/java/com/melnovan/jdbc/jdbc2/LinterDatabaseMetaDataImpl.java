package com.melnovan.jdbc.jdbc2;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterMemoryResultSet;
import com.melnovan.jdbc.LinterObject;
import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;

import relex.common.Version;

/**
 * Answers the DatabaseMetaData questions for this driver. Most answers are fixed constants.
 * Catalog questions run as SQL against the LINTER_SYSTEM_USER views through executeDirect, and
 * server limits are fetched once, lazily, by FillVersions.
 */
public class LinterDatabaseMetaDataImpl{

	protected LinterConnectionInterface m_conn;

	/**
	 * Major, minor and build start at -1, meaning not fetched yet. Callers test m_MjVersion < 0 to
	 * decide whether FillVersions must run first.
	 */
	protected int m_MjVersion; /* Major Version */

	protected int m_MiVersion; /* Minor Version */

	protected int m_BldVersion; /* Bild Version */

	/**
	 * Filled from an unsigned short in the server reply, so once fetched it lies in 0..65535 and
	 * never triggers a second fetch.
	 */
	protected int m_RowSize; /* MaxRowSize */

	/**
	 * Server flags byte from FillVersions. isReadOnly tests bit 0x40 of it.
	 */
	protected int m_Flags;

	/**
	 * These lists are comma separated with no spaces, the format the get*Functions methods hand
	 * back unchanged. Keep new names in the same form.
	 */
	protected static final String m_systemFunctions = "IFNULL,DATABASE,USER";

	protected static final String m_stringFunctions = "ASCII,BIT_LENGTH,CHAR,"

	+ "CHAR_LENGTH,CHARACTER_LENGTH,CONCAT,DIFFERENCE,INSERT,LCASE,"

	+ "LEFT,LENGTH,LOCATE,LTRIM,OCTET_LENGTH,POSITION,REPEAT,REPLACE,"

	+ "RIGHT,RTRIM,SOUNDEX,SPACE,SUBSTRING,UCASE";

	protected static final String m_numericFunctions = "ABS,ACOS,ASIN,"

	+ "ATAN,ATAN2,CEILING,COS,COT,DEGREES,EXP,FLOOR,LOG,LOG10,MOD,"

	+ "PI,POWER,RADIANS,ROUND,SIGN,SIN,SQRT,TAN,TRUNCATE,RAND";

	protected static final String m_timedateFunctions = "NOW,CURDATE,"

	+ "CURTIME,CURRENT_TIMESTAMP,CURRENT_DATE,CURRENT_TIME,EXTRACT,"

	+ "TIMESTAMPADD,TIMESTAMPDIFF,MONTH,DAYOFMONTH,"

	+ "DAYOFWEEK,DAYOFYEAR,WEEK,YEAR,"

	+ "QUARTER,DAYNAME,MONTHNAME,HOUR,MINUTE,SECOND";

	/**
	 * Construction sends nothing to the server. Every server-derived field starts at its "unknown"
	 * value and is filled on first use.
	 */
	public LinterDatabaseMetaDataImpl(LinterConnectionInterface p_conn)
			throws SQLException{

		if(Debug.debug){
			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("conn", p_conn);
			Debug.trcEnter(_parameters);
		}

		m_conn = p_conn;

		m_MjVersion = -1;

		m_MiVersion = -1;

		m_BldVersion = -1;

		m_RowSize = -1;

		m_Flags = 0;

		if(Debug.debug){
			Debug.trcReturn();
		}
	}

	/**
	 * Runs one catalog query and wraps its cursor in a LinterMemoryResultSet. It makes three
	 * requests: the first returns a cursor id, the second carries that id plus the query text
	 * and returns flags, a row count and column descriptions, and the third, in the finally block,
	 * carries the same id again.
	 */
	protected ResultSet executeDirect(String p_statement) throws SQLException{

		if(Debug.debug){

			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("query", p_statement);
			Debug.trcEnter(_parameters);
		}

		LinterRequest req = null;

		LinterRequest pbReq = null;

		LinterMemoryResultSet _retV;

		// This request is outside the try block. If it fails, no cursor id exists and the
		// finally request below is never sent.
		req = m_conn.getRequest(LinterConst.oOpenCurs, (short) 0,
				(short) 0);

		req.out.writeVARCHAR("");

		req.out.writeInt(0);

		req.process();

		// The short read here is the cursor id that both later requests carry. It also goes
		// into the returned result set.
		short cursorId = req.readShort();

		// Everything that can fail after the cursor id is obtained sits inside this try, so the
		// closing request in finally always follows it.
		try{
			pbReq = m_conn.getRequest(LinterConst.oExecDirect,
					cursorId, (short) 0);
			// Only the request that sends the query text gets this timeout of 120 s. The other requests
			// keep whatever getRequest gives them.
			pbReq.setTimeout(1000 * 120);
			pbReq.out.writeBoolean(false);
			pbReq.out.writeVARCHAR(p_statement);
			pbReq.process();
			// The reply is consumed in order: one flags byte, one int row count, then the column
			// descriptions. Changing the read order would misparse everything after it.
			byte flags = pbReq.readByte();
			int rowCount = pbReq.readInt();
			// The reply is accepted only when bit 0x01 of the flags is set. Otherwise error 15019
			// with SQLSTATE HY012 is raised, after tracing the throw when debugging is on.
			if((flags & 1) == 0){
				if(Debug.debug){
					Debug.trcThrowLinterErrorException(
							LinterError.E_QUERY_NOT_PRODUCE_RESULTSET, "HY012");
				}
				throw new LinterError(LinterError.E_QUERY_NOT_PRODUCE_RESULTSET, "HY012");
			}
			// Column descriptions are read before the bit 0x02 test because they follow the row
			// count in the reply. The test only decides whether to throw once they have been
			// consumed.
			ColumnInfo[] infos = pbReq.readColumnInfo();
			// A reply with bit 0x02 set is rejected with the same error as a reply missing bit
			// 0x01.
			if((flags & 2) != 0){
				if(Debug.debug){
					Debug.trcThrowLinterErrorException(
							LinterError.E_QUERY_NOT_PRODUCE_RESULTSET, "HY012");
				}
				throw new LinterError(LinterError.E_QUERY_NOT_PRODUCE_RESULTSET, "HY012");
			}

			// The result set keeps the cursor id and the row count from the two requests above.
			_retV = new LinterMemoryResultSet(m_conn, cursorId, rowCount,
					infos);
		}
		finally{
			// Sent whether the query step returned normally or threw, always with the cursor id
			// from the first request. If this request throws, its exception replaces any exception
			// raised in the try block.
			pbReq = m_conn.getRequest(LinterConst.oCloseCurs,
					cursorId, (short) 0);
			pbReq.process();
		}
		// On the error paths the throw is traced instead, so each exit from this method leaves
		// exactly one trace record.
		if(Debug.debug){
			Debug.trcReturn(_retV);
		}

		return _retV;
	}

	/**
	 * Doubles single quotes so that a value can be placed inside an SQL
	 * string literal.
	 */
	private static String escapeLiteral(String p_value){

		// A null input returns null. Callers concatenate the result into a quoted literal, so a
		// null argument reaches the query as the text null between the quotes.
		if(p_value == null)
			return null;

		// For example, it's becomes it''s, so the clause TABLE_NAME = 'it''s' matches the name
		// it's. The % and _ characters pass through unchanged: LIKE filters treat them as
		// wildcards, and = filters compare them as plain characters.
		return p_value.replace("'", "''");
	}

	/**
	 * allProceduresAreCallable
	 * 
	 * @return Can all the procedures returned by getProcedures be called by
	 *         the current user?
	 * @throws SQLException
	 */
	public boolean allProceduresAreCallable() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * allTablesAreSelectable
	 * 
	 * @return Can all the tables returned by getTable be SELECTed by the
	 *         current user?
	 * @throws SQLException
	 */
	public boolean allTablesAreSelectable() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(false));
		}

		return false;
	}

	/**
	 * dataDefinitionCausesTransactionCommit
	 * 
	 * @return Does a data definition statement within a transaction force the
	 *         transaction to commit?
	 * @throws SQLException
	 */
	public boolean dataDefinitionCausesTransactionCommit()
			throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * dataDefinitionIgnoredInTransactions
	 * 
	 * @return Is a data definition statement within a transaction ignored?
	 * @throws SQLException
	 */

	public boolean dataDefinitionIgnoredInTransactions()
			throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * deletesAreDetected
	 * 
	 * @param p_type
	 *            The resultset type is ResultSet.TYPE_FORWARD_ONLY,
	 *            TYPE_SCROLL_INSENSITIVE, or TYPE_SCROLL_SENSITIVE
	 * @return Did getRow() return a row for a visible delete and throw an
	 *         exception for a delete NOT visible?
	 */
	public boolean deletesAreDetected(int p_type) throws SQLException{

		if(Debug.debug){

			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("type", new Integer(p_type));
			Debug.trcSimpleFunction(_parameters, new Boolean(false));
		}

		return false;
	}

	/**
	 * doesMaxRowSizeIncludeBlobs
	 * 
	 * @return Does the return value for maximum row size include LONG blobs?
	 * @see getMaxRowSize
	 * @throws SQLException
	 */
	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(false));
		}

		return false;
	}

	/**
	 * getBestRowIdentifier
	 * 
	 * @param p_catalog
	 *            A catalog name; "" retrieves those without a catalog; null
	 *            means catalog name should not be used to narrow down the
	 *            search
	 * @param p_schema
	 *            A schema name; "" retrieves those without a schema; null
	 *            means that schema name should not be used to narrow down the
	 *            search
	 * @param p_table
	 *            A table name.
	 * @param p_scope
	 *            The scope of interest. Use same values as SCOPE.
	 * @param p_nullable
	 *            Include columns that are nullable?
	 * @return ResultSet - Each row is a column description <BR>
	 *         <OL>
	 *         <LI><B>SCOPE</B> short => actual scope of result
	 *         <LI>
	 *         <LI><B>COLUMN_NAME</B> String => column name
	 *         <LI>
	 *         <LI><B>DATA_TYPE</B> short => SQL data type
	 *         <LI>
	 *         <LI><B>TYPE_NAME</B> String => data type name
	 *         <LI>
	 *         <LI><B>COLUMN_SIZE</B> int => precision
	 *         <LI>
	 *         <LI><B>BUFFER_LENGTH</B> int => Not used
	 *         <LI>
	 *         <LI><B>DECIMAL_DIGITS</B> short => scale
	 *         <LI>
	 *         <LI><B>PSEUDO_COLUMN</B> short => is this a pseudo column
	 *         <LI>
	 *         </OL>
	 * @throws SQLException
	 */
	public ResultSet getBestRowIdentifier(String p_catalog,
			String p_schema, String p_table, int p_scope, boolean p_nullable)
			throws SQLException{

		if(Debug.debug){
			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("catalog", p_catalog);
			_parameters.put("schema", p_schema);
			_parameters.put("table", p_table);
			_parameters.put("scope", new Integer(p_scope));
			_parameters.put("nullable", new Boolean(p_nullable));
			Debug.trcEnter(_parameters);
		}

		// The query is a union of two parts. The first yields at most one ROWID pseudo row,
		// because of distinct: SCOPE 2, PSEUDO_COLUMN 2, reported as INTEGER of size 10. It
		// appears only when COLUMNS has at least one row for the table. The second part yields the
		// primary key columns with SCOPE 1 and PSEUDO_COLUMN 1, taking type details from COLUMNS.
		ResultSet _retV = null;

		// retrieving rowids

		String query = "select distinct "

				+ "2 as SCOPE, "

				+ "cast 'ROWID' as varchar(66) as COLUMN_NAME,"

				+ "4 as DATA_TYPE, 'INTEGER' as TYPE_NAME, 10 as COLUMN_SIZE,"

				+ "4 as BUFFER_LENGTH, "

				+ "0 as DECIMAL_DIGITS, "

				+ "2 as PSEUDO_COLUMN From LINTER_SYSTEM_USER.COLUMNS"

				+ " where TABLE_NAME = '" + escapeLiteral(p_table) + "' "

				+ (p_schema == null ? "" : " and TABLE_SCHEM = '"
						+ escapeLiteral(p_schema) + "' ")
				+ "union "

				// retrieving primary keys

				+ "select "

				+ "1 as scope, "

				+ "a.COLUMN_NAME, "

				+ "b.data_type, "

				+ "b.type_name , "

				+ "b.column_size, "

				+ "b.buffer_length, "

				+ "b.decimal_digits,"

				+ "1 as PSEUDO_COLUMN "

				+ "from LINTER_SYSTEM_USER.PRIMARY_KEYS a , LINTER_SYSTEM_USER.COLUMNS b "

				+ " where a.table_name = b.table_name"

				+ " and a.column_name = b.column_name and "

				+ " a.column_name = a.pk_name"

				+ (p_schema == null ? "" : " and a.TABLE_SCHEM = '"
						+ escapeLiteral(p_schema) + "' ")

				+ " and a.TABLE_NAME = '" + escapeLiteral(p_table) + "' "

				+ " order by 1;";

		// Because of order by 1 (SCOPE), primary key rows come before the ROWID row. The schema
		// filter is added to both halves of the union only when a schema is given.
		_retV = this.executeDirect(query);

		if(Debug.debug){
			Debug.trcReturn(_retV);
		}

		return _retV;
	}

	/**
	 * getCatalogs
	 * 
	 * @return ResultSet - Each row has a single String column that is a <BR>
	 *         catalog name
	 * @throws SQLException
	 */
	public ResultSet getCatalogs() throws SQLException{

		if(Debug.debug){

			Debug.trcEnter();
		}

		// The result has the single TABLE_CAT column and no rows are added here. It is built with
		// cursor 0 and row count 0 instead of being executed on the server.
		ColumnInfo[] ci = { createColumnInfo("TABLE_CAT") };

		ResultSet _retV = new LinterMemoryResultSet(m_conn, (short) 0, 0,
				ci);

		if(Debug.debug){
			Debug.trcReturn(_retV);
		}

		return _retV;
	}

	/**
	 * getCatalogSeparator
	 * 
	 * @return What's the separator between catalog and table name?
	 * @throws SQLException
	 */

	public String getCatalogSeparator() throws SQLException{

		// The empty separator and the empty catalog term go with getCatalogs returning no rows.
		String _retV = "";

		if(Debug.debug){

			Debug.trcSimpleFunction(null, _retV);
		}

		return _retV;
	}

	/**
	 * getCatalogTerm
	 * 
	 * @return What's the database vendor's preferred term for "catalog"?
	 * @throws SQLException
	 */
	public String getCatalogTerm() throws SQLException{

		String _retV = "";

		if(Debug.debug){

			Debug.trcSimpleFunction(null, _retV);
		}

		return _retV;
	}

	/**
	 * getColumnPrivileges
	 * 
	 * @param p_catalog
	 *            A catalog name; "" retrieves those without a catalog; null
	 *            means catalog name should not be used to narrow down the
	 *            search
	 * @param p_schema
	 *            A schema name; "" retrieves those without a schema
	 * @param p_table
	 *            A table name
	 * @param p_columnNamePattern
	 *            A column name pattern
	 * @return ResultSet - Each row is a column privilege description <BR>
	 *         <OL>
	 *         <LI><B>TABLE_CAT</B> String => table catalog
	 *         <LI>
	 *         <LI><B>TABLE_SCHEM</B> String => table schema
	 *         <LI>
	 *         <LI><B>TABLE_NAME</B> String => table name
	 *         <LI>
	 *         <LI><B>COLUMN_NAME</B> String => column name
	 *         <LI>
	 *         <LI><B>GRANTOR</B> => grantor of access
	 *         <LI>
	 *         <LI><B>GRANTEE</B> String => grantee of access
	 *         <LI>
	 *         <LI><B>PRIVILEGE</B> String => name of access (SELECT, INSERT,
	 *         UPDATE, REFRENCES, ...)
	 *         <LI>
	 *         <LI><B>IS_GRANTABLE</B> String => "YES" if grantee is
	 *         permitted to grant to others; "NO" if not; null if unknown
	 *         <LI>
	 *         </OL>
	 * @throws SQLException
	 */
	public ResultSet getColumnPrivileges(String p_catalog,
			String p_schema, String p_table, String p_columnNamePattern)
			throws SQLException{

		if(Debug.debug){

			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("catalog", p_catalog);
			_parameters.put("schema", p_schema);
			_parameters.put("table", p_table);
			_parameters.put("columnNamePattern", p_columnNamePattern);
			Debug.trcEnter(_parameters);
		}

		ResultSet _retV;

		// TABLE_CAT is a null cast to varchar(1), so the column still has a declared type. The
		// other columns come straight from the joined views.
		String query = "select cast null as varchar(1) as \"TABLE_CAT\","

				+ "TABLE_SCHEM," + "TABLE_NAME," + "$$$S23 as \"COLUMN_NAME\","

				+ "GRANTOR, GRANTEE," + "PRIVILEGE,"

				+ "IS_GRANTABLE " + "From LINTER_SYSTEM_USER.TABLEPRIVILEGES,"

				+ "LINTER_SYSTEM_USER.$$$ATTRI,"

				+ "LINTER_SYSTEM_USER.$$$SYSRL";

		// The clause starts with the join conditions, so it is never empty and every optional
		// filter below can be appended with a leading " and ".
		String qWhere = " where $$$S11=$$$S21 "

		+ "AND rtrim($$$S13)=TABLE_NAME";

		// The schema is matched with =, not LIKE, so it is taken as an exact name. A null schema
		// adds no filter at all.
		if(p_schema != null){
			qWhere += " and TABLE_SCHEM = " + "'" + escapeLiteral(p_schema) + "'";
		}

		// The table name is always added and is also an exact match.
		qWhere += " and TABLE_NAME = " + "'" + escapeLiteral(p_table) + "'";

		// A null or a lone "%" pattern adds no column filter. Skipping the filter also keeps rows
		// whose column name is NULL, which LIKE '%' would drop. A pattern such as "%%" still adds
		// the filter.
		if(p_columnNamePattern != null && !p_columnNamePattern.equals("%")){
			qWhere += " and $$$S23 like " + "'"
					+ escapeLiteral(p_columnNamePattern) + "'";
		}

		// Rows come back sorted by column name, then privilege.
		query = query + qWhere + " order by " + "COLUMN_NAME,PRIVILEGE;";

		_retV = this.executeDirect(query);

		if(Debug.debug){
			Debug.trcReturn(_retV);
		}

		return _retV;
	}

	/**
	 * getColumns
	 * 
	 * @param p_catalog
	 *            A catalog name; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param p_schemaPattern
	 *            A schema name pattern; "" retrieves those without a schema
	 * @param p_tableNamePattern
	 *            A table name pattern
	 * @param p_columnNamePattern
	 *            A column name pattern
	 * @return ResultSet - Each row is a column description <BR>
	 *         <OL>
	 *         <LI><B>TABLE_CAT</B> String => table catalog
	 *         <LI>
	 *         <LI><B>TABLE_SCHEM</B> String => table schem
	 *         <LI>
	 *         <LI><B>TABLE_NAME</B> String => table name
	 *         <LI>
	 *         <LI><B>COLUMN_NAME</B> String => column name
	 *         <LI>
	 *         <LI><B>DATA_TYPE</B> short => SQL data type from java.sql.Types
	 *         <LI>
	 *         <LI><B>TYPE_NAME</B> String => name of the column type
	 *         <LI>
	 *         <LI><B>COLUMN_SIZE</B> int => size of column
	 *         <LI>
	 *         <LI><B>BUFFER_LENGTH</B> int => not used
	 *         <LI>
	 *         <LI><B>DECIMAL_DIGITS</B> int => number of digits to right of
	 *         the decimal
	 *         <LI>
	 *         <LI><B>NUM_PREC_RADIX</B> int => Radix (typically either 2 or
	 *         10)
	 *         <LI>
	 *         <LI><B>NULLABLE</B> int => is NULL allowed?
	 *         <LI>
	 *         <LI><B>REMARKS</B> String => comment describing column (may be
	 *         null)
	 *         <LI>
	 *         <LI><B>COLUMN_DEF</B> String => default value (may be null)
	 *         <LI>
	 *         <LI><B>CHAR_OCTET_LENGTH</B> int => for char types the maximum
	 *         number of bytes in the column
	 *         <LI>
	 *         <LI><B>ORDINAL_POSITION</B> int => index of column in table
	 *         (starting at 1)
	 *         <LI>
	 *         <LI><B>IS_NULLABLE</B> String => "NO" means column definitely
	 *         does not allow NULL values; "YES" means the column might allow
	 *         NULL values. An empty string means nobody knows.
	 *         <LI>
	 *         </OL>
	 * @throws SQLException
	 */
	public ResultSet getColumns(String p_catalog, String p_schemaPattern,
			String p_tableNamePattern, String p_columnNamePattern)
			throws SQLException{

		if(Debug.debug){

			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("catalog", p_catalog);
			_parameters.put("schemaPattern", p_schemaPattern);
			_parameters.put("tableNamePattern", p_tableNamePattern);
			_parameters.put("columnNamePattern", p_columnNamePattern);
			Debug.trcEnter(_parameters);
		}

		ResultSet _retV;

		// The column order is the standard getColumns layout, including SQL_DATA_TYPE and
		// SQL_DATETIME_SUB at positions 14 and 15. Clients read these by position, so keep the
		// order when editing the list.
		String query = "select TABLE_CAT, TABLE_SCHEM, TABLE_NAME, COLUMN_NAME, DATA_TYPE, TYPE_NAME, COLUMN_SIZE, BUFFER_LENGTH, DECIMAL_DIGITS, NUM_PREC_RADIX, NULLABLE, REMARKS, COLUMN_DEF, SQL_DATA_TYPE, SQL_DATETIME_SUB, CHAR_OCTET_LENGTH, ORDINAL_POSITION, IS_NULLABLE from LINTER_SYSTEM_USER.COLUMNS";
		String qWhere = "";

		// A null or a lone "%" means "any". No clause is added, which also keeps rows with a NULL
		// schema.
		if(p_schemaPattern != null && !p_schemaPattern.equals("%")){

			qWhere = qWhere + " TABLE_SCHEM like " + "'"
					+ escapeLiteral(p_schemaPattern) + "'";
		}

		if(p_tableNamePattern != null && !p_tableNamePattern.equals("%")){

			// " and " is inserted only after an earlier condition, so the clause never starts with
			// a connector.
			if(qWhere.length() > 0)
				qWhere += " and ";

			qWhere += " TABLE_NAME like " + "'"
					+ escapeLiteral(p_tableNamePattern) + "'";
		}

		if(p_columnNamePattern != null && !p_columnNamePattern.equals("%")){

			if(qWhere.length() > 0)
				qWhere += " and ";

			qWhere += " COLUMN_NAME like " + "'"
					+ escapeLiteral(p_columnNamePattern) + "'";
		}

		// With no filters the whole view is returned and no where keyword is emitted.
		if(qWhere.length() > 0)
			query += " where " + qWhere;

		// Sorting by schema, table and ordinal position keeps each table's columns in definition
		// order.
		query += " order by " + "TABLE_SCHEM,TABLE_NAME,ORDINAL_POSITION;";

		_retV = this.executeDirect(query);

		if(Debug.debug){
			Debug.trcReturn(_retV);
		}

		return _retV;
	}

	/**
	 * getConnection
	 * 
	 * @return Connection that produced this metadata object.
	 * @throws SQLException
	 */

	public Connection getConnection() throws SQLException{

		// Returned as a Connection directly. That compiles only while LinterConnectionInterface is
		// itself a Connection.
		LinterConnectionInterface _retV = m_conn;

		if(Debug.debug){

			Debug.trcSimpleFunction(null, _retV);
		}

		return _retV;
	}

	/**
	 * getCrossReference
	 * 
	 * @param p_primaryCatalog
	 *            A catalog name; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param p_primarySchema
	 *            A schema name; "" retrieves those without a schema
	 * @param p_primaryTable
	 *            A table name
	 * @param p_foreignCatalog
	 *            A catalog name; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param p_foreignSchema
	 *            A schema name; "" retrieves those without a schema
	 * @param p_foreignTable
	 *            A table name
	 * @return ResultSet - Each row is a foreign key column description <BR>
	 *         <OL>
	 *         <LI><B>PKTABLE_CAT</B> String => primary key table catalog being
	 *         imported (may be null)
	 *         <LI>
	 *         <LI><B>PKTABLE_SCHEM</B> String => primary key table schem
	 *         being imported (may be null)
	 *         <LI>
	 *         <LI><B>PKTABLE_NAME</B> String => primary key table name being
	 *         imported
	 *         <LI>
	 *         <LI><B>PKCOLUMN_NAME</B> String => primary key column name being
	 *         imported
	 *         <LI>
	 *         <LI><B>FKTABLE_CAT</B> String => foreign key table catalog
	 *         (may be null)
	 *         <LI>
	 *         <LI><B>FKTABLE_SCHEM</B> String => foreign key table schema
	 *         (may be null)
	 *         <LI>
	 *         <LI><B>FKTABLE_NAME</B> String => foreign key table name
	 *         <LI>
	 *         <LI><B>FKCOLUMN_NAME</B> String => foreign key column name
	 *         <LI>
	 *         <LI><B>KEY_SEQ</B> short => sequence number within foreign key
	 *         <LI>
	 *         <LI><B>UPDATE_RULE</B> short => What happens to foreign key
	 *         when primary is updated:
	 *         <LI>
	 *         <LI><B>DELETE_RULE</B> short => What happens to the foreign key
	 *         when primary is deleted.
	 *         <LI>
	 *         <LI><B>FK_NAME</B> String => foreign key name (may be null)
	 *         <LI>
	 *         <LI><B>PK_NAME</B> String => primary key name (may be null)
	 *         <LI>
	 *         <LI><B>DEFERRABILITY</B> short => can the evaluation of foreign
	 *         key constraints be deferred until commit
	 *         <LI>
	 *         </OL>
	 * @throws SQLException
	 */
	public ResultSet getCrossReference(String p_primaryCatalog,
			String p_primarySchema, String p_primaryTable,
			String p_foreignCatalog, String p_foreignSchema,
			String p_foreignTable) throws SQLException{

		if(Debug.debug){

			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("primaryCatalog", p_primaryCatalog);
			_parameters.put("primarySchema", p_primarySchema);
			_parameters.put("primaryTable", p_primaryTable);
			_parameters.put("foreignCatalog", p_foreignCatalog);
			_parameters.put("foreignSchema", p_foreignSchema);
			_parameters.put("foreignTable", p_foreignTable);
			Debug.trcEnter(_parameters);
		}

		ResultSet _retV;

		// Same select list as getExportedKeys and getImportedKeys. Only the filters and the sort
		// order differ.
		String query = "select distinct " + " PKTABLE_CAT,"

		+ " PKTABLE_SCHEM," + " PKTABLE_NAME," + " PKCOLUMN_NAME,"

		+ " FKTABLE_CAT,"

		+ " FKTABLE_SCHEM,"

		+ " FKTABLE_NAME,"

		+ " FKCOLUMN_NAME,"

		+ " KEY_SEQ,"

		+ " UPDATE_RULE,"

		+ " DELETE_RULE,"

		+ " FK_NAME, PK_NAME,"

		+ " DEFERRABILITY"

		+ " from LINTER_SYSTEM_USER.FOREIGN_KEYS";

		String qWhere = "";

		// Schemas narrow the search only when given. Null leaves that side unfiltered.
		if(p_primarySchema != null)
			qWhere += "PKTABLE_SCHEM = " + "'" + escapeLiteral(p_primarySchema)
					+ "'";

		if(p_foreignSchema != null){
			if(qWhere.length() > 0)
				qWhere += " and ";

			qWhere += "FKTABLE_SCHEM = " + "'" + escapeLiteral(p_foreignSchema)
					+ "'";
		}

		if(qWhere.length() > 0)
			qWhere += " and ";

		// Both table names are always required and compared with =. A null table name becomes the
		// text null via escapeLiteral.
		qWhere += "PKTABLE_NAME = " + "'" + escapeLiteral(p_primaryTable) + "'"

		+ "and FKTABLE_NAME = " + "'" + escapeLiteral(p_foreignTable) + "'";

		// Always true at this point, because the table conditions were just appended.
		if(qWhere.length() > 0)
			query += " where " + qWhere;

		// Sorted by the foreign key side, then KEY_SEQ, so each key's columns stay in key order.
		query += " order by " + "FKTABLE_CAT, FKTABLE_SCHEM, "
				+ "FKTABLE_NAME, KEY_SEQ";

		_retV = this.executeDirect(query);

		if(Debug.debug){
			Debug.trcReturn(_retV);
		}

		return _retV;
	}

	/**
	 * FillVersions
	 * 
	 * @return Found Versions
	 * @throws SQLException
	 */
	protected int FillVersions() throws SQLException{

		if(Debug.debug){

			Debug.trcEnter();
		}

		LinterRequest atLogon = null, req;

		// Asks the server for its parameters and parses a fixed-layout reply by byte offset. Every
		// read and skip below moves the position, so their sizes and order must match the reply
		// exactly.
		req = m_conn.getRequest(LinterConst.oGetDBDesc, (short) 0,
				(short) 0);

		req.process();

		// Offsets: major at 0, minor at 4, build at 8. The nine 4-byte skips that follow cover
		// offsets 12 to 47.
		m_MjVersion = req.readInt();

		m_MiVersion = req.readInt();

		m_BldVersion = req.readInt();

		// skip the server info fields that are not used here

		req.skipBytes(4);

		req.skipBytes(4);

		req.skipBytes(4);

		req.skipBytes(4);

		req.skipBytes(4);

		req.skipBytes(4);

		req.skipBytes(4);

		req.skipBytes(4);

		req.skipBytes(4);

		// After this 2-byte skip the flags byte sits at offset 50.
		req.skipBytes(2);

		// readByte sign-extends, so a flags byte with its high bit set is stored as a negative
		// int. Masking with 0x40 still tests that single bit correctly.
		m_Flags = req.readByte(); // Server Flags

		req.skipBytes(1);

		// Together with the preceding 1-byte skip, these skips cover offsets 51 to 65.
		req.skipBytes(4);

		req.skipBytes(4);

		req.skipBytes(4);

		req.skipBytes(2);

		// The row size is read from offsets 66 and 67 as unsigned, giving 0..65535.
		m_RowSize = req.readUnsignedShort();

		// The remaining skips consume offsets 68 to 89, so one call reads 90 bytes in all.
		req.skipBytes(18);

		req.skipBytes(1);

		req.skipBytes(1);

		req.skipBytes(1);

		req.skipBytes(1);

		if(Debug.debug){

			Debug.trcReturn(new Integer(0));
		}

		// Always returns 0. Callers rely only on the fields it has filled in.
		return 0;
	}

	/**
	 * getDatabaseProductName
	 * 
	 * @return What's the name of this database product?
	 * @return String
	 * @throws SQLException
	 */
	public String getDatabaseProductName() throws SQLException{

		// A fixed name. It does not depend on the server reply.
		String _retV = "RDBMS Linter SQL";

		if(Debug.debug){

			Debug.trcSimpleFunction(null, _retV);
		}

		return _retV;
	}

	/**
	 * getDatabaseProductVersion
	 * 
	 * @return What's the version of this database product?
	 * @return String
	 * @throws SQLException
	 */
	public String getDatabaseProductVersion() throws SQLException{

		if(Debug.debug){

			Debug.trcEnter();
		}

		// The first call fetches the server parameters. Later calls reuse them.
		if(m_MjVersion < 0)
			FillVersions();

		// Formatted as major.minor.build, for example 6, 0 and 17 give "6.0.17".
		String _retV = "" + m_MjVersion + "." + m_MiVersion + "."
				+ m_BldVersion;

		if(Debug.debug){
			Debug.trcReturn(_retV);
		}

		return _retV;
	}

	/**
	 * getDefaultTransactionIsolation
	 * 
	 * @return What is the database's default transaction isolation level? The
	 *         values are defined in java.sql.Connection.
	 * @throws SQLException
	 */
	public int getDefaultTransactionIsolation() throws SQLException{

		// value Read Committed

		int _retV = Connection.TRANSACTION_READ_COMMITTED;

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Integer(_retV));
		}

		return _retV;
	}

	/**
	 * getDriverMajorVersion
	 * 
	 * @return JDBC Driver's major version number
	 */
	public int getDriverMajorVersion(){

		// Keep this, getDriverMinorVersion and the "4.0" string from getDriverVersion in step with
		// one another.
		int _retV = 4;

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Integer(_retV));
		}

		return _retV;
	}

	/**
	 * getDriverMinorVersion
	 * 
	 * @return JDBC Driver's minor version number
	 */
	public int getDriverMinorVersion(){

		int _retV = 0;

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Integer(_retV));
		}

		return _retV;
	}

	/**
	 * getDriverName
	 * 
	 * @return JDBC Driver's name
	 * @throws SQLException
	 */
	public String getDriverName() throws SQLException{

		// Two version strings joined by a line break, so the driver name spans two lines.
		String _retV = "JDBC Driver for " + Version.getVersion(0)
				+ "\n" + Version.getVersion(1);

		if(Debug.debug){

			Debug.trcSimpleFunction(null, _retV);
		}

		return _retV;
	}

	/**
	 * getDriverVersion
	 * 
	 * @return JDBC Driver's Version number
	 * @throws SQLException
	 */
	public String getDriverVersion() throws SQLException{

		// Must read as getDriverMajorVersion "." getDriverMinorVersion.
		String _retV = "4.0";

		if(Debug.debug){

			Debug.trcSimpleFunction(null, _retV);
		}

		return _retV;
	}

	/**
	 * getExportedKeys
	 * 
	 * @param p_catalog
	 *            A catalog name; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param p_schema
	 *            A schema name; "" retrieves those without a schema
	 * @param p_table
	 *            A table name
	 * @return ResultSet - Each row is a foreign key column description <BR>
	 *         <OL>
	 *         <LI><B>PKTABLE_CAT</B> String => primary key table catalog being
	 *         imported (may be null)
	 *         <LI>
	 *         <LI><B>PKTABLE_SCHEM</B> String => primary key table schem
	 *         being imported (may be null)
	 *         <LI>
	 *         <LI><B>PKTABLE_NAME</B> String => primary key table name being
	 *         imported
	 *         <LI>
	 *         <LI><B>PKCOLUMN_NAME</B> String => primary key column name being
	 *         imported
	 *         <LI>
	 *         <LI><B>FKTABLE_CAT</B> String => foreign key table catalog
	 *         (may be null)
	 *         <LI>
	 *         <LI><B>FKTABLE_SCHEM</B> String => foreign key table schema
	 *         (may be null)
	 *         <LI>
	 *         <LI><B>FKTABLE_NAME</B> String => foreign key table name
	 *         <LI>
	 *         <LI><B>FKCOLUMN_NAME</B> String => foreign key column name
	 *         <LI>
	 *         <LI><B>KEY_SEQ</B> short => sequence number within foreign key
	 *         <LI>
	 *         <LI><B>UPDATE_RULE</B> short => What happens to foreign key
	 *         when primary is updated:
	 *         <LI>
	 *         <LI><B>DELETE_RULE</B> short => What happens to the foreign key
	 *         when primary is deleted.
	 *         <LI>
	 *         <LI><B>FK_NAME</B> String => foreign key name (may be null)
	 *         <LI>
	 *         <LI><B>PK_NAME</B> String => primary key name (may be null)
	 *         <LI>
	 *         <LI><B>DEFERRABILITY</B> short => can the evaluation of foreign
	 *         key constraints be deferred until commit
	 *         <LI>
	 *         </OL>
	 * @throws SQLException
	 */
	public ResultSet getExportedKeys(String p_catalog, String p_schema,
			String p_table) throws SQLException{

		if(Debug.debug){

			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("catalog", p_catalog);
			_parameters.put("schema", p_schema);
			_parameters.put("table", p_table);
			Debug.trcEnter(_parameters);
		}

		ResultSet _retV;

		String query = "select distinct " + " PKTABLE_CAT,"

		+ " PKTABLE_SCHEM," + " PKTABLE_NAME," + " PKCOLUMN_NAME,"

		+ " FKTABLE_CAT,"

		+ " FKTABLE_SCHEM,"

		+ " FKTABLE_NAME,"

		+ " FKCOLUMN_NAME,"

		+ " KEY_SEQ,"

		+ " UPDATE_RULE,"

		+ " DELETE_RULE,"

		+ " FK_NAME, PK_NAME,"

		+ " DEFERRABILITY"

		+ " from LINTER_SYSTEM_USER.FOREIGN_KEYS";

		String qWhere = "";

		// Exported keys are found from the primary key side. Schema and table are matched on the
		// PKTABLE columns.
		if(p_schema != null)
			qWhere += "PKTABLE_SCHEM = " + "'" + escapeLiteral(p_schema) + "'";

		if(qWhere.length() > 0)
			qWhere += " and ";

		// The table is always added, so the where clause is never empty.
		qWhere += "PKTABLE_NAME = " + "'" + escapeLiteral(p_table) + "'";

		if(qWhere.length() > 0)
			query += " where " + qWhere;

		// Sorted by the foreign key table, the order in which exported keys are listed.
		query += " order by " + "FKTABLE_CAT, FKTABLE_SCHEM, "
				+ "FKTABLE_NAME, KEY_SEQ";

		_retV = this.executeDirect(query);

		if(Debug.debug){
			Debug.trcReturn(_retV);
		}

		return _retV;
	}

	/**
	 * getExtraNameCharacters
	 * 
	 * @return Get all the "extra" characters that can be used in unquoted
	 *         identifier names (those beyond a-z, A-Z, 0-9 and _)
	 * @throws SQLException
	 */
	public String getExtraNameCharacters() throws SQLException{

		String _retV = "";

		if(Debug.debug){

			Debug.trcSimpleFunction(null, _retV);
		}

		return _retV;
	}

	/**
	 * getIdentifierQuoteString
	 * 
	 * @return String used to quote SQL identifiers.
	 * @throws SQLException
	 */
	public String getIdentifierQuoteString() throws SQLException{

		// The double quote matches the quoted aliases used in the catalog queries of this class,
		// such as "TABLE_CAT" and "PRECISION".
		String _retV = "\"";

		if(Debug.debug){

			Debug.trcSimpleFunction(null, _retV);
		}

		return _retV;
	}

	/**
	 * getImportedKeys
	 * 
	 * @param p_catalog
	 *            A catalog name; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param p_schema
	 *            A schema name; "" retrieves those without a schema
	 * @param p_table
	 *            A table name
	 * @return ResultSet - Each row is a primary key column description <BR>
	 *         <OL>
	 *         <LI><B>PKTABLE_CAT</B> String => primary key table catalog being
	 *         imported (may be null)
	 *         <LI>
	 *         <LI><B>PKTABLE_SCHEM</B> String => primary key table schem
	 *         being imported (may be null)
	 *         <LI>
	 *         <LI><B>PKTABLE_NAME</B> String => primary key table name being
	 *         imported
	 *         <LI>
	 *         <LI><B>PKCOLUMN_NAME</B> String => primary key column name being
	 *         imported
	 *         <LI>
	 *         <LI><B>FKTABLE_CAT</B> String => foreign key table catalog
	 *         (may be null)
	 *         <LI>
	 *         <LI><B>FKTABLE_SCHEM</B> String => foreign key table schema
	 *         (may be null)
	 *         <LI>
	 *         <LI><B>FKTABLE_NAME</B> String => foreign key table name
	 *         <LI>
	 *         <LI><B>FKCOLUMN_NAME</B> String => foreign key column name
	 *         <LI>
	 *         <LI><B>KEY_SEQ</B> short => sequence number within foreign key
	 *         <LI>
	 *         <LI><B>UPDATE_RULE</B> short => What happens to foreign key
	 *         when primary is updated:
	 *         <LI>
	 *         <LI><B>DELETE_RULE</B> short => What happens to the foreign key
	 *         when primary is deleted.
	 *         <LI>
	 *         <LI><B>FK_NAME</B> String => foreign key name (may be null)
	 *         <LI>
	 *         <LI><B>PK_NAME</B> String => primary key name (may be null)
	 *         <LI>
	 *         <LI><B>DEFERRABILITY</B> short => can the evaluation of foreign
	 *         key constraints be deferred until commit
	 *         <LI>
	 *         </OL>
	 * @throws SQLException
	 */
	public ResultSet getImportedKeys(String p_catalog, String p_schema,
			String p_table) throws SQLException{

		if(Debug.debug){

			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("catalog", p_catalog);
			_parameters.put("schema", p_schema);
			_parameters.put("table", p_table);
			Debug.trcEnter(_parameters);
		}

		ResultSet _retV;

		String query = "select distinct " + " PKTABLE_CAT,"

		+ " PKTABLE_SCHEM," + " PKTABLE_NAME," + " PKCOLUMN_NAME,"

		+ " FKTABLE_CAT,"

		+ " FKTABLE_SCHEM,"

		+ " FKTABLE_NAME,"

		+ " FKCOLUMN_NAME,"

		+ " KEY_SEQ,"

		+ " UPDATE_RULE,"

		+ " DELETE_RULE,"

		+ " FK_NAME, PK_NAME,"

		+ " DEFERRABILITY"

		+ " from LINTER_SYSTEM_USER.FOREIGN_KEYS ";

		String qWhere = "";

		// Imported keys are found from the foreign key side. Schema and table are matched on the
		// FKTABLE columns.
		if(p_schema != null)
			qWhere += "FKTABLE_SCHEM = " + "'" + escapeLiteral(p_schema) + "'";

		if(qWhere.length() > 0)
			qWhere += " and ";

		qWhere += "FKTABLE_NAME = "

		+ "'" + escapeLiteral(p_table) + "'"

		;

		if(qWhere.length() > 0)
			query += " where " + qWhere;

		// Sorted by the primary key table, the order in which imported keys are listed.
		query += " order by " + "PKTABLE_CAT, PKTABLE_SCHEM, "
				+ "PKTABLE_NAME, KEY_SEQ";

		_retV = this.executeDirect(query);

		if(Debug.debug){
			Debug.trcReturn(_retV);
		}

		return _retV;
	}

	/**
	 * getIndexInfo
	 * 
	 * @param p_catalog
	 *            A catalog name; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param p_schema
	 *            A schema name; "" retrieves those without a schema
	 * @param p_table
	 *            A table name
	 * @param p_unique
	 *            When true, return only indices for unique values; when
	 *            false, return indices regardless of whether unique or not
	 * @param p_approximate
	 *            When true, result is allowed to reflect approximate or out of
	 *            data values; when false, results are requested to be accurate
	 * @return ResultSet - each row is an index column description <BR>
	 *         <OL>
	 *         <LI><B>TABLE_CAT</B> String => table catalog
	 *         <LI>
	 *         <LI><B>TABLE_SCHEM</B> String => table schema
	 *         <LI>
	 *         <LI><B>TABLE_NAME</B> String => table name
	 *         <LI>
	 *         <LI><B>NON_UNIQUE</B> boolean => can index values be
	 *         non-unique? false when TYPE is tableIndexStatistic
	 *         <LI>
	 *         <LI><B>INDEX_QUALIFIER</B> String => index cataalog (may be
	 *         null); null when TYPE is tableIndexStatistic
	 *         <LI>
	 *         <LI><B>INDEX_NAME</B> String => index name; null when TYPE is
	 *         tableIndexStatistic
	 *         <LI>
	 *         <LI><B>TYPE</B> short => index type:
	 *         <UL>
	 *         <LI>tableIndexStatistic - this identifies table statistics that
	 *         are returned in conjuction with a table's index descriptions
	 *         <LI>
	 *         <LI>tableIndexClustered - this is a clustered index
	 *         <LI>
	 *         <LI>tableIndexHashed - this is a hashed index
	 *         <LI>
	 *         <LI>tableIndexOther - this is some other style of index
	 *         <LI>
	 *         </UL>
	 *         <LI>
	 *         <LI><B>ORDINAL_POSITION</B> short => column sequence number
	 *         within index; zero when TYPE is tableIndexStatistic
	 *         <LI>
	 *         <LI><B>COLUMN_NAME</B> String => column name; null when TYPE is
	 *         tableIndexStatistic
	 *         <LI>
	 *         <LI><B>ASC_OR_DESC</B> String => column sort sequence, "A"
	 *         <LI>
	 *         => ascending,
	 * 
	 *         "D" => descending, may be null if sort sequence is not supported;
	 *         null when TYPE is tableIndexStatistic
	 * 
	 *         <LI><B>CARDINALITY</B> int => When TYPE is
	 *         tableIndexStatisic then this is the number of rows in the table;
	 *         otherwise it is the number of unique values in the index.
	 * 
	 *         <LI><B>PAGES</B> int => When TYPE is tableIdenStatistic then
	 *         this is the number of pages used for the table, otherwise it is
	 *         the number of pages used for the current index.
	 * 
	 *         <LI><B>FILTER_CONDITION</B> String => Filter condition, if any.
	 *         (may be null)</LI>
	 *         </OL>
	 * @throws SQLException
	 */
	public ResultSet getIndexInfo(String p_catalog, String p_schema,
			String p_table, boolean p_unique, boolean p_approximate)
			throws SQLException{

		if(Debug.debug){

			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("catalog", p_catalog);
			_parameters.put("schema", p_schema);
			_parameters.put("table", p_table);
			_parameters.put("unique", new Boolean(p_unique));
			_parameters.put("approximate", new Boolean(p_approximate));
			Debug.trcEnter(_parameters);
		}

		ResultSet _retV;

		// NON_UNIQUE is turned into a boolean: 0 becomes false, any other value becomes true.
		String query = "select distinct " + "TABLE_CAT" + ","

		+ "TABLE_SCHEM" + "," + "TABLE_NAME" + "," + "(case a.NON_UNIQUE "

		+ "when 0 then false else true end) as " + "NON_UNIQUE" + ","

		+ "INDEX_QUALIFIER" + "," + "INDEX_NAME" + "," + "TYPE" + ", "

		+ "ORDINAL_POSITION" + "," + "COLUMN_NAME" + "," + "ASC_OR_DESC"
				+ "," + "CARDINALITY" + "," + "PAGES" + "," + "FILTER_CONDITION"
				+ " " + "from LINTER_SYSTEM_USER.TABLESTATISTICS as a ";

		String qWhere = "";

		if(p_schema != null)
			qWhere += "TABLE_SCHEM = " + "'" + escapeLiteral(p_schema) + "'";

		if(qWhere.length() > 0)
			qWhere += " and ";

		qWhere += "TABLE_NAME = " + "'" + escapeLiteral(p_table) + "'";

		// With p_unique set, only rows whose NON_UNIQUE equals 0 are kept. Without it, unique and
		// non-unique indexes both appear.
		if(p_unique == true){

			if(qWhere.length() > 0)
				qWhere += " and ";

			qWhere += "NON_UNIQUE=0";
		}

		if(qWhere.length() > 0)
			qWhere += " and ";

		// Don't show column statistics

		qWhere += "not COLUMN_NAME is NULL";

		if(qWhere.length() > 0)
			query = query + " where " + qWhere;

		// Sorted so that unique indexes come first, then by type, index name and column position.
		query = query + " order by " + "NON_UNIQUE,TYPE,INDEX_NAME,"
				+ "ORDINAL_POSITION;";

		_retV = this.executeDirect(query);

		if(Debug.debug){
			Debug.trcReturn(_retV);
		}

		return _retV;
	}

	/**
	 * getMaxBinaryLiteralLength
	 * 
	 * @return How many hex characters can you have in an inline binary
	 *         literal?
	 * @throws SQLException
	 */
	public int getMaxBinaryLiteralLength() throws SQLException{

		// The binary and character literal limits are both 4000.
		int _retV = 4000;

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Integer(_retV));
		}

		return _retV;
	}

	/**
	 * getMaxCatalogNameLength
	 * 
	 * @return What's the max length for a catalog name?
	 * @throws SQLException
	 */
	public int getMaxCatalogNameLength() throws SQLException{

		// Zero follows the metadata convention of "no limit or not known". The zero limits below
		// use it the same way.
		int _retV = 0;

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Integer(_retV));
		}

		return _retV;
	}

	/**
	 * getMaxCharLiteralLength
	 * 
	 * @return What's the max length of a single character literal?
	 * @throws SQLException
	 */
	public int getMaxCharLiteralLength() throws SQLException{

		int _retV = 4000;

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Integer(_retV));
		}

		return _retV;
	}

	/**
	 * getMaxColumnNameLength
	 * 
	 * @return How many chars can you have in a column name? (18 or 66,
	 *         depending on the server version)
	 * @throws SQLException
	 */

	public int getMaxColumnNameLength() throws SQLException{

		if(Debug.debug){

			Debug.trcEnter();
		}

		// All six name-length methods share this version-dependent rule, so they always agree.
		int _retV = this.getLength18Or66DependingOnVersion();

		if(Debug.debug){
			Debug.trcReturn(new Integer(_retV));
		}

		return _retV;
	}

	/**
	 * getMaxColumnsInGroupBy
	 * 
	 * @return How many columns can you have in a "group by" clause?
	 * @throws SQLException
	 */
	public int getMaxColumnsInGroupBy() throws SQLException{

		int _retV = 0;

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Integer(_retV));
		}

		return _retV;
	}

	/**
	 * getMaxColumnsInIndex
	 * 
	 * @return How many columns can you have in an index?
	 * @throws SQLException
	 */
	public int getMaxColumnsInIndex() throws SQLException{

		// 8 is a fixed value and is not read from the server.
		int _retV = 8;

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Integer(_retV));
		}

		return _retV;
	}

	/**
	 * getMaxColumnsInOrderBy
	 * 
	 * @return How many columns can you have in an "order by" clause?
	 * @throws SQLException
	 */
	public int getMaxColumnsInOrderBy() throws SQLException{

		int _retV = 0;

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Integer(_retV));
		}

		return _retV;
	}

	/**
	 * getMaxColumnsInSelect
	 * 
	 * @return How many columns can you have in a "select" statement?
	 * @throws SQLException
	 */
	public int getMaxColumnsInSelect() throws SQLException{

		int _retV = 0;

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Integer(_retV));
		}

		return _retV;
	}

	/**
	 * getMaxColumnsInTable
	 * 
	 * @return How many columns can you have in a table?
	 * @throws SQLException
	 */
	public int getMaxColumnsInTable() throws SQLException{

		int _retV = 255;

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Integer(_retV));
		}

		return _retV;
	}

	/**
	 * getMaxConnections
	 * 
	 * @return How many active connections can we have at a time to this
	 *         database, Returns 0 if it's unlimited or unknown.
	 * @throws SQLException
	 */
	public int getMaxConnections() throws SQLException{

		int _retV = 0;

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Integer(_retV));
		}

		return _retV;
	}

	/**
	 * getMaxCursorNameLength
	 * 
	 * @return What's the maximum cursor name length? (18 or 66, depending on
	 *         the server version)
	 * @throws SQLException
	 */
	public int getMaxCursorNameLength() throws SQLException{

		if(Debug.debug){

			Debug.trcEnter();
		}

		int _retV = this.getLength18Or66DependingOnVersion();

		if(Debug.debug){
			Debug.trcReturn(new Integer(_retV));
		}

		return _retV;
	}

	/**
	 * getMaxIndexLength
	 * 
	 * @return Retrieves the maximum number of bytes for a single index
	 *         statistics.
	 * @throws SQLException
	 */
	public int getMaxIndexLength() throws SQLException{

		int _retV = 1024;

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Integer(_retV));
		}

		return _retV;
	}

	/**
	 * getMaxProcedureNameLength
	 * 
	 * @return What's the max length for a procedure name? (18 or 66,
	 *         depending on the server version)
	 * @throws SQLException
	 */
	public int getMaxProcedureNameLength() throws SQLException{

		if(Debug.debug){

			Debug.trcEnter();
		}

		int _retV = this.getLength18Or66DependingOnVersion();

		if(Debug.debug){
			Debug.trcReturn(new Integer(_retV));
		}

		return _retV;
	}

	/**
	 * getMaxRowSize
	 * 
	 * @return What's the maximum length of a single row?
	 * @throws SQLException
	 */
	public int getMaxRowSize() throws SQLException{

		if(Debug.debug){

			Debug.trcEnter();
		}

		// m_RowSize stays below 0 only before the first fetch, so the server is asked at most once
		// here.
		if(m_RowSize < 0)
			FillVersions();

		if(Debug.debug){
			Debug.trcReturn(new Integer(m_RowSize));
		}

		return m_RowSize;
	}

	/**
	 * getMaxSchemaNameLength
	 * 
	 * @return What's the maximum length allowed for a schema name? (18 or 66,
	 *         depending on the server version)
	 * @throws SQLException
	 */
	public int getMaxSchemaNameLength() throws SQLException{

		if(Debug.debug){

			Debug.trcEnter();
		}

		int _retV = this.getLength18Or66DependingOnVersion();

		if(Debug.debug){
			Debug.trcReturn(new Integer(_retV));
		}

		return _retV;
	}

	/**
	 * getMaxStatementLength
	 * 
	 * @return What's the maximum length of a SQL statement?
	 * @throws SQLException
	 */
	public int getMaxStatementLength() throws SQLException{

		int _retV = 65535;

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Integer(_retV));
		}

		return _retV;
	}

	/**
	 * getMaxStatements
	 * 
	 * @return How many active statements can we have open at one time to this
	 *         database, Returns 0 if it's unlimited or unknown.
	 * @throws SQLException
	 */
	public int getMaxStatements() throws SQLException{

		int _retV = 0;

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Integer(_retV));
		}

		return _retV;
	}

	/**
	 * getMaxTableNameLength
	 * 
	 * @return What's the max length of a table name? (18 or 66, depending on
	 *         the server version)
	 * @throws SQLException
	 */
	public int getMaxTableNameLength() throws SQLException{

		if(Debug.debug){

			Debug.trcEnter();
		}

		int _retV = this.getLength18Or66DependingOnVersion();

		if(Debug.debug){
			Debug.trcReturn(new Integer(_retV));
		}

		return _retV;
	}

	/**
	 * getMaxTablesInSelect
	 * 
	 * @return How many tables can you have in a "select" statement?
	 * @throws SQLException
	 */
	public int getMaxTablesInSelect() throws SQLException{

		int _retV = 0;

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Integer(_retV));
		}

		return _retV;
	}

	/**
	 * getMaxUserNameLength
	 * 
	 * @return What's the maximum length of a user name? (18 or 66, depending
	 *         on the server version)
	 * @throws SQLException
	 */
	public int getMaxUserNameLength() throws SQLException{

		if(Debug.debug){

			Debug.trcEnter();
		}

		int _retV = this.getLength18Or66DependingOnVersion();

		if(Debug.debug){
			Debug.trcReturn(new Integer(_retV));
		}

		return _retV;
	}

	/**
	 * getNumericFunctions
	 * 
	 * @return Get a comma separated list of math functions
	 * @throws SQLException
	 */
	public String getNumericFunctions() throws SQLException{

		String _retV = m_numericFunctions;

		if(Debug.debug){

			Debug.trcSimpleFunction(null, _retV);
		}

		return _retV;
	}

	/**
	 * getPrimaryKeys
	 * 
	 * @param p_catalog
	 *            A catalog name; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param p_schema
	 *            A schema name; "" retrieves those without a schema
	 * @param p_table
	 *            A table name
	 * @return ResultSet - each row is a primary key column description <br>
	 *         <OL>
	 *         <LI><B>TABLE_CAT</B> String => table catalog (may be null)
	 *         <LI>
	 *         <LI><B>TABLE_SCHEM</B> String => table schema (may be null)
	 *         <LI>
	 *         <LI><B>TABLE_NAME</B> String => table name
	 *         <LI>
	 *         <LI><B>COLUMN_NAME</B> String => column name
	 *         <LI>
	 *         <LI><B>KEY_SEQ</B> short => sequence number within primary key
	 *         <LI>
	 *         <LI><B>PK_NAME</B> String => primary key name (may be null)
	 *         <LI>
	 *         </OL>
	 * @throws SQLException
	 */
	public ResultSet getPrimaryKeys(String p_catalog, String p_schema,
			String p_table) throws SQLException{

		if(Debug.debug){

			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("catalog", p_catalog);
			_parameters.put("schema", p_schema);
			_parameters.put("table", p_table);
			Debug.trcEnter(_parameters);
		}

		ResultSet _retV;

		// TABLE_CAT is a typed null. The result is sorted by column name, not by KEY_SEQ.
		String query = "select cast null as varchar(1) as "
				+ "TABLE_CAT,TABLE_SCHEM, " + "TABLE_NAME,COLUMN_NAME, "
				+ "KEY_SEQ, PK_NAME from LINTER_SYSTEM_USER.PRIMARY_KEYS ";

		String qWhere = "";

		if(p_schema != null)
			qWhere += "TABLE_SCHEM = " + "'" + escapeLiteral(p_schema) + "'";

		if(qWhere.length() > 0)
			qWhere += " and ";

		qWhere += "TABLE_NAME = " + "'" + escapeLiteral(p_table) + "'";

		if(qWhere.length() > 0)
			query += " where " + qWhere;

		query += " order by COLUMN_NAME;";

		_retV = this.executeDirect(query);

		if(Debug.debug){
			Debug.trcReturn(_retV);
		}

		return _retV;
	}

	/**
	 * getProcedureColumns
	 * 
	 * @param p_catalog
	 *            A catalog name; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param p_schemaPattern
	 *            A schema name pattern; "" retrieves those without a schema
	 * @param p_procedureNamePattern
	 *            A procedure name pattern
	 * @param p_columnNamePattern
	 *            A column name pattern
	 * @return ResultSet - each row describes a stored procedure parameter or
	 *         column <BR>
	 *         <OL>
	 *         <LI><B>PROCEDURE_CAT</B> String => procedure catalog
	 *         <LI>
	 *         <LI><B>PROCEDURE_SCHEM</B> String => procedure schema
	 *         <LI>
	 *         <LI><B>PROCEDURE_NAME</B> String => procedure name
	 *         <LI>
	 *         <LI><B>COLUMN_NAME</B> String => column/parameter name
	 *         <LI>
	 *         <LI><B>COLUMN_TYPE</B> Short => kind of column/parameter:
	 *         <UL>
	 *         <LI>procedureColumnUnknown - nobody knows
	 *         <LI>
	 *         <LI>procedureColumnIN - IN parameter
	 *         <LI>
	 *         <LI>procedureColumnINOUT - INOUT parameter
	 *         <LI>
	 *         <LI>procedureColumnOUT - OUT parameter
	 *         <LI>
	 *         <LI>procedureColumnReturn - procedure return value
	 *         <LI>
	 *         <LI>procedureColumnResult - result column in ResultSet
	 *         <LI>
	 *         </UL>
	 *         <LI><B>DATA_TYPE</B> short => SQL type from java.sql
	 *         <LI>
	 *         <LI><B>TYPE_NAME</B> String => SQL type name
	 *         <LI>
	 *         <LI><B>PRECISION</B> int => precision
	 *         <LI>
	 *         <LI><B>LENGTH</B> int => length in bytes of data
	 *         <LI>
	 *         <LI><B>SCALE</B> short => scale
	 *         <LI>
	 *         <LI><B>RADIX</B> short => radix
	 *         <LI>
	 *         <LI><B>NULLABLE</B> short => can it contain NULL?
	 *         <LI>
	 *         <LI><B>REMARKS</B> String => comment describing parameter/column
	 *         <LI>
	 *         </OL>
	 * @throws SQLException
	 */

	public ResultSet getProcedureColumns(String p_catalog,
			String p_schemaPattern, String p_procedureNamePattern,
			String p_columnNamePattern) throws SQLException{

		if(Debug.debug){

			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("catalog", p_catalog);
			_parameters.put("schemaPattern", p_schemaPattern);
			_parameters.put("procedureNamePattern", p_procedureNamePattern);
			_parameters.put("columnNamePattern", p_columnNamePattern);
			Debug.trcEnter(_parameters);
		}

		ResultSet _retV;

		// The view columns are renamed to the names this method's result uses: PRECISION, LENGTH,
		// SCALE and RADIX.
		String query = "select "

		+ "PROCEDURE_CAT,PROCEDURE_SCHEM,PROCEDURE_NAME,"

		+ "COLUMN_NAME,COLUMN_TYPE ,DATA_TYPE,TYPE_NAME,"

		+ "COLUMN_SIZE AS \"PRECISION\",BUFFER_LENGTH AS \"LENGTH\","

		+ "DECIMAL_DIGITS AS \"SCALE\",NUM_PREC_RADIX AS \"RADIX\","

		+ "NULLABLE,REMARKS  from LINTER_SYSTEM_USER.PROCEDURE_COLUMNS ";

		String qWhere = "";

		// As in getColumns, a null or lone "%" pattern adds no filter, and the first added
		// condition gets no leading " and ".
		if(p_schemaPattern != null && !p_schemaPattern.equals("%")){
			qWhere += "PROCEDURE_SCHEM like " + "'"
					+ escapeLiteral(p_schemaPattern) + "'";
		}

		if(p_procedureNamePattern != null && !p_procedureNamePattern.equals("%")){

			if(qWhere.length() > 0){
				qWhere += " and ";
			}

			qWhere += "PROCEDURE_NAME like " + "'"
					+ escapeLiteral(p_procedureNamePattern) + "'";
		}

		if(p_columnNamePattern != null && !p_columnNamePattern.equals("%")){

			if(qWhere.length() > 0){
				qWhere += " and ";
			}

			qWhere += "COLUMN_NAME like " + "'"
					+ escapeLiteral(p_columnNamePattern) + "'";
		}

		if(qWhere.length() > 0)
			query += " where " + qWhere;

		query += " order by PROCEDURE_SCHEM, PROCEDURE_NAME";

		_retV = this.executeDirect(query);

		if(Debug.debug){
			Debug.trcReturn(_retV);
		}

		return _retV;
	}

	/**
	 * getProcedures
	 * 
	 * @param p_catalog
	 *            A catalog name; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param p_schemaPattern
	 *            A schema name pattern; "" retrieves those without a schema
	 * @param p_procedureNamePattern
	 *            A procedure name pattern
	 * @return ResultSet - each row is a procedure description <BR>
	 *         <OL>
	 *         <LI><B>PROCEDURE_CAT</B> String => procedure catalog (may be
	 *         null)
	 *         <LI>
	 *         <LI><B>PROCEDURE_SCHEM</B> String => procedure schema (may be
	 *         null)
	 *         <LI>
	 *         <LI><B>PROCEDURE_NAME</B> String => procedure name
	 *         <LI>
	 *         <LI>reserved for future use
	 *         <LI>
	 *         <LI>reserved for future use
	 *         <LI>
	 *         <LI>reserved for future use
	 *         <LI>
	 *         <LI><B>REMARKS</B> String => explanatory comment on the
	 *         procedure
	 *         <LI><B>PROCEDURE_TYPE</B> Short => kind of procedure
	 *         <UL>
	 *         <LI>procedureNoResult - Does not return a result
	 *         <LI>
	 *         <LI>procedureReturnsResult - Returns a result
	 *         <LI>
	 *         <LI>procedureResultUnknown - Might return a result
	 *         <LI>
	 *         </UL>
	 *         <LI>
	 *         </OL>
	 * @throws SQLException
	 */
	public ResultSet getProcedures(String p_catalog,
			String p_schemaPattern, String p_procedureNamePattern)
			throws SQLException{

		if(Debug.debug){

			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("catalog", p_catalog);
			_parameters.put("schemaPattern", p_schemaPattern);
			_parameters.put("procedureNamePattern", p_procedureNamePattern);
			Debug.trcEnter(_parameters);
		}

		ResultSet _retV;

		// The three empty RESERVE columns hold positions 4 to 6, so REMARKS stays at position 7
		// and PROCEDURE_TYPE at 8, where clients read them by index.
		String query = "select PROCEDURE_CAT,PROCEDURE_SCHEM,PROCEDURE_NAME,"

		+ "'' as RESERVE1,'' as RESERVE2 ,'' as RESERVE3,REMARKS,"

		+ "PROCEDURE_TYPE from LINTER_SYSTEM_USER.PROCEDURES ";

		String qWhere = "";

		if(p_schemaPattern != null && !p_schemaPattern.equals("%")){
			qWhere += "PROCEDURE_SCHEM like " + "'"
					+ escapeLiteral(p_schemaPattern) + "'";
		}

		if(p_procedureNamePattern != null && !p_procedureNamePattern.equals("%")){

			if(qWhere.length() > 0)
				qWhere += " and ";

			qWhere += "PROCEDURE_NAME like " + "'"
					+ escapeLiteral(p_procedureNamePattern) + "'";
		}

		if(qWhere.length() > 0)
			query += " where " + qWhere;

		query += " order by PROCEDURE_SCHEM, PROCEDURE_NAME";

		_retV = this.executeDirect(query);

		if(Debug.debug){
			Debug.trcReturn(_retV);
		}

		return _retV;
	}

	/**
	 * getProcedureTerm
	 * 
	 * @return What's the database vendor's preferred term for "procedure"?
	 * @throws SQLException
	 */
	public String getProcedureTerm() throws SQLException{

		String _retV = "procedure";

		if(Debug.debug){

			Debug.trcSimpleFunction(null, _retV);
		}

		return _retV;
	}

	/**
	 * getSchemas
	 * 
	 * @return ResultSet - Each row has a single String column that is a <BR>
	 *         schema name
	 * @throws SQLException
	 */
	public ResultSet getSchemas() throws SQLException{

		if(Debug.debug){

			Debug.trcEnter();
		}

		// Two columns: the trimmed name as TABLE_SCHEM and a null TABLE_CATALOG. Distinct plus
		// order by 1, 2 give each schema once, in name order.
		final String query = "select distinct "

				+ "cast rtrim($$$S34) as VARCHAR(LINTER_NAME_LENGTH) as TABLE_SCHEM, null as TABLE_CATALOG "

				+ "from LINTER_SYSTEM_USER.$$$USR "

				+ "where $$$S32=0 and $$$S31>=0 "

				+ "order by 1, 2";

		ResultSet _retV = executeDirect(query);

		if(Debug.debug){
			Debug.trcReturn(_retV);
		}

		return _retV;
	}

	/**
	 * getSchemaTerm
	 * 
	 * @return What's the database vendor's preferred term for "schema"?
	 * @throws SQLException
	 */
	public String getSchemaTerm() throws SQLException{

		String _retV = "user";

		if(Debug.debug){

			Debug.trcSimpleFunction(null, _retV);
		}

		return _retV;
	}

	/**
	 * getSearchStringEscape
	 * 
	 * @return This method returns the string that can be used to escape
	 *         wildcard characters.
	 * @throws SQLException
	 */
	public String getSearchStringEscape() throws SQLException{

		// A single backslash character. The Java literal needs two.
		String _retV = "\\";

		if(Debug.debug){

			Debug.trcSimpleFunction(null, _retV);
		}

		return _retV;
	}

	/**
	 * getSQLKeywords
	 * 
	 * @return Get a comma separated list of the database's SQL keywords.
	 * @throws SQLException
	 */
	public String getSQLKeywords() throws SQLException{

		if(Debug.debug){

			Debug.trcEnter();
		}

		// Comma separated with no spaces, the same form as the function lists.
		String _retV = "ABSOLUTE,ACTION,ADA,ADD,ALL,ALLOCATE,ALTER,AND,ANY,ARE,AS,ASC,"
				+ "ASSERTION,AT,AUTHORIZATION,AVG,BEGIN,BETWEEN,BIT,BIT_LENGTH,BOOLEAN,BOTH,"
				+ "BY,CASCADE,CASCADED,CASE,CAST,CATALOG,CHAR,CHAR_LENGTH,CHARACTER,CHARACTER_LENGTH,"
				+ "CHECK,CLOSE,COALESCE,COLLATE,COLLATION,COLUMN,COMMIT,CONNECT,CONNECTION,CONSTRAINT,"
				+ "CONSTRAINTS,CONTINUE,CONVERT,CORRESPONDING,COUNT,CREATE,CROSS,CURRENT,CURRENT_DATE,CURRENT_TIME,"
				+ "CURRENT_TIMESTAMP,CURRENT_USER,CURSOR,DATE,DAY,DEALLOCATE,DEC,DECIMAL,"
				+ "DECLARE,DEFAULT,DEFERRABLE,DEFERRED,DELETE,DESC,DESCRIBE,DESCRIPTOR,"
				+ "DIAGNOSTICS,DISCONNECT,DISTINCT,DOMAIN,DOUBLE,DROP,ELSE,END,"
				+ "END-EXEC,ESCAPE,EXCEPT,EXCEPTION,EXEC,EXECUTE,EXISTS,EXTERNAL,"
				+ "EXTRACT,FALSE,FETCH,FILENAME,FILESIZE,FILETIME,FIRST,FLOAT,"
				+ "FOR,FOREIGN,FORTRAN,FOUND,FROM,FULL,GET,GLOBAL,"
				+ "GO,GOTO,GRANT,GROUP,HAVING,HOUR,IDENTITY,IMMEDIATE,"
				+ "IN,INCLUDE,INDEX,INDICATOR,INITIALLY,INNER,INPUT,INSENSITIVE,"
				+ "INSERT,INT,INTEGER,INTERSECT,INTERVAL,INTO,IS,ISOLATION,"
				+ "JOIN,KEY,LANGUAGE,LAST,LEADING,LEFT,LEVEL,LIKE,"
				+ "LOCAL,LOWER,MATCH,MAX,MIN,MINUTE,MODULE,MONTH,"
				+ "NAMES,NATIONAL,NATURAL,NCHAR,NEXT,NO,NONE,NOT,"
				+ "NULL,NULLIF,NUMERIC,OCTET_LENGTH,OF,ON,ONLY,OPEN,"
				+ "OPTION,OR,ORDER,OUTER,OUTPUT,OVERLAPS,PAD,PARTIAL,"
				+ "PASCAL,PLI,POSITION,PRECISION,PREPARE,PRESERVE,PRIMARY,"
				+ "PRIOR,PRIVILEGES,PROCEDURE,PUBLIC,READ,REAL,REFERENCES,"
				+ "RELATIVE,RESTRICT,REVOKE,RIGHT,ROLLBACK,ROWSSCHEMA,"
				+ "SCROLL,SECOND,SECTION,SELECT,SESSION,SESSION_USER,"
				+ "SET,SIZE,SMALLINT,SOME,SPACE,SQL,"
				+ "SQLCA,SQLCODE,SQLERROR,SQLSTATE,SQLWARNING,SUBSTRING,"
				+ "SUM,SYSTEM_USER,TABLE,TEMPORARY,THEN,TIME,"
				+ "TIMESTAMP,TIMEZONE_HOUR,TIMEZONE_MINUTE,TO,TRAILING,TRANSACTION,"
				+ "TRANSLATE,TRANSLATION,TRIM,TRUE,UNION,UNIQUE,"
				+ "UNKNOWN,UPDATE,UPPER,USAGE,USER,USING,"
				+ "VALUE,VALUES,VARCHAR,VARYING,VIEW,WHEN,"
				+ "WHENEVER,WHERE,WITH,WORK,WRITE,YEAR,ZONE";

		if(Debug.debug){
			Debug.trcReturn(_retV);
		}

		return _retV;
	}

	/**
	 * getStringFunctions
	 * 
	 * @return Get a comma separated list of string functions
	 * @throws SQLException
	 */
	public String getStringFunctions() throws SQLException{

		String _retV = m_stringFunctions;

		if(Debug.debug){

			Debug.trcSimpleFunction(null, _retV);
		}

		return _retV;
	}

	/**
	 * getSystemFunctions
	 * 
	 * @return Get a comma separated list of system functions
	 * @throws SQLException
	 */
	public String getSystemFunctions() throws SQLException{

		String _retV = m_systemFunctions;

		if(Debug.debug){

			Debug.trcSimpleFunction(null, _retV);
		}

		return _retV;
	}

	/**
	 * getTablePrivileges
	 * 
	 * @param p_catalog
	 *            A catalog name; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param p_schemaPattern
	 *            A schema name pattern; "" retrieves those without a schema
	 * @param p_tableNamePattern
	 *            A table name pattern
	 * @return ResultSet - each row is a table privilege description <BR>
	 *         <OL>
	 *         <LI><B>TABLE_CAT</B> String => table catalog
	 *         <LI>
	 *         <LI><B>TABLE_SCHEM</B> String => table schema
	 *         <LI>
	 *         <LI><B>TABLE_NAME</B> String => table name
	 *         <LI>
	 *         <LI><B>GRANTOR</B> => grantor of access
	 *         <LI>
	 *         <LI><B>GRANTEE</B> String => grantee of access
	 *         <LI>
	 *         <LI><B>PRIVILEGE</B> String => name of access (SELECT, INSERT,
	 *         UPDATE, REFRENCES, ...)
	 *         <LI>
	 *         <LI><B>IS_GRANTABLE</B> String => "YES" if grantee is
	 *         permitted to grant to others; "NO" if not; null if unknown
	 *         <LI>
	 *         </OL>
	 * @throws SQLException
	 */
	public ResultSet getTablePrivileges(String p_catalog,
			String p_schemaPattern, String p_tableNamePattern)
			throws SQLException{

		if(Debug.debug){

			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("catalog", p_catalog);
			_parameters.put("schemaPattern", p_schemaPattern);
			_parameters.put("tableNamePattern", p_tableNamePattern);
			Debug.trcEnter(_parameters);
		}

		ResultSet _retV;

		String query = "select cast null as varchar(1) as \"TABLE_CAT\","

				+ "TABLE_SCHEM, TABLE_NAME, "

				+ "GRANTOR, GRANTEE,"

				+ "PRIVILEGE, IS_GRANTABLE "

				+ "From LINTER_SYSTEM_USER.TABLEPRIVILEGES,"

				+ "LINTER_SYSTEM_USER.$$$SYSRL";

		// The clause starts with the join condition, so each optional filter is appended with a
		// leading " and ".
		String qWhere = " where rtrim($$$S13)=TABLE_NAME";

		// A null or lone "%" pattern means any schema or table and adds no filter.
		if(p_schemaPattern != null && !p_schemaPattern.equals("%")){
			qWhere += " and TABLE_SCHEM like " + "'"
					+ escapeLiteral(p_schemaPattern) + "'";
		}

		if(p_tableNamePattern != null && !p_tableNamePattern.equals("%")){

			qWhere += " and TABLE_NAME like " + "'"
					+ escapeLiteral(p_tableNamePattern) + "'";
		}

		query = query + qWhere + " order by TABLE_SCHEM,TABLE_NAME,PRIVILEGE";

		_retV = this.executeDirect(query);

		if(Debug.debug){
			Debug.trcReturn(_retV);
		}

		return _retV;
	}

	/**
	 * getTables
	 * 
	 * @param p_catalog
	 *            A catalog name; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param p_schemaPattern
	 *            A schema name pattern; "" retrieves those without a schema
	 * @param p_tableNamePattern
	 *            A table name pattern
	 * @param p_types
	 *            A list of table types to include; null retrieves all types
	 * @return ResultSet - each row is a table description <BR>
	 *         <OL>
	 *         <LI><B>TABLE_CAT</B> String => table catalog
	 *         <LI>
	 *         <LI><B>TABLE_SCHEM</B> String => table schema
	 *         <LI>
	 *         <LI><B>TABLE_NAME</B> String => table name
	 *         <LI>
	 *         <LI><B>TABLE_TYPE</B> String => table type.
	 *         <LI>
	 *         Typical types are "TABLE", "VIEW", "SYSTEM TABLE", "GLOBAL
	 * 
	 *         TEMPORARY", "LOCAL TEMPORARY", "ALIAS", "SYNONYM".
	 * 
	 *         <LI><B>REMARKS</B> String => explanatory comment on the table
	 */

	public ResultSet getTables(String p_catalog, String p_schemaPattern,
			String p_tableNamePattern, String[] p_types) throws SQLException{

		if(Debug.debug){

			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("catalog", p_catalog);
			_parameters.put("schemaPattern", p_schemaPattern);
			_parameters.put("tableNamePattern", p_tableNamePattern);
			_parameters.put("types", p_types);
			Debug.trcEnter(_parameters);
		}

		ResultSet _retV;

		// A null or empty type array gives 0 here, so no TABLE_TYPE filter is added and every type
		// is returned.
		int lengths = p_types == null ? 0 : p_types.length;

		String query = "select "

		+ "distinct "

		+ "cast null as varchar(1) as \"TABLE_CAT\","

		+ "TABLE_SCHEM,"

		+ "TABLE_NAME,TABLE_TYPE,REMARKS "

		+ "FROM LINTER_SYSTEM_USER.TABLES";

		String qWhere = "";

		if(p_schemaPattern != null && !p_schemaPattern.equals("%")){
			qWhere +=" TABLE_SCHEM like " + "'" + escapeLiteral(p_schemaPattern)
					+ "'";
		}

		if(p_tableNamePattern != null && !p_tableNamePattern.equals("%")){

			if(qWhere.length() > 0)
				qWhere += " and ";

			qWhere += " TABLE_NAME like " + "'"
					+ escapeLiteral(p_tableNamePattern) + "'";
		}

		if(lengths > 0){

			if(qWhere.length() > 0)
				qWhere += " and ";

			qWhere += "TABLE_TYPE in (";

			// Builds one quoted, escaped entry per type, for example {"TABLE","VIEW"} gives
			// TABLE_TYPE in ('TABLE','VIEW'). A null entry becomes 'null'.
			for(int i = 0; i < lengths; i++){

				if(i > 0)
					qWhere += ",";

				qWhere += "'" + escapeLiteral(p_types[i]) + "'";
			}

			qWhere += ")";
		}

		if(qWhere.length() > 0)
			query += " where " + qWhere;

		// Sorted by type first, then schema and table.
		query += " order by TABLE_TYPE,TABLE_SCHEM,TABLE_NAME;";

		_retV = this.executeDirect(query);

		if(Debug.debug){
			Debug.trcReturn(_retV);
		}

		return _retV;
	}

	/**
	 * getTableTypes
	 * 
	 * @return ResultSet - each row has a single String column that is a <BR>
	 *         table type
	 * @throws SQLException
	 */
	public ResultSet getTableTypes() throws SQLException{

		if(Debug.debug){

			Debug.trcEnter();
		}

		// Distinct and sorted, so each type appears once in name order.
		String query = "select distinct TABLE_TYPE from "
				+ "LINTER_SYSTEM_USER.TABLES order by TABLE_TYPE;";

		ResultSet _retV = this.executeDirect(query);

		if(Debug.debug){
			Debug.trcReturn(_retV);
		}

		return _retV;
	}

	/**
	 * getTimeDateFunctions
	 * 
	 * @return Get a comma separated list of time and date functions.
	 * @throws SQLException
	 */
	public String getTimeDateFunctions() throws SQLException{

		String _retV = m_timedateFunctions;

		if(Debug.debug){

			Debug.trcSimpleFunction(null, _retV);
		}

		return _retV;
	}

	/**
	 * getTypeInfo
	 * 
	 * @return ResultSet - each row is a SQL type description
	 * <BR>
	 *         <OL>
	 *         <LI><B>TYPE_NAME</B> String => Type name
	 *         <LI>
	 *         <LI><B>DATA_TYPE</B> short => SQL data type from java.sql.Types
	 *         <LI>
	 *         <LI><B>PRECISION</B> int => maximum precision
	 *         <LI>
	 *         <LI><B>LITERAL_PREFIX</B> String => prefix used to quote a
	 *         literal (may be null)
	 *         <LI>
	 *         <LI><B>LITERAL_SUFFIX</B> String => suffix used to quote a
	 *         literal (may be null)
	 *         <LI>
	 *         <LI><B>CREATE_PARAMS</B> String => params used in creating the
	 *         type (may be null)
	 *         <LI>
	 *         <LI><B>NULLABLE</B> short => can you use NULL for this type?
	 *         <LI>
	 *         <LI><B>CASE_SENSITIVE</B> boolean=> is it case sensitive?
	 *         <LI>
	 *         <LI><B>SEARCHABLE</B> short => can you use "WHERE" based on
	 *         this type:
	 *         <LI>
	 *         <LI><B>UNSIGNED_ATTRIBUTE</B> boolean => is it unsigned?
	 *         <LI>
	 *         <LI><B>FIXED_PREC_SCALE</B> boolean => can it be a money value?
	 *         <LI>
	 *         <LI><B>AUTO_INCREMENT</B> boolean => can it be used for an
	 *         auto-increment value?
	 *         <LI>
	 *         <LI><B>LOCAL_TYPE_NAME</B> String => localized version of type
	 *         name (may be null)
	 *         <LI>
	 *         <LI><B>MINIMUM_SCALE</B> short => minimum scale supported
	 *         <LI>
	 *         <LI><B>MAXIMUM_SCALE</B> short => maximum scale supported
	 *         <LI>
	 *         <LI><B>SQL_DATA_TYPE</B> int => unused
	 *         <LI>
	 *         <LI><B>SQL_DATETIME_SUB</B> int => unused
	 *         <LI>
	 *         <LI><B>NUM_PREC_RADIX</B> int => usually 2 or 10
	 *         <LI>
	 *         </OL>
	 * @throws SQLException
	 */
	public ResultSet getTypeInfo() throws SQLException{

		if(Debug.debug){

			Debug.trcEnter();
		}

		// CASE_SENSITIVE is 1 and NUM_PREC_RADIX is 10 for every type, while SQL_DATA_TYPE and
		// SQL_DATETIME_SUB are 0. Only the other columns come from TYPEINFO.
		String query = "select TYPE_NAME, DATA_TYPE, COLUMN_SIZE AS \"PRECISION\", "

		+ "LITERAL_PREFIX, LITERAL_SUFFIX, CREATE_PARAMS, NULLABLE, "

		+ "1 as CASE_SENSITIVE, SEARCHABLE, UNSIGNED_ATTRIBUTE, "

		+ " FIXED_PREC_SCALE, AUTO_UNIQUE_VALUE AS AUTO_INCREMENT, "

		+ "LOCAL_TYPE_NAME, MINIMUM_SCALE, MAXIMUM_SCALE, 0 as "

		+ "SQL_DATA_TYPE, 0 as SQL_DATETIME_SUB, 10 as NUM_PREC_RADIX "

		+ "from  LINTER_SYSTEM_USER.TYPEINFO;";

		ResultSet _retV = this.executeDirect(query);

		if(Debug.debug){
			Debug.trcReturn(_retV);
		}

		return _retV;
	}

	/**
	 * getUDTs
	 * 
	 * @param p_catalog
	 *            A catalog name; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param p_schemaPattern
	 *            A schema name pattern; "" retrieves those without a schema
	 * @param p_typeNamePattern
	 *            A type name pattern
	 * @param p_types
	 *            A list of user defined types (JAVA_OBJECT, STRUCT or
	 *            DISTINCT) to includ; null returns all types
	 * @return ResultSet - each row describes a user defined type (UDT) <BR>
	 *         <OL>
	 *         <LI><B>TYPE_CAT</B> String => the type's catalog (may be null)
	 *         <LI>
	 *         <LI><B>TYPE_SCHEM</B> String => type's schema (may be null)
	 *         <LI>
	 *         <LI><B>TYPE_NAME</B> String => type name
	 *         <LI>
	 *         <LI><B>CLASS_NAME</B> String => Java class name
	 *         <LI>
	 *         <LI><B>DATA_TYPE</B> String => type value defined in java.sql.Types.
	 * 
	 *         One of JAVA_OBJECT, STRUCT, or DISTINCT
	 * 
	 *         <LI><B>REMARKS</B> String => explanatory comment on the type
	 *         <LI>
	 *         </OL>
	 * @throws SQLException
	 */
	public ResultSet getUDTs(String p_catalog, String p_schemaPattern,
			String p_typeNamePattern, int[] p_types) throws SQLException{

		if(Debug.debug){

			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("catalog", p_catalog);
			_parameters.put("schemaPattern", p_schemaPattern);
			_parameters.put("typeNamePattern", p_typeNamePattern);
			_parameters.put("types", p_types);
			Debug.trcEnter(_parameters);
		}

		ResultSet _retV;

		// The six column names follow the getUDTs layout. No rows are added, so callers always get
		// an empty result with these columns.
		ColumnInfo[] ci = { createColumnInfo("TYPE_CAT"),

		createColumnInfo("TYPE_SCHEM"),

		createColumnInfo("TYPE_NAME"),

		createColumnInfo("CLASS_NAME"),

		createColumnInfo("DATA_TYPE"),

		createColumnInfo("REMARKS") };

		// Built with cursor 0 and row count 0, as in getCatalogs, without a server query.
		_retV = new LinterMemoryResultSet(m_conn, (short) 0, 0, ci);

		if(Debug.debug){
			Debug.trcReturn(_retV);
		}

		return _retV;
	}

	/**
	 * Builds a description for a column of an in-memory result set. Every column gets the same
	 * fixed type settings whatever its name, and only m_columnName differs.
	 */
	protected ColumnInfo createColumnInfo(String p_columnName){

		if(Debug.debug){
			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("columnName", p_columnName);
			Debug.trcEnter(_parameters);
		}

		ColumnInfo newColumnInfo = new ColumnInfo();
		ColumnInfo _retV = new ColumnInfo();
		_retV.m_schemaName = "";
		_retV.m_tableName = "";
		// m_sqlType and m_className are derived from m_apiType below, so this assignment must come
		// before them.
		_retV.m_apiType = 1;
		_retV.m_precision = 1;
		_retV.m_scale = 0;
		_retV.m_isNullable = true;
		_retV.m_isAutoIncrement = false;
		_retV.m_displaySize = 1;
		// Both lookups use the api type set above. Change the type first and these follow
		// automatically.
		_retV.m_sqlType = LinterObject
				.getSQLTypeByLinterType(_retV.m_apiType);
		_retV.m_className = LinterObject
				.getClassNameByLinterType(_retV.m_apiType);
		_retV.m_columnName = p_columnName;

		if(Debug.debug){
			Debug.trcReturn(_retV);
		}

		return _retV;
	}

	/**
	 * getURL
	 * 
	 * @return What's the url for this database?
	 * @throws SQLException
	 */
	public String getURL() throws SQLException{

		if(Debug.debug){

			Debug.trcEnter();
		}

		// Delegates to the connection, so the URL and user name are whatever the connection
		// reports.
		String _retV = m_conn.getURL();

		if(Debug.debug){
			Debug.trcReturn(_retV);
		}

		return _retV;
	}

	/**
	 * getUserName
	 * 
	 * @return What's our user name as known to the database?
	 * @throws SQLException
	 */
	public String getUserName() throws SQLException{

		if(Debug.debug){

			Debug.trcEnter();
		}

		String _retV = m_conn.getUserName();

		if(Debug.debug){
			Debug.trcReturn(_retV);
		}

		return _retV;
	}

	/**
	 * getVersionColumns
	 * 
	 * @param p_catalog
	 *            A catalog name; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param p_schema
	 *            A schema name; "" retrieves those without a schema
	 * @param p_table
	 *            A table name
	 * @return ResultSet - each row is a column description
	 *         <BR>
	 *         <OL>
	 *         <LI><B>SCOPE</B> short => is not used
	 *         <LI>
	 *         <LI><B>COLUMN_NAME</B> String => column name
	 *         <LI>
	 *         <LI><B>DATA_TYPE</B> short => SQL data type from java.sql.Types
	 *         <LI>
	 *         <LI><B>TYPE_NAME</B> String => Data source dependent type name
	 *         <LI>
	 *         <LI><B>COLUMN_SIZE</B> int => precision
	 *         <LI>
	 *         <LI><B>BUFFER_LENGTH</B> int => length of column value in bytes
	 *         <LI>
	 *         <LI><B>DECIMAL_DIGITS</B> short => scale
	 *         <LI>
	 *         <LI><B>PSEUDO_COLUMN</B> short => is this a pseudo column like
	 *         an Oracle ROWID
	 *         <LI>
	 *         </OL>
	 * @throws SQLException
	 */
	public ResultSet getVersionColumns(String p_catalog, String p_schema,
			String p_table) throws SQLException{

		if(Debug.debug){

			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("catalog", p_catalog);
			_parameters.put("schema", p_schema);
			_parameters.put("table", p_table);
			Debug.trcEnter(_parameters);
		}

		ResultSet _retV;

		// Eight columns in the getVersionColumns layout. No rows are added, so no version columns
		// are ever reported.
		ColumnInfo c_versionCol[] = { createColumnInfo("SCOPE"),

		createColumnInfo("COLUMN_NAME"),

		createColumnInfo("DATA_TYPE"),

		createColumnInfo("TYPE_NAME"),

		createColumnInfo("COLUMN_SIZE"),

		createColumnInfo("BUFFER_LENGTH"),

		createColumnInfo("DECIMAL_DIGITS"),

		createColumnInfo("PSEUDO_COLUMN") };

		_retV = new LinterMemoryResultSet(m_conn, (short) 0, 0,
				c_versionCol);

		if(Debug.debug){
			Debug.trcReturn(_retV);
		}

		return _retV;
	}

	/**
	 * insertsAreDetected
	 * 
	 * @param p_type
	 *            The resultset type is ResultSet.TYPE_FORWARD_ONLY,
	 *            TYPE_SCROLL_INSENSITIVE, or TYPE_SCROLL_SENSITIVE
	 * @return Did getRow() return a row for a visible insert and throw an
	 *         exception for an insert NOT visible?
	 * @throws SQLException
	 */
	public boolean insertsAreDetected(int p_type) throws SQLException{

		if(Debug.debug){

			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("type", new Integer(p_type));
			Debug.trcSimpleFunction(_parameters, new Boolean(false));
		}

		return false;
	}

	/**
	 * isCatalogAtStart
	 * 
	 * @return Does a catalog appear at the start of a qualified table name?
	 * (Otherwise it appears at the end).
	 * @throws SQLException
	 */
	public boolean isCatalogAtStart() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(false));
		}

		return false;
	}

	/**
	 * isReadOnly
	 * 
	 * @return Is the database in read-only mode?
	 * @throws SQLException
	 */
	public boolean isReadOnly() throws SQLException{

		// bit 0x40 of the server flags marks read-only mode

		boolean _retV = false;

		if(Debug.debug){

			Debug.trcEnter();
		}

		// The flags come from the same server reply as the version, so the reply must be fetched
		// before the bit test.
		if(m_MjVersion < 0)
			FillVersions();

		if((m_Flags & 0x40) > 0)
			_retV = true;

		if(Debug.debug){
			Debug.trcReturn(new Boolean(_retV));
		}

		return _retV;
	}

	/**
	 * nullPlusNonNullIsNull
	 * 
	 * @return Does the database treat concatenations between NULL and non NULL
	 *         values being NULL?
	 * @throws SQLException
	 */
	public boolean nullPlusNonNullIsNull() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * nullsAreSortedAtEnd
	 * 
	 * @return Are NULL values sorted at the end regardless of sort order?
	 * @throws SQLException
	 */
	public boolean nullsAreSortedAtEnd() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * nullsAreSortedAtStart
	 * 
	 * @return Are NULL values sorted at the start regardless of sort order?
	 * @throws SQLException
	 */
	public boolean nullsAreSortedAtStart() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(false));
		}

		return false;
	}

	/**
	 * nullsAreSortedHigh
	 * 
	 * @return Are NULL times sorted high?
	 * @throws SQLException
	 */
	public boolean nullsAreSortedHigh() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(false));
		}

		return false;
	}

	/**
	 * nullsAreSortedLow
	 * 
	 * @return Are NULL times sorted low?
	 * @throws SQLException
	 */
	public boolean nullsAreSortedLow() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * othersDeletesAreVisible
	 * 
	 * @param p_type
	 *            The resultset type is ResultSet.TYPE_FORWARD_ONLY,
	 *            TYPE_SCROLL_INSENSITIVE, or TYPE_SCROLL_SENSITIVE
	 * @return Are deletes made by others visible?
	 */
	public boolean othersDeletesAreVisible(int p_type) throws SQLException{

		if(Debug.debug){

			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("type", new Integer(p_type));
			Debug.trcSimpleFunction(_parameters, new Boolean(false));
		}

		return false;
	}

	/**
	 * othersInsertsAreVisible
	 * 
	 * @param p_type
	 *            The resultset type is ResultSet.TYPE_FORWARD_ONLY,
	 *            TYPE_SCROLL_INSENSITIVE, or TYPE_SCROLL_SENSITIVE
	 * @return Are inserts made by others visible?
	 */
	public boolean othersInsertsAreVisible(int p_type) throws SQLException{

		if(Debug.debug){

			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("type", new Integer(p_type));
			Debug.trcSimpleFunction(_parameters, new Boolean(false));
		}

		return false;
	}

	/**
	 * othersUpdatesAreVisible
	 * 
	 * @param p_type
	 *            The resultset type is ResultSet.TYPE_FORWARD_ONLY,
	 *            TYPE_SCROLL_INSENSITIVE, or TYPE_SCROLL_SENSITIVE
	 * @return Are updates made by others visible?
	 */
	public boolean othersUpdatesAreVisible(int p_type) throws SQLException{

		if(Debug.debug){

			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("type", new Integer(p_type));
			Debug.trcSimpleFunction(_parameters, new Boolean(false));
		}

		return false;
	}

	/**
	 * ownDeletesAreVisible
	 * 
	 * @param p_type
	 *            The resultset type is ResultSet.TYPE_FORWARD_ONLY,
	 *            TYPE_SCROLL_INSENSITIVE, or TYPE_SCROLL_SENSITIVE
	 * @return Are the resultset's own deletes visible?
	 */
	public boolean ownDeletesAreVisible(int p_type) throws SQLException{

		if(Debug.debug){

			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("type", new Integer(p_type));
			Debug.trcSimpleFunction(_parameters, new Boolean(false));
		}

		return false;
	}

	/**
	 * ownInsertsAreVisible
	 * 
	 * @param p_type
	 *            The resultset type is ResultSet.TYPE_FORWARD_ONLY,
	 *            TYPE_SCROLL_INSENSITIVE, or TYPE_SCROLL_SENSITIVE
	 * @return Are the resultset's own inserts visible?
	 */
	public boolean ownInsertsAreVisible(int p_type) throws SQLException{

		if(Debug.debug){

			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("type", new Integer(p_type));
			Debug.trcSimpleFunction(_parameters, new Boolean(false));
		}

		return false;
	}

	/**
	 * ownUpdatesAreVisible
	 * 
	 * @param p_type
	 *            The resultset type is ResultSet.TYPE_FORWARD_ONLY,
	 *            TYPE_SCROLL_INSENSITIVE, or TYPE_SCROLL_SENSITIVE
	 * @return Are the resultset's own updates visible?
	 */
	public boolean ownUpdatesAreVisible(int p_type) throws SQLException{

		if(Debug.debug){

			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("type", new Integer(p_type));
			Debug.trcSimpleFunction(_parameters, new Boolean(false));
		}

		return false;
	}

	/**
	 * storesLowerCaseIdentifiers
	 * 
	 * @return Does the database store mixed case unquoted SQL identifiers in
	 *         lower case?
	 * @throws SQLException
	 */
	public boolean storesLowerCaseIdentifiers() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(false));
		}

		return false;
	}

	/**
	 * storesLowerCaseQuotedIdentifiers
	 * 
	 * @return Does the database store mixed case quoted SQL identifiers in
	 *         lower case?
	 * @throws SQLException
	 */
	public boolean storesLowerCaseQuotedIdentifiers()
			throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(false));
		}

		return false;
	}

	/**
	 * storesMixedCaseIdentifiers
	 * 
	 * @return Does the database store mixed case unquoted SQL identifiers in
	 *         mixed case?
	 * @throws SQLException
	 */
	public boolean storesMixedCaseIdentifiers() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(false));
		}

		return false;
	}

	/**
	 * storesMixedCaseQuotedIdentifiers
	 * 
	 * @return Does the database store mixed case quoted SQL identifiers in
	 *         mixed case?
	 * @throws SQLException
	 */
	public boolean storesMixedCaseQuotedIdentifiers()
			throws SQLException{

		if(Debug.debug){

			// Quoted identifiers keep their case, and unquoted ones are stored in upper case.
			// Within each group exactly one stores* answer is true, and supportsMixedCase* must
			// agree with it.
			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * storesUpperCaseIdentifiers
	 * 
	 * @return Is the database store unquoted SQL identifiers in uppercase?
	 * @throws SQLException
	 */
	public boolean storesUpperCaseIdentifiers() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;

	}

	/**
	 * storesUpperCaseQuotedIdentifiers
	 * 
	 * @return Is the database store quoted SQL identifiers in uppercase?
	 * @throws SQLException
	 */
	public boolean storesUpperCaseQuotedIdentifiers()
			throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(false));
		}

		return false;

	}

	/**
	 * supportsAlterTableWithAddColumn
	 * 
	 * @return Is "ALTER TABLE" with add column supported?
	 * @throws SQLException
	 */
	public boolean supportsAlterTableWithAddColumn()
			throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsAlterTableWithDropColumn
	 * 
	 * @return Is "ALTER TABLE" with drop column supported?
	 * @throws SQLException
	 */
	public boolean supportsAlterTableWithDropColumn()
			throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(false));
		}

		return false;
	}

	/**
	 * supportsANSI92EntryLevelSQL
	 * 
	 * @return Is the ANSI92 entry level SQL grammar supported?
	 * 
	 *         Linter SQL supports any ANSI92 entry level SQL
	 * @throws SQLException
	 */
	public boolean supportsANSI92EntryLevelSQL() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsANSI92FullSQL
	 * 
	 * @return Is the ANSI92 full SQL grammar supported?
	 * @throws SQLException
	 */
	public boolean supportsANSI92FullSQL() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(false));
		}

		return false;
	}

	/**
	 * supportsANSI92IntermediateSQL
	 * 
	 * @return Is the ANSI92 intermediate SQL grammar supported?
	 * @throws SQLException
	 */
	public boolean supportsANSI92IntermediateSQL() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(false));
		}

		return false;
	}

	/**
	 * supportsBatchUpdates
	 * 
	 * @return Are batch updates supported?
	 * 
	 *         Linter SQL supports batch updates
	 * @throws SQLException
	 */
	public boolean supportsBatchUpdates() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;

	}

	/**
	 * supportsCatalogsInDataManipulation
	 * 
	 * @return Can a catalog name be used in a data manipulation statement?
	 * @throws SQLException
	 */
	public boolean supportsCatalogsInDataManipulation()
			throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(false));
		}

		return false;
	}

	/**
	 * supportsCatalogsInIndexDefinitions
	 * 
	 * @return Can a catalog name be used in an index definition statement?
	 * @throws SQLException
	 */

	public boolean supportsCatalogsInIndexDefinitions()
			throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(false));
		}

		return false;
	}

	/**
	 * supportsCatalogsInPrivilegeDefinitions
	 * 
	 * @return Can a catalog name be used in a privilege definition statement?
	 * @throws SQLException
	 */
	public boolean supportsCatalogsInPrivilegeDefinitions()
			throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(false));
		}

		return false;
	}

	/**
	 * supportsCatalogsInProcedureCalls
	 * 
	 * @return Can a catalog name be used in a procedure call statement?
	 * @throws SQLException
	 */
	public boolean supportsCatalogsInProcedureCalls()
			throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(false));
		}

		return false;
	}

	/**
	 * supportsCatalogsInTableDefinitions
	 * 
	 * @return Can a catalog name be used in a table definition statement?
	 * @throws SQLException
	 */
	public boolean supportsCatalogsInTableDefinitions()
			throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(false));
		}

		return false;
	}

	/**
	 * supportsColumnAliasing
	 * 
	 * @return Is column name aliasing supported?
	 * 
	 *         If so,the SQL AS clause can be used to provide names for
	 *         computed columns or to provide alias names for columns as
	 *         required.
	 * @throws SQLException
	 */
	public boolean supportsColumnAliasing() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsConvert
	 * 
	 * @return Is the CONVERT function between SQL types supported?
	 * @throws SQLException
	 */
	public boolean supportsConvert() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * True only for these java.sql.Types codes: BIT -7, BIGINT -5, LONGVARBINARY -4, VARBINARY -3,
	 * BINARY -2, CHAR 1, NUMERIC 2, DECIMAL 3, INTEGER 4, SMALLINT 5, FLOAT 6, REAL 7, DOUBLE 8,
	 * VARCHAR 12, DATE 91, TIME 92, TIMESTAMP 93 and BLOB 2004.
	 */
	protected boolean isSupportedType(int p_type){

		if(Debug.debug){

			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("type", new Integer(p_type));
			Debug.trcEnter(_parameters);
		}

		boolean _retV;

		switch(p_type){

			case Types.BIT:

			case Types.BIGINT:

			case Types.LONGVARBINARY:

			case Types.VARBINARY:

			case Types.BINARY:

			case Types.CHAR:

			case Types.NUMERIC:

			case Types.DECIMAL:

			case Types.INTEGER:

			case Types.SMALLINT:

			case Types.FLOAT:

			case Types.REAL:

			case Types.DOUBLE:

			case Types.VARCHAR:

			case Types.DATE:

			case Types.TIME:

			case Types.TIMESTAMP:

			case Types.BLOB:

				_retV = true;
				break;

			default:

				_retV = false;
				break;
		}

		if(Debug.debug){
			Debug.trcReturn(new Boolean(_retV));
		}

		return _retV;
	}

	/**
	 * supportsConvert
	 * 
	 * @param p_fromType
	 *            the type to convert from
	 * @param p_toType
	 *            the type to convert to
	 * @return Is the CONVERT function supported between fromType and toType
	 *         SQL types?
	 * @throws SQLException
	 */

	public boolean supportsConvert(int p_fromType, int p_toType)
			throws SQLException{

		if(Debug.debug){

			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("fromType", new Integer(p_fromType));
			_parameters.put("toType", new Integer(p_toType));
			Debug.trcEnter(_parameters);
		}

		// The checks run in a fixed order and the first match decides, so moving a check changes
		// answers. For example, BINARY to VARCHAR is true through the character rule before the
		// binary rule could reject it.
		boolean _retV;

		// Any type outside isSupportedType gives false, even when both arguments are equal.
		if(!isSupportedType(p_fromType) || !isSupportedType(p_toType)){
			_retV = false;

			// Each early return repeats the return trace, so trace entry and return stay paired on
			// every path.
			if(Debug.debug){
				Debug.trcReturn(new Boolean(_retV));
			}

			return _retV;
		}

		// Runs before the LONGVARBINARY and BLOB exclusion, so LONGVARBINARY to LONGVARBINARY and
		// BLOB to BLOB are still true.
		if(p_fromType == p_toType){
			_retV = true;

			if(Debug.debug){
				Debug.trcReturn(new Boolean(_retV));
			}

			return _retV;
		}

		// Apart from the identity case above, LONGVARBINARY and BLOB convert to and from nothing,
		// not even CHAR or VARCHAR.
		if((p_fromType == Types.LONGVARBINARY) || (p_fromType == Types.BLOB) || (p_toType == Types.LONGVARBINARY)
				|| (p_toType == Types.BLOB)){
			_retV = false;

			if(Debug.debug){
				Debug.trcReturn(new Boolean(_retV));
			}

			return _retV;
		}

		// Every remaining supported type converts to CHAR or VARCHAR, including the binary and
		// time types.
		if((p_toType == Types.CHAR) || (p_toType == Types.VARCHAR)){
			_retV = true;

			if(Debug.debug){
				Debug.trcReturn(new Boolean(_retV));
			}

			return _retV;
		}

		// BINARY and VARBINARY convert only to each other.
		switch(p_fromType){

			case Types.VARBINARY:

			case Types.BINARY:

				if((p_toType == Types.BINARY) || (p_toType == Types.VARBINARY)){
					_retV = true;

					if(Debug.debug){
						Debug.trcReturn(new Boolean(_retV));
					}

					return _retV;
				}
				else{
					_retV = false;

					if(Debug.debug){
						Debug.trcReturn(new Boolean(_retV));
					}

					return _retV;
				}

			// TIME and TIMESTAMP convert only among themselves, so TIME to DATE is false.
			case Types.TIME:

			case Types.TIMESTAMP:

				if((p_toType == Types.TIME) || (p_toType == Types.TIME) || (p_toType == Types.TIMESTAMP)){
					_retV = true;

					if(Debug.debug){
						Debug.trcReturn(new Boolean(_retV));
					}

					return _retV;
				}
				else{
					_retV = false;

					if(Debug.debug){
						Debug.trcReturn(new Boolean(_retV));
					}

					return _retV;
				}

			// Numeric types, BIT, CHAR, VARCHAR and DATE convert to any supported type still left,
			// for example DATE to INTEGER is true.
			default:

				_retV = true;

				if(Debug.debug){
					Debug.trcReturn(new Boolean(_retV));
				}

				return _retV;
		}
	}

	/**
	 * supportsCoreSQLGrammar
	 * 
	 * @return Is the ODBC Core SQL grammar supported?
	 * @throws SQLException
	 */
	public boolean supportsCoreSQLGrammar() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsCorrelatedSubqueries
	 * 
	 * @return Are correlated subqueries supported?
	 * 
	 *         LinterSQL supports correlated subqueries
	 * @throws SQLException
	 */
	public boolean supportsCorrelatedSubqueries() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsDataDefinitionAndDataManipulationTransactions
	 * 
	 * @return Are both data definition and data manipulation statements within
	 *         a transaction supported?
	 * @throws SQLException
	 */
	public boolean
			supportsDataDefinitionAndDataManipulationTransactions()
					throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(false));
		}

		return false;
	}

	/**
	 * supportsDataManipulationTransactionsOnly
	 * 
	 * @return Are only data manipulation statements within a transaction
	 *         supported?
	 * @throws SQLException
	 */
	public boolean supportsDataManipulationTransactionsOnly()
			throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(false));
		}

		return false;
	}

	/**
	 * supportsDifferentTableCorrelationNames
	 * 
	 * @return Are different table correlation names supported?
	 * @throws SQLException
	 */
	public boolean supportsDifferentTableCorrelationNames()
			throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(false));
		}

		return false;
	}

	/**
	 * supportsExpressionsInOrderBy
	 * 
	 * @return Are expressions in "ORDER BY" lists supported?
	 * 
	 *         LinterSQL supports expression in order by clause
	 * @throws SQLException
	 */
	public boolean supportsExpressionsInOrderBy() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsExtendedSQLGrammar
	 * 
	 * @return Is the ODBC Extended SQL grammar supported?
	 * @throws SQLException
	 */
	public boolean supportsExtendedSQLGrammar() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsFullOuterJoins
	 * 
	 * @return Are full nested outer joins supported?
	 * @throws SQLException
	 */
	public boolean supportsFullOuterJoins() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsGroupBy
	 * 
	 * @return Is some form of "GROUP BY" clause supported?
	 * @throws SQLException
	 */

	public boolean supportsGroupBy() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsGroupByBeyondSelect
	 * 
	 * @return Can a "GROUP BY" clause add columns not in the SELECT provided
	 *         it specifies all the columns in the SELECT?
	 * @throws SQLException
	 */
	public boolean supportsGroupByBeyondSelect()
			throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsGroupByUnrelated
	 * 
	 * @return Can a "GROUP BY" clause use columns not in the SELECT?
	 * @throws SQLException
	 */
	public boolean supportsGroupByUnrelated() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsIntegrityEnhancementFacility
	 * 
	 * @return Is the SQL Integrity Enhancement Facility supported?
	 * @throws SQLException
	 */
	public boolean supportsIntegrityEnhancementFacility()
			throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsLikeEscapeClause
	 * 
	 * @return Is the "LIKE" escape clause supported?
	 * @throws SQLException
	 */
	public boolean supportsLikeEscapeClause() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsLimitedOuterJoins
	 * 
	 * @return Is there limited support for outer joins?
	 * 
	 *         (This will be true if supportFullOuterJoins is true.)
	 * @throws SQLException
	 */
	public boolean supportsLimitedOuterJoins() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsMinimumSQLGrammar
	 * 
	 * @return Is the ODBC Minimum SQL grammar supported?
	 * @throws SQLException
	 */
	public boolean supportsMinimumSQLGrammar() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsMixedCaseIdentifiers
	 * 
	 * @return Are mixed case unquoted SQL identifiers treated as case
	 *         insensitive and stored in mixed case?
	 * @throws SQLException
	 */

	public boolean supportsMixedCaseIdentifiers() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(false));
		}

		return false;
	}

	/**
	 * supportsMixedCaseQuotedIdentifiers
	 * 
	 * @return Are mixed case quoted SQL identifiers treated as case
	 *         insensitive and stored in mixed case?
	 * @throws SQLException
	 */

	public boolean supportsMixedCaseQuotedIdentifiers()
			throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsMultipleResultSets
	 * 
	 * @return Are multiple ResultSets from a single execute supported?
	 * 
	 *         Linter SQL does not support multiple result sets
	 * @throws SQLException
	 */

	public boolean supportsMultipleResultSets() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(false));
		}

		return false;
	}

	/**
	 * supportsMultipleTransactions
	 * 
	 * @return Can we have multiple transactions open at once (on different
	 *         connections)?
	 * @throws SQLException
	 * 
	 */
	public boolean supportsMultipleTransactions() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsNonNullableColumns
	 * 
	 * @return Can columns be defined as non-nullable?
	 * @throws SQLException
	 */
	public boolean supportsNonNullableColumns() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsOpenCursorsAcrossCommit
	 * 
	 * @return Can cursors remain open across commits?
	 * @throws SQLException
	 */
	public boolean supportsOpenCursorsAcrossCommit()
			throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsOpenCursorsAcrossRollback
	 * 
	 * @return Can cursors remain open across rollbacks?
	 * @throws SQLException
	 */
	public boolean supportsOpenCursorsAcrossRollback()
			throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsOpenStatementsAcrossCommit
	 * 
	 * @return Can statements remain open across commits?
	 * @throws SQLException
	 */
	public boolean supportsOpenStatementsAcrossCommit()
			throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsOpenStatementsAcrossRollback
	 * 
	 * @return Can statements remain open across rollbacks?
	 * @throws SQLException
	 */
	public boolean supportsOpenStatementsAcrossRollback()
			throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsOrderByUnrelated
	 * 
	 * @return Can an "ORDER BY" clause use columns not in the SELECT?
	 * @throws SQLException
	 */
	public boolean supportsOrderByUnrelated() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsOuterJoins
	 * 
	 * @return Is some form of outer join supported?
	 * @throws SQLException
	 */

	public boolean supportsOuterJoins() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsPositionedDelete
	 * 
	 * @return Is positioned DELETE supported?
	 * @throws SQLException
	 */
	public boolean supportsPositionedDelete() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(false));
		}

		return false;
	}

	/**
	 * supportsPositionedUpdate
	 * 
	 * @return Is positioned UPDATE supported?
	 * @throws SQLException
	 */
	public boolean supportsPositionedUpdate() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(false));
		}

		return false;
	}

	/**
	 * supportsResultSetConcurrency
	 * 
	 * @param p_type
	 *            The resultset type is ResultSet.TYPE_FORWARD_ONLY,
	 *            TYPE_SCROLL_INSENSITIVE, or TYPE_SCROLL_SENSITIVE
	 * @param p_concurrency
	 *            Is concurrency ResultSet.CONCUR_UPDATABLE or
	 *            CONCUR_READ_ONLY
	 * @return Is the supported.
	 */
	public boolean supportsResultSetConcurrency(int p_type,
			int p_concurrency) throws SQLException{

		if(Debug.debug){

			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("type", new Integer(p_type));
			_parameters.put("concurrency", new Integer(p_concurrency));
			Debug.trcEnter(_parameters);
		}

		boolean _retV;

		switch(p_type){

			// The concurrency argument is checked only for this type.
			case ResultSet.TYPE_SCROLL_INSENSITIVE:

				// only read only for scroll insensitive
				if(p_concurrency == ResultSet.CONCUR_READ_ONLY)

				{
					_retV = true;

					if(Debug.debug){
						Debug.trcReturn(new Boolean(_retV));
					}

					return _retV;
				}
				else{
					_retV = false;

					if(Debug.debug){
						Debug.trcReturn(new Boolean(_retV));
					}

					return _retV;
				}

			// Any concurrency value is accepted for these two types, including values that are
			// neither CONCUR_READ_ONLY nor CONCUR_UPDATABLE.
			case ResultSet.TYPE_FORWARD_ONLY:

			case ResultSet.TYPE_SCROLL_SENSITIVE:

				// Linter SQL supports this type for Updatable or Read Only

				_retV = true;

				if(Debug.debug){
					Debug.trcReturn(new Boolean(_retV));
				}

				return _retV;

			// Unknown result set types give false, matching supportsResultSetType.
			default:

				_retV = false;

				if(Debug.debug){
					Debug.trcReturn(new Boolean(_retV));
				}

				return _retV;
		}

	}

	/**
	 * supportsResultSetType
	 * 
	 * @param p_type
	 *            The resultset type is ResultSet.TYPE_FORWARD_ONLY,
	 *            TYPE_SCROLL_INSENSITIVE, or TYPE_SCROLL_SENSITIVE
	 * @return Is the supported?
	 */

	public boolean supportsResultSetType(int p_type)
			throws SQLException{

		if(Debug.debug){

			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("type", new Integer(p_type));
			Debug.trcEnter(_parameters);
		}

		boolean _retV;

		// The three standard types are supported, and any other value gives false.
		if(p_type == ResultSet.TYPE_SCROLL_SENSITIVE){
			_retV = true;

			if(Debug.debug){
				Debug.trcReturn(new Boolean(_retV));
			}

			return _retV;
		}
		else if(p_type == ResultSet.TYPE_SCROLL_INSENSITIVE){
			_retV = true;

			if(Debug.debug){
				Debug.trcReturn(new Boolean(_retV));
			}

			return _retV;
		}
		else if(p_type == ResultSet.TYPE_FORWARD_ONLY){
			_retV = true;

			if(Debug.debug){
				Debug.trcReturn(new Boolean(_retV));
			}

			return _retV;
		}

		else{
			_retV = false;

			if(Debug.debug){
				Debug.trcReturn(new Boolean(_retV));
			}

			return _retV;
		}
	}

	/**
	 * supportsSchemasInDataManipulation
	 * 
	 * @return Can a schema name be used in a data manipulation statement?
	 * @throws SQLException
	 */

	public boolean supportsSchemasInDataManipulation()
			throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsSchemasInIndexDefinitions
	 * 
	 * @return Can a schema name be used in an index definition statement?
	 * @throws SQLException
	 */

	public boolean supportsSchemasInIndexDefinitions()
			throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(false));
		}

		return false;
	}

	/**
	 * supportsSchemasInPrivilegeDefinitions
	 * 
	 * @return Can a schema name be used in a privilege definition statement?
	 * @throws SQLException
	 */

	public boolean supportsSchemasInPrivilegeDefinitions()
			throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsSchemasInProcedureCalls
	 * 
	 * @return Can a schema name be used in a procedure call statement?
	 * @throws SQLException
	 */
	public boolean supportsSchemasInProcedureCalls()
			throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsSchemasInTableDefinitions
	 * 
	 * @return Can a schema name be used in a table definition statement?
	 * @throws SQLException
	 */

	public boolean supportsSchemasInTableDefinitions()
			throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsSelectForUpdate
	 * 
	 * @return Is SELECT for UPDATE supported?
	 * @throws SQLException
	 */
	public boolean supportsSelectForUpdate() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsStoredProcedures
	 * 
	 * @return Are stored procedure calls using the stored procedure escape
	 *         syntax supported?
	 * 
	 *         Linter SQL supports stored procedures
	 * @throws SQLException
	 */
	public boolean supportsStoredProcedures() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsSubqueriesInComparisons
	 * 
	 * @return Are subqueries in comparison expressions supported?
	 * @throws SQLException
	 */
	public boolean supportsSubqueriesInComparisons()
			throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsSubqueriesInExists
	 * 
	 * @return Are subqueries in 'exists' expressions supported?
	 * @throws SQLException
	 */
	public boolean supportsSubqueriesInExists() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsSubqueriesInIns
	 * 
	 * @return Are subqueries in 'in' statements supported?
	 * @throws SQLException
	 */
	public boolean supportsSubqueriesInIns() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsSubqueriesInQuantifieds
	 * 
	 * @return Are subqueries in quantified expressions supported?
	 * @throws SQLException
	 */
	public boolean supportsSubqueriesInQuantifieds()
			throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsTableCorrelationNames
	 * 
	 * @return Are table correlation names supported?
	 * 
	 *         Linter SQL supports correlation names
	 * @throws SQLException
	 */
	public boolean supportsTableCorrelationNames() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsTransactionIsolationLevel
	 * 
	 * @param p_level
	 *            one of the transaction isolation levels defined in
	 *            java.sql.Connection
	 * @return Is the specified transaction isolation level supported?
	 */
	public boolean supportsTransactionIsolationLevel(int p_level)
			throws SQLException{

		if(Debug.debug){

			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("level", new Integer(p_level));
			Debug.trcEnter(_parameters);
		}

		boolean _retV;

		// Only READ_COMMITTED is accepted, the same level getDefaultTransactionIsolation reports.
		_retV = (p_level == Connection.TRANSACTION_READ_COMMITTED);

		if(Debug.debug){
			Debug.trcReturn(new Boolean(_retV));
		}

		return _retV;
	}

	/**
	 * supportsTransactions
	 * 
	 * @return Are transactions are supported?
	 * 
	 *         Linter SQL supports transactions
	 * @throws SQLException
	 */

	public boolean supportsTransactions() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsUnion
	 * 
	 * @return Is SQL UNION supported?
	 * 
	 *         Linter SQL support union
	 * @throws SQLException
	 */
	public boolean supportsUnion() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * supportsUnionAll
	 * 
	 * @return Is SQL UNION ALL supported?
	 * 
	 *         Linter SQL support union in the same cases as union
	 * @throws SQLException
	 */

	public boolean supportsUnionAll() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(true));
		}

		return true;
	}

	/**
	 * updatesAreDetected
	 * 
	 * @param p_type
	 *            The resultset type is ResultSet.TYPE_FORWARD_ONLY,
	 *            TYPE_SCROLL_INSENSITIVE, or TYPE_SCROLL_SENSITIVE
	 * @return Did getRow() return a row for a visible update and throw an
	 *         exception for an update NOT visible?
	 * @throws SQLException
	 */
	public boolean updatesAreDetected(int p_type) throws SQLException{

		if(Debug.debug){

			HashMap<String, Object> _parameters = new HashMap<String, Object>();
			_parameters.put("type", new Integer(p_type));
			Debug.trcSimpleFunction(_parameters, new Boolean(false));
		}

		return false;
	}

	/**
	 * usesLocalFilePerTable
	 * 
	 * @return Does the database use a file for each table?
	 * @throws SQLException
	 */

	public boolean usesLocalFilePerTable() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(false));
		}

		return false;

	}

	/**
	 * usesLocalFiles
	 * 
	 * @return Does the database store tables in a local file?
	 * @throws SQLException
	 */

	public boolean usesLocalFiles() throws SQLException{

		if(Debug.debug){

			Debug.trcSimpleFunction(null, new Boolean(false));
		}

		return false;
	}

	/**
	 * Shared by the six max-name-length methods. It triggers the server fetch on first use.
	 */
	private int getLength18Or66DependingOnVersion() throws SQLException{

		if(Debug.debug){

			Debug.trcEnter();
		}

		// The version is needed to pick the length, so the first call fetches the server
		// parameters.
		if(m_MjVersion < 0)
			this.FillVersions();

		// 18 only when the server version is at most 5.7, otherwise 66. For example 5.7 gives
		// 18, 5.9 gives 66, 4.9 gives 18 and 6.0 gives 66.
		int _retV = (m_MjVersion < 5) || ((m_MjVersion == 5) && (m_MiVersion <= 7)) ? 18 : 66;

		if(Debug.debug){
			Debug.trcReturn(new Integer(_retV));
		}

		return _retV;
	}
}
