package com.melnovan.jdbc.jdbc4;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterMemoryResultSet;
import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;

import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

/**
 * JDBC4 layer over the jdbc3 metadata. It adds the wrapper, function, client-info and row-id
 * methods and rebuilds several catalog queries. Every pattern argument goes into the SQL text as a
 * quoted literal with embedded single quotes doubled, and the catalog argument is never used in
 * any query here.
 */
public class LinterDatabaseMetaDataImpl extends com.melnovan.jdbc.jdbc3.LinterDatabaseMetaDataImpl
{
	/** Default constructor.
	 *
	 * @param conn  Database Linter connection.
	 */
	public LinterDatabaseMetaDataImpl(LinterConnectionInterface conn)
	throws SQLException
	{
		super(conn);

		if (Debug.debug)
		{
			Map v = new HashMap();
			v.put("conn", conn);
			Debug.trcConstructor(this, v);
		} /* if */
	} /* LinterDatabaseMetaDataImpl.LinterDatabaseMetaDataImpl() */

	/** Defines if Database supports specified SQL type.
	 *
	 * @param  type SQL type ID
	 * @return Boolean value which tells if client supports specified SQL type.
	 */
	@Override
	protected boolean isSupportedType(int type)
	{
		if (Debug.debug)
		{
			Map v = new HashMap();
			v.put("type", new Integer(type));
			Debug.trcEnter(v);
		} /* if */

		boolean ret;

		// These answers override the superclass. LONGNVARCHAR and NCLOB are reported as
		// unsupported and NCHAR, NVARCHAR, ROWID and SQLXML as supported, whatever the superclass
		// says; all other types defer to it.
		switch (type)
		{
			case Types.LONGNVARCHAR:
			case Types.NCLOB:
				ret = false;
				break;

			case Types.NCHAR:
			case Types.NVARCHAR:
			case Types.ROWID:
			case Types.SQLXML:
				ret = true;
				break;

			default:
				ret = super.isSupportedType(type);
				break;
		} /* switch */

		if (Debug.debug)
		{
			Debug.trcReturn( new Boolean(ret) );
		} /* if */

		return ret;
	} /* LinterDatabaseMetaDataImpl.isSupportedType() */

	/**
	 * Returns an object that implements the given interface to allow access
	 * to non-standard methods, or standard methods not exposed by the
	 * proxy.
	 *
	 * @param iface    A Class defining an interface that the result must implement.
	 * @return         An object that implements the interface. May be a proxy
	 *                 for the actual implementing object.
	 * @throws SQLException If no object found that implements the interface
	 */
	public <T> T unwrap(final Class<T> iface)
	throws SQLException
	{
		if (Debug.debug)
		{
			Map v = new HashMap();
			v.put("iface", iface);
			Debug.trcEnter(v);
		} /* if */

		if (Debug.debug)
		{
			Debug.trcThrowLinterErrorException(15002);
		} /* if */

		// Nothing is unwrapped; every call throws LinterError 15002, consistent with isWrapperFor
		// answering false.
		throw new LinterError(15002);
	} /* LinterDatabaseMetaDataImpl.unwrap() */

	/**
	 * Returns true if this either implements the interface argument or is directly
	 * or indirectly a wrapper for an object that does. Returns false otherwise.
	 * If this implements the interface then return true, else if this is a wrapper
	 * then return the result of recursively calling isWrapperFor on the wrapped
	 * object. If this does not implement the interface and is not a wrapper,
	 * return false.
	 * This method should be implemented as a low-cost operation compared to
	 * unwrap so that callers can use this method to avoid expensive unwrap calls
	 * that may fail. If this method returns true then calling unwrap with the
	 * same argument should succeed.
	 *
	 * @param iface Class defining an interface.
	 * @return      true if this implements the interface or
	 *              directly or indirectly wraps an object that does.
	 */
	public boolean isWrapperFor(final Class<?> iface)
	throws SQLException
	{
		if (Debug.debug)
		{
			Map v = new HashMap();
			v.put("iface", iface);
			Debug.trcEnter(v);
		} /* if */

		// Always false, matching unwrap, which never succeeds.
		boolean bFlag = false;

		if (Debug.debug)
		{
			Debug.trcReturn( new Boolean(bFlag) );
		} /* if */

		return bFlag;
	} /* LinterDatabaseMetaDataImpl.isWrapperFor() */

