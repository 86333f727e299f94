/*
 * Tests for the driver's data sources: plain, pooled and XA connections, rebuilding data sources
 * from their JNDI Reference, a JNDI context, version lookup and trace output. Most tests build a
 * data source through byUrl, which points it at the "datasource" database with fixed credentials.
 * Each connection is then checked with selectOne, which runs SELECT 1 and closes the connection it
 * is given. The AfterAll hook trims the LinterDriver registrations that the data sources leave in
 * DriverManager.
 */
package com.melnovan.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.spi.ObjectFactory;
import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.ConnectionPoolDataSource;
import javax.sql.DataSource;
import javax.sql.PooledConnection;
import javax.sql.XAConnection;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import com.melnovan.jdbc.jdbc2.TraceConf;
import com.melnovan.jdbc.jndi.LinterJndiContextFactory;
import com.melnovan.jdbc.pool.LinterConnectionPoolDataSource;
import com.melnovan.jdbc.xa.LinterXADataSource;

import relex.common.Version;

class DataSourceTest {

    /**
     * Each data source registers a driver of its own, and DriverManager tries every one of them for a
     * connection that fails; only the driver that loading the class registered stays for the other tests.
     */
    @AfterAll
    static void deregisterTheDataSourcesDrivers() throws SQLException {
        // The first LinterDriver in DriverManager's enumeration order is kept, and every later one
        // is deregistered.
        boolean kept = false;
        for (Driver d : Collections.list(DriverManager.getDrivers())) {
            if (d instanceof LinterDriver) {
                if (kept) {
                    DriverManager.deregisterDriver(d);
                }
                kept = true;
            }
        }
    }

    private static int selectOne(Connection c) throws SQLException {
        // The try-with-resources takes ownership of c under the name closing, so the connection is
        // closed even when the assertion fails. Resources close in reverse order: result set, then
        // statement, then connection. A connection passed here must not be used afterwards.
        try (Connection closing = c; Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT 1")) {
            assertTrue(rs.next());
            return rs.getInt(1);
        }
    }

    /**
     * The type bound returns the caller's concrete class, so getPooledConnection or
     * getXAConnection can be called without a cast.
     */
    private static <T extends com.melnovan.jdbc.jndi.LinterDataSource> T byUrl(T ds) throws Exception {
        ds.setURL(StandIn.url("datasource"));
        ds.setUser("SYSTEM");
        ds.setPassword("MANAGER");
        return ds;
    }

    @Test
    void dataSourcesConnectBySettingsOrUrlAndAreRebuiltFromTheirReference() throws Exception {
        String url = StandIn.url("datasource");
        LinterJNDIDataSource bySettings = new LinterJNDIDataSource();
        bySettings.setServerName("localhost");
        // The fifth colon-separated field of the URL is taken as the port. getURL must then
        // rebuild exactly the same string from server, port and database name for the next
        // assertion to pass.
        bySettings.setPortNumber(Integer.parseInt(url.split(":")[4]));
        bySettings.setDatabaseName("datasource");
        bySettings.setUser("SYSTEM");
        bySettings.setPassword("MANAGER");
        assertEquals(url, bySettings.getURL());
        assertEquals(1, selectOne(bySettings.getConnection()));
        LinterJNDIDataSource byUrl = new LinterJNDIDataSource();
        byUrl.setURL(url);
        // This source has a URL but no user or password set, so the credentials travel through the
        // two-argument getConnection.
        assertEquals(1, selectOne(byUrl.getConnection("SYSTEM", "MANAGER")));

        LinterConnectionPoolDataSource pool = byUrl(new LinterConnectionPoolDataSource());
        // Every factory must rebuild a working DataSource from bySettings' Reference and a working
        // ConnectionPoolDataSource from the pool's Reference. The factory's class name labels a
        // failing assertion.
        for (ObjectFactory f : new ObjectFactory[] {new com.melnovan.jdbc.jndi.LinterDataSourceFactory(),
                new com.melnovan.jdbc.jdbc4.LinterDataSourceFactory(), new LinterJNDIDataSourceFactory()}) {
            // Name, context and environment are all null, so the Reference alone must carry every
            // setting the connection needs.
            DataSource ds = (DataSource) f.getObjectInstance(bySettings.getReference(), null, null, null);
            assertEquals(1, selectOne(ds.getConnection()), f.getClass().getName());
            ConnectionPoolDataSource cpds = (ConnectionPoolDataSource) f.getObjectInstance(pool.getReference(), null, null, null);
            assertEquals(1, selectOne(cpds.getPooledConnection().getConnection()), f.getClass().getName());
        }
    }

