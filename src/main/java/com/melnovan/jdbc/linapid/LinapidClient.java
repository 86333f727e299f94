package com.melnovan.jdbc.linapid;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.core.HexDumper;
import com.melnovan.jdbc.core.LinterClient;
import com.melnovan.jdbc.core.LinterConst;
import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.core.LinterResponse;
import com.melnovan.jdbc.exception.LinterError;
import com.melnovan.jdbc.exception.LinterSQLException;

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
import java.util.Collection;
import java.util.HashMap;

/**
 * A single socket carries all requests. One daemon thread reads responses and routes them by
 * request id to the waiting request.
 */
public class LinapidClient implements Runnable, LinterClient {
    /**
     * m_sent totals bytes written to the socket, while m_requestsProcessed counts calls to
     * processRequest.
     */
    public long m_sent = 0;
    public long m_requestsProcessed = 0;

    private Thread m_readThread = null; // Thread, who reads in messages from
                                        // the server
    private HashMap m_requests; // All running requests sent to the server
                                // (indexed by request id)
    private boolean m_isClosed = true; // Is the socket closed?
    private Socket m_socket = null; // The socket connection to the server
    private InputStream m_socket_in = null; // The input stream from the server
    private OutputStream m_socket_out = null; // The output stream to the server
    private BufferedInputStream m_buf_in = null;
    private BufferedOutputStream m_buf_out = null;
    private DataInputStream m_dis = null;
    protected String m_server = null; // The server
    protected int m_port = 0; // The port the server is listening for
                                // connections
    private int m_timeout = 0; // The socket timeout

    private int m_protocolVersion; // The protocol version
    private int m_serverVersion; // The server version

