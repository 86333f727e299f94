package com.melnovan.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.ServerSocket;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

class DriverTest {

    @Test
    void driverManagerChoosesTheDriverByUrlAndReportsAServerThatIsNotThere() throws Exception {
        Class.forName("com.melnovan.jdbc.LinterDriver");
        assertInstanceOf(LinterDriver.class, DriverManager.getDriver("jdbc:linter:linapid:localhost:1070:local"));
        assertThrows(SQLException.class, () -> DriverManager.getDriver("jdbc:other:localhost"));

        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        SQLException e = assertThrows(SQLException.class,
                () -> DriverManager.getConnection("jdbc:linter:linapid:localhost:" + port + ":local", "SYSTEM", "MANAGER"));
        assertEquals("08001", e.getSQLState());
    }
}
