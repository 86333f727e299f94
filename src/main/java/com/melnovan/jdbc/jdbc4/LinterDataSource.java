package com.melnovan.jdbc.jdbc4;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.exception.LinterError;
import com.melnovan.jdbc.exception.LinterSQLException;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * JDBC 4 data source. It adds only the wrapper methods to the jndi version.
 */
public class LinterDataSource extends com.melnovan.jdbc.jndi.LinterDataSource {

	public LinterDataSource() throws SQLException {
		super();
	}

	/**
	 * Only unwraps to this object itself, for its class or any supertype or interface. Any other
	 * iface raises error 15050.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (Debug.debug) {
			Map<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("iface", iface);
			Debug.trcEnter(traceParams);
		}
		if (iface.isAssignableFrom(getClass())) {
			T ret = iface.cast(this);
			if (Debug.debug) {
				Debug.trcReturn(ret);
			}
			return ret;
		} else {
			if (Debug.debug) {
				Debug.trcThrowLinterErrorException(LinterError.E_CANNOT_UNWRAP);
			}
			throw new LinterSQLException(LinterError.E_CANNOT_UNWRAP);
		}
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		if (Debug.debug) {
			Map<String, Object> traceParams = new HashMap<String, Object>();
			traceParams.put("iface", iface);
			Debug.trcEnter(traceParams);
		}
		// Uses the same test as unwrap, so this returns true exactly when unwrap would succeed.
		boolean ret = iface.isAssignableFrom(getClass());
		if (Debug.debug) {
			Debug.trcReturn(ret);
		}
		return ret;
	}
}
