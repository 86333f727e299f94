/*
 * Tests transaction and session behaviour. Autocommit, commit and rollback are compared as seen
 * from a second connection, and savepoints and the current schema are checked. It also covers
 * native SQL escape translation, canceling and timing out a long query, and a connection that
 * outlives its timeout property. The helpers count and insert open and close a statement per call,
 * so they run inside whatever transaction the connection has open.
 */
package com.melnovan.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

class TransactionTest {

    /**
     * The table text is spliced into the SQL, so callers can pass a qualified name or a
     * parenthesized subquery.
     */
    private static int count(Connection c, String table) throws SQLException {
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM " + table)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    private static void insert(Connection c, int i) throws SQLException {
        try (Statement st = c.createStatement()) {
            st.executeUpdate("INSERT INTO t VALUES (" + i + ")");
        }
    }

    @Test
    void autocommitOffRollsBackAndCommitsForTheOtherConnections() throws Exception {
        // Two connections on node tx share table t, so the test can compare what each one sees.
        try (Connection c = StandIn.connect("tx"); Connection other = StandIn.connect("tx")) {
            try (Statement st = c.createStatement()) {
                st.execute("CREATE TABLE t (i INT)");
            }
            insert(c, 1);
            // With autocommit on, row 1 is visible to the other connection at once.
            assertEquals(1, count(other, "t"));

            c.setAutoCommit(false);
            insert(c, 2);
            assertEquals(2, count(c, "t"));
            // Uncommitted row 2 is seen by its own connection (2 rows) but not by the other (still
            // 1).
            assertEquals(1, count(other, "t"));
            c.rollback();
            assertEquals(1, count(c, "t"));

            insert(c, 3);
            c.commit();
            assertEquals(2, count(other, "t"));
            // Row 4 is never committed. After close, a new connection counts only rows 1 and 3.
            insert(c, 4);
        }
        try (Connection c = StandIn.connect("tx")) {
            assertEquals(2, count(c, "t"));
        }
    }

    @Test
    void rollbackToASavepointUndoesOnlyTheWorkAfterIt() throws Exception {
        try (Connection c = StandIn.connect("savepoint")) {
            try (Statement st = c.createStatement()) {
                st.execute("CREATE TABLE t (i INT)");
            }
            c.setAutoCommit(false);
            insert(c, 1);
            Savepoint first = c.setSavepoint();
            insert(c, 2);
            Savepoint named = c.setSavepoint("after \"two\"");
            assertEquals("after \"two\"", named.getSavepointName());
            insert(c, 3);
            // Rolling back to named removes only row 3, and rolling back to first then removes row
            // 2, leaving row 1.
            c.rollback(named);
            assertEquals(2, count(c, "t"));
            c.rollback(first);
            assertEquals(1, count(c, "t"));
            c.commit();
            // After commit the savepoint first no longer applies, so rolling back to it fails and
            // committed row 1 stays.
            assertThrows(SQLException.class, () -> c.rollback(first));
            assertEquals(1, count(c, "t"));
        }
    }

    @Test
    void setSchemaMakesPlainNamesFindItsTables() throws Exception {
        try (Connection c = StandIn.connect("schema"); Statement st = c.createStatement()) {
            st.execute("CREATE SCHEMA s1");
            // The upper-case name matches how the unquoted s1 is stored.
            c.setSchema("S1");
            assertEquals("S1", c.getSchema());
            st.execute("CREATE TABLE u (x INT)");
            st.executeUpdate("INSERT INTO u VALUES (7)");
            assertEquals(1, count(c, "S1.u"));
            // Once the schema is set, the plain name u finds S1.u.
            assertEquals(1, count(c, "u"));

            // A missing schema fails with HY000 and leaves the current schema at S1.
            SQLException e = assertThrows(SQLException.class, () -> c.setSchema("MISSING"));
            assertEquals("HY000", e.getSQLState());
            assertEquals("S1", c.getSchema());
        }
    }

    @Test
    void nativeSqlTranslatesTheEscapes() throws Exception {
        try (Connection c = StandIn.connect("native"); Statement st = c.createStatement()) {
            // nativeSQL rewrites the fn and d escapes. With escape processing off, the returned
            // SQL must run as it is.
            String sql = c.nativeSQL("SELECT {fn UCASE('a')}, {d '2024-01-31'}");
            assertFalse(sql.contains("{"), sql);
            st.setEscapeProcessing(false);
            ResultSet rs = st.executeQuery(sql);
            assertTrue(rs.next());
            assertEquals("A", rs.getString(1));
            assertEquals("2024-01-31", rs.getDate(2).toString());
        }
    }

    @Test
    void cancelAndTheQueryTimeoutStopARunningQuery() throws Exception {
        // Two 10000-row ranges make over 100 million pairs, long enough for the query to be
        // stopped while it runs.
        String longQuery = "SELECT SUM(a.X * b.X) FROM SYSTEM_RANGE(1, 10000) a, SYSTEM_RANGE(1, 10000) b";
        try (Connection c = StandIn.connect("cancel"); Statement st = c.createStatement()) {
            // 30 seconds is longer than the cancel loop, so the failure expected below comes from
            // cancel, not the timeout.
            st.setQueryTimeout(30);
            st.execute("SELECT 1");
            AtomicReference<SQLException> failure = new AtomicReference<>();
            Thread t = new Thread(() -> {
                try {
                    st.executeQuery(longQuery);
                } catch (SQLException e) {
                    failure.set(e);
                }
            });
            t.start();
            // Cancel is sent every 100 ms while the thread lives, up to 50 times (about 5 s), so
            // one of them arrives while the query runs.
            for (int i = 0; i < 50 && t.isAlive(); i++) {
                t.join(100);
                st.cancel();
            }
            t.join(1000);
            assertFalse(t.isAlive());
            assertTrue(failure.get().getMessage().contains("canceled"), failure.get().getMessage());
            // The statement stays usable after a canceled query.
            ResultSet rs = st.executeQuery("SELECT 2");
            assertTrue(rs.next());
            assertEquals(2, rs.getInt(1));

            // the query timeout ends the wait for a reply that takes longer
            st.setQueryTimeout(1);
            long start = System.nanoTime();
            SQLException e = assertThrows(SQLException.class, () -> st.executeQuery(longQuery));
            assertTrue(e.getMessage().endsWith("Request canceled"), e.getMessage());
            // The one-second timeout must end the call within 3 seconds.
            assertTrue(System.nanoTime() - start < 3_000_000_000L);
            st.cancel();
        }
    }

    @Test
    void aConnectionWithATimeoutStaysUsablePastIt() throws Exception {
        Properties p = new Properties();
        p.setProperty("user", "SYSTEM");
        p.setProperty("password", "MANAGER");
        // A timeout of 400 is set, and the sleep of 900 ms lasts more than twice as long before
        // the connection is used again.
        p.setProperty("timeout", "400");
        try (Connection c = DriverManager.getConnection(StandIn.url("keepalive"), p)) {
            Thread.sleep(900);
            assertEquals(1, count(c, "(SELECT 1)"));
        }
    }
}
