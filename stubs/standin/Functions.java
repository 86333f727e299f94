/*
 * Stand-in for the database server: the work of each function code, done on H2.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.sql.Statement;

/** Answers one request by its function code (protocol.md §2). */
final class Functions {

    private Functions() {
    }

    static Wire.Reply call(Session s, Wire.Request req) throws SQLException, IOException {
        if (req.func != 0 && s.h2 == null) {
            return s.error("not logged in");
        }
        switch (req.func) {
            case 0: return login(s, req);
            case 3: return ok(s);
            case 5: return describeDatabase(s);
            case 9: s.h2.commit(); s.pendingTx = false; return ok(s);
            case 10: s.h2.rollback(); s.pendingTx = false; return ok(s);
            case 30: return openCursor(s, req);
            case 31: s.cursors.remove(req.cursor); return ok(s);
            case 34: return executeDirect(s, req);
            case 37: return rollbackCursor(s, req);
            case 55: return Prepared.execute(s, req);
            case 60: case 61: case 62: case 63: return Lobs.call(s, req);
            case 64: return Prepared.executeBatch(s, req);
            case 1013: return nativeSql(s, req);
            case 2001: return fetch(s, req);
            case 2002: return Prepared.statementBatch(s, req);
            case 2003: return Prepared.prepare(s, req);
            case 2004: return Prepared.free(s, req);
            case 2008: return Positioned.move(s, req);
            case 2011: return controlQuery(s, req);
            default: return s.error("function " + req.func + " is not supported by the stand-in");
        }
    }

    static Wire.Reply ok(Session s) throws IOException {
        return new Wire.Reply(s.charset);
    }

    /** 0: user, password and node, encoded in the charset that the trailing name gives. */
    private static Wire.Reply login(Session s, Wire.Request req) throws SQLException, IOException {
        byte[] user = req.readBytes();
        byte[] password = req.readBytes();
        byte[] node = req.readBytes();
        req.body.readInt();
        if (req.body.available() > 0) {
            s.charset = Charset.forName(new String(req.readBytes(), "US-ASCII"));
        }
        s.login(new String(user, s.charset), new String(password, s.charset), new String(node, s.charset));
        Wire.Reply r = ok(s);
        r.out.writeShort(s.getConnId());
        return r;
    }

    /** 5: the version of the engine that does the work, flags and the maximum row size (90 bytes). */
    private static Wire.Reply describeDatabase(Session s) throws IOException {
        Wire.Reply r = ok(s);
        r.out.writeInt(org.h2.engine.Constants.VERSION_MAJOR);
        r.out.writeInt(org.h2.engine.Constants.VERSION_MINOR);
        r.out.writeInt(org.h2.engine.Constants.BUILD_ID);
        r.out.write(new byte[90 - 12]);
        return r;
    }

    /** 30: a cursor with the name and mode the driver gives. */
    private static Wire.Reply openCursor(Session s, Wire.Request req) throws IOException {
        String name = req.readString();
        int mode = req.body.readInt();
        Wire.Reply r = ok(s);
        r.out.writeShort(s.openCursor(name, mode).id);
        return r;
    }

    /** 37: rolls back the work of a cursor of the connection's transaction. */
    private static Wire.Reply rollbackCursor(Session s, Wire.Request req) throws SQLException, IOException {
        if ((s.cursor(req.cursor).mode & Session.EXCLUSIVE) != 0) {
            s.h2.rollback();
            s.pendingTx = false;
        }
        return ok(s);
    }

    /** 34: SQL text on a cursor; an update count, or a result with its total row count and columns. */
    private static Wire.Reply executeDirect(Session s, Wire.Request req) throws SQLException, IOException {
        boolean escapes = req.body.readBoolean();
        String sql = req.readString();
        Cursor c = s.cursor(req.cursor);
        return s.onCursor(c, () -> {
            try (Statement st = s.h2.createStatement()) {
                st.setEscapeProcessing(escapes);
                s.setRunning(st, req.id);
                Wire.Reply r = ok(s);
                writeOutcome(s, r, c, st, st.execute(Dialect.translate(s, sql)));
                return r;
            }
        });
    }

    /**
     * The outcome of an execution (34, 55): a result, kept on the cursor, with its total row count
     * and its columns; or an update count.
     */
    static void writeOutcome(Session s, Wire.Reply r, Cursor c, Statement st, boolean query) throws SQLException, IOException {
        if (query) {
            s.keepResult(c, st.getResultSet());
            r.out.writeByte(1);
            r.out.writeInt(c.rows.size());
            Column.writeDescriptions(r, c.columns);
        } else {
            r.out.writeByte(0);
            r.out.writeInt(Math.max(st.getUpdateCount(), 0));
        }
    }

    /** 1013: the SQL with its JDBC escapes turned into the engine's own, as H2 turns them. */
    private static Wire.Reply nativeSql(Session s, Wire.Request req) throws SQLException, IOException {
        Wire.Reply r = ok(s);
        r.writeString(s.h2.nativeSQL(req.readString()));
        return r;
    }

    /** 2011: a control statement of the connection (the savepoints), outside any cursor. */
    private static Wire.Reply controlQuery(Session s, Wire.Request req) throws SQLException, IOException {
        boolean escapes = req.body.readBoolean();
        String sql = req.readString();
        try (Statement st = s.h2.createStatement()) {
            st.setEscapeProcessing(escapes);
            st.execute(Dialect.translate(s, sql));
        }
        return ok(s);
    }

    /** 2001: the rows from a 1-based row number on, as many as asked and there are. */
    private static Wire.Reply fetch(Session s, Wire.Request req) throws SQLException, IOException {
        Cursor c = s.cursor(req.cursor);
        int first = req.body.readInt();
        int count = req.body.readInt();
        int total = c.rows == null ? 0 : c.rows.size();
        int n = Math.max(0, Math.min(Math.min(count, total - first + 1), Short.MAX_VALUE));
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(rows);
        for (int i = 0; i < n; i++) {
            Object[] row = c.rows.get(first - 1 + i);
            for (int j = 0; j < c.columns.length; j++) {
                c.columns[j].writeValue(d, row[j], s.charset);
            }
        }
        Wire.Reply r = ok(s);
        r.out.writeShort(n);
        r.out.write(rows.toByteArray());
        return r;
    }
}
