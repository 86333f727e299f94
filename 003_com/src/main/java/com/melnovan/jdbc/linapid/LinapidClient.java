/*
 * Keeps one TCP connection to a server and multiplexes requests over it. Caller threads write
 * serialized requests and wait, while a daemon reader thread reads responses and hands each one to
 * the pending request with the same id. connect opens the socket, performs a protocol handshake
 * and starts the reader; processRequest registers and writes a request, waits for its reply and
 * turns a nonzero status into an SQLException with a mapped SQLSTATE. The m_requests map, guarded
 * by its own monitor, is the state shared between callers and the reader. disconnect, called by
 * users or by the reader when its loop ends, cancels what is still pending and closes the socket.
 */
package com.melnovan.jdbc.linapid;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.HexDumper;
import com.melnovan.jdbc.core.LinterClient;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.core.LinterResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

public class LinapidClient implements Runnable, LinterClient
{
   // Statistics
   public long m_sent = 0;
   /**
    * Counts processRequest calls and is incremented under the m_requests lock; m_sent counts bytes
    * written to the socket.
    */
   public long m_requestsProcessed = 0;
   
   /**
    * Created by connect to run run(); it is a daemon thread, so it does not keep the JVM alive.
    */
   private Thread m_readThread = null;
   
   // Pending requests by request id
   private HashMap m_requests;
   
   /**
    * Starts true so connect is allowed. It is false only between a successful connect and the next
    * disconnect, and sendRequest refuses to write while it is true.
    */
   private boolean m_isClosed = true;
	
   // Socket for communication
   private Socket m_socket = null;
   private InputStream m_socket_in  = null;
   private OutputStream m_socket_out = null;
   private BufferedInputStream m_buf_in = null;
   private BufferedOutputStream m_buf_out = null;
   /**
    * Wraps the buffered input; the handshake and then the reader thread parse responses from it.
    * The buffered output above also serves as the lock that serializes writes.
    */
   private DataInputStream m_dis = null;
   
   protected String m_server;
   protected int    m_port;
   
   /**
    * Read timeout in milliseconds for the socket; 0 makes reads block with no limit.
    */
   private int m_timeout = 0;

   public LinapidClient(String server, int port)
   {
      if (Debug.debug)
      {
         HashMap hashMap = new HashMap();
         hashMap.put("server", server);
         hashMap.put("port", new Integer(port));
         Debug.trcEnter(hashMap);
      }
      
      m_server  = server;
      m_port    = port;
      m_requests = new HashMap();
      
      if (Debug.debug)
      {
         Debug.trcReturn();
      }
   }

   /**
    * Handshake sent right after the socket opens: seven big-endian 16-bit values with the
    * requested protocol as the sixth, flushed at once. It then blocks to read two shorts from the
    * reply, discards the first and succeeds only when the second is zero. It must run before the
    * reader thread starts, because both read from m_dis.
    */
   protected boolean setProtocol(int protocol) throws IOException
   {
      if (Debug.debug)
      {
         HashMap hashMap = new HashMap();
         hashMap.put("i", new Integer(protocol));
         Debug.trcEnter(hashMap);
      }
      DataOutputStream dataOutputStream = new DataOutputStream(m_buf_out);
      dataOutputStream.writeShort(12);
      dataOutputStream.writeShort(3000);
      dataOutputStream.writeShort(0);
      dataOutputStream.writeShort(0);
      dataOutputStream.writeShort(1);
      dataOutputStream.writeShort(protocol);
      dataOutputStream.writeShort(1);
      dataOutputStream.flush();
      m_dis.readShort();
      boolean bool = m_dis.readShort() == 0;
      if (Debug.debug)
      {
         Debug.trcReturn(new Boolean(bool));
      }
      return bool;
   }

