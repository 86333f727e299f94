/*
 * Stand-in for the Linter database server: the server's SQL dialect, as the driver itself writes
 * it, turned into H2's.
 */
package standin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Translates the SQL that the driver writes on its own in the server's dialect into H2's. SQL that
 * a user writes passes unchanged.
 */
final class Dialect {

    private static final Pattern PREPARE_TRANSACTION = Pattern.compile("\\s*PREPARE\\s+TRANSACTION\\s+'((?:[^']|'')*)'\\s*",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern END_PREPARED = Pattern.compile("\\s*(COMMIT|ROLLBACK)\\s+PREPARED\\s*", Pattern.CASE_INSENSITIVE);

    private Dialect() {
    }

    static String translate(Session s, String sql) {
        sql = twoPhaseCommit(s, sql);
        return sql;
    }

    /**
     * The XA statements (protocol.md §5) as H2's two-phase commit of the connection's transaction:
     * PREPARE TRANSACTION 'x' is PREPARE COMMIT "x", and COMMIT or ROLLBACK PREPARED, which carry no
     * name, end the transaction that the last PREPARE on this connection named (or, with none
     * prepared, the connection's transaction itself).
     */
    private static String twoPhaseCommit(Session s, String sql) {
        Matcher m = PREPARE_TRANSACTION.matcher(sql);
        if (m.matches()) {
            s.preparedTx = m.group(1).replace("''", "'");
            return "PREPARE COMMIT \"" + s.preparedTx.replace("\"", "\"\"") + "\"";
        }
        m = END_PREPARED.matcher(sql);
        if (!m.matches()) {
            return sql;
        }
        String name = s.preparedTx;
        s.preparedTx = null;
        s.endsTx = true;
        return m.group(1) + (name == null ? "" : " TRANSACTION \"" + name.replace("\"", "\"\"") + "\"");
    }
}
