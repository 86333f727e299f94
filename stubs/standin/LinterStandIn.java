/*
 * Stand-in for the database server, which can't be had here. It speaks the server's
 * protocol as the driver writes and reads it (shared/protocol.md) and hands the SQL to H2, which
 * does the real work in memory.
 */
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The listening server: one Session per driver connection, one H2 database per node name.
 * Start it with {@code java standin.LinterStandIn [port]}; the port defaults to the setting
 * {@code linter.port}, else 1070.
 */
public class LinterStandIn implements AutoCloseable {

    private final ServerSocket serverSocket;
    private final AtomicInteger connectionIds = new AtomicInteger();

    public LinterStandIn(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "standin-accept-" + getPort());
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** The H2 URL of a node: its databases stay in memory as long as this JVM runs. */
    String h2Url(String node) {
        return "jdbc:h2:mem:standin" + getPort() + "_" + node + ";DB_CLOSE_DELAY=-1";
    }

    short nextConnectionId() {
        return (short) (connectionIds.incrementAndGet() % 32767 + 1);
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                new Session(this, socket).start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("linter.port", 1070);
        LinterStandIn server = new LinterStandIn(port);
        System.out.println("Stand-in for the database server (H2 " + org.h2.engine.Constants.VERSION + ") listening on localhost:" + server.getPort());
        Thread.currentThread().join();
    }
}
