/*
 * Stand-in for the content API at http://api.kidsvideo.example (a server that can't be had here).
 * It answers each GET with the file of the same path under a data folder (JSON, or a picture
 * under /pic/), and 404 where there is none. It listens on 127.0.0.1:80; the hosts file beside
 * the data (stubs/api/hosts, given to the JVM as -Djdk.net.hosts.file) points the API's host name
 * at this machine, so the app's URLs stay as written.
 */
package stubs.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ApiServer {
    public static final int PORT = 80;
    /** The sample catalogue: a home page and a version file. */
    public static final File SAMPLE_DATA = new File("stubs/api/data");

    private static HttpServer server;
    private static volatile File dataDir;

    /** Serves from dir; the first call starts the server, later calls only change the folder. */
    public static synchronized void start(File dir) throws IOException {
        dataDir = dir;
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            server.createContext("/", ApiServer::handle);
            server.start();
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        File file = new File(dataDir, exchange.getRequestURI().getPath());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type",
                file.getName().endsWith(".png") ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
