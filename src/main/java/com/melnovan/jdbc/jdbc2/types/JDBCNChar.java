package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.LinterRequest;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * Class JDBCNChar. NCHAR column type.
 */
public class JDBCNChar extends JDBCCharBase {

  static private final String typeName = "NCHAR";

  /**
   * Method read
   *
   * @param r linter request
   * @throws SQLException
   */
  @Override
  public void read(LinterRequest r) throws SQLException {
    if (Debug.debug) Debug.trcEnter(new HashMap() {
                              {put("r", r);}
      });

    m_isNull = false;
    // Fixed width: this always reads exactly m_precision characters, with no length prefix and no
    // null marker, so the value is never null after a read.
    char[] buf = r.readChars(m_precision);
    this.m_value = new String(buf);

    if (Debug.debug) Debug.trcReturn();
  }

  /**
   * Method write
   *
   * @param r linter request
   * @throws SQLException
   */
  @Override
  public void write(LinterRequest r) throws SQLException {
    if (Debug.debug) Debug.trcEnter(new HashMap() {
                              {put("r", r);}
      });

    // Tag 16 matches getLinterType. The short that follows is the length in bytes, two per
    // character, or -1 for null.
    r.out.writeByte(LinterConst.tNChar);
    int iValueLength;

    if (m_isNull) {
      r.out.writeShort(-1);
    }
    else {
      iValueLength = m_value.length();
      r.out.writeShort((short)(iValueLength * 2));

      for (int i = 0; i < iValueLength; i++) {
        r.out.writeChar(m_value.charAt(i));
      }
    }

    if (Debug.debug) Debug.trcReturn();
  }

  /**
   * Method size
   *
   * @return int type
   */
  @Override
  public int size() {
    // Three bytes cover the tag byte and the short length that write emits. For example, "abc"
    // gives 3 + 6 = 9.
    int s = 3;

    if (!m_isNull) {
      s = s + (m_value.length() * 2); // two bytes per character
    }

    if (Debug.debug) Debug.trcSimpleFunction(null, new Integer(s));

    return s;
  }

  /**
   * Method getLinterType
   *
   * @return int type
   */
  @Override
  public final int getLinterType() {
    if (Debug.debug) Debug.trcSimpleFunction(null, new Integer(LinterConst.tNChar));

    return LinterConst.tNChar;
  }

  /**
   * Method getTypeName
   *
   * @return type name
   */
  @Override
  public final String getTypeName() {
    if (Debug.debug) Debug.trcSimpleFunction(null, JDBCNChar.typeName);

    return JDBCNChar.typeName;
  }

  /**
   * Method setString
   *
   * @param value new value, truncated to the precision
   * @throws SQLException
   */
  @Override
  public final void setString(String value) throws SQLException {
    if (Debug.debug) Debug.trcEnter(new HashMap() {
                              {put("value", value);}
      });

    if (value == null) {
      setNull();
    }
    else {
      // Longer values are cut to m_precision characters, while null goes through setNull instead.
      if (value.length() > m_precision) {
        m_value = value.substring(0, m_precision);
      }
      else {
        m_value = new String(value);
      }

      m_isNull = false;
    }

    if (Debug.debug) Debug.trcReturn();
  }
}