	/**
	 * Method which indicates whether table row identifiers have a finite lifetime.
	 * Since row identifier value is a position number, it's lifetime is forever.
	 *
	 * @return  RowIdLifeTime - ROWID_VALID_FOREVER value
	 * @see     RowIdLifetime
	 * @throws  SQLException
	 */
	public RowIdLifetime getRowIdLifetime()
	throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter();
		} /* if */

		if (Debug.debug)
		{
			Debug.trcReturn(RowIdLifetime.ROWID_VALID_FOREVER);
		} /* if */

		// A constant answer; no server round trip is made.
		return RowIdLifetime.ROWID_VALID_FOREVER;
	} /* LinterDatabaseMetaDataImpl.getRowIdLifetime() */

	/** Retrieves the schema names available in this database. The results are ordered by
	 * schema name.
	 *
	 * The schema columns are:
	 *    1. TABLE_SCHEM String  => schema name
	 *    2. TABLE_CATALOG String  => catalog name (may be null)
	 *
	 * @param catalog        A catalog name; must match the catalog name as it is stored
	 *                       in the database; "" retrieves those without a catalog;
	 *                       null means that the catalog name should not be used to narrow
	 *                       the search
	 *
	 * @param schemaPattern  A schema name pattern; must match the schema name as it is
	 *                       stored in the database; null means schema name should not be
	 *                       used to narrow down the search.
	 *
	 * @return ResultSet  Each row is a schema description.
	 *
	 * @exception SQLException
	 *
	 */
	public java.sql.ResultSet getSchemas(String catalog,
		String schemaPattern) throws java.sql.SQLException
	{
		if (Debug.debug)
		{
			Map v = new HashMap();
			v.put("catalog", catalog);
			v.put("schemaPattern", schemaPattern);
			Debug.trcEnter(v);
		} /* if */

		// The $$$ column and table names are used as they stand in the system table. The fixed
		// conditions end in a space so that the appended text stays a separate token.
		// TABLE_CATALOG is always null.
		String request = "select distinct cast rtrim($$$S34) as VARCHAR(LINTER_NAME_LENGTH)" +
			" as TABLE_SCHEM, null as TABLE_CATALOG from LINTER_SYSTEM_USER.$$$USR where $$$S32=0" +
			" and $$$S31>=0 ";

		// A null pattern adds no filter. Quotes are doubled so the pattern stays one literal:
		// O'Neil is sent as 'O''Neil'.
		if (schemaPattern != null)
		{
			request += " and rtrim($$$S34) like '" + schemaPattern.replace("'", "''") + "' ";
		} /* if */

		// This sorts by positions 1 and 2, meaning schema and then the always-null catalog, so the
		// rows come out in schema order.
		request += "order by 1, 2";

		ResultSet ret = executeDirect(request);

		if (Debug.debug)
		{
			Debug.trcReturn(ret);
		} /* if */

		return ret;
	} /* LinterDatabaseMetaDataImpl.getSchemas() */

    /**
     * Retrieves whether this database supports invoking user-defined or vendor
     * functions using the stored procedure escape syntax.
     *
     * @return <code>true</code>
     * @exception SQLException if a database access error occurs
     */
    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException
	{
		if (Debug.debug)
		{
			// The trace call only records the constant answer; it has no other effect.
			Debug.trcSimpleFunction(null, Boolean.valueOf(true));
		} /* if */

		return true;
    } /* LinterDatabaseMetaDataImpl.supportsStoredFunctionsUsingCallSyntax() */

    /**
     * Retrieves whether a <code>SQLException</code> while autoCommit
     * is <code>true</code> indicates that all open
     * ResultSets are closed, even ones that are holdable.  When a <code>SQLException</code> occurs while
     * autocommit is <code>true</code>, it is vendor specific whether the JDBC driver responds with a commit operation, a
     * rollback operation, or by doing neither a commit nor a rollback.  A potential result of this difference
     * is in whether or not holdable ResultSets are closed.
     *
     * @return <code>true</code> if so; <code>false</code> otherwise
     * @exception SQLException if a database access error occurs
     */
    public boolean autoCommitFailureClosesAllResultSets() throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcSimpleFunction(null, Boolean.valueOf(false));
		} /* if */

		return false;
    } /* LinterDatabaseMetaDataImpl.autoCommitFailureClosesAllResultSets() */

    /**
     * Retrieves a list of the client info properties that the driver supports.
     * The result set contains the following columns
     *
     *    1.   NAME String=> The name of the client info property[required]
     *    2.   MAX_LEN int=> The maximum length of the value for the property
     *                         [required]
     *    3.   DEFAULT_VALUE String=> The default value of the property[required]
     *    4.   DESCRIPTION String=> A description of the property.  This will
     *                       typically contain information as to where this property
     *                       is stored in the database.[required]
     * The <code>ResultSet</code> is sorted by the NAME column
     *
     * @return A <code>ResultSet</code> object; each row is a supported client info
     * property
     */
	public java.sql.ResultSet getClientInfoProperties()
	throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter();
		} // <-- if

		// Name  MAX_LEN  DEFAULT_VALUE  DESCRIPTION
 		ColumnInfo columns[] = new ColumnInfo[4];

		// Column names and their order follow the JDBC layout for getClientInfoProperties. Only
		// this layout is built and no row values are added, so callers do not see the three names
		// the connection keeps defaults for.
		columns[0] = createColumnInfo("NAME");
		columns[1] = createColumnInfo("MAX_LEN");
		columns[2] = createColumnInfo("DEFAULT_VALUE");
		columns[3] = createColumnInfo("DESCRIPTION");

        LinterMemoryResultSet ret = new LinterMemoryResultSet(m_conn, (short) 0, 0, columns);

        if (Debug.debug)
		{
			Debug.trcReturn(ret);
		} /* if */

		return ret;
	} /* LinterDatabaseMetaDataImpl.getClientInfoProperties() */

    /**
     * Retrieves a description of the system and user functions available
     * in the given catalog.
     * <P>
     * Only system and user function descriptions matching the schema and
     * function name criteria are returned.  They are ordered by
     * <code>FUNCTION_SCHEM</code> and <code>FUNCTION_NAME</code>.
     *
     * <P>Each function description has the the following columns:
     *  <OL>
     *  <LI><B>FUNCTION_CAT</B> String => function catalog (may be <code>null</code>)
     *  <LI><B>FUNCTION_SCHEM</B> String => function schema (may be <code>null</code>)
     *  <LI><B>FUNCTION_NAME</B> String => function name.  This is the name
     * used to invoke the function
     *  <LI><B>REMARKS</B> String => explanatory comment on the function
     * <LI><B>FUNCTION_TYPE</B> short => kind of function:
     *      <UL>
     *      <LI>functionResultUnknown - Cannot determine if a return value
     *       or table will be returned
     *      <LI> functionNoTable- Does not return a table
     *      <LI> functionReturnsTable - Returns a table
     *      </UL>
     *  <LI><B>SPECIFIC_NAME</B> String  => the name which uniquely identifies
     *  this function within its schema.  This is a user specified, or DBMS
     * generated, name that may be different then the <code>FUNCTION_NAME</code>
     * for example with overload functions
     *  </OL>
     * <p>
     * A user may not have permission to execute any of the functions that are
     * returned by <code>getFunctions</code>
     *
     * @param catalog          A catalog name; must match the catalog name as it
     *                       is stored in the database; "" retrieves those without a catalog;
     *                     null means that the catalog name should not be used to narrow
     *                        the search
     * @param schemaPattern   A schema name pattern; must match the schema name
     *                        as it is stored in the database; "" retrieves those without a schema;
     *                       <code>null</code> means that the schema name should not be used to narrow
     *                       the search
     * @param functionNamePattern  A function name pattern; must match the
     *                             function name as it is stored in the database
     * @return <code>ResultSet</code> - each row is a function description
     * @exception SQLException
     */
    public java.sql.ResultSet getFunctions(String catalog, String
						schemaPattern, String functionNamePattern)
    throws java.sql.SQLException
	{
		if (Debug.debug)
		{
			Map v = new HashMap();
			v.put("catalog", catalog);
			v.put("schemaPattern", schemaPattern);
			v.put("functionNamePattern", functionNamePattern);
			Debug.trcEnter(v);
		} /* if */

		//
		// select
		//     PROCEDURE_CAT as "FUNCTION_CAT",
		//     PROCEDURE_SCHEM as "FUNCTION_SCHEM",
		//     PROCEDURE_NAME as "FUNCTION_NAME",
		//     REMARKS,
		//     PROCEDURE_TYPE as "FUNCTION_TYPE",
		//     PROCEDURE_NAME as SPECIFIC_NAME
		// from
		//     LINTER_SYSTEM_USER.PROCEDURES
		// where
		//     PROCEDURE_SCHEM like ...
		//     and PROCEDURE_NAME like ...
		// order by
		//     FUNCTION_SCHEM,
		//     FUNCTION_NAME
		//

		String request = "select PROCEDURE_CAT as \"FUNCTION_CAT\",PROCEDURE_SCHEM as" +
			" \"FUNCTION_SCHEM\",PROCEDURE_NAME as \"FUNCTION_NAME\",REMARKS," +
			"PROCEDURE_TYPE as \"FUNCTION_TYPE\", PROCEDURE_NAME as SPECIFIC_NAME " +
			"from LINTER_SYSTEM_USER.PROCEDURES ";

		// Each condition is joined with " and " only after one already exists, so any mix of null
		// patterns still yields valid text. When all patterns are null there is no WHERE clause at
		// all.
		String where = "";

		if (schemaPattern != null)
		{
			where += "PROCEDURE_SCHEM like '" + schemaPattern.replace("'", "''") + "'";
		} /* if */

		if (functionNamePattern != null)
		{
			if (where.length() > 0)
				where += " and ";
			where += "PROCEDURE_NAME like '" + functionNamePattern.replace("'", "''") + "'";
		} /* if */

		if (where.length() > 0)
		{
			request += " where " + where;
		}

		// The ordering uses the output aliases and gives the schema-then-name order JDBC requires.
		// SPECIFIC_NAME repeats PROCEDURE_NAME, so it cannot tell overloads apart, and
		// FUNCTION_TYPE passes PROCEDURE_TYPE values through unchanged.
		request += " order by FUNCTION_SCHEM, FUNCTION_NAME";

		ResultSet ret = executeDirect(request);

		if (Debug.debug)
		{
			Debug.trcReturn(ret);
		} /* if */

		return ret;
	} /* LinterDatabaseMetaDataImpl.getFunctions() */

    /**
    * Retrieves a description of the given catalog's system or user
    * function parameters and return type.
    *
    * <P>Only descriptions matching the schema,  function and
    * parameter name criteria are returned. They are ordered by
    * <code>FUNCTION_SCHEM</code> and <code>FUNCTION_NAME</code>.
    *
    * <P>Each row in the <code>ResultSet</code>
    * is a parameter description, column description or
    * return type description with the following fields:
    *  <OL>
    *  <LI><B>FUNCTION_CAT</B> String => function catalog (may be <code>null</code>)
    *  <LI><B>FUNCTION_SCHEM</B> String => function schema (may be <code>null</code>)
    *  <LI><B>FUNCTION_NAME</B> String => function name.  This is the name
    * used to invoke the function
    *  <LI><B>COLUMN_NAME</B> String => column/parameter name
    *  <LI><B>COLUMN_TYPE</B> Short => kind of column/parameter:
    *      <UL>
    *      <LI> functionColumnUnknown - nobody knows
    *      <LI> functionColumnIn - IN parameter
    *      <LI> functionColumnInOut - INOUT parameter
    *      <LI> functionColumnOut - OUT parameter
    *      <LI> functionColumnReturn - function return value
    *      <LI> functionColumnResult - Indicates that the parameter or column
    *  is a column in the <code>ResultSet</code>
    *      </UL>
    *  <LI><B>DATA_TYPE</B> int => SQL type from java.sql.Types
    *  <LI><B>TYPE_NAME</B> String => SQL type name, for a UDT type the
    *  type name is fully qualified
    *  <LI><B>PRECISION</B> int => precision
    *  <LI><B>LENGTH</B> int => length in bytes of data
    *  <LI><B>SCALE</B> short => scale -  null is returned for data types where
    * SCALE is not applicable.
    *  <LI><B>RADIX</B> short => radix
    *  <LI><B>NULLABLE</B> short => can it contain NULL.
    *      <UL>
     *      <LI> functionNoNulls - does not allow NULL values
     *      <LI> functionNullable - allows NULL values
     *      <LI> functionNullableUnknown - nullability unknown
     *      </UL>
    *  <LI><B>REMARKS</B> String => comment describing column/parameter
    *  <LI><B>CHAR_OCTET_LENGTH</B> int  => the maximum length of binary
    * and character based parameters or columns.  For any other datatype the returned value
    * is a NULL
    *  <LI><B>ORDINAL_POSITION</B> int  => the ordinal position, starting
    * from 1, for the input and output parameters. A value of 0
    * is returned if this row describes the function's return value.
    * For result set columns, it is the
    * ordinal position of the column in the result set starting from 1.  If there are
    * multiple  result sets, the column ordinal positions are implementation
    * defined.
    *  <LI><B>IS_NULLABLE</B> String  => ISO rules are used to determine
    * the nullability for a parameter or column.
    *       <UL>
    *       <LI> YES           --- if the parameter or column can include NULLs
    *       <LI> NO            --- if the parameter or column  cannot include NULLs
    *       <LI> empty string  --- if the nullability for the
    * parameter  or column is unknown
    *       </UL>
    *  <LI><B>SPECIFIC_NAME</B> String  => the name which uniquely identifies
    * this function within its schema.  This is a user specified, or DBMS
    * generated, name that may be different then the <code>FUNCTION_NAME</code>
    * for example with overload functions
    *  </OL>
    *
    * <p>The PRECISION column represents the specified column size for the given
    * column.
    * For numeric data, this is the maximum precision.  For character data, this is the length in characters.
    * For datetime datatypes, this is the length in characters of the String representation (assuming the
    * maximum allowed precision of the fractional seconds component). For binary data, this is the length in bytes.  For the ROWID datatype,
    * this is the length in bytes. Null is returned for data types where the
    * column size is not applicable.
    *
    * @param catalog  A catalog name; must match the catalog name as it
    *               is stored in the database; "" retrieves those without a catalog;
    *               null means that the catalog name should not be used to narrow
    *               the search
    * @param schemaPattern  A schema name pattern; must match the schema name
    *                       as it is stored in the database; "" retrieves those without a schema;
    *                       <code>null</code> means that the schema name should not be used to narrow
    *                       the search
    * @param functionNamePattern  A procedure name pattern; must match the
    *                             function name as it is stored in the database
    * @param columnNamePattern  A parameter name pattern; must match the
    *                           parameter or column name as it is stored in the database
    * @return <code>ResultSet</code> - each row describes a
    * user function parameter, column  or return type
    *
    * @see #getSearchStringEscape
    *
    * @exception SQLException
    */
    public java.sql.ResultSet getFunctionColumns(String catalog, String
		schemaPattern, String functionNamePattern, String columnNamePattern)
	throws java.sql.SQLException
	{
		if (Debug.debug)
		{
			Map v = new HashMap();
			v.put("catalog", catalog);
			v.put("schemaPattern", schemaPattern);
			v.put("functionNamePattern", functionNamePattern);
			v.put("columnNamePattern", columnNamePattern);
			Debug.trcEnter(v);
		} /* if */

		//
		// 1. line: select
		//     1.  PROCEDURE_CAT as"FUNCTION_CAT",
		//     2.  PROCEDURE_SCHEM as"FUNCTION_SCHEM",
		//     3.  PROCEDURE_NAME as"FUNCTION_NAME",
		//     4.  COLUMN_NAME,
		//     5.  COLUMN_TYPE ,
		//     6.  DATA_TYPE,
		//     7.  TYPE_NAME,
		//     8.  COLUMN_SIZE AS "PRECISION",
		//     9.  BUFFER_LENGTH AS "LENGTH",
		//     10.  DECIMAL_DIGITS AS SCALE,
		//     11. NUM_PREC_RADIX AS RADIX,
		//     12. NULLABLE,
		//     13. REMARKS,
		//     14. CHAR_OCTET_LENGTH,
		//     15. ORDINAL_POSITION,
		//     16. IS_NULLABLE,
		//     17. PROCEDURE_NAME as SPECIFIC_NAME
		// 2. line: from LINTER_SYSTEM_USER.PROCEDURE_COLUMNS
		// 3. line: where
		//     PROCEDURE_SCHEM like ...
		//     and PROCEDURE_NAME like ...
		//     and COLUMN_NAME like ...
		// 4. line: order by FUNCTION_SCHEM, FUNCTION_NAME
		//
		String request = "select" +
			" PROCEDURE_CAT as\"FUNCTION_CAT\"," + // <-- line 1
			"PROCEDURE_SCHEM as\"FUNCTION_SCHEM\"," +
			"PROCEDURE_NAME as\"FUNCTION_NAME\"," +
			"COLUMN_NAME," +
			"COLUMN_TYPE ," +
			"DATA_TYPE," +
			"TYPE_NAME," +
			"COLUMN_SIZE AS \"PRECISION\"," +
			"BUFFER_LENGTH AS \"LENGTH\"," +
			"DECIMAL_DIGITS AS SCALE," +
			"NUM_PREC_RADIX AS RADIX," +
			"NULLABLE," +
			"REMARKS," +
			"CHAR_OCTET_LENGTH," +
			"ORDINAL_POSITION," +
			"IS_NULLABLE, " +
			"PROCEDURE_NAME as SPECIFIC_NAME " +
			" from LINTER_SYSTEM_USER.PROCEDURE_COLUMNS "; // <-- end of line 1

		// The select list above keeps its 17 columns in JDBC getFunctionColumns order. Callers
		// that read by index depend on that order, so any change must keep the positions. The
		// conditions below are joined the same way as in getFunctions.
		String where = "";

		if (schemaPattern != null)
		{
			where += "PROCEDURE_SCHEM like '" + schemaPattern.replace("'", "''") + "'";
		} /* if */

		if (functionNamePattern != null)
		{
			if (where.length() > 0)
			{
				where += " and ";
			} /* if */

			where += "PROCEDURE_NAME like '" + functionNamePattern.replace("'", "''") + "'";
		} /* if */

		if (columnNamePattern != null)
		{
			if (where.length() > 0)
			{
				where += " and ";
			} /* if */

			where += "COLUMN_NAME like '" + columnNamePattern.replace("'", "''") + "'";
		} /* if */

		// Rows are sorted by schema and function name only. ORDINAL_POSITION is not part of the
		// sort, so parameter order within one function is not fixed by this query.
		if (where.length() > 0)
		{
			request += " where " + where;
		} /* if */

		// line 4
		request += " order by FUNCTION_SCHEM, FUNCTION_NAME";

		ResultSet ret = executeDirect(request);

		if (Debug.debug)
		{
			Debug.trcReturn(ret);
		} /* if */

		return ret;
	} /* LinterDatabaseMetaDataImpl.getFunctionColumns() */

	/** Retrieves a description of the given catalog's stored procedure parameter
	 * and result columns.
	 *
	 * Descriptions are returned only for the parameters matching column name and
	 * other requested conditions. In this implementation <code>catalog</code> parameter is ignored.
	 */
	@Override
    public java.sql.ResultSet getProcedureColumns(String catalog, String
		schemaPattern, String procedureNamePattern, String columnNamePattern)
    throws java.sql.SQLException
	{
		if (Debug.debug)
		{
			Map v = new HashMap();
			v.put("catalog", catalog);
			v.put("schemaPattern", schemaPattern);
			v.put("procedureNamePattern", procedureNamePattern);
			v.put("columnNamePattern", columnNamePattern);
			Debug.trcEnter(v);
		} /* if */

		//
		//line 1:
		//   1.  PROCEDURE_CAT,
		//   2.  PROCEDURE_SCHEM,
		//   3.  PROCEDURE_NAME,
		//   4.  COLUMN_NAME,
		//   5.  COLUMN_TYPE ,
		//   6.  DATA_TYPE,
		//   7.  TYPE_NAME,
		//   8.  COLUMN_SIZE AS "PRECISION",
		//   9.  BUFFER_LENGTH AS "LENGTH",
		//   10.  DECIMAL_DIGITS AS SCALE,
		//   11. NUM_PREC_RADIX AS RADIX,
		//   12. NULLABLE,
		//   13. REMARKS,
		//   14. COLUMN_DEF,
		//   15. SQL_DATA_TYPE,
		//   16. SQL_DATETIME_SUB,
		//   17. CHAR_OCTET_LENGTH,
		//   18. ORDINAL_POSITION,
		//   19. IS_NULLABLE,
		//   20. PROCEDURE_NAME as SPECIFIC_NAME
		//line 2:
		// from LINTER_SYSTEM_USER.PROCEDURE_COLUMNS
		// order by PROCEDURE_SCHEM, PROCEDURE_NAME
		//

		// line 1,2
		String request =
			"select PROCEDURE_CAT,PROCEDURE_SCHEM,PROCEDURE_NAME,COLUMN_NAME," +
			"COLUMN_TYPE ,DATA_TYPE,TYPE_NAME,COLUMN_SIZE AS \"PRECISION\",BUFFER_LENGTH AS \"LENGTH\",DECIMAL_DIGITS AS SCALE," +
			"NUM_PREC_RADIX AS RADIX,NULLABLE,REMARKS,COLUMN_DEF,SQL_DATA_TYPE,SQL_DATETIME_SUB," +
			"CHAR_OCTET_LENGTH,ORDINAL_POSITION,IS_NULLABLE, PROCEDURE_NAME as SPECIFIC_NAME " +
			" from LINTER_SYSTEM_USER.PROCEDURE_COLUMNS ";

		// The 20 columns above follow JDBC getProcedureColumns order. COLUMN_DEF, SQL_DATA_TYPE
		// and SQL_DATETIME_SUB sit at 14–16, so CHAR_OCTET_LENGTH and the later columns shift
		// accordingly. Conditions are joined as in getFunctions.
		String where = "";

		if (schemaPattern != null)
		{
			where += "PROCEDURE_SCHEM like '" + schemaPattern.replace("'", "''") + "'";
		} /* if */

		if (procedureNamePattern != null)
		{
			if (where.length() > 0)
			{
				where += " and ";
			} /* if */

			where += "PROCEDURE_NAME like '" + procedureNamePattern.replace("'", "''") + "'";
		} /* if */

		if (columnNamePattern != null)
		{
			if (where.length() > 0)
			{
				where += " and ";
			} /* if */

			where += "COLUMN_NAME like '" + columnNamePattern.replace("'", "''") + "'";
		} /* if */

		// As in getFunctionColumns, the sort covers schema and procedure name only, not
		// ORDINAL_POSITION.
		if (where.length() > 0)
		{
			request += " where " + where;
		} /* if */

		request += " order by PROCEDURE_SCHEM, PROCEDURE_NAME";

		ResultSet ret = executeDirect(request);

		if (Debug.debug)
		{
			Debug.trcReturn(ret);
		} /* if */

		return ret;
	} /* LinterDatabaseMetaDataImpl.getProcedureColumns() */

	/** Retrieves a description of table columns
	 * available in the specified catalog. In this implementation catalog parameter is ignored
	 *
	 * Only column descriptions matching the catalog, schema, table
	 * and column name criteria are returned. They are ordered by
	 * <code>TABLE_SCHEM</code>, <code>TABLE_NAME</code>
	 * and <code>ORDINAL_POSITION</code>.
	 *
	 * Each column description has the following columns:
	 * <OL>
	 *  <LI><B>TABLE_CAT</B> String => table catalog (may be <code>null</code>)
	 *  <LI><B>TABLE_SCHEM</B> String => table schema (may be <code>null</code>)
	 *  <LI><B>TABLE_NAME</B> String => table name
 	 *  <LI><B>COLUMN_NAME</B> String => column name
	 *  <LI><B>DATA_TYPE</B> int => SQL type from java.sql.Types
	 *  <LI><B>TYPE_NAME</B> String => Data source dependent type name,
	 *  for a UDT the type name is fully qualified
	 *  <LI><B>COLUMN_SIZE</B> int => column size.
	 *  <LI><B>BUFFER_LENGTH</B> is not used.
	 *  <LI><B>DECIMAL_DIGITS</B> int => the number of fractional digits. Null is returned for data types where
	 * DECIMAL_DIGITS is not applicable.
	 *  <LI><B>NUM_PREC_RADIX</B> int => Radix (typically either 10 or 2)
	 * <LI><B>NULLABLE</B> int => is NULL allowed.
	 *      <UL>
	 *      <LI> columnNoNulls - might not allow <code>NULL</code> values
	 *      <LI> columnNullable - definitely allows <code>NULL</code> values
	 *      <LI> columnNullableUnknown - nullability unknown
	 *      </UL>
 	 *  <LI><B>REMARKS</B> String => comment describing column (may be <code>null</code>)
	 * <LI><B>COLUMN_DEF</B> String => default value for the column
     * which is interpreted as a string when the value is enclosed in single quotes
     *  (may be <code>null</code>)
 	 *  <LI><B>SQL_DATA_TYPE</B> int => unused
	 *  <LI><B>SQL_DATETIME_SUB</B> int => unused
	 *  <LI><B>CHAR_OCTET_LENGTH</B> int  => for char types the
     *       maximum number of bytes in the column
 	 *  <LI><B>ORDINAL_POSITION</B> int	=>	index of column in table
	 *      (starting at 1)
	 *  <LI><B>IS_NULLABLE</B>	String => ISO rules are used to determine nullability for a column.
 	 *       <UL>
 	 *       <LI> YES           --- if the column can include NULLs
 	 *       <LI> NO            --- if the column cannot include NULLs
	 *       <LI> empty string  --- if the nullability for the
	 * column is unknown
 	 *       </UL>
	 *  <LI><B>SCOPE_CATLOG</B> String => catalog of table that is the scope
     *      of a reference attribute  (<code>null</code> if DATA_TYPE isn't REF)
	 *  <LI><B>SCOPE_SCHEMA</B> String => schema of table that is the scope
     *      of a reference attribute  (<code>null</code> if DATA_TYPE isn't REF)
	 *  <LI><B>SCOPE_TABLE</B> String => table name that this the scope
     *      of a reference attribute  (<code>null</code> if the DATA_TYPE isn't REF)
	 *  <LI><B>SOURCE_DATA_TYPE</B> short => source type of a distinct type or user-generated
     *      Ref type, SQL type from java.sql.Types (<code>null</code> if DATA_TYPE
     *      isn't DISTINCT or user-generated REF)
	 * <LI><B>IS_AUTOINCREMENT</B> String  => Indicates whether this column is auto incremented
 	 *       <UL>
 	 *       <LI> YES           --- if the column is auto incremented
 	 *       <LI> NO            --- if the column is not auto incremented
	 *       <LI> empty string  --- if it cannot be determined whether the column is auto incremented
 	 *       </UL>
 	 *  </OL>
	 */
	@Override
    public java.sql.ResultSet getColumns(String catalog, String
		schemaPattern, String tableNamePattern, String columnNamePattern)
	throws java.sql.SQLException
	{
		if (Debug.debug)
		{
			Map v = new HashMap();
			v.put("catalog", catalog);
			v.put("schemaPattern", schemaPattern);
			v.put("tableNamePattern", tableNamePattern);
			v.put("columnNamePattern", columnNamePattern);
			Debug.trcEnter(v);
		} /* if */

		//
		// select
		//     1.   TABLE_CAT,
		//     2.   TABLE_SCHEM,
		//     3.   TABLE_NAME,
		//     4.   COLUMN_NAME,
		//     5.   DATA_TYPE,
		//     6.   TYPE_NAME,
		//     7.   COLUMN_SIZE,
		//     8.   BUFFER_LENGTH,
		//     9.   DECIMAL_DIGITS,
		//     10.  NUM_PREC_RADIX,
		//     11.  NULLABLE,
		//     12.  REMARKS,
		//     13.  COLUMN_DEF,
		//     14.  SQL_DATA_TYPE,
		//     15.  SQL_DATETIME_SUB,
		//     16.  CHAR_OCTET_LENGTH,
		//     17.  ORDINAL_POSITION,
		//     18.  IS_NULLABLE,
		//     19.  null as "SCOPE_CATLOG",
		//     20.  null as "SCOPE_SCHEMA",
		//     21.  null as "SCOPE_TABLE",
		//     22.  null as "SOURCE_DATA_TYPE",
		//     23.  CASE (RIGHT_SUBSTR(TYPE_NAME,7)) WHEN 'AUTOINC' THEN 'YES'
		//          ELSE 'NO' END AS "IS_AUTOINCREMENT"
		// from LINTER_SYSTEM_USER.COLUMNS
		// where
		//     1.  TABLE_SCHEM like ...
		//     2.  and TABLE_NAME like ...
		//     3.  and COLUMN_NAME like ...
		// order by
		//     1.  TABLE_SCHEM,
		//     2.  TABLE_NAME,
		//     3.  ORDINAL_POSITION;
		//

		String request =
			"select TABLE_CAT, TABLE_SCHEM, TABLE_NAME, COLUMN_NAME, " +
			"DATA_TYPE, TYPE_NAME, COLUMN_SIZE, BUFFER_LENGTH, DECIMAL_DIGITS, " +
			"NUM_PREC_RADIX, NULLABLE, REMARKS, COLUMN_DEF, SQL_DATA_TYPE, " +
			"SQL_DATETIME_SUB, CHAR_OCTET_LENGTH, ORDINAL_POSITION, IS_NULLABLE, " +
			"null as \"SCOPE_CATLOG\", null as \"SCOPE_SCHEMA\", null as \"SCOPE_TABLE\", " +
			" null as \"SOURCE_DATA_TYPE\", " +
			"CASE (RIGHT_SUBSTR(TYPE_NAME,7)) WHEN 'AUTOINC' THEN 'YES' " +
			" ELSE 'NO' " +
			"END AS \"IS_AUTOINCREMENT\"" +
			" from LINTER_SYSTEM_USER.COLUMNS" ;

		// where clause for getColumns()
		String where = "";

		// The 23 columns follow JDBC getColumns order. SCOPE_* and SOURCE_DATA_TYPE are always
		// null. IS_AUTOINCREMENT is YES only when RIGHT_SUBSTR(TYPE_NAME,7) equals 'AUTOINC', and
		// otherwise NO, never the empty string. Each condition fragment starts with a space and is
		// joined with " and " only after an earlier one.
		if (schemaPattern != null)
		{
			where += " TABLE_SCHEM like '" + schemaPattern.replace("'", "''") + "'";
		} /* if */

		if (tableNamePattern != null)
		{
			if (where.length() > 0)
			{
				where += " and ";
			} /* if */

			where += " TABLE_NAME like '" + tableNamePattern.replace("'", "''") + "'";
		} /* if */

		if (columnNamePattern != null)
		{
			if (where.length() > 0)
			{
				where += " and ";
			} /* if */

			where += " COLUMN_NAME like '" + columnNamePattern.replace("'", "''") + "'";
		} /* if */

		if (where.length() > 0)
		{
			request += " where " + where;
		} /* if */

		// last line for getColumns()
		request += " order by TABLE_SCHEM,TABLE_NAME,ORDINAL_POSITION;";

		// Rows are sorted by schema, table and then ORDINAL_POSITION, so each table's columns come
		// back in ordinal order. The trailing semicolon is part of the statement text sent to the
		// server.
		ResultSet ret = executeDirect(request);

		if (Debug.debug)
		{
			Debug.trcReturn(ret);
		} /* if */

		return ret;
	} /* LinterDatabaseMetaDataImpl.getColumns() */

	/** Retrieves a description of the stored procedures
	 * available in the specified catalog. The catalog parameter
	 * is ignored
	 *
	 * Only procedure descriptions matching the
	 * schema and procedure name criteria are returned.  They are ordered by
	 * <code>PROCEDURE_SCHEM</code>, and <code>PROCEDURE_NAME</code>.
	 *
	 * Each procedure description has the the following columns:
	 * <OL>
	 *  <LI><B>PROCEDURE_CAT</B> String => procedure catalog (may be <code>null</code>)
	 *  <LI><B>PROCEDURE_SCHEM</B> String => procedure schema (may be <code>null</code>)
	 *  <LI><B>PROCEDURE_NAME</B> String => procedure name
	 *  <LI><B>Reserved for future use</B>
	 *  <LI><B>Reserved for future use</B>
	 *  <LI><B>Reserved for future use</B> => Reserved for future use
 	 *  <LI><B>REMARKS</B> String => explanatory comment on the procedure
 	 *  <LI><B>PROCEDURE_TYPE</B> short => kind of procedure:
 	 *      <UL>
 	 *      <LI> procedureResultUnknown - Cannot determine if  a return value
 	 *       will be returned
 	 *      <LI> procedureNoResult - Does not return a return value
 	 *      <LI> procedureReturnsResult - Returns a return value
	 *       </UL>
 	 *  </OL>
	 */
	@Override
    public java.sql.ResultSet getProcedures(String catalog, String
		schemaPattern, String procedureNamePattern)
    throws java.sql.SQLException
	{
		if (Debug.debug)
		{
			Map v = new HashMap();
			v.put("catalog", catalog);
			v.put("schemaPattern", schemaPattern);
			v.put("procedureNamePattern", procedureNamePattern);
			Debug.trcEnter(v);
		} /* if */

		// The three '' reserve columns fill positions 4–6 so that REMARKS lands at 7 and
		// PROCEDURE_TYPE at 8, as JDBC expects. SPECIFIC_NAME is ninth and repeats PROCEDURE_NAME.
		String request = "select PROCEDURE_CAT,PROCEDURE_SCHEM,PROCEDURE_NAME,'' as RESERVE1,'' as RESERVE2 ," +
			"'' as RESERVE3,REMARKS,PROCEDURE_TYPE, PROCEDURE_NAME as SPECIFIC_NAME " +
			"from LINTER_SYSTEM_USER.PROCEDURES ";

		String where = "";

		if (schemaPattern != null)
		{
			where += "PROCEDURE_SCHEM like '" + schemaPattern.replace("'", "''") + "'";
		} /* if */

		if (procedureNamePattern != null)
		{
			if (where.length() > 0)
			{
				where += " and ";
			} /* if */

			where += "PROCEDURE_NAME like '" + procedureNamePattern.replace("'", "''") + "'";
		} /* if */

		// An empty condition string means no WHERE clause. The sort that follows uses schema and
		// then procedure name, as the JDBC description requires.
		if (where.length() > 0)
		{
			request += " where " + where;
		} /* if */

		request += " order by PROCEDURE_SCHEM, PROCEDURE_NAME";

		ResultSet ret = executeDirect(request);

		if (Debug.debug)
		{
			Debug.trcReturn(ret);
		} /* if */

		return ret;
	} /* LinterDatabaseMetaDataImpl.getProcedures() */

	/**
	 * Retrieves the major JDBC version number for this
	 * driver.
	 *
	 * @return JDBC version major number
	 */
	@Override
	public int getJDBCMajorVersion()
	throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcSimpleFunction(null, new Integer(4));
		} /* if */

		// This reports the JDBC level the metadata implements, which matches the driver's major
		// version.
		return 4;
	} /* LinterDatabaseMetaDataImpl.getJDBCMajorVersion() */
} /* LinterDatabaseMetaDataImpl */
