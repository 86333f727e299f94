/*
 * Adds name-based access to a callable statement's parameters on top of the index-based jdbc2
 * statement it extends. Each by-name getter and setter resolves the name through the m_hash map to
 * an Integer index. It then passes that index to the inherited index-based accessor and calls the
 * matching typed read or write on the LinterObject it gets back. Getters go through the
 * output-parameter accessor and setters through the input-parameter accessor, so both directions
 * share one name-to-index table. Registering an out parameter by name checks, in order, that the
 * statement is open, that the name is known and that the SQL type is accepted.
 */
package com.melnovan.jdbc.jdbc3;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterObject;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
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
 * The only field it adds is m_hash, and every method it defines, except getURL(int), takes a
 * parameter name.
 */
public class LinterCallableStatementImpl extends com.melnovan.jdbc.jdbc2.LinterCallableStatementImpl {
   /**
    * Maps a parameter name (the String key) to its Integer index, and every name-based method
    * looks its name up here. Keys are matched with HashMap equality, so case and spacing must
    * agree exactly with the stored key. Values must be Integer objects, or the cast in each lookup
    * throws ClassCastException.
    */
   protected HashMap m_hash;

   /**
    * The jdbc2 constructor runs first and m_hash is assigned only afterwards, so m_hash is still
    * null while the superclass constructor executes. Name lookups must not be reached before this
    * constructor has finished.
    */
   public LinterCallableStatementImpl(LinterConnectionInterface connection, int resultSetType, int resultSetConcurrency, int resultSetHoldability, String query) throws SQLException {
      super(connection, resultSetType, resultSetConcurrency, resultSetHoldability, query);
      // The trace map is built only when Debug.debug is set, so the int arguments are boxed only
      // when tracing is on.
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("connection", connection);
         params.put("resultSetType", new Integer(resultSetType));
         params.put("resultSetConcurrency", new Integer(resultSetConcurrency));
         params.put("resultSetHoldability", new Integer(resultSetHoldability));
         params.put("query", query);
         Debug.trcConstructor(this, params);
      }

