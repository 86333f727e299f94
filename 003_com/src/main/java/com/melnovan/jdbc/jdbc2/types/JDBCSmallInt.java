/*
 * Represents a SMALLINT column as one Java short plus the inherited NULL flag. read fills it from
 * a LinterRequest. write encodes it as type code 8, a 2-byte length and the value, and size
 * reports the length of that encoding. The getters widen the short. setInt, setLong and getByte
 * narrow with range checks that throw DataTruncation. setFloat, setDouble and setBigDecimal narrow
 * by casting.
 */
package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;

import java.io.DataInputStream;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;

public class JDBCSmallInt extends JDBCNumber {
   /**
    * Meaningful only while m_isNull is false; setNull, setString(null) and setBigDecimal(null)
    * reset it to 0.
    */
   protected short        m_value;

   private static final String typeName = "SMALLINT";

   /**
    * Always marks the column non-NULL, then takes the next two bytes from the request as the
    * value.
    */
   public void read(LinterRequest r) throws SQLException {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("r", r);
         Debug.trcEnter(h);
      }

      m_isNull = false;
      m_value = r.readShort();

      if (Debug.debug) {
         Debug.trcReturn();
      }
   }

   public void write(LinterRequest r) throws SQLException {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("r", r);
         Debug.trcEnter(h);
      }

      // Type code 8, the same value getLinterType returns.
      r.out.writeByte(8);

      // A length of -1 marks NULL and carries no payload; otherwise the length 2 is followed by
      // the two value bytes.
      if (m_isNull) {
         r.out.writeShort(-1);
      } else {
         r.out.writeShort(2);
         r.out.writeShort(m_value);
      }
      if (Debug.debug) {
         Debug.trcReturn();
      }
   }

   public int size() {
      // Mirrors write: 1 type byte plus a 2-byte length gives 3 for NULL, and the 2 value bytes
      // make 5.
      int size = m_isNull ? 3 : 5;
      if (Debug.debug) {
         Debug.trcReturn(new Integer(size));
      }

      return size;
   }

   /*
    * Not supported; always throws.
    */
   public void read(DataInputStream dis) throws SQLException {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("dis", dis);
         Debug.trcEnter(h);
         Debug.trcThrowLinterErrorException(15002,
                                            "IM001");
      }

      throw new LinterError(15002, "IM001");
   }

   public int getLinterType() {
      if (Debug.debug) {
         Debug.trcReturn(new Integer(8));
      }

      return 8;
   }

   public final String getTypeName() {
      if (Debug.debug) {
         Debug.trcReturn(typeName);
      }

      return typeName;
   }

   public final void setNull() throws SQLException {
      if (Debug.debug) {
         Debug.trcEnter();
      }

      m_isNull = true;
      m_value = 0;

      if (Debug.debug) {
         Debug.trcReturn();
      }
   }

   public final Object getObject() throws SQLException {
      // Boxes the short as an Integer, e.g. 7 comes back as Integer 7.
      Integer r = m_isNull ? null : new Integer(m_value);
      if (Debug.debug) {
        Debug.trcReturn(r);
      }

      return r;
   }

   public final String getString() throws SQLException {
      String r = m_isNull ?      null : Short.toString(m_value);
      if (Debug.debug) {
        Debug.trcReturn(r);
      }

      return r;
   }

   public final void setString(String val) throws SQLException {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("val", val);
         Debug.trcEnter(h);
     }

      if (val == null) {
         m_isNull = true;
         m_value = 0;
      } else {
         m_isNull = false;
         // Short.parseShort throws NumberFormatException for text such as "70000" or "abc".
         m_value = Short.parseShort(val);
      }

      if (Debug.debug) {
         Debug.trcReturn();
      }
   }

   public final boolean getBoolean() throws SQLException {
      // Any nonzero value is true; a NULL column reads as false because every NULL path sets
      // m_value to 0.
      boolean r = (m_value != 0);
      if (Debug.debug) {
         Debug.trcReturn(new Boolean(r));
      }

      return r;
   }

   public final void setBoolean(boolean value) throws SQLException {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("value", new Boolean(value));
         Debug.trcEnter(h);
     }

      m_isNull = false;
      m_value = (short)(value ? 1 : 0);

      if (Debug.debug) {
         Debug.trcReturn();
      }
   }

   public final byte getByte() throws SQLException {
      if (Debug.debug) {
         Debug.trcEnter();
      }

      // Only -128..127 fits in a byte: 200 throws DataTruncation(2 bytes, 1 byte) instead of being
      // cast to -56.
      if (m_value < Byte.MIN_VALUE || 
          m_value > Byte.MAX_VALUE) {
         makeDataTruncation(2, 1);
      }
      if (Debug.debug) {
         Debug.trcReturn(new Byte((byte)m_value));
      }

      return (byte)m_value;
   }

   public final void setByte(byte val) throws SQLException {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("val", new Byte(val));
         Debug.trcEnter(h);
      }

      m_isNull = false;
      m_value = val;

      if (Debug.debug) {
         Debug.trcReturn();
      }
   }

   public final short getShort() throws SQLException {
      if (Debug.debug) {
         Debug.trcSimpleFunction(null, new Byte((byte)m_value));
      }
      return m_value;
   }

   public final void setShort(short value) throws SQLException {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("val", new Short(value));
         Debug.trcEnter(h);
      }

      m_isNull = false;
      m_value = value;

      if (Debug.debug) {
         Debug.trcReturn();
      }
   }

   public final int getInt() throws SQLException {
      if (Debug.debug) {
         Debug.trcReturn(new Integer(m_value));
      }
     
      return (int)m_value;
   }

   public final void setInt(int value) throws SQLException {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("value", new Integer(value));
         Debug.trcEnter(h);
      }

      // For 40000 this throws DataTruncation(4, 2) before either field changes, so the previous
      // value and NULL flag remain.
      if (value < Short.MIN_VALUE || value > Short.MAX_VALUE) {
         makeDataTruncation(4, 2);
      }
      m_isNull = false;
      m_value = (short)value;

      if (Debug.debug) {
         Debug.trcReturn();
      }
   }

   public final long getLong() throws SQLException {
      if (Debug.debug) {
         Debug.trcReturn(new Long(m_value));
      }

      return (long)m_value;
   }

   public final void setLong(long value) throws SQLException {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("value", new Long(value));
         Debug.trcEnter(h);
      }

      // Same check as setInt, but the source width reported is 8 bytes.
      if (value < Short.MIN_VALUE ||
          value > Short.MAX_VALUE) {
         makeDataTruncation(8, 2);
      }

      m_isNull = false;
      m_value = (short)value;

      if (Debug.debug) {
         Debug.trcReturn();
      }
   }
     
   public final float getFloat() throws SQLException {
      if (Debug.debug) {
         Debug.trcReturn(new Float(m_value));
      }

      return (float)m_value;
   }

   public final void setFloat(float value) throws SQLException {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("value", new Float(value));
         Debug.trcEnter(h);
      }

      m_isNull = false;
      // The int cast drops the fraction (3.9 → 3, -3.9 → -3), then the short cast keeps the low 16
      // bits, so 70000.0 becomes 4464.
      m_value = (short)(int)value;
      
      if (Debug.debug) {
         Debug.trcReturn();
      }
   }

   public final double getDouble() throws SQLException {
      if (Debug.debug) {
         Debug.trcReturn(new Double(m_value));
      }
     
      return (double)m_value;
   }

   public final void setDouble(double value) throws SQLException {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("value", new Double(value));
         Debug.trcEnter(h);
      }

      m_isNull = false;
      // Narrowed the same way as setFloat, e.g. 12.99 becomes 12.
      m_value = (short)(int)value;

      if (Debug.debug) {
         Debug.trcReturn();
      }
   }

   public BigDecimal getBigDecimal() throws SQLException {
      // BigDecimal.valueOf gives scale 0, so -5 becomes the BigDecimal -5.
      BigDecimal r = 
         m_isNull ? null : BigDecimal.valueOf(m_value);
      if (Debug.debug) {
         Debug.trcSimpleFunction(null, r);
      }

      return r;
   }

   public final void setBigDecimal(BigDecimal val) throws SQLException {
      if (Debug.debug) {
         HashMap h = new HashMap();
         h.put("value", val);
         Debug.trcEnter(h);
      }

      if (val == null) {
         m_isNull = true;
         m_value = 0;
      } else {
         m_isNull = false;
         // shortValue discards any fraction, e.g. 12.7 becomes 12.
         m_value = val.shortValue();
      }
      if (Debug.debug) {
         Debug.trcReturn();
      }
   }

}
