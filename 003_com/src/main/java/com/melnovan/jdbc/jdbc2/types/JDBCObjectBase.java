/*
 * Holds the state shared by every JDBC 2.0 column value: a SQL NULL flag, column index, precision,
 * scale and connection. It also implements the conversions that can be built from the abstract
 * typed accessors that subclasses supply. setObject checks the runtime class of a value and hands
 * it to the matching typed setter. The scale-taking variants first store or apply the scale, then
 * delegate to the plain setter or getter. Accessors for types the driver does not handle always
 * throw LinterError(15002, "IM001"). Subclasses report out-of-range conversions through
 * makeDataTruncation.
 */
package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.DataTruncation;
import java.sql.Date;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;

/**
 * JDBC 2.0 Implementation of Java Data Types that are capable of representing
 * JDBC 2.0 column of different types.
 */
public abstract class JDBCObjectBase implements JDBC2Object {
   /**
    * Starts true, so a freshly built column object reports SQL NULL until a subclass reads or sets
    * a value.
    */
   protected boolean m_isNull = true;
   /**
    * Stays -1 until setColumnIndex is called, and this index is what makeDataTruncation puts into
    * the DataTruncation it throws.
    */
   protected int     m_index = -1;
   protected int     m_precision = 0;
   /**
    * Stored without checks; setObject with a scale and setObjectScale overwrite it, and setObject
    * later reads it back as the length for stream values.
    */
   protected int     m_scale = 0;
   /**
    * Package-private and assigned only by setConnection; open does not store the connection it is
    * given.
    */
   LinterConnectionInterface m_connection;

   public void setConnection(LinterConnectionInterface c) {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("connection", c);
         Debug.trcSimpleFunction(h, null);
      }

