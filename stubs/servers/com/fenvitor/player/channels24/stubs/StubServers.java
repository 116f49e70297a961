package com.fenvitor.player.channels24.stubs;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the stand-ins for the app's three servers (NewsServer, YoutubeServer, UploadServer) on
 * this machine and points the app's base-URL settings at them; with what they share.
 */
public class StubServers {

    public static final Path DATA = Paths.get("stubs", "data");

    private static final List<HttpContext> running = new ArrayList<>();

    /** Starts all three on free loopback ports and sets the channels24.*.url properties. */
    public static void startAll(Path uploadFolder) throws IOException {
        System.setProperty("channels24.news.url", url(start("/wp-json/wp/v2/posts", new NewsServer()), "/"));
        System.setProperty("channels24.youtube.url", url(start("/youtube/v3/playlistItems", new YoutubeServer()), "/"));
        System.setProperty("channels24.upload.url",
                url(start("/file-uploads/api.php", new UploadServer(uploadFolder)), "/file-uploads/"));
    }

    private static HttpServer start(String path, HttpHandler handler) throws IOException {
        return start(0, path, handler);
    }

    private static HttpServer start(int port, String path, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        running.add(server.createContext(path, handler));
        server.start();
        return server;
    }

    /** Takes all three down, as an outage would: connections are refused until restartAll. */
    public static void stopAll() {
        for (HttpContext context : running) {
            context.getServer().stop(0);
        }
    }

    /** Brings them back on the same ports. */
    public static void restartAll() throws IOException {
        List<HttpContext> stopped = new ArrayList<>(running);
        running.clear();
        for (HttpContext context : stopped) {
            start(context.getServer().getAddress().getPort(), context.getPath(), context.getHandler());
        }
    }

    private static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return params;
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
