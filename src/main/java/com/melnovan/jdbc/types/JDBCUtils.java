/*
 * Translates the server's numeric column type codes into a SQL type name, a java.sql.Types
 * constant and the name of the driver's value class, and translates java.sql.Types constants into
 * the Java class name a value of that type takes. The lookups treat unknown input differently: the
 * name lookup throws, the Types lookup gives OTHER, the class-name lookup gives JDBCObject, and
 * the SQL-type lookup returns null. Value conversion is handed to JDBCUtilsVar.
 */
package com.melnovan.jdbc.types;

import com.melnovan.jdbc.core.LinterError;

import java.sql.SQLException;

/*
 * There is a typing concept in SQL and another one in Java. We need to map them somehow between them.
 * This is a util for this mapping.
 */
public class JDBCUtils
{
	public static final boolean debug = false;

	public static String getTypeNameByLinterType(int linterType) throws SQLException 
	{
		String typeName = null;

		switch (linterType)
		{
		case 13:
			typeName = "BOOLEAN";
			break;
		case 1:
			typeName = "CHAR";
			break;
		case 16:
			typeName = "NCHAR";
			break;
		case 11:
			typeName = "VARCHAR";
			break;
		case 17:
			typeName = "NCHAR VARYING";
			break;
		case 6:
			typeName = "BYTE";
			break;
		case 12:
			typeName = "VARBYTE";
			break;
		case 2:
			typeName = "INTEGER";
			break;
		case 8:
			typeName = "SMALLINT";
			break;
		case 10:
			typeName = "BIGINT";
			break;
		case 3:
			typeName = "REAL";
			break;
		case 9:
			typeName = "DOUBLE";
			break;
		case 5:
			typeName = "DECIMAL";
			break;
		case 4:
			typeName = "DATE";
			break ;
		case 18:
			typeName = "EXTFILE";
			break ;
		case 7:
			typeName = "BLOB";
			break ;
		}
		
		if(typeName != null)
		{
			return typeName;
		}
		else
		{
			throw new LinterError(LinterError.E_UNKNOWN_TYPE, "HY004");
		}
	}

	/**
	 * Code 4, named DATE, reports TIMESTAMP, and code 13, BOOLEAN, reports BIT, matching
	 * JDBCTimestamp and JDBCBoolean in getClassNameByLinterType.
	 */
	public static int getSQLTypeByLinterType(int linterType)
	{
		switch(linterType)
		{
		case 1:  // CHAR
		case 16: // NCHAR
			return java.sql.Types.CHAR;
		case 11: // VARCHAR
		// EXTFILE is reported as VARCHAR here and read with JDBCVarChar, so only its type name
		// tells it apart from VARCHAR.
		case 18: // EXTFILE
		case 17: // NCHAR VARYING
			return java.sql.Types.VARCHAR;
		case 6:  // BYTE
			return java.sql.Types.BINARY;
		case 12: // VARBYTE
			return java.sql.Types.VARBINARY;
		case 2:  // INTEGER
			return java.sql.Types.INTEGER;
		case 8:  // SMALLINT
			return java.sql.Types.SMALLINT;
		case 3:  // REAL
			return java.sql.Types.REAL;
		case 9:  // DOUBLE
			return java.sql.Types.DOUBLE;
		case 5:  // DECIMAL
			return java.sql.Types.DECIMAL;
		case 10: // BIGINT
			return java.sql.Types.BIGINT;
		case 13: // BOOLEAN
			return java.sql.Types.BIT;
		case 4:  // DATE
			return java.sql.Types.TIMESTAMP ;
		case 7:  // BLOB
			return java.sql.Types.LONGVARBINARY ;
		default:
			return java.sql.Types.OTHER;
		}
	}
	
