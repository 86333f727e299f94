/*
 * Stand-in for the database server: prepared statements and batches (functions 2003, 55,
 * 64, 2004 and 2002), done on H2.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A statement prepared on H2, with its parameters as the driver is told of them. */
final class Prepared {
    /** Parameter modes (protocol.md §3.2). */
    static final int IN = 0, INOUT = 256, OUT = 512;
    /** A call, {call p(...)}, or {? = call f(...)} whose first `?` takes the function's result. */
    private static final Pattern CALL = Pattern.compile("\\s*\\{\\s*(\\?\\s*=\\s*)?call\\b.*",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    final PreparedStatement h2;
    final Column[] params;
    final int[] modes;
    final int[] nullables;
    /** The result columns of a query; none for a call whose result goes to its OUT parameter. */
    final Column[] columns;
    /** A call that returns no result set: its result is the value of its OUT parameter, or nothing. */
    final boolean call;
    final boolean returnsValue;
    /** A positioned statement, or one with BLOB parameters, runs its own way (Lobs). */
    final Lobs.Plan plan;

    private Prepared(Session s, String sql) throws SQLException {
        h2 = s.h2.prepareStatement(Dialect.translate(s, Positioned.forPrepare(sql)));
        ParameterMetaData pmd = h2.getParameterMetaData();
        ResultSetMetaData rmd = h2.getMetaData();
        Column[] result = rmd == null ? new Column[0] : Column.describe(rmd);
        params = new Column[pmd.getParameterCount()];
        modes = new int[params.length];
        nullables = new int[params.length];
        for (int i = 0; i < params.length; i++) {
            Column p = new Column();
            p.type = Column.typeOf(pmd.getParameterType(i + 1), pmd.getParameterTypeName(i + 1));
            p.precision = pmd.getPrecision(i + 1);
            p.scale = pmd.getScale(i + 1);
            params[i] = p;
            nullables[i] = pmd.isNullable(i + 1);
            int mode = pmd.getParameterMode(i + 1);
            modes[i] = mode == ParameterMetaData.parameterModeOut ? OUT
                    : mode == ParameterMetaData.parameterModeInOut ? INOUT : IN;
        }
        Matcher m = CALL.matcher(sql);
        boolean isCall = m.matches() && result.length == 1;
        returnsValue = isCall && m.group(1) != null && params.length > 0;
        if (returnsValue) {
            // H2 knows the `?` of the return value only as a parameter of no type; it is the
            // function's result, described by the call's one result column.
            params[0] = result[0];
            modes[0] = OUT;
        }
        call = returnsValue || isCall && rmd.getColumnType(1) == Types.NULL;
        columns = call ? new Column[0] : result;
        plan = Lobs.plan(s, sql, this);
    }

    /** 2003: prepares the SQL; the statement id, the parameter and the column descriptions. */
    static Wire.Reply prepare(Session s, Wire.Request req) throws SQLException, IOException {
        req.body.readByte();
        Prepared p = new Prepared(s, req.readString());
        short id;
        do {
            id = (short) (s.lastStatementId % 32000 + 1);
            s.lastStatementId = id;
        } while (s.statements.containsKey(id));
        s.statements.put(id, p);
        Wire.Reply r = Functions.ok(s);
        r.out.writeShort(id);
        r.out.writeShort(p.params.length);
        for (int i = 0; i < p.params.length; i++) {
            Column c = p.params[i];
            r.out.writeByte(c.type);
            r.out.writeShort(0);
            r.out.writeShort(p.modes[i]);
            // the driver cuts values to this length: a parameter of no known length gets the most
            r.out.writeShort(c.precision <= 0 || c.precision > Short.MAX_VALUE ? Short.MAX_VALUE : c.precision);
            r.out.writeShort(c.scale);
            r.out.writeByte(p.nullables[i]);
        }
        Column.writeDescriptions(r, p.columns);
        return r;
    }

    /** 2004: drops a prepared statement. */
    static Wire.Reply free(Session s, Wire.Request req) throws SQLException, IOException {
        Prepared p = s.statements.remove(req.stmt);
        if (p != null) {
            p.h2.close();
        }
        return Functions.ok(s);
    }

    private static Prepared statement(Session s, short id) throws SQLException {
        Prepared p = s.statements.get(id);
        if (p == null) {
            throw new SQLException("statement " + id + " is not prepared", "24000", 15017);
        }
        return p;
    }

    /**
     * 55: one parameter set (the values of the parameters that aren't OUT), on the statement's
     * cursor; an update count, or a result kept on that cursor, or the values of OUT parameters.
     */
    static Wire.Reply execute(Session s, Wire.Request req) throws SQLException, IOException {
        Prepared p = statement(s, req.stmt);
        Cursor c = s.cursor(req.cursor);
        req.body.readShort();
        Object[] values = new Object[p.params.length];
        for (int i = 0; i < p.params.length; i++) {
            if (p.modes[i] != OUT) {
                p.h2.setObject(i + 1, values[i] = readValue(req));
            }
        }
        if (p.plan != null) {
            return p.plan.execute(s, req, c, values);
        }
        return s.onCursor(c, () -> {
            Wire.Reply r = Functions.ok(s);
            s.setRunning(p.h2, req.id);
            boolean query = p.h2.execute();
            if (p.call && query) {
                ResultSet rs = p.h2.getResultSet();
                Object[] out = new Object[p.params.length];
                if (rs.next() && p.returnsValue) {
                    out[0] = p.params[0].read(rs, 1);
                }
                rs.close();
                r.out.writeByte(p.returnsValue ? 2 : 0);
                r.out.writeInt(0);
                if (p.returnsValue) {
                    p.writeOutParams(r, out, s);
                }
            } else {
                Functions.writeOutcome(s, r, c, p.h2, query);
            }
            return r;
        });
    }

    /** OutParams: a non-zero count, then the status and value of each parameter whose mode isn't IN. */
    private void writeOutParams(Wire.Reply r, Object[] values, Session s) throws IOException {
        int n = 0;
        for (int mode : modes) {
            if (mode != IN) n++;
        }
        r.out.writeShort(n);
        for (int i = 0; i < params.length; i++) {
            if (modes[i] != IN) {
                params[i].writeValue(r.out, values[i], s.charset);
            }
        }
    }

    /** 64: many parameter sets (every parameter of each), one update count each. */
    static Wire.Reply executeBatch(Session s, Wire.Request req) throws SQLException, IOException {
        Prepared p = statement(s, req.stmt);
        Cursor c = s.cursor(req.cursor);
        int n = req.body.readShort();
        return s.onCursor(c, () -> {
            Wire.Reply r = Functions.ok(s);
            s.setRunning(p.h2, req.id);
            for (int k = 0; k < n; k++) {
                for (int i = 0; i < p.params.length; i++) {
                    Object v = readValue(req);
                    if (p.modes[i] != OUT) {
                        p.h2.setObject(i + 1, v);
                    }
                }
                r.out.writeByte(0);
                r.out.writeInt(p.h2.executeUpdate());
            }
            return r;
        });
    }

    /** 2002: a Statement batch of SQL texts on a cursor, one update count each. */
    static Wire.Reply statementBatch(Session s, Wire.Request req) throws SQLException, IOException {
        Cursor c = s.cursor(req.cursor);
        boolean escapes = req.body.readBoolean();
        int n = req.body.readShort();
        return s.onCursor(c, () -> {
            Wire.Reply r = Functions.ok(s);
            try (Statement st = s.h2.createStatement()) {
                st.setEscapeProcessing(escapes);
                s.setRunning(st, req.id);
                for (int k = 0; k < n; k++) {
                    r.out.writeByte(0);
                    r.out.writeInt(st.executeUpdate(Dialect.translate(s, req.readString())));
                }
            }
            return r;
        });
    }

    /**
     * A parameter value as the driver writes it (protocol.md §3.4): the type code, a short length
     * (-1 for NULL, and always for a BLOB, whose content follows the execute), then the bytes.
     */
    static Object readValue(Wire.Request req) throws IOException {
        int type = req.body.readUnsignedByte();
        int len = req.body.readShort();
        if (len < 0) {
            return null;
        }
        byte[] b = new byte[len];
        req.body.readFully(b);
        DataInputStream v = new DataInputStream(new ByteArrayInputStream(b));
        switch (type) {
            case Column.INT: return v.readInt();
            case Column.SMALLINT: return v.readShort();
            case Column.BIGINT: return v.readLong();
            case Column.REAL: return v.readFloat();
            case Column.DOUBLE: return v.readDouble();
            case Column.BOOLEAN: return b[0] != 0;
            case Column.DECIMAL: return new BigDecimal(new String(b, req.charset).trim());
            case Column.DATE: return Timestamp.valueOf(new String(b, req.charset).trim());
            case Column.BYTE: case Column.VARBYTE: return b;
            case Column.NCHAR: case Column.NVARCHAR: return new String(b, StandardCharsets.UTF_16BE);
            default: return new String(b, req.charset);
        }
    }
}
