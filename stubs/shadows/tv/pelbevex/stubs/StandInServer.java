/*
 * Stand-in for every HTTP server the program talks to (EPG web, notice, topic, price and order,
 * upgrade, plugin update, ad images …): one small HTTP server on loopback that serves the files
 * under stubs/data by host and path: http://<host>/<path> is stubs/data/<host>/<path>. When that
 * is not a file and the request has a query, the file <path>/<values of the query joined by "_">
 * is served. The JVM's HTTP proxy setting (install) sends every request to it, so the hosts the
 * code names are never contacted.
 */
package tv.pelbevex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StandInServer {
    private static HttpServer server;
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private StandInServer() {
    }

    /** Starts the server once per JVM and makes it the HTTP proxy of every connection. */
    public static synchronized int install() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", StandInServer::handle);
            server.start();
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    static File resolve(String host, String path, String query) {
        File base = StubData.file(host + path);
        if (base.isFile() || query == null || query.isEmpty()) {
            return base;
        }
        StringBuilder name = new StringBuilder();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0 || eq == pair.length() - 1) {
                continue;
            }
            String value;
            try {
                value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            } catch (Exception e) {
                value = pair.substring(eq + 1);
            }
            name.append(name.length() == 0 ? "" : "_").append(value.replaceAll("[/\\\\:]", "-"));
        }
        return new File(base, name.toString());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        if (host != null && host.contains(":")) {
            host = host.substring(0, host.indexOf(':'));
        }
        File file = resolve(host, uri.getPath(), uri.getRawQuery());
        requests.add(exchange.getRequestMethod() + " http://" + host + uri.getRawPath()
                + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "") + (file.isFile() ? "" : " 404"));
        try (OutputStream out = exchange.getResponseBody()) {
            if (!file.isFile()) {
                byte[] body = "not found".getBytes("UTF-8");
                exchange.sendResponseHeaders(404, body.length);
                out.write(body);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            String name = file.getName();
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json; charset=utf-8"
                    : name.endsWith(".xml") ? "text/xml; charset=utf-8"
                    : name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                    : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            out.write(body);
        }
    }
}
