/*
 * Extends the JDBC 2 VARCHAR value holder with the JDBC 4 accessors and setters. The
 * national-character calls getNString, setNString, getNCharacterStream and setNCharacterStream
 * delegate to their plain character counterparts, and getObject(Map) ignores the type map. Setters
 * taking a long length reject values above Integer.MAX_VALUE with error 15049, then narrow to int
 * and call the int-length overload. Setters without a length pass the column precision m_precision
 * on as the length. getNClob and the Blob, Clob and NClob setters that take a value or an explicit
 * length throw error 15041 at once; the RowId and SQLXML methods throw 15002.
 */
package com.melnovan.jdbc.jdbc4.types;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.jdbc2.types.JDBCVarChar;

import java.io.InputStream;
import java.io.Reader;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.util.HashMap;
import java.util.Map;

public class JDBC4VarChar extends JDBCVarChar implements JDBC4Object
{
   /**
    * The type map is only traced and never consulted, so the result is whatever the no-argument
    * getObject returns and custom type mappings have no effect here.
    */
   public Object getObject(Map<String, Class<?>> map) throws SQLException
   {
      // Tracing in every method is guarded by Debug.debug, so the parameter map is only allocated
      // when tracing is on.
      if (Debug.debug)
      {
         HashMap hashMap = new HashMap();
         hashMap.put("map", map);
         Debug.trcEnter(hashMap);
      }
      Object object = getObject();
      if (Debug.debug)
      {
         Debug.trcReturn(object);
      }
      return object;
   }

   /**
    * Served by getString, so national and plain strings share one stored value and one conversion
    * path.
    */
   public String getNString() throws SQLException
   {
      if (Debug.debug)
      {
         Debug.trcEnter();
      }
      String ret = getString();
      if (Debug.debug)
      {
         Debug.trcReturn(ret);
      }
      return ret;
   }

   /**
    * Returns the same Reader getCharacterStream builds; no separate national-character handling is
    * applied.
    */
   public Reader getNCharacterStream() throws SQLException
   {
      if (Debug.debug)
      {
         Debug.trcEnter();
      }
      Reader ret = getCharacterStream();
      if (Debug.debug)
      {
         Debug.trcReturn(ret);
      }
      return ret;
   }

   /**
    * The throw sits outside the debug block, which only records that error 15041 is about to be
    * raised, so the call fails whether or not tracing is on.
    */
   public NClob getNClob() throws SQLException
   {
      if (Debug.debug)
      {
         Debug.trcEnter();
         Debug.trcThrowLinterErrorException(15041);
      }
      throw new LinterError(15041);
   }

   /**
    * Uses error 15002, the code shared with the SQLXML methods, while the LOB methods use 15041.
    */
   public RowId getRowId() throws SQLException
   {
      if (Debug.debug)
      {
         Debug.trcEnter();
         Debug.trcThrowLinterErrorException(15002);
      }
      throw new LinterError(15002);
   }

   public SQLXML getSQLXML() throws SQLException
   {
      if (Debug.debug)
      {
         Debug.trcEnter();
         Debug.trcThrowLinterErrorException(15002);
      }
      throw new LinterError(15002);
   }

   /**
    * Stores the value exactly as setString would, so a later getString or getNString returns the
    * same text.
    */
   public void setNString(String str) throws SQLException
   {
      if (Debug.debug)
      {
         HashMap hashMap = new HashMap();
         hashMap.put("value", str);
         Debug.trcEnter(hashMap);
      }
      setString(str);
      if (Debug.debug)
      {
         Debug.trcReturn();
      }
   }

   public void setNCharacterStream(Reader reader, long len) throws SQLException
   {
      if (Debug.debug)
      {
         HashMap hashMap = new HashMap();
         hashMap.put("reader", reader);
         hashMap.put("length", len);
         Debug.trcEnter(hashMap);
      }
      // The long length must fit in an int before it is narrowed. For example, 3000000000 exceeds
      // 2147483647 and raises 15049, while 4096 passes and becomes the int 4096.
      if (len > 2147483647L)
      {
         Debug.trcThrowLinterErrorException(15049);
         throw new LinterError(15049);
      }
      // The cast cannot lose bits because of the check above; the int-length overload does the
      // actual work.
      setCharacterStream(reader, (int) len);
      if (Debug.debug)
      {
         Debug.trcReturn();
      }
   }