   public synchronized void connect() throws SQLException
   {
      if (Debug.debug)
      {
         Debug.trcEnter();
      }
      if (Debug.debug)
            Debug.trcTrace(this + ".connect(): server = \"" + m_server + "\", port = " + m_port + ")");
      // A second connect on an open client fails with 15006 and leaves the existing connection
      // untouched.
      if (!m_isClosed)
      {
         if (Debug.debug)
         {
            Debug.trcThrowLinterErrorException(15006, "HY000");
         }
         throw new LinterError(15006, "HY000");
      }
      try
      {
         m_socket = new Socket(m_server, m_port);
         // Linger on with a zero timeout makes close() reset the connection at once instead of
         // draining unsent data; no-delay sends small request packets without Nagle batching.
         m_socket.setSoLinger(true, 0);
         m_socket.setTcpNoDelay(true);
         // Applies the value stored by setTimeout, so a timeout set before connect takes effect
         // here.
         m_socket.setSoTimeout(m_timeout);
         m_socket_out = m_socket.getOutputStream();
         m_socket_in  = m_socket.getInputStream();
         m_buf_out = new BufferedOutputStream(m_socket_out, 4048);
         m_buf_in  = new BufferedInputStream (m_socket_in, 4048);
         m_dis = new DataInputStream(m_buf_in);
         // On refusal this branch closes and clears the streams itself and throws 15007. The outer
         // catch wraps that as 15008 with 15007 chained, and because m_socket is already null
         // there, the socket is not closed twice.
         if (!setProtocol(3))
         {
            m_socket.close();
            m_socket = null;
            m_socket_out = null;
            m_socket_in = null;
            m_buf_out = null;
            m_buf_in = null;
            m_dis = null;
            if (Debug.debug)
            {
               Debug.trcThrowLinterErrorException(15007, "08004");
            }
            throw new LinterError(15007, "08004");
         }
         try
         {
            m_readThread = new Thread(this);
         } catch (SecurityException securityException)
         {
            if (Debug.debug)
            {
               Debug.trcCatchException(securityException);
               Debug.trcThrowException(SecurityException.class, "Thread not created: " + securityException.toString());
            }
            throw securityException;
         }
         m_readThread.setDaemon(true);
         m_readThread.start();
         // Marked open only after the reader thread has started, so any earlier failure leaves the
         // client closed and connect can be retried.
         m_isClosed = false;
         if (Debug.debug)
         {
            Debug.trcTrace(this + ".connect(): connected");
         }
      } catch (Exception exception)
      {
         if (Debug.debug)
         {
           Debug.trcCatchException(exception);
         }
         // Every failure, including a SecurityException from thread creation and the handshake
         // refusal, surfaces as error 15008. A SQLException cause is chained as is; any other
         // cause is chained as a new SQLException carrying its message.
         SQLException sQLException = new LinterError(15008, "08001");
         if (exception instanceof SQLException)
         {
            sQLException.setNextException((SQLException) exception);
         } else
         {
            sQLException.setNextException(new SQLException(exception.getMessage()));
         }
         if (m_socket != null)
         {
            try
            {
               m_socket.close();
            } catch (IOException iOException)
            {
               if (Debug.debug)
               {
                  Debug.trcCatchException(iOException);
               }
            }
            m_socket = null;
            m_socket_out = null;
            m_socket_in = null;
            m_buf_out = null;
            m_buf_in = null;
            m_dis = null;
         }
         if (Debug.debug)
         {
            Debug.trcThrowLinterErrorException(sQLException);
         }
         throw sQLException;
      }
      if (Debug.debug)
      {
         Debug.trcReturn();
      }
   }

   public synchronized void disconnect() throws SQLException
   {
      if (Debug.debug)
      {
         Debug.trcEnter();
      }
      if (m_isClosed)
      {
         if (Debug.debug)
         {
            Debug.trcReturn();
         }
         return;
      }
      try
      {
         // The flag is set first so that sendRequest rejects new requests while pending ones are
         // cancelled. Closing the socket also makes the reader thread's blocked read throw, which
         // ends its loop.
         m_isClosed = true;
         cancelRequests();
         m_socket.close();
         m_dis = null;
         m_buf_in = null;
         m_buf_out = null;
         m_socket_out = null;
         m_socket_in = null;
         m_socket = null;
      } catch (Exception exception)
      {
         if (Debug.debug)
         {
            Debug.trcCatchException(exception);
         }
      }
      if (Debug.debug)
      {
         Debug.trcReturn();
      }
   }

