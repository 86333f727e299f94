/*
 * Wraps LinterObjectImpl, passing the int argument through and, when Debug.debug is set, tracing
 * it under the key type.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.jdbc4.LinterObjectImpl;

import java.sql.SQLException;
import java.util.HashMap;

public class LinterObject  extends LinterObjectImpl {
	public LinterObject(int i) throws SQLException {
		super(i);
		if ( Debug.debug ) {
			HashMap params = new HashMap();
			params.put("type", new Integer(i));
			Debug.trcConstructor(this, params);
		}
	}
}