	/**
	 * Loads the class named by getClassNameByLinterType() with Class.forName, which also
	 * initializes it; a missing class becomes an SQLException naming it.
	 */
	public static Class getClassByLinterType(int linterType) throws SQLException
	{
		String className = getClassNameByLinterType(linterType);

		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			throw new SQLException("Class \"" + className + "\" not found");
		}
	}

	/**
	 * Never returns null: unknown codes fall to JDBCObject, and codes 11 and 18 share JDBCVarChar.
	 */
	public static String getClassNameByLinterType(int linterType)
	{
		String className = null;

		switch(linterType)
		{
		case 1:
			className = "com.melnovan.jdbc.types.JDBCChar";
			break;
		case 16:
			className = "com.melnovan.jdbc.types.JDBCNChar";
			break;
		case 11:
			className = "com.melnovan.jdbc.types.JDBCVarChar";
			break;
		case 18:
			className = "com.melnovan.jdbc.types.JDBCVarChar";
			break;
		case 17:
			className = "com.melnovan.jdbc.types.JDBCNVarChar";
			break;
		case 6:
			className = "com.melnovan.jdbc.types.JDBCBytes";
			break;
		case 12:
			className = "com.melnovan.jdbc.types.JDBCVarBytes";
			break;
		case 2:
			className = "com.melnovan.jdbc.types.JDBCInt";
			break;
		case 8:
			className = "com.melnovan.jdbc.types.JDBCSmallInt";
			break;
		case 10:
			className = "com.melnovan.jdbc.types.JDBCLong";
			break;
		case 3:
			className = "com.melnovan.jdbc.types.JDBCFloat";
			break;
		case 9:
			className = "com.melnovan.jdbc.types.JDBCDouble";
			break;
		case 5:
			className = "com.melnovan.jdbc.types.JDBCDecimal";
			break;
		case 13:
			className = "com.melnovan.jdbc.types.JDBCBoolean";
			break;
		case 4:
			className = "com.melnovan.jdbc.types.JDBCTimestamp";
			break;
		case 7:
			className = "com.melnovan.jdbc.types.JDBCBlob";
			break;
		default:
			className = "com.melnovan.jdbc.types.JDBCObject";
			break;
		}

		return className;
	}

	/**
	 * Returns null for any Types constant without a case, such as NULL or ARRAY.
	 */
	public static String getClassNameBySqlType(int sqlType) throws SQLException 
	{
		String className = null;
		
		switch (sqlType) 
		{
		case java.sql.Types.VARCHAR:
		case java.sql.Types.CHAR:
		case java.sql.Types.LONGVARCHAR:
		case java.sql.Types.CLOB:
			className = "java.lang.String" ;
			break ;
		case java.sql.Types.DECIMAL:
		case java.sql.Types.NUMERIC:
			className = "java.math.BigDecimal" ;
			break ;
		case java.sql.Types.INTEGER:
		case java.sql.Types.SMALLINT:
			// SMALLINT shares Integer with INTEGER; there is no Short mapping.
			className = "java.lang.Integer" ;
			break ;
		case java.sql.Types.LONGVARBINARY:
		case java.sql.Types.VARBINARY:
		case java.sql.Types.BINARY:
		case java.sql.Types.BLOB:
			// "[B" is the name Class.getName() gives for byte[], so Class.forName("[B") loads the
			// byte array class.
			className = "[B" ;
			break ;
		case java.sql.Types.REAL:
			className = "java.lang.Float" ;
			break ;
		case java.sql.Types.FLOAT:
		case java.sql.Types.DOUBLE:
			className = "java.lang.Double" ;
			break ;
		case java.sql.Types.BIT:
			className = "java.lang.Boolean" ;
			break ;		
		case java.sql.Types.TINYINT:
			className = "java.lang.Byte" ;
			break ;
		case java.sql.Types.BIGINT:
			className = "java.lang.Long" ;
			break ;
		case java.sql.Types.DATE:
			className = "java.sql.Date" ;
			break ;
		case java.sql.Types.TIME:
			className = "java.sql.Time" ;
			break ;
		case java.sql.Types.TIMESTAMP:
			className = "java.sql.Timestamp" ;
			break ;
		}
		
		return className ;
	}
	
	/**
	 * Forwards to JDBCUtilsVar, which returns obj unchanged whenever its type and sqlType pair has
	 * no conversion.
	 */
	public static Object setToSQLType(Object obj, int sqlType, int scale)
	{
		return JDBCUtilsVar.setToSQLType(obj, sqlType, scale) ;
	}
}