   /**
    * Reader loop: each pass parses one response from m_dis and removes the matching pending
    * request by id, dropping a reply that has no pending request. The loop ends after delivering a
    * reply to a request whose function code is 3, or when reading throws IOException. Either way
    * disconnect is called, so callers still waiting are cancelled.
    */
   public void run()
   {
      if (Debug.debug)
      {
         Debug.trcEnter();
      }
      try
      {
         while (true)
         {
            LinterResponse linapidResponse = new LinapidResponse(m_dis);
            LinterRequest linapidRequest = null;
            synchronized (m_requests)
            {
               // Removal rather than lookup means each id is answered once and the map holds only
               // requests still awaiting replies.
               linapidRequest = (LinterRequest) m_requests.remove(new Integer(linapidResponse.getRequestId()));
            }
            if (linapidRequest != null)
            {
               byte[] arrayOfByte = linapidResponse.getBytes();
               // Hands over the raw reply bytes; the caller waiting in processRequest reads its
               // status and any error fields from them.
               linapidRequest.setResponse(arrayOfByte);
               if (Debug.debug)
               {
                  Debug.trcTrace("Recv " + arrayOfByte.length + " bytes (" + HexDumper.hexDump(arrayOfByte) + ")");
               }
               if (linapidRequest.getFunc() == 3)
               {
                  break;
               }
            }
         }
      } catch (IOException iOException)
      {
         if (Debug.debug)
         {
            Debug.trcCatchException(iOException);
         }
      }
      try
      {
         disconnect();
      } catch (SQLException sQLException)
      {
         if (Debug.debug)
         {
            Debug.trcCatchException(sQLException);
         }
      }
      if (Debug.debug)
      {
         Debug.trcReturn();
      }
   }

   /**
    * Called from disconnect after m_isClosed is set. It cancels every pending request and empties
    * the map under its lock, so the reader cannot deliver into a request while it is being
    * cancelled.
    */
   private void cancelRequests() throws SQLException
   {
      if (Debug.debug)
      {
         Debug.trcEnter();
      }
      synchronized (m_requests)
      {
         Iterator iterator = m_requests.values().iterator();
         while (iterator.hasNext())
         {
            ((LinterRequest) iterator.next()).cancel();
         }
         m_requests.clear();
      }
      if (Debug.debug)
      {
         Debug.trcReturn();
      }
   }

   private void sendRequest(LinterRequest request) throws SQLException
   {
      if (Debug.debug)
      {
         HashMap hashMap = new HashMap();
         hashMap.put("request", request);
         Debug.trcEnter(hashMap);
      }
      // Checked before registration, so a request on a closed client is never added to the map and
      // gets 15009 instead.
      if (m_isClosed) 
      {
         if (Debug.debug)
         {
            Debug.trcThrowLinterErrorException(15009, "08003");
         }
         throw new LinterError(15009, "08003");
      }
      
      synchronized (m_requests)
      {
         // Register the request as pending
         Integer integer = new Integer(request.getId());
         // Registered before any bytes are written, so even a very fast reply finds a pending
         // entry when the reader thread looks it up.
         m_requests.put(integer, request);
      }
      // Send request to Linapid
      try
      {
         // Locking the output buffer keeps the bytes of concurrent requests from interleaving on
         // the wire; m_sent is updated under the same lock.
         synchronized (m_buf_out)
         {
            request.out.writeTo(m_buf_out);
            m_buf_out.flush();
            m_sent += request.out.size();
         }
         if (Debug.debug)
         {
            Debug.trcTrace("Sent " + request.out.size() + " bytes (" + HexDumper.hexDump(request.out.toByteArray()) + ")");
         }
      } catch (Exception exception)
      {
         if (Debug.debug)
         {
            Debug.trcCatchException(exception);
            Debug.trcThrowLinterErrorException(15010, "08S01");
         }
         // Any write or flush failure is reported as 15010, whatever the underlying exception was.
         throw new LinterError(15010, "08S01");
      }
      if (Debug.debug)
      {
         Debug.trcReturn();
      }
   }

