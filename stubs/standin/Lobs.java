/*
 * Stand-in for the database server: BLOB values (functions 60-63) and the BLOB parameters
 * that follow an execute (55), done on H2.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A BLOB column travels without its bytes (protocol.md §3.3); the driver reads it with 63 and 62
 * on the row a cursor is on, and writes it with 61 and 60, on that row or, after an execute with
 * BLOB parameters, on the rows that execute wrote (§4.7). Text is kept as UTF-16LE bytes, as the
 * driver stores text in BLOBs.
 */
final class Lobs {

    private Lobs() {
    }

    /** What a prepared statement does at its execute (55) instead of running as it is. */
    interface Plan {
        Wire.Reply execute(Session s, Wire.Request req, Cursor own, Object[] values) throws SQLException, IOException;
    }

    /** A positioned statement, or one that writes BLOB parameters after its execute; else null. */
    static Plan plan(Session s, String sql, Prepared p) throws SQLException {
        Positioned positioned = Positioned.of(sql, p);
        if (positioned != null) {
            return positioned;
        }
        for (int i = 0; i < p.params.length; i++) {
            if (p.params[i].type == Column.BLOB && p.modes[i] != Prepared.OUT) {
                return Writing.of(s, sql, p);
            }
        }
        return null;
    }

    /** The content of a BLOB or CLOB column of an H2 row, as the driver reads it; null for NULL. */
    static byte[] content(ResultSet rs, int i) throws SQLException {
        Object v = rs.getObject(i);
        if (v instanceof Clob) {
            Clob c = (Clob) v;
            return c.getSubString(1, (int) c.length()).getBytes(StandardCharsets.UTF_16LE);
        }
        if (v instanceof Blob) {
            Blob b = (Blob) v;
            return b.getBytes(1, (int) b.length());
        }
        return v == null ? null : rs.getBytes(i);
    }

    /** 60 append, 61 clear, 62 read part of, 63 length of a BLOB column (protocol.md §2.20). */
    static Wire.Reply call(Session s, Wire.Request req) throws SQLException, IOException {
        Cursor c = s.cursor(req.cursor);
        int column = req.body.readShort();
        Target t = c.written != null ? c.written.target(column) : new RowTarget(s, c, column);
        byte[] now = t.content();
        Wire.Reply r = Functions.ok(s);
        switch (req.func) {
            case 63:
                r.out.writeInt(now == null ? 0 : now.length);
                return r;
            case 62: {
                int from = Math.max(req.body.readInt() - 1, 0);
                int n = Math.max(0, Math.min(req.body.readInt(), (now == null ? 0 : now.length) - from));
                r.out.writeInt(n);
                if (n > 0) {
                    r.out.write(now, from, n);
                }
                return r;
            }
            case 61:
                return s.onCursor(c, () -> t.write(s, new byte[0], r));
            default: {
                byte[] more = new byte[req.body.readInt()];
                req.body.readFully(more);
                byte[] all = now == null ? more : Arrays.copyOf(now, now.length + more.length);
                if (now != null) {
                    System.arraycopy(more, 0, all, now.length, more.length);
                }
                return s.onCursor(c, () -> t.write(s, all, r));
            }
        }
    }

    /** A BLOB column of one or more rows: its content, and how new content goes into H2. */
    private abstract static class Target {
        abstract byte[] content();

        abstract void store(byte[] content);

        abstract List<Positioned.Row> rows() throws SQLException;

        abstract String column();

        Wire.Reply write(Session s, byte[] content, Wire.Reply r) throws SQLException {
            for (Positioned.Row row : rows()) {
                Object value = content;
                if (isText(s, row, column())) {
                    value = new String(content, StandardCharsets.UTF_16LE);
                }
                try (PreparedStatement ps = s.h2.prepareStatement("UPDATE " + row.name() + " SET "
                        + Positioned.quote(column()) + " = ? WHERE " + row.where())) {
                    ps.setObject(1, value);
                    row.bind(ps, 1);
                    ps.executeUpdate();
                }
            }
            store(content);
            return r;
        }
    }

    /** A column of the row that a cursor is on (2008). */
    private static final class RowTarget extends Target {
        private final Session s;
        private final Cursor c;
        private final int column;

        RowTarget(Session s, Cursor c, int column) throws SQLException {
            if (c.rows == null || c.currentRow < 1 || c.currentRow > c.rows.size()
                    || column < 1 || column > c.columns.length || c.columns[column - 1].type != Column.BLOB) {
                throw new SQLException("cursor " + c.name + " has no BLOB column " + column + " on its row",
                        "24000", 15028);
            }
            this.s = s;
            this.c = c;
            this.column = column - 1;
        }

        @Override
        byte[] content() {
            return (byte[]) c.rows.get(c.currentRow - 1)[column];
        }

        @Override
        void store(byte[] content) {
            c.rows.get(c.currentRow - 1)[column] = content;
        }

        @Override
        List<Positioned.Row> rows() throws SQLException {
            return Arrays.asList(Positioned.Row.of(s, c, c.columns[column].table));
        }

