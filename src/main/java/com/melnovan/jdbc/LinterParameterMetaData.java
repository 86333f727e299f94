/*
 * Parameter metadata built from an array of ParameterInfo handed unchanged to
 * LinterParameterMetaDataImpl; when Debug.debug is set the array is traced under the key
 * paramtereInfo.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.core.ParameterInfo;
import com.melnovan.jdbc.jdbc4.LinterParameterMetaDataImpl;

import java.sql.ParameterMetaData;
import java.util.HashMap;

public class LinterParameterMetaData extends LinterParameterMetaDataImpl implements ParameterMetaData {
	public LinterParameterMetaData(ParameterInfo [] paramterInfo) {
		super(paramterInfo);
		if ( Debug.debug ) {
			HashMap params = new HashMap();
			params.put("paramtereInfo", paramterInfo);
			Debug.trcConstructor(this, params);
		}
	}
}
