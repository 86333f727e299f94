/*
 * Stand-in for the database server: the row a cursor is on (function 2008) and the
 * statements that act on it (UPDATE and DELETE ... WHERE CURRENT OF), done on H2.
 */
package standin;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An UPDATE or DELETE on the row a named cursor last moved to (protocol.md §4.6). H2 has no
 * positioned statements: each execution finds that row by its key, or by its values, and runs the
 * statement on it.
 */
final class Positioned implements Lobs.Plan {
    /** The statement's text before `WHERE CURRENT OF`, the cursor's name, and its table. */
    private static final Pattern CURRENT_OF = Pattern.compile(
            "(?is)\\s*((UPDATE|DELETE\\s+FROM)\\s+\"((?:[^\"]|\"\")+)\".*?)\\s+WHERE\\s+CURRENT\\s+OF\\s+(\\S+?)\\s*;?\\s*");

    private final String head;
    private final boolean update;
    private final String table;
    private final String cursorName;
    private final Prepared statement;

    private Positioned(Matcher m, Prepared statement) {
        head = m.group(1);
        update = m.group(2).equalsIgnoreCase("UPDATE");
        table = m.group(3).replace("\"\"", "\"");
        cursorName = m.group(4);
        this.statement = statement;
    }

    /** A positioned statement, or null for any other. */
    static Positioned of(String sql, Prepared statement) {
        Matcher m = CURRENT_OF.matcher(sql);
        return m.matches() ? new Positioned(m, statement) : null;
    }

    /** The form that H2 prepares to describe the parameters: the same statement on no row. */
    static String forPrepare(String sql) {
        Matcher m = CURRENT_OF.matcher(sql);
        return m.matches() ? m.group(1) + " WHERE FALSE" : sql;
    }

    /** 2008: the cursor's current row, 1-based. */
    static Wire.Reply move(Session s, Wire.Request req) throws SQLException, IOException {
        Cursor c = s.cursor(req.cursor);
        c.currentRow = req.body.readInt();
        c.written = null;
        return Functions.ok(s);
    }

    /**
     * 55 of a positioned statement: runs it on the row of the cursor of that name (or, when no
     * cursor has that name, of the most recently opened other cursor with a result, protocol.md
     * §7.7); an UPDATE also refreshes that cursor's copy of the row.
     */
    @Override
    public Wire.Reply execute(Session s, Wire.Request req, Cursor own, Object[] values) throws SQLException, IOException {
        Cursor target = named(s, own);
        Row row = Row.of(s, target, table);
        String where = head + " WHERE " + row.where();
        String sql = update ? "SELECT * FROM FINAL TABLE (" + where + ")" : where;
        return s.onCursor(own, () -> {
            try (PreparedStatement ps = s.h2.prepareStatement(Dialect.translate(s, sql))) {
                int k = 0;
                for (int i = 0; i < values.length; i++) {
                    if (statement.modes[i] != Prepared.OUT) {
                        ps.setObject(++k, values[i]);
                    }
                }
                row.bind(ps, k);
                s.setRunning(ps, req.id);
                int count = 0;
                if (update) {
                    try (ResultSet rs = ps.executeQuery()) {
                        while (rs.next()) {
                            count++;
                            refresh(target, rs);
                        }
                    }
                } else {
                    count = ps.executeUpdate();
                }
                Wire.Reply r = Functions.ok(s);
                r.out.writeByte(0);
                r.out.writeInt(count);
                return r;
            }
        });
    }

    private Cursor named(Session s, Cursor own) throws SQLException {
        Cursor found = null;
        for (Cursor c : s.cursors.values()) {
            if (c.name.equals(cursorName)) {
                return c;
            }
            if (c != own && c.rows != null && (found == null || c.id > found.id)) {
                found = c;
            }
        }
        if (found == null) {
            throw new SQLException("cursor " + cursorName + " is not open", "34000", 15026);
        }
        return found;
    }