   /**
    * Rejects any stream with 15041; the length is traced but neither checked nor used.
    */
   public void setBlob(InputStream stream, long len) throws SQLException
   {
      if (Debug.debug)
      {
         HashMap hashMap = new HashMap();
         hashMap.put("inputStream", stream);
         hashMap.put("length", len);
         Debug.trcEnter(hashMap);
         Debug.trcThrowLinterErrorException(15041);
      }
      throw new LinterError(15041);
   }

   /**
    * Fails with 15041 before touching the reader, so the reader is never read or closed here.
    */
   public void setClob(Reader reader, long len) throws SQLException
   {
      if (Debug.debug)
      {
         HashMap hashMap = new HashMap();
         hashMap.put("reader", reader);
         hashMap.put("length", len);
         Debug.trcEnter(hashMap);
         Debug.trcThrowLinterErrorException(15041);
      }
      throw new LinterError(15041);
   }

   /**
    * Any NClob value is refused with 15041, including null.
    */
   public void setNClob(NClob nClob) throws SQLException
   {
      if (Debug.debug)
      {
         HashMap hashMap = new HashMap();
         hashMap.put("nClob", nClob);
         Debug.trcEnter(hashMap);
         Debug.trcThrowLinterErrorException(15041);
      }
      throw new LinterError(15041);
   }

   /**
    * Only the reader is traced here, not the length; the call still fails with 15041.
    */
   public void setNClob(Reader reader, long len) throws SQLException
   {
      if (Debug.debug)
      {
         HashMap hashMap = new HashMap();
         hashMap.put("reader", reader);
         Debug.trcEnter(hashMap);
         Debug.trcThrowLinterErrorException(15041);
      }
      throw new LinterError(15041);
   }

   /**
    * Refused with 15002, matching getRowId.
    */
   public void setRowId(RowId rowId) throws SQLException
   {
      if (Debug.debug)
      {
         HashMap hashMap = new HashMap();
         hashMap.put("rowId", rowId);
         Debug.trcEnter(hashMap);
         Debug.trcThrowLinterErrorException(15002);
      }
      throw new LinterError(15002);
   }

   /**
    * Refused with 15002, matching getSQLXML.
    */
   public void setSQLXML(SQLXML value) throws SQLException
   {
      if (Debug.debug)
      {
         HashMap hashMap = new HashMap();
         hashMap.put("value", value);
         Debug.trcEnter(hashMap);
         Debug.trcThrowLinterErrorException(15002);
      }
      throw new LinterError(15002);
   }

   /**
    * Throws 15041 directly, unlike the other no-length setters, which pass m_precision on to a
    * length-taking overload.
    */
   public void setClob(Reader reader) throws SQLException
   {
      if (Debug.debug)
      {
         HashMap hashMap = new HashMap();
         hashMap.put("reader", reader);
         Debug.trcEnter(hashMap);
         Debug.trcThrowLinterErrorException(15041);
      }
      throw new LinterError(15041);
   }

   /**
    * The length is the column precision, as the other one-argument stream setters use. A null
    * stream gives NullPointerException.
    */
   public void setAsciiStream(InputStream inputStream) throws SQLException
   {
      if (Debug.debug)
      {
         HashMap hashMap = new HashMap();
         hashMap.put("x", inputStream);
         Debug.trcEnter(hashMap);
      }
      setAsciiStream(inputStream, m_precision);
      if (Debug.debug)
      {
         Debug.trcReturn();
      }
   }

   /**
    * Uses the column precision as the byte count, in the same way as the one-argument
    * setAsciiStream above.
    */
   public void setBinaryStream(InputStream inputStream) throws SQLException
   {
      if (Debug.debug)
      {
         HashMap hashMap = new HashMap();
         hashMap.put("in", inputStream);
         Debug.trcEnter(hashMap);
      }
      setBinaryStream(inputStream, m_precision);
      if (Debug.debug)
      {
         Debug.trcReturn();
      }
   }

