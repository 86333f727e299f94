/*
 * Gives binary column values two working readings and refuses every other one. getObject returns
 * the array from getBytes unchanged, and getString turns that same array into a hex dump through
 * HexDumper, keeping null as null. Because both read through getBytes, whatever a subclass's
 * getBytes returns decides both results. Every boolean, numeric and date/time getter and setter
 * follows one fixed pattern. With Debug.debug set, it traces entry (setters also trace their
 * argument in a map) and the coming failure. It then throws LinterSQLException with
 * E_INVALID_DATA_CONVERSION and state "07006", whether tracing is on or not. This class declares
 * no fields, and its methods need no call order.
 */
package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.HexDumper;
import com.melnovan.jdbc.exception.LinterError;
import com.melnovan.jdbc.exception.LinterSQLException;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashMap;

/**
 * Base for binary column values. They can be read as bytes or as text (a hex dump). Every numeric,
 * boolean and date/time accessor is final and always throws, so no subclass can give these
 * conversions a meaning.
 */
public abstract class JDBCBinaryBase extends JDBCObjectBase {

    // The value is returned as byte array object
    // Parameters:
    // -
    // Results:
    // The result is delivered in ByteArray
    public Object getObject() throws SQLException{
        // When Debug.debug is false every trace call is skipped, and the method reduces to
        // returning getBytes().
        if (Debug.debug) Debug.trcEnter();

        // No copy or conversion is made here: a null from getBytes yields a null object, and an
        // empty array stays an empty array.
        byte[] res = getBytes();
        if (Debug.debug) Debug.trcReturn(res);
        return res;
    }

    /**
     * Not final, unlike the conversions below, so a subclass may replace the hex-dump reading;
     * JDBCBlob in this document does so, decoding the bytes as UTF-16LE text.
     */
    public String getString() throws SQLException{
        if (Debug.debug) Debug.trcEnter();
        String s;
        byte[] value = getBytes();
        // A null value stays null rather than being hex-dumped; any other value, even an empty
        // array, goes through HexDumper.
        if (value == null){
            s = null;
        } else {
            s = HexDumper.hexDump(value);
        }
        // The trace records the returned string, including a null result, just before the return.
        if (Debug.debug) Debug.trcReturn(s);
    	return s;
    }

    /**
     * Binary data has no boolean reading. The call always fails with the same code and state as
     * every other unsupported conversion in this class.
     */
    public final boolean getBoolean() throws SQLException{
        if (Debug.debug) {
            Debug.trcEnter(); 
            // The trace records the same code and state as the exception below, so keep the two in
            // step if either changes.
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
        }
        // The throw sits outside the debug block, so the call fails whether tracing is on or off;
        // the trace call above only records the failure.
        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
    }

    public final  void setBoolean(boolean val) throws SQLException{
        if (Debug.debug){
            // The argument map is built only inside the debug block, so no boxing or map
            // allocation happens when tracing is off.
            HashMap args = new HashMap();
            args.put("value",new Boolean(val));
            Debug.trcEnter(args); 
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
        }
        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
    }

    /**
     * The numeric getters all fail alike. Since they are final, a subclass cannot turn any of them
     * into a working conversion.
     */
    public final  byte getByte() throws SQLException{
        // Each numeric getter below repeats this same three-step shape: trace entry, trace the
        // coming exception, then throw.
        if (Debug.debug) {
            Debug.trcEnter(); 
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
        }
        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
    }

    public final  short getShort() throws SQLException{
        if (Debug.debug){
            Debug.trcEnter(); 
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
        }
        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
    }

    public final  int getInt() throws SQLException{
        if (Debug.debug){
            Debug.trcEnter(); 
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
        }
        // getInt never reads the stored value, so a null column value also ends in this exception
        // rather than giving 0.
        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
    }

    public final  long getLong() throws SQLException{
        if (Debug.debug){
            Debug.trcEnter(); 
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
        }
        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
    }

    public final  float getFloat() throws SQLException{
        if (Debug.debug){
            Debug.trcEnter(); 
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
        }
        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
    }

    public final  double getDouble() throws SQLException{
        if (Debug.debug){
            Debug.trcEnter(); 
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
        }
        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
    }

    public final  BigDecimal getBigDecimal() throws SQLException{
        if (Debug.debug){
            Debug.trcEnter(); 
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
        }
        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
    }

    /**
     * The setters mirror the getters. The argument is only put into the trace and never stored,
     * and the call then fails.
     */
    public final  void setByte(byte val) throws SQLException{
        if (Debug.debug){
            HashMap args = new HashMap();
            args.put("value",new Byte(val));
            Debug.trcEnter(args);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
        }
        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
    }

    public final  void setShort(short val) throws SQLException{
        if (Debug.debug){
            HashMap args = new HashMap();
            args.put("value",new Short(val));
            Debug.trcEnter(args);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
        }
        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
    }

    public final  void setInt(int val) throws SQLException{
        if (Debug.debug){
            HashMap args = new HashMap();
            // This setter traces its argument under the key "val", while the other setters here
            // use "value", so a search of trace output by key must allow for both names.
            args.put("val",new Integer(val));
            Debug.trcEnter(args);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
        }
        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
    }

    public final  void setLong(long val) throws SQLException{
        if (Debug.debug){
            HashMap args = new HashMap();
            args.put("value",new Long(val));
            Debug.trcEnter(args);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
        }
        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
    }

    public final  void setFloat(float val) throws SQLException{
        if (Debug.debug){
            HashMap args = new HashMap();
            args.put("value",new Float(val));
            Debug.trcEnter(args);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
        }
        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
    }

    public final  void setDouble(double val) throws SQLException{
        if (Debug.debug){
            HashMap args = new HashMap();
            args.put("value",new Double(val));
            Debug.trcEnter(args);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
        }
        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
    }

    public final  void setBigDecimal(BigDecimal val) throws SQLException{
        if (Debug.debug){
            HashMap args = new HashMap();
            // Reference arguments go into the map without boxing; HashMap accepts a null value, so
            // a null BigDecimal is traced as null and the call still throws.
            args.put("value",val);
            Debug.trcEnter(args);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
        }
        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
    }

    /**
     * Date, time and timestamp access fails the same way for reading and writing.
     */
    public final  Date getDate() throws SQLException{
        if (Debug.debug){
            Debug.trcEnter(); 
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
        }
        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
    }

    public final  void setDate(Date val) throws SQLException{
        if (Debug.debug){
            HashMap args = new HashMap();
            // As with setBigDecimal, a null Date is traced as null; any argument, null or not,
            // ends in the same exception.
            args.put("value",val);
            Debug.trcEnter(args);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
        }
        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
    }

    public final  Time getTime() throws SQLException {
        if (Debug.debug){
            Debug.trcEnter(); 
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
        }
        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
    }

    public final  void setTime(Time val) throws SQLException{
        if (Debug.debug){
            HashMap args = new HashMap();
            args.put("value",val);
            Debug.trcEnter(args);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
        }
        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
    }

    public final  Timestamp getTimestamp() throws SQLException{
        if (Debug.debug){
            Debug.trcEnter(); 
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
        }
        // Like getDate and getTime, this never reaches the data, so it fails even when the column
        // value is null.
        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
    }

    public final  void setTimestamp(Timestamp val) throws SQLException{
        if (Debug.debug){
            HashMap args = new HashMap();
            args.put("value",val);
            Debug.trcEnter(args);
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
        }
        // Like every setter here, this throws before touching any stored value, so a failed call
        // leaves the column value unchanged.
        throw new LinterSQLException(LinterError.E_INVALID_DATA_CONVERSION,"07006");
    }


}
