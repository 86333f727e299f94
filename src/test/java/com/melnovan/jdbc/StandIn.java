package com.melnovan.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import standin.LinterStandIn;

/** The stand-in server, started once in this JVM on a free port; each test class uses a node of its own. */
final class StandIn {
    private static LinterStandIn server;

    private StandIn() {
    }

    static synchronized String url(String node) throws Exception {
        if (server == null) {
            server = new LinterStandIn(0);
        }
        Class.forName("com.melnovan.jdbc.LinterDriver");
        return "jdbc:linter:linapid:localhost:" + server.getPort() + ":" + node;
    }

    static Connection connect(String node) throws Exception {
        return DriverManager.getConnection(url(node), "SYSTEM", "MANAGER");
    }
}
