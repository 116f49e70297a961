package com.fenvitor.player.channels24.stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MultipartReader;
import okio.Okio;

/**
 * Stand-in for the iWitness upload server, POST .../api.php?apicall=upload with the multipart
 * parts "upload" (the file) and "desc": stores the file in the folder it is given and answers
 * {"error":false,"message":...}; a request without a file or another apicall gets an error answer.
 */
public class UploadServer implements HttpHandler {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final Path folder;

    public UploadServer(Path folder) throws IOException {
        this.folder = Files.createDirectories(folder);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (!"upload".equals(StubServers.query(exchange).get("apicall"))) {
            answer(exchange, true, "Invalid API Call");
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod()) || !boundary.find()) {
            answer(exchange, true, "Required parameters not received");
            return;
        }
        Path stored = null;
        String desc = "";
        try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(exchange.getRequestBody())), boundary.group(1))) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                String disposition = part.headers().get("Content-Disposition");
                Matcher fileName = FILE_NAME.matcher(disposition == null ? "" : disposition);
                if (disposition != null && disposition.contains("name=\"upload\"") && fileName.find()) {
                    String name = Paths.get(fileName.group(1)).getFileName().toString();
                    stored = folder.resolve(System.currentTimeMillis() + "_" + name);
                    Files.write(stored, part.body().readByteArray());
                } else if (disposition != null && disposition.contains("name=\"desc\"")) {
                    desc = part.body().readUtf8();
                }
            }
        }
        if (stored == null) {
            answer(exchange, true, "Required parameters not received");
        } else {
            answer(exchange, false, "File uploaded successfully as " + stored.getFileName() + " (" + desc + ")");
        }
    }

    private static void answer(HttpExchange exchange, boolean error, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("message", message);
        StubServers.send(exchange, 200, body.toString());
    }
}
