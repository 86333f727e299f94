/*
 * Checks the driver's DatabaseMetaData against a small schema that is built once on the "metadata"
 * connection. The schema has two tables joined by a cascading foreign key, a descending index, a
 * function alias and a user with one SELECT grant. Every test reads through the shared static
 * connection and metadata object, which AfterAll closes, and none of them changes the schema, so
 * their order does not matter. Result sets are flattened by rows into "a|b|c" strings so that
 * whole answers can be compared as lists.
 */
package com.melnovan.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DatabaseMetaDataTest {
    private static Connection c;
    private static DatabaseMetaData md;

    @BeforeAll
    static void createSchema() throws Exception {
        c = StandIn.connect("metadata");
        try (Statement st = c.createStatement()) {
            // the driver takes as best row identifier the key columns whose key bears their name
            st.execute("CREATE TABLE DEPT (ID INT CONSTRAINT ID PRIMARY KEY, NAME VARCHAR(30) NOT NULL)");
            // NO is an auto-increment BIGINT key. DEPT is a foreign key with ON DELETE CASCADE,
            // and PAY is DECIMAL(10,2). These feed the column, key and index checks below.
            st.execute("CREATE TABLE EMP (NO BIGINT AUTO_INCREMENT PRIMARY KEY,"
                    + " DEPT INT CONSTRAINT EMP_DEPT REFERENCES DEPT ON DELETE CASCADE, PAY DECIMAL(10,2))");
            // The DESC order gives PAY the ASC_OR_DESC value D in the index info.
            st.execute("CREATE INDEX EMP_PAY ON EMP (PAY DESC)");
            // TWICE takes one int. The metadata reports it both as a procedure and as a function,
            // with a single parameter named P1.
            st.execute("CREATE ALIAS TWICE AS 'int twice(int x) { return 2 * x; }'");
            // CLERK's one grant, on EMP, feeds the privilege checks. DEPT has no grant, so its
            // privilege list is empty in the last test.
            st.execute("CREATE USER CLERK PASSWORD 'x'");
            st.execute("GRANT SELECT ON EMP TO CLERK");
        }
        md = c.getMetaData();
    }

    @AfterAll
    static void close() throws SQLException {
        c.close();
    }

    /** The values of the columns of each row, as strings joined by '|'. */
    private static List<String> rows(ResultSet rs, String... columns) throws SQLException {
        // rows drains and closes the result set. A null column value is appended as the text
        // "null".
        List<String> rows = new ArrayList<>();
        while (rs.next()) {
            StringBuilder row = new StringBuilder();
            for (String column : columns) {
                row.append(row.length() == 0 ? "" : "|").append(rs.getString(column));
            }
            rows.add(row.toString());
        }
        rs.close();
        return rows;
    }

    @Test
    void reportsProductAndVersions() throws Exception {
        assertEquals(relex.common.Version.PRODUCT_STRING, md.getDatabaseProductName());
        // The product and major versions must match the engine's own constants, while the driver
        // version is fixed at 4.2 with major version 4.
        assertEquals(org.h2.engine.Constants.VERSION, md.getDatabaseProductVersion());
        assertEquals(org.h2.engine.Constants.VERSION_MAJOR, md.getDatabaseMajorVersion());
        assertEquals("4.2", md.getDriverVersion());
        assertEquals(4, md.getDriverMajorVersion());
    }

    @Test
    void listsSchemasTablesAndColumns() throws Exception {
        assertTrue(rows(md.getSchemas(), "TABLE_SCHEM").contains("PUBLIC"));
        // The schema pattern PUB% must match PUBLIC and nothing else.
        assertEquals(List.of("PUBLIC"), rows(md.getSchemas(null, "PUB%"), "TABLE_SCHEM"));
        assertTrue(rows(md.getTableTypes(), "TABLE_TYPE").contains("TABLE"));
        // Tables come back in name order, DEPT before EMP, and the VIEW filter finds none.
        assertEquals(List.of("DEPT|TABLE", "EMP|TABLE"),
                rows(md.getTables(null, "PUBLIC", "%", new String[] {"TABLE"}), "TABLE_NAME", "TABLE_TYPE"));
        assertEquals(List.of(), rows(md.getTables(null, "PUBLIC", "%", new String[] {"VIEW"}), "TABLE_NAME"));

        ResultSet rs = md.getColumns(null, "PUBLIC", "EMP", "%");
        assertTrue(rs.next());
        assertEquals("NO", rs.getString("COLUMN_NAME"));
        assertEquals(Types.BIGINT, rs.getShort("DATA_TYPE"));
        assertEquals(DatabaseMetaData.columnNoNulls, rs.getInt("NULLABLE"));
        assertEquals("YES", rs.getString("IS_AUTOINCREMENT"));
        assertTrue(rs.next());
        // In getColumns, column 4 is COLUMN_NAME, so this reads the same field by position.
        assertEquals("DEPT", rs.getString(4));
        assertEquals("YES", rs.getString("IS_NULLABLE"));
        assertEquals("NO", rs.getString("IS_AUTOINCREMENT"));
        assertTrue(rs.next());
        // DECIMAL(10,2) is reported as Types.NUMERIC, with column size 10 and 2 decimal digits.
        assertEquals(Types.NUMERIC, rs.getInt("DATA_TYPE"));
        assertEquals(10, rs.getInt("COLUMN_SIZE"));
        assertEquals(2, rs.getInt("DECIMAL_DIGITS"));
        assertEquals(3, rs.getInt("ORDINAL_POSITION"));
        assertFalse(rs.next());
        // A null schema matches every schema, and N% picks only NAME. Its NOT NULL shows as
        // NULLABLE 0, and the type name comes back as CHARACTER VARYING.
        assertEquals(List.of("NAME|CHARACTER VARYING|30|0"),
                rows(md.getColumns(null, null, "DEPT", "N%"), "COLUMN_NAME", "TYPE_NAME", "COLUMN_SIZE", "NULLABLE"));
    }

    @Test
    void describesKeysAndIndexes() throws Exception {
        // PK_NAME is ID because the constraint was named ID.
        assertEquals(List.of("DEPT|ID|1|ID"), rows(md.getPrimaryKeys(null, "PUBLIC", "DEPT"),
                "TABLE_NAME", "COLUMN_NAME", "KEY_SEQ", "PK_NAME"));
        String[] key = {"PKTABLE_NAME", "PKCOLUMN_NAME", "FKTABLE_NAME", "FKCOLUMN_NAME", "KEY_SEQ", "DELETE_RULE", "FK_NAME"};
        // The imported, exported and cross-reference queries must all return this one row, with
        // the cascade delete rule. EMP exports no keys.
        List<String> fk = List.of("DEPT|ID|EMP|DEPT|1|" + DatabaseMetaData.importedKeyCascade + "|EMP_DEPT");
        assertEquals(fk, rows(md.getImportedKeys(null, "PUBLIC", "EMP"), key));
        assertEquals(fk, rows(md.getExportedKeys(null, "PUBLIC", "DEPT"), key));
        assertEquals(fk, rows(md.getCrossReference(null, "PUBLIC", "DEPT", null, "PUBLIC", "EMP"), key));
        assertEquals(List.of(), rows(md.getExportedKeys(null, "PUBLIC", "EMP"), key));

        List<String> indexes = rows(md.getIndexInfo(null, "PUBLIC", "EMP", false, false),
                "NON_UNIQUE", "COLUMN_NAME", "ASC_OR_DESC");
        // Three index rows are expected: the unique key index on NO, a non-unique ascending index
        // on the DEPT foreign key, and PAY descending.
        assertEquals(List.of("false|NO|A", "true|DEPT|A", "true|PAY|D"), indexes);
        // Asking for unique indexes only leaves the primary key index on NO.
        assertEquals(List.of("NO"), rows(md.getIndexInfo(null, "PUBLIC", "EMP", true, false), "COLUMN_NAME"));
        // The best row identifier lists ID, which qualifies because its key is named after it,
        // followed by the ROWID pseudo-column. Both have DATA_TYPE 4.
        assertEquals(List.of("1|ID|4", "2|ROWID|4"), rows(md.getBestRowIdentifier(null, "PUBLIC", "DEPT",
                DatabaseMetaData.bestRowSession, false), "SCOPE", "COLUMN_NAME", "DATA_TYPE"));
    }

    @Test
    void describesFunctionsAndTypes() throws Exception {
        // TWICE shows up in both the procedure and function listings with type 2, and the patterns
        // TW% and % both find it.
        assertEquals(List.of("TWICE|2"), rows(md.getProcedures(null, "PUBLIC", "TW%"), "PROCEDURE_NAME", "PROCEDURE_TYPE"));
        assertEquals(List.of("TWICE|2"), rows(md.getFunctions(null, "PUBLIC", "%"), "FUNCTION_NAME", "FUNCTION_TYPE"));
        String[] param = {"COLUMN_NAME", "COLUMN_TYPE", "DATA_TYPE", "TYPE_NAME"};
        // Both parameter queries report P1 with column type 1 and INTEGER, data type 4. The
        // function query also accepts null schema and null column pattern.
        assertEquals(List.of("P1|1|4|INTEGER"), rows(md.getProcedureColumns(null, "PUBLIC", "TWICE", "%"), param));
        assertEquals(List.of("P1|1|4|INTEGER"), rows(md.getFunctionColumns(null, null, "TWICE", null), param));
        assertTrue(rows(md.getTypeInfo(), "TYPE_NAME", "DATA_TYPE").contains("INTEGER|4"));
    }

    @Test
    void listsPrivilegesAndPseudoColumns() throws Exception {
        assertEquals(List.of("EMP|CLERK|SELECT"), rows(md.getTablePrivileges(null, "PUBLIC", "EMP"),
                "TABLE_NAME", "GRANTEE", "PRIVILEGE"));
        assertEquals(List.of("PAY|CLERK|SELECT"), rows(md.getColumnPrivileges(null, "PUBLIC", "EMP", "P%"),
                "COLUMN_NAME", "GRANTEE", "PRIVILEGE"));
        // EMP exposes the ROWID and ROWTIME pseudo-columns, and the ROWT% pattern narrows the list
        // to ROWTIME.
        assertEquals(List.of("EMP|ROWID", "EMP|ROWTIME"),
                rows(md.getPseudoColumns(null, "PUBLIC", "EMP", "%"), "TABLE_NAME", "COLUMN_NAME"));
        assertEquals(List.of("ROWTIME"), rows(md.getPseudoColumns(null, null, "EMP", "ROWT%"), "COLUMN_NAME"));
    }

    @Test
    void givesEmptyResultsForPatternsThatMatchNothing() throws Exception {
        // Patterns that match nothing give an empty result set rather than an error, and a null
        // types array is accepted.
        assertFalse(md.getTables(null, null, "NONE%", null).next());
        assertFalse(md.getColumns(null, "PUBLIC", "EMP", "NONE").next());
        assertFalse(md.getSchemas(null, "NONE").next());
        assertFalse(md.getProcedures(null, null, "NONE").next());
        assertFalse(md.getTablePrivileges(null, null, "DEPT").next());
    }
}