    @Test
    void pooledConnectionReportsAClosedHandleAndClosesThePhysicalConnection() throws Exception {
        PooledConnection pc = byUrl(new LinterConnectionPoolDataSource()).getPooledConnection();
        List<ConnectionEvent> closed = new ArrayList<>();
        pc.addConnectionEventListener(new ConnectionEventListener() {
            public void connectionClosed(ConnectionEvent event) {
                closed.add(event);
            }

            public void connectionErrorOccurred(ConnectionEvent event) {
            }
        });
        // selectOne closes only the logical handle. That must fire exactly one connectionClosed
        // event whose source is the pooled connection, and the physical connection must stay open,
        // since getConnection works again below.
        assertEquals(1, selectOne(pc.getConnection()));
        assertEquals(1, closed.size());
        assertEquals(pc, closed.get(0).getSource());
        Connection handle = pc.getConnection();
        assertEquals(1, selectOne(handle));
        assertFalse(handle.isClosed());
        // Closing the PooledConnection itself closes the physical connection, and the handle that
        // is still open must then report that it is closed.
        pc.close();
        assertTrue(handle.isClosed());
    }

    @Test
    void xaCommitsInTwoPhasesAndRollsBack() throws Exception {
        // A local record implements Xid, because its accessors carry the interface's method names.
        // toString gives a readable name in failure messages.
        record Branch(int getFormatId, byte[] getGlobalTransactionId, byte[] getBranchQualifier) implements Xid {
            @Override
            public String toString() {
                return "branch 'one'";
            }
        }
        Xid xid = new Branch(1, new byte[] {1}, new byte[] {1});
        XAConnection xa = byUrl(new LinterXADataSource()).getXAConnection();
        XAResource res = xa.getXAResource();
        Connection c = xa.getConnection();
        // other is a separate connection that looks at the table from outside the XA branch, so it
        // sees only committed rows.
        try (Connection other = StandIn.connect("datasource"); Statement st = c.createStatement();
                Statement check = other.createStatement()) {
            st.execute("CREATE TABLE xa (i INT)");
            // The same xid is reused three times. Pass 1 prepares and commits, pass 2 prepares and
            // then rolls back, and pass 3 rolls back without preparing. Only the row with 1 should
            // survive.
            for (int i = 1; i <= 3; i++) {
                res.start(xid, XAResource.TMNOFLAGS);
                st.executeUpdate("INSERT INTO xa VALUES (" + i + ")");
                // While a branch is active, a local commit on the handle must be refused.
                assertThrows(SQLException.class, c::commit);
                res.end(xid, XAResource.TMSUCCESS);
                if (i == 1) {
                    assertEquals(XAResource.XA_OK, res.prepare(xid));
                    res.commit(xid, false);
                    // After the two-phase commit the handle is back in auto-commit mode.
                    assertTrue(c.getAutoCommit());
                } else {
                    if (i == 2) {
                        res.prepare(xid);
                    }
                    res.rollback(xid);
                }
            }
            // Exactly one row with value 1 must be visible from the other connection.
            ResultSet rs = check.executeQuery("SELECT i FROM xa");
            assertTrue(rs.next());
            assertEquals(1, rs.getInt(1));
            assertFalse(rs.next());
        }
        xa.close();
        // After xa.close the handle is dead, and commit must fail with SQLState 08003, the
        // standard state for a connection that does not exist.
        assertEquals("08003", assertThrows(SQLException.class, c::commit).getSQLState());
    }

