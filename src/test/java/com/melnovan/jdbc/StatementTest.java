/*
 * Tests plain Statement use on nodes of its own. It covers connecting, closing and a refused
 * password, then DDL, multi-row inserts and updates. Every column type is read by index and by
 * label, along with its metadata. The server errors for a missing table and a duplicate key are
 * checked, as are the driver's own errors for a statement of the wrong kind.
 */
package com.melnovan.jdbc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnovan.jdbc.exception.LinterError;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.jupiter.api.Test;

class StatementTest {

    @Test
    void connectsAndClosesAndRefusesAWrongPassword() throws Exception {
        Connection c = StandIn.connect("connect");
        assertFalse(c.isClosed());
        c.close();
        assertTrue(c.isClosed());
        SQLException e = assertThrows(SQLException.class,
                () -> DriverManager.getConnection(StandIn.url("connect"), "SYSTEM", "wrong"));
        // A wrong password must fail carrying the server's message text.
        assertTrue(e.getMessage().contains("Wrong user name or password"), e.getMessage());
    }

    @Test
    void runsDdlUpdatesAndQueriesWithEveryColumnType() throws Exception {
        try (Connection c = StandIn.connect("statement"); Statement st = c.createStatement()) {
            // DDL produces no result set, so execute returns false.
            assertFalse(st.execute("CREATE TABLE t (i INT PRIMARY KEY, s SMALLINT, b BIGINT, d DECIMAL(10,2), r REAL,"
                    + " f DOUBLE, c CHAR(4), v VARCHAR(20), n NCHAR(3), dt DATE, tm TIME, ts TIMESTAMP, ok BOOLEAN,"
                    + " bn BINARY(2), vb VARBINARY(8))"));
            // One statement inserts two rows: every column filled, then everything but the key
            // NULL. The count is therefore 2.
            assertEquals(2, st.executeUpdate("INSERT INTO t VALUES (1, 7, 1234567890123, 12.50, 1.5, 2.25, 'ab', 'héllo',"
                    + " 'xyz', DATE '2024-01-31', TIME '10:11:12', TIMESTAMP '2024-01-31 13:45:00.12', TRUE, X'0A0B', X'01FF'),"
                    + " (2, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL)"));
            assertEquals(1, st.executeUpdate("UPDATE t SET v = 'hello' WHERE i = 1"));

            ResultSet rs = st.executeQuery("SELECT * FROM t ORDER BY i");
            ResultSetMetaData md = rs.getMetaData();
            assertEquals(15, md.getColumnCount());
            assertEquals("I", md.getColumnName(1));
            assertEquals("T", md.getTableName(1));
            // Expected types in column order: NCHAR reports CHAR, DATE and TIME both report
            // TIMESTAMP, and BOOLEAN reports BIT.
            int[] types = {Types.INTEGER, Types.SMALLINT, Types.BIGINT, Types.DECIMAL, Types.REAL, Types.DOUBLE, Types.CHAR,
                    Types.VARCHAR, Types.CHAR, Types.TIMESTAMP, Types.TIMESTAMP, Types.TIMESTAMP, Types.BIT, Types.BINARY,
                    Types.VARBINARY};
            for (int i = 0; i < types.length; i++) {
                assertEquals(types[i], md.getColumnType(i + 1), md.getColumnName(i + 1));
            }
            assertEquals(2, md.getScale(4));

            assertTrue(rs.next());
            assertEquals(1, rs.getInt(1));
            assertEquals(7, rs.getShort("S"));
            assertEquals(1234567890123L, rs.getLong("b"));
            assertEquals(new BigDecimal("12.50"), rs.getBigDecimal("D"));
            assertEquals("12.50", rs.getString("D"));
            assertEquals(1.5f, rs.getFloat(5));
            assertEquals(2.25, rs.getDouble("F"));
            // REAL and DOUBLE also read as BigDecimal, giving 1.5 and 2.25.
            assertEquals(new BigDecimal("1.5"), rs.getBigDecimal(5));
            assertEquals(new BigDecimal("2.25"), rs.getBigDecimal("F"));
            // getObject with Object.class gives an Integer equal to 1.
            assertEquals(1, rs.getObject(1, Object.class));
            // CHAR(4) pads ab with two spaces.
            assertEquals("ab  ", rs.getString("C"));
            assertEquals("hello", rs.getString("V"));
            assertEquals("xyz", rs.getString("N"));
            assertEquals("2024-01-31", rs.getDate("DT").toString());
            assertEquals("10:11:12", rs.getTime("TM").toString());
            assertEquals(Timestamp.valueOf("2024-01-31 13:45:00.12"), rs.getTimestamp("TS"));
            assertTrue(rs.getBoolean("OK"));
            assertArrayEquals(new byte[] {10, 11}, rs.getBytes("BN"));
            assertArrayEquals(new byte[] {1, -1}, rs.getBytes(15));
            // wasNull reflects only the last getter, here the non-null VARBINARY.
            assertFalse(rs.wasNull());

            assertTrue(rs.next());
            // Row 2 is NULL in every column but the key, and each getter must set wasNull.
            for (int i = 2; i <= 15; i++) {
                assertNull(rs.getObject(i), md.getColumnName(i));
                assertTrue(rs.wasNull());
            }
            assertNull(rs.getBytes("V"));
            assertNull(rs.getBigDecimal("F"));
            assertFalse(rs.next());

            // A scale of 0 must print as 15 with no decimal point.
            rs = st.executeQuery("SELECT CAST(15 AS DECIMAL(10,0))");
            assertTrue(rs.next());
            assertEquals("15", rs.getString(1));
        }
    }

    @Test
    void reportsTheServersErrorsAndTheWrongKindOfResult() throws Exception {
        try (Connection c = StandIn.connect("errors"); Statement st = c.createStatement()) {
            SQLException e = assertThrows(SQLException.class, () -> st.executeQuery("SELECT * FROM missing"));
            assertTrue(e.getMessage().contains("Table \"MISSING\" not found"), e.getMessage());
            assertEquals("S0002", e.getSQLState());

            st.execute("CREATE TABLE k (id INT PRIMARY KEY)");
            // executeQuery on an INSERT fails with the driver's code for a statement without a
            // result set. The insert still runs, since the same insert below fails as a duplicate
            // key with 23505.
            e = assertThrows(SQLException.class, () -> st.executeQuery("INSERT INTO k VALUES (1)"));
            assertEquals(LinterError.E_QUERY_NOT_PRODUCE_RESULTSET, e.getErrorCode());
            e = assertThrows(SQLException.class, () -> st.executeUpdate("INSERT INTO k VALUES (1)"));
            assertEquals("23505", e.getSQLState());
            // After a failed update, getUpdateCount is -1.
            assertEquals(-1, st.getUpdateCount());
            PreparedStatement ps = c.prepareStatement("INSERT INTO k VALUES (?)");
            ps.setInt(1, 2);
            assertEquals(1, ps.executeUpdate());
            // The second run binds 2 again and hits the key inserted just before.
            assertThrows(SQLException.class, ps::executeUpdate);
            assertEquals(-1, ps.getUpdateCount());
            // executeUpdate on a SELECT fails with the driver's not-an-update code.
            e = assertThrows(SQLException.class, () -> st.executeUpdate("SELECT * FROM k"));
            assertEquals(LinterError.E_NOT_UPDATE_QUERY, e.getErrorCode());
        }
    }
}
