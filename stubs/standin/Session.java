/*
 * Stand-in for the database server: one driver connection and its H2 session.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads the driver's requests and answers each by its function code. Requests run one after
 * another on a worker thread; cancel (2009) and the no-op (2010) are answered at once, so that a
 * cancel reaches the statement that is running.
 */
class Session {
    /** The cursor mode bit of a cursor opened while autocommit is off. */
    static final int EXCLUSIVE = 1024;

    final LinterStandIn server;
    private final Socket socket;
    private final DataInputStream in;
    private final OutputStream out;
    private final ExecutorService worker;
    Charset charset = StandardCharsets.UTF_8;
    Connection h2;
    private short connId;
    /** Work done by cursors of the connection's transaction since the last commit or rollback. */
    boolean pendingTx;
    /** The transaction name of the last PREPARE TRANSACTION, until COMMIT or ROLLBACK PREPARED. */
    String preparedTx;
    /** Set by Dialect while a statement runs that ends the connection's transaction. */
    boolean endsTx;
    final Map<Short, Cursor> cursors = new HashMap<>();
    private short lastCursorId;
    /** Statements prepared with 2003, by their id. */
    final Map<Short, Prepared> statements = new HashMap<>();
    short lastStatementId;
    private volatile Statement running;
    private volatile int runningRequest;

