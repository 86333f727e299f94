/*
 * Holds one socket connection to a server and multiplexes requests over it. connect opens the
 * socket, performs a protocol handshake and starts a background thread running run, which reads
 * response frames and hands each to the pending request with the matching ID. Callers go through
 * processRequest, which queues the request, writes its frame, blocks until the reader or a
 * cancellation supplies a response, and turns an error reply into an SQLException. disconnect,
 * called by users or by the reader when the stream fails, cancels every pending request so waiting
 * threads are released.
 */
package com.melnovan.jdbc.linapid;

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
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

public class LinapidClient implements Runnable, LinterClient
{
    public static final boolean   debug = false;
    /**
     * Static, so these counters are shared by all clients in the process.
     */
    public static long            m_sent = 0;
    public static long            m_requestsProcessed = 0;

	//threads
    private Thread				  m_readThread  = null;        //this thread reads all responses from server

    //requests
    private Vector                m_requests;                  //all requests have been sent but not received from server

	//connection
    private boolean               m_isClosed     = true;

	//socket
    private Socket                m_socket       = null;
    private InputStream           m_socket_in    = null;
    private OutputStream          m_socket_out   = null;
    private BufferedInputStream   m_buf_in       = null;
    private BufferedOutputStream  m_buf_out      = null;
    private DataInputStream       m_dis          = null;

    //location
    protected String              m_server;
    protected int                 m_port;

    public LinapidClient( String server, int port)
    {
        m_server = server;
        m_port   = port;

        m_requests = new Vector();
    }

    /**
     * Handshake: writes a fixed frame of six big-endian shorts ending with the protocol number,
     * flushes it, then reads two shorts back; the first is discarded and a second of 0 means the
     * server accepted.
     */
    protected boolean setProtocol( int protocol ) throws IOException
    {
        DataOutputStream data_out = new DataOutputStream(m_buf_out);

        data_out.writeShort( 10 );
        data_out.writeShort( 3000 );
        data_out.writeShort( 0 );
        data_out.writeShort( 0 );
        data_out.writeShort( 1 );
        data_out.writeShort( (short)protocol );
        data_out.flush();

        m_dis.readShort();

        return m_dis.readShort() == 0;
    }

    public synchronized void connect() throws SQLException
    {
        // A client that is already open is refused with 15006.
        if (!m_isClosed)
        {
            throw new LinterError(15006, "HY000");
        }

        try
        {
            m_socket      = new Socket(m_server, m_port);
			// Disables Nagle batching so small request frames go out at once; a zero timeout lets
			// the reader block on the socket without limit.
			m_socket.setTcpNoDelay(true);
			m_socket.setSoTimeout(0);
            m_socket_out  = m_socket.getOutputStream();
            m_socket_in   = m_socket.getInputStream();
            m_buf_out     = new BufferedOutputStream( m_socket_out, 4096);
            m_buf_in      = new BufferedInputStream(  m_socket_in,  4096);
            m_dis         = new DataInputStream(m_buf_in);

            // The 15007 thrown here is caught by the handler below, so callers see 15008 with
            // 15007 chained as its next exception.
            if ( setProtocol( 3 ) == false )
            {
                m_socket.close();

                m_socket      = null;
                m_socket_out  = null;
                m_socket_in   = null;
                m_buf_out     = null;
                m_buf_in      = null;
                m_dis         = null;

                throw new LinterError(15007, "08004");
            }

			try
			{
				m_readThread = new Thread( this );
			}
			catch( java.lang.SecurityException se )
			{
				throw se;
			}

			m_readThread.start();

            // Marked open only after the reader thread has started, so a failure anywhere above
            // leaves the client closed.
            m_isClosed = false;
        }
        catch (Exception e)
        {
            // Any failure, including the handshake refusal, closes a partly opened socket and
            // clears the stream fields before reporting 15008.
            if ( m_socket != null )
            {
                try { m_socket.close(); } catch ( IOException ioe ) {}

                m_socket      = null;
                m_socket_out  = null;
                m_socket_in   = null;
                m_buf_out     = null;
                m_buf_in      = null;
                m_dis         = null;
            }
            LinterError err = new LinterError(15008, "08001");
            if (e instanceof SQLException)
                err.setNextException((SQLException) e);
            throw err;
        }
    }

