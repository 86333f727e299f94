/*
 * Checks that the driver is found and chosen by URL, and how it fails to connect. ServiceLoader
 * must list LinterDriver, and DriverManager must pick it for a jdbc:linter URL and refuse another
 * prefix. A connection to a port with no server must fail with SQLState 08001.
 */
package com.melnovan.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ServiceLoader;

import org.junit.jupiter.api.Test;

class DriverTest {

    @Test
    void driverManagerChoosesTheDriverByUrlAndReportsAServerThatIsNotThere() throws Exception {
        assertTrue(ServiceLoader.load(Driver.class).stream().anyMatch(p -> p.type() == LinterDriver.class));
        assertInstanceOf(LinterDriver.class, DriverManager.getDriver("jdbc:linter:linapid:localhost:1070:local"));
        // DriverManager throws SQLException when no registered driver accepts the URL.
        assertThrows(SQLException.class, () -> DriverManager.getDriver("jdbc:other:localhost"));

        int port;
        // Port 0 asks the OS for a free port, and the socket closes at once, so nothing listens
        // there when the driver connects.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        SQLException e = assertThrows(SQLException.class,
                () -> DriverManager.getConnection("jdbc:linter:linapid:localhost:" + port + ":local", "SYSTEM", "MANAGER"));
        assertEquals("08001", e.getSQLState());
    }
}
