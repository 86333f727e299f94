/*
 * Abstract base for numeric column values that rejects every non-numeric accessor and setter here
 * (bytes, date, time, timestamp, streams, Blob, Clob) by throwing LinterError 15041, tracing the
 * throw first when Debug.debug is on. The typed setNull and setObject accept a target SQL type
 * only when the connection says to ignore target types or isMappingType approves it, and then
 * delegate to the untyped setNull or setObject. The constructor probes java.sql.Types by
 * reflection for a BOOLEAN field and stores the result in two fields that isMappingType reads on
 * every check.
 */
package com.melnovan.jdbc.jdbc2.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterError;

import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashMap;

/**
 * Class JDBCNumber. Parent class for all numbers types.
 */
public abstract class JDBCNumber extends JDBCObjectBase {

  /**
   * True only after loadSpecifycJDKTypes finds a BOOLEAN field on java.sql.Types; isMappingType
   * then also accepts m_type_BOOLEAN.
   */
  private boolean m_is_1_4=false;
  /**
   * Value of Types.BOOLEAN read by reflection; isMappingType compares against it only while
   * m_is_1_4 is true.
   */
  private int m_type_BOOLEAN;

  public JDBCNumber() {
    if (Debug.debug) Debug.trcConstructor(this, null);
    // Runs in the constructor so both fields are set before any setNull or setObject call can
    // reach isMappingType.
    loadSpecifycJDKTypes();
  }

  /**
   * Method getBytes
   *
   * @throws SQLException
   */
  @Override
  public final byte[] getBytes() throws SQLException {
    if (Debug.debug) {
      Debug.trcEnter();
      // The trace records the throw before it happens, because the throw below ends the method and
      // no trace call could follow it.
      Debug.trcThrowLinterErrorException(15041, "07006");
    }

    // getBytes, setBytes and getDate pass both the code and the SQLState "07006"; the other
    // rejecting methods pass only the code.
    throw new LinterError(15041, "07006");
  }

  /**
   * Method setBytes
   *
   * @param val
   * @throws SQLException
   */
  @Override
  public final void setBytes(byte[] val) throws SQLException {
    if (Debug.debug) {
      final byte[] val_ = val;
      // The trace map is an anonymous HashMap filled in an instance initializer; it reads the
      // parameter through the final copy val_, because an anonymous class may only capture final
      // locals.
      Debug.trcEnter(new HashMap() {
                              {put("val", val_);}
      });
      Debug.trcThrowLinterErrorException(15041, "07006");
    }

    throw new LinterError(15041, "07006");

  }

  /**
   * Method getDate
   *
   * @throws SQLException
   */
  @Override
  public final Date getDate() throws SQLException {
    if (Debug.debug) {
      Debug.trcEnter();
      Debug.trcThrowLinterErrorException(15041,"07006");
    }
    throw new LinterError(15041,"07006");
  }

  /**
   * Method setDate
   *
   * @param val
   * @throws SQLException
   */
  @Override
  public final void setDate(Date val) throws SQLException {
    if (Debug.debug) {
      final Date val_ = val;
      Debug.trcEnter(new HashMap() {
                              {put("val", val_);}
      });
      Debug.trcThrowLinterErrorException(15041);
    }
    throw new LinterError(15041);
  }

  /**
   * Method getTime
   *
   * @throws SQLException
   */
  @Override
  public final Time getTime() throws SQLException {
    if (Debug.debug) {
      Debug.trcEnter();
      Debug.trcThrowLinterErrorException(15041);
    }
    throw new LinterError(15041);
  }

  /**
   * Method setTime
   *
   * @param val
   * @throws SQLException
   */
  @Override
  public final void setTime(Time val) throws SQLException {
    if (Debug.debug) {
      final Time val_ = val;
      Debug.trcEnter(new HashMap() {
                              {put("val", val_);}
      });
      Debug.trcThrowLinterErrorException(15041);
    }
    throw new LinterError(15041);
  }

  /**
   * Method getTimestamp
   *
   * @throws SQLException
   */
  @Override
  public final Timestamp getTimestamp() throws SQLException {
    if (Debug.debug) {
      Debug.trcEnter();
      Debug.trcThrowLinterErrorException(15041);
    }
    throw new LinterError(15041);
  }

  /**
   * Method setTimestamp
   *
   * @param val
   * @throws SQLException
   */
  @Override
  public final void setTimestamp(Timestamp val) throws SQLException {
    if (Debug.debug) {
      final Timestamp val_ = val;
      Debug.trcEnter(new HashMap() {
                              {put("val", val_);}
      });
      Debug.trcThrowLinterErrorException(15041);
    }
    throw new LinterError(15041);
  }

