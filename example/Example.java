/*
 * Creates a fruit table on the server, inserts three rows in one statement, reads them back in id
 * order and prints each, then drops the table. The driver class is loaded before connecting, and
 * try-with-resources closes the result set, statement and connection in reverse order.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Connects to the server (by default the stand-in on localhost:1070), creates a table, inserts a
 * few rows, queries them and prints them.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // Only the first command-line argument is used, and it replaces the whole default URL.
        String url = args.length > 0 ? args[0] : "jdbc:linter:linapid:localhost:1070:local";
        Class.forName("com.melnovan.jdbc.LinterDriver");
        try (Connection c = DriverManager.getConnection(url, "SYSTEM", "MANAGER");
             Statement st = c.createStatement()) {
            // CREATE expects no table named fruit; the DROP at the end runs only if every step
            // before it succeeds.
            st.execute("CREATE TABLE fruit (id INTEGER PRIMARY KEY, name VARCHAR(20), price DECIMAL(8,2))");
            // n is the update count, so 3 when all three rows go in.
            int n = st.executeUpdate("INSERT INTO fruit VALUES (1, 'apple', 0.50), (2, 'pear', 0.75), (3, 'plum', 1.20)");
            System.out.println(n + " rows inserted");
            try (ResultSet rs = st.executeQuery("SELECT id, name, price FROM fruit ORDER BY id")) {
                while (rs.next()) {
                    System.out.println(rs.getInt("id") + "  " + rs.getString("name") + "  " + rs.getBigDecimal("price"));
                }
            }
            st.execute("DROP TABLE fruit");
        }
    }
}
