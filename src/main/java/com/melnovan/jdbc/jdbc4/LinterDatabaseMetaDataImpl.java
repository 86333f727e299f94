package com.melnovan.jdbc.jdbc4;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterMemoryResultSet;
import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.exception.LinterError;
import com.melnovan.jdbc.exception.LinterSQLException;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;

import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;

/**
 * JDBC 4 metadata. It answers the newer type and wrapper questions and builds catalogue queries
 * over the LINTER_SYSTEM_USER views.
 */
public class LinterDatabaseMetaDataImpl extends com.melnovan.jdbc.jdbc3.LinterDatabaseMetaDataImpl {

    public LinterDatabaseMetaDataImpl(LinterConnectionInterface conn) throws SQLException {
	super( conn);
	if ( Debug.debug) {
        	HashMap objs = new HashMap();
        	objs.put("conn", conn);
        	Debug.trcConstructor(this, objs);
    	}
    }
    
    /**
     * Answers for the JDBC 4 type codes here and leaves every other code to the superclass. NCHAR,
     * NVARCHAR, ROWID and SQLXML report true. LONGNVARCHAR and NCLOB report false.
     */
    protected boolean isSupportedType(int type) {
    	if (Debug.debug) {
    		HashMap objs = new HashMap();
    		objs.put("type", new Integer(type));
    		Debug.trcEnter(objs);
    	}
    	boolean retRes = false;
    	switch (type) {
    		case Types.NCHAR:
    		case Types.NVARCHAR:
    			retRes = true;
    			break;
    		case Types.ROWID:
    		case Types.SQLXML:
    			retRes = true;
    			break;
    		case Types.LONGNVARCHAR:
    		case Types.NCLOB:
    			retRes = false;
    			break;
    		default:
    			retRes = super.isSupportedType(type);
    	}
    	if (Debug.debug)
    		Debug.trcReturn(new Boolean(retRes));
    	return retRes;
    }

    /**
     * Returns an object that implements the given interface to allow access to
     * non-standard methods, or standard methods not exposed by the proxy. The
     * result may be either the object found to implement the interface or a
     * proxy for that object. If the receiver implements the interface then that
     * is the object. If the receiver is a wrapper and the wrapped object
     * implements the interface then that is the object. Otherwise the object is
     * the result of calling <code>unwrap</code> recursively on the wrapped
     * object. If the receiver is not a wrapper and does not implement the
     * interface, then an {@code SQLException} is thrown.
     * 
     *  
     * @param iface A Class defining an interface that the result must
     *              implement.
     * @return an object that implements the interface. May be a proxy for the
     *         actual implementing object.
     * @throws java.sql.SQLException If no object found that implements the
     *                               interface
     */
    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (Debug.debug) {
            HashMap objs = new HashMap();
            objs.put("iface", iface);
            Debug.trcEnter(objs);
        }
        
        // This object wraps nothing, so only interfaces or classes it implements itself can be
        // unwrapped. Anything else raises error 15050.
        if (iface.isAssignableFrom(getClass())) {
            T result = iface.cast(this);
            if (Debug.debug)
                Debug.trcReturn(result);
            return result;
        } else {
            if (Debug.debug)
                Debug.trcThrowLinterErrorException(LinterError.E_CANNOT_UNWRAP);
            throw new LinterSQLException(LinterError.E_CANNOT_UNWRAP);
        }
    }

    /**
     * Returns true if this either implements the interface argument or is
     * directly or indirectly a wrapper for an object that does. Returns false
     * otherwise. If this implements the interface then return true, else if
     * this is a wrapper then return the result of recursively calling
     * <code>isWrapperFor</code> on the wrapped object. If this does not
     * implement the interface and is not a wrapper, return false. This method
     * should be implemented as a low-cost operation compared to
     * <code>unwrap</code> so that callers can use this method to avoid
     * expensive <code>unwrap</code> calls that may fail. If this method
     * returns true then calling <code>unwrap</code> with the same argument
     * should succeed.
     * 
     *  
     * @param iface A Class defining an interface.
     * @return true if this implements the interface or directly or indirectly
     *         wraps an object that does.
     * @throws java.sql.SQLException if an error occurs while determining
     *                               whether this is a wrapper for an object
     *                               with the given interface.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        if (Debug.debug) {
            HashMap objs = new HashMap();
            objs.put("iface", iface);
            Debug.trcEnter(objs);
        }
        
        // Uses the same test as unwrap, so a true result here means unwrap with the same argument
        // succeeds.
        boolean result = iface.isAssignableFrom(getClass());
        
        if (Debug.debug)
            Debug.trcReturn(result);
        
        return result;
    }

    /** 
    *get Rowid Lifetime method (JDBC 4.0)
    *implements RowId Lifetime method for support
    */ 
    public RowIdLifetime getRowIdLifetime() throws SQLException {
	if ( Debug.debug) 
		Debug.trcEnter();
	
	if ( Debug.debug) 
		Debug.trcReturn(RowIdLifetime.ROWID_VALID_FOREVER);
	// The same constant is traced and returned, so the trace matches the result.
	return RowIdLifetime.ROWID_VALID_FOREVER;
    }

    /**
     * Doubles single quotes so that a value can be placed inside an SQL string literal.
     */
    private static String escapeSqlLiteral(String value) {
	// Doubles each single quote so the value stays inside one literal. For example, O'Brien
	// becomes O''Brien. The LIKE wildcards % and _ are left alone and still act as pattern
	// characters. Callers check for null first, since a null value would throw here.
	return value.replace("'", "''");
    }