    public void disconnect() throws SQLException
    {
        if (m_isClosed)
            return;

        try
        {
            // Set first so a later call returns at once and sendRequest refuses new requests.
            m_isClosed = true;

            if ( m_readThread != null )
            {
                m_readThread.interrupt();
                m_readThread = null;
            }

			// Each pending request gets a cancellation response, which wakes any thread blocked in
			// waitResponse.
			cancelRequests();

			try
			{
				// Looks up the half-close methods by name through reflection; any failure there is
				// ignored and the socket is still closed below.
				m_socket.getClass().getMethod("shutdownOutput").invoke(m_socket);
				m_socket.getClass().getMethod("shutdownInput").invoke(m_socket);
			}
			catch(Exception ex)
			{
			}

            m_socket.close();

            m_dis        = null;
            m_buf_in     = null;
            m_buf_out    = null;
            m_socket_out = null;
            m_socket_in  = null;
            m_socket     = null;
        }
        catch ( Exception e )
        {
		}
    }

    public void run()
    {
        // READ
        try
        {
            LinterResponse response = null;

            // Loops until disconnect clears m_dis; each pass reads one whole frame from the
            // stream.
            while (m_dis != null)
            {
                response = new LinapidResponse(m_dis);

                synchronized (m_requests)
                {
                    for( Enumeration e = m_requests.elements(); e.hasMoreElements();)
                    {
                        LinterRequest request = (LinterRequest)e.nextElement();

                        // find request by ID
                        if( response.getRequestId() == request.getId() ) {
                            // The matching request receives the payload and leaves the pending
                            // list; a response whose ID matches no pending request is dropped.
                            request.setResponse( response.getBytes() );
                            m_requests.removeElement( request );
                            break;
                        }
                    }
                }
            }
        }
        catch( IOException ioe )
        {
        }

        try
        {
            // A read failure ends the loop and tears the connection down, cancelling whatever is
            // still pending.
            disconnect();
        }
        catch(SQLException se)
        {
        }
    }

    private void cancelRequests() throws SQLException
    {
        synchronized (m_requests)
        {
            for( Enumeration e = m_requests.elements(); e.hasMoreElements(); )
            {
                LinterRequest request = (LinterRequest)e.nextElement();
                request.cancel();
            }

            m_requests.removeAllElements();
        }
    }

    private void sendRequest(LinterRequest request) throws SQLException
    {
        if (m_isClosed)
        {
            throw new LinterError(15009, "08003");
        }

        synchronized (m_requests)
        {
            // Registered before the frame is written so the reader can match a response that
            // arrives immediately.
            m_requests.addElement(request);
        }

        try
        {
            // Locking the buffered stream keeps frames from concurrent senders from interleaving.
            synchronized (m_buf_out)
            {
                request.out.writeTo( m_buf_out );
                m_buf_out.flush();
                m_sent += request.out.size();
            }
        }
        catch( Exception e )
        {
            throw new LinterError(15010, "08S01");
        }
    }

    public int processRequest( LinterRequest request ) throws SQLException
    {
        // Class-level lock because the counter is static.
        synchronized (LinapidClient.class) { m_requestsProcessed++; }

        sendRequest(request);
        // Blocks until the reader delivers the response or the request is cancelled.
        request.waitResponse();

		//check response
        int errorCode = request.readShort();

		//is there any error
        if (errorCode != 0)
        {
            // Error layout: an int, the error number, another int, then a length-prefixed string;
            // a cancelled request yields error code -1 and the message "[0] Request canceled".
            request.readInt();
            int errorNumber   = request.readInt();
            request.readInt();
            String errorText  = request.readString();

            throw new SQLException( "[" + errorNumber + "] " + errorText, "HY000", errorNumber );
        }

        // Reached only when the code is 0, so this always returns 0.
        return errorCode;
    }
}
