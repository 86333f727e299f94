/*
 * Gives callers of a prepared call the values of its output parameters, which sit in the slot
 * arrays m_params and m_parameterInfo inherited from LinterPreparedStatement. Each typed getter
 * sends its 1-based index through getOutputParameter. That method checks the index, the
 * parameter's mode and the slot's presence, records whether the value is SQL NULL in m_wasNull,
 * and returns the slot's LinterObject. The getter then asks that object for the Java type it
 * wants. The registerOutParameter overloads only validate through checkRegisterOutParameter and
 * store nothing, so a read depends on the slot's mode and content and not on any registered type.
 */
package com.melnovan.jdbc.jdbc2;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterObject;
import com.melnovan.jdbc.LinterPreparedStatement;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Every output-parameter getter reads the slots inherited from LinterPreparedStatement through
 * getOutputParameter. Index, mode and null checks and the wasNull flag therefore behave the same
 * for every Java type.
 */
public class LinterCallableStatementImpl extends LinterPreparedStatement {

    /**
     * Written only by getOutputParameter and read only by wasNull, so it always describes the
     * parameter most recently fetched by any getter.
     */
    protected boolean m_wasNull;

    /**
     * All statement setup, including the parameter slots the getters read, is done by the
     * superclass from the SQL text; this constructor adds only the flag and the trace.
     */
    public LinterCallableStatementImpl(LinterConnectionInterface conn_,
            int rsType_, int rsConcur_, int rsHoldCur_, String sql_) throws SQLException {
        // m_params and m_parameterInfo used below belong to the inherited state this call builds,
        // so they exist before any getter can run.
        super(conn_, rsType_, rsConcur_, rsHoldCur_, sql_);
        // wasNull reports false until a parameter has been read successfully.
        m_wasNull = false;
            // The boxed arguments and the map are built only when tracing is on, and the same
            // pattern guards every trace block in this class.
            if (Debug.debug) {
                HashMap paramsValues = new HashMap();
                paramsValues.put("connection", conn_);
                paramsValues.put("resultSetType", new Integer(rsType_));
                paramsValues.put("resultSetConcurrency", new Integer(rsConcur_));
                paramsValues.put("resultSetHoldability", new Integer(rsHoldCur_));
                paramsValues.put("query", sql_);
                Debug.trcConstructor(this, paramsValues);
            }
    }

    /**
     * Returns the slot for a 1-based JDBC index; index 1 maps to m_params[0]. An out-of-range
     * index gives 15012/42S22, a mode that is not accepted gives 15013/HY097, and an empty slot
     * gives 15018/42S22.
     */
    protected LinterObject getOutputParameter(int i) throws SQLException {
                // The index is traced as the caller passed it, before the decrement below.
                if (Debug.debug) {
                    HashMap paramsValues = new HashMap();
                    paramsValues.put("i", new Integer(i));
                    Debug.trcEnter(paramsValues);
                }
                // Index 0 becomes -1 and fails the lower bound, while index 3 reads m_params[2].
                --i;
        // The bound comes from m_params, but m_parameterInfo is indexed with the same value, so
        // m_parameterInfo must hold an entry for every m_params slot.
        if (i < 0 || i >= this.m_params.length) {
            if (Debug.debug) Debug.trcThrowLinterErrorException(LinterError.E_INVALID_PARAMETER_INDEX, "42S22");
            throw new LinterError(LinterError.E_INVALID_PARAMETER_INDEX, "42S22");
        }
        // The mode is read before the slot is checked for null, so an input-only parameter reports
        // HY097 even when its slot is empty.
        int mode_ = this.m_parameterInfo[i].m_mode;
        // Only the two mode values 256 and 512 allow reading. Any other mode is rejected before
        // the slot is touched.
        if (mode_ != LinterConst.pInputOutput &&
                mode_ != LinterConst.pOutput) {
            if (Debug.debug) Debug.trcThrowLinterErrorException(LinterError.E_INVALID_PARAMETER_TYPE, "HY097");
            throw new LinterError(LinterError.E_INVALID_PARAMETER_TYPE, "HY097");
        }
        // A null slot means no value object is held for this parameter, which differs from a held
        // SQL NULL reported by isNull.
        if (this.m_params[i] == null) {
            if (Debug.debug) Debug.trcThrowLinterErrorException(LinterError.E_PARAMETER_UNDEFINED, "42S22");
            throw new LinterError(LinterError.E_PARAMETER_UNDEFINED, "42S22");
        }
        // Set only after all checks pass, so a failed read leaves wasNull as the previous
        // successful read left it.
        m_wasNull = this.m_params[i].isNull();
        // The element itself is returned, so the getter's conversion works on the object held in
        // the slot.
        LinterObject ret = this.m_params[i];
                if (Debug.debug) {
                    Debug.trcReturn(ret);
                }
        return ret;
    }

