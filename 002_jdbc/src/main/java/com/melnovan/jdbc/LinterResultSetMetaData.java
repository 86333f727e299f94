/*
 * Answers ResultSetMetaData questions from an array of ColumnInfo records, one per result column,
 * that the constructor receives. Every per-column method takes a 1-based column number, validates
 * it through checkColumnIndex (directly or through getColumnType) and reads the record at column -
 * 1. Case sensitivity, currency, read-only and writability answers are the same constants for
 * every column. The JDBC type comes from m_sqlType, the type name and searchability from
 * m_apiType, and the class name from the JDBC type.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.types.JDBCUtils;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class LinterResultSetMetaData implements ResultSetMetaData
{
	protected int m_columnCount;
	/**
	 * Indexed from 0, while the public methods count columns from 1, hence the column - 1 in every
	 * lookup.
	 */
	protected ColumnInfo[] m_columnInfo;

	public LinterResultSetMetaData(ColumnInfo[] columnInfo)
	{
		// The caller's array is kept by reference, so later changes to its elements show up in the
		// answers here.
		m_columnInfo = columnInfo;
		// The count is fixed here; a null argument fails with NullPointerException at this line.
		m_columnCount = columnInfo.length;
	}

	/**
	 * Prints 0-based column numbers, unlike the 1-based getters; with two columns the text is
	 * "LinterResultSetInfo(columnCount = 2 (column #0, ...), (column #1, ...))", where the comma
	 * goes only between entries.
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("LinterResultSetInfo(");
		buf.append("columnCount = ");
		buf.append(m_columnCount);

		for (int i = 0; i < m_columnCount; i++)
		{
			if (i > 0)
			{
				buf.append(",");
			}
			buf.append(" (");
			buf.append("column #");
			buf.append(i);
			buf.append(", schema = ");
			buf.append(m_columnInfo[i].m_schemaName);
			buf.append(", table = ");
			buf.append(m_columnInfo[i].m_tableName);
			buf.append(", name = ");
			buf.append(m_columnInfo[i].m_columnName);
			buf.append(", type = ");
			buf.append(m_columnInfo[i].m_apiType);
			buf.append(", precision = ");
			buf.append(m_columnInfo[i].m_precision);
			buf.append(", scale = ");
			buf.append(m_columnInfo[i].m_scale);
			buf.append(", nullable = ");
			buf.append(m_columnInfo[i].m_isNullable);
			buf.append(", autoinc = ");
			buf.append(m_columnInfo[i].m_isAutoIncrement);
			buf.append(", displaySize = ");
			buf.append(m_columnInfo[i].m_displaySize);
			buf.append(", sqltype = ");
			buf.append(m_columnInfo[i].m_sqlType);
			buf.append(", class = ");
			buf.append(m_columnInfo[i].m_className);
			buf.append(")");
		}
		buf.append(")");
		return buf.toString();
	}

	public int getColumnCount() throws SQLException
	{
		return m_columnCount;
	}

	protected void checkColumnIndex(int ordinal) throws SQLException
	{
		// Accepts 1 through m_columnCount inclusive; with 3 columns, 0 and 4 throw and 1 to 3
		// pass, and with an empty array every index throws.
		if (ordinal < 1 || ordinal > m_columnCount)
		{
			throw new LinterError(15024, "07009");
		}
	}

	public String getCatalogName(int column) throws SQLException
	{
		checkColumnIndex(column);
		ColumnInfo ci = m_columnInfo[column - 1];
		return "";
	}

	public String getSchemaName(int column) throws SQLException
	{
		checkColumnIndex(column);
		return m_columnInfo[column - 1].m_schemaName;
	}

	public String getTableName(int column) throws SQLException
	{
		checkColumnIndex(column);
		return m_columnInfo[column - 1].m_tableName;
	}

	public String getColumnName(int column) throws SQLException
	{
		checkColumnIndex(column);
		return m_columnInfo[column - 1].m_columnName;
	}

	public String getColumnLabel(int column) throws SQLException
	{
		checkColumnIndex(column);
		// The label is always the column name; getColumnName repeats the index check.
		return getColumnName(column);
	}

	public boolean isAutoIncrement(int column) throws SQLException
	{
		checkColumnIndex(column);
		return m_columnInfo[column - 1].m_isAutoIncrement;
	}

	public boolean isCaseSensitive(int column) throws SQLException
	{
		checkColumnIndex(column);
		return true;
	}

	public int isNullable(int column) throws SQLException
	{
		checkColumnIndex(column);
		// Only two of the three standard answers are produced, so columnNullableUnknown is never
		// returned.
		if (m_columnInfo[column - 1].m_isNullable)
		{
			return ResultSetMetaData.columnNullable;
		}
		else
		{
			return ResultSetMetaData.columnNoNulls;
		}
	}

	public boolean isSearchable(int column) throws SQLException
	{
		checkColumnIndex(column);
		// Only an m_apiType of 7 makes a column unsearchable; every other value reports true.
		if (7 == (m_columnInfo[column - 1].m_apiType))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	public boolean isSigned(int column) throws SQLException
	{
		// getColumnType validates the index, so a bad column throws before the switch; any type
		// outside these nine numeric cases, such as Types.VARCHAR, yields false.
		int sqlType = getColumnType(column);
		switch (sqlType)
		{
			case Types.BIGINT:
			case Types.DECIMAL:
			case Types.DOUBLE:
			case Types.FLOAT:
			case Types.INTEGER:
			case Types.NUMERIC:
			case Types.REAL:
			case Types.SMALLINT:
			case Types.TINYINT:
				return true;
		}
		return false;
	}

	public boolean isCurrency(int column) throws SQLException
	{
		checkColumnIndex(column);
		return false;
	}

	public boolean isReadOnly(int column) throws SQLException
	{
		checkColumnIndex(column);
		return false;
	}

	public boolean isWritable(int column) throws SQLException
	{
		checkColumnIndex(column);
		return true;
	}

	public boolean isDefinitelyWritable(int column) throws SQLException
	{
		checkColumnIndex(column);
		return true;
	}

	public int getScale(int column) throws SQLException
	{
		checkColumnIndex(column);
		return m_columnInfo[column - 1].m_scale;
	}

	public int getPrecision(int column) throws SQLException
	{
		checkColumnIndex(column);
		return m_columnInfo[column - 1].m_precision;
	}

	public int getColumnDisplaySize(int column) throws SQLException
	{
		checkColumnIndex(column);
		return m_columnInfo[column - 1].m_displaySize;
	}

	public int getColumnType(int column) throws SQLException
	{
		checkColumnIndex(column);
		return m_columnInfo[column - 1].m_sqlType;
	}

	public String getColumnTypeName(int column) throws SQLException
	{
		checkColumnIndex(column);
		// The name is derived from the driver-level type in m_apiType, not from the JDBC type that
		// getColumnType returns.
		return JDBCUtils
				.getTypeNameByLinterType(m_columnInfo[column - 1].m_apiType);
	}

	public String getColumnClassName(int column) throws SQLException
	{
		// The mapping starts from the JDBC type, so the answer follows getColumnType; the
		// m_className that toString prints is not consulted here.
		int sqlType = getColumnType(column);
		return JDBCUtils.getClassNameBySqlType(sqlType);
	}
}
