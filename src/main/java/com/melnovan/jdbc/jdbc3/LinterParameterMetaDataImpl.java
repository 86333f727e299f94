/*
 * Reports per-parameter metadata for a prepared statement by reading the fields of a ParameterInfo
 * array that it holds by reference. Each per-index accessor first calls checkIndex, then reads
 * element param - 1. Most accessors return the stored value unchanged, but isSigned derives a
 * boolean from the SQL type and getParameterMode maps the raw mode to JDBC constants. When
 * Debug.debug is set, calls are traced on entry and on return.
 */
package com.melnovan.jdbc.jdbc3;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.ParameterInfo;
import com.melnovan.jdbc.exception.LinterError;
import com.melnovan.jdbc.exception.LinterSQLException;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;

/**
 * Parameter metadata backed by the ParameterInfo array from the prepared statement. Every accessor
 * takes a 1-based index.
 */
public class LinterParameterMetaDataImpl{

  /**
   * Element i - 1 describes parameter i. Both getParameterCount and checkIndex take the count from
   * this array's length.
   */
  protected ParameterInfo[] m_parameterInfo = null;

  /**
   * The constructor traces the incoming array before storing it, and it does no validation of its
   * own.
   */
  public LinterParameterMetaDataImpl(ParameterInfo[] parameterInfo) {
    if (Debug.debug) {
      HashMap __pp= new HashMap();
      __pp.put("parameterInfo", parameterInfo);
      Debug.trcSimpleFunction(__pp, null);
    }
    // The array is kept by reference, not copied, so later changes to it show through here.
    m_parameterInfo = parameterInfo;
  }

  public int getParameterCount() throws SQLException {
    if (Debug.debug) Debug.trcSimpleFunction(null, new Integer(m_parameterInfo.length));
    // The array must be non-null. An empty array gives 0, and then every index fails checkIndex.
    return m_parameterInfo.length;
  }

  /**
   * The stored m_nullable value is returned as is, with no mapping applied in this method.
   */
  public int isNullable(int param) throws SQLException {
    if (Debug.debug) {
      HashMap __pp= new HashMap();
      __pp.put("param", new Integer(param));
      Debug.trcEnter(__pp);
    }
    // Validating first means a bad index raises SQLException with SQLState 07009 instead of an
    // ArrayIndexOutOfBoundsException.
    checkIndex(param);
    // For example, param 1 reads element 0.
    int nullable = m_parameterInfo[param - 1].m_nullable;
    if (Debug.debug) {
      Debug.trcReturn(new Integer(nullable));
    }
    return nullable;
  }

  /**
   * The answer comes only from the parameter's m_sqlType, not from the stored precision or scale.
   */
  public boolean isSigned(int param) throws SQLException {
    if (Debug.debug) {
      HashMap __pp= new HashMap();
      __pp.put("param", new Integer(param));
      Debug.trcEnter(__pp);
    }
    checkIndex(param);
    int sqlType = m_parameterInfo[param - 1].m_sqlType;
      // Only the numeric types listed below count as signed. Any other code, including unknown
      // ones, gives false.
      switch (sqlType){
        // For example, Types.DECIMAL matches here and returns true, while Types.VARCHAR matches no
        // case and reaches the false return.
        case Types.BIGINT:
        case Types.DECIMAL:
        case Types.NUMERIC:
        case Types.DOUBLE:
        case Types.INTEGER:
        case Types.FLOAT:
        case Types.REAL:        
        case Types.TINYINT:
        case Types.SMALLINT:{
        	if (Debug.debug) {
                Debug.trcReturn(new Boolean(true));
              }
              return true;
        }
      }
    	  
      if (Debug.debug) {
          Debug.trcReturn(new Boolean(false));
        }
      return false;
  }

  /**
   * The stored precision is returned without adjustment for the type.
   */
  public int getPrecision(int param) throws SQLException {
    if (Debug.debug) {
      HashMap __pp= new HashMap();
      __pp.put("param", new Integer(param));
      Debug.trcEnter(__pp);
    }
    checkIndex(param);
    int precision = m_parameterInfo[param - 1].m_precision;
    if (Debug.debug) {
      Debug.trcReturn(new Integer(precision));
    }
    return precision;
  }

