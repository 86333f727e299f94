/*
 * Parses one reply frame from a stream and keeps its request id and body. The frame starts with an
 * unsigned short length and a short request id. An int length follows only when the short length
 * is 0xffff. Then the body bytes follow.
 */
package com.melnovan.jdbc.linapid;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.LinterResponse;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class LinapidResponse implements LinterResponse
{
   private int           m_len;
   private int           m_requestId;
   private byte[]        m_buffer = null;

   public LinapidResponse(DataInputStream dis) throws IOException
   {
      if ( Debug.debug )      
      {
         Map dbgMap = new HashMap();
         dbgMap.put("dis", dis);
         Debug.trcEnter(dbgMap);
      }

      m_len = dis.readUnsignedShort();
      m_requestId = dis.readShort();
      // 0xffff marks a length too large for a short; the real length follows as an int
      if ( m_len == 0xffff )
      {
         // The extended length comes after the request id. For example, ff ff 00 07 00 01 00 00
         // gives id 7 and length 65536.
         m_len = dis.readInt();
      }
      // A zero length leaves m_buffer null, so getBytes() then returns null.
      if ( m_len > 0 )
      {
         m_buffer = readBody(dis, m_len);
      }

      if ( Debug.debug )      
         Debug.trcReturn();
   }

   // Reads the body in chunks so that memory grows only with the data actually received
   private static byte[] readBody(DataInputStream dis, int len) throws IOException
   {
      int chunkSize = Math.min(len, 8192);
      ByteArrayOutputStream bos = new ByteArrayOutputStream(chunkSize);
      byte[] chunk = new byte[chunkSize];
      int remaining = len;
      while ( remaining > 0 )
      {
         int n = dis.read(chunk, 0, Math.min(remaining, chunk.length));
         // read() may return fewer bytes than asked, so the loop continues until the full length
         // is read. A return of -1 means the stream ended early.
         if ( n < 0 )
            throw new EOFException();
         bos.write(chunk, 0, n);
         remaining -= n;
      }
      return bos.toByteArray();
   }

   @Override
   public byte[] getBytes(){
      if ( Debug.debug )      
         Debug.trcSimpleFunction(null, m_buffer);
      return m_buffer;
   }

   @Override
   public int getRequestId(){
      if ( Debug.debug )      
         Debug.trcSimpleFunction(null, new Integer(m_requestId));
      return m_requestId;
   }
}