   /**
    * Forwards to the two-argument setBlob with m_precision as the length, so it succeeds or fails
    * exactly as that call does.
    */
   public void setBlob(InputStream inputStream) throws SQLException
   {
      if (Debug.debug)
      {
         HashMap hashMap = new HashMap();
         hashMap.put("inputStream", inputStream);
         Debug.trcEnter(hashMap);
      }
      setBlob(inputStream, m_precision);
      if (Debug.debug)
      {
         Debug.trcReturn();
      }
   }

   /**
    * Uses the column precision as the character count passed to the two-argument
    * setCharacterStream.
    */
   public void setCharacterStream(Reader reader) throws SQLException
   {
      if (Debug.debug)
      {
         HashMap hashMap = new HashMap();
         hashMap.put("reader", reader);
         Debug.trcEnter(hashMap);
      }
      setCharacterStream(reader, m_precision);
      if (Debug.debug)
      {
         Debug.trcReturn();
      }
   }

   /**
    * Passes m_precision to setNCharacterStream, which applies the int range check and then
    * delegates to setCharacterStream.
    */
   public void setNCharacterStream(Reader reader) throws SQLException
   {
      if (Debug.debug)
      {
         HashMap hashMap = new HashMap();
         hashMap.put("reader", reader);
         Debug.trcEnter(hashMap);
      }
      setNCharacterStream(reader, m_precision);
      if (Debug.debug)
      {
         Debug.trcReturn();
      }
   }

   /**
    * Forwards to the two-argument setNClob with m_precision, so the outcome is that call's
    * outcome.
    */
   public void setNClob(Reader reader) throws SQLException
   {
      if (Debug.debug)
      {
         HashMap hashMap = new HashMap();
         hashMap.put("reader", reader);
         Debug.trcEnter(hashMap);
      }
      setNClob(reader, m_precision);
      if (Debug.debug)
      {
         Debug.trcReturn();
      }
   }

   /**
    * Same range rule as setNCharacterStream: a length above Integer.MAX_VALUE gives 15049, and
    * anything else is narrowed to int for the int-length overload.
    */
   public void setAsciiStream(InputStream inputStream, long len) throws SQLException
   {
      if (Debug.debug)
      {
         HashMap hashMap = new HashMap();
         hashMap.put("x", inputStream);
         hashMap.put("length", len);
         Debug.trcEnter(hashMap);
      }
      if (len > 2147483647L)
      {
         Debug.trcThrowLinterErrorException(15049);
         throw new LinterError(15049);
      }
      setAsciiStream(inputStream, (int) len);
      if (Debug.debug)
      {
         Debug.trcReturn();
      }
   }

   /**
    * Byte-stream form of the same check-then-narrow pattern; the stream itself is passed through
    * untouched.
    */
   public void setBinaryStream(InputStream inputStream, long len) throws SQLException
   {
      if (Debug.debug)
      {
         HashMap hashMap = new HashMap();
         hashMap.put("x", inputStream);
         hashMap.put("length", len);
         Debug.trcEnter(hashMap);
      }
      if (len > 2147483647L)
      {
         Debug.trcThrowLinterErrorException(15049);
         throw new LinterError(15049);
      }
      setBinaryStream(inputStream, (int) len);
      if (Debug.debug)
      {
         Debug.trcReturn();
      }
   }

   /**
    * Character-stream form of the check-then-narrow pattern; setNCharacterStream(Reader, long)
    * follows the same path.
    */
   public void setCharacterStream(Reader reader, long len) throws SQLException
   {
      if (Debug.debug)
      {
         HashMap hashMap = new HashMap();
         hashMap.put("x", reader);
         hashMap.put("length", len);
         Debug.trcEnter(hashMap);
      }
      if (len > 2147483647L)
      {
         Debug.trcThrowLinterErrorException(15049);
         throw new LinterError(15049);
      }
      setCharacterStream(reader, (int) len);
      if (Debug.debug)
      {
         Debug.trcReturn();
      }
   }
}