    Session(LinterStandIn server, Socket socket) throws IOException {
        this.server = server;
        this.socket = socket;
        socket.setTcpNoDelay(true);
        in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        out = socket.getOutputStream();
        worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "standin-session");
            t.setDaemon(true);
            return t;
        });
    }

    void start() {
        Thread t = new Thread(this::readLoop, "standin-reader");
        t.setDaemon(true);
        t.start();
    }

    private byte[] readFrame() throws IOException {
        byte[] frame = new byte[in.readUnsignedShort()];
        in.readFully(frame);
        return frame;
    }

    private void readLoop() {
        try {
            handshake();
            while (true) {
                Wire.Request req = new Wire.Request(readFrame(), charset);
                if (req.func == 2010) {
                    send(req.id, new Wire.Reply(charset));
                } else if (req.func == 2009) {
                    cancel(req);
                } else {
                    worker.execute(() -> handle(req));
                }
            }
        } catch (IOException e) {
            // the driver went away
        } finally {
            worker.execute(this::closeH2);
            worker.shutdown();
        }
    }

    /**
     * The server-control messages before the first request: 3001 asks the server version, 3002
     * the protocol version (300, so that requests keep their 16-bit length), and 3000 sets it.
     */
    private void handshake() throws IOException {
        while (true) {
            DataInputStream msg = new DataInputStream(new java.io.ByteArrayInputStream(readFrame()));
            int code = msg.readShort();
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(b);
            if (code == 3001) {
                d.writeShort(4);
                d.writeInt(org.h2.engine.Constants.BUILD_ID);
            } else if (code == 3002) {
                d.writeShort(2);
                d.writeShort(300);
            } else {
                d.writeShort(2);
                d.writeShort(code == 3000 ? 0 : -1);
            }
            synchronized (out) {
                out.write(b.toByteArray());
                out.flush();
            }
            if (code == 3000) {
                return;
            }
        }
    }

    /** A response frame: its length, the request id, the body; bodies of 64K and more use the long form. */
    void send(short requestId, Wire.Reply reply) throws IOException {
        byte[] body = reply.toByteArray();
        ByteArrayOutputStream b = new ByteArrayOutputStream(body.length + 8);
        DataOutputStream d = new DataOutputStream(b);
        if (body.length >= 0xFFFF) {
            d.writeShort(0xFFFF);
            d.writeShort(requestId);
            d.writeInt(body.length);
        } else {
            d.writeShort(body.length);
            d.writeShort(requestId);
        }
        d.write(body);
        synchronized (out) {
            out.write(b.toByteArray());
            out.flush();
        }
    }

    private void handle(Wire.Request req) {
        Wire.Reply reply;
        try {
            reply = Functions.call(this, req);
        } catch (SQLException e) {
            reply = error(e);
        } catch (Exception e) {
            reply = error(e.toString());
        }
        try {
            send(req.id, reply);
            if (req.func == 3) {
                socket.close();
            }
        } catch (IOException e) {
            // the driver went away
        }
    }

    Wire.Reply error(SQLException e) {
        try {
            return Wire.Reply.error(charset, linterError(e.getErrorCode()), e.getMessage());
        } catch (IOException io) {
            throw new IllegalStateException(io);
        }
    }

    Wire.Reply error(String message) {
        try {
            return Wire.Reply.error(charset, 0, message);
        } catch (IOException io) {
            throw new IllegalStateException(io);
        }
    }

    /** The server's error codes for the H2 errors that the driver gives an SQLSTATE of their own. */
    private static int linterError(int h2Code) {
        switch (h2Code) {
            case 23502: return 901;
            case 23505: return 903;
            case 23506: return 905;
            case 23503: return 914;
            case 42101: return 1503;
            case 42102: case 42103: case 42104: return 2202;
            case 42122: return 2150;
            case 22012: return 1040;
            case 22003: return 1041;
            default: return h2Code;
        }
    }

    // ---- what the functions share -------------------------------------------------------------

    void login(String user, String password, String node) throws SQLException {
        // H2's driver is asked directly: in a JVM that also holds the driver under test,
        // DriverManager would report that driver's refusal of the H2 URL instead of H2's error.
        Properties p = new Properties();
        p.setProperty("user", user);
        p.setProperty("password", password);
        h2 = new org.h2.Driver().connect(server.h2Url(node), p);
        h2.setAutoCommit(false);
        SystemViews.create(h2, server.h2Url(node));
        connId = server.nextConnectionId();
    }

    short getConnId() {
        return connId;
    }

    Cursor openCursor(String name, int mode) {
        do {
            lastCursorId = (short) (lastCursorId % 32000 + 1);
        } while (cursors.containsKey(lastCursorId));
        Cursor c = new Cursor(lastCursorId, name, mode);
        cursors.put(c.id, c);
        return c;
    }

    Cursor cursor(short id) throws SQLException {
        Cursor c = cursors.get(id);
        if (c == null) {
            throw new SQLException("cursor " + id + " is not open", "24000", 15026);
        }
        return c;
    }

    /** The work of a request on H2, which gives its reply. */
    interface Work {
        Wire.Reply run() throws SQLException, IOException;
    }

    /**
     * Runs the work of a cursor's statement; a cancel (2009) reaches the statement that the work
     * names with setRunning while it runs. Then the cursor ends its statement (endOfStatement).
     */
    Wire.Reply onCursor(Cursor c, Work w) throws SQLException, IOException {
        Wire.Reply r;
        try {
            r = w.run();
        } catch (SQLException e) {
            endOfStatement(c, false);
            throw e;
        } finally {
            setRunning(null, 0);
        }
        endOfStatement(c, true);
        return r;
    }

    /**
     * After a statement of a cursor: a cursor outside the connection's transaction commits (or,
     * when it failed, rolls back) at once, unless that transaction has work pending. A statement
     * that ended the connection's transaction leaves no work pending.
     */
    private void endOfStatement(Cursor c, boolean ok) throws SQLException {
        if (ok && endsTx) {
            pendingTx = false;
        } else if ((c.mode & EXCLUSIVE) != 0) {
            pendingTx = true;
        } else if (!pendingTx) {
            if (ok) h2.commit(); else h2.rollback();
        }
        endsTx = false;
    }

    /** Materialises a result: the driver needs its row count at once and fetches rows by number. */
    void keepResult(Cursor c, ResultSet rs) throws SQLException {
        Column[] cols = Column.describe(rs.getMetaData());
        List<Object[]> rows = new ArrayList<>();
        while (rs.next()) {
            Object[] row = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) {
                row[i] = cols[i].read(rs, i + 1);
            }
            rows.add(row);
        }
        rs.close();
        c.columns = cols;
        c.rows = rows;
        c.currentRow = 0;
    }

    /** The names that a catalog query on a table of H2 gives; the schema null means the current one. */
    List<String> names(String catalogQuery, String schema, String table) throws SQLException {
        List<String> names = new ArrayList<>();
        try (java.sql.PreparedStatement ps = h2.prepareStatement(catalogQuery)) {
            ps.setString(1, schema);
            ps.setString(2, table);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    names.add(rs.getString(1));
                }
            }
        }
        return names;
    }

    void setRunning(Statement st, int requestId) {
        running = st;
        runningRequest = requestId;
    }

    private void cancel(Wire.Request req) throws IOException {
        int target = req.body.readShort();
        Statement st = running;
        if (st != null && runningRequest == target) {
            try {
                st.cancel();
            } catch (SQLException e) {
                // it ended meanwhile
            }
        }
        send(req.id, new Wire.Reply(charset));
    }

    private void closeH2() {
        try {
            if (h2 != null && !h2.isClosed()) {
                h2.rollback();
                h2.close();
            }
        } catch (SQLException e) {
            // nothing more to release
        }
        try {
            socket.close();
        } catch (IOException e) {
            // closed already
        }
    }
}