    /**
     * Reflects the most recent successful read through getOutputParameter, whichever getter made
     * it.
     */
    public boolean wasNull() throws SQLException {
                // No open-statement check is made here, so this call does not throw and still
                // returns the last recorded flag.
                if (Debug.debug) Debug.trcSimpleFunction(null,new Boolean(m_wasNull));
        return m_wasNull;
    }

    /**
     * A call such as getObject(2) replaces the wasNull state left by an earlier read of another
     * parameter, because the flag is set on every successful slot lookup.
     */
    public Object getObject(int parameterIndex) throws SQLException {
                    if (Debug.debug) {
                        HashMap paramsValues = new HashMap();
                        paramsValues.put("i", new Integer(parameterIndex));
                        Debug.trcEnter(paramsValues);
                    }
        // Conversion to the Java type is left to LinterObject; the getters below follow the same
        // pattern.
        Object ret = this.getOutputParameter(parameterIndex).getObject();
                        if (Debug.debug) {
                            Debug.trcReturn(ret);
                        }
        return ret;
    }

    /**
     * Only the trace shows the map; the lookup is the same as getObject(i), so the type map has no
     * effect on the result.
     */
    public Object getObject(int i, Map map) throws SQLException {
                        if (Debug.debug) {
                            HashMap paramsValues = new HashMap();
                            paramsValues.put("i", new Integer(i));
                            paramsValues.put("map", map);
                            Debug.trcEnter(paramsValues);
                        }
        Object ret = this.getOutputParameter(i).getObject();;
                        if (Debug.debug) {
                            Debug.trcReturn(ret);
                        }
        return ret;
    }

    public byte getByte(int i) throws SQLException {
                        if (Debug.debug) {
                            HashMap paramsValues = new HashMap();
                            paramsValues.put("i", new Integer(i));
                            Debug.trcEnter(paramsValues);
                        }
        // m_wasNull is set inside getOutputParameter before getByte converts, so if the conversion
        // throws, wasNull already describes this parameter.
        byte ret = this.getOutputParameter(i).getByte();
                if (Debug.debug) {
                    // The primitive is boxed only for the trace; the same holds in the other
                    // primitive getters.
                    Debug.trcReturn(new Byte(ret));
                }
        return ret;
    }

    public short getShort(int i) throws SQLException {
                if (Debug.debug) {
                    HashMap paramsValues = new HashMap();
                    paramsValues.put("i", new Integer(i));
                    Debug.trcEnter(paramsValues);
                }
        // As with getByte, callers should check wasNull after the read to tell a SQL NULL apart
        // from a returned value.
        short ret = this.getOutputParameter(i).getShort();
                if (Debug.debug) {
                    Debug.trcReturn(new Short(ret));
                }
        return ret;
    }

    public int getInt(int i) throws SQLException {
                if (Debug.debug) {
                    HashMap paramsValues = new HashMap();
                    paramsValues.put("i", new Integer(i));
                    Debug.trcEnter(paramsValues);
                }
        // A null or out-of-range value is handled entirely by LinterObject.getInt; this method
        // adds only the index, mode and slot checks.
        int ret = this.getOutputParameter(i).getInt();
                if (Debug.debug) {
                    Debug.trcReturn(new Integer(ret));
                }
        return ret;
    }