    /** The cursor's copy of its current row takes the values that the UPDATE left in it. */
    private static void refresh(Cursor c, ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        Object[] kept = c.rows.get(c.currentRow - 1);
        for (int k = 1; k <= md.getColumnCount(); k++) {
            for (int j = 0; j < c.columns.length; j++) {
                if (c.columns[j].name.equals(md.getColumnLabel(k))) {
                    kept[j] = c.columns[j].read(rs, k);
                }
            }
        }
    }

    static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * One row of a table, found by the values of its primary key or, for a table without one, by
     * the values of its other columns than large objects (then the first such row).
     */
    static final class Row {
        final String schema;
        final String table;
        private final List<String> columns = new ArrayList<>();
        private final List<Object> values = new ArrayList<>();
        private boolean key;

        private Row(String schema, String table) {
            this.schema = schema == null || schema.isEmpty() ? null : schema;
            this.table = table;
        }

        /** The row that a cursor is on, from its copy of the row's columns of that table. */
        static Row of(Session s, Cursor c, String table) throws SQLException {
            if (c.rows == null || c.currentRow < 1 || c.currentRow > c.rows.size()) {
                throw new SQLException("cursor " + c.name + " is on no row", "24000", 15028);
            }
            Object[] kept = c.rows.get(c.currentRow - 1);
            Row row = null;
            for (int j = 0; j < c.columns.length; j++) {
                if (c.columns[j].table.equals(table) && c.columns[j].type != Column.BLOB) {
                    if (row == null) {
                        row = new Row(c.columns[j].schema, table);
                    }
                    row.columns.add(c.columns[j].name);
                    row.values.add(kept[j]);
                }
            }
            if (row == null) {
                throw new SQLException("cursor " + c.name + " shows no column of " + table, "24000", 15030);
            }
            return row.byKey(s);
        }

        /** A row of a result of H2 that shows every column of the table. */
        static Row of(Session s, String schema, String table, ResultSet rs) throws SQLException {
            Row row = new Row(schema, table);
            ResultSetMetaData md = rs.getMetaData();
            for (int k = 1; k <= md.getColumnCount(); k++) {
                int type = md.getColumnType(k);
                if (type != Types.BLOB && type != Types.CLOB && type != Types.NCLOB) {
                    row.columns.add(md.getColumnLabel(k));
                    row.values.add(rs.getObject(k));
                }
            }
            return row.byKey(s);
        }

        /** Keeps only the primary key's columns when they are all known. */
        private Row byKey(Session s) throws SQLException {
            List<String> pk = s.names("SELECT K.COLUMN_NAME"
                    + " FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS T JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE K"
                    + " ON K.CONSTRAINT_SCHEMA = T.CONSTRAINT_SCHEMA AND K.CONSTRAINT_NAME = T.CONSTRAINT_NAME"
                    + " WHERE T.CONSTRAINT_TYPE = 'PRIMARY KEY' AND T.TABLE_SCHEMA = COALESCE(?, CURRENT_SCHEMA)"
                    + " AND T.TABLE_NAME = ? ORDER BY K.ORDINAL_POSITION", schema, table);
            if (!pk.isEmpty() && columns.containsAll(pk)) {
                List<Object> v = new ArrayList<>();
                for (String name : pk) {
                    v.add(values.get(columns.indexOf(name)));
                }
                columns.clear();
                columns.addAll(pk);
                values.clear();
                values.addAll(v);
                key = true;
            }
            return this;
        }

        String name() {
            return schema == null ? quote(table) : quote(schema) + "." + quote(table);
        }

        /** The condition that finds the row; its values are bound by bind(). */
        String where() {
            StringBuilder w = new StringBuilder();
            for (String c : columns) {
                w.append(w.length() == 0 ? "" : " AND ").append(quote(c)).append(key ? " = ?" : " IS NOT DISTINCT FROM ?");
            }
            return key ? w.toString() : w + " FETCH FIRST 1 ROW ONLY";
        }

        /** Binds the row's values after the first `after` parameters. */
        void bind(PreparedStatement ps, int after) throws SQLException {
            for (int i = 0; i < values.size(); i++) {
                ps.setObject(after + i + 1, values.get(i));
            }
        }
    }
}
