/*
 * Names savepoints, generating JS_1, JS_2 and so on from a static counter when none is given; the
 * id is the name's hash code.
 */
package com.melnovan.jdbc;

import java.sql.SQLException;
import java.sql.Savepoint;

public class LinterSavepoint implements Savepoint
{
	private static int m_unique = 1;

	private String m_name;

	public LinterSavepoint()
	{
		m_name = "JS_" + (m_unique++);
	}

	public LinterSavepoint(String name)
	{
		m_name = name;
	}

	public int getSavepointId() throws SQLException
	{
		return m_name.hashCode();
	}

	public String getSavepointName()
	{
		return m_name;
	}

}
