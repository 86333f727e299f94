/*
 * Answers column metadata queries for one result set from a ColumnInfo array supplied at
 * construction, with accessors named after the JDBC ResultSetMetaData methods. Each per-column
 * accessor takes a 1-based index, validates it through checkColumnIndex (directly or via
 * getColumnType) and then reads the entry at col-1. Some answers are constants instead of entry
 * fields: an empty catalog name, case sensitivity true, currency false, read-only false and
 * writable true. All tracing runs only when Debug.debug is set and does not change any result.
 */
package com.melnovan.jdbc.jdbc2;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterObject;
import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.LinterError;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;

public class LinterResultSetMetaDataImpl
{
	/**
	 * Cached from the array length at construction, so it is the upper bound for valid 1-based
	 * indexes.
	 */
	protected int		m_columnCount;
	/**
	 * Position i describes column i+1. The caller's array is kept by reference, not copied.
	 */
	protected ColumnInfo[]	m_columnInfo;

	public LinterResultSetMetaDataImpl(ColumnInfo[] columnInfos)
	{
		if (Debug.debug)
		{
			Debug.trcEnter (new HashMap<String, Object> (){{ put ("columnInfo", columnInfos); }});
		}
			// A null array throws NullPointerException on the next line, because its length is
			// read.
			m_columnInfo = columnInfos;
			m_columnCount = m_columnInfo.length;

		if (Debug.debug)
		{
			Debug.trcReturn ();
		}
	}

	/**
	 * Builds a one-line dump of every entry with 0-based numbering, unlike the 1-based accessors.
	 * For two columns it gives "LinterResultSetInfo(columnCount = 2 (column #0, ...), (column #1,
	 * ...))".
	 */
	public String toString()
	{
		if (Debug.debug)
		{
			Debug.trcEnter ();
		}

		StringBuffer buffer = new StringBuffer ();

		buffer.append ("LinterResultSetInfo(columnCount = ");
		buffer.append (m_columnCount);

		for (int i = 0; i < m_columnCount; i++)
		{
			// Puts a separator only between entries, so no comma follows the count or the last
			// entry.
			if (i > 0)
			{
				buffer.append (",");
			}

			buffer.append (" (");
			buffer.append ("column #");
			buffer.append (i);
			buffer.append (", schema = ");
			buffer.append (m_columnInfo [i].m_schemaName);
			buffer.append (", table = ");
			buffer.append (m_columnInfo [i].m_tableName);
			buffer.append (", name = ");
			buffer.append (m_columnInfo [i].m_columnName);
			buffer.append (", type = ");
			buffer.append (m_columnInfo [i].m_apiType);
			buffer.append (", precision = ");
			buffer.append (m_columnInfo [i].m_precision);
			buffer.append (", scale = ");
			buffer.append (m_columnInfo [i].m_scale);
			buffer.append (", nullable = ");
			buffer.append (m_columnInfo [i].m_isNullable);
			buffer.append (", autoinc = ");
			buffer.append (m_columnInfo [i].m_isAutoIncrement);
			buffer.append (", displaySize = ");
			buffer.append (m_columnInfo [i].m_displaySize);
			buffer.append (", sqltype = ");
			buffer.append (m_columnInfo [i].m_sqlType);
			buffer.append (", class = ");
			buffer.append (m_columnInfo [i].m_className);
			buffer.append (")");
		}

		 // Closes the parenthesis that the header opened.
		 buffer.append (")");

		String ret = buffer.toString ();

		if (Debug.debug)
		{
			Debug.trcReturn (ret);
		}

		return ret;
	}

