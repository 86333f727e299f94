package com.melnovan.jdbc.core;

/**
 * Description of one result column, as the server sends it; the SQL type and the Java class name
 * are derived from the server's type on the client.
 */
public class ColumnInfo {
	public String m_schemaName;
	public String m_tableName;
	public String m_columnName;
	public int m_apiType;
	public int m_precision;
	public int m_scale;
	public boolean m_isNullable;
	public boolean m_isAutoIncrement;
	public int m_displaySize;
	public int m_sqlType;
	public String m_className;
}
