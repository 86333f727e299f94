/*
 * Tests reading and changing data through result sets. A scroll-insensitive set is scrolled, and
 * updatable sets update, insert and delete rows in tables with and without a primary key. BLOB,
 * CLOB and SQLXML values are written and read in sizes from empty to well over a hundred
 * kilobytes. All tests share node resultset and each creates its own table. The helper rows
 * flattens a query's first three columns into one string, so a whole table is compared in one
 * assertion.
 */
package com.melnovan.jdbc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.StringReader;
import java.io.Writer;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.JDBCType;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLXML;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Random;

import org.junit.jupiter.api.Test;

class ResultSetTest {

    /**
     * Each row becomes "col1 col2 col3;". A SQL NULL appears as the text null, because getString
     * returns null and StringBuilder appends it that way. Only the result set is closed here, not
     * the statement.
     */
    private static String rows(Statement st, String sql) throws Exception {
        StringBuilder b = new StringBuilder();
        try (ResultSet rs = st.executeQuery(sql)) {
            while (rs.next()) {
                b.append(rs.getString(1)).append(' ').append(rs.getString(2)).append(' ').append(rs.getString(3)).append(';');
            }
        }
        return b.toString();
    }

    @Test
    void scrollsThroughAnInsensitiveResultSet() throws Exception {
        try (Connection c = StandIn.connect("resultset"); Statement st = c.createStatement()) {
            st.execute("CREATE TABLE scroll (i INT)");
            // SYSTEM_RANGE(1, 25) fills i with 1 to 25, so row number and value agree throughout.
            st.execute("INSERT INTO scroll SELECT X FROM SYSTEM_RANGE(1, 25)");
            Statement s = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = s.executeQuery("SELECT i FROM scroll ORDER BY i");
            assertTrue(rs.last());
            assertEquals(25, rs.getInt(1));
            assertEquals(25, rs.getRow());
            assertTrue(rs.absolute(12));
            assertEquals(12, rs.getInt(1));
            assertTrue(rs.previous());
            assertEquals(11, rs.getInt(1));
            assertTrue(rs.first());
            assertEquals(1, rs.getInt(1));
            // From row 1, relative(14) lands on row 15.
            assertTrue(rs.relative(14));
            assertEquals(15, rs.getInt(1));
            assertEquals(15, rs.getRow());
            // From row 15, relative(11) would be row 26, past the 25 rows. It returns false and
            // leaves the cursor after the last row.
            assertFalse(rs.relative(11));
            assertTrue(rs.isAfterLast());
        }
    }

    @Test
    void updatesInsertsAndDeletesRowsThroughAnUpdatableResultSet() throws Exception {
        // A fixed seed gives the same 100000 bytes on every run.
        byte[] big = new byte[100000];
        new Random(1).nextBytes(big);
        try (Connection c = StandIn.connect("resultset"); Statement st = c.createStatement()) {
            st.execute("CREATE TABLE upd (id INT PRIMARY KEY, name VARCHAR(10), b BLOB)");
            st.execute("INSERT INTO upd VALUES (1, 'a', X'01'), (2, 'b', NULL), (3, 'c', NULL)");
            Statement s = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
            ResultSet rs = s.executeQuery("SELECT id, name, b FROM upd ORDER BY id");
            // The cursor is placed on row 2 first, so that moveToCurrentRow has a row to return to
            // after the insert.
            rs.absolute(2);
            rs.moveToInsertRow();
            rs.updateInt(1, 4);
            // The inserted row gets id 4 and name d, and b is never set, so it reads back as null.
            rs.updateObject(2, "d", JDBCType.VARCHAR);
            rs.insertRow();
            rs.moveToCurrentRow();
            assertEquals(2, rs.getInt(1));
            assertEquals("b", rs.getString(2));
            // The label NAME selects column 2, and the large BLOB is changed in the same
            // updateRow.
            rs.updateObject("NAME", "bb", JDBCType.VARCHAR);
            rs.updateBytes(3, big);
            rs.updateRow();
            rs.absolute(1);
            rs.deleteRow();
            rs.close();
            // Id 1 is gone. Id 2 has the new name and a 100000-byte BLOB. Ids 3 and 4 have null
            // BLOBs, which OCTET_LENGTH gives as null.
            assertEquals("2 bb 100000;3 c null;4 d null;", rows(st, "SELECT id, name, OCTET_LENGTH(b) FROM upd ORDER BY id"));
            ResultSet back = st.executeQuery("SELECT b FROM upd WHERE id = 2");
            assertTrue(back.next());
            assertArrayEquals(big, back.getBytes(1));
        }
    }

