/*
 * Stand-in for the app's settings server (the host behind R.string.app_uri_id, which can't be had
 * here): a small HTTPS server on this machine. It answers /quickphotoeditingapps.php with the
 * settings line of the package named by the PName form field (or query parameter), read from the
 * file of that name in its data folder on each request; an unknown or missing package gets a 404.
 * Its certificate (localhost.p12 beside this file, password "changeit") names localhost.
 */
package settings;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SettingsServer {

    public static final int PORT = 8443;

    /**
     * Starts the server on localhost at the given port, serving the settings files in dataDir.
     */
    public static HttpsServer start(int port, Path dataDir) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/settings/localhost.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/quickphotoeditingapps.php", exchange -> answer(exchange, dataDir));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path dataDir) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        String packageName = field(form + "&" + (query == null ? "" : query), "PName");
        Path file = packageName == null || packageName.isEmpty() || packageName.contains("/")
                ? null : dataDir.resolve(packageName);
        byte[] body;
        int status;
        if (file != null && Files.isRegularFile(file)) {
            status = 200;
            body = Files.readAllLines(file, StandardCharsets.UTF_8).get(0).getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            body = ("no settings for " + packageName).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // The value of the first name=value pair of a form-encoded string with that name.
    private static String field(String form, String name) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        start(PORT, Paths.get("stubs/settings"));
        System.out.println("Settings server on https://localhost:" + PORT + "/quickphotoeditingapps.php");
    }
}
