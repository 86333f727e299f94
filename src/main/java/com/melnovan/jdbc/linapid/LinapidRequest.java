/*
 * Builds one client request with a 10-byte header and hands it to the client for processing. It
 * then blocks until a reply body is delivered and decodes that body field by field. process()
 * clears the response flag and passes the request to the client. setResponse() stores the reply
 * bytes and wakes waitResponse(). cancel() injects a synthetic error reply so that a waiter is
 * released. All read methods consume one shared DataInputStream in sequence, so callers must read
 * fields in exactly the order the reply lays them out, and only after a response has been set.
 */
package com.melnovan.jdbc.linapid;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterObject;
import com.melnovan.jdbc.core.ColumnInfo;
import com.melnovan.jdbc.core.LinterClient;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.core.ParameterInfo;
import com.melnovan.jdbc.core.RequestOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class LinapidRequest extends LinterRequest 
{
   /**
    * Shared by every instance and advanced only inside the constructor's class lock. As a short,
    * it wraps from 32767 to -32768.
    */
   private static volatile short lastRequestId = 1;

   private LinterClient          m_client;
   /**
    * Written as the first two header bytes and returned by getId().
    */
   private short                 m_id;
   private short                 m_func = 0;
   /**
    * Read and set under this object's monitor in waitResponse() and setResponse(). process()
    * clears it before each send.
    */
   private boolean               m_haveResponse = false;
   private ByteArrayInputStream  m_responseStream = null;
   /**
    * Stays null until setResponse() runs, so no read method may be called before a response
    * exists.
    */
   private DataInputStream       dis = null;
   /**
    * Milliseconds, because waitResponse() compares it against System.currentTimeMillis(). Zero
    * means wait without limit.
    */
   private int                   m_timeout = 0;
   /**
    * When null, readString() decodes with the platform default charset.
    */
   private String                m_encoding = null;
   

   public LinapidRequest(LinapidClient client, short func, short connid, short cursid, short stmtid) throws SQLException
   {   
      if ( Debug.debug )
      {   
         Map dbgMap = new HashMap();
         dbgMap.put("client", client);
         dbgMap.put("func", new Short(func));
         dbgMap.put("conn", new Short(connid));
         dbgMap.put("curs", new Short(cursid));
         dbgMap.put("stmt", new Short(stmtid));
         Debug.trcEnter(dbgMap);
      }

      synchronized(getClass())
      {
         // Post-increment, so the first request built gets id 1 and the next gets id 2.
         m_id = lastRequestId++;
      }
      m_client = client;
      m_func   = func;

      // Request header: id, function, connection, cursor and statement as big-endian shorts
      byte[] buf = new byte[10];       
      // Each short is split high byte first. For example, id 0x1234 gives buf[0]=0x12 and
      // buf[1]=0x34. A negative value such as -1 sign-extends to 0xffff, so its two bytes are 0xff
      // and 0xff.
      buf[0] = (byte)((m_id & 0xff00) >> 8);
      buf[1] = (byte)(m_id & 0x00ff);
      buf[2] = (byte)((func & 0xff00) >> 8);
      buf[3] = (byte)(func & 0x00ff);
      buf[4] = (byte)((connid & 0xff00) >> 8);
      buf[5] = (byte)(connid & 0x00ff);
      buf[6] = (byte)((cursid & 0xff00) >> 8);
      buf[7] = (byte)(cursid & 0x00ff);
      buf[8] = (byte)((stmtid & 0xff00) >> 8);
      buf[9] = (byte)(stmtid & 0x00ff);
      // out is the field inherited from LinterRequest, built here from the header bytes.
      out = new RequestOutputStream(buf);

      if ( Debug.debug )      
      {
         Debug.trcReturn();
      }
   }

   @Override
   public short getId(){
      if ( Debug.debug )      
         Debug.trcSimpleFunction(null, new Short(m_id));
      return m_id;
   }

   @Override
   public short getFunc(){
      if ( Debug.debug )      
         Debug.trcSimpleFunction(null, new Short(m_func));
      return m_func;
   }

   @Override
   public void setTimeout(int timeout){
      if ( Debug.debug )      
      {   
         Map dbgMap = new HashMap();
         dbgMap.put("timeout", new Integer(timeout));
         Debug.trcEnter(dbgMap);
      }

      m_timeout = timeout;
      if ( Debug.debug )      
         Debug.trcReturn();
   }

   @Override
   public int process() throws SQLException
   {
      if ( Debug.debug )      
         Debug.trcEnter();

      // Must be cleared before sending, because setResponse() ignores new bytes while the flag is
      // still set from an earlier reply.
      m_haveResponse = false;
      int ret = m_client.processRequest(this);

      if ( Debug.debug )      
         Debug.trcReturn(new Integer(ret));
      return ret;
   }

   @Override
   public synchronized void waitResponse() throws SQLException
   {
      if ( Debug.debug )      
         Debug.trcEnter();

      // Looping covers spurious wakeups. The timeout limits the total time; once it has passed,
      // cancel() delivers a synthetic response, which ends the loop.
      long deadline = System.currentTimeMillis() + m_timeout;
      while (!m_haveResponse)
      {
         try
         {
            // With no timeout, only a setResponse() call, direct or through cancel(), ends the
            // wait.
            if ( m_timeout == 0 )
               wait();
            else
            {
               // For example, with a timeout of 5000 and a wakeup after 3000 ms, left is 2000 and
               // the next wait is bounded by that.
               long left = deadline - System.currentTimeMillis();
               if ( left <= 0 )
                  cancel();
               else
                  wait(left);
            }
         }
         catch (InterruptedException e)
         {
            if ( Debug.debug )      
               Debug.trcCatchException(e);
            // An interrupted wait ends the request with the synthetic "Request canceled" reply
            // instead of a server reply.
            cancel();
         }
      }

      if ( Debug.debug )      
         Debug.trcReturn();
   }

   @Override
   public synchronized void setResponse(byte[] b)
   {
      if ( Debug.debug )      
      {   
         Map dbgMap = new HashMap();
         dbgMap.put("b", b);
         Debug.trcEnter(dbgMap);
      }
 
      // The first reply wins. A later real reply after cancel(), or a cancel() after a real reply,
      // is discarded. notify() still runs either way.
      if (!m_haveResponse)
      {
         // The decoding stream starts at the beginning of the body, and every read method advances
         // it.
         m_responseStream = new ByteArrayInputStream(b);
         this.dis = new DataInputStream(m_responseStream);
         m_haveResponse = true;
      }
      notify();

      if ( Debug.debug )      
         Debug.trcReturn();
   }

   // Supplies a synthetic error response so that a waiting caller is released
   @Override
   public void cancel() throws SQLException
   {
      if ( Debug.debug )      
         Debug.trcEnter();

      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(baos);
      try
      {
         // The synthetic reply is a short -1, three zero ints, then a short-length-prefixed
         // message. writeBytes emits one byte per char, so the char count equals the byte count.
         dos.writeShort((short)-1);
         dos.writeInt(0);
         dos.writeInt(0);
         dos.writeInt(0);
         String emsg = "Request canceled";
         dos.writeShort((short)emsg.length());
         dos.writeBytes(emsg);
      }
      catch (IOException e)
      {
         if ( Debug.debug )      
         {
            Debug.trcCatchException(e);
            Debug.trcThrowLinterErrorException(e);
         }

         // Writing to an in-memory stream is wrapped as LinterError so that callers see only
         // SQLException.
         throw new LinterError(e);
      }
      setResponse(baos.toByteArray());

      if ( Debug.debug )      
         Debug.trcReturn();
   }

   /**
    * Fills buf[from] through buf[from+len-1] with ch. For example, from=2 and len=3 set indexes 2,
    * 3 and 4. A non-positive len does nothing. A range past the array end throws
    * ArrayIndexOutOfBoundsException.
    */
   public static final void memset(byte[] buf, int from, int len, byte ch)
   {
      if ( Debug.debug )      
      {   
         Map dbgMap = new HashMap();
         dbgMap.put("buf", buf);
         dbgMap.put("off", new Integer(from));
         dbgMap.put("len", new Integer(len));
         dbgMap.put("val", new Byte(ch));
         Debug.trcEnter(dbgMap);
      }

      if (len <= 0)
         return;

      int end = from + len;
      for (int i=from; i < end; i++)
         buf[i] = ch;

      if ( Debug.debug )      
         Debug.trcReturn();
   }
 
   public static final void memset(byte[] buf, byte ch)
   {
      if ( Debug.debug )      
      {   
         Map dbgMap = new HashMap();
         dbgMap.put("buf", buf);
         dbgMap.put("val", new Byte(ch));
         Debug.trcEnter(dbgMap);
      }

      // Fills every element of buf with ch.
      int l = buf.length;
      for (int i = 0; i < l; i++)
         buf[i] = ch;

      if ( Debug.debug )      
         Debug.trcReturn();
   }

   /**
    * Right-pads val with spaces up to len characters. Longer strings come back unchanged, not
    * truncated. For example, ("ab", 4) gives "ab  ". A null val throws from the StringBuffer
    * constructor.
    */
   public static final String PadString(String val, int len)
   {
      if ( Debug.debug )      
      {   
         Map dbgMap = new HashMap();
         dbgMap.put("val", val);
         dbgMap.put("newLen", new Integer(len));
         Debug.trcEnter(dbgMap);
      }

      StringBuffer buf = new StringBuffer(val);

      int sl = val.length();
      for (int i = sl; i < len; i++)
         buf.append(" ");

      String ret = buf.toString();      
      if ( Debug.debug )      
         Debug.trcReturn(ret);
      return ret;
   }

   @Override
   public ColumnInfo[] readColumnInfo() throws SQLException
   {
      if ( Debug.debug )      
         Debug.trcEnter();
      // The reply holds a column count followed by one fixed-order record per column. Each record
      // has three length-prefixed names, the API type, precision, scale, two flag bytes and
      // display size.
      short nKeys = readShort();
      ColumnInfo[] ret = new ColumnInfo[nKeys];

      for (int i = 0; i < nKeys; i++)
      {
         ret[i] = new ColumnInfo();
         ret[i].m_schemaName = readString().trim();
         ret[i].m_tableName  = readString().trim();
         ret[i].m_columnName = readString().trim();
         ret[i].m_apiType    = readShort();
         ret[i].m_precision  = readShort();
         // A wire precision of -1 is stored as Integer.MAX_VALUE.
         if ( ret[i].m_precision == -1 )
            ret[i].m_precision = Integer.MAX_VALUE;
         ret[i].m_scale = readShort();
         ret[i].m_isNullable = readBoolean();
         ret[i].m_isAutoIncrement = readBoolean();
         ret[i].m_displaySize = readShort();

         // SQL type and class name are not on the wire. They are derived from the API type just
         // read.
         ret[i].m_sqlType = LinterObject.getSQLTypeByLinterType(ret[i].m_apiType);
         ret[i].m_className = LinterObject.getClassNameByLinterType(ret[i].m_apiType);
      }

      if ( Debug.debug )      
         Debug.trcReturn(ret);
      return ret;
   }

   @Override
   public ParameterInfo[] readParameterInfo() throws SQLException
   {
      if ( Debug.debug )      
         Debug.trcEnter();
      short nParms   = readShort();
      // Only the input-output and output bits of each wire mode survive. Any other bits are
      // dropped at the masking step.
      int mode_mask  = LinterConst.pInputOutput | LinterConst.pOutput;
      short numCols = 0;

      // A leading -1 announces an extended format carrying the size of extra per-parameter data
      if ( nParms == -1 )
      {
         // numCols is the byte size of the extra data that trails each parameter record. In the
         // plain format it stays 0.
         numCols = readShort();
         nParms  = readShort();
      }

      if ( Debug.debug )
         Debug.trcTrace("parameters = " + nParms);
      ParameterInfo[] ret = new ParameterInfo[nParms];

      for (int i = 0; i < nParms; i++)
      {
         ret[i] = new ParameterInfo();
         // Unlike column info, the parameter type is a single byte here.
         ret[i].m_type      = readByte();
         ret[i].m_typeName  = LinterObject.getTypeNameByLinterType(ret[i].m_type);
         ret[i].m_length    = readShort();
         short mode         = readShort();
         ret[i].m_mode      = mode & mode_mask;
         ret[i].m_precision = readShort();
         ret[i].m_scale     = readShort();
         ret[i].m_nullable  = readByte();
         ret[i].m_className = LinterObject.getClassNameByLinterType(ret[i].m_type);
         ret[i].m_sqlType   = LinterObject.getSQLTypeByLinterType(ret[i].m_type);
         // With at least two extra bytes, the first short is the parameter map and the rest are
         // skipped. For example, numCols 6 reads one short and skips 4. Otherwise the map defaults
         // to the 1-based position, and skipBytes consumes the 0 or 1 extra byte.
         if ( numCols >= 2 )
         {
            ret[i].m_paramMap = readShort();
            skipBytes(numCols - 2);
         }
         else
         {
            ret[i].m_paramMap = i+1;
            skipBytes(numCols);
         }

         if ( Debug.debug ) 
         {
            String msg = "";
            msg += "param #" + i;
            msg += ", type = " + ret[i].m_type;
            msg += ", typeName = " + ret[i].m_typeName;
            msg += ", length = " + ret[i].m_length;
            msg += ", mode = " + ret[i].m_mode;
            msg += ", precision = " + ret[i].m_precision;
            msg += ", scale = " + ret[i].m_scale;
            msg += ", nullable = " + ret[i].m_nullable;
            msg += ", className = " + ret[i].m_className;
            msg += ", sqlType = " + ret[i].m_sqlType;
            msg += ", paramMap = " + ret[i].m_paramMap;
            Debug.trcTrace(msg);
         }
      }

      if ( Debug.debug )      
         Debug.trcReturn(ret);
      return ret;
   }

   @Override
   public boolean readBoolean() throws SQLException
   {
      // Any non-zero byte reads as true.
      boolean ret = (readByte() == 0 ? false : true);
      if ( Debug.debug )      
         Debug.trcSimpleFunction(null, new Boolean(ret));
      return ret;
   }

   @Override
   public byte readByte() throws SQLException
   {
      if ( Debug.debug )      
         Debug.trcEnter();

      try
      {
         // Each typed read advances the shared reply stream. An IOException, including running
         // past the end of the body, is rethrown as LinterError.
         byte ret = dis.readByte();
         if ( Debug.debug )      
            Debug.trcReturn(new Byte(ret));
         return ret;
      }
      catch (IOException e)
      {
         if ( Debug.debug )      
         {   
            Debug.trcCatchException(e);
            Debug.trcThrowLinterErrorException(e);
         }

         throw new LinterError(e);
      }
   }

   @Override
   public short readShort() throws SQLException
   {
      if ( Debug.debug )      
         Debug.trcEnter();

      try
      {
         // Read big-endian, so the bytes 0xff 0xff give -1 here.
         short ret = dis.readShort();
         if ( Debug.debug )      
            Debug.trcReturn(new Short(ret));
         return ret;
      }
      catch (IOException e)
      {
         if ( Debug.debug )      
         {   
            Debug.trcCatchException(e);
            Debug.trcThrowLinterErrorException(e);
         }

         throw new LinterError(e);
      }
   }

   @Override
   public int readUnsignedShort() throws SQLException
   {
      if ( Debug.debug )      
         Debug.trcEnter();

      try
      {
         // The same bytes 0xff 0xff give 65535 here, because the value is unsigned, ranging from 0
         // to 65535.
         int ret = dis.readUnsignedShort();
         if ( Debug.debug )      
            Debug.trcReturn(new Integer(ret));
         return ret;
      }
      catch (IOException e)
      {
         if ( Debug.debug )      
         {   
            Debug.trcCatchException(e);
            Debug.trcThrowLinterErrorException(e);
         }

         throw new LinterError(e);
      }
   }

   @Override
   public int readInt() throws SQLException
   {
      if ( Debug.debug )      
         Debug.trcEnter();

      try
      {
         int ret = dis.readInt();
         if ( Debug.debug )      
            Debug.trcReturn(new Integer(ret));
         return ret;
      }
      catch (IOException e)
      {
         if ( Debug.debug )      
         {   
            Debug.trcCatchException(e);
            Debug.trcThrowLinterErrorException(e);
         }

         throw new LinterError(e);
      }
   }

   @Override
   public long readLong() throws SQLException
   {
      if ( Debug.debug )      
         Debug.trcEnter();

      try
      {
         long ret = dis.readLong();
         if ( Debug.debug )      
            Debug.trcReturn(new Long(ret));
         return ret;
      }
      catch (IOException e)
      {
         if ( Debug.debug )      
         {   
            Debug.trcCatchException(e);
            Debug.trcThrowLinterErrorException(e);
         }

         throw new LinterError(e);
      }
   }

   @Override
   public byte[] readBytes() throws SQLException
   {
      if ( Debug.debug )      
         Debug.trcEnter();
      // The length prefix is a signed two-byte short.
      int len = readShort();
      byte[] ret = readBytes(len);
      if ( Debug.debug )      
         Debug.trcReturn(ret);
      return ret;
   }

   @Override
   public byte[] readBytes(int len) throws SQLException
   {
      if ( Debug.debug )      
      {   
         Map dbgMap = new HashMap();
         dbgMap.put("len", new Integer(len));
         Debug.trcEnter(dbgMap);
      }

      try
      {
         byte[] ret = new byte[len];
         // readFully either fills the whole array or throws EOFException when fewer than len bytes
         // remain.
         dis.readFully(ret);
         if ( Debug.debug )      
            Debug.trcReturn(ret);
         return ret;
      }
      catch (IOException e)
      {
         if ( Debug.debug )      
         {   
            Debug.trcCatchException(e);
            Debug.trcThrowLinterErrorException(e);
         }

         throw new LinterError(e);
      }
   }

   @Override
   public String readString() throws SQLException
   {
      if ( Debug.debug )      
         Debug.trcEnter();

      short len = readShort();
      // A zero or negative prefix yields "" and consumes only the two prefix bytes.
      String ret = (len > 0 ? readString(len) : "");
      if ( Debug.debug )      
         Debug.trcReturn(ret);
      return ret;
   }

   @Override
   public String readString(int len) throws SQLException
   {
      if ( Debug.debug )      
      {   
         Map dbgMap = new HashMap();
         dbgMap.put("len", new Integer(len));
         Debug.trcEnter(dbgMap);
      }

      byte[] value = readBytes(len);
      String ret = null;
      if ( m_encoding != null )
      {
         try
         {
            ret = new String(value, m_encoding);
         }
         catch (UnsupportedEncodingException e)
         {
            if ( Debug.debug )      
            {   
               Debug.trcCatchException(e);
               Debug.trcThrowLinterErrorException(LinterError.E_UNSUPPORTED_ENCODING);
            }

            // An unknown charset name is reported with the E_UNSUPPORTED_ENCODING code rather than
            // with the original exception.
            throw new LinterError(LinterError.E_UNSUPPORTED_ENCODING);
         }
      }
      else
      {
         ret = new String(value);
      }
      if ( Debug.debug )      
         Debug.trcReturn(ret);
      return ret;
   }

   @Override
   public char[] readChars(int len) throws SQLException
   {
      if ( Debug.debug )      
      {   
         Map dbgMap = new HashMap();
         dbgMap.put("len", new Integer(len));
         Debug.trcEnter(dbgMap);
      }
 
      char[] ret = new char[len];

      try
      {
         for (int i = 0; i < len; i++)
         {
            // readChar consumes two big-endian bytes per char, so len chars use 2*len bytes of the
            // body.
            ret[i] = dis.readChar();
         }
      }
      catch (IOException e)
      {
         if ( Debug.debug )      
         {   
            Debug.trcCatchException(e);
            Debug.trcThrowLinterErrorException(e);
         }

         throw new LinterError(e);
      }
      if ( Debug.debug )      
         Debug.trcReturn(ret);
      return ret;
   }

   @Override
   public int skipBytes(int len) throws SQLException
   {
      if ( Debug.debug )      
      {   
         Map dbgMap = new HashMap();
         dbgMap.put("len", new Integer(len));
         Debug.trcEnter(dbgMap);
      }

      // A non-positive len returns 0 without touching the stream.
      if (len <= 0)
         return 0;

      try
      {
         // This may skip fewer bytes than asked if the body ends first. The returned count is the
         // number actually skipped.
         int ret = dis.skipBytes(len);         
         if ( Debug.debug )      
            Debug.trcReturn(new Integer(ret));
         return ret;
      }
      catch (IOException e)
      {
         if ( Debug.debug )      
         {   
            Debug.trcCatchException(e);
            Debug.trcThrowLinterErrorException(e);
         }

         throw new LinterError(e);
      }
   }

   @Override
   public void setEncoding(String encoding) {
      if ( Debug.debug )      
      {   
         Map dbgMap = new HashMap();
         dbgMap.put("encoding", encoding);
         Debug.trcEnter(dbgMap);
      }

      m_encoding = encoding;
      // The same charset governs both decoding replies and encoding the outgoing body held in out.
      out.setEncoding(encoding);

      if ( Debug.debug )      
         Debug.trcReturn();
   }

   @Override
   public String getEncoding() {
      if ( Debug.debug )      
         Debug.trcSimpleFunction(null, m_encoding);
      return  m_encoding;
   }
}