    @Test
    void jndiContextBindsLooksUpRenamesAndUnbinds() throws Exception {
        Hashtable<String, String> env = new Hashtable<>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, LinterJndiContextFactory.class.getName());
        InitialContext ctx = new InitialContext(env);
        LinterJNDIDataSource bound = byUrl(new LinterJNDIDataSource());
        ctx.bind("jdbc/ds", bound);
        DataSource found = (DataSource) ctx.lookup("jdbc/ds");
        // The lookup returns a new object rebuilt from the bound Reference, not the instance that
        // was bound, and that object must still connect.
        assertNotSame(bound, found);
        assertEquals(1, selectOne(found.getConnection()));

        ctx.rebind("jdbc/ds", new LinterConnectionPoolDataSource());
        ctx.rename("jdbc/ds", "jdbc/pool");
        // After the rename the old name looks up to null instead of throwing.
        assertNull(ctx.lookup("jdbc/ds"));
        assertInstanceOf(LinterConnectionPoolDataSource.class, ctx.lookup("jdbc/pool"));
        ctx.unbind("jdbc/pool");
        assertNull(ctx.lookup("jdbc/pool"));

        // Binding a plain String is accepted, but looking it up fails because the String is not
        // Referenceable, and the exact message is asserted.
        ctx.bind("text", "not referenceable");
        NamingException e = assertThrows(NamingException.class, () -> ctx.lookup("text"));
        assertEquals("Object class java.lang.String should be Referenceable", e.getMessage());
    }

    @Test
    void versionPartsBySelector() {
        assertEquals(Version.PRODUCT_STRING + " v. 6.0.17.96 for Windows ", Version.getVersion(Version.VERSION_STRING));
        assertEquals("6.0.17.96", Version.getVersion(Version.BRIEF_VERSION));
        assertEquals(Version.COPYRIGHT_BUILD, Version.getVersion(Version.COPYRIGHT_STRING));
        // Selector 9 gives an empty string here, and the last entry of parts expects 0 for the
        // same selector from getVersionNum.
        assertEquals("", Version.getVersion(9));
        int[] parts = {6, 0, 17, 96, 0};
        int[] ids = {Version.VER_MAJOR, Version.VER_MINOR, Version.VER_BUILD, Version.VER_SUBBUILD, 9};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(parts[i], Version.getVersionNum(ids[i]));
        }
    }

    @Test
    void traceWritesTheKindsOfItsLevelToItsFile() throws Exception {
        Path file = Files.createTempFile("trace", ".txt");
        // System.out is saved and then restored in finally, in case the trace setup replaces it.
        PrintStream stdout = System.out;
        try {
            TraceConf.setFileName(file.toString());
            // Debug's class set-up resets the level to every kind, so it runs before setLevel.
            Debug.trcTrace("first");
            // At L_ONLY_ENTER the "second" trace must be dropped and only the call entry written.
            // Together with "first", that leaves two lines.
            TraceConf.setLevel(TraceConf.L_ONLY_ENTER);
            Debug.trcTrace("second");
            Debug.trcEnter();
            // Flushing before the file is read makes every traced line visible to readAllLines.
            TraceConf.getOut().flush();
        } finally {
            // The level goes back to L_ALL so that later tests trace as before.
            TraceConf.setLevel(TraceConf.L_ALL);
            System.setOut(stdout);
        }
        List<String> lines = Files.readAllLines(file);
        Files.delete(file);
        // Both lines must name this test method, and the trace line must also name its class. This
        // shows that Debug finds its caller without being told.
        assertEquals(2, lines.size(), lines.toString());
        assertTrue(lines.get(0).contains("TRACE: traceWritesTheKindsOfItsLevelToItsFile. first [" + getClass().getName() + "]"),
                lines.get(0));
        assertTrue(lines.get(1).contains("CALL FUNCTION: traceWritesTheKindsOfItsLevelToItsFile without parameters"), lines.get(1));
    }
}