      // The map starts empty, so every by-name call fails its lookup with 42S22 until entries are
      // added.
      this.m_hash = new HashMap();
   }

   /**
    * Resolves a name to the LinterObject of an output parameter. Example: if m_hash holds "total"
    * -> 3, the call becomes getOutputParameter(3) on the index-based overload, and its result is
    * returned unchanged.
    */
   protected LinterObject getOutputParameter(String parameterName) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         Debug.trcEnter(params);
      }

      Integer index = (Integer)this.m_hash.get(parameterName);
      // A missing name and a name mapped to null both come back from get as null and take this
      // branch. A null parameterName is a legal HashMap key, so it also ends here unless null
      // itself has been mapped.
      if (index == null) {
         if (Debug.debug) {
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_PARAMETER_NAME, "42S22");
         }

         // The error is traced before it is thrown because the throw leaves the method without
         // reaching trcReturn, and the trace would otherwise show no outcome.
         throw new LinterError(LinterError.E_INVALID_PARAMETER_NAME, "42S22");
      } else {
         // intValue() unboxes the stored index, and this method applies no range check of its own
         // before passing it on.
         LinterObject parameter = this.getOutputParameter(index.intValue());
         if (Debug.debug) {
            Debug.trcReturn(parameter);
         }

         return parameter;
      }
   }

   /**
    * Performs the same lookup as getOutputParameter(String) but ends in the index-based
    * input-parameter accessor, and every setter uses this path. Because both paths share m_hash, a
    * name that is both set and read resolves to the same index in each direction.
    */
   protected LinterObject getInputParameter(String parameterName) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         Debug.trcEnter(params);
      }

      Integer index = (Integer)this.m_hash.get(parameterName);
      if (index == null) {
         if (Debug.debug) {
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_PARAMETER_NAME, "42S22");
         }

         throw new LinterError(LinterError.E_INVALID_PARAMETER_NAME, "42S22");
      } else {
         LinterObject parameter = this.getInputParameter(index.intValue());
         if (Debug.debug) {
            Debug.trcReturn(parameter);
         }

         return parameter;
      }
   }

   /**
    * Reads through the output-parameter path, so the name must be in m_hash. The Java object
    * returned is whatever LinterObject.getObject() produces for the stored value.
    */
   public Object getObject(String parameterName) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         Debug.trcEnter(params);
      }

      Object value = this.getOutputParameter(parameterName).getObject();
      if (Debug.debug) {
         Debug.trcReturn(value);
      }

      return value;
   }

   /**
    * The value comes from the same LinterObject.getObject() call that getObject(String) uses, and
    * typeMap is placed in the trace map.
    */
   public Object getObject(String parameterName, Map typeMap) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("map", typeMap);
         Debug.trcEnter(params);
      }

      Object value = this.getOutputParameter(parameterName).getObject();
      if (Debug.debug) {
         Debug.trcReturn(value);
      }

      return value;
   }

   /**
    * The primitive getters all follow one pattern: a lookup, a typed read on the LinterObject,
    * then boxing (here new Byte) only for the trace. A failed lookup throws before any read, so an
    * unknown name never yields a default such as 0.
    */
   public byte getByte(String parameterName) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         Debug.trcEnter(params);
      }

      byte value = this.getOutputParameter(parameterName).getByte();
      if (Debug.debug) {
         Debug.trcReturn(new Byte(value));
      }

      return value;
   }

   public short getShort(String parameterName) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         Debug.trcEnter(params);
      }

      short value = this.getOutputParameter(parameterName).getShort();
      if (Debug.debug) {
         Debug.trcReturn(new Short(value));
      }

      return value;
   }

   public int getInt(String parameterName) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         Debug.trcEnter(params);
      }

      int value = this.getOutputParameter(parameterName).getInt();
      if (Debug.debug) {
         Debug.trcReturn(new Integer(value));
      }

      return value;
   }

   public long getLong(String parameterName) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         Debug.trcEnter(params);
      }

      long value = this.getOutputParameter(parameterName).getLong();
      if (Debug.debug) {
         Debug.trcReturn(new Long(value));
      }

      return value;
   }

   public boolean getBoolean(String parameterName) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         Debug.trcEnter(params);
      }

      boolean value = this.getOutputParameter(parameterName).getBoolean();
      if (Debug.debug) {
         Debug.trcReturn(new Boolean(value));
      }

      return value;
   }

   /**
    * The BigDecimal is returned exactly as LinterObject.getBigDecimal() gives it, and this method
    * applies no scale or rounding.
    */
   public BigDecimal getBigDecimal(String parameterName) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         Debug.trcEnter(params);
      }

      BigDecimal value = this.getOutputParameter(parameterName).getBigDecimal();
      if (Debug.debug) {
         Debug.trcReturn(value);
      }

      return value;
   }

   public float getFloat(String parameterName) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         Debug.trcEnter(params);
      }

      float value = this.getOutputParameter(parameterName).getFloat();
      if (Debug.debug) {
         Debug.trcReturn(new Float(value));
      }

      return value;
   }

   public double getDouble(String parameterName) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         Debug.trcEnter(params);
      }

      double value = this.getOutputParameter(parameterName).getDouble();
      if (Debug.debug) {
         Debug.trcReturn(new Double(value));
      }

      return value;
   }

   public Date getDate(String parameterName) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         Debug.trcEnter(params);
      }

      Date value = this.getOutputParameter(parameterName).getDate();
      if (Debug.debug) {
         Debug.trcReturn(value);
      }

      return value;
   }

   /**
    * The Calendar is forwarded to LinterObject.getDate(Calendar), and that is the only difference
    * from getDate(String), so any time-zone adjustment happens in that call.
    */
   public Date getDate(String parameterName, Calendar calendar) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("calendar", calendar);
         Debug.trcEnter(params);
      }

      Date value = this.getOutputParameter(parameterName).getDate(calendar);
      if (Debug.debug) {
         Debug.trcReturn(value);
      }

      return value;
   }

   public Time getTime(String parameterName) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         Debug.trcEnter(params);
      }

      Time value = this.getOutputParameter(parameterName).getTime();
      if (Debug.debug) {
         Debug.trcReturn(value);
      }

      return value;
   }

   public Time getTime(String parameterName, Calendar calendar) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("calendar", calendar);
         Debug.trcEnter(params);
      }

      Time value = this.getOutputParameter(parameterName).getTime(calendar);
      if (Debug.debug) {
         Debug.trcReturn(value);
      }

      return value;
   }

   public Timestamp getTimestamp(String parameterName) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         Debug.trcEnter(params);
      }

      Timestamp value = this.getOutputParameter(parameterName).getTimestamp();
      if (Debug.debug) {
         Debug.trcReturn(value);
      }

      return value;
   }

   public Timestamp getTimestamp(String parameterName, Calendar calendar) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("calendar", calendar);
         Debug.trcEnter(params);
      }

      Timestamp value = this.getOutputParameter(parameterName).getTimestamp(calendar);
      if (Debug.debug) {
         Debug.trcReturn(value);
      }

      return value;
   }

   /**
    * The array from LinterObject.getBytes() is returned and traced as the same reference, and this
    * method makes no copy of its own.
    */
   public byte[] getBytes(String parameterName) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         Debug.trcEnter(params);
      }

      byte[] value = this.getOutputParameter(parameterName).getBytes();
      if (Debug.debug) {
         Debug.trcReturn(value);
      }

      return value;
   }

   /**
    * The Blob comes straight from the LinterObject, and this method keeps no reference to it.
    */
   public Blob getBlob(String parameterName) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         Debug.trcEnter(params);
      }

      Blob value = this.getOutputParameter(parameterName).getBlob();
      if (Debug.debug) {
         Debug.trcReturn(value);
      }

      return value;
   }

   public Clob getClob(String parameterName) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         Debug.trcEnter(params);
      }

      Clob value = this.getOutputParameter(parameterName).getClob();
      if (Debug.debug) {
         Debug.trcReturn(value);
      }

      return value;
   }

   public String getString(String parameterName) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         Debug.trcEnter(params);
      }

      String value = this.getOutputParameter(parameterName).getString();
      if (Debug.debug) {
         Debug.trcReturn(value);
      }

      return value;
   }

   public Ref getRef(String parameterName) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         Debug.trcEnter(params);
      }

      Ref value = this.getOutputParameter(parameterName).getRef();
      if (Debug.debug) {
         Debug.trcReturn(value);
      }

      return value;
   }

   public Array getArray(String parameterName) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         Debug.trcEnter(params);
      }

      Array value = this.getOutputParameter(parameterName).getArray();
      if (Debug.debug) {
         Debug.trcReturn(value);
      }

      return value;
   }

   /**
    * This method bypasses m_hash and calls the inherited getOutputParameter(int) directly, so it
    * works without any name entry, and its trace key is "i". Example: getURL(2) reads the
    * LinterObject at index 2 and returns its getURL().
    */
   public URL getURL(int parameterIndex) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("i", new Integer(parameterIndex));
         Debug.trcEnter(params);
      }

      URL value = this.getOutputParameter(parameterIndex).getURL();
      if (Debug.debug) {
         Debug.trcReturn(value);
      }

      return value;
   }

   /**
    * The name-based counterpart of getURL(int) resolves the name to an index first and then makes
    * the same getURL() read.
    */
   public URL getURL(String parameterName) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         Debug.trcEnter(params);
      }

      URL value = this.getOutputParameter(parameterName).getURL();
      if (Debug.debug) {
         Debug.trcReturn(value);
      }

      return value;
   }

   /**
    * The setters mirror the getters through getInputParameter(String): they resolve the name, then
    * write the value into the input LinterObject. They return nothing, so only trcReturn() without
    * a value is traced.
    */
   public void setArray(String parameterName, Array value) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("val", value);
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setArray(value);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   /**
    * sqlType, a code from java.sql.Types, is forwarded to LinterObject.setNull so that the null
    * carries a declared type.
    */
   public void setNull(String parameterName, int sqlType) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("sqlType", new Integer(sqlType));
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setNull(sqlType);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   /**
    * Ends in the same LinterObject.setNull(int) call as the two-argument form, passing sqlType,
    * and typeName goes into the trace map.
    */
   public void setNull(String parameterName, int sqlType, String typeName) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("sqlType", new Integer(sqlType));
         params.put("typeName", typeName);
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setNull(sqlType);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   /**
    * No target type is supplied, so the stored type is whatever LinterObject.setObject(Object)
    * derives from value.
    */
   public void setObject(String parameterName, Object value) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("val", value);
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setObject(value);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   public void setObject(String parameterName, Object value, int targetSqlType) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("val", value);
         params.put("targetSqlType", new Integer(targetSqlType));
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setObject(value, targetSqlType);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   /**
    * scale is forwarded together with targetSqlType. Example: setObject("amt", v, Types.DECIMAL,
    * 2) ends in setObject(v, Types.DECIMAL, 2) on the LinterObject resolved for "amt".
    */
   public void setObject(String parameterName, Object value, int targetSqlType, int scale) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("val", value);
         params.put("targetSqlType", new Integer(targetSqlType));
         params.put("scale", new Integer(scale));
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setObject(value, targetSqlType, scale);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   public void setByte(String parameterName, byte value) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         // The byte is widened to Integer only for the trace, and the byte itself is what setByte
         // receives.
         params.put("val", new Integer(value));
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setByte(value);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   public void setShort(String parameterName, short value) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("val", new Integer(value));
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setShort(value);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   public void setInt(String parameterName, int value) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("val", new Integer(value));
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setInt(value);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   public void setLong(String parameterName, long value) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         // The trace uses a Long wrapper because an Integer cannot hold every long value.
         params.put("val", new Long(value));
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setLong(value);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   public void setBoolean(String parameterName, boolean value) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("val", new Boolean(value));
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setBoolean(value);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   public void setBigDecimal(String parameterName, BigDecimal value, int scale) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("val", value);
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setBigDecimal(value, scale);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   /**
    * Without a scale argument the call goes to the one-argument LinterObject.setBigDecimal instead
    * of the overload used by the method above.
    */
   public void setBigDecimal(String parameterName, BigDecimal value) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("val", value);
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setBigDecimal(value);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   public void setFloat(String parameterName, float value) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("val", new Float(value));
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setFloat(value);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   public void setDouble(String parameterName, double value) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("val", new Double(value));
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setDouble(value);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   public void setDate(String parameterName, Date value) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("val", value);
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setDate(value);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   /**
    * The Calendar is forwarded to LinterObject.setDate(Date, Calendar), which mirrors
    * getDate(String, Calendar) on the output side.
    */
   public void setDate(String parameterName, Date value, Calendar calendar) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("val", value);
         params.put("calendar", calendar);
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setDate(value, calendar);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   public void setTime(String parameterName, Time value) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("val", value);
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setTime(value);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   public void setTime(String parameterName, Time value, Calendar calendar) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("val", value);
         params.put("calendar", calendar);
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setTime(value, calendar);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   public void setTimestamp(String parameterName, Timestamp value) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("val", value);
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setTimestamp(value);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   public void setTimestamp(String parameterName, Timestamp value, Calendar calendar) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("val", value);
         params.put("calendar", calendar);
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setTimestamp(value, calendar);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   /**
    * The array reference is passed on and traced as is, and this method makes no copy before
    * handing it over.
    */
   public void setBytes(String parameterName, byte[] value) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("val", value);
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setBytes(value);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   /**
    * The stream is forwarded with its declared length, and this method does not read, close or
    * wrap it.
    */
   public void setAsciiStream(String parameterName, InputStream in, int length) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("in", in);
         params.put("len", new Integer(length));
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setAsciiStream(in, length);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   /**
    * Resolves the name like the other stream setters and forwards the stream and length unchanged
    * to LinterObject.setUnicodeStream.
    */
   public void SetUnicodeStream(String parameterName, InputStream in, int length) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("in", in);
         params.put("len", new Integer(length));
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setUnicodeStream(in, length);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   public void setBinaryStream(String parameterName, InputStream in, int length) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("in", in);
         params.put("len", new Integer(length));
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setBinaryStream(in, length);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   public void setBlob(String parameterName, Blob value) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("val", value);
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setBlob(value);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   public void setClob(String parameterName, Clob value) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("val", value);
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setClob(value);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   /**
    * The Reader is traced under the key "in", the same key the InputStream setters use, and is
    * forwarded with its length unchanged.
    */
   public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("in", reader);
         params.put("len", new Integer(length));
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setCharacterStream(reader, length);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   public void setRef(String parameterName, Ref value) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("val", value);
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setRef(value);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   public void setString(String parameterName, String value) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("val", value);
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setString(value);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   /**
    * The URL object is forwarded unconverted to LinterObject.setURL, which matches getURL on the
    * output side.
    */
   public void setURL(String parameterName, URL value) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("name", parameterName);
         params.put("val", value);
         Debug.trcEnter(params);
      }

      this.getInputParameter(parameterName).setURL(value);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   /**
    * Validation is done by checkRegisterOutParameter with the name and type. Example:
    * registerOutParameter("rate", Types.NUMERIC, 4) returns normally when "rate" is mapped and the
    * statement is open, but throws with IM001 if Types.STRUCT is passed instead.
    */
   public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("parameterName", parameterName);
         params.put("sqlType", new Integer(sqlType));
         params.put("scale", new Integer(scale));
         Debug.trcEnter(params);
      }

      this.checkRegisterOutParameter(parameterName, sqlType);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   /**
    * Follows the same validation path as the scale overload. A typeName cannot make STRUCT, REF or
    * ARRAY acceptable, because the check receives only sqlType.
    */
   public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("parameterName", parameterName);
         params.put("sqlType", new Integer(sqlType));
         params.put("typeName", typeName);
         Debug.trcEnter(params);
      }

      this.checkRegisterOutParameter(parameterName, sqlType);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   /**
    * Performs exactly the same checks as the other two overloads, with no extra argument to trace.
    */
   public void registerOutParameter(String parameterName, int sqlType) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("parameterName", parameterName);
         params.put("sqlType", new Integer(sqlType));
         Debug.trcEnter(params);
      }

      this.checkRegisterOutParameter(parameterName, sqlType);
      if (Debug.debug) {
         Debug.trcReturn();
      }

   }

   /**
    * Validates in a fixed order: open state, then name, then type. Because of that order,
    * registerOutParameter("missing", Types.REF) reports the unknown name with 42S22 rather than
    * IM001, and a closed statement fails in checkOpen before either check.
    */
   protected void checkRegisterOutParameter(String parameterName, int sqlType) throws SQLException {
      if (Debug.debug) {
         HashMap params = new HashMap();
         params.put("parameterName", parameterName);
         params.put("sqlType", new Integer(sqlType));
         Debug.trcEnter(params);
      }

      // The open-state check comes first, so a closed statement is reported whatever name or type
      // is passed.
      this.checkOpen();
      // Uses the same m_hash lookup as getOutputParameter(String), so any name accepted here is
      // also readable by the typed getters.
      Integer index = (Integer)this.m_hash.get(parameterName);
      if (index == null) {
         if (Debug.debug) {
            Debug.trcThrowLinterErrorException(LinterError.E_INVALID_PARAMETER_NAME, "42S22");
         }

         throw new LinterError(LinterError.E_INVALID_PARAMETER_NAME, "42S22");
      } else {
         // A rejected type raises 15002 with SQLSTATE IM001, the standard state for an optional
         // feature the driver does not support.
         switch (sqlType) {
            // DATALINK, JAVA_OBJECT, STRUCT, ARRAY and REF cannot be registered as out parameters
            case Types.DATALINK:
            case Types.JAVA_OBJECT:
            case Types.STRUCT:
            case Types.ARRAY:
            case Types.REF:
               if (Debug.debug) {
                  Debug.trcThrowLinterErrorException(LinterError.E_NOT_IMPLEMENTED, "IM001");
               }

               throw new LinterError(LinterError.E_NOT_IMPLEMENTED, "IM001");
            // Any other type code is accepted, including codes not listed above. The method traces
            // a normal return and ends without throwing.
            default:
               if (Debug.debug) {
                  Debug.trcReturn();
               }

         }
      }
   }
}
