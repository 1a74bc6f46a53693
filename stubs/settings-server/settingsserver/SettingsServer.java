// Stand-in for the app's settings server (https://media-service.example/api/settings/player.php),
// which cannot be reached here. An HTTPS server on 127.0.0.1:443 that answers the path UrlFetchTask
// asks for with the JSON file it is given, and keeps the last request's headers. The JVM reaches it
// through settings only: -Djdk.net.hosts.file (stubs/settings-server/hosts) maps the host to this
// machine, and -Djavax.net.ssl.trustStore names the keystore the build makes with keytool, which
// is also this server's key.
package settingsserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class SettingsServer implements AutoCloseable {
    public static final String PATH = "/api/settings/player.php";

    private final HttpsServer server;
    /** The file served as the settings document. */
    public volatile Path document;
    /** The HTTP status it is served with. */
    public volatile int status = 200;
    /** The headers of the last request, or null before one came. */
    public volatile Headers lastRequestHeaders;

    public SettingsServer(Path document) throws Exception {
        this.document = document;
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("javax.net.ssl.trustStore")))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext(PATH, exchange -> {
            lastRequestHeaders = exchange.getRequestHeaders();
            byte[] body = Files.readAllBytes(this.document);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
