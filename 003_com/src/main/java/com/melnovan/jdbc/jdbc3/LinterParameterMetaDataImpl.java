/*
 * Answers per-parameter metadata queries from an array of ParameterInfo records supplied at
 * construction. Every per-parameter method takes a 1-based index, passes it through checkIndex,
 * then reads the record at index - 1, so that array is the only state they share. Most answers are
 * copied straight from a record field; isSigned derives a boolean from the SQL type code, and
 * getParameterMode turns a raw mode number into a ParameterMetaData constant. When Debug.debug is
 * set, calls are traced.
 */
package com.melnovan.jdbc.jdbc3;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.ParameterInfo;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;

public class LinterParameterMetaDataImpl {
    // ParameterInfo array
    protected ParameterInfo[] m_parameterInfo = null;

    // Constructor
    public LinterParameterMetaDataImpl(ParameterInfo[] parameterInfo) {
        // Tracing runs before the assignment, so the argument itself is logged; nothing here
        // rejects a null array, which would make every later method fail with NullPointerException
        // when it reads length.
        if (Debug.debug) {
            HashMap traceParams = new HashMap();
            traceParams.put("parameterInfo", parameterInfo);
            Debug.trcSimpleFunction(traceParams, null);
        }

        // The array reference is kept, not cloned, so later changes the caller makes to the array
        // show through every accessor.
        m_parameterInfo = parameterInfo;
    }

    public int getParameterCount() throws SQLException {
        if (Debug.debug)
            Debug.trcSimpleFunction(null, new Integer(m_parameterInfo.length));

        // This is also the highest index checkIndex accepts; an empty array gives 0, and then
        // every per-parameter call throws.
        return m_parameterInfo.length;
    }
    
    public int isNullable(int index) throws SQLException {
        if (Debug.debug) {
            HashMap traceParams = new HashMap();
            traceParams.put("param", new Integer(index));
            Debug.trcEnter(traceParams);
        }

        // Must come before the array read below: an index of 0 would otherwise become -1 and raise
        // ArrayIndexOutOfBoundsException instead of LinterError.
        checkIndex(index);

        // Returned as the record holds it; no mapping of the value happens here.
        int isNullable = m_parameterInfo[index - 1].m_nullable;

        if (Debug.debug)
            Debug.trcReturn(new Integer(isNullable));

        return isNullable;
    }
    
    public boolean isSigned(int index) throws SQLException {
        if (Debug.debug) {
            HashMap traceParams = new HashMap();
            traceParams.put("param", new Integer(index));
            Debug.trcEnter(traceParams);
        }

        checkIndex(index);

        // Only these nine numeric types count as signed. Every other type code, including ones
        // unknown to java.sql.Types, reports false.
        switch (m_parameterInfo[index - 1].m_sqlType) {
          case Types.BIGINT:
          case Types.INTEGER:
          case Types.SMALLINT:
          case Types.TINYINT:
          case Types.REAL:
          case Types.DECIMAL:
          case Types.NUMERIC:
          case Types.FLOAT:
          case Types.DOUBLE:
            if (Debug.debug)
                Debug.trcReturn(new Boolean(true));

            return true;

          default:
            if (Debug.debug)
                Debug.trcReturn(new Boolean(false));

            return false;
        }
    }
    
    public int getPrecision(int index) throws SQLException {
        if (Debug.debug) {
            HashMap traceParams = new HashMap();
            traceParams.put("param", new Integer(index));
            Debug.trcEnter(traceParams);
        }

        checkIndex(index);

        // Precision and scale are passed through as stored, with no defaulting by type.
        int precision = m_parameterInfo[index - 1].m_precision;

        if (Debug.debug)
            Debug.trcReturn(new Integer(precision));

        return precision;
    }
    
    public int getScale(int index) throws SQLException {
        if (Debug.debug) {
            HashMap traceParams = new HashMap();
            traceParams.put("param", new Integer(index));
            Debug.trcEnter(traceParams);
        }

        checkIndex(index);

        int scale = m_parameterInfo[index - 1].m_scale;

        if (Debug.debug)
            Debug.trcReturn(new Integer(scale));

        return scale;
    }
    
    public int getParameterType(int index) throws SQLException {
        if (Debug.debug) {
            HashMap traceParams = new HashMap();
            traceParams.put("param", new Integer(index));
            Debug.trcEnter(traceParams);
        }

        checkIndex(index);

        // This is the same type code that isSigned switches on, so the two answers stay
        // consistent.
        int sqlType = m_parameterInfo[index - 1].m_sqlType;

        if (Debug.debug)
            Debug.trcReturn(new Integer(sqlType));

        return sqlType;
    }
    
    public String getParameterTypeName(int index) throws SQLException {
        if (Debug.debug) {
            HashMap traceParams = new HashMap();
            traceParams.put("param", new Integer(index));
            Debug.trcEnter(traceParams);
        }

        checkIndex(index);

        String typeName = m_parameterInfo[index - 1].m_typeName;

        if (Debug.debug)
            Debug.trcReturn(typeName);

        return typeName;
    }
    
    public String getParameterClassName(int index) throws SQLException {
        if (Debug.debug) {
            HashMap traceParams = new HashMap();
            traceParams.put("param", new Integer(index));
            Debug.trcEnter(traceParams);
        }

        checkIndex(index);

        String className = m_parameterInfo[index - 1].m_className;

        if (Debug.debug)
            Debug.trcReturn(className);

        return className;
    }
    
    public int getParameterMode(int index) throws SQLException {
        if (Debug.debug) {
            HashMap traceParams = new HashMap();
            traceParams.put("param", new Integer(index));
            Debug.trcEnter(traceParams);
        }

        checkIndex(index);

        // raw parameter mode: 0 is IN, 512 is OUT, anything else is IN OUT
        int mode = m_parameterInfo[index - 1].m_mode;

        // The 512 test runs first, then the test for 0; every other value, for example 1 or 256,
        // falls to the last branch and is reported as IN OUT.
        if (mode == 512) {
            if (Debug.debug)
                Debug.trcReturn(new Integer(ParameterMetaData.parameterModeOut));

            return ParameterMetaData.parameterModeOut;
        }
        else if (mode == 0) {
            if (Debug.debug)
                Debug.trcReturn(new Integer(ParameterMetaData.parameterModeIn));

            return ParameterMetaData.parameterModeIn;
        }
        else {
            if (Debug.debug)
                Debug.trcReturn(new Integer(ParameterMetaData.parameterModeInOut));

            return ParameterMetaData.parameterModeInOut;
        }
    }
    
    // checks if the parameterIndex is valid
    protected void checkIndex(int parameterIndex) throws SQLException {
        if (Debug.debug) {
            HashMap traceParams = new HashMap();
            traceParams.put("param", new Integer(parameterIndex));
            Debug.trcEnter(traceParams);
        }

        // The valid range is 1 to length inclusive; with three parameters, indexes 1, 2 and 3 pass
        // and read elements 0 to 2, while 0 or 4 throw.
        if (parameterIndex < 1 || parameterIndex > m_parameterInfo.length) {
            if (Debug.debug)
                Debug.trcThrowLinterErrorException(15012, "07009");

            // The same error codes are raised for indexes that are too small and too large, so
            // callers cannot tell the two apart from the exception.
            throw new LinterError(15012, "07009");
        }
    }
}