    public long getLong(int i) throws SQLException {
                if (Debug.debug) {
                    HashMap paramsValues = new HashMap();
                    paramsValues.put("i", new Integer(i));
                    Debug.trcEnter(paramsValues);
                }
        long ret = this.getOutputParameter(i).getLong();
                if (Debug.debug) {
                    Debug.trcReturn(new Long(ret));
                }
        return ret;
    }

    public boolean getBoolean(int i) throws SQLException {
                if (Debug.debug) {
                    HashMap paramsValues = new HashMap();
                    paramsValues.put("i", new Integer(i));
                    Debug.trcEnter(paramsValues);
                }
        // The boolean conversion rules come from LinterObject.getBoolean, not from this class.
        boolean ret = this.getOutputParameter(i).getBoolean();
                        if (Debug.debug) {
                            Debug.trcReturn(new Boolean(ret));
                        }
        return ret;
    }

    /**
     * precision_ is traced under the name "scale" and handed unchanged to
     * LinterObject.getBigDecimal.
     */
    public BigDecimal getBigDecimal(int i, int precision_) throws SQLException {
                    if (Debug.debug) {
                        HashMap paramsValues = new HashMap();
                        paramsValues.put("i", new Integer(i));
                        paramsValues.put("scale", new Integer(precision_));
                        Debug.trcEnter(paramsValues);
                    }
        BigDecimal ret = this.getOutputParameter(i).getBigDecimal(precision_);
                    if (Debug.debug) {
                        Debug.trcReturn(ret);
                    }
        return ret;
    }

    public BigDecimal getBigDecimal(int i) throws SQLException {
                    if (Debug.debug) {
                        HashMap paramsValues = new HashMap();
                        paramsValues.put("i", new Integer(i));
                        Debug.trcEnter(paramsValues);
                    }
        // This overload passes no precision and leaves scale handling to
        // LinterObject.getBigDecimal().
        BigDecimal ret = this.getOutputParameter(i).getBigDecimal();
                    if (Debug.debug) {
                        Debug.trcReturn(ret);
                    }
        return ret;
    }

    public float getFloat(int i) throws SQLException {
                    if (Debug.debug) {
                        HashMap paramsValues = new HashMap();
                        paramsValues.put("i", new Integer(i));
                        Debug.trcEnter(paramsValues);
                    }
        float ret = this.getOutputParameter(i).getFloat();
                        if (Debug.debug) {
                            Debug.trcReturn(new Float(ret));
                        }
        return ret;
    }

    public double getDouble(int i) throws SQLException {
                        if (Debug.debug) {
                            HashMap paramsValues = new HashMap();
                            paramsValues.put("i", new Integer(i));
                            Debug.trcEnter(paramsValues);
                        }
        double ret = this.getOutputParameter(i).getDouble();
                if (Debug.debug) {
                    Debug.trcReturn(new Double(ret));
                }
        return ret;
    }

    public Date getDate(int i) throws SQLException {
                if (Debug.debug) {
                    HashMap paramsValues = new HashMap();
                    paramsValues.put("i", new Integer(i));
                    Debug.trcEnter(paramsValues);
                }
        Date ret = this.getOutputParameter(i).getDate();
                if (Debug.debug) {
                    Debug.trcReturn(ret);
                }
        return ret;
    }

    public Date getDate(int i, Calendar calendar_) throws SQLException {
                if (Debug.debug) {
                    HashMap paramsValues = new HashMap();
                    paramsValues.put("i", new Integer(i));
                    paramsValues.put("calendar", calendar_);
                    Debug.trcEnter(paramsValues);
                }
        // The calendar is forwarded unchanged, and this class never reads it; the Time and
        // Timestamp overloads do the same.
        Date ret = this.getOutputParameter(i).getDate(calendar_);
                if (Debug.debug) {
                    Debug.trcReturn(ret);
                }
        return ret;
    }


    public Time getTime(int i) throws SQLException {
                if (Debug.debug) {
                    HashMap paramsValues = new HashMap();
                    paramsValues.put("i", new Integer(i));
                    Debug.trcEnter(paramsValues);
                }
        Time ret = this.getOutputParameter(i).getTime();
                        if (Debug.debug) {
                            Debug.trcReturn(ret);
                        }
        return ret;
    }