   /**
    * Blocking round trip for one request: send it, wait until the reader thread delivers the
    * reply, then read a leading status short. It returns only when that status is zero, so a
    * normal return value is always 0.
    */
   public int processRequest(LinterRequest request) throws SQLException
   {
      if (Debug.debug)
      {
         HashMap hashMap = new HashMap();
         hashMap.put("request", request);
         Debug.trcEnter(hashMap);
      }
      synchronized (m_requests)
      {
         m_requestsProcessed++;
      }
      sendRequest(request);
      request.waitResponse();
      short s = request.readShort();
      if (s != 0)
      {
         // Layout of an error reply after the status: three ints, then a message string. The
         // second int is the native code, used for the SQLSTATE and as the exception's vendor
         // code; the other two ints only appear in the trace.
         int connId = request.readInt();
         int i = (int)request.readInt();
         int n = (int)request.readInt();
         String str = request.readString();
         // Native codes not listed below keep the general state HY000, and several codes can share
         // one state.
         String state = "HY000";
         switch (i)
         {
            case 901:
               state = "23502";
               break;
            case 903:
               state = "23505";
               break;
            case 905:
               state = "23503";
               break;
            case 906:
               state = "23504";
               break;
            case 914:
               state = "23511";
               break;
            case 1038:
            case 1040:
            case 1041:
            case 1042:
            case 2032:
               state = "21018";
               break;
            case 1039:
               state = "23522";
               break;
            case 1093:
               state = "21025";
               break;
            case 1503:
               state = "S0001";
               break;
            case 1508:
               state = "S0021";
               break;
            case 2078:
               state = "21019";
               break;
            case 2150:
               state = "S0011";
               break;
            case 2151:
               state = "S0012";
               break;
            case 2153:
               state = "21S02";
               break;
            case 2202:
               state = "S0002";
               break;
            case 2207:
            case 2210:
               state = "S0022";
               break;
            case 2217:
            case 2218:
               state = "21S01";
               break;
            case 2705:
               // Derives the state arithmetically: 2705 - 2000 = 705, and prefixing 42 gives
               // 42705.
               state = "42" + (i - 2000);
               break;
         }
         if (Debug.debug)
         {
            Debug.trcThrowException(SQLException.class, "Native error (apiError = " + connId + ", state = " + state + "linError = " + i + ", sysError = " + n + "): " + str);
         }
         // For example, native code 903 with message text M yields the message "[903] M", SQLSTATE
         // 23505 and vendor code 903.
         throw new SQLException("[" + i + "] " + str, state, i);
      }
      if (Debug.debug)
      {
          Debug.trcReturn(new Integer(s));
      }
      return s;
   }

   /**
    * Stores the read timeout for later connects and, when connected, also applies it to the live
    * socket. A SocketException while applying it is only traced, and m_timeout keeps the new value
    * either way.
    */
   public void setTimeout(int timeout)
   {
      if (Debug.debug)
      {
         HashMap hashMap = new HashMap();
         hashMap.put("timeout", new Integer(timeout));
         Debug.trcEnter(hashMap);
      }
      m_timeout = timeout;
      if (!m_isClosed)
      {
         try
         {
            m_socket.setSoTimeout(m_timeout);
         } catch (SocketException socketException)
         {
            if (Debug.debug)
            {
               Debug.trcCatchException(socketException);
            }
         }
      }
      if (Debug.debug)
      {
         Debug.trcReturn();
      }
   }
}