  /**
   * Method getBinaryStream
   *
   * @throws SQLException
   */
   @Override
  public final InputStream getBinaryStream() throws SQLException {
    if (Debug.debug) {
      Debug.trcEnter();
      Debug.trcThrowLinterErrorException(15041);
    }
    throw new LinterError(15041);
  }

  /**
   * Method setBinaryStream
   *
   * @param val
   * @param len
   * @throws SQLException
   */
  @Override
  public final void setBinaryStream(InputStream val, int len)
    throws SQLException {
    if (Debug.debug) {
      final InputStream val_ = val;
      final int len_ = len;
      Debug.trcEnter(new HashMap() {
                             {
                              put("val", val_);
                              // The raw HashMap holds objects, so the int length is boxed before
                              // it is stored.
                              put("len", new Integer(len_));
                             }
      });
      Debug.trcThrowLinterErrorException(15041);
    }
    throw new LinterError(15041);
  }

  /**
   * Method getAsciiStream
   *
   * @throws SQLException
   */
   @Override
  public final InputStream getAsciiStream() throws SQLException {
    if (Debug.debug) {
      Debug.trcEnter();
      Debug.trcThrowLinterErrorException(15041);
    }
    throw new LinterError(15041);
  }

  /**
   * Method setAsciiStream
   *
   * @param val InputStream
   * @param len int
   * @throws SQLException
   */
   @Override
  public final void setAsciiStream(InputStream val, int len)
    throws SQLException {
    if (Debug.debug) {
      final InputStream in = val;
      final int val_ = len;
      Debug.trcEnter(new HashMap() {
                             {
                              put("in", in);
                              put("len", new Integer(val_));
                             }
      });
      Debug.trcThrowLinterErrorException(15041);
    }
    throw new LinterError(15041);
  }

  /**
   * Method getUnicodeStream
   *
   * @throws SQLException
   */
   @Override
  public final InputStream getUnicodeStream() throws SQLException {
    if (Debug.debug) {
      Debug.trcEnter();
      Debug.trcThrowLinterErrorException(15041);
    }
    throw new LinterError(15041);
  }

  /**
   * Method setUnicodeStream
   *
   * @param val InputStream
   * @param len int
   * @throws SQLException
   */
   @Override
  public final void setUnicodeStream(InputStream val, int len)
    throws SQLException {
    if (Debug.debug) {
      final InputStream in = val;
      final int len_=len;
      Debug.trcEnter(new HashMap() {
                             {
                              put("in", in);
                              put("len", new Integer(len_));
                             }
      });
      Debug.trcThrowLinterErrorException(15041);
    }
    throw new LinterError(15041);
  }

  /**
   * Method setCharacterStream
   *
   * @param val Reader
   * @param len int
   * @throws SQLException
   */
  @Override
  public final void setCharacterStream(Reader val, int len)
    throws SQLException {
    if (Debug.debug) {
      final Reader reader = val;
      final int length=len;
      Debug.trcEnter(new HashMap() {
                              {
                              put("reader", reader);
                              put("length", new Integer(length)) ;
                               }
      });
      Debug.trcThrowLinterErrorException(15041);
    }
    throw new LinterError(15041);
  }

  /**
   * Method getCharacterStream
   *
   * @throws SQLException
   */
   @Override
  public final Reader getCharacterStream() throws SQLException {
    if (Debug.debug) {
      Debug.trcEnter();
      Debug.trcThrowLinterErrorException(15041);
    }
    throw new LinterError(15041);
  }

  /**
   * Method setBlob
   *
   * @param val
   * @throws SQLException
   */
  @Override
  public final void setBlob(Blob val) throws SQLException {
    if (Debug.debug) {
      final Blob blob = val;
      Debug.trcEnter(new HashMap() {
                              {put("blob", blob);}
      });
      Debug.trcThrowLinterErrorException(15041);
    }
    throw new LinterError(15041);

  }

  /**
   * Method setClob
   *
   * @param val
   * @throws SQLException
   */
  @Override
  public final void setClob(Clob val) throws SQLException {
    if (Debug.debug) {
      final Clob clob=val;
      Debug.trcEnter(new HashMap() {
                              {put("clob", clob);}
      });
      Debug.trcThrowLinterErrorException(15041);
    }
    throw new LinterError(15041);

  }

  /**
   * Method getBlob
   *
   * @throws SQLException
   */
   @Override
  public final Blob getBlob() throws SQLException {
    if (Debug.debug) {
      Debug.trcEnter();
      Debug.trcThrowLinterErrorException(15041);
    }
    throw new LinterError(15041);
  }

  /**
   * Method getClob
   *
   * @throws SQLException
   */
  @Override
  public final Clob getClob() throws SQLException {
    if (Debug.debug) {
      Debug.trcEnter();
      Debug.trcThrowLinterErrorException(15041);
    }
    throw new LinterError(15041);
  }

