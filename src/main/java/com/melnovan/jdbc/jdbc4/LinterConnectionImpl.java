package com.melnovan.jdbc.jdbc4;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterBlob;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;

import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Struct;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/** JDBC4 Linter
 */
public class LinterConnectionImpl extends com.melnovan.jdbc.jdbc3.LinterConnectionImpl
{
	/** Properties for client information.
	 */
	protected Properties clientInfo;

	/** Current schema.
	 */
	protected String m_schema = null;

	/** Default constructor.
	 *
	 * @param prop      Connection properties.
	 * @param conWarn   Warnings caught during connection opening.
	 */
	public LinterConnectionImpl(Properties prop, SQLWarning conWarn)
	throws SQLException
	{
		// Superclass construction runs first and may throw; in that case neither the trace below
		// nor the client info table is set up.
		super(prop, conWarn);

		if (Debug.debug)
		{
			Map v = new HashMap();
			v.put("props", prop);
			v.put("warn", conWarn);
			Debug.trcConstructor(this, v);
		} /* if */

		// The three standard names live in a defaults table rather than in clientInfo itself. So
		// getClientInfo(name) answers "" for them until they are set, and removing an override
		// brings back "" rather than null.
		Properties def = new Properties();
		def.put("ApplicationName", "");
		def.put("ClientUser", "");
		def.put("ClientHostname", "");

		clientInfo = new Properties(def);

		if (Debug.debug)
		{
			Debug.trcReturn();
		} /* if */
	} /* LinterConnectionImpl.LinterConnectionImpl() */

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
			Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
		} /* if */
		// No interface is ever unwrapped: every call ends in LinterError 15002, which matches
		// isWrapperFor always answering false.
		throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
	} /* LinterConnectionImpl.unwrap() */

	/**
	 * Returns true if this either implements the interface argument or is directly
	 * or indirectly a wrapper for an object that does. Returns false otherwise.
	 * If this implements the interface then return true,
	 * else if this is a wrapper then return the result of recursively calling
	 * isWrapperFor on the wrapped object. If this does not implement the
	 * interface and is not a wrapper, return false.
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

		// Always false, so a caller that checks isWrapperFor first never reaches the error thrown
		// by unwrap.
		boolean bFlag = false;

		if (Debug.debug)
		{
			Debug.trcReturn( new Boolean(bFlag) );
		} /* if */

		return bFlag;
	} /* LinterConnectionImpl.isWrapperFor() */

	/** Constucts a Clob.
	 *
	 * @return  Interface to construct the object that implements the JDBC type requested.
	 * @throws  SQLException
	 */
	public Clob createClob()
	throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter();
		} /* if */

		// One LinterBlob class backs Clob, NClob and Blob; true is passed for Clob and NClob,
		// false for Blob.
		LinterBlob b = new LinterBlob(true);

		if (Debug.debug)
		{
			Debug.trcReturn(b);
		} /* if */

		return b;
	} /* LinterConnectionImpl.createClob() */

	/** Constucts a Blob.
	 *
	 * @return  Interface to construct the object that implements the JDBC type requested.
	 * @throws  SQLException
	 */
	public Blob createBlob()
	throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter();
		} /* if */

		LinterBlob b = new LinterBlob(false);

		if (Debug.debug)
		{
			Debug.trcReturn(b);
		} /* if */

		return b;
	} /* LinterConnectionImpl.createBlob() */

	/** Constucts a NClob.
	 *
	 * @return  Interface to construct the object that implements the JDBC type requested.
	 * @throws  SQLException
	 */
	public NClob createNClob()
	throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter();
		} /* if */

		// Built exactly as in createClob; NClob gets no class of its own here.
		LinterBlob n = new LinterBlob(true);

		if (Debug.debug)
		{
			Debug.trcReturn(n);
		} /* if */

		return n;
	} /* LinterConnectionImpl.createNClob() */

	/** Constucts a SQLXML.
	 *
	 * @return  Interface to construct the object that implements the JDBC type requested.
	 * @throws  SQLException
	 */
	public SQLXML createSQLXML()
	throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter();
		} /* if */

		LinterSQLXML x = new LinterSQLXML();

		if (Debug.debug)
		{
			Debug.trcReturn(x);
		} /* if */

		return x;
	} /* LinterConnectionImpl.createSQLXML() */

	/** Checks whether connection is valid.
	 *
	 * @param timeout  Timeout(in seconds) for 'isValit()' request.
	 * @return         True if connection is alive, false otherwise.
	 * @throws  SQLException
	 */
	public boolean isValid(int timeout)
	throws SQLException
	{
		if (Debug.debug)
		{
			Map v = new HashMap();
			v.put("timeout", timeout);
			Debug.trcEnter(v);
		} /* if */

		boolean ret = true;

		try
		{
			// Any exception from building, configuring or processing this request is caught below
			// and turned into false, so isValid never throws for a failed check.
			LinterRequest req = getRequest(LinterConst.oNone, (short) 0, (short) 0);

			req.setEncoding(m_encoding);

			// The argument is in seconds and the request takes milliseconds, so 5 becomes 5000.
			// Zero leaves the request's own timeout untouched.
			if (timeout != 0)
			{
				req.setTimeout(1000 * timeout);
			}

			req.process();
		} /* try */
		catch (Exception e)
		{
			ret = false;
		} /* catch (Exception) */

		if (Debug.debug)
		{
			Debug.trcReturn( new Boolean(ret) );
		} /* if */

		return ret;
	} /* LinterConnectionImpl.isValid() */

	/** Sets client property.
	 *
	 * @param name    Property name
	 * @param value   New value
	 * @throws SQLClientInfoException
	 */
	public void setClientInfo(String name, String value)
	throws SQLClientInfoException
	{
		if (Debug.debug)
		{
			Map v = new HashMap();
			v.put("name", name);
			v.put("value", value);
			Debug.trcEnter(v);
		} /* if */

		// A null value deletes the override. For ApplicationName, ClientUser or ClientHostname the
		// default "" then shows again, not null. A null name throws NullPointerException from the
		// Properties table.
		if (value != null)
		{
			clientInfo.setProperty(name, value);
		} /* if */
		else
		{
			clientInfo.remove(name);
		} /* else */

		if (Debug.debug)
		{
			Debug.trcReturn();
		} /* if */
	} /* LinterConnectionImpl.setClientInfo() */

	/** Sets client properties.
	 *
	 * @param properties Client info properties with new values
	 * @throws SQLClientInfoException
	 */
	public void setClientInfo(Properties properties)
	throws SQLClientInfoException
	{
		if (Debug.debug)
		{
			Map v = new HashMap();
			v.put("properties", properties);
			Debug.trcEnter(v);
		} /* if */

		// Only the argument's own entries are copied, not its defaults. Keys absent from it keep
		// their current values, so this merges rather than replaces.
		clientInfo.putAll(properties);

		if (Debug.debug)
		{
			Debug.trcReturn();
		} /* if */
	} /* LinterConnectionImpl.setClientInfo() */

	/** Gets one client property.
	 *
	 * @param name    Property name
	 * @return String Property value
	 * @throws SQLException
	 */
	public String getClientInfo(String name)
	throws SQLException
	{
		if (Debug.debug)
		{
			Map v = new HashMap();
			v.put("name", name);
			Debug.trcEnter(v);
		} /* if */

		// Falls back to the defaults table, so null comes back only for names that were never set
		// and are not among the three defaults.
		String ret = clientInfo.getProperty(name);

		if (Debug.debug)
		{
			Debug.trcReturn(ret);
		} /* if */

		return ret;
	} /* LinterConnectionImpl.getClientInfo() */

	/** Gets all client properties.
	 *
	 * @return Properties Client info list of properties.
	 * @throws SQLException
	 */
	public Properties getClientInfo()
	throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter();
		} /* if */

		checkOpen();

		// The caller gets a copy, so later setClientInfo calls do not change the Properties it
		// holds, and its edits do not reach this connection.
		Properties ret = (Properties) clientInfo.clone();

		if (Debug.debug)
		{
			Debug.trcReturn(ret);
		} /* if */

		return ret;
	} /* LinterConnectionImpl.getClientInfo() */

	/** Creates an Array.
	 *
	 * @param typeName  Name of the array element type.
	 * @param elements  Array elements
	 * @return          Interface to construct the object that implements the JDBC type requested.
	 * @throws SQLException
	 */
	public Array createArrayOf(String typeName, Object[] elements)
	throws SQLException
	{
		if (Debug.debug)
		{
			Map v = new HashMap();
			v.put("typeName", typeName);
			v.put("elements", elements);
			Debug.trcEnter(v);
			Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
		} /* if */

		// Arrays are not supported; every call throws LinterError 15002.
		throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
	} /* LinterConnectionImpl.createArrayOf() */

	/** Creates a Struct.
	 *
	 * @param typeName  Name of the structured type.
	 * @param elements  Struct elements
	 * @return          Interface to construct the object that implements the JDBC type requested.
	 * @throws SQLException
	 */
	public Struct createStruct(String typeName, Object[] elements)
	throws SQLException
	{
		if (Debug.debug)
		{
			Map v = new HashMap();
			v.put("typeName", typeName);
			v.put("elements", elements);
			Debug.trcEnter(v);
			Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED);
		} /* if */

		// Structs are not supported; every call throws LinterError 15002.
		throw new LinterError(LinterError.E_NOT_IMPLEMENTED);
	} /* LinterConnectionImpl.createStruct() */

	/** Sets current schema.
	 *
	 * @param schema  Schema name.
	 * @exception SQLException
	 */
	public void setSchema(String schema)
	throws SQLException
	{
		if (Debug.debug)
		{
			Map v = new HashMap();
			v.put("schema", schema);
			Debug.trcEnter(v);
		} /* if */

		try
		{
			Statement s = createStatement();

			// The name passes through schemaIdentifier, so unusual characters reach the server as
			// a delimited identifier. m_schema keeps the name once execute succeeds, whether it
			// reports a result set or an update count. A null schema produces the text "set schema
			// null;".
			try
			{
				s.execute("set schema " + schemaIdentifier(schema) + ";");
				m_schema = schema;
			} /* try */
			finally
			{
				s.close();
			} /* finally */
		} /* try */
		catch (SQLException e)
		{
			// On error 2051, m_schema keeps its earlier value because the assignment above never
			// ran. Any other code is rethrown as a new LinterError that carries only the code.
			int err = e.getErrorCode();

			if ( err != LinterError.LIN_SQLNOSTAT ) // error 2051 is not treated as a failure
			{
				if (Debug.debug)
				{
					Debug.trcCatchException(e);
					Debug.trcThrowLinterErrorException(err);
				} /* if */

				throw new LinterError(err);
			} /* if */
		} /* catch (SQLException) */

		if (Debug.debug)
		{
			Debug.trcReturn();
		} /* if */
	} /* LinterConnectionImpl.setSchema() */

	/** Renders a schema name as an SQL identifier.
	 *
	 * Plain names and already delimited names are used as given,
	 * any other name is written as a delimited identifier.
	 *
	 * @param name  Schema name.
	 * @return      Identifier text for the statement.
	 */
	private static String schemaIdentifier(String name)
	{
		if (name == null)
		{
			return name;
		} /* if */

		// Text already wrapped in double quotes is used as given only when every inner quote is
		// paired: "a""b" (with its outer quotes) stays, while "a"b" is re-quoted. The length check
		// stops a lone quote from counting as both delimiters.
		if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")
			&& name.substring(1, name.length() - 1).replace("\"\"", "").indexOf('"') < 0)
		{
			return name;
		} /* if */

		// Plain means the first character is not a digit and every character is a letter, a digit,
		// '_' or '$'. Unicode letters count. SALES_2 stays as is, while 2SALES gets quoted.
		boolean plain = name.length() > 0 && !Character.isDigit(name.charAt(0));

		for (int i = 0; plain && i < name.length(); i++)
		{
			char c = name.charAt(i);
			plain = Character.isLetterOrDigit(c) || c == '_' || c == '$';
		} /* for */

		if (plain)
		{
			return name;
		} /* if */

		// Inner quotes are doubled before wrapping, so my"s becomes "my""s" and a lone quote
		// becomes four quotes.
		return "\"" + name.replace("\"", "\"\"") + "\"";
	} /* LinterConnectionImpl.schemaIdentifier() */

	/**
	 * Returns the the name of current schema.
	 *
	 * @return The name ofthe current schema.
	 * @exception SQLException
	 */
	public String getSchema()
	throws SQLException
	{
		if (Debug.debug)
		{
			Debug.trcEnter();
		} /* if */

		if (Debug.debug)
		{
			Debug.trcReturn(m_schema);
		} /* if */

		// This is the value cached by setSchema; the server is not asked. It stays null until
		// setSchema stores a name.
		return m_schema;
	} /* LinterConnectionImpl.getSchema() */
} /* LinterConnectionImpl */