    public Time getTime(int i, Calendar calendar_) throws SQLException {
                    if (Debug.debug) {
                        HashMap paramsValues = new HashMap();
                        paramsValues.put("i", new Integer(i));
                        paramsValues.put("calendar", calendar_);
                        Debug.trcEnter(paramsValues);
                    }
        Time ret = this.getOutputParameter(i).getTime(calendar_);
                    if (Debug.debug) {
                        Debug.trcReturn(ret);
                    }
        return ret;
    }

    public Timestamp getTimestamp(int i) throws SQLException {
                        if (Debug.debug) {
                            HashMap paramsValues = new HashMap();
                            paramsValues.put("i", new Integer(i));
                            Debug.trcEnter(paramsValues);
                        }
        Timestamp ret = this.getOutputParameter(i).getTimestamp();
                    if (Debug.debug) {
                        Debug.trcReturn(ret);
                    }
        return ret;
    }

    public Timestamp getTimestamp(int i, Calendar calendar_) throws SQLException {
                        if (Debug.debug) {
                            HashMap paramsValues = new HashMap();
                            paramsValues.put("i", new Integer(i));
                            paramsValues.put("calendar", calendar_);
                            Debug.trcEnter(paramsValues);
                        }
        Timestamp ret = this.getOutputParameter(i).getTimestamp(calendar_);
        if (Debug.debug) {
            Debug.trcReturn(ret);
        }
        return ret;
    }

    public byte[] getBytes(int i) throws SQLException {
                if (Debug.debug) {
                    HashMap paramsValues = new HashMap();
                    paramsValues.put("i", new Integer(i));
                    Debug.trcEnter(paramsValues);
                }
        byte[] ret = this.getOutputParameter(i).getBytes();
                if (Debug.debug) {
                    Debug.trcReturn(ret);
                }
        return ret;
    }

    public Blob getBlob(int i) throws SQLException {
                    if (Debug.debug) {
                        HashMap paramsValues = new HashMap();
                        paramsValues.put("i", new Integer(i));
                        Debug.trcEnter(paramsValues);
                    }
        // The Blob comes from the slot's LinterObject; this method does no LOB handling of its
        // own.
        Blob ret = this.getOutputParameter(i).getBlob();
                    if (Debug.debug) {
                        Debug.trcReturn(ret);
                    }
        return ret;
    }

    public Clob getClob(int i) throws SQLException {
                    if (Debug.debug) {
                        HashMap paramsValues = new HashMap();
                        paramsValues.put("i", new Integer(i));
                        Debug.trcEnter(paramsValues);
                    }
        Clob ret = this.getOutputParameter(i).getClob();
                    if (Debug.debug) {
                        Debug.trcReturn(ret);
                    }
        return ret;
    }

    public String getString(int i) throws SQLException {
                    if (Debug.debug) {
                        HashMap paramsValues = new HashMap();
                        paramsValues.put("i", new Integer(i));
                        Debug.trcEnter(paramsValues);
                    }
        String ret = this.getOutputParameter(i).getString();
                        if (Debug.debug) {
                            Debug.trcReturn(ret);
                        }
        return ret;
    }

    public Ref getRef(int i) throws SQLException {
                    if (Debug.debug) {
                        HashMap paramsValues = new HashMap();
                        paramsValues.put("i", new Integer(i));
                        Debug.trcEnter(paramsValues);
                    }
        // A Ref can still be read from any slot in an output or input-output mode, even though
        // checkRegisterOutParameter refuses REF as a registration type.
        Ref ret = this.getOutputParameter(i).getRef();
                    if (Debug.debug) {
                        Debug.trcReturn(ret);
                    }
        return ret;
    }

    public Array getArray(int i) throws SQLException {
                    if (Debug.debug) {
                        HashMap paramsValues = new HashMap();
                        paramsValues.put("i", new Integer(i));
                        Debug.trcEnter(paramsValues);
                    }
        // Likewise ARRAY is refused at registration, but this read path applies only the checks in
        // getOutputParameter.
        Array ret = this.getOutputParameter(i).getArray();
        if (Debug.debug) {
            Debug.trcReturn(ret);
        }
        return ret;
    }

