/*
 * Stand-in for the Linter database server: the server's SQL dialect, as the driver itself writes
 * it, turned into H2's.
 */
package standin;

/**
 * Translates the SQL that the driver writes on its own in the server's dialect into H2's. SQL that
 * a user writes passes unchanged.
 */
final class Dialect {

    private Dialect() {
    }

    static String translate(Session s, String sql) {
        sql = savepoint(sql);
        return sql;
    }

    /** The driver's {@code SET SAVEPOINT "name"} (2011) is H2's {@code SAVEPOINT "name"}. */
    private static String savepoint(String sql) {
        return sql.startsWith("SET SAVEPOINT \"") ? sql.substring("SET ".length()) : sql;
    }
}
