/*
 * Exercises prepared and callable statements against the nodes prepared, callable and batch,
 * opened through StandIn.connect. Parameter metadata comes from the target columns. Each SQL type
 * is bound and read back, including nulls and streams that report nothing available. Server
 * functions are called with OUT parameters. Statement and PreparedStatement batches are run
 * through success, a failing entry, rollback, an oversized entry and an unset parameter.
 */
package com.melnovan.jdbc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnovan.jdbc.exception.LinterError;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.BatchUpdateException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.Duration;

import org.junit.jupiter.api.Test;

class PreparedStatementTest {

    @Test
    void runsAPreparedStatementTwiceWithEveryParameterType() throws Exception {
        try (Connection c = StandIn.connect("prepared"); Statement st = c.createStatement()) {
            st.execute("CREATE TABLE t (i INT PRIMARY KEY, s SMALLINT, b BIGINT, d DECIMAL(10,2), r REAL, f DOUBLE,"
                    + " c CHAR(3), v VARCHAR(20), dt DATE, ts TIMESTAMP, ok BOOLEAN, bn BINARY(2), vb VARBINARY(8))");
            PreparedStatement ps = c.prepareStatement("INSERT INTO t VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            // Metadata is read before any value is bound. The DECIMAL(10,2) precision and scale
            // and the TIMESTAMP type follow from the CREATE TABLE above: parameter 4 fills column
            // d and parameter 10 fills ts.
            ParameterMetaData md = ps.getParameterMetaData();
            assertEquals(13, md.getParameterCount());
            assertEquals(Types.DECIMAL, md.getParameterType(4));
            assertEquals(10, md.getPrecision(4));
            assertEquals(2, md.getScale(4));
            assertEquals(Types.TIMESTAMP, md.getParameterType(10));
            assertEquals(ParameterMetaData.parameterModeIn, md.getParameterMode(1));
            assertEquals(ParameterMetaData.parameterNullableUnknown, md.isNullable(2));
            // The same statement is reused with k=1 and k=2. For k=2 the values are short 14, long
            // 2469135780246, decimal 25.00, float 3.0 and double 4.5, which the query further down
            // checks.
            for (int k = 1; k <= 2; k++) {
                ps.setInt(1, k);
                ps.setShort(2, (short) (7 * k));
                ps.setLong(3, 1234567890123L * k);
                ps.setBigDecimal(4, new BigDecimal("12.50").multiply(BigDecimal.valueOf(k)));
                ps.setFloat(5, 1.5f * k);
                ps.setDouble(6, 2.25 * k);
                ps.setString(7, "ab" + k);
                ps.setString(8, "héllo" + k);
                // For k=2 the date string is 2024-01-22 and the timestamp fraction is .12, both
                // checked when the row is read back.
                ps.setDate(9, Date.valueOf("2024-01-2" + k));
                ps.setTimestamp(10, Timestamp.valueOf("2024-01-31 13:45:00.1" + k));
                ps.setBoolean(11, k == 1);
                // Two bytes fill BINARY(2) exactly, and the three bytes below fit within
                // VARBINARY(8).
                ps.setBytes(12, new byte[] {10, (byte) k});
                ps.setBytes(13, new byte[] {1, -1, (byte) k});
                assertEquals(1, ps.executeUpdate());
            }
            ps.setInt(1, 3);
            for (int i = 2; i <= 13; i++) {
                // Types.NULL is used for every column whatever its declared type. The row with i=3
                // is read back expecting null in columns 2 to 13.
                ps.setNull(i, Types.NULL);
            }
            assertEquals(1, ps.executeUpdate());
            ps.close();

            PreparedStatement q = c.prepareStatement("SELECT * FROM t WHERE i >= ? ORDER BY i");
            // Result metadata is available before the query runs. Column 8 is v, reported in upper
            // case.
            assertEquals("V", q.getMetaData().getColumnName(8));
            // i >= 3 matches only the all-null row, so the second next() must be false.
            q.setInt(1, 3);
            ResultSet rs = q.executeQuery();
            assertTrue(rs.next());
            for (int i = 2; i <= 13; i++) {
                assertNull(rs.getObject(i), "column " + i);
            }
            assertFalse(rs.next());
            // Rebinding 2 returns rows 2 and 3: first the full-value row, then one more row before
            // the end.
            q.setInt(1, 2);
            rs = q.executeQuery();
            assertTrue(rs.next());
            assertEquals(2, rs.getInt(1));
            assertEquals(14, rs.getShort(2));
            assertEquals(2469135780246L, rs.getLong(3));
            assertEquals(new BigDecimal("25.00"), rs.getBigDecimal(4));
            assertEquals(3.0f, rs.getFloat(5));
            assertEquals(4.5, rs.getDouble(6));
            assertEquals("ab2", rs.getString(7));
            assertEquals("héllo2", rs.getString(8));
            assertEquals(Date.valueOf("2024-01-22"), rs.getDate(9));
            assertEquals(Timestamp.valueOf("2024-01-31 13:45:00.12"), rs.getTimestamp(10));
            // ok was bound as k == 1, so it is false for k=2.
            assertFalse(rs.getBoolean(11));
            assertArrayEquals(new byte[] {10, 2}, rs.getBytes(12));
            assertArrayEquals(new byte[] {1, -1, 2}, rs.getBytes(13));
            assertTrue(rs.next());
            assertFalse(rs.next());
            q.close();

            // Asking for generated keys leaves the result-set type at forward-only.
            PreparedStatement text = c.prepareStatement("UPDATE t SET v = ? WHERE i = 1", Statement.RETURN_GENERATED_KEYS);
            assertEquals(ResultSet.TYPE_FORWARD_ONLY, text.getResultSetType());
            assertThrows(SQLException.class, () -> text.setNClob(1, new StringReader("x"), 1));
            // The wrapper reports zero bytes available, so the whole text hello reaches the column
            // only if the driver reads the stream to its end.
            text.setAsciiStream(1, new FilterInputStream(new ByteArrayInputStream("hello".getBytes())) {
                @Override
                public int available() {
                    return 0;
                }
            });
            assertEquals(1, text.executeUpdate());
            rs = st.executeQuery("SELECT v FROM t WHERE i = 1");
            assertTrue(rs.next());
            assertEquals("hello", rs.getString(1));
            PreparedStatement dec = c.prepareStatement("UPDATE t SET d = ? WHERE i = 1");
            // 0.29 has no exact binary double. The column's scale of 2 must still give exactly
            // 0.29 when read as BigDecimal.
            dec.setDouble(1, 0.29);
            assertEquals(1, dec.executeUpdate());
            rs = st.executeQuery("SELECT d FROM t WHERE i = 1");
            assertTrue(rs.next());
            assertEquals(new BigDecimal("0.29"), rs.getBigDecimal(1));
        }
    }

    @Test
    void callsAFunctionAndReadsItsResult() throws Exception {
        try (Connection c = StandIn.connect("callable"); Statement st = c.createStatement()) {
            // The aliases map ABS_INT to Math.abs(int) and PROP to System.getProperty, so each
            // call's result can be predicted from Java.
            st.execute("CREATE ALIAS ABS_INT FOR \"java.lang.Math.abs(int)\"");
            st.execute("CREATE ALIAS PROP FOR \"java.lang.System.getProperty\"");
            // In {? = call ...} the first marker is the return value. Metadata therefore reports
            // it as an INTEGER OUT parameter and the argument as IN.
            CallableStatement cs = c.prepareCall("{? = call ABS_INT(?)}");
            ParameterMetaData md = cs.getParameterMetaData();
            assertEquals(ParameterMetaData.parameterModeOut, md.getParameterMode(1));
            assertEquals(Types.INTEGER, md.getParameterType(1));
            assertEquals(ParameterMetaData.parameterModeIn, md.getParameterMode(2));
            cs.registerOutParameter(1, Types.INTEGER);
            cs.setInt(2, -21);
            // A call yields no result set, so execute returns false. -21 gives 21, then the same
            // statement reused with -5 gives 5.
            assertFalse(cs.execute());
            assertEquals(21, cs.getInt(1));
            cs.setInt(2, -5);
            cs.execute();
            assertEquals(5, cs.getInt(1));
            // An ARRAY OUT parameter is refused with the driver's not-implemented code and
            // SQLState IM001.
            SQLException e = assertThrows(SQLException.class, () -> cs.registerOutParameter(1, Types.ARRAY));
            assertEquals(LinterError.E_NOT_IMPLEMENTED, e.getErrorCode());
            assertEquals("IM001", e.getSQLState());

            CallableStatement prop = c.prepareCall("{? = call PROP(?)}");
            prop.registerOutParameter(1, Types.VARCHAR);
            prop.setString(2, "java.version");
            prop.execute();
            assertEquals(System.getProperty("java.version"), prop.getString(1));
            // An unknown property makes the function return SQL NULL, which getString gives as
            // null with wasNull true.
            prop.setString(2, "no.such.property");
            prop.execute();
            assertNull(prop.getString(1));
            assertTrue(prop.wasNull());
        }
    }

    @Test
    void runsStatementAndPreparedBatches() throws Exception {
        try (Connection c = StandIn.connect("batch"); Statement st = c.createStatement()) {
            // VARCHAR(32500) is wide enough for the 32100-character value written further down.
            st.execute("CREATE TABLE b (id INT PRIMARY KEY, v VARCHAR(32500))");
            st.addBatch("INSERT INTO b VALUES (1, 'a'), (2, 'b')");
            st.addBatch("UPDATE b SET v = 'x' WHERE id = 2");
            st.addBatch("DELETE FROM b WHERE id = 1");
            // Update counts come back in entry order: 2 for the two-row insert, then 1 each for
            // the update and the delete.
            assertArrayEquals(new int[] {2, 1, 1}, st.executeBatch());

            PreparedStatement ps = c.prepareStatement("INSERT INTO b VALUES (?, ?)");
            for (int id = 3; id <= 5; id++) {
                ps.setInt(1, id);
                ps.setString(2, "p" + id);
                ps.addBatch();
            }
            assertArrayEquals(new int[] {1, 1, 1}, ps.executeBatch());
            // || joins id and v. Row 1 was deleted and row 2 updated to x, so the rows are 2x and
            // then 3 to 5 from the prepared batch.
            ResultSet rs = st.executeQuery("SELECT id || v FROM b ORDER BY id");
            for (String row : new String[] {"2x", "3p3", "4p4", "5p5"}) {
                assertTrue(rs.next());
                assertEquals(row, rs.getString(1));
            }
            assertFalse(rs.next());

            // a failing entry: the batch fails as a whole with the server's message
            st.addBatch("INSERT INTO b VALUES (6, 'n')");
            // Key 2 already exists, so this entry fails.
            st.addBatch("INSERT INTO b VALUES (2, 'dup')");
            BatchUpdateException e = assertThrows(BatchUpdateException.class, st::executeBatch);
            assertTrue(e.getMessage().contains("PRIMARY KEY"), e.getMessage());
            // outside autocommit the batch is the transaction's until it is rolled back
            c.setAutoCommit(false);
            ps.setInt(1, 7);
            ps.setString(2, "r");
            ps.addBatch();
            // The entry counts 1 inside the open transaction.
            assertArrayEquals(new int[] {1}, ps.executeBatch());
            c.rollback();
            rs = st.executeQuery("SELECT COUNT(*) FROM b");
            assertTrue(rs.next());
            // The count is 4, rows 2 to 5. Row 7 was rolled back, and row 6 from the failed batch
            // is absent too, so that batch left none of its rows. Autocommit stays off for the
            // rest of this test.
            assertEquals(4, rs.getInt(1));

            // one statement over a request's 32000 bytes goes alone in a request of its own
            st.clearBatch();
            st.addBatch("INSERT INTO b VALUES (8, '" + "w".repeat(32100) + "')");
            st.addBatch("INSERT INTO b VALUES (9, 'z')");
            // The preemptive 10-second limit turns a hang while sending the oversized entry into a
            // test failure.
            assertArrayEquals(new int[] {1, 1}, assertTimeoutPreemptively(Duration.ofSeconds(10), st::executeBatch));

            // a parameter left unset in a batch entry is the unset-parameter error
            ps.clearParameters();
            ps.setInt(1, 10);
            ps.addBatch();
            assertEquals("HY009", assertThrows(SQLException.class, ps::executeBatch).getSQLState());
        }
    }
}