	public int getColumnCount() throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcSimpleFunction (null, new Integer (m_columnCount));
		}

		return m_columnCount;
	}

	/**
	 * Accepts only 1 to m_columnCount. With 3 columns, 0 and 4 both throw LinterError with
	 * E_INVALID_COLUMN_INDEX and "07009", and with an empty array every index throws. Callers run
	 * this before indexing col-1, so a bad index surfaces as that error rather than as
	 * ArrayIndexOutOfBoundsException.
	 */
	protected void checkColumnIndex(int col) throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter (new HashMap<String, Object> () {{ put ("col", new Integer (col)); }});
		}

		if ((col < 1) || (col > m_columnCount))
		{
			// The throw is traced before the exception is created, so the trace shows it even
			// though the return trace below is skipped.
			if (Debug.debug)
			{
				Debug.trcThrowLinterErrorException (LinterError.E_INVALID_COLUMN_INDEX, "07009");
			}
			throw new LinterError (LinterError.E_INVALID_COLUMN_INDEX, "07009");
		}
		if (Debug.debug)
		{
			Debug.trcReturn ();
		}
	}

	/**
	 * Returns an empty string for every valid column, whatever the entry holds. An out-of-range
	 * index still throws.
	 */
	public String getCatalogName(int col) throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter (new HashMap<String, Object> () {{ put ("col", new Integer (col)); }});
		}

		checkColumnIndex (col);

		ColumnInfo ci = m_columnInfo [col-1];

		String ret =  "";

		if (Debug.debug)
		{
			Debug.trcReturn (ret);
		}

		return ret;
	}

	public String getSchemaName(int col) throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter (new HashMap<String, Object> () {{ put ("col", new Integer (col)); }});
		}

		checkColumnIndex (col);

		ColumnInfo ci = m_columnInfo [col-1];

		String ret = ci.m_schemaName;

		if (Debug.debug)
		{
			Debug.trcReturn (ret);
		}

		return ret;
	}

	public String getTableName(int col) throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter (new HashMap<String, Object> () {{ put ("col", new Integer (col)); }});
		}

		checkColumnIndex (col);

		ColumnInfo ci = m_columnInfo [col-1];

		String ret = ci.m_tableName;

		if (Debug.debug)
		{
			Debug.trcReturn (ret);
		}

		return ret;
	}

	public String getColumnName(int col) throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter (new HashMap<String, Object> () {{ put ("col", new Integer (col)); }});
		}

		checkColumnIndex (col);

		ColumnInfo ci = m_columnInfo [col-1];

		String ret = ci.m_columnName;

		if (Debug.debug)
		{
			Debug.trcReturn (ret);
		}

		return ret;
	}

	/**
	 * The label is always the column name. The index is checked here and again inside
	 * getColumnName, so a bad index throws before the delegated call traces anything.
	 */
	public String getColumnLabel(int col) throws SQLException
	{
		String ret;
		if (Debug.debug)
		{
			Debug.trcEnter (new HashMap<String, Object> () {{ put ("col", new Integer (col)); }});
		}

		checkColumnIndex (col);

		ret = getColumnName (col);

		if (Debug.debug)
		{
			Debug.trcReturn (ret);
		}

		return ret;
	}

	public boolean isAutoIncrement(int col) throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter (new HashMap<String, Object> () {{ put ("col", new Integer (col)); }});
		}

		checkColumnIndex (col);

		ColumnInfo ci = m_columnInfo [col-1];

		boolean ret = ci.m_isAutoIncrement;

		if (Debug.debug)
		{
			Debug.trcReturn (new Boolean (ret));
		}

		return ret;
	}

	/**
	 * Gives true for every valid column, whatever its type.
	 */
	public boolean isCaseSensitive(int col) throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter (new HashMap<String, Object> () {{ put ("col", new Integer (col)); }});
		}

		checkColumnIndex (col);

		if (Debug.debug)
		{
			Debug.trcReturn (new Boolean (true));
		}

		return true;
	}

	public int isNullable(int col) throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter (new HashMap<String, Object> () {{ put ("col", new Integer (col)); }});
		}

		checkColumnIndex (col);

		ColumnInfo ci = m_columnInfo [col-1];

		// Maps the stored flag onto the two JDBC constants, so columnNullableUnknown is never
		// returned.
		int ret = ci.m_isNullable ? ResultSetMetaData.columnNullable : ResultSetMetaData.columnNoNulls;

		if (Debug.debug)
		{
			Debug.trcReturn (new Integer (ret));
		}

		return ret;
	}

	/**
	 * Decides from the Linter API type (m_apiType), not from the JDBC SQL type that getColumnType
	 * reports.
	 */
	public boolean isSearchable(int col) throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter (new HashMap<String, Object> () {{ put ("col", new Integer (col)); }});
		}

		checkColumnIndex (col);

		ColumnInfo ci = m_columnInfo [col-1];

		// every column is searchable except those of Linter API type 7
		boolean ret = (ci.m_apiType != LinterConst.tBlob);

		if (Debug.debug)
		{
			Debug.trcReturn (new Boolean (ret));
		}

		return ret;
	}

	/**
	 * Validation happens inside getColumnType, which throws for a bad index before the switch
	 * runs. Signedness follows the java.sql.Types code: the listed numeric types, TINYINT
	 * included, give true, and any other code, such as CHAR or DATE, gives false.
	 */
	public boolean isSigned(int col) throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter (new HashMap<String, Object> () {{ put ("col", new Integer (col)); }});
		}
		boolean ret;
		switch (getColumnType (col))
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
			ret = true;
			break;

		default:
			ret = false;
		}

		if (Debug.debug)
		{
			Debug.trcReturn (new Boolean (ret));
		}

		return ret;
	}

	/**
	 * Gives false for every valid column.
	 */
	public boolean isCurrency(int col) throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter (new HashMap<String, Object> () {{ put ("col", new Integer (col)); }});
		}

		checkColumnIndex (col);

		if (Debug.debug)
		{
			Debug.trcReturn (new Boolean (false));
		}

		return false;
	}

	/**
	 * These answers are fixed for every valid column, not read from the entry: read-only is false,
	 * and both writable checks below are true.
	 */
	public boolean isReadOnly(int col) throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter (new HashMap<String, Object> () {{ put ("col", new Integer (col)); }});
		}

		checkColumnIndex (col);

		if (Debug.debug)
		{
			Debug.trcReturn (new Boolean (false));
		}

		return false;
	}

	public boolean isWritable(int col) throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter (new HashMap<String, Object> () {{ put ("col", new Integer (col)); }});
		}

		checkColumnIndex (col);

		if (Debug.debug)
		{
			Debug.trcReturn (new Boolean (true));
		}

		return true;
	}

	public boolean isDefinitelyWritable(int col) throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter (new HashMap<String, Object> () {{ put ("col", new Integer (col)); }});
		}

		checkColumnIndex (col);

		if (Debug.debug)
		{
			Debug.trcReturn (new Boolean (true));
		}

		return true;
	}

	/**
	 * Returns the stored scale unchanged. No default is computed for types that lack one.
	 */
	public int getScale(int col) throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter (new HashMap<String, Object> () {{ put ("col", new Integer (col)); }});
		}

		checkColumnIndex (col);

		ColumnInfo ci = m_columnInfo [col-1];

		int ret = ci.m_scale;

		if (Debug.debug)
		{
			Debug.trcReturn (new Integer (ret));
		}

		return ret;
	}

	/**
	 * Returns the stored precision unchanged, as the scale is.
	 */
	public int getPrecision(int col) throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter (new HashMap<String, Object> () {{ put ("col", new Integer (col)); }});
		}

		checkColumnIndex (col);

		ColumnInfo ci = m_columnInfo [col-1];

		int ret = ci.m_precision;

		if (Debug.debug)
		{
			Debug.trcReturn (new Integer (ret));
		}

		return ret;
	}

	public int getColumnDisplaySize(int col) throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter (new HashMap<String, Object> () {{ put ("col", new Integer (col)); }});
		}

		checkColumnIndex (col);

		ColumnInfo ci = m_columnInfo [col-1];

		int ret = ci.m_displaySize;

		if (Debug.debug)
		{
			Debug.trcReturn (new Integer (ret));
		}

		return ret;
	}

	/**
	 * Returns the stored java.sql.Types code. isSigned and getColumnClassName build on this value,
	 * so they share its index check.
	 */
	public int getColumnType(int col) throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter (new HashMap<String, Object> () {{ put ("col", new Integer (col)); }});
		}

		checkColumnIndex (col);

		ColumnInfo ci = m_columnInfo [col-1];

		int ret = ci.m_sqlType;

		if (Debug.debug)
		{
			Debug.trcReturn (new Integer (ret));
		}

		return ret;
	}

	/**
	 * The name comes from the Linter API type through LinterObject, while getColumnType reads
	 * m_sqlType. The two answers therefore rest on different fields of the entry.
	 */
	public String getColumnTypeName(int col) throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter (new HashMap<String, Object> () {{ put ("col", new Integer (col)); }});
		}

		checkColumnIndex (col);

		ColumnInfo ci = m_columnInfo [col-1];

		String ret = LinterObject.getTypeNameByLinterType (ci.m_apiType);

		if (Debug.debug)
		{
			Debug.trcReturn (ret);
		}

		return ret;
	}

	/**
	 * Derives the class name from the SQL type via getColumnType, which also validates the index.
	 * The stored m_className is read only by toString.
	 */
	public String getColumnClassName(int col) throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter (new HashMap<String, Object> () {{ put ("col", new Integer (col)); }});
		}

		String ret = LinterObject.getClassNameBySqlType (getColumnType (col));

		if (Debug.debug)
		{
			Debug.trcReturn (ret);
		}

		return ret;
	}
}