    /** Without autocommit the driver reuses pooled cursors under their old names (protocol.md §7.7). */
    @Test
    void updatesRowsOfATableWithoutKeyWithAutocommitOff() throws Exception {
        try (Connection c = StandIn.connect("resultset")) {
            // Both updates and the table creation run in one transaction, committed at the end.
            c.setAutoCommit(false);
            Statement st = c.createStatement();
            st.execute("CREATE TABLE nokey (name VARCHAR(10), n INT, b BLOB)");
            // The two ('a', 1) rows are identical, so nothing tells them apart. After ORDER BY
            // name, rows 1 and 2 are the a rows and row 3 is c.
            st.execute("INSERT INTO nokey VALUES ('a', 1, NULL), ('a', 1, NULL), ('c', NULL, NULL)");
            st.close();
            // Each pass uses a new statement. Pass one turns c into x3, which still sorts last.
            // Pass two at row 2 then updates the second a row to x2.
            for (int row = 3; row >= 2; row--) {
                Statement s = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
                ResultSet rs = s.executeQuery("SELECT name, n, b FROM nokey ORDER BY name");
                rs.absolute(row);
                rs.updateString(1, "x" + row);
                rs.updateBytes(3, new byte[] {1, 2, 3});
                rs.updateRow();
                s.close();
            }
            c.commit();
            // Only one of the duplicate a rows changed. x3 keeps its null n, and both updated rows
            // have 3-byte BLOBs.
            assertEquals("a 1 null;x2 1 3;x3 null 3;",
                    rows(c.createStatement(), "SELECT name, n, OCTET_LENGTH(b) FROM nokey ORDER BY name"));
        }
    }

