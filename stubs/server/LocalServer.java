// Stand-in for the app's backend servers, which can't be had here: a small HTTP server on
// 127.0.0.1 that answers each GET with the file of the same path under the folder www/ beside this
// file. In .json files "{{server}}" becomes this server's own address, so the links they hold lead
// back here whatever port it runs on. Start: java -cp target/classes server.LocalServer [port]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public class LocalServer {
    /** The served folder, from the project's root. */
    public static final String ROOT = "stubs/server/www";

    /** Starts the server on the port (0 for a free one); getAddress().getPort() tells which. */
    public static HttpServer start(int port) throws IOException {
        File root = new File(ROOT);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> serveFile(exchange, root));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    private static void serveFile(HttpExchange exchange, File root) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(root, path);
        int status = 200;
        byte[] body;
        if (!file.isFile()) {
            status = 404;
            body = ("Not found: " + path).getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith(".json")) {
            String server = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            body = Files.readString(file.toPath()).replace("{{server}}", server).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else {
            body = Files.readAllBytes(file.toPath());
            String type = URLConnection.guessContentTypeFromName(path);
            exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Serving " + new File(ROOT).getAbsolutePath() + " at http://127.0.0.1:"
                + server.getAddress().getPort() + "/");
    }
}
