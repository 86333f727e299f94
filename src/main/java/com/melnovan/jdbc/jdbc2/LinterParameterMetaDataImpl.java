/*
 * Stores the ParameterInfo array passed to its constructor by reference, without copying, and
 * traces construction when Debug.debug is set.
 */
package com.melnovan.jdbc.jdbc2;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.ParameterInfo;

public class LinterParameterMetaDataImpl {

    protected ParameterInfo[] m_parameterInfo = null;

    public LinterParameterMetaDataImpl(ParameterInfo[] parameterInfo){
        if (Debug.debug) Debug.trcConstructor(this, null);
        m_parameterInfo = parameterInfo;
    }


}
