/*
 * Connection class of the driver: the properties and warning go unchanged to LinterConnectionImpl,
 * and only when Debug.debug is set are both recorded by name for Debug.trcConstructor.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.interfaces.LinterConnectionInterface;
import com.melnovan.jdbc.jdbc4.LinterConnectionImpl;

import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.HashMap;
import java.util.Properties;

public class LinterConnection extends LinterConnectionImpl implements LinterConnectionInterface  {
	public LinterConnection(Properties props, SQLWarning warn)  throws SQLException
	{
		super(props,warn);
		if ( Debug.debug ) {
			HashMap params = new HashMap();
			params.put("props", props);
			params.put("warn", warn);
			Debug.trcConstructor(this, params);
		}
	}
}