/**
     * Retrieves the schema names available in this database.  The results
     * are ordered by <code>TABLE_SCHEM</code> and 
     * <code>TABLE_CATALOG</code>.
     *
     * null to get those without a catalog; pattern used to narrow the search
     * @param String catalog : Catalog name 
     * @param String schemaPattern : schema name pattern
     * @return a <code>ResultSet</code> object in which
     *		<!-- start generated table -->
     *  	<table border='1'>
     *          <tr>
     *          <th align=left><code>TABLE_SCHEM</code></th>
     *          <th align=left><code>TABLE_CATALOG</code></th>
     *          </tr>
     *          <tr> <td>String&nbsp;=&gt;&nbsp;schema&nbsp;name </td><td>String&nbsp;=&gt;&nbsp;catalog&nbsp;name&nbsp;(may&nbsp;be&nbsp;<code>null</code>)</td>
     *          </tr>
     *       </table>
     *		<!-- end generated table -->
     *
     */
    public ResultSet getSchemas(String catalog, String schemaPattern) 
	throws SQLException 
    {
	if ( Debug.debug) {
    		HashMap objs = new HashMap();
    		objs.put("catalog", catalog);
		objs.put("schemaPattern", schemaPattern);
		Debug.trcEnter(objs);
	}

	// The catalog argument is not used. TABLE_CATALOG is always null, and the result lists
	// distinct schema names.
	String schemaQuery = "select distinct cast rtrim($$$S34) as VARCHAR(LINTER_NAME_LENGTH) as TABLE_SCHEM, " +
		"null as TABLE_CATALOG from LINTER_SYSTEM_USER.$$$USR where $$$S32=0 and $$$S31>=0 "; 

	// A null pattern adds no condition, so every schema row passes.
	if( schemaPattern != null)
		schemaQuery = schemaQuery + " and TABLE_SCHEM like '" + escapeSqlLiteral(schemaPattern) + "'";

	// Ordinals 1 and 2 are TABLE_SCHEM and TABLE_CATALOG, the order the JDBC contract asks for.
	schemaQuery = schemaQuery + " order by 1, 2";
	ResultSet retRes = executeDirect( schemaQuery);
	if ( Debug.debug) {
    		Debug.trcReturn(retRes);
	}
	return retRes;
    }

    /* (non-Javadoc)
     * @see java.sql.DatabaseMetaData#supportsStoredFunctionsUsingCallSyntax()
     */
    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
	if ( Debug.debug) {
    		Debug.trcSimpleFunction(null, new Boolean(true));
	}
	return true;
    }


    /* (non-Javadoc)
     * @see java.sql.DatabaseMetaData#autoCommitFailureClosesAllResultSets()
     */
    public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
	if ( Debug.debug) {
    		Debug.trcSimpleFunction(null, new Boolean(false));
	}
	return false;
    }

    /* (non-Javadoc)
     * @see java.sql.DatabaseMetaData#getClientInfoProperties()
     */
    public ResultSet getClientInfoProperties() throws SQLException {
	if ( Debug.debug) {
    		Debug.trcEnter();
	}
	// The four column names required for the client info properties result.
	ColumnInfo [] clientInfoCol = new ColumnInfo[]{
		createColumnInfo("NAME"),
		createColumnInfo("MAX_LEN"),
		createColumnInfo("DEFAULT_VALUE"),
		createColumnInfo("DESCRIPTION")
		};
		
	// No row data is supplied, so callers get the column layout with no property rows.
	LinterMemoryResultSet mrs = new LinterMemoryResultSet( m_conn, (short) 0, 0, clientInfoCol);
	if ( Debug.debug)
		Debug.trcReturn(mrs);
	return mrs;
    }

    /**
     * Retrieves a description of the system and user functions available
     * in the given catalog.
     * <p>
     * Only system and user function descriptions matching the schema and
     * function name criteria are returned.  They are ordered by
     * <code>FUNCTION_SCHEM</code> and
     * <code>FUNCTION_NAME</code>.
     *
     * <P>Each function description has the the following columns:
     *  <OL>
     *	<LI><B>FUNCTION_CAT</B> String => function catalog (may be <code>null</code>)
     *	<LI><B>FUNCTION_SCHEM</B> String => function schema (may be <code>null</code>)
     *	<LI><B>FUNCTION_NAME</B> String => function name.  This is the name
     * used to invoke the function
     *	<LI><B>REMARKS</B> String => explanatory comment on the function
     * <LI><B>FUNCTION_TYPE</B> short => kind of function:
     *      <UL>
     *      <LI>functionResultUnknown - Cannot determine if a return value
     *       or table will be returned
     *      <LI> functionNoTable- Does not return a table
     *      <LI> functionReturnsTable - Returns a table
     *      </UL>
     *	<LI><B>SPECIFIC_NAME</B> String  => the name which uniquely identifies
     *  this function within its schema.  This is a user specified, or DBMS
     * generated, name that may be different then the <code>FUNCTION_NAME</code>
     * for example with overload functions
     *  </OL>
     * <p>
     * A user may not have permission to execute any of the functions that are
     * returned by <code>getFunctions</code>
     *
     *  
     * @param catalog a catalog name; must match the catalog name as it
     *        is stored in the database;"" retrieves those without a catalog;
     *        null means that the catalog name should not be used to narrow
     *        the search
     * @param schemaPattern a schema name pattern; must match the schema name
     *        as it is stored in the database; "" retrieves those without a schema;
     *        <code>null</code> means that the schema name should not be used to narrow
     *        the search
     * @param functionNamePattern a function name pattern; must match the
     *        function name as it is stored in the database
     * @return <code>ResultSet</code> - each row is a function description
     * @throws java.sql.SQLException if a database access error occurs
     */
    public ResultSet getFunctions(java.lang.String catalog, java.lang.String schemaPattern, java.lang.String functionNamePattern) throws java.sql.SQLException
    {
	if ( Debug.debug) {
    		HashMap objs = new HashMap();
    		objs.put("catalog", catalog);
		objs.put("schemaPattern", schemaPattern);
		objs.put("functionNamePattern", functionNamePattern);
		Debug.trcEnter(objs);
	}
	
	// Functions are read from the PROCEDURES view with the columns renamed. SPECIFIC_NAME repeats
	// the name, so entries with the same name get the same SPECIFIC_NAME. FUNCTION_TYPE carries
	// the PROCEDURE_TYPE value as stored.
	String query = "select PROCEDURE_CAT as \"FUNCTION_CAT\","
		+ "PROCEDURE_SCHEM as \"FUNCTION_SCHEM\","
		+ "PROCEDURE_NAME as \"FUNCTION_NAME\","
		+ "REMARKS,PROCEDURE_TYPE as \"FUNCTION_TYPE\", PROCEDURE_NAME as SPECIFIC_NAME from LINTER_SYSTEM_USER.PROCEDURES ";
		
	// Conditions are joined with " and " only between ones that are present. When every pattern is
	// null, no where clause is added and all rows are returned. The catalog is not used.
	String condStr = "";
	if (schemaPattern != null)
		condStr += "PROCEDURE_SCHEM like '" + escapeSqlLiteral(schemaPattern) + "'";
	if (functionNamePattern != null) {
		if (condStr.length() > 0)
			condStr += " and ";
		condStr += "PROCEDURE_NAME like '" + escapeSqlLiteral(functionNamePattern) + "'";
	}
	if (condStr.length() > 0)
		query += " where " + condStr;
	// Sorting uses the renamed column labels so the order follows FUNCTION_SCHEM, then
	// FUNCTION_NAME.
	ResultSet retRes = executeDirect( query + " order by FUNCTION_SCHEM, FUNCTION_NAME" );
	if ( Debug.debug) {
    		Debug.trcReturn(retRes);
	}
	return retRes;
    }

    /*
     *WHERE clause suitable for retrieving metadata information about the return value,
     * input parameters, input/output parameters and output parameters for functions.
     *
     * @param catalog a catalog name; must match the catalog name as it
     *        is stored in the database;"" retrieves those without a catalog;
     *        null means that the catalog name should not be used to narrow
     *        the search
     * @param schemaPattern a schema name pattern; must match the schema name
     *        as it is stored in the database; "" retrieves those without a schema;
     *        <code>null</code> means that the schema name should not be used to narrow
     *        the search
     * @param functionNamePattern a procedure name pattern; must match the
     *        function name as it is stored in the database
     * @param columnNamePattern a column name pattern; must match the column name
     *        as it is stored in the database
     * @return <code>ResultSet</code> - each row is a function column description
     * @see #getSearchStringEscape
     */
    public ResultSet getFunctionColumns(
                            java.lang.String catalog,
                            java.lang.String schemaPattern,
                            java.lang.String functionNamePattern,
                            java.lang.String columnNamePattern) throws java.sql.SQLException{
	if ( Debug.debug) {
    		HashMap objs = new HashMap();
    		objs.put("catalog", catalog);
		objs.put("schemaPattern", schemaPattern);
		objs.put("functionNamePattern", functionNamePattern);
		objs.put("columnNamePattern", columnNamePattern);
		Debug.trcEnter(objs);
	}
	// Reads the same view as getProcedureColumns. It leaves out COLUMN_DEF, SQL_DATA_TYPE and
	// SQL_DATETIME_SUB and renames COLUMN_SIZE, BUFFER_LENGTH, DECIMAL_DIGITS and NUM_PREC_RADIX
	// to PRECISION, LENGTH, SCALE and RADIX.
	String query = "select "
		+ "PROCEDURE_CAT as\"FUNCTION_CAT\","
		+ "PROCEDURE_SCHEM as\"FUNCTION_SCHEM\","
		+ "PROCEDURE_NAME as\"FUNCTION_NAME\","
		+ "COLUMN_NAME,COLUMN_TYPE ,DATA_TYPE,TYPE_NAME,COLUMN_SIZE AS \"PRECISION\",BUFFER_LENGTH AS \"LENGTH\","
		+ "DECIMAL_DIGITS AS SCALE,NUM_PREC_RADIX AS RADIX,NULLABLE,REMARKS,CHAR_OCTET_LENGTH,ORDINAL_POSITION,"
		+ "IS_NULLABLE, PROCEDURE_NAME as SPECIFIC_NAME "
		+ " from LINTER_SYSTEM_USER.PROCEDURE_COLUMNS ";
		
	// Same building rule as getFunctions, with one more optional column name filter.
	String condStr = "";
	if (schemaPattern != null)
		condStr += "PROCEDURE_SCHEM like '" + escapeSqlLiteral(schemaPattern) + "'";
	if (functionNamePattern != null) {
		if (condStr.length() > 0)
			condStr += " and ";
		condStr += "PROCEDURE_NAME like '" + escapeSqlLiteral(functionNamePattern) + "'";
	}
	if (columnNamePattern != null) {
		if (condStr.length() > 0)
			condStr += " and ";
		condStr += "COLUMN_NAME like '" + escapeSqlLiteral(columnNamePattern) + "'";
	}
	if (condStr.length() > 0)	
		query += " where " + condStr;
	ResultSet retRes = executeDirect( query + " order by FUNCTION_SCHEM, FUNCTION_NAME" );
	if ( Debug.debug) {
    		Debug.trcReturn(retRes);
	}
	return retRes;
    }

    /**
     * Retrieves a description of the given catalog's stored procedure parameter
     * and result columns.
     *
     * <P>Only descriptions matching the schema, procedure and
     * parameter name criteria are returned.  They are ordered by
     * PROCEDURE_SCHEM and PROCEDURE_NAME. Within this, the return value,
     * if any, is first. Next are the parameter descriptions in call
     * order. The column descriptions follow in column number order.
     * <P>Each row in the <code>ResultSet</code> is a parameter description or
     * column description with the following fields:
     *  <OL>
     *	<LI><B>PROCEDURE_CAT</B> String => procedure catalog (may be <code>null</code>)
     *	<LI><B>PROCEDURE_SCHEM</B> String => procedure schema (may be <code>null</code>)
     *	<LI><B>PROCEDURE_NAME</B> String => procedure name
     *	<LI><B>COLUMN_NAME</B> String => column/parameter name
     *	<LI><B>COLUMN_TYPE</B> Short => kind of column/parameter:
     *      <UL>
     *      <LI> procedureColumnUnknown - nobody knows
     *      <LI> procedureColumnIn - IN parameter
     *      <LI> procedureColumnInOut - INOUT parameter
     *      <LI> procedureColumnOut - OUT parameter
     *      <LI> procedureColumnReturn - procedure return value
     *      <LI> procedureColumnResult - result column in <code>ResultSet</code>
     *      </UL>
     *	<LI><B>DATA_TYPE</B> int => SQL type from java.sql.Types
     *	<LI><B>TYPE_NAME</B> String => SQL type name, for a UDT type the
     *  type name is fully qualified
     *	<LI><B>PRECISION</B> int => precision
     *	<LI><B>LENGTH</B> int => length in bytes of data
     *	<LI><B>SCALE</B> short => scale -  null is returned for data types where
     * SCALE is not applicable.
     *	<LI><B>RADIX</B> short => radix
     *	<LI><B>NULLABLE</B> short => can it contain NULL.
     *      <UL>
     *      <LI> procedureNoNulls - does not allow NULL values
     *      <LI> procedureNullable - allows NULL values
     *      <LI> procedureNullableUnknown - nullability unknown
     *      </UL>
     *	<LI><B>REMARKS</B> String => comment describing parameter/column
     *	<LI><B>COLUMN_DEF</B> String => default value for the column, which should be interpreted as a string when the value is enclosed in quotes (may be <code>null</code>)
     *	<LI><B>SQL_DATA_TYPE</B> int => reserved for future use
     *	<LI><B>SQL_DATETIME_SUB</B> int => reserved for future use
     *	<LI><B>CHAR_OCTET_LENGTH</B> int  => the maximum length of binary
     * and character based parameters or columns.  For any other datatype the returned value
     * is a NULL
     *	<LI><B>ORDINAL_POSITION</B> int  => the ordinal position, starting
     * from 1, for the input and output parameters. A value of 0
     *  is returned if this row describes the procedure's return value.
     * For result set columns, it is the
     * ordinal position of the column in the result set starting from 1.  If there are
     * multiple result sets, the column ordinal positions are implementation
     * defined.
     *	<LI><B>IS_NULLABLE</B> String  => ISO rules are used to determine the nullability for a column.
     *       <UL>
     *       <LI> YES           --- if the column can include NULLs
     *       <LI> NO            --- if the column cannot include NULLs
     *       <LI> empty string  --- if the nullability for the
     * column is unknown
     *       </UL>
     *	<LI><B>SPECIFIC_NAME</B> String  => the name which uniquely identifies this
     * procedure within its schema.
     *  </OL>
     * <p>
     * <B>Note:</B> Some databases may not return the column
     * descriptions for a procedure.
     *
     * <p>The PRECISION column represents the specified column size for the given column.
     * For numeric data, this is the maximumprecision.  For character data, this is the length in characters.
     * For datetime datatypes, this is the length in characters of the String representation (assuming the
     * maximum allowed precision of the fractional seconds component). For binary data, this is the length in bytes.  For the ROWID datatype,
     * this is the length in bytes. Null is returned for dataSources where the
     * column size is not applicable.
     *  
     * @param catalog a catalog name; must match the catalog name as it
     *        is stored in the database;"" retrieves those without a catalog;
     *        <code>null</code> means that the catalog name should not be used to narrow
     *        the search
     * @param schemaPattern a schema name pattern; must match the schema name
     *        as it is stored in the database; "" retrieves those without a schema;
     *        <code>null</code> means that the schema name should not be used to narrow
     *        the search
     * @param procedureNamePattern a procedure name pattern; must match the
     *        procedure name as it is stored in the database
     * @param columnNamePattern a column name pattern; must match the column name
     *        as it is stored in the database
     * @return each row is a stored procedure parameter or column description
     * @see #getSearchStringEscape
     */
    public ResultSet getProcedureColumns( java.lang.String catalog, java.lang.String schemaPattern, java.lang.String procedureNamePattern, java.lang.String columnNamePattern ) throws java.sql.SQLException {
	if ( Debug.debug) {
    		HashMap objs = new HashMap();
    		objs.put("catalog", catalog);
		objs.put("schemaPattern", schemaPattern);
		objs.put("procedureNamePattern", procedureNamePattern);
		objs.put("columnNamePattern", columnNamePattern);
		Debug.trcEnter(objs);
	}
	
	// The trailing numbers mark result positions. Callers reading by index depend on this order of
	// 20 columns, ending with SPECIFIC_NAME. Insert new columns only after it.
	String query = "select PROCEDURE_CAT,"			//	1
		+ "PROCEDURE_SCHEM,"
		+ "PROCEDURE_NAME,"
		+ "COLUMN_NAME,COLUMN_TYPE ,DATA_TYPE,TYPE_NAME,COLUMN_SIZE AS \"PRECISION\",BUFFER_LENGTH AS \"LENGTH\","	//	9
		+ "DECIMAL_DIGITS AS SCALE,NUM_PREC_RADIX AS RADIX,NULLABLE,REMARKS,COLUMN_DEF,SQL_DATA_TYPE,SQL_DATETIME_SUB,CHAR_OCTET_LENGTH,ORDINAL_POSITION,"	//	18
		+ "IS_NULLABLE, PROCEDURE_NAME as SPECIFIC_NAME "	//	20
		+ " from LINTER_SYSTEM_USER.PROCEDURE_COLUMNS ";
		
	// Each non-null pattern adds one LIKE condition. A null pattern means that part is not
	// filtered.
	String condStr = "";
	if (schemaPattern != null)
		condStr += "PROCEDURE_SCHEM like '" + escapeSqlLiteral(schemaPattern) + "'";
	if (procedureNamePattern != null) {
		if (condStr.length() > 0)
			condStr += " and ";
		condStr += "PROCEDURE_NAME like '" + escapeSqlLiteral(procedureNamePattern) + "'";
	}
	if (columnNamePattern != null) {
		if (condStr.length() > 0)
			condStr += " and ";
		condStr += "COLUMN_NAME like '" + escapeSqlLiteral(columnNamePattern) + "'";
	}
	if (condStr.length() > 0)	
		query += " where " + condStr;
	
	ResultSet retRes = executeDirect( query + " order by PROCEDURE_SCHEM, PROCEDURE_NAME" );
	if ( Debug.debug) {
    		Debug.trcReturn(retRes);
	}
	return retRes;
    }	
   /**
     * Retrieves a description of table columns available in
     * the specified catalog.
     *
     * <P>Only column descriptions matching the catalog, schema, table
     * and column name criteria are returned.  They are ordered by
     * <code>TABLE_SCHEM</code>, <code>TABLE_NAME</code>, 
     * <code>ORDINAL_POSITION</code>. 
     *
     * <P>Each column description has the following columns:
     *  <OL>
     *	<LI><B>TABLE_CAT</B> String => table catalog
     *	<LI><B>TABLE_SCHEM</B> String => table schema
     *	<LI><B>TABLE_NAME</B> String => table name
     *	<LI><B>COLUMN_NAME</B> String => column name
     *	<LI><B>DATA_TYPE</B> short => SQL type from java.sql.Types
     *	<LI><B>TYPE_NAME</B> String => Data source dependent type name,
     *  for a UDT the type name is fully qualified
     *	<LI><B>COLUMN_SIZE</B> int => column size.
     *	<LI><B>BUFFER_LENGTH</B> is not used.
     *	<LI><B>DECIMAL_DIGITS</B> int => the number of fractional digits. Null is returned for data types where
     * DECIMAL_DIGITS is not applicable.
     *	<LI><B>NUM_PREC_RADIX</B> int => Radix (typically either 10 or 2)
     *	<LI><B>NULLABLE</B> int => is NULL allowed.
     *      <UL>
     *      <LI> columnNoNulls - might not allow <code>NULL</code> values
     *      <LI> columnNullable - definitely allows <code>NULL</code> values
     *      <LI> columnNullableUnknown - nullability unknown
     *      </UL>
     *	<LI><B>REMARKS</B> String => comment describing column (may be <code>null</code>)
     *	<LI><B>COLUMN_DEF</B> String => default value for the column, which should be interpreted as a string when the value is enclosed in quotes (may be <code>null</code>)
     *	<LI><B>SQL_DATA_TYPE</B> int => unused
     *	<LI><B>SQL_DATETIME_SUB</B> int => unused
     *	<LI><B>CHAR_OCTET_LENGTH</B> int => for char types the 
     *       maximum number of bytes in the column
     *	<LI><B>ORDINAL_POSITION</B> int	=> index of column in table
     *      (starting at 1)
     *	<LI><B>IS_NULLABLE</B> String  => ISO rules are used to determine the nullability for a column.
     *       <UL>
     *       <LI> YES           --- if the column can include NULLs
     *       <LI> NO            --- if the column cannot include NULLs
     *       <LI> empty string  --- if the nullability for the column is unknown
     *       </UL>
     *   <LI><B>SCOPE_CATLOG</B> String => catalog of table that is the scope
     *       of a reference attribute (<code>null</code> if DATA_TYPE isn't REF)
     *   <LI><B>SCOPE_SCHEMA</B> String => schema of table that is the scope
     *       of a reference attribute (<code>null</code> if DATA_TYPE isn't REF)
     *   <LI><B>SCOPE_TABLE</B> String => table name that is the scope of a
     *       reference attribute (<code>null</code> if the DATA_TYPE isn't REF)
     *  <LI><B>SOURCE_DATA_TYPE</B> short => source type of a distinct type or user-generated
     *       Ref type, SQL type from java.sql.Types (<code>null</code> if DATA_TYPE 
     *       isn't DISTINCT or user-generated REF)
     *  <LI><B>IS_AUTOINCREMENT</B> String  => Indicates whether this column is auto incremented
     *       <UL>
     *       <LI> YES           --- if the column is auto incremented
     *       <LI> NO            --- if the column is not auto incremented
     *       <LI> empty string  --- if it cannot be determined whether the column is auto incremented
     *       </UL>
     *  </OL>
     *
     * <p>The COLUMN_SIZE column represents the specified column size for the given column.
     * For numeric data, this is the maximum precision.  For character data, this is the length in characters.
     * For datetime datatypes, this is the length in characters of the String representation (assuming the
     * maximum allowed precision of the fractional seconds component). For binary data, this is the length in bytes.  For the ROWID datatype,
     * this is the length in bytes. Null is returned for dataSources where the
     * column size is not applicable.
     *  
     * @param catalog a catalog name; must match the catalog name as it 
     *        is stored in the database;"" retrieves those without a catalog;
     *        <code>null</code> means that the catalog name should not be used to narrow
     *        the search
     * @param schemaPattern a schema name pattern; must match the schema name
     *        as it is stored in the database; "" retrieves those without a schema;
     *        <code>null</code> means that the schema name should not be used to narrow
     *        the search
     * @param tableNamePattern a table name pattern; must match the
     *        table name as it is stored in the database 
     * @param columnNamePattern a column name pattern; must match the column
     *        name as it is stored in the database 
     * @return <code>ResultSet</code> - each row is a column description 
     * @see #getSearchStringEscape
     */
    public ResultSet getColumns(java.lang.String catalog, java.lang.String schemaPattern, java.lang.String tableNamePattern, java.lang.String columnNamePattern) throws java.sql.SQLException {
	if ( Debug.debug) {
    		HashMap objs = new HashMap();
    		objs.put("catalog", catalog);
		objs.put("schemaPattern", schemaPattern);
		objs.put("tableNamePattern", tableNamePattern);
		objs.put("columnNamePattern", columnNamePattern);
		Debug.trcEnter(objs);
	}
	// IS_AUTOINCREMENT is derived by comparing RIGHT_SUBSTR(TYPE_NAME,7) with the seven-character
	// 'AUTOINC'. A match gives YES and anything else gives NO. The SCOPE_* and SOURCE_DATA_TYPE
	// columns are always null.
	String query = "select TABLE_CAT, TABLE_SCHEM, TABLE_NAME, COLUMN_NAME, DATA_TYPE, TYPE_NAME, COLUMN_SIZE, BUFFER_LENGTH, "
		+ "DECIMAL_DIGITS, NUM_PREC_RADIX, NULLABLE, REMARKS, COLUMN_DEF, "
		+ "SQL_DATA_TYPE, SQL_DATETIME_SUB, CHAR_OCTET_LENGTH, "
		+ "ORDINAL_POSITION, IS_NULLABLE, null as \"SCOPE_CATLOG\", null as \"SCOPE_SCHEMA\", null as \"SCOPE_TABLE\", " 
		+ " null as \"SOURCE_DATA_TYPE\", CASE (RIGHT_SUBSTR(TYPE_NAME,7))"
		+ " WHEN 'AUTOINC' THEN 'YES'  ELSE 'NO' END AS \"IS_AUTOINCREMENT\""
		+ " from LINTER_SYSTEM_USER.COLUMNS";

	// These conditions start with a space, so the text after "where" or "and" reads correctly
	// either way.
	String condStr = "";
	if (schemaPattern != null)
		condStr += " TABLE_SCHEM like '" + escapeSqlLiteral(schemaPattern) + "'";
	if (tableNamePattern != null) {
		if (condStr.length() > 0)
			condStr += " and ";
		condStr += " TABLE_NAME like '" + escapeSqlLiteral(tableNamePattern) + "'";
	}
	if (columnNamePattern != null) {
		if (condStr.length() > 0)
			condStr += " and ";
		condStr += " COLUMN_NAME like '" + escapeSqlLiteral(columnNamePattern) + "'";
	}
	if (condStr.length() > 0)
		query += " where " + condStr;
	// Sorting by schema, table and ordinal position keeps each table's columns in definition
	// order.
	ResultSet retRes = executeDirect(query + " order by TABLE_SCHEM,TABLE_NAME,ORDINAL_POSITION;");
	if ( Debug.debug) {
    		Debug.trcReturn(retRes);
	}
	return retRes;
    }

     /**
     * Gets a description of the stored procedures available in a
     * catalog.
     *
     * <P>Only procedure descriptions matching the schema and
     * procedure name criteria are returned.  They are ordered by
     * PROCEDURE_SCHEM and PROCEDURE_NAME
     *
     * <P>Each procedure description has the the following columns:
     *  <OL>
     *	<LI><B>PROCEDURE_CAT</B> String => procedure catalog (may be <code>null</code>)
     *	<LI><B>PROCEDURE_SCHEM</B> String => procedure schema (may be <code>null</code>)
     *	<LI><B>PROCEDURE_NAME</B> String => procedure name
     *	<LI> reserved for future use
     *	<LI> reserved for future use
     *	<LI> reserved for future use
     *	<LI><B>REMARKS</B> String => explanatory comment on the procedure
     *	<LI><B>PROCEDURE_TYPE</B> short => kind of procedure:
     *      <UL>
     *      <LI> procedureResultUnknown - May return a result
     *      <LI> procedureNoResult - Does not return a result
     *      <LI> procedureReturnsResult - Returns a result
     *      </UL>
     *	<LI><B>SPECIFIC_NAME</B> String  => The name which uniquely identifies this procedure within its schema.
     *  </OL>
     * <p>
     * A user may not have permission to execute any of the stored procedures
     * that are returned by <code>getProcedures</code>
     *
     * @param catalog a catalog name; must match the catalog name as it
     *        is stored in the database;"" retrieves those without a catalog;
     *        null means that the catalog name should not be used to narrow
     *        the search
     * @param schemaPattern a schema name pattern; must match the schema name
     *        as it is stored in the database; "" retrieves those without a schema;
     *        <code>null</code> means that the schema name should not be used to narrow
     *        the search
     * @param procedureNamePattern a procedure name pattern; must match the
     *        procedure name as it is stored in the database
     * @return <code>ResultSet</code> - each row is a procedure description 
     */
    public ResultSet getProcedures( java.lang.String catalog, java.lang.String schemaPattern, java.lang.String procedureNamePattern) throws java.sql.SQLException{
	if ( Debug.debug) {
    		HashMap objs = new HashMap();
    		objs.put("catalog", catalog);
		objs.put("schemaPattern", schemaPattern);
		objs.put("procedureNamePattern", procedureNamePattern);
		Debug.trcEnter(objs);
	}
	// The three empty-string RESERVE columns fill positions 4 to 6, which the contract reserves.
	// This keeps REMARKS at position 7 and PROCEDURE_TYPE at 8.
	String query = "select PROCEDURE_CAT,"
		+ "PROCEDURE_SCHEM,PROCEDURE_NAME,"
		+"'' as RESERVE1,'' as RESERVE2 ,'' as RESERVE3,REMARKS,PROCEDURE_TYPE, PROCEDURE_NAME as SPECIFIC_NAME"
		+" from LINTER_SYSTEM_USER.PROCEDURES ";
	// Conditions are built as in the methods above. Without patterns, every procedure is listed.
	String condStr = "";
	if (schemaPattern != null) {
		condStr += "PROCEDURE_SCHEM like '" + escapeSqlLiteral(schemaPattern) + "'";
	}
	if (procedureNamePattern != null) {
		if (condStr.length() > 0)
			condStr += " and ";
		condStr += "PROCEDURE_NAME like '" + escapeSqlLiteral(procedureNamePattern) + "'";
	}
	if (condStr.length() > 0)
		query += " where " + condStr;
	ResultSet retRes = executeDirect(query + " order by PROCEDURE_SCHEM, PROCEDURE_NAME");
	if ( Debug.debug) {
    		Debug.trcReturn(retRes);
	}
	return retRes;

    }//end getProcedures

    /**
     * Retrieves the major JDBC version for the current specification for 
     * which the driver is compliant.
     *
     */
    public int getJDBCMajorVersion() throws SQLException {
    	// Must agree with getDriverVersion below, which reports "4.0".
    	if (Debug.debug) Debug.trcSimpleFunction(null, new Integer(4));
    	return 4;
    }

    /**
     * Returns the driver version description.
     *
     */
    public String getDriverVersion() throws SQLException {
	String driverVersion = "4.0";
	if (Debug.debug) Debug.trcSimpleFunction(null, driverVersion);
	return driverVersion;
    }
}//end of LinterDatabaseMetaDataImpl class
