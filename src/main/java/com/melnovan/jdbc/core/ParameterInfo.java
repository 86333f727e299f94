package com.melnovan.jdbc.core;

/**
 * Description of one parameter of a prepared statement, as the server sends it; the type name, SQL
 * type and Java class name are derived from the server's type on the client.
 */
public class ParameterInfo {
	public int m_type;
	public String m_typeName;
	public int m_length;
	public int m_mode;
	public int m_precision;
	public int m_scale;
	public int m_nullable;
	public String m_className;
	public int m_sqlType;
	public int m_paramMap;
}