  /**
   * The stored scale is returned without adjustment for the type.
   */
  public int getScale(int param) throws SQLException {
    if (Debug.debug) {
      HashMap __pp= new HashMap();
      __pp.put("param", new Integer(param));
      Debug.trcEnter(__pp);
    }
    checkIndex(param);
    int scale = m_parameterInfo[param - 1].m_scale;
    if (Debug.debug) {
      Debug.trcReturn(new Integer(scale));
    }
    return scale;
  }

  /**
   * This is the same m_sqlType field that isSigned tests.
   */
  public int getParameterType(int param) throws SQLException {
    if (Debug.debug) {
      HashMap __pp= new HashMap();
      __pp.put("param", new Integer(param));
      Debug.trcEnter(__pp);
    }
    checkIndex(param);
    int type = m_parameterInfo[param - 1].m_sqlType;
    if (Debug.debug) {
      Debug.trcReturn(new Integer(type));
    }
    return type;
  }

  public String getParameterTypeName(int param) throws SQLException {
    if (Debug.debug) {
      HashMap __pp= new HashMap();
      __pp.put("param", new Integer(param));
      Debug.trcEnter(__pp);
    }
    checkIndex(param);
    String typeName = m_parameterInfo[param - 1].m_typeName;
    if (Debug.debug) {
      Debug.trcReturn(typeName);
    }
    return typeName;
  }

  public String getParameterClassName(int param) throws SQLException {
    if (Debug.debug) {
      HashMap __pp= new HashMap();
      __pp.put("param", new Integer(param));
      Debug.trcEnter(__pp);
    }
    checkIndex(param);
    String className = m_parameterInfo[param - 1].m_className;
    if (Debug.debug) {
      Debug.trcReturn(className);
    }
    return className;
  }

  /**
   * The raw m_mode value is compared with LinterConst constants to pick one of three JDBC mode
   * values.
   */
  public int getParameterMode(int param) throws SQLException {
    if (Debug.debug) {
      HashMap __pp= new HashMap();
      __pp.put("param", new Integer(param));
      Debug.trcEnter(__pp);
    }
    checkIndex(param);
    int mode = m_parameterInfo[param - 1].m_mode;
    // The raw mode is mapped to JDBC constants: 512 means out and 0 means in. Any other value is
    // reported as in/out.
    if (mode == LinterConst.pOutput) {
      if (Debug.debug) {
        Debug.trcReturn(new Integer(ParameterMetaData.
                                    parameterModeOut));
      }
      return ParameterMetaData.parameterModeOut;
    }
    // The output test comes first, and any mode that matches neither constant falls through to
    // in/out.
    if (mode == LinterConst.pInput) {
      if (Debug.debug) {
        Debug.trcReturn(new Integer(ParameterMetaData.
                                    parameterModeIn));
      }
      return ParameterMetaData.parameterModeIn;
    }
    if (Debug.debug) {
      Debug.trcReturn(new Integer(ParameterMetaData.
                                  parameterModeInOut));
    }
    return ParameterMetaData.parameterModeInOut;
  }

  /**
   * This is the shared guard that every per-index accessor calls before touching the array. It
   * accepts only 1 through the array length. For example, with three parameters, 0 and 4 are
   * rejected and 1 to 3 pass.
   */
  protected void checkIndex(int param) throws SQLException {
    if (Debug.debug) {
      HashMap __pp= new HashMap();
      __pp.put("param", new Integer(param));
      Debug.trcEnter(__pp);
    }
    // Parameter indexes are 1-based
    if (param < 1 || param > m_parameterInfo.length) {
      // The error is traced before the exception leaves the method, so the trace shows the
      // rejected index.
      if (Debug.debug) {
        Debug.trcThrowLinterErrorException(LinterError.E_INVALID_PARAMETER_INDEX,
                                     "07009");
      }
      throw new LinterSQLException(LinterError.E_INVALID_PARAMETER_INDEX,
                             "07009");
    }
  }
}
