/*
 * Parameter metadata for the JDBC 4 layer. The ParameterInfo array goes to the jdbc3 superclass,
 * and this class adds only the two wrapper methods, neither of which unwraps to anything.
 */
package com.melnovan.jdbc.jdbc4;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.ParameterInfo;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.HashMap;

public class LinterParameterMetaDataImpl extends com.melnovan.jdbc.jdbc3.LinterParameterMetaDataImpl 
	implements ParameterMetaData {

	public LinterParameterMetaDataImpl(ParameterInfo[] a_parameterInfo) {
		super(a_parameterInfo);
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("parameterInfo", a_parameterInfo);
			Debug.trcConstructor(this, params);
		}
	}

	/**
	 * Throws LinterError 15002 for every interface, even ParameterMetaData itself. When tracing is
	 * on, both the entry and the throw are logged before the exception.
	 */
	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("iface", iface);
			Debug.trcEnter(params);
			Debug.trcThrowLinterErrorException(15002);
		}
		throw new LinterError(15002);
	}

	/**
	 * Returns false for every argument and logs the call as a single trace record.
	 */
	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		if (Debug.debug) {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("iface", iface);
			Debug.trcSimpleFunction(params, Boolean.valueOf(false));
		}
		return false;
	}
}