    /**
     * All three overloads reduce to the same index and type check; scale and type name appear only
     * in the trace.
     */
    public void registerOutParameter(int i, int sqlType_, int precision_) throws SQLException {
                        if (Debug.debug) {
                            HashMap paramsValues = new HashMap();
                            paramsValues.put("parameterIndex", new Integer(i));
                            paramsValues.put("sqlType", new Integer(sqlType_));
                            paramsValues.put("scale", new Integer(precision_));
                            Debug.trcEnter(paramsValues);
                        }
        // Nothing is stored after the check, so registering the same index twice or with a
        // different type changes no state.
        this.checkRegisterOutParameter(i, sqlType_);
                        if (Debug.debug) {
                            Debug.trcReturn();
                        }
    }

    public void registerOutParameter(int i, int type_, String name_) throws SQLException {
                        if (Debug.debug) {
                            HashMap paramsValues = new HashMap();
                            // This overload traces the index under the key "paramIndex", while the
                            // other two use "parameterIndex".
                            paramsValues.put("paramIndex", new Integer(i));
                            paramsValues.put("sqlType", new Integer(type_));
                            paramsValues.put("typeName", name_);
                            Debug.trcEnter(paramsValues);
                        }
        this.checkRegisterOutParameter(i, type_);
                        if (Debug.debug) {
                            Debug.trcReturn();
                        }
    }

    public void registerOutParameter(int i, int type_) throws SQLException {
                        if (Debug.debug) {
                            HashMap paramsValues = new HashMap();
                            paramsValues.put("parameterIndex", new Integer(i));
                            paramsValues.put("sqlType", new Integer(type_));
                            Debug.trcEnter(paramsValues);
                        }
        // The type code is compared against java.sql.Types constants, so vendor-specific codes
        // fall through to the default case and are accepted.
        this.checkRegisterOutParameter(i, type_);
                        if (Debug.debug) {
                            Debug.trcReturn();
                        }
    }


    /**
     * Validation shared by the registerOutParameter overloads. checkOpen runs first, so a closed
     * statement is reported before any index error.
     */
    protected void checkRegisterOutParameter(int i, int type_) throws SQLException {
                // The trace records the 1-based index before checkOpen runs, so it appears even
                // when the statement turns out to be closed.
                if (Debug.debug) {
                    HashMap paramsValues = new HashMap();
                    paramsValues.put("parameterIndex", new Integer(i));
                    paramsValues.put("sqlType", new Integer(type_));
                    Debug.trcEnter(paramsValues);
                }
        this.checkOpen();
        // Decrements only the local copy. The same 1-based rule and 15012/42S22 error as in
        // getOutputParameter apply.
        --i;
        // For a statement with two slots, index 2 becomes 1 and passes, while index 3 becomes 2
        // and fails with the index error.
        if (i < 0 || i >= this.m_params.length) {
            if (Debug.debug) Debug.trcThrowLinterErrorException(LinterError.E_INVALID_PARAMETER_INDEX, "42S22");
            throw new LinterError(LinterError.E_INVALID_PARAMETER_INDEX, "42S22");
        }
        // JAVA_OBJECT, STRUCT, ARRAY and REF cannot be output parameters
        switch (type_) {
            // Only these four type codes are refused, with 15002/IM001. Every other code passes,
            // and the parameter's mode is not checked here.
            case Types.JAVA_OBJECT:
            case Types.STRUCT:
            case Types.ARRAY:
            case Types.REF: {
                if (Debug.debug) Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED, "IM001");
                throw new LinterError(LinterError.E_NOT_IMPLEMENTED, "IM001");
            }
            // Accepted types leave the method without recording anything, as the callers rely on.
            default: {
                break;
            }
        }
                // The trace return is reached only when neither the index check nor the type check
                // has thrown.
                if (Debug.debug) {
                    Debug.trcReturn();
                }
    }
}