  /**
   * Method setNull
   *
   * @param type
   * @throws SQLException
   */
  @Override
  public void setNull(int type) throws SQLException {
    if (Debug.debug) {
      final int type_=type;
      Debug.trcEnter(new HashMap() {
                              {put("targetSqlType", new Integer(type_));}
      });
    }
    // With this connection setting the type code is not checked at all, so even a date type clears
    // the value without error.
    if (m_connection.isIgnoreTargetSqlType ()){
      this.setNull();
    }else{
      // Without that setting the null is accepted only for a type in isMappingType's list; for
      // example, a type of Types.INTEGER clears the value and Types.DATE throws.
      if (isMappingType(type)) {
      this.setNull();

      } else {
      if (Debug.debug)
        Debug.trcThrowLinterErrorException(15041);

      // Throwing here skips the trcReturn below, so a failed call shows in the trace only as a
      // throw.
      throw new LinterError(15041);
      }

    }
    // Reached only on success, after the untyped setNull has run.
    if (Debug.debug) {
      Debug.trcReturn();
    }

  }

  /**
   * Method setObject
   *
   * @param value Object
   * @param type int
   * @throws SQLException
   */
  @Override
  public void setObject(Object value, int type) throws SQLException {
   if (Debug.debug) {
      final int type_=type;
      Debug.trcEnter(new HashMap() {
                              {put("targetSqlType", new Integer(type_));}
      });
    }
    // Same gate as setNull; the value itself is passed on unchanged, and the single-argument
    // setObject does any conversion.
    if (m_connection.isIgnoreTargetSqlType ()){
      this.setObject(value);
    }else{
    if (isMappingType(type)) {

      this.setObject(value);
    }
    else {
      if (Debug.debug)
        Debug.trcThrowLinterErrorException(15041);

      // The value is not stored when the type is refused, so the column keeps its previous
      // content.
      throw new LinterError(15041);

    }
    }

   if (Debug.debug) {
      Debug.trcReturn();
    }

  }
  /**
   * Decides whether a target SQL type may be stored in a numeric column. For example,
   * Types.BOOLEAN on a JDK that has it matches m_type_BOOLEAN and returns true without the switch;
   * Types.VARCHAR falls to the switch and returns true; Types.DATE reaches default and returns
   * false.
   */
  private boolean isMappingType(int type_) {
    if (Debug.debug) {
      final int type = type_; Debug.trcEnter(new HashMap() {
      {put("targetSqlType", new Integer(type));}
      });
    }
    boolean res=false;
    // The BOOLEAN check runs first because its value is known only at run time and cannot be a
    // case label.
    if (this.m_is_1_4){
      res = type_ == this.m_type_BOOLEAN ? true : false;
    }
    // The switch runs only if the BOOLEAN test did not already succeed, so a match there is never
    // reset to false.
    if (!res){
    switch (type_) {
      // Accepted types are the numeric types, BIT, the three character types and NULL.
      case Types.INTEGER:
    case Types.SMALLINT:
    case Types.DECIMAL:
    case Types.TINYINT:
    case Types.BIGINT:
    case Types.FLOAT:
    case Types.DOUBLE:
    case Types.NUMERIC:
    case Types.REAL:
    case Types.BIT:
      case Types.CHAR:
    case Types.VARCHAR:
    case Types.LONGVARCHAR:
    case Types.NULL:
     res=true;
        break;
    default:
      res = false;
      break;
  }
  }
  // The result is boxed only for the trace; the method itself returns the primitive.
  if (Debug.debug)Debug.trcReturn(new Boolean(res));
  return res;
  }



  /**
   * Looks up java.sql.Types by name and reads its static BOOLEAN field without naming it in the
   * source. Every exception is caught and ignored, so a failed probe never stops construction. If
   * getDeclaredField throws, m_is_1_4 stays false and m_type_BOOLEAN stays 0.
   */
  private void loadSpecifycJDKTypes () {

    try {
      Class typesClass = Class.forName("java.sql.Types");
      try {
        Field fieldBOOLEAN = typesClass.getDeclaredField("BOOLEAN");
        // The flag is set only after getDeclaredField has returned a field.
        this.m_is_1_4=true;
        // getInt receives null as its object argument because BOOLEAN is a static field.
        this.m_type_BOOLEAN= fieldBOOLEAN.getInt(null);
      } catch (SecurityException ex) {

      } catch (NoSuchFieldException ex) {
        // no BOOLEAN field in this JDK
        this.m_is_1_4=false;

      } catch (IllegalArgumentException ex) {

      } catch (IllegalAccessException ex) {

      }
    } catch (ClassNotFoundException ex) {

    }
  }


}
