/*
 * Stand-in for the database server: the server's SQL dialect, as the driver itself writes
 * it, turned into H2's.
 */
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Translates the SQL that the driver writes on its own in the server's dialect into H2's. SQL that
 * a user writes passes unchanged.
 */
final class Dialect {

    /** A string literal, which the rewritings below leave as it is. */
    private static final String LITERAL = "'(?:[^']|'')*'";
    /** The server's {@code cast X as T}: X a literal, a name or a call, T a type with its size. */
    private static final String CAST = "\\bcast\\s+(" + LITERAL + "|[\\w$\"]+\\s*\\([^()]*\\)|[\\w$\".]+)"
            + "\\s+as\\s+(\\w+(?:\\s*\\(\\s*\\w+\\s*\\))?)";
    private static final Pattern PREPARE_TRANSACTION = Pattern.compile("\\s*PREPARE\\s+TRANSACTION\\s+'((?:[^']|'')*)'\\s*",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern END_PREPARED = Pattern.compile("\\s*(COMMIT|ROLLBACK)\\s+PREPARED\\s*", Pattern.CASE_INSENSITIVE);

    private Dialect() {
    }

    static String translate(Session s, String sql) {
        sql = catalogQueries(sql);
        sql = twoPhaseCommit(s, sql);
        sql = savepoint(sql);
        return sql;
    }

    /**
     * The driver's DatabaseMetaData queries on the views of LINTER_SYSTEM_USER (protocol.md §4.8):
     * {@code $$$} names are quoted, RIGHT_SUBSTR is H2's RIGHT, LINTER_NAME_LENGTH is the size of
     * the driver's other name casts, the name of a cast in a select list stands for the cast in the
     * WHERE of that select, and {@code cast X as T} takes H2's parentheses.
     */
    private static String catalogQueries(String sql) {
        if (!sql.contains("LINTER_SYSTEM_USER.")) {
            return sql;
        }
        sql = outsideLiterals(sql, "\\$\\$\\$\\w+", m -> '"' + m.group() + '"');
        sql = outsideLiterals(sql, "\\bRIGHT_SUBSTR\\b", m -> "RIGHT");
        sql = outsideLiterals(sql, "\\bLINTER_NAME_LENGTH\\b", m -> "66");
        Map<String, String> casts = new HashMap<>();
        boolean[] inWhere = {false};
        sql = outsideLiterals(sql, "\\b(union|where|order)\\b|" + CAST + "\\s+as\\s+(\\w+)|(?<![.\"])\\b\\w+\\b", m -> {
            if (m.group(1) != null) {
                inWhere[0] = m.group(1).equalsIgnoreCase("where");
                if (m.group(1).equalsIgnoreCase("union")) casts.clear();
            } else if (m.group(4) != null) {
                casts.put(m.group(4).toUpperCase(), "cast " + m.group(2) + " as " + m.group(3));
            } else if (inWhere[0] && casts.containsKey(m.group().toUpperCase())) {
                return casts.get(m.group().toUpperCase());
            }
            return m.group();
        });
        return outsideLiterals(sql, CAST, m -> "cast(" + m.group(1) + " as " + m.group(2) + ")");
    }

    /** Replaces each match of the pattern that isn't inside a string literal. */
    private static String outsideLiterals(String sql, String regex, Function<MatchResult, String> replacement) {
        Matcher m = Pattern.compile(LITERAL + "|" + regex, Pattern.CASE_INSENSITIVE).matcher(sql);
        return m.replaceAll(r -> Matcher.quoteReplacement(r.group().startsWith("'") ? r.group() : replacement.apply(r)));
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

    /** The driver's {@code SET SAVEPOINT "name"} (2011) is H2's {@code SAVEPOINT "name"}. */
    private static String savepoint(String sql) {
        return sql.startsWith("SET SAVEPOINT \"") ? sql.substring("SET ".length()) : sql;
    }
}
