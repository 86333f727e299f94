package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.LinterRequest;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * Class JDBCNVarChar. NCHAR VARYING column type.
 */
public class JDBCNVarChar extends JDBCCharBase {

  static private final String typeName = "NCHAR VARYING";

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

    // Variable width: a short byte count comes before the characters, two bytes each, so a count
    // of 6 yields 3 characters.
    short sl = r.readShort();

    // A zero or negative count reads back as an empty string, not as null. This includes the -1
    // that write sends for null.
    if (sl > 0) {
      char[] buf = r.readChars(sl / 2);
      m_value = new String(buf, 0, sl / 2);
    }
    else {
      this.m_value = "";
    }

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

    // Tag 17 matches getLinterType. Unlike NCHAR, this type carries its own length, and read
    // relies on it.
    r.out.writeByte(LinterConst.tNVarChar);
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
    // The tag byte and the short length come first, then two bytes per character, as in write. For
    // example, "ab" gives 3 + 4 = 7.
    int s = 3;

    if (!m_isNull) {
      s = s + (m_value.length() * 2); // two bytes per character
    }

    if (Debug.debug) Debug.trcReturn(new Integer(s));

    return s;
  }

  /**
   * Method getLinterType
   *
   * @return int type
   */
   @Override
  public int getLinterType() {
    if (Debug.debug) Debug.trcReturn(new Integer(LinterConst.tNVarChar));

    return LinterConst.tNVarChar;
  }

  /**
   * Method getTypeName
   *
   * @return type name
   */
   @Override
  public String getTypeName() {
    if (Debug.debug) Debug.trcReturn(JDBCNVarChar.typeName);

    return JDBCNVarChar.typeName;
  }

  /**
   * Method setString
   *
   * @param value new value, truncated to the precision
   * @throws SQLException
   */
   @Override
  public void setString(String value) throws SQLException {
    if (Debug.debug) Debug.trcEnter(new HashMap() {
                              {put("value", value);}
      });

    if (value == null) {
      setNull();
    }
    else {
      // Values longer than m_precision are truncated, and null becomes SQL NULL through setNull.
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