        @Override
        String column() {
            return c.columns[column].name;
        }
    }

    /** Whether a column holds text (a CLOB), which H2 takes as a string. */
    private static boolean isText(Session s, Positioned.Row row, String column) throws SQLException {
        try (PreparedStatement ps = s.h2.prepareStatement("SELECT DATA_TYPE FROM INFORMATION_SCHEMA.COLUMNS"
                + " WHERE TABLE_SCHEMA = COALESCE(?, CURRENT_SCHEMA) AND TABLE_NAME = ? AND COLUMN_NAME = ?")) {
            ps.setString(1, row.schema);
            ps.setString(2, row.table);
            ps.setString(3, column);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() && rs.getString(1).contains("CHAR");
            }
        }
    }

    /**
     * The rows that the last execute of an INSERT or UPDATE with BLOB parameters wrote, kept on its
     * cursor for the 61 and 60 that follow; a column there is the parameter's number (paramMap).
     */
    static final class Written {
        private final List<Positioned.Row> rows;
        private final String[] columns;
        private final Map<Integer, byte[]> contents = new HashMap<>();

        Written(List<Positioned.Row> rows, String[] columns, Object[] values) {
            this.rows = rows;
            this.columns = columns;
            for (int i = 0; i < values.length; i++) {
                if (values[i] instanceof byte[]) {
                    contents.put(i + 1, (byte[]) values[i]);
                }
            }
        }

        Target target(int param) throws SQLException {
            if (param < 1 || param > columns.length || columns[param - 1] == null) {
                throw new SQLException("parameter " + param + " sets no column of the rows written", "07009", 15012);
            }
            return new Target() {
                @Override
                byte[] content() {
                    return contents.get(param);
                }

                @Override
                void store(byte[] content) {
                    contents.put(param, content);
                }

                @Override
                List<Positioned.Row> rows() {
                    return rows;
                }

                @Override
                String column() {
                    return columns[param - 1];
                }
            };
        }
    }

    /** An INSERT or UPDATE with BLOB parameters: it runs through H2's FINAL TABLE to learn its rows. */
    private static final class Writing implements Plan {
        private static final Pattern INSERT = Pattern.compile("(?is)\\s*INSERT\\s+INTO\\s+(.*)");
        private static final Pattern UPDATE = Pattern.compile("(?is)\\s*UPDATE\\s+(.*)");

        private final String sql;
        private final Prepared statement;
        private final String schema;
        private final String table;
        /** The column each parameter gives its value to, or null. */
        private final String[] columns;
        private final boolean[] text;

        private Writing(Session s, String sql, Prepared p, Sql q, boolean insert) throws SQLException {
            this.sql = sql;
            statement = p;
            String[] name = q.name();
            schema = name[0];
            table = name[1];
            columns = new String[p.params.length];
            text = new boolean[p.params.length];
            for (int i = 0; i < text.length; i++) {
                text[i] = p.h2.getParameterMetaData().getParameterType(i + 1) == Types.CLOB;
            }
            if (insert) {
                q.insert(columns, s, schema, table);
            } else {
                q.update(columns);
            }
        }

        static Plan of(Session s, String sql, Prepared p) throws SQLException {
            Matcher m = INSERT.matcher(sql);
            if (m.matches()) {
                return new Writing(s, sql, p, new Sql(sql, m.start(1)), true);
            }
            m = UPDATE.matcher(sql);
            return m.matches() ? new Writing(s, sql, p, new Sql(sql, m.start(1)), false) : null;
        }

        @Override
        public Wire.Reply execute(Session s, Wire.Request req, Cursor own, Object[] values) throws SQLException, IOException {
            return s.onCursor(own, () -> {
                List<Positioned.Row> rows = new ArrayList<>();
                try (PreparedStatement ps = s.h2.prepareStatement(
                        "SELECT * FROM FINAL TABLE (" + Dialect.translate(s, sql) + ")")) {
                    for (int i = 0; i < values.length; i++) {
                        if (statement.modes[i] != Prepared.OUT) {
                            // the first bytes of a BLOB that the driver binds: text as UTF-16LE
                            boolean head = text[i] && values[i] instanceof byte[];
                            ps.setObject(i + 1, head ? new String((byte[]) values[i], StandardCharsets.UTF_16LE) : values[i]);
                        }
                    }
                    s.setRunning(ps, req.id);
                    try (ResultSet rs = ps.executeQuery()) {
                        while (rs.next()) {
                            rows.add(Positioned.Row.of(s, schema, table, rs));
                        }
                    }
                }
                own.written = new Written(rows, columns, values);
                Wire.Reply r = Functions.ok(s);
                r.out.writeByte(0);
                r.out.writeInt(rows.size());
                return r;
            });
        }
    }

    /**
     * Reads the parts of an INSERT or UPDATE that say which column each parameter (`?`) sets:
     * the table's name, the INSERT's column list and VALUES, the UPDATE's SET list.
     */
    private static final class Sql {
        private final String text;
        /** The text with quoted parts blanked out, so that commas, brackets and `?` are found outside them. */
        private final String masked;
        private int pos;

        Sql(String text, int pos) {
            this.text = text;
            this.pos = pos;
            char[] m = text.toCharArray();
            char quote = 0;
            for (int i = 0; i < m.length; i++) {
                char ch = m[i];
                if (quote != 0 || ch == '\'' || ch == '"') {
                    quote = quote == 0 ? ch : ch == quote ? 0 : quote;
                    m[i] = '_';
                }
            }
            masked = new String(m);
        }

        private void skipSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        /** An identifier as H2 names it: a quoted one as it is, another in upper case. */
        private String identifier() {
            skipSpace();
            int start = pos;
            if (pos < text.length() && text.charAt(pos) == '"') {
                StringBuilder b = new StringBuilder();
                for (pos++; pos < text.length(); pos++) {
                    if (text.charAt(pos) == '"') {
                        if (!text.startsWith("\"\"", pos)) {
                            pos++;
                            break;
                        }
                        pos++; // a doubled quote stands for one
                    }
                    b.append(text.charAt(pos));
                }
                return b.toString();
            }
            while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || "_$".indexOf(text.charAt(pos)) >= 0)) {
                pos++;
            }
            return text.substring(start, pos).toUpperCase();
        }

        /** The schema (or null) and the table. */
        String[] name() {
            String first = identifier();
            skipSpace();
            if (pos < text.length() && text.charAt(pos) == '.') {
                pos++;
                return new String[] {first, identifier()};
            }
            return new String[] {null, first};
        }

        /** The top-level items of a bracketed list that starts at pos; pos ends past it. */
        private List<int[]> list() {
            List<int[]> items = new ArrayList<>();
            int depth = 0;
            int start = pos + 1;
            for (; pos < text.length(); pos++) {
                char ch = masked.charAt(pos);
                if (ch == '(') {
                    depth++;
                } else if (ch == ')' && --depth == 0 || ch == ',' && depth == 1) {
                    items.add(new int[] {start, pos});
                    start = pos + 1;
                    if (depth == 0) {
                        pos++;
                        break;
                    }
                }
            }
            return items;
        }

        private int markers(int from, int to) {
            int n = 0;
            for (int i = from; i < to; i++) {
                if (masked.charAt(i) == '?') n++;
            }
            return n;
        }

        private boolean marker(int[] item) {
            return text.substring(item[0], item[1]).trim().equals("?");
        }

        /** INSERT INTO name [(columns)] VALUES (values), ...: the parameters that are whole values. */
        void insert(String[] columns, Session s, String schema, String table) throws SQLException {
            skipSpace();
            List<String> names = new ArrayList<>();
            if (pos < text.length() && text.charAt(pos) == '(') {
                List<int[]> items = list();
                int after = pos;
                for (int[] item : items) {
                    pos = item[0];
                    names.add(identifier());
                }
                pos = after;
            } else {
                names = s.names("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS"
                        + " WHERE TABLE_SCHEMA = COALESCE(?, CURRENT_SCHEMA) AND TABLE_NAME = ? ORDER BY ORDINAL_POSITION",
                        schema, table);
            }
            Matcher m = Pattern.compile("(?i)\\s*VALUES\\s*").matcher(masked).region(pos, masked.length());
            if (!m.lookingAt()) {
                return;
            }
            pos = m.end();
            int param = markers(0, pos);
            while (pos < text.length() && text.charAt(pos) == '(') {
                List<int[]> items = list();
                for (int i = 0; i < items.size(); i++) {
                    int[] item = items.get(i);
                    if (marker(item) && i < names.size() && param < columns.length) {
                        columns[param] = names.get(i);
                    }
                    param += markers(item[0], item[1]);
                }
                m = Pattern.compile("\\s*,\\s*").matcher(masked).region(pos, masked.length());
                if (!m.lookingAt()) {
                    return;
                }
                pos = m.end();
            }
        }

        /** UPDATE name [alias] SET column = value, ... [WHERE ...]: the parameters that are whole values. */
        void update(String[] columns) {
            Matcher m = Pattern.compile("(?i)\\bSET\\b").matcher(masked).region(pos, masked.length());
            if (!m.find()) {
                return;
            }
            int param = markers(0, m.end());
            Matcher end = Pattern.compile("(?i)\\bWHERE\\b|$").matcher(masked).region(m.end(), masked.length());
            int stop = end.find() ? end.start() : masked.length();
            // the SET list, read as a bracketed list
            Sql set = new Sql("(" + text.substring(m.end(), stop) + ")", 0);
            for (int[] item : set.list()) {
                int eq = set.masked.indexOf('=', item[0]);
                if (eq > 0 && eq < item[1] && set.marker(new int[] {eq + 1, item[1]})) {
                    set.pos = item[0];
                    if (param < columns.length) {
                        columns[param] = set.identifier();
                    }
                }
                param += set.markers(item[0], item[1]);
            }
        }
    }
}