      this.m_connection = c;
   }

   /**
    * In this base class open only traces its arguments and keeps none of them, so a subclass that
    * needs the cursor or column number must override it.
    */
   public void open(LinterConnectionInterface c, short cursor,
                    short fieldNr) throws SQLException {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("connection", c);
         h.put("cursor", new Integer(cursor));
         h.put("column", new Integer(fieldNr));
         Debug.trcSimpleFunction(h);
      }
   }

   /**
    * A no-op apart from tracing, like close below; subclasses that buffer data override these.
    */
   public void write() throws SQLException {
      if (Debug.debug) {
         Debug.trcSimpleFunction(null);
      }
   }

   public void close() throws SQLException {
      if (Debug.debug) {
         Debug.trcSimpleFunction(null);
      }
   }

   public final void setColumnIndex(int index) {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("index", new Integer(index));
         Debug.trcSimpleFunction(h);
      }

      m_index = index;
   }

   public final int getColumnIndex() {
      if (Debug.debug) {
         Debug.trcSimpleFunction(null, new Integer(m_index));
      }

      return m_index;
   }

   /**
    * Subclasses return the byte length of their encoded form, e.g. JDBCSmallInt returns 3 for NULL
    * and 5 otherwise.
    */
   public abstract int size();   

   public final void setPrecision(int prec) {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("precision", new Integer(prec));
         Debug.trcSimpleFunction(h);
      }

      m_precision = prec;
   }

   public final int getPrecision() {
      if (Debug.debug) {
         Debug.trcSimpleFunction(null, new Integer(m_precision));
      }

      return m_precision;
   }

   public final void setScale(int scale) {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("scale", new Integer(scale));
         Debug.trcSimpleFunction(h);
      }

      m_scale = scale;
   }

   public final int getScale() {
      if (Debug.debug) {
         Debug.trcSimpleFunction(null, new Integer(m_scale));
      }

      return m_scale;
   }

   public final boolean isNull() {
      if (Debug.debug) {
         Debug.trcSimpleFunction(null, new Boolean(m_isNull));
      }

      return m_isNull;
   }

   /**
    * Always throws, never returns; callers test the range first and call this so the assignment
    * after it is skipped. dataSize and transferSize are byte widths, e.g. an int squeezed into a
    * short passes 4 and 2. parameter=false and read=true are fixed.
    */
   protected final void makeDataTruncation(int dataSize,
                                                                 int transferSize) throws DataTruncation {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("dataSize", new Integer(dataSize));
         h.put("transferSize", new Integer(transferSize));
         Debug.trcEnter(h);
         Debug.trcThrowException(DataTruncation.class,
                                 " params: index = " +
                                 m_index +
                                 ", parameter = " +
                                 false +
                                 ", read = " +
                                 true +
                                 ", dataSize = " +
                                 dataSize +
                                 ", transferSize = " +
                                 transferSize);
      }

      throw new DataTruncation(m_index, false, true, dataSize,
                               transferSize);
   }

   /*
    * Following methods are never supported by JDBCObjectX classes.
    * JDBCObjectX.getXXX has implementation that is always throwing
    * LinterError(15002, "IM001")
    */
   public final Ref getRef() throws SQLException {
      if (Debug.debug) {
         Debug.trcEnter();
         Debug.trcThrowLinterErrorException(15002,
                                            "IM001");
      }

      throw new LinterError(15002, "IM001");
   }

   public final Array getArray() throws SQLException {
      if (Debug.debug) {
         Debug.trcEnter();
         Debug.trcThrowLinterErrorException(15002,
                                            "IM001");
      }

      throw new LinterError(15002, "IM001");
   }

   public final URL getURL() throws SQLException {
      if (Debug.debug) {
         Debug.trcEnter();
         Debug.trcThrowLinterErrorException(15002,
                                            "IM001");
      }

      throw new LinterError(15002, "IM001");
   }

   /**
    * Gets the value from the subclass's no-argument getBigDecimal and rescales it with half-even
    * rounding: 2.345 at scale 2 becomes 2.34 and 2.355 becomes 2.36. A NULL column yields null.
    */
   public final BigDecimal getBigDecimal(int i) throws SQLException {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("scale", new Integer(i));
         Debug.trcEnter(h);
      }

      BigDecimal r = getBigDecimal();
      if (r != null) {
         r = r.setScale(i, BigDecimal.ROUND_HALF_EVEN);
      }
      if (Debug.debug) {
         Debug.trcReturn(r);
      }

      return r;
   }

   /**
    * Only the Calendar overloads live here; the plain getDate, getTime and getTimestamp come from
    * subclasses.
    */
   public final Date getDate(Calendar cal) throws SQLException {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("calendar", cal);
         Debug.trcEnter(h);
         Debug.trcThrowLinterErrorException(15002,
                                            "IM001");
      }

      throw new LinterError(15002, "IM001");
   }

   public final Time getTime(Calendar cal) throws SQLException  {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("calendar", cal);
         Debug.trcEnter(h);
         Debug.trcThrowLinterErrorException(15002,
                                            "IM001");
      }

      throw new LinterError(15002, "IM001");
   }

   public final Timestamp getTimestamp(Calendar cal) throws SQLException {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("calendar", cal);
         Debug.trcEnter(h);
         Debug.trcThrowLinterErrorException(15002,
                                            "IM001");
      }

      throw new LinterError(15002, "IM001");
   }

   public final void setArray(Array value) throws SQLException {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("array", value);
         Debug.trcEnter(h);
         Debug.trcThrowLinterErrorException(15002,
                                            "IM001");
      }

      throw new LinterError(15002, "IM001");
   }

   /**
    * The scale is stored before delegating so the two-argument setObject sees it, and it stays in
    * m_scale after the call returns.
    */
   public final void setObject(Object value, int targetType,
                               int scale) throws SQLException {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("value", value);
         h.put("targetSqlType", new Integer(targetType));
         h.put("scale", new Integer(scale));
         Debug.trcEnter(h);
      }

      m_scale = scale;
      setObject(value, targetType);
      if (Debug.debug) {
         Debug.trcReturn();
      }
   }

   /**
    * For an InputStream or Reader value, the scale given here becomes the stream length, because
    * setObject passes m_scale to the stream setters.
    */
   public final void setObjectScale(Object value,
                                    int scale) throws SQLException {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("value", value);
         h.put("scale", new Integer(scale));
         Debug.trcEnter(h);
      }

      m_scale = scale;
      setObject(value);
      if (Debug.debug) {
         Debug.trcReturn();
      }
   }

   /**
    * Dispatches on the runtime class and stops at the first match: null goes to setNull and each
    * wrapper is unboxed into its typed setter. A class not listed, such as Character or
    * java.util.Date, ends in LinterError(15004, "HY004").
    */
   public final void setObject(Object value) throws SQLException {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("value", value);
         Debug.trcEnter(h);
      }

      if (value == null) {
         setNull();
      } else if (value instanceof Integer) {
         setInt(((Integer)value).intValue());
      } else if (value instanceof String) {
         setString((String)value);
      } else if (value instanceof Short) {
         setShort(((Short)value).shortValue());
      } else if (value instanceof byte[]) {
         setBytes((byte[])value);
      } else if (value instanceof Long) {
         setLong(((Long)value).longValue());
      } else if (value instanceof Float) {
         setFloat(((Float)value).floatValue());
      } else if (value instanceof Double) {
         setDouble(((Double)value).doubleValue());
      } else if (value instanceof Byte) {
         setByte(((Byte)value).byteValue());
      } else if (value instanceof Boolean) {
         setBoolean(((Boolean)value).booleanValue());
      } else if (value instanceof BigDecimal) {
         setBigDecimal((BigDecimal)value);
      } else if (value instanceof java.sql.Timestamp) {
         setTimestamp((java.sql.Timestamp)value);
      } else if (value instanceof java.sql.Date) {
         setDate((java.sql.Date)value);
      } else if (value instanceof java.sql.Time) {
         setTime((java.sql.Time)value);
      } else if (value instanceof Blob) {
         setBlob((Blob)value);
      } else if (value instanceof Clob) {
         setClob((Clob)value);
      } else if (value instanceof Ref) {
         // setRef always throws, so a Ref value ends with LinterError(15002, "IM001") rather than
         // HY004.
         setRef((Ref)value);
      } else if (value instanceof InputStream) {
         // The length is whatever m_scale currently holds: the scale set by setObjectScale or the
         // three-argument setObject, otherwise the last value stored (initially 0).
         setBinaryStream((InputStream)value, m_scale);
      } else if (value instanceof Reader) {
         setCharacterStream((Reader)value, m_scale);
      } else {
         if (Debug.debug) {
            Debug.trcThrowLinterErrorException(15004,
                                               "HY004");
         }

         throw new LinterError(15004, "HY004");
      }

      if (Debug.debug) {
         Debug.trcReturn();
      }
   }

   /**
    * Rounds half-even to the requested scale before delegating, e.g. 1.25 at scale 1 gives 1.2. A
    * null value is passed through unchanged to the one-argument setter.
    */
   public final void setBigDecimal(BigDecimal value,
                                   int scale) throws SQLException {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("value", value);
         h.put("scale", new Integer(scale));
         Debug.trcEnter(h);
      }

      if (value != null) {
         value = value.setScale(scale, BigDecimal.ROUND_HALF_EVEN);
      }
      setBigDecimal(value);
      if (Debug.debug) {
         Debug.trcReturn();
      }
   }

   /**
    * Unlike the other Calendar setters this one is not final and throws, so a subclass may
    * override it; setTime and setTimestamp instead drop the Calendar and delegate.
    */
   public void setDate(Date value, Calendar cal) throws SQLException {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("value", value);
         h.put("calendar", cal);
         Debug.trcEnter(h);
         Debug.trcThrowLinterErrorException(15002,
                                            "IM001");
      }

      throw new LinterError(15002, "IM001");
   }

   public final void setTime(Time value,  Calendar cal) throws SQLException {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("value", value);
         h.put("calendar", cal);
         Debug.trcEnter(h);
      }

      // The Calendar argument is not used; the time is stored exactly as setTime(Time) stores it.
      setTime(value);
      if (Debug.debug) {
         Debug.trcReturn();
      }
   }

   // ignore the local timezone
   public final void setTimestamp(Timestamp value,
                                  Calendar cal) throws SQLException {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("value", value);
         h.put("calendar", cal);
         Debug.trcEnter(h);
      }

      setTimestamp(value);
      if (Debug.debug) {
         Debug.trcReturn();
      }
   }

   /**
    * setRef and setURL reject every value with the same error as the unsupported getters, whether
    * or not the value is null.
    */
   public final void setRef(Ref value) throws SQLException {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("ref", value);
         Debug.trcEnter(h);
         Debug.trcThrowLinterErrorException(15002,
                                            "IM001");
      }

      throw new LinterError(15002, "IM001");
   }

   public final void setURL(URL value) throws SQLException {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("url", value);
         Debug.trcEnter(h);
         Debug.trcThrowLinterErrorException(15002,
                                            "IM001");
      }

      throw new LinterError(15002, "IM001");
   }

}
