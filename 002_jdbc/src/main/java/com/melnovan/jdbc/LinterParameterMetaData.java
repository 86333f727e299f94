/*
 * Answers ParameterMetaData queries from an array of ParameterInfo records, one per statement
 * parameter. Callers number parameters from 1, while the array is indexed from 0. Every
 * per-parameter method first validates the index with checkIndex, then returns the matching field
 * or a value derived from it.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.ParameterInfo;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class LinterParameterMetaData implements ParameterMetaData {

    protected ParameterInfo[] m_parameterInfo = null;


    //constructor
    public LinterParameterMetaData(ParameterInfo[] parameterInfo) {
        m_parameterInfo = parameterInfo;
    }

    public int getParameterCount() throws SQLException {
        return m_parameterInfo.length;
    }

    public int isNullable(int param) throws SQLException {
        checkIndex(param);
        return m_parameterInfo[param-1].m_nullable;
    }

    public boolean isSigned(int param) throws SQLException {
        checkIndex(param);
        // Only the listed numeric types count as signed; BIT, BOOLEAN, character, binary and date
        // types return false.
        switch(m_parameterInfo[param-1].m_sqlType) {
            case Types.BIGINT:
            case Types.INTEGER:
            case Types.TINYINT: //-6
            case Types.SMALLINT:
            case Types.DOUBLE:
            case Types.DECIMAL:
            case Types.NUMERIC:
            case Types.FLOAT:
            case Types.REAL:
                return true;
            default:
                return false;
        }
    }

    public int getPrecision(int param) throws SQLException {
        checkIndex(param);
        return m_parameterInfo[param-1].m_precision;
    }

    public int getScale(int param) throws SQLException {
        checkIndex(param);
        return m_parameterInfo[param-1].m_scale;
    }

    public int getParameterType (int param)
        throws SQLException
    {
        checkIndex(param);
        return m_parameterInfo[param-1].m_sqlType;
    }

    public String getParameterTypeName (int param)
        throws SQLException
    {
        checkIndex(param);
        return m_parameterInfo[param-1].m_typeName;
    }

    public String getParameterClassName (int param)
        throws SQLException
    {
        checkIndex(param);
        return m_parameterInfo[param - 1].m_className;
    }

    public int getParameterMode (int param)
        throws SQLException
    {
        checkIndex(param);
        // Raw mode 512 maps to OUT and 0 to IN; any other value is reported as IN OUT.
        switch (m_parameterInfo[param-1].m_mode) {
            case 512:
                return ParameterMetaData.parameterModeOut;
            case 0:
                return ParameterMetaData.parameterModeIn;
        }
        return ParameterMetaData.parameterModeInOut;
    }

    // parameter indexes are 1-based
    protected void checkIndex (int index)
        throws SQLException
    {
        // With three parameters, indexes 1 to 3 pass, while 0 or 4 fails with error 15012.
        if (index < 1 || index > m_parameterInfo.length) {
           throw new LinterError(15012, "07009");
        }
    }

}