    @Test
    void writesAndReadsBlobsOfSeveralChunks() throws Exception {
        // 150000 random bytes from a fixed seed, large enough to span several chunks.
        byte[] big = new byte[150000];
        new Random(2).nextBytes(big);
        try (Connection c = StandIn.connect("resultset"); Statement st = c.createStatement()) {
            st.execute("CREATE TABLE lob (id INT PRIMARY KEY, b BLOB)");
            // The same insert is fed three ways: setBytes, a stream of given length, and a Blob
            // from createBlob.
            PreparedStatement ps = c.prepareStatement("INSERT INTO lob (id, b) VALUES (?, ?)");
            ps.setInt(1, 1);
            ps.setBytes(2, big);
            assertEquals(1, ps.executeUpdate());
            ps.setInt(1, 2);
            ps.setBinaryStream(2, new ByteArrayInputStream(big), big.length);
            assertEquals(1, ps.executeUpdate());
            Blob blob = c.createBlob();
            blob.setBytes(1, big);
            ps.setInt(1, 3);
            ps.setBlob(2, blob);
            assertEquals(1, ps.executeUpdate());
            ResultSet rs = st.executeQuery("SELECT b FROM lob ORDER BY id");
            assertTrue(rs.next());
            assertArrayEquals(big, rs.getBytes(1));
            assertTrue(rs.next());
            assertArrayEquals(big, rs.getBinaryStream(1).readAllBytes());
            assertTrue(rs.next());
            Blob read = rs.getBlob(1);
            assertEquals(big.length, read.length());
            assertArrayEquals(big, read.getBytes(1, big.length));
            // Blob positions start at 1, so position 2 with length 3 maps to array indexes 1 to 3.
            // Reading it twice checks that a second stream from the same Blob gives the same
            // bytes.
            for (int i = 0; i < 2; i++) {
                assertArrayEquals(Arrays.copyOfRange(big, 1, 4), read.getBinaryStream(2, 3).readAllBytes());
            }
            // Position length-2 with length 3 ends exactly on the last byte.
            assertArrayEquals(Arrays.copyOfRange(big, big.length - 3, big.length), read.getBinaryStream(big.length - 2, 3).readAllBytes());

            Blob appended = c.createBlob();
            appended.setBytes(1, new byte[] {1, 2, 3});
            // Writing at position 4 comes right after the three bytes at 1, so the Blob holds 1 to
            // 5.
            appended.setBytes(4, new byte[] {4, 5});
            ps.setInt(1, 4);
            ps.setBlob(2, appended);
            assertEquals(1, ps.executeUpdate());
            ps.setInt(1, 5);
            // With available() at 0, the declared 6 bytes arrive only if the driver reads without
            // trusting available(). The ASCII bytes land in the BLOB unchanged.
            ps.setAsciiStream(2, new FilterInputStream(new ByteArrayInputStream("abcdef".getBytes())) {
                @Override
                public int available() {
                    return 0;
                }
            }, 6);
            assertEquals(1, ps.executeUpdate());
            rs = st.executeQuery("SELECT b FROM lob WHERE id > 3 ORDER BY id");
            assertTrue(rs.next());
            assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, rs.getBytes(1));
            assertTrue(rs.next());
            assertArrayEquals("abcdef".getBytes(), rs.getBytes(1));
        }
    }

    @Test
    void writesAndReadsTextAndEmptyBlobs() throws Exception {
        StringBuilder b = new StringBuilder();
        // Cyrillic lines are appended until the text holds at least 70000 characters, so non-ASCII
        // text spans a long CLOB.
        for (int i = 0; b.length() < 70000; i++) {
            b.append("строка ").append(i).append('\n');
        }
        String text = b.toString();
        try (Connection c = StandIn.connect("resultset"); Statement st = c.createStatement()) {
            st.execute("CREATE TABLE txt (id INT PRIMARY KEY, c CLOB, e BLOB)");
            // X'' stores an empty, non-null BLOB in e.
            st.execute("INSERT INTO txt VALUES (2, NULL, X'')");
            PreparedStatement ps = c.prepareStatement("INSERT INTO txt (id, c) VALUES (1, ?)");
            ps.setCharacterStream(1, new StringReader(text), text.length());
            assertEquals(1, ps.executeUpdate());
            ResultSet rs = st.executeQuery("SELECT c, e FROM txt ORDER BY id");
            assertTrue(rs.next());
            assertEquals(text, rs.getString(1));
            Clob clob = rs.getClob(1);
            assertEquals(text.length(), clob.length());
            assertEquals(text, clob.getSubString(1, text.length()));
            assertTrue(rs.next());
            // With default settings the empty BLOB reads as null. The second connection adds
            // emptyBlobAsNull=false to the URL and reads the same value as an empty array.
            assertNull(rs.getBytes(2));
            try (Connection c2 = DriverManager.getConnection(StandIn.url("resultset") + ";emptyBlobAsNull=false",
                    "SYSTEM", "MANAGER")) {
                ResultSet empty = c2.createStatement().executeQuery("SELECT e FROM txt WHERE id = 2");
                assertTrue(empty.next());
                assertArrayEquals(new byte[0], empty.getBytes(1));
            }
            Clob written = c.createClob();
            // The writer is closed before the Clob is read.
            try (Writer w = written.setCharacterStream(1)) {
                w.write("héllo");
            }
            assertEquals("héllo", written.getSubString(1, 5));
            // Position 6 follows the five characters of héllo, so setString appends.
            written.setString(6, " wörld");
            assertEquals("héllo wörld", written.getSubString(1, 11));
            SQLXML xml = c.createSQLXML();
            xml.setString("<a>1</a>");
            assertEquals("<a>1</a>", xml.getString());
            ResultSet upd = c.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE)
                    .executeQuery("SELECT id, c FROM txt WHERE id = 1");
            assertTrue(upd.next());
            // The Clob comes from an updatable forward-only set. The assertion reads back through
            // the Clob itself and expects xyz as its whole content.
            Clob cell = upd.getClob(2);
            cell.setString(1, "xyz");
            assertEquals("xyz", cell.getSubString(1, (int) cell.length()));
        }
    }
}
