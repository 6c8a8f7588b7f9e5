/*
 * A test opens the server, puts paths into pages, hands url(path) to the code under test, then
 * reads hits to see how often each path was fetched. The handler runs on the server's dispatcher
 * thread while the test reads both maps from its own thread, so the maps are concurrent.
 */
package allin.appfree.video;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A feed server on a free loopback port for the tests: serves each path's page, 404 for the rest,
 * and counts the requests per path.
 */
final class FeedServer implements AutoCloseable {
    final Map<String, String> pages = new ConcurrentHashMap<>();
    final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private final HttpServer server;

    FeedServer() throws IOException {
        // Port 0 picks a free port and backlog 0 takes the system default; binding to loopback
        // keeps the server off other interfaces.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Counted before the lookup, so requests for missing paths are counted too.
            hits.merge(path, 1, Integer::sum);
            String page = pages.get(path);
            if (page == null) {
                // A length of -1 means no response body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = page.getBytes(StandardCharsets.UTF_8);
                // The length is the UTF-8 byte count, so non-ASCII pages are not cut short.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    String url(String path) {
        // The port is only known once the server is bound, so it is read from the live address.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        // A delay of 0 stops at once, without waiting for open exchanges to finish.
        server.stop(0);
    }
}