    public LinapidClient(String server, int port) {
        if (Debug.debug) {
            HashMap ibuf = new HashMap();
            ibuf.put("server", server);
            ibuf.put("port", new Integer(port));
            Debug.trcEnter(ibuf);
        }
        m_server = server;
        m_port = port;
        m_requests = new HashMap();
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    protected int obtainServerVersion() throws IOException {
        int protoVer = -1;
        DataOutputStream dataOut = new DataOutputStream(m_buf_out);

        // The first short is the byte count of the rest of the message: four shorts, 8 bytes.
        dataOut.writeShort(8);
        dataOut.writeShort(LinterConst.oServerVersion);
        dataOut.writeShort(0);
        dataOut.writeShort(0);
        dataOut.writeShort(1);
        dataOut.flush();

        // The reply starts with a length marker, 2 for a short value or 4 for an int. Any other
        // marker leaves -1 and does not read the value.
        short ct = m_dis.readShort();
        if (ct == 2) {
            protoVer = m_dis.readShort();
        } else if (ct == 4) {
            protoVer = m_dis.readInt();
        }
        return protoVer;
    }

    /**
     * Same exchange as obtainServerVersion with function 3002. It returns -1 if the marker is
     * neither 2 nor 4.
     */
    protected int obtainProtocolVersion() throws IOException {
        int protoVer = -1;
        DataOutputStream dataOut = new DataOutputStream(m_buf_out);

        dataOut.writeShort(8);
        dataOut.writeShort(LinterConst.oServerProtocolVersion);
        dataOut.writeShort(0);
        dataOut.writeShort(0);
        dataOut.writeShort(1);
        dataOut.flush();

        short ct = m_dis.readShort();
        if (ct == 2) {
            protoVer = m_dis.readShort();
        } else if (ct == 4) {
            protoVer = m_dis.readInt();
        }
        return protoVer;
    }

    /**
     * Sends the chosen protocol group and the client type. It returns true only if the server
     * answers 0.
     */
    protected boolean setProtocol() throws IOException {
        DataOutputStream dataOut = new DataOutputStream(m_buf_out);

        // 12 is the byte count of the six shorts that follow.
        dataOut.writeShort(12);
        dataOut.writeShort(LinterConst.oServerCtrl); // attach group
        dataOut.writeShort(0);
        dataOut.writeShort(0);
        dataOut.writeShort(1);
        // The group is the protocol version in hundreds, e.g. 300 gives 3 and 400 gives 4.
        dataOut.writeShort((short) (m_protocolVersion / 100));
        dataOut.writeShort(1); // client type
        dataOut.flush();

        short ct = m_dis.readShort();
        // an unknown length marker is taken as the result itself
        int ret = ct;
        if (ct == 2) {
            ret = m_dis.readShort();
        } else if (ct == 4) {
            ret = m_dis.readInt();
        }

        // Only a zero result counts as accepted. With an unknown marker the marker itself is that
        // result, so a bare 0 also succeeds.
        boolean result = (ret == 0);
        if (Debug.debug) {
            Debug.trcReturn(new Boolean(result));
        }
        return result;
    }

    /**
     * Establishes a connection to the LinAPId server. Checks, if the
     * connection isnt already established.
     * 
     * @exception java.sql.SQLException
     *                is thrown if an error occurs.
     */
    @Override
    public synchronized void connect() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        if (Debug.debug) {
            Debug.trcTrace(this + ".connect(): server = \"" + m_server
                    + "\", port = " + m_port + ")");
        }
        // Calling connect() on an open connection fails with 15006 instead of replacing the
        // socket.
        if (!m_isClosed) {
            // Connection already established
            if (Debug.debug) {
                Debug.trcThrowLinterErrorException(LinterError.E_ALREADY_CONNECTED, "HY000");
            }
            throw new LinterSQLException(LinterError.E_ALREADY_CONNECTED, "HY000");
        }
        try {
            // Open the connection to the server
            m_socket = new Socket(m_server, m_port);
            // Linger with zero timeout makes close() reset the connection at once rather than wait
            // for unsent data.
            m_socket.setSoLinger(true, 0);
            m_socket.setTcpNoDelay(true);
            m_socket.setSoTimeout(m_timeout);
            m_socket_out = m_socket.getOutputStream();
            m_socket_in = m_socket.getInputStream();
            m_buf_out = new BufferedOutputStream(m_socket_out, 64768);
            m_buf_in = new BufferedInputStream(m_socket_in, 64768);
            m_dis = new DataInputStream(m_buf_in);

            // set some control-related fields to default values.
            // for old servers.
            m_protocolVersion = LinterConst.defaultProtocolVersion;
            // The version handshake runs before the reader thread exists, because these replies
            // are read straight from m_dis. Once run() starts, only that thread may read the
            // stream. If the server version is not positive, or the protocol version reply is not
            // positive, the protocol version stays at 300.
            m_serverVersion = obtainServerVersion();
            // The else branch discards bytes that have already arrived, so stray reply data is not
            // read as the setProtocol answer.
            if (m_serverVersion > 0) {
                int tempPVer = obtainProtocolVersion();
                if (tempPVer > 0) {
                    m_protocolVersion = tempPVer;
                }
            } else {
                // read data left in buffer
                while (m_dis.available() > 0) {
                    m_dis.read();
                }
            }

            if (setProtocol() == false) {
                // close the connection
                m_socket.close();
                m_socket = null;
                m_socket_out = null;
                m_socket_in = null;
                m_buf_out = null;
                m_buf_in = null;
                m_dis = null;
                if (Debug.debug) {
                    Debug.trcThrowLinterErrorException(LinterError.E_UNSUPPORTED_SERVER_VERSION, "08004");
                }
                throw new LinterSQLException(LinterError.E_UNSUPPORTED_SERVER_VERSION, "08004");
            }

            // Create a new reading thread for socket
            try {
                m_readThread = new Thread(this);
            }
            // this might happen in a non-trusted environment
            catch (SecurityException xcp) {
                if (Debug.debug) {
                    Debug.trcCatchException(xcp);
                    Debug.trcThrowException(SecurityException.class,
                            "Thread not created: " + xcp.toString());
                }
                throw xcp;
            }
            // m_isClosed turns false only after the reader thread is running, so sendRequest never
            // registers a request that no thread could answer.
            m_readThread.setDaemon(true);
            m_readThread.start();
            // Reset the event, that indicates, that the connection is closed
            m_isClosed = false;
            if (Debug.debug) {
                Debug.trcTrace(this + ".connect(): connected");
            }
        } catch (Exception xcp) {
            if (Debug.debug) {
                Debug.trcCatchException(xcp);
            }
            // An error occured on connect
            SQLException err = new LinterSQLException(LinterError.E_CONNECTION_FAILED, "08001");
            // This also wraps the 15007 thrown above and any SecurityException, so callers always
            // see 15008/08001 with the cause chained. After a setProtocol failure m_socket is
            // already null, so it is not closed twice.
            if (xcp instanceof SQLException) {
                err.setNextException((SQLException) xcp);
            } else {
                err.setNextException(new SQLException(xcp.getMessage()));
            }
            if (m_socket != null) {
                try {
                    m_socket.close();
                }
                // after all, we had an error
                catch (IOException ign) {
                    if (Debug.debug) {
                        Debug.trcCatchException(ign);
                    }
                }
                m_socket = null;
                m_socket_out = null;
                m_socket_in = null;
                m_buf_out = null;
                m_buf_in = null;
                m_dis = null;
            }
            // Throw the exception
            if (Debug.debug) {
                Debug.trcThrowLinterErrorException(err);
            }
            throw err;
        }
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * Disconnects from the LinAPId server.
     * 
     * @exception java.sql.SQLException
     *                is thrown if an error occurs.
     */
    @Override
    public synchronized void disconnect() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }

        if (m_isClosed) {
            if (Debug.debug) {
                Debug.trcReturn();
            }
            return;
        }

        try {
            // close the socket and free any resources
            m_isClosed = true;
            // m_isClosed is set first so sendRequest rejects new work while pending requests are
            // cancelled. Closing the socket then makes the reader's blocking read fail, and its
            // own call to disconnect returns early.
            cancelRequests();
            m_socket.close();
            m_dis = null;
            m_buf_in = null;
            m_buf_out = null;
            m_socket_out = null;
            m_socket_in = null;
            m_socket = null;
        } catch (Exception xcp) {
            if (Debug.debug) {
                Debug.trcCatchException(xcp);
            }
        }

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * The run() method, which is running in an own thread. In this thread
     * the server messages are read in and handed to the requests waiting
     * for them.
     */
    @Override
    public void run() {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        // disconnect() may clear m_dis while this thread is between two reads; the stream kept here
        // then fails with an IOException on the closed socket, which ends the loop below.
        DataInputStream dis = m_dis;
        try {
            while (true) {
                // Read a message from the socket stream
                LinterResponse msg = new LinapidResponse(dis);
                LinterRequest r = null;

                // wake up request if blocked
                synchronized (m_requests) {
                    Integer id = new Integer(msg.getRequestId());
                    // Removal happens under the map lock, so each response is delivered to at most
                    // one request, and cancelRequests cannot see it halfway.
                    r = (LinterRequest) m_requests.remove(id);
                }
                // Responses with an id that has no registered request are dropped. The loop ends
                // on an IOException, or after answering a request whose func is 3; either way the
                // connection is then closed.
                if (r != null) {
                    byte[] b = msg.getBytes();
                    r.setResponse(b);
                    if (Debug.debug) {
                        Debug.trcTrace("Recv " + b.length + " bytes ("
                                + HexDumper.hexDump(b) + ")");
                    }
                    // last messages
                    if (r.getFunc() == 3) {
                        break;
                    }
                }
            }
        } catch (IOException xcp) {
            if (Debug.debug) {
                Debug.trcCatchException((Exception) xcp);
            }
        }
        try {
            // server disconnected ?
            this.disconnect();
        } catch (SQLException ign) {
            if (Debug.debug) {
                Debug.trcCatchException(ign);
            }
        }
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    private void cancelRequests() throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }

        synchronized (m_requests) {
            for (LinterRequest r : (Collection<LinterRequest>) m_requests.values()) {
                // Cancelling under the map lock keeps the reader thread from delivering a response
                // while the map is emptied.
                r.cancel();
            }
            m_requests.clear();
        }

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * Sends a request to the server.
     * 
     * @param r
     *            The request object to be sent to the server.
     * @exception java.sql.SQLException
     *                is thrown if an IO error occurs.
     */
    private void sendRequest(LinterRequest r) throws SQLException {
        if (Debug.debug) {
            HashMap ibuf = new HashMap();
            ibuf.put("request", r);
            Debug.trcEnter(ibuf);
        }

        if (m_isClosed) {
            if (Debug.debug) {
                Debug.trcThrowLinterErrorException(LinterError.E_CONNECTION_IS_CLOSED, "08003");
            }
            throw new LinterSQLException(LinterError.E_CONNECTION_IS_CLOSED, "08003");
        } else {
            synchronized (m_requests) {
                m_requests.put(new Integer(r.getId()), r);
            }
            try {
                // Write request to output stream
                synchronized (m_buf_out) {
                    // Holding the m_buf_out lock keeps the bytes of concurrent requests from
                    // interleaving. The width argument is 32 from protocol version 400 on, and 16
                    // otherwise, including the default 300.
                    r.out.writeTo(m_buf_out, (m_protocolVersion >= 400) ? 32
                            : 16);
                    m_buf_out.flush();
                    m_sent += r.out.size();
                }

                if (Debug.debug) {
                    Debug.trcTrace("Sent " + r.out.size() + " bytes ("
                            + HexDumper.hexDump(r.out.toByteArray()) + ")");
                }
            } catch (Exception xcp) {
                if (Debug.debug) {
                    Debug.trcCatchException(xcp);
                    Debug.trcThrowLinterErrorException(LinterError.E_REQUEST_SEND_FAILED, "08S01");
                }
                throw new LinterSQLException(LinterError.E_REQUEST_SEND_FAILED, "08S01");
            }
        }
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * The processRequest method of this class processes the request in
     * both, synchronous and asynchronous operation. This allows, that more
     * than one StatementInt within one connection to be executed in
     * parallel.
     * 
     * @param r
     *            The Request object, which references the function to be
     *            executed by the server.
     * @exception java.sql.SQLException
     *                is thrown if an error occurs.
     * @return 0 if the request was successful; otherwise an exception is
     *         thrown.
     */
    @Override
    public int processRequest(LinterRequest r) throws SQLException {
        if (Debug.debug) {
            HashMap ibuf = new HashMap();
            ibuf.put("request", r);
            Debug.trcEnter(ibuf);
        }
        synchronized (m_requests) {
            m_requestsProcessed++;
        }
        sendRequest(r);
        // processRequest is not synchronized. Several statements can wait here at once, each woken
        // when the reader thread hands its response to it.
        r.waitResponse();
        // The reply starts with a short status, where 0 is success. Otherwise it carries three
        // ints (api, Linter and system error) and then the error text, read in that order.
        int result = r.readShort();
        // The outgoing buffer is emptied once the reply is in, so the request object can be sent
        // again.
        r.out.reset();
        if (result == 0) {
            if (Debug.debug) {
                Debug.trcReturn(new Integer(result));
            }
            return result;
        } else {
            int apiError = r.readInt();
            int linError = r.readInt();
            int sysError = r.readInt();
            String errorText = r.readString();
            // we have only vendor errors in STATE:
            String state = "HY000"; // default SQL ERROR for SQLSTATE
            // Only the Linter error code picks the SQLSTATE. Unlisted codes keep HY000.
            switch (linError) {
                case LinterError.LIN_No_Value: // attribute '@attr' is not nullable
                    state = "23502"; // 23502/null_not_allowed
                    break;
                case LinterError.LIN_Duplicate_Value: // duplicate key in unique index '@ixname'
                    state = "23505"; // 23505/integrity constraint
                    break;
                case LinterError.LIN_Foreign_Value_Not_Exists: // constraint '@cname' was violated
                    state = "23503"; // 23503/referential
                    break;
                case 906: // only one row was expected but more were returned
                    state = "23504"; // 23504/descriptor_count_
                    break;
                case 914: // delete restricted by constraint
                    state = "23511";
                    break;

                case 2150: // '@namer' isn't declared in this scope
                    state = "S0011"; // S0011/index
                    break;
                case 2151: // function(2 parameters)'\/' is ambiguous and
                    // can't be used here
                    state = "S0012";
                    break;
                case 1503: // table `@tablen' doesn't exist
                    state = "S0001";
                    break;
                case LinterError.LIN_SQLUNKTAB: // table '@tname' dont exist
                    state = "S0002";
                    break;
                case 2153: // no unique primary or alternate key (system)
                    state = "21S02"; // 21S02/derived fields don't match
                    break;
                // The state is built from the code, e.g. 2705 gives "42" + 705 = "42705".
                case 2705: // function '@fname' expects '@num' parameters but
                    // you are supplying '@num2'
                    state = "42" + (linError - 2000); // 42xxx/syntax error
                    break;
                case 2217: // expression is not allowed here
                case 2218: // have to SELECT '@alias' here
                    state = "21S01"; // 21S01/insert value list
                    break;
                case 1508: // referential constraint '@cname' cant be added
                    state = "S0021"; // S0021/columns
                    break;
                case 2207: // col,'@?name': ambiguous name
                case 2210: // col(2 parameter), table(2 parameter): ambiguous
                    state = "S0022"; // S0022/columns
                    break;
                case 1038: // error in result
                case 1040: // division by zero
                case 1041: // overflow
                case 1042: // sqrt of negative
                case 2032: // nullification of non pointer
                    state = "21018"; // dataexception/subquery
                    break;

                case 1039: // integrity constraint violation
                    state = "23522"; // integrity constraint violation
                    break;
                case 2078: // multi-action request is not successful
                    state = "21019"; // multi action request
                    break;
                case 1093: // no participating table
                    state = "21025"; // select with no tables
                    break;
                default:
                    // error occured - setting vendor-specific
                    break;
            }
            if (Debug.debug) {
                Debug.trcThrowException(
                        LinterSQLException.class,
                        "Native error (apiError = " + apiError + ", state = "
                                + state + "linError = " + linError
                                + ", sysError = " + sysError + "): "
                                + errorText);
            }
            // The message is prefixed with the Linter code in brackets, and that code is also the
            // vendor error code.
            throw new LinterSQLException("[" + linError + "] " + errorText,
                    state, linError);
        }
    }

    /**
     * set socket timeout
     *
     * @param timeout
     *            socket timeout in milliseconds as int
     */
    @Override
    public void setTimeout(int timeout) {
        if (Debug.debug) {
            HashMap ibuf = new HashMap();
            ibuf.put("timeout", new Integer(timeout));
            Debug.trcEnter(ibuf);
        }

        // When no connection is open the value is only stored and applied by the next connect().
        // Zero means no timeout. A timeout on a read surfaces in run() as an IOException, so it
        // ends the reader loop and disconnects.
        m_timeout = timeout;
        if (m_isClosed == false) {
            try {
                m_socket.setSoTimeout(m_timeout);
            } catch (SocketException e) {
                if (Debug.debug) {
                    Debug.trcCatchException(e);
                }
            }
        }
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * get protocol version
     *
     * @return protocol version number
     * @exception java.sql.SQLException
     *                is thrown if an error occurs.
     */
    @Override
    public int getProtocolVersion() throws SQLException {
        // This is 300 until a server reports a positive protocol version during connect.
        return m_protocolVersion;
    }

    /**
     * get server version
     *
     * @return server version number
     * @exception java.sql.SQLException
     *                is thrown if an error occurs.
     */
    @Override
    public int getServerVersion() throws SQLException {
        return m_serverVersion;
    }

}// class LinapidClient
