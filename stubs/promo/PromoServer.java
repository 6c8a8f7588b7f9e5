/*
 * Stand-in for the app's promo feed server (promo.example), which can't be had here: a file server
 * that serves the folder www/ beside it over HTTPS on 127.0.0.1 port 443, with the key pair in
 * promo.p12 (CN=promo.example, SAN dns:promo.example, password "promo-stub"). The app reaches it
 * when its JVM resolves promo.example by the file "hosts" beside it and trusts promo.p12; see the
 * README. Run: java stubs/promo/PromoServer.java [port]
 */
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PromoServer {
    public static void main(String[] args) throws Exception {
        Path here = Path.of(PromoServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
        Path root = here.resolve("www").toAbsolutePath().normalize();
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        char[] password = "promo-stub".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(here.resolve("promo.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", file.toString().endsWith(".png") ? "image/png" : "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("promo stand-in serving " + root + " on https://127.0.0.1:" + port);
    }
}
